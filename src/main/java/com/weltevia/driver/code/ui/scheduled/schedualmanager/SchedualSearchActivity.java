/*
 * Implements a search screen that hands its result back to HomeSchedualManagerActivity through
 * that class's static fields and then finishes, instead of returning an Intent result. Recent
 * searches persist in SpUtil under one key as a single string, with each entry followed by "&" and
 * the newest entry first. initSelfHis rebuilds the history chips from that string.
 * saveSelfSearchHis rewrites the string on every non-empty search. The Enter key, the search
 * button and a tap on a history chip all end in showSearchEnd. An empty query instead sets
 * needSearchNullContent and closes without saving anything.
 */
package com.weltevia.driver.code.ui.scheduled.schedualmanager;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.jaeger.library.StatusBarUtil;
import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.SpUtil;
import com.weltevia.driver.code.view.GroupLayout;

public class SchedualSearchActivity extends AppCompatActivity {

    /**
     * SpUtil key for the "&"-separated history string, for example "b&a&c&".
     */
    private static final String SELF_SEARCH_HIS = "self_search_his";
    /**
     * Upper bound on stored history entries; the newest search is counted in this limit.
     */
    private static final int MAX_NUM = 10;
    private ImageView img_back;
    private EditText et_search;
    private TextView tv_search;
    private ImageView img_delect;
    private GroupLayout group_search;
    private ImageView img_delect_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);
        setContentView(R.layout.activity_schedual_search);
        initView();
        initClick();
        initSelfHis();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keycode = event.getKeyCode();
        // Only the key-up half of Enter is consumed, so the key-down event still reaches the
        // default handling. The typed text is trimmed first, so a query of only spaces counts as
        // empty.
        if(keycode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){
            String searchCon =et_search.getText().toString().trim();
            if(searchCon.equals("")){
                HomeSchedualManagerActivity.needSearchNullContent = true;
                finish();
            }else {
                AppUtils.hideKeyBroad(et_search,this);
                showSearchEnd(searchCon);
            }
            // Returning true stops Enter from also reaching the EditText, for example as an
            // inserted newline.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void initView() {
        img_back = findViewById(R.id.img_back);
        et_search = findViewById(R.id.et_search);
        tv_search = findViewById(R.id.tv_search);
        img_delect = findViewById(R.id.img_delect);
        group_search = findViewById(R.id.group_search);
        img_delect_content = findViewById(R.id.img_delect_content);
    }

    private void initClick() {
        img_back.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
        img_delect.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Storing "" makes initSelfHis skip its loop, so the chip group is left empty.
                SpUtil.getInstance().putString(SELF_SEARCH_HIS,"");
                initSelfHis();
            }
        });
        tv_search.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                String searchCon =et_search.getText().toString().trim();
                if(searchCon.equals("")){
                    HomeSchedualManagerActivity.needSearchNullContent = true;
                    finish();
                }else {
                    showSearchEnd(searchCon);
                }
            }
        });

        et_search.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                // The clear-text icon shows whenever the raw text is non-empty, including
                // whitespace that the search itself would trim away.
                img_delect_content.setVisibility(et_search.getText().toString().equals("")?View.GONE:View.VISIBLE);
            }
        });

        img_delect_content.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                et_search.setText("");
            }
        });
    }

    //初始化历史纪录展示
    private void initSelfHis() {
        // Chips are rebuilt from scratch on every call, so old chips must go first or entries
        // would be duplicated.
        if(group_search.getChildCount()>0){
            group_search.removeAllViews();
        }
        // One 30dp-high, wrap-width LayoutParams object is shared by every chip added below.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(this,30));
        String searchHis = SpUtil.getInstance().getString(SELF_SEARCH_HIS);
        int tvHpadding = DensityUtils.dip2px(this,15);
        if(!searchHis.equals("")){
             // split drops trailing empty strings, so "b&a&" yields the two entries "b" and "a".
             String [] arr = searchHis.split("&");
            for (int i = 0; i < arr.length; i++) {
                // Skips empty segments, such as the single "" produced by an empty history string.
                if(!arr[i].equals("")){
                    TextView tv = new TextView(this);
                    tv.setText(arr[i]);
                    tv.setMaxLines(1);
                    tv.setGravity(Gravity.CENTER);
                    tv.setPadding(tvHpadding,0,tvHpadding,0);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    tv.setTextColor(getResources().getColor(R.color.black));
                    tv.setBackgroundResource(R.drawable.shape_15_corner_f6f6f6);
                    group_search.addView(tv,layoutParams);
                    // Copied into a local variable because the anonymous listener can only capture
                    // effectively final values. Tapping a chip re-runs the search, which also
                    // moves that entry to the front.
                    int finalI = i;
                    tv.setOnClickListener(new DoubleClickListener() {
                        @Override
                        public void clickListener() {
                            AppUtils.hideKeyboard(et_search);
                            showSearchEnd(arr[finalI]);
                        }
                    });
                }
            }
        }
    }

    //保存本地历史搜索
    private void saveSelfSearchHis(String searchCon) {
        // Records whether the query was already in the history, which decides between the
        // move-to-front path and the insert path.
        boolean hasCurrentSearch = false;
        String searchHis = SpUtil.getInstance().getString(SELF_SEARCH_HIS);
        // For an empty history this yields a one-element array [""]. A trimmed non-empty query
        // never matches it, so the insert path runs.
        String [] arr = searchHis.split("&");
        for (int i = 0; i < arr.length; i++) {
            if(arr[i].equals(searchCon)){
                hasCurrentSearch = true;
                //将当前搜索提到第一位
                searchHis = ("&"+searchHis).replace("&"+searchCon+"&","&").substring(1);
                arr = searchHis.split("&");
                SpUtil.getInstance().putString(SELF_SEARCH_HIS,searchCon + "&"+searchHis);
                break;
            }
        }
        if(!hasCurrentSearch){
            // When the history is full, only its first MAX_NUM-1 entries are kept, so with 10
            // stored entries the oldest one is dropped.
            if(arr.length >= MAX_NUM){
                StringBuilder resBuilder = new StringBuilder();
                for (int i = 0; i < MAX_NUM-1; i++) {
                    resBuilder.append( arr[i] + "&");
                }
                searchHis = resBuilder.toString();
            }
            // The new query goes in front, so with 9 kept entries plus the query the history holds
            // at most 10.
            SpUtil.getInstance().putString(SELF_SEARCH_HIS,searchCon + "&"+searchHis);
        }
    }

    /**
     * The history is saved before the query is published and the screen closes, so the next visit
     * shows it first.
     */
    private void showSearchEnd(String searchCon) {
        saveSelfSearchHis(searchCon);
        HomeSchedualManagerActivity.searchContent = searchCon;
        finish();
    }
}
