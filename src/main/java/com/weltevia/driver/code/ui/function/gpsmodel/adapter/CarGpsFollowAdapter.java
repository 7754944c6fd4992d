/*
 * Shows the driver's subscribed vehicles as rows, each with a checkbox, a status icon and a
 * colored name, and tracks which of them are ticked. Two lists are kept: the adapter's displayed
 * data, which may be a filtered subset, and attentionData, the full set passed to saveData. Each
 * click writes the new state into both lists by vehicle name. The saved selection is a
 * comma-joined name string in CarsGpsActivity, and ticks are rebuilt from it. saveData must run
 * before any method that reads attentionData.
 */
package com.weltevia.driver.code.ui.function.gpsmodel.adapter;

import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kongzue.dialogx.dialogs.PopTip;
import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.function.gpsmodel.CarsGpsActivity;
import com.weltevia.driver.code.utils.SpUtil;
import com.weltevia.driver.httputils.request.GpsSubScribesNewApi;

import java.util.List;

public class CarGpsFollowAdapter extends BaseQuickAdapter<GpsSubScribesNewApi.GpsSubScribesBean.DataDTO, BaseViewHolder> {
    /**
     * Adapter position of the highlighted row; -1 means no row is highlighted.
     */
    private int changeBgColorIndex = -1;
    public CarGpsFollowAdapter(List<GpsSubScribesNewApi.GpsSubScribesBean.DataDTO> data) {
        super(R.layout.item_car_focuson_new, data);
    }

    public void updateChangeBgColorIndex(int position) {
        this.changeBgColorIndex = position;
        // A full refresh is needed because both the old and the new highlighted rows must redraw.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, GpsSubScribesNewApi.GpsSubScribesBean.DataDTO item) {
        //设置点中的车数据的背景色
        RelativeLayout relativeLayout = holder.getView(R.id.rl_layout);
        //设置点中的车数据的背景色为红色
        relativeLayout.setBackgroundColor(Color.parseColor(holder.getPosition() == changeBgColorIndex ? "#FFE4E4" : "#FFFFFF"));
        CheckBox checkBox = holder.getView(R.id.ck_foc);
        checkBox.setChecked(item.isChecked);
        providesOnclickListener(checkBox,item);
        TextView tvCardName = holder.getView(R.id.tv_carNum);
        tvCardName.setText(item.name);
        AppCompatImageView iv_cards = holder.getView(R.id.iv_cards);
        /*"running": 行驶
        "stopped": 停止,熄火
        "offline": 离线*/
        switch (item.curStatus){
            case "running":
                //行驶
                iv_cards.setImageResource(R.mipmap.bus_driving);
                tvCardName.setTextColor(Color.parseColor("#00C483"));
                break;
            case "stopped"://熄火，当前BUS停车或者熄火
                iv_cards.setImageResource(R.mipmap.bus_stop);
                tvCardName.setTextColor(Color.parseColor("#1180FF"));
                break;
            case "offline"://离线
                iv_cards.setImageResource(R.mipmap.bus_offline);
                tvCardName.setTextColor(Color.parseColor("#666666"));
                break;
        }
    }

    private void providesOnclickListener(CheckBox checkBox, GpsSubScribesNewApi.GpsSubScribesBean.DataDTO item) {
        checkBox.setOnClickListener(v -> {
            if (item.isChecked) item.isChecked = false;//如果是true从true变成false():false/true
            else {
                // This counts only the displayed rows. With 12 already ticked the count is 12, and
                // 12 > 11 blocks the tick. With 11 ticked the count is 11, so the 12th tick is
                // allowed.
                if (currentAdapterSelectedNum() > 11) {
                    //已选满12辆车时不再选中
                    item.isChecked = false;
                    PopTip.show("您最多只能选择12辆车").setAutoTintIconInLightOrDarkMode(false);
                } else{
                    item.isChecked = true;
                }
            }
            // The checkbox toggles itself before this listener runs, so the redraw below resets it
            // to the item's flag. This is how a refused 13th tick gets cleared.
            setSaveDataState(item.name, item.isChecked);//把改变的状态保存到attentionData中.如果改变相同数据,就以最后一个触发为准
            notifyDataSetChanged();
        });
    }

    public void saveData(List<GpsSubScribesNewApi.GpsSubScribesBean.DataDTO> data) {
        // The list is held by reference, so later changes to isChecked and curStatus change the
        // caller's objects.
        this.attentionData = data;
        resetSaveDataState();//按已保存的车辆名同步选中状态
    }

