/*
 * Feeds a month grid with seven weekday-title cells followed by seven cells per week of the month,
 * each cell a TextView. The cell layout comes from a map holding firstPosition, days and weeks,
 * which CalendarView fills and shares. Each day's colours come from a per-day state array indexed
 * from zero. upDate swaps in both the map and the array and redraws the grid.
 */
package com.jalrerex.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrerex.calendar.CalendarView.CalendarMsg;
import com.cylebex.tools.DataSupTool;

import java.util.Map;

public class CalendarAdapter extends BaseAdapter {
	
	/**
	 * Codes stored per day in dayState; setBg compares them exactly, so any value outside 0 to 4
	 * draws as normal.
	 */
	public interface dayBg{
		int normal = 0;
		int choosed = 1;
		int exception = 2;
		int leave = 3;
		int holiday = 4;
	}

	Context mContext;
	Map<String, Integer> map;
	String[] weekName = { "日", "一", "二", "三", "四", "五", "六" };
	int[] dayState = new int[31];
	
	//显示内容适配器
	public static CalendarAdapter create(Context context,Map<String, Integer> map) {
		CalendarAdapter adapter = new CalendarAdapter();
		adapter.mContext = context;
		adapter.map = map;
		return adapter;
	}
	
	//星期标题行加上本月各周
	@Override
	public int getCount() {
		// Seven title cells plus seven per week, so weeks 5 gives 42 cells; unboxing throws if the
		// map has no weeks entry.
		return 7+map.get(CalendarMsg.weeks)*7;
	}
	
	//更新日历
	public void upDate(Map<String, Integer> map , int[] dayState){
		this.map = map;
 		this.dayState = dayState;
		notifyDataSetChanged();
	}
	

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView day;
		if (convertView != null) {
			// Recycled cells keep their TextView in the tag, so findViewById runs only when a cell
			// is first inflated.
			day = (TextView) convertView.getTag();
		} else {
			convertView = View.inflate(mContext, DataSupTool.resid, null);
			day = (TextView) convertView.findViewById(DataSupTool.tvid);
			convertView.setTag(day);
		}
		// Reset before filling because a recycled cell still shows the previous cell's text and
		// colours.
		day.setText("");
		day.setBackgroundResource(0);
		day.setTextColor(Color.BLACK);
		if (position < 7 && position >= 0) {
			day.setText(weekName[position]);

		}
		// With firstPosition 2 (month starts on Tuesday), position 9 gives day 1 and position 11
		// gives day 3.
		int daySerial = position - map.get(CalendarMsg.firstPosition) - 7 + 1;
		// Cells before day 1 match neither branch's output and stay blank, as do cells after the
		// last day.
		if (position < map.get(CalendarMsg.firstPosition) + 7) {
			
		} else if (position <= map.get(CalendarMsg.days) + map.get(CalendarMsg.firstPosition) - 1 + 7) {
			day.setText(new StringBuilder(String.valueOf(daySerial)).toString());
			// Day n reads entry n-1, so dayState needs at least as many entries as the month has
			// days.
			setBg(--daySerial,day);
		}
		
		return convertView;
	}
	
	private void setBg(int position,TextView day){
		int state = dayState[position];
		if (state == dayBg.normal) {
			day.setBackgroundResource(0);
			day.setTextColor(Color.BLACK);
		} else if (state == dayBg.choosed) {
			day.setBackgroundResource(DataSupTool.drawableSelected);
			day.setTextColor(Color.WHITE);
		} else if (state == dayBg.exception) {
			day.setBackgroundResource(DataSupTool.drawableOrange);
			day.setTextColor(Color.BLACK);
		} else if (state == dayBg.holiday){
			day.setBackgroundResource(DataSupTool.drawableRed);
			day.setTextColor(Color.BLACK);
		}else if (state == dayBg.leave){
			day.setBackgroundResource(DataSupTool.drawableGreen);
			day.setTextColor(Color.BLACK);
		}else{
			day.setBackgroundResource(0);
			day.setTextColor(Color.BLACK);
		}
	}

}
