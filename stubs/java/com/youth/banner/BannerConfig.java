/*
 * Stand-in for the banner library's settings (com.youth.banner, not available): the style without
 * an indicator of the banner's own.
 */
package com.youth.banner;

public class BannerConfig {
    public static final int NOT_INDICATOR = 0;
}
