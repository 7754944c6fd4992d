/*
 * Shows one video player per camera channel of a single device, identified by the SIM string
 * passed in, and lets at most one of them play at a time. viewArrays maps each position to the
 * player view bound there. Before anything starts, every recorded player is stopped.
 * currentPlayIndex remembers the last channel started through a row's start callback, so
 * playWhichVideo can restart it after stopAllVideo. playLeftVideo stops everything and raises
 * needStopAllVideo, so the full rebind that follows stops each player again as it is bound. Rows
 * that scroll off have their player stopped.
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
import com.weltevia.driver.code.view.video.ItemIjkVideoPlayView;
import com.weltevia.driver.httputils.request.GpsCarsApi;

import java.util.List;

public class AllVideoPlayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Channel list; viewArrays is sized from it once in the constructor, so positions past that
     * original size have no slot.
     */
    private List<GpsCarsApi.GpsCarsBean.DataBean.DeviceBean.CameraChannelListBean> mList;
    private AppCompatActivity context;
    private String deviceSim;

    private ViewGroup.LayoutParams vp;

    /**
     * Set by playLeftVideo, and cleared when the last position is bound during the rebind it
     * triggers.
     */
    private boolean needStopAllVideo = false;
    /**
     * -1 until a row's startPlay callback runs; after that it holds the 0-based position last
     * started.
     */
    private int currentPlayIndex = -1;
    /**
     * One slot per position, filled when that position is bound and null until then; the stop
     * loops skip null slots.
     */
    private ItemIjkVideoPlayView[] viewArrays;
    private ClickItemCallBack clickItemCallBack;

    public AllVideoPlayAdapter(AppCompatActivity context, List<GpsCarsApi.GpsCarsBean.DataBean.DeviceBean.CameraChannelListBean> mList, String deviceSim, PlayCallback playCallback) {
        this.mList = mList;
        this.context = context;
        this.deviceSim = deviceSim;
        this.playCallback = playCallback;
        viewArrays = new ItemIjkVideoPlayView[mList.size()];
        // Row height of 212dp converted to pixels once, then applied to each row's container when
        // bound.
        vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 212));
    }

    /**
     * Does nothing until a channel has been started. Otherwise it stops every recorded player and
     * restarts the remembered one, passing the channel number parsed as an int and the 1-based
     * display number.
     */
    public void playWhichVideo(){
        if (currentPlayIndex!=-1&&viewArrays!=null){
            if (viewArrays.length>currentPlayIndex){
                for (int i=0; i<viewArrays.length; i++){
                    if (viewArrays[i]!=null){
                        viewArrays[i].stopPlay();
                    }
                }
                if (viewArrays[currentPlayIndex]!=null){
                    viewArrays[currentPlayIndex].startPlayAdapter(Integer.parseInt(mList.get(currentPlayIndex).channelNo),currentPlayIndex+1);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row's height comes from vp, which bind applies to the
        // container.
        View view = LayoutInflater.from(context).inflate(R.layout.itemlayout_adapter_play_item, null);
        return new ImgsViewHolder(view);
    }

    private PlayCallback playCallback;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A non-recyclable holder is not reused for other positions, which keeps each viewArrays
        // slot pointing at that position's own player.
        holder.setIsRecyclable(false);
        if (holder instanceof ImgsViewHolder) {
            viewArrays[position] = ((ImgsViewHolder) holder).ijk_play;
            ((ImgsViewHolder) holder).ll_container.setLayoutParams(vp);
            ((ImgsViewHolder) holder).ijk_play.setTitle((position + 1) + "");
            ((ImgsViewHolder) holder).ijk_play.initDefaultPlayNum(context, Integer.parseInt(mList.get(position).channelNo),position + 1,deviceSim);
            ((ImgsViewHolder) holder).ijk_play.setPlayStartCallback(new ItemIjkVideoPlayView.PlayStartCallback() {
                // Stops all players first, so only this one runs, then records its position,
                // starts it and reports the 0-based index to playCallback. channelNo must parse as
                // an int.
                @Override
                public void startPlay() {
                    for (int i = 0; i < viewArrays.length; i++) {
                        if (viewArrays[i] != null) {
                            viewArrays[i].stopPlay();
                        }
                    }
                    currentPlayIndex =  position;
                    viewArrays[currentPlayIndex].startPlayAdapter(Integer.parseInt(mList.get(position).channelNo),position + 1);
                    if (playCallback!=null){
                        playCallback.adapterPlayIndex(position);
                    }
                }

                @Override
                public void fullPlay() {
                    // Stops every recorded player, this one included; it records no position and
                    // calls no callback.
                    for (int i = 0; i < viewArrays.length; i++) {
                        if (viewArrays[i] != null) {
                            viewArrays[i].stopPlay();
                        }
                    }
                }
            });
            // stop requested by playLeftVideo, cleared once the last item has been bound
            if (needStopAllVideo) {
                ((ImgsViewHolder) holder).ijk_play.stopPlay();
                // Only the bind of the last position clears the flag, so all rows rebound before
                // it are also stopped.
                if (position == mList.size() - 1) {
                    needStopAllVideo = false;
                }
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Stops a row's player when it leaves the screen; any exception is swallowed so that the
        // superclass call still runs.
        try {
            if (holder instanceof ImgsViewHolder) {
                ((ImgsViewHolder) holder).ijk_play.stopPlay();
            }
        } catch (Exception e) {
        }
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Leaves currentPlayIndex unchanged, so playWhichVideo can resume the same channel afterwards.
     */
    public void stopAllVideo() {
        for (int i = 0; i < viewArrays.length; i++) {
            if (viewArrays[i] != null) {
                viewArrays[i].stopPlay();
            }
        }
    }

    /**
     * Stops the recorded players, then forces a full rebind in which each bound player is stopped
     * again.
     */
    public void playLeftVideo() {
        for (int i = 0; i < viewArrays.length; i++) {
            if (viewArrays[i] != null) {
                viewArrays[i].stopPlay();
            }
        }
        needStopAllVideo = true;
        notifyDataSetChanged();
    }

    private class ImgsViewHolder extends RecyclerView.ViewHolder {
        public View item;
        public LinearLayout ll_container;
        public ItemIjkVideoPlayView ijk_play;

        public ImgsViewHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView;
            ll_container = item.findViewById(R.id.ll_container);
            ijk_play = item.findViewById(R.id.ijk_play);
        }
    }


    public void setClickItemCallBack(ClickItemCallBack clickItemCallBack) {
        this.clickItemCallBack = clickItemCallBack;
    }

    public interface ClickItemCallBack {
        public void clickItem(String str);
    }

    /**
     * Receives the 0-based position of the channel started from a row.
     */
    public interface PlayCallback{
        public void adapterPlayIndex(int index);
    }
}
