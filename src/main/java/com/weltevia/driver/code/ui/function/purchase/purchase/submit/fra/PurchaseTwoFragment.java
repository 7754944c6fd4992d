/*
 * Collects the second page of a purchase submission: contract company, total assessed price with
 * tax, currency and unit price without tax. Each field's watcher forwards its current text to the
 * host PurchasePayActivity through setPageTwoTypeData under a fixed key, so the activity holds the
 * page data rather than this fragment. onCreateView binds the views, seeds the default currency
 * and only then calls initClick, since the watchers and hideAllEdit use the bound fields. The two
 * money fields pass each edit, with the text from before it, to AppUtils.dealZtLongMoneyHasError
 * under a 999999999 cap, and each shows its clear icon only while it holds text.
 */
package com.weltevia.driver.code.ui.function.purchase.purchase.submit.fra;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.purchase.purchase.submit.PurchasePayActivity;
import com.weltevia.driver.code.utils.MyTextWatcher;

public class PurchaseTwoFragment extends BaseFragment {
    private TextView tv_xy_num;//合同签订企业已输入字数

    private EditText et_xy;//合同签订企业
    private EditText et_all_money;//评估总价（含税）
    private EditText et_money_type;//币别（如：人民币、美元）
    private EditText et_single_money;//单价（不含税）
    private ImageView img_delect_all_money;
    private ImageView img_delect_money_type;
    private ImageView img_delect_single_money;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchase_two, container, false);
        tv_xy_num = view.findViewById(R.id.tv_xy_num);
        et_xy = view.findViewById(R.id.et_xy);
        et_all_money = view.findViewById(R.id.et_all_money);
        et_money_type = view.findViewById(R.id.et_money_type);
        et_single_money = view.findViewById(R.id.et_single_money);
        img_delect_all_money = view.findViewById(R.id.img_delect_all_money);
        img_delect_money_type = view.findViewById(R.id.img_delect_money_type);
        img_delect_single_money = view.findViewById(R.id.img_delect_single_money);

        // Seeds the currency entry with "人民币" before any typing. For the currency key the value
        // goes in the second argument, while the other keys put it in the third.
        getPageAct().setPageTwoTypeData("purchase_money_type_page_two", "人民币", null);
        AppUtils.dealEdittextInnerScrollview(et_xy);

        initClick();
        return view;
    }

    /**
     * 各种点击
     */
    private void initClick() {
        //合同签订企业，100个字以内
        AppUtils.limitCharaterEdViewContent(getActivity(), et_xy, 100);
        et_xy.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String string_input = et_xy.getText().toString();
                // Shows the running count against the limit, for example 37 characters gives
                // "37/100".
                tv_xy_num.setText(string_input.length() + "/100");
                // The toast fires whenever the length is exactly 100 after a change, so it can
                // repeat while the text stays at the limit.
                if (string_input.length() == 100) {
                    ToastUtil.show(getActivity(), "合同签订企业最多输入100个字");
                }
                getPageAct().setPageTwoTypeData("purchase_sign_company", null, string_input);
            }
        });
        //评估总价（含税）
        et_all_money.addTextChangedListener(new TextWatcher() {
            // Holds the text as it was before the current edit; beforeTextChanged runs ahead of
            // onTextChanged for each change, so the helper call below always gets the prior value.
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Passes the new text, the field, the prior text, the messages for too large a
                // value and too many decimals, and the integer cap.
                AppUtils.dealZtLongMoneyHasError(getActivity(), s.toString(),
                        et_all_money, leftTex, "评估总价（含税）最多输入999999999.99", "评估总价（含税）最多输入2位小数", 999999999);
                //设置删除按钮是否可见。
                String string_get = et_all_money.getText().toString().trim();
                img_delect_all_money.setVisibility(AppUtils.isEmpty(string_get) ? View.GONE : View.VISIBLE);

                // Forwards the trimmed text, so surrounding spaces never reach the activity.
                getPageAct().setPageTwoTypeData("purchase_ele_all_money_has_sale", null, string_get);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // setText("") goes through the watcher above, which hides this icon and forwards the empty
        // value.
        img_delect_all_money.setOnClickListener(v -> et_all_money.setText(""));
        //单价（不含税）
        et_single_money.addTextChangedListener(new TextWatcher() {
            // Same role as leftTex for the total price: the unit price text before the current
            // edit.
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                AppUtils.dealZtLongMoneyHasError(getActivity(), s.toString(),
                        et_single_money, leftTex, "单价（不含税）最多输入999999999.99", "单价（不含税）最多输入2位小数", 999999999);
                //设置删除按钮是否可见。
                String string_get = et_single_money.getText().toString().trim();
                img_delect_single_money.setVisibility(AppUtils.isEmpty(string_get) ? View.GONE : View.VISIBLE);

                getPageAct().setPageTwoTypeData("purchase_single_money_has_no_sale", null, string_get);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Clearing also runs the watcher, so the activity receives the empty unit price.
        img_delect_single_money.setOnClickListener(v -> et_single_money.setText(""));
        //币别，最多输入10个字
        img_delect_money_type.setVisibility(View.VISIBLE);
        AppUtils.limitCharaterEdViewContent(getActivity(), et_money_type, 10);
        et_money_type.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String string_input = et_money_type.getText().toString();
                if (string_input.length() == 10) {
                    ToastUtil.show(getActivity(), "币别最多输入10个字");
                }
                img_delect_money_type.setVisibility(AppUtils.isEmpty(string_input) ? View.GONE : View.VISIBLE);
                // Overwrites the default seeded in onCreateView, including with an empty string
                // when the field is cleared.
                getPageAct().setPageTwoTypeData("purchase_money_type_page_two", string_input, null);
            }
        });
        img_delect_money_type.setOnClickListener(v -> et_money_type.setText(""));
    }

    /**
     * Takes no arguments, so the new fragment carries no bundle state.
     */
    public static PurchaseTwoFragment getInstance() {
        return new PurchaseTwoFragment();
    }

    /**
     * 隐藏输入框的软键盘
     */
    public void hideAllEdit() {
        // Covers the contract company, total price and unit price fields.
        AppUtils.hideKeyBroad(et_xy, getActivity());
        AppUtils.hideKeyBroad(et_all_money, getActivity());
        AppUtils.hideKeyBroad(et_single_money, getActivity());
    }

    /**
     * Casts the host, so it throws ClassCastException if the fragment sits in any other activity.
     */
    private PurchasePayActivity getPageAct() {
        return ((PurchasePayActivity) getActivity());
    }
}
