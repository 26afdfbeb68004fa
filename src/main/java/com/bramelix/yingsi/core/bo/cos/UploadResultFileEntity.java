package com.bramelix.yingsi.core.bo.cos;

/**
 * Result of one upload: a type, a key for the file, and a second key for its image.
 */
public class UploadResultFileEntity {
    public int type;
    public String urlKey;
    public String urlKeyImg;

    public UploadResultFileEntity() { }

    /**
     * The two-argument form leaves urlKeyImg null; it can be filled later through setUrlKeyImg.
     */
    public UploadResultFileEntity(int type, String urlKey) {
        this.type = type;
        this.urlKey = urlKey;
    }

    public UploadResultFileEntity(int type, String urlKey, String urlKeyImg) {
        this.type = type;
        this.urlKey = urlKey;
        this.urlKeyImg = urlKeyImg;
    }

    public int getType() {
        return type;
    }

    public String getUrlKey() {
        return urlKey;
    }

    public String getUrlKeyImg() {
        return urlKeyImg;
    }

    public void setUrlKeyImg(String urlKeyImg) {
        this.urlKeyImg = urlKeyImg;
    }
}
