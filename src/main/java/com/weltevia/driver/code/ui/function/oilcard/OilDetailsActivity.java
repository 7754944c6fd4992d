/*
 * Shows one oil card record passed in through the intent and lets the user edit its card number,
 * team and status, then saves it with an HTTP PUT through OilCardFixApi keyed by the record id.
 * onCreate must read the record and fill the views before initClick wires the handlers, because
 * the handlers read values it seeds: teamId, enterpriseId and baseLeftSelectBean. The team popup
 * and the status dialog write their picks back into those fields and labels. The submit handler
 * reads them into the request body. On a success code the screen raises
 * OilCardHomeActivity.needRefreshList and closes; otherwise it shows a toast and stays open.
 */
package com.weltevia.driver.code.ui.function.oilcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.bean.BaseLeftSelectBean;
import com.weltevia.driver.code.bean.OilCarAddListBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.SelectCarAllTeamPop;
import com.weltevia.driver.code.view.dialog.BaseSelectTypeDialog;
import com.weltevia.driver.httputils.request.OilCardFixApi;

public class OilDetailsActivity extends AppCompatActivity {
    /**
     * Intent extra key under which jumpOilCarDetails stores the serializable row and onCreate
     * reads it back.
     */
    public static final String DETAILS_ID="DETAILS_ID";
    /**
     * Set together with popSelectCarTeam each time the team row is tapped; onKeyDown uses both to
     * close the popup on back.
     */
    private SelectCarAllTeamPop selectCarTeamPop;
    private PopupWindow popSelectCarTeam;
    private OilCarAddListBean.DataDTO.RowsDTO itemData;
    private EditText et_left_money,et_oilcar_num;
    private LinearLayout ll_team_name,ll_car_state;
    private ImageView img_delect_oilcar_num,img_delect_left_money;
    /** 所属车队*/
    private TextView tv_team_num,tv_car_state,tv_car_time,tv_submit;
    /**
     * Stays empty when the record has no organization and the user picks no team, and is then sent
     * empty.
     */
    private String teamId="";
    private String enterpriseId="";
    /**
     * Current status choice: seeded in onCreate, replaced by the dialog callback, and used to
     * preselect the dialog the next time it opens.
     */
    private BaseLeftSelectBean baseLeftSelectBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_details);
        // The extra is required: every following use dereferences itemData without a null check.
        itemData= (OilCarAddListBean.DataDTO.RowsDTO) getIntent().getSerializableExtra(DETAILS_ID);
        TextView tv_title= findViewById(R.id.tv_title);
        tv_title.setText("油卡详情");
        tv_submit = findViewById(R.id.tv_submit);
        tv_team_num = findViewById(R.id.tv_team_num);
        ll_team_name = findViewById(R.id.ll_team_name);
        ll_car_state = findViewById(R.id.ll_car_state);
        et_left_money = findViewById(R.id.et_left_money);
        // The balance can't be edited here, yet submit still sends its displayed text as the
        // balance.
        et_left_money.setEnabled(false);
        et_oilcar_num = findViewById(R.id.et_oilcar_num);
        img_delect_oilcar_num = findViewById(R.id.img_delect_oilcar_num);
        img_delect_left_money= findViewById(R.id.img_delect_left_money);
        tv_car_state = findViewById(R.id.tv_car_state);
        tv_car_time = findViewById(R.id.tv_car_time);

        et_oilcar_num.setText(itemData.sno);
        // Unlike organization, enterprise is read without a null check, so a record without one
        // fails here.
        enterpriseId=itemData.enterprise.id;
        if (itemData.organization!=null){
            teamId=itemData.organization.id;
            tv_team_num.setText(itemData.organization.name);
        }
        et_left_money.setText(AppUtils.dealMoney(String.valueOf(itemData.balance),true)+AppUtils.dealMoney(String.valueOf(itemData.balance),false));
        // Status 1 maps to usable with select id "1". Any other value, for example 0 or 2, maps to
        // discarded with id "2", so the dialog's preselection matches the label.
        tv_car_state.setText(itemData.status==1?"可用":"废弃");
        baseLeftSelectBean=new BaseLeftSelectBean(itemData.status==1?"1":"2",itemData.status!=1?"废弃":"可用");
        tv_car_time.setText(itemData.createDate);
        initClick();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back presses on ACTION_DOWN are checked. If the team popup is showing, it is closed
        // and the event is consumed so the activity stays open; every other case falls through to
        // default handling.
        if (keyCode== KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
            //全部关闭
            if (selectCarTeamPop!=null&&popSelectCarTeam!=null&&popSelectCarTeam.isShowing()) {
                selectCarTeamPop.dismissPop();
                // Both references are cleared so the visibility check fails next time, and the
                // next tap builds a fresh popup.
                popSelectCarTeam=null;
                selectCarTeamPop=null;
                return true;
            }

            return super.onKeyDown(keyCode,event);
        }
        return super.onKeyDown(keyCode,event);
    }
    private void initClick() {
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
        // Initial visibility of the clear icon is set here because the watcher only reacts to
        // later edits, while onCreate already filled the field.
        img_delect_oilcar_num.setVisibility(AppUtils.isEmpty(et_oilcar_num.getText().toString().trim()) ? View.GONE : View.VISIBLE);
        AppUtils.limitText(this,et_oilcar_num,25,"油卡编号");
        et_oilcar_num.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String s=et_oilcar_num.getText().toString();
                // Warns each time an edit leaves exactly 25 characters, the same limit passed to
                // limitText above.
                if(s.length()==25){
                    ToastUtil.show(OilDetailsActivity.this,"油卡编号最多输入25个字");
                }
                img_delect_oilcar_num.setVisibility(AppUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });
        img_delect_oilcar_num.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Clearing the text fires the watcher, which hides this clear icon again.
                et_oilcar_num.setText("");
            }
        });
        ll_team_name.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllKeyboard();
                selectCarTeamPop = new SelectCarAllTeamPop(OilDetailsActivity.this);
                // The callback's first argument is shown as the team name and the second becomes
                // teamId.
                popSelectCarTeam=selectCarTeamPop.showPop((index, item) -> {
                    tv_team_num.setText(index);
                    teamId=item;
                });
            }
        });
        ll_car_state.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                BaseSelectTypeDialog selectDialog=new BaseSelectTypeDialog();
                selectDialog.setAccidentErrorLeftSelect(baseLeftSelectBean,"请选择油卡状态",1);
                selectDialog.setClickCallback(bean -> {
                    baseLeftSelectBean=bean;
                    tv_car_state.setText(baseLeftSelectBean.selectName);
                });
                selectDialog.show(getSupportFragmentManager(), "showpop");
            }
        });
        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Checks run in order: an empty card number is rejected first, then a balance
                // ending in "." (such as "12."). Only when both pass is the request sent.
                if (AppUtils.isEmpty(et_oilcar_num.getText().toString().trim())){
                    ToastUtil.show(OilDetailsActivity.this,"请输入油卡编号");
                }else {
                    if (et_left_money.getText().toString().trim().endsWith(".")){
                        ToastUtil.show(OilDetailsActivity.this,"请输入正确的余额");
                    }else {
                        submitOilCardInfoUp();
                    }
                }
            }
        });
    }

    private void submitOilCardInfoUp(){
        // The body carries, in order, balance text, enterpriseId, teamId, card number and the
        // status label text rather than the select id.
        PHttp.put(this).server("").api(new OilCardFixApi(itemData.id))
                .json(new Gson().toJson(new OilCardFixApi.OilCardFixJson(et_left_money.getText().toString().trim(),
                        enterpriseId,teamId,et_oilcar_num.getText().toString().trim(),tv_car_state.getText().toString().trim())))
                .request(new OnHttpListener<OilCardFixApi.OilCardFixBean>() {

                    @Override
                    public void onSucceed(OilCardFixApi.OilCardFixBean result) {
                        // Success requires a non-null result whose code is the string "0".
                        if (result!=null&&result.code.equals("0")){
                            OilCardHomeActivity.needRefreshList=true;
                            ToastUtil.show(OilDetailsActivity.this, "保存成功");
                            finish();
                        } else {
                            // Generic text is used when the result is null or carries no message.
                            String errorMessage = "网络错误";
                            if (result != null && !AppUtils.isEmpty(result.message))
                                errorMessage = result.message;
                            ToastUtil.show(OilDetailsActivity.this, errorMessage);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Any request failure only shows a toast; edits stay on screen so the user
                        // can retry.
                        ToastUtil.show(OilDetailsActivity.this,"服务器异常");
                    }
                });
    }


    /** 跳转页面 */
    public static void jumpOilCarDetails(Activity context, OilCarAddListBean.DataDTO.RowsDTO bean) {
        // Entry point for opening this screen; the row travels as a Serializable extra under
        // DETAILS_ID.
        Intent intent = new Intent(context, OilDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(DETAILS_ID, bean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    private void hideAllKeyboard() {
        // Called before the team popup opens; clears the keyboard for both edit fields.
        AppUtils.hideKeyboard(et_left_money);
        AppUtils.hideKeyboard(et_oilcar_num);
    }
}
