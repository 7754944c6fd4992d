/*
 * Builds a form that posts a scheduling order: a using company, a route, a send date, an optional
 * shift name and a list of car-use entries, each with a start time, a driver and a plate. The
 * company, route and driver choices are each fetched from the server and picked in a
 * SchedualSelectPop. The route request needs the chosen company id, and choosing a different
 * company clears the chosen route. The plate is picked in SelectSchedualCarNoActivity and comes
 * back as a GetCarNoBeanEvent, which currentDealIndex and tv_car_num_current route to the right
 * row. The entry views are rebuilt from listCarUseInfo whenever an entry is added. On submit, the
 * fields are validated in a fixed order and then sent as JSON.
 */
package com.weltevia.driver.code.ui.function.schedualnow;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.CarUserInfoBean;
import com.weltevia.driver.code.bean.CompanyListBean;
import com.weltevia.driver.code.bean.DriverDropBean;
import com.weltevia.driver.code.bean.LineListBean;
import com.weltevia.driver.code.bean.event.GetCarNoBeanEvent;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.oldfunction.selectcar.SelectSchedualCarNoActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.code.view.SchedualSelectPop;
import com.weltevia.driver.code.view.SelectDatePop;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;
import com.weltevia.driver.httputils.CompanyListApi;
import com.weltevia.driver.httputils.LineListApi;
import com.weltevia.driver.httputils.request.SubmitSchedualOrderApi;
import com.weltevia.driver.httputils.request.schedual.DriverDropApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps the whole form state in fields, so the network callbacks and popup callbacks read and
 * write the same ids and entry list that submitUserOrder later sends.
 */
public class SchedualNowActivity extends BaseActivity {

    private TextView tv_date,tv_use_car_company,tv_line_name,tv_submit,tv_title;
    private EditText et_schedual_name,et_start_name,et_end_name;
    private LinearLayout ll_use_car_company,ll_date,ll_line_name;
    private GroupLayout groupview;
    private NestedScrollView scrollView;
    /**
     * Built again on each start-time click and kept in a field, because its custom layout buttons
     * must call returnData and dismiss on this same instance.
     */
    private TimePickerView pvCustomTime;

    /**
     * The company, route and driver pickers share these two fields. When both are non-null and the
     * window is showing, a picker is open, so a new picker is not opened and the back key closes
     * it.
     */
    private SchedualSelectPop schedualSelectPop;
    private PopupWindow popSchedualSelect;

    //当前处理车牌的下标
    private int currentDealIndex=0;
    //选中的时间
    private String selectDateShow="";
    //选中的时间
    private String selectDateApi="";
    //上次选择用车企业的id
    private String usedEnterpriseId="";
    //本次选择的线路id
    private String quotationId="";

    /**
     * Clear button for the shift name. The text watcher keeps it shown only while that field has
     * text.
     */
    private ImageView img_delect_name;
    /**
     * Plate view of the row that last opened plate selection. It stays null until a plate cell is
     * tapped, and the plate event handler checks it before writing.
     */
    private TextView tv_car_num_current;

