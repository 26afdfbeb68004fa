/*
 * Read-only holder of the image url for the lottery entry's icon.
 */
package com.bramelix.yingsi.core.bo;

public class ConfigLotteryIcon {

    private String urlImage;

    public String getUrlImage() {
        return urlImage;
    }
}
