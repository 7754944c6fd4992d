/*
 * Edits one vehicle check item: the driver marks it normal or abnormal, types a fault description
 * of up to 100 characters when abnormal, and attaches photos that are processed with the current
 * address before upload. The item bean arrives in the intent extras and every handler changes it
 * in place. On a valid submit, that same object is posted on EventBus with its list position and
 * the screen closes. Photos depend on location: judgeCanLocation checks the system location
 * service and the location permissions, shows OpenServicePop when either is missing, and otherwise
 * starts a one-shot AMap fix whose reverse geocode fills locationAddress. onRestart and onResume
 * re-run that check when the driver comes back from a settings screen.
 */
package com.weltevia.driver.code.ui.function.carcheck;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnUpdateListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.CarCheckUpBean;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.ChoiceCarCheckStatePop;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.code.view.OpenServicePop;
import com.weltevia.driver.code.view.PictureBrowsing;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CarTypeCheckActivity extends SystemCameraActivity {

    /**
     * Item being edited, deserialized from the "bean" extra; UI handlers write straight into it
     * and this same object is what submit posts.
     */
    private CarCheckUpBean.CarCheckDetailsBean.ItemS dataBean;
    /**
     * Position of the item in the caller's list, read from the "index" extra; it reaches
     * dataBean.index only after submit validation passes.
     */
    private int index = 0;

    private LinearLayout ll_select_state;
    private TextView tv_state;
    private GroupLayout group_pic;
    private EditText et_content;
    private TextView tv_num;
    private LinearLayout ll_error_content;
    private AppCompatTextView tv_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_type_check);
        // The flag is static, so it outlives earlier instances of this screen; resetting it stops
        // a leftover true from triggering a recheck on this instance's first onResume.
        needJudgeShowPop = false;

        // Both extras are required: without a "bean" extra dataBean is null and the next
        // assignment throws.
        index = getIntent().getExtras().getInt("index");
        dataBean = (CarCheckUpBean.CarCheckDetailsBean.ItemS)getIntent().getExtras().getSerializable("bean");
        // Stays -1 while editing; only a successful submit replaces it with the real position.
        dataBean.index = -1;
        ((TextView)findViewById(R.id.tv_title)).setText(dataBean.configurationName);

        findViewById(R.id.iv_back).setOnClickListener(v-> {
            finish();
        });

        ll_select_state = findViewById(R.id.ll_select_state);
        tv_state = findViewById(R.id.tv_state);
        group_pic = findViewById(R.id.group_pic);
        et_content = findViewById(R.id.et_content);
        tv_num = findViewById(R.id.tv_num);
        ll_error_content = findViewById(R.id.ll_error_content);
        tv_submit = findViewById(R.id.tv_submit);

        // Must exist before judgeCanLocation runs, because the location callback in startLocation
        // uses geocodeSearch.
        geocodeSearch = new GeocodeSearch(getApplicationContext());
        // Order matters: views are filled from the bean first, then listeners attach, and the
        // location check runs last because it may open a dialog over the page.
        showPageData();
        initClick();
        judgeCanLocation();
    }

    private void initClick() {
        ll_select_state.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                AppUtils.hideKeyboard(et_content);
                changeCheckStatePop();
            }
        });
        // Caps the field at 100 characters, matching the counter and toast in the watcher below.
        AppUtils.limitCharaterEdViewContent(this,et_content,100);
        et_content.addTextChangedListener(new MyTextWatcher(){
            @Override
            public void onTextChanged() {
                // Every edit is copied into faultDescription at once, so the bean already holds
                // the text when submit runs; there is no separate save step.
                String itemContent = et_content.getText().toString();
                dataBean.faultDescription = itemContent;
                tv_num.setText(itemContent.length() + "/100");
                // Fires whenever the length lands on exactly 100, e.g. on typing the hundredth
                // character.
                if(itemContent.length() == 100) {
                    ToastUtil.show(CarTypeCheckActivity.this,"故障描述最多输入100个字");
                }
            }
        });

        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                AppUtils.hideKeyboard(et_content);
                // Validation order: a state must be chosen first, and a description is required
                // only for an abnormal item; photos are optional.
                if(!dataBean.hasCheck){
                    ToastUtil.show(CarTypeCheckActivity.this,"请选择设备是否正常");
                    return;
                }
                if(!dataBean.status && AppUtils.isEmpty(dataBean.faultDescription)){
                    ToastUtil.show(CarTypeCheckActivity.this,"请填写故障描述");
                    return;
                }
                // The list position is written only now, so the posted bean carries a real index
                // only when all checks passed.
                dataBean.index = index;
                ToastUtil.show(CarTypeCheckActivity.this,"保存成功");
                // Posts the mutated bean itself rather than a new object; subscribers receive
                // everything edited on this screen.
                EventBus.getDefault().post(dataBean);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event ) {
        // While the state popup is showing, the first back press only closes it; the next press
        // falls through to super and leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(choiceCarCheckStatePop != null && popChoiceCarCheckState != null && popChoiceCarCheckState.isShowing()) {
                choiceCarCheckStatePop.dismissPop();
                // Both references are cleared so the next back press fails the null check and goes
                // to super.
                popChoiceCarCheckState = null;
                choiceCarCheckStatePop = null;
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode,event);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    /**
     * Set when the driver leaves for a settings screen; onResume consumes it to re-run the
     * location check.
     */
    public static boolean needJudgeShowPop = false;//从权限授权返回需要判断是否弹出设置相关pop
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("测试数据: ", "onRestart");
        // onRestart runs only when a stopped activity comes back, e.g. from system location or
        // permission settings, so this marks a return from outside.
        isRestart = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("测试数据: ", "onResume,isRestart=" + isRestart);
        // Turns a restart into a pending recheck; the flag is cleared before use so a plain resume
        // does not repeat it.
        if(isRestart){
            isRestart = false;
            needJudgeShowPop = true;
        }
        Log.e("测试数据: ", "onResume,needJudgeShowPop=" + needJudgeShowPop);
        if(needJudgeShowPop){
            needJudgeShowPop = false;
            try{
                // Closes any earlier dialog before judgeCanLocation may show a new one, so two
                // dialogs do not stack; exceptions from dismissing are ignored.
                if(openServicePop != null && openServicePop.getDialog() != null && openServicePop.getDialog().isShowing()){
                    openServicePop.dismiss();
                }
            }catch (Exception e){}
            judgeCanLocation(); //回到界面，再次判断是否设置了定位等相关权限
        }
    }

    private void showPageData() {
        setTextState();
        addDevicePic();
    }

    private void setTextState(){
        // Three display states: unchecked shows an empty grey label, normal hides the description
        // box, and abnormal shows it filled from the bean.
        if(!dataBean.hasCheck){ //未检查
            tv_state.setText("");
            tv_state.setTextColor(Color.parseColor("#cdcdcd"));
        }else{ //已检查
            if(dataBean.status){ //正常
                tv_state.setText("正常");
                tv_state.setTextColor(Color.parseColor("#000000"));
                ll_error_content.setVisibility(View.GONE);
            }else{ //有异常
                tv_state.setText("有异常");
                tv_state.setTextColor(Color.parseColor("#000000"));
                ll_error_content.setVisibility(View.VISIBLE);
                // A missing or empty description shows as an empty box with "0/100".
                String content = "";
                if(!AppUtils.isEmpty(dataBean.faultDescription)){
                    content = dataBean.faultDescription;
                }
                et_content.setText(content);
                tv_num.setText(content.length() + "/100");
            }
        }
    }
    private PopupWindow popChoiceCarCheckState; //选择车辆检查状态pop
    private ChoiceCarCheckStatePop choiceCarCheckStatePop;
    /**
     * A new popup is built each time, preselected with the current state text, or with "" when the
     * item is unchecked.
     */
    private void changeCheckStatePop() {
        choiceCarCheckStatePop = new ChoiceCarCheckStatePop(this);
        String selectState = "";
        if(dataBean.hasCheck){
            selectState = dataBean.status ? "正常" : "有异常";
        }
        popChoiceCarCheckState = choiceCarCheckStatePop.showPop(selectState, new ChoiceCarCheckStatePop.ClickCallback() {
            @Override
            public void clickTrue(String state) {
                dataBean.hasCheck = true;
                // Any returned string other than "正常" counts as abnormal.
                dataBean.status = state.equals("正常");
                // Choosing normal clears the description. Example: abnormal with "xyz", switch to
                // normal (description becomes ""), then back to abnormal; the box shows empty and
                // submit asks for a new description.
                if(dataBean.status) dataBean.faultDescription= "";
                setTextState();
            }
        });
    }


    /**
     * Rebuilds the whole photo strip from errorPicsList; called at start, after a delete and after
     * each upload.
     */
    private void addDevicePic() {
        if(group_pic.getChildCount() > 0){
            group_pic.removeAllViews();
        }
        // Every tile is 130×73 dp, converted to pixels for this screen's density.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(DensityUtils.dip2px(this, 130), DensityUtils.dip2px(this, 73));
        for(int i = 0 ; i < dataBean.errorPicsList.size(); i++){
            View view=LayoutInflater.from(this).inflate(R.layout.layout_pic_up_item, null, false);

            CustomRoundAngleImageView ivPic = view.findViewById(R.id.img_show_pic);
            ivPic.setRound(8);
            Glide.with(getApplicationContext()).load(dataBean.errorPicsList.get(i)).into(ivPic);
            ivPic.setVisibility(View.VISIBLE);
            // The captured position stays valid because any delete rebuilds all tiles with fresh
            // positions.
            final int picIndex = i;
            ivPic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // The browse list is rebuilt from the current URLs at tap time and opens on
                    // the tapped picture.
                    List<PictureBean> list = new ArrayList<>();
                    for(int j = 0; j< dataBean.errorPicsList.size(); j++){
                        PictureBean p = new PictureBean(dataBean.errorPicsList.get(j));
                        list.add(p);
                    }
                    new PictureBrowsing(CarTypeCheckActivity.this,getWindow().getDecorView(),list,picIndex).show();
                }
            });
            AppCompatImageView img_take_pic = view.findViewById(R.id.img_take_pic);
            img_take_pic.setVisibility(View.GONE);
            AppCompatImageView img_delect = view.findViewById(R.id.img_delect);
            img_delect.setVisibility(View.VISIBLE);
            img_delect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    AppUtils.hideKeyboard(et_content);
                    // remove(int) drops the entry at that position, not a matching value; the
                    // strip is then rebuilt.
                    dataBean.errorPicsList.remove(picIndex);
                    addDevicePic();
                }
            });

            group_pic.addView(view, lp);
        }

        // The add tile is appended while the list has at most 5 entries: with 5 photos it still
        // shows, with 6 it is left out.
        if(dataBean.errorPicsList.size() <= 5){
            View view=LayoutInflater.from(this).inflate(R.layout.layout_pic_up_item, null, false);
            AppCompatImageView img_take_pic = view.findViewById(R.id.img_take_pic);
            img_take_pic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    AppUtils.hideKeyboard(et_content);
                    // Capture is refused until the reverse geocode has filled locationAddress,
                    // because UploadPic passes that address into image processing.
                    if(AppUtils.isEmpty(locationAddress)){
                        ToastUtil.show(CarTypeCheckActivity.this, "请稍等，正在定位中");
                        return;
                    }
                    // Needs all three permissions; on full grant getCamera hands back a file path,
                    // and an empty path shows a toast instead of uploading.
                    XXPermissions.with(CarTypeCheckActivity.this)
                            .permission(Manifest.permission.CAMERA)
                            .permission(Manifest.permission.READ_MEDIA_IMAGES)
                            .permission(Manifest.permission.READ_MEDIA_VIDEO)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    AppUtils.dissMissPermissTipPop(true);
                                    if(all) {
                                        getCamera((path)->{
                                            if(!TextUtils.isEmpty(path)) {
                                                UploadPic(path);
                                            }else {
                                                ToastUtil.show(CarTypeCheckActivity.this,"相册错误");
                                            }
                                        });
                                    }else {
                                        ToastUtil.show(CarTypeCheckActivity.this,"拍照权限未正常授予");
                                    }
                                }
                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    AppUtils.dissMissPermissTipPop(false);
                                    if(never) {
                                        ToastUtil.show(CarTypeCheckActivity.this,"被永久拒绝授权，请手动授予权限");
                                        // After a permanent denial this opens the app's permission
                                        // settings; coming back goes through onRestart and
                                        // onResume.
                                        XXPermissions.startPermissionActivity(CarTypeCheckActivity.this,permissions);
                                    }else {
                                        ToastUtil.show(CarTypeCheckActivity.this,"获取权限失败");
                                    }
                                }
                            });
                    // Shows the rationale tip after the request starts; both callbacks above call
                    // dissMissPermissTipPop.
                    AppUtils.permissApplyToast(CarTypeCheckActivity.this,"照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片",
                            Manifest.permission.CAMERA,Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_MEDIA_VIDEO);
                }
            });
            group_pic.addView(view, lp);
        }
    }

    public boolean isRestart = false;
    private OpenServicePop openServicePop;
    /**
     * Returns true only when the location service is on and both location permissions are granted,
     * and in that case starts a fix. Each false path shows an OpenServicePop instead.
     */
    public boolean judgeCanLocation() {
        if(!AppUtils.isLocationEnabled(this)){ //定位服务未开启
            Log.e("测试数据: ", "位置服务已关闭");
            openServicePop = new OpenServicePop();
            openServicePop.setTitleContent("系统定位服务已关闭", "请打开定位服务，以便系统能够准确获取您的位置", new OpenServicePop.ClickCallback() {
                @Override
                public void clickTrue() {
                    // Sets the flag before opening settings, so the next onResume re-runs this
                    // check.
                    needJudgeShowPop = true;
                    AppUtils.openLocation(CarTypeCheckActivity.this);
                }
            });
            openServicePop.show(getSupportFragmentManager(), "showservice");
            return false;
        }
        PackageManager pm = CarTypeCheckActivity.this.getPackageManager();
        // Both fine and coarse location must be granted; either one alone counts as denied.
        boolean permissionLocation1 = (pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, this.getPackageName()) == PackageManager.PERMISSION_GRANTED) && (pm.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, this.getPackageName()) == PackageManager.PERMISSION_GRANTED);
        Log.e("测试数据: ", "定位权限,permissionLocation=" + permissionLocation1);
        boolean allOpen = permissionLocation1;
        if(!permissionLocation1){ //点击获取定位权限
            Log.e("测试数据: ", "定位权限已关闭");
            openServicePop = new OpenServicePop();
            openServicePop.setTitleContent("定位权限已关闭","请打开定位权限，以便系统能够准确获取您的位置", new OpenServicePop.ClickCallback() {
                @Override
                public void clickTrue() {
                    String [] permiss = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                    // Snapshot taken before requesting: true only if the permissions were already
                    // permanently denied.
                    boolean leftIsDenied = XXPermissions.isPermanentDenied(CarTypeCheckActivity.this,permiss);
                    XXPermissions.with(CarTypeCheckActivity.this)
                            .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                            .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    AppUtils.dissMissPermissTipPop(true);
                                    if(!all) return;
                                    startLocation();
                                }
                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    AppUtils.dissMissPermissTipPop(false);
                                    if(!never) return;
                                    // Opens settings only when the permanent denial came before
                                    // this request; a denial made just now simply returns.
                                    if(!leftIsDenied) return; //申请前已被永久拒绝，才给予弹框提示
                                    ToastUtil.show(CarTypeCheckActivity.this,"您已永久拒绝定位授权，请手动授予权限");
                                    XXPermissions.startPermissionActivity(CarTypeCheckActivity.this,permissions);
                                }
                            });
                    AppUtils.permissApplyToast(CarTypeCheckActivity.this,"位置信息获取需要定位权限",
                            Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION);
                }
            });
            openServicePop.show(getSupportFragmentManager(), "showpermiss");
            return false; //是否全部权限开启
        }
        if(permissionLocation1) startLocation();
        return allOpen;
    }
    private GeocodeSearch geocodeSearch;//地址解析编码类
    protected AMapLocationClient mLocationClient = null;
    protected AMapLocationClientOption mLocationOption = null;
    /**
     * Stays empty until a reverse geocode succeeds; photo capture waits on it.
     */
    private String locationAddress = "";
    private void startLocation() {
        //初始化定位
        //声明定位回调监听器

        if (null != mLocationClient) {
            // Destroys any previous client so repeated rechecks do not leave several clients
            // running.
            mLocationClient.onDestroy();
        }
        try {
            // Each call builds a fresh client, listener and options; the options below ask for a
            // single high-accuracy fix.
            mLocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mLocationClient.setLocationListener(amapLocation->{
            // An error code of 0 means the fix succeeded; failed fixes leave locationAddress
            // unchanged.
            if (null != amapLocation && amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                Log.e("测试数据: ", "amapLocation.getLatitude(), " + amapLocation.getLatitude());
                Log.e("测试数据: ", "amapLocation.getLongitude(), " + amapLocation.getLongitude());

                //地址信息查询结果监听器
                geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                    //逆地址编码
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                        if (result != null) {
                            // Only a non-null result updates the address; later successful lookups
                            // overwrite earlier ones.
                            locationAddress = result.getRegeocodeAddress().getFormatAddress();
                            Log.e("测试数据: ", locationAddress);
                        }
                    }
                    @Override
                    public void onGeocodeSearched(GeocodeResult result, int i) {}
                });
                //构造 RegeocodeQuery 对象, 第一个参数表示一个 Latlng, 第二参数表示范围多少米, 第三个参数表示是火系坐标系还是GPS原生坐标系
                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude()), 200,GeocodeSearch.AMAP);
                //根据经纬度查询地址
                geocodeSearch.getFromLocationAsyn(query);
            }
        });
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置只定位一次
        mLocationOption.setOnceLocation(true);
        // Together with the once-only setting above, this asks for a single fix using the most
        // recent position.
        mLocationOption.setOnceLocationLatest(true);
        //设置强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        // 设置返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置定位请求超时时间，单位是毫秒
        mLocationOption.setHttpTimeOut(20000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }
    /**
     * Pipeline: read the EXIF rotation, rotate the decoded bitmap, process it with
     * locationAddress, save it under a name from getNetTimeC, compress it, then upload. If any
     * step before compression throws, the original camera path is compressed instead.
     */
    private void UploadPic(String filePath){
        try{
            Bitmap bitmap = PhotoUtils.dealBitmapWidth(PhotoUtils.rotaingImageView(PhotoUtils.readPictureDegree(filePath), BitmapFactory.decodeFile(filePath)),this,locationAddress);
            filePath = PhotoUtils.saveBitmapToFile(this,bitmap,PhotoUtils.getNetTimeC());
        }catch (Exception e){
        }
        // The compressed file, not the processed bitmap, is what gets sent to the server.
        File file = ImageUtil.compressImage(filePath,1900,this);

        PHttp.post(this)
                .server("")
                .api(new AppReleaseUploadApi().setImage(file))
                .request(new OnUpdateListener< HttpData<ImageUploadBean>>() {
                    @Override
                    public void onStart(Call call) {  }
                    @Override
                    public void onSucceed(HttpData<ImageUploadBean> bean) {
                        // Success needs ret 0 and non-null data; otherwise the server message is
                        // shown, or "上传失败" when there is no response body.
                        if(bean == null || bean.getRet() != 0 || bean.getData() == null){
                            ToastUtil.show(CarTypeCheckActivity.this,bean != null ? bean.getMsg() : "上传失败");
                            return;
                        }
                        ToastUtil.show(CarTypeCheckActivity.this,"上传成功");
                        WaitDialog.dismiss();
                        // Appends the returned URL and rebuilds the strip, so the new photo
                        // appears just before the add tile.
                        dataBean.errorPicsList.add(bean.getData().url);
                        addDevicePic();
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(CarTypeCheckActivity.this,"上传失败");
                    }
                    @Override
                    public void onEnd(Call call) {
                        // Dismisses the wait dialog at the end of every request, covering the
                        // failure paths that do not dismiss it themselves.
                        WaitDialog.dismiss();
                    }
                    @Override
                    public void onProgress(int progress) {
                        // Shows the same wait dialog on each progress callback.
                        WaitDialog.show("正在上传...");
                    }
                });
    }


}
