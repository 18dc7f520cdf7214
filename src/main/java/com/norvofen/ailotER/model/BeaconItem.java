/*
 * Plain value object with no Gson annotations. Its identity fields (mac, uuid, major, minor) are
 * fixed at construction, and distance is the only value that can change afterwards.
 */
package com.norvofen.ailotER.model;

/** 검색된 비콘 하나 (altbeacon Beacon 에서 만듦)
 */
public class BeaconItem {
    private String mac;
    private String uuid;
    private double distance;
    private int major;
    private int minor;

    public BeaconItem(String mac, String uuid, double distance, int major, int minor) {
        this.mac = mac;
        this.uuid = uuid;
        this.distance = distance;
        this.major = major;
        this.minor = minor;
    }

    public String getMac() {
        return mac;
    }

    public String getUuid() {
        return uuid;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * Lets a beacon that is seen again get a new distance while it keeps the same object.
     */
    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }
}
