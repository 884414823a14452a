/*
 * Robolectric tests that drive the attendance home tab through the inherited `app` driver, read
 * its views by id name and compare them with values worked out from the current date. Tests seed
 * the backend through `app.server`, for example with clock events and health scores, before they
 * log in or reopen a screen. Several expectations branch on whether today is Monday to Friday,
 * because the asserted results differ for those days. The `amap.location` and `qrcode.text` system
 * properties feed the location and scanned text to the app, and the plate-restriction tests seed
 * or read the app's preference cache directly.
 */
package com.cylebex;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cylebex.activity.HomeActivity;
import com.cylebex.activity.LoginActivity;
import com.cylebex.activity.UserShowActivity;
import com.cylebex.activity.activity.UserInfoActivity;
import com.cylebex.tools.HttpHelper;
import com.dalnonix.bean.ApproveNodes;
import com.dalnonix.bean.AttendanceOneToday;
import com.dalnonix.bean.IntegralResult;
import com.dalnonix.bean.MemberListResult;
import com.dalnonix.bean.VialityNewestBean;
import com.google.gson.Gson;
import com.yan.charting.charts.LineChart;
import com.yan.charting.interfaces.datasets.ILineDataSet;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The attendance tab (the page after login), its screens and the QR terminal registration. */
public class AttendanceTabTest extends AppTest {
    /**
     * Every date-based expectation in a test is derived from this single value, which is fixed
     * when JUnit creates the test instance.
     */
    private final LocalDate today = LocalDate.now();

    /**
     * Some tests set these two properties, so clearing them after each test keeps a value from
     * leaking into the next test.
     */
    @After
    public void tearDown() {
        System.clearProperty("amap.location");
        System.clearProperty("qrcode.text");
    }

