/*
 * Shows one reserve fund request read-only and, when the server allows it, lets the current user
 * approve or reject it. With a "spid" extra, it requests the details by that id and fills the
 * fields from the reply. With a "splistbean" extra, it fills the fields from that serialized list
 * row, then requests the details by the row's processInstanceId only to get the approval flow.
 * Either reply stores taskId and draws the flow into sp_layout, and if canApproval is set it shows
 * the approve and reject buttons. A successful approve or reject posts an SpEventBean on EventBus,
 * which HomePreMoneyRequestActivity subscribes to, and then closes the screen.
 */
package com.weltevia.driver.code.ui.function.premoney;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.request.GetRequest;
import com.ph.http.request.PostRequest;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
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

public class SpPreMoneyRequestActivity extends AppCompatActivity {

    private TextView tv_requester;
    private TextView tv_requeste_time;

    private TextView et_name;
    private TextView et_bank;
    private TextView et_open_bank_name;

    private TextView tv_aggree_no;
    private TextView tv_aggree_ok;

    /**
     * Set only on the "splistbean" path.
     */
    private WaitMeSpListApi.WaitMeSpListBean.DataBeanX.RowsBean spStateAdapterListBean;
    private LinearLayout ll_sp_layout;
    /**
     * Set only on the "spid" path, from the details reply, just before showPageData reads it.
     */
    private GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.DataBean dataBeanFromId;

    private LinearLayout ll_deal_layout;
    private SpLcLayout sp_layout;

    /**
     * The waitTaskId from the latest details reply. dealSp receives the same value as a parameter,
     * and the button handlers capture that copy.
     */
    private String taskId ="";
    private TextView tv_pay_date;

    private EditText et_reason;
    private TextView tv_paye_type;
    private AppCompatEditText tv_money;
    private EditText et_des;

    private PicGroupLayoutGroup group_img;

    private TextView tv_null_img;

    private TextView et_phone;
    private TextView tv_back_time;

    private TextView tv_money_code;


    /**
     * Picture URLs stored as both key and value. The LinkedHashMap drops duplicate URLs but keeps
     * first-seen order, so a thumbnail's index matches its position in the list built for
     * PictureBrowsing.
     */
    private LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();

