/*
 * Camera capture screen built on EndDataDetailsUpPicBaseActivity, using its root view, buttons,
 * camera, surface flag, needPicData flag and bitmapRoat. Tapping take only sets needPicData, after
 * checking that the surface and camera exist. Retake calls showPageState(false). Use copies
 * bitmapRoat into the static nextPageBitmap fields of two other classes and finishes, so the image
 * leaves this screen through those fields rather than through an Intent result.
 */
package com.weltevia.driver.code.ui.function.enddate.listdetails;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.function.enddate.submitdetails.BaseEndSubmitDetailsActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;

/**
 * 开始拍照
 */
public class EndDataDetailsUpPicActivity extends EndDataDetailsUpPicBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((TextView) findViewById(R.id.tv_title)).setText("开始拍照");
        initClick();
    }

    private void initClick() {
        // The back button is looked up through the mRootView held by the base class, not through
        // this activity's findViewById.
        mRootView.findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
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
                // Both static fields receive the same bitmap reference before finish.
                EndDataDetailsUpActivity.nextPageBitmap = bitmapRoat;
                BaseEndSubmitDetailsActivity.nextPageBitmap = bitmapRoat;
                finish();
            }
        });

        tv_take_pic.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Blocks capture until the surface has been created and a camera is held, showing
                // a wait message instead.
                if (!mIsCreateSurface || mCamera == null) {
                    AppUtils.toast("请稍等，相机尚未初始化成功", EndDataDetailsUpPicActivity.this);
                    return;
                }
                // No capture call is made here; taking the picture is only signalled through this
                // flag.
                needPicData = true;
            }
        });
    }

    /**
     * 开始拍照页面
     */
    public static void startAct(Activity activity) {
        // Started with startActivity rather than for a result, so the captured bitmap reaches
        // other screens only through the static fields set by the use button.
        activity.startActivity(new Intent(activity, EndDataDetailsUpPicActivity.class));
    }

}
