/*
 * Shows one credential change record, fetched by its process instance id, and lets the user either
 * resubmit it with new photos, a credential number and validity dates, or approve or reject it.
 * getSpDetails loads the record and stores recordId, credentialsId, taskId and detailsData.
 * showPageData then fills the views, builds the photo grid and wires the click handlers, and
 * dealSp adds the approve and reject buttons when this user may approve. New photos come from the
 * camera through nextPageBitmap in onResume, or from the picker through onActivityResult, and both
 * go to uploadPic. uploadPic writes each returned URL into upPicUrlList, replacing the slot at
 * nextPageBitmapIndex or appending when it is -1, and updateEndDate later submits that list.
 */
package com.weltevia.driver.code.ui.function.enddate.submitdetails;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.listener.OnUpdateListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.bean.FunctionTagBean;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.OilRefuelConfSumitBean;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.ui.function.enddate.listdetails.EndDataDetailsUpPicActivity;
import com.weltevia.driver.code.ui.function.enddate.listdetails.EndDataDetailsUpPicBaseActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.othermodel.PicSelectActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.utils.SpDetailsViewUtils;
import com.weltevia.driver.code.utils.UpFileUtils;
import com.weltevia.driver.code.view.ImgPicUpPop;
import com.weltevia.driver.code.view.PictureBrowsing;
import com.weltevia.driver.code.view.SpRefousePop;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;
import com.weltevia.driver.httputils.request.SpAggreeApi;
import com.weltevia.driver.httputils.request.SpRefouseApi;
import com.weltevia.driver.httputils.request.UpdateEndInfoDataApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class EndSubmitDetailsActivity extends BaseEndSubmitDetailsActivity {
    @Override
    protected void onResume() {
        super.onResume();
        // A non-null nextPageBitmap means a camera photo is waiting. It is rotated by -90 degrees,
        // saved to a file named from PhotoUtils.getNetTimeC() and uploaded as a one-item list.
        // uploadPic sets nextPageBitmap back to null on completion and on failure, so a later
        // resume does not upload the same picture again.
        if (nextPageBitmap!=null){
            nextPageBitmap = EndDataDetailsUpPicBaseActivity.rotaingImageView(-90, nextPageBitmap);
            ArrayList<String>  mSelectListPath = new ArrayList<>();
            mSelectListPath.add(PhotoUtils.saveBitmapToFile(this, nextPageBitmap,PhotoUtils.getNetTimeC()));
            WaitDialog.show("正在上传...");
            uploadPic(mSelectListPath);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // JUMP_PIC_CODE is the request code used when opening PicSelectActivity in showTakePicPop.
        // The chosen file paths come back under "picker_result".
        if (intent != null && requestCode == JUMP_PIC_CODE && resultCode == RESULT_OK) {
            ArrayList<String>  mSelectListPath = intent.getStringArrayListExtra("picker_result");
            // Only a non-empty selection starts an upload. The wait dialog shown here is dismissed
            // by uploadPic, either in its onEnd callback or in its empty-list step.
            if (mSelectListPath.size()>0){
                WaitDialog.show("正在上传...");
                uploadPic(mSelectListPath);
            }
        }
    }

    //获取审批详情
    @Override
    void getSpDetails() {
        // Every response handler here treats the code "0" as success. On success the record, its
        // ids and the pending taskId are stored before the page is drawn, because showPageData and
        // dealSp read those fields.
        PHttp.get(this).server("")
                .api(new GetNotifySpDetailsApi(processInstanceId,null))
                .request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
                    @Override
                    public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean bean) {
                        if (bean != null && bean.code.equals("0")) {
                            if (bean.data != null) {
                                detailsData = bean.data.data;
                                recordId = detailsData.id;
                                credentialsId = detailsData.credentialsId;
                                taskId = bean.data.waitTaskId;
                                showPageData();
                                SpDetailsViewUtils.showSpLayout(bean.data, ll_sp_layout,sp_layout);
                                // The approve and reject buttons need both the local isWaitMeSp
                                // flag and the server's canApproval flag. If either is false, the
                                // page stays read-only for approval.
                                if (isWaitMeSp&&bean.data.canApproval){
                                    dealSp(taskId);
                                }
                            } else {
                                ll_sp_layout.setVisibility(View.GONE);
                            }
                        } else {
                            ll_sp_layout.setVisibility(View.GONE);
                            // The server message is shown when there is one. A null bean or an
                            // empty message falls back to a generic network error text.
                            ToastUtil.show(activity,(bean==null||AppUtils.isEmpty(bean.message)) ? "网络错误" : bean.message);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(activity,"服务器异常");
                    }
                });
    }

    //上传结束数据
    private void updateEndDate() {
        // The JSON body is built from recordId, detailsData, the current code and date views, and
        // upPicUrlList. The views are therefore read at send time, not when the page loads. On
        // success an SpEventBean(true) is posted on the EventBus before the screen closes, so
        // subscribers can refresh their lists.
        PHttp.post(this)
                .api(new UpdateEndInfoDataApi()).json(UpdateEndInfoDataApi.getSubmitJson(recordId, detailsData,et_code,tv_start_time,tv_end_time,upPicUrlList))
                .request(new OnHttpListener<OilRefuelConfSumitBean>(){
                    @Override
                    public void onSucceed(OilRefuelConfSumitBean bean) {
                        if (bean!=null&&bean.code.equals("0")){
                            toast("上报成功");
                            EventBus.getDefault().post(new SpEventBean(true));
                            finish();
                        }else {
                            ToastUtil.show(activity,(bean==null||AppUtils.isEmpty(bean.message)) ? "网络错误" : bean.message);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(activity,"网络错误");
                    }
                });
    }

    //上传图片
    private void uploadPic(ArrayList<String>  mSelectListPath) {
        // An empty list ends the recursion. With two paths, the first upload succeeds and
        // remove(0) leaves one path, the recursive call uploads that one and leaves zero, and this
        // branch then shows the success toast and resets nextPageBitmapIndex to -1 so later
        // uploads append.
        if (mSelectListPath.size()==0){
            WaitDialog.dismiss();
            toast("上传成功");
            nextPageBitmap = null;
            nextPageBitmapIndex = -1;
            return;
        }

        // Only the first remaining path is sent, as a compressed file made with the 1900L
        // argument. That file is deleted after a successful upload and also in dealUpPicError.
        File file = ImageUtil.compressImage(mSelectListPath.get(0),1900L,activity);
        PHttp.post(this).server("").api(new AppReleaseUploadApi().setImage(file))
                .request(new OnUpdateListener<HttpData<ImageUploadBean>>() {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<ImageUploadBean> data) {
                        // A success needs both getRet() == 0 and a non-empty url. Anything else
                        // goes to dealUpPicError, which clears the remaining paths, so the rest of
                        // the batch is dropped rather than retried.
                        if (data != null && data.getRet() == 0) {
                            if (data.getData() != null && !TextUtils.isEmpty(data.getData().url)) {
                                mSelectListPath.remove(0);
                                UpFileUtils.deleteDirWihtFile(file);
                                // While nextPageBitmapIndex is not -1, each returned URL
                                // overwrites that slot in upPicUrlList. Otherwise the URL is
                                // appended.
                                if (nextPageBitmapIndex != -1) {
                                    upPicUrlList.set(nextPageBitmapIndex, data.getData().url);
                                } else {
                                    upPicUrlList.add(data.getData().url);
                                }
                                // The grid is rebuilt after every single URL, so thumbnails appear
                                // one by one while the rest of the batch is still uploading.
                                initGroupPicUp();
                                uploadPic(mSelectListPath);
                            } else {
                                dealUpPicError(file,mSelectListPath);
                            }
                        }else {
                            dealUpPicError(file,mSelectListPath);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onFail(Exception e) {
                        dealUpPicError(file,mSelectListPath);
                    }

                    @Override
                    public void onEnd(Call call) {
                        WaitDialog.dismiss();
                    }
                });
    }

    //通过
    private void spAggree(String taskId) {
        // Approves the task given by taskId. On success it posts the same refresh event as a
        // resubmission and closes the screen. On failure it only shows a toast, so the buttons
        // stay usable.
        PHttp.post(this)
                .server("").api(new SpAggreeApi()).json(SpAggreeApi.getApiJson(taskId))
                .request(new OnHttpListener<SpAggreeApi.SpAggreeBean>(){
                    @Override
                    public void onSucceed(SpAggreeApi.SpAggreeBean bean) {
                        if (bean!=null&&bean.code.equals("0")){
                            EventBus.getDefault().post(new SpEventBean(true));
                            ToastUtil.show(activity,"您已通过审批");
                            finish();
                        }else {
                            ToastUtil.show(activity,(bean==null||AppUtils.isEmpty(bean.message)) ? "网络错误" : bean.message);
                        }
                    }



                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(activity,"服务器异常");
                    }
                });
    }

    //驳回
    private void spRefouse(String taskId,String reason) {
        // Rejects the task. The reason is the text the user entered in SpRefousePop, passed
        // through unchanged.
        PHttp.post(this)
                .server("").api(new SpRefouseApi()).json(SpRefouseApi.getApiJson(taskId,reason))
                .request(new OnHttpListener<SpRefouseApi.SpAggreeBean>(){
                    @Override
                    public void onSucceed(SpRefouseApi.SpAggreeBean bean) {
                        if (bean!=null&&bean.code.equals("0")){
                            EventBus.getDefault().post(new SpEventBean(true));
                            ToastUtil.show(activity,"您已驳回审批");
                            finish();
                        }else {
                            ToastUtil.show(activity,(bean==null||AppUtils.isEmpty(bean.message)) ? "网络错误" : bean.message);
                        }
                    }



                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(activity,"服务器异常");
                    }
                });
    }

    private void showPageData() {
        // The credential type name and id from the intent replace the values in the loaded record.
        // typeName is then used for the type label, the upload prompt and the page title.
        detailsData.credentialsTypeName = getIntent().getStringExtra("credentialsTypeName");
        detailsData.credentialsTypeId = getIntent().getStringExtra("configurationId");

        tv_car_num.setText(AppUtils.showNullContent(detailsData.plate));
        if (!AppUtils.isEmpty(detailsData.userName) && !AppUtils.isEmpty(detailsData.userMobile)) {
            tv_driver_name.setText(detailsData.userName + "(" + detailsData.userMobile + ")");
        } else {
            tv_driver_name.setText("无");
        }
        tv_team.setText(AppUtils.showNullContent(detailsData.organizationName));
        String typeName = detailsData.credentialsTypeName;
        tv_type_img.setText(AppUtils.showNullContent(typeName));
        tv_pic_title.setText("请上传你的有效" + typeName);

        // isDriver is the inverse of the isSpDetails extra, which defaults to false. isCarInfo
        // defaults to true, which gives the page title type 5; false gives 6.
        boolean isDriver = !getIntent().getBooleanExtra("isSpDetails", false);
        boolean isCarInfo = getIntent().getBooleanExtra("isCarInfo", true);
        int pageTitleType = isCarInfo ? 5 : 6;
        //true 代表可编辑 ，否则不可以
        canFixData = detailsData.canEdit == 1;
        ((TextView) findViewById(R.id.tv_title)).setText(FunctionTagBean.getPageTitleEndData(isDriver, pageTitleType, canFixData, typeName));
        tv_submit.setVisibility(canFixData ? View.VISIBLE : View.GONE);
        if (canFixData) {
            tv_submit.setText("重新提交");
        }else {
            et_code.setFocusable(false);
            et_code.setCursorVisible(false);
            et_code.setFocusableInTouchMode(false);
        }
        img_start_time.setVisibility(canFixData?View.VISIBLE:View.GONE);
        img_end_time.setVisibility(canFixData?View.VISIBLE:View.GONE);

        //上传照片Url
        if (detailsData.changeData != null) {
            if (detailsData.changeData.urls != null) {
                for (int i = 0; i < detailsData.changeData.urls.size(); i++) {
                    upPicUrlList.add(detailsData.changeData.urls.get(i));
                }
            }
            et_code.setText(!canFixData?AppUtils.showNullContent(detailsData.changeData.credentialsNo):detailsData.changeData.credentialsNo);
            tv_start_time.setText(!canFixData?AppUtils.showNullContent(detailsData.changeData.validityBegin):detailsData.changeData.validityBegin);
            tv_end_time.setText(!canFixData?AppUtils.showNullContent(detailsData.changeData.validityEnd):detailsData.changeData.validityEnd);
        } else {
            if (detailsData.urls != null) {
                for (int i = 0; i < detailsData.urls.size(); i++) {
                    upPicUrlList.add(detailsData.urls.get(i));
                }
            }
            et_code.setText(!canFixData?AppUtils.showNullContent(detailsData.credentialsNo):detailsData.credentialsNo);
            tv_start_time.setText(!canFixData?AppUtils.showNullContent(detailsData.validityBegin):detailsData.validityBegin);
            tv_end_time.setText(!canFixData?AppUtils.showNullContent(detailsData.validityEnd):detailsData.validityEnd);
        }
        // The grid and the click handlers are built only after canFixData is set, because both
        // depend on it.
        initGroupPicUp();
        initClick();
    }

    private void initClick() {
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });

        // The date rows stay clickable even in read-only mode, but they only open the picker when
        // canFixData is true. The keyboard is hidden first so it does not cover the picker.
        ll_start_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (canFixData){
                    AppUtils.hideKeyboard(et_code);
                    selectUseDate(true);
                }
            }
        });
        ll_end_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (canFixData){
                    AppUtils.hideKeyboard(et_code);
                    selectUseDate(false);
                }
            }
        });

        // The clear icon starts out visible only when the record is editable and already has a
        // number. After that, the text watcher toggles it.
        if (canFixData&&!AppUtils.isEmpty(et_code.getText().toString().trim())){
            img_delect_code.setVisibility(View.VISIBLE);
        }
        // The number is limited to 50 characters. The watcher warns once the text reaches exactly
        // 50, keeps the cursor at the end and shows the clear icon only for non-empty text.
        AppUtils.limitCharaterEdViewContent(this,et_code,50);
        et_code.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_code.getText().toString();
                if (content.length()==50){
                    ToastUtil.show(activity,"证件编号最多输入50个字");
                }
                et_code.setSelection(content.length());
                img_delect_code.setVisibility(AppUtils.isEmpty(content)?View.GONE:View.VISIBLE);
            }
        });
        img_delect_code.setOnClickListener((v)->{
           et_code.setText("");
        });

        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // The checks run in order: at least one uploaded photo, then a start date, then an
                // end date. The credential number is not required, and only after all checks pass
                // does the record go to updateEndDate.
                if (upPicUrlList.size()==0){
                    ToastUtil.show(activity,"请至少上传一张证件照片");
                    return;
                }
                if (AppUtils.isEmpty(tv_start_time.getText().toString().trim())){
                    ToastUtil.show(EndSubmitDetailsActivity.this,"请选择证件开始日期");
                    return;
                }
                if (AppUtils.isEmpty(tv_end_time.getText().toString().trim())){
                    ToastUtil.show(EndSubmitDetailsActivity.this,"请选择证件结束日期");
                    return;
                }
                updateEndDate();
            }
        });

    }


    //处理审批
    private void dealSp(String taskId) {
        // With no taskId there is nothing to act on, so the approval bar stays hidden.
        if (AppUtils.isEmpty(taskId)) return;
        ll_deal_layout.setVisibility(View.VISIBLE);
        tv_aggree_no.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // A reject does not go straight to the server. It opens SpRefousePop, and only
                // that popup's callback sends the rejection, carrying the entered reason.
                SpRefousePop pop = new SpRefousePop();
                pop.setClickCallback((content)->{
                    spRefouse(taskId,content);
                });
                pop.show(getSupportFragmentManager(),"showsp");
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
     * Rebuilds the whole photo grid from upPicUrlList on every call. Each item's finalI therefore
     * always matches the current position of its URL in the list.
     */
    private void initGroupPicUp() {
        if (group_pic.getChildCount()>0){
            group_pic.removeAllViews();
        }

        for (int i = 0; i < upPicUrlList.size(); i++) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_carinfo_pic, null, false);
            ImageView showPic = view.findViewById(R.id.img_show_pic);
            ImageView deletePic = view.findViewById(R.id.img_delecct_pic);

            Glide.with(activity.getApplicationContext()).load(upPicUrlList.get(i)).into(showPic);
            showPic.setVisibility(View.VISIBLE);
            deletePic.setVisibility(canFixData?View.VISIBLE:View.GONE);
            view.findViewById(R.id.ll_up_pic).setVisibility(View.GONE);
            int finalI = i;
            deletePic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Removing an item shifts every later index. Rebuilding right away gives the
                    // remaining items fresh finalI values.
                    upPicUrlList.remove(finalI);
                    initGroupPicUp();
                }
            });
            showPic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // In edit mode, tapping a thumbnail marks its slot for replacement, and
                    // uploadPic then overwrites that URL. In read-only mode the tap opens a
                    // full-screen browser starting at the tapped picture.
                    if (canFixData){
                        nextPageBitmapIndex = finalI;
                        showTakePicPop();
                    }else {
                        List<PictureBean> pictureBeanList = new ArrayList<>();
                        for (int j = 0; j < upPicUrlList.size(); j++) {
                            pictureBeanList.add(new PictureBean(upPicUrlList.get(j)));
                        }
                        PictureBrowsing projectPicBrowsing = new PictureBrowsing(mContext, ((Activity)mContext).getWindow().getDecorView(), pictureBeanList, finalI);
                        projectPicBrowsing.show();
                    }

                }
            });
            group_pic.addView(view, vpItemPic);
        }
        // The add tile exists only in edit mode and only while fewer than 4 photos are present.
        // With 3 URLs the grid shows 3 thumbnails plus the add tile; with 4 it shows none.
        if (!canFixData) return;
        if (upPicUrlList.size() < 4) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_carinfo_pic, null, false);
            LinearLayout ll_up_pic = view.findViewById(R.id.ll_up_pic);
            ll_up_pic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Setting -1 makes the next upload append to the list rather than replace a
                    // slot.
                    nextPageBitmapIndex = -1;
                    showTakePicPop();
                }
            });
            group_pic.addView(view, vpItemPic);
        }

    }

    //选择年月日
    private void selectUseDate(boolean isStart) {
        // The choice is checked by judgeIsOuterLeftAfterTimeYMD against the other date and the
        // LIMIT_LEFT_YEAR_CAR_OR_DRIVER_INFO range. When that returns true, the date is dropped
        // and the picker stays open.
        pvCustomTime = new TimePickerBuilder(activity, (date, v) -> {
            String startTime = tv_start_time.getText().toString().trim();
            String endTime = tv_end_time.getText().toString().trim();
            String selectTime = AppUtils.getTimeSelectDayYmd(date);
            boolean judge = AppUtils.judgeIsOuterLeftAfterTimeYMD(activity, isStart, startTime, endTime, selectTime, date, AppUtils.LIMIT_LEFT_YEAR_CAR_OR_DRIVER_INFO);
            if (judge) return;
            long longSelectTime = TimePickUtils.getStringToLongDateYMD(selectTime);
            long todayLong = TimePickUtils.getStringToLongDateYMD(TimePickUtils.getTimeToday_());
            // An end date must be later than today. Choosing today gives longSelectTime equal to
            // todayLong, which is rejected with a toast, and the picker stays open.
            if (!isStart){
                if (longSelectTime<=todayLong){
                    ToastUtil.show(activity,"结束日期不能小于当前日期");
                    return;
                }
            }
            if (isStart) {
                tv_start_time.setText(selectTime);
            } else {
                tv_end_time.setText(selectTime);
            }

            // The picker is dismissed only after a valid date has been written into the start or
            // end view.
            pvCustomTime.dismiss();
        }).setBgColor(Color.WHITE).setDate(Calendar.getInstance())
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    // The spacer view tv_zone is shown only when a system navigation bar height is
                    // reported. The finish button calls returnData, which runs the selection
                    // callback above, and the cancel button simply dismisses the picker.
                    TextView tv_zone = v.findViewById(R.id.tv_zone);
                    if (tv_zone!=null){
                        int navi = AppUtils.getSysTemNaviHeight(activity);
                        tv_zone.setVisibility(navi > 0 ? View.VISIBLE : View.GONE);
                    }
                    TextView tv_finish = v.findViewById(R.id.tv_finish);
                    TextView tv_cancel = v.findViewById(R.id.tv_cancel);
                    tv_finish.setOnClickListener(view -> pvCustomTime.returnData());
                    tv_cancel.setOnClickListener(w -> pvCustomTime.dismiss());
                }).setContentTextSize(18).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒").setLineSpacingMultiplier(2.0f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .setTextColorCenter(Color.parseColor("#00C483")).isCenterLabel(false)
                .setDividerColor(0xFF00C483).build();
        pvCustomTime.show();
    }
    //显示图片选择框
    private void showTakePicPop() {
        // Camera and media read permissions are requested together. The photo source popup appears
        // only when all of them are granted; a partial grant just shows a toast.
        AppUtils.hideKeyboard(et_code);
        XXPermissions.with(activity)
                .permission("android.permission.CAMERA")
                .permission("android.permission.READ_MEDIA_IMAGES")
                .permission("android.permission.READ_MEDIA_VIDEO")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> list, boolean allGranted) {
                        AppUtils.dissMissPermissTipPop(true);
                        if (allGranted) {
                            ImgPicUpPop pop = new ImgPicUpPop();
                            pop.setData(new ImgPicUpPop.Callback() {
                                @Override
                                public void takePic() {
                                    //拍照
                                    EndDataDetailsUpPicActivity.startAct(activity);
                                }

                                @Override
                                public void upPic() {
                                    //上传照片
                                    Intent intent = new Intent(activity, PicSelectActivity.class);
                                    // For a replacement the picker is passed 3 as the current
                                    // count, otherwise the number of photos already uploaded. The
                                    // result comes back to onActivityResult under JUMP_PIC_CODE.
                                    intent.putExtra(PicSelectActivity.CURRENT_SELECTED_PIC_NUM, nextPageBitmapIndex!=-1?3:upPicUrlList.size());
                                    startActivityForResult(intent, JUMP_PIC_CODE);
                                }
                            });
                            pop.show(getSupportFragmentManager(),"");
                        } else {
                            toast("部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> list, boolean doNotAskAgain) {
                        AppUtils.dissMissPermissTipPop(false);
                        // After a permanent denial, the permission settings page is opened for the
                        // denied permissions. After an ordinary denial, only a toast is shown.
                        if (doNotAskAgain) {
                            toast("被永久拒绝授权，请手动授予权限");
                            XXPermissions.startPermissionActivity(activity, list);
                        } else {
                            toast("获取权限失败");
                        }
                    }
                });
        // The explanation tip is shown right after the request starts, and
        // AppUtils.dissMissPermissTipPop is called in both callbacks.
        AppUtils.permissApplyToast(this, "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片", "android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
    }

    //上传失败处理
    private void dealUpPicError(File file, ArrayList<String>  mSelectListPath) {
        // Besides deleting the compressed file, this resets the camera and replacement state and
        // empties the path list. Clearing the list stops uploadPic from continuing with the rest
        // of the batch.
        toast("上传失败");
        if (file!=null){
            UpFileUtils.deleteDirWihtFile(file);
        }
        nextPageBitmap = null;
        nextPageBitmapIndex = -1;
        mSelectListPath.clear();
        WaitDialog.dismiss();
    }

    /**
     * Makes the approval section visible and fills sp_layout with one title and person rows for
     * each approval node, followed by the copy-recipient section when ccList is not empty.
     */
    private void showSpLayout(List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.ApprovalListBean> approvalList, List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean> ccList, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.StatusBean statusBean) {
        ll_sp_layout = findViewById(R.id.ll_sp_layout);
        ll_sp_layout.setVisibility(View.VISIBLE);
        sp_layout = findViewById(R.id.sp_layout);
        if (!AppUtils.isSpListEmpty(approvalList)) {
            for (int i = 0; i < approvalList.size(); i++) {
                // A node with no status is drawn with the status code "-1"; otherwise its own
                // status code is used. Each person row is also told whether its node is the last
                // one and whether the copy list is empty.
                if (approvalList.get(i).status == null) {
                    sp_layout.addSpPeopleTitle(approvalList.get(i).model, approvalList.get(i).taskDetails.size(), "-1");
                    for (int j = 0; j < approvalList.get(i).taskDetails.size(); j++) {
                        sp_layout.addSpPeople(j, "-1", approvalList.get(i).taskDetails.get(j).userName,
                                approvalList.get(i).taskDetails.get(j).mobile, approvalList.get(i).taskDetails.get(j).endTime,
                                approvalList.get(i).taskDetails.get(j).reason, i == approvalList.size() - 1,AppUtils.isCsListEmpty(ccList));
                    }
                } else {
                    sp_layout.addSpPeopleTitle(approvalList.get(i).model, approvalList.get(i).taskDetails.size(), approvalList.get(i).status.code);
                    for (int j = 0; j < approvalList.get(i).taskDetails.size(); j++) {
                        sp_layout.addSpPeople(j, approvalList.get(i).status.code, approvalList.get(i).taskDetails.get(j).userName,
                                approvalList.get(i).taskDetails.get(j).mobile, approvalList.get(i).taskDetails.get(j).endTime,
                                approvalList.get(i).taskDetails.get(j).reason, i == approvalList.size() - 1,AppUtils.isCsListEmpty(ccList));
                    }
                }
            }
        }

        if (!AppUtils.isCsListEmpty(ccList)) {
            // The copy section counts as finished only when statusBean is present and its code
            // equals 3.
            boolean isCopyFinished = statusBean!=null&&statusBean.code == 3;
            sp_layout.addCopyPeopleTitle(isCopyFinished);
            for (int i = 0; i < ccList.size(); i++) {
                sp_layout.addCopyPeople(isCopyFinished,ccList.get(i).name,ccList.get(i).mobile,ccList.get(i).createTime);
            }
        }

    }
}