    /**
     * Driver.find throws IllegalArgumentException when no visible, on-page view matches, so this
     * turns absence into false and lets a test assert that a view is hidden.
     */
    private boolean shown(String id) {
        try {
            return app.find(id) != null;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * This is the app's private preferences file, where the plate-restriction cache lives under
     * spdate, todaylimit1/2 and tomorrowlimit1/2.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("cylebex", Context.MODE_PRIVATE);
    }

    /** 孙丽 (108) is seeded not activated, so she has no clock events at all; she activates her account. */
    private void activateSunLi() {
        app.open("LoginActivity");
        app.tap("btn_register").type("et_register_shoujihao", "13800000108").tap("bt_register_yanzhengma");
        // The verification code is read back from the backend's record for this number rather than
        // typed as a constant, because the server issues it when the code button is tapped.
        app.type("et_register_yanzhengma", app.server.lastCode("13800000108")).tap("bt_register_next");
        app.type("et_reregister_password", "123456").type("et_reregister_password2", "123456").tap("bt_reregister_zhuce");
        assertEquals(HomeActivity.class, app.top().getClass());
    }

    /** A new attendance fragment (the abnormal count loads only when the tab is created). */
    private void reopenTab() {
        // Leaving for the statistics page and coming back builds a fresh fragment, so values that
        // load only at creation, such as the abnormal count and the plate cache check, are fetched
        // again.
        app.tap("ll_menu_statist").tap("ll_menu_my_attendance");
    }

    /**
     * ISO day-of-week values run from 1 (Monday) to 7 (Sunday), so only Monday to Friday pass and
     * Saturday (6) and Sunday (7) fail.
     */
    private static boolean weekday(LocalDate d) {
        return d.getDayOfWeek().getValue() <= 5;
    }

    @Test
    public void homeCardShowsTodaysShiftAndClockTimes() {
        // 00:01 and 23:59 are the earliest and latest minutes of the day; the card must show the
        // first event as check-in and the last as check-out, while the 09:00–18:00 shift comes
        // from the seeded schedule.
        app.server.addClockEvent("102", today.toString(), "00:01");
        app.server.addClockEvent("102", today.toString(), "23:59");
        app.login("13800000102");
        assertEquals("09:00", app.text("tv_attendance_work_time"));
        assertEquals("18:00", app.text("tv_attendance_off_time"));
        assertEquals("00:01", app.text("tv_attendance_checkintime"));
        assertEquals("23:59", app.text("tv_attendance_checkouttime"));
    }

    // missing clock times show "--:--" (or the toast when there is no record at all), real ones their time
    @Test
    public void homeCardShowsDashesForMissingClockTimes() {
        activateSunLi();
        if (weekday(today)) {
            assertEquals("--:--", app.text("tv_attendance_checkintime"));
            assertEquals("--:--", app.text("tv_attendance_checkouttime"));
        } else {
            assertEquals("当前无考勤记录", ShadowToast.getTextOfLatestToast());
            // When there is no record at all, the check-in field stays an empty string rather than
            // showing dashes.
            assertEquals("", app.text("tv_attendance_checkintime"));
        }
        app.server.addClockEvent("108", today.toString(), "08:47");
        // Opening the message list and returning makes the home card load today's record again, so
        // it picks up the event just added on the server.
        app.tap("iv_2_new_message").back();
        assertEquals("08:47", app.text("tv_attendance_checkintime"));
        // With one event only the check-in is filled; the check-out stays dashed until a second
        // event arrives.
        assertEquals("--:--", app.text("tv_attendance_checkouttime"));
        app.server.addClockEvent("108", today.toString(), "18:31");
        app.tap("iv_2_new_message").back();
        assertEquals("08:47", app.text("tv_attendance_checkintime"));
        assertEquals("18:31", app.text("tv_attendance_checkouttime"));
    }

    @Test
    public void weatherAndAirQualityAreShownAndCached() {
        app.login("13800000102");
        assertEquals("北京", app.text("tv_attendance_address"));
        // The expected weather is taken from the app's own cached weatherBean, so the test depends
        // on no fixed forecast, only on the first result's first day being shown.
        assertEquals(MyApplication.getInstance().weatherBean.results.get(0).weather_data.get(0).weather, app.text("tv_attendance_weather"));
        assertTrue(app.text("tv_attendance_temperature").endsWith("℃"));
        String quality = app.text("tv_attendance_weather_quality");
        // Every non-digit is stripped, so a text such as "75良" gives 75, which must equal the pm25
        // value the app cached.
        int pm = Integer.parseInt(quality.replaceAll("\\D", ""));
        assertEquals(MyApplication.getInstance().weatherBean.results.get(0).pm25, String.valueOf(pm));
        // The upper bounds select the band: for 75, 75 > 50 moves to band 1 and 75 ≤ 100 stops
        // there, so the text must end with the second label and use colour 0xffffff33.
        // Integer.MAX_VALUE ends the loop for any value.
        int[] upper = {50, 100, 150, 200, 300, Integer.MAX_VALUE};
        String[] bands = {"优", "良", "轻度污染", "中度污染", "重度污染", "严重污染"};
        int[] colours = {0xff20e127, 0xffffff33, 0xfffd7220, 0xfffc0019, 0xff8d0044, 0xff720022};
        int band = 0;
        while (pm > upper[band]) band++;
        assertTrue(quality, quality.endsWith(bands[band]));
        assertEquals(colours[band], ((TextView) app.find("tv_attendance_weather_quality")).getCurrentTextColor());
    }

    @Test
    public void plateRestrictionIsFetchedAndCachedForTheDay() {
        app.login("13800000102");
        // Login fetches the restriction and records today's date under spdate as the cache's day.
        assertEquals(today.toString(), prefs().getString("spdate", ""));
        // For each day the first number shown must equal the cached one; the no-restriction text
        // implies an empty second cache entry and a hidden second view, otherwise both numbers are
        // single digits that match the cache.
        for (String day : new String[]{"today", "tomorrow"}) {
            String first = app.text("tv_attendance_" + day + "limitnumber1");
            assertEquals(prefs().getString(day + "limit1", null), first);
            if (first.equals("不限行")) {
                assertEquals("", prefs().getString(day + "limit2", null));
                assertFalse(shown("tv_attendance_" + day + "limitnumber2"));
            } else {
                assertTrue(first, first.matches("\\d"));
                assertEquals(prefs().getString(day + "limit2", null), app.text("tv_attendance_" + day + "limitnumber2"));
            }
        }
    }

    // the cache is used on the day it was written, refetched on another day
    @Test
    public void plateRestrictionCacheIsUsedOnlyOnItsDay() {
        // The cache is seeded as written today with "9" as a marker; an empty todaylimit2 must
        // hide the second view for today, while tomorrow shows both seeded numbers.
        prefs().edit().putString("spdate", today.toString()).putString("todaylimit1", "9").putString("todaylimit2", "")
                .putString("tomorrowlimit1", "9").putString("tomorrowlimit2", "4").commit();
        app.login("13800000102");
        assertEquals("9", app.text("tv_attendance_todaylimitnumber1"));
        assertFalse(shown("tv_attendance_todaylimitnumber2"));
        assertEquals("9", app.text("tv_attendance_tomorrowlimitnumber1"));
        assertEquals("4", app.text("tv_attendance_tomorrowlimitnumber2"));

        // Back-dating spdate by one day makes the cache stale, so the reopened tab must refetch,
        // stamp today again and replace the "9" marker for tomorrow.
        prefs().edit().putString("spdate", today.minusDays(1).toString()).commit();
        reopenTab();
        assertEquals(today.toString(), prefs().getString("spdate", ""));
        assertFalse("9".equals(prefs().getString("tomorrowlimit1", "")));
        assertEquals(prefs().getString("tomorrowlimit1", ""), app.text("tv_attendance_tomorrowlimitnumber1"));
    }

    @Test
    public void abnormalDaysOpenTheirList() {
        activateSunLi();
        // A user just activated has no clock events, so every weekday from the 1st up to but not
        // including today is absent; for example, with the 1st on a Monday and today the 3rd, the
        // count is 2.
        int absent = 0;
        for (LocalDate d = today.withDayOfMonth(1); d.isBefore(today); d = d.plusDays(1)) {
            if (weekday(d)) absent++;
        }
        assertEquals(String.valueOf(absent), app.text("tv_attendance_abnormal"));
        app.tap("rl_attendance_abnormal");
        assertEquals(WorkTimeActivity.class, app.top().getClass());
        assertEquals("异常天数", app.text("tv_page_name"));
        AdapterView<?> list = (AdapterView<?>) app.find("plv_work_time");
        StringBuilder rows = new StringBuilder();
        // Rows come from the adapter's getView rather than laid-out children, and Driver.texts
        // ends each text with '|', so row texts run together as "a|b|".
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.append(Driver.texts(list.getAdapter().getView(i, null, list)));
        // split with limit -1 keeps trailing empty pieces, so the piece count minus one is exactly
        // how many times the absent marker followed by '|' occurs, and that must equal the
        // computed count.
        assertEquals(rows.toString(), absent, rows.toString().split("缺勤\\|", -1).length - 1);
        // The first weekday's row must carry its day as two digits, e.g. the 3rd gives "03号|".
        if (absent > 0) assertTrue(rows.toString(), rows.toString().contains(String.format("%02d号|", firstWeekday().getDayOfMonth())));
    }

    /**
     * Finds the first Monday-to-Friday date of the month; it steps forward at most two days, e.g.
     * from a Saturday the 1st to Monday the 3rd.
     */
    private LocalDate firstWeekday() {
        LocalDate d = today.withDayOfMonth(1);
        while (!weekday(d)) d = d.plusDays(1);
        return d;
    }

    // the abnormal-day count follows the clock events (a complete day is normal, a late arrival today abnormal)
    @Test
    public void abnormalDayCountFollowsClockEvents() {
        activateSunLi();
        int before = Integer.parseInt(app.text("tv_attendance_abnormal"));
        int expected = before;
        LocalDate first = firstWeekday();
        // A full day of 08:50–18:10 on a past first weekday turns it normal and lowers the count.
        // If today is itself the first weekday, this branch is skipped and only today's check
        // below applies.
        if (first.isBefore(today)) {
            app.server.addClockEvent("108", first.toString(), "08:50");
            app.server.addClockEvent("108", first.toString(), "18:10");
            expected--;
        }
        if (weekday(today)) {
            // A 09:20 arrival is after the 09:00 start, so today becomes abnormal; today was not
            // counted before, so the count rises by one.
            app.server.addClockEvent("108", today.toString(), "09:20");
            expected++;
        }
        reopenTab();
        assertEquals(String.valueOf(expected), app.text("tv_attendance_abnormal"));
    }

    // the dot shows unread messages; reading one through 详情 clears it
    @Test
    public void newMessageDotAndMessageList() {
        // Seeded user 104 has unread messages, so the dot must be visible right after login.
        app.login("13800000104");
        assertTrue(shown("iv_2_new_message_waring"));
        app.tap("iv_2_new_message");
        assertEquals(MsgListActivity.class, app.top().getClass());
        String screen = app.screen();
        // Counting the pieces of the screen dump split on the id name shows exactly two message
        // rows with a detail link.
        assertEquals(screen, 2, screen.split("tv_to_info", -1).length - 1);
        assertTrue(screen, screen.contains("iv_msg_type TextView \"待审批\""));
        assertTrue(screen, screen.contains("赵磊的请假\\n类型：调休"));
        app.tap("tv_to_info");
        assertEquals(ApplyResultActivity.class, app.top().getClass());
        assertTrue(app.screen(), app.screen().contains("调休"));
        // Two backs close the detail and the list; the home screen must then hide the dot because
        // the message was read.
        app.back().back();
        assertEquals(HomeActivity.class, app.top().getClass());
        assertFalse(shown("iv_2_new_message_waring"));
    }

    @Test
    public void birthdayBannerOpensPeopleAndTheirProfile() {
        // The birthday banner leads to the list of this month's people, and tapping a row's
        // picture opens that person's profile.
        app.login("13800000102");
        app.tap("ll_attendance_birthday");
        assertEquals(UserShowActivity.class, app.top().getClass());
        assertEquals("本月寿星", app.text("tv_page_name"));
        assertEquals("王建国", app.text("tv_attendance_item_birthday"));
        assertTrue(shown("赵磊"));
        app.tap("iv_attendance_item_birthday");
        assertEquals(UserInfoActivity.class, app.top().getClass());
        assertEquals("王建国", app.text("tv_selfinformation_name"));
    }

    @Test
    public void vitalityIndexShowsTodayAndTheMonthChart() throws Exception {
        // Thirty scores are seeded at 23:59 local time, one per day: today gets 60 and the day 29
        // days back gets 89. Converting through the system zone keeps each score on its local
        // calendar day.
        for (int d = 0; d < 30; d++) {
            LocalDateTime t = today.minusDays(d).atTime(23, 59);
            app.server.addHealthScore("102", t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), 60 + d);
        }
        app.login("13800000102").tap("ll_attendance_lucky");
        assertEquals(VitalityIndexActivity.class, app.top().getClass());
        assertEquals("60", app.text("tv_vitality_newest"));
        String screen = app.screen();
        assertTrue(screen, screen.contains("tv_vitality_time TextView \"23:59\""));
        assertTrue(screen, screen.contains("tv_vitality_value TextView \"60\""));

        app.tap("rb_vistality_month");
        LineChart chart = (LineChart) app.find("line_chart");
        // The month chart fills in asynchronously, beyond what settle waits for, so this polls up
        // to 100 times at 50 ms (about 5 s) until the first data set holds 30 entries; if it never
        // does, the assertion below fails.
        for (int i = 0; i < 100 && (chart.getData().getDataSetCount() == 0
                || chart.getData().getDataSetByIndex(0).getEntryCount() < 30); i++) {
            Thread.sleep(50);
            app.settle();
        }
        ILineDataSet set = chart.getData().getDataSetByIndex(0);
        assertEquals(30, set.getEntryCount());
        // Entries run oldest first: index 0 is 89 (29 days back) and index 29 is today's 60.
        for (int i = 0; i < 30; i++) assertEquals(89 - i, set.getEntryForIndex(i).getVal(), 0);
    }

