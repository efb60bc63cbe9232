/*
 * Crop screen for the image held in App. It loads that bitmap into a CropImageView and lets the
 * user rotate it in 90-degree steps. The cutter button writes the cropped result back into App and
 * opens SelectedImageActivity. App's getImage and setImage are the only channel for the bitmap in
 * and out, so the previous screen must store one before starting this activity.
 */
package com.dalvania.picefect.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.dalvania.picefect.R;
import com.dalvania.picefect.SelectedImageActivity;
import com.dalvania.picefect.model.App;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

public class Activity_crop extends AppCompatActivity {
    private ImageView img_cutter;
    private CropImageView cropImageView;
    private Bitmap bitmap;
    private App mGlobal;
    /**
     * Set back to 0 in onCreate, because each crop screen shows its image unturned.
     */
    private static int angle = 0;
    private CropImageOptions mOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_activity);
        mGlobal  = (App) getApplication();
        bitmap = mGlobal.getImage();
        // These fresh options carry the library's defaults, and the cutter handler reads their
        // initial rectangle and rotation.
        mOptions = new CropImageOptions();
        angle = 0;

        cropImageView = findViewById(R.id.cropImageView);
        img_cutter = findViewById(R.id.img_cutter);
        ImageView img_right = findViewById(R.id.img_right);
        ImageView img_left = findViewById(R.id.img_left);
        img_right.setOnClickListener(new click());
        img_left.setOnClickListener(new click());

        cropImageView.setImageBitmap(bitmap);
        img_cutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rectangle is applied only when the options carry one, and a rotation below
                // zero counts as unset.
                if (mOptions.initialCropWindowRectangle != null) {
                    cropImageView.setCropRect(mOptions.initialCropWindowRectangle);
                }
                if (mOptions.initialRotation > -1) {
                    cropImageView.setRotatedDegrees(mOptions.initialRotation);
                }
                mOptions.guidelines = CropImageView.Guidelines.ON;
                Bitmap bitmap = cropImageView.getCroppedImage();
                mGlobal.setImage(bitmap);

                Intent myIntent1 = new Intent(Activity_crop.this, SelectedImageActivity.class);
                Activity_crop.this.startActivity(myIntent1);
                // Finishing here removes the crop screen, so pressing back from
                // SelectedImageActivity skips it.
                finish();
            }
        });
        // Also stores the cropped bitmap when the view reports that a crop operation has
        // completed.
        cropImageView.setOnCropImageCompleteListener(new CropImageView.OnCropImageCompleteListener() {
            @Override
            public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
                Bitmap bitmap = cropImageView.getCroppedImage();
                mGlobal.setImage(bitmap);

            }
        });
    }

    /**
     * Rotation accumulates in the static angle, and each press sends the new total to the view.
     */
    private class click implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_left:
                    // Going left from -360 gives -450, which is below -360, so angle restarts at 0
                    // and becomes -90. The right branch does the same in the positive direction:
                    // 360 becomes 450 and then 90.
                    angle = angle - 90;
                    if (angle < -360) {
                        angle = 0;
                        angle = angle - 90;
                    }
                    cropImageView.setRotatedDegrees(angle);
                    break;
                case R.id.img_right:
                    angle = angle + 90;
                    if (angle > 360) {
                        angle = 0;
                        angle = angle + 90;
                    }
                    cropImageView.setRotatedDegrees(angle);
                    break;
            }

        }
    }
}
