/*
 * Puts the base camera screen on the front camera and turns a finished face detection into the
 * shot shown on the page.
 */
package com.weltevia.driver.face.faceui;

import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Base64;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.weltevia.driver.code.ui.function.enddate.listdetails.EndDataDetailsUpPicBaseActivity;

import java.util.HashMap;

/**
 * 人脸采集页面基类: the camera screen on the front camera. A face detection run hands its result
 * to onDetectCompletion; a found face becomes the shot (bitmapRoat) that CollectionSuccessActivity
 * shows and uploads.
 */
public abstract class FaceDetectActivity extends EndDataDetailsUpPicBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        mCameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        super.onCreate(savedInstanceState);
    }

    public void onDetectCompletion(FaceStatusNewEnum status, String message, HashMap<String, ImageInfo> base64ImageCropMap, HashMap<String, ImageInfo> base64ImageSrcMap) {
        // Any status other than OK, or a null or empty source map, leaves the page unchanged; the
        // crop map is never read.
        if (status != FaceStatusNewEnum.OK || base64ImageSrcMap == null || base64ImageSrcMap.isEmpty()) return;
        // Only the first entry of the source map is used; HashMap order is not defined, so when
        // there are several entries, which one is used is not fixed.
        byte[] jpeg = Base64.decode(base64ImageSrcMap.values().iterator().next().getBase64(), Base64.DEFAULT);
        // decodeByteArray returns null for bytes it cannot decode, and the page still switches to
        // its shot state afterwards.
        bitmapRoat = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        showPageState(true);
    }
}
