/*
 * Two-step approver picker inside a NoScrollViewPager. Picking on the first page moves to the
 * second page, which is reloaded for the chosen id. A page value of 2 from onSelected returns the
 * pick to the caller. tv_title_01 and tv_title_02 act as a breadcrumb, and tapping tv_title_01
 * goes back to page 0.
 */
package com.cylebex;

import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lordador.commons.HorizontalListView;
import com.dalnonix.bean.LoginResult;
import com.cylebex.activity.BaseActivity;
import com.cylebex.adapter.MyPagerAdapter;
import com.cylebex.view.ApplyPickMenView;
import com.cylebex.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**选择审批人
 *
 */
@ContentView(R.layout.activity_pick_approved_man)
public class PickApprovedManActivity extends BaseActivity implements ApplyPickMenView.onSelectedListener {
	
	@ViewInject(R.id.nvp_pick_approve_man)
	NoScrollViewPager nvp_pick_approve_man;
	
	
	public static final int PAGE_NUM = 2;
	
	@ViewInject(R.id.tv_title_01)
	TextView tv_title_01;
	@ViewInject(R.id.tv_title_02)
	TextView tv_title_02;
	@ViewInject(R.id.hlv_pick_approved_man_title)
	HorizontalListView hlv_pick_approved_man_title;
	
	 /**
	  * Kept as a field because onSelected must reload this page with update(id).
	  */
	 private ApplyPickMenView applyPickMenView02;
	 
	@Override
	public void initFindViewById() {
		
	}

	@Override
	@OnClick({ R.id.tv_title_01 })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_01:
			nvp_pick_approve_man.setCurrentItem(0);
			// 0xFF00A99D marks the active crumb and 0xFFCCCCCC dims it. Going back hides the
			// second crumb.
			tv_title_01.setTextColor(0xFF00A99D);
			tv_title_02.setVisibility(View.INVISIBLE);
			break;
		}
	}

	@Override
	public void initData() {
		mTitle = "选择审批人";
		setTitleTheme(YanTheme.GreenBg);
		List<View> mViews= new ArrayList<View>();
		View applyPickMenView0 = ApplyPickMenView.create(mContext, null, this, 1);
		applyPickMenView02 = ApplyPickMenView.create4page(mContext, null, this, 2);
		LoginResult.Inner inner = MyApplication.getInstance().user;
		// Without a logged-in user the first crumb keeps its layout text and colour.
		if(inner != null) {
			tv_title_01.setText(inner.organization);
			tv_title_01.setTextColor(0xFF00A99D);
		}
		mViews.add(applyPickMenView0);
		mViews.add(applyPickMenView02.getView());
		nvp_pick_approve_man.setAdapter(MyPagerAdapter.create(mViews));
	}
	@Override
	public void onSelected(int page, SparseArray<String> mapIdNameUrl) {
		// The SparseArray holds the id under key 1, the name under key 2 and the image URL under
		// key 3.
		String id,title,imgUrl;
		title = mapIdNameUrl.get(2);
		id = mapIdNameUrl.get(1);
		imgUrl = mapIdNameUrl.get(3);
		// A page value of 2 returns the id, name and image URL with result code 1 and ends the
		// screen, before the pager is moved.
		if(page == 2) {
			Intent intent = new Intent();
			intent.putExtra("id", id);
			intent.putExtra("name", title);
			intent.putExtra("imgUrl", imgUrl);
			setResult(1,intent);
			finish();
			return;
		}
		// A page value of 1 shows the second page, puts the picked name in the second crumb, and
		// reloads that page for the picked id.
		nvp_pick_approve_man.setCurrentItem(page);
		switch(page) {
		case 1:
			tv_title_01.setTextColor(0xFFCCCCCC);
			tv_title_02.setVisibility(View.VISIBLE);
			tv_title_02.setTextColor(0xFF00A99D);
			tv_title_02.setText(title);
			applyPickMenView02.update(id);
			break;
		}
	}

}
