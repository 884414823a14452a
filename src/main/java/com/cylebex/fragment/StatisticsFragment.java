/*
 * Statistics page that hosts two child fragments, company and personal, in fl_statistics_content
 * through the activity's support FragmentManager, switched by a segmented radio group. isCompany
 * records which child is visible. Each child is created and added on its first selection and
 * afterwards only shown or hidden. initViewData checks the company button, so the company child is
 * the first one added.
 */
package com.cylebex.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.cylebex.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class StatisticsFragment extends BaseFragment implements android.widget.RadioGroup.OnCheckedChangeListener {
	/**
	 * Constant period codes and key names; interface fields are implicitly public static final.
	 */
	public interface Statist{
		int now = 12;
		int thisMonth = 11;
		int lastMonth = 10;
		String dateStart = "dateStart";
		String dateEnd = "dateEnd";
		String workTimeName = "workTimeName";
		String workTimeType = "workTimeType";
	}
	
	@ViewInject(R.id.sg_statistics_replace)
	SegmentedGroup sg_statistics_replace;
	boolean isCompany = false;
	StatisticsCompanyFragment staticCompanyFragment;
	StatisticsMyFragment staticMyFragment;
	
	
	@Override
	public View createFragmentView() {
		mTitle="统计";
		return setContentView(R.layout.fragment_statistics_main);
	}
	@Override
	public void initFindViewById() {
		
	}

	@Override
	public void initViewData() {
		setTitleTheme(Theme.White);
		sg_statistics_replace.setOnCheckedChangeListener(this);
		// The listener is set before check, so this first check runs onCheckedChanged and adds the
		// company child.
		sg_statistics_replace.check(R.id.rb_company);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction tx = fm.beginTransaction();
		switch (checkedId) {
		case R.id.rb_company:
			// Reselecting the current tab is a no-op; the transaction begun above is then left
			// uncommitted.
			if(!isCompany){
				isCompany = true;
				if(staticCompanyFragment==null){
					staticCompanyFragment=new StatisticsCompanyFragment();
					tx.add(R.id.fl_statistics_content, staticCompanyFragment);
				}else{
					// Reached only after a switch to the personal tab, which created
					// staticMyFragment, so it is non-null here.
					tx.hide(staticMyFragment);
					tx.show(staticCompanyFragment);
				}
				tx.commit();
			}
			break;
		case R.id.rb_my:
			if(isCompany){
				isCompany = false;
				if(staticMyFragment==null){
					staticMyFragment=new StatisticsMyFragment();
					// isCompany was true, so the company child was already added and is hidden
					// before the personal child is added on top.
					tx.hide(staticCompanyFragment);
					tx.add(R.id.fl_statistics_content, staticMyFragment);
				}else{
					tx.hide(staticCompanyFragment);
					tx.show(staticMyFragment);
				}
				tx.commit();
			}
			break;
		default:
			break;
		}
		
	}
}
