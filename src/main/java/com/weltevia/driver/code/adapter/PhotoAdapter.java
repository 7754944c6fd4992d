package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.weltevia.driver.code.bean.Photo;
import com.weltevia.driver.code.ui.function.othermodel.PicSelectActivity;
import com.weltevia.driver.code.utils.OtherUtils;
import com.weltevia.driver.code.view.SquareImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the photo picker. With the camera cell shown it is position 0, which the grid's own item
 * click handles. Tapping a photo selects or unselects it and hands its path to the
 * PhotoClickCallBack. In multi mode at most MAX_PICS pictures are allowed in all, counting the
 * PicSelectActivity.current_selected_pic_num the caller already has; in any other mode a tap
 * replaces the selection.
 */
public class PhotoAdapter extends BaseAdapter {

    private static final int MAX_PICS = 4;

    private final Context mContext;
    private final List<Photo> mPhotos;
    private final List<String> mSelectedPhotos = new ArrayList<>();
    private boolean mIsShowCamera;
    private int mSelectMode = PicSelectActivity.MODE_MULTI;
    private PhotoClickCallBack mPhotoClickCallBack;

    /**
     * photos is kept, not copied. The preview view is drawn by the activity through the
     * PhotoClickCallBack, so it is not used here.
     */
    public PhotoAdapter(Context context, List<Photo> photos, ImageView preview) {
        this.mContext = context;
        this.mPhotos = photos;
    }

    public void setIsShowCamera(boolean isShowCamera) {
        this.mIsShowCamera = isShowCamera;
    }

    public boolean isShowCamera() {
        return mIsShowCamera;
    }

    public void setSelectMode(int selectMode) {
        this.mSelectMode = selectMode;
    }

    public void setPhotoClickCallBack(PhotoClickCallBack photoClickCallBack) {
        this.mPhotoClickCallBack = photoClickCallBack;
    }

    /**
     * Paths of the selected photos, in the order they were picked.
     */
    public List<String> getmSelectedPhotos() {
        return mSelectedPhotos;
    }

    @Override
    public int getCount() {
        return mPhotos.size() + (mIsShowCamera ? 1 : 0);
    }

    /**
     * Null for the camera cell.
     */
    @Override
    public Photo getItem(int position) {
        if (mIsShowCamera) {
            return position == 0 ? null : mPhotos.get(position - 1);
        }
        return mPhotos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout cell = new FrameLayout(mContext);
        SquareImageView image = new SquareImageView(mContext);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image);
        Photo photo = getItem(position);
        if (photo == null) {
            image.setScaleType(ImageView.ScaleType.CENTER);
            image.setImageResource(android.R.drawable.ic_menu_camera);
            return cell;
        }
        Glide.with(mContext).load(photo.getPath()).into(image);
        ImageView check = new ImageView(mContext);
        check.setImageResource(mSelectedPhotos.contains(photo.getPath())
                ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
        int size = OtherUtils.dip2px(mContext, 24);
        cell.addView(check, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        cell.setOnClickListener(v -> onPhotoTap(photo.getPath()));
        return cell;
    }

    private void onPhotoTap(String path) {
        if (mSelectedPhotos.contains(path)) {
            mSelectedPhotos.remove(path);
        } else if (mSelectMode == PicSelectActivity.MODE_MULTI) {
            int canSelect = MAX_PICS - PicSelectActivity.current_selected_pic_num;
            if (mSelectedPhotos.size() >= canSelect) {
                Toast.makeText(mContext, "最多选择" + MAX_PICS + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            mSelectedPhotos.add(path);
        } else {
            mSelectedPhotos.clear();
            mSelectedPhotos.add(path);
        }
        notifyDataSetChanged();
        if (mPhotoClickCallBack != null) {
            mPhotoClickCallBack.onPhotoClick(path);
        }
    }

    public interface PhotoClickCallBack {
        void onPhotoClick(String path);
    }
}
