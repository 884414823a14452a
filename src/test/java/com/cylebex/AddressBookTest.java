/*
 * Each test logs in, opens the address-book tab and reads the sectioned list straight from its
 * adapter, not from the drawn rows. rows() turns every adapter position into a readable string, so
 * whole lists compare against ALL. row() finds a member's view for click tests. touchLetter()
 * presses the side index bar and reports which row ends up on top. The tests cover loading from
 * the server and then offline from the local store, search, the letter jump, calling, the profile
 * with its dial chooser, and browsing by department.
 */
package com.cylebex;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylebex.activity.activity.UserInfoActivity;
import com.cylebex.view.SectionedBaseAdapter;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The address-book tab: the pinyin index, search, the letter jump and the sectioned list. */
public class AddressBookTest extends AppTest {
    /**
     * Expected rows in display order. A header is a bare letter; a member is its section letter
     * plus its index within the section, then name and department. Members are grouped by the
     * initial of their name's pinyin, so the L section holds two members, numbered 0 and 1.
     */
    private static final List<String> ALL = Arrays.asList("C", "C0 陈静 市场部", "H", "H0 黄敏 研发部",
            "L", "L0 李娜 研发部", "L1 刘洋 行政部", "S", "S0 孙丽 行政部", "W", "W0 王建国 总经办",
            "Z", "Z0 张伟 研发部", "Z1 赵磊 市场部");

    @Before
    public void setUp() {
        // Logs in as the user whose mobile number the phone-icon tests expect to be dialled.
        app.login("13800000102").tap("ll_address_book");
    }

