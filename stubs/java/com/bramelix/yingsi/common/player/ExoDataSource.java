/*
 * Stand-in for the player kit's video source description (ExoPlayer-based player, not available):
 * the url of a video and how it is to be played (tag, cache, cache key, looping, mute, and a
 * transformer that would wrap the player's media source). VideoPlayerManager keeps it as its current source.
 */
package com.bramelix.yingsi.common.player;

import unnamed.PlayerDataSource;

public class ExoDataSource {

    public interface DataSourceTransformer {

        PlayerDataSource transform(PlayerDataSource dataSource);
    }

    private final String url;
    private final DataSourceTransformer transformer;
    private boolean cacheEnabled = true;
    private String cacheKey;
    private boolean looping;
    private boolean mute;
    private String tag;

    public ExoDataSource(String url, DataSourceTransformer transformer) {
        this.url = url;
        this.transformer = transformer;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
