/*
 * Drives a settings and profile list built from SettingInfo items, with every row drawn from one
 * profile-style layout. Binding fills in the picture, name, group and phone, and middle rows that
 * have a target class open that activity with url, title and type extras. Tapping a picture opens
 * a bottom sheet that gets an image from the camera or the album through HomeActivity, stores the
 * path on the item, refreshes row 0 and uploads the file. A successful upload saves the returned
 * url under "logo" in SpUtil and draws it into the holder held in uvh.
 */
package com.weltevia.driver.code.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnUpdateListener;
import com.ph.http.request.PostRequest;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.SettingInfo;
import com.weltevia.driver.code.ui.HomeActivity;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.GlideUtil;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.SpUtil;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class UserSettingAdapter extends RecyclerView.Adapter {


    private FragmentActivity activity;
    private List<SettingInfo> settingInfos = new ArrayList<>();
    /**
     * Every bind overwrites this, so it points at whichever row was bound most recently; the
     * upload callback draws the new picture into this holder.
     */
    private UserViewHolder uvh;
    private ClickInterface clickInterface;

    /**
     * It is called just before the activity starts, so it is only notified and cannot stop the
     * navigation.
     */
    OnItemClickListener onItemClickListener;

    public void setOnclick(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    public UserSettingAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * The contents are replaced rather than appended, then all rows are redrawn.
     */
    public void addItems(List<SettingInfo> settingInfos) {
        this.settingInfos.clear();
        this.settingInfos.addAll(settingInfos);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses this layout and holder, so the instanceof check in onBindViewHolder
        // always passes.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_setting_my_info, parent, false);
        return new UserViewHolder(itemView);
    }

    public interface ClickInterface {
        void onItemClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        SettingInfo item = settingInfos.get(position);
        if (holder instanceof UserViewHolder) {
            uvh = ((UserViewHolder) holder);
            // The resource image is set first so a recycled row never keeps another item's
            // picture. A non-empty picUrl then loads a circular image over it.
            uvh.iv_user_pic.setImageResource(item.getPicRes());

            if (!TextUtils.isEmpty(item.getPicUrl())) {
                GlideUtil.getInstance().getCircleImage(item.getPicUrl(), uvh.iv_user_pic);
            }

            uvh.tv_my_name.setText(item.getName());
            uvh.tv_my_group.setText(item.getGroup());
            uvh.tv_my_phone.setText(item.getPhone());
            uvh.iv_user_pic.setOnClickListener(v -> showBottomDialog(item));
        }

        // The first and last rows are never clickable, and neither are rows without a target
        // class; with 5 items, only positions 1 to 3 can open a screen. Setting null on the other
        // rows clears a listener left on a recycled holder.
        if (position != 0 && position != getItemCount() - 1 && item.getClazz() != null) {
            holder.itemView.setOnClickListener(v -> {
                if (null != onItemClickListener)
                    onItemClickListener.OnItemClick(position);
                // Each extra is added only when it is non-empty, so the target activity may
                // receive no url, title or type.
                Intent intent = new Intent(activity, item.getClazz());
                if (!TextUtils.isEmpty(item.getWebUrl()))
                    intent.putExtra("url", item.getWebUrl());
                if (!TextUtils.isEmpty(item.getName())) {
                    intent.putExtra("title", item.getName());
                }
                if (!TextUtils.isEmpty(item.getType())) {
                    intent.putExtra("type", item.getType());
                }
                activity.startActivity(intent);
            });
        } else {
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return settingInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This always returns the default view type, so one holder kind covers the whole list.
        return super.getItemViewType(position);
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_user_pic;
        TextView tv_my_name, tv_my_group, tv_my_phone;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_user_pic = itemView.findViewById(R.id.iv_user_pic);
            tv_my_name = itemView.findViewById(R.id.tv_my_name);
            tv_my_group = itemView.findViewById(R.id.tv_my_group);
            tv_my_phone = itemView.findViewById(R.id.tv_my_phone);
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void showBottomDialog(SettingInfo item) {
        // The dialog is built as a full-width sheet anchored to the bottom of the screen, with the
        // menu animation style.
        final Dialog bottomDialog = new Dialog(activity, R.style.DialogTheme);
        View contentView = View.inflate(activity, R.layout.dialog_bottom_layout, null);
        bottomDialog.setContentView(contentView);
        Window dialogWindow = bottomDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        bottomDialog.show();
        // The cast requires the adapter's activity to be a HomeActivity. The sheet is dismissed
        // right after the request, before the path callback arrives.
        bottomDialog.findViewById(R.id.tv_take_photo).setOnClickListener(view -> {
            ((HomeActivity) activity).getCamera(path -> {
                if (!TextUtils.isEmpty(path)) {
                    item.setPicUrl(path);
                    UploadImg(path);
                    // Row 0 is redrawn whichever row's picture was tapped. When item belongs to
                    // the first row, that row shows the local file before the upload returns.
                    notifyItemChanged(0);
                }
            });
            bottomDialog.dismiss();
        });
        bottomDialog.findViewById(R.id.tv_take_pic).setOnClickListener(view -> {
            ((HomeActivity) activity).getAlbum(path -> {
                if (!TextUtils.isEmpty(path)) {
                    item.setPicUrl(path);
                    UploadImg(path);
                    notifyItemChanged(0);
                }
            });
            bottomDialog.dismiss();
        });
        bottomDialog.findViewById(R.id.tv_cancel).setOnClickListener(view -> bottomDialog.dismiss());
    }

    public void UploadImg(String path) {
        // The request carries the compressed File, not the file at the original path.
        File headFile = ImageUtil.compressImage(path, 1900L, activity);
        PostRequest server = PHttp.post(activity).server("");

        server.api(new AppReleaseUploadApi().setImage(headFile))
                .request(new OnUpdateListener<HttpData<ImageUploadBean>>() {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<ImageUploadBean> data) {
                        WaitDialog.dismiss();
                        // Success needs a non-null body, ret equal to 0 and a data object.
                        // Otherwise the server's message is shown if there is a body, or a generic
                        // failure text if there is none.
                        if (data != null && data.getRet() == 0 && data.getData() != null) {
                            String url = data.getData().url;
                            if (!TextUtils.isEmpty(url)) {
                                SpUtil spUtil = SpUtil.getInstance();
                                // The old value is removed, then the new url is written under the
                                // same key.
                                spUtil.remove("logo");
                                spUtil.putString("logo", url);
                                GlideUtil.getInstance().getCircleImage(url, uvh.iv_user_pic);
                            } else {
                                AppUtils.toast("上传错误", activity);
                            }
                        } else {
                            AppUtils.toast("" + (data != null ? data.getMsg() : "上传失败"), activity);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        AppUtils.toast("上传失败", activity);
                    }

                    @Override
                    public void onEnd(Call call) {
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onProgress(int progress) {
                        // The wait dialog is shown on each progress report and dismissed in both
                        // onSucceed and onEnd; onFail only shows a toast.
                        WaitDialog.show("正在上传...");
                    }
                });
    }
}
