/*
 * Lets the user confirm their current position on an AMap map and returns its address and
 * coordinates to the caller. The map's location layer reports each fix to a listener, which starts
 * an asynchronous reverse geocode with a 200 metre radius. The geocode listener then updates the
 * address text, shows or hides the confirm button, and overwrites the address, lat and lng extras
 * on the shared result intent. Confirming returns that intent with result code 99, so the caller
 * gets the last point that geocoded successfully. The MapView's own lifecycle is forwarded from
 * onCreate, onResume, onPause, onDestroy and onSaveInstanceState.
 */
package com.weltevia.driver.code.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.MyLocationStyle;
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
     * Reused for every geocode result and returned on confirm. It holds only the extras set by the
     * last successful lookup, or none if no lookup has succeeded yet.
     */
    Intent intent = new Intent();

    ImageView iv_back;

    MapView mapView = null;
    AMap map = null;
    MyLocationStyle myLocationStyle;
    /**
     * Created in initViews and given its listener in initEvents; each location change sends one
     * query through it.
     */
    GeocodeSearch geocoderSearch;

    TextView tv_ok;
    TextView tv_address;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        activity = this;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_map_address);

        initViews(savedInstanceState);

        initEvents();

        initDatas();
    }

    //这是初始化控件的方法
    private void initViews(Bundle savedInstanceState) {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        //获取地图控件引用
        mapView = (MapView) findViewById(R.id.map);
        //初始化地图控制器对象
        map = mapView.getMap();
        // 在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        if (mapView!=null){
            mapView.onCreate(savedInstanceState);
        }

        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.interval(2000);//设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.myLocationType(4);
        map.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style

        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(true);
        map.setMyLocationEnabled(true);// 开启定位图层并触发定位

        //根据地图点拿地理信息
        geocoderSearch = new GeocodeSearch(this);
        
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_address = (TextView) findViewById(R.id.tv_address);

    }

    //这是初始化事件回调的方法
    private void initEvents() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A caller reading these extras must match result code 99. The back button
                // finishes without setting a result, so that path reports a cancel.
                setResult(99,intent);
                finish();
            }
        });

        /**
         *当位置发生变化时，地图回调获取位置。获取位置回调，得到位置坐标，拿位置坐标逆地理编码得到
         * 地址信息，根据地址信息判断当前位置是否为合法位置，如果为合法位置，那么显示到界面上
         *
         */
        map.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                //经 纬 度
                double lat = location.getLatitude();
                double lng = location.getLongitude();

                // The fix is wrapped unchanged. Its coordinates come back on the result's query,
                // which is where the extras are read from.
                LatLonPoint latlon = new LatLonPoint(lat, lng);


                //参数一：LatLonPoint   坐标点
                //参数二：范围，单位米
                //参数三：坐标类型，autonavi 为高德坐标系
                RegeocodeQuery query = new RegeocodeQuery(latlon, 200, "autonavi");

                //传入查询，执行回调
                geocoderSearch.getFromLocationAsyn(query);
            }
        });

        // Runs once for each finished reverse-geocode query started above, so a burst of fixes
        // gives a burst of updates, each overwriting the last.
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {

                // Only resultCode 1000 with a non-null result is handled; any other code leaves
                // the text, the button and the extras as they were.
                if (resultCode == 1000){
                    if (null != regeocodeResult){
                        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                        String address = regeocodeAddress.getFormatAddress();
                        regeocodeAddress.getCityCode();

                        // An empty address hides and disables the confirm button, so an unknown
                        // place cannot be returned. A later lookup that yields an address turns
                        // the button back on.
                        if (TextUtils.isEmpty(address)){
                            tv_ok.setVisibility(View.INVISIBLE);
                            tv_ok.setClickable(false);
                            tv_ok.setLongClickable(false);

                            tv_address.setText("位置:"+"未知");
                        }else{
                            tv_address.setText("位置:"+address);
                            tv_ok.setVisibility(View.VISIBLE);
                            tv_ok.setClickable(true);
                            tv_ok.setLongClickable(false);
                        }

                        //这些信息是逆向时候传过去的位置信息
                        RegeocodeQuery regeocodeQuery = regeocodeResult.getRegeocodeQuery();
                        // Coordinates are taken from the query this result belongs to, so they
                        // always match the address shown, even if newer fixes have arrived.
                        double lat = regeocodeQuery.getPoint().getLatitude();
                        double lng = regeocodeQuery.getPoint().getLongitude();

                        // All three extras are stored as strings by concatenation, so the caller
                        // must parse lat and lng itself; for example, a latitude of 31.23 is
                        // stored as "31.23".
                        intent.putExtra("address", ""+address);
                        intent.putExtra("lat", ""+lat);
                        intent.putExtra("lng", ""+lng);
                    }

                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });


    }

    // 当前地图界面激活的时候，
    // 需要在地图activity的onResume 执行mapview.onResume() 实现地图生命周期管理
    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume(),实现地图生命周期管理
        if (mapView!=null){
            mapView.onResume();
        }

    }

    // 当前地图界面不再是激活界面，也就是压后台的时候
    // 需要在地图activity的onPause 执行mapview.onPause() 实现地图生命周期管理
    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause(),实现地图生命周期管理
        if (mapView!=null){
            mapView.onPause();
        }


    }

    // 当前地图界面销毁，回收的时候
    // 需要在地图activity的onDestroy 执行mapview.onDestroy() 实现地图生命周期管理
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy(),实现地图生命周期管理
        if (mapView!=null){
            mapView.onDestroy();
        }


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState(outState)，实现地图生命周期管理
        if (mapView!=null){
            mapView.onSaveInstanceState(outState);
        }

    }

    //这是初始化数据操作的方法
    private void initDatas() {
    }


}
