/*
 * Builds a vertical approval-flow timeline out of inflated row layouts, all held in one
 * GroupLayout child created by the constructor. Each public add method inflates one row and
 * appends it to groupLayout, then sets its texts, badge, icon and connector line from the
 * arguments. Rows appear in the order the methods are called, so callers lay out the flow
 * themselves, for example a title row followed by its people rows. The title and person rows for
 * approvers take state codes "0", "1" and "2", while the automatic variants take display strings
 * or a Boolean. clearAllView hands removal of the rows to groupLayout.
 */
package com.weltevia.driver.code.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.face.faceui.widget.CircleImageView;

public class SpLcLayout extends LinearLayout {
    /**
     * Three row heights created once in initView and shared by every row: 24 dp for title rows,
     * wrap content for person rows and 40 dp for plain copy rows.
     */
    private ViewGroup.LayoutParams vpTitle;
    private ViewGroup.LayoutParams vpSpPeople;
    private ViewGroup.LayoutParams vpCopyPeople;
    /**
     * Holds every row; it is created in initView, so every add method relies on a constructor
     * having run first.
     */
    private GroupLayout groupLayout;
    /**
     * State codes compared with state.equals in addSpPeopleTitle, addSpManagerPeopleTitle,
     * addSpPeople and addSpPeopleHasArrange; any other value leaves the row in its grey default.
     */
    public static final String WAIT_AGGREE="0";//待审批
    public static final String REQUEST_OK="1";//已审批（已通过）
    public static final String REQUEST_NO="2";//已驳回
    public static final String REQUEST_HAS_COPY="3";//已抄送
    /**
     * In addAutoSpPeopleTitle, a state equal to "-1" skips the fallback branch, so the badge stays
     * hidden and the icon grey.
     */
    public static final String REQUEST_BEFORE="-1";
    /**
     * Both shorter constructors chain into the three-argument one, so initView runs exactly once
     * on every path.
     */
    public SpLcLayout(Context context) {
        this(context,null);
    }

