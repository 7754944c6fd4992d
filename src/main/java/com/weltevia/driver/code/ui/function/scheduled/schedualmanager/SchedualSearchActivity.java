/*
 * Runs a keyword search screen. The user either types a term and confirms with Enter or the search
 * text, or taps a chip from their own history. The term is pushed to the front of a '&'-joined
 * history string kept in SpUtil under SELF_SEARCH_HIS. It is then handed to
 * HomeSchedualManagerActivity through its static searchContent field, and the screen finishes.
 * Confirming with blank input instead sets HomeSchedualManagerActivity.needSearchNullContent and
 * finishes. initSelfHis rebuilds the chips from the stored string whenever it changes on this
 * screen.
 */
package com.weltevia.driver.code.ui.function.scheduled.schedualmanager;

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
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.SpUtil;
import com.weltevia.driver.code.view.GroupLayout;

public class SchedualSearchActivity extends AppCompatActivity {

    private ImageView img_back,img_delect,img_delect_content;
    private EditText et_search;
    private TextView tv_search;
    private GroupLayout group_search;

    private static final String SELF_SEARCH_HIS = "self_search_his";
    /**
     * Upper bound on stored history entries; saveSelfSearchHis trims to this count when adding a
     * new term.
     */
    private static final int MAX_NUM = 10;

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




    //hide soft
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-up half of Enter is handled, so one press triggers one search; returning
        // true consumes it, and every other key goes to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            String content = et_search.getText().toString().trim();
            // Input is trimmed first, so whitespace-only text counts as empty and closes the
            // screen without saving history.
            if(content.equals("")){
                HomeSchedualManagerActivity.needSearchNullContent = true;
                finish();
            }
            else {
                AppUtils.hideKeyBroad(et_search,SchedualSearchActivity.this);
                showSearchEnd(content);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }



    private void initView(){
        img_back = findViewById(R.id.img_back);
        et_search = findViewById(R.id.et_search);
        tv_search = findViewById(R.id.tv_search);
        img_delect = findViewById(R.id.img_delect);
        group_search = findViewById(R.id.group_search);
        img_delect_content = findViewById(R.id.img_delect_content);
    }

    private void initClick(){
        img_back.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });

        img_delect.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // An empty history string makes initSelfHis skip the chip loop, leaving the group
                // blank.
                SpUtil.getInstance().putString(SELF_SEARCH_HIS,"");
                initSelfHis();
            }
        });
        tv_search.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                String content = et_search.getText().toString().trim();
                if(content.equals("")){
                    HomeSchedualManagerActivity.needSearchNullContent = true;
                    finish();
                }
                else {
                    showSearchEnd(content);
                }
            }
        });
        et_search.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                // The clear-text button shows only while the field has text. Setting the text to
                // "" at the clear click re-enters this watcher and hides the button again.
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

    private void initSelfHis(){
        // Existing chips are dropped first so that rebuilding after a history clear does not
        // duplicate them.
        if(group_search.getChildCount()>0)
            group_search.removeAllViews();

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,DensityUtils.dip2px(this,30));
        String content = SpUtil.getInstance().getString(SELF_SEARCH_HIS);
        int dip_15 = DensityUtils.dip2px(this,15);
        if(!content.equals("")){
            // Stored text ends with a trailing '&' (for example "b&a&"). split discards trailing
            // empty strings, giving [b, a]; the empty check below skips any blank segment in
            // between.
            final String[] selfArr = content.split("&");
            for(int i = 0; i<selfArr.length; i++){
                if(!selfArr[i].equals("")){
                    TextView textView = new TextView(this);
                    textView.setText(selfArr[i]);
                    textView.setMaxLines(1);
                    textView.setGravity(Gravity.CENTER);
                    textView.setPadding(dip_15,0,dip_15,0);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setTextColor(getResources().getColor(R.color.black));
                    textView.setBackgroundResource(R.drawable.shape_15_corner_f6f6f6);
                    group_search.addView(textView,layoutParams);

                    // Copy of the loop index kept final so the anonymous listener can capture it
                    // and search with that chip's text.
                    final int i1 = i;
                    textView.setOnClickListener(new DoubleClickListener() {
                        @Override
                        public void clickListener() {
                            AppUtils.hideKeyboard(et_search);
                            showSearchEnd(selfArr[i1]);
                        }
                    });
                }
            }
        }
    }

    /**
     * Stored format is newest-first "term&term&...&", each entry followed by '&'.
     */
    private void saveSelfSearchHis(String searchContent){
        //保存自己输入的搜索记录，如果超过10个老的就删除最后一条，否则就增加
        String content = SpUtil.getInstance().getString(SELF_SEARCH_HIS);
        String[] selfArr = content.split("&");
        boolean haveSameSearch = false;
        for(int i = 0; i<selfArr.length; i++){
            if(selfArr[i].equals(searchContent)){
                //有相同的，它的地位最上面
                haveSameSearch = true;
                // Prefixing '&' lets the first entry match "&term&" too. Trace with stored
                // "c&b&a&" and search "b": "&c&b&a&" becomes "&c&a&", then "c&a&" after dropping
                // the prefix, and "b&c&a&" is saved.
                content = ("&" + content).replace("&" + searchContent + "&", "&").substring(1);
                selfArr = content.split("&");
                SpUtil.getInstance().putString(SELF_SEARCH_HIS,searchContent + "&" + content);
                break;
            }
        }
        if(!haveSameSearch){
            // When the history is already full, only the first MAX_NUM-1 entries (9) are rebuilt
            // with trailing '&'. With 10 stored, entries 1–9 are kept, the oldest is dropped, and
            // the new term is prepended, giving 10 again.
            if (selfArr.length>=MAX_NUM) {
                //超过10条，最后一条移除
                StringBuilder saveContent = new StringBuilder();
                for(int i = 0; i<MAX_NUM-1;i++){
                    saveContent.append(selfArr[i]).append("&");
                }
                content = saveContent.toString();
            }
            // On first use content is "", so the stored value becomes "term&".
            SpUtil.getInstance().putString(SELF_SEARCH_HIS,searchContent + "&" + content);
        }
    }

    /**
     * History is saved before the term is published and the screen closes, so the next opening of
     * this screen already lists it first.
     */
    private void showSearchEnd(String searchContent){
        saveSelfSearchHis(searchContent);
        HomeSchedualManagerActivity.searchContent = searchContent;
        finish();
    }

}
