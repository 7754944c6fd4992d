/*
 * Shows one car-maintenance record read-only: the text fields, a static map preview with a
 * location marker, and two grids of tappable photos. onCreate wires the views and sets up the map.
 * It then reads the serializable "bean" extra as one of two bean classes, chosen by whether the
 * extras contain "fromPay", and copies both photo URL lists into plain string lists. showPageData
 * repeats that same "fromPay" check to pick which bean fills the views, then builds both photo
 * grids from the copied lists. The activity's resume, pause, save and destroy callbacks are passed
 * on to the map view.
 */
package com.weltevia.driver.code.ui.function.carmaintenance;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.weltevia.driver.R;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.CarMaintanenceUpListBean;
import com.weltevia.driver.code.bean.CarMaintenceDetailsPayListBean;
import com.weltevia.driver.code.bean.FunctionTagBean;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.PicGroupLayoutGroup;
import com.weltevia.driver.code.view.PictureBrowsing;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Read-only detail screen; nothing here edits the record or sends it back.
 */
public class CarMaintencanceDetailActivity extends SystemCameraActivity {

    private TextView tv_type;
    private NestedScrollView scrollView;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_brand;
    private TextView tv_money;
    private TextView tv_km;
    private PicGroupLayoutGroup group_img_km;
    private PicGroupLayoutGroup group_img_by;
    protected TextureMapView mMapView = null;
    protected AMap aMap;
    /**
     * Zoom used when the map is centred on the record's coordinates, much closer than the zoom of
     * 4 set in onCreate.
     */
    private final static int mapLeavl = 16;
    private TextView tv_address;
    private TextView tv_content;
    private TextView tv_money_dw;
    private TextView tv_km_dy;

