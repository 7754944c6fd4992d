/*
 * Shows the face-collection start screen and gates the start of face capture behind two
 * conditions. onCreate first writes the detection thresholds onto the SDK manager's shared config,
 * then starts the asynchronous license initialisation. The init callbacks record the outcome in
 * mIsInitSuccess on the UI thread. The start button launches FaceDetectExpActivity only after the
 * agreement box is ticked and that flag is true, and the agreement link opens
 * FaceHomeAgreementActivity.
 */
package com.weltevia.driver.code.ui.oldfunction.face;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.listener.IInitCallback;
import com.jaeger.library.StatusBarUtil;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.base.MyApplication;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.face.BaiDuFaceConfig;
import com.weltevia.driver.face.FaceDetectExpActivity;

/**
 * 人脸采集首页
 */
public class FaceHomeActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = "FaceHomeActivity";

    private Context mContext;
    private CheckBox isCheckBox;
    private TextView tv_zone;
    /**
     * Starts false and is set to true only by initSuccess; initFailure sets it back to false. It
     * is written and read only on the UI thread, so onClick always sees the latest outcome.
     */
    private boolean mIsInitSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 沉浸状态栏
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);
        setContentView(R.layout.activity_face_home2);
        mContext = this;

        tv_zone = findViewById(R.id.tv_zone);
        // The zone view stays in the layout only when AppUtils.getSysTemNaviHeight returns a
        // height above zero; otherwise it is removed with GONE.
        tv_zone.setVisibility(AppUtils.getSysTemNaviHeight(this) > 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.but_setting).setOnClickListener(this);
        isCheckBox = findViewById(R.id.is_check_box);
        findViewById(R.id.face_agreement).setOnClickListener(this);
        findViewById(R.id.but_start_gather).setOnClickListener(this);
        // Initialisation starts last and finishes later. Until a callback arrives, tapping start
        // shows the "initialising" toast instead of opening capture.
        initLicense();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.face_agreement) {
            Intent intent = new Intent(mContext, FaceHomeAgreementActivity.class);
            startActivity(intent);
        }

        // The checks run in a fixed order: the agreement box first, then the init flag. If the box
        // is unticked, the user gets the agreement toast even when initialisation has also not
        // finished.
        if (v.getId() == R.id.but_start_gather) {
            if (!isCheckBox.isChecked()) {
                ToastUtil.show(this, "请先同意《人脸核票协议》");
                return;
            }

            if (!mIsInitSuccess) {
                ToastUtil.show(this, "人脸初始化中，请稍候...");
                return;
            }

            startCollect();
        }
    }

    /**
     * 验证序列号
     */
    private void initLicense() {
        // The thresholds go onto the manager's config before initialize is called, so they are
        // already in place when the SDK starts.
        setFaceConfig();
        FaceSDKManager.getInstance().initialize(this, BaiDuFaceConfig.licenseID,
                BaiDuFaceConfig.licenseFileName, new IInitCallback() {
                    @Override
                    public void initSuccess() {
                        // The result is posted with runOnUiThread, so the flag is written on the
                        // same thread where onClick reads it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG, "人脸初始化成功");
                                mIsInitSuccess = true;
                            }
                        });
                    }

                    @Override
                    public void initFailure(final int errCode, final String errMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG, "人脸初始化失败 = " + errCode + " " + errMsg);
                                // On failure the user also sees the SDK's error code and message,
                                // and the start button stays blocked.
                                AppUtils.toast("人脸初始化失败 = " + errCode + ", " + errMsg, FaceHomeActivity.this);
                                mIsInitSuccess = false;
                            }
                        });
                    }
                });
    }

    private void setFaceConfig() {
        // Each setting below is written onto the config object returned by the SDK manager, and
        // the method returns nothing. The liveness list, random order and sound flag are read from
        // static MyApplication fields at the moment this runs.
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();

        config.setMinFaceSize(200);
        config.setNotFaceValue(0.8f);
        config.setBlurnessValue(0.1f);
        config.setBrightnessValue(100);
        config.setBrightnessMaxValue(200);
        config.setOcclusionValue(0.1f);
        config.setHeadPitchValue(12);
        config.setHeadYawValue(12);
        config.setHeadRollValue(10);
        config.setEyeClosedValue(0.7f);
        config.setCacheImageNum(3);
        config.setOpenMask(false); // 是否开启口罩检测
        config.setMaskValue(0.8f);
        // 设置活体动作
        config.setLivenessTypeList(MyApplication.livenessList);
        config.setLivenessRandom(MyApplication.isLivenessRandom);
        config.setSound(MyApplication.isOpenSound);
        config.setScale(1f);
        // 设置裁剪人脸图片的高度
        config.setCropHeight(640);
        // 扩大检测区域
        config.setEnlargeRatio(10);
        config.setSecType(0);
    }

    public void startCollect() {
        startActivity(new Intent(mContext, FaceDetectExpActivity.class));
    }

}
