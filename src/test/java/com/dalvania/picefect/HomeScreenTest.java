/*
 * Robolectric tests of the main screen's flows. The camera and gallery buttons ask for
 * Const.PERMISSIONS with codes 111 and 222, and once granted they start a capture intent or a pick
 * chooser. The returned photo is turned by its EXIF orientation and, in these cases, scaled so its
 * long side is 400, then held by App while the crop screen opens. The helpers chain together: home
 * builds a fresh Activity_main, open drives the permission round trip, shot writes the camera file
 * and delivers the result, and redAt checks the size and where the red half landed. Sharing and
 * the back-key exit dialog, with its animation and outbound links, are checked too.
 */
package com.dalvania.picefect;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Canvas;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;

import com.dalvania.picefect.activity.Activity_crop;
import com.dalvania.picefect.activity.Activity_main;
import com.dalvania.picefect.model.App;
import com.dalvania.picefect.model.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Installs RealMedia for every test here so MediaStore.Images.Media.getBitmap decodes the
 * registered stream, which the gallery test needs for its 800x600 size check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeScreenTest.RealMedia.class)
public class HomeScreenTest {
    // real getBitmap: the stock shadow gives 100x100
    @Implements(MediaStore.Images.Media.class)
    public static class RealMedia {
        /**
         * Forwards to the framework method through the Pick reflector instead of returning a
         * shadow result.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri u) {
            return reflector(Pick.class).getBitmap(cr, u);
        }
    }

    @ForType(MediaStore.Images.Media.class)
    interface Pick {
        @Static @Direct Bitmap getBitmap(ContentResolver cr, Uri u);
    }

    /**
     * Cast to App because the tests read the captured or picked image back with getImage.
     */
    App app = (App) RuntimeEnvironment.getApplication();
    Activity_main a;
    ShadowActivity sa;

    private void home() throws Exception {
        // FileProvider caches an old test's storage root
        Field c = FileProvider.class.getDeclaredField("sCache");
        c.setAccessible(true);
        ((Map<?, ?>) c.get(null)).clear();
        // setup runs the create, start and resume steps, so the views exist and clicks work.
        a = Robolectric.buildActivity(Activity_main.class).setup().get();
        sa = shadowOf(a);
    }

    private Intent open(int button, int code) throws Exception {
        home();
        a.findViewById(button).performClick();
        // The click must have requested exactly Const.PERMISSIONS under the given request code.
        ShadowActivity.PermissionsRequest req = sa.getLastRequestedPermission();
        assertEquals(code, req.requestCode);
        assertArrayEquals(Const.PERMISSIONS, req.requestedPermissions);
        // Drains anything started before the grant, so the intent returned below comes only from
        // the permission callback.
        sa.getNextStartedActivity();
        shadowOf(app).grantPermissions(Const.PERMISSIONS);
        // Passes one result of 0 (PERMISSION_GRANTED) per permission; the three zeros assume
        // Const.PERMISSIONS has three entries.
        a.onRequestPermissionsResult(code, Const.PERMISSIONS, new int[]{0, 0, 0});
        return sa.getNextStartedActivity();
    }

    /**
     * Makes a 300x200 picture with the left half red (x 0 to 149) and the right half blue, and
     * writes it as a JPEG to temp.jpg in external storage, the file the capture intent's output
     * URI names. The file is then tagged with the given EXIF orientation. The camera result
     * carries no data, so the activity must read that file itself; the image App holds once the
     * crop screen opens is returned.
     */
    private Bitmap shot(Intent cam, String exif) throws Exception {
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        Canvas c = new Canvas(b);
        c.clipRect(0, 0, 150, 200);
        c.drawColor(Color.RED);
        File f = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        FileOutputStream fo = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.JPEG, 95, fo);
        fo.close();
        ExifInterface e = new ExifInterface(f.getPath());
        e.setAttribute(ExifInterface.TAG_ORIENTATION, exif);
        e.saveAttributes();
        sa.receiveResult(cam, Activity.RESULT_OK, null);
        cropOpened();
        return app.getImage();
    }

