package com.bramelix.yingsi.core.bo.cos;

import java.util.List;

/**
 * Upload configs for one file of a timeline post, as sent by the server. type 1 is an image with one
 * config; otherwise a video with two: [0] for the video and [1] for its cover image.
 */
public class UploadTimelineListConfigEntity {
    private int type;
    private List<UploadConfigEntity> list;

    public int getType() {
        return type;
    }

    public List<UploadConfigEntity> getList() {
        return list;
    }
}
