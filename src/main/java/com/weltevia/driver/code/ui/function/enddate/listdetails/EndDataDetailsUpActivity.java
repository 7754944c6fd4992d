/*
 * Shows one vehicle or driver credential (type, number, validity dates and up to four photos) and
 * either lets the user edit and submit it or shows it read-only, together with its approval flow.
 * The flow starts in startAct, which puts the type flag and the data bean into the Intent.
 * onCreate binds the views, then showPageData reads those extras into the static dataBean, decides
 * whether the page is editable, prefills the form, builds the photo grid and wires the clicks;
 * getSpData then loads the approval flow. Photos arrive either through the static nextPageBitmap,
 * which onResume picks up, or through PicSelectActivity via onActivityResult. Both routes go
 * through uploadPic, which fills upPicUrlList, and updateEndDate submits everything and posts a
 * SubmitEndDataEvent.
 */
package com.weltevia.driver.code.ui.function.enddate.listdetails;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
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
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.FunctionTagBean;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.OilRefuelConfSumitBean;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.bean.SubmitEndDataEvent;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.othermodel.PicSelectActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.utils.SpDetailsViewUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.utils.UpFileUtils;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.code.view.ImgPicUpPop;
import com.weltevia.driver.code.view.PictureBrowsing;
import com.weltevia.driver.code.view.SpLcLayout;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;
import com.weltevia.driver.httputils.EndDataDetailsApi;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;
import com.weltevia.driver.httputils.request.UpdateEndInfoDataApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 车辆信息-车辆上报
 * 驾驶员信息-驾驶员上报
 */
public class EndDataDetailsUpActivity extends SystemCameraActivity {
    /**
     * Request code for PicSelectActivity; onActivityResult handles a result only when it carries
     * this code together with RESULT_OK.
     */
    public static final int JUMP_PIC_CODE = 0x11;
    private TextView tv_pic_title;//当前上传照片位置title
    private TextView tv_type;//证件类型
    /**
     * Credential type name copied from dataBean in showPageData; used for the type label, the
     * photo prompt and the editable page title.
     */
    private String signType = "";
    private EditText et_code;//证件编号
    private LinearLayout ll_start_time;//开始时间
    private LinearLayout ll_end_time;//结束时间
    private TextView tv_start_time;//开始日期
    private TextView tv_end_time;//结束日期
    private ImageView img_delect_code;//清空证件编号
    private GroupLayout group_pic;//照片上传容器
    private LinearLayout ll_sp_layout;//审批流展示
    private SpLcLayout sp_layout;//动态审批流程
    private TextView tv_submit;//提交上报

