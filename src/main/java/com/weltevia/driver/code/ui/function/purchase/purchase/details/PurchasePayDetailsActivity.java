/*
 * Shows a purchase payment record as four swipeable pages and lets the user save or submit it.
 * onCreate reads the intent extras and picks a page mode with getPageDealType. Mode 2 loads the
 * record by detailsId, and every other mode loads it by processInstanceId. Only a successful load
 * builds the four fragments into the pager and wires the tab clicks, so the tab methods do nothing
 * before then. The fragments write their field values into the one shared PurchasePayBean through
 * the setPage*Data methods. submitPurchaseData validates that bean and then sends a PUT in mode 2
 * or a POST in the other modes.
 */
package com.weltevia.driver.code.ui.function.purchase.purchase.details;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.zxing.utils.DensityUtils;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.HomeFragmentStateAdapter;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.FunctionTagBean;
import com.weltevia.driver.code.bean.PurchasePayBean;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.purchase.purchase.details.fra.PurchaseFourFixFragment;
import com.weltevia.driver.code.ui.function.purchase.purchase.details.fra.PurchaseOneFixFragment;
import com.weltevia.driver.code.ui.function.purchase.purchase.details.fra.PurchaseThreeFixFragment;
import com.weltevia.driver.code.ui.function.purchase.purchase.details.fra.PurchaseTwoFixFragment;
import com.weltevia.driver.code.utils.MyPageListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.NoScrollViewPager;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.PurchaseSubmitFixApi;
import com.weltevia.driver.httputils.request.PurchaseDetailsApi;
import com.weltevia.driver.httputils.request.PurchaseSubmitApi;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * =====================================================================
 * <p>
 * 采购付款详情
 * <p>
 * =====================================================================
 */

public class PurchasePayDetailsActivity extends SystemCameraActivity {

    /**
     * Tab marker images: tabChangeUi hides all four, then setTabState shows only the one for the
     * selected page.
     */
    private ImageView img_tab_1,img_tab_2,img_tab_3,img_tab_4;
    private TextView tv_tab1,tv_tab2,tv_tab3,tv_tab4,tv_progress;
    /**
     * Step circles: the border is grey for the current and later steps and green for the steps
     * before the current one.
     */
    private CircleImageView circle1,circle2,circle3,circle4;
    /**
     * Filled only by getDetails, which is the mode 2 load; submitPurchaseData reads its section
     * ids for the PUT.
     */
    public PurchaseDetailsApi.PurchaseDetailsBean.DataDTO detailsBean;
    /**
     * Filled only by getSpDetails; submitPurchaseData uses it as the fallback id source when
     * detailsBean is null.
     */
    public GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX spDetailsBean;

    private HomeFragmentStateAdapter homeFragmentStateAdapter ;

    /**
     * Holds the form state for all four pages. It is created in onCreate, written by the
     * setPage*Data methods, checked by judePageDataOk and serialized by submitPurchaseData.
     */
    private PurchasePayBean purchasePayBean;

    private NoScrollViewPager vp_purchase;
    private RelativeLayout rl_tab1,rl_tab2,rl_tab3,rl_tab4;
    /**
     * Read from the intent; when true, getPageDealType returns mode 1 whatever ids were passed.
     */
    private boolean isWaitMe = false;

    /**
     * Index of the page on screen. hideLeftFraEdit reads it before tabChangeUi overwrites it, so
     * at that point it still names the page being left.
     */
    public int currentIndex = 0;
    //页面处理方式 1：待办流程 2：按详情id加载 3：按流程加载
    public int pageDealType = 1;
    /**
     * Keys are 0 to 3 in insertion order, because initVp uses the current size as each new key.
     * The map stays empty until a details request succeeds.
     */
    public LinkedHashMap<Integer, Fragment> hashMapTab   = new LinkedHashMap<>();
    public String detailsId = "";
    public String processInstanceId = "";
    /**
     * Set from waitTaskId by getSpDetails; this activity never reads it.
     */
    public String taskId = ""; //后台流程编号
    /**
     * Set from the nested record id by getSpDetails and sent in the POST submit JSON.
     */
    public String recoderId = ""; //刷新后台流程需要

