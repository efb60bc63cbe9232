/*
 * Robolectric tests of the offline dialog flow. A receiver registered by the application reacts to
 * CONNECTIVITY_ACTION broadcasts by starting ActivityDialog_Network when the active network is
 * missing, not connected or not available, and does not start it again while that dialog is up.
 * The dialog's buttons are checked: yes closes only once online, no exits through Activity_main,
 * back is ignored, and coming online closes it. CustomBaseDialog_network is tested on its own for
 * width, back handling and the boolean it reports. Each helper sets the shadow ConnectivityManager
 * first and then broadcasts through send.
 */
package com.dalvania.picefect;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.dalvania.picefect.activity.ActivityDialog_Network;
import com.dalvania.picefect.activity.Activity_main;
import com.dalvania.picefect.model.CustomBaseDialog_network;
import com.dalvania.picefect.model.NetworkChangeReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkWatchTest {
    Application app;
    ShadowConnectivityManager cm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        cm = shadowOf(app.getSystemService(ConnectivityManager.class));
        // Resets the dialog's static state before each test, since a dialog still counted as shown
        // blocks new launches, as offlineOpensOneTitlelessDialog shows.
        ActivityDialog_Network.activityPaused();
    }

    /**
     * Builds a Wi-Fi NetworkInfo whose connected and available flags are set separately, so each
     * can be tested alone.
     */
    private void net(boolean connected, boolean available) {
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected ? DetailedState.CONNECTED : DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, available, connected ? State.CONNECTED : State.DISCONNECTED));
    }

    /**
     * Broadcasts the change, idles the main looper so the receiver runs, and returns the activity
     * it started, or null.
     */
    private Intent send() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    private ActivityDialog_Network dialog() {
        // No active network at all is the offline case.
        cm.setActiveNetworkInfo(null);
        Intent i = send();
        assertEquals(ActivityDialog_Network.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityDialog_Network.class, i).setup().get();
    }

    @Test
    public void appRegistersNetworkReceiver() {
        boolean found = false;
        // The receiver type and the filter action must both match on the same registration.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers())
            found |= w.broadcastReceiver instanceof NetworkChangeReceiver
                    && w.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION);
        assertTrue(found);
    }

    @Test
    public void offlineOpensOneTitlelessDialog() {
        ActivityDialog_Network d = dialog();
        assertTrue(d.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertNotNull(d.findViewById(R.id.tv_description));
        assertNotNull(d.findViewById(R.id.img_no));
        // A second offline broadcast while the dialog is up starts nothing.
        assertNull(send());
    }

    @Test
    public void unconnectedOrUnavailableNetworkCountsOffline() {
        // Connected but unavailable, and available but not connected, both count as offline.
        net(false, true);
        assertNotNull(send());
        net(true, false);
        assertNotNull(send());
    }

    @Test
    public void yesClosesOnlyWhenOnline() {
        ActivityDialog_Network d = dialog();
        View tv = d.findViewById(R.id.tv_description);
        // Alpha is zeroed first so the check below proves that the yes click, while still offline,
        // set it back to 1 instead of closing.
        tv.setAlpha(0f);
        d.findViewById(R.id.img_yes).performClick();
        assertFalse(d.isFinishing());
        assertEquals(1f, tv.getAlpha(), 0f);
        net(true, true);
        d.findViewById(R.id.img_yes).performClick();
        assertTrue(d.isFinishing());
    }

    @Test
    public void noExitsThroughMain() {
        ActivityDialog_Network d = dialog();
        d.findViewById(R.id.img_no).performClick();
        assertTrue(d.isFinishing());
        Intent i = shadowOf(d).getNextStartedActivity();
        assertEquals(Activity_main.class.getName(), i.getComponent().getClassName());
        // The intent sent to Activity_main makes it finish at once, so no leaves the app.
        assertTrue(Robolectric.buildActivity(Activity_main.class, i).setup().get().isFinishing());
    }

    @Test
    public void backDoesNothing() {
        ActivityDialog_Network d = dialog();
        d.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The key-up carries FLAG_TRACKING so it would count as a full back press; the dialog
        // still must not finish.
        d.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0, KeyEvent.FLAG_TRACKING));
        assertFalse(d.isFinishing());
    }

    @Test
    public void onlineClosesVisibleDialog() {
        ActivityDialog_Network d = dialog();
        net(true, true);
        // Coming online finishes the visible dialog and starts nothing new.
        assertNull(send());
        assertTrue(d.isFinishing());
    }

    @Test
    public void dialogFormReportsAndDismisses() {
        Activity a = Robolectric.buildActivity(Activity_main.class).setup().get();
        List<Boolean> got = new ArrayList<>();
        // Builds one dialog per button; yes should report true and no false, in that order.
        for (int id : new int[]{R.id.img_yes, R.id.img_no}) {
            CustomBaseDialog_network d = new CustomBaseDialog_network(a);
            d.setResult(got::add);
            d.show();
            assertEquals((int) (a.getResources().getDisplayMetrics().widthPixels * 0.85f), d.getWindow().getAttributes().width);
            assertNotNull(d.findViewById(R.id.tv_description));
            // Back must not dismiss the dialog; only a button does.
            d.onBackPressed();
            assertTrue(d.isShowing());
            d.findViewById(id).performClick();
            assertFalse(d.isShowing());
        }
        assertEquals(List.of(true, false), got);
    }
}
