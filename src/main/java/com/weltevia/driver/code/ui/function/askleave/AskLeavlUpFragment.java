/*
 * Builds and submits a driver's leave request. Creating the view wires the click handlers, draws
 * the photo grid and loads the driver's name, organization and enterprise IDs from the server.
 * Choosing a leave type fetches the types and stores the chosen type's work-hour boundaries in
 * askLeavlTimeBean. Picking start or end times then recomputes the duration, which needs both
 * times and a type. Each uploaded photo's returned URL goes into hashMap, which drives the
 * thumbnail grid and the image list sent on submit. A successful submit clears the form, reloads
 * driver info and calls the hosting AskLeavlActivity, which the fragment casts getActivity() to
 * for keyboard handling, camera, album and page switching.
 */
package com.weltevia.driver.code.ui.function.askleave;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.listener.OnUpdateListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.AskLeavlTimeBean;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.view.AskLeavlTypePop;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.ImgPicUpPop;
import com.weltevia.driver.code.view.PicGroupLayoutGroup;
import com.weltevia.driver.code.view.PictureBrowsing;
import com.weltevia.driver.code.view.SpLcLayout;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;
import com.weltevia.driver.httputils.request.AskLeavlTypeApi;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.UpAskLeavlApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Form state is split between fields and views: submit validation and the duration calculation
 * read the start, end and duration TextViews directly, so their text must stay in the format the
 * time picker and clearData write.
 */
public class AskLeavlUpFragment extends BaseFragment {
    private TextView tv_name, tv_ori_name, tv_ask_leavl_type, tv_start_time, tv_end_time, tv_all_time, tv_num, tv_submit;
    private LinearLayout ll_ask_leavl_type, ll_start_time, ll_end_time, ll_sp_layout;
    private EditText et_content;
    private PicGroupLayoutGroup group_img;
    private NestedScrollView mScrollView;
    private SpLcLayout sp_layout;
    /**
     * All start as empty strings. enterpriseId and organizationId are filled by getDriverInfo and
     * sent on submit. leaveDuration holds the last computed duration as the String of a float. An
     * empty aslLeavlTypeId means no type has been chosen, and submit checks that first.
     */
    private String enterpriseId = "", organizationId = "", leaveDuration = "", aslLeavlTypeName = "", aslLeavlTypeId = "";
    /**
     * Rebuilt on every tap of a time row. The select listener and the custom layout's buttons call
     * back through this field, so it must point at the picker currently on screen.
     */
    private TimePickerView pvCustomTime;
    /**
     * The popup helper and the PopupWindow it returns are kept so onKeyDown can close the type
     * list on back and then drop both references.
     */
    private AskLeavlTypePop askLeavlTypePop;
    private PopupWindow popAskLeavlType;
    /**
     * Null until a leave type is chosen, and again after clearData. While it is null,
     * judgeShowAskLeavlTime computes nothing even if both times are set.
     */
    private AskLeavlTimeBean askLeavlTimeBean;
    /**
     * Uploaded image URLs, each stored as both key and value. Insertion order keeps the thumbnail
     * index, the browse list index and the submitted array in the same order, and re-adding a URL
     * that is already present does not add a second entry.
     */
    private LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the form and binds every view, then sets up handlers and the grid before the
        // layout is returned.
        View v = inflater.inflate(R.layout.fragment_ask_leavl_up, container, false);
        tv_name = v.findViewById(R.id.tv_name);
        tv_ori_name = v.findViewById(R.id.tv_ori_name);
        ll_ask_leavl_type = v.findViewById(R.id.ll_ask_leavl_type);
        tv_ask_leavl_type = v.findViewById(R.id.tv_ask_leavl_type);
        ll_start_time = v.findViewById(R.id.ll_start_time);
        tv_start_time = v.findViewById(R.id.tv_start_time);
        ll_end_time = v.findViewById(R.id.ll_end_time);
        tv_end_time = v.findViewById(R.id.tv_end_time);

        et_content = v.findViewById(R.id.et_content);
        tv_all_time = v.findViewById(R.id.tv_all_time);
        tv_num = v.findViewById(R.id.tv_num);

