/*
 * Holds a user's five counters. contentNum, collectNum, fansNum and followNum can be changed on
 * the client, while mediaNum only comes in from the data.
 */
package com.bramelix.yingsi.core.bo.mine;

/**
 * A user's counts: posts, media, collections, fans and follows.
 */
public class StatNumEntity {

    private int contentNum;
    private int mediaNum;
    private int collectNum;
    private int fansNum;
    private int followNum;

    public int getContentNum() {
        return contentNum;
    }

    public void setContentNum(int contentNum) {
        this.contentNum = contentNum;
    }

    /**
     * The text getters give the plain decimal form, so 1200 becomes "1200", with no shortening.
     */
    public String getContentNumText() {
        return String.valueOf(contentNum);
    }

    /**
     * mediaNum has no int getter and no setter; it is read only as text.
     */
    public String getMediaNumText() {
        return String.valueOf(mediaNum);
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }
}
