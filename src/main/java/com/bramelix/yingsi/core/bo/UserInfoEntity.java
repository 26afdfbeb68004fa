/*
 * A user profile that is Serializable, as are its nested ext and stat objects, so the whole object
 * can be written out. Most fields have setters, so the client can change a copy in place after
 * edits, follows or blocks. Signature has only a getter.
 */
package com.bramelix.yingsi.core.bo;

import java.io.Serializable;

/**
 * A user's profile. The flags are ints: isFollow / isFans 1 when this user follows or is
 * followed, isFansDisabled / isBeDisabled 1 when blocked.
 */
public class UserInfoEntity implements Serializable {

    /**
     * uId is an int here, while the user events carry user ids as long.
     */
    private int uId;
    private String nickName;
    private String avatar;
    private String signature;
    private String idNum;
    /**
     * Gender is a plain int code; this class gives no meaning to its values.
     */
    private int gender;
    /**
     * The birthday is kept as a string, not a date type, so no parsing happens here.
     */
    private String birthDayString;
    /**
     * The extra account details; null unless they are set or present in the data.
     */
    private UserInfoExtEntity ext;
    private UserInfoStatEntity stat;
    /**
     * Each of the four relation flags has a setter, so a follow or block can update this object in
     * place.
     */
    private int isFollow;
    private int isFans;
    private int isFansDisabled;
    private int isBeDisabled;

    public int getUId() {
        return uId;
    }

    public void setUId(int uId) {
        this.uId = uId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSignature() {
        return signature;
    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthDayString() {
        return birthDayString;
    }

    public void setBirthDayString(String birthDayString) {
        this.birthDayString = birthDayString;
    }

    public UserInfoExtEntity getExt() {
        return ext;
    }

    public void setExt(UserInfoExtEntity ext) {
        this.ext = ext;
    }

    public UserInfoStatEntity getStat() {
        return stat;
    }

    public void setStat(UserInfoStatEntity stat) {
        this.stat = stat;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsFans() {
        return isFans;
    }

    public void setIsFans(int isFans) {
        this.isFans = isFans;
    }

    public int getIsFansDisabled() {
        return isFansDisabled;
    }

    public void setIsFansDisabled(int isFansDisabled) {
        this.isFansDisabled = isFansDisabled;
    }

    public int getIsBeDisabled() {
        return isBeDisabled;
    }

    public void setIsBeDisabled(int isBeDisabled) {
        this.isBeDisabled = isBeDisabled;
    }
}
