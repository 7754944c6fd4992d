/*
 * A bottom dialog that offers two ways to get an image, taking a photo or picking one from the
 * album, and reports the choice through Callback. onCreateDialog makes a titleless dialog with the
 * bottom style, and onCreateView wires the views. onActivityCreated runs after the dialog window
 * exists and stretches it to full width at the screen bottom. setData must supply the callback
 * before the options are tapped.
 */
package com.weltevia.driver.code.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.weltevia.driver.R;
import com.weltevia.driver.code.utils.DoubleClickListener;

import java.util.Objects;

/**
 * 上传图片方式选择弹窗
 **/
public class ImgPicUpPop extends DialogFragment {

    /**
     * Kept only in this field and not in the arguments bundle, so an instance built without a
     * setData call has no callback.
     */
    private Callback callback;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        //底部弹出显示的效果
        Dialog dialog = new Dialog(getActivity(), R.style.MyBottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏头部
        // Touching outside the dialog closes it.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //设置LayoutParams宽度为屏幕的宽度以及高度
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        // Clearing the decor padding lets the content reach both screen edges under MATCH_PARENT
        // width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度
        layoutParams.gravity = Gravity.BOTTOM;//位置
        window.setAttributes(layoutParams);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View popView = inflater.inflate(R.layout.pop_layout_up_pic, container, false);
        View rl_bg = popView.findViewById(R.id.rl_bg);
        // The backdrop and the close icon both dismiss without calling back.
        rl_bg.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                dismiss();
            }
        });
        View img_cancel = popView.findViewById(R.id.img_cancel);
        img_cancel.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                dismiss();
            }
        });
        //拍照
        TextView img_take_pic = popView.findViewById(R.id.img_take_pic);

        img_take_pic.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Each option calls back first and closes after; with no callback set, the tap
                // leaves the dialog open.
                if (callback != null) {
                    callback.takePic();
                    dismiss();
                }
            }
        });
        //相册上传
        TextView img_up_pic = popView.findViewById(R.id.img_up_pic);
        img_up_pic.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (callback != null) {
                    callback.upPic();
                    dismiss();
                }
            }
        });
        return popView;
    }

    public void setData(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void takePic();

        void upPic();
    }
}
