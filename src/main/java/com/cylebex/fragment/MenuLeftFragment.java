/*
 * Side menu for HomeActivity. It shows the logged-in user's avatar, name, department and
 * signature, refreshed on every resume, and sends item clicks to the host through
 * HomePageControll. The highlighted item is kept in the host's select field. Moving the highlight
 * swaps icon, text colour and background using resource ids from MKV.array, both in this fragment
 * and, through the callbacks, in the host's own copy. The host must be a HomeActivity, because
 * onAttach casts to it.
 */
package com.cylebex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.dalnonix.bean.LoginResult;
import com.cylebex.MyApplication;
import com.cylebex.R;
import com.cylebex.RegisterQrCodeActivity;
import com.cylebex.activity.HomeActivity;
import com.cylebex.activity.activity.SelfInformationActivity;
import com.cylebex.tools.AFNetworking;
import com.cylebex.tools.MKV;

public class MenuLeftFragment extends Fragment {
	HomeActivity context;
	HomePageControll pageControll;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException for any other host, and the same object serves as the
		// page controller.
		this.context = (HomeActivity) activity;
		pageControll=context;
	}

	/**
	 * 头像
	 */
	@ViewInject(R.id.iv_menu_left_icon)
	ImageView iv_menu_left_icon;
	/**
	 * 姓名
	 */
	@ViewInject(R.id.tv_menu_left_name)
	TextView tv_menu_left_name;
	/**
	 * 个性签名
	 */
	@ViewInject(R.id.tv_menu_left_signature)
	TextView tv_menu_left_signature;
	
	/**
	 * 部门
	 */
	@ViewInject(R.id.tv_menu_left_department)
	TextView tv_menu_left_department;

	@ViewInject(R.id.rl_menu_left_title)
	RelativeLayout rl_menu_left_title;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(context, R.layout.fragment_menu_left, null);
		ViewUtils.inject(this,view);
		LoginResult.Inner user = MyApplication.getInstance().user;
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		// Reading the user on each resume picks up changes made while another screen was in front;
		// with no user the fields keep their layout defaults.
		LoginResult.Inner user = MyApplication.getInstance().user;
		if (user!=null) {
			AFNetworking.getInstance().dispaly(context,iv_menu_left_icon, user.imageUrl, R.drawable.iv_address_book_icon);
		}
		if (user!=null) {
			tv_menu_left_name.setText(user.name);
			AFNetworking.getInstance().dispaly(context,iv_menu_left_icon, user.imageUrl, R.drawable.iv_address_book_icon);
			// String concatenation turns a null field into the text "null" instead of throwing.
			tv_menu_left_department.setText(""+user.departmentName);
			tv_menu_left_signature.setText(""+user.remark);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	
	/**
	 * 我的头像框
	 * 
	 */
	@OnClick(R.id.rl_menu_left_title)
	public void rl_menu_left_title(View v) {
		Intent intent = new Intent(context, SelfInformationActivity.class);
		 startActivity(intent);
	}
	
	@OnClick({R.id.ll_menu_my_attendance,R.id.ll_menu_statist,R.id.ll_address_book,
		R.id.ll_menu_apply,R.id.ll_menu_order_room,R.id.ll_menu_2d_code
		,R.id.ll_menu_notice,R.id.ll_menu_setting})
	public void replaceHomePage(View v){
		final int id = v.getId();
		// setBottom runs on every click, even when the item clicked is already the selected one.
		pageControll.setBottom(id);
		// The highlight moves only to a different item. context.select still holds the old id here
		// and is updated at the end, after navigation.
		if (id!=context.select) {
			setNotSelected(context.select);
			setSelected(id);
			
			pageControll.setNotSelected(context.select);
			pageControll.setSelected(id);			
		}
		
		switch (id) {
		case R.id.ll_menu_my_attendance:			
			pageControll.toMyAttendance();
			break;
		case R.id.ll_menu_statist:			
			pageControll.toAttendanceHistory();
			break;
		case R.id.ll_address_book:
			pageControll.toStaffList();
			break;
		case R.id.ll_menu_apply:
			pageControll.toApplyGrid();
			break;
		case R.id.ll_menu_order_room:
			pageControll.toOrderRoom();
			break;
		// The QR code item opens a separate activity instead of swapping the page, yet it still
		// becomes the selected id below.
		case R.id.ll_menu_2d_code:
			Intent intent2 = new Intent(context,RegisterQrCodeActivity.class);
			 startActivity(intent2);
			break;
		case R.id.ll_menu_notice:
			pageControll.toNotice();
			break;
		case R.id.ll_menu_setting:
			pageControll.toSetting();
			break;
		default:
			break;
		}
		context.select=id;
	}
	/**
	 * Each id in MKV.array maps to an int array: index 0 is the selected icon, 1 the unselected
	 * icon, 2 the icon view id and 3 the text view id. Every id passed here must have an entry.
	 */
	public void setSelected(int id) {
		
		int tv = MKV.array.get(id)[3];
		int iv=MKV.array.get(id)[2];
		int resid=MKV.array.get(id)[0];
		// 选中Tab Text高亮
		((TextView) this.getView().findViewById(tv)).setTextColor(0xff00a99d);
		ImageView img= ((ImageView) this.getView().findViewById(iv));
		img.setImageResource(resid);

		// 选中Tab 背景高亮
		View tabView = this.getView().findViewById(id);
		tabView.setBackgroundColor(0xffd6ebe8);
	}

	
	/**
	 * Undoes setSelected: the unselected icon from index 1, grey text and a white background.
	 */
	public void setNotSelected(int id) {
		int iv=MKV.array.get(id)[2];
		ImageView img = ((ImageView) this.getView().findViewById(iv));	
		int resid=MKV.array.get(id)[1];
		img.setImageResource(resid);
		int tv = MKV.array.get(id)[3];
		((TextView) this.getView().findViewById(tv)).setTextColor(0xff4d4d4d);
		View tabView = this.getView().findViewById(id);
		tabView.setBackgroundColor(Color.WHITE);
	}

	/**
	 * Callbacks the host carries out for navigation and for highlighting its own copy of the
	 * selection.
	 */
	public interface HomePageControll{
		public void setBottom(int id) ;
		public void setSelected(int id) ;
		public void setNotSelected(int id) ;
		public void toSetting() ;
		public void toNotice() ;
		public void toOrderRoom() ;
		public void toApplyGrid() ;
		public void toAttendanceHistory() ;
		public void toMyAttendance() ;
		public void toStaffList() ;
		
	}
	int[] ids = new int[] { R.id.ll_menu_my_attendance,
			R.id.ll_menu_statist, R.id.ll_address_book,
			R.id.ll_menu_apply, R.id.ll_menu_order_room,
			R.id.ll_menu_2d_code, R.id.ll_menu_notice, R.id.ll_menu_setting };
}
