/*
 * Builds one expandable expense-claim entry of a form by inflating R.layout.item_reimburse and
 * wiring its pickers, amount fields and text inputs. Choices made in popups (cost type, claim
 * category, claim method, apportion method, reserve-fund numbers and dates) are kept as ids in
 * fields such as costTypeId, bxTypeId and shareType, while the matching names go into TextViews.
 * The type-key constants route one shared popup callback to the right field. The host supplies
 * option lists through the clearHasDelect and refreshHasSelect methods and receives events through
 * ItemCallback. Before submitting, the host calls judgeCanSubmit, and clearData resets the entry
 * so that default data is requested again on the next notifyPageRefresh.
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

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.ui.function.gpsmodel.bean.CarGpsItemBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.MyTextWatcher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Each instance is one numbered claim entry. Every constructor casts the context to Activity, so a
 * non-Activity context throws ClassCastException.
 */
public class GroupItemReimuburse extends LinearLayout {
    /**
     * These keys choose which stored id and which options a popup gets from getLeftSelectId and
     * getSelectData, and which field its callback writes. Any other key, such as the empty string
     * the cost-type picker passes, falls through to costTypeId.
     */
    public static final String BX_TYPE = "bx_type";
    public static final String MONEY_TYPE = "money_type";
    public static final String TYPE_BXLB = "type_bxlb";
    public static final String TYPE_FTFS = "type_ftfs";


    public ImageView img_roate;//箭头
    public TextView tv_zone;
    public ImageView img_delect_reimburse;//删除
    public LinearLayout ll_hide_layout;//隐藏
    public RelativeLayout rl_click_hide;//展开收起
    public TextView tv_reimburse_num;//报销项目
    public LinearLayout ll_start_time;//选择费用开始时间
    public TextView tv_start_time;//开始时间
    public LinearLayout ll_end_time;//选择结束时间
    public TextView tv_end_time;//结束时间
    public EditText et_content;//备注信息
    public TextView tv_car_num;//车牌号
    public LinearLayout ll_select_car;//选择车辆
    public LinearLayout ll_ft_car_layout;//备注上面车辆显示
    public TextView tv_num;//备注数量
    public ImageView img_avarage_type;//分摊方式箭头
    public LinearLayout ll_reimburse_type1;//报销类别1
    public TextView tv_reimburse_type1;//报销类别1名称
    public LinearLayout ll_reimburse_type2;//报销类别2（费用类型）
    public TextView tv_reimburse_type2;//报销类别2名称
    public AppCompatEditText tv_money;//输入金额
    public LinearLayout ll_avarage_type;//分摊方式
    public TextView tv_avarage_type;//分摊方式名称
    public ImageView img_delect_money;//删除
    public LinearLayout ll_average_money;//分摊金额布局
    public AppCompatEditText tv_average_money;//分摊金额
    public ImageView img_delect_average_money;//删除金额
    public LinearLayout ll_money_code;//备用金编号
    public TextView tv_money_code;//备用金编号名称
    public TextView tv_bx_type;//报销方式名称
    public LinearLayout ll_bx_type;//报销方式
    public AppCompatEditText et_reimburse_pro;
    public ImageView img_delect_reimburse_pro;
    public PopupWindow popAutoTypeSelect;
    private PopupWindow popSelectMoneyType;
    public LinearLayout ll_reimburse_layout;//前面显示布局

    public final Activity context;
    /**
     * Zero-based position. It picks the numeral title from nums and is sent back through
     * returnDealCarIndex and showDefaultData.
     */
    public int index = 0;//序号索引
    /**
     * Expanded state. The header tap toggles it, and refreshBottomZone reapplies it to the detail
     * section and the arrow.
     */
    public boolean isOpen = false;
    public boolean needShowBottomZone = true;
    /**
     * When true, the next notifyPageRefresh asks the host for default data once and then clears
     * the flag. clearData sets it again.
     */
    public boolean needShowDefaultData = false;
    /**
     * These flags mirror the visibility of the reserve-fund and apportion sections. They decide
     * whether judgeCanSubmit requires a fund number, a share amount or a car.
     */
    public boolean needShowPreMoneyLayout = false;
    public boolean needShowFtMoney = false;//分摊布局
    public boolean needShowFtCar = false;//ft车辆显示

