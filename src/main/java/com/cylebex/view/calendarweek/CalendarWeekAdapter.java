/*
 * Fills a two-row, seven-column week calendar: the first row holds weekday names starting from
 * Sunday, and the second holds the dates of the seven days from the Sunday of the shown week.
 * CalendarWeekView builds the adapter through create, sharing its own info map, and later pushes
 * new data through upDate, which also takes the per-day state array that setBg turns into a
 * background and text colour. getView records each drawn date in dates, and the view's click
 * handler reads them back through getDateByPosition, so a date is only there once its cell has
 * been drawn.
 */
package com.cylebex.view.calendarweek;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylebex.tools.DataSupTool;

import java.util.Map;

/**
 * 时间实现适配器
 */
public class CalendarWeekAdapter extends BaseAdapter {

    /**
     * Per-day state codes read from dayState by setBg; any value outside these five is drawn like
     * normal.
     */
    public interface dayBg {
        // 正常状态
        public static final int normal = 0x0000;
        // 选择状态
        public static final int choosed = 0x0001;
        // 异常状态
        public static final int exception = 0x0002;
        // 请假状态
        public static final int leave = 0x0003;
        // 节假日
        public static final int holiday = 0x0004;
    }

    /**
     * Weekday labels for the header row, Sunday first, matching dayForWeek where Sunday is 0.
     */
    String[] weekName = new String[]{"日", "一", "二", "三", "四", "五", "六"};
    Context mContext;
    Map<String, Integer> map;
    int nowDate;
    int nexDate;
    int lastDate;
    /**
     * One state code per date cell, indexed 0 for Sunday to 6 for Saturday; replaced wholesale by
     * upDate.
     */
    int[] dayState = new int[7];
    /**
     * Date numbers of the seven date cells, filled by getView as each cell is drawn.
     */
    int dates[] = new int[7];

    /**
     * The map is kept by reference, so later writes by the view's getCalendarMsg are seen here; it
     * must already hold the now key, or the unboxing throws.
     */
    public static CalendarWeekAdapter create(Context context, Map<String, Integer> map) {
        CalendarWeekAdapter adapter = new CalendarWeekAdapter();
        adapter.mContext = context;
        adapter.map = map;
        adapter.nowDate = map.get(CalendarWeekView.CalendarMsg.now).intValue();
        adapter.nexDate = 1;
        adapter.lastDate = 0;
        return adapter;
    }

    @Override
    public int getCount() {
        // Seven header cells followed by seven date cells.
        return 14;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The state array is stored as given, so the view's click handler edits this same array in
     * place.
     */
    public void upDate(Map<String, Integer> data, int[] state) {
        map = data;
        dayState = state;
        nowDate = map.get(CalendarWeekView.CalendarMsg.now).intValue();
        nexDate = 1;
        lastDate = 0;
        notifyDataSetChanged();
    }

    /**
     * Resets the next-month counter, which counts the overflow cells drawn since.
     */
    public void initDate() {
        nexDate = 1;
        lastDate = 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // Recycled cells carry their TextView in the tag; new ones are inflated from the layout
        // and view ids held by DataSupTool.
        if (null != convertView) {
            textView = (TextView) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, DataSupTool.resid, null);
            textView = (TextView) convertView.findViewById(DataSupTool.tvid);
            convertView.setTag(textView);
        }
        // Clears leftovers from a recycled cell before it is filled.
        textView.setText("");
        textView.setBackgroundResource(0);
        textView.setTextColor(Color.BLACK);
        if (position >= 0 && position <= 6) {
            textView.setText(weekName[position]);
        }
        // This works out to thisDate = nowDate + (position - 7) - dayForWeek. For nowDate 3 on a
        // Thursday (dayForWeek 4), position 7 gives -1, which becomes 29 after adding a 30-day
        // lastMonthDay, and position 11 gives 3.
        int daySerial = position - map.get("dayForWeek")
                .intValue() - 7 + 1;
        if (position >= 7) {
            int thisDate = nowDate + daySerial - 1;
            if (thisDate <= 0) {
                thisDate += map.get("lastMonthDay").intValue();
            } else {
                if (thisDate > map
                        .get(CalendarWeekView.CalendarMsg.days).intValue()) {
                    // Dates past the month end are renumbered from 1 by the month's length, so
                    // each call gives the same date whatever the order or number of passes.
                    thisDate -= map.get(CalendarWeekView.CalendarMsg.days).intValue();
                    nexDate++;
                }
            }
            dates[position - 7] = thisDate;
            textView.setText(thisDate + "");
            // setBg takes the 0-based day index, the same one used for dates and dayState.
            setBg(position - 7, textView);
        }
        return convertView;
    }

    public int getDateByPosition(int position) {
        return dates[position];
    }

    /**
     * Chooses the background drawable and text colour from the state code; only the chosen state
     * uses white text.
     */
    private void setBg(int position, TextView textView) {
        int daySateItem = dayState[position];
        if (daySateItem == dayBg.normal) {
            textView.setBackgroundResource(0);
            textView.setTextColor(Color.BLACK);
        } else if (daySateItem == dayBg.choosed) {
            textView.setBackgroundResource(DataSupTool.drawableSelected);
            textView.setTextColor(Color.WHITE);
        } else if (daySateItem == dayBg.exception) {
            textView.setBackgroundResource(DataSupTool.drawableOrange);
            textView.setTextColor(Color.BLACK);
        } else if (daySateItem == dayBg.holiday) {
            textView.setBackgroundResource(DataSupTool.drawableRed);
            textView.setTextColor(Color.BLACK);
        } else if (daySateItem == dayBg.leave) {
            textView.setBackgroundResource(DataSupTool.drawableGreen);
            textView.setTextColor(Color.BLACK);
        } else {
            textView.setBackgroundResource(0);
            textView.setTextColor(Color.BLACK);
        }
    }

}
