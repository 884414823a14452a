/*
 * Checks the statistics pages for user 103 (张伟) and the company views against clock events added
 * to the replacement server. Dates are computed from today: mon is an empty week far enough back,
 * and leaveDay is where the seeded one-day leave falls, so the expected figures follow the run
 * date. clockTheWeek, openMyStatistics and period build the usual setup. raw, text, pie and rows
 * read views back, while cn, month, row and cell rebuild the exact text or grid position the app
 * should show.
 */
package com.cylebex;

import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;

import com.cylebex.activity.HomeActivity;
import com.cylebex.activity.activity.CompanyAtdListActivity;
import com.cylebex.activity.activity.CompanyAttendanceActivity;
import com.cylebex.activity.activity.UserInfoActivity;
import com.yan.charting.charts.PieChart;
import com.yan.charting.data.PieData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Statistics, period, drill-down, calendar, day detail, and the screens that nothing in the app starts. */
public class StatisticsTest extends AppTest {
    private static final String ZHANG_WEI = "103";
    private final LocalDate today = LocalDate.now();
    /** A Monday two months back, before the seeded clock events: its week holds only the events added here. */
    private final LocalDate mon = today.withDayOfMonth(1).minusMonths(2).with(TemporalAdjusters.firstInMonth(DayOfWeek.MONDAY));
    /** Seeded application #1: 张伟's approved one-day 事假 on the last workday on or before six days ago. */
    private final LocalDate leaveDay = workday(today.minusDays(6));

    private static LocalDate workday(LocalDate d) {
        while (d.getDayOfWeek().getValue() > 5) d = d.minusDays(1);
        return d;
    }

    /** Clocks Mon normal, Tue late, Wed early, Thu absent, Fri normal with an hour's overtime. */
    private void clockTheWeek() {
        String[] events = {"0 08:50", "0 18:10", "1 09:20", "1 18:10", "2 08:50", "2 17:00", "4 08:50", "4 19:00"};
        // Each entry is a day offset from mon followed by a time; the offset is charAt(0) - '0',
        // so "4 19:00" is Friday's clock-out, and no entry uses day 3.
        for (String e : events) app.server.addClockEvent(ZHANG_WEI, mon.plusDays(e.charAt(0) - '0').toString(), e.substring(2));
    }

    /** My statistics over the clocked week. */
    private void myWeek() {
        clockTheWeek();
        openMyStatistics();
        period(mon, mon.plusDays(4));
    }

    private void openMyStatistics() {
        app.login("13800000103").tap("ll_menu_statist").tap("rb_my");
    }

    private void pick(String button, LocalDate d) {
        app.tap(button);
        ((DatePicker) Driver.firstOf(app.dialog().getWindow().getDecorView(), DatePicker.class)).updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        app.tap("确定");
    }

    private void period(LocalDate from, LocalDate to) {
        app.tap("tv_statist_date");
        pick("btn_statist_date_start", from);
        pick("btn_statist_date_end", to);
        // Both pickers must be set before calculating; an unset period is refused.
        app.tap("btn_my_statist_calc");
    }

    private String raw(String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    private String text(String id) {
        // Removes spaces and no-break spaces so that labels compare without layout padding.
        return raw(id).replaceAll("[\\s\u00a0]", "");
    }

    private List<String> pie() {
        PieData data = ((PieChart) app.find("pie_attendance")).getData();
        List<String> l = new ArrayList<>();
        for (int i = 0; i < data.getDataSet().getEntryCount(); i++) {
            // Produces one label=value entry per slice, such as 异常天数=3.0, in the chart's order.
            l.add(data.getXVals().get(i) + "=" + data.getDataSet().getEntryForIndex(i).getVal());
        }
        return l;
    }

    /** Each row's visible texts, joined by spaces. */
    private List<String> rows(String listId) {
        AdapterView<?> list = (AdapterView<?>) app.find(listId);
        Adapter a = list.getAdapter();
        List<String> l = new ArrayList<>();
        // Builds rows through the adapter rather than reading the screen, so rows out of view are
        // included; each | between texts becomes a space.
        for (int i = 0; i < a.getCount(); i++) l.add(Driver.texts(a.getView(i, null, list)).replace('|', ' ').trim());
        return l;
    }

    private static String cn(LocalDate d) {
        return String.format("%d年%02d月%02d日 %s", d.getYear(), d.getMonthValue(), d.getDayOfMonth(),
                d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.CHINA));
    }

