/*
 * Carries one third-party sign-in. The constructor fixes token and openId, which have no setters;
 * type, pf, unionid and the profile are set afterwards through their setters.
 */
package com.bramelix.yingsi.core.bo;

/**
 * A third-party authorisation: platform type (1 Weixin, 2 QQ, 3 Weibo), token, openId and the
 * platform's profile.
 */
public class PlatformEntity {

    /**
     * The platform code as listed above; it stays 0 until setType is called, because the
     * constructor does not set it.
     */
    private int type;
    private String token;
    private String openId;
    private String pf;
    private String unionid;
    /**
     * The profile from the platform; null until setInfo is called.
     */
    private ThirdPartUserInfo info;

    public PlatformEntity(String token, String openId) {
        this.token = token;
        this.openId = openId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getToken() {
        return token;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPf() {
        return pf;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public ThirdPartUserInfo getInfo() {
        return info;
    }

    public void setInfo(ThirdPartUserInfo info) {
        this.info = info;
    }
}
