/*
 * An Android screen that collects a company's application to join and sends it to the server as
 * one multipart upload. onCreate binds the views and initClick wires every listener: the text
 * fields, their clear buttons, the two photo slots and the submit button. Either photo button asks
 * for camera and media permissions, opens a camera-or-album chooser, then decodes and rotates the
 * picked file in showPic. The two Bitmap fields are the shared state: showPic sets them, the
 * delete buttons clear them, and the submit check and submitData read them. Submit checks the
 * fields in a fixed order and stops at the first failure; only when all pass does submitData write
 * the photos to files, build the JSON and post it.
 */
package com.weltevia.driver.code.ui.function.companyjoin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnUpdateListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.BaseSuccessBean;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.CompanyJoinRuleDialog;
import com.weltevia.driver.code.view.ImgPicUpPop;
import com.weltevia.driver.httputils.request.CompanyJoinApi;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

//企业加入
public class ComPanyJoinActivity extends SystemCameraActivity {
    /**
     * View references are filled once in onCreate; listeners in initClick read them, so initClick
     * must run after every findViewById.
     */
    private LinearLayout ll_rule;
    private EditText et_company;
    private ImageView img_delect_company;
    private EditText et_address;
    private ImageView img_delect_address;
    private EditText et_line_people;
    private ImageView img_delect_line_people;
    private EditText et_phone;
    private ImageView img_delect_phone;
    /**
     * Each photo slot uses three views in turn: the take button shows while empty, and the preview
     * and delete icon show once a photo is set.
     */
    private ImageView img_show_pic1;
    private TextView img_take_pic1;
    private AppCompatImageView img_delect1;
    private ImageView img_show_pic2;
    private TextView img_take_pic2;
    private AppCompatImageView img_delect2;
    private EditText et_manager_phone;
    private ImageView img_delect_manager_phone;
    private EditText et_content;
    private TextView tv_num;
    private AppCompatTextView tv_submit;

