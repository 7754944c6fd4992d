/*
 * Shows one refuel record and lets the user edit it or approve it, depending on how the screen was
 * opened. It is reached either with a serialized list row under "bean" or with a process-instance
 * id; records tied to an approval process are reloaded from the server by getSpDetailData. Loading
 * fills the inherited views and the shared fields fixDataId, consumeType, trueAddOilDate,
 * hasReplenish, taskId, imgLeftUrl and imgRightUrl, which the later steps read. A waiting approver
 * gets agree/reject buttons through dealSp. Otherwise an editable record goes through
 * addOilLayoutCanFix, whose submit button sends the edits with fixAddOilData. Each successful
 * submit, approval or rejection posts an SpEventBean on EventBus and closes the screen.
 */
package com.weltevia.driver.code.ui.function.addoil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.bean.OilRefuelConfSumitBean;
import com.weltevia.driver.code.bean.RefuelBean;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.GlideUtil;
import com.weltevia.driver.code.utils.SpDetailsViewUtils;
import com.weltevia.driver.code.view.ImgPicUpPop;
import com.weltevia.driver.code.view.SpRefousePop;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.request.SpAggreeApi;
import com.weltevia.driver.httputils.request.SpRefouseApi;
import com.weltevia.driver.httputils.request.addoil.RefuelFixSubmitApi;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 加油记录修改
 * <p>
 * 加油记录详情
 */
public class AddOilRecordDetailFixActivity extends BaseAddOilRecordDetailFixActivity {

    /**
     * Server id of the record being shown; fixAddOilData uses it to build the RefuelFixSubmitApi
     * path, so it must be set by one of the two load paths before submit.
     */
    private String fixDataId;
    /**
     * 加油方式
     */
    private String consumeType;
    /**
     * Real refuel date; it is shown in ll_addoil_time only when the record is also flagged
     * hasReplenish.
     */
    private String trueAddOilDate;
    /**
     * When true, fixLeftUpPic offers a choice of camera or album; when false it goes straight to
     * the camera.
     */
    private boolean hasReplenish = false;//是否补传过


    /**
     * 从加油记录列表页面进入
     */
    @Override
    void pageFromRecordList() {
        // Reads the list row that the caller put under the "bean" extra; neither startAct overload
        // puts this extra, so it comes from another launcher.
        RefuelBean.DataBean.RowsBean bean = (RefuelBean.DataBean.RowsBean) getIntent().getExtras().getSerializable("bean");
        if (bean == null) {
            return;
        }
        //要先判断是从哪个地方过来的，然后在根据不同的业务层做处理
        if (!AppUtils.isEmpty(bean.processInstanceId)) {
            getSpDetailData(bean.processInstanceId);
            return;
        }
        fixDataId = bean.id;
        consumeType = bean.consumeType;
        trueAddOilDate = bean.refuelDate;
        hasReplenish = bean.hasReplenish;
        // The driver line is only written when a driver object exists; otherwise tv_requester
        // keeps its layout text.
        if (null != bean.driver)
            tv_requester.setText(bean.driver.name + "（" + bean.driver.mobile + ")");
        tv_Number.setText(AppUtils.isEmpty(bean.carNo) ? "" : bean.carNo);
        // Both a non-empty date and the replenish flag are needed before the real refuel date row
        // is shown.
        if (!AppUtils.isEmpty(trueAddOilDate) && bean.hasReplenish) {
            ll_addoil_time.setVisibility(View.VISIBLE);
            tv_addoil_time.setText(trueAddOilDate);
        }
        tv_Oil.setText(bean.powerType);
        // Numeric strings pass through doubleNumDelectZero before display; empty values show as an
        // empty field rather than being formatted.
        tv_Kilometers.setText(AppUtils.isEmpty(bean.dashboardKm) ? "" : AppUtils.doubleNumDelectZero(bean.dashboardKm));
        tv_Oil_amount.setText(!AppUtils.isEmpty(bean.liters) ? AppUtils.doubleNumDelectZero(bean.liters) : "");
        // Fees are formatted here but only written to tv_Cost by the private and card branches of
        // showAddTypeDifferentLayout.
        showAddTypeDifferentLayout(bean.consumeType,bean.consumeValue,AppUtils.isEmpty(bean.fees)?"":AppUtils.doubleNumDelectZero(bean.fees));
        // The image URL is kept in imgLeftUrl so an unchanged dashboard photo is sent back as-is
        // on submit; AppUtils.actShowImg is given the view and URL for display.
        if (!AppUtils.isEmpty(bean.dashboardImg)) {
            imgLeftUrl = bean.dashboardImg;
            iv_picture_1.setVisibility(View.VISIBLE);
            GlideUtil.getInstance().getImage(bean.dashboardImg, iv_picture_1);
            AppUtils.actShowImg(iv_picture_1, bean.dashboardImg, this);
        }
        // Same as the dashboard photo, for the second image, kept in imgRightUrl.
        if (!AppUtils.isEmpty(bean.oilImg)) {
            imgRightUrl = bean.oilImg;
            iv_picture_2.setVisibility(View.VISIBLE);
            GlideUtil.getInstance().getImage(bean.oilImg, iv_picture_2);
            AppUtils.actShowImg(iv_picture_2, bean.oilImg, this);
        }
        if (!AppUtils.isEmpty(bean.processInstanceId)) {
            //查询审批数据
            getSpData(bean.processInstanceId);
        }
        // Rows opened from the list without a process id are always made editable.
        addOilLayoutCanFix();
    }

