/*
 * Builds the third page of a purchase form inside PurchasePayActivity: item name, currency, unit
 * prices and assessed totals with and without tax, quantity, VAT rate, tax amount, grand total,
 * and whether the item is a vehicle. The fragment keeps no form values of its own. Every text
 * change and pop-up pick is sent at once to the host through setPageThreeTypeData under a fixed
 * string key, so the host always holds the latest page state. onCreateView looks up every view and
 * seeds defaults before initClick wires the listeners, because the listeners use those fields. The
 * host can call dismissAllPop and isPopShow to close or query the two pickers this page opens.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.TypeBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.purchase.purchase.submit.PurchasePayActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.view.ChoiceTypeDataPop;
import com.weltevia.driver.code.view.SelectMoneyTypePop;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only view references and pop-up handles; the host activity owns all entered data.
 */
public class PurchaseThreeFragment extends BaseFragment {
    private LinearLayout ll_car;//是否车辆
    /**
     * Character counter for et_thing, shown as "current length/200".
     */
    private TextView tv_thing_num;
    private EditText et_thing;//物品名称（品牌+规格）
    private EditText et_money_has_no_sale;//单价（不含税）
    private EditText et_money_has_sale;//单价（含税）
    private EditText et_ele_money_has_no_sale;//评估总价（不含税）
    private EditText et_ele_money_has_sale;//评估总价（含税）
    private EditText et_num;//数量
    /**
     * Tapping this row opens the currency picker, and tv_money_type shows the picked name;
     * et_money_type is a separate free-text currency field stored under its own key.
     */
    private LinearLayout ll_money_type;
    private TextView tv_money_type;
    private EditText et_money_type;

    /**
     * Each clear icon empties its matching field and is shown only while that field's trimmed text
     * is non-empty.
     */
    private ImageView img_delect_money_has_no_sale;
    private ImageView img_delect_money_has_sale;
    private ImageView img_delect_ele_money_has_no_sale;
    private ImageView img_delect_ele_money_has_sale;
    private ImageView img_delect_num;
    private ImageView img_delect_money_type;


