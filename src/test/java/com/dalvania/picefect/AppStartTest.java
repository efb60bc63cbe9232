/*
 * Robolectric tests of the start-up path, in which the splash screen must pass control to
 * Activity_main after a delay and the home toolbar must show the version title. Time is advanced
 * by idling the main looper, so no real waiting happens. Started activities are recorded by the
 * shadow rather than launched, so each next screen is built by hand from the recorded intent. The
 * second test checks that the delayed hand-off is held back while the splash is paused and then
 * fires exactly once after it resumes.
 */
package com.dalvania.picefect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dalvania.picefect.activity.Activity_StartLogo;
import com.dalvania.picefect.activity.Activity_main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app from the manifest's launcher entry, as the home screen of a device would. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherOpensHomeScreenWithVersionTitle() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is loaded from the resolved launch component's name, and this
        // unchecked cast is why the method suppresses warnings.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so the splash is
        // fully running before time is advanced.
        Activity logo = Robolectric.buildActivity(launcher, launch).setup().get();

        // Runs every main-thread task due within 5.5 seconds; the splash delay must fit inside
        // this window for the next assertion to find a started activity.
        ShadowLooper.idleMainLooper(5500, TimeUnit.MILLISECONDS);
        // getNextStartedActivity returns and removes the oldest recorded start, so each start can
        // be seen only once.
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(Activity_main.class.getName(), next.getComponent().getClassName());

        Activity_main home = Robolectric.buildActivity(Activity_main.class, next).setup().get();
        TextView title = home.findViewById(R.id.txt_title_toolbar);
        // The expected title is the app_nameByVersion string, a space and 1.0, which must equal
        // the package's versionName.
        assertEquals(app.getString(R.string.app_nameByVersion) + " 1.0", title.getText().toString());
        System.out.println("Home screen reached: " + launcher.getSimpleName() + " -> " + title.getText());
    }

    @Test
    public void splashPausedBeforeDelayOpensHomeOnceAfterResume() {
        // pause() runs right after setup, so the splash is paused before any of its delay has
        // passed.
        ActivityController<Activity_StartLogo> c = Robolectric.buildActivity(Activity_StartLogo.class).setup().pause();
        ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
        // A null here shows the hand-off is held back while paused, not merely late.
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        c.resume();
        ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
        assertEquals(Activity_main.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        // A second null poll shows only one start was recorded, so resuming did not schedule the
        // hand-off twice.
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }
}
