/*
 * Stand-in for the player kit's video source description (ExoPlayer-based player, not available):
 * the url of a video and how it is to be played (transformer, cache, cache key, looping, mute,
 * tag). Nothing is played here, so none of it is kept.
 */
package com.bramelix.yingsi.common.player;

import unnamed.PlayerDataSource;

public class ExoDataSource {

    public interface DataSourceTransformer {

        PlayerDataSource transform(PlayerDataSource dataSource);
    }

    public ExoDataSource(String url, DataSourceTransformer transformer) {
    }

    public void setCacheEnabled(boolean cacheEnabled) {
    }

    public void setCacheKey(String cacheKey) {
    }

    public void setLooping(boolean looping) {
    }

    public void setMute(boolean mute) {
    }

    public void setTag(String tag) {
    }
}
