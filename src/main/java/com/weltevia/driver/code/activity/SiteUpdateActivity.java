/*
 * A placeholder page titled for site correction that only wires a back button and a set of
 * empty-state panels. On creation it binds the three state layouts, then the title and back
 * button, and finally shows the "no data" panel. The rest of the content area is left as the
 * layout defines it.
 */
package com.weltevia.driver.code.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.base.BaseActivity;

public class SiteUpdateActivity extends BaseActivity {


    ImageView iv_back;
    TextView tv_title;
    LinearLayout rl_no_net, rl_no_data, rl_net_stuck;
    TextView tv_net_error_bt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_update);
        // Must come before initDatas, because setPageState uses the three panels bound here and
        // would fail on unbound fields.
        initPageState(null);
        initViews();
        initEvents();
        initDatas();
    }


    private void initViews() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("站点修正");
        iv_back = findViewById(R.id.iv_back);
    }

    private void initDatas() {
        setPageState(0);//设置缺省页面的状态
    }

    private void initEvents() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initPageState(View v) {
        rl_no_net = findViewById(R.id.rl_no_net);
        rl_no_data = findViewById(R.id.rl_no_data);
        rl_net_stuck = findViewById(R.id.rl_net_stuck);

        tv_net_error_bt = findViewById(R.id.tv_net_error_bt);
        tv_net_error_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * Shows at most one of the three state panels. 0 shows no-data, 1 hides all of them, 2 shows
     * no-network and 3 shows network-stuck. Any other value leaves the current visibility
     * unchanged.
     */
    private void setPageState(int page) {
        switch (page) {
            //page 页面展示类型
            case 0:
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1:
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2:
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3:
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                break;
        }
    }
}
