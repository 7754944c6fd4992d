/*
 * Lets the user look up places by keyword through AMap POI search and returns the chosen ones to
 * an earlier screen. Typing, or tapping the search button, sends the keyword to
 * getAmapSearchAddress. That method runs an asynchronous search and hands each result, wrapped as
 * an OptPoiItem, to the list adapter. The adapter's list is the shared state: its items carry the
 * selection flag. The back button reads that flag to gather the selected items and publishes them
 * as a sticky EventBus event before closing.
 */
package com.weltevia.driver.code.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.SearchAddressAdapter;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.OptPoiItem;
import com.weltevia.driver.code.bean.event.PoiItemListMessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 地址搜索页面
 */
public class SearchAddressActivity extends BaseActivity {

    /**
     * Set to this in onCreate before initViews runs, because initViews uses it as the context for
     * the layout manager and the adapter.
     */
    AppCompatActivity activity;
    ImageView iv_back;
    EditText et_search_txt;
    TextView tv_to_search;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    SearchAddressAdapter searchAddressAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
                // Any sticky event of this type left from an earlier visit is removed first, so a
                // subscriber that registers later sees only this visit's selection.
                EventBus eventBus = EventBus.getDefault();
                eventBus.removeStickyEvent(PoiItemListMessageEvent.class);
                List<OptPoiItem> optPoiItemList = new ArrayList<>();
                // Only items flagged as selected are sent; with none selected, an empty list is
                // still posted.
                for (OptPoiItem item : searchAddressAdapter.getList()) {
                    if (item.isOpt()) {
                        optPoiItemList.add(item);
                    }
                }
                PoiItemListMessageEvent poiItemListMessageEvent = new PoiItemListMessageEvent();
                poiItemListMessageEvent.setOptPoiItemList(optPoiItemList);
                // Posting it as sticky keeps the event stored after delivery, so a screen that
                // subscribes after this one finishes still receives it.
                eventBus.postSticky(poiItemListMessageEvent);
                activity.finish();
            }
        });
        et_search_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //判断字符改变
                String keyword = et_search_txt.getText().toString();
                // An empty box starts no search and does not touch the list, so deleting all the
                // text leaves the earlier results in place.
                if (!TextUtils.isEmpty(keyword)) {
                    // Each non-empty edit searches with no city, 20 results per page and the first
                    // page.
                    getAmapSearchAddress(keyword, "", 20, 1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //判断字符改变
                String keyword = et_search_txt.getText().toString();
                if (!TextUtils.isEmpty(keyword)) {
                    getAmapSearchAddress(keyword, "", 20, 1);
                }
            }
        });
        tv_to_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索内容
                String keyword = et_search_txt.getText().toString();
                // Unlike the text watcher, this button tells the user when the box is empty.
                if (!TextUtils.isEmpty(keyword)) {
                    getAmapSearchAddress(keyword, "", 20, 1);
                } else {
                    Toast.makeText(activity, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void initDatas() {
    }

    /**
     * 获取高德地图检索地址
     *
     * @param keyword:   查询关键字
     * @param city:      查询城市
     * @param pageSize:  查询结果条数
     * @param pageNumber 查询页码
     */
    public void getAmapSearchAddress(String keyword, String city, int pageSize, int pageNumber) {
        // The second argument, the POI type, is null, so the search is not limited by category;
        // the city is passed as given, and the callers here pass an empty string.
        PoiSearch.Query query = new PoiSearch.Query(keyword, null, city);
        query.setPageSize(pageSize);
        query.setPageNum(pageNumber);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int rCode) {
                // Results are used only for result code 1000; any other code, or a null result or
                // list, is dropped with no message to the user.
                if (rCode == 1000) {
                    if (poiResult != null) {
                        ArrayList<PoiItem> poiItemList = poiResult.getPois();
                        if (poiItemList != null) {
                            ArrayList<OptPoiItem> optPoiItemList = new ArrayList<>();
                            for (PoiItem poiItem : poiItemList) {
                                // Each POI keeps only its id, position, title and snippet, and
                                // OptPoiItem carries the selection flag that the back button later
                                // checks.
                                optPoiItemList.add(new OptPoiItem(poiItem.getPoiId(), poiItem.getLatLonPoint(), poiItem.getTitle(), poiItem.getSnippet()));
                            }
                            // The whole page of results goes to the adapter in one call.
                            searchAddressAdapter.addItems(optPoiItemList);
                        }
                    }
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        // Returns at once; the results arrive later in onPoiSearched.
        poiSearch.searchPOIAsyn();
    }
}
