/*
 * Centered dialog that cannot be cancelled, shown when a study session ends. It offers either to
 * go to the exam or to return to the list. setClickCallback must run before the view is built,
 * because needExam sets the description's visibility, the button label and what the button does.
 * The close icon always dismisses and reports backList.
 */
package com.weltevia.driver.code.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.weltevia.driver.code.utils.DoubleClickListener;

public class FinishStudyExamDialog extends DialogFragment {

    private ClickCallback clickCallback;
    /**
     * Read only in onCreateView, so changing it after the view exists has no effect on the shown
     * dialog.
     */
    private boolean needExam;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither an outside touch nor the back key closes it; setCancelable(false) in
        // onCreateView covers the back key.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Wraps its content and sits in the screen center, unlike the bottom sheets.
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setCancelable(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.layout_finish_study_exam, container, false);
        TextView tv_exam_des = view.findViewById(R.id.tv_exam_des);
        // The exam description is shown only when an exam follows.
        tv_exam_des.setVisibility(!needExam ? View.GONE:View.VISIBLE);
        TextView tv_go_exam = view.findViewById(R.id.tv_go_exam);
        tv_go_exam.setText(needExam ? "查看考试" : "返回列表");
        tv_go_exam.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (clickCallback != null) {
                    // With an exam, jumpExam is called and the dialog stays open. Otherwise the
                    // dialog closes first and then backList is called.
                    if (needExam) {
                        clickCallback.jumpExam();
                    } else {
                        dismiss();
                        clickCallback.backList();
                    }
                }
            }
        });
        View img_close = view.findViewById(R.id.img_close);
        img_close.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // The dialog closes even when no callback is set.
                dismiss();
                if (clickCallback != null) {
                    clickCallback.backList();
                }
            }
        });
        return view;
    }

    public void setClickCallback(boolean needExam, ClickCallback clickCallback) {
        this.needExam = needExam;
        this.clickCallback = clickCallback;
    }

    public interface ClickCallback {
        void jumpExam();

        void backList();

    }

}
