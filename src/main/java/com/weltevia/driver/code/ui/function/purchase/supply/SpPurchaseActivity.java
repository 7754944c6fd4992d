/*
 * Shows one supplier-configuration approval item that arrives as the serialized "splistbean"
 * intent extra. It then loads that item's approval details from the server and lets the user
 * approve or reject it. onCreate binds the views and calls showPageData. showPageData fills the
 * text fields from the bean and requests details by process instance id. The detail response sets
 * taskId, builds the picture and file grids, draws the approval flow, and wires the action buttons
 * only when approval is allowed. After a successful approve or reject, an SpEventBean is posted so
 * the list page refreshes, and the activity finishes.
 */
package com.weltevia.driver.code.ui.function.purchase.supply;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.SystemCameraActivity;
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
import com.weltevia.driver.httputils.request.WaitMeSpListApi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe: 审批-配置编辑供应商
 */
public class SpPurchaseActivity extends SystemCameraActivity {

    /**
     * 父布局
     */
    private LinearLayout ll_sp_layout;
    /**
     * Passed with ll_sp_layout to SpDetailsViewUtils.showSpLayout, which renders the approval flow
     * once the detail request succeeds.
     */
    private SpLcLayout sp_layout;

    /**
     * 要展示的页面数据视图到哪里
     */
    private TextView tv_type_name, tv_name, tv_city, tv_sign_address, tv_code, tv_address, tv_money_receiver, tv_bank_name, tv_bank_code,
            tv_pay_type, tv_pay_date, tv_requester, tv_request_time, tv_des;
    /**
     * Its tag holds a Boolean that records whether the collapsible section is currently expanded.
     */
    private LinearLayout layout_hide;
    private ImageView img_open_state;
    /**
     * group_img is rebuilt by initImgGroup and group_file by initFileGroup. When there is nothing
     * to show, the matching tv_null_* view is shown instead.
     */
    private PicGroupLayoutGroup group_img, group_file;
    private TextView tv_null_img, tv_null_file;

    /**
     * 页面审批操作按钮
     */
    private LinearLayout ll_deal_layout;
    /**
     * These buttons get click handlers only in dealSp, so they do nothing until the detail
     * response allows approval.
     */
    private TextView tv_aggree_no, tv_aggree_ok;

    /**
     * 上个页面传递过来的数据
     */
    private WaitMeSpListApi.WaitMeSpListBean.DataBeanX.RowsBean spStateAdapterListBean;
    /**
     * detailsId and templateType are copied from the intent bean and are sent only with a
     * rejection. taskId stays empty until the detail response supplies waitTaskId.
     */
    private String detailsId = "", taskId = "", templateType = "";//详情id,  审批任务id，模板类型
    /**
     * Because keys are unique, a URL repeated in pics appears only once in the grid. Iteration
     * order sets both the cell order and the start index passed to the viewer.
     */
    private LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();//图片路径，key与value相同，本质当作有序的list使用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Immersive status-bar mode is applied before super.onCreate and setContentView.
        StatusBarUtils.setImmersionStateMode(SpPurchaseActivity.this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_purchase);

