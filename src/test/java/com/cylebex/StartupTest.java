/*
 * Covers the launch and account screens end to end with the shared driver and the replacement
 * server. The areas are the first-run tour, update checks at launch, saved and typed login,
 * account activation and password reset by SMS code, the pages reachable from login, and the home
 * shell's menu, tabs and back key. notFirstRun marks the tour as seen in shared preferences so
 * that a launch skips it. requestCode asks for a code on the register page and reads the code the
 * server recorded for that number.
 */
package com.cylebex;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cylebex.activity.HomeActivity;
import com.cylebex.activity.LoginActivity;
import com.cylebex.activity.LoginAdditiveActivity;
import com.cylebex.activity.RegisterActivity;
import com.cylebex.activity.ReregisterActivity;
import com.cylebex.activity.SplashActivity;
import com.cylebex.activity.activity.AboutBiometricsActivity;
import com.cylebex.tools.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up and account: welcome tour, version check, auto-login, login, activation/reset, login extras, home shell. */
public class StartupTest extends AppTest {
    /**
     * This is the value login stores as userPwd after 123456 is typed; typing this exact text as
     * the password also logs in.
     */
    private static final String SHA_123456 = "8d969eef6ecad3c29a3a629280e686cf0c3f5d5a86aff3ca12020c923adc6c92";

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private void notFirstRun() {
        SharedPreferenceUtils.setParam(RuntimeEnvironment.getApplication(), "isFirst", false);
    }

    private String requestCode(String mobile) {
        // Types the number and taps the send button; the code is then read from the server, not
        // from the screen.
        app.type("et_register_shoujihao", mobile).tap("bt_register_yanzhengma");
        return app.server.lastCode(mobile);
    }

    @Test
    public void firstRunWelcomeTourLeadsToLoginOnce() {
        app.launch();
        // The start button must not show on the first welcome page; it appears only after two
        // swipes.
        assertFalse(app.screen().contains("立即体验"));
        app.swipe("cb_welcome").swipe("cb_welcome").tap("立即体验");
        assertEquals(LoginActivity.class, app.top().getClass());
        // The second launch skips the tour because finishing it was remembered.
        app.launch();
        assertEquals(LoginActivity.class, app.top().getClass());
    }

    @Test
    public void welcomeTourReplaysFromAboutAndReturns() {
        app.login("13800000102").tap("iv_2_menu").tap("设置").tap("关于我们");
        // The tour can be replayed from the about page; its last button then reads 返回应用 and
        // returns to that page instead of going to login.
        app.tap("欢迎页");
        assertEquals(SplashActivity.class, app.top().getClass());
        app.swipe("cb_welcome").swipe("cb_welcome").tap("返回应用");
        assertEquals(AboutBiometricsActivity.class, app.top().getClass());
    }

