/*
 * Shows a full-screen popup for choosing one fleet from a tree loaded from the server, and passes
 * its id and name to the caller. showPop wires up the views and starts getClockDepartments; the
 * response fills the adapter asynchronously, saving a flattened copy of all entries and then
 * showing the initial rows. Searching, by the Enter key or the search button, shows only saved
 * entries whose name contains the trimmed text and whose isSmallerData flag is set. Clearing the
 * text returns the adapter to its normal state. While the popup is open, the host Activity's
 * window alpha is lowered to 0.6, and it is set back to 1 when the popup closes.
 */
package com.weltevia.driver.code.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.QueryTreeSelectAllOneAdapter;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.bean.CarGpsItemBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.NewTextWatcher;
import com.weltevia.driver.code.utils.TreeCarTeamUtils;
import com.weltevia.driver.httputils.request.ClockDepartmentApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SelectCarAllTeamPop {
    private View popView;
    private PopupWindow popWindow;
    private WeakReference<BaseActivity> weakReference;
    private RecyclerView rv;
    private QueryTreeSelectAllOneAdapter queryTreeSelectOneAdapter;
    private ClickCallback clickCallback;

    /**
     * The context must be a BaseActivity, or the cast throws ClassCastException.
     */
    public SelectCarAllTeamPop(Context context) {
        if (weakReference != null) {
            weakReference.clear();
            weakReference = null;
        }
        weakReference = new WeakReference<>((BaseActivity) context);
    }

    //展示pop
    public PopupWindow showPop(com.weltevia.driver.code.view.SelectCarAllTeamPop.ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
        Context context = weakReference.get();
        if (context != null) {
            popView = LayoutInflater.from(context).inflate(R.layout.pop_slect_driver_team, null, false);
            rv = popView.findViewById(R.id.rv);
            rv.setLayoutManager(new LinearLayoutManager(context));
            // The adapter starts with an empty list. A search run before the server replies works
            // on whatever the adapter holds at that moment.
            queryTreeSelectOneAdapter = new QueryTreeSelectAllOneAdapter(weakReference.get(), new ArrayList<>());
            rv.setAdapter(queryTreeSelectOneAdapter);
            getClockDepartments();
            TextView tv_true = popView.findViewById(R.id.tv_true);
            TextView tv_cancel = popView.findViewById(R.id.tv_cancel);
            LinearLayout ll_bg = popView.findViewById(R.id.tv_bg);
            ll_bg.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                   dismissPop();
                }
            });
            tv_cancel.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    dismissPop();
                }
            });
            EditText et_search = popView.findViewById(R.id.et_search);
            // Enter is handled only on ACTION_UP, and the event is consumed. Every other key
            // event, including the Enter key-down, returns false and passes on. Blank text shows a
            // prompt instead of searching.
            et_search.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    if(AppUtils.isEmpty(et_search.getText().toString().trim())){
                        ToastUtil.show(weakReference.get(),
                                "请输入车队名称");
                        return true;
                    }
                    queryTreeSelectOneAdapter.setEdtSearchState(true);
                    List<CarGpsItemBean> data = new ArrayList<>();
                    for(int i = 0; i < queryTreeSelectOneAdapter.getAllSaveData().size();i++){
                        // String.contains is a case-sensitive substring test, and it is applied
                        // only to entries flagged isSmallerData. For example, the text "A" matches
                        // a flagged "Team A" but not an unflagged one. The matches replace the
                        // rows currently shown.
                        if(queryTreeSelectOneAdapter.getAllSaveData().get(i).name.contains(et_search.getText().toString().trim())
                                &&queryTreeSelectOneAdapter.getAllSaveData().get(i).isSmallerData){
                            data.add(queryTreeSelectOneAdapter.getAllSaveData().get(i));
                        }
                    }
                    queryTreeSelectOneAdapter.refreshShowDate(data);
                    return true;
                }
                return false;
            });
            ImageView img_delect = popView.findViewById(R.id.img_delect);
            TextView tv_search = popView.findViewById(R.id.tv_search);
            et_search.addTextChangedListener(new NewTextWatcher() {
                @Override
                public void afterTextContentChanged(Editable s) {
                    // Emptying the box, whether by typing or with the delete icon, turns search
                    // mode off and lets the adapter rebuild its normal view. The delete icon
                    // checks the untrimmed text, so it stays visible when the box holds only
                    // spaces.
                    if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
                        queryTreeSelectOneAdapter.setEdtSearchState(false);
                        queryTreeSelectOneAdapter.getAllSaveDataStateDeal();
                    }
                    img_delect.setVisibility(AppUtils.isEmpty(et_search.getText().toString())?View.GONE:View.VISIBLE);
                }
            });
            img_delect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    et_search.setText("");
                }
            });
            // Applies the same filter as the Enter key.
            tv_search.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    if(TextUtils.isEmpty(et_search.getText().toString().trim())){
                        ToastUtil.show(weakReference.get(),
                                "请输入车队名称");
                        return;
                    }
                    queryTreeSelectOneAdapter.setEdtSearchState(true);
                    List<CarGpsItemBean> data = new ArrayList<>();
                    for(int i = 0; i < queryTreeSelectOneAdapter.getAllSaveData().size();i++){
                        if(queryTreeSelectOneAdapter.getAllSaveData().get(i).name.contains(et_search.getText().toString().trim())
                                &&queryTreeSelectOneAdapter.getAllSaveData().get(i).isSmallerData){
                            data.add(queryTreeSelectOneAdapter.getAllSaveData().get(i));
                        }
                    }
                    queryTreeSelectOneAdapter.refreshShowDate(data);
                }
            });
            // The adapter reports each change of selection. The confirm text turns grey when
            // nothing is selected and takes the highlight colour otherwise.
            queryTreeSelectOneAdapter.setClickCallback(value -> {
                tv_true.setTextColor(Color.parseColor(AppUtils.isEmpty(value)?"#aaaaaa":"#00C483"));
            });
            tv_true.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // With a null callback, confirm does nothing, not even close the popup.
                    if(clickCallback!=null){
                        String result = queryTreeSelectOneAdapter.clickTrueAndSaveInStatic();
                        if(AppUtils.isEmpty(result)){
                            ToastUtil.show(weakReference.get(),
                                    "请选择车队名称");
                            return;
                        }
                        dismissPop();
                        // The result must hold at least one comma. The part before the first comma
                        // is passed as the id, and the part after it as the name.
                        clickCallback.selectCarTeam(result.split(",")[0],result.split(",")[1]);
                    }

                }
            });
            // The window is focusable so the search box can receive keyboard input. Because it
            // fills the screen, it covers the whole Activity.
            popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popWindow.setAnimationStyle(R.style.popwin_anim_style);
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(true);
            popWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // The dismiss listener resets the alpha on every way of closing, including back and
            // outside touches, not only through dismissPop.
            popWindow.setOnDismissListener(() -> {
                backNormalPopBg();
            });
            showPopBlackBg(context);
        }
        return popWindow;
    }

    /**
     * The request is bound to the held activity. A reply is used only if it is non-null, its code
     * equals "0" and its data is present; otherwise any non-empty server message is shown as a
     * toast. On failure nothing happens, and the list stays as it was.
     */
    public void getClockDepartments(){
        PHttp.get(weakReference.get())
                .server("")
                .api(new ClockDepartmentApi()) // 设置接口地址
                .request(new OnHttpListener<ClockDepartmentApi.ClockDepartmentBean>() {// 设置请求回调

                    @Override
                    public void onSucceed(ClockDepartmentApi.ClockDepartmentBean data) {
                        if (data == null || !data.code.equals("0") || data.data == null) {
                            if( data !=null && data.message != null && !AppUtils.isEmpty(data.message)){
                                ToastUtil.show(weakReference.get(), data.message);
                            }
                            return;
                        }
                        List<ClockDepartmentApi.ClockDepartmentBean.ChildrenDTO> resultData = data.data;
                        // The save step must run first, because the following line builds the rows
                        // shown from getAllSaveData.
                        queryTreeSelectOneAdapter.saveAllData((TreeCarTeamUtils.dealResultData(resultData)));//保存所有的数据,平铺所有数据
                        queryTreeSelectOneAdapter.refreshShowDate((TreeCarTeamUtils.getAdapterInitData(queryTreeSelectOneAdapter.getAllSaveData())));//把所有数据转换为适配器需要的数据
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * The argument is only checked for null; changePopBlackBg reads the activity from the weak
     * reference.
     */
    public void showPopBlackBg(Context context) {
        if (context != null) {
            changePopBlackBg(0.6f);
        }
    }

    public void backNormalPopBg() {
        Context context = weakReference.get();
        if (context != null) {
            Activity activity = (Activity) context;
            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            layoutParams.alpha = 1f;
            activity.getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * Alpha applies to the entire Activity window: 1 is fully opaque and 0.6 dims it while the
     * popup is open.
     */
    public void changePopBlackBg(float value) {
        Context context = weakReference.get();
        if (context != null) {
            Activity activity = (Activity) context;
            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            layoutParams.alpha = value;
            activity.getWindow().setAttributes(layoutParams);
        }
    }

    //消失
    public void dismissPop() {
        if (popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
            // The dismiss listener also resets the alpha, so it is set to 1 twice. The second time
            // has no further effect.
            backNormalPopBg();
        }
    }

    public interface ClickCallback{
        void selectCarTeam(String id,String name);
    }
}
