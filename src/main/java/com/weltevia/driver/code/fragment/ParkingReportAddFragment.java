/*
 * Builds the parking-fee application form, in which a driver picks a plate, a date, a map location
 * and up to two photos, then submits them as one request. onCreateView binds the views, and
 * onActivityCreated then attaches the listeners, so every listener finds its view already bound.
 * Tapping the team row loads the plate list and the applicant list from the server, and both lists
 * are kept in fields. The location, the photo URLs (kept in the image views' tags) and those lists
 * are read back when submit is pressed. The host must be a ParkingReportActivity, because map
 * results, camera photos and the post-submit refresh all go through casts to it.
 */
package com.weltevia.driver.code.fragment;

import android.content.Intent;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.oldfunction.address.MapAddressActivity;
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
 * 申请停车
 */
public class ParkingReportAddFragment extends Fragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Set in onCreate and used as the Context for toasts, dialogs, Glide and the network
     * callbacks. It is cast to ParkingReportActivity wherever host callbacks are needed, so any
     * other host throws a ClassCastException on those taps.
     */
    AppCompatActivity activity;
    RelativeLayout rl_body_1;
    TextView tv_txt_1;
    RelativeLayout rl_body_3;
    TextView tv_txt_3;
    RelativeLayout rl_body_2;
    TextView tv_txt_2;
    RelativeLayout rl_body_4;
    TextView tv_txt_4;
    RelativeLayout rl_body_8;
    TextView tv_txt_8;
    /**
     * The fee and remarks fields are EditTexts, read as typed text at submit time, and the labels
     * around them are TextViews filled by pickers or by server data.
     */
    EditText tv_txt_5;
    EditText tv_txt_6;
    /**
     * Shows the comma-joined applicant names built in getCarNoData. The names sent to the server
     * come from apply_user_list, not from this view.
     */
    TextView tv_txt_7;
    /**
     * Each photo slot has three views: the picture, a camera button and a delete button. Only the
     * picture or the camera button is visible at a time. The picture's tag holds the uploaded
     * image URL, which setParkingReportData reads.
     */
    ImageView iv_picture_1;
    ImageView iv_open_camera_click_1;
    ImageView iv_del_picture_click_1;
    ImageView iv_picture_2;
    ImageView iv_open_camera_click_2;
    ImageView iv_del_picture_click_2;
    TextView tv_submit;

    /**
     * Kept as a field because the custom Finish and Cancel buttons in timePicker call returnData
     * and dismiss on it. build() assigns it before either button can be tapped.
     */
    private TimePickerView pvCustomTime;
    String teamName;
    String employeeNames;
    /**
     * Filled only by the map result callback. They start as empty strings, so a submit made before
     * a location is chosen sends empty address, lat and lng values.
     */
    String address = "";
    String lat = "";
    String lng = "";

    /**
     * activityFragment里面传参
     */
    public static ParkingReportAddFragment newInstance(String param1, String param2) {
        // Standard fragment factory: the arguments travel in a Bundle so they are restored if the
        // system recreates the fragment.
        ParkingReportAddFragment fragment = new ParkingReportAddFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_parking_report_add, container,false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here, after onCreateView has bound every field in initViews, so
        // no listener runs on a null view.
        initEvents();
        initDatas();

    }

    private void initViews(View view) {
        //车牌归属班组
        rl_body_1 = view.findViewById(R.id.rl_body_1);
        tv_txt_1 = view.findViewById(R.id.tv_txt_1);
        //车牌
        rl_body_3 = view.findViewById(R.id.rl_body_3);
        tv_txt_3 = view.findViewById(R.id.tv_txt_3);
        //停车日期
        rl_body_2 = view.findViewById(R.id.rl_body_2);
        tv_txt_2 = view.findViewById(R.id.tv_txt_2);
        //停车地点
        rl_body_4 = view.findViewById(R.id.rl_body_4);
        tv_txt_4 = view.findViewById(R.id.tv_txt_4);
        //停车费用
        tv_txt_5 = view.findViewById(R.id.tv_txt_5);
        //第一张图片
        iv_picture_1 = view.findViewById(R.id.iv_picture_1);
        iv_open_camera_click_1 = view.findViewById(R.id.iv_open_camera_click_1);
        iv_del_picture_click_1 = view.findViewById(R.id.iv_del_picture_click_1);
        //第二张图片
        iv_picture_2 = view.findViewById(R.id.iv_picture_2);
        iv_open_camera_click_2 = view.findViewById(R.id.iv_open_camera_click_2);
        iv_del_picture_click_2 = view.findViewById(R.id.iv_del_picture_click_2);
        //备注
        tv_txt_6 = view.findViewById(R.id.tv_txt_6);
        //费用申请人
        rl_body_8 = view.findViewById(R.id.rl_body_8);
        tv_txt_8 = view.findViewById(R.id.tv_txt_8);
        //费用申请人
        tv_txt_7 = view.findViewById(R.id.tv_txt_7);
        //提交
        tv_submit = view.findViewById(R.id.tv_submit);

    }

    private void initEvents() {
        rl_body_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The team label is not picked; the tap refetches the team, the applicants and the
                // plate list together.
                getCarNoData();
            }
        });

        //车牌
        rl_body_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // carNos is empty until the team row has been tapped and getCarNoData has
                // succeeded, so the wheel opens with no items before that.
                selectAddType(tv_txt_3,carNos);
            }
        });

        //停车日期
        rl_body_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timePicker(tv_txt_2);
            }
        });

        //停车地点
        rl_body_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ParkingReportActivity) activity).setOnActivityResult(new ParkingReportActivity.OnActivityResult() {
                    @Override
                    public void onResult(String Address, String Lat, String Lng) {
                        String arrString = "";
                        if (!TextUtils.isEmpty(Address)) {
                            //地址过长时截断显示
                            arrString = Address.length() > 14 ? Address.substring(0,14) + "..." : Address;
                        }
                        tv_txt_4.setText(arrString);
                        address = Address;
                        lat = Lat;
                        lng = Lng;


                    }
                });
                ((ParkingReportActivity) activity).startActivityForResult(new Intent(activity, MapAddressActivity.class),99);

            }
        });

        //费用申请人
        rl_body_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        //图片第一张
        iv_picture_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        iv_open_camera_click_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ParkingReportActivity) activity).getCamera(new SystemCameraActivity.OnTakePhotoListener() {
                    @Override
                    public void onPhoto(String path) {
                        if (!TextUtils.isEmpty(path)) {
                            //执行上传图片
                            UploadPic(path,1);
                        } else {
                            Toast.makeText(activity,"系统错误",Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        });
        iv_del_picture_click_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the empty slot. The tag is cleared to an empty string, so the next
                // submit sends "" in this image's position.
                iv_open_camera_click_1.setVisibility(View.VISIBLE);
                iv_picture_1.setVisibility(View.GONE);
                iv_del_picture_click_1.setVisibility(View.GONE);
                iv_picture_1.setTag("");
            }
        });

        //图片第二张
        iv_picture_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        iv_open_camera_click_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ParkingReportActivity) activity).getCamera(new SystemCameraActivity.OnTakePhotoListener() {
                    @Override
                    public void onPhoto(String path) {
                        if (!TextUtils.isEmpty(path)) {
                            //执行上传图片
                            UploadPic(path,2);
                        } else {
                            Toast.makeText(activity,"系统错误",Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        });
        iv_del_picture_click_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_open_camera_click_2.setVisibility(View.VISIBLE);
                iv_picture_2.setVisibility(View.GONE);
                iv_del_picture_click_2.setVisibility(View.GONE);
                iv_picture_2.setTag("");
            }
        });

        //申请
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setParkingReportData();
            }
        });

    }

    //请求车牌信息
    List<String> carNos = new ArrayList<>();
    /**
     * Replaced on each successful load in getCarNoData and serialised by Gson as apply_list when
     * submitting. It stays empty if the load never succeeds.
     */
    List<ParkingReportInfo.ApplyUserListBean> apply_user_list = new ArrayList<>();
    /**
     * Uses ret == 0 as success. Both lists are cleared before refilling, so repeated taps never
     * add duplicate entries.
     */
    public void getCarNoData() {
        OkGo.<ResponseDataModel<ParkingReportInfo>>get("http://driver.api.example/driver/get_apply_location_info")
                .tag(this)
                .execute(new SBDialogCallback<ParkingReportInfo>(activity,ParkingReportInfo.class) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<ParkingReportInfo>> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().ret == 0) {
                                ParkingReportInfo carListBean = response.body().data;
                                List<ParkingReportInfo.CarNoListBean> car_no_list = carListBean.getCar_no_list();
                                carNos.clear();
                                // If the server sends no plate list, car_no_list is null and this
                                // loop throws, so the response must always carry the list.
                                for(ParkingReportInfo.CarNoListBean bean : car_no_list) {
                                    carNos.add(bean.getCarNo());
                                }
                                //初始化姓名班组
                                teamName = "";
                                employeeNames = "";
                                apply_user_list.clear();
                                apply_user_list.addAll(carListBean.getApply_user_list());
                                // Names are joined with commas: users A, B and C give "A,B,C".
                                // teamName is overwritten on each pass, so the label shows the
                                // last user's team. An empty list leaves both labels blank.
                                for (ParkingReportInfo.ApplyUserListBean bean : apply_user_list) {
                                    if (TextUtils.isEmpty(employeeNames)) {
                                        employeeNames = employeeNames + bean.getEmployeeName();
                                    } else {
                                        employeeNames = employeeNames + "," + bean.getEmployeeName();
                                    }
                                    teamName = bean.getTeamName();
                                }
                                tv_txt_1.setText(teamName);
                                tv_txt_7.setText(employeeNames);

                            } else {
                                Toast.makeText(activity,response.body().msg,Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(activity,"服务器异常",Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Response<ResponseDataModel<ParkingReportInfo>> response) {
                        // A server message, when present, is shown first, and the generic network
                        // toast always follows, so two toasts can appear.
                        if (response != null && response.body() != null) {
                            Toast.makeText(activity,response.body().msg,Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity,"网络异常",Toast.LENGTH_SHORT).show();

                    }
                });

    }

    /**
     * The chosen text is read from carNos by position, not from the address parameter. The list
     * passed in must therefore be carNos itself, as it is from the plate row.
     */
    public void selectAddType(TextView tv_txt,List<String> address) {
        new WheelListViewDialog(getActivity())
                .setItems(address)
                .setOnClickBottomListener(new WheelListViewDialog.OnWheelClickListener() {

                    @Override
                    public void choose(int position) {
                        tv_txt.setText(carNos.get(position));
                    }

                    @Override
                    public void ok() {

                    }

                    @Override
                    public void cancel() {

                    }
                }).show();

    }

    /**
     * 选择时间
     */
    private void timePicker(final TextView textView) {
        // The default and the earliest pickable time are both one hour from now, and the latest is
        // 30 days from now. The 30L keeps that product in long arithmetic; as an int it would
        // overflow. Opened at 10:00, the wheel starts at 11:00, and no earlier time can be chosen.
        Calendar startDate = Calendar.getInstance();
        startDate.setTimeInMillis(startDate.getTimeInMillis() + 3600*1000);
        //开始时间
        Calendar minDate = Calendar.getInstance();
        minDate.setTimeInMillis(minDate.getTimeInMillis() + 3600*1000);
        //结束时间
        Calendar maxDate = Calendar.getInstance();
        maxDate.setTimeInMillis(maxDate.getTimeInMillis() + 30L*24*3600*1000);

        pvCustomTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Switches the label to the filled-in text colour the first time a value is
                // chosen.
                textView.setTextColor(ActivityCompat.getColor(getActivity(),R.color.txt_000000));
                textView.setText(getTime(date));
            }
        }).setRangDate(minDate,maxDate)
                .setDate(startDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = v.findViewById(R.id.tv_finish);
                        final TextView tvCancel = v.findViewById(R.id.tv_cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData pushes the wheel's current value to onTimeSelect;
                                // Cancel only dismisses, so the label keeps its old text.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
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
        new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
            }
        });
        // A new picker is built on every tap, and pvCustomTime always points at the latest one.
        pvCustomTime.show();

    }
    /**
     * Formats down to the minute and adds ":00", so a pick of 14:35 becomes the date followed by
     * "14:35:00". A new SimpleDateFormat is made per call and uses the device's default locale and
     * time zone.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date) + ":00";
    }

    /**
     * 上传图片到服务器
     * @param type 1是第一张 2是第二张
     */
    public void UploadPic(String path,int type) {
        // The photo is passed through ImageUtil.compressImage before upload, and the returned file
        // is posted as the lt_img form part.
        File bufferFile = ImageUtil.compressImage(path,1900L);
        OkGo.<ResponseDataModel<ImageUploadBean>>post("http://driver.api.example/driver/upload_bus_location_img")
                .tag(this)
                .params("lt_img", bufferFile)
                .execute(new DialogCallback<ResponseDataModel<ImageUploadBean>>(activity) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<ImageUploadBean>> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().ret == 0) {
                                // The server returns the hosted image URL. Only a non-empty URL
                                // switches the slot to show the picture and stores it in the tag
                                // that submit reads.
                                String new_lt_img = response.body().data.getBus_location_img();
                                if (!TextUtils.isEmpty(new_lt_img)) {
                                    if (type == 1) {
                                        iv_open_camera_click_1.setVisibility(View.GONE);
                                        iv_picture_1.setVisibility(View.VISIBLE);
                                        iv_del_picture_click_1.setVisibility(View.VISIBLE);
                                        iv_picture_1.setTag(new_lt_img);
                                        // Memory and disk caching are both off, so a retaken photo
                                        // at a reused URL is always fetched again rather than
                                        // shown from cache.
                                        Glide.with(activity).load(new_lt_img).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_picture_1);
                                    } else {
                                        iv_open_camera_click_2.setVisibility(View.GONE);
                                        iv_picture_2.setVisibility(View.VISIBLE);
                                        iv_del_picture_click_2.setVisibility(View.VISIBLE);
                                        iv_picture_2.setTag(new_lt_img);
                                        Glide.with(activity).load(new_lt_img).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_picture_2);
                                    }
                                } else {
                                    Toast.makeText(activity,"服务器异常",Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(activity,response.body().msg,Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity,"服务器异常",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel<ImageUploadBean>> response) {
                        if (response != null && response.body() != null) {
                            Toast.makeText(activity,response.body().msg,Toast.LENGTH_SHORT).show();
                        }
                        // As in getCarNoData, a server message and the generic network toast can
                        // both appear for one failure.
                        Toast.makeText(activity,"网络异常",Toast.LENGTH_SHORT).show();

                    }
                });
    }

    /**
     * 停车申请提交
     */
    public void setParkingReportData() {
        // Nothing is checked locally. Blank plate, fee and date fields are sent as they are, and
        // the server's msg reports any problem.
        Gson gson = new Gson();
        String applyList = gson.toJson(apply_user_list);
        //未拍照时图片地址为空
        String img1 = iv_picture_1.getTag() == null ? "" : iv_picture_1.getTag().toString();
        String img2 = iv_picture_2.getTag() == null ? "" : iv_picture_2.getTag().toString();
        // The image list is built by hand as a two-element JSON array, and both positions are
        // always present. With only the first photo uploaded, it reads ["url",""].
        OkGo.<ResponseDataModel>get("http://driver.api.example/driver/apply_bus_location")
                .tag(this)
                .params("carNo",tv_txt_3.getText().toString())
                .params("lat",lat)
                .params("lng",lng)
                .params("address",address)
                .params("amount",tv_txt_5.getText().toString())
                .params("remarks",tv_txt_6.getText().toString())
                .params("bus_location_img_list","[\"" + img1 + "\",\"" + img2 + "\"]")
                .params("apply_list",applyList)
                .execute(new DialogCallback<ResponseDataModel>(activity) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel> response) {
                        if (response != null && response.body() != null) {
                            // Only ret == 0 asks the host to refresh through selectList, but the
                            // server's msg is shown as a toast whatever ret is.
                            if (response.body().ret == 0) {
                                ((ParkingReportActivity) activity).selectList();
                            }
                            Toast.makeText(activity,response.body().msg,Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity,"服务器异常",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel> response) {
                        if (response != null && response.body() != null) {
                            Toast.makeText(activity,response.body().msg,Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity,"网络异常",Toast.LENGTH_SHORT).show();

                    }
                });
    }
    /**
     * Runs after initEvents in onActivityCreated; nothing is loaded up front, so the form stays
     * empty until the team row is tapped.
     */
    private void initDatas() {

    }

}
