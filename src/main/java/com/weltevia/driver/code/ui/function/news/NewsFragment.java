/*
 * Hosts the news screen: a horizontal tab strip backed by a RecyclerView, a ViewPager of per-tab
 * fragments, and a clock label updated every second while the fragment is resumed. getNewsTabs
 * seeds a fixed first tab, fetches further categories through NewsTabsInfoApi, and on either
 * success or failure calls initNewsVp. initNewsVp builds the tab adapter, the page fragments keyed
 * by position in hashMapTab, and the listeners that keep strip and pager in step. Position 0 is
 * always a NewsAboutUsFragment and every later position is a NewsInnerFragment for one category;
 * page selection and refreshCurrentTab use that mapping to reload the visible page.
 */
package com.weltevia.driver.code.ui.function.news;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.HomeFragmentStateAdapter;
import com.weltevia.driver.code.adapter.NewsTypeAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.NewsTabsInfoBean;
import com.weltevia.driver.code.bean.TypeBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.MyPageListener;
import com.weltevia.driver.code.utils.TimeUtils;
import com.weltevia.driver.code.utils.analyse.UmengEventUp;
import com.weltevia.driver.code.view.AmityHorizontalCtScrollView;
import com.weltevia.driver.code.view.TouchLimitRecyclerView;
import com.weltevia.driver.httputils.request.NewsTabsInfoApi;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class NewsFragment extends BaseFragment {
    private TouchLimitRecyclerView rv_tabs;
    private ViewPager vp_news;
    private AmityHorizontalCtScrollView amity_tabs;
    private NewsTypeAdapter signCardTypeAdapter;
    private TextView tv_time;
    /**
     * Running only between onResume and onPause or onDestroyView; null otherwise, so onResume
     * knows to start a new one.
     */
    private CountTimes time = null;
    /**
     * Each tick ignores millisUntilFinished and writes the current wall-clock time, formatted by
     * TimeUtils.getTimeShort, into tv_time; onFinish does nothing.
     */
    class CountTimes extends CountDownTimer {
        public CountTimes(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Date currentDate = new Date();
            if (tv_time != null){
                tv_time.setText(TimeUtils.getTimeShort(currentDate));
            }
        }

        @Override
        public void onFinish() {
        }

    }
    /**
     * Index i here matches the tab position, the pager page and the key in hashMapTab.
     */
    private List<TypeBean> listNewsTab = new ArrayList<>();
    /**
     * Keys run 0 to n-1 in insertion order and equal the pager position of each page fragment.
     */
    public LinkedHashMap<Integer, Fragment> hashMapTab = new LinkedHashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewContainer = inflater.inflate(R.layout.fragment_news,container,false);
        tv_time = viewContainer.findViewById(R.id.tv_time);
        rv_tabs = viewContainer.findViewById(R.id.rv_tabs);
        vp_news = viewContainer.findViewById(R.id.vp_news);
        amity_tabs = viewContainer.findViewById(R.id.amity_tabs);

        getNewsTabs();
        return viewContainer;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("测试onResume: ","1");
        UmengEventUp.pageAnalyse("新闻首页",true);
        if(time==null){
            // 24 hours at a 1-second interval gives up to 86,400 ticks; a resumed stretch longer
            // than that stops updating the clock.
            time = new CountTimes(24*60*60*1000, 1000);
            time.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("测试onResume: ","1-onPause");
        UmengEventUp.pageAnalyse("新闻首页",false);
        // Cancelling and nulling here means the next onResume starts a fresh timer instead of
        // keeping two.
        if(time!=null) {

            time.cancel();
            time =null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Also stopped here so no tick writes to tv_time after the view is torn down.
        if(time!=null) {
            time.cancel();
            time =null;
        }
    }

    //新闻tabs
    private void getNewsTabs() {
        // Clearing before adding the fixed first entry keeps repeated calls from duplicating tabs;
        // that entry has an empty type id.
        if (listNewsTab != null){
            listNewsTab.clear();
        }
        listNewsTab.add(new TypeBean("","关于我们"));
        PHttp.get(this)
                .server("")
                .api(new NewsTabsInfoApi())
                .request(new OnHttpListener<NewsTabsInfoBean>() {
                    @Override
                    public void onSucceed(NewsTabsInfoBean response) {
                        // Each returned category becomes a tab after the fixed first one; null or
                        // empty data leaves only that first tab.
                        if (response != null && response.data != null && response.data.size()>0){
                            for (int i=0;i<response.data.size();i++){
                                listNewsTab.add(new TypeBean(response.data.get(i).id,response.data.get(i).name));
                            }
                        }

                        initNewsVp();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure the pager is still built, holding just the fixed first tab.
                        initNewsVp();
                    }
                });
    }

    /**
     * _param1 is not used; the fragment takes no arguments.
     */
    public static NewsFragment newInstance(String _param1) {
        return new NewsFragment();
    }

    private void initNewsVp() {
        rv_tabs.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL, false));
        rv_tabs.setNestedScrollingEnabled(false);
        rv_tabs.setFocusable(false);
        // Four tabs fit across the screen: with a 1080px screen and 25dp converting to 75px, each
        // tab is (1080 - 75) / 4 = 251px after integer division. The result is kept in a static
        // field that the scroll view and the adapter both read.
        AmityHorizontalCtScrollView.itemWidthNews = (AppUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(),25)) / 4;
        amity_tabs.setHomeDataPx((int) AmityHorizontalCtScrollView.itemWidthNews);
        signCardTypeAdapter = new NewsTypeAdapter(listNewsTab,getContext(), AmityHorizontalCtScrollView.itemWidthNews);
        //添加条目点击监听
        signCardTypeAdapter.setClickItemCallback((typeName, position) -> {
            amity_tabs.selectItemView(rv_tabs.getChildAt(position));
            vp_news.setCurrentItem(position);
        });
        rv_tabs.setAdapter(signCardTypeAdapter);


        // titles, listNewsTab and hashMapTab share the same indexes.
        String[] titles  = new String[listNewsTab.size()];
        hashMapTab.clear();

        for (int i=0;i<listNewsTab.size();i++){
            titles[i] = listNewsTab.get(i).typeName;
            if (i == 0){
                // The key is the map size before the put, so after the clear the keys are 0, 1, 2
                // and equal i.
                hashMapTab.put(hashMapTab.size(), NewsAboutUsFragment.newInstance());
            }else {
                hashMapTab.put(hashMapTab.size(), NewsInnerFragment.newInstance(listNewsTab.get(i).typeId));
            }
        }
        HomeFragmentStateAdapter homePageStateAdapter = new HomeFragmentStateAdapter(hashMapTab, titles,getChildFragmentManager());

        // The limit equals the page count, so the pager keeps every page fragment alive.
        vp_news.setOffscreenPageLimit(hashMapTab.size());
        vp_news.setAdapter(homePageStateAdapter);
        // On page change the strip and adapter selection follow the pager, then the page reloads:
        // an inner list calls refreshListData, and the about-us page gets
        // refreshAboutUsPage(false), which only scrolls to the top on success.
        vp_news.addOnPageChangeListener(new MyPageListener() {
            @Override
            public void onPageSelect(int position) {
                //滑动联动
                amity_tabs.selectItemView(rv_tabs.getChildAt(position));
                signCardTypeAdapter.setSelect(position);

                //请求列表
                if (hashMapTab.get(position).getClass().getName().equals(NewsInnerFragment.class.getName())){
                    ((NewsInnerFragment) (hashMapTab.get(position))).refreshListData();
                } else if (hashMapTab.get(position).getClass().getName().equals(NewsAboutUsFragment.class.getName())){
                    ((NewsAboutUsFragment) (hashMapTab.get(position))).refreshAboutUsPage(false);
                }
            }
        });
    }

    //刷新当前列表数据
    public void refreshCurrentTab() {
        // Runs only if the current pager index has a fragment in the map. The about-us page gets
        // false (scroll to top on success), while an inner list is reloaded from page 1 with
        // getListData(true), which skips the hasOnresume check inside refreshListData.
        if (hashMapTab != null && vp_news  != null && vp_news.getCurrentItem() < hashMapTab.size()){
            if (hashMapTab.get(vp_news.getCurrentItem()) instanceof NewsAboutUsFragment){
                ((NewsAboutUsFragment)(hashMapTab.get(vp_news.getCurrentItem()))).refreshAboutUsPage(false);
            } else if (hashMapTab.get(vp_news.getCurrentItem()) instanceof NewsInnerFragment){
                ((NewsInnerFragment)(hashMapTab.get(vp_news.getCurrentItem()))).getListData(true);
            }
        }
    }
}
