/*
 * Runs a parking report form inside ParkingReportActivity, which the code casts to directly for
 * the camera and for refreshing after a submit. Tapping the first row loads the server's
 * location-apply data: it fills carNos with plate numbers and shows a team name. Tapping the third
 * row lets the user pick a plate from carNos. Each of the two photo slots takes a picture through
 * the host, uploads it, and keeps the returned image URL in that ImageView's tag. Submit reads the
 * plate text, the remarks and both tags. Every request is tagged with this fragment so onDestroy
 * can cancel all of them together.
 */
package com.weltevia.driver.code.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.weltevia.driver.R;
import com.weltevia.driver.code.activity.ParkingReportActivity;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.ParkingReportInfo;
import com.weltevia.driver.code.net.DialogCallback;
import com.weltevia.driver.code.net.ResponseDataModel;
import com.weltevia.driver.code.net.SBDialogCallback;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.view.dialog.WheelListViewDialog;
import com.weltevia.driver.code.view.pickerview.builder.OptionsPickerBuilder;
import com.weltevia.driver.code.view.pickerview.builder.TimePickerBuilder;
import com.weltevia.driver.code.view.pickerview.listener.CustomListener;
import com.weltevia.driver.code.view.pickerview.listener.OnOptionsSelectListener;
import com.weltevia.driver.code.view.pickerview.listener.OnTimeSelectListener;
import com.weltevia.driver.code.view.pickerview.view.TimePickerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The form state lives only in the views and these fields. The selected plate is the text of
 * tv_txt_3, and each photo URL is the tag of its ImageView.
 */
