/*
 * Describes one local file to upload, tagged as image or video by the two type constants, with an
 * optional cover path for videos. An upload signature is attached on demand. The signature field
 * is transient, so it is left out when the object is serialized and rebuilt on first access
 * afterwards.
 */
package com.bramelix.yingsi.core.bo.cos;

import java.io.Serializable;

import unnamed.DateFormatUtils;
import unnamed.UploadSignature;

public class UploadFileEntity implements Serializable {
    /**
     * type holds one of these two values; the class itself never checks it.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    /**
     * 上传签名（延迟创建，不参与序列化）
     */
    private transient UploadSignature signature;
    /**
     * {@link #TYPE_IMAGE} or {@link #TYPE_VIDEO}
     */
    public int type;
    /**
     * 本地路径
     */
    public String filepath;
    /**
     * 视频封面（仅视频时存在值）
     */
    public String videoImage;

    public UploadFileEntity() { }

    public UploadFileEntity(int type, String filepath) {
        this.type = type;
        this.filepath = filepath;
    }

    public String getFilepath() {
        return filepath;
    }

    public UploadSignature getSignature() {
        // Lazy creation: the first call builds the signature from the current time, and later
        // calls return that same instance. After deserialization the field is null again, so the
        // next call builds a new signature with a newer time.
        if (null == signature) {
            signature = new UploadSignature(DateFormatUtils.getCurrentTime());
        }
        return signature;
    }

    public int getType() {
        return type;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }
}
