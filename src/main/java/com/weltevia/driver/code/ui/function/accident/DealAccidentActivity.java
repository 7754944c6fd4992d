/*
 * Hosts two tabs in a ViewPager2: the accident record list at index 0 and the accident
 * registration form at index 1. The fragments are created on the first onResume, and the pager
 * then opens on the registration tab. Later resumes refresh the record list. Tab header clicks and
 * page changes both go through setTabState. setTabState moves the indicator and bold text,
 * triggers a list load when tab 0 is shown, and asks the form to hideAllEdit. The back key is
 * offered to the form fragment before default handling.
 */
package com.weltevia.driver.code.ui.function.accident;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Px;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.CustomFragmentStateAdapter;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.utils.keyboard.KeyBoardPatch;

import java.util.ArrayList;
import java.util.List;

public class DealAccidentActivity extends SystemCameraActivity {
	private ImageView iv_back;

	private LinearLayout ll_one, ll_two;
	private TextView tv_one, tv_two;
	private View v_one, v_two;
	private ViewPager2 viewPager2;
	private CustomFragmentStateAdapter customFragmentStateAdapter;
	private AppCompatActivity activity;
	private Handler handler = new Handler();
	/**
	 * Order matters: index 0 must be the record fragment and index 1 the form, because the casts
	 * below pick them by index. The size-2 checks skip those casts until initVp has filled the
	 * list.
	 */
	private final List<Fragment> fragments = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 透明状态栏
		StatusBarUtils.setImmersionStateMode(this);
		activity = DealAccidentActivity.this;

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deal_accident);
		keyBoardPatch = new KeyBoardPatch(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
		keyBoardPatch.enable();
		initView();
		initClick();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// If the form's onKeyDown returns true, it has consumed the back press and the activity
		// stays open. Otherwise the default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (fragments != null && fragments.size() == 2)
				if (((AccidentUpFragment) fragments.get(1)).onKeyDown())
					return true;
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume builds the pager and fragments. Later resumes reload the record list,
		// which happens only once its tab has been selected.
		if (fragments == null || fragments.size() == 0) {
			initVp();
		} else {
			((AccidentRecordFragment) fragments.get(0)).refreshData();
		}
	}

	private void initView() {
		iv_back = findViewById(R.id.iv_back);
		ll_one = findViewById(R.id.ll_one);
		v_one = findViewById(R.id.v_one);
		tv_one = findViewById(R.id.tv_one);
		ll_two = findViewById(R.id.ll_two);
		v_two = findViewById(R.id.v_two);
		tv_two = findViewById(R.id.tv_two);
		viewPager2 = findViewById(R.id.vp2);
		((RecyclerView) viewPager2.getChildAt(0)).setOverScrollMode(View.OVER_SCROLL_NEVER);

	}

	private void initClick() {
		iv_back.setOnClickListener(v -> {
			finish();
		});
		ll_one.setOnClickListener(v -> {
			if (fragments != null && fragments.size() == 2)
				((AccidentUpFragment) fragments.get(1)).hideAllEdit();
			// Selecting the page that is already shown does not fire onPageSelected, so the tab
			// state is applied directly in that case.
			if (viewPager2.getCurrentItem() == 0)
				setTabState(0);
			else
				viewPager2.setCurrentItem(0, false);
		});
		ll_two.setOnClickListener(v -> {// 上报
			if (fragments != null && fragments.size() == 2)
				((AccidentUpFragment) fragments.get(1)).hideAllEdit();
			if (viewPager2.getCurrentItem() == 1)
				setTabState(1);
			else
				viewPager2.setCurrentItem(1, false);
		});

	}

	private void initVp() {
		tv_one.setText("事故记录");
		tv_two.setText("事故登记");

		fragments.add(AccidentRecordFragment.newInstance());
		fragments.add(AccidentUpFragment.newInstance());
		customFragmentStateAdapter = new CustomFragmentStateAdapter(activity, fragments);
		// A limit equal to the fragment count keeps both pages created, so the casts to both
		// fragments stay valid while switching tabs.
		viewPager2.setOffscreenPageLimit(fragments.size());
		viewPager2.setAdapter(customFragmentStateAdapter);
		// 设置切换滑动
		viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
			@Override
			public void onPageScrolled(int position, float positionOffset, @Px int positionOffsetPixels) {
				super.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				setTabState(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				super.onPageScrollStateChanged(state);

			}
		});
		// The page callback is registered before this call, so opening on the registration tab
		// also runs setTabState(1) through onPageSelected.
		viewPager2.setCurrentItem(1);
	}

	public void setTabState(int index) {
		switch (index) {
			case 0:
				v_one.setVisibility(View.VISIBLE);
				v_two.setVisibility(View.INVISIBLE);
				if (fragments != null && fragments.size() == 2) {
					((AccidentRecordFragment) fragments.get(0)).hasOnresume = true;
					((AccidentRecordFragment) fragments.get(0)).refreshData();
				}
				tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				break;
			case 1:
				v_one.setVisibility(View.INVISIBLE);
				v_two.setVisibility(View.VISIBLE);
				tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				break;
		}
		// Runs for every index, including values other than 0 and 1, which change nothing else.
		if (fragments != null && fragments.size() == 2)
			((AccidentUpFragment) fragments.get(1)).hideAllEdit();
	}

	public void changeHomeIndex() {
		if (viewPager2 != null)
			viewPager2.setCurrentItem(0);
	}

}
