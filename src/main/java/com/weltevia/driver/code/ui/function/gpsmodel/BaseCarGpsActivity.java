/*
 * Shared base for the vehicle GPS map screens. onCreate registers with EventBus and runs the
 * subclass hooks for layout, views, listeners and data in that order. It then resets the shared
 * socket by cancelling the last saved subscription and opening a fresh one with this activity as
 * listener. Lifecycle callbacks forward to carGpsLocationPoint, which the subclass must set before
 * onPause, onSaveInstanceState or onDestroy run. Helpers switch the map between watching vehicles
 * over the socket and showing the user's own position as a pulsing two-layer marker, and manage
 * the side drawer, loading dialog, toasts and keyboard.
 */
package com.weltevia.driver.code.ui.function.gpsmodel;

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
import com.weltevia.driver.code.ui.function.gpsmodel.adapter.CarGpsFollowAdapter;
import com.weltevia.driver.code.ui.function.gpsmodel.adapter.CarGpsTreeAdapter;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.CarGpsSocketUtil;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.LocationService;
import com.weltevia.driver.code.ui.function.gpsmodel.view.CancelAttentionPop;
import com.weltevia.driver.code.ui.function.gpsmodel.view.CarGpsLocationPoint;
import com.weltevia.driver.code.utils.SpUtil;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.LoadingUiDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseCarGpsActivity extends AppCompatActivity {
    public static final String spKey = "carsnameappend";
    /**
     * Bound to the main thread's looper because the activity is built there; it reposts the marker
     * pulse, and onDestroy clears and nulls it so the pulse stops.
     */
    private Handler mHandler = new Handler();
    protected LinearLayout llPosition;
    protected RelativeLayout RlFocuson;
    protected ImageView ivPosition;
    protected ImageView ivFocuson;
    protected DrawerLayout mDrawerLayout;
    protected RecyclerView rvTree,rvFocuson;
    protected AppCompatEditText edtFocCard,edtDep;
    protected AppCompatTextView tvResets;
    protected AppCompatTextView tvOk;
    protected AppCompatTextView tvFocResets;
    protected AppCompatTextView tvFocOk;
    protected CarGpsLocationPoint carGpsLocationPoint;
    protected CarGpsTreeAdapter carGpsTreeAdapter;
    protected CarGpsFollowAdapter carGpsFollowAdapter;
    protected PopupWindow popCancelAttention;
    protected CancelAttentionPop cancelAttentionPop;
    protected boolean hasNoAuthUse = false;
    protected HashMap<String, String> hashMapCarNumColor = new HashMap<>();
    private LoadingUiDialog loadingDialog;
    private AlphaAnimation alphaSmall,alphaBig;
    private Marker markerBottom,markerUp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        // Paired with the unregister call at the end of onDestroy.
        EventBus.getDefault().register(this);
        // The four hooks run in this order, so getData can rely on the views and listeners set up
        // by initView and initListener.
        setContentView(getViewId());
        initView(savedInstanceState);
        initListener();
        getData();
        Log.e("sokcet: ","----------------------------------onCreate");
        // The card list saved under "sendCardNo" is cancelled first. The socket is then closed,
        // rebuilt, and given this activity through initOn, so each new screen starts from a
        // cancelled subscription and a fresh connection.
        String strWatetString= SpUtil.getInstance().getString("sendCardNo");
        CarGpsSocketUtil.getInstance().SocketCancelEmits(strWatetString);

        CarGpsSocketUtil.getInstance().onOffSocket();
        CarGpsSocketUtil.getInstance().initSocket();
        CarGpsSocketUtil.getInstance().initOn(this);

    }
    protected abstract int getViewId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initListener();

    protected abstract void getData();




    @Override
    protected void onPause() {
        super.onPause();
        // The map wrapper follows the activity lifecycle, so it must already be non-null when the
        // activity pauses.
        carGpsLocationPoint.onPause();
    }

    @Override
    protected void onDestroy() {
        // Map teardown runs first. Pending pulse callbacks are then dropped and the handler
        // nulled, which also stops onAnimationEnd from reposting. The socket is closed and
        // EventBus unregistered after super.onDestroy.
        carGpsLocationPoint.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
        //终止车辆监控
        CarGpsSocketUtil.getInstance().onOffSocket();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map saves its own state into the same bundle that initView later receives.
        carGpsLocationPoint.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open cancel-attention popup, drops both references and consumes the
        // key. Only when no popup is showing does the key reach the default handling, which can
        // close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(cancelAttentionPop!=null&&popCancelAttention!=null && popCancelAttention.isShowing()){
                cancelAttentionPop.dismissPop();
                popCancelAttention = null;
                cancelAttentionPop = null;
                return true;
            }else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the end-side drawer if it is closed. It then shows the follow panel when isFroucsTree
     * is true, or the position tree panel otherwise, so only one of the two panels is visible at a
     * time.
     */
    final protected void openDrawer(DrawerLayout mDrawerLayout,boolean isFroucsTree) {
        if (mDrawerLayout == null) return;
        if (!mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.openDrawer(Gravity.END);
        }
        if(isFroucsTree){
            RlFocuson.setVisibility(View.VISIBLE);
            llPosition.setVisibility(View.GONE);
        }else {
            llPosition.setVisibility(View.VISIBLE);
            RlFocuson.setVisibility(View.GONE);
        }

    }

    /**
     * Does nothing when the drawer is null or already closed.
     */
    final protected void closeDrawer(DrawerLayout mDrawerLayout) {
        if (mDrawerLayout == null) return;
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        }
    }

    /**
     * Reuses one dialog. If it is already showing, the call returns without updating its text, so
     * a second message during loading is not shown.
     */
    public void showLoadingDialog(String str) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingUiDialog(this, str);
        } else {
            if(loadingDialog.isShowing()){
                return;
            }
        }
        loadingDialog.setContent(str);
        loadingDialog.show();
    }

    /**
     * The dialog is dropped after dismissing so the next show builds a new one; when none exists
     * the null access throws and is ignored.
     */
    public void hideLoadingDialog() {
        try {
            loadingDialog.dismiss();
            loadingDialog = null;
        } catch (Exception e) {

        }
    }

    protected void toastShow(String text) {
        PopTip.show(text).setAutoTintIconInLightOrDarkMode(false);
    }

    /**
     * Hides the soft keyboard for the given field's window; a null field makes getWindowToken
     * throw, and that exception is ignored.
     */
    protected void hideKeyBroad(AppCompatEditText appCompatEditText) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(appCompatEditText.getWindowToken(), 0);

        } catch (Exception e) {

        }
    }


    /**
     * Draws the user's own position as two stacked markers, white at z-index 1 below blue at
     * z-index 2, and moves the camera there at zoom 11. Nothing is drawn when latitude and
     * longitude are both exactly 0. Old markers are destroyed first, so repeated calls leave a
     * single pair.
     */
    protected void addSelfLocationMarker() {
        double la = LocationService.getInstance().getLa();
        double lo = LocationService.getInstance().getLo();
        if (la == 0 && lo == 0) return;

        if (markerBottom != null) {
            markerBottom.destroy();
            markerBottom = null;
        }
        MarkerOptions endMarkerOptions = new MarkerOptions();
        endMarkerOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.doll_white, carGpsLocationPoint.maplocation.mapView, false)));
        endMarkerOptions.position(new LatLng(LocationService.getInstance().getLa(), LocationService.getInstance().getLo()));
        markerBottom = carGpsLocationPoint.maplocation.aMap.addMarker(endMarkerOptions);
        markerBottom.setZIndex(1);

        if (markerUp != null) {
            markerUp.destroy();
            markerUp = null;
        }
        MarkerOptions endMarkerOptionsUp = new MarkerOptions();
        endMarkerOptionsUp.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.doll_blue, carGpsLocationPoint.maplocation.mapView, false)));
        endMarkerOptionsUp.position(new LatLng(LocationService.getInstance().getLa(), LocationService.getInstance().getLo()));
        markerUp = carGpsLocationPoint.maplocation.aMap.addMarker(endMarkerOptionsUp);
        markerUp.setZIndex(2);

        carGpsLocationPoint.maplocation.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LocationService.getInstance().getLa(), LocationService.getInstance().getLo()), 11));
        // Built once and reused: alphaSmall fades from 1 to 0.6 and alphaBig from 0.6 back to 1,
        // each over 1000 ms.
        if (alphaSmall == null && alphaBig == null) {
            alphaSmall = new AlphaAnimation(1, 0.6f);
            alphaSmall.setDuration(1000);
            alphaBig = new AlphaAnimation(0.6f, 1);
            alphaBig.setDuration(1000);
        }
        startMarkerAnim(false);
    }

    /**
     * Alternates the two fades on the blue marker. false plays alphaSmall, whose end posts a call
     * with true that plays alphaBig, and so on, giving a 2-second pulse. The loop ends when
     * markerUp is null or removed, or when mHandler is null after onDestroy.
     */
    private void startMarkerAnim(boolean isBig) {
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
                        // Posted rather than called directly, so the next fade starts from the
                        // handler queue instead of from inside the animation callback.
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



    /**
     * The listener is detached before the blue marker is removed, so no further pulse step is
     * scheduled.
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

    /**
     * Closes the socket without sending a cancel; map markers are cleared only when clearMarkers
     * is true.
     */
    protected void disConnectSocket_clearMapData(boolean clearMarkers){
        if(clearMarkers)carGpsLocationPoint.clearAllSocketData();
        //终止车辆监控
        CarGpsSocketUtil.getInstance().onOffSocket();
    }
    /**
     * Does nothing for a null or empty list. The last character is cut before sending, so "A1,B2,"
     * goes out as "A1,B2", and the socket is then closed.
     */
    protected void sendCancelMonitor_clearMapData(String carsNameAppend,boolean clearMarkers){
        if (carsNameAppend != null&&!carsNameAppend.equals("")) {
            if(clearMarkers)carGpsLocationPoint.clearAllSocketData();
            CarGpsSocketUtil.getInstance().SocketCancelEmits(carsNameAppend.substring(0, carsNameAppend.length() - 1));
            CarGpsSocketUtil.getInstance().onOffSocket();
            }

    }
    /**
     * A non-empty list removes the own-position markers, sets up the socket and its listeners, and
     * sends the list minus its last character. A null or empty list shows the own-position marker
     * instead, so the map shows either the watched vehicles or the user.
     */
    protected void sendSocketEmit(String carsNameAppend) {
        Log.e("测试监听: ","monitorCarsNameAppend="+carsNameAppend);
        if (carsNameAppend != null && !carsNameAppend.equals("")) {
            clearSelfLocationMarker();
            int i = HttpAddress.BaseUrlSet.BASE_URL_TYPE;
            CarGpsSocketUtil.getInstance().initSocket();
            CarGpsSocketUtil.getInstance().initOn(BaseCarGpsActivity.this);
            CarGpsSocketUtil.getInstance().SocketEmits(carsNameAppend.substring(0, carsNameAppend.length() - 1));
        } else {
            addSelfLocationMarker();
        }
    }



}
