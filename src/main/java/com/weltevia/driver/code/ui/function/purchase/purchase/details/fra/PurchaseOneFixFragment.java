/*
 * Shows and edits the first page of a purchase payment record inside PurchasePayDetailsActivity,
 * which holds the loaded record (detailsBean or spDetailsBean), the page mode (pageDealType) and
 * every value the user picks or types. After the views are bound, showDetailsData reads the record
 * from the activity, fills the views and either locks the page or makes it editable. In the
 * editable case it copies the loaded values into the activity through setPageOneTypeData. It then
 * starts three asynchronous requests and attaches pickers and text watchers that write every later
 * change back under the same string keys. The keys ("pruchase_type", "pruchase_supplyer" and so
 * on) are shared by getTypeSelectData, setPageOneTypeData and getLeftSelectTypeId, so renaming one
 * means renaming it in all three places.
 */
package com.weltevia.driver.code.ui.function.purchase.purchase.details.fra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.PurchaseSelectTypeDataBean;
import com.weltevia.driver.code.bean.TypeBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.purchase.purchase.details.PurchasePayDetailsActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.view.ChoiceTypeDataPop;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.PurchaseSupplyApi;
import com.weltevia.driver.httputils.request.PurchaseTypeDataApi;

import java.util.ArrayList;
import java.util.List;

public class PurchaseOneFixFragment extends BaseFragment {

    private LinearLayout ll_request_time, ll_purchase_type, ll_pay_company, ll_type, ll_purchaser;
    private EditText et_receiver, et_address, et_phone, et_purchase_reason, et_purchase_program;
    private TextView tv_requester, tv_origanization, tv_purchase_type, tv_pay_company, tv_type, tv_purchaser, tv_address_num, tv_purchase_reason_num, tv_purchase_program_num, tv_time;
    private ImageView img_delect_receiver, img_delect_phone, img_purchase_type, img_pay_company, img_type, img_purchaser;
    /**
     * The popup and its helper from the most recent showTypeSelectPop call. Both are replaced on
     * every open and cleared together by dismissAllPop, so isPopShow only reports the latest
     * popup.
     */
    public PopupWindow popChoiceTypeData;
    public ChoiceTypeDataPop choiceTypeDataPop;


    /**
     * Picker source data, filled asynchronously by getSelectTypeData and getSupplyData. Both stay
     * null until their request succeeds with code "0", and getTypeSelectData returns an empty list
     * until both are set.
     */
    private PurchaseSelectTypeDataBean.DataDTO purchaseSelectTypeData;
    private List<PurchaseSupplyApi.PurchaseSupplyBean.DataDTO> supplyerData;

