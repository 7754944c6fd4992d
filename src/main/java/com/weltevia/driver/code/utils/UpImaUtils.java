/*
 * Face upload picture helpers: compressImage shrinks the JPEG size by lowering quality, and the
 * other methods forward to PhotoUtils so this flow names, saves and deletes files like the rest.
 */
package com.weltevia.driver.code.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Picture steps of the face upload. Saving, naming and deleting are those of PhotoUtils.
 */
public class UpImaUtils {

    /**
     * 204,800 bytes, measured on the JPEG data, not on the bitmap in memory.
     */
    private static final int MAX_BYTES = 200 * 1024;

    /**
     * Re-encodes the bitmap as JPEG, stepping the quality down by 10 (to a floor of 10) until it is
     * at most 200 KB, and returns the decoded result.
     */
    public static Bitmap compressImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // E.g. 600 KB at 100, 350 KB at 90, 190 KB at 80 stops at 80; at quality 10 the loop ends
        // even if still over the limit, after at most nine re-encodes.
        while (out.size() > MAX_BYTES && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        // The decoded bitmap keeps the original width and height; only JPEG detail is lost.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static String saveBitmapToFile(Context context, Bitmap bitmap, String fileName) {
        return PhotoUtils.saveBitmapToFile(context, bitmap, fileName);
    }

    public static String getNetTimeC() {
        return PhotoUtils.getNetTimeC();
    }

    public static void deleteDirWihtFile(File file) {
        PhotoUtils.deleteDirWihtFile(file);
    }
}
