/*
 * Runs the driver login screen, where a driver signs in with a phone number and an SMS code and is
 * then taken to HomeActivity. Tapping the countdown checks the number, opens CodeSignDialog and
 * passes its result to SendCode. Tapping login checks the number, the code and the agreement
 * checkbox, then calls toLogin; on success getDriverInfo saves the session to SpUtil, LitePal and
 * the global PConfig before fetching driver info. Separately, the first window focus triggers one
 * delayed update check that can show an upgrade dialog. That dialog can download the APK through
 * updateApk and launch the installer, and the isForceUpdate and isDownLoading flags shape how it
 * behaves.
 */
package com.weltevia.driver.code.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.ph.http.PConfig;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.request.GetRequest;
import com.ph.http.request.PostRequest;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.CheckUpdateBean;
import com.weltevia.driver.code.bean.LoginInBean;
import com.weltevia.driver.code.bean.SendCodeApiBean;
import com.weltevia.driver.code.bean.SendCodeBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.bean.db.LoginInfo;
import com.weltevia.driver.code.net.JsonCallback;
import com.weltevia.driver.code.netty.Utils;
import com.weltevia.driver.code.ui.function.companyjoin.ComPanyJoinActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.othermodel.XyActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.FastClickUtils;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.code.utils.LogUtil;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.PoolDownLoadUtils;
import com.weltevia.driver.code.utils.SpUtil;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.utils.ToastMake;
import com.weltevia.driver.code.utils.analyse.UmengEventUp;
import com.weltevia.driver.code.utils.helper.HttpHelper;
import com.weltevia.driver.code.utils.notify.PushHelper;
import com.weltevia.driver.code.view.CodeSignDialog;
import com.weltevia.driver.code.view.CountdownView;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;
import com.weltevia.driver.httputils.request.CheckUpdateApi;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.SendCodeApi;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.List;

import org.litepal.LitePal;

public class LoginActivity extends SystemCameraActivity implements View.OnClickListener {

