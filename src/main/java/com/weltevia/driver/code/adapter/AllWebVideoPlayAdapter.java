/*
 * RecyclerView adapter with one web video player row per channel, numbered from 1. Each bind
 * stores the row's ItemWebVideoPlayView in viewArrays at its position and starts playback for
 * carNum and colorType on channel position+1. A player's full-screen request is passed to
 * AdapterPlayCallBack as that 1-based channel. refreshAllWebPlayView restarts every stored player,
 * and a row leaving the window has its player torn down. Holders are never recycled, so each
 * position keeps its own player view.
 */
package com.weltevia.driver.code.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.code.view.video.ItemWebVideoPlayView;

public class AllWebVideoPlayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private AppCompatActivity context;
    private int maxCanPlayChannel;
    private ViewGroup.LayoutParams vp;
    /**
     * Indexed by adapter position; a slot stays null until that row has been bound at least once.
     */
    private ItemWebVideoPlayView[] viewArrays;
    private String carNum;
    private String colorType;
    private AdapterPlayCallBack adapterPlayCallBack;

    public AllWebVideoPlayAdapter(AppCompatActivity context, int maxCanPlayChannel, String carNum, String  colorType, AdapterPlayCallBack adapterPlayCallBack) {
        this.carNum = carNum;
        this.context = context;
        this.colorType = colorType;
        this.maxCanPlayChannel = maxCanPlayChannel;
        this.adapterPlayCallBack = adapterPlayCallBack;
        // Clamped at zero so a maxCanPlayChannel of -1 yields an empty array instead of throwing
        // NegativeArraySizeException.
        viewArrays = new ItemWebVideoPlayView[Math.max(maxCanPlayChannel, 0)];
        // Every row gets the same fixed 212dp height, converted to pixels once here.
        vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 212));
    }

    /**
     * Restarts only players that have been bound; unbound slots are skipped.
     */
    public void refreshAllWebPlayView() {
        if (viewArrays != null && viewArrays.length > 0) {
            for (int i = 0; i < viewArrays.length; i++) {
                if (viewArrays[i] != null) {
                    // The loop variable is not effectively final, so a copy is needed for the
                    // lambda to report channel index+1.
                    final int index = i;
                    viewArrays[i].startPlayWebRmpt(carNum, colorType, (i + 1), fullScreenVideo -> {
                        if (adapterPlayCallBack != null) {
                            adapterPlayCallBack.isAdapterFullScreenPlay((index + 1));
                        }
                    });
                }
            }
        }
    }

    /**
     * Receives the 1-based channel number of the player that asked for full screen.
     */
    public interface AdapterPlayCallBack {
        void isAdapterFullScreenPlay(int index);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root view gets no layout params from its XML;
        // onBindViewHolder sets them from vp instead.
        View itemView = LayoutInflater.from(context).inflate(R.layout.itemlayout_adapter_play_item, null);
        return new ImgsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        // Keeping holders out of the recycle pool means a player view is never rebound to a
        // different channel.
        holder1.setIsRecyclable(false);
        if (holder1 instanceof ImgsViewHolder) {
            viewArrays[position] = ((ImgsViewHolder) holder1).ijk_play;
            ImgsViewHolder holder = (ImgsViewHolder) holder1;
            holder.ll_container.setLayoutParams(vp);
            holder.ijk_play.setTitle(String.valueOf(position + 1));
            holder.ijk_play.startPlayWebRmpt(carNum, colorType, (position + 1), fullScreenVideo -> {
                if (adapterPlayCallBack != null) {
                    adapterPlayCallBack.isAdapterFullScreenPlay((position + 1));
                }
            });
        }

    }

    /**
     * Stops the detached row's player and ignores any exception from doing so. viewArrays still
     * holds the view afterwards, so a later refreshAllWebPlayView starts it again.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        try {
            if (holder instanceof ImgsViewHolder) {
                ((ImgsViewHolder) holder).ijk_play.destoryPlay();
            }
        } catch (Exception e) {

        }
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        // -1 means no channels and maps to zero rows; a count of zero or more is returned as is,
        // matching the length of viewArrays.
        if (maxCanPlayChannel == -1) return 0;
        return maxCanPlayChannel;
    }

    private class ImgsViewHolder extends RecyclerView.ViewHolder {

        public View item;

        public ItemWebVideoPlayView ijk_play;
        public LinearLayout ll_container;

        public ImgsViewHolder(View view) {
            super(view);
            item = view;
            ll_container = view.findViewById(R.id.ll_container);
            ijk_play = view.findViewById(R.id.ijk_play);
        }

    }
}
