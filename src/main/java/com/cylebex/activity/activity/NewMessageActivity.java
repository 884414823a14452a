/*
 * Shows the new-message reminder screen. It only sets its title, binds no views, ignores clicks,
 * and closes when the title-bar back button is tapped.
 */
package com.cylebex.activity.activity;

import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cylebex.R;
import com.cylebex.activity.BaseActivity;

@ContentView(R.layout.aty_newmessage)
public class NewMessageActivity extends BaseActivity {

	@Override
	public void initFindViewById() {

	}

	@Override
	public void initData() {
		mTitle = "新消息提醒";
	}

	@Override
	public void onClick(View v) {
	}

	@OnClick(R.id.titleback)
	public void toClose(View v) {
		finish();
	}
}
