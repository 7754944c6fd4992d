/*
 * Holds a framework-camera preview behind a shoot / retake / use layout and turns one preview
 * frame into the shot. The SurfaceHolder callbacks own the camera: surfaceCreated opens the first
 * camera facing mCameraFacing and starts the preview, and surfaceDestroyed releases it. A subclass
 * raises needPicData. The next onPreviewFrame clears the flag, converts that frame to JPEG and
 * then to a bitmap turned by the sensor orientation, and stores it in bitmapRoat. It then calls
 * showPageState(true), which stops the preview until showPageState(false) restarts it.
 */
package com.weltevia.driver.code.ui.function.enddate.listdetails;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;

import java.io.ByteArrayOutputStream;

/**
 * 拍照页面基类: a camera preview on the framework camera. Subclasses wire the buttons; raising
 * needPicData makes the next preview frame the shot (bitmapRoat), turned upright by the camera's
 * orientation, and shows it with the retake / use buttons.
 */
public abstract class EndDataDetailsUpPicBaseActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * The last shot. Static, like the other screens' hand-over bitmaps, so the receiving screens
     * can read it after this one closes.
     */
    public static Bitmap bitmapRoat;
    protected View mRootView;
    protected TextView tv_take_pic, tv_re_take, tv_use;
    private ImageView img_pic;
    protected boolean mIsCreateSurface = false;
    protected Camera mCamera;
    protected boolean needPicData = false;
    /**
     * Which camera opens when the surface is created; the face screens set the front one.
     */
    protected int mCameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int mCameraOrientation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        mRootView = getLayoutInflater().inflate(R.layout.activity_end_data_details_up_pic, null);
        setContentView(mRootView);
        tv_take_pic = findViewById(R.id.tv_take_pic);
        tv_re_take = findViewById(R.id.tv_re_take);
        tv_use = findViewById(R.id.tv_use);
        img_pic = findViewById(R.id.img_pic);
        ((SurfaceView) findViewById(R.id.surfaceView)).getHolder().addCallback(this);
        // mCamera is still null here, so this only puts the views in preview mode; the preview
        // itself starts once the surface exists.
        showPageState(false);
    }

    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        return PhotoUtils.rotaingImageView(angle, bitmap);
    }

    /**
     * true: the shot is shown with retake / use; false: back to the preview with the shoot button.
     */
    public void showPageState(boolean hasPic) {
        img_pic.setImageBitmap(hasPic ? bitmapRoat : null);
        img_pic.setVisibility(hasPic ? View.VISIBLE : View.GONE);
        tv_take_pic.setVisibility(hasPic ? View.GONE : View.VISIBLE);
        tv_re_take.setVisibility(hasPic ? View.VISIBLE : View.GONE);
        tv_use.setVisibility(hasPic ? View.VISIBLE : View.GONE);
        if (mCamera != null) {
            if (hasPic) {
                mCamera.stopPreview();
            } else {
                mCamera.startPreview();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mIsCreateSurface = true;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Takes the first camera with the wanted facing and returns after it whether opening
        // worked or not; with no such camera mCamera stays null and showPageState leaves the
        // camera alone.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing != mCameraFacing) continue;
            try {
                mCamera = Camera.open(i);
                mCameraOrientation = info.orientation;
                // The front camera turns the other way because its image is mirrored: orientation
                // 270 gives a display rotation of (360 - 270) % 360 = 90, while a back camera at
                // 90 uses 90 as it is.
                mCamera.setDisplayOrientation(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                        ? (360 - info.orientation) % 360 : info.orientation);
                mCamera.setPreviewDisplay(holder);
                // Frames arrive on the thread that opened the camera, here the main thread, so
                // onPreviewFrame may change the views directly.
                mCamera.setPreviewCallback(this);
                mCamera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
                // A half-opened camera is released so no camera is left held open after the
                // failure.
                releaseCamera();
            }
            return;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mIsCreateSurface = false;
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!needPicData) return;
        // Cleared before the work so that only this one frame becomes the shot, even if more
        // frames arrive meanwhile.
        needPicData = false;
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The raw bytes are in the camera's preview format, so the whole frame is compressed to
        // JPEG at quality 100 before BitmapFactory can read it.
        new YuvImage(data, parameters.getPreviewFormat(), size.width, size.height, null)
                .compressToJpeg(new Rect(0, 0, size.width, size.height), 100, out);
        byte[] jpeg = out.toByteArray();
        // The sensor orientation turns the frame upright; a back camera at 90, for example, gives
        // a portrait bitmap from a landscape frame.
        bitmapRoat = PhotoUtils.rotaingImageView(mCameraOrientation, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
        showPageState(true);
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The callback is removed before stopping so no frame reaches a released camera;
            // mCamera is then nulled so showPageState and a second release skip it.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
