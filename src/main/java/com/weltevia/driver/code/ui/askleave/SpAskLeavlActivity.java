/*
 * Shows one leave request that is awaiting approval and lets the logged-in user approve or reject
 * it. onCreate binds the views and then takes one of two paths. With an id extra it fetches the
 * details first and fills the form from the response. With a serialized list-row extra it fills
 * the form at once and then fetches the same details by process instance id. getApiPageData loads
 * the attachments, draws the approval chain and copy list, and shows the approve/reject bar when a
 * pending task belongs to the current user. Approving or rejecting posts an event, shows a toast
 * and closes the screen.
 */
package com.weltevia.driver.code.ui.askleave;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.SpUtil;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.PicGroupLayoutGroup;
import com.weltevia.driver.code.view.PictureBrowsing;
import com.weltevia.driver.code.view.SpLcLayout;
import com.weltevia.driver.code.view.SpRefousePop;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.request.SpAggreeApi;
import com.weltevia.driver.httputils.request.SpRefouseApi;
import com.weltevia.driver.httputils.request.WaitMeSpListApi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SpAskLeavlActivity extends BaseActivity {

    private TextView tv_name, tv_ori_name, tv_ask_leavl_type, tv_start_time, tv_end_time, tv_all_time, tv_num, tv_submit, tv_all_time_doll, tv_no_pic;
    private LinearLayout ll_ask_leavl_type,ll_start_time,ll_end_time,ll_sp_layout;
    private ImageView img_ask_leavl_type,img_start_time,img_end_time;

    private EditText et_content;

    private NestedScrollView mScrollView;
    private LinearLayout ll_deal_layout;
    private TextView tv_aggree_no,tv_aggree_ok;

    private PicGroupLayoutGroup group_img;

    private SpLcLayout sp_layout;

    /**
     * List row passed in as the "splistbean" extra; set only in that path of showPageData, and
     * read from there to fill the form and to get the process instance id.
     */
    private WaitMeSpListApi.WaitMeSpListBean.DataBeanX.RowsBean spStateAdapterListBean;

    /**
     * Details record from the server response. It stays null until getApiPageData sets it, just
     * before it calls showPageData in the "spid" path.
     */
    private GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.DataBean dataBeanFromId;

    /**
     * Written by getApiPageData's first pass over the approval nodes. Each pending task overwrites
     * it, so it ends up holding the last pending task id found.
     */
    private String taskId="";

    /**
     * Id of the request record, copied from whichever source showPageData filled the form with.
     */
    private String detailsId="";

    /**
     * Attachment URLs, each stored as both key and value. A repeated URL collapses into one entry,
     * and insertion order is kept, so the grid cells and the picture browser's start index line
     * up. Entries are added here but never removed.
     */
    private LinkedHashMap<String,String> hashMap=new LinkedHashMap<>();
    /**
     * Full-width, wrap-content params set on the reason text so that it grows to fit long reasons.
     */
    private LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

    /**
     * The immersive status-bar mode is applied before super.onCreate and before setContentView
     * inflates the layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //状态栏设置
        StatusBarUtils.setImmersionStateMode(SpAskLeavlActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_ask_leavl);

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView)findViewById(R.id.tv_title)).setText("审批详情");

        tv_name=findViewById(R.id.tv_name);
        tv_ori_name=findViewById(R.id.tv_ori_name);
        ll_ask_leavl_type=findViewById(R.id.ll_ask_leavl_type);
        tv_ask_leavl_type=findViewById(R.id.tv_ask_leavl_type);
        ll_start_time=findViewById(R.id.ll_start_time);
        tv_start_time=findViewById(R.id.tv_start_time);
        ll_end_time=findViewById(R.id.ll_end_time);
        tv_end_time=findViewById(R.id.tv_end_time);
        et_content=findViewById(R.id.et_content);
        // The reason box only displays text here and takes no input.
        et_content.setEnabled(false);
        tv_all_time=findViewById(R.id.tv_all_time);
        tv_num=findViewById(R.id.tv_num);
        group_img=findViewById(R.id.group_img);
        tv_submit=findViewById(R.id.tv_submit);

        mScrollView=findViewById(R.id.mScrollView);

        ll_sp_layout=findViewById(R.id.ll_sp_layout);
        sp_layout=findViewById(R.id.sp_layout);

        tv_all_time_doll=findViewById(R.id.tv_all_time_doll);
        img_ask_leavl_type=findViewById(R.id.img_ask_leavl_type);

        img_start_time=findViewById(R.id.img_start_time);
        img_end_time=findViewById(R.id.img_end_time);
        tv_no_pic=findViewById(R.id.tv_no_pic);
        tv_aggree_no=findViewById(R.id.tv_aggree_no);
        tv_aggree_ok=findViewById(R.id.tv_aggree_ok);
        ll_deal_layout=findViewById(R.id.ll_deal_layout);

        // With "spid", the form stays empty until the fetch returns, because showPageData is
        // called from the response. Without it, showPageData reads the row extra. If neither extra
        // is present, the form is never filled and no fetch is made.
        if (getIntent().hasExtra("spid")){
            getApiPageData(true,getIntent().getStringExtra("spid"));
        }else {
            showPageData();
        }

    }

    /**
     * Fills the form from one of two sources, chosen by which intent extra is present. Any empty
     * field is shown as "无". The duration goes through AppUtils.doubleNumDelectZero before
     * display.
     */
    @SuppressLint("SetTextI18n")
    private void showPageData(){
        // This branch dereferences dataBeanFromId, so it must only run after getApiPageData has
        // stored the response data.
        if (getIntent().hasExtra("spid")){
            tv_name.setText(dataBeanFromId.userName+"("+dataBeanFromId.mobile+")");
            tv_ori_name.setText(AppUtils.isEmpty(dataBeanFromId.organizationName)?"无":dataBeanFromId.organizationName);
            tv_ask_leavl_type.setText(AppUtils.isEmpty(dataBeanFromId.typeName)?"无":dataBeanFromId.typeName);
            tv_start_time.setText(AppUtils.isEmpty(dataBeanFromId.beginTime)?"无":dataBeanFromId.beginTime);
            tv_end_time.setText(AppUtils.isEmpty(dataBeanFromId.endTime)?"无":dataBeanFromId.endTime);
            tv_all_time.setText(AppUtils.isEmpty(dataBeanFromId.leaveDuration)?"无":AppUtils.doubleNumDelectZero(dataBeanFromId.leaveDuration));
            et_content.setText(!AppUtils.isEmpty(dataBeanFromId.reason)?dataBeanFromId.reason:"无");
            et_content.setLayoutParams(lp);
            detailsId=dataBeanFromId.id;
        }else if (getIntent().hasExtra("splistbean")){
            // The row is deserialized from the extras each time this branch runs.
            spStateAdapterListBean= (WaitMeSpListApi.WaitMeSpListBean.DataBeanX.RowsBean) getIntent().getExtras().getSerializable("splistbean");
            tv_name.setText(spStateAdapterListBean.data.userName+"("+spStateAdapterListBean.data.mobile+")");
            tv_ori_name.setText(AppUtils.isEmpty(spStateAdapterListBean.data.organizationName)?"无":spStateAdapterListBean.data.organizationName);
            tv_ask_leavl_type.setText(AppUtils.isEmpty(spStateAdapterListBean.data.typeName)?"无":spStateAdapterListBean.data.typeName);
            tv_start_time.setText(AppUtils.isEmpty(spStateAdapterListBean.data.beginTime)?"无":spStateAdapterListBean.data.beginTime);

            tv_end_time.setText(AppUtils.isEmpty(spStateAdapterListBean.data.endTime)?"无":spStateAdapterListBean.data.endTime);
            tv_all_time.setText(AppUtils.isEmpty(spStateAdapterListBean.data.leaveDuration)?"无":AppUtils.doubleNumDelectZero(spStateAdapterListBean.data.leaveDuration));
            et_content.setText(!AppUtils.isEmpty(spStateAdapterListBean.data.reason)?spStateAdapterListBean.data.reason:"无");
            et_content.setLayoutParams(lp);
            detailsId=spStateAdapterListBean.data.id;
            // Passes false so the response does not refill the form. The fetch still supplies
            // attachments, the approval chain and the action bar, using the row's
            // processInstanceId as the id.
            getApiPageData(false,spStateAdapterListBean.processInstanceId);
        }
    }

    /**
     * Sends approval for one task as a JSON POST. The result counts as success only when the body
     * is non-null and its code is "0".
     */
    private void spAggree(String taskid){
        PHttp.post(this).server("").api(new SpAggreeApi()).json(SpAggreeApi.getApiJson(taskid)).request(new OnHttpListener<SpAggreeApi.SpAggreeBean>() {
            @Override
            public void onSucceed(SpAggreeApi.SpAggreeBean spAggreeBean) {
                if (spAggreeBean==null||!spAggreeBean.code.equals("0")){
                    // The toast shows the server message if there is one, otherwise "网络错误". The
                    // same fallback is used by the other handlers.
                    ToastUtil.show(SpAskLeavlActivity.this,(spAggreeBean!=null?!AppUtils.isEmpty(spAggreeBean.message)?spAggreeBean.message:"网络错误":"网络错误"));
                    return;
                }else {
                    // Broadcasts SpEventBean(true) on the default EventBus before finishing, so
                    // subscribers are notified of the completed action.
                    EventBus.getDefault().post(new SpEventBean(true));
                    ToastUtil.show(SpAskLeavlActivity.this,"您已通过审批");
                    finish();
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(SpAskLeavlActivity.this,"服务器异常");
            }
        });
    }

    /**
     * Same flow as spAggree, except the JSON also carries the rejection text entered in
     * SpRefousePop.
     */
    private void spRefouse(String taskid,String desc){
        PHttp.post(this).server("").api(new SpRefouseApi()).json(SpRefouseApi.getApiJson(taskid,desc)).request(new OnHttpListener<SpRefouseApi.SpAggreeBean>() {
            @Override
            public void onSucceed(SpRefouseApi.SpAggreeBean spAggreeBean) {
                if (spAggreeBean==null||!spAggreeBean.code.equals("0")){
                    ToastUtil.show(SpAskLeavlActivity.this,(spAggreeBean!=null?!AppUtils.isEmpty(spAggreeBean.message)?spAggreeBean.message:"网络错误":"网络错误"));
                }else {
                    EventBus.getDefault().post(new SpEventBean(true));
                    ToastUtil.show(SpAskLeavlActivity.this,"您已驳回审批");
                    finish();
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(SpAskLeavlActivity.this,"服务器异常");
            }
        });
    }

    /**
     * Fetches the approval details for an id and drives the rest of the page from the response. An
     * empty id returns at once with no request and no toast.
     */
    private void getApiPageData(boolean isShowPageData,String id){
        if (AppUtils.isEmpty(id)){
            return;
        }
        PHttp.get(this).server("").api(new GetNotifySpDetailsApi(id,null)).request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
            @Override
            public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean getNotifySpDetailsBean) {
                // Success needs a non-null body with code "0". A null data section ends the
                // handler with nothing shown.
                if (getNotifySpDetailsBean!=null&&getNotifySpDetailsBean.code.equals("0")){
                    if (getNotifySpDetailsBean.data==null){
                        return;
                    }

                    // First pass: the loop condition null-checks approvalList on each step. Every
                    // task with status code 0 overwrites taskId, so the last one wins. Example:
                    // node A has t1 with code 1 and t2 with code 0, and node B has t3 with code 0;
                    // taskId ends as t3.
                    for (int i=0;getNotifySpDetailsBean.data.approvalList!=null&&i<getNotifySpDetailsBean.data.approvalList.size();i++){
                        for (int j=0;j<getNotifySpDetailsBean.data.approvalList.get(i).taskDetails.size();j++){
                            if (getNotifySpDetailsBean.data.approvalList.get(i).taskDetails.get(j).status!=null){
                                if (getNotifySpDetailsBean.data.approvalList.get(i).taskDetails.get(j).status.code==0){
                                    taskId=getNotifySpDetailsBean.data.approvalList.get(i).taskDetails.get(j).taskId;
                                }
                            }
                        }
                    }

                    // In the id path the record is stored first, because showPageData reads
                    // dataBeanFromId.
                    if (isShowPageData){
                        dataBeanFromId=getNotifySpDetailsBean.data.data;
                        showPageData();
                    }

                    // URLs are merged into hashMap. initPicGroup runs even when there are none, so
                    // the empty-state label can appear.
                    if (getNotifySpDetailsBean.data.data.urls!=null){
                        for (int i=0;i<getNotifySpDetailsBean.data.data.urls.size();i++){
                            hashMap.put(getNotifySpDetailsBean.data.data.urls.get(i),getNotifySpDetailsBean.data.data.urls.get(i));
                        }
                    }
                    initPicGroup();


                    // A null copy section is replaced with an empty CcBean, so that the ccList and
                    // status reads below do not dereference null.
                    if (getNotifySpDetailsBean.data.cc==null){
                        getNotifySpDetailsBean.data.cc=new GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean();
                    }
                    // The chain panel is drawn when either the approval nodes or the copy list has
                    // entries.
                    if (!AppUtils.isSpListEmpty(getNotifySpDetailsBean.data.approvalList)||!AppUtils.isCsListEmpty(getNotifySpDetailsBean.data.cc.ccList)){
                        showSpLayout(getNotifySpDetailsBean.data.approvalList,getNotifySpDetailsBean.data.cc.ccList,getNotifySpDetailsBean.data.cc.status,getNotifySpDetailsBean.data.data);
                    }

                    // Second pass: within each node the pending tasks (status code 0) are checked
                    // until one belongs to the logged-in user, and the break leaves just the inner
                    // loop. The action bar is then shown with that task's own id. dealSp can run
                    // once per matching node, and each call replaces the click listeners.
                    if (!AppUtils.isSpListEmpty(getNotifySpDetailsBean.data.approvalList)){
                        for (int i=0;i<getNotifySpDetailsBean.data.approvalList.size();i++){
                            for (int j=0;j<getNotifySpDetailsBean.data.approvalList.get(i).taskDetails.size();j++){
                                if (getNotifySpDetailsBean.data.approvalList.get(i).taskDetails.get(j).status!=null&&getNotifySpDetailsBean.data.approvalList.get(i).taskDetails.get(j).status.code==0){
                                    // The user id comes from SpUtil under "user_id" as a number
                                    // and is turned into a string. Both sides are trimmed before
                                    // comparing with the task's userId.
                                    String selfUserId=String.valueOf(SpUtil.getInstance().getLone("user_id"));
                                    Log.e("cesihasda: ","selfUserId="+selfUserId);
                                    Log.e("cesihasda: ","接口id="+getNotifySpDetailsBean.data.approvalList.get(i).taskDetails.get(j).userId);
                                    if (getNotifySpDetailsBean.data.approvalList.get(i).taskDetails.get(j).userId.trim().equals(selfUserId.trim())){
                                        //可以操作审批
                                        dealSp(getNotifySpDetailsBean.data.approvalList.get(i).taskDetails.get(j).taskId);
                                        // Stops at the user's pending task of this node only, and
                                        // goes on to the next node.
                                        break;
                                    }
                                }
                            }
                        }
                    }

                }else {
                    // Any non-success body is reported with the same message fallback as the
                    // approve and reject calls.
                    ToastUtil.show(SpAskLeavlActivity.this,(getNotifySpDetailsBean!=null?!AppUtils.isEmpty(getNotifySpDetailsBean.message)?getNotifySpDetailsBean.message:"网络错误":"网络错误"));
                }
            }

            @Override
            public void onFail(Exception e) {
                // A transport failure only shows a toast. The form, pictures and action bar stay
                // as they were.
                ToastUtil.show(SpAskLeavlActivity.this,"服务器异常");
            }
        });
    }

    /**
     * Draws one title per approval node and then one row per task in it, followed by the copy
     * section. A node with a null status is drawn with status code "-1", otherwise with its own
     * status code. Each row also gets whether its node is the last one and whether the copy list
     * is empty. Example: with three nodes, only the rows of node index 2 get true for the
     * last-node flag.
     */
    private void showSpLayout(List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.ApprovalListBean> approvalListBeans,List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean> ccsize,GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.StatusBean statusBean,GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.DataBean dataBean){
        // The container is looked up again and made visible before rows are added to sp_layout.
        ll_sp_layout=findViewById(R.id.ll_sp_layout);
        ll_sp_layout.setVisibility(View.VISIBLE);
        sp_layout=findViewById(R.id.sp_layout);
        if (!AppUtils.isSpListEmpty(approvalListBeans)){
            for (int i=0;i<approvalListBeans.size();i++){
                // The null and non-null status branches differ only in the status code passed to
                // the layout.
                if (approvalListBeans.get(i).status==null){
                    boolean isManager=false;
                    // A node gets the manager title if any one of its tasks is marked
                    // isVehicleManager. The scan stops at the first such task.
                    for (int take=0;take<approvalListBeans.get(i).taskDetails.size();take++){
                        if (approvalListBeans.get(i).taskDetails.get(take).isVehicleManager){
                            isManager=true;
                            break;
                        }
                    }
                    if (isManager){
                        sp_layout.addSpManagerPeopleTitle("-1");
                    }else {
                        sp_layout.addSpPeopleTitle("-1");
                    }
                    for (int take=0;take<approvalListBeans.get(i).taskDetails.size();take++){
                        if (approvalListBeans.get(i).taskDetails.get(take).isVehicleManager){
                            // Manager rows also carry the driver name, car number and driver
                            // mobile from the request record, so dataBean must be non-null here.
                            sp_layout.addSpPeopleHasArrange("-1",approvalListBeans.get(i).taskDetails.get(take).userName,approvalListBeans.get(i).taskDetails.get(take).mobile,approvalListBeans.get(i).taskDetails.get(take).endTime,i==approvalListBeans.size()-1,AppUtils.isCsListEmpty(ccsize),dataBean.driverName,dataBean.carNo,approvalListBeans.get(i).taskDetails.get(take).reason,dataBean.driverMobile);
                        }else {
                            sp_layout.addSpPeople("-1",approvalListBeans.get(i).taskDetails.get(take).userName,approvalListBeans.get(i).taskDetails.get(take).mobile,approvalListBeans.get(i).taskDetails.get(take).endTime,approvalListBeans.get(i).taskDetails.get(take).reason,i==approvalListBeans.size()-1,AppUtils.isCsListEmpty(ccsize));
                        }
                    }
                }else {
                    boolean isManager=false;
                    for (int take=0;take<approvalListBeans.get(i).taskDetails.size();take++){
                        if (approvalListBeans.get(i).taskDetails.get(take).isVehicleManager){
                            isManager=true;
                            break;
                        }
                    }
                    if (isManager){
                        sp_layout.addSpManagerPeopleTitle(approvalListBeans.get(i).status.code);
                    }else {
                        sp_layout.addSpPeopleTitle(approvalListBeans.get(i).status.code);
                    }
                    for (int take=0;take<approvalListBeans.get(i).taskDetails.size();take++){
                        if (approvalListBeans.get(i).taskDetails.get(take).isVehicleManager){
                            sp_layout.addSpPeopleHasArrange(approvalListBeans.get(i).status.code,approvalListBeans.get(i).taskDetails.get(take).userName,approvalListBeans.get(i).taskDetails.get(take).mobile,approvalListBeans.get(i).taskDetails.get(take).endTime,i==approvalListBeans.size()-1,AppUtils.isCsListEmpty(ccsize),dataBean.driverName,dataBean.carNo,approvalListBeans.get(i).taskDetails.get(take).reason,dataBean.driverMobile);
                        }else {
                            sp_layout.addSpPeople(approvalListBeans.get(i).status.code,approvalListBeans.get(i).taskDetails.get(take).userName,approvalListBeans.get(i).taskDetails.get(take).mobile,approvalListBeans.get(i).taskDetails.get(take).endTime,approvalListBeans.get(i).taskDetails.get(take).reason,i==approvalListBeans.size()-1,AppUtils.isCsListEmpty(ccsize));
                        }
                    }
                }
            }
        }

        // Copy recipients are drawn only when the list has entries. Their state flag is true only
        // when the copy status is present with code 3.
        if (!AppUtils.isCsListEmpty(ccsize)){
            boolean iscc=false;
            if (statusBean!=null&&statusBean.code==3){
                iscc=true;
            }
            sp_layout.addCopyPeopleTitle(iscc);
            for (int i=0;i<ccsize.size();i++){
                sp_layout.addCopyPeople(iscc,ccsize.get(i).name,ccsize.get(i).mobile,ccsize.get(i).createTime);
            }
        }
    }

    /**
     * 处理我的待办审批
     */
    private void dealSp(final String taskId){
        // Without a task id, the action bar stays hidden and no listeners are set.
        if (AppUtils.isEmpty(taskId)){
            return;
        }
        ll_deal_layout.setVisibility(View.VISIBLE);
        // Reject opens SpRefousePop. The text it returns through the desc callback is sent with
        // this method's taskId, captured when dealSp ran.
        tv_aggree_no.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                SpRefousePop pop=new SpRefousePop();
                pop.setClickCallback(new SpRefousePop.ClickCallback() {
                    @Override
                    public void desc(String desc) {
                        spRefouse(taskId,desc);
                    }
                });
                pop.show(getSupportFragmentManager(),"showsp");
            }
        });
        // Approve sends this method's taskId directly, with no confirmation step.
        // DoubleClickListener wraps the handler in clickListener.
        tv_aggree_ok.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                spAggree(taskId);
            }
        });
    }

    /**
     * Rebuilds the attachment grid from hashMap, one view-only thumbnail cell per URL in insertion
     * order.
     */
    private void initPicGroup(){
        // Existing cells are cleared first, so that calling this again does not add duplicate
        // thumbnails.
        if (group_img.getChildCount()>0){
            group_img.removeAllViews();
        }
        // An empty map shows the no-picture label. This method never hides that label when there
        // are pictures.
        if (hashMap!=null&&hashMap.size()==0){
            tv_no_pic.setVisibility(View.VISIBLE);
        }else {
            // Each cell is half of the screen width after 61dp is taken off, and 73dp tall.
            // Example: a 1080px-wide screen at density 3 loses about 183px, giving cells about
            // 448px wide and 219px tall.
            ViewGroup.LayoutParams lpw_h=new ViewGroup.LayoutParams((AppUtils.getScreenWeight(SpAskLeavlActivity.this)- (int) DensityUtils.dip2px(SpAskLeavlActivity.this,1*61))/2,(int)DensityUtils.dip2px(SpAskLeavlActivity.this,1*73));
            // Counts keys in iteration order. Each cell copies its own value into ii, so a tap
            // opens the browser at that picture.
            int finalI=-1;
            for (String s:hashMap.keySet()){
                finalI++;
                View view= LayoutInflater.from(SpAskLeavlActivity.this).inflate(R.layout.item_img,null,false);
                CustomRoundAngleImageView img_show_pic=view.findViewById(R.id.img_show_pic);
                img_show_pic.setRound(8);
                // Glide is given the application context, so image loads are not bound to this
                // activity's lifecycle.
                Glide.with(getApplicationContext()).load(s).into(img_show_pic);
                img_show_pic.setVisibility(View.VISIBLE);
                int ii=finalI;
                img_show_pic.setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void clickListener() {
                        // The browser list is rebuilt from the map on each tap, in the same order
                        // used for the indices.
                        List<PictureBean> list_url=new ArrayList<>();
                        for (String url:hashMap.keySet()){
                            list_url.add(new PictureBean(url));
                        }
                        PictureBrowsing pictureBrowsing=new PictureBrowsing(SpAskLeavlActivity.this,getWindow().getDecorView(),list_url,ii);
                        pictureBrowsing.show();
                    }
                });
                // The take-picture and delete icons of the shared item layout are hidden, because
                // attachments here can only be viewed.
                AppCompatImageView img_take_pic=view.findViewById(R.id.img_take_pic);
                img_take_pic.setVisibility(View.GONE);
                AppCompatImageView img_delect=view.findViewById(R.id.img_delect);
                img_delect.setVisibility(View.GONE);
                group_img.addView(view,lpw_h);
            }
        }
    }

}
