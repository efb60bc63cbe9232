/*
 * Static bitmap and string helpers: an MD5 hex digest, writing a bitmap to a file, centre-cropping
 * to a square, rotating, and resizing. Resizing delegates to Const's filtered scaler, so the crop
 * helper and Const share one scaling path. Const.captureImage writes its screenshots through
 * saveImage.
 */
package com.dalvania.picefect.test;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.dalvania.picefect.model.Const;

import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Util {

    /**
     * Hex MD5 of the text.
     */
    public static String md5(String text) {
        try {
            // MD5 and UTF-8 are both required on every Java platform, so the catch only satisfies
            // the checked exceptions; UnsupportedEncodingException is an IOException, which is why
            // IOException is caught.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            // Masking with 0xFF turns each signed byte into 0 to 255 so that %02x prints two
            // digits; for example, byte -1 gives ff and 10 gives 0a, and the 16-byte digest gives
            // 32 characters.
            for (byte b : digest)
                hex.append(String.format("%02x", b & 0xFF));
            return hex.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes the bitmap to path; a null format means JPEG.
     */
    public static void saveImage(Bitmap bitmap, String path, int quality, Bitmap.CompressFormat format) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            // Quality runs from 0 to 100 and is ignored by lossless PNG.
            bitmap.compress(format == null ? Bitmap.CompressFormat.JPEG : format, quality, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The centred square of the bitmap, scaled to size x size.
     */
    public static Bitmap resizeAndCenterCropBitmap(Bitmap bitmap, int size) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The offsets split the extra length of the longer side evenly; a 40x20 bitmap gives a
        // side of 20 and an origin of (10, 0), keeping columns 10 to 29.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        return resizeBitmap(square, size, size);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // With a rotation matrix, createBitmap sizes the output to the rotated bounds, so a
        // 90-degree turn of a 40x20 bitmap gives 20x40; the true flag filters the result.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return Const.getResizedBitmap(bitmap, width, height);
    }
}
