/*
 * Fourth page of a purchase payment form hosted by PurchasePayActivity. It keeps no form model of
 * its own: every text watcher and the date picker push their value straight into the activity
 * through setPageFourTypeData under a fixed key. The image grid pushes the current list of
 * uploaded URLs through setPagePicsData. Pictures come from the camera or the album and go through
 * UploadPic, which stores the returned server URL in hashMap; initImgGroup then rebuilds the whole
 * grid from that map. The approval and copy panel is filled once from a network request when the
 * view is created, and the submit and save buttons hand control back to the activity.
 */
package com.weltevia.driver.code.ui.function.purchase.purchase.submit.fra;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.google.zxing.utils.DensityUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.listener.OnUpdateListener;
import com.ph.http.request.GetRequest;
import com.ph.http.request.PostRequest;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.purchase.purchase.submit.PurchasePayActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.ImgPicUpPop;
import com.weltevia.driver.code.view.PicGroupLayoutGroup;
import com.weltevia.driver.code.view.PictureBrowsing;
import com.weltevia.driver.code.view.SpLcLayout;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Must be attached to a PurchasePayActivity. getPageAct and several click handlers cast
 * getActivity() to that class, so any other host throws ClassCastException on the first edit or
 * click.
 */
public class PurchaseFourFragment extends BaseFragment {

    private SpLcLayout sp_layout;
    private LinearLayout ll_pay_data,ll_sp_layout;
    private TextView tv_pay_data;
    private TextView tv_pay_des_num;
    private TextView tv_remark_num,tv_submit,tv_save;
    private EditText et_pay_percent;
    private EditText et_money_has_sale;
    private EditText et_money_has_no_sale;
    private EditText et_pay_des;
    private EditText et_pay_date;
    private EditText et_remark;
    private PicGroupLayoutGroup group_img;
    /**
     * Uploaded image URLs in upload order, with each URL used as both key and value. Uploading a
     * URL already present replaces the existing entry in place, so no second tile appears.
     * UploadPic, the delete buttons and initImgGroup all read or change this map.
     */
    private LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
    /**
     * A new picker is built on each tap of ll_pay_data. The picker's own button lambdas read this
     * field, which is assigned before the picker is shown.
     */
    private TimePickerView pvCustomTime;
    private ImageView img_delect_pay_date,img_delect_pay_percent,img_delect_money_has_sale,img_delect_money_has_no_sale;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view is bound before initClick and initImgGroup run, because both attach listeners
        // to these fields or add children to them.
        View inflate = inflater.inflate(R.layout.fragment_purchase_four, container, false);
        sp_layout = inflate.findViewById(R.id.sp_layout);
        ll_pay_data = inflate.findViewById(R.id.ll_pay_data);
        ll_sp_layout = inflate.findViewById(R.id.ll_sp_layout);
        tv_pay_data = inflate.findViewById(R.id.tv_pay_data);
        tv_pay_des_num = inflate.findViewById(R.id.tv_pay_des_num);
        tv_remark_num = inflate.findViewById(R.id.tv_remark_num);
        tv_submit = inflate.findViewById(R.id.tv_submit);
        tv_save = inflate.findViewById(R.id.tv_save);
        et_pay_percent = inflate.findViewById(R.id.et_pay_percent);
        et_money_has_sale = inflate.findViewById(R.id.et_money_has_sale);
        et_money_has_no_sale = inflate.findViewById(R.id.et_money_has_no_sale);
        et_pay_des = inflate.findViewById(R.id.et_pay_des);
        et_pay_date = inflate.findViewById(R.id.et_pay_date);
        et_remark = inflate.findViewById(R.id.et_remark);
        group_img = inflate.findViewById(R.id.group_img);
        img_delect_pay_date = inflate.findViewById(R.id.img_delect_pay_date);
        img_delect_pay_percent = inflate.findViewById(R.id.img_delect_pay_percent);
        img_delect_money_has_sale = inflate.findViewById(R.id.img_delect_money_has_sale);
        img_delect_money_has_no_sale = inflate.findViewById(R.id.img_delect_money_has_no_sale);

