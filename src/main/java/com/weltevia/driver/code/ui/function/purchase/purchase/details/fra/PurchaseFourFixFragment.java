/*
 * Shows and edits the payment-plan step of a purchase-payment record: payment date, payment ratio,
 * amounts with and without tax, description, period, remark, pictures, attachments and the
 * approval chain, all inside PurchasePayDetailsActivity. onCreateView binds the views, then
 * showDetailsData reads from the host activity, using detailsBean when pageDealType is 2 and
 * spDetailsBean otherwise, and decides between editable, read-only and approval modes. In editable
 * mode every field change and every picture change is copied into the host through
 * setPageFourTypeData and setPagePicsData, and the save and submit buttons hand off to the host's
 * submitPurchaseData. In approval mode the fields are locked and the approve and reject buttons
 * call the server, post an SpEventBean on EventBus and finish the activity. The picture URLs live
 * in hashMap, which is shared by loading, uploading, deleting and tile rendering.
 */
package com.weltevia.driver.code.ui.function.purchase.purchase.details.fra;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.google.zxing.utils.DensityUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.listener.OnUpdateListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.FilesBean;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.bean.StudyContentBean;
import com.weltevia.driver.code.ui.function.fileload.FileOnlineLoadActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.purchase.purchase.details.PurchasePayDetailsActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.utils.SpDetailsViewUtils;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.ImgPicUpPop;
import com.weltevia.driver.code.view.PicGroupLayoutGroup;
import com.weltevia.driver.code.view.PictureBrowsing;
import com.weltevia.driver.code.view.SpLcLayout;
import com.weltevia.driver.code.view.SpRefousePop;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;
import com.weltevia.driver.httputils.request.SpAggreeApi;
import com.weltevia.driver.httputils.request.SpRefouseApi;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 修订页面
 */
public class PurchaseFourFixFragment extends BaseFragment {
    /**
     * Approval-chain container. Filled by showInitSpLayout from getSpData in editable detail mode,
     * or by SpDetailsViewUtils.showSpLayout in the spDetailsBean branch.
     */
    private SpLcLayout sp_layout;
    private TextView tv_pay_data;
    private ImageView img_pay_data;
    private LinearLayout ll_pay_data;
    private ImageView img_delect_pay_date;//清空输入的付款日期
    private ImageView img_delect_pay_percent;//清空输入的付款比例
    private ImageView img_delect_money_has_sale;//清空输入的付款金额（含税）
    private ImageView img_delect_money_has_no_sale;//清空输入的付款金额（不含税）
    private TextView tv_pay_des_num;//输入的付款描述数量
    private TextView tv_remark_num;//输入的备注数量

    private TextView tv_save;//保存
    private TextView tv_submit;//提交

    private EditText et_pay_percent;//付款比例

    private EditText et_money_has_sale;//付款金额（含税）
    private EditText et_money_has_no_sale;//付款金额（不含税）
    private EditText et_pay_des;//付款描述
    private EditText et_pay_date;//付款日期
    private EditText et_remark;//备注

    private LinearLayout ll_deal_layout;//底部处理按钮
    private LinearLayout ll_file_layout;//附件
    private TextView tv_aggree_no;
    private TextView tv_aggree_ok;

    private LinearLayout ll_submit_layout;//提交布局

    private TextView tv_no_pic;

    private PicGroupLayoutGroup group_img;//显示图片的容器

    private PicGroupLayoutGroup group_file;//显示附件的容器
    private TextView tv_no_file;
    private LinearLayout ll_sp_layout;//审批布局

    /**
     * Shown by hideInputDoll only in read-only mode, each one hidden when its matching field's
     * trimmed text is exactly 无.
     */
    private TextView tv_doll10, tv_doll11, tv_doll12;//只读模式下，未填数据

    /**
     * Rebuilt on every click of the date row. The confirm and cancel lambdas read this field, so
     * it must be assigned before the picker is shown.
     */
    private TimePickerView pvCustomTime;//选择时间

    /**
     * Set only in the approval branch of showDetailsData, and sent with a rejection. They stay
     * empty strings in every other mode.
     */
    private String detailsId = "";//审批详情id
    private String templateType = "";//类型

    /**
     * Key and value are the same URL, so adding a URL twice keeps a single entry. Insertion order
     * is kept, so tile order, the array pushed to the host and the gallery index all agree.
     */
    private LinkedHashMap<String, String> hashMap = new LinkedHashMap<String, String>();//用于去重添加图片地址,存储网络地址

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // showDetailsData runs only after every view is bound, because both branches write into
        // these views and may attach listeners to them.
        View view = inflater.inflate(R.layout.fragment_purchase_four_fix, container, false);
        sp_layout = view.findViewById(R.id.sp_layout);
        ll_pay_data = view.findViewById(R.id.ll_pay_data);
        ll_sp_layout = view.findViewById(R.id.ll_sp_layout);
        tv_pay_data = view.findViewById(R.id.tv_pay_data);
        tv_pay_des_num = view.findViewById(R.id.tv_pay_des_num);
        tv_remark_num = view.findViewById(R.id.tv_remark_num);
        tv_submit = view.findViewById(R.id.tv_submit);
        et_pay_percent = view.findViewById(R.id.et_pay_percent);
        ll_file_layout = view.findViewById(R.id.ll_file_layout);
        et_money_has_sale = view.findViewById(R.id.et_money_has_sale);
        et_money_has_no_sale = view.findViewById(R.id.et_money_has_no_sale);
        et_pay_des = view.findViewById(R.id.et_pay_des);
        et_pay_date = view.findViewById(R.id.et_pay_date);
        et_remark = view.findViewById(R.id.et_remark);
        img_delect_pay_date = view.findViewById(R.id.img_delect_pay_date);
        img_delect_pay_percent = view.findViewById(R.id.img_delect_pay_percent);
        img_delect_money_has_sale = view.findViewById(R.id.img_delect_money_has_sale);
        img_delect_money_has_no_sale = view.findViewById(R.id.img_delect_money_has_no_sale);
        img_pay_data = view.findViewById(R.id.img_pay_data);
        ll_deal_layout = view.findViewById(R.id.ll_deal_layout);
        tv_aggree_no = view.findViewById(R.id.tv_aggree_no);
        tv_aggree_ok = view.findViewById(R.id.tv_aggree_ok);
        ll_submit_layout = view.findViewById(R.id.ll_submit_layout);
        tv_no_pic = view.findViewById(R.id.tv_no_pic);
        group_img = view.findViewById(R.id.group_img);
        tv_save = view.findViewById(R.id.tv_save);
        group_file = view.findViewById(R.id.group_file);
        tv_no_file = view.findViewById(R.id.tv_no_file);

