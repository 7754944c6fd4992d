/*
 * Logs a driver in with a phone number and an SMS code. The send button checks the number,
 * requests a code and starts a once-per-second countdown on the main Handler, which keeps the
 * button disabled for about sixty seconds. A successful login replaces the stored login record and
 * preferences with the new token, mobile and user id. It then fires two profile requests that
 * cache team name, name and logo, and opens HomeActivity. The countdown task and onDestroy share
 * the handler field, and nulling it stops further ticks.
 */
package com.weltevia.driver.code.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.weltevia.driver.R;
import com.weltevia.driver.code.base.HttpApplication;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.UserInfo;
import com.weltevia.driver.code.bean.UserInfo2;
import com.weltevia.driver.code.bean.db.LoginInfo;
import com.weltevia.driver.code.net.DialogCallback;
import com.weltevia.driver.code.net.ResponseDataModel;
import com.weltevia.driver.code.net.SBDialogCallback;
import com.weltevia.driver.code.utils.SpUtil;

import java.util.regex.Pattern;

import org.litepal.LitePal;

public class LoginActivity extends SystemCameraActivity {
    TextView et_phone_num;
    TextView et_msg_code;
    TextView tv_send_or_time;
    TextView tv_login;
    TextView protocol;

    AppCompatActivity activity;

