/*
 * Shows a form for adding a refuelling record and sends it to the driver backend. Choosing a car
 * from a server-fetched list presets the fuel type and loads that car's oil cards. Choosing a
 * refuelling mode sets which rows are visible and which of three submit methods the submit button
 * calls. Two camera slots upload their photos first and keep the returned image URL in each
 * ImageView's tag. The chosen submit method reads the form, including the codes kept in view tags,
 * checks that the fields it needs are filled, sends them in one GET request and closes the host
 * activity when the server accepts the record.
 */
package com.weltevia.driver.code.fragment;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.weltevia.driver.R;
import com.weltevia.driver.code.activity.OilRecordActivity;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.CarInfo;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.net.DialogCallback;
import com.weltevia.driver.code.net.ResponseDataModel;
import com.weltevia.driver.code.net.SBDialogCallback;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.view.dialog.WheelListViewDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OilRecordAddFragment extends BaseFragment{

    private List<String> list;

    /**
     * Option rows; the card, cost and receipt rows are shown or hidden by the chosen refuelling
     * mode.
     */
    RelativeLayout rl_Number, rl_oil_2, rl_Manner, rl_Oil_card_number, rl_Cost, rl_Receipt_number, rl_oil_pic_2;

    /**
     * Some of these views carry a code in their tag as well as their text: tv_Oil holds the fuel
     * code "1" to "3" and tv_Manner holds the mode code "0" to "2", and the submit methods read
     * those tags.
     */
    TextView tv_Number, tv_Oil, tv_Manner, tv_Kilometers, tv_Oil_card_number, tv_Oil_amount, tv_Cost, tv_Receipt_number, tv_submit,tv_oil_txt_ts_2,tv_oil_title_o;

    /**
     * Photo slot 1. After an upload, iv_picture_1's tag holds the returned image URL, which is
     * sent as instrument_board_img; an empty or null tag means no photo.
     */
    ImageView iv_picture_1, iv_open_camera_click_1, iv_del_picture_click_1;

    /**
     * Photo slot 2. Its picture's tag holds the uploaded image URL, which the card and self-paid
     * submissions send as bill_img.
     */
    ImageView iv_picture_2, iv_open_camera_click_2, iv_del_picture_click_2;

    /**
     * Oil cards of the car picked last; it stays null until a car is chosen, and selectOilCards
     * checks for that.
     */
    List<CarInfo.CarListInfoBean.OilCardsBean> oil_cards;

    /**
     * Rebuilt each time a car is chosen: two mode labels, plus a third when the car has at least
     * one oil card.
     */
    List<String> oil_pay_type = new ArrayList<>();


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * The framework re-creates fragments through this no-argument constructor, so any input must
     * arrive through the arguments Bundle and not through constructor parameters.
     */
    public OilRecordAddFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment OilRecordAddFragment.
     */
    public static OilRecordAddFragment newInstance(String param1, String param2) {
        // The arguments Bundle is kept with the fragment and restored when it is re-created, so
        // onCreate can read these values back in either case.
        OilRecordAddFragment fragment = new OilRecordAddFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was built with the plain constructor instead of
        // newInstance, so both fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =inflater.inflate(R.layout.fragment_oil_record_add_copy, container, false);
        // The views are bound here, before onViewCreated runs, because the listeners set up in
        // initEvents use these fields.
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached only after initViews has filled the view fields, so this order
        // must stay.
        initEvents();
        initDatas();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks again on every resume, including coming back from the camera or from system
        // settings. The result only triggers toasts, so the form stays usable without the
        // permissions.
        XXPermissions.with(getActivity())
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .permission(Manifest.permission.CAMERA)

                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // All permissions granted needs no action; a partial grant only gets a
                        // warning toast.
                        if (all) {
                        } else {
                            Toast.makeText(getActivity(), "部分权限未正常授予", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        // When a permission has been denied permanently it can no longer be
                        // requested in a dialog, so the app's system permission settings page is
                        // opened for the denied list.
                        if (never) {
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            Toast.makeText(getActivity(), "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                            XXPermissions.startPermissionActivity(getActivity(), denied);
                        } else {
                            Toast.makeText(getActivity(), "获取权限失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void initViews(View container) {
        rl_Number = container.findViewById(R.id.rl_oil_1);
        tv_Number = container.findViewById(R.id.tv_oil_txt_1);
        rl_oil_2 = container.findViewById(R.id.rl_oil_2);
        tv_Oil = container.findViewById(R.id.tv_oil_txt_2);
        tv_oil_txt_ts_2=container.findViewById(R.id.tv_oil_txt_ts_2);
        rl_Manner = container.findViewById(R.id.rl_oil_body_3);
        tv_Manner = container.findViewById(R.id.tv_oil_txt_3);

        tv_Kilometers = container.findViewById(R.id.tv_oil_txt_4);
        rl_Oil_card_number = container.findViewById(R.id.rl_oil_body_no);
        tv_Oil_card_number = container.findViewById(R.id.tv_oil_txt_5);
        tv_Oil_amount = container.findViewById(R.id.tv_oil_txt_6);
        rl_Cost = container.findViewById(R.id.rl_oil_body_money);
        tv_Cost = container.findViewById(R.id.tv_oil_txt_7);
        rl_Receipt_number = container.findViewById(R.id.rl_oil_body_num);
        tv_Receipt_number = container.findViewById(R.id.tv_oil_txt_8);
        iv_picture_1 = container.findViewById(R.id.iv_oil_picture_1);
        iv_open_camera_click_1 = container.findViewById(R.id.iv_oil_open_camera_click_1);
        iv_del_picture_click_1 = container.findViewById(R.id.iv_oil_del_picture_click_1);
        rl_oil_pic_2=container.findViewById(R.id.rl_oil_pic_2);
        tv_oil_title_o=container.findViewById(R.id.tv_oil_title_o);

        iv_picture_2 = container.findViewById(R.id.iv_oil_picture_2);
        iv_open_camera_click_2 = container.findViewById(R.id.iv_oil_open_camera_click_2);
        iv_del_picture_click_2 = container.findViewById(R.id.iv_oil_del_picture_click_2);

        tv_submit = container.findViewById(R.id.tv_oil_submit);
    }

    private void initEvents() {
        // Each tap fetches the car list again, so the choices always come from the server.
        rl_Number.setOnClickListener(v -> {
            getCarData();
        });

        rl_Manner.setOnClickListener(v -> {
            selectAddType();
        });

        rl_Oil_card_number.setOnClickListener(v -> {
            selectOilCards(tv_Oil_card_number);
        });

        // The camera is opened through the host activity, so this fragment must be hosted by
        // OilRecordActivity or the cast throws ClassCastException. The photo path returns through
        // the callback, and a non-empty path is uploaded into slot 1.
        iv_open_camera_click_1.setOnClickListener(view -> {
            ((OilRecordActivity) getActivity()).getCamera(new SystemCameraActivity.OnTakePhotoListener() {
                @Override
                public void onPhoto(String path) {
                    if (!TextUtils.isEmpty(path)) {
                        UploadPic(path, 1);
                    } else {
                        Toast.makeText(getActivity(), "系统错误", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        });
        // Deleting a photo sets the slot back to its camera button and clears the tag to "", so
        // the submit check treats the photo as missing again.
        iv_del_picture_click_1.setOnClickListener(view -> {
            iv_open_camera_click_1.setVisibility(View.VISIBLE);
            iv_picture_1.setVisibility(View.GONE);
            iv_del_picture_click_1.setVisibility(View.GONE);
            iv_picture_1.setTag("");
        });

        // Same flow as slot 1, but the uploaded image goes into slot 2.
        iv_open_camera_click_2.setOnClickListener(view -> {
            ((OilRecordActivity) getActivity()).getCamera(new SystemCameraActivity.OnTakePhotoListener() {
                @Override
                public void onPhoto(String path) {
                    if (!TextUtils.isEmpty(path)) {
                        UploadPic(path, 2);
                    } else {
                        Toast.makeText(getActivity(), "系统错误", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        });
        iv_del_picture_click_2.setOnClickListener(view -> {
            iv_open_camera_click_2.setVisibility(View.VISIBLE);
            iv_picture_2.setVisibility(View.GONE);
            iv_del_picture_click_2.setVisibility(View.GONE);
            iv_picture_2.setTag("");
        });

        // Lets the driver override the fuel type that was preset from the chosen car.
        rl_oil_2.setOnClickListener(view -> {
            Select_Choose_Oil_Card();
        });
    }


    /**
     * Loads the driver's cars. On success it turns them into a list of car numbers and opens the
     * wheel picker; on failure it only shows toasts and leaves the form unchanged.
     */
    private void getCarData() {
        ((GetRequest) OkGo.get("https://driver.api.fleet.example/driver/get_cars_info").tag(this))
                .execute(new SBDialogCallback<CarInfo>(getActivity(), CarInfo.class) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<CarInfo>> response) {
                        if (response != null && response.body() != null) {
                            // A ret of 0 marks success in the response wrapper; any other value
                            // shows the server's msg instead.
                            if (response.body().ret == 0) {
                                CarInfo data = response.body().data;
                                List<CarInfo.CarListInfoBean> carlist = data.getCar_list_info();
                                List<String> car_list = new ArrayList<>();
                                // car_list is filled in the same order as carlist, so a position
                                // picked in the wheel also indexes the matching CarListInfoBean in
                                // selectCarOther.
                                for (CarInfo.CarListInfoBean carListInfoBean : carlist) {
                                    car_list.add(carListInfoBean.getCarNo());
                                }
                                selectCarOther(car_list, carlist, tv_Number);
                            } else {
                                Toast.makeText(getActivity(), response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "返回数据为空", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel<CarInfo>> response) {
                        if (response != null && response.body() != null) {
                            Toast.makeText(getActivity(), response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        // This toast appears for every error, after the server message when the
                        // error response has a body.
                        Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void Select_Choose_Oil_Card(){
        // The three labels map to the same codes "1", "2" and "3" that selectCarOther takes from a
        // car's power_type, so both paths leave tv_Oil with a matching text and tag.
        String [] str = new String[]{"0号柴油", "-10号柴油", "汽油"};
        new XPopup.Builder(getActivity())
                .maxWidth(900)
                .asCenterList("请选择油品", str,
                        (position, text) -> {
                            // The choice is matched by its label text; position is not used, so
                            // the labels here and in the switch must stay identical.
                            switch (text) {
                                case "0号柴油":
                                    tv_Oil.setText(text);
                                    tv_Oil.setTag("1");
                                    break;
                                case "-10号柴油":
                                    tv_Oil.setText(text);
                                    tv_Oil.setTag("2");
                                    break;
                                case "汽油":
                                    tv_Oil.setText(text);
                                    tv_Oil.setTag("3");
                                    break;
                            }
                        }).show();
    }

    /**
     * Fills the car field and presets the rest of the form from the chosen car. The text holds the
     * car number and the tag holds its list position; only the text is sent on submit.
     */
    private void selectCarOther(List<String> list, List<CarInfo.CarListInfoBean> carlist, TextView view) {
        new WheelListViewDialog(getActivity())
                .setItems(list)
                .setOnClickBottomListener(new WheelListViewDialog.OnWheelClickListener() {
                    @Override
                    public void ok() {

                    }

                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void choose(int position) {
                        view.setTextColor(Color.BLACK);
                        view.setText(list.get(position));
                        view.setTag("" + position);

                        // Codes "1" to "3" set the fuel text and tag. Any other value falls to
                        // default, which keeps the fuel already shown, so the driver may have to
                        // pick it by hand.
                        String power_type = carlist.get(position).getPower_type();
                        switch (power_type){
                            case "1":
                                tv_Oil.setText("0号柴油");
                                tv_Oil.setTag("1");
                                break;
                            case "2":
                                tv_Oil.setText("-10号柴油");
                                tv_Oil.setTag("2");
                                break;
                            case "3":
                                tv_Oil.setText("汽油");
                                tv_Oil.setTag("3");
                                break;
                            default:

                                break;
                        }
                        // Picking a car clears the mode text and tag. The submit listener from an
                        // earlier mode stays bound, but its check then finds refueling_mode empty
                        // and refuses until a mode is chosen again.
                        tv_Manner.setText("");
                        tv_Manner.setTag("");

                        // The oil cards are replaced on every car choice, so a card picked for an
                        // earlier car is no longer in the list that selectOilCards offers.
                        CarInfo.CarListInfoBean carListInfoBean = carlist.get(position);
                        oil_cards = carListInfoBean.getOil_cards();
                        oil_pay_type.clear();
                        oil_pay_type.add("加油车");
                        oil_pay_type.add("自费");
                        // A car with cards enables the card row but hides it together with the
                        // cost and receipt rows, until a mode that shows them is chosen.
                        if (oil_cards != null && oil_cards.size() > 0) {
                            oil_pay_type.add("油卡");
                            rl_Oil_card_number.setEnabled(true);
                            rl_Oil_card_number.setVisibility(View.GONE);
                            rl_Cost.setVisibility(View.GONE);
                            rl_Receipt_number.setVisibility(View.GONE);
                        } else {
                            // With no cards, a tap on the card row does nothing while it is
                            // disabled.
                            toast("油卡号为空");
                            rl_Oil_card_number.setEnabled(false);
                        }
                    }
                })
                .show();
    }

    /**
     * Shows the current car's oil card numbers in a wheel picker; the chosen number's text is what
     * Oil_Card later submits.
     */
    private void selectOilCards(TextView view) {
        // oil_cards is null until a car is chosen, or when the chosen car's data has no cards, and
        // then only a toast is shown.
        if (oil_cards != null) {
            List<String> oil_des = new ArrayList<>();
            for (CarInfo.CarListInfoBean.OilCardsBean oil_card : oil_cards) {
                // A card without a number gets a placeholder label, so the list keeps one entry
                // per card and positions still line up with oil_cards.
                String card_no = TextUtils.isEmpty(oil_card.getCard_no()) ? "为空" : oil_card.getCard_no();
                oil_des.add(card_no);
            }
            new WheelListViewDialog(getActivity())
                    .setItems(oil_des)
                    .setOnClickBottomListener(new WheelListViewDialog.OnWheelClickListener() {
                        @Override
                        public void ok() {

                        }

                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void choose(int position) {
                            view.setTextColor(Color.BLACK);
                            view.setText(oil_des.get(position));
                            // The tag only records the position; submission reads the text.
                            view.setTag("" + position);
                        }
                    })
                    .show();
        } else {
            toast("没有油卡信息");
        }
    }

    /**
     * Each mode sets the rows it needs, stores its code "0", "1" or "2" in tv_Manner's tag and
     * binds the matching submit method. setOnClickListener replaces the earlier listener, so only
     * the most recently chosen mode is submitted.
     */
    private void selectAddType() {
        String [] str = new String[]{"加油车", "油卡", "自费"};
        new XPopup.Builder(getActivity())
                .maxWidth(900)
                .asCenterList("请选择加油方式", str,
                        (position, text) -> {
                            switch (text) {
                                case "加油车":
                                    // The refuelling-truck mode needs only the dashboard photo, so
                                    // the card, cost, receipt and second-photo parts are hidden.
                                    rl_Oil_card_number.setVisibility(View.GONE);
                                    rl_Cost.setVisibility(View.GONE);
                                    rl_Receipt_number.setVisibility(View.GONE);
                                    rl_oil_pic_2.setVisibility(View.GONE);
                                    tv_oil_title_o.setVisibility(View.GONE);

                                    tv_Manner.setTextColor(Color.BLACK);
                                    tv_Manner.setText(text);
                                    tv_Manner.setTag("0");
                                    // The submit button has no listener until a mode is chosen, so
                                    // tapping it before that does nothing.
                                    tv_submit.setOnClickListener(v -> {
                                        Oil_Car();
                                    });
                                    break;
                                case "油卡":
                                    // The card mode shows every optional part, matching the ten
                                    // fields that Oil_Card checks.
                                    rl_Oil_card_number.setVisibility(View.VISIBLE);
                                    rl_Cost.setVisibility(View.VISIBLE);
                                    rl_Receipt_number.setVisibility(View.VISIBLE);
                                    rl_oil_pic_2.setVisibility(View.VISIBLE);
                                    tv_oil_title_o.setVisibility(View.VISIBLE);

                                    tv_Manner.setTextColor(Color.BLACK);
                                    tv_Manner.setText(text);
                                    tv_Manner.setTag("1");
                                    tv_submit.setOnClickListener(v -> {
                                        Oil_Card();
                                    });

                                    break;
                                case "自费":
                                    // The self-paid mode shows everything except the card row,
                                    // matching Self_Cost, which sends no card number.
                                    rl_Oil_card_number.setVisibility(View.GONE);
                                    rl_Cost.setVisibility(View.VISIBLE);
                                    rl_Receipt_number.setVisibility(View.VISIBLE);
                                    rl_oil_pic_2.setVisibility(View.VISIBLE);
                                    tv_oil_title_o.setVisibility(View.VISIBLE);

                                    tv_Manner.setTextColor(Color.BLACK);
                                    tv_Manner.setText(text);
                                    tv_Manner.setTag("2");
                                    tv_submit.setOnClickListener(v -> {
                                         Self_Cost();
                                    });
                                    break;
                            }
                        }).show();

    }

    /**
     * Compresses the photo with ImageUtil and posts it as the oil_img file field, for both slots.
     * index 1 fills slot 1 and any other value fills slot 2. The photo is shown only after the
     * server returns a URL for it.
     */
    final void UploadPic(String path, int index) {
        //上传部分
        File file = ImageUtil.compressImage(path, 1900L);
        ((PostRequest) OkGo.post("https://driver.api.fleet.example/driver/upload_instrument_board_img").tag(this)
                .params("oil_img", file))
                .execute(new DialogCallback<ResponseDataModel<ImageUploadBean>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<ImageUploadBean>> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().ret == 0) {
                                String oil_img = response.body().data.getOil_img();
                                // An empty URL means no usable photo came back, so the slot keeps
                                // its camera button and its tag stays as it was.
                                if (!TextUtils.isEmpty(oil_img)) {
                                    //照片就合法
                                    if (index == 1) {
                                        iv_open_camera_click_1.setVisibility(View.GONE);
                                        iv_picture_1.setVisibility(View.VISIBLE);
                                        iv_del_picture_click_1.setVisibility(View.VISIBLE);
                                        // The returned URL is kept in the tag and also loaded with
                                        // Glide, so the image shown is the one the server stored
                                        // and the same URL is sent on submit.
                                        iv_picture_1.setTag(oil_img);
                                        Glide.with(OilRecordAddFragment.this).load(oil_img).into(iv_picture_1);
                                    } else {
                                        iv_open_camera_click_2.setVisibility(View.GONE);
                                        iv_picture_2.setVisibility(View.VISIBLE);
                                        iv_del_picture_click_2.setVisibility(View.VISIBLE);
                                        iv_picture_2.setTag(oil_img);
                                        Glide.with(OilRecordAddFragment.this).load(oil_img).into(iv_picture_2);
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "后台返回数据为空", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel<ImageUploadBean>> response) {
                        if (response != null && response.body() != null) {
                            Toast.makeText(getActivity(), response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Submits a record for the refuelling-truck mode with six fields: car, fuel code, mode code,
     * mileage, quantity and dashboard image URL.
     */
    private void Oil_Car(){
        //上传部分
        String car_no = tv_Number.getText().toString();
        // The tag is null when no fuel was set by car or picker; the cast allows null, and the
        // check below rejects it.
        String power_type = (String) tv_Oil.getTag();
        // toString() can be called because this method is bound only after selectAddType has set
        // the tag; picking a car later resets it to "" and does not clear it.
        String refueling_mode=tv_Manner.getTag().toString();
        String mileage = tv_Kilometers.getText().toString();
        String oil_number = tv_Oil_amount.getText().toString();
        String instrument_board_img = (String) iv_picture_1.getTag();

        // TextUtils.isEmpty treats null and "" as empty, so an unset tag, a deleted photo and a
        // blank field are all rejected alike.
        if (TextUtils.isEmpty(car_no) || TextUtils.isEmpty(power_type)
            || TextUtils.isEmpty(refueling_mode) || TextUtils.isEmpty(mileage) || TextUtils.isEmpty(oil_number) || TextUtils.isEmpty(instrument_board_img)
        ) {
            Toast.makeText(getActivity(), "请填写完整", Toast.LENGTH_SHORT).show();
        } else {

            ((GetRequest) OkGo.get("https://driver.api.fleet.example/driver/set_oil_info").tag(this)
                    .params("car_no", car_no)
                    .params("power_type", power_type)
                    .params("refueling_mode", refueling_mode)
                    .params("mileage", mileage)
                    .params("oil_number", oil_number)
                    .params("instrument_board_img", instrument_board_img))
                    .execute(new DialogCallback<ResponseDataModel>(getActivity()) {
                        // The form data travels as query parameters of a GET request; only ret 0
                        // counts as accepted.
                        @Override
                        public void onSuccess(Response<ResponseDataModel> response) {
                            if (response != null && response.body() != null) {
                                if (response.body().ret == 0) {
                                    toast("提交成功!");
                                    // Closing the host activity ends the form after a successful
                                    // save.
                                    getActivity().finish();
                                } else {
                                    toast(response.body().msg);
                                }
                            } else {
                                toast("后台返回数据为空");
                            }
                        }

                        @Override
                        public void onError(Response<ResponseDataModel> response) {
                            if (response != null && response.body() != null) {
                                Toast.makeText(getActivity(), response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                            // The generic network toast is shown even after the server message, so
                            // an error with a body gives two toasts.
                            toast("网络异常");
                        }
                    });
        }

    }
    /**
     * Submits a record for the oil-card mode with ten fields: the six truck fields plus card
     * number, cost, receipt number and receipt photo URL from slot 2.
     */
    private void Oil_Card() {
        //上传部分
        String car_no = tv_Number.getText().toString();
        String power_type = (String) tv_Oil.getTag();
        String refueling_mode = tv_Manner.getTag().toString();
        String mileage = tv_Kilometers.getText().toString();
        // The card number is read from the displayed text, which selectOilCards set to the chosen
        // card's number or its placeholder.
        String oil_card_no = tv_Oil_card_number.getText().toString();
        String oil_number = tv_Oil_amount.getText().toString();
        String oil_amount = tv_Cost.getText().toString();
        String bill_no = tv_Receipt_number.getText().toString();
        String instrument_board_img = (String) iv_picture_1.getTag();
        String bill_img = (String) iv_picture_2.getTag();

        // Both photos and all the text fields must be present; a blank card number, for example,
        // shows the fill-in toast and sends nothing.
        if (TextUtils.isEmpty(car_no) || TextUtils.isEmpty(power_type)
                || TextUtils.isEmpty(refueling_mode) || TextUtils.isEmpty(mileage) || TextUtils.isEmpty(oil_card_no) || TextUtils.isEmpty(oil_number) || TextUtils.isEmpty(oil_amount) || TextUtils.isEmpty(bill_no) || TextUtils.isEmpty(bill_img) || TextUtils.isEmpty(instrument_board_img)
        ) {
            Toast.makeText(getActivity(), "请填写完整", Toast.LENGTH_SHORT).show();
        } else {

            ((GetRequest) OkGo.get("https://driver.api.fleet.example/driver/set_oil_info").tag(this)
                    .params("car_no", car_no)
                    .params("power_type", power_type)
                    .params("refueling_mode", refueling_mode)
                    .params("mileage", mileage)
                    .params("oil_card_no", oil_card_no)
                    .params("oil_number", oil_number)
                    .params("oil_amount", oil_amount)
                    .params("bill_no", bill_no)
                    .params("bill_img", bill_img)
                    .params("instrument_board_img", instrument_board_img))
                    .execute(new DialogCallback<ResponseDataModel>(getActivity()) {
                        @Override
                        public void onSuccess(Response<ResponseDataModel> response) {
                            if (response != null && response.body() != null) {
                                if (response.body().ret == 0) {
                                    toast("提交成功!");
                                    // On success the host activity is closed, as in the truck
                                    // mode.
                                    getActivity().finish();
                                } else {
                                    toast(response.body().msg);
                                }
                            } else {
                                toast("后台返回数据为空");
                            }
                        }

                        @Override
                        public void onError(Response<ResponseDataModel> response) {
                            if (response != null && response.body() != null) {
                                Toast.makeText(getActivity(), response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                            toast("网络异常");
                        }
                    });
        }
    }
    /**
     * Submits a record for the self-paid mode with nine fields: the oil-card set without the card
     * number.
     */
    private void Self_Cost() {
        //上传部分
        String car_no = tv_Number.getText().toString();
        String power_type = (String) tv_Oil.getTag();
        String refueling_mode=tv_Manner.getTag().toString();
        String mileage = tv_Kilometers.getText().toString();
        String oil_number = tv_Oil_amount.getText().toString();
        String oil_amount = tv_Cost.getText().toString();
        String bill_no = tv_Receipt_number.getText().toString();
        String instrument_board_img = (String) iv_picture_1.getTag();
        String bill_img = (String) iv_picture_2.getTag();

        // Both photo tags must hold URLs, so a driver who deleted the receipt photo after
        // uploading it has to take it again.
        if (TextUtils.isEmpty(car_no) || TextUtils.isEmpty(power_type)
                || TextUtils.isEmpty(refueling_mode) || TextUtils.isEmpty(mileage)  || TextUtils.isEmpty(oil_number) || TextUtils.isEmpty(oil_amount) || TextUtils.isEmpty(bill_no) || TextUtils.isEmpty(bill_img) || TextUtils.isEmpty(instrument_board_img)
        ) {
            Toast.makeText(getActivity(), "请填写完整", Toast.LENGTH_SHORT).show();
        } else {

            ((GetRequest) OkGo.get("https://driver.api.fleet.example/driver/set_oil_info").tag(this)
                    .params("car_no", car_no)
                    .params("power_type", power_type)
                    .params("refueling_mode", refueling_mode)
                    .params("mileage", mileage)
                    .params("oil_number", oil_number)
                    .params("oil_amount",oil_amount)
                    .params("bill_no",bill_no)
                    .params("bill_img",bill_img)
                    .params("instrument_board_img", instrument_board_img))
                    .execute(new DialogCallback<ResponseDataModel>(getActivity()) {
                        @Override
                        public void onSuccess(Response<ResponseDataModel> response) {
                            if (response != null && response.body() != null) {
                                if (response.body().ret == 0) {
                                    toast("提交成功!");
                                    // The host activity is closed once the server returns ret 0.
                                    getActivity().finish();
                                } else {
                                    toast(response.body().msg);
                                }
                            } else {
                                toast("后台返回数据为空");
                            }
                        }

                        @Override
                        public void onError(Response<ResponseDataModel> response) {
                            if (response != null && response.body() != null) {
                                Toast.makeText(getActivity(), response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                            toast("网络异常");
                        }
                    });
        }
    }




    /**
     * Short toast tied to the host activity, used by the selection and submit code paths.
     */
    private void toast(String str) {
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
    }

    private void initDatas() {

    }


}
