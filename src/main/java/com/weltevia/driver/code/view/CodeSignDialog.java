/*
 * Shows a non-cancelable dialog with a transparent background and a WebView that loads a
 * verification page from the H5 base URL, then waits for the page's script to report a result. The
 * page reaches Java through the object registered as "isPassword". Its slidingVerification call
 * hands the string to the ClickCallback and closes the dialog. showCodeSign builds the dialog,
 * sets the callback and then shows it, so the callback is in place before the page can call back.
 */
package com.weltevia.driver.code.view;

import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.weltevia.driver.R;
import com.weltevia.driver.code.HttpAddress;

public class CodeSignDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.layout_sign, container, false);
        WebView webview =  view.findViewById(R.id.webview);

        WebSettings webSettings = webview.getSettings();
        // Remote debugging of the page is on only when the app is built as debuggable.
        WebView.setWebContentsDebuggingEnabled(
                (inflater.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        //格式规定为:accessName.JSmethod(accessName自定义，JSmethod是JS的方法名)
        webview.addJavascriptInterface(new SliderJsInterface(), "isPassword");

        webview.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 重写此方法表明点击网页里面的链接还是在当前的webView里跳转，不跳到浏览器那边。
                view.loadUrl(url);
                return true;
            }
        });

        // 启用硬件加速
        webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // From KITKAT up, images load immediately; below it they stay off until onPageFinished
        // enables them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webview.getSettings().setLoadsImagesAutomatically(false);
        }

        // After each page load, injects a script that sets the body background to white, and turns
        // image loading on if it was off.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webview.loadUrl("javascript:function getSub(){document.getElementsByTagName('body')[0].style.background='#ffffff'};" +
                        "getSub();");

                if (!webview.getSettings().getLoadsImagesAutomatically()) {
                    webview.getSettings().setLoadsImagesAutomatically(true);
                }

            }
        });

        //载入html
        webview.loadUrl(HttpAddress.BaseUrlSet.getBaseUrl_H5()+"/page/password.html");
        return view;
    }

    public class SliderJsInterface{
        //JavascriptInterface不能省略
        @JavascriptInterface
        public void slidingVerification(String str){
            // Logs the raw result; the dialog stays open when no callback is set.
            Log.e( "getVerifyResult: ",str);
            if (clickCallback != null){
                clickCallback.canSendCode(str);
                dismiss();
            }
        }

    }

    private ClickCallback clickCallback;

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * Tagged "showsign" in the activity's fragment manager; the returned instance lets the caller
     * dismiss it.
     */
    public static CodeSignDialog showCodeSign(AppCompatActivity activity, ClickCallback clickCallback) {
        CodeSignDialog codeSignDialog = new CodeSignDialog();
        codeSignDialog.setClickCallback(clickCallback);
        codeSignDialog.show(activity.getSupportFragmentManager(),"showsign");
        return codeSignDialog;
    }

    public interface ClickCallback {
        void canSendCode(String str);
    }

}
