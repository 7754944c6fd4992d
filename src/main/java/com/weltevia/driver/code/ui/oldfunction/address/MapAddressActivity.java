/*
 * Lets the user confirm their current position as an address. The map runs continuous location,
 * each fix is reverse-geocoded through GeocodeSearch, and the reply updates the address text and
 * the OK button. Each successful reply writes the address and the queried coordinates into a
 * shared Intent, which OK returns with result code 99; back returns no data. The map, geocoder and
 * views are created in initViews before initEvents registers the listeners, and the MapView
 * receives the activity's lifecycle calls.
 */
package com.weltevia.driver.code.ui.oldfunction.address;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.weltevia.driver.R;
import com.weltevia.driver.code.base.SystemCameraActivity;

public class MapAddressActivity extends SystemCameraActivity {
    AppCompatActivity activity;
    /**
     * Shared result Intent: the geocode callback fills its extras and the OK button returns it, so
     * it holds only the latest successful lookup.
     */
    Intent intent = new Intent();
    // View
    ImageView iv_back;
    TextView tv_ok, tv_address;//保存
    GeocodeSearch geocoderSearch;//地址解析的
    MyLocationStyle myLocationStyle;
    MapView mapView = null;
    AMap map = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_address);
        // initViews must run first, because initEvents registers listeners on map, geocoderSearch
        // and tv_ok, which stay null until initViews assigns them.
        initViews(savedInstanceState);
        initEvents();
        initDatas();
    }

    private void initEvents() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the caller with Activity.RESULT_CANCELED and
                // no data.
                finish();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 99 is what the caller receives; if no lookup has succeeded yet, the
                // intent carries no extras.
                setResult(99, intent);
                finish();
            }
        });
        // Called on every fix from the continuous location mode set in initViews, about every 2000
        // ms, so each fix starts a new reverse-geocode request.
        map.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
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
                // Only CODE_AMAP_SUCCESS is handled; any other code leaves the text, the OK button
                // and the extras unchanged.
                if (i == AMapException.CODE_AMAP_SUCCESS) {
                    //成功
                    if (regeocodeResult != null) {
                        RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
                        String formatAddress = address.getFormatAddress();//格式化后的地址
                        address.getCityCode();
                        // An empty address hides and disables the OK button, so a position without
                        // a readable address cannot be returned.
                        if (TextUtils.isEmpty(formatAddress)) {
                            tv_ok.setVisibility(View.INVISIBLE);
                            tv_ok.setClickable(false);
                            tv_ok.setLongClickable(false);
                            tv_address.setText("位置:未知");
                        } else {
                            tv_address.setText("位置:" + formatAddress);
                            tv_ok.setVisibility(View.VISIBLE);
                            tv_ok.setClickable(true);
                            tv_ok.setLongClickable(false);
                        }

                        // The coordinates come from the query carried by the result rather than
                        // from the latest fix, so they match this address even if newer fixes have
                        // arrived since.
                        RegeocodeQuery rq = regeocodeResult.getRegeocodeQuery();
                        LatLonPoint p = rq.getPoint();
                        double latitude = p.getLatitude();
                        double longitude = p.getLongitude();
                        // Each successful reply overwrites all three extras; concatenation with ""
                        // stores them as Strings, e.g. latitude 30.5 becomes "30.5" and a null
                        // address becomes "null".
                        intent.putExtra("address", "" + formatAddress);
                        intent.putExtra("lat", "" + latitude);
                        intent.putExtra("lng", "" + longitude);
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            }
        });
    }

    private void initViews(Bundle savedInstanceState) {
        iv_back = findViewById(R.id.iv_back);
        mapView = findViewById(R.id.map);
        map = mapView.getMap();
        if (mapView != null) {
            // MapView needs its own onCreate with the saved state; the lifecycle overrides below
            // forward onResume, onPause, onDestroy and onSaveInstanceState the same way.
            mapView.onCreate(savedInstanceState);
        }
        //构造
        myLocationStyle = new MyLocationStyle();
        // Location fix interval in milliseconds for the continuous mode set next.
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);//连续定位模式
        map.setMyLocationStyle(myLocationStyle);//设置定位样式
        map.getUiSettings().setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示，非必需设置。
        // Turning on my-location starts the fixes that drive the location listener registered in
        // initEvents.
        map.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        geocoderSearch = new GeocodeSearch(this);
        tv_ok = findViewById(R.id.tv_ok);
        tv_address = findViewById(R.id.tv_address);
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

    private void initDatas() {
    }
}