    private static String month(LocalDate d) {
        return String.format("%d年%02d月", d.getYear(), d.getMonthValue());
    }

    private static String row(LocalDate d, String detail) {
        // Weekday values 1 to 7 pick 一 to 日; for example, a Tuesday the 4th gives "04号 周二 "
        // followed by the detail.
        return String.format("%02d号 %s %s", d.getDayOfMonth(), "周" + "一二三四五六日".charAt(d.getDayOfWeek().getValue() - 1), detail);
    }

    private static int cell(LocalDate d) {
        // Day cells start at position 7, and a month starting on Sunday (7 % 7 = 0) puts day 1
        // there; a month starting on Wednesday puts its 10th at 7 + 3 + 9 = 19.
        return 7 + d.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + d.getDayOfMonth() - 1;
    }

    private int background(LocalDate d) {
        AdapterView<?> grid = (AdapterView<?>) app.find("calendarView");
        TextView day = (TextView) grid.getAdapter().getView(cell(d), null, grid).findViewById(R.id.tv_day);
        assertEquals(String.valueOf(d.getDayOfMonth()), day.getText().toString());
        // Returns 0 for a cell with no background, otherwise the drawable resource the background
        // came from; the day-text check first catches a wrong position.
        return day.getBackground() == null ? 0 : shadowOf(day.getBackground()).getCreatedFromResId();
    }

    private String times() {
        return text("tv_attendance_work_time") + " " + text("tv_attendance_checkintime") + " "
                + text("tv_attendance_off_time") + " " + text("tv_attendance_checkouttime");
    }

    private String leave(boolean in) {
        // Gives the expected leave text: one day when the seeded leave lies inside the period,
        // none otherwise.
        return "请假" + (in ? "1.0" : "0.0") + "天";
    }

    @Test
    public void companyStatisticsShowHeadcountAndCheckInsPerDepartment() {
        app.server.addClockEvent(ZHANG_WEI, today.toString(), "08:45");
        app.login("13800000102").tap("ll_menu_statist");
        assertEquals("云端科技有限公司", text("tv_company_name"));
        assertEquals("8", text("tv_company_attendance_statist_num"));
        List<String> rows = rows("gv_company_attendance_statist");
        // Only the headcounts are fixed; the checked-in number before each slash must add up to
        // the company's check-in total.
        assertTrue(rows.toString(), rows.toString().matches("\\[总经办 \\d / 1, 研发部 [1-3] / 3, 市场部 \\d / 2, 行政部 \\d / 2]"));
        int checkedIn = 0;
        for (String r : rows) checkedIn += Integer.parseInt(r.split(" ")[1]);
        assertEquals(String.valueOf(checkedIn), text("tv_company_attendance_statist_check_in"));
    }

    @Test
    public void myStatisticsShowThisMonthsFiguresAndPie() {
        openMyStatistics();
        // The default period runs from the first of yesterday's month to yesterday, so on the 1st
        // it covers the whole previous month.
        LocalDate end = today.minusDays(1), start = end.withDayOfMonth(1);
        assertEquals(start + "至" + end, text("tv_statist_date"));
        boolean leave = !leaveDay.isBefore(start);
        assertEquals(leave(leave), text("tv_statist_4_leave"));
        assertTrue(text("tv_statist_actual").matches("实出\\d+\\.\\d+小时"));
        assertTrue(text("tv_statist_overtime").matches("加班\\d+\\.\\d+小时"));
        String abnormal = text("tv_statist_exception").replaceAll("[^\\d.]", "");
        // The pie has an abnormal slice exactly when the abnormal figure is not 0.0.
        assertEquals(abnormal.equals("0.0"), !pie().contains("异常天数=" + abnormal));
        assertEquals(leave, pie().contains("请假天数=1.0"));
    }