    public List<GpsSubScribesNewApi.GpsSubScribesBean.DataDTO> getAttentionData() {
        return attentionData;
    }

    /**
     * Full list of subscribed vehicles. It stays null until saveData is called.
     */
    private List<GpsSubScribesNewApi.GpsSubScribesBean.DataDTO> attentionData;

    private void setSaveDataState(String plateNo, boolean b) {
        for (int i = 0; i < attentionData.size(); i++) {
            // Only the first vehicle with a matching name is updated.
            if (attentionData.get(i).name.equals(plateNo)) {
                attentionData.get(i).isChecked = b;
                return;
            }
        }
    }

    public List<GpsSubScribesNewApi.GpsSubScribesBean.DataDTO> resetSaveDataState() {
        for (int i = 0; i < attentionData.size(); i++) {
            // A vehicle counts as selected when its name appears in the saved comma-joined string.
            boolean isContains = CarsGpsActivity.selCarsNameAppend.contains(attentionData.get(i).name);
            attentionData.get(i).isChecked = isContains;
        }
        return attentionData;
    }

    public void clearAllSaveDataState() {
        for (int i = 0; i < attentionData.size(); i++) {
            attentionData.get(i).isChecked = false;
        }
    }

    /**
     * Rebuilds ticks from the saved names, which discards any clicks not yet saved, then shows the
     * list.
     */
    public void setData_ResetSelectedState(List<GpsSubScribesNewApi.GpsSubScribesBean.DataDTO> data) {
        for (int i = 0; i < data.size(); i++) {
            boolean isContains = CarsGpsActivity.selCarsNameAppend.contains(data.get(i).name);
            data.get(i).isChecked = isContains;
        }
        this.setList(data);
    }

    public void clearLastSelected_NoClickTrueState(AppCompatEditText edarrow) {
        List<GpsSubScribesNewApi.GpsSubScribesBean.DataDTO> m;
        // When the flag is set, the search is cleared and the full saved list is restored.
        // Otherwise only the flag is re-armed, and the current, possibly filtered, rows are
        // rebuilt.
        if (CarsGpsActivity.drawerOpenNeedClearEdtContent_follow) {//需要清空搜索框内容时
            CarsGpsActivity.openDraw = true;
            edarrow.setText("");//清空搜索内容
            m = resetSaveDataState();
        } else {
            CarsGpsActivity.drawerOpenNeedClearEdtContent_follow = true;
            m = getData();
        }
        setData_ResetSelectedState(m);
    }

    public void clearAllSelectedState() {
        clearAllSaveDataState();
        setList(getAttentionData());
    }

    public String getSelectedNameAppend(boolean saveData, EditText edarrow) {
        String str = "";
        for (int i = 0; i < attentionData.size(); i++) {
            if (attentionData.get(i).isChecked) {
                // For ticked A and B the result is "A,B," with a trailing comma. If none are
                // ticked, it is the empty string.
                str += attentionData.get(i).name + ",";
            }
        }
        if (saveData) {
            // The string is persisted under "carsnameappend" as well as kept in the static field.
            CarsGpsActivity.selCarsNameAppend = str;
            SpUtil.getInstance().putString("carsnameappend", CarsGpsActivity.selCarsNameAppend);
        }
        return str;
    }

    /**
     * 获取当前适配器 选中的item数
     */
    public int currentAdapterSelectedNum() {
        int count = 0;
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isChecked) count++;
        }
        return count;
    }

    public void removeCancelAttentionData(String vehicleNo, int position) {
        // The row is removed by display position, but the vehicle is removed from the full list by
        // name, because filtering can make the two indexes differ.
        getData().remove(position);
        this.setList(getData());
        for (int i = 0; i < attentionData.size(); i++) {
            if (attentionData.get(i).name.equals(vehicleNo)) {
                attentionData.remove(i);
                return;
            }
        }
    }

    /**
     * Only curStatus is copied, matched by name, and nothing is redrawn here. The new icons appear
     * the next time the rows are bound.
     */
    public void updateCarState(List<GpsSubScribesNewApi.GpsSubScribesBean.DataDTO> data) {
        for (int i = 0; i < attentionData.size(); i++) {//保存的
            for (int j = 0; j < data.size(); j++) {//从服务器加载的最新数据
                if (attentionData.get(i).name.equals(data.get(j).name)) {
                    attentionData.get(i).curStatus = data.get(j).curStatus;
                }
            }
        }
    }
}
