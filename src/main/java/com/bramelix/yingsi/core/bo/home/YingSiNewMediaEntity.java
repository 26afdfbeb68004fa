package com.bramelix.yingsi.core.bo.home;

import com.bramelix.yingsi.R;

import unnamed.ResourceUtils;

/**
 * 发现招募新增媒数量Entity<br/>
 */
public class YingSiNewMediaEntity {
    /**
     * BID - 招募媒体通知ID <br/>
     */
    public long cmIdShow;
    /**
     * NUM - 招募媒体通知数量 <br/>
     */
    public int num;

    /**
     * 获取新增媒体Id<br/>
     *
     * @return 获得新增媒体Id
     */
    public long getCmIdShow() {
        return cmIdShow;
    }

    /**
     * 获取新增数显示文本<br/>
     *
     * @return 获得新增数显示文本
     */
    public String getAddNumText() {
        // num fills the format argument of the string resource.
        return ResourceUtils.getString(R.string.ys_ys_add_media_left_title_txt, num);
    }

    /**
     * 获得新增媒体数量<br/>
     *
     * @return 获得新增媒体数量
     */
    public int getNum() {
        return num;
    }

    /**
     * 设置新增媒体Id<br/>
     *
     * @param cmIdShow 新增媒体Id
     */
    public void setCmIdShow(long cmIdShow) {
        this.cmIdShow = cmIdShow;
    }

    /**
     * 设置新增媒体数量<br/>
     *
     * @param num 新增媒体数量
     */
    public void setNum(int num) {
        // Not range-checked. YingSiMainEntity shows the tip only when num is above 0.
        this.num = num;
    }
}
