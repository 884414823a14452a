/*
 * Switches the fl_vitality container between a today fragment and a month fragment according to
 * the checked segment. Each fragment is created on its first selection, and later switches use
 * hide and show so both stay attached. isTodayFragment records which one is visible, so a repeated
 * check of the same segment does nothing.
 */
package com.cylebex;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cylebex.activity.BaseActivity;
import com.cylebex.fragment.VitalityMonthFragment;
import com.cylebex.fragment.VitalityTodayFragment;

import info.hoang8f.android.segmented.SegmentedGroup;

@ContentView(R.layout.activity_vitality_index)
public class VitalityIndexActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
	@ViewInject(R.id.sg_vitality_replace)
	SegmentedGroup sg_vitality_replace;
	
	/**
	 * Starts false so that the first check of the day segment adds the today fragment.
	 */
	private boolean isTodayFragment = false;
	private VitalityTodayFragment todayFragment;
	private VitalityMonthFragment monthFragment;
	
	@Override
	public void initFindViewById() {
	}

	@Override
	public void initData() {
		//初始化标题
		mTitle = "活力指数";
		setTitleTheme(YanTheme.GreenBg);
		sg_vitality_replace.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 默认勾选当天
		sg_vitality_replace.check(R.id.rb_vistality_day);
	}

	private int i = 0;
	@Override
	public void onClick(View v) {
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction tx = fm.beginTransaction();
		switch (checkedId) {
		case R.id.rb_vistality_day:
			if(!isTodayFragment) {
				isTodayFragment = true;
				if(todayFragment == null) {
					todayFragment = new VitalityTodayFragment();
					tx.add(R.id.fl_vitality, todayFragment);
				}else {
					// Reached only after the month segment was once shown, so monthFragment is
					// already set.
					tx.hide(monthFragment);
					tx.show(todayFragment);
				}
				tx.commit();
			}
			break;
		case R.id.rb_vistality_month:
			// While the flag is false, a month check does nothing, so the month fragment appears
			// only when switching away from the today fragment.
			if(isTodayFragment) {
				isTodayFragment = false;
				if(monthFragment == null) {
					monthFragment = new VitalityMonthFragment();
					// todayFragment is already set here, because the flag can only be true after
					// it was added.
					tx.hide(todayFragment);
					tx.add(R.id.fl_vitality, monthFragment);
				}else {
					tx.hide(todayFragment);
					tx.show(monthFragment);
				}
				tx.commit();
			}
			break;
		}
	}
}
