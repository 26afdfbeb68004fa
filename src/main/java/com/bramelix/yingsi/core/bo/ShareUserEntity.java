package com.bramelix.yingsi.core.bo;

/**
 * 分享用户时各渠道的分享内容: the same channels as a shared media.
 */
public class ShareUserEntity extends ShareMediaEntity {
}