    private void cropOpened() {
        // Runs queued main-thread work so decoding and the crop launch happen before the check.
        ShadowLooper.idleMainLooper();
        assertEquals(Activity_crop.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Checks the size, that (x, y) is red and that the point mirrored through the centre, (w-1-x,
     * h-1-y), is blue; callers pick a point in the red half so the mirrored one falls in the blue
     * half.
     */
    private void redAt(Bitmap img, int w, int h, int x, int y) {
        assertEquals(w, img.getWidth());
        assertEquals(h, img.getHeight());
        assertTrue(Color.red(img.getPixel(x, y)) > 200 && Color.blue(img.getPixel(w - 1 - x, h - 1 - y)) > 200);
    }

    @Test
    public void cameraAsksThenCropsTurnedPhoto() throws Exception {
        Intent cam = open(R.id.camera, 111);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
        Uri out = cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.dalvania.picefect.provider", out.getAuthority());
        assertTrue(out.getPath().endsWith("/temp.jpg"));
        // EXIF 6 turns the picture a quarter clockwise, so 300x200 becomes 200x300 with red on
        // top. Scaled by 4/3 that is 266x400 (200·4/3 = 266.7, truncated), so (133, 20) is red and
        // (132, 379) is blue.
        redAt(shot(cam, "6"), 266, 400, 133, 20);
    }

    @Test
    public void grantedCameraTurnsByEachExifValue() throws Exception {
        // Permissions are granted up front, so each click starts the capture intent directly with
        // no request.
        shadowOf(app).grantPermissions(Const.PERMISSIONS);
        home();
        View cam = a.findViewById(R.id.camera);
        cam.performClick();
        // 3 is a half turn, giving 400x266 with red on the right, so (390, 133) is red and (9,
        // 132) is blue.
        redAt(shot(sa.getNextStartedActivity(), "3"), 400, 266, 390, 133);
        cam.performClick();
        // 8 turns a quarter counter-clockwise, which puts red at the bottom.
        redAt(shot(sa.getNextStartedActivity(), "8"), 266, 400, 133, 390);
        cam.performClick();
        // 1 leaves the picture as it is, with red on the left.
        redAt(shot(sa.getNextStartedActivity(), "1"), 400, 266, 10, 133);
    }

    @Test
    public void galleryAsksThenCropsResizedPick() throws Exception {
        // The gallery button starts a chooser whose EXTRA_INTENT is the image pick.
        Intent ch = open(R.id.galery, 222);
        Intent pick = ch.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bo);
        Uri uri = Uri.parse("content://media/7");
        // Serves a blank 800x600 PNG at the content URI; RealMedia lets the activity decode it at
        // that true size.
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bo.toByteArray()));
        // A cancelled pick must start nothing.
        sa.receiveResult(ch, Activity.RESULT_CANCELED, null);
        assertNull(sa.getNextStartedActivity());
        sa.receiveResult(ch, Activity.RESULT_OK, new Intent().setData(uri));
        cropOpened();
        // The 800x600 pick comes back halved to 400x300.
        assertEquals(400, app.getImage().getWidth());
        assertEquals(300, app.getImage().getHeight());
    }

    @Test
    public void shareOffersStoreLink() throws Exception {
        home();
        a.findViewById(R.id.img_shareApp).performClick();
        // Share also goes through a chooser that wraps the SEND intent.
        Intent send = sa.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.dalvania.picefect",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backKeyOpensExitDialog() throws Exception {
        home();
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The dialog is 85% of the screen width, truncated.
        assertEquals((int) (a.getResources().getDisplayMetrics().widthPixels * 0.85f),
                d.getWindow().getAttributes().width);
        View root = (View) d.findViewById(R.id.lin_btn_rate).getParent();
        // Right after show, the entrance animation has begun, so the content is still faded or
        // still above its place.
        assertTrue(root.getAlpha() < 1 || root.getTranslationY() < 0);
        // After one second of looper time the animations have ended: alpha and scale are back at 1
        // and translation at 0.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1f, root.getAlpha() * root.getScaleX(), 0);
        assertEquals(0f, root.getTranslationY(), 0);

        // Registers an installed package with a launcher activity, so that button launches the
        // app; the height button, whose package is not installed, gets a market link instead.
        String belly = "com.dalvania.losebellyfat_pro";
        PackageInfo pi = new PackageInfo();
        pi.packageName = belly;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(pi);
        ComponentName main = new ComponentName(belly, belly + ".Main");
        pm.addActivityIfNotPresent(main);
        pm.addIntentFilterForActivity(main, new IntentFilter(Intent.ACTION_MAIN) {{
            addCategory(Intent.CATEGORY_LAUNCHER);
        }});
        d.findViewById(R.id.img_loseBellyFat).performClick();
        assertEquals(main, sa.getNextStartedActivity().getComponent());
        d.findViewById(R.id.img_increaseHeight).performClick();
        assertEquals("market://details?id=com.dalvania.increas_height", sa.getNextStartedActivity().getDataString());
        // Rate opens the market page for this app and dismisses the dialog.
        d.findViewById(R.id.lin_btn_rate).performClick();
        assertEquals("market://details?id=com.dalvania.picefect", sa.getNextStartedActivity().getDataString());
        assertFalse(d.isShowing());
        d.findViewById(R.id.lin_btn_telegram).performClick();
        assertEquals("tg://resolve?domain=example_channel", sa.getNextStartedActivity().getDataString());
    }
}
