/*
 * Shows one training task to a staff member: its name, its study files or videos with a status
 * badge, and, once finished, the signature, face and photos that were uploaded. The two ids arrive
 * as intent extras, normally set by jumpAct, and are passed to TrainDetailsApi in getDetailsData.
 * A successful reply is stored in dataBean and drawn by showPageData, which picks the file list or
 * the video list from the course type. Both list areas and every row open TrainStudyFileActivity
 * or TrainStudyVideoActivity with the same two ids. The entry taps do nothing but show a toast
 * until the reply has been stored.
 */
package com.weltevia.driver.code.ui.function.waitdeal.train;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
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
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.FunctionTagBean;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.bean.StudyContentBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.code.view.PictureBrowsing;
import com.weltevia.driver.httputils.request.TrainDetailsApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Training-task study page; the row layouts it builds come from item_study and item_img_wait_deal.
 */
public class TrainHomeStudyActivity extends SystemCameraActivity {
    private ImageView img_show_pic1, img_show_pic2;
    private GroupLayout group_pic, group_study_file, group_study_video;
    private TextView tv_content, tv_file_state, tv_video_state, img_file_state, img_video_state,
            tv_up_info_des;
    private LinearLayout ll_study_file_layout, ll_upinfo_layout, ll_study_video_layout, ll_study_file, ll_study_video;
    private RelativeLayout rl_sign, rl_face;

    /**
     * Only a starting value; every successful reply overwrites it with whether coursewareType
     * equals 2, and showPageData reads it to choose which list to build.
     */
    private boolean dataIsStudyFile = true; //默认数据文件学习

