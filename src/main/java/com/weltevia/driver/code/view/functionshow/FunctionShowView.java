/*
 * Builds a vertical stack of menu sections from a server list, one section per MenusBean, each
 * holding a four-column grid of function items. A create section is the editable target, while
 * common and suggested sections are sources. showPageData must run first, because it stores the
 * list that every other public method reads. Tapping an item runs the inner adapter's click
 * handler, which moves a copy of the item between the source sections and the create section. It
 * also reports window coordinates and the grid slot through ClickCallback so the host can animate
 * the move, and taps are ignored until refreshAdapter clears the isAnimRunning flag.
 */
package com.weltevia.driver.code.view.functionshow;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.weltevia.driver.R;
import com.weltevia.driver.code.fragment.WorkFragment;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.httputils.request.ManagerFunctionDataApi;

import java.util.ArrayList;
import java.util.List;

public class FunctionShowView extends LinearLayout {

    private ClickCallback clickCallback;
    private Context context;
    private View viewCreat;
    private View viewSuggest;
    private TextView tv_null_function_creat;
    /**
     * Adapter of the create grid, kept so items added from other sections can be pushed into it.
     * It is reset whenever the sections are rebuilt.
     */
    private InnerAdapter creatAdapter;
    private ViewGroup.MarginLayoutParams vp;
    private RecyclerView rv_function_creat;
    /**
     * Adapter of the suggested grid that most recently got a view; deleted create items are
     * appended through it.
     */
    private InnerAdapter suggestAdapter;
    /**
     * Set when an add or delete starts and cleared only by refreshAdapter, so a second tap during
     * the host's animation does nothing.
     */
    private boolean isAnimRunning = false;
    /**
     * Shared section list, held by reference and changed in place by dealData and the add/delete
     * methods, so the caller's list changes too.
     */
    public List<ManagerFunctionDataApi.ResponseBean.DataBean.MenusBean> mList;   //动态显示的view集合

    public FunctionShowView(Context context) {
        super(context);
        initView(context);
    }

