/*
 * Shows one leave request in an approval detail page and lets the current user approve or reject
 * it. The page opens in one of two modes, chosen by intent extras. With "spid", getApiPageData
 * fetches the full record and then calls showPageData to fill the text fields. With "splistbean",
 * showPageData fills the fields at once from the passed list row and then fetches only the process
 * data. The fetch result sets taskId, the picture grid, the flow layout and, when approval is
 * allowed, the approve and reject buttons. A successful approve or reject posts SpEventBean(true)
 * on EventBus and closes the page.
 */
package com.weltevia.driver.code.ui.function.askleave;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.request.GetRequest;
import com.ph.http.request.PostRequest;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.FunctionTagBean;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.SpDetailsViewUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.PicGroupLayoutGroup;
import com.weltevia.driver.code.view.PictureBrowsing;
import com.weltevia.driver.code.view.SpLcLayout;
import com.weltevia.driver.code.view.SpRefousePop;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.request.SpAggreeApi;
import com.weltevia.driver.httputils.request.SpRefouseApi;
import com.weltevia.driver.httputils.request.WaitMeSpListApi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SpAskLeavlActivity extends BaseActivity {
    private TextView tv_name;
    private TextView tv_ori_name;
    private TextView tv_ask_leavl_type;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private EditText et_content;
    private TextView tv_all_time;
    private TextView tv_request_time;
    private PicGroupLayoutGroup group_img;
    private LinearLayout ll_sp_layout;
    private SpLcLayout sp_layout;
    private TextView tv_no_pic;
    private TextView tv_aggree_no;
    private TextView tv_aggree_ok;
    private LinearLayout ll_deal_layout;
    /**
     * Row passed in through the "splistbean" extra; set only in that mode.
     */
    private WaitMeSpListApi.WaitMeSpListBean.DataBeanX.RowsBean spStateAdapterListBean;
    /**
     * Record fetched in "spid" mode; showPageData reads it, so it must be set before showPageData
     * runs in that mode.
     */
    private GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.DataBean dataBeanFromId;
    private String taskId = "";//流程任务id
    /**
     * Request id and template type are filled by showPageData and later sent with a reject, so a
     * reject depends on showPageData having run first.
     */
    private String detailsId = "";
    private String templateType = "";
    /**
     * Used as an ordered set of picture URLs, since key and value are the same URL: duplicates
     * collapse and first-seen order is kept.
     */
    private LinkedHashMap<String, String> hashMap = new LinkedHashMap();
    /**
     * Full-width, wrap-content params, so the reason box grows with its text.
     */
    private LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_ask_leavl);
        (findViewById(R.id.iv_back)).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(FunctionTagBean.getPageTitle(!getIntent().getBooleanExtra("isSpDetails", false), 2));
        tv_name = findViewById(R.id.tv_name);
        tv_ori_name = findViewById(R.id.tv_ori_name);
        tv_ask_leavl_type = findViewById(R.id.tv_ask_leavl_type);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        et_content = findViewById(R.id.et_content);
        // The reason box is only for display; disabling it stops the user from editing the shown
        // reason.
        et_content.setEnabled(false);
        tv_all_time = findViewById(R.id.tv_all_time);
        tv_request_time = findViewById(R.id.tv_request_time);
        group_img = findViewById(R.id.group_img);
        ll_sp_layout = findViewById(R.id.ll_sp_layout);
        sp_layout = findViewById(R.id.sp_layout);
        tv_no_pic = findViewById(R.id.tv_no_pic);
        tv_aggree_no = findViewById(R.id.tv_aggree_no);
        tv_aggree_ok = findViewById(R.id.tv_aggree_ok);
        ll_deal_layout = findViewById(R.id.ll_deal_layout);
        // In "spid" mode nothing is shown until the request returns, because dataBeanFromId is
        // still null here.
        if (getIntent().hasExtra("spid")) {
            getApiPageData(true, getIntent().getStringExtra("spid"));
        } else {
            showPageData();
        }
    }

    private void showPageData() {
        // Neither branch runs if the intent has neither extra, so the page stays empty and makes
        // no request.
        if (getIntent().hasExtra("spid")) {
            tv_name.setText(dataBeanFromId.userName + "(" + AppUtils.dealMobileHide(dataBeanFromId.mobile) + ")");
            tv_ori_name.setText(AppUtils.isEmpty(dataBeanFromId.organizationName) ? "无" : dataBeanFromId.organizationName);
            tv_ask_leavl_type.setText(AppUtils.isEmpty(dataBeanFromId.typeName) ? "无" : dataBeanFromId.typeName);
            tv_start_time.setText(AppUtils.isEmpty(dataBeanFromId.beginTime) ? "无" : dataBeanFromId.beginTime);
            tv_end_time.setText(AppUtils.isEmpty(dataBeanFromId.endTime) ? "无" : dataBeanFromId.endTime);
            // The duration is passed through AppUtils.doubleNumDelectZero only when present; an
            // empty value shows "无" like the other fields.
            tv_all_time.setText(AppUtils.isEmpty(dataBeanFromId.leaveDuration) ? "无" : AppUtils.doubleNumDelectZero(dataBeanFromId.leaveDuration));
            tv_request_time.setText(AppUtils.isEmpty(dataBeanFromId.applyDate) ? "无" : dataBeanFromId.applyDate);
            et_content.setText(!AppUtils.isEmpty(dataBeanFromId.reason) ? dataBeanFromId.reason : "无");
            et_content.setLayoutParams(lp);
            detailsId = dataBeanFromId.id;
            templateType = dataBeanFromId.templateType;
        } else if (getIntent().hasExtra("splistbean")) {
            spStateAdapterListBean = (WaitMeSpListApi.WaitMeSpListBean.DataBeanX.RowsBean) getIntent().getExtras().getSerializable("splistbean");
            tv_name.setText(spStateAdapterListBean.data.userName + "(" + AppUtils.dealMobileHide(spStateAdapterListBean.data.mobile) + ")");
            tv_ori_name.setText(AppUtils.isEmpty(spStateAdapterListBean.data.organizationName) ? "无" : spStateAdapterListBean.data.organizationName);
            tv_ask_leavl_type.setText(AppUtils.isEmpty(spStateAdapterListBean.data.typeName) ? "无" : spStateAdapterListBean.data.typeName);
            tv_start_time.setText(AppUtils.isEmpty(spStateAdapterListBean.data.beginTime) ? "无" : spStateAdapterListBean.data.beginTime);
            tv_end_time.setText(AppUtils.isEmpty(spStateAdapterListBean.data.endTime) ? "无" : spStateAdapterListBean.data.endTime);
            tv_all_time.setText(AppUtils.isEmpty(spStateAdapterListBean.data.leaveDuration) ? "无" : AppUtils.doubleNumDelectZero(spStateAdapterListBean.data.leaveDuration));
            tv_request_time.setText(AppUtils.isEmpty(spStateAdapterListBean.data.applyDate) ? "无" : spStateAdapterListBean.data.applyDate);
            et_content.setText(!AppUtils.isEmpty(spStateAdapterListBean.data.reason) ? spStateAdapterListBean.data.reason : "无");
            et_content.setLayoutParams(lp);
            detailsId = spStateAdapterListBean.data.id;
            templateType = spStateAdapterListBean.data.templateType;
            // isAll is false here, so the response does not overwrite the fields just filled from
            // the row; it only sets taskId, pictures, flow and buttons.
            getApiPageData(false, spStateAdapterListBean.processInstanceId);
        }

    }

    //审批同意
    private void spAggree(String taskId) {
        // Posts JSON built from the task id; only code "0" counts as success, and any other code
        // shows the server message or a generic error.
        PHttp.post(this).server("").api(new SpAggreeApi()).json(SpAggreeApi.getApiJson(taskId)).request((OnHttpListener<SpAggreeApi.SpAggreeBean>) new OnHttpListener<SpAggreeApi.SpAggreeBean>() {
            @Override
            public void onSucceed(SpAggreeApi.SpAggreeBean bean) {
                if (bean != null && bean.code.equals("0")) {
                    // The event goes out before finish(), so EventBus subscribers can react while
                    // this page closes.
                    EventBus.getDefault().post(new SpEventBean(true));
                    ToastUtil.show(SpAskLeavlActivity.this, "您已通过审批");
                    finish();
                } else {
                    ToastUtil.show(SpAskLeavlActivity.this, bean != null && !AppUtils.isEmpty(bean.message) ? bean.message : "网络错误");
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(SpAskLeavlActivity.this, "服务器异常");
            }
        });
    }

    //审批驳回
    private void spRefouse(String taskId, String refouseContent) {
        // The reject body also carries templateType and detailsId, which showPageData captured
        // from the shown record.
        PHttp.post(this).server("").api(new SpRefouseApi()).json(SpRefouseApi.getApiJson(taskId, refouseContent, templateType, detailsId)).request((OnHttpListener<SpRefouseApi.SpAggreeBean>) new OnHttpListener<SpRefouseApi.SpAggreeBean>() {
            @Override
            public void onSucceed(SpRefouseApi.SpAggreeBean bean) {
                if (bean != null && bean.code.equals("0")) {
                    EventBus.getDefault().post(new SpEventBean(true));
                    ToastUtil.show(SpAskLeavlActivity.this, "您已驳回审批");
                    finish();
                } else {
                    ToastUtil.show(SpAskLeavlActivity.this, bean != null && !AppUtils.isEmpty(bean.message) ? bean.message : "网络错误");
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(SpAskLeavlActivity.this, "服务器异常");
            }
        });
    }


    /**
     * An empty id returns silently, with no toast and no request; in "spid" mode that leaves the
     * page blank.
     */
    private void getApiPageData(boolean isAll, String id) {
        if (AppUtils.isEmpty(id))
            return;
        PHttp.get(this).server("").api(new GetNotifySpDetailsApi(id, null)).request((OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>) new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
            @Override
            public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean bean) {
                if (bean != null && bean.code.equals("0")) {
                    if (bean.data != null) {
                        // Stored in the field and also passed to dealSp, so the buttons act on the
                        // task id from the latest response.
                        taskId = bean.data.waitTaskId;
                        if (isAll) {
                            // The record is assigned before showPageData, because showPageData
                            // reads dataBeanFromId in this mode.
                            dataBeanFromId = bean.data.data;
                            showPageData();
                        }
                        // bean.data.data is read here in both modes, so the response must carry
                        // the record even when isAll is false.
                        if (bean.data.data.urls != null) {
                            for (int i = 0; i < bean.data.data.urls.size(); i++) {
                                // For example, urls [a, b, a] leave the map as a, b, so the grid
                                // shows two images.
                                hashMap.put(bean.data.data.urls.get(i), bean.data.data.urls.get(i));
                            }
                        }
                        // Built only after the map is filled; the map is never cleared, so a
                        // second response adds its new URLs to the ones already stored.
                        initPicGroup();
                        SpDetailsViewUtils.showSpLayout(bean.data, ll_sp_layout, sp_layout);
                        //是否可操作审批流程
                        if (bean.data.canApproval) {
                            // Without canApproval the buttons are never wired or made visible by
                            // this code.
                            dealSp(taskId);
                        }
                    }
                } else {
                    ToastUtil.show(SpAskLeavlActivity.this, bean != null && !AppUtils.isEmpty(bean.message) ? bean.message : "网络错误");
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(SpAskLeavlActivity.this, "服务器异常");
            }
        });
    }

    //处理审批结果
    private void dealSp(String taskId) {
        // With no pending task the action bar is left unchanged, so the request can only be
        // viewed.
        if (AppUtils.isEmpty(taskId))
            return;
        ll_deal_layout.setVisibility(View.VISIBLE);
        tv_aggree_no.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                SpRefousePop spRefousePop = new SpRefousePop();
                spRefousePop.setClickCallback(reason -> {
                    // The reason typed in the popup becomes the reject message sent with this task
                    // id.
                    spRefouse(taskId, reason);
                });
                spRefousePop.show(getSupportFragmentManager(), "showsp");
            }
        });
        tv_aggree_ok.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Approve sends only the task id, unlike reject, which also needs the record id
                // and template type.
                spAggree(taskId);
            }
        });


    }

    private void initPicGroup() {
        // Clearing first keeps a second call from adding every image again.
        if (group_img.getChildCount() > 0) {
            group_img.removeAllViews();
        }
        // hashMap is created with the field and never set to null, so an empty map is the only
        // case that shows the no-picture text.
        if (hashMap != null && hashMap.size() == 0) {
            tv_no_pic.setVisibility(View.VISIBLE);
            return;
        }
        //设置照片每个item宽高
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((AppUtils.getScreenWeight(this) - DensityUtils.dip2px(this, 61)) / 2, DensityUtils.dip2px(this, 73));
        // Starts at -1 so the first image gets index 0; the index follows the map's insertion
        // order.
        int position = -1;
        for (String url : hashMap.keySet()) {
            position = position + 1;
            View item_pic = LayoutInflater.from(this).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView img_pic = item_pic.findViewById(R.id.img_show_pic);
            img_pic.setRound(8);
            // Glide is given the application context rather than the activity.
            Glide.with(getApplicationContext()).load(url).into(img_pic);
            img_pic.setVisibility(View.VISIBLE);
            // A final copy is needed because the anonymous listener cannot capture the changing
            // loop variable.
            int finalPosition = position;
            img_pic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // The browse list is rebuilt from the same map in the same order, so
                    // finalPosition points at the tapped image.
                    List<PictureBean> pictureBeanList = new ArrayList<>();
                    for (String url : hashMap.keySet()) {
                        pictureBeanList.add(new PictureBean(url));
                    }
                    PictureBrowsing pictureBrowsing = new PictureBrowsing(SpAskLeavlActivity.this, getWindow().getDecorView(), pictureBeanList, finalPosition);
                    pictureBrowsing.show();
                }
            });
            // The take-photo and delete controls of the shared item layout are hidden, so the grid
            // is display-only.
            item_pic.findViewById(R.id.img_take_pic).setVisibility(View.GONE);
            item_pic.findViewById(R.id.img_delect).setVisibility(View.GONE);
            group_img.addView(item_pic, params);
        }
    }
}
