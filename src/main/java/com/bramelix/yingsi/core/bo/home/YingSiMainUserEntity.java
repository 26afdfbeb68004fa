package com.bramelix.yingsi.core.bo.home;

/**
 * 发现招募用户Entity<br/>
 */
public class YingSiMainUserEntity {
    /**
     * NUM - 是否关注了他 <br/>
     * (0、否   1、是)<br/>
     */
    public int isFollow;
    /**
     * NUM - 是否被他关注 <br/>
     * (0、否   1、是)<br/>
     */
    public int isFans;
    /**
     * BID - 用户ID <br/>
     */
    public long uId;
    /**
     * STR - 用户ID号 <br/>
     */
    public String idNum;
    /**
     * STR - 用户昵称<br/>
     */
    public String nickName;
    /**
     * STR - 用户自我描述 <br/>
     */
    public String signature;
    /**
     * STR - 头像的url<br/>
     */
    public String avatar;
    /**
     * NUM - 是否为大V用户 <br/>
     * (0、否   1、是)<br/>
     */
    public int isV;
    /**
     * NUM - 是否被隐藏 <br/>
     * (0、否   1、是)<br/>
     */
    public int isBeDisabled;
    /**
     * NUM - 是否隐藏他 <br/>
     * (0、否   1、是)<br/>
     */
    public int isFansDisabled;
}