    /**
     * Comma-separated ids of the chosen reserve funds, as returned by AutoTypeSelectMorePop or
     * rebuilt by refreshHasSelectMoneyTypeData.
     */
    public String reserveFundNos = "";//备用金编号
    /**
     * Starts as "1" to match the 支出项 label set in initView and clearData.
     */
    public String reimbursementCategory = "1";//报销类别（0-收入项；1-支出项）
    public String shareType = "";//分摊方式
    /**
     * Null until a cost type is picked, and clearData sets it to the empty string.
     */
    public String costTypeId = null;//费用类别id
    /**
     * Ten labels, so positions 0 to 9 get a numeral title. From position 10 on, initView and
     * refreshBottomZone leave the title unchanged.
     */
    public String[] nums = new String[]{"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    public AutoTypeSelectPop autoTypeSelectPop;
    public AutoTypeSelectMorePop autoTypeSelectMorePop;
    private SelectReimburseMoneyTypePop selectReimburseMoneyTypePop;

    /**
     * Option lists supplied by the host. getSelectData hands the bx and ft lists to the popup by
     * reference, and the selection callbacks look up each bean's extra flags here.
     */
    public List<AutoTypeSelectMorePop.TypeBean> listMoneyType = new ArrayList<>();//存储备用金类型数据
    public List<AutoTypeSelectPop.TypeBean> listBxType = new ArrayList<>();//存储报销方式类型数据
    public List<AutoTypeSelectPop.TypeBean> listFtType = new ArrayList<>();//存储分摊方式类型数据
    public PopupWindow popAutoTypeSelectMorePop;
    public TimePickerView pvCustomTime;
    public ItemCallback itemCallback;
    public String bxTypeId = "";//记录报销类型

    public GroupItemReimuburse(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = (Activity) context;
        initView();
    }

    public GroupItemReimuburse(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (Activity) context;
        initView();
    }

    public GroupItemReimuburse(Context context, boolean isOpen, int position) {
        super(context);
        this.context = (Activity) context;
        // isOpen and index are set before initView, so the title already uses this position.
        this.isOpen = isOpen;
        this.index = position;
        initView();
    }

    public GroupItemReimuburse(Context context, boolean isOpen, int position, boolean needShowDefaultData) {
        super(context);
        this.context = (Activity) context;
        this.isOpen = isOpen;
        this.index = position;
        this.needShowDefaultData = needShowDefaultData;
        initView();
    }

    public void initView() {
        // Inflating with a null root drops the layout root's own size attributes. The child is
        // therefore added with an explicit MATCH_PARENT width and WRAP_CONTENT height.
        View v = inflate(getContext(), R.layout.item_reimburse, null);
        this.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        img_roate = v.findViewById(R.id.img_roate);
        tv_zone = v.findViewById(R.id.tv_zone);
        img_delect_reimburse = v.findViewById(R.id.img_delect_reimburse);
        rl_click_hide = v.findViewById(R.id.rl_click_hide);
        ll_hide_layout = v.findViewById(R.id.ll_hide_layout);
        tv_reimburse_num = v.findViewById(R.id.tv_reimburse_num);
        ll_start_time = v.findViewById(R.id.ll_start_time);
        tv_start_time = v.findViewById(R.id.tv_start_time);
        ll_end_time = v.findViewById(R.id.ll_end_time);
        tv_end_time = v.findViewById(R.id.tv_end_time);
        et_content = v.findViewById(R.id.et_content);
        tv_car_num = v.findViewById(R.id.tv_car_num);
        ll_select_car = v.findViewById(R.id.ll_select_car);
        ll_ft_car_layout = v.findViewById(R.id.ll_ft_car_layout);
        tv_num = v.findViewById(R.id.tv_num);
        img_avarage_type = v.findViewById(R.id.img_avarage_type);
        ll_reimburse_type1 = v.findViewById(R.id.ll_reimburse_type1);
        tv_reimburse_type1 = v.findViewById(R.id.tv_reimburse_type1);
        // Matches the default reimbursementCategory of "1".
        tv_reimburse_type1.setText("支出项");
        ll_reimburse_type2 = v.findViewById(R.id.ll_reimburse_type2);
        tv_reimburse_type2 = v.findViewById(R.id.tv_reimburse_type2);
        tv_money = v.findViewById(R.id.tv_money);
        ll_avarage_type = v.findViewById(R.id.ll_avarage_type);
        tv_avarage_type = v.findViewById(R.id.tv_avarage_type);
        img_delect_money = v.findViewById(R.id.img_delect_money);
        ll_average_money = v.findViewById(R.id.ll_average_money);
        tv_average_money = v.findViewById(R.id.tv_average_money);
        img_delect_average_money = v.findViewById(R.id.img_delect_average_money);
        ll_money_code = v.findViewById(R.id.ll_money_code);
        tv_money_code = v.findViewById(R.id.tv_money_code);
        tv_bx_type = v.findViewById(R.id.tv_bx_type);
        ll_bx_type = v.findViewById(R.id.ll_bx_type);
        et_reimburse_pro = v.findViewById(R.id.et_reimburse_pro);
        ll_reimburse_layout = v.findViewById(R.id.ll_reimburse_layout);
        AppUtils.dealEdittextInnerScrollview(et_content);
        img_delect_reimburse_pro = v.findViewById(R.id.img_delect_reimburse_pro);

        // At this point the field defaults apply: the bottom zone is shown and the reserve-fund
        // section is hidden. isOpen is not applied here, so the detail section keeps its layout
        // visibility until the header is tapped or refreshBottomZone runs.
        tv_zone.setVisibility(needShowBottomZone ? View.VISIBLE : View.GONE);
        ll_reimburse_layout.setVisibility(needShowPreMoneyLayout ? View.VISIBLE : View.GONE);//是否显示备用金
        // For example, index 2 gives 第三个报销项目.
        if (index < nums.length)
            tv_reimburse_num.setText("第" + nums[index] + "个报销项目");
        initClick();
    }

    /**
     * Wires every listener once. Most pickers call savePopSelectData and then
     * nitifyCallBackHideKey first, so the host can refresh its data and close the keyboard before
     * a popup opens.
     */
    public void initClick() {
        img_delect_reimburse.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                nitifyCallBackHideKey();
                if (itemCallback != null) {
                    // Removing the entry is left entirely to the host, and this view does nothing
                    // else on delete.
                    itemCallback.delectItem();
                }
            }
        });
        rl_click_hide.setOnClickListener(view -> {
            nitifyCallBackHideKey();
            // Flips the state, then rotates the arrow 180 degrees and shows the detail section
            // when open.
            isOpen = !isOpen;
            img_roate.setRotation(isOpen ? 180 : 0);
            ll_hide_layout.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        });

        //输入
        AppUtils.limitCharaterEdViewContent(context, et_reimburse_pro, 20);
        et_reimburse_pro.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String tex = et_reimburse_pro.getText().toString();
                // Fires on each edit that leaves exactly 20 characters, which is the same cap set
                // by limitCharaterEdViewContent above.
                if (tex.length() == 20) {
                    ToastUtil.show(context, "报销项目最多输入20个字");
                }

                // The clear icon shows only while the field has text.
                img_delect_reimburse_pro.setVisibility(AppUtils.isEmpty(tex) ? View.GONE : View.VISIBLE);
            }
        });
        img_delect_reimburse_pro.setOnClickListener(view -> {
            et_reimburse_pro.setText("");
        });

        //选择费用类型
        ll_reimburse_type2.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                savePopSelectData();
                nitifyCallBackHideKey();

                // A new popup is built on every tap and kept together with its window, so
                // onKeyDown can close it on back.
                selectReimburseMoneyTypePop = new SelectReimburseMoneyTypePop(getContext());
                // Passing the empty key makes getLeftSelectId return costTypeId, so the popup
                // opens on the current cost type.
                popSelectMoneyType = selectReimburseMoneyTypePop.showPop(getLeftSelectId(""),
                        (trueName, costTypeId, shareType) -> {
                            GroupItemReimuburse.this.costTypeId = costTypeId;
                            tv_reimburse_type2.setText(trueName);
                            // The share type delivered with the cost type decides whether the
                            // apportion method is fixed or left for the user to choose.
                            refreshShareType(shareType);
                        });
            }
        });

        //选择报销类型
        ll_reimburse_type1.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                savePopSelectData();
                nitifyCallBackHideKey();

                showAutoTypePop(TYPE_BXLB, "报销类别");
            }
        });

        //选择报销方式
        ll_bx_type.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                savePopSelectData();
                nitifyCallBackHideKey();

                showAutoTypePop(BX_TYPE, "报销方式");
            }
        });

        //选择备用金编号
        ll_money_code.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                savePopSelectData();
                nitifyCallBackHideKey();

                showAutoTypeMorePop(MONEY_TYPE, "备用金");
            }
        });

        //选择开始日期时间
        ll_start_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                nitifyCallBackHideKey();
                //时间选择器 ，自定义布局
                initCustomTimePicker(true);
            }
        });

        //选择结束日期时间
        ll_end_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                nitifyCallBackHideKey();
                //时间选择器 ，自定义布局
                initCustomTimePicker(false);
            }
        });

        tv_money.addTextChangedListener(new TextWatcher() {
            public String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Keeps the text as it was before the edit, so the checks in onTextChanged can
                // compare against it or restore it.
                leftTex = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Hands the new text, the previous text and the 999999 cap to
                // AppUtils.dealZtLongMoneyHasError for this field. Its messages name the 999999.99
                // and two-decimal limits.
                AppUtils.dealZtLongMoneyHasError(context, charSequence.toString(), tv_money, leftTex, "报销费用最多输入999999.99", "报销费用最多输入2位小数", 999999);

                img_delect_money.setVisibility(AppUtils.isEmpty(tv_money.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every change, including clears from img_delect_money and clearData,
                // so the host can recompute its totals.
                if (itemCallback != null)
                    itemCallback.refreshMoneyCal();
            }
        });

        img_delect_money.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                tv_money.setText("");
            }
        });

        ll_avarage_type.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                savePopSelectData();
                nitifyCallBackHideKey();

                showAutoTypePop(TYPE_FTFS, "分摊方式");
            }
        });

        tv_average_money.addTextChangedListener(new TextWatcher() {
            public String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                leftTex = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                AppUtils.dealZtLongMoneyHasError(context, charSequence.toString(), tv_average_money, leftTex, "分摊金额最多输入999999.99", "分摊金额最多输入2位小数", 999999);

                img_delect_average_money.setVisibility(AppUtils.isEmpty(tv_average_money.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Compares the share amount with the reimbursement amount after each change. If
                // the share is larger, the field is reset, and because true is passed here a toast
                // is shown.
                judgeInputMaxMoney(tv_money.getText().toString().trim(), tv_average_money.getText().toString().trim(), leftTex, tv_average_money, true);
            }
        });

        img_delect_average_money.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                tv_average_money.setText("");
            }
        });

        ll_select_car.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (itemCallback != null) {
                    // Only reports this entry's position. The chosen plate comes back through
                    // showSelectCarNo.
                    itemCallback.returnDealCarIndex(index);
                }
            }
        });

        //输入限制
        AppUtils.limitCharaterEdViewContent(context, et_content, 100);
        et_content.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String tex = et_content.getText().toString();
                // For example, 37 characters shows 37/100.
                tv_num.setText(tex.length() + "/100");
                if (tex.length() == 100) {
                    ToastUtil.show(context, "备注最多输入100个字");
                }
            }
        });
    }

    /**
     * 设置接口 回调
     *
     * @param itemCallback
     */
    public void setItemCallback(ItemCallback itemCallback) {
        // Until this is set, every callback guard skips, so deletion, total updates, car selection
        // and default-data requests do nothing.
        this.itemCallback = itemCallback;
    }

    /**
     * 刷新已选备用金数据
     *
     * @param listMoneyType
     */
    public void refreshHasSelectMoneyTypeData(List<AutoTypeSelectMorePop.TypeBean> listMoneyType) {
        // Keeps only the stored fund ids that still exist in the new list, in the list's order.
        // For example, reserveFundNos "a,b" with a list holding only a gives a's name as the label
        // and "a," as reserveFundNos. split drops the trailing empty piece, so the next run reads
        // it as just "a".
        this.listMoneyType = listMoneyType;
        // An empty or null list clears both the ids and the label.
        if (listMoneyType == null || listMoneyType.size() == 0) {
            if (tv_money_code != null) {
                this.reserveFundNos = "";
                tv_money_code.setText("");
            }
            return;
        }

        // When no fund has been chosen yet, there is nothing to filter.
        if (AppUtils.isEmpty(reserveFundNos)) return;

        String[] strs = reserveFundNos.split(",");
        String tex = "";
        String texcode = "";
        for (int i = 0; i < listMoneyType.size(); i++) {
            for (int j = 0; j < strs.length; j++) {
                // Every list entry is compared with every stored id, so an id stored twice is
                // appended twice.
                if (listMoneyType.get(i).namesId.equals(strs[j])) {
                    texcode += listMoneyType.get(i).namesId + ",";
                    tex += listMoneyType.get(i).name + ",";
                }
            }
        }
        // Only the display text loses its trailing comma; texcode keeps it.
        if (tex.endsWith(",")) tex = tex.substring(0, tex.length() - 1);

        tv_money_code.setText(AppUtils.isEmpty(tex) ? "" : tex);
        this.reserveFundNos = texcode;
    }

    /**
     * 通知 展示 默认数据
     */
    public void notifyPageRefresh() {
        // One-shot: the flag is cleared before the callback, so later refreshes do not ask again
        // until clearData sets it.
        if (needShowDefaultData) {
            needShowDefaultData = false;
            if (itemCallback != null) {
                itemCallback.showDefaultData(index);
            }
        }
    }

    /**
     * 保存 pop 选择数据
     */
    public void savePopSelectData() {
        if (itemCallback != null) {
            // Called before most popups open, so the host can reload its option data.
            itemCallback.refreshApiData();
        }
    }

    /**
     * 通知回调 隐藏键盘
     */
    public void nitifyCallBackHideKey() {
        if (itemCallback != null) {
            itemCallback.hideAllKeyBords();
        }
    }

    /**
     * 清除已删除的费用类型
     */
    public void clearHasDelectFyType(List<CarGpsItemBean> costTypeList) {
        // An empty or null list clears the cost type and its label.
        if (costTypeList == null || costTypeList.size() == 0) {
            this.costTypeId = null;
            if (tv_reimburse_type2 != null)
                tv_reimburse_type2.setText("");
            return;
        }

        if (AppUtils.isEmpty(costTypeId)) return;
        boolean isHasQuery = false;
        for (int i = 0; i < costTypeList.size(); i++) {
            // Matches by id only. A missing id resets costTypeId to null, which makes
            // judgeCanSubmit ask for a cost type again.
            if (costTypeList.get(i).id.equals(costTypeId)) {
                isHasQuery = true;
                break;
            }
        }
        if (!isHasQuery) {
            this.costTypeId = null;
        }
    }

    /**
     * 设置出全局可控制删除
     */
    public void contronlCanDelect(boolean isCanDelect) {
        img_delect_reimburse.setVisibility(isCanDelect ? View.VISIBLE : View.GONE);
    }

    /**
     * 内部刷新 报销方式
     *
     * @param namesId
     */
    public void refreshBxType(String namesId, String trueName) {
        // An empty id clears both the id and the label; otherwise trueName is shown.
        if (tv_bx_type == null) return;

        if (!AppUtils.isEmpty(namesId)) {
            this.bxTypeId = namesId;
            tv_bx_type.setText(trueName);
        } else {
            this.bxTypeId = "";
            tv_bx_type.setText("");
        }
    }

    /**
     * 内部刷新 分摊方式
     *
     * @param namesId
     */
    public void refreshFtType(String namesId, String trueName) {
        if (tv_avarage_type == null) return;

        if (!AppUtils.isEmpty(namesId)) {
            this.shareType = namesId;
            tv_avarage_type.setText(trueName);
        } else {
            this.shareType = "";
            tv_avarage_type.setText("");
        }
    }

    /**
     * 清除已删除的报销方式类型
     */
    public void clearHasDelectBxType(List<AutoTypeSelectPop.TypeBean> listBxType) {
        // The list is replaced first, so later popups and lookups use it. A stored id that is
        // missing from it is then cleared through refreshBxType.
        this.listBxType = listBxType;
        if (listBxType == null || listBxType.size() == 0) {
            this.bxTypeId = "";
            if (tv_bx_type != null)
                tv_bx_type.setText("");
            return;
        }

        if (AppUtils.isEmpty(bxTypeId)) return;
        boolean isHasQuery = false;
        for (int i = 0; i < this.listBxType.size(); i++) {
            if (this.listBxType.get(i).namesId.equals(bxTypeId)) {
                isHasQuery = true;
                break;
            }
        }
        if (!isHasQuery) {
            refreshBxType("", "");
        }
    }

    /**
     * 清除已删除的分摊类型
     */
    public void clearHasDelectFtType(List<AutoTypeSelectPop.TypeBean> listFtType) {
        // Same pattern as clearHasDelectBxType. A stored share type missing from the new list is
        // cleared through refreshFtType.
        this.listFtType = listFtType;
        if (listFtType == null || listFtType.size() == 0) {
            this.shareType = "";
            if (tv_avarage_type != null)
                tv_avarage_type.setText("");
            return;
        }

        if (AppUtils.isEmpty(shareType)) return;
        boolean isHasQuery = false;
        for (int i = 0; i < this.listFtType.size(); i++) {
            if (this.listFtType.get(i).namesId.equals(shareType)) {
                isHasQuery = true;
                break;
            }
        }
        if (!isHasQuery) {
            refreshFtType("", "");
        }
    }

    /**
     * 是否要显示备用金 布局
     */
    public void needShowPreMoneyLayout(boolean needShowPreMoneyLayout) {
        // Keeps the flag in step with the section, so judgeCanSubmit asks for a fund number only
        // while the section is shown.
        this.needShowPreMoneyLayout = needShowPreMoneyLayout;
        if (ll_reimburse_layout != null) {
            ll_reimburse_layout.setVisibility(needShowPreMoneyLayout ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 是否要显示分摊布局
     */
    public void needShowFtLayout(boolean needShowFtMoney, boolean needShowFtCar) {
        this.needShowFtMoney = needShowFtMoney;
        if (ll_average_money != null) {
            ll_average_money.setVisibility(needShowFtMoney ? View.VISIBLE : View.GONE);
            // Hiding the share amount also empties it, so no hidden value is left behind.
            if (!this.needShowFtMoney) {
                tv_average_money.setText("");
            } else {
                // Showing it copies the reimbursement amount into an empty share field, so 200
                // becomes a share of 200. Equal amounts pass judgeInputMaxMoney, so the copy
                // stays.
                if (this.needShowFtMoney && !AppUtils.isEmpty(tv_money.getText().toString().trim()) &&
                        AppUtils.isEmpty(tv_average_money.getText().toString().trim())) {
                    tv_average_money.setText(tv_money.getText().toString().trim());
                }
            }
        }

        this.needShowFtCar = needShowFtCar;
        if (ll_ft_car_layout != null) {
            ll_ft_car_layout.setVisibility(needShowFtCar ? View.VISIBLE : View.GONE);
            // Hiding the car row also empties the chosen plate.
            if (!this.needShowFtCar) {
                tv_car_num.setText("");
            }
        }
    }

    /**
     * 展示选择的车牌号
     *
     * @param carNo
     */
    public void showSelectCarNo(String carNo) {
        if (tv_car_num != null) {
            tv_car_num.setText(carNo);
        }
    }

    /**
     * 自定义时间选择器 日期
     *
     * @param isStart
     */
    public void initCustomTimePicker(boolean isStart) {
        // The picker opens on today's date, not on the date already in the field.
        Calendar c = Calendar.getInstance();

        //时间选择器 ，自定义布局
        pvCustomTime = new TimePickerBuilder(context, (date, v) -> {
            // Holds the picked date, formatted by AppUtils.getTimeSelectDayYmd, whichever of the
            // two fields is being set.
            String endTime = AppUtils.getTimeSelectDayYmd(date);

            String startTimeStr = tv_start_time.getText().toString().trim();
            String endTimeStr = tv_end_time.getText().toString().trim();
            // When this returns true the picker stays open and no field changes. The check gets
            // both current dates, the picked date and LIMIT_LEFT_YEAR_ONE__REIMBURSE.
            if (AppUtils.judgeIsOuterTimeYMD(context, isStart, startTimeStr, endTimeStr, endTime, AppUtils.LIMIT_LEFT_YEAR_ONE__REIMBURSE))
                return;

            if (isStart) {
                tv_start_time.setText(endTime);
            } else {
                tv_end_time.setText(endTime);
            }
            // The picker closes only after a date has passed the check and been written.
            pvCustomTime.dismiss();
        })
                .setBgColor(Color.WHITE)
                .setDate(c)
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    TextView tv_zone = v.findViewById(R.id.tv_zone);
                    if (tv_zone != null) {
                        // The spacer is shown only when AppUtils reports a navigation bar height
                        // above zero.
                        tv_zone.setVisibility(AppUtils.getSysTemNaviHeight(context) > 0 ? View.VISIBLE : View.GONE);
                    }

                    TextView tvSubmit = v.findViewById(R.id.tv_finish);
                    TextView ivCancel = v.findViewById(R.id.tv_cancel);
                    // returnData fires the select callback above, so the date check and write run
                    // when the custom finish button is tapped.
                    tvSubmit.setOnClickListener(view -> pvCustomTime.returnData());
                    ivCancel.setOnClickListener(view -> pvCustomTime.dismiss());
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .setTextColorCenter(Color.parseColor("#00C483"))
                .isCenterLabel(false)
                .setDividerColor(0xff00c483)
                .build();

        pvCustomTime.show();
    }

    /**
     * 显示说选择的备用金
     *
     * @param typeBI
     * @param showRcMsg
     */
    public void showAutoTypeMorePop(String typeBI, String showRcMsg) {
        autoTypeSelectMorePop = new AutoTypeSelectMorePop(context);
        // The popup gets the current comma-separated ids and the stored list. Its callback writes
        // ids and names back only for MONEY_TYPE, which is the key the only caller here passes.
        popAutoTypeSelectMorePop = autoTypeSelectMorePop.showCanEditPop(reserveFundNos, listMoneyType, showRcMsg, (idsStr, texStr) -> {
            if (typeBI.equals(MONEY_TYPE)) {
                reserveFundNos = idsStr;
                tv_money_code.setText(texStr);
            }
        });
    }

    /**
     * 显示选择自动弹出类型pop
     *
     * @param typeBI
     * @param alertMsgPop
     */
    public void showAutoTypePop(String typeBI, String alertMsgPop) {
        autoTypeSelectPop = new AutoTypeSelectPop(context);
        // The first argument is true only for the apportion-method picker.
        popAutoTypeSelect = autoTypeSelectPop.showPop(typeBI.equals(TYPE_FTFS), getLeftSelectId(typeBI), getSelectData(typeBI),
                alertMsgPop, typeBean -> {
                    if (typeBI.equals(BX_TYPE)) {
                        bxTypeId = typeBean.namesId;
                        tv_bx_type.setText(typeBean.name);

                        // After a claim method is chosen, its bean's needShowPreMoneyLayout flag
                        // shows or hides the reserve-fund section. Hiding it also drops any chosen
                        // fund numbers, so judgeCanSubmit no longer asks for them.
                        for (int i = 0; i < listBxType.size(); i++) {
                            if (bxTypeId.equals(listBxType.get(i).namesId)) {
                                needShowPreMoneyLayout = listBxType.get(i).needShowPreMoneyLayout;
                                ll_reimburse_layout.setVisibility(needShowPreMoneyLayout ? View.VISIBLE : View.GONE);
                                if (!needShowPreMoneyLayout) {
                                    this.reserveFundNos = "";
                                    tv_money_code.setText("");
                                }
                                break;
                            }
                        }
                    } else if (typeBI.equals(TYPE_BXLB)) {
                        //收入项（0）、支出项（1）
                        reimbursementCategory = typeBean.namesId;
                        tv_reimburse_type1.setText(typeBean.name);
                    } else if (typeBI.equals(TYPE_FTFS)) {
                        shareType = typeBean.namesId;
                        tv_avarage_type.setText(typeBean.name);

                        // There is no break, so every entry with this id applies its flags and the
                        // last one decides.
                        for (int j = 0; j < listFtType.size(); j++) {
                            if (shareType.equals(listFtType.get(j).namesId)) {
                                needShowFtLayout(listFtType.get(j).needShowFtMoney,
                                        listFtType.get(j).needShowCarSelect);
                            }
                        }
                    }
                });
    }

    /**
     * 获取选择的id
     *
     * @param typeBI
     * @return
     */
    public String getLeftSelectId(String typeBI) {
        // Any key other than the three named ones returns costTypeId, which is how the cost-type
        // picker's empty key is served.
        if (typeBI.equals(BX_TYPE)) {
            return bxTypeId;
        } else if (typeBI.equals(TYPE_BXLB)) {
            return reimbursementCategory;
        } else if (typeBI.equals(TYPE_FTFS)) {
            return shareType;
        }

        return costTypeId;
    }

    /**
     * 获取底部弹窗 选择数据
     *
     * @param typeBI
     * @return
     */
    public List<AutoTypeSelectPop.TypeBean> getSelectData(String typeBI) {
        // The bx and ft keys return the stored lists themselves. The category key gets a fixed
        // two-entry list with ids "0" and "1". Any other key gets an empty list.
        List<AutoTypeSelectPop.TypeBean> listTypeBean = new ArrayList<>();
        if (typeBI.equals(BX_TYPE)) {
            return listBxType;
        } else if (typeBI.equals(TYPE_BXLB)) {
            listTypeBean.add(new AutoTypeSelectPop.TypeBean("收入项", "0"));
            listTypeBean.add(new AutoTypeSelectPop.TypeBean("支出项", "1"));
        }

        if (typeBI.equals(TYPE_FTFS)) {
            return listFtType;
        }
        return listTypeBean;
    }

    /**
     * 刷新 分摊方式 数据
     */
    private void refreshShareType(String shareType) {
        // An empty or literal "null" share type means the user chooses the method. The arrow
        // shows, the row becomes clickable, and the apportion fields are reset and hidden.
        if (AppUtils.isEmpty(shareType) || shareType.equals("null")) {
            img_avarage_type.setVisibility(View.VISIBLE);
            ll_avarage_type.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    nitifyCallBackHideKey();
                    showAutoTypePop(TYPE_FTFS, "分摊方式");
                }
            });
            this.shareType = "";
            tv_avarage_type.setText("");
            tv_average_money.setText("");
            tv_average_money.clearFocus();
            //重置分摊金额布局 ,只有分摊需要
            ll_average_money.setVisibility(View.GONE);

            tv_car_num.setText("");
            ll_ft_car_layout.setVisibility(View.GONE);
            // Every entry flagged defaultSelected is applied in turn without a break, so the last
            // such entry decides the preselected method and which sections are shown.
            if (listFtType != null && listFtType.size() > 0) {
                for (int i = 0; i < listFtType.size(); i++) {
                    if (listFtType.get(i).defaultSelected) {
                        refreshFtType(listFtType.get(i).namesId, listFtType.get(i).trueName);
                        needShowFtLayout(listFtType.get(i).needShowFtMoney, listFtType.get(i).needShowCarSelect);
                    }
                }
            }
        } else {
            // A fixed share type hides the arrow and replaces the click listener with one that
            // does nothing, so the method cannot be changed.
            img_avarage_type.setVisibility(View.GONE);
            ll_avarage_type.setOnClickListener(view -> {
            });

            if (listFtType != null) {
                for (int i = 0; i < listFtType.size(); i++) {
                    // If no entry matches, shareType and its label keep their earlier values.
                    if (listFtType.get(i).namesId.equals(shareType)) {
                        this.shareType = shareType;
                        tv_avarage_type.setText(listFtType.get(i).trueName);
                        needShowFtLayout(listFtType.get(i).needShowFtMoney, listFtType.get(i).needShowCarSelect);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 刷新 底部展示
     *
     * @param needShowBottomZone
     */
    public void refreshBottomZone(boolean needShowBottomZone, int idx) {
        // The new position is stored before the title is set, so idx and index agree in the check
        // below. For example, idx 0 gives 第一个报销项目.
        this.index = idx;
        this.needShowBottomZone = needShowBottomZone;
        if (tv_zone != null) {
            tv_zone.setVisibility(needShowBottomZone ? View.VISIBLE : View.GONE);
        }

        // Reapplies isOpen to the detail section and the arrow. Besides the header tap, this is
        // the only place that does so.
        if (ll_hide_layout != null)
            ll_hide_layout.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        if (img_roate != null)
            img_roate.setRotation(isOpen ? 180 : 0);
        if (idx < nums.length)
            tv_reimburse_num.setText("第" + nums[index] + "个报销项目");
    }

    /**
     * 判读是否可以提交
     */
    public boolean judgeCanSubmit() {
        // nums has ten entries, so indexes 10 and above are named by their number. Checks run in
        // the order shown, and the first failure shows its toast and returns false.
        String tipPre = "第" + (index < nums.length ? nums[index] : String.valueOf(index + 1)) + "个报销项目的";

        if (AppUtils.isEmpty(costTypeId)) {
            ToastUtil.show(context, "请选择" + tipPre + "费用类型");
            return false;
        }

        if (AppUtils.isEmpty(reimbursementCategory)) {
            ToastUtil.show(context, "请选择" + tipPre + "报销类别");
            return false;
        }

        if (AppUtils.isEmpty(bxTypeId)) {
            ToastUtil.show(context, "请选择" + tipPre + "报销方式");
            return false;
        }

        if (needShowPreMoneyLayout && AppUtils.isEmpty(reserveFundNos)) {
            ToastUtil.show(context, "请选择" + tipPre + "备用金编号");
            return false;
        }

        if (AppUtils.isEmpty(tv_start_time.getText().toString())) {
            ToastUtil.show(context, "请选择" + tipPre + "费用开始日期");
            return false;
        }

        if (AppUtils.isEmpty(tv_end_time.getText().toString())) {
            ToastUtil.show(context, "请选择" + tipPre + "费用结束日期");
            return false;
        }

        String moneyStr = tv_money.getText().toString().trim();
        if (AppUtils.isEmpty(moneyStr)) {
            ToastUtil.show(context, "请输入" + tipPre + "报销费用");
            return false;
        }

        // Only the literal strings 0, 0.0 and 0.00, plus any text ending in a dot, are rejected.
        // For example, 5. fails while 0.5 passes.
        if (moneyStr.equals("0") || moneyStr.equals("0.0") || moneyStr.equals("0.00") || moneyStr.endsWith(".")) {
            ToastUtil.show(context, "请输入" + tipPre + "正确的报销费用");
            return false;
        }

        if (AppUtils.isEmpty(shareType)) {
            ToastUtil.show(context, "请选择" + tipPre + "分摊方式");
            return false;
        }

        if (needShowFtMoney) {
            String avaMoneyStr = tv_average_money.getText().toString().trim();
            if (AppUtils.isEmpty(avaMoneyStr)) {
                ToastUtil.show(context, "请输入" + tipPre + "分摊金额");
                return false;
            }

            if (avaMoneyStr.equals("0") || avaMoneyStr.equals("0.0") || avaMoneyStr.equals("0.00") || avaMoneyStr.endsWith(".")) {
                ToastUtil.show(context, "请输入" + tipPre + "正确的分摊金额");
                return false;
            }

            // With ifShowMsg false, the helper shows no toast of its own, and the message below is
            // used instead. It returns true only when the share is strictly larger, so equal
            // amounts pass.
            if (judgeInputMaxMoney(tv_money.getText().toString().trim(), tv_average_money.getText().toString().trim(),
                    null, tv_average_money, false)) {
                ToastUtil.show(context, tipPre + "分摊金额应小于报销费用");
                return false;
            }
        }

        if (needShowFtCar) {
            String carNo = tv_car_num.getText().toString().trim();
            if (AppUtils.isEmpty(carNo)) {
                ToastUtil.show(context, "请选择" + tipPre + "分摊车辆");
                return false;
            }
        }

        // The remark is required and is checked after all other fields.
        if (AppUtils.isEmpty(et_content.getText().toString().trim())) {
            ToastUtil.show(context, "请填写" + tipPre + "备注");
            return false;
        }

        return true;
    }

    /**
     * 自动隐藏 金钱类textview 键盘
     */
    public void autoViewHideKey() {
        // Covers the two amount fields and the project field; et_content is not included.
        AppUtils.hideKeyboard(tv_money);
        AppUtils.hideKeyboard(tv_average_money);
        AppUtils.hideKeyboard(et_reimburse_pro);
    }

    /**
     * 输入金额
     *
     * @return
     */
    public String getInputMoney() {
        String moneyStr = tv_money.getText().toString().trim();
        String inputMoneyStr = "";
        // A trailing dot turns the whole value into 0, so 35. gives 0, and an empty field returns
        // the empty string.
        if (moneyStr.endsWith(".")) {
            inputMoneyStr = "0";
        } else {
            inputMoneyStr = moneyStr;
        }

        return inputMoneyStr;
    }

    /**
     * onKeyDown
     */
    public boolean onKeyDown() {
        // Closes at most one popup per call, checking in this order, and drops that popup's
        // references. Returning true tells the caller the back press was consumed.
        if (autoTypeSelectPop != null && popAutoTypeSelect != null && popAutoTypeSelect.isShowing()) {
            autoTypeSelectPop.dismissPop();
            popAutoTypeSelect = null;
            autoTypeSelectPop = null;
            return true;
        }
        if (autoTypeSelectMorePop != null && popAutoTypeSelectMorePop != null && popAutoTypeSelectMorePop.isShowing()) {
            autoTypeSelectMorePop.dismissPop();
            popAutoTypeSelectMorePop = null;
            autoTypeSelectMorePop = null;
            return true;
        }
        if (selectReimburseMoneyTypePop != null && popSelectMoneyType != null && popSelectMoneyType.isShowing()) {
            selectReimburseMoneyTypePop.dismissPop();
            popSelectMoneyType = null;
            selectReimburseMoneyTypePop = null;
            return true;
        }
        return false;
    }

    /**
     * 清除数据
     */
    public void clearData() {
        // isOpen is only stored here; the section and arrow follow it on the next
        // refreshBottomZone.
        isOpen = true;
        needShowDefaultData = true;//下次页面刷新 使用默认数据

        et_reimburse_pro.setText("");
        costTypeId = "";
        tv_reimburse_type2.setText("");

        // The category goes back to "1" together with its matching label.
        reimbursementCategory = "1";
        tv_reimburse_type1.setText("支出项");

        bxTypeId = "";
        tv_bx_type.setText("");

        reserveFundNos = "";
        tv_money_code.setText("");

        tv_start_time.setText("");
        tv_end_time.setText("");
        // Clearing the amount also fires its watcher, which calls refreshMoneyCal.
        tv_money.setText("");
        tv_money.clearFocus();
        shareType = "";
        tv_avarage_type.setText("");
        tv_average_money.setText("");
        tv_average_money.clearFocus();
        // Only the section visibility is set here; needShowFtMoney and needShowFtCar keep their
        // values.
        ll_average_money.setVisibility(View.GONE);

        tv_car_num.setText("");
        ll_ft_car_layout.setVisibility(View.GONE);
        et_content.setText("");
    }

    /**
     * 判读输入的金额
     *
     * @param reimburseMoney
     * @param shareMoney
     */
    private boolean judgeInputMaxMoney(String reimburseMoney, String shareMoney, String leftTex, EditText et, boolean ifShowMsg) {
        // Returns true only when both amounts parse and the share is strictly larger than the
        // reimbursement. A trailing dot, an empty string or a parse error gives false. On true,
        // the field goes back to leftTex if that text is not above the reimbursement, otherwise it
        // is emptied. Example: reimbursement 100, previous share 80, typed 800 restores 80.
        try {
            Log.e("judgeInputMaxMoney: ", "reimburseMoney=" + reimburseMoney);
            Log.e("judgeInputMaxMoney: ", "shareMoney=" + shareMoney);
            Log.e("judgeInputMaxMoney: ", "leftTex=" + leftTex);
            if (!(reimburseMoney.endsWith(".") || shareMoney.endsWith(".") || AppUtils.isEmpty(reimburseMoney) || AppUtils.isEmpty(shareMoney))) {
                Double money1 = Double.parseDouble(reimburseMoney);
                Double money2 = Double.parseDouble(shareMoney);
                if (money2 > money1) {
                    if (!AppUtils.isEmpty(leftTex)) {
                        // A previous text ending in a dot counts as 0 here.
                        Double lefToDou = leftTex.endsWith(".") ? 0 : Double.parseDouble(leftTex);
                        if (lefToDou > money1) {
                            // Emptying the field re-enters the watcher, and that pass stops at the
                            // empty-text test.
                            et.setText("");
                            et.setSelection(0);
                        } else {
                            // Setting the text re-enters the watcher. The restored value is not
                            // above the reimbursement, so that pass changes nothing and the cycle
                            // ends.
                            et.setText(leftTex);
                            et.setSelection(leftTex.length());
                        }
                    } else {
                        et.setText("");
                        et.setSelection(0);
                    }

                    if (ifShowMsg)
                        ToastUtil.show(context, "分摊金额应小于报销费用");
                    return true;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * 接口
     */
    public interface ItemCallback {
        void hideAllKeyBords();//隐藏键盘

        void delectItem();

        void showDefaultData(int index);

        void refreshMoneyCal();

        void returnDealCarIndex(int index);

        void refreshApiData();
    }
}
