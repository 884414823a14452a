/*
 * Shows one day's scheduled and actual check-in and check-out times for the date in the "date"
 * extra. initFindViewById looks up the views, and initData, which needs them, sets the title from
 * the date and posts a request for that single day. success fills the four time fields from the
 * first record returned.
 */
package com.cylebex;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalnonix.bean.AttendanceDetails;
import com.cylebex.activity.BaseActivity;
import com.cylebex.tools.AFNetworking;
import com.cylebex.tools.DataUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**考勤详情
 *
 */
@ContentView(R.layout.activity_my_attendance)
public class NowAttendanceActivity extends BaseActivity implements
		AFNetworking.Response {
	
	/**标题时间*/
	TextView tvTitleTime;
	/**签到内容布局*/
	LinearLayout llAttendanceQiandao;
	/**工作时间*/
	TextView tvAttendanceWorkTime;
	/**签到时间*/
	TextView tvAttendanceCheckintime;
	/**下班时间*/
	TextView tvAttendanceOffTime;
	/**签退时间*/
	TextView tvAttendanceCheckouttime;

	
	@OnClick(R.id.tv_back)
	public void back(View v) {
		finish();
	}

	/**
	 * The views are looked up by id here instead of being injected, so this has to run before
	 * initData or success touch them.
	 */
	private void assignViews() {
		tvTitleTime = (TextView) findViewById(R.id.tv_title_date);
		llAttendanceQiandao = (LinearLayout) findViewById(R.id.ll_attendance_qiandao);
		tvAttendanceWorkTime = (TextView) findViewById(R.id.tv_attendance_work_time);
		tvAttendanceCheckintime = (TextView) findViewById(R.id.tv_attendance_checkintime);
		tvAttendanceOffTime = (TextView) findViewById(R.id.tv_attendance_off_time);
		tvAttendanceCheckouttime = (TextView) findViewById(R.id.tv_attendance_checkouttime);
	}

	@Override
	public void initFindViewById() {
		assignViews();
	}

	@Override
	public void initData() {
		String date = getIntent().getStringExtra("date");
		mTitle="考勤详情";
		setTitleTheme(YanTheme.WhiteBG);
		// With no date, no request is sent, but the title line below still runs.
		if (date != null) {
			Map<String, String> map = new HashMap<String, String>();
			// The start and end are the same date, so the range covers exactly one day.
			map.put("startDate", date);
			map.put("endDate",date);
			AFNetworking.getInstance().post(
					"http://service.example/CloudAndroidService/android/json_get_daily_class_by_user", map, this);
		}
		tvTitleTime.setText(DataUtils.getDateIN2CN(date)+" "+
					DataUtils.getWeekByDateStr(date));
	}

	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void success(String json) {
		Gson gson = new Gson();
		AttendanceDetails attendanceDetails = gson.fromJson(json, AttendanceDetails.class);
		if("GET_DAILY_CLASS_OK".equals(attendanceDetails.retStr)){
			List<AttendanceDetails.Inner> retData = attendanceDetails.retData;
			// A missing or empty list leaves every time field as it is in the layout.
			if(retData==null||retData.size()==0){//没签到
				
			}else{
				// Only the first record is shown; any others are ignored.
				AttendanceDetails.Inner inner = retData.get(0);
				if(inner!=null){
					long start = inner.arriveTime;
					long end = inner.leaveTime;
					// An arrive time of 0 means no check-in was recorded, shown as "--:--"; a
					// leave time of 0 is handled the same way below.
					if(start!=0){//签到
						tvAttendanceCheckintime.setText(""+DataUtils.getlong2Day(start));
					}else{
						tvAttendanceCheckintime.setText("--:--");
					}
					if(end!=0){//签退
						tvAttendanceCheckouttime.setText(""+DataUtils.getlong2Day(end));
					}else{
						tvAttendanceCheckouttime.setText("--:--");
					}
					// The scheduled times are shown even when they are 0.
					tvAttendanceWorkTime.setText(""+DataUtils.getlong2Day(inner.shouldArrive));
					tvAttendanceOffTime.setText(""+DataUtils.getlong2Day(inner.shouldLeave));
				}
			}
		}
		
	}

	@Override
	public void error(String json) {
		
	}

}
