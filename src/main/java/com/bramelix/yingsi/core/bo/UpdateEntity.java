/*
 * A read-only description of a server version: how urgent the update is, its number and label, the
 * download url, the release notes and a time.
 */
package com.bramelix.yingsi.core.bo;

/**
 * A version on the server. level: 0 no update, 1 optional, 2 forced.
 */
public class UpdateEntity {

    private int level;
    /**
     * A numeric version, kept apart from the display text in versionString.
     */
    private int versionNum;
    private String url;
    private String desc;
    private String versionString;
    private long time;

    public int getLevel() {
        return level;
    }

    public int getVersionNum() {
        return versionNum;
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }

    public String getVersionString() {
        return versionString;
    }

    public long getTime() {
        return time;
    }
}