    //标题
    private String[] titleArr = new String[]{ "采购详情-基础信息" ,
            "采购详情-合同",
            "采购详情-采购清单",
            "采购详情-付款计划"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Status bar mode is applied before super.onCreate and before the layout is inflated.
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_pay_details);
        TextView tv_title = findViewById(R.id.tv_title);
        // The title helper receives the negation of the isSpDetails extra, so that extra changes
        // only the title.
        tv_title.setText(FunctionTagBean.getPageTitle(!getIntent().getBooleanExtra("isSpDetails",false), 9));
        img_tab_1 = findViewById(R.id.img_tab_1);
        img_tab_2 = findViewById(R.id.img_tab_2);
        img_tab_3 = findViewById(R.id.img_tab_3);
        img_tab_4 = findViewById(R.id.img_tab_4);

        tv_tab1 = findViewById(R.id.tv_tab1);
        tv_tab2 = findViewById(R.id.tv_tab2);
        tv_tab3 = findViewById(R.id.tv_tab3);
        tv_tab4 = findViewById(R.id.tv_tab4);
        tv_progress = findViewById(R.id.tv_progress);
        circle1 = findViewById(R.id.circle1);
        circle2 = findViewById(R.id.circle2);
        circle3 = findViewById(R.id.circle3);
        circle4 = findViewById(R.id.circle4);
        rl_tab1 = findViewById(R.id.rl_tab1);
        rl_tab2 = findViewById(R.id.rl_tab2);
        rl_tab3 = findViewById(R.id.rl_tab3);
        rl_tab4 = findViewById(R.id.rl_tab4);


        vp_purchase = findViewById(R.id.vp_purchase);
        // Swiping is enabled, so the pager's page listener (set in initVp) must keep the tab UI in
        // step with swipes as well as with taps.
        vp_purchase.setScroll(true);

