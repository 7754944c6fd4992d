/*
 * Shows an image from a URL in a centred, full-width dialog fragment and, on a long press, saves
 * it locally after a permission request. setImgUrl must be called before the view is created,
 * because onCreateView passes imgUrl to Glide there. When every permission is granted, a
 * background thread downloads and decodes the image. The save is then posted back through the
 * Handler created in the constructor.
 */
package com.weltevia.driver.code.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class ZxingShowPop extends DialogFragment {
    private ImageView img_zxing;
    private String imgUrl = "";
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the fragment;
     * downLoadImg uses it to run the save away from the download thread.
     */
    private Handler handler;

    public ZxingShowPop() {
        handler = new Handler();
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.MyBottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateDialog, so the dialog exists; clearing the decor padding lets the
        // MATCH_PARENT width reach the screen edges.
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pop_show_zxing, container, false);
        RelativeLayout tv_bg = v.findViewById(R.id.tv_bg);
        // Both the background and the close icon only dismiss the dialog.
        tv_bg.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                dismiss();
            }
        });

        ImageView tv_close = v.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                dismiss();
            }
        });

        img_zxing = v.findViewById(R.id.img_zxing);
        // Loads whatever imgUrl holds at this moment; a later setImgUrl affects only the download.
        Glide.with(getContext()).load(imgUrl).into(img_zxing);
        // Returning true consumes the long press.
        img_zxing.setOnLongClickListener((view) -> {

            getPermiss();

            return true;
        });

        return v;
    }

    private void getPermiss() {
        // The image is downloaded only when every requested permission is granted; a partial grant
        // shows a toast instead.
        XXPermissions.with(getActivity()).permission(Permission.READ_MEDIA_IMAGES).permission(Permission.READ_MEDIA_VIDEO).permission(Permission.WRITE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                AppUtils.dissMissPermissTipPop(true);
                if (allGranted) {
                    downLoadImg();
                } else {
                    ToastUtil.show(getActivity(), "您拒绝了应用权限，该功能暂时无法使用~");
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                AppUtils.dissMissPermissTipPop(false);
                // After a permanent denial, the user is sent to the settings page for the denied
                // permissions.
                if (doNotAskAgain) {
                    ToastUtil.show(getActivity(), "被永久拒绝授权，请手动授予权限~");
                    XXPermissions.startPermissionActivity(getActivity(), permissions);
                } else {
                    ToastUtil.show(getActivity(), "获取权限失败~");
                }
            }
        });


        AppUtils.permissApplyToast((AppCompatActivity) getActivity(), "图片保存本地需要访问文件权限", Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void downLoadImg() {
        // Taken now, while the dialog is attached, so a dialog closed during the download still
        // saves the image.
        Activity activity = getActivity();

        new Thread(() -> {
            // A malformed URL leaves url null, and the thread ends without any message to the
            // user.
            URL url = null;
            try {
                url = new URL(imgUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            if (url == null) {
                return;
            }

            try {
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream(); //获得图片的数据流
                // The network read and decode both run on this worker thread; only the save goes
                // through the handler.
                Bitmap bmp = BitmapFactory.decodeStream(is);
                if (handler != null) {
                    // The save is posted back to the Handler's thread.
                    handler.post(() -> {
                        AppUtils.saveBitmapInXc(activity, bmp);
                    });
                }

                // The post only queues the save, so the stream is closed without waiting for the
                // save to finish.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }
}
