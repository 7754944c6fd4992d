/*
 * Builds the first page of a purchase request form inside PurchasePayActivity. It shows the
 * requester's profile and the current time, takes free-text delivery and purpose fields, and lets
 * the user pick purchase type, paying company, account assignment category and supplier from
 * popups. On view creation it wires the listeners and fires three independent requests. The
 * profile response fills labels and pushes requester ids into the activity, while the other two
 * responses only cache option lists in fields. Every edit and every popup choice is forwarded at
 * once to the host activity through setPageOneTypeData, so the activity, not this fragment, holds
 * the form values.
 */
package com.weltevia.driver.code.ui.function.purchase.purchase.submit.fra;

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
import com.weltevia.driver.code.ui.function.purchase.purchase.submit.PurchasePayActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.view.ChoiceTypeDataPop;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.PurchaseSupplyApi;
import com.weltevia.driver.httputils.request.PurchaseTypeDataApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only view references, the two cached option lists and the current popup; the form values
 * themselves live in the host activity.
 */
public class PurchaseOneFragment extends BaseFragment {


    //基础信息
    private LinearLayout ll_type;//未拆分的底层布局
    private LinearLayout ll_purchase_type;//未拆分的底层布局
    private LinearLayout ll_pay_company;//未拆分的底层布局
    private LinearLayout ll_purchaser;//未拆分的底层布局
    private TextView tv_purchaser;
    private TextView tv_requester;
    private TextView tv_origanization;
    private TextView tv_time;
    private EditText et_receiver;
    private ImageView img_delect_receiver;
    private EditText et_phone;
    private ImageView img_delect_phone;
    private EditText et_address;
    private EditText et_purchase_reason;
    private EditText et_purchase_program;
    private TextView tv_type;
    private TextView tv_purchase_type;
    private TextView tv_pay_company;
    private TextView tv_address_num;
    private TextView tv_purchase_reason_num;
    private TextView tv_purchase_program_num;

    /**
     * Both popup references are replaced each time a picker opens and are cleared by
     * dismissAllPop; isPopShow needs both to be non-null plus a window that is showing.
     */
    public ChoiceTypeDataPop choiceTypeDataPop;
    public PopupWindow popChoiceTypeData;

    /**
     * Stays null until the type-data request succeeds; while either this or supplyerData is null,
     * getTypeSelectData returns an empty list for every key.
     */
    private PurchaseSelectTypeDataBean.DataDTO purchaseSelectTypeData;
    /**
     * Stays null until the supplier request succeeds with code "0" and non-null data.
     */
    private List<PurchaseSupplyApi.PurchaseSupplyBean.DataDTO> supplyerData;

