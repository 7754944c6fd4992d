/*
 * Shows the company introduction tab of the news screen, either as a WebView preview of a remote
 * document or, with the default false value of usePptWay, as a vertical column of images fetched
 * from the server. onCreateView picks the mode from usePptWay and builds the matching layout. In
 * image mode both the first load and pull-to-refresh run getCommonNewsImgSet(true).
 * refreshAboutUsPage lets the parent tab host either reload the page or just scroll it back to the
 * top. Requests tagged with this fragment are cancelled in onDestroyView, and any WebView is
 * destroyed in onDestroy.
 */
package com.weltevia.driver.code.ui.function.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.weltevia.driver.R;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.bean.CommonSetBean;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.net.JsonCallback;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.code.view.PicGroupLayoutGroup;
import com.weltevia.driver.code.view.PictureBrowsing;

import java.util.ArrayList;
import java.util.List;

public class NewsAboutUsFragment extends Fragment {
    /**
     * Root of whichever layout onCreateView inflated; returned to the framework as this fragment's
     * view.
     */
    private View viewContainer = null;

    private FrameLayout containerLayout;
    /**
     * Created only in showPpt and set back to null by destoryWeb, so it stays null in image mode.
     */
    private WebView webView;
    //是否使用ppt预览的方式
    private boolean usePptWay = false;
    private NestedScrollView scroll;
    /**
     * Holds one inflated item_img_news child per picture; it is emptied and rebuilt on each full
     * refresh.
     */
    private PicGroupLayoutGroup group_img;
    /**
     * Found only in image mode; both request callbacks call finishRefresh on it to stop the
     * pull-down animation.
     */
    private SmartRefreshLayout swipeLayout;

    /**
     * The branch decides which view fields get set: in web mode scroll, group_img and swipeLayout
     * stay null, and in image mode containerLayout stays null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (usePptWay) {
            viewContainer = inflater.inflate(R.layout.fragment_news_web,container,false);
            containerLayout = viewContainer.findViewById(R.id.container);
            showPpt();
        } else {
            viewContainer = inflater.inflate(R.layout.fragment_news_imgs,container,false);
            scroll = viewContainer.findViewById(R.id.scroll);
            group_img = viewContainer.findViewById(R.id.group_img);
            swipeLayout = viewContainer.findViewById(R.id.swipeLayout);
            // The refresh header and listener are installed before the first request.
            initImgsLoadRefresh();
            // Passing true makes the first response build the image list instead of only
            // scrolling.
            getCommonNewsImgSet(true);
        }
        return viewContainer;
    }


    @Override
    public void onDestroyView() {
        // Cancels calls started with tag(this) once the view is gone.
        OkGo.getInstance().cancelTag(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super; it does nothing when no WebView was created, as in image mode.
        destoryWeb();
    }

    //获取公司宣传图
    private void getCommonNewsImgSet( boolean needRefreshData) {
        // tag(this) ties the request to this fragment so OkGo can cancel it by tag. Three header
        // pairs are sent, for HEAD_METADATA, HEAD_S_TOKEN and HEAD_SD_TOKEN: the key comes from
        // getHeaderKeyValue(true, type) and the value from getHeaderKeyValue(false, type).
        OkGo.<CommonSetBean>get(HttpAddress.BASE_URL + "weltevia-driver-server/common/app")
                .tag(this)
                //注意：此处使用多key效验模式
                .headers(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA))
                .headers(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN))
                .headers(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_SD_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_SD_TOKEN))
                .execute(new JsonCallback<CommonSetBean>() {
                    @Override
                    public void onSuccess(Response<CommonSetBean> response) {
                        // Stops the refresh animation first, so it ends even when the response is
                        // rejected below.
                        swipeLayout.finishRefresh(true);

                        // A missing body, missing data or any code other than "0" leaves the
                        // images already shown unchanged.
                        if (response.body()==null || response.body().data==null || !response.body().code.equals("0")){
                            return;
                        }

                        // group_img is null in web mode, so there is nowhere to add pictures.
                        if (group_img == null){
                            return;
                        }

                        // true (first load or pull-down) rebuilds every image; false (tab selected
                        // in the parent) keeps the images and only scrolls to the top.
                        if (needRefreshData){
                            if (group_img.getChildCount() > 0){
                                group_img.removeAllViews();
                            }
                            // Wraps each hstechIntroductionPics entry in a PictureBean; a null
                            // list yields an empty list, which leaves the group empty after the
                            // removal above.
                            List<PictureBean> listImgs = new ArrayList<>();
                            if (response.body().data.hstechIntroductionPics != null){
                                for (int i=0;i<response.body().data.hstechIntroductionPics.size();i++){
                                    listImgs.add(new PictureBean(response.body().data.hstechIntroductionPics.get(i)));
                                }
                            }

                            // One LayoutParams instance is reused for every child: full width,
                            // height wrapping the loaded image.
                            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            for (int i=0;i<listImgs.size();i++){
                                // Captured per iteration so the click opens at the tapped picture;
                                // tapping the third image passes index 2.
                                final int finalIndex = i;
                                // Inflated without a parent; its size comes from the layoutParams
                                // passed to addView below.
                                View childView = LayoutInflater.from(getActivity()).inflate(R.layout.item_img_news, null, false);
                                ImageView imgShowPic = childView.findViewById(R.id.img_show_pic);

                                // Glide is given the application context rather than the activity.
                                Glide.with(getActivity().getApplicationContext())
                                        .load(listImgs.get(i).getUrl())
                                        .into(imgShowPic);

                                // Each tap passes the activity, its decor view, the whole listImgs
                                // list and this picture's index to PictureBrowsing.
                                imgShowPic.setOnClickListener(new DoubleClickListener() {
                                    @Override
                                    public void clickListener() {
                                        new PictureBrowsing(getActivity(),getActivity().getWindow().getDecorView(), listImgs, finalIndex).show();
                                    }
                                });

                                group_img.addView(childView,layoutParams);
                            }
                        }else {
                            if (scroll != null){
                                scroll.scrollTo(0,0);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<CommonSetBean> response) {
                        // On failure only the refresh animation is stopped; the current images
                        // stay.
                        swipeLayout.finishRefresh(true);
                    }
                });
    }

    public static NewsAboutUsFragment newInstance() {
        return new NewsAboutUsFragment();
    }

    /**
     * Returns early without containerLayout, which is the case in image mode. Otherwise it builds
     * a full-size WebView with JavaScript and zoom on, DOM storage and database off, adds it to
     * the container and loads the preview page.
     */
    private void showPpt() {
        if (containerLayout == null){
            return;
        }
        webView = new WebView(getContext());
        webView.getSettings().setDomStorageEnabled(false);
        webView.getSettings().setDatabaseEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存，只从网络获取数据.
        containerLayout.addView(webView,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));


