/*
 * Builds a form for filing a leave or time-off request: a wheel dialog fills the type, a shared
 * time picker fills the start and end times, and a GET request fills the department and applicant
 * names. That request runs when the view is created and again when the department row is tapped,
 * and the applicant list it returns is kept in a field and sent back as JSON with the submission.
 * The type row keeps the chosen list index as the view's tag, and that index, not the shown label,
 * is sent as holiday_type. A successful submit calls setSelectList on the host activity and clears
 * the form. Every request is tagged with this fragment and cancelled on detach.
 */
package com.weltevia.driver.code.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.weltevia.driver.R;
import com.weltevia.driver.code.activity.LeaveForResetActivity;
import com.weltevia.driver.code.bean.DriverInfoNew;
import com.weltevia.driver.code.net.DialogCallback;
import com.weltevia.driver.code.net.ResponseDataModel;
import com.weltevia.driver.code.net.SBDialogCallback;
import com.weltevia.driver.code.view.dialog.WheelListViewDialog;
import com.weltevia.driver.code.view.pickerview.builder.OptionsPickerBuilder;
import com.weltevia.driver.code.view.pickerview.builder.TimePickerBuilder;
import com.weltevia.driver.code.view.pickerview.listener.CustomListener;
import com.weltevia.driver.code.view.pickerview.listener.OnOptionsSelectListener;
import com.weltevia.driver.code.view.pickerview.listener.OnTimeSelectListener;
import com.weltevia.driver.code.view.pickerview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LeaveForResetAddFragment extends Fragment {
    /**
     * Host activity, captured in onCreate; the submit callback casts it to LeaveForResetActivity,
     * so this fragment must be hosted by that activity.
     */
    AppCompatActivity activity;
    private String mParam1;
    private String mParam2;
    TextView tv_txt_1;

    EditText tv_txt_5;
    RelativeLayout rl_1;
    /**
     * One picker shared by both time rows; it is rebuilt on each open, and its showing state keeps
     * a second one from opening.
     */
    private TimePickerView pvCustomTime;

    String approve_name,approve_depart;
    String employeeId;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    RelativeLayout rl_2;
    TextView tv_txt_2;
    RelativeLayout rl_3;
    TextView tv_txt_3;
    EditText tv_txt_4;
    RelativeLayout rl_6;
    TextView tv_txt_6;
    TextView tv_txt_7;
    /**
     * Holds the last type dialog built; its showing state stops a repeated tap from stacking
     * dialogs.
     */
    WheelListViewDialog wheelListViewDialog;
    TextView bt_submit;
    /**
     * Applicants from the last successful holiday-info response; setNetData serializes this list
     * as the apply_list parameter.
     */
    List<DriverInfoNew.ApplyUserListBean> apply_user_list;

    /**
     * Stores both values in the arguments bundle so they survive fragment recreation; onCreate
     * reads them back.
     */
    public static LeaveForResetAddFragment newInstance(String param1, String param2) {
        LeaveForResetAddFragment fragment = new LeaveForResetAddFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host is not an AppCompatActivity.
        activity = (AppCompatActivity) getActivity();
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_leave_for_reset_add, container, false);
        // Order matters: initEvents attaches listeners to the views bound by initViews, and
        // initDatas writes into tv_txt_6 and tv_txt_7.
        initViews(view);
        initEvents();
        initDatas();
        return view;
    }

    private void initViews(View view) {
        rl_1 = view.findViewById(R.id.rl_1);
        tv_txt_1 = view.findViewById(R.id.tv_txt_1);
        rl_2 = view.findViewById(R.id.rl_2);
        tv_txt_2 = view.findViewById(R.id.tv_txt_2);
        rl_3 = view.findViewById(R.id.rl_3);
        tv_txt_3 = view.findViewById(R.id.tv_txt_3);

        tv_txt_4 = view.findViewById(R.id.tv_txt_4);
        tv_txt_5 = view.findViewById(R.id.tv_txt_5);
        rl_6 = view.findViewById(R.id.rl_6);
        tv_txt_6 = view.findViewById(R.id.tv_txt_6);
        tv_txt_7 = view.findViewById(R.id.tv_txt_7);
        bt_submit = view.findViewById(R.id.bt_submit);

    }

    private void initEvents() {
        rl_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the first tap no dialog exists yet, so null also lets it open; after that it
                // opens only when the previous dialog is closed.
                if (wheelListViewDialog==null||!wheelListViewDialog.isShowing()){
                    List<String> list = new ArrayList<>();
                    list.add("事假");
                    list.add("病假");
                    list.add("婚假");
                    list.add("丧假");
                    list.add("产假");
                    list.add("其他");
                    // The position in this list becomes the row's tag, so picking the second entry
                    // tags tv_txt_1 with "1".
                    LeaveForResetAddFragment.this.selectOther(list,tv_txt_1);
                }
            }
        });

        rl_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both time rows share pvCustomTime, so while either picker is open neither row
                // can open another.
                if (pvCustomTime==null||pvCustomTime.isShowing()==false){
                    timePicker(tv_txt_2);

                }
            }
        });

        rl_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pvCustomTime==null||pvCustomTime.isShowing()==false){
                    timePicker(tv_txt_3);
                }
            }
        });
        rl_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the department row re-runs the same fetch; it offers no choice of its
                // own.
                getDept();

            }
        });
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setNetData validates the form first and sends nothing if a required field is
                // empty.
                setNetData();
            }
        });
    }


    private void initDatas() {
        getDept();
    }

    @Override
    public void onDetach() {
        // Cancels any request still running under this fragment's tag, so its callback does not
        // reach the views after detach.
        OkGo.getInstance().cancelTag(this);
        super.onDetach();
    }


    /**
     * Builds a fresh dialog on each call and replaces the stored one; only choose changes the
     * target view, while ok and cancel do nothing here.
     */
    public void selectOther(final List<String> list, final TextView view) {
        wheelListViewDialog = new WheelListViewDialog(getActivity());
        wheelListViewDialog.setItems(list);
        wheelListViewDialog.setOnClickBottomListener(new WheelListViewDialog.OnWheelClickListener() {
            @Override
            public void choose(int item) {
                view.setTextColor(ActivityCompat.getColor(getActivity(), R.color.txt_000000));
                view.setText(list.get(item));
                // The index is stored as a string so setNetData can read it back with
                // getTag().toString().
                view.setTag(item+"");
            }

            @Override
            public void ok() {

            }

            @Override
            public void cancel() {
            }
        });
        wheelListViewDialog.show();
    }

    /**
     * Opens a picker whose range runs from one hour from now to 30 days from now, starting at one
     * hour ahead; a confirmed pick writes the formatted time into textView.
     */
    private void timePicker(final TextView textView) {

        Calendar selectedDate = Calendar.getInstance();
        long selectDate = selectedDate.getTimeInMillis();
        // 3,600,000 ms, so if it is 09:15 now, the picker opens at 10:15, which is also the
        // earliest time it allows.
        long defaultDate = 1*3600*1000;
        selectedDate.setTimeInMillis(selectDate + defaultDate);//1小时后

        Calendar startDate = Calendar.getInstance();
        long startDateLong = startDate.getTimeInMillis();
        long startDateL = 1*3600*1000;
        startDate.setTimeInMillis(startDateLong + startDateL);//1小时后

        //结束时间
        Calendar endDate = Calendar.getInstance();
        long endDateLong = endDate.getTimeInMillis();
        // The l suffix makes this long arithmetic: 30*24*3600*1000 is 2,592,000,000, which is
        // above the int limit of 2,147,483,647, so int arithmetic would overflow.
        long endDateL = 30*24*3600*1000l;
        endDate.setTimeInMillis(endDateLong + endDateL);//30天后

        //时间选择器
        pvCustomTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                textView.setTextColor(ActivityCompat.getColor(getActivity(), R.color.txt_000000));
                textView.setText(getTime(date));
            }
        }).setRangDate(startDate, endDate)
                .setDate(selectedDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout replaces the picker's default buttons, so the finish
                        // button has to call returnData itself to deliver the selection to
                        // onTimeSelect before it dismisses.
                        TextView tvFinish = v.findViewById(R.id.tv_finish);
                        TextView tv_cancel = v.findViewById(R.id.tv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel dismisses without calling returnData, so the row's text
                                // stays as it was.
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(16)//设置选中项的字体大小
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(0xFF24AD9D)
                .build();

        new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
            }
        });
        pvCustomTime.show();
    }

    /**
     * The picker hides seconds, so the formatter stops at minutes and ":00" is appended; a pick of
     * 14:05 ends in "14:05:00". It uses the device's default locale and time zone.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date)+":00";
    }



    /**
     * Fetches holiday info. When ret is 0 it stores the applicant list, shows a team name in
     * tv_txt_6 and the employee names joined by commas in tv_txt_7. Any other ret shows the
     * server's msg, and a missing response or body shows a generic server-error toast.
     */
    public void getDept() {
        OkGo.<ResponseDataModel<DriverInfoNew>>get("https://driver.api.example/driver/get_holiday_info")
                .tag(this)
                .execute(new SBDialogCallback<DriverInfoNew>(getActivity(), DriverInfoNew.class) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<DriverInfoNew>> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().ret == 0) {
                                DriverInfoNew data = response.body().data;
                                apply_user_list = data.getApply_user_list();
                                String teamName = "";
                                String employeeName = "";

                                // teamName is overwritten on each pass, so the last applicant's
                                // team is the one shown; an empty list leaves both views set to
                                // "".
                                for (DriverInfoNew.ApplyUserListBean beanList:apply_user_list
                                     ) {
                                    teamName = beanList.getTeamName();
                                    // The comma goes only before names after the first, so the
                                    // names A, B and C give "A,B,C".
                                    if (TextUtils.isEmpty(employeeName)){
                                        employeeName += beanList.getEmployeeName();
                                    }else {
                                        employeeName += ","+beanList.getEmployeeName();
                                    }


                                }
                                tv_txt_6.setText(teamName);
                                tv_txt_7.setText(employeeName);
                            } else {
                                Toast.makeText(getActivity(), response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel<DriverInfoNew>> response) {
                        // If a body came back, its msg is shown first, then the generic network
                        // toast is always shown, so both can appear.
                        if (response != null && response.body() != null) {
                            Toast.makeText(getActivity(), response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Checks type, start, end, reason and department in that order and stops at the first empty
     * one with its own toast; it sends the request only when all five have text.
     */
    public void setNetData() {
        if (TextUtils.isEmpty(tv_txt_1.getText())) {
            Toast.makeText(getActivity(), "请假/调休类型不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(tv_txt_2.getText())) {
            Toast.makeText(getActivity(), "开始时间不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(tv_txt_3.getText())) {
            Toast.makeText(getActivity(), "结束时间不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(tv_txt_5.getText())) {
            Toast.makeText(getActivity(), "请假/调休事由不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(tv_txt_6.getText())) {
            Toast.makeText(getActivity(), "部门不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        // Gson turns the list fetched by getDept into one JSON string, sent as a single query
        // parameter.
        String apply_list_json = new Gson().toJson(apply_user_list);
        OkGo.<ResponseDataModel>get("https://driver.api.example/driver/apply_for_holiday")
                .tag(this)
                .params("holiday_type", tv_txt_1.getTag().toString())
                .params("start_time", tv_txt_2.getText().toString())
                .params("end_time", tv_txt_3.getText().toString())
                .params("reason", tv_txt_5.getText().toString())
                .params("apply_list", apply_list_json)
                .execute(new DialogCallback<ResponseDataModel>(getActivity()) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().ret == 0) {
                                ((LeaveForResetActivity)activity).setSelectList();
                                // The form is cleared only after the server accepts the request
                                // with ret 0; a rejected submit keeps the entered values.
                                setEmpty();
                                Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel> response) {
                        if (response != null && response.body() != null) {
                            // As in getDept, a server msg toast can be followed by the generic
                            // network toast.
                            Toast.makeText(getActivity(), response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Blanks the type, times, reason and department texts and the three string fields. tv_txt_1
     * keeps its old tag, but because its text is now empty, setNetData stops before reading that
     * tag.
     */
    public void setEmpty(){
        tv_txt_1.setText("");
        tv_txt_2.setText("");
        tv_txt_3.setText("");
        tv_txt_5.setText("");
        tv_txt_6.setText("");
        employeeId = "";
        approve_name="";
        approve_depart="";
    }
}
