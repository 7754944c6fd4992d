/*
 * Shows a document in one of two ways, chosen by the IS_COMPANY_SERVICE intent extra. On the
 * default path it adds a WebView that loads a preview page, passing the file URL Base64-encoded as
 * a query parameter. Otherwise it opens the local file path in the TbsFileInterfaceImpl reader
 * inside the same FrameLayout. startAct packs all four extras, onCreate reads the flag before
 * showOnlineFile branches on it, and onDestroy closes the reader only on the reader path.
 */
package com.weltevia.driver.code.ui.fileload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.tencent.tbs.reader.ITbsReaderCallback;
import com.tencent.tbs.reader.TbsFileInterfaceImpl;

public class FileOnlineLoadActivity extends BaseActivity {

    /**
     * Intent extra keys written by startAct: FILE_URL is read only on the WebView path and
     * FILE_PATH only on the reader path.
     */
    public static final String FILE_URL = "FILE_URL";
    public static final String FILE_PATH = "FILE_PATH";
    public static final String LINK_URL_TITLE = "LING_URL_TITLE";
    public static final String IS_COMPANY_SERVICE = "IS_COMPANY_SERVICE";
    /**
     * 是否是公司服务端的文档,如果为true，直接粗暴展示在手机上，不走腾讯文档阅读组件
     */
    private boolean isCompanyService = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_online_load);
        ((TextView)findViewById(R.id.tv_title)).setText(getIntent().getStringExtra(LINK_URL_TITLE));
        initClick();
        // Must run before showOnlineFile, which branches on this flag; a missing extra defaults to
        // true, so the WebView path is taken.
        isCompanyService = getIntent().getBooleanExtra(IS_COMPANY_SERVICE,true);
        showOnlineFile();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the reader path opened a file reader, so only that path closes it.
        if(!isCompanyService) TbsFileInterfaceImpl.getInstance().closeFileReader();
    }

    public static void startAct(Context context, String file_url,String path, String title,boolean isCompanyService) {
        Intent intent = new Intent(context, FileOnlineLoadActivity.class);
        // NEW_TASK lets a non-Activity Context, such as the application context, start this
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(FILE_URL,file_url);
        intent.putExtra(FILE_PATH,path);
        intent.putExtra(LINK_URL_TITLE,title);
        intent.putExtra(IS_COMPANY_SERVICE,isCompanyService);
        context.startActivity(intent);
    }

    private void initClick() {
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
    }

    private void showOnlineFile() {
        if (isCompanyService){//内部服务端协议
            FrameLayout layout = findViewById(R.id.layout);
            WebView webView = new WebView(this);
            // JavaScript is on, DOM storage and database are off, and LOAD_NO_CACHE makes each
            // visit fetch the preview again; zoom controls let the user enlarge the document.
            webView.getSettings().setDomStorageEnabled(false);
            webView.getSettings().setDatabaseEnabled(false);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            layout.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Encoding keeps characters like '/', '?' and '&' in the file URL from breaking the
            // outer query string.
            webView.loadUrl("https://preview.example/onlinePreview?url=" + getDealUrl(getIntent().getStringExtra(FILE_URL).getBytes()));
        }else {//腾讯文档阅读组件
            Bundle data = new Bundle();
            data.putString("filePath", getIntent().getStringExtra(FILE_PATH));
            // The reader receives the path under the "filePath" key and draws into the same layout
            // container; the callback ignores every action.
            TbsFileInterfaceImpl.getInstance().openFileReader(this, data, new ITbsReaderCallback() {
                @Override
                public void onCallBackAction(Integer integer, Object o, Object o1) {
                }
            },(FrameLayout) findViewById(R.id.layout));
        }
    }

    private String getDealUrl(byte[] bytes) {
        // URL_SAFE swaps '+' and '/' for '-' and '_', and NO_WRAP keeps the result on one line;
        // e.g. the bytes of "ab?" give "YWI_" rather than "YWI/".
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
