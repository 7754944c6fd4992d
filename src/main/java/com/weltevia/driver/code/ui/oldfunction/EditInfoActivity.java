/*
 * A personal-settings screen that loads the driver's profile on every resume and shows the name,
 * mobile number, fleet name, two reminder switches and face-enrolment status. The reminder flags
 * are mirrored into SpUtil under "Departure" and "ClosedCar" as 1 or 0. Toggling either switch
 * rewrites its own key and sends both flags with a PUT through updateDriverInfo, reading the other
 * flag from SpUtil. Tapping the face row requests camera and media-read permissions and opens
 * FaceHomeActivity only when all of them are granted. Server errors appear as a PopTip with the
 * response message or a default text.
 */
package com.weltevia.driver.code.ui.oldfunction;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.PopTip;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.FixUserInfoBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.oldfunction.face.FaceHomeActivity;
import com.weltevia.driver.code.utils.SpUtil;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.SwitchButton;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.UpdateFriVerInfoApi;

import java.util.List;

/**
 * 编辑个人信息页面
 */

public class EditInfoActivity extends BaseActivity {
    private static final String TAG = EditInfoActivity.class.getSimpleName();


    /**
     * Shared store instance; the two reminder keys written here are read back inside the switch
     * listeners.
     */
    private final SpUtil spUtil = SpUtil.getInstance();
    private RelativeLayout rl_2, rl_face;
    private ImageView iv_back;
    private TextView tv_title, mTvTxt1, mTvTxt2, mTvTxt3, tv_face;   //姓名 手机 车队
    private SwitchButton star_switch, end_switch;
    /**
     * Kept so the permission callback, whose own this is the anonymous class, can start
     * FaceHomeActivity.
     */
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        activity = this;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_info);

        rl_2 = findViewById(R.id.rl_2);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);

        mTvTxt1 = findViewById(R.id.tv_txt_1);
        mTvTxt2 = findViewById(R.id.tv_txt_2);
        mTvTxt3 = findViewById(R.id.tv_txt_3);

        //人脸
        rl_face = findViewById(R.id.rl_face);
        tv_face = findViewById(R.id.tv_face);

        star_switch = findViewById(R.id.star_switch);  //发车提醒
        end_switch = findViewById(R.id.end_switch);  //收车提醒

        initEvents();

        tv_title.setText("个人设置");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the face status after returning from FaceHomeActivity
        // and sets the switches back to the server's values.
        getDriverInfo();

    }


    private void initEvents() {

        iv_back.setOnClickListener(v -> finish());

        //人脸
        rl_face.setOnClickListener(view -> {
            //刷脸实现直接先检验权限，然后直接走人脸上传

            XXPermissions.with(this)
                    // 申请单个权限
                    .permission("android.permission.CAMERA")
                    // 申请多个权限
                    .permission("android.permission.READ_MEDIA_IMAGES")
                    .permission("android.permission.READ_MEDIA_VIDEO")
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            AppUtils.dissMissPermissTipPop(true);
                            // all is true only when every requested permission was granted; a
                            // partial grant stays on this screen and shows a toast.
                            if (all) {
                                Intent intent = new Intent(activity, FaceHomeActivity.class);
                                startActivity(intent);
                            } else {
                                ToastUtil.show(EditInfoActivity.this, "部分权限未正常授予");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            AppUtils.dissMissPermissTipPop(false);
                            // never marks a permanent denial, in which case the app's system
                            // permission page is opened so the user can grant the permissions by
                            // hand.
                            if (never) {
                                ToastUtil.show(EditInfoActivity.this, "被永久拒绝授权，请手动授予权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(EditInfoActivity.this, permissions);
                            } else {
                                ToastUtil.show(EditInfoActivity.this, "获取权限失败");
                            }
                        }
                    });
            String tipMsg = "人脸上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片";
            AppUtils.permissApplyToast(this, tipMsg, "android.permission.CAMERA",
                    "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        });


    }

    /*************************************************************************************************************************
     * 获取司机信息
     *************************************************************************************************************************/
    private void getDriverInfo() {
        //获取数据
        PHttp.get(this)
                .server("")
                .api(new DriverInfoApi())
                .request(new OnHttpListener<UserLoginBean>() {
                    @Override
                    public void onSucceed(UserLoginBean result) {
                        // Success requires a non-null body, non-null data and a code of exactly
                        // "0"; anything else falls to the error branch.
                        if (result != null && result.data != null && result.code.equals("0")) {
                            UserLoginBean.DataDTO data = result.data;
                            if (data != null) {
                                //基本信息
                                mTvTxt1.setText(data.name);
                                mTvTxt2.setText(data.mobile);

                                // The default fleet text stays when organization is null;
                                // otherwise the organization's name is shown.
                                String organizationName = "暂无车队";
                                if (data.organization != null) {
                                    organizationName = data.organization.name;
                                }
                                mTvTxt3.setText(organizationName);

                                //提醒
                                if (data.tripStartRemind) {
                                    //发车提醒 (司机)
                                    spUtil.putInt("Departure", 1);
                                    star_switch.setChecked(true);
                                } else {
                                    spUtil.putInt("Departure", 0);
                                    star_switch.setChecked(false);
                                }

                                //发车提醒
                                star_switch.setOnCheckedChangeListener((compoundButton, b) -> {
                                    if (b) {
                                        spUtil.putInt("Departure", 1);
                                        boolean isEndChecked = spUtil.getInt("ClosedCar") == 1; //收车提醒
                                        //更新接口
                                        updateDriverInfo(true, isEndChecked);
                                    } else {
                                        spUtil.putInt("Departure", 0);
                                        boolean isEndChecked = spUtil.getInt("ClosedCar") == 1; //收车提醒
                                        //更新接口
                                        updateDriverInfo(false, isEndChecked);
                                    }
                                });

                                //收车提醒
                                if (data.tripEndRemind) {
                                    spUtil.putInt("ClosedCar", 1);
                                    end_switch.setChecked(true);
                                } else {
                                    spUtil.putInt("ClosedCar", 0);
                                    end_switch.setChecked(false);
                                }

                                // Mirrors the departure listener: the end flag comes from b, and
                                // the start flag comes from "Departure" in SpUtil.
                                end_switch.setOnCheckedChangeListener((compoundButton, b) -> {
                                    if (b) {
                                        spUtil.putInt("ClosedCar", 1);
                                        boolean isStartChecked = spUtil.getInt("Departure") == 1;  //发车提醒
                                        updateDriverInfo(isStartChecked, true); //更新接口
                                    } else {
                                        spUtil.putInt("ClosedCar", 0);
                                        boolean isStartChecked = spUtil.getInt("Departure") == 1;  //发车提醒
                                        updateDriverInfo(isStartChecked, false); //更新接口
                                    }
                                });

                                //人脸
                                if (data.isFace) {
                                    tv_face.setText("已录入");
                                    tv_face.setTextColor(Color.parseColor("#00C483"));
                                } else {
                                    tv_face.setText("未录入");
                                }
                            }
                        } else {
                            // The fallback text is used when the body is null or its message is
                            // empty.
                            String errorMsg = "网络错误";
                            if (result != null && !AppUtils.isEmpty(result.message)) {
                                errorMsg = result.message;
                            }
                            PopTip.show(errorMsg)
                                    .setAutoTintIconInLightOrDarkMode(false);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });

    }

    /**
     * 更新 司机信息( 更新即时调用 UpdateFriVerInfoApi 以更新接口)
     *
     * @param isStart 发车提醒
     * @param isEnd   收车提醒
     */
    public void updateDriverInfo(boolean isStart, boolean isEnd) {
        // Sends both flags as JSON built by UpdateFriVerInfoApi.getApiJson; only a null result or
        // a code other than "0" gives feedback, and success shows nothing.
        PHttp.put(this)
                .server("")
                .api(new UpdateFriVerInfoApi())
                .json(UpdateFriVerInfoApi.getApiJson(isStart, isEnd))
                .request(new OnHttpListener<FixUserInfoBean>() {
                    @Override
                    public void onSucceed(FixUserInfoBean result) {
                        // The null check comes first, so the code comparison runs only on a
                        // non-null body.
                        if (result == null || !result.code.equals("0")) {  //状态码
                            String errorMsg = "网络错误";
                            if (result != null && !AppUtils.isEmpty(result.message)) {
                                errorMsg = result.message;
                            }
                            PopTip.show(errorMsg)
                                    .setAutoTintIconInLightOrDarkMode(false);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }
}
