// Stand-in for AMap's PoiSearch (search service not served): answers with the places a run sets, and nothing otherwise.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String type;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this(center, radiusInMeters, true);
        }

        /**
         * The distance-sort flag is dropped, and neither the centre nor the radius is ever read.
         */
        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static List<PoiItem> runPois;

    /**
     * For runs and tests: the places every later search answers with; null leaves searches
     * unanswered.
     */
    public static void setRunPois(List<PoiItem> pois) {
        runPois = pois;
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        // The query's keyword, type, city, paging and the bound are all ignored, so every search
        // answers with the same places; the SDK filters by them and reports a failure with a
        // non-success code instead of staying silent.
        final List<PoiItem> pois = runPois;
        if (pois == null) return;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(new PoiResult(query, new ArrayList<>(pois)), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
