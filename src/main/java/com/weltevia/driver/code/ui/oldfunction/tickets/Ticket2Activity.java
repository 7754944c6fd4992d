/*
 * Shows a ticket-check list screen: a vertical RecyclerView backed by TicketCheckAdapter inside a
 * pull-to-refresh layout, with a fixed title and a back button. initView has to run before
 * initData, because the refresh layout that initData configures is bound in initView. Pulling to
 * refresh only ends the refresh state as a success; no rows are requested or added here.
 */
package com.weltevia.driver.code.ui.oldfunction.tickets;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.TicketCheckAdapter;

public class Ticket2Activity extends AppCompatActivity {
    private ImageView ivBack;
    private TextView tvTitle, people_num;
    private SmartRefreshLayout ticket_refresh;
    private RecyclerView out_yp_rv;
    private TicketCheckAdapter ticketCheckAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket2);

        initView();
        initData();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        people_num = findViewById(R.id.people_num);
        ticket_refresh = findViewById(R.id.ticket_refresh);
        out_yp_rv = findViewById(R.id.out_yp_rv);

        ivBack.setOnClickListener(v -> finish());
        tvTitle.setText("验票");

        // The vertical linear layout stacks the ticket rows top to bottom in a single column.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        out_yp_rv.setLayoutManager(linearLayoutManager);
        ticketCheckAdapter = new TicketCheckAdapter(this);
        out_yp_rv.setAdapter(ticketCheckAdapter);
    }

    private void initData() {
        getIntent().getStringExtra("togLineIds");

        // ClassicsHeader supplies the header that appears while the list is pulled down.
        ticket_refresh.setRefreshHeader(new ClassicsHeader(this));
        ticket_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Passing true ends the refresh as a success straight away, so the header
                // collapses right after the pull.
                refreshLayout.finishRefresh(true);
            }
        });
    }

}
