/*
 * Shows day-by-day attendance details for one attendance code over a date range, with the title,
 * code and dates taken from the intent. initData binds an adapter to a pinned-header list and
 * posts the query. success groups the returned days into month sections in data and hands the
 * sections, their sizes and their titles to the adapter. Tapping a row opens NowAttendanceActivity
 * with that day's date, looked up in data by section and position.
 */
package com.cylebex;

import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dalnonix.bean.StatistWorkTimeInDay;
import com.cylebex.activity.BaseActivity;
import com.cylebex.adapter.WorkTimeAdapter;
import com.cylebex.tools.AFNetworking;
import com.cylebex.tools.DataSupTool;
import com.cylebex.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.HashMap;

@ContentView(R.layout.activity_work_time)
public class WorkTimeActivity extends BaseActivity implements AFNetworking.Response{

	@ViewInject(R.id.plv_work_time)
	PinnedHeaderListView plv_work_time;
	
	WorkTimeAdapter adapter;
	
	@Override
	public void initFindViewById() {
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		mTitle = intent.getStringExtra("workTimeName");
		// -1 when the extra is missing; then no request is sent and the list stays empty.
		int workTimeType = intent.getIntExtra("workTimeType", -1);
		String startDate = intent.getStringExtra("dateStart");
		String endDate = intent.getStringExtra("dateEnd");
		setTitleTheme(YanTheme.WhiteBG);
		
		// 用于装载考勤情况详细信息
		adapter = WorkTimeAdapter.create(mContext);
		plv_work_time.setAdapter(adapter);
		plv_work_time.setOnItemClickListener(new WorkTimeItemClick());
		/*
		 * 设置数据
		 */
		if(workTimeType != -1) {
			HashMap<String, String> map = new HashMap<>();
			map.put("startDate", startDate);
			map.put("code", workTimeType + "");
			map.put("endDate", endDate);
			AFNetworking.getInstance().post("http://www.cloud-service.example/CloudAndroidService/android/json_get_daily_detail_by_code", map, this);
		}
	}

	// 按月分组的考勤详情，每条用SparseArray按dayMsg序号装日期或情况
	SparseArray<ArrayList<SparseArray<String>>> data = new SparseArray<>();
	
	@Override
	public void onClick(View v) {
		
	}
	
	class WorkTimeItemClick extends PinnedHeaderListView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, int section, int position) {
			Intent intent = new Intent(WorkTimeActivity.this, NowAttendanceActivity.class);
			// section matches the key used in data.put, and position indexes into that month's
			// list.
			SparseArray<String> sparseArray = data.get(section).get(position);
			intent.putExtra("date", sparseArray.get(WorkTimeAdapter.dayMsg.date.ordinal()));
			startActivity(intent);
		}
	}

	@Override
	public void success(String result) {
		Gson gson = new Gson();
		StatistWorkTimeInDay fromJson = gson.fromJson(result, StatistWorkTimeInDay.class);
		if("GET_DAILY_DETAIL_OK".equals(fromJson.retStr)){
			String	monthStr="";
		    int j=1;
			ArrayList<SparseArray<String>> list = null;
			int i = 0;
			// Room for three month sections: a period of up to 31 days can touch three months (31 Jan
			// to 3 Mar); a fourth distinct month would write past the end of dateMsg.
			int size = 3;
			// The first two titles and sizes are preset, and each is replaced for any section that
			// the loop fills.
			int[] ItemSize = new int[size];
			String[] dateMsg = new String[size];
			dateMsg[0] = "2016年04月";
			dateMsg[1] = "2016年05月";
			ItemSize[0] = ItemSize[1] = 1;
			
			for (StatistWorkTimeInDay.Inner item : fromJson.retData) {
				// Each date is expected as three dash-separated parts: year, month and day.
				String[] dateSplit = item.date.split("-");
				if(dateSplit == null || dateSplit.length <= 0) continue;
				SparseArray<String> sparseArray = new SparseArray<>();
				String dateYear = dateSplit[0];
				String dateMonth = dateSplit[1];
				String dateDay = dateSplit[2];
				String weekDays = DataSupTool.getWeekDays(item.date);
				// A new section starts whenever the month differs from the previous item's month,
				// so grouping relies on the days arriving in date order. A month that reappears
				// later would get a section of its own.
				if(!monthStr.equals(dateMonth)){
					list = new ArrayList<>();
					data.put(i, list);
					// 生成月份信息
					dateMsg[i] = String.format("%s年%s月", dateYear,dateMonth);
					
					// 开始下一个
					i++;
					j = 1;
					monthStr = dateMonth;
				}
				// Fields are stored by dayMsg ordinal so the adapter can read them back with the
				// same enum.
				sparseArray.put(WorkTimeAdapter.dayMsg.dayNum.ordinal(), dateDay + "号");
				sparseArray.put(WorkTimeAdapter.dayMsg.dayInWeek.ordinal(), weekDays);
				sparseArray.put(WorkTimeAdapter.dayMsg.timeDetail.ordinal(), item.description);
				sparseArray.put(WorkTimeAdapter.dayMsg.date.ordinal(), item.date);
				
				list.add(sparseArray);
				j++;
			}
			
			// Copies each filled section's row count into ItemSize, which the adapter uses to size
			// its sections.
			for (int k = 0; k < size; k++) {
				ArrayList<SparseArray<String>> list_tmp = data.get(k);
				if(list_tmp != null) {
					ItemSize[k] = list_tmp.size();
				}
			}
			
			// i is the number of month sections the loop created.
			adapter.update(data, i, ItemSize, dateMsg);
		}
	}
	
	@Override
	public void error(String result) {
		
	}
}
