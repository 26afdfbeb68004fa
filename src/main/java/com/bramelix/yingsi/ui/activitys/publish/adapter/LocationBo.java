/*
 * Serializable holder for a place: its coordinates plus an optional name, street address and
 * administrative parts (province, city, district, street), which stay null until set.
 */
package com.bramelix.yingsi.ui.activitys.publish.adapter;

import java.io.Serializable;

public class LocationBo implements Serializable {

    public String name;
    public String address;
    public String province;
    public String city;
    public String district;
    public String street;
    public double longitude;
    public double latitude;

    /**
     * Coordinates are taken longitude first, then latitude; swapping them at a call site silently
     * places the point elsewhere.
     */
    public LocationBo(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public LocationBo(double longitude, double latitude, String name, String address) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.name = name;
        this.address = address;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setCity(String city) {
        this.city = city;
    }

}
