package com.bramelix.yingsi.core.bo.home;

import android.text.TextUtils;

/**
 * 发现招募媒体Entity<br/>
 */
public class YingSiMainMediaEntity {
    /**
     * 是否已被选择<br/>
     */
    public boolean isSelected;

    /**
     * BID - 招募媒体ID <br/>
     */
    public long cmId;
    /**
     * BID - 招募ID <br/>
     */
    public long cId;
    /**
     * BID - 候选人ID <br/>
     */
    public long cjrId;
    /**
     * STR - 媒体资源的url<br/>
     */
    public String url;
    /**
     * STR - 显示图片的url<br/>
     */
    public String urlImg;
    /**
     * NUM - 类型 <br/>
     * (1:图片,2:视频)
     */
    public int type;
    /**
     * NUM - 首次创建时间 <br/>
     */
    public long firstTime;
    /**
     * NUM - 更新时间 <br/>
     */
    public long lastTime;
    /**
     * NUM - 浏览统计 <br/>
     */
    public long numShow;
    /**
     * NUM - 点赞统计 <br/>
     */
    public long numLike;
    /**
     * NUM - 评论统计 <br/>
     */
    public long numComment;

    public YingSiMainMediaEntity(String url) {
        this(false, url);
    }

    /**
     * urlImg starts as the same url, so getImageUrl returns it whatever the type.
     */
    public YingSiMainMediaEntity(boolean isSelected, String url) {
        this.isSelected = isSelected;
        this.url = url;
        this.urlImg = url;
    }

    /**
     * 获取显示图片地址<br/>
     *
     * @return 获得显示图片地址
     */
    public String getImageUrl() {
        // Type 1 always uses url and type 2 always uses urlImg, even when empty. Other types
        // prefer urlImg and fall back to url.
        switch (type) {
            case 1: {
                return url;
            }
            case 2: {
                return urlImg;
            }
            default: {
                return TextUtils.isEmpty(urlImg) ? url : urlImg;
            }
        }

    }

    /**
     * 获取缩略图地址<br/>
     *
     * @return 获得缩略图地址
     */
    public String getThumbUrl() {
        // Appends a fixed 200 by 200 image query, so the base url must not carry a query string
        // already.
        return getImageUrl() + "?imageView2/1/w/200/h/200";
    }

    /**
     * 获取视频播放地址<br/>
     *
     * @return 获得视频播放地址
     */
    public String getVideoUrl() {
        // Empty string for any non-video media.
        return isVideo() ? url : "";
    }

    /**
     * 是否已被选择<br/>
     *
     * @return true表示已被选择 false表示未被选择
     */
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * 处理是否为视频<br/>
     *
     * @return true表示为视频 false表示非视频
     */
    public boolean isVideo() {
        return type == 2;
    }

    /**
     * 设置类中的{@link #isSelected}字段值<br/>
     *
     * @param isSelected true表示已被选择 false表示未被选择
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
