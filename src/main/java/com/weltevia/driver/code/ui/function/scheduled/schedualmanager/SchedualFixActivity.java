/*
 * Edits one existing schedule row handed over through the intent. It shows the row's shift,
 * department, line type, date, driver and car, lets the user pick new dates, a driver or a car
 * from popups, and sends the change to the server. onCreate runs showPageData, which fills the
 * views and calls checkFixPermiss, and then getSchedualDate, which loads the selectable dates that
 * the pickers need. Each driver or car pick re-runs the permission check, and the fix button runs
 * checkExist, an optional clash confirmation, then fixSchedual. The chosen driver id and date
 * string live in view tags.
 */
package com.weltevia.driver.code.ui.function.scheduled.schedualmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ph.http.PConfig;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.CarDropBean;
import com.weltevia.driver.code.bean.DriverDropBean;
import com.weltevia.driver.code.bean.FixSchedualBean;
import com.weltevia.driver.code.bean.SchedualDateBean;
import com.weltevia.driver.code.bean.SchedualDropBean;
import com.weltevia.driver.code.bean.SchedualFixPerBean;
import com.weltevia.driver.code.bean.SchedualManagerListBean;
import com.weltevia.driver.code.bean.SchedualcheckExistBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.utils.TimeUtils;
import com.weltevia.driver.code.utils.analyse.UmengEventUp;
import com.weltevia.driver.code.view.ObservableScrollView;
import com.weltevia.driver.code.view.SchedualDateFixPop;
import com.weltevia.driver.code.view.SchedualFixFailPop;
import com.weltevia.driver.code.view.SchedualFixPop;
import com.weltevia.driver.code.view.SchedualSelectPop;
import com.weltevia.driver.httputils.request.schedual.CarDropApi;
import com.weltevia.driver.httputils.request.schedual.DriverDropApi;
import com.weltevia.driver.httputils.request.schedual.FixSchedualApi;
import com.weltevia.driver.httputils.request.schedual.SchedualDateApi;
import com.weltevia.driver.httputils.request.schedual.SchedualFixPerApi;
import com.weltevia.driver.httputils.request.schedual.SchedualcheckExistApi;

import java.util.Date;
import java.util.List;

public class SchedualFixActivity extends BaseActivity {
    private TextView tv_title, tv_schedual_name, tv_dep_name, tv_schedual_type, tv_date, tv_time;
    private ImageView iv_back, img_date_select;
    private TextView tv_cancel, tv_fix;
    private ImageView img_edit_driver_name, img_edit_car_name;
    public final static String TAG = "排班修改";
    public final static String BEAN_TAG = "bean_tag";
    /**
     * The row being edited, read from the intent in showPageData. getSchedualDate, checkExist and
     * fixSchedual read its shiftId or id, so it must be set before any of them runs.
     */
    private SchedualManagerListBean.DataDTO.RowsDTO pageData;
    private TextView tv_error_content;
    private View tv_line_carname;
    /**
     * Each popup is held as a helper object plus the PopupWindow it returns. onKeyDown needs both
     * to be non-null and the window to be showing before it dismisses one, and then it clears both
     * fields.
     */
    private PopupWindow popSchedualFix, popSchedualDateFix;
    private ObservableScrollView tv_date_scrollview;
    private TextView tv_driver_name;
    private TextView tv_car_name;
    private PopupWindow popSchedualFixFail;
    /**
     * Dates the server allows for this shift, set only by a successful getSchedualDate. While it
     * is null or empty, showSelectPop refuses to open the driver or car picker and shows a toast
     * instead.
     */
    private List<String> listCanBuyDate;
    private SchedualFixFailPop schedualFixFailPop;
    private SchedualFixPop schedualFixPop;
    private SchedualSelectPop schedualSelectPop;
    private PopupWindow popSchedualSelect;
    private SchedualDateFixPop schedualDateFixPop;
    /**
     * Clock ticker for tv_time. onResume creates and starts it, and onPause and onDestroy cancel
     * it and set it to null, so each resume builds a fresh one.
     */
    private CountTimes time = null;