    @Test
    public void fieldSignInIsSentAndCounted() {
        // The property holds comma-separated latitude, longitude, province, city, district, street
        // and number; the screen shows the district as the site and the last five fields joined as
        // the exact address.
        System.setProperty("amap.location", "30.27,120.15,浙江省,杭州市,西湖区,文三路,90号");
        app.login("13800000102").tap("rl_attendance_check");
        assertEquals(SignInActivity.class, app.top().getClass());
        assertEquals("西湖区", app.text("tv_sign_in_site"));
        assertEquals("浙江省杭州市西湖区文三路90号", app.text("tv_sign_in_site_exact"));
        assertEquals("今天你已签到 0 次", app.text("tv_sign_in_count"));
        app.tap("btn_sign_insite_commit");
        // The success dialog is found by its text, and its confirm button is tapped by label.
        assertTrue(shown("签到成功"));
        app.tap("确定");
        assertEquals("今天你已签到 1 次", app.text("tv_sign_in_count"));
        // Reopening the screen shows the count still at 1, so the count comes from the server and
        // not from the closed screen.
        app.back().tap("rl_attendance_check");
        assertEquals("今天你已签到 1 次", app.text("tv_sign_in_count"));
    }

    // no fix (no permission): nothing to send
    @Test
    public void signInWaitsWhenTheLocationFails() {
        // A value without the seven fields stands for a failed fix, and the commit button must
        // stay disabled.
        System.setProperty("amap.location", "12");
        app.login("13800000102").tap("rl_attendance_check");
        assertEquals(SignInActivity.class, app.top().getClass());
        assertFalse(app.find("btn_sign_insite_commit").isEnabled());
    }

