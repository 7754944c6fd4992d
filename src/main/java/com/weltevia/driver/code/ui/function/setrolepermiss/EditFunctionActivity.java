/*
 * Lets the user create a new function module or edit an existing one. onCreate reads the mode, id
 * and name from the launching intent, then getFunctionData loads the menus from the server and
 * shows them in a FunctionShowView. The bottom buttons get their click listeners from
 * bottomLayoutShow only after that load succeeds. Saving sends the trimmed name and the selected
 * function ids by POST in create mode or PUT in edit mode, and deleting sends a DELETE. Adding or
 * removing an item flies an overlay view from the tapped cell to its target slot with a
 * TranslateAnimation, then refreshes the view's adapter.
 */
package com.weltevia.driver.code.ui.function.setrolepermiss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.request.DeleteRequest;
import com.ph.http.request.GetRequest;
import com.ph.http.request.PostRequest;
import com.ph.http.request.PutRequest;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.fragment.WorkFragment;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.CancelDialog;
import com.weltevia.driver.code.view.functionshow.FunctionShowView;
import com.weltevia.driver.httputils.DelectFunctionModeApi;
import com.weltevia.driver.httputils.request.CreatFunctionModeApi;
import com.weltevia.driver.httputils.request.EditFunctionModeApi;
import com.weltevia.driver.httputils.request.ManagerFunctionDataApi;

import java.util.List;

/**
 * 创建/编辑功能项模块
 */
public class EditFunctionActivity extends BaseActivity {
    /**
     * Intent extra keys, written by startAct and read back in onCreate.
     */
    public static final String IS_CREAT = "IS_CREAT";
    public static final String TYPE_ID = "TYPE_ID";
    public static final String TYPE_NAME = "TYPE_NAME";
    /**
     * True means create and false means edit. It defaults to create when the extra is missing, and
     * getFunctionData can switch it back to true at run time.
     */
    public boolean isCreat = true;
    /**
     * Id of the module being edited. It stays null in create mode and becomes "" after the
     * fallback in getFunctionData. The load, edit and delete requests all use it.
     */
    public String typeId = null;
    public String typeName = "";

