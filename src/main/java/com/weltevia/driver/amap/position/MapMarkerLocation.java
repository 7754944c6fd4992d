/*
 * Wraps an AMap map with marker handling and the AMap search services: driving and walking routes,
 * reverse and forward geocoding, POI search and input tips. Each search starts an asynchronous
 * request, and the SDK later calls back into this class. Route results are drawn straight onto the
 * map. The other results are handed to one stored listener per search kind, and every new request
 * replaces that listener, so only the latest caller receives results. searchDriveRoute and
 * searchWalkRoute use mRouteSearch, which only initPouteSearch creates, so initPouteSearch must
 * run first.
 */
package com.weltevia.driver.amap.position;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MapMarkerLocation extends MapLocation implements AMap.OnMarkerClickListener,
        RouteSearch.OnRouteSearchListener, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener,
        Inputtips.InputtipsListener {
    /**
     * Mirrors the options passed to setMarkList and addMarkerList; cleanMarkerList empties only
     * this list and leaves the markers already drawn on the map.
     */
    public ArrayList<MarkerOptions> markerlist = null;
    Handler handler = null;
    /**
     * Set when a route search starts and read later in the asynchronous route callback, so a newer
     * search changes the flag for any result still pending.
     */
    boolean driveNodeVisibility = true;
    boolean walkNodeVisibility = true;
    /**
     * One listener per search kind; each is overwritten by the next request of that kind and only
     * read in the matching callback.
     */
    AddressGeocoderSearchI gsi = null;
    NearGeocoderSearchI ngsi = null;
    PoiSearchI poii = null;
    TipSearchI tipInterface = null;

    public MapMarkerLocation(Context context) {
        super(context);
        markerlist = new ArrayList<MarkerOptions>();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so a later addMarkerList also appends
     * into the caller's list; the true argument asks the map to move the camera so all markers are
     * in view.
     */
    public ArrayList<Marker> setMarkList(ArrayList<MarkerOptions> list) {
        markerlist = list;
        aMap.setOnMarkerClickListener(this);
        return aMap.addMarkers(markerlist, true);
    }

    /**
     * Only the new options are passed to the map, so markers already drawn are not added twice.
     */
    public ArrayList<Marker> addMarkerList(ArrayList<MarkerOptions> list) {
        markerlist.addAll(list);
        aMap.setOnMarkerClickListener(this);
        return aMap.addMarkers(list, true);
    }


    public void cleanMarkerList() {
        markerlist.clear();
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public void showToast(String s) {
        AppUtils.toast(s, (Activity) context);
    }

    public interface NearGeocoderSearchI {
        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public interface TipSearchI {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    public interface AddressGeocoderSearchI {
        void searchData(RegeocodeResult result, int code);
    }

    public interface PoiSearchI {
        void poisearchData(PoiResult result, int rcode);
    }

    public void jumpPoint(final Marker marker) {
    }

    /**
     * Returning false leaves the click unconsumed, so the map's default marker handling still
     * runs.
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {
        return false;
    }

    /* 驾车路线 */
    private RouteSearch mRouteSearch;
    private DriveRouteResult mDriveRouteResult;
    private WalkRouteResult mWalkRouteResult;

    /**
     * Creates the route searcher once; later calls keep the existing instance and its listener.
     */
    public void initPouteSearch() {
        if (mRouteSearch == null) {
            mRouteSearch = new RouteSearch(context);
            mRouteSearch.setRouteSearchListener(this);
        }
    }

    /**
     * The visibility flag is saved here because the overlay is built later in
     * onDriveRouteSearched.
     */
    public void searchDriveRoute(LatLonPoint mStartPoint, LatLonPoint mEndPoint, boolean driveNodeVisibility) {
        this.driveNodeVisibility = driveNodeVisibility;
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DRIVING_SINGLE_DEFAULT, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }

    public void searchWalkRoute(LatLonPoint mStartPoint, LatLonPoint mEndPoint, boolean walkNodeVisibility) {
        this.walkNodeVisibility = walkNodeVisibility;
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, RouteSearch.WALK_DEFAULT);
        mRouteSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
    }

    /**
     * Markers are cleared before the code is checked, so even a failed search clears the map,
     * while a non-success code shows no toast. Only the first returned path is drawn.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        clearAMarker();
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mDriveRouteResult = result;
                    final DrivePath drivePath = mDriveRouteResult.getPaths()
                            .get(0);
                    // Null is passed for the through points, and the through-point icons are then
                    // hidden.
                    DriveRouteColorfulOverLay drivingRouteColorfulOverlay = new DriveRouteColorfulOverLay(
                            aMap, drivePath, mDriveRouteResult.getStartPos(),
                            mDriveRouteResult.getTargetPos(), null);
                    drivingRouteColorfulOverlay.setNodeIconVisibility(driveNodeVisibility);
                    drivingRouteColorfulOverlay.setIsColorfulline(false);
                    drivingRouteColorfulOverlay.setThroughPointIconVisibility(false);
                    drivingRouteColorfulOverlay.setIsColorfulline(false);
                    drivingRouteColorfulOverlay.removeFromMap();
                    drivingRouteColorfulOverlay.addToMap();
                    // Runs after addToMap so the camera fits the route just drawn.
                    drivingRouteColorfulOverlay.zoomToSpan();
                } else if (result != null && result.getPaths() == null) {
                    showToast("对不起，没有搜索到相关数据");
                }
            } else {
                showToast("对不起，没有搜索到相关数据");
            }
        }
    }

    /**
     * 初始化 地址搜索 接口对象
     */
    private GeocodeSearch geocoderSearch;

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
    }

    /**
     * Follows the same pattern as the drive callback: clear markers, draw the first path, and hide
     * or show node icons from the saved flag.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        clearAMarker();
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mWalkRouteResult = result;
                    final WalkPath walkPath = mWalkRouteResult.getPaths()
                            .get(0);
                    WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
                            context, aMap, walkPath,
                            mWalkRouteResult.getStartPos(),
                            mWalkRouteResult.getTargetPos());
                    walkRouteOverlay.setNodeIconVisibility(walkNodeVisibility);
                    walkRouteOverlay.removeFromMap();
                    walkRouteOverlay.addToMap();
                    walkRouteOverlay.zoomToSpan();
                } else if (result != null && result.getPaths() == null) {
                    showToast("对不起，没有搜索到相关数据");
                }
            } else {
                showToast("对不起，没有搜索到相关数据");
            }
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
    }

    /**
     * One GeocodeSearch serves both reverse and forward geocoding, and both callbacks arrive on
     * this instance.
     */
    public void initGeocoderSearch() {
        if (geocoderSearch == null) {
            geocoderSearch = new GeocodeSearch(context);
            geocoderSearch.setOnGeocodeSearchListener(this);
        }
    }

    /**
     * The result is forwarded as it is, so the listener must check rCode and handle a null result
     * itself.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (gsi != null) {
            gsi.searchData(result, rCode);
        }
    }

    /**
     * The query uses a 200-metre search radius and AMap's own coordinate system; the listener is
     * stored before the request, so a pending result goes to whichever listener was stored last.
     */
    public void getAddressFromLatLon(LatLonPoint latlon, AddressGeocoderSearchI gsi) {
        this.gsi = gsi;
        initGeocoderSearch();
        RegeocodeQuery query = new RegeocodeQuery(latlon, 200,
                GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        if (ngsi != null) {
            ngsi.onGeocodeSearched(result, rCode);
        }
    }

    /**
     * 搜索
     */
    public void searchNearGeocodeSearch(String address, String city, NearGeocoderSearchI ngsi) {
        this.ngsi = ngsi;
        initGeocoderSearch();
        // City may be a name, pinyin, citycode or adcode; the result arrives in onGeocodeSearched.
        GeocodeQuery query = new GeocodeQuery(address, city);// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
        geocoderSearch.getFromLocationNameAsyn(query);
    }

    /**
     * 附近地区搜索
     */
    private PoiSearch poiSearch;
    private PoiSearch.Query query;

    /**
     * When q is null, the query is still stored and the listener replaced, but no search starts,
     * so that listener is never called for this request.
     */
    public void startPosSearch(LatLonPoint q, String q2, String q3, String q4, PoiSearchI poii) {
        //超出20公里无法查询到
        this.poii = poii;
        query = new PoiSearch.Query(q2, q3, q4);// 第一个参数表示查询关键字，第二个参数表示查询类型，第三个参数表示查询城市区号

        query.setPageSize(100);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页
        if (q != null) {
            poiSearch = new PoiSearch(context, query);
            poiSearch.setOnPoiSearchListener(this);
            // The true argument sorts results by distance from q within the 20000 m circle.
            poiSearch.setBound(new PoiSearch.SearchBound(q, 20000, true));
            // 设置搜索区域为以q为圆心，其周围20000米范围
            poiSearch.searchPOIAsyn();// 异步搜索
        }
    }

    /**
     * 根据关键字进行POI搜索（非POI地址输入时）
     */
    public void startTextPosSearch(LatLonPoint q, String q2, String q4, PoiSearchI poii) {
        this.poii = poii;
        query = new PoiSearch.Query(q2, "", q4);// 第一个参数表示查询关键字，第二个参数表示查询类型，第三个参数表示查询城市区号
        query.setPageSize(100);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页

        poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    /**
     * The query field always holds the most recent request, so a late result from an earlier query
     * fails the equals check. It then reaches the current listener with code -1, as real failures
     * do.
     */
    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // 搜索poi的结果，且是否是同一条
        if (rcode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getQuery() != null
                && result.getQuery().equals(query)) {
            if (poii != null) {
                poii.poisearchData(result, rcode);
            }
        } else {
            if (poii != null) {
                poii.poisearchData(result, -1);
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {
    }

    /**
     * 获取城市内匹配输入关键字的地址
     */
    Inputtips inputTips;

    /**
     * The Inputtips instance is created once and reused. If requestInputtips throws AMapException,
     * the error is only printed and the listener gets no callback for that request.
     */
    public void searchTipsAddress(String keyWord, String city, TipSearchI tipInterface) {
        try {
            this.tipInterface = tipInterface;
            if (inputTips == null) {
                inputTips = new Inputtips(context, this);
            }
            inputTips.requestInputtips(keyWord, city);// 第一个参数表示提示关键字，第二个参数默认代表全国，也可以为城市区号
        } catch (AMapException e) {
            e.printStackTrace();
        }

    }

    /**
     * The list and code are passed through unchanged to the last listener given to
     * searchTipsAddress.
     */
    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        if (tipInterface != null) {
            tipInterface.onGetInputtips(tipList, rCode);
        }
    }
}
