/*
 * Loads one study submission's details from the server by the id passed in the launching intent,
 * then fills the page with its title, study files, signature image, face image and uploaded
 * pictures. onCreate binds the views, reads the intent extras and calls getDetailsData. When the
 * reply has code "0", the callback stores the data bean and sets four section flags from it, then
 * calls showPageData. showPageData uses those flags to show or hide each section and builds the
 * file rows and picture tiles. Every render method reads the stored bean, so none of them may run
 * before a successful reply.
 */
package com.weltevia.driver.code.ui.function.waitdeal.study;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.bean.StudyContentBean;
import com.weltevia.driver.code.ui.function.fileload.FileOnlineLoadActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.code.view.PictureBrowsing;
import com.weltevia.driver.httputils.request.WaitDealUpApi;

import java.util.ArrayList;
import java.util.List;

/**
 * * @desc 学习提交详情页面
 */
public class WaitDealStudyUpDetailsActivity extends BaseActivity {
    private TextView tv_title, tv_content;
    private RelativeLayout rl_sign, rl_face;
    private LinearLayout ll_study_layout, ll_upinfo_layout;
    private GroupLayout group_study, group_pic;
    private ImageView img_show_pic1, img_show_pic2;
    /**
     * Response payload that initStudyContent, initUpPicGroup and showPageData all read; it stays
     * null until a reply with code "0" arrives.
     */
    private WaitDealUpApi.WaitDealUpBean.DataBean apiDataBean;

    private NestedScrollView scrollview;

