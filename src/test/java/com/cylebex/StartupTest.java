package com.cylebex;

import com.cylebex.activity.HomeActivity;
import com.cylebex.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private Driver app;

    @Before
    public void setUp() throws Exception {
        app = new Driver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void firstRunWelcomeTourLeadsToLogin() {
        app.launch().swipe("cb_welcome").swipe("cb_welcome").tap("立即体验");
        assertEquals(LoginActivity.class, app.top().getClass());
    }

    @Test
    public void loginOpensHomeWithTheUsersAttendance() {
        app.login("13800000102");
        assertEquals(HomeActivity.class, app.top().getClass());
        assertTrue(app.screen(), app.screen().contains("tv_page_name TextView \"考勤\""));
    }
}
