/*
 * Shows the user's attendance statistics for a date range as four labeled buttons (actual hours,
 * overtime, leave days, exception days) and a pie chart of normal, exception and leave days.
 * initViewData sets up the chart, registers with the hosting HomeActivity for results, and calls
 * sendHttp, which requests the range from the 1st of the month to yesterday. success parses the
 * reply, fills the button labels by item code and builds the pie slices. Choosing a new range in
 * the date picker comes back through onActivityResult, which recomputes the range and posts the
 * same request again. startTime and endTime hold the current range for requests and for the detail
 * screen.
 */
package com.cylebex.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yan.charting.animation.Easing;
import com.yan.charting.charts.PieChart;
import com.yan.charting.components.Legend;
import com.yan.charting.data.Entry;
import com.yan.charting.data.PieData;
import com.yan.charting.data.PieDataSet;
import com.yan.charting.formatter.PercentFormatter;
import com.yan.charting.listener.OnChartValueSelectedListener;
import com.dalnonix.bean.LoginResult;
import com.dalnonix.bean.StatistWorkTime;
import com.cylebex.CalendarActivity;
import com.cylebex.MyApplication;
import com.cylebex.R;
import com.cylebex.StatisDateActivity;
import com.cylebex.WorkTimeActivity;
import com.cylebex.activity.HomeActivity;
import com.cylebex.tools.AFNetworking;
import com.cylebex.tools.DataSupTool;
import com.cylebex.tools.DataUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统计看板
 *
 */

