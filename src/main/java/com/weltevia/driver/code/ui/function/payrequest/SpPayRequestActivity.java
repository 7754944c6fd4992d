/*
 * Shows one payment approval request in read-only form and lets the approver pass or reject it.
 * Other screens open it through startAct with a process instance id. onCreate binds every view and
 * then calls getSpDetailsData. That request's success handler stores the response and the task,
 * details and template ids, fills the page through showDetailsData, and wires the approve/reject
 * bar through dealSp only when the response allows approval. The approve and reject requests post
 * an SpEventBean on the default EventBus and close the page when the server answers with code "0".
 * Pictures and attached documents appear as tiles, and a document tile downloads its file after a
 * permission request before opening a viewer.
 */
package com.weltevia.driver.code.ui.function.payrequest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.request.GetRequest;
import com.ph.http.request.PostRequest;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.bean.FilesBean;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.bean.StudyContentBean;
import com.weltevia.driver.code.ui.function.fileload.FileOnlineLoadActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.PoolDownLoadUtils;
import com.weltevia.driver.code.utils.SpDetailsViewUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.PicGroupLayoutGroup;
import com.weltevia.driver.code.view.PictureBrowsing;
import com.weltevia.driver.code.view.SpLcLayout;
import com.weltevia.driver.code.view.SpRefousePop;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.request.SpAggreeApi;
import com.weltevia.driver.httputils.request.SpRefouseApi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * State is limited to the bound views, the ids copied from the details response and the picture
 * map, and the network callbacks read and write these fields on the activity.
 */
public class SpPayRequestActivity extends AppCompatActivity {

    /**
     * Filled from the launch intent in getSpDetailsData; it becomes null if the intent carries no
     * "processInstanceId" extra.
     */
    public String processInstanceId = "";;
    /**
     * Set from waitTaskId of the details response; dealSp receives it as a parameter and its click
     * listeners capture that value.
     */
    public String taskId = "";
    /**
     * Copied from the details payload and sent, together with templateType, only in the rejection
     * request.
     */
    public String detailsId = "";
    public String templateType = "";
    private TextView tv_no_file;
    private PicGroupLayoutGroup group_file;
    private LinearLayout ll_file_layout;
    private TextView tv_requester_name;
    private TextView tv_paye_ori;
    private TextView tv_request_type;
    private TextView tv_money_type;
    private TextView tv_pay_company;
    private TextView tv_supply_name;
    private TextView tv_service_time;
    private TextView tv_service_end_time;
    private EditText et_money;
    private TextView tv_has_tickets;
    private EditText et_money_pay_num;
    private TextView tv_limit_time;
    private EditText et_name;
    private EditText et_open_bank_name;
    private EditText et_bank;
    private TextView tv_sync_pay;
    private TextView tv_is_car;
    private EditText et_des;
    private TextView tv_des_num;
    private PicGroupLayoutGroup group_img;
    private LinearLayout ll_sp_layout;
    private SpLcLayout sp_layout;
    /**
     * Picture URLs keyed by themselves, so a URL listed twice is shown once and tiles keep the
     * order of first appearance; both the tile indexes and the viewer list come from this one
     * iteration order.
     */
    private LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
    /**
     * Last successful details response; showDetailsData does nothing while it is null.
     */
    private GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX spDetailsBean;
    private LinearLayout ll_request_time;
    private TextView tv_time;
    private TextView tv_input_money_type;


