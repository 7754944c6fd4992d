/*
 * Takes the user's own photo on the camera screen inherited from WaitDealFaceDetectActivity,
 * stamps it with the location address and hands it to other screens through static fields. The
 * take button needs the camera surface and camera ready and a non-empty locationAddress,
 * re-checking location first, then sets needPicData for the parent class to act on. The use button
 * draws the address into bitmapRoat, stores it with returnData and goes back. The TimeoutDialog
 * callbacks either re-run onResume or finish.
 */
package com.weltevia.driver.code.ui.waitdeal;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.MyApplication;
import com.weltevia.driver.code.ui.exam.ExamInputInfoActivity;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;
import com.weltevia.driver.face.widget.TimeoutDialog;

import java.util.HashMap;

/**
 * 待办事项 的 本人拍照逻辑
 *
 * */
public class WaitDealTakeSelfPicActivity extends WaitDealFaceDetectActivity  implements TimeoutDialog.OnTimeoutDialogClickListener {

@Override
public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("开始拍照");
        initClick();
        MyApplication.addDestroyActivity(this, "WaitDealTakeSelfPicActivity");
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
        // bitmapRoat is replaced by the version carrying the address, and that replaced bitmap is
        // what returnData stores.
        bitmapRoat  = PhotoUtils.dealBitmapWidth(bitmapRoat,WaitDealTakeSelfPicActivity.this,locationAddress);
        returnData();
        onBackPressed();
        }
        });


        tv_take_pic.setOnClickListener(new DoubleClickListener() {
        @Override
        public void clickListener() {
       if (mIsCreateSurface&&mCamera!=null){

           // The same location gate as the capture condition: a dialog may appear, and when
           // location is usable a new fix is started.
           if (!judgeCanLocation())return;

           if (AppUtils.isEmpty(locationAddress)){
               ToastUtil.show(WaitDealTakeSelfPicActivity.this,"请稍等，正在定位中");
               return;
           }

           // Only raises a flag; the frame is taken by parent-class code that reads needPicData.
           needPicData=true;
       } else {
        AppUtils.toast("请稍等，相机尚未初始化成功",WaitDealTakeSelfPicActivity.this);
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

/**
 * 重新采集回调
 */
@Override
public void onRecollect() {
        // 点击重新采集
        onResume();
        }

/**
 * Leaving from the timeout dialog closes the screen without storing any photo.
 */
@Override
public void onReturn() {
        finish();
        }


/**
 * Both consumers get the same bitmap. Each timestamp comes from its own getTimeToday_YmdHms call,
 * so the two times can differ across a second boundary.
 */
private  void returnData(){
        WaitDealListUpActivity.bitmapSelf =bitmapRoat;
        WaitDealListUpActivity.bitmapSelfTime = TimePickUtils.getTimeToday_YmdHms();
        WaitDealListUpActivity.bitmapSelfUpdate=true;

        ExamInputInfoActivity.bitmapSelf =bitmapRoat;
        ExamInputInfoActivity.bitmapSelfTime = TimePickUtils.getTimeToday_YmdHms();
        ExamInputInfoActivity.bitmapSelfUpdate=true;
        }
}
