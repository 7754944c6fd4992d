/*
 * Binds scheduled bus runs to item_bus_rota rows in the same layout as MonthBusNoGrawAdapter, with
 * greyer styling and only row taps reported. refreshDate replaces or appends a page, then walks
 * the whole list to give the first row of each month-day-weekday key a header text, adding a
 * suffix for today's group. onBindViewHolder reads that header and the car status, and marks every
 * holder it binds as not recyclable.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.MonthScheduledBusNoGrawInfo;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MonthBusOkGrawAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list, shared with callers through getData.
     */
    private List<MonthScheduledBusNoGrawInfo> mList = new ArrayList<>();
    private Context context;
    private ViewGroup.LayoutParams vp;
    private SimpleDateFormat sdf;
    /**
     * First-row number for each date key, computed as (currentPageNo-1)*pageSize+i+1 and rebuilt
     * empty on each refreshDate.
     */
    private HashMap<String, Integer> monthFirstDayIndexMap = new HashMap<>();
    private ClickItemCallback clickItemCallback;
    public void setClickItemCallback(ClickItemCallback clickItemCallback) {
        this.clickItemCallback = clickItemCallback;
    }

    /**
     * Receives the adapter position of a tapped row, as captured when that row was bound.
     */
    public interface ClickItemCallback{
        void clickItem(int position);
    }

    public MonthBusOkGrawAdapter(Context context){
        this.context = context;
        // Today's date as yyyy-MM-dd text in the default time zone, which refreshDate matches
        // against each start date.
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * isFresh true drops the old rows before the page is added; false appends it. This method sets
     * only titleDes on the beans, not a today flag or dataIndex.
     */
    public  void  refreshDate(boolean isFresh, List<MonthScheduledBusNoGrawInfo> list,int currentPageNo,int pageSize) {
        //初始化
        if (CollectionUtils.isEmpty(list)){
            list = new ArrayList<>();
        }
        if (CollectionUtils.isEmpty(mList)){
            mList = new ArrayList<>();
        }
        // The key map is rebuilt because the loop runs across every row, earlier pages included.
        clearMap();
        if (isFresh) {
            mList.clear();
        }
        //添加列表数据
        mList.addAll(list);

        //添加月份标签，存储下标，或者数据
        for(int i=0;i<mList.size();i++){
            String dateKey = dealDataKey(mList.get(i));
            if(!monthFirstDayIndexMap.containsKey(dateKey)){
                // Example: currentPageNo 2, pageSize 20 and i 0 store (2-1)*20+0+1 = 21.
                monthFirstDayIndexMap.put(dateKey,(currentPageNo-1)*pageSize+i+1);
                Date dt=new Date(System.currentTimeMillis());
                String nowTime = sdf.format(dt);
                // Only the first row of a key gets titleDes; a start date containing today's text
                // gets the (今日排班) suffix, and later rows of that key keep whatever titleDes they
                // held.
                if(mList.get(i).getStartDate().contains(nowTime)){
                    mList.get(i).setTitleDes(dateKey+" (今日排班)");
                }else{
                    mList.get(i).setTitleDes(dateKey);
                }
            }
        }
        // Redraws all rows because headers on earlier rows may have changed.
        notifyDataSetChanged();
    }

    /**
     * Splits the yyyy-MM-dd start date on '-' and builds MM月dd日, a space, then
     * TimePickUtils.getDayWeek of the date; a start date with fewer than three parts throws.
     */
    private String dealDataKey(MonthScheduledBusNoGrawInfo bean){
        String str = "";
        String arr[] = bean.getStartDate().split("-");
        str = arr[1]+"月"+arr[2]+"日"+" "+ TimePickUtils.getDayWeek(bean.getStartDate());
        return str;
    }

    /**
     * Creates a new map instance rather than clearing the old one.
     */
    public void clearMap(){
        monthFirstDayIndexMap = new HashMap<>();
    }

    /**
     * Returns the live list; a caller's edits do not call notifyDataSetChanged.
     */
    public List<MonthScheduledBusNoGrawInfo> getData(){
        return mList;
    }

    @Override
    public int getItemCount() {
        return mList==null?0:mList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so onBindViewHolder sets vp on ll_layout_view to get full
        // width.
        View view = LayoutInflater.from(context).inflate(R.layout.item_bus_rota, null);
        return new ImgsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Marking the holder not recyclable keeps RecyclerView from returning it to the pool, so a
        // bound row's views are not handed to another position.
        holder.setIsRecyclable(false);
        final MonthScheduledBusNoGrawInfo bean = mList.get(position);
        final ImgsViewHolder imgsHolder = (ImgsViewHolder) holder;
        imgsHolder.ll_layout_view.setLayoutParams(vp);
        // An exception from a null site info or a start time under five characters ends this block
        // early; the rest of the bind still runs.
        try {
            ((ImgsViewHolder) holder).tv_bus_id.setText(bean.getCarNumber());
            ((ImgsViewHolder) holder).tv_start_time.setText(bean.getStartTime().substring(0,5));
            ((ImgsViewHolder) holder).tv_on_site_name.setText(bean.getStartSiteInfo().getSiteName());
            ((ImgsViewHolder) holder).tv_off_site_name.setText(bean.getEndSiteInfo().getSiteName());
            Log.e("测试数据展示2: ",bean.getDataIndex()+":"+bean.getStartSiteInfo().getSiteName());
            Log.e("测试数据展示2: ",bean.getDataIndex()+":"+bean.getEndSiteInfo().getSiteName());
        } catch (Exception e) {
        }

        // The face-check icon shows only when getCanFaceCheck returns 1.
        imgsHolder.iv_isface.setVisibility(bean.getCanFaceCheck()==1?View.VISIBLE:View.GONE);
        // Status 1 keeps its not-departed label but takes the same completed background, check
        // icons and light-grey text as the last branch; only status 2 gets the running background,
        // on/off site icons and black text.
        if(bean.getCarStatus()==1){
            imgsHolder.tv_bus_state.setText("未发车");
            imgsHolder.tv_bus_state.setTextColor(Color.WHITE);
            imgsHolder.tv_bus_state.setBackgroundResource(R.mipmap.bus_state_complete);
            imgsHolder.iv_on_site_pic.setImageResource(R.mipmap.ok_site);
            imgsHolder.tv_on_site_name.setTextColor(Color.parseColor("#C6C6C6"));
            imgsHolder.iv_off_site_pic.setImageResource(R.mipmap.ok_site);
            imgsHolder.tv_off_site_name.setTextColor(Color.parseColor("#C6C6C6"));
            imgsHolder.tv_start_time.setTextColor(Color.parseColor("#C6C6C6"));
            imgsHolder.tv_bus_id.setTextColor(Color.parseColor("#C6C6C6"));
        }else if(bean.getCarStatus()==2) {
            imgsHolder.tv_bus_state.setText("已发车");
            imgsHolder.tv_bus_state.setTextColor(Color.WHITE);
            imgsHolder.tv_bus_state.setBackgroundResource(R.mipmap.bus_state_running);
            imgsHolder.iv_on_site_pic.setImageResource(R.mipmap.on_site);
            imgsHolder.tv_on_site_name.setTextColor(Color.BLACK);
            imgsHolder.iv_off_site_pic.setImageResource(R.mipmap.off_site);
            imgsHolder.tv_off_site_name.setTextColor(Color.BLACK);
            imgsHolder.tv_start_time.setTextColor(Color.BLACK);
            imgsHolder.tv_bus_id.setTextColor(Color.parseColor("#999999"));
        }else {
            imgsHolder.tv_bus_state.setText("已收车");
            imgsHolder.tv_bus_state.setTextColor(Color.WHITE);
            imgsHolder.tv_bus_state.setBackgroundResource(R.mipmap.bus_state_complete);
            imgsHolder.iv_on_site_pic.setImageResource(R.mipmap.ok_site);
            imgsHolder.tv_on_site_name.setTextColor(Color.parseColor("#C6C6C6"));
            imgsHolder.iv_off_site_pic.setImageResource(R.mipmap.ok_site);
            imgsHolder.tv_off_site_name.setTextColor(Color.parseColor("#C6C6C6"));
            imgsHolder.tv_start_time.setTextColor(Color.parseColor("#C6C6C6"));
            imgsHolder.tv_bus_id.setTextColor(Color.parseColor("#C6C6C6"));
        }
        // The header shows in grey on rows that refreshDate made the first of their date key, and
        // is hidden on the rest.
        if(bean.getTitleDes()!=null && !bean.getTitleDes().equals("")){
            imgsHolder.tv_title_time.setVisibility(View.VISIBLE);
            imgsHolder.tv_title_time.setText(bean.getTitleDes());
            imgsHolder.tv_title_time.setTextColor(Color.parseColor("#999999"));
        }else{
            imgsHolder.tv_title_time.setVisibility(View.GONE);
        }

        // Reports the bind-time position; with no callback set, the tap does nothing.
        imgsHolder.ll_layout_view.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (clickItemCallback != null) {
                    clickItemCallback.clickItem(position);
                }
            }
        });
    }


    /**
     * Finds each item_bus_rota view once when a row is inflated.
     */
    private class ImgsViewHolder extends RecyclerView.ViewHolder {
        public View item;
        public ImageView car_animation,iv_isface,iv_on_site_pic,iv_off_site_pic;
        public TextView tv_title_time,tv_start_time,tv_bus_state,tv_on_site_name,tv_off_site_name,tv_bus_id,tv_padding12;
        public LinearLayout ll_layout_view,ll_layout_can_per_buy,animation_layout;

        public ImgsViewHolder(View itemView) {
            super(itemView);
            item = itemView;
            car_animation = itemView.findViewById(R.id.car_animation);
            tv_title_time = itemView.findViewById(R.id.tv_title_time);
            tv_bus_state = itemView.findViewById(R.id.tv_bus_state);
            iv_on_site_pic = itemView.findViewById(R.id.iv_on_site_pic);
            tv_bus_id = itemView.findViewById(R.id.tv_bus_id);
            iv_isface = itemView.findViewById(R.id.iv_isface);
            tv_padding12 = itemView.findViewById(R.id.tv_padding12);
            tv_on_site_name = itemView.findViewById(R.id.tv_on_site_name);
            tv_off_site_name = itemView.findViewById(R.id.tv_off_site_name);
            tv_start_time = itemView.findViewById(R.id.tv_start_time);
            ll_layout_view = itemView.findViewById(R.id.ll_layout_view);
            animation_layout = itemView.findViewById(R.id.animation_layout);
            iv_off_site_pic = itemView.findViewById(R.id.iv_off_site_pic);
            ll_layout_can_per_buy = itemView.findViewById(R.id.ll_layout_can_per_buy);
        }
    }
}
