/*
 * Renders one reimbursement line item as a LinearLayout and switches it between read-only and
 * editable modes. The constructor sets flags and an optional detail bean before initView binds the
 * views. The host then calls setItemCallback and showPageData, which fills the item in one of
 * three ways: default choices, a GetNotifySpDetailsApi item bean, or a GetReimburseDetailsApi item
 * bean. Popup and date-picker choices are written both to the visible text and to id fields
 * (bxTypeId, reimbursementCategory, shareType, costTypeId, reserveFundNos), which judgeCanSubmit
 * checks later. The host is told about keyboard hiding, deletion, money changes, data refresh and
 * car selection only through ItemCallback.
 */
package com.weltevia.driver.code.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.GetReimburseDetailsApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GroupItemReimuburseFix extends LinearLayout {
    /**
     * Keys for showAutoTypePop, showAutoTypeMorePop, getLeftSelectId and getSelectData that choose
     * which list and which id field a popup works on. They are compared with equals. Any other
     * string, such as the "" passed for the cost-type popup, falls to the costTypeId branch of
     * getLeftSelectId and to an empty list in getSelectData.
     */
    public static final String MONEY_TYPE = "money_type";
    public static final String BX_TYPE = "bx_type";
    public static final String TYPE_BXLB = "type_bxlb";
    public static final String TYPE_FTFS = "type_ftfs";
    public LinearLayout ll_ft_car_layout;
    public LinearLayout ll_bx_type;
    public ImageView img_avarage_type;
    public LinearLayout ll_avarage_type;
    public LinearLayout ll_average_money;
    public LinearLayout ll_select_car;
    public TextView tv_bx_type;
    public RelativeLayout rl_click_hide;
    public LinearLayout ll_hide_layout;
    public ImageView img_roate;
    public LinearLayout ll_reimburse_type1;
    public LinearLayout ll_reimburse_type2;
    public TextView tv_reimburse_type1;
    public TextView tv_reimburse_type2;
    public AppCompatEditText tv_money;
    public AppCompatEditText tv_average_money;
    public TextView tv_avarage_type;
    public TextView tv_car_num;
    public TextView tv_money_code;
    public TextView tv_start_time;
    public TextView tv_end_time;
    public TextView tv_reimburse_num;
    public TextView tv_num;
    public EditText et_content;
    public TextView tv_zone;
    public ImageView img_start_time;
    public ImageView img_end_time;
    public ImageView img_money_code;
    public ImageView img_bx_type;
    public ImageView img_car_num;
    public LinearLayout ll_end_time;
    public LinearLayout ll_start_time;
    public LinearLayout ll_money_code;
    public ImageView img_reimburse_type1;
    public ImageView img_reimburse_type2;
    public ItemCallback itemCallback;
    public ImageView img_delect_reimburse;
    public ImageView img_delect_money;
    public ImageView img_delect_average_money;
    public TextView tv_reimburse_pro;
    public AppCompatEditText et_reimburse_pro;
    public ImageView img_delect_reimburse_pro;

    /**
     * Hooks into the host screen. Every call site in this class checks itemCallback for null
     * first, so an item without a callback still works but reports nothing.
     */
    public interface ItemCallback {
        void refreshMoneyCal();

        void refreshApiData();

        void hideAllKeyBords();

        void delectItem();

        /**
         * Receives this item's index so the host knows which item asked for a car; the host sends
         * the chosen plate back through showSelectCarNo.
         */
        void returnDealCarIndex(int selectItemIndex);
    }

    /**
     * Handles of the popups currently open, kept so onKeyDownClosePop can find and dismiss
     * whichever one is showing.
     */
    public PopupWindow popAutoTypeSelect, popAutoTypeSelectMorePop;
    private PopupWindow popSelectMoneyType;
    public AutoTypeSelectPop autoTypeSelectPop;
    public AutoTypeSelectMorePop autoTypeSelectMorePop;
    private SelectReimburseMoneyTypePop selectReimburseMoneyTypePop;
    /**
     * Zero-based position of the item in the host list. It picks the numeral from nums for the
     * heading and prefixes every validation toast in judgeCanSubmit.
     */
    public int index = 0;
    /**
     * listMoneyType feeds the editable reserve-fund popup and is replaced through
     * refreshHasSelectMoneyTypeData. listMoneyTypeCanNotEdit comes from a detail constructor,
     * feeds the read-only popup, and decides in showHasSelectPreMoney whether the reserve-fund row
     * is clickable.
     */
    public List<AutoTypeSelectMorePop.TypeBean> listMoneyType = new ArrayList<>();
    private List<AutoTypeSelectMorePop.TypeBean> listMoneyTypeCanNotEdit = new ArrayList<>();
    public List<AutoTypeSelectPop.TypeBean> listBxType = new ArrayList<>();
    public List<AutoTypeSelectPop.TypeBean> listFtType = new ArrayList<>();
    public TimePickerView pvCustomTime;
    /**
     * Expanded state of the collapsible section. It is applied to the section and the arrow only
     * by the header click in initClick and by refreshBottomZone.
     */
    public boolean isOpen = false;
    /**
     * Set by whichever detail branch of showPageData runs first, so later calls do not refill the
     * fields from the bean.
     */
    public boolean hasShowDetailsData = false;
    /**
     * Taken from spDetailsBean only. When false, refreshShareTypeCanEdit locks the share-type row
     * even in editable mode.
     */
    public boolean shareEdit = true;
    public boolean needShowBottomZone = true;
    public boolean canEdit = false;
    /**
     * Consumed by showPageData: the default-filling branch clears it, so defaults are applied at
     * most once.
     */
    public boolean needShowDefaultData = false;
    /**
     * These flags decide which optional fields judgeCanSubmit requires: the reserve-fund number,
     * the share amount and the share car.
     */
    public boolean needShowPreMoneyLayout = false;
    public boolean needShowFtMoney = false;
    public boolean needShowFtCar = false;
    /**
     * Reserve-fund ids are passed to the editable popup and replaced by its result. They are
     * cleared when the chosen reimbursement type does not need the reserve-fund row.
     * reserveFundNoNames is only used as display text in showPageData.
     */
    public String reserveFundNos = "";
    public String reserveFundNoNames = "";
    public String reimbursementCategory = "";
    public String shareType = "";
    /**
     * Starts as null rather than "". It is returned by getLeftSelectId for any key that is not one
     * of the three type constants, which makes it the preselection for the cost-type popup.
     */
    public String costTypeId = null;
    public String bxTypeId = "";

    public final Activity context;
    protected GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.DataBean.ItemsBean spDetailsBean;
    protected GetReimburseDetailsApi.GetReimburseDetailsBean.DataBean.ItemsBean detailsBean;
    /**
     * Ten numerals used to build headings such as index 2 giving "第三个报销项目". Indexes of 10 or more
     * keep whatever heading the layout has, and in judgeCanSubmit they fall back to the digits,
     * e.g. index 12 gives "第12个报销项目的".
     */
    public String[] nums = new String[]{"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};


    public GroupItemReimuburseFix(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor casts the Context to Activity, so the view must be created with an
        // Activity context or construction throws ClassCastException.
        this.context = (Activity) context;
        initView();
    }

    public GroupItemReimuburseFix(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (Activity) context;
        initView();
    }

    /**
     * Detail constructor for a GetNotifySpDetailsApi item. All fields are assigned before
     * initView, because initView reads index and canEdit for the heading and the car arrow.
     */
    public GroupItemReimuburseFix(Context context, boolean open, int selectItemIndex,
                                  String reserveFundNos, String reserveFundNoNames,
                                  boolean canEdit,
                                  List<AutoTypeSelectMorePop.TypeBean> listMoneyType,
                                  GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.DataBean.ItemsBean itemsBean) {
        super(context);
        this.context = (Activity) context;
        isOpen = open;
        index = selectItemIndex;
        this.canEdit = canEdit;
        this.reserveFundNos = reserveFundNos;
        this.reserveFundNoNames = reserveFundNoNames;
        // The passed list goes to the read-only reserve-fund list, not to listMoneyType; the
        // editable list is supplied separately through refreshHasSelectMoneyTypeData.
        this.listMoneyTypeCanNotEdit = listMoneyType;
        spDetailsBean = itemsBean;
        initView();
    }

    /**
     * Constructor for a new, empty item. canEdit keeps its false default here, while the
     * default-filling branch of showPageData also requires canEdit to be true.
     */
    public GroupItemReimuburseFix(Context context, boolean open, int selectItemIndex, boolean needShowDefaultData) {
        super(context);
        this.context = (Activity) context;
        isOpen = open;
        index = selectItemIndex;
        this.needShowDefaultData = needShowDefaultData;
        initView();
    }

    /**
     * Detail constructor for a GetReimburseDetailsApi item. In showPageData this bean always
     * produces the read-only layout, whatever canEdit says.
     */
    public GroupItemReimuburseFix(Context context, boolean open, int selectItemIndex,
                                  String reserveFundNos, String reserveFundNoNames,
                                  boolean canEdit,
                                  List<AutoTypeSelectMorePop.TypeBean> listMoneyType,
                                  GetReimburseDetailsApi.GetReimburseDetailsBean.DataBean.ItemsBean itemsBean) {
        super(context);
        this.context = (Activity) context;
        isOpen = open;
        index = selectItemIndex;
        this.canEdit = canEdit;
        this.reserveFundNos = reserveFundNos;
        this.reserveFundNoNames = reserveFundNoNames;
        this.listMoneyTypeCanNotEdit = listMoneyType;
        detailsBean = itemsBean;
        initView();
    }

    /**
     * Inflates the item layout, binds every view field, and leaves all inputs disabled. Editing is
     * switched on only by showPageCanEditLayout. needShowBottomZone still has its default here, so
     * the bottom spacer starts visible until refreshBottomZone changes it.
     */
    public void initView() {
        // The layout is inflated with a null root, so it has no layout params of its own; the
        // addView call supplies full width and wrap-content height explicitly.
        View view = inflate(getContext(), R.layout.item_reimburse_fix, null);
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        img_roate = view.findViewById(R.id.img_roate);
        tv_zone = view.findViewById(R.id.tv_zone);
        tv_reimburse_pro = view.findViewById(R.id.tv_reimburse_pro);
        img_delect_reimburse = view.findViewById(R.id.img_delect_reimburse);
        rl_click_hide = view.findViewById(R.id.rl_click_hide);
        ll_hide_layout = view.findViewById(R.id.ll_hide_layout);
        tv_reimburse_num = view.findViewById(R.id.tv_reimburse_num);
        ll_start_time = view.findViewById(R.id.ll_start_time);
        tv_start_time = view.findViewById(R.id.tv_start_time);
        ll_end_time = view.findViewById(R.id.ll_end_time);
        tv_end_time = view.findViewById(R.id.tv_end_time);
        et_content = view.findViewById(R.id.et_content);
        tv_num = view.findViewById(R.id.tv_num);
        img_money_code = view.findViewById(R.id.img_money_code);
        img_start_time = view.findViewById(R.id.img_start_time);
        img_end_time = view.findViewById(R.id.img_end_time);
        img_bx_type = view.findViewById(R.id.img_bx_type);
        img_reimburse_type1 = view.findViewById(R.id.img_reimburse_type1);
        img_reimburse_type2 = view.findViewById(R.id.img_reimburse_type2);
        img_avarage_type = view.findViewById(R.id.img_avarage_type);
        ll_reimburse_type1 = view.findViewById(R.id.ll_reimburse_type1);
        tv_reimburse_type1 = view.findViewById(R.id.tv_reimburse_type1);
        ll_reimburse_type2 = view.findViewById(R.id.ll_reimburse_type2);
        tv_reimburse_type2 = view.findViewById(R.id.tv_reimburse_type2);
        ll_select_car = view.findViewById(R.id.ll_select_car);
        ll_ft_car_layout = view.findViewById(R.id.ll_ft_car_layout);
        img_car_num = view.findViewById(R.id.img_car_num);
        tv_car_num = view.findViewById(R.id.tv_car_num);
        tv_money = view.findViewById(R.id.tv_money);
        ll_avarage_type = view.findViewById(R.id.ll_avarage_type);
        tv_avarage_type = view.findViewById(R.id.tv_avarage_type);
        img_delect_money = view.findViewById(R.id.img_delect_money);
        ll_average_money = view.findViewById(R.id.ll_average_money);
        tv_average_money = view.findViewById(R.id.tv_average_money);
        img_delect_average_money = view.findViewById(R.id.img_delect_average_money);

        ll_money_code = view.findViewById(R.id.ll_money_code);
        tv_money_code = view.findViewById(R.id.tv_money_code);
        tv_bx_type = view.findViewById(R.id.tv_bx_type);
        ll_bx_type = view.findViewById(R.id.ll_bx_type);
        et_reimburse_pro = view.findViewById(R.id.et_reimburse_pro);
        // The field for this view is declared further down the class, next to
        // initCustomTimePicker, but it is bound here with the rest.
        ll_reimburse_layout = view.findViewById(R.id.ll_reimburse_layout);
        img_delect_reimburse_pro = view.findViewById(R.id.img_delect_reimburse_pro);

        tv_zone.setVisibility(needShowBottomZone ? View.VISIBLE : View.GONE);
        // Bounds guard on nums: with index 10 or more the heading text from the layout is left
        // unchanged.
        if (index < nums.length) {
            tv_reimburse_num.setText("第" + nums[index] + "个报销项目");
        }
        img_car_num.setVisibility(canEdit ? VISIBLE : GONE);
        // Remark, amount, share amount and project fields stay disabled until
        // showPageCanEditLayout enables them.
        et_content.setEnabled(false);
        tv_money.setEnabled(false);
        tv_average_money.setEnabled(false);

        et_reimburse_pro.setEnabled(false);

        img_money_code.setVisibility(VISIBLE);
        // Only the expand and collapse header is wired here. Row listeners come later, from
        // showPageCanEditLayout or showHasSelectPreMoney.
        initClick();
    }

    private void initClick() {
        rl_click_hide.setOnClickListener(v -> {
            // The keyboard is hidden through the host before the section collapses, so a focused
            // field inside it does not keep the keyboard open.
            nitifyCallBackHideKey();
            isOpen = !isOpen;
            img_roate.setRotation(isOpen ? 180 : 0);
            ll_hide_layout.setVisibility(isOpen ? VISIBLE : GONE);
        });
    }

    public void setItemCallback(ItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    /**
     * Fills the item from one source per call and stores the two option lists for later popups.
     * The default branch needs needShowDefaultData and canEdit. The first detail branch needs
     * hasSp and a non-null spDetailsBean. The second needs no hasSp and a non-null detailsBean.
     * Both detail branches run only while hasShowDetailsData is still false.
     */
    public void showPageData(boolean hasSp, List<AutoTypeSelectPop.TypeBean> listBxType, List<AutoTypeSelectPop.TypeBean> listFtType) {
        Log.e("测试: ", "hasSp=" + hasSp);
        Log.e("测试: ", "canEdit=" + canEdit);
        Log.e("测试: ", "needShowDefaultData=" + needShowDefaultData);
        Log.e("测试: ", "null != spDetailsBean=" + (null != spDetailsBean));
        Log.e("测试: ", "null != detailsBean=" + (null != detailsBean));
        // Reapplied because canEdit is a public field that may change after construction, when
        // initView first set this.
        img_car_num.setVisibility(canEdit ? VISIBLE : GONE);
        this.listBxType = listBxType;
        this.listFtType = listFtType;

        // New-item path. Category id "1" matches the second fixed option that getSelectData builds
        // for TYPE_BXLB. The loops do not break, so when several entries are defaultSelected the
        // last one wins: for example, entries at positions 0 and 2 both flagged leave position 2
        // selected.
        if (needShowDefaultData && canEdit) {
            needShowDefaultData = false;
            tv_reimburse_type1.setText("支出项");
            reimbursementCategory = "1";
            if (null != listBxType && listBxType.size() > 0) {
                for (int j = 0; j < listBxType.size(); j++) {
                    if (listBxType.get(j).defaultSelected) {
                        refreshBxType(listBxType.get(j).namesId, listBxType.get(j).name);
                        needShowPreMoneyLayout(listBxType.get(j).needShowPreMoneyLayout);
                    }
                }
            }
            if (null != listFtType && listFtType.size() > 0) {
                for (int j = 0; j < listFtType.size(); j++) {
                    if (listFtType.get(j).defaultSelected) {
                        refreshFtType(listFtType.get(j).namesId, listFtType.get(j).trueName);
                        needShowFtLayout(listFtType.get(j).needShowFtMoney, listFtType.get(j).needShowCarSelect);
                    }
                }
            }
            // Passing false skips refreshShareTypeCanEdit, so the share-type row keeps the
            // always-clickable listener set inside showPageCanEditLayout.
            showPageCanEditLayout(false);
            return;
        }

        if (hasSp && null != spDetailsBean && !hasShowDetailsData) {
            hasShowDetailsData = true;
            // Every value goes through AppUtils.showNullContentCanEdit with canEdit, so one call
            // covers both the editable and the read-only display of empty values.
            tv_money_code.setText(AppUtils.showNullContentCanEdit(reserveFundNoNames, canEdit));
            et_reimburse_pro.setText(AppUtils.showNullContentCanEdit(spDetailsBean.reimbursementProject, canEdit));
            // In read-only mode the project is shown in the plain TextView and the disabled
            // EditText is hidden.
            if (!canEdit) {
                et_reimburse_pro.setVisibility(GONE);
                tv_reimburse_pro.setVisibility(VISIBLE);
                tv_reimburse_pro.setText(AppUtils.showNullContentCanEdit(spDetailsBean.reimbursementProject, canEdit));
            }

            tv_start_time.setText(AppUtils.showNullContentCanEdit(spDetailsBean.costBeginDate, canEdit));
            tv_end_time.setText(AppUtils.showNullContentCanEdit(spDetailsBean.costEndDate, canEdit));
            tv_bx_type.setText(AppUtils.showNullContentCanEdit(spDetailsBean.configReimbursementSubTypeName, canEdit));
            tv_reimburse_type1.setText(AppUtils.showNullContentCanEdit(spDetailsBean.reimbursementCategoryDesc, canEdit));
            tv_reimburse_type2.setText(AppUtils.showNullContentCanEdit(spDetailsBean.costTypeName, canEdit));
            tv_money.setText(AppUtils.showNullContentCanEditMoney(spDetailsBean.reimbursementCost, canEdit));
            tv_avarage_type.setText(AppUtils.showNullContentCanEdit(spDetailsBean.shareTypeDesc, canEdit));
            // A non-zero share cost both shows the row and sets needShowFtMoney, so judgeCanSubmit
            // will require a valid share amount if the item is later edited.
            if (!AppUtils.isZero(spDetailsBean.shareCost)) {
                needShowFtMoney = true;
                ll_average_money.setVisibility(VISIBLE);
                tv_average_money.setText(AppUtils.showNullContentCanEditMoney(spDetailsBean.shareCost, canEdit));
            }
            if (!AppUtils.isEmpty(spDetailsBean.shareVehicle)) {
                needShowFtCar = true;
                ll_ft_car_layout.setVisibility(VISIBLE);
                tv_car_num.setText(AppUtils.showNullContentCanEdit(spDetailsBean.shareVehicle, canEdit));
            }

            et_content.setText(AppUtils.showNullContentCanEdit(spDetailsBean.remark, canEdit));
            // Sets the reserve-fund flag and the row visibility from the bean, so judgeCanSubmit
            // asks for a reserve-fund number only when the bean selected one.
            needShowPreMoneyLayout(spDetailsBean.selectReserveFund);

            // The ids are copied after the texts so that getLeftSelectId preselects the server
            // values in each popup and judgeCanSubmit sees them as already chosen.
            bxTypeId = spDetailsBean.configReimbursementTypeId;
            reimbursementCategory = spDetailsBean.reimbursementCategory;
            shareType = spDetailsBean.shareType;
            costTypeId = spDetailsBean.costTypeId;
            shareEdit = spDetailsBean.shareEdit;
            // The editable path ends by applying shareEdit through refreshShareTypeCanEdit. The
            // read-only path only decides whether the reserve-fund row opens the read-only list.
            if (canEdit) {
                showPageCanEditLayout(true);
            } else {
                showHasSelectPreMoney();
            }
        } else if (!hasSp && null != detailsBean && !hasShowDetailsData) {
            hasShowDetailsData = true;
            tv_money_code.setText(AppUtils.showNullContentCanEdit(reserveFundNoNames, canEdit));
            et_reimburse_pro.setVisibility(GONE);
            et_reimburse_pro.setText(AppUtils.showNullContentCanEdit(detailsBean.reimbursementProject, canEdit));

            tv_reimburse_pro.setVisibility(VISIBLE);
            tv_reimburse_pro.setText(AppUtils.showNullContentCanEdit(detailsBean.reimbursementProject, canEdit));

            tv_start_time.setText(AppUtils.showNullContentCanEdit(detailsBean.costBeginDate, canEdit));
            tv_end_time.setText(AppUtils.showNullContentCanEdit(detailsBean.costEndDate, canEdit));
            tv_bx_type.setText(AppUtils.showNullContentCanEdit(detailsBean.configReimbursementSubTypeName, canEdit));
            tv_reimburse_type1.setText(AppUtils.showNullContentCanEdit(detailsBean.reimbursementCategoryDesc, canEdit));
            tv_reimburse_type2.setText(AppUtils.showNullContentCanEdit(detailsBean.costTypeName, canEdit));
            tv_money.setText(AppUtils.showNullContentCanEditMoney(detailsBean.reimbursementCost, canEdit));
            tv_avarage_type.setText(AppUtils.showNullContentCanEdit(detailsBean.shareTypeDesc, canEdit));
            if (!AppUtils.isZero(detailsBean.shareCost)) {
                ll_average_money.setVisibility(VISIBLE);
                tv_average_money.setText(AppUtils.showNullContentCanEditMoney(detailsBean.shareCost, canEdit));
            }
            if (!AppUtils.isEmpty(detailsBean.shareVehicle)) {
                ll_ft_car_layout.setVisibility(VISIBLE);
                tv_car_num.setText(AppUtils.showNullContentCanEdit(detailsBean.shareVehicle, canEdit));
            }

            et_content.setText(AppUtils.showNullContentCanEdit(detailsBean.remark, canEdit));
            // Only the row visibility is set here; the needShowPreMoneyLayout flag keeps its
            // current value.
            ll_reimburse_layout.setVisibility(detailsBean.selectReserveFund ? VISIBLE : GONE);

            bxTypeId = detailsBean.configReimbursementTypeId;
            reimbursementCategory = detailsBean.reimbursementCategory;
            costTypeId = detailsBean.costTypeId;
            shareType = detailsBean.shareType;
            showHasSelectPreMoney();
        }
    }

    /**
     * Switches the item into editable mode. It removes the "无" placeholder from the dates and the
     * reserve-fund label so they count as empty, enables the inputs, shows the arrows and attaches
     * every row listener. With hasSp true it ends by applying the shareEdit lock.
     */
    public void showPageCanEditLayout(boolean hasSp) {
        String tex = tv_start_time.getText().toString().trim();
        tv_start_time.setText(tex.equals("无") ? "" : tex);
        tex = tv_end_time.getText().toString().trim();
        tv_end_time.setText(tex.equals("无") ? "" : tex);
        tex = tv_money_code.getText().toString().trim();
        tv_money_code.setText(tex.equals("无") ? "" : tex);
        // Deletion is only requested: the item calls delectItem and leaves the actual removal to
        // the host.
        img_delect_reimburse.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                nitifyCallBackHideKey();
                if (null != itemCallback) {
                    itemCallback.delectItem();
                }
            }
        });
        et_reimburse_pro.setEnabled(true);
        et_reimburse_pro.clearFocus();
        // The clear icon starts visible only when there is text; the watcher below keeps it in
        // sync afterwards.
        img_delect_reimburse_pro.setVisibility(et_reimburse_pro.getText().toString().length() > 0 ? VISIBLE : GONE);
        // The limit of 20 characters is applied by AppUtils; the watcher shows a toast when the
        // length reaches exactly 20.
        AppUtils.limitCharaterEdViewContent(context, et_reimburse_pro, 20);
        et_reimburse_pro.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_reimburse_pro.getText().toString();
                if (content.length() == 20) {
                    ToastUtil.show(context, "报销项目最多输入20个字");
                }
                img_delect_reimburse_pro.setVisibility(AppUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
            }
        });
        img_delect_reimburse_pro.setOnClickListener(v -> {
            et_reimburse_pro.setText("");
        });
        img_reimburse_type2.setVisibility(VISIBLE);
        ll_reimburse_type2.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Every popup row first asks the host to refresh its data through refreshApiData
                // and to hide the keyboard, before it opens its popup.
                savePopSelectData();
                nitifyCallBackHideKey();
                selectReimburseMoneyTypePop = new SelectReimburseMoneyTypePop(getContext());
                // getLeftSelectId("") matches none of the type keys and returns costTypeId. The
                // popup returns the label, the new cost type id and its share-type ids;
                // refreshShareType may then fix or unlock the share type.
                popSelectMoneyType = selectReimburseMoneyTypePop.showPop(getLeftSelectId(""), (str1, str2, shareTypeIds) -> {
                    costTypeId = str2;
                    tv_reimburse_type2.setText(str1);
                    refreshShareType(shareTypeIds);
                });

            }
        });

        img_reimburse_type1.setVisibility(VISIBLE);
        ll_reimburse_type1.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                savePopSelectData();
                nitifyCallBackHideKey();
                showAutoTypePop(TYPE_BXLB, "报销类别");
            }
        });
        img_bx_type.setVisibility(VISIBLE);
        ll_bx_type.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                savePopSelectData();
                nitifyCallBackHideKey();
                showAutoTypePop(BX_TYPE, "报销方式");
            }
        });
        ll_money_code.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                savePopSelectData();
                nitifyCallBackHideKey();
                // true selects the editable popup, which writes its result back into
                // reserveFundNos.
                showAutoTypeMorePop(MONEY_TYPE, "备用金",true);
            }
        });


        img_start_time.setVisibility(VISIBLE);
        ll_start_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                nitifyCallBackHideKey();
                // true targets the start date and false the end date; the picker itself checks the
                // choice against the other date.
                initCustomTimePicker(true);
            }
        });
        img_end_time.setVisibility(VISIBLE);
        ll_end_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                nitifyCallBackHideKey();
                initCustomTimePicker(false);
            }
        });
        tv_money.setEnabled(true);
        tv_money.clearFocus();
        img_delect_money.setVisibility(AppUtils.isEmpty(tv_money.getText().toString().trim()) ? View.GONE : View.VISIBLE);
        // beforeTextChanged stores the text before each edit as leftTex.
        // AppUtils.dealZtLongMoneyHasError receives the new text, the field, that earlier text, a
        // cap of 999999 and two toasts, which name 999999.99 and two decimals as the limits.
        tv_money.addTextChangedListener(new TextWatcher() {
            public String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppUtils.dealZtLongMoneyHasError(context, s.toString(), tv_money, leftTex,
                        "报销费用最多输入" + 999999 + ".99",
                        "报销费用最多输入2位小数",
                        999999);

                img_delect_money.setVisibility(AppUtils.isEmpty(tv_money.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each change so the host can recompute totals across all items.
                if (null != itemCallback) {
                    itemCallback.refreshMoneyCal();
                }
            }
        });
        img_delect_money.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                tv_money.setText("");
            }
        });
        img_avarage_type.setVisibility(VISIBLE);
        // Share-type selection is opened unconditionally here; when called with hasSp,
        // refreshShareTypeCanEdit may replace this listener later.
        ll_avarage_type.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                savePopSelectData();
                nitifyCallBackHideKey();
                showAutoTypePop(TYPE_FTFS, "分摊方式");
            }
        });
        tv_average_money.setEnabled(true);
        tv_average_money.clearFocus();
        img_delect_average_money.setVisibility(AppUtils.isEmpty(tv_average_money.getText().toString().trim()) ? View.GONE : View.VISIBLE);
        tv_average_money.addTextChangedListener(new TextWatcher() {
            public String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppUtils.dealZtLongMoneyHasError(context, s.toString(), tv_average_money, leftTex,
                        "分摊金额最多输入" + 999999 + ".99",
                        "分摊金额最多输入2位小数",
                        999999);
                img_delect_average_money.setVisibility(AppUtils.isEmpty(tv_average_money.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks the share amount against the reimbursement amount after every edit.
                // Example: total "100", the field goes from "15" to "150". 150 > 100, and leftTex
                // "15" ≤ 100, so the field is reset to "15" with the cursor at the end. That reset
                // fires the watcher again, and "15" passes, so the loop stops.
                judgeInputMaxMoney(tv_money.getText().toString().trim(), tv_average_money.getText().toString().trim(), leftTex, tv_average_money, true);
            }
        });
        img_delect_average_money.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                tv_average_money.setText("");
            }
        });
        // Car choice is delegated to the host with this item's index; the result comes back
        // through showSelectCarNo.
        ll_select_car.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (null != itemCallback) {
                    itemCallback.returnDealCarIndex(index);
                }
            }
        });
        et_content.setEnabled(true);
        et_content.clearFocus();
        tv_num.setVisibility(VISIBLE);
        // The counter starts from the trimmed remark length, e.g. "abc" gives "3/100", and then
        // follows the watcher below.
        tv_num.setText(AppUtils.isEmpty(et_content.getText().toString().trim()) ? "0/100" : et_content.getText().toString().trim().length() + "/100");
        AppUtils.limitCharaterEdViewContent(context, et_content, 100);
        et_content.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_content.getText().toString();
                tv_num.setText(content.length() + "/100");
                if (content.length() == 100) {
                    ToastUtil.show(context, "备注最多输入100个字");
                }
            }
        });

        // Grows the remark box to 105 dp, converted to pixels for this screen.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) et_content.getLayoutParams();
        if (layoutParams instanceof MarginLayoutParams) {
            layoutParams.height = DensityUtils.dip2px(context, 105);
            et_content.setLayoutParams(layoutParams);
        }
        // Must come after the listener on ll_avarage_type above, because refreshShareTypeCanEdit
        // may overwrite it with a no-op.
        if (hasSp) {
            refreshShareTypeCanEdit();
        }
    }

    /**
     * Read-only handling of the reserve-fund row. With a non-empty list the row opens the
     * read-only popup. A null or empty list shows "无" and hides the arrow.
     */
    public void showHasSelectPreMoney() {
        if (null != listMoneyTypeCanNotEdit && listMoneyTypeCanNotEdit.size() > 0) {
            ll_money_code.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    nitifyCallBackHideKey();
                    showAutoTypeMorePop(MONEY_TYPE, "备用金",false);
                }
            });
        } else {
            tv_money_code.setText("无");
            img_money_code.setVisibility(GONE);
        }
    }

    /**
     * Host reply to returnDealCarIndex. The null check allows calls at any time, since initView
     * binds the view inside the constructor.
     */
    public void showSelectCarNo(String carNo) {
        if (null != tv_car_num) {
            tv_car_num.setText(carNo);
        }
    }

    /**
     * Applies shareEdit from spDetailsBean. When it is false, the arrow is hidden and the listener
     * is replaced with an empty lambda, which makes the row inert.
     */
    private void refreshShareTypeCanEdit() {
        if (shareEdit) {
            img_avarage_type.setVisibility(VISIBLE);
            ll_avarage_type.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    nitifyCallBackHideKey();
                    showAutoTypePop(TYPE_FTFS, "分摊方式");
                }
            });
        } else {
            img_avarage_type.setVisibility(GONE);
            ll_avarage_type.setOnClickListener(v -> {
            });
        }
    }

    /**
     * Shows or hides the share-amount and share-car rows and stores the matching flags for
     * judgeCanSubmit. Hiding a row clears its value so that no stale input remains. Showing the
     * amount row while it is empty copies the reimbursement amount: total "200" fills the share
     * amount with "200", which the share watcher accepts because 200 is not greater than 200.
     */
    public void needShowFtLayout(boolean needShowMoney, boolean needShowCar) {
        needShowFtMoney = needShowMoney;
        if (null != ll_average_money) {
            ll_average_money.setVisibility(needShowFtMoney ? VISIBLE : View.GONE);
            if (!needShowFtMoney) {
                tv_average_money.setText("");
            } else {
                if (needShowFtMoney && !AppUtils.isEmpty(tv_money.getText().toString().trim()) && AppUtils.isEmpty(tv_average_money.getText().toString().trim())) {
                    tv_average_money.setText(tv_money.getText().toString().trim());
                }

            }
        }

        needShowFtCar = needShowCar;
        if (null != ll_ft_car_layout) {
            ll_ft_car_layout.setVisibility(needShowFtCar ? VISIBLE : View.GONE);
            if (!needShowFtCar) {
                tv_car_num.setText("");
            }
        }
    }

    /**
     * Container of the reserve-fund row. Its visibility follows needShowPreMoneyLayout, or
     * selectReserveFund for the read-only details bean.
     */
    public LinearLayout ll_reimburse_layout;

    /**
     * Builds a new year-month-day picker on every call, starting at today. On confirm,
     * AppUtils.judgeIsOuterTimeYMD gets the side, both current dates, the choice and the
     * LIMIT_LEFT_YEAR_ONE__REIMBURSE constant. When it returns true the choice is dropped and the
     * picker stays open; otherwise the date is written and the picker closes.
     */
    public void initCustomTimePicker(final boolean isStarTime) {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        // 时间选择器 ，自定义布局
        pvCustomTime = new TimePickerBuilder(context, (date, v) -> {
            String selectData = AppUtils.getTimeSelectDayYmd(date);
            String startData = tv_start_time.getText().toString().trim();
            String endDate = tv_end_time.getText().toString().trim();
            if (AppUtils.judgeIsOuterTimeYMD(context, isStarTime, startData, endDate, selectData, AppUtils.LIMIT_LEFT_YEAR_ONE__REIMBURSE))
                return;
            (isStarTime ? tv_start_time : tv_end_time).setText(selectData);
            pvCustomTime.dismiss();
        }).setBgColor(Color.WHITE)
                .setDate(selectedDate)
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    // The spacer inside the picker is shown only when the system navigation bar
                    // height is above zero.
                    TextView view = v.findViewById(R.id.tv_zone);
                    if (null != view) {
                        view.setVisibility(AppUtils.getSysTemNaviHeight(context) > 0 ? View.VISIBLE : View.GONE);
                    }

                    TextView ivCancel = v.findViewById(R.id.tv_finish);
                    TextView tvCancel = v.findViewById(R.id.tv_cancel);

                    // The finish button calls returnData, which hands the selected date to the
                    // listener given to TimePickerBuilder; cancel only dismisses the picker.
                    ivCancel.setOnClickListener(v1 -> pvCustomTime.returnData());
                    tvCancel.setOnClickListener(v12 -> pvCustomTime.dismiss());
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2.0f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .setTextColorCenter(Color.parseColor("#00C483"))
                .isCenterLabel(false)
                .setDividerColor(0xFF00C483)
                .build();
        pvCustomTime.show();
    }

    /**
     * The editable branch passes the current reserveFundNos and listMoneyType and writes the
     * result back only for MONEY_TYPE, the only key its caller uses. The read-only branch shows
     * listMoneyTypeCanNotEdit with no result callback.
     */
    private void showAutoTypeMorePop(String type, String title,boolean isCanEdit) {
        autoTypeSelectMorePop = new AutoTypeSelectMorePop(context);

        if (isCanEdit) {
            popAutoTypeSelectMorePop = autoTypeSelectMorePop.showCanEditPop(reserveFundNos, listMoneyType, title, (moneyCodes, moneyCodesContent) -> {
                if (type.equals(MONEY_TYPE)) {
                    reserveFundNos = moneyCodes;
                    tv_money_code.setText(moneyCodesContent);
                }
            });
        } else {
            popAutoTypeSelectMorePop = autoTypeSelectMorePop.showCanNotEditPop(listMoneyTypeCanNotEdit, title);
        }
    }

    /**
     * The first argument is true only for the share-type popup. The popup gets the current id from
     * getLeftSelectId and its options from getSelectData, and the result is stored in the id field
     * that matches the key.
     */
    public void showAutoTypePop(String type, String title) {
        autoTypeSelectPop = new AutoTypeSelectPop(context);
        popAutoTypeSelect = autoTypeSelectPop.showPop(type.equals(TYPE_FTFS), getLeftSelectId(type), getSelectData(type), title, df -> {
            if (type.equals(BX_TYPE)) {
                bxTypeId = df.namesId;
                tv_bx_type.setText(df.name);
                // Finds the chosen reimbursement type in listBxType to decide whether a
                // reserve-fund number is needed. Choosing a type that does not need one also
                // clears any fund already picked. The first match returns; if nothing matches, the
                // flag keeps its previous value.
                for (int j = 0; j < listBxType.size(); j++) {
                    if (bxTypeId.equals(listBxType.get(j).namesId)) {
                        needShowPreMoneyLayout = listBxType.get(j).needShowPreMoneyLayout;
                        ll_reimburse_layout.setVisibility(needShowPreMoneyLayout ? VISIBLE : View.GONE);
                        if (!needShowPreMoneyLayout) {
                            reserveFundNos = "";
                            tv_money_code.setText("");
                        }
                        return;
                    }
                }
            } else if (type.equals(TYPE_BXLB)) {
                // The id is "0" or "1", from the two fixed options built in getSelectData.
                reimbursementCategory = df.namesId;
                tv_reimburse_type1.setText(df.name);
            } else if (type.equals(TYPE_FTFS)) {
                shareType = df.namesId;

                tv_avarage_type.setText(df.name);
                // There is no break, so every entry whose id matches calls needShowFtLayout, and
                // the last match decides the rows.
                for (int j = 0; j < listFtType.size(); j++) {
                    if (shareType.equals(listFtType.get(j).namesId)) {
                        needShowFtLayout(listFtType.get(j).needShowFtMoney, listFtType.get(j).needShowCarSelect);
                    }
                }
            }
        });
    }


    /**
     * Maps a popup key to the id currently selected for it. "" and any other unknown key map to
     * costTypeId.
     */
    public String getLeftSelectId(String type) {
        if (type.equals(BX_TYPE)) {
            return bxTypeId;
        } else if (type.equals(TYPE_BXLB)) {
            return reimbursementCategory;
        } else if (type.equals(TYPE_FTFS)) {
            return shareType;
        } else {
            return costTypeId;
        }
    }

    /**
     * For BX_TYPE and TYPE_FTFS it returns the stored list object itself. For TYPE_BXLB it builds
     * two fixed options with ids "0" and "1". Any other key gets an empty list.
     */
    public List<AutoTypeSelectPop.TypeBean> getSelectData(String type) {
        List<AutoTypeSelectPop.TypeBean> listBean = new ArrayList<>();
        if (type.equals(BX_TYPE)) {
            return listBxType;
        }

        if (type.equals(TYPE_BXLB)) {
            listBean.add(new AutoTypeSelectPop.TypeBean("收入项", "0"));
            listBean.add(new AutoTypeSelectPop.TypeBean("支出项", "1"));
        }
        if (type.equals(TYPE_FTFS)) {
            return listFtType;
        }
        return listBean;
    }


    /**
     * Applies the share-type ids returned with a cost type. An empty value or the literal "null"
     * unlocks the share type, clears the amount and car, and reapplies the defaultSelected entry.
     * Otherwise the row is locked and set to the first entry whose namesId equals the value: for
     * value "2", the entry with id "2" supplies shareType and its trueName label.
     */
    private void refreshShareType(String str) {
        if (AppUtils.isEmpty(str) || str.equals("null")) {
            img_avarage_type.setVisibility(VISIBLE);
            ll_avarage_type.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    nitifyCallBackHideKey();
                    showAutoTypePop(TYPE_FTFS, "分摊方式");
                }
            });
            shareType = "";
            tv_avarage_type.setText("");
            tv_average_money.setText("");
            tv_average_money.clearFocus();
            ll_average_money.setVisibility(View.GONE);
            tv_car_num.setText("");
            ll_ft_car_layout.setVisibility(View.GONE);
            if (null != listFtType && listFtType.size() > 0) {
                for (int j = 0; j < listFtType.size(); j++) {
                    if (listFtType.get(j).defaultSelected) {
                        refreshFtType(listFtType.get(j).namesId, listFtType.get(j).trueName);
                        needShowFtLayout(listFtType.get(j).needShowFtMoney, listFtType.get(j).needShowCarSelect);
                    }
                }
            }
            return;
        }
        // The row is locked before the lookup. If no entry matches, it stays locked with the
        // previous shareType and label.
        img_avarage_type.setVisibility(GONE);
        ll_avarage_type.setOnClickListener(v -> {
        });

        if (null != listFtType) {
            for (int j = 0; j < listFtType.size(); j++) {
                if (listFtType.get(j).namesId.equals(str)) {
                    shareType = str;
                    tv_avarage_type.setText(listFtType.get(j).trueName);
                    needShowFtLayout(listFtType.get(j).needShowFtMoney, listFtType.get(j).needShowCarSelect);
                    return;
                }
            }
        }
    }

    //判断一行的数据，是否都填写了
    public boolean judgeCanSubmit() {
        // Runs the checks in a fixed order and stops at the first failure with a toast: cost type,
        // category, reimbursement type, reserve fund if needed, both dates, amount, share type,
        // share amount and car if needed, and remark.
        String order = "第" + ((index < nums.length) ? nums[index] : (index + "")) + "个报销项目的";
        if (AppUtils.isEmpty(costTypeId)) {
            ToastUtil.show(context, "请选择" + order + "费用类型");
            return false;
        }

        if (AppUtils.isEmpty(reimbursementCategory)) {
            ToastUtil.show(context, "请选择" + order + "报销类别");
            return false;
        }
        if (AppUtils.isEmpty(bxTypeId)) {
            ToastUtil.show(context, "请选择" + order + "报销方式");
            return false;
        }

        if (needShowPreMoneyLayout && AppUtils.isEmpty(reserveFundNos)) {
            ToastUtil.show(context, "请选择" + order + "备用金编号");
            return false;
        }

        // Only the text is checked, so the "无" placeholder would count as filled;
        // showPageCanEditLayout and showNullText remove it in editable mode.
        if (AppUtils.isEmpty(tv_start_time.getText().toString())) {
            ToastUtil.show(context, "请选择" + order + "费用开始日期");
            return false;
        }

        if (AppUtils.isEmpty(tv_end_time.getText().toString())) {
            ToastUtil.show(context, "请选择" + order + "费用结束日期");
            return false;
        }
        String money = tv_money.getText().toString().trim();
        if (AppUtils.isEmpty(money)) {
            ToastUtil.show(context, "请输入" + order + "报销费用");
            return false;
        }
        // Zero is rejected by literal match: "0", "0.0", "0.00" and any value with a trailing dot
        // such as "12." fail, while "0.01" passes.
        if (money.equals("0") || money.equals("0.0") || money.equals("0.00") || money.endsWith(".")) {
            ToastUtil.show(context, "请输入" + order + "正确的报销费用");
            return false;
        }
        if (AppUtils.isEmpty(shareType)) {
            ToastUtil.show(context, "请选择" + order + "分摊方式");
            return false;
        }

        if (needShowFtMoney) {
            String avarageMoney = tv_average_money.getText().toString().trim();
            if (AppUtils.isEmpty(avarageMoney)) {
                ToastUtil.show(context, "请输入" + order + "分摊金额");
                return false;
            }
            if (avarageMoney.equals("0") || avarageMoney.equals("0.0") || avarageMoney.equals("0.00") || avarageMoney.endsWith(".")) {
                ToastUtil.show(context, "请输入" + order + "正确的分摊金额");
                return false;
            }
            // Called without earlier text and without a toast. Besides returning true when the
            // share exceeds the total, it empties the share field, because a null leftMoney takes
            // the clearing path.
            if (judgeInputMaxMoney(tv_money.getText().toString().trim(), tv_average_money.getText().toString().trim(), null, tv_average_money, false)) {
                ToastUtil.show(context, order + "分摊金额应小于报销费用");
                return false;
            }
        }

        if (needShowFtCar && AppUtils.isEmpty(tv_car_num.getText().toString().trim())) {
            ToastUtil.show(context, "请选择" + order + "分摊车辆");
            return false;
        }

        if (AppUtils.isEmpty(et_content.getText().toString().trim())) {
            ToastUtil.show(context, "请填写" + order + "备注");
            return false;
        }
        return true;
    }

    /**
     * Gives the host a number-ready string: "12.5" is returned as is, while "" or "12." become
     * "0".
     */
    public String getInputMoney() {
        String money = tv_money.getText().toString().trim();
        if (!AppUtils.isEmpty(money) && !money.endsWith(".")) {
            return money;
        } else {
            return "0";
        }
    }

    //先关闭pop的窗体
    public boolean onKeyDownClosePop() {
        // Dismisses the first popup found showing, in this order, and drops its references. It
        // returns true so the caller can consume the back key, and false when no popup is showing.
        if (null != autoTypeSelectPop && null != popAutoTypeSelect && popAutoTypeSelect.isShowing()) {
            autoTypeSelectPop.dismissPop();
            popAutoTypeSelect = null;
            autoTypeSelectPop = null;
            return true;
        } else if (null != autoTypeSelectMorePop && null != popAutoTypeSelectMorePop && popAutoTypeSelectMorePop.isShowing()) {
            autoTypeSelectMorePop.dismissPop();
            popAutoTypeSelectMorePop = null;
            autoTypeSelectMorePop = null;
            return true;
        } else if (null != selectReimburseMoneyTypePop && null != popSelectMoneyType && popSelectMoneyType.isShowing()) {
            selectReimburseMoneyTypePop.dismissPop();
            popSelectMoneyType = null;
            selectReimburseMoneyTypePop = null;
            return true;
        }
        return false;
    }

    /**
     * Hides the keyboard for the amount, share amount and project fields; any exception from
     * AppUtils is swallowed.
     */
    public void autoViewInnerHideKeyBroad() {
        try {
            AppUtils.hideKeyboard(tv_money);
            AppUtils.hideKeyboard(tv_average_money);
            AppUtils.hideKeyboard(et_reimburse_pro);
        } catch (Exception e) {
        }
    }

    /**
     * The flag is stored even before the views are bound; the row visibility is set only once
     * ll_reimburse_layout exists.
     */
    public void needShowPreMoneyLayout(boolean needShowPreMoneyLayout) {
        this.needShowPreMoneyLayout = needShowPreMoneyLayout;
        if (null != ll_reimburse_layout) {
            ll_reimburse_layout.setVisibility(needShowPreMoneyLayout ? VISIBLE : View.GONE);
        }
    }

    /**
     * Called by the host after the list changes. It renumbers the heading and reapplies the stored
     * open state to the section and the arrow.
     */
    public void refreshBottomZone(boolean needShowBottomZone, int index) {
        this.index = index;
        this.needShowBottomZone = needShowBottomZone;
        if (null != this.tv_zone) {
            this.tv_zone.setVisibility(needShowBottomZone ? VISIBLE : GONE);
        }

        if (null != ll_hide_layout) {
            ll_hide_layout.setVisibility(isOpen ? VISIBLE : View.GONE);
        }
        if (null != img_roate) {
            img_roate.setRotation(isOpen ? 180 : 0);
        }
        if (index < nums.length) {
            tv_reimburse_num.setText("第" + nums[index] + "个报销项目");
        }
    }

    /**
     * A non-empty id sets both the id and the label; an empty id clears both.
     */
    public void refreshBxType(String str, String name) {
        if (null == tv_bx_type) return;
        if (!AppUtils.isEmpty(str)) {
            bxTypeId = str;
            tv_bx_type.setText(name);
        } else {
            bxTypeId = "";
            tv_bx_type.setText("");
        }
    }

    /**
     * Only forwards to refreshApiData on the host; nothing is saved here.
     */
    public void savePopSelectData() {
        if (null != itemCallback) {
            itemCallback.refreshApiData();
        }
    }

    public void nitifyCallBackHideKey() {
        if (null != itemCallback) {
            itemCallback.hideAllKeyBords();
        }
    }

    //跟展示的地方有关，是不空，就不赋值，为空就赋值 &   设置字体颜色
    public void showNullText(boolean needShowTex, boolean scrollToBottom) {
        // Fills empty start date, end date and reimbursement type with "无" when needShowTex is
        // true, and with "" otherwise. The remark is filled only when scrollToBottom is true. The
        // reimbursement type turns grey #999999 when it shows "无" and black otherwise.
        String tex = needShowTex ? "无" : "";
        tv_start_time.setText(AppUtils.isEmpty(tv_start_time.getText().toString().trim()) ? tex : tv_start_time.getText().toString().trim());
        tv_end_time.setText(AppUtils.isEmpty(tv_end_time.getText().toString().trim()) ? tex : tv_end_time.getText().toString().trim());
        tv_bx_type.setText(AppUtils.isEmpty(tv_bx_type.getText().toString().trim()) ? tex : tv_bx_type.getText().toString().trim());
        tv_bx_type.setTextColor(Color.parseColor(tv_bx_type.getText().toString().trim().equals("无") ? "#999999" : "#000000"));
        if (scrollToBottom) {
            et_content.setText(!AppUtils.isEmpty(et_content.getText().toString().trim()) ? et_content.getText().toString().trim() : tex);
        }

        //显示无的时候，编辑的时候，需要清空这些内容
        {
            // In editable mode the placeholders in the dates and the car are removed again.
            // Example: an empty start date becomes "无" and then "" again, while the reimbursement
            // type keeps its grey "无".
            if (canEdit) {
                if (tv_start_time.getText().toString().equals("无")) {
                    tv_start_time.setText("");
                }
                if (tv_end_time.getText().toString().equals("无")) {
                    tv_end_time.setText("");
                }

                if (tv_car_num.getText().toString().equals("无")) {
                    tv_car_num.setText("");
                }
            }

        }
    }

    /**
     * Replaces the list used by the editable reserve-fund popup; the current reserveFundNos is
     * left unchanged.
     */
    public void refreshHasSelectMoneyTypeData(List<AutoTypeSelectMorePop.TypeBean> listMoneyTyp) {
        this.listMoneyType = listMoneyTyp;
    }

    /**
     * Only shows or hides the delete icon; its click listener is attached in
     * showPageCanEditLayout.
     */
    public void contronlCanDelect(boolean canDltet) {
        this.img_delect_reimburse.setVisibility(canDltet ? VISIBLE : GONE);
    }

    /**
     * Keeps the reimbursement type after the host's list changes by matching the displayed name. A
     * name found in the new list adopts that entry's id. No match, or a null or empty list, clears
     * both the id and the label.
     */
    public void clearHasDelectBxType(List<AutoTypeSelectPop.TypeBean> listBxType) {
        this.listBxType = listBxType;
        if (null == listBxType || listBxType.size() == 0) {
            bxTypeId = "";
            tv_bx_type.setText("");
        } else {
            boolean hasSame = false;
            for (int j = 0; j < listBxType.size(); j++) {
                // this.listBxType is the same list as the parameter after the assignment above.
                if (this.listBxType.get(j).name.equals(tv_bx_type.getText().toString().trim())) {
                    bxTypeId = this.listBxType.get(j).namesId;
                    hasSame = true;
                    break;
                }
            }
            if (!hasSame) {
                refreshBxType("", "");
            }
        }
    }

    /**
     * Only the stored list is replaced; shareType and its label are left as they are.
     */
    public void clearHasDelectFtType(List<AutoTypeSelectPop.TypeBean> listFtType) {
        this.listFtType = listFtType;
    }

    /**
     * Same rule as refreshBxType, applied to the share type and its label.
     */
    public void refreshFtType(String str, String name) {
        if (null == tv_avarage_type) return;
        if (!AppUtils.isEmpty(str)) {
            shareType = str;
            tv_avarage_type.setText(name);
        } else {
            shareType = "";
            tv_avarage_type.setText("");
        }
    }

    //分摊金额不能大于总费用
    private boolean judgeInputMaxMoney(String totalReimburseMoney, String avarageMoney, String leftMoney, EditText editText, boolean hasTip) {
        try {
            Log.e("judgeInputMaxMoney: ", "reimburseMoney=" + totalReimburseMoney);
            Log.e("judgeInputMaxMoney: ", "shareMoney=" + avarageMoney);
            Log.e("judgeInputMaxMoney: ", "leftTex=" + leftMoney);
            // Skips the comparison while either amount is empty or still ends with ".", so partial
            // input such as "50." is never parsed.
            if (!totalReimburseMoney.endsWith(".") && !avarageMoney.endsWith(".") && !AppUtils.isEmpty(totalReimburseMoney) && !AppUtils.isEmpty(avarageMoney)) {
                Double totalMoney = Double.parseDouble(totalReimburseMoney);
                Double avarage = Double.parseDouble(avarageMoney);
                if (avarage > totalMoney) {
                    if (!AppUtils.isEmpty(leftMoney)) {
                        Double beforeMoney = 0d;
                        if (!leftMoney.endsWith(".")) {
                            beforeMoney = Double.parseDouble(leftMoney);
                        }

                        if (beforeMoney > totalMoney) {
                            editText.setText("");
                            editText.setSelection(0);
                        } else {
                            editText.setText(leftMoney);
                            editText.setSelection(leftMoney.length());
                        }

                    } else {
                        editText.setText("");
                        editText.setSelection(0);
                    }
                    if (hasTip) {
                        ToastUtil.show(context, "分摊金额应小于报销费用");
                    }
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }
}
