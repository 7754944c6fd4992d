/*
 * Gives the album picker the disk path of a picked picture by passing the Uri to
 * FileUpUtils.getPath, so both use one lookup.
 */
package com.weltevia.driver.code.utils;

import android.content.Context;
import android.net.Uri;

public class AlbumUtil {

    /**
     * The file path of a picture picked from the album, or null when its provider exposes none.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        return FileUpUtils.getPath(context, uri);
    }
}
