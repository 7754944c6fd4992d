// Stand-in for AMap's Inputtips (search service not served): answers with the suggestions a run sets, and nothing otherwise.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static List<Tip> runTips;

    /**
     * For runs and tests: the suggestions every later request answers with; null leaves them
     * unanswered.
     */
    public static void setRunTips(List<Tip> tips) {
        runTips = tips;
    }

    private final InputtipsListener listener;

    public Inputtips(Context context, InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtips(String keyword, String city) throws AMapException {
        // The keyword and city are ignored and nothing answers when no tips are set, whereas the
        // SDK reports failures to the listener with a non-success code.
        final List<Tip> tips = runTips;
        if (tips == null) return;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetInputtips(new ArrayList<>(tips), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