    /**
     * Bound to the looper of the thread that builds the activity; it delays the update check and
     * moves download progress and error callbacks back onto the UI thread.
     */
    private Handler handler = new Handler();
    private CountdownView mCountdownView;
    private EditText et_phone;
    private EditText et_sign_code;
    private TextView mLogin;
    private TextView mPolicy;
    private TextView mTvProtocol;
    private TextView mVersion;
    private CodeSignDialog codeSignDialog;
    private LinearLayout mLlProtocol;
    /**
     * Assigned before super.onCreate so the link handlers in onClick and the HomeActivity intent
     * always have a non-null context.
     */
    private AppCompatActivity activity;
    private ImageView img_aggree_xy;
    /**
     * 强制更新
     **/
    private boolean isForceUpdate = false;
    /**
     * A non-null value means an update prompt is pending; onKeyDown reads it to decide whether
     * Back closes the prompt, and the cancel and background handlers reset it to null.
     */
    private CustomDialog updateDialog;
    /**
     * Set true when a download starts and false on success or error; while true, the dialog's
     * start button shows a toast instead of starting a second download.
     */
    private boolean isDownLoading = false;
    private ImageView img_delect_phone;
    private ImageView img_delect_sign_code;
    private TextView tv_company_reg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarUtils.setImmersionStateMode(this);
        initViews();
        initListener();
    }

    private void initViews() {
        img_delect_sign_code =findViewById(R.id.img_delect_code);
        img_delect_phone =findViewById(R.id.img_delect_mobile);
        tv_company_reg = findViewById(R.id.tv_company_reg);
        // Compares today's date string from TimePickUtils with one fixed day and hides the company
        // registration link only on that day.
        tv_company_reg.setVisibility(TimePickUtils.getTimeToday_().equals("2024-10-08") ? View.GONE : View.VISIBLE);//2024-10-08隐藏
        et_phone = findViewById(R.id.et_phone_num);
        et_sign_code = findViewById(R.id.et_msg_code);
        mCountdownView = findViewById(R.id.cv_countdown);
        mLogin = findViewById(R.id.tv_login);
        mPolicy = findViewById(R.id.tv_policy);
        mLlProtocol = findViewById(R.id.ll_protocol);
        mTvProtocol = findViewById(R.id.tv_protocol);
        img_aggree_xy = findViewById(R.id.img_aggree_xy);
        // The tag holds the agreement state as a Boolean; it must be set here because the checkbox
        // handler and onClick cast it to boolean, which would fail on a null tag.
        img_aggree_xy.setTag(false);
        mVersion = findViewById(R.id.login_version);
    }

    private void initListener() {
        // The version label is built from a fixed string here rather than read from the package
        // info.
        mVersion.setText(new StringBuilder().append("V").append("4.7.1").append("\n蓝湾信息 版权所有"));
        mLogin.setOnClickListener(this);
        mPolicy.setOnClickListener(this);
        mTvProtocol.setOnClickListener(this);
        mCountdownView.setOnClickListener(this);
        et_phone.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String targetStr = et_phone.getText().toString();
                // Pasting or typing past 11 characters cuts the text back, e.g. "138001380001"
                // becomes "13800138000". The setText call fires this watcher again with 11
                // characters, so the branch does not repeat.
                if (targetStr.length() > 11) {
                    String resultStr = targetStr.substring(0, 11);
                    et_phone.setText(resultStr);
                    et_phone.setSelection(11);
                    ToastUtil.show(LoginActivity.this, "手机号码最多为11位");
                }
                // Only a focused field shows the clear icon, so programmatic text changes on an
                // unfocused field leave the icon hidden.
                if(et_phone.isFocused())  img_delect_phone.setVisibility(AppUtils.isEmpty(targetStr)?View.GONE:View.VISIBLE);
            }
        });

        // Keeps the clear icon in step with focus: it is shown on focus gain only when text
        // exists, and always hidden on focus loss.
        et_phone.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus){
                String phone = et_phone.getText().toString();
                img_delect_phone.setVisibility(AppUtils.isEmpty(phone)?View.GONE:View.VISIBLE);
            }
            else {
                img_delect_phone.setVisibility(View.GONE);
            }
        });

        img_delect_phone.setOnClickListener(view -> {
            et_phone.setText("");
        });

        et_sign_code.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String targetStr = et_sign_code.getText().toString();
                // The same truncation as the phone field, with a 4-character cap for the SMS code,
                // e.g. "12345" becomes "1234".
                if (targetStr.length() > 4) {
                    String resultStr = targetStr.substring(0, 4);
                    et_sign_code.setText(resultStr);
                    et_sign_code.setSelection(4);
                    ToastUtil.show(LoginActivity.this, "验证码最多为4位");
                }
                if(et_sign_code.isFocused())  img_delect_sign_code.setVisibility(AppUtils.isEmpty(targetStr)?View.GONE:View.VISIBLE);
            }
        });

        et_sign_code.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus){
                String phone = et_sign_code.getText().toString();
                img_delect_sign_code.setVisibility(AppUtils.isEmpty(phone)?View.GONE:View.VISIBLE);
            }
            else {
                img_delect_sign_code.setVisibility(View.GONE);
            }
        });

        img_delect_sign_code.setOnClickListener(view -> {
            et_sign_code.setText("");
        });

        // Flips the Boolean tag and swaps the checkbox image to match; the login branch of onClick
        // reads this tag.
        img_aggree_xy.setOnClickListener(view -> {
            boolean isSelect = (boolean) img_aggree_xy.getTag();
            img_aggree_xy.setTag(!isSelect);
            img_aggree_xy.setImageResource(!isSelect ? R.drawable.icon_setting_layout_ischeck_select_yes : R.drawable.login_ck_bg);
        });

        tv_company_reg.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                startActivity(new  Intent(LoginActivity.this, ComPanyJoinActivity.class));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // When FastClickUtils reports a fast click, the whole click is ignored, before the number
        // is saved or any branch runs.
        if (FastClickUtils.isFastClick()) return;
        String phone = et_phone.getText().toString().trim();
        String code = et_sign_code.getText().toString().trim();
        // The typed number is saved under "mobile" on every click, before any validation,
        // including clicks on the policy links.
        SpUtil.getInstance().putString("mobile", phone);
        if (v == mCountdownView) {
            // isCorrectNumber returns true for an invalid number, so every caller returns early on
            // true.
            if (isCorrectNumber(phone)) return;
            // Prevents a second verification dialog from opening while one is already showing.
            if (codeSignDialog!=null&&codeSignDialog.getDialog()!=null&&codeSignDialog.getDialog().isShowing()) return;
            // The value CodeSignDialog hands back is passed to SendCode as its face argument,
            // together with the number captured at click time.
            codeSignDialog = CodeSignDialog.showCodeSign(this, code1 -> SendCode(phone, code1));
        } else if (v == mLogin) {
            if (isCorrectNumber(phone)) return;
            if (TextUtils.isEmpty(code)) {
                toast("请填写验证码");
                return;
            }
            // Login stops until the agreement box is ticked; the protocol row shakes to point the
            // user at it.
            if (!(boolean) img_aggree_xy.getTag()) {
                mLlProtocol.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_anim));
                toast("请先同意云途出行《隐私政策》与《服务协议》");
                return;
            }
            AppUtils.hideKeyboard(et_phone);
            AppUtils.hideKeyboard(et_sign_code);
            // The privacy-accepted flag is written to MMKV before HttpHelper's initHttpUmeng runs,
            // so that initialisation only happens after consent on this path.
            MMKV.defaultMMKV().encode("PrivacyAccepted", true);
            HttpHelper.getInstance().initHttpUmeng();
            toLogin(phone, code);
        }
         else if (v == mPolicy) {
            XyActivity.startNeedJks(activity, "http://h5.app.yuntu.example/page/agreement.html", "隐私政策");
        } else if (v == mTvProtocol) {
            XyActivity.startNeedJks(activity, "http://h5.app.yuntu.example/page/userservice.html", "服务协议");
        }
    }

    /**
     * 是否预期内的手机号码
     *
     * @param mobile 手机号码
     * @return 号码不合法时为 true
     */
    private boolean isCorrectNumber(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            toast("请填写正确手机号码");
            return true;
        }

        // Requires exactly 11 digits starting with 1: "13800138000" passes, while "23800138000"
        // and the 10-digit "1380013800" fail.
        if (!mobile.matches("^1[0-9]{10}$")) {
            toast("请填写正确手机号码");
            return true;
        }
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag is static, so it is shared by all instances of this activity; once any instance
        // sets it, later focus changes skip the update check.
        if (hasJudgeShowUpdate) return;
        hasJudgeShowUpdate = true;
        // The check waits 1000 ms and is skipped if the activity has finished or been destroyed by
        // then, so no dialog is shown on a dead window.
        handler.postDelayed(() -> {
            if (!isFinishing()&&!isDestroyed()) {
                //检查是否需要更新
                checkNeedUpdate();
            }
        }, 1000);
    }

    public static boolean hasJudgeShowUpdate = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back is consumed while the verification dialog is showing, so the activity stays
            // put.
            if (codeSignDialog!=null&&codeSignDialog.getDialog()!=null&&codeSignDialog.getDialog().isShowing()) return true;
            try {
                if (updateDialog != null) {
                    // With a forced update, Back is swallowed and the prompt stays; otherwise Back
                    // dismisses the prompt and clears the reference instead of leaving the screen.
                    if (isForceUpdate) {
                        return true;
                    } else {
                        updateDialog.dismiss();
                        updateDialog = null;
                        return true;
                    }
                }
            } catch (Exception e) {
                updateDialog = null;
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCountdownView != null) {
            // Forwards lifecycle events to the countdown view so its timer follows resume and
            // stop.
            mCountdownView.actOnsume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mCountdownView != null) {
            mCountdownView.actStop();
        }
    }

    /**
     * 检查是否需要版本更新
     */
    private void checkNeedUpdate() {
        //判断是否需要更新
        GetRequest<CheckUpdateBean> checkUpdateBeanGetRequest = PHttp.get(this).server("")
                .api(new CheckUpdateApi());
        checkUpdateBeanGetRequest.request(new OnHttpListener<CheckUpdateBean>() {
            @Override
            public void onSucceed(CheckUpdateBean result) {
                // Proceeds only when the response has data and a code of "0"; any other result
                // shows no prompt.
                if (result != null && result.data != null && result.code.equals("0")) {
                    CheckUpdateBean.DataBean data = result.data;
                    try {
                        // Read before the dialog is built because the cancel button, the
                        // background tap and setCancelable all depend on it.
                        isForceUpdate = data.force;
                    } catch (Exception e) {
                    }
                    try {
                        String versionName = data.version;
                        final String desContent = data.description;
                        final String downLoadUrl = data.download;
                        //只有拿到 下载路径才开始更新
                        if (!Utils.isEmpty(data.download)) {
                            // From here updateDialog is non-null, which tells onKeyDown that an
                            // update prompt is pending.
                            updateDialog = CustomDialog.build();
                            CustomDialog.show(new OnBindView<CustomDialog>(R.layout.activity_upgrade) {

                                @Override
                                public void onBind(CustomDialog dialog, View v) {
                                    LinearLayout rl_load_apk = v.findViewById(R.id.rl_load_apk);
                                    ProgressBar progress_current = v.findViewById(R.id.progress_current);
                                    TextView tv_current_jd = v.findViewById(R.id.tv_current_jd);
                                    //apk版本
                                    TextView version = v.findViewById(R.id.version);
                                    version.setText(versionName);
                                    TextView content = v.findViewById(R.id.content);
                                    content.setMovementMethod(new ScrollingMovementMethod());
                                    content.setText(desContent);
                                    TextView start = v.findViewById(R.id.start);
                                    start.setOnClickListener(new DoubleClickListener() {
                                        @Override
                                        public void clickListener() {
                                            if(isDownLoading){
                                                ToastUtil.show(LoginActivity.this, "正在下载更新中,请稍等");
                                                return;
                                            }
                                            if (!TextUtils.isEmpty(downLoadUrl)) {
                                                //开始更新
                                                updateApk(downLoadUrl, rl_load_apk, progress_current, tv_current_jd);
                                            }
                                        }
                                    });
                                    Button cancel = v.findViewById(R.id.cancel);
                                    // In a forced update the cancel button is hidden, so the only
                                    // way forward is the start button.
                                    cancel.setVisibility(isForceUpdate ? View.GONE : View.VISIBLE);
                                    cancel.setOnClickListener(new DoubleClickListener() {
                                        @Override
                                        public void clickListener() {
                                            dialog.dismiss();
                                            updateDialog = null;
                                        }
                                    });
                                    RelativeLayout rl_bg = v.findViewById(R.id.rl_bg);
                                    // Tapping the dimmed background closes the prompt only when
                                    // the update is not forced, matching
                                    // setCancelable(!isForceUpdate) below.
                                    rl_bg.setOnClickListener(new DoubleClickListener() {
                                        @Override
                                        public void clickListener() {
                                            if (!isForceUpdate) {
                                                dialog.dismiss();
                                                updateDialog = null;
                                            }
                                        }
                                    });
                                }
                            }).setMaskColor(getResources().getColor(R.color.txt_black80)).setCancelable(!isForceUpdate);
                        }
                    } catch (Exception e) {
                        Log.d("检查更新", "异常信息---" + e.getMessage());
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void SendCode(String mPhone, String face) {
        // Posts the phone number and the dialog's value as a Gson-serialized SendCodeBean.
        PostRequest<SendCodeApiBean> sendCodeApiBeanPostRequest = PHttp.post(LoginActivity.this)
                .server("")
                .api(new SendCodeApi())
                .json(new Gson().toJson(new SendCodeBean(mPhone, face)));
        sendCodeApiBeanPostRequest.request(new OnHttpListener<SendCodeApiBean>() {
            @Override
            public void onSucceed(SendCodeApiBean result) {
                // The countdown starts whether or not the server accepted the request, and also on
                // network failure below, so the button is locked for the countdown either way.
                mCountdownView.start();
                if (result != null && result.code.equals("0")) {
                    toast("验证码已发送,请注意查收");
                } else {
                    // Shows the server's message when one is present, otherwise a generic server
                    // error.
                    toast(result != null && !AppUtils.isEmpty(result.message)?result.message:"服务器异常");
                }
            }
            @Override
            public void onFail(Exception e) {
                mCountdownView.start();
                toast("发送错误");
            }
        });
    }

    /**
     * 验证码登录
     *
     * @param phone 手机号码
     * @param code  验证码
     */
    public void toLogin(String phone, String code) {
        // Uses OkGo directly, not PHttp, and adds three header pairs. Each pair takes its name
        // from getHeaderKeyValue(true, …) and its value from getHeaderKeyValue(false, …).
        com.lzy.okgo.request.PostRequest<LoginInBean> loginInBeanPostRequest = OkGo
                .<LoginInBean>post(HttpAddress.OKGO_LOGIN_NEW)
                .tag(this)
                .upJson(LoginInBean.getApiJson(phone, code))
                .headers(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA),
                        HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA))
                .headers(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN),
                        HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN))
                .headers(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_SD_TOKEN),
                        HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_SD_TOKEN));
        loginInBeanPostRequest.execute(new JsonCallback<LoginInBean>() {
            @Override
            public void onSuccess(Response<LoginInBean> response) {
                // Continues to getDriverInfo only when the body exists, code is "0" and data is
                // present; any other response shows the server message or a generic error.
                if (response != null && response.body() != null && "0".equals(response.body().code) && response.body().data != null) {
                    getDriverInfo(response.body().data);
                } else {
                    toast(response.body() != null &&!AppUtils.isEmpty(response.body().message)?response.body().message:"服务器异常");
                }
            }

            @Override
            public void onError(Response<LoginInBean> response) {
                toast("网络异常");
            }
        });
    }

    private void getDriverInfo(LoginInBean.DataDTO loginBean) {
        //登录信息
        LoginInfo loginInfo = new LoginInfo(loginBean.id, loginBean.mobile, loginBean.driverToken);
        //存sp
        SpUtil spUtil = SpUtil.getInstance();
        spUtil.putString("token", loginBean.driverToken);
        spUtil.putString("mobile", loginBean.mobile);
        spUtil.putLone("user_id", loginBean.id);
        spUtil.putString("logo", loginBean.avatar);
        spUtil.putString("name", loginBean.name);
        //存sqlite
        loginInfo.save();
        // These PConfig calls set the token parameter and the three headers globally. They must
        // run before the DriverInfoApi request below, which is sent through PHttp and relies on
        // that configuration.
        PConfig.getInstance().addParam("token", loginBean.driverToken);
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA));
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN));
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_SD_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_SD_TOKEN));
        GetRequest<UserLoginBean> userLoginBeanGetRequest = PHttp.get(this).server("")
                .api(new DriverInfoApi());
        userLoginBeanGetRequest.request(new OnHttpListener<UserLoginBean>() {
            @Override
            public void onSucceed(UserLoginBean result) {
                if (result != null && result.code.equals("0")) {
                    // On success the push alias is set from the login id before the stored row is
                    // checked.
                    PushHelper.setPushAlias(loginBean.id);
                    //查询login表的数据
                    LoginInfo loginInfo = LitePal.findFirst(LoginInfo.class);
                    if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getToken())) {
                        ToastUtil.show(LoginActivity.this, "登录成功");
                        UmengEventUp.objectUpEvent(LoginActivity.this, "login");
                        startActivity(new Intent(activity, HomeActivity.class));
                        finish();
                    }
                } else {
                    toast(result != null && !AppUtils.isEmpty(result.message)?result.message:"服务器异常");
                    //========避免出现 有用户被注销了,后面登录时还提示之前用户=======
                    SpUtil spUtil = SpUtil.getInstance();
                    // On a rejected driver-info response, the saved push alias is removed and the
                    // push tag check runs with -1. The token, mobile and user_id keys and every
                    // LoginInfo row are then deleted, so a later login does not reuse this user's
                    // session.
                    PushHelper.delectPushAlias(LoginActivity.this, spUtil.getLone("user_id"));
                    PushHelper.judgeHasPushTag(LoginActivity.this, -1, handler);
                    spUtil.remove("token");
                    spUtil.remove("mobile");
                    spUtil.remove("user_id");
                    {//清数据库
                        LitePal.deleteAll(LoginInfo.class);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                toast("网络异常");
            }
        });
    }


    /***
     * 更新apk
     * */
    private void updateApk(String downUrl, LinearLayout rl_load_apk, ProgressBar progress_current, TextView tv_current_jd) {
        // Asks for the three storage and media permissions in one request; the download starts
        // only when all of them are granted.
        XXPermissions.with(this)
                .permission("android.permission.READ_MEDIA_IMAGES")
                .permission("android.permission.READ_MEDIA_VIDEO")
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Closes the permission tip that AppUtils.permissApplyToast shows at the
                        // end of this method; the argument differs between the grant and deny
                        // paths.
                        AppUtils.dissMissPermissTipPop(true);
                        if (all) {
                            isDownLoading = true;
                            // Downloads into a file named "yuntuDriver.apk" through
                            // PoolDownLoadUtils and reports back through the progress, success and
                            // error callbacks below.
                            PoolDownLoadUtils.getInstance().downLoadApk(false,LoginActivity.this, "yuntuDriver.apk", downUrl, new PoolDownLoadUtils.UpdateProgress() {
                                @Override
                                public void updatePro(int progress) {
                                    LogUtil.showLogE("测试APK下载", "当前进度: " + progress);
                                    // Progress is posted to the handler so the views are updated
                                    // on its thread; the first update also reveals the progress
                                    // row, e.g. 42 shows as "42%".
                                    handler.post(() -> {
                                        rl_load_apk.setVisibility(View.VISIBLE);
                                        progress_current.setProgress(progress);
                                        tv_current_jd.setText(progress + "%");
                                    });
                                }

                                @Override
                                public void updateOk(String savePath) {
                                    isDownLoading = false;
                                    LogUtil.showLogE("测试APK下载", "下载完成监听拿到路径=" + savePath);
                                    File file = new File(savePath);
                                    String name = file.getPath();
                                    // The installer is launched only for a saved path ending in
                                    // ".apk"; any other path returns silently, after isDownLoading
                                    // has already been cleared.
                                    if (!name.endsWith(".apk")) {
                                        return;
                                    }
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // Below API 24 the installer gets a plain file Uri. From API
                                    // 24 a FileProvider content Uri with a read grant is used,
                                    // since the system rejects file Uris shared with other apps.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                        //版本在7.0以上是不能直接通过uri访问的
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setDataAndType(Uri.fromFile(file),
                                                "application/vnd.android.package-archive");
                                    } else {
                                        // The authority string must match a FileProvider declared
                                        // for the app, otherwise getUriForFile throws.
                                        Uri uriForFile = FileProvider.getUriForFile(LoginActivity.this, "com.weltevia.driver.ps.provider", file);
                                        //授予安装程序读取该文件的权限
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
                                    }
                                    startActivity(intent);
                                }

                                @Override
                                public void updateError(String msg) {
                                    // The flag reset and the error toast are both posted to the
                                    // handler, so they happen on its thread.
                                    handler.post(() -> {
                                        isDownLoading = false;
                                        ToastMake.showIconTipMsg(msg, LoginActivity.this);
                                    });
                                }
                            });

                        } else {
                            ToastUtil.show(LoginActivity.this, "您拒绝了应用权限，更新功能暂时无法使用~");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        AppUtils.dissMissPermissTipPop(false);
                        // When the denial is permanent, the system permission page is opened so
                        // the user can grant access by hand; otherwise only a toast is shown.
                        if (never) {
                            ToastUtil.show(LoginActivity.this, "被永久拒绝授权，请手动授予权限~");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(LoginActivity.this, permissions);
                        } else {
                            ToastUtil.show(LoginActivity.this, "获取权限失败~");
                        }
                    }
                });
        // The explanation tip is shown right after the permission request is issued, and the
        // callbacks above dismiss it once the request is answered.
        AppUtils.permissApplyToast(this, "安装包下载更新需要文件读写权限", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
    }

}
