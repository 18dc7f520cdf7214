/*
 * Plain bean without Gson annotations, filled one field at a time through its setters; every value
 * stays null until it is set.
 */
package com.norvofen.ailotER.model;

/** 네이버 프로필 (id, email, name)
 */
public class NaverData {
    private String id;
    private String email;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