    private String detailsId = "";
    private String templateType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_pre_money_request);

        View iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(view -> finish());
        TextView tv_title = findViewById(R.id.tv_title);
        // The title depends on the isSpDetails extra; when the extra is absent it counts as false,
        // so the negated argument is true.
        tv_title.setText(FunctionTagBean.getPageTitle(!getIntent().getBooleanExtra("isSpDetails", false),8));
        ll_sp_layout = findViewById(R.id.ll_sp_layout);
        tv_requester = findViewById(R.id.tv_requester);
        tv_requeste_time = findViewById(R.id.tv_requeste_time);
        et_name = findViewById(R.id.et_name);
        et_bank = findViewById(R.id.et_bank);
        et_open_bank_name = findViewById(R.id.et_open_bank_name);

        tv_aggree_no = findViewById(R.id.tv_aggree_no);
        tv_aggree_ok = findViewById(R.id.tv_aggree_ok);
        ll_deal_layout = findViewById(R.id.ll_deal_layout);
        sp_layout = findViewById(R.id.sp_layout);
        tv_pay_date = findViewById(R.id.tv_pay_date);

        et_reason = findViewById(R.id.et_reason);
        tv_paye_type = findViewById(R.id.tv_paye_type);
        tv_money = findViewById(R.id.tv_money);
        et_des = findViewById(R.id.et_des);
        group_img = findViewById(R.id.group_img);
        tv_null_img = findViewById(R.id.tv_null_img);
        et_phone = findViewById(R.id.et_phone);
        tv_back_time = findViewById(R.id.tv_back_time);
        tv_money_code = findViewById(R.id.tv_money_code);

        // Every field on this screen is display-only.
        et_reason .setEnabled(false);
        tv_money.setEnabled(false);
        et_name .setEnabled(false);
        et_bank .setEnabled(false);
        et_des .setEnabled(false);
        et_phone .setEnabled(false);
        et_open_bank_name.setEnabled(false);

        // Exactly one path fills the page: by id, the fields wait for the network reply; otherwise
        // they are filled at once from the intent. With neither extra, showPageData matches no
        // branch and the fields stay unfilled.
        if (getIntent().hasExtra("spid")){ //获取详情数据
            getApiPageData(true, getIntent().getStringExtra("spid"));
        }else{
            showPageData();
        }
    }

    private void showPageData() {
        // With "spid" the fields come from dataBeanFromId, which the detail request has just
        // stored; otherwise they come from the "splistbean" extra.
        if (getIntent().hasExtra("spid")){
            // An empty value is shown as "无". The amount goes through moneyDealAddZero only when
            // it is present.
            tv_money_code.setText(AppUtils.isEmpty(dataBeanFromId.reserveFundNo)?"无":dataBeanFromId.reserveFundNo);
            et_reason.setText(AppUtils.isEmpty(dataBeanFromId.applyReason)?"无":dataBeanFromId.applyReason);
            tv_money.setText(AppUtils.isEmpty(dataBeanFromId.applyAmountYuan)?"无": AppUtils.moneyDealAddZero(dataBeanFromId.applyAmountYuan));
            tv_paye_type.setText(AppUtils.isEmpty(dataBeanFromId.applyTypeDesc)?"无":dataBeanFromId.applyTypeDesc);

            tv_pay_date.setText(AppUtils.isEmpty(dataBeanFromId.applyDate)?"无": dataBeanFromId.applyDate);
            tv_back_time.setText(AppUtils.isEmpty(dataBeanFromId.returnDate)?"无": dataBeanFromId.returnDate);

            et_name.setText(AppUtils.isEmpty(dataBeanFromId.payeeName)?"无":dataBeanFromId.payeeName);
            et_phone.setText(AppUtils.isEmpty(dataBeanFromId.payeeMobile)?"无":dataBeanFromId.payeeMobile);
            et_bank.setText(AppUtils.isEmpty(dataBeanFromId.payeeBankAccount)?"无":dataBeanFromId.payeeBankAccount);
            et_open_bank_name .setText(AppUtils.isEmpty(dataBeanFromId.payeeOpeningBank)?"无":dataBeanFromId.payeeOpeningBank);
            et_des.setText(!AppUtils.isEmpty(dataBeanFromId.remark)?dataBeanFromId.remark:"无");
            // Only the text before the first space of createTime is kept. Any exception, such as
            // one from a null field, is swallowed; the statements after the throwing one in this
            // block are skipped.
            try {
                tv_requeste_time.setText(dataBeanFromId.createTime.split(" ")[0]);
                tv_requester.setText(dataBeanFromId.applyUserName + "(" + AppUtils.dealMobileHide(dataBeanFromId.applyUserMobile) + ")");
            }catch (Exception e){

            }
            // Adds each picture URL; repeated URLs collapse into one entry.
            if (dataBeanFromId.pics!=null && dataBeanFromId.pics.size()>0){
                for (int i = 0; i < dataBeanFromId.pics.size(); i++) {
                    hashMap.put(dataBeanFromId.pics.get(i), dataBeanFromId.pics.get(i));
                }
            }
            detailsId = dataBeanFromId.id;
            templateType = dataBeanFromId.templateType;
            // No second request follows on this path, because the details reply that led here
            // already carried the flow and taskId.
            initImgGroup();
        } else if (getIntent().hasExtra("splistbean")) {
            // The list row nests the request fields under data, while requestTime sits on the row
            // itself.
            spStateAdapterListBean = (WaitMeSpListApi.WaitMeSpListBean.DataBeanX.RowsBean)getIntent().getExtras().getSerializable("splistbean");

            tv_money_code.setText(AppUtils.isEmpty(spStateAdapterListBean.data.reserveFundNo)?"无":spStateAdapterListBean.data.reserveFundNo);
            et_reason.setText(AppUtils.isEmpty(spStateAdapterListBean.data.applyReason)?"无":spStateAdapterListBean.data.applyReason);
            tv_money.setText(AppUtils.isEmpty(spStateAdapterListBean.data.applyAmountYuan)?"无": AppUtils.moneyDealAddZero(spStateAdapterListBean.data.applyAmountYuan));
            tv_paye_type.setText(AppUtils.isEmpty(spStateAdapterListBean.data.applyTypeDesc)?"无":spStateAdapterListBean.data.applyTypeDesc);

            tv_pay_date.setText(AppUtils.isEmpty(spStateAdapterListBean.data.applyDate)?"无": spStateAdapterListBean.data.applyDate);
            tv_back_time.setText(AppUtils.isEmpty(spStateAdapterListBean.data.returnDate)?"无": spStateAdapterListBean.data.returnDate);

            et_name.setText(AppUtils.isEmpty(spStateAdapterListBean.data.payeeName)?"无":spStateAdapterListBean.data.payeeName);
            et_phone.setText(AppUtils.isEmpty(spStateAdapterListBean.data.payeeMobile)?"无":spStateAdapterListBean.data.payeeMobile);
            et_bank.setText(AppUtils.isEmpty(spStateAdapterListBean.data.payeeBankAccount)?"无":spStateAdapterListBean.data.payeeBankAccount);
            et_open_bank_name .setText(AppUtils.isEmpty(spStateAdapterListBean.data.payeeOpeningBank)?"无":spStateAdapterListBean.data.payeeOpeningBank);
            et_des.setText(!AppUtils.isEmpty(spStateAdapterListBean.data.remark)?spStateAdapterListBean.data.remark:"无");
            try {
                tv_requeste_time.setText(spStateAdapterListBean.requestTime.split(" ")[0]);
                tv_requester.setText(spStateAdapterListBean.data.applyUserName + "(" + AppUtils.dealMobileHide(spStateAdapterListBean.data.applyUserMobile) + ")");
            }catch (Exception e){

            }

            if (spStateAdapterListBean.data.pics!=null && spStateAdapterListBean.data.pics.size()>0){
                for (int i = 0; i < spStateAdapterListBean.data.pics.size(); i++) {
                    hashMap.put(spStateAdapterListBean.data.pics.get(i), spStateAdapterListBean.data.pics.get(i));
                }
            }

            // These two values are sent with a rejection; the "spid" branch sets them from the details.
            detailsId = spStateAdapterListBean.data.id;
            templateType = spStateAdapterListBean.data.templateType;
            initImgGroup();

            // Only the flow and taskId are wanted, so isDetailsOneData is false and the fields
            // just filled are left as they are.
            getApiPageData(false, spStateAdapterListBean.processInstanceId);   //获取实例ID 获取审批或抄送节点
        }
    }

    /**
     * Approves the task. Code "0" means success. Any other code shows the server message, or
     * "网络错误" when the bean or its message is missing. A transport failure shows "服务器异常". On
     * success, the event is posted before the screen closes.
     */
    private void spAggree(String taskId) {
        PostRequest request = PHttp.post(this);
        request.server("").api(new SpAggreeApi()).json(SpAggreeApi.getApiJson(taskId)).request(new OnHttpListener<SpAggreeApi.SpAggreeBean>() {
            @Override
            public void onSucceed(SpAggreeApi.SpAggreeBean bean) {
                if (bean == null || !bean.code.equals("0")) {
                    ToastUtil.show(SpPreMoneyRequestActivity.this, bean == null || AppUtils.isEmpty(bean.message) ? "网络错误" : bean.message);
                } else {
                    EventBus.getDefault().post(new SpEventBean(true));
                    ToastUtil.show(SpPreMoneyRequestActivity.this, "您已通过审批");
                    finish();
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(SpPreMoneyRequestActivity.this, "服务器异常");
            }
        });
    }

    /**
     * 驳回审批
     */
    private void spRefouse(String taskId, String reason) {
        PostRequest request = PHttp.post(this);
        // Same result handling as spAggree. The reason comes from SpRefousePop.
        request.server("").api(new SpRefouseApi()).json(SpRefouseApi.getApiJson(taskId, reason, templateType,detailsId)).request(new OnHttpListener<SpRefouseApi.SpAggreeBean>() {
            @Override
            public void onSucceed(SpRefouseApi.SpAggreeBean bean) {
                if (bean == null || !bean.code.equals("0")) {
                    ToastUtil.show(SpPreMoneyRequestActivity.this, bean == null || AppUtils.isEmpty(bean.message) ? "网络错误" : bean.message);
                } else {
                    EventBus.getDefault().post(new SpEventBean(true));
                    ToastUtil.show(SpPreMoneyRequestActivity.this, "您已驳回审批");
                    finish();
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(SpPreMoneyRequestActivity.this, "服务器异常");
            }
        });
    }

    /**
     * isDetailsOneData true means the reply also supplies the page fields. An empty id returns
     * without a request, so neither the flow nor dealSp is reached.
     */
    private void getApiPageData(boolean isDetailsOneData, String oilOrderDetailId) {
        if (AppUtils.isEmpty(oilOrderDetailId)) {
            return;
        }
        GetRequest request = PHttp.get(this);
        request.server("").api(new GetNotifySpDetailsApi(oilOrderDetailId, null)).request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
            @Override
            public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean bean) {
                if (bean == null || !bean.code.equals("0")) {
                    ToastUtil.show(SpPreMoneyRequestActivity.this, bean == null || AppUtils.isEmpty(bean.message) ? "网络错误" : bean.message);
                } else {
                    if (bean.data != null) {
                        // Stored even when approval is not allowed.
                        taskId = bean.data.waitTaskId;
                        if (isDetailsOneData){
                            dataBeanFromId = bean.data.data;
                            showPageData();
                        }
                        // The flow is drawn on both paths.
                        SpDetailsViewUtils.showSpLayout(bean.data, ll_sp_layout, sp_layout);
                        // canApproval decides whether the action bar appears at all, and dealSp
                        // also needs a non-empty taskId.
                        if (bean.data.canApproval ) {//是否可用审批
                            dealSp(taskId);
                        }
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(SpPreMoneyRequestActivity.this, "服务器异常");
            }
        });
    }

    private void dealSp(String taskId) {
        if (AppUtils.isEmpty(taskId)){
            return;
        }
        // Reveals the action bar and binds both buttons to this taskId.
        ll_deal_layout.setVisibility(View.VISIBLE);
        tv_aggree_no.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Reject opens SpRefousePop; the reason it returns is sent together with the same
                // taskId.
                SpRefousePop spRefousePop = new SpRefousePop();
                spRefousePop.setClickCallback(reason -> spRefouse(taskId, reason));
                spRefousePop.show(getSupportFragmentManager(), "showsp");
            }
        });

        tv_aggree_ok.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                spAggree(taskId);
            }
        });
    }

    /**
     * Rebuilds the thumbnail grid from hashMap. An empty map hides the grid and shows the
     * no-picture text. Otherwise the existing children are cleared first, so repeated calls do not
     * stack duplicate tiles.
     */
    private void initImgGroup() {
        if (hashMap.size() == 0) {
            group_img.setVisibility(View.GONE);
            tv_null_img.setVisibility(View.VISIBLE);
        } else {
            if (group_img.getChildCount() > 0) {
                group_img.removeAllViews();
            }
            // Each tile is half of the screen width minus 61dp, and 73dp tall. On a 1080 px screen
            // at density 3 that gives (1080 - 183) / 2 = 448 px wide by 219 px tall.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((AppUtils.getScreenWeight(this) - DensityUtils.dip2px(this, 61)) / 2, DensityUtils.dip2px(this, 73));
            // i counts keys in map order, and finalI copies it because the anonymous listener
            // needs an effectively final value.
            int i = -1;
                for (String key:hashMap.keySet()) {
                    i++;
                    View view = LayoutInflater.from(this).inflate(R.layout.item_img, null, false);
                    CustomRoundAngleImageView img_show_pic = view.findViewById(R.id.img_show_pic);
                    img_show_pic.setRound(8);
                    Glide.with(getApplicationContext()).load(key).into(img_show_pic);
                    img_show_pic.setVisibility(View.VISIBLE);
                    int finalI = i;
                    img_show_pic.setOnClickListener(new DoubleClickListener() {
                        @Override
                        public void clickListener() {
                            // The list is rebuilt from hashMap at click time in the same key
                            // order, so finalI points at the tapped picture.
                            List<PictureBean> pics = new ArrayList<>();
                            for (String key :hashMap.keySet()) {
                                PictureBean pictureBean = new PictureBean(key);
                                pics.add(pictureBean);
                            }
                            PictureBrowsing pictureBrowsing = new PictureBrowsing(SpPreMoneyRequestActivity.this, getWindow().getDecorView(), pics, finalI);
                            pictureBrowsing.show();
                        }
                    });
                    AppCompatImageView img_take_pic = view.findViewById(R.id.img_take_pic);
                    // The take-picture and delete controls are hidden, which leaves each tile
                    // display-only.
                    img_take_pic.setVisibility(View.GONE);
                    AppCompatImageView img_delect = view.findViewById(R.id.img_delect);
                    img_delect.setVisibility(View.GONE);
                    img_delect.setOnClickListener(new DoubleClickListener() {
                        @Override
                        public void clickListener() {
                            // Removing the key and calling initImgGroup again redraws the whole
                            // grid, so the remaining tiles are re-indexed.
                            hashMap.remove(key);
                            initImgGroup();
                        }
                    });
                    group_img.addView(view, layoutParams);
                }
        }
    }

}
