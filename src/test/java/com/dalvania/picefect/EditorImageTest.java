/*
 * Robolectric tests of SelectedImageActivity, the editor that shows the App bitmap as a movable
 * layer over a masked, blurred 300x300 background. Each test puts a 20x20 bitmap with a red
 * top-left quarter on blue into App and resets the static angle and Const's frame and mask, since
 * statics outlive a single test. The helpers act as a user would: clicks, raw touch events, taps
 * on strip rows through the RecyclerView's own touch handling, and the back key. The class runs
 * with HomeScreenTest's RealMedia shadow installed.
 */
package com.dalvania.picefect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.commit451.nativestackblur.NativeStackBlur;
import com.dalvania.picefect.model.App;
import com.dalvania.picefect.model.Const;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeScreenTest.RealMedia.class)
public class EditorImageTest {
    App app;
    SelectedImageActivity a;
    Bitmap img;

    @Before
    public void open() {
        // The angle, frame and mask are static, so they are reset before the activity reads them.
        ReflectionHelpers.setStaticField(SelectedImageActivity.class, "angle", 0);
        Const.frame = Const.mask = 0;
        app = (App) RuntimeEnvironment.getApplication();
        img = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        img.eraseColor(Color.BLUE);
        // Red covers x and y 0 to 9, so each mirror or turn moves the red block to a corner that
        // can be sampled.
        for (int x = 0; x < 10; x++) for (int y = 0; y < 10; y++) img.setPixel(x, y, Color.RED);
        app.setImage(img);
        a = Robolectric.buildActivity(SelectedImageActivity.class).setup().get();
    }

    View v(int id) {
        return a.findViewById(id);
    }

    Bitmap bmp(int id) {
        return ((BitmapDrawable) ((ImageView) v(id)).getDrawable()).getBitmap();
    }

    void click(int id, int n) {
        for (int i = 0; i < n; i++) v(id).performClick();
    }