    @Test
    public void registerOnATerminalByQrCode() {
        // The property supplies the text the scanner reads. Waiting 2 s lets the scanner's timed
        // work run, and completeEnrolment is expected to be true once a registration request for
        // user 102 has been made.
        System.setProperty("qrcode.text", "YN-T100-000123");
        app.login("13800000102").tap("iv_2_menu").tap("ll_menu_2d_code");
        assertEquals(RegisterQrCodeActivity.class, app.top().getClass());
        app.wait(2000);
        assertEquals("已向云端申请注册指静脉，请耐心关注设备端提示信息。", app.text("tv_msg"));
        assertTrue(app.server.completeEnrolment("102"));
    }

    // the camera is closed while another screen lies over the scanner, and opens again on return
    @Test
    public void qrScanWaitsWhileAnotherScreenIsOpen() {
        System.setProperty("qrcode.text", "YN-T100-000123");
        // With FeedBackActivity laid over the scanner, the 2 s wait must produce no request; only
        // after going back, and another 2 s, does the scan go through.
        app.login("13800000102").tap("iv_2_menu").tap("ll_menu_2d_code").open("FeedBackActivity").wait(2000);
        assertFalse(app.server.completeEnrolment("102"));
        app.back().wait(2000);
        assertEquals("已向云端申请注册指静脉，请耐心关注设备端提示信息。", app.text("tv_msg"));
        assertTrue(app.server.completeEnrolment("102"));
    }