    /**
     * 从带审批列表页面进入
     */
    @Override
    void pageFromHasSpDealList() {
        // The approval list path needs a process id; without one the method returns and the screen
        // stays unfilled.
        String processInstanceId = getIntent().getStringExtra("processInstanceId");
        if (AppUtils.isEmpty(processInstanceId)) {
            return;
        }
        // Must be read before getSpDetailData is called, because the response handler uses it to
        // choose between approval buttons and editing.
        isWaitMeSp = getIntent().getBooleanExtra("isWaitMeSp", false);
        getSpDetailData(processInstanceId);
    }

    /**
     * True when opened as a pending approval for the current user; in that case the editable
     * layout is never set up.
     */
    private boolean isWaitMeSp;//是否是处理态过来的
    /**
     * Task id from the detail response (waitTaskId); dealSp needs it and shows nothing when it is
     * empty.
     */
    private String taskId;//待审批的taskId

    /**
     * 提交修改后的加油记录
     */
    protected void fixAddOilData() {
        // Validation lives in judgeFixDataIsInputOk, which receives the payment type so it can
        // check the fields that type shows; on failure nothing is sent.
        if (!judgeFixDataIsInputOk(consumeType)) {
            return;
        }
        // The three values are read as the current field text and sent unparsed; a cleared field
        // is sent as an empty string.
        String metreHours = String.valueOf(tv_Kilometers.getText());
        String liters = String.valueOf(tv_Oil_amount.getText());
        String fees = String.valueOf(tv_Cost.getText());
        //修改后在点提交
        PHttp.put(this)
                .api(new RefuelFixSubmitApi(fixDataId))
                .json(RefuelFixSubmitApi.getCarJson(metreHours, liters, fees, imgLeftUrl, imgRightUrl))
                .request(new OnHttpListener<OilRefuelConfSumitBean>() {
                             // Only code "0" counts as success; then the list screens are told to
                             // refresh through SpEventBean and this screen closes.
                             @Override
                             public void onSucceed(OilRefuelConfSumitBean bean) {
                                 if (null != bean && bean.code.equals("0")) {
                                     toast("修改成功");
                                     //发广播过去通知更新
                                     EventBus.getDefault().post(new SpEventBean(true));
                                     finish();
                                     return;
                                 }
                                 // Any other reply shows the server message when present, or a
                                 // generic network error text.
                                 ToastUtil.show(AddOilRecordDetailFixActivity.this, bean != null && !AppUtils.isEmpty(bean.message) ? bean.message : "网络错误");
                             }

                             @Override
                             public void onFail(Exception e) {
                                 // Transport failures only show a toast; the entered data stays on
                                 // screen for another try.
                                 ToastUtil.show(AddOilRecordDetailFixActivity.this, "网络错误");
                             }
                         }
                );
    }

