/*
 * Builds a form for recording a refuelling: the driver picks a car from a server list, picks a
 * refuelling mode and optionally an oil card, attaches two photos, and submits everything in one
 * request. Most state lives in view tags rather than fields. The car picker writes a fuel code
 * into tv_txt_2's tag and rebuilds oil_pay_type and oil_cards, which the mode and card pickers
 * then read. The mode picker writes a mode code into tv_txt_3's tag and toggles which rows are
 * visible. Each photo is compressed and uploaded as soon as it is taken, and the URL returned is
 * kept in the picture's tag, so setCarOilData only has to read texts and tags back at submit time.
 */
package com.weltevia.driver.code.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.weltevia.driver.R;
import com.weltevia.driver.code.activity.OilRecordActivity;
import com.weltevia.driver.code.bean.CarInfo;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.core.base.BaseFragment;
import com.weltevia.driver.core.base.SystemCameraActivity;
import com.weltevia.driver.core.net.DialogCallback;
import com.weltevia.driver.core.net.ResponseDataModel;
import com.weltevia.driver.core.net.SBDialogCallback;
import com.weltevia.driver.core.utils.ImageUtil;
import com.weltevia.driver.core.view.dialog.WheelListViewDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Must be hosted by OilRecordActivity, because both camera buttons cast getActivity() to that
 * class to reach getCamera.
 */
