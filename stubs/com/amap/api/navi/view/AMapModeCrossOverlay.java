// Stand-in for AMap navigation's AMapModeCrossOverlay (renderer not served): model junction views are never rendered, so no bitmap is reported.
package com.amap.api.navi.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.amap.api.maps.AMap;

public class AMapModeCrossOverlay {
    public interface OnCreateBitmapFinish {
        void onGenerateComplete(Bitmap bitmap, int index);
    }

    public AMapModeCrossOverlay(Context context, AMap map) {
    }

    /**
     * The listener is never called here, whereas the SDK's overlay renders the bitmap and reports
     * it.
     */
    public void createModelCrossBitMap(byte[] modelData, OnCreateBitmapFinish listener) {
    }
}