    private EditText et_sale_percent;//增值税税率
    private EditText et_sale_num;//税费
    private EditText et_all_money;//合计
    private TextView tv_purchaser_car;//是否车辆


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_purchase_three, container, false);

        ll_car = rootView.findViewById(R.id.ll_car);
        tv_thing_num = rootView.findViewById(R.id.tv_thing_num);
        et_money_type = rootView.findViewById(R.id.et_money_type);
        img_delect_money_type = rootView.findViewById(R.id.img_delect_money_type);

        tv_purchaser_car = rootView.findViewById(R.id.tv_purchaser_car);

        et_sale_percent = rootView.findViewById(R.id.et_sale_percent);//增值税税率
        et_sale_num = rootView.findViewById(R.id.et_sale_num);//税费
        et_all_money = rootView.findViewById(R.id.et_all_money);//合计

        et_thing = rootView.findViewById(R.id.et_thing);//物品名称（品牌+规格）
        et_money_has_no_sale = rootView.findViewById(R.id.et_money_has_no_sale);//单价（不含税）
        et_money_has_sale = rootView.findViewById(R.id.et_money_has_sale);//单价（含税）
        et_ele_money_has_no_sale = rootView.findViewById(R.id.et_ele_money_has_no_sale);//评估总价（不含税）
        et_ele_money_has_sale = rootView.findViewById(R.id.et_ele_money_has_sale);//评估总价（含税）
        et_num = rootView.findViewById(R.id.et_num);//数量

        ll_money_type = rootView.findViewById(R.id.ll_money_type);//币种
        tv_money_type = rootView.findViewById(R.id.tv_money_type);//币种

        img_delect_money_has_no_sale = rootView.findViewById(R.id.img_delect_money_has_no_sale);
        img_delect_money_has_sale = rootView.findViewById(R.id.img_delect_money_has_sale);
        img_delect_ele_money_has_no_sale = rootView.findViewById(R.id.img_delect_ele_money_has_no_sale);
        img_delect_ele_money_has_sale = rootView.findViewById(R.id.img_delect_ele_money_has_sale);
        img_delect_num = rootView.findViewById(R.id.img_delect_num);

        // These three icons are declared further down the class but must be assigned here, before
        // initClick adds listeners that use them.
        img_delect_sale_percent = rootView.findViewById(R.id.img_delect_sale_percent);
        img_delect_sale_num = rootView.findViewById(R.id.img_delect_sale_num);
        img_delect_all_money = rootView.findViewById(R.id.img_delect_all_money);

        AppUtils.dealEdittextInnerScrollview(et_thing);

        // The default "否" with code "0" is the same pair as the first entry getTypeSelectData
        // builds for "purchase_car", so the host holds a valid choice before the user ever opens
        // the picker.
        tv_purchaser_car.setText("否");
        getPageAct().setPageThreeTypeData("purchase_car", "否", "0");
        // Seeds the same key the et_money_type watcher writes, so an untouched currency field
        // still leaves "人民币" stored in the host.
        getPageAct().setPageThreeTypeData("purchase_money_type_page_three", "人民币", null);

        // Must run last, after every findViewById above, or the listeners would capture null
        // views.
        initClick();
        return rootView;
    }

    private void initClick() {
        AppUtils.limitCharaterEdViewContent(getActivity(), et_thing, 200);
        et_thing.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String companyName = et_thing.getText().toString();
                // For example, typing "ABCDE" gives "5/200".
                tv_thing_num.setText(companyName.length() + "/200");
                if (companyName.length() == 200) {
                    // The toast fires only when the length is exactly 200, not on every change
                    // past that point.
                    ToastUtil.show(getActivity(), "物品名称（品牌+规格）最多输入200个字");
                }
                // Item name goes in the third argument with a null second argument; the currency
                // field below uses the opposite slot.
                getPageAct().setPageThreeTypeData("purchase_thing_brind_rule", null, companyName);
            }
        });


        // Forces the clear icon on at setup; from the first edit on, the watcher below decides its
        // visibility.
        img_delect_money_type.setVisibility(View.VISIBLE);
        AppUtils.limitCharaterEdViewContent(getActivity(), et_money_type, 10);
        et_money_type.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String moneyType = et_money_type.getText().toString();
                if (moneyType.length() == 10) {
                    ToastUtil.show(getActivity(), "币别最多输入10个字");
                }
                img_delect_money_type.setVisibility(AppUtils.isEmpty(moneyType) ? View.GONE : View.VISIBLE);
                // Free-text currency is passed as the second argument with a null third, under a
                // key separate from the "purchase_money_type" key the currency picker writes.
                getPageAct().setPageThreeTypeData("purchase_money_type_page_three", moneyType, null);
            }
        });
        // Clearing fires the watcher again, which hides the icon and stores an empty string.
        img_delect_money_type.setOnClickListener(v -> et_money_type.setText(""));

        // Each amount field uses the same pattern: capture the old text before the change, let
        // dealZtLongMoneyHasError check the new text against the cap and decimal rule, then store
        // whatever the field holds afterwards.
        et_money_has_no_sale.addTextChangedListener(new TextWatcher() {
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Saves the text as it was before this edit so the helper has the previous value
                // to compare with.
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String resultTex = s.toString();
                // The arguments are the context, the new text, the field, the previous text, the
                // over-limit message, the decimals message and the integer cap 999999999.
                AppUtils.dealZtLongMoneyHasError(getActivity(), resultTex, et_money_has_no_sale,
                        leftTex, "单价（不含税）最多输入999999999.99", "单价（不含税）最多输入2位小数", 999999999);

                // The field is read again instead of using resultTex, so the stored value is the
                // text the field holds after the helper runs, trimmed.
                String moneyHasZt = et_money_has_no_sale.getText().toString().trim();
                img_delect_money_has_no_sale.setVisibility(AppUtils.isEmpty(moneyHasZt) ? View.GONE : View.VISIBLE);
                getPageAct().setPageThreeTypeData("purchase_single_money_has_no_sale_details", null, moneyHasZt);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same clear-and-refire behaviour as the other clear icons.
        img_delect_money_has_no_sale.setOnClickListener(v -> et_money_has_no_sale.setText(""));

        // Unit price including tax, handled exactly like the field above under its own key and
        // messages.
        et_money_has_sale.addTextChangedListener(new TextWatcher() {
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String resultTex = s.toString();
                AppUtils.dealZtLongMoneyHasError(getActivity(), resultTex, et_money_has_sale,
                        leftTex, "单价（含税）最多输入999999999.99", "单价（含税）最多输入2位小数", 999999999);

                String moneyHasZt = et_money_has_sale.getText().toString().trim();
                img_delect_money_has_sale.setVisibility(AppUtils.isEmpty(moneyHasZt) ? View.GONE : View.VISIBLE);
                getPageAct().setPageThreeTypeData("purchase_single_money_has_sale_details", null, moneyHasZt);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        img_delect_money_has_sale.setOnClickListener(v -> et_money_has_sale.setText(""));

        // Assessed total without tax; the cap and messages differ only in wording.
        et_ele_money_has_no_sale.addTextChangedListener(new TextWatcher() {
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String resultTex = s.toString();
                AppUtils.dealZtLongMoneyHasError(getActivity(), resultTex, et_ele_money_has_no_sale, leftTex,
                        "评估总价（不含税）最多输入999999999.99", "评估总价（不含税）最多输入2位小数", 999999999);
                String moneyHasZt = et_ele_money_has_no_sale.getText().toString().trim();

                img_delect_ele_money_has_no_sale.setVisibility(AppUtils.isEmpty(moneyHasZt) ? View.GONE : View.VISIBLE);
                getPageAct().setPageThreeTypeData("purchase_all_money_has_no_sale_details", null, moneyHasZt);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        img_delect_ele_money_has_no_sale.setOnClickListener(v -> et_ele_money_has_no_sale.setText(""));

        // Assessed total with tax, same pattern.
        et_ele_money_has_sale.addTextChangedListener(new TextWatcher() {
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String resultTex = s.toString();
                AppUtils.dealZtLongMoneyHasError(getActivity(), resultTex, et_ele_money_has_sale, leftTex,
                        "评估总价（含税）最多输入999999999.99", "评估总价（含税）最多输入2位小数", 999999999);

                String moneyHasZt = et_ele_money_has_sale.getText().toString().trim();
                img_delect_ele_money_has_sale.setVisibility(AppUtils.isEmpty(moneyHasZt) ? View.GONE : View.VISIBLE);
                getPageAct().setPageThreeTypeData("purchase_all_money_has_sale_details", null, moneyHasZt);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        img_delect_ele_money_has_sale.setOnClickListener(v -> et_ele_money_has_sale.setText(""));

        // Quantity reuses the money helper with a cap of 999999 and an integers-only message.
        et_num.addTextChangedListener(new TextWatcher() {
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String resultTex = s.toString();

                AppUtils.dealZtLongMoneyHasError(getActivity(), resultTex, et_num, leftTex,
                        "数量最多输入999999", "数量只能为整数", 999999);

                String moneyHasZt = et_num.getText().toString().trim();
                img_delect_num.setVisibility(AppUtils.isEmpty(moneyHasZt) ? View.GONE : View.VISIBLE);
                // Stored as the trimmed text, not as a number; an empty field stores "".
                getPageAct().setPageThreeTypeData("purchase_num", null, moneyHasZt);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        img_delect_num.setOnClickListener(v -> et_num.setText(""));


        // Unlike the amount fields, the VAT rate is free text limited to 10 characters and is not
        // run through the money helper.
        AppUtils.limitCharaterEdViewContent(getActivity(), et_sale_percent, 10);
        et_sale_percent.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                // Not trimmed here, so any leading or trailing spaces reach the host as typed.
                String content = et_sale_percent.getText().toString();

                if (content.length() == 10) {
                    ToastUtil.show(getActivity(), "增值税税率最多输入10个字");
                }

                img_delect_sale_percent.setVisibility(AppUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
                getPageAct().setPageThreeTypeData("purchase_sale_percent", null, content);
            }
        });
        img_delect_sale_percent.setOnClickListener(v -> et_sale_percent.setText(""));

        // Tax amount follows the two-decimal money pattern with the 999999999 cap.
        et_sale_num.addTextChangedListener(new TextWatcher() {
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String resultTex = s.toString();
                AppUtils.dealZtLongMoneyHasError(getActivity(), resultTex, et_sale_num,
                        leftTex, "税费最多输入999999999.99", "税费最多输入2位小数", 999999999);

                String content = et_sale_num.getText().toString().trim();
                img_delect_sale_num.setVisibility(AppUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
                getPageAct().setPageThreeTypeData("purchase_sale_num", null, content);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        img_delect_sale_num.setOnClickListener(v -> et_sale_num.setText(""));

        // Grand total follows the same money pattern; nothing on this page computes it from the
        // other fields.
        et_all_money.addTextChangedListener(new TextWatcher() {
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String resultTex = s.toString();
                AppUtils.dealZtLongMoneyHasError(getActivity(), resultTex, et_all_money,
                        leftTex, "合计最多输入999999999.99", "合计最多输入2位小数", 999999999);

                String content = et_all_money.getText().toString().trim();
                img_delect_all_money.setVisibility(AppUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
                getPageAct().setPageThreeTypeData("purchase_all_money", null, content);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        img_delect_all_money.setOnClickListener(v -> et_all_money.setText(""));

        ll_money_type.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Hides the keyboard first so it does not stay over the pop-up.
                hideAllEdit();
                // A new picker is built on every tap, and both it and its window are kept so
                // dismissAllPop and isPopShow can reach them.
                selectMoneyTypePop = new SelectMoneyTypePop(getActivity());
                // The preselected entry comes from the host's stored "purchase_money_type" id; the
                // callback shows the chosen name and stores the name with its id.
                popSelectMoneyType = selectMoneyTypePop.showPop(getPageAct().getLeftSelectTypeId("purchase_money_type"), (content, moneyId) -> {
                    tv_money_type.setText(content);
                    //币种：
                    getPageAct().setPageThreeTypeData("purchase_money_type", content, moneyId);
                });
            }
        });
        // Opens the yes/no vehicle picker, which reads and writes the "purchase_car" key.
        ll_car.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllEdit();
                //是否车辆
                showTypeSelectPop("purchase_car", "是否车辆", tv_purchaser_car);
            }
        });
    }

    /**
     * Clear icons for the VAT rate, tax and total fields, assigned in onCreateView.
     */
    private ImageView img_delect_sale_percent;
    private ImageView img_delect_sale_num;
    private ImageView img_delect_all_money;

    /**
     * Returns a plain instance with no arguments bundle; all setup happens in onCreateView.
     */
    public static PurchaseThreeFragment getInstance() {
        return new PurchaseThreeFragment();
    }

    /**
     * Calls the keyboard helper on each editable field except et_money_type.
     */
    public void hideAllEdit() {
        AppUtils.hideKeyBroad(et_sale_percent, getActivity());
        AppUtils.hideKeyBroad(et_sale_num, getActivity());
        AppUtils.hideKeyBroad(et_all_money, getActivity());

        AppUtils.hideKeyBroad(et_thing, getActivity());
        AppUtils.hideKeyBroad(et_money_has_no_sale, getActivity());
        AppUtils.hideKeyBroad(et_money_has_sale, getActivity());
        AppUtils.hideKeyBroad(et_ele_money_has_no_sale, getActivity());
        AppUtils.hideKeyBroad(et_ele_money_has_sale, getActivity());
        AppUtils.hideKeyBroad(et_num, getActivity());
    }

    /**
     * Assumes the host is PurchasePayActivity; any other host throws ClassCastException, and when
     * detached getActivity returns null, so later calls on the result fail.
     */
    private PurchasePayActivity getPageAct() {
        return ((PurchasePayActivity) getActivity());
    }

    //****************************************pop选择*********************************************************
    public ChoiceTypeDataPop choiceTypeDataPop;//是否车辆
    /**
     * Window returned by the vehicle picker, kept so it can be checked and closed later.
     */
    public PopupWindow popChoiceTypeData;//是否车辆
    private SelectMoneyTypePop selectMoneyTypePop;
    private PopupWindow popSelectMoneyType;
    /**
     * id is used three ways: to look up the current selection in the host, to build the option
     * list, and as the storage key for the pick. The chosen text also goes into textView.
     */
    public void showTypeSelectPop(String id, String title, TextView textView) {
        choiceTypeDataPop = new ChoiceTypeDataPop(getActivity());
        popChoiceTypeData = choiceTypeDataPop.showPop(title, getPageAct().getLeftSelectTypeId(id), getTypeSelectData(id),
                (type, content) -> {
                    textView.setText(content);
                    getPageAct().setPageThreeTypeData(id, content, type);
                });
    }

    /**
     * Only "purchase_car" has options; any other id gives an empty list, and a null id throws at
     * equals.
     */
    public List<TypeBean> getTypeSelectData(String id) {
        List<TypeBean> typeBeanList = new ArrayList<>();
        //是否车辆
        if (id.equals("purchase_car")) {
            // The code "0" or "1" is what gets stored as the third argument when picked, next to
            // its label.
            typeBeanList.add(new TypeBean("0", "否"));
            typeBeanList.add(new TypeBean("1", "是"));
        }
        return typeBeanList;
    }


    //页面关闭pop
    public void dismissAllPop() {
        // Closes at most one picker per call, checking the vehicle picker first, and nulls both
        // handles so isPopShow reports false afterwards.
        if (choiceTypeDataPop != null && popChoiceTypeData != null && popChoiceTypeData.isShowing()) {
            choiceTypeDataPop.dismissPop();
            popChoiceTypeData = null;
            choiceTypeDataPop = null;
            // Returning here means an open currency picker is left for the next call.
            return;
        }
        // Reached only when the vehicle picker was not showing.
        if (selectMoneyTypePop != null && popSelectMoneyType != null && popSelectMoneyType.isShowing()) {
            selectMoneyTypePop.dismissPop();
            popSelectMoneyType = null;
            selectMoneyTypePop = null;
        }
    }

    //是否弹出有弹窗
    public boolean isPopShow() {
        // True when either picker's window is currently showing.
        if (choiceTypeDataPop != null && popChoiceTypeData != null && popChoiceTypeData.isShowing()) {
            return true;
        } else if (selectMoneyTypePop != null && popSelectMoneyType != null && popSelectMoneyType.isShowing()) {
            return true;
        } else {
            return false;
        }
    }
}
