/*
 * Shows novice guide videos as cards with a title and a cover image, and opens the video detail
 * screen when a card is tapped. Every card gets one size, computed in the constructor from the
 * screen width. Each holder is marked non-recyclable. refreshData replaces the whole set of items.
 */
package com.weltevia.driver.code.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.zxing.utils.DensityUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.navi.utils.DpSpPxScreenUtils;
import com.weltevia.driver.code.ui.function.guidevideo.GuideVideoDetailsActivity;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.httputils.request.CommonAppApi;

import java.util.ArrayList;
import java.util.List;

public class GuideVideoPlayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the list passed to the constructor, so refreshData clears and refills that same list
     * when it is non-empty.
     */
    private List<CommonAppApi.CommonAppBean.DataDTO.NoviceGuideListDTO> mList;
    private AppCompatActivity context;
    private android.view.ViewGroup.LayoutParams layoutParams;


    public GuideVideoPlayAdapter(AppCompatActivity context,  List<CommonAppApi.CommonAppBean.DataDTO.NoviceGuideListDTO> list) {
        this.mList = list;
        this.context = context;
        // Height is 45 dp plus 0.748 of the screen width minus 24 dp. Example: on a 1080 px screen
        // where 45 dp and 24 dp convert to 135 and 72 px, the height is 135 + (int)(1008 × 0.748)
        // = 135 + 753 = 888 px.
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context,45)+(int)((DpSpPxScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context,24)) * 0.748));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
         // Inflated with no parent, so the root's XML layout params are not applied; the card size
         // comes from the params set when binding.
         View view = LayoutInflater.from(context).inflate(R.layout.itemlayout_guide_play_video, null);
        return new ImgsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Stops RecyclerView from reusing this holder for other positions.
        holder.setIsRecyclable(false);
        // One params object is shared by every card, so every card gets the same computed size.
        if(holder instanceof ImgsViewHolder) {
            ((ImgsViewHolder) holder).ll_container.setLayoutParams(layoutParams);
            ((ImgsViewHolder) holder).tv_title.setText(mList.get(position).name);

            // Loads the cover through the application context rather than this Activity.
            Glide.with(context.getApplicationContext()).load(mList.get(position).cover)
                    .into(((ImgsViewHolder) holder).img_play_page);
            ((ImgsViewHolder) holder).ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Reads the item at the bound position when tapped and passes its video field
                    // as the videoUrl extra.
                    Intent intent =  new Intent(GuideVideoPlayAdapter.this.context, GuideVideoDetailsActivity.class);
                    intent.putExtra("videoUrl", mList.get(position).video);
                    GuideVideoPlayAdapter.this.context.startActivity(intent);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // Reports zero rows while no list is held.
        return mList == null ? 0: mList.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void refreshData(List<CommonAppApi.CommonAppBean.DataDTO.NoviceGuideListDTO> list) {
        // An input that CollectionUtils reports empty becomes an empty list, so the call clears
        // all cards.
        if (CollectionUtils.isEmpty(list)) {
            list =   new ArrayList<>();
        }
        // A new list is made only when the current one is empty by the same check; otherwise the
        // held list is cleared and refilled in place.
        if (CollectionUtils.isEmpty(mList)) {
            mList = new ArrayList<>();
        }
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    private   class ImgsViewHolder extends RecyclerView.ViewHolder {
        public View item;
        public TextView tv_title;
        public RelativeLayout ll_container;
        public ImageView img_play_page;

        public ImgsViewHolder(View itemView) {
            super(itemView);
            this.item = itemView;
            tv_title = itemView.findViewById(R.id.tv_title);
            ll_container = itemView.findViewById(R.id.ll_container);
            img_play_page = itemView.findViewById(R.id.img_play_page);
        }
    }

}
