/*
 * Shows a paged list of user feedback entries in a RecyclerView and lets the user post a platform
 * reply to one of them. Each entry shows its sender, company, type, time, tagged content and any
 * existing reply. refreshDate replaces or appends rows. onBindViewHolder fills a row and estimates
 * line counts against widths fixed in the constructor, which decides whether a more/less toggle
 * appears; the expanded flag lives on the row bean itself. A successful reply removes that row
 * locally, and when the list becomes empty the registered ClickReplayCallback is told.
 */
package com.weltevia.driver.code.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.request.PostRequest;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.userfeed.UserFeedActivity;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.view.InputPlatReplayPop;
import com.weltevia.driver.httputils.UserReplayListApi;
import com.weltevia.driver.httputils.request.PlatReplayApi;

import java.util.ArrayList;
import java.util.List;

public class UserFeedListAdapter extends RecyclerView.Adapter<UserFeedListAdapter.DistenceViewHolder> {

    private UserFeedActivity context;
    private List<UserReplayListApi.UserReplayListBean.DataDTO.RowsDTO> mlist = new ArrayList<>();

    private ClickReplayCallback clickCallback;

    /**
     * Fixed for the adapter's lifetime: when true, rows hide the reply button and use the
     * alternate background drawable.
     */
    private boolean hasReplay;

    /**
     * Pixel width of one line of feedback content, used to estimate line counts: screen width
     * minus 48dp, e.g. a 1080px screen at density 3 gives 1080 - 144 = 936.
     */
    private int contentWidth;

    /**
     * Same idea for the platform reply text, which gets 72dp less than the screen width instead of
     * 48dp.
     */
    private int platContentWidth;

