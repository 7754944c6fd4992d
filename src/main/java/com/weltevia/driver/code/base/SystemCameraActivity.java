/*
 * Base activity that lets subclasses get an image file path from either the system camera or the
 * gallery through one callback. getCamera and getAlbum each store the listener and launch an
 * intent with request code 0 or 1, and onActivityResult uses that code to choose how to turn the
 * result into a path. The camera flow shares the output File and Uri fields between getCamera and
 * onActivityResult, so a camera result is only meaningful after getCamera has run on the same
 * instance. Gallery picks are decoded and re-saved through PhotoUtils, so the listener receives
 * the path of a local copy.
 */
package com.weltevia.driver.code.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.AlbumUtil;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.utils.keyboard.KeyBoardPatch;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SystemCameraActivity extends BaseActivity {

    /**
     * The two request codes must stay distinct, because onActivityResult uses them to tell camera
     * results from gallery results.
     */
    public int RequestCode_Camera = 0;
    public int RequestCode_Album = 1;
    /**
     * Written by getCamera and read back in onActivityResult to rebuild the captured image's path.
     */
    public File ImagePath;
    public Uri ImageUri;
    /**
     * Only the listener from the most recent getCamera or getAlbum call is notified, so only one
     * request can be pending at a time.
     */
    public OnTakePhotoListener onTakePhotoListener;
    private String imagePath;
    public KeyBoardPatch keyBoardPatch;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null unless a subclass has assigned a patch.
        if (keyBoardPatch != null) {
            keyBoardPatch.disable();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On a cancelled or failed result the listener is never called, so callers get no callback
        // at all.
        if (resultCode == RESULT_OK) {
            if (requestCode == RequestCode_Camera) {
                //注意需要判断手机系统，6.0之后路径变了
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    // From M onward the path comes from the File itself; below M it comes from the
                    // encoded path of the file Uri that getCamera built with Uri.fromFile.
                    imagePath = String.valueOf(ImagePath);
                } else {
                    imagePath = ImageUri.getEncodedPath();
                }

                //回调图片路径
                if (onTakePhotoListener != null)
                    onTakePhotoListener.onPhoto(imagePath);

            } else if (requestCode == RequestCode_Album) {

                //老方法获取相册图片
                imagePath = AlbumUtil.getRealPathFromUri(this, data.getData());
                Log.e("onActivityResult: ", "老方法获取路径=" + imagePath);

                //新方法获取相册图片
                Bitmap bitmap = getBitmapFromUri(this, data.getData());
                // If the Uri can't be opened or decoded, the method returns without a callback,
                // but it still calls super first.
                if (bitmap == null) {
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }
                Log.e("onActivityResult: ", "新方法获取bitmap的宽=" + bitmap.getWidth());

                //把相册图片保存到本地
                imagePath = PhotoUtils.saveBitmapToFile(this, bitmap, PhotoUtils.getNetTimeC());
                Log.e("onActivityResult: ", "新方法获取新图片路径=" + bitmap.getWidth());

                //回调图片路径
                if (onTakePhotoListener != null)
                    onTakePhotoListener.onPhoto(imagePath);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void toast(String text) {
        ToastUtil.show(this, text);
    }

    /**
     * 判断String是否为空：空为true
     *
     * @param str
     * @return
     */
    protected boolean isEmpty(String str) {
        // True for null or "".
        return str == null || "".equals(str) || str.length() == 0;
    }

    /**
     * 获取拍照保存图片的手机目录(用于7.0适配)
     *
     * @param ctx
     * @return
     */
    public static File getImgUpFilePath(Context ctx) {
        // App-specific external pictures directory; Context.getExternalFilesDir can return null
        // when external storage is unavailable.
        return ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    public interface OnTakePhotoListener {
        void onPhoto(String uri);
    }

    /**
     * 调起手机相机
     */
    public void getCamera(OnTakePhotoListener listener) {
        onTakePhotoListener = listener;

        //先生成空文件
        File imgUpFilePath = getImgUpFilePath(this);
        // Uses a fixed file name, so every capture overwrites the previous one.
        ImagePath = new File(imgUpFilePath, "output_image.jpg");
        //文件已存在时先删除
        try {
            if (ImagePath.exists())
                ImagePath.delete();
            else
                ImagePath.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //判断版本号，7.0以上版本进行适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ImageUri = FileProvider.getUriForFile(this, "com.weltevia.driver.ps.provider", ImagePath);
        } else {
            ImageUri = Uri.fromFile(ImagePath);
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to ImageUri, which is why the result
        // handler ignores the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUri);

        //确认有可响应的相机应用
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, RequestCode_Camera);
        } else {
            AppUtils.toast("无对应Activity可以响应!", this);
        }
    }

    public void getAlbum(OnTakePhotoListener listener) {
        onTakePhotoListener = listener;
        Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
        // Accepts any image MIME type.
        intent1.setType("image/*");
        startActivityForResult(intent1, RequestCode_Album);
    }

    /**
     * Returns null when the Uri can't be opened, and also when BitmapFactory can't decode the
     * stream.
     */
    public static Bitmap getBitmapFromUri(Activity activity, Uri uri) {
        try {
            // 读取uri所在的图片
            return BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