    /**
     * Created when the activity is constructed on the main thread, so posted countdown ticks run
     * on the UI thread and may update views.
     */
    private Handler handler = new Handler();
    /**
     * One instance is reused across sends; its counter resets itself when a countdown ends.
     */
    MsgCountTimeTask msgCountTimeTask;//定时程序

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate because listeners and network callbacks use it as their
        // Context.
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        initEvents();
        // On API 21 and later the layout is drawn under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (msgCountTimeTask != null) {
            msgCountTimeTask = null;
        }
        // With handler null, a tick that is already queued still runs once but skips the
        // null-checked reschedule in run().
        handler = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        et_phone_num = findViewById(R.id.et_phone_num);
        et_msg_code = findViewById(R.id.et_msg_code);
        tv_send_or_time = findViewById(R.id.tv_send_or_time);
        tv_login = findViewById(R.id.tv_login);
        protocol = findViewById(R.id.protocol);
    }

    private void initEvents() {
        tv_send_or_time.setOnClickListener(view -> {
            // Rejects empty input, and anything that is not a 1 followed by ten digits, before any
            // request is made.
            if (TextUtils.isEmpty(et_phone_num.getText().toString()) || !isNumber(et_phone_num.getText().toString())) {
                Toast.makeText(activity, "输入手机号码不正确!", Toast.LENGTH_SHORT).show();
                return;
            }
            sendAuthMag();//发送短信验证码
            // The button is disabled at once, before the first tick runs, so a second tap cannot
            // request another code; only the end of the countdown re-enables it.
            tv_send_or_time.setClickable(false);
            if (msgCountTimeTask == null) {
                msgCountTimeTask = new MsgCountTimeTask();
            }
            // post runs the first tick on the next pass of the main loop, showing 60, and each
            // tick then schedules the next one itself.
            handler.post(msgCountTimeTask);
        });
        tv_login.setOnClickListener(view -> {
            // Only checks that the code is non-empty before calling toLogin; the phone number is
            // not re-validated here.
            if (!et_msg_code.getText().toString().equals("")) {
                toLogin();
            } else {
                Toast.makeText(activity, "验证码为空", Toast.LENGTH_SHORT).show();
            }
        });
        // Opens WebActivity with type "0", a title and the agreement page URL as extras.
        protocol.setOnClickListener(view -> {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("type", "0");
            intent.putExtra("title", "用户协议与隐私政策");
            intent.putExtra("url", "http://wx.transit-app.example/webapp/agreement.html");
            startActivity(intent);
        });
    }

    /**
     * Requires exactly 11 digits starting with 1, so a 1 followed by ten digits passes, while ten
     * digits, a leading 2, spaces or a country-code prefix fail.
     */
    public boolean isNumber(String str) {
        String num = "^1[0-9]{10}$";
        return Pattern.compile(num).matcher(str).matches();
    }

    class MsgCountTimeTask implements Runnable {
        /**
         * Remaining time in milliseconds; each tick shows i / 1000 as whole seconds.
         */
        long i = 60 * 1000;

        @Override
        public void run() {
            // Ticks show 60, 59, … 1 while i drops from 60000 to 0. The 61st tick, about 60
            // seconds after the first, finds i <= 0, restores the button and resets i to 60000.
            if (i <= 0) {
                setTextViewTxt(false, null);
                // countdown finished: rearm for the next request and stop rescheduling
                i = 60 * 1000;
                return;
            } else {
                long j = i / 1000;
                setTextViewTxt(true, "" + j);
                i -= 1000;
            }
            // Scheduling needs a live handler. After the else branch i is never negative, because
            // it only drops by 1000 from a positive multiple of 1000, so each displayed second
            // queues exactly one more tick.
            if (handler != null)
                if (i >= 0) {
                    handler.postDelayed(msgCountTimeTask, 1000);
                }
        }
    }

    public void sendAuthMag() {
        OkGo.<ResponseDataModel>get("http://driver.api.transit-app.example/authentication/send_auth_msg")
                .tag(this)
                .headers("header1", "headerValue1")
                .params("param1", "paramValue1")
                .params("mobile", et_phone_num.getText().toString())
                .execute(new DialogCallback<ResponseDataModel>(activity) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel> response) {
                        if (response != null && response.body() != null) {
                            // Both branches toast the server's msg, so success and failure differ
                            // only in that text, and the countdown keeps running either way.
                            if (response.body().ret == 0) {
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel> response) {
                        // A failed send does not stop or reset the countdown, so the button stays
                        // disabled until the countdown ends.
                        Toast.makeText(activity, "发送失败!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void toLogin() {
        OkGo.<ResponseDataModel<LoginInfo>>get("http://driver.api.transit-app.example/authentication/auth_verify")
                .tag(this)
                .headers("header1", "headerValue1")
                .params("param1", "paramValue1")
                .params("mobile", et_phone_num.getText().toString())
                .params("auth_code", et_msg_code.getText().toString())
                .execute(new SBDialogCallback<LoginInfo>(activity, LoginInfo.class) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<LoginInfo>> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().ret == 0) {
                                LoginInfo loginInfo = response.body().data;
                                // Old rows are deleted before save(), so the LoginInfo table holds
                                // only this login and findFirst below returns it.
                                LitePal.deleteAll(LoginInfo.class);
                                SpUtil spUtil = SpUtil.getInstance();
                                // Clear wipes all preferences, including any teamName, name and
                                // logo from an earlier session, before the new token, mobile and
                                // user_id are written.
                                spUtil.Clear();
                                spUtil.putString("token", loginInfo.getToken());
                                spUtil.putString("mobile", loginInfo.getMobile());
                                spUtil.putLone("user_id", loginInfo.getUser_id());
                                String sPhone = spUtil.getString("mobile");
                                if (!TextUtils.isEmpty(sPhone))
                                    et_phone_num.setText(sPhone);
                                loginInfo.save();
                                LoginInfo loginInfoFirst = LitePal.findFirst(LoginInfo.class);
                                ((HttpApplication) getApplication()).params.put(((HttpApplication) getApplication()).getHttpParams());
                                // The application's HTTP params are refreshed after the new token
                                // is stored and before the profile requests are sent. Navigation
                                // happens only when the saved record has a non-empty token;
                                // otherwise the screen stays open with no message.
                                if (loginInfoFirst != null && !TextUtils.isEmpty(loginInfoFirst.getToken())) {
                                    //跳转页面
                                    getUserInfo();
                                    // Neither profile request is awaited, so HomeActivity starts
                                    // and this activity finishes while both are still in flight.
                                    getUserInfo2();
                                    startActivity(new Intent(activity, HomeActivity.class));
                                    finish();
                                }
                            } else {
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel<LoginInfo>> response) {
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void getUserInfo() {
        OkGo.<UserInfo>get("http://driver.api.transit-app.example/driver/get_driver_info")
                .tag(this)
                .execute(new DialogCallback<UserInfo>(activity) {
                    @Override
                    public void onSuccess(Response<UserInfo> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().getRet() == 0) {
                                // Assumes data and user_info are present whenever ret is 0, and
                                // caches the team name under "teamName".
                                String teamName = response.body().getData().getUser_info().getTeamName();
                                SpUtil.getInstance().putString("teamName", teamName);
                            } else {
                                Toast.makeText(activity, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<UserInfo> response) {
                        if (response != null && response.body() != null)
                            Toast.makeText(activity, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void getUserInfo2() {
        OkGo.<UserInfo2>get("http://driver.api.transit-app.example/driver/profile")
                .tag(this)
                .execute(new DialogCallback<UserInfo2>(activity) {
                    @Override
                    public void onSuccess(Response<UserInfo2> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().getRet() == 0) {
                                // Caches the profile's name and logo in preferences under "name"
                                // and "logo".
                                SpUtil spUtil = SpUtil.getInstance();
                                UserInfo2.DataBean dataBean = response.body().getData();
                                spUtil.putString("name", dataBean.getName());
                                spUtil.putString("logo", dataBean.getLogo());
                            } else {
                                Toast.makeText(activity, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<UserInfo2> response) {
                        if (response != null && response.body() != null)
                            Toast.makeText(activity, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * When isWait is true it shows the seconds left, for example "42S后刷新", greyed out and
     * unclickable. When false it restores the get-code label in green and makes the button
     * clickable again.
     */
    public void setTextViewTxt(boolean isWait, String body) {
        if (isWait) {
            tv_send_or_time.setClickable(false);
            tv_send_or_time.setText(body + "S后刷新");
            tv_send_or_time.setTextColor(ActivityCompat.getColor(activity, R.color.txt_CCCCCC));
        } else {
            tv_send_or_time.setClickable(true);
            tv_send_or_time.setText("获取验证码");
            tv_send_or_time.setTextColor(ActivityCompat.getColor(activity, R.color.txt_00C483));
        }
    }
}