        String url = "https://storage.example/storage/upload/test/90/202311/1701240632009696173.xlsx";

        // The document address is converted from its bytes by AppUtils.getDealUrl and appended as
        // the url query parameter of the preview page.
        String urlCur = "https://fileview.example/onlinePreview?url="+AppUtils.getDealUrl(url.getBytes());
        webView.loadUrl(urlCur);
    }

    /**
     * Web mode discards the current WebView and builds a new one through showPpt. Image mode
     * forwards needRefresh: true reloads and rebuilds the pictures, and false still makes the
     * request but only scrolls to the top on success.
     */
    public void refreshAboutUsPage(boolean needRefresh) {
        if (usePptWay){
            destoryWeb();
            showPpt();
        } else {
            getCommonNewsImgSet( needRefresh);
        }
    }

    /**
     * Clears history and the cache, including disk files, then destroys the WebView and nulls the
     * field so repeated calls do nothing. Any exception thrown during teardown is swallowed.
     */
    private void destoryWeb() {
        try {
            if (webView!=null) {
                webView.clearHistory();
                webView.clearCache(true);
                webView.clearView();
                webView.destroy();
                webView = null;
            }
        }catch (Exception ignored){
        }
    }

    /**
     * Load-more is switched off, so only pull-down works, and each pull calls
     * refreshAboutUsPage(true) to rebuild the images.
     */
    private void initImgsLoadRefresh() {
        //初始化加载
        if (swipeLayout != null) {
            swipeLayout.setRefreshHeader(new ClassicsHeader(getContext()));
            swipeLayout.setRefreshFooter(new ClassicsFooter(getContext()));
            swipeLayout.setEnableLoadMore(false);
            swipeLayout.setOnRefreshListener(refreshLayout -> refreshAboutUsPage(true));
        }
    }
}
