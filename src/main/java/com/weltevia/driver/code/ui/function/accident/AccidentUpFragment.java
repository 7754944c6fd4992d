/*
 * Collects a traffic-accident report from the driver and submits it to the server as JSON. On
 * start it fetches the current driver's profile to prefill the name and plate, and it rebuilds an
 * image grid of up to five uploaded photos from an ordered URL map. Pickers and dialogs fill the
 * driver, plate (via a sticky EventBus event), time and liability fields. Submitting runs local
 * checks, fetches the profile again to read the enterprise id, then posts the report. On success
 * it resets the form and asks the host activity to switch pages.
 */
package com.weltevia.driver.code.ui.function.accident;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PConfig;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.listener.OnUpdateListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.BaseLeftSelectBean;
import com.weltevia.driver.code.bean.DriverDropBean;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.bean.event.GetCarNoBeanEvent;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.oldfunction.selectcar.SelectCarNoActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.ImgPicUpPop;
import com.weltevia.driver.code.view.PicGroupLayoutGroup;
import com.weltevia.driver.code.view.PictureBrowsing;
import com.weltevia.driver.code.view.SchedualSelectPop;
import com.weltevia.driver.code.view.dialog.BaseSelectTypeDialog;
import com.weltevia.driver.httputils.AccidentUpApi;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.schedual.DriverDropApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment must be hosted by DealAccidentActivity, because several methods cast getActivity()
 * to it for the keyboard patch, camera, album and page switching.
 */
public class AccidentUpFragment extends BaseFragment {
    private TextView tv_driver_name;
    private LinearLayout ll_driver_name;
    private LinearLayout ll_carnum;
    private TextView tv_carnum;
    private TextView tv_submit;
    private AppCompatEditText et_num;
    private TextView tv_start_time;
    private ImageView img_delect_num;
    private LinearLayout ll_start_time;
    private AppCompatEditText et_address;
    private ImageView img_delect_tem;
    private ImageView img_delect_address;
    private AppCompatEditText et_car_bad;
    private TextView tv_car_bad_num;
    private AppCompatEditText et_tem;
    private AppCompatEditText et_other;
    private TextView tv_other_num;
    private AppCompatEditText et_hit_people;
    private TextView tv_hit_people_num;
    private PicGroupLayoutGroup group_img;
    private NestedScrollView scrollview;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment; it is used only for the deferred scroll in scrollviewMove and is
     * cleared in onDestroy.
     */
    private Handler handler = new Handler();
    private AppCompatEditText et_accident_detail;
    private TextView tv_accident_detail_num;
    private AppCompatEditText et_money;
    private ImageView img_delect_money;
    /**
     * Key and value are both the uploaded image URL; insertion order sets both the grid order and
     * the order of picUrls in the submission, and uploading the same URL twice keeps one entry.
     */
    private LinkedHashMap<String, String> hashMapImg = new LinkedHashMap<>();
    private SchedualSelectPop schedualSelectPop;
    private PopupWindow popSchedualSelect;
    private LinearLayout ll_error_by;
    private TextView tv_error_by;
    /**
     * Stays null until the liability dialog returns a choice; submit refuses to proceed while it
     * is null, and its selectId is what gets sent.
     */
    private BaseLeftSelectBean baseLeftSelectBean;
    /**
     * The name, phone and id start empty and are filled by getDriverInfo(true) or by the driver
     * dropdown; submit needs all three to be non-empty.
     */
    private String driverName = "";
    private String driverPhone = "";
    private String driverId = "";
    /**
     * Rebuilt every time the time row is tapped; it is kept in a field so the picker's own
     * callbacks can dismiss it or return its data.
     */
    private TimePickerView pvCustomTime;