    private EditText et_name;
    private ImageView img_delect_name;
    private TextView tv_cancel;
    private TextView tv_delect;
    private TextView tv_save;
    private FunctionShowView function_view;
    private NestedScrollView scrollview;
    private ImageView img_type;
    private TextView tv_type;
    private RelativeLayout rl_anim_layout;
    private LinearLayout ll_anim_container;
    /**
     * Layout params of the flying overlay, rewritten before each animation with the cell size and
     * start position.
     */
    private ViewGroup.MarginLayoutParams animViewParams;
    /**
     * Holds the last started animation so onDestroy can cancel it.
     */
    private TranslateAnimation translateAnimation;


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_function);

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("分类管理");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        // Launching without this extra opens the screen in create mode.
        isCreat = getIntent().getBooleanExtra(IS_CREAT, true);

        et_name = findViewById(R.id.et_name);
        img_delect_name = findViewById(R.id.img_delect_name);

        // In edit mode the field is prefilled and the clear icon is shown here by hand. The text
        // watcher is only added later in initClick, so it does not react to this first setText.
        if (!isCreat) {
            typeId = getIntent().getStringExtra(TYPE_ID);
            typeName = getIntent().getStringExtra(TYPE_NAME);
            et_name.setText(typeName);
            img_delect_name.setVisibility(View.VISIBLE);
        }

        rl_anim_layout = findViewById(R.id.rl_anim_layout);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_delect = findViewById(R.id.tv_delect);
        tv_save = findViewById(R.id.tv_save);
        function_view = findViewById(R.id.function_view);
        scrollview = findViewById(R.id.scrollview);
        tv_type = findViewById(R.id.tv_type);
        img_type = findViewById(R.id.img_type);
        ll_anim_container = findViewById(R.id.ll_anim_container);


        // initClick wires only the name field. Cancel, delete and save are wired in
        // bottomLayoutShow once the data has loaded.
        initClick();
        getFunctionData();
    }

    private void initClick() {
        // The limit of 10 passed here matches the length check in the watcher below, so change
        // both together.
        AppUtils.limitCharaterEdViewContent(this, et_name, 10);

        et_name.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String editString = et_name.getText().toString();
                if (editString.length() > 0) {
                    img_delect_name.setVisibility(View.VISIBLE);
                } else {
                    img_delect_name.setVisibility(View.GONE);
                }

                // The toast appears whenever the length is exactly 10, for example on typing the
                // tenth character or on editing a name that is already that long.
                if (editString.length() == 10) {
                    ToastUtil.show(EditFunctionActivity.this, "模块名称最多输入" + 10 + "个字");
                }
            }
        });

        // Clearing the text fires the watcher above, which hides this icon again.
        img_delect_name.setOnClickListener(v -> et_name.setText(""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers screens closed before any animation started. Clearing the field
        // keeps a later destroy from cancelling twice.
        if (translateAnimation != null) {
            translateAnimation.cancel();
            translateAnimation = null;
        }
    }

    /**
     * 外部跳转
     *
     * @param activity
     */
    public static void startAct(Activity activity, boolean creat, String typeId, String typeName) {
        // typeId and typeName are stored even in create mode, but onCreate reads them only when
        // creat is false.
        Intent intent = new Intent();
        intent.putExtra(IS_CREAT, creat);
        intent.putExtra(TYPE_ID, typeId);
        intent.putExtra(TYPE_NAME, typeName);
        intent.setClass(activity, EditFunctionActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Runs once per successful load, after any fallback to create mode. So the choice between
     * Cancel and Delete follows the final value of isCreat.
     */
    private void bottomLayoutShow() {
        tv_cancel.setVisibility(isCreat ? View.VISIBLE : View.GONE);
        tv_delect.setVisibility(isCreat ? View.GONE : View.VISIBLE);
        tv_cancel.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });

        tv_delect.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // typeId is null or "" when no module was loaded, so there is nothing to delete.
                if (AppUtils.isEmpty(typeId)) {
                    ToastUtil.show(EditFunctionActivity.this, "网络异常,暂未查询到模块信息");
                    return;
                }
                CancelDialog cancelDialog = new CancelDialog();
                cancelDialog.setTitle("是否确认删除此模块？");
                // delectMode runs only through the dialog's confirm callback, never straight from
                // the button.
                cancelDialog.setClickCallback(EditFunctionActivity.this::delectMode);
                cancelDialog.show(getSupportFragmentManager(), "showdelect");
            }
        });

        tv_save.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // The checks run in a fixed order: a clash with the default suggested name, then
                // an empty name, then missing data, then a duplicate name, then no selection. Each
                // failure shows its toast and stops. The name is trimmed first, so "  abc " is
                // checked and saved as "abc".
                if (et_name.getText().toString().trim().equals(WorkFragment.functionSuggestDefaultName)) {
                    ToastUtil.show(EditFunctionActivity.this, "模块名称不能重复");
                    return;
                }

                if (AppUtils.isEmpty(et_name.getText().toString().trim())) {
                    ToastUtil.show(EditFunctionActivity.this, "请填写模块名称");
                    return;
                }

                // An empty list means the menu load has not succeeded, so there are no ids to
                // send.
                if (function_view.mList == null || function_view.mList.size() == 0) {
                    ToastUtil.show(EditFunctionActivity.this, "网络异常,暂未获取到功能数据");
                    return;
                }

                // A clash with an existing module name shows the same message as the default-name
                // check above.
                if (function_view.judgeHasSameModeName(et_name.getText().toString().trim())) {
                    ToastUtil.show(EditFunctionActivity.this, "模块名称不能重复");
                    return;
                }

                if (function_view.getSelectFunctionNum() == 0) {
                    ToastUtil.show(EditFunctionActivity.this, "请至少选择一个功能项");
                    return;
                }

                if (isCreat) {
                    creatMode();
                } else {
                    editMode();
                }
            }
        });
    }

    /**
     * 数据处理
     *
     * @param dataBean
     * @return
     */
    private List<ManagerFunctionDataApi.ResponseBean.DataBean.MenusBean> dealFunctionData(ManagerFunctionDataApi.ResponseBean.DataBean dataBean) {
        for (int i = 0; i < dataBean.menus.size(); i++) {
        }

        List<ManagerFunctionDataApi.ResponseBean.DataBean.MenusBean> list = dataBean.menus;
        // The list is dataBean.menus itself, changed in place. The recommended module
        // (MenusBean(TYPE_CREAT)) is always inserted at index 0. After that, judgeIsSuggestMode is
        // called on the last element, which is the server's last menu, or the new item if menus
        // came back empty.
        if (isCreat) {
            //创建模式,额外增加一个推荐项模块
            list.add(0, new ManagerFunctionDataApi.ResponseBean.DataBean.MenusBean(ManagerFunctionDataApi.TYPE_CREAT));
            list.get(list.size() - 1).judgeIsSuggestMode();
        } else {
            //编辑模式,使用选中的推荐项数据,生成
            list.add(0, new ManagerFunctionDataApi.ResponseBean.DataBean.MenusBean(ManagerFunctionDataApi.TYPE_CREAT, dataBean.selectedMenu));
            list.get(list.size() - 1).judgeIsSuggestMode();
        }
        return list;
    }

    /**
     * 删除模块
     */
    private void delectMode() {
        // Deletes the module by typeId. Success is judged only by code "0", and it closes the
        // screen.
        DeleteRequest deleteRequest = PHttp.delete(EditFunctionActivity.this)
                .server("")
                .api(new DelectFunctionModeApi(typeId));

        deleteRequest.request(new OnHttpListener<DelectFunctionModeApi.ResponseBean>() {
            @Override
            public void onSucceed(DelectFunctionModeApi.ResponseBean bean) {
                // For a null body or a code other than "0", the toast shows the server's message
                // when it is non-empty and a generic text otherwise.
                if (bean == null || !bean.code.equals("0")) {
                    ToastUtil.show(EditFunctionActivity.this, bean != null && !AppUtils.isEmpty(bean.message) ? bean.message : "网络错误");
                    return;
                }
                ToastUtil.show(EditFunctionActivity.this, "删除成功");
                finish();
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(EditFunctionActivity.this, "服务器异常");
            }
        });
    }

    /**
     * 创建模块
     */
    private void creatMode() {
        // The body carries the trimmed name and two id lists from function_view, one for
        // TYPE_CREAT items and one for TYPE_SUGGEST items.
        PostRequest postRequest = PHttp.post(EditFunctionActivity.this)
                .server("")
                .api(new CreatFunctionModeApi())
                .json(CreatFunctionModeApi.UpBean.UpBean(et_name.getText().toString().trim(), function_view.getSelectFunctionIds(ManagerFunctionDataApi.TYPE_CREAT), function_view.getSelectFunctionIds(ManagerFunctionDataApi.TYPE_SUGGEST)));

        postRequest.request(new OnHttpListener<CreatFunctionModeApi.ResponseBean>() {
            @Override
            public void onSucceed(CreatFunctionModeApi.ResponseBean bean) {
                if (bean == null || !bean.code.equals("0")) {
                    ToastUtil.show(EditFunctionActivity.this, bean != null && !AppUtils.isEmpty(bean.message) ? bean.message : "网络错误");
                    return;
                }
                ToastUtil.show(EditFunctionActivity.this, "保存成功");
                finish();
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(EditFunctionActivity.this, "服务器异常");
            }
        });
    }

    /**
     * 编辑模块
     */
    private void editMode() {
        // Builds the same body as creatMode with CreatFunctionModeApi.UpBean, but sends it by PUT
        // to EditFunctionModeApi for typeId.
        PutRequest putRequest = PHttp.put(EditFunctionActivity.this)
                .server("")
                .api(new EditFunctionModeApi(typeId))
                .json(CreatFunctionModeApi.UpBean.UpBean(et_name.getText().toString().trim(), function_view.getSelectFunctionIds(ManagerFunctionDataApi.TYPE_CREAT), function_view.getSelectFunctionIds(ManagerFunctionDataApi.TYPE_SUGGEST)));

        putRequest.request(new OnHttpListener<EditFunctionModeApi.ResponseBean>() {
            @Override
            public void onSucceed(EditFunctionModeApi.ResponseBean bean) {
                if (bean == null || !bean.code.equals("0")) {
                    ToastUtil.show(EditFunctionActivity.this, bean != null && !AppUtils.isEmpty(bean.message) ? bean.message : "网络错误");
                    return;
                }
                ToastUtil.show(EditFunctionActivity.this, "保存成功");
                finish();
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(EditFunctionActivity.this, "服务器异常");
            }
        });
    }

    /**
     * 功能项获取
     */
    private void getFunctionData() {
        // In create mode typeId is null and is passed to the API as it is.
        GetRequest getRequest = PHttp.get(EditFunctionActivity.this)
                .server("")
                .api(new ManagerFunctionDataApi(typeId));

        getRequest.request(new OnHttpListener<ManagerFunctionDataApi.ResponseBean>() {
            @Override
            public void onSucceed(ManagerFunctionDataApi.ResponseBean bean) {
                if (bean == null || !bean.code.equals("0") || bean.data == null) {
                    AppUtils.toast(bean != null && bean.message != null ? bean.message : "服务器异常", EditFunctionActivity.this);
                    return;
                }

                // In edit mode, if the server sends no selectedMenu, the screen falls back to
                // create mode and reloads. The second call runs with isCreat true, so it cannot
                // enter this branch again.
                if (!isCreat && bean.data != null && bean.data.selectedMenu == null) {
                    //编辑模式下未获取到已选中的模块的额外信息,转为新建模式
                    typeId = "";
                    typeName = "";
                    isCreat = true;
                    et_name.setText("");
                    getFunctionData();
                    return;
                }

                if (bean.data != null && bean.data.menus != null && bean.data.menus.size() > 0) {
                    // A last menu of type 1 supplies the shared suggested name held in
                    // WorkFragment. A blank name then falls back to "推荐功能". Neither step runs when
                    // menus is empty.
                    if (bean.data.menus.get(bean.data.menus.size() - 1).type == 1) {
                        WorkFragment.functionSuggestName = bean.data.menus.get(bean.data.menus.size() - 1).menuName;
                    }
                    if (AppUtils.isEmpty(WorkFragment.functionSuggestName)) {
                        WorkFragment.functionSuggestName = "推荐功能";
                    }
                }

                // dealFunctionData changes bean.data.menus in place before display. The callback
                // and the bottom buttons are set only after the page data is shown.
                function_view.showPageData(dealFunctionData(bean.data));
                function_view.setClickCallback(new FunctionShowView.ClickCallback() {
                    @Override
                    public void clickItem() {
                        AppUtils.hideKeyBroad(et_name, EditFunctionActivity.this);
                    }

                    @Override
                    public void addInCreatMode(float startX, float startY, int rowNum, int columnNum, String picurl, String title) {
                        tv_type.setText(title);
                        Glide.with(getApplicationContext()).load(picurl).into(img_type);
                        int scrollY = scrollview.getScrollY();

                        animViewParams = (ViewGroup.MarginLayoutParams) rl_anim_layout.getLayoutParams();
                        // The overlay is sized like one grid cell, a quarter of the screen width
                        // after 12dp on each side. On a 1080px screen at density 3 that is (1080 -
                        // 72) / 4 = 252px wide and 86dp = 258px high.
                        animViewParams.width = (AppUtils.getScreenWeight(EditFunctionActivity.this) - DensityUtils.dip2px(EditFunctionActivity.this, 24)) / 4;
                        animViewParams.height = DensityUtils.dip2px(EditFunctionActivity.this, 76 + 10);
                        animViewParams.leftMargin = (int) startX;
                        // The top margin turns the tap's screen y into a layout y. For example,
                        // startY 800, scrollY 100, a 56dp bar of 168px and a 72px status bar give
                        // 100 + 800 - 168 - 72 = 660.
                        animViewParams.topMargin = scrollY + (int) startY - DensityUtils.dip2px(EditFunctionActivity.this, 56) - AppUtils.getStatusBarHeight(EditFunctionActivity.this);
                        rl_anim_layout.setLayoutParams(animViewParams);

                        // Target x is the left edge of the given column. At density 3 with 252px
                        // cells, column 2 gives 36 + 504 = 540.
                        int endX = DensityUtils.dip2px(EditFunctionActivity.this, 12) + columnNum * (animViewParams.width);
                        // Target y is 106dp plus 86dp for each row after the first, converted in
                        // one call: row 1 gives 106dp and row 2 gives 192dp.
                        int endY = DensityUtils.dip2px(EditFunctionActivity.this, 86 + 20 + ((rowNum - 1) * ((76 + 10))));

                        // The animation takes deltas, so each target is measured from the
                        // overlay's start margins.
                        startMoveAnim(true, endX - animViewParams.leftMargin, endY - animViewParams.topMargin);

                    }

                    @Override
                    public void delectInCreatMode(float startX, float startY, int columnNum, String productUrl, String productName) {
                        tv_type.setText(productName);
                        Glide.with(getApplicationContext()).load(productUrl).into(img_type);
                        int scrollY = scrollview.getScrollY();
                        animViewParams = (ViewGroup.MarginLayoutParams) rl_anim_layout.getLayoutParams();
                        animViewParams.width = (AppUtils.getScreenWeight(EditFunctionActivity.this) - DensityUtils.dip2px(EditFunctionActivity.this, 24)) / 4;
                        animViewParams.height = DensityUtils.dip2px(EditFunctionActivity.this, 76 + 10);
                        animViewParams.leftMargin = (int) startX;
                        //MarginLayoutParams设定相对于父布局的位置
                        //屏幕坐标加上滚动距离得到布局坐标 - 返回键区域布局高 - 状态栏高度
                        animViewParams.topMargin = scrollY + (int) startY - DensityUtils.dip2px(EditFunctionActivity.this, 56) - AppUtils.getStatusBarHeight(EditFunctionActivity.this);
                        rl_anim_layout.setLayoutParams(animViewParams);
                        int endX = DensityUtils.dip2px(EditFunctionActivity.this, 12) + columnNum * (animViewParams.width);
                        // For a removal, the target y is measured up from the bottom of the
                        // function view by 107dp.
                        int endY = function_view.getFunctionHeight() - DensityUtils.dip2px(EditFunctionActivity.this, 107);
                        startMoveAnim(false, endX - animViewParams.leftMargin, endY - animViewParams.topMargin);
                    }

                    @Override
                    public void reCalAnimLayoutHeight() {
                        // post runs after the next layout pass, so getHeight reflects the changed
                        // content. The container is then sized to that height plus 35dp.
                        function_view.post(() -> {
                            int funcHeight = function_view.getHeight() + DensityUtils.dip2px(EditFunctionActivity.this, 35);
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ll_anim_container.getLayoutParams();
                            layoutParams.height = funcHeight;
                            ll_anim_container.setLayoutParams(layoutParams);
                        });
                    }
                });
                bottomLayoutShow();
            }

            @Override
            public void onFail(Exception e) {
                AppUtils.toast("服务器异常", EditFunctionActivity.this);
            }
        });
    }

    /**
     * 点击/拖拽的动画处理
     *
     * @param flyUp  是否向上飞出
     * @param moveX  --->x方向位移
     * @param moveY  --->y方向位移
     */
    private void startMoveAnim(boolean flyUp, int moveX, int moveY) {
        // The animation lasts 550ms, or 250ms when the vertical move is under 200dp. Any upward
        // move has a negative moveY, so it always gets the short time.
        int delayTime = 550;
        if (moveY < DensityUtils.dip2px(this, 200)) {
            delayTime = 250;
        }

        // After the same delay as the animation, the overlay is hidden and the adapter refreshed
        // in the fly direction. The null checks cover the screen being torn down meanwhile.
        rl_anim_layout.postDelayed(() -> {
            if (rl_anim_layout != null) {
                rl_anim_layout.setAlpha(0);
            }

            if (function_view != null) {
                function_view.refreshAdapter(flyUp);
            }
        }, delayTime);

        // The animation moves the view from its margin position by the given deltas without
        // fillAfter. The view snaps back when it ends, which the delayed alpha 0 above hides.
        translateAnimation = new TranslateAnimation(0f, moveX, 0f, moveY);
        translateAnimation.setDuration(delayTime);
        if (rl_anim_layout != null) {
            // The overlay is made visible again here, since the previous run left it at alpha 0.
            rl_anim_layout.setAlpha(1);
        }
        rl_anim_layout.startAnimation(translateAnimation);
    }
}
