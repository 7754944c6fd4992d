/*
 * A launch screen that asks for runtime permissions once and waits about two seconds. It then
 * either shows a three-page guide or goes straight to login or home. A Handler-driven countdown
 * task makes the decision, using a GuildInfo row stored with LitePal. Pressing the button on the
 * last guide page rewrites that row, so the guide is skipped on later launches. Navigation checks
 * the stored LoginInfo token and finishes the splash, so Back cannot return to it.
 */
package com.weltevia.driver.code.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.db.GuildInfo;
import com.weltevia.driver.code.bean.db.LoginInfo;
import com.weltevia.driver.code.ui.HomeActivity;
import com.weltevia.driver.code.ui.LoginActivity;

import java.util.List;

import org.litepal.LitePal;

public class SplashActivity extends AppCompatActivity {

    private AppCompatActivity activity;
    private LoginInfo loginInfo;
    private Handler handler = new Handler();
    private MsgCountTimeTask msgCountTimeTask;
    private ViewPager2 viewPager2;
    /**
     * Set on the first resume so the request runs once per instance. Permission dialogs and the
     * settings page pause the activity, and returning from them calls onResume again.
     */
    private boolean permissionRequested;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initViews();
        initEvents();
        initDatas();
        // Lets the layout draw under a transparent status bar on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (permissionRequested) {
            return;
        }
        permissionRequested = true;
        XXPermissions.with(this)
                // 申请单个权限
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION)

                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .permission(Manifest.permission.READ_PHONE_STATE)

                .permission(Manifest.permission.CAMERA)

                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // The user is only warned when some permissions are missing; navigation
                        // does not wait for or depend on this result.
                        if (!isAll) {
                            Toast.makeText(activity, "部分权限未正常授予", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        if (quick) {
                            Toast.makeText(activity, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(SplashActivity.this, denied);
                        } else {
                            Toast.makeText(activity, "获取权限失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (msgCountTimeTask != null) {
            msgCountTimeTask = null;
        }
        if (handler != null) {
            // Removes the pending countdown post, so the task cannot show the pager or navigate
            // after the activity is gone. Clearing the handler also stops the task from
            // rescheduling itself.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void initViews() {
        viewPager2 = findViewById(R.id.vp2);
    }

    private void initEvents() {
        viewPager2.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = null;
                // The view type equals the position (see getItemViewType), so page 0 and page 1
                // get their own layouts and every later position uses view_guild_3.
                if (viewType == 0) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_guild_1, parent, false);
                } else if (viewType == 1) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_guild_2, parent, false);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_guild_3, parent, false);
                }
                return new CustomVPViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Only the last of the three pages wires the enter button.
                if (position == 2) {
                    ((CustomVPViewHolder) holder).iv_bt_to_home.setOnClickListener(view -> {
                        // Deletes every old row first, so exactly one GuildInfo row exists. It
                        // then saves the values that the countdown check treats as "do not show"
                        // (flag 1, version 180206) and navigates.
                        LitePal.deleteAll(GuildInfo.class);
                        GuildInfo guildInfo = new GuildInfo();
                        guildInfo.setDonotShow(1);
                        guildInfo.setShowVersionCode(180206);
                        guildInfo.save();
                        toWhere();
                    });

                }
            }

            @Override
            public int getItemCount() {
                return 3;
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }

            class CustomVPViewHolder extends RecyclerView.ViewHolder {
                View iv_bt_to_home;

                public CustomVPViewHolder(@NonNull View itemView) {
                    super(itemView);
                    iv_bt_to_home = itemView.findViewById(R.id.iv_bt_to_home);
                }
            }

        });
    }

    private void initDatas() {
        loginInfo = LitePal.findFirst(LoginInfo.class);
        if (msgCountTimeTask == null) {
            msgCountTimeTask = new MsgCountTimeTask();
        }
        // Starts the countdown immediately on the main thread; the task reposts itself every
        // second.
        handler.post(msgCountTimeTask);
    }

    public void toWhere() {
        // Goes to login when there is no stored login row or its token is empty, and otherwise to
        // the home screen.
        if (loginInfo == null || TextUtils.isEmpty(loginInfo.getToken())) {
            //去登录
            startActivity(new Intent(activity, LoginActivity.class));
        } else {
            //已有key信息，直接去操作界面；
            startActivity(new Intent(activity, HomeActivity.class));
        }
        // Finishing removes the splash from the back stack.
        finish();
    }

    /**
     * Counts down in 1000 ms steps starting from 2000. The run at 0 ms reposts and leaves 1000,
     * the run at 1000 ms reposts and leaves 0, and the run at 2000 ms makes the decision. The
     * decision therefore comes about two seconds after initDatas.
     */
    private class MsgCountTimeTask implements Runnable {
        long remainingMillis = 2000;

        @Override
        public void run() {
            long seconds;
            if (remainingMillis <= 0) {
                GuildInfo guildInfo = LitePal.findFirst(GuildInfo.class);
                // Shows the guide when there is no row, when the flag is not 1, or when the stored
                // version is above 180206. Only a row saved by the last guide page goes straight
                // to toWhere.
                if (guildInfo == null || guildInfo.getDonotShow() != 1 || guildInfo.getShowVersionCode() > 180206) {
                    viewPager2.setVisibility(View.VISIBLE);
                } else {
                    toWhere();
                }
            } else {
                // Checks the handler because onDestroy sets it to null; without this the task
                // could not stop rescheduling itself.
                if (handler != null && remainingMillis > 0) {

                    handler.postDelayed(msgCountTimeTask, 1000);
                }
                seconds = remainingMillis / 1000;
                remainingMillis -= 1000;
            }
        }
    }

}
