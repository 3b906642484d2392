/*
 * Reports network state to one listener: on each connectivity change it asks NetworkUtil whether
 * the network is available and passes that boolean on.
 */
package com.valronex.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.valronex.common.utils.NetworkUtil;

/**
 * Tells its listener whether the network is up whenever connectivity changes.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    private NetChangeListener listener;

    public interface NetChangeListener {
        void onChangeListener(boolean isConnect);
    }

    public void setListener(NetChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions, and any broadcast while no listener is set, are ignored; the state comes
        // from NetworkUtil, not from the intent.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && listener != null) {
            listener.onChangeListener(NetworkUtil.isNetAvailable());
        }
    }
}
