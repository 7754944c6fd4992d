/*
 * Abstract base for map screens that follow vehicles over a socket connection. onCreate registers
 * with EventBus and sets the layout. It then runs the subclass hooks initView, initListener and
 * getData in that order. Next it cancels subscriptions for the car numbers saved under
 * "sendCardNo", closes the socket, and reopens it with this activity as the listener. Subclasses
 * pass a monitored-car string that ends in one separator character to sendSocketEmit or
 * sendCancelMonitor_clearMapData, which strip that last character. When no cars are monitored, a
 * blinking self-location marker is shown instead; its animation loops through mHandler until
 * onDestroy clears it.
 */
package com.weltevia.driver.code.ui.gpsmodel;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.kongzue.dialogx.dialogs.PopTip;
import com.weltevia.driver.R;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.ui.gpsmodel.adapter.CarGpsFollowAdapter;
import com.weltevia.driver.code.ui.gpsmodel.adapter.CarGpsTreeAdapter;
import com.weltevia.driver.code.ui.gpsmodel.utils.CarGpsSocketUtil;
import com.weltevia.driver.code.ui.gpsmodel.utils.LocationService;
import com.weltevia.driver.code.ui.gpsmodel.view.CancelAttentionPop;
import com.weltevia.driver.code.ui.gpsmodel.view.CarGpsLocationPoint;
import com.weltevia.driver.code.utils.SpUtil;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.LoadingUiDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseCarGpsActivity extends AppCompatActivity {

    protected ImageView ivPosition;
    protected AppCompatEditText edtDep;
    protected AppCompatEditText edtFocCard;
    protected AppCompatTextView tvResets;
    protected AppCompatTextView tvOk;
    protected AppCompatTextView tvFocResets;
    protected AppCompatTextView tvFocOk;
    protected CarGpsTreeAdapter carGpsTreeAdapter;
    protected RecyclerView rvTree;
    protected RecyclerView rvFocuson;
    protected DrawerLayout mDrawerLayout;
    protected RelativeLayout RlFocuson;
    /**
     * onPause, onDestroy, onSaveInstanceState and the marker code all dereference this without a
     * null check, so initView has to assign it.
     */
    protected CarGpsLocationPoint carGpsLocationPoint;
    protected PopupWindow popCancelAttention;
    protected CarGpsFollowAdapter carGpsFollowAdapter;
    protected ImageView ivFocuson;
    protected LinearLayout llPosition;
    protected CancelAttentionPop cancelAttentionPop;
    /**
     * Drives the marker blink loop; onDestroy sets it to null, and onAnimationEnd checks for null,
     * which ends the loop.
     */
    private Handler mHandler = new Handler();//动画
    public static final String spKey = "carsnameappend";
    protected boolean hasNoAuthUse=false;//没有权限使用

    private LoadingUiDialog loadingDialog;


    /**
     * Called from onCreate after setContentView(getViewId()), in the order initView, initListener,
     * getData.
     */
    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void getData();

    protected abstract int getViewId();

    protected abstract void initListener();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        // EventBus throws on register if neither this class nor a subclass declares a @Subscribe
        // method; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(getViewId());
        initView(savedInstanceState);
        initListener();
        getData();
        Log.e("sokcet: ", "----------------------------------onCreate");
        // Subscriptions for the saved car numbers are cancelled before the socket is closed, so
        // the server stops pushing for them; the socket is then rebuilt and its listeners are
        // bound to this activity.
        String nos = SpUtil.getInstance().getString("sendCardNo");
        CarGpsSocketUtil.getInstance().SocketCancelEmits(nos);//断开当前死连接
        CarGpsSocketUtil.getInstance().onOffSocket();
        CarGpsSocketUtil.getInstance().initSocket();
        CarGpsSocketUtil.getInstance().initOn(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        carGpsLocationPoint.onPause();
    }

    @Override
    protected void onDestroy() {
        // Map cleanup and removal of pending blink posts happen before super.onDestroy, so no
        // queued animation step runs on a destroyed map.
        carGpsLocationPoint.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
        // The socket is closed after super, and the EventBus registration is dropped last.
        CarGpsSocketUtil.getInstance().onOffSocket(); //销毁当前界面的socket长链接
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        carGpsLocationPoint.onSaveInstanceState(outState);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press with the cancel-attention popup open only dismisses the popup and consumes
        // the key. Both references are set to null, so the next back press falls through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (cancelAttentionPop != null) {//弹窗显示时，先关闭弹窗
                if (popCancelAttention != null && popCancelAttention.isShowing()) {
                    cancelAttentionPop.dismissPop();
                    popCancelAttention = null;
                    cancelAttentionPop = null;
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the end-side drawer if it is not already open, then shows exactly one panel: the
     * follow list when isAttention is true, the position panel otherwise. RlFocuson and llPosition
     * must already be assigned.
     */
    protected final void openDrawer(DrawerLayout drawlayout, boolean isAttention) {
        if (drawlayout == null) return;
        if (!drawlayout.isDrawerOpen(Gravity.END)) {
            drawlayout.openDrawer(Gravity.END);
        }
        RlFocuson.setVisibility(isAttention ? View.VISIBLE : View.GONE);
        llPosition.setVisibility(!isAttention ? View.VISIBLE : View.GONE);
    }

    protected final void closeDrawer(DrawerLayout drawlayout) {
        if (drawlayout == null) return;
        if (drawlayout.isDrawerOpen(Gravity.END)) {
            drawlayout.closeDrawer(Gravity.END);
        }
    }

    /**
     * The dialog is created once and reused. If it is already showing, the call returns early and
     * the new content is not applied.
     */
    public void showLoadingDialog(String content) {
        if (loadingDialog==null) {
            loadingDialog = new LoadingUiDialog(this, content);
        }else if(loadingDialog.isShowing()){
            return ;
        }
        loadingDialog.setContent(content);
        loadingDialog.show();
    }

    /**
     * Dismisses the dialog and drops it, so the next show creates a new one; any exception,
     * including one from calling this with no dialog, is swallowed.
     */
    public void hideLoadingDialog() {
        try {
            loadingDialog.dismiss();
            loadingDialog=null;
        } catch (Exception exception) {

        }
    }

    /**
     * 自定义的Toast,非耗时操作
     */
    protected void toastShow(String msg) {
        // Turns off automatic icon tinting, so the tip's icon keeps its colours in both light and
        // dark mode.
        PopTip.show(msg).setAutoTintIconInLightOrDarkMode(false);
    }

    protected void hideKeyBroad(AppCompatEditText mInput) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
            }
        } catch (Exception e) {

        }
    }

    /**
     * A position of exactly (0, 0) is treated as having no fix, and nothing happens. Otherwise two
     * markers are placed at the same spot: a white base at z 1 and a blue top at z 2 that blinks.
     * Old markers are destroyed first, so repeated calls don't stack them. The camera then moves
     * there at zoom 11.
     */
    protected void addSelfLocationMarker() {
        double la = LocationService.getInstance().getLa();
        double lo = LocationService.getInstance().getLo();
        if (la != 0 || lo != 0) {//有定位坐标时才显示自己的位置
            if (markerBottom != null) {
                markerBottom.destroy();
                markerBottom = null;
            }
            MarkerOptions options = new MarkerOptions();
            View doll_white = LayoutInflater.from(this).inflate(R.layout.doll_white, carGpsLocationPoint.maplocation.mapView, false);
            options.icon(BitmapDescriptorFactory.fromView(doll_white));
            options.position(new LatLng(LocationService.getInstance().getLa(), LocationService.getInstance().getLo()));
            markerBottom = carGpsLocationPoint.maplocation.aMap.addMarker(options);
            markerBottom.setZIndex(1f);
            if (markerUp != null) {
                markerUp.destroy();
                markerUp = null;
            }
            MarkerOptions optionsUp = new MarkerOptions();
            View doll_blue = LayoutInflater.from(this).inflate(R.layout.doll_blue, carGpsLocationPoint.maplocation.mapView, false);
            optionsUp.icon(BitmapDescriptorFactory.fromView(doll_blue));
            optionsUp.position(new LatLng(LocationService.getInstance().getLa(), LocationService.getInstance().getLo()));
            markerUp = carGpsLocationPoint.maplocation.aMap.addMarker(optionsUp);
            markerUp.setZIndex(2f);

            carGpsLocationPoint.maplocation.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LocationService.getInstance().getLa(), LocationService.getInstance().getLo()), 11));
            // The two 1-second fades are built on the first call and reused on later calls.
            if (alphaSmall == null && alphaBig == null) {
                alphaSmall = new AlphaAnimation(1.f, 0.6f);
                alphaSmall.setDuration(1000);
                alphaBig = new AlphaAnimation(0.6f, 1.f);
                alphaBig.setDuration(1000);
            }
            // The blink starts by fading from full opacity to 0.6.
            startMarkerAnim(false);
        }
    }

    private AlphaAnimation alphaBig;
    private AlphaAnimation alphaSmall;

    /**
     * Each animation end posts the opposite fade, so one full blink takes 2 seconds: 1 down to
     * 0.6, then 0.6 back up to 1. The old listener is cleared before the animation is swapped, so
     * it cannot schedule a second chain.
     */
    private void startMarkerAnim(final boolean isBig) {//闪烁动画
        if (markerUp != null && !markerUp.isRemoved()) {
            markerUp.setAnimationListener(null);
            markerUp.setAnimation(isBig ? alphaBig : alphaSmall);
            markerUp.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart() {
                }

                @Override
                public void onAnimationEnd() {
                    if (mHandler != null) {
                        // Posting rather than calling directly means the next step starts after
                        // this callback returns, instead of recursing inside it.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                startMarkerAnim(!isBig);
                            }
                        });
                    }
                }
            });
            if (markerUp != null) {
                markerUp.startAnimation();
            }
        }
    }

    private Marker markerBottom;
    private Marker markerUp;

    /**
     * The listener is removed before the blue marker, so its removal cannot queue another blink
     * step.
     */
    private void clearSelfLocationMarker() {
        if (markerBottom != null && !markerBottom.isRemoved()) {
            markerBottom.remove();
            markerBottom = null;
        }
        if (markerUp != null && !markerUp.isRemoved()) {
            markerUp.setAnimationListener(null);
            markerUp.remove();
            markerUp = null;
        }
    }


    protected void disConnectSocket_clearMapData(boolean clearmap) {//断开socket
        if (clearmap) {// 清除一些地图数据
            // Clearing the map data is optional, but the socket is always closed.
            carGpsLocationPoint.clearAllSocketData();
        }
        CarGpsSocketUtil.getInstance().onOffSocket(); //销毁当前界面的socket长链接
    }

    protected void sendCancelMonitor_clearMapData(String monitorCarsNameAppend, boolean clearmap) {    //断开对车辆的监听
        // A null or empty list does nothing at all; the map is not cleared and the socket stays
        // open. Otherwise the last character is cut before the cancel emit, e.g. "A1,B2," becomes
        // "A1,B2".
        if (monitorCarsNameAppend != null && !monitorCarsNameAppend.equals("")) {
            if (clearmap) {// 清除一些地图数据
                carGpsLocationPoint.clearAllSocketData();
            }
            CarGpsSocketUtil.getInstance().SocketCancelEmits(monitorCarsNameAppend.substring(0, monitorCarsNameAppend.length() - 1));
            CarGpsSocketUtil.getInstance().onOffSocket(); //销毁当前界面的socket长链接
        }
    }

    protected void sendSocketEmit(String monitorCarsNameAppend) {    //长链接的监听
        Log.e("测试监听: ", "monitorCarsNameAppend=" + monitorCarsNameAppend);
        // With cars to monitor, the own-position marker is removed, the socket and its listeners
        // are set up again, and the trimmed list is emitted. With none, the self-location marker
        // is shown instead.
        if (monitorCarsNameAppend != null && !monitorCarsNameAppend.equals("")) {//有车辆监听则删除连接自己的车辆图标
            clearSelfLocationMarker();
            int baseUrlType = HttpAddress.BaseUrlSet.BASE_URL_TYPE;
            CarGpsSocketUtil.getInstance().initSocket(); //初始化长链接
            CarGpsSocketUtil.getInstance().initOn(this);//初始化监听
            String carNames = monitorCarsNameAppend.substring(0, monitorCarsNameAppend.length() - 1);
            CarGpsSocketUtil.getInstance().SocketEmits(carNames);
        } else {
            addSelfLocationMarker();
        }
    }


}
