/*
 * Shows one month as a Sunday-first grid and reports a tapped day as year, month and day. init
 * records today's day, moves a shared Calendar to the 1st, and getCalendarMsg writes that month's
 * layout into a map the adapter holds by reference. flipOver moves the month, recomputes the map,
 * and clears both the day states and the selection. setDayState replaces the states for the month
 * already shown.
 */
package com.jalrerex.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * @project 日历
 * @desc 日历主类
 */
public class CalendarView extends GridView implements AdapterView.OnItemClickListener {

	public interface CalendarMsg {
		String month = "month";
		String year = "year";
		String firstPosition = "firstPosition";
		String days = "days";
		String weeks = "weeks";
		String now = "now";
	}

	public interface OnDayChooseListener {
		public void onDayChoose(int year,int month,int day);
	}

	OnDayChooseListener mListener;

	public void setOnDayChooseListener(OnDayChooseListener listener) {
		mListener = listener;
	}

	/**
	 * Zero-based index of the selected day in dayState, or -1 when no day is selected; flipOver
	 * resets it.
	 */
	int lastChoose = -1;
	CalendarAdapter calendarAdapter;
	Map<String, Integer> map = new HashMap<String, Integer>();
	Calendar calendar;

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	void init(Context context) {
		calendar = Calendar.getInstance();
		// The grid's weeks start on Sunday, so its rows are counted so in any locale.
		calendar.setFirstDayOfWeek(Calendar.SUNDAY);
		// With a minimum of one day, the week holding the 1st counts as week one, so the maximum
		// WEEK_OF_MONTH equals the number of grid rows.
		calendar.setMinimalDaysInFirstWeek(1);
		int nowNum = calendar.get(Calendar.DAY_OF_MONTH);
		map.put(CalendarMsg.now, nowNum);
		// Moved to the 1st so that DAY_OF_WEEK in getCalendarMsg gives the first day's column.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		getCalendarMsg();
		calendarAdapter = CalendarAdapter.create(context, map);
		setAdapter(calendarAdapter);
		setOnItemClickListener(this);
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		int firstPosition = map.get(CalendarMsg.firstPosition);
		int[] dayState = calendarAdapter.dayState;
		int days = map.get(CalendarMsg.days);
		if (position < firstPosition + 7) {
		} else if (position <= firstPosition + days-1 + 7) {
			int daySerial = position - firstPosition - 7 + 1;
			if (mListener != null) {
				// The month is stored zero-based, so one is added; the listener fires even when
				// the tapped day is already chosen.
				mListener.onDayChoose(map.get(CalendarMsg.year), map.get(CalendarMsg.month)+1, daySerial);
			}
			if (daySerial - 1 != lastChoose) {
				// Sets the choosed bit (1) with OR and clears it from the previous day with AND
				// NOT, leaving the rest of each value.
				dayState[daySerial - 1] = dayState[daySerial - 1] | CalendarAdapter.dayBg.choosed;
				if (lastChoose != -1) {
					dayState[lastChoose] = dayState[lastChoose] & ~CalendarAdapter.dayBg.choosed;
				}
				calendarAdapter.notifyDataSetChanged();
				lastChoose = daySerial - 1;
			}
		}
	}
	
	public Map<String, Integer> getCalendarMsg(){
		int month = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so the 1st lands in column 0 to 6; a Tuesday
		// gives 2.
		int firstPosition = calendar.get(Calendar.DAY_OF_WEEK)-1;
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		int weeks = calendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
		map.put(CalendarMsg.days, days);
		map.put(CalendarMsg.month, month);
		map.put(CalendarMsg.year, year);
		map.put(CalendarMsg.firstPosition,firstPosition);
		map.put(CalendarMsg.weeks,weeks);
		return map;
	}
	
	public String getCalendarDate(){
		Date date=calendar.getTime();
		// Gives the year and a two-digit month joined by a hyphen, taken from the Calendar, which
		// sits on day 1 of the shown month.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM",Locale.CHINA);
		return format.format(date);
	}
	
	public String getYM(){
		return  String.valueOf(map.get(CalendarMsg.year))+"年  "+(map.get(CalendarMsg.month)+1)+"月";
	}
	
	public void flipOver(int months) {
		calendar.add(Calendar.MONTH, months);
		getCalendarMsg();
		lastChoose = -1;
		// A fresh zeroed array resets every day to normal, because states belong to the month
		// being shown.
		calendarAdapter.upDate(map,new int[31]);
	}
	
	public void setDayState(int[] dayState){
		// The array needs an entry for each day of the current month; lastChoose is kept, so the
		// old selection index still applies.
		calendarAdapter.upDate(map,dayState);
	}
}