    /**
     * 查询审批的数据详情
     */
    protected void getSpDetailData(String processInstanceId) {
        // Loads the approval detail for a process; the response drives both the record fields and
        // which mode the screen ends in.
        PHttp.get(this)
                .server("")
                .api(new GetNotifySpDetailsApi(processInstanceId, null))
                .request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
                             @Override
                             public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean bean) {
                                 // Work is done only for code "0"; a null data block on success
                                 // does nothing, while other codes fall through to the message
                                 // toast.
                                 if (null != bean && bean.code.equals("0")) {
                                     if (null != bean.data) {
                                         // The pending task id and record fields are copied into
                                         // the shared fields first so dealSp, fixAddOilData and
                                         // fixLeftUpPic see them later.
                                         taskId = bean.data.waitTaskId;
                                         GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.DataBean dataBean = bean.data.data;
                                         fixDataId = dataBean.id;
                                         hasReplenish = dataBean.hasReplenish;
                                         consumeType = dataBean.consumeType;
                                         trueAddOilDate = dataBean.refuelDate;
                                         // The catch keeps a missing update time or a time without
                                         // parts from stopping the rest of the fill; split(" ")[0]
                                         // keeps the text before the first space, so "A B" becomes
                                         // "A".
                                         try {
                                             //提交日期
                                             tv_requeste_time.setText(dataBean.updateTime.split(" ")[0]);
                                             tv_requester.setText((dataBean.createByName + "（" + dataBean.createByMobile + ")"));
                                         } catch (Exception e) {
                                         }
                                         tv_Number.setText(AppUtils.isEmpty(dataBean.carNo) ? "" : dataBean.carNo);
                                         if (!AppUtils.isEmpty(trueAddOilDate) && dataBean.hasReplenish) {
                                             ll_addoil_time.setVisibility(View.VISIBLE);
                                             tv_addoil_time.setText(trueAddOilDate);
                                         }
                                         tv_Oil.setText(dataBean.powerType);
                                         // Unlike the list path, fees here pass through
                                         // AppUtils.dealAllMoney before doubleNumDelectZero.
                                         showAddTypeDifferentLayout(dataBean.consumeType,dataBean.consumeValue,AppUtils.isEmpty(dataBean.fees)?"":AppUtils.doubleNumDelectZero(AppUtils.dealAllMoney(dataBean.fees)));
                                         tv_Kilometers.setText(AppUtils.isEmpty(dataBean.dashboardKm) ? "" : AppUtils.doubleNumDelectZero(dataBean.dashboardKm));
                                         tv_Oil_amount.setText(!AppUtils.isEmpty(dataBean.liters) ? AppUtils.doubleNumDelectZero(dataBean.liters) : "");
                                         if (!AppUtils.isEmpty(dataBean.dashboardImg)) {
                                             imgLeftUrl = dataBean.dashboardImg;
                                             iv_picture_1.setVisibility(View.VISIBLE);
                                             GlideUtil.getInstance().getImage(dataBean.dashboardImg, iv_picture_1);
                                             AppUtils.actShowImg(iv_picture_1, dataBean.dashboardImg, AddOilRecordDetailFixActivity.this);
                                         }
                                         if (!AppUtils.isEmpty(dataBean.oilImg)) {
                                             imgRightUrl = dataBean.oilImg;
                                             iv_picture_2.setVisibility(View.VISIBLE);
                                             GlideUtil.getInstance().getImage(dataBean.oilImg, iv_picture_2);
                                             AppUtils.actShowImg(iv_picture_2, dataBean.oilImg, AddOilRecordDetailFixActivity.this);
                                         }
                                         // Fills the approval-flow section from the whole data
                                         // block, not just the record.
                                         SpDetailsViewUtils.showSpLayout(bean.data, ll_sp_layout, sp_layout);
                                         // In pending-approval mode the method returns here, so
                                         // the record stays read-only whether or not buttons were
                                         // shown; buttons appear only when the server says
                                         // canApproval.
                                         if (isWaitMeSp) {
                                             if (bean.data.canApproval) {
                                                 //处理同意、驳回
                                                 dealSp(taskId);
                                             }
                                             return;
                                         }
                                         // Outside approval mode the record becomes editable only
                                         // when canEdit equals 1; any other value leaves it
                                         // read-only.
                                         if (dataBean.canEdit == 1) {
                                             //判断是否可修改
                                             addOilLayoutCanFix();
                                         }
                                     }
                                     // Returns after any code "0" reply so the error toast below
                                     // is only shown for failed codes.
                                     return;
                                 }
                                 ToastUtil.show(AddOilRecordDetailFixActivity.this, bean != null && !AppUtils.isEmpty(bean.message) ? bean.message : "网络错误");
                             }

