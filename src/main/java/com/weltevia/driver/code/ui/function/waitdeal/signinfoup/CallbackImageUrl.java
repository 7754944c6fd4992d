/*
 * Lets a screen take a photo result as a plain path: the inherited onPhoto default passes the path
 * unchanged to callbackImageUrl, so implementers write only that one method.
 */
package com.weltevia.driver.code.ui.function.waitdeal.signinfoup;

import com.weltevia.driver.code.base.SystemCameraActivity;

/**
 * Receives the path of a picture taken with the camera or picked from the album. It is the
 * listener that SystemCameraActivity.getCamera and getAlbum take, with the path handed on to
 * callbackImageUrl.
 */
public interface CallbackImageUrl extends SystemCameraActivity.OnTakePhotoListener {

    void callbackImageUrl(String url);

    @Override
    default void onPhoto(String uri) {
        callbackImageUrl(uri);
    }
}
