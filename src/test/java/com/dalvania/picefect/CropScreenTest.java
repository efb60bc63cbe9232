/*
 * Robolectric tests of the crop screen that check rotation and cropping by pixel colour. A 40x20
 * bitmap, red in its left quarter and blue elsewhere, is put into App before the activity starts.
 * The turn buttons change Activity_crop's static angle, and cutting stores the result back in App
 * before moving to the editor. Some results appear in App before the cut button is pressed, and
 * the tests check those too.
 */
package com.dalvania.picefect;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dalvania.picefect.activity.Activity_crop;
import com.dalvania.picefect.model.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CropScreenTest {
    App app;
    Activity_crop a;

    @Before
    public void open() {
        // The angle is reset first because it is static and keeps its value between tests in one
        // JVM, so an earlier turn would otherwise rotate this image.
        ReflectionHelpers.setStaticField(Activity_crop.class, "angle", 0);
        app = (App) RuntimeEnvironment.getApplication();
        Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        // Columns 0 to 9 are red and 10 to 39 are blue, so a clockwise quarter turn moves the red
        // band into rows 0 to 9.
        for (int x = 0; x < 10; x++) for (int y = 0; y < 20; y++) b.setPixel(x, y, Color.RED);
        app.setImage(b);
        a = Robolectric.buildActivity(Activity_crop.class).setup().get();
    }

    void tap(int id, int n) {
        for (int i = 0; i < n; i++) a.findViewById(id).performClick();
    }

    @Test
    public void turnRightThenCutGivesTurnedImageAndOpensEditor() {
        assertEquals(40, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.cropImageView)).getDrawable()).getBitmap().getWidth());
        tap(R.id.img_right, 1);
        tap(R.id.img_cutter, 1);
        Bitmap c = app.getImage();
        // A quarter turn swaps the sides, so 40x20 becomes 20x40; the samples at y 3 and y 30 fall
        // in the red top band and the blue area below it.
        assertEquals(20, c.getWidth());
        assertEquals(40, c.getHeight());
        assertEquals(Color.RED, c.getPixel(10, 3));
        assertEquals(Color.BLUE, c.getPixel(10, 30));
        assertEquals(SelectedImageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // After starting the editor, the crop screen finishes itself.
        assertTrue(a.isFinishing());
    }

    @Test
    public void turnsWrapAndDraggedWindowIsCut() {
        // The angle stays within one turn: five lefts (-450) read as -90, and six rights from
        // there (-90 + 540 = 450) read as 90.
        tap(R.id.img_left, 5);
        assertEquals(-90, (int) ReflectionHelpers.getStaticField(Activity_crop.class, "angle"));
        tap(R.id.img_right, 6);
        assertEquals(90, (int) ReflectionHelpers.getStaticField(Activity_crop.class, "angle"));
        View v = a.findViewById(R.id.cropImageView);
        Matrix m = ((ImageView) v).getImageMatrix();
        // Holds the drag corners (0, 0) and (8, 10) in image coordinates, mapped through the image
        // matrix to view coordinates so the touches land on those image pixels.
        float[] p = {0, 0, 8, 10};
        m.mapPoints(p);
        // A down followed by an up, with no move events, marks the window; App already holds an
        // 8-wide image after the up, before cut is pressed.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p[2], p[3], 0));
        assertEquals(8, app.getImage().getWidth());
        tap(R.id.img_cutter, 1);
        assertEquals(10, app.getImage().getHeight());
        // With the net turn at 90 the image is 20x40 with red rows 0 to 9, so an 8x10 window from
        // the origin is entirely red, and (4, 4) lies inside it.
        assertEquals(Color.RED, app.getImage().getPixel(4, 4));
    }
}
