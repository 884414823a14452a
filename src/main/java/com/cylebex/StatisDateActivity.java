/*
 * Lets the user choose a statistics period and returns it to the calling screen through setResult.
 * The start and end buttons open a date picker that writes the chosen date into the clicked
 * button. The calculate button reads both button texts and the times the picker stored under each
 * button's id, checks the span and returns with result code Statist.now. The month shortcut
 * buttons return lastMonth or thisMonth with data set to false.
 */
package com.cylebex;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cylebex.activity.BaseActivity;
import com.cylebex.tools.DateTimePickDialogUtil;

import java.util.Calendar;

@ContentView(R.layout.activity_statis_date)
public class StatisDateActivity extends BaseActivity {

	@ViewInject(R.id.btn_statist_date_start)
	Button btn_statist_date_start;
	@ViewInject(R.id.btn_statist_date_end)
	Button btn_statist_date_end;
	
	@Override
	public void initFindViewById() {
	}

	@Override
	public void initData() {
		mTitle = "选择日期";
		setTitleTheme(YanTheme.WhiteBG);
		
		getIntent().getStringExtra("dateStart");
		getIntent().getStringExtra("dateEnd");
	}

	@Override
	public void onClick(View view) {
		Calendar currentTime = Calendar.getInstance();  
		currentTime.set(Calendar.DAY_OF_MONTH, 1);
		Intent intent = new Intent();
		Button b = (Button) view;
		switch (view.getId()) {
		case R.id.btn_statist_date_start:
		case R.id.btn_statist_date_end:
			// The clicked button is passed to the picker, so the chosen date appears on it and is
			// stored under its id for the calculation.
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(mContext, null);
			dateTimePicKDialog.dateTimePicKDialog4Date(b);
			break;
		case R.id.btn_my_statist_calc:
			String dateStart = btn_statist_date_start.getText().toString();
			String dateEnd = btn_statist_date_end.getText().toString();
			if(TextUtils.isEmpty(dateEnd) || TextUtils.isEmpty(dateStart)){
				Toast.makeText(mContext, "请把日期填写完整", Toast.LENGTH_LONG).show();
			} else {
				long startTime = DateTimePickDialogUtil.times.get(R.id.btn_statist_date_start);
				long endTime = DateTimePickDialogUtil.times.get(R.id.btn_statist_date_end);
				
				// Integer division by milliseconds per day drops partial days. For example, 10
				// days gives 864000000 / 86400000 = 10. A span of 0 days, an end before the start
				// or more than 31 days is rejected.
				int day = (int) ((endTime - startTime) / (1000 * 60 * 60 * 24));
				if(day <= 0  || day > 31){
					Toast.makeText(mContext, "请调整填写时间，并且不能超过三十天哦", Toast.LENGTH_LONG).show();
					return;
				}
				intent.putExtra("dateStart", dateStart);
				intent.putExtra("dateEnd", dateEnd);
				intent.putExtra("data", true);
				// The caller recognises a custom range by the result code Statist.now together
				// with data set to true and the two date texts.
				setResult(MyStatistActivity.Statist.now, intent);
				finish();
			}
			break;
		case R.id.btn_my_statist_date_last_month:
			intent.putExtra("data", false);
			setResult(MyStatistActivity.Statist.lastMonth, intent);
			finish();
			break;
		case R.id.btn_my_statist_date_this_month:
			intent.putExtra("data", false);
			setResult(MyStatistActivity.Statist.thisMonth, intent);
			finish();
			break;
		}
	}

}
