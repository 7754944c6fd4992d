/*
 * Shows one traffic violation's details and lets the driver photograph, upload and submit a
 * handling bill for it. onCreate binds the views, reads the record id from the launching intent
 * and calls getData, which fills the text rows and the progress markers. The camera button goes
 * through the inherited getCamera to UploadPic, which posts the compressed photo and keeps the
 * returned image URL in the picture view's tag. The delete button clears that tag, and setData
 * sends it with the id. When the record's status is "1", the bill is shown read-only and
 * submitting is hidden.
 */
package com.weltevia.driver.code.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.weltevia.driver.R;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.ViolationEnquiryBean;
import com.weltevia.driver.code.net.DialogCallback;
import com.weltevia.driver.code.net.ResponseDataModel;
import com.weltevia.driver.code.net.SBDialogCallback;
import com.weltevia.driver.code.utils.ImageUtil;

import java.io.File;

/**
 * getCamera and OnTakePhotoListener come from SystemCameraActivity; the rest of the flow lives in
 * this class.
 */
public class ViolationEnquiryDetailActivity extends SystemCameraActivity {
    /**
     * Holds this activity, so the anonymous listeners and network callbacks can use it as the
     * Context for toasts, drawables, colors and Glide.
     */
    AppCompatActivity activity;
    /**
     * Record id from the intent extra "id"; it is sent unchanged as the "id" parameter by both
     * getData and setData.
     */
    String id;
    ImageView iv_back;
    TextView tv_title, tv_txt_1, tv_txt_2, tv_txt_3, tv_txt_4, tv_txt_5, tv_txt_6, tv_txt_7;
    /**
     * The before-picture view's tag doubles as state: the uploaded bill URL after an upload, ""
     * after a delete, or null if neither happened.
     */
    ImageView iv_before_picture, iv_before_open_camera, iv_before_del_picture;
    TextView tv_s_txt_1, tv_data_1;
    ImageView iv_point_2;
    TextView tv_s_txt_2, tv_data_2;
    TextView bt_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned first so the field is set before any listener or callback created later can
        // read it.
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violation_enquiry_detail);
        initViews();
        // Must be read before getData, which sends it as the query parameter.
        id = getIntent().getStringExtra("id");
        getData();
    }

    private void initViews() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_txt_1 = findViewById(R.id.tv_txt_1);
        tv_txt_2 = findViewById(R.id.tv_txt_2);
        tv_txt_3 = findViewById(R.id.tv_txt_3);
        tv_txt_4 = findViewById(R.id.tv_txt_4);
        tv_txt_5 = findViewById(R.id.tv_txt_5);
        tv_txt_6 = findViewById(R.id.tv_txt_6);
        tv_txt_7 = findViewById(R.id.tv_txt_7);
        iv_before_picture = findViewById(R.id.iv_before_picture);
        iv_before_open_camera = findViewById(R.id.iv_before_open_camera);
        iv_before_del_picture = findViewById(R.id.iv_before_del_picture);

        tv_s_txt_1 =  findViewById(R.id.tv_s_txt_1);
        tv_data_1 = findViewById(R.id.tv_data_1);
        iv_point_2 = findViewById(R.id.iv_point_2);
        tv_s_txt_2 =  findViewById(R.id.tv_s_txt_2);
        tv_data_2 = findViewById(R.id.tv_data_2);
        bt_submit = findViewById(R.id.bt_submit);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText("违章详情");
        iv_before_open_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the path of the captured file; an empty path is reported
                // as a system error and nothing is uploaded.
                getCamera(new OnTakePhotoListener() {
                    @Override
                    public void onPhoto(String realFilePath) {
                        if (!TextUtils.isEmpty(realFilePath)) {
                            UploadPic(realFilePath);
                        } else {
                            Toast.makeText(activity, "系统错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        // Restores the "no photo" state and clears the tag to "", so a later submit sends an empty
        // image URL.
        iv_before_del_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_before_open_camera.setVisibility(View.VISIBLE);
                iv_before_picture.setVisibility(View.GONE);
                iv_before_picture.setTag("");
                iv_before_del_picture.setVisibility(View.GONE);
            }
        });
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setData();
            }
        });

    }

    /**
     * Fetches the detail with a GET carrying the id; SBDialogCallback is given the bean class so
     * the response body can be parsed into it. A body whose ret is 0 counts as success, and any
     * other ret shows the server's msg.
     */
    public void getData() {
        OkGo.getInstance().<ResponseDataModel<ViolationEnquiryBean>>get("https://api.transit.example/driver/get_violation_detail")
                .tag(this)
                .params("id", id)
                .execute(new SBDialogCallback<ViolationEnquiryBean>(activity, ViolationEnquiryBean.class) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<ViolationEnquiryBean>> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().ret == 0) {
                                ViolationEnquiryBean.ViolationDetailBean data = response.body().data.getViolation_detail();
                                tv_txt_1.setText(data.getCarNo());
                                tv_txt_2.setText(data.getOperate_time());
                                tv_txt_3.setText(data.getAddress());
                                tv_txt_4.setText(data.getExplain());
                                tv_txt_5.setText(data.getAmercement());
                                tv_txt_6.setText(data.getDeduction());
                                tv_txt_7.setText(data.getLast_disposal_time());

                                // Keeps only the first 10 characters, so a value in yyyy-MM-dd
                                // HH:mm:ss form shows as yyyy-MM-dd; an empty or null value clears
                                // the view instead.
                                if (!TextUtils.isEmpty(data.getDisposal_time())) {
                                    String data_1 = data.getDisposal_time().substring(0, 10);
                                    tv_data_1.setText(data_1);
                                }else{
                                    tv_data_1.setText("");
                                }
                                // The second step shows the same last-disposal time as the seventh
                                // detail row.
                                tv_data_2.setText(data.getLast_disposal_time());


                                // Status "1" means the bill is already handled: step 2 gets the ok
                                // marker and green text, and the stored bill is shown without a
                                // delete button. Submit is hidden. Any other status leaves the
                                // layout's default markers and controls.
                                if (TextUtils.equals("1", data.getStatus())) {
                                    iv_point_2.setImageDrawable(ActivityCompat.getDrawable(activity, R.mipmap.point_ok));
                                    tv_s_txt_2.setTextColor(ActivityCompat.getColor(activity, R.color.txt_00C483));

                                    iv_before_open_camera.setVisibility(View.GONE);
                                    iv_before_picture.setVisibility(View.VISIBLE);
                                    iv_before_del_picture.setVisibility(View.GONE);
                                    // Memory and disk caching are off, so the image is fetched
                                    // from its URL again each time it loads.
                                    Glide.with(ViolationEnquiryDetailActivity.this.activity).load(data.getViolation_bill())
                                            .skipMemoryCache(true)
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .into(iv_before_picture);
                                    bt_submit.setVisibility(View.GONE);
                                }


                            } else {
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // A server message, when present, is toasted first, and the generic network
                    // toast always follows, so two toasts can appear.
                    @Override
                    public void onError(Response<ResponseDataModel<ViolationEnquiryBean>> response) {
                        if (response != null && response.body() != null) {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Compresses the photo through ImageUtil.compressImage with the argument 1900L, then posts the
     * resulting file as the "vt_img" field of the upload request.
     */
    public void UploadPic(String realFilePath) {
        File compressFile = ImageUtil.compressImage(realFilePath, 1900L);
        OkGo.getInstance().<ResponseDataModel<ImageUploadBean>>post("https://api.transit.example/driver/upload_violation_img")
                .tag(this)
                .params("vt_img", compressFile)
                .execute(new DialogCallback<ResponseDataModel<ImageUploadBean>>(activity) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<ImageUploadBean>> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().ret == 0) {
                                String violation_bill_img = response.body().data.getViolation_bill_img();
                                // An empty URL in a successful response is treated as a server
                                // error, and the photo views keep their previous state.
                                if (!TextUtils.isEmpty(violation_bill_img)) {

                                    iv_before_open_camera.setVisibility(View.GONE);
                                    iv_before_picture.setVisibility(View.VISIBLE);
                                    // Unlike the read-only view for a handled record, a fresh
                                    // upload shows the delete button so the driver can retake the
                                    // photo.
                                    iv_before_del_picture.setVisibility(View.VISIBLE);
                                    // the tag keeps the uploaded image URL for submission
                                    iv_before_picture.setTag(violation_bill_img);

                                    Glide.with(ViolationEnquiryDetailActivity.this.activity).load(violation_bill_img)
                                            .skipMemoryCache(true)
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .into(iv_before_picture);

                                } else {
                                    Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Same reporting as in getData: an optional server message, then the generic
                    // network toast.
                    @Override
                    public void onError(Response<ResponseDataModel<ImageUploadBean>> response) {
                        if (response != null && response.body() != null) {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Submits the handling as a GET with the id and the tag's URL; both a null tag and "" send an
     * empty string, and nothing checks for a photo before sending.
     */
    public void setData() {
        Object billTag = iv_before_picture.getTag();
        OkGo.getInstance().<ResponseDataModel>get("https://api.transit.example/driver/set_violation_handling")
                .tag(this)
                .params("id", id)
                .params("violation_bill_img", billTag == null ? "" : billTag.toString())
                .execute(new DialogCallback<ResponseDataModel>(activity) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel> response) {
                        if (response != null && response.body() != null) {
                            // Success and failure both show only the server's msg; the screen is
                            // neither refreshed nor closed, so the submit button stays visible.
                            if (response.body().ret == 0) {
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Failure reporting matches the other two requests: server message if any,
                    // then the network toast.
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
