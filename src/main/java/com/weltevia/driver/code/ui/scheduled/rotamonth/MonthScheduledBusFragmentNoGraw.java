/*
 * Shows a paged list of scheduled bus trips and drives departure and return reminders from it.
 * Each resume or pull-to-refresh reloads page 1, and scrolling to the end loads the next page of
 * PAGE_SIZE items over HTTP. After every successful load, all per-item Timers are cancelled and
 * one new Timer is started for each item in the adapter. Each Timer ticks once a second and
 * compares server time with the item's start and end times, then plays a sound, shows a popup and
 * posts a notification. Tapping an item first requests permissions, then opens the trip action
 * screen only for the current day's trips.
 */
package com.weltevia.driver.code.ui.scheduled.rotamonth;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.PopTip;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.MonthBusNoGrawAdapter;
import com.weltevia.driver.code.bean.MonthScheduledBusNoGrawInfo;
import com.weltevia.driver.code.bean.SchedualListBean;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.scheduled.BusActionActivityGraw;
import com.weltevia.driver.code.utils.ListUtil;
import com.weltevia.driver.code.utils.SpUtil;
import com.weltevia.driver.code.utils.TimeUtil;
import com.weltevia.driver.code.utils.analyse.UmengEventUp;
import com.weltevia.driver.httputils.request.schedual.ScheduledBusMonthNoGrawApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MonthScheduledBusFragmentNoGraw extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
    OnLoadMoreListener {

  /**
   * Minimum gap between two reminders; it is checked against lastClickTime by every item's timer
   * task.
   */
  private static final int MIN_CLICK_DELAY_TIME = 1000;
  /**
   * Static, so one value is shared by all timer tasks and fragment instances. It starts at 0, so
   * the first reminder always passes the gap check.
   */
  private static long lastClickTime;
  private static final int PAGE_SIZE = 10; // 定义每页加载的数据量为10条

  AppCompatActivity activity;
  private SwipeRefreshLayout mSwipeRefreshLayout;
  private RecyclerView recyclerView;
  MonthBusNoGrawAdapter mAdapter;
  private NotificationManager manager;
  private LinearLayout rl_no_data;//空数据
  /**
   * Holds only the most recently created task, because the loop in Notification overwrites it for
   * each item.
   */
  private TimerTask times;
  private long elapsed;
  private boolean isToday = false; // 当前是否为当天
  private final long INTERVAL = 1000;
  /**
   * showDialog posts to this handler, so the popup is built on the handler's thread and not on a
   * Timer thread.
   */
  private Handler handler = new Handler();
  /**
   * One Timer per adapter item. Notification and onDestroy cancel and clear all of them before
   * anything else uses the list.
   */
  private List<Timer> listTimer = new ArrayList<>();
  private PageInfo pageInfo = new PageInfo();
  /**
   * 12 × 60 × 60 × 1000 = 43,200,000 ms. Each task adds 1000 to its own elapsed field per tick
   * and cancels itself once that field reaches this value.
   */
  private final long TIMEOUT = 12 * 60 * 60 * 1000; // 最多12小时

  /**
   * Formats the server time as HH:mm:ss so it can be compared with the item start and end strings.
   */
  private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Bundle bundle = getArguments();
    // Reads the argument set by newInstance; a fragment built any other way has no arguments
    // bundle here.
    isToday = bundle.getBoolean("isToday");
    this.activity = (AppCompatActivity) getActivity();
    // Kept for Notifications, which posts the reminder notifications through it.
    manager = (NotificationManager) this.activity.getSystemService(Context.NOTIFICATION_SERVICE);
    View view = inflater.inflate(R.layout.fragment_month_scheduled_bus_no_graw, container, false);
    rl_no_data = view.findViewById(R.id.rl_no_data);
    recyclerView = view.findViewById(R.id.rv);
    recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
    mAdapter = new MonthBusNoGrawAdapter(isToday);
    recyclerView.setAdapter(mAdapter);
    mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
    mSwipeRefreshLayout.setColorSchemeColors(0xFF00C483);
    mSwipeRefreshLayout.setOnRefreshListener(this);
    initLoadMore();
    mAdapter.getLoadMoreModule().setAutoLoadMore(true);
    initListener();
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    Log.e("测试onResume: ", "包车未完成");
    //刷新页面
    if (null != mSwipeRefreshLayout) {
      mSwipeRefreshLayout.setRefreshing(true);
      onRefresh();
      UmengEventUp.pageAnalyse("排班-首页班车列表和当月班车未完成页面", true);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    UmengEventUp.pageAnalyse("排班-首页班车列表和当月班车未完成页面", false);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Stops every scheduled task so no reminder fires after the fragment is destroyed.
    if (listTimer != null && listTimer.size() > 0) {
      for (int i = 0; i < listTimer.size(); i++) {
        listTimer.get(i).cancel();
        listTimer.set(i, null);
      }
      listTimer.clear();
    }
  }

  /**
   * The flag stored here is read back in onCreateView and passed to the adapter.
   */
  public static MonthScheduledBusFragmentNoGraw newInstance(boolean isToday) {
    MonthScheduledBusFragmentNoGraw fragment = new MonthScheduledBusFragmentNoGraw();
    Bundle bundle = new Bundle();
    bundle.putBoolean("isToday", isToday);
    fragment.setArguments(bundle);
    return fragment;
  }

  private void initListener() {
    mAdapter.setOnItemClickListener((adapter, view, position) -> {
      XXPermissions.with(this.getActivity())
          .permission(Manifest.permission.READ_PHONE_STATE)
          .permission(Manifest.permission.ACCESS_FINE_LOCATION)
          .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
          .permission(Manifest.permission.CAMERA)
          .permission(Manifest.permission.READ_MEDIA_IMAGES)
          .permission(Manifest.permission.READ_MEDIA_VIDEO)
          .request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
              // If any of the six permissions is missing, the user gets a toast and the tap does
              // nothing else.
              if (!all) {
                toast("部分权限未正常授予");
                return;
              }
              if (mAdapter.needTip(position)) {
                PopTip.show("仅供查看今日排班详情").setAutoTintIconInLightOrDarkMode(true);
              } else {
                MonthScheduledBusNoGrawInfo info = mAdapter.getData().get(position);
                // Items with any other status are ignored after the permission check.
                if (info.getCarStatus() == 1 || info.getCarStatus() == 2 || info.getCarStatus() == 3) {
                  String currentDate = new SimpleDateFormat("yyyy-MM-dd")
                      .format(new Date(System.currentTimeMillis()));
                  // For a yyyy-MM-dd string, substring(5, 7) is the month and substring(8, 10) is
                  // the day. The year is never compared, and a start date shorter than 10
                  // characters makes these parses throw.
                  int currentMonth = Integer.parseInt(currentDate.substring(5, 7));
                  int currentDay = Integer.parseInt(currentDate.substring(8, 10));
                  int itemMonth = Integer.parseInt(info.getStartDate().substring(5, 7));
                  int itemDay = Integer.parseInt(info.getStartDate().substring(8, 10));
                  if (currentMonth == itemMonth && currentDay == itemDay) { //跳转到今日班车
                    BusActionActivityGraw.start(activity, info.getShiftId(),
                        info.getTripId(), info.getLineCode(),
                        info.getStartSiteInfo() == null ? "" : info.getStartSiteInfo().getSiteName(),
                        info.getEndSiteInfo() == null ? "" : info.getEndSiteInfo().getSiteName(),
                        info.getCanFaceCheck(),info.getCarNumber());
                  } else {
                    PopTip.show("仅供查看今日排班详情").setAutoTintIconInLightOrDarkMode(true);
                  }
                }
              }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
              if (never) {
                toast("被永久拒绝授权，请手动授予权限");
                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                XXPermissions.startPermissionActivity(activity, permissions);
              } else {
                toast("获取权限失败");
              }
            }
          });
      // This runs right after the request is issued, not after its result, and passes the same six
      // permissions with an explanation text.
      AppUtils.permissApplyToast((AppCompatActivity) this.getActivity(),
          "班车详情的照片上传和位置信息获取需要相机、访问文件、定位权限",
          Manifest.permission.READ_PHONE_STATE,
          Manifest.permission.ACCESS_FINE_LOCATION,
          Manifest.permission.ACCESS_COARSE_LOCATION,
          Manifest.permission.CAMERA,
          Manifest.permission.READ_MEDIA_IMAGES,
          Manifest.permission.READ_MEDIA_VIDEO);
    });
  }

  /**
   * Load more fires when the last item appears, but not when the first page does not fill the
   * screen.
   */
  private void initLoadMore() {
    mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
    mAdapter.getLoadMoreModule().setAutoLoadMore(true);
    mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
  }

  final void toast(String content) {
    AppUtils.toast(content, activity);
  }


  /**
   * Rebuilds the reminder timers for the given items. A null or empty list returns before the
   * existing timers are touched, so those timers keep running.
   */
  private void Notification(List<MonthScheduledBusNoGrawInfo> list) {
    if (ListUtil.isNullOrEmpty(list)) {
      return;
    }
    if (listTimer != null && listTimer.size() > 0) {
      for (int i = 0; i < listTimer.size(); i++) {
        listTimer.get(i).cancel();
        listTimer.set(i, null);
      }
      listTimer.clear();
    }
    // The start and end times are captured per item, so each task compares the clock only against
    // its own trip.
    for (int i = 0; i < list.size(); i++) {
      final String start_time = list.get(i).getStartTime();
      final String end_time = list.get(i).getEndTime();
      times = new TimerTask() {
        // Separate from the fragment's field. At 1000 per tick, it reaches TIMEOUT after 43,200
        // ticks, and the task then cancels itself.
        private long elapsed; // counted per task

        @Override
        public void run() {
          elapsed += 1000; // 增加1秒
          // 达到最大倒计时时间，执行超时逻辑
          if (elapsed >= TIMEOUT) {
            // 关闭定时器，结束倒计时
            cancel();
            return;
          }
          if (!getActivity().isFinishing()) {
            Date date = new Date(TimeUtil.getServerTime());
            // The same formatted server time is diffed against start_time in the "h", "m" and "s"
            // units of TimeUtil.dateDiff.
            Long hour = TimeUtil.dateDiff(timeFormat.format(date), start_time, "HH:mm:ss", "h");
            Long minutes = TimeUtil.dateDiff(timeFormat.format(date), start_time, "HH:mm:ss", "m");
            Long sec = TimeUtil.dateDiff(timeFormat.format(date), start_time, "HH:mm:ss", "s");
            SpUtil instance = SpUtil.getInstance();
            // The settings are read again on every tick, so a change to them takes effect within a
            // second. Only the value 1 enables a reminder.
            int departure = instance.getInt("Departure");
            int closedCar = instance.getInt("ClosedCar");

            // && binds tighter than ||, so the condition needs departure == 1 and a diff of either
            // (h 0, m 5, s 0) or (h 0, m -1, s 0).
            if (departure == 1 && (hour == 0 && minutes == 5 && sec == 0 || hour == 0 && minutes == -1 && sec == 0)) { //如果设置了发车提醒

              // 两次提醒之间的间隔不能少于 1000 毫秒
              long currentTimeMillis = System.currentTimeMillis();
              // When several items reach the trigger in the same second, only the first one within
              // 1000 ms fires. Both returns below end the tick early, so the end-time check is
              // skipped on any tick where the start condition matched.
              if (currentTimeMillis - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTimeMillis;
                XXPermissions.with(getActivity())
                    // 申请多个权限
                    .permission("android.permission.NOTIFICATION_SERVICE")
                    .permission(Manifest.permission.SYSTEM_ALERT_WINDOW)
                    .request(new OnPermissionCallback() {
                      @Override
                      public void onGranted(List<String> permissions, boolean all) {
                        // starCard is called even when only some permissions are granted; a denial
                        // does nothing.
                        starCard();
                      }

                      @Override
                      public void onDenied(List<String> permissions, boolean never) {

                      }
                    });
                return;
              }
              return;
            }
            // The same three diffs are recomputed against end_time for the return reminder.
            hour = TimeUtil.dateDiff(timeFormat.format(date), end_time, "HH:mm:ss", "h");
            minutes = TimeUtil.dateDiff(timeFormat.format(date), end_time, "HH:mm:ss", "m");
            sec = TimeUtil.dateDiff(timeFormat.format(date), end_time, "HH:mm:ss", "s");
            if (closedCar == 1) {//如果设置了收车提醒
              // The reminder fires only when end_time is non-empty and all three diffs are exactly
              // zero.
              if (end_time != null && !end_time.equals("") && hour == 0 && minutes == 0 && sec == 0) {
                // 两次提醒之间的间隔不能少于 1000 毫秒
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                  lastClickTime = currentTimeMillis;
                  XXPermissions.with(getActivity())
                      // 申请多个权限
                      .permission("android.permission.NOTIFICATION_SERVICE")
                      .permission(Manifest.permission.SYSTEM_ALERT_WINDOW)
                      .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                          // This is the same grant handling as for departure, but it calls the
                          // return reminder instead.
                          endCard();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {

                        }
                      });
                  return;
                }
                return;
              }
            }
          }
        }
      };
      // Each item gets its own Timer thread. The first run comes after 1000 ms, then one run every
      // 1000 ms.
      Timer timer = new Timer();
      timer.scheduleAtFixedRate(times, 1000, 1000);
      listTimer.add(timer);
    }
  }

  /**
   * 发车提醒
   */
  private void starCard() {
    // This plays the departure sound, then shows the popup and posts notification id 1.
    MediaPlayer mediaPlayer = MediaPlayer.create(getActivity(), R.raw.startbus);
    mediaPlayer.start();
    showDialog("请准备发车!");
    Notifications("发车提醒", "顺巴提醒您请准备发车", 1, true);
  }

  /**
   * 收车提醒
   */
  private void endCard() {
    // The return reminder uses its own sound and notification id 2, so it never replaces the
    // departure notification.
    MediaPlayer mediaPlayer = MediaPlayer.create(getActivity(), R.raw.endbus);
    mediaPlayer.start();
    showDialog("请准备收车!");
    Notifications("收车提醒", "顺巴提醒您请准备收车", 2, false);
  }

  /**
   * Returns at once if the fragment is detached. The dialog is built inside the posted Runnable.
   */
  public void showDialog(String title) {
    if (getActivity() == null) {
      return;
    }
    handler.post(new Runnable() {
      @Override
      public void run() {
        // The one-element array lets the anonymous CountDownTimer reach the popup so it can
        // dismiss it.
        final BasePopupView[] show = {new XPopup.Builder(getActivity())
            .asConfirm(title, "请留意消息通知, 调高手机音量", "取消", "知道了", () -> {
            }, null, true, R.layout.reminder_popup).show()};
        // Counts 5000 ms in 1000 ms ticks and ignores each tick; onFinish then closes the popup,
        // so it disappears after about five seconds unless the user closes it first.
        new CountDownTimer(5000, 1000) {
          @Override
          public void onTick(long l) {

          }

          @Override
          public void onFinish() {
            show[0].dismiss();
          }
        }.start();
      }
    });
  }

  // 发送通知
  private void Notifications(String title, String msg, int i, boolean star) {
    // Built on the "chat" channel id, and auto-cancel removes the notification when it is tapped.
    Notification notification = new NotificationCompat.Builder(this.getActivity(), "chat")
        .setAutoCancel(true)
        .setContentTitle(title)
        .setContentText(msg)
        .setWhen(System.currentTimeMillis())
        .setSmallIcon(R.mipmap.ic_launcher)
        .setColor(Color.parseColor("#F00606"))
        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
        .build();
    // Posting with the same id replaces any earlier notification with that id, so repeated
    // reminders of one kind do not stack.
    manager.notify(i, notification);
  }

  @Override
  public void onRefresh() {
    Log.e("onRefresh: ", "A_RE");
    if (null != mAdapter) {
      // Load more stays disabled until the page-1 response arrives, so a load-more request cannot
      // run during the refresh.
      mAdapter.getLoadMoreModule().setEnableLoadMore(false);
      pageInfo.reset();
      recyclerView.scrollToPosition(0);
      getDayLineList(true);
    }
  }

  @Override
  public void onLoadMore() {
    getDayLineList(false);
  }

  /**
   * Requests page page_index with PAGE_SIZE items. isRefresh decides whether the adapter replaces
   * its data or appends to it. The first argument "2" is passed to the API as it stands.
   */
  private void getDayLineList(boolean isRefresh) {
    if (isRefresh) {
      pageInfo.page_index = 1;
    }
    Log.e("测试刷新", "page_index=" + pageInfo.page_index);
    PHttp.get(activity).api(new ScheduledBusMonthNoGrawApi("2", String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE))).request(new OnHttpListener<SchedualListBean>() {
      @Override
      public void onSucceed(SchedualListBean result) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (result != null && result.code == 0 && result.data != null) {
          mAdapter.getLoadMoreModule().setEnableLoadMore(true);
          List<MonthScheduledBusNoGrawInfo> list = result.data.getLineList();
          if (isRefresh) {
            mAdapter.refreshDate(true, list, pageInfo.page_index, PAGE_SIZE);
          } else {
            mAdapter.refreshDate(false, list, pageInfo.page_index, PAGE_SIZE);
          }

          // Timers are rebuilt from all of the adapter's data, not only from the new page.
          Notification(mAdapter.getData());
          // 数据返回后，判断是否为最后一页
          if (list.size() < PAGE_SIZE) {
            mAdapter.getLoadMoreModule().loadMoreEnd();
          } else {
            mAdapter.getLoadMoreModule().loadMoreComplete();
          }
          // 更新页码索引
          pageInfo.nextPage();
        } else {
          // Shows the server message if there is one, otherwise a generic network error; the page
          // index is not advanced.
          ToastUtil.show(getActivity(), result == null || AppUtils.isEmpty(result.message) ? "网络异常" : result.message);
        }
        // Runs after both the success and error branches, so the empty view follows whatever the
        // adapter holds.
        rl_no_data.setVisibility(mAdapter == null || mAdapter.getItemCount() <= 0 ? View.VISIBLE : View.GONE);
      }

      @Override
      public void onFail(Exception e) {
        // The page index is left unchanged, so a retry of load more asks for the same page again.
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
        mAdapter.getLoadMoreModule().loadMoreFail();
      }
    });
  }

  /**
   * A 1-based page counter that only the success path advances and that refresh resets to 1.
   */
  static class PageInfo {
    int page_index = 1;

    void nextPage() {
      page_index++;
    }

    void reset() {
      page_index = 1;
    }
  }
}
