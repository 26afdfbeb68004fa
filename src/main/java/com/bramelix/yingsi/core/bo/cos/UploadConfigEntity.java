/*
 * Holds upload settings and a result address as plain strings. It has only the default
 * constructor, so every field starts as null and is filled one by one through its setter. None of
 * the accessors checks or changes its value, so whatever the caller stores is what later readers
 * get back.
 */
package com.bramelix.yingsi.core.bo.cos;

public class UploadConfigEntity {
    private String appId;
    private String bucketName;
    private String key;
    private String point;
    private String sign;
    /**
     * 七牛的图片或视频地址
     */
    private String url;

    public String getAppId() {
        return appId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getKey() {
        return key;
    }

    public String getPoint() {
        return point;
    }

    public String getSign() {
        return sign;
    }

    public String getUrl() {
        return url;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
