/*
 * Builds and submits a reimbursement form. The form has a header with the current user's name,
 * enterprise and department, a strip of uploaded receipt images, a list of expense item views, a
 * running total with its Chinese capital form, and an approver panel. onCreateView binds the
 * views, draws the image strip and the first item, then asks the server for the user profile and
 * the type lists. Those answers arrive later and are pushed into the item views as default
 * selections. Uploaded image URLs live in an insertion-ordered map that drives both the strip and
 * the submitted image array. On submit every item must pass its own check and the user id must be
 * known; after a successful post the form is reset and its data fetched again.
 */
package com.weltevia.driver.code.ui.function.reimburse.fra;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.listener.OnUpdateListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.bean.PurchaseSelectTypeDataBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.bean.event.GetCarNoBeanEvent;
import com.weltevia.driver.code.ui.function.gpsmodel.bean.CarGpsItemBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.reimburse.ReimburseActivity;
import com.weltevia.driver.code.ui.oldfunction.selectcar.SelectCarNoActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.MoneyToChinese;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.utils.SpUtil;
import com.weltevia.driver.code.utils.TreeCarTeamUtils;
import com.weltevia.driver.code.view.AutoTypeSelectMorePop;
import com.weltevia.driver.code.view.AutoTypeSelectPop;
import com.weltevia.driver.code.view.CancelDialog;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.GroupItemReimuburse;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.code.view.ImgPicUpPop;
import com.weltevia.driver.code.view.PicGroupLayoutGroup;
import com.weltevia.driver.code.view.PictureBrowsing;
import com.weltevia.driver.code.view.SpLcLayout;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;
import com.weltevia.driver.httputils.request.ClockDepartmentApi;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.MoneyTypeApi;
import com.weltevia.driver.httputils.request.PurchaseTypeDataApi;
import com.weltevia.driver.httputils.request.ReimburseMoneyTypeTreeApi;
import com.weltevia.driver.httputils.request.ReimburseUpApi;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * File描述：上报主界面
 */
public class ReimburseUpFragment extends BaseFragment {
    /**
     * Views bound once in onCreateView and used by every method below; tv_num shows the remark
     * length counter, and tv_date's text is what submitData sends as the form date.
     */
    private TextView tv_person_name, tv_company, tv_origanization, tv_num, tv_submit, tv_date, tv_cal_money, tv_china_money;
    private EditText et_content;
    private LinearLayout ll_sp_layout, ll_up_item, ll_reimburse_date;
    private SpLcLayout sp_layout;
    private PicGroupLayoutGroup group_img;
    private GroupLayout group_reimburse;
    private NestedScrollView mScrollView;


    /**
     * 报销记录
     */
    private List<GroupItemReimuburse> listItemReimburse = new ArrayList<>();
    /**
     * Uploaded image URLs, stored as both key and value; only the keys are read. Insertion order
     * keeps the strip tiles, the viewer index and the submitted images array in the same order,
     * and uploading a URL that is already present adds no second tile.
     */
    private LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();

    /**
     * 当前正在选择车牌的报销项序号
     */
    private int currentDealCarIndex = -1;

    /**
     * The item list must hold its first item before getBxTypeData(true) answers, because
     * first-load default types are applied only to items already in listItemReimburse.
     */
    @Override
    public View onCreateView(LayoutInflater linflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = linflater.inflate(R.layout.fragment_reimburse_up, viewGroup, false);
        tv_person_name = inflate.findViewById(R.id.tv_person_name);
        tv_company = inflate.findViewById(R.id.tv_company);
        tv_origanization = inflate.findViewById(R.id.tv_origanization);
        ll_sp_layout = inflate.findViewById(R.id.ll_sp_layout);
        sp_layout = inflate.findViewById(R.id.sp_layout);
        et_content = inflate.findViewById(R.id.et_content);
        tv_num = inflate.findViewById(R.id.tv_num);
        tv_submit = inflate.findViewById(R.id.tv_submit);
        mScrollView = inflate.findViewById(R.id.mScrollView);
        group_img = inflate.findViewById(R.id.group_img);
        tv_date = inflate.findViewById(R.id.tv_date);
        ll_up_item = inflate.findViewById(R.id.ll_up_item);
        tv_cal_money = inflate.findViewById(R.id.tv_cal_money);
        group_reimburse = inflate.findViewById(R.id.group_reimburse);
        tv_china_money = inflate.findViewById(R.id.tv_china_money);

        //报销日期一律隐藏
        ll_reimburse_date = inflate.findViewById(R.id.ll_reimburse_date);
        // The date row stays hidden in every case, yet tv_date is still filled and its text is
        // still submitted.
        ll_reimburse_date.setVisibility(View.GONE);

        // Today's date from TimePickUtils; clearData writes it again after each successful submit.
        tv_date.setText(TimePickUtils.getTimeToday_());


        // Passes the remark field to an AppUtils helper that deals with an EditText inside the
        // NestedScrollView.
        AppUtils.dealEdittextInnerScrollview(et_content);

        ((ReimburseActivity) getActivity()).keyBoardPatch.keyBoardShowDeal(tv_submit, DensityUtils.dip2px(getActivity(), 44));

        /**
         * 初始化点击操作view
         */
        initClick();

        /**
         * 初始化图片组
         */
        initImgGroup();

        /**
         * 初始化一项
         */
        initItemReimburse(true);

        /**
         * 用户信息
         */
        getDriverInfo();

        /**
         * 基础信息配置
         */
        getBxTypeData(true);
        // The returned view is the one whose children were bound above.
        return inflate;
    }


