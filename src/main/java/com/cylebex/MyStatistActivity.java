/*
 * Shows the logged-in user's attendance statistics for a date range. initData sets up a pie chart
 * and calls sendHttp, which asks for the range from the first of this month to today. success
 * turns the reply into four button labels and the pie slices. onActivityResult asks again for a
 * range chosen in StatisDateActivity. startTime and endTime hold the range on screen, and every
 * work-time button passes them on to WorkTimeActivity.
 */
package com.cylebex;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ContentView;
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
import com.yan.charting.utils.ColorTemplate;
import com.dalnonix.bean.LoginResult;
import com.dalnonix.bean.StatistWorkTime;
import com.cylebex.activity.BaseActivity;
import com.cylebex.tools.AFNetworking;
import com.cylebex.tools.DataSupTool;
import com.cylebex.tools.DataUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**我的统计
 *
 */
@ContentView(R.layout.activity_my_statist)
public class MyStatistActivity extends BaseActivity implements
		OnChartValueSelectedListener, AFNetworking.Response {
	
	/**某段日期统计自定义*/
	public interface Statist{
		/**开始日期*/
		String dateStart = "dateStart";
		/**结束日期*/
		String dateEnd = "dateEnd";
		/**工时名称*/
		String workTimeName = "workTimeName";
		/**工时类型 */
		String workTimeType = "workTimeType";
		/**上个月 */
		int lastMonth = 10;
		/**这个月 */
		int thisMonth = 11;
		/**当前日期*/
		int now = 12;
	}

	/**
	 * Pie chart of the counts from success; setData replaces its data on every reply whose retStr
	 * is GET_STAT_OK.
	 */
	@ViewInject(R.id.pie_attendance)
	PieChart pie_attendance;

	/**
	 * Legend labels for the slices, matched by position, so the first label belongs to the fourth
	 * retData item, the second to the fifth and the third to the sixth.
	 */
	String[] perNames = new String[] { "正常天数", "异常天数", "请假天数"};
	
	/**
	 * Opens the date-range picker; after a range is chosen, onActivityResult shows it here as
	 * "start至end".
	 */
	@ViewInject(R.id.tv_statist_date)
	Button tv_statist_date;
	/**实出工时*/
	@ViewInject(R.id.tv_statist_actual)
	Button tv_statist_actual;
	/**加班工时*/
	@ViewInject(R.id.tv_statist_overtime)
	Button tv_statist_overtime;
	/**异常工时*/
	@ViewInject(R.id.tv_statist_exception)
	Button tv_statist_exception;
	/**请假工时*/
	@ViewInject(R.id.tv_statist_4_leave)
	Button tv_statist_4_leave;
	
	@Override
	public void initFindViewById() {
	}
	
	@OnClick(R.id.tv_back)
	public void toClose(View view) {
		finish();
	}

	@Override
	public void initData() {
		mTitle = "我的统计";
		setTitleTheme(YanTheme.GreenBg);
		pie_attendance.setDescription("");
		pie_attendance.setOnChartValueSelectedListener(this);
		// Percent mode goes together with the PercentFormatter set in setData, so each slice label
		// shows a share of the total instead of a raw count.
		pie_attendance.setUsePercentValues(true);
		pie_attendance.setDescriptionTextSize(12);
		pie_attendance.setExtraOffsets(5, 10, 5, 5);
		pie_attendance.setDragDecelerationFrictionCoef(0.95f);

		// The hole is off, so the hole and transparent-circle colours and radii below only matter
		// if it is turned back on.
		pie_attendance.setDrawHoleEnabled(false);
		pie_attendance.setRotationEnabled(false);
		pie_attendance.setHoleColor(Color.WHITE);
		pie_attendance.setTransparentCircleColor(Color.WHITE);
		pie_attendance.setTransparentCircleAlpha(110);
		pie_attendance.setHoleRadius(58f);
		pie_attendance.setTransparentCircleRadius(61f);
		pie_attendance.setRotationAngle(0);
		pie_attendance.animateY(1400, Easing.EasingOption.EaseInOutQuad);
		Legend l = pie_attendance.getLegend();
		l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
		l.setXEntrySpace(7f);
		l.setYEntrySpace(0f);
		l.setYOffset(0f);

		// The request comes last, so the chart is fully set up before success can fill it.
		sendHttp();
	}

	/**请求本月1日至今天的统计*/
	void sendHttp() {
		Calendar calendar = Calendar.getInstance();
		// The range runs from day 1 of the current month to today; on the 17th that is the 1st
		// through the 17th.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		startTime = DataUtils.getDateToString(calendar.getTime());
		endTime = DataUtils.getCurrentDate();
		HashMap<String, String> map = new HashMap<String, String>();
		LoginResult.Inner inner = MyApplication.getInstance().user;
		// Without a logged-in user the request still goes out, with userId "-1".
		int id = -1;
		if(inner != null) {
			id = inner.userId;
		}
		map.put("userId", ""+id);
		map.put("startDate", startTime);
		map.put("endDate", endTime);
		AFNetworking.getInstance().post("http://service.example/CloudAndroidService/android/json_get_stat_by_date_range", map,
				this);
	}

	/**
	 * Builds one data set from the entries: the colours come from five template palettes plus holo
	 * blue, and slice n gets colour n. perNames is paired with the entries by index.
	 */
	private void setData(ArrayList<Entry> pers,String[] perNames) {
		PieDataSet dataSet = new PieDataSet(pers, "我的统计");
		dataSet.setSliceSpace(3f);
		dataSet.setSelectionShift(5f);
		ArrayList<Integer> colors = new ArrayList<Integer>();
		for (int c : ColorTemplate.VORDIPLOM_COLORS) {
			colors.add(c);
		}
		for (int c : ColorTemplate.JOYFUL_COLORS) {
			colors.add(c);
		}

		for (int c : ColorTemplate.COLORFUL_COLORS) {
			colors.add(c);
		}

		for (int c : ColorTemplate.LIBERTY_COLORS) {
			colors.add(c);
		}

		for (int c : ColorTemplate.PASTEL_COLORS) {
			colors.add(c);
		}
		colors.add(ColorTemplate.getHoloBlue());
		dataSet.setColors(colors);
		PieData data = new PieData(perNames, dataSet);
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(11f);
		data.setValueTextColor(Color.BLACK);
		pie_attendance.setData(data);
		// Clears any earlier selection before redrawing, so an old highlight does not stay on new
		// data.
		pie_attendance.highlightValues(null);
		pie_attendance.invalidate();
	}
	
	/**
	 * The date button starts the picker with request code 0, and its answer arrives in
	 * onActivityResult. Each work-time button sends its name and a type code (2, 3, 5, 6); the
	 * code is the same as the 1-based position in retData that success shows on that button. A
	 * view id not listed here still opens WorkTimeActivity, but only with the date extras.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		boolean isJump = false;
		switch (v.getId()) {
		case R.id.tv_statist_date://某段日期统计
			intent.setClass(mContext, StatisDateActivity.class);
			isJump  = true;
			startActivityForResult(intent,0);
			break;
		case R.id.tv_statist_actual:
			intent.putExtra(Statist.workTimeName, "实出工时");
			intent.putExtra(Statist.workTimeType, 2);
			break;
		case R.id.tv_statist_overtime:
			intent.putExtra(Statist.workTimeName, "加班工时");
			intent.putExtra(Statist.workTimeType, 3);
			break;
		case R.id.tv_statist_exception:
			intent.putExtra(Statist.workTimeName, "异常工时");
			intent.putExtra(Statist.workTimeType, 5);
			break;
		case R.id.tv_statist_4_leave:
			intent.putExtra(Statist.workTimeName, "请假工时");
			intent.putExtra(Statist.workTimeType, 6);
			break;
		}
		// isJump stops the date button from also opening WorkTimeActivity after the picker.
		if(!isJump) {
			intent.setClass(mContext, WorkTimeActivity.class);
			// The detail screen gets the same range that is shown here.
			intent.putExtra(Statist.dateStart, startTime);
			intent.putExtra(Statist.dateEnd, endTime);
			startActivity(intent);
		}
		
	}
	@Override
	public void onItemSelected(int index) {
	}
	@Override
	public void success(String json) {
		Gson gson = new Gson();
		StatistWorkTime statistWorkTime = gson.fromJson(json, StatistWorkTime.class);
		// Only GET_STAT_OK changes the screen; any other retStr leaves the buttons and chart as
		// they were.
		if("GET_STAT_OK".equals(statistWorkTime.retStr)) {
			List<StatistWorkTime.Inner> retData = statistWorkTime.retData;
			// ++i makes the count 1-based, so case 2 is the second item. With six items, items 2,
			// 3, 5 and 6 label the buttons, and items 4 to 6 become slices 0 to 2.
			int i = 0;//统计表第一个元素
			ArrayList<Entry> pers = new ArrayList<Entry>();
			for(StatistWorkTime.Inner inner : retData) {
				switch (++i) {
				case 2:
					//实出工时
					tv_statist_actual.setText(setBtnText("实出", inner.value +"小时"));;
					break;
				case 3:
					//加班工时
					tv_statist_overtime.setText(setBtnText("加班", inner.value +"小时"));;
					break;
				case 5:
					//异常天数
					tv_statist_exception.setText(setBtnText("异常", inner.value +"天"));;
					break;
				case 6:
					//请假天数
					tv_statist_4_leave.setText(setBtnText("请假", inner.value +"天"));;
					break;
				}
				if( i > 3) {
					// Using pers.size() as the x index numbers the slices 0, 1, 2, … in the order
					// they are added, starting with the fourth item.
					pers.add(new Entry(inner.value, pers.size()));
				}
			}
			setData(pers,perNames);
		}
		
	}
	@Override
	public void error(String json) {
		
	}
	
	String startTime;
	String endTime;
	/**
	 * Reads the format string stored as statistTime in my_statist_time.xml. It fills it with 4
	 * spaces, the title, 5 spaces and the value, in that order, then parses the result as HTML, so
	 * the &nbsp; entities show as spaces that do not collapse.
	 */
	Spanned setBtnText(String title,String number) {
		 String setText = DataSupTool.getStatistTime(
					"statistTime", mContext,
					"my_statist_time.xml");
		 String string = String.format(setText,getSpace(4), title ,getSpace(5), number);
		return Html.fromHtml(string);
	}
	
	/**
	 * getSpace(4) gives four "&nbsp;" entities; 0 gives an empty string.
	 */
	String getSpace (int num) {
		StringBuilder sb = new StringBuilder();
		while( num != 0) {
			sb.append("&nbsp;");
			num--;
		}
		return sb.toString();
	}
	
	/**
	 * The dateStart and dateEnd extras overwrite the range first. lastMonth and thisMonth then
	 * replace it with a computed range, and now keeps the range from the extras. Any other result
	 * code sends no request, yet the extras may already have changed startTime and endTime.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean isChange = false;
		HashMap<String, String> map = new HashMap<String, String>();
		LoginResult.Inner inner = MyApplication.getInstance().user;
		int id = -1;
		if(inner != null) {
			id = inner.userId;
		}
		map.put("userId",id+"");//获取当前用户的id
		if(data != null) {
			startTime = data.getStringExtra("dateStart");
			endTime = data.getStringExtra("dateEnd");
		}
		switch (resultCode) {
		case Statist.lastMonth:
			isChange = true;
			//上个月
			Calendar now = Calendar.getInstance();
			// Going back one month and then to day 1 gives the first of last month.
			// getActualMaximum then gives that month's last day (28 to 31) as the end.
			now.add(Calendar.MONTH, -1);//上个月
			now.set(Calendar.DAY_OF_MONTH, 1);
			startTime = DataUtils.getDateToString(now.getTime());
			now.set(Calendar.DAY_OF_MONTH, now.getActualMaximum(Calendar.DAY_OF_MONTH));
			endTime = DataUtils.getDateToString(now.getTime());
			break;
		case Statist.thisMonth:
			//当前月
			Calendar now2 = Calendar.getInstance();
			// The end date is read before the same Calendar is moved to day 1.
			endTime = DataUtils.getDateToString(now2.getTime());
			now2.set(Calendar.DAY_OF_MONTH, 1);
			startTime = DataUtils.getDateToString(now2.getTime());
			isChange = true;
			break;
		case Statist.now:
			isChange = true;
			break;
		}
		map.put("endDate",endTime);
		map.put("startDate",startTime);
		// Only the three known result codes update the label and request the new range.
		if(isChange) {
			tv_statist_date.setText(startTime +"至"+  endTime);
			AFNetworking.getInstance().post("http://service.example/CloudAndroidService/android/json_get_stat_by_date_range", map,
					this);
		}
	}
}
