/*
 * Walks the side-menu pages as user 13800000103 and checks each outcome on screen and, where it
 * matters, by what the replacement server afterwards accepts or holds. Each test reaches its page
 * through menu, which logs in, opens the menu and taps one entry. pick fills the shared date-time
 * dialog, and toast reads the latest Robolectric toast. Bookings, password changes and feedback
 * are confirmed by later behaviour, such as a refused overlap, a login, or the server's feedback
 * list, not only by the message shown.
 */
package com.cylebex;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.cylebex.activity.FeedBackActivity;
import com.cylebex.activity.HomeActivity;
import com.cylebex.activity.LoginActivity;
import com.cylebex.activity.LoginAdditiveActivity;
import com.cylebex.activity.activity.AboutBiometricsActivity;
import com.cylebex.activity.activity.ChangePasswordActivity;
import com.cylebex.activity.activity.NewMessageActivity;
import com.cylebex.activity.activity.OrderRoomOkActivity;
import com.cylebex.tools.DataUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Side-menu pages: meeting-room booking, notices and the settings page with what it opens. */
public class SideMenuTest extends AppTest {
    private void menu(String entry) {
        app.login("13800000103").tap("iv_2_menu").tap(entry);
    }

    /** Picks 2030-06-day hour:minute in the date-time dialog opened from the field (year and hour last: they don't carry over). */
    static void pick(Driver app, String field, int day, int hour, int minute) {
        // For example, pick(app, field, 3, 9, 0) sets 2030-06-03 09:00, which is the text the
        // booking test reads back from the start field.
        app.tap(field).type("day", "" + day).type("month", "Jun").type("year", "2030")
                .type("minute", "" + minute).type("hour", "" + hour).tap("确定");
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void bookMeetingRoomAndTheServerHoldsIt() {
        menu("ll_menu_order_room");
        // The booking page must list 第二会议室 as a room name before anything is picked.
        assertTrue(app.screen(), app.screen().contains("tv_orderroom_name TextView \"第二会议室\""));
        pick(app, "et_activity_order_starttime", 3, 9, 0);
        pick(app, "et_activity_order_endtime", 3, 10, 0);
        assertEquals("2030-06-03 09:00", ((TextView) app.find("et_activity_order_starttime")).getText().toString());
        // Selects the room at grid index 1 and submits; a successful booking opens
        // OrderRoomOkActivity.
        app.item("gv_orderroom_department", 1).tap("bt_activity_orderroom_yes");
        assertEquals(OrderRoomOkActivity.class, app.top().getClass());
        assertTrue(app.screen(), app.screen().contains("预约详情"));
        // back on the booking page, an overlapping booking of the same room is refused by the server
        app.tap("titleback");
        // 9:30 to 10:30 overlaps the 9:00 to 10:00 booking just made, so the same room is refused
        // and the app lands on HomeActivity.
        pick(app, "et_activity_order_starttime", 3, 9, 30);
        pick(app, "et_activity_order_endtime", 3, 10, 30);
        app.tap("bt_activity_orderroom_yes");
        assertEquals(HomeActivity.class, app.top().getClass());
        assertEquals("预约时间冲突，房间已被占用", toast());
        // another room at that time is free
        app.item("gv_orderroom_department", 0).tap("bt_activity_orderroom_yes");
        // The times from the refused attempt stay in the fields, so this booking of room 0 is for
        // 9:30 to 10:30.
        assertEquals(OrderRoomOkActivity.class, app.top().getClass());
    }

    @Test
    public void bookingIsRefusedWithoutRoomOrWithEndBeforeStart() {
        menu("ll_menu_order_room");
        pick(app, "et_activity_order_starttime", 4, 14, 0);
        pick(app, "et_activity_order_endtime", 4, 15, 0);
        // No room has been selected yet, so submitting is refused with this toast.
        app.tap("bt_activity_orderroom_yes");
        assertEquals("用户与设备不在同一组织下", toast());
        // The end time of 13:00 now falls before the start time of 14:00, so the booking is
        // refused even with the room at index 2 selected.
        pick(app, "et_activity_order_endtime", 4, 13, 0);
        app.item("gv_orderroom_department", 2).tap("bt_activity_orderroom_yes");
        assertEquals("开始时间在预约时间之后", toast());
        assertEquals(HomeActivity.class, app.top().getClass());
    }

    @Test
    public void noticesRadioSwitchesThePages() {
        menu("ll_menu_notice");
        ViewPager pager = (ViewPager) app.find("vp_notice_list");
        // The notice pager opens on page 0, and page 1 is already built with 没毒0 among its texts.
        assertEquals(0, pager.getCurrentItem());
        assertTrue(Driver.texts(pager.getChildAt(1)).contains("没毒0"));
        // The radio buttons are tapped by label: 未读 moves the pager to page 1, and 已读 moves it
        // back to page 0 and stays checked.
        app.tap("未读");
        assertEquals(1, pager.getCurrentItem());
        app.tap("已读");
        assertEquals(0, pager.getCurrentItem());
        assertTrue(app.screen(), app.screen().contains("rb_read RadioButton \"已读\" [checked]"));
    }

    private void changePassword(String old, String pwd, String again) {
        // Fills the old, new and repeated password in that order, then saves; the empty strings
        // passed by the tests exercise the missing-field checks.
        app.type("et_changepassword_password1", old).type("et_changepassword_password2", pwd)
                .type("et_changepassword_password3", again).tap("btn_changpassword_save");
    }

    @Test
    public void changePasswordThenLogInWithTheNewOne() {
        menu("ll_menu_setting");
        app.tap("修改密码");
        changePassword("123456", "654321a", "654321a");
        assertEquals("密码修改成功", toast());
        app.tap("退出登录");
        // The old password no longer logs in, so the app stays on LoginActivity until the new one
        // is typed.
        app.type("et_login_username", "13800000103").type("et_login_password", "123456").tap("btn_login");
        assertEquals(LoginActivity.class, app.top().getClass());
        app.type("et_login_password", "654321a").tap("btn_login");
        assertEquals(HomeActivity.class, app.top().getClass());
    }

    @Test
    public void changePasswordChecksItsFields() {
        menu("ll_menu_setting");
        app.tap("修改密码");
        // Each call breaks one rule and expects its own toast, in this order: empty old password,
        // empty new password, empty repeat, mismatch, and a wrong old password.
        changePassword("", "654321a", "654321a");
        assertEquals("请填写原始密码", toast());
        changePassword("123456", "", "654321a");
        assertEquals("请填写新密码", toast());
        changePassword("123456", "654321a", "");
        assertEquals("请再次输入新密码", toast());
        changePassword("123456", "654321a", "654321b");
        assertEquals("新密码两次输入不一致", toast());
        changePassword("1234567", "654321a", "654321a");
        assertEquals("原始密码填写错误", toast());
        // After all five refusals the change-password page is still open.
        assertEquals(ChangePasswordActivity.class, app.top().getClass());
        // nothing was changed: the old password still logs in
        app.back().tap("退出登录");
        app.type("et_login_username", "13800000103").type("et_login_password", "123456").tap("btn_login");
        assertEquals(HomeActivity.class, app.top().getClass());
    }

    @Test
    public void newMessageSettingsPage() {
        menu("ll_menu_setting");
        app.tap("新消息通知");
        assertEquals(NewMessageActivity.class, app.top().getClass());
        assertTrue(app.screen(), app.screen().contains("新消息将在通知栏提醒"));
        app.tap("titleback");
        assertEquals(HomeActivity.class, app.top().getClass());
    }

    @Test
    public void aboutUsLinks() {
        menu("ll_menu_setting");
        app.tap("关于我们");
        assertTrue(app.screen(), app.screen().contains("tv_host TextView \"http://www.cloudapp.example\""));
        // Each link must open LoginAdditiveActivity, and back must return to the about page; the
        // link text is the assertion message, so a failure names the link.
        String[] links = {"服务协议", "隐私政策", "联系我们", "新手帮助"};
        for (String link : links) {
            app.tap(link);
            assertEquals(link, LoginAdditiveActivity.class, app.top().getClass());
            app.back();
            assertEquals(AboutBiometricsActivity.class, app.top().getClass());
        }
    }

    @Test
    public void feedbackIsHeldByTheServer() {
        menu("ll_menu_setting");
        app.tap("意见反馈");
        assertEquals(FeedBackActivity.class, app.top().getClass());
        app.type("et_fd_title", "打卡").type("et_fd_Content", "希望支持夜班").tap("tv_opinion_confirm");
        assertEquals("反馈成功", toast());
        assertEquals(HomeActivity.class, app.top().getClass());
        // The server's feedback list must hold exactly one record: user 103, the title, the
        // content and the date from DataUtils.getCurrentDate, joined by |.
        assertEquals("[103|打卡|希望支持夜班|" + DataUtils.getCurrentDate() + "]", app.server.feedback().toString());
    }

    @Test
    public void checkForUpdatesDownloadsANewerVersion() {
        menu("ll_menu_setting");
        app.tap("版本更新");
        // With the seeded latest version, the check only reports that the app is current.
        assertEquals("当前版本已是最新", toast());
        // Raising the server's latest version to 16, not forced, makes the same tap download
        // update.apk into the app's external files folder.
        app.server.setLatestVersion(16, "http://203.0.113.10/appDownload/cylebex_16.apk", false);
        app.tap("版本更新");
        assertTrue(ShadowToast.showedToast("检测到新版本，正在下载"));
        assertTrue(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "update.apk").length() > 0);
        // the download is not signed like the app: the installer stays closed
        assertEquals("未知错误", toast());
        assertTrue(app.outside.isEmpty());
    }

    @Test
    public void logOutAndARelaunchDoesNotLogIn() {
        // Finishing the welcome tour first records that it was seen, so the relaunch below goes to
        // login instead of the tour.
        app.launch().swipe("cb_welcome").swipe("cb_welcome").tap("立即体验");
        menu("ll_menu_setting");
        app.tap("退出登录");
        assertEquals(LoginActivity.class, app.top().getClass());
        // A relaunch after logging out must not sign in with the stored account.
        app.launch();
        assertEquals(LoginActivity.class, app.top().getClass());
    }
}
