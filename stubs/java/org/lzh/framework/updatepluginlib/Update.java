/*
 * Stand-in for the update-check library (not available): checks with the app's CheckWorker and
 * UpdateParser and reports to a CheckCallback; a newer version is only announced (a toast), since
 * downloading and installing an APK is not possible here.
 */
package org.lzh.framework.updatepluginlib;

/**
 * A version the server offers. Only what the check reports is kept; the download url, time and
 * forced flag are not used here, since nothing is downloaded or installed.
 */
public class Update {

    private int versionCode;
    private String updateContent;
    private String versionName;
    private boolean ignore;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setUpdateUrl(String updateUrl) {
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setUpdateTime(long updateTime) {
    }

    public void setForced(boolean forced) {
    }

    public boolean isIgnore() {
        return ignore;
    }

    public void setIgnore(boolean ignore) {
        this.ignore = ignore;
    }
}
