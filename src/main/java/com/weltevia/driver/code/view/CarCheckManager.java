/*
 * Process-wide singleton that decides whether a vehicle-inspection prompt must be shown before a
 * trip continues. judgeNeedShowCheckPop stores the activity weakly, stores the callback and
 * fetches trip details from a charter or a scheduled-bus endpoint. Depending on the inspection
 * flag, it then either calls hasCheckOk at once or shows a full-screen popup. From that popup the
 * user can report the check as done with one POST, or open SendCarCheckActivity with the trip id
 * and a type code. Showing the popup dims the activity window and any dismissal restores it. All
 * state lives in the single instance, so each new call replaces the activity, callback and popup
 * of the previous one.
 */
package com.weltevia.driver.code.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.bean.GetTripDetailsBean;
import com.weltevia.driver.code.bean.ScheduledBusDetailGrawBean;
import com.weltevia.driver.code.ui.function.SendCarCheckActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.httputils.AllQueryCarCheckTypeApi;
import com.weltevia.driver.httputils.request.QueryCarCheckTypeApi;
import com.weltevia.driver.httputils.request.ScheduledNewBusGrawApi;
import com.weltevia.driver.httputils.request.charter.TripDetailsApi;

import java.lang.ref.WeakReference;

/**
 * @packageName: com.weltevia.driver.code.view
 * @className: CarCheckManager
 * @description: 检查逻辑都放到这里，供其它界面调用
 */
public class CarCheckManager {

    /**
     * Shared by showCarCheckPop, allSubmit and dismissPop; it is cleared on dismissal so later
     * calls can tell that no popup is open.
     */
    private PopupWindow popWindow;
    private View popView;
    /**
     * Held weakly so the long-lived singleton does not keep an activity alive; every use reads it
     * again and may get null.
     */
    private WeakReference<AppCompatActivity> weakReference;
    private ReturnCallBack returnCallBack;

    /**
     * SingletonHolder is initialised by the JVM on the first call to getInstance, which gives
     * lazy, thread-safe creation without locking.
     */
    public static CarCheckManager getInstance() {
        return CarCheckManager.SingletonHolder.singleton;
    }

    private static class SingletonHolder {
        private static final CarCheckManager singleton = new CarCheckManager();

    }

    private CarCheckManager() {
    }


    public interface ReturnCallBack {

        void hasCheckOk();

    }

