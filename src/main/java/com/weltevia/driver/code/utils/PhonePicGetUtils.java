/*
 * Builds the photo picker's album list from one MediaStore query over external images, newest
 * first. Each row becomes a single Photo object, added to the all-pictures album and, when the row
 * has a bucket name, to that bucket's album too. The same object therefore appears in both lists.
 */
package com.weltevia.driver.code.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.weltevia.driver.code.bean.Photo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the phone's pictures from MediaStore for the photo picker.
 */
public class PhonePicGetUtils {

    /**
     * Key and name of the album holding every picture. A bucket with exactly this name gets no
     * album of its own, so it cannot replace this one in the map.
     */
    public static final String ALL_PHOTO = "所有图片";

    /**
     * Albums by name, newest picture first in each. The "所有图片" album comes first and holds every
     * picture; each other album holds those of one folder (MediaStore's bucket). Runs a query, so it
     * is called off the main thread.
     */
    public static Map<String, PhotoFolder> getPhotos(Context context) {
        Map<String, PhotoFolder> folderMap = new LinkedHashMap<>();
        PhotoFolder allFolder = new PhotoFolder(ALL_PHOTO);
        folderMap.put(ALL_PHOTO, allFolder);

        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // With a null cursor, the map holds only the empty all-pictures album.
            if (cursor == null) {
                return folderMap;
            }
            int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // Column indexes are looked up once, before the loop. A missing bucket column gives
            // -1, and every picture then lands only in the all-pictures album.
            int bucketIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataIndex);
                // Rows without a path are left out of every album.
                if (path == null) {
                    continue;
                }
                Photo photo = new Photo(path);
                allFolder.getPhotoList().add(photo);
                String bucket = bucketIndex >= 0 ? cursor.getString(bucketIndex) : null;
                if (bucket == null || ALL_PHOTO.equals(bucket)) {
                    continue;
                }
                PhotoFolder folder = folderMap.get(bucket);
                // The first picture met for a bucket creates its album, so albums follow the order
                // of each bucket's newest picture after the all-pictures album.
                if (folder == null) {
                    folder = new PhotoFolder(bucket);
                    folderMap.put(bucket, folder);
                }
                folder.getPhotoList().add(photo);
            }
        }
        return folderMap;
    }
}
