/*
 * Works out a file extension for a Uri as a lowercase string with its leading dot. It tries, in
 * order, the last path segment, the provider's display name, then the provider's MIME type, and
 * finally the file name in a content Uri's path; getFileExtension returns null when all of these
 * fail.
 */
package com.weltevia.driver.code.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;

public class UriExtensionUtil {
    // 补充缺失的 MIME 类型（如 jpg/png）
    private static final String[][] MIME_EXTENSION_MAP = {
            {"image/jpeg", ".jpg"},
            {"image/png", ".png"},
            {"application/pdf", ".pdf"},
            {"audio/mpeg", ".mp3"}
    };

    public static String getFileExtension(Context context, Uri uri) {
        // 1. 尝试从URI路径直接提取
        String extension = parseExtensionFromPath(uri);
        if (extension != null) return extension;

        // 2. 通过ContentResolver获取
        extension = getExtensionFromContentResolver(context, uri);
        if (extension != null) return extension;

        // 3. 处理FileProvider
        return getExtensionFromFileProvider(context,uri);
    }

    private static String parseExtensionFromPath(Uri uri) {
        String path = uri.getLastPathSegment();
        if (path == null) return null;

        int lastDot = path.lastIndexOf('.');
        // lastDot > 0 rejects names that only start with a dot, such as .nomedia, and the upper
        // bound rejects a trailing dot. Example: photo.JPG gives .jpg.
        if (lastDot > 0 && lastDot < path.length() - 1) {
            return path.substring(lastDot).toLowerCase();
        }
        return null;
    }

    private static String getExtensionFromContentResolver(Context context, Uri uri) {
        // 使用ContentResolver获取文件信息
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {  // 必须检查moveToFirst()
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex != -1) {
                    String displayName = cursor.getString(nameIndex);
                    String ext = parseExtensionFromPath(Uri.parse(displayName));
                    if (ext != null) return ext;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 根据MIME类型推断扩展名
        String mimeType = context.getContentResolver().getType(uri);
        if (mimeType != null) {
            for (String[] entry : MIME_EXTENSION_MAP) {
                if (entry[0].equalsIgnoreCase(mimeType)) {
                    return entry[1];
                }
            }
            String mapped = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            return mapped != null ? "." + mapped.toLowerCase() : null;
        }
        return null;
    }

    private static String getExtensionFromFileProvider(Context context, Uri uri) {
        if (!"content".equals(uri.getScheme())) return null;

        try {
            // 从URI路径中的文件名解析
            String fileName = new File(uri.getPath()).getName();
            int dotIndex = fileName.lastIndexOf('.');
            return dotIndex > 0 ? fileName.substring(dotIndex).toLowerCase() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