    /**
     * Wires the remark length counter and the submit button; called once from onCreateView.
     */
    private void initClick() {

        // The remark is capped at 100 characters through the AppUtils helper; the watcher below
        // only reports the length.
        AppUtils.limitCharaterEdViewContent(getActivity(), et_content, 100);
        et_content.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String trim = et_content.getText().toString();
                // The counter counts the untrimmed text, spaces included; for example 37
                // characters show "37/100".
                tv_num.setText(trim.length() + "/" + 100);
                // The toast fires on any text change that leaves the length at exactly 100, not
                // only when the limit is first reached.
                if (trim.length() == 100) {
                    ToastUtil.show(getActivity(), "备注最多输入100个字");
                }
            }
        });

        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // The keyboards are hidden before validation so any feedback an item gives is not
                // covered.
                hideKeyBoards();

                //检查表单数据
                boolean canSubmit = true;
                // Stops at the first item whose judgeCanSubmit returns false; later items are not
                // checked.
                for (int i = 0; i < listItemReimburse.size(); i++) {
                    if (!listItemReimburse.get(i).judgeCanSubmit()) {
                        canSubmit = false;
                        break;
                    }
                }
                // When any item fails, nothing is sent and no toast is shown from here.
                if (canSubmit) {
                    // Without the profile's user id the submission would go out with an empty
                    // reimbursing user, so the profile is asked for again instead.
                    if (AppUtils.isEmpty(reimbursementUser)) {
                        ToastUtil.show(getActivity(), "个人信息获取失败，请稍后重试");
                        getDriverInfo();
                        return;
                    }
                    // Reached only with every item valid and a user id already loaded.
                    submitData();
                }
            }
        });
    }

    /**
     * Delivered on the main thread; as a sticky subscriber it can also receive the last
     * sticky-posted GetCarNoBeanEvent when it registers, which is why the index is reset after
     * each delivery.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(GetCarNoBeanEvent event) {
        // The stored index is checked against the current size because the list can shrink between
        // opening the plate picker and the event arriving, for example when clearData cuts it to
        // one item.
        if (event != null && currentDealCarIndex != -1 && listItemReimburse != null && currentDealCarIndex < listItemReimburse.size()) {
            listItemReimburse.get(currentDealCarIndex).showSelectCarNo(event.getCarNo());
        }
        //防止下次还是显示该监听
        currentDealCarIndex = -1;
    }

    /**
     * 审批人
     */
    @SuppressLint("SetTextI18n")
    public void getSpData() {
        // Requests the approval and copy-recipient settings with the fixed arguments shown; this
        // file calls it only from clearData.
        PHttp.get(this)
                .server("")
                .api(new GetNotifySpDetailsApi("", "4"))
                .request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
                    @Override
                    public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean result) {
                        // A code of "0" is treated as success here and in every other response
                        // handler of this class.
                        if (result != null && result.code.equals("0")) {
                            if (result.data != null) {
                                // A missing cc block is replaced by an empty CcBean so
                                // result.data.cc.ccList can be read below without a null check.
                                if (result.data.cc == null) {
                                    result.data.cc = new GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean();
                                }
                                // The panel is hidden only when both the approver list and the
                                // copy list are empty by the AppUtils checks.
                                if (AppUtils.isSpListEmpty(result.data.approvalList) && AppUtils.isCsListEmpty(result.data.cc.ccList)) {
                                    //无审批人操作
                                    ll_sp_layout.setVisibility(View.GONE);
                                } else {
                                    showSpLayout(result.data.approvalList, result.data.cc.ccList);
                                }
                            } else {
                                ll_sp_layout.setVisibility(View.GONE);
                            }
                        } else {
                            ll_sp_layout.setVisibility(View.GONE);
                            // Shows the server's message when there is one, otherwise a generic
                            // network error text.
                            ToastUtil.show(getActivity(), result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure the panel keeps whatever visibility it had before.
                        ToastUtil.show(getActivity(), "服务器异常");
                    }
                });
    }

    /**
     * 上传图片
     */
    private void UploadPic(String realPath) {
        // Decodes the picked file, reads its EXIF rotation, rotates the bitmap and saves it to a
        // new file. realPath is reassigned only in the last step, so an exception at any step
        // leaves the original path and the unrotated image is uploaded.
        try {
            //解决图片旋转
            Bitmap oldBitnp = BitmapFactory.decodeFile(realPath);
            int degree = PhotoUtils.readPictureDegree(realPath);
            Bitmap Rotabitp = PhotoUtils.rotaingImageView(degree, oldBitnp);

            realPath = PhotoUtils.saveBitmapToFile(getActivity(), Rotabitp, PhotoUtils.getNetTimeC());
        } catch (Exception e) {
        }


        // The possibly rotated file is compressed by ImageUtil with the limit value passed here
        // before it is posted.
        File newImagePath = ImageUtil.compressImage(realPath, 1900L, getContext());
        // Uploaded through AppReleaseUploadApi with the compressed file; the returned URL becomes
        // a new key in hashMap.
        PHttp.post(this)
                .server("")
                .api(new AppReleaseUploadApi().setImage(newImagePath))
                .request(new OnUpdateListener<HttpData<ImageUploadBean>>() {

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onProgress(int progress) {
                        // The wait dialog is shown from the progress callback; onSucceed and onEnd
                        // both dismiss it.
                        WaitDialog.show("正在上传...");
                    }

                    @Override
                    public void onSucceed(HttpData<ImageUploadBean> httpData) {
                        // Success needs ret 0 and a data object; the URL is read from that data.
                        if (httpData != null && httpData.getRet() == 0 && httpData.getData() != null) {
                            ToastUtil.show(getActivity(), "上传成功");
                            WaitDialog.dismiss();
                            // Adds the URL and rebuilds the whole strip, which also moves the add
                            // tile to the end or removes it at 50 images.
                            hashMap.put(httpData.getData().url, httpData.getData().url);
                            //重新加载显示
                            initImgGroup();
                        } else {
                            // On a rejected upload the server's message is shown; the dialog is
                            // left for onEnd to close.
                            ToastUtil.show(getActivity(), httpData != null ? httpData.getMsg() : "上传失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(getActivity(), "上传失败");
                    }

                    @Override
                    public void onEnd(Call call) {
                        // Dismisses the dialog here too, so it is closed from this callback even
                        // when onSucceed took the error branch.
                        WaitDialog.dismiss();
                    }
                });
    }


    /**
     * 获取当前用户信息
     */
    private String reimbursementUser = "", enterpriseId = "", organizationId = "";

    /**
     * Fills the three ids that submitData sends. reimbursementUser is set only when the profile
     * has a non-empty name, so a profile without a name keeps it empty and the submit button keeps
     * refusing.
     */
    public void getDriverInfo() {
        PHttp.get(this)
                .server("")
                .api(new DriverInfoApi())
                .request(new OnHttpListener<UserLoginBean>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSucceed(UserLoginBean result) {
                        if (result != null && result.code.equals("0")) {
                            UserLoginBean.DataDTO data = result.data;
                            if (data != null) {
                                if (!AppUtils.isEmpty(data.name)) {
                                    // The numeric user id is turned into a string. If a later call
                                    // gets no name, the id from an earlier call is kept, since
                                    // only clearData resets it.
                                    reimbursementUser = String.valueOf(data.id);
                                    // Shown as "name(mobile)", for example a name N and mobile M
                                    // give "N(M)".
                                    tv_person_name.setText(data.name + "(" + data.mobile + ")");
                                } else {
                                    tv_person_name.setText("无");
                                }
                                //当前企业
                                if (data.enterprise != null && !AppUtils.isEmpty(data.enterprise.name)) {
                                    // The enterprise id is set only when the enterprise has a
                                    // name; otherwise the previous value stays and "无" is shown.
                                    enterpriseId = String.valueOf(data.enterprise.id);
                                    tv_company.setText(data.enterprise.name);
                                } else {
                                    tv_company.setText("无");
                                }
                                //当前部门
                                if (data.organization != null && !AppUtils.isEmpty(data.organization.name)) {
                                    // Same rule for the department: its id is taken only together
                                    // with a non-empty name.
                                    organizationId = String.valueOf(data.organization.id);
                                    tv_origanization.setText(data.organization.name);
                                } else {
                                    tv_origanization.setText("无");
                                }
                            }
                        } else {
                            // Only a toast on a non-success code; fields and ids keep their
                            // earlier values.
                            ToastUtil.show(getActivity(), result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(getActivity(), "服务器异常");
                    }
                });
    }


    /**
     * 获取预充资金数据
     */
    private List<AutoTypeSelectMorePop.TypeBean> listMoneyType;

    /**
     * Loads the reserve funds for the user id stored in SpUtil under "user_id" and turns them into
     * labelled options for the items. Not called from this file.
     */
    public void getMoneyType() {
        PHttp.get(this)
                .server("")
                .api(new MoneyTypeApi(SpUtil.getInstance().getLone("user_id").longValue()))
                .request(new OnHttpListener<MoneyTypeApi.MoneyTypeBean>() {

                    @Override
                    public void onSucceed(MoneyTypeApi.MoneyTypeBean result) {
                        if (result != null && result.code.equals("0")) {
                            listMoneyType = new ArrayList<>();
                            for (int i = 0; i < result.data.size(); i++) {
                                // Each label is "number (applicant，余额：balance元)". For example fund
                                // F001 with applicant A and a balance of 12.50 gives "F001
                                // (A，余额：12.50元)", with F001 as the option id. result.data is read
                                // without a null check once the code is "0".
                                listMoneyType.add(new AutoTypeSelectMorePop.TypeBean(result.data.get(i).reserveFundNo + " (" + result.data.get(i).applyUserName + "，" + "余额：" + result.data.get(i).getBalanceYuan() + "元)", result.data.get(i).reserveFundNo));
                            }
                            //刷新已有
                            if (listItemReimburse != null) {
                                for (int i = 0; i < listItemReimburse.size(); i++) {
                                    // Items that already exist receive the rebuilt list; new items
                                    // get it through refreshApiData.
                                    listItemReimburse.get(i).refreshHasSelectMoneyTypeData(listMoneyType);
                                }
                            }
                        } else {
                            ToastUtil.show(getActivity(), result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Unlike the other loaders, failure here also dismisses the wait dialog.
                        WaitDialog.dismiss();
                        ToastUtil.show(getActivity(), "服务器异常");
                    }
                });
    }

    /**
     * Option lists built from the type response. They are replaced on each successful load and
     * shared by reference with every item through refreshApiData.
     */
    private List<AutoTypeSelectPop.TypeBean> listBxType, listFtType;

    /**
     * isfirst chooses between applying default selections to every item and letting each item drop
     * selections that no longer exist. A failed request changes nothing.
     */
    public void getBxTypeData(boolean isfirst) {
        PHttp.get(this)
                .server("")
                .api(new PurchaseTypeDataApi("50,53"))
                .request(new OnHttpListener<PurchaseSelectTypeDataBean>() {

                    @Override
                    public void onSucceed(PurchaseSelectTypeDataBean result) {
                        // Both lists are reset to empty before filling, so a response without
                        // ftTypes or bxTypes still leaves an empty list for that kind.
                        if (result != null && result.code.equals("0") && result.data != null) {
                            listBxType = new ArrayList<>();
                            listFtType = new ArrayList<>();
                            refreshBxType(isfirst, result);
                            refreshFtType(isfirst, result);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * Builds the share-type options, passing subType as both the second and the third constructor
     * argument, then updates every item depending on isfirst.
     */
    private void refreshFtType(boolean isfirst, PurchaseSelectTypeDataBean result) {
        if (result.data.ftTypes != null) {
            for (int i = 0; i < result.data.ftTypes.size(); i++) {
                AutoTypeSelectPop.TypeBean typeBean = new AutoTypeSelectPop.TypeBean(result.data.ftTypes.get(i).name, result.data.ftTypes.get(i).subType, result.data.ftTypes.get(i).subType, result.data.ftTypes.get(i).subName);
                if (result.data.ftTypes.get(i).subConfig != null) {
                    // The flags come from subConfig; without it the TypeBean keeps its own
                    // defaults.
                    typeBean.defaultSelected = result.data.ftTypes.get(i).subConfig.defaultSelected;
                    typeBean.needShowCarSelect = result.data.ftTypes.get(i).subConfig.selectVehicle;
                    typeBean.needShowFtMoney = result.data.ftTypes.get(i).subConfig.showShareCost;
                }
                listFtType.add(typeBean);
            }
            // On first load each item is called once for every defaultSelected type in list order.
            // With two defaults A then B, the item receives B's call last.
            if (isfirst) {
                if (listFtType.size() > 0) {
                    for (int i = 0; i < listItemReimburse.size(); i++) {
                        for (int j = 0; j < listFtType.size(); j++) {
                            if (listFtType.get(j).defaultSelected) {
                                listItemReimburse.get(i).refreshFtType(listFtType.get(j).namesId, listFtType.get(j).trueName);
                                listItemReimburse.get(i).needShowFtLayout(listFtType.get(j).needShowFtMoney, listFtType.get(j).needShowCarSelect);

                            }
                        }
                    }
                }
            } else {
                // On a reload each item compares its current selection with the new list through
                // clearHasDelectFtType.
                for (int i = 0; i < listItemReimburse.size(); i++) {
                    listItemReimburse.get(i).clearHasDelectFtType(listFtType);
                }
            }

        } else {
            // A response without ftTypes gives every item an empty id and name.
            for (int i = 0; i < listItemReimburse.size(); i++) {
                listItemReimburse.get(i).refreshFtType("", "");
            }
        }
    }



    /**
     * Builds the reimbursement-type options. submitData later matches an item's bxTypeId against
     * namesId, so the id passed here as the second argument is what items must store.
     */
    private void refreshBxType(boolean isfirst, PurchaseSelectTypeDataBean result) {
        if (result.data.bxTypes != null) {
            for (int i = 0; i < result.data.bxTypes.size(); i++) {
                AutoTypeSelectPop.TypeBean typeBean = new AutoTypeSelectPop.TypeBean(result.data.bxTypes.get(i).subName, result.data.bxTypes.get(i).id, result.data.bxTypes.get(i).subType, result.data.bxTypes.get(i).name);
                if (result.data.bxTypes.get(i).subConfig != null) {
                    typeBean.defaultSelected = result.data.bxTypes.get(i).subConfig.defaultSelected;
                    // selectReserveFund decides whether an item shows its reserve-fund area when
                    // this type is applied.
                    typeBean.needShowPreMoneyLayout = result.data.bxTypes.get(i).subConfig.selectReserveFund;
                }
                listBxType.add(typeBean);
            }
            if (isfirst) {
                if (listBxType.size() > 0) {
                    for (int i = 0; i < listItemReimburse.size(); i++) {
                        for (int j = 0; j < listBxType.size(); j++) {
                            if (listBxType.get(j).defaultSelected) {
                                // Same order rule as for share types: with several defaults each
                                // item receives the last one's call last.
                                listItemReimburse.get(i).refreshBxType(listBxType.get(j).namesId, listBxType.get(j).name);
                                listItemReimburse.get(i).needShowPreMoneyLayout(listBxType.get(j).needShowPreMoneyLayout);
                            }
                        }
                    }
                }
            } else {
                for (int i = 0; i < listItemReimburse.size(); i++) {
                    // On a reload each item compares its selected reimbursement type with the new
                    // list through clearHasDelectBxType.
                    listItemReimburse.get(i).clearHasDelectBxType(listBxType);
                }
            }

        } else {
            for (int i = 0; i < listItemReimburse.size(); i++) {
                listItemReimburse.get(i).refreshBxType("", "");
            }
        }
    }


    /**
     * 获取报销费用类型
     */
    public void getSaleType() {
        // Loads the cost-type tree, flattens it with TreeCarTeamUtils.dealResultData and gives it
        // to each item through clearHasDelectFyType. Not called from this file, and failures are
        // ignored.
        PHttp.get(getActivity())
                .server("")
                .api(new ReimburseMoneyTypeTreeApi())
                .request(new OnHttpListener<ClockDepartmentApi.ClockDepartmentBean>() {

                    @Override
                    public void onSucceed(ClockDepartmentApi.ClockDepartmentBean result) {
                        if (result != null && result.code.equals("0") && result.data != null) {
                            List<CarGpsItemBean> carGpsItemBeans = TreeCarTeamUtils.dealResultData(result.data);
                            for (int i = 0; i < listItemReimburse.size(); i++) {
                                listItemReimburse.get(i).clearHasDelectFyType(carGpsItemBeans);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }


    /**
     * 提交上报
     */
    private void submitData() {
        // Shown before the body is built; both response callbacks dismiss it.
        WaitDialog.show("提交中");

        // Image URLs are copied in insertion order; with no images the array has length zero
        // rather than being null.
        String[] images = new String[hashMap.size()];
        if (hashMap.size() > 0) {
            int index = 0;
            for (String key : hashMap.keySet()) {
                images[index] = key;
                index++;
            }
        }
        // One inner entry per item, in the same order as on screen.
        ReimburseUpApi.UpBean.UpBeanInner[] arrayItme = new ReimburseUpApi.UpBean.UpBeanInner[listItemReimburse.size()];
        for (int i = 0; i < listItemReimburse.size(); i++) {
            GroupItemReimuburse itemLayout = listItemReimburse.get(i);

            // The three values stay empty when the item has no reimbursement type or the type list
            // has not loaded.
            String subType = "", trueName = "", name = "";
            String nowBxType = itemLayout.bxTypeId;
            // A linear search over listBxType; if two options share the same namesId, the later
            // one's values are sent.
            if (!AppUtils.isEmpty(nowBxType) && listBxType != null && listBxType.size() > 0) {
                for (int j = 0; j < listBxType.size(); j++) {
                    if (nowBxType.equals(listBxType.get(j).namesId)) {
                        subType = listBxType.get(j).subType;
                        trueName = listBxType.get(j).trueName;
                        name = listBxType.get(j).name;
                    }
                }
            }

            // Values are read from each item's views and fields at submit time, with money fields
            // trimmed. The argument order must match the UpBeanInner constructor.
            ReimburseUpApi.UpBean.UpBeanInner upBean = new ReimburseUpApi.UpBean.UpBeanInner(
                    itemLayout.tv_start_time.getText().toString(),
                    itemLayout.tv_end_time.getText().toString(),
                    itemLayout.reimbursementCategory,
                    itemLayout.costTypeId,
                    itemLayout.tv_money.getText().toString().trim(),
                    itemLayout.shareType,
                    itemLayout.tv_average_money.getText().toString().trim(),
                    itemLayout.reserveFundNos,
                    nowBxType,
                    subType,
                    itemLayout.et_content.getText().toString().trim(), trueName, name, itemLayout.et_reimburse_pro.getText().toString().trim(), itemLayout.tv_car_num.getText().toString().trim());
            // The array index equals the item's list position, so no slot is left null.
            arrayItme[i] = upBean;

        }

        // The body is the Gson JSON of UpBean, with null as its first argument and the ids loaded
        // by getDriverInfo.
        PHttp.post(this)
                .server("")
                .api(new ReimburseUpApi())
                .json(new Gson().toJson(new ReimburseUpApi.UpBean(
                        null,
                        reimbursementUser,
                        tv_date.getText().toString(),
                        enterpriseId,
                        organizationId,
                        images,
                        et_content.getText().toString().trim(),
                        arrayItme)))
                .request(new OnHttpListener<ReimburseUpApi.ReimburseUpBean>() {
                    @Override
                    public void onSucceed(ReimburseUpApi.ReimburseUpBean result) {
                        WaitDialog.dismiss();
                        // On success the form is reset and the host activity's changeHomeIndex is
                        // called.
                        if (result != null && result.code.equals("0")) {
                            ToastUtil.show(getActivity(), "提交成功");
                            clearData();
                            ((ReimburseActivity) getActivity()).changeHomeIndex();
                        } else {
                            // A non-success code shows the server message and keeps every entered
                            // value, so the user can submit again.
                            ToastUtil.show(getActivity(), result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        ToastUtil.show(getActivity(), "服务器异常");
                    }
                });
    }

    /**
     * Creates the fragment with no arguments; all state is built in onCreateView.
     */
    public static ReimburseUpFragment newInstance() {
        return new ReimburseUpFragment();
    }

    /**
     * Offers the key event to each item in order and returns true at the first item that handles
     * it; later items are not asked. False leaves handling to the caller.
     */
    public boolean onKeyDown() {
        if (listItemReimburse != null) {
            for (int i = 0; i < listItemReimburse.size(); i++) {
                if (listItemReimburse.get(i).onKeyDown()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Hides the remark keyboard, then each item's. Exceptions from items are swallowed so callers
     * always go on to their own action.
     */
    public void hideKeyBoards() {
        AppUtils.hideKeyboard(et_content);
        try {
            if (listItemReimburse != null) {
                for (int i = 0; i < listItemReimburse.size(); i++) {
                    listItemReimburse.get(i).autoViewHideKey();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 初始化图片布局
     */
    private void initImgGroup() {
        // The strip is rebuilt from hashMap on every change, so tiles and their captured indexes
        // always match the map's current order.
        if (group_img.getChildCount() > 0) {
            group_img.removeAllViews();
        }
        // Tile width is (screen value − 61dp) / 2 in whole pixels. For example, with a screen
        // value of 1080 and dip2px giving 183 for 61dp, the width is 448. Height is 73dp.
        int imgWeight = (AppUtils.getScreenWeight(getActivity()) - DensityUtils.dip2px(getActivity(), 61)) / 2;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(imgWeight, DensityUtils.dip2px(getActivity(), 73));

        // Counts each key's position; the copy in finalIndex tells the image viewer which picture
        // to open first.
        int index = -1;
        for (String key : hashMap.keySet()) {
            index++;

            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView uploadfail_item_ima = inflate.findViewById(R.id.img_show_pic);
            uploadfail_item_ima.setRound(8);
            // Loaded with the application context rather than the activity.
            Glide.with(getActivity().getApplicationContext()).load(key).into(uploadfail_item_ima);
            uploadfail_item_ima.setVisibility(View.VISIBLE);

            int finalIndex = index;
            uploadfail_item_ima.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {

                    hideKeyBoards();

                    // The viewer list is rebuilt from the map when clicked. Because the strip is
                    // redrawn after every change, finalIndex points at the same image.
                    List<PictureBean> listImg = new ArrayList<>();
                    for (String key : hashMap.keySet()) {
                        listImg.add(new PictureBean(key));
                    }
                    PictureBrowsing pictureBrowsing = new PictureBrowsing(getActivity(), getActivity().getWindow().getDecorView(), listImg, finalIndex);
                    pictureBrowsing.show();
                }
            });

            AppCompatImageView uploadfail_item_TakeIma = inflate.findViewById(R.id.img_take_pic);
            uploadfail_item_TakeIma.setVisibility(View.GONE);

            AppCompatImageView img_delect = inflate.findViewById(R.id.img_delect);
            img_delect.setVisibility(View.VISIBLE);
            img_delect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {

                    hideKeyBoards();

                    // Removes that URL and redraws the strip, which renumbers the remaining tiles.
                    hashMap.remove(key);
                    initImgGroup();
                }
            });

            group_img.addView(inflate, layoutParams);
        }
        // At 50 images the add tile is left out, so no more uploads can be started from the strip.
        if (hashMap.size() == 50) {
            return;
        }
        // The trailing add tile shows only the take-picture icon, with no preview and no delete
        // button.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.item_img, null, false);
        CustomRoundAngleImageView uploadfail_item_ima = inflate.findViewById(R.id.img_show_pic);
        uploadfail_item_ima.setVisibility(View.GONE);

        AppCompatImageView uploadfail_item_TakeIma = inflate.findViewById(R.id.img_take_pic);
        uploadfail_item_TakeIma.setVisibility(View.VISIBLE);
        uploadfail_item_TakeIma.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {

                hideKeyBoards();

                // Camera and media read permissions are requested together; the picker opens only
                // if all of them are granted.
                XXPermissions.with(getActivity())
                        .permission("android.permission.CAMERA")
                        .permission("android.permission.READ_MEDIA_IMAGES")
                        .permission("android.permission.READ_MEDIA_VIDEO")
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                //是否全部获取成功
                                AppUtils.dissMissPermissTipPop(true);
                                // A partial grant still reaches onGranted, but with allGranted
                                // false it only shows a toast.
                                if (allGranted) {
                                    ImgPicUpPop imgPicUpPop = new ImgPicUpPop();
                                    imgPicUpPop.setData(new ImgPicUpPop.Callback() {
                                        @Override
                                        public void takePic() {
                                            ((ReimburseActivity) getActivity()).getCamera(savePath -> {
                                                if (!TextUtils.isEmpty(savePath)) {
                                                    UploadPic(savePath);
                                                } else {
                                                    ToastUtil.show(getActivity(), "相册错误");
                                                }
                                            });
                                        }

                                        @Override
                                        public void upPic() {
                                            ((ReimburseActivity) getActivity()).getAlbum(savePath -> {
                                                if (!TextUtils.isEmpty(savePath)) {
                                                    UploadPic(savePath);
                                                } else {
                                                    ToastUtil.show(getActivity(), "相册错误");
                                                }
                                            });
                                        }
                                    });
                                    // Shown with the child fragment manager, so it belongs to this
                                    // fragment.
                                    imgPicUpPop.show(getChildFragmentManager(), "");
                                } else {
                                    ToastUtil.show(getActivity(), "拍照权限未正常授予");
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                AppUtils.dissMissPermissTipPop(false);
                                // After a permanent denial the app's system permission page is
                                // opened with the denied list.
                                if (doNotAskAgain) {
                                    ToastUtil.show(getActivity(), "被永久拒绝授权，请手动授予权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(getContext(), permissions);
                                } else {
                                    ToastUtil.show(getActivity(), "获取权限失败");
                                }
                            }
                        });
                // Shows the reason text for the same three permissions right after the request
                // starts; both permission callbacks call AppUtils.dissMissPermissTipPop.
                AppUtils.permissApplyToast((AppCompatActivity) getActivity(), "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片", "android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
            }
        });


        // The add tile has no delete button.
        AppCompatImageView img_delect = inflate.findViewById(R.id.img_delect);
        img_delect.setVisibility(View.GONE);

        group_img.addView(inflate, layoutParams);
    }


    /**
     * 初始化报销布局
     */
    private void initItemReimburse(boolean needAdd) {
        // A new item's index argument is the current size, so the first item gets 0.
        if (needAdd) {
            listItemReimburse.add(new GroupItemReimuburse(getContext(), true, listItemReimburse.size()));
        }
        // All item views are detached and added again so their order, bottom zones and callbacks
        // follow the list.
        if (group_reimburse.getChildCount() > 0) {
            group_reimburse.removeAllViews();
        }

        // The container hides when the list is empty, which does not happen through the delete
        // path while delete is only allowed with more than one item.
        group_reimburse.setVisibility(listItemReimburse.size() == 0 ? View.GONE : View.VISIBLE);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < listItemReimburse.size(); i++) {
            GroupItemReimuburse groupItemReimuburse = listItemReimburse.get(i);
            // The first argument is true for every item except the last, and the second is the
            // item's current position.
            groupItemReimuburse.refreshBottomZone(i != (listItemReimburse.size() - 1), i);
            // Deleting is allowed only while more than one item exists.
            groupItemReimuburse.contronlCanDelect(listItemReimburse.size() > 1);
            // The callback is replaced on every rebuild; each one closes over its own item object,
            // which the delete action depends on.
            groupItemReimuburse.setItemCallback(new GroupItemReimuburse.ItemCallback() {
                @Override
                public void delectItem() {
                    CancelDialog cancelDialog = new CancelDialog();
                    cancelDialog.setTitle("您正在删除该报销项目，\n确认删除？");
                    cancelDialog.setClickCallback(() -> {
                        //找到groupItemReimuburse序列然后删掉，只能在本地进行删除
                        Iterator<GroupItemReimuburse> iterator = listItemReimburse.iterator();
                        while (iterator.hasNext()) {
                            // Matches the item object itself, not its index field (set from the
                            // list size when the item is built, so two items may share it) nor
                            // its current position.
                            if (iterator.next() == groupItemReimuburse) {
                                iterator.remove();
                            }
                        }
                        // The total is recalculated before the list is redrawn, so it never counts
                        // the deleted item.
                        calMoneyAndShowChinaTex();
                        initItemReimburse(false);
                    });
                    cancelDialog.show(getChildFragmentManager(), "candialog");
                }

                @Override
                public void refreshApiData() {
                    // Gives every item the fragment's current option lists as shared references;
                    // any of them is null until its loader has succeeded.
                    for (int i = 0; i < listItemReimburse.size(); i++) {
                        listItemReimburse.get(i).listFtType = listFtType;
                        listItemReimburse.get(i).listBxType = listBxType;
                        listItemReimburse.get(i).listMoneyType = listMoneyType;
                    }
                }

                @Override
                public void refreshMoneyCal() {
                    calMoneyAndShowChinaTex();
                }

                @Override
                public void returnDealCarIndex(int i) {
                    // Remembers which item asked, then opens SelectCarNoActivity; the plate comes
                    // back through onMessageEvent.
                    currentDealCarIndex = i;
                    startActivity(new Intent(getContext(), SelectCarNoActivity.class));
                }

                @Override
                public void hideAllKeyBords() {
                    hideKeyBoards();
                }

                @Override
                public void showDefaultData(int i) {
                    // Applies the first-load default types to item i alone, skipping a list that
                    // is not loaded or an index past the end.
                    if (listBxType != null && listBxType.size() > 0) {
                        if (i < listItemReimburse.size()) {
                            for (int j = 0; j < listBxType.size(); j++) {
                                if (listBxType.get(j).defaultSelected) {
                                    listItemReimburse.get(i).refreshBxType(listBxType.get(j).namesId, listBxType.get(j).name);
                                    listItemReimburse.get(i).needShowPreMoneyLayout(listBxType.get(j).needShowPreMoneyLayout);
                                }
                            }
                        }
                    }

                    if (listFtType != null && listFtType.size() > 0) {
                        if (i < listItemReimburse.size()) {
                            for (int j = 0; j < listFtType.size(); j++) {
                                if (listFtType.get(j).defaultSelected) {
                                    listItemReimburse.get(i).refreshFtType(listFtType.get(j).namesId, listFtType.get(j).trueName);
                                    listItemReimburse.get(i).needShowFtLayout(listFtType.get(j).needShowFtMoney, listFtType.get(j).needShowCarSelect);
                                }
                            }
                        }
                    }
                }
            });
            // Called after the callback is set, so anything the item does while refreshing can
            // already reach the fragment.
            groupItemReimuburse.notifyPageRefresh();
            group_reimburse.addView(groupItemReimuburse, layoutParams);
        }

        // The add row shows while there are fewer than 10 items and hides at 10.
        ll_up_item.setVisibility(listItemReimburse.size() < 10 ? View.VISIBLE : View.GONE);
        ll_up_item.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {

                hideKeyBoards();

                // New items from the add row use the four-argument constructor with an extra true,
                // and their index is the list size before adding.
                listItemReimburse.add(new GroupItemReimuburse(getContext(), true, listItemReimburse.size(), true));
                initItemReimburse(false);
            }
        });
    }

    /**
     * 计算综合并显示大写
     */
    private void calMoneyAndShowChinaTex() {
        // AppUtils.calAllInputMoney sums all items' amounts as a string, which both the digit and
        // the capital display use.
        String moneyDigit = AppUtils.calAllInputMoney(listItemReimburse);
        // A zero sum shows "0.00"; any other sum is formatted by AppUtils.formatDouble.
        tv_cal_money.setText(AppUtils.isZero(moneyDigit) ? "0.00" : AppUtils.formatDouble(moneyDigit));

        // The capital line is hidden for a zero sum.
        if (AppUtils.isZero(moneyDigit)) {
            tv_china_money.setVisibility(View.GONE);
        } else {
            tv_china_money.setVisibility(View.VISIBLE);
            //大写
            try {
                // If the sum cannot be parsed as a BigDecimal or cannot be converted, the
                // exception is swallowed and the capital line keeps its previous text.
                String convert = MoneyToChinese.convert(new BigDecimal(moneyDigit));
                tv_china_money.setText("大写：" + convert);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 清除数据
     */
    private void clearData() {
        // Keeps only the first item, clears its inputs and redraws the list; the list and its
        // on-screen views now hold one item.
        if (listItemReimburse.size() > 0) {
            listItemReimburse = listItemReimburse.subList(0, 1);
            listItemReimburse.get(0).clearData();
            initItemReimburse(false);
        }
        // Scrolls back to the top so the reset form is seen from its header.
        mScrollView.scrollTo(0, 0);

        //基本信息
        reimbursementUser = "";
        // The ids and labels are blanked until getDriverInfo answers; submit is refused while
        // reimbursementUser is empty.
        tv_person_name.setText("");
        tv_date.setText(TimePickUtils.getTimeToday_());
        enterpriseId = "";
        tv_company.setText("");
        organizationId = "";
        tv_origanization.setText("");
        // Drops all image URLs, leaving only the add tile in the redrawn strip.
        hashMap.clear();
        initImgGroup();
        et_content.setText("");

        //重新刷新
        getDriverInfo();
        // Reloads the approver panel after the form reset.
        getSpData();
        // Called with true so the remaining item gets the default types again.
        getBxTypeData(true);
    }

    /**
     * 刷新审批布局
     */
    private void showSpLayout(List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.ApprovalListBean> approvalList, List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean> ccList) {
        // The panel is cleared before adding, so repeated calls replace the rows instead of adding
        // more.
        ll_sp_layout.setVisibility(View.VISIBLE);
        sp_layout.clearAllView();
        if (!AppUtils.isSpListEmpty(approvalList)) {
            for (int i = 0; i < approvalList.size(); i++) {
                // One title per approval step, carrying its number of task details and the fixed
                // "-1" argument.
                sp_layout.addSpPeopleTitle(approvalList.get(i).model, approvalList.get(i).taskDetails.size(), "-1");
                for (int j = 0; j < approvalList.get(i).taskDetails.size(); j++) {
                    // Each person gets their position in the step, a flag for the last step and a
                    // flag for an empty copy list.
                    sp_layout.addSpPeople(j,
                            "-1",
                            approvalList.get(i).taskDetails.get(j).userName,
                            approvalList.get(i).taskDetails.get(j).mobile,
                            approvalList.get(i).taskDetails.get(j).endTime,
                            approvalList.get(i).taskDetails.get(j).reason,
                            i == (approvalList.size() - 1),
                            AppUtils.isCsListEmpty(ccList));
                }
            }
        }
        // The copy-recipient section is added after all approval steps, with the title added
        // first.
        if (!AppUtils.isCsListEmpty(ccList)) {
            sp_layout.addCopyPeopleTitle(false);
            for (int i = 0; i < ccList.size(); i++) {
                sp_layout.addCopyPeople(false,
                        ccList.get(i).name,
                        ccList.get(i).mobile,
                        ccList.get(i).createTime);
            }
        }
    }
}
