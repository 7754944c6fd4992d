/*
 * Drives the driver-side detail screen of a chartered-car trip through its life cycle, from
 * sign-back through sending the car, arriving at pickup, passenger on board and drop-off.
 * tripDetails fetches the trip, stores it in result and hands it to loadOrderData, which maps the
 * server status to a state constant and rebuilds the views for that state. Each action in the
 * bottom bar opens a confirmation pop. The pop's confirm callback sends one PUT request, and on
 * success the screen fetches the details again so that the layout follows the new status. Photo
 * pops share uploadImg, and the pop fields tell it which pop gets the uploaded URL.
 */
package com.weltevia.driver.code.ui.function.charteredcar;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PConfig;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.listener.OnUpdateListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.amap.navi.utils.DpSpPxScreenUtils;
import com.weltevia.driver.code.bean.AddressSingleBean;
import com.weltevia.driver.code.bean.GetTripDetailsBean;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.ItemMoneyDeBean;
import com.weltevia.driver.code.bean.RefreshListDataBean;
import com.weltevia.driver.code.bean.TripArriveAddressBean;
import com.weltevia.driver.code.bean.TripBackCarBean;
import com.weltevia.driver.code.bean.TripBackCarInitBean;
import com.weltevia.driver.code.bean.TripConfirmBean;
import com.weltevia.driver.code.bean.TripGetPassengerBean;
import com.weltevia.driver.code.bean.TripSendCarBean;
import com.weltevia.driver.code.fragment.CharteredBusByMonthFragment;
import com.weltevia.driver.code.ui.function.carpark.CarParkActivity;
import com.weltevia.driver.code.ui.function.charteredcar.base.BaseCharterOrderDetailActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.CarCheckDialog;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.FastClickUtils;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.MyINaviInfoCallback;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.utils.TimeUtils;
import com.weltevia.driver.code.utils.analyse.UmengEventUp;
import com.weltevia.driver.code.view.BackGaodeLinePop;
import com.weltevia.driver.code.view.CharaterBackOrderTakePicPop;
import com.weltevia.driver.code.view.CharaterOrderBottomView;
import com.weltevia.driver.code.view.CharaterOrderTakePicPop;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.GaodeLinePop;
import com.weltevia.driver.code.view.PassengerOnCarPop;
import com.weltevia.driver.code.view.SendCarPop;
import com.weltevia.driver.code.view.SignBackPop;
import com.weltevia.driver.httputils.AllQueryCarCheckTypeApi;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;
import com.weltevia.driver.httputils.request.QueryCarCheckTypeApi;
import com.weltevia.driver.httputils.request.charter.GetTripBackCarApi;
import com.weltevia.driver.httputils.request.charter.TripArriveAddressApi;
import com.weltevia.driver.httputils.request.charter.TripConfirmApi;
import com.weltevia.driver.httputils.request.charter.TripDetailsApi;
import com.weltevia.driver.httputils.request.charter.TripGetPassengerApi;
import com.weltevia.driver.httputils.request.charter.TripSendCarApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

/**
 * Program description: 包车订单详情
 */
public class CharterOrderDetailActivity extends BaseCharterOrderDetailActivity implements CharaterOrderBottomView.ClickCallBack {
    //-1:还未确定状态，0代表待回签、1代报待发车、2行车中、3已到达上车点、4已接到乘客、5已送达（完成）、6行程关闭
    public static final int WAIT_SIGN_BACK = 1;
    /**
     * The constants are one higher than the server status codes: loadOrderData maps status "0" to
     * WAIT_SIGN_BACK (1) and "5" to ORDER_FINISH (6), and any other status falls through to
     * ORDER_CLOSE (7).
     */
    public static final int WAIT_SEND_CAR = 2;
    public static final int CAR_RUNNING = 3;
    public static final int ARRIVER_PASSENGER_ADDRESS = 4;
    public static final int PASSENGER_ON_CAR = 5;
    public static final int ORDER_FINISH = 6;
    public static final int ORDER_CLOSE = 7;

    /**
     * Static, so it can be set without a reference to this activity. onCreate clears it, and
     * onResume consumes it to refetch only the photo list.
     */
    public static boolean needRefreshListPic = false;

    /**
     * Kept in step with result by loadOrderData. initStateLayout and the address and distance code
     * read it to choose what to show.
     */
    private int currentState=WAIT_SIGN_BACK;

