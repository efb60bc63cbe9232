/*
 * Static relay: if the network screen is visible, it calls the registered callback with true; res
 * must be set first.
 */
package com.dalvania.picefect.model;

import com.dalvania.picefect.activity.ActivityDialog_Network;

public class finishAlertDialog {
    public static result res;
    public static void FinishAlertDialog(){

        if(ActivityDialog_Network.isActivityVisible()) {
            res.finish(true);
        }

    }
    public interface result {
        void finish(boolean b);
    }
}
