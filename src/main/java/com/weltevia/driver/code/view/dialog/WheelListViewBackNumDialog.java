/*
 * Shows a bottom-button wheel picker over a list of strings and reports which index was confirmed.
 * Callers chain setItems, setSelectContent and setOnClickBottomListener before showing. onCreate
 * reads the list and the preselected text once to size the wheel and pick its starting row, so
 * later changes to them do not rebuild the wheel. Ok reports the wheel's current index, cancel
 * reports nothing, and each wheel selection calls choose. Both buttons close the dialog before
 * notifying the listener.
 */
package com.weltevia.driver.code.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;

import com.contrarywind.view.WheelView;
import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.view.pickerview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelListViewBackNumDialog extends Dialog {

    /**
     * Empty means no preselection, so the wheel starts at index 0.
     */
    private String selectContent = "";
    /**
     * The dialog keeps its own list; setItems copies into it rather than holding the caller's
     * list.
     */
    private List<String> list = new ArrayList<>();
    private OnWheelClickListener onWheelClickListener;

    private WheelView wv_list;
    private Button ok, cancel;

    public WheelListViewBackNumDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wheel_list_view);
        setCanceledOnTouchOutside(true);// 设置窗口是否可在外部点击取消
        initView();
        initEvent();
    }

    private void initEvent() {
        ok.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Dismissed first, then notified, matching the cancel path.
                dismiss();
                if (onWheelClickListener != null) {
                    // The index refers to the list given to setItems, in the same order.
                    onWheelClickListener.ok(wv_list.getCurrentItem());
                }
            }
        });
        cancel.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                dismiss();
                if (onWheelClickListener != null) {
                    onWheelClickListener.cancel();
                }
            }
        });
    }

    private void initView() {
        ok = findViewById(R.id.ok);
        cancel = findViewById(R.id.cancel);
        wv_list = findViewById(R.id.wv_list);


        wv_list.setCyclic(false);// 循环显示数据, 默认是false
        wv_list.setDividerWidth(1);// 分割线的厚度
        wv_list.setTextXOffset(0);// 显示数据的x坐标时非中心显示时做的偏移量
        wv_list.setTextColorCenter(Color.BLACK);// 中心的字体颜色
        wv_list.setDividerColor(0xFFe4e4e4);// 分割线的颜色

        wv_list.setLineSpacingMultiplier(1.8f); // 设置两横线之间的间隔


        // Fewer items get larger text and fewer visible rows. For example, 3 items give size 27
        // with 2 visible, 5 items give 22 with 3 visible, and 6 or more give 20 with 5 visible.
        if (list.size() <= 3) {
            wv_list.setTextSize(27);
            wv_list.setItemsVisibleCount(2);
        } else if (list.size() <= 5) {
            wv_list.setTextSize(22);
            wv_list.setItemsVisibleCount(3);
        } else {
            wv_list.setTextSize(20);
            wv_list.setItemsVisibleCount(5);
        }


        wv_list.setAdapter(new ArrayWheelAdapter(list));// 设置显示数据
        // The first exact match wins. For example, with [A, B, B] and B preselected the wheel
        // starts at 1; with no match it starts at 0.
        int selected = 0;
        if (!AppUtils.isEmpty(selectContent)) {
            for (int i = 0; i < this.list.size(); i++) {
                if (this.list.get(i).equals(selectContent)) {
                    selected = i;
                    break;
                }
            }
        }
        wv_list.setCurrentItem(selected);// 初始化时显示的数据

        // choose carries no index; the final position reaches the listener only through ok.
        wv_list.setOnItemSelectedListener(index -> {
            if (onWheelClickListener != null) {
                onWheelClickListener.choose();
            }
        });
    }

    /**
     * Effective only before the first show, because the wheel adapter is built once in onCreate.
     */
    public WheelListViewBackNumDialog setItems(List<String> list) {
        // Clearing before adding replaces any earlier items instead of appending to them.
        this.list.clear();
        this.list.addAll(list);
        return this;
    }

    public WheelListViewBackNumDialog setSelectContent(String selectContent) {
        this.selectContent = selectContent;
        return this;
    }


    public WheelListViewBackNumDialog setOnClickBottomListener(OnWheelClickListener onWheelClickListener) {
        this.onWheelClickListener = onWheelClickListener;
        return this;
    }

    public interface OnWheelClickListener {
        void cancel();

        void ok(int select);

        void choose();
    }

}
