package com.cylebex;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;

import com.cylebex.activity.HomeActivity;
import com.cylebex.view.SelectorView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The apply tab: the leave form, approvers, the approval lists, the detail and its approval flow. */
@Config(qualifiers = "h1000dp") // a phone tall enough to show the whole approval timeline
public class ApplyTest extends AppTest {
    /**
     * Mobile numbers of the users the scenarios log in as.
     */
    private static final String ZHANG = "13800000103", LI = "13800000102", WANG = "13800000101", CHEN = "13800000104";

    /** 张伟 applies with 李娜 then 王建国; each approves in turn; both message lists hold it. */
    @Test
    public void leaveApplicationIsApprovedByBothApproversInTurn() {
        app.login(ZHANG);
        tile("rl_apply_forleave");
        fillLeaveForm();
        // Overrides the department; without it the form sends the applicant's own, 研发部, as the
        // next test shows.
        app.tap("apply_item_2_pick_department").tap("市场部");
        pickApprover(1, 0); // 研发部, 李娜
        pickApprover(0, 0); // 总经办, 王建国
        app.tap("提交");
        assertEquals(ApplyResultActivity.class, app.top().getClass());
        assertEquals("张伟的请假", app.text("tv_page_name"));
        assertEquals("所在部门：市场部", app.text("tv_apply_approve_department"));
        assertEquals("请假类型：病假", app.text("tv_apply_approve_holiday_type"));
        assertEquals("开始时间：2030-06-03", app.text("tv_apply_approve_start_time"));
        assertEquals("结束时间：2030-06-04", app.text("tv_apply_approve_end_time"));
        // 1.5 as typed; the day count is sent as entered, not worked out from the dates.
        assertEquals("请假天数 (天)：1.5", app.text("tv_apply_approve_need_days"));
        assertEquals("请假事由：看牙", app.text("tv_apply_approve_why"));
        // Both approvers are listed in the order picked, before anyone decides.
        assertEquals("李娜|王建国", flow());
        assertTrue(shows("撤销"));
        assertFalse(shows("同意"));
        home();
        tile("rl_apply_meto");
        // The new application heads the list, above an older one that is already approved.
        assertEquals("张伟的请假|待审批|张伟的请假|已同意", rows(app.find("lv_my_approved_msg")));

        switchTo(LI);
        tile("rl_apply_tome");
        assertEquals("张伟的请假|待审批", rows(page(0)));
        app.item("lvApply", 0);
        assertTrue(shows("同意") && shows("拒绝"));
        assertFalse(shows("撤销"));
        app.tap("同意").type("et_opinion", "好好休息").tap("tv_opinion_confirm");
        assertEquals(ApplyResultActivity.class, app.top().getClass());
        assertEquals("李娜|已同意(好好休息)|王建国", flow());
        assertFalse(shows("同意"));
        assertFalse(shows("iv_apply_approve_result"));
        app.back();
        // Once she has decided, it leaves 李娜's pending list.
        assertEquals("", rows(page(0)));
        assertEquals("待审批|张伟的请假|类型：病假|时间：2030-06-03 09:00 至 2030-06-04 12:00|审批：请假", newestMessage());

        switchTo(WANG);
        tile("rl_apply_tome");
        // It waits for 王建国 only after 李娜 has agreed.
        assertEquals("张伟的请假|待审批", rows(page(0)));
        app.item("lvApply", 0).tap("同意").tap("tv_opinion_confirm");
        assertEquals("李娜|已同意(好好休息)|王建国|已同意", flow());
        // The stamp appears only when the last approver agrees; after 李娜 alone there was none.
        assertEquals(R.drawable.iv_msg_approve_ok, stamp());

        switchTo(ZHANG);
        assertEquals("审批结果|张伟的请假已同意|类型：病假|时间：2030-06-03 09:00 至 2030-06-04 12:00|审批：请假", newestMessage());
        home();
        tile("rl_apply_meto");
        assertEquals("张伟的请假|已同意|张伟的请假|已同意", rows(app.find("lv_my_approved_msg")));
    }

    /** Self and duplicates are ignored; tapping a chosen approver removes them from what is sent. */
    @Test
    public void approversIgnoreSelfAndDuplicatesAndATapRemovesOne() {
        app.login(ZHANG);
        tile("rl_apply_forleave");
        fillLeaveForm();
        pickApprover(1, 0); // 研发部, 李娜
        pickApprover(0, 0); // 总经办, 王建国
        pickApprover(1, 1); // 研发部, 张伟
        pickApprover(1, 0); // 研发部, 李娜
        // Self (张伟) and the second 李娜 are dropped; the trailing empty field is the + tile.
        assertEquals("李娜|王建国|", Driver.texts(app.find("hlv_apply_approve_man")));
        // Tapping the first chosen approver removes 李娜.
        app.item("hlv_apply_approve_man", 0);
        assertEquals("王建国|", Driver.texts(app.find("hlv_apply_approve_man")));
        app.tap("提交");
        assertEquals("王建国", flow());
        assertEquals("所在部门：研发部", app.text("tv_apply_approve_department"));
    }

