/*
 * Shows the captured face and sends it through a chain of network calls, each started only from
 * the previous step's success callback. The steps are: an OAuth client-credentials token request,
 * an upload of a compressed copy of the image, face detection on the uploaded URL using that
 * token, a quality check of the first detected face, and a profile-picture update with the same
 * URL. Any failure along the chain ends in faceContent with a red error message. Success of the
 * last step shows the green success text and briefly shows the tick image.
 */
package com.weltevia.driver.face.faceui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.listener.OnUpdateListener;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.GetTokenBean;
import com.weltevia.driver.code.bean.UpPicBean;
import com.weltevia.driver.code.net.JsonCallback;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.UpImaUtils;
import com.weltevia.driver.face.BaiDuFaceConfig;
import com.weltevia.driver.face.faceui.utils.IntentUtils;
import com.weltevia.driver.face.faceui.widget.CircleImageView;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;
import com.weltevia.driver.httputils.request.GetFaceContentApi;
import com.weltevia.driver.httputils.request.PersonPicUpdateApi;

import java.io.File;

import okhttp3.Call;

public class CollectionSuccessActivity extends AppCompatActivity {

    /**
     * Created in the constructor, so it uses the looper of the thread that builds the activity;
     * faceContent and the delayed hide of the tick image both post through it.
     */
    private Handler handler;
    private CircleImageView mCircleHead;
    private ImageView mImageCircle;
    private TextView tvFaceContent;

    /**
     * Read from the "destroyType" extra in onCreate, and null when that extra is absent;
     * subclasses compare it to decide which earlier screen to close.
     */
    protected String mDestroyType;

    public CollectionSuccessActivity() {
        this.handler = new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置透明的状态栏
        StatusBarUtil.setTransparent(this);// 设置状态栏为透明
        StatusBarUtil.setLightMode(this); // 设置状态栏为亮色模式
        setContentView(R.layout.activity_collect_success);
        mCircleHead = findViewById(R.id.circle_head);
        mImageCircle = findViewById(R.id.image_circle);
        tvFaceContent = findViewById(R.id.tv_face_point);
        mDestroyType = getIntent().getStringExtra("destroyType");
        getFaceToken();
    }

    /**
     * Shows the shared bitmap from FaceDetectActivity at once. The same bitmap is read again when
     * the token response arrives and is handed to uploadImg, so it must still be set at that
     * point.
     */
    private void getFaceToken() {
        mCircleHead.setImageBitmap(FaceDetectActivity.bitmapRoat);
        OkGo.<GetTokenBean>post("https://aip.baidubce.com/oauth/2.0/token")
                .tag(this)
                .params("grant_type", "client_credentials")
                .params("client_id", BaiDuFaceConfig.apiKey)
                .params("client_secret", BaiDuFaceConfig.secretKey)
                .execute(new JsonCallback<GetTokenBean>() {

                    @Override
                    public void onSuccess(Response<GetTokenBean> response) {
                        uploadImg(FaceDetectActivity.bitmapRoat, response.body().access_token);
                    }

                    @Override
                    public void onError(Response<GetTokenBean> response) {
                        faceContent("人脸采集失败,请重新采集人脸");
                    }
                });
    }

