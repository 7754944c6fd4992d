/*
 * Drives the driver's personal-center screen. It binds the profile views and attaches click
 * handlers once. On qualifying resumes it loads the driver profile, daily stats and update status
 * from the server, and an inner CountDownTimer refreshes a clock label every second. The avatar
 * flow requests permissions, takes or picks a photo, straightens, saves and compresses it, uploads
 * it, then stores the returned URL as the avatar. Fields such as listEnterPrise, hasMoreEnterprise
 * and isNew are filled by network callbacks and read later by click handlers, so they hold
 * whatever the last successful response set.
 */
package com.weltevia.driver.code.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.listener.OnUpdateListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.CheckUpdateBean;
import com.weltevia.driver.code.bean.EnterpriseChoiceBean;
import com.weltevia.driver.code.bean.FixUserInfoBean;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.IndexStatBean;
import com.weltevia.driver.code.bean.LoginOutBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.bean.db.LoginInfo;
import com.weltevia.driver.code.net.JsonCallback;
import com.weltevia.driver.code.netty.Utils;
import com.weltevia.driver.code.ui.HomeActivity;
import com.weltevia.driver.code.ui.LoginActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.othermodel.XyActivity;
import com.weltevia.driver.code.ui.function.salary.SalaryActivity;
import com.weltevia.driver.code.ui.oldfunction.EditInfoActivity;
import com.weltevia.driver.code.ui.oldfunction.WebAboutMeActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.utils.SpUtil;
import com.weltevia.driver.code.utils.TimeUtils;
import com.weltevia.driver.code.utils.notify.PushHelper;
import com.weltevia.driver.code.view.ImgPicUpPop;
import com.weltevia.driver.code.view.LoginOutDialog;
import com.weltevia.driver.code.view.dialog.ChoiceEnterpriseDialog;
import com.weltevia.driver.face.faceui.widget.CircleImageView;
import com.weltevia.driver.httputils.IndexStatApi;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;
import com.weltevia.driver.httputils.request.ChangeUserEnterpriseApi;
import com.weltevia.driver.httputils.request.CheckUpdateApi;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.UpdateFriVerInfoApi;

import java.io.File;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.litepal.LitePal;

/**
 * Several handlers cast getActivity() to HomeActivity, and onCreateView casts it to
 * AppCompatActivity, so the fragment must be hosted by HomeActivity.
 */
public class UserFragment extends BaseFragment {


    /**
     * All of these views are bound in onCreateView before initClick runs. tv_my_phone is used to
     * show the current enterprise name, both from the profile response and after a pick in the
     * enterprise dialog.
     */
    private TextView tv_time, tv_wd, tv_my_name, tv_my_group, tv_my_phone,
            tv_moonrise, tv_moonoil, tv_version, tv_self_money, tv_setting, tv_agreement,
            tv_about, tv_out, tv_change_enterprise;
    private CircleImageView iv_user_pic;
    private ImageView img_update_doll;
    /**
     * Cached in onCreateView and used to start activities and show toasts; it is null before the
     * view is created.
     */
    private AppCompatActivity activity;
    /**
     * Shared preference helper; its "logo" entry decides which avatar getDriverInfo loads, and its
     * "token", "mobile" and "user_id" entries are cleared on logout.
     */
    private SpUtil spUtil = SpUtil.getInstance();
    private LinearLayout ll_self_money;
    /**
     * Non-null from the first qualifying onResume until onPause, so the null check in onResume
     * prevents a second timer from running at the same time.
     */
    private CountTimes time = null;
    private int isNew = 0;//1 当前为最新版 0 有可用更新
    /**
     * Set just before the face-enrolment prompt is shown, so the prompt appears at most once per
     * fragment instance, however often the profile reloads.
     */
    private boolean hasTipFacePop = false;
    /**
     * True only when the processed enterprise list has more than one entry; the switch-enterprise
     * handler does nothing while it is false.
     */
    private boolean hasMoreEnterprise = false;
    /**
     * Null until the first successful getDriverInfo; afterwards it is handed to the enterprise
     * choice dialog.
     */
    private List<EnterpriseChoiceBean> listEnterPrise;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (AppCompatActivity) getActivity();