    //charter包车，送车
    public void judgeNeedShowCheckPop(AppCompatActivity activity, boolean isGuide, boolean isCharter, String tripId, ReturnCallBack returnCallBack) {
        // The callback is stored before the null check, so a call with a null callback replaces
        // the old callback and the activity, then returns without making any request.
        this.returnCallBack = returnCallBack;
        if (weakReference != null) {
            weakReference.clear();
            weakReference = null;
        }
        weakReference = new WeakReference<>(activity);
        if (this.returnCallBack == null) {
            return;
        }

        if (isCharter) {//是包车
            PHttp.get(activity)
                    .api(new TripDetailsApi(tripId))
                    .request(new OnHttpListener<GetTripDetailsBean>() {
                        @Override
                        public void onSucceed(GetTripDetailsBean bean) {
                            // A response counts as success only when its code is "0" and its data
                            // is present; otherwise a toast is shown and the callback is not
                            // called.
                            if (bean != null && bean.code.equals("0") && bean.data != null) {
                                judgeNeedShowPop(bean.data.needVehicleInspection, isCharter, tripId);
                            } else {
                                AppUtils.toast("服务器异常", weakReference.get());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            AppUtils.toast("网络异常", weakReference.get());
                        }
                    });

        } else {
            ScheduledNewBusGrawApi scheduledNewBusGrawApi = new ScheduledNewBusGrawApi(tripId);

            PHttp.get(activity)
                    .api(scheduledNewBusGrawApi)
                    .request(new OnHttpListener<ScheduledBusDetailGrawBean>() {
                        @Override
                        public void onSucceed(ScheduledBusDetailGrawBean bean) {
                            if (bean != null && bean.getCode().equals("0") && bean.getData() != null) {
                                judgeNeedShowPop(bean.getData().isNeedVehicleInspection(), isCharter, tripId);
                            } else {
                                // Shows the server's message when a response body arrived, and a
                                // fixed text when it did not.
                                AppUtils.toast("" + (bean != null ? bean.getMessage() : "错误"), weakReference.get());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            AppUtils.toast("服务器异常", weakReference.get());
                        }
                    });

        }

    }


    /**
     * Reports the inspection as done for this trip. A response with code "0" shows a success toast
     * and closes the popup; this path does not call hasCheckOk.
     */
    private void allSubmit(AppCompatActivity activity, boolean isCharter, String tripId) {
        PHttp.post(activity)
                .server("")
                .api(new AllQueryCarCheckTypeApi())
                .json(AllQueryCarCheckTypeApi.getApiJson(isCharter, tripId))
                .request(new OnHttpListener<QueryCarCheckTypeApi.QueryCarCheckTypeBean>() {
                    @Override
                    public void onSucceed(QueryCarCheckTypeApi.QueryCarCheckTypeBean bean) {
                        if (bean != null && bean.code.equals("0")) {
                            ToastUtil.show(activity, "上报成功");
                            dismissPop();
                        } else {
                            AppUtils.toast("" + (bean != null ? bean.message : "错误"), weakReference.get());
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        AppUtils.toast("服务器异常", weakReference.get());
                    }
                });

    }

    //判断是否需要显示检车弹窗
    private void judgeNeedShowPop(boolean needInspection, boolean isCharter, String tripId) {
        // Example: a trip whose flag is false calls hasCheckOk immediately and no popup is built.
        if (needInspection) {
            showCarCheckPop(isCharter, tripId);
        } else {//不需要检车，直接进入界面
            returnCallBack.hasCheckOk();
        }
    }

    private void showCarCheckPop(boolean isCharter, String tripId) {
        // If the activity has been collected, no popup appears and the callback is never called.
        AppCompatActivity baseActivity = weakReference.get();
        if (baseActivity != null) {
            popView = LayoutInflater.from(baseActivity).inflate(R.layout.pop_car_check_pop_manager, null, false);
            RelativeLayout lyBg = popView.findViewById(R.id.tv_bg);

            lyBg.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    dismissPop();
                }
            });
            TextView textView = popView.findViewById(R.id.tv_has_check);

            textView.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    allSubmit(baseActivity, isCharter, tripId);

                }
            });
            TextView textView1 = popView.findViewById(R.id.tv_go_check);
            textView1.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // The popup is closed before the screen opens, so the window alpha is already
                    // back to 1. The type extra is "2" for a charter trip and "1" otherwise.
                    dismissPop();
                    Intent intent = new Intent(baseActivity, SendCarCheckActivity.class);
                    intent.putExtra("id", tripId);
                    intent.putExtra("type", isCharter ? "2" : "1");
                    baseActivity.startActivity(intent);
                }
            });

            // The popup covers the screen (-1 is MATCH_PARENT). Focus and outside touches are
            // enabled so it can be dismissed from outside, and the dismiss listener restores the
            // alpha however it closes.
            popWindow = new PopupWindow(popView, -1, -1, true);
            popWindow.setAnimationStyle(R.style.popwin_anim_style);//设置popwindow动画效果
            //点击外部其它部分，是否可以关闭popwindow
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(true);
            popWindow.setOnDismissListener(() -> backNormalPopBg());

            popWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // Dimming is applied after the popup is shown, setting the activity window's alpha to
            // 0.8.
            showPopBlackBg(baseActivity);
        }
    }

    /**
     * The argument is only checked for null. The window that is changed comes from the weak
     * reference, not from this context.
     */
    public void showPopBlackBg(Context context) {
        if (context != null) {
            changePopBlackBg(0.8f);
        }
    }

    public void backNormalPopBg() {
        Context context = weakReference.get();
        if (context != null) {
            // The cast holds because the reference is only ever built from an AppCompatActivity.
            Activity activity = (Activity) context;
            android.view.WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * d becomes the activity window's alpha, from 0 (transparent) to 1 (opaque). Example: 0.8
     * leaves the window 80% opaque behind the popup.
     */
    public void changePopBlackBg(float d) {
        Context context = weakReference.get();
        if (context != null) {
            Activity activity = (Activity) context;
            android.view.WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = d;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * Alpha is restored here and again by the dismiss listener; either call alone sets it back to
     * 1. Clearing the field makes a repeated call do nothing.
     */
    public void dismissPop() {
        if (popWindow != null && popWindow.isShowing()) {
            backNormalPopBg();
            popWindow.dismiss();
            popWindow = null;
        }
    }
}
