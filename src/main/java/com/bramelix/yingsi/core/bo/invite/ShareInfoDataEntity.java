/*
 * Carries the data for an invite share: background image URL, invite code, title and a list of
 * text lines, exposed through plain getters and setters with no checks.
 */
package com.bramelix.yingsi.core.bo.invite;

import java.util.List;

public class ShareInfoDataEntity {
    private String bgImageUrl;//分享图片
    private String inviteCode;//邀请码
    private String title;   //标题
    private List<String> textList;//文案列表


    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public void setBgImageUrl(String bgImageUrl) {
        this.bgImageUrl = bgImageUrl;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up here.
     */
    public List<String> getTextList() {
        return textList;
    }

    public void setTextList(List<String> textList) {
        this.textList = textList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