    void touch(View t, int action, float x, float y) {
        t.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    void tapItem(int i) {
        // Idling first lets the RecyclerView lay out its rows, so getChildAt(i) has real bounds to
        // aim at.
        shadowOf(getMainLooper()).idle();
        RecyclerView r = (RecyclerView) v(R.id.rec);
        View c = r.getChildAt(i);
        // Aims at the centre of the row; a down and an up at the same spot with no movement counts
        // as a single tap for a gesture detector.
        float x = c.getLeft() + c.getWidth() / 2f, y = c.getTop() + c.getHeight() / 2f;
        touch(r, MotionEvent.ACTION_DOWN, x, y);
        touch(r, MotionEvent.ACTION_UP, x, y);
    }

    boolean back() {
        return a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void opensWithMovablePersonOverMaskedBlurredBackground() {
        // The movable layer shows the App bitmap object itself, not a copy.
        assertSame(img, bmp(R.id.iv_mov));
        Bitmap l = bmp(R.id.imageview_filter);
        // The background layer is 300 wide, and its centre pixel is fully transparent where the
        // mask cuts a hole.
        assertEquals(300, l.getWidth());
        assertEquals(0, Color.alpha(l.getPixel(150, 150)));
        // Outside the hole the background equals the image scaled to 300x300 and blurred by
        // NativeStackBlur with radius 18, compared at the left-edge pixel (0, 140).
        assertEquals(NativeStackBlur.process(Const.getResizedBitmap(img, 300, 300), 18).getPixel(0, 140), l.getPixel(0, 140));
        assertEquals(Color.rgb(229, 57, 53), ((BitmapDrawable) v(R.id.mFrameIv).getBackground()).getBitmap().getPixel(0, 0));
        View m = v(R.id.iv_mov);
        // Dragging from (5, 5) to (35, 25) moves the layer by translation, so translationX becomes
        // 30.
        touch(m, MotionEvent.ACTION_DOWN, 5, 5);
        touch(m, MotionEvent.ACTION_MOVE, 35, 25);
        assertEquals(30f, m.getTranslationX(), 0);
    }

    @Test
    public void frameStripGridFoldAndBackKey() {
        // Opens the frame strip; tapping row 1 sets both frame and mask to 1 and rebuilds the
        // background as a new bitmap.
        click(R.id.img_frame, 1);
        Bitmap before = bmp(R.id.imageview_filter);
        tapItem(1);
        assertEquals(1, Const.frame);
        assertEquals(1, Const.mask);
        assertNotSame(before, bmp(R.id.imageview_filter));
        // The arrow unfolds the strip into a 3-column grid shown in rel_addRec; picking a cell
        // folds it back to a plain list and hides the holder.
        click(R.id.img_arrow, 1);
        assertEquals(3, ((GridLayoutManager) ((RecyclerView) v(R.id.rec)).getLayoutManager()).getSpanCount());
        assertEquals(View.VISIBLE, v(R.id.rel_addRec).getVisibility());
        // In the 3-column grid, child 2 is the last cell of the first row, so the pick sets mask
        // 2.
        tapItem(2);
        assertEquals(2, Const.mask);
        assertEquals(View.GONE, v(R.id.rel_addRec).getVisibility());
        assertFalse(((RecyclerView) v(R.id.rec)).getLayoutManager() instanceof GridLayoutManager);
        click(R.id.img_arrow, 1);
        // While the grid is open, back closes it and returns false without finishing; a volume key
        // changes nothing; only a back with nothing open is handled and finishes the editor.
        assertFalse(back());
        assertEquals(View.GONE, v(R.id.rel_addRec).getVisibility());
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(a.isFinishing());
        assertTrue(back());
        assertTrue(a.isFinishing());
    }

    @Test
    public void recreatedEditorStillHasAppImage() {
        // A second editor is created and recreated while the one from setup shares the same App
        // bitmap, which must not be recycled by that cycle.
        Robolectric.buildActivity(SelectedImageActivity.class).setup().recreate();
        assertFalse(app.getImage().isRecycled());
    }

    @Test
    public void opacityBarShowsValueAndBlursWithIt() {
        // Progress 0 is shown as "0" and means no blur; pixel (0, 140) of the 300-wide background
        // maps back to source row 9, the last red row, so it stays plain red.
        click(R.id.img_opacity, 1);
        ((SeekBar) v(R.id.My_seek)).setProgress(0);
        assertEquals("0", ((TextView) v(R.id.txt_progress)).getText().toString());
        assertEquals(Color.RED, bmp(R.id.imageview_filter).getPixel(0, 140));
    }

    @Test
    public void toolsRotateWrapAndMirrorSwapsAxesAtQuarterTurn() {
        click(R.id.img_tools, 1);
        // Five right turns read 90 rather than 450, and the turn is applied as the view's
        // rotation.
        click(R.id.img_rightRotate, 5);
        assertEquals(90f, v(R.id.iv_mov).getRotation(), 0);
        // At a quarter turn the top-bottom mirror flips the bitmap along x, so red moves from x
        // 0–9 to x 10–19 and (19, 0) turns red.
        click(R.id.img_mirror_top_bottom, 1);
        assertEquals(Color.RED, bmp(R.id.iv_mov).getPixel(19, 0));
        // Six left turns from 90 (90 - 540 = -450) read as -90.
        click(R.id.img_leftRoutate, 6);
        assertEquals(-90f, v(R.id.iv_mov).getRotation(), 0);
        // The last checks sample the bottom-left corner (0, 19) and the top-right corner (19, 0)
        // to see where each mirror leaves the red block under the current turn.
        click(R.id.img_leftRoutate, 3);
        click(R.id.img_mirror_top_bottom, 1);
        assertEquals(Color.RED, bmp(R.id.iv_mov).getPixel(0, 19));
        click(R.id.img_mirror_left_right, 1);
        assertEquals(Color.RED, bmp(R.id.iv_mov).getPixel(19, 0));
    }

    /**
     * Encodes a plain w x h bitmap as PNG and registers it under a content URI on the shadow
     * resolver, so the activity can read it as a picked image; putting the width in the URI keeps
     * the two picks separate.
     */
    Intent pick(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, o);
        Uri u = Uri.parse("content://media/" + w);
        shadowOf(a.getContentResolver()).registerInputStream(u, new ByteArrayInputStream(o.toByteArray()));
        return new Intent().setData(u);
    }

    @Test
    public void backgroundTabPicksPersonAndBackground() {
        ShadowActivity s = shadowOf(a);
        click(R.id.img_background, 1);
        click(R.id.img_personChange, 1);
        Intent in = s.getNextStartedActivityForResult().intent;
        // A cancelled result must leave the App image untouched.
        s.receiveResult(in, Activity.RESULT_CANCELED, null);
        assertSame(img, app.getImage());
        // An 80x40 pick ends up 200 tall in App and becomes the movable layer, while the
        // background still comes from the first image, red at its corner.
        s.receiveResult(in, Activity.RESULT_OK, pick(80, 40, Color.GREEN));
        assertEquals(200, app.getImage().getHeight());
        assertSame(app.getImage(), bmp(R.id.iv_mov));
        assertEquals(Color.RED, bmp(R.id.imageview_filter).getPixel(0, 0));
        click(R.id.img_backgroundChange, 1);
        // A background pick replaces only the lower layer: a uniform yellow image turns its corner
        // yellow, while the mask still clears the centre.
        s.receiveResult(s.getNextStartedActivityForResult().intent, Activity.RESULT_OK, pick(60, 60, Color.YELLOW));
        assertEquals(Color.YELLOW, bmp(R.id.imageview_filter).getPixel(0, 0));
        assertEquals(0, Color.alpha(bmp(R.id.imageview_filter).getPixel(150, 150)));
    }
}
