/*
 * Collects a maintenance or repair request made of several inputs: a type picked from a two-item
 * wheel dialog, a vehicle number picked from a list fetched from the server, a driver name, an
 * optional reason and two photos. Each photo is taken through the host
 * MaintenanceAndRepairActivity's camera and uploaded at once. The URL returned for it is kept as
 * the tag of the matching preview ImageView. Dialog closes, photo changes and driver-name edits
 * all run SubmitCanClick, which shows the submit button only while ButtonSubmitIsShow finds every
 * required input filled. The vehicle request also stores the approver list that submit later sends
 * with the form.
 */
package com.weltevia.driver.code.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.weltevia.driver.R;
import com.weltevia.driver.code.activity.MaintenanceAndRepairActivity;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.UserBusIdBean;
import com.weltevia.driver.code.net.DialogCallback;
import com.weltevia.driver.code.net.ResponseDataModel;
import com.weltevia.driver.code.net.SBDialogCallback;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.view.dialog.WheelListViewDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MaintenanceAndRepairAddFragment extends BaseFragment{
    /**
     * Bundle keys for the two factory arguments; onCreate reads them back into mParam1 and
     * mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Host activity captured in onCreate and used as the context for toasts, callbacks and Glide;
     * submit casts it to MaintenanceAndRepairActivity.
     */
    AppCompatActivity activity;

    RelativeLayout rl_1;
    TextView tv_txt_1;
    RelativeLayout rl_2;
    TextView tv_txt_2;
    EditText tv_txt_3;
    EditText tv_txt_4;
    ImageView iv_picture_1;
    ImageView iv_open_camera_click_1;
    ImageView iv_del_picture_click_1;
    ImageView iv_picture_2;
    ImageView iv_open_camera_click_2;
    ImageView iv_del_picture_click_2;

    TextView bt_submit;

    /**
     * Approver list from the latest successful vehicle-number response; submit serializes it with
     * Gson into the apply_list parameter.
     */
    List<UserBusIdBean.ApplyUserListBean> apply_user_list;

    public MaintenanceAndRepairAddFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MaintenanceAndRepairAddFragment.
     */
    public static MaintenanceAndRepairAddFragment newInstance(String param1, String param2) {
        // Arguments go through setArguments rather than a constructor so the framework can
        // recreate the fragment with the empty constructor and still restore them.
        MaintenanceAndRepairAddFragment fragment = new MaintenanceAndRepairAddFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getActivity is non-null here because a fragment is attached before onCreate; the cast
        // throws ClassCastException if the host is not an AppCompatActivity.
        activity = (AppCompatActivity) getActivity();
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_maintenance_and_repair_add, container, false);

        initView(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Listeners are wired only after onCreateView has run initView, because every handler
        // reads the view fields that initView assigns.
        initEvent();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View view){
        rl_1 = view.findViewById(R.id.rl_1);
        tv_txt_1 = view.findViewById(R.id.tv_txt_1);
        rl_2 = view.findViewById(R.id.rl_2);
        tv_txt_2 = view.findViewById(R.id.tv_txt_2);
        tv_txt_3 = view.findViewById(R.id.tv_txt_3);
        tv_txt_4 = view.findViewById(R.id.tv_txt_4);
        iv_picture_1 = view.findViewById(R.id.iv_picture_1);
        iv_open_camera_click_1 = view.findViewById(R.id.iv_open_camera_click_1);
        iv_del_picture_click_1 = view.findViewById(R.id.iv_del_picture_click_1);
        iv_picture_2 = view.findViewById(R.id.iv_picture_2);
        iv_open_camera_click_2 = view.findViewById(R.id.iv_open_camera_click_2);
        iv_del_picture_click_2 = view.findViewById(R.id.iv_del_picture_click_2);
        bt_submit = view.findViewById(R.id.bt_submit);
    }

    private void initEvent(){

        // The type row opens the local two-item dialog without any network call.
        rl_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseType();
            }
        });
        // The vehicle row first fetches vehicle numbers and approvers; its dialog opens only from
        // that request's success callback.
        rl_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                netUserBusIdList();
            }
        });
        iv_open_camera_click_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This cast requires the host to be MaintenanceAndRepairActivity. The photo path
                // arrives through the OnTakePhotoListener callback, and an empty path shows an
                // error toast instead of starting an upload.
                MaintenanceAndRepairActivity mMaintenanceAndRepairActivity = (MaintenanceAndRepairActivity) getActivity();
                mMaintenanceAndRepairActivity.getCamera(new SystemCameraActivity.OnTakePhotoListener() {
                    @Override
                    public void onPhoto(String path) {
                        if(!TextUtils.isEmpty(path)){
                            UploadPic(path, 1);
                        }else{
                            Toast.makeText(activity, "系统错误", Toast.LENGTH_SHORT).show();
                        }
                    }

                });
            }
        });
        // Deleting restores the camera button, hides the preview and clears the URL tag; because
        // ButtonSubmitIsShow tests preview visibility, the submit button hides again.
        iv_del_picture_click_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_open_camera_click_1.setVisibility(View.VISIBLE);
                iv_picture_1.setVisibility(View.GONE);
                iv_del_picture_click_1.setVisibility(View.GONE);
                iv_picture_1.setTag("");
                SubmitCanClick();
            }
        });
        iv_open_camera_click_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same camera flow as slot 1, but the upload fills slot 2.
                MaintenanceAndRepairActivity mMaintenanceAndRepairActivity = (MaintenanceAndRepairActivity) getActivity();
                mMaintenanceAndRepairActivity.getCamera(new SystemCameraActivity.OnTakePhotoListener() {
                    @Override
                    public void onPhoto(String path) {
                        if(!TextUtils.isEmpty(path)){
                            UploadPic(path, 2);
                        }else{
                            Toast.makeText(activity, "系统错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        iv_del_picture_click_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the slot 1 delete, so the submit check treats slot 2 as empty again.
                iv_open_camera_click_2.setVisibility(View.VISIBLE);
                iv_picture_2.setVisibility(View.GONE);
                iv_del_picture_click_2.setVisibility(View.GONE);
                iv_picture_2.setTag("");
                SubmitCanClick();
            }
        });
        // Only the driver-name field re-checks the submit state on edits; the reason field
        // tv_txt_4 is not required, so it has no watcher.
        tv_txt_3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                SubmitCanClick();
            }
        });
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rules are checked again at click time, not taken from the button's
                // visibility alone.
                if(ButtonSubmitIsShow()){
                    // 提交
                    submit();
                }
            }
        });
    }

    private void initData() {

    }

    /**
     * Offers the two request types. choose shows the item text and stores its index as a string
     * tag, which submit sends as type; picking the second entry, for example, sets the tag to "1".
     * Both ok and cancel re-evaluate the submit button, since the text may have changed.
     */
    public void chooseType(){
        final List<String> list = new ArrayList<>();
        list.add("保养");
        list.add("维修");
        WheelListViewDialog mSexWhelListDialog = new WheelListViewDialog(getActivity());
        mSexWhelListDialog
                .setItems(list)
                .setOnClickBottomListener(new WheelListViewDialog.OnWheelClickListener(){
                    @Override
                    public void ok() {
                        SubmitCanClick();
                    }
                    @Override
                    public void cancel() {
                        SubmitCanClick();
                    }
                    @Override
                    public void choose(int position) {
                        tv_txt_1.setText(list.get(position));
                        tv_txt_1.setTag(position+"");
                    }
                })
                .show();
    }

    /**
     * Builds the display list from car numbers in response order; a null or empty list gives an
     * empty dialog, though netUserBusIdList calls this only with a non-empty list.
     */
    public void chooseBusId(List<UserBusIdBean.CarNoListBean> car_no_list){
        final List<String> list = new ArrayList<>();

        if(car_no_list != null && car_no_list.size() > 0) {
            for (UserBusIdBean.CarNoListBean item : car_no_list
            ) {
                list.add(item.getCarNo());
            }
        }
        WheelListViewDialog mSexWhelListDialog = new WheelListViewDialog(getActivity());
        mSexWhelListDialog
                .setItems(list)
                .setOnClickBottomListener(new WheelListViewDialog.OnWheelClickListener(){
                    @Override
                    public void ok() {
                        SubmitCanClick();
                    }
                    @Override
                    public void cancel() {
                        SubmitCanClick();
                    }
                    @Override
                    public void choose(int position) {
                        // Only the text is set here; submit sends that text as car_no.
                        tv_txt_2.setText(list.get(position));
                    }
                })
                .show();
    }

    /* 公车 */
    public void netUserBusIdList(){
        OkGo.getInstance();
        // The request is tagged with this fragment so OkGo can cancel it by that tag.
        OkGo.<ResponseDataModel<UserBusIdBean>>get("https://driver.api.example/driver/get_car_no_by_id")
                .tag(this)
                .execute(new SBDialogCallback<UserBusIdBean>(activity, UserBusIdBean.class) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<UserBusIdBean>> response) {
                        // Success needs a non-null body with ret 0; a non-zero ret shows the
                        // server's msg, and a missing body shows a generic server-error toast.
                        if(null != response && null != response.body()){
                            if(response.body().ret == 0){
                                UserBusIdBean mUserBusIdBean = response.body().data;

                                List<UserBusIdBean.CarNoListBean> car_no_list = mUserBusIdBean.getCar_no_list();
                                // apply_user_list is replaced on every ret 0 response, even when
                                // the car list turns out empty.
                                apply_user_list = mUserBusIdBean.getApply_user_list();
                                if(car_no_list != null && car_no_list.size() > 0) {

                                    chooseBusId(car_no_list);
                                }else{
                                    Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                                }

                            }else{
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel<UserBusIdBean>> response) {
                        // On failure the server message is shown when a body exists, followed in
                        // every case by the network-error toast.
                        if(null != response && null != response.body()){
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();

                    }
                });
    }

    /* 上传保养维修图片 */
    public void UploadPic(String path, int position){
        // Passes 1900L to ImageUtil.compressImage and uploads the returned file as the form field
        // mt_img.
        File upfile = ImageUtil.compressImage(path, 1900L);
        OkGo.getInstance();
        OkGo.<ResponseDataModel<ImageUploadBean>>post("https://driver.api.example/driver/upload_mt_board")
                .tag(this)
                .params("mt_img", upfile)
                .execute(new DialogCallback<ResponseDataModel<ImageUploadBean>>(activity) {

                    @Override
                    public void onSuccess(Response<ResponseDataModel<ImageUploadBean>> response) {
                        if(null != response && null != response.body()){
                            if(response.body().ret == 0){
                                ImageUploadBean data = response.body().data;

                                String car_mt_img = data.getCar_mt_img();
                                // Only a non-empty car_mt_img switches a slot to preview mode. A
                                // position of 1 fills slot 1; any other value fills slot 2.
                                if(!TextUtils.isEmpty(car_mt_img)) {
                                    if (position == 1){
                                        iv_open_camera_click_1.setVisibility(View.GONE);
                                        iv_picture_1.setVisibility(View.VISIBLE);
                                        iv_del_picture_click_1.setVisibility(View.VISIBLE);
                                        // The tag holds the server URL, which submit later reads
                                        // back into img_list.
                                        iv_picture_1.setTag(car_mt_img);

                                        // Memory and disk caching are both skipped, so the preview
                                        // is always loaded from the returned URL.
                                        RequestBuilder requestBuilder = Glide.with(activity)
                                                .load(car_mt_img)
                                                .skipMemoryCache(true)
                                                .diskCacheStrategy(DiskCacheStrategy.NONE);//不使用磁盘缓存
                                        requestBuilder.into(iv_picture_1);
                                    }else{
                                        iv_open_camera_click_2.setVisibility(View.GONE);
                                        iv_picture_2.setVisibility(View.VISIBLE);
                                        iv_del_picture_click_2.setVisibility(View.VISIBLE);
                                        iv_picture_2.setTag(car_mt_img);

                                        RequestBuilder requestBuilder = Glide.with(activity)
                                                .load(car_mt_img)
                                                .skipMemoryCache(true)
                                                .diskCacheStrategy(DiskCacheStrategy.NONE);//不使用磁盘缓存
                                        requestBuilder.into(iv_picture_2);
                                    }

                                    // The preview is now visible, so this may reveal the submit
                                    // button.
                                    SubmitCanClick();
                                }else{
                                    Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel<ImageUploadBean>> response) {
                        if(null != response && null != response.body()){
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /* 提交按钮是否显示 */
    public boolean ButtonSubmitIsShow(){//提交按钮可点击
        // The required inputs are the type text, vehicle text, driver name and both previews
        // visible. Visibility stands in for an uploaded photo, because only a successful upload
        // shows a preview and delete hides it again. The reason field is not checked.
        if (TextUtils.isEmpty(tv_txt_1.getText())){
            return false;
        }if (TextUtils.isEmpty(tv_txt_2.getText())){
            return false;
        }if (TextUtils.isEmpty(tv_txt_3.getText())){
            return false;
        }if (!(iv_picture_1.getVisibility() == View.VISIBLE)){
            return false;
        }if (!(iv_picture_2.getVisibility() == View.VISIBLE)){
            return false;
        }
        return true;
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden button takes no layout space.
     */
    public void SubmitCanClick(){
        if(ButtonSubmitIsShow()){
            bt_submit.setVisibility(View.VISIBLE);
        }else {
            bt_submit.setVisibility(View.GONE);
        }
    }

    public void submit(){
        Gson gson = new Gson();
        String apply_list = gson.toJson(apply_user_list);
        OkGo.getInstance();
        // Sends the form as query parameters of a GET request; type comes from tv_txt_1's tag,
        // while car_no and driver_name come from field text.
        OkGo.<ResponseDataModel>get("https://driver.api.example/driver/maintenance_application")
                .tag(this)
                .params("car_no", tv_txt_2.getText().toString())//车牌号码
                .params("type", tv_txt_1.getTag().toString())//类型
                .params("driver_name", tv_txt_3.getText().toString())//司机名称
                .params("eason", tv_txt_4.getText().toString())//保养维修原因
                .params("img_list", "[\""+iv_picture_1.getTag().toString() + "\",\"" + iv_picture_2.getTag().toString() + "\"]")//两张图片地址组成的JSON数组
                .params("apply_list", apply_list)//审批人，所有的审批人
                .execute(new DialogCallback<ResponseDataModel>(activity) {

                    @Override
                    public void onSuccess(Response<ResponseDataModel> response) {
                        if(null != response && null != response.body()){
                            if(response.body().ret == 0){
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();

                                // On ret 0 the server msg is shown and the host's selectList is
                                // called; the cast requires the host to be
                                // MaintenanceAndRepairActivity.
                                MaintenanceAndRepairActivity mMaintenanceAndRepairActivity = (MaintenanceAndRepairActivity) activity;
                                mMaintenanceAndRepairActivity.selectList();

                            }else{
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel> response) {
                        if(null != response && null != response.body()){
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        // The server message, when present, comes first, then the network-error
                        // toast is always shown.
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
