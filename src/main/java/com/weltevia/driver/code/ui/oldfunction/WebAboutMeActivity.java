/*
 * Hosts a web page in a WebView whose JavaScript can call back into the app to check for an update
 * and install it. onCreate configures the view, registers IjkJs under the name "isAndroid", and
 * loads the intent URL with source, driver, version and isNew query parameters. When the page
 * calls updateApp, checkNeedUpdate fetches the update info. If a download address is present, it
 * shows a dialog whose start button runs updateApk, which requests storage permissions, downloads
 * the APK with progress shown in the dialog, then launches the package installer. updateDialog,
 * isForceUpdate and isDownLoading are shared by these callbacks and by the back-key handler, so a
 * forced dialog cannot be dismissed and a second download is refused. Back navigation walks the
 * web history first and only destroys the view and finishes when no history is left.
 */
package com.weltevia.driver.code.ui.oldfunction;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.just.agentweb.WebViewClient;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.CheckUpdateBean;
import com.weltevia.driver.code.netty.Utils;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.LogUtil;
import com.weltevia.driver.code.utils.PoolDownLoadUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.utils.ToastMake;
import com.weltevia.driver.code.view.LollipopFixedWebView;
import com.weltevia.driver.httputils.request.CheckUpdateApi;

import java.io.File;
import java.util.List;

