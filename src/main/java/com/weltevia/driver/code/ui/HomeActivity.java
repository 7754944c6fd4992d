/*
 * Runs the driver's main screen: a five-page pager (news, schedule, rob-order, workbench, user)
 * with a bottom tab bar kept in step through setTabState. Every onResume fetches the driver
 * profile. Its flags decide which tab buttons show, and its fields are saved to SpUtil. A good
 * profile then starts a chain: load the common settings, show the questionnaire bubble, run either
 * the one-time update check or the notification-permission and push-alias step, and finally fetch
 * today's schedule to raise a departure or return reminder. EventBus handlers log out on a relogin
 * event and jump between pages on push events; getFragmentIndex turns the order of the static
 * hashMapTab into pager positions. The update flow downloads the package, checks its package name
 * and signatures against the installed app, and then hands it to the system installer.
 */
package com.weltevia.driver.code.ui;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.ph.http.PConfig;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.adapter.HomeFragmentStateAdapter;
import com.weltevia.driver.code.adapter.MonthBusNoGrawAdapter;
import com.weltevia.driver.code.bean.CheckUpdateBean;
import com.weltevia.driver.code.bean.CommonSetBean;
import com.weltevia.driver.code.bean.MonthScheduledBusNoGrawInfo;
import com.weltevia.driver.code.bean.NotifyBusEvent;
import com.weltevia.driver.code.bean.NotifyClickBean;
import com.weltevia.driver.code.bean.ReLoginBean;
import com.weltevia.driver.code.bean.SchedualListBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.bean.db.LoginInfo;
import com.weltevia.driver.code.fragment.UserFragment;
import com.weltevia.driver.code.fragment.WorkFragment;
import com.weltevia.driver.code.net.JsonCallback;
import com.weltevia.driver.code.netty.Utils;
import com.weltevia.driver.code.activity.SocketActivity;
import com.weltevia.driver.code.ui.function.driverroborder.HomeRobOrderFragment;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.LocationService;
import com.weltevia.driver.code.ui.function.news.NewsFragment;
import com.weltevia.driver.code.ui.function.notify.NotifyActivity;
import com.weltevia.driver.code.ui.function.quesdrag.HomeQuesDragActivity;
import com.weltevia.driver.code.ui.scheduled.rotatoday.RotaFragment;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.code.utils.ListUtil;
import com.weltevia.driver.code.utils.LogUtil;
import com.weltevia.driver.code.utils.MyPageListener;
import com.weltevia.driver.code.utils.PoolDownLoadUtils;
import com.weltevia.driver.code.utils.SpUtil;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.utils.ToastMake;
import com.weltevia.driver.code.utils.notify.PushHelper;
import com.weltevia.driver.code.view.NoScrollViewPager;
import com.weltevia.driver.code.view.QuesDragTipsPop;
import com.weltevia.driver.code.view.SendEndCarTipsDialog;
import com.weltevia.driver.code.view.quesview.QuesDragView;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;
import com.weltevia.driver.httputils.request.CheckUpdateApi;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.schedual.ScheduledBusMonthNoGrawApi;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class HomeActivity extends SocketActivity implements QuesDragView.QuesDragCallback {
    /**
     * Delay before the departure or return reminder appears once notifyAfter finds an overdue
     * trip; in notifyAfter any millis other than -1 also marks that a reminder is due.
     */
    private static final int DELAY_SHOW_POP_TIME = 500;
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always falls outside the 2000 ms window.
     */
    private long firstTime = 0;

    /**
     * Shared by the delayed settings step, the download progress posts and the reminder.
     * notifyAfter calls removeCallbacksAndMessages(null) on it, which drops every pending post on
     * this handler, not only reminders.
     */
    public Handler handler = new Handler();//主线程Handler
    /**
     * Maps a pager position (0 to 4, in the insertion order news, schedule, rob-order, workbench,
     * user) to its fragment. It is static so judgeIsTabPageShow can read it without an instance.
     * Index lookups and the casts in setTabState and the event handler rely on this order and on
     * the map being filled.
     */
    public static LinkedHashMap<Integer, Fragment> hashMapTab = new LinkedHashMap<>();
    /**
     * Set by the page listener, and forced to 1 by initVpData when the news tab is hidden.
     */
    public static int currentTabIndex = 0;//标记当前选中的Tab
    /**
     * Read by showStartEndCarNotify so that no reminder is raised while the screen is stopped.
     */
    public static boolean isPageStop = false;//标记界面是否停止，OnStop状态
    private AppCompatActivity activity;
    private NoScrollViewPager viewPager2;

    //Tab布局相关
    private ImageView iv_news, iv_my, iv_schedual, iv_working, iv_charater;
    private TextView tv_news, tv_my, tv_schedual, tv_working, tv_charater;
    private LinearLayout ll_news, ll_my, ll_schedual, ll_working, ll_charater;
    private HomeFragmentStateAdapter homeFragmentStateAdapter;
    private SendEndCarTipsDialog sendEndCarTipsDialog;
    private QuesDragView ques_drag;
    /**
     * Null until the common settings report an enabled questionnaire; it is handed to the
     * questionnaire screen as it is.
     */
    private String defaultQuestionnaireId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These statics outlive the activity, so each new instance resets them. Resetting
        // hasShowSendTips here lets a new instance show the reminder once more.
        activity = this;
        isPageStop = false;
        hasShowSendTips = false;
        currentTabIndex = 0;
        // A new map makes initVpData build a new set of five fragments for this instance; an older
        // instance still alive keeps its pager's own map (emptying it would break that pager).
        hashMapTab = new LinkedHashMap<>();
        // The status bar mode is applied before super.onCreate and setContentView.
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Registers the three header pairs from HttpHeaderUtils on the shared PHttp config before
        // onResume calls getDriverInfo, so the PHttp requests carry them. getCommonSet goes
        // through OkGo and sets the same headers on its own request.
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA));
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN));
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_SD_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_SD_TOKEN));
        ll_my = findViewById(R.id.ll_my);
        iv_my = findViewById(R.id.iv_my);
        tv_my = findViewById(R.id.tv_my);

        tv_news = findViewById(R.id.tv_news);
        iv_news = findViewById(R.id.iv_news);
        ll_news = findViewById(R.id.ll_news);

        ll_working = findViewById(R.id.ll_working);
        iv_working = findViewById(R.id.iv_working);
        tv_working = findViewById(R.id.tv_working);

        ll_schedual = findViewById(R.id.ll_schedual);
        iv_schedual = findViewById(R.id.iv_schedual);
        tv_schedual = findViewById(R.id.tv_schedual);

        ll_charater = findViewById(R.id.ll_charater);
        iv_charater = findViewById(R.id.iv_charater);
        tv_charater = findViewById(R.id.tv_charater);

        viewPager2 = findViewById(R.id.viewPager);
        ques_drag = findViewById(R.id.ques_drag);
        // Must run after every tab view has been found, because the listeners are attached to
        // those views directly.
        initTabClick();
        LocationService.getInstance().location(getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        isPageStop = false;
        // The profile is fetched on every resume, so tab visibility follows the latest server
        // flags. initVpData creates the adapter only the first time; after that it only updates
        // visibility and selection.
        getDriverInfo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only showStartEndCarNotify reads this flag.
        isPageStop = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops delivery to the @Subscribe handlers below once the activity is gone.
        EventBus.getDefault().unregister(this);
    }

    //切换Tab
    private void initTabClick() {
        // Each button finds its page by fragment class through getFragmentIndex, so it follows the
        // map's order. The jump has no animation, and the page listener then runs setTabState with
        // notice set to true.
        ll_news.setOnClickListener(view -> {
            viewPager2.setCurrentItem(getFragmentIndex(NewsFragment.class), false);
        });
        ll_schedual.setOnClickListener(view -> {
            viewPager2.setCurrentItem(getFragmentIndex(RotaFragment.class), false);
        });

        ll_charater.setOnClickListener(view -> {
            viewPager2.setCurrentItem(getFragmentIndex(HomeRobOrderFragment.class), false);
        });
        ll_working.setOnClickListener(view -> {
            viewPager2.setCurrentItem(getFragmentIndex(WorkFragment.class), false);
        });
        ll_my.setOnClickListener(view -> {
            viewPager2.setCurrentItem(getFragmentIndex(UserFragment.class), false);
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReLoginBeanEvent(ReLoginBean reLoginBean) {
        // Acts only when the reLogin flag is set. It clears the push alias for the stored user id
        // and resets push tags with -1, then removes the stored session keys and every LoginInfo
        // row, and only then opens the login screen and finishes this one.
        if (reLoginBean != null && reLoginBean.reLogin) {
            SpUtil spUtil = SpUtil.getInstance();
            PushHelper.delectPushAlias(this, spUtil.getLone("user_id"));
            // 删除标签
            PushHelper.judgeHasPushTag(this, -1, handler);
            spUtil.remove("token");
            spUtil.remove("mobile");
            spUtil.remove("user_id");
            LitePal.deleteAll(LoginInfo.class);//清空个人数据
            ToastUtil.show(this, "请重新登录");
            startActivity(new Intent(activity, LoginActivity.class));
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusNotifyBusEvent(NotifyBusEvent event) {
        // The map must be filled, because each branch casts the fragment it finds at an index. A
        // tag that matches nothing falls into the last branch, which only moves to the schedule
        // page.
        if (event != null && !AppUtils.isEmpty(event.getJumpTag()) && hashMapTab != null && hashMapTab.size() > 0) {
            Log.e("包车通知消息bus接收: ", event.getJumpTag());
            if (event.getJumpTag().equals("jump_charater_order_can_rob")) {//跳转到外跑接单列表
                // Example with all five pages: getFragmentIndex returns 2 here. The same index
                // selects both the pager page and the fragment that receives
                // jumpCharaterFragment(0).
                int robFrag = getFragmentIndex(HomeRobOrderFragment.class);
                viewPager2.setCurrentItem(getFragmentIndex(HomeRobOrderFragment.class), false);
                ((HomeRobOrderFragment) hashMapTab.get(robFrag)).jumpCharaterFragment(0);
            } else if (event.getJumpTag().equals("jump_work")) {//跳转到工作台界面
                int workFrag = getFragmentIndex(WorkFragment.class);
                // Unlike the tab clicks, this uses setCurrentItem's default smooth scroll.
                // onResume is then called directly, so it also runs when the workbench was already
                // current and no page change fires.
                viewPager2.setCurrentItem(workFrag);
                ((WorkFragment) hashMapTab.get(workFrag)).onResume();
            } else {//跳转到排班界面、排班界面-包车中心
                int rotaFrag = getFragmentIndex(RotaFragment.class);
                viewPager2.setCurrentItem(rotaFrag);
                // These two tags choose sub-page 0 or 1 of the schedule fragment; any other tag
                // leaves it on whichever sub-page it already shows.
                if (event.getJumpTag().equals("jump_home_schedual")) {//跳到排班
                    ((RotaFragment) hashMapTab.get(rotaFrag)).jumpCharaterFragment(0);
                } else if (event.getJumpTag().equals("jump_home_charater")) {//调到包车中心
                    ((RotaFragment) hashMapTab.get(rotaFrag)).jumpCharaterFragment(1);
                }
            }
        }
    }

    // EventBus广播，点击通知后打开消息通知列表页
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusNotifyClickRefreshEvent(NotifyClickBean notifyClickBean) {
        // Only type "1" opens the notification list; a null, empty or other type is ignored.
        if (notifyClickBean != null && !AppUtils.isEmpty(notifyClickBean.type) && notifyClickBean.type.equals("1")) {
            Intent intent = new Intent();
            intent.setClass(this, NotifyActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // An open update dialog takes the back press first. The double-press exit applies only
        // when no dialog reference is held.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                if (updateDialog != null) {
                    // During a forced update back is consumed and the dialog stays; otherwise the
                    // press only closes it.
                    if (isForceUpdate) {
                        return true;
                    }
                    updateDialog.dismiss();
                    updateDialog = null;
                    return true;
                }
            } catch (Exception e) {
                // If dismiss throws, the reference is dropped and the press is still consumed.
                updateDialog = null;
                return true;
            }
            long secondTime = System.currentTimeMillis();
            // Example: presses at 10,000 ms and 11,500 ms are 1,500 ms apart, so the second one
            // exits. Presses at 10,000 ms and 12,500 ms are 2,500 ms apart, so the second shows
            // the hint again and becomes the new reference time.
            if (secondTime - firstTime > 2000) {
                AppUtils.toast("再按一次退出程序!", this);
                firstTime = secondTime;
                return true;
            }
            try {
                // Reports the process end to the analytics SDK, then finishes and ends the
                // process. If any of these throws, the exception is swallowed and the key event
                // goes on to the superclass.
                MobclickAgent.onKillProcess(this);
                finish();
                System.exit(0);
            } catch (Exception ignored) {
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //获取用户信息，包含车队、队员内容
    private void getDriverInfo() {
        PHttp.get(this).server("").api(new DriverInfoApi()).request(new OnHttpListener<UserLoginBean>() {
            @Override
            public void onSucceed(UserLoginBean result) {
                // With a "0" code, data's flags decide whether the news and rob-order buttons
                // show, and both are hidden when data is null. Any other code, and the failure
                // callback, still build the pager with both hidden, so every reply ends with the
                // pager set up.
                if (result != null && result.code.equals("0")) {
                    UserLoginBean.DataDTO data = result.data;
                    initVpData(data != null && data.isShowOutSideOrder, data != null && data.isShowNewsTab);
                    if (data != null) {
                        // Without an enterprise the id is -1 and the name is empty. The push tag
                        // step below gets that id, the same -1 the relogin handler passes when
                        // clearing.
                        int enterpriseId = (data.enterprise != null) ? data.enterprise.id : -1;
                        String enterpriseName = (data.enterprise != null) ? data.enterprise.name : "";
                        String departmentName = (data.organization != null) ? data.organization.name : "";
                        SpUtil spUtil = SpUtil.getInstance();
                        spUtil.putString("name", data.name);
                        spUtil.putString("department_name", departmentName);
                        spUtil.putString("company_name", enterpriseName);
                        // The reminder switches are stored as 1 or 0, and notifyAfter reads them
                        // back with == 1.
                        spUtil.putInt("Departure", data.tripStartRemind ? 1 : 0);
                        spUtil.putInt("ClosedCar", data.tripEndRemind ? 1 : 0);

                        long id_long = data.id;
                        spUtil.putLone("user_id", id_long);

                        Log.e("用户id: ", "" + id_long);
                        PushHelper.judgeHasPushTag(activity, enterpriseId, handler);
                    }
                    // The settings chain starts only after a successful profile, so the
                    // questionnaire, the update check and the reminders all depend on it.
                    getCommonSet();
                } else {
                    initVpData(false, false);
                }
            }

            @Override
            public void onFail(Exception e) {
                initVpData(false, false);
            }
        });
    }

    //获取通用设置，获取视频播放配置
    private void getCommonSet() {
        // This request goes through OkGo rather than PHttp, so the three headers are added to it
        // here. tag(this) registers the request under this activity in OkGo.
        OkGo.<CommonSetBean>get(HttpAddress.BASE_URL + "weltevia-driver-server/common/app").tag(this)
                .headers(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA))
                .headers(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN))
                .headers(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_SD_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_SD_TOKEN))
                .execute(new JsonCallback<CommonSetBean>() {
                    @Override
                    public void onSuccess(Response<CommonSetBean> response) {
                        // Nothing happens unless the body, its data and a "0" code are all
                        // present. The video settings are written only when videoConfig exists;
                        // otherwise the earlier stored values stay.
                        if (response.body() != null && response.body().data != null) {
                            if (response.body().code.equals("0")) {
                                if (response.body().data.videoConfig != null) {
                                    SpUtil.getInstance().putInt("mediaType", response.body().data.videoConfig.mediaType);
                                    SpUtil.getInstance().putInt("port", response.body().data.videoConfig.port);
                                    SpUtil.getInstance().putInt("protocol", response.body().data.videoConfig.protocol);

                                    SpUtil.getInstance().putString("server", response.body().data.videoConfig.server);
                                    SpUtil.getInstance().putInt("streamType", response.body().data.videoConfig.streamType);
                                }
                                if (handler != null) {
                                    // After 1000 ms, in this order: show the questionnaire bubble
                                    // if it is enabled; then run either the update check or the
                                    // notification step; then fetch the schedule that drives the
                                    // reminders.
                                    handler.postDelayed(() -> {
                                        if (ques_drag != null && response.body().data.questionnaire != null && response.body().data.questionnaire.enabled) {
                                            ques_drag.setVisibility(View.VISIBLE);
                                            ques_drag.judgeShowAnim(HomeActivity.this);
                                            defaultQuestionnaireId = response.body().data.questionnaire.defaultQuestionnaireId;
                                        }
                                        if (!LoginActivity.hasJudgeShowUpdate) {//检查更新
                                            LoginActivity.hasJudgeShowUpdate = true;
                                            // The update check runs only while
                                            // LoginActivity.hasJudgeShowUpdate is false, and the
                                            // line above sets it to true. On that pass
                                            // notifyPermiss is not called, so the permission and
                                            // alias step waits for a later run of this chain.
                                            new Handler().postDelayed(() -> checkNeedUpdate(), 250);
                                        } else {
                                            notifyPermiss();
                                        }
                                        getDayLineList();
                                    }, 1000);
                                }
                            }
                        }
                    }

                    // On an error nothing is stored, and none of the follow-up steps run on this
                    // pass.
                    @Override
                    public void onError(Response<CommonSetBean> response) {
                    }
                });
    }


    /**
     * isDownLoading turns away a second start tap while a download runs. isForceUpdate hides
     * cancel and blocks dismissal. A non-null updateDialog is what onKeyDown treats as an open
     * prompt.
     */
    private boolean isDownLoading = false;// 是否正在下载中
    private boolean isForceUpdate = false;//是否强制更新
    private CustomDialog updateDialog;

    //检查更新
    private void checkNeedUpdate() {
        PHttp.get(this).server("").api(new CheckUpdateApi()).request(new OnHttpListener<CheckUpdateBean>() {

            @Override
            public void onSucceed(CheckUpdateBean result) {
                if (result != null && result.code.equals("0")) {
                    CheckUpdateBean.DataBean data = result.data;
                    try {
                        // When data is null this access throws, the catch keeps the previous
                        // isForceUpdate, and the null check below then skips the dialog.
                        isForceUpdate = data.force;
                    } catch (Exception e) {
                    }
                    if (data != null) {
                        // The dialog appears only when the download link is non-empty; the version
                        // and description are shown as received.
                        if (!Utils.isEmpty(data.download)) {
                            showUpdateDoalog(data.version, data.description, data.download);
                        }
                    }
                }
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    private boolean isShowOutSideOrder = false;

    private void getDayLineList() {
        PHttp.get(activity).api(new ScheduledBusMonthNoGrawApi("2", "1", "20")).request(new OnHttpListener<SchedualListBean>() {
            @Override
            public void onSucceed(SchedualListBean result) {
                // The code is compared as a number here, while the other replies compare the
                // string "0". The adapter is never attached to a view; it exists only so
                // refreshDate can turn the line list into the item list that notifyAfter scans.
                if (result != null && result.code == 0 && result.data != null) {
                    MonthBusNoGrawAdapter adapter = new MonthBusNoGrawAdapter(HomeActivity.this, true);
                    adapter.refreshDate(true, result.data.getLineList(), 1, 20);
                    notifyAfter(adapter.getData());
                }
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    public void initVpData(boolean isShowOutSideOrder, boolean showNews) {
        // The titles follow the map's order, and the adapter receives both together.
        String[] items = {"新闻", "排班", "外跑接单", "工作台", "我的"};
        // The fragments are created once per map. Because onCreate replaces the map, later calls
        // from onResume reuse them. Keys come from size(), so they run 0, 1, 2, 3, 4.
        if (hashMapTab.size() == 0) {
            hashMapTab.put(hashMapTab.size(), NewsFragment.newInstance("新闻"));
            hashMapTab.put(hashMapTab.size(), RotaFragment.newInstance("排班"));
            hashMapTab.put(hashMapTab.size(), HomeRobOrderFragment.newInstance("外跑接单"));
            hashMapTab.put(hashMapTab.size(), WorkFragment.newInstance("工作台"));
            hashMapTab.put(hashMapTab.size(), UserFragment.newInstance("我的"));
            // After a restore the pager shows the fragments that its manager kept, so those take their index.
            for (int i = 0; i < hashMapTab.size(); i++) {
                Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager2.getId() + ":" + i);
                if (restored != null) {
                    hashMapTab.put(i, restored);
                }
            }
        }
        ll_my.setVisibility(View.VISIBLE);
        ll_working.setVisibility(View.VISIBLE);
        ll_schedual.setVisibility(View.VISIBLE);
        // Only the news and rob-order buttons depend on the flags; their pages stay in the pager.
        // That is why the event handler and changeOutOrderTab can still reach the rob-order page
        // when its button is hidden.
        ll_news.setVisibility(showNews ? View.VISIBLE : View.GONE);
        ll_charater.setVisibility(isShowOutSideOrder ? View.VISIBLE : View.GONE);
        if (!showNews) {
            // With news hidden, page 0 must not be shown, so selection moves to 1, the schedule
            // page. With news shown, the previous index is kept, which is 0 after onCreate.
            currentTabIndex = 1;
        }
        // The adapter, the offscreen limit and the listener are set once per instance. The limit
        // equals the page count (5), so all pages stay alive.
        if (homeFragmentStateAdapter == null) {
            homeFragmentStateAdapter = new HomeFragmentStateAdapter(hashMapTab, items, getSupportFragmentManager());
            viewPager2.setOffscreenPageLimit(hashMapTab.size());
            viewPager2.setAdapter(homeFragmentStateAdapter);
            viewPager2.addOnPageChangeListener(new MyPageListener() {
                @Override
                public void onPageSelect(int select) {
                    // Selection by swipe or by setCurrentItem arrives here, and notice set to true
                    // makes the chosen fragment refresh.
                    currentTabIndex = select;
                    setTabState(select, true);
                }
            });
        }
        // notice is false here, so this selection only recolors the tabs and does not call the
        // fragment's refresh methods.
        viewPager2.setCurrentItem(currentTabIndex, false);
        setTabState(currentTabIndex, false);
    }

    public void setTabState(int tabIndex, boolean notice) {
        // The branch is chosen by the runtime class of the fragment at tabIndex rather than by the
        // number, so the colors stay right whatever the map's order. tabIndex must be a key in the
        // map; otherwise get returns null and this line throws.
        if (hashMapTab.get(tabIndex).getClass().getName().equals(NewsFragment.class.getName())) {//新闻
            iv_news.setImageResource(R.mipmap.img_icon_news_selected);
            tv_news.setTextColor(ActivityCompat.getColor(activity, R.color.txt_00C483));
            iv_schedual.setImageResource(R.mipmap.tab_pb_pressed);
            tv_schedual.setTextColor(ActivityCompat.getColor(activity, R.color.txt_BABABA));
            iv_charater.setImageResource(R.mipmap.img_charater_select_no);
            tv_charater.setTextColor(ActivityCompat.getColor(activity, R.color.txt_BABABA));
            iv_working.setImageResource(R.mipmap.tab_gzt_pressed);
            tv_working.setTextColor(ActivityCompat.getColor(activity, R.color.txt_BABABA));
            iv_my.setImageResource(R.mipmap.tab_my_pressed);
            tv_my.setTextColor(ActivityCompat.getColor(activity, R.color.txt_BABABA));
            // Only the news and schedule pages also get refreshCurrentTab. The workbench scrolls
            // to the top, and the other two only get onResume.
            if (notice) {
                ((NewsFragment) hashMapTab.get(tabIndex)).onResume();
                ((NewsFragment) hashMapTab.get(tabIndex)).refreshCurrentTab();
            }
        } else if (hashMapTab.get(tabIndex).getClass().getName().equals(RotaFragment.class.getName())) {//排班
            iv_news.setImageResource(R.mipmap.img_icon_news_selected_no);
            tv_news.setTextColor(ActivityCompat.getColor(activity, R.color.txt_BABABA));
            iv_schedual.setImageResource(R.mipmap.tab_pb_checked);
            tv_schedual.setTextColor(ActivityCompat.getColor(activity, R.color.txt_00C483));
            iv_charater.setImageResource(R.mipmap.img_charater_select_no);
            tv_charater.setTextColor(ActivityCompat.getColor(activity, R.color.txt_BABABA));
            iv_working.setImageResource(R.mipmap.tab_gzt_pressed);
            tv_working.setTextColor(ActivityCompat.getColor(activity, R.color.txt_BABABA));
            iv_my.setImageResource(R.mipmap.tab_my_pressed);
            tv_my.setTextColor(ActivityCompat.getColor(activity, R.color.txt_BABABA));
            if (notice) {
                ((RotaFragment) hashMapTab.get(tabIndex)).onResume();
                ((RotaFragment) hashMapTab.get(tabIndex)).refreshCurrentTab();
            }
        } else if (hashMapTab.get(tabIndex).getClass().getName().equals(HomeRobOrderFragment.class.getName())) {//包车
            iv_news.setImageResource(R.mipmap.img_icon_news_selected_no);
            tv_news.setTextColor(ActivityCompat.getColor(activity, R.color.txt_BABABA));
            iv_schedual.setImageResource(R.mipmap.tab_pb_pressed);
            tv_schedual.setTextColor(ActivityCompat.getColor(activity, R.color.txt_BABABA));
            iv_charater.setImageResource(R.mipmap.img_charater_select);
            tv_charater.setTextColor(ActivityCompat.getColor(activity, R.color.txt_00C483));
            iv_working.setImageResource(R.mipmap.tab_gzt_pressed);
            tv_working.setTextColor(ActivityCompat.getColor(activity, R.color.txt_BABABA));
            iv_my.setImageResource(R.mipmap.tab_my_pressed);
            tv_my.setTextColor(ActivityCompat.getColor(activity, R.color.txt_BABABA));
            if (notice)
                ((HomeRobOrderFragment) hashMapTab.get(tabIndex)).onResume();
        } else if (hashMapTab.get(tabIndex).getClass().getName().equals(WorkFragment.class.getName())) {//工作台
            iv_news.setImageResource(R.mipmap.img_icon_news_selected_no);
            tv_news.setTextColor(ActivityCompat.getColor(activity, R.color.txt_BABABA));
            iv_schedual.setImageResource(R.mipmap.tab_pb_pressed);
            tv_schedual.setTextColor(ActivityCompat.getColor(activity, R.color.txt_BABABA));
            iv_charater.setImageResource(R.mipmap.img_charater_select_no);
            tv_charater.setTextColor(ActivityCompat.getColor(activity, R.color.txt_BABABA));
            iv_working.setImageResource(R.mipmap.tab_gzt_checked);
            tv_working.setTextColor(ActivityCompat.getColor(activity, R.color.txt_00C483));
            iv_my.setImageResource(R.mipmap.tab_my_pressed);
            tv_my.setTextColor(ActivityCompat.getColor(activity, R.color.txt_BABABA));
            if (notice) {
                ((WorkFragment) hashMapTab.get(tabIndex)).onResume();
                ((WorkFragment) hashMapTab.get(tabIndex)).scrollToTop();
            }
        } else if (hashMapTab.get(tabIndex).getClass().getName().equals(UserFragment.class.getName())) {//我的
            iv_news.setImageResource(R.mipmap.img_icon_news_selected_no);
            tv_news.setTextColor(ActivityCompat.getColor(activity, R.color.txt_BABABA));
            iv_schedual.setImageResource(R.mipmap.tab_pb_pressed);
            tv_schedual.setTextColor(ActivityCompat.getColor(activity, R.color.txt_BABABA));
            iv_charater.setImageResource(R.mipmap.img_charater_select_no);
            tv_charater.setTextColor(ActivityCompat.getColor(activity, R.color.txt_BABABA));
            iv_working.setImageResource(R.mipmap.tab_gzt_pressed);
            tv_working.setTextColor(ActivityCompat.getColor(activity, R.color.txt_BABABA));
            iv_my.setImageResource(R.mipmap.tab_my_checked);
            tv_my.setTextColor(ActivityCompat.getColor(activity, R.color.txt_00C483));
            if (notice) {
                ((UserFragment) hashMapTab.get(tabIndex)).onResume();
            }
        }
    }

    public void notifyPermiss() {
        // From Android 13 (API 33) posting notifications needs this runtime permission. If
        // notifications are off, it asks with request code 0 and returns, leaving the alias for a
        // later call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            NotificationManager managerCompat = getSystemService(NotificationManager.class);
            if (!managerCompat.areNotificationsEnabled()) {//未开启通知权限
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0);
                return;
            }
        }
        SpUtil spUtil = SpUtil.getInstance();
        String token = spUtil.getString("token");
        long id = spUtil.getLone("user_id");
        //交给push平台设置别名
        if (!AppUtils.isEmpty(token)) {
            PushHelper.setPushAlias(id);
        }
    }

    public int getFragmentIndex(Class<?> clazz) {
        // Walks the entries in insertion order, and i counts them, so a match at the n-th entry
        // gives n-1; for example WorkFragment, the fourth entry, gives 3. With no match or an
        // empty map the result is 0; if two entries match, the later one wins.
        int index = 0, i = 0;
        for (Map.Entry<Integer, Fragment> entry : hashMapTab.entrySet()) {
            i++;
            Fragment item = entry.getValue();
            if (clazz.getName().equals(item.getClass().getName())) {
                index = i - 1;
            }
        }
        return index;
    }

    //显示更新弹出框
    private void showUpdateDoalog(String versionName, String desContent, String downLoadUrl) {
        // Set before the dialog is shown. onKeyDown and the cancel handlers use whether it is null
        // to know if the update prompt counts as open.
        updateDialog = CustomDialog.build();
        CustomDialog.show(new OnBindView<CustomDialog>(R.layout.activity_upgrade) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                LinearLayout rl_load_apk = v.findViewById(R.id.rl_load_apk);
                ProgressBar progress_current = v.findViewById(R.id.progress_current);
                TextView tv_current_jd = v.findViewById(R.id.tv_current_jd);
                TextView version = v.findViewById(R.id.version);
                version.setText(versionName);
                TextView content = v.findViewById(R.id.content);
                // A long description scrolls inside its own view.
                content.setMovementMethod(new ScrollingMovementMethod());
                content.setText(desContent);

                TextView start = v.findViewById(R.id.start);
                start.setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void clickListener() {
                        // A tap during a download only shows a wait message. The link was already
                        // checked before the dialog opened and is checked again here.
                        if (isDownLoading) {
                            ToastUtil.show(HomeActivity.this, "正在下载更新中,请稍等");
                        } else {
                            if (!TextUtils.isEmpty(downLoadUrl)) {
                                updateApk(downLoadUrl, rl_load_apk, progress_current, tv_current_jd);
                            }
                        }
                    }
                });
                Button btn = v.findViewById(R.id.cancel);
                // Cancel is hidden for a forced update. The isForceUpdate checks and
                // setCancelable(!isForceUpdate) also block closing it from the background or with
                // back.
                btn.setVisibility(isForceUpdate ? View.GONE : View.VISIBLE);
                btn.setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void clickListener() {
                        dialog.dismiss();
                        updateDialog = null;
                    }
                });
                RelativeLayout bg = v.findViewById(R.id.rl_bg);
                bg.setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void clickListener() {
                        // A tap on the background closes only an optional update.
                        if (!isForceUpdate) {
                            dialog.dismiss();
                            updateDialog = null;
                        }
                    }
                });
            }
        }).setMaskColor(getResources().getColor(R.color.txt_black80)).setCancelable(!isForceUpdate);
    }


    private void updateApk(String downUrl, LinearLayout rl_load_apk, ProgressBar progress_current, TextView tv_current_jd) {
        //请求存储权限
        XXPermissions.with(this).permission(Permission.READ_MEDIA_IMAGES).permission(Permission.READ_MEDIA_VIDEO).permission(Permission.WRITE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                AppUtils.dissMissPermissTipPop(true);
                if (allGranted) {//获取存存储权限成功
                    isDownLoading = true;
                    PoolDownLoadUtils.getInstance().downLoadApk(false, HomeActivity.this, "shunbaDriver.apk", downUrl, new PoolDownLoadUtils.UpdateProgress() {
                        @Override
                        public void updatePro(int pro) {
                            LogUtil.showLogE("测试APK下载", "当前进度: " + pro);
                            // 主界面更新进度情况
                            handler.post(() -> {
                                rl_load_apk.setVisibility(View.VISIBLE);
                                progress_current.setProgress(pro);
                                tv_current_jd.setText(pro + "%");
                            });
                        }

                        @Override
                        public void updateOk(String apkPath) {
                            isDownLoading = false;
                            LogUtil.showLogE("测试APK下载", "下载完成监听拿到路径=" + apkPath);
                            // Before installing, the file must end in .apk and match this app's
                            // package name and signing certificates; otherwise the install is
                            // skipped without a message.
                            File apkFile = new File(apkPath);
                            if (!apkFile.getPath().endsWith(".apk")) {
                                return;
                            }
                            if (!matchesInstalledSignature(apkFile)) {
                                return;
                            }
                            Intent installApkIntent = new Intent(Intent.ACTION_VIEW);
                            Uri uri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uri = FileProvider.getUriForFile(HomeActivity.this, "com.weltevia.driver.ps.provider", apkFile);//FileProvider的authorities
                                installApkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                installApkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                installApkIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                            } else {
                                installApkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                installApkIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                            }
                            startActivity(installApkIntent);
                        }

                        @Override
                        public void updateError(String msg) {
                            // The error resets the downloading flag on the main thread, so the
                            // start button works again.
                            handler.post(() -> {
                                isDownLoading = false;
                                ToastMake.showIconTipMsg(msg, HomeActivity.this);
                            });
                        }
                    });
                } else {//获取存存储权限失败
                    ToastUtil.show(HomeActivity.this, "您拒绝了应用权限，更新功能暂时无法使用~");
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                AppUtils.dissMissPermissTipPop(false);
                if (doNotAskAgain) {
                    ToastUtil.show(HomeActivity.this, "被永久拒绝授权，请手动授予权限~");
                    XXPermissions.startPermissionActivity(HomeActivity.this, permissions);//跳转到权限设置界面
                } else {
                    ToastUtil.show(HomeActivity.this, "获取权限失败~");
                }
            }
        });
        // Called right after the request is issued; both callbacks above call
        // dissMissPermissTipPop.
        AppUtils.permissApplyToast(this, "安装包下载更新需要文件读写权限", Permission.READ_MEDIA_IMAGES, Permission.READ_MEDIA_VIDEO);
    }

    //安装包须与当前应用包名、签名一致
    private boolean matchesInstalledSignature(File apkFile) {
        // Returns true only when the archive parses, carries at least one signature, has this
        // app's package name, and has the same set of signatures as the installed app. Comparing
        // sets ignores order and repeats. Any exception counts as a mismatch.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<>(Arrays.asList(installed.signatures)).equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * For 1 the current page must be the rob-order fragment, and for 2 the user fragment; any
     * other pageNum returns false. The map must be filled, because get on a missing key returns
     * null and the class lookup then throws.
     */
    public static boolean judgeIsTabPageShow(int pageNum) {//1-外跑接单、2-我的
        if (pageNum == 1 && hashMapTab.get(currentTabIndex).getClass().getName().equals(HomeRobOrderFragment.class.getName())) {
            return true;
        }
        return pageNum == 2 && hashMapTab.get(currentTabIndex).getClass().getName().equals(UserFragment.class.getName());
    }

    public void changeOutOrderTab() {
        // Makes the same jump as the rob-order tab button, and works even when that button is
        // hidden.
        viewPager2.setCurrentItem(getFragmentIndex(HomeRobOrderFragment.class), false);
    }

    //显示问卷提示弹窗，点击进入问卷调查界面
    @Override
    public void showQuesPop() {
        QuesDragTipsPop tipsPop = new QuesDragTipsPop();
        // The id is read when the tip is tapped, so it is still null if the settings have not
        // reported a questionnaire.
        tipsPop.setClickCallback(() -> HomeQuesDragActivity.startDragQuesAct(this, defaultQuestionnaireId));
        tipsPop.show(getSupportFragmentManager(), "quespop");
    }

    //拖拽气泡，点击跳转至问卷调查界面
    @Override
    public void clickQuesStartImg() {
        HomeQuesDragActivity.startDragQuesAct(this, defaultQuestionnaireId);
    }

    private void notifyAfter(List<MonthScheduledBusNoGrawInfo> list) {

        // An empty list, or both reminders switched off, clears every pending callback on handler,
        // which also cancels a reminder queued earlier.
        if (ListUtil.isNullOrEmpty(list)) {
            handler.removeCallbacksAndMessages(null);
            return;
        }
        //是否开启收发车提醒
        SpUtil spUtil = SpUtil.getInstance();
        boolean Departure = spUtil.getInt("Departure") == 1;
        boolean ClosedCar = spUtil.getInt("ClosedCar") == 1;
        if (!Departure && !ClosedCar) {
            handler.removeCallbacksAndMessages(null);
            return;
        }

        long timeLong = new Date().getTime();//现在时间
        boolean isStart = true;
        long millis = -1;
        // Only entries dated today are checked, and the first overdue one decides. Example:
        // departure reminders are on, and an entry for today has status 1 and start time 08:00:00.
        // At 08:05 millis becomes 500 and isStart stays true, so the departure prompt appears
        // after 500 ms.
        out:
        for (int i = 0; i < list.size(); i++) {
            String startDate = list.get(i).getStartDate();//yyyy-MM-dd
            if (startDate.equals(TimePickUtils.getTimeToday_())) {
                int carStatus = list.get(i).getCarStatus();//1未发车2未收车
                // The start or end time is appended to today's date and parsed as yyyy-MM-dd
                // HH:mm:ss, so it has to be in HH:mm:ss form.
                if (Departure && carStatus == 1) {
                    //当前ms大于开车时间
                    long _startAllTime = TimePickUtils.getStringToLongDate(TimePickUtils.getTimeToday_() + " " + list.get(i).getStartTime(), "yyyy-MM-dd HH:mm:ss");//转成ms
                    if (timeLong > _startAllTime) {
                        millis = DELAY_SHOW_POP_TIME;
                        break out;
                    }
                } else {
                    // This else also runs for status 1 when departure reminders are off; status 2
                    // then still needs return reminders switched on.
                    if (ClosedCar && carStatus == 2) {
                        //当前ms大于收车时间
                        long _endAllTime = TimePickUtils.getStringToLongDate(TimePickUtils.getTimeToday_() + " " + list.get(i).getEndTime(), "yyyy-MM-dd HH:mm:ss");//转成ms
                        if (timeLong > _endAllTime) {
                            isStart = false;
                            millis = DELAY_SHOW_POP_TIME;
                            break out;
                        }
                    }
                }
            }
        }
        // A found trip replaces any pending posts with one reminder after DELAY_SHOW_POP_TIME.
        // When nothing is overdue, existing posts are left as they are.
        if (millis != -1) {
            handler.removeCallbacksAndMessages(null);
            boolean finalIsStart = isStart;
            handler.postDelayed(() -> showStartEndCarNotify(finalIsStart), millis);
        }
    }

    /**
     * Reset only in onCreate, so each activity instance shows at most one reminder even though the
     * schedule check runs again on later resumes.
     */
    public static boolean hasShowSendTips = false;//标记是否已显示过收发车提醒

    private void showStartEndCarNotify(boolean isStart) {
        // Skips when a reminder dialog is already showing, when the screen is stopped, or when a
        // reminder has already been shown.
        if (sendEndCarTipsDialog != null && sendEndCarTipsDialog.getDialog() != null && sendEndCarTipsDialog.getDialog().isShowing()) {
            return;
        }
        if (isPageStop || hasShowSendTips) {
            return;
        }
        hasShowSendTips = true;
        // Plays the start or end sound, then posts a system notification, then shows the in-app
        // dialog.
        MediaPlayer.create(this, isStart ? R.raw.startbus : R.raw.endbus).start();
        notifications("叮咚 顺巴提醒您", isStart ? "请准备发车！" : "请准备收车！", isStart ? 1 : 2);
        sendEndCarTipsDialog = new SendEndCarTipsDialog();
        sendEndCarTipsDialog.setTitle(isStart ? "您有班次尚未发车，请及时操作!" : "您有班次尚未收车，请及时操作!");
        sendEndCarTipsDialog.show(getSupportFragmentManager(), "SendEndCarTipsDialog");

    }

    private void notifications(String title, String content, int key) {
        // Notifications are posted only on Android 8 (API 26) and later. On older versions this
        // does nothing, while the sound and the dialog still appear.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            XXPermissions.with(this).permission(Permission.POST_NOTIFICATIONS).request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean allGranted) {
                    AppUtils.dissMissPermissTipPop(true);
                    if (allGranted) {//获取通知权限成功
                        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(HomeActivity.this);
                        // Creating a channel whose id already exists is allowed and keeps the
                        // user's settings for it. This id must match the channel id passed to the
                        // builder below.
                        NotificationChannel channel = new NotificationChannel("shunba_driver", "driver", NotificationManager.IMPORTANCE_HIGH);
                        channel.setDescription(title);
                        notificationManagerCompat.createNotificationChannel(channel);
                        Intent intent = new Intent(HomeActivity.this, HomeActivity.class);

                        // Tapping the notification opens HomeActivity. FLAG_IMMUTABLE is required
                        // for PendingIntents from Android 12 on.
                        PendingIntent pendingIntent = PendingIntent.getActivity(HomeActivity.this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                        Notification build = new NotificationCompat.Builder(HomeActivity.this, "shunba_driver").setContentTitle(title).setContentText(content).setWhen(System.currentTimeMillis()).setAutoCancel(true).setContentIntent(pendingIntent).setSmallIcon(R.mipmap.ic_launcher).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher)).build();
                        // The key is 1 for departure and 2 for return, so each kind replaces only
                        // its own earlier notification.
                        notificationManagerCompat.notify(key, build);
                    } else {//获取通知权限失败
                        ToastUtil.show(HomeActivity.this, "收发车通知权限未正常授予");
                    }
                }

                @Override
                public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                    AppUtils.dissMissPermissTipPop(false);
                    if (doNotAskAgain) {
                        ToastUtil.show(HomeActivity.this, "被永久拒绝授权，请手动授予权限");
                        XXPermissions.startPermissionActivity(HomeActivity.this, permissions);
                    } else {
                        ToastUtil.show(HomeActivity.this, "获取权限失败");
                    }
                }
            });
        }
    }
}