    /**
     * Runs for a fixed span with a tick every interval. The countdown value is ignored and each
     * tick only shows the current time, so with one-second ticks it works as a clock.
     */
    class CountTimes extends CountDownTimer {
        /**
         * @param millisInFuture    倒计时的总时长，以毫秒为单位
         * @param countDownInterval 每隔多少毫秒调用一次 onTick()
         */
        public CountTimes(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Reads the wall clock on each tick rather than millisUntilFinished, and makes the
            // label visible on the first tick.
            Date date = new Date();
            if (tv_time != null) {
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(TimeUtils.getTimeShort(date));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(SchedualFixActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedual_fix);
        // Both header pairs (HEAD_METADATA and HEAD_S_TOKEN, key then value) are added before any
        // request.
        // showPageData and getSchedualDate send requests straight after this.
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA));
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN));
        // initView must come before initClick and showPageData, which use the bound views.
        // showPageData must come before getSchedualDate because that request reads
        // pageData.shiftId.
        initView();
        initClick();
        showPageData();
        getSchedualDate();
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(TAG);
        iv_back = findViewById(R.id.iv_back);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_fix = findViewById(R.id.tv_fix);
        img_edit_driver_name = findViewById(R.id.img_edit_driver_name);
        img_edit_car_name = findViewById(R.id.img_edit_car_name);
        tv_error_content = findViewById(R.id.tv_error_content);
        tv_line_carname = findViewById(R.id.tv_line_carname);
        tv_schedual_name = findViewById(R.id.tv_schedual_name);
        tv_dep_name = findViewById(R.id.tv_dep_name);
        tv_schedual_type = findViewById(R.id.tv_schedual_type);
        tv_date = findViewById(R.id.tv_date);
        img_date_select = findViewById(R.id.img_date_select);
        tv_date_scrollview = findViewById(R.id.tv_date_scrollview);
        tv_driver_name = findViewById(R.id.tv_driver_name);
        tv_car_name = findViewById(R.id.tv_car_name);
        tv_time = findViewById(R.id.tv_time);
    }

    private void initClick() {
        // Each button uses DoubleClickListener and puts its action in clickListener. Back and
        // cancel both close the page without saving anything.
        iv_back.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
        img_date_select.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                //选择时间
                showDatePop();
            }
        });
        img_edit_driver_name.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                driverDropdownData();
            }
        });
        img_edit_car_name.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                carDropdownData();
            }
        });
        tv_cancel.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
        // Whatever label checkFixPermiss has given this button, a tap always goes to checkExist
        // and from there to the same update request.
        tv_fix.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                //判断是否存在
                checkExist();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengEventUp.pageAnalyse("排班管理-班次修改页面", true);

        // 24 * 60 * 60 * 1000 = 86,400,000 ms in total, with a tick every 1000 ms.
        if (time == null) {
            time = new CountTimes(24 * 60 * 60 * 1000, 1000);
        }
        time.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengEventUp.pageAnalyse("排班管理-班次修改页面", false);
        // Cancelling and nulling here stops tv_time updates while the page is hidden, and makes
        // onResume build a new timer.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    //物理返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes at most one popup per press, checked in this order: clash confirmation,
        // driver or car picker, date picker, fail list. The key falls through to the default
        // handling only when none of them is showing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (schedualFixPop != null && popSchedualFix != null && popSchedualFix.isShowing()) {
                schedualFixPop.dismissPop();
                popSchedualFix = null;
                schedualFixPop = null;
                return true;
            }
            if (schedualSelectPop != null && popSchedualSelect != null && popSchedualSelect.isShowing()) {
                schedualSelectPop.dismissPop();
                popSchedualSelect = null;
                schedualSelectPop = null;
                return true;
            }
            if (schedualDateFixPop != null && popSchedualDateFix != null && popSchedualDateFix.isShowing()) {
                schedualDateFixPop.dismissPop();
                popSchedualDateFix = null;
                schedualDateFixPop = null;
                return true;
            }
            // Closing the fail list with back does what its OK button does. The update already
            // went through, so the list page is flagged for refresh and this page closes.
            if (schedualFixFailPop != null && popSchedualFixFail != null && popSchedualFixFail.isShowing()) {
                schedualFixFailPop.dismissPop();
                popSchedualFixFail = null;
                schedualFixFailPop = null;
                HomeSchedualManagerActivity.needRefresh = true;
                finish();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    public void getSchedualDate() {
        // Runs once from onCreate. On success with data the allowed dates are kept. Any other
        // reply only shows the server message and leaves listCanBuyDate null, so the pickers stay
        // blocked.
        PHttp.get(SchedualFixActivity.this).api(new SchedualDateApi(pageData.shiftId)).request(new OnHttpListener<SchedualDateBean>() {
            @Override
            public void onSucceed(SchedualDateBean bean) {
                if (bean != null && bean.code.equals("0") && bean.data != null) {
                    listCanBuyDate = bean.data;
                } else {
                    AppUtils.toast(bean.message, SchedualFixActivity.this);
                }
            }

            @Override
            public void onFail(Exception e) {
                AppUtils.toast("服务器异常", SchedualFixActivity.this);
            }
        });

    }

    public void carDropdownData() {
        // Fetches the car list with fixed arguments each time the edit icon is tapped. On success
        // it opens the picker in car mode with only the car list filled.
        PHttp.get(SchedualFixActivity.this).api(new CarDropApi("", "1", "10")).request(new OnHttpListener<CarDropBean>() {
            @Override
            public void onSucceed(CarDropBean bean) {
                if (bean != null && bean.code.equals("0") && bean.data != null) {
                    showSelectPop(SchedualSelectPop.CAR_NUM_TYPE, bean.data, null, null);
                } else {
                    AppUtils.toast(bean.message, SchedualFixActivity.this);
                }
            }

            @Override
            public void onFail(Exception e) {
                AppUtils.toast("服务器异常", SchedualFixActivity.this);
            }
        });

    }

    public void driverDropdownData() {
        // Same flow as carDropdownData but for drivers: a code of "0" with data opens the picker
        // in driver mode, and anything else shows the server message.
        PHttp.get(SchedualFixActivity.this).api(new DriverDropApi("", "1", "10")).request(new OnHttpListener<DriverDropBean>() {
            @Override
            public void onSucceed(DriverDropBean bean) {
                if (bean != null && bean.code.equals("0") && bean.data != null) {
                    showSelectPop(SchedualSelectPop.DRIVER_NAME_TYPE, null, bean.data, null);
                } else {
                    AppUtils.toast(bean.message, SchedualFixActivity.this);
                }
            }

            @Override
            public void onFail(Exception e) {
                AppUtils.toast("服务器异常", SchedualFixActivity.this);
            }
        });
    }

    public void checkExist() {
        // The date tag can end with a comma. It is dropped for this request only, so "x,y," is
        // sent as "x,y", while fixSchedual later sends the tag as stored.
        String dates = (String) tv_date.getTag();
        if (dates != null && dates.length() > 0 && dates.endsWith(",")) {
            dates = dates.substring(0, dates.length() - 1);
        }
        // Sends the car number from the shown text, the driver id from the tag, the shift id and
        // the dates. If neither flag comes back set, the update goes straight out; otherwise the
        // user must confirm in SchedualFixPop first.
        PHttp.get(SchedualFixActivity.this).api(new SchedualcheckExistApi(tv_car_name.getText().toString().trim(), (String) tv_driver_name.getTag(), pageData.shiftId, dates)).request(new OnHttpListener<SchedualcheckExistBean>() {
            @Override
            public void onSucceed(SchedualcheckExistBean bean) {
                if (bean != null && bean.code.equals("0") && bean.data != null) {
                    if (bean.data.carNo || bean.data.driver) {
                        //显示司机/车提示弹窗
                        String showMessage;
                        // Message trace: driver and car both set give "该司机/车辆在所选时间内已有排班是否继续修改".
                        // Only the car set gives "该车辆…", and only the driver set gives "该司机…".
                        if (bean.data.driver) {
                            showMessage = "该司机";
                        } else {
                            showMessage = "该";
                        }
                        if (bean.data.carNo && bean.data.driver) {
                            showMessage = showMessage + "/";
                        }
                        if (bean.data.carNo) {
                            showMessage = showMessage + "车辆";
                        }
                        showMessage = showMessage + "在所选时间内已有排班是否继续修改";

                        schedualFixPop = new SchedualFixPop(SchedualFixActivity.this);
                        String finalShowMessage = showMessage;
                        popSchedualFix = schedualFixPop.showPop(finalShowMessage, new SchedualFixPop.ClickCallback() {
                            @Override
                            public void clickTrue() {
                                fixSchedual();
                            }
                        });

                    } else {
                        fixSchedual();
                    }
                } else {
                    AppUtils.toast(bean.message, SchedualFixActivity.this);
                }
            }

            @Override
            public void onFail(Exception e) {
                AppUtils.toast("服务器异常", SchedualFixActivity.this);
            }
        });
    }

    public void checkFixPermiss() {
        // POSTs the current car text and driver id, and the answer sets the page state without
        // blocking the fix button. Both flags true hide the error row and label the button 确定修改.
        // Otherwise the error row appears and the button reads 提交审批.
        PHttp.post(SchedualFixActivity.this).api(new SchedualFixPerApi()).json(SchedualFixPerApi.getJson(tv_car_name.getText().toString().trim(), (String) tv_driver_name.getTag())).request(new OnHttpListener<SchedualFixPerBean>() {
            @Override
            public void onSucceed(SchedualFixPerBean bean) {
                if (bean != null && bean.code.equals("0") && bean.data != null) {
                    if (bean.data.carNo && bean.data.driver) {
                        //不显示错误/显示确定修改按钮
                        tv_line_carname.setVisibility(View.GONE);
                        tv_error_content.setVisibility(View.GONE);
                        tv_fix.setText("确定修改");
                    } else {
                        //显示异常内容
                        String showMessage;
                        // Here a false flag marks the item as out of range, the reverse of
                        // checkExist. Driver false with car true gives "*该司机不在您的调整授权范围内…", driver
                        // true with car false gives "*该车辆…", and both false give "*该司机/车辆…".
                        if (!bean.data.driver) {
                            showMessage = "*该司机";
                        } else {
                            showMessage = "*该";
                        }
                        if (!bean.data.driver && !bean.data.carNo) {
                            showMessage = showMessage + "/";
                        }
                        if (!bean.data.carNo) {
                            showMessage = showMessage + "车辆";
                        }
                        showMessage = showMessage + "不在您的调整授权范围内，请提交运营部审批";

                        //显示/设置异常内容
                        tv_line_carname.setVisibility(View.VISIBLE);
                        tv_error_content.setVisibility(View.VISIBLE);
                        tv_error_content.setText(showMessage);

                        //修改按钮显示为提交审批
                        tv_fix.setText("提交审批");
                    }
                } else {
                    AppUtils.toast(bean.message, SchedualFixActivity.this);
                }
            }

            @Override
            public void onFail(Exception e) {
                AppUtils.toast("服务器异常", SchedualFixActivity.this);
            }
        });

    }

    private void fixSchedual() {
        UmengEventUp.objectUpEvent(this, "schedule_manage_submit");
        // Updates row pageData.id with the shift id, the car text, the driver id from the tag and
        // the date tag as stored. The analytics event is sent before the request, whatever its
        // outcome.
        PHttp.put(this).api(new FixSchedualApi(pageData.id))
                .json(FixSchedualApi.getJson(pageData.shiftId, tv_car_name.getText().toString().trim(), (String) tv_driver_name.getTag(), (String) tv_date.getTag())).request(new OnHttpListener<FixSchedualBean>() {


                    @Override
                    public void onSucceed(FixSchedualBean bean) {
                        if (bean != null && bean.code.equals("0")) {
                            // A missing data object or a null or empty doNotStartDates means every
                            // date was applied.
                            // Otherwise the fail pop lists the dates that were not applied.
                            // Closing it still flags the list for refresh, because the update
                            // itself succeeded.
                            if (bean.data == null || bean.data.doNotStartDates == null || bean.data.doNotStartDates.size() == 0) {
                                AppUtils.toast("修改成功", SchedualFixActivity.this);
                                HomeSchedualManagerActivity.needRefresh = true;
                                finish();
                            } else {
                                List<String> data = bean.data.doNotStartDates;
                                schedualFixFailPop = new SchedualFixFailPop(SchedualFixActivity.this);
                                popSchedualFixFail = schedualFixFailPop.showPop(data, new SchedualFixFailPop.ClickCallback() {
                                    @Override
                                    public void clickOk() {
                                        HomeSchedualManagerActivity.needRefresh = true;
                                        finish();
                                    }
                                });
                            }
                        } else {
                            AppUtils.toast(bean.message, SchedualFixActivity.this);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        AppUtils.toast("服务器异常", SchedualFixActivity.this);
                    }
                });
    }

    /**
     * Opens this page: the row goes into the extras as a Serializable under BEAN_TAG, which
     * showPageData reads back.
     */
    public static void toSchedualFixActivity(Activity activity, SchedualManagerListBean.DataDTO.RowsDTO pageData) {
        Intent intent = new Intent(activity, SchedualFixActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BEAN_TAG, pageData);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private void showPageData() {
        // Everything below dereferences pageData, so the page relies on being opened through
        // toSchedualFixActivity or with an equivalent BEAN_TAG extra.
        pageData = (SchedualManagerListBean.DataDTO.RowsDTO) getIntent().getSerializableExtra(BEAN_TAG);
        tv_schedual_name.setText(TextUtils.isEmpty(pageData.shiftName) ? "" : pageData.shiftName);
        if (pageData.organization == null) {
            tv_dep_name.setText("");
        } else {
            tv_dep_name.setText(TextUtils.isEmpty(pageData.organization.name) ? "" : pageData.organization.name);
        }
        tv_schedual_type.setVisibility(View.VISIBLE);
        tv_schedual_type.setText(pageData.lineType == 0 ? "上班" : "下班");
        String displayTime = pageData.startDate;
        if (TextUtils.isEmpty(displayTime)) {
            displayTime = "";
        } else {
            // startDate needs at least three dash-separated parts. "A-B-C" is shown as "A年B月C日",
            // while the tag keeps the raw string for the requests.
            String[] times = displayTime.split("-");
            displayTime = times[0] + "年" + times[1] + "月" + times[2] + "日";
        }
        tv_date.setText(displayTime);
        tv_date.setTag(pageData.startDate);
        // Rows whose source is 1 keep their date fixed because the date picker icon is hidden.
        // Above, lineType 0 shows 上班 and any other value shows 下班.
        img_date_select.setVisibility(pageData.source == 1 ? View.GONE : View.VISIBLE);

        String nameView = TextUtils.isEmpty(pageData.driverName) ? "" : pageData.driverName;
        // The label is the name plus the mobile in brackets when a mobile is present. The id goes
        // into the tag because checkExist, checkFixPermiss and fixSchedual read the driver from
        // there, while the car is read from its text.
        nameView += TextUtils.isEmpty(pageData.driverMobile) ? "" : " (" + pageData.driverMobile + ")";
        tv_driver_name.setText(nameView);
        tv_driver_name.setTag(pageData.driverId);
        tv_car_name.setText(TextUtils.isEmpty(pageData.carNo) ? "" : pageData.carNo);

        //获取修改权限，显示异常和按钮
        checkFixPermiss();
    }

    private void showSelectPop(int mode, List<CarDropBean.DataDTO> listCar,
                               List<DriverDropBean.DataDTO> listDriver,
                               List<SchedualDropBean.DataDTO> listSchedual) {
        // If a picker is already showing, the call returns at once, so repeated taps don't stack
        // windows.
        if (!(schedualSelectPop == null || popSchedualSelect == null) && popSchedualSelect.isShowing()) {
            return;
        }
        if (listCanBuyDate == null) {
            AppUtils.toast("网络异常，暂未获取到发班日期数据！", this);
            return;
        }
        if (listCanBuyDate.size() == 0) {
            AppUtils.toast("暂无可选择的发班日期数据！", this);
            return;
        }
        schedualSelectPop = new SchedualSelectPop(this);
        // SCHEDUAL_NAME_TYPE loads the schedule list and DRIVER_NAME_TYPE the driver list. Any other
        // mode loads the car list.
        if (mode == SchedualSelectPop.SCHEDUAL_NAME_TYPE) {
            schedualSelectPop.saveChedualList(listSchedual);
        } else if (mode == SchedualSelectPop.DRIVER_NAME_TYPE) {
            schedualSelectPop.saveDriverList(listDriver);
        } else {
            schedualSelectPop.saveCarList(listCar);
        }
        popSchedualSelect = schedualSelectPop.showPop(mode, new SchedualSelectPop.ClickCallback() {
            @Override
            public void selectCarNum(String carNo, boolean realLine) {
                // A car pick changes only the visible text, since the car is always read back from
                // tv_car_name's text. The permission check then refreshes the error row and the
                // button label.
                tv_car_name.setText(carNo);
                checkFixPermiss();
            }

            @Override
            public void selectDriverName(String driverName, String driverPhoen, String driverId, boolean realLine) {
                String nameView = TextUtils.isEmpty(driverName) ? "" : driverName;
                nameView += TextUtils.isEmpty(driverPhoen) ? "" : " (" + driverPhoen + ")";
                tv_driver_name.setText(nameView);
                // Both label and tag are replaced, so the shown driver and the id sent to the
                // server stay in step.
                tv_driver_name.setTag(driverId);
                checkFixPermiss();
            }

            @Override
            public void selectCompanyName(String companyId, String companyName, boolean realLine) {

            }

            @Override
            public void selectSchedualName(String scheduaId, String scheduaName, boolean realLine) {

            }
        });
    }

    private void showDatePop() {
        schedualDateFixPop = new SchedualDateFixPop(this);
        // A new popup is built on each tap and opens with whatever listCanBuyDate holds at that
        // moment.
        popSchedualDateFix = schedualDateFixPop.showPop(listCanBuyDate, new SchedualDateFixPop.ClickCallback() {
            @Override
            public void selectTimeAppend(String tag) {
                // The tag keeps the raw string the popup returns, which checkExist and fixSchedual
                // use. The text is a display form from AppUtils.getDealSchedualDate.
                tv_date.setTag(tag);
                tv_date.setText(AppUtils.getDealSchedualDate(tag));
                // Posted so that the reset to the start of the scroll view runs after the view has
                // handled the new text.
                tv_date.post(() -> {
                    tv_date_scrollview.setScrollX(0);
                });
            }
        });
    }
}