    @Test
    public void periodChangesToLastMonthThisMonthOrCustomDays() {
        openMyStatistics();
        app.tap("tv_statist_date").tap("上个月");
        LocalDate last = today.withDayOfMonth(1).minusMonths(1);
        assertEquals(HomeActivity.class, app.top().getClass());
        assertEquals(last + "至" + last.withDayOfMonth(last.lengthOfMonth()), text("tv_statist_date"));
        // Compares months only: last month shows the leave when leaveDay's month equals last
        // month's.
        assertEquals(leave(leaveDay.getMonth() == last.getMonth()), text("tv_statist_4_leave"));
        app.tap("tv_statist_date").tap("本月");
        assertEquals(today.withDayOfMonth(1) + "至" + today, text("tv_statist_date"));
        assertEquals(leave(leaveDay.getMonth() == today.getMonth()), text("tv_statist_4_leave"));
        period(mon, mon.plusDays(4));
        assertEquals(mon + "至" + mon.plusDays(4), text("tv_statist_date"));
    }

    @Test
    public void figuresAndPieComeFromTheClockEventsAndLeaveInThePeriod() {
        myWeek();
        // 36.5 is the sum of the four clocked spans: 9:20 + 8:50 + 8:10 + 10:10 = 36:30.
        assertEquals("实出36.5小时", text("tv_statist_actual"));
        // 1.3 agrees with the 80 minutes clocked after the 18:00 planned end: 10 + 10 + 60.
        assertEquals("加班1.3小时", text("tv_statist_overtime"));
        assertEquals("异常3.0天", text("tv_statist_exception"));
        assertEquals("请假0.0天", text("tv_statist_4_leave"));
        assertEquals("[正常天数=2.0, 异常天数=3.0]", pie().toString());
        // A period from leaveDay to the day after picks up the seeded leave.
        period(leaveDay, leaveDay.plusDays(1));
        assertEquals("请假1.0天", text("tv_statist_4_leave"));
        assertTrue(pie().toString(), pie().contains("请假天数=1.0"));
    }

    @Test
    public void aFigureDrillsDownToItsDays() {
        myWeek();
        app.tap("tv_statist_exception");
        assertEquals("异常天数", text("tv_page_name"));
        // A month header row comes first, then one row per abnormal day in date order.
        assertEquals("[" + month(mon) + ", " + row(mon.plusDays(1), "迟到 09:20") + ", " + row(mon.plusDays(2), "早退 17:00") + ", "
                + row(mon.plusDays(3), "缺勤") + "]", rows("plv_work_time").toString());
    }

    @Test
    public void dayDetailShowsPlannedAndActualTimesOrDashes() {
        myWeek();
        // Counting the month header as row 0, row 1 is Tuesday's late day and row 3 is Thursday's
        // absence.
        app.tap("tv_statist_exception").item("plv_work_time", 1);
        assertEquals(NowAttendanceActivity.class, app.top().getClass());
        assertEquals(cn(mon.plusDays(1)), raw("tv_title_date"));
        assertEquals("09:00 09:20 18:00 18:10", times());
        app.back().item("plv_work_time", 3);
        // A day with no clock events shows its actual times as --:--.
        assertEquals("09:00 --:-- 18:00 --:--", times());
    }

    @Test
    public void calendarFlipsMonthsAndColoursDays() {
        clockTheWeek();
        openMyStatistics();
        app.tap("btn_statistics_calendar");
        assertEquals(today.getYear() + "年 " + today.getMonthValue() + "月", raw("tv_calendar_title"));
        app.tap("btn_previous").tap("btn_previous");
        // Two steps back reach mon's month; this title has two spaces before the month, unlike the
        // title checked above.
        assertEquals(mon.getYear() + "年  " + mon.getMonthValue() + "月", raw("tv_calendar_title"));
        assertEquals(0, background(mon));
        // Tuesday to Thursday are exception days, Monday and Friday have no background, and
        // Saturday is a holiday.
        for (int i = 1; i <= 3; i++) assertEquals(R.drawable.calendar_day_exception, background(mon.plusDays(i)));
        assertEquals(0, background(mon.plusDays(4)));
        assertEquals(R.drawable.calendar_day_holiday, background(mon.plusDays(5)));
        // Steps forward until the title shows leaveDay's month.
        while (!raw("tv_calendar_title").endsWith(" " + leaveDay.getMonthValue() + "月")) {
            app.tap("btn_next");
        }
        assertEquals(R.drawable.calendar_day_leave, background(leaveDay));
        app.item("calendarView", cell(leaveDay));
        assertEquals(cn(leaveDay), raw("tv_title_date"));
    }

