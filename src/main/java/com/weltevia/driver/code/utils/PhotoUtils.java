/*
 * Bitmap steps meant to be chained: the degree from readPictureDegree feeds rotaingImageView, the
 * upright picture goes through dealBitmapWidth for scaling and the address stamp, and
 * saveBitmapToFile writes the result under a name from getNetTimeC. Only dealBitmapWidth and
 * drawBitmapAddress can hand back the very bitmap they were given, when it is no wider than the
 * screen and the address is empty. deleteDirWihtFile removes the cached files afterwards.
 */
package com.weltevia.driver.code.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Photo steps shared by the upload screens: read the camera's rotation, turn the picture upright,
 * stamp the located address on it, and save it as a JPEG in the app's cache.
 */
public class PhotoUtils {

    /**
     * Degrees (0, 90, 180 or 270) that the picture at path must be turned to stand upright, read
     * from its EXIF orientation. 0 when the file has no such tag or cannot be read.
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Flipped or transposed orientations, and a missing tag (read as ORIENTATION_NORMAL),
            // all fall to 0, so only plain rotations are undone.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Returns the bitmap turned clockwise by angle degrees (negative turns it anticlockwise).
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // createBitmap moves the rotated bounds back into view, so a 90 degree turn of a 4000x3000
        // picture gives a 3000x4000 one.
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * A file name from the current time to the millisecond, e.g. "20240518093015123".
     */
    public static String getNetTimeC() {
        // Seventeen digits, year through milliseconds; two calls in the same millisecond give the
        // same name, and saveBitmapToFile would then write over the first file.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
    }

    /**
     * Writes the bitmap as a full-quality JPEG named fileName + ".jpg" into the app's external cache
     * folder (the internal cache when there is none) and returns its absolute path. A failed write
     * throws, so a caller that catches it keeps the path it had.
     */
    public static String saveBitmapToFile(Context context, Bitmap bitmap, String fileName) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        File file = new File(dir, fileName + ".jpg");
        // try-with-resources closes the stream before the path is returned, so the file is
        // complete when the caller uses it.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException("保存图片失败: " + file, e);
        }
        return file.getAbsolutePath();
    }

    /**
     * Scales the picture down to the screen's width (a narrower one keeps its size), then stamps the
     * address on it as drawBitmapAddress does.
     */
    public static Bitmap dealBitmapWidth(Bitmap bitmap, Context context, String address) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        Bitmap scaled = bitmap;
        if (bitmap.getWidth() > screenWidth) {
            // The float cast keeps the ratio from integer division; e.g. 3000x4000 on a 1080 px
            // wide screen scales by 0.36 to 1080x1440.
            int height = Math.round(bitmap.getHeight() * (screenWidth / (float) bitmap.getWidth()));
            scaled = Bitmap.createScaledBitmap(bitmap, screenWidth, height, true);
        }
        return drawBitmapAddress(scaled, context, address);
    }

    /**
     * Returns a copy of the picture with the address written in white on a dark band along its
     * bottom edge, wrapped to the picture's width. An empty address returns the picture as it is.
     */
    public static Bitmap drawBitmapAddress(Bitmap bitmap, Context context, String address) {
        if (TextUtils.isEmpty(address)) {
            return bitmap;
        }
        // Canvas can only draw into a mutable bitmap, so a mutable ARGB_8888 copy is made and the
        // input is left untouched.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        float density = context.getResources().getDisplayMetrics().density;
        // The text follows the picture's size, but never smaller than 12dp.
        float textSize = Math.max(result.getWidth() / 28f, 12 * density);
        // E.g. a 1080 px wide picture at density 3 gives max(38.6, 36) = 38.6 px text and 19 px
        // padding.
        int padding = Math.round(textSize / 2);

        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        // The text area is the width less both paddings (1080 - 38 = 1042 above); the floor of 1
        // keeps StaticLayout's width positive on very narrow pictures.
        int textWidth = Math.max(1, result.getWidth() - padding * 2);
        StaticLayout layout = new StaticLayout(address, textPaint, textWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false);

        // The band is the wrapped text's height plus padding above and below; text taller than the
        // picture makes bandTop negative and the band covers it all.
        int bandTop = result.getHeight() - layout.getHeight() - padding * 2;
        Paint bandPaint = new Paint();
        // Alpha 102 of 255 is 40% black.
        bandPaint.setColor(Color.argb(102, 0, 0, 0));
        canvas.drawRect(0, bandTop, result.getWidth(), result.getHeight(), bandPaint);

        canvas.save();
        // Moves the layout's origin to the band's inner corner; save and restore undo the shift.
        canvas.translate(padding, bandTop + padding);
        layout.draw(canvas);
        canvas.restore();
        return result;
    }

    /**
     * Deletes a file, or a folder with everything in it. A null or missing file is ignored.
     */
    public static void deleteDirWihtFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // Children go first because File.delete cannot remove a folder that still has entries;
            // listFiles gives null on an I/O error, and then only the folder's own delete is
            // tried.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDirWihtFile(child);
                }
            }
        }
        file.delete();
    }
}