    /**
     * Adds two headers, both built by HttpHeaderUtils, to the shared PConfig instance before any
     * request in this fragment is made, so the profile, dropdown, upload and submit calls all go
     * out with them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA));
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the form and binds every view first; initClick, initGroupView and getDriverInfo
        // below all dereference these fields, so they must run after the bindings.
        View layout = inflater.inflate(R.layout.fragment_accident_up,
                container, false);
        tv_driver_name = layout.findViewById(R.id.tv_driver_name);
        ll_driver_name = layout.findViewById(R.id.ll_driver_name);
        ll_carnum = layout.findViewById(R.id.ll_carnum);
        tv_carnum = layout.findViewById(R.id.tv_carnum);
        tv_submit = layout.findViewById(R.id.tv_submit);
        et_num = layout.findViewById(R.id.et_num);
        tv_start_time = layout.findViewById(R.id.tv_start_time);
        img_delect_num = layout.findViewById(R.id.img_delect_num);
        ll_start_time = layout.findViewById(R.id.ll_start_time);
        et_address = layout.findViewById(R.id.et_address);
        img_delect_tem = layout.findViewById(R.id.img_delect_tem);
        img_delect_address = layout.findViewById(R.id.img_delect_address);
        et_car_bad = layout.findViewById(R.id.et_car_bad);
        tv_car_bad_num = layout.findViewById(R.id.tv_car_bad_num);
        et_tem = layout.findViewById(R.id.et_tem);
        et_other = layout.findViewById(R.id.et_other);
        tv_other_num = layout.findViewById(R.id.tv_other_num);
        et_hit_people = layout.findViewById(R.id.et_hit_people);
        tv_hit_people_num = layout.findViewById(R.id.tv_hit_people_num);
        group_img = layout.findViewById(R.id.group_img);
        scrollview = layout.findViewById(R.id.scrollview);
        ll_error_by = layout.findViewById(R.id.ll_error_by);
        tv_error_by = layout.findViewById(R.id.tv_error_by);
        et_money = layout.findViewById(R.id.et_money);
        et_accident_detail = layout.findViewById(R.id.et_accident_detail);
        tv_accident_detail_num = layout.findViewById(R.id.tv_accident_detail_num);
        img_delect_money = layout.findViewById(R.id.img_delect_money);

        //软键盘弹出时处理提交按钮所在布局
        ((DealAccidentActivity) getActivity()).keyBoardPatch.keyBoardShowDeal(tv_submit, DensityUtils.dip2px(getActivity(), 44));
        // The keyboard patch is given the submit button and a 44 dp offset; the four multi-line
        // editors below get the inner-scroll handling from AppUtils.
        AppUtils.dealEdittextInnerScrollview(et_accident_detail);
        AppUtils.dealEdittextInnerScrollview(et_car_bad);
        AppUtils.dealEdittextInnerScrollview(et_hit_people);
        AppUtils.dealEdittextInnerScrollview(et_other);
        // Wires every listener once per view creation; the watchers installed here drive the clear
        // icons and character counters.
        initClick();
        // The map is empty at this point, so this builds only the add-photo tile and does no
        // scrolling.
        initGroupView(false, false);
        // With init true, a successful reply only prefills the driver and plate fields and never
        // submits.
        getDriverInfo(true);
        return layout;
    }

    /**
     * Unregisters this fragment from EventBus when its views go away, so no plate event arrives
     * after the views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, the most recent GetCarNoBeanEvent is delivered on
     * registration even if it was posted earlier, and it is handled on the main thread so
     * tv_carnum can be updated directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GetCarNoBeanEvent event) {
        if (event != null) {
            tv_carnum.setText(event.getCarNo());
        }
    }

    /**
     * Each listener is a DoubleClickListener or a watcher; most taps first call hideAllEdit so the
     * soft keyboard does not cover the dialog or picker that opens next.
     */
    private void initClick() {
        ll_driver_name.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllEdit();
                driverDropdownData();
            }
        });
        // Opens SelectCarNoActivity with the current plate and needshowdefault=false; the chosen
        // plate returns to this fragment through onMessageEvent, not through an activity result.
        ll_carnum.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllEdit();
                Intent intent = new Intent();
                intent.setClass(getActivity(), SelectCarNoActivity.class);
                intent.putExtra("needshowdefault", false);
                intent.putExtra("carNo", tv_carnum.getText().toString().trim());
                startActivity(intent);
            }
        });
        // The watcher below toasts only when the length is exactly 18, so the warning fires on
        // reaching the limit and again if the text drops and returns to 18.
        AppUtils.limitCharaterEdViewContent(getActivity(), et_num, 18);
        et_num.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String value = et_num.getText().toString();
                img_delect_num.setVisibility(value.length() > 0 ? View.VISIBLE : View.GONE);
                // The clear icon is shown for any non-empty text and hidden at length 0, so
                // clearing through the icon also hides it.
                if (value.length() == 18) {
                    ToastUtil.show(getActivity(), "驾驶证号码最多输入18个字");
                }
            }
        });
        img_delect_num.setOnClickListener(v -> et_num.setText(""));
        ll_start_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllEdit();
                initCustomTimePicker();
            }
        });
        AppUtils.limitCharaterEdViewContent(getActivity(), et_address, 30);
        et_address.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String value = et_address.getText().toString();
                img_delect_address.setVisibility(value.length() > 0 ? View.VISIBLE : View.GONE);
                if (value.length() == 30) {
                    ToastUtil.show(getActivity(), "事故发生地点最多输入30个字");
                }
            }
        });
        img_delect_address.setOnClickListener(v -> et_address.setText(""));
        // The dialog opens preselected with the current choice; its callback replaces the field
        // and shows selectName, so a later submit sends the new selectId.
        ll_error_by.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                BaseSelectTypeDialog baseSelectTypeDialog = new BaseSelectTypeDialog();
                baseSelectTypeDialog.setAccidentErrorLeftSelect(baseLeftSelectBean, "请选择责任划分", 0);
                baseSelectTypeDialog.setClickCallback(baseLeftSelectBean -> {
                    AccidentUpFragment.this.baseLeftSelectBean = baseLeftSelectBean;
                    tv_error_by.setText(AccidentUpFragment.this.baseLeftSelectBean.selectName);
                });
                baseSelectTypeDialog.show(getChildFragmentManager(), "showpop");
            }
        });
        // A plain TextWatcher is used here instead of MyTextWatcher because the amount check needs
        // the text from before the edit.
        et_money.addTextChangedListener(new TextWatcher() {
            // Holds the field text captured in beforeTextChanged for the current edit.
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Captured before every change so onTextChanged can pass both the old and the new
                // text to the amount check.
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The helper receives the new text, the pre-edit text, the field, three messages
                // (maximum value, two decimal places, invalid amount) and the cap 999999; the
                // clear icon then follows whatever text the field holds afterwards.
                AppUtils.dealZtMoneyTwoHasError(getActivity(), s.toString(), et_money,
                        leftTex, "理赔金额最多输入999999.99", "理赔金额最多输入2位小数",
                        "请输入正确的理赔金额", 999999);
                img_delect_money.setVisibility(AppUtils.isEmpty(et_money.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        img_delect_money.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                et_money.setText("");
            }
        });
        AppUtils.limitCharaterEdViewContent(getActivity(), et_tem, 10);
        et_tem.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String value = et_tem.getText().toString();
                img_delect_tem.setVisibility(value.length() > 0 ? View.VISIBLE : View.GONE);
                if (value.length() == 10) {
                    ToastUtil.show(getActivity(), "天气最多输入10个字");
                }
            }
        });
        img_delect_tem.setOnClickListener(v -> et_tem.setText(""));

        AppUtils.limitCharaterEdViewContent(getActivity(), et_accident_detail, 1000);
        et_accident_detail.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String value = et_accident_detail.getText().toString();
                tv_accident_detail_num.setText(value.length() + "/1000");
                if (value.length() == 1000) {
                    ToastUtil.show(getActivity(), "事故经过最多输入1000个字");
                }
            }
        });

        AppUtils.limitCharaterEdViewContent(getActivity(), et_car_bad, 200);
        et_car_bad.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String value = et_car_bad.getText().toString();
                tv_car_bad_num.setText(value.length() + "/200");
                if (value.length() == 200) {
                    ToastUtil.show(getActivity(), "车辆受损情况最多输入200个字");
                }
            }
        });

        AppUtils.limitCharaterEdViewContent(getActivity(), et_hit_people, 200);
        et_hit_people.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String value = et_hit_people.getText().toString();
                tv_hit_people_num.setText(value.length() + "/200");
                if (value.length() == 200) {
                    ToastUtil.show(getActivity(), "人员受伤情况最多输入200个字");
                }
            }
        });

        AppUtils.limitCharaterEdViewContent(getActivity(), et_other, 200);
        et_other.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String value = et_other.getText().toString();
                tv_other_num.setText(value.length() + "/200");
                if (value.length() == 200) {
                    ToastUtil.show(getActivity(), "其他损失情况最多输入200个字");
                }
            }
        });
        // The checks run in a fixed order and each stops at the first failure with its own toast:
        // driver, plate, accident time, liability, then amount.
        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllEdit();
                // The driver counts as chosen only when the name, phone and id are all non-empty,
                // whether they came from the profile or from the dropdown.
                if (AppUtils.isEmpty(driverName) || AppUtils.isEmpty(driverPhone) || AppUtils.isEmpty(driverId)) {
                    ToastUtil.show(getActivity(), "请选择司机姓名");
                    return;
                }
                if (AppUtils.isEmpty(tv_carnum.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "请选择车牌号");
                    return;
                }
                if (AppUtils.isEmpty(tv_start_time.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "请选择事故发生时间");
                    return;
                }
                if (baseLeftSelectBean == null) {
                    ToastUtil.show(getActivity(), "请选择责任划分");
                    return;
                }
                String moneyValue = et_money.getText().toString().trim();
                // Rejects an amount of zero written as 0, 0.0 or 0.00, and any value ending in a
                // dot, such as 12.; an empty amount and values like 0.5 pass.
                if (moneyValue.equals("0") || moneyValue.equals("0.0") || moneyValue.equals("0.00") || moneyValue.endsWith(".")) {
                    ToastUtil.show(getActivity(), "请输入正确的理赔金额");
                    return;
                }
                // With init false the profile request shows the submitting dialog and, on success,
                // calls submitAccidentData with the enterprise id read from that reply.
                getDriverInfo(false);
            }
        });

    }

    /**
     * Drops any scroll runnable still queued and clears the handler once the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Fetches the driver list for the name picker; DriverDropApi is called with the fixed
     * arguments "", "1" and "10".
     */
    public void driverDropdownData() {
        PHttp.get(this)
                .api(new DriverDropApi("", "1", "10")).
                request(new OnHttpListener<DriverDropBean>() {
                    @Override
                    public void onSucceed(DriverDropBean responseBody) {
                        // The popup opens only for code "0" with non-null data; otherwise the
                        // server message is shown, or a generic network-error text when there is
                        // no message.
                        if (responseBody != null && responseBody.code.equals("0") && responseBody.data != null) {
                            showSelectPop(SchedualSelectPop.DRIVER_NAME_TYPE, responseBody.data);
                        } else {
                            ToastUtil.show(getActivity(), responseBody != null && !AppUtils.isEmpty(responseBody.message) ? responseBody.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(getActivity(), "服务器异常");
                    }
                });
    }

    /**
     * Re-saves the picked image upright using its recorded rotation angle, compresses it with the
     * value 1900L, uploads it, and on success adds the returned URL to the grid.
     */
    private void UploadPic(String path) {
        try {
            //按图片记录的角度旋转后重新保存
            int readPictureDegree = PhotoUtils.readPictureDegree(path);
            Bitmap bitmap = PhotoUtils.rotaingImageView(readPictureDegree, BitmapFactory.decodeFile(path));
            path = PhotoUtils.saveBitmapToFile(getActivity(), bitmap, PhotoUtils.getNetTimeC());
        } catch (Exception e) {
        }
        // If reading, rotating or saving threw above, path still points to the original file, and
        // that file is compressed and uploaded instead.
        File file = ImageUtil.compressImage(path, 1900L, getContext());
        // The "uploading" wait dialog is shown again on every progress callback and is dismissed
        // both on success and in onEnd, so it closes on the failure path as well.
        PHttp.post(this)
                .server("")
                .api(new AppReleaseUploadApi().setImage(file))
                .request(new OnUpdateListener<HttpData<ImageUploadBean>>() {
                    @Override
                    public void onProgress(int progress) {
                        WaitDialog.show("正在上传...");
                    }

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<ImageUploadBean> data) {
                        if (data != null && data.getRet() == 0 && data.getData() != null) {
                            ToastUtil.show(getActivity(), "上传成功");
                            WaitDialog.dismiss();
                            String imgUrl = data.getData().url;
                            // The URL is used as both key and value; the grid and the submitted
                            // picUrls are built from the keys.
                            hashMapImg.put(imgUrl, imgUrl);
                            // Both flags are true, so after rebuilding, the scroll view is moved
                            // to the bottom where the new image sits.
                            initGroupView(true, true);
                        } else {
                            ToastUtil.show(getActivity(), data != null ? data.getMsg() : "上传失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(getActivity(), "上传失败");
                    }

                    @Override
                    public void onEnd(Call call) {
                        // Runs after either onSucceed or onFail, so the wait dialog never stays
                        // open after a finished upload.
                        WaitDialog.dismiss();
                    }
                });
    }

    /**
     * Serves two purposes chosen by init: true prefills the driver fields, false is the second
     * step of submitting, which needs the enterprise id from a fresh profile.
     */
    private void getDriverInfo(boolean init) {
        // The blocking dialog appears only on the submit path; the silent prefill shows none.
        if (!init) {
            WaitDialog.show("提交中");
        }
        PHttp.get(this)
                .server("")
                .api(new DriverInfoApi())
                .request(new OnHttpListener<UserLoginBean>() {
                    @Override
                    public void onSucceed(UserLoginBean responseBody) {
                        // Success requires code "0" and a non-null enterprise; anything else is
                        // treated as a failure for both modes.
                        if (responseBody != null && responseBody.code.equals("0") && responseBody.data.enterprise != null) {
                            // Prefill overwrites the driver fields and sets the plate only when
                            // the profile carries a non-empty carNo, so an empty carNo leaves the
                            // current plate text untouched.
                            if (init) {
                                UserLoginBean.DataDTO dataDTO = responseBody.data;
                                driverName = dataDTO.name;
                                driverPhone = dataDTO.mobile;
                                driverId = String.valueOf(dataDTO.id);
                                tv_driver_name.setText(driverName + "(" + driverPhone + ")");
                                if (!AppUtils.isEmpty(dataDTO.carNo))
                                    tv_carnum.setText(dataDTO.carNo);
                            } else {
                                // The wait dialog stays open here and is dismissed by
                                // submitAccidentData's callbacks.
                                submitAccidentData(String.valueOf(responseBody.data.enterprise.id));
                            }
                        } else {
                            // Closes the dialog opened for submit, then shows the server message
                            // or a generic network-error text in a PopTip.
                            WaitDialog.dismiss();
                            PopTip.show(responseBody != null && !AppUtils.isEmpty(responseBody.message) ? responseBody.message : "网络错误").
                                    setAutoTintIconInLightOrDarkMode(false);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                    }
                });
    }

    /**
     * Copies the image URLs, collects every form field, serializes them with Gson and posts the
     * JSON to AccidentUpApi.
     */
    private void submitAccidentData(String enterPriseId) {
        // The array is sized to the map, so with no images a zero-length array is sent, not null.
        String[] picUrls = new String[hashMapImg.size()];
        Set<String> keySet;
        if (hashMapImg.size() > 0) {
            keySet = hashMapImg.keySet();
            int i = 0;
            // Keys come out in insertion order; for example, uploads A then B give picUrls = [A,
            // B].
            for (String key : keySet) {
                picUrls[i] = key;
                i++;
            }
        }
        // Every text value is trimmed; the liability id falls back to an empty string when nothing
        // is chosen, although submit has already required a choice.
        AccidentUpApi.AccidentUpBean accidentUpBean = new AccidentUpApi.AccidentUpBean(driverId, tv_carnum.getText().toString().trim(),
                et_num.getText().toString().trim(), tv_start_time.getText().toString().trim(), et_address.getText().toString().trim(),
                et_tem.getText().toString().trim(), et_car_bad.getText().toString().trim(), et_hit_people.getText().toString().trim(),
                et_other.getText().toString().trim(), picUrls, enterPriseId, et_accident_detail.getText().toString().trim(),
                et_money.getText().toString().trim(), baseLeftSelectBean != null ? baseLeftSelectBean.selectId : "");
        // The JSON text is logged at error level and then sent as the request body through
        // json(param).
        Gson gson = new Gson();
        String param = gson.toJson(accidentUpBean);
        Log.e("submitAccidentData: ", param);
        PHttp.post(this)
                .server("")
                .api(new AccidentUpApi())
                .json(param)
                .request(new OnHttpListener<AccidentUpApi.ResponseUpBean>() {
                    @Override
                    public void onSucceed(AccidentUpApi.ResponseUpBean responseBody) {
                        // Dismissed first in both outcomes so the submit dialog closes whatever
                        // the response holds.
                        WaitDialog.dismiss();
                        if (responseBody != null && responseBody.code.equals("0")) {
                            ToastUtil.show(getActivity(), "提交成功");
                            // The form is reset before the host activity is asked to change page.
                            clearData();
                            ((DealAccidentActivity) getActivity()).changeHomeIndex();
                        } else {
                            ToastUtil.show(getActivity(), responseBody != null && !AppUtils.isEmpty(responseBody.message) ? responseBody.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        ToastUtil.show(getActivity(), "服务器异常");
                    }
                });
    }

    /**
     * Plain factory; the fragment reads no arguments.
     */
    public static AccidentUpFragment newInstance() {
        return new AccidentUpFragment();
    }

    //司机选择弹窗正在显示时关闭它并返回true，否则返回false
    public boolean onKeyDown() {
        // Lets the host handle a back press: when the driver popup is open it is dismissed and
        // both references are dropped so showSelectPop will create a fresh one.
        if (schedualSelectPop != null && popSchedualSelect != null && popSchedualSelect.isShowing()) {
            schedualSelectPop.dismissPop();
            popSchedualSelect = null;
            schedualSelectPop = null;
            return true;
        }
        return false;
    }

    /**
     * Hides the keyboard for six of the editors; the amount and accident-detail fields are not in
     * this list.
     */
    public void hideAllEdit() {
        AppUtils.hideKeyboard(et_num);
        AppUtils.hideKeyboard(et_address);
        AppUtils.hideKeyboard(et_tem);
        AppUtils.hideKeyboard(et_car_bad);
        AppUtils.hideKeyboard(et_hit_people);
        AppUtils.hideKeyboard(et_other);
    }

    //清除表格数据
    private void clearData() {
        // Scrolls to the top, then clears every field and the liability choice; the driver fields
        // are emptied and then requested again from the profile.
        scrollview.scrollTo(0, 0);
        driverName = "";
        driverPhone = "";
        driverId = "";
        tv_driver_name.setText("");
        // Prefill mode, so no submission is triggered and only the driver and plate may be filled
        // from the reply.
        getDriverInfo(true);
        tv_carnum.setText("");
        et_num.setText("");
        tv_start_time.setText("");
        et_address.setText("");
        tv_error_by.setText("");
        baseLeftSelectBean = null;
        et_money.setText("");
        et_money.clearFocus();
        et_tem.setText("");
        et_accident_detail.setText("");
        et_car_bad.setText("");
        et_hit_people.setText("");
        et_other.setText("");
        // Emptying the map and rebuilding leaves only the add-photo tile and scrolls back to the
        // top.
        hashMapImg.clear();
        initGroupView(true, false);
    }

    /**
     * Opens the driver popup with the fetched list unless one is already showing, so repeated taps
     * while it is open do nothing.
     */
    private void showSelectPop(int showType, List<DriverDropBean.DataDTO> data) {
        if (schedualSelectPop == null || popSchedualSelect == null || !popSchedualSelect.isShowing()) {
            schedualSelectPop = new SchedualSelectPop(getActivity());
            schedualSelectPop.saveDriverList(data);
            popSchedualSelect = schedualSelectPop.showPop(showType, new SchedualSelectPop.ClickCallback() {
                @Override
                public void selectSchedualName(String schedualName, String schedualId, boolean dissmiss) {

                }

                @Override
                public void selectCarNum(String carNum, boolean dissmiss) {

                }

                @Override
                public void selectCompanyName(String companyName, String companyId, boolean dissmiss) {

                }

                // Only the driver callback is acted on; it stores the name, phone and id that
                // submit validates and shows them as name(phone).
                @Override
                public void selectDriverName(String driverName, String driverPhone, String driverId, boolean dissmiss) {
                    AccidentUpFragment.this.driverName = driverName;
                    AccidentUpFragment.this.driverPhone = driverPhone;
                    AccidentUpFragment.this.driverId = driverId;
                    tv_driver_name.setText(driverName + "(" + driverPhone + ")");
                }
            });
        }
    }

    /**
     * Builds a year-to-minute picker starting at the current time, with seconds turned off by the
     * sixth false entry in the type array.
     */
    private void initCustomTimePicker() {
        pvCustomTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                String startTime = AppUtils.getTimeSelectDay(date);
                // When the helper reports the date as outside the allowed range
                // (LIMIT_LEFT_YEAR_ONE__ACCIDENT), the method returns before setting the text or
                // dismissing, so the picker stays open for another choice.
                if (AppUtils.judgeIsOuterLeftTimeYMDHM(getActivity(), date, AppUtils.LIMIT_LEFT_YEAR_ONE__ACCIDENT)) {
                    return;
                }
                tv_start_time.setText(startTime);
                pvCustomTime.dismiss();
            }
        })
                .setBgColor(Color.WHITE)
                .setDate(Calendar.getInstance())
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    // The custom layout's tv_zone is shown only when the helper reports a
                    // navigation bar height greater than 0.
                    TextView tv_zone = v.findViewById(R.id.tv_zone);
                    if (tv_zone != null) {
                        tv_zone.setVisibility(AppUtils.getSysTemNaviHeight(getActivity()) > 0 ? View.VISIBLE : View.GONE);
                    }
                    final TextView tv_finish = v.findViewById(R.id.tv_finish);
                    final TextView tv_cancel = v.findViewById(R.id.tv_cancel);
                    // Finish calls returnData, which hands the wheel's date to onTimeSelect above;
                    // cancel just dismisses.
                    tv_finish.setOnClickListener(v1 -> pvCustomTime.returnData());
                    tv_cancel.setOnClickListener(v12 -> pvCustomTime.dismiss());
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2.0f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .setTextColorCenter(Color.parseColor("#00C483"))
                .isCenterLabel(false)
                .setDividerColor(Color.parseColor("#00C483"))
                .build();
        // A new picker is built and shown on every tap; the previous instance is not reused.
        pvCustomTime.show();
    }

    /**
     * Rebuilds the photo grid from scratch: one tile per stored URL in insertion order, then an
     * add tile unless five images are held, then an optional scroll.
     */
    private void initGroupView(boolean needScrollView, boolean scrollBottom) {
        if (group_img.getChildCount() > 0) {
            group_img.removeAllViews();
        }
        // Two tiles per row: the screen width minus 16 + 24 + 21 = 61 dp of spacing, halved; for
        // example a 1080 px screen at 3 px per dp gives (1080 - 183) / 2 = 448 px.
        int witdh = (AppUtils.getScreenWeight(getActivity()) - DensityUtils.dip2px(getActivity(), (16 + 24 + 21))) / 2;
        int height = DensityUtils.dip2px(getActivity(), 73);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(witdh, height);
        // Starts at -1 and is incremented before use, so the first image gets index 0, matching
        // its position in the list the browser builds.
        int tagIndex = -1;
        for (final String key : hashMapImg.keySet()) {
            tagIndex++;
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView imguView = view.findViewById(R.id.img_show_pic);
            imguView.setRound(8);
            Glide.with(getActivity().getApplicationContext()).load(key).into(imguView);
            imguView.setVisibility(View.VISIBLE);
            AppCompatImageView imgTake = view.findViewById(R.id.img_take_pic);
            imgTake.setVisibility(View.GONE);
            AppCompatImageView imgDelect = view.findViewById(R.id.img_delect);
            imgDelect.setVisibility(View.VISIBLE);
            imgDelect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Deleting rebuilds the grid without scrolling; dropping below five images
                    // brings the add tile back.
                    hashMapImg.remove(key);
                    initGroupView(false, false);
                }
            });
            // Copied into an effectively final local so each click handler keeps its own position.
            int finalIndex = tagIndex;
            imguView.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // The list is rebuilt from the map at click time, in the same key order used
                    // for tagIndex, so finalIndex opens on the tapped image.
                    List<PictureBean> pictureList = new ArrayList<>();
                    Set<String> keySet = hashMapImg.keySet();
                    for (String key : keySet) {
                        pictureList.add(new PictureBean(key));
                    }
                    new PictureBrowsing(getActivity(), getActivity().getWindow().getDecorView(), pictureList, finalIndex).show();
                }
            });
            group_img.addView(view, params);
        }
        // The add tile is omitted only when exactly five images are held, which is what stops
        // further uploads.
        if (hashMapImg.size() != 5) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView imguView = view.findViewById(R.id.img_show_pic);
            imguView.setVisibility(View.GONE);
            AppCompatImageView imgTake = view.findViewById(R.id.img_take_pic);
            imgTake.setVisibility(View.VISIBLE);
            imgTake.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    hideAllEdit();
                    // Requests the camera, image-reading and video-reading permissions together
                    // before offering either capture source.
                    XXPermissions.with(getActivity()).permission(Manifest.permission.CAMERA).permission(Manifest.permission.READ_MEDIA_IMAGES).permission(Manifest.permission.READ_MEDIA_VIDEO)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    AppUtils.dissMissPermissTipPop(true);
                                    // The camera/album chooser opens only when every requested
                                    // permission is granted; a partial grant only shows a toast.
                                    if (all) {
                                        ImgPicUpPop imgPicUpPop = new ImgPicUpPop();
                                        imgPicUpPop.setData(new ImgPicUpPop.Callback() {
                                            @Override
                                            public void takePic() {
                                                ((DealAccidentActivity) getActivity()).getCamera(path -> {
                                                    // An empty path from the host activity is treated as
                                                    // an error and shows a toast; any non-empty path
                                                    // goes to UploadPic.
                                                    if (!TextUtils.isEmpty(path)) {
                                                        UploadPic(path);
                                                    } else {
                                                        ToastUtil.show(getActivity(), "相册错误");
                                                    }
                                                });
                                            }

                                            @Override
                                            public void upPic() {
                                                ((DealAccidentActivity) getActivity()).getAlbum(path -> {
                                                    if (!TextUtils.isEmpty(path)) {
                                                        UploadPic(path);
                                                    } else {
                                                        ToastUtil.show(getActivity(), "相册错误");
                                                    }
                                                });
                                            }
                                        });
                                        imgPicUpPop.show(getChildFragmentManager(), "");
                                    } else
                                        ToastUtil.show(getActivity(), "拍照权限未正常授予");
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    AppUtils.dissMissPermissTipPop(false);
                                    // When the user has permanently refused, the app sends them to
                                    // the permission settings screen for the denied permissions.
                                    if (never) {
                                        ToastUtil.show(getActivity(), "被永久拒绝授权，请手动授予权限");
                                        XXPermissions.startPermissionActivity(getActivity(), permissions);
                                    } else {
                                        ToastUtil.show(getActivity(), "获取权限失败");
                                    }
                                }
                            });
                    // Shows an explanation of why camera and file access are needed, for the same
                    // three permissions; the tip is dismissed in onGranted and onDenied.
                    AppUtils.permissApplyToast(((AppCompatActivity) getActivity()), "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片",
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO});
                }
            });
            AppCompatImageView imgDelect = view.findViewById(R.id.img_delect);
            imgDelect.setVisibility(View.GONE);
            group_img.addView(view, params);
        }
        scrollviewMove(needScrollView, scrollBottom);
    }

    /**
     * Does nothing unless needScrollView is true; otherwise it scrolls to the bottom when
     * scrollBottom is true and to the top when it is false.
     */
    private void scrollviewMove(boolean needScrollView, boolean scrollBottom) {
        if (needScrollView) {
            // Posting defers the scroll until the current main-thread work, which includes the
            // tile rebuild, has finished.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (scrollBottom) {
                        scrollview.fullScroll(View.FOCUS_DOWN);
                    } else
                        scrollview.scrollTo(0, 0);
                }
            });
        }
    }
}
