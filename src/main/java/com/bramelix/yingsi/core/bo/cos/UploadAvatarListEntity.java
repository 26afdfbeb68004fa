package com.bramelix.yingsi.core.bo.cos;

import java.util.List;

/**
 * Upload slots for an avatar (self/storage/url type 1), one per requested file.
 */
public class UploadAvatarListEntity {

    private List<UploadConfigEntity> list;

    public List<UploadConfigEntity> getList() {
        return list;
    }
}
