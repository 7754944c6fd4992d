/*
 * Loads one purchase payment detail record into page three of the host PurchasePayDetailsActivity
 * and, when the record allows it, lets the user edit that page. The page holds an item name,
 * currency, unit and assessed prices with and without tax, quantity, tax rate, tax amount, total,
 * a cost type and a vehicle yes/no choice. onCreateView binds the views and calls showDetailsData,
 * which reads detailsBean or spDetailsBean from the activity and writes their values into the
 * views. It then either locks the page, or seeds the activity's page-three store through
 * setPageThreeTypeData and attaches listeners in initCanEditClick. After that, every edit or popup
 * choice is pushed to that store under a fixed string key, so the activity rather than the
 * fragment holds the current form state.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.TypeBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.purchase.purchase.details.PurchasePayDetailsActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.view.ChoiceTypeDataPop;
import com.weltevia.driver.code.view.SelectMoneyTypePop;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Apart from the view contents and the two popup pairs, the fragment keeps no form data of its
 * own; each changed value goes straight back to the activity.
 */
public class PurchaseThreeFixFragment extends BaseFragment {
    /**
     * Money-type popup pair: popSelectMoneyType is the window returned by
     * selectMoneyTypePop.showPop. Both are replaced on each tap of ll_money_type and set back to
     * null together by dismissAllPop.
     */
    private PopupWindow popSelectMoneyType;
    private SelectMoneyTypePop selectMoneyTypePop;

    private LinearLayout ll_car, ll_money_type;
    /**
     * Each EditText maps to one setPageThreeTypeData key in initCanEditClick. The price, total,
     * tax-amount and quantity fields go through AppUtils.dealZtLongMoneyHasError, while et_thing,
     * et_money_type and et_sale_percent only get a character limit.
     */
    private EditText et_sale_percent, et_sale_num, et_all_money, et_thing, et_money_type, et_money_has_no_sale, et_money_has_sale
            , et_ele_money_has_no_sale, et_ele_money_has_sale, et_num;
    /**
     * tv_doll3 to tv_doll9 are the unit labels beside the amount and rate fields, and
     * hideInputDoll may hide them on a locked page. tv_thing_num shows the item-name character
     * count.
     */
    private TextView tv_purchaser_car, tv_thing_num, tv_doll3, tv_doll4, tv_doll5, tv_doll6, tv_doll7, tv_doll8, tv_doll9, tv_money_type;
    /**
     * Each img_delect_* icon clears its paired field and is visible only while that field has
     * text. img_money_type and img_purchaser_car are hidden by pageCanNotEdit.
     */
    private ImageView img_purchaser_car, img_delect_money_type, img_delect_money_has_no_sale, img_delect_money_has_sale
            , img_delect_ele_money_has_no_sale, img_delect_ele_money_has_sale, img_delect_num, img_delect_sale_percent,
            img_delect_sale_num, img_delect_all_money, img_money_type;

    /**
     * Returns a fresh instance with no arguments. All data comes from the host activity when the
     * view is created, so the activity must already hold pageDealType and its detail beans by
     * then.
     */
    public static PurchaseThreeFixFragment getInstance(){
        return new PurchaseThreeFixFragment();
    }

