package com.weltevia.driver.code.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

/**
 * Extension of WebView that, on API 21 and 22, passes a context created using
 * {@link Context#createConfigurationContext(Configuration)} with a fresh {@link Configuration}
 * to the {@code super} constructor.
 */
@SuppressWarnings("unused")
public class LollipopFixedWebView extends WebView {
    public LollipopFixedWebView(Context context) {
        super(getFixedContext(context));
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
    }

    @SuppressWarnings("deprecation")
    public LollipopFixedWebView(Context context, AttributeSet attrs,
                                int defStyleAttr, int defStyleRes) {
        super(getFixedContext(context), attrs, defStyleAttr, defStyleRes);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LollipopFixedWebView(Context context, AttributeSet attrs,
                                int defStyleAttr, boolean privateBrowsing) {
        super(getFixedContext(context), attrs, defStyleAttr, privateBrowsing);
    }

    /**
     * Returns the context to pass into the {@link WebView} constructor.
     */
    public static Context getFixedContext(final Context context) {
        // On API 21 and 22, createConfigurationContext returns a new Context. The view's
        // getContext() is then not the caller's Activity. All other levels pass the context
        // through unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Only Lollipop requires this hack.
            return context;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // On Lollipop, use a context built from an empty configuration.
            return context.createConfigurationContext(new Configuration());
        } else {
            return context;
        }
    }
    /**
     * The View constructor calls setOverScrollMode, so a WebView provider that cannot be loaded
     * fails here during construction.
     */
    @Override
    public void setOverScrollMode(int mode) {
        try {
            super.setOverScrollMode(mode);
        } catch (Throwable e) {
            if(e.getCause()==null) {
                e.toString();
            } else {
                e.getCause().toString();
            }
            // Failures are matched by text anywhere in the stack trace. Only these three provider
            // failures are logged and swallowed; anything else is rethrown unchanged.
            String stackTraceString = Log.getStackTraceString(e);

            // Swallow failures caused by a missing or unloadable WebView provider
            if(stackTraceString.contains("android.content.pm.PackageManager$NameNotFoundException") ||
                    stackTraceString.contains("java.lang.RuntimeException: Cannot load WebView")||stackTraceString.contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")
            ) {
                e.printStackTrace();
            } else {
                throw e;
            }
        }
    }
}