    /** The address book as the user reads it: "L" for a letter's header, "L1 name department" for a member. */
    private List<String> rows() {
        ListView list = (ListView) app.find("plv_address_book");
        SectionedBaseAdapter adapter = (SectionedBaseAdapter) list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int p = 0; p < adapter.getCount(); p++) {
            View row = adapter.getView(p, null, list);
            // The member view does not show its letter, so the letter is read from the header view
            // of the row's section.
            String letter = text(adapter.getSectionHeaderView(adapter.getSectionForPosition(p), null, list), R.id.tv_alpha);
            // View type must be 0 for headers and 1 for members, so rows of the two layouts are
            // never recycled into each other.
            assertEquals(adapter.isSectionHeader(p) ? 0 : 1, adapter.getItemViewType(p));
            // For example, the second member under L becomes "L1 name department".
            rows.add(adapter.isSectionHeader(p) ? text(row, R.id.tv_alpha)
                    : letter + adapter.getPositionInSectionForPosition(p) + " " + text(row, R.id.tv_staff_name)
                    + " " + text(row, R.id.tv_staff_partname));
        }
        return rows;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The row of a member, as the list shows it. */
    private View row(String name) {
        ListView list = (ListView) app.find("plv_address_book");
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            View row = list.getAdapter().getView(p, null, list);
            // Header rows have no tv_staff_name, so the null check skips them.
            if (row.findViewById(R.id.tv_staff_name) != null && name.equals(text(row, R.id.tv_staff_name))) return row;
        }
        throw new AssertionError("no row " + name);
    }

    /** Puts a finger on a letter of the side bar and keeps it there; the top visible row is returned. */
    private String touchLetter(String letter) {
        View side = app.find("side");
        // The bar is read as 27 equal bands, A to Z then #, and the finger goes to the middle of
        // the band. For "L" (index 11) on a 540px bar, y = 11.5 × 540 / 27 = 230.
        float y = ("ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(letter) + 0.5f) * side.getHeight() / 27;
        long t = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, with no UP, so the finger stays down and the letter overlay
        // stays visible for the check below.
        side.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, side.getWidth() / 2f, y, 0));
        // Gives the list time to jump before its first child is read.
        app.wait(100);
        assertEquals(letter, ((TextView) app.find("tv_dialog")).getText().toString());
        ListView list = (ListView) app.find("plv_address_book");
        View top = list.getChildAt(0);
        // The top row is either a section header or a member, so whichever text it carries is
        // returned.
        return top.findViewById(R.id.tv_alpha) != null ? text(top, R.id.tv_alpha) : text(top, R.id.tv_staff_name);
    }

    @Test
    public void browseStaffSortedAndSectionedByPinyinFromServerThenFromLocalDb() {
        assertEquals(ALL, rows());
        // offline, the tab shows what SaveStaffTask stored
        app.server.stop();
        app.tap("ll_menu_my_attendance").tap("ll_address_book");
        assertEquals(ALL, rows());
    }

    @Test
    public void searchByNameOrByMobileDigitsAndEmptyBoxReloadsAll() {
        app.type("et_address_book_search", "李");
        assertEquals(Arrays.asList("L", "L0 李娜 研发部"), rows());
        // A digit string is matched against mobile numbers. The result is a single member that was
        // Z1 in ALL but is Z0 here, because positions are recounted within the search results.
        app.type("et_address_book_search", "00105");
        assertEquals(Arrays.asList("Z", "Z0 赵磊 市场部"), rows());
        // Clearing the box must bring back the full list, not an empty one.
        app.type("et_address_book_search", "");
        assertEquals(ALL, rows());
    }

    @Test
    public void letterJumpLandsOnTheLettersHeaderAlsoAfterASearch() {
        assertEquals("L", touchLetter("L"));
        // a search builds its own section counts: the jump must still land on the letter
        app.type("et_address_book_search", "1380000010");
        assertEquals("S", touchLetter("S"));
        assertEquals("W", touchLetter("W"));
    }

    @Test
    public void phoneIconCallsTheColleague() {
        row("李娜").findViewById(R.id.iv_address_book_phone).performClick();
        // After settle(), the screen dump is expected to show a CALL intent with the member's
        // number.
        assertTrue(app.settle().screen().contains("== started: android.intent.action.CALL tel:13800000102\n"));
    }

    @Test
    public void rowOpensTheColleaguesProfileAndTheDialRowOffersBothNumbers() {
        row("王建国").findViewById(R.id.rl_staff_main).performClick();
        app.settle();
        assertEquals(UserInfoActivity.class, app.top().getClass());
        String screen = app.screen();
        for (String s : new String[]{"tv_selfinformation_name TextView \"王建国\"",
                "tv_selfinformation_runaway TextView \"以客户为中心\"", "tv_selfinformation_gender TextView \"男\"",
                "tv_selfinformation_department TextView \"总经办\"", "tv_selfinformation_position TextView \"总经理\"",
                "tv_selfinformation_mobile TextView \"13800000101\"",
                "tv_selfinformation_email TextView \"wangjianguo@cloud-office.example\"",
                "tv_selfinformation_phone TextView \"010-6288101\""}) {
            assertTrue(screen, screen.contains(s));
        }
        // The dial row opens a chooser listing both numbers and a cancel entry. Picking one must
        // start the call and close the chooser.
        app.tap("rl_selfinformation_dial_phone");
        assertTrue(app.screen(), app.screen().contains("- TextView \"选择要拨打的电话\"\n  - TextView \"13800000101\"\n"
                + "  - TextView \"010-6288101\"\n  - TextView \"取消\""));
        String called = app.tap("010-6288101").screen();
        assertTrue(called, called.contains("== started: android.intent.action.CALL tel:010-6288101\n"));
        assertFalse(called, called.contains("选择要拨打的电话"));
    }

    @Test
    public void browseByOrganisationDepartmentsThenMembersThenProfileAndBack() {
        app.tap("按组织架构");
        String screen = app.screen();
        // Department rows reuse the member layout: the name slot holds the department and the
        // second slot its member count.
        assertTrue(screen, screen.contains("tv_staff_name TextView \"总经办\"\n      tv_staff_partname TextView \"1人\"\n"
                + "      iv_staff_icon ImageView [48x48 #5C8DD6]\n      tv_staff_name TextView \"研发部\"\n      tv_staff_partname TextView \"3人\"\n"
                + "      iv_staff_icon ImageView [48x48 #5C8DD6]\n      tv_staff_name TextView \"市场部\"\n      tv_staff_partname TextView \"2人\"\n"
                + "      iv_staff_icon ImageView [48x48 #5C8DD6]\n      tv_staff_name TextView \"行政部\"\n      tv_staff_partname TextView \"2人\"\n"));
        assertTrue(screen, !screen.contains("科技"));
        // Tapping a department moves the pager to page 1 and shows that department's name in the
        // title.
        app.item("lv_address_book_org", 1);
        ViewPager pager = (ViewPager) app.find("nvp_address_book_org");
        assertEquals(1, pager.getCurrentItem());
        assertEquals("研发部", ((TextView) app.find("tv_org_name")).getText().toString());
        ListView members = (ListView) pager.getChildAt(1).findViewById(R.id.lv_address_book_org);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < members.getAdapter().getCount(); i++) {
            names.add(text(members.getAdapter().getView(i, null, members), R.id.tv_staff_name));
        }
        // Members here are not in pinyin order, unlike the main list, so the assertion fixes the
        // order in which they are returned.
        assertEquals(Arrays.asList("李娜", "张伟", "黄敏"), names);
        assertTrue(app.tap("iv_address_book_phone").screen().contains("== started: android.intent.action.CALL tel:13800000102\n"));
        app.tap("张伟");
        assertEquals(UserInfoActivity.class, app.top().getClass());
        assertTrue(app.screen(), app.screen().contains("tv_selfinformation_name TextView \"张伟\""));
        // Back from the profile must return to the organisation screen, and the home button resets
        // the pager to page 0 and hides the department name.
        app.back();
        assertEquals(AddressBookOrganizationActivity.class, app.top().getClass());
        app.tap("btn_address_book_home_org");
        assertEquals(0, ((ViewPager) app.find("nvp_address_book_org")).getCurrentItem());
        assertEquals(View.GONE, app.top().findViewById(R.id.tv_org_name).getVisibility());
    }
}
