/*
 * Shows full-screen bottom popups for choosing one type entry by id and name, and reports the
 * confirmed pair to a caller. showPop offers a plain list. showSupplyPop adds a keyword search
 * whose results, fetched in setEdtSearchState, are converted to TypeBean rows and pushed into the
 * field adapter. Both paths seed selectId and selectName from their arguments, let row taps
 * overwrite them, and share the dimming, restore and dismiss helpers, with popWindow as the one
 * current window. The held Context must be an Activity, and also a LifecycleOwner for searches,
 * because of the casts below.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.ChoiceSupplyTypeDataAdapter;
import com.weltevia.driver.code.adapter.ChoiceTypeDataAdapter;
import com.weltevia.driver.code.bean.TypeBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.NewTextWatcher;
import com.weltevia.driver.httputils.request.PurchaseSupplyApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ChoiceTypeDataPop {

    private WeakReference<Context> weakReference;

    /**
     * Current choice; null or empty means nothing is chosen. The confirm path needs both this and
     * selectName to be non-empty.
     */
    private String selectId;
    /**
     * Name that goes with selectId, reset to empty on each show before the lookup.
     */
    private String selectName = "";

    /**
     * Replaced on each show; dismissPop dereferences it.
     */
    private PopupWindow popWindow;

    private View popView;

    //适配器
    private ChoiceSupplyTypeDataAdapter choiceTypeDataAdapter;

    public ChoiceTypeDataPop(Context context) {
        if (weakReference != null){
            weakReference.clear();
            weakReference = null;
        }
        weakReference = new WeakReference<Context>(context);
    }

    /**
     * When selectId is not empty, list is scanned to recover the matching name. If no entry
     * matches, selectName is left "".
     */
    public PopupWindow showPop(String title, String selectId, List<TypeBean> list,ClickCallback clickCallback) {

        this.selectId = selectId;
        selectName = "";

        // The scan needs a non-null list and non-null typeId values, since size() and equals are
        // called on them. Example: selectId "7" with rows 5, 7 and 9 stops at the second row and
        // takes its name; with no match, confirm keeps refusing until a row is tapped, because the
        // check also needs a name.
        if (!AppUtils.isEmpty(selectId)) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).typeId.equals(this.selectId)) {
                    selectName = list.get(i).typeName;
                    break;
                }
            }
        }

        this.clickCallback = clickCallback;

        // Without the context nothing is shown and the current popWindow field is returned.
        Context baseActivity = weakReference.get();
        if (baseActivity != null) {

            popView = LayoutInflater.from(baseActivity).inflate(R.layout.pop_choice_ask_leavl_type, null, false);
            TextView tv_title = popView.findViewById(R.id.tv_title);
            TextView tv_true = popView.findViewById(R.id.tv_true);
            RelativeLayout layout = popView.findViewById(R.id.tv_bg);
            TextView tv_cancel = popView.findViewById(R.id.tv_cancel);
            tv_title.setText("请选择" + title);

            // Taps on tv_bg and on cancel close the popup without calling the callback.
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
            // A local adapter, not the choiceTypeDataAdapter field, so search responses never
            // refresh this list; the list passed in is handed to it directly.
            ChoiceTypeDataAdapter choiceTypeDataAdapter = new ChoiceTypeDataAdapter(baseActivity, list, this.selectId);
            recyclerView.setAdapter(choiceTypeDataAdapter);

            // Row taps replace both the id and the name and turn the confirm text green.
            choiceTypeDataAdapter.setClickItemCallBack((selectId1, selectName) -> {
                ChoiceTypeDataPop.this.selectId = selectId1;
                ChoiceTypeDataPop.this.selectName = selectName;
                tv_true.setTextColor(Color.parseColor("#00c483"));
            });

            tv_true.setTextColor(Color.parseColor(AppUtils.isEmpty(ChoiceTypeDataPop.this.selectId) ? "#999999" : "#00c483"));

            tv_true.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Needs both values. Example: a preselected id whose name was not found is
                    // refused with a toast.
                    if (AppUtils.isEmpty(ChoiceTypeDataPop.this.selectId) || AppUtils.isEmpty(ChoiceTypeDataPop.this.selectName)) {
                        ToastUtil.show(baseActivity, "请选择" + title);
                        return;
                    }
                    dismissPop();
                    if (clickCallback != null) {
                        clickCallback.clickTrue(ChoiceTypeDataPop.this.selectId, ChoiceTypeDataPop.this.selectName);
                    }
                }
            });

            // Unlike showSupplyPop, this window is neither focusable nor outside-touchable; the
            // view handlers above are what close it.
            popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popWindow.setAnimationStyle(R.style.popwin_anim_style);
            popWindow.setFocusable(false);
            popWindow.setOutsideTouchable(false);
            popWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//在界面底部显示窗口
            // Every dismissal restores window alpha.
            popWindow.setOnDismissListener(() -> {
                backNormalPopBg();
            });
            showPopBlackBg(baseActivity);
        }
        return popWindow;
    }



    /**
     * Same selection flow as showPop, but on the supply layout with a search box; the adapter is
     * kept in the field so setEdtSearchState can refresh it.
     */
    public PopupWindow showSupplyPop(String title, String selectId, List<TypeBean> list,ClickCallback clickCallback) {

        this.selectId = selectId;
        selectName = "";

        if (!AppUtils.isEmpty(selectId)) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).typeId.equals(this.selectId)) {
                    selectName = list.get(i).typeName;
                    break;
                }
            }
        }

        this.clickCallback = clickCallback;

        Context baseActivity = weakReference.get();
        if (baseActivity != null) {

            popView = LayoutInflater.from(baseActivity).inflate(R.layout.pop_choice_ask_leavl_type_supply, null, false);
            TextView tv_title = popView.findViewById(R.id.tv_title);
            TextView tv_true = popView.findViewById(R.id.tv_true);
            TextView tv_cancel = popView.findViewById(R.id.tv_cancel);
            LinearLayout layout = popView.findViewById(R.id.tv_bg);
            tv_title.setText("请选择" + title);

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
            // Stored in the field; this is the adapter that search results go into.
            choiceTypeDataAdapter = new ChoiceSupplyTypeDataAdapter(baseActivity, list, this.selectId);
            recyclerView.setAdapter(choiceTypeDataAdapter);

            choiceTypeDataAdapter.setClickItemCallBack((selectId1, selectName) -> {
                ChoiceTypeDataPop.this.selectId = selectId1;
                ChoiceTypeDataPop.this.selectName = selectName;
                tv_true.setTextColor(Color.parseColor("#00c483"));
            });

            EditText et_search = popView.findViewById(R.id.et_search);
            ImageView img_delect = popView.findViewById(R.id.img_delect);
            TextView tv_search = popView.findViewById(R.id.tv_search);

            // Enter acts only on key-up. Blank trimmed text shows a toast; otherwise the trimmed
            // text is searched.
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

            // The clear icon follows the raw text, so spaces alone show it; once the trimmed text
            // is blank, a request with a null keyword refills the list.
            et_search.addTextChangedListener(new NewTextWatcher() {
                @Override
                public void afterTextContentChanged(Editable s) {
                    img_delect.setVisibility(AppUtils.isEmpty(et_search.getText().toString()) ? View.GONE : View.VISIBLE);
                    if (AppUtils.isEmpty(et_search.getText().toString().trim())) {
                        setEdtSearchState(false, null);
                    }
                }
            });

            img_delect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Clearing the text fires the watcher's request, and this call then sends
                    // another.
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

            // Initial confirm colour: grey for an empty id, green otherwise.
            tv_true.setTextColor(Color.parseColor(AppUtils.isEmpty(ChoiceTypeDataPop.this.selectId) ? "#999999" : "#00c483"));

            tv_true.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Hides the keyboard and dismisses the popup before the callback runs.
                    if (AppUtils.isEmpty(ChoiceTypeDataPop.this.selectId) || AppUtils.isEmpty(ChoiceTypeDataPop.this.selectName)) {
                        ToastUtil.show(baseActivity, "请选择" + title);
                        return;
                    }
                    AppUtils.hideKeyboard(et_search);
                    dismissPop();
                    if (clickCallback != null) {
                        clickCallback.clickTrue(ChoiceTypeDataPop.this.selectId, ChoiceTypeDataPop.this.selectName);
                    }
                }
            });

            // Focusable so the search box can take text input.
            popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popWindow.setAnimationStyle(R.style.popwin_anim_style);
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(true);
            popWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//在界面底部显示窗口
            popWindow.setOnDismissListener(() -> {
                backNormalPopBg();
            });
            showPopBlackBg(baseActivity);
        }
        return popWindow;
    }


    /**
     * Maps each returned entry to TypeBean(id, name), dropping its other fields, and replaces the
     * adapter's rows; null data gives an empty list. Example: two entries yield two rows. Only a
     * non-null response whose code equals "0" updates anything; failures leave the rows as they
     * are.
     */
    private void setEdtSearchState(boolean b, String keyword) {
        PHttp.get((LifecycleOwner) weakReference.get()).server("")
                .api(new PurchaseSupplyApi(keyword))
                .request(new OnHttpListener<PurchaseSupplyApi.PurchaseSupplyBean>() {
                    @Override
                    public void onSucceed(PurchaseSupplyApi.PurchaseSupplyBean bean) {
                        if (bean != null && bean.code.equals("0")){
                            if (choiceTypeDataAdapter != null){
                                List<TypeBean> typeBeans = new ArrayList<>();
                                if (bean.data != null){
                                    for (int i = 0; i < bean.data.size() ; i++) {
                                        typeBeans.add(new TypeBean(bean.data.get(i).id,bean.data.get(i).name));
                                    }
                                }
                                choiceTypeDataAdapter.refreshData(typeBeans);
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
     * Gets the confirmed id and name after the popup is closed.
     */
    public interface ClickCallback {
        void clickTrue(String selectId, String selectName);
    }

    /**
     * Dims the held Activity's window to 0.6 alpha when a context is given.
     */
    public void showPopBlackBg(Context context) {
        if (context != null) {
            changePopBlackBg(0.6f);
        }
    }

    /**
     * Restores alpha to 1; runs from the dismiss listener.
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
     * The held Context is cast to Activity; alpha runs from 0 for transparent to 1 for opaque.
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
     * Dismisses only if showing and then clears popWindow; the dismiss fires backNormalPopBg.
     */
    public void dismissPop() {
        if (popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
        }
    }

}
