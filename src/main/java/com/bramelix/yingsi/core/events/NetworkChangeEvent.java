/*
 * Event holding one network-availability flag, fixed at construction and exposed only through a
 * getter.
 */
package com.bramelix.yingsi.core.events;

public class NetworkChangeEvent {

    private boolean isNetworkAvailable;

    public NetworkChangeEvent(boolean isNetworkAvailable) {
        this.isNetworkAvailable = isNetworkAvailable;
    }

    public boolean isNetworkAvailable() {
        return isNetworkAvailable;
    }
}
