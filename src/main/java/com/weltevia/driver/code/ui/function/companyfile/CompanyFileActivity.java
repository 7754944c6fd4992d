/*
 * Shows a screen of company process documents grouped by category, loaded in two chained requests.
 * getOrganization fetches the categories, joins their ids into a comma-separated string in
 * appendIds and keeps the list in listTypeData. It then calls getCompanyFileData with that string,
 * which fetches the documents and orders them by category. showFile renders one header row per
 * category, followed by one row per attachment; tapping an attachment opens its online preview.
 * showFile reads listTypeData, so it must only run after the category request has succeeded.
 */
package com.weltevia.driver.code.ui.function.companyfile;

import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.ui.function.fileload.FileOnlineLoadActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.httputils.request.GetFileOrganizationApi;
import com.weltevia.driver.httputils.request.GetFileOrganizationDetailsApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业流程规范
 */
public class CompanyFileActivity extends BaseActivity {

    /**
     * Container rebuilt by showFile, holding header rows and attachment rows interleaved in
     * display order.
     */
    private GroupLayout group_file;
    private LinearLayout ll_file_layout,ll_null_layout;
    /**
     * Comma-separated category ids from the last category response; for ids 3, 7 and 9 this holds
     * "3,7,9".
     */
    private String appendIds="";
    /**
     * Category list from the first request; showFile matches its id against each document entry's
     * organizationId to fill in icon, name and description.
     */
    private List<GetFileOrganizationApi.GetFileOrganizationBean.DataDTO> listTypeData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_file);
        TextView tv_title=findViewById(R.id.tv_title);
        tv_title.setText("企业流程规范");
        ll_file_layout = findViewById(R.id.ll_file_layout);
        group_file = findViewById(R.id.group_file);
        ll_null_layout = findViewById(R.id.ll_null_layout);
        findViewById(R.id.iv_back)
                .setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void clickListener() {
                        finish();
                    }
                });
        // Starts the request chain; the views above must already be bound because the callbacks
        // use them.
        getOrganization();
    }

    public void getOrganization() {
        PHttp.get(this)
                .server("")
                .api(new GetFileOrganizationApi())
                .request(new OnHttpListener<GetFileOrganizationApi.GetFileOrganizationBean>() {

                    @Override
                    public void onSucceed(GetFileOrganizationApi.GetFileOrganizationBean result) {
                        // A code of "0" means success; comparing from the literal keeps a null
                        // code from throwing.
                        if (result != null && "0".equals(result.code)) {
                           if(result.data!=null&&result.data.size()!=0){
                               // Cleared first so a repeated load does not append to the previous
                               // ids.
                               appendIds="";
                               // A comma goes between ids but not after the last; ids 3 and 7
                               // build "3", then "3,", then "3,7".
                               for (int i = 0; i < result.data.size(); i++) {
                                   appendIds = appendIds+String.valueOf(result.data.get(i).id);
                                   if(i!=result.data.size()-1){
                                       appendIds = appendIds + ",";
                                   }
                               }
                               if(!AppUtils.isEmpty(appendIds)){
                                   // Set before the detail request is sent, because showFile needs
                                   // it once the details arrive.
                                   listTypeData=result.data;
                                   getCompanyFileData(appendIds);
                               }
                           }else{
                               // An empty category list shows the placeholder, and no detail
                               // request is made.
                               ll_null_layout.setVisibility(View.VISIBLE);
                           }
                        } else {
                            // Covers a null result or a failure code, showing the server message
                            // when there is one.
                            ToastUtil.show(CompanyFileActivity.this, result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(CompanyFileActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * Requests the documents for the given ids; inside the callback, appendIds refers to this
     * parameter, which hides the field of the same name.
     */
    private void getCompanyFileData(String appendIds) {
        PHttp.get(this)
                .server("")
                .api(new GetFileOrganizationDetailsApi(appendIds))
                .request(new OnHttpListener<GetFileOrganizationDetailsApi.GetFileOrganizationBean>() {
                    @Override
                    public void onSucceed(GetFileOrganizationDetailsApi.GetFileOrganizationBean result) {
                        if (result != null && result.code.equals("0")) {
                            if(result.data!=null&&result.data.size()!=0){
                                // The outer loop over ids and the inner loop over entries put the
                                // list in category order. For ids "3,7" and entries for 7 then 3,
                                // the list becomes 3's entries, then 7's. A category with several
                                // entries adds each one, and a category with none is left out.
                                List<GetFileOrganizationDetailsApi.GetFileOrganizationBean.DataDTO> listfile = new ArrayList<>();
                                String[] split = appendIds.split(",");
                                    for (int i = 0; i < split.length; i++) {
                                        for (int j = 0; j < result.data.size(); j++) {
                                            if(Integer.parseInt(split[i])==result.data.get(j).organizationId){
                                                listfile.add(result.data.get(j));
                                            }
                                        }
                                    }
                                    showFile(listfile);
                            }else{
                                // With no documents at all, one entry per id is built that holds
                                // only its organizationId. Every category header still appears,
                                // with no attachments under it.
                                List<GetFileOrganizationDetailsApi.GetFileOrganizationBean.DataDTO> listfile = new ArrayList<>();
                                String[] split = appendIds.split(",");
                                for (int i = 0; i < split.length; i++) {
                                    listfile.add(new GetFileOrganizationDetailsApi.GetFileOrganizationBean.DataDTO(Integer.parseInt(split[i])));
                                }
                                showFile(listfile);
                            }
                        } else {
                            ToastUtil.show(CompanyFileActivity.this, result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(CompanyFileActivity.this, "服务器异常");
                    }
                });
    }


    /**
     * Builds the rows for the ordered entries; data must follow category order, since rows are
     * appended in list order.
     */
    private void showFile(List<GetFileOrganizationDetailsApi.GetFileOrganizationBean.DataDTO> data) {
        // Clears the previous rows so a reload does not duplicate them.
        if(group_file.getChildCount()>0){
            group_file.removeAllViews();
        }

        ll_file_layout.setVisibility(View.VISIBLE);

        // Attachment rows get a fixed height of 68 dp, while header rows use the wrap-content
        // params below.
        ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(CompanyFileActivity.this, 68));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < data.size(); i++) {
            View childLayout = LayoutInflater.from(CompanyFileActivity.this).inflate(R.layout.item_company_type, null, false);
            ImageView img_type_out = childLayout.findViewById(R.id.img_type_out);
            TextView tv_tips = childLayout.findViewById(R.id.tv_tips);
            TextView tv_zone = childLayout.findViewById(R.id.tv_zone);
            TextView title = childLayout.findViewById(R.id.title);
            // Fills the header from the category with the matching id; with no match, the row
            // keeps the layout's default text and image.
            for (int j = 0; j < listTypeData.size(); j++) {
                if(data.get(i).organizationId== listTypeData.get(j).id){
                    if(!AppUtils.isEmpty(listTypeData.get(j).icon)){
                        // An empty icon skips the load and leaves the default image; a failed load
                        // shows the launcher icon.
                        Glide.with(getApplicationContext())
                                .load(listTypeData.get(j).icon)
                                .error(R.mipmap.ic_launcher)
                                .into(img_type_out);
                    }
                    title.setText(listTypeData.get(j).name);
                    tv_tips.setText(listTypeData.get(j).docDescription);
                }
            }
            TextView tv_line = childLayout.findViewById(R.id.tv_line);
            // The divider is hidden only on the first header.
            tv_line.setVisibility(i==0?View.GONE:View.VISIBLE);
            // The spacer shows only for a category with no attachments that is not the last entry.
            // With three entries and the middle one empty, it shows there; if only the last is
            // empty, it stays hidden.
            tv_zone.setVisibility((data.get(i).attachments == null || data.get(i).attachments.size() == 0)&&i!=data.size()-1?View.VISIBLE:View.GONE);
            // The header is added before its attachments, so each category's files follow it
            // directly.
            group_file.addView(childLayout,layoutParams);
            // A null attachment list makes this loop run zero times.
            for (int z = 0; data.get(i).attachments != null && z < data.get(i).attachments.size(); z++) {
                View childLayout2 = LayoutInflater.from(CompanyFileActivity.this).inflate(R.layout.item_company_file, null, false);
                ImageView img_type = childLayout2.findViewById(R.id.img_type);
                TextView tv_time = childLayout2.findViewById(R.id.tv_time);
                tv_time.setText(AppUtils.dealFileTime(data.get(i).attachments.get(z).createTime));
                TextView tv_nametop = childLayout2.findViewById(R.id.tv_nametop);
                TextView tv_namebottom = childLayout2.findViewById(R.id.tv_namebottom);
                String name = data.get(i).attachments.get(z).name;
                // The icon is picked by a case-sensitive suffix check, so a name like "A.PDF"
                // matches nothing and keeps the layout's default image.
                if (data.get(i).attachments.get(z).name.endsWith("word") || data.get(i).attachments.get(z).name.endsWith("doc")||data.get(i).attachments.get(z).name.endsWith("docx")) {
                    img_type.setImageResource(R.mipmap.img_doc);
                } else if (data.get(i).attachments.get(z).name.endsWith("excel") || data.get(i).attachments.get(z).name.endsWith("xls")||data.get(i).attachments.get(z).name.endsWith("xlsx")) {
                    img_type.setImageResource(R.mipmap.img_excel);
                } else if (data.get(i).attachments.get(z).name.endsWith("ppt") || data.get(i).attachments.get(z).name.endsWith("pptx")) {
                    img_type.setImageResource(R.mipmap.img_ppt);
                } else if (data.get(i).attachments.get(z).name.endsWith("pdf")) {
                    img_type.setImageResource(R.mipmap.img_pdf);
                }
                dealFileNameShow(tv_nametop, tv_namebottom, name);
                RelativeLayout ll_view = childLayout2.findViewById(R.id.ll_view);

                // Copied into locals so the click listener keeps this attachment's values.
                String fileurl = data.get(i).attachments.get(z).url;
                String fileName = data.get(i).attachments.get(z).name;
                ll_view.setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void clickListener() {
                        // Without a URL, the tap only shows a toast instead of opening the
                        // preview.
                        if (!AppUtils.isEmpty(fileurl)) {
                            FileOnlineLoadActivity.startAct(CompanyFileActivity.this, fileurl, fileName);
                        } else {
                            ToastUtil.show(CompanyFileActivity.this, "无文件链接去跳转预览");

                        }
                    }
                });
                group_file.addView(childLayout2, layoutParams2);
            }
        }
    }

    /**
     * Splits a file name across two text views after layout. The top view shows what fits on its
     * first line, and the bottom view gets the rest, or is hidden when nothing remains.
     */
    private void dealFileNameShow(TextView tv_nametop, TextView tv_namebottom, String showContent) {
        tv_nametop.setText(showContent);
        tv_nametop.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the split runs once per view, not on every later layout pass.
                tv_nametop.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                Layout layout = tv_nametop.getLayout();
                // The layout is null until the text has been laid out, and then nothing is
                // changed.
                if (layout != null) {
                    // Index just past the last visible character of the first line. For a
                    // 30-character name whose first line fits 18, the bottom view gets characters
                    // 18 to 29.
                    int lastLineEnd = layout.getLineVisibleEnd(0);
                    try {
                        // text that does not fit on the first line goes to the bottom line
                        tv_namebottom.setText(showContent.substring(lastLineEnd, showContent.length()));
                    } catch (Exception e) {
                        // keep the bottom line unchanged
                    }
                    // Hidden when the remainder is blank, which includes names that fit entirely
                    // on the first line.
                    tv_namebottom.setVisibility(AppUtils.isEmpty(tv_namebottom.getText().toString().trim()) ? View.GONE : View.VISIBLE);
                }
            }
        });
    }
}