        View view = inflater.inflate(R.layout.fragment_user, container, false);
        tv_time = view.findViewById(R.id.tv_time);
        tv_wd = view.findViewById(R.id.tv_wd);
        tv_my_name = view.findViewById(R.id.tv_my_name);
        tv_my_group = view.findViewById(R.id.tv_my_group);
        tv_my_phone = view.findViewById(R.id.tv_my_phone);
        iv_user_pic = view.findViewById(R.id.iv_user_pic);
        tv_moonrise = view.findViewById(R.id.tv_moonrise);
        tv_moonoil = view.findViewById(R.id.tv_moonoil);
        tv_version = view.findViewById(R.id.tv_version);
        tv_self_money = view.findViewById(R.id.tv_self_money);
        img_update_doll = view.findViewById(R.id.img_update_doll);
        tv_setting = view.findViewById(R.id.tv_setting);
        tv_agreement = view.findViewById(R.id.tv_agreement);
        tv_about = view.findViewById(R.id.tv_about);
        tv_out = view.findViewById(R.id.tv_out);
        ll_self_money = view.findViewById(R.id.ll_self_money);
        tv_change_enterprise = view.findViewById(R.id.tv_change_enterprise);
        initClick();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("测试onResume: ", "5");
        // Data loads only when the base-class flag hasOnresume is set and the home tab index is
        // not 0. Otherwise resuming starts no timer and sends no request.
        if (hasOnresume && HomeActivity.currentTabIndex != 0) {
            getDriverInfo();
            getIndexStat();
            if (time == null) {
                // 1000 * 60 * 60 * 24 = 86,400,000 ms with a 1000 ms interval, so the clock label
                // refreshes about once a second for up to a day.
                time = new CountTimes(1000 * 60 * 60 * 24, 1000);
                time.start();
            }
            // Each qualifying resume re-checks for updates, which refreshes isNew before the About
            // handler reads it.
            checkNeedUpdate();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        Log.e("测试onResume: ", "5-onPause");
        // Cancelling stops the ticks. Nulling the field lets the check in onResume create and
        // start a new timer next time.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }


    @Override
    public void onDestroyView() {
        // Cancelled before the view is torn down so later ticks don't write into tv_time of a
        // destroyed view.
        if (time != null) {
            time.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Every handler extends DoubleClickListener and puts its action in clickListener.
     */
    private void initClick() {
        iv_user_pic.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Requests camera plus image and video media access together. The picker popup
                // opens only from the grant callback, so nothing is shown until the permission
                // dialog resolves.
                XXPermissions.with(getActivity())
                        .permission("android.permission.CAMERA")
                        .permission("android.permission.READ_MEDIA_IMAGES")
                        .permission("android.permission.READ_MEDIA_VIDEO")
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // Closes the explanation popup opened after the request; it passes
                                // true on grant and false on denial.
                                AppUtils.dissMissPermissTipPop(true);
                                // With a partial grant (all is false), only a toast is shown and
                                // no picker opens.
                                if (all) {
                                    ImgPicUpPop imgPicUpPop = new ImgPicUpPop();
                                    imgPicUpPop.setData(new ImgPicUpPop.Callback() {
                                        @Override
                                        public void takePic() {
                                            ((HomeActivity) getActivity()).getCamera(path -> {
                                                if (!TextUtils.isEmpty(path)) {
                                                    UploadPic(path);
                                                } else {
                                                    ToastUtil.show(getActivity(), "相册错误");
                                                }
                                            });
                                        }

                                        @Override
                                        public void upPic() {
                                            ((HomeActivity) getActivity()).getAlbum(path -> {
                                                if (!TextUtils.isEmpty(path)) {
                                                    UploadPic(path);
                                                } else {
                                                    ToastUtil.show(getActivity(), "相册错误");
                                                }
                                            });
                                        }
                                    });
                                    imgPicUpPop.show(getChildFragmentManager(), "");
                                } else {
                                    ToastUtil.show(getActivity(), "拍照权限未正常授予");
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                AppUtils.dissMissPermissTipPop(false);
                                // When never is true the system dialog won't appear again, so the
                                // app's permission settings page is opened for the denied
                                // permissions.
                                if (never) {
                                    ToastUtil.show(getActivity(), "被永久拒绝授权，请手动授予权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(getActivity(), permissions);
                                } else {
                                    ToastUtil.show(getActivity(), "获取权限失败");
                                }
                            }
                        });
                // Runs right after the request is issued and shows the reason for the permissions.
                // The callbacks above dismiss it.
                AppUtils.permissApplyToast((AppCompatActivity) getActivity(), "头像上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片", "android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
            }
        });

        // 设置
        tv_setting.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Opens the same EditInfoActivity that the face-enrolment prompt leads to.
                startActivity(new Intent(activity, EditInfoActivity.class));
            }
        });
        tv_agreement.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Opens the policy page at a fixed address with a fixed title.
                XyActivity.startNeedJks(activity, "http://h5.driverapp.example/page/service-menu.html", "政策与协议");
            }
        });
        tv_about.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // isNew stays at its initial 0 until checkNeedUpdate succeeds, so the About page
                // receives "update available" until then.
                WebAboutMeActivity.toWebActivity(getActivity(), HttpAddress.ABOUT_ME, isNew);
            }
        });
        tv_out.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // LoginOut runs only from the dialog's confirm callback, never directly from the
                // tap.
                LoginOutDialog loginOutDialog = new LoginOutDialog();
                loginOutDialog.setClickCallback(() -> {
                    LoginOut();
                });
                loginOutDialog.show(getChildFragmentManager(), "loginout");
            }
        });
        tv_change_enterprise.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // With one enterprise or none, the tap is ignored.
                if (hasMoreEnterprise) {
                    ChoiceEnterpriseDialog choiceEnterpriseDialog = new ChoiceEnterpriseDialog();
                    // Returns false when the list gives the dialog nothing to show; the code then
                    // shows a toast and no dialog.
                    boolean hasvalue = choiceEnterpriseDialog.setEnterpriseListInfo(listEnterPrise);
                    if (!hasvalue) {
                        ToastUtil.show(getActivity(), "暂无企业数据");
                        return;
                    }
                    choiceEnterpriseDialog.setClickCallback((EnterpriseChoiceBean enterpriseBean) -> {
                        // The label changes at once, before the server confirms. If the request
                        // fails, onFail reloads the profile, which writes the server's enterprise
                        // name back.
                        tv_my_phone.setText(enterpriseBean.name);
                        changeUserEnterprise(enterpriseBean.enterPriseId);
                    });
                    choiceEnterpriseDialog.show(getChildFragmentManager(), "choice_enterprise");
                }
            }
        });
        tv_self_money.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // The salary row's visibility is set by isShowFinanceSalary in getDriverInfo.
                startActivity(new Intent(activity, SalaryActivity.class));
            }
        });

    }

    /**
     * The name argument is not used; each call returns a fresh instance.
     */
    public static UserFragment newInstance(String name) {
        return new UserFragment();
    }

    /**
     * Fills the temperature, monthly trip and monthly fuel labels. It acts only on code "0" with
     * non-null data, and failures are ignored, so earlier text stays.
     */
    private void getIndexStat() {
        PHttp.get(this)
                .server("")
                .api(new IndexStatApi())
                .request(new OnHttpListener<IndexStatBean>() {
                    @Override
                    public void onSucceed(IndexStatBean result) {
                        if (result != null && result.code.equals("0") && result.data != null) {
                            IndexStatBean.DataDTO data = result.data;
                            // An empty dailyTemperature shows the "not clocked in" text instead of
                            // a blank.
                            tv_wd.setText(!data.dailyTemperature.equals("") ? data.dailyTemperature : "未打卡");
                            // String.valueOf never yields an empty string, so the value's own text
                            // is shown; for example, 12 trips displays "12".
                            tv_moonrise.setText(!String.valueOf(data.monthlyTrips).equals("") ? String.valueOf(data.monthlyTrips) : "");
                            tv_moonoil.setText(!String.valueOf(data.monthlyFuels).equals("") ? String.valueOf(data.monthlyFuels) : "");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }


    /**
     * 退出登录
     */
    private void LoginOut() {
        // The logout request carries three header pairs. For each of HEAD_METADATA, HEAD_S_TOKEN
        // and HEAD_SD_TOKEN, HttpHeaderUtils gives the key (true) and the value (false).
        OkGo.<LoginOutBean>post(HttpAddress.LOGOUT_NEW).tag(this).
                isSpliceUrl(true).
                headers(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA)).
                headers(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN)).
                headers(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_SD_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_SD_TOKEN)).
                execute(new JsonCallback<LoginOutBean>() {
                    // Success here still requires the body code "0"; any other code leaves every
                    // piece of local login state in place.
                    @Override
                    public void onSuccess(Response<LoginOutBean> response) {
                        // The push alias is removed using user_id before that key is deleted
                        // below. Moving the removals earlier would pass a missing id.
                        if (response != null && response.body().code.equals("0")) {
                            // Resets the shared edit flag on WorkFragment so the next session does
                            // not start in edit mode.
                            WorkFragment.isEditState = false;
                            ToastUtil.show(activity, "退出成功");
                            SpUtil spUtil = SpUtil.getInstance();

                            PushHelper.delectPushAlias(getActivity(), spUtil.getLone("user_id"));
                            // Passes the host's handler, which is why the host must be
                            // HomeActivity.
                            PushHelper.judgeHasPushTag(getActivity(), -1, ((HomeActivity) getActivity()).handler);

                            spUtil.remove("token");
                            spUtil.remove("mobile");
                            spUtil.remove("user_id");
                            // Deletes every stored LoginInfo row along with the preference keys,
                            // so no saved login survives.
                            LitePal.deleteAll(LoginInfo.class);

                            // Starts the login screen and then finishes the host, so Back cannot
                            // return to the logged-in screens.
                            activity.startActivity(new Intent(getActivity(), LoginActivity.class));
                            requireActivity().finish();
                        } else {
                            // Shows the server's message for non-zero codes.
                            AppUtils.toast("" + (response != null ? response.body().message : "错误"), getActivity());
                        }
                    }

                    // Transport failures leave the user logged in locally and show only a network
                    // toast.
                    @Override
                    public void onError(Response<LoginOutBean> response) {
                        //网络异常
                        ToastUtil.show(getActivity(), "网络异常");
                    }
                });

    }

    /**
     * 获取是否有更新
     */
    private void checkNeedUpdate() {
        // An update counts as available only when data is present and its download field is
        // non-empty. For example, download "" gives hasNew false, isNew 1, a hidden dot and the
        // "latest version" label.
        PHttp.get(this)
                .server("")
                .api(new CheckUpdateApi())
                .request(new OnHttpListener<CheckUpdateBean>() {
                    @Override
                    public void onSucceed(CheckUpdateBean result) {
                        if (result != null && result.code.equals("0")) {
                            boolean hasNew = result.data != null && !Utils.isEmpty(result.data.download);
                            isNew = hasNew ? 0 : 1;
                            // update红点
                            img_update_doll.setVisibility(hasNew ? View.VISIBLE : View.GONE);
                            tv_version.setText(hasNew ? "点我更新" : "当前为最新版");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure, isNew, the dot and the version label keep their previous
                        // values.
                        e.printStackTrace();
                    }
                });
    }

    /**
     * 上传图片
     */
    private void UploadPic(String imgUrl) {
        // The rotation is read from the source file because a decoded Bitmap keeps no orientation
        // data. The image is then decoded, rotated upright, re-saved under a name from
        // PhotoUtils.getNetTimeC, and compressed before upload.
        int degree = PhotoUtils.readPictureDegree(imgUrl);//读取旋转角度
        Bitmap bmp = BitmapFactory.decodeFile(imgUrl);//加载图片
        Bitmap afterBitmap = PhotoUtils.rotaingImageView(degree, bmp);//旋转图片
        String bf = PhotoUtils.saveBitmapToFile(getActivity(), afterBitmap, PhotoUtils.getNetTimeC());//存储图片
        File file = ImageUtil.compressImage(bf, 1900, getActivity());
        PHttp.post(this)
                .server("")
                .api(new AppReleaseUploadApi().setImage(file))
                .request(new OnUpdateListener<HttpData<ImageUploadBean>>() {
                    @Override
                    public void onProgress(int progress) {
                        // The wait dialog is shown from progress callbacks and closed in onEnd.
                        WaitDialog.show("正在上传...");
                    }

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<ImageUploadBean> result) {
                        // The upload succeeds only when ret is 0 with data present. The avatar is
                        // not changed here: the returned URL goes to updateDriverInfo, which swaps
                        // it in only after that PUT succeeds.
                        if (result != null && result.getRet() == 0 && result.getData() != null) {
                            ToastUtil.show(getActivity(), "上传成功");
                            WaitDialog.dismiss();
                            String image = result.getData().url;

                            updateDriverInfo(image);
                        } else {
                            ToastUtil.show(getActivity(), result != null ? result.getMsg() : "上传失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(getActivity(), "上传失败");
                    }

                    @Override
                    public void onEnd(Call call) {
                        // onEnd closes the wait dialog whatever the outcome, including the failure
                        // branches above, which don't close it themselves.
                        WaitDialog.dismiss();
                    }
                });
    }

    /**
     * 个人中心信息
     */
    private void getDriverInfo() {
        // Loads the profile. On code "0" with data, it rebuilds the enterprise list, name,
        // organization, enterprise label, avatar and salary-row visibility; failures change
        // nothing.
        PHttp.get(this)
                .server("")
                .api(new DriverInfoApi())
                .request(new OnHttpListener<UserLoginBean>() {
                    @Override
                    public void onSucceed(UserLoginBean result) {
                        if (result != null && result.code.equals("0") && result.data != null) {
                            UserLoginBean.DataDTO data = result.data;
                            // The switch button is shown only when the processed list has more
                            // than one entry; for example, two enterprises make it visible and one
                            // hides it.
                            listEnterPrise = ChoiceEnterpriseDialog.dealEnterpriseList(result.data.enterprises);
                            hasMoreEnterprise = listEnterPrise.size() > 1;
                            tv_change_enterprise.setVisibility(hasMoreEnterprise ? View.VISIBLE : View.GONE);

                            tv_my_name.setText(data.name);
                            tv_my_group.setText(data.organization != null ? data.organization.name : "");
                            // Shows the "no enterprise" text when the profile has no current
                            // enterprise.
                            tv_my_phone.setText(data.enterprise != null ? data.enterprise.name : "暂无车企");
                            // The stored "logo" wins. When it is empty, a fixed default image
                            // address is loaded instead.
                            if (TextUtils.isEmpty(spUtil.getString("logo"))) {
                                Glide.with(getContext()).load("https://api.uomg.com/api/rand.avatar?sort=男&format=images").into(iv_user_pic);
                            } else
                                Glide.with(getContext()).load(spUtil.getString("logo")).into(iv_user_pic);

                            // Prompts only when no prompt has been shown yet, the profile says no
                            // face is enrolled, and HomeActivity reports tab 2 as shown.
                            if (!hasTipFacePop && !data.isFace && HomeActivity.judgeIsTabPageShow(2)) {
                                // Set before the dialog opens, so a second response arriving
                                // quickly cannot stack another prompt.
                                hasTipFacePop = true;

                                MessageDialog.show("提示",
                                        "您当前还未录入人脸信息", "录入", "取消")
                                        .setOkButton((baseDialog, v) -> {
                                            startActivity(new Intent(activity, EditInfoActivity.class));
                                            // Returning true lets the dialog close after it
                                            // navigates.
                                            return true;
                                        });
                            }

                            // Controls whether the salary entry point is reachable at all.
                            ll_self_money.setVisibility(result.data.isShowFinanceSalary ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * 更新用户信息
     */
    public void updateDriverInfo(String logo) {
        // Sends the new avatar URL as JSON. On code "0" it saves the URL under "logo", so later
        // getDriverInfo calls load the same picture; otherwise it shows the server message, or
        // "network error" when there is none.
        PHttp.put(this)
                .server("")
                .api(new UpdateFriVerInfoApi())
                .json(UpdateFriVerInfoApi.getApiAvatarJson(logo))
                .request(new OnHttpListener<FixUserInfoBean>() {
                    @Override
                    public void onSucceed(FixUserInfoBean result) {
                        if (result != null && result.code.equals("0")) {
                            spUtil.putString("logo", logo);
                            Glide.with(getContext()).load(logo).into(iv_user_pic);
                        } else {
                            PopTip.show(result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误").setAutoTintIconInLightOrDarkMode(false);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * 切换企业
     */
    private void changeUserEnterprise(String enterpriseId) {
        // Asks the server to switch the driver's enterprise. On code "0" it refreshes the host and
        // then reloads the profile and stats for the new enterprise.
        PHttp.put(this)
                .server("")
                .api(new ChangeUserEnterpriseApi())
                .json(ChangeUserEnterpriseApi.UpBean.getJsonContent(enterpriseId))
                .request(new OnHttpListener<ChangeUserEnterpriseApi.ResponseBean>() {
                    @Override
                    public void onSucceed(ChangeUserEnterpriseApi.ResponseBean result) {
                        if (result != null && result.code.equals("0")) {
                            ToastUtil.show(getActivity(), "切换成功");
                            ((HomeActivity) getActivity()).onResume();
                            getDriverInfo();
                            getIndexStat();
                        } else {
                            PopTip.show(result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误").setAutoTintIconInLightOrDarkMode(false);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Reloading the profile after a failure replaces the optimistic label set
                        // in the dialog callback with the server's value.
                        PopTip.show("网络错误").setAutoTintIconInLightOrDarkMode(false);
                        getDriverInfo();
                    }
                });
    }

    /**
     * An inner, non-static class, so each tick can reach tv_time of its enclosing fragment.
     */
    class CountTimes extends CountDownTimer {

        public CountTimes(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining time is ignored; each tick formats the current wall-clock time
            // instead.
            tv_time.setText(TimeUtils.getTimeShort(new Date()));
        }

        /**
         * Nothing happens when the day ends, and time stays non-null, so a new timer is created
         * only after onPause clears the field.
         */
        @Override
        public void onFinish() {

        }
    }
}