    /** The form's checks, in the order the code makes them; nothing is sent while one fails. */
    @Test
    public void leaveFormChecksItsFieldsInOrder() {
        app.login(ZHANG);
        tile("rl_apply_forleave");
        assertEquals("请填写开始时间", submit());
        // Start is picked before the type to show that the checks follow code order, not screen
        // order.
        SideMenuTest.pick(app, "ll_apply_starttime", 4, 9, 0);
        assertEquals("请填写请假类型", submit());
        app.tap("et_apply_forleave_type").tap("病假");
        assertEquals("请填写结束时间", submit());
        // End day 3 is before start day 4, which only the last check catches.
        SideMenuTest.pick(app, "ll_apply_endtime", 3, 18, 0);
        assertEquals("请填写请假天数", submit());
        app.type("et_apply_forleave_days", "1");
        assertEquals("请填写请假事由", submit());
        app.type("et_apply_forleave_reason", "看牙");
        assertEquals("请填写审批人", submit());
        pickApprover(1, 0); // 研发部, 李娜
        // Every field is filled now; only the date order fails.
        assertEquals("结束时间必须大于开始时间", submit());
        assertEquals(ApplyFormActivity.class, app.top().getClass());
        home();
        tile("rl_apply_meto");
        // Only the older application is listed, so nothing was sent.
        assertEquals("张伟的请假|已同意", rows(app.find("lv_my_approved_msg")));
    }

    /** A day count the decimal keyboard allows but that is no number (".") is refused, not a crash. */
    @Test
    public void leaveDaysThatAreNoNumberAreRefused() {
        app.login(ZHANG);
        tile("rl_apply_forleave");
        fillLeaveForm();
        pickApprover(1, 0); // 研发部, 李娜
        // Typed after fillLeaveForm, replacing its 1.5.
        app.type("et_apply_forleave_days", ".");
        assertEquals("请填写请假天数", submit());
        assertEquals(ApplyFormActivity.class, app.top().getClass());
    }

    /** 待我审批 holds what waits for me, 我已审批 what I decided; a refusal ends the flow for good. */
    @Test
    public void refusalEndsTheFlowAndOnlyThePendingApproverSeesTheButtons() {
        app.login(CHEN);
        tile("rl_apply_tome");
        assertEquals("赵磊的请假|待审批", rows(page(0)));
        app.tap("rb_apply_i_has_approve");
        assertEquals("赵磊的请假|已同意", rows(page(1)));
        app.tap("rb_apply_need_i_approve");
        app.item("lvApply", 0);
        assertEquals("陈静|王建国", flow());
        // A refusal ends the flow; 王建国's pending list stays empty below.
        app.tap("拒绝").type("et_opinion", "本周人手不足").tap("tv_opinion_confirm");
        assertEquals("陈静|已拒绝(本周人手不足)|王建国", flow());
        assertEquals(R.drawable.iv_apply_approve_result_refuse, stamp());
        assertFalse(shows("同意"));
        app.back();
        assertEquals("", rows(page(0)));
        app.tap("rb_apply_i_has_approve");
        // The refused application joins 陈静's decided list, above the one she approved before.
        assertEquals("赵磊的请假|已拒绝|赵磊的请假|已同意", rows(page(1)));
        app.item("lvApply", 0);
        assertTrue(shows("撤销"));
        assertFalse(shows("同意"));

        switchTo(WANG);
        tile("rl_apply_tome");
        assertEquals("", rows(page(0)));
        assertEquals("张伟的请假|已同意", rows(page(1)));
    }

    /** A department's page is emptied, as the screen shows it, while its people are on their way. */
    @Test
    public void aDepartmentsPageIsRedrawnEmptyUntilItsPeopleArrive() {
        app.login(ZHANG);
        tile("rl_apply_forleave");
        // With nothing chosen, item 0 is the + tile; in the picker, position 1 is 研发部, whose
        // people have not arrived yet.
        app.item("hlv_apply_approve_man", 0);
        ((AdapterView<?>) app.find("lvApply")).performItemClick(null, 1, 0); // 研发部, no reply yet
        // 17 ms, about one frame at 60 frames per second, redraws the page before the reply is
        // handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17)); // a frame
        assertEquals("", Driver.texts(app.find("lvApply")));
        // settle lets the reply land; the trailing empty field ends the texts.
        assertEquals("李娜|张伟|黄敏|", Driver.texts(app.settle().find("lvApply")));
    }

