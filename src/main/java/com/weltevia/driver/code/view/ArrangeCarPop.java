/*
 * Builds a full-screen popup where the user fills in a car number, a driver, or both, and then
 * confirms or cancels. The car row opens SelectCarNoActivity, and a number can be set through
 * showCarNo. The driver row fetches a driver list over HTTP and opens a SchedualSelectPop, whose
 * pick sets fixDriverId and the name label. While the popup shows, the activity window is dimmed
 * to 0.3 alpha and the dismiss listener restores it; clikcCallback is shared state that confirm,
 * dismissPop and that listener each check or clear.
 */
package com.weltevia.driver.code.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.bean.DriverDropBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.oldfunction.selectcar.SelectCarNoActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.httputils.request.schedual.DriverDropApi;

import java.lang.ref.WeakReference;
import java.util.List;

public class ArrangeCarPop {
    private PopupWindow popWindow;
    private View popView;
    private TextView tv_car,tv_name;
    /**
     * Holds the context weakly; each method rereads it and skips its work once it is collected.
     * Several paths cast it to Activity, so an Activity must be passed.
     */
    private WeakReference<Context> weakReference;
    private ClikcCallback clikcCallback;
    private SchedualSelectPop schedualSelectPop;
    private PopupWindow popSchedualSelect;
    /**
     * Id of the last driver picked in the selector; it stays empty if none was picked and is sent
     * on confirm.
     */
    private String fixDriverId = "";

    public interface ClikcCallback{
        void carInfo(String carInfo, String fixDriverId);
        void cancel();
    }

    public ArrangeCarPop(Context context){
        if(weakReference!=null){
            weakReference.clear();
            weakReference = null;
        }
        weakReference = new WeakReference<>(context);
    }

