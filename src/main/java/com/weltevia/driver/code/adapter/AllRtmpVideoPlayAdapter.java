/*
 * Shows one live-video player per camera channel of a device in a list and keeps at most one of
 * them playing through this adapter. Each bound position stores its player view in an array sized
 * once from the channel list given to the constructor, and every play request first stops all
 * stored players before starting the chosen one. A player's own start callback records the chosen
 * position in currentPlayIndex and reports it through PlayCallback, which playWhichVideo later
 * reuses to restart that channel. playLeftVideo stops everything and sets a flag so the rebinding
 * pass stops each player again.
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

public class AllRtmpVideoPlayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<GpsCarsApi.GpsCarsBean.DataBean.DeviceBean.CameraChannelListBean> mList;
    private ViewGroup.LayoutParams vp;
    private AppCompatActivity context;
    private ClickItemCallBack clickItemCallBack;
    private String deviceSim;
    private boolean needStopAllVideo = false;
    private int currentPlayIndex = -1;
    /**
     * Indexed by adapter position; filled in onBindViewHolder, so slots stay null until their row
     * has been bound.
     */
    private ItemIjkVideoPlayView[] viewArrays;
    private PlayCallback playCallback;

    public AllRtmpVideoPlayAdapter(AppCompatActivity context, List<GpsCarsApi.GpsCarsBean.DataBean.DeviceBean.CameraChannelListBean> keyBeans, String deviceSim, PlayCallback playCallback) {
        this.mList = keyBeans;
        this.context = context;
        this.deviceSim = deviceSim;
        this.playCallback = playCallback;
        viewArrays = new ItemIjkVideoPlayView[keyBeans.size()];
        // Every row gets full width and a fixed height of 212 dp converted to pixels for this
        // device.
        vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 212f));
    }

    /**
     * 播放指定视频
     */
    public void playWhichVideo() {
        if (currentPlayIndex == -1) {
            return;
        }
        // Guards against a saved index that no longer fits the array, for example index 5 when
        // only 4 channels exist.
        if (viewArrays == null || viewArrays.length <= currentPlayIndex) {
            return;
        }
        for (int i = 0; i < viewArrays.length; i++) {
            if (viewArrays[i] != null) {
                viewArrays[i].stopPlay();
            }
        }
        if (viewArrays[currentPlayIndex] != null) {
            // The channel number comes from the list entry's text field, and the label is position
            // plus one, so index 0 plays as label 1.
            viewArrays[currentPlayIndex].startPlayAdapter(Integer.parseInt(this.mList.get(currentPlayIndex).channelNo), currentPlayIndex + 1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.itemlayout_adapter_play_item_rtmp, null);
        return new ImgsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rows are kept out of recycling so each position keeps its own player, and the array slot
        // stays tied to that row's view.
        holder.setIsRecyclable(false);
        if (holder instanceof ImgsViewHolder) {
            // Binding overwrites the slot, so a rebind after notifyDataSetChanged replaces the
            // stored view for that position.
            viewArrays[position] = ((ImgsViewHolder) holder).ijk_play;
            ((ImgsViewHolder) holder).ll_container.setLayoutParams(vp);
            ((ImgsViewHolder) holder).ijk_play.setTitle(String.valueOf(position + 1));
            ((ImgsViewHolder) holder).ijk_play.initDefaultPlayNum(context, Integer.parseInt(mList.get(position).channelNo), position + 1,deviceSim);
            ((ImgsViewHolder) holder).ijk_play.setPlayStartCallback(new ItemIjkVideoPlayView.PlayStartCallback() {
                @Override
                public void startPlay() {
                    for (int i = 0; i < viewArrays.length; i++) {
                        if (viewArrays[i] != null) {
                            viewArrays[i].stopPlay();
                        }
                    }
                    // Recording the index here is what lets playWhichVideo restart the same
                    // channel later.
                    currentPlayIndex = position;
                    viewArrays[position].startPlayAdapter(Integer.parseInt(mList.get(position).channelNo), position + 1);
                    if (playCallback != null) {
                        playCallback.adapterPlayIndex(position);
                    }
                }

                @Override
                public void fullPlay() {
                    // Going full screen stops every inline player without changing
                    // currentPlayIndex.
                    for (int i = 0; i < viewArrays.length; i++) {
                        if (viewArrays[i] != null) {
                            viewArrays[i].stopPlay();
                        }
                    }
                }
            });
            if (needStopAllVideo) {
                ((ImgsViewHolder) holder).ijk_play.stopPlay();
                // The flag is cleared only when the last position is bound, so every row bound
                // before it in that pass is stopped too; if the last row is never bound, the flag
                // stays set.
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
        // Playback stops once a row leaves the screen; any exception from stopPlay is ignored so
        // the detach still reaches super.
        try {
            if (holder instanceof ImgsViewHolder) {
                ((ImgsViewHolder) holder).ijk_play.stopPlay();
            }
        } catch (Exception ignored) {
        }
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    private class ImgsViewHolder extends RecyclerView.ViewHolder {
        public View item;

        public LinearLayout ll_container;

        public ItemIjkVideoPlayView ijk_play;

        public ImgsViewHolder(View view) {
            super(view);

            item = view;
            ll_container = view.findViewById(R.id.ll_container);

            ijk_play = view.findViewById(R.id.ijk_play);

        }
    }

    public void stopAllVideo() {
        for (int i = 0; i < viewArrays.length; i++) {
            if (viewArrays[i] != null) {
                viewArrays[i].stopPlay();
            }
        }
    }


    public void playLeftVideo() {
        for (int i = 0; i < viewArrays.length; i++) {
            if (viewArrays[i] != null) {
                viewArrays[i].stopPlay();
            }
        }
        // Bound players are stopped right away, and the flag makes the rebind below stop each row
        // again as it is bound.
        needStopAllVideo = true;
        notifyDataSetChanged();
    }


    public void setClickItemCallBack(ClickItemCallBack clickItemCallBack) {
        this.clickItemCallBack = clickItemCallBack;
    }

    public interface ClickItemCallBack {
        void clickItem(String videoUrl);
    }

    public interface PlayCallback {
        void adapterPlayIndex(int index);
    }
}
