/*
 * Serializable bean pairing a background image URL and a second URL with an int time. All three
 * are stored exactly as set.
 */
package com.bramelix.yingsi.core.bo.task;

import java.io.Serializable;

public class TaskData implements Serializable {

    /**
     * bgImgUrl : string
     * time : 0
     * url : string
     */

    private String bgImgUrl;
    /**
     * time is a plain int. Nothing here converts it to a duration or date, or bounds it.
     */
    private int time;
    private String url;

    public String getBgImgUrl() {
        return bgImgUrl;
    }

    public int getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public void setBgImgUrl(String bgImgUrl) {
        this.bgImgUrl = bgImgUrl;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
