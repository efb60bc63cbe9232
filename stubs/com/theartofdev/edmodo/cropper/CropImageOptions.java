/* Stand-in for Android-Image-Cropper's CropImageOptions: plain holder of the initial crop settings. */
package com.theartofdev.edmodo.cropper;

import android.graphics.Rect;

public class CropImageOptions {

    public Rect initialCropWindowRectangle = null;
    public int initialRotation = -1;
    /**
     * Null by default, unlike the library, which defaults to ON_TOUCH.
     */
    public CropImageView.Guidelines guidelines;
}
