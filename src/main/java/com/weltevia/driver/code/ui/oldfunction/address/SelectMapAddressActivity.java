/*
 * Lists points of interest near the device's current position for a given keyword. Each location
 * fix is stored and reverse-geocoded to a city code, and each successful geocode or text change
 * runs poiSearch, which asks for up to 20 items within a 200 radius of the stored fix. Replies
 * that contain items are sorted by type description and shown through PoiSearchAdapter. The
 * location, the city code and the result list are shared fields written by these callbacks, so
 * each search uses the latest values they hold.
 */
package com.weltevia.driver.code.ui.oldfunction.address;

import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.PoiSearchAdapter;
import com.weltevia.driver.code.base.SystemCameraActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SelectMapAddressActivity extends SystemCameraActivity {
    AppCompatActivity activity;
    /**
     * Last location fix; both stay 0 until the first fix, so a search typed before then is bounded
     * around 0,0.
     */
    double latitude = 0, longitude = 0;
    /**
     * City code from the last successful reverse geocode, passed as the city of each POI query; it
     * stays empty until the first lookup succeeds.
     */
    String cityCode = "";
    //View
    ImageView iv_back;
    EditText et_search_txt;//搜索输入框
    TextView tv_to_search;//搜索
    RecyclerView recyclerView;
    MapView mapView = null;
    AMap map = null;
    GeocodeSearch geocoderSearch;//地址解析的
    PoiSearch.Query poiSearchQuery;
    /**
     * Backing list handed to the adapter; it is cleared and refilled only when a search returns at
     * least one item.
     */
    ArrayList<PoiItem> searchItems = new ArrayList<>();//列表显示
    PoiSearchAdapter poiSearchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_map_address);
        initViews(savedInstanceState);
        initEvents();
        initDatas();
    }

    private void initEvents() {

        iv_back.setOnClickListener(view -> finish());
        // Zoom level 16 is applied once at start; it needs map, so initViews must run before
        // initEvents.
        map.moveCamera(CameraUpdateFactory.zoomTo(16));//缩放级别
        map.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                // Storing the fix in these fields makes it the center of the 200 search bound used
                // by every later poiSearch.
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                //逆地址编码
                LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
                //查询
                RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
                //异步
                geocoderSearch.getFromLocationAsyn(regeocodeQuery);

            }
        });
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                if (i == AMapException.CODE_AMAP_SUCCESS) {
                    //成功
                    if (regeocodeResult != null) {
                        RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
                        address.getFormatAddress();//格式化后的地址
                        // Each successful reverse geocode refreshes cityCode and then reruns the
                        // search, so with the 2000 ms location interval the list refreshes after
                        // each fix even when the text has not changed.
                        cityCode = address.getCityCode();//城市代码
                        setTxtSearch();
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            }
        });
        et_search_txt.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Every text change, including clearing the box, reruns the search within the
                // bound around the last fix.
                setTxtSearch();//搜索
            }
        });
    }

    private void initViews(Bundle savedInstanceState) {
        iv_back = findViewById(R.id.iv_back);
        et_search_txt = findViewById(R.id.et_search_txt);
        tv_to_search = findViewById(R.id.tv_to_search);
        //地图
        mapView = findViewById(R.id.map);
        map = mapView.getMap();
        if (mapView != null) {
            // MapView needs its own onCreate with the saved state; the lifecycle overrides below
            // forward the other calls the same way.
            mapView.onCreate(savedInstanceState);
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);//连续定位模式
        map.setMyLocationStyle(myLocationStyle);//设置定位样式
        map.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        map.getUiSettings().setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示，非必需设置。
        map.getUiSettings().setCompassEnabled(true);//设置指南针是否显示
        geocoderSearch = new GeocodeSearch(this);
        recyclerView = findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        poiSearchAdapter = new PoiSearchAdapter(activity);
        recyclerView.setAdapter(poiSearchAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }



    /**
     *
     * @param searchText 搜索内容
     * @param city 城市代码
     */
    public void poiSearch(String searchText, String city) {
        // A null or empty keyword becomes "", so the search then depends on the bound and the city
        // alone.
        if(TextUtils.isEmpty (searchText))searchText = "";
        poiSearchQuery = new PoiSearch.Query(searchText, "", city);
        poiSearchQuery.setPageSize(20);
        poiSearchQuery.setPageNum(1);

        PoiSearch poiSearch = new PoiSearch(activity, poiSearchQuery);
        // The bound limits results to a 200 radius around the stored latitude and longitude, which
        // are read when this method runs.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 200));//搜索范围
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int rCode) {
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (poiResult != null) {
                        ArrayList<PoiItem> poiItems = poiResult.getPois();
                        // An empty or missing list leaves searchItems and the adapter showing the
                        // previous results.
                        if (poiItems != null && poiItems.size() > 0) {
                            //排序
                            Collections.sort(poiItems, new Comparator<PoiItem>() {
                                @Override
                                public int compare(PoiItem poiItem, PoiItem t1) {
                                    // The arguments are swapped, so the sort runs by type
                                    // description in descending order; e.g. types "A" and "B" come
                                    // out as "B" then "A".
                                    return t1.getTypeDes().compareTo(poiItem.getTypeDes());
                                }
                            });
                            //添加
                            searchItems.clear();
                            searchItems.addAll(poiItems);

                            poiSearchAdapter.addItems(searchItems);
                        }
                    }
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
            }
        });
        poiSearch.searchPOIAsyn();
    }

    /**
     * Called from both the text watcher and the geocode callback, so each search uses whichever
     * cityCode and fix were stored most recently.
     */
    public void setTxtSearch() {
        String searchtext = et_search_txt.getText ().toString ();
        if(TextUtils.isEmpty (searchtext)) {
            poiSearch("",cityCode);
        }else {
            poiSearch(searchtext,cityCode);
        }
    }


    private void initDatas() {
    }
}