    /** The date-time row of the other applications, made by a layout: its title shows and a tap opens the picker. */
    @Test
    public void selectorViewFromALayoutShowsItsTitleAndOpensItsPicker() {
        app.open("LoginActivity");
        SelectorView selector = new SelectorView(app.top(), Robolectric.buildAttributeSet().build());
        selector.setTitle("出差时间");
        // With type 2 the click opens a dialog that holds a DatePicker.
        selector.setAlertType(2);
        selector.performClick();
        // The title shows and the value stays empty until something is picked.
        assertEquals("出差时间|", Driver.texts(selector));
        assertTrue(Driver.firstOf(app.dialog().getWindow().getDecorView(), DatePicker.class) != null);
    }

    /** The five other tiles have empty cases: a tap opens nothing. */
    @Test
    public void otherTilesOpenNothing() {
        app.login(ZHANG);
        app.tap("ll_menu_apply");
        for (String tile : new String[]{"出差", "补签", "加班", "调休", "外出"}) {
            app.tap(tile);
            // HomeActivity stays on top, so no screen was opened.
            assertEquals(HomeActivity.class, app.top().getClass());
        }
    }

    private void fillLeaveForm() {
        app.tap("et_apply_forleave_type").tap("病假");
        // Day 3 at 9:00 and day 4 at 12:00 give 2030-06-03 09:00 to 2030-06-04 12:00, as the
        // messages show.
        SideMenuTest.pick(app, "ll_apply_starttime", 3, 9, 0);
        SideMenuTest.pick(app, "ll_apply_endtime", 4, 12, 0);
        app.type("et_apply_forleave_days", "1.5").type("et_apply_forleave_reason", "看牙");
    }

    /** "+" on the form, then the department's and the person's rows in PickApprovedManActivity. */
    private void pickApprover(int department, int person) {
        AdapterView<?> chosen = (AdapterView<?>) app.find("hlv_apply_approve_man");
        // The + tile is always last, so its index is the count minus one.
        app.item("hlv_apply_approve_man", chosen.getAdapter().getCount() - 1);
        assertEquals(PickApprovedManActivity.class, app.top().getClass());
        // The same list shows departments first, then the chosen department's people.
        app.item("lvApply", department).item("lvApply", person);
    }

    private String submit() {
        // Cleared so the returned text comes from this submit only.
        ShadowToast.reset();
        app.tap("提交");
        return ShadowToast.getTextOfLatestToast();
    }

    private void tile(String id) {
        app.tap("ll_menu_apply").tap(id);
    }

    private void home() {
        while (!(app.top() instanceof HomeActivity)) app.back();
    }

    /** Logs out through Settings and logs in as another user. */
    private void switchTo(String mobile) {
        home();
        app.tap("iv_2_menu").tap("ll_menu_setting").tap("退出登录");
        app.type("et_login_username", mobile).type("et_login_password", "123456").tap("btn_login");
    }

    /** The newest message in the list opened by the home screen's message icon, as "badge|text", without its time. */
    private String newestMessage() {
        home();
        app.tap("ll_menu_my_attendance").tap("iv_2_new_message");
        assertEquals(MsgListActivity.class, app.top().getClass());
        String all = Driver.texts(app.find("rv_msg_list")).replace("\n", "|");
        app.back();
        // Cuts at the first 查看详情 and drops the leading time, leaving badge|title|details.
        return all.split("\\|查看详情")[0].replaceFirst("^[^|]*\\|", "");
    }

    /** The 待我审批 / 我已审批 page's list. */
    private View page(int i) {
        return ((ViewGroup) app.find("nvp_apply_approve_page")).getChildAt(i);
    }

    /** A list's rows as "title|state|…", without their times. */
    private String rows(View list) {
        // Strips HH:mm times, the 暂无数据 placeholder and a trailing bar, so an empty list reads as
        // "".
        return Driver.texts(list).replaceAll("\\|\\d\\d:\\d\\d", "").replace("暂无数据", "").replaceAll("\\|$", "");
    }

    /** The approval timeline as "name|state(opinion)|…", without times. */
    private String flow() {
        // Strips yyyy.MM.dd HH:mm stamps and a trailing bar.
        return Driver.texts(app.find("lv_apply_flow")).replaceAll("\\|\\d{4}\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d", "").replaceAll("\\|$", "");
    }

    /** The result stamp shown on the detail, by its drawable. */
    private int stamp() {
        return shadowOf(((ImageView) app.find("iv_apply_approve_result")).getDrawable()).getCreatedFromResId();
    }

    private boolean shows(String idOrText) {
        // find throws IllegalArgumentException when nothing matches, which counts as not shown.
        try {
            app.find(idOrText);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
