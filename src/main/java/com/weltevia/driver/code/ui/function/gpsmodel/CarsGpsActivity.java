/*
 * Shows live vehicle positions on an AMap map, where the vehicles are picked in a side drawer with
 * two panels: a followed-vehicle list and an organisation vehicle tree, each with its own search
 * box. getData runs getGpsCars, and its response, success or error, starts getGpsSubScribes, which
 * clears the map, subscribes the socket to the saved followed names and fills the followed list.
 * Confirming a panel cancels monitoring of whichever name set is on the map and then emits the new
 * set. Socket updates arrive as sticky main-thread EventBus events, are converted from GPS to map
 * coordinates and go to CarGpsLocationPoint, while static strings and flags carry the selection
 * between drawer, map and SharedPreferences.
 */
package com.weltevia.driver.code.ui.function.gpsmodel;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.baidu.idl.face.platform.utils.DensityUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.net.JsonCallback;
import com.weltevia.driver.code.ui.function.gpsmodel.adapter.CarGpsFollowAdapter;
import com.weltevia.driver.code.ui.function.gpsmodel.adapter.CarGpsTreeAdapter;
import com.weltevia.driver.code.ui.function.gpsmodel.bean.CarGpsItemBean;
import com.weltevia.driver.code.ui.function.gpsmodel.bean.GpsSocketBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.LocationService;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.TreeCarsNewUtils;
import com.weltevia.driver.code.ui.function.gpsmodel.view.CancelAttentionPop;
import com.weltevia.driver.code.ui.function.gpsmodel.view.CarGpsLocationPoint;
import com.weltevia.driver.code.ui.function.streamplay.WebStreamPlayActivity;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.code.utils.MyDrawLayoutListener;
import com.weltevia.driver.code.utils.NewTextWatcher;
import com.weltevia.driver.code.utils.SpUtil;
import com.weltevia.driver.code.utils.analyse.UmengEventUp;
import com.weltevia.driver.httputils.SubScribeAddNewApi;
import com.weltevia.driver.httputils.request.GpsCarsApi;
import com.weltevia.driver.httputils.request.GpsSubScribesNewApi;
import com.weltevia.driver.httputils.request.SubScribeDeleteNewApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarsGpsActivity extends BaseCarGpsActivity implements CarGpsLocationPoint.CarDriveLineListener{

    /**
     * When set, the next change of a search box to empty text only clears this flag and leaves the
     * list untouched; only a later empty-text change restores the full list.
     */
    public static boolean openDraw;
    /**
     * Comma-terminated names of the vehicles selected in the followed panel, such as "A1,B2,",
     * persisted under "carsnameappend" so the selection survives a restart.
     */
    public static String selCarsNameAppend = "";
    /**
     * Names selected in the tree panel; unlike the followed selection it is never persisted and
     * starts empty on each initView.
     */
    public static String selCarsNameFromTreeAppend = "";
    /**
     * True while the map shows the followed-panel selection and false while it shows the tree
     * selection; it decides which name string is cancelled before a new set is emitted.
     */
    public boolean leftMoinitorFollowData = true;
    private boolean onresumeNeedUpDateApi = false;
    /**
     * Cleared when a panel is confirmed while its search box still holds text; initView sets both
     * flags back to true.
     */
    public static boolean drawerOpenNeedClearEdtContent_follow = true;
    public static boolean drawerOpenNeedClearEdtContent_tree = true;
    /**
     * Panel confirmed most recently, read by onResume to choose which selection to re-emit.
     */
    private boolean currentMoinitorFollowData=true;

    @Override
    protected int getViewId() {
        return R.layout.activity_gps_location;
    }



    @Override
    public void initView(Bundle savedInstanceState) {
        // Static fields outlive the activity instance, so every flag and the tree selection are
        // reset here before the persisted followed names are read back.
        UmengEventUp.objectUpEvent(this,"GPS");
        openDraw = false;
        selCarsNameFromTreeAppend = "";
        drawerOpenNeedClearEdtContent_follow = true;
        drawerOpenNeedClearEdtContent_tree = true;

        selCarsNameAppend = SpUtil.getInstance().getString("carsnameappend");

        Log.e("测试监听: ", "selCarsNameAppend=" + selCarsNameAppend);

        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        ((TextView)findViewById(R.id.tv_title)).setText("车辆定位");
        mDrawerLayout = findViewById(R.id.mDr);
        RlFocuson = findViewById(R.id.rl_Focuson);
        ivFocuson = findViewById(R.id.iv_focuson);
        edtFocCard = findViewById(R.id.edt_focCard);
        tvFocResets = findViewById(R.id.tv_FocResets);
        tvFocOk = findViewById(R.id.tv_FocOk);
        rvFocuson = findViewById(R.id.rvFocuson);
        rvFocuson.setLayoutManager(new LinearLayoutManager(this));
        llPosition = findViewById(R.id.ll_Position);
        ivPosition = findViewById(R.id.iv_position);
        edtDep = findViewById(R.id.edt_dep);
        tvResets = findViewById(R.id.tv_resets);
        tvOk = findViewById(R.id.tv_ok);
        rvTree = findViewById(R.id.rvTree);
        rvTree.setLayoutManager(new LinearLayoutManager(this));



        // The map view needs the saved instance state, so initmap runs here; zoom controls and the
        // location button are then hidden in favour of the activity's own camera moves.
        carGpsLocationPoint = new CarGpsLocationPoint(this, findViewById(R.id.map),this);
        carGpsLocationPoint.initmap(savedInstanceState);

        carGpsLocationPoint.maplocation.showZoomControl(false,0);
        carGpsLocationPoint.maplocation.showLocationButton(false);

    }



    @Override
    public void initListener() {
        // Closing the drawer hides the keyboard for both search boxes, because either panel may
        // have had focus.
        mDrawerLayout.addDrawerListener(new MyDrawLayoutListener() {
            @Override
            public void isDrawerOpen(boolean isOpen) {
                if(!isOpen){
                    hideKeyBroad(edtFocCard);
                    hideKeyBroad(edtDep);
                }
            }
        });


        ivFocuson.setOnClickListener(view->{
            // hasNoAuthUse is set by getGpsCars when the tree request returns code 604; both
            // drawer icons then show a toast instead of opening.
            if(hasNoAuthUse){
                ToastUtil.show(this,"您不是组织负责人，无权查询");
                return;
            }
            // A null adapter means the followed list has not arrived yet, so the drawer cannot be
            // filled.
            if(carGpsFollowAdapter==null){
                toastShow("数据加载中,请稍等");
                return;
            }
            UmengEventUp.objectUpEvent(this,"GPS_collect");
            refreshCarsStates();
        });

        ivPosition.setOnClickListener(view->{
            if(hasNoAuthUse){
                ToastUtil.show(this,"您不是组织负责人，无权查询");
                return;
            }
            if(carGpsTreeAdapter==null){
                toastShow("数据加载中,请稍等");
                return;
            }
            UmengEventUp.objectUpEvent(this,"GPS_filtrate");
            refreshCarsTreeStates();
        });

        tvFocResets.setOnClickListener(view->drawerReset(true));
        // The selectName argument is only used for the tree panel; moinotorCarsLocation rebuilds
        // the followed names itself with getSelectedNameAppend(true, ...).
        tvFocOk.setOnClickListener(view->moinotorCarsLocation(true,carGpsFollowAdapter.getSelectedNameAppend(false,edtFocCard)));

        tvResets.setOnClickListener(view->drawerReset(false));
        tvOk.setOnClickListener(view->{
            // With no tree data there is nothing to monitor, so confirm only closes the drawer.
            if(carGpsTreeAdapter==null || carGpsTreeAdapter.getAllSaveData()==null || carGpsTreeAdapter.getAllSaveData().size()==0) {
                closeDrawer(mDrawerLayout);
                return;
            }
            String selectName = carGpsTreeAdapter.clickTrueAndSaveInStatic(true);
            // A return of "21" from clickTrueAndSaveInStatic ends the handler without touching the
            // map.
            if(selectName.equals("21"))
                return;
            moinotorCarsLocation(false,selectName);
        });


        // Filters the followed list by substring of the vehicle name, always against the full
        // saved list from getAttentionData, so each keystroke starts from all followed vehicles;
        // for "A1", the names "A1" and "XA12" both stay.
        edtFocCard.addTextChangedListener(new NewTextWatcher() {
            @Override
            public void afterTextContentChanged(final Editable editable) {

                if(carGpsFollowAdapter==null) return;

                if(TextUtils.isEmpty(editable.toString())) {
                    if(openDraw){
                        openDraw = false;
                        return;
                    }
                    carGpsFollowAdapter.setList(carGpsFollowAdapter.getAttentionData());
                }else{

                    openDraw=false;
                    List<GpsSubScribesNewApi.GpsSubScribesBean.DataDTO> list = new ArrayList<>();
                    for (int i = 0; i <carGpsFollowAdapter.getAttentionData().size(); i++) {
                        if(carGpsFollowAdapter.getAttentionData().get(i).name.contains(editable.toString())){
                            list.add(carGpsFollowAdapter.getAttentionData().get(i));
                        }
                    }
                    carGpsFollowAdapter.setList(list);
                }
            }

        });

        // Tree search shows only leaf rows whose name contains the text, a flat list without
        // parent nodes; setEdtSearchState tells the adapter which mode it is in, and empty text
        // restores the tree through getAllSaveDataStateDeal.
        edtDep.addTextChangedListener(new NewTextWatcher() {
            @Override
            public void afterTextContentChanged(final Editable editable) {

                if(carGpsTreeAdapter==null || carGpsTreeAdapter.getAllSaveData()==null || carGpsTreeAdapter.getAllSaveData().size()==0)
                    return;

                if(TextUtils.isEmpty(editable.toString())) {
                    if(openDraw){
                        openDraw = false;
                        return;
                    }
                    carGpsTreeAdapter.setEdtSearchState(false);
                    carGpsTreeAdapter.getAllSaveDataStateDeal();
                }else{
                    openDraw=false;
                    carGpsTreeAdapter.setEdtSearchState(true);
                    List<CarGpsItemBean> showDatas = new ArrayList<>();
                    for (int i = 0; i < carGpsTreeAdapter.getAllSaveData().size(); i++) {
                        // A null is_leaf is treated as a non-leaf, so such rows never appear in
                        // search results.
                        if(carGpsTreeAdapter.getAllSaveData().get(i).name.contains(editable.toString()) &&
                                carGpsTreeAdapter.getAllSaveData().get(i).is_leaf!=null && carGpsTreeAdapter.getAllSaveData().get(i).is_leaf
                        ){
                            showDatas.add(carGpsTreeAdapter.getAllSaveData().get(i));
                        }
                    }
                    carGpsTreeAdapter.refreshShowDate(showDatas);
                }
            }

        });

    }



    @Override
    public void getData() {
        getGpsCars();
    }

    @Override
    protected void onResume() {
        super.onResume();


        UmengEventUp.pageAnalyse("GPS定位-默认和收藏页面",true);
        // The map view must follow the activity lifecycle, so its onResume is forwarded here.
        carGpsLocationPoint.onResume();

        // The flag is cleared before emitting so the re-subscription runs once per request, using
        // the panel that was confirmed last.
        if(onresumeNeedUpDateApi) {
            onresumeNeedUpDateApi = false;
            sendSocketEmit(currentMoinitorFollowData? carGpsFollowAdapter.getSelectedNameAppend(false,edtFocCard) : carGpsTreeAdapter.clickTrueAndSaveInStatic(false));
        }

    }



    @Override
    protected void onPause() {
        super.onPause();
        UmengEventUp.pageAnalyse("GPS定位-默认和收藏页面",false);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Creates the followed adapter only once; later loads just replace its data.
     */
    private void preInitAttentionCarAdapter(){
        if (carGpsFollowAdapter == null) {
            carGpsFollowAdapter = new CarGpsFollowAdapter(null);
            carGpsFollowAdapter.setHasStableIds(true);
            rvFocuson.setAdapter(carGpsFollowAdapter);
            // A long press highlights the row and offers to cancel following it; returning true
            // consumes the press so no click follows.
            carGpsFollowAdapter.setOnItemLongClickListener((adapter, view, position) -> {
                carGpsFollowAdapter.updateChangeBgColorIndex(position);
                showCancelAttentionPop(view,position);
                return true;
            });
        }
    }

    private void showCancelAttentionPop(View targetView,int adapterIndex){
        // Posting to the row waits until it is laid out, so getLocationOnScreen gives real
        // coordinates; the popup is placed 59 dp above the row's top edge.
        targetView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                targetView.getLocationOnScreen(location);
                cancelAttentionPop = new CancelAttentionPop(CarsGpsActivity.this);
                popCancelAttention = cancelAttentionPop.showPop(new CancelAttentionPop.ClickCallback() {
                    @Override
                    public void clickTrue() {
                        carGpsFollowAdapter.updateChangeBgColorIndex(-1);
                        // adapterIndex refers to getData(), the list as shown, which can be a
                        // filtered search result rather than the full followed list.
                        cancelAttention(carGpsFollowAdapter.getData().get(adapterIndex).name,carGpsFollowAdapter.getData().get(adapterIndex).id,adapterIndex);
                    }
                    @Override
                    public void dismiss() {
                        carGpsFollowAdapter.updateChangeBgColorIndex(-1);
                    }
                }, location[1]- DensityUtils.dip2px(CarsGpsActivity.this,59));
            }
        });

    }

    /**
     * 从SharedPreferences中移除取消收藏的车辆
     */
    private void clearStaticCarName(String cancelCarName){
        // Removes the name together with its trailing comma, so "A1,B2," without "A1" becomes
        // "B2,", and writes the result back so the next launch does not resubscribe the vehicle.
        selCarsNameAppend = selCarsNameAppend.replaceAll(cancelCarName+",","");
        SpUtil.getInstance().putString("carsnameappend",selCarsNameAppend);
    }


    /**
     *  底部按钮的点击处理业务
     * @param enterByFollow true:进入的是收藏的车辆
     * @param selectName 本次选择的车辆名拼接
     */
    private void moinotorCarsLocation(boolean enterByFollow,String selectName){


        // Stored before the early returns below, so onResume uses this panel even when nothing new
        // is emitted.
        currentMoinitorFollowData=enterByFollow;

        closeDrawer(mDrawerLayout);
        // Keeping the flag false records that the search text should survive the next drawer
        // opening.
        if(enterByFollow && !edtFocCard.getText().toString().equals("")){
            drawerOpenNeedClearEdtContent_follow = false;
        }
        if(!enterByFollow && !edtDep.getText().toString().equals("")){
            drawerOpenNeedClearEdtContent_tree = false;
        }

        //收藏：搜索后无数据，则一直等待更改
        if(enterByFollow && !edtFocCard.getText().toString().equals("") && carGpsFollowAdapter.getData().size()==0){
            return;
        }

        //树级：搜索后无数据，则一直等待更改
        if(!enterByFollow && !edtDep.getText().toString().equals("") && carGpsTreeAdapter.getDatasAdapterShow().size()==0){
            return;
        }
        // The set shown so far is cancelled first, chosen by leftMoinitorFollowData, so switching
        // panels does not leave the other panel's vehicles subscribed.
        sendCancelMonitor_clearMapData(leftMoinitorFollowData ? selCarsNameAppend : selCarsNameFromTreeAppend,true);

        if(enterByFollow)
            sendSocketEmit(carGpsFollowAdapter.getSelectedNameAppend(true,edtFocCard));
        else {
            selCarsNameFromTreeAppend = selectName;
            sendSocketEmit(selectName);
        }

        // Updated only after the new set is emitted, so the cancel above still refers to the
        // previous panel.
        leftMoinitorFollowData = enterByFollow;

    }

    /**
     *
     * @param enterByFollow true:进入的是收藏的车辆
     */
    private void drawerReset(boolean enterByFollow){

        // With no tree data even a followed-panel reset stops after clearing the tree search box.
        if(carGpsTreeAdapter==null || carGpsTreeAdapter.getAllSaveData()==null || carGpsTreeAdapter.getAllSaveData().size()==0) {
            edtDep.setText("");
            return;
        }
        // Monitoring of the set now shown is cancelled before either panel's selection is cleared.
        sendCancelMonitor_clearMapData(leftMoinitorFollowData ? selCarsNameAppend : selCarsNameFromTreeAppend,true);
        if(enterByFollow){
            edtFocCard.setText("");
            carGpsFollowAdapter.clearAllSelectedState();
            selCarsNameAppend = "";
            // The persisted followed names are cleared as well, so the next launch starts with
            // nothing subscribed.
            SpUtil.getInstance().putString("carsnameappend","");
        }
        else{
            edtDep.setText("");
            carGpsTreeAdapter.clearAllSelectedState();
            selCarsNameFromTreeAppend = "";
        }
        // getLa and getLo both 0 means no device fix yet; the camera then falls back to a fixed
        // point at zoom 11, otherwise it centres on the device and adds the self marker.
        double lho = LocationService.getInstance().getLa(), lhp = LocationService.getInstance().getLo();

        if(lho==0&&lhp==0){
            carGpsLocationPoint.maplocation.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(32.059344,118.796624),11));
        }else{
            carGpsLocationPoint.maplocation.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LocationService.getInstance().getLa(), LocationService.getInstance().getLo()),11));
            addSelfLocationMarker();
        }
    }

    /**
     * Fills hashMapCarNumColor with plate to plate colour, later read by toWatchCarVideo. Existing
     * keys are never overwritten, so the first source to report a plate wins. A list argument
     * supplies followed vehicles keyed by plate; null instead reads the tree data keyed by name.
     * For example, after plate "A1" was stored as yellow from the followed list, the tree entry
     * "A1" is skipped.
     */
    private void refreshCarNumColor(List<GpsSubScribesNewApi.GpsSubScribesBean.DataDTO> listFollowData){
        if(listFollowData!=null) {
            if(listFollowData.size()>0){
                for (int i = 0; i < listFollowData.size(); i++) {
                    if(!AppUtils.isEmpty(listFollowData.get(i).plate) && !hashMapCarNumColor.containsKey(listFollowData.get(i).plate)){
                        Log.e("测试存储: ","（关注）车辆="+listFollowData.get(i).plate+",颜色="+listFollowData.get(i).plateColor);
                        hashMapCarNumColor.put(listFollowData.get(i).plate,listFollowData.get(i).plateColor);
                    }
                }
            }

        }else {
            if(carGpsTreeAdapter!=null && carGpsTreeAdapter.getAllSaveData()!=null && carGpsTreeAdapter.getAllSaveData().size()>0){
                for (int i = 0; i < carGpsTreeAdapter.getAllSaveData().size(); i++) {
                    if(!AppUtils.isEmpty(carGpsTreeAdapter.getAllSaveData().get(i).name) && !hashMapCarNumColor.containsKey(carGpsTreeAdapter.getAllSaveData().get(i).name)){
                        Log.e("测试存储: ","（树级）车辆="+carGpsTreeAdapter.getAllSaveData().get(i).name+",颜色="+carGpsTreeAdapter.getAllSaveData().get(i).plateColor);
                        hashMapCarNumColor.put(carGpsTreeAdapter.getAllSaveData().get(i).name,carGpsTreeAdapter.getAllSaveData().get(i).plateColor);
                    }
                }
            }
        }
    }



