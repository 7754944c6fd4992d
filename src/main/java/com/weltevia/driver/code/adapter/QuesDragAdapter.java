/*
 * Renders a dynamic questionnaire in a RecyclerView and turns the answers back into submission
 * JSON. Each entry of the shared question list is bound as a single-choice (type 1), multi-choice
 * (type 2) or text (type 3) question; entries whose defaultShow is false are collapsed to zero
 * height instead of being removed, so adapter positions always match list indexes. Tapping a
 * single-choice option rewrites the selection flags, shows or hides other questions by their sort
 * numbers, clears answers of hidden ones and rebinds the list. A selected option may carry a text
 * box and a picture grid whose images come from the hosting activity's camera or album and go
 * through an HTTP upload before the returned URL is stored on the option. getApiSubmitJson reads
 * the same mutated list to build the payload.
 */
package com.weltevia.driver.code.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.zxing.utils.DensityUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnUpdateListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.bean.DragQuesBean;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.bean.UpDragQuesBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.quesdrag.HomeQuesDragActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.code.view.ImgPicUpPop;
import com.weltevia.driver.code.view.PicGroupLayoutGroup;
import com.weltevia.driver.code.view.PictureBrowsing;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Adapter whose state lives entirely in the question beans: selection, typed text and uploaded
 * picture URLs are written straight into mlist, and every rebuild of the views reads them back
 * from there. The context is cast to Activity, AppCompatActivity and HomeQuesDragActivity in
 * several places, so it must be an instance of that activity.
 */
public class QuesDragAdapter extends RecyclerView.Adapter<QuesDragAdapter.DistenceViewHolder> {

    //隐藏问题时是否清除其答案
    private boolean hideQuesNeedClearData = true;
    /**
     * The caller's list instance, mutated in place (defaultShow, defaultOption, inputContentSlef,
     * upPicSlef), so the hosting activity sees every answer change without a copy being returned.
     */
    private List<DragQuesBean.DataDTO> mlist;
    /**
     * Shared params used to collapse a hidden question to zero height while it keeps its adapter
     * position.
     */
    private ViewGroup.LayoutParams vpZero;
    /**
     * Shared params for a visible question: full width, height following its content.
     */
    private ViewGroup.LayoutParams vpWrap;

    private Context context;

    /**
     * Both LayoutParams objects are built once here and reused for every row.
     */
    public QuesDragAdapter(Context mcontext, List<DragQuesBean.DataDTO> mList) {
        this.mlist = mList;
        this.context = mcontext;
        vpZero = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        vpWrap = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return mlist == null ? 0 : mlist.size();
    }

