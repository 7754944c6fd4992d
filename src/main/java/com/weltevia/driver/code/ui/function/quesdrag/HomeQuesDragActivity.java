/*
 * Loads a questionnaire whose id arrives as the "defaultQuestionnaireId" intent extra, shows its
 * questions in a vertical list and posts the answers back under the same id. startDragQuesAct is
 * the entry point that puts the id into the intent. onCreate reads the id back and, only when
 * AppUtils.isEmpty reports it non-empty, shows the submit button and starts the detail request. A
 * successful response with code "0" creates the QuesDragAdapter, which both renders the questions
 * and later produces the submit JSON, so submitting depends on that load having succeeded first.
 */
package com.weltevia.driver.code.ui.function.quesdrag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.QuesDragAdapter;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.DragQuesBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.httputils.UpQuesDataUpApi;
import com.weltevia.driver.httputils.request.QuesDragDetailApi;

public class HomeQuesDragActivity extends SystemCameraActivity {

    private RecyclerView rv_ques;
    private TextView tv_submit;
    private QuesDragAdapter quesDragAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_ques_drag);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("示例出行问卷调研");
        rv_ques = findViewById(R.id.rv_ques);
        rv_ques.setLayoutManager(new LinearLayoutManager(this));
        tv_submit = findViewById(R.id.tv_submit);
        initClick();
        // With no intent or an empty id nothing is requested, the submit button keeps whatever
        // visibility the layout gives it, and the list stays without an adapter.
        if (getIntent() != null &&
                !AppUtils.isEmpty(getIntent().getStringExtra("defaultQuestionnaireId"))) {
            tv_submit.setVisibility(View.VISIBLE);
            getQuesData(getIntent().getStringExtra("defaultQuestionnaireId"));
        }
    }

    private void initClick() {
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                submitCheckData();
            }
        });
    }

    /**
     * The extra key written here must match the one read in onCreate and again in submitCheckData,
     * since the same id names both the fetch and the upload.
     */
    public static void startDragQuesAct(Context context, String quesId) {
        Intent intent = new Intent();
        intent.putExtra("defaultQuestionnaireId", quesId);
        intent.setClass(context, HomeQuesDragActivity.class);
        context.startActivity(intent);
    }

    /**
     * 获取列表信息
     */
    private void getQuesData(String defaultQuestionnaireId) {
        PHttp.get(this)
                .server("")
                .api(new QuesDragDetailApi(defaultQuestionnaireId))
                .request(new OnHttpListener<DragQuesBean>() {
                    @Override
                    public void onSucceed(DragQuesBean response) {
                        // Only code "0" with non-null data counts as success, and the adapter
                        // field is set only here, so a failed or empty load leaves submit doing
                        // nothing.
                        if (response != null && response.code.equals("0") && response.data != null) {
                            quesDragAdapter = new QuesDragAdapter(HomeQuesDragActivity.this, response.data);
                            rv_ques.setAdapter(quesDragAdapter);
                        } else {
                            // The server's message is preferred, and the generic text is used when
                            // the response is null or its message is empty.
                            String msg = "网络错误";
                            if (response != null && !AppUtils.isEmpty(response.message))
                                msg = response.message;
                            AppUtils.toast(msg, HomeQuesDragActivity.this);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A request failure gets a fixed message and leaves the screen as it was,
                        // with no retry.
                        AppUtils.toast("服务器异常", HomeQuesDragActivity.this);
                    }
                });
    }

    private void submitCheckData() {
        // Questions not loaded yet, nothing to submit
        if (quesDragAdapter == null) {
            return;
        }
        PHttp.post(this)
                .server("")
                .api(new UpQuesDataUpApi(getIntent().getStringExtra("defaultQuestionnaireId")))
                .json(quesDragAdapter.getApiSubmitJson())
                .request(new OnHttpListener<DragQuesBean>() {

                    @Override
                    public void onSucceed(DragQuesBean dragQuesBean) {
                        // Code "0" confirms the upload and closes the screen; any other code keeps
                        // the user here with the answers still in place so they can try again.
                        if (dragQuesBean != null && dragQuesBean.code.equals("0")) {
                            ToastUtil.show(HomeQuesDragActivity.this, "提交成功");
                            finish();
                        } else {
                            String msg = "网络错误";
                            if (dragQuesBean != null && !AppUtils.isEmpty(dragQuesBean.message))
                                msg = dragQuesBean.message;
                            AppUtils.toast(msg, HomeQuesDragActivity.this);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        AppUtils.toast("服务器异常", HomeQuesDragActivity.this);
                    }
                });
    }
}
