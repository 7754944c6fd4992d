/*
 * Lets the user pick photos from device storage or take one with the camera, and returns absolute
 * paths as a String ArrayList under KEY_RESULT with RESULT_OK. onCreate starts an AsyncTask that
 * loads a folder map off the main thread. getPhotosSuccess then fills the grid from the "所有图片"
 * folder, builds the folder list with that folder first, and makes the title open the folder
 * panel. The panel is inflated from a ViewStub on its first toggle, and its slide and fade
 * animations are built at that point. The confirm button and a successful camera shot both append
 * paths to mSelectList and finish at once.
 */
package com.weltevia.driver.code.ui.function.othermodel;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.zxing.utils.PhotoUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.FolderAdapter;
import com.weltevia.driver.code.adapter.PhotoAdapter;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.Photo;
import com.weltevia.driver.code.utils.OtherUtils;
import com.weltevia.driver.code.utils.PhonePicGetUtils;
import com.weltevia.driver.code.utils.PhotoFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PicSelectActivity extends BaseActivity implements PhotoAdapter.PhotoClickCallBack {
    /**
     * Intent extra key of the returned path list.
     */
    public static final String KEY_RESULT = "picker_result";
    public static final int MODE_MULTI = 1;
    /**
     * Request code used for the camera intent and matched in onActivityResult.
     */
    public static final int REQUEST_CAMERA = 1;
    private PhotoAdapter mPhotoAdapter;
    private List<Photo> mPhotoLists = new ArrayList<>();
    /**
     * Paths handed back in returnData; both the confirm button and the camera result append to it.
     */
    private ArrayList<String> mSelectList = new ArrayList<>();
    private AnimatorSet inAnimatorSet = new AnimatorSet();
    private AnimatorSet outAnimatorSet = new AnimatorSet();
    /**
     * Guards the one-time ViewStub inflate and animation setup in toggleFolderList.
     */
    boolean mIsFolderViewInit = false;
    private ListView mFolderListView;
    private TextView mPhotoNameTV;
    /**
     * Set by showCamera and read in onActivityResult, which deletes the file when the shot is not
     * confirmed.
     */
    private File mTmpFile;//拍照获取的照片
    private GridView mGridView;
    /**
     * Written on the worker thread in doInBackground and read in getPhotosSuccess, which
     * onPostExecute runs on the main thread after the load ends.
     */
    private Map<String, PhotoFolder> mFolderMap;
    private ProgressDialog mProgressDialog;
    private ImageView img_bg;
    /**
     * Starts false; it decides whether the adapter shows a camera cell, and is applied only to the
     * all-photos folder.
     */
    private boolean mIsShowCamera = false;
    private TextView mCommitBtn;
    public static String CURRENT_SELECTED_PIC_NUM="current_selected_pic_num";
    /**
     * Filled from the CURRENT_SELECTED_PIC_NUM extra in onCreate, defaulting to 0.
     */
    public static int current_selected_pic_num=0;
    private int mSelectMode = MODE_MULTI;
    public static final String TAG = "测试图片拍照喝上传";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_select_activity);
        current_selected_pic_num=getIntent().getIntExtra(CURRENT_SELECTED_PIC_NUM,0);
        initView();
        // Photos load only when external storage is available; otherwise a toast is shown and the
        // grid stays empty.
        if (OtherUtils.isExternalStorageAvailable()) {
            // An AsyncTask instance may execute only once, so this field task is started from
            // onCreate alone.
            getPhotosTask.execute();
        } else {
            ToastUtil.show(this, "手机存储卡功能异常");
        }
    }
    private void initView() {
        img_bg = findViewById(R.id.img_bg);
        findViewById(R.id.btn_back).setOnClickListener(view -> finish());
        mPhotoNameTV = findViewById(R.id.floder_name);
        mCommitBtn = findViewById(R.id.commit);
        mCommitBtn.setOnClickListener(v ->{//完成
                    if (mPhotoAdapter != null) {
                        // If tapped before loading ends, the adapter is still null and an empty
                        // list is returned.
                        mSelectList.addAll(mPhotoAdapter.getmSelectedPhotos());
                    }
                    returnData();
                }
        );
        mGridView = findViewById(R.id.photo_gridview);

    }

    @Override
    public void onPhotoClick(String path) {
        // Null or empty paths are ignored; any other path is shown full size in img_bg.
        if (path!=null&&!path.equals("")){
            Glide.with(this).load(path.equals("")?R.mipmap.null_img:path).into(img_bg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed shot adds the temp file path and returns at once, ending the picker. A
        // cancelled or failed shot deletes the temp file instead.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            // 通知系统扫描sd中的图片文件更新到mediastore
            if (mTmpFile != null) {
                // Media scan broadcast with a file URI so the new photo enters the media store.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + mTmpFile.getAbsolutePath())));
                mSelectList.add(mTmpFile.getAbsolutePath());
                returnData();
            }
        } else if (requestCode == REQUEST_CAMERA && resultCode != RESULT_OK) {
            if (mTmpFile != null && mTmpFile.exists()) {
                mTmpFile.delete();
            }
        }
    }

    /**
     * 初始化动画
     */
    private void initAnimation(View translate) {
        TypedValue mTypedValue = new TypedValue();
        // Stays 0 when the theme does not resolve actionBarSize, so the offset becomes the full
        // screen height.
        int actionBarHeight = 0;
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, mTypedValue, true))
            actionBarHeight = TypedValue.complexToDimensionPixelSize(mTypedValue.data,
                    getResources().getDisplayMetrics());
        // Start offset for the folder list: screen height minus three action bar heights. For
        // example, 1920 px with a 168 px bar gives 1920 - 504 = 1416 px.
        int height = OtherUtils.getHeightInPx(this) - actionBarHeight * 3;

        ObjectAnimator scaleAlphaIn = ObjectAnimator.ofFloat(translate, "alpha", 0, 0.7f);
        ObjectAnimator scaleAlphaOut = ObjectAnimator.ofFloat(translate, "alpha", 0.7f, 0);

        ObjectAnimator translateIn = ObjectAnimator.ofFloat(mFolderListView, "translationY",
                height, 0);
        ObjectAnimator translateOut = ObjectAnimator.ofFloat(mFolderListView, "translationY",
                0, height);

        LinearInterpolator linearInterpolator = new LinearInterpolator();

        // In and out sets are mirror images: the list slides between the offset and 0 while the
        // dim layer fades between 0 and 0.7 alpha, linear over 300 ms.
        inAnimatorSet.play(translateIn).with(scaleAlphaIn);
        inAnimatorSet.setDuration(300);
        inAnimatorSet.setInterpolator(linearInterpolator);
        outAnimatorSet.play(translateOut).with(scaleAlphaOut);
        outAnimatorSet.setDuration(300);
        outAnimatorSet.setInterpolator(linearInterpolator);
    }

    /**
     * 文件夹切换
     */
    private void toggleFolderList(final List<PhotoFolder> folders) {
        //显示
        if (!mIsFolderViewInit) {
            //显示图片文件夹列表
            ViewStub folderStub = findViewById(R.id.floder_stub);
            // A ViewStub can be inflated only once, which is why this block is guarded by
            // mIsFolderViewInit.
            folderStub.inflate();
            //对文件夹的遮罩层添加点击事件
            View dimLayout = findViewById(R.id.dim_layout);
            //初始化文件夹列表视图
            mFolderListView = findViewById(R.id.listview_floder);
            final FolderAdapter folderAdapter = new FolderAdapter(PicSelectActivity.this, folders);
            mFolderListView.setAdapter(folderAdapter);
            mFolderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Single selection: every folder flag is cleared before the tapped one is set.
                    for (PhotoFolder photoFolder : folders) {
                        photoFolder.setIsSelected(false);
                    }
                    PhotoFolder selectedPhotoFolder = folders.get(position);
                    selectedPhotoFolder.setIsSelected(true);
                    folderAdapter.notifyDataSetChanged();
                    // The list object given to the adapter is cleared and refilled, and the
                    // adapter is set on the grid again to redraw it.
                    mPhotoLists.clear();
                    //添加文件夹当中的图片
                    addDataList(selectedPhotoFolder.getPhotoList());
                    // The camera cell is offered only in the all-photos folder.
                    if ("所有图片".equals(selectedPhotoFolder.getName()))
                        mPhotoAdapter.setIsShowCamera(mIsShowCamera);
                    else
                        mPhotoAdapter.setIsShowCamera(false);
                    mGridView.setAdapter(mPhotoAdapter);
                    mPhotoNameTV.setText(selectedPhotoFolder.getName());
                    toggle();
                }
            });

            // Touches on the dim layer close the panel and are consumed only while it is shown;
            // otherwise they pass through.
            dimLayout.setOnTouchListener((v, event) -> {
                if (mIsFolderViewShow) {
                    toggle();
                    return true;
                }
                return false;
            });

            initAnimation(dimLayout);
            mIsFolderViewInit = true;
        }
        // Each call flips the panel, so the first call after setup opens it.
        toggle();
    }

    /**
     * Panel state, flipped in toggle together with starting the matching animation.
     */
    boolean mIsFolderViewShow = false;



    /**
     * 展示图片文件夹
     */
    private void toggle() {
        if (mIsFolderViewShow) {
            outAnimatorSet.start();
            mIsFolderViewShow = false;
        } else {
            inAnimatorSet.start();
            mIsFolderViewShow = true;
        }
    }

    /**
     * 添加数据，向Adapter
     */
    private void addDataList(List<Photo> data) {
        // Appends without clearing; the folder switch clears mPhotoLists before calling this.
        mPhotoLists.addAll(data);
        if (mPhotoLists.size() > 0) {
            Log.e("测试图片地址", "=" + mPhotoLists.get(0).getPath());
            img_bg.post(() -> {
            });
        }
    }

    /**
     * 获取图片
     */
    private AsyncTask getPhotosTask = new AsyncTask() {
        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the load; getPhotosSuccess dismisses the dialog.
            mProgressDialog = ProgressDialog.show(PicSelectActivity.this, null, "请稍等...");
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs on a worker thread; only the map is stored here and all view work waits for
            // onPostExecute.
            mFolderMap = PhonePicGetUtils.getPhotos(getApplicationContext());
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            getPhotosSuccess();
        }
    };

    /**
     * 获取图片成功后的回调
     */
    private void getPhotosSuccess() {
        mProgressDialog.dismiss();
        //展示所有图片
        addDataList(mFolderMap.get("所有图片").getPhotoList());
        mPhotoAdapter = new PhotoAdapter(getApplicationContext(), mPhotoLists,img_bg);
        mPhotoAdapter.setIsShowCamera(mIsShowCamera);
        mPhotoAdapter.setSelectMode(mSelectMode);
        mPhotoAdapter.setPhotoClickCallBack(this);
        mGridView.setAdapter(mPhotoAdapter);
        Set<String> keys = mFolderMap.keySet();
        final List<PhotoFolder> folders = new ArrayList<>();
        // The all-photos folder is marked selected and placed at index 0; the others follow in key
        // set order.
        for (String key : keys) {
            if ("所有图片".equals(key)) {
                PhotoFolder photoFolder = mFolderMap.get(key);
                photoFolder.setIsSelected(true);
                folders.add(0, photoFolder);
            } else {
                folders.add(mFolderMap.get(key));
            }
        }
        findViewById(R.id.ll_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFolderList(folders);
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the camera cell is shown it sits at position 0, so that tap opens the
                // camera instead of selecting a photo.
                if (mPhotoAdapter.isShowCamera() && position == 0) {
                    showCamera();
                    return;
                }
                selectPhoto(mPhotoAdapter.getItem(position));
            }
        });
    }

    /**
     * 选择图片
     */
    private void selectPhoto(Photo photo) {
        if (photo == null) return;
        photo.getPath();
    }

    /**
     * 显示照相机
     */
    private void showCamera() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity checks that some app can handle the capture intent before a temp file is
        // made.
        if (intent.resolveActivity(getPackageManager()) != null) {
            // 设置系统相机拍照后的输出路径
            // 创建临时文件

            mTmpFile = PhotoUtils.getImgUpFileNamePath(this,PhotoUtils.getNetTimeC()+ ".jpg");
            Uri imageUri=Uri.fromFile(mTmpFile);


            // From API 24 on, file URIs can't be passed to another app, so a FileProvider content
            // URI is used. Its authority must match a provider declared in the manifest.
            PhotoUtils.takePicture(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this,"com.newdadabus.utils.MyFileProvider",mTmpFile) : imageUri, REQUEST_CAMERA);

        } else {
            ToastUtil.show(this, "没找到摄像头");
        }
    }


    /**
     * Hands the collected paths back with RESULT_OK and closes the picker.
     */
    private void returnData() {
        Intent data = new Intent();
        data.putStringArrayListExtra(KEY_RESULT, mSelectList);
        setResult(RESULT_OK, data);
        finish();
    }
    /**
     * Same literal as the all-photos folder key used in getPhotosSuccess and toggleFolderList.
     */
    private static final String ALL_PHOTO = "所有图片";
}
