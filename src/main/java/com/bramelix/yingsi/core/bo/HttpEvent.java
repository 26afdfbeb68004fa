package com.bramelix.yingsi.core.bo;

/**
 * Server side changes the client reacts to; statChange 1 asks it to reload the user stat.
 */
public class HttpEvent {

    private int statChange;

    public int getStatChange() {
        return statChange;
    }
}
