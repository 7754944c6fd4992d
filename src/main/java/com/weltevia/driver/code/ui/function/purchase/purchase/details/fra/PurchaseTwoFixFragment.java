/*
 * Second page of a purchase details screen: it shows the contract's signing enterprise, currency,
 * assessed total price with tax and unit price without tax, all read from the hosting
 * PurchasePayDetailsActivity. onCreateView binds the views and then calls showDetailsData. That
 * method takes its data from detailsBean when pageDealType is 2, and from spDetailsBean otherwise.
 * It fills the fields, then either locks them with pageCanNotEdit or pushes the initial values to
 * the activity and installs watchers with initCanEditClick. Each watcher forwards edits through
 * setPageTwoTypeData under a string key, so the activity holds the current values and the fragment
 * keeps only its views.
 */
package com.weltevia.driver.code.ui.function.purchase.purchase.details.fra;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.purchase.purchase.details.PurchasePayDetailsActivity;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;

public class PurchaseTwoFixFragment extends BaseFragment {

    private TextView tv_xy_num;
    private EditText et_xy;
    private EditText et_all_money;
    private EditText et_money_type;
    private EditText et_single_money;
    private ImageView img_delect_all_money;
    private ImageView img_delect_money_type;
    private ImageView img_delect_single_money;
    private TextView tv_doll1;
    private TextView tv_doll2;

    /**
     * Takes no arguments, because all displayed data is read from the host activity.
     */
    public static PurchaseTwoFixFragment getInstance() {
        return new PurchaseTwoFixFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_purchase_two, container, false);
        tv_xy_num = v.findViewById(R.id.tv_xy_num);
        et_xy = v.findViewById(R.id.et_xy);
        tv_doll1 = v.findViewById(R.id.tv_doll1);
        tv_doll2 = v.findViewById(R.id.tv_doll2);

        et_all_money = v.findViewById(R.id.et_all_money);
        et_money_type = v.findViewById(R.id.et_money_type);
        et_single_money = v.findViewById(R.id.et_single_money);

        img_delect_all_money = v.findViewById(R.id.img_delect_all_money);
        img_delect_money_type = v.findViewById(R.id.img_delect_money_type);
        img_delect_single_money = v.findViewById(R.id.img_delect_single_money);

        AppUtils.dealEdittextInnerScrollview(et_xy);

