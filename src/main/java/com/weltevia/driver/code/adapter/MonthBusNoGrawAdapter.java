/*
 * Binds a list of scheduled bus runs to RecyclerView rows built from item_bus_rota, styling each
 * row by its car status and by whether it falls on today's date. Callers feed pages through
 * refreshDate, which replaces or appends to the list. It then walks every row, giving the first
 * row of each month-day-weekday key a header text and stamping each row's today flag and list
 * index. onBindViewHolder reads those stamped fields, so rows must pass through refreshDate before
 * they are shown. Taps on a row and on its reservation area go out through ClickItemCallback when
 * one is set.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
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

public class MonthBusNoGrawAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list; refreshDate clears it or appends to it, and getData hands out this same
     * instance.
     */
    private List<MonthScheduledBusNoGrawInfo> mList = new ArrayList<>();
    private Context context;
    private ViewGroup.LayoutParams vp;
    private SimpleDateFormat sdf;
    /**
     * Maps each date key to (currentPageNo-1)*pageSize+i+1 for the first row holding that key; it
     * is rebuilt from empty on every refreshDate.
     */
    private HashMap<String, Integer> monthFirstDayIndexMap = new HashMap<>();
    private ClickItemCallback clickItemCallback;
    /**
     * Set once in the constructor; together with dataIndex 0 it decides whether tv_padding12 shows
     * on the first row.
     */
    private boolean isToday;
    public void setClickItemCallback(ClickItemCallback clickItemCallback) {
        this.clickItemCallback = clickItemCallback;
    }

    /**
     * clickItem receives the position captured when the row was bound; checkZxingPermiss receives
     * the bean of the row whose ll_layout_can_per_buy was tapped.
     */
    public interface ClickItemCallback{
        void clickItem(int position);
        void checkZxingPermiss(MonthScheduledBusNoGrawInfo bo);
    }



    public MonthBusNoGrawAdapter(Context context,boolean isToday){
        this.isToday = isToday;
        this.context = context;

        // Formats the current day as yyyy-MM-dd in the device's default time zone; refreshDate
        // matches this text against each start date.
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Full-width, wrap-height params applied to ll_layout_view on every bind; rows are
        // inflated without a parent, so the XML root's layout params are not kept.
        vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Returns false only for a row flagged as today; any exception, such as a position outside the
     * list, yields true.
     */
    public boolean needTip(int pos){
        try{
            if(mList.get(pos).getIsTody()){
                return false;
            }else{
                return true;
            }
        }catch (Exception e){
            return true;
        }

    }

    /**
     * Splitting a yyyy-MM-dd start date on '-' gives [yyyy, MM, dd], so the key is MM + 月 + dd +
     * 日, a space, then TimePickUtils.getDayWeek of the date; a start date with fewer than three
     * parts throws ArrayIndexOutOfBoundsException.
     */
    private String dealDataKey(MonthScheduledBusNoGrawInfo bean){
        String str = "";
        String arr[] = bean.getStartDate().split("-");
        str = arr[1]+"月"+arr[2]+"日"+" "+ TimePickUtils.getDayWeek(bean.getStartDate());
        return str;
    }

    /**
     * Replaces the map instead of clearing it, so a reference taken earlier keeps its old entries.
     */
    public void clearMap(){
        monthFirstDayIndexMap = new HashMap<>();
    }

    /**
     * With isFresh true the old rows are dropped before the page is added; otherwise the page is
     * appended. Every row, old and new, is then re-stamped, so headers and flags reflect the whole
     * list and the current day.
     */
    public  void  refreshDate(boolean isFresh, List<MonthScheduledBusNoGrawInfo> list,int currentPageNo,int pageSize) {
        //初始化
        if (CollectionUtils.isEmpty(list)){
            list = new ArrayList<>();
        }
        if (CollectionUtils.isEmpty(mList)){
            mList = new ArrayList<>();
        }
        // Keys are rebuilt from scratch because the loop below runs over the whole list, not just
        // the new page.
        clearMap();
        if (isFresh) {
            mList.clear();
        }
        //添加列表数据
        mList.addAll(list);
        Date dt=new Date(System.currentTimeMillis());
        //添加月份标签，存储下标，或者数据
        String nowTime = sdf.format(dt);
        for(int i=0;i<mList.size();i++){
            String dateKey = dealDataKey(mList.get(i));
            if(!monthFirstDayIndexMap.containsKey(dateKey)){
                // Example: currentPageNo 3, pageSize 10 and i 4 store (3-1)*10+4+1 = 25.
                monthFirstDayIndexMap.put(dateKey,(currentPageNo-1)*pageSize+i+1);
                // Only the first row of each key gets a header here; later rows with the same key
                // keep whatever titleDes they already carry. The header gains the (今日排班) suffix
                // when the start date contains today's formatted date.
                if(mList.get(i).getStartDate().contains(nowTime)){
                    mList.get(i).setTitleDes(dateKey+" (今日排班)");
                }else{
                    mList.get(i).setTitleDes(dateKey);
                }
            }
            // The today flag and the index in the full list are refreshed for every row on each
            // call, so dataIndex 0 marks the list's first row.
            mList.get(i).setIsTody(mList.get(i).getStartDate().contains(nowTime));
            mList.get(i).setDataIndex(i);
        }
        // Redraws all rows because headers and flags may have changed on rows already on screen.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList==null?0:mList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every viewType gets the same layout and holder.
        View view = LayoutInflater.from(context).inflate(R.layout.item_bus_rota, null);
        return new MonthBusNoGrawAdapter.ImgsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final MonthScheduledBusNoGrawInfo bean = mList.get(position);
        final MonthBusNoGrawAdapter.ImgsViewHolder imgsHolder = (MonthBusNoGrawAdapter.ImgsViewHolder) holder;
        imgsHolder.ll_layout_view.setLayoutParams(vp);
        // An exception here, for example from a null site info or a start time shorter than five
        // characters, skips the rest of this block, but binding carries on below.
        try {
            ((MonthBusNoGrawAdapter.ImgsViewHolder) holder).tv_bus_id.setText(bean.getCarNumber());
            ((MonthBusNoGrawAdapter.ImgsViewHolder) holder).tv_start_time.setText(bean.getStartTime().substring(0,5));
            ((MonthBusNoGrawAdapter.ImgsViewHolder) holder).tv_on_site_name.setText(bean.getStartSiteInfo().getSiteName());
            ((MonthBusNoGrawAdapter.ImgsViewHolder) holder).tv_off_site_name.setText(bean.getEndSiteInfo().getSiteName());
            Log.e("测试数据展示1: ",bean.getDataIndex()+":"+bean.getStartSiteInfo().getSiteName());
            Log.e("测试数据展示1: ",bean.getDataIndex()+":"+bean.getEndSiteInfo().getSiteName());
        } catch (Exception e) {
        }
        // Extra padding shows only on the list's first row, and only when the adapter was built
        // with isToday true.
        imgsHolder.tv_padding12.setVisibility((bean.getDataIndex()==0 && isToday)?View.VISIBLE:View.GONE);
        // Reset on every bind because holders are reused; only the status-2 branch turns these
        // back on.
        imgsHolder.animation_layout.setVisibility(View.GONE);
        imgsHolder.ll_layout_can_per_buy.setVisibility(View.GONE);
        imgsHolder.iv_isface.setVisibility(bean.getCanFaceCheck()==1?View.VISIBLE:View.GONE);
        // Statuses 1 and 2 share the black text and on/off site icons; status 2 also shows the
        // animated GIF and, when the bean supports reservation, the reservation area. Any other
        // status uses the grey completed style.
        if(bean.getCarStatus()==1){
            imgsHolder.tv_bus_state.setText("未发车");
            imgsHolder.tv_bus_state.setTextColor(Color.WHITE);
            imgsHolder.tv_bus_state.setBackgroundResource(R.mipmap.bus_state_wait_for_departure);
            imgsHolder.iv_on_site_pic.setImageResource(R.mipmap.on_site);
            imgsHolder.iv_off_site_pic.setImageResource(R.mipmap.off_site);
            imgsHolder.tv_on_site_name.setTextColor(Color.BLACK);
            imgsHolder.tv_off_site_name.setTextColor(Color.BLACK);
            imgsHolder.tv_start_time.setTextColor(Color.BLACK);
            imgsHolder.tv_bus_id.setTextColor(Color.parseColor("#999999"));
        }else if(bean.getCarStatus()==2) {
            imgsHolder.tv_bus_state.setText("已发车");
            imgsHolder.tv_bus_state.setTextColor(Color.WHITE);
            imgsHolder.tv_bus_state.setBackgroundResource(R.mipmap.bus_state_running);
            imgsHolder.iv_on_site_pic.setImageResource(R.mipmap.on_site);
            imgsHolder.iv_off_site_pic.setImageResource(R.mipmap.off_site);
            imgsHolder.tv_on_site_name.setTextColor(Color.BLACK);
            imgsHolder.tv_off_site_name.setTextColor(Color.BLACK);
            imgsHolder.tv_start_time.setTextColor(Color.BLACK);
            imgsHolder.tv_bus_id.setTextColor(Color.parseColor("#999999"));
            imgsHolder.animation_layout.setVisibility(View.VISIBLE);
            imgsHolder.ll_layout_can_per_buy.setVisibility(bean.isSupportReservation() ? View.VISIBLE : View.GONE);
            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    ;
                // Glide loads the star_card resource as an animated GIF with memory caching on and
                // DiskCacheStrategy.ALL.
                Glide.with(context).asGif().load(R.mipmap.star_card).apply(options).into(imgsHolder.car_animation);
        }else {
            imgsHolder.tv_bus_state.setText("已收车");
            imgsHolder.tv_bus_state.setTextColor(Color.WHITE);
            imgsHolder.tv_bus_state.setBackgroundResource(R.mipmap.bus_state_complete);
            imgsHolder.iv_on_site_pic.setImageResource(R.mipmap.ok_site);
            imgsHolder.iv_off_site_pic.setImageResource(R.mipmap.ok_site);
            imgsHolder.tv_on_site_name.setTextColor(Color.parseColor("#C6C6C6"));
            imgsHolder.tv_off_site_name.setTextColor(Color.parseColor("#C6C6C6"));
            imgsHolder.tv_start_time.setTextColor(Color.parseColor("#C6C6C6"));
            imgsHolder.tv_bus_id.setTextColor(Color.parseColor("#C6C6C6"));
        }
        // Only rows that refreshDate made the head of their key have a non-empty titleDes, so the
        // date header appears once per key.
        if(bean.getTitleDes()!=null && !bean.getTitleDes().equals("")){
            imgsHolder.tv_title_time.setVisibility(View.VISIBLE);
            imgsHolder.tv_title_time.setText(bean.getTitleDes());
            imgsHolder.tv_title_time.setTextColor(Color.parseColor("#000000"));
        }else{
            imgsHolder.tv_title_time.setVisibility(View.GONE);
        }
        // Rows not on today's date override the status styling above with the completed
        // background, check icons and grey text, whatever their car status; the label text set by
        // the status branch stays.
        if(!bean.getIsTody()){
            imgsHolder.tv_bus_state.setBackgroundResource(R.mipmap.bus_state_complete);
            imgsHolder.iv_on_site_pic.setImageResource(R.mipmap.ok_site);
            imgsHolder.iv_off_site_pic.setImageResource(R.mipmap.ok_site);
            imgsHolder.tv_on_site_name.setTextColor(Color.parseColor("#999999"));
            imgsHolder.tv_off_site_name.setTextColor(Color.parseColor("#999999"));
            imgsHolder.tv_start_time.setTextColor(Color.parseColor("#999999"));
            imgsHolder.tv_bus_id.setTextColor(Color.parseColor("#999999"));
            // The header stays black only when its text is exactly 今日; any other header on such a
            // row turns grey.
            imgsHolder.tv_title_time.setTextColor(imgsHolder.tv_title_time.getText().toString().equals("今日")?Color.parseColor("#000000"):Color.parseColor("#999999"));
        }

        // Listeners are set anew on each bind so a reused holder reports its current bean; nothing
        // is sent when no callback is set.
        imgsHolder.ll_layout_can_per_buy.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if(clickItemCallback!=null){
                    clickItemCallback.checkZxingPermiss(bean);
                }
            }
        });

        // Passes the position given to this bind, not one looked up at tap time.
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
     * Returns the live backing list, so changes made by the caller alter what the adapter shows
     * without notifying it.
     */
    public List<MonthScheduledBusNoGrawInfo> getData(){
        return mList;
    }

    /**
     * Finds each item_bus_rota view once when a row is inflated, so binding only sets values.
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