    @Override
    public DistenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_drag_ques, parent, false);
        return new DistenceViewHolder(view);
    }


    @Override
    public void onBindViewHolder(DistenceViewHolder helper, int position) {
        // Each bind adds option rows to group_answer and text watchers to et_content without
        // removing earlier ones, so the holder is kept out of the recycled pool instead of being
        // handed to another position with them.
        helper.setIsRecyclable(false);

        DragQuesBean.DataDTO item = mlist.get(position);

        //单个条目的处理
        //1.设置布局
        helper.ll_container.setLayoutParams(item.defaultShow ? vpWrap : vpZero);

        //2.判断是否是最后一个，最后一个不显示分割线
        if (position == mlist.size() - 1) {
            helper.tv_line.setVisibility(View.GONE);
        } else {
            helper.tv_line.setVisibility(View.VISIBLE);
        }

        //3.处理题目和选项
        //问题
        //不管是哪种条目的 title显示
        helper.tv_content.setText(getQuesIndex(position) + ". " + item.name);
        //选项
        if (item.type == 1 || item.type == 2) {
            //单选多选题目
            //选项
            helper.group_answer.setVisibility(View.VISIBLE);
            // Choice questions start with input and picture areas hidden; initOtherInputCallBack
            // and initPicUp turn them on again only for a selected option that needs them.
            helper.ll_content.setVisibility(View.GONE);
            helper.ll_pic_layout.setVisibility(View.GONE);

            //展示选项
            for (int i = 0; i < item.optionContent.size(); i++) {
                // Inflated with a null parent because the row gets its LayoutParams from addView
                // below.
                View viewSelect = LayoutInflater.from(context).inflate(R.layout.item_graw_ques_select, null, false);
                TextView tv = viewSelect.findViewById(R.id.tv_select);
                tv.setText(item.optionContent.get(i).option + "." + item.optionContent.get(i).content);

                ImageView imgSelect = viewSelect.findViewById(R.id.img_select);
                // The icon mirrors the option's defaultOption flag, which the click handler below
                // flips before rebinding.
                imgSelect.setImageResource(item.optionContent.get(i).defaultOption ? R.mipmap.img_center_select_green : R.mipmap.img_no_select_graw_circle);

                //选项内嵌的输入和图片显示
                if (item.optionContent.get(i).defaultOption) {
                    // The holder has one input box, so every selected option whose optionInputType
                    // is "text" binds its own stored text to that same box.
                    if (!AppUtils.isEmpty(item.optionContent.get(i).optionInputType) &&
                            item.optionContent.get(i).optionInputType.equals("text")) {
                        initOtherInputCallBack(helper, i, item);
                    }
                }

                // The picture area is shown only for a selected option that needs an upload.
                if (item.optionContent.get(i).defaultOption && item.optionContent.get(i).needUpload) {
                    // The picture area is rebuilt with this option's own URL list and its
                    // uploadMax cap.
                    initPicUp(helper, i, item, item.optionContent.get(i).uploadMax);
                }

                //简单显示
                helper.group_answer.addView(viewSelect, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 30)));

                // Copied into an effectively final local so the lambda captures this option's
                // index.
                int finalI = i;
                // Clicks are on the circle icon only, not the whole row.
                imgSelect.setOnClickListener(v -> {
                    // Hides the keyboard so a pending edit in the shared input box doesn't stay
                    // open across the rebind.
                    AppUtils.hideKeyboard((Activity) context);

                    //点击按钮
                    if (item.type == 1) {
                        //取消所有选项 设置当前
                        for (int j = 0; j < item.optionContent.size(); j++) {
                            // Single choice: all flags go false first so exactly one option stays
                            // selected after the next line.
                            item.optionContent.get(j).defaultOption = false;
                        }
                        // Show/hide rules only run for single-choice questions; toggling a
                        // multi-choice option never changes other questions' visibility.
                        item.optionContent.get(finalI).defaultOption = true;
                        //处理条项是否显示
                        dealOtherQuesShowHide(item.optionContent.get(finalI).nextQuestionSortList,
                                item.optionContent.get(finalI).hideQuestionSortList);

                        //1.该选项是否能输入内容
                        if (AppUtils.isEmpty(item.optionContent.get(finalI).optionInputType) ||
                                !item.optionContent.get(finalI).optionInputType.equals("text")) {
                            //1.1.若选中的选项不能输入内容，则判断同级问题，如果有其他选项有输入内容，则清除
                            judgeSingleQuesHasOtherContentInput(item.optionContent, position);
                        }


                        // For single choice this rebind and the one after the branch both run;
                        // multi-choice relies on the second alone.
                        notifyDataSetChanged();
                    } else {
                        //多选
                        item.optionContent.get(finalI).defaultOption = !item.optionContent.get(finalI).defaultOption;

                    }

                    // A full rebind is needed because the click may have changed visibility,
                    // numbering and cleared answers in other rows.
                    notifyDataSetChanged();

                });
            }

        } else if (item.type == 3) {
            //文字题
            helper.group_answer.setVisibility(View.GONE);
            // For a text question the input area is shown even when its option has no text input
            // type.
            helper.ll_content.setVisibility(View.VISIBLE);
            helper.ll_pic_layout.setVisibility(View.GONE);

            //那么这种情况下 ，锁定是否显示上传，是否输入
            if (item.optionContent.size() == 1) {
                //是否内嵌输入
                if (!AppUtils.isEmpty(item.optionContent.get(0).optionInputType) &&
                        item.optionContent.get(0).optionInputType.equals("text")) {
                    // A text question is only bound when it has exactly one option; any other
                    // count leaves the input empty and no picture area.
                    initOtherInputCallBack(helper, 0, item);
                }
                //是否照片上传
                if (item.optionContent.get(0).needUpload) {
                    // Pictures go in the same option slot as the text, index 0.
                    initPicUp(helper, 0, item, item.optionContent.get(0).uploadMax);
                }
            }
        } else {
            //暂不处理的情况
            helper.group_answer.setVisibility(View.GONE);
            // Unknown types show only the title and divider.
            helper.ll_content.setVisibility(View.GONE);
            helper.ll_pic_layout.setVisibility(View.GONE);
        }

    }


    //获取序号
    private int getQuesIndex(int currentPosition) {
        // Counts visible questions up to the current one. Example: rows 0 shown, 1 hidden, 2 shown
        // and position 2: index goes -1 to 0 at row 0, stays 0 at row 1, becomes 1 at row 2 and
        // then 2 on the match, so it returns 2. For a hidden current row the match adds one
        // without the visibility bump, giving the previous visible number plus one.
        int index = -1;
        for (int i = 0; i < mlist.size(); i++) {
            if (mlist.get(i).defaultShow) {
                index++;
            }
            // The match always adds one more, which turns the -1 start into a 1-based number for a
            // visible row.
            if (currentPosition == i) {
                index++;
                break;
            }
        }
        return index;
    }


    //处理条项是否显示
    private void dealOtherQuesShowHide(List<Integer> nextlist, List<Integer> hidelist) {
        //显示
        if (nextlist != null) {
            // Show rules run first and hide rules second, so a sort number present in both lists
            // ends hidden.
            for (int i = 0; i < nextlist.size(); i++) {
                for (int j = 0; j < mlist.size(); j++) {
                    // Questions are matched by their sort value, not by list index; every question
                    // with that sort is affected.
                    if (mlist.get(j).sort == nextlist.get(i)) {
                        mlist.get(j).defaultShow = true;
                    }
                }
            }
        }
        //隐藏
        if (hidelist != null) {
            for (int i = 0; i < hidelist.size(); i++) {
                for (int j = 0; j < mlist.size(); j++) {
                    if (mlist.get(j).sort == hidelist.get(i)) {
                        mlist.get(j).defaultShow = false;
                        // Clearing means a question that reappears later starts unanswered and
                        // drops out of getApiSubmitJson.
                        if (hideQuesNeedClearData) {
                            clearSingleQuesAnswer(j);
                        }
                    }
                }
            }
        }
    }

    //清除当前题目的统一答案
    private void clearSingleQuesAnswer(int index) {
        // Guards against a null list and an index past the end; negative indexes aren't checked.
        if (mlist == null || index >= mlist.size()) {
            return;
        }
        for (int j = 0; j < mlist.get(index).optionContent.size(); j++) {
            mlist.get(index).optionContent.get(j).defaultOption = false;
            mlist.get(index).optionContent.get(j).inputContentSlef = null;
            // A fresh empty list rather than null, because initPicUp and getApiSubmitJson call
            // size() on it.
            mlist.get(index).optionContent.get(j).upPicSlef = new ArrayList<>();
        }
    }

    //清除该题中第一个可输入选项的输入内容和图片
    private void judgeSingleQuesHasOtherContentInput(List<DragQuesBean.DataDTO.OptionContentDTO> optionList, int quesIndex) {
        // Only the first option whose input type is "text" is cleared, and its pictures go with
        // it; later text options keep their content.
        for (int i = 0; i < optionList.size(); i++) {
            if (!AppUtils.isEmpty(optionList.get(i).optionInputType) &&
                    optionList.get(i).optionInputType.equals("text")) {
                //清除
                mlist.get(quesIndex).optionContent.get(i).inputContentSlef = null;
                mlist.get(quesIndex).optionContent.get(i).upPicSlef = new ArrayList<>();
                break;
            }
        }
    }

    //其他选项内有输入部分的处理
    private void initOtherInputCallBack(DistenceViewHolder helper, int finalI, DragQuesBean.DataDTO bean) {
        //输入框处理
        AppUtils.dealEdittextInnerScrollview(helper.et_content);
        // Called only for options that need typed input, so the input area appears just when one
        // is selected.
        helper.ll_content.setVisibility(View.VISIBLE);
        helper.et_content.setHint(bean.optionContent.get(finalI).placeholder);
        // Drops focus left from the earlier binding so the rebuilt row doesn't pull the keyboard
        // up.
        helper.et_content.clearFocus();
        //有缓存数据，填入
        if (!AppUtils.isEmpty(bean.optionContent.get(finalI).inputContentSlef)) {
            // Restored before the watcher is attached, so putting the cached text back doesn't
            // trigger the length toast or a write-back.
            helper.et_content.setText(bean.optionContent.get(finalI).inputContentSlef);
        }
        // Counter format is "current/max", e.g. "12/200".
        helper.tv_num.setText(helper.et_content.getText().length() + "/" + bean.optionContent.get(finalI).inputMax);
        //输入字符标记
        AppUtils.limitCharaterEdViewContent((Activity) context, helper.et_content, bean.optionContent.get(finalI).inputMax);
        helper.et_content.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                // Runs on every change and writes the full current text into the option, so the
                // bean always holds what is on screen.
                String noteInfo = helper.et_content.getText().toString();
                // The toast fires only when the length equals the limit exactly, i.e. on reaching
                // it.
                if (noteInfo.length() == bean.optionContent.get(finalI).inputMax) {
                    ToastUtil.show(context, "最多输入" + bean.optionContent.get(finalI).inputMax + "个字");
                }

                //1.先存储到第一级选择缓存
                bean.optionContent.get(finalI).inputContentSlef = noteInfo;
                helper.tv_num.setText(helper.et_content.getText().length() + "/" + bean.optionContent.get(finalI).inputMax);
            }
        });
    }

    //其他选项内图片上传处理
    private void initPicUp(DistenceViewHolder helper, int finalI, DragQuesBean.DataDTO bean, int maxUpNum) {
        // The grid is cleared and rebuilt from upPicSlef on every call, which is how add, delete
        // and upload results show up.
        helper.ll_pic_layout.setVisibility(View.VISIBLE);
        helper.group_img.removeAllViews();

        // Three tiles per row after 73dp of side space; tiles are 73dp tall. Example: a 1080px
        // screen at density 3 gives 73dp = 219px, so each tile is (1080 - 219) / 3 = 287px wide
        // and 219px tall.
        int widthLine = (AppUtils.getScreenWeight((Activity) context)
                - com.baidu.idl.face.platform.utils.DensityUtils.dip2px(context, 73)) / 3;
        ViewGroup.LayoutParams listParamImg = new ViewGroup.LayoutParams(widthLine,
                com.baidu.idl.face.platform.utils.DensityUtils.dip2px(context, 73));

        // One thumbnail per uploaded URL, each with a delete badge and no add icon.
        for (int j = 0; j < bean.optionContent.get(finalI).upPicSlef.size(); j++) {
            View viewImg = LayoutInflater.from(context).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView imgPic = viewImg.findViewById(R.id.img_show_pic);
            // Corner radius of 8 for the thumbnail.
            imgPic.setRound(8);
            // Glide is tied to the application context, so loads aren't scoped to the activity's
            // lifecycle.
            Glide.with(context.getApplicationContext()).load(bean.optionContent.get(finalI).upPicSlef.get(j))
                    .into(imgPic);
            imgPic.setVisibility(View.VISIBLE);

            // Captured per thumbnail; the delete handler below depends on it.
            int index = j;
            imgPic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // The browser gets the whole current list and opens at the tapped index.
                    List<PictureBean> pictureData = new ArrayList<>();
                    for (int k = 0; k < bean.optionContent.get(finalI).upPicSlef.size(); k++) {
                        PictureBean pictureBean = new PictureBean(bean.optionContent.get(finalI).upPicSlef.get(k));
                        pictureData.add(pictureBean);
                    }

                    new PictureBrowsing(context, ((Activity) context).getWindow().getDecorView(), pictureData, index).show();
                }
            });

            AppCompatImageView imgAdd = viewImg.findViewById(R.id.img_take_pic);
            imgAdd.setVisibility(View.GONE);//加号隐藏
            AppCompatImageView imgDelect = viewImg.findViewById(R.id.img_delect);
            imgDelect.setVisibility(View.VISIBLE);
            imgDelect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Removing by the captured index and then rebuilding gives the remaining tiles
                    // fresh indexes, so later deletes stay aligned.
                    bean.optionContent.get(finalI).upPicSlef.remove(index);
                    initPicUp(helper, finalI, bean, maxUpNum);
                }
            });

            helper.group_img.addView(viewImg, listParamImg);
        }

        //加号需要显示

        if (bean.optionContent.get(finalI).upPicSlef.size() == maxUpNum) {
            //刚好等于限制值，不显示加号
            return;
        }

        // The add tile reuses the thumbnail layout with the image hidden and the plus icon shown.
        View viewImg = LayoutInflater.from(context).inflate(R.layout.item_img, null, false);
        CustomRoundAngleImageView imgPic = viewImg.findViewById(R.id.img_show_pic);
        imgPic.setVisibility(View.GONE);
        AppCompatImageView imgAdd = viewImg.findViewById(R.id.img_take_pic);
        imgAdd.setVisibility(View.VISIBLE);
        // Picking a picture needs the camera and media permissions; the chooser opens only when
        // all of them are granted.
        imgAdd.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                AppUtils.hideKeyboard((Activity) context);
                //申请权限
                XXPermissions.with(context)
                        .permission(Manifest.permission.CAMERA)
                        .permission(Manifest.permission.READ_MEDIA_IMAGES)
                        .permission(Manifest.permission.READ_MEDIA_VIDEO)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // The permission tip shown by permissApplyToast is dismissed in
                                // both the granted and denied callbacks.
                                AppUtils.dissMissPermissTipPop(true);
                                // A partial grant is treated as failure and the chooser isn't
                                // shown.
                                if (all) {
                                    ImgPicUpPop popPic = new ImgPicUpPop();
                                    popPic.setData(new ImgPicUpPop.Callback() {
                                        @Override
                                        public void takePic() {
                                            ((HomeQuesDragActivity) context).getCamera(path -> {
                                                if (!TextUtils.isEmpty(path)) {
                                                    // The same helper, option index and cap are passed
                                                    // along so the upload result lands on this option
                                                    // and rebuilds this grid.
                                                    UploadPic(path, helper, finalI, bean, maxUpNum);
                                                } else
                                                    ToastUtil.show(context, "相册错误");
                                            });
                                        }

                                        @Override
                                        public void upPic() {
                                            ((HomeQuesDragActivity) context).getAlbum(path -> {
                                                if (!TextUtils.isEmpty(path)) {
                                                    UploadPic(path, helper, finalI, bean, maxUpNum);
                                                } else
                                                    ToastUtil.show(context, "相册错误");
                                            });
                                        }
                                    });
                                    // Shown with an empty tag on the activity's fragment manager.
                                    popPic.show(((HomeQuesDragActivity) context).getSupportFragmentManager(), "");


                                } else {
                                    ToastUtil.show(context, "拍照权限未正常授予");
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                AppUtils.dissMissPermissTipPop(false);
                                // When the user blocked the request permanently, the app settings
                                // permission screen is opened instead.
                                if (never) {
                                    ToastUtil.show(context, "被永久拒绝授权，请手动授予权限");
                                    XXPermissions.startPermissionActivity(context, permissions);
                                } else {
                                    ToastUtil.show(context, "获取权限失败");
                                }
                            }
                        });
                // The explanation tip is shown right after the request is started, and both
                // callbacks above dismiss it.
                AppUtils.permissApplyToast((AppCompatActivity) context, "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片", Manifest.permission.CAMERA
                        , Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
            }
        });
        AppCompatImageView imgDelect = viewImg.findViewById(R.id.img_delect);
        imgDelect.setVisibility(View.GONE);
        helper.group_img.addView(viewImg, listParamImg);

    }


    /**
     * Fixes orientation, compresses and uploads a picked image, then appends the returned URL to
     * the option and redraws its picture grid. Runs asynchronously; the bean and holder captured
     * at pick time are the ones updated.
     */
    private void UploadPic(String picPath, DistenceViewHolder helper, int finalI, DragQuesBean.DataDTO bean, int maxUpNum) {
        //旋转并保存
        try {
            // The rotation is read from the file's stored orientation so the saved copy is
            // upright.
            int degree = PhotoUtils.readPictureDegree(picPath);
            //把图片旋转为正的方向
            Bitmap bitmap = PhotoUtils.rotaingImageView(degree, BitmapFactory.decodeFile(picPath));
            //保持到本地
            picPath = com.weltevia.driver.code.utils.PhotoUtils.saveBitmapToFile(context, bitmap,
                    com.weltevia.driver.code.utils.PhotoUtils.getNetTimeC());
        } catch (Exception ex) {

        }
        //压缩到1.9M
        File compressFile = ImageUtil.compressImage(picPath, 1900, context);
        // Upload goes through the activity-scoped HTTP client with an empty server value and the
        // release upload API carrying the compressed file.
        PHttp.post((HomeQuesDragActivity) context)
                .server("")
                .api(new AppReleaseUploadApi().setImage(compressFile))
                .request(new OnUpdateListener<HttpData<ImageUploadBean>>() {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onProgress(int progress) {
                        // Show is called on each progress callback; onEnd is what dismisses it.
                        WaitDialog.show("正在上传...");
                    }

                    @Override
                    public void onSucceed(HttpData<ImageUploadBean> result) {
                        // Success requires a non-null result, ret == 0 and a non-null data object;
                        // anything else shows the server message or a generic failure.
                        if (result != null && result.getRet() == 0 && result.getData() != null) {
                            ToastUtil.show(context, "上传成功");
                            WaitDialog.dismiss();
                            // Only the URL is stored, and the grid is redrawn from the updated
                            // list.
                            bean.optionContent.get(finalI).upPicSlef.add(result.getData().url);
                            initPicUp(helper, finalI, bean, maxUpNum);
                        } else {
                            ToastUtil.show(context, result != null ? result.getMsg() : "上传失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(context, "上传失败");
                    }

                    @Override
                    public void onEnd(Call call) {
                        // Dismissed here for every outcome, since the failure branches above don't
                        // dismiss it.
                        WaitDialog.dismiss();

                    }
                });
    }


    //ViewHolder
    static class DistenceViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views shared by all question types; their visibility is set per type in
         * onBindViewHolder.
         */
        private TextView tv_content;
        private LinearLayout ll_container;
        private GroupLayout group_answer;
        private TextView tv_line;
        //文字题，问题上传内嵌
        private LinearLayout ll_content;
        /**
         * One input box per row, shared by all text-capable options of the question.
         */
        private AppCompatEditText et_content;
        private TextView tv_num;
        private LinearLayout ll_pic_layout;
        /**
         * Grid of thumbnails plus the add tile, rebuilt by initPicUp.
         */
        private PicGroupLayoutGroup group_img;

        public DistenceViewHolder(View inflateView) {
            super(inflateView);
            tv_content = inflateView.findViewById(R.id.tv_content);
            ll_container = inflateView.findViewById(R.id.ll_container);
            group_answer = inflateView.findViewById(R.id.group_answer);
            tv_line = inflateView.findViewById(R.id.tv_line);
            //文字题
            ll_pic_layout = inflateView.findViewById(R.id.ll_pic_layout);
            ll_content = inflateView.findViewById(R.id.ll_content);
            et_content = inflateView.findViewById(R.id.et_content);
            tv_num = inflateView.findViewById(R.id.tv_num);
            // ll_pic_layout is looked up a second time with the same id.
            ll_pic_layout = inflateView.findViewById(R.id.ll_pic_layout);
            group_img = inflateView.findViewById(R.id.group_img);

        }
    }


    //提交时，给活动中提供的公共可调用的获取提交的string集合
    public String getApiSubmitJson() {
        // One answer entry per question that has content; unanswered questions are left out
        // entirely.
        List<UpDragQuesBean.AnswersBean> submitContent = new ArrayList<>();

        // Visibility isn't checked here; a question hidden through dealOtherQuesShowHide drops out
        // only because its answers were cleared while hideQuesNeedClearData is true.
        for (int i = 0; i < mlist.size(); i++) {
            boolean needAdd = false;
            UpDragQuesBean.AnswersBean item = new UpDragQuesBean.AnswersBean();
            // The whole option list is scanned, so if more than one flag were set, the last
            // selected option would overwrite the earlier ones.
            if (mlist.get(i).type == 1) {
                //单选题，选中项有值即 该题答案完毕
                for (int j = 0; j < mlist.get(i).optionContent.size(); j++) {
                    if (mlist.get(i).optionContent.get(j).defaultOption) {
                        item.questionId = mlist.get(i).questionId;

                        // A single-element array holding the option label.
                        item.options = new String[]{mlist.get(i).optionContent.get(j).option};
                        //相关选项输入及图片上传补充
                        if (!AppUtils.isEmpty(mlist.get(i).optionContent.get(j).optionInputType) && mlist.get(i).optionContent.get(j).optionInputType
                                .equals("text")) {
                            // Stored text is sent as-is, which may be null if nothing was typed.
                            item.inputText = mlist.get(i).optionContent.get(j).inputContentSlef;
                        }
                        // Pictures are copied only when the option needs upload and has at least
                        // one URL.
                        if (mlist.get(i).optionContent.get(j).needUpload && mlist.get(i).optionContent.get(j).upPicSlef.size() > 0) {
                            //有图且有效
                            item.attachmentUrls = new String[mlist.get(i).optionContent.get(j).upPicSlef.size()];
                            for (int k = 0; k < mlist.get(i).optionContent.get(j).upPicSlef.size(); k++) {
                                item.attachmentUrls[k] = mlist.get(i).optionContent.get(j).upPicSlef.get(k);
                            }
                        }
                        needAdd = true;
                    }
                }

            } else if (mlist.get(i).type == 2) {
                //复选题
                String selectCache = "";
                // Every selected option adds its label; text and pictures come from the last
                // selected option that has them, since each one overwrites item.inputText and
                // item.attachmentUrls.
                for (int j = 0; j < mlist.get(i).optionContent.size(); j++) {
                    if (mlist.get(i).optionContent.get(j).defaultOption) {
                        item.questionId = mlist.get(i).questionId;
                        //先得到字符串，再拆分
                        selectCache = selectCache + mlist.get(i).optionContent.get(j).option + ",";

                        //相关选项输入及图片上传补充
                        if (!AppUtils.isEmpty(mlist.get(i).optionContent.get(j).optionInputType) && mlist.get(i).optionContent.get(j).optionInputType
                                .equals("text")) {
                            item.inputText = mlist.get(i).optionContent.get(j).inputContentSlef;
                        }
                        if (mlist.get(i).optionContent.get(j).needUpload && mlist.get(i).optionContent.get(j).upPicSlef.size() > 0) {
                            //有图且有效
                            item.attachmentUrls = new String[mlist.get(i).optionContent.get(j).upPicSlef.size()];
                            for (int k = 0; k < mlist.get(i).optionContent.get(j).upPicSlef.size(); k++) {
                                item.attachmentUrls[k] = mlist.get(i).optionContent.get(j).upPicSlef.get(k);
                            }
                        }

                        needAdd = true;
                    }
                }
                // The array is built only when at least one option is selected, so an unanswered
                // question keeps options unset and isn't added.
                if (needAdd) {
                    item.options = selectCache.split(",");

                }
            } else if (mlist.get(i).type == 3) {
                //文字题，这种情况下，不管有没有 输入，得到的选项都只有一个，那么这种情况下，锁定是否必填，是否以及的输入或者图片
                if (mlist.get(i).optionContent != null && mlist.get(i).optionContent.size() == 1) {
                    // questionId is set as soon as the single option exists, but the entry is
                    // added only if text or pictures are present.
                    item.questionId = mlist.get(i).questionId;
                    //相关选项输入及图片上传补充
                    if (!AppUtils.isEmpty(mlist.get(i).optionContent.get(0).optionInputType) && mlist.get(i).optionContent.get(0).optionInputType
                            .equals("text")) {
                        // Empty text alone doesn't count as an answer.
                        if (!AppUtils.isEmpty(mlist.get(i).optionContent.get(0).inputContentSlef)) {
                            item.inputText = mlist.get(i).optionContent.get(0).inputContentSlef;
                            needAdd = true;
                        }
                    }

                    // Pictures alone are enough to include the question, even without text.
                    if (mlist.get(i).optionContent.get(0).needUpload && mlist.get(i).optionContent.get(0).upPicSlef.size() > 0) {
                        needAdd = true;
                        //有图且有效
                        item.attachmentUrls = new String[mlist.get(i).optionContent.get(0).upPicSlef.size()];
                        for (int k = 0; k < mlist.get(i).optionContent.get(0).upPicSlef.size(); k++) {
                            item.attachmentUrls[k] = mlist.get(i).optionContent.get(0).upPicSlef.get(k);
                        }
                    }
                }
            }

            if (needAdd) {
                submitContent.add(item);
            }
        }

        // The answers are wrapped in UpDragQuesBean and serialized with Gson; the JSON string is
        // both logged and returned for the activity to send.
        UpDragQuesBean upDragQuesBean = new UpDragQuesBean();
        upDragQuesBean.answers = submitContent;
        String json = new Gson().toJson(upDragQuesBean);
        //取了所有集合，但不一定是全部 要看上面筛选后的结果
        Log.e("getApiSubmitJson: ", json);
        return json;
    }


}
