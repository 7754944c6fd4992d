// Stand-in for the ZXing scanner module's PhotoUtils (not served): photo file naming and the system camera capture intent.
package com.google.zxing.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class PhotoUtils {
    private PhotoUtils() {
    }

    /**
     * The current time in milliseconds, as text for a unique file name.
     */
    public static String getNetTimeC() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * A file of that name in the app's external Pictures folder (its cache folder when there is no
     * external storage); the folder is created if missing.
     */
    public static File getImgUpFileNamePath(Context context, String fileName) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }

    /**
     * Opens the system camera to write a photo to uri; the result comes to the activity under
     * requestCode.
     */
    public static void takePicture(Activity activity, Uri uri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }
}
