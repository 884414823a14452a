/*
 * Each public dialog method calls show with its own output pattern. show seeds the pickers from
 * initDateTime. The OK handler formats the picked value into the target TextView, stores it in
 * dateTime and in the static times map, then runs the optional onOk. An instance can be reused,
 * and dateTime then holds the latest confirmed value.
 */
package com.cylebex.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 日期（时间）选择对话框；确定后把选中的值写入目标 TextView。
 * initDateTime 为 null 时从当前时间开始。
 */
public class DateTimePickDialogUtil {

    /** 选中的毫秒数（日期选择为当天 0 点），以目标 View 的 id 为键 */
    public static Map<Integer, Long> times = new HashMap<Integer, Long>();

    private Context context;
    private String initDateTime;
    private String dateTime;

    public DateTimePickDialogUtil(Context context, String initDateTime) {
        this.context = context;
        this.initDateTime = initDateTime;
    }

    /** 选择日期和时间，写入 yyyy-MM-dd HH:mm */
    public void dateTimePicKDialog(TextView target) {
        show(target, "yyyy-MM-dd HH:mm", true, null);
    }

    /** 选择日期，写入 yyyy-MM-dd */
    public void dateTimePicKDialog4Date(TextView target) {
        show(target, "yyyy-MM-dd", false, null);
    }

    /** 选择日期，写入 yyyy-MM-dd，之后调用 onOk */
    public void dateTimePicKDialog4Date(TextView target, DialogInterface.OnClickListener onOk) {
        show(target, "yyyy-MM-dd", false, onOk);
    }

    public String getDateTime() {
        // Null until the first OK press.
        return dateTime;
    }

    private void show(final TextView target, String pattern, final boolean withTime,
                      final DialogInterface.OnClickListener onOk) {
        final SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        if (initDateTime != null) {
            try {
                // Parsed with the dialog's own pattern. In date-time mode a bare yyyy-MM-dd fails
                // and the pickers fall back to now. In date mode a value with a time still parses,
                // because text after the date is ignored.
                calendar.setTime(sdf.parse(initDateTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(context);
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        layout.addView(datePicker);
        // Always built and seeded, but added to the layout only in date-time mode; otherwise its
        // values are never read.
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        if (withTime) {
            layout.addView(timePicker);
        }
        new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = Calendar.getInstance();
                        // Months are 0-based in both DatePicker and Calendar, so the month passes
                        // through unchanged. In date mode hour and minute are 0, which gives
                        // midnight of the picked day.
                        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                withTime ? timePicker.getCurrentHour() : 0,
                                withTime ? timePicker.getCurrentMinute() : 0, 0);
                        // The six-argument set leaves the milliseconds from getInstance(), so they
                        // are cleared here to keep stored times on whole minutes.
                        picked.set(Calendar.MILLISECOND, 0);
                        dateTime = sdf.format(picked.getTime());
                        target.setText(dateTime);
                        times.put(target.getId(), picked.getTimeInMillis());
                        if (onOk != null) {
                            // Runs after the text and the map are updated, so the callback can
                            // read the new value.
                            onOk.onClick(dialog, which);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
