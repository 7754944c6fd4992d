/*
 * Wires the buttons of the capture screen it inherits: back closes it, retake goes back to the
 * live page, take raises needPicData once the camera is ready, and use opens
 * CollectionSuccessExpActivity. The string "FaceDetectExpActivity" is both the key registered with
 * MyApplication.addDestroyActivity and the destroyType passed on, so the two must stay equal.
 */
package com.weltevia.driver.face;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.base.MyApplication;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.face.faceui.FaceDetectActivity;

/**
 * 人脸采集 (opened by FaceHomeActivity): takes the face shot and hands it on to
 * CollectionSuccessExpActivity, which uploads and checks it; going home from there closes this
 * screen too.
 */
public class FaceDetectExpActivity extends FaceDetectActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mRootView, tv_re_take, tv_take_pic and tv_use are not assigned here, so they must be set
        // up once super.onCreate returns, and the listeners below must come after it.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("人脸采集");
        MyApplication.addDestroyActivity(this, "FaceDetectExpActivity");
        mRootView.findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
        tv_re_take.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // showPageState(true) is what the base calls once a shot exists, so false puts the
                // page back in its no-shot state.
                showPageState(false);
            }
        });
        tv_take_pic.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // A tap can arrive before the preview surface or the camera exists; in that case
                // it only shows a toast and leaves needPicData as it was.
                if (!mIsCreateSurface || mCamera == null) {
                    AppUtils.toast("请稍等，相机尚未初始化成功", FaceDetectExpActivity.this);
                    return;
                }
                // Only a flag is set here; the picture itself is taken in the base class, which
                // reads needPicData.
                needPicData = true;
            }
        });
        tv_use.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                Intent intent = new Intent(FaceDetectExpActivity.this, CollectionSuccessExpActivity.class);
                // The next screen gets this key so it can close this screen through the same name
                // used with addDestroyActivity above.
                intent.putExtra("destroyType", "FaceDetectExpActivity");
                startActivity(intent);
            }
        });
    }
}