    /**
     * Filled in onCreate from whichever bean was passed, before showPageData runs; initKmImgGroup
     * and its tap handler read it afterwards.
     */
    private List<String> mileagePics = new ArrayList<>();
    /**
     * Maintenance photo URLs, filled and read the same way as mileagePics but by initByImgGroup.
     */
    private List<String> maintenancePics = new ArrayList<>();
    /**
     * Set only when the extras contain "fromPay"; otherwise it stays null and dataBean is used
     * instead.
     */
    private CarMaintenceDetailsPayListBean.DataBean.RowsBean dataPayBean;
    /**
     * Set only when "fromPay" is absent, so exactly one of the two bean fields is non-null after
     * onCreate.
     */
    private CarMaintanenceUpListBean.DataBean.RowsBean.ItemsBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_maintencance_detail);
        ((TextView) findViewById(R.id.tv_title)).setText(FunctionTagBean.getPageTitle(true, 14));
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
        tv_type = findViewById(R.id.tv_type);
        scrollView = findViewById(R.id.scrollView);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        tv_brand = findViewById(R.id.tv_brand);
        tv_money = findViewById(R.id.tv_money);
        tv_km = findViewById(R.id.tv_km);
        group_img_km = findViewById(R.id.group_img_km);
        group_img_by = findViewById(R.id.group_img_by);
        tv_address = findViewById(R.id.tv_address);
        tv_content = findViewById(R.id.tv_content);
        tv_money_dw = findViewById(R.id.tv_money_dw);
        tv_km_dy = findViewById(R.id.tv_km_dy);
        mMapView = findViewById(R.id.map);
        // The map view needs its own onCreate before getMap is called; the bundle lets it restore
        // what onSaveInstanceState stored.
        mMapView.onCreate(savedInstanceState);
        // aMap is always null on the first pass, so this runs once. It shows a zoom-4 overview,
        // pushes the logo down with a negative margin, and turns off zoom controls and panning so
        // the map acts as a still preview.
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.moveCamera(CameraUpdateFactory.zoomTo(4));
            aMap.getUiSettings().setLogoBottomMargin(-100);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setScrollGesturesEnabled(false);
        }
        // Only the presence of "fromPay" matters, not its value. The extras and the "bean" entry
        // must exist, and both picture lists in the bean must be non-null, or these loops throw.
        if (getIntent().getExtras().containsKey("fromPay")) {
            dataPayBean = (CarMaintenceDetailsPayListBean.DataBean.RowsBean) getIntent().getExtras().getSerializable("bean");
            // Only each picture's url is kept, so the grid builders and the photo viewer work on
            // one string type whichever bean class arrived.
            for (int i = 0; i < dataPayBean.mileagePics.size(); i++) {
                mileagePics.add(dataPayBean.mileagePics.get(i).url);
            }
            for (int i = 0; i < dataPayBean.maintenancePics.size(); i++) {
                maintenancePics.add(dataPayBean.maintenancePics.get(i).url);
            }
        } else {
            dataBean = (CarMaintanenceUpListBean.DataBean.RowsBean.ItemsBean) getIntent().getExtras().getSerializable("bean");
            for (int i = 0; i < dataBean.mileagePics.size(); i++) {
                mileagePics.add(dataBean.mileagePics.get(i).url);
            }
            for (int i = 0; i < dataBean.maintenancePics.size(); i++) {
                maintenancePics.add(dataBean.maintenancePics.get(i).url);
            }
        }
        // Must run after the bean fields and URL lists are set above; initClick only needs the
        // views bound.
        showPageData();
        initClick();
    }


    /**
     * Fills every field from the bean chosen by the same "fromPay" test as onCreate. Empty values
     * show the placeholder "无". The map is re-centred and marked only when coordinates are
     * present, and both photo grids are rebuilt.
     */
    private void showPageData() {
        if (getIntent().getExtras().containsKey("fromPay")) {
            tv_type.setText(dataPayBean.templateName);
            tv_start_time.setText(AppUtils.isEmpty(dataPayBean.startTime) ? "无" : dataPayBean.startTime);
            tv_end_time.setText(AppUtils.isEmpty(dataPayBean.endTime) ? "无" : dataPayBean.endTime);
            tv_brand.setText(AppUtils.isEmpty(dataPayBean.brand) ? "无" : dataPayBean.brand);
            // A fee that is empty or exactly "0" shows "无" and hides its unit label. Any other
            // string, "0.00" included, goes through AppUtils.multiplyOrDivide with "100" and
            // false, and the result is shown with the unit.
            tv_money.setText(AppUtils.isEmpty(dataPayBean.fee) || dataPayBean.fee.equals("0") ? "无" : "" + AppUtils.multiplyOrDivide(dataPayBean.fee, "100", false));
            tv_money_dw.setVisibility(AppUtils.isEmpty(dataPayBean.fee) || dataPayBean.fee.equals("0") ? View.GONE : View.VISIBLE);
            // Mileage gets no "0" special case, unlike fee: "0" is passed to doubleNumDelectZero
            // and shown with its unit visible.
            tv_km.setText(AppUtils.isEmpty(dataPayBean.mileage) ? "无" : AppUtils.doubleNumDelectZero(dataPayBean.mileage));
            tv_km_dy.setVisibility(AppUtils.isEmpty(dataPayBean.mileage) ? View.GONE : View.VISIBLE);
            // A latitude or longitude of exactly 0 counts as no location. The camera then stays at
            // the zoom-4 overview and no marker is added.
            if (dataPayBean.lat != 0 && dataPayBean.lng != 0) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(dataPayBean.lat, dataPayBean.lng), mapLeavl));
                // The marker icon is a bitmap made from this inflated layout; the view itself is
                // never attached to the window.
                final View vw = LayoutInflater.from(this).inflate(R.layout.layout_map_location, null, false);
                aMap.addMarker(new MarkerOptions()
                        .position(new LatLng(dataPayBean.lat, dataPayBean.lng))
                        .period(1).icon(BitmapDescriptorFactory.fromView(vw))
                        .draggable(false));
            }
            tv_address.setText(AppUtils.isEmpty(dataPayBean.address) ? "无" : dataPayBean.address);
            // Both grids are built from the URL lists filled in onCreate, not read again from the
            // bean.
            initKmImgGroup();
            initByImgGroup();
            tv_content.setText(!AppUtils.isEmpty(dataPayBean.remark) ? dataPayBean.remark : "无");
        } else {
            tv_type.setText(dataBean.templateName);
            tv_start_time.setText(AppUtils.isEmpty(dataBean.startTime) ? "无" : dataBean.startTime);
            tv_end_time.setText(AppUtils.isEmpty(dataBean.endTime) ? "无" : dataBean.endTime);
            tv_brand.setText(AppUtils.isEmpty(dataBean.brand) ? "无" : dataBean.brand);

            tv_money.setText(AppUtils.isEmpty(dataBean.fee) || dataBean.fee.equals("0") ? "无" : "" + AppUtils.multiplyOrDivide(dataBean.fee, "100", false));
            tv_money_dw.setVisibility(AppUtils.isEmpty(dataBean.fee) || dataBean.fee.equals("0") ? View.GONE : View.VISIBLE);
            tv_km.setText(AppUtils.isEmpty(dataBean.mileage) ? "无" : AppUtils.doubleNumDelectZero(dataBean.mileage));
            tv_km_dy.setVisibility(AppUtils.isEmpty(dataBean.mileage) ? View.GONE : View.VISIBLE);
            if (dataBean.lat != 0 && dataBean.lng != 0) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(dataBean.lat, dataBean.lng), mapLeavl));
                final View vw = LayoutInflater.from(this).inflate(R.layout.layout_map_location, null, false);
                aMap.addMarker(new MarkerOptions()
                        .position(new LatLng(dataBean.lat, dataBean.lng))
                        .period(1).icon(BitmapDescriptorFactory.fromView(vw))
                        .draggable(false));
            }
            tv_address.setText(AppUtils.isEmpty(dataBean.address) ? "无" : dataBean.address);
            initKmImgGroup();
            initByImgGroup();
            tv_content.setText(!AppUtils.isEmpty(dataBean.remark) ? dataBean.remark : "无");
        }

    }

    /**
     * Gives the map priority over the enclosing scroll view while a finger is on it, so a touch on
     * the preview does not scroll the page.
     */
    private void initClick() {
        // Keep the scroll view from stealing touches while the map is being touched
        mMapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every action except ACTION_UP, including DOWN and MOVE, tells the scroll view
                // not to intercept; only UP lets it intercept again.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the event unconsumed, so the map view still gets it.
                return false;
            }
        });
    }


    /**
     * Rebuilds the mileage photo grid: a single "无" label when there are no URLs, otherwise one
     * read-only image tile per URL.
     */
    private void initKmImgGroup() {
        // Clearing first keeps a repeat call from adding a second set of tiles.
        if (group_img_km.getChildCount()>0){
            group_img_km.removeAllViews();
        }
        if (mileagePics == null || mileagePics.size() == 0) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView textView = new TextView(this);
            textView.setText("无");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(0, DensityUtils.dip2px(this, 5), 0, 0);
            group_img_km.addView(textView, layoutParams);
        } else {
            // Tile width is half of the screen width minus 61dp. For example, a 1080px screen at
            // density 3 gives (1080 - 183) / 2 = 448px with integer division; tile height 73dp is
            // 219px at that density.
            int width = (AppUtils.getScreenWeight(this) - DensityUtils.dip2px(this, 61)) / 2;
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width,
                    DensityUtils.dip2px(this, 73));
            for (int i = 0; i < mileagePics.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_img, null, false);
                CustomRoundAngleImageView vImage = view.findViewById(R.id.img_show_pic);
                vImage.setRound(8);
                // Loading through the application context means the request is not tied to this
                // activity's lifecycle.
                Glide.with(getApplicationContext()).load(mileagePics.get(i)).
                        into(vImage);
                vImage.setVisibility(View.VISIBLE);
                // The loop index is copied into a final local so each tile opens the viewer at its
                // own photo.
                final int finalI = i;
                vImage.setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void clickListener() {
                        // The viewer's list is rebuilt from the current URLs on every tap, in the
                        // same order as the tiles.
                        List<PictureBean> pictureBeanList = new ArrayList<>();
                        for (int j = 0; j < mileagePics.size(); j++) {
                            pictureBeanList.add(new PictureBean(mileagePics.get(j)));
                        }
                        PictureBrowsing  pictureBrowsing = new PictureBrowsing(CarMaintencanceDetailActivity.this, getWindow().getDecorView(), pictureBeanList, finalI);
                        pictureBrowsing.show();
                    }
                });
                AppCompatImageView takepic = view.findViewById(R.id.img_take_pic);
                AppCompatImageView delect = view.findViewById(R.id.img_delect);
                // The item layout's take-photo and delete icons are hidden because this screen
                // only displays photos.
                takepic.setVisibility(View.GONE);
                delect.setVisibility(View.GONE);
                group_img_km.addView(view, layoutParams);
            }
        }

    }

    /**
     * Same steps as initKmImgGroup, but for maintenancePics and group_img_by. The two methods are
     * copies, so keep them in step.
     */
    private void initByImgGroup() {
        if (group_img_by.getChildCount()>0){
            group_img_by.removeAllViews();
        }
        // An empty list gets a placeholder "无" label styled to match the mileage grid's.
        if (maintenancePics == null || maintenancePics.size() == 0) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView textView = new TextView(this);
            textView.setText("无");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(0, DensityUtils.dip2px(this, 5), 0, 0);
            group_img_by.addView(textView, layoutParams);
        } else {
            // Same tile size formula as the mileage grid, so both grids line up.
            int width = (AppUtils.getScreenWeight(this) - DensityUtils.dip2px(this, 61)) / 2;
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width,
                    DensityUtils.dip2px(this, 73));
            for (int i = 0; i < maintenancePics.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_img, null, false);
                CustomRoundAngleImageView vImage = view.findViewById(R.id.img_show_pic);
                vImage.setRound(8);
                Glide.with(getApplicationContext()).load(maintenancePics.get(i)).
                        into(vImage);
                vImage.setVisibility(View.VISIBLE);
                final int finalI = i;
                // Opens the viewer over the maintenance photos only, starting at the tapped index.
                vImage.setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void clickListener() {
                        List<PictureBean> pictureBeanList = new ArrayList<>();
                        for (int j = 0; j < maintenancePics.size(); j++) {
                            pictureBeanList.add(new PictureBean(maintenancePics.get(j)));
                        }
                        PictureBrowsing pictureBrowsing = new PictureBrowsing(CarMaintencanceDetailActivity.this, getWindow().getDecorView(), pictureBeanList, finalI);
                        pictureBrowsing.show();
                    }
                });
                AppCompatImageView takepic = view.findViewById(R.id.img_take_pic);
                AppCompatImageView delect = view.findViewById(R.id.img_delect);
                takepic.setVisibility(View.GONE);
                delect.setVisibility(View.GONE);
                group_img_by.addView(view, layoutParams);
            }
        }

    }


    /**
     * Unregisters this activity from the default EventBus, then destroys the map view. The map
     * calls are null-guarded in case the view was never bound.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    /**
     * Passes resume on to the map view so it restarts rendering along with the activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    /**
     * Passes pause on to the map view so it stops rendering while the activity is not in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    /**
     * Stores the map view's state in the same bundle that onCreate hands back to
     * mMapView.onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }
}