    /**
     * Binds every view before showDetailsData runs, because that method and the listeners it
     * installs write straight into these fields; calling it earlier would hit null views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = inflater.inflate(R.layout.fragment_purchase_one_fix, viewGroup, false);

        ll_type = rootView.findViewById(R.id.ll_type);
        ll_request_time = rootView.findViewById(R.id.ll_request_time);
        ll_purchase_type = rootView.findViewById(R.id.ll_purchase_type);
        ll_pay_company = rootView.findViewById(R.id.ll_pay_company);
        ll_purchaser = rootView.findViewById(R.id.ll_purchaser);

        et_phone = rootView.findViewById(R.id.et_phone);
        et_address = rootView.findViewById(R.id.et_address);
        et_receiver = rootView.findViewById(R.id.et_receiver);
        et_purchase_reason = rootView.findViewById(R.id.et_purchase_reason);
        et_purchase_program = rootView.findViewById(R.id.et_purchase_program);

        tv_requester = rootView.findViewById(R.id.tv_requester);
        tv_origanization = rootView.findViewById(R.id.tv_origanization);
        tv_purchase_type = rootView.findViewById(R.id.tv_purchase_type);
        tv_pay_company = rootView.findViewById(R.id.tv_pay_company);
        tv_type = rootView.findViewById(R.id.tv_type);
        tv_purchaser = rootView.findViewById(R.id.tv_purchaser);
        tv_address_num = rootView.findViewById(R.id.tv_address_num);
        tv_purchase_reason_num = rootView.findViewById(R.id.tv_purchase_reason_num);
        tv_purchase_program_num = rootView.findViewById(R.id.tv_purchase_program_num);

        img_delect_receiver = rootView.findViewById(R.id.img_delect_receiver);
        img_delect_phone = rootView.findViewById(R.id.img_delect_phone);
        img_purchase_type = rootView.findViewById(R.id.img_purchase_type);
        img_pay_company = rootView.findViewById(R.id.img_pay_company);
        img_type = rootView.findViewById(R.id.img_type);
        tv_time = rootView.findViewById(R.id.tv_request_time);
        img_purchaser = rootView.findViewById(R.id.img_purchaser);

        //解决edittext内容和scrollview滑动冲突的问题
        AppUtils.dealEdittextInnerScrollview(et_address);
        AppUtils.dealEdittextInnerScrollview(et_purchase_reason);
        AppUtils.dealEdittextInnerScrollview(et_purchase_program);

        // Must stay after all the findViewById calls: it fills the views, may disable them and may
        // attach listeners that read their current text.
        showDetailsData();

        return rootView;
    }

    //申请人信息
    private void getDriverInfo(){
        // Fetches the current user's profile only to get the enterprise id. It is called only from
        // the editable paths of showDetailsData, after the other request keys are seeded.
        PHttp.get(this)
                .server("")
                .api(new DriverInfoApi())
                .request(new OnHttpListener<UserLoginBean>() {
                    @Override
                    public void onSucceed(UserLoginBean result) {

                        if(result!=null){
                            if(result.code.equals("0") && result.data!=null){
                                UserLoginBean.DataDTO data = result.data;

                                if(data.enterprise!=null){

                                    // Stored as a string id with no display name under
                                    // "request_enterprise". A null result, a code other than "0",
                                    // missing data or a missing enterprise writes nothing, and
                                    // failures are ignored.
                                    getPageAct().setPageOneTypeData("request_enterprise", null, String.valueOf(data.enterprise.id));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    //下拉选择类型
    private void getSelectTypeData() {
        // Requests the dropdown option groups in one call. The response fields _$47, _$48 and _$49
        // are read later by getTypeSelectData; the whole data object is kept as received.
        PHttp.get(this)
                .server("")
                .api(new PurchaseTypeDataApi("46,47,48,49"))
                .request(new OnHttpListener<PurchaseSelectTypeDataBean>() {
                    @Override
                    public void onSucceed(PurchaseSelectTypeDataBean result) {
                        if (result != null) {
                            if (result.code.equals("0") && result.data != null) {

                                // Only a successful response replaces the cache, so a failed call
                                // leaves the previous value or null in place.
                                purchaseSelectTypeData = result.data;
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    private void getSupplyData() {
        // Loads the supplier list used only by the "pruchase_supplyer" picker. Like the type data,
        // it is kept only on code "0" with non-null data.
        PHttp.get(this)
                .server("")
                .api(new PurchaseSupplyApi())
                .request(new OnHttpListener<PurchaseSupplyApi.PurchaseSupplyBean>() {
                    @Override
                    public void onSucceed(PurchaseSupplyApi.PurchaseSupplyBean result) {
                        if (result != null) {
                            if (result.code.equals("0") && result.data != null) {

                                supplyerData = result.data;
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    //fragment不能使用构造方法进行传值
    public static PurchaseOneFixFragment getInstance() {
        return new PurchaseOneFixFragment();
    }

    //隐藏键盘
    public void hideAllEdit() {
        // Called before each picker opens so that no soft keyboard stays over the popup. It covers
        // all five text fields, whichever one currently has focus.
        AppUtils.hideKeyBroad(et_phone, getActivity());
        AppUtils.hideKeyBroad(et_address, getActivity());
        AppUtils.hideKeyBroad(et_receiver, getActivity());
        AppUtils.hideKeyBroad(et_purchase_reason, getActivity());
        AppUtils.hideKeyBroad(et_purchase_program, getActivity());
    }

    //获取父容器对象
    private PurchasePayDetailsActivity getPageAct() {
        // Casts the host activity. Every read of the loaded record and every write of page values
        // goes through this, so the fragment works only when hosted by PurchasePayDetailsActivity.
        return (PurchasePayDetailsActivity) getActivity();
    }

    //封装选择列表具体项  id name 实体类
    public List<TypeBean> getTypeSelectData(String type) {
        // Both caches must be loaded, even though each key reads only one of them. Until both
        // requests succeed, every picker gets an empty list and showTypeSelectPop shows its "no
        // data" toast instead of a popup.
        if (purchaseSelectTypeData == null || supplyerData == null) {
            return new ArrayList<>();
        }

        // Maps the picker key to one source: "pruchase_type" reads _$47, "pruchase_pay_company"
        // reads _$49, "pruchase_type_details" reads _$48 and "pruchase_supplyer" reads
        // supplyerData. Each entry becomes a TypeBean(id, name) in source order, so a source with
        // three items yields a list of three.
        List<TypeBean> typeBeans = new ArrayList<>();
        //采购类型
        if (type.equals("pruchase_type")) {

            if (purchaseSelectTypeData._$47 != null) {
                for (int i = 0; i < purchaseSelectTypeData._$47.size(); i++) {
                    typeBeans.add(new TypeBean(purchaseSelectTypeData._$47.get(i).id, purchaseSelectTypeData._$47.get(i).name));
                }
            }
        } else if (type.equals("pruchase_pay_company")) {

            if (purchaseSelectTypeData._$49 != null) {
                for (int i = 0; i < purchaseSelectTypeData._$49.size(); i++) {
                    typeBeans.add(new TypeBean(purchaseSelectTypeData._$49.get(i).id, purchaseSelectTypeData._$49.get(i).name));
                }
            }
        } else if (type.equals("pruchase_type_details")) {

            if (purchaseSelectTypeData._$48 != null) {
                for (int i = 0; i < purchaseSelectTypeData._$48.size(); i++) {
                    typeBeans.add(new TypeBean(purchaseSelectTypeData._$48.get(i).id, purchaseSelectTypeData._$48.get(i).name));
                }

            }
        } else if (type.equals("pruchase_supplyer")) {

            if (supplyerData != null) {
                for (int i = 0; i < supplyerData.size(); i++) {
                    typeBeans.add(new TypeBean(supplyerData.get(i).id, supplyerData.get(i).name));
                }
            }
        }
        // An unrecognised key falls through every branch and returns an empty list, which the
        // caller treats the same as having no data.
        return typeBeans;
    }

    /**
     * 展示选择popwindow
     *
     * @param type
     * @param title
     * @param textView
     */
    public void showTypeSelectPop(String type, String title, TextView textView) {

        // The key passed here picks the option list, the id the activity currently holds for that
        // key, and the activity slot written on selection. A mismatched key would show one list
        // but store into another slot.
        List<TypeBean> typeData = getTypeSelectData(type);
        if (typeData == null || typeData.size() == 0) {

            ToastUtil.show(getActivity(), "暂无可选择数据");
        } else {

            // A new popup helper is created on each open, replacing the previous references
            // without dismissing them here.
            choiceTypeDataPop = new ChoiceTypeDataPop(getActivity());
            // Suppliers use showSupplyPop; the other three keys share showPop with the same
            // arguments.
            if(type.equals("pruchase_supplyer"))
                popChoiceTypeData = choiceTypeDataPop.showSupplyPop(title, getPageAct().getLeftSelectTypeId(type), typeData, (id, name) -> {

                    // On selection the chosen name is shown in the row and both name and id are
                    // stored in the activity under the same key. A later open then receives this
                    // id from getLeftSelectTypeId.
                    textView.setText(name);
                    getPageAct().setPageOneTypeData(type, name, id);
                });
            else
                popChoiceTypeData = choiceTypeDataPop.showPop(title, getPageAct().getLeftSelectTypeId(type), typeData, (id, name) -> {

                    textView.setText(name);
                    getPageAct().setPageOneTypeData(type, name, id);
                });
        }
    }