        group_img = v.findViewById(R.id.group_img);

        tv_submit = v.findViewById(R.id.tv_submit);

        mScrollView = v.findViewById(R.id.mScrollView);
        ll_sp_layout = v.findViewById(R.id.ll_sp_layout);
        sp_layout = v.findViewById(R.id.sp_layout);

        ((AskLeavlActivity) getActivity()).keyBoardPatch.keyBoardShowDeal(tv_submit, DensityUtils.dip2px(getActivity(), 44));

        // Listeners are set up first. initImgGroup then draws the grid, which holds only the add
        // tile when hashMap is empty. getDriverInfo fills the header fields later, when the
        // response arrives.
        initClick();
        initImgGroup();
        getDriverInfo();
        return v;
    }

    private void initClick() {
        // 选择请假类型
        ll_ask_leavl_type.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // The keyboard is hidden so it does not sit over the type list.
                AppUtils.hideKeyboard(et_content);
                // Types are fetched fresh on every tap, and each successful response builds a new
                // popup.
                getAskLeavlType();
            }
        });
        // 选择开始时间
        ll_start_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                AppUtils.hideKeyboard(et_content);
                initCustomTimePicker(true);
            }
        });
        // 选择结束时间
        ll_end_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                AppUtils.hideKeyboard(et_content);
                initCustomTimePicker(false);
            }
        });
        // 请假事由监听
        AppUtils.limitCharaterEdViewContent(getActivity(), et_content, 100);
        // The counter shows the current length over 100. The toast fires whenever the length is
        // exactly 100, for example when the hundredth character is typed, using the limit set on
        // the line above.
        et_content.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String str = et_content.getText().toString();
                tv_num.setText(str.length() + "/" + 100);
                if (str.length() == 100) {
                    ToastUtil.show(getActivity(), "请假事由最多输入100个字");
                }
            }
        });
        // 提交
        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Checks run in this order: type, start time, end time, duration, reason. The
                // first one that fails shows its message and stops the submit.
                if (AppUtils.isEmpty(aslLeavlTypeId)) {
                    ToastUtil.show(getActivity(), "请选择请假类型");
                    return;
                }
                if (AppUtils.isEmpty(tv_start_time.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "请选择请假开始时间");
                    return;
                }
                if (AppUtils.isEmpty(tv_end_time.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "请选择请假结束时间");
                    return;
                }
                // Compares the formatted text with exactly "0", which is the value clearData
                // writes. Any other rendering passes this check.
                if (tv_all_time.getText().toString().trim().equals("0")) {
                    ToastUtil.show(getActivity(), "请假时长最小0.5小时");
                    return;
                }
                if (AppUtils.isEmpty(et_content.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "请填写请假事由");
                    return;
                }
                // Focus is cleared and the keyboard hidden before the request goes out.
                et_content.clearFocus();
                AppUtils.hideKeyboard(et_content);
                submitData();
            }
        });
    }

    // 获取司机信息
    public void getDriverInfo() {
        // The name is shown as name(mobile), or as the fallback text when there is no name. IDs
        // are kept as strings through String.valueOf. When the organization or enterprise is
        // missing, that ID keeps its current value. A failure shows nothing.
        PHttp.get(this).server("").api(new DriverInfoApi()).request(new OnHttpListener<UserLoginBean>() {
            @Override
            public void onSucceed(UserLoginBean data) {
                // A code of "0" means success. Any other code shows the server message, or a
                // generic message when there is none.
                if (data != null && data.code.equals("0")) {
                    if (null != data.data) {
                        // 姓名
                        if (!AppUtils.isEmpty(data.data.name)) {
                            tv_name.setText(data.data.name + "(" + data.data.mobile + ")");
                        } else {
                            tv_name.setText("无");
                        }
                        // 默认所在组织
                        if (data.data.organization != null && !AppUtils.isEmpty(data.data.organization.name)) {
                            tv_ori_name.setText(data.data.organization.name);
                            organizationId = String.valueOf(data.data.organization.id);
                        } else {
                            tv_ori_name.setText("无");
                        }
                        // 当前公司
                        if (data.data.enterprise != null) {
                            enterpriseId = String.valueOf(data.data.enterprise.id);
                        }
                    }
                } else {
                    ToastUtil.show(getActivity(), data != null && !AppUtils.isEmpty(data.message) ? data.message : "网络错误");
                }
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    public void getSpData() {
        // Loads approval-flow details using the arguments "" and "5". The section is hidden when
        // the request fails or returns no data, or when there are neither approvers nor copy
        // recipients. Otherwise it is drawn by showSpLayout.
        PHttp.get(this).server("").api(new GetNotifySpDetailsApi("", "5")).request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
            @Override
            public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean data) {
                if (data != null && data.code.equals("0")) {
                    if (data.data != null) {
                        if (data.data.cc == null) {
                            // A missing cc object is replaced by an empty one, so the ccList reads
                            // below do not dereference null.
                            data.data.cc = new GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean();
                        }
                        // The section is hidden only when both lists are empty. If either list has
                        // entries, showSpLayout draws it and skips the empty part.
                        if (AppUtils.isSpListEmpty(data.data.approvalList) && AppUtils.isCsListEmpty(data.data.cc.ccList)) {
                            if (AppUtils.isSpListEmpty(data.data.approvalList) && AppUtils.isCsListEmpty(data.data.cc.ccList)) {
                                // 没审批流程也没抄送
                                ll_sp_layout.setVisibility(View.GONE);
                            }
                        } else {
                            // 审批流程
                            showSpLayout(data.data.approvalList, data.data.cc.ccList);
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

    // 上传图片
    private void UploadPic(String url) {
        try {
            // The photo is rotated upright using its stored rotation and saved to a new file. If
            // any step throws, url keeps the original path, and that file is compressed and
            // uploaded as it is.
            Bitmap bitmap = PhotoUtils.rotaingImageView(PhotoUtils.readPictureDegree(url), BitmapFactory.decodeFile(url));
            url = PhotoUtils.saveBitmapToFile(getActivity(), bitmap, PhotoUtils.getNetTimeC());
        } catch (Exception e) {
        }
        // The compressed file is what gets uploaded, with 1900 passed as the compression argument.
        File file = ImageUtil.compressImage(url, 1900, getContext());
        PHttp.post(this).server("")
                .api(new AppReleaseUploadApi().setImage(file))
                .request(new OnUpdateListener<HttpData<ImageUploadBean>>() {

                    @Override
                    public void onProgress(int progress) {
                        // Called on every progress update, so the wait dialog is shown again each
                        // time during the upload.
                        WaitDialog.show("正在上传...");
                    }

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<ImageUploadBean> response) {
                        // An upload counts as successful only when ret is 0 and data is present.
                        // The returned URL is then stored and the grid redrawn, which hides the
                        // add tile once two images are held.
                        if (response != null && response.getRet() == 0 && response.getData() != null) {
                            ToastUtil.show(getActivity(), "上传成功");
                            WaitDialog.dismiss();
                            // 添加到已上传图片
                            hashMap.put(response.getData().url, response.getData().url);
                            initImgGroup();
                        } else {
                            ToastUtil.show(getActivity(), response != null ? response.getMsg() : "上传失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(getActivity(), "上传失败");
                    }

                    @Override
                    public void onEnd(Call call) {
                        // onEnd dismisses the dialog, which also covers the failure and error
                        // paths, where onSucceed does not dismiss it.
                        WaitDialog.dismiss();
                    }
                });
    }

    // 提交
    private void submitData() {
        // The wait dialog stays up until the response or failure callback dismisses it.
        WaitDialog.show("上报中");
        // Copies the URLs in insertion order. For example, uploading a and then b gives ["a","b"],
        // and an empty map gives a zero-length array rather than null.
        String[] imgs = new String[hashMap.size()];
        if (hashMap.size() > 0) {
            int index = 0;
            for (String key : hashMap.keySet()) {
                imgs[index] = key;
                index++;
            }
        }
        // Times are sent as the trimmed picker text and the duration as the raw float string, for
        // example "7.5". The fourth argument is passed as null.
        PHttp.post(this).server("").api(new UpAskLeavlApi())
                .json(UpAskLeavlApi.UpBean.getApiJson(tv_start_time.getText().toString().trim(),
                        tv_end_time.getText().toString().trim(),
                        enterpriseId, null,
                        leaveDuration, organizationId,
                        imgs,
                        et_content.getText().toString().trim(),
                        aslLeavlTypeId))
                .request(new OnHttpListener<UpAskLeavlApi.UpAskLeavlBean>() {
                    @Override
                    public void onSucceed(UpAskLeavlApi.UpAskLeavlBean data) {
                        WaitDialog.dismiss();
                        if (data != null && data.code.equals("0")) {
                            ToastUtil.show(getActivity(), "上报成功");
                            // The form is cleared before the host switches pages, so the next
                            // visit starts empty and driver info is reloaded.
                            clearData();
                            ((AskLeavlActivity) getActivity()).changeHomeIndex();
                        } else {
                            ToastUtil.show(getActivity(), data != null && !AppUtils.isEmpty(data.message) ? data.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        ToastUtil.show(getActivity(), "服务器异常");
                    }
                });
    }

    // 获取请假类型
    private void getAskLeavlType() {
        // The current aslLeavlTypeId is passed to showPop along with the type list. An empty list
        // shows a message asking for types to be set up instead of opening a popup.
        PHttp.get(this).server("").api(new AskLeavlTypeApi()).request(new OnHttpListener<AskLeavlTypeApi.AskLeavlTypeBean>() {
            @Override
            public void onSucceed(AskLeavlTypeApi.AskLeavlTypeBean data) {
                if (data != null && data.code.equals("0")) {
                    if (data.data != null && data.data.size() != 0) {
                        askLeavlTypePop = new AskLeavlTypePop(getActivity());
                        popAskLeavlType = askLeavlTypePop.showPop(aslLeavlTypeId, data.data, new AskLeavlTypePop.ClickCallback() {
                            @Override
                            public void clickTrue(String typeId, AskLeavlTypeApi.AskLeavlTypeBean.DataBean bean) {
                                aslLeavlTypeId = typeId;
                                aslLeavlTypeName = bean.name;
                                tv_ask_leavl_type.setText(aslLeavlTypeName);
                                // Choosing a type stores its morning and afternoon boundaries and
                                // recomputes the duration, so changing the type after both times
                                // are picked updates the total.
                                askLeavlTimeBean = new AskLeavlTimeBean(bean.amBegin, bean.amEnd, bean.pmBegin, bean.pmEnd);
                                judgeShowAskLeavlTime();
                            }
                        });
                    } else {
                        ToastUtil.show(getActivity(), "请假类型未设置，请先联系管理员设置后再提交。");
                    }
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
     * Creates the fragment with no arguments, since all state is loaded after the view is created.
     */
    public static AskLeavlUpFragment newInstance() {
        return new AskLeavlUpFragment();
    }

    // 显示审批流程
    private void showSpLayout(List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.ApprovalListBean> approvalList, List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean> CcList) {
        // The section is made visible and its old views cleared first, so repeated calls do not
        // stack rows.
        ll_sp_layout.setVisibility(View.VISIBLE);
        sp_layout.clearAllView();
        if (!AppUtils.isSpListEmpty(approvalList)) {
            for (int i = 0; i < approvalList.size(); i++) {
                // Each approval step adds a title with its person count, then one row per task
                // detail. Every row gets its index within the step, whether the step is the last
                // one, and whether the copy list is empty.
                sp_layout.addSpPeopleTitle(approvalList.get(i).model, approvalList.get(i).taskDetails.size(), "-1");
                for (int j = 0; j < approvalList.get(i).taskDetails.size(); j++) {
                    sp_layout.addSpPeople(j, "-1",
                            approvalList.get(i).taskDetails.get(j).userName,
                            approvalList.get(i).taskDetails.get(j).mobile,
                            approvalList.get(i).taskDetails.get(j).endTime,
                            approvalList.get(i).taskDetails.get(j).reason,
                            i == approvalList.size() - 1,
                            AppUtils.isCsListEmpty(CcList));
                }
            }
        }
        // Copy recipients are added after all approval steps, under their own title.
        if (!AppUtils.isCsListEmpty(CcList)) {
            sp_layout.addCopyPeopleTitle(false);
            for (int c = 0; c < CcList.size(); c++) {
                sp_layout.addCopyPeople(false,
                        CcList.get(c).name,
                        CcList.get(c).mobile,
                        CcList.get(c).createTime);
            }
        }
    }

    //-------------------------------------------------------选择请假时间----------------------------------------------------------------

    private void initCustomTimePicker(boolean isStart) {
        // isStart picks which TextView receives the chosen time. The same builder serves both
        // rows.
        pvCustomTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String tvStartStr = tv_start_time.getText().toString().trim();
                String tvEndTimeStr = tv_end_time.getText().toString().trim();
                // judgeShowAskLeavlTime later splits this text at a space into a date part and a
                // time part, so both must be present in it.
                String tvResultTimeStr = AppUtils.getTimeSelectDay(date);
                // The range check gets both current texts, the new value and the leave-specific
                // limit. When it returns true, nothing is written and the picker stays open.
                if (AppUtils.judgeIsOuterLeftAfterTimeYMDHM(getActivity(), isStart, tvStartStr, tvEndTimeStr, tvResultTimeStr, date, AppUtils.LIMIT_LEFT_AFTER_YEAR__ASK_LEAVL)) {
                    return;
                }
                if (isStart) {
                    tv_start_time.setText(tvResultTimeStr);
                } else {
                    tv_end_time.setText(tvResultTimeStr);
                }
                // The duration is recomputed before the picker closes, so the total updates as
                // soon as a time is chosen.
                judgeShowAskLeavlTime();
                pvCustomTime.dismiss();
            }
        }).setBgColor(Color.WHITE)
                .setDate(Calendar.getInstance())
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    // The tv_zone view, when the layout has one, is shown only when the system
                    // navigation bar height is greater than 0.
                    TextView tvZone = v.findViewById(R.id.tv_zone);
                    if (tvZone != null) {
                        int naviHeight = AppUtils.getSysTemNaviHeight(getActivity());
                        tvZone.setVisibility(naviHeight > 0 ? View.VISIBLE : View.GONE);
                    }
                    TextView tvSubmit = v.findViewById(R.id.tv_finish);
                    TextView ivCancel = v.findViewById(R.id.tv_cancel);
                    // The finish button calls returnData, which triggers onTimeSelect above. The
                    // cancel button just closes the picker.
                    tvSubmit.setOnClickListener(v1 -> pvCustomTime.returnData());
                    ivCancel.setOnClickListener(v12 -> pvCustomTime.dismiss());
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .setTextColorCenter(Color.parseColor("#00C483"))
                .isCenterLabel(false)
                .setDividerColor(0xFF00C483)
                .build();
        // A new picker is built and shown on each tap, opening at the current date and time.
        pvCustomTime.show();
    }

    //-------------------------------------------------------选择图片----------------------------------------------------------------
    private void initImgGroup() {
        // The grid is rebuilt from hashMap on every call, after each upload or delete.
        if (group_img.getChildCount() > 0) {
            group_img.removeAllViews();
        }
        // Each tile is half of the screen width minus 61dp wide, and 73dp high. For example, a
        // 1080px screen at density 3 gives (1080-183)/2 = 448px wide and 219px high.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((AppUtils.getScreenWeight(getActivity()) - DensityUtils.dip2px(getActivity(), 61.0f)) / 2,
                DensityUtils.dip2px(getActivity(), 73.0f));
        // Starts at -1 so the first image gets index 0, which matches its position in the browse
        // list built on click.
        int index = -1;
        for (String key : hashMap.keySet()) {
            index+=1;
            View pic = LayoutInflater.from(getActivity()).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView img_show_pic = pic.findViewById(R.id.img_show_pic);
            img_show_pic.setRound(8);
            Glide.with(getActivity().getApplicationContext()).load(key).into(img_show_pic);
            img_show_pic.setVisibility(View.VISIBLE);
            // Copied into an effectively final local so the listener can capture it. The browser
            // opens at this image.
            int finalIndex = index;
            img_show_pic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // The list is built when the image is clicked, so it reflects the map at that
                    // moment.
                    List<PictureBean> pictureList = new ArrayList<>();
                    for (String imgkey : hashMap.keySet()) {
                        pictureList.add(new PictureBean(imgkey));
                    }
                    new PictureBrowsing(getActivity(), getActivity().getWindow().getDecorView(), pictureList, finalIndex).show();
                }
            });
            AppCompatImageView img_take_pic = pic.findViewById(R.id.img_take_pic);
            img_take_pic.setVisibility(View.GONE);
            AppCompatImageView img_delect = pic.findViewById(R.id.img_delect);
            img_delect.setVisibility(View.VISIBLE);
            img_delect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // The image is removed by its URL and the grid redrawn, which also brings back
                    // the add tile.
                    hashMap.remove(key);
                    initImgGroup();
                }
            });
            group_img.addView(pic, layoutParams);
        }

        // With two images stored, no add tile is drawn, so no further upload can be started from
        // the grid.
        if (hashMap.size() == 2) {
            return;
        }
        // The add tile reuses the item layout with the preview and delete icon hidden and the
        // camera icon shown.
        View pic = LayoutInflater.from(getActivity()).inflate(R.layout.item_img, null, false);
        CustomRoundAngleImageView img_show_pic = pic.findViewById(R.id.img_show_pic);
        img_show_pic.setVisibility(View.GONE);
        AppCompatImageView img_take_pic = pic.findViewById(R.id.img_take_pic);
        img_take_pic.setVisibility(View.VISIBLE);
        img_take_pic.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                AppUtils.hideKeyboard(et_content);
                // Asks for camera and media-read permissions together. The picker dialog opens
                // only when all are granted; a partial grant shows a message instead.
                XXPermissions.with(getActivity()).permission("android.permission.CAMERA")
                        .permission("android.permission.READ_MEDIA_IMAGES")
                        .permission("android.permission.READ_MEDIA_VIDEO").request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                // The explanation tip shown by permissApplyToast is closed in both
                                // the granted and denied callbacks.
                                AppUtils.dissMissPermissTipPop(true);
                                if (allGranted) {
                                    ImgPicUpPop upImgPop = new ImgPicUpPop();
                                    upImgPop.setData(new ImgPicUpPop.Callback() {
                                        @Override
                                        public void takePic() {
                                            ((AskLeavlActivity) getActivity()).getCamera(path -> {
                                                if (!TextUtils.isEmpty(path)) {
                                                    UploadPic(path);
                                                } else {
                                                    ToastUtil.show(getActivity(), "相册错误");
                                                }
                                            });
                                        }

                                        @Override
                                        public void upPic() {
                                            ((AskLeavlActivity) getActivity()).getAlbum(path -> {
                                                if (!TextUtils.isEmpty(path)) {
                                                    UploadPic(path);
                                                } else {
                                                    ToastUtil.show(getActivity(), "相册错误");
                                                }
                                            });
                                        }
                                    });
                                    upImgPop.show(getChildFragmentManager(), "");
                                } else {
                                    ToastUtil.show(getActivity(), "拍照权限未正常授予");
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                AppUtils.dissMissPermissTipPop(false);
                                // After a permanent denial, the permission settings screen is
                                // opened so the user can grant access by hand.
                                if (doNotAskAgain) {
                                    ToastUtil.show(getActivity(), "被永久拒绝授权，请手动授予权限");
                                    XXPermissions.startPermissionActivity(getContext(), permissions);
                                } else {
                                    ToastUtil.show(getActivity(), "获取权限失败");
                                }
                            }
                        });
                // Runs right after the request is issued and shows text explaining why the camera
                // and media permissions are needed.
                AppUtils.permissApplyToast((AppCompatActivity) getActivity(), "照片上传需要访问文件权限去支持本地图片获取，" +
                        "同时需要相机权限去拍照获取图片", "android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
            }
        });

        // The add tile has nothing to delete, so its delete icon is hidden.
        AppCompatImageView img_delect = pic.findViewById(R.id.img_delect);
        img_delect.setVisibility(View.GONE);

        group_img.addView(pic, layoutParams);
    }

    /**
     * Resets every field and view after a successful submit and scrolls back to the top. The
     * duration text is set to "0" so validation rejects it until new times are picked.
     */
    private void clearData() {
        mScrollView.scrollTo(0, 0);
        tv_name.setText("");
        enterpriseId = "";
        organizationId = "";
        tv_ori_name.setText("");
        aslLeavlTypeName = "";
        aslLeavlTypeId = "";
        tv_ask_leavl_type.setText("");
        askLeavlTimeBean = null;
        tv_start_time.setText("");
        tv_end_time.setText("");
        tv_all_time.setText("0");
        et_content.setText("");
        hashMap.clear();
        initImgGroup();
        // Name and IDs were cleared above, so they are reloaded from the server.
        getDriverInfo();
    }

    /**
     * Returns true when it closed an open type popup, consuming the back event. Otherwise it
     * returns false and the caller handles back.
     */
    public boolean onKeyDown() {
        if (askLeavlTypePop != null && popAskLeavlType != null && popAskLeavlType.isShowing()) {
            askLeavlTypePop.dismissPop();
            popAskLeavlType = null;
            askLeavlTypePop = null;
            return true;
        }
        return false;
    }

    // 计算并显示请假时长
    private void judgeShowAskLeavlTime() {
        // Runs only when both times are set and a type has been chosen. The date parts go to
        // calculateDays, and the time parts feed getDayWorkTime.
        if (!AppUtils.isEmpty(tv_start_time.getText().toString().trim()) && !AppUtils.isEmpty(tv_end_time.getText().toString().trim())) {
            if (askLeavlTimeBean == null) {
                return;
            }
            String startTimestr = tv_start_time.getText().toString().trim().split(" ")[0];
            String endTimestr = tv_end_time.getText().toString().trim().split(" ")[0];
            int days = TimePickUtils.calculateDays(startTimestr, endTimestr);
            Log.e("测试时长: ", "------------------总天数=" + days);
            // A result of 1 means the start and end are on the same day, so only the span between
            // the two clock times counts.
            if (days == 1) {
                // 开始与结束在同一天
                leaveDuration = String.valueOf(askLeavlTimeBean.getDayWorkTime(tv_start_time.getText().toString().trim().split(" ")[1], tv_end_time.getText().toString().trim().split(" ")[1]));
                // leaveDuration keeps the raw float string for the request, while the view shows
                // the doubleNumDelectZero form.
                tv_all_time.setText(AppUtils.doubleNumDelectZero(leaveDuration));
            } else if (days == 2) {
                // 开始当天与结束当天的工作时长之和
                float am = askLeavlTimeBean.getDayWorkTime(tv_start_time.getText().toString().trim().split(" ")[1], askLeavlTimeBean.pmEnd);
                float pm = askLeavlTimeBean.getDayWorkTime(askLeavlTimeBean.amBegin, tv_end_time.getText().toString().trim().split(" ")[1]);
                leaveDuration = String.valueOf(am + pm);
                tv_all_time.setText(AppUtils.doubleNumDelectZero(leaveDuration));
            } else {
                // 开始当天、结束当天与中间整天的工作时长之和
                float am = askLeavlTimeBean.getDayWorkTime(tv_start_time.getText().toString().trim().split(" ")[1], askLeavlTimeBean.pmEnd);
                float pm = askLeavlTimeBean.getDayWorkTime(askLeavlTimeBean.amBegin, tv_end_time.getText().toString().trim().split(" ")[1]);
                // Each full day in between adds oneDayWorkTime. For example, with days = 3, a
                // 4-hour start day, a 3.5-hour end day and an 8-hour full day, the total is 4 +
                // 3.5 + 8 = 15.5.
                float daSum = askLeavlTimeBean.oneDayWorkTime * (days - 2);
                leaveDuration = String.valueOf((am + pm + daSum));
                tv_all_time.setText(AppUtils.doubleNumDelectZero(leaveDuration));
            }
        }
    }

    /**
     * Acts only when the view has been created and the inherited hasOnresume flag is set.
     */
    public void hideKeyBoard() {
        if (et_content != null && hasOnresume) {
            AppUtils.hideKeyboard(et_content);
        }
    }
}
