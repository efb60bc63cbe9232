/*
 * Robolectric tests of the filter screen, reached from SelectedImageActivity through its effect
 * and filter buttons. A tap on a filter runs AsyncTask work whose progress counts to 100. The
 * result, at the picture's own size, then goes to App and the picture view, and a seek bar from 0
 * to 255 (or a horizontal swipe) blends the original with the result. The tests also cover
 * deselecting with a second tap, a new picture not reusing a cached result, and a result that
 * lands after the counter has already ended. setUp runs tasks inline and clears the CacheManager
 * singleton, so no test sees another's state.
 */
package com.dalvania.picefect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalvania.picefect.model.App;
import com.dalvania.picefect.test.CacheManager;
import com.dalvania.picefect.test.StyleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StyleScreenTest {
    App app;

    @Before
    public void setUp() {
        app = (App) RuntimeEnvironment.getApplication();
        // Runs each AsyncTask on the calling thread, so a filter's work is done by the time the
        // click returns; the stale-result test swaps in a holding executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Clears the singleton so cached results from an earlier test cannot leak in.
        ReflectionHelpers.setStaticField(CacheManager.class, "instance", null);
    }

    /**
     * Fills the top rows with c1 and the rows from h/2 on with c2; for 64x48 that is rows 0 to 23
     * and 24 to 47, which is why the tests probe y 10 and 38.
     */
    static Bitmap pic(int w, int h, int c1, int c2) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(c1);
        Canvas c = new Canvas(b);
        c.clipRect(0, h / 2, w, h);
        c.drawColor(c2);
        return b;
    }

    /**
     * Puts p in App before the editor starts, then follows the filter intent into StyleActivity.
     */
    StyleActivity open(Bitmap p) {
        app.setImage(p);
        SelectedImageActivity ed = Robolectric.buildActivity(SelectedImageActivity.class).setup().get();
        ed.findViewById(R.id.img_effect).performClick();
        ed.findViewById(R.id.img_filter).performClick();
        Intent i = shadowOf(ed).getNextStartedActivity();
        return Robolectric.buildActivity(StyleActivity.class, i).setup().get();
    }

    /**
     * Filter thumbnails are looked up by ids 0 and 1, so their view ids equal their list
     * positions.
     */
    static Bitmap shown(StyleActivity a, int id) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    /**
     * Idles the main looper so results posted back from the task are applied before App's image is
     * read.
     */
    Bitmap tap(StyleActivity a, int filter) {
        a.findViewById(filter).performClick();
        shadowOf(getMainLooper()).idle();
        return app.getImage();
    }

    /**
     * Computes luminance with the 0.299/0.587/0.114 weights, truncated, as an opaque gray;
     * rgb(200, 40, 90) gives 59.8 + 23.48 + 10.26 = 93.54, so gray 93.
     */
    static int lum(int c) {
        int l = (int) (0.299f * Color.red(c) + 0.587f * Color.green(c) + 0.114f * Color.blue(c));
        return Color.rgb(l, l, l);
    }

    /**
     * Compares the blue, green and red bytes (shifts 0, 8 and 16) within 6 each, ignoring alpha.
     */
    static void near(int exp, int act) {
        for (int s = 0; s < 24; s += 8)
            assertEquals(exp >> s & 255, act >> s & 255, 6);
    }

    @Test
    public void editorFilterButtonOpensScreenWithPictureAndFilters() {
        Bitmap p = pic(64, 48, Color.RED, Color.BLUE);
        StyleActivity a = open(p);
        assertSame(p, shown(a, R.id.picture_view));
        ActionBar bar = a.getSupportActionBar();
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(SelectedImageActivity.class.getName(), a.getSupportParentActivityIntent().getComponent().getClassName());
        ViewGroup list = a.findViewById(R.id.style_container);
        // There are two filters, each with a 200x200 thumbnail and its name.
        assertEquals(2, list.getChildCount());
        String[] names = {"Sketch", "Paint"};
        for (int i = 0; i < 2; i++) {
            Bitmap t = shown(a, i);
            assertEquals(200, t.getWidth());
            assertEquals(200, t.getHeight());
            assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.filterText)).getText());
        }
    }

    @Test
    public void grayFilterCountsToHundredAndShowsLuminanceAtPictureSize() throws Exception {
        Bitmap p = pic(64, 48, Color.rgb(200, 40, 90), Color.rgb(30, 160, 220));
        StyleActivity a = open(p);
        Bitmap thumb = shown(a, 0);
        Bitmap r = tap(a, 0);
        // Selecting a filter changes its thumbnail.
        assertNotEquals(thumb.getPixel(100, 100), shown(a, 0).getPixel(100, 100));
        View seek = a.findViewById(R.id.seekBar);
        // Polls up to 400 times, 50 ms apart (about 20 s), idling the main looper each time so
        // work posted from other threads is applied.
        for (int i = 0; i < 400 && seek.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, seek.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.progress_circle).getVisibility());
        assertEquals("100", ((TextView) a.findViewById(R.id.txt_number_progress)).getText().toString());
        assertEquals(64, r.getWidth());
        assertEquals(48, r.getHeight());
        assertSame(app.getImage(), shown(a, R.id.picture_view));
        for (int y : new int[]{10, 38}) {
            // Filter 0's result is exactly the luminance of each half, and App holds the same
            // pixels.
            assertEquals(lum(p.getPixel(32, y)), r.getPixel(32, y));
            assertEquals(r.getPixel(32, y), app.getImage().getPixel(32, y));
        }
    }

    @Test
    public void portraitPictureComesBackAtItsOwnSizeAndOrientation() {
        Bitmap p = pic(40, 90, Color.RED, Color.BLUE);
        // Filter 1 on a 40x90 portrait picture returns it unrotated at 40x90 with its colors
        // intact.
        Bitmap r = tap(open(p), 1);
        assertEquals(40, r.getWidth());
        assertEquals(90, r.getHeight());
        assertEquals(Color.RED, r.getPixel(20, 10));
        assertEquals(Color.BLUE, r.getPixel(20, 80));
    }

    @Test
    public void barAndSwipeBlendOriginalAndResult() {
        Bitmap p = pic(64, 48, Color.RED, Color.GREEN);
        StyleActivity a = open(p);
        Bitmap res = tap(a, 0);
        SeekBar seek = a.findViewById(R.id.seekBar);
        // A fresh result starts fully shown at 255; setting 0 shows the original exactly.
        assertEquals(255, seek.getProgress());
        seek.setProgress(0);
        assertTrue(p.sameAs(shown(a, R.id.picture_view)));
        seek.setProgress(255);
        ImageView v = a.findViewById(R.id.picture_view);
        long t = SystemClock.uptimeMillis();
        // A 60-pixel drag to the left lowers progress by 20, to 235, shown as 92% since 235/255 ≈
        // 0.92.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 40, 50, 0));
        TextView mixed = a.findViewById(R.id.mixed_text);
        assertEquals(View.VISIBLE, mixed.getVisibility());
        assertEquals("92%", mixed.getText().toString());
        assertEquals(235, seek.getProgress());
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 40, 50, 0));
        assertEquals(View.GONE, mixed.getVisibility());
        // The result is gray, so its blue byte g stands for all channels.
        int g = res.getPixel(32, 10) & 255;
        // The expected blend is original·20/255 + result·235/255 per channel. The original top
        // half is pure red, so only red gets 255·20/255 = 20 added, and near allows 6 for
        // rounding.
        near(Color.rgb((255 * 20 + g * 235) / 255, g * 235 / 255, g * 235 / 255), app.getImage().getPixel(32, 10));
    }

    @Test
    public void secondTapOnFilterDeselectsAndShowsOriginal() {
        Bitmap p = pic(64, 48, Color.RED, Color.GREEN);
        StyleActivity a = open(p);
        Bitmap thumb = shown(a, 1);
        tap(a, 1);
        // The second tap on the same filter deselects it.
        tap(a, 1);
        // Deselecting restores the original thumbnail object and picture, and moving the bar
        // afterwards keeps the original.
        assertSame(thumb, shown(a, 1));
        assertSame(p, shown(a, R.id.picture_view));
        ((SeekBar) a.findViewById(R.id.seekBar)).setProgress(100);
        assertTrue(p.sameAs(shown(a, R.id.picture_view)));
    }

    @Test
    public void secondPictureGetsItsOwnResultNotTheCachedOne() {
        // The first, dark picture's result stays cached, because setUp cleared the cache only
        // before the test.
        tap(open(pic(64, 48, Color.rgb(20, 20, 20), Color.rgb(60, 60, 60))), 0);
        Bitmap p = pic(64, 48, Color.rgb(230, 230, 230), Color.rgb(180, 180, 180));
        Bitmap r = tap(open(p), 0);
        assertEquals(lum(p.getPixel(32, 10)), r.getPixel(32, 10));
        assertEquals(lum(p.getPixel(32, 38)), r.getPixel(32, 38));
    }

    @Test
    public void counterEndingBeforeSecondFilterShowsNoStaleResult() throws Exception {
        List<Runnable> held = new ArrayList<>();
        // Tasks are now only collected, so the test runs them one by one in its own order.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        StyleActivity a = open(pic(64, 48, Color.RED, Color.GREEN));
        a.findViewById(0).performClick();
        // Runs just the second held task and applies what it posts; whatever resultBitmap then
        // holds is kept as the stale value.
        held.get(1).run();
        shadowOf(getMainLooper()).idle();
        Object stale = ReflectionHelpers.getField(a, "resultBitmap");
        a.findViewById(1).performClick();
        // Forces the counter to its end before filter 1's task runs, which is the race the test
        // name describes.
        ReflectionHelpers.setField(a, "progressCounter", 100);
        held.get(2).run();
        View seek = a.findViewById(R.id.seekBar);
        for (int i = 0; i < 400 && seek.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, seek.getVisibility());
        // Once the bar appears, neither App nor the picture view may show the stale result.
        assertNotSame(stale, app.getImage());
        assertNotSame(stale, shown(a, R.id.picture_view));
    }
}
