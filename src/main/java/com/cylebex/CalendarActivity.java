/*
 * Shows a monthly attendance calendar. initData records today's date, sets the title and requests
 * the displayed month's attendance. The previous and next buttons flip the calendar and send the
 * same request again. success turns each returned day record into bit flags in a 31-entry array,
 * marks today with 1 when the current month is shown, and passes the array to
 * calendarView.setDayState. Picking a day opens NowAttendanceActivity with that date.
 */
package com.cylebex;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalrerex.calendar.CalendarView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalnonix.bean.AttendanceData4Calendar;
import com.cylebex.activity.BaseActivity;
import com.cylebex.tools.AFNetworking;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_calendar)
public class CalendarActivity extends BaseActivity implements CalendarView.OnDayChooseListener, AFNetworking.Response {

    @ViewInject(R.id.tv_calendar_title)
    TextView tv_calendar_title;
    @ViewInject(R.id.calendarView)
    CalendarView calendarView;

    /**
     * Today's year, month and day, recorded once in initData and used by success to mark today's
     * cell.
     */
    private int yearNow;
    private int monthNow;
    private int dayNow;


    @Override
    public void initFindViewById() {

    }

    @Override
    public void initData() {
        mTitle = "我的日历";
        setTitleTheme(YanTheme.GreenBg);
        calendarView.setOnDayChooseListener(this);

        Calendar calendar = Calendar.getInstance();
        yearNow = calendar.get(Calendar.YEAR);
        int year = yearNow;
        monthNow = calendar.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, so the title adds 1.
        int month = monthNow;// Calendar.MONTH 从0开始
        dayNow = calendar.get(Calendar.DAY_OF_MONTH);
        tv_calendar_title.setText(year + "年 " + (month + 1) + "月");

        String dateTmp = calendarView.getCalendarDate();
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("startDate", dateTmp + "-01");
        // The range is always day 01 to day 31 of the displayed month, whatever the month's real
        // length.
        mapParams.put("endDate", dateTmp + "-31");
        AFNetworking.getInstance().post("http://www.office-portal.example/CloudAndroidService/android/json_get_daily_attendance_by_date_range", mapParams, this);

    }

    @OnClick({R.id.btn_previous, R.id.btn_next})
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_previous:
                calendarView.flipOver(-1);
                tv_calendar_title.setText(calendarView.getYM());

                break;
            case R.id.btn_next:
                calendarView.flipOver(1);

                tv_calendar_title.setText(calendarView.getYM());
                break;
        }

        // This runs after the switch, so every click that reaches onClick sends a request for
        // whatever month is now displayed.
        String dateTmp = calendarView.getCalendarDate();
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("startDate", dateTmp + "-01");
        mapParams.put("endDate", dateTmp + "-31");
        AFNetworking.getInstance().post("http://www.office-portal.example/CloudAndroidService/android/json_get_daily_attendance_by_date_range", mapParams, this);

    }

    @Override
    public void onDayChoose(int year, int month, int day) {
        Intent intent = new Intent(this, NowAttendanceActivity.class);
        // The %d fields are not zero-padded, so a single-digit month or day is written with one
        // digit.
        intent.putExtra("date", String.format("%d-%d-%d", year, month, day));
        startActivity(intent);
    }

    @Override
    public void success(String json) {
        Gson gson = new Gson();
        AttendanceData4Calendar attendanceData4Calendar = gson.fromJson(json, AttendanceData4Calendar.class);
        if ("GET_DAILY_ATTENDANCE_OK".equals(attendanceData4Calendar.retStr)) {
            // One slot per day of the month; day d uses index d - 1, so day 31 uses index 30.
            int[] daysStatus = {0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0,};

            for (AttendanceData4Calendar.Inner dateStatus : attendanceData4Calendar.retData) {
                // The day is the third '-'-separated part of the date; a date ending in "-07"
                // gives 7 and so index 6.
                int seat = Integer.valueOf(dateStatus.date.split("-")[2]);
                switch (dateStatus.status) {
                    case 1:
                        // Flags are ORed, so several records for one day combine: status 1 (3)
                        // followed by status 3 (4) gives 7, and status 2 (2) adds nothing to an
                        // existing 3.
                        daysStatus[seat - 1] = daysStatus[seat - 1] | 3;
                        break;
                    case 2:
                        daysStatus[seat - 1] = daysStatus[seat - 1] | 2;
                        break;
                    case 3:
                        daysStatus[seat - 1] = daysStatus[seat - 1] | 4;
                        break;
                    default:
                        break;
                }

            }
            Map<String, Integer> calendarMsg = calendarView.getCalendarMsg();
            // The month from calendarMsg is compared directly with monthNow, which comes from
            // Calendar.MONTH, so both must count months from the same base for today to be found.
            int month = calendarMsg.get("month");
            int year = calendarMsg.get("year");

            if (month == monthNow && year == yearNow) {
                // This is a plain assignment, not an OR, so today's cell becomes 1 and any flags
                // set above for it are replaced.
                daysStatus[dayNow - 1] = 1;
            }

            calendarView.setDayState(daysStatus);
        }
    }

    @Override
    public void error(String json) {

    }
}