    // the answers for an unknown serial and for another organisation's terminal
    @Test
    public void qrRegistrationRefusesUnknownAndForeignTerminals() {
        app.login("13800000102");
        // Each serial is paired with the message expected for it: the first is unknown and the
        // second belongs to a terminal of another organisation.
        String[][] cases = {{"YN-T100-000000", "扫描的序列号无效"}, {"YN-T100-000999", "手机用户与设备不在同一公司，无法注册"}};
        for (String[] c : cases) {
            System.setProperty("qrcode.text", c[0]);
            // After a back the side menu may still be open, so the menu icon is tapped only when
            // the entry is not already visible.
            if (!shown("ll_menu_2d_code")) app.tap("iv_2_menu");
            app.tap("ll_menu_2d_code").wait(2000);
            assertEquals(c[1], app.text("tv_msg"));
            app.back();
        }
        // Neither refused serial may leave a pending enrolment.
        assertFalse(app.server.completeEnrolment("102"));
    }

    // the replies' beans as gson parses them, written as a Serializable extra or saved state would write them
    @Test
    public void parsedRepliesSerialize() throws Exception {
        // A clock event for user 103 gives the today-total reply a record to return.
        app.server.addClockEvent("103", today.toString(), "08:50");
        Object[][] replies = {{"json_get_total_by_user?userId=103", AttendanceOneToday.class},
                {"json_get_cur_health_score?userId=103", VialityNewestBean.class}, {"json_list_user_by_org?org=2", MemberListResult.class},
                {"json_GetApprovedNodes?approveId=1", ApproveNodes.class}, {"json_sign?userId=103&latitude=39.9&longitude=116.4&address=x", IntegralResult.class}};
        for (Object[] r : replies) {
            // The request goes through HttpHelper like the app's own calls, so the proxy
            // properties set by Driver route it to the backend.
            String json = new String(HttpHelper.loadByteFromURL("http://www.app-server.example/CloudAndroidService/android/" + r[0]), "UTF-8");
            // Each reply must carry retData as an object or an array of objects, so the bean has
            // nested data to parse and serialise.
            assertTrue(json, json.contains("\"retData\":{") || json.contains("\"retData\":[{"));
            // writeObject throws NotSerializableException if any object reachable from the parsed
            // bean is not Serializable, which makes the test fail.
            new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(new Gson().fromJson(json, (Class<?>) r[1]));
        }
    }
}
