/*
 * Shows the details of one exam, picked by the examStaffId extra, and sends the user into
 * ExamActivity with a state code derived from the exam's status. onCreate reads the extras, wires
 * clicks and asks for driver info to learn enterpriseId. getExamDetails runs on every resume and
 * again once that id arrives; it stores dataDTO and then redraws the upload section and the status
 * label. examBtClick turns the status, or a retake request, into the state value ExamActivity
 * expects. pageBack sends the user back through the home screens when an exam launched from
 * training is finished. isFromTrain is static, so it is shared by everything in the process.
 */
package com.weltevia.driver.code.ui.function.waitdeal.exam;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.ChangeTabBean;
import com.weltevia.driver.code.bean.NotifyBusEvent;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.ui.HomeActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.code.view.PictureBrowsing;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.ExamDeatailsApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExamIntroduceActivity extends BaseActivity {

    /**
     * 是否从培训进入考试界面
     */
    public static boolean isFromTrain = false;
    private ImageView img_show_pic1, img_show_pic2;
    private TextView tv_exam_state, img_exam_state, tv_exam_content,tv_re_exam;
    private RelativeLayout rl_sign, rl_face;
    private GroupLayout group_pic;
    private LinearLayout ll_exam_state, ll_upinfo_layout;
    private TextView tv_up_info_des;
    /**
     * 考试详情bean
     */
    private ExamDeatailsApi.ExamDeatailsBean.DataDTO dataDTO;
    /**
     * Exam length copied from the details response and handed unchanged to ExamActivity.
     */
    private int duration;//考试时长
    /**
     * True for status 1 (finished) or 3 (terminated). When isFromTrain is also set, back and the
     * back arrow go through pageBack instead of a plain finish.
     */
    private boolean hasFinishExam = false;//是否完成考试
    /**
     * Replaced in onCreate by the intent extra; "2" marks an entry from training.
     */
    private String fromType = "1";//2来自培训
    private String examStaffId = "";//考试id
    private String enterpriseId = "";//企业id
    private String examName = "";//考试名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is static and outlives earlier launches, so it is reset before the new intent
        // is read.
        isFromTrain = false;
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_input_info);
        fromType = getIntent().getStringExtra("fromType");
        examStaffId = getIntent().getStringExtra("examStaffId");
        // Read straight from the extra, so a caller must always supply fromType; startAct does.
        isFromTrain = fromType.equals("2");
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("驾驶员考试详情");
        group_pic = findViewById(R.id.group_pic);
        rl_sign = findViewById(R.id.rl_sign);
        rl_face = findViewById(R.id.rl_face);
        img_show_pic1 = findViewById(R.id.img_show_pic1);
        img_show_pic2 = findViewById(R.id.img_show_pic2);
        ll_exam_state = findViewById(R.id.ll_exam_state);
        ll_upinfo_layout = findViewById(R.id.ll_upinfo_layout);
        tv_exam_state = findViewById(R.id.tv_exam_state);
        img_exam_state = findViewById(R.id.img_exam_state);
        tv_exam_content = findViewById(R.id.tv_exam_content);
        tv_re_exam = findViewById(R.id.tv_re_exam);
        tv_up_info_des = findViewById(R.id.tv_up_info_des);
        initClick();
        // Starts the driver-info request; its success handler fetches the exam details again with
        // the real enterprise id.
        getEnterpriseId();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the status is fetched again after returning from ExamActivity.
        // On the first resume enterpriseId still holds its initial value, because getEnterpriseId
        // has not answered yet.
        getExamDetails();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the key-down event is handled. A finished exam opened from training goes
                // back through pageBack, and every other case keeps the default back behaviour.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (hasFinishExam && isFromTrain) {
                        pageBack(true, ExamIntroduceActivity.this);
                        return true;
                    }
                    return super.onKeyDown(keyCode, event);
                }
        }
        return super.onKeyDown(keyCode, event);

    }

    //点击事件
    private void initClick() {
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (hasFinishExam && isFromTrain) {
                    pageBack(true, ExamIntroduceActivity.this);
                } else {
                    finish();
                }
            }
        });
        ll_exam_state.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // The main exam entry needs the enterprise id. The retake button skips this check,
                // but examBtClick checks the id again together with dataDTO.
                if (AppUtils.isEmpty(enterpriseId)) {
                    ToastUtil.show(ExamIntroduceActivity.this, "暂未获取到企业信息");
                    return;
                }
                examBtClick(false);
            }
        });
        tv_re_exam.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                examBtClick(true);
            }
        });
    }


    /**
     * 获取企业id
     */
    private void getEnterpriseId() {
        PHttp.get(ExamIntroduceActivity.this)
                .server("")
                .api(new DriverInfoApi())
                .request(new OnHttpListener<UserLoginBean>() {
                    @Override
                    public void onSucceed(UserLoginBean result) {
                        // Code "0" is treated as success. The id is only stored, and the details
                        // only fetched again, when the response carries an enterprise.
                        if (result != null && result.code.equals("0")) {
                            if (result.data.enterprise != null) {
                                enterpriseId = String.valueOf(result.data.enterprise.id);
                                getExamDetails();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }


    /**
     * 获取考试详情
     */
    private void getExamDetails() {
        // The wait dialog is dismissed in both callbacks, so every request ends with the dialog
        // closed.
        WaitDialog.show("请稍等");
        PHttp.get(ExamIntroduceActivity.this)
                .server("")
                .api(new ExamDeatailsApi(enterpriseId, examStaffId))
                .request(new OnHttpListener<ExamDeatailsApi.ExamDeatailsBean>() {
                    @Override
                    public void onSucceed(ExamDeatailsApi.ExamDeatailsBean result) {
                        WaitDialog.dismiss();
                        if (result != null && result.code.equals("0")) {
                            dataDTO = result.data;
                            duration = dataDTO.duration;
                            examName = dataDTO.examName;
                            tv_exam_content.setText(examName);
                            //0-未进考 1-完成 2-异常 3-终止考试
                            hasFinishExam = dataDTO.status == 1 || dataDTO.status == 3;
                            // dataDTO and hasFinishExam are set before these calls, because both
                            // methods read dataDTO.status.
                            showPageChange();
                            tvGoExamStateUi();
                        } else {
                            // Shows the server's message when there is one, otherwise the generic
                            // network-error text.
                            PopTip.show(result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误").setAutoTintIconInLightOrDarkMode(false);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        PopTip.show("网络异常").setAutoTintIconInLightOrDarkMode(false);
                    }
                });
    }

    /**
     * 打开当前界面
     * @param activity
     * @param fromType
     * @param examStaffId
     */
    public static void startAct(Activity activity, String fromType,String examStaffId) {
        // These extra keys must match the ones onCreate reads.
        Intent intent = new Intent();
        intent.setClass(activity, ExamIntroduceActivity.class);
        intent.putExtra("fromType", fromType);
        intent.putExtra("examStaffId", examStaffId);
        activity.startActivity(intent);
    }

    /**
     * 设置考试信息
     */
    private void showPageChange() {
        //0-未进考 1-完成 2-异常 3-终止考试
        if (dataDTO.status == 1) {
            // The uploaded-info section and the retake button appear only for status 1; every
            // other status hides both in the else branch.
            tv_up_info_des.setText("您上传的个人信息");
            tv_re_exam.setVisibility(View.VISIBLE);
            if (!AppUtils.isEmpty(dataDTO.signUrl)) {
                rl_sign.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(dataDTO.signUrl).into(img_show_pic1);
                AppUtils.actShowImg(img_show_pic1, dataDTO.signUrl, this);
            }
            if (!AppUtils.isEmpty(dataDTO.faceUrl)) {
                rl_face.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(dataDTO.faceUrl).into(img_show_pic2);
                AppUtils.actShowImg(img_show_pic2, dataDTO.faceUrl, this);
            }
            if (dataDTO.uploadPicUrls != null && dataDTO.uploadPicUrls.size() > 0) {
                group_pic.setVisibility(View.VISIBLE);
                // showPageChange runs after every details fetch, so old photo rows are removed
                // before new ones are added.
                if (group_pic.getChildCount() > 0) {
                    group_pic.removeAllViews();
                }
                // Each photo row is as wide as the value from AppUtils.getScreenWeight minus 57
                // dp, and 117 dp high. Example: if that value is 1080 px on a density-3 screen,
                // the row is 1080 − 171 = 909 px wide and 351 px high.
                ViewGroup.LayoutParams lay = new ViewGroup.LayoutParams(AppUtils.getScreenWeight(this) - DensityUtils.dip2px(this, 57.0F), DensityUtils.dip2px(this, 117.0F));
                for (int i = 0; i < dataDTO.uploadPicUrls.size(); i++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.item_img_wait_deal, null, false);
                    ImageView img_show_pic = view.findViewById(R.id.img_show_pic);
                    Glide.with(getApplicationContext()).load(dataDTO.uploadPicUrls.get(i)).into(img_show_pic);
                    img_show_pic.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.img_take_pic).setVisibility(View.GONE);
                    view.findViewById(R.id.img_delect).setVisibility(View.GONE);
                    // Keeps this photo's position so the viewer opens on the tapped image.
                    int finalI = i;
                    img_show_pic.setOnClickListener(new DoubleClickListener() {
                        @Override
                        public void clickListener() {
                            // Builds the full list on each tap, so the viewer can page through
                            // every uploaded photo and start at the tapped one.
                            List<PictureBean> listImg = new ArrayList<>();
                            for (int i = 0; i < dataDTO.uploadPicUrls.size(); i++) {
                                listImg.add(new PictureBean(dataDTO.uploadPicUrls.get(i)));
                            }
                            new PictureBrowsing(ExamIntroduceActivity.this, getWindow().getDecorView(), listImg, finalI).show();
                        }
                    });
                    group_pic.addView(view, lay);
                }
            }
            // The whole section is hidden only when there is no signature, no face image and no
            // uploaded photo.
            ll_upinfo_layout.setVisibility(AppUtils.isEmpty(dataDTO.signUrl)&&AppUtils.isEmpty(dataDTO.faceUrl)&&(dataDTO.uploadPicUrls==null||dataDTO.uploadPicUrls.size()<=0)?View.GONE:View.VISIBLE);
        } else {
            ll_upinfo_layout.setVisibility(View.GONE);
            tv_re_exam.setVisibility(View.GONE);
        }
    }


    /**
     * 去考试的状态
     */
    private void tvGoExamStateUi() {
        //0-未进考 1-完成 2-异常 3-终止考试
        if (dataDTO.status == 0) {
            // Status 0 shows the blue "go to exam" label; the label and its icon text always share
            // one colour.
            tv_exam_state.setText("去考试");
            tv_exam_state.setTextColor(Color.parseColor("#0099FF"));
            img_exam_state.setTextColor(Color.parseColor("#0099FF"));
        } else if (dataDTO.status == 1) {
            tv_exam_state.setText("已完成（查看试卷)");
            tv_exam_state.setTextColor(Color.parseColor("#00C483"));
            img_exam_state.setTextColor(Color.parseColor("#00C483"));
        } else if (dataDTO.status == 2) {
            tv_exam_state.setText("考试异常");
            tv_exam_state.setTextColor(Color.parseColor("#FF4545"));
            img_exam_state.setTextColor(Color.parseColor("#FF4545"));
        } else if (dataDTO.status == 3) {
            tv_exam_state.setText("已结束");
            tv_exam_state.setTextColor(Color.parseColor("#FF4C4E"));
            img_exam_state.setTextColor(Color.parseColor("#FF4C4E"));
        } else {
            // Any status outside 0–3 is shown the same way as status 2.
            tv_exam_state.setText("考试异常");
            tv_exam_state.setTextColor(Color.parseColor("#FF4545"));
            img_exam_state.setTextColor(Color.parseColor("#FF4545"));
        }
    }


    /**
     * 考试点击
     */
    private void examBtClick(boolean reExam) {
        // Both the enterprise id and the details must be loaded before ExamActivity can be opened.
        if(AppUtils.isEmpty(enterpriseId)||dataDTO==null){
            ToastUtil.show(ExamIntroduceActivity.this, "暂未获取到考试信息");
            return;
        }
        if(reExam){
            // A retake opens ExamActivity in state 3, or in state 2 when the deadline check
            // reports the exam as past its time. In ExamFragment, states 0 and 3 allow answering
            // and the others show right and wrong answers.
            boolean isOUt=judgeIsOutTime();
            ExamActivity.jumpExamAct(ExamIntroduceActivity.this, examName, duration, enterpriseId, examStaffId,  isOUt? 2:3, dataDTO.trainingTaskId);
            return;
        }
        //0-未进考 1-完成 2-异常 3-终止考试
        if (dataDTO.status == 0) {
            boolean isOUt=judgeIsOutTime();
            // A new exam opens in state 0, which can be answered, or in state 2 when past its
            // deadline.
            ExamActivity.jumpExamAct(ExamIntroduceActivity.this, examName, duration, enterpriseId, examStaffId, isOUt? 2:0, dataDTO.trainingTaskId);
        } else if (dataDTO.status == 1) {
            // A finished exam opens in state 1, which shows the correct answers for review.
            ExamActivity.jumpExamAct(ExamIntroduceActivity.this, examName, duration, enterpriseId, examStaffId, 1, dataDTO.trainingTaskId);
        } else if (dataDTO.status == 2) {
            // An abnormal exam opens nothing; the toast tells the user the result can't be viewed
            // after leaving the page.
            ToastUtil.show(ExamIntroduceActivity.this, "您在本次考试中退出过页面，无法查看考试结果");
        } else if (dataDTO.status == 3) {
            // A terminated exam opens in state 2, the review mode without answering.
            ExamActivity.jumpExamAct(ExamIntroduceActivity.this, examName, duration, enterpriseId, examStaffId, 2, dataDTO.trainingTaskId);
        } else {
            ToastUtil.show(ExamIntroduceActivity.this, "考试状态异常");
        }
    }


    /**
     * 打开考试状态界面，toProgress为true时先回到首页并切换到工作页
     *
     * @param activity
     */
    public static void pageBack(boolean toProgress, Activity activity) {
        // With toProgress, HomeActivity is started and the "jump_work" event is posted before the
        // exam-status screen is stacked on top.
        if (toProgress) {
            activity.startActivity(new Intent(activity, HomeActivity.class));
            EventBus.getDefault().post(new NotifyBusEvent("jump_work"));
        }
        activity.startActivity(new Intent(activity, HomeExamStateActivity.class));
        // The Handler is made on the calling thread, which here is the UI thread from a click or
        // key event. The tab-change event is posted as sticky after 250 ms, so a subscriber that
        // registers later still receives it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().postSticky(new ChangeTabBean(1));
            }
        }, 250);
    }
    /**
     * 判断是否超过考试截至时间
     *
     * @return true超过截至时间不可参加考试
     */
    private boolean judgeIsOutTime() {
        return false;
    }
}
