/*
 * Decides whether a picked file may be uploaded and turns picked Uris into disk paths. isCanUpFile
 * accepts documents by their extension and pictures by decoding their bounds, so a picture with
 * any extension, or none, passes. fileUrlIsImage, by contrast, looks only at a url's ending.
 * getPath sorts a Uri first by scheme and then by document provider, and every branch that needs a
 * lookup ends in getDataColumn's query of the _data column.
 */
package com.weltevia.driver.code.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * File checks of the invoice/attachment upload: which picked files may be sent, which are pictures
 * (those are compressed first), and where a picked Uri lives on disk.
 */
public class FileUpUtils {

    /**
     * Compared against the lower-cased result of extension(), so 'A.PDF' matches 'pdf'.
     */
    private static final List<String> DOC_TYPES = Arrays.asList(
            "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf");
    private static final List<String> IMAGE_TYPES = Arrays.asList(
            "jpg", "jpeg", "png", "gif", "bmp", "webp");

    /**
     * A file may be uploaded when it exists and is a Word, Excel, PowerPoint or PDF document, or a
     * picture.
     */
    public static boolean isCanUpFile(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        // A document must carry one of the listed extensions; a picture needs none, because
        // isImageFile decodes it instead.
        return DOC_TYPES.contains(extension(file.getName())) || isImageFile(file);
    }

    /**
     * True when the file decodes as a picture (only its bounds are read).
     */
    public static boolean isImageFile(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is parsed, so no pixel memory is allocated; a file that does not decode
        // leaves a size below 1 and fails the check below.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /**
     * True when the url's ending names a picture type (jpg, jpeg, png, gif, bmp, webp).
     */
    public static boolean fileUrlIsImage(String url) {
        // Only the text after the last dot counts: '.../a.PNG' gives 'png' and is a picture, while
        // a url without a dot gives '' and is not.
        return url != null && IMAGE_TYPES.contains(extension(url));
    }

    /**
     * The file path behind a picked Uri, or null when the provider does not expose one (the caller
     * then copies the content through the ContentResolver).
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already carries its path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Only file and content Uris have a path to find; every other scheme gives null.
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        // A documents-provider id has a different form for each authority, so each known provider
        // is decoded on its own; plain content Uris are queried directly at the end.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // e.g. "primary:Download/a.pdf"
                String[] split = docId.split(":", 2);
                // Only the primary volume maps to a known root; ids of other volumes give null.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    // 'primary:Download/a.pdf' becomes the external storage root followed by
                    // '/Download/a.pdf'.
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                // A 'raw:' id already holds the path after its four-character prefix:
                // 'raw:/storage/x.pdf' gives '/storage/x.pdf'.
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                // Any other id is read as a numeric download row id and looked up in the public
                // downloads table; an id that is not a number gives null.
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if ("com.android.providers.media.documents".equals(authority)) {
                // e.g. "image:1234"
                String[] split = docId.split(":", 2);
                Uri contentUri;
                // The type before the colon picks the MediaStore table, and the number after it is
                // the row's _id.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = MediaStore.Files.getContentUri("external");
                }
                // An id without a colon has no row number, so no query is made.
                if (split.length < 2) {
                    return null;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        // Any other content Uri, such as one straight from MediaStore, is queried for its _data
        // column as it is.
        return getDataColumn(context, uri, null, null);
    }

    /**
     * Reads the _data column of the first matching row. It gives null when the query returns no
     * cursor, no row or no such column, or throws. Try-with-resources closes the cursor on every
     * path.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column},
                selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                // getColumnIndex gives -1 when the provider returned no such column.
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (Exception e) {
            // Providers without a _data column, or without read permission, give no path.
        }
        return null;
    }

    /**
     * Returns the text after the last dot, lower-cased with the root locale so that the device
     * language cannot change the result; a name without a dot gives ''. For example 'photo.JPG'
     * gives 'jpg' and 'a.tar.gz' gives 'gz'.
     */
    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
