/*
 * Shows short messages to the user in four ways: two centered system toasts, a centered
 * custom-layout toast through ToastUtils, and a Dialog subclass whose Builder shows the same
 * custom layout. The two system-toast methods share one static Toast, so a new message cancels the
 * one still on screen instead of queuing behind it. The custom-view toast and the dialog leave
 * that field alone.
 */
package com.weltevia.driver.code.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.weltevia.driver.R;

public class ToastMake {

    /**
     * The last toast shown by showLongToastCenter or showShortToastCenter, kept so the next call
     * can cancel it.
     */
    private static Toast toast;

    /**
     * 自定义土丝显示
     *
     * @param context 上下文
     */
    public static void showLongToastCenter(String con, Context context) {

        // Cancelling first leaves only the newest message visible; the stored Toast is then
        // replaced.
        if (toast != null) {
            toast.cancel();
        }

        toast = Toast.makeText(context, con, Toast.LENGTH_LONG);

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 自定义土丝显示
     *
     * @param context 上下文
     */
    public static void showShortToastCenter(String con, Activity context) {

        if (toast != null) {
            toast.cancel();
        }

        toast = Toast.makeText(context, con, Toast.LENGTH_SHORT);

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 自定义土丝带icon
     *
     * @param context 上下文
     */
    public static void showIconTipMsg(String mag, Context context) {


        Log.e("showIconTipMsg: ", "展示文字=" + mag);
        try {

            // Inflated without a parent; the container and text view then get explicit
            // WRAP_CONTENT LayoutParams so the toast sizes itself to the message.
            View view = LayoutInflater.from(context).inflate(R.layout.toast_custom, null);

            TextView tv = view.findViewById(R.id.tv_content);

            View llContainer = view.findViewById(R.id.ll_container);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            llContainer.setLayoutParams(param);
            tv.setLayerType(View.LAYER_TYPE_HARDWARE,null);

            LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            view.findViewById(R.id.tv_content).setLayoutParams(param2);
            tv.setText(mag);

            //noinspection deprecation
            ToastUtils.make().setGravity(Gravity.CENTER,0,0).show(view);


        } catch (Exception e) {
            // Any exception during inflation or display is only logged, so the caller gets neither
            // a toast nor an exception.
            Log.e("showIconTipMsg: ", "异常=" + e.toString());
        }
    }


    /*
     * 自定义提示对话框
     * */
    public static class CustomDialog extends Dialog {

        /**
         * Themed constructor, called by Builder.create with R.style.dialog.
         */
        @SuppressWarnings("unused")
        public CustomDialog(Context context,int theme){
            super(context,theme);
        }

        public CustomDialog(Context context) {
            super(context);
        }

        /**
         * Helper class for creating a custom dialog
         */
        public static class Builder {

            /**
             * Used to read string resources and to inflate the dialog layout.
             */
            private final Context context;
            private String message;
            private View contentView;

            public Builder(Context context){
                this.context = context;
            }

            /**
             * Set the Dialog message from String
             * @param message
             * @return
             */
            public Builder setMessage(String message) {
                this.message = message;
                return this;
            }

            /**
             * Set the Dialog message from resource
             * @param message
             * @return
             */
            @SuppressWarnings("unused")
            public Builder setMessage(int message) {
                // Resolves the resource text through the Context and casts it to String.
                this.message = (String) context.getText(message);
                return this;
            }

            /**
             * Set the content view
             * @param v
             * @return
             */
            public Builder setContentView(View v) {
                this.contentView = v;
                return this;
            }

            /**
             * Create the custom dialog
             */
            public CustomDialog create() {
                // Builds a CustomDialog with the dialog style, whose content is the toast_custom
                // layout. The dialog is returned without being shown, so the caller must call
                // show().
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // instantiate the dialog with the custom Theme
                final CustomDialog dialog = new CustomDialog(context, R.style.dialog);
                View layout = inflater.inflate(R.layout.toast_custom, null);
                dialog.addContentView(layout, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                // Without a message, tv_content keeps the text it was inflated with.
                if (message != null) {
                    ((TextView)(layout.findViewById(R.id.tv_content))).setText(message);
                }

                dialog.setContentView(layout);

                return dialog;
            }
        }
    }
}
