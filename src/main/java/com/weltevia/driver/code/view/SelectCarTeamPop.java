/*
 * Shows a full-screen popup for picking one fleet from a tree fetched over HTTP, and reports the
 * pick as an id and a name. showPop inflates the layout, builds the adapter, starts the request,
 * wires the search box and buttons, then opens the window and dims the host activity.
 * getClockDepartments hands the response to the adapter, which keeps the full list and a shown
 * subset. The search handlers filter the full list into the shown one. Confirming asks the adapter
 * for an "id,name" string, closes the popup and passes both parts to ClickCallback.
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
import com.weltevia.driver.code.adapter.QueryTreeSelectOneAdapter;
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

public class SelectCarTeamPop {
    private View popView;
    private RecyclerView rv;
    private PopupWindow popWindow;
    /**
     * Holds the host activity weakly so the popup does not keep it alive; each use calls get() and
     * skips the work once it returns null.
     */
    private WeakReference<BaseActivity> weakReference;
    private QueryTreeSelectOneAdapter queryTreeSelectOneAdapter;

    /**
     * Set on each showPop call; the confirm button only acts when it is non-null.
     */
    private ClickCallback clickCallback;

    /**
     * The context is cast to BaseActivity, so passing any other Context throws ClassCastException
     * here.
     */
    public SelectCarTeamPop(Context context) {
        if (weakReference != null) {
            weakReference.clear();
            weakReference = null;
        }

        weakReference = new WeakReference<>((BaseActivity) context);
    }

    /**
     * Builds a new view, adapter and window on every call. If the activity has been collected,
     * nothing is built and the current popWindow field is returned, which is null if no window was
     * ever built.
     */
    public PopupWindow showPop(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
        Context context = weakReference.get();
        if (context != null) {
            popView = LayoutInflater.from(context).inflate(R.layout.pop_slect_driver_team, null, false);
            rv = popView.findViewById(R.id.rv);
            rv.setLayoutManager(new LinearLayoutManager(context));
            queryTreeSelectOneAdapter = new
                    QueryTreeSelectOneAdapter(weakReference.get(), new ArrayList<>());
            rv.setAdapter(queryTreeSelectOneAdapter);
            // Fired before the window is shown; the adapter already exists, so the response always
            // has somewhere to put the data.
            getClockDepartments();
            TextView tv_true = popView.findViewById(R.id.tv_true);

            TextView tvCancel = popView.findViewById(R.id.tv_cancel);
            LinearLayout tv_bg = popView.findViewById(R.id.tv_bg);
            // The dimmed area around the content and the cancel button both close the popup the
            // same way.
            tv_bg.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    dismissPop();
                }
            });
            tvCancel.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    dismissPop();
                }
            });

            EditText et_search = popView.findViewById(R.id.et_search);
            // Acts only on ENTER with ACTION_UP, so one key press searches once and not on both
            // the down and up events. Returning true consumes the key.
            et_search.setOnKeyListener((view, i, keyEvent) -> {
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() ==
                        KeyEvent.ACTION_UP) {
                    if (AppUtils.isEmpty(et_search.getText().toString().trim())) {
                        ToastUtil.show(weakReference.get(), "请输入车队名称");
                        return true;
                    }
                    // Puts the adapter into search mode so it shows the filtered list instead of
                    // the tree view.
                    queryTreeSelectOneAdapter.setEdtSearchState(true);
                    List<CarGpsItemBean> list = new ArrayList<>();
                    for (int hasSmallData = 0; hasSmallData < queryTreeSelectOneAdapter.getAllSaveData
                            ().size(); hasSmallData++) {
                        // An item is kept only when its name contains the trimmed query, which is
                        // case-sensitive, and isSmallerData is true. For example, with query "A",
                        // an item named "A1" with isSmallerData true is kept, while one named "A"
                        // with isSmallerData false is dropped.
                        if (queryTreeSelectOneAdapter.getAllSaveData().get(hasSmallData)
                                .name.contains(et_search.getText().toString().trim()) &&
                                queryTreeSelectOneAdapter.getAllSaveData().get(hasSmallData)
                                        .isSmallerData) {
                            list.add(queryTreeSelectOneAdapter.getAllSaveData().get(hasSmallData));
                        }
                    }
                    queryTreeSelectOneAdapter.refreshShowDate(list);
                    return true;
                }
                return false;
            });

            ImageView img_delect = popView.findViewById(R.id.img_delect);
            TextView tvSearch = popView.findViewById(R.id.tv_search);
            // When the trimmed text becomes empty, search mode ends and the adapter rebuilds its
            // normal view, so clearing the box undoes a search without pressing search again.
            et_search.addTextChangedListener(new NewTextWatcher() {
                @Override
                public void afterTextContentChanged(Editable editable) {
                    if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
                        queryTreeSelectOneAdapter.setEdtSearchState(false);
                        queryTreeSelectOneAdapter.getAllSaveDataStateDeal();
                    }

                    // Uses the untrimmed text, so input of only spaces still shows the clear icon
                    // even though it already reset the search above.
                    img_delect.setVisibility(AppUtils.isEmpty(et_search.getText().toString()) ?
                            View.GONE : View.VISIBLE);
                }
            });
            img_delect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    et_search.setText("");
                }
            });
            // Same check and filter as the ENTER key path above, so tapping the search button and
            // pressing ENTER give the same result.
            tvSearch.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
                        ToastUtil.show(weakReference.get(), "请输入车队名称");
                        return;
                    }

                    queryTreeSelectOneAdapter.setEdtSearchState(true);
                    List<CarGpsItemBean> list = new ArrayList<>();
                    for (int hasSmallData = 0; hasSmallData < queryTreeSelectOneAdapter.getAllSaveData()
                            .size(); hasSmallData++) {
                        if (queryTreeSelectOneAdapter.getAllSaveData().get(hasSmallData).name.contains(et_search.getText().toString().trim())
                                && queryTreeSelectOneAdapter.getAllSaveData().get(hasSmallData).isSmallerData) {
                            list.add(queryTreeSelectOneAdapter.getAllSaveData().get(hasSmallData));
                        }
                    }
                    queryTreeSelectOneAdapter.refreshShowDate(list);
                }
            });

            // The adapter reports the current selection. The confirm text turns grey when nothing
            // is selected and green otherwise.
            queryTreeSelectOneAdapter.setClickCallback(new QueryTreeSelectOneAdapter.ClikcCallback() {
                @Override
                public void clickItem(String s) {
                    tv_true.setTextColor(Color.parseColor(AppUtils.isEmpty(s) ?
                            "#aaaaaa" : "#00C483"));
                }
            });

            tv_true.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    if (clickCallback != null) {
                        // Returns an empty value when nothing is selected; otherwise a
                        // comma-joined pair, as "12,North" gives id "12" and name "North".
                        String id = queryTreeSelectOneAdapter.clickTrueAndSaveInStatic();
                        if (AppUtils.isEmpty(id)) {
                            ToastUtil.show(weakReference.get(), "请选择车队名称");
                            return;
                        }

                        // The popup is closed before the caller is notified.
                        dismissPop();
                        clickCallback.selectCarTeam(id.split(",")[0], id.split(",")[1]);
                    }
                }
            });

            // The window fills the screen and is focusable, so the search EditText can take
            // keyboard input.
            popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.MATCH_PARENT, true);
            popWindow.setAnimationStyle(R.style.popwin_anim_style);
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(true);
            popWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
            // Restores full window alpha when the popup closes by any route, including outside
            // touch or back.
            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backNormalPopBg();
                }
            });
            showPopBlackBg(context);
        }

        return popWindow;
    }

    public interface ClickCallback {
        void selectCarTeam(String carTeamId, String carTeamName);
    }

    /**
     * Sends the request with an empty server override. No result is returned; the listener updates
     * the adapter.
     */
    public void getClockDepartments() {
        PHttp.get(weakReference.get()).server("").api
                (new ClockDepartmentApi()).request(new OnHttpListener<ClockDepartmentApi.ClockDepartmentBean>() {
            @Override
            public void onSucceed(ClockDepartmentApi.ClockDepartmentBean result) {
                // Success requires a non-null result, code "0" and non-null data; a null code
                // throws here.
                if (result != null && result.code.equals("0") && result.data != null) {
                    List<ClockDepartmentApi.ClockDepartmentBean.ChildrenDTO> outList =
                            result.data;
                    //需要将数据委托给适配器进行处理成全部显示的数据
                    queryTreeSelectOneAdapter.saveAllData(TreeCarTeamUtils.dealResultData
                            (outList));
                    queryTreeSelectOneAdapter.refreshShowDate(TreeCarTeamUtils
                            .getAdapterInitData(queryTreeSelectOneAdapter.getAllSaveData()));
                } else {
                    // On any other response, the server message is shown only when it is
                    // non-empty.
                    if (result != null && result.message != null && !AppUtils.isEmpty(result.message)) {
                        ToastUtil.show(weakReference.get(), result.message);
                    }
                }

            }

            // Network failures are ignored: there is no toast and the list stays as the empty one
            // made in showPop.
            @Override
            public void onFail(Exception e) {

            }
        });
    }

    /***
     * 显示半透明背景
     */
    public void showPopBlackBg(Context context) {
        if (context != null) {
            changePopBlackBg(0.6f);
        }
    }

    /***
     * 返回正常的pop显示背景状态
     */
    public void backNormalPopBg() {
        // Alpha 1 is fully opaque, which undoes the 0.6 set when the popup opened.
        Context context = weakReference.get();
        if (context != null) {
            Activity activity = (Activity) context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * 背景透明度
     */
    public void changePopBlackBg(float bgAlpha) {
        Context context = weakReference.get();
        if (context != null) {
            Activity activity = (Activity) context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = bgAlpha;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * Clears popWindow after dismissing, so a later showPop always builds a new window.
     */
    public void dismissPop() {
        if (popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
            backNormalPopBg();
        }

    }
}
