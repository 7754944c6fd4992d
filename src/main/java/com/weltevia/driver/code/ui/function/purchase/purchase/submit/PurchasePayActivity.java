/*
 * Runs a four-page purchase form: a non-swiping pager holds four fragments, and a header of four
 * tabs, with a progress bar under them, shows which page is open. The fragments send field values
 * back through the setPage…TypeData and setPagePicsData methods, which fill one shared
 * PurchasePayBean. submitPurchaseData checks that bean with judePageDataOk and posts it as JSON.
 * Tab taps and pager page changes both go through setTabState. setTabState clears edit state on
 * the page being left, then tabChangeUi moves the pager and redraws the header. The back key first
 * closes any pop-up open on page one or three.
 */
package com.weltevia.driver.code.ui.function.purchase.purchase.submit;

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
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.HomeFragmentStateAdapter;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.PurchasePayBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.purchase.purchase.PurchaseListActivity;
import com.weltevia.driver.code.ui.function.purchase.purchase.submit.fra.PurchaseFourFragment;
import com.weltevia.driver.code.ui.function.purchase.purchase.submit.fra.PurchaseOneFragment;
import com.weltevia.driver.code.ui.function.purchase.purchase.submit.fra.PurchaseThreeFragment;
import com.weltevia.driver.code.ui.function.purchase.purchase.submit.fra.PurchaseTwoFragment;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.MyPageListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.NoScrollViewPager;
import com.weltevia.driver.httputils.request.PurchaseSubmitApi;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.LinkedHashMap;

/**
 * Hosts the four purchase pages and owns the single bean they all write into, so field values
 * survive moving between pages until submission.
 */
public class PurchasePayActivity extends SystemCameraActivity {
    private TextView tv_progress;
    private ImageView img_tab_1,img_tab_2,img_tab_3,img_tab_4;
    private TextView tv_tab1,tv_tab2,tv_tab3,tv_tab4;
    private CircleImageView circle1,circle2,circle3,circle4;
    private HomeFragmentStateAdapter homeFragmentStateAdapter;