    //照片
    private Bitmap leftPicBitmap = null;
    private Bitmap rightPicBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the immersive status bar is set before the window
        // content is created.
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_pany_join);
        ll_rule = findViewById(R.id.ll_rule);
        et_company = findViewById(R.id.et_company);
        img_delect_company = findViewById(R.id.img_delect_company);
        et_address = findViewById(R.id.et_address);
        img_delect_address = findViewById(R.id.img_delect_address);
        et_line_people = findViewById(R.id.et_line_people);
        img_delect_line_people = findViewById(R.id.img_delect_line_people);
        et_phone = findViewById(R.id.et_phone);
        img_delect_phone = findViewById(R.id.img_delect_phone);
        img_show_pic1 = findViewById(R.id.img_show_pic1);
        img_take_pic1 = findViewById(R.id.img_take_pic1);
        img_delect1 = findViewById(R.id.img_delect1);
        img_show_pic2 = findViewById(R.id.img_show_pic2);
        img_take_pic2 = findViewById(R.id.img_take_pic2);
        img_delect2 = findViewById(R.id.img_delect2);
        et_manager_phone = findViewById(R.id.et_manager_phone);
        img_delect_manager_phone = findViewById(R.id.img_delect_manager_phone);
        et_content = findViewById(R.id.et_content);
        tv_num = findViewById(R.id.tv_num);
        tv_submit = findViewById(R.id.tv_submit);
        // Must stay after all findViewById calls, because the listeners it installs use these
        // fields directly.
        initClick();
    }

    /**
     * Each text field follows one pattern: a length cap through AppUtils, a watcher that toasts
     * when the text reaches the cap and shows the clear icon only while text is present, and a
     * clear icon that empties the field.
     */
    private void initClick() {
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
        //规则
        ll_rule.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                CompanyJoinRuleDialog companyJoinRuleDialog = new CompanyJoinRuleDialog();
                companyJoinRuleDialog.show(getSupportFragmentManager(),"showrule");
            }
        });
        //企业名称
        int companyMaxLength = 50;
        AppUtils.limitCharaterEdViewContent(this,et_company,companyMaxLength);
        et_company.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String con = et_company.getText().toString();
                // Checks for equality, not greater-than: the toast shows only when the text
                // reaches exactly 50 characters, e.g. when the 50th character is typed.
                if(con.length() == companyMaxLength){
                    ToastUtil.show(ComPanyJoinActivity.this,"企业名称最多输入"+companyMaxLength+"个字");
                }
                img_delect_company.setVisibility(con.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        img_delect_company.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Setting empty text fires the watcher above, which hides this icon again, so the
                // click needs no visibility code of its own.
                et_company.setText("");
            }
        });
        //企业地址
        int addressMaxLength = 50;
        AppUtils.limitCharaterEdViewContent(this,et_address,addressMaxLength);
        et_address.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String con = et_address.getText().toString();
                if(con.length() == addressMaxLength){
                    ToastUtil.show(ComPanyJoinActivity.this,"企业地址最多输入"+addressMaxLength+"个字");
                }
                img_delect_address.setVisibility(con.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        img_delect_address.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                et_address.setText("");
            }
        });
        //联系人
        int lineMaxLength = 10;
        AppUtils.limitCharaterEdViewContent(this,et_line_people,lineMaxLength);
        et_line_people.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String con = et_line_people.getText().toString();
                if(con.length() == lineMaxLength){
                    ToastUtil.show(ComPanyJoinActivity.this,"联系人最多输入"+lineMaxLength+"个字");
                }
                img_delect_line_people.setVisibility(con.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        img_delect_line_people.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                et_line_people.setText("");
            }
        });
        //联系电话
        int phoneMaxLength = 20;
        AppUtils.limitCharaterEdViewContent(this,et_phone,phoneMaxLength);
        et_phone.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String con = et_phone.getText().toString();
                if(con.length() == phoneMaxLength){
                    ToastUtil.show(ComPanyJoinActivity.this,"联系电话最多输入"+phoneMaxLength+"个字");
                }
                img_delect_phone.setVisibility(con.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        img_delect_phone.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                et_phone.setText("");
            }
        });
        //车企管理员手机号
        et_manager_phone.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String con = et_manager_phone.getText().toString();
                img_delect_manager_phone.setVisibility(con.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        img_delect_manager_phone.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                et_manager_phone.setText("");
            }
        });
        //申请内容
        int contentMaxLength = 100;
        AppUtils.limitCharaterEdViewContent(this, et_content, contentMaxLength);
        et_content.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String con = et_content.getText().toString();
                // Runs on every change, so the counter stays current while typing and when text is
                // cleared, e.g. "37/100" after 37 characters.
                tv_num.setText(con.length()+"/100");
                if(con.length() == contentMaxLength){
                    ToastUtil.show(ComPanyJoinActivity.this,"其他需求最多输入"+contentMaxLength+"个字");
                }
            }
        });
        //营业执照
        img_take_pic1.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                // true selects the business licence slot; the flag travels through the permission
                // and chooser callbacks to showPic, which stores the result in leftPicBitmap.
                selectUpPic(true);
            }
        });
        img_delect1.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                // Clearing the bitmap is what makes the submit check ask for this photo again; the
                // three visibility changes return the slot to its empty look.
                leftPicBitmap = null;
                img_show_pic1.setVisibility(View.GONE);
                img_delect1.setVisibility(View.GONE);
                img_take_pic1.setVisibility(View.VISIBLE);
            }
        });
        //许可证
        img_take_pic2.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                // false selects the permit slot, so showPic stores the result in rightPicBitmap.
                selectUpPic(false);
            }
        });
        img_delect2.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                rightPicBitmap = null;
                img_show_pic2.setVisibility(View.GONE);
                img_delect2.setVisibility(View.GONE);
                img_take_pic2.setVisibility(View.VISIBLE);
            }
        });
        //提交
        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Checks run in on-screen order and each one returns after its toast, so the user
                // sees only the first missing item; trimming means a field of spaces counts as
                // empty.
                if(AppUtils.isEmpty(et_company.getText().toString().trim())){
                    ToastUtil.show(ComPanyJoinActivity.this,"请填写企业名称");
                    return;
                }
                if(AppUtils.isEmpty(et_address.getText().toString().trim())){
                    ToastUtil.show(ComPanyJoinActivity.this,"请填写企业地址");
                    return;
                }
                if(AppUtils.isEmpty(et_line_people.getText().toString().trim())){
                    ToastUtil.show(ComPanyJoinActivity.this,"请填写联系人");
                    return;
                }
                if(AppUtils.isEmpty(et_phone.getText().toString().trim())){
                    ToastUtil.show(ComPanyJoinActivity.this,"请填写联系电话");
                    return;
                }
                // Photos are checked through the bitmap fields, not the views, because those
                // fields are what submitData uploads.
                if(leftPicBitmap == null){
                    ToastUtil.show(ComPanyJoinActivity.this,"请上传企业营业执照");
                    return;
                }
                if(rightPicBitmap == null){
                    ToastUtil.show(ComPanyJoinActivity.this,"请上传道路运输经营许可证");
                    return;
                }
                if(AppUtils.isEmpty(et_manager_phone.getText().toString().trim())){
                    ToastUtil.show(ComPanyJoinActivity.this,"请填写车企管理员手机号");
                    return;
                }
                // Counts characters only, not digits: any 11 trimmed characters pass, and e.g. a
                // 10-digit number is rejected.
                if(et_manager_phone.getText().toString().trim().length() != 11){
                    ToastUtil.show(ComPanyJoinActivity.this,"请填写正确的车企管理员手机号");
                    return;
                }
                // Reached only when every check above passed, so submitData can assume both
                // bitmaps are non-null.
                submitData();
            }
        });
    }

    /**
     * Hides the keyboard for each of the six editable fields so that none is left open over the
     * photo chooser or the preview.
     */
    private void hideKeyBoards(){
        AppUtils.hideKeyboard(et_address);
        AppUtils.hideKeyboard(et_company);
        AppUtils.hideKeyboard(et_content);
        AppUtils.hideKeyboard(et_line_people);
        AppUtils.hideKeyboard(et_manager_phone);
        AppUtils.hideKeyboard(et_phone);
    }

    //上传照片
    private void selectUpPic(boolean idLeft) {
        //照相、相册
        XXPermissions.with(this)
                .permission("android.permission.CAMERA")
                .permission("android.permission.READ_MEDIA_IMAGES")
                .permission("android.permission.READ_MEDIA_VIDEO")
                .request(new OnPermissionCallback() {
                    // onGranted can run with only some of the permissions granted; the all flag
                    // tells the cases apart.
                    @Override
                    public void onGranted(List< String > permissions, boolean all) {
                        // Both callbacks dismiss the permission tip, with true on grant and false
                        // on denial, so the tip shown after the request is always closed.
                        AppUtils.dissMissPermissTipPop(true);
                        // The chooser opens only when every requested permission was granted; a
                        // partial grant only shows a toast.
                        if (all) {
                            //打开相机和相册
                            ImgPicUpPop imgPicUpPop = new ImgPicUpPop();
                            imgPicUpPop.setData(new ImgPicUpPop.Callback() {
                                @Override
                                public void takePic() {
                                    // Both chooser paths send the picked file path to showPic with
                                    // the same slot flag; an empty path is reported with a toast
                                    // instead.
                                    getCamera(photoPath -> {
                                        if(!TextUtils.isEmpty(photoPath)){
                                            showPic(photoPath,idLeft);
                                        }else{
                                            ToastUtil.show(ComPanyJoinActivity.this,"相册错误");
                                        }
                                    });
                                }

                                @Override
                                public void upPic() {
                                    getAlbum(photoPath -> {
                                        if(!TextUtils.isEmpty(photoPath)){
                                            showPic(photoPath,idLeft);
                                        }else{
                                            ToastUtil.show(ComPanyJoinActivity.this,"相册错误");
                                        }
                                    });
                                }
                            });
                            // Shown from inside the permission callback, so the chooser appears
                            // only after the user has answered the permission request.
                            imgPicUpPop.show(getSupportFragmentManager(),"");
                        }else {
                            ToastUtil.show(ComPanyJoinActivity.this,"拍照权限未正常授予");
                        }
                    }
                    @Override
                    public void onDenied(List< String > permissions, boolean never) {
                        AppUtils.dissMissPermissTipPop(false);
                        // never is true when the denial is permanent; then the app settings page
                        // is opened, because asking again would not show a dialog.
                        if (never) {
                            ToastUtil.show(ComPanyJoinActivity.this,"被永久拒绝授权，请手动授予权限");
                            XXPermissions.startPermissionActivity(ComPanyJoinActivity.this, permissions);
                        } else {
                            ToastUtil.show(ComPanyJoinActivity.this, "获取权限失败");
                        }
                    }
                });
        // Runs right after request is called, while the user is still answering, to explain why
        // the permissions are needed.
        AppUtils.permissApplyToast(this,"照片上传需要相机和访问文件权限", "android.permission.CAMERA"
                ,"android.permission.READ_MEDIA_IMAGES","android.permission.READ_MEDIA_VIDEO");
    }

    /**
     * Decodes the file, rotates it by the angle that readPictureDegree finds for it, stores it in
     * the slot chosen by idLeft and switches that slot from its take button to its preview and
     * delete icon.
     */
    private void showPic(String photoPath, boolean idLeft) {
        //按拍摄角度旋转图片
       Bitmap decoded = decodePhoto(photoPath);
       // decodeFile returns null when the file cannot be decoded; the slot is then left unchanged
       // and the user sees a toast.
       if(decoded == null){
           ToastUtil.show(ComPanyJoinActivity.this,"相册错误");
           return;
       }
       // The rotated bitmap, not the decoded one, is stored, so both the preview and the later
       // upload use the corrected angle.
       Bitmap bitmap = PhotoUtils.rotaingImageView(PhotoUtils.readPictureDegree(photoPath),decoded);
       if(idLeft){
           leftPicBitmap = bitmap;
           img_show_pic1.setImageBitmap(leftPicBitmap);
           img_show_pic1.setVisibility(View.VISIBLE);
           img_delect1.setVisibility(View.VISIBLE);
           img_take_pic1.setVisibility(View.GONE);
           // Called after the image is set and made visible, with the same bitmap that was stored.
           AppUtils.actShowImg(img_show_pic1,leftPicBitmap,this);
       } else{
           rightPicBitmap = bitmap;
           img_show_pic2.setImageBitmap(rightPicBitmap);
           img_show_pic2.setVisibility(View.VISIBLE);
           img_delect2.setVisibility(View.VISIBLE);
           img_take_pic2.setVisibility(View.GONE);
           AppUtils.actShowImg(img_show_pic2,rightPicBitmap,this);
       }
    }

    /**
     * Starts at full size and, on each OutOfMemoryError, doubles inSampleSize and tries again, so
     * each retry has a quarter of the pixels: a 4000x3000 photo becomes 2000x1500 at 2 and
     * 1000x750 at 4.
     */
    private static Bitmap decodePhoto(String photoPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (true) {
            try {
                return BitmapFactory.decodeFile(photoPath, options);
            } catch (OutOfMemoryError e) {
                options.inSampleSize *= 2;
            }
        }
    }

    //提交审核
    private void submitData(){
        // The dialog stays up while the photos are written and compressed on this thread and
        // during the upload; onEnd and onSucceed dismiss it.
        WaitDialog.show("提交中");
        // Each bitmap is saved to a file and then compressed into a second file; a name prefix
        // plus getNetTimeC keeps the two photos' file names apart.
        File leftFile = ImageUtil.compressImage(PhotoUtils.saveBitmapToFile(ComPanyJoinActivity.this,
                        leftPicBitmap,"zz"+PhotoUtils.getNetTimeC())
                ,1900L,this,  "zznew"+PhotoUtils.getNetTimeC());
        File rightFile = ImageUtil.compressImage(PhotoUtils.saveBitmapToFile(ComPanyJoinActivity.this,
                        rightPicBitmap,"xk"+PhotoUtils.getNetTimeC()),1900L,
                this,"xknew"+PhotoUtils.getNetTimeC());
        // Keys are the form field names sent to the server; the remarks field is optional on
        // screen, so applyRemark may be an empty string.
        JSONObject jb = new JSONObject();
        try {
            jb.put("name", et_company.getText().toString().trim());
            jb.put("address", et_address.getText().toString().trim());
            jb.put("contact", et_line_people.getText().toString().trim());
            jb.put("phone", et_phone.getText().toString().trim());
            jb.put("enterpriseAdminPhone", et_manager_phone.getText().toString().trim());
            jb.put("applyRemark", et_content.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Puts the JSON fields and both compressed files into one request body, licence first and
        // permit second.
        RequestBody fileBody = AppUtils.formData(jb, leftFile,rightFile);
        // server("") passes an empty string, so the target comes from CompanyJoinApi and the
        // client's own setup.
        PHttp.post(ComPanyJoinActivity.this)
                .server("")
                .api(new CompanyJoinApi())
                .body(fileBody)
                .request(new OnUpdateListener<BaseSuccessBean>() {
                    @Override
                    public void onStart(Call call) {
                    }
                    @Override
                    public void onProgress(int progress) {
                        // Each progress event shows the dialog again with the upload text,
                        // replacing the earlier "submitting" label.
                        WaitDialog.show("正在上传...");
                    }

                    @Override
                    public void onSucceed(BaseSuccessBean result) {
                        WaitDialog.dismiss();
                        // Success needs a non-null result whose code is the string "0"; only then
                        // does the screen close after the review-time toast.
                        if (result != null && result.code.equals("0")) {
                            ToastUtil.show(ComPanyJoinActivity.this,"提交成功，平台将会在3-5个工作日内完成审核，请留意短信通知");
                            finish();
                        }else {
                            // Shows the server's message when one is present, otherwise a generic
                            // upload failure; the screen stays open so the user can try again.
                            ToastUtil.show(ComPanyJoinActivity.this,result != null && !AppUtils.isEmpty(result.message)
                                    ? result.message : "上传失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(ComPanyJoinActivity.this,"上传失败");
                    }

                    @Override
                    public void onEnd(Call call) {
                        WaitDialog.dismiss();
                    }
                });
    }
}
