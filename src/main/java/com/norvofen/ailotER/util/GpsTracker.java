/*
 * Reads a one-off position when constructed: the last known GPS fix, or the last network fix when
 * GPS has none. It registers no listener, so the values never update after construction.
 */
package com.norvofen.ailotER.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/** 현재 위치 (마지막으로 알려진 GPS, 없으면 네트워크 위치)
 */
public class GpsTracker {
    /**
     * Both coordinates stay 0.0 when neither provider has a last known location.
     */
    private double latitude;
    private double longitude;

    // 위치 권한은 호출하는 쪽에서 받은 뒤 생성
    @SuppressLint("MissingPermission")
    public GpsTracker(Context context) {
        // getSystemService is called on the caller's context, so the caller must hold location
        // permission before constructing this.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // getLastKnownLocation returns a cached fix at once without waiting, and it may be old or
        // null.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null)
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