    public UserFeedListAdapter(UserFeedActivity context, boolean hasReplay) {
        this.context = context;
        this.hasReplay = hasReplay;
        this.contentWidth = AppUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 48);
        this.platContentWidth = AppUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 72);
    }

    /**
     * With isRefresh true the list is replaced; with false the rows are appended as the next page.
     * A null or empty input counts as no rows, so a refresh with it clears the list.
     */
    public void refreshDate(boolean isRefresh, List<UserReplayListApi.UserReplayListBean.DataDTO.RowsDTO> listFinal) {

        if (CollectionUtils.isEmpty(listFinal)) listFinal = new ArrayList<>();

        if (isRefresh) mlist.clear();

        mlist.addAll(listFinal);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    @NonNull
    @Override
    public DistenceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_user_feed_list, parent, false);

        return new DistenceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DistenceViewHolder holder, int position) {

        // Keeps this holder out of RecyclerView's recycle pool.
        holder.setIsRecyclable(false);
        UserReplayListApi.UserReplayListBean.DataDTO.RowsDTO dataBean = mlist.get(position);

        holder.ll_bg.setBackground(context.getResources().getDrawable(hasReplay ? R.drawable.shape_grident_item_forbidden_no :
                R.drawable.shape_grident_item_forbidden));

        holder.ll_container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        holder.tv_company.setText(dataBean.ownerEnterpriseName);

        holder.tv_type.setText(dataBean.typeDesc);

        holder.tv_time.setText(dataBean.createTime);

        // Content is shown when either the detail type or the body is present. Type tags are put
        // in front of the body and rendered bold green through Html.fromHtml.
        if (!AppUtils.isEmpty(dataBean.detailTypeDesc) || !AppUtils.isEmpty(dataBean.content)) {
            String typeText = dealType(dataBean.detailTypeDesc == null ? "" : dataBean.detailTypeDesc.trim());
            String bodyText = dataBean.content == null ? "" : dataBean.content;
            String content = typeText + bodyText;
            String contentColor = "<font color = '#00c483' ><b>" + typeText + "</b> </font>" + bodyText;

            // Rough line count: the measured pixel width of the plain text (tags plus body,
            // without markup) divided by the line width. For example, 2000px / 936 ≈ 2.14, which
            // is above the 2-line collapsed limit.
            dataBean.contentLineCount = holder.tv_content.getPaint().measureText(content) / contentWidth;
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setText(Html.fromHtml(contentColor));
            // Expanded rows allow up to 30 lines and collapsed rows 2. This limit must match the
            // threshold that decides whether the toggle is shown.
            holder.tv_content.setMaxLines(dataBean.isOpen ? 30 : 2);
        } else {
            holder.tv_content.setVisibility(View.GONE);
        }

        if (dataBean.replyContent == null) {
            holder.ll_plat_layout.setVisibility(View.GONE);
        } else {
            // The reply text is measured the same way against its narrower width. Its collapsed
            // limit is 1 line.
            dataBean.platContentLineCount = holder.tv_plat_content.getPaint().measureText(dataBean.replyContent.replyContent) / platContentWidth;
            holder.ll_plat_layout.setVisibility(View.VISIBLE);
            holder.tv_plat_time.setText(dataBean.replyContent.createTime);
            holder.tv_plat_content.setText(dataBean.replyContent.replyContent);
            holder.tv_plat_content.setMaxLines(dataBean.isOpen ? 30 : 1);
        }

        // Without a creator name the row shows the anonymous label and hides the phone. INVISIBLE
        // rather than GONE keeps the phone's space in the layout.
        if (AppUtils.isEmpty(dataBean.createName)) {
            holder.tv_name.setText("匿名");
            holder.tv_phone.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_name.setText(dataBean.createName);
            if (AppUtils.isEmpty(dataBean.mobile)) {
                holder.tv_phone.setVisibility(View.INVISIBLE);
            } else {
                holder.tv_phone.setVisibility(View.VISIBLE);
                holder.tv_phone.setText("（" + dataBean.mobile + "）");
            }
        }

        holder.tv_go_replay.setVisibility(hasReplay ? View.GONE : View.VISIBLE);
        holder.tv_open_state.setText(dataBean.isOpen ? "收起" : "更多");
        holder.img_state.setRotation(dataBean.isOpen ? 180 : 0);
        // The expand state is stored on the data bean, so it survives rebinding. Toggling redraws
        // every row, which rebinds this one with the new max lines, label and arrow rotation.
        holder.ll_state.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                dataBean.isOpen = !dataBean.isOpen;
                notifyDataSetChanged();
            }
        });

        // Must run after both line counts are computed above. The toggle appears only when either
        // text would be cut by its collapsed limit (more than 2 or more than 1 line).
        holder.ll_state.setVisibility(dataBean.contentLineCount > 2 || dataBean.platContentLineCount > 1 ? View.VISIBLE : View.GONE);

        // Opens the input dialog. Confirmed text is sent with this row's feedback id and the
        // position captured when the row was bound.
        holder.tv_go_replay.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {

                InputPlatReplayPop pop = new InputPlatReplayPop();

                pop.setClickCallback(new InputPlatReplayPop.ClickCallback() {
                    @Override
                    public void clickTrue(String replayContent) {
                        replay(replayContent, dataBean.id, position);
                    }
                });

                pop.show(context.getSupportFragmentManager(), "showReplayPop");
            }
        });

    }

    /**
     * Turns comma-separated type names into space-separated hashtags: "a,b" gives "#a #b", "a"
     * gives "#a", empty gives "". Because split drops trailing empty pieces, "a," gives "#a".
     */
    private String dealType(String dttype) {
        if (AppUtils.isEmpty(dttype)) return "";
        if (!dttype.contains(",")) return "#" + dttype;

        String[] arrNames = dttype.split(",");

        String names = "";

        for (int i = 0; i < arrNames.length; i++) {
            if (i != 0) names += " ";
            names += "#" + arrNames[i];
        }

        return names;
    }

    /**
     * Posts the reply text as JSON for the given feedback id. Success means a non-null bean whose
     * code is "0". The row is then removed at the position captured at bind time, checked only
     * against the current list size.
     */
    public void replay(String replayContent, String userFeedId, int position) {

        PostRequest postRequets = PHttp.post(context).server("").api(new PlatReplayApi(userFeedId)).
                json(PlatReplayApi.getApiJson(replayContent));

        postRequets.request(new OnHttpListener<PlatReplayApi.PlatReplayBean>() {

            @Override
            public void onSucceed(PlatReplayApi.PlatReplayBean bean) {

                if (bean != null && bean.code.equals("0")) {

                    ToastUtil.show(context, "回复成功");

                    if (position < mlist.size()) {
                        mlist.remove(position);
                        notifyDataSetChanged();
                    }

                    // Fires only after a successful reply has emptied the list, and only if a
                    // callback was set.
                    if (clickCallback != null && mlist.size() == 0) {
                        clickCallback.replayItem();
                    }

                } else {
                    // Shows the server's message on a non-success response, or the generic
                    // network-error text when the bean or its message is missing.
                    ToastUtil.show(context, bean == null || AppUtils.isEmpty(bean.message) ? "网络错误" : bean.message);
                }
            }

            @Override
            public void onFail(Exception e) {
                // A transport failure shows fixed server-error text without touching the list.
                ToastUtil.show(context, "服务器异常");
            }
        });
    }

    public void setClickCallback(ClickReplayCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets values.
     */
    static class DistenceViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_bg;
        private LinearLayout ll_container;
        private TextView tv_go_replay;
        private TextView tv_company;
        private TextView tv_type;
        private TextView tv_name;
        private LinearLayout ll_state;
        private TextView tv_open_state;
        private ImageView img_state;
        private TextView tv_time;
        private TextView tv_content;

        private TextView tv_plat_time;
        private TextView tv_plat_content;

        private TextView tv_phone;

        private LinearLayout ll_plat_layout;

        public DistenceViewHolder(View view) {
            super(view);

            ll_bg = view.findViewById(R.id.ll_bg);
            tv_name = view.findViewById(R.id.tv_name);
            ll_container = view.findViewById(R.id.ll_container);
            tv_go_replay = view.findViewById(R.id.tv_go_replay);
            tv_company = view.findViewById(R.id.tv_company);
            ll_state = view.findViewById(R.id.ll_state);
            tv_open_state = view.findViewById(R.id.tv_open_state);
            img_state = view.findViewById(R.id.img_state);
            tv_type = view.findViewById(R.id.tv_type);
            tv_time = view.findViewById(R.id.tv_time);
            tv_content = view.findViewById(R.id.tv_content);

            tv_plat_time = view.findViewById(R.id.tv_plat_time);
            tv_plat_content = view.findViewById(R.id.tv_plat_content);
            tv_phone = view.findViewById(R.id.tv_phone);
            ll_plat_layout = view.findViewById(R.id.ll_plat_layout);
        }
    }

    /**
     * Called when the last remaining row has been replied to and removed.
     */
    public interface ClickReplayCallback {
        void replayItem();
    }
}
