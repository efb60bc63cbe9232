/*
 * Registers a NetworkChangeReceiver on the given context for connectivity changes and boot
 * completion, as soon as an instance is constructed. Any registration error is swallowed.
 */
package com.dalvania.picefect.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public class cls_registerBroadCast {
    public BroadcastReceiver mNetworkReceiver;
    private Context context;
    public static CustomBaseDialog_network dialog;

    public cls_registerBroadCast(Context _context){
        // App passes the application context, so the registration is not tied to any single
        // activity.
        context = _context;
        mNetworkReceiver = new NetworkChangeReceiver();
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(Intent.ACTION_BOOT_COMPLETED);
            context.registerReceiver(mNetworkReceiver,filter );
        } catch (Exception ignore) {

        }
    }

    private void registerNetworkBroadcastForNougat() {
        context.registerReceiver(mNetworkReceiver,  new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }



}