                             @Override
                             public void onFail(Exception e) {
                                 // Network failures on load show a server error toast and leave
                                 // the views empty.
                                 ToastUtil.show(AddOilRecordDetailFixActivity.this, "服务器异常");
                             }
                         }
                );
    }

    /**
     * 同意审批
     */
    private void spAggree(String taskId) {
        // Sends approval of the given task as a JSON POST; on code "0" it posts the refresh event,
        // confirms and closes the screen.
        PHttp.post(this)
                .server("")
                .api(new SpAggreeApi())
                .json(SpAggreeApi.getApiJson(taskId))
                .request(new OnHttpListener<SpAggreeApi.SpAggreeBean>() {
                             @Override
                             public void onSucceed(SpAggreeApi.SpAggreeBean bean) {
                                 if (null != bean && bean.code.equals("0")) {
                                     EventBus.getDefault().post(new SpEventBean(true));
                                     ToastUtil.show(AddOilRecordDetailFixActivity.this, "您已通过审批");
                                     finish();
                                     return;
                                 }
                                 // On a non-zero code the screen stays open so the approver can
                                 // retry.
                                 ToastUtil.show(AddOilRecordDetailFixActivity.this, bean != null && !AppUtils.isEmpty(bean.message) ? bean.message : "网络错误");
                             }

                             @Override
                             public void onFail(Exception e) {
                                 ToastUtil.show(AddOilRecordDetailFixActivity.this, "服务器异常");
                             }
                         }
                );
    }

    /**
     * 驳回审批
     * //taskId  驳回理由
     */
    private void spRefouse(String taskId, String sj) {
        // Sends rejection with the reason text sj typed in SpRefousePop; success handling matches
        // spAggree.
        PHttp.post(this)
                .server("")
                .api(new SpRefouseApi())
                .json(SpRefouseApi.getApiJson(taskId, sj))
                .request(new OnHttpListener<SpRefouseApi.SpAggreeBean>() {
                             @Override
                             public void onSucceed(SpRefouseApi.SpAggreeBean bean) {
                                 if (null != bean && bean.code.equals("0")) {
                                     EventBus.getDefault().post(new SpEventBean(true));
                                     ToastUtil.show(AddOilRecordDetailFixActivity.this, "您已驳回审批");
                                     finish();
                                     return;
                                 }
                                 ToastUtil.show(AddOilRecordDetailFixActivity.this, bean != null && !AppUtils.isEmpty(bean.message) ? bean.message : "网络错误");
                             }

                             @Override
                             public void onFail(Exception e) {
                                 ToastUtil.show(AddOilRecordDetailFixActivity.this, "服务器异常");
                             }
                         }
                );
    }

    /**
     * 启动方法
     *
     * @param isSpDetails  是否是审批详情
     * @param isWaitMeSp   是否是待审批
     * @param isAddLeftOil 是否是修复剩余油
     */
    public static void startAct(Context context, boolean isAddLeftOil, String processInstanceId, boolean isWaitMeSp, boolean isSpDetails) {
        // Of these extras, pageFromHasSpDealList reads processInstanceId and isWaitMeSp in this
        // class.
        Intent intent = new Intent(context, AddOilRecordDetailFixActivity.class);
        //这位true是表示要修复 剩余油了
        intent.putExtra("isAddLeftOil", isAddLeftOil);
        intent.putExtra("isSpDetails", isSpDetails);
        intent.putExtra("isWaitMeSp", isWaitMeSp);
        intent.putExtra("processInstanceId", processInstanceId);
        context.startActivity(intent);
    }


    /**
     * Same as the other overload but also puts the "fromSp" flag into the intent.
     */
    public static void startAct(Context context, boolean isAddLeftOil, String processInstanceId, boolean isWaitMeSp, boolean isSpDetails, boolean isFromSp) {
        Intent intent = new Intent(context, AddOilRecordDetailFixActivity.class);
        //这位true是表示要修复 剩余油了
        intent.putExtra("isAddLeftOil", isAddLeftOil);
        intent.putExtra("fromSp", isFromSp);
        intent.putExtra("isSpDetails", isSpDetails);
        intent.putExtra("isWaitMeSp", isWaitMeSp);
        intent.putExtra("processInstanceId", processInstanceId);
        context.startActivity(intent);
    }

    /**
     * 处理驳回、同意逻辑
     */
    private void dealSp(String taskId) {
        // Without a task id the agree/reject row is left as it is and no listeners are attached.
        if (AppUtils.isEmpty(taskId)) {
            return;
        }
        ll_deal_layout.setVisibility(View.VISIBLE);
        // Rejecting first opens SpRefousePop to collect a reason; the request is sent only from
        // its callback, using the taskId captured here.
        tv_aggree_no.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                //驳回，填写理由
                SpRefousePop pop = new SpRefousePop();
                pop.setClickCallback((sj) -> {
                    spRefouse(taskId, sj);
                });
                pop.show(getSupportFragmentManager(), "showsp");
            }
        });
        // Agreeing sends the request at once, with no confirmation step.
        tv_aggree_ok.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                spAggree(taskId);
            }
        });
    }

    /**
     * 将里程、油量、费用和照片设置为可编辑，并显示提交按钮
     */
    protected void addOilLayoutCanFix() {
        // The null check lets this run on layouts that have no request-date row.
        if (ll_request_date != null) {
            ll_request_date.setVisibility(View.GONE);
        }
        tv_Kilometers.setEnabled(true);
        // Each clear icon is shown only while its field has non-blank text, both at setup and
        // after every change.
        img_delect_km.setVisibility(AppUtils.isEmpty(tv_Kilometers.getText().toString().trim()) ? View.GONE : View.VISIBLE);
        //添加输入过滤
        tv_Kilometers.addTextChangedListener(new TextWatcher() {
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the text as it was before the edit so the helper can compare it with or
                // fall back to it when the new text breaks the limits.
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mileage limit: whole part up to 999999 and one decimal, with one message for
                // each rule.
                AppUtils.dealZtNumHasError(AddOilRecordDetailFixActivity.this, s.toString(), tv_Kilometers, leftTex, "公里数最多输入999999.9", "公里数最多输入1位小数", 999999);
                img_delect_km.setVisibility(AppUtils.isEmpty(tv_Kilometers.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //图标点击事件  清除
        img_delect_km.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Clearing the text triggers the watcher, which also hides the clear icon.
                tv_Kilometers.setText("");
            }
        });

        tv_Oil_amount.setEnabled(true);
        img_delect_oil.setVisibility(AppUtils.isEmpty(tv_Oil_amount.getText().toString().trim()) ? View.GONE : View.VISIBLE);
        //添加输入过滤
        tv_Oil_amount.addTextChangedListener(new TextWatcher() {
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fuel amount limit: whole part up to 9999 and two decimals.
                AppUtils.dealZtLongMoneyHasError(AddOilRecordDetailFixActivity.this, s.toString(), tv_Oil_amount, leftTex, "加油量最多输入9999.99", "加油量最多输入2位小数", 9999);
                img_delect_oil.setVisibility(AppUtils.isEmpty(tv_Oil_amount.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //图标点击事件  清除
        img_delect_oil.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                tv_Oil_amount.setText("");
            }
        });

        tv_Cost.setEnabled(true);
        img_delect_money.setVisibility(AppUtils.isEmpty(tv_Cost.getText().toString().trim()) ? View.GONE : View.VISIBLE);
        //添加输入过滤
        tv_Cost.addTextChangedListener(new TextWatcher() {
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cost limit: whole part up to 99999 and two decimals.
                AppUtils.dealZtLongMoneyHasError(AddOilRecordDetailFixActivity.this, s.toString(), tv_Cost, leftTex, "费用最多输入99999.99", "费用最多输入2位小数", 99999);
                img_delect_money.setVisibility(AppUtils.isEmpty(tv_Cost.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //图标点击事件  清除
        img_delect_money.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                tv_Cost.setText("");
            }
        });

        // Editing starts with the dashboard photo shown with its delete button and the camera
        // button hidden; deleting swaps them back.
        iv_open_camera_click_1.setVisibility(View.GONE);
        iv_picture_1.setVisibility(View.VISIBLE);
        iv_del_picture_click_1.setVisibility(View.VISIBLE);
        // The camera button asks for camera and media permissions through XXPermissions; only when
        // all are granted does fixLeftUpPic(1) open the picker for the dashboard photo.
        iv_open_camera_click_1.setOnClickListener((v) -> {
            this.hideKeyBoard();
            XXPermissions.with(this)
                    .permission("android.permission.CAMERA")
                    .permission("android.permission.READ_MEDIA_IMAGES")
                    .permission("android.permission.READ_MEDIA_VIDEO")
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // The permission hint popup is dismissed on both outcomes; the boolean
                            // passed tells the helper whether it was granted.
                            AppUtils.dissMissPermissTipPop(true);
                            if (all) {
                                fixLeftUpPic(1);
                            } else {
                                toast("部分权限未正常授予");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            AppUtils.dissMissPermissTipPop(false);
                            // When the user blocked the request for good, the system settings page
                            // for the app is opened so the permission can be granted by hand.
                            if (never) {
                                toast("被永久拒绝授权，请手动授予权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(AddOilRecordDetailFixActivity.this, permissions);
                            } else {
                                toast("获取权限失败");
                            }
                        }
                    });
            // Shows the explanation of why camera and media access is needed alongside the
            // permission request above.
            AppUtils.permissApplyToast(this, "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片", "android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        });
        iv_del_picture_click_1.setOnClickListener((v) -> {
            this.hideKeyBoard();
            iv_open_camera_click_1.setVisibility(View.VISIBLE);
            iv_picture_1.setVisibility(View.GONE);
            iv_del_picture_click_1.setVisibility(View.GONE);
            // Clearing the URL means a submit without a new upload sends an empty dashboard image.
            imgLeftUrl = "";
        });

        iv_open_camera_click_2.setVisibility(View.GONE);
        iv_picture_2.setVisibility(View.VISIBLE);
        iv_del_picture_click_2.setVisibility(View.VISIBLE);

        // Same flow as the first photo, with index 2 for the second image.
        iv_open_camera_click_2.setOnClickListener((v) -> {
            this.hideKeyBoard();
            XXPermissions.with(this)
                    .permission("android.permission.CAMERA")
                    .permission("android.permission.READ_MEDIA_IMAGES")
                    .permission("android.permission.READ_MEDIA_VIDEO")
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            AppUtils.dissMissPermissTipPop(true);
                            if (all) {
                                //照片获取
                                fixLeftUpPic(2);
                            } else {
                                toast("部分权限未正常授予");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            AppUtils.dissMissPermissTipPop(false);
                            if (never) {
                                toast("被永久拒绝授权，请手动授予权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(AddOilRecordDetailFixActivity.this, permissions);
                            } else {
                                toast("获取权限失败");
                            }
                        }
                    });
            AppUtils.permissApplyToast(this, "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片", "android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        });
        iv_del_picture_click_2.setOnClickListener((v) -> {
            this.hideKeyBoard();
            iv_open_camera_click_2.setVisibility(View.VISIBLE);
            iv_picture_2.setVisibility(View.GONE);
            iv_del_picture_click_2.setVisibility(View.GONE);
            // Clearing imgRightUrl removes the second image from the next submit.
            imgRightUrl = "";
        });

        tv_submit.setVisibility(View.VISIBLE);
        // Submit hides the keyboard first, then validates and sends through fixAddOilData.
        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoard();
                fixAddOilData();
            }
        });

    }

    /**
     * Shows the rows for the payment type: "private" shows cost and the second photo, "car" hides
     * both and shows the tanker value, "card" shows card number, cost and second photo; any other
     * value leaves the layout unchanged.
     */
    private void showAddTypeDifferentLayout(String consumeType, String consumeValue,String fees) {
        switch (consumeType) {
            case "private":
                //自费加油
                rl_Oil_card_number.setVisibility(View.GONE);
                rl_Cost.setVisibility(View.VISIBLE);
                rl_Receipt_number.setVisibility(View.GONE);
                rl_oil_pic_2.setVisibility(View.VISIBLE);
                rl_tanker.setVisibility(View.GONE);
                tv_oil_title_o.setVisibility(View.VISIBLE);
                tv_Manner.setTextColor(Color.BLACK);
                tv_Manner.setText("自费");
                // fees is only written for types that show the cost row, so for "car" tv_Cost
                // keeps whatever text it had.
                tv_Cost.setText(fees);
                break;
            case "car":
                rl_Oil_card_number.setVisibility(View.GONE);
                rl_Cost.setVisibility(View.GONE);
                rl_Receipt_number.setVisibility(View.GONE);
                rl_oil_pic_2.setVisibility(View.GONE);
                tv_oil_title_o.setVisibility(View.GONE);
                rl_tanker.setVisibility(View.VISIBLE);
                tv_Manner.setTextColor(Color.BLACK);
                tv_Manner.setText("油车");
                // For "car", consumeValue holds the tanker shown in tv_tanker_qxz; for "card" it
                // holds the card number.
                tv_tanker_qxz.setText(AppUtils.isEmpty(consumeValue)?"":consumeValue);
                break;
            case "card":
                rl_Oil_card_number.setVisibility(View.VISIBLE);
                rl_Cost.setVisibility(View.VISIBLE);
                rl_Receipt_number.setVisibility(View.GONE);
                rl_oil_pic_2.setVisibility(View.VISIBLE);
                rl_tanker.setVisibility(View.GONE);
                tv_oil_title_o.setVisibility(View.VISIBLE);
                tv_Manner.setTextColor(Color.BLACK);
                tv_Manner.setText("油卡");
                tv_Cost.setText(fees);
                tv_Oil_card_number.setText(AppUtils.isEmpty(consumeValue)?"":consumeValue);
                break;
        }
    }

    /**
     * index picks the image slot passed on to uploadPic, 1 for the dashboard photo and 2 for the
     * second image.
     */
    private void fixLeftUpPic(int index) {
        // Replenished records get a popup with camera and album choices; the popup callbacks
        // upload the chosen file and return.
        if (this.hasReplenish) {
            ImgPicUpPop pop = new ImgPicUpPop();
            pop.setData(new ImgPicUpPop.Callback() {
                @Override
                public void takePic() {
                    getCamera((filePath) -> {
                        // An empty path from the camera or album is treated as failure and only
                        // shows a toast; nothing is uploaded.
                        if (!TextUtils.isEmpty(filePath)) {
                            uploadPic(filePath, index);
                        } else {
                            ToastUtil.show(AddOilRecordDetailFixActivity.this, "相册错误");
                        }
                    });
                }

                @Override
                public void upPic() {
                    getAlbum((filePath) -> {
                        if (!TextUtils.isEmpty(filePath)) {
                            uploadPic(filePath, index);
                        } else {
                            ToastUtil.show(AddOilRecordDetailFixActivity.this, "相册错误");
                        }
                    });
                }
            });
            pop.show(getSupportFragmentManager(), "");
            return;
        }
        // Records without the replenish flag can only take a new photo with the camera.
        getCamera((filePath) -> {
            if (!TextUtils.isEmpty(filePath)) {
                uploadPic(filePath, index);
            } else {
                toast("相册错误");
            }
        });
    }
}