        ((TextView) findViewById(R.id.tv_title)).setText(FunctionTagBean.getPageTitle(false, 21));
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());

        ll_sp_layout = findViewById(R.id.ll_sp_layout);
        sp_layout = findViewById(R.id.sp_layout);

        tv_type_name = findViewById(R.id.tv_type_name);
        tv_name = findViewById(R.id.tv_name);
        tv_city = findViewById(R.id.tv_city);
        tv_aggree_no = findViewById(R.id.tv_aggree_no);
        tv_aggree_ok = findViewById(R.id.tv_aggree_ok);
        ll_deal_layout = findViewById(R.id.ll_deal_layout);
        tv_sign_address = findViewById(R.id.tv_sign_address);
        tv_code = findViewById(R.id.tv_code);
        tv_address = findViewById(R.id.tv_address);

        group_img = findViewById(R.id.group_img);

        tv_money_receiver = findViewById(R.id.tv_money_receiver);
        tv_bank_name = findViewById(R.id.tv_bank_name);
        tv_address = findViewById(R.id.tv_address);
        tv_bank_code = findViewById(R.id.tv_bank_code);
        tv_pay_type = findViewById(R.id.tv_pay_type);
        tv_pay_date = findViewById(R.id.tv_pay_date);
        tv_requester = findViewById(R.id.tv_requester);
        tv_request_time = findViewById(R.id.tv_request_time);

        tv_null_file = findViewById(R.id.tv_null_file);

        tv_des = findViewById(R.id.tv_des);

        group_file = findViewById(R.id.group_file);

        tv_null_img = findViewById(R.id.tv_null_img);

        layout_hide = findViewById(R.id.layout_hide);
        // The tag must be set before the first click, because the listener unboxes it as a
        // boolean.
        layout_hide.setTag(false);

        img_open_state = findViewById(R.id.img_open_state);
        img_open_state.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Trace: the tag starts false, so the first click makes the section VISIBLE, shows
                // img_shou and stores true. The next click reverses all three.
                boolean isShow = (boolean) layout_hide.getTag();
                //隐藏区域
                layout_hide.setVisibility(isShow ? View.GONE : View.VISIBLE);

                //箭头
                img_open_state.setImageResource(isShow ? R.mipmap.img_zhan : R.mipmap.img_shou);

                layout_hide.setTag(!isShow);
            }
        });

        // This runs after every view is bound, because showPageData and the network callbacks
        // write into these fields.
        showPageData();
    }

    private void showPageData() {
        // Without the extra, no field is filled and no detail request is made.
        if (getIntent().hasExtra("splistbean")) {
            spStateAdapterListBean = (WaitMeSpListApi.WaitMeSpListBean.DataBeanX.RowsBean) (getIntent().getExtras()
                    .getSerializable("splistbean"));

            // Each field below shows "无" whenever AppUtils.isEmpty reports its source value as
            // empty.
            tv_type_name.setText(AppUtils.isEmpty(spStateAdapterListBean.data.basicInfo.typeDesc) ? "无"
                    : spStateAdapterListBean.data.basicInfo.typeDesc);//供应商类型
            tv_name.setText(AppUtils.isEmpty(spStateAdapterListBean.data.basicInfo.name) ? "无"
                    : spStateAdapterListBean.data.basicInfo.name);//基本信息名称
            tv_city.setText(AppUtils.isEmpty(spStateAdapterListBean.data.basicInfo.city) ? "无"
                    : spStateAdapterListBean.data.basicInfo.city);//市
            tv_sign_address.setText(AppUtils.isEmpty(spStateAdapterListBean.data.basicInfo.registrationAddress) ? "无"
                    : spStateAdapterListBean.data.basicInfo.registrationAddress);//注册地址
            tv_code.setText(AppUtils.isEmpty(spStateAdapterListBean.data.basicInfo.businessLicenseNo) ? "无"
                    : spStateAdapterListBean.data.basicInfo.businessLicenseNo);//营业执照编号
            tv_address.setText(AppUtils.isEmpty(spStateAdapterListBean.data.basicInfo.businessAddress) ? "无"
                    : spStateAdapterListBean.data.basicInfo.businessAddress);//营业地址
            tv_money_receiver.setText(AppUtils.isEmpty(spStateAdapterListBean.data.bankInfo.payee) ? "无"
                    : spStateAdapterListBean.data.bankInfo.payee);//收款人
            tv_bank_name.setText(AppUtils.isEmpty(spStateAdapterListBean.data.bankInfo.bankName) ? "无"
                    : spStateAdapterListBean.data.bankInfo.bankName);//开户银行
            tv_bank_code.setText(AppUtils.isEmpty(spStateAdapterListBean.data.bankInfo.bankAccount) ? "无"
                    : spStateAdapterListBean.data.bankInfo.bankAccount);//银行账户
            tv_pay_type.setText(AppUtils.isEmpty(spStateAdapterListBean.data.bankInfo.paymentMethod) ? "无"
                    : spStateAdapterListBean.data.bankInfo.paymentMethod);//付款方式
            tv_pay_date.setText(AppUtils.isEmpty(spStateAdapterListBean.data.bankInfo.settlementPeriod) ? "无"
                    : spStateAdapterListBean.data.bankInfo.settlementPeriod);//结算周期

            // The name and phone are combined by AppUtils.getNamePhoneAppend rather than by the
            // "无" fallback.
            tv_requester.setText(AppUtils.getNamePhoneAppend(spStateAdapterListBean.data.creatorName,
                    spStateAdapterListBean.data.creatorMobile));//申请人+手机号
            // Unlike the other fields, an empty create time is never written, so the view keeps
            // whatever text the layout gives it.
            String date = AppUtils.isEmpty(spStateAdapterListBean.data.createTime) ? "无"
                    : spStateAdapterListBean.data.createTime;//申请时间
            if (!date.equals("无"))
                tv_request_time.setText(date);

            tv_des.setText(AppUtils.isEmpty(spStateAdapterListBean.data.basicInfo.remark) ? "无"
                    : spStateAdapterListBean.data.basicInfo.remark);//其他备注

            // These are kept for spRefouse, which sends them along with the rejection cause.
            detailsId = spStateAdapterListBean.data.id;
            templateType = spStateAdapterListBean.data.templateType;
            // The process instance id keys the detail request. If it is empty, getApiPageData
            // returns at once and the approve and reject buttons are never wired.
            getApiPageData(spStateAdapterListBean.processInstanceId);
        }
    }

    /**
     * 同意
     *
     * @param taskId
     */
    private void spAggree(String taskId) {
        // Posts the task id as JSON. A response code of "0" counts as success. Otherwise the
        // server's message is shown, falling back to "网络错误", and a transport failure shows
        // "服务器异常".
        PHttp.post(this)
                .server("")
                .api(new SpAggreeApi())
                .json(SpAggreeApi.getApiJson(taskId))
                .request(new OnHttpListener<SpAggreeApi.SpAggreeBean>() {
                    @Override
                    public void onSucceed(SpAggreeApi.SpAggreeBean data) {
                        if (data != null && data.code.equals("0")) {
                            //发送事件值，通知上级页面更新数据
                            EventBus.getDefault().post(new SpEventBean(true));

                            ToastUtil.show(SpPurchaseActivity.this, "您已通过审批");
                            finish();
                        } else
                            ToastUtil.show(SpPurchaseActivity.this, data != null && !AppUtils.isEmpty(data.message) ? data.message : "网络错误");
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(SpPurchaseActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * Same flow as spAggree, but the JSON also carries the rejection cause, templateType and
     * detailsId. The response is parsed as SpRefouseApi.SpAggreeBean.
     */
    private void spRefouse(String taskId, String cause) {
        PHttp.post(this)
                .server("")
                .api(new SpRefouseApi())
                .json(SpRefouseApi.getApiJson(taskId, cause, templateType, detailsId))
                .request(new OnHttpListener<SpRefouseApi.SpAggreeBean>() {
                    @Override
                    public void onSucceed(SpRefouseApi.SpAggreeBean data) {
                        if (data != null && data.code.equals("0")) {
                            //发送事件值，通知上级页面更新数据
                            EventBus.getDefault().post(new SpEventBean(true));

                            ToastUtil.show(SpPurchaseActivity.this, "您已驳回审批");
                            finish();
                        } else
                            ToastUtil.show(SpPurchaseActivity.this, data != null && !AppUtils.isEmpty(data.message) ? data.message : "网络错误");
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(SpPurchaseActivity.this, "服务器异常");
                    }
                });
    }


    //审批详情接口
    private void getApiPageData(String id) {
        // An empty id skips the request entirely, leaving the image and file groups and the
        // approval flow unbuilt.
        if (AppUtils.isEmpty(id))
            return;

        PHttp.get(this)
                .server("")
                .api(new GetNotifySpDetailsApi(id, null))
                .request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
                    @Override
                    public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean data) {
                        if (data != null && data.code.equals("0")) {
                            if (data.data != null) {
                                // The field is stored here, and the same value is also passed to
                                // dealSp below.
                                taskId = data.data.waitTaskId;
                                //图片
                                if (data.data.data.basicInfo.pics != null && data.data.data.basicInfo.pics.size() > 0) {
                                    for (int i = 0; i < data.data.data.basicInfo.pics.size(); i++) {
                                        hashMap.put(data.data.data.basicInfo.pics.get(i), data.data.data.basicInfo.pics.get(i));
                                    }
                                }
                                //图片
                                initImgGroup();
                                //文件
                                initFileGroup(data.data.data.basicInfo.files);
                                //审批流程
                                SpDetailsViewUtils.showSpLayout(data.data, ll_sp_layout, sp_layout);
                                // canApproval decides whether the action buttons are shown and
                                // wired at all.
                                if (data.data.canApproval) {
                                    dealSp(taskId);
                                }
                            }
                        } else
                            ToastUtil.show(SpPurchaseActivity.this, data != null && !AppUtils.isEmpty(data.message) ? data.message : "网络错误");
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(SpPurchaseActivity.this, "服务器异常");
                    }
                });
    }

    private void dealSp(String taskId) {
        // With no task id, the method returns before ll_deal_layout is made visible or any click
        // handler is set.
        if (AppUtils.isEmpty(taskId))
            return;//不显示按钮

        ll_deal_layout.setVisibility(View.VISIBLE);
        // Rejection is two-step. Clicking opens SpRefousePop, and spRefouse runs only when the
        // dialog's callback returns a cause.
        tv_aggree_no.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                SpRefousePop spRefousePop = new SpRefousePop();
                spRefousePop.setClickCallback(cause -> {
                    spRefouse(taskId, cause);
                });
                // The dialog is shown through the support fragment manager with the tag "showsp".
                spRefousePop.show(getSupportFragmentManager(), "showsp");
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
     * 图片封面
     */
    private void initImgGroup() {
        // With no pictures, the grid is hidden and the placeholder is shown. The non-empty path
        // does not reset these visibilities.
        if (hashMap.size() == 0) {
            group_img.setVisibility(View.GONE);
            tv_null_img.setVisibility(View.VISIBLE);
            return;
        }

        // Existing cells are cleared first so that a rebuild, such as the one after a removal,
        // does not append duplicates.
        if (group_img.getChildCount() > 0)
            group_img.removeAllViews();//清空

        int screenW = AppUtils.getScreenWeight(this);//屏幕宽度
        // Trace: on a 1080px screen where 61dp converts to 183px, itemW is 897. The two-column
        // cell width is then 897 / 2 = 448px by integer division, with a fixed height of 73dp.
        int itemW = screenW - DensityUtils.dip2px(this, 61);//item总宽度
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(itemW / 2, DensityUtils.dip2px(this, 73));

        LayoutInflater layoutInflater = LayoutInflater.from(this);

        // A manual counter is kept because the loop walks keySet, and each cell needs its position
        // for the viewer.
        int index = -1;
        for (String key : hashMap.keySet()) {
            index++;

            int finalI = index;

            View view = layoutInflater.inflate(R.layout.item_img, null, false);

            //设置图片
            CustomRoundAngleImageView img_show_pic = view.findViewById(R.id.img_show_pic);
            img_show_pic.setRound(8);
            // Glide is given the application context rather than the activity.
            Glide.with(getApplicationContext()).load(key).into(img_show_pic);
            img_show_pic.setVisibility(View.VISIBLE);//不需要考虑默认图片（一定有图片）

            //点击事件，大图
            img_show_pic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // The viewer list is rebuilt from hashMap at click time, so it matches the
                    // map's current contents. finalI picks the starting picture.
                    List<PictureBean> list = new ArrayList<>();
                    for (String key : hashMap.keySet()) {
                        list.add(new PictureBean(key));
                    }
                    PictureBrowsing pictureBrowsing = new PictureBrowsing(SpPurchaseActivity.this, getWindow().getDecorView(), list, finalI);
                    pictureBrowsing.show();
                }
            });

            // The add-photo control in item_img is hidden because this page only displays
            // pictures.
            AppCompatImageView img_take_pic = view.findViewById(R.id.img_take_pic);
            img_take_pic.setVisibility(View.GONE);

            AppCompatImageView img_delect = view.findViewById(R.id.img_delect);
            img_delect.setVisibility(View.GONE);
            // When clicked, this removes the URL from hashMap and rebuilds the whole grid, which
            // renumbers the remaining cells from 0.
            img_delect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    hashMap.remove(key);
                    initImgGroup();
                }
            });

            // One LayoutParams instance sizes every cell.
            group_img.addView(view, layoutParams);
        }
    }

    private void initFileGroup(List<FilesBean> list) {
        if (list == null || list.size() == 0) {
            group_file.setVisibility(View.GONE);
            tv_null_file.setVisibility(View.VISIBLE);
            return;
        }

        if (group_file.getChildCount() > 0)
            group_file.removeAllViews();//清空

        // Each file row spans the full width and is 65dp tall.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(this, 65));

        LayoutInflater layoutInflater = LayoutInflater.from(this);

        List<StudyContentBean> contentList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // A null or empty name is replaced with "" so the endsWith checks below can run. An
            // empty name matches no type and is dropped.
            list.get(i).name = AppUtils.isEmpty(list.get(i).name) ? "" : list.get(i).name;

            // Matching uses a case-sensitive suffix with no dot. For example, "plan.xlsx" becomes
            // EXCEL, while "A.PDF" or "notes.txt" match nothing and are skipped.
            if (list.get(i).name.endsWith("word") || list.get(i).name.endsWith("doc") || list.get(i).name.endsWith("docx"))//  .doc .docx
                contentList.add(new StudyContentBean(StudyContentBean.WORD, list.get(i).name, list.get(i).url));
            else if (list.get(i).name.endsWith("excel") || list.get(i).name.endsWith("xls") || list.get(i).name.endsWith("xlsx"))//.xlsx .xls
                contentList.add(new StudyContentBean(StudyContentBean.EXCEL, list.get(i).name, list.get(i).url));
            else if (list.get(i).name.endsWith("ppt") || list.get(i).name.endsWith("pptx"))//.ppt  .pptx
                contentList.add(new StudyContentBean(StudyContentBean.PPT, list.get(i).name, list.get(i).url));
            else if (list.get(i).name.endsWith("pdf"))//.pdf
                contentList.add(new StudyContentBean(StudyContentBean.PDF, list.get(i).name, list.get(i).url));
        }

        // If every file was filtered out, the result is the same placeholder as a null or empty
        // list.
        if (contentList.size() == 0) {
            group_file.setVisibility(View.GONE);
            tv_null_file.setVisibility(View.VISIBLE);
            return;
        }

        for (int i = 0; i < contentList.size(); i++) {
            // The index is copied into a final local so each row's click handler opens its own
            // entry.
            int finalI = i;

            View view = layoutInflater.inflate(R.layout.item_study, null, false);

            ImageView img_type = view.findViewById(R.id.img_type);
            // A drawableId of 0 leaves the icon defined by the item_study layout.
            if (contentList.get(i).drawableId != 0)
                img_type.setImageResource(contentList.get(i).drawableId);

            TextView tv_name = view.findViewById(R.id.tv_name);
            tv_name.setText(contentList.get(i).fileName);

            RelativeLayout ll_view = view.findViewById(R.id.ll_view);
            ll_view.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // A missing URL shows a toast instead of opening FileOnlineLoadActivity.
                    if (!AppUtils.isEmpty(contentList.get(finalI).fileUrl)) {
                        FileOnlineLoadActivity.startAct(SpPurchaseActivity.this,
                                contentList.get(finalI).fileUrl, contentList.get(finalI).fileName);
                    } else {

                        ToastUtil.show(SpPurchaseActivity.this, "无文件链接去跳转预览");
                    }
                }
            });

            TextView tv_line = view.findViewById(R.id.tv_line);
            // The divider is hidden only on the last row. With three files, rows 0 and 1 show it
            // and row 2 does not.
            tv_line.setVisibility(i == contentList.size() - 1 ? View.GONE : View.VISIBLE);

            group_file.addView(view, layoutParams);
        }
    }
}