public class OilRecordAddCopyFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Set once in onCreate and used as the context for every Toast and Glide load; it stays null
     * until onCreate has run.
     */
    AppCompatActivity activity;
    private String mParam1;
    private String mParam2;
    RelativeLayout rl_body_1;
    TextView tv_txt_1;
    TextView tv_txt_2;
    RelativeLayout rl_body_3;
    TextView tv_txt_3;
    TextView tv_txt_4;

    RelativeLayout rl_body_no;
    TextView tv_txt_5;
    TextView tv_txt_6;
    TextView tv_txt_7;
    RelativeLayout rl_body_money;
    TextView tv_txt_8;
    RelativeLayout rl_body_num;
    ImageView iv_picture_1;
    ImageView iv_open_camera_click_1;
    ImageView iv_del_picture_click_1;
    ImageView iv_picture_2;
    ImageView iv_open_camera_click_2;
    ImageView iv_del_picture_click_2;
    TextView tv_submit;


    /**
     * Oil cards of the currently chosen car, replaced on every car choice; null until a car has
     * been chosen, and selectOilCards builds its picker list from it.
     */
    List<CarInfo.CarListInfoBean.OilCardsBean> oil_cards;
    /**
     * Choices for the mode picker, rebuilt by selectCarOther; empty until a car is chosen, so the
     * mode picker has no items before that.
     */
    List<String > oil_pay_type = new ArrayList<>();
    public OilRecordAddCopyFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments go into the Bundle so they survive fragment recreation; onCreate reads them back.
     */
    public static OilRecordAddCopyFragment newInstance(String param1, String param2) {
        OilRecordAddCopyFragment fragment = new OilRecordAddCopyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getActivity() is already attached when onCreate runs, so activity is non-null from here
        // on.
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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_oil_record_add_copy, container, false);
        // Views must be bound here, before onViewCreated, because initEvents dereferences every
        // one of these fields.
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are installed only after initViews has bound the fields they use.
        initEvents();
        initDatas();
    }

    private void initViews(View view) {
        rl_body_1 = (RelativeLayout) view.findViewById(R.id.rl_body_1);
        tv_txt_1 = (TextView) view.findViewById(R.id.tv_txt_1);
        tv_txt_2 = (TextView) view.findViewById(R.id.tv_txt_2);
        rl_body_3 = (RelativeLayout) view.findViewById(R.id.rl_body_3);
        tv_txt_3 = (TextView) view.findViewById(R.id.tv_txt_3);
        tv_txt_4 = (TextView) view.findViewById(R.id.tv_txt_4);
        rl_body_no = (RelativeLayout) view.findViewById(R.id.rl_body_no);
        tv_txt_5 = (TextView) view.findViewById(R.id.tv_txt_5);
        tv_txt_6 = (TextView) view.findViewById(R.id.tv_txt_6);
        tv_txt_7 = (TextView) view.findViewById(R.id.tv_txt_7);
        rl_body_money = (RelativeLayout) view.findViewById(R.id.rl_body_money);
        tv_txt_8 = (TextView) view.findViewById(R.id.tv_txt_8);
        rl_body_num = (RelativeLayout) view.findViewById(R.id.rl_body_num);
        iv_picture_1 = (ImageView) view.findViewById(R.id.iv_picture_1);
        iv_open_camera_click_1 = (ImageView) view.findViewById(R.id.iv_open_camera_click_1);
        iv_del_picture_click_1 = (ImageView) view.findViewById(R.id.iv_del_picture_click_1);
        iv_picture_2 = (ImageView) view.findViewById(R.id.iv_picture_2);
        iv_open_camera_click_2 = (ImageView) view.findViewById(R.id.iv_open_camera_click_2);
        iv_del_picture_click_2 = (ImageView) view.findViewById(R.id.iv_del_picture_click_2);
        tv_submit = (TextView) view.findViewById(R.id.tv_submit);
    }

    private void initEvents() {
        rl_body_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCarData();
            }
        });

        rl_body_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAddType(tv_txt_3);
            }
        });

        rl_body_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOilCards(tv_txt_5);
            }
        });

        // The host's getCamera delivers the photo path through onPhoto; an empty path only shows a
        // toast and nothing is uploaded, while a real path is uploaded into slot 1.
        iv_open_camera_click_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OilRecordActivity) getActivity()).getCamera(new SystemCameraActivity.OnTakePhotoListener() {
                    @Override
                    public void onPhoto(String filepath) {
                        if (!TextUtils.isEmpty(filepath)) {
                            UploadPic(filepath,1);
                        } else {
                            Toast.makeText(activity, "系统错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        iv_del_picture_click_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets slot 1 to its camera button and clears the tag to "", which setCarOilData
                // then sends as bill_img; the server is not told about the deletion.
                iv_open_camera_click_1.setVisibility(View.VISIBLE);
                iv_picture_1.setVisibility(View.GONE);
                iv_del_picture_click_1.setVisibility(View.GONE);
                iv_picture_1.setTag("");
            }
        });

        iv_open_camera_click_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OilRecordActivity) getActivity()).getCamera(new SystemCameraActivity.OnTakePhotoListener() {
                    @Override
                    public void onPhoto(String filepath) {
                        if (!TextUtils.isEmpty(filepath)) {
                            UploadPic(filepath,2);
                        } else {
                            Toast.makeText(activity, "系统错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        iv_del_picture_click_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reset for slot 2, whose tag is sent as instrument_board_img.
                iv_open_camera_click_2.setVisibility(View.VISIBLE);
                iv_picture_2.setVisibility(View.GONE);
                iv_del_picture_click_2.setVisibility(View.GONE);
                iv_picture_2.setTag("");
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCarOilData();
            }
        });
    }

    private void initDatas() {
    }


    public void getCarData() {
        // Fetches the driver's cars; tag(this) registers the request with OkGo under this
        // fragment.
        OkGo.<ResponseDataModel<CarInfo>>get("http://driver.api.example/driver/get_cars_info").tag(this).execute(new SBDialogCallback<CarInfo>(activity, CarInfo.class) {
            @Override
            public void onSuccess(Response<ResponseDataModel<CarInfo>> response) {
                if (response != null && response.body() != null) {
                    if (response.body().ret == 0) {
                        // car_list_info is read from data without a null check, so a ret of 0
                        // implies data is present.
                        List<CarInfo.CarListInfoBean> car_list_info = response.body().data.getCar_list_info();
                        List<String> list = new ArrayList<>();
                        // Car numbers are added in the same order as car_list_info, so a picker
                        // position indexes both lists; an empty car list gives an empty picker.
                        for (CarInfo.CarListInfoBean carListInfo : car_list_info) {
                            list.add(carListInfo.getCarNo());
                        }

                        selectCarOther(list, car_list_info, tv_txt_1);
                    } else {
                        Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<ResponseDataModel<CarInfo>> response) {
                if (response != null && response.body() != null) {
                    Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                }
                // This toast shows on every error, after the server's msg when a body came back.
                Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void selectCarOther(List<String> list, List<CarInfo.CarListInfoBean> car_list_info, TextView view) {
        WheelListViewDialog dialog = new WheelListViewDialog(getActivity());
        dialog.setItems(list).setOnClickBottomListener(new WheelListViewDialog.OnWheelClickListener() {
            @Override
            public void ok() {

            }

            @Override
            public void cancel() {

            }

            @Override
            public void choose(int position) {
                // Choosing a car sets its number as the text and the index as the tag, e.g. "1"
                // for the second car; submit sends the text, not this tag.
                view.setTextColor(ActivityCompat.getColor(getActivity(), R.color.txt_000000));
                view.setText(list.get(position));
                view.setTag(position+"");

                // Maps power_type to a label and a code tag, e.g. "2" gives "汽油" with tag "2"; any
                // other value matches no case and leaves tv_txt_2 showing the previous car's fuel.
                switch (car_list_info.get(position).getPower_type()) {
                    case "0":
                        tv_txt_2.setText("0号柴油");
                        tv_txt_2.setTag("0");
                        break;
                    case "1":
                        tv_txt_2.setText("10号柴油");
                        tv_txt_2.setTag("1");
                        break;
                    case "2":
                        tv_txt_2.setText("汽油");
                        tv_txt_2.setTag("2");
                        break;
                }
                CarInfo.CarListInfoBean carListInfoBean = car_list_info.get(position);
                oil_cards = carListInfoBean.getOil_cards();

                // 处理加油方式
                oil_pay_type.clear();
                // The mode list is rebuilt per car: "加油车" and "自费" always, "油卡" only when this car
                // has at least one oil card.
                oil_pay_type.add("加油车");
                oil_pay_type.add("自费");
                if (oil_cards != null && oil_cards.size() > 0) {
                    oil_pay_type.add("油卡");
                }
                // The mode is cleared because the list behind it has just changed; with tag "" the
                // submit sends an empty refueling_mode until a mode is picked again.
                tv_txt_3.setText("");
                tv_txt_3.setTag("");

                // 恢复显示
                rl_body_no.setVisibility(View.GONE);
                // All dependent rows are hidden until a mode is picked again, but the text they
                // hold is not cleared.
                rl_body_money.setVisibility(View.GONE);
                rl_body_num.setVisibility(View.GONE);
            }
        }).show();
    }

    public void selectOilCards(TextView view) {
        // A raw List holds the card numbers, which is why the chosen item is cast back to
        // CharSequence below.
        List list = new ArrayList<>();
        for (CarInfo.CarListInfoBean.OilCardsBean oilCard : oil_cards) {
            list.add(oilCard.getCard_no());
        }
        WheelListViewDialog dialog = new WheelListViewDialog(getActivity());
        dialog.setItems(list).setOnClickBottomListener(new WheelListViewDialog.OnWheelClickListener() {
            @Override
            public void ok() {

            }

            @Override
            public void cancel() {

            }

            @Override
            public void choose(int position) {
                view.setTextColor(ActivityCompat.getColor(getActivity(), R.color.txt_000000));
                view.setText((CharSequence) list.get(position));
                // The tag holds the card's index, but submit sends tv_txt_5's text, which is the
                // card number itself.
                view.setTag(position+"");
            }
        }).show();
    }

    public void selectAddType(TextView view) {
        WheelListViewDialog dialog = new WheelListViewDialog(getActivity());
        dialog.setItems(oil_pay_type).setOnClickBottomListener(new WheelListViewDialog.OnWheelClickListener() {
            @Override
            public void ok() {

            }

            @Override
            public void cancel() {

            }

            @Override
            public void choose(int position) {
                view.setTextColor(ActivityCompat.getColor(getActivity(), R.color.txt_000000));
                view.setText(oil_pay_type.get(position));

                // 显示哪个选项
                switch (oil_pay_type.get(position)) {
                    case "加油车":
                        rl_body_no.setVisibility(View.GONE);
                        rl_body_money.setVisibility(View.GONE);
                        rl_body_num.setVisibility(View.GONE);
                        view.setTag("2");
                        break;
                    case "自费":
                        rl_body_no.setVisibility(View.GONE);
                        rl_body_money.setVisibility(View.VISIBLE);
                        rl_body_num.setVisibility(View.VISIBLE);
                        view.setTag("3");
                        break;
                    case "油卡":
                        rl_body_no.setVisibility(View.VISIBLE);
                        rl_body_money.setVisibility(View.VISIBLE);
                        rl_body_num.setVisibility(View.VISIBLE);
                        view.setTag("1");
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }


    // 上传图片
    public void UploadPic(String path, final int index) {
        //压缩图片
        String filepath = path;
        // The photo is compressed first and the returned file is what gets posted; both slots post
        // it under the same "oil_img" parameter to the same endpoint.
        File file = ImageUtil.compressImage(filepath, 1900L);

        OkGo.<ResponseDataModel<ImageUploadBean>>post("http://driver.api.example/driver/upload_instrument_board_img").tag(this).params("oil_img", file).execute(new DialogCallback<ResponseDataModel<ImageUploadBean>>(activity) {
            @Override
            public void onSuccess(Response<ResponseDataModel<ImageUploadBean>> response) {
                if (response != null && response.body() != null) {
                    if (response.body().ret == 0) {

                        // The server answers with the stored image's URL; an empty one is treated
                        // as a server error below.
                        String oil_img = response.body().data.getOil_img();

                        if (!TextUtils.isEmpty(oil_img)) {
                            // Index 1 fills the first slot, and any other index fills the second.
                            if(index == 1){
                                // 设置显示逻辑 和 删除按钮的显示
                                iv_open_camera_click_1.setVisibility(View.GONE);
                                iv_picture_1.setVisibility(View.VISIBLE);
                                iv_del_picture_click_1.setVisibility(View.VISIBLE);
                                // The tag keeps the server URL so setCarOilData can submit it
                                // later without uploading again.
                                iv_picture_1.setTag(oil_img);

                                // Both caches are skipped so each load fetches from the URL again
                                // rather than showing an earlier picture.
                                Glide.with(activity)
                                        .load(oil_img)
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .into(iv_picture_1);
                            }else{
                                // 设置显示逻辑 和 删除按钮的显示
                                iv_open_camera_click_2.setVisibility(View.GONE);
                                iv_picture_2.setVisibility(View.VISIBLE);
                                iv_del_picture_click_2.setVisibility(View.VISIBLE);
                                iv_picture_2.setTag(oil_img);

                                Glide.with(activity)
                                        .load(oil_img)
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .into(iv_picture_2);
                            }
                        } else {
                            // The slot stays unchanged here, so the camera button remains visible
                            // for another try.
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<ResponseDataModel<ImageUploadBean>> response) {
                if (response != null && response.body() != null) {
                    Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                }
                Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }


    // 上传加油数据
    public void setCarOilData() {
        // Every value is read from the views at click time with no checks, and rows hidden by the
        // mode still send their text, e.g. an old card number after switching from "油卡" to "自费".
        OkGo.<ResponseDataModel>get("http://driver.api.example/driver/set_oil_info").tag(this)
                .params("car_no", tv_txt_1.getText().toString())
                .params("power_type", tv_txt_2.getTag() == null ? "" : tv_txt_2.getTag().toString())
                .params("refueling_mode", tv_txt_3.getTag() == null ? "" : tv_txt_3.getTag().toString())
                .params("mileage", tv_txt_4.getText().toString())
                .params("oil_card_no", tv_txt_5.getText().toString())
                .params("oil_number", tv_txt_6.getText().toString())
                .params("oil_amount", tv_txt_7.getText().toString())
                .params("bill_no", tv_txt_8.getText().toString())
                .params("bill_img", iv_picture_1.getTag() == null ? "" : iv_picture_1.getTag().toString())
                .params("instrument_board_img", iv_picture_2.getTag() == null ? "" : iv_picture_2.getTag().toString())
                .execute(new DialogCallback<ResponseDataModel>(activity) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel> response) {
                        if (response != null && response.body() != null) {
                            // In both branches the server's msg is shown and the form keeps its
                            // values.
                            if (response.body().ret == 0) {
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // As in the other requests, the network toast follows any server message.
                    @Override
                    public void onError(Response<ResponseDataModel> response) {
                        if (response != null && response.body() != null) {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }


}
