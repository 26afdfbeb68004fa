/*
 * Holds the lottery entry read from the config: a status code, the page url and an icon object,
 * all read-only.
 */
package com.bramelix.yingsi.core.bo;

/**
 * The lottery entry of the system config.
 */
public class ConfigLottery {

    private int status;
    private String url;
    private ConfigLotteryIcon icon;

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public ConfigLotteryIcon getIcon() {
        return icon;
    }
}