    public SpLcLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SpLcLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Fixed heights are converted from dp to pixels here because ViewGroup.LayoutParams takes
        // pixel sizes.
        vpTitle=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(),24));
        vpSpPeople=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        vpCopyPeople=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(),40));
        // groupLayout is the only direct child of this LinearLayout; rows are added to it, never
        // to this view.
        groupLayout = new GroupLayout(getContext(), null);
        addView(groupLayout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void addSpRequestPeopleTitle(){//添加申请人
        // Inflated with a null root, so the row's size comes from vpTitle, which is passed to
        // addView below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_sp_title_view_requester, null, false);
        groupLayout.addView(view,vpTitle);
    }
    /**
     * The name line reads "name(position)", for example name X and position Y give "X(Y)"; when
     * AppUtils.isEmpty reports the position empty, only "X" is shown.
     */
    public void addSpRequestPeople(String name,String position,String time){//添加申请人信息
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_sp_people_view_request, null, false);
        groupLayout.addView(view,vpSpPeople);
        ((TextView)view.findViewById(R.id.tv_name)).setText(name+(AppUtils.isEmpty(position)?"":("("+position+")")));
        ((TextView)view.findViewById(R.id.tv_time)).setText(AppUtils.isEmpty(time)?"":time);
    }
    /**
     * Adds an approver title row. The icon starts grey and the badge hidden; state "0" gives a
     * blue icon and "审批中", "2" red and "已驳回", "1" green and "已通过", and any other code keeps the
     * grey default. state must be non-null because equals is called on it.
     */
    public void addSpPeopleTitle(String model,int size,String state){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_sp_title_view, null, false);
        ((TextView)view.findViewById(R.id.tv_or_model)).setVisibility(!AppUtils.isEmpty(model) && model.equals("OR") && size > 1 ?View.VISIBLE:View.GONE);//判断是否需要左侧的"或"
        groupLayout.addView(view,vpTitle);
        //右侧当前审批状态
        CircleImageView img_state = view.findViewById(R.id.img_state);
        img_state.setImageResource(R.mipmap.img_graw_sp);
        TextView tv_state = view.findViewById(R.id.tv_state);tv_state.setVisibility(View.GONE);
        ((TextView)view.findViewById(R.id.tv_type)).setText("审批人");
        if(state.equals(WAIT_AGGREE)){
            img_state.setImageResource(R.mipmap.img_blue_sp);
            tv_state.setVisibility(View.VISIBLE);
            tv_state.setText("审批中");tv_state.setTextColor(Color.parseColor("#0099FF"));
            tv_state.setBackground(getResources().getDrawable(R.drawable.shape_round_4_stroke_0099ff));
        }else if(state.equals(REQUEST_NO)){
            img_state.setImageResource(R.mipmap.img_red_sp);
            tv_state.setVisibility(View.VISIBLE);
            tv_state.setText("已驳回");tv_state.setTextColor(Color.parseColor("#FF4C4E"));
            tv_state.setBackground(getResources().getDrawable(R.drawable.shape_round_4_stroke_ff4c4e));
        }else if(state.equals(REQUEST_OK)){
            img_state.setImageResource(R.mipmap.img_green_sp);
            tv_state.setVisibility(View.VISIBLE);
            tv_state.setText("已通过");tv_state.setTextColor(Color.parseColor("#00C483"));
            tv_state.setBackground(getResources().getDrawable(R.drawable.shape_round_4_stroke_00c483));
        }
    }
    /**
     * Variant for automatic nodes where state is display text, not a code. title_str replaces the
     * "审批人" label when non-empty. The three known texts map to blue, red and green as in
     * addSpPeopleTitle; any other non-empty text except "-1" is shown as the badge itself.
     */
    public void addAutoSpPeopleTitle(String model, int size, String state,String title_str,String stateStr){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_sp_title_view_auto, null, false);
        ((TextView)view.findViewById(R.id.tv_or_model)).setVisibility(!AppUtils.isEmpty(model) && model.equals("OR") && size > 1 ?View.VISIBLE:View.GONE);//判断是否需要左侧的"或"
        groupLayout.addView(view,vpTitle);
        //右侧当前审批状态
        CircleImageView img_state = view.findViewById(R.id.img_state);
        img_state.setImageResource(R.mipmap.img_graw_sp);
        TextView tv_state = view.findViewById(R.id.tv_state);tv_state.setVisibility(View.GONE);
        ((TextView)view.findViewById(R.id.tv_type)).setText(AppUtils.isEmpty(title_str)?"审批人":title_str);
        // Each branch checks isEmpty before equals, so an empty state matches no branch and leaves
        // the grey icon with no badge.
        if(!AppUtils.isEmpty(state) && state.equals("审批中")){
            img_state.setImageResource(R.mipmap.img_blue_sp);
            tv_state.setVisibility(View.VISIBLE);
            tv_state.setText("审批中");tv_state.setTextColor(Color.parseColor("#0099FF"));
            tv_state.setBackground(getResources().getDrawable(R.drawable.shape_round_4_stroke_0099ff));
        }else if(!AppUtils.isEmpty(state) && state.equals("已驳回")){
            img_state.setImageResource(R.mipmap.img_red_sp);
            tv_state.setVisibility(View.VISIBLE);
            tv_state.setText("已驳回");tv_state.setTextColor(Color.parseColor("#FF4C4E"));
            tv_state.setBackground(getResources().getDrawable(R.drawable.shape_round_4_stroke_ff4c4e));
        }else if(!AppUtils.isEmpty(state) && state.equals("已通过")){
            img_state.setImageResource(R.mipmap.img_green_sp);
            tv_state.setVisibility(View.VISIBLE);
            tv_state.setText("已通过");tv_state.setTextColor(Color.parseColor("#00C483"));
            tv_state.setBackground(getResources().getDrawable(R.drawable.shape_round_4_stroke_00c483));
        }else if(!AppUtils.isEmpty(state) && !state.equals(REQUEST_BEFORE)) {
            tv_state.setVisibility(View.VISIBLE);
            tv_state.setText(state);
            //stateStr为"0"时显示蓝色，否则显示绿色
            boolean isGrearn = AppUtils.isEmpty(stateStr) || !stateStr.equals("0");
            img_state.setImageResource(isGrearn ? R.mipmap.img_green_sp : R.mipmap.img_blue_sp);
            tv_state.setTextColor(Color.parseColor(isGrearn ? "#00C483" : "#0099FF"));
            tv_state.setBackground(getResources().getDrawable(isGrearn ? R.drawable.shape_round_4_stroke_00c483 : R.drawable.shape_round_4_stroke_0099ff));
        }
    }
    /**
     * Same "或" rule and the same code-to-colour mapping as addSpPeopleTitle, but it inflates the
     * manager title layout.
     */
    public void addSpManagerPeopleTitle(String model, int size, String state){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_sp_manager_title_view, null, false);
        ((TextView)view.findViewById(R.id.tv_or_model)).setVisibility(!AppUtils.isEmpty(model) && model.equals("OR") && size > 1 ?View.VISIBLE:View.GONE);
        groupLayout.addView(view,vpTitle);
        //右侧当前审批状态
        CircleImageView img_state = view.findViewById(R.id.img_state);
        img_state.setImageResource(R.mipmap.img_graw_sp);
        TextView tv_state = view.findViewById(R.id.tv_state);tv_state.setVisibility(View.GONE);
        ((TextView)view.findViewById(R.id.tv_type)).setText("审批人");
        if(state.equals(WAIT_AGGREE)){
            img_state.setImageResource(R.mipmap.img_blue_sp);
            tv_state.setVisibility(View.VISIBLE);
            tv_state.setText("审批中");tv_state.setTextColor(Color.parseColor("#0099FF"));
            tv_state.setBackground(getResources().getDrawable(R.drawable.shape_round_4_stroke_0099ff));
        }else if(state.equals(REQUEST_NO)){
            img_state.setImageResource(R.mipmap.img_red_sp);
            tv_state.setVisibility(View.VISIBLE);
            tv_state.setText("已驳回");tv_state.setTextColor(Color.parseColor("#FF4C4E"));
            tv_state.setBackground(getResources().getDrawable(R.drawable.shape_round_4_stroke_ff4c4e));
        }else if(state.equals(REQUEST_OK)){
            img_state.setImageResource(R.mipmap.img_green_sp);
            tv_state.setVisibility(View.VISIBLE);
            tv_state.setText("已通过");tv_state.setTextColor(Color.parseColor("#00C483"));
            tv_state.setBackground(getResources().getDrawable(R.drawable.shape_round_4_stroke_00c483));
        }
    }
    /**
     * Adds an approver row. positoin 0 picks the layout with top padding, and later rows use the
     * variant without it. Time and reason start hidden and the connector line grey; "2" shows the
     * time and, if non-empty, des as the reason; "1" shows the time and turns the line green.
     */
    public void addSpPeople(int positoin,String state,String name,String position,String time,String des,boolean hideBottomPadding,boolean isFinalStep){//添加审批人信息
        View view = LayoutInflater.from(getContext()).inflate(positoin==0?R.layout.item_sp_people_view:R.layout.item_sp_people_view_no_top_padding, null, false);
        groupLayout.addView(view,vpSpPeople);
        CircleImageView img_state = view.findViewById(R.id.img_state);
        ((TextView)view.findViewById(R.id.tv_name)).setText(name+(AppUtils.isEmpty(position)?"":("("+position+")")));
        TextView tv_time = view.findViewById(R.id.tv_time);tv_time.setVisibility(View.GONE);
        TextView tv_dismiss_reason = view.findViewById(R.id.tv_dismiss_reason);tv_dismiss_reason.setVisibility(View.GONE);
        // The grey line is the default for pending or unknown states; only the "1" branch below
        // recolours it.
        TextView tv_line = view.findViewById(R.id.tv_line);tv_line.setBackgroundColor(Color.parseColor("#30999999"));
        if(state.equals(REQUEST_NO)){
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText(AppUtils.isEmpty(time)?"":time);
            if(!AppUtils.isEmpty(des)){
                tv_dismiss_reason.setVisibility(View.VISIBLE);
                tv_dismiss_reason.setText(des);
            }
        }else if(state.equals(REQUEST_OK)){
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText(AppUtils.isEmpty(time)?"":time);
            tv_line.setBackgroundColor(Color.parseColor("#00c483"));
        }
        // The connector is hidden only on the last step when bottom padding is hidden; INVISIBLE
        // keeps its space, where GONE would collapse the row.
        if(isFinalStep && hideBottomPadding){
            tv_line.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Boolean state has three values: null means pending (no time, grey line), false means
     * rejected (time and optional reason), true means approved (time and green line).
     */
    public void addAutoSpPeople(int positoin,Boolean state,String name,String position,String time,String des,boolean hideBottomPadding){//软件自动审批节点
        // With both name and position empty, only a placeholder row with a connector line is
        // added, green when state is true, and the method returns before any person text is set.
        if(AppUtils.isEmpty(name)&&AppUtils.isEmpty(position)){
            View view = LayoutInflater.from(getContext()).inflate( R.layout.item_sp_people_null, null, false);
            TextView tv_line = view.findViewById(R.id.tv_line);tv_line.setBackgroundColor(Color.parseColor("#30999999"));
            // The null check comes before unboxing, since unboxing a null Boolean would throw.
            if(state!=null&&state){
                tv_line.setBackgroundColor(Color.parseColor("#00c483"));
            }
            groupLayout.addView(view,vpSpPeople);
            return;
        }
        View view = LayoutInflater.from(getContext()).inflate(positoin==0?R.layout.item_sp_people_view:R.layout.item_sp_people_view_no_top_padding, null, false);
        groupLayout.addView(view,vpSpPeople);
        CircleImageView img_state = view.findViewById(R.id.img_state);
        ((TextView)view.findViewById(R.id.tv_name)).setText(name+(AppUtils.isEmpty(position)?"":("("+position+")")));
        TextView tv_time = view.findViewById(R.id.tv_time);tv_time.setVisibility(View.GONE);
        TextView tv_dismiss_reason = view.findViewById(R.id.tv_dismiss_reason);tv_dismiss_reason.setVisibility(View.GONE);
        TextView tv_line = view.findViewById(R.id.tv_line);tv_line.setBackgroundColor(Color.parseColor("#30999999"));
        if(state!=null){
            if(!state){
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(AppUtils.isEmpty(time)?"":time);
                if(!AppUtils.isEmpty(des)){
                    tv_dismiss_reason.setVisibility(View.VISIBLE);
                    tv_dismiss_reason.setText(des);
                }
            }else{
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(AppUtils.isEmpty(time)?"":time);
                tv_line.setBackgroundColor(Color.parseColor("#00c483"));
            }
        }
        // Unlike addSpPeople, the line is hidden here whenever hideBottomPadding is false, with no
        // final-step condition.
        if(!hideBottomPadding){
            tv_line.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Adds a vehicle-dispatch row. "1" shows the time, a green line and a black, multi-line
     * summary of the assigned vehicle and driver; "2" shows the time and attr_stype as the reason
     * text when it is non-empty.
     */
    public void addSpPeopleHasArrange(int positoin,String state,String name,String position,String time,boolean hideBottomPadding,boolean isFinalStep,
                                      String driver_name,String plate_number,String attr_stype,String driver_phone){//派车状态
        View view = LayoutInflater.from(getContext()).inflate(positoin==0?R.layout.item_sp_people_view:R.layout.item_sp_people_view_no_top_padding, null, false);
        groupLayout.addView(view,vpSpPeople);
        CircleImageView img_state = view.findViewById(R.id.img_state);
        ((TextView)view.findViewById(R.id.tv_name)).setText(name+(AppUtils.isEmpty(position)?"":("("+position+")")));
        TextView tv_time = view.findViewById(R.id.tv_time);tv_time.setVisibility(View.GONE);
        TextView tv_dismiss_reason = view.findViewById(R.id.tv_dismiss_reason);tv_dismiss_reason.setVisibility(View.GONE);
        TextView tv_line = view.findViewById(R.id.tv_line);tv_line.setBackgroundColor(Color.parseColor("#30999999"));
        if(state.equals(REQUEST_OK)){
            /**
             * 已安排车辆
             */
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText(AppUtils.isEmpty(time)?"":time);
            tv_line.setBackgroundColor(Color.parseColor("#00c483"));
            String des="";
            // The summary is built as follows: with both plate and driver empty it reads
            // "未安排司机和车辆"; with a plate only, "车牌号：P"; with a driver only, "司机姓名：D(phone)"; with
            // both, the plate line, a newline, then the driver line.
            if(AppUtils.isEmpty(plate_number)&&AppUtils.isEmpty(driver_name)){//车辆和司机都未安排
                des="未安排司机和车辆";
            }else{
                if(!AppUtils.isEmpty(plate_number)){
                    des="车牌号："+plate_number;
                    if(!AppUtils.isEmpty(driver_name)){
                        des+="\n";
                    }
                }if(!AppUtils.isEmpty(driver_name)){
                    des+="司机姓名："+driver_name+"("+driver_phone+")";
                }
            }
            tv_dismiss_reason.setVisibility(View.VISIBLE);
            // Adds 6 dp of extra spacing so the plate and driver lines stay apart when both are
            // shown.
            tv_dismiss_reason.setLineSpacing(DensityUtils.dip2px(groupLayout.getContext(),6),1.0f);
            tv_dismiss_reason.setTextColor(Color.parseColor("#000000"));
            tv_dismiss_reason.setText(des);

        }else if(state.equals(REQUEST_NO)){
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText(AppUtils.isEmpty(time)?"":time);
            if(!AppUtils.isEmpty(attr_stype)){
                tv_dismiss_reason.setVisibility(View.VISIBLE);
                tv_dismiss_reason.setText(attr_stype);
            }
        }

        if(isFinalStep && hideBottomPadding){
            tv_line.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Reuses the approver title layout for a copy-recipient title and leaves tv_or_model as the
     * layout declares it. When isOk is true the icon is green with an "已抄送" badge; otherwise the
     * icon is grey and the badge stays hidden.
     */
    public void addCopyPeopleTitle(boolean isOk){//抄送人信息标题
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_sp_title_view, null, false);
        groupLayout.addView(view,vpTitle);
        //右侧当前审批状态
        CircleImageView img_state = view.findViewById(R.id.img_state);
        img_state.setImageResource(isOk?R.mipmap.img_green_cs:R.mipmap.img_graw_cs);
        TextView tv_state = view.findViewById(R.id.tv_state);tv_state.setVisibility(View.GONE);
        ((TextView)view.findViewById(R.id.tv_type)).setText("抄送人");
        if(isOk){
            img_state.setImageResource(R.mipmap.img_green_cs);
            tv_state.setVisibility(View.VISIBLE);
            tv_state.setText("已抄送");tv_state.setTextColor(Color.parseColor("#00C483"));
            tv_state.setBackground(getResources().getDrawable(R.drawable.shape_round_4_stroke_00c483));
        }
    }
    /**
     * Plain copy row using the fixed 40 dp height; the time is set unchanged and shown only when
     * show_time is true.
     */
    public void addCopyPeople(boolean show_time,String name,String position,String time){//添加抄送人
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_copy_people_view, null, false);
        groupLayout.addView(view,vpCopyPeople);
        ((TextView)view.findViewById(R.id.tv_name)).setText(name+(AppUtils.isEmpty(position)?"":("("+position+")")));
        TextView tv_time = view.findViewById(R.id.tv_time);
        if(show_time){
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText(time);
        }else{
            tv_time.setVisibility(View.GONE);
        }
    }
    /**
     * Chooses between two copy-row layouts. The first row (position_cp 0) uses the line layout,
     * except that with spSize 1, hasAppendSp true and hideBottomPadding false it switches to the
     * end-data layout and sets isChangeLineView. Every later row uses the end-data layout.
     */
    public void addCopyPeopleJudgeAppendSp(boolean show_time,String name,String position,String time,boolean hasAppendSp,boolean hideBottomPadding,int spSize,int position_cp){//添加抄送人-判断是否有后续审批节点
        View view;
        boolean isChangeLineView=false;
        if(position_cp==0) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_copy_people_view_line, null, false);
            if(position_cp==0&&spSize==1&&hasAppendSp&&!hideBottomPadding){
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_copy_people_view_line_end_data, null, false);
                isChangeLineView=true;
            }
        }else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_copy_people_view_line_end_data, null, false);
        }

        // Unlike addCopyPeople, this row wraps its content instead of using the fixed 40 dp
        // height.
        groupLayout.addView(view,vpSpPeople);
        TextView tv_line = view.findViewById(R.id.tv_line);
        // When hideBottomPadding is false, tv_line keeps whatever visibility and colour the
        // inflated layout gives it.
        if(hideBottomPadding){
            tv_line.setVisibility(View.VISIBLE);
            if(show_time){
                tv_line.setBackgroundColor(Color.parseColor("#00c483"));
            }
        }
        // Only end-data rows have the zone views. For example, position_cp 2 with hasAppendSp
        // false shows the bottom zone. The swapped first row shows the top zone and hides the
        // bottom one, overriding the line before.
        if(position_cp!=0||isChangeLineView){//是否不是第一个
            TextView tv_zone_bottom =  view.findViewById(R.id.tv_zone_bottom);
            tv_zone_bottom.setVisibility(hasAppendSp&&!hideBottomPadding?View.GONE:View.VISIBLE);
            if(isChangeLineView){
                View tv_zone_top = view.findViewById(R.id.tv_zone_top);
                tv_zone_top.setVisibility(View.VISIBLE);
                tv_zone_bottom.setVisibility(View.GONE);
            }
        }
        ((TextView)view.findViewById(R.id.tv_name)).setText(name+(AppUtils.isEmpty(position)?"":("("+position+")")));
        TextView tv_time = view.findViewById(R.id.tv_time);
        if(show_time){
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText(time);
        }else{
            tv_time.setVisibility(View.GONE);
        }
    }
    /**
     * Delegates to groupLayout only when it exists and has children, so calling this on an empty
     * timeline does nothing.
     */
    public void clearAllView(){//清除所有
        if(groupLayout!=null && groupLayout.getChildCount() > 0){
            groupLayout.clearAllView();
        }
    }
}
