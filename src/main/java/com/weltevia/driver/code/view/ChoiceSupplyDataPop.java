/*
 * Shows a full-screen bottom popup that lists supply entries with a keyword search, lets the user
 * pick one, and hands the confirmed entry to a caller. showSupplyPop copies the given list, builds
 * the views and wires the listeners. Row taps store the chosen id and entry in fields. Search
 * actions go through setEdtSearchState, which fetches matching entries over HTTP and swaps them
 * into the adapter. While the popup is up the host activity window is dimmed, and the dismiss
 * listener restores it; the held Context must be an Activity that is also a LifecycleOwner,
 * because the casts below depend on it.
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

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.SupplyDataReturnAdapter;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.NewTextWatcher;
import com.weltevia.driver.httputils.request.PurchaseSupplyApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ChoiceSupplyDataPop {

    /**
     * Read back with get() at each use; every path that finds it cleared skips its work, and
     * showSupplyPop then returns whatever popWindow currently holds (null on a fresh instance).
     */
    private WeakReference<Context> weakReference;

    /**
     * Id of the row currently chosen, seeded from showSupplyPop's argument and overwritten by row
     * taps; empty means nothing is chosen, which greys the confirm text.
     */
    private String selectId = "";
    /**
     * Entry passed to the caller on confirm. Only row taps set it, so on a fresh instance a
     * preselected id alone does not pass the confirm check until a row is tapped.
     */
    private PurchaseSupplyApi.PurchaseSupplyBean.DataDTO dataDTOSelect;

    /**
     * Set each time the popup is built and cleared by dismissPop after dismissing; dismissPop
     * dereferences it, so it must only be called after a popup was built.
     */
    private PopupWindow popWindow;

    private View popView;

    //适配器
    private SupplyDataReturnAdapter supplyDataReturnAdapter;

    public ChoiceSupplyDataPop(Context context) {
        if (weakReference != null){
            weakReference.clear();
            weakReference = null;
        }
        weakReference = new WeakReference<Context>(context);
    }

    /**
     * Builds and shows the popup and returns it. A null list gives an empty one, and each entry is
     * rebuilt field by field into a new DataDTO, so the adapter gets its own list of new objects.
     * Example: three entries with selectId equal to the second one's id show three rows, with that
     * id passed to the adapter as the initial selection.
     */
    public PopupWindow showSupplyPop(String selectId, String title, List<PurchaseSupplyApi.PurchaseSupplyBean.DataDTO> list, ClickCallback clickCallback) {

        this.selectId = selectId;
        this.clickCallback = clickCallback;

        List<PurchaseSupplyApi.PurchaseSupplyBean.DataDTO> dataDTOList = new ArrayList<>();
        if (null != list) {
            for (int i = 0; i <list.size() ; i++) {
                dataDTOList.add(new PurchaseSupplyApi.PurchaseSupplyBean.DataDTO
                        (list.get(i).id,list.get(i).name,
                                list.get(i).no,list.get(i).type,
                                list.get(i).bankAccount,list.get(i).bankName,
                                list.get(i).payee));
            }
        }

        // If the context was collected, nothing is built or shown and the current popWindow field
        // is returned.
        Context baseActivity = weakReference.get();
        if (baseActivity != null) {

            popView = LayoutInflater.from(baseActivity).inflate(R.layout.pop_choice_ask_leavl_type_supply, null, false);
            TextView tv_title = popView.findViewById(R.id.tv_title);
            TextView tv_true = popView.findViewById(R.id.tv_true);
            TextView tv_cancel = popView.findViewById(R.id.tv_cancel);
            LinearLayout layout = popView.findViewById(R.id.tv_bg);
            tv_title.setText("请选择" + title);

            // Taps on the tv_bg layout and on cancel both close the popup without calling the
            // callback.
            layout.setOnClickListener(new DoubleClickListener() {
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

            RecyclerView recyclerView = popView.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
            supplyDataReturnAdapter = new SupplyDataReturnAdapter(baseActivity,dataDTOList, this.selectId);
            recyclerView.setAdapter(supplyDataReturnAdapter);

            // A row tap records both the id and the entry and turns the confirm text green, which
            // satisfies the confirm check below.
            supplyDataReturnAdapter.setClickItemCallBack((selectId1, name, dataDTOSelect1)-> {
                ChoiceSupplyDataPop.this.selectId = selectId1;
                ChoiceSupplyDataPop.this.dataDTOSelect = dataDTOSelect1;
                tv_true.setTextColor(Color.parseColor("#00c483"));
            });

            EditText et_search = popView.findViewById(R.id.et_search);
            ImageView img_delect = popView.findViewById(R.id.img_delect);
            TextView tv_search = popView.findViewById(R.id.tv_search);

            // Enter is handled only on key-up, and an empty trimmed query shows a toast instead of
            // searching. Returning true consumes that key-up; other keys and Enter's key-down pass
            // through.
            et_search.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {

                        if (AppUtils.isEmpty(et_search.getText().toString().trim())) {
                            ToastUtil.show(weakReference.get(), "请输入" + title);
                            return true;
                        }
                        setEdtSearchState(true, et_search.getText().toString().trim());

                        return true;
                    }
                    return false;
                }
            });

            // Shows the clear icon whenever any text is present, spaces included, and sends the
            // request with a null keyword once the trimmed text becomes empty.
            et_search.addTextChangedListener(new NewTextWatcher() {
                @Override
                public void afterTextContentChanged(Editable s) {
                    img_delect.setVisibility(AppUtils.isEmpty(et_search.getText().toString()) ? View.GONE : View.VISIBLE);
                    if (AppUtils.isEmpty(et_search.getText().toString().trim())) {
                        setEdtSearchState(false, null);
                    }
                }
            });

            // setText("") already fires the watcher above, which sends the null-keyword request;
            // this call then sends it again.
            img_delect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    et_search.setText("");
                    setEdtSearchState(false, null);
                }
            });

            tv_search.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
                        ToastUtil.show(weakReference.get(), "请输入" + title);
                        return;
                    }
                    setEdtSearchState(true, et_search.getText().toString().trim());
                }
            });

            // Initial confirm colour: grey when no id was passed in, green otherwise.
            tv_true.setTextColor(Color.parseColor(AppUtils.isEmpty(ChoiceSupplyDataPop.this.selectId) ? "#999999" : "#00c483"));

            tv_true.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Both the id and the entry must be set. The keyboard is hidden and the popup
                    // dismissed before the callback runs, so the callback sees a closed popup.
                    if (AppUtils.isEmpty(ChoiceSupplyDataPop.this.selectId) || dataDTOSelect == null) {
                        ToastUtil.show(baseActivity, "请选择" + title);
                        return;
                    }
                    AppUtils.hideKeyboard(et_search);
                    dismissPop();
                    if (clickCallback != null) {
                        clickCallback.clickTrue(ChoiceSupplyDataPop.this.selectId, dataDTOSelect);
                    }
                }
            });

            // Full-screen window, focusable so the search box can take text input.
            popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popWindow.setAnimationStyle(R.style.popwin_anim_style);
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(true);
            popWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//在界面底部显示窗口
            // Registered after showAtLocation; every later dismiss, from any path, restores full
            // window alpha.
            popWindow.setOnDismissListener(() -> {
                backNormalPopBg();
            });
            showPopBlackBg(baseActivity);
        }
        return popWindow;
    }


    /**
     * Requests supply entries for the keyword and replaces the adapter's rows with bean.data only
     * when the response is non-null with code "0"; failures and other codes leave the list as it
     * is. The held Context must be a LifecycleOwner or the cast throws, and a null keyword is
     * passed to the request as is.
     */
    private void setEdtSearchState(boolean b, String keyword) {
        PHttp.get((LifecycleOwner) weakReference.get()).server("")
                .api(new PurchaseSupplyApi(keyword))
                .request(new OnHttpListener<PurchaseSupplyApi.PurchaseSupplyBean>() {
                    @Override
                    public void onSucceed(PurchaseSupplyApi.PurchaseSupplyBean bean) {
                        if (bean != null && bean.code.equals("0")){
                            if (supplyDataReturnAdapter != null){
                                supplyDataReturnAdapter.refreshData(bean.data);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    private ClickCallback clickCallback;

    /**
     * Receives the confirmed id and entry; it is called only from the confirm button, after the
     * popup is dismissed.
     */
    public interface ClickCallback {
        void clickTrue(String selectId, PurchaseSupplyApi.PurchaseSupplyBean.DataDTO dataDTO);
    }

    /**
     * Dims only when given a non-null context, and the alpha is applied to the weakly held
     * Activity's window. Example: 0.6 leaves the activity at 60% opacity behind the popup.
     */
    public void showPopBlackBg(Context context) {
        if (context != null) {
            changePopBlackBg(0.6f);
        }
    }

    /**
     * Target of the dismiss listener: resets window alpha to 1, undoing the 0.6 dimming.
     */
    public void backNormalPopBg() {
        Context context = weakReference.get();
        if (context != null) {
            Activity activity = (Activity) context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * Casts the held Context to Activity, so it must be one; alpha is the window's opacity, from 0
     * for transparent to 1 for opaque.
     */
    public void changePopBlackBg(float alpha) {
        Context context = weakReference.get();
        if (context != null) {
            Activity activity = (Activity) context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = alpha;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * Dismisses only while showing and then drops the reference; the dismiss triggers
     * backNormalPopBg through the listener.
     */
    public void dismissPop() {
        if (popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
        }
    }

}
