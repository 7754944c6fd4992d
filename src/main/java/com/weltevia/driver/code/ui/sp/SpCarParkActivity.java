/*
 * Shows one approval request: driver, car number, date, address, fee, remark, photos, a map marker
 * and the approval and copy chain, with approve and reject buttons when the signed-in user holds a
 * waiting task. Data comes by one of two routes. With a "spid" extra, getApiPageData fetches the
 * detail first and then calls showPageData. With a "splistbean" extra, showPageData fills the page
 * from that row and then asks getApiPageData for the chain only. A successful approve or reject
 * posts SpEventBean(true) on EventBus and closes the screen. The TextureMapView gets every
 * lifecycle call forwarded from the activity.
 */
package com.weltevia.driver.code.ui.sp;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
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
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.SpUtil;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.MapContainer;
import com.weltevia.driver.code.view.PicGroupLayoutGroup;
import com.weltevia.driver.code.view.PictureBrowsing;
import com.weltevia.driver.code.view.SpLcLayout;
import com.weltevia.driver.code.view.SpRefousePop;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.request.SpAggreeApi;
import com.weltevia.driver.httputils.request.SpRefouseApi;
import com.weltevia.driver.httputils.request.WaitMeSpListApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SpCarParkActivity extends BaseActivity {
    protected TextureMapView mMapView = null;
    protected AMap aMap;
    private TextView tv_current_driver_name;
    private TextView tv_carnum;
    private TextView tv_date;
    private AppCompatEditText tv_money;
    private TextView tv_address;
    private EditText et_content;
    private MapContainer mMapContainer;
    private NestedScrollView scrollView;
    private SpLcLayout sp_layout;
    private PicGroupLayoutGroup group_img;
    /**
     * Each successful detail response overwrites this with the id of the last waiting task it
     * finds. dealSp, spAggree and spRefouse take their task id as a parameter, which shadows this
     * field.
     */
    private String taskId = "";
    /**
     * Width match_parent, height wrap_content. It is built once in the constructor and applied
     * only to et_content, and only in the "spid" branch of showPageData.
     */
    private LinearLayout.LayoutParams lp;
    private LinearLayout ll_sp_layout;

    /**
     * Row deserialized from the "splistbean" extra. Its data holds the display fields, and its
     * processInstanceId is the id used for the detail request.
     */
    private WaitMeSpListApi.WaitMeSpListBean.DataBeanX.RowsBean spStateAdapterListBean;
    /**
     * Set only from the detail response when the screen was opened with "spid". It must be
     * assigned before showPageData runs its "spid" branch, which reads it without a null check.
     */
    private GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.DataBean dataBeanFromId;
    private LinearLayout ll_deal_layout;
    private TextView tv_aggree_no;
    private TextView tv_aggree_ok;

    public SpCarParkActivity() {
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_car_park);
        tv_aggree_no = findViewById(R.id.tv_aggree_no);
        tv_aggree_ok = findViewById(R.id.tv_aggree_ok);
        ll_deal_layout = findViewById(R.id.ll_deal_layout);

        //设置title值
        ((TextView) findViewById(R.id.tv_title)).setText("审批详情");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());


        tv_current_driver_name = findViewById(R.id.tv_current_driver_name);
        tv_carnum = findViewById(R.id.tv_carnum);
        tv_date = findViewById(R.id.tv_date);
        tv_money = findViewById(R.id.tv_money);
        // Money and remark are disabled so they act as read-only displays of the request.
        tv_money.setEnabled(false);
        tv_address = findViewById(R.id.tv_address);
        et_content = findViewById(R.id.et_content);
        et_content.setEnabled(false);
        mMapContainer = findViewById(R.id.mMapContainer);
        scrollView = findViewById(R.id.scrollView);
        mMapContainer.setScrollView(scrollView);

        ll_sp_layout = findViewById(R.id.ll_sp_layout);
        sp_layout = findViewById(R.id.sp_layout);


        group_img = findViewById(R.id.group_img);


        mMapView = findViewById(R.id.map);
        // The map view must receive onCreate with the saved state before getMap is used. The
        // lifecycle overrides at the end forward the remaining calls.
        mMapView.onCreate(savedInstanceState);
        // aMap starts null, so this setup runs once per instance. Zoom 4 holds until showPageData
        // moves the camera to the request point at zoom 15.
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.moveCamera(CameraUpdateFactory.zoomTo(4));
            aMap.getUiSettings().setLogoBottomMargin(-100);
            aMap.getUiSettings().setZoomControlsEnabled(false);
        }

        //带审批id时先请求详情,否则直接使用传入的列表数据
        if (getIntent().hasExtra("spid")) {
            // true makes the response also fill the page. The list route passes false because it
            // has already filled the page.
            getApiPageData(true, getIntent().getStringExtra("spid"));
        } else {
            showPageData();
        }
    }

    private void showPageData() {
        // Same extra check as onCreate. If neither "spid" nor "splistbean" is present, nothing is
        // shown and no request is made.
        if (getIntent().hasExtra("spid")) {
            aMap.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(new LatLng(dataBeanFromId.lat, dataBeanFromId.lng), 15));
            View markView = LayoutInflater.from(this).inflate(R.layout.layout_map_location, null, false);
            // A non-draggable marker drawn from the inflated layout_map_location view, placed on
            // the same point the camera centres on.
            aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(dataBeanFromId.lat, dataBeanFromId.lng))
                    .period(1)
                    .icon(BitmapDescriptorFactory
                            .fromView(markView))
                    .draggable(false));

            initImgGroup(dataBeanFromId.pics);
            tv_current_driver_name.setText(dataBeanFromId.driverName+ "("+dataBeanFromId.driverMobile+")");
            tv_date.setText(dataBeanFromId.applyDate);
            tv_address.setText(dataBeanFromId.address);
            tv_carnum.setText(dataBeanFromId.carNo);
            // Both branches format the fee through multiplyOrDivide(fee, "100", false) and
            // doubleNumDelectZero. Keep the matching line in the "splistbean" branch in step with
            // this one.
            tv_money.setText(AppUtils.doubleNumDelectZero("" + (AppUtils.multiplyOrDivide(dataBeanFromId.parkingFee, "100", false))));
            // An empty remark, as AppUtils.isEmpty judges it, shows "无" instead.
            et_content.setText(
                    AppUtils.isEmpty(dataBeanFromId.remark) ? "无" : dataBeanFromId.remark);

            et_content.setLayoutParams(lp);
        } else if (getIntent().hasExtra("splistbean")) {
            // The extra must be stored as a Serializable of exactly this row type, or the cast
            // fails.
            spStateAdapterListBean = (WaitMeSpListApi.WaitMeSpListBean.DataBeanX.RowsBean) getIntent().getExtras().getSerializable("splistbean");

            aMap.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(new LatLng(spStateAdapterListBean.data.lat, spStateAdapterListBean.data.lng), 15));
            View markView = LayoutInflater.from(this).inflate(R.layout.layout_map_location, null, false);
            aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(spStateAdapterListBean.data.lat, spStateAdapterListBean.data.lng))
                    .period(1)
                    .icon(BitmapDescriptorFactory
                            .fromView(markView))
                    .draggable(false));
            initImgGroup(spStateAdapterListBean.data.pics);
            tv_current_driver_name.setText(spStateAdapterListBean.data.driverName+ "("+spStateAdapterListBean.data.driverMobile+")");
            tv_date.setText(spStateAdapterListBean.data.applyDate);
            tv_address.setText(spStateAdapterListBean.data.address);
            tv_carnum.setText(spStateAdapterListBean.data.carNo);
            tv_money.setText(AppUtils.doubleNumDelectZero("" + (AppUtils.multiplyOrDivide(spStateAdapterListBean.data.parkingFee, "100", false))));
            et_content.setText(
                    AppUtils.isEmpty(spStateAdapterListBean.data.remark) ? "无" : spStateAdapterListBean.data.remark);
            // false stops the response from calling showPageData again. The "spid" branch above
            // issues no request, so neither route can loop.
            getApiPageData(false, spStateAdapterListBean.processInstanceId);
        }
    }




    /**
     * 同意
     */
    private void spAggree(String taskId) {
        // Success needs both a non-null bean and code "0". Only then is the event posted, the
        // toast shown and the activity finished. Any other code shows the server message, or
        // "网络错误" when there is none, and transport failures show "服务器异常".
        PHttp.post(this)
                .server("")
                .api(new SpAggreeApi())
                .json(SpAggreeApi.getApiJson(taskId))
                .request(new OnHttpListener<SpAggreeApi.SpAggreeBean>() {
                    @Override
                    public void onSucceed(SpAggreeApi.SpAggreeBean bean) {
                        if (bean != null && bean.code.equals("0")) {
                            EventBus.getDefault().post(new SpEventBean(true));
                            ToastUtil.show(SpCarParkActivity.this, "您已通过审批");
                            finish();
                        } else {
                            ToastUtil.show(SpCarParkActivity.this, (bean != null && !AppUtils.isEmpty(bean.message) ? bean.message : "网络错误"));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(SpCarParkActivity.this, "服务器异常");
                    }
                });
    }


    /**
     * 驳回
     */
    private void spRefouse(String taskId, String refouse) {
        // Same result handling as spAggree. The reason typed into SpRefousePop is sent with the
        // task id.
        PHttp.post(this)
                .server("")
                .api(new SpRefouseApi())
                .json(SpRefouseApi.getApiJson(taskId, refouse))
                .request(new OnHttpListener<SpRefouseApi.SpAggreeBean>() {
                    @Override
                    public void onSucceed(SpRefouseApi.SpAggreeBean bean) {
                        if (bean != null && bean.code.equals("0")) {
                            EventBus.getDefault().post(new SpEventBean(true));
                            ToastUtil.show(SpCarParkActivity.this, "您已驳回审批");
                            finish();
                        } else {
                            ToastUtil.show(SpCarParkActivity.this, (bean != null && !AppUtils.isEmpty(bean.message) ? bean.message : "网络错误"));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(SpCarParkActivity.this, "服务器异常");
                    }
                });
    }


    /**
     * @param spid 为空时不请求
     */
    private void getApiPageData(boolean isSetData, String spid) {
        // Null or empty ids end here. A list row with an empty processInstanceId still shows its
        // fields but gets no chain and no buttons.
        if (AppUtils.isEmpty(spid))
            return;
        PHttp.get(this)
                .server("")
                .api(new GetNotifySpDetailsApi(spid, null))
                .request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
                    @Override
                    public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean bean) {
                        // A null bean or a code other than "0" leads to the toast. A "0" response
                        // with null data changes nothing.
                        if (bean != null && bean.code.equals("0")) {
                            if (bean.data != null) {


                                //取出等待审批(status.code==0)任务的taskId
                                for(int i=0;bean.data.approvalList!=null&&i<bean.data.approvalList.size();i++){
                                    for(int j=0;j<bean.data.approvalList.get(i).taskDetails.size();j++){
                                        if(null!=bean.data.approvalList.get(i).taskDetails.get(j).status && bean.data.approvalList.get(i).taskDetails.get(j).status.code==0){
                                                   taskId=bean.data.approvalList.get(i).taskDetails.get(j).taskId;
                                        }
                                    }
                                }


                                //按审批id进入时,用接口返回的data显示页面
                                if(isSetData){
                                    // The field must be assigned before showPageData, whose "spid"
                                    // branch reads it.
                                    dataBeanFromId=bean.data.data;
                                    showPageData();
                                }


                                ///////////////////抄送人//////////////////////////////////////////////
                                if (bean.data.cc == null) {
                                    // An empty placeholder lets cc.ccList and cc.status be read
                                    // below without checking cc itself.
                                    bean.data.cc = new GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean();
                                }
                                // The chain section is built when either the approval list or the
                                // copy list has entries.
                                if (!AppUtils.isSpListEmpty(bean.data.approvalList) || !AppUtils.isCsListEmpty(bean.data.cc.ccList)) {
                                    showSpLayout(bean.data.approvalList, bean.data.cc.ccList, bean.data.cc.status);
                                }

                                ///////////////////审批流程//////////////////////////////////////////////
                                if (!AppUtils.isSpListEmpty(bean.data.approvalList)) {
                                    for (int i = 0; i < bean.data.approvalList.size(); i++) {
                                        for (int j = 0; j < bean.data.approvalList.get(i).taskDetails.size(); j++) {
                                            if (bean.data.approvalList.get(i).taskDetails.get(j).status!=null && bean.data.approvalList.get(i).taskDetails.get(j).status.code == 0) {
                                                // The stored id is read with getLone and converted
                                                // to a string. Both sides are trimmed before
                                                // comparing, and the log lines print both ids.
                                                String self_userId=String.valueOf(SpUtil.getInstance().getLone("user_id"));
                                                Log.e("cesihasda: ", "selfUserId="+self_userId);
                                                Log.e("cesihasda: ", "接口id="+bean.data.approvalList.get(i).taskDetails.get(j).userId);
                                                //待审批人为本人时显示同意/驳回
                                                if(bean.data.approvalList.get(i).taskDetails.get(j).userId.trim().equals(self_userId.trim())){
                                                    Log.e("cesihasda: ", "相等");
                                                    // Passes the matched task's own id rather than the
                                                    // taskId field filled above.
                                                    dealSp(bean.data.approvalList.get(i).taskDetails.get(j).taskId);
                                                    // Comparison stops at the user's own waiting task
                                                    // in this node; later nodes are still checked, so
                                                    // dealSp may run more than once.
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        } else {
                            ToastUtil.show(SpCarParkActivity.this, (bean != null && !AppUtils.isEmpty(bean.message) ? bean.message : "网络错误"));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(SpCarParkActivity.this, "服务器异常");
                    }
                });
    }


    /**
     * Clears earlier tiles first so a second call replaces the photos instead of adding to them.
     * Each tile is inflated from item_img.
     */
    private void initImgGroup(List<String> list) {
        //添加到group
        if (group_img.getChildCount() > 0) {
            group_img.removeAllViews();
        }
        // Two tiles per row, each 73dp tall. For example, a 1080px width at density 3 gives (1080
        // − 183) / 2 = 448px per tile in integer division, with a height of 219px.
        ViewGroup.LayoutParams itemImglp = new ViewGroup.LayoutParams((AppUtils.getScreenWeight(this) - DensityUtils.dip2px(this, 61)) / 2, DensityUtils.dip2px(this, 73));

        for (int i = 0; i < list.size(); i++) {
            // The listener needs an effectively final copy of the index, and its own loop reuses
            // the name i.
            final int finalI = i;
            View itemView = LayoutInflater.from(this).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView pic = (CustomRoundAngleImageView) itemView.findViewById(R.id.img_show_pic);
            pic.setRound(8);
            Glide.with(getApplicationContext())
                    .load(list.get(i))
                    .into(pic);
            pic.setVisibility(View.VISIBLE);
            pic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // The full URL list is rebuilt on every tap, so the browser can page through
                    // all photos starting at the tapped one.
                    List<PictureBean> picturelist = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        picturelist.add(new PictureBean(list.get(i)));
                    }
                    PictureBrowsing pictureBrowsing = new PictureBrowsing(SpCarParkActivity.this, getWindow().getDecorView(), picturelist, finalI);
                    pictureBrowsing.show();
                }
            });
            AppCompatImageView img_take_pic = (AppCompatImageView) itemView.findViewById(R.id.img_take_pic);
            // Hiding the take-photo and delete icons turns the reusable item into a view-only
            // tile.
            img_take_pic.setVisibility(View.GONE);
            AppCompatImageView img_delect = (AppCompatImageView) itemView.findViewById(R.id.img_delect);
            img_delect.setVisibility(View.GONE);
            group_img.addView(itemView, itemImglp);
        }
    }

    /**
     * 显示抄送人和审批人
     */
    private void showSpLayout(List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.ApprovalListBean> approvalList, List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean> ccList, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.StatusBean ccStatus) {
        // These lookups repeat the ones in onCreate. Rows are appended to sp_layout without
        // clearing it, so each call adds to what is already there.
        ll_sp_layout = findViewById(R.id.ll_sp_layout);
        //显示出来
        ll_sp_layout.setVisibility(View.VISIBLE);
        sp_layout = findViewById(R.id.sp_layout);
        if (!AppUtils.isSpListEmpty(approvalList)) {
            for (int i = 0; i < approvalList.size(); i++) {
                // A node with a null status is drawn with code "-1". The last two arguments say
                // whether this is the final node and whether the copy list is empty. With three
                // nodes, only index 2 passes true.
                if (approvalList.get(i).status == null) {
                    sp_layout.addSpPeopleTitle("-1");
                    for (int j = 0; j < approvalList.get(i).taskDetails.size(); j++) {
                        sp_layout.addSpPeople("-1", approvalList.get(i).taskDetails.get(j).userName, approvalList.get(i).taskDetails.get(j).mobile, approvalList.get(i).taskDetails.get(j).endTime, approvalList.get(i).taskDetails.get(j).reason, (i == approvalList.size() - 1), AppUtils.isCsListEmpty(ccList));
                    }
                } else {
                    sp_layout.addSpPeopleTitle(approvalList.get(i).status.code);
                    for (int j = 0; j < approvalList.get(i).taskDetails.size(); j++) {
                        sp_layout.addSpPeople(approvalList.get(i).status.code, approvalList.get(i).taskDetails.get(j).userName, approvalList.get(i).taskDetails.get(j).mobile, approvalList.get(i).taskDetails.get(j).endTime, approvalList.get(i).taskDetails.get(j).reason, (i == approvalList.size() - 1), AppUtils.isCsListEmpty(ccList));
                    }
                }
            }
        }
        if (!AppUtils.isCsListEmpty(ccList)) {
            // ccEnd is true only when the copy status exists and its code is 3. It is passed to
            // the title and to every copy row.
            boolean ccEnd = ccStatus != null && ccStatus.code == 3;
            sp_layout.addCopyPeopleTitle(ccEnd);
            for (int i = 0; i < ccList.size(); i++) {
                sp_layout.addCopyPeople(ccEnd, ccList.get(i).name, ccList.get(i).mobile, ccList.get(i).createTime);
            }
        }
    }

    /**
     * 处理 同意 拒绝
     */
    private void dealSp(String taskId) {
        // setOnClickListener replaces any earlier listener. If this runs for several nodes, both
        // buttons act on the last task id passed in.
        ll_deal_layout.setVisibility(View.VISIBLE);
        tv_aggree_no.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                SpRefousePop spRefousePop = new SpRefousePop();
                // The popup's callback hands back the entered reason, and the reject request is
                // sent with this call's task id.
                spRefousePop.setClickCallback(reason -> spRefouse(taskId, reason));
                spRefousePop.show(SpCarParkActivity.this.getSupportFragmentManager(), "showsp");
            }
        });
        tv_aggree_ok.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                spAggree(taskId);
            }
        });
    }




    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        // Each lifecycle override calls super first, then forwards to the map view if it exists.
        super.onDestroy();
        if (mMapView != null)
            mMapView.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        // Forwards resume to the map view so it restarts rendering along with the activity.
        super.onResume();
        if (mMapView != null)
            mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        // Forwards pause to the map view in step with the activity.
        if (mMapView != null)
            mMapView.onPause();

    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Map view state is stored in the same bundle that onCreate later hands back to
        // mMapView.onCreate.
        if (mMapView != null)
            mMapView.onSaveInstanceState(outState);
    }
}
