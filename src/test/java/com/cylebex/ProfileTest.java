/*
 * Drives the signed-in user's own profile screen through the shared app driver and checks each
 * edit against a fresh read. setUp logs in as 13800000103 and opens the profile from the side menu
 * before every test. reopen leaves and re-enters the profile, so an assertion sees what the server
 * kept rather than what the screen still shows. The avatar tests pass their picked file through
 * JVM-wide system properties, which tearDown clears after each test.
 */
package com.cylebex;

import android.widget.TextView;

import com.cylebex.activity.activity.EditUserRemarks;
import com.cylebex.activity.activity.SelfInformationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Own profile: opened from the side menu's header; its fields are edited on the server. */
public class ProfileTest extends AppTest {
    @Before
    public void setUp() {
        // Every test therefore starts on SelfInformationActivity with this account, whose seeded
        // values viewMyProfile lists.
        app.login("13800000103").tap("iv_2_menu").tap("rl_menu_left_title");
    }

    @After
    public void tearDown() {
        // System properties outlive a single test in the same JVM, so both keys are cleared here
        // even when a test fails part-way.
        System.clearProperty("imgselector.image");
        System.clearProperty("imgselector.crop");
    }

    private String field(String id) {
        // The cast requires the id to name a TextView; any other view throws ClassCastException.
        return ((TextView) app.find(id)).getText().toString();
    }

    /** Leaves the profile and opens it again: its fields are read from the server anew. */
    private void reopen() {
        app.tap("iv_previous_page").tap("rl_menu_left_title");
    }

    @Test
    public void viewMyProfile() {
        assertEquals(SelfInformationActivity.class, app.top().getClass());
        assertEquals("张伟", field("tv_selfinformation_name"));
        assertEquals("研发部", field("tv_selfinformation_department"));
        assertEquals("软件工程师", field("tv_selfinformation_position"));
        assertEquals("13800000103", field("tv_selfinformation_mobile"));
    }

    @Test
    public void editMySignature() {
        app.tap("tv_selfinformation_runaway");
        assertEquals(EditUserRemarks.class, app.top().getClass());
        // Saving shows a toast and returns to the profile, but only the reopen below proves that
        // the server stored the signature.
        app.type("et_edit_my_info", "今天也要准时").tap("保存");
        assertEquals("修改个性签名成功", ShadowToast.getTextOfLatestToast());
        assertEquals(SelfInformationActivity.class, app.top().getClass());
        reopen();
        assertEquals("今天也要准时", field("tv_selfinformation_runaway"));
    }

    @Test
    public void setGenderAndCancelLeavesIt() {
        // Cancelling must close the gender dialog and keep the seeded 男.
        app.tap("tv_selfinformation_gender").tap("取消");
        assertFalse(app.screen().contains("请选择性别"));
        assertEquals("男", field("tv_selfinformation_gender"));
        // Checking 女 closes the dialog with no confirm tap, and the choice survives a reopen.
        app.tap("tv_selfinformation_gender").tap("cb_self_gender_woman");
        assertFalse(app.screen().contains("请选择性别"));
        reopen();
        assertEquals("女", field("tv_selfinformation_gender"));
    }

    private void birthday(int year) {
        // Fills day 15, month Jan and the given year, so birthday(1991) should store 1991-01-15.
        app.tap("tv_selfinformation_birthday").type("day", "15").type("month", "Jan").type("year", "" + year).tap("确定");
    }

    @Test
    public void setBirthdayRejectsAFutureDate() {
        String before = field("tv_selfinformation_birthday");
        // Next calendar year is in the future on any run date, so the date is refused whatever day
        // the test runs.
        birthday(Calendar.getInstance().get(Calendar.YEAR) + 1);
        assertEquals("日期选择不合法", ShadowToast.getTextOfLatestToast());
        reopen();
        // The refused date must not reach the server: after the reopen the field still holds its
        // earlier text.
        assertEquals(before, field("tv_selfinformation_birthday"));
        birthday(1991);
        reopen();
        assertEquals("1991-01-15", field("tv_selfinformation_birthday"));
    }

    @Test
    public void changeDepartmentAndPositionByTheListedNames() {
        app.tap("tv_selfinformation_department");
        // The screen dump is the failure message, so a missing dialog reports what was shown
        // instead.
        assertTrue(app.screen(), app.screen().contains("请选择部门"));
        app.tap("取消");
        assertFalse(app.screen().contains("请选择部门"));
        assertEquals("研发部", field("tv_selfinformation_department"));
        // Department and position are chosen by their listed names, and the new values are checked
        // only after a reopen.
        app.tap("tv_selfinformation_department").tap("市场部");
        app.tap("tv_selfinformation_position").tap("销售专员");
        reopen();
        assertEquals("市场部", field("tv_selfinformation_department"));
        assertEquals("销售专员", field("tv_selfinformation_position"));
    }

    @Test
    public void changeAvatarUploadsThePickedImage() throws Exception {
        // Decodes a fixed Base64 byte string and writes it to a temporary file whose extension is
        // upper case.
        byte[] png = Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
        File image = new File(Files.createTempDirectory("t6").toFile(), "Me.PNG");
        Files.write(image.toPath(), png);
        System.setProperty("imgselector.image", image.getPath());
        String old = MyApplication.getInstance().user.imageUrl;
        app.tap("iv_selfinformation_image");
        // Waits at most 100 times for user.imageUrl to change; if it never does, the match below
        // fails on the old value.
        for (int i = 0; i < 100 && old.equals(MyApplication.getInstance().user.imageUrl); i++) app.wait(20);
        String name = MyApplication.getInstance().user.imageUrl;
        // The stored name must be u103_, then digits, then a lower-case .png (for example
        // u103_42.png), even though the picked file ends in .PNG.
        assertTrue(name, name.matches("u103_\\d+\\.png"));
        assertEquals(SelfInformationActivity.class, app.top().getClass());
    }

    @Test
    public void leavingTheCropKeepsTheAvatar() throws Exception {
        // Picks an empty temporary file with imgselector.crop set to false: the tap must leave the
        // user on the profile with imageUrl unchanged.
        File image = File.createTempFile("crop", ".png");
        System.setProperty("imgselector.image", image.getPath());
        System.setProperty("imgselector.crop", "false");
        String old = MyApplication.getInstance().user.imageUrl;
        app.tap("iv_selfinformation_image");
        assertEquals(SelfInformationActivity.class, app.top().getClass());
        assertEquals(old, MyApplication.getInstance().user.imageUrl);
    }
}