    /**
     * The date picker most recently built by selectUseDate; it is kept as a field so the custom
     * layout's finish and cancel buttons, and the select callback, can call returnData and dismiss
     * on it.
     */
    private TimePickerView pvCustomTime;
    /**
     * Layout params shared by every photo cell: full width and 141dp high; created in onCreate
     * before the first initGroupPicUp call uses them.
     */
    private ViewGroup.LayoutParams vpItemPic;
    private ImageView img_start_time;
    private ImageView img_end_time;
    /**
     * Server URLs of the credential photos in display order; the position in this list equals the
     * cell position in group_pic, the list is sent as-is on submit, and at least one entry is
     * required to submit.
     */
    private List<String> upPicUrlList = new ArrayList<>();
    /**
     * Overwritten from the Intent extra (default true); chooses the flow type "12" versus "11" in
     * getSpData, the read-only title tag 6 versus 5, and is carried in SubmitEndDataEvent.
     */
    private boolean isCarInfoType = true;
    /**
     * True when the page is editable; set in showPageData and checked by the date rows, the clear
     * button, the photo cells and the add cell.
     */
    private boolean canFixData = true;
    /**
     * Static so every method reads the bean of the most recently created instance; set in
     * showPageData and read by getSpData, updateEndDate and the submit event.
     */
    public static EndDataDetailsApi.EndDataDetailsBean.DataDTO dataBean;
    /**
     * A captured picture handed to this screen; onResume uploads it whenever it is non-null, and
     * it goes back to null when an upload batch finishes or fails.
     */
    public static Bitmap nextPageBitmap = null;
    /**
     * -1 means the next uploaded URL is appended; any other value is the upPicUrlList index to
     * overwrite, set when an existing photo is tapped.
     */
    public static int nextPageBitmapIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Clears the static handoff state first so a bitmap or index left by an earlier instance
        // is not uploaded or used by this one.
        nextPageBitmap = null;
        nextPageBitmapIndex = -1;
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_info_end_details_up);
        et_code = findViewById(R.id.et_code);
        ll_start_time = findViewById(R.id.ll_start_time);
        ll_end_time = findViewById(R.id.ll_end_time);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        img_delect_code = findViewById(R.id.img_delect_code);
        group_pic = findViewById(R.id.group_pic);
        tv_pic_title = findViewById(R.id.tv_pic_title);
        ll_sp_layout = findViewById(R.id.ll_sp_layout);
        sp_layout = findViewById(R.id.sp_layout);
        tv_type = findViewById(R.id.tv_type);
        tv_submit = findViewById(R.id.tv_submit);
        img_start_time = findViewById(R.id.img_start_time);
        img_end_time = findViewById(R.id.img_end_time);
        // 141dp is turned into pixels once here; every cell added in initGroupPicUp reuses this
        // object.
        vpItemPic = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 141.0F));
        // showPageData must run first because it sets dataBean and isCarInfoType, which getSpData
        // reads.
        showPageData();
        getSpData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //拍照页返回的图片，旋转保存后上传
        if (nextPageBitmap != null) {
            // The picture is rotated by -90 degrees before saving; the result replaces the static
            // bitmap.
            nextPageBitmap = EndDataDetailsUpPicBaseActivity.rotaingImageView(-90, nextPageBitmap);
            ArrayList<String> list = new ArrayList<>();
            // Saved to a file named from PhotoUtils.getNetTimeC(); the path goes into a one-item
            // list so it takes the same upload path as pictures picked from the gallery.
            list.add(PhotoUtils.saveBitmapToFile(this, nextPageBitmap, PhotoUtils.getNetTimeC()));
            WaitDialog.show("正在上传...");
            uploadPic(list);
        }
    }

    /**
     * Called at the end of showPageData, after prefilling, so the clear-button check below already
     * sees a prefilled credential number.
     */
    private void initClick() {
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
        // The date rows open the picker only on an editable page; the keyboard is hidden first so
        // it does not cover the picker.
        ll_start_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (canFixData) {
                    AppUtils.hideKeyboard(et_code);
                    selectUseDate(true);
                }
            }
        });
        ll_end_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (canFixData) {
                    AppUtils.hideKeyboard(et_code);
                    selectUseDate(false);
                }
            }
        });
        // Sets the initial state of the clear button from the prefilled text; after that, the text
        // watcher below keeps its visibility in step.
        boolean isShowImgCode = canFixData && !AppUtils.isEmpty(et_code.getText().toString().trim());
        if (isShowImgCode) {
            img_delect_code.setVisibility(View.VISIBLE);
        }
        // Caps the number field at 50 characters through AppUtils; the watcher then warns when the
        // text reaches exactly that length.
        AppUtils.limitCharaterEdViewContent(this, et_code, 50);
        et_code.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String contentStr = et_code.getText().toString();
                if (contentStr.length() == 50) {
                    ToastUtil.show(EndDataDetailsUpActivity.this, "证件编号最多输入50个字");
                }
                // Moves the cursor to the end after every change, then shows the clear button only
                // while the text is non-empty.
                et_code.setSelection(contentStr.length());
                img_delect_code.setVisibility(AppUtils.isEmpty(contentStr) ? View.GONE : View.VISIBLE);
            }
        });
        img_delect_code.setOnClickListener(v -> {
            // Emptying the text fires the watcher above, which hides the clear button.
            et_code.setText("");
        });

        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Checks run in order (photos, start date, end date), and the first failure shows
                // a toast and stops; the credential number is not checked before updateEndDate.
                if (upPicUrlList.size() == 0) {
                    ToastUtil.show(EndDataDetailsUpActivity.this, "请至少上传一张证件照片");
                    return;
                }
                if (AppUtils.isEmpty(tv_start_time.getText().toString().trim())) {
                    ToastUtil.show(EndDataDetailsUpActivity.this, "请选择证件开始日期");
                    return;
                }
                if (AppUtils.isEmpty(tv_end_time.getText().toString().trim())) {
                    ToastUtil.show(EndDataDetailsUpActivity.this, "请选择证件结束日期");
                    return;
                }
                updateEndDate();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, as when the picker is closed without a result, is ignored.
        if (data != null) {
            if (requestCode == JUMP_PIC_CODE && resultCode == RESULT_OK) {
                // Picked file paths arrive under the key "picker_result"; an empty list starts no
                // upload and shows no dialog.
                ArrayList<String> mSelectListPath = data.getStringArrayListExtra("picker_result");
                if (mSelectListPath.size() > 0) {
                    WaitDialog.show("正在上传...");
                    uploadPic(mSelectListPath);
                }
            }
        }
    }

    /**
     * 获取审批流程数据
     */
    public void getSpData() {
        //已提交，不是修改状态，审批通知的数据直接获取
        if (!AppUtils.isEmpty(dataBean.processInstanceId) && dataBean.auditStatus != 3 && dataBean.uploadStatus) {
            // Loads the flow of the existing process instance by its id and hands all of its data
            // to SpDetailsViewUtils; a null result or a code other than "0" hides the flow section
            // and shows the server message, or 网络错误 when there is none.
            PHttp.get(this).server("").api(new GetNotifySpDetailsApi(dataBean.processInstanceId, null)).request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
                @Override
                public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean result) {
                    if (result != null&&result.code.equals("0")) {
                        SpDetailsViewUtils.showSpLayout(result.data, ll_sp_layout, sp_layout);
                    } else {
                        ll_sp_layout.setVisibility(View.GONE);
                        ToastUtil.show(EndDataDetailsUpActivity.this, result == null || AppUtils.isEmpty(result.message) ? "网络错误" : result.message);
                    }
                }

                @Override
                public void onFail(Exception e) {
                    // On a transport failure only a toast is shown; the flow section keeps
                    // whatever visibility it had.
                    ToastUtil.show(EndDataDetailsUpActivity.this, "服务器异常");
                }
            });
        } else {
            // Otherwise requests the flow template by type with an empty process id: "12" when
            // isCarInfoType is true and "11" when it is false.
            PHttp.get(this).server("").api(new GetNotifySpDetailsApi("", isCarInfoType ? "12" : "11")).request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
                @Override
                public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean result) {
                    if (result != null&&result.code.equals("0")) {
                        if (result.data != null) {
                            if (result.data.cc == null) {
                                // A missing cc block is replaced by an empty CcBean so the ccList
                                // reads below never go through a null cc.
                                result.data.cc = new GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean();
                            }
                            // The flow is drawn when either the approval list or the cc list has
                            // entries, using the own-application mode with no reject status; when
                            // both are empty the section is hidden.
                            boolean isNeedSp = !AppUtils.isSpListEmpty(result.data.approvalList) || !AppUtils.isCsListEmpty(result.data.cc.ccList);
                            if (isNeedSp) {
                                showSpLayout(result.data.approvalList, result.data.cc.ccList, true, null);
                            } else {
                                if (AppUtils.isSpListEmpty(result.data.approvalList) && AppUtils.isCsListEmpty(result.data.cc.ccList)) {
                                    ll_sp_layout.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            ll_sp_layout.setVisibility(View.GONE);
                        }
                    } else {
                        ll_sp_layout.setVisibility(View.GONE);
                        ToastUtil.show(EndDataDetailsUpActivity.this, result == null || AppUtils.isEmpty(result.message) ? "网络错误" : result.message);
                    }
                }

                @Override
                public void onFail(Exception e) {
                    ToastUtil.show(EndDataDetailsUpActivity.this, "服务器异常");
                }
            });
        }
    }

    /**
     * Uploads the paths one at a time from the head of the list. Each success removes the head and
     * calls this method again, so the list shrinks until the empty case shows 上传成功 and clears the
     * handoff statics. For example, three picked paths make three requests, and a fourth call with
     * an empty list ends the batch.
     */
    private void uploadPic(ArrayList<String> mSelectListPath) {
        if (mSelectListPath.size() == 0) {
            WaitDialog.dismiss();
            toast("上传成功");
            nextPageBitmap = null;
            nextPageBitmapIndex = -1;
            return;
        }
        // Only the first path is compressed, through ImageUtil with the argument 1900L, and that
        // compressed file is what gets uploaded and later deleted.
        File file = ImageUtil.compressImage(mSelectListPath.get(0), 1900L, EndDataDetailsUpActivity.this);
        PHttp.post(this).server("").api(new AppReleaseUploadApi().setImage(file)).
                request(new OnUpdateListener<HttpData<ImageUploadBean>>() {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<ImageUploadBean> result) {
                        // Counts as success only when ret is 0, data is present and the URL is
                        // non-empty; every other reply goes to dealUpPicError just like a
                        // transport failure.
                        if (result != null && result.getRet() == 0 && result.getData() != null && !TextUtils.isEmpty(result.getData().url)) {
                            mSelectListPath.remove(0);
                            UpFileUtils.deleteDirWihtFile(file);
                            // When a specific photo was tapped, its slot is overwritten with the
                            // new URL; otherwise the URL is appended at the end.
                            if (nextPageBitmapIndex != -1) {
                                upPicUrlList.set(nextPageBitmapIndex, result.getData().url);
                            } else {
                                upPicUrlList.add(result.getData().url);
                            }
                            // The grid is rebuilt after each successful upload, so photos appear
                            // one by one while the batch continues.
                            initGroupPicUp();
                            uploadPic(mSelectListPath);
                        } else {
                            dealUpPicError(file, mSelectListPath);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        dealUpPicError(file, mSelectListPath);
                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onEnd(Call call) {
                        // The wait dialog is dismissed when each request ends, in addition to the
                        // dismissals in the empty-list case and in dealUpPicError.
                        WaitDialog.dismiss();
                    }
                });
    }

    /**
     * 提交证件修改数据
     */
    private void updateEndDate() {
        // The JSON body is built by UpdateEndInfoDataApi.getSubmitJson from dataBean, the number
        // field, both date labels and upPicUrlList as they stand at the moment of the tap.
        PHttp.post(this).api(new UpdateEndInfoDataApi()).json(UpdateEndInfoDataApi.getSubmitJson(dataBean, et_code, tv_start_time, tv_end_time, upPicUrlList)).request(new OnHttpListener<OilRefuelConfSumitBean>() {
            @Override
            public void onSucceed(OilRefuelConfSumitBean result) {
                // On code "0" the event carries the trimmed end date, the type flag and the
                // process id, and then the screen closes; any other code keeps the screen open and
                // shows the server message.
                if (result != null&&result.code.equals("0")) {
                    toast("上报成功");
                    EventBus.getDefault().post(new SubmitEndDataEvent(tv_end_time.getText().toString().trim(), isCarInfoType, dataBean.processInstanceId));
                    finish();
                } else {
                    ToastUtil.show(EndDataDetailsUpActivity.this, result == null || AppUtils.isEmpty(result.message) ? "网络错误" : result.message);
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(EndDataDetailsUpActivity.this, "网络错误");
            }
        });
    }

    /**
     * Entry point for this screen: the flag goes under "isCarInfoType" and the bean under "bean"
     * as a Serializable, and showPageData reads these same keys back.
     */
    public static void startAct(Activity activity, boolean isCarInfoType, EndDataDetailsApi.EndDataDetailsBean.DataDTO dataBean) {
        Intent mIntent = new Intent(activity, EndDataDetailsUpActivity.class);
        mIntent.putExtra("isCarInfoType", isCarInfoType);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("bean", dataBean);
        mIntent.putExtras(mBundle);
        activity.startActivity(mIntent);
    }

    /**
     * 展示界面数据
     */
    private void showPageData() {
        isCarInfoType = getIntent().getBooleanExtra("isCarInfoType", true);
        // getExtras() is expected to hold the "bean" entry that startAct adds; the static dataBean
        // is replaced on every onCreate.
        dataBean = (EndDataDetailsApi.EndDataDetailsBean.DataDTO) getIntent().getExtras().getSerializable("bean");
        signType = dataBean.credentialsTypeName;
        tv_type.setText(AppUtils.showNullContent(signType));
        tv_pic_title.setText("请上传你的有效" + signType);
        // The page is editable for auditStatus 0, 3 or 4, or whenever uploadStatus is false. For
        // example, auditStatus 1 with uploadStatus true gives a read-only page, while auditStatus
        // 1 with uploadStatus false gives an editable one.
        canFixData = dataBean.auditStatus == 0 || dataBean.auditStatus == 3 || dataBean.auditStatus == 4 || !dataBean.uploadStatus;
        tv_submit.setVisibility(canFixData ? View.VISIBLE : View.GONE);
        if (canFixData) {
            // auditStatus 4 labels the button 重新提交; the other editable states show 提交.
            tv_submit.setText(dataBean.auditStatus == 4 ? "重新提交" : "提交");
        } else {
            // On a read-only page the number field cannot gain focus or show a cursor, so it
            // cannot be edited.
            et_code.setFocusable(false);
            et_code.setCursorVisible(false);
            et_code.setFocusableInTouchMode(false);
        }
        img_start_time.setVisibility(canFixData ? View.VISIBLE : View.GONE);
        img_end_time.setVisibility(canFixData ? View.VISIBLE : View.GONE);
        // An editable page is titled 上传 plus the type name, or 证照上传 when there is no name; a
        // read-only page uses FunctionTagBean.getPageTitle with tag 6 for a vehicle or 5 for a
        // driver.
        String showStr = AppUtils.isEmpty(signType) ? "证照上传" : ("上传" + signType);
        showStr = canFixData ? showStr : (FunctionTagBean.getPageTitle(true, isCarInfoType ? 6 : 5));
        ((TextView) findViewById(R.id.tv_title)).setText(showStr);
        // auditStatus 1 and 4, and every read-only page, prefill the form. changeData, when present,
        // takes priority over the base fields. Other editable states start empty.
        if (dataBean.auditStatus == 1 || dataBean.auditStatus == 4 || !canFixData) {
            // Photo URLs are appended to upPicUrlList, which is empty at this point on a newly
            // created instance.
            if (dataBean.changeData != null) {
                if (dataBean.changeData.urls != null) {
                    for (int i = 0; i < dataBean.changeData.urls.size(); i++) {
                        upPicUrlList.add(dataBean.changeData.urls.get(i));
                    }
                }
                // Editable pages put the raw values into the fields, so empty values stay empty
                // for the submit checks; read-only pages pass each value through
                // AppUtils.showNullContent first.
                et_code.setText(canFixData ? dataBean.changeData.credentialsNo : AppUtils.showNullContent(dataBean.changeData.credentialsNo));
                tv_start_time.setText(canFixData ? dataBean.changeData.validityBegin : AppUtils.showNullContent(dataBean.changeData.validityBegin));
                tv_end_time.setText(canFixData ? dataBean.changeData.validityEnd : AppUtils.showNullContent(dataBean.changeData.validityEnd));
            } else {
                if (dataBean.urls != null) {
                    for (int i = 0; i < dataBean.urls.size(); i++) {
                        upPicUrlList.add(dataBean.urls.get(i));
                    }
                }
                et_code.setText(canFixData ? dataBean.credentialsNo : AppUtils.showNullContent(dataBean.credentialsNo));
                tv_start_time.setText(canFixData ? dataBean.validityBegin : AppUtils.showNullContent(dataBean.validityBegin));
                tv_end_time.setText(canFixData ? dataBean.validityEnd : AppUtils.showNullContent(dataBean.validityEnd));
            }
        }
        // The grid is built from the prefilled URLs before initClick runs; initClick depends on
        // canFixData and on the prefilled text.
        initGroupPicUp();
        initClick();
    }

    //所有日期的展示 isStart true 选择的是开始日期 false 选择的是结束日期
    private void selectUseDate(boolean isStart) {
        // The picker opens on today's date each time, not on the value already shown in the field.
        Calendar selectedDate = Calendar.getInstance();
        //时间选择器 ，自定义布局
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String startDate = tv_start_time.getText().toString().trim();
                String endDate = tv_end_time.getText().toString().trim();
                String timeC = AppUtils.getTimeSelectDayYmd(date);
                // Hands both current dates, the picked date and
                // AppUtils.LIMIT_LEFT_YEAR_CAR_OR_DRIVER_INFO to an AppUtils range check; when it
                // returns true, the pick is dropped and the picker stays open.
                if (AppUtils.judgeIsOuterLeftAfterTimeYMD(EndDataDetailsUpActivity.this, isStart, startDate, endDate, timeC, date, AppUtils.LIMIT_LEFT_YEAR_CAR_OR_DRIVER_INFO)) {
                    return;
                }
                long inputTime = TimePickUtils.getStringToLongDateYMD(timeC);
                long timeToday = TimePickUtils.getStringToLongDateYMD(TimePickUtils.getTimeToday_());
                // Both dates are compared as whole days; an end date equal to today is rejected,
                // and tomorrow is the earliest accepted end date.
                if (!isStart && inputTime <= timeToday) {
                    ToastUtil.show(EndDataDetailsUpActivity.this, "结束日期不能小于当前日期");
                    return;
                }
                if (isStart) {
                    tv_start_time.setText(timeC);
                } else {
                    tv_end_time.setText(timeC);
                }
                // The picker closes only after a value has been written to one of the date labels.
                pvCustomTime.dismiss();
            }
        }).setBgColor(Color.WHITE).setDate(selectedDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tv_zone = v.findViewById(R.id.tv_zone);
                        if (tv_zone != null) {
                            // The tv_zone row is shown only when AppUtils reports a system
                            // navigation bar height above zero.
                            tv_zone.setVisibility(AppUtils.getSysTemNaviHeight(EndDataDetailsUpActivity.this) > 0 ? View.VISIBLE : View.GONE);
                        }
                        final TextView tvSubmit = v.findViewById(R.id.tv_finish);
                        TextView ivCancel = v.findViewById(R.id.tv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //手动点击 完成
                                pvCustomTime.returnData();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2.0f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .setTextColorCenter(Color.parseColor("#00C483")) //设置选中项的颜色
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(0xff00C483);
        pvCustomTime = timePickerBuilder.build();
        pvCustomTime.show();
    }

    /**
     * 初始化照片容器
     */
    private void initGroupPicUp() {
        // Each call rebuilds the whole grid from upPicUrlList: one cell per URL, followed by an
        // add cell when allowed.
        if (group_pic.getChildCount() > 0) {
            group_pic.removeAllViews();
        }
        for (int i = 0; i < upPicUrlList.size(); i++) {
            View view1 = LayoutInflater.from(this).inflate(R.layout.item_carinfo_pic, null, false);
            ImageView img_show_pic = view1.findViewById(R.id.img_show_pic);
            ImageView img_delecct_pic = view1.findViewById(R.id.img_delecct_pic);
            LinearLayout ll_up_pic = view1.findViewById(R.id.ll_up_pic);
            Glide.with(getApplicationContext()).load(upPicUrlList.get(i)).into(img_show_pic);
            img_show_pic.setVisibility(View.VISIBLE);
            img_delecct_pic.setVisibility(canFixData ? View.VISIBLE : View.GONE);
            ll_up_pic.setVisibility(View.GONE);
            // finalI captures this cell's list index; the grid is rebuilt after every change, so
            // the captured indices keep matching the list.
            int finalI = i;
            img_delecct_pic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Removes the URL at the captured index and redraws; this happens only
                    // locally, and nothing reaches the server until submit.
                    upPicUrlList.remove(finalI);
                    initGroupPicUp();
                }
            });
            img_show_pic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // On an editable page a tap records the index so the next upload overwrites
                    // this photo; on a read-only page it opens PictureBrowsing over all photos,
                    // starting at the one tapped.
                    if (canFixData) {
                        nextPageBitmapIndex = finalI;
                        showTakePicPop();
                    } else {
                        List<PictureBean> pics = new ArrayList<>();
                        for (int i = 0; i < upPicUrlList.size(); i++) {
                            pics.add(new PictureBean(upPicUrlList.get(i)));
                        }
                        new PictureBrowsing(mContext,
                                ((Activity) mContext).getWindow().getDecorView(),
                                pics, finalI).show();
                    }
                }
            });
            group_pic.addView(view1, vpItemPic);
        }
        // The add cell appears only on an editable page with fewer than four photos, so with four
        // URLs in the list no add cell is shown.
        if (canFixData && upPicUrlList.size() < 4) {
            View view1 = LayoutInflater.from(this).inflate(R.layout.item_carinfo_pic, null, false);
            LinearLayout ll_up_pic = view1.findViewById(R.id.ll_up_pic);
            ll_up_pic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Reset to -1 so the upload that follows appends instead of replacing.
                    nextPageBitmapIndex = -1;
                    showTakePicPop();
                }
            });
            group_pic.addView(view1, vpItemPic);
        }

    }

    /**
     * 选择上传图片的方式
     */
    private void showTakePicPop() {
        AppUtils.hideKeyboard(et_code);
        // Asks for camera and media-read permissions; the choice popup opens only when all of them
        // are granted, and a partial grant only shows a toast.
        XXPermissions.with(this).permission(Manifest.permission.CAMERA)
                .permission(Manifest.permission.READ_MEDIA_IMAGES)
                .permission(Manifest.permission.READ_MEDIA_VIDEO)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        AppUtils.dissMissPermissTipPop(true);
                        if (all) {
                            ImgPicUpPop imgPicUpPop = new ImgPicUpPop();
                            imgPicUpPop.setData(new ImgPicUpPop.Callback() {
                                @Override
                                public void takePic() {
                                    EndDataDetailsUpPicActivity.startAct(EndDataDetailsUpActivity.this);
                                }

                                @Override
                                public void upPic() {
                                    Intent mIntent = new Intent(EndDataDetailsUpActivity.this, PicSelectActivity.class);
                                    // Tells PicSelectActivity how many photos count as already
                                    // selected: 3 when replacing one photo, otherwise the current
                                    // count; for example, 2 when adding to a list of two photos.
                                    int canSelectNum = 0;
                                    if (nextPageBitmapIndex != -1) {
                                        canSelectNum = 3;
                                    } else {
                                        canSelectNum = upPicUrlList.size();
                                    }
                                    mIntent.putExtra(PicSelectActivity.CURRENT_SELECTED_PIC_NUM, canSelectNum);
                                    startActivityForResult(mIntent, JUMP_PIC_CODE);
                                }
                            });
                            imgPicUpPop.show(getSupportFragmentManager(), "");
                        } else {
                            toast("部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, final boolean never) {
                        AppUtils.dissMissPermissTipPop(false);
                        if (never) {
                            toast("被永久拒绝授权，请手动授予权限");
                            // After a permanent denial the permission settings page for the denied
                            // permissions is opened.
                            XXPermissions.startPermissionActivity(EndDataDetailsUpActivity.this, permissions);
                        } else {
                            toast("获取权限失败");
                        }
                    }
                });
        // The explanation tip is shown after the request starts; both the granted and denied
        // callbacks close it through AppUtils.dissMissPermissTipPop.
        AppUtils.permissApplyToast(this, "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片",
                Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);

    }

    /**
     * 上传图片失败处理
     */
    private void dealUpPicError(File file, ArrayList<String> mSelectListPath) {
        // Ends the whole batch: it deletes the compressed file, clears the handoff statics and
        // empties the remaining paths so no further request starts. URLs already uploaded in the
        // batch stay in upPicUrlList.
        toast("上传失败");
        if (file != null) {
            UpFileUtils.deleteDirWihtFile(file);
        }
        nextPageBitmap = null;
        nextPageBitmapIndex = -1;
        mSelectListPath.clear();
        WaitDialog.dismiss();
    }

    /**
     * 展示审批流程
     *
     * @param rejectStatus 审批时保存了该撤销用户的撤销状态
     */
    private void showSpLayout(List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.ApprovalListBean> approvalList, List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean> ccList, boolean mIsMyApply, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.StatusBean rejectStatus) {
        // Shows the section and appends rows to sp_layout without clearing it first.
        ll_sp_layout.setVisibility(View.VISIBLE);
        // In own-application mode every node and person row gets the status "-1"; getSpData is the
        // only caller and always passes true with a null reject status.
        if (mIsMyApply) {
            if (!AppUtils.isSpListEmpty(approvalList)) {
                for (int i = 0; i < approvalList.size(); i++) {
                    // Each node adds a title with its person count, then one row per task; a row
                    // gets its index, whether it belongs to the last node, and whether the cc list
                    // is empty.
                    sp_layout.addSpPeopleTitle(approvalList.get(i).model, approvalList.get(i).taskDetails.size(), "-1");
                    for (int j = 0; j < approvalList.get(i).taskDetails.size(); j++) {
                        sp_layout.addSpPeople(j, "-1",
                                approvalList.get(i).taskDetails.get(j).userName, approvalList.get(i).taskDetails.get(j).mobile, approvalList.get(i).taskDetails.get(j).endTime, approvalList.get(i).taskDetails.get(j).reason,
                                i == approvalList.size() - 1, AppUtils.isCsListEmpty(ccList));
                    }
                }
            }
            if (!AppUtils.isCsListEmpty(ccList)) {
                sp_layout.addCopyPeopleTitle(false);
                for (int j = 0; j < ccList.size(); j++) {
                    sp_layout.addCopyPeople(false, ccList.get(j).name, ccList.get(j).mobile, ccList.get(j).createTime);
                }
            }
        } else {
            if (!AppUtils.isSpListEmpty(approvalList)) {
                for (int i = 0; i < approvalList.size(); i++) {
                    // In the other mode a node without a status falls back to "-1"; otherwise the
                    // node's own status code is passed to its title and to each of its rows.
                    if (approvalList.get(i).status == null) {
                        sp_layout.addSpPeopleTitle(approvalList.get(i).model, approvalList.get(i).taskDetails.size(),
                                "-1");
                        for (int j = 0; j < approvalList.get(i).taskDetails.size(); j++) {
                            sp_layout.addSpPeople(j, "-1",
                                    approvalList.get(i).taskDetails.get(j).userName, approvalList.get(i).taskDetails.get(j).mobile,
                                    approvalList.get(i).taskDetails.get(j).endTime, approvalList.get(i).taskDetails.get(j).reason,
                                    i == approvalList.size() - 1, AppUtils.isCsListEmpty(ccList)
                            );
                        }
                    } else {
                        sp_layout.addSpPeopleTitle(approvalList.get(i).model, approvalList.get(i).taskDetails.size(),
                                approvalList.get(i).status.code);
                        for (int j = 0; j < approvalList.get(i).taskDetails.size(); j++) {
                            sp_layout.addSpPeople(j, approvalList.get(i).status.code,
                                    approvalList.get(i).taskDetails.get(j).userName, approvalList.get(i).taskDetails.get(j).mobile,
                                    approvalList.get(i).taskDetails.get(j).endTime, approvalList.get(i).taskDetails.get(j).reason,
                                    i == approvalList.size() - 1, AppUtils.isCsListEmpty(ccList)
                            );
                        }
                    }
                }
            }
            if (!AppUtils.isCsListEmpty(ccList)) {
                // The cc rows are marked as revoked only when rejectStatus is present and its code
                // is 3.
                boolean isRevoke = rejectStatus != null && rejectStatus.code == 3;
                sp_layout.addCopyPeopleTitle(isRevoke);
                for (int j = 0; j < ccList.size(); j++) {
                    sp_layout.addCopyPeople(isRevoke, ccList.get(j).name, ccList.get(j).mobile, ccList.get(j).createTime);
                }
            }
        }
    }

}
