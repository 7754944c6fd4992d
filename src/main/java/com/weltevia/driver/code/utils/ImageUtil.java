/*
 * The three public entry points differ only in the target folder and name, and all go to compress.
 * compress copies small files unchanged and decodes larger ones. A decoded picture goes through
 * shrink, which re-encodes it as JPEG in memory, first lowering the quality and then halving the
 * size until it fits, and the bytes are then written to the target file.
 */
package com.weltevia.driver.code.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blankj.utilcode.util.FileUtils;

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
     * cache. A file already within the limit, or one that is no picture, is copied there as it is.
     * The result is always a copy that the caller may delete, never the original; a null or
     * missing path, or a copy that can't be written, gives null.
     */
    public static File compressImage(String path, long maxKb, Context context) {
        return compress(path, maxKb, cacheDir(context), null);
    }

    /**
     * As above, with the copy named newName and the JPEG's (or the copied file's) extension.
     */
    public static File compressImage(String path, long maxKb, Context context, String newName) {
        return compress(path, maxKb, cacheDir(context), newName);
    }

    /**
     * As above, with the copy written beside the original.
     */
    public static File compressImage(String path, long maxKb) {
        return compress(path, maxKb, null, null);
    }

    /**
     * The external cache is preferred; getExternalCacheDir returns null when shared storage is
     * unavailable, and the internal cache is used then.
     */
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
        // KB to bytes: the callers' 1900 gives 1,945,600 bytes.
        long maxBytes = maxKb * 1024;
        // Only a file over the limit is decoded. A null bitmap means a plain copy, either because
        // the file is small or because it did not decode as a picture.
        Bitmap bitmap = source.length() <= maxBytes ? null : BitmapFactory.decodeFile(path);
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        // A copied file keeps its own extension and a re-encoded one gets .jpg; a name with no
        // dot, or only a leading dot, also gets .jpg.
        String ext = bitmap == null && dot > 0 ? name.substring(dot) : ".jpg";
        if (newName != null) {
            name = newName;
        } else {
            // 'IMG_1.png' becomes 'compress_IMG_1', which is then 'compress_IMG_1.png' when copied
            // or 'compress_IMG_1.jpg' when re-encoded.
            name = "compress_" + (dot > 0 ? name.substring(0, dot) : name);
        }
        File target = new File(dir != null ? dir : source.getParentFile(), name + ext);
        if (bitmap == null) {
            return FileUtils.copy(source, target) ? target : null;
        }
        try (FileOutputStream fos = new FileOutputStream(target)) {
            // The whole JPEG is built in memory first, so the file is written once, at its final
            // size.
            shrink(bitmap, maxBytes).writeTo(fos);
        } catch (IOException e) {
            return null;
        }
        return target;
    }

    /**
     * Returns the JPEG bytes at the first quality and scale that fit within maxBytes, or the last
     * attempt once the picture can no longer be halved.
     */
    private static ByteArrayOutputStream shrink(Bitmap bitmap, long maxBytes) {
        // The JPEG quality steps down by 10 to a floor of 10; if that is still too large the
        // picture is halved in size and the steps start again.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Each scale tries qualities 90, 80, down to 10, which is nine encodes. For example, a
        // 4000x3000 picture still too large at 10 is halved to 2000x1500 and tried again from 90;
        // once a side is down to 1 pixel, the loop ends with whatever bytes it has.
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
        return out;
    }
}
