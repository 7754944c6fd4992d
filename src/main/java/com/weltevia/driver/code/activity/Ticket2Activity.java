/*
 * Lists the passengers who booked seats on a line for the current day. initView sets up a vertical
 * RecyclerView backed by Ticket2Adapter, then reads the togLineIds extra and calls
 * netScheduledSitesTickets. That method sends the local date and the line id to the line-members
 * endpoint. On success the header shows the seat count and buyer count and the site list goes to
 * the adapter; failures show toasts.
 */
package com.weltevia.driver.code.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.Ticket2Adapter;
import com.weltevia.driver.code.bean.SitePeopleInfo;
import com.weltevia.driver.code.net.ResponseDataModel;
import com.weltevia.driver.code.net.SBDialogCallback;
import com.weltevia.driver.code.utils.TimeUtil;

import java.util.Date;
import java.util.List;

public class Ticket2Activity extends AppCompatActivity {

    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView iv;
    private TextView people_num;
    private RecyclerView out_yp_rv;

    /**
     * Created in initView before the request starts, so the success callback can hand it the site
     * list.
     */
    private Ticket2Adapter ticket2Adapter;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket2);

        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        iv = findViewById(R.id.iv_);
        people_num = findViewById(R.id.people_num);
        out_yp_rv = findViewById(R.id.out_yp_rv);
        ivBack.setOnClickListener(v -> finish());
        tvTitle.setText("验票");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        out_yp_rv.setLayoutManager(layoutManager);
        ticket2Adapter = new Ticket2Adapter(this);
        out_yp_rv.setAdapter(ticket2Adapter);
        // 拿到数据
        String id = getIntent().getStringExtra("togLineIds");

        // The id is sent as tog_line_id; TicketWebActivity puts this extra when it opens this
        // screen.
        netScheduledSitesTickets(id);
    }

    /**
     * 预计乘坐人员  订票列表
     */
    public void netScheduledSitesTickets(String id) {
        // Formatted from the device clock at call time as zero-padded year-month-day, so the
        // request names the current local day.
        String timeStr = TimeUtil.dateFormatToString(new Date(), "yyyy-MM-dd");
        // 预计乘坐人员 - 订票列表数据加载
        OkGo.getInstance();
        OkGo.<ResponseDataModel<SitePeopleInfo>>get("http://api.driver-app.example/driver/get_line_members")//
                .tag(this)
                .headers("header1", "headerValue1")//
                .params("param1", "paramValue1")
                .params("start_date", timeStr)
                .params("tog_line_id", id)
                .execute(new SBDialogCallback<SitePeopleInfo>(this, SitePeopleInfo.class) {

                    @Override
                    public void onSuccess(Response<ResponseDataModel<SitePeopleInfo>> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().ret == 0) {
                                SitePeopleInfo data = response.body().data;
                                // With a seat_number of "45" and a buy_number of 12, the header
                                // reads "共座位45座 共12人购票"; seat_number is a string and is inserted
                                // as sent.
                                int buy_number = data.getBuy_number();
                                // 座位数
                                String seat_number_arr = data.getSeat_number();
                                // 显示共几座位 几个人购票
                                people_num.setText("共座位" + seat_number_arr + "座 共"+ buy_number + "人购票");
                                // 站点列表
                                List<SitePeopleInfo.SiteListBean> sites = data.getSite_list();
                                // Whether rows are appended or replaced is up to Ticket2Adapter;
                                // this screen requests only once, from onCreate.
                                ticket2Adapter.addItems(sites);
                            } else {
                                // A ret other than 0 shows the server's msg and leaves the header
                                // and the list as they are.
                                Toast.makeText(Ticket2Activity.this, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(Ticket2Activity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel<SitePeopleInfo>> response) {
                        if (response != null && response.body() != null) {
                            Toast.makeText(Ticket2Activity.this, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        // Shown on every error, after the server's msg when a body came back.
                        Toast.makeText(Ticket2Activity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }



}