public class WebAboutMeActivity extends BaseActivity {
    /**
     * Intent extra key for the base page address passed to toWebActivity.
     */
    protected static final String KEY_URL = "url";
    /**
     * Intent extra key for the int flag sent to the page as isNew.
     */
    protected static final String IS_NEW = "isNew";
    protected String url = null;
    /**
     * The base address plus the query string this screen appends; this is what actually gets
     * loaded.
     */
    protected String allUrl = null;
    private LollipopFixedWebView webView;
    protected static final String TAG = "测试关于我们";
    private TextView tv_title;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it
     * update views on the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Copied from the server response. When true, the cancel button is hidden, and neither a
     * background tap nor the back key closes the update dialog.
     */
    private boolean isForceUpdate = false;
    /**
     * True from the start of a download until updateOk or updateError runs. It makes repeated taps
     * on start show a toast instead of starting another download.
     */
    private boolean isDownLoading = false;
    /**
     * Non-null while an update dialog is open. Cancel, a background tap and the back key all reset
     * it so onKeyDown knows no dialog is showing.
     */
    private CustomDialog updateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setImmersionStateMode(WebAboutMeActivity.this);
        setContentView(R.layout.activity_web_about_me);
        // The back icon follows the same path as the back key: page history first, then close.
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                goBackWeb();
            }
        });
        tv_title = findViewById(R.id.tv_title);
        webView = findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        // DOM storage and the database are off and caching is disabled, so every load is fetched
        // from the network.
        webSettings.setDomStorageEnabled(false);
        webSettings.setDatabaseEnabled(false);
        webSettings.setJavaScriptEnabled(true);//设置webview是否使用JavaScript,设置为true
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
        webView.setWebViewClient(mWebViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (title != null) {
                    tv_title.setText(title);
                }
            }
        });

        // Exposes IjkJs to page scripts as window.isAndroid. Only methods annotated with
        // @JavascriptInterface, here just updateApp, are callable from the page.
        webView.addJavascriptInterface(new IjkJs(), "isAndroid");

        url = getIntent().getStringExtra(KEY_URL);
        // Appends the query with "?", so a base address that already has a query ends up with a
        // second "?". With no isNew extra, the query ends "&isNew=0".
        allUrl = url + "?" + "source=1&isDriver=1&version=" + Utils.getVersionName(WebAboutMeActivity.this) + "&isNew=" + getIntent().getIntExtra(IS_NEW, 0);
        Log.e(TAG, "url=" + allUrl);
        webView.loadUrl(allUrl);
    }


    protected WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only main-frame failures are forwarded to the four-argument overload, which logs
            // them. Failed subresources such as images are ignored here.
            if (request.isForMainFrame()) {
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            Log.e(TAG, "拦截url=" + url);
            // tel: links open the dialer with the number filled in and are reported as handled, so
            // the WebView does not try to load them.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            } else {
                webView.loadUrl(url);
            }
            return false;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e(TAG, "拦截url=" + url);
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            } else {
                webView.loadUrl(url);
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);

        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Nothing is done when the view has no context. Otherwise every certificate error
            // aborts the load with no prompt.
            if (view.getContext() == null)
                return;
            handler.cancel();//证书错误时不再继续加载
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String errorResponse) {
            super.onReceivedError(view, errorCode, description, errorResponse);
            Log.i(TAG, "onReceivedError:" + errorCode + "  description:" + description + "  errorResponse:" + errorResponse);
        }
    };

    /**
     * Bridge object for page scripts. Its methods are invoked on the WebView's JavaScript thread
     * rather than the main thread.
     */
    public class IjkJs {
        @JavascriptInterface
        public void updateApp() {
            checkNeedUpdate();//检测是否需要更新
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Order matters: a forced dialog swallows the key, a normal dialog is closed, and only
        // with no dialog does back navigate the page. If dismissing throws, the reference is
        // cleared and the key is still consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {

                if (updateDialog != null) {
                    // Leaving the screen is blocked while a forced update is offered.
                    if (isForceUpdate) {
                        return true;
                    } else {
                        updateDialog.dismiss();
                        updateDialog = null;
                        return true;
                    }
                }
            } catch (Exception e) {
                updateDialog = null;
                return true;
            }
            // No dialog is open, so step back in page history or close the screen.
            goBackWeb();
            return true;
        }
        // Other keys and key-up events get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Teardown errors are ignored. If finishWeb already ran, webView is null and this block is
        // skipped.
        super.onDestroy();
        try {
            if (webView != null) {
                webView.clearHistory();
                webView.clearCache(true);
                webView.clearView();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Destroys the view before finish(). Because webView is nulled, the later onDestroy does not
     * tear it down a second time.
     */
    private void finishWeb() {
        try {
            if (webView != null) {
                webView.clearHistory();
                webView.clearCache(true);
                webView.clearView();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {

        }
        finish();
    }

    /**
     * 检测是否需要更新
     */
    public void checkNeedUpdate() {
        // The result arrives in onSucceed or onFail. The page gets no reply either way; only the
        // dialog shows the outcome.
        PHttp.get(WebAboutMeActivity.this)
                .server("")
                .api(new CheckUpdateApi())
                .request(new OnHttpListener<CheckUpdateBean>() {

                    @Override
                    public void onSucceed(CheckUpdateBean checkUpdateBean) {

                        // Only a response with code "0" and a data block goes on. Any other code
                        // ends silently without a dialog.
                        if (checkUpdateBean != null && checkUpdateBean.data != null && checkUpdateBean.code.equals("0")) {
                            CheckUpdateBean.DataBean result = checkUpdateBean.data;
                            try {
                                final String versionName = result.version;
                                final String desContent = result.description;
                                // Stored in the field so the dialog buttons and onKeyDown can read
                                // it later.
                                isForceUpdate = result.force;
                                final String downLoadUrl = result.download;

                                // A dialog appears only when a download address is present. A
                                // version and description without one show nothing.
                                if (!Utils.isEmpty(result.download)) {
                                    //弹出升级界面   强更页面
                                    updateDialog = CustomDialog.build();
                                    updateDialog.show(new OnBindView<CustomDialog>(R.layout.activity_upgrade) {
                                        @Override
                                        public void onBind(CustomDialog dialog, View v) {

                                            LinearLayout rl_load_apk = v.findViewById(R.id.rl_load_apk);
                                            ProgressBar progress_current = v.findViewById(R.id.progress_current);
                                            TextView tv_current_jd = v.findViewById(R.id.tv_current_jd);
                                            TextView tv_desc_sever = v.findViewById(R.id.version);
                                            TextView content = v.findViewById(R.id.content);

                                            // Lets a long change description scroll inside its own
                                            // text view.
                                            content.setMovementMethod(new ScrollingMovementMethod());
                                            tv_desc_sever.setText(versionName);
                                            content.setText(desContent);

                                            TextView start = v.findViewById(R.id.start);
                                            start.setOnClickListener(new DoubleClickListener() {
                                                @Override
                                                public void clickListener() {
                                                    // Refuses a second download while one is running.
                                                    if (isDownLoading) {
                                                        ToastUtil.show(WebAboutMeActivity.this, "正在下载更新中,请稍等");
                                                        return;
                                                    }
                                                    if (!TextUtils.isEmpty(downLoadUrl)) {

                                                        // Hands the dialog's progress views to updateApk so
                                                        // download progress is drawn inside this dialog.
                                                        updateApk(downLoadUrl, rl_load_apk, progress_current, tv_current_jd);
                                                    }
                                                }
                                            });

                                            Button cancel = v.findViewById(R.id.cancel);
                                            // Forced updates hide cancel, so the only way forward
                                            // is to start the download.
                                            cancel.setVisibility(isForceUpdate ? View.GONE : View.VISIBLE);
                                            cancel.setOnClickListener(new DoubleClickListener() {
                                                @Override
                                                public void clickListener() {
                                                    dialog.dismiss();
                                                    updateDialog = null;
                                                }
                                            });

                                            RelativeLayout rl_bg = v.findViewById(R.id.rl_bg);
                                            rl_bg.setOnClickListener(new DoubleClickListener() {
                                                @Override
                                                public void clickListener() {
                                                    // A tap on the dimmed background closes the dialog
                                                    // only for an optional update.
                                                    if (!isForceUpdate) {
                                                        dialog.dismiss();
                                                        updateDialog = null;
                                                    }
                                                }
                                            });
                                        }
                                    }).setMaskColor(getResources().getColor(R.color.txt_black80))
                                            .setCancelable(isForceUpdate ? false : true);

                                }

                            } catch (Exception e) {
                                // Any exception while reading the result or building the dialog is
                                // logged and swallowed.
                                Log.d("检查更新", "异常信息---" + e.getMessage());
                            }
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        // Network failures are only printed; the user is not told.
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Entry point for other screens. The url and isNew values become the base address and isNew
     * query value used in onCreate.
     */
    public static void toWebActivity(Activity context, String url, int isNew) {
        Intent intent = new Intent();
        intent.setClass(context, WebAboutMeActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(IS_NEW, isNew);
        context.startActivity(intent);
    }

    /**
     * 点击返回上一页面而不是退出浏览器
     */
    private void goBackWeb() {
        // Steps back while the page has history. Otherwise it destroys the view and closes the
        // activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finishWeb();
        }

    }

    private void updateApk(String downUrl, LinearLayout rl_load_apk,
                           ProgressBar progress_current, TextView tv_current_jd) {

        // Asks for the two media permissions, which per the notes exist from Android 13, plus
        // external storage write. The tip popup shown after this call is dismissed in both
        // callbacks.
        XXPermissions.with(WebAboutMeActivity.this)
                .permission("android.permission.READ_MEDIA_IMAGES")//安卓13
                .permission("android.permission.READ_MEDIA_VIDEO")//安卓13
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        AppUtils.dissMissPermissTipPop(true);
                        // The download starts only when every requested permission was granted. A
                        // partial grant just shows a toast.
                        if (all) {
                            // Set before the download starts so taps during the download are
                            // refused.
                            isDownLoading = true;
                            PoolDownLoadUtils.getInstance()
                                    .downLoadApk(false, WebAboutMeActivity.this, "shunbaDriver.apk", downUrl, new PoolDownLoadUtils.UpdateProgress() {
                                        @Override
                                        public void updatePro(int progress) {
                                            LogUtil.showLogE("测试APK下载", "当前进度: " + progress);
                                            // Progress may be reported off the main thread, so the
                                            // view updates are posted through handler. The
                                            // progress row is made visible on the first report.
                                            handler.post(() -> {
                                                rl_load_apk.setVisibility(View.VISIBLE);
                                                progress_current.setProgress(progress);
                                                tv_current_jd.setText(progress + "%");
                                            });
                                        }

                                        @Override
                                        public void updateOk(String path) {
                                            // Cleared here without going through handler, unlike
                                            // the error path.
                                            isDownLoading = false;
                                            LogUtil.showLogE("测试APK下载", "下载完成监听拿到路径=" + path);
                                            File file = new File(path);
                                            // A path that does not end in ".apk" ends the flow
                                            // without opening the installer.
                                            if (!file.getPath().endsWith(".apk")) {
                                                return;
                                            }

                                            //安装apk
                                            Intent intentAPK = new Intent(Intent.ACTION_VIEW);
                                            Uri apkUri = null;
                                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
                                                apkUri = FileProvider.getUriForFile(WebAboutMeActivity.this, "com.weltevia.driver.ps.provider", file);
                                                intentAPK.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                // Needed so the installer can be started as its own
                                                // task.
                                                intentAPK.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intentAPK.setDataAndType(apkUri, "application/vnd.android.package-archive");
                                            } else {
                                                // Before Android 7.0 a plain file URI is accepted by
                                                // the installer.
                                                intentAPK.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intentAPK.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                                            }

                                            WebAboutMeActivity.this.startActivity(intentAPK);

                                        }

                                        @Override
                                        public void updateError(String msg) {
                                            // Clears the flag and shows the message on the main
                                            // thread, so the user can tap start again.
                                            handler.post(() -> {
                                                isDownLoading = false;
                                                ToastMake.showIconTipMsg(msg, WebAboutMeActivity.this);
                                            });
                                        }
                                    });

                        } else {
                            ToastUtil.show(WebAboutMeActivity.this, "您拒绝了应用权限，更新功能暂时无法使用~");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        AppUtils.dissMissPermissTipPop(false);
                        // "never" means permanently denied. The system settings page for this app
                        // is opened so the user can grant the permission by hand.
                        if (never) { //不再询问
                            ToastUtil.show(WebAboutMeActivity.this, "被永久拒绝授权，请手动授予权限~");
                            //如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(WebAboutMeActivity.this, permissions);
                        } else {
                            ToastUtil.show(WebAboutMeActivity.this, "获取权限失败~");
                        }
                    }
                });
        // Shows an explanation of why the media permissions are needed. It runs right after the
        // request is issued and is closed by onGranted or onDenied.
        AppUtils.permissApplyToast(WebAboutMeActivity.this, "安装包下载更新需要文件读写权限", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");//安卓13

    }
}
