package com.weltevia.driver.code.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picture before upload so that it stays within a size limit given in KB (the callers
 * use 1900).
 */
public class ImageUtil {

    /**
     * Returns a JPEG of the picture at path no larger than maxKb KB, written into the context's
     * cache. A file already within the limit, or one that is no picture, comes back as it is; a
     * null or missing path gives null.
     */
    public static File compressImage(String path, long maxKb, Context context) {
        return compress(path, maxKb, cacheDir(context), null);
    }

    /**
     * As above, with the smaller JPEG named newName + ".jpg".
     */
    public static File compressImage(String path, long maxKb, Context context, String newName) {
        return compress(path, maxKb, cacheDir(context), newName);
    }

    /**
     * As above, with the smaller JPEG written beside the original.
     */
    public static File compressImage(String path, long maxKb) {
        return compress(path, maxKb, null, null);
    }

    private static File cacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    private static File compress(String path, long maxKb, File dir, String newName) {
        if (path == null) {
            return null;
        }
        File source = new File(path);
        if (!source.exists()) {
            return null;
        }
        long maxBytes = maxKb * 1024;
        if (source.length() <= maxBytes) {
            return source;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return source;
        }
        // The JPEG quality steps down by 10 to a floor of 10; if that is still too large the
        // picture is halved in size and the steps start again.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes) {
            if (quality > 10) {
                quality -= 10;
            } else if (bitmap.getWidth() > 1 && bitmap.getHeight() > 1) {
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
                quality = 90;
            } else {
                break;
            }
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }

        String name = newName;
        if (name == null) {
            name = source.getName();
            int dot = name.lastIndexOf('.');
            if (dot > 0) {
                name = name.substring(0, dot);
            }
            name = "compress_" + name;
        }
        File target = new File(dir != null ? dir : source.getParentFile(), name + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(target)) {
            out.writeTo(fos);
        } catch (IOException e) {
            return source;
        }
        return target;
    }
}
