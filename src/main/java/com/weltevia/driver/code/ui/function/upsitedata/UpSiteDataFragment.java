/*
 * Collects one trip report from a driver: car number, departure date, line name and type, start
 * time, and an ordered list of up to 20 stops with passenger counts, then posts it as JSON.
 * onCreateView binds the views, builds the stop rows from listSiteInfo, wires the click handlers
 * and loads driver details from DriverInfoApi. The stop rows are rebuilt from listSiteInfo on
 * every add or reset, and each row's editors are handed the SingleSiteUpBean at the same index. A
 * car number chosen elsewhere arrives as a sticky GetCarNoBeanEvent. After a successful submit the
 * form is cleared, driver details are fetched again, and the host activity is told to change its
 * home index.
 */
package com.weltevia.driver.code.ui.function.upsitedata;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.lxj.xpopup.XPopup;
import com.ph.http.PConfig;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.request.GetRequest;
import com.ph.http.request.PostRequest;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.SingleSiteUpBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.bean.event.GetCarNoBeanEvent;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.oldfunction.selectcar.SelectCarNoActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.SiteInfoSubmitApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpSiteDataFragment extends BaseFragment {

    /**
     * Row heights for the stop list: 38dp is used for the first stop's row and 54dp for every
     * later row, converted to pixels once per view creation.
     */
    private ViewGroup.LayoutParams vpSite38H;
    private ViewGroup.LayoutParams vpSite54H;
    private TextView tv_driver_name;
    /**
     * Filled only by a successful getDriverInfo response and reset to empty by clearData; driverId
     * is the value sent with the report.
     */
    private String driverName = "";
    private String driverPhone = "";
    private String driverId = "";
    private LinearLayout ll_carnum;
    private TextView tv_carnum;
    private LinearLayout ll_start_date;
    private TextView tv_start_date;
    private TimePickerView viewSelectDate;
    private AppCompatEditText et_line_name;
    private TextView tv_line_type;
    private LinearLayout ll_start_time;
    private TextView tv_start_time;
    private TimePickerView viewSelectTime;
    private GroupLayout group_site;
    /**
     * Model behind the stop rows; initSiteGroupView never leaves it empty, because it adds one
     * blank stop when it finds none.
     */
    private List<SingleSiteUpBean> listSiteInfo = new ArrayList<>();
    private TextView tv_add;
    private TextView tv_submit;
    private NestedScrollView scrollview;
    //移动模式,分别表示 主动移动到顶部，主动移动到底部，以及不主动移动
    public static final int MOVE_TOP = 1;
    public static final int MOVE_BOTTOM = 2;
    public static final int MOVE_NO = 3;
    private LinearLayout ll_line_type;
    private ImageView img_delect_line_name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers header pairs HEAD_METADATA and HEAD_S_TOKEN on the shared PConfig before this
        // fragment builds any request.
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA));
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_up_site_data, container, false);
        vpSite38H = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 38));
        vpSite54H = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 54));
        tv_driver_name = view.findViewById(R.id.tv_driver_name);
        ll_carnum = view.findViewById(R.id.ll_carnum);
        tv_carnum = view.findViewById(R.id.tv_carnum);
        ll_start_date = view.findViewById(R.id.ll_start_date);
        tv_start_date = view.findViewById(R.id.tv_start_date);
        et_line_name = view.findViewById(R.id.et_line_name);
        tv_line_type = view.findViewById(R.id.tv_line_type);
        ll_start_time = view.findViewById(R.id.ll_start_time);
        tv_start_time = view.findViewById(R.id.tv_start_time);
        group_site = view.findViewById(R.id.group_site);
        tv_add = view.findViewById(R.id.tv_add);
        tv_submit = view.findViewById(R.id.tv_submit);
        scrollview = view.findViewById(R.id.scrollview);
        ll_line_type = view.findViewById(R.id.ll_line_type);
        img_delect_line_name = view.findViewById(R.id.img_delect_line_name);

        initSiteGroupView(MOVE_NO);
        initClick();
        getDriverInfo();
        return view;
    }

    private void initClick() {
        //选择车牌号
        ll_carnum.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllEdit();
                Intent intent = new Intent();
                intent.setClass(getActivity(), SelectCarNoActivity.class);
                intent.putExtra("needshowdefault",false);
                intent.putExtra("carNo", tv_carnum.getText().toString().trim());
                startActivity(intent);
            }
        });

        //选择日期
        ll_start_date.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllEdit();
                initDatePicker();
                viewSelectDate.show();
            }
        });

        // Caps the line name at 20 characters; the watcher below shows its warning when the length
        // reaches exactly 20.
        AppUtils.limitCharaterEdViewContent(getActivity(), et_line_name, 20);
        et_line_name.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String strInfo = et_line_name.getText().toString();
                // The clear icon is shown only while the line name has text, and tapping it
                // empties the field, which fires this watcher again and hides the icon.
                img_delect_line_name.setVisibility(strInfo.length() > 0 ? View.VISIBLE : View.GONE);
                if (strInfo.length() == 20) {
                    ToastUtil.show(getActivity(), "线路名称最多输入20个字");
                }
            }
        });
        img_delect_line_name.setOnClickListener(v -> {
            et_line_name.setText("");
        });

        //选择线路类型
        ll_line_type.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // The chosen label is written to tv_line_type as is; submitSiteInfo later maps
                // these two labels to "0" and "1".
                String[] key = new String[]{"上班", "下班"};
                new XPopup.Builder(getActivity())
                        .asBottomList("请选择线路类型", key,
                                (position, text) -> {
                                    tv_line_type.setText(key[position]);
                                })
                        .show();
            }
        });

        //选择时间
        ll_start_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllEdit();
                initTimePicker();
                viewSelectTime.show();
            }
        });

        // Checks run in order: first any incomplete stop, then the 20-stop limit, and only then is
        // a blank stop added and the list rebuilt with a scroll to the bottom.
        tv_add.setOnClickListener(v -> {
            //增加站点信息时,首先判断是否有未完善信息
            boolean needTip = false;
            for (int i = 0; i < listSiteInfo.size(); i++) {
                // A stop counts as incomplete only when both its name and its passenger count are
                // empty, so a stop with just one of them filled does not block adding another.
                if (AppUtils.isEmpty(listSiteInfo.get(i).siteName) && AppUtils.isEmpty(listSiteInfo.get(i).passengerNum)) {
                    needTip = true;
                    break;
                }
            }
            if (needTip) {
                ToastUtil.show(getActivity(), "请完善站点信息后再添加其他站点");
                return;
            }
            // Exactly 20 is the cap because this handler is the only place shown that grows the
            // list past its single seeded stop, one at a time.
            if (listSiteInfo.size() == 20) {
                ToastUtil.show(getActivity(), "最多添加20个站点信息");
                return;
            }
            listSiteInfo.add(new SingleSiteUpBean("", ""));
            initSiteGroupView(MOVE_BOTTOM);
        });

        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Only the car number and departure date are required here; line name, line type
                // and start time may be sent empty.
                if (AppUtils.isEmpty(tv_carnum.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "请选择车牌号");
                    return;
                }
                if (AppUtils.isEmpty(tv_start_date.getText().toString())) {
                    ToastUtil.show(getActivity(), "请选择发班日期");
                    return;
                }
                submitSiteInfo();
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops this fragment's EventBus subscription when its views go away, so onMessageEvent
        // stops touching views that no longer exist.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky means the last GetCarNoBeanEvent posted is delivered as soon as this fragment is
     * registered, and MAIN delivers it on the UI thread where tv_carnum can be set.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GetCarNoBeanEvent event) {
        if (event == null)
            return;
        tv_carnum.setText(event.getCarNo());
    }

    public static UpSiteDataFragment newInstance() {
        return new UpSiteDataFragment();
    }

    /**
     * A new date picker is built on every tap, so it always opens on today's date rather than the
     * last choice.
     */
    private void initDatePicker() {
        viewSelectDate = new TimePickerBuilder(getContext(), (date, v) -> {
            // The picked date is joined as year-month-day and checked by
            // AppUtils.judgeIsOuterLeftTimeYMD against the one-year left limit; if the check
            // returns true the picker stays open and the field keeps its old value.
            String strDate = AppUtils.getYear(date) + "-" + AppUtils.getMonth(date) + "-" + AppUtils.getDay(date);
            if (AppUtils.judgeIsOuterLeftTimeYMD(getActivity(), TimePickUtils.getStringToLongDateYMD(strDate), AppUtils.LIMIT_LEFT_YEAR_ONE__SCHEHUDEL_SITEDATE)) {
                return;
            }
            tv_start_date.setText(strDate);
            viewSelectDate.dismiss();
        })
                .setBgColor(Color.WHITE)
                .setDate(Calendar.getInstance())
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    TextView tv_zone = v.findViewById(R.id.tv_zone);
                    if (tv_zone != null) {
                        // The tv_zone view is shown only when the system navigation bar height is
                        // above zero.
                        tv_zone.setVisibility(AppUtils.getSysTemNaviHeight(getActivity()) > 0 ? View.VISIBLE : View.GONE);
                    }
                    TextView tv_finish = v.findViewById(R.id.tv_finish);
                    TextView tv_cancel = v.findViewById(R.id.tv_cancel);
                    tv_finish.setOnClickListener(pv -> {
                        // Finish only asks the picker to return its data; the dialog is closed by
                        // the result callback above, and only when the date passes the check.
                        viewSelectDate.returnData();
                    });
                    tv_cancel.setOnClickListener(pv -> {
                        viewSelectDate.dismiss();
                    });
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2.0f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .setTextColorCenter(Color.parseColor("#00C483"))
                .isCenterLabel(false)
                .setDividerColor(0xff00C483)
                .build();
    }

    private void initTimePicker() {
        // Allowed range is one year either side of now: 1000L*60*60*24*365 is 31,536,000,000 ms,
        // which needs the long literal because it would overflow an int, whose maximum is about
        // 2.1 billion.
        Calendar startDate = Calendar.getInstance();
        startDate.setTimeInMillis(startDate.getTimeInMillis() - 1000L * 60 * 60 * 24 * 365);
        //结束时间
        Calendar endDate = Calendar.getInstance();
        endDate.setTimeInMillis(endDate.getTimeInMillis() + 1000L * 60 * 60 * 24 * 365);

        // The result is written as hour:minute with no range check, unlike the date picker.
        viewSelectTime = new TimePickerBuilder(getContext(), (date, v) -> tv_start_time.setText(AppUtils.getHour(date) + ":" + AppUtils.getMin(date)))
                .setBgColor(Color.WHITE)
                .setDate(Calendar.getInstance())
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    TextView tv_zone = v.findViewById(R.id.tv_zone);
                    if (tv_zone != null) {
                        tv_zone.setVisibility(AppUtils.getSysTemNaviHeight(getActivity()) > 0 ? View.VISIBLE : View.GONE);
                    }
                    TextView tv_finish = v.findViewById(R.id.tv_finish);
                    TextView tv_cancel = v.findViewById(R.id.tv_cancel);
                    tv_finish.setOnClickListener(pv -> {
                        // Here finish both returns the data and closes the dialog itself, since
                        // the callback above does not dismiss.
                        viewSelectTime.returnData();
                        viewSelectTime.dismiss();
                    });
                    tv_cancel.setOnClickListener(pv -> {
                        viewSelectTime.dismiss();
                    });
                })
                .setContentTextSize(18)
                .setType(new boolean[]{false, false, false, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2.0f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .setTextColorCenter(Color.parseColor("#00C483"))
                .isCenterLabel(false)
                .setDividerColor(0xff00C483)
                .build();
    }

    /**
     * Rebuilds every stop row from listSiteInfo, throwing away the old views, so the list, not the
     * views, holds the entered values between rebuilds.
     */
    private void initSiteGroupView(int mode) {
        if (group_site.getChildCount() > 0)
            group_site.removeAllViews();

        // With no stops, one blank stop is added and shown with the single-stop layout; the row
        // editors start empty, so no text is restored.
        if (listSiteInfo.size() == 0) {
            listSiteInfo.add(new SingleSiteUpBean("", ""));
            View SiteFistLayoutView = LayoutInflater.from(getContext()).inflate(R.layout.item_site_info_one_data, null, false);
            group_site.addView(SiteFistLayoutView, vpSite38H);
            EditText et_site_name = SiteFistLayoutView.findViewById(R.id.et_site_name);
            ImageView img_delect_name = SiteFistLayoutView.findViewById(R.id.img_delect_name);
            // The flag true is passed with the name field and false with the passenger-count
            // field, together with the row's clear icon and the bean it belongs to.
            AppUtils.saveSiteInfoData(getActivity(), true, et_site_name, img_delect_name, listSiteInfo.get(0));

            EditText et_site_people = SiteFistLayoutView.findViewById(R.id.et_site_people);
            ImageView img_delect_people = SiteFistLayoutView.findViewById(R.id.img_delect_people);
            AppUtils.saveSiteInfoData(getActivity(), false, et_site_people, img_delect_people, listSiteInfo.get(0));
        } else {
            for (int i = 0; i < listSiteInfo.size(); i++) {
                if (i == 0) {
                    // With one or more stops, the first row uses the first-of-many layout at 38dp
                    // and every later row uses the other layout at 54dp.
                    View SiteFistLayoutView = LayoutInflater.from(getContext()).inflate(R.layout.item_site_info_one_data_more_data, null, false);
                    group_site.addView(SiteFistLayoutView, vpSite38H);
                    EditText et_site_name = SiteFistLayoutView.findViewById(R.id.et_site_name);
                    ImageView img_delect_name = SiteFistLayoutView.findViewById(R.id.img_delect_name);
                    et_site_name.setText(listSiteInfo.get(i).siteName);
                    // Putting the cursor at the end of the restored text and clearing focus keeps
                    // a rebuilt row from taking focus with the cursor at the start.
                    et_site_name.setSelection(listSiteInfo.get(i).siteName.length());
                    et_site_name.clearFocus();
                    AppUtils.saveSiteInfoData(getActivity(), true, et_site_name, img_delect_name, listSiteInfo.get(i));
                    EditText et_site_people = SiteFistLayoutView.findViewById(R.id.et_site_people);
                    ImageView img_delect_people = SiteFistLayoutView.findViewById(R.id.img_delect_people);
                    et_site_people.setText(listSiteInfo.get(i).passengerNum);
                    AppUtils.saveSiteInfoData(getActivity(), false, et_site_people, img_delect_people, listSiteInfo.get(i));
                } else {
                    View SiteFistLayoutView = LayoutInflater.from(getContext()).inflate(R.layout.item_site_info_other_data, null, false);
                    group_site.addView(SiteFistLayoutView, vpSite54H);
                    // On the last row, the no-padding line is shown and the bottom divider hidden;
                    // every earlier row shows the padded line and the divider. For 3 stops, rows 1
                    // and 2 get dividers and row 2 is the last.
                    SiteFistLayoutView.findViewById(R.id.tv_line_paddingleft_no).setVisibility(i == listSiteInfo.size() - 1 ? View.VISIBLE : View.GONE);
                    SiteFistLayoutView.findViewById(R.id.tv_line_paddingleft_has).setVisibility(i != listSiteInfo.size() - 1 ? View.VISIBLE : View.GONE);
                    TextView tv_bottom_line = SiteFistLayoutView.findViewById(R.id.tv_bottom_line);
                    tv_bottom_line.setVisibility(i != listSiteInfo.size() - 1 ? View.VISIBLE : View.GONE);

                    EditText et_site_name = SiteFistLayoutView.findViewById(R.id.et_site_name);
                    ImageView img_delect_name = SiteFistLayoutView.findViewById(R.id.img_delect_name);
                    et_site_name.setText(listSiteInfo.get(i).siteName);
                    et_site_name.setSelection(listSiteInfo.get(i).siteName.length());
                    et_site_name.clearFocus();
                    AppUtils.saveSiteInfoData(getActivity(), true, et_site_name, img_delect_name, listSiteInfo.get(i));
                    EditText et_site_people = SiteFistLayoutView.findViewById(R.id.et_site_people);
                    ImageView img_delect_people = SiteFistLayoutView.findViewById(R.id.img_delect_people);
                    et_site_people.setText(listSiteInfo.get(i).passengerNum);
                    AppUtils.saveSiteInfoData(getActivity(), false, et_site_people, img_delect_people, listSiteInfo.get(i));
                }
            }
        }

        // The scroll is posted 50 ms later so the new rows are laid out first; MOVE_NO, used on
        // first build, does not scroll at all.
        scrollview.postDelayed(() -> {
            //每次添加新的站点信息后,主动向上或向下移动
            if (mode == MOVE_TOP) {
                AppUtils.controlScrollviewMove(true, scrollview);
            } else if (mode == MOVE_BOTTOM) {
                AppUtils.controlScrollviewMove(false, scrollview);
            }
        }, 50);
    }

    /**
     * Only et_line_name is passed in, so the keyboard is hidden through that view whichever field
     * has focus.
     */
    public void hideAllEdit() {
        //隐藏键盘
        AppUtils.hideKeyboard(et_line_name);
    }


    /**
     * Resets every field and the stop list after a successful submit; the list is rebuilt with one
     * blank stop and scrolled to the top.
     */
    private void clearData() {
        //清空所有数据
        scrollview.scrollTo(0, 0);
        driverName = "";
        driverPhone = "";
        driverId = "";
        tv_driver_name.setText("");
        tv_carnum.setText("");
        // getDriverInfo is asynchronous, so its response can fill the driver name and car number
        // again after the lines below have cleared the other fields.
        getDriverInfo();
        tv_start_date.setText("");
        et_line_name.setText("");
        tv_line_type.setText("");
        tv_start_time.setText("");
        listSiteInfo.clear();
        initSiteGroupView(MOVE_TOP);
    }

    /**
     * Sends DriverInfoApi with the headers set up in onCreate; a code of "0" marks success, any
     * other response shows the server message or a fallback toast, and failures are ignored.
     */
    public void getDriverInfo() {
        GetRequest get = PHttp.get(this).server("").api(new DriverInfoApi());
        get.request(new OnHttpListener<UserLoginBean>() {
            @Override
            public void onSucceed(UserLoginBean response) {
                if (response == null || !response.code.equals("0")) {
                    ToastUtil.show(getActivity(), response != null && !AppUtils.isEmpty(response.message) ? response.message : "网络错误");
                    return;
                }
                if (response.data != null) {
                    UserLoginBean.DataDTO desInfo = response.data;
                    driverName = desInfo.name;
                    driverPhone = desInfo.mobile;
                    // The numeric id is kept as a string because it is passed straight into the
                    // submit payload.
                    driverId = String.valueOf(desInfo.id);
                    tv_driver_name.setText(driverName + "(" + driverPhone + ")");
                    // The car number from the server replaces the field only when it is not empty,
                    // so a number picked earlier is kept if the server has none.
                    if (!AppUtils.isEmpty(desInfo.carNo))
                        tv_carnum.setText(desInfo.carNo);
                }

            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    /**
     * Builds the payload from the current view contents and listSiteInfo, serializes it with Gson
     * and posts it as JSON; the wait dialog shown first is dismissed in both callbacks.
     */
    private void submitSiteInfo() {
        WaitDialog.show("上报中");
        // Stays null when no line type was picked, so the payload then carries null for it.
        String lineType = null;
        if (tv_line_type.getText().toString().trim().equals("上班"))
            lineType = "0";
        else if (tv_line_type.getText().toString().trim().equals("下班"))
            lineType = "1";
        // Argument order follows the JsonUpBean constructor: driver id, car number, date, line
        // name, line type, start time, then the stop list.
        SiteInfoSubmitApi.JsonUpBean jsonUpBean=new SiteInfoSubmitApi.JsonUpBean(driverId,tv_carnum.getText().toString().trim(),tv_start_date.getText().toString().trim(),et_line_name.getText().toString().trim(),lineType,tv_start_time.getText().toString().trim(),listSiteInfo);
        String jsonUp=new Gson().toJson(jsonUpBean);
        Log.e("测试上传数据: ", jsonUp);
        PostRequest post = PHttp.post(this).server("").api(new SiteInfoSubmitApi()).json(jsonUp);
        post.request(new OnHttpListener<SiteInfoSubmitApi.CarFixUpBean>() {
            @Override
            public void onSucceed(SiteInfoSubmitApi.CarFixUpBean response) {
                WaitDialog.dismiss();
                // As in getDriverInfo, only code "0" counts as success; any other response shows
                // the server message or a fallback and leaves the form as it was.
                if (response == null || !response.code.equals("0")) {
                    ToastUtil.show(getActivity(), response != null && !AppUtils.isEmpty(response.message) ? response.message : "网络错误");
                    return;
                }
                ToastUtil.show(getActivity(), "上报成功");
                // The form is cleared before the host activity is told to move on, so the cleared
                // state is already in place if this fragment is shown again.
                clearData();
                ((UpSiteDataActivity) getActivity()).changeHomeIndex();
            }

            @Override
            public void onFail(Exception e) {
                WaitDialog.dismiss();
                // A network-level failure keeps all entered data so the driver can submit again.
                ToastUtil.show(getActivity(), "服务器异常");
            }
        });
    }


}
