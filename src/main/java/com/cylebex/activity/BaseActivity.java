/*
 * Supplies the shared lifecycle for the app's screens. onCreate is final and runs a fixed
 * sequence: restore global session values, inject annotated views, call the subclass hooks
 * initFindViewById and initData, then apply mTitle to the header. The user, city name and alias
 * held on MyApplication are written into the saved-state bundle and read back on recreation.
 * onStart records the running screen as MyApplication.nowActivity, and finish clears it only if it
 * still points here. Umeng page timing opens in onResume and closes in onPause under the class's
 * simple name.
 */
package com.cylebex.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInSon;
import com.umeng.analytics.MobclickAgent;
import com.dalnonix.bean.LoginResult;
import com.cylebex.MyApplication;
import com.cylebex.R;
import com.cylebex.view.MyProgressDialog;

/*
 *  每个界面继承BaseActivity，需设置
 *  mTitle，界面title显示名称
 */
public  abstract class  BaseActivity extends FragmentActivity implements OnClickListener{
	@ViewInSon(R.id.tv_page_name)public TextView tv_page_name;																							// title的名字显示
	@ViewInSon(R.id.iv_previous_page)public ImageView iv_previous_page;
	@ViewInSon(R.id.title_bottom_line)public TextView titleLine;
	@ViewInSon(R.id.head)public View head;
	
	/**
	 * Created at the end of onCreate, so getDialog returns null while initFindViewById and
	 * initData run.
	 */
	MyProgressDialog mSVProgressHUD;
	protected FragmentActivity mContext = BaseActivity.this;
	public String mTitle = "";

	public MyProgressDialog getDialog() {
		return mSVProgressHUD;
	}

	// final类型的方法，不允许子类覆写
    @Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 恢复被系统回收前保存的全局数据
		if (savedInstanceState != null) {
			// The keys must match those written in onSaveInstanceState; a bundle missing them
			// yields null values.
			MyApplication.getInstance().user = (LoginResult.Inner) savedInstanceState.getSerializable("user");
			MyApplication.getInstance().cityName = savedInstanceState.getString("cityName");
			MyApplication.getInstance().alias = savedInstanceState.getString("alias");
		}
		// Injection precedes the hooks so subclasses can already use the injected fields inside
		// them.
		ViewUtils.inject(this);
		initFindViewById();
		initData();
		//再初始化Title显示
		if (tv_page_name != null) {
			// Runs after initData, so a subclass must assign mTitle there; later title changes go
			// through setTitleName.
			tv_page_name.setText(mTitle);
		}
		if (iv_previous_page!=null) {
			iv_previous_page.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		mSVProgressHUD = new MyProgressDialog(this);
	}
	@Override
	protected void onStart() {
		super.onStart();
		MyApplication.getInstance().nowActivity = this;
	}
	/**
	 * 初始化视图id
	 */
	public abstract void initFindViewById();

	/**
	 * 初始化数据和 用ViewUtils.inject(this);必须在本方法之前
	 */
	public abstract void initData();

	@Override
	protected void onResume() {
		super.onResume();
		// umeng
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	public void setTitleName(String title){
		// Unlike onCreate there is no null check here, so the layout must contain tv_page_name.
		tv_page_name.setText(title);
	}
	//设置页面title样式（背景颜色、文字颜色、图标等）
	public void setTitleTheme(int theme){
		// Every known theme sets the back icon, header background, title color and a
		// close-on-click listener; WhiteBG also shows the bottom line, and an unknown value
		// changes nothing.
		switch (theme) {
		case YanTheme.GreenBg:
			iv_previous_page.setImageResource(R.drawable.iv_back_white);
			head.setBackgroundColor(0xff04bfad);	//设置背景颜色为商务蓝
			tv_page_name.setTextColor(Color.WHITE);
			iv_previous_page.setOnClickListener(new OnClickListener() {	//左上角返回图标
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			break;
		case YanTheme.Yellow:
			iv_previous_page.setImageResource(R.drawable.iv_back_white);
			head.setBackgroundColor(0xfffaa541);	//设置背景颜色为黄色
			tv_page_name.setTextColor(Color.WHITE);
			iv_previous_page.setOnClickListener(new OnClickListener() {	//左上角返回图标
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			break;
		case YanTheme.White:
			iv_previous_page.setImageResource(R.drawable.iv_back_white);
			head.setBackgroundColor(0x00ffffff);	//设置背景颜色为透明
			tv_page_name.setTextColor(Color.WHITE);
			iv_previous_page.setOnClickListener(new OnClickListener() {	//左上角返回图标
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			break;
		case YanTheme.WhiteBG:
			iv_previous_page.setImageResource(R.drawable.iv_back_green);
			head.setBackgroundColor(Color.WHITE);	//设置背景颜色为白色
			tv_page_name.setTextColor(0xff00a99d);	//标题蓝色
			titleLine.setVisibility(View.VISIBLE);	//底部线条显示
			iv_previous_page.setOnClickListener(new OnClickListener() {	//左上角返回图标
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			break;
		default:
			break;
		}
	}
	public interface YanTheme{
		int GreenBg = 1;
		int Yellow = 2;
		int White = 3;
		int WhiteBG = 4;
	}
	@Override
	public void finish() {
		// Clears the shared pointer only when it still refers to this screen, so finishing an
		// older screen after a newer one has started keeps the newer reference.
		if (MyApplication.getInstance().nowActivity == this) {
			MyApplication.getInstance().nowActivity = null;		// 当前窗口对象置空
		}
		super.finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("user", MyApplication.getInstance().user);
		outState.putString("cityName", MyApplication.getInstance().cityName);
		outState.putString("alias", MyApplication.getInstance().alias);
	}
}
