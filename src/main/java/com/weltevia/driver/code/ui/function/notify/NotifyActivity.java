/*
 * Shows a list of notification categories fetched from the server and opens a detail screen when a
 * category is tapped. getNotifyHomeData is the single loader. It runs on every resume, on
 * pull-to-refresh, on a NotifyRefreshBean event that asks for it, and after a successful read
 * request sent from the clear icon. Its success callback builds the adapter once, hands it the new
 * category list and attaches it to the RecyclerView. notifyKnow sends a PUT carrying the session
 * token and metadata header values, and calls getNotifyHomeData again only when the reply code is
 * "0".
 */
package com.weltevia.driver.code.ui.function.notify;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.request.GetRequest;
import com.ph.http.request.PutRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.NotifyTypeAdapter;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.NotifyRefreshBean;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.httputils.NotifyReadApi;
import com.weltevia.driver.httputils.request.NotifyTypeApi;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotifyActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_title;
    private ImageView img_clear;

    private RecyclerView recyclerView;
    /**
     * Created lazily on the first successful load and reused afterwards, so the item click
     * callback is attached only once.
     */
    private NotifyTypeAdapter notifyTypeAdapter;
    private SmartRefreshLayout Refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("消息通知");
        iv_back = findViewById(R.id.iv_back);
        img_clear = findViewById(R.id.img_clear);

        Refresh = findViewById(R.id.Refresh);

        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Must run after every findViewById above, because it dereferences iv_back, img_clear and
        // Refresh; calling it earlier would throw a NullPointerException.
        initClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate fetches the list on first show and again each time
        // the user comes back from a detail screen.
        getNotifyHomeData();
    }

    private void initClick() {
        iv_back.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });

        img_clear.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Passes null as the type to getApiJson; the list is reloaded only if the server
                // answers "0".
                notifyKnow(null);
            }
        });

        Refresh.setRefreshHeader(new ClassicsHeader(this));
        Refresh.setRefreshFooter(new ClassicsFooter(this));
        Refresh.setEnableRefresh(true);
        // Only pull-down refresh is enabled, so the finishLoadMore calls in the callbacks never
        // have a load in progress to close.
        Refresh.setEnableLoadMore(false);

        Refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getNotifyHomeData();
            }
        });
    }

    /**
     * Delivered on the main thread; a null event or one with needRefresh false is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNotifyRefreshEvent(NotifyRefreshBean notifyRefreshBean) {
        if (notifyRefreshBean != null && notifyRefreshBean.needRefresh) {
            getNotifyHomeData();
        }
    }

    private void getNotifyHomeData() {
        GetRequest notifyTypeRequest = PHttp.get(this)
                .server("")
                .api(new NotifyTypeApi());
        notifyTypeRequest.request(new OnHttpListener<NotifyTypeApi.NotifyTypeBean>() {
            @Override
            public void onSucceed(@Nullable NotifyTypeApi.NotifyTypeBean notifyTypeBean) {
                // Both spinners stop before the reply is checked, so a null body or a bad code
                // still ends the animation while leaving the old list on screen.
                Refresh.finishRefresh();
                Refresh.finishLoadMore();
                // Only a non-null reply whose code is "0" updates the list; any other reply keeps
                // the previous data.
                if (null != notifyTypeBean && notifyTypeBean.code.equals("0")) {
                    if (notifyTypeAdapter == null) {
                        notifyTypeAdapter = new NotifyTypeAdapter(NotifyActivity.this, new ArrayList<>());
                        notifyTypeAdapter.setClickItemCallBack(item_code -> {
                            // Codes 4, 5, 6, 8, 9 and 10 each open their own activity; any other
                            // code, for example 7, does nothing on tap.
                            if (item_code == 4) {
                                Intent intent = new Intent(NotifyActivity.this, NotifyUpdateActivity.class);
                                startActivity(intent);
                            } else if (item_code == 5) {
                                Intent intent = new Intent(NotifyActivity.this, NotifyShcedualLineActivity.class);
                                startActivity(intent);
                            } else if (item_code == 6) {
                                Intent intent = new Intent(NotifyActivity.this, NotifyCharaterActivity.class);
                                startActivity(intent);
                            } else if (item_code == 8) {
                                Intent intent = new Intent(NotifyActivity.this, NotifyBusinessActivity.class);
                                startActivity(intent);
                            } else if (item_code == 9) {
                                Intent intent = new Intent(NotifyActivity.this, NotifyCarMaintanenceActivity.class);
                                startActivity(intent);
                            } else if (item_code == 10) {
                                Intent intent = new Intent(NotifyActivity.this, NotifySpActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                    notifyTypeAdapter.refreshData(notifyTypeBean.data);
                    // Runs on every successful load, attaching the same adapter instance again.
                    recyclerView.setAdapter(notifyTypeAdapter);
                }
            }

            @Override
            public void onFail(Exception e) {
                // A failure only stops the spinners; the list keeps what it showed before.
                e.printStackTrace();
                Refresh.finishRefresh();
                Refresh.finishLoadMore();
            }
        });
    }


    @SuppressLint("CheckResult")
    private void notifyKnow(String notifyType) {
        PutRequest amendRequest = PHttp.put(this)
                .server("")
                .api(new NotifyReadApi(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN)
                        , HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA)))
                .json(NotifyTypeApi.getApiJson(notifyType));
        amendRequest.request(new OnHttpListener<NotifyReadApi.NotifyTypeBean>() {
            @Override
            public void onSucceed(@Nullable NotifyReadApi.NotifyTypeBean notifyTypeBean) {
                // A null body returns silently, and a code other than "0" also skips the reload.
                if (null == notifyTypeBean) {
                    return;
                }
                if (notifyTypeBean.code.equals("0")) {
                    getNotifyHomeData();
                }
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
            }
        });
    }
}