    public boolean isPopShow() {
        // True only while the most recent popup is showing. It becomes false after dismissAllPop
        // clears the references, or once the popup closes by other means.
        if (choiceTypeDataPop != null && popChoiceTypeData != null && popChoiceTypeData.isShowing()) {

            return true;
        }
        return false;
    }

    public void dismissAllPop() {

        // Acts only when a popup is showing. It clears both references afterwards so isPopShow
        // reports false and the next open starts fresh.
        if (choiceTypeDataPop != null && popChoiceTypeData != null && popChoiceTypeData.isShowing()) {

            choiceTypeDataPop.dismissPop();
            popChoiceTypeData = null;
            choiceTypeDataPop = null;
        }
    }



    //数据展示
    private void showDetailsData() {
        //申请+编辑时合成一个页面
        if ((getPageAct().pageDealType == 2 && getPageAct().detailsBean != null)) {
            // The first branch is taken only in mode 2 with detailsBean loaded; otherwise
            // spDetailsBean is used. Any exception inside this block silently ends the remaining
            // steps, so views set before it keep their values and later ones keep their layout
            // defaults.
            try {

                //判断页面显示，ui和数据显示不同做业务封装
                if (getPageAct().detailsBean.canEdit == 0) {
                    //ui
                    pageCanNotEdit();
                }

                // With a null basicInfo, nothing is filled and, in this branch, no listeners or
                // list requests are set up.
                if (getPageAct().detailsBean.basicInfo != null) {

                    //数据显示
                    String requester = getPageAct().detailsBean.basicInfo.createName + "(" + getPageAct().detailsBean.basicInfo.createMobile + ")";
                    tv_requester.setText(requester);
                    tv_origanization.setText(AppUtils.showNullContentCanEdit(getPageAct().detailsBean.basicInfo.organizationName, getPageAct().detailsBean.canEdit == 1));
                    try {
                        //去掉时分秒，只保留年月日
                        String[] times = getPageAct().detailsBean.basicInfo.createTime.split(" ");
                        String dataTime = times[0];
                        //时间
                        tv_time.setText(AppUtils.showNullContentCanEdit(dataTime, getPageAct().detailsBean.canEdit == 1));
                    } catch (Exception e) {

                    }

                    // Each display value passes the editability flag (canEdit == 1) into
                    // showNullContentCanEdit along with the possibly null field.
                    tv_purchase_type.setText(AppUtils.showNullContentCanEdit(getPageAct().detailsBean.basicInfo.configTypeName, getPageAct().detailsBean.canEdit == 1));
                    tv_pay_company.setText(AppUtils.showNullContentCanEdit(getPageAct().detailsBean.basicInfo.configPaymentCompanyName, getPageAct().detailsBean.canEdit == 1));
                    tv_type.setText(AppUtils.showNullContentCanEdit(getPageAct().detailsBean.basicInfo.configAccountingSubjectTypeName, getPageAct().detailsBean.canEdit == 1));
                    tv_purchaser.setText(AppUtils.showNullContentCanEdit(getPageAct().detailsBean.basicInfo.supplierName, getPageAct().detailsBean.canEdit == 1));
                    et_receiver.setText(AppUtils.showNullContentCanEdit(getPageAct().detailsBean.basicInfo.consignee, getPageAct().detailsBean.canEdit == 1));
                    et_phone.setText(AppUtils.showNullContentCanEdit(getPageAct().detailsBean.basicInfo.receivingPhone, getPageAct().detailsBean.canEdit == 1));
                    et_address.setText(AppUtils.showNullContentCanEdit(getPageAct().detailsBean.basicInfo.deliveryAddress, getPageAct().detailsBean.canEdit == 1));
                    et_purchase_reason.setText(AppUtils.showNullContentCanEdit(getPageAct().detailsBean.basicInfo.purpose, getPageAct().detailsBean.canEdit == 1));
                    et_purchase_program.setText(AppUtils.showNullContentCanEdit(getPageAct().detailsBean.basicInfo.project, getPageAct().detailsBean.canEdit == 1));

                    //如果可编辑则设置初始数据
                    if (getPageAct().detailsBean.canEdit == 1) {
                        // Only canEdit == 1 reaches setup; canEdit == 0 was locked above, and any
                        // other value gets neither locking nor listeners. The loaded values are
                        // copied into the activity here because the text watchers are attached
                        // later and never fire for this initial setText.
                        ll_request_time.setVisibility(View.GONE);
                        //页面数据设置(和编辑合成一个页面后需要)
                        getPageAct().setPageOneTypeData("request_id", null, getPageAct().detailsBean.basicInfo.applyUserId);
                        getPageAct().setPageOneTypeData("request_name", null, getPageAct().detailsBean.basicInfo.applyUserName);
                        getPageAct().setPageOneTypeData("request_mobile", null, getPageAct().detailsBean.basicInfo.applyUserMobile);
                        getPageAct().setPageOneTypeData("request_origa", null, getPageAct().detailsBean.basicInfo.organizationId);
                        // Runs alongside the seeding: the enterprise id arrives later through the
                        // callback, after this method has returned.
                        getDriverInfo();

                        // Picker keys store both name and id, so an untouched picker still submits
                        // the loaded selection. The free-text keys below store only the value.
                        getPageAct().setPageOneTypeData("pruchase_type", getPageAct().detailsBean.basicInfo.configTypeName, getPageAct().detailsBean.basicInfo.configTypeId);
                        getPageAct().setPageOneTypeData("pruchase_pay_company", getPageAct().detailsBean.basicInfo.configPaymentCompanyName, getPageAct().detailsBean.basicInfo.configPaymentCompanyId);
                        getPageAct().setPageOneTypeData("pruchase_type_details", getPageAct().detailsBean.basicInfo.configAccountingSubjectTypeName, getPageAct().detailsBean.basicInfo.configAccountingSubjectTypeId);
                        getPageAct().setPageOneTypeData("pruchase_supplyer", getPageAct().detailsBean.basicInfo.supplierName, getPageAct().detailsBean.basicInfo.supplierId);
                        getPageAct().setPageOneTypeData("pruchase_get_goods_people", null, getPageAct().detailsBean.basicInfo.consignee);
                        getPageAct().setPageOneTypeData("pruchase_get_goods_phone", null, getPageAct().detailsBean.basicInfo.receivingPhone);
                        getPageAct().setPageOneTypeData("pruchase_get_goods_address", null, getPageAct().detailsBean.basicInfo.deliveryAddress);
                        getPageAct().setPageOneTypeData("pruchase_get_goods_reason", null, getPageAct().detailsBean.basicInfo.purpose);
                        getPageAct().setPageOneTypeData("pruchase_purchase_company", null, getPageAct().detailsBean.basicInfo.project);

                        //初始化点击事件s
                        initCanEditClick();

                        //获取选择的列表值
                        getSelectTypeData();
                        // The list requests start only after the listeners exist. A picker tapped
                        // before both responses arrive shows the "no data" toast.
                        getSupplyData();
                    }
                }
            } catch (Exception e) {
            }
        }
        //审核页面与编辑不为一个页面
        else if (getPageAct().spDetailsBean != null) {

            // Review or notification path: spDetailsBean.data is read without a null check, and a
            // null basicInfo leaves the page as laid out.
            if (getPageAct().spDetailsBean.data.basicInfo != null) {

                GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.DataBean.BasicInfoBean basicInfo = getPageAct().spDetailsBean.data.basicInfo;

                // canEdit == 0 marks a read-only record. Its negation is the flag passed to every
                // showNullContentCanEdit call below.
                boolean isRecord = getPageAct().spDetailsBean.data.canEdit == 0;

                //数据显示
                String requester = basicInfo.createName + "(" + basicInfo.createMobile + ")";
                tv_requester.setText(requester);
                tv_origanization.setText(AppUtils.showNullContentCanEdit(basicInfo.organizationName, !isRecord));

                try {
                    //去掉时分秒，只保留年月日
                    String[] times = getPageAct().spDetailsBean.data.basicInfo.createTime.split(" ");
                    String dataTime = times[0];
                    //时间
                    tv_time.setText(AppUtils.showNullContentCanEdit(dataTime, !isRecord));
                } catch (Exception e) {

                }

                tv_purchase_type.setText(AppUtils.showNullContentCanEdit(basicInfo.configTypeName, !isRecord));
                tv_pay_company.setText(AppUtils.showNullContentCanEdit(basicInfo.configPaymentCompanyName, !isRecord));
                tv_type.setText(AppUtils.showNullContentCanEdit(basicInfo.configAccountingSubjectTypeName, !isRecord));
                tv_purchaser.setText(AppUtils.showNullContentCanEdit(basicInfo.supplierName, !isRecord));
                et_receiver.setText(AppUtils.showNullContentCanEdit(basicInfo.consignee, !isRecord));
                et_phone.setText(AppUtils.showNullContentCanEdit(basicInfo.receivingPhone, !isRecord));
                et_address.setText(AppUtils.showNullContentCanEdit(basicInfo.deliveryAddress, !isRecord));
                et_purchase_reason.setText(AppUtils.showNullContentCanEdit(basicInfo.purpose, !isRecord));
                et_purchase_program.setText(AppUtils.showNullContentCanEdit(basicInfo.project, !isRecord));

                //可编辑时隐藏申请时间
                if (!isRecord) {

                    // The request time row is hidden whenever the record is editable, even in mode
                    // 1 where the page is then locked just below.
                    ll_request_time.setVisibility(View.GONE);
                }

                //如果是候审则不做其他操作
                if (getPageAct().pageDealType == 1) {

                    // Mode 1 always locks the page and skips seeding and listeners, whatever
                    // canEdit says.
                    pageCanNotEdit();
                } else {
                    //如果不可编辑就到此为止
                    if (isRecord) {

                        // The early return skips seeding, listeners and list requests, so a locked
                        // record never calls setPageOneTypeData from this fragment.
                        pageCanNotEdit();
                        return;
                    }

                    //页面数据设置(和编辑合成一个页面后需要)
                    getPageAct().setPageOneTypeData("request_id", null, basicInfo.applyUserId);
                    getPageAct().setPageOneTypeData("request_name", null, basicInfo.applyUserName);
                    getPageAct().setPageOneTypeData("request_mobile", null, basicInfo.applyUserMobile);
                    getPageAct().setPageOneTypeData("request_origa", null, basicInfo.organizationId);
                    getDriverInfo();

                    getPageAct().setPageOneTypeData("pruchase_type", basicInfo.configTypeName, basicInfo.configTypeId);
                    getPageAct().setPageOneTypeData("pruchase_pay_company", basicInfo.configPaymentCompanyName, basicInfo.configPaymentCompanyId);
                    getPageAct().setPageOneTypeData("pruchase_type_details", basicInfo.configAccountingSubjectTypeName, basicInfo.configAccountingSubjectTypeId);
                    getPageAct().setPageOneTypeData("pruchase_supplyer", basicInfo.supplierName, basicInfo.supplierId);
                    getPageAct().setPageOneTypeData("pruchase_get_goods_people", null, basicInfo.consignee);
                    getPageAct().setPageOneTypeData("pruchase_get_goods_phone", null, basicInfo.receivingPhone);
                    getPageAct().setPageOneTypeData("pruchase_get_goods_address", null, basicInfo.deliveryAddress);
                    getPageAct().setPageOneTypeData("pruchase_get_goods_reason", null, basicInfo.purpose);
                    getPageAct().setPageOneTypeData("pruchase_purchase_company", null, basicInfo.project);

                    //初始化点击事件s
                    initCanEditClick();

                    //获取选择的列表值
                    getSelectTypeData();
                    // As in the first branch, options load in the background and pickers are
                    // usable only after both succeed.
                    getSupplyData();
                }
            }
        }
    }