    //所有的用车信息
    private List<CarUserInfoBean> listCarUseInfo=new ArrayList<CarUserInfoBean>();
    /**
     * Binds the views, seeds today's date in both the request form and the display form, and
     * creates the starting entry list before building the rows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedual_user);
        tv_title=findViewById(R.id.tv_title);
        tv_title.setText("临时排班");
        tv_date=findViewById(R.id.tv_date);
        ll_line_name=findViewById(R.id.ll_line_name);
        tv_use_car_company=findViewById(R.id.tv_use_car_company);
        ll_use_car_company=findViewById(R.id.ll_use_car_company);
        et_schedual_name=findViewById(R.id.et_schedual_name);
        ll_date=findViewById(R.id.ll_date);
        groupview=findViewById(R.id.groupview);
        scrollView=findViewById(R.id.scrollView);
        tv_submit=findViewById(R.id.tv_submit);
        tv_line_name=findViewById(R.id.tv_line_name);
        img_delect_name=findViewById(R.id.img_delect_name);
        et_start_name=findViewById(R.id.et_start_name);
        et_end_name=findViewById(R.id.et_end_name);
        //设置当前时间
        selectDateApi= TimePickUtils.getTimeToday_();
        // selectDateApi seeds the date popup while selectDateShow is displayed. The submit request
        // reads the displayed tv_date text, not selectDateApi.
        selectDateShow=TimePickUtils.getTodayTime(false);
        tv_date.setText(selectDateShow);
        // The list starts as one empty entry followed by the add-button sentinel (true). The add
        // handler inserts before the last index, so the sentinel stays last.
        listCarUseInfo.add(new CarUserInfoBean(false));
        listCarUseInfo.add(new CarUserInfoBean(true));
        initClick();
        //初始化调度信息
        initCarUseGroup();
    }

    /**
     * Wires the header, company, route, date, shift-name and submit controls. The entry rows get
     * their own listeners in initCarUseGroup.
     */
    private void initClick() {
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });

        //选择用车企业
        ll_use_car_company.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                AppUtils.hideKeyboard(et_schedual_name);
                getCompanyData();
            }
        });

        ll_line_name.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // The route list is requested with usedEnterpriseId, so without a company the
                // request is not sent and a toast asks for the company first.
                if(AppUtils.isEmpty(usedEnterpriseId)){
                    ToastUtil.show(SchedualNowActivity.this,"请先选择用车企业");
                }else{
                    getLineListData();
                }
            }
        });

        //选择日期
        ll_date.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                AppUtils.hideKeyboard(et_schedual_name);
                SelectDatePop selectDatePop=new SelectDatePop();
                // The chosen raw date is kept to seed the next popup, and its formatted form from
                // dealSchedualTime(date, false) is shown in tv_date.
                selectDatePop.setData(selectDateApi, date -> {
                    selectDateApi=date;
                    selectDateShow=AppUtils.dealSchedualTime(date,false);
                    tv_date.setText(selectDateShow);
                });
                selectDatePop.show(getSupportFragmentManager(),"selecttime");
            }
        });

        //限制输入框
        AppUtils.limitText(this,et_schedual_name,20,"班次名称");

        //根据内容显示删除按钮
        et_schedual_name.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                // Runs on each text change, so the clear button hides as soon as the text becomes
                // empty, including after the clear button itself empties it.
                img_delect_name.setVisibility(AppUtils.isEmpty(et_schedual_name.getText().toString())?View.GONE:View.VISIBLE);
            }
        });

        //清空班次名称
        img_delect_name.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                et_schedual_name.setText("");
            }
        });

        // The checks run in order: company, then route id, then date text, and the first missing
        // one shows a toast and stops. Only after these pass is each entry checked by
        // judgeContentIsOk.
        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                //判断之前填写的信息是否完成
                if(AppUtils.isEmpty(usedEnterpriseId)){
                    ToastUtil.show(SchedualNowActivity.this,"请选择用车企业后再提交");
                }else if(AppUtils.isEmpty(quotationId)){
                    ToastUtil.show(SchedualNowActivity.this,"请选择线路名称后再提交");
                } else if(AppUtils.isEmpty(tv_date.getText().toString().trim())){
                    ToastUtil.show(SchedualNowActivity.this,"请选择发班日期后再提交");
                }else{
                    //先判断内容是否都填写
                    boolean isPass=SubmitSchedualOrderApi.judgeContentIsOk(SchedualNowActivity.this,listCarUseInfo);
                    // A false result from judgeContentIsOk ends the click without a request.
                    if(!isPass){
                        return;
                    }
                    submitUserOrder();
                }
            }
        });
    }



    /**
     * A back press while a picker is showing only closes that picker. Both references are cleared
     * so the next picker can open, and returning true keeps the activity from finishing. Every
     * other key, and a back press with no picker showing, goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            if(schedualSelectPop!=null&&popSchedualSelect!=null&& popSchedualSelect.isShowing()){
                schedualSelectPop.dismissPop();
                popSchedualSelect=null;
                schedualSelectPop=null;
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //车牌选择事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetCarNoBeanEvent(GetCarNoBeanEvent event) {
        // An event that is null or has an empty plate is ignored. The size check and the non-null
        // tv_car_num_current check skip writing when no plate cell has been tapped yet.
        if(event!=null&&!AppUtils.isEmpty(event.getCarNo())){
            if(currentDealIndex<listCarUseInfo.size()&&tv_car_num_current!=null){
                // Updates the model entry first, then shows the same value in the remembered view,
                // so a later rebuild still shows the plate.
                listCarUseInfo.get(currentDealIndex).carNum=event.getCarNo();
                tv_car_num_current.setText(listCarUseInfo.get(currentDealIndex).carNum);
            }
        }
    }



    /**
     * Removes and rebuilds every row from listCarUseInfo. Each view reads its values back from its
     * bean, so entered data survives the rebuild. The add-button sentinel row is 45dp tall and
     * each entry row is 158dp.
     */
    private void initCarUseGroup(){
        //默认有一个添加按钮
        if(groupview.getChildCount()>0){
            groupview.removeAllViews();
        }
        for (int i = 0; i < listCarUseInfo.size(); i++) {
            ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , DensityUtils.dip2px(this,listCarUseInfo.get(i).isAddButton?45f:158));
            View view;
            if(listCarUseInfo.get(i).isAddButton){
                //是否是添加按钮
                view= LayoutInflater.from(this).inflate(R.layout.item_car_user_info_add,null);
                //添加事件
                view.findViewById(R.id.tv_add).setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void clickListener() {
                        // Adds a row only when every earlier entry is complete and the list holds
                        // at least one entry plus the sentinel. For example, [entry0, add] has
                        // size 2, so the new entry goes in at index 1, giving [entry0, new, add].
                        // The group is then rebuilt and scrolled to the bottom.
                        if(judgeBeforeIsInputOk()&&listCarUseInfo.size()>=2){
                            int currentAddIndex=listCarUseInfo.size()-1;
                            listCarUseInfo.add(currentAddIndex,new CarUserInfoBean(false));
                            initCarUseGroup();
                            AppUtils.scrollToBottom(scrollView);
                        }
                    }
                });
            }else{
                view= LayoutInflater.from(this).inflate(R.layout.item_car_user_info,null);
                //出发时间
                TextView tv_time=view.findViewById(R.id.tv_time);
                tv_time.setText(listCarUseInfo.get(i).getLineStartTime());
                // Copies the loop index into a variable that the row's listeners can capture. Rows
                // are rebuilt after each insert, so a captured index matches its entry's position.
                int carIndex=i;
                tv_time.setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void clickListener() {
                        AppUtils.hideKeyboard(et_schedual_name);
                        SchedualNowActivity.this.setFinishOnTouchOutside(false);
                        // The picker opens at the current time. On confirm it stores the hour and
                        // minute joined by a colon as the entry's lineStartTime, shows it, and
                        // closes the picker.
                        pvCustomTime = new TimePickerBuilder(SchedualNowActivity.this, (date, v) -> {
                            listCarUseInfo.get(carIndex).lineStartTime= AppUtils.getHour(date)+":"+AppUtils.getMin(date);
                            tv_time.setText(listCarUseInfo.get(carIndex).lineStartTime);
                            pvCustomTime.dismiss();
                        })
                                .setBgColor(Color.WHITE)
                                .setDate(Calendar.getInstance())
                                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                                    TextView tvTitle= v.findViewById(R.id.tv_zone);
                                    if(tvTitle!=null){
                                        // The tv_zone view is shown only when a system navigation
                                        // bar height above zero is reported.
                                        tvTitle.setVisibility(AppUtils.getSysTemNaviHeight(SchedualNowActivity.this)>0?View.VISIBLE:View.GONE);
                                    }
                                    final TextView tv_finish = v.findViewById(R.id.tv_finish);
                                    final TextView tv_cancel = v.findViewById(R.id.tv_cancel);
                                    // Finish calls returnData, which runs the select callback
                                    // above, and that callback dismisses the picker. Cancel only
                                    // dismisses it, so nothing is saved.
                                    tv_finish.setOnClickListener(v1 -> pvCustomTime.returnData());
                                    tv_cancel.setOnClickListener(v12 -> pvCustomTime.dismiss());
                                })
                                .setContentTextSize(18)
                                .setType(new boolean[]{false, false, false, true, true, false})
                                .setLabel("年", "月", "日", "时", "分", "秒")
                                .setLineSpacingMultiplier(2.0f)
                                .setTextXOffset(0, 0, 0, 0, 0, 0)
                                .setTextColorCenter(Color.parseColor("#00C483"))
                                .isCenterLabel(false)
                                .setDividerColor(0xFF00C483)
                                .build();
                        pvCustomTime.show();
                    }
                });
                //司机以及电话
                TextView tv_name_phone=view.findViewById(R.id.tv_name_phone);
                tv_name_phone.setText(CarUserInfoBean.getDriverNamePhone(listCarUseInfo.get(i)));
                LinearLayout ll_driver_phone=view.findViewById(R.id.ll_driver_phone);
                ll_driver_phone.setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void clickListener() {
                        AppUtils.hideKeyboard(et_schedual_name);
                       //选择司机
                        getDriverData(carIndex,tv_name_phone);
                    }
                });
                TextView tv_car_num=view.findViewById(R.id.tv_car_num);
                tv_car_num.setText(listCarUseInfo.get(i).carNum);
                //选择车牌号
                tv_car_num.setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void clickListener() {
                        AppUtils.hideKeyboard(et_schedual_name);
                        // Remembers which row and view should receive the plate before opening the
                        // plate screen. The result comes back later through onGetCarNoBeanEvent,
                        // not as an activity result.
                        tv_car_num_current=tv_car_num;
                        currentDealIndex=carIndex;
                        startActivity(new Intent(SchedualNowActivity.this, SelectSchedualCarNoActivity.class));
                    }
                });
            }
            groupview.addView(view,params);
        }
    }

    //判断之前的内容是否都填写正确了
    private boolean judgeBeforeIsInputOk(){
        // Stops at the first non-sentinel entry that hasEmpty reports as incomplete, and shows one
        // toast for the whole check.
        boolean isAllInput=true;
        for (int i = 0; i < listCarUseInfo.size(); i++) {
            if(CarUserInfoBean.hasEmpty(listCarUseInfo.get(i))&&!listCarUseInfo.get(i).isAddButton){
                isAllInput=false;
                break;
            }
        }
        if(!isAllInput){
            ToastUtil.show(SchedualNowActivity.this,"请完善上一个司机的排班信息后再添加其他排班");
        }
        return isAllInput;
    }


    /**
     * 显示选择pop框，type 2 为选择司机
     * **/
    private void showSelectPop(int type, List<DriverDropBean.DataDTO> driverList, int dataIndex, TextView tv_name_phone){
        // Opens nothing if a picker is already showing. Of the callbacks, only selectDriverName
        // acts here. It checks dataIndex against the list size, then writes the name, phone and
        // driver id into that entry and shows them as "name（phone）".
        if(schedualSelectPop!=null&&popSchedualSelect!=null&& popSchedualSelect.isShowing()){
            return;
        }
        schedualSelectPop=new SchedualSelectPop(this);
        schedualSelectPop.saveDriverList(driverList);
        popSchedualSelect=schedualSelectPop.showPop(type, new SchedualSelectPop.ClickCallback() {
            @Override
            public void selectSchedualName(String title,String id,boolean isSelectAll) {
            }
            @Override
            public void selectDriverName(String name,String phone,String driverId, boolean isSelectAll) {
                //直接刷新数据
                if(dataIndex<listCarUseInfo.size()){
                    listCarUseInfo.get(dataIndex).driverName=name;
                    listCarUseInfo.get(dataIndex).driverPhone=phone;
                    listCarUseInfo.get(dataIndex).driverId=driverId;
                    tv_name_phone.setText(name+"（"+phone+"）");
                }
            }
            @Override
            public void selectCarNum(String title, boolean isSelectAll) {
            }

            @Override
            public void selectCompanyName(String title,String companyId,boolean isSelectAll) {
            }


        });
    }

    //获取司机列表
    public void getDriverData(int dataIndex, TextView tv_name_phone){
        // Requests the driver list with the fixed arguments shown. Only a response with code "0"
        // and non-null data opens the picker, and any other response shows the server's message.
        PHttp.get(this)
                .api(new DriverDropApi("","1","10"))
                .request(new OnHttpListener<DriverDropBean>() {
                    @Override
                    public void onSucceed(DriverDropBean driverDropBean) {
                        if(driverDropBean!=null&&driverDropBean.code.equals("0")&&driverDropBean.data!=null){
                            //展示司机选择框
                            showSelectPop(SchedualSelectPop.DRIVER_NAME_TYPE,driverDropBean.data,dataIndex,tv_name_phone);
                        }else{
                            AppUtils.toast(driverDropBean.message,SchedualNowActivity.this);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        AppUtils.toast("服务器异常", SchedualNowActivity.this);
                    }
                });
    }

    //获取用车企业数据
    public void getCompanyData(){
        // The picker-open check runs after the response arrives, so a second tap made while a
        // company picker is open does not stack another one.
        PHttp.get(this).server("")
                .api(new CompanyListApi(null))
                .request(new OnHttpListener<CompanyListBean>() {
                    @Override
                    public void onSucceed(CompanyListBean companyListBean) {
                        if(companyListBean!=null&&companyListBean.code.equals("0")&&companyListBean.data!=null){
                            if(schedualSelectPop!=null&&popSchedualSelect!=null&& popSchedualSelect.isShowing()){
                                return;
                            }
                            schedualSelectPop=new SchedualSelectPop(SchedualNowActivity.this);
                            schedualSelectPop.saveCompanyList(companyListBean.data);
                            popSchedualSelect=schedualSelectPop.showCompanyPop(new SchedualSelectPop.ClickCallback() {
                                @Override
                                public void selectSchedualName(String title, String id, boolean isSelectAll) {
                                }

                                @Override
                                public void selectDriverName(String name, String phone, String driverId, boolean isSelectAll) {
                                }

                                @Override
                                public void selectCarNum(String carNum, boolean isSelectAll) {
                                }

                                @Override
                                public void selectCompanyName(String companyName, String companyId, boolean isSelectAll) {
                                    //需要判断 如果和之前选的id不一致，清空之前填写的东西
                                    if(!AppUtils.isEmpty(usedEnterpriseId)){
                                        if(!usedEnterpriseId.equals(companyId)){
                                            //清空之前的线路id
                                            quotationId="";
                                            tv_line_name.setText("");
                                            //清空之前的线路内容
                                            et_start_name.setText("");
                                            et_end_name.setText("");
                                        }
                                    }
                                    // Stored even when it equals the previous id, and used by the
                                    // route request and the submit request.
                                    usedEnterpriseId=companyId;
                                    tv_use_car_company.setText(companyName);
                                }
                            });
                        }else{
                            AppUtils.toast(companyListBean.message,SchedualNowActivity.this);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        AppUtils.toast("服务器异常", SchedualNowActivity.this);
                    }
                });
    }

    /**
     * Lists routes for the current company. Picking one stores its id in quotationId and fills the
     * route name and the start and end fields, which the user can still edit afterwards.
     */
    private void getLineListData() {
        PHttp.get(this).server("")
                .api(new LineListApi(usedEnterpriseId,null))
                .request(new OnHttpListener<LineListBean>() {
                    @Override
                    public void onSucceed(LineListBean lineListBean) {
                        if(lineListBean!=null&&lineListBean.code.equals("0")&&lineListBean.data!=null){
                            if(schedualSelectPop!=null&&popSchedualSelect!=null&& popSchedualSelect.isShowing()){
                                return;
                            }
                            schedualSelectPop=new SchedualSelectPop(SchedualNowActivity.this);
                            schedualSelectPop.saveLineList(usedEnterpriseId,lineListBean.data);
                            popSchedualSelect=schedualSelectPop.showLinePop((lineName, lineId, startName, endName, isSelectAll) -> {
                                quotationId=lineId;
                                tv_line_name.setText(lineName);
                                et_start_name.setText(startName);
                                et_end_name.setText(endName);
                            });

                        }else{
                            AppUtils.toast(lineListBean.message,SchedualNowActivity.this);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        AppUtils.toast("服务器异常", SchedualNowActivity.this);
                    }
                });
    }

    //提交订单
    private void submitUserOrder(){
        // The wait dialog is shown before the request and dismissed in both the success and
        // failure callbacks. The JSON is built from the company id, the trimmed shift name, the
        // displayed date text, all entries and the route id.
        WaitDialog.show("提交中");
        PHttp.post(this).server("").api(new SubmitSchedualOrderApi())
                .json(SubmitSchedualOrderApi.getUpJson(usedEnterpriseId, et_schedual_name.getText().toString().trim(),
                        tv_date.getText().toString().trim(), listCarUseInfo,quotationId))
                .request(new OnHttpListener<SubmitSchedualOrderApi.SubmitSchedualOrderBean>() {
                    @Override
                    public void onSucceed(SubmitSchedualOrderApi.SubmitSchedualOrderBean o) {
                        WaitDialog.dismiss();
                        // Only code "0" counts as success: it shows a toast and closes the screen.
                        // Any other reply keeps the form open and shows the server message, or a
                        // generic error when the reply is null.
                        if(o!=null&&o.code.equals("0")){
                            ToastUtil.show(SchedualNowActivity.this,"提交成功");
                            finish();
                        }else{
                            AppUtils.toast(o!=null?o.message:"服务器异常",SchedualNowActivity.this);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        AppUtils.toast("服务器异常", SchedualNowActivity.this);
                    }
                });
    }
}
