/*
 * Start screen of the editor. It takes a photo from the camera or the gallery, turns it into a
 * bitmap stored in App, and opens Activity_crop. Each source sits behind a permission check; when
 * a request is pending, onRequestPermissionsResult replays the matching button click once
 * permission is granted. The camera writes temp.jpg in external storage, and onActivityResult
 * reads that file back, corrects it for EXIF rotation and scales it to 400 px wide. Pressing back
 * shows a CustomBaseDialog with a randomly chosen entrance animation, and an Exit_me extra closes
 * this screen as it starts.
 */
package com.dalvania.picefect.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dalvania.picefect.R;
import com.dalvania.picefect.dialog.CustomBaseDialog;
import com.dalvania.picefect.model.App;
import com.dalvania.picefect.model.Const;
import com.flyco.animation.BaseAnimatorSet;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class Activity_main extends AppCompatActivity implements View.OnClickListener {
    File imageFile;
    private ImageView img_share, img_camera, img_galery;

    private BaseAnimatorSet mBasIn;
    private boolean in;
    /**
     * The same codes serve startActivityForResult and the permission request, so both callbacks
     * can tell the camera from the gallery.
     */
    protected static final int REQUEST_CAMERA = 111;
    protected static final int SELECT_FILE = 222;
    private Bitmap m_bitmap1;
    private App mGlobal;
    /**
     * Created in progress(); both result paths dismiss it only when it is showing.
     */
    private ProgressDialog pd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); // Adjust when soft keyboard

        setContentView(R.layout.activity_main);
        Bundle extras = getIntent().getExtras();
        // The network dialog's no button sends Exit_me. Calling finish() here does not stop
        // onCreate, which still runs to its end.
        if (extras != null) {
            boolean isFinish = extras.getBoolean("Exit_me");
            if (isFinish) {
                finish();
            }
        }

        mGlobal = (App) getApplication();
        img_galery = findViewById(R.id.galery);
        img_camera = findViewById(R.id.camera);
        img_share = findViewById(R.id.img_shareApp);

        img_share.setOnClickListener(this);

        img_galery.setOnClickListener(this);
        img_camera.setOnClickListener(this);

        TextView txt_toolpar = findViewById(R.id.txt_title_toolbar);
        txt_toolpar.setText(getString(R.string.app_nameByVersion) + " " + Const.getversionApp(this));

        App.ADGoolge(this, App.typeAdGoogle.smartBanner); //Show AddMod


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stays 0 unless the EXIF read below succeeds with a rotated orientation.
        int degree = 0;

        // Both sources end in the crop screen, which reads the bitmap back from App.
        Intent myIntent1 = new Intent(this, Activity_crop.class);
        if (resultCode == RESULT_OK) {
            // Shown for both sources, though the gallery path dismisses it straight away.
            progress();
            if (requestCode == REQUEST_CAMERA) {

                // Falls back to the storage directory itself when temp.jpg is missing
                imageFile = new File(Environment.getExternalStorageDirectory().toString());
                for (File temp : imageFile.listFiles()) {
                    if (temp.getName().equals("temp.jpg")) {
                        imageFile = temp;
                        break;
                    }
                }

                try {
                    try {
                        ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                        // EXIF orientation mapped to a clockwise rotation. Any other value,
                        // including the default ORIENTATION_NORMAL, means no rotation.
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                degree = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                degree = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                degree = 270;
                                break;
                            default:
                                degree = 0;
                                break;
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // The file is decoded even when the EXIF read failed; degree is then 0 and the
                    // image is used as stored.
                    m_bitmap1 = BitmapFactory.decodeFile(imageFile.getAbsolutePath());

                    int dstWidth = 400;

                    // Width is fixed at 400 and height keeps the aspect ratio. For example, a 4000
                    // x 3000 photo gives a scale of 0.1 and a 400 x 300 bitmap.
                    double scale = dstWidth / (double) m_bitmap1.getWidth();

                    int dstHeight = (int) (m_bitmap1.getHeight() * scale);
                    m_bitmap1 = Bitmap.createScaledBitmap(m_bitmap1, dstWidth, dstHeight,
                            true);

                    // Rotation runs after scaling, so it works on the smaller bitmap; a 90-degree
                    // turn of the 400 x 300 example yields 300 x 400.
                    Matrix matrix = new Matrix();
                    matrix.postRotate(degree);

                    Bitmap scaledBitmap = Bitmap.createBitmap(m_bitmap1, 0, 0, m_bitmap1.getWidth(), m_bitmap1.getHeight(),
                            matrix, true);
                    mGlobal.setImage(scaledBitmap);

                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    startActivity(myIntent1);
                    return;

                } catch (Exception e) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG)
                            .show();
                    return;
                }


            } else if (requestCode == SELECT_FILE) {
                try {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    Uri selectedImageUri = data.getData();
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                    bitmap = Const.getResizedBitmap(bitmap);
                    mGlobal.setImage(bitmap);
                    // Concatenating a null bitmap produces the string "null", so the crop screen
                    // opens only when App now holds a bitmap.
                    String res = mGlobal.getImage() + "";
                    if (!res.equals("null")) {
                        startActivity(myIntent1);
                    }
                } catch (Exception ex) {
                    Log.d("kkkk", String.valueOf(ex.getMessage()));
                    Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                }
                return;
            }
        } else if (resultCode == RESULT_CANCELED) {
            return;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is checked, and any request code other than REQUEST_CAMERA replays
        // the gallery button.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == REQUEST_CAMERA) {
                // performClick runs onClick again, which now passes the permission check and
                // launches the camera or the picker.
                img_camera.performClick();
            } else {
                img_galery.performClick();
            }
        }

    }

    /**
     * Returns true when the permissions are already held, or on devices below Android M, where
     * they are granted at install. Otherwise it starts a request using state as its code and
     * returns false, and the caller waits for onRequestPermissionsResult.
     */
    public boolean isStoragePermissionGranted(int state) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Const.hasPermissions(this, Const.PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, Const.PERMISSIONS, state);

                return false;

            }
            return true;

        } else {
            return true;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                break;
            case KeyEvent.KEYCODE_BACK:
                GetAnimation();
                break;
            case KeyEvent.KEYCODE_SEARCH:
                break;
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void GetAnimation() {
        in = true;
        CustomBaseDialog dialog = new CustomBaseDialog(this);

        // Const.getArray(in) supplies animation classes, and their simple names are collected only
        // to size the random range.
        final Class[] arrayIn = Const.getArray(in);
        ArrayList<String> clsName = new ArrayList<>();
        for (Class anArrayIn : arrayIn) {
            clsName.add(anArrayIn.getSimpleName());
        }

        Random rand = new Random();
        // nextInt(n) picks from 0 to n - 1, so with n = size - 1 the index runs from 0 to size -
        // 2.
        int int_random = rand.nextInt(clsName.size() - 1);

        if (in) {
            try {
                // Reflection needs a public no-argument constructor. If it fails, mBasIn keeps its
                // previous value, which is null on the first press.
                setBasIn((BaseAnimatorSet) arrayIn[int_random].newInstance());
            } catch (InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // The chosen animator set becomes the dialog's show animation.
        dialog.showAnim(mBasIn).show();

    }

    public void setBasIn(BaseAnimatorSet mBasIn) {
        try {
            this.mBasIn = mBasIn;
        } catch (Exception ignored) {
        }

    }

    /**
     * Each call creates a new dialog and overwrites pd. The custom layout with the wait text
     * replaces the default content after the dialog is shown.
     */
    public void progress() {
        pd = new ProgressDialog(this);
        View view = getLayoutInflater().inflate(R.layout.progress, null);
        TextView ttx = view.findViewById(R.id.txt_progress);
        ttx.setText(getString(R.string.str_wait));
        pd.show();
        pd.setContentView(view);
    }

    @Override
    protected void onDestroy() {
        try {
            // Only the camera path sets m_bitmap1; when it is still null this call throws and the
            // catch prints the trace.
            m_bitmap1.recycle();
            m_bitmap1 = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Bounce plays on every clicked view, including clicks replayed after a permission is
        // granted.
        YoYo.with(Techniques.Bounce)
                .playOn(v);
        switch (v.getId()) {
            case R.id.img_shareApp:

                try {
                    intent = new Intent(Intent.ACTION_SEND);
                    // Builds a store link from this app's package name and shares it as plain text
                    // through a chooser.
                    String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    intent.setType("text/plain");
                    startActivity(Intent.createChooser(intent, "Share : PicEffect"));
                } catch (Exception e) {

                }
                break;

            case R.id.camera:
                if (isStoragePermissionGranted(REQUEST_CAMERA)) {
                    Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // A FileProvider URI with the app's provider authority lets the camera write
                    // temp.jpg, the same file onActivityResult looks for.
                    intent1.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(this, "com.dalvania.picefect.provider", new File(Environment
                                    .getExternalStorageDirectory(), "temp.jpg")));
                    startActivityForResult(intent1, REQUEST_CAMERA);
                }
                break;
            case R.id.galery:

                if (isStoragePermissionGranted(SELECT_FILE)) {
                    // Picks from external image media; the SELECT_FILE branch reads the data URI
                    // of the result.
                    Intent intent2 = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent2.setType("image/*");

                    startActivityForResult(Intent.createChooser(intent2, "Select File"),
                            SELECT_FILE);
                }
                break;

        }

    }
}