    /**
     * The request headers are registered before the first tripDetails call, because that call
     * reads them from the shared PConfig instance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh screen has no photo changes pending, so a flag left over from an earlier
        // instance is dropped here.
        needRefreshListPic=false;

        // Each header name and value pair comes from HttpHeaderUtils, with true giving the key and
        // false giving the value. The headers are added to the global config, so later PHttp
        // requests from anywhere carry them too.
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA));
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN));

        // Listeners are attached before the detail request is made, so taps can arrive while
        // result is still unset.
        initClick();
        tripDetails(false);
    }

    /**
     * Wires the header buttons, the bottom action bar and the photo entry. Most handlers drop
     * rapid repeat taps through FastClickUtils.isFastClick before doing anything.
     */
    public void initClick(){
        // destoryMap runs before finish so that the map is torn down while the activity is still
        // alive.
        img_back.setOnClickListener(v -> {
            if (FastClickUtils.isFastClick()) return;
            destoryMap();
            finish();
        });

        img_driver.setOnClickListener(v->{
            if (FastClickUtils.isFastClick()) return;
            deawerlayout.openDrawer(Gravity.END);
        });

        img_phone.setOnClickListener(v -> {
            if (FastClickUtils.isFastClick()) return;
            // passengerMobile is filled from linkPhone in loadOrderData. While it is still empty,
            // a toast is shown instead of starting a call.
            if (passengerMobile.equals("")){
                toast("网络异常，暂未获取到乘客联系信息！",false);
            }else {
                AppUtils.callphone(this,passengerMobile);
            }
        });

        img_gaode_line.setOnClickListener(v -> {
            if (FastClickUtils.isFastClick()) return;
            // tripType "-1" means no trip data has arrived yet. Trip type "2" gets the back-line
            // pop, which only navigates to the trip start point, and every other type gets the
            // full multi-point route picker.
            if (tripType.equals("-1")){
                toast("网络异常,暂未获取到导航数据！",false);
            }else {
                if (tripType.equals("2")){
                    showGaodeBackLinePop();
                }else {
                    showGaodeLinePop();
                }
            }
        });

        // This activity implements CharaterOrderBottomView.ClickCallBack, so the state buttons of
        // the bottom bar land in sign_back, send_car and the other overrides below.
        bottom_view.setClickCallBack(this);

        ll_up_pic.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // A missing photo list is replaced by an empty one here, so the copy below and
                // CharaterPicUpActivity always receive a list.
                if (result.data.pics==null){
                    result.data.pics=new ArrayList<>();
                }
                // Copies the URLs into a new ArrayList, because jumpActicity takes an ArrayList
                // while pics is declared as a List.
                ArrayList<String> images=new ArrayList<>();
                for (int i = 0; i < result.data.pics.size(); i++) {
                    images.add(result.data.pics.get(i));
                }
                CharaterPicUpActivity.jumpActicity(CharterOrderDetailActivity.this,images,CharaterPicUpActivity.FROM_TYPE_CHARATER_DETAILS,tripId);
            }
        });
    }
    /**
     * Only the picture list is reloaded (tripDetails(true)), so returning from the photo screen
     * does not rebuild the rest of the layout.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (needRefreshListPic){
            needRefreshListPic=false;
            tripDetails(true);
        }
    }
    /**
     * Requests camera and media-read permissions before either photo pop opens. true opens the
     * arrival pop (showPicUpPop) and false opens the drop-off pop
     * (showCharaterBackOrderTakePicPop). Neither pop opens unless all three permissions are
     * granted.
     */
    private void checkTakePicPermiss(boolean isArriverSendCarAddress){
        // The request is started first. permissApplyToast then shows the explanatory tip alongside
        // it, and dissMissPermissTipPop hides that tip in both callbacks.
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .permission(Manifest.permission.READ_MEDIA_IMAGES)
                .permission(Manifest.permission.READ_MEDIA_VIDEO)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                        AppUtils.dissMissPermissTipPop(true);
                        if (allGranted) {
                            if (isArriverSendCarAddress){
                                showPicUpPop();
                            }else {
                                showCharaterBackOrderTakePicPop();
                            }
                        } else {
                            ToastUtil.show(CharterOrderDetailActivity.this,"拍照权限未正常授予");
                        }
                    }
                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                        AppUtils.dissMissPermissTipPop(false);
                        // When a permission is permanently denied, the system settings page is
                        // opened. CarParkActivity.needJudgeShowPop is raised first so that it can
                        // react once the user comes back.
                        if (doNotAskAgain) {
                            ToastUtil.show(CharterOrderDetailActivity.this,"被永久拒绝授权，请手动授予权限");
                            CarParkActivity.needJudgeShowPop=true;
                            XXPermissions.startPermissionActivity(CharterOrderDetailActivity.this, permissions);
                        } else {
                            ToastUtil.show(CharterOrderDetailActivity.this,"获取权限失败");
                        }
                    }
                });
        // The tip names the same three permissions as the request above. Keep the two lists in
        // step when a permission is added.
        AppUtils.permissApplyToast(this,
                "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片",
                Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
    }

    /**
     * Called after every full detail fetch. It copies the key fields into the activity, maps the
     * status, notifies the list on a status change and refills every section. Address and car rows
     * are built only on the first call, because their builders return early once they have
     * children.
     */
    public void loadOrderData(GetTripDetailsBean result){
        // orderId is needed later by the drop-off pop, actualEndTime by the one-day phone window
        // in initStateLayout, tripType by the navigation button and passengerMobile by the phone
        // button.
        orderId=result.data.orderId;
        actualEndTime=result.data.actualEndTime;
        tripType=result.data.tripType;
        passengerMobile=result.data.linkPhone;
        // Status is compared as a string. Example: "3" becomes ARRIVER_PASSENGER_ADDRESS (4), and
        // an unknown value such as "6" becomes ORDER_CLOSE.
        if (result.data.status.equals("0")) {
            currentState=WAIT_SIGN_BACK;
        }else if (result.data.status.equals("1")){
            currentState=WAIT_SEND_CAR;
        }else if (result.data.status.equals("2")){
            currentState=CAR_RUNNING;
        }else if (result.data.status.equals("3")){
            currentState=ARRIVER_PASSENGER_ADDRESS;
        }else if (result.data.status.equals("4")){
            currentState=PASSENGER_ON_CAR;
        }else if (result.data.status.equals("5")){
            currentState=ORDER_FINISH;
        }else {
            currentState=ORDER_CLOSE;
        }
        // "-1" marks a status that has not been seen yet, so the first load only records it. Later
        // loads post a refresh event only when the status really changed. Example: stored "1", new
        // "2" posts an event with the trip id and "2".
        if (currentStateString.equals("-1")){
            currentStateString=result.data.status;
        }else {
            if (!currentStateString.equals(result.data.status)){
                currentStateString=result.data.status;
                CharteredBusByMonthFragment.refreshListDataEvent(new RefreshListDataBean(true,String.valueOf(result.data.id),currentStateString));
            }
        }

        // Must run after currentState is set above, because the distance, time and photo lines
        // that follow also read currentState.
        initStateLayout(currentState);

        tv_run_type.setText(result.data.tripTypeDesc);
        tv_state.setText(AppUtils.getDetailsState(result.data.status));
        initGroupAddress(result);
        // A finished trip shows the distance and time actually driven. Any other state shows the
        // planned distance and navigation estimate, with a different prefix text.
        String length=AppUtils.dealLength(currentState==ORDER_FINISH?result.data.actualDistance:result.data.distance);
        tv_all_length.setText((currentState==ORDER_FINISH?"行程":"行程约")+length+"公里");
        String time= TimeUtils.getTimeNumDes(currentState==ORDER_FINISH?result.data.actualTime:result.data.navigationTime);
        tv_cal_time.setText((currentState==ORDER_FINISH?"用时":"预计")+time);
        tv_order_code.setText(result.data.orderNo);
        tv_start_time.setText(result.data.startTime);
        // Trip types "0" and "3" hide the return-time row. Every other type shows returnTime.
        if (result.data.tripType.equals("0")||result.data.tripType.equals("3")){
            ll_back_time.setVisibility(View.GONE);
        }else {
            tv_end_time.setText(result.data.returnTime);
            ll_back_time.setVisibility(View.VISIBLE);
        }
        tv_business_name.setText(result.data.charterCompanyName);
        tv_line_people.setText(result.data.linkMan);
        tv_line_mobile.setText(result.data.linkPhone);
        // An empty or null remark is shown as the placeholder text rather than as a blank line.
        tv_des.setText(result.data.charterRemark!=null&&!result.data.charterRemark.equals("")?result.data.charterRemark:"无");

        // Cars are built only once per screen, while drivers and fare items are cleared and
        // rebuilt on every load.
        initGroupCar(result.data.items);
        initDriverGroup(result.data.driverAry);
        initItemMoney(result.data.tripFare);
        // Must come after initItemMoney: for a finished trip it forces the fare block visible even
        // if initItemMoney hid it for having no items.
        judgeFreeShowPicUp(currentState==ORDER_FINISH);
        // The review block is filled only when the server returns an evaluation object, so it
        // stays in its default visibility otherwise.
        if (result.data.orderEvaluate!=null){
            initCommtentLayout(result.data.orderEvaluate.serviceScore,result.data.orderEvaluate.incarScore,result.data.orderEvaluate.content,result.data.orderEvaluate.imgAry);
        }
    }

    /**
     * Sets the bottom bar state and decides whether the phone and navigation buttons show. Waiting
     * for sign-back hides both. Closed trips hide both and the bottom bar as well.
     */
    private void initStateLayout(int state){
        currentState=state;
        // The bar is made visible first for every state, and the finished and closed branches hide
        // it again.
        bottom_view.setVisibility(View.VISIBLE);
        bottom_view.setState(currentState);
        if (currentState==WAIT_SIGN_BACK) {
            img_phone.setVisibility(View.GONE);
            img_gaode_line.setVisibility(View.GONE);
        }else if (currentState==WAIT_SEND_CAR) {
            img_phone.setVisibility(View.VISIBLE);
            img_gaode_line.setVisibility(View.GONE);
        }else if (currentState==CAR_RUNNING) {
            img_phone.setVisibility(View.VISIBLE);
            img_gaode_line.setVisibility(View.GONE);
        }else if (currentState==ARRIVER_PASSENGER_ADDRESS) {
            img_phone.setVisibility(View.VISIBLE);
            // The navigation button appears only when the start coordinates are both non-zero.
            // There is no else branch, so without coordinates it keeps whatever visibility it had
            // before.
            if (result.data.startLat!=0&&result.data.startLng!=0){
                img_gaode_line.setVisibility(View.VISIBLE);
            }
        }else if (currentState==PASSENGER_ON_CAR) {
            img_phone.setVisibility(View.VISIBLE);
            if (result.data.startLat!=0&&result.data.startLng!=0){
                img_gaode_line.setVisibility(View.VISIBLE);
            }
        }else if (currentState==ORDER_FINISH) {
            // A finished trip hides the phone button by default. It is shown again only inside the
            // contact window computed below.
            img_gaode_line.setVisibility(View.GONE);
            bottom_view.setVisibility(View.GONE);
            // A parse failure of actualEndTime is swallowed here, which leaves the phone button
            // hidden.
            try {
                img_phone.setVisibility(View.GONE);
                if (actualEndTime!=null&&(!actualEndTime.equals(""))){
                    //结束后一天内仍可联系乘客
                    long needTime=TimeUtils.getTimeStamp(actualEndTime,"yyyy-MM-dd HH:mm:ss");
                    // The window is the end time plus 24 h (86,400,000 ms). Example: a trip that
                    // ended at 10:00 yesterday keeps the phone button until 10:00 today.
                    long threeDayTime=needTime+24*60*60*1000L;
                    Calendar calendar=Calendar.getInstance();
                    long nowTime=calendar.getTimeInMillis();
                    // The comparison is inclusive, so the button still shows at exactly the
                    // window's last millisecond.
                    if (nowTime<=threeDayTime){
                        img_phone.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
            }
        }else if (currentState==ORDER_CLOSE) {
            img_gaode_line.setVisibility(View.GONE);
            bottom_view.setVisibility(View.GONE);
            img_phone.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one row per stop: the start, then each via point with a non-empty detail, then the
     * end. Example: two via points, one of them blank, give three rows with the start, middle and
     * end icons.
     */
    private void initGroupAddress(GetTripDetailsBean result) {
        // Returns early once rows exist, so repeated detail loads do not duplicate the stops.
        // Changed stops are therefore never redrawn on this screen.
        if (group_address.getChildCount()>0){
            return;
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(this, 32)
        );
        // The start and end are always added even when empty, while empty via points are skipped.
        // viaPointAry must be non-null because size() is called on it.
        List<String> addressList=new ArrayList<>();
        addressList.add(result.data.startPlaceDetail);
        for (int i = 0; i <result.data.viaPointAry.size() ; i++) {
            if (result.data.viaPointAry.get(i).placeDetail!=null&&!result.data.viaPointAry.get(i).placeDetail.equals("")){
                addressList.add(result.data.viaPointAry.get(i).placeDetail);
            }
        }
        addressList.add(result.data.endPlaceDetail);
        // The bottom sheet height is computed from the final row count, so it has to run after the
        // list is complete and before the rows are inflated.
        AppUtils.calBottomCarViewHeight(addressList.size(),this,bottom_sheet,currentState==ORDER_FINISH);
        for (int i = 0; i < addressList.size(); i++) {
            View groupView = LayoutInflater.from(this).inflate(R.layout.lltab_layout_start_address, null);
            ImageView imgType=groupView.findViewById(R.id.img_circle_type);
            // The icon depends on position: index 0 gets the start icon, the last index gets the
            // end icon and everything between gets the middle icon.
            if (i==0){
                imgType.setImageResource(R.mipmap.img_start_circle);
            }else if (i==addressList.size()-1){
                imgType.setImageResource(R.mipmap.img_end_address);
            }else {
                imgType.setImageResource(R.mipmap.img_center_address);
            }
            TextView tv_address=groupView.findViewById(R.id.tv_address);
            // dealNullAddress fills the text, which lets a null start or end detail reach the view
            // without being checked here.
            AppUtils.dealNullAddress(tv_address,addressList.get(i));
            group_address.addView(groupView, layoutParams);
        }
    }

    /**
     * Adds one 47 dp row per requested car with its logo, category, seat count and quantity. Like
     * the address rows, it runs only once because of the child-count guard.
     */
    private void initGroupCar(List<GetTripDetailsBean.DataDTO.ItemsDTO> carList) {
        if (group_car.getChildCount()>0){
            return;
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(this, 47)
        );
        for (int i = 0; i < carList.size(); i++) {
            View groupView = LayoutInflater.from(this).inflate(R.layout.lltab_layout_car, null);
            ImageView img_type=groupView.findViewById(R.id.img_car);
            // Glide loads the logo asynchronously and ties the request to this activity's
            // lifecycle.
            Glide.with(this).load(carList.get(i).logo).into(img_type);
            TextView tv_car_name=groupView.findViewById(R.id.tv_car_name);
            // Example row text: category "Bus", seatNum 45 and number 2 give "Bus 45 座" with "×2"
            // beside it.
            tv_car_name.setText(carList.get(i).categoryName+" "+carList.get(i).seatNum+" 座");

            TextView tv_car_num=groupView.findViewById(R.id.tv_car_num);
            tv_car_num.setText("×"+carList.get(i).number);
            group_car.addView(groupView, layoutParams);
        }
    }

    /**
     * Unlike the address and car groups, this group is cleared and rebuilt on every load, so
     * driver changes from the server appear after each action.
     */
    private void initDriverGroup(List<GetTripDetailsBean.DataDTO.DriverAryDTO> driverList) {
        if (group_line_people.getChildCount()>0){
            group_line_people.removeAllViews();
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(this, 38)
        );
        // Each row shows the plate number, the driver's name and a mobile number that dials on
        // tap.
        for (int i = 0; i < driverList.size(); i++) {
            View groupView = LayoutInflater.from(this).inflate(R.layout.lltab_layout_line_driver, null);
            TextView tv_car_code=groupView.findViewById(R.id.tv_car_code);
            tv_car_code.setText(driverList.get(i).carNo);

            TextView tv_name=groupView.findViewById(R.id.tv_name);
            tv_name.setText(driverList.get(i).driverName);


            TextView tv_mobile_num=groupView.findViewById(R.id.tv_mobile_num);
            tv_mobile_num.setText(driverList.get(i).driverMobile);
            // The loop variable is copied into a local so that the listener can capture it and
            // read the driver it was built for.
            int index=i;
            tv_mobile_num.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    AppUtils.callphone(CharterOrderDetailActivity.this,driverList.get(index).driverMobile);
                }
            });

            group_line_people.addView(groupView, layoutParams);
        }
    }
    /**
     * Opens the sign-back confirmation. Confirming calls tripConfirm, and the show and dismiss
     * callbacks toggle the shared masker overlay behind the pop.
     */
    private void showSignBack(){
        // A new pop is created on every tap, and the pop object and its window handle are both
        // kept in fields.
        signBackPop=new SignBackPop(this);
        // result is passed so the pop can show trip data. It has to be loaded before the bottom
        // bar action is tapped.
        popSignBack = signBackPop.showPop(new SignBackPop.ClickCallback() {
            @Override
            public void clickTrue() {
                tripConfirm();
            }

            @Override
            public void dismiss() {
                masker.setVisibility(View.GONE);
            }

            @Override
            public void show() {
                masker.setVisibility(View.VISIBLE);
            }

        },result);
    }
    /**
     * Opens the send-car confirmation and records the start_mileage analytics event before
     * tripSendCar is called.
     */
    private void showSendCarPop(){
        sendCarPop=new SendCarPop(this);
        popSendCar = sendCarPop.showPop(new SendCarPop.ClickCallback() {
            @Override
            public void clickTrue() {
                UmengEventUp.objectUpEvent(CharterOrderDetailActivity.this,"start_mileage");
                tripSendCar();
            }

            @Override
            public void dismiss() {
                masker.setVisibility(View.GONE);
            }

            @Override
            public void show() {
                masker.setVisibility(View.VISIBLE);
            }

        },result);
    }
    /**
     * Opens the arrival photo pop. Its confirm passes longitude then latitude to tripArriveAddress
     * in that order. Its camera button feeds photos into uploadImg, which sends the URL back to
     * this pop while it is showing.
     */
    private void showPicUpPop(){
        charaterOrderTakePicPop=new CharaterOrderTakePicPop(this);
        popCharaterOrderTakePic = charaterOrderTakePicPop.showPop(new CharaterOrderTakePicPop.ClickCallback() {
            // The pop supplies the coordinates as strings, and they go unchanged into the request
            // JSON.
            @Override
            public void clickTrue(String lo,String la) {
                tripArriveAddress(lo,la);
            }

            @Override
            public void takePic() {
                // An empty path from the camera helper shows an error toast and skips the upload.
                getCamera(picUrl -> {
                    if (!TextUtils.isEmpty(picUrl)){
                        uploadImg(picUrl);
                    }else {
                        ToastUtil.show(CharterOrderDetailActivity.this,"相册错误");
                    }
                });
            }

            @Override
            public void toast(String message) {
                CharterOrderDetailActivity.this.toast(message,true);
            }

            @Override
            public void dismiss() {
                Log.e("测试隐藏: ","33333");
                masker.setVisibility(View.GONE);
            }

            @Override
            public void show() {
                masker.setVisibility(View.VISIBLE);
            }

        });
    }
    /**
     * Opens the passenger-on-board confirmation. Confirming calls tripGetPassenger, which fetches
     * the details again on success.
     */
    private void showPassengerOnCarPop(){
        passengerOnCarPop=new PassengerOnCarPop(this);
        popPassengerOnCar = passengerOnCarPop.showPop(new PassengerOnCarPop.ClickCallback() {
            @Override
            public void clickTrue() {
                tripGetPassenger();
            }

            @Override
            public void dismiss() {
                masker.setVisibility(View.GONE);
            }

            @Override
            public void show() {
                masker.setVisibility(View.VISIBLE);
            }

        });
    }

    /**
     * Collects the start, every via point (empty details included, unlike the address rows) and
     * the end for the route picker. The picker then returns the chosen sublist to shwoGaoDeLine.
     */
    private void showGaodeLinePop(){
        List<AddressSingleBean> lineData=new ArrayList<>();
        lineData.add(new AddressSingleBean(result.data.startLat,result.data.startLng,result.data.startPlaceDetail));
        for (int i = 0; i < result.data.viaPointAry.size(); i++) {
            lineData.add(new AddressSingleBean(result.data.viaPointAry.get(i).lat,result.data.viaPointAry.get(i).lng,result.data.viaPointAry.get(i).placeDetail));
        }
        lineData.add(new AddressSingleBean(result.data.endLat,result.data.endLng,result.data.endPlaceDetail));
        // gaoLineSelectIndex is passed in so the pop opens with the previous choice selected, and
        // it is overwritten after each confirmed choice.
        gaodeLinePop=new GaodeLinePop(this);
        popGaodeLine = gaodeLinePop.showPop(new GaodeLinePop.ClickCallback() {
            @Override
            public void clickTrue(List<AddressSingleBean> choiceList, int indexSelect) {
                shwoGaoDeLine(choiceList);
                // The index is stored after navigation starts, so the next opening of the picker
                // preselects the same segment.
                gaoLineSelectIndex=indexSelect;
            }

            @Override
            public void dismiss() {
                masker.setVisibility(View.GONE);
            }

            @Override
            public void show() {
                masker.setVisibility(View.VISIBLE);
            }

        },lineData,gaoLineSelectIndex);
    }

    /**
     * Used for trip type "2". Confirming navigates straight to the trip's start point by passing
     * null to shwoGaoDeLine.
     */
    private void showGaodeBackLinePop(){
        startGaodeLinePop=new BackGaodeLinePop(this);
        popStartGaodeLine = startGaodeLinePop.showPop(new BackGaodeLinePop.ClickCallback() {
            @Override
            public void clickTrue() {
                shwoGaoDeLine(null);
            }

            @Override
            public void dismiss() {
                masker.setVisibility(View.GONE);
            }

            @Override
            public void show() {
                masker.setVisibility(View.VISIBLE);
            }

        });
    }
    /**
     * Opens the drop-off pop. Its confirm hands the start value, mileage, itemized fee list and
     * photo URLs to tripBackCar after recording the end_mileage analytics event. tripId and
     * orderId are given to the pop so it can load its own data.
     */
    private void showCharaterBackOrderTakePicPop(){
        charaterBackOrderTakePicPop=new CharaterBackOrderTakePicPop(this);
        popCharaterBackOrderTakePic = charaterBackOrderTakePicPop.showPop(new CharaterBackOrderTakePicPop.ClickCallback() {
            @Override
            public void clickTrue(String startCar, String endCar, List<TripBackCarInitBean.DataDTO> itemizeAry, ArrayList<String> urlList) {
                UmengEventUp.objectUpEvent(CharterOrderDetailActivity.this,"end_mileage");
                tripBackCar(startCar,endCar,itemizeAry,urlList);
            }

            @Override
            public void takePic() {
                getCamera(picUrl -> {
                    if (!TextUtils.isEmpty(picUrl)){
                        uploadImg(picUrl);
                    }else {
                        ToastUtil.show(CharterOrderDetailActivity.this,"相册错误");
                    }
                });
            }

            @Override
            public void toast(String message) {
                CharterOrderDetailActivity.this.toast(message,true);
            }

            @Override
            public void dismiss() {
                masker.setVisibility(View.GONE);
            }

            @Override
            public void show() {
                masker.setVisibility(View.VISIBLE);
            }
        },tripId,orderId);
    }



    /**
     * Builds the extra-fee rows from tripFare: incidental expenses with a non-zero amount, then
     * overtime hours and extra kilometres when those are not empty.
     */
    private void initItemMoney(GetTripDetailsBean.DataDTO.TripFareBean tripFare) {
        // A null fare object hides the whole fee group and leaves ll_item_money as it was.
        if (tripFare==null){
            group_item_money.setVisibility(View.GONE);
            return;
        }else {
            group_item_money.setVisibility(View.VISIBLE);
        }
        // Old rows are removed first because this runs on every detail load.
        if (group_item_money.getChildCount()>0){
            group_item_money.removeAllViews();
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(this, 30)
        );
        // Example: expenses [parking 0, toll 15], timeoutHour "2" and an empty outKm give two
        // rows, toll with "元" and 超时 with "小时". The zero parking entry is dropped.
        List<ItemMoneyDeBean> moneyList= new ArrayList<>();
        for (int i = 0; i < tripFare.incidentalExpenses.size(); i++) {
            if (!AppUtils.isZero(tripFare.incidentalExpenses.get(i).amount)){
                moneyList.add(new ItemMoneyDeBean(tripFare.incidentalExpenses.get(i).name,tripFare.incidentalExpenses.get(i).amount,"元"));
            }
        }
        if (!AppUtils.isNumEmpty(tripFare.timeoutHour)){
            moneyList.add(new ItemMoneyDeBean("超时",tripFare.timeoutHour,"小时"));
        }
        if (!AppUtils.isNumEmpty(tripFare.outKm)){
            moneyList.add(new ItemMoneyDeBean("超里程",tripFare.outKm,"公里"));
        }
        // With no rows, the section header is hidden and nothing is inflated. judgeFreeShowPicUp
        // may show it again for finished trips.
        if (moneyList.size()>0){
            ll_item_money.setVisibility(View.VISIBLE);
        }else {
            ll_item_money.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < moneyList.size(); i++) {
            View groupView = LayoutInflater.from(this).inflate(R.layout.item_money_layout_de, null, false);
            TextView tv_money_type=groupView.findViewById(R.id.tv_money_type);
            tv_money_type.setText(moneyList.get(i).getName());

            TextView tv_money=groupView.findViewById(R.id.tv_money);
            // doubleNumDelectZero formats the amount, and the unit text from ItemMoneyDeBean is
            // appended directly after it.
            tv_money.setText(AppUtils.doubleNumDelectZero(moneyList.get(i).getMoney())+moneyList.get(i).getDoll());
            group_item_money.addView(groupView, layoutParams);
        }

    }
    /**
     * Only ever makes ll_item_money visible and never hides it. The hiding is left to
     * initItemMoney, which runs just before.
     */
    private void judgeFreeShowPicUp(boolean isFreeState){
        if (isFreeState){
                ll_item_money.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the passenger review: star levels, text and a three-per-row image strip. Stars appear
     * only when both scores are present.
     */
    private void initCommtentLayout(String serviceScore, String incarScore, String content, List<String> imgAry) {
        ll_comment_layout.setVisibility(View.VISIBLE);
        int r,c;
        // Both scores are parsed with Integer.parseInt, so they must be whole-number strings once
        // isNumEmpty passes.
        if (!AppUtils.isNumEmpty(serviceScore)&&!AppUtils.isNumEmpty(incarScore)){
            r= Integer.parseInt(serviceScore);
            c= Integer.parseInt(incarScore);
            view_start_comment.setVisibility(View.VISIBLE);
            view_start_comment.setLeavl(r,c);
            view_start_comment.setCanStarDeal(false);
        }
        // A null or empty review text hides the text view instead of showing a blank line.
        if (content==null||content.equals("")){
            tv_comment_content.setVisibility(View.GONE);
        }else {
            tv_comment_content.setVisibility(View.VISIBLE);
            tv_comment_content.setText(content);
        }
        //加载图片组
        if (group_comment.getChildCount()>0){
            group_comment.removeAllViews();
        }
        // With no images, the method returns after clearing, leaving group_comment in its previous
        // visibility.
        if (imgAry!=null&&imgAry.size()>0){
            group_comment.setVisibility(View.VISIBLE);
        }else {
            return;
        }
        // Each thumbnail is a third of the screen width minus 64 dp, less 1 px. Example: a 1080 px
        // screen at density 3 gives (1080 - 192) / 3 - 1 = 295 px wide, at a fixed height of 74
        // dp.
        int w=(DpSpPxScreenUtils.getScreenWidth(this)- DensityUtils.dip2px(this,64))/3-1;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(w, DensityUtils.dip2px(this,74));
        for (int i = 0; i < imgAry.size(); i++) {
            CustomRoundAngleImageView imgPic=new CustomRoundAngleImageView(this);
            Glide.with(this).load(imgAry.get(i)).into(imgPic);
            group_comment.addView(imgPic,layoutParams);
        }
    }

    /**
     * Turns a list of points into a start point, way points and an end point and opens the driving
     * navigation page. Null means the back-line case, where only the trip start point is used as
     * the destination and the start is left null.
     */
    private void shwoGaoDeLine(List<AddressSingleBean> data) {
        AddressSingleBean start=null,end = null;
        List<AddressSingleBean> center=new ArrayList<>();
        // Cases by size: null gives end = trip start. Size 1 gives end only. Size 2 gives start
        // and end. Larger lists use the first as start, the last as end and the rest as way
        // points.
        if (data==null){
            start=null;
            end=new AddressSingleBean(result.data.startLat,result.data.startLng,result.data.startPlaceDetail);
        }else{
            // AddressSingleBean is rebuilt from la, lo and address in the constructor's (lat, lng,
            // detail) order, matching how showGaodeLinePop created them.
            if (data.size()==1){
                start=null;
                end=new AddressSingleBean(data.get(0).la,data.get(0).lo,data.get(0).address);
            }else if (data.size()==2){
                start=new AddressSingleBean(data.get(0).la,data.get(0).lo,data.get(0).address);
                end=new AddressSingleBean(data.get(1).la,data.get(1).lo,data.get(1).address);
            }else {
                // Example with four points: start is point 0, way points are points 1 and 2, and
                // end is point 3.
                start=new AddressSingleBean(data.get(0).la,data.get(0).lo,data.get(0).address);
                // The loop skips the first and last index, so way points keep their original
                // order.
                for (int i = 0; i < data.size(); i++) {
                    if ((i!=0)&&(i!=data.size()-1)){
                        center.add(data.get(i));
                    }
                }
                end=new AddressSingleBean(data.get(data.size()-1).la,data.get(data.size()-1).lo,data.get(data.size()-1).address);
            }
        }
        // LatLng takes latitude first, hence la before lo. The third Poi argument is left empty.
        Poi startPoi =start!=null?new Poi(start.address,new LatLng(start.la,start.lo),""):null;
        // end is set in every branch above, so it is dereferenced here without a check.
        Poi endPoi =new Poi(end.address,new LatLng(end.la,end.lo),"");
        List<Poi> wayPoints =new ArrayList<>();
        for (int i = 0; i < center.size(); i++) {
            wayPoints.add(new Poi(center.get(i).address,new LatLng(center.get(i).la,center.get(i).lo),""));
        }
        /* 起点、途经点、终点 */
        AmapNaviParams params = new AmapNaviParams(startPoi, wayPoints, endPoi, AmapNaviType.DRIVER);
        /* 使用内置语音播报 */
        params.setUseInnerVoice(true);
        /* 开启实时路况 */
        params.setTrafficEnabled(true);
        // The route page is started with the application context, a MyINaviInfoCallback for
        // navigation events and CharaterMapRouteActivity as the custom page.
        AmapNaviPage.getInstance().showRouteActivity(
                /*用户的上下文*/ getApplicationContext(),
                /* 导航参数*/ params,
                /* 导航过程的回调 */ new MyINaviInfoCallback(),
                /* 自定义导航页面 */ CharaterMapRouteActivity.class);
    }

    /**
     * Takes the vehicle-inspection flag from the fresh detail fetch in carCheckJudge. The send-car
     * pop opens only when no inspection is needed.
     */
    public void judgeNeedShowPop(boolean need){
        if (need){
            //需要就显示车辆检查弹窗
            carCheckDialog=new CarCheckDialog();
            // The dialog's submit callback posts the inspection report for this trip through
            // allSubmitHasCheck. It does not open the send-car pop afterwards.
            carCheckDialog.setClickBack(tripId, true, () -> allSubmitHasCheck(true,tripId));
            carCheckDialog.show(getSupportFragmentManager(),"showcheckdialog");
        }else {
            //不需要就显示发车弹窗
            showSendCarPop();
        }
    }

    /**
     * The bottom bar overrides below pass each state's button straight to its pop or check. Only
     * send_car makes a network call before anything is shown.
     */
    @Override
    public void sign_back() {
        showSignBack();
    }

    @Override
    public void send_car() {
        // Goes through carCheckJudge instead of the cached result, so the inspection flag is read
        // fresh from the server before sending.
        carCheckJudge();
    }

    @Override
    public void arriver_passenger_address() {
        //到达上车地点
         checkTakePicPermiss(true);
    }

    /**
     * Opens the confirmation pop for the passenger getting on board. The request itself is made
     * only when the pop is confirmed.
     */
    @Override
    public void passenger_on_car() {
        showPassengerOnCarPop();
    }

    /**
     * The drop-off flow needs photos, so it goes through the permission check with false to pick
     * the drop-off pop.
     */
    @Override
    public void back_car() {
        //送达乘客地点
        checkTakePicPermiss(false);
    }

    //获取行程详情
    private void tripDetails(boolean needRefreshPic) {
        // Loads the trip by tripId. With needRefreshPic true, only pics is copied into the
        // existing result and the views are left alone. Otherwise the whole response becomes
        // result and is rendered through loadOrderData.
        PHttp.get(this)
                .api(new TripDetailsApi(tripId))
                .request(new OnHttpListener<GetTripDetailsBean>() {
                    @Override
                    public void onSucceed(GetTripDetailsBean result) {
                        // Success requires a non-null body with code "0". Any other code shows the
                        // server message in a PopTip.
                        if ( result!=null &&result.code.equals("0") ) {
                            //只刷新图片数据
                            if (needRefreshPic){
                                // The picture-only path needs an earlier full load. Without stored
                                // data, the new pictures are discarded.
                                if (CharterOrderDetailActivity.this.result!=null&&CharterOrderDetailActivity.this.result.data!=null){
                                    CharterOrderDetailActivity.this.result.data.pics=result.data.pics;
                                }
                                return;
                            }
                            // result is replaced before loadOrderData runs, because the methods it
                            // calls (initStateLayout and the pops) read the field rather than the
                            // argument.
                            CharterOrderDetailActivity.this.result=result;
                            if (CharterOrderDetailActivity.this.result.data !=null){
                                loadOrderData(result);
                            }
                        } else {
                            PopTip.show(result.message).setAutoTintIconInLightOrDarkMode(false);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        PopTip.show("网络异常").setAutoTintIconInLightOrDarkMode(false);
                    }
                });
    }

    //主动回签接口
    private void tripConfirm(){
        // PUT for sign-back. A success shows a toast and reloads the details, which moves the
        // screen to the send-car state.
        PHttp.put(this)
                .api(new TripConfirmApi(tripId))
                .request(new OnHttpListener<TripConfirmBean>() {
                    @Override
                    public void onSucceed(TripConfirmBean result) {
                        if ( result!=null &&result.code.equals("0") ) {
                            toast("回签成功",false);
                            tripDetails(false);
                        } else {
                            PopTip.show(result.message).setAutoTintIconInLightOrDarkMode(false);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        PopTip.show("网络异常").setAutoTintIconInLightOrDarkMode(false);
                    }
                });
    }
    /**
     * Fetches the details again only to read needVehicleInspection, then lets judgeNeedShowPop
     * choose between the inspection dialog and the send-car pop. The stored result is not updated
     * here.
     */
    public void carCheckJudge(){
        PHttp.get(this)
                .api(new TripDetailsApi(tripId))
                .request(new OnHttpListener<GetTripDetailsBean>() {
                    @Override
                    public void onSucceed(GetTripDetailsBean result) {
                        // data must also be present here, because its flag is read right away.
                        if ( result!=null &&result.code.equals("0") &&result.data !=null ) {
                            judgeNeedShowPop(result.data.needVehicleInspection);
                        } else {
                            PopTip.show(result.message).setAutoTintIconInLightOrDarkMode(false);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        AppUtils.toast("网络异常",CharterOrderDetailActivity.this);
                    }
                });
    }
    /**
     * Posts the inspection submission built by AllQueryCarCheckTypeApi.getApiJson. On code "0",
     * the inspection dialog is closed if it is still showing.
     */
    private void allSubmitHasCheck(boolean isClick,String tripId){
        // server("") is set on this request, just as in uploadImg.
        PHttp.post(this)
                .server("")
                .api(new AllQueryCarCheckTypeApi())
                .json(AllQueryCarCheckTypeApi.getApiJson(isClick,tripId))
                .request(new OnHttpListener<QueryCarCheckTypeApi.QueryCarCheckTypeBean>() {
                    @Override
                    public void onSucceed(QueryCarCheckTypeApi.QueryCarCheckTypeBean result) {
                        // On a non-zero code the dialog stays open, so the driver can submit
                        // again.
                        if (result!=null&&result.code.equals("0")) {
                            // The dialog and its window are checked in turn, because the
                            // DialogFragment may have been closed or not yet created.
                            if (carCheckDialog!=null&&carCheckDialog.getDialog()!=null&&carCheckDialog.getDialog().isShowing()){
                                carCheckDialog.getDialog().dismiss();
                            }
                            ToastUtil.show(CharterOrderDetailActivity.this,"上报成功");
                        } else {
                            AppUtils.toast(""+(result!=null?result.message:"错误"),CharterOrderDetailActivity.this);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        AppUtils.toast("服务器异常",CharterOrderDetailActivity.this);
                    }
                });
    }

    //确认发车接口
    private void tripSendCar(){
        // PUT for sending the car. A success reloads the details. Code "1101" sends the flow back
        // through carCheckJudge, while other codes show the server message.
        PHttp.put(this)
                .api(new TripSendCarApi(tripId))
                .request(new OnHttpListener<TripSendCarBean>() {
                    @Override
                    public void onSucceed(TripSendCarBean result) {
                        if ( result!=null &&result.code.equals("0") ) {
                            toast("已成功发车",false);
                            tripDetails(false);
                        }else {
                            // The reroute fetches the inspection flag again, so the inspection
                            // dialog or send-car pop reopens without another tap.
                            if (result.code.equals("1101")){
                                carCheckJudge();
                            }else {
                                toast(result.message,false);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        PopTip.show("网络异常").setAutoTintIconInLightOrDarkMode(false);
                    }
                });
    }

    //到达上车点接口
    private void tripArriveAddress(String longitude,String latitude){
        // PUT for arrival at the pickup point, carrying the coordinates the arrival pop supplied
        // as JSON. A success reloads the details.
        PHttp.put(this)
                .api(new TripArriveAddressApi(tripId))
                .json(TripArriveAddressApi.getJson(longitude,latitude))
                .request(new OnHttpListener<TripArriveAddressBean>() {
                    @Override
                    public void onSucceed(TripArriveAddressBean result) {
                        if ( result!=null &&result.code.equals("0") ) {
                            toast("已到达上车点",false);
                            tripDetails(false);
                        } else {
                            PopTip.show(result.message).setAutoTintIconInLightOrDarkMode(false);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        PopTip.show("网络异常").setAutoTintIconInLightOrDarkMode(false);
                    }
                });
    }

    //接到乘客接口
    private void tripGetPassenger(){
        // PUT confirming the passenger is on board. A success reloads the details, which moves the
        // bottom bar to the drop-off action.
        PHttp.put(this)
                .api(new TripGetPassengerApi(tripId))
                .request(new OnHttpListener<TripGetPassengerBean>() {
                    @Override
                    public void onSucceed(TripGetPassengerBean result) {
                        if ( result!=null &&result.code.equals("0") ) {
                            toast("已接到乘客",false);
                            tripDetails(false);
                        } else {
                            PopTip.show(result.message).setAutoTintIconInLightOrDarkMode(false);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        PopTip.show("网络异常").setAutoTintIconInLightOrDarkMode(false);
                    }
                });
    }
    //包车上传图片接口
    public void uploadImg(String imgPath){
        // The photo is prepared before upload: its rotation is read, it is decoded, rotated
        // upright, saved as a new file named from getNetTimeC and compressed.
        int degree = PhotoUtils.readPictureDegree(imgPath);
        // decodeFile loads the full-size image into memory before any scaling. The compression
        // step below works on the saved copy.
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
        bitmap = PhotoUtils.rotaingImageView(degree, bitmap);
        // imgUrl names the rotated copy. The success handler later deletes this copy, never the
        // camera original.
        String imgUrl = PhotoUtils.saveBitmapToFile(this, bitmap, PhotoUtils.getNetTimeC());
        // 1900L is handed to compressImage together with the saved copy's path.
        File file=ImageUtil.compressImage(imgUrl,1900L,this);
        // The compressed file is posted through AppReleaseUploadApi. The result goes to whichever
        // photo pop is currently showing.
        PHttp.post(this)
                .server("")
                .api(new AppReleaseUploadApi().setImage(file))
                .request(new OnUpdateListener<HttpData<ImageUploadBean>>() {
                    @Override
                    public void onProgress(int progress) {
                        // The wait dialog is shown on each progress tick and dismissed in the
                        // success, failure and end callbacks.
                        WaitDialog.show("正在上传...");
                    }

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<ImageUploadBean> data) {
                        // The dialog is dismissed first, so it never stays up whatever the
                        // response is.
                        WaitDialog.dismiss();
                        // A usable response needs ret 0, a data object and a non-empty url.
                        // Otherwise the server message or a fallback text is shown.
                        if (data!=null&&data.getRet()==0&&data.getData()!=null){
                            ImageUploadBean bean=data.getData();
                            if (TextUtils.isEmpty(bean.url)){
                                toast("上传错误",false);
                                return;
                            }
                            //显示到提示框中
                            if (charaterOrderTakePicPop!=null&&popCharaterOrderTakePic!=null&&popCharaterOrderTakePic.isShowing()){
                                // The arrival pop is checked first. If both pops were open, only
                                // the arrival pop would receive the URL.
                                charaterOrderTakePicPop.showPic(getApplicationContext(),bean.url);
                                try {
                                    // The rotated copy is deleted only after a pop took the URL.
                                    // If neither pop is showing, the file is kept.
                                    PhotoUtils.deleteDirWihtFile(new File(imgUrl));
                                } catch (Exception ignored) {
                                }
                            }else{
                                // The drop-off pop receives the URL through upPicUrlShow, where
                                // the arrival pop uses showPic.
                                if (charaterBackOrderTakePicPop!=null&&popCharaterBackOrderTakePic!=null&&popCharaterBackOrderTakePic.isShowing()){
                                    charaterBackOrderTakePicPop.upPicUrlShow(getApplicationContext(),bean.url);
                                    try {
                                        PhotoUtils.deleteDirWihtFile(new File(imgUrl));
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }else {
                            toast(""+(data!=null?data.getMsg():"上传失败"),false);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        ToastUtil.show(CharterOrderDetailActivity.this,"上传失败");
                    }

                    @Override
                    public void onEnd(Call call) {
                        // onEnd dismisses the dialog as well, covering ends that reach neither
                        // success nor failure.
                        WaitDialog.dismiss();
                    }
                });
    }
    /**
     * 送达乘客地点接口
     * @param urlList   图组
     */
    private void tripBackCar(String outTime, String mile, List<TripBackCarInitBean.DataDTO> itemizeAry, ArrayList<String> urlList){
        // PUT that completes the drop-off with the start value, mileage, itemized fees and photo
        // URLs as JSON. A success closes the pop, updates the list and replaces this screen with
        // the trip-end screen.
        PHttp.put(this)
                .api(new GetTripBackCarApi(tripId))
                .json(GetTripBackCarApi.getJson(outTime,mile,itemizeAry,urlList))
                .request(new OnHttpListener<TripBackCarBean>() {
                    @Override
                    public void onSucceed(TripBackCarBean result) {
                        // On a non-zero code the pop stays open with its inputs, so the driver can
                        // correct them and submit again.
                        if ( result!=null &&result.code.equals("0") ) {
                            // The pop is dismissed and both fields are cleared, so uploadImg no
                            // longer routes images to it.
                            if (charaterBackOrderTakePicPop!=null&&popCharaterBackOrderTakePic!=null&&popCharaterBackOrderTakePic.isShowing()){
                                charaterBackOrderTakePicPop.dismissPop();
                                popCharaterBackOrderTakePic=null;
                                charaterBackOrderTakePicPop=null;
                            }
                            // Status "5" is sent directly without fetching the details again,
                            // because this screen finishes right after.
                            CharteredBusByMonthFragment.refreshListDataEvent(new RefreshListDataBean(true,tripId,"5"));
                            // The trip-end activity receives the trip id under the "trip_id" extra
                            // before this activity finishes.
                            Intent data=new Intent(CharterOrderDetailActivity.this,CharaterOrderEndActivity.class);
                            data.putExtra("trip_id",tripId);
                            startActivity(data);
                            // finish runs after startActivity, so the end screen replaces this one
                            // and Back does not return to it.
                            finish();
                        } else {
                            // The server message is used when present. A null body or empty
                            // message shows the fallback text instead.
                            toast((result!=null&&!AppUtils.isEmpty(result.message))?result.message:"服务器异常",true);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        PopTip.show("网络异常").setAutoTintIconInLightOrDarkMode(false);
                        // On a network failure the drop-off pop is closed as well, so the driver
                        // must reopen it and enter the data again.
                        if (charaterBackOrderTakePicPop!=null&&popCharaterBackOrderTakePic!=null&&popCharaterBackOrderTakePic.isShowing()){
                            charaterBackOrderTakePicPop.dismissPop();
                            popCharaterBackOrderTakePic=null;
                            charaterBackOrderTakePicPop=null;
                        }
                    }
                });
    }
}
