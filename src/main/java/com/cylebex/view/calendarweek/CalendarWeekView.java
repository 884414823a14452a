/*
 * A grid view that shows one week and reports taps as year, month and day. init computes the facts
 * for today with getCalendarMsg, storing them in a map shared with CalendarWeekAdapter, then
 * installs the adapter and itself as click listener. flipOver moves the calendar by whole weeks
 * and setDayState supplies per-day states; both hand the map to the adapter's upDate. onItemClick
 * reads the drawn dates back from the adapter to decide which month a tapped date belongs to, and
 * moves the chosen mark in the adapter's state array.
 */
package com.cylebex.view.calendarweek;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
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
 * 日历主体实现
 */
public class CalendarWeekView extends GridView implements
        AdapterView.OnItemClickListener {

    /**
     * Keys into the shared info map; getCalendarMsg also writes lastYear, lastMonth, nextYear,
     * nextMonth, lastMonthDay and dayForWeek under plain string keys.
     */
    public interface CalendarMsg {
        public static final String firstPosition = "firstPosition";
        public static final String year = "year";
        public static final String month = "month";
        public static final String days = "days";
        public static final String weeks = "weeks";
        public static final String now = "now";
    }

    CalendarWeekAdapter calendarAdapter;
    Calendar calendar;
    OnDayChooseListener mListener;
    int nowNum;
    /**
     * Index 0 to 6 of the date cell currently marked chosen, or -1 when none is.
     */
    int lastChoose = -1;
    /**
     * Calendar facts for the shown week, built by getCalendarMsg and shared by reference with the
     * adapter.
     */
    Map<String, Integer> map;

    public interface OnDayChooseListener {
        public void onDayChoose(int year, int month, int day);
    }

    public CalendarWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The map must exist before init, because getCalendarMsg writes into it.
        map = new HashMap<String, Integer>();
        init(context);
    }

    void init(Context context) {
        calendar = Calendar.getInstance();
        nowNum = calendar.get(Calendar.DAY_OF_MONTH);
        map.put(CalendarMsg.now, nowNum);
        calendar.set(Calendar.DAY_OF_MONTH, this.nowNum);
        getCalendarMsg();
        calendarAdapter = CalendarWeekAdapter.create(context, map);
        setAdapter(calendarAdapter);
        setOnItemClickListener(this);
    }

    public void setOnDayChooseListener(OnDayChooseListener listener) {
        mListener = listener;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
                                  int position, long id) {
        map.get("dayForWeek").intValue();
        // Each click keeps the state array set by setDayState; only the chosen bit moves to the
        // tapped cell.
        int[] dayState = calendarAdapter.dayState;
        Log.d("CalendarWeekView", "position:" + position);
        // Positions 0 to 6 are the weekday header and are ignored.
        if (position >= 7) {
            int daySerial = position - 7;
            int checkDay = calendarAdapter.getDateByPosition(daySerial);
            // days is the Saturday cell's date and firstDays the Sunday cell's; a week that
            // crosses a month end has a Sunday date larger than its Saturday date.
            int days = calendarAdapter.getDateByPosition(6);
            int firstDays = calendarAdapter.getDateByPosition(0);
            int nowDate = calendarAdapter.nowDate;
            Log.d("CalendarWeekView", "daySerial:" + daySerial);
            Log.d("CalendarWeekView", "days:" + days);
            Log.d("CalendarWeekView", "nowDate:" + nowDate);
            if (null != mListener) {
                // Months from Calendar are 0-based, hence the +1 in every branch. For a week
                // showing 29, 30, 31, 1, 2, 3, 4 with today the 3rd, tapping 30 gives 30 > 4 and 3
                // < 4, so the previous month is reported.
                if (calendarAdapter.getDateByPosition(daySerial) > days
                        && nowDate < days) {
                    mListener.onDayChoose(calendarAdapter.map
                                    .get("lastYear").intValue(),
                            calendarAdapter.map
                                    .get("lastMonth").intValue() + 1,
                            checkDay);
                } else if (
                        firstDays > calendarAdapter.getDateByPosition(daySerial)
                                && checkDay < nowDate

                        ) {
                    // Reached when the tapped date is below both the Sunday date and today's date;
                    // it is then reported with nextYear and nextMonth.
                    mListener.onDayChoose(calendarAdapter.map
                                    .get("nextYear").intValue(),
                            calendarAdapter.map
                                    .get("nextMonth").intValue() + 1,
                            checkDay);
                } else {
                    // Otherwise the date is taken as part of the shown month.
                    mListener.onDayChoose(calendarAdapter.map
                                    .get(CalendarWeekView.CalendarMsg.year).intValue(),
                            calendarAdapter.map
                                    .get(CalendarWeekView.CalendarMsg.month).intValue() + 1,
                            checkDay);
                }
            }
            // Tapping the cell that is already chosen neither changes state nor redraws, though
            // the listener was still called above.
            if (daySerial != lastChoose) {

                dayState[daySerial] |= CalendarWeekAdapter.dayBg.choosed;
                if (lastChoose != -1) {
                    dayState[lastChoose] &= ~CalendarWeekAdapter.dayBg.choosed;
                }
                lastChoose = daySerial;
                // The next-month counter is reset before redraw.
                calendarAdapter.initDate();
                calendarAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Derives everything the adapter needs from calendar's current day and writes it into map,
     * overwriting earlier values.
     */
    public Map<String, Integer> getCalendarMsg() {
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        int nowNum = calendar.get(Calendar.DAY_OF_MONTH);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 for Sunday, so dayForWeek is 0 for Sunday through 6 for
        // Saturday, the column of today's date.
        int dayForWeek = week - 1;
        calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
        int daysCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // 获取上个月
        Calendar cal = Calendar.getInstance();
        // Day 1 is set first so that changing the month cannot roll over from, say, the 31st into
        // a month with fewer days.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.YEAR, year);
        cal.add(Calendar.MONTH, -1);
        int lastYear = cal.get(Calendar.YEAR);
        int lastMonth = cal.get(Calendar.MONTH);
        int lastMonthDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // 获取下个月
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.YEAR, year);
        cal.add(Calendar.MONTH, 1);
        int nextYear = cal.get(Calendar.YEAR);
        int nextMonth = cal.get(Calendar.MONTH);
        // Number of weeks the month spans, which depends on the calendar's first-day-of-week
        // setting.
        int weeks = calendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
        map.put(CalendarMsg.days, daysCount);
        map.put(CalendarMsg.now, nowNum);
        map.put("lastYear", lastYear);
        map.put("lastMonth", lastMonth);
        map.put("nextYear", nextYear);
        map.put("nextMonth", nextMonth);
        map.put(CalendarMsg.month, month);
        map.put("lastMonthDay", lastMonthDays);
        map.put(CalendarMsg.year, year);
        map.put("dayForWeek", dayForWeek);
        map.put(CalendarMsg.weeks, weeks);
        return map;
    }

    public String getCalendarDate() {
        Date date = calendar.getTime();
        // Formats calendar's current year and zero-padded month joined by a hyphen, using the
        // Chinese locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        return sdf.format(date);
    }

    /**
     * Builds the header title from the map, adding one because the stored month is 0-based.
     */
    public String getYM() {
        // 返回年月
        return map.get(CalendarMsg.year) + "年  "
                + (map.get(CalendarMsg.month).intValue() + 1) + "月";
    }

    // 前后一周翻转
    public void flipOver(int flipPosition) {
        // flipPosition counts weeks and is negative to go back; adding days lets Calendar carry
        // into other months and years.
        calendar.add(Calendar.DAY_OF_MONTH, flipPosition * 7);
        getCalendarMsg();
        // Clears the selection and passes seven normal states, so no marks carry over to the new
        // week's dates.
        lastChoose = -1;
        calendarAdapter.upDate(map, new int[]{0, 0, 0, 0, 0, 0, 0});
    }

    /**
     * The adapter keeps this array as its dayState, indexed Sunday to Saturday, and clicks edit it
     * in place; setBg reads indexes 0 to 6 of it.
     */
    public void setDayState(int dates[]) {
        calendarAdapter.upDate(map, dates);
    }

}
