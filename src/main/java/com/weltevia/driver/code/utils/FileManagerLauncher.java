/*
 * Used by an activity that then reads the picked Uri from the result intent in its own handler.
 */
package com.weltevia.driver.code.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the system file picker. The chosen file's Uri comes back to the activity's
 * onActivityResult with REQUEST_CODE (11).
 */
public class FileManagerLauncher {

    public static final int REQUEST_CODE = 11;

    public static void launch(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type is allowed; CATEGORY_OPENABLE limits the choice to files that can be
        // opened as a stream.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_CODE);
    }
}
