/*
 * Hosts the main screen: a content frame swapped between fragments, a bottom tab bar, and a left
 * sliding menu whose fragment mirrors the same selection. Navigation enters through onCheck or the
 * EventBus string "goToApply". onCheck updates highlights in both places, calls the matching toX
 * method, and then records the id in select. Each toX method replaces the content only when select
 * differs from its own id. Back must be pressed twice within two seconds to exit.
 */
package com.cylebex.activity;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cylebex.R;
import com.cylebex.fragment.AddressBookFragment;
import com.cylebex.fragment.ApplyFragment;
import com.cylebex.fragment.AttendanceFragment;
import com.cylebex.fragment.MenuLeftFragment;
import com.cylebex.fragment.MenuState;
import com.cylebex.fragment.NoticeFragment;
import com.cylebex.fragment.OrderRoomFragment;
import com.cylebex.fragment.SettingsFragment;
import com.cylebex.fragment.StatisticsFragment;
import com.cylebex.tools.MKV;

import de.greenrobot.event.EventBus;

@ContentView(R.layout.activity_home)
public class HomeActivity extends BaseActivity implements AttendanceFragment.ControllMenu, MenuLeftFragment.HomePageControll {

	@ViewInject(R.id.ll_bottom) LinearLayout ll_bottom;
	SlidingMenu menu;
	MenuLeftFragment menuLeftFragment;
	private MenuState menuState;
 	/**
 	 * Starts on attendance to match the fragment initData loads first.
 	 */
 	public int select = R.id.ll_menu_my_attendance;	
	@Override
	public void initFindViewById() {

	}

	public interface OnFragmentResult {
		void onActivityResult(int requestCode, int resultCode, Intent data);
	}

	/**
	 * Holds one receiver at a time; a later setFragmentResult replaces the earlier one.
	 */
	OnFragmentResult onFragmentResult;

	public void setFragmentResult(OnFragmentResult onFragmentResult) {
		this.onFragmentResult = onFragmentResult;
	}

	// 初始化
	@Override
	public void initData() {
		// 默认填充我的考勤
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new AttendanceFragment()).commit();
		// 设置左菜单
		// slidingmenu部分
		// 1. 创建菜单
		menu = new SlidingMenu(this);
		// 2. 设置滑动模式, 左侧边滑动打开, 右侧边(RIGHT), 左右都可打开(LEFT_RIGHT)
		menu.setMode(SlidingMenu.LEFT);
		// 3. 设置触摸屏幕的模式，TOUCHMODE_FULLSCREEN全屏可以拖拽，TOUCHMODE_MARGIN边缘可以拖拽,
		// TOUCHMODE_NONE禁止拖拽,
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		// 设置阴影
		menu.setShadowWidthRes(R.dimen.shadow_width);
		// 设置侧边距离
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// 设置渐显
		menu.setFadeDegree(0.35f);
		// 4. 附加到Activity上
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		// 5. 设置左侧菜单的布局文件
		menu.setMenu(R.layout.menu_left_frame);
		// 设置菜单打开时的监听事件
		menuState = new MenuState();
		// One MenuState serves both open and close, and toX methods query it to decide whether to
		// close the menu.
		menu.setOnOpenListener(menuState);
		menu.setOnCloseListener(menuState);