        // Applied only to the two multi-line fields that are capped at 200 characters.
        AppUtils.dealEdittextInnerScrollview(et_pay_des);
        AppUtils.dealEdittextInnerScrollview(et_remark);
        initClick();
        // getSpData is asynchronous, so the approval panel is filled or hidden when the response
        // arrives, after this method has already returned the view.
        getSpData();
        // hashMap is still empty here, so the grid starts with only the add tile and the activity
        // receives an empty picture array.
        initImgGroup();
        return inflate;
    }

    private void initClick() {

        ll_pay_data.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Hides the soft keyboard of all six inputs first, then opens a freshly built date
                // picker.
                hideAllEdit();
                initCustomTimePicker();
            }
        });
        // The watcher below toasts when the length is exactly 10, the same number passed here, so
        // the message appears on reaching that length and not on shorter edits.
        AppUtils.limitCharaterEdViewContent(getActivity(),et_pay_percent,10);
        et_pay_percent.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String trim = et_pay_percent.getText().toString();
                if (trim.length()==10) {
                    ToastUtil.show(getActivity(),"付款比例最多输入10个字");
                }
                // The clear icon shows only while the field has text. Tapping it sets empty text,
                // which fires this watcher again, hides the icon and stores an empty value.
                img_delect_pay_percent.setVisibility(AppUtils.isEmpty(trim)?View.GONE:View.VISIBLE);
                // Stored untrimmed under purchase_pay_percent, whereas the two money fields below
                // store trimmed text.
                getPageAct().setPageFourTypeData("purchase_pay_percent",null,trim);
            }
        });
        img_delect_pay_percent.setOnClickListener(view -> et_pay_percent.setText(""));
        //付款金额(含税)输入校验
        et_money_has_sale.addTextChangedListener(new TextWatcher() {
            // Text as it was before the current edit, captured in beforeTextChanged so that
            // onTextChanged can hand both the old and the new text to the money check.
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();// 输入框前一个数值
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Receives the new text, the field itself, the prior text, two messages and the
                // whole-number cap 999999999. The field is read again afterwards, so the stored
                // value is whatever the field holds once this call returns.
                AppUtils.dealZtLongMoneyHasError(getActivity(),s.toString(),et_money_has_sale,leftTex,
                        "付款金额（含税）最多输入999999999.99",
                        "付款金额（含税）最多输入2位小数",999999999);
                String payMoney = et_money_has_sale.getText().toString().trim();
                img_delect_money_has_sale.setVisibility(AppUtils.isEmpty(payMoney)?View.GONE:View.VISIBLE);
                // For example, typing 12.5 stores "12.5" under purchase_pay_money_has_sale, and
                // clearing the field stores an empty string.
                getPageAct().setPageFourTypeData("purchase_pay_money_has_sale",null,payMoney);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        img_delect_money_has_sale.setOnClickListener(view -> et_money_has_sale.setText(""));

        //付款金额(不含税)输入校验
        et_money_has_no_sale.addTextChangedListener(new TextWatcher() {
            // Same before-edit capture as the tax-inclusive field, held in a separate watcher so
            // the two fields never share prior text.
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();// 输入框前一个数值
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppUtils.dealZtLongMoneyHasError(getActivity(),s.toString(),et_money_has_no_sale,leftTex,
                        "付款金额（不含税）最多输入999999999.99",
                        "付款金额（不含税）最多输入2位小数",999999999);
                String payMoney = et_money_has_no_sale.getText().toString().trim();
                img_delect_money_has_no_sale.setVisibility(AppUtils.isEmpty(payMoney)?View.GONE:View.VISIBLE);
                // Stored under its own key, purchase_pay_money_has_no_sale, independently of the
                // tax-inclusive amount; nothing here links the two values.
                getPageAct().setPageFourTypeData("purchase_pay_money_has_no_sale",null,payMoney);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        img_delect_money_has_no_sale.setOnClickListener(view -> et_money_has_no_sale.setText(""));

        AppUtils.limitCharaterEdViewContent(getActivity(),et_pay_des,200);
        et_pay_des.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String trim = et_pay_des.getText().toString();
                // The counter shows the current length against 200; for example, 37 characters
                // reads "37/200".
                tv_pay_des_num.setText(trim.length()+"/200");
                if (trim.length()==200) {
                    ToastUtil.show(getActivity(),"付款描述最多输入200个字");
                }
                getPageAct().setPageFourTypeData("purchase_pay_money_des",null,trim);
            }
        });
        // Typed pay period, separate from the picker date in tv_pay_data. This one is stored under
        // purchase_pay_date, while the picker uses purchase_pay_money_date.
        AppUtils.limitCharaterEdViewContent(getActivity(),et_pay_date,10);
        et_pay_date.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String trim = et_pay_date.getText().toString();
                if (trim.length()==10) {
                    ToastUtil.show(getActivity(),"账期最多输入10个字");
                }
                img_delect_pay_date.setVisibility(AppUtils.isEmpty(trim)?View.GONE:View.VISIBLE);
                getPageAct().setPageFourTypeData("purchase_pay_date",null,trim);
            }
        });
        img_delect_pay_date.setOnClickListener(view -> et_pay_date.setText(""));
        AppUtils.limitCharaterEdViewContent(getActivity(),et_remark,200);
        et_remark.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String trim = et_remark.getText().toString();
                // Same counter and toast scheme as the payment description, stored under
                // purchase_remark.
                tv_remark_num.setText(trim.length()+"/200");
                if (trim.length()==200) {
                    ToastUtil.show(getActivity(),"备注最多输入200个字");
                }
                getPageAct().setPageFourTypeData("purchase_remark",null,trim);
            }
        });
        // Submit and save both delegate to the activity's submitPurchaseData and differ only in
        // the flag: true here and false for tv_save.
        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                ((PurchasePayActivity)getActivity()).submitPurchaseData(true);
            }
        });
        tv_save.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                ((PurchasePayActivity)getActivity()).submitPurchaseData(false);
            }
        });
    }


    //获取审批数据
    public void getSpData() {
        // Fetches the approval and copy details with fixed arguments. The response alone decides
        // whether ll_sp_layout is shown.
        GetRequest getRequest = PHttp.get(this).server("").api(new GetNotifySpDetailsApi("", "17"));
        getRequest.request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
            @Override
            public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean result) {
                // Only code "0" counts as success. Any other code, or a null result, hides the
                // panel and toasts the server message, or "网络错误" when the message is empty.
                if (result != null && result.code.equals("0")) {
                    if (result.data != null) {
                        // A missing cc object is replaced with an empty one, so the ccList reads
                        // below work when only approvers are returned.
                        if (result.data.cc == null) {
                            result.data.cc = new GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean();
                        }
                        // The panel is hidden only when both lists are empty. If either list has
                        // entries, showSpLayout draws whichever ones are present.
                        if (AppUtils.isSpListEmpty(result.data.approvalList) && AppUtils.isCsListEmpty(result.data.cc.ccList)) {
                            ll_sp_layout.setVisibility(View.GONE);
                        } else if (AppUtils.isSpListEmpty(result.data.approvalList) && AppUtils.isCsListEmpty(result.data.cc.ccList)) {
                            ll_sp_layout.setVisibility(View.GONE);
                        } else {
                            showSpLayout(result.data.approvalList, result.data.cc.ccList);
                        }
                    } else {
                        ll_sp_layout.setVisibility(View.GONE);
                    }
                } else {
                    ll_sp_layout.setVisibility(View.GONE);
                    ToastUtil.show(getActivity(), result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                }
            }

            @Override
            public void onFail(Exception e) {
                // On a request failure only a toast is shown, and ll_sp_layout's visibility is
                // left unchanged.
                ToastUtil.show(getActivity(), "服务器异常");
            }
        });
    }

    /**
     * Uploads one local picture and, on success, adds its server URL to hashMap and redraws the
     * grid. The file is first decoded, rotated by the angle PhotoUtils reads from it and saved as
     * a new file. If any of those steps throws, picPath keeps the original path and that file is
     * compressed and sent unrotated. compressImage receives the path and 1900L before the file is
     * posted.
     */
    private void UploadPic(String picPath) {
        try {
            //调整图片旋转角度
            Bitmap bitmap = BitmapFactory.decodeFile(picPath);
            int degree = PhotoUtils.readPictureDegree(picPath);
            bitmap = PhotoUtils.rotaingImageView(degree, bitmap);
            picPath = PhotoUtils.saveBitmapToFile(getActivity(), bitmap, PhotoUtils.getNetTimeC());
        } catch (Exception e) {

        }
        File file = ImageUtil.compressImage(picPath, 1900L, getContext());
        PostRequest request = PHttp.post(this).server("").api(new AppReleaseUploadApi().setImage(file));
        request.request(new OnUpdateListener<HttpData<ImageUploadBean>>() {
            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onProgress(int progress) {
                // Shown on each progress callback; it is dismissed on success and again in onEnd.
                WaitDialog.show("正在上传...");
            }

            @Override
            public void onSucceed(HttpData<ImageUploadBean> result) {
                if (result != null && result.getRet() == 0 && result.getData() != null) {
                    //上传成功
                    ToastUtil.show(getActivity(), "上传成功");
                    WaitDialog.dismiss();
                    // Because the URL is both key and value, a repeated URL keeps a single entry.
                    // initImgGroup then pushes the new list to the activity and redraws the grid.
                    hashMap.put(result.getData().url,result.getData().url);
                    initImgGroup();
                } else {
                    // A non-zero ret or missing data only toasts the server message or "上传失败";
                    // hashMap is left unchanged.
                    ToastUtil.show(getActivity(), result != null ? result.getMsg() : "上传失败");
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(getActivity(), "上传失败");

            }

            @Override
            public void onEnd(Call call) {
                //关闭对话框
                WaitDialog.dismiss();
            }
        });
    }

    //初始化加载图片组内容
    private void initImgGroup() {
        // Copies the hashMap keys into an array in insertion order and hands it to the activity.
        // Because this runs on every rebuild, the activity's picture list is refreshed after
        // uploads and after deletes alike.
        String[] arrays = new String[hashMap.size()];
        if (hashMap.size() > 0) {
            int index = 0;
            Iterator<String> keyIterator = hashMap.keySet().iterator();
            while (keyIterator.hasNext()) {
                arrays[index] = keyIterator.next();
                index = index + 1;
            }
        }
        getPageAct().setPagePicsData(arrays);
        // The grid is rebuilt from scratch each time: all tiles are removed, one tile is inflated
        // per URL, and then the add tile is appended.
        if (group_img.getChildCount() > 0) {
            group_img.removeAllViews();
        }
        int screenWeight = AppUtils.getScreenWeight(getActivity());
        //(屏幕宽度 - 61dp) / 2 = 每张item图片的宽度
        int singleItemImgWeight = (screenWeight - DensityUtils.dip2px(getActivity(), 61.0F)) / 2;
        //每张图片的高度
        int singleItemImgHeight = DensityUtils.dip2px(getActivity(), 73.0F);
        ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(singleItemImgWeight,singleItemImgHeight);
        int indexTag=-1;
        for (String key : hashMap.keySet()) {
            indexTag=indexTag+1;
            // This tile's position, captured for the preview. Every change rebuilds the grid, so
            // it matches the order of the list built when the tile is clicked.
            final int finalIndex = indexTag;
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView imgShowPic = view.findViewById(R.id.img_show_pic);
            imgShowPic.setRound(8);
            Glide.with(getActivity().getApplicationContext()).load(key).into(imgShowPic);
            imgShowPic.setVisibility(View.VISIBLE);
            imgShowPic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Built from hashMap at click time, so the preview pages through every current
                    // picture and opens at this tile.
                    List<PictureBean> lits = new ArrayList<>();
                    for (String key : hashMap.keySet()) {
                        lits.add(new PictureBean(key));
                    }
                    new PictureBrowsing(getActivity(), getActivity().getWindow().getDecorView(), lits, finalIndex).show();
                }
            });
            AppCompatImageView imgTakePic = view.findViewById(R.id.img_take_pic);
            imgTakePic.setVisibility(View.GONE);
            AppCompatImageView imgDelect = view.findViewById(R.id.img_delect);
            imgDelect.setVisibility(View.VISIBLE);
            imgDelect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Removes the URL bound to this tile, then rebuilds the grid, which also
                    // refreshes the activity's array and brings the add tile back if the grid was
                    // full.
                    hashMap.remove(key);
                    initImgGroup();
                }
            });
            group_img.addView(view, layoutParams);
        }
        // With 10 pictures the add tile is omitted, so no further upload can start from this grid.
        // With fewer than 10, exactly one add tile follows the pictures.
        if (hashMap.size() == 10) {
            return;
        }
        //添加图片item
        View addItem = LayoutInflater.from(getActivity()).inflate(R.layout.item_img, null, false);
        CustomRoundAngleImageView img_show_pic = addItem.findViewById(R.id.img_show_pic);
        img_show_pic.setVisibility(View.GONE);
        AppCompatImageView img_take_pic = addItem.findViewById(R.id.img_take_pic);
        img_take_pic.setVisibility(View.VISIBLE);
        img_take_pic.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllEdit();
                // Requests camera and two media-read permissions. permissApplyToast is called
                // right after the request starts with the same three names, and both callbacks
                // below call dissMissPermissTipPop.
                XXPermissions.with(getActivity())
                        .permission("android.permission.CAMERA")
                        .permission("android.permission.READ_MEDIA_IMAGES")
                        .permission("android.permission.READ_MEDIA_VIDEO")
                        .request(new OnPermissionCallback() {
                            //权限赋予
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                AppUtils.dissMissPermissTipPop(true);
                                // The source chooser opens only when every requested permission
                                // was granted; a partial grant shows a toast instead.
                                if (all){
                                    ImgPicUpPop fragment = new ImgPicUpPop();
                                    fragment.setData(new ImgPicUpPop.Callback() {
                                        @Override
                                        public void takePic() {
                                            //拍照返回
                                            ((PurchasePayActivity) getActivity()).getCamera(path -> {
                                                // Camera and album results both go through
                                                // UploadPic, and an empty path only shows a toast.
                                                if (!TextUtils.isEmpty(path)) {
                                                    UploadPic(path);
                                                } else {
                                                    ToastUtil.show(getActivity(), "相册错误");
                                                }
                                            });
                                        }

                                        @Override
                                        public void upPic() {
                                            ((PurchasePayActivity) getActivity()).getAlbum(path -> {
                                                if (!TextUtils.isEmpty(path)) {
                                                    UploadPic(path);
                                                } else {
                                                    ToastUtil.show(getActivity(), "相册错误");
                                                }
                                            });
                                        }
                                    });
                                    fragment.show(getChildFragmentManager(),"");
                                }else {
                                    ToastUtil.show(getActivity(), "拍照权限未正常授予");
                                }
                            }

                            //权限拒绝
                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                AppUtils.dissMissPermissTipPop(false);
                                // On a permanent denial, XXPermissions opens the system settings
                                // page for these permissions; otherwise only a toast is shown.
                                if (never) {
                                    ToastUtil.show(getActivity(), "被永久拒绝授权，请手动授予权限");
                                    //如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(getContext(), permissions);
                                } else {
                                    ToastUtil.show(getActivity(), "获取权限失败");
                                }
                            }
                        });
                AppUtils.permissApplyToast(((AppCompatActivity)getActivity()),"照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片",
                        "android.permission.CAMERA","android.permission.READ_MEDIA_IMAGES","android.permission.READ_MEDIA_VIDEO"
                );
            }
        });

        AppCompatImageView img_delect = addItem.findViewById(R.id.img_delect);
        img_delect.setVisibility(View.GONE);
        group_img.addView(addItem, layoutParams);
    }

    /**
     * Creates the fragment with no arguments. All of its state comes from later user input and
     * from the approval request.
     */
    public static PurchaseFourFragment getInstance() {
        return new PurchaseFourFragment();
    }
    /**
     * Hides the soft keyboard for each of the six text inputs. It is called before the date picker
     * opens and before the permission flow starts.
     */
    public void hideAllEdit() {
        AppUtils.hideKeyBroad(et_pay_percent, getActivity());
        AppUtils.hideKeyBroad(et_money_has_sale, getActivity());
        AppUtils.hideKeyBroad(et_money_has_no_sale, getActivity());
        AppUtils.hideKeyBroad(et_pay_des, getActivity());
        AppUtils.hideKeyBroad(et_pay_date, getActivity());
        AppUtils.hideKeyBroad(et_remark, getActivity());
    }
    /**
     * Builds and shows a new picker that starts at the current day. Confirming formats the date as
     * a four-digit year, a two-digit month and a two-digit day joined by dashes. If
     * judgeIsOuterAfterTimeYMD returns true for that text against LIMIT_PURCHASE_PAY_DATA, the
     * choice is dropped and the picker stays open. Otherwise the date is shown in tv_pay_data,
     * stored under purchase_pay_money_date, and the picker closes.
     */
    private void initCustomTimePicker() {
        pvCustomTime = new TimePickerBuilder(getActivity(), (date, v) -> {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String time = sdf.format(date);
            if (AppUtils.judgeIsOuterAfterTimeYMD(getActivity(), time,AppUtils.LIMIT_PURCHASE_PAY_DATA)) {
                return;
            }
            tv_pay_data.setText(time);
            getPageAct().setPageFourTypeData("purchase_pay_money_date",null,time);
            pvCustomTime.dismiss();
        }).setBgColor(Color.WHITE)
                .setDate(Calendar.getInstance())
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    // tv_zone is shown only when a navigation bar height above zero is reported;
                    // the null check lets the custom layout omit that view.
                    TextView zone = v.findViewById(R.id.tv_zone);
                    if (zone != null) {
                        zone.setVisibility(AppUtils.getSysTemNaviHeight(getActivity()) > 0 ? View.VISIBLE : View.GONE);
                    }
                    TextView tvFinish = v.findViewById(R.id.tv_finish);
                    TextView tvCancel = v.findViewById(R.id.tv_cancel);
                    // Finish calls returnData, which runs the select listener above, so a rejected
                    // date leaves the picker open. Cancel dismisses without storing anything.
                    tvFinish.setOnClickListener(view -> pvCustomTime.returnData());
                    tvCancel.setOnClickListener(view -> pvCustomTime.dismiss());
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2.0f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .setTextColorCenter(Color.parseColor("#00C483"))//设置选中项文字颜色
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label
                .setDividerColor(0xFF00C483)
                .build();
        pvCustomTime.show();//带有取消与确认按钮
    }

    /**
     * Casts on every call, so each caller depends on the fragment still being attached to a
     * PurchasePayActivity.
     */
    private PurchasePayActivity getPageAct() {
        return ((PurchasePayActivity) getActivity());
    }

    /**
     * Clears the panel and redraws it. Each approval node gets a title with its model and person
     * count, then one row per person with index, name, mobile, end time and reason. The
     * second-to-last flag is true only for people in the last node, and the last flag says whether
     * ccList is empty. For example, nodes of 2 and 1 people plus one copy recipient give: title,
     * two rows flagged false, title, one row flagged true, then the copy title and one copy row.
     */
    private void showSpLayout(List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.ApprovalListBean> approvalList, List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean> ccList) {
        ll_sp_layout.setVisibility(View.VISIBLE);
        sp_layout.clearAllView();
        if (!AppUtils.isSpListEmpty(approvalList)) {
            for (int i = 0; i < approvalList.size(); i++) {
                sp_layout.addSpPeopleTitle(approvalList.get(i).model, approvalList.get(i).taskDetails.size(), "-1");
                for (int k = 0; k < approvalList.get(i).taskDetails.size(); k++) {
                    sp_layout.addSpPeople(k, "-1",
                            approvalList.get(i).taskDetails.get(k).userName,
                            approvalList.get(i).taskDetails.get(k).mobile, approvalList.get(i).taskDetails.get(k).endTime, approvalList.get(i).taskDetails.get(k).reason, i == approvalList.size() - 1 ? true : false, AppUtils.isCsListEmpty(ccList));
                }
            }
        }
        // Copy recipients come after all approval nodes, with their title row added once and only
        // when ccList has entries.
        if (!AppUtils.isCsListEmpty(ccList)) {
            sp_layout.addCopyPeopleTitle(false);
            for (int j = 0; j < ccList.size(); j++) {
                sp_layout.addCopyPeople(false, ccList.get(j).name, ccList.get(j).mobile, ccList.get(j).createTime);
            }
        }
    }
}
