/*
 * Loads images into ImageViews through Glide using one shared option set: an error drawable on
 * failure, automatic disk caching and high priority. The circle variants add circleCrop. Requests
 * go through the application context, so they follow the application's lifecycle rather than an
 * Activity's.
 */
package com.weltevia.driver.code.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.weltevia.driver.R;
import com.weltevia.driver.code.base.MyApplication;

public class GlideUtil {

    private GlideUtil() {
    }

    private static GlideUtil instance;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static GlideUtil getInstance() {
        if (instance == null) {
            instance = new GlideUtil();
        }
        return instance;
    }

    public void getImage(String url, ImageView imageView) {
        // Using the application context ties the request to the app rather than to the view's
        // screen.
        Glide.with(MyApplication.getInstance())
                .load(url)
                .error(R.mipmap.dialog_loading)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)//缓存优化
                .priority(Priority.HIGH)//优先级优化
                .into(imageView);
    }



    public void getImage(int id, ImageView imageView) {
        Glide.with(MyApplication.getInstance())
                .load(id)
                .error(R.mipmap.dialog_loading)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)//缓存优化
                .priority(Priority.HIGH)//优先级优化
                .into(imageView);
    }

    /**
     * circleCrop crops the image to a circle before it is shown.
     */
    public void getCircleImage(String url, ImageView imageView) {
        Glide.with(MyApplication.getInstance())
                .load(url)
                .circleCrop()
                .error(R.mipmap.dialog_loading)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .priority(Priority.HIGH)
                .into(imageView);
    }

    public void getCircleImage(int id, ImageView imageView) {
        Glide.with(MyApplication.getInstance())
                .load(id)
                .circleCrop()
                .error(R.mipmap.dialog_loading)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .priority(Priority.HIGH)
                .into(imageView);
    }
}
