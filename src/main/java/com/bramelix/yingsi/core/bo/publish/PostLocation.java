package com.bramelix.yingsi.core.bo.publish;

import com.bramelix.yingsi.ui.activitys.publish.adapter.LocationBo;

import java.io.Serializable;

/**
 * The place attached to a post, sent as "position"; the same fields a post's position comes
 * back with.
 */
public class PostLocation implements Serializable {

    private String address;
    private String province;
    private String city;
    private String area;
    private String lng;
    private String lat;
    private String text;

    public PostLocation(LocationBo location) {
        this.address = location.address;
        this.province = location.province;
        this.city = location.city;
        this.area = location.district;
        this.lng = String.valueOf(location.longitude);
        this.lat = String.valueOf(location.latitude);
        this.text = location.name;
    }
}
