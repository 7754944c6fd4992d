/*
 * Shows one image, loaded from a URL, in a zoomable PhotoView inside a dialog with a transparent
 * window background. Call setLogoUrl before the dialog creates its view, because the URL is read
 * only once, in onCreateView.
 */
package com.weltevia.driver.code.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.photoview.PhotoView;
import com.weltevia.driver.R;

public class ShowPicPop extends DialogFragment {
    private String logoUrl;

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.layout_shpw_pic, container, false);
        PhotoView img_show = view.findViewById(R.id.img_show);
        // Glide loads the image asynchronously, tied to this fragment's context, and fills the
        // view when the load finishes.
        Glide.with(getContext()).load(logoUrl).into(img_show);
        return view;
    }
}
