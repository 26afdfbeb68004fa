/*
 * Holds one ShareInfoEntity per share channel, read-only; ShareUserEntity reuses the same
 * channels. A channel missing from the data stays null.
 */
package com.bramelix.yingsi.core.bo;

/**
 * 分享片段时各渠道的分享内容
 */
public class ShareMediaEntity {
    private ShareInfoEntity weChat;
    private ShareInfoEntity weiBo;
    private ShareInfoEntity qq;
    private ShareInfoEntity qZone;
    private ShareInfoEntity weChatCircle;

    public ShareInfoEntity getWeChat() {
        return weChat;
    }

    public ShareInfoEntity getWeiBo() {
        return weiBo;
    }

    public ShareInfoEntity getQq() {
        return qq;
    }

    /**
     * This getter keeps the lower-case q of the field name qZone.
     */
    public ShareInfoEntity getqZone() {
        return qZone;
    }

    public ShareInfoEntity getWeChatCircle() {
        return weChatCircle;
    }
}
