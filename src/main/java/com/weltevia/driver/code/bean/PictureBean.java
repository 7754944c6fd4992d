/*
 * Holds a picture either by URL, optionally with a name, or by an in-memory Bitmap; fields are set
 * only through the constructors.
 */
package com.weltevia.driver.code.bean;

import android.graphics.Bitmap;

public class PictureBean {
    private String url;
    private String picName;
    private Bitmap bitmap;

    public PictureBean(String url, String picName) {
        this.url = url;
        this.picName = picName;
    }

    /**
     * Leaves url and picName null, so callers must check which form they hold.
     */
    public PictureBean(Bitmap bitmap) {
        this.bitmap = bitmap;

    }

    public PictureBean(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getPicName() {
        return picName;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