    public PurchaseOneFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_purchase_one, container,false);
        //基础信息的字段
        ll_type = view.findViewById(R.id.ll_type);
        ll_purchase_type = view.findViewById(R.id.ll_purchase_type);
        ll_pay_company = view.findViewById(R.id.ll_pay_company);
        ll_purchaser = view.findViewById(R.id.ll_purchaser);
        et_phone = view.findViewById(R.id.et_phone);
        et_address = view.findViewById(R.id.et_address);
        et_receiver = view.findViewById(R.id.et_receiver);
        et_purchase_reason = view.findViewById(R.id.et_purchase_reason);
        et_purchase_program = view.findViewById(R.id.et_purchase_program);
        tv_requester = view.findViewById(R.id.tv_requester);
        tv_origanization = view.findViewById(R.id.tv_origanization);
        tv_purchase_type = view.findViewById(R.id.tv_purchase_type);
        tv_pay_company = view.findViewById(R.id.tv_pay_company);
        tv_type = view.findViewById(R.id.tv_type);
        tv_purchaser = view.findViewById(R.id.tv_purchaser);
        tv_address_num = view.findViewById(R.id.tv_address_num);
        tv_purchase_reason_num = view.findViewById(R.id.tv_purchase_reason_num);
        tv_purchase_program_num = view.findViewById(R.id.tv_purchase_program_num);
        img_delect_receiver = view.findViewById(R.id.img_delect_receiver);
        img_delect_phone = view.findViewById(R.id.img_delect_phone);

        tv_time = view.findViewById(R.id.tv_time);
        //获取当前时间
        String time = TimePickUtils.getTimeToday_YmdHms();
        // The time is read once when the view is built; it is not refreshed later and is not sent
        // to the activity from here.
        tv_time.setText(time);

        //为了解决字数限制的edit在scrollview内部滑动冲突的问题
        AppUtils.dealEdittextInnerScrollview(et_address);
        AppUtils.dealEdittextInnerScrollview(et_purchase_reason);
        AppUtils.dealEdittextInnerScrollview(et_purchase_program);

        initClick();

        // The three requests run independently and may complete in any order; until both option
        // requests have succeeded, every picker shows the no-data toast instead of a popup.
        getDriverInfo();
        getSelectTypeData();
        getSupplyData();
        return view;
    }


    private void initClick() {
        // Each picker first hides the keyboard for all five inputs, then opens a popup keyed by
        // the same string the activity uses to store the chosen id and name.
        ll_purchase_type.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllEdit();
                showTypeSelectPop("pruchase_type","采购类型",tv_purchase_type);
            }
        });

        ll_pay_company.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllEdit();
                showTypeSelectPop("pruchase_pay_company","付款公司",tv_pay_company);
            }
        });

        ll_type.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllEdit();
                showTypeSelectPop("pruchase_type_details","会计科目分配类别",tv_type);
            }
        });

        ll_purchaser.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllEdit();
                showTypeSelectPop("pruchase_supplyer","供应商名称",tv_purchaser);
            }
        });

        // The toast fires whenever the text length is exactly 20 after a change, e.g. on typing
        // the 20th character, so later edits that leave the length at 20 show it again.
        AppUtils.limitCharaterEdViewContent(getActivity(),et_receiver,20);
        //收货人输入 输入监听
        et_receiver.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                // Text values go to the activity with a null name, unlike picker choices, which
                // send both a name and an id; an empty box sends an empty string, not null.
                String content = et_receiver.getText().toString();
                if(content.length()==20){
                    ToastUtil.show(getActivity(),"收货人最多输入20个字");
                }
                //是否显示删除按钮
                img_delect_receiver.setVisibility(AppUtils.isEmpty(content)?View.GONE:View.VISIBLE);
                //通知setData改变数据
                getPageAct().setPageOneTypeData("pruchase_get_goods_people",null,content);
            }
        });
        // Clearing the text re-runs the watcher above, which hides this icon and pushes the empty
        // string to the activity.
        img_delect_receiver.setOnClickListener(view -> et_receiver.setText(""));

        AppUtils.limitCharaterEdViewContent(getActivity(),et_phone,20);
        //收货电话输入 输入监听
        et_phone.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_phone.getText().toString();
                if(content.length()==20){
                    ToastUtil.show(getActivity(),"收货电话最多输入20个字");
                }
                //是否显示删除按钮
                img_delect_phone.setVisibility(AppUtils.isEmpty(content)?View.GONE:View.VISIBLE);
                //通知setData改变数据
                getPageAct().setPageOneTypeData("pruchase_get_goods_phone",null,content);
            }
        });
        img_delect_phone.setOnClickListener(view -> et_phone.setText(""));

        AppUtils.limitCharaterEdViewContent(getActivity(),et_address,100);
        //收货地址输入 输入监听
        et_address.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_address.getText().toString();
                // The counter shows the current length against the cap, e.g. 37 characters display
                // as "37/100".
                tv_address_num.setText(content.length()+"/100");
                if(content.length()==100){
                    ToastUtil.show(getActivity(),"收货地址最多输入100个字");
                }
                //通知setData改变数据
                getPageAct().setPageOneTypeData("pruchase_get_goods_address",null,content);
            }
        });

        AppUtils.limitCharaterEdViewContent(getActivity(),et_purchase_reason,200);
        //采购原因输入 输入监听
        et_purchase_reason.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_purchase_reason.getText().toString();
                // Same pattern as the address counter, but with a cap of 200, so 5 characters
                // display as "5/200".
                tv_purchase_reason_num.setText(content.length()+"/200");
                if(content.length()==200){
                    ToastUtil.show(getActivity(),"采购目的最多输入200个字");
                }
                //通知setData改变数据
                getPageAct().setPageOneTypeData("pruchase_get_goods_reason",null,content);
            }
        });

        AppUtils.limitCharaterEdViewContent(getActivity(),et_purchase_program,200);
        //采购项目输入 输入监听
        et_purchase_program.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                // This field is stored under the key pruchase_purchase_company, so anything
                // reading the project text from the activity must use that key.
                String content = et_purchase_program.getText().toString();
                tv_purchase_program_num.setText(content.length()+"/200");
                if(content.length()==200){
                    ToastUtil.show(getActivity(),"采购项目最多输入200个字");
                }
                //通知setData改变数据
                getPageAct().setPageOneTypeData("pruchase_purchase_company",null,content);
            }
        });
    }

    //    请求人信息

    private void getDriverInfo() {
        PHttp.get(this)
                .server("")
                .api(new DriverInfoApi())
                .request(new OnHttpListener<UserLoginBean>() {
                    @Override
                    public void onSucceed(UserLoginBean result) {
                        // Only a response whose code is "0" and whose data is non-null is used.
                        // Any other code, or a failure (onFail is empty), leaves the requester
                        // labels blank and sends no requester data to the activity.
                        if(result!=null&&result.code.equals("0")){
                            if(result.data!=null){
                                UserLoginBean.DataDTO dataDTO = result.data;
                                // Shown as the name followed by the mobile in parentheses, e.g.
                                // name A and mobile 123 display as A(123).
                                tv_requester.setText(dataDTO.name+"("+dataDTO.mobile+")");
                                // Department and enterprise ids are forwarded only when those
                                // objects exist, whereas name, mobile and id are always forwarded
                                // once data is present; each id is turned into a string with
                                // String.valueOf.
                                if(dataDTO.organization!=null){
                                    tv_origanization.setText(dataDTO.organization.name);
                                    //保存请求人部门的id
                                    getPageAct().setPageOneTypeData("request_origa",null,String.valueOf(dataDTO.organization.id));
                                }
                                if(dataDTO.enterprise!=null){
                                    //保存企业id
                                    getPageAct().setPageOneTypeData("request_enterprise",null,String.valueOf(dataDTO.enterprise.id));
                                }

                                //保存请求人姓名
                                getPageAct().setPageOneTypeData("request_name",null,dataDTO.name);
                                //保存请求人电话
                                getPageAct().setPageOneTypeData("request_mobile",null,dataDTO.mobile);
                                //保存请求人id
                                getPageAct().setPageOneTypeData("request_id",null,String.valueOf(dataDTO.id));

                            }

                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }


    /**
     * 一次性获取几个类型的数据
     *
     **/

    private void getSelectTypeData() {
        PHttp.get(this)
                .server("")
                .api(new PurchaseTypeDataApi("46,47,48,49"))
                .request(new OnHttpListener<PurchaseSelectTypeDataBean>() {
                    @Override
                    public void onSucceed(PurchaseSelectTypeDataBean result) {
                        if(result!=null&&result.code.equals("0")){
                            if(result.data!=null){
                                // Replaces the whole cache. Nothing retries after a failure, so
                                // the pickers stay empty until the view is created again and the
                                // request repeats.
                                purchaseSelectTypeData = result.data;
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }


    /**
     * 获取供应商数据
     *
     **/

    private void getSupplyData() {
        PHttp.get(this)
                .server("")
                .api(new PurchaseSupplyApi())
                .request(new OnHttpListener<PurchaseSupplyApi.PurchaseSupplyBean>() {
                    @Override
                    public void onSucceed(PurchaseSupplyApi.PurchaseSupplyBean result) {
                        if(result!=null&&result.code.equals("0")){
                            if(result.data!=null){
                                // Replaces the whole supplier list; an empty but non-null list is
                                // still stored, and the supplier picker then shows the no-data
                                // toast.
                                supplyerData = result.data;
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * Creates the fragment with no arguments; all its data comes from network requests and from
     * the host activity.
     */
    public static PurchaseOneFragment getInstance() {
        return new PurchaseOneFragment();
    }

    /**
     * 收起所有的输入法
     */
    public void hideAllEdit() {
        // One call per input, so the keyboard is hidden whichever of the five text boxes holds
        // focus.
        AppUtils.hideKeyBroad(et_phone,getActivity());
        AppUtils.hideKeyBroad(et_address,getActivity());
        AppUtils.hideKeyBroad(et_receiver,getActivity());
        AppUtils.hideKeyBroad(et_purchase_reason,getActivity());
        AppUtils.hideKeyBroad(et_purchase_program,getActivity());
    }

    private PurchasePayActivity getPageAct(){
        // Requires the host to be PurchasePayActivity; with any other host, the cast throws
        // ClassCastException.
        return (PurchasePayActivity)getActivity();
    }



    /**
     * 获取选择的类别
     *
     */
    public List<TypeBean> getTypeSelectData(String typeKey){

        // Both caches are required even for keys that use only one of them, so a missing supplier
        // list also blanks the three type pickers.
        if (purchaseSelectTypeData == null||supplyerData==null) {
            return new ArrayList<>();
        }
        // Builds a fresh list of id-name pairs in source order; e.g. three entries under _$47 give
        // three TypeBeans for the purchase type popup. An unrecognised key matches no branch and
        // returns the empty list.
        List<TypeBean> leftBeans = new ArrayList<>();
        if(typeKey.equals("pruchase_type")){
            if (purchaseSelectTypeData._$47 != null) {
                for (int i = 0; i < purchaseSelectTypeData._$47.size(); i++) {
                    leftBeans.add(new TypeBean(purchaseSelectTypeData._$47.get(i).id, purchaseSelectTypeData._$47.get(i).name));
                }
            }
        }else if(typeKey.equals("pruchase_pay_company")){
            if (purchaseSelectTypeData._$49 != null) {
                for (int i = 0; i < purchaseSelectTypeData._$49.size(); i++) {
                    leftBeans.add(new TypeBean(purchaseSelectTypeData._$49.get(i).id, purchaseSelectTypeData._$49.get(i).name));
                }
            }
        }else if(typeKey.equals("pruchase_type_details")){
            if (purchaseSelectTypeData._$48 != null) {
                for (int i = 0; i < purchaseSelectTypeData._$48.size(); i++) {
                    leftBeans.add(new TypeBean(purchaseSelectTypeData._$48.get(i).id, purchaseSelectTypeData._$48.get(i).name));
                }
            }
        }else if(typeKey.equals("pruchase_supplyer")){
            if (supplyerData != null) {
                for (int i = 0; i < supplyerData.size(); i++) {
                    leftBeans.add(new TypeBean(supplyerData.get(i).id, supplyerData.get(i).name));
                }
            }
        }
        return leftBeans;
    }


    public void showTypeSelectPop(String typeKey,String title,TextView showView){
        List<TypeBean> selectBeans = getTypeSelectData(typeKey);
        // An empty list means the data has not loaded or has no entries, and the user sees a toast
        // instead of a popup.
        if(selectBeans!=null&&selectBeans.size()!=0){
            // A new popup helper is created on every opening, replacing the references held in the
            // public fields.
            choiceTypeDataPop = new ChoiceTypeDataPop(getActivity());
            if(typeKey.equals("pruchase_supplyer")){
                // Suppliers use a separate popup style. Both variants get the id the activity has
                // stored for this key, so the current choice can be marked. On selection, each
                // updates the label and stores the name and id under the same key.
                popChoiceTypeData = choiceTypeDataPop.showSupplyPop(title, getPageAct().getLeftSelectTypeId(typeKey), selectBeans, (typeId, typeName) -> {

                    showView.setText(typeName);
                    getPageAct().setPageOneTypeData(typeKey,typeName,typeId);
                });
            }else {
                popChoiceTypeData = choiceTypeDataPop.showPop(title, getPageAct().getLeftSelectTypeId(typeKey), selectBeans, (typeId, typeName) -> {

                    showView.setText(typeName);
                    getPageAct().setPageOneTypeData(typeKey,typeName,typeId);
                });
            }

        }else {
            ToastUtil.show(getActivity(),"暂无可选择数据");
        }
    }


    public boolean isPopShow(){
        // True only while a popup opened by showTypeSelectPop is still on screen; a popup the user
        // has closed leaves the references set but makes this return false.
        if(choiceTypeDataPop!=null&&popChoiceTypeData!=null&&popChoiceTypeData.isShowing()){
            return true;
        }else {
            return false;
        }
    }


    public void dismissAllPop(){
        // References are cleared only when the popup was showing; otherwise they are kept until
        // the next showTypeSelectPop replaces them.
        if(choiceTypeDataPop!=null&&popChoiceTypeData!=null&&popChoiceTypeData.isShowing()){
            choiceTypeDataPop.dismissPop();
            popChoiceTypeData=null;
            choiceTypeDataPop=null;
        }
    }



}