    /**
     * Compresses the bitmap, writes it to a local file named from UpImaUtils.getNetTimeC(), and
     * uploads that file. The file is deleted in both onSucceed and onFail, so it exists only for
     * the upload. access_token is not used here; it is carried forward to the detection call.
     */
    public void uploadImg(Bitmap bitmap, String access_token) {
        //压缩图片
        Bitmap bitmapSmall = UpImaUtils.compressImage(bitmap);

        //保存图片到本地文件
        String urlPhoto = UpImaUtils.saveBitmapToFile(this, bitmapSmall, UpImaUtils.getNetTimeC());

        File imgFile = new File(urlPhoto);

        PHttp.post(this)
                .server("")
                .api(new AppReleaseUploadApi() //上传接口
                        .setImage(imgFile))
                .request(new OnUpdateListener<UpPicBean>() {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onProgress(int progress) {
                        // Shown on every progress callback; onEnd dismisses it, so the dialog
                        // closes whatever the outcome.
                        WaitDialog.show("正在上传...");
                    }

                    @Override
                    public void onSucceed(UpPicBean result) {
                        UpImaUtils.deleteDirWihtFile(imgFile);
                        WaitDialog.dismiss();
                        // A null result is reported as a failure before the check below reads
                        // result.code.
                        if(result ==null){
                            faceContent("人脸采集失败,请重新采集人脸");
                            return;
                        }
                        // Only code "0" with a data payload and a non-empty URL moves on to
                        // detection; for example, code "0" with an empty url still ends in the
                        // failure message.
                        if (result!=null && result.code.equals("0") && result.data != null) {
                            //上传头像,调用获取人脸检测
                            String logo = result.data.url;
                            if (!TextUtils.isEmpty(logo)) {
                                getFaceCheckContent(access_token, logo);
                            } else {
                                faceContent("人脸采集失败,请重新采集人脸");
                            }

                        } else {
                            faceContent("人脸采集失败,请重新采集人脸");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        UpImaUtils.deleteDirWihtFile(imgFile);
                        faceContent("人脸采集失败,请重新采集人脸");
                    }

                    @Override
                    public void onEnd(Call call) {
                        WaitDialog.dismiss();
                    }
                });

    }

    /**
     * Runs face detection on the uploaded image URL. The flow continues only when error_code is 0
     * and at least one face is found. Only the first entry of face_list is judged; any further
     * faces are ignored.
     */
    private void getFaceCheckContent(String access_token, final String logo) {
        PHttp.post(this)
                .server("")
                .api(new GetFaceContentApi(logo, access_token))
                .request(new OnHttpListener<GetFaceContentApi.GetFaceContentBean>() {
                    @Override
                    public void onSucceed(GetFaceContentApi.GetFaceContentBean result) {
                        if (result.error_code == 0) {
                            if (result.result != null && result.result.face_list.size() > 0) {
                                String msg = AppUtils.isFaceOk(result.result.face_list.get(0));
                                // AppUtils.isFaceOk returning the empty string means the face
                                // passed. Any other text is shown as the reason for rejection, and
                                // nothing is submitted.
                                if (msg.equals("")) {
                                    //提交人脸照片
                                    submitPage(logo);
                                } else {

                                    faceContent(msg);

                                }

                            } else {
                                faceContent("人脸采集失败,请重新采集人脸");

                            }

                        } else {
                            faceContent("人脸采集失败,请重新采集人脸");

                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        faceContent("人脸采集失败,请重新采集人脸");

                    }
                });
    }

    /**
     * Saves the checked URL as the person's picture through PersonPicUpdateApi, sending the JSON
     * built by getJson. This step is reached only after both the upload and the detection have
     * passed.
     */
    private void submitPage(String onlyPicUrl) {
        PHttp.post(this)
                .server("")
                .api(new PersonPicUpdateApi())
                .json(PersonPicUpdateApi.getJson(onlyPicUrl))
                .request(new OnUpdateListener<UpPicBean>() {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onProgress(int progress) {
                        WaitDialog.show("正在上传...");
                    }

                    @Override
                    public void onSucceed(UpPicBean result) {
                        if (result!=null && result.code.equals("0")) {
                            faceContent("");
                            mImageCircle.setVisibility(View.VISIBLE);
                            // The tick image is hidden again 1500 ms later; the field is checked
                            // for null before it is used inside the delayed task.
                            handler.postDelayed(() -> {
                                if (mImageCircle != null) {
                                    mImageCircle.setVisibility(View.GONE);
                                }
                            }, 1500);


                        } else {
                            faceContent("人脸采集失败,请重新采集人脸");
                            // On failure the circle stays visible and shows img_face_no instead of
                            // being hidden.
                            mImageCircle.setVisibility(View.VISIBLE);
                            mImageCircle.setImageResource(R.mipmap.img_face_no);
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        faceContent("人脸采集失败,请重新采集人脸");
                        mImageCircle.setVisibility(View.VISIBLE);
                        mImageCircle.setImageResource(R.mipmap.img_face_no);
                    }

                    @Override
                    public void onEnd(Call call) {
                        WaitDialog.dismiss();
                    }
                });

    }


    /**
     * Only finishes this screen; nothing uploaded or submitted by the chain is undone.
     */
    public void onRecollect(View view) {

        finish();
    }


    /**
     * Empty here; subclasses such as CollectionSuccessExpActivity supply the navigation.
     */
    public void onReturnHome(View view) {


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the IntentUtils singleton when this screen is destroyed.
        IntentUtils.getInstance().release();
    }


    /**
     * Posts the text update through handler so it runs on that handler's thread. errorMsg must not
     * be null, because equals is called on it. An empty string means success and shows green
     * success text; any other text is shown in red.
     */
    private void faceContent(final String errorMsg) {
        handler.post(new Runnable() {
            @Override
            public void run() {

                if (!errorMsg.equals("")) {
                    tvFaceContent.setText(errorMsg);
                    tvFaceContent.setTextColor(Color.parseColor("#FF3939"));

                }else{
                    tvFaceContent.setText("人脸采集成功");
                    tvFaceContent.setTextColor(Color.parseColor("#00c483"));
                }
            }
        });
    }
}
