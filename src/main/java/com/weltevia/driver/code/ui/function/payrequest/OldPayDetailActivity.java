/*
 * Shows one payment-request approval record as a read-only form and, when the server allows it,
 * lets the user approve or reject it. startAct passes a process instance id through the Intent,
 * and onCreate binds every view and then calls getSpDetailsData, which fetches the record with
 * PHttp. On success the response is kept in spDetailsBean along with taskId, detailsId and
 * templateType. showDetailsData then fills the fields, pictures and attachments, and dealSp wires
 * the approve and reject buttons if canApproval is set. Both decisions post an SpEventBean on
 * EventBus and close the screen once the server answers with code "0".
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
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.bean.FilesBean;
import com.weltevia.driver.code.bean.FunctionTagBean;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.bean.StudyContentBean;
import com.weltevia.driver.code.ui.function.fileload.FileOnlineLoadActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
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
 * 详情
 */
public class OldPayDetailActivity extends AppCompatActivity
{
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
    /**
     * Replaced in getSpDetailsData by the Intent extra of the same name, which is null when the
     * extra is absent, and sent as the lookup key for the details request.
     */
    public String processInstanceId = "";
    /**
     * Pending task id copied from the response's waitTaskId; dealSp returns early when it is
     * empty, and both decision requests send it.
     */
    public String taskId = "";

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
    /**
     * detailsId and templateType are set from the loaded record and are read only by spRefouse,
     * which sends them with the reject reason. They hold real values only after a successful load,
     * which is also the only time the buttons get wired.
     */
    public String detailsId = "";
    public String templateType = "";
    private TextView tv_des_num;

    private PicGroupLayoutGroup group_img;

    private LinearLayout ll_deal_layout;
    private TextView tv_aggree_no;
    private TextView tv_aggree_ok;
    /**
     * Response payload kept after a successful load; showDetailsData reads every displayed value
     * from its nested data object and does nothing while this is null.
     */
    private GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX spDetailsBean;
    private TextView tv_no_pic;

    private LinearLayout ll_sp_layout;

