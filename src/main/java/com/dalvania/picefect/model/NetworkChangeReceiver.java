/*
 * Reacts to connectivity broadcasts: when online it asks finishAlertDialog to close the network
 * warning screen, and when offline it starts ActivityDialog_Network as a new task unless that
 * screen is already visible. The visibility check keeps repeated broadcasts from stacking several
 * warning screens. NullPointerExceptions from either path are printed and dropped.
 */
package com.dalvania.picefect.model;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dalvania.picefect.activity.ActivityDialog_Network;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(final Context context, final Intent intent) {

        try {
            if (isOnline(context)) {

                finishAlertDialog.FinishAlertDialog();

            }
            else if (!ActivityDialog_Network.isActivityVisible()) {
                Intent intentAc = new Intent(context, ActivityDialog_Network.class);
                // A receiver's context is not an Activity, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                intentAc.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentAc);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    private boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        assert cm != null;
        // Online means an active network exists, is available and is connected; no active network
        // counts as offline.
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected());
    }
}