public class ParkingReportCopFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Set in onCreate. The camera and submit handlers cast it to ParkingReportActivity, so the
     * host must be that activity or those clicks throw ClassCastException.
     */
    AppCompatActivity activity;


    RelativeLayout rl_body_1;
    TextView tv_txt_1;
    RelativeLayout rl_body_3;
    TextView tv_txt_3;

    RelativeLayout rl_body_6;
    EditText tv_txt_6;

    TextView tv_submit;

    private TimePickerView pvCustomTime;

    /**
     * Plate strings rebuilt on every successful getCarNoData. The wheel dialog's indexes refer to
     * positions in this list.
     */
    List<String> carNos = new ArrayList<>();
    /**
     * Applicant entries from the last getCarNoData response, cleared before each refill.
     */
    List<ParkingReportInfo.ApplyUserListBean> apply_user_list = new ArrayList<>();


    ImageView iv_picture_1;
    ImageView iv_open_camera_click_1;
    ImageView iv_del_picture_click_1;
    ImageView iv_picture_2;
    ImageView iv_open_camera_click_2;
    ImageView iv_del_picture_click_2;

    /**
     * Team name of the last applicant in apply_user_list, or "" when that list is empty.
     */
    String dep;
    /**
     * Applicant names joined with commas: names A then B give "A" and then "A,B".
     */
    String people;


    /**
     * Stores both strings in the arguments Bundle, so onCreate can read them back when the
     * fragment is recreated.
     */
    public static ParkingReportCopFragment newInstance(String param1, String param2) {
        ParkingReportCopFragment fragment = new ParkingReportCopFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment is already attached when onCreate runs, so getActivity returns the host
        // here.
        activity = (AppCompatActivity) getActivity();
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parking_report_cop, container, false);
        initViews(view);
        return view;
    }

    /**
     * Listeners are wired here rather than in onCreateView. initViews has already filled every
     * view field by this point.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initEvents();
        initDatas();
    }

    @Override
    public void onDestroy() {
        // Cancels every OkGo request tagged with this fragment, so no callback writes to views
        // after the fragment is destroyed.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    private void initViews(View view) {
        rl_body_1 = view.findViewById(R.id.rl_body_1);
        tv_txt_1 = view.findViewById(R.id.tv_txt_1);
        rl_body_3 = view.findViewById(R.id.rl_body_3);
        tv_txt_3 = view.findViewById(R.id.tv_txt_3);
        rl_body_6 = view.findViewById(R.id.rl_body_6);
        tv_txt_6 = view.findViewById(R.id.tv_txt_6);

        tv_submit = view.findViewById(R.id.tv_submit);

        iv_picture_1 = view.findViewById(R.id.iv_picture_1);
        iv_open_camera_click_1 = view.findViewById(R.id.iv_open_camera_click_1);
        iv_del_picture_click_1 = view.findViewById(R.id.iv_del_picture_click_1);

        iv_picture_2 = view.findViewById(R.id.iv_picture_2);
        iv_open_camera_click_2 = view.findViewById(R.id.iv_open_camera_click_2);
        iv_del_picture_click_2 = view.findViewById(R.id.iv_del_picture_click_2);
    }

    private void initEvents() {
        // The form data is fetched when this row is tapped, not when the fragment starts.
        rl_body_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCarNoData();
            }
        });

        rl_body_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows whatever carNos holds, which stays empty until the first row has been
                // tapped and its request has succeeded.
                selectAddType(tv_txt_3, carNos);

            }
        });

        // The host takes the photo and returns a local path to onPhoto. A non-empty path is
        // uploaded into slot 1; an empty path only shows a toast.
        iv_open_camera_click_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ParkingReportActivity) activity).getCamera(new SystemCameraActivity.OnTakePhotoListener() {
                    @Override
                    public void onPhoto(String photoPath) {
                        if (!TextUtils.isEmpty(photoPath)) {
                            UploadPic(photoPath, 1);

                        } else
                            Toast.makeText(activity, "系统错误", Toast.LENGTH_SHORT).show();

                    }
                });
            }
        });

        iv_del_picture_click_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Puts the slot back to its camera button. The tag is cleared to "", so a later
                // submit sends an empty string in this position of the image list.
                iv_open_camera_click_1.setVisibility(View.VISIBLE);
                iv_picture_1.setVisibility(View.GONE);
                iv_del_picture_click_1.setVisibility(View.GONE);
                iv_picture_1.setTag("");
            }
        });

        // Same flow as slot 1, but the upload result goes into slot 2.
        iv_open_camera_click_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ParkingReportActivity) activity).getCamera(new SystemCameraActivity.OnTakePhotoListener() {
                    @Override
                    public void onPhoto(String photoPath) {
                        if (!TextUtils.isEmpty(photoPath)) {
                            UploadPic(photoPath, 2);

                        } else
                            Toast.makeText(activity, "系统错误", Toast.LENGTH_SHORT).show();

                    }
                });
            }
        });

        iv_del_picture_click_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resets slot 2 the same way as slot 1, including the "" tag that submit will
                // send.
                iv_open_camera_click_2.setVisibility(View.VISIBLE);
                iv_picture_2.setVisibility(View.GONE);
                iv_del_picture_click_2.setVisibility(View.GONE);
                iv_picture_2.setTag("");

            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setParkingReportData();
            }
        });
    }

    private void initDatas() {
    
    }

    /**
     * 获取车辆信息
     */
    public void getCarNoData() {
        // Fetches plate numbers and applicants in one response. The callback is built with the
        // target class so the data field can be parsed into ParkingReportInfo.
        OkGo.<ResponseDataModel<ParkingReportInfo>>get("http://driver.api.example/driver/get_apply_location_info")
                .tag(this)
                .execute(new SBDialogCallback<ParkingReportInfo>(activity, ParkingReportInfo.class) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<ParkingReportInfo>> response) {
                        if (response != null && response.body() != null) {
                            // A ret of 0 means success. Any other value shows the server's msg and
                            // leaves the lists and fields unchanged.
                            if (response.body().ret == 0) {
                                ParkingReportInfo data = response.body().data;
                                List<ParkingReportInfo.CarNoListBean> car_no_list = data.getCar_no_list();
                                // The list is cleared first, so repeated taps replace the plates
                                // instead of appending duplicates.
                                carNos.clear();
                                for (ParkingReportInfo.CarNoListBean bean : car_no_list) {
                                    carNos.add(bean.getCarNo());
                                }


                                // The accumulators are reset so names from an earlier response are
                                // not carried over.
                                dep = "";
                                people = "";
                                apply_user_list.clear();
                                apply_user_list.addAll(data.getApply_user_list());


                                // Example: applicants (A, team X) and (B, team Y) give people
                                // "A,B" and dep "Y", because dep is overwritten on each pass.
                                for (ParkingReportInfo.ApplyUserListBean bean:apply_user_list){
                                    if (TextUtils.isEmpty(people)){
                                        people=people+bean.getEmployeeName();
                                    }else {
                                        people=people+","+bean.getEmployeeName();
                                    }

                                    dep=bean.getTeamName();
                                }

                                // Only the team name is shown in the first row. people is built
                                // but not displayed here.
                                tv_txt_1.setText(dep);


                            } else
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();

                        } else
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Response<ResponseDataModel<ParkingReportInfo>> response) {
                        // When the error response has a body, its msg is toasted, and then the
                        // generic toast is shown as well.
                        if (response != null && response.body() != null)
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();

                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * 选择弹窗弹框
     *
     * @param textView
     * @param list
     */
    public void selectAddType(TextView textView, List<String> list) {
        // The items come from list, but the choose callback reads carNos by index, so list must be
        // carNos for the text to match the row picked.
        new WheelListViewDialog(getActivity())
                .setItems(list)
                .setOnClickBottomListener(new WheelListViewDialog.OnWheelClickListener() {
                    @Override
                    public void choose(int index) {
                        // Writes the chosen plate into the view that submit reads as the carNo
                        // parameter.
                        textView.setText(carNos.get(index));
                    }

                    @Override
                    public void ok() {

                    }

                    @Override
                    public void cancel() {

                    }
                })
                .show();
    }


    /**
     * 年月日时分的选择器
     */
    private void timePicker(TextView textView) {
        // Both the default selection and the earliest selectable time are one hour from now. At
        // 10:00, for example, the picker starts at 11:00.
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTimeInMillis(selectedDate.getTimeInMillis() + 60 * 60 * 1000);

        Calendar startDate = Calendar.getInstance();
        startDate.setTimeInMillis(startDate.getTimeInMillis() + 60 * 60 * 1000);


        Calendar endDate = Calendar.getInstance();
        // The upper bound is 30 days ahead. The L suffix keeps the product a long: 2,592,000,000
        // ms is larger than Integer.MAX_VALUE (2,147,483,647) and would overflow as an int.
        endDate.setTimeInMillis(endDate.getTimeInMillis() + 30 * 24 * 60 * 60 * 1000L);


        // onTimeSelect runs only when returnData is called from the custom layout's finish button.
        // It switches the text to the normal color and writes the formatted time.
        pvCustomTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                textView.setTextColor(ActivityCompat.getColor(getActivity(), R.color.txt_000000));
                textView.setText(getTime(date));
            }
        })
                .setRangDate(startDate, endDate)
                .setDate(selectedDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = v.findViewById(R.id.tv_finish);
                        TextView ivCancel = v.findViewById(R.id.tv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the wheel's current date to onTimeSelect, and
                                // only then is the picker dismissed.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel dismisses the picker without calling returnData, so the
                                // text view keeps its old value.
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(16)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .isCenterLabel(false)
                .setDividerColor(0xFF24AD9D)
                .build();

        OptionsPickerBuilder pickerBuilder = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
            }
        });
        pvCustomTime.show();
    }

    /**
     * Formats the date to minute precision and appends ":00", so the seconds are always zero
     * whatever the Date holds.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date) + ":00";
    }

    public void UploadPic(String imagePath, int index) {


        // The compressed file returned by ImageUtil, not the original photo, is what gets
        // uploaded.
        File file = ImageUtil.compressImage(imagePath, 1900);




        // Sends the file as the multipart field lt_img. The server responds with the stored
        // image's URL in bus_location_img.
        OkGo.<ResponseDataModel<ImageUploadBean>>post("http://driver.api.example/driver/upload_bus_location_img")
                .tag(this)
                .params("lt_img", file)
                .execute(new DialogCallback<ResponseDataModel<ImageUploadBean>>(activity) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<ImageUploadBean>> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().ret == 0) {
                                String bus_location_img = response.body().data.getBus_location_img();
                                // An empty URL counts as failure, and the slot keeps showing its
                                // camera button.
                                if (!TextUtils.isEmpty(bus_location_img)) {

                                    // index 1 fills slot 1; any other value fills slot 2.
                                    if (index == 1) {
                                        iv_open_camera_click_1.setVisibility(View.GONE);
                                        iv_picture_1.setVisibility(View.VISIBLE);
                                        iv_del_picture_click_1.setVisibility(View.VISIBLE);
                                        // The tag holds the URL that setParkingReportData later
                                        // reads for this slot.
                                        iv_picture_1.setTag(bus_location_img);
                                        // Memory and disk caching are turned off, so the image is
                                        // always loaded fresh from the URL.
                                        Glide.with(activity).load(bus_location_img).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_picture_1);
                                    } else {
                                        iv_open_camera_click_2.setVisibility(View.GONE);
                                        iv_picture_2.setVisibility(View.VISIBLE);
                                        iv_del_picture_click_2.setVisibility(View.VISIBLE);
                                        iv_picture_2.setTag(bus_location_img);
                                        Glide.with(activity).load(bus_location_img).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_picture_2);
                                    }

                                } else
                                    Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();

                            } else
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();

                        } else
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Response<ResponseDataModel<ImageUploadBean>> response) {
                        if (response != null && response.body() != null)
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();


                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * 提交申请
     */
    public void setParkingReportData() {
        // Pictures that were never taken have no tag yet
        String picture1 = iv_picture_1.getTag() == null ? "" : iv_picture_1.getTag().toString();
        String picture2 = iv_picture_2.getTag() == null ? "" : iv_picture_2.getTag().toString();
        // The image list is sent as a two-element JSON-style array string. If only slot 1 holds
        // URL u, the value is ["u",""]. A URL containing a quote would break this string, because
        // it is not escaped.
        OkGo.<ResponseDataModel>get("http://driver.api.example/driver/apply_bus_location_info")
                .tag(this)
                .params("carNo", tv_txt_3.getText().toString())
                .params("lat", "0")
                .params("lng", "0")
                .params("address", "XXX")
                .params("amount", "0")
                .params("remarks", tv_txt_6.getText().toString())
                .params("bus_location_img_list", "[\"" + picture1 + "\",\"" + picture2 + "\"]")
                .params("status", "0")
                .execute(new DialogCallback<ResponseDataModel>(activity) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel> response) {
                        // Any non-null body counts as done here: ret is not checked. The host's
                        // list is refreshed through selectList, and the server's msg is toasted.
                        if (response != null && response.body() != null) {

                            ((ParkingReportActivity) activity).selectList();
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Response<ResponseDataModel> response) {
                        if (response != null && response.body() != null)
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();

                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
