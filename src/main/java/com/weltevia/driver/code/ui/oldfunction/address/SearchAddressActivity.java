/*
 * Searches AMap points of interest by keyword and lets the user pick several of them. Typing or
 * pressing the search button calls getAmapSearchAddress, whose asynchronous reply is converted to
 * OptPoiItem objects and handed to SearchAddressAdapter. Leaving through the back button collects
 * the items the adapter marks as selected and posts them as a sticky PoiItemListMessageEvent on
 * the default EventBus, which is how the picks reach another screen.
 */
package com.weltevia.driver.code.ui.oldfunction.address;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.kongzue.dialogx.dialogs.PopTip;
import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.SearchAddressAdapter;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.OptPoiItem;
import com.weltevia.driver.code.bean.event.PoiItemListMessageEvent;
import com.weltevia.driver.code.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchAddressActivity extends BaseActivity {

    AppCompatActivity activity;

    ImageView iv_back;
    EditText et_search_txt;
    TextView tv_to_search;//搜索
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    /**
     * Holds the search results along with their selection flags; the back button reads the
     * selections through its getList.
     */
    SearchAddressAdapter searchAddressAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);//沉浸式标题
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_address);
        initViews();
        initEvents();
        initDatas();
    }

    private void initViews() {
        iv_back = findViewById(R.id.iv_back);
        et_search_txt = findViewById(R.id.et_search_txt);
        tv_to_search = findViewById(R.id.tv_to_search);
        recyclerView = findViewById(R.id.rv);
        linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        searchAddressAdapter = new SearchAddressAdapter(activity);
        recyclerView.setAdapter(searchAddressAdapter);
    }

    private void initEvents() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空发送的内容
                EventBus eventBus = EventBus.getDefault();
                // Drops any earlier sticky list before posting the new one, so a subscriber that
                // registers later sees only this screen's selection.
                eventBus.removeStickyEvent (PoiItemListMessageEvent.class);
                //返回选择的
                List<OptPoiItem> optPoiItemList = new ArrayList<> ();
                List<OptPoiItem> allPoiItemList = searchAddressAdapter.getList ();
                // Only items whose isOpt is true are returned; when none are selected, an event
                // with an empty list is still posted.
                for (OptPoiItem optPoiItem : allPoiItemList) {
                    if(optPoiItem.isOpt ()) {
                        optPoiItemList.add (optPoiItem);
                    }
                }
                //发送
                PoiItemListMessageEvent poiItemListMessageEvent = new PoiItemListMessageEvent ();
                poiItemListMessageEvent.setOptPoiItemList (optPoiItemList);
                // Sticky posting keeps the event in EventBus after this activity finishes, so the
                // receiving screen can pick it up when it registers.
                eventBus.postSticky (poiItemListMessageEvent);
                //关闭
                activity.finish ();
            }
        });
        et_search_txt.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            // Both onTextChanged and afterTextChanged start a search, so each edit sends two
            // identical requests for page 1 with 20 results.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = et_search_txt.getText().toString();
                // Clearing the box sends no request, so the list keeps whatever results it already
                // shows.
                if(!TextUtils.isEmpty (content)) {
                    //获取地址
                    getAmapSearchAddress(content, "", 20, 1);
                }
            }
            @Override public void afterTextChanged(Editable s) {
                String content = et_search_txt.getText().toString();
                if(!TextUtils.isEmpty (content)) {
                    //获取地址
                    getAmapSearchAddress(content, "", 20, 1);
                }
            }
        });
        tv_to_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search button repeats the same request on demand, and shows a tip instead
                // when the box is empty.
                if(!TextUtils.isEmpty (et_search_txt.getText ().toString())) {
                    //获取地址
                    getAmapSearchAddress(et_search_txt.getText ().toString(), "", 20, 1);
                }else {
                    PopTip.show ("搜索内容不能为空").setAutoTintIconInLightOrDarkMode (false);
                }
            }
        });

    }

    /**
     * 获取地址
     * @param content
     * @param cityName
     * @param pageSize
     * @param pageNum
     */
    public void getAmapSearchAddress(String content, String cityName, int pageSize, int pageNum) {

        // The type is null and the city comes from cityName; every caller here passes "", page
        // size 20 and page 1.
        PoiSearch.Query query = new PoiSearch.Query(content, null, cityName);
        query.setPageSize(pageSize);//分页
        query.setPageNum(pageNum);
        // A new PoiSearch is built for each call, and each reply is handled in the order it
        // arrives, with no check against the current text.
        PoiSearch poiSearch = new PoiSearch(activity, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int rCode) {
                // Only CODE_AMAP_SUCCESS with a non-null list reaches the adapter; other replies
                // are dropped without notice.
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (poiResult != null) {
                        ArrayList<PoiItem> poiItems = poiResult.getPois();
                        if (poiItems != null) {
                            ArrayList<OptPoiItem> optPoiItemList = new ArrayList<> ();
                            // Each PoiItem is copied into an OptPoiItem carrying its id, point,
                            // title and snippet, which gives each result the selection flag read
                            // by the back button.
                            for(PoiItem poiItem : poiItems){
                                OptPoiItem optPoiItem = new OptPoiItem (
                                        poiItem.getPoiId(),
                                        poiItem.getLatLonPoint(),
                                        poiItem.getTitle(),
                                        poiItem.getSnippet()
                                );
                                optPoiItemList.add (optPoiItem);
                            }
                            // Hands the converted page to the adapter; whether the page is
                            // appended or replaces the list is up to
                            // SearchAddressAdapter.addItems.
                            searchAddressAdapter.addItems (optPoiItemList);
                        }
                    }
                }
            }
            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) { }
        });
        poiSearch.searchPOIAsyn();
    }


    private void initDatas() {
    }
}
