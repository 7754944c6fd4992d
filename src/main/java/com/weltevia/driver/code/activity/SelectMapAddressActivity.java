/*
 * A map screen for picking an address near the driver's current position. The AMap map layer
 * reports location changes, and each change stores the coordinates and starts an asynchronous
 * reverse geocode. The geocode result supplies the city code and then starts a POI search. A POI
 * search also runs on every edit of the search box. Each search is limited to 200 m around the
 * last stored coordinates, and its results replace the list shown in the RecyclerView. Until the
 * first location fix arrives, latitude and longitude stay 0.0 and cityCode stays empty.
 */
package com.weltevia.driver.code.activity;

import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.MyLocationStyle;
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

/**
 * Keeps the last known position and city code as shared state, so that location, geocode and text
 * callbacks all search against the same values.
 */
public class SelectMapAddressActivity extends SystemCameraActivity {
    AppCompatActivity activity;

    ImageView iv_back;
    EditText et_search_txt;
    TextView tv_to_search;
    double latitude = 0.0d;
    double longitude = 0.0d;
    String cityCode = "";
    MapView mapView = null;
    AMap map = null;
    MyLocationStyle myLocationStyle;
    GeocodeSearch geocoderSearch;
    PoiSearch.Query poiSearchQuery;
    RecyclerView recyclerView;
    PoiSearchAdapter poiSearchAdapter;
    ArrayList<PoiItem> searchItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before the views are built, because initViews passes it as the Context for the
        // layout manager and adapter.
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_map_address);
        // initViews must run before initEvents, since the listeners are attached to map,
        // geocoderSearch and et_search_txt, which initViews creates.
        initViews(savedInstanceState);
        initEvents();
        initDatas();
    }

    private void initDatas() {
    }

    private void initEvents() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // With the 2000 ms interval set in initViews, this fires roughly every two seconds, and
        // each call chains into a reverse geocode and then a fresh POI search.
        map.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(final Location location) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
                // Looks up the address within 200 m of the fix, taking the point as AMap-system
                // coordinates.
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(query);
            }
        });


        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // Only result code 1000 is handled; any other code leaves cityCode and the list
                // unchanged and starts no search.
                if (rCode == 1000) {
                    if (result != null) {
                        com.amap.api.services.geocoder.RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                        String formatAddress = regeocodeAddress.getFormatAddress(); //返回当前位置大概信息
                        cityCode = regeocodeAddress.getCityCode();
                        // The search runs only after cityCode is updated, so it is scoped to the
                        // city just resolved.
                        setTxtSearch();
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            }
        });
        et_search_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Searches on every edit, so each keystroke issues a new asynchronous query with
                // the whole current text.
                setTxtSearch();

            }
        });
    }

    private void initViews(Bundle savedInstanceState) {
        iv_back = findViewById(R.id.iv_back);
        et_search_txt = findViewById(R.id.et_search_txt);
        tv_to_search = findViewById(R.id.tv_to_search);

        mapView = (MapView) findViewById(R.id.map);
        map = mapView.getMap();
        // MapView must receive the host's lifecycle calls (create, resume, pause, destroy, save
        // state), and each forwarding method guards against a missing view.
        if (mapView != null) {
            mapView.onCreate(savedInstanceState);
        }
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);
        map.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style

        map.getUiSettings().setMyLocationButtonEnabled(true);//true显示定位按钮
        // Turning on the location layer is what starts the fixes that feed onMyLocationChange.
        map.setMyLocationEnabled(true);//可触发定位并显示定位层


        geocoderSearch = new GeocodeSearch(this);

        recyclerView = findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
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
     * Builds a fresh query each time: first page of 20 results, no category filter, limited to
     * cityCode. The results are restricted to a 200 m circle around the stored latitude and
     * longitude, so before any fix the circle is centred on 0.0, 0.0.
     */
    public void poiSearch(String segString, String cityCode) {
        if (TextUtils.isEmpty(segString)) {
            segString = "";
        }
        poiSearchQuery = new PoiSearch.Query(segString, "", cityCode);
        poiSearchQuery.setPageSize(20);
        poiSearchQuery.setPageNum(1);
        PoiSearch poiSearch = new PoiSearch(activity, poiSearchQuery);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 200));
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                if (rCode == 1000) {
                    if (result != null) {
                        ArrayList<PoiItem> pois = result.getPois();
                        if (pois != null && pois.size() > 0) {

                            // Orders results by type description in descending string order,
                            // because o2 is compared to o1. For example, a type description
                            // starting with "z" is listed before one starting with "a".
                            Collections.sort(pois, new Comparator<PoiItem>() {
                                @Override
                                public int compare(PoiItem o1, PoiItem o2) {
                                    return o2.getTypeDes().compareTo(o1.getTypeDes());
                                }
                            });
                            // The list is replaced only when the search returns at least one item;
                            // an empty or failed result leaves the previous entries on screen.
                            searchItems.clear();
                            searchItems.addAll(pois);
                            poiSearchAdapter.addItems(searchItems);
                        }
                    }
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int rCode) {
            }
        });
        poiSearch.searchPOIAsyn();
    }

    /**
     * Reads the box text and searches with it; an empty box still runs a search with an empty
     * keyword, bounded by the 200 m circle.
     */
    public void setTxtSearch() {
        String searchKey = et_search_txt.getText().toString();
        if (TextUtils.isEmpty(searchKey)) {
            poiSearch("", cityCode);
        } else {
            poiSearch(searchKey, cityCode);
        }
    }
}