    private SpLcLayout sp_layout;
    private TextView tv_time;
    private LinearLayout ll_request_time;
    private TextView tv_input_money_type;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        StatusBarUtils.setImmersionStateMode(this);//沉浸模式
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_pay_request);
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(FunctionTagBean.getPageTitle(false, 7));

        tv_no_file = findViewById(R.id.tv_no_file);
        //附件
        group_file = findViewById(R.id.group_file);
        ll_file_layout = findViewById(R.id.ll_file_layout);

        //申请人姓名
        tv_requester_name = findViewById(R.id.tv_requester_name);
        //所属机构
        tv_paye_ori = findViewById(R.id.tv_paye_ori);
        //申请类型
        tv_request_type = findViewById(R.id.tv_request_type);
        //费用类型
        tv_money_type = findViewById(R.id.tv_money_type);
        //支付主体
        tv_pay_company = findViewById(R.id.tv_pay_company);
        //供应商名称
        tv_supply_name = findViewById(R.id.tv_supply_name);
        //服务开始时间
        tv_service_time = findViewById(R.id.tv_service_time);
        //服务结束时间
        tv_service_end_time = findViewById(R.id.tv_service_end_time);
        //付款金额*/元
        et_money = findViewById(R.id.et_money);
        //是否取得发票
        tv_has_tickets = findViewById(R.id.tv_has_tickets);
        //分期付款次数
        et_money_pay_num = findViewById(R.id.et_money_pay_num);
        //截止时间
        tv_limit_time = findViewById(R.id.tv_limit_time);
        //收款方名称
        et_name = findViewById(R.id.et_name);
        //收款开户行
        et_open_bank_name = findViewById(R.id.et_open_bank_name);
        //收款账户
        et_bank = findViewById(R.id.et_bank);
        //是否锁定同步付款
        tv_sync_pay = findViewById(R.id.tv_sync_pay);
        //是否用车
        tv_is_car = findViewById(R.id.tv_is_car);
        //付款事由
        et_des = findViewById(R.id.et_des);
        AppUtils.dealEdittextInnerScrollview(et_des);
        //字数统计
        tv_des_num = findViewById(R.id.tv_des_num);
        //照片组的
        group_img = findViewById(R.id.group_img);
        //审批流程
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

        //审批按钮
        ll_deal_layout = findViewById(R.id.ll_deal_layout);
        tv_aggree_no = findViewById(R.id.tv_aggree_no);
        tv_aggree_ok = findViewById(R.id.tv_aggree_ok);

        ll_request_time = findViewById(R.id.ll_request_time);
        tv_time = findViewById(R.id.tv_time_request);

        tv_input_money_type = findViewById(R.id.tv_input_money_type);

        // Loading starts only after every view is bound, because the success callback writes
        // straight into these fields.
        getSpDetailsData();

    }

    /**
     * 获取审批单数据
     */
    private void getSpDetailsData()
    {
        // getStringExtra yields null when the extra is missing, and that value is passed to
        // GetNotifySpDetailsApi unchanged.
        processInstanceId = getIntent().getStringExtra("processInstanceId");
        (PHttp.get(this).server("").api(new GetNotifySpDetailsApi(processInstanceId,null))).request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>()
        {
            @Override
            public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean result)
            {
                // Success means a non-null result whose code equals "0". A success with null data
                // changes nothing on screen. Any other result shows the server message, or a fixed
                // fallback text when the result or its message is empty.
                if(result != null && result.code.equals("0"))
                {
                    if(result.data != null)
                    {
                        // The ids must be stored before showDetailsData and dealSp run, because
                        // the reject path later reads detailsId and templateType from these fields
                        // rather than from the response.
                        spDetailsBean = result.data;
                        taskId = result.data.waitTaskId;
                        detailsId = result.data.data.id;
                        templateType = result.data.data.templateType;

                        // Always passed false here, so every showNullContentCanEdit call in
                        // showDetailsData runs in its non-edit form.
                        showDetailsData(false);
                        // The approval flow section is filled from the same response before the
                        // decision buttons are considered.
                        SpDetailsViewUtils.showSpLayout(result.data,ll_sp_layout,sp_layout);
                        // The buttons stay hidden unless the server sets canApproval and, as
                        // checked inside dealSp, taskId is non-empty.
                        if(result.data.canApproval)
                        {
                            dealSp(taskId);
                        }

                    }
                }
                else
                {
                    ToastUtil.show(OldPayDetailActivity.this, result == null || AppUtils.isEmpty(result.message) ? "\u7f51\u7edc\u9519\u8bef" : result.message);
                }
            }

            @Override
            public void onFail(Exception e)
            {
                // Transport failures show one fixed message; there is no retry and the form stays
                // unfilled.
                ToastUtil.show(OldPayDetailActivity.this, "\u670d\u52a1\u5668\u5f02\u5e38");
            }
        });
    }

    /**
     * 审批单同意
     */
    private void spAggree(String taskId)
    {
        (PHttp.post(this).server("").api(new SpAggreeApi()).json(SpAggreeApi.getApiJson(taskId))).request(new OnHttpListener<SpAggreeApi.SpAggreeBean>()
        {
            @Override
            public void onSucceed(SpAggreeApi.SpAggreeBean result)
            {
                // Same success rule as the details request. On success an SpEventBean(true) goes
                // out on the default EventBus before the toast and finish, so other subscribers
                // learn of the decision even though this screen closes.
                if(result != null && result.code.equals("0"))
                {
                    EventBus.getDefault().post(new SpEventBean(true));
                    ToastUtil.show(OldPayDetailActivity.this,"\u60a8\u5df2\u901a\u8fc7\u5ba1\u6279");
                    finish();
                }
                else
                {
                    ToastUtil.show(OldPayDetailActivity.this, result == null || AppUtils.isEmpty(result.message) ? "\u7f51\u7edc\u9519\u8bef" : result.message);
                }
            }

            @Override
            public void onFail(Exception e)
            {
                ToastUtil.show(OldPayDetailActivity.this, "\u670d\u52a1\u5668\u5f02\u5e38");
            }
        });
    }
    /**
     * 审批单驳回
     */
    private void spRefouse(String taskId,String des)
    {
        (PHttp.post(this).server("").api(new SpRefouseApi()).json(SpRefouseApi.getApiJson(taskId,des,templateType,detailsId))).request(new OnHttpListener<SpRefouseApi.SpAggreeBean>()
        {
            @Override
            public void onSucceed(SpRefouseApi.SpAggreeBean result)
            {
                // Handled like spAggree. The request body differs in that it also carries the
                // reason, templateType and detailsId.
                if(result != null && result.code.equals("0"))
                {
                    EventBus.getDefault().post(new SpEventBean(true));
                    ToastUtil.show(OldPayDetailActivity.this,"\u60a8\u5df2\u9a73\u56de\u5ba1\u6279");
                    finish();
                }
                else
                {
                    ToastUtil.show(OldPayDetailActivity.this, result == null || AppUtils.isEmpty(result.message) ? "\u7f51\u7edc\u9519\u8bef" : result.message);
                }
            }

            @Override
            public void onFail(Exception e)
            {
                ToastUtil.show(OldPayDetailActivity.this, "\u670d\u52a1\u5668\u5f02\u5e38");
            }
        });
    }
    /**
     * 启动
     *
     * @param activity
     * @param processInstanceId
     */
    public static void startAct(Context activity, String processInstanceId)
    {
        // Plain explicit Intent. The screen needs only the process instance id, stored under the
        // key "processInstanceId", which getSpDetailsData reads back with the same key.
        Intent intent = new Intent();
        intent.setClass(activity, OldPayDetailActivity.class);
        intent.putExtra("processInstanceId", processInstanceId);
        activity.startActivity(intent);
    }
    /**
     * 回显数据
     */
    private void showDetailsData(boolean canEdit)
    {
        // Guard so that a call before a successful load does nothing.
        if(spDetailsBean != null)
        {
            // Locks all inputs and hides the indicator images before any value is written.
            pageCanNotEdit();
            //申请人
            tv_requester_name.setText(spDetailsBean.data.applyUserName + "(" + spDetailsBean.data.applyUserMobile + ")");
            //所属机构
            tv_paye_ori.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.organizationName,canEdit));
            //申请类型
            tv_request_type.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.configApplyTypeName,canEdit));
            //费用类型
            tv_money_type.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.purchaseCostTypeName,canEdit));
            //支付主体
            tv_pay_company.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.configPaymentCompanyName,canEdit));
            //供应商名称
            tv_supply_name.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.supplierName,canEdit));
            //服务开始时间
            tv_service_time.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.serviceDate,canEdit));
            //服务结束时间
            tv_service_end_time.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.maturityDate,canEdit));
            //付款金额*元
            et_money.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.paymentAmountYuan,canEdit));
            //分期付款次数
            et_money_pay_num.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.installmentPaymentCount,canEdit));
            //截止时间
            tv_limit_time.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.expirationDate,canEdit));
            //收款方名称
            et_name.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.payeeName, canEdit));
            //收款开户行
            et_open_bank_name.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.payeeOpeningBank, canEdit));
            //收款账户
            et_bank.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.payeeBankAccount, canEdit));
            //付款事由
            et_des.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.paymentReason, canEdit));
            tv_input_money_type.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.currency, canEdit));
            try
            {
                String timeAll = spDetailsBean.data.createTime;
                // Keeps only the text before the first space of createTime; for example "D T"
                // shows as "D". An empty createTime shows whatever showNullContentCanEdit gives
                // for an empty string. ll_request_time becomes visible only if nothing earlier in
                // this block throws.
                tv_time.setText(AppUtils.showNullContentCanEdit(AppUtils.isEmpty(timeAll) ? "" : spDetailsBean.data.createTime.split(" ")[0],false));
                ll_request_time.setVisibility(View.VISIBLE);
            }catch (Exception ignored){}
            // The three flags are raw objects cast to Boolean. Null maps to one fixed label, and
            // true and false map to two others. Exceptions are swallowed, and because the calls
            // share one try, a failure on an earlier flag leaves the later labels unchanged.
            try
            {
                //是否取得发票
                tv_has_tickets.setText(spDetailsBean.data.beInvoice == null ? "\u65e0" : (((Boolean) spDetailsBean.data.beInvoice) ? "\u662f" : "\u5426"));
                //是否锁定同步付款
                tv_sync_pay.setText(spDetailsBean.data.lockedPay == null ? "\u65e0" : (((Boolean) spDetailsBean.data.lockedPay) ? "\u9501\u5b9a" : "\u89e3\u9501"));
                //是否用车
                tv_is_car.setText(spDetailsBean.data.beVehicle == null ? "\u65e0" : (((Boolean) spDetailsBean.data.beVehicle) ? "\u662f" : "\u5426"));
            }catch (Exception ignored){}

            // Each picture URL is stored as both key and value in the LinkedHashMap, so duplicate
            // URLs collapse to one entry while first-seen order is kept.
            if(spDetailsBean.data != null && spDetailsBean.data.pics != null && spDetailsBean.data.pics.size()>0)
            {
                for (int i = 0;i<spDetailsBean.data.pics.size();i++)
                {
                    hashMap.put(spDetailsBean.data.pics.get(i),spDetailsBean.data.pics.get(i));
                }
            }
            // Called even when there are no pictures, so the empty state with the group hidden and
            // tv_no_pic visible is applied as well.
            initImgGroup();

            // With no files, the attachment views stay as the layout defines them; only
            // initFileGroup hides tv_no_file and shows the group.
            if(spDetailsBean.data.files != null && spDetailsBean.data.files.size()>0)
            {
                initFileGroup(spDetailsBean.data.files);
            }

        }
    }

    /**
     * Disables the six text inputs and hides the eleven indicator images, so the record is
     * display-only.
     */
    private void pageCanNotEdit()
    {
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

        // Gives et_des match-parent width and wrap-content height so the reason text sizes to its
        // content; the counter below it is hidden next.
        et_des.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        tv_des_num.setVisibility(View.GONE);

    }
    /**
     * 处理审批
     */
    private void dealSp(String taskId)
    {
        // Without a task id no buttons are shown, so neither decision request can be sent.
        if(AppUtils.isEmpty(taskId))return;
        ll_deal_layout.setVisibility(View.VISIBLE);
        tv_aggree_no.setOnClickListener(new DoubleClickListener()
        {
            @Override
            public void clickListener()
            {
                // Reject shows SpRefousePop through the support fragment manager under the tag
                // "showsp". spRefouse is called only when the popup's callback delivers the
                // entered reason.
                SpRefousePop spRefousePop = new SpRefousePop();
                spRefousePop.setClickCallback(des -> spRefouse(taskId,des));
                spRefousePop.show(getSupportFragmentManager(),"showsp");
            }
        });
        tv_aggree_ok.setOnClickListener(new DoubleClickListener()
        {
            @Override
            public void clickListener()
            {
                // Approve sends the request straight away, with no confirmation step.
                spAggree(taskId);
            }
        });
    }

    /**
     * Insertion-ordered set of picture URLs, with key and value the same string. Its key order
     * defines both the thumbnail order and the index handed to the picture browser.
     */
    private LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();

    /**
     * 初始化图片记录
     */
    private void initImgGroup()
    {
        // An empty map hides the grid, shows tv_no_pic and stops.
        if (hashMap.size() == 0)
        {
            group_img.setVisibility(View.GONE);
            tv_no_pic.setVisibility(View.VISIBLE);
            return;
        }
        // Clears earlier thumbnails so that a repeat call does not append duplicates.
        if (group_img.getChildCount() > 0)
        {
            group_img.removeAllViews();
        }


        // Two thumbnails per row: width is (screen width − 61dp) / 2 and height is 73dp. For
        // example, a 1080 px screen at density 3 gives (1080 − 183) / 2 = 448 px wide by 219 px
        // tall.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((AppUtils.getScreenWeight(this) - DensityUtils.dip2px(this, 61)) / 2, DensityUtils.dip2px(this, 73));

        // x starts at −1 and is incremented at the top of each pass, so the first thumbnail gets
        // index 0. finalX captures the current value for the click listener.
        int x = -1;
        for (String resource : hashMap.keySet())
        {
            x++;
            View view = LayoutInflater.from(this).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView iv_photo = view.findViewById(R.id.img_show_pic);
            iv_photo.setRound(8);
            Glide.with(getApplicationContext()).load(resource).into(iv_photo);
            iv_photo.setVisibility(View.VISIBLE);
            int finalX = x;
            iv_photo.setOnClickListener(new DoubleClickListener()
            {
                @Override
                public void clickListener()
                {
                    // The browsing list is rebuilt from the hashMap keys at click time, in the
                    // same order as the thumbnails, so finalX points at the tapped image.
                    List<PictureBean> newlist = new ArrayList<>();
                    for(String s : hashMap.keySet())
                    {
                        newlist.add(new PictureBean(s));
                    }
                    PictureBrowsing pictureBrowsing = new PictureBrowsing(OldPayDetailActivity.this, getWindow().getDecorView(), newlist, finalX);
                    pictureBrowsing.show();
                }
            });

            // The add and delete overlays in the item layout are hidden, leaving view-only
            // thumbnails.
            AppCompatImageView img_add_pic = view.findViewById(R.id.img_take_pic);
            img_add_pic.setVisibility(View.GONE);
            AppCompatImageView img_delect = view.findViewById(R.id.img_delect);
            img_delect.setVisibility(View.GONE);
            group_img.addView(view,layoutParams);
        }
    }
    /**
     * 初始化附件列表
     */
    private void initFileGroup(List<FilesBean> files)
    {
        // Reached only with a non-empty file list, so the no-file text is hidden and the group and
        // its container are shown.
        tv_no_file.setVisibility(View.GONE);
        group_file.setVisibility(View.VISIBLE);
        ll_file_layout.setVisibility(View.VISIBLE);
        if (group_file.getChildCount() > 0)
        {
            group_file.removeAllViews();
        }


        // Each attachment row spans the full width and is 65dp tall.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 65));
        List<StudyContentBean> fileList = new ArrayList<>();
        for(int i = 0;i<files.size();i++)
        {
            // The type is chosen by the file name's ending, checked in the order word, excel, ppt,
            // pdf; for example "plan.xlsx" becomes EXCEL. Matching is case-sensitive, and names
            // with any other ending get no row, so fileList can be shorter than files.
            if(files.get(i).name.endsWith("word")
                    || files.get(i).name.endsWith("doc")
                    || files.get(i).name.endsWith("docx"))
            {
                fileList.add(new StudyContentBean(StudyContentBean.WORD,files.get(i).name,files.get(i).url));

            }else if(files.get(i).name.endsWith("excel")
                    || files.get(i).name.endsWith("xls")
                    || files.get(i).name.endsWith("xlsx"))
            {
                fileList.add(new StudyContentBean(StudyContentBean.EXCEL,files.get(i).name,files.get(i).url));

            }else if(files.get(i).name.endsWith("ppt")
                    || files.get(i).name.endsWith("pptx"))
            {
                fileList.add(new StudyContentBean(StudyContentBean.PPT,files.get(i).name,files.get(i).url));

            }else if(files.get(i).name.endsWith("pdf"))
            {
                fileList.add(new StudyContentBean(StudyContentBean.PDF,files.get(i).name,files.get(i).url));
            }
        }
        for (int i = 0; i < fileList.size(); i++)
        {
            View view = LayoutInflater.from(this).inflate(R.layout.item_study, null, false);
            ImageView img_type = view.findViewById(R.id.img_type);
            // A zero drawableId leaves the item layout's own icon in place.
            if(fileList.get(i).drawableId != 0)
            {
                img_type.setImageResource(fileList.get(i).drawableId);
            }
            TextView tv_study = view.findViewById(R.id.tv_name);
            tv_study.setText(fileList.get(i).fileName);
            // finalI captures the row index so that the click reads the matching entry of
            // fileList.
            int finalI = i;
            RelativeLayout ll_view = view.findViewById(R.id.ll_view);
            ll_view.setOnClickListener(new DoubleClickListener()
            {
                @Override
                public void clickListener()
                {
                    // A row whose entry has an empty URL shows a message instead of opening
                    // FileOnlineLoadActivity.
                    if(!AppUtils.isEmpty(fileList.get(finalI).fileUrl))
                    {
                        FileOnlineLoadActivity.startAct(OldPayDetailActivity.this,fileList.get(finalI).fileUrl,fileList.get(finalI).fileName);
                    }
                    else
                    {
                        ToastUtil.show(OldPayDetailActivity.this,"\u65e0\u6587\u4ef6\u94fe\u63a5\u53bb\u8df3\u8f6c\u9884\u89c8");
                    }
                }
            });
            TextView tv_line = view.findViewById(R.id.tv_line);
            // The divider is hidden on the last row only; with three rows, rows 0 and 1 show it
            // and row 2 does not.
            tv_line.setVisibility(i == fileList.size()-1 ? View.GONE : View.VISIBLE);
            group_file.addView(view,layoutParams);
        }

    }

}
