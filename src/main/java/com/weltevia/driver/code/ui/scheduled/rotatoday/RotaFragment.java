/*
 * Hosts two tabbed pages in a ViewPager, the month schedule page at index 0 and the charter page
 * at index 1, switched either by the two header tabs or by swiping. onCreateView binds the views,
 * wires the clicks and builds the pager, and tabClickChange keeps the underline and bold text in
 * step with the selected page. While resumed, a one-second timer rewrites the clock text, and the
 * notification badge is reloaded on resume, on a main-thread NotifyRefreshBean event and on
 * refreshCurrentTab. The timer is created in onResume and cancelled and cleared in onPause and
 * onDestroyView.
 */
package com.weltevia.driver.code.ui.scheduled.rotatoday;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.HomeFragmentStateAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.NotifyRefreshBean;
import com.weltevia.driver.code.ui.function.charteredcar.HomechartereFragment;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.notify.NotifyActivity;
import com.weltevia.driver.code.ui.function.scheduled.rotamonth.MonthScheduledBusFragmentNoGraw;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.MyPageListener;
import com.weltevia.driver.code.utils.TimeUtils;
import com.weltevia.driver.httputils.request.NotifyNumApi;

import java.util.Date;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RotaFragment extends BaseFragment {
    private TextView tv_time;//时间显示
    /**
     * Null whenever the fragment is paused or its view is gone, so onResume knows to build a fresh
     * timer.
     */
    private CountTimes time = null;//定时刷新时间
    private LinearLayout ll_one;//第一个指示器
    private View v_one;//第一个指示线
    private LinearLayout ll_two;//第二个指示器
    private View v_two;//第二个指示线

    private ViewPager viewPager;
    /**
     * Keys 0 and 1 match pager positions; the guards in refreshCurrentTab and jumpCharaterFragment
     * rely on exactly these two entries.
     */
    private LinkedHashMap<Integer, Fragment> fragments;
    private FragmentActivity activity;
    private RelativeLayout rl_notify;//通知
    private TextView tv_notify_num;//通知消息数
    private TextView tv_ones;//第一个指示器文本
    private TextView tv_twos;//第二个指示器文本

    /**
     * The argument is ignored; no Bundle is attached to the new fragment.
     */
    public static RotaFragment newInstance(String param) {
        return new RotaFragment();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rota, container, false);
        activity = getActivity();

        tv_time = view.findViewById(R.id.tv_time);
        ll_one = view.findViewById(R.id.ll_ones);
        v_one = view.findViewById(R.id.v_ones);
        ll_two = view.findViewById(R.id.ll_twos);
        v_two = view.findViewById(R.id.v_twos);
        viewPager = view.findViewById(R.id.vp2s);
        rl_notify = view.findViewById(R.id.rl_notify);
        tv_notify_num = view.findViewById(R.id.tv_notify_num);//通知消息数
        tv_ones = view.findViewById(R.id.tv_ones);
        tv_twos = view.findViewById(R.id.tv_twos);
        // Must run before initVp because initVp ends with tabClickChange, which only touches views
        // bound above.
        initClick();
        initVp();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("测试onResume: ", "1");
        // When the base-class flag is false, resuming skips both the clock timer and the badge
        // request.
        if(!hasOnresume){
            return;
        }
        //设置定时时间的刷新
        if (time == null) {
            // 86400000 ms is 24 hours at a 1000 ms interval, so the clock text can update up to
            // 86400 times before the timer stops on its own.
            time = new CountTimes(86400000, 1000);
        }
        time.start();
        //获取通知消息数
        notifyNum();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Cancelling and clearing here stops ticks from writing to tv_time while paused and makes
        // the next onResume start a new timer.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (time != null) {
            time.cancel();
            time = null;
        }
    }
    private void initClick() {
        // Tab clicks restyle the header without the refresh flag and jump without animation.
        ll_one.setOnClickListener((v)->{
            tabClickChange(0,false);
            viewPager.setCurrentItem(0,false);
        });
        ll_two.setOnClickListener((v)->{
            tabClickChange(1,false);
            viewPager.setCurrentItem(1,false);
        });
        // DoubleClickListener funnels taps into clickListener, which opens the notification list.
        rl_notify.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                getActivity().startActivity(new Intent(getActivity(), NotifyActivity.class));
            }
        });
    }
    /**
     * 初始化化分页器
     */
    private void  initVp(){
        fragments = new LinkedHashMap<>();
        fragments.put(0,MonthScheduledBusFragmentNoGraw.newInstance(true)); //班车
        fragments.put(1,HomechartereFragment.newInstance()); //包车

        // A limit of 2 covers the one neighbouring page, so the pager keeps both pages alive
        // instead of rebuilding them on each switch.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new HomeFragmentStateAdapter(fragments,new String[]{"班车","包车"},getChildFragmentManager()));
        viewPager.addOnPageChangeListener(new MyPageListener() {
            @Override
            public void onPageSelect(int position) {
                Log.e("测试出发: ","refresh2");
                tabClickChange(position,true);
            }
        });
        // Styles the first tab as selected on setup without asking either page to reload.
        tabClickChange(0,false);
    }
    /**
     * tabLayout改变
     * @param tabPosition
     */
    public void tabClickChange(int tabPosition,boolean refresh){
        switch (tabPosition){
            case 0:
                v_one.setVisibility(View.VISIBLE);
                v_two.setVisibility(View.INVISIBLE);
                tv_ones.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_twos.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if(refresh&&fragments.get(0) instanceof MonthScheduledBusFragmentNoGraw){
                    ((MonthScheduledBusFragmentNoGraw)fragments.get(0)).onRefresh();
                }

                break;
            case 1:
                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.VISIBLE);
                tv_ones.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_twos.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                if(refresh&&fragments.get(1) instanceof HomechartereFragment){
                    ((HomechartereFragment)fragments.get(1)).isLoadDataCompleted=true;
                    ((HomechartereFragment)fragments.get(1)).onResume();
                }
                break;
        }
    }
    /**
     * 刷新当前页面
     */
    public void refreshCurrentTab(){

        // Does nothing before onCreateView has built the pager and the map.
        if(fragments!=null&&fragments.size()==2&&viewPager!=null){
            //通知消息数
            notifyNum();
            int currentItem = viewPager.getCurrentItem();
            // Only the visible page reloads; the charter page reloads through getDayLineList
            // rather than the onResume route used on a tab switch.
            if(currentItem==0&&(fragments.get(0)) instanceof MonthScheduledBusFragmentNoGraw){
                ((MonthScheduledBusFragmentNoGraw)fragments.get(0)).onRefresh();
            }else if(currentItem==1&&(fragments.get(1)) instanceof HomechartereFragment){
                ((HomechartereFragment)fragments.get(1)).getDayLineList();
            }
        }
    }
    /**
     * 根据下标跳转
     */
    public void jumpCharaterFragment(int position){

        // The position is passed straight to the pager without range checking.
        if(fragments!=null&&fragments.size()==2&&viewPager!=null){
            viewPager.setCurrentItem(position,false);
        }
    }
    /**
     * 刷新通知消息数
     * @param bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNotifyRefreshEvent(NotifyRefreshBean bean){
        // A null event or one with needRefresh false leaves the badge unchanged.
        if(bean==null){
            return;
        }
        if(bean.needRefresh){
            notifyNum();
        }
    }
    /**
     * 获取通知消息数
     */
    private void notifyNum() {
        PHttp.get(this).server("").api(new NotifyNumApi(
                "0",""
        )).request(new OnHttpListener<NotifyNumApi.NotifyNumBean>() {
            @Override
            public void onSucceed(NotifyNumApi.NotifyNumBean result) {
                // Only code "0" with non-null data updates the badge; any other response shows the
                // server message, or a fixed network-error text when the result or its message is
                // empty.
                if (result != null && result.code.equals("0") && result.data != null) {
                    AppUtils.getNotifyNum(tv_notify_num, result.data.count);
                } else {
                    ToastUtil.show(getActivity(), result == null || AppUtils.isEmpty(result.message) ? "网络异常" : result.message);
                }
            }
            @Override
            public void onFail(Exception e) {
                // Transport failures are only logged, so the badge keeps its previous value.
                e.printStackTrace();
            }
        });
    }
    /**
     * 定时刷新时间
     */
    class CountTimes extends CountDownTimer {
        public CountTimes( long millisInFuture,  long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The time remaining is ignored; each tick formats the current wall-clock time.
            tv_time.setText(TimeUtils.getTimeShort(new Date()));
        }

    }
}
