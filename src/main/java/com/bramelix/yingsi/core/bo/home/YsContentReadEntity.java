/*
 * Builds a read request for content cId and collects pairs of media id and comment id as
 * two-element lists in cmIdList.
 */
package com.bramelix.yingsi.core.bo.home;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读请求数据
 */

public class YsContentReadEntity {
    private long cId;
    private List<List<Long>> cmIdList = new ArrayList<>();

    public YsContentReadEntity(){}

    public YsContentReadEntity(long cId){
        this(cId, null);
    }

    public YsContentReadEntity(long cId, List<List<Long>> cmIdList){
        this.cId = cId;
        // A null list keeps the empty default, so putReadData can add entries after construction
        // with null.
        if(cmIdList != null){
            this.cmIdList = cmIdList;
        }
    }

    //添加阅读参数
    public void putReadData(long cmId, long cmtId){
        List<Long> list = new ArrayList<>();
        // Order matters: each inner list is [cmId, cmtId].
        list.add(cmId);
        list.add(cmtId);
        cmIdList.add(list);
    }

    public void putAllReadData(List<List<Long>> list){
        cmIdList.addAll(list);
    }

    public long getcId() {
        return cId;
    }

    public void setcId(long cId) {
        this.cId = cId;
    }

    public List<List<Long>> getCmIdList() {
        return cmIdList;
    }

    public void setCmIdList(List<List<Long>> cmIdList) {
        this.cmIdList = cmIdList;
    }
}
