package com.bramelix.yingsi.core.bo.cos;

import java.util.List;

/**
 * Upload slots for post media (self/storage/url type 2), one entry per file in request order.
 */
public class UploadTimelineListEntity {

    private List<UploadTimelineListConfigEntity> list;

    public List<UploadTimelineListConfigEntity> getList() {
        return list;
    }
}
