package com.bramelix.yingsi.core.events.publish;

import com.bramelix.yingsi.core.bo.cos.PostBo;

/**
 * The background publish of a post changed state.
 */
public class YingsiPostStatusChangeEvent {

    /**
     * 0 published, 1 failed or not ready, 2 sending.
     */
    public final int status;
    public final PostBo postBo;

    public YingsiPostStatusChangeEvent(int status, PostBo postBo) {
        this.status = status;
        this.postBo = postBo;
    }
}