    public FunctionShowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FunctionShowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public FunctionShowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
    }

    //判断新建模式中有没有名字重复的模式
    public boolean judgeHasSameModeName(String name) {
        // The built-in suggestion name always counts as taken. The name must be non-null because
        // equals is called on it.
        if (name.equals(WorkFragment.functionSuggestName)) {    //自带的建议模式
            return true;
        }
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                if (!AppUtils.isEmpty(mList.get(i).menuName) && mList.get(i).menuName.equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    //接收数据并显示
    public void showPageData(List<ManagerFunctionDataApi.ResponseBean.DataBean.MenusBean> mList) {
        setOrientation(LinearLayout.VERTICAL);
        this.mList = mList;
        dealData(mList);
        // One 12dp bottom margin is shared by every section; getFunctionHeight adds the same 12dp
        // per section.
        vp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        vp.bottomMargin = DensityUtils.dip2px(context, 12);
        refreshAddView();
    }

    private void refreshAddView() {
        // A rebuild drops every section view and the held references so stale grids are not
        // updated after the list changes.
        if (getChildCount() > 0) {
            removeAllViews();
            viewCreat = null;
            creatAdapter = null;
            viewSuggest = null;
        }
        for (int i = 0; i < mList.size(); i++) {
            ManagerFunctionDataApi.ResponseBean.DataBean.MenusBean data = mList.get(i);
            if (mList.get(i).typeSelf == ManagerFunctionDataApi.TYPE_CREAT) {  //创建模式
                // The create-mode view and its grid are kept in fields so later moves can toggle
                // the empty hint. With more than one TYPE_CREAT entry, the last one wins.
                viewCreat = LayoutInflater.from(context).inflate(R.layout.itemlayout_function_edit, null, false);
                tv_null_function_creat = viewCreat.findViewById(R.id.tv_null_function);
                rv_function_creat = viewCreat.findViewById(R.id.rv_function);

                rv_function_creat.setFocusable(false);
                rv_function_creat.setNestedScrollingEnabled(false);
                rv_function_creat.setLayoutManager(new GridLayoutManager(context, 4));

                // An empty create section is still shown, with its hint text in place of the grid,
                // because dealData never removes it.
                if (data.children == null || data.children.size() == 0) {   //没有获取数据
                    rv_function_creat.setVisibility(View.GONE);
                    tv_null_function_creat.setVisibility(View.VISIBLE);
                } else {
                    tv_null_function_creat.setVisibility(View.GONE);
                    rv_function_creat.setVisibility(View.VISIBLE);
                }

                creatAdapter = new InnerAdapter(context, data.children, 1);
                rv_function_creat.setAdapter(creatAdapter);
                addView(viewCreat, vp);
            } else if (mList.get(i).typeSelf == ManagerFunctionDataApi.TYPE_OLD_DATA) {  //常用模式
                // Common sections keep no adapter reference; they only shrink through the adapter
                // passed into the add and delete methods.
                View itemView = LayoutInflater.from(context).inflate(R.layout.itemlayout_function_old_suggest, null, true);
                TextView tv_type = itemView.findViewById(R.id.tv_type);
                tv_type.setText(data.menuName);
                RecyclerView rv_function = itemView.findViewById(R.id.rv_function);

                rv_function.setFocusable(false);
                rv_function.setNestedScrollingEnabled(false);
                rv_function.setLayoutManager(new GridLayoutManager(context, 4));

                InnerAdapter oldAdapter = new InnerAdapter(context, data.children, 0);
                rv_function.setAdapter(oldAdapter);
                addView(itemView, vp);
            } else if (mList.get(i).typeSelf == ManagerFunctionDataApi.TYPE_SUGGEST) {  //建议模式
                addSuggestView(data.menuName, data.children);
            }
        }
    }

    private void addSuggestView(String mode, List<ManagerFunctionDataApi.ChildrenBean> data) {
        // Also used at runtime by delectDataFromNewMode to append a suggestion section, so this
        // may run after the initial build.
        viewSuggest = LayoutInflater.from(context).inflate(R.layout.itemlayout_function_old_suggest, null, false);
        TextView tv_type = viewSuggest.findViewById(R.id.tv_type);
        tv_type.setText(mode);
        RecyclerView rv_function = viewSuggest.findViewById(R.id.rv_function);

        rv_function.setFocusable(false);
        rv_function.setNestedScrollingEnabled(false);
        rv_function.setLayoutManager(new GridLayoutManager(context, 4));

        suggestAdapter = new InnerAdapter(context, data, 0);
        rv_function.setAdapter(suggestAdapter);
        addView(viewSuggest, vp);
    }

    //删除没有功能的分类(创建模式除外)
    private void dealData(List<ManagerFunctionDataApi.ResponseBean.DataBean.MenusBean> mList) {
        // Removes one empty non-create section per pass and recurses until a pass removes nothing.
        // For example, [create(0 items), common(0), suggest(3)] loses the common section on the
        // first pass, and the second pass stops. The create section is kept even when empty.
        boolean isFinish = true;
        for (int i = 0; i < mList.size(); i++) {
            if ((mList.get(i).children == null || mList.get(i).children.size() == 0) && mList.get(i).typeSelf != ManagerFunctionDataApi.TYPE_CREAT) {
                mList.remove(i);
                isFinish = false;
                break;
            }
        }
        if (!isFinish) {
            dealData(mList);
        }
    }

    //获取创建模式里有多少个功能
    public int getSelectFunctionNum() {
        // Counts only the first create section found; no create section gives 0.
        for (int i = 0; i < mList.size(); i++) {    //创建模式里选中了多少个功能
            if (mList.get(i).typeSelf == ManagerFunctionDataApi.TYPE_CREAT) {
                return mList.get(i).children != null ? mList.get(i).children.size() : 0;
            }
        }
        return 0;
    }

    //获取某个分类下的菜单id,创建模式下传1，常用模式下传0，建议模式下传2
    public String getSelectFunctionIds(int mode) {
        // Only the first section whose typeSelf equals mode is read. For ids 3, 7 and 9 the loop
        // builds "3,7,9,", and the trim yields "3,7,9"; with no children or no match the result is
        // "".
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).typeSelf == mode) {
                String ids = "";
                for (int j = 0; mList.get(i).children != null && j < mList.get(i).children.size(); j++) {
                    ids += mList.get(i).children.get(j).id + ",";
                }
                if (ids.endsWith(",")) { //去掉最后一个逗号
                    ids = ids.substring(0, ids.length() - 1);
                }
                return ids;
            }
        }
        return "";
    }

    /**
     * The row height of 86dp matches the fixed item height set in InnerAdapter.
     */
    public int getFunctionHeight() {   //按行数直接累加计算高度,不测量view
        int h = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).typeSelf == ManagerFunctionDataApi.TYPE_CREAT) {
                // 222dp covers the create section with its first row, or with its empty hint. Each
                // extra row adds 86dp, so 9 items give 3 rows and 222 + 2 * 86 = 394dp, plus the
                // 12dp margin.
                h += DensityUtils.dip2px(getContext(), 222);
                int size = mList.get(i).children != null ? mList.get(i).children.size() : 0;
                int lineNum = size % 4 == 0 ? size / 4 : size / 4 + 1;
                lineNum--;
                if (lineNum > 0) {
                    h += DensityUtils.dip2px(getContext(), lineNum * 86);
                }
            } else {
                // Other sections use 60dp for the header plus 86dp per row. For example, 5 items
                // give 2 rows and 60 + 172 = 232dp. This branch expects children to be non-null,
                // which dealData ensures for sections built by showPageData.
                int lineNum = mList.get(i).children.size() % 4 == 0 ? mList.get(i).children.size() / 4 : mList.get(i).children.size() / 4 + 1;
                h += DensityUtils.dip2px(getContext(), 60 + lineNum * 86);
            }
            h += DensityUtils.dip2px(getContext(), 12);
        }

        return h;
    }

    //刷新创建模式或者建议模式的透明度(默认都设置为不透明)
    public void refreshAdapter(boolean isCreatMode) {
        // Clearing the flag here is what re-enables taps after an add or delete. The caller is
        // expected to call this once its animation ends.
        isAnimRunning = false;
        if (isCreatMode) {
            if (creatAdapter != null) {
                creatAdapter.refreshDataAlpha();
            }
        } else {
            if (suggestAdapter != null) {
                suggestAdapter.refreshDataAlpha();
            }
        }
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public class InnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<ManagerFunctionDataApi.ChildrenBean> mList;
        private Context context;
        private ViewGroup.LayoutParams vp;
        /**
         * Picks the corner icon and whether a tap adds to or deletes from the create section.
         */
        private int type;   //0:常用/建议，  1：创建

        public InnerAdapter(Context context, List<ManagerFunctionDataApi.ChildrenBean> mList, int type) {
            this.type = type;
            this.mList = mList;
            this.context = context;
            // Every cell gets the same 86dp height, which keeps getFunctionHeight's row arithmetic
            // in line with the real layout.
            vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 86));
        }

        //刷新数据
        public void refreshData(List<ManagerFunctionDataApi.ChildrenBean> mList) {
            this.mList = mList;
            notifyDataSetChanged();
        }

        //刷新完成后显示(默认恢复不透明)
        public void refreshDataAlpha() {
            // Clears needAlpha on every item so the rebind below makes them all fully opaque
            // again.
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).needAlpha = false;
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.itemlayout_function_inner, null);
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            // The position is captured at bind time. The add and delete methods rebind the items
            // after a removal so these captured indexes stay correct.
            final ManagerFunctionDataApi.ChildrenBean dataBean = mList.get(position);
            if (holder instanceof ItemHolder) {
                ((ItemHolder) holder).ll_container.setLayoutParams(vp);
                ((ItemHolder) holder).tv_type.setText(dataBean.menuName);
                Glide.with(context).load(dataBean.icon).into(((ItemHolder) holder).img_type);
                ((ItemHolder) holder).img_icon.setImageResource(type == 1 ? R.mipmap.img_18_delect : R.mipmap.img_18_add);

                ((ItemHolder) holder).ll_container.setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void clickListener() {
                        // The host is told about the tap at once, before the delayed position
                        // lookup below.
                        if (clickCallback != null) {
                            clickCallback.clickItem();
                        }
                        ((ItemHolder) holder).ll_container.post(new Runnable() {   //延迟一下才能获取到正确的位置
                            @Override
                            public void run() {
                                // Checked inside the posted runnable, so a tap queued while
                                // another move is animating is dropped.
                                if (isAnimRunning) {
                                    return;
                                }
                                int[] xy = new int[2];
                                ((ItemHolder) holder).ll_container.getLocationInWindow(xy);
                                int x = xy[0];
                                int y = xy[1];
                                if (type == 0 || type == 2) {  //添加到新建模式
                                    addDataInnerNewMode(position, InnerAdapter.this, x, y, dataBean.icon, dataBean.menuName);
                                } else {
                                    delectDataFromNewMode(position, InnerAdapter.this, x, y, dataBean.icon, dataBean.menuName);
                                }
                            }
                        });
                    }
                });
                ((ItemHolder) holder).ll_container.setAlpha(dataBean.needAlpha ? 0 : 1.0f);
            }
        }

        @Override
        public int getItemCount() {
            // A null list shows as an empty grid instead of failing.
            return mList == null ? 0 : mList.size();
        }

        private class ItemHolder extends RecyclerView.ViewHolder {
            public View item;
            public TextView tv_type;
            public ImageView img_type, img_icon;
            public RelativeLayout ll_container;

            public ItemHolder(View item) {
                super(item);
                this.item = item;
                tv_type = item.findViewById(R.id.tv_type);
                img_type = item.findViewById(R.id.img_type);
                img_icon = item.findViewById(R.id.img_icon);
                ll_container = item.findViewById(R.id.ll_container);
            }
        }
    }

    //添加
    public void addDataInnerNewMode(final int dataIndex, InnerAdapter innerAdapter, int x, int y, String icon, String title) {
        Log.e("addDataInnerNewMode: ", "dataIndex=" + dataIndex + "," + "innerAdapter.mList.size()=" + innerAdapter.mList.size());
        // Guards against an index left over from a stale binding.
        if (innerAdapter.mList == null || dataIndex >= innerAdapter.mList.size()) {
            return;
        }
        isAnimRunning = true;
        // A new ChildrenBean is built from the source item, and the source entry itself is removed
        // from its grid below.
        ManagerFunctionDataApi.ChildrenBean childrenBean = new ManagerFunctionDataApi.ChildrenBean(innerAdapter.mList.get(dataIndex), true);
        // The item is appended only when the first section is the create section. The removal from
        // the source grid below happens either way.
        if (mList.get(0).typeSelf == ManagerFunctionDataApi.TYPE_CREAT && creatAdapter != null) {  //添加到创建模式里
            if (mList.get(0).children == null) {
                mList.get(0).children = new ArrayList<>();
            }
            mList.get(0).children.add(childrenBean);
            // Rows and column come from the size after the append. With 5 items, 5 % 4 = 1, so
            // there are 5 / 4 + 1 = 2 rows, and col = 1 - 1 = 0, the first cell of the new row.
            // With 8 items, 8 % 4 - 1 = -1, which is mapped to column 3.
            int lineNum = mList.get(0).children.size() % 4 == 0 ? mList.get(0).children.size() / 4 : mList.get(0).children.size() / 4 + 1;
            if (clickCallback != null) {  //先加再回调更新高度
                int col = mList.get(0).children.size() % 4 - 1;
                if (col == -1) {
                    col = 3;
                }
                clickCallback.addInCreatMode(x, y, lineNum, col, icon, title);
            }
            creatAdapter.refreshData(mList.get(0).children);
            // The first added item must replace the empty hint with the grid.
            tv_null_function_creat.setVisibility(View.GONE);
            rv_function_creat.setVisibility(View.VISIBLE);
        }
        innerAdapter.mList.remove(dataIndex);
        if (innerAdapter.mList.size() > 0) {
            innerAdapter.notifyItemRemoved(dataIndex);
            // Items after the removed one shift down by one index, so they are rebound to refresh
            // the positions their click handlers captured.
            innerAdapter.notifyItemRangeChanged(dataIndex, innerAdapter.mList.size() - dataIndex);
        } else {   //如果删完了就刷新所有item，删除所有本分类下的item
            // An emptied source section is dropped from the data and the whole stack is rebuilt,
            // because common sections keep no view reference to remove on their own.
            dealData(mList);    //删除当前分类
            refreshAddView();
        }

        if (clickCallback != null) {
            clickCallback.reCalAnimLayoutHeight();    //重新测量并设置动态布局高度
        }
    }

    //从创建模式中删除
    public void delectDataFromNewMode(final int dataIndex, InnerAdapter innerAdapter, int x, int y, String icon, String title) {
        if (innerAdapter.mList == null || dataIndex >= innerAdapter.mList.size()) {
            return;
        }
        isAnimRunning = true;
        ManagerFunctionDataApi.ChildrenBean childrenBean = new ManagerFunctionDataApi.ChildrenBean(innerAdapter.mList.get(dataIndex), true);
        boolean hasSuggest = false;
        // Scans every section; any suggestion section counts.
        for (int i = 0; i < mList.size(); i++) {    //看看有没有建议模式
            if (mList.get(i).typeSelf == ManagerFunctionDataApi.TYPE_SUGGEST) {
                hasSuggest = true;
            }
        }
        if (!hasSuggest) {  //没有建议模式,主动创建一个建议模式
            // The appended suggestion section is created from its type alone; its name and item
            // list come from that constructor.
            ManagerFunctionDataApi.ResponseBean.DataBean.MenusBean suggestModule = new ManagerFunctionDataApi.ResponseBean.DataBean.MenusBean(ManagerFunctionDataApi.TYPE_SUGGEST);
            mList.add(suggestModule);
            addSuggestView(suggestModule.menuName, suggestModule.children);
        }

        // The restored item goes to the last section, and only when that section is a suggestion
        // section and a suggestion adapter exists.
        if (mList.get(mList.size() - 1).typeSelf == ManagerFunctionDataApi.TYPE_SUGGEST && suggestAdapter != null) {  //还原到建议模式，最后一个是建议模式
            mList.get(mList.size() - 1).children.add(childrenBean);
            suggestAdapter.refreshData(mList.get(mList.size() - 1).children);
        }

        innerAdapter.mList.remove(dataIndex);
        if (innerAdapter.mList.size() > 0) {
            innerAdapter.notifyItemRemoved(dataIndex);
            innerAdapter.notifyItemRangeChanged(dataIndex, innerAdapter.mList.size() - dataIndex);
        } else {   //如果删完了就显示空提示
            tv_null_function_creat.setVisibility(View.VISIBLE);
            rv_function_creat.setVisibility(View.GONE);
        }

        int col;
        if (clickCallback != null) {
            // The target column comes from the suggestion section's new size. For example, 6 items
            // give 6 % 4 - 1 = 1, and a multiple of 4 maps -1 to column 3.
            col = mList.get(mList.size() - 1).children.size() % 4 - 1;
            if (col == -1) {
                col = 3;
            }
            clickCallback.delectInCreatMode(x, y, col, icon, title);
        }
        if (clickCallback != null) {
            clickCallback.reCalAnimLayoutHeight();    //重新测量并设置动态布局高度
        }
    }

    /**
     * Coordinates passed to these methods are window coordinates of the tapped cell, taken with
     * getLocationInWindow.
     */
    public interface ClickCallback {
        //功能被点击
        void clickItem();

        //添加到创建模式下
        void addInCreatMode(float x, float y, int lineNum, int col, String icon, String title);

        //从创建模式中删除
        void delectInCreatMode(float x, float y, int col, String icon, String title);

        //重新测量并设置动态布局高度
        void reCalAnimLayoutHeight();
    }
}