public class StatisticsMyFragment extends BaseFragment implements
		OnChartValueSelectedListener, AFNetworking.Response,HomeActivity.OnFragmentResult {
	/**
	 * Current range shown and queried: set by sendHttp and onActivityResult, and passed as extras
	 * when a statistic button opens WorkTimeActivity.
	 */
	String startTime, endTime;
	@ViewInject(R.id.tv_statist_date)
	Button tv_statist_date;
	@ViewInject(R.id.tv_statist_actual)
	Button tv_statist_actual;
	@ViewInject(R.id.tv_statist_overtime)
	Button tv_statist_overtime;
	@ViewInject(R.id.tv_statist_4_leave)
	Button tv_statist_4_leave;
	@ViewInject(R.id.tv_statist_exception)
	Button tv_statist_exception;
	@ViewInject(R.id.btn_statistics_calendar)
	Button btn_statistics_calendar;
	@ViewInject(R.id.pie_attendance)
	PieChart pie_attendance;

	/**
	 * 页面跳转 Intent 使用的 Key
	 */
	public interface Statist{
		/**
		 * Result codes from the date picker screen; onActivityResult turns each into a range, and
		 * any other code leaves the range unrequested.
		 */
		int  lastMonth = 10;//上月 result code
		int  thisMonth = 11;//本月 result code
		int  now = 12;//目前 result code
		String workTimeName ="workTimeName";//统计项的名称
		String workTimeType="workTimeType";//统计项的 code
		String dateStart="dateStart";//开始日期
		String dateEnd="dateEnd";//结束日期
	}


	/**
	 * The three lists are parallel: slice i uses pers[i], perNames[i] as its legend label and
	 * colors[i], so callers must add to all three together.
	 */
	void setData(ArrayList<Entry> pers, List<String> perNames, List<Integer> colors) {

		PieDataSet dataSet = new PieDataSet(pers, "我的统计");
		dataSet.setSliceSpace(3f);
		dataSet.setSelectionShift(5f);
		dataSet.setColors(colors);

		PieData data = new PieData(perNames, dataSet);

		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(11f);
		data.setValueTextColor(Color.BLACK);
		pie_attendance.setData(data);
		// Clears any slice selected in the previous data set before the chart redraws with the new
		// data.
		pie_attendance.highlightValues(null);
		pie_attendance.invalidate();
	}

	@Override
	public View createFragmentView() {
		return setContentView(R.layout.activity_my_statist);
	}

	@Override
	public void initFindViewById() {
	}

	@Override
	public void initViewData() {
		// Registering only when hosted by HomeActivity lets that activity forward results to this
		// fragment.
		if (mContext instanceof HomeActivity){
			HomeActivity act= (HomeActivity) mContext;
			act.setFragmentResult(this);
		}
		pie_attendance.setDescription("");
		pie_attendance.setOnChartValueSelectedListener(this);
		// With percent values on and PercentFormatter set in setData, slices show their share of
		// the total rather than raw day counts.
		pie_attendance.setUsePercentValues(true);
		pie_attendance.setDescriptionTextSize(12f);
		pie_attendance.setExtraOffsets(5, 10, 5, 5);
		pie_attendance.setDragDecelerationFrictionCoef(0.95f);

		pie_attendance.setDrawHoleEnabled(false);
		pie_attendance.setRotationEnabled(false);
		pie_attendance.setHoleColor(Color.WHITE);
		pie_attendance.setTransparentCircleColor(Color.WHITE);
		pie_attendance.setTransparentCircleAlpha(110);
		pie_attendance.setHoleRadius(58f);
		pie_attendance.setTransparentCircleRadius(61f);
		pie_attendance.setRotationAngle(0);
		pie_attendance.setDrawSliceText(false);
		pie_attendance.animateY(1400, Easing.EasingOption.EaseInOutQuad);
		Legend l = pie_attendance.getLegend();
		l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
		l.setXEntrySpace(7f);
		l.setYEntrySpace(0f);
		l.setYOffset(0f);

		sendHttp();
	}

	void sendHttp() {

		Calendar calendar = Calendar.getInstance();

		// The range is built from yesterday, not today. If yesterday was the 15th, it runs from
		// the 1st to the 15th. If today is the 1st, yesterday falls in the previous month, so the
		// range covers that whole month.
		endTime = DataUtils.getYestarday(); //截止昨日

		/* 本月1号到昨天*/
		calendar.setTime(DataUtils.getYestardayDate());
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		startTime=DataUtils.getDateToString(calendar.getTime());

		tv_statist_date.setText(startTime + "至" + endTime);

		// Labels reset to zero before the request so values from an earlier range are not left
		// showing. If the reply lacks a code, its label stays at zero.
		tv_statist_4_leave.setText(setBtnText("请假", "0天"));
		tv_statist_actual.setText(setBtnText("实出", "0小时"));
		tv_statist_exception.setText(setBtnText("异常", "0天"));
		tv_statist_overtime.setText(setBtnText("加班", "0小时"));

		Map<String, String> map = new HashMap<String, String>();
		map.put("startDate",  startTime);
		map.put("endDate",  endTime);
		AFNetworking.getInstance().post(
				"http://www.cloud-service.example/CloudAndroidService/android/json_get_stat_by_date_range", map,
				this);
	}

	@SuppressWarnings("deprecation")
	Spanned setBtnText(String txt1, String txt2) {
		String statistTime = DataSupTool.getStatistTime("statistTime",
				mContext, "my_statist_time.xml");
		String format = String.format(statistTime, getSpace(4), txt1,
				getSpace(5), txt2);
		return Html.fromHtml(format);
	}

	/**
	 * Returns i copies of the HTML entity, e.g. getSpace(4) gives four "&nbsp;" in a row; zero
	 * gives an empty string.
	 */
	String getSpace(int i) {
		StringBuilder sb = new StringBuilder();
		while (i != 0) {
			sb.append("&nbsp;");
			i--;
		}
		return sb.toString();
	}

	@OnClick({R.id.tv_statist_date, R.id.tv_statist_4_leave,
			R.id.tv_statist_actual, R.id.tv_statist_exception,
			R.id.btn_statistics_calendar,R.id.tv_statist_overtime })
	public void onClick(View v) {
		Intent intent = new Intent();
		// The date and calendar buttons set this flag so the shared WorkTimeActivity launch below
		// is skipped. The four statistic buttons only add their name and code and fall through to
		// that launch.
		boolean hasJump = false;

		switch (v.getId()) {
		case R.id.tv_statist_date:
			hasJump = true;
			intent.setClass(mContext, StatisDateActivity.class);
			// Opened for a result so the chosen range comes back through onActivityResult.
			startActivityForResult(intent, 1);
			break;
		case R.id.btn_statistics_calendar:
			//打卡日历
			intent.setClass(mContext,  CalendarActivity.class);
			hasJump=true;
			startActivity(intent);
			break;
		case R.id.tv_statist_overtime:
			intent.putExtra(Statist.workTimeName, "加班工时");
			// These codes match the item codes that success reads from the server reply (2 actual,
			// 3 overtime, 5 exception, 6 leave).
			intent.putExtra(Statist.workTimeType, 3);//加班code=3
			break;
		case R.id.tv_statist_actual:
			intent.putExtra(Statist.workTimeName, "实出工时");
			intent.putExtra(Statist.workTimeType, 2);//实出code=2
			break;
		case R.id.tv_statist_4_leave:
			intent.putExtra(Statist.workTimeName, "请假工时");
			intent.putExtra(Statist.workTimeType, 6);//请假code=6
			break;
		case R.id.tv_statist_exception:
			intent.putExtra(Statist.workTimeName, "异常天数");
			intent.putExtra(Statist.workTimeType, 5);//异常code=5
			break;
		default:
			break;
		}

		if (!hasJump) {
			intent.setClass(mContext, WorkTimeActivity.class);
			// The detail screen gets whatever range is current, including one changed through
			// onActivityResult.
			intent.putExtra(Statist.dateStart, startTime);
			intent.putExtra(Statist.dateEnd, endTime);
			startActivity(intent);
		}
	}

	@Override
	public void success(String json) {
		Gson gson = new Gson();
		StatistWorkTime fromJson;
		try {
			fromJson = gson.fromJson(json, StatistWorkTime.class);
			// Any other retStr changes nothing, so the labels stay at the zeros set before the
			// request.
			if ("GET_STAT_OK".equals(fromJson.retStr)) {
				List<StatistWorkTime.Inner> retDatas = fromJson.retData;
				ArrayList<Entry> pers = new ArrayList<Entry>();
				List<Integer> colors = new ArrayList<Integer>();
				List<String> perNames = new ArrayList<String>();
				// Code 4 only feeds the pie, codes 2 and 3 only their labels, codes 5 and 6 both;
				// other codes are ignored. Zero day counts add no slice, so the chart never shows
				// an empty wedge. For example, 4=20, 5=0 and 6=2 give two slices, normal at index
				// 0 and leave at index 1, shown as about 90.9% and 9.1%.
				for (StatistWorkTime.Inner inner : retDatas) {
					Log.d("StatisticsMyFragment", "inner.value:" + inner.value);
					switch (inner.code) {
					case 2:
						tv_statist_actual.setText(setBtnText("实出", inner.value
								+ "小时"));
						break;
					case 3:
						tv_statist_overtime.setText(setBtnText("加班",
								inner.value + "小时"));
						break;
					case 4:
						if (inner.value != 0f) {
							colors.add(0xFF04BFAD);
							perNames.add("正常天数");
							// The x index is the count before adding, so slices are numbered 0, 1,
							// 2 in arrival order and stay aligned with perNames and colors.
							pers.add(new Entry(inner.value, pers.size()));
						}
						break;
					case 5:
						if (inner.value != 0f) {
							colors.add(0xFFFBB03B);
							perNames.add("异常天数");
							pers.add(new Entry(inner.value, pers.size()));
						}
						tv_statist_exception.setText(setBtnText("异常",
								inner.value + "天"));
						break;
					case 6:
						if (inner.value != 0f) {
							colors.add(0xFFF15A24);
							perNames.add("请假天数");
							pers.add(new Entry(inner.value, pers.size()));
						}
						tv_statist_4_leave.setText(setBtnText("请假",
								inner.value + "天"));
						break;
					}
				}
				setData(pers, perNames, colors);
			}
		} catch (Exception e) {
			// Catches parse failures and also a missing retData list, which would fail in the loop
			// above.
			Toast.makeText(mContext, "获取信息失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void error(String json) {
	}

	@Override
	public void onItemSelected(int code) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		boolean hasEffectResult = false;
		
		Map<String, String> map = new HashMap<String, String>();
		// With no signed-in user the id is sent as -1. Only this path adds userId; sendHttp does
		// not.
		LoginResult.Inner user = MyApplication.getInstance().user;
		Integer userId = 
				(user==null ? -1 : user.userId);
		map.put("userId",  userId+"");
		// A custom range is read before the switch, so last month and this month replace it. With
		// the "now" code the custom range, or the previous one if none was chosen, is what gets
		// requested.
		if(data != null && data.getBooleanExtra("data", false))//如果是自定义日期，则用选择的日期
		{
			startTime=data.getStringExtra(Statist.dateStart);
			endTime = data.getStringExtra(Statist.dateEnd);
		}
		
		
		switch (resultCode) {
		case Statist.lastMonth://上月
			hasEffectResult = true;
			Calendar instance = Calendar.getInstance();
			instance.setTime(new Date());
			// Counted from today, not from yesterday as in sendHttp. The day is moved to the 1st
			// for the start, then to the month's actual last day for the end, e.g. 28 or 29 for
			// February.
			instance.add(Calendar.MONTH, -1);//上月
			instance.set(Calendar.DAY_OF_MONTH, 1);
			Date time = instance.getTime();
			
			startTime=DataUtils.getDateToString(time);
			instance.set(Calendar.DAY_OF_MONTH, instance.getActualMaximum(Calendar.DAY_OF_MONTH));//上月最后一天
			endTime = DataUtils.getDateToString(instance.getTime());
			break;
		case Statist.thisMonth://本月
				Calendar instance2 = Calendar.getInstance();
				instance2.setTime(new Date());
				// The end is taken as today before the same Calendar is moved to the 1st;
				// reversing these steps would make the end the 1st too.
				endTime = DataUtils.getDateToString(instance2.getTime()) ;/*今天*/
				instance2.set(Calendar.DAY_OF_MONTH, 1);//1号
				startTime=DataUtils.getDateToString(instance2.getTime()) ;
				hasEffectResult = true;
			break;
		case Statist.now://截止目前
				hasEffectResult = true;
			break;
		default:
			break;
		}

		map.put("endDate",  endTime);
		map.put("startDate",  startTime);

		// Without a recognized result code nothing is sent and the displayed range and labels stay
		// as they were.
		if (hasEffectResult) {
			tv_statist_date.setText(startTime+"至"+endTime);
			tv_statist_4_leave.setText(setBtnText("请假", "0天"));
			tv_statist_actual.setText(setBtnText("实出", "0小时"));
			tv_statist_exception.setText(setBtnText("异常", "0天"));
			tv_statist_overtime.setText(setBtnText("加班", "0小时"));

			AFNetworking.getInstance().post(
					"http://www.cloud-service.example/CloudAndroidService/android/json_get_stat_by_date_range", map,
					this);
		}
	}
}