//****************************************接口处理区*********************************************************************



    /**
     * 获取关注车辆列表GpsSubScribesBean
     */
    public void getGpsSubScribes(boolean sybcomplete_doot){

        // sybcomplete_doot true also rebuilds the socket subscription from selCarsNameAppend;
        // getGpsCars and cancelAttention pass true, and addAttention passes false, because adding
        // a follow does not change what the map shows.
        PHttp.get(this)
                .api(new GpsSubScribesNewApi())
                .request(new OnHttpListener<GpsSubScribesNewApi.GpsSubScribesBean>() {

                    @Override
                    public void onSucceed(GpsSubScribesNewApi.GpsSubScribesBean responseBean) {
                        // This response ends the loading dialog that getGpsCars opened, on success
                        // and on failure.
                        hideLoadingDialog();
                        if(responseBean!=null && responseBean.code.equals("0")){

                            if(sybcomplete_doot){
                                // The socket is disconnected and the map cleared before the saved
                                // names are emitted, so markers from the earlier set do not
                                // remain.
                                disConnectSocket_clearMapData(true);
                                sendSocketEmit(selCarsNameAppend);
                            }
                            preInitAttentionCarAdapter();

                            // saveData keeps the full list that search filters against, while
                            // setData_ResetSelectedState fills the visible list and its selection
                            // state.
                            carGpsFollowAdapter.saveData(responseBean.data);
                            carGpsFollowAdapter.setData_ResetSelectedState(responseBean.data);
                            refreshCarNumColor(responseBean.data);

                        }else {
                            if(responseBean!=null && responseBean.message!=null && !AppUtils.isEmpty(responseBean.message))
                                ToastUtil.show(CarsGpsActivity.this,AppUtils.isEmpty(responseBean.message) ? "暂无关注车辆":responseBean.message);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideLoadingDialog();
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Re-fetches the followed vehicles when the drawer icon is tapped so row states are current;
     * the drawer opens on success, on error code and on failure alike.
     */
    public void refreshCarsStates(){
        PHttp.get(this)
                .api(new GpsSubScribesNewApi())
                .request(new OnHttpListener<GpsSubScribesNewApi.GpsSubScribesBean>() {

                    @Override
                    public void onSucceed(GpsSubScribesNewApi.GpsSubScribesBean responseBean) {
                        if(responseBean!=null && responseBean.code.equals("0")){

                            carGpsFollowAdapter.updateCarState(responseBean.data);
                            carGpsFollowAdapter.resetSaveDataState();
                            // Discards selections that were ticked but never confirmed, taking the
                            // current search box text into account.
                            carGpsFollowAdapter.clearLastSelected_NoClickTrueState(edtFocCard);
                            refreshCarNumColor(responseBean.data);

                        }else {
                            if(responseBean!=null && responseBean.message!=null && !AppUtils.isEmpty(responseBean.message))
                                ToastUtil.show(CarsGpsActivity.this,AppUtils.isEmpty(responseBean.message) ? "暂无关注车辆":responseBean.message);
                        }
                        openDrawer(mDrawerLayout,true);

                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                        openDrawer(mDrawerLayout,true);
                    }
                });
    }


    /**
     * 获取车的列表GpsCarsBean
     */
    public void getGpsCars( ) {
        // The dialog stays up until getGpsSubScribes or the first socket event hides it.
        showLoadingDialog("请稍等");

        // The same tree request is repeated in refreshCarsTreeStates with the same type parameter
        // and three header pairs (metadata and two tokens).
        OkGo.<GpsCarsApi.GpsCarsBean>get(HttpAddress.BASE_URL+"weltevia-driver-server/manage/vehicle/tree")
                .tag(this)
                .params("type", "team")
                .headers(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA))
                .headers(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN))
                .headers(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_SD_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_SD_TOKEN))
                .execute(new JsonCallback<GpsCarsApi.GpsCarsBean>() {
                    @Override
                    public void onSuccess(Response<GpsCarsApi.GpsCarsBean> response) {

                        // The followed list is requested on every tree response, before the body
                        // is checked, and also in onError, so the followed panel loads even when
                        // the tree fails.
                        getGpsSubScribes(true);

                        if (response.body() != null && response.body().code==0 && response.body().data!=null) {

                            if(carGpsTreeAdapter==null) {
                                // The tree adapter is created once; its follow callback sends the
                                // vehicle to addAttention.
                                carGpsTreeAdapter = new CarGpsTreeAdapter(CarsGpsActivity.this, null,new CarGpsTreeAdapter.ClickCallBack() {
                                    @Override
                                    public void attentionCar(String carNo, String carName,int indexAdapter) {
                                        addAttention(carNo,carName);
                                    }
                                });
                                rvTree.setAdapter(carGpsTreeAdapter);
                            }

                            // An empty tree still gets an empty list shown and the adapter kept,
                            // so the drawer buttons stop showing the loading toast; plate colours
                            // are skipped.
                            if(response.body().data.size()==0){
                                //数据获取完毕，无数据，等待条件发生改变
                                carGpsTreeAdapter.refreshShowDate(new ArrayList<>());
                                return;
                            }

                            // TreeCarsNewUtils turns the response into the flat list kept as all
                            // data, and getAdapterInitData picks the rows visible at first from
                            // it.
                            carGpsTreeAdapter.saveAllData(TreeCarsNewUtils.dealResultData(response.body().data));
                            carGpsTreeAdapter.refreshShowDate(TreeCarsNewUtils.getAdapterInitData(carGpsTreeAdapter.getAllSaveData()));
                            refreshCarNumColor(null);

                        } else {
                            // Any failed response rewrites hasNoAuthUse, true only for code 604
                            // and false for every other code.
                            hasNoAuthUse = response.body() != null && response.body().code ==604;
                            ToastUtil.show(CarsGpsActivity.this, ""+(response.body()!=null ? response.body().message : "错误") );
                        }

                    }

                    @Override
                    public void onError(Response<GpsCarsApi.GpsCarsBean> response) {
                        getGpsSubScribes(true);
                    }

                });
    }

    /**
     * Refreshes the tree before the drawer opens; an empty data list leaves the adapter as it was,
     * and the drawer opens whatever the outcome.
     */
    public void refreshCarsTreeStates(){
        OkGo.<GpsCarsApi.GpsCarsBean>get(HttpAddress.BASE_URL+"weltevia-driver-server/manage/vehicle/tree")
                .tag(this)
                .params("type", "team")
                .headers(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA))
                .headers(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN))
                .headers(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_SD_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_SD_TOKEN))
                .execute(new JsonCallback<GpsCarsApi.GpsCarsBean>() {
                    @Override
                    public void onSuccess(Response<GpsCarsApi.GpsCarsBean> response) {

                        if (response.body() !=null && response.body().code==0  && response.body().data!=null) {
                            if(response.body().data.size()!=0){
                                carGpsTreeAdapter.refreshAllDataState(response.body().data);
                                carGpsTreeAdapter.getAllSaveDataStateDealWhenOpen(edtDep);
                                //当车辆从全部选中变为全部不选中，进行地图重置
                                if(carGpsTreeAdapter.getSelectName().equals("")){
                                    drawerReset(false);
                                }
                                refreshCarNumColor(null);
                            }
                        } else {
                            ToastUtil.show(CarsGpsActivity.this, ""+(response.body()!=null ? response.body().msg : "错误") );
                        }
                        openDrawer(mDrawerLayout,false);
                    }

                    @Override
                    public void onError(Response<GpsCarsApi.GpsCarsBean> response) {
                        openDrawer(mDrawerLayout,false);
                    }

                });
    }



    /**
     * 取消关注
     */
    protected void cancelAttention(String cancelCarName,int carId,int adapterIndex) {

        PHttp.post(this)
                .api(new SubScribeDeleteNewApi())
                .json(SubScribeDeleteNewApi.getJson(String.valueOf(carId)))
                .request(new OnHttpListener<SubScribeAddNewApi.SubScribeAddBean>() {

                    @Override
                    public void onSucceed(SubScribeAddNewApi.SubScribeAddBean bean) {
                        if (bean!=null && bean.code.equals("0")) {
                            if(selCarsNameAppend.contains(cancelCarName)){
                                sendCancelMonitor_clearMapData(selCarsNameAppend,false);//重新拼接监控
                                clearStaticCarName(cancelCarName);
                                getGpsSubScribes(true);
                            }else{
                                carGpsFollowAdapter.removeCancelAttentionData(cancelCarName,adapterIndex);
                            }
                            if(carGpsTreeAdapter!=null)
                                carGpsTreeAdapter.refreshIndexHasFollowed(cancelCarName,false);
                        } else {
                            ToastUtil.show(CarsGpsActivity.this, "".equals(bean.message) ? "错误" : bean.message);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
    }



    /**
     * 添加关注
     *
     * @param carId 车辆id
     */
    public void addAttention(String carId,String carName) {

        PHttp.post(this)
                .api(new SubScribeAddNewApi())
                .json(SubScribeAddNewApi.getJson(carId))
                .request(new OnHttpListener<SubScribeAddNewApi.SubScribeAddBean>() {

                    @Override
                    public void onSucceed(SubScribeAddNewApi.SubScribeAddBean bean) {
                        if (bean!=null && bean.code.equals("0")) {
                            carGpsTreeAdapter.refreshIndexHasFollowed(carName,true);
                            getGpsSubScribes(false);
                        } else {
                            ToastUtil.show(CarsGpsActivity.this, "".equals(bean.message) ? "错误" : bean.message);
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();

                    }
                });
    }






    /**
     * Sticky delivery hands over the latest position posted before registration, and MAIN keeps
     * the map updates on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(GpsSocketBean socketBean) {


        // Once the tree is loaded, positions of vehicles the tree does not report as having GPS
        // are dropped; before the tree arrives every event passes.
        if(carGpsTreeAdapter!=null && !carGpsTreeAdapter.judgeCarNameHasGps(socketBean.getCarNo()))
            return;


        if (null != socketBean) {
            try {
                // Socket coordinates are raw GPS; AMap's CoordinateConverter turns them into the
                // map's coordinate system and the bean is updated in place before being drawn.
                CoordinateConverter converter  = new CoordinateConverter(this);
                converter.from(CoordinateConverter.CoordType.GPS);
                converter.coord(new LatLng(socketBean.getLat(),socketBean.getLng()));
                LatLng desLatLng = converter.convert();
                socketBean.setLat(desLatLng.latitude);
                socketBean.setLng(desLatLng.longitude);

                carGpsLocationPoint.setSocketData(socketBean);

                // The first position shown also ends the loading dialog, whichever request had
                // opened it.
                hideLoadingDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }







    @Override
    public void toWatchCarDriveLine(String carNo) {
        BaseShowCarRouteActivity.start(this,carNo);
    }

    @Override
    public void toWatchCarVideo(String carNo,String carMac) {
        String carColor = "";
        if(hashMapCarNumColor!=null && hashMapCarNumColor.containsKey(carNo)){
            carColor = hashMapCarNumColor.get(carNo);
        }

        if(!AppUtils.isEmpty(carColor))
            WebStreamPlayActivity.ToBusStreamPlayActivity(this,carNo,carColor,carMac);
        else
            ToastUtil.show(this,"车辆视频监控鉴权缺少数据（车辆颜色），请联系管理员");
    }

    @Override
    public boolean judgeHasCamera(String carNo) {
        if(carGpsTreeAdapter==null) return false;
        return carGpsTreeAdapter.judgeCarNameHasCamera(carNo);
    }
}