    /**
     * Icons beside the selectable fields; pageCanNotEdit hides every one of them.
     */
    private ImageView img_paye_ori;
    private ImageView img_request_type;
    private ImageView img_money_type;
    private ImageView img_pay_company;
    private ImageView img_supply_name;
    private ImageView img_service_time;
    private ImageView img_service_end_time;
    private ImageView img_has_tickets;
    private ImageView img_limit_time;
    private ImageView img_sync_pay;
    private ImageView img_is_car;
    private TextView tv_no_pic;
    /**
     * Approve/reject bar, made visible only by dealSp.
     */
    private LinearLayout ll_deal_layout;
    private TextView tv_aggree_no;
    private TextView tv_aggree_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate and setContentView, so the status bar mode is in place
        // before the layout is inflated.
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_pay_request);
        // The back arrow only closes the page; no result is set.
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText("申请详情");
        tv_no_file = findViewById(R.id.tv_no_file);
        group_file = findViewById(R.id.group_file);
        ll_file_layout = findViewById(R.id.ll_file_layout);
        tv_requester_name = findViewById(R.id.tv_requester_name);
        tv_paye_ori = findViewById(R.id.tv_paye_ori);
        tv_request_type = findViewById(R.id.tv_request_type);
        tv_money_type = findViewById(R.id.tv_money_type);
        tv_pay_company = findViewById(R.id.tv_pay_company);
        tv_supply_name = findViewById(R.id.tv_supply_name);
        tv_service_time = findViewById(R.id.tv_service_time);
        tv_service_end_time = findViewById(R.id.tv_service_end_time);
        et_money = findViewById(R.id.et_money);
        tv_has_tickets = findViewById(R.id.tv_has_tickets);
        et_money_pay_num = findViewById(R.id.et_money_pay_num);
        tv_limit_time = findViewById(R.id.tv_limit_time);
        et_name = findViewById(R.id.et_name);
        et_open_bank_name = findViewById(R.id.et_open_bank_name);
        et_bank = findViewById(R.id.et_bank);
        tv_sync_pay = findViewById(R.id.tv_sync_pay);
        tv_is_car = findViewById(R.id.tv_is_car);
        et_des = findViewById(R.id.et_des);
        AppUtils.dealEdittextInnerScrollview(et_des);
        tv_des_num = findViewById(R.id.tv_des_num);
        group_img = findViewById(R.id.group_img);
        ll_sp_layout = findViewById(R.id.ll_sp_layout);
        sp_layout = findViewById(R.id.sp_layout);

        img_paye_ori = findViewById(R.id.img_paye_ori);
        img_request_type = findViewById(R.id.img_request_type);
        img_money_type = findViewById(R.id.img_money_type);
        img_pay_company = findViewById(R.id.img_pay_company);
        img_supply_name = findViewById(R.id.img_supply_name);
        img_service_time = findViewById(R.id.img_service_time);
        img_service_end_time = findViewById(R.id.img_service_end_time);
        img_has_tickets = findViewById(R.id.img_has_tickets);
        img_limit_time = findViewById(R.id.img_limit_time);
        img_sync_pay = findViewById(R.id.img_sync_pay);
        img_is_car = findViewById(R.id.img_is_car);

        tv_no_pic = findViewById(R.id.tv_no_pic);
        ll_deal_layout = findViewById(R.id.ll_deal_layout);
        tv_aggree_no = findViewById(R.id.tv_aggree_no);
        tv_aggree_ok = findViewById(R.id.tv_aggree_ok);
        ll_request_time = findViewById(R.id.ll_request_time);
        tv_time = findViewById(R.id.tv_time_request);
        tv_input_money_type = findViewById(R.id.tv_input_money_type);
        // The details request starts only after all views are bound, because its callback writes
        // into them.
        getSpDetailsData();
    }

    /**
     * Fetches the details for the process instance id from the intent, which startAct puts there.
     * Code "0" with data fills the page. Code "0" with null data leaves the page untouched. Any
     * other code shows the server message or a fallback text, and a null result or a failed
     * request shows an error toast.
     */
    private void getSpDetailsData() {
        processInstanceId = getIntent().getStringExtra("processInstanceId");
        PHttp.get(this)
                .server("")
                .api(new GetNotifySpDetailsApi(processInstanceId, null))
                .request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {

                    @Override
                    public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean result) {
                        if (result != null) {
                            if (result.code.equals("0")) {
                                if (result.data != null) {
                                    // The ids are stored before showDetailsData and dealSp run,
                                    // because the rejection request later reads detailsId and
                                    // templateType from these fields.
                                    spDetailsBean = result.data;
                                    taskId = result.data.waitTaskId;
                                    detailsId = result.data.data.id;
                                    templateType = result.data.data.templateType;
                                    // Passes false as showEditTag for every text field on this
                                    // page.
                                    showDetailsData(false);

                                    // The approval flow display is built by SpDetailsViewUtils
                                    // into the two containers given here.
                                    SpDetailsViewUtils.showSpLayout(result.data, ll_sp_layout, sp_layout);
                                    // The bar is wired only when the server allows approval;
                                    // otherwise ll_deal_layout keeps the visibility set in the
                                    // layout.
                                    if (result.data.canApproval) {
                                        dealSp(taskId);
                                    }
                                }
                            } else {
                                // Uses the server's message when it is not empty and a generic
                                // error text otherwise.
                                ToastUtil.show(SpPayRequestActivity.this, !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                            }
                        } else {
                            ToastUtil.show(SpPayRequestActivity.this, "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A transport or parse failure gets its own toast, separate from the
                        // server-side error texts above.
                        ToastUtil.show(SpPayRequestActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * Approves the task. On code "0" it posts SpEventBean(true) to any subscriber on the default
     * bus, shows a confirmation and finishes. Any other outcome only shows a toast and the page
     * stays open, so the button can be pressed again.
     */
    private void spAggree(String taskId) {
        PHttp.post(this)
                .server("")
                .api(new SpAggreeApi())
                .json(SpAggreeApi.getApiJson(taskId))
                .request(new OnHttpListener<SpAggreeApi.SpAggreeBean>() {

                    @Override
                    public void onSucceed(SpAggreeApi.SpAggreeBean result) {
                        if (result != null) {
                            if (result.code.equals("0")) {
                                // Posted before finish is called, while the activity is still
                                // running.
                                EventBus.getDefault().post(new SpEventBean(true));
                                ToastUtil.show(SpPayRequestActivity.this, "您已通过审批");
                                finish();
                            } else {
                                ToastUtil.show(SpPayRequestActivity.this, !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                            }
                        } else {
                            ToastUtil.show(SpPayRequestActivity.this, "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(SpPayRequestActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * Rejects the task with the reason typed in SpRefousePop. It also sends templateType and
     * detailsId, which must already be set by the details callback. Success and failure handling
     * match spAggree.
     */
    private void spRefouse(String taskId, String reason) {
        PHttp.post(this)
                .server("")
                .api(new SpRefouseApi())
                .json(SpRefouseApi.getApiJson(taskId, reason, templateType, detailsId))
                .request(new OnHttpListener<SpRefouseApi.SpAggreeBean>() {

                    @Override
                    public void onSucceed(SpRefouseApi.SpAggreeBean result) {
                        if (result != null) {
                            if (result.code.equals("0")) {
                                EventBus.getDefault().post(new SpEventBean(true));
                                ToastUtil.show(SpPayRequestActivity.this, "您已驳回审批");
                                finish();
                            } else {
                                ToastUtil.show(SpPayRequestActivity.this, !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                            }
                        } else {
                            ToastUtil.show(SpPayRequestActivity.this, "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(SpPayRequestActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * Launch helper for other screens: the id goes under the same "processInstanceId" key that
     * getSpDetailsData reads back.
     */
    public static void startAct(Context context, String processInstanceId) {
        Intent intent = new Intent();
        intent.setClass(context, SpPayRequestActivity.class);
        intent.putExtra("processInstanceId", processInstanceId);
        context.startActivity(intent);
    }


    /**
     * Copies the stored response into the views. showEditTag is passed to
     * AppUtils.showNullContentCanEdit for each detail field, but the request date always passes
     * false. It then fills the picture map and builds the picture and file sections.
     */
    private void showDetailsData(boolean showEditTag) {
        if (spDetailsBean != null) {
            // Every edit field is disabled and the selection icons are hidden before any text is
            // set.
            if (spDetailsBean != null)
                pageCanNotEdit();

            // Shown as name followed by mobile in parentheses, e.g. "Name" and "123" give
            // "Name(123)"; by Java string concatenation a null part appears as the text null.
            tv_requester_name.setText(spDetailsBean.data.applyUserName + "(" + spDetailsBean.data.applyUserMobile + ")");
            tv_paye_ori.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.organizationName, showEditTag));
            tv_request_type.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.configApplyTypeName, showEditTag));
            tv_money_type.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.purchaseCostTypeName, showEditTag));
            tv_pay_company.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.configPaymentCompanyName, showEditTag));
            tv_supply_name.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.supplierName, showEditTag));
            tv_service_time.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.serviceDate, showEditTag));
            tv_service_end_time.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.maturityDate, showEditTag));

            // Amount, instalment count and payee details go into EditTexts that pageCanNotEdit has
            // already disabled, so they display but cannot be changed.
            et_money.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.paymentAmountYuan, showEditTag));
            et_money_pay_num.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.installmentPaymentCount, showEditTag));
            tv_limit_time.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.expirationDate, showEditTag));
            et_name.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.payeeName, showEditTag));
            et_open_bank_name.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.payeeOpeningBank, showEditTag));
            et_bank.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.payeeBankAccount, showEditTag));


            // The reason text fills the description field, which pageCanNotEdit has resized to
            // wrap its content.
            et_des.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.paymentReason, showEditTag));
            tv_input_money_type.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.currency, showEditTag));

            // createTime is cut at its first space, so a value with a date, a space and a time
            // keeps only the date part, and an empty value gives an empty string. The row is made
            // visible only if nothing here throws, and the empty catch keeps an exception from
            // stopping the rest of the page.
            try {
                String createTime = spDetailsBean.data.createTime;
                tv_time.setText(AppUtils.showNullContentCanEdit(AppUtils.isEmpty(createTime)?"":createTime.split(" ")[0], false));
                ll_request_time.setVisibility(View.VISIBLE);
            } catch (Exception e) {

            }
            try {
                // Each flag maps null to one text and true or false to two others. The casts share
                // one try, so a value that is not a Boolean skips the flags after it but not the
                // pictures and files below.
                tv_has_tickets.setText(spDetailsBean.data.beInvoice == null ? "无" : (Boolean) spDetailsBean.data.beInvoice ? "是" : "否");
                tv_sync_pay.setText(spDetailsBean.data.lockedPay == null ? "无" : (Boolean) spDetailsBean.data.lockedPay ? "锁定" : "解锁");
                tv_is_car.setText(spDetailsBean.data.beVehicle == null ? "无" : (Boolean) spDetailsBean.data.beVehicle ? "是" : "否");
            } catch (Exception e) {

            }

            // URLs are added to the map with put, so a URL already present keeps its original
            // position and is not added twice.
            if (spDetailsBean.data != null) {
                if (spDetailsBean.data.pics != null && spDetailsBean.data.pics.size() > 0) {
                    for (int i = 0; i < spDetailsBean.data.pics.size(); i++) {
                        hashMap.put(spDetailsBean.data.pics.get(i), spDetailsBean.data.pics.get(i));
                    }
                }
            }
            // Called even when there are no pictures, so the empty placeholder is shown in that
            // case.
            initImgGroup();
            // The file section is built only for a non-empty list; otherwise the layout's default
            // state remains.
            if (spDetailsBean.data.files != null && spDetailsBean.data.files.size() > 0) {
                initFileGroup(spDetailsBean.data.files);
            }
        }
    }

    /*不让任何元素编辑*/
    private void pageCanNotEdit() {
        // Only the six EditTexts take input, so these are the only fields that need disabling; the
        // rest are plain TextViews.
        et_money.setEnabled(false);
        et_money_pay_num.setEnabled(false);
        et_name.setEnabled(false);
        et_bank.setEnabled(false);
        et_open_bank_name.setEnabled(false);
        et_des.setEnabled(false);
        img_paye_ori.setVisibility(View.GONE);
        img_request_type.setVisibility(View.GONE);
        img_money_type.setVisibility(View.GONE);
        img_pay_company.setVisibility(View.GONE);
        img_supply_name.setVisibility(View.GONE);
        img_service_time.setVisibility(View.GONE);
        img_service_end_time.setVisibility(View.GONE);
        img_has_tickets.setVisibility(View.GONE);
        img_limit_time.setVisibility(View.GONE);
        img_sync_pay.setVisibility(View.GONE);
        img_is_car.setVisibility(View.GONE);

        // The description field is reset to full width and wrap-content height, so it grows to fit
        // the read-only text; its character counter is hidden with it.
        et_des.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv_des_num.setVisibility(View.GONE);
    }

    /**
     * Shows the action bar and wires its two buttons for the given task; an empty task id returns
     * early and the bar stays hidden. Both buttons use DoubleClickListener, whose clickListener
     * callback runs the action.
     */
    private void dealSp(String taskId) {
        if (AppUtils.isEmpty(taskId))
            return;
        ll_deal_layout.setVisibility(View.VISIBLE);
        tv_aggree_no.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // A new rejection dialog is created on each click; its callback receives the typed
                // reason and sends the rejection with the taskId captured by this listener.
                SpRefousePop spRefousePop = new SpRefousePop();
                spRefousePop.setClickCallback(reason -> {
                    spRefouse(taskId, reason);
                });
                spRefousePop.show(getSupportFragmentManager(), "showsp");
            }
        });

        tv_aggree_ok.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Approval sends only the task id, unlike rejection, which also needs the reason
                // and the stored ids.
                spAggree(taskId);
            }
        });
    }

    /*图片group*/
    private void initImgGroup() {
        // With no picture URLs, the grid is hidden and the no-picture text is shown, and no tiles
        // are built.
        if (hashMap.size() == 0) {
            group_img.setVisibility(View.GONE);
            tv_no_pic.setVisibility(View.VISIBLE);
            return;
        }
        // Existing tiles are removed so a repeated call does not add duplicates.
        if (group_img.getChildCount() > 0)
            group_img.removeAllViews();
        // Width is half of the screen width minus 61dp, giving two tiles per row, each 73dp tall.
        // For example, on a 1080px screen where 61dp converts to 183px, each tile is (1080 - 183)
        // / 2 = 448px wide after integer division.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((AppUtils.getScreenWeight(this) - DensityUtils.dip2px(this, 61)) / 2, DensityUtils.dip2px(this, 73));
        // Starts at -1 and is incremented first, so the first tile gets 0 and m matches the
        // picture's position in the list built on click.
        int m = -1;
        for (String path : hashMap.keySet()) {
            m++;
            View view = LayoutInflater.from(this).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView img_show_pic = view.findViewById(R.id.img_show_pic);
            img_show_pic.setRound(8);
            // Loaded with the application context, so the image request is not tied to this
            // activity.
            Glide.with(getApplicationContext()).load(path).into(img_show_pic);
            img_show_pic.setVisibility(View.VISIBLE);
            // Copied into an effectively final local so the click listener can capture this tile's
            // index.
            int finalM = m;
            img_show_pic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // The list is rebuilt from the map at click time in the same key order, and
                    // the clicked tile's index is passed with it.
                    List<PictureBean> list = new ArrayList<>();
                    for (String s : hashMap.keySet()) {
                        list.add(new PictureBean(s));
                    }
                    PictureBrowsing pw = new PictureBrowsing(SpPayRequestActivity.this, getWindow().getDecorView(), list, finalM);
                    pw.show();
                }
            });
            // The add-picture and delete buttons of the shared item layout are hidden, because
            // this page only views pictures.
            AppCompatImageView img_take_pic = view.findViewById(R.id.img_take_pic);
            img_take_pic.setVisibility(View.GONE);
            AppCompatImageView img_delect = view.findViewById(R.id.img_delect);
            img_delect.setVisibility(View.GONE);
            group_img.addView(view, params);
        }
    }

    /*文件group*/
    private void initFileGroup(List<FilesBean> list) {
        // Shows the file section and hides the empty text; showDetailsData calls this only with a
        // non-empty list.
        tv_no_file.setVisibility(View.GONE);
        group_file.setVisibility(View.VISIBLE);
        ll_file_layout.setVisibility(View.VISIBLE);
        // Old rows are cleared so a second call does not duplicate them.
        if (group_file.getChildCount() > 0)
            group_file.removeAllViews();
        // Each file row spans the width and is 65dp tall.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(SpPayRequestActivity.this, 65));
        List<StudyContentBean> contents = new ArrayList<>();
        // Files are typed by name suffix. The test is case-sensitive, so "a.PDF" matches no
        // branch, and a name with none of the listed endings is dropped and gets no row; row
        // indexes therefore count only the kept files.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).name.endsWith("word") || list.get(i).name.endsWith("doc") || list.get(i).name.endsWith("docx")) {
                contents.add(new StudyContentBean(StudyContentBean.WORD, list.get(i).name, list.get(i).url));
            } else if (list.get(i).name.endsWith("excel") || list.get(i).name.endsWith("xls") || list.get(i).name.endsWith("xlsx")) {
                contents.add(new StudyContentBean(StudyContentBean.EXCEL, list.get(i).name, list.get(i).url));
            } else if (list.get(i).name.endsWith("ppt") || list.get(i).name.endsWith("pptx")) {
                contents.add(new StudyContentBean(StudyContentBean.PPT, list.get(i).name, list.get(i).url));
            } else if (list.get(i).name.endsWith("pdf")) {
                contents.add(new StudyContentBean(StudyContentBean.PDF, list.get(i).name, list.get(i).url));
            }
        }
        for (int i = 0; i < contents.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_study, null, false);
            ImageView img_type = view.findViewById(R.id.img_type);
            // When drawableId is 0, the image from the item layout is kept.
            if (contents.get(i).drawableId != 0) {
                img_type.setImageResource(contents.get(i).drawableId);
            }

            ((TextView) view.findViewById(R.id.tv_name)).setText(contents.get(i).fileName);
            // Final copy of the row index for the click listener, which reads the kept file at
            // that position.
            int finalI = i;
            ((RelativeLayout) view.findViewById(R.id.ll_view)).setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // An empty URL shows a toast instead of requesting permissions.
                    if (!AppUtils.isEmpty(contents.get(finalI).fileUrl)) {
                        // The three permissions are requested together, and only onGranted with
                        // all true goes on to download.
                        XXPermissions.with(SpPayRequestActivity.this)
                                .permission("android.permission.READ_MEDIA_IMAGES")
                                .permission("android.permission.READ_MEDIA_VIDEO")
                                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        // Closes the permission tip popup, passing true here and
                                        // false in onDenied.
                                        AppUtils.dissMissPermissTipPop(true);
                                        if (all) {
                                            // The file is downloaded first, then the viewer opens
                                            // its remote URL. The wait dialog is dismissed on both
                                            // success and error.
                                            PoolDownLoadUtils.getInstance().downLoadApk(true, SpPayRequestActivity.this, contents.get(finalI).fileName, contents.get(finalI).fileUrl, new PoolDownLoadUtils.UpdateProgress() {
                                                @Override
                                                public void updateError(String msg) {
                                                    WaitDialog.dismiss();
                                                }

                                                @Override
                                                public void updateOk(String absolutePath) {
                                                    WaitDialog.dismiss();
                                                    FileOnlineLoadActivity.startAct(SpPayRequestActivity.this, contents.get(finalI).fileUrl, contents.get(finalI).fileName);
                                                }

                                                @Override
                                                public void updatePro(int pro) {

                                                }
                                            });
                                        } else {
                                            // Reached when some permissions were granted but not
                                            // all, so preview stays unavailable.
                                            ToastUtil.show(SpPayRequestActivity.this, "您拒绝了应用权限，文档预览功能暂时无法使用~");
                                        }
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean never) {
                                        AppUtils.dissMissPermissTipPop(false);
                                        // When never is true, the user refused with no further
                                        // prompting, so the app opens the permission settings for
                                        // the denied permissions.
                                        if (never) {
                                            ToastUtil.show(SpPayRequestActivity.this, "被永久拒绝授权，请手动授予权限~");
                                            XXPermissions.startPermissionActivity(SpPayRequestActivity.this, permissions);
                                        } else {
                                            ToastUtil.show(SpPayRequestActivity.this, "获取权限失败~");
                                        }
                                    }
                                });
                        // The explanation tip is requested right after the permission request is
                        // issued, naming the two media permissions.
                        AppUtils.permissApplyToast(SpPayRequestActivity.this, "文档预览功能需要文件读写权限", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
                    } else {
                        ToastUtil.show(SpPayRequestActivity.this, "无文件链接去跳转预览");
                    }
                }
            });
            ((TextView) view.findViewById(R.id.tv_line)).setVisibility(i == contents.size() - 1 ? View.GONE : View.VISIBLE);
            // The divider is hidden only on the last kept row.
            group_file.addView(view, params);
        }
    }


}
