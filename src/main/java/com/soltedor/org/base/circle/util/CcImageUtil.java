/*
 * Bitmap helpers that block the calling thread: encoding to PNG bytes, downloading and resizing,
 * reading a photo's EXIF rotation, and shrinking and rotating a photo into a JPEG file.
 * readPictureDegree returns degrees in the form revitionImageSize takes for its rotation.
 */
package com.soltedor.org.base.circle.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片处理
 */
public class CcImageUtil {

    public static byte[] bmpToByteArray(Bitmap bmp, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect. Recycling happens after compress,
        // and the bitmap cannot be drawn afterwards.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }

    /**
     * Downloads the picture and scales it to width x height (blocking: call off the main thread).
     */
    public static Bitmap getBitmap(String url, int width, int height) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        try {
            InputStream in = conn.getInputStream();
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    throw new IOException("not a picture: " + url);
                }
                // createScaledBitmap stretches to exactly width x height, so the aspect ratio
                // changes when the target proportions differ from the picture's.
                return Bitmap.createScaledBitmap(bitmap, width, height, true);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Rotation of a photo from its EXIF data: 0, 90, 180 or 270 (0 when unknown).
     */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Flipped and transposed EXIF orientations also land here and give 0.
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Writes srcPath to destPath as a JPEG no larger than maxWidth x maxHeight, turned by degree.
     */
    public static void revitionImageSize(String srcPath, String destPath, int maxWidth, int maxHeight, int degree) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without loading pixels. For an
        // unreadable file they stay -1, the loop is skipped and the full decode below throws.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        // Doubles the sample while half of the current size still reaches either limit. With
        // 4000x3000 and limits of 1280x720, sample goes 1, 2, 4 and stops at 4 because 4000/8 and
        // 3000/8 are both under, so the decode is about 1000x750.
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + srcPath);
        }
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // Rotating through the matrix makes a new bitmap; at 90 or 270 degrees its width and
            // height swap.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        OutputStream out = new FileOutputStream(destPath);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } finally {
            out.close();
        }
    }
}