        purchasePayBean = new PurchasePayBean();
        detailsId = getIntent().getStringExtra("detailsId");
        isWaitMe = getIntent().getBooleanExtra("isWaitMe",false);
        processInstanceId = getIntent().getStringExtra("processInstanceId");
        // Must run after the three extras are read, because getPageDealType decides only from
        // detailsId, processInstanceId and isWaitMe.
        pageDealType = getPageDealType();
        // Only mode 2 loads by details id; modes 1 and 3 both load by process instance.
        if(pageDealType == 2){
            getDetails();
        }else{
            getSpDetails();
        }
    }

    /**
     * Each tab has three tap targets, its text, marker image and container, and all three go to
     * the same index. The back arrow is also wired here, so it only responds after a load has
     * succeeded.
     */
    private void initTabChange() {
        findViewById(R.id.iv_back).setOnClickListener(v ->{
            this.finish();
        } );

        tv_tab1.setOnClickListener(v ->{
            setTabState(0,true);
        } );

        img_tab_1.setOnClickListener(v ->{
            setTabState(0,true);
        } );

        rl_tab1.setOnClickListener(v ->{
            setTabState(0,true);
        } );
        tv_tab2.setOnClickListener(v ->{
            setTabState(1,true);
        } );

        img_tab_2.setOnClickListener(v ->{
            setTabState(1,true);
        } );

        rl_tab2.setOnClickListener(v ->{
            setTabState(1,true);
        } );

        tv_tab3.setOnClickListener(v ->{
            setTabState(2,true);
        } );

        img_tab_3.setOnClickListener(v ->{
            setTabState(2,true);
        } );

        rl_tab3.setOnClickListener(v ->{
            setTabState(2,true);
        } );

        tv_tab4.setOnClickListener(v ->{
            setTabState(3,true);
        } );
        img_tab_4.setOnClickListener(v ->{
            setTabState(3,true);
        } );

        rl_tab4.setOnClickListener(v ->{
            setTabState(3,true);
        } );
    }

    /**
     * Back key: the first page-one or page-three fragment with a popup open has all of its popups
     * dismissed, and the key is consumed. With no popup open, the default back behaviour runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            //点击返回，如果有弹出，拦截关闭弹出
            if(hashMapTab != null && hashMapTab.size() > 0){
                // The Integer keys 0 to size-1 match the indices, so get(i) finds every fragment.
                for(int i = 0 ; i < hashMapTab.size() ; i ++){
                    if(hashMapTab.get(i) instanceof PurchaseOneFixFragment){
                        if(((PurchaseOneFixFragment)hashMapTab.get(i)).isPopShow()){
                            ((PurchaseOneFixFragment)hashMapTab.get(i)).dismissAllPop();
                            return true;
                        }
                    }else if(hashMapTab.get(i) instanceof PurchaseThreeFixFragment){
                        if(((PurchaseThreeFixFragment)hashMapTab.get(i)).isPopShow()){
                            ((PurchaseThreeFixFragment)hashMapTab.get(i)).dismissAllPop();
                            return true;
                        }
                    }
                }

            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @param isSubmit 是否是上报
     */
    public void submitPurchaseData(boolean isSubmit) {
        // When validation fails, nothing is sent; judePageDataOk has already shown the reason.
        if(judePageDataOk()){
            String purchase_id = "";
            String purchase_contract = "";
            String purchase_detail = "";
            String purchase_plan = "";
            // Mode 2 edits an existing record. The ids come from detailsBean, or else from
            // spDetailsBean, and any id whose section is null stays empty.
            if(pageDealType == 2){
                //保存 或者 上报
                if(detailsBean != null){
                    purchase_id = detailsBean.purchaseApplyId;
                    if(detailsBean.contract != null){
                        purchase_contract = detailsBean.contract.purchaseContractId;
                    }
                    if(detailsBean.applyDetail != null){
                        purchase_detail = detailsBean.applyDetail.purchaseDetailId;
                    }
                    if(detailsBean.paymentPlan != null){
                        purchase_plan = detailsBean.paymentPlan.purchasePaymentPlanId;
                    }
                }else if(spDetailsBean != null){
                    purchase_id = spDetailsBean.data.purchaseApplyId;
                    if(spDetailsBean.data.contract != null){
                        purchase_contract = spDetailsBean.data.contract.purchaseContractId;
                    }
                    if(spDetailsBean.data.applyDetail != null){
                        purchase_detail = spDetailsBean.data.applyDetail.purchaseDetailId;
                    }
                    if(spDetailsBean.data.paymentPlan != null){
                        purchase_plan = spDetailsBean.data.paymentPlan.purchasePaymentPlanId;
                    }
                }
                // PUT: the JSON carries the bean, the three section ids and the submit flag, while
                // purchase_id goes to the api object.
                PHttp.put(this)
                        .server("")
                        .json(PurchaseSubmitFixApi.getUpFixJson(purchasePayBean,purchase_contract,purchase_detail,purchase_plan,isSubmit))
                        .api(new PurchaseSubmitFixApi(purchase_id))
                        .request(new OnHttpListener<PurchaseSubmitFixApi.PurchaseSubmitBean>() {
                            @Override
                            public void onSucceed(PurchaseSubmitFixApi.PurchaseSubmitBean data) {
                                // Code "0" is success. It posts a sticky SpEventBean(true), shows
                                // the submit or save toast according to isSubmit, and closes the
                                // screen. Any other reply shows the server message, or the default
                                // text when the message is empty.
                                if(data != null && data.code.equals("0")){
                                    EventBus.getDefault().postSticky(new SpEventBean(true));
                                    ToastUtil.show(PurchasePayDetailsActivity.this,isSubmit ? "上报成功" : "保存成功");
                                    PurchasePayDetailsActivity.this.finish();
                                }else {
                                    String tip = "网络错误";
                                    if(data != null && !AppUtils.isEmpty(data.message)){
                                        tip = data.message;
                                    }
                                    ToastUtil.show(PurchasePayDetailsActivity.this, tip);
                                }

                            }

                            @Override
                            public void onFail(Exception e) {
                            }
                        });
            }else{
                    // Modes 1 and 3 send a POST built from the bean, the submit flag and the
                    // recoderId taken from the process details.
                    PHttp.post(this)
                            .server("")
                            .json(PurchaseSubmitApi.getUpJson(purchasePayBean,isSubmit,recoderId))
                            .api(new PurchaseSubmitApi())
                            .request(new OnHttpListener<PurchaseSubmitApi.PurchaseSubmitBean>() {
                                @Override
                                public void onSucceed(PurchaseSubmitApi.PurchaseSubmitBean data) {
                                    // Same success handling as the PUT branch: sticky event,
                                    // toast, finish; otherwise the server message or the default
                                    // text.
                                    if(data != null && data.code.equals("0")){
                                        EventBus.getDefault().postSticky(new SpEventBean(true));
                                        ToastUtil.show(PurchasePayDetailsActivity.this,isSubmit ? "上报成功" : "保存成功");
                                        PurchasePayDetailsActivity.this.finish();
                                    }else {
                                        String tip = "网络错误";
                                        if(data != null && !AppUtils.isEmpty(data.message)){
                                            tip = data.message;
                                        }
                                        ToastUtil.show(PurchasePayDetailsActivity.this, tip);
                                    }

                                }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
            }
        }
    }

    /**
     * Loads the record by processInstanceId. On code "0" with data present, it stores the task and
     * record ids and the bean, then builds the pager and tabs. With code "0" but no data, nothing
     * is built and no message appears. A transport failure shows a server error toast.
     */
    public void getSpDetails() {
        PHttp.get(this)
                .server("")
                .api(new GetNotifySpDetailsApi(processInstanceId,null))
                .request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
                    @Override
                    public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean data){
                        if(data != null && data.code.equals("0")) {
                            if(data.data != null){
                                // The nested data.data.data.id is read without a null check, so a
                                // reply with an empty inner record throws here.
                                taskId = data.data.waitTaskId;
                                recoderId = data.data.data.id;
                                spDetailsBean = data.data;
                                initVp();
                                initTabChange();
                            }
                        }else{
                            String tip = "网络错误";
                            if(data != null && !AppUtils.isEmpty(data.message)){
                                tip = data.message;
                            }
                            ToastUtil.show(PurchasePayDetailsActivity.this, tip);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(PurchasePayDetailsActivity.this,"服务器异常");
                    }
                });
    }

    /**
     * Loads the record by detailsId for mode 2. On code "0", detailsBean is set and the pager is
     * built even when data.data is null. Otherwise the server message or the default text is
     * shown.
     */
    public void getDetails() {
        PHttp.get(this)
                .server("")
                .api(new PurchaseDetailsApi(detailsId))
                .request(new OnHttpListener<PurchaseDetailsApi.PurchaseDetailsBean>() {
                    @Override
                    public void onSucceed(PurchaseDetailsApi.PurchaseDetailsBean data){
                        if(data != null && data.code.equals("0")) {
                            detailsBean = data.data;
                            initVp();
                            initTabChange();
                        }else{
                            String tip = "网络错误";
                            if(data != null && !AppUtils.isEmpty(data.message)){
                                tip = data.message;
                            }
                            ToastUtil.show(PurchasePayDetailsActivity.this, tip);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * The extra keys here must match the ones onCreate reads. For example, isWaitMe=true opens
     * mode 1 even when detailsId is also passed.
     */
    public static void startAct(Context context,String processInstanceId,String detailsId, boolean isWaitMe, boolean isSpDetails) {
        Intent intent = new Intent();
        intent.setClass(context,PurchasePayDetailsActivity.class);
        intent.putExtra("isSpDetails",isSpDetails);
        intent.putExtra("isWaitMe",isWaitMe);
        intent.putExtra("detailsId",detailsId);
        intent.putExtra("processInstanceId",processInstanceId);
        context.startActivity(intent);
    }

    /**
     * Puts the four fragments at keys 0, 1, 2 and 3, with each key taken from the size before its
     * put. The offscreen limit is 4, so every page stays alive while the user switches tabs.
     * Swipes go through the page listener into setTabState with isClick true.
     */
    private void initVp() {
        hashMapTab.put(hashMapTab.size(), PurchaseOneFixFragment.getInstance());
        hashMapTab.put(hashMapTab.size(), PurchaseTwoFixFragment.getInstance());
        hashMapTab.put(hashMapTab.size(), PurchaseThreeFixFragment.getInstance());
        hashMapTab.put(hashMapTab.size(), PurchaseFourFixFragment.getInstance());

        homeFragmentStateAdapter = new HomeFragmentStateAdapter(hashMapTab, titleArr, getSupportFragmentManager());
        vp_purchase.setOffscreenPageLimit(hashMapTab.size());
        vp_purchase.setAdapter(homeFragmentStateAdapter);
        vp_purchase.addOnPageChangeListener(new MyPageListener() {
            @Override
            public void onPageSelect(int position) {
                currentIndex = position;
                setTabState(currentIndex, true);
            }
        });

        // Shows the current page (0 on a first load). isClick is false here, so the page-four
        // refresh is not triggered on start.
        vp_purchase.setCurrentItem(currentIndex,false);
        circle1.setBorderColor(Color.parseColor("#00C483"));
        setTabState(currentIndex,false);
    }

    /**
     * 上方tab切换
     */
    private void setTabState(int currentid,boolean isClick) {
        // These guards make a call before initVp returns early, because the map is still empty
        // then. An index of 4 or higher also returns early.
        if (currentid >= hashMapTab.size()) {
            return;
        }
        if (hashMapTab.get(currentid) == null) {
            return;
        }
        // Must come before tabChangeUi, which overwrites currentIndex; this way the edit fields
        // that get hidden are those of the page being left.
        hideLeftFraEdit();
        tabChangeUi(currentid);
        // Steps before the selected one turn green, and the reset in tabChangeUi leaves the rest
        // grey. For example, index 2 marks circles 1 and 2 green and leaves circles 3 and 4 grey.
        if(currentid == 0) {
            img_tab_1.setVisibility(View.VISIBLE);
        } else if(currentid == 1) {
            img_tab_2.setVisibility(View.VISIBLE);
            circle1.setBorderColor(Color.parseColor("#00C483"));
        }else if(currentid == 2) {
            img_tab_3.setVisibility(View.VISIBLE);
            circle1.setBorderColor(Color.parseColor("#00C483"));
            circle2.setBorderColor(Color.parseColor("#00C483"));
        }else if(currentid == 3) {
            img_tab_4.setVisibility(View.VISIBLE);
            circle1.setBorderColor(Color.parseColor("#00C483"));
            circle2.setBorderColor(Color.parseColor("#00C483"));
            circle3.setBorderColor(Color.parseColor("#00C483"));
            // Only a tap or a swipe onto page four refreshes its data; the initial call from
            // initVp passes false.
            if(isClick){
                ((PurchaseFourFixFragment) hashMapTab.get(3)).refreshSp();
            }
        }

    }

    /**
     * Chooses the fragment type from currentIndex. Any index other than 0, 1 or 2 is cast as the
     * page-four fragment.
     */
    private void hideLeftFraEdit() {
        if(currentIndex == 0){
            ((PurchaseOneFixFragment) hashMapTab.get(currentIndex)).hideAllEdit();
        }else if(currentIndex == 1){
            ((PurchaseTwoFixFragment) hashMapTab.get(currentIndex)).hideAllEdit();
        }else if(currentIndex == 2){
            ((PurchaseThreeFixFragment) hashMapTab.get(currentIndex)).hideAllEdit();
        }else{
            ((PurchaseFourFixFragment) hashMapTab.get(currentIndex)).hideAllEdit();
        }
    }

    /**
     * Resets every marker to hidden and every circle to grey, then moves the pager to the new
     * index without animation.
     */
    private void tabChangeUi(int currentid) {
        currentIndex = currentid;
        img_tab_1.setVisibility(View.GONE);
        img_tab_2.setVisibility(View.GONE);
        img_tab_3.setVisibility(View.GONE);
        img_tab_4.setVisibility(View.GONE);
        circle1.setBorderColor(Color.parseColor("#66999999"));
        circle2.setBorderColor(Color.parseColor("#66999999"));
        circle3.setBorderColor(Color.parseColor("#66999999"));
        circle4.setBorderColor(Color.parseColor("#66999999"));
        vp_purchase.setCurrentItem(currentIndex,false);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_progress.getLayoutParams();
        // Progress bar width grows in quarters of 336dp, converted to px. For example, index 2
        // gives 2*px(336)/4, which is half the full width, and index 0 gives 0. Multiplying before
        // the integer division keeps the pixel value exact.
        params.width = (currentid * DensityUtils.dip2px(this, 336.0F)) / 4;

    }

    /**
     * Checks run in a fixed order: applicant id, item name, unit price with tax, fee type id,
     * payment amount without tax. The first failure shows its message and returns false.
     */
    public boolean judePageDataOk() {
        if(AppUtils.isEmpty(purchasePayBean.request_id)){
            ToastUtil.show(this, "网络异常，暂未获取到申请人信息");
            return false;
        }
        if(AppUtils.isEmpty(purchasePayBean.purchase_thing_brind_rule)){
            ToastUtil.show(this, "请输入物品名称（品牌+规格）");
            return false;
        }
        if(AppUtils.isEmpty(purchasePayBean.purchase_single_money_has_sale_details)){
            ToastUtil.show(this, "请输入单价（含税）");
            return false;
        }
        // The zero check rejects only the exact strings "0", "0.0" and "0.00" and any value ending
        // in a dot. Values such as "00" or "0.000" pass.
        if( purchasePayBean.purchase_single_money_has_sale_details.equals("0") ||
                purchasePayBean.purchase_single_money_has_sale_details.equals("0.0") ||
                purchasePayBean.purchase_single_money_has_sale_details.equals("0.00") ||
                purchasePayBean.purchase_single_money_has_sale_details.endsWith(".")){
            ToastUtil.show(this, "请输入正确的单价（含税）");
            return false;
        }
        if(AppUtils.isEmpty(purchasePayBean.purchase_money_type_NAMEID)){
            ToastUtil.show(this, "请选择费用类型");
            return false;
        }
        if(AppUtils.isEmpty(purchasePayBean.purchase_pay_money_has_no_sale)){
            ToastUtil.show(this, "请输入付款金额（不含税）");
            return false;
        }
        if( purchasePayBean.purchase_pay_money_has_no_sale.equals("0") ||
                purchasePayBean.purchase_pay_money_has_no_sale.equals("0.0") ||
                purchasePayBean.purchase_pay_money_has_no_sale.equals("0.00") ||
                purchasePayBean.purchase_pay_money_has_no_sale.endsWith(".")){
            ToastUtil.show(this, "请输入正确的付款金额（不含税）");
            return false;
        }
        return true;
    }

    //第一页
    public void setPageOneTypeData(String keyMark,String selectName,String selectId) {

        // keyMark picks the field. Text fields store selectId as the value and ignore selectName,
        // while the four pickers store both the name and the id. Unknown keys change nothing, and
        // a null keyMark throws.
        if(keyMark.equals("request_id")){
            purchasePayBean.request_id = selectId;
        }else if(keyMark.equals("request_name")){
            purchasePayBean.request_name = selectId;
        }else if(keyMark.equals("request_mobile")){
            purchasePayBean.request_mobile = selectId;
        }else if(keyMark.equals("request_origa")){
            purchasePayBean.request_origa = selectId;
        }
        else if(keyMark.equals("request_enterprise")){
            purchasePayBean.request_enterprise = selectId;
        }
        else if(keyMark.equals("pruchase_type")){
            purchasePayBean.pruchase_type_NAME = selectName;
            purchasePayBean.pruchase_type_ID = selectId;
        }
        else if(keyMark.equals("pruchase_pay_company")){
            purchasePayBean.pruchase_pay_company_NAME = selectName;
            purchasePayBean.pruchase_pay_company_ID = selectId;
        }else if(keyMark.equals("pruchase_type_details")){
            purchasePayBean.pruchase_type_details_NAME = selectName;
            purchasePayBean.pruchase_type_details_ID = selectId;
        }else if(keyMark.equals("pruchase_supplyer")){
            purchasePayBean.pruchase_supplyer_NAME = selectName;
            purchasePayBean.pruchase_supplyer_ID = selectId;
        }
        else if(keyMark.equals("pruchase_get_goods_people")){
            purchasePayBean.pruchase_get_goods_people = selectId;
        }
        else if(keyMark.equals("pruchase_get_goods_phone")){
            purchasePayBean.pruchase_get_goods_phone = selectId;
        }
        else if(keyMark.equals("pruchase_get_goods_address")){
            purchasePayBean.pruchase_get_goods_address = selectId;
        }
        else if(keyMark.equals("pruchase_get_goods_reason")){
            purchasePayBean.pruchase_get_goods_reason = selectId;
        }
        else if(keyMark.equals("pruchase_purchase_company")){
            purchasePayBean.pruchase_purchase_company = selectId;
        }
    }

    //第二页
    public void setPageTwoTypeData(String keyMark, String selectName,String selectId) {
        // Page two: the fee type field stores selectName, and every other key stores selectId.
        if(keyMark.equals("purchase_sign_company")){
            purchasePayBean.purchase_sign_company = selectId;
        }
        else if(keyMark.equals("purchase_ele_all_money_has_sale")){
            purchasePayBean.purchase_ele_all_money_has_sale = selectId;
        }
        else if(keyMark.equals("purchase_single_money_has_no_sale")){
            purchasePayBean.purchase_single_money_has_no_sale = selectId;
        }
        else if(keyMark.equals("purchase_money_type_page_two")){
            purchasePayBean.purchase_money_type_page_two = selectName;
        }
    }

    //第三页
    public void setPageThreeTypeData(String keyMark,String selectName, String selectId) {
        // Page three: "purchase_money_type" stores both the name and the id; that id is what
        // judePageDataOk checks and what getLeftSelectTypeId returns.
        if(keyMark.equals("purchase_thing_brind_rule")){
            purchasePayBean.purchase_thing_brind_rule = selectId;
        }
        else if(keyMark.equals("purchase_money_type_page_three")){
            purchasePayBean.purchase_money_type_page_three = selectName;
        }
        else if(keyMark.equals("purchase_single_money_has_no_sale_details")){
            purchasePayBean.purchase_single_money_has_no_sale_details = selectId;
        }
        else if(keyMark.equals("purchase_single_money_has_sale_details")){
            purchasePayBean.purchase_single_money_has_sale_details = selectId;
        }
        else if(keyMark.equals("purchase_all_money_has_no_sale_details")){
            purchasePayBean.purchase_all_money_has_no_sale_details = selectId;
        }
        else if(keyMark.equals("purchase_all_money_has_sale_details")){
            purchasePayBean.purchase_all_money_has_sale_details = selectId;
        }
        else if(keyMark.equals("purchase_num")){
            purchasePayBean.purchase_num = selectId;
        }
        else if(keyMark.equals("purchase_sale_percent")){
            purchasePayBean.purchase_sale_percent = selectId;
        }else if(keyMark.equals("purchase_sale_num")){
            purchasePayBean.purchase_sale_num = selectId;
        }else if(keyMark.equals("purchase_all_money")){
            purchasePayBean.purchase_all_money = selectId;
        }else if(keyMark.equals("purchase_money_type")){
            purchasePayBean.purchase_money_type_NAME = selectName;
            purchasePayBean.purchase_money_type_NAMEID = selectId;
        }else if(keyMark.equals("purchase_car")){
            purchasePayBean.purchase_car = selectId;
        }

    }


    //第四页
    public void setPageFourTypeData(String keyMark,String selectName, String selectId) {
        // Page four: every key stores selectId. Of these fields, only the payment amount without
        // tax is checked before submit.
        if(keyMark.equals("purchase_pay_money_date")){
            purchasePayBean.purchase_pay_money_date = selectId;
        }
        else if(keyMark.equals("purchase_pay_percent")){
            purchasePayBean.purchase_pay_percent = selectId;
        }
        else if(keyMark.equals("purchase_pay_money_has_sale")){
            purchasePayBean.purchase_pay_money_has_sale = selectId;
        }
        else if(keyMark.equals("purchase_pay_money_has_no_sale")){
            purchasePayBean.purchase_pay_money_has_no_sale = selectId;
        }
        else if(keyMark.equals("purchase_pay_money_des")){
            purchasePayBean.purchase_pay_money_des = selectId;
        }
        else if(keyMark.equals("purchase_pay_date")){
            purchasePayBean.purchase_pay_date = selectId;
        }else if(keyMark.equals("purchase_remark")){
            purchasePayBean.purchase_remark = selectId;
        }

    }

    /**
     * Stores the array reference as given, so later changes to that array show up in the bean.
     */
    public void setPagePicsData(String []upImgs) {
        purchasePayBean.pruchase_pics = upImgs;
    }
    //按选择项取已保存的id
    public String getLeftSelectTypeId(String keyMark) {
        // Returns the stored id for the picker keys and for "purchase_car". Any other key returns
        // an empty string, as does a picker that was never set.
        if(keyMark.equals("pruchase_type")){
            return purchasePayBean.pruchase_type_ID;
        }
        else if(keyMark.equals("pruchase_pay_company")){
            return purchasePayBean.pruchase_pay_company_ID;
        }
        else if(keyMark.equals("pruchase_type_details")){
            return purchasePayBean.pruchase_type_details_ID;
        }
        else if(keyMark.equals("pruchase_supplyer")){
            return purchasePayBean.pruchase_supplyer_ID;
        }else if(keyMark.equals("purchase_money_type")){
            return purchasePayBean.purchase_money_type_NAMEID;
        }
        else if(keyMark.equals("purchase_car")){
            return purchasePayBean.purchase_car;
        }
        return "";

    }

    /**
     * Precedence: isWaitMe first, then mode 2 only when detailsId is set and processInstanceId is
     * empty. Every other case is mode 3, for example when both ids are set or both are empty.
     */
    public int getPageDealType() {
        if(isWaitMe){
            return 1;
        }else if(!AppUtils.isEmpty(detailsId) && AppUtils.isEmpty(processInstanceId)){
            return 2;
        }else{
            return 3;
        }
    }
}