    /**
     * Returns the popup window, or the field's current value, null on first use, when the context
     * has already been collected.
     */
    public PopupWindow showPop(ClikcCallback callback){
        clikcCallback = callback;
        Context context = weakReference.get();
        if(context!=null){
            final Context baseActivity = context;
            popView = LayoutInflater.from(baseActivity).inflate(R.layout.pop_arrange_car, null, false);
            // Tapping tv_bg_top cancels the same way as tv_cancel.
            popView.findViewById(R.id.tv_bg_top).setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    dismissPop();
                }
            });
            tv_car = popView.findViewById(R.id.tv_car);
            tv_name = popView.findViewById(R.id.tv_name);

            popView.findViewById(R.id.ll_car).setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    Intent intent = new Intent();
                    intent.setClass(baseActivity, SelectCarNoActivity.class);
                    intent.putExtra("needshowdefault",false);
                    intent.putExtra("carNo",tv_car.getText().toString().trim());
                    baseActivity.startActivity(intent);
                }
            });
            popView.findViewById(R.id.ll_driver).setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // The context must also be a LifecycleOwner for this request. Only a code of
                    // "0" with non-null data opens the selector; any other reply shows the server
                    // message, or a fixed network-error text when there is none, and a failed
                    // request shows a server-error text.
                    PHttp.get((LifecycleOwner) baseActivity)
                            .api(new DriverDropApi("", "1","10"))
                            .request(new OnHttpListener<DriverDropBean>() {
                                @Override
                                public void onSucceed(DriverDropBean result) {
                                    if(result != null && result.code.equals("0") && result.data != null){
                                        showSelectPop(baseActivity,SchedualSelectPop.DRIVER_NAME_TYPE,result.data);
                                    }else{
                                        String resultStr = "网络错误";
                                        if(result!=null&&!AppUtils.isEmpty(result.message)){
                                            resultStr = result.message;
                                        }
                                        ToastUtil.show((Activity) baseActivity,resultStr);
                                    }
                                }

                                @Override
                                public void onFail(Exception e) {
                                    ToastUtil.show((Activity) baseActivity,"服务器异常");
                                }
                            });

                }
            });

            popView.findViewById(R.id.tv_cancel).setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    dismissPop();
                }
            });
            popView.findViewById(R.id.tv_true).setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Confirm needs at least one of the two labels non-empty after trimming; only
                    // the car text and fixDriverId are passed on, not the driver name.
                    if(AppUtils.isEmpty(tv_car.getText().toString().trim())&&AppUtils.isEmpty(tv_name.getText().toString().trim())){
                        ToastUtil.show((Activity) baseActivity,"司机/车牌至少填1个");
                    }else{
                        if(clikcCallback!=null){
                            clikcCallback.carInfo(tv_car.getText().toString().trim(),fixDriverId);
                            clikcCallback = null;
                        }
                        dismissPop();
                    }

                }
            });
            // Matches the parent in both dimensions and takes focus from construction.
            popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            // 需要设置一下此参数，点击外边可消失
            popWindow.setFocusable(true);
            //设置点击窗口外边窗口消失
            popWindow.setOutsideTouchable(true);
            popWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // Runs on every dismissal. Cancel is not sent here after confirm, nor when
            // dismissPop has already sent it.
            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if(clikcCallback!=null){
                        clikcCallback.cancel();
                    }
                    backNormalPopBg();
                }
            });
            // Dims after showing; the dismiss listener's call to backNormalPopBg undoes it.
            showPopBlackBg(baseActivity);
        }
        return popWindow;
    }

    private void showSelectPop(Context context, int nowOption, List<DriverDropBean.DataDTO> dataList) {
        // Ignores the request while a selector opened earlier is still showing, so repeated taps
        // do not stack selectors.
        if (schedualSelectPop != null&&popSchedualSelect!=null&&popSchedualSelect.isShowing()){
            return;
        }
        schedualSelectPop = new SchedualSelectPop(context);
        schedualSelectPop.saveDriverList(dataList);

        // Only the driver callback acts: it records the id for confirm and shows the name with the
        // driver number in brackets.
        popSchedualSelect = schedualSelectPop.showPopNoBlackBg(nowOption,new SchedualSelectPop.ClickCallback() {
            @Override
            public void selectCompanyName(String companyName, String comppanyId,boolean hasCheck) {

            }

            @Override
            public void selectSchedualName(String schedualName, String schedualId,boolean hasCheck) {

            }

            @Override
            public void selectDriverName(String driverName, String driverNo, String driverId,boolean hasCheck) {
                fixDriverId = driverId;
                tv_name.setText(driverName+"("+driverNo+")");
            }

            @Override
            public void selectCarNum(String carNum, boolean hasCheck) {

            }
        });
    }

    /**
     * Sets the car label; does nothing before showPop has inflated it.
     */
    public void showCarNo(String carNo){
        if(tv_car != null){
            tv_car.setText(carNo);
        }
    }

    /**
     * The argument is only null-checked; the window dimmed is the one held by weakReference.
     */
    public void showPopBlackBg(Context context){
        if(context!=null){
            changePopBlackBg(0.3f);
        }
    }

    /**
     * Resets the activity window's alpha to fully opaque.
     */
    public void backNormalPopBg(){
        Context context = weakReference.get();
        if(context!=null){
            Activity activity = (Activity) context;
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 1.0f;
            activity.getWindow().setAttributes(params);
        }
    }

    /**
     * Sets the alpha of the activity window behind the popup
     * @param alpha
     */
    public void changePopBlackBg(float alpha){
        Context context = weakReference.get();
        if(context!=null){
            Activity activity = (Activity) context;
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = alpha;  //0.0-1.0
            activity.getWindow().setAttributes(params);
        }
    }

    public void dismissPop(){
        // Sends cancel itself, then keeps the field null while dismissing so the dismiss listener
        // finds no callback, and puts the callback back afterwards. popWindow is dereferenced
        // without a null check, so a window created by showPop must still be held.
        ClikcCallback callback = clikcCallback;
        clikcCallback = null;
        if(callback!=null){
            callback.cancel();
        }
        if(popWindow.isShowing()){
            popWindow.dismiss();
            popWindow = null;
        }
        clikcCallback = callback;
    }

    /**
     * Closes one layer per call, the inner selector first: true when something was closed, false
     * when neither is showing. Dismissing the main window here runs the dismiss listener, which
     * sends cancel if a callback is still set.
     */
    public boolean dismissPopJudge(){
        if (schedualSelectPop != null&&popSchedualSelect!=null&&popSchedualSelect.isShowing()) {
            schedualSelectPop.dismissPop();
            popSchedualSelect = null;
            schedualSelectPop = null;
            return true;
        }
        if(popWindow!=null&&popWindow.isShowing()){
            popWindow.dismiss();
            popWindow = null;
            return true;
        }else{
            return false;
        }
    }

}
