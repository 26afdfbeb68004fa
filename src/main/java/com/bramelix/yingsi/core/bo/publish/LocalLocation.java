package com.bramelix.yingsi.core.bo.publish;

import java.io.Serializable;

/**
 * The device position, with the country, province and city found by reverse geocoding.
 * countryCode 0 means China (also used when geocoding failed), so the domestic place search is used.
 */
public class LocalLocation implements Serializable {
    private double lat;
    private double lng;
    private int countryCode;
    private String country;
    private String province;
    private String city;

    public LocalLocation(double lat, double lng, int countryCode) {
        this.lat = lat;
        this.lng = lng;
        this.countryCode = countryCode;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getCountryCode() {
        return countryCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
