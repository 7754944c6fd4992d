/*
 * Finds a readable file name for a picked Uri, asking the content provider first and falling back
 * to the Uri's path.
 */
package com.weltevia.driver.code.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

public class UriFileNameUtil {

    /**
     * The display name of the picked file (e.g. "发票.pdf"); when the provider gives none, the last
     * segment of the Uri.
     */
    public static String getFileName(Context context, Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Only DISPLAY_NAME is asked for, so it is column 0; a null cursor, an empty one or a
            // null name all fall through to the path segment.
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    String name = cursor.getString(0);
                    if (name != null) {
                        return name;
                    }
                }
            }
        }
        return uri.getLastPathSegment();
    }
}