    /**
     * Index of the page currently shown. tabChangeUi overwrites it, but hideLeftFraEdit reads it
     * before that happens to find the page being left.
     */
    private int currentIndex=0;
    /**
     * Keys are 0 to 3 in insertion order, because initVp uses the map's size as each new key. The
     * casts in hideLeftFraEdit and setTabState depend on that fixed order: One, Two, Three, Four.
     */
    public LinkedHashMap<Integer, Fragment> hashMapTab = new LinkedHashMap<>();
    /**
     * Indexed by page number. All four entries are the same text, so the title does not change
     * between pages.
     */
    private String[] titleArr={"采购详情","采购详情","采购详情","采购详情"};
    private NoScrollViewPager vp_purchase;
    private RelativeLayout rl_tab1,rl_tab2,rl_tab3,rl_tab4;
    /**
     * The one form model written by every page's setter and read by judePageDataOk and the submit
     * request.
     */
    private PurchasePayBean purchasePayBean;
    private TextView tv_submit_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_pay);
        TextView tv_title=findViewById(R.id.tv_title);
        tv_title.setText(titleArr[currentIndex]);
        img_tab_1=findViewById(R.id.img_tab_1);
        img_tab_2=findViewById(R.id.img_tab_2);
        img_tab_3=findViewById(R.id.img_tab_3);
        img_tab_4=findViewById(R.id.img_tab_4);
        tv_tab1=findViewById(R.id.tv_tab1);
        tv_tab2=findViewById(R.id.tv_tab2);
        tv_tab3=findViewById(R.id.tv_tab3);
        tv_tab4=findViewById(R.id.tv_tab4);
        tv_progress=findViewById(R.id.tv_progress);

        circle1=findViewById(R.id.circle1);
        circle2=findViewById(R.id.circle2);
        circle3=findViewById(R.id.circle3);
        circle4=findViewById(R.id.circle4);

        rl_tab1=findViewById(R.id.rl_tab1);
        rl_tab2=findViewById(R.id.rl_tab2);
        rl_tab3=findViewById(R.id.rl_tab3);
        rl_tab4=findViewById(R.id.rl_tab4);

        tv_submit_list=findViewById(R.id.tv_submit_list);

        vp_purchase=findViewById(R.id.vp_purchase);
        vp_purchase.setScroll(true);
        // The bean must exist before any fragment calls a setter or getLeftSelectTypeId, which
        // would otherwise fail on a null bean.
        purchasePayBean=new PurchasePayBean();
        // initVp ends by calling setTabState(0, false), which draws the header for page one
        // without asking page four to load data.
        initVp();
        initClick();
    }

    private void initClick(){
        // Closes the activity straight away, unlike the hardware back key, which first closes any
        // open pop-up.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        // Every tab has three tap targets (text, image and surrounding layout), and all three go
        // to the same page index, so a tap anywhere on a tab works the same way.
        tv_tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabState(0,true);
            }
        });
        img_tab_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabState(0,true);
            }
        });
        rl_tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabState(0,true);
            }
        });
        tv_tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabState(1,true);
            }
        });

        img_tab_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabState(1,true);
            }
        });
        rl_tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabState(1,true);
            }
        });


        tv_tab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabState(2,true);
            }
        });
        img_tab_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabState(2,true);
            }
        });
        rl_tab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabState(2,true);
            }
        });

        tv_tab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabState(3,true);
            }
        });

        img_tab_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabState(3,true);
            }
        });
        rl_tab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabState(3,true);
            }
        });

        // Opens the list of submitted purchases through the DoubleClickListener callback instead
        // of a plain click listener.
        tv_submit_list.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                startActivity(new Intent(PurchasePayActivity.this, PurchaseListActivity.class));
            }
        });

    }

    /**
     * Makes back close an open pop-up before it leaves the screen. Only the ACTION_DOWN of the
     * back key is examined; every other key event goes straight to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isCheckFromPop=false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(hashMapTab!=null&&hashMapTab.size()>0){
                // Walks the pages in key order and stops at the first One or Three fragment whose
                // pop-up is showing. Only that fragment's pop-ups are dismissed on this press.
                for (int i = 0; i <hashMapTab.size() ; i++) {
                    if(hashMapTab.get(i) instanceof PurchaseOneFragment &&  ((PurchaseOneFragment)hashMapTab.get(i)).isPopShow()){
                        isCheckFromPop=true;
                        ((PurchaseOneFragment)hashMapTab.get(i)).dismissAllPop();
                        break;
                    }

                    if(hashMapTab.get(i) instanceof PurchaseThreeFragment &&  ((PurchaseThreeFragment)hashMapTab.get(i)).isPopShow()){
                        isCheckFromPop=true;
                        ((PurchaseThreeFragment)hashMapTab.get(i)).dismissAllPop();
                        break;
                    }
                }
            }
            // Returning true consumes the key, so the activity stays open after a pop-up is
            // closed. Without an open pop-up, the default back handling runs.
            if(isCheckFromPop){
                return true;
            }else{
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Does nothing when validation fails, because judePageDataOk has already shown the reason.
     * isUpLoad chooses between reporting (true) and saving (false). It sets the wait text, the
     * success text and the flag passed into the JSON builder.
     */
    public void submitPurchaseData(boolean isUpLoad){
        if(judePageDataOk()){
            WaitDialog.show(isUpLoad?"上报中":"保存中");
            PHttp.post(this)
                            .server("")
                            .json(PurchaseSubmitApi.getUpJson(purchasePayBean,isUpLoad,""))
                            .api(new PurchaseSubmitApi())
                            .request(new OnHttpListener<PurchaseSubmitApi.PurchaseSubmitBean>(){

                                @Override
                                public void onSucceed(PurchaseSubmitApi.PurchaseSubmitBean result) {
                                    WaitDialog.dismiss();
                                    // Success means a non-null result whose code is the string
                                    // "0". The activity then closes, so the form is discarded
                                    // after a good save or report.
                                    if(result!=null&&result.code.equals("0")){
                                        ToastUtil.show(PurchasePayActivity.this, isUpLoad?"上报成功":"保存成功");
                                        finish();
                                    }else{
                                        // Shows the server's message when there is one. A null
                                        // result or an empty message shows a generic network-error
                                        // text instead.
                                        ToastUtil.show(PurchasePayActivity.this, result==null||AppUtils.isEmpty(result.message)?"网络错误":result.message);
                                    }
                                }

                                @Override
                                public void onFail(Exception e) {
                                    // On transport failure only the wait dialog is closed. No
                                    // toast is shown, and the form stays as it was so the user can
                                    // try again.
                                    WaitDialog.dismiss();
                                }
                            });
        }
    }

    /**
     * Builds the pages in a fixed order, wires the pager to the header, and draws the header for
     * page one.
     */
    private void initVp() {
        hashMapTab.put(hashMapTab.size(), PurchaseOneFragment.getInstance());
        hashMapTab.put(hashMapTab.size(), PurchaseTwoFragment.getInstance());
        hashMapTab.put(hashMapTab.size(), PurchaseThreeFragment.getInstance());
        hashMapTab.put(hashMapTab.size(), PurchaseFourFragment.getInstance());
        homeFragmentStateAdapter = new HomeFragmentStateAdapter(hashMapTab, titleArr, getSupportFragmentManager());
        // The limit equals the page count, so the pager keeps every page alive. Entries on one
        // page therefore remain in place after visiting the others.
        vp_purchase.setOffscreenPageLimit(hashMapTab.size());
        vp_purchase.setAdapter(homeFragmentStateAdapter);
        // Routes pager page changes through the same setTabState path as tab taps, with requestNet
        // true, so arriving at page four reloads its data either way.
        vp_purchase.addOnPageChangeListener(new MyPageListener() {
            @Override
            public void onPageSelect(int position) {
                currentIndex = position;
                setTabState(currentIndex,true);
            }
        });
        vp_purchase.setCurrentItem(currentIndex,false);

        circle1.setBorderColor(Color.parseColor("#00C483"));

        // requestNet is false here, so the first drawing of the header asks no fragment to fetch
        // anything.
        setTabState(currentIndex,false);
    }

    /**
     * 切换上方tab界面状态
     */
    private void setTabState(int currentIndex,boolean requestNet) {
        if(currentIndex>=hashMapTab.size()||hashMapTab.get(currentIndex)==null){
            return;
        }
        // Must run before tabChangeUi. At this point the field still holds the old index, so edit
        // state is cleared on the page being left. If the two calls were swapped, the new page
        // would be cleared instead.
        hideLeftFraEdit();
        tabChangeUi(currentIndex);
        if(currentIndex==0){
            img_tab_1.setVisibility(View.VISIBLE);
        }else if(currentIndex==1){
            img_tab_2.setVisibility(View.VISIBLE);
            circle1.setBorderColor(Color.parseColor("#00C483"));
        }else if(currentIndex==2){
            img_tab_3.setVisibility(View.VISIBLE);
            circle1.setBorderColor(Color.parseColor("#00C483"));
            circle2.setBorderColor(Color.parseColor("#00C483"));
        }else if(currentIndex==3){
            img_tab_4.setVisibility(View.VISIBLE);
            circle1.setBorderColor(Color.parseColor("#00C483"));
            circle2.setBorderColor(Color.parseColor("#00C483"));
            circle3.setBorderColor(Color.parseColor("#00C483"));
            // Only page four reloads when it is selected, and only when requested. The initial
            // draw from initVp passes false.
            if(requestNet){
                ((PurchaseFourFragment)hashMapTab.get(currentIndex)).getSpData();
            }
        }
    }

    /**
     * 删除左边再编辑状态
     */
    private void hideLeftFraEdit(){
        // Chooses the fragment by the field currentIndex and casts it to that page's type. Any
        // index other than 0, 1 or 2 falls to the last branch and is cast as page four.
        if(currentIndex==0){
            ((PurchaseOneFragment)hashMapTab.get(currentIndex)).hideAllEdit();
        }else if(currentIndex==1){
            ((PurchaseTwoFragment)hashMapTab.get(currentIndex)).hideAllEdit();
        }else if(currentIndex==2){
            ((PurchaseThreeFragment)hashMapTab.get(currentIndex)).hideAllEdit();
        }else {
            ((PurchaseFourFragment)hashMapTab.get(currentIndex)).hideAllEdit();
        }
    }


    /**
     * tab点击后界面刷新
     */
    private void tabChangeUi(int pageCurrentIndex) {
        // Stores the new index first. Everything below reads the field, and later calls to
        // hideLeftFraEdit use it as the page being left.
        currentIndex=pageCurrentIndex;
        img_tab_1.setVisibility(View.GONE);
        img_tab_2.setVisibility(View.GONE);
        img_tab_3.setVisibility(View.GONE);
        img_tab_4.setVisibility(View.GONE);

        // Every tab image is hidden and every circle goes grey here. setTabState then shows only
        // the selected tab's image and colours the earlier circles.
        circle1.setBorderColor(Color.parseColor("#66999999"));
        circle2.setBorderColor(Color.parseColor("#66999999"));
        circle3.setBorderColor(Color.parseColor("#66999999"));
        circle4.setBorderColor(Color.parseColor("#66999999"));

        vp_purchase.setCurrentItem(currentIndex,false);

        RelativeLayout.LayoutParams layoutParamsPro = (RelativeLayout.LayoutParams)tv_progress.getLayoutParams();
        // The progress width grows in quarters of a 336dp track. Multiplying before dividing keeps
        // integer precision: index 2 gives 2 × px(336dp) / 4, which is half the track, and index 0
        // gives zero width.
        layoutParamsPro.width=pageCurrentIndex*DensityUtils.dip2px(this, 336.0F)/4;
        TextView tv_title=findViewById(R.id.tv_title);
        tv_title.setText(titleArr[currentIndex]);
    }

    /**
     * 提交给后台前数据必输校验
     */
    public boolean judePageDataOk() {

        if(AppUtils.isEmpty(purchasePayBean.request_id)){
            ToastUtil.show(PurchasePayActivity.this, "网络异常，暂未获取到申请人信息");
            return false;
        }
        if(AppUtils.isEmpty(purchasePayBean.purchase_thing_brind_rule)){//物品名称
            ToastUtil.show(PurchasePayActivity.this, "请输入物品名称（品牌+规格）");
            return false;
        }
        if(AppUtils.isEmpty(purchasePayBean.purchase_single_money_has_sale_details)){//单价含税
            ToastUtil.show(PurchasePayActivity.this, "请输入单价（含税）");
            return false;
        }
        // The zero test compares text, not numbers. It rejects "0", "0.0", "0.00" and anything
        // ending in a dot, such as "12.". Values such as "12.5" pass. The emptiness check above
        // runs first, so only non-empty values reach these comparisons.
        if(purchasePayBean.purchase_single_money_has_sale_details.equals("0")||
                purchasePayBean.purchase_single_money_has_sale_details.equals("0.0")||purchasePayBean.purchase_single_money_has_sale_details.equals("0.00")||
                purchasePayBean.purchase_single_money_has_sale_details.endsWith(".")){
            ToastUtil.show(PurchasePayActivity.this, "请输入正确的单价（含税）");
            return false;
        }
        // The check uses the id stored by setPageThreeTypeData for "purchase_money_type", not the
        // display name.
        if(AppUtils.isEmpty(purchasePayBean.purchase_money_type_NAMEID)){//费用类型
            ToastUtil.show(PurchasePayActivity.this, "请选择费用类型");
            return false;
        }

        if(AppUtils.isEmpty(purchasePayBean.purchase_pay_money_has_no_sale)){//申请付款金额（不含税）
            ToastUtil.show(PurchasePayActivity.this, "请输入付款金额（不含税）");
            return false;
        }
        if(purchasePayBean.purchase_pay_money_has_no_sale.equals("0")||
                purchasePayBean.purchase_pay_money_has_no_sale.equals("0.0")||purchasePayBean.purchase_pay_money_has_no_sale.equals("0.00")||
                purchasePayBean.purchase_pay_money_has_no_sale.endsWith(".")){
            ToastUtil.show(PurchasePayActivity.this, "请输入正确的付款金额（不含税）");
            return false;
        }

        return true;
    }

    /**
     * Page one reports each field as a key plus two values. For picker fields, both the display
     * name (naem) and the code (namecode) are stored. For text fields, the value arrives in
     * namecode and naem is ignored. A key that matches no branch is silently dropped.
     */
    public void setPageOneTypeData(String payType,String naem,String namecode){
        if(payType.equals("request_id")){
            purchasePayBean.request_id=namecode;
        }else if(payType.equals("request_name")){
            purchasePayBean.request_name=namecode;
        }else if(payType.equals("request_mobile")){
            purchasePayBean.request_mobile=namecode;
        }else if(payType.equals("request_origa")){
            purchasePayBean.request_origa=namecode;
        }else if(payType.equals("request_enterprise")){
            purchasePayBean.request_enterprise=namecode;
        }else if(payType.equals("pruchase_type")){
            purchasePayBean.pruchase_type_NAME=naem;
            purchasePayBean.pruchase_type_ID=namecode;
        }else if(payType.equals("pruchase_pay_company")){
            purchasePayBean.pruchase_pay_company_NAME=naem;
            purchasePayBean.pruchase_pay_company_ID=namecode;
        }else if(payType.equals("pruchase_type_details")){
            purchasePayBean.pruchase_type_details_NAME=naem;
            purchasePayBean.pruchase_type_details_ID=namecode;
        }else if(payType.equals("pruchase_supplyer")){
            purchasePayBean.pruchase_supplyer_NAME=naem;
            purchasePayBean.pruchase_supplyer_ID=namecode;
        }else if(payType.equals("pruchase_get_goods_people")){
            purchasePayBean.pruchase_get_goods_people=namecode;
        }else if(payType.equals("pruchase_get_goods_phone")){
            purchasePayBean.pruchase_get_goods_phone=namecode;
        }else if(payType.equals("pruchase_get_goods_address")){
            purchasePayBean.pruchase_get_goods_address=namecode;
        }else if(payType.equals("pruchase_get_goods_reason")){
            purchasePayBean.pruchase_get_goods_reason=namecode;
        }else if(payType.equals("pruchase_purchase_company")){
            purchasePayBean.pruchase_purchase_company=namecode;
        }
    }

    /**
     * Page two fields take namecode, except "purchase_money_type_page_two", which stores naem.
     */
    public void setPageTwoTypeData(String payType,String naem,String namecode){
        if(payType.equals("purchase_sign_company")){
            purchasePayBean.purchase_sign_company=namecode;
        }else if(payType.equals("purchase_ele_all_money_has_sale")){
            purchasePayBean.purchase_ele_all_money_has_sale=namecode;
        }else if(payType.equals("purchase_single_money_has_no_sale")){
            purchasePayBean.purchase_single_money_has_no_sale=namecode;
        }else if(payType.equals("purchase_money_type_page_two")){
            purchasePayBean.purchase_money_type_page_two=naem;
        }
    }

    /**
     * Page three fields take namecode. "purchase_money_type_page_three" stores naem.
     * "purchase_money_type" stores both name and id, and judePageDataOk requires that id.
     */
    public void setPageThreeTypeData(String payType,String naem,String namecode){
        if(payType.equals("purchase_thing_brind_rule")){
            purchasePayBean.purchase_thing_brind_rule=namecode;
        }else if(payType.equals("purchase_money_type_page_three")){
            purchasePayBean.purchase_money_type_page_three=naem;
        }else if(payType.equals("purchase_single_money_has_no_sale_details")){
            purchasePayBean.purchase_single_money_has_no_sale_details=namecode;
        }else if(payType.equals("purchase_single_money_has_sale_details")){
            purchasePayBean.purchase_single_money_has_sale_details=namecode;
        }else if(payType.equals("purchase_all_money_has_no_sale_details")){
            purchasePayBean.purchase_all_money_has_no_sale_details=namecode;
        }else if(payType.equals("purchase_all_money_has_sale_details")){
            purchasePayBean.purchase_all_money_has_sale_details=namecode;
        }else if(payType.equals("purchase_num")){
            purchasePayBean.purchase_num=namecode;
        }else if(payType.equals("purchase_sale_percent")){
            purchasePayBean.purchase_sale_percent=namecode;
        }else if(payType.equals("purchase_sale_num")){
            purchasePayBean.purchase_sale_num=namecode;
        }else if(payType.equals("purchase_all_money")){
            purchasePayBean.purchase_all_money=namecode;
        }else if(payType.equals("purchase_money_type")){
            purchasePayBean.purchase_money_type_NAME=naem;
            purchasePayBean.purchase_money_type_NAMEID=namecode;
        }else if(payType.equals("purchase_car")){
            purchasePayBean.purchase_car=namecode;
        }
    }

    /**
     * Page four fields all take namecode. "purchase_pay_money_has_no_sale" is the value that
     * judePageDataOk requires and tests for zero.
     */
    public void setPageFourTypeData(String payType,String naem,String namecode){
        if(payType.equals("purchase_pay_money_date")){
            purchasePayBean.purchase_pay_money_date=namecode;
        }else if(payType.equals("purchase_pay_percent")){
            purchasePayBean.purchase_pay_percent=namecode;
        }else if(payType.equals("purchase_pay_money_has_sale")){
            purchasePayBean.purchase_pay_money_has_sale=namecode;
        }else if(payType.equals("purchase_pay_money_has_no_sale")){
            purchasePayBean.purchase_pay_money_has_no_sale=namecode;
        }else if(payType.equals("purchase_pay_money_des")){
            purchasePayBean.purchase_pay_money_des=namecode;
        }else if(payType.equals("purchase_pay_date")){
            purchasePayBean.purchase_pay_date=namecode;
        }else if(payType.equals("purchase_remark")){
            purchasePayBean.purchase_remark=namecode;
        }
    }

    /**
     * Stores the array reference it is given in place of any earlier picture list.
     */
    public void setPagePicsData(String[] picArr){
        purchasePayBean.pruchase_pics=picArr;
    }

    /**
     * Reads back the stored id for a picker field, using the same keys the setters take. For
     * "purchase_car" it returns the stored value itself. Any other key returns an empty string.
     */
    public String getLeftSelectTypeId(String selectType){
        if(selectType.equals("pruchase_type")){
            return purchasePayBean.pruchase_type_ID;
        }else if(selectType.equals("pruchase_pay_company")){
            return purchasePayBean.pruchase_pay_company_ID;
        }else if(selectType.equals("pruchase_type_details")){
            return purchasePayBean.pruchase_type_details_ID;
        }else if(selectType.equals("pruchase_supplyer")){
            return purchasePayBean.pruchase_supplyer_ID;
        }else if(selectType.equals("purchase_money_type")){
            return purchasePayBean.purchase_money_type_NAMEID;
        }else if(selectType.equals("purchase_car")){
            return purchasePayBean.purchase_car;
        }
        return "";
    }


}