        tv_doll10 = view.findViewById(R.id.tv_doll10);
        tv_doll11 = view.findViewById(R.id.tv_doll11);
        tv_doll12 = view.findViewById(R.id.tv_doll12);
        AppUtils.dealEdittextInnerScrollview(et_pay_des);
        AppUtils.dealEdittextInnerScrollview(et_remark);
        showDetailsData();
        return view;
    }

    /**
     * 审批通过
     */
    private void spAggree(String taskId) {
        // Approves the task. A response code of "0" counts as success: it broadcasts
        // SpEventBean(true) so listeners can refresh, shows a toast and finishes the host.
        // Otherwise it toasts the server message, or a fallback text when the message is empty or
        // the body is null.
        PHttp.post(getActivity())
                .server("")
                .api(new SpAggreeApi())
                .json(SpAggreeApi.getApiJson(taskId))
                .request(new OnHttpListener<SpAggreeApi.SpAggreeBean>() {
                    @Override
                    public void onSucceed(SpAggreeApi.SpAggreeBean data) {
                        // The success check compares code with "0" as a string, so any other
                        // value, including "00", falls to the error toast.
                        if (data != null && data.code.equals("0")) {
                            //操作成功
                            EventBus.getDefault().post(new SpEventBean(true));
                            ToastUtil.show(getActivity(), "您已通过审批");
                            getActivity().finish();
                        } else {
                            ToastUtil.show(getActivity(), data != null && !AppUtils.isEmpty(data.message) ? data.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(getActivity(), "服务器异常");

                    }
                });
    }

    /**
     * 驳回审批
     */
    private void spRefouse(String taskId, String reason) {
        // Rejects the task with the reason typed in SpRefousePop, plus templateType and detailsId.
        // Those two are filled in the same branch that calls dealSp, so they are set before the
        // reject button can be clicked. Success and failure are handled the same way as in
        // spAggree.
        PHttp.post(getActivity())
                .server("")
                .api(new SpRefouseApi())
                .json(SpRefouseApi.getApiJson(taskId, reason, templateType, detailsId))
                .request(new OnHttpListener<SpRefouseApi.SpAggreeBean>() {
                    @Override
                    public void onSucceed(SpRefouseApi.SpAggreeBean data) {
                        if (data != null && data.code.equals("0")) {
                            //操作成功
                            EventBus.getDefault().post(new SpEventBean(true));
                            ToastUtil.show(getActivity(), "您已驳回审批");
                            getActivity().finish();
                        } else {
                            ToastUtil.show(getActivity(), data != null && !AppUtils.isEmpty(data.message) ? data.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(getActivity(), "服务器异常");

                    }
                });
    }

    /**
     * 上传图片到服务器
     */
    private void UploadPic(String pic) {
        // Before compressing, the image is rotated by its stored orientation degree and re-saved.
        // If any step of that throws, the exception is swallowed and the original path is uploaded
        // unrotated.
        try {
            int degree = PhotoUtils.readPictureDegree(pic);
            Bitmap bitmap = BitmapFactory.decodeFile(pic);
            Bitmap bitmap2 = PhotoUtils.rotaingImageView(degree, bitmap);
            pic = PhotoUtils.saveBitmapToFile(getActivity(), bitmap2, PhotoUtils.getNetTimeC());
        } catch (Exception e) {
        }
        File image = ImageUtil.compressImage(pic, 1900, getContext());
        // On success the returned URL is added to hashMap and the grid is redrawn in editable
        // mode, which also pushes the new path list to the host. Failures only toast, and the map
        // stays unchanged.
        PHttp.post(this)
                .server("")
                .api(new AppReleaseUploadApi()
                        .setImage(image))
                .request(new OnUpdateListener<HttpData<ImageUploadBean>>() {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onProgress(int progress) {
                        // Called on each progress tick, so the wait dialog is shown again and
                        // again while bytes are sent. onEnd dismisses it whatever the outcome.
                        WaitDialog.show("正在上传...");
                    }


                    @Override
                    public void onSucceed(HttpData<ImageUploadBean> data) {
                        if (data != null && data.getRet() == 0 && data.getData() != null) {
                            ToastUtil.show(getActivity(), "上传成功");
                            WaitDialog.dismiss();
                            hashMap.put(data.getData().url, data.getData().url);
                            initImgGroup(true);
                        } else {
                            ToastUtil.show(getActivity(), data != null ? data.getMsg() : "上传失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(getActivity(), "上传失败");

                    }

                    @Override
                    public void onEnd(Call call) {
                        WaitDialog.dismiss();
                    }
                });
    }

    /**
     * 获取已选择审批数据
     */
    public void getSpData() {
        // Loads the approval and copy-to lists for the editable detail mode. The section is hidden
        // when the response code is not "0", when data is null, or when both lists are empty. If
        // either list has entries it is drawn. onFail only toasts and leaves the section's
        // visibility as it was.
        PHttp.get(this)
                .server("")
                .api(new GetNotifySpDetailsApi("", "17"))
                .request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
                    @Override
                    public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean data) {
                        if (data != null && data.code.equals("0")) {
                            if (data.data != null) {
                                if (data.data.cc == null) {
                                    // A missing cc object is replaced with an empty one, so
                                    // cc.ccList can be read below without a null check.
                                    data.data.cc = new GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean();
                                }
                                // The first check draws the chain when at least one list has
                                // entries, and the second hides the section when both are empty.
                                // Together they form an if/else on the same condition.
                                if (AppUtils.isSpListEmpty(data.data.approvalList) && AppUtils.isCsListEmpty(data.data.cc.ccList)) {
                                } else {
                                    showInitSpLayout(data.data.approvalList, data.data.cc.ccList);
                                }
                                if (AppUtils.isSpListEmpty(data.data.approvalList) && AppUtils.isCsListEmpty(data.data.cc.ccList)) {
                                    ll_sp_layout.setVisibility(View.GONE);
                                }
                            } else {
                                ll_sp_layout.setVisibility(View.GONE);
                            }
                        } else {
                            ll_sp_layout.setVisibility(View.GONE);
                            ToastUtil.show(getActivity(), data != null && !AppUtils.isEmpty(data.message) ? data.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(getActivity(), "服务器异常");
                    }
                });
    }

    public static PurchaseFourFixFragment getInstance() {
        return new PurchaseFourFixFragment();
    }

    /**
     * Two data sources. The first branch uses the host's detailsBean when pageDealType is 2. The
     * else branch covers every other case, including pageDealType 2 with a null detailsBean, and
     * reads spDetailsBean. Field text is always set before initCanEditClick, so the watchers do
     * not fire for loaded values and the clear icons start from the loaded text.
     */
    private void showDetailsData() {
        if (getPageAct().pageDealType == 2 && getPageAct().detailsBean != null) {
            // Any exception in this branch is swallowed, so a failure partway through leaves the
            // page partly filled with no message.
            try {
                if (getPageAct().detailsBean.canEdit == 0) {//不可编辑
                    pageCanNotEdit();
                }
                if (getPageAct().detailsBean.paymentPlan != null) {
                    // The second argument tells showNullContentCanEdit whether the page is
                    // editable. The same flag is passed for every field.
                    tv_pay_data.setText(AppUtils.showNullContentCanEdit(getPageAct().detailsBean.paymentPlan.paymentDate, getPageAct().detailsBean.canEdit == 1));
                    et_pay_percent.setText(AppUtils.showNullContentCanEdit(getPageAct().detailsBean.paymentPlan.paymentRatio, getPageAct().detailsBean.canEdit == 1));
                    et_money_has_sale.setText(AppUtils.showNullContentCanEdit(getPageAct().detailsBean.paymentPlan.paymentAmountTaxStr, getPageAct().detailsBean.canEdit == 1));
                    et_money_has_no_sale.setText(AppUtils.showNullContentCanEdit(getPageAct().detailsBean.paymentPlan.paymentAmountStr, getPageAct().detailsBean.canEdit == 1));
                    et_pay_des.setText(AppUtils.showNullContentCanEdit(getPageAct().detailsBean.paymentPlan.paymentDesc, getPageAct().detailsBean.canEdit == 1));
                    et_pay_date.setText(AppUtils.showNullContentCanEdit(getPageAct().detailsBean.paymentPlan.paymentPeriod, getPageAct().detailsBean.canEdit == 1));
                    et_remark.setText(AppUtils.showNullContentCanEdit(getPageAct().detailsBean.paymentPlan.remark, getPageAct().detailsBean.canEdit == 1));
                    hideInputDoll(getPageAct().detailsBean.canEdit == 0);
                    // Seeds the host with the loaded values so that fields the user never touches
                    // are still saved. Only after that are the listeners attached, and from then
                    // on they overwrite these keys.
                    if (getPageAct().detailsBean.canEdit == 1) {
                        //设置可编辑时保存数据
                        getPageAct().setPageFourTypeData("purchase_pay_money_date", null, getPageAct().detailsBean.paymentPlan.paymentDate);
                        getPageAct().setPageFourTypeData("purchase_pay_percent", null, getPageAct().detailsBean.paymentPlan.paymentRatio);
                        getPageAct().setPageFourTypeData("purchase_pay_money_has_sale", null, getPageAct().detailsBean.paymentPlan.paymentAmountTaxStr);
                        getPageAct().setPageFourTypeData("purchase_pay_money_has_no_sale", null, getPageAct().detailsBean.paymentPlan.paymentAmountStr);
                        getPageAct().setPageFourTypeData("purchase_pay_money_des", null, getPageAct().detailsBean.paymentPlan.paymentDesc);
                        getPageAct().setPageFourTypeData("purchase_pay_date", null, getPageAct().detailsBean.paymentPlan.paymentPeriod);
                        getPageAct().setPageFourTypeData("purchase_remark", null, getPageAct().detailsBean.paymentPlan.remark);
                        initCanEditClick();
                    }
                }
                //组装图片
                if (getPageAct().detailsBean.basicInfo != null && getPageAct().detailsBean.basicInfo.pics != null) {
                    for (int i = 0; i < getPageAct().detailsBean.basicInfo.pics.length; i++) {
                        hashMap.put(getPageAct().detailsBean.basicInfo.pics[i], getPageAct().detailsBean.basicInfo.pics[i]);
                    }
                }
                // In editable mode this also sends the loaded picture list to the host right away.
                initImgGroup(getPageAct().detailsBean.canEdit == 1);
                //显示附件
                if (getPageAct().detailsBean.basicInfo != null && getPageAct().detailsBean.basicInfo.files != null && getPageAct().detailsBean.basicInfo.files.size() > 0) {
                    initFileGroup(getPageAct().detailsBean.basicInfo.files);
                }

                // The approval chain is fetched only for editable records. Read-only records in
                // this branch keep whatever visibility ll_sp_layout has in the layout.
                if (getPageAct().detailsBean.canEdit == 1) {
                    getSpData();
                }
            } catch (Exception e) {
            }
        } else {
            // Unlike the first branch, the approval section is always made visible here and filled
            // from the bean that is already loaded, with no network call.
            GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX spDetailsBean = getPageAct().spDetailsBean;
            ll_sp_layout.setVisibility(View.VISIBLE);
            SpDetailsViewUtils.showSpLayout(spDetailsBean, ll_sp_layout, sp_layout);
            if (spDetailsBean.data.basicInfo != null && spDetailsBean.data.basicInfo.pics != null) {
                for (int i = 0; i < spDetailsBean.data.basicInfo.pics.size(); i++) {
                    hashMap.put(spDetailsBean.data.basicInfo.pics.get(i), spDetailsBean.data.basicInfo.pics.get(i));
                }
            }
            initImgGroup(spDetailsBean.data.canEdit == 1);

            if (spDetailsBean.data.basicInfo != null && spDetailsBean.data.basicInfo.files != null && spDetailsBean.data.basicInfo.files.size() > 0) {
                initFileGroup(spDetailsBean.data.basicInfo.files);
            }

            if (getPageAct().spDetailsBean != null && spDetailsBean.data.paymentPlan != null) {
                GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.DataBean.PaymentPlanBean paymentPlanBean = spDetailsBean.data.paymentPlan;
                // True when the record is read-only (canEdit is 0). It drives the placeholder
                // text, the doll labels and the lock below.
                boolean noShowDoll = getPageAct().spDetailsBean.data.canEdit == 0;
                tv_pay_data.setText(AppUtils.showNullContentCanEdit(paymentPlanBean.paymentDate, !noShowDoll));
                et_pay_percent.setText(AppUtils.showNullContentCanEdit(paymentPlanBean.paymentRatio, !noShowDoll));
                et_money_has_sale.setText(AppUtils.showNullContentCanEdit(paymentPlanBean.paymentAmountTaxStr, !noShowDoll));
                et_money_has_no_sale.setText(AppUtils.showNullContentCanEdit(paymentPlanBean.paymentAmountStr, !noShowDoll));
                et_pay_des.setText(AppUtils.showNullContentCanEdit(paymentPlanBean.paymentDesc, !noShowDoll));
                et_pay_date.setText(AppUtils.showNullContentCanEdit(paymentPlanBean.paymentPeriod, !noShowDoll));
                et_remark.setText(AppUtils.showNullContentCanEdit(paymentPlanBean.remark, !noShowDoll));
                hideInputDoll(noShowDoll);
                //初始化处理
                if (getPageAct().pageDealType == 1 && spDetailsBean.canApproval) {
                    dealSp(getPageAct().taskId);
                    pageCanNotEdit();
                    detailsId = spDetailsBean.data.id;
                    templateType = spDetailsBean.data.templateType;
                } else {
                    // Outside approval mode this mirrors the first branch: read-only records are
                    // locked, and editable ones seed the host and get listeners.
                    if (noShowDoll) {
                        pageCanNotEdit();
                    } else {
                        getPageAct().setPageFourTypeData("purchase_pay_money_date", null, paymentPlanBean.paymentDate);
                        getPageAct().setPageFourTypeData("purchase_pay_percent", null, paymentPlanBean.paymentRatio);
                        getPageAct().setPageFourTypeData("purchase_pay_money_has_sale", null, paymentPlanBean.paymentAmountTaxStr);
                        getPageAct().setPageFourTypeData("purchase_pay_money_has_no_sale", null, paymentPlanBean.paymentAmountStr);
                        getPageAct().setPageFourTypeData("purchase_pay_money_des", null, paymentPlanBean.paymentDesc);
                        getPageAct().setPageFourTypeData("purchase_pay_date", null, paymentPlanBean.paymentPeriod);
                        getPageAct().setPageFourTypeData("purchase_remark", null, paymentPlanBean.remark);
                        initCanEditClick();
                    }

                }
            }
        }
    }

    /**
     * 页面设置为不可编辑
     */
    private void pageCanNotEdit() {
        // Locks the inputs and hides the submit bar. The date row has no click listener in any
        // path that calls this, because initCanEditClick is not run there. The new LinearLayout
        // params make the description and remark boxes wrap their text, so those fields' parents
        // must accept LinearLayout params.
        img_pay_data.setVisibility(View.GONE);
        et_pay_percent.setEnabled(false);
        et_money_has_sale.setEnabled(false);
        et_money_has_no_sale.setEnabled(false);
        et_pay_date.setEnabled(false);
        et_pay_des.setEnabled(false);
        et_pay_des.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv_pay_des_num.setVisibility(View.GONE);
        et_remark.setEnabled(false);
        et_remark.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv_remark_num.setVisibility(View.GONE);
        ll_submit_layout.setVisibility(View.GONE);
    }

    /**
     * 显示已选择审批
     */
    private void showInitSpLayout(List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.ApprovalListBean> approvalListBeans,
                                  List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean> ccListBeans) {
        ll_sp_layout.setVisibility(View.VISIBLE);
        sp_layout.clearAllView();
        if (!AppUtils.isSpListEmpty(approvalListBeans)) {
            for (int i = 0; i < approvalListBeans.size(); i++) {
                sp_layout.addSpPeopleTitle(approvalListBeans.get(i).model, approvalListBeans.get(i).taskDetails.size(), "-1");
                for (int j = 0; j < approvalListBeans.get(i).taskDetails.size(); j++) {
                    sp_layout.addSpPeople(j, "-1", approvalListBeans.get(i).taskDetails.get(j).userName,
                            approvalListBeans.get(i).taskDetails.get(j).mobile, approvalListBeans.get(i).taskDetails.get(j).endTime,
                            approvalListBeans.get(i).taskDetails.get(j).reason,
                            i == approvalListBeans.size() - 1, AppUtils.isCsListEmpty(ccListBeans));
                }
            }
        }
        //抄送人
        if (!AppUtils.isCsListEmpty(ccListBeans)) {
            sp_layout.addCopyPeopleTitle(false);
            for (int i = 0; i < ccListBeans.size(); i++) {
                sp_layout.addCopyPeople(false, ccListBeans.get(i).name, ccListBeans.get(i).mobile, ccListBeans.get(i).createTime);
            }
        }
    }

    /**
     * 点击
     */
    private void initCanEditClick() {
        // Attaches all edit listeners. Each run adds new watchers, so it must run at most once per
        // view. Both callers in showDetailsData reach it at most once.
        ll_pay_data.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllEdit();
                initCustomTimePicker();
            }
        });
        // Initial clear-icon visibility comes from the loaded text, because the watcher added
        // below only reacts to later edits.
        img_delect_pay_percent.setVisibility(et_pay_percent.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
        // The field is capped at 10 characters. The watcher toasts whenever a change leaves
        // exactly 10, including the keystroke that reaches the cap.
        AppUtils.limitCharaterEdViewContent(getActivity(), et_pay_percent, 10);
        et_pay_percent.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String eidtStr = et_pay_percent.getText().toString();
                if (eidtStr.length() == 10) {
                    ToastUtil.show(getActivity(), "付款比例最多输入10个字");
                }
                img_delect_pay_percent.setVisibility(AppUtils.isEmpty(eidtStr) ? View.GONE : View.VISIBLE);
                getPageAct().setPageFourTypeData("purchase_pay_percent", null, eidtStr);
            }
        });
        // Setting empty text triggers the watcher, which hides the icon and writes "" to the host,
        // so clearing needs no extra bookkeeping.
        img_delect_pay_percent.setOnClickListener(view -> et_pay_percent.setText(""));

        img_delect_money_has_sale.setVisibility(et_money_has_sale.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
        et_money_has_sale.addTextChangedListener(new TextWatcher() {
            // Holds the text as it was before each change, so the money check gets both the old
            // and the new value.
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String eidtStrs = s.toString();
                // The helper receives the new text, the previous text, the field itself, the limit
                // 999999999 and two messages, one for exceeding 999999999.99 and one for more than
                // two decimals.
                AppUtils.dealZtLongMoneyHasError(getActivity(), eidtStrs, et_money_has_sale, leftTex, "付款金额（含税）最多输入999999999.99", "付款金额（含税）最多输入2位小数", 999999999);
                // Reads the field again instead of reusing s, because the helper holds the
                // EditText and its content after the check is what counts. The trimmed value is
                // what the host stores.
                String eidtStr = et_money_has_sale.getText().toString().trim();
                img_delect_money_has_sale.setVisibility(AppUtils.isEmpty(eidtStr) ? View.GONE : View.VISIBLE);
                getPageAct().setPageFourTypeData("purchase_pay_money_has_sale", null, eidtStr);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        img_delect_money_has_sale.setOnClickListener(view -> et_money_has_sale.setText(""));

        img_delect_money_has_no_sale.setVisibility(et_money_has_no_sale.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
        et_money_has_no_sale.addTextChangedListener(new TextWatcher() {
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String eidtStrs = s.toString();
                // Same checks and messages as the taxed amount, applied to the untaxed field and
                // its own key.
                AppUtils.dealZtLongMoneyHasError(getActivity(), eidtStrs, et_money_has_no_sale, leftTex, "付款金额（不含税）最多输入999999999.99", "付款金额（不含税）最多输入2位小数", 999999999);
                String eidtStr = et_money_has_no_sale.getText().toString().trim();
                img_delect_money_has_no_sale.setVisibility(AppUtils.isEmpty(eidtStr) ? View.GONE : View.VISIBLE);
                getPageAct().setPageFourTypeData("purchase_pay_money_has_no_sale", null, eidtStr);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        img_delect_money_has_no_sale.setOnClickListener(view -> et_money_has_no_sale.setText(""));
        // The counter starts from the trimmed loaded text. After any edit it shows the raw length
        // out of 200, matching the 200-character cap below.
        tv_pay_des_num.setText(et_pay_des.getText().toString().trim().length() + "/200");
        AppUtils.limitCharaterEdViewContent(getActivity(), et_pay_des, 200);
        et_pay_des.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String eidtStr = et_pay_des.getText().toString();
                tv_pay_des_num.setText(eidtStr.length() + "/200");
                if (eidtStr.length() == 200) {
                    ToastUtil.show(getActivity(), "付款描述最多输入200个字");
                }
                getPageAct().setPageFourTypeData("purchase_pay_money_des", null, eidtStr);
            }
        });

        // This field is the payment period, stored under purchase_pay_date. The picked calendar
        // date is stored under purchase_pay_money_date instead.
        img_delect_pay_date.setVisibility(et_pay_date.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
        AppUtils.limitCharaterEdViewContent(getActivity(), et_pay_date, 10);
        et_pay_date.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String eidtStr = et_pay_date.getText().toString();
                if (eidtStr.length() == 10) {
                    ToastUtil.show(getActivity(), "账期最多输入10个字");
                }
                img_delect_pay_date.setVisibility(AppUtils.isEmpty(eidtStr) ? View.GONE : View.VISIBLE);
                getPageAct().setPageFourTypeData("purchase_pay_date", null, eidtStr);
            }
        });
        img_delect_pay_date.setOnClickListener(view -> et_pay_date.setText(""));

        tv_remark_num.setText(et_remark.getText().toString().trim().length() + "/200");
        AppUtils.limitCharaterEdViewContent(getActivity(), et_remark, 200);
        et_remark.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String eidtStr = et_remark.getText().toString();
                tv_remark_num.setText(eidtStr.length() + "/200");
                if (eidtStr.length() == 200) {
                    ToastUtil.show(getActivity(), "备注最多输入200个字");
                }
                getPageAct().setPageFourTypeData("purchase_remark", null, eidtStr);
            }
        });

        // Submit and save both go to the host's submitPurchaseData, with true for submit and false
        // for save. The cast assumes the host is PurchasePayDetailsActivity.
        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                ((PurchasePayDetailsActivity) getActivity()).submitPurchaseData(true);
            }
        });

        tv_save.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                ((PurchasePayDetailsActivity) getActivity()).submitPurchaseData(false);
            }
        });
    }

    /**
     * Closes the soft keyboard for all six inputs. It runs before the date picker or the picture
     * chooser opens.
     */
    public void hideAllEdit() {
        AppUtils.hideKeyBroad(et_pay_percent, getActivity());
        AppUtils.hideKeyBroad(et_money_has_sale, getActivity());
        AppUtils.hideKeyBroad(et_money_has_no_sale, getActivity());
        AppUtils.hideKeyBroad(et_pay_des, getActivity());
        AppUtils.hideKeyBroad(et_pay_date, getActivity());
        AppUtils.hideKeyBroad(et_remark, getActivity());
    }

    //时间选择器
    private void initCustomTimePicker() {
        // Picks a date as year-month-day text. When judgeIsOuterAfterTimeYMD rejects it against
        // LIMIT_PURCHASE_PAY_DATA, the callback returns early, leaving the picker open and the
        // previous date unchanged. Otherwise the date is shown, stored in the host and the picker
        // closes.
        pvCustomTime = new TimePickerBuilder(getActivity(), (date, v) -> {
            //时间选中事件
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String pickTime = format.format(date);
            if (AppUtils.judgeIsOuterAfterTimeYMD(getActivity(), pickTime, AppUtils.LIMIT_PURCHASE_PAY_DATA)) {
                return;
            }
            tv_pay_data.setText(pickTime);
            //设置选择数据
            getPageAct().setPageFourTypeData("purchase_pay_money_date", null, pickTime);
            pvCustomTime.dismiss();
        })
                .setBgColor(Color.WHITE)
                .setDate(Calendar.getInstance())
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {//自定义布局
                    // The spacer below the buttons is shown only when the system navigation bar
                    // height is above zero.
                    final TextView tv_zone = v.findViewById(R.id.tv_zone);
                    if (tv_zone != null) {
                        //判断导航栏是否隐藏
                        tv_zone.setVisibility(AppUtils.getSysTemNaviHeight(getActivity()) > 0 ? View.VISIBLE : View.GONE);
                    }
                    final TextView tvSubmit = v.findViewById(R.id.tv_finish);
                    final TextView tvCancel = v.findViewById(R.id.tv_cancel);
                    // Finish calls returnData, which runs the selection callback above, so the
                    // date-limit check also applies to this button. Cancel just dismisses the
                    // picker.
                    tvSubmit.setOnClickListener(v1 -> pvCustomTime.returnData());
                    tvCancel.setOnClickListener(v12 -> pvCustomTime.dismiss());
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2.0f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .setTextColorCenter(Color.parseColor("#00C483"))
                .isCenterLabel(false)
                .setDividerColor(0xFF00C483)
                .build();
        pvCustomTime.show();
    }

    /**
     * Every access to host state goes through this cast. It requires the fragment to be attached
     * to a PurchasePayDetailsActivity, because getActivity returns null once the fragment is
     * detached.
     */
    private PurchasePayDetailsActivity getPageAct() {
        return (PurchasePayDetailsActivity) getActivity();
    }

    /**
     * 处理审批
     */
    private void dealSp(String taskId) {
        // With no task id, no buttons are shown. The caller has still locked the page, so it stays
        // view-only.
        if (AppUtils.isEmpty(taskId)) {
            return;
        }
        ll_deal_layout.setVisibility(View.VISIBLE);
        tv_aggree_no.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                SpRefousePop spRefousePop = new SpRefousePop();
                // The reason typed in the popup is passed straight to spRefouse.
                spRefousePop.setClickCallback(s -> spRefouse(taskId, s));
                spRefousePop.show(getChildFragmentManager(), "showsp");
            }
        });
        tv_aggree_ok.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                spAggree(taskId);
            }
        });
    }

    /**
     * 展示上传的图片
     */
    private void initImgGroup(boolean canEdit) {
        // Redraws the picture grid from hashMap. In editable mode it first copies the keys into an
        // array in insertion order and hands it to the host, so the host's list matches the screen
        // after every load, upload or delete.
        if (canEdit) {//可编辑的时候，及时保存数据
            String[] paths = new String[hashMap.size()];
            if (hashMap.size() > 0) {
                int index = 0;
                Iterator<String> iterator = hashMap.keySet().iterator();
                while (iterator.hasNext()) {
                    paths[index] = iterator.next();
                    index++;
                }
            }
            getPageAct().setPagePicsData(paths);
        }
        // Old tiles are removed because this method runs again after each upload and delete.
        if (group_img.getChildCount() > 0) {
            group_img.removeAllViews();
        }
        // A read-only record with no pictures shows the placeholder text. An editable one with
        // none still falls through, so only the add tile appears.
        if (!canEdit && hashMap.size() == 0) {
            group_img.setVisibility(View.GONE);
            tv_no_pic.setVisibility(View.VISIBLE);
            return;
        }
        // Tile width is (screen width − 61dp) / 2 and height is 73dp. Example: a 1080px-wide
        // screen at density 3 gives (1080 − 183) / 2 = 448px.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((AppUtils.getScreenWeight(getActivity()) - DensityUtils.dip2px(getActivity(), 61)) / 2, DensityUtils.dip2px(getActivity(), 73));
        int index = -1;
        Iterator<String> iterator = hashMap.keySet().iterator();
        while (iterator.hasNext()) {
            index++;
            String key = iterator.next();
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView img_pic = view.findViewById(R.id.img_show_pic);
            img_pic.setRound(8);
            Glide.with(getActivity().getApplicationContext())
                    .load(key)
                    .into(img_pic);
            img_pic.setVisibility(View.VISIBLE);
            // Captures the tile's position so the browser opens on the tapped picture. The
            // browsing list is rebuilt from hashMap at click time, so it reflects later deletions.
            int finalIndex = index;
            img_pic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    List<PictureBean> list = new ArrayList<>();
                    Iterator<String> iterator = hashMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        list.add(new PictureBean(key));
                    }
                    new PictureBrowsing(getActivity(), getActivity().getWindow().getDecorView(), list, finalIndex).show();
                }
            });
            AppCompatImageView img_take = view.findViewById(R.id.img_take_pic);
            img_take.setVisibility(View.GONE);
            AppCompatImageView img_delect = view.findViewById(R.id.img_delect);
            img_delect.setVisibility(canEdit ? View.VISIBLE : View.GONE);
            img_delect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Deletion is keyed by URL and always redraws as editable, since the delete
                    // icon only shows in editable mode.
                    hashMap.remove(key);
                    initImgGroup(true);
                }
            });
            group_img.addView(view, params);
        }
        // The add tile appears while the count is not exactly 10. Example: 9 pictures give 9 tiles
        // plus the add tile, and after one more upload there are 10 tiles and no add tile.
        if (canEdit && hashMap.size() != 10) {//可编辑且图片没达到最大
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView img_pic = view.findViewById(R.id.img_show_pic);
            img_pic.setVisibility(View.GONE);
            AppCompatImageView img_take = view.findViewById(R.id.img_take_pic);
            img_take.setVisibility(View.VISIBLE);
            img_take.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    hideAllEdit();
                    // Camera, image and video media permissions are requested together. The
                    // chooser opens only when all are granted. A partial grant only toasts, and a
                    // permanent denial opens the system permission settings.
                    XXPermissions.with(getActivity())//相机与相册权限
                            .permission("android.permission.CAMERA")
                            .permission("android.permission.READ_MEDIA_IMAGES")
                            .permission("android.permission.READ_MEDIA_VIDEO")
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean allGranted) {
                                    AppUtils.dissMissPermissTipPop(true);
                                    if (allGranted) {
                                        ImgPicUpPop imgPicUpPop = new ImgPicUpPop();
                                        imgPicUpPop.setData(new ImgPicUpPop.Callback() {
                                            @Override
                                            public void takePic() {
                                                ((PurchasePayDetailsActivity) getActivity()).getCamera(pic -> {
                                                    // 上传获取到的图片
                                                    if (!TextUtils.isEmpty(pic)) {
                                                        // A non-empty path from the camera or the album goes
                                                        // through rotation, compression and upload. An empty
                                                        // path only shows a toast.
                                                        UploadPic(pic);
                                                    } else {
                                                        ToastUtil.show(getActivity(), "相册错误");
                                                    }
                                                });
                                            }

                                            @Override
                                            public void upPic() {
                                                ((PurchasePayDetailsActivity) getActivity()).getAlbum(pic -> {
                                                    // 上传获取到的图片
                                                    if (!TextUtils.isEmpty(pic)) {
                                                        UploadPic(pic);
                                                    } else {
                                                        ToastUtil.show(getActivity(), "相册错误");
                                                    }
                                                });
                                            }
                                        });
                                        imgPicUpPop.show(getChildFragmentManager(), "");
                                    } else {
                                        ToastUtil.show(getActivity(), "拍照权限未正常授予");
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                    AppUtils.dissMissPermissTipPop(false);
                                    if (doNotAskAgain) {
                                        ToastUtil.show(getActivity(), "被永久拒绝授权，请手动授予权限");
                                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                        XXPermissions.startPermissionActivity(getContext(), permissions);
                                    } else {
                                        ToastUtil.show(getActivity(), "获取权限失败");
                                    }
                                }
                            });
                    // Shows an explanation for the same three permissions while the request is
                    // pending. The callbacks above close it through dissMissPermissTipPop, passing
                    // true on grant and false on denial.
                    AppUtils.permissApplyToast((AppCompatActivity) getActivity(), "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片",
                            "android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
                }
            });
            AppCompatImageView img_delect = view.findViewById(R.id.img_delect);
            img_delect.setVisibility(View.GONE);
            group_img.addView(view, params);
        }
    }

    /**
     * 初始化附件
     */
    private void initFileGroup(List<FilesBean> filesBeans) {
        // The section is made visible before filtering, and callers pass only non-empty lists. If
        // no name matches a known suffix, an empty attachment area is shown.
        tv_no_file.setVisibility(View.GONE);
        group_file.setVisibility(View.VISIBLE);
        ll_file_layout.setVisibility(View.VISIBLE);
        if (group_file.getChildCount() > 0) {
            group_file.removeAllViews();
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 65));
        List<StudyContentBean> list = new ArrayList<>();
        //依次判断文件类型
        for (int i = 0; i < filesBeans.size(); i++) {
            // Suffix checks are case-sensitive and type is judged by the name only. For example, a
            // name ending in ".PDF" or ".txt" matches no branch and the file is left out.
            if (filesBeans.get(i).name.endsWith("word") || filesBeans.get(i).name.endsWith("doc") || filesBeans.get(i).name.endsWith("docx")) {//word
                list.add(new StudyContentBean(StudyContentBean.WORD, filesBeans.get(i).name, filesBeans.get(i).url));
            } else if (filesBeans.get(i).name.endsWith("excel") || filesBeans.get(i).name.endsWith("xls") || filesBeans.get(i).name.endsWith("xlsx")) {
                list.add(new StudyContentBean(StudyContentBean.EXCEL, filesBeans.get(i).name, filesBeans.get(i).url));
            } else if (filesBeans.get(i).name.endsWith("ppt") || filesBeans.get(i).name.endsWith("pptx")) {
                list.add(new StudyContentBean(StudyContentBean.PPT, filesBeans.get(i).name, filesBeans.get(i).url));
            } else if (filesBeans.get(i).name.endsWith("pdf")) {
                list.add(new StudyContentBean(StudyContentBean.PDF, filesBeans.get(i).name, filesBeans.get(i).url));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            // Each row shows the type icon (when drawableId is non-zero) and the name. A tap opens
            // the online preview, or toasts when the URL is empty.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_study, null, false);
            ImageView img_type = view.findViewById(R.id.img_type);
            if (list.get(i).drawableId != 0) {
                img_type.setImageResource(list.get(i).drawableId);
            }
            TextView tv_name = view.findViewById(R.id.tv_name);
            tv_name.setText(list.get(i).fileName);
            int finalI = i;
            view.findViewById(R.id.ll_view).setOnClickListener(new DoubleClickListener() {//跳转到预览界面
                @Override
                public void clickListener() {
                    if (!AppUtils.isEmpty(list.get(finalI).fileUrl)) {
                        FileOnlineLoadActivity.startAct(getPageAct(), list.get(finalI).fileUrl, list.get(finalI).fileName);
                    } else {
                        ToastUtil.show(getPageAct(), "无文件链接去跳转预览");
                    }
                }
            });
            TextView tv_line = view.findViewById(R.id.tv_line);
            // The divider is hidden on the last row, so it only separates rows.
            tv_line.setVisibility(i == list.size() - 1 ? View.GONE : View.VISIBLE);
            group_file.addView(view, params);
        }
    }

    /**
     * 重新获取审批数据
     */
    public void refreshSp() {
        if (getPageAct().pageDealType == 2 && getPageAct().detailsBean != null) {
            ll_sp_layout.setVisibility(View.GONE);
            if (getPageAct().detailsBean.canEdit == 1) {
                getSpData();
            }
        }
    }

    /**
     * @param noShowDoll 是否为只读模式
     */
    private void hideInputDoll(boolean noShowDoll) {
        // Acts only in read-only mode and must run after the fields' text is set, because it reads
        // that text. In editable mode the labels keep their layout visibility.
        if (noShowDoll) {
            tv_doll10.setVisibility(et_pay_percent.getText().toString().trim().equals("无") ? View.GONE : View.VISIBLE);
            tv_doll11.setVisibility(et_money_has_sale.getText().toString().trim().equals("无") ? View.GONE : View.VISIBLE);
            tv_doll12.setVisibility(et_money_has_no_sale.getText().toString().trim().equals("无") ? View.GONE : View.VISIBLE);
        }
    }

}