    /** A 30- or 31-day month that begins on a Saturday takes six rows, where a Monday-first locale counts five weeks. */
    @Test
    public void calendarShowsEveryDayAlsoWhereWeeksStartOnMonday() {
        LocalDate first = today.withDayOfMonth(1);
        int back = 0;
        // Searches back from this month for one that starts on a Saturday and has at least 30
        // days, counting the steps in back.
        while (first.getDayOfWeek() != DayOfWeek.SATURDAY || first.lengthOfMonth() < 30) {
            first = first.minusMonths(1);
            back++;
        }
        openMyStatistics();
        Locale locale = Locale.getDefault();
        // The calendar is opened under a Monday-first locale, and finally restores the default so
        // later tests keep theirs even if the tap throws.
        Locale.setDefault(Locale.GERMANY);
        try {
            app.tap("btn_statistics_calendar");
        } finally {
            Locale.setDefault(locale);
        }
        for (int i = 0; i < back; i++) app.tap("btn_previous");
        LocalDate last = first.withDayOfMonth(first.lengthOfMonth());
        // For example, a 31-day month starting on Saturday puts its last day at 7 + 6 + 30 = 43,
        // so the grid needs at least 44 cells.
        assertTrue(((AdapterView<?>) app.find("calendarView")).getAdapter().getCount() > cell(last)); // a cell for the last day
    }

    @Test
    public void periodOfCustomDaysMustSpanOneToThirtyOneDaysAndDrillsIntoEachMonth() {
        openMyStatistics();
        app.tap("tv_statist_date").tap("btn_my_statist_calc");
        assertEquals("请把日期填写完整", ShadowToast.getTextOfLatestToast());
        LocalDate start = LocalDate.of(2025, 1, 31);
        // An end date equal to the start and one 32 days later are both refused, and the picker
        // page stays open; an end 31 days later is accepted below.
        for (LocalDate end : new LocalDate[]{start, start.plusDays(32)}) {
            pick("btn_statist_date_start", start);
            pick("btn_statist_date_end", end);
            app.tap("btn_my_statist_calc");
            assertEquals("请调整填写时间，并且不能超过三十天哦", ShadowToast.getTextOfLatestToast());
            assertEquals(StatisDateActivity.class, app.top().getClass());
        }
        pick("btn_statist_date_end", start.plusDays(31));
        app.tap("btn_my_statist_calc");
        assertEquals("2025-01-31至2025-03-03", text("tv_statist_date"));
        app.tap("tv_statist_exception");
        List<String> rows = rows("plv_work_time");
        // Three month headers plus 22 absent workdays: Friday 31 January, the 20 workdays of
        // February 2025, and Monday 3 March.
        assertEquals(3 + 22, rows.size());
        assertEquals("[2025年01月, 31号 周五 缺勤, 2025年02月]", rows.subList(0, 3).toString());
        assertEquals("[2025年03月, 03号 周一 缺勤]", rows.subList(23, 25).toString());
    }

    @Test
    public void companyAttendanceByIntentShowsTodaysGroupsAndLeadsToApply() {
        app.server.addClockEvent(ZHANG_WEI, today.toString(), "08:45");
        app.login("13800000103");
        app.open("CompanyAttendanceActivity", "departmentName=研发部");
        assertEquals("部门考勤详情", text("tv_page_name"));
        assertEquals(">研发部", text("tv_CA_section_name"));
        app.back();
        app.open("CompanyAttendanceActivity", "isCompany=true");
        assertEquals("公司考勤详情", text("tv_page_name"));
        assertEquals(today.toString().substring(0, 7), text("tv_calendar_title"));
        List<String> rows = rows("lvl_CA_content");
        assertEquals("云端科技有限公司", rows.get(0));
        // Row 1 summarizes check-ins and must list 张伟, who clocked in today.
        assertTrue(rows.get(1), rows.get(1).matches("签到 已签到\\d人 .*张伟 .*迟到\\d人 .*未签到\\d人 .*请假\\d人.*"));
        assertEquals("审批 查看 待审批1人 赵磊 今日已审批0人", rows.get(2));
        AdapterView<?> list = (AdapterView<?>) app.find("lvl_CA_content");
        // Clicks the go link of the approval row on a freshly built row view, then calls settle
        // before checking which page is shown.
        list.getAdapter().getView(2, null, list).findViewById(R.id.tv_CA_title_go).performClick();
        app.settle();
        assertEquals(HomeActivity.class, app.top().getClass());
        assertEquals("申请", text("tv_page_name"));
    }

