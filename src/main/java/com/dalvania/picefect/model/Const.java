/*
 * Works as a process-wide holder that the editor screens read and write directly. The drawable
 * arrays are kept parallel by index, and the static mask and frame fields record the current
 * choice for every caller in the process. The bitmap helpers scale with filtering, and the
 * 400-wide overload only computes a proportional height before delegating. captureImage and
 * ShareBackGround form a pair: the first renders a laid-out view into a JPEG under external
 * storage and returns the file, and the second sends that file through a FileProvider content URI.
 */
package com.dalvania.picefect.model;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.dalvania.picefect.R;
import com.dalvania.picefect.test.Util;
import com.flyco.animation.FadeEnter;
import com.flyco.animation.SlideTopEnter;
import com.flyco.animation.ZoomInEnter;

import java.io.File;

/**
 * Shared constants and helpers: the editor's frame, mask and sticker drawables, the text fonts,
 * permissions, store links, and saving and sharing the edited picture.
 */
public class Const {

    /**
     * Groups the runtime permissions so the array can be passed straight to the varargs of
     * hasPermissions.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Entry i of iconImages is the strip icon for maskImages[i] with frameImages[i].
     */
    public static int[] maskImages = {R.drawable.mask_1, R.drawable.mask_2, R.drawable.mask_3};
    public static int[] frameImages = {R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3};
    public static int[] iconImages = {R.drawable.icon_frame_1, R.drawable.icon_frame_2, R.drawable.icon_frame_3};
    /**
     * Sticker drawables; the tests compare the shown sticker against these by index.
     */
    public static int[] iconword = {R.drawable.word_1, R.drawable.word_2, R.drawable.word_3};
    /**
     * These are the indices of the current choice into maskImages and frameImages, and both start
     * at 0; the arrays hold three entries, so valid values are 0 to 2.
     */
    public static int mask = 0;
    public static int frame = 0;

    /**
     * Font files, the same names under assets/font_en and assets/font_fa.
     */
    public static String[] style = {"1.ttf", "2.ttf"};

    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=";

    /**
     * Looks up the app's own package, so versionName comes from the build; if the lookup fails,
     * the method returns an empty string instead of null.
     */
    public static String getversionApp(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Width 400, height kept in proportion.
     */
    public static Bitmap getResizedBitmap(Bitmap bm) {
        int dstWidth = 400;
        // The division is done in double so integer division cannot truncate; for example, a
        // 1000x750 bitmap gives a scale of 0.4 and a height of 300.
        double scale = dstWidth / (double) bm.getWidth();
        return getResizedBitmap(bm, dstWidth, (int) (bm.getHeight() * scale));
    }

    public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        // The true flag turns on bilinear filtering, which gives smoother results when shrinking.
        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
    }

    /**
     * Returns true only when every listed permission is granted, stopping at the first one that is
     * not; with no arguments it returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /**
     * The dialog's entrance animations; the caller asks for these alone.
     */
    public static Class[] getArray(boolean in) {
        return new Class[]{FadeEnter.class, ZoomInEnter.class, SlideTopEnter.class};
    }

    /**
     * Uses the application context from App, so no caller context is needed; a null active network
     * counts as offline.
     */
    public static boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Opens the store page of this app itself, through the same path that goToProgram uses for
     * other apps.
     */
    public static void Rate(Activity activity) {
        openStore(activity, activity.getPackageName());
    }

    /**
     * Starts the app when it is installed, else opens its store page.
     */
    public static void goToProgram(Context context, String pkg) {
        if (cls_isAppInstalled.isAppInstalled(context, pkg))
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(pkg));
        else
            openStore(context, pkg);
    }

    /**
     * First tries the market scheme, which an installed store app handles; when no activity can
     * take it, falls back to the store's web page in a browser.
     */
    private static void openStore(Context context, String pkg) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_LINK + pkg)));
        }
    }

    /**
     * Draws the view into a bitmap and writes it as a JPEG under PicEffect on external storage.
     */
    public static File captureImage(Context context, View view) {
        // The bitmap matches the view's current laid-out size, so the view must already be
        // measured; a view with zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // view.draw paints the view and all of its children, with their current positions, onto
        // the new bitmap.
        view.draw(new Canvas(bitmap));
        File dir = new File(Environment.getExternalStorageDirectory(), "PicEffect");
        dir.mkdirs();
        // The current time in milliseconds keeps each saved name distinct.
        File file = new File(dir, "PicEffect_" + System.currentTimeMillis() + ".jpg");
        // Passes quality 100 and a null format, which saveImage treats as JPEG, matching the .jpg
        // name.
        Util.saveImage(bitmap, file.getPath(), 100, null);
        return file;
    }

    public static void ShareBackGround(Activity activity, File file) {
        // The authority must match the FileProvider declared for the app, and the file must lie
        // under one of its configured paths; otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, "com.dalvania.picefect.provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Gives the receiving app temporary read access to the content URI; without this grant it
        // could not open the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share : PicEffect"));
    }
}
