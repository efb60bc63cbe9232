/* Stand-in for Android-Image-Cropper's CropImageView: shows a bitmap turned by whole degrees and
   cuts it to a crop window that is set in code or by dragging across the view. */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Extends ImageView here, while the library's CropImageView is a FrameLayout holding its own image
 * and overlay views.
 */
public class CropImageView extends ImageView {

    private Bitmap mSource;
    private Bitmap mRotated;
    private int mDegrees;
    /** Crop window in mRotated's pixels; null means the whole image. */
    private Rect mCropRect;
    private OnCropImageCompleteListener mListener;
    private float mDownX, mDownY;

    public CropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        mSource = bm;
        updateImage();
    }

    public void setRotatedDegrees(int degrees) {
        mDegrees = degrees;
        updateImage();
    }

    private void updateImage() {
        mCropRect = null;
        mRotated = null;
        if (mSource != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(mDegrees);
            mRotated = Bitmap.createBitmap(mSource, 0, 0, mSource.getWidth(), mSource.getHeight(), matrix, true);
        }
        super.setImageBitmap(mRotated);
    }

    public void setCropRect(Rect rect) {
        if (mRotated == null || rect == null) {
            mCropRect = null;
            return;
        }
        Rect clipped = new Rect(rect);
        if (clipped.intersect(0, 0, mRotated.getWidth(), mRotated.getHeight())) {
            mCropRect = clipped;
        }
    }

    public Bitmap getCroppedImage() {
        if (mRotated == null) {
            return null;
        }
        Rect r = mCropRect != null ? mCropRect : new Rect(0, 0, mRotated.getWidth(), mRotated.getHeight());
        Bitmap cropped = Bitmap.createBitmap(mRotated, r.left, r.top, r.width(), r.height());
        if (cropped == mRotated) {
            // createBitmap hands back the same immutable bitmap for the full area.
            Bitmap.Config config = mRotated.getConfig() != null ? mRotated.getConfig() : Bitmap.Config.ARGB_8888;
            cropped = mRotated.copy(config, false);
        }
        return cropped;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRotated == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
        } else if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            Matrix inverse = new Matrix();
            if (getImageMatrix().invert(inverse)) {
                float[] pts = {mDownX, mDownY, event.getX(), event.getY()};
                inverse.mapPoints(pts);
                Rect rect = new Rect(Math.round(Math.min(pts[0], pts[2])), Math.round(Math.min(pts[1], pts[3])),
                        Math.round(Math.max(pts[0], pts[2])), Math.round(Math.max(pts[1], pts[3])));
                setCropRect(rect);
            }
            if (action == MotionEvent.ACTION_UP && mListener != null) {
                // Called on every finger lift with an empty result, while the library calls it
                // only after an asynchronous crop finishes.
                mListener.onCropImageComplete(this, new CropResult());
            }
        }
        return true;
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /**
     * Carries no data, unlike the library's result with its bitmap, URI and crop details.
     */
    public static class CropResult {
    }

    public enum Guidelines {
        /**
         * Only ON exists here; the library also defines OFF and ON_TOUCH.
         */
        ON
    }
}
