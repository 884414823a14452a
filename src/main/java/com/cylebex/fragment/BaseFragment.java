/*
 * Base class for the app's fragments. Subclasses supply the root view in createFragmentView.
 * onCreateView injects the annotated view fields into that view with xUtils and fills in the page
 * title. onActivityCreated then calls initFindViewById and after it initViewData, so subclass
 * setup runs on views that are already injected. It also reports page start and end to Umeng
 * analytics, and setTitleTheme recolours the shared header bar.
 */
package com.cylebex.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInSon;
import com.umeng.analytics.MobclickAgent;
import com.cylebex.R;
import com.cylebex.activity.HomeActivity;

public abstract class BaseFragment extends Fragment {
	public static interface Theme{
		int GreenBg=1;
		int Yellow=2;
		int White=3;
	}
	/**
	 * Set only when the host is HomeActivity and null otherwise; the menu click listeners below
	 * call it without checking.
	 */
	AttendanceFragment.ControllMenu controllMenu;
	Context mContext;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		if(activity instanceof HomeActivity){
			controllMenu=(HomeActivity) activity;
		}
	}
	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {		
		// Subclasses set mTitle inside createFragmentView, before the title is written just below.
		View view = createFragmentView();
		ViewUtils.inject(this, view);
		// The title is skipped when injection has left tv_page_name null.
		if (tv_page_name!=null) {
			tv_page_name.setText(mTitle);
		}
			
		return view;
	}
	@ViewInSon(R.id.iv_previous_page)
	public ImageView iv_previous_page;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initFindViewById();
		initViewData();
	}

	public abstract View createFragmentView();

	public abstract void initFindViewById();

	public abstract void initViewData();

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Inflates with no parent view, so the layout's root layout_ attributes are not applied.
	 */
	public View setContentView(int layoutId) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(layoutId, null);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	/**
	 * getView() has a view only after onCreateView has returned one, so this cannot be used
	 * earlier.
	 */
	public View findViewById(int id) {
		return getView().findViewById(id);
	}
	
	
	
	
	@ViewInSon(R.id.title_bottom_line)
	public TextView title_bottom_line;
	@ViewInSon(R.id.head)
	public View head;
	@ViewInSon(R.id.iv_2_menu)
	public ImageView iv_menu;
	@ViewInSon(R.id.iv_2_company)
	public ImageView iv_2_company;
	@ViewInSon(R.id.iv_2_calendar)
	public ImageView iv_2_calendar;
	/**
	 * style takes a Theme value, and any other value leaves the header as it is. head,
	 * tv_page_name and title_bottom_line are used without null checks, so the layout must contain
	 * them; the menu and back icons are optional.
	 */
	public void setTitleTheme(int style) {
		// Held as a final local so the anonymous back-button listener can finish it.
		final Activity activity=(Activity) mContext;
		switch (style) {
		case Theme.GreenBg:
			head.setBackgroundColor(0xff04bfad);
			tv_page_name.setTextColor(Color.WHITE);
			if (iv_menu!=null) {
				iv_menu.setImageResource(R.drawable.iv_2_menu_white);
				iv_menu.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						controllMenu.openMenu();
					}
				});
			}
			title_bottom_line.setVisibility(View.GONE);
			break;
		// Unlike the other two themes, yellow sets up a white back arrow that closes the host
		// activity instead of opening the menu.
		case Theme.Yellow:
			head.setBackgroundColor(0xfffbb03b);			
			tv_page_name.setTextColor(Color.WHITE);
			if (iv_previous_page!=null) {
				iv_previous_page.setImageResource(R.drawable.iv_back_white);
				iv_previous_page.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.finish();
					}
				});
			}
			
			title_bottom_line.setVisibility(View.GONE);
			break;
		case Theme.White:
			head.setBackgroundColor(Color.WHITE);
			tv_page_name.setTextColor(0xff04bfad);
			if (iv_menu!=null) {
				iv_menu.setImageResource(R.drawable.iv_2_menu_green);
				iv_menu.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						controllMenu.openMenu();
					}
				});
			}
			title_bottom_line.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
	/**
	 * mContext is the activity stored in onAttach.
	 */
	public void finish() {
		final Activity activity=(Activity) mContext;
		activity.finish();
	}
	public String mTitle = "";
	
	@ViewInSon(R.id.tv_page_name)
	public TextView tv_page_name;

	/**
	 * Shared menu-button listener for subclasses; it needs controllMenu to be set.
	 */
	protected class OpenMenu implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			controllMenu.openMenu();
		}
	}
}
