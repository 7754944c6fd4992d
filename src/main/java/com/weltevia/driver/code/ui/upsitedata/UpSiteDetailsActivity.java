/*
 * Shows the details of one record passed in through the launching intent, then lists its stops.
 * Text fields are filled through getViewContent, which puts "无" in place of empty values. Each
 * stop becomes an inflated row appended to a GroupLayout. The first stop uses a 38 dp layout, and
 * every later stop uses a 54 dp layout whose connector lines depend on its position. When the
 * record has no stops, a placeholder text is shown instead and no rows are built.
 */
package com.weltevia.driver.code.ui.upsitedata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.UpSiteDataListBean;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.GroupLayout;

import java.util.List;

/**
 * 日志详情页面
 */
public class UpSiteDetailsActivity extends AppCompatActivity {

    private TextView tv_driver_name;
    private TextView tv_carnum;
    private TextView tv_start_date;
    private TextView tv_line_name;
    private TextView tv_line_type;
    private TextView tv_start_time;
    private GroupLayout group_site;
    private TextView tv_no_site;
    private ViewGroup.LayoutParams vpSite38H;
    private ViewGroup.LayoutParams vpSite54H;
    private UpSiteDataListBean.DataBean.RowsBean dataBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_site_details);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("日志详情");
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
        // These two layout params are created once and reused for every appended row. They fix the
        // row heights at 38 dp and 54 dp, converted to pixels for this screen's density.
        vpSite38H = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 38));
        vpSite54H = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 54));

        // The launching intent must carry extras holding a RowsBean under the key "bean"; every
        // field shown below is read from it.
        dataBean = (UpSiteDataListBean.DataBean.RowsBean) getIntent().getExtras().getSerializable("bean");

        tv_driver_name = (TextView) findViewById(R.id.tv_driver_name);
        tv_carnum = (TextView) findViewById(R.id.tv_carnum);
        tv_start_date = (TextView) findViewById(R.id.tv_start_date);
        tv_line_name = (TextView) findViewById(R.id.tv_line_name);
        tv_line_type = (TextView) findViewById(R.id.tv_line_type);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        group_site = (GroupLayout) findViewById(R.id.group_site);
        tv_no_site = (TextView) findViewById(R.id.tv_no_site);

        // The concatenated string always contains the parentheses, so it is never empty and the
        // "无" fallback cannot apply to this field.
        tv_driver_name.setText(getViewContent(dataBean.driverName + "(" + dataBean.driverMobile + ")"));
        tv_carnum.setText(getViewContent(dataBean.carNo));
        tv_start_date.setText(getViewContent(dataBean.startDate));
        tv_line_name.setText(getViewContent(dataBean.lineName));
        tv_line_type.setText(getViewContent(dataBean.lineTypeLabel));
        tv_start_time.setText(getViewContent(dataBean.startTime));
        List<UpSiteDataListBean.DataBean.RowsBean.SitesBean> sites = dataBean.sites;
        // A null list and an empty list both show the no-stop text instead of building rows.
        if (sites != null && sites.size() != 0) {
            tv_no_site.setVisibility(View.GONE);
            initSiteGroupView(sites);
        } else {
            tv_no_site.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Header fields show "无" whenever AppUtils.isEmpty reports the value empty.
     */
    private String getViewContent(String viewContent) {
        if (AppUtils.isEmpty(viewContent)) {
            return "无";
        } else {
            return viewContent;
        }
    }

    /**
     * Stop cells fall back to an empty string instead, so a missing name or passenger count leaves
     * the cell blank.
     */
    private String getSiteViewContent(String viewContent) {
        if (AppUtils.isEmpty(viewContent)) {
            return "";
        } else {
            return viewContent;
        }
    }

    private void initSiteGroupView(List<UpSiteDataListBean.DataBean.RowsBean.SitesBean> sites) {
        // Rows are appended in list order, so the first list element always gets the 38 dp layout.
        for (int i = 0; i < sites.size(); i++) {
            if (i == 0) {
                View view = LayoutInflater.from(UpSiteDetailsActivity.this).inflate(R.layout.item_site_info_one_data_more_data_show, null, false);
                group_site.addView(view, vpSite38H);
                TextView tvLineLast = view.findViewById(R.id.tv_line_last);
                // With a single stop, both connector lines of the first row are hidden; with two
                // or more stops, both are shown.
                tvLineLast.setVisibility(sites.size() == 1 ? View.GONE : View.VISIBLE);
                TextView tvLineBottom = view.findViewById(R.id.tv_line_bottom);
                tvLineBottom.setVisibility(sites.size() == 1 ? View.GONE : View.VISIBLE);
                TextView etSiteName = view.findViewById(R.id.et_site_name);
                etSiteName.setText(getSiteViewContent(sites.get(i).siteName));
                TextView etSitePeople = view.findViewById(R.id.et_site_people);
                etSitePeople.setText(getSiteViewContent(sites.get(i).passengerNum));
            } else {
                View view = LayoutInflater.from(UpSiteDetailsActivity.this).inflate(R.layout.item_site_info_other_data_show,
                        null, false);
                group_site.addView(view, vpSite54H);
                TextView tvLine = view.findViewById(R.id.tv_bottom_line);
                // For a middle row, the bottom line and the padded line show and the unpadded line
                // stays hidden.
                tvLine.setVisibility((i != sites.size() - 1) ? View.VISIBLE : View.GONE);
                TextView tvLineLeftNo = view.findViewById(R.id.tv_line_paddingleft_no);
                tvLineLeftNo.setVisibility((i == sites.size() - 1) ? View.VISIBLE : View.GONE);
                TextView tvLine_PaddingLeftHas = view.findViewById(R.id.tv_line_paddingleft_has);
                tvLine_PaddingLeftHas.setVisibility((i != sites.size() - 1) ? View.VISIBLE : View.GONE);
                // This overrides the two lines above for the last row, so the unpadded line set
                // visible there ends up hidden. For three stops, row 2 has all three lines gone,
                // while row 1 keeps its bottom line and padded line.
                if (i == sites.size() - 1) {
                    tvLineLeftNo.setVisibility(View.GONE);
                    tvLine_PaddingLeftHas.setVisibility(View.GONE);
                }
                TextView etSiteName = view.findViewById(R.id.et_site_name);
                etSiteName.setText(getSiteViewContent(sites.get(i).siteName));
                TextView etSitePeople = view.findViewById(R.id.et_site_people);
                etSitePeople.setText(getSiteViewContent(sites.get(i).passengerNum));
            }
        }
    }

}