    private String trainingTaskId, trainingStaffId, examStaffId;
    /**
     * Stays null until a reply with code "0" arrives, so the click guards in initClick test it
     * before navigating.
     */
    private TrainDetailsApi.TrainDetailsBean.DataDTO dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_deal_list_up);
        ((TextView) findViewById(R.id.tv_title)).
                setText(FunctionTagBean.getPageTitle(true, 12));

        rl_sign = findViewById(R.id.rl_sign);
        rl_face = findViewById(R.id.rl_face);

        tv_content = findViewById(R.id.tv_content);
        group_study_file = findViewById(R.id.group_study_file);
        ll_study_file_layout = findViewById(R.id.ll_study_file_layout);
        ll_upinfo_layout = findViewById(R.id.ll_upinfo_layout);
        group_pic = findViewById(R.id.group_pic);
        img_show_pic1 = findViewById(R.id.img_show_pic1);
        img_show_pic2 = findViewById(R.id.img_show_pic2);
        ll_study_file = findViewById(R.id.ll_study_file);
        group_study_video = findViewById(R.id.group_study_video);
        ll_study_video_layout = findViewById(R.id.ll_study_video_layout);
        ll_study_video = findViewById(R.id.ll_study_video);
        img_file_state = findViewById(R.id.img_file_state);//培训文件状态
        img_video_state = findViewById(R.id.img_video_state);
        tv_file_state = findViewById(R.id.tv_file_state);
        tv_video_state = findViewById(R.id.tv_video_state);
        tv_up_info_des = findViewById(R.id.tv_up_info_des);

        // Both extras are null when the page is started without these keys; jumpAct puts them
        // under the same names read here.
        trainingTaskId = getIntent().getStringExtra("trainingTaskId");
        trainingStaffId = getIntent().getStringExtra("trainingStaffId");

        // Listeners are attached before the request is sent, so taps made while it is pending are
        // answered by the null check on dataBean instead of opening a study page.
        initClick();
        getDetailsData();
    }


    private void initClick() {
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });

        ll_study_file.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // The toast text says the network failed and the details have not been fetched
                // yet, so the file page is not opened.
                if (dataBean == null) {
                    ToastUtil.show(TrainHomeStudyActivity.this, "网络异常，暂未获取到详情数据");
                    return;
                }
                TrainStudyFileActivity.startAct(TrainHomeStudyActivity.this, trainingStaffId, trainingTaskId);
            }
        });

        ll_study_video.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Same guard as the file entry, so the video page also needs a loaded reply.
                if (dataBean == null) {
                    ToastUtil.show(TrainHomeStudyActivity.this, "网络异常，暂未获取到详情数据");
                    return;
                }
                TrainStudyVideoActivity.startAct(TrainHomeStudyActivity.this, trainingStaffId, trainingTaskId);
            }
        });
    }


    /**
     * Starts this page with the staff id and task id stored under the keys that onCreate reads
     * back; both may be null.
     */
    public static void jumpAct(Context context, String trainingStaffId, String trainingTaskId) {
        Intent itt = new Intent(context, TrainHomeStudyActivity.class);
        itt.putExtra("trainingStaffId", trainingStaffId);
        itt.putExtra("trainingTaskId", trainingTaskId);
        context.startActivity(itt);
    }

    /**
     * 显示页面数据
     *
     * @param isShowStudyFile 是否显示学习文件
     */
    private void showPageData(boolean isShowStudyFile) {

        // An empty or missing training name is shown as "无" (none).
        tv_content.setText(AppUtils.isEmpty(dataBean.trainingName) ? "无" : dataBean.trainingName);

        // False when leanFiles is null or empty; then neither list is rebuilt and the visibility
        // of both list layouts is left unchanged, but the name and upload area are still updated.
        if (isShowStudyFile) {
            if (dataIsStudyFile) {//文件学习
                initStudyFileContent(dataBean.status);
                ll_study_file_layout.setVisibility(View.VISIBLE);
                ll_study_video_layout.setVisibility(View.GONE);
            } else {
                initStudyVideoContent(dataBean.status);
                ll_study_file_layout.setVisibility(View.GONE);
                ll_study_video_layout.setVisibility(View.VISIBLE);
            }
        }

        boolean isNeedSign = dataBean.trainingNeedSign;//是否需要签名
        boolean isNeedFace = dataBean.trainingNeedFace;//是否需要人脸
        boolean isNeedTakePic = dataBean.trainingNeedUploadPic;//是否需要上传图片
        // Uploaded material is shown only for status 1, the value setFileVideoState labels as
        // completed; for any other status the upload area is hidden by the last statement.
        if (dataBean.status == 1) {
            tv_up_info_des.setText("您上传的个人信息");

            rl_sign.setVisibility(isNeedSign ? View.VISIBLE : View.GONE); // 签名
            AppUtils.actShowImg(img_show_pic1, dataBean.signUrl, TrainHomeStudyActivity.this);
            if (isNeedSign) {
                Glide.with(getApplicationContext()).load(dataBean.signUrl).into(img_show_pic1);
            }
            rl_face.setVisibility(isNeedFace ? View.VISIBLE : View.GONE);//人脸
            AppUtils.actShowImg(img_show_pic2, dataBean.faceUrl, TrainHomeStudyActivity.this);
            Glide.with(getApplicationContext()).load(dataBean.faceUrl).into(img_show_pic2);
            // The photo group is rebuilt only when photos are required, so its rows always match
            // uploadPicUrls at that moment.
            group_pic.setVisibility(isNeedTakePic ? View.VISIBLE : View.GONE);//照片
            if (isNeedTakePic) {
                initUpPicGroup();
            }
        }
        //隐藏上传信息控件
        ll_upinfo_layout.setVisibility(!isNeedSign && !isNeedFace && !isNeedTakePic || dataBean.status != 1 ? View.GONE : View.VISIBLE);
    }


    /**
     * 添加文件内容资料
     */
    private void initStudyFileContent(int state) {
        // Sets the badge of the file section from the task status before the rows are built.
        setFileVideoState(state, tv_file_state, img_file_state);

        // Old rows are removed first, so a second call replaces the list instead of adding copies.
        if (group_study_file.getChildCount() > 0) {
            group_study_file.removeAllViews();
        }
        // Every row gets full width and a fixed height of 65dp, converted to pixels for this
        // screen.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(TrainHomeStudyActivity.this, 65));

        List<StudyContentBean> studyFiles = new ArrayList<>(); //添加数据

        // Server types 1 to 4 map to WORD, EXCEL, PPT and PDF in that order, and any other value
        // becomes NULL_TYPE; name and url are copied unchanged.
        for (int i = 0; i < dataBean.leanFiles.size(); i++) {
            if (dataBean.leanFiles.get(i).type == 1 ) {

                studyFiles.add(new StudyContentBean(StudyContentBean.WORD,
                        dataBean.leanFiles.get(i).name,
                        dataBean.leanFiles.get(i).url));
            } else if (dataBean.leanFiles.get(i).type == 2) {
                studyFiles.add(new StudyContentBean(StudyContentBean.EXCEL,
                        dataBean.leanFiles.get(i).name,
                        dataBean.leanFiles.get(i).url));
            } else if (dataBean.leanFiles.get(i).type == 3) {
                studyFiles.add(new StudyContentBean(StudyContentBean.PPT,
                        dataBean.leanFiles.get(i).name,
                        dataBean.leanFiles.get(i).url));
            } else if (dataBean.leanFiles.get(i).type == 4) {
                studyFiles.add(new StudyContentBean(StudyContentBean.PDF,
                        dataBean.leanFiles.get(i).name,
                        dataBean.leanFiles.get(i).url));
            } else {
                studyFiles.add(new StudyContentBean(StudyContentBean.NULL_TYPE,
                        dataBean.leanFiles.get(i).name,
                        dataBean.leanFiles.get(i).url));
            }
        }

        for (int i = 0; i < studyFiles.size(); i++) {
            View inflate = LayoutInflater.from(TrainHomeStudyActivity.this).inflate(R.layout.item_study, null, false);
            ImageView img_type = inflate.findViewById(R.id.img_type);
            // A drawableId of 0 means the bean has no icon, so the image from the row layout is
            // kept.
            if (studyFiles.get(i).drawableId != 0) {
                img_type.setImageResource(studyFiles.get(i).drawableId);
            }

            TextView tv_name = inflate.findViewById(R.id.tv_name);
            tv_name.setText(studyFiles.get(i).fileName);

            RelativeLayout ll_view = inflate.findViewById(R.id.ll_view);//跳到文件列表
            // Each row opens the whole file list page, not the single file it names.
            ll_view.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    TrainStudyFileActivity.startAct(TrainHomeStudyActivity.this, trainingStaffId, trainingTaskId);
                }
            });

            TextView tv_line = inflate.findViewById(R.id.tv_line);
            int index = i;
            // The divider is hidden on the last row only; with three files, rows 0 and 1 show it
            // and row 2 does not.
            tv_line.setVisibility(index == studyFiles.size() - 1 ? View.GONE : View.VISIBLE);
            group_study_file.addView(inflate, params);
        }
    }

    /**
     * 添加视频内容资料
     */
    private void initStudyVideoContent(int state) {
        // Uses the video badge views, but the same status mapping as the file section.
        setFileVideoState(state, tv_video_state, img_video_state);

        // Clears earlier rows so repeated calls do not stack duplicates.
        if (group_study_video.getChildCount() > 0) {
            group_study_video.removeAllViews();
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(TrainHomeStudyActivity.this, 65));

        List<StudyContentBean> studyFiles = new ArrayList<>(); //添加数据

        for (int i = 0; i < dataBean.leanFiles.size(); i++) {
            // Every entry is built as MP4, whatever type the server sent, so all rows here
            // share one icon.
            studyFiles.add(new StudyContentBean(StudyContentBean.MP4,
                    dataBean.leanFiles.get(i).name,
                    dataBean.leanFiles.get(i).url));
        }

        for (int i = 0; i < studyFiles.size(); i++) {
            Log.e("initStudyVideoContent: ", studyFiles.get(i).fileType + "");
            Log.e("initStudyVideoContent: ", studyFiles.get(i).drawableId + "");
            View inflate = LayoutInflater.from(TrainHomeStudyActivity.this)
                    .inflate(R.layout.item_study, null, false);
            ImageView img_type = inflate.findViewById(R.id.img_type);
            // Rows whose bean reports drawableId 0 keep the default image of the layout.
            if (studyFiles.get(i).drawableId != 0) {
                img_type.setImageResource(studyFiles.get(i).drawableId);
            }

            TextView tv_name = inflate.findViewById(R.id.tv_name);
            tv_name.setText(studyFiles.get(i).fileName);
            RelativeLayout ll_view = inflate.findViewById(R.id.ll_view);
            // Like the file rows, every video row opens the video list page for the task rather
            // than one video.
            ll_view.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    TrainStudyVideoActivity.startAct(TrainHomeStudyActivity.this, trainingStaffId, trainingTaskId);
                }
            });
            TextView tv_line = inflate.findViewById(R.id.tv_line);
            int index = i;
            // Divider rule matches the file list: shown on every row except the last.
            tv_line.setVisibility(index == studyFiles.size() - 1 ? View.GONE : View.VISIBLE);
            group_study_video.addView(inflate, params);
        }
    }

    private void initUpPicGroup() {
        // Removing old thumbnails lets the group be rebuilt from the latest reply without
        // duplicates.
        if (group_pic.getChildCount() > 0) {
            group_pic.removeAllViews();
        }

        // Thumbnail width is the screen width minus 57dp and the height is 117dp, both in pixels;
        // on a 1080px screen at density 3, the width is 1080 - 171 = 909px.
        int screenWeight = AppUtils.getScreenWeight(TrainHomeStudyActivity.this)
                - DensityUtils.dip2px(TrainHomeStudyActivity.this, 57);
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
                screenWeight, DensityUtils.dip2px(TrainHomeStudyActivity.this, 117));

        for (int i = 0; i < dataBean.uploadPicUrls.size(); i++) {

            // Each photo is shown read-only: the take-picture button and the delete icon of the
            // shared layout are hidden.
            View inflate = LayoutInflater.from(TrainHomeStudyActivity.this).inflate(R.layout.item_img_wait_deal, null, false);
            ImageView imgShowPic = inflate.findViewById(R.id.img_show_pic);
            Glide.with(getApplicationContext()).load(dataBean.uploadPicUrls.get(i)).into(imgShowPic);
            imgShowPic.setVisibility(View.VISIBLE);
            TextView imgTakePic = inflate.findViewById(R.id.img_take_pic);
            imgTakePic.setVisibility(View.GONE);

            AppCompatImageView imgDelect = inflate.findViewById(R.id.img_delect);
            imgDelect.setVisibility(View.GONE);

            // Copies the loop index into an effectively final local so the click handler can open
            // the viewer at the picture that was tapped.
            int finalI = i;
            imgShowPic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // The viewer gets a fresh list built from every uploaded url, so swiping
                    // inside it covers all photos, starting at the tapped one.
                    List<PictureBean> pictureList = new ArrayList<>();
                    for (int i = 0; i < dataBean.uploadPicUrls.size(); i++) {
                        pictureList.add(new PictureBean(dataBean.uploadPicUrls.get(i)));
                    }
                    new PictureBrowsing(TrainHomeStudyActivity.this, getWindow().getDecorView(), pictureList, finalI).show();
                }
            });
            group_pic.addView(inflate, param);
        }
    }

    /**
     * 设置文件视频状态
     */
    private void setFileVideoState(int status, TextView tv_state, TextView img_state) {
        // Made visible first so that an earlier hide from an unknown status is undone when a known
        // one arrives.
        ll_study_file.setVisibility(View.VISIBLE);
        // Status 0 shows "去学习" (go study), 1 "已完成" (completed) and 2 "已结束" (ended), each with its
        // own colour applied to both the label and the icon text.
        if (status == 0) {
            tv_state.setText("去学习");
            tv_state.setTextColor(Color.parseColor("#0099FF"));
            img_state.setTextColor(Color.parseColor("#0099FF"));
        } else if (status == 1) {
            tv_state.setText("已完成");
            tv_state.setTextColor(Color.parseColor("#00C483"));
            img_state.setTextColor(Color.parseColor("#00C483"));
        } else if (status == 2) {
            tv_state.setText("已结束");
            tv_state.setTextColor(Color.parseColor("#FF4C4E"));
            img_state.setTextColor(Color.parseColor("#FF4C4E"));
        } else {
            // Any other status hides the file entry row.
            ll_study_file.setVisibility(View.GONE);
        }
    }

    /**
     * 获取页面数据
     */
    private void getDetailsData() {
        // The reply is handled by OnHttpListener: onSucceed receives the parsed bean, onFail
        // receives the exception.
        PHttp.get(this).server("").api(new TrainDetailsApi(trainingStaffId, trainingTaskId)).request(new OnHttpListener<TrainDetailsApi.TrainDetailsBean>() {
            @Override
            public void onSucceed(TrainDetailsApi.TrainDetailsBean trainDetailsBean) {
                // A missing bean or any code other than "0" is treated as failure; the server
                // message is shown when present, otherwise "网络错误" (network error), and dataBean
                // keeps its previous value.
                if (trainDetailsBean == null || !trainDetailsBean.code.equals("0")) {
                    ToastUtil.show(TrainHomeStudyActivity.this, trainDetailsBean != null && !AppUtils.isEmpty(trainDetailsBean.message) ? trainDetailsBean.message : "网络错误");
                    return;
                }
                dataBean = trainDetailsBean.data;

                // Course type 2 selects the file list; every other value selects the video list.
                dataIsStudyFile = dataBean.coursewareType == 2;
                // Passes whether there is at least one study entry, so showPageData skips the list
                // builders, which would otherwise iterate over leanFiles.
                showPageData(dataBean.leanFiles != null && dataBean.leanFiles.size() > 0);
            }

            @Override
            public void onFail(Exception e) {
                // Closes any wait dialog that is showing and reports "服务器异常" (server error);
                // dataBean is left as it was, so the entry taps stay guarded.
                WaitDialog.dismiss();
                ToastUtil.show(TrainHomeStudyActivity.this, "服务器异常");
            }
        });
    }
}
