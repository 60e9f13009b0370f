/*
 * Turns each connectivity broadcast into one boolean and hands it to a static listener shared by
 * the whole process. Intents with any other action are dropped by the first check.
 */
package com.norverio.phosphor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reports every connectivity change to the static listener, which BaseActivity sets while an
 * activity has registered this receiver.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    public static ConnectivityListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = null;
        if (cm != null) {
            activeNetworkInfo = cm.getActiveNetworkInfo();
        }
        // A network that is still connecting counts as connected; with no ConnectivityManager or
        // no active network the value is false.
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        // When no listener is set, the result is dropped and nothing is queued for later.
        if (listener != null) {
            listener.onConnectivityChanged(isConnected);
        }
    }

    public interface ConnectivityListener {
        void onConnectivityChanged(boolean isConnected);
    }
}