		menuLeftFragment = new MenuLeftFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_left_menu,
				menuLeftFragment).commit();
		// Pairs with the unregister in onDestroy; posted strings arrive in onEvent.
		EventBus.getDefault().register(this);
	}

	long exitTime = 0;// 点击两次返回键退出应用的判断
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			// Example: exitTime starts at 0, so a first press at t=10000 ms shows the hint and
			// stores 10000. A second press at 11500 ms gives 1500, which is not over 2000, so the
			// process exits; a press at 13000 ms would show the hint again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 各个页面
	// 共用的
	public void onCheck(View v) {
		int id = v.getId();
		// Re-tapping the current page skips the highlight changes but still runs its toX method,
		// which then only closes an open menu.
		if (id != select) {
			setNotSelected(select);
			setSelected(id);

			menuLeftFragment.setNotSelected(select);
			menuLeftFragment.setSelected(id);
		}
		switch (id) {
		case R.id.ll_menu_my_attendance:
			toMyAttendance();
			break;
		case R.id.ll_menu_statist:// 考勤统计TAD
			toAttendanceHistory();
			break;
		case R.id.ll_address_book:// 员工管理
			toStaffList();
			break;

		case R.id.ll_menu_apply:
			toApplyGrid();
			break;

		default:
			break;
		}
		// Must stay after the switch because the toX methods compare against the previous page.
		// Example: with select on attendance, tapping apply lets toApplyGrid see the old id and
		// replace the content; only then does select become apply.
		select = id;
	}

	public void onEvent(String str) {
		switch (str) {
		case "goToApply":
			// 跳转到申请页
			onCheck(findViewById(R.id.ll_menu_apply));
			break;

		default:
			break;
		}
	}


	@Override
	public void openMenu() {
		menu.toggle();// 切换状态：显示 或隐藏
	}


	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void toMyAttendance() {
		if (select!=R.id.ll_menu_my_attendance) {
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new AttendanceFragment()).commitAllowingStateLoss();
		}		
		if (menuState.isOpen()) {
			menu.toggle();// 切换状态：显示 或隐藏
		}
	}

	@Override
	public void toAttendanceHistory(){
		if (select!=R.id.ll_menu_statist) {//考勤统计
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new StatisticsFragment()).commit();
		}
		if (menuState.isOpen()) {
			menu.toggle();// 切换状态：显示 或隐藏
		}
	}

	@Override
	public void toStaffList() {
		Log.d("HomeActivity", "toMyAttendance");
		if (select!=R.id.ll_address_book) {
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new AddressBookFragment()).commit();
		}
		if (menuState.isOpen()) {
			menu.toggle();// 切换状态：显示 或隐藏
		}
	}

	@Override
	public void toApplyGrid() {
		if (select!=R.id.ll_menu_apply) {
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new ApplyFragment()).commitAllowingStateLoss();
		}
		if (menuState.isOpen()) {
			menu.toggle();// 切换状态：显示 或隐藏
		}
	}

	@Override
	public void toOrderRoom(){
		if (select!=R.id.ll_menu_order_room) {
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new OrderRoomFragment()).commit();
		}
		// Toggles without consulting MenuState, so it closes the menu when called while open and
		// opens it otherwise.
		menu.toggle();// 切换状态：显示 或隐藏
	}

	@Override
	public void toSetting() {
		if (select!=R.id.ll_menu_setting) {
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new SettingsFragment()).commit();
		}
		menu.toggle();// 切换状态：显示 或隐藏
	}

	@Override
	public void toNotice() {
		if (select!=R.id.ll_menu_notice) {
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new NoticeFragment()).commit();
		}
		menu.toggle();// 切换状态：显示 或隐藏
	}

	
	@Override
	public void setSelected(int id) {
		// Only ids in MKV.arrayBottom are bottom tabs. For those, the MKV.array row holds the
		// selected icon at [0], the unselected icon at [1], the ImageView id at [2] and the
		// TextView id at [3].
		if (MKV.arrayBottom.contains(id)) {
			int tv = MKV.array.get(id)[3];
			int iv = MKV.array.get(id)[2];
			int ivSelected = MKV.array.get(id)[0];
			((TextView)ll_bottom.findViewById(tv)).setTextColor(0xff00a99d);//标题蓝色
			ImageView img = (ImageView)ll_bottom.findViewById(iv);
			img.setImageResource(ivSelected);
		}

	}

	@Override
	public void setNotSelected(int id) {
		if (MKV.arrayBottom.contains(id)) {
			int img = MKV.array.get(id)[2];
			ImageView iv = (ImageView)ll_bottom.findViewById(img);
			int ivNoselect = MKV.array.get(id)[1];
			iv.setImageResource(ivNoselect);
			int tv = MKV.array.get(id)[3];
			((TextView)ll_bottom.findViewById(tv)).setTextColor(0xffababab);//灰色
		}		
	}

	//设置底部按钮样式
	@Override
	public void setBottom(int id) {
		// The 2D code id leaves the bar's visibility unchanged; other ids show the bar when they
		// are bottom tabs and hide it otherwise.
		if (id != R.id.ll_menu_2d_code) {
			if (MKV.arrayBottom.contains(id)) {
				ll_bottom.setVisibility(View.VISIBLE);
			} else {
				ll_bottom.setVisibility(View.GONE);
			}
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results without data, or arriving before any fragment has registered, are dropped.
		if (null != data && onFragmentResult != null) {
			onFragmentResult.onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	public void onClick(View v) {

	}
}