    /** The week's cells as the grid builds them, each time it lays them out: "day", or "day*" for a marked one. */
    private List<String> week() {
        AdapterView<?> grid = (AdapterView<?>) app.find("calendarView");
        List<String> l = new ArrayList<>();
        for (int i = 7; i < 14; i++) {
            TextView day = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_day);
            // A cell counts as marked only when its background was created from
            // calendar_day_selected.
            boolean marked = day.getBackground() != null && shadowOf(day.getBackground()).getCreatedFromResId() == R.drawable.calendar_day_selected;
            l.add(day.getText() + (marked ? "*" : ""));
        }
        return l;
    }

    @Test
    public void companyAttendanceWeekKeepsItsMarksAndNumbersTheNextMonthFromOne() {
        app.login("13800000103");
        app.open("CompanyAttendanceActivity", "isCompany=true");
        List<String> cells = week();
        int marked = 0; // today's column
        while (!cells.get(marked).endsWith("*")) marked++;
        // Takes the column three places on, wrapping within the week; tapping it twice must leave
        // both it and today's column marked.
        int other = (marked + 3) % 7;
        app.item("calendarView", 7 + other).item("calendarView", 7 + other);
        cells = week();
        assertTrue(cells.toString(), cells.get(marked).endsWith("*") && cells.get(other).endsWith("*"));
        // This is the Sunday on or before today: Sunday's value 7 % 7 = 0, so a Sunday today stays
        // today.
        LocalDate sunday = today.minusDays(today.getDayOfWeek().getValue() % 7);
        do { // to the next week that runs into the next month
            app.tap("btn_next");
            sunday = sunday.plusDays(7);
        } while (sunday.getMonth() == sunday.plusDays(6).getMonth());
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < 7; i++) dates.add(String.valueOf(sunday.plusDays(i).getDayOfMonth()));
        // The days past the month end must be numbered from 1, and a second layout must give the
        // same cells.
        assertEquals(dates, week());
        assertEquals(dates, week());
    }

    @Test
    public void companyAttendanceListByIntentShowsTheDepartmentsStaff() {
        app.login("13800000103");
        app.open("CompanyAtdListActivity");
        // With no extras, the list shows two 市场部 staff, each with a dial button.
        assertEquals("[陈静 市场部 拨号, 赵磊 市场部 拨号]", rows("lv_company_atd").toString());
        app.tap("赵磊");
        assertEquals(UserInfoActivity.class, app.top().getClass());
        // Tapping a name opens UserInfoActivity with that user's id passed as the userId extra.
        assertEquals("105", app.top().getIntent().getStringExtra("userId"));
    }

    @Test
    public void myStatistActivityByIntentShowsFiguresAndChangesPeriod() {
        app.login("13800000103");
        app.open("MyStatistActivity");
        assertEquals(leave(leaveDay.getMonth() == today.getMonth()), text("tv_statist_4_leave"));
        app.tap("tv_statist_date").tap("上个月");
        LocalDate last = today.withDayOfMonth(1).minusMonths(1);
        assertEquals(last + "至" + last.withDayOfMonth(last.lengthOfMonth()), text("tv_statist_date"));
        assertEquals(leave(leaveDay.getMonth() == last.getMonth()), text("tv_statist_4_leave"));
        app.tap("tv_statist_4_leave");
        assertEquals("请假工时", text("tv_page_name"));
        // The leave drill-down lists leaveDay as 事假 only when the leave fell in last month.
        assertEquals(leaveDay.getMonth() == last.getMonth(), rows("plv_work_time").contains(row(leaveDay, "事假")));
    }
}
