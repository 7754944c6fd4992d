/*
 * Shows a pre-drive checklist loaded from the server, lets the driver mark each item as passed or
 * failed, and posts the answers with the trip id and type from the launching intent. Every item
 * sits in listSendCarCheckData with a checkType of 0 (unanswered), 1 (failed) or 2 (passed). Each
 * click changes that field and calls initGroup, which rebuilds every row from the list. Submitting
 * is refused while any item is still 0, and a 1001 reply to the upload clears the list and loads
 * the items again.
 */
package com.weltevia.driver.code.ui.function;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.bean.SendCarCheckTypeBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.httputils.UpCarDataUpApi;
import com.weltevia.driver.httputils.request.QueryCarCheckTypeApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 行车前检查页面
 */
public class SendCarCheckActivity extends AppCompatActivity {
    
    /**
     * 检测项列表
     */
    private List<SendCarCheckTypeBean> listSendCarCheckData = new ArrayList<>();
    /**
     * 检测项列表布局
     */
    private GroupLayout group_layout;
    /**
     * 布局参数
     */
    private ViewGroup.LayoutParams vpLp;
    /**
     * 一键操作
     */
    private TextView tv_all_ok;
    /**
     * 提交按钮
     */
    private TextView tv_submit;

    /**
     * Read from the intent extras "type" and "id" and sent with the results; they stay null if the
     * extras are absent.
     */
    private String tripType;
    private String tripId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_check2);
        tripId = getIntent().getStringExtra("id");
        tripType = getIntent().getStringExtra("type");
        group_layout = findViewById(R.id.group_layout);
        tv_all_ok = findViewById(R.id.tv_all_ok);
        tv_submit = findViewById(R.id.tv_submit);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("行车前检查");
        // One parameter object, full width and content height, is shared by every row that
        // initGroup adds, so it is created before the list request is started.
        vpLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getSendCarCheckData();
        initClick();
    }
    
    private void initClick() {
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });

        tv_all_ok.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Marks every item as passed (2) and redraws; it does nothing while the list is
                // empty.
                if (listSendCarCheckData == null || listSendCarCheckData.size() == 0) return;
                for (int i = 0; i < listSendCarCheckData.size(); i++) {
                    listSendCarCheckData.get(i).checkType = 2;
                }
                initGroup();
            }
        });

        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (listSendCarCheckData == null || listSendCarCheckData.size() == 0) {
                    ToastUtil.show(SendCarCheckActivity.this, "配置项为空");
                    return;
                }
                String itemName = null;
                // Finds the first unanswered item (checkType 0). Its name still carries the "N."
                // prefix added on load, so for "3.Tyres" indexOf('.') is 1 and the hint shows
                // "Tyres".
                for (int i = 0; i < listSendCarCheckData.size(); i++) {
                    if (listSendCarCheckData.get(i).checkType == 0) {
                        // 去掉序号前缀 "N."
                        String name = listSendCarCheckData.get(i).name;
                        itemName = name.substring(name.indexOf('.') + 1);
                        break;
                    }
                }
                // itemName stays null only when every item has an answer, so the upload starts
                // only then.
                if (!AppUtils.isEmpty(itemName)) {
                    ToastUtil.show(SendCarCheckActivity.this, itemName + "选项未选择，请选择后再提交");
                    return;
                }
                submitCheckData();
            }
        });

    }

    /**
     * 获取检测项目列表
     */
    private void getSendCarCheckData() {
        PHttp.get(this)
                .server("")
                .api(new QueryCarCheckTypeApi())
                .request(new OnHttpListener<QueryCarCheckTypeApi.QueryCarCheckTypeBean>() {
                    @Override
                    public void onSucceed(QueryCarCheckTypeApi.QueryCarCheckTypeBean result) {
                        // On code "0" each entry is appended with a 1-based number prefix and
                        // state 0, so the second entry "Lights" becomes "2.Lights". The list is
                        // added to, not replaced.
                        if (result != null && result.code.equals("0")&&result.data!=null) {
                            for (int i = 0; i < result.data.size(); i++) {
                                listSendCarCheckData.add(new SendCarCheckTypeBean(result.data.get(i).id,(i+1)+"."+result.data.get(i).name,0));
                            }
                            initGroup();
                        }else {
                            // Shows the server message when there is one, else a generic network
                            // error text; the list is left as it was.
                            AppUtils.toast((result!=null&& !AppUtils.isEmpty(result.message))?result.message:"网络错误", SendCarCheckActivity.this);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        //网络不好
                        AppUtils.toast("服务器异常", SendCarCheckActivity.this);
                    }
                });
    }

    /**
     * 提交检车结果
     */
    private void submitCheckData() {
        PHttp.post(this)
                .server("")
                .api(new UpCarDataUpApi())
                .json(UpCarDataUpApi.getApiJson(listSendCarCheckData, tripId, tripType))
                .request(new OnHttpListener<QueryCarCheckTypeApi.QueryCarCheckTypeBean>() {
                    @Override
                    public void onSucceed(QueryCarCheckTypeApi.QueryCarCheckTypeBean result) {
                        if (result != null && result.code.equals("0")) {
                            ToastUtil.show(SendCarCheckActivity.this, "上报成功");
                            finish();
                        }else {
                            AppUtils.toast((result!=null&& !AppUtils.isEmpty(result.message))?result.message:"网络错误", SendCarCheckActivity.this);
                            // Code 1001 clears the list before reloading because
                            // getSendCarCheckData appends; without the clear, every item would
                            // appear twice.
                            if (result != null && result.code.equals("1001")){
                                listSendCarCheckData.clear();
                                getSendCarCheckData();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        //网络不好
                        AppUtils.toast("服务器异常", SendCarCheckActivity.this);
                    }
                });
    }

    /**
     * 初始化列表数据
     */
    private void initGroup() {
        // Every row is removed and one is inflated per item again, so the views match the list
        // after any state change.
        if (group_layout.getChildCount() > 0) {
            group_layout.removeAllViews();
        }
        for (int i = 0; i < listSendCarCheckData.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_sendcar_check, null, false);
            TextView tv_content = view.findViewById(R.id.tv_content);
            tv_content.setText(listSendCarCheckData.get(i).name);
            TextView tv_line = view.findViewById(R.id.tv_line);
            // The divider is hidden only on the last row.
            tv_line.setVisibility(i == listSendCarCheckData.size() - 1 ? View.GONE : View.VISIBLE);
            ImageView img_ok = view.findViewById(R.id.img_ok);
            img_ok.setImageResource(getSelectImg(listSendCarCheckData.get(i).checkType,true));
            // The index is copied to a final local so each row's listeners change their own item.
            // The tick sets 2 and the cross sets 1, and either one redraws the whole list.
            final int position = i;
            img_ok.setOnClickListener(v -> {
                listSendCarCheckData.get(position).checkType = 2;
                initGroup();
            });
            ImageView img_no = view.findViewById(R.id.img_no);
            img_no.setOnClickListener(v -> {
                listSendCarCheckData.get(position).checkType = 1;
                initGroup();
            });
            img_no.setImageResource(getSelectImg(listSendCarCheckData.get(i).checkType,false));

            group_layout.addView(view, vpLp);
        }
    }

    /**
     * 根据选择状态资源图片颜色
     */
    private int getSelectImg(int type,boolean isOk){
        // Only the button that matches the state gets the green image: with type 2 the ok button
        // is green and the no button gray, with type 1 it is the reverse, and with type 0 both are
        // gray.
        if (isOk){
            return type!=2 ? R.mipmap.img_no_select_graw_circle : R.mipmap.img_center_select_green ;
        }else {
            return type!=1 ? R.mipmap.img_no_select_graw_circle : R.mipmap.img_center_select_green ;
        }
    }
}