    private String typeName, detailsId;
    /**
     * Each flag is derived from the response in onSucceed and decides whether one section of the
     * page is visible.
     */
    private boolean hasStudyContent, hasSign, hasFace, hasUpPic;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_deal_list_up_details);
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
        rl_sign = findViewById(R.id.rl_sign);
        rl_face = findViewById(R.id.rl_face);
        tv_content = findViewById(R.id.tv_content);
        group_study = findViewById(R.id.group_study);
        ll_study_layout = findViewById(R.id.ll_study_layout);
        ll_upinfo_layout = findViewById(R.id.ll_upinfo_layout);
        scrollview = findViewById(R.id.scrollview);
        group_pic = findViewById(R.id.group_pic);
        img_show_pic1 = findViewById(R.id.img_show_pic1);
        img_show_pic2 = findViewById(R.id.img_show_pic2);

        typeName = getIntent().getStringExtra("typeName");
        detailsId = getIntent().getStringExtra("detailsId");

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(typeName + "详情");

        // The request is the only data load; the page shows its layout defaults until the reply
        // arrives.
        getDetailsData();
    }

    private void getDetailsData() {
        PHttp.get(this)
                .server("")
                .api(new WaitDealUpApi(detailsId))
                .request(new OnHttpListener<WaitDealUpApi.WaitDealUpBean>() {

                    @Override
                    public void onSucceed(WaitDealUpApi.WaitDealUpBean data) {
                        if (null != data) {
                            // Only the string "0" counts as success; any other code shows the
                            // server's message, or the fallback text when the message is empty.
                            if (data.code.equals("0")) {
                                apiDataBean = data.data;
                                // A null or empty file list gives false and hides the whole study
                                // block; for example, two files give true.
                                hasStudyContent = apiDataBean.files != null && apiDataBean.files.size() > 0;
                                // Only the value 1 turns a section on; 0 or any other number hides
                                // it.
                                hasSign = apiDataBean.needSign == 1;
                                hasFace = apiDataBean.needFace == 1;
                                hasUpPic = apiDataBean.needPic == 1;
                                // Runs after all four flags are set, because showPageData reads
                                // them rather than the bean fields.
                                showPageData();
                            } else {
                                String msg = (null != data && !AppUtils.isEmpty(data.message)) ? data.message : "网络错误";
                                ToastUtil.show(WaitDealStudyUpDetailsActivity.this, msg);
                            }
                        } else {
                            String msg = (null != data && !AppUtils.isEmpty(data.message)) ? data.message : "网络错误";
                            ToastUtil.show(WaitDealStudyUpDetailsActivity.this, msg);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        ToastUtil.show(WaitDealStudyUpDetailsActivity.this, "服务器异常");
                    }
                });
    }

    private void showPageData() {
        // An empty title is shown as the placeholder text 无 instead of a blank line.
        tv_content.setText(AppUtils.isEmpty(apiDataBean.title) ? "无" : apiDataBean.title);
        //学习内容
        if (hasStudyContent) {
            ll_study_layout.setVisibility(View.VISIBLE);
            initStudyContent();
        } else {
            ll_study_layout.setVisibility(View.GONE);
        }
        //签字
        rl_sign.setVisibility(hasSign ? View.VISIBLE : View.GONE);
        // The signature row follows hasSign alone, so with hasSign set but no URL the row is shown
        // with an empty image.
        if (!AppUtils.isEmpty(apiDataBean.signUrl) && hasSign) {
            Glide.with(this)
                    .load(apiDataBean.signUrl)
                    .into(img_show_pic1);
            AppUtils.actShowImg(img_show_pic1, apiDataBean.signUrl, this);
        }
        //人脸
        rl_face.setVisibility(hasFace ? View.VISIBLE : View.GONE);
        if (!AppUtils.isEmpty(apiDataBean.faceUrl) && hasFace) {
            Glide.with(this)
                    .load(apiDataBean.faceUrl)
                    .into(img_show_pic2);
            AppUtils.actShowImg(img_show_pic2, apiDataBean.faceUrl, this);
        }
        //图片
        group_pic.setVisibility(hasUpPic ? View.VISIBLE : View.GONE);
        if (hasUpPic) {
            initUpPicGroup(false, false);
        }
        // The upload-info wrapper is shown when any one of the three sections is on; for example,
        // needSign 0, needFace 0 and needPic 1 show it with only the picture group inside.
        ll_upinfo_layout.setVisibility((hasSign || hasFace || hasUpPic) ? View.VISIBLE : View.GONE);
    }

    private void initStudyContent() {
        //先清除，再添加
        if (group_study.getChildCount() > 0) {
            group_study.removeAllViews();
        }
        // Every file row spans the full width at a fixed 65dp height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 65));
        //---------
        List<StudyContentBean> list = new ArrayList<>();
        for (int i = 0; i < apiDataBean.files.size(); i++) {
            // Suffix tests run in order and are case-sensitive; for example, report.docx becomes a
            // WORD row, slides.pptx a PPT row, and notes.txt matches nothing and gets no row at
            // all.
            if (apiDataBean.files.get(i).name.endsWith("word") || apiDataBean.files.get(i).name.endsWith("doc") || apiDataBean.files.get(i).name.endsWith("docx")) {
                list.add(new StudyContentBean(StudyContentBean.WORD, apiDataBean.files.get(i).name, apiDataBean.files.get(i).url));
            } else if (apiDataBean.files.get(i).name.endsWith("excel") || apiDataBean.files.get(i).name.endsWith("xls") || apiDataBean.files.get(i).name.endsWith("xlsx")) {
                list.add(new StudyContentBean(StudyContentBean.EXCEL, apiDataBean.files.get(i).name, apiDataBean.files.get(i).url));
            } else if (apiDataBean.files.get(i).name.endsWith("ppt") || apiDataBean.files.get(i).name.endsWith("pptx")) {
                list.add(new StudyContentBean(StudyContentBean.PPT, apiDataBean.files.get(i).name, apiDataBean.files.get(i).url));
            } else if (apiDataBean.files.get(i).name.endsWith("pdf")) {
                list.add(new StudyContentBean(StudyContentBean.PDF, apiDataBean.files.get(i).name, apiDataBean.files.get(i).url));
            }
        }
        // Rows are built from the filtered list, so row index i matches list index i, not the
        // index in the original files list.
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_study, null, false);
            ImageView imgType = view.findViewById(R.id.img_type);
            TextView tv_name = view.findViewById(R.id.tv_name);
            RelativeLayout ll_view = view.findViewById(R.id.ll_view);
            // A zero drawableId leaves whatever icon the item layout sets by default.
            if (list.get(i).drawableId != 0) {
                imgType.setImageResource(list.get(i).drawableId);
            }
            tv_name.setText(list.get(i).fileName);
            // The loop counter is copied into a final local so the click listener can capture it.
            final int finalI = i;
            ll_view.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // A row with an empty URL shows a toast instead of opening the online file
                    // viewer.
                    if (!AppUtils.isEmpty(list.get(finalI).fileUrl)) {
                        FileOnlineLoadActivity.startAct(WaitDealStudyUpDetailsActivity.this, list.get(finalI).fileUrl, list.get(finalI).fileName);
                    } else {
                        ToastUtil.show(WaitDealStudyUpDetailsActivity.this, "无文件链接去跳转预览");
                    }
                }
            });
            TextView tv_line = view.findViewById(R.id.tv_line);
            // The divider is hidden only on the last row; with three rows, rows 0 and 1 show it
            // and row 2 does not.
            tv_line.setVisibility(i == list.size() - 1 ? View.GONE : View.VISIBLE);
            group_study.addView(view, params);
        }
    }

    /**
     * Builds one read-only tile per picture URL in pics, each as wide as the screen minus 57dp and
     * 117dp tall. It is only called when hasUpPic is set.
     */
    private void initUpPicGroup(boolean onlyTakePic, boolean noCanDelect) {
        //先清除，再添加
        if (group_pic.getChildCount() > 0) {
            group_pic.removeAllViews();
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(AppUtils.getScreenWeight(this) - DensityUtils.dip2px(this, 57), DensityUtils.dip2px(this, 117));
        //---------
        int index = -1;
        for (int i = 0; i < apiDataBean.pics.size(); i++) {
            index++;
            View view = LayoutInflater.from(this).inflate(R.layout.item_img_wait_deal, null, false);
            ImageView img_show_pic = view.findViewById(R.id.img_show_pic);
            // Glide is given the application context, so the load is not tied to this activity's
            // lifecycle.
            Glide.with(getApplicationContext())
                    .load(apiDataBean.pics.get(i))
                    .into(img_show_pic);
            // Tiles are display-only: the image is shown while the take-photo and delete controls
            // are hidden.
            img_show_pic.setVisibility(View.VISIBLE);
            TextView img_take_pic = view.findViewById(R.id.img_take_pic);
            img_take_pic.setVisibility(View.GONE);
            AppCompatImageView img_delect = view.findViewById(R.id.img_delect);
            img_delect.setVisibility(View.GONE);
            final int finalIndex = index;
            img_show_pic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // The full picture list is rebuilt on each tap so the browser can swipe across
                    // every picture; for example, tapping the third tile opens the browser at
                    // index 2.
                    List<PictureBean> pictureBeans = new ArrayList<>();
                    for (int j = 0; j < apiDataBean.pics.size(); j++) {
                        pictureBeans.add(new PictureBean(apiDataBean.pics.get(j)));
                    }
                    new PictureBrowsing(
                            WaitDealStudyUpDetailsActivity.this,
                            getWindow().getDecorView(),
                            pictureBeans,
                            finalIndex
                    ).show();
                }
            });
            group_pic.addView(view, params);
        }
    }
}
