/*
 * Shows a drop-down list of people, one row per entry with name and mobile number, and reports the
 * tapped entry to the caller. showPop inflates the layout, sizes the scroll area from the entry
 * count, adds one row per entry, then anchors a new PopupWindow below the given view. A row whose
 * userId equals that of the current selection gets the highlight colour and a check image. Tapping
 * a row or the backdrop closes the popup through dismissPop. The Context is held weakly; if it has
 * been collected, showPop builds nothing and returns the current popWindow, which is null on a
 * first call.
 */
package com.weltevia.driver.code.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.httputils.request.PermissListSearchApi;

import java.lang.ref.WeakReference;
import java.util.List;

public class SearchPermissRolePop {
    private View popView;
    private PopupWindow popWindow;
    private WeakReference<Context> weakReference;

    /**
     * The context must be an Activity, because showPop casts it to one to read the screen width.
     */
    public SearchPermissRolePop(Context context) {
        if (weakReference != null) {
            weakReference.clear();
            weakReference = null;
        }
        weakReference = new WeakReference<>(context);
    }

    //展示pop
    public PopupWindow showPop(View view, PermissListSearchApi.PermissListBean.DataDTO dataDTO, List<PermissListSearchApi.PermissListBean.DataDTO> dataBeans, com.weltevia.driver.code.view.SearchPermissRolePop.ClickCallback clickCallback) {
        Context context = weakReference.get();
        if (context != null) {
            popView = LayoutInflater.from(context).inflate(R.layout.pop_choice_driver, null, false);
            NestedScrollView scorllview = popView.findViewById(R.id.scrollview);
            LinearLayout.LayoutParams linearLayout1 = (LinearLayout.LayoutParams) scorllview.getLayoutParams();
            // More than six entries caps the scroll area at 60*5+40 = 340 dp; otherwise it is 52
            // dp per row, e.g. 4 entries give 208 dp and an empty list gives 0. Exactly six
            // entries give 312 dp.
            if (dataBeans.size() > 6) {
                linearLayout1.height = DensityUtils.dip2px(context, 60 * 5 + 40);
            } else {
                linearLayout1.height = DensityUtils.dip2px(context, dataBeans.size() * 52);
            }
            linearLayout1.width = AppUtils.getScreenWeight((Activity) context);
            scorllview.setLayoutParams(linearLayout1);
            TextView tv_bg = popView.findViewById(R.id.tv_bg);
            LinearLayout.LayoutParams linearLayout = (LinearLayout.LayoutParams) tv_bg.getLayoutParams();
            linearLayout.width = linearLayout1.width;
            // The backdrop is as wide as the list and 1000 dp tall, so it covers the area below
            // the rows and serves as the tap-to-close region.
            linearLayout.height = DensityUtils.dip2px(context, 1000);
            tv_bg.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                   dismissPop();
                }
            });
            // One params object is shared by all rows, and its 52 dp height matches the per-row
            // height used for the scroll area.
            FrameLayout.LayoutParams layouParams =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context,52));
            GroupLayout layout = popView.findViewById(R.id.group_layout);
            for(int i = 0; i < dataBeans.size(); i++){
                View childView = LayoutInflater.from(context).inflate(R.layout.item_driver_info, null, false);
                TextView tv_name = childView.findViewById(R.id.tv_name);
                tv_name.setText(dataBeans.get(i).userName + "(" + dataBeans.get(i).mobile + ")");
                // With no current selection, every row stays in the default colour. Otherwise the
                // userIds are compared with equals, so dataDTO.userId must not be null.
                int colorTime = Color.parseColor(dataDTO==null?"#000000":(dataDTO.userId.equals(dataBeans.get(i).userId)?"#00c483":"#000000"));
                tv_name.setTextColor(colorTime);
                ImageView img_select = childView.findViewById(R.id.img_select);
                img_select.setVisibility(dataDTO==null?View.GONE:(dataDTO.userId.equals(dataBeans.get(i).userId)?View.VISIBLE:View.GONE));
                TextView tv_line = childView.findViewById(R.id.tv_line);
                // The divider is hidden on the last row only.
                tv_line.setVisibility(i==dataBeans.size()-1?View.GONE:View.VISIBLE);
                int finalI = i;
                RelativeLayout rl_layout = childView.findViewById(R.id.rl_layout);
                rl_layout.setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void clickListener() {
                        // With a null callback, a row tap neither reports the entry nor closes the
                        // popup.
                        if(clickCallback!=null){
                            clickCallback.clickTrue(dataBeans.get(finalI));
                            dismissPop();
                        }
                    }
                });
                layout.addView(childView,layouParams);
            }
            popWindow = new PopupWindow(popView);
            popWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popWindow.setAnimationStyle(R.style.popwin_anim_style);
            popWindow.setFocusable(false);
            popWindow.setOutsideTouchable(true);
            popWindow.showAsDropDown(view);
        }
        return popWindow;
    }

    //消失
    public void dismissPop() {
        // popWindow is cleared after closing, so the next showPop call builds a new window.
        if (popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
        }
    }

    public interface ClickCallback{
        void  clickTrue(PermissListSearchApi.PermissListBean.DataDTO value);
    }
}