    /**
     * Wires the four picker rows and the five text fields. It must run after the fields hold the
     * loaded text, because the delete icons and counters take their initial state from that text.
     */
    private void initCanEditClick() {

        //点击采购类型
        ll_purchase_type.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {

                //关闭所有编辑
                hideAllEdit();
                showTypeSelectPop("pruchase_type", "采购类型", tv_purchase_type);
            }
        });

        //点击付款公司
        ll_pay_company.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {

                //关闭所有编辑
                hideAllEdit();
                showTypeSelectPop("pruchase_pay_company", "付款公司", tv_pay_company);
            }
        });

        //点击类型
        ll_type.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {

                //关闭所有编辑
                hideAllEdit();

                showTypeSelectPop("pruchase_type_details", "会计科目分配类别", tv_type);
            }
        });

        //点击供应商
        ll_purchaser.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {

                //关闭所有编辑
                hideAllEdit();

                showTypeSelectPop("pruchase_supplyer", "供应商名称", tv_purchaser);
            }
        });

        //编辑框输入监听
        img_delect_receiver.setVisibility(et_receiver.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
        // The delete icon starts visible only if the loaded receiver text is non-empty. Afterwards
        // the watcher keeps it in step, and every change is written to the activity.
        AppUtils.limitCharaterEdViewContent(getActivity(), et_receiver, 20);
        et_receiver.addTextChangedListener(new MyTextWatcher() {
            //可以操作编辑框，和设置编辑框显示和值
            @Override
            public void onTextChanged() {
                String value = et_receiver.getText().toString();
                // Shown when the length equals exactly 20, so the toast appears on reaching the
                // limit, not for shorter text.
                if (value.length() == 20) {

                    ToastUtil.show(getActivity(), "收货人最多输入20个字");
                }
                img_delect_receiver.setVisibility(AppUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
                // Every keystroke overwrites the stored receiver value, so the activity always
                // holds the current text, including an empty string.
                getPageAct().setPageOneTypeData("pruchase_get_goods_people", null, value);
            }
        });
        img_delect_receiver.setOnClickListener(v -> {
            // Setting empty text notifies the registered watcher, which hides the icon and stores
            // an empty string under the receiver key.
            et_receiver.setText("");
        });

        // Same pattern as the receiver: the icon follows the text, a 20-character limit applies,
        // the toast fires at exactly 20, and each change is stored under
        // "pruchase_get_goods_phone".
        img_delect_phone.setVisibility(et_phone.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
        AppUtils.limitCharaterEdViewContent(getActivity(), et_phone, 20);
        et_phone.addTextChangedListener(new MyTextWatcher() {
            //可以操作编辑框，和设置编辑框显示和值
            @Override
            public void onTextChanged() {
                String value = et_phone.getText().toString();
                if (value.length() == 20) {

                    ToastUtil.show(getActivity(), "收货电话最多输入20个字");
                }
                img_delect_phone.setVisibility(AppUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
                getPageAct().setPageOneTypeData("pruchase_get_goods_phone", null, value);
            }
        });
        img_delect_phone.setOnClickListener(v -> {
            et_phone.setText("");
        });

        // The initial count uses the trimmed text while the watcher counts every character. For
        // example, "  ab" first shows "2/100" and, after the next edit, shows the untrimmed
        // length.
        tv_address_num.setText(et_address.getText().toString().trim().length() + "/100");
        AppUtils.limitCharaterEdViewContent(getActivity(), et_address, 100);
        et_address.addTextChangedListener(new MyTextWatcher() {
            //可以操作编辑框，和设置编辑框显示和值
            @Override
            public void onTextChanged() {
                String value = et_address.getText().toString();
                // The counter is rebuilt from the full length on every change, for example 37
                // characters gives "37/100". The toast fires when it reaches exactly 100.
                tv_address_num.setText(value.length() + "/100");
                if (value.length() == 100) {

                    ToastUtil.show(getActivity(), "收货地址最多输入100个字");
                }
                getPageAct().setPageOneTypeData("pruchase_get_goods_address", null, value);
            }
        });

        // Same counter scheme with a limit of 200: trimmed length at start, full length on each
        // change, and the toast at exactly 200.
        tv_purchase_reason_num.setText(et_purchase_reason.getText().toString().trim().length() + "/200");
        AppUtils.limitCharaterEdViewContent(getActivity(), et_purchase_reason, 200);
        et_purchase_reason.addTextChangedListener(new MyTextWatcher() {
            //可以操作编辑框，和设置编辑框显示和值
            @Override
            public void onTextChanged() {
                String value = et_purchase_reason.getText().toString();
                tv_purchase_reason_num.setText(value.length() + "/200");
                if (value.length() == 200) {

                    ToastUtil.show(getActivity(), "采购目的最多输入200个字");
                }
                getPageAct().setPageOneTypeData("pruchase_get_goods_reason", null, value);
            }
        });

        // Another 200-character counter. Its value is stored under "pruchase_purchase_company",
        // the key that the loaded project text was seeded under.
        tv_purchase_program_num.setText(et_purchase_program.getText().toString().trim().length() + "/200");
        AppUtils.limitCharaterEdViewContent(getActivity(), et_purchase_program, 200);
        et_purchase_program.addTextChangedListener(new MyTextWatcher() {
            //可以操作编辑框，和设置编辑框显示和值
            @Override
            public void onTextChanged() {
                String value = et_purchase_program.getText().toString();
                tv_purchase_program_num.setText(value.length() + "/200");
                if (value.length() == 200) {

                    ToastUtil.show(getActivity(), "采购项目最多输入200个字");
                }
                getPageAct().setPageOneTypeData("pruchase_purchase_company", null, value);
            }
        });
    }

    //页面不可编辑
    private void pageCanNotEdit() {

        // Locks the page: it hides the four picker arrows and disables the five fields. Picker
        // rows need no disabling, since their click listeners are installed only by
        // initCanEditClick, which is never called on a locked page.
        img_purchase_type.setVisibility(View.GONE);
        img_pay_company.setVisibility(View.GONE);
        img_type.setVisibility(View.GONE);
        img_purchaser.setVisibility(View.GONE);
        et_receiver.setEnabled(false);
        et_phone.setEnabled(false);
        et_address.setEnabled(false);

        // Fresh params make the three multi-line fields full width and content height with zero
        // margins. This replaces whatever size and weight the layout gave them, and their counters
        // are hidden since input is off.
        et_address.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_address_num.setVisibility(View.GONE);
        et_purchase_reason.setEnabled(false);

        et_purchase_reason.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_purchase_reason_num.setVisibility(View.GONE);
        et_purchase_program.setEnabled(false);

        et_purchase_program.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_purchase_program_num.setVisibility(View.GONE);
    }
}
