/*
 * Turns each connectivity broadcast into one NetworkChangeEvent posted through EventBusHelper. The
 * event is true when any network is connected and false otherwise. Below API 21 the receiver
 * checks the Wi-Fi and mobile NetworkInfo; from 21 on it walks every Network that
 * ConnectivityManager reports.
 */
package com.bramelix.yingsi.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.bramelix.yingsi.core.events.NetworkChangeEvent;

import unnamed.EventBusHelper;
import unnamed.Logger;

public class NetStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The action is matched ignoring case; any other action posts nothing.
        if (action.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // This flag is only logged; the decision below comes from ConnectivityManager, not
            // from the extra.
            Logger.log("EXTRA_NO_CONNECTIVITY = " +
                    intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));

            // getAllNetworks and getNetworkInfo(Network) need API 21, so older devices query by
            // network type instead.
            if (Build.VERSION.SDK_INT < 21) {
                // API先判断不是NULL
                ConnectivityManager connMgr = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo gprsInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                // 再判各种方式是否连接成功
                if ((wifiInfo != null && wifiInfo.isConnected()) || (gprsInfo != null && gprsInfo.isConnected())) {
                    EventBusHelper.post(new NetworkChangeEvent(true));
                    return;
                }

                EventBusHelper.post(new NetworkChangeEvent(false));

            } else {
                ConnectivityManager conMgr = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                Network[] networks = conMgr.getAllNetworks();
                // No networks at all counts as offline, so false is posted without entering the
                // loop.
                if (networks == null || networks.length == 0) {
                    EventBusHelper.post(new NetworkChangeEvent(false));
                    return;
                }

                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < networks.length; i++) {
                    NetworkInfo info = conMgr.getNetworkInfo(networks[i]);
                    // One connected network is enough: true is posted and the method returns, so
                    // each broadcast yields exactly one event.
                    if (info != null && info.isConnected()) {
                        EventBusHelper.post(new NetworkChangeEvent(true));
                        return;
                    }
                }
                EventBusHelper.post(new NetworkChangeEvent(false));
            }
        }
    }
}