    /**
     * Called before a popup opens so the soft keyboard is not left over it. Each listed input is
     * passed to AppUtils.hideKeyBroad with the current activity.
     */
    public void hideAllEdit(){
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
     * Unchecked cast, so this fragment only works inside PurchasePayDetailsActivity. While the
     * fragment is detached, getActivity() returns null, the cast passes the null through, and the
     * next member access on it throws.
     */
    private PurchasePayDetailsActivity getPageAct(){
        return (PurchasePayDetailsActivity)getActivity();
    }


    /**
     * Current choice-popup pair. Both fields are replaced on every showTypeSelectPop call and set
     * to null by dismissAllPop.
     */
    public ChoiceTypeDataPop choiceTypeDataPop;
    public PopupWindow popChoiceTypeData;
    /**
     * Builds a new ChoiceTypeDataPop for the given key. The option the activity already holds for
     * that key comes preselected, and the option list comes from getTypeSelectData. The callback
     * writes the chosen name into textView and stores the name and id under the same key; for
     * "purchase_car", picking 是 stores the name "是" with the id "1".
     */
    public void showTypeSelectPop(String currentSelectType, String title, TextView textView){
        choiceTypeDataPop = new ChoiceTypeDataPop(getActivity());
        popChoiceTypeData = choiceTypeDataPop.showPop(title, getPageAct().getLeftSelectTypeId(currentSelectType),
            getTypeSelectData(currentSelectType), (resultTypeId, resultTypeName) -> {
                textView.setText(resultTypeName);
                getPageAct().setPageThreeTypeData(currentSelectType, resultTypeName, resultTypeId);
            });
    }
    /**
     * Only "purchase_car" has options: id "0" is 否 and id "1" is 是, the same ids showDetailsData
     * seeds from beVehicle. Any other key yields an empty list.
     */
    public List<TypeBean> getTypeSelectData(String currentSelectType){
        List<TypeBean> tpList = new ArrayList<>();
        if(currentSelectType.equals("purchase_car")){
            tpList.add(new TypeBean("0", "否"));
            tpList.add(new TypeBean("1", "是"));
        }
        return tpList;
    }

    public void dismissAllPop(){
        // Closes at most one popup per call. If the choice popup is showing, it is dismissed, both
        // its fields are nulled and the method returns without looking at the money-type popup.
        if(choiceTypeDataPop != null && popChoiceTypeData != null && popChoiceTypeData.isShowing()){
            choiceTypeDataPop.dismissPop();
            popChoiceTypeData = null;
            choiceTypeDataPop = null;
            return;
        }
        // Reached only when the choice popup is not showing. A popup that exists but is not
        // showing keeps its fields as they are.
        if(selectMoneyTypePop != null && popSelectMoneyType != null && popSelectMoneyType.isShowing()){
            selectMoneyTypePop.dismissPop();
            popSelectMoneyType = null;
            selectMoneyTypePop = null;
        }
    }

    /**
     * True when either popup pair exists and its window is showing. Because dismissAllPop closes
     * one popup at a time, checking this after a dismiss tells whether the other popup is still
     * open.
     */
    public boolean isPopShow(){
        if(choiceTypeDataPop != null && popChoiceTypeData != null && popChoiceTypeData.isShowing()){
            return true;
        }
        if(selectMoneyTypePop != null && popSelectMoneyType != null && popSelectMoneyType.isShowing()){
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchase_three, container, false);
        ll_car = view.findViewById(R.id.ll_car);
        tv_thing_num = view.findViewById(R.id.tv_thing_num);
        tv_purchaser_car = view.findViewById(R.id.tv_purchaser_car);
        et_sale_percent = view.findViewById(R.id.et_sale_percent);
        et_sale_num = view.findViewById(R.id.et_sale_num);
        et_all_money = view.findViewById(R.id.et_all_money);
        et_thing = view.findViewById(R.id.et_thing);
        et_money_type = view.findViewById(R.id.et_money_type);
        img_delect_money_type = view.findViewById(R.id.img_delect_money_type);
        et_money_has_no_sale = view.findViewById(R.id.et_money_has_no_sale);
        et_money_has_sale = view.findViewById(R.id.et_money_has_sale);
        et_ele_money_has_no_sale = view.findViewById(R.id.et_ele_money_has_no_sale);
        et_ele_money_has_sale = view.findViewById(R.id.et_ele_money_has_sale);
        et_num = view.findViewById(R.id.et_num);
        ll_money_type = view.findViewById(R.id.ll_money_type);
        tv_money_type = view.findViewById(R.id.tv_money_type);
        img_delect_money_has_no_sale = view.findViewById(R.id.img_delect_money_has_no_sale);
        img_delect_money_has_sale = view.findViewById(R.id.img_delect_money_has_sale);
        img_delect_ele_money_has_no_sale = view.findViewById(R.id.img_delect_ele_money_has_no_sale);
        img_delect_ele_money_has_sale = view.findViewById(R.id.img_delect_ele_money_has_sale);
        img_delect_num = view.findViewById(R.id.img_delect_num);
        img_delect_sale_percent = view.findViewById(R.id.img_delect_sale_percent);
        img_delect_sale_num = view.findViewById(R.id.img_delect_sale_num);
        img_money_type = view.findViewById(R.id.img_money_type);
        img_purchaser_car = view.findViewById(R.id.img_purchaser_car);
        img_delect_all_money = view.findViewById(R.id.img_delect_all_money);
        tv_doll3 = view.findViewById(R.id.tv_doll3);
        tv_doll4 = view.findViewById(R.id.tv_doll4);
        tv_doll5 = view.findViewById(R.id.tv_doll5);
        tv_doll6 = view.findViewById(R.id.tv_doll6);
        tv_doll7 = view.findViewById(R.id.tv_doll7);
        tv_doll8 = view.findViewById(R.id.tv_doll8);
        tv_doll9 = view.findViewById(R.id.tv_doll9);
        AppUtils.dealEdittextInnerScrollview(et_thing);

        // Must run after every findViewById above, because showDetailsData fills and may disable
        // these views. It is also where initCanEditClick is reached, so the listeners are attached
        // only after the initial text is in place.
        showDetailsData();
        return view;
    }

    /**
     * Attaches all edit behaviour. It is called only from the editable paths of showDetailsData,
     * after the fields are filled and the store is seeded, so the setText calls made while loading
     * never reach these watchers. When it is not called, the clear icons, ll_money_type and ll_car
     * have no click handlers.
     */
    private void initCanEditClick(){
        // The counter starts from the trimmed length of the loaded name, so a 12-character name
        // shows "12/200". The watcher below counts the untrimmed length instead.
        tv_thing_num.setText(et_thing.getText().toString().trim().length() + "/" + 200);//物品名称
        AppUtils.limitCharaterEdViewContent(getActivity(), et_thing, 200);
        et_thing.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String text = et_thing.getText().toString();
                tv_thing_num.setText(text.length() + "/" + 200);//物品名称
                // The toast fires only when an edit lands exactly on the 200-character limit set
                // above, for example when typing the 200th character.
                if(text.length() == 200){
                    ToastUtil.show(getActivity(), "物品名称（品牌+规格）最多输入" + 200 + "个字");
                }
                // The item name goes in the third argument with a null second argument, the same
                // slots the amount fields use.
                getPageAct().setPageThreeTypeData("purchase_thing_brind_rule", null, text);
            }
        });
        // The icon's visibility is set once from the loaded text, and the watcher keeps it in step
        // after that.
        img_delect_money_type.setVisibility(et_money_type.getText().toString().trim().length() > 0 ?
                View.VISIBLE : View.GONE);//币别
        AppUtils.limitCharaterEdViewContent(getActivity(), et_money_type, 10);
        et_money_type.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_money_type.getText().toString();
                if(content.length() == 10){
                    ToastUtil.show(getActivity(), "币别最多输入" + 10 + "个字");
                }
                img_delect_money_type.setVisibility(AppUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
                // Currency text is stored in the second argument with a null third argument, the
                // reverse of the amount fields.
                getPageAct().setPageThreeTypeData("purchase_money_type_page_three", content, null);
            }
        });
        // Clearing through setText fires the watcher above, which then runs with empty text and
        // stores it for the currency key.
        img_delect_money_type.setOnClickListener(v -> {
            et_money_type.setText("");
        });

        img_delect_money_has_no_sale.setVisibility(et_money_has_no_sale.getText().toString().trim().length() > 0 ?
                View.VISIBLE : View.GONE);//物品单价（不含税）
        // beforeTextChanged keeps the text from before each edit, so dealZtLongMoneyHasError
        // receives both the old and the new text of this field.
        et_money_has_no_sale.addTextChangedListener(new TextWatcher() {
            private String leftTex = "";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newWord = s.toString();
                // Called with a cap of 999999999 and the two messages for this field. Afterwards
                // the field is read again instead of using newWord, so the stored value is
                // whatever the field holds once the helper has run.
                AppUtils.dealZtLongMoneyHasError(getActivity(), newWord, et_money_has_no_sale, leftTex
                        , "单价（不含税）最多输入999999999.99", "单价（不含税）最多输入2位小数", 999999999);
                String content = et_money_has_no_sale.getText().toString().trim();

                img_delect_money_has_no_sale.setVisibility(AppUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
                // Stored with the value in the third argument and a null second argument; an empty
                // field stores an empty string.
                getPageAct().setPageThreeTypeData("purchase_single_money_has_no_sale_details", null, content);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same clearing path as the currency: the watcher runs with empty text, stores it and
        // updates the icon.
        img_delect_money_has_no_sale.setOnClickListener(v -> {
            et_money_has_no_sale.setText("");
        });

        img_delect_money_has_sale.setVisibility(et_money_has_sale.getText().toString().trim().length() > 0 ?
                View.VISIBLE : View.GONE);//物品单价（含税）
        // Same pattern as the price without tax, but for the tax-inclusive unit price and its own
        // key.
        et_money_has_sale.addTextChangedListener(new TextWatcher() {
            private String leftTex = "";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newWord = s.toString();
                AppUtils.dealZtLongMoneyHasError(getActivity(), newWord, et_money_has_sale, leftTex
                        , "单价（含税）最多输入999999999.99", "单价（含税）最多输入2位小数", 999999999);
                String content = et_money_has_sale.getText().toString().trim();

                img_delect_money_has_sale.setVisibility(AppUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
                getPageAct().setPageThreeTypeData("purchase_single_money_has_sale_details", null, content);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        img_delect_money_has_sale.setOnClickListener(v -> {
            et_money_has_sale.setText("");
        });

        img_delect_ele_money_has_no_sale.setVisibility(et_ele_money_has_no_sale.getText().toString().trim().length() > 0 ?
                View.VISIBLE : View.GONE);//评估总价（不含税）
        // The assessed total without tax uses the same helper and the same 999999999 cap as the
        // unit prices.
        et_ele_money_has_no_sale.addTextChangedListener(new TextWatcher() {
            private String leftTex = "";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newWord = s.toString();
                AppUtils.dealZtLongMoneyHasError(getActivity(), newWord, et_ele_money_has_no_sale, leftTex
                        , "评估总价（不含税）最多输入999999999.99", "评估总价（不含税）最多输入2位小数", 999999999);
                String content = et_ele_money_has_no_sale.getText().toString().trim();

                img_delect_ele_money_has_no_sale.setVisibility(AppUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
                getPageAct().setPageThreeTypeData("purchase_all_money_has_no_sale_details", null, content);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        img_delect_ele_money_has_no_sale.setOnClickListener(v -> {
            et_ele_money_has_no_sale.setText("");
        });

        img_delect_ele_money_has_sale.setVisibility(et_ele_money_has_sale.getText().toString().trim().length() > 0 ?
                View.VISIBLE : View.GONE);//评估总价（含税）
        // The tax-inclusive assessed total follows the same watcher pattern under its own key.
        et_ele_money_has_sale.addTextChangedListener(new TextWatcher() {
            private String leftTex = "";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newWord = s.toString();
                AppUtils.dealZtLongMoneyHasError(getActivity(), newWord, et_ele_money_has_sale, leftTex
                        , "评估总价（含税）最多输入999999999.99", "评估总价（含税）最多输入2位小数", 999999999);
                String content = et_ele_money_has_sale.getText().toString().trim();

                img_delect_ele_money_has_sale.setVisibility(AppUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
                getPageAct().setPageThreeTypeData("purchase_all_money_has_sale_details", null, content);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        img_delect_ele_money_has_sale.setOnClickListener(v -> {
            et_ele_money_has_sale.setText("");
        });

        img_delect_num.setVisibility(et_num.getText().toString().trim().length() > 0 ?
                View.VISIBLE : View.GONE);//数量
        et_num.addTextChangedListener(new TextWatcher() {
            private String leftTex = "";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newWord = s.toString();
                // Quantity goes through the same helper as the money fields, but with a cap of
                // 999999 and an integer-only message in place of the two-decimal one.
                AppUtils.dealZtLongMoneyHasError(getActivity(), newWord, et_num, leftTex
                        , "数量最多输入999999", "数量只能为整数", 999999);
                String content = et_num.getText().toString().trim();

                img_delect_num.setVisibility(AppUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
                getPageAct().setPageThreeTypeData("purchase_num", null, content);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        img_delect_num.setOnClickListener(v -> {
            et_num.setText("");
        });

        img_delect_sale_percent.setVisibility(et_sale_percent.getText().toString().trim().length() > 0 ?
                View.VISIBLE : View.GONE);//增值税税率
        // The tax rate is checked only for length here (10 characters), not through
        // dealZtLongMoneyHasError.
        AppUtils.limitCharaterEdViewContent(getActivity(), et_sale_percent, 10);
        et_sale_percent.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_sale_percent.getText().toString();
                if(content.length() == 10){
                    ToastUtil.show(getActivity(), "增值税税率最多输入10个字");
                }
                img_delect_sale_percent.setVisibility(AppUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
                getPageAct().setPageThreeTypeData("purchase_sale_percent", null, content);
            }
        });
        img_delect_sale_percent.setOnClickListener(v -> {
            et_sale_percent.setText("");
        });

        img_delect_sale_num.setVisibility(et_sale_num.getText().toString().trim().length() > 0 ?
                View.VISIBLE : View.GONE);//税费
        et_sale_num.addTextChangedListener(new TextWatcher() {
            private String leftTex = "";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newWord = s.toString();
                // The tax amount uses the money helper with the 999999999 cap and the two-decimal
                // message.
                AppUtils.dealZtLongMoneyHasError(getActivity(), newWord, et_sale_num, leftTex
                        , "税费最多输入999999999.99", "税费最多输入2位小数", 999999999);
                String content = et_sale_num.getText().toString().trim();

                img_delect_sale_num.setVisibility(AppUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
                getPageAct().setPageThreeTypeData("purchase_sale_num", null, content);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        img_delect_sale_num.setOnClickListener(v -> {
            et_sale_num.setText("");
        });

        img_delect_all_money.setVisibility(et_all_money.getText().toString().trim().length() > 0 ?
                View.VISIBLE : View.GONE);//合计
        et_all_money.addTextChangedListener(new TextWatcher() {
            private String leftTex = "";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newWord = s.toString();
                // The total is typed in like any other amount. Nothing in this fragment computes
                // it from quantity, prices or tax.
                AppUtils.dealZtLongMoneyHasError(getActivity(), newWord, et_all_money, leftTex
                        , "合计最多输入999999999.99", "合计最多输入2位小数", 999999999);
                String content = et_all_money.getText().toString().trim();

                img_delect_all_money.setVisibility(AppUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
                getPageAct().setPageThreeTypeData("purchase_all_money", null, content);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        img_delect_all_money.setOnClickListener(v -> {
            et_all_money.setText("");
        });

        // Opening the money-type popup first hides the keyboard. A new SelectMoneyTypePop is built
        // on every tap, and the id the activity holds for "purchase_money_type" is passed in for
        // preselection.
        ll_money_type.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllEdit();
                selectMoneyTypePop = new SelectMoneyTypePop(getActivity());
                // This callback receives (typeName, typeId) and forwards them in that order as the
                // name and id arguments of setPageThreeTypeData.
                popSelectMoneyType = selectMoneyTypePop.showPop(getPageAct().getLeftSelectTypeId("purchase_money_type"), (typeName, typeId) -> {
                    tv_money_type.setText(typeName);
                    getPageAct().setPageThreeTypeData("purchase_money_type", typeName, typeId);
                });
            }
        });

        // The vehicle choice uses showTypeSelectPop with the "purchase_car" key, so its options
        // come from getTypeSelectData and the result appears in tv_purchaser_car.
        ll_car.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllEdit();
                showTypeSelectPop("purchase_car", "是否车辆", tv_purchaser_car);
            }
        });

    }

    /**
     * Locks the page: it disables every EditText, lets et_thing wrap its content, and hides the
     * counter and both arrow icons. It does not touch ll_money_type or ll_car; those stay without
     * handlers only because initCanEditClick is not called on locked paths.
     */
    private void pageCanNotEdit(){
        et_thing.setEnabled(false);
        // Replacing the layout params with full width and wrap-content height lets the read-only
        // item name show at its natural height.
        et_thing.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv_thing_num.setVisibility(View.GONE);
        et_money_type.setEnabled(false);
        et_money_has_no_sale.setEnabled(false);
        et_money_has_sale.setEnabled(false);
        et_ele_money_has_no_sale.setEnabled(false);
        et_ele_money_has_sale.setEnabled(false);
        et_num.setEnabled(false);
        et_sale_percent.setEnabled(false);
        et_sale_num.setEnabled(false);
        et_all_money.setEnabled(false);
        img_money_type.setVisibility(View.GONE);
        img_purchaser_car.setVisibility(View.GONE);
    }

    /**
     * Picks the data source. pageDealType 2 with a non-null detailsBean uses detailsBean; any
     * other case falls through to spDetailsBean if it is present. With neither, the page stays
     * empty and no listeners are attached.
     */
    private void showDetailsData(){
        //展示页面上保存的数据
        if(getPageAct().pageDealType == 2 && getPageAct().detailsBean != null){
            // Any exception in this branch is swallowed. A failure midway leaves the page partly
            // filled and, if it happens before initCanEditClick, without edit listeners.
            try{
                // canEdit 0 locks the page before it is filled, and canEdit 1 seeds the store and
                // attaches listeners. Any other value does neither, so the fields stay enabled but
                // have no watchers.
                if(getPageAct().detailsBean.canEdit == 0){
                    //界面上所有的控件都不能编辑
                    pageCanNotEdit();
                }
                if(getPageAct().detailsBean.applyDetail != null){
                    // The second argument tells showNullContentCanEdit whether the page is
                    // editable. hideInputDoll later checks the resulting field text for "无".
                    et_thing.setText(AppUtils.showNullContentCanEdit(getPageAct().detailsBean.applyDetail.itemName, getPageAct().detailsBean.canEdit == 1));
                    et_money_type.setText(AppUtils.showNullContentCanEdit(getPageAct().detailsBean.applyDetail.currency, getPageAct().detailsBean.canEdit == 1));
                    et_money_has_no_sale.setText(AppUtils.showNullContentCanEdit(getPageAct().detailsBean.applyDetail.unitPriceStr, getPageAct().detailsBean.canEdit == 1));
                    et_money_has_sale.setText(AppUtils.showNullContentCanEdit(getPageAct().detailsBean.applyDetail.unitPriceTaxStr, getPageAct().detailsBean.canEdit == 1));
                    et_ele_money_has_no_sale.setText(AppUtils.showNullContentCanEdit(getPageAct().detailsBean.applyDetail.assessedTotalPriceStr, getPageAct().detailsBean.canEdit == 1));
                    et_ele_money_has_sale.setText(AppUtils.showNullContentCanEdit(getPageAct().detailsBean.applyDetail.assessedTotalPriceTaxStr, getPageAct().detailsBean.canEdit == 1));
                    et_num.setText(AppUtils.showNullContentCanEdit(getPageAct().detailsBean.applyDetail.quantity, getPageAct().detailsBean.canEdit == 1));
                    et_sale_percent.setText(AppUtils.showNullContentCanEdit(getPageAct().detailsBean.applyDetail.valueAddedTaxRate, getPageAct().detailsBean.canEdit == 1));
                    et_sale_num.setText(AppUtils.showNullContentCanEdit(getPageAct().detailsBean.applyDetail.taxStr, getPageAct().detailsBean.canEdit == 1));
                    et_all_money.setText(AppUtils.showNullContentCanEdit(getPageAct().detailsBean.applyDetail.totalFeeStr, getPageAct().detailsBean.canEdit == 1));

                    tv_money_type.setText(AppUtils.showNullContentCanEdit(getPageAct().detailsBean.applyDetail.purchaseCostTypeName, getPageAct().detailsBean.canEdit == 1));
                    // A null beVehicle shows blank on an editable page and "无" on a locked one.
                    // Otherwise the value is cast to boolean; if that cast throws, the exception
                    // is caught and the text stays as it was.
                    if(getPageAct().detailsBean.applyDetail.beVehicle == null){
                        tv_purchaser_car.setText(getPageAct().detailsBean.canEdit == 1 ? "" : "无");
                    }else{
                        try{
                            tv_purchaser_car.setText(((boolean)getPageAct().detailsBean.applyDetail.beVehicle) ? "是" : "否");
                        }catch (Exception e){
                        }
                    }
                    // Runs after every field is filled, because it reads their text to decide
                    // which unit labels to hide.
                    hideInputDoll(getPageAct().detailsBean.canEdit == 0);

                    //存储当前页面数据
                    if(getPageAct().detailsBean.canEdit == 1){
                        // Seeding is needed because the watchers are attached only at the end of
                        // this block, so filling the fields above stored nothing. The keys and
                        // argument slots match the ones the watchers use.
                        getPageAct().setPageThreeTypeData("purchase_thing_brind_rule", null, getPageAct().detailsBean.applyDetail.itemName);//物品名称
                        getPageAct().setPageThreeTypeData("purchase_money_type_page_three", getPageAct().detailsBean.applyDetail.currency, null);//币种
                        getPageAct().setPageThreeTypeData("purchase_single_money_has_no_sale_details", null, getPageAct().detailsBean.applyDetail.unitPriceStr);//单价不含税
                        getPageAct().setPageThreeTypeData("purchase_single_money_has_sale_details", null, getPageAct().detailsBean.applyDetail.unitPriceTaxStr);//单价含税
                        getPageAct().setPageThreeTypeData("purchase_all_money_has_no_sale_details", null, getPageAct().detailsBean.applyDetail.assessedTotalPriceStr);//总价不含税
                        getPageAct().setPageThreeTypeData("purchase_all_money_has_sale_details", null, getPageAct().detailsBean.applyDetail.assessedTotalPriceTaxStr);//总价含税
                        getPageAct().setPageThreeTypeData("purchase_num", null, getPageAct().detailsBean.applyDetail.quantity);//数量
                        getPageAct().setPageThreeTypeData("purchase_sale_percent", null, getPageAct().detailsBean.applyDetail.valueAddedTaxRate);//增值税税率
                        getPageAct().setPageThreeTypeData("purchase_sale_num", null, getPageAct().detailsBean.applyDetail.taxStr);//税费
                        getPageAct().setPageThreeTypeData("purchase_all_money", null, getPageAct().detailsBean.applyDetail.totalFeeStr);//总计
                        // The cost type is stored with both name and id under
                        // "purchase_money_type", the same key the money-type popup reads back for
                        // preselection.
                        getPageAct().setPageThreeTypeData("purchase_money_type", getPageAct().detailsBean.applyDetail.purchaseCostTypeName, getPageAct().detailsBean.applyDetail.purchaseCostTypeId);//费用类型
                        if(getPageAct().detailsBean.applyDetail.beVehicle == null){
                            // An empty name and id mean nothing is chosen yet. A true beVehicle
                            // seeds "是" with "1" and false seeds "否" with "0", matching
                            // getTypeSelectData.
                            getPageAct().setPageThreeTypeData("purchase_car", "", "");//是否车辆
                        }else{
                            try{
                                boolean whetherCar = (boolean)getPageAct().detailsBean.applyDetail.beVehicle;
                                getPageAct().setPageThreeTypeData("purchase_car", whetherCar ? "是" : "否", whetherCar ? "1" : "0");//是否车辆
                            }catch (Exception e){

                            }
                        }
                        initCanEditClick();
                    }
                }
            }catch (Exception e){

            }
        }else if(getPageAct().spDetailsBean != null){
            // Unlike the first branch, nothing here is wrapped in try/catch except the beVehicle
            // casts.
            if(getPageAct().spDetailsBean.data.applyDetail != null){
                // applyDetailBean is the shortcut used by every read below.
                GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.DataBean.ApplyDetailBean applyDetailBean = getPageAct().spDetailsBean.data.applyDetail;
                //是否可以编辑
                boolean canNotEdit = getPageAct().spDetailsBean.data.canEdit == 0;
                // Here the page counts as editable for any canEdit other than 0, unlike the first
                // branch, which requires exactly 1.
                et_thing.setText(AppUtils.showNullContentCanEdit(applyDetailBean.itemName, !canNotEdit));
                et_money_type.setText(AppUtils.showNullContentCanEdit(applyDetailBean.currency, !canNotEdit));
                et_money_has_no_sale.setText(AppUtils.showNullContentCanEdit(applyDetailBean.unitPriceStr, !canNotEdit));
                et_money_has_sale.setText(AppUtils.showNullContentCanEdit(applyDetailBean.unitPriceTaxStr, !canNotEdit));
                et_ele_money_has_no_sale.setText(AppUtils.showNullContentCanEdit(applyDetailBean.assessedTotalPriceStr, !canNotEdit));
                et_ele_money_has_sale.setText(AppUtils.showNullContentCanEdit(applyDetailBean.assessedTotalPriceTaxStr, !canNotEdit));
                et_num.setText(AppUtils.showNullContentCanEdit(applyDetailBean.quantity, !canNotEdit));
                et_sale_percent.setText(AppUtils.showNullContentCanEdit(applyDetailBean.valueAddedTaxRate, !canNotEdit));
                et_sale_num.setText(AppUtils.showNullContentCanEdit(applyDetailBean.taxStr, !canNotEdit));
                et_all_money.setText(AppUtils.showNullContentCanEdit(applyDetailBean.totalFeeStr, !canNotEdit));
                tv_money_type.setText(AppUtils.showNullContentCanEdit(applyDetailBean.purchaseCostTypeName, !canNotEdit));
                if(applyDetailBean.beVehicle == null){
                    tv_purchaser_car.setText(getPageAct().spDetailsBean.data.canEdit == 1 ? "" : "无");
                }else{
                    try{
                        tv_purchaser_car.setText(((boolean)applyDetailBean.beVehicle) ? "是" : "否");
                    }catch (Exception e){

                    }
                }
                // Uses only canNotEdit. With pageDealType 1 and canEdit 1, no labels are hidden,
                // even though the page is locked just below.
                hideInputDoll(canNotEdit);

                // pageDealType 1 always locks the page and skips both seeding and listeners,
                // whatever canEdit says.
                if(getPageAct().pageDealType == 1){
                    pageCanNotEdit();
                    return;
                }
                if(canNotEdit){
                    pageCanNotEdit();
                }else{
                    // Same seeding as the first branch, read from applyDetailBean, so the store
                    // holds the loaded values before any edit happens.
                    getPageAct().setPageThreeTypeData("purchase_thing_brind_rule", null, applyDetailBean.itemName);//物品名称
                    getPageAct().setPageThreeTypeData("purchase_money_type_page_three", applyDetailBean.currency, null);//币种
                    getPageAct().setPageThreeTypeData("purchase_single_money_has_no_sale_details", null, applyDetailBean.unitPriceStr);//单价不含税
                    getPageAct().setPageThreeTypeData("purchase_single_money_has_sale_details", null, applyDetailBean.unitPriceTaxStr);//单价含税
                    getPageAct().setPageThreeTypeData("purchase_all_money_has_no_sale_details", null, applyDetailBean.assessedTotalPriceStr);//总价不含税
                    getPageAct().setPageThreeTypeData("purchase_all_money_has_sale_details", null, applyDetailBean.assessedTotalPriceTaxStr);//总价含税
                    getPageAct().setPageThreeTypeData("purchase_num", null, applyDetailBean.quantity);//数量
                    getPageAct().setPageThreeTypeData("purchase_sale_percent", null, applyDetailBean.valueAddedTaxRate);//增值税税率
                    getPageAct().setPageThreeTypeData("purchase_sale_num", null, applyDetailBean.taxStr);//税费
                    getPageAct().setPageThreeTypeData("purchase_all_money", null, applyDetailBean.totalFeeStr);//总计
                    getPageAct().setPageThreeTypeData("purchase_money_type", applyDetailBean.purchaseCostTypeName, applyDetailBean.purchaseCostTypeId);//费用类型
                    if(applyDetailBean.beVehicle == null){
                        getPageAct().setPageThreeTypeData("purchase_car", "", "");//是否车辆
                    }else{
                        try{
                            boolean whetherCar = (boolean)applyDetailBean.beVehicle;
                            getPageAct().setPageThreeTypeData("purchase_car", whetherCar ? "是" : "否", whetherCar ? "1" : "0");//是否车辆
                        }catch (Exception e){

                        }
                    }
                    // Listeners are attached only now, after seeding, so the loaded text has not
                    // been written to the store twice.
                    initCanEditClick();
                }
            }
        }
    }

    //不可编辑时，内容为"无"的金额输入框隐藏其单位
    private void hideInputDoll(boolean canNotEdit){
        // Each label's visibility is set from its own field, so a previously hidden label comes
        // back if its field no longer reads "无". For example, et_sale_num showing "无" hides
        // tv_doll8, while et_all_money showing "120.00" keeps tv_doll9 visible. When canNotEdit is
        // false, nothing changes, and et_num, et_thing and et_money_type have no label here.
        if(canNotEdit) {
            tv_doll3.setVisibility(et_money_has_no_sale.getText().toString().trim().equals("无") ? View.GONE : View.VISIBLE);
            tv_doll4.setVisibility(et_money_has_sale.getText().toString().trim().equals("无") ? View.GONE : View.VISIBLE);
            tv_doll5.setVisibility(et_ele_money_has_no_sale.getText().toString().trim().equals("无") ? View.GONE : View.VISIBLE);
            tv_doll6.setVisibility(et_ele_money_has_sale.getText().toString().trim().equals("无") ? View.GONE : View.VISIBLE);
            tv_doll7.setVisibility(et_sale_percent.getText().toString().trim().equals("无") ? View.GONE : View.VISIBLE);
            tv_doll8.setVisibility(et_sale_num.getText().toString().trim().equals("无") ? View.GONE : View.VISIBLE);
            tv_doll9.setVisibility(et_all_money.getText().toString().trim().equals("无") ? View.GONE : View.VISIBLE);
        }
    }
}
