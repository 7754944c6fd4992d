/*
 * Shows the details of one row passed in the launching Intent: the driver with a masked mobile
 * number, car number, start date, line name, line type label, start time and the list of sites.
 * Empty text fields show a placeholder from getViewContent, while empty site fields show blank
 * text. Sites are drawn by inflating one row view per site into group_site. The first site uses a
 * 38 dp layout and the rest use a 54 dp layout, with connector lines shown or hidden by position.
 */
package com.weltevia.driver.code.ui.function.upsitedata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.FunctionTagBean;
import com.weltevia.driver.code.bean.UpSiteDataListBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.GroupLayout;

import java.util.List;

/*
* 班次详情*/
public class UpSiteDetailsActivity extends AppCompatActivity {
    private TextView tv_driver_name;
    private TextView tv_carnum;
    private TextView tv_start_date;
    private TextView tv_line_name;
    private TextView tv_line_type;
    private TextView tv_start_time;
    private UpSiteDataListBean.DataBean.RowsBean dataBean;
    private GroupLayout group_site;
    private TextView tv_no_site;
    private ViewGroup.LayoutParams vpSite38H;
    private ViewGroup.LayoutParams vpSite54H;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate and setContentView.
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_site_details);
        TextView tv_title = this.findViewById(R.id.tv_title);
        tv_title.setText(FunctionTagBean.getPageTitle(true, 16));

        this.findViewById(R.id.iv_back).setOnClickListener(
                new DoubleClickListener() {
                    @Override
                    public void clickListener() {
                        finish();
                    }
                });
        // Both LayoutParams are built once and shared by every added row; dip2px converts the dp
        // heights to pixels for this screen.
        vpSite38H=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this,38));
        vpSite54H=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this,54));


        // The Intent must carry extras holding a Serializable under "bean" of this row type.
        // Missing extras or a different type throw here.
        dataBean= (UpSiteDataListBean.DataBean.RowsBean) getIntent().getExtras().getSerializable("bean");
        tv_driver_name = findViewById(R.id.tv_driver_name);
        tv_carnum=findViewById(R.id.tv_carnum);
        tv_start_date=findViewById(R.id.tv_start_date);
        tv_line_name=findViewById(R.id.tv_line_name);
        tv_line_type=findViewById(R.id.tv_line_type);
        tv_start_time=findViewById(R.id.tv_start_time);
        group_site=findViewById(R.id.group_site);
        tv_no_site=findViewById(R.id.tv_no_site);

        // Driver name followed by the mobile number masked by dealMobileHide, in brackets.
        tv_driver_name.setText(getViewContent(dataBean.driverName+"("+AppUtils.dealMobileHide(dataBean.driverMobile)+")"));
        tv_carnum.setText(getViewContent(dataBean.carNo));
        tv_start_date.setText(getViewContent(dataBean.startDate));
        tv_line_name.setText(getViewContent(dataBean.lineName));
        tv_line_type.setText(getViewContent(dataBean.lineTypeLabel));
        tv_start_time.setText(getViewContent(dataBean.startTime));


        List<UpSiteDataListBean.DataBean.RowsBean.SitesBean> sitesList=dataBean.sites;
        // A null or empty site list shows the no-site text and adds no rows.
        if(sitesList==null||sitesList.size()==0){
            tv_no_site.setVisibility(View.VISIBLE);
        }else{
            tv_no_site.setVisibility(View.GONE);
            initSiteGroupView(sitesList);
        }




    }

    /**
     * Returns the placeholder for null or empty text in the header fields.
     */
    private String getViewContent(String str){
        return AppUtils.isEmpty(str)?"无":str;
    }
    /**
     * Site name and passenger count fall back to blank text instead of the placeholder.
     */
    private String getSiteViewContent(String str){
        return AppUtils.isEmpty(str)?"":str;
    }

    //根据地址列表对地址进行显示
    private void initSiteGroupView(List<UpSiteDataListBean.DataBean.RowsBean.SitesBean> siteList) {
        // Rows are added in list order, so the order in group_site matches the sites list.
        for (int i = 0; i < siteList.size(); i++) {

            // The first site uses the 38 dp layout; its two connector lines are hidden when it is
            // the only site.
            if (i == 0) {
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.item_site_info_one_data_more_data_show, null, false);
                group_site.addView(view,vpSite38H);
                view.findViewById(R.id.tv_line_last).setVisibility(siteList.size() == 1 ? View.GONE : View.VISIBLE);
                view.findViewById(R.id.tv_line_bottom).setVisibility(siteList.size() == 1 ? View.GONE : View.VISIBLE);
                ((TextView) view.findViewById(R.id.et_site_name)).setText(getSiteViewContent( siteList.get(i).siteName));
                ((TextView) view.findViewById(R.id.et_site_people)).setText(getSiteViewContent( siteList.get(i).passengerNum));

            } else {
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.item_site_info_other_data_show, null, false);
                group_site.addView(view,vpSite54H);
                // The bottom line shows on every following row except the last.
                view.findViewById(R.id.tv_bottom_line).setVisibility(i != siteList.size() - 1 ? View.VISIBLE : View.GONE);

                view.findViewById(R.id.tv_line_paddingleft_no).setVisibility(i == siteList.size() - 1 ? View.VISIBLE : View.GONE);
                view.findViewById(R.id.tv_line_paddingleft_has).setVisibility(i != siteList.size() - 1 ? View.VISIBLE : View.GONE);
                // On the last row, both padding lines end up hidden, overriding the two lines
                // above. For example, with 3 sites, index 1 shows the bottom line and
                // tv_line_paddingleft_has, while index 2 shows neither padding line nor the bottom
                // line.
                if (i == siteList.size() - 1) {
                    view.findViewById(R.id.tv_line_paddingleft_no).setVisibility(View.GONE);
                    view.findViewById(R.id.tv_line_paddingleft_has).setVisibility(View.GONE);
                }
                ((TextView) view.findViewById(R.id.et_site_name)).setText(getSiteViewContent( siteList.get(i).siteName));
                ((TextView) view.findViewById(R.id.et_site_people)).setText(getSiteViewContent( siteList.get(i).passengerNum));

            }
        }
    }
}
