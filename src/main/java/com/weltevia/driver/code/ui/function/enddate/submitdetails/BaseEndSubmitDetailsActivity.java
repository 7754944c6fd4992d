/*
 * Base screen for showing the approval details of an end-date submission. onCreate installs the
 * shared layout, binds its views and reads the launch extras into fields. It then calls the
 * abstract getSpDetails so a subclass can load and show the record, and last fills the requester
 * rows. The static startAct builds the intent that opens EndSubmitDetailsActivity with those
 * extras. Two static fields carry a bitmap and its index between screens, and every onCreate
 * resets them.
 */
package com.weltevia.driver.code.ui.function.enddate.submitdetails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.view.TimePickerView;
import com.google.zxing.utils.DensityUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.code.view.SpLcLayout;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseEndSubmitDetailsActivity extends SystemCameraActivity {
    protected static final int JUMP_PIC_CODE = 17;
    /**
     * Held on the class rather than passed in the intent, so every instance sees the same value;
     * onCreate resets it to null so a bitmap left by an earlier screen is not picked up.
     */
    public static Bitmap nextPageBitmap = null;
    /**
     * -1 means no index is set; it is reset together with nextPageBitmap in onCreate.
     */
    public static int nextPageBitmapIndex = -1;
    protected Activity activity;
    protected TextView tv_pic_title;
    protected TextView tv_type_img;
    protected TextView tv_team;
    protected TextView tv_driver_name;
    protected TextView tv_car_num;
    protected ImageView img_delect_code;
    protected ImageView img_start_time;
    protected ImageView img_end_time;
    protected TextView tv_start_time;
    protected TextView tv_end_time;
    protected ImageView iv_back;
    protected EditText et_code;
    protected LinearLayout ll_start_time;
    protected LinearLayout ll_end_time;
    protected TextView tv_submit;
    protected LinearLayout ll_deal_layout;
    protected LinearLayout ll_sp_layout;
    protected TimePickerView pvCustomTime;
    protected SpLcLayout sp_layout;
    protected GroupLayout group_pic;
    protected ViewGroup.LayoutParams vpItemPic;
    /**
     * Read from the "isWaitMeSp" extra in onCreate, defaulting to false when the extra is absent.
     */
    protected boolean isWaitMeSp = false;
    protected GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.DataBean detailsData;
    protected List<String> upPicUrlList = new ArrayList<>();
    protected boolean canFixData = true;
    protected boolean isCarInfo = true;
    protected boolean isSpDetails = false;
    /**
     * onCreate overwrites processInstanceId and reminderId with getStringExtra, which returns null
     * when the extra is missing, so the empty default does not survive; credentialsId is not
     * assigned in this class.
     */
    protected String processInstanceId = "";
    protected String reminderId = "";
    protected String credentialsId = "";

    protected String taskId = "";
    protected String recordId = "";
    protected LinearLayout ll_request_user;
    protected LinearLayout ll_request_date;
    protected TextView tv_request_time;
    protected TextView tv_requester_name;
    protected TextView tv_aggree_no;
    protected TextView tv_aggree_ok;

    /**
     * Overwritten from the extras in onCreate, so either field may end up null; the try block at
     * the end of onCreate depends on that to decide whether to hide the requester rows.
     */
    protected String userInfo = "";
    protected String requestdate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called ahead of super.onCreate, so the status bar mode is applied before the base class
        // runs its own setup.
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        activity = this;
        nextPageBitmap = null;
        nextPageBitmapIndex = -1;
        setContentView(R.layout.activity_car_info_end_submit_details);
        et_code = findViewById(R.id.et_code);
        sp_layout = findViewById(R.id.sp_layout);
        tv_request_time = findViewById(R.id.tv_request_time);
        tv_requester_name = findViewById(R.id.tv_requester_name);
        tv_driver_name = findViewById(R.id.tv_driver_name);
        tv_car_num = findViewById(R.id.tv_car_num);
        img_delect_code = findViewById(R.id.img_delect_code);
        tv_end_time = findViewById(R.id.tv_end_time);
        tv_type_img = findViewById(R.id.tv_type_img);
        tv_team = findViewById(R.id.tv_team);
        tv_pic_title = findViewById(R.id.tv_pic_title);
        img_start_time = findViewById(R.id.img_start_time);
        tv_start_time = findViewById(R.id.tv_start_time);
        img_end_time = findViewById(R.id.img_end_time);
        iv_back = findViewById(R.id.iv_back);
        ll_start_time = findViewById(R.id.ll_start_time);
        group_pic = findViewById(R.id.group_pic);
        tv_submit = findViewById(R.id.tv_submit);
        ll_end_time = findViewById(R.id.ll_end_time);
        ll_sp_layout = findViewById(R.id.ll_sp_layout);
        ll_deal_layout = findViewById(R.id.ll_deal_layout);
        tv_aggree_no = findViewById(R.id.tv_aggree_no);
        tv_aggree_ok = findViewById(R.id.tv_aggree_ok);
        ll_request_user = findViewById(R.id.ll_request_user);
        ll_request_date = findViewById(R.id.ll_request_date);
        // Shared size for picture items: full width and 141 dp high, converted to pixels for the
        // current screen density.
        vpItemPic = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 141));
        isWaitMeSp = getIntent().getBooleanExtra("isWaitMeSp", false);
        processInstanceId = getIntent().getStringExtra("processInstanceId");
        reminderId = getIntent().getStringExtra("reminderId");
        userInfo = getIntent().getStringExtra("userInfo");
        requestdate = getIntent().getStringExtra("requestdate");
        // Runs only after the extras are read, so the subclass can use processInstanceId,
        // reminderId and isWaitMeSp when it loads the details.
        getSpDetails();
        // If requestdate is null, split throws and both requester rows are hidden. Otherwise only
        // the part before the first space is shown, so "day time" becomes "day", and a string with
        // no space is shown whole.
        try {
            tv_requester_name.setText(userInfo);
            tv_request_time.setText(requestdate.split(" ")[0]);
        } catch (Exception e) {
            ll_request_user.setVisibility(View.GONE);
            ll_request_date.setVisibility(View.GONE);
        }
    }

    /**
     * Hook run once from onCreate after the fields are filled. It is package-private, so any
     * subclass that implements it must be in this package.
     */
    abstract void getSpDetails();

    /**
     * Always launches EndSubmitDetailsActivity. credentialsId is stored under the key
     * "configurationId", not "credentialsId". onCreate in this class reads only isWaitMeSp,
     * processInstanceId, reminderId, userInfo and requestdate; the other extras are left for the
     * launched class.
     */
    public static void startAct(Context context, String processInstanceId, boolean isWaitMeSp, boolean isCarInfo, String reminderId, String credentialsTypeName, String credentialsId, boolean isSpDetails, String userInfo, String requestdate) {
        Intent intent = new Intent(context, EndSubmitDetailsActivity.class);
        intent.putExtra("isWaitMeSp", isWaitMeSp);
        intent.putExtra("processInstanceId", processInstanceId);
        intent.putExtra("isCarInfo", isCarInfo);
        intent.putExtra("reminderId", reminderId);
        intent.putExtra("credentialsTypeName", credentialsTypeName);
        intent.putExtra("configurationId", credentialsId);
        intent.putExtra("isSpDetails", isSpDetails);
        intent.putExtra("userInfo", userInfo);
        intent.putExtra("requestdate", requestdate);
        context.startActivity(intent);
    }


}
