package com.bramelix.yingsi.core.bo;

import java.util.List;

/**
 * One page of recommended users; next is the cursor of the following page, empty at the end.
 */
public class RecommendUserListEntity {

    private List<RecommendUserEntity> list;
    private String next;

    public List<RecommendUserEntity> getList() {
        return list;
    }

    public String getNext() {
        return next;
    }
}
