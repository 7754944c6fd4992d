/*
 * Shows a short text as a full-width dialog pinned to the top of the screen, with no title,
 * closing when touched outside. One instance is shared through a static field: newInstance hands
 * back that instance until dissMissPermissTipPop dismisses it and clears the field. setContent
 * must be called before the dialog is shown, because onCreateView copies the text into the layout
 * only once.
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

import androidx.fragment.app.DialogFragment;

import com.weltevia.driver.R;

import java.util.Objects;

public class ToastPop extends DialogFragment {
    /**
     * Shared instance; a plain dismiss leaves it set, so only dissMissPermissTipPop makes
     * newInstance build a fresh one.
     */
    private static ToastPop toastPop;
    private String content;

    public ToastPop() {

    }

    public static ToastPop newInstance() {
        if (toastPop == null) {
            toastPop = new ToastPop();
        }

        return toastPop;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.MyTopDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the dialog exists, so its window can be resized here: no padding, full width,
        // height of its content.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp;

        lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.TOP;//位置在顶部

        window.setAttributes(lp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pop_toast, container, false);
        TextView tvContent = view.findViewById(R.id.tv_content);
        tvContent.setText(content);
        return view;
    }

    public ToastPop setContent(String content) {
        this.content = content;
        return this;
    }

    public void dissMissPermissTipPop() {
        if (toastPop != null && toastPop.getDialog() != null && toastPop.getDialog().isShowing()) {
            toastPop.getDialog().dismiss();
        }
        toastPop = null;
    }
}