        // Must run after every view is bound: it writes into the fields and may call
        // initCanEditClick, which reads all of them.
        showDetailsData();
        return v;
    }

    /**
     * Dismisses the soft keyboard for each of the four inputs; the views must already be bound by
     * onCreateView.
     */
    public void hideAllEdit() {
        AppUtils.hideKeyBroad(et_xy, getActivity());
        AppUtils.hideKeyBroad(et_money_type, getActivity());
        AppUtils.hideKeyBroad(et_all_money, getActivity());
        AppUtils.hideKeyBroad(et_single_money, getActivity());
    }

    /**
     * Sets the counter and clear-icon visibility from the text showDetailsData has already put in,
     * then adds the watchers. The watchers are attached after that setText, so loading the data
     * does not forward anything. That is why showDetailsData sends the initial values to the
     * activity itself before calling this.
     */
    private void initCanEditClick() {
        // The first count trims, so "abc " shows 3/100; the watcher below counts the raw text.
        tv_xy_num.setText(et_xy.getText().toString().trim().length() + "/100");
        //合同签订企业字数限制100
        AppUtils.limitCharaterEdViewContent(getActivity(), et_xy, 100);
        et_xy.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String xy = et_xy.getText().toString();
                tv_xy_num.setText(xy.length() + "/100");
                // The toast appears on any change that leaves the text at exactly 100 characters.
                if (xy.length() == 100) {
                    //输入内容达到限制字数
                    ToastUtil.show(getActivity(), "合同签订企业最多输入100个字");
                }
                //传递合同企业到主页面
                getPageAct().setPageTwoTypeData("purchase_sign_company", null, xy);
            }
        });

        img_delect_all_money.setVisibility(et_all_money.getText().toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
        et_all_money.addTextChangedListener(new TextWatcher() {
            // Holds the text from before each change, so dealZtLongMoneyHasError receives both the
            // old and the new value. Its messages name the limits: at most 999999999.99 and two
            // decimal places.
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //记录编辑前的内容
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int b, int count) {
                //限制金额 编辑框内容改变调用此方法
                AppUtils.dealZtLongMoneyHasError(getActivity(), s.toString(),
                        et_all_money, leftTex,
                        "评估总价（含税）最多输入999999999.99", "评估总价（含税）最多输入2位小数", 999999999);

                // Re-reads the field instead of using s, because dealZtLongMoneyHasError was given
                // the EditText itself. The value forwarded is whatever the field holds after that
                // call, trimmed.
                String single_money = et_all_money.getText().toString().trim();
                img_delect_all_money.setVisibility(AppUtils.isEmpty(single_money) ? View.GONE : View.VISIBLE);
                //传递评估总价到主页面
                getPageAct().setPageTwoTypeData("purchase_ele_all_money_has_sale", null, single_money);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Clearing through setText("") fires the watcher, which hides the icon and forwards an
        // empty string.
        img_delect_all_money.setOnClickListener(v -> et_all_money.setText(""));


        // Same pattern and limits as the total price, forwarded under its own key.
        img_delect_single_money.setVisibility(et_single_money.getText().toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
        et_single_money.addTextChangedListener(new TextWatcher() {
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //记录编辑前的内容
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //限制金额 编辑框内容改变调用此方法
                AppUtils.dealZtLongMoneyHasError(getActivity(), s.toString(),
                        et_single_money, leftTex,
                        "单价（不含税）最多输入999999999.99", "单价（不含税）最多输入2位小数", 999999999);

                String single_money = et_single_money.getText().toString().trim();
                img_delect_single_money.setVisibility(AppUtils.isEmpty(single_money) ? View.GONE : View.VISIBLE);

                //传递单价到主页面
                getPageAct().setPageTwoTypeData("purchase_single_money_has_no_sale", null, single_money);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        img_delect_single_money.setOnClickListener(v -> et_single_money.setText(""));


        // The icon starts visible only when the trimmed currency text is non-empty.
        img_delect_money_type.setVisibility(et_money_type.getText().toString().trim().length() <= 0 ? View.GONE : View.VISIBLE);
        //币别字数限制10
        AppUtils.limitCharaterEdViewContent(getActivity(), et_money_type, 10);
        // Unlike the other fields, the currency goes in the second argument of setPageTwoTypeData
        // with the third left null. It is sent untrimmed.
        et_money_type.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String money_type = et_money_type.getText().toString();
                // Warns whenever the text is left at exactly 10 characters, the limit set just
                // above.
                if (money_type.length() == 10) {
                    ToastUtil.show(getActivity(), "币别最多输入10个字");
                }
                img_delect_money_type.setVisibility(AppUtils.isEmpty(money_type) ? View.GONE : View.VISIBLE);


                //传递币别到主页面
                getPageAct().setPageTwoTypeData("purchase_money_type_page_two", money_type, null);
            }
        });
        img_delect_money_type.setOnClickListener(v -> et_money_type.setText(""));
    }

    /**
     * 获取当前activity
     */
    private PurchasePayDetailsActivity getPageAct() {
        // Casts the host, so the fragment works only inside PurchasePayDetailsActivity;
        // getActivity returns null while the fragment is detached.
        return (PurchasePayDetailsActivity) getActivity();
    }

    /**
     * 展示数据信息
     */
    private void showDetailsData() {
        // detailsBean path. canEdit 0 locks the page and canEdit 1 forwards the values and enables
        // editing. Any other canEdit value only fills the fields. Exceptions are swallowed, and
        // the return keeps the spDetailsBean path from running even when contract is null.
        if (getPageAct().pageDealType == 2 && getPageAct().detailsBean != null) {
            try {
                if (getPageAct().detailsBean.canEdit == 0) {
                    pageCanNotEdit();
                }
                if (getPageAct().detailsBean.contract != null) {
                    // The canEdit flag lets showNullContentCanEdit format empty values differently
                    // for read-only pages; hideInputDoll relies on read-only empties showing "无".
                    et_xy.setText(AppUtils.showNullContentCanEdit(getPageAct().detailsBean.contract.signEnterprise,
                            getPageAct().detailsBean.canEdit == 1));
                    et_money_type.setText(AppUtils.showNullContentCanEdit(getPageAct().detailsBean.contract.currency,
                            getPageAct().detailsBean.canEdit == 1));

                    et_all_money.setText(AppUtils.showNullContentCanEdit(getPageAct().detailsBean.contract.assessedTotalPriceTaxStr,
                            getPageAct().detailsBean.canEdit == 1));
                    et_single_money.setText(AppUtils.showNullContentCanEdit(getPageAct().detailsBean.contract.unitPriceStr,
                            getPageAct().detailsBean.canEdit == 1));
                    // Must follow the setText calls, since hideInputDoll reads the fields' current
                    // text.
                    hideInputDoll(getPageAct().detailsBean.canEdit == 0);
                    if (getPageAct().detailsBean.canEdit == 1) {
                        //传递币别到主页面
                        getPageAct().setPageTwoTypeData("purchase_money_type_page_two", getPageAct().detailsBean.contract.currency, null);
                        //传递合同企业到主页面
                        getPageAct().setPageTwoTypeData("purchase_sign_company", null, getPageAct().detailsBean.contract.signEnterprise);
                        //传递评估总价到主页面
                        getPageAct().setPageTwoTypeData("purchase_ele_all_money_has_sale", null, getPageAct().detailsBean.contract.assessedTotalPriceTaxStr);
                        //传递单价到主页面
                        getPageAct().setPageTwoTypeData("purchase_single_money_has_no_sale", null, getPageAct().detailsBean.contract.unitPriceStr);


                        // Runs only after the four values have been forwarded, because the
                        // watchers do not report the loaded text.
                        initCanEditClick();
                    }
                }
            } catch (Exception ignored) {
            }
            return;
        }

        // Second source. Here data is dereferenced without a null check once spDetailsBean exists.
        if (getPageAct().spDetailsBean != null && getPageAct().spDetailsBean.data.contract != null) {
            GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.DataBean.ContractBean contract = getPageAct().spDetailsBean.data.contract;
            // Only canEdit 0 counts as read-only here, so any other value is editable, unlike the
            // detailsBean path, which needs exactly 1.
            boolean cantEdit = getPageAct().spDetailsBean.data.canEdit == 0;

            et_xy.setText(AppUtils.showNullContentCanEdit(contract.signEnterprise, !cantEdit));
            et_money_type.setText(AppUtils.showNullContentCanEdit(contract.currency, !cantEdit));

            et_all_money.setText(AppUtils.showNullContentCanEdit(contract.assessedTotalPriceTaxStr, !cantEdit));
            et_single_money.setText(AppUtils.showNullContentCanEdit(contract.unitPriceStr, !cantEdit));
            hideInputDoll(cantEdit);
            // pageDealType 1 is view-only whatever canEdit says. The fields are filled with
            // canEdit-based formatting, then locked, and nothing is forwarded.
            if (getPageAct().pageDealType == 1) {
                pageCanNotEdit();
                return;
            }
            // Locked pages return before forwarding, so the activity receives no page-two values
            // for them.
            if (cantEdit) {
                //不能编辑
                pageCanNotEdit();

                return;
            }

            //传递合同企业到主页面
            getPageAct().setPageTwoTypeData("purchase_sign_company", null, contract.signEnterprise);

            //传递币别到主页面
            getPageAct().setPageTwoTypeData("purchase_money_type_page_two", contract.currency, null);

            //传递评估总价到主页面
            getPageAct().setPageTwoTypeData("purchase_ele_all_money_has_sale", null, contract.assessedTotalPriceTaxStr);

            //传递单价到主页面
            getPageAct().setPageTwoTypeData("purchase_single_money_has_no_sale", null, contract.unitPriceStr);

            initCanEditClick();
        }
    }

    /**
     * 页面不可编辑
     */
    private void pageCanNotEdit() {
        // Currency and enterprise are disabled. et_xy is given wrap-content height so it grows
        // with its text, and the counter is hidden because no typing is possible.
        et_xy.setEnabled(false);
        et_money_type.setEnabled(false);
        et_xy.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_xy_num.setVisibility(View.GONE);

        et_all_money.setEnabled(false);
        et_single_money.setEnabled(false);
    }

    /**
     * 不可编辑时内容为"无"则隐藏￥
     */
    private void hideInputDoll(boolean cantEdit) {
        // Only read-only pages hide the ￥ labels; editable pages leave them as the layout sets
        // them. For example, a total of "无" hides tv_doll1 while "12.50" keeps it.
        if (cantEdit) {
            tv_doll1.setVisibility(et_all_money.getText().toString().trim().equals("无") ? View.GONE : View.VISIBLE);
            tv_doll2.setVisibility(et_single_money.getText().toString().trim().equals("无") ? View.GONE : View.VISIBLE);
        }
    }


}
