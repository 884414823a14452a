/*
 * Notice screen with a two-page ViewPager holding a read list and an unread list, chosen by a
 * RadioGroup. initViewData fills the unread list with ten generated sample notices. It gives each
 * ListView its own ReadViewAdapter and wraps both views in MyPagerAdapter. Checking a radio button
 * turns its id into a page index through MKV.mapNoticeTitle.
 */
package com.cylebex.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalnonix.bean.NoticeMsg;
import com.cylebex.R;
import com.cylebex.adapter.MyPagerAdapter;
import com.cylebex.adapter.ReadViewAdapter;
import com.cylebex.tools.MKV;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class NoticeFragment extends BaseFragment implements
		RadioGroup.OnCheckedChangeListener {

	/**
	 * 阅读与未读按钮
	 */
	@ViewInject(R.id.rg_notice)
	RadioGroup rg_notice;

	/**
	 * pager: 阅读ListView,未读ListView
	 */
	@ViewInject(R.id.vp_notice_list)
	ViewPager vp_notice_list;

	List<NoticeMsg> readMsgs=new LinkedList<NoticeMsg>();
	List<NoticeMsg> unreadMsgs=new LinkedList<NoticeMsg>();
	ReadViewAdapter readAdapter;
	ReadViewAdapter unreadAdapter;
	/**
	 * Checks for null because controllMenu is set only when the host is HomeActivity.
	 */
	@OnClick(R.id.iv_2_menu)
	public void iv_2_menu(View v) {
		if (controllMenu != null) {
			controllMenu.openMenu();
		}
	}

	@Override
	public View createFragmentView() {
		// Set before returning so BaseFragment's onCreateView puts it in the title bar.
		mTitle = "公告";
		return setContentView(R.layout.fragment_notice);
	}

	@Override
	public void initViewData() {
		
		// 测试数据
		for(int i=0;i<10;i++){
			NoticeMsg msg = new NoticeMsg();
			msg.content="没毒"+i;
			msg.tag="嘿嘿---"+i;
			unreadMsgs.add(msg);
		}
		
		
		List<View> list = new ArrayList<View>();
		ListView readView = (ListView) View.inflate(mContext,
				R.layout.item_vp_fragment_notice, null);
		ListView unreadView = (ListView) View.inflate(mContext,
				R.layout.item_vp_fragment_notice, null);
		// The order of adding sets the page indexes, read at 0 and unread at 1, and the values in
		// mapNoticeTitle must match them.
		list.add(readView);
		list.add(unreadView);
		readAdapter=ReadViewAdapter.create(mContext, readMsgs);
		unreadAdapter=ReadViewAdapter.create(mContext, unreadMsgs);
		readView.setAdapter(readAdapter);
		unreadView.setAdapter(unreadAdapter);
		MyPagerAdapter adapter = MyPagerAdapter.create(list);
		vp_notice_list.setAdapter(adapter);
		rg_notice.setOnCheckedChangeListener(this);
	}

	@Override
	public void initFindViewById() {

	}



	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An unmapped radio id gives null, which throws NullPointerException when unboxed to an
		// int.
		vp_notice_list.setCurrentItem(MKV.mapNoticeTitle.get(checkedId));
	}
}
