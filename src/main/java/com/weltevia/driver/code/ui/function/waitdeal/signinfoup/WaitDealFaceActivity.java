/*
 * Runs a photo-capture screen on top of a face-detection base activity: the user takes, retakes or
 * accepts a location-tagged photo. The shutter does not capture directly; it only sets needPicData
 * once the camera surface exists and a location address is known. Accepting processes bitmapRoat
 * with that address, publishes it through static fields of two other screens, then goes back.
 */
package com.weltevia.driver.code.ui.function.waitdeal.signinfoup;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.MyApplication;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.waitdeal.study.WaitDealStudyUpActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;
import com.weltevia.driver.face.widget.TimeoutDialog;

import java.util.HashMap;

public class WaitDealFaceActivity extends WaitDealFaceBaseActivity implements TimeoutDialog.OnTimeoutDialogClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("开始拍照");
        initClick();
        MyApplication.addDestroyActivity(WaitDealFaceActivity.this, "WaitDealTakeSelfPicActivity");//注册activity，当结束时结束本activity
    }

    private void initClick() {
        mRootView.findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                onBackPressed();
            }
        });

        tv_re_take.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                showPageState(false);
            }
        });

        tv_use.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Reassigns bitmapRoat before returnData runs, so the published image is the
                // processed one; swapping these two calls would publish the unprocessed bitmap.
                bitmapRoat = PhotoUtils.dealBitmapWidth(bitmapRoat, WaitDealFaceActivity.this, locationAddress);
                returnData();
                onBackPressed();
            }
        });

        tv_take_pic.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Checks run in order: camera ready, then location allowed, then address present.
                // If judgeCanLocation returns false, this handler does nothing further. An empty
                // address only shows a wait message, so no photo is requested without a location.
                if (mIsCreateSurface && mCamera != null) {
                    if (judgeCanLocation()) {
                        if (AppUtils.isEmpty(locationAddress)) {
                            ToastUtil.show(WaitDealFaceActivity.this, "请稍等，正在定位中");
                        } else {
                            needPicData = true;
                        }
                    }
                } else {
                    AppUtils.toast("请稍等，相机尚未初始化成功", WaitDealFaceActivity.this);
                }
            }
        });
    }


    @Override
    public void onDetectCompletion(FaceStatusNewEnum status, String message, HashMap<String, ImageInfo> base64ImageCropMap, HashMap<String, ImageInfo> base64ImageSrcMap) {
        super.onDetectCompletion(status, message, base64ImageCropMap, base64ImageSrcMap);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onRecollect() {
        // Retrying after a timeout reuses the resume logic by calling onResume directly instead of
        // restarting the screen.
        onResume();
    }


    @Override
    public void onReturn() {
        WaitDealFaceActivity.this.finish();
    }


    /**
     * Writes to both receivers no matter which screen opened this one; each update flag marks a
     * new image as pending. The time is read twice, so the two timestamps can differ if a second
     * boundary falls between the calls.
     */
    private void returnData() {
        WaitDealStudyUpActivity.bitmapSelf = bitmapRoat;
        WaitDealStudyUpActivity.bitmapSelfTime = TimePickUtils.getTimeToday_YmdHms();
        WaitDealStudyUpActivity.bitmapSelfUpdate = true;

        ExamInfoUpActivity.bitmapSelf = bitmapRoat;
        ExamInfoUpActivity.bitmapSelfTime = TimePickUtils.getTimeToday_YmdHms();
        ExamInfoUpActivity.bitmapSelfUpdate = true;
    }


}
