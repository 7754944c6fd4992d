/*
 * Shows one reimbursement approval request read-only and, when the user whose id is stored under
 * user_id holds a pending task in it, lets that user approve or reject it. Data arrives one of two
 * ways: with a "spid" extra, the detail request runs first and its response fills the fields; with
 * a "splistbean" extra, the fields are filled at once from the passed list row and the detail
 * request is then sent only for the approval flow. Either way the detail response draws the
 * approval and copy lists, and for a matching pending task it reveals the action panel, whose
 * buttons post approve or reject requests. A successful decision posts an SpEventBean on EventBus
 * and closes the page.
 */
package com.weltevia.driver.code.ui.sp;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.request.GetRequest;
import com.ph.http.request.PostRequest;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.SpUtil;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.SpLcLayout;
import com.weltevia.driver.code.view.SpRefousePop;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.request.SpAggreeApi;
import com.weltevia.driver.httputils.request.SpRefouseApi;
import com.weltevia.driver.httputils.request.WaitMeSpListApi;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SpRemiburseActivity extends BaseActivity {

    /**
     * The reject and approve buttons get click listeners only in dealSp, so until a matching
     * pending task is found they have none.
     */
    private TextView tv_aggree_no;
    private TextView tv_aggree_ok;

    /**
     * The action panel holding the two buttons is made visible only by dealSp, and only with a
     * non-empty task id.
     */
    private LinearLayout ll_deal_layout;

    private TextView tv_person_name;//申请人 申请人手机号
    private TextView tv_company;//所属公司
    private TextView tv_origanization;//所属组织
    private LinearLayout ll_sp_layout;
    private SpLcLayout sp_layout;

    private TextView tv_start_time;//费用开始时间
    private TextView tv_end_time;//费用结束时间
    private TextView tv_reimburse_type1;//报销一级类型
    private TextView tv_reimburse_type2;//报销二阶类型
    private TextView tv_car;//车辆信息
    private TextView tv_avarage_type;//是否平摊金额  不平摊  平摊
    private EditText et_content;//备注
    private CustomRoundAngleImageView img_show_pic1;//证明1 图片
    private CustomRoundAngleImageView img_show_pic2;//证明2
    private TextView tv_num;//页码
    private AppCompatImageView img_delect1;//第一张照片的删除键
    private AppCompatImageView img_delect2;//第二张照片的删除键

    private AppCompatImageView img_take_pic1;
    private AppCompatImageView img_take_pic2;

    /**
     * Set only on the "spid" path, from result.data.data, just before showPageData reads it.
     */
    private GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.DataBean dataBeanFromId;//一进入页面就进行的异步请求的数据
    /**
     * Set only when the intent carries "splistbean"; its processInstanceId is the id the detail
     * request is sent with on that path.
     */
    private WaitMeSpListApi.WaitMeSpListBean.DataBeanX.RowsBean spStateAdapterListBean;//上一个页面的实体类

    private TextView tv_date;//申报日期

    //平摊金额
    private LinearLayout ll_average_num;
    private AppCompatEditText tv_average_num;//平摊车次数
    private LinearLayout ll_average_money;
    private AppCompatEditText tv_average_money;//平摊金额

    private AppCompatEditText tv_money;

    /**
     * Written by the first scan in getApiPageData; the buttons themselves send the task id that
     * was passed to dealSp.
     */
    private String taskId = "";//审批通过 或者 驳回所用


    /**
     * These hold the first invoice picture URL and the first application picture URL, or empty
     * text when a list is null or empty; showPicImgUrl reads them.
     */
    private String leftPicUrl = "";
    private String rightPicUrl = "";

    private LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(SpRemiburseActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_remiburse);
        tv_aggree_no = findViewById(R.id.tv_aggree_no);
        tv_aggree_ok = findViewById(R.id.tv_aggree_ok);
        ll_deal_layout = findViewById(R.id.ll_deal_layout);
        ((TextView) findViewById(R.id.tv_title)).setText("审批详情");
        // The back arrow only closes the page; nothing is posted on EventBus, so the previous page
        // is not asked to refresh.
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });
        tv_person_name = findViewById(R.id.tv_person_name);
        tv_company = findViewById(R.id.tv_company);
        tv_origanization = findViewById(R.id.tv_origanization);
        ll_sp_layout = findViewById(R.id.ll_sp_layout);
        sp_layout = findViewById(R.id.sp_layout);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        tv_reimburse_type1 = findViewById(R.id.tv_reimburse_type1);
        tv_reimburse_type2 = findViewById(R.id.tv_reimburse_type2);
        tv_car = findViewById(R.id.tv_car);
        tv_avarage_type = findViewById(R.id.tv_avarage_type);
        img_show_pic1 = findViewById(R.id.img_show_pic1);
        img_show_pic2 = findViewById(R.id.img_show_pic2);
        tv_num = findViewById(R.id.tv_num);
        img_delect1 = findViewById(R.id.img_delect1);
        img_delect2 = findViewById(R.id.img_delect2);
        img_take_pic1 = findViewById(R.id.img_take_pic1);
        img_take_pic2 = findViewById(R.id.img_take_pic2);

        ll_average_num = findViewById(R.id.ll_average_num);
        ll_average_money = findViewById(R.id.ll_average_money);

        tv_date = findViewById(R.id.tv_date);
        tv_money = findViewById(R.id.tv_money);
        // All four inputs are disabled so the amount, share count, share amount and remark can be
        // shown but not edited.
        tv_money.setEnabled(false);
        tv_average_num = findViewById(R.id.tv_average_num);
        tv_average_num.setEnabled(false);
        tv_average_money = findViewById(R.id.tv_average_money);
        tv_average_money.setEnabled(false);
        et_content = findViewById(R.id.et_content);
        et_content.setEnabled(false);

        // spid wins when both extras are present; with neither, no field is filled and no request
        // is sent.
        if (getIntent().hasExtra("spid")) {
            //进入详情页时的操作
            getApiPageData(true, getIntent().getStringExtra("spid"));
        } else {
            //进入审批页时的操作
            showPageData();
        }

        // The gray color is set right away, not after data arrives; text set later keeps this
        // color.
        tv_person_name.setTextColor(Color.parseColor("#999999"));
        tv_date.setTextColor(Color.parseColor("#999999"));
        tv_company.setTextColor(Color.parseColor("#999999"));
        tv_origanization.setTextColor(Color.parseColor("#999999"));
        tv_car.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * 进入审批页时的逻辑
     */
    private void showPageData() {
        // With "spid" the fields come from dataBeanFromId, which the detail request has just stored.
        if (getIntent().hasExtra("spid")) {
            // Only the name is tested for emptiness and the mobile is appended as is, so name A
            // with mobile 123 shows as A(123).
            tv_person_name.setText(AppUtils.isEmpty(dataBeanFromId.reimbursementUserName) ? "无" : dataBeanFromId.reimbursementUserName + "(" + dataBeanFromId.reimbursementUserMobile + ")");
            tv_date.setText(AppUtils.isEmpty(dataBeanFromId.applyDate) ? "无" : dataBeanFromId.applyDate);
            tv_company.setText(AppUtils.isEmpty(dataBeanFromId.enterpriseName) ? "无" : dataBeanFromId.enterpriseName);
            tv_origanization.setText(AppUtils.isEmpty(dataBeanFromId.organizationName) ? "无" : dataBeanFromId.organizationName);
            tv_start_time.setText(AppUtils.isEmpty(dataBeanFromId.costBeginDate) ? "无" : dataBeanFromId.costBeginDate);
            tv_end_time.setText(AppUtils.isEmpty(dataBeanFromId.costEndDate) ? "无" : dataBeanFromId.costEndDate);
            tv_reimburse_type1.setText(AppUtils.isEmpty(dataBeanFromId.reimbursementCategoryDesc) ? "无" : dataBeanFromId.reimbursementCategoryDesc);
            tv_reimburse_type2.setText(AppUtils.isEmpty(dataBeanFromId.reimbursementType) ? "无" : dataBeanFromId.reimbursementType);
            tv_car.setText(AppUtils.isEmpty(dataBeanFromId.carNo) ? "无" : dataBeanFromId.carNo);
            tv_money.setText(AppUtils.isEmpty(dataBeanFromId.reimbursementCost) ? "无" : AppUtils.doubleNumDelectZero(dataBeanFromId.reimbursementCost));
            tv_avarage_type.setText(AppUtils.isEmpty(dataBeanFromId.shareTypeDesc) ? "无" : dataBeanFromId.shareTypeDesc);
            // The two share rows are revealed only for shareType "1" or "2"; any other value,
            // empty included, leaves them as the layout declares them.
            if (!AppUtils.isEmpty(dataBeanFromId.shareType) && (dataBeanFromId.shareType.equals("1") || dataBeanFromId.shareType.equals("2"))) {
                ll_average_num.setVisibility(View.VISIBLE);
                tv_average_num.setText(AppUtils.isEmpty(dataBeanFromId.shareTimes) ? "无" : dataBeanFromId.shareTimes);
                ll_average_money.setVisibility(View.VISIBLE);
                tv_average_money.setText(AppUtils.isEmpty(dataBeanFromId.shareCost) ? "无" : AppUtils.doubleNumDelectZero(dataBeanFromId.shareCost));
            }
            et_content.setText(AppUtils.isEmpty(dataBeanFromId.remark) ? "无" : dataBeanFromId.remark);
            // Only the first picture of each list is shown, and a null or empty list gives empty
            // text.
            leftPicUrl = dataBeanFromId.invoicePics != null && dataBeanFromId.invoicePics.size() > 0 ? dataBeanFromId.invoicePics.get(0) : "";
            rightPicUrl = dataBeanFromId.applyPics != null && dataBeanFromId.applyPics.size() > 0 ? dataBeanFromId.applyPics.get(0) : "";
            showPicImgUrl(true);
            showPicImgUrl(false);
        } else if (getIntent().hasExtra("splistbean")) {
            // The row is read back from the intent extras as a Serializable, and its nested data
            // field carries the values read below.
            spStateAdapterListBean = (WaitMeSpListApi.WaitMeSpListBean.DataBeanX.RowsBean) getIntent().getExtras().getSerializable("splistbean");
            tv_person_name.setText(AppUtils.isEmpty(spStateAdapterListBean.data.reimbursementUserName) ? "无" : spStateAdapterListBean.data.reimbursementUserName + "(" + spStateAdapterListBean.data.reimbursementUserMobile + ")");
            tv_date.setText(AppUtils.isEmpty(spStateAdapterListBean.data.applyDate) ? "无" : spStateAdapterListBean.data.applyDate);
            tv_company.setText(AppUtils.isEmpty(spStateAdapterListBean.data.enterpriseName) ? "无" : spStateAdapterListBean.data.enterpriseName);
            tv_origanization.setText(AppUtils.isEmpty(spStateAdapterListBean.data.organizationName) ? "无" : spStateAdapterListBean.data.organizationName);
            tv_start_time.setText(AppUtils.isEmpty(spStateAdapterListBean.data.costBeginDate) ? "无" : spStateAdapterListBean.data.costBeginDate);
            tv_end_time.setText(AppUtils.isEmpty(spStateAdapterListBean.data.costEndDate) ? "无" : spStateAdapterListBean.data.costEndDate);
            tv_reimburse_type1.setText(AppUtils.isEmpty(spStateAdapterListBean.data.reimbursementCategoryDesc) ? "无" : spStateAdapterListBean.data.reimbursementCategoryDesc);
            tv_reimburse_type2.setText(AppUtils.isEmpty(spStateAdapterListBean.data.reimbursementType) ? "无" : spStateAdapterListBean.data.reimbursementType);
            tv_car.setText(AppUtils.isEmpty(spStateAdapterListBean.data.carNo) ? "无" : spStateAdapterListBean.data.carNo);
            tv_money.setText(AppUtils.isEmpty(spStateAdapterListBean.data.reimbursementCost) ? "无" : AppUtils.doubleNumDelectZero(spStateAdapterListBean.data.reimbursementCost));
            tv_avarage_type.setText(AppUtils.isEmpty(spStateAdapterListBean.data.shareTypeDesc) ? "无" : spStateAdapterListBean.data.shareTypeDesc);
            // This uses the same rules as the spid branch: share rows appear only for shareType
            // "1" or "2", and only the first picture of each list is used.
            if (!AppUtils.isEmpty(spStateAdapterListBean.data.shareType) && (spStateAdapterListBean.data.shareType.equals("1") || spStateAdapterListBean.data.shareType.equals("2"))) {
                ll_average_num.setVisibility(View.VISIBLE);
                tv_average_num.setText(AppUtils.isEmpty(spStateAdapterListBean.data.shareTimes) ? "无" : spStateAdapterListBean.data.shareTimes);
                ll_average_money.setVisibility(View.VISIBLE);
                tv_average_money.setText(AppUtils.isEmpty(spStateAdapterListBean.data.shareCost) ? "无" : AppUtils.doubleNumDelectZero(spStateAdapterListBean.data.shareCost));
            }
            et_content.setText(AppUtils.isEmpty(spStateAdapterListBean.data.remark) ? "无" : spStateAdapterListBean.data.remark);
            leftPicUrl = spStateAdapterListBean.data.invoicePics != null && spStateAdapterListBean.data.invoicePics.size() > 0 ? spStateAdapterListBean.data.invoicePics.get(0) : "";
            rightPicUrl = spStateAdapterListBean.data.applyPics != null && spStateAdapterListBean.data.applyPics.size() > 0 ? spStateAdapterListBean.data.applyPics.get(0) : "";
            showPicImgUrl(true);
            showPicImgUrl(false);
            // Passing false keeps the fields filled above, so the response is used only for
            // taskId, the flow drawing and the action panel.
            getApiPageData(false, spStateAdapterListBean.processInstanceId);//获取流程图
        }
    }

    /**
     * 通过审批
     */
    private void spAggree(String taskId) {
        ((PostRequest) PHttp.post(SpRemiburseActivity.this)
                .server("")
                .api(new SpAggreeApi())
                .json(SpAggreeApi.getApiJson(taskId)))
                .request(new OnHttpListener<SpAggreeApi.SpAggreeBean>() {
                    @Override
                    public void onSucceed(SpAggreeApi.SpAggreeBean result) {
                        // Only code "0" counts as success; any other code shows the server message
                        // or, when there is none, 网络错误.
                        if (result != null && result.code.equals("0")) {
                            EventBus.getDefault().post(new SpEventBean(true));//通知上一页面进行刷新数据
                            ToastUtil.show(SpRemiburseActivity.this, "您已通过审批");
                            SpRemiburseActivity.this.finish();
                        } else {
                            ToastUtil.show(SpRemiburseActivity.this, result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A transport failure shows 服务器异常 and leaves the page and its buttons as
                        // they are.
                        ToastUtil.show(SpRemiburseActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * 驳回审批
     */
    private void spRefouse(String taskId, String reason) {
        ((PostRequest) PHttp.post(SpRemiburseActivity.this)
                .server("")
                .api(new SpRefouseApi())
                .json(SpRefouseApi.getApiJson(taskId, reason)))
                .request(new OnHttpListener<SpRefouseApi.SpAggreeBean>() {
                    @Override
                    public void onSucceed(SpRefouseApi.SpAggreeBean result) {
                        // The result is handled the same way as for approval, and the rejection
                        // reason is sent along with the task id.
                        if (result != null && result.code.equals("0")) {
                            EventBus.getDefault().post(new SpEventBean(true));//通知上一页面进行刷新数据
                            ToastUtil.show(SpRemiburseActivity.this, "您已驳回审批");
                            SpRemiburseActivity.this.finish();
                        } else {
                            ToastUtil.show(SpRemiburseActivity.this, result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(SpRemiburseActivity.this, "服务器异常");
                    }
                });
    }


    /**
     * 获取页面数据
     */
    private void getApiPageData(boolean isShowAllData, String id) {
        // An empty id sends nothing: on the spid path the page stays unfilled, and on the list
        // path no flow or action panel appears.
        if (AppUtils.isEmpty(id)) return;
        ((GetRequest) PHttp.get(SpRemiburseActivity.this)
                .server("")
                .api(new GetNotifySpDetailsApi(id, null)))
                .request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
                    @Override
                    public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean result) {
                        // Only code "0" is processed, and a success with null data does nothing at
                        // all.
                        if (result != null && result.code.equals("0")) {
                            if (result.data != null) {
                                // Every task with status code 0 in every node overwrites taskId,
                                // so it ends up holding the last pending task in list order.
                                for (int i = 0; !AppUtils.isSpListEmpty(result.data.approvalList) && i < result.data.approvalList.size(); i++) {
                                    for (int i1 = 0; i1 < result.data.approvalList.get(i).taskDetails.size(); i1++) {
                                        if (result.data.approvalList.get(i).taskDetails.get(i1).status != null && result.data.approvalList.get(i).taskDetails.get(i1).status.code == 0) {
                                            taskId = result.data.approvalList.get(i).taskDetails.get(i1).taskId;
                                        }
                                    }
                                }
                                // Only the spid path passes true, so only that path stores the
                                // detail bean and fills the fields from it.
                                if (isShowAllData) {//如果是详情页则展示部分数据
                                    dataBeanFromId = result.data.data;
                                    // The spid extra is still on the intent, so showPageData takes
                                    // its first branch and sends no further request.
                                    showPageData();
                                }
                                // A missing cc is replaced by an empty CcBean, so reading
                                // cc.ccList and cc.status below cannot fail on a null cc.
                                if (result.data.cc == null) {
                                    result.data.cc = new GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean();
                                }
                                // The flow panel stays hidden when both the approval list and the
                                // copy list are empty.
                                if (!AppUtils.isSpListEmpty(result.data.approvalList) || !AppUtils.isCsListEmpty(result.data.cc.ccList))
                                    showSpLayout(result.data.approvalList, result.data.cc.ccList, result.data.cc.status);

                                // This second scan decides whether to show the action panel: in
                                // each node only the first pending task (status code 0) is
                                // compared with the current user.
                                if (!AppUtils.isSpListEmpty(result.data.approvalList)) {
                                    for (int i = 0; i < result.data.approvalList.size(); i++) {
                                        for (int i1 = 0; i1 < result.data.approvalList.get(i).taskDetails.size(); i1++) {
                                            if (result.data.approvalList.get(i).taskDetails.get(i1).status != null && result.data.approvalList.get(i).taskDetails.get(i1).status.code == 0) {
                                                // user_id is read from SpUtil and turned into text
                                                // for the comparison below.
                                                String selfUserId = String.valueOf(SpUtil.getInstance().getLone("user_id"));//通过id来判断是否是审批人
                                                Log.e("cesihasda: ", "selfUserId=" + selfUserId);
                                                Log.e("cesihasda: ", "接口id=" + result.data.approvalList.get(i).taskDetails.get(i1).userId);
                                                // The user may act only when the pending task's
                                                // userId equals the stored user_id as text, with
                                                // surrounding spaces ignored. dealSp then gets the
                                                // taskId of that pending task.
                                                if (result.data.approvalList.get(i).taskDetails.get(i1).userId.trim().equals(selfUserId.trim()))
                                                    dealSp(result.data.approvalList.get(i).taskDetails.get(i1).taskId);
                                                // Pushing i1 past the size ends the inner loop, so
                                                // later pending tasks in the same node are never
                                                // checked. For example, with a node holding pending
                                                // tasks for users 5 and then 7, and current user 7,
                                                // only 5 is compared and this node shows no panel.
                                                // Matches in several nodes call dealSp again, and
                                                // the listeners from the last call win.
                                                i1 = 1000000;//只用执行一次 提高效率
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            ToastUtil.show(SpRemiburseActivity.this, result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(SpRemiburseActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * 设置审批流程
     */
    private void showSpLayout(List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.ApprovalListBean> list, List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean> ccList, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.StatusBean status) {
        // The views are looked up again here, replacing the ones found in onCreate. Rows are
        // appended, so each call adds to what is already drawn.
        ll_sp_layout = findViewById(R.id.ll_sp_layout);
        ll_sp_layout.setVisibility(View.VISIBLE);
        sp_layout = findViewById(R.id.sp_layout);
        if (!AppUtils.isSpListEmpty(list)) {//如果审批列表为空 则不加载 审批相关控件
            for (int i = 0; i < list.size(); i++) {
                // A node without a status is drawn with code "-1" for its title and for each of
                // its people.
                if (list.get(i).status == null) {
                    sp_layout.addSpPeopleTitle("-1");
                    // Every person in a node gets that node's code, plus whether this is the last
                    // node and whether the copy list is empty. With 3 nodes, only index 2 gets
                    // true for the first flag.
                    for (int i1 = 0; i1 < list.get(i).taskDetails.size(); i1++)
                        sp_layout.addSpPeople("-1", list.get(i).taskDetails.get(i1).userName, list.get(i).taskDetails.get(i1).mobile, list.get(i).taskDetails.get(i1).endTime, list.get(i).taskDetails.get(i1).reason, i == (list.size() - 1), AppUtils.isCsListEmpty(ccList));
                } else {
                    sp_layout.addSpPeopleTitle(list.get(i).status.code);
                    for (int i1 = 0; i1 < list.get(i).taskDetails.size(); i1++)
                        sp_layout.addSpPeople(list.get(i).status.code, list.get(i).taskDetails.get(i1).userName, list.get(i).taskDetails.get(i1).mobile, list.get(i).taskDetails.get(i1).endTime, list.get(i).taskDetails.get(i1).reason, i == (list.size() - 1), AppUtils.isCsListEmpty(ccList));
                }
            }
        }
        if (!AppUtils.isCsListEmpty(ccList)) {//如果 抄送列表没有 则不加载抄送的控件
            // The copy title and every copy row get the same flag, which is true only when a cc
            // status exists and its code is 3.
            sp_layout.addCopyPeopleTitle(status != null && status.code == 3);
            for (int i = 0; i < ccList.size(); i++)
                sp_layout.addCopyPeople(status != null && status.code == 3, ccList.get(i).name, ccList.get(i).mobile, ccList.get(i).createTime);
        }
    }

    /**
     * 开始处理审批流程
     */
    private void dealSp(String taskId) {
        // An empty task id leaves the panel hidden and the buttons without listeners.
        if (AppUtils.isEmpty(taskId)) return;
        ll_deal_layout.setVisibility(View.VISIBLE);
        tv_aggree_no.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Reject first asks for a reason in SpRefousePop; only its callback sends the
                // reject request, using the task id captured here.
                SpRefousePop spRefousePop = new SpRefousePop();
                spRefousePop.setClickCallback(reason -> spRefouse(taskId, reason));
                spRefousePop.show(getSupportFragmentManager(), "showsp");
            }
        });
        tv_aggree_ok.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Approve sends the request straight away, with no confirmation step.
                spAggree(taskId);
            }
        });
    }

    /**
     * Loads leftPicUrl or rightPicUrl into the matching preview with Glide, shows that preview,
     * hides its take-photo control, and passes the view and URL to AppUtils.actShowImg.
     */
    private void showPicImgUrl(boolean isLeft) {
        if (isLeft) {
            Glide.with(SpRemiburseActivity.this).load(leftPicUrl).into(img_show_pic1);
            img_show_pic1.setVisibility(View.VISIBLE);
            img_delect1.setVisibility(View.GONE);
            img_take_pic1.setVisibility(View.GONE);

            AppUtils.actShowImg(img_show_pic1, leftPicUrl, SpRemiburseActivity.this);
        } else {
            Glide.with(SpRemiburseActivity.this).load(rightPicUrl).into(img_show_pic2);
            img_show_pic2.setVisibility(View.VISIBLE);
            img_delect1.setVisibility(View.GONE);
            img_take_pic2.setVisibility(View.GONE);
            AppUtils.actShowImg(img_show_pic2, rightPicUrl, SpRemiburseActivity.this);
        }
    }
}