    @Test
    public void optionalUpdateOffersUpdateOrNot() {
        notFirstRun();
        app.server.setLatestVersion(16, "http://203.0.113.10/appDownload/cylebex_16.apk", false);
        app.launch();
        assertTrue(app.screen(), app.screen().contains("新版本 16"));
        // Accepting the update downloads update.apk into the external files folder while the app
        // moves on to login.
        app.tap("更新");
        assertEquals(LoginActivity.class, app.top().getClass());
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "update.apk");
        assertTrue(apk.length() > 0);
        // the download is not signed like the app: the installer stays closed
        assertEquals("未知错误", toast());
        assertTrue(app.outside.isEmpty());
        // The apk is deleted so that the check below can show that declining downloads nothing.
        apk.delete();
        app.launch().tap("就不");
        assertEquals(LoginActivity.class, app.top().getClass());
        assertFalse(apk.exists());
    }

    @Test
    public void forcedUpdateDialogCannotBeDismissed() {
        notFirstRun();
        app.server.setLatestVersion(16, "http://203.0.113.10/appDownload/cylebex_16.apk", true);
        // A one-element array lets the anonymous callback hand back the SplashActivity instance as
        // it is created; it must be registered before launch to see that creation.
        final Activity[] splash = new Activity[1];
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {
                if (a instanceof SplashActivity) splash[0] = a;
            }

            public void onActivityStarted(Activity a) {
            }

            public void onActivityResumed(Activity a) {
            }

            public void onActivityPaused(Activity a) {
            }

            public void onActivityStopped(Activity a) {
            }

            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            public void onActivityDestroyed(Activity a) {
            }
        });
        app.launch();
        ViewGroup content = (ViewGroup) splash[0].findViewById(android.R.id.content);
        // The alert is taken as the last child added to the content view.
        View alert = content.getChildAt(content.getChildCount() - 1);
        String shown = Driver.texts(alert);
        assertTrue(shown, shown.startsWith("提示,正在下载|新版本 16"));
        // A forced update offers neither the 就不 button nor an 更新 button.
        assertFalse(shown, shown.contains("就不") || shown.contains("更新|"));
        // Neither a click on the alert nor a back key press may detach it from the content view.
        alert.performClick();
        splash[0].onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(content, alert.getParent());
    }

    @Test
    public void forcedUpdateIsDownloadedIntoTheAppsOwnFolder() {
        notFirstRun();
        app.server.setLatestVersion(16, "http://203.0.113.10/appDownload/cylebex_16.apk", true);
        app.launch();
        // A forced update downloads at launch with no tap.
        assertTrue(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "update.apk").length() > 0);
        assertEquals("未知错误", toast());
    }

    @Test
    public void savedLoginGoesStraightHome() {
        // Logging in first stores the account, so the launch below must go straight home.
        app.login("13800000102");
        notFirstRun();
        app.launch();
        assertEquals(HomeActivity.class, app.top().getClass());
        app.tap("iv_2_menu");
        assertEquals("李娜", app.text("tv_menu_left_name"));
    }

    @Test
    public void loginOpensHomeWithTheUsersAttendance() {
        app.open("LoginActivity");
        assertEquals("点道v1.0版", app.text("tv_login_version"));
        app.type("et_login_username", "13800000102").type("et_login_password", "123456").tap("btn_login");
        assertEquals(HomeActivity.class, app.top().getClass());
        assertEquals("考勤", app.text("tv_page_name"));
        // Login keeps the user name as typed but stores the password as SHA_123456, not as the
        // typed text.
        assertEquals("13800000102", SharedPreferenceUtils.getParam(app.top(), "userName", ""));
        assertEquals(SHA_123456, SharedPreferenceUtils.getParam(app.top(), "userPwd", ""));
    }

    @Test
    public void loginAcceptsAnAlreadyHashedPassword() {
        app.open("LoginActivity");
        app.type("et_login_username", "13800000105").type("et_login_password", SHA_123456).tap("btn_login");
        assertEquals(HomeActivity.class, app.top().getClass());
    }

    @Test
    public void loginRefusalsAndTheirMessages() {
        app.open("LoginActivity");
        String[][] cases = {
                {"", "123456", "用户名不能为空"},
                {"1380000010a", "123456", "手机号填写错误"},
                {"13800000102", "", "密码不能为空"},
                {"13800000102", "654321", "密码错误"},
                {"13900000000", "123456", "用户名不存在"},
        };
        for (String[] c : cases) {
            // Toasts are reset before each case, so a message left by the previous case cannot
            // pass the check.
            ShadowToast.reset();
            app.type("et_login_username", c[0]).type("et_login_password", c[1]).tap("btn_login");
            // c[0] is the failure message, naming the user-name input of the failing case.
            assertEquals(c[0], c[2], toast());
            assertEquals(LoginActivity.class, app.top().getClass());
        }
    }

    @Test
    public void activateAnAccountWithTheCodeAndANewPassword() {
        app.open("LoginActivity");
        app.tap("注册");
        String code = requestCode("13800000108");
        assertEquals("请设置密码激活您的账号", toast());
        // Right after sending, the button counts down from 59 seconds.
        assertEquals("59秒后重新发送", app.text("bt_register_yanzhengma"));
        app.type("et_register_yanzhengma", code).tap("下一步");
        assertEquals(ReregisterActivity.class, app.top().getClass());
        assertEquals("激活账号", app.text("tv_page_name"));
        app.type("et_reregister_password", "abcdef").type("et_reregister_password2", "abcdef").tap("激活");
        assertEquals(HomeActivity.class, app.top().getClass());
        app.tap("iv_2_menu");
        // The activated account is signed in as the seeded user for 13800000108.
        assertEquals("孙丽", app.text("tv_menu_left_name"));
    }

    @Test
    public void resetAForgottenPassword() {
        app.open("LoginActivity");
        app.tap("忘记密码");
        String code = requestCode("13800000103");
        // The forgotten-password path reuses the register page but shows a different toast and the
        // title 重置密码.
        assertEquals("手机号验证成功", toast());
        app.type("et_register_yanzhengma", code).tap("下一步");
        assertEquals("重置密码", app.text("tv_page_name"));
        app.type("et_reregister_password", "newpass").type("et_reregister_password2", "newpass").tap("重置");
        assertEquals(HomeActivity.class, app.top().getClass());
        // The helper's login is refused after the reset, so the new password is typed on the same
        // login page.
        app.login("13800000103");
        assertEquals("密码错误", toast());
        app.type("et_login_password", "newpass").tap("btn_login");
        assertEquals(HomeActivity.class, app.top().getClass());
    }

    @Test
    public void codeRequestAndCheckRefusals() {
        app.open("LoginActivity");
        app.tap("忘记密码");
        requestCode("13900000000");
        assertEquals("手机号未注册，请检查您的输入", toast());
        String code = requestCode("13800000104");
        // Uses a code that differs from the one sent: 111111 if the sent code is 000000, otherwise
        // 000000.
        app.type("et_register_yanzhengma", code.equals("000000") ? "111111" : "000000").tap("下一步");
        assertEquals("验证码填写错误", toast());
        assertEquals(RegisterActivity.class, app.top().getClass());
    }

    @Test
    public void nextWithoutACodeRequestIsRefused() {
        app.open("LoginActivity");
        // No code was requested for this number, so any typed code is refused.
        app.tap("忘记密码").type("et_register_shoujihao", "13800000104").type("et_register_yanzhengma", "654321").tap("下一步");
        assertEquals("验证码填写错误", toast());
        assertEquals(RegisterActivity.class, app.top().getClass());
    }

    @Test
    public void newPasswordMustBeRepeatedAndLongEnough() {
        app.open("LoginActivity");
        app.tap("忘记密码");
        String code = requestCode("13800000106");
        app.type("et_register_yanzhengma", code).tap("下一步");
        // Each case gives the first password, the repeat and the expected toast: both empty,
        // mismatched, and only five characters.
        String[][] cases = {{"", "", "密码不能为空"}, {"abcdef", "abcdeg", "两次密码输入不一致"}, {"abcde", "abcde", "第一次输入的密码少于6位"}};
        for (String[] c : cases) {
            ShadowToast.reset();
            app.type("et_reregister_password", c[0]).type("et_reregister_password2", c[1]).tap("重置");
            assertEquals(c[2], toast());
            assertEquals(ReregisterActivity.class, app.top().getClass());
        }
        // None of the refused resets changed the password, so the helper's login still reaches
        // home.
        app.login("13800000106");
        assertEquals(HomeActivity.class, app.top().getClass());
    }

    @Test
    public void agreementPagesLoadTheirUrls() {
        app.open("LoginActivity");
        app.tap("注册").tap("《用户协议》");
        assertEquals("服务协议", app.text("tv_page_name"));
        WebView web = (WebView) app.find("web_user_agrement");
        // Each agreement page loads its fixed URL in the web view; shadowOf reads the last URL
        // that was loaded.
        assertEquals("http://203.0.113.10/appDownload/fuwuxieyi.html", shadowOf(web).getLastLoadedUrl());
        app.back().tap("《隐私政策》");
        assertEquals("隐私政策", app.text("tv_page_name"));
        web = (WebView) app.find("web_user_agrement");
        assertEquals("http://203.0.113.10/appDownload/baomixieyi.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void noviceHelpAndContactUsOpenFromLogin() {
        app.open("LoginActivity");
        app.tap("新手帮助");
        assertEquals(LoginAdditiveActivity.class, app.top().getClass());
        assertEquals("新手帮助", app.text("tv_page_name"));
        assertTrue(app.screen(), app.screen().contains("手机号激活账号"));
        app.tap("iv_previous_page").tap("联系我们");
        assertEquals("联系我们", app.text("tv_page_name"));
        assertTrue(app.screen(), app.screen().contains("考勤管理员"));
        app.tap("iv_previous_page");
        assertEquals(LoginActivity.class, app.top().getClass());
    }

    @Test
    public void sideMenuOpensPagesAndHidesTheBottomBarForMenuOnlyPages() {
        app.login("13800000102").tap("iv_2_menu");
        assertEquals("研发部", app.text("tv_menu_left_department"));
        app.tap("设置");
        assertEquals("设置", app.text("tv_page_name"));
        // Settings is a menu-only page, so the bottom bar is hidden; statistics shows it again.
        assertEquals(View.GONE, app.top().findViewById(R.id.ll_bottom).getVisibility());
        app.tap("back").tap("统计");
        assertEquals("统计", app.text("tv_page_name"));
        assertEquals(View.VISIBLE, app.top().findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void bottomTabsSwitchPagesAndHighlight() {
        app.login("13800000102");
        app.tap("ll_address_book");
        assertEquals("通讯录", app.text("tv_page_name"));
        // The selected tab's text must have the first colour, and an unselected tab's text the
        // second.
        assertEquals(0xff00a99d, ((TextView) app.find("tv_address_book")).getCurrentTextColor());
        assertEquals(0xffababab, ((TextView) app.find("tv_menu_my_attendance")).getCurrentTextColor());
        app.tap("ll_menu_apply");
        assertEquals("申请", app.text("tv_page_name"));
        app.tap("ll_menu_my_attendance");
        assertEquals("考勤", app.text("tv_page_name"));
    }

    @Test
    public void firstBackOnHomeOnlyWarns() {
        app.login("13800000102").back();
        // The first back press only warns; the activity is not finishing.
        assertEquals("再按一次退出程序", toast());
        assertEquals(HomeActivity.class, app.top().getClass());
        assertFalse(app.top().isFinishing());
    }
}
