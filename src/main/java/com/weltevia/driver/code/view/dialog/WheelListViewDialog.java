/*
 * Shows a list of strings on a wheel inside a custom-styled dialog and reports the outcome through
 * OnWheelClickListener. Callers pass the items with setItems and the listener with
 * setOnClickBottomListener, both chainable, before showing the dialog. onCreate then builds the
 * wheel from the copied items, sizing the text and the visible rows from how many there are.
 * Scrolling reports each selected index through choose. OK reports ok and then choose with the
 * current index, Cancel reports cancel, and both buttons dismiss the dialog first.
 */
package com.weltevia.driver.code.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.weltevia.driver.R;
import com.weltevia.driver.code.view.pickerview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelListViewDialog extends Dialog {
    private WheelView wv_list;
    private Button ok;
    private Button cancel;
    /**
     * choose can arrive many times: once for each wheel selection and once more right after ok.
     */
    public interface OnWheelClickListener{
        public void ok();
        public void cancel();
        public void choose(int position);
    }
    OnWheelClickListener onWheelClickListener;

    /**
     * The dialog owns this copy of the items; setItems replaces its contents rather than the
     * reference, so later changes to the caller's list do not reach it.
     */
    List<String> list = new ArrayList<>();

    public WheelListViewDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wheel_list_view);
        setCanceledOnTouchOutside(true);
        // initView must run before initEvent, because initEvent attaches handlers to the buttons
        // that initView looks up.
        initView();
        initEvent();
    }

    private void initEvent() {
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(onWheelClickListener!=null){
                    onWheelClickListener.ok();
                    // The wheel's index is read after ok, so choose gets the final position even
                    // when the user never scrolled, such as 0 from setCurrentItem(0).
                    onWheelClickListener.choose(wv_list.getCurrentItem());
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(onWheelClickListener!=null){
                    onWheelClickListener.cancel();
                }
            }
        });
    }

    private void initView() {
        ok = findViewById(R.id.ok);
        cancel = findViewById(R.id.cancel);
        wv_list = findViewById(R.id.wv_list);
        wv_list.setCyclic(false);
        wv_list.setDividerWidth(1);
        wv_list.setTextXOffset(0);
        wv_list.setTextColorCenter(Color.BLACK);
        wv_list.setDividerColor(0xFFE4E4E4);
        wv_list.setLineSpacingMultiplier(1.8f);

        // fewer items get a larger font and fewer visible rows
        if (list.size()<=3){
            wv_list.setTextSize(27);
            wv_list.setItemsVisibleCount(2);
        } else if (list.size()<=5) {
            wv_list.setTextSize(22);
            wv_list.setItemsVisibleCount(3);
        }else {
            wv_list.setTextSize(20);
            wv_list.setItemsVisibleCount(5);
        }

        wv_list.setAdapter(new ArrayWheelAdapter<>(list));
        // Starting on the first item means pressing OK without scrolling reports index 0.
        wv_list.setCurrentItem(0);
        wv_list.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if(onWheelClickListener!=null){
                    onWheelClickListener.choose(index);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; with none set, the buttons only dismiss.
     */
    public WheelListViewDialog setOnClickBottomListener(OnWheelClickListener onWheelClickListener){
        this.onWheelClickListener = onWheelClickListener;
        return this;
    }

    /**
     * Clears and refills the owned list, so calling it twice keeps only the second set of items.
     * onCreate reads the list size on the first show, so call this before show for the sizing to
     * match.
     */
    public WheelListViewDialog setItems(List<String> list){
        this.list.clear();
        this.list.addAll(list);
        return this;
    }

    private void initDialog(){
        WheelListViewDialog dialog = new WheelListViewDialog(null);
        dialog.setItems(null).setOnClickBottomListener(new WheelListViewDialog.OnWheelClickListener() {
            @Override
            public void ok() {
                dialog.dismiss();
            }

            @Override
            public void cancel() {
                dialog.dismiss();
            }

            @Override
            public void choose(int positon) {

            }
        }).show();
    }
}
