/*
 * Carries the data for one recruitment post: a title, the chosen uploads, a location, two ids, and
 * a list of invited user ids. The constructor fills only the title, uploads and location, so cid,
 * cmid and inviteList must be set through their setters. The id and uid fields are public and have
 * no accessors, so callers read and write them directly. Nothing here checks the lists for null or
 * copies them; the getters hand back the same list objects that were passed in.
 */
package com.bramelix.yingsi.core.bo.cos;

import com.bramelix.yingsi.core.bo.publish.PostLocation;

import java.util.List;

/**
 * 找人<br/>
 */
public class PostBo {
    /**
     * 招募Id
     */
    public Long id;
    /**
     * 用户Id
     */
    public int uid;
    /**
     * 标题
     */
    private String title;
    /**
     * 上传的图片或视频
     */
    private List<UploadFileEntity> uploadList;
    /**
     * 选择的位置
     */
    private PostLocation publishLocation;

    private long cid;
    /**
     * 招募媒体Id<br/>
     */
    private long cmid;
    /**
     * 邀请好友的用户Id<br/>
     */
    private List<Long> inviteList;

    public PostBo() { }

    /**
     * cid and cmid stay 0 and inviteList stays null until their setters are called.
     */
    public PostBo(String title, List<UploadFileEntity> uploadList, PostLocation publishLocation) {
        this.title = title;
        this.uploadList = uploadList;
        this.publishLocation = publishLocation;
    }

    public long getCid() {
        return cid;
    }

    public long getCmid() {
        return cmid;
    }

    public List<Long> getInviteList() {
        return inviteList;
    }

    public PostLocation getPublishLocation() {
        return publishLocation;
    }

    public String getTitle() {
        return title;
    }

    public List<UploadFileEntity> getUploadList() {
        return uploadList;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public void setCmid(long cmid) {
        this.cmid = cmid;
    }

    public void setInviteList(List<Long> inviteList) {
        this.inviteList = inviteList;
    }

    public void setPublishLocation(PostLocation publishLocation) {
        this.publishLocation = publishLocation;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUploadList(List<UploadFileEntity> uploadList) {
        this.uploadList = uploadList;
    }
}
