/*
 * Exercises the group screens as owner 1001, member 1002 and outsider 1003 against seeded group
 * G7001, plus the daily points history. Each test signs in, starts one screen through its
 * Companion start method, acts on views and calls settle() after server round trips. It then
 * checks the request recorded by got or last, the views, and the rows in server.store(). member()
 * and the join mark read the store directly, so a change counts only if the server side changed
 * too. applies() and seed() add rows before signIn, so screens load them on first display.
 */
package com.eldatro.riskconsult.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatro.riskconsult.R;
import com.eldatro.riskconsult.ui.activity.ApplyGroupActivity;
import com.eldatro.riskconsult.ui.activity.ApplyListActivity;
import com.eldatro.riskconsult.ui.activity.GroupDetailsActivity;
import com.eldatro.riskconsult.ui.activity.GroupMemberListActivity;
import com.eldatro.riskconsult.ui.activity.GroupMemberSearchActivity;
import com.eldatro.riskconsult.ui.activity.GroupNoticeSettingActivity;
import com.eldatro.riskconsult.ui.activity.GroupSearActivity;
import com.eldatro.riskconsult.ui.activity.HistoryNotifyActivity;
import com.eldatro.riskconsult.ui.activity.MyGroupActivity;
import com.eldatro.riskconsult.ui.activity.ScoreDetailsActivity;
import com.eldatro.riskconsult.ui.dialog.ApplyDialog;
import com.eldatro.riskconsult.ui.dialog.DeleteNoticeDialog;
import com.eldatro.riskconsult.ui.dialog.QuitGroupHintDailog;
import com.eldatro.riskconsult.ui.dialog.ShowSizeInputDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** G1-G8 and P1: groups (seed: group G7001 "产科超声学习小组", owner 1001, member 1002) and the daily points history. */
public class GroupJobsTest extends MiscTest {

    /**
     * The text is set before the IME search action so the search uses the new word. g2 shows that
     * an empty word must send no request.
     */
    private static void search(EditText box, String word) {
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Scans stored memberships for this user in G7001. Null means no row, which tests use to prove
     * that a quit, removal or refusal deleted it.
     */
    private JsonObject member(String userId) {
        for (JsonObject m : server.store().list("task/group-member"))
            if (userId.equals(m.get("userId").getAsString()) && "G7001".equals(m.get("groupCode").getAsString())) return m;
        return null;
    }

    /**
     * Seeds a pending application to G7001 with state apply. The row id is 72 followed by the user
     * id, so 1003 gives 721003, the id the approve request in G4 must send.
     */
    private void applies(String userId) {
        seed("{'collections':{'task/group-member':[{'id':'72" + userId + "','groupCode':'G7001','userId':'" + userId
            + "','nickName':'刘敏','identity':1,'maxCoin':0,'state':'apply'}]}}");
    }

    // ---------------------------------------------------------------- G1

    @Test
    public void g1_myGroupsListOpensAndQuits() {
        signIn("1002");
        MyGroupActivity.Companion.start(host());
        MyGroupActivity a = next(MyGroupActivity.class);
        RecyclerView list = v(a, R.id.mRecyclerView);
        assertEquals(1, count(list));
        assertTrue(text(item(list, 0)).contains("产科超声学习小组"));

        // The row body opens the group by its code, while btnDelete in the same row leaves the
        // group.
        v(item(list, 0), R.id.linearItem).performClick();
        assertEquals("G7001", nextIntent().getStringExtra("groupId"));

        v(item(list, 0), R.id.btnDelete).performClick();             // swipe menu "删除": leave the group
        settle();
        last("DELETE", "task/group-member/sign-out/G7001");
        // After leaving, the list is empty, the membership row is gone and the join mark is
        // cleared.
        assertEquals(0, count(list));
        assertNull(member("1002"));
        assertFalse(server.store().marked("1002", "join", "G7001"));
    }

    // ---------------------------------------------------------------- G2

    @Test
    public void g2_findGroupAndApplyToJoin() {
        signIn("1003");
        ApplyGroupActivity.Companion.start(host());
        ApplyGroupActivity a = next(ApplyGroupActivity.class);
        EditText box = v(a, R.id.edtSearch);
        search(box, "超声");
        settle();
        RecyclerView list = v(a, R.id.mRecyclerView);
        // Only G7001 matches the word. Tapping its row asks for confirmation in ApplyDialog, with
        // the group name in the hint.
        assertEquals(1, count(list));
        v(item(list, 0), R.id.linearItem).performClick();
        settle();
        View d = dialog(a, ApplyDialog.class);
        assertEquals("确定加入产科超声学习小组圈子？", shown(v(d, R.id.tvHint)));
        v(d, R.id.tvSure).performClick();
        settle();
        last("POST", "task/group-member/apply-group/G7001");
        assertEquals("申请成功！请等待审核", ShadowToast.getTextOfLatestToast());
        // Applying stores the membership with state apply but sets no join mark; approval in G4
        // changes both.
        assertEquals("apply", member("1003").get("state").getAsString());
        assertFalse("an application is not yet a membership", server.store().marked("1003", "join", "G7001"));
    }

    @Test
    public void g2_aMemberIsToldAndAnEmptySearchSendsNothing() {
        signIn("1002");
        ApplyGroupActivity.Companion.start(host());
        ApplyGroupActivity a = next(ApplyGroupActivity.class);
        EditText box = v(a, R.id.edtSearch);
        // An empty word is refused before any search request is recorded.
        search(box, "");
        settle();
        assertTrue(got("GET", "task/group/search-group").isEmpty());
        search(box, "产科");
        settle();
        v(item(v(a, R.id.mRecyclerView), 0), R.id.linearItem).performClick();
        settle();
        // 1002 already belongs to G7001, so tapping the group shows a toast and sends no apply
        // request.
        assertEquals("您已在该圈子中！", ShadowToast.getTextOfLatestToast());
        assertTrue(got("POST", "task/group-member/apply-group").isEmpty());
    }

    // ---------------------------------------------------------------- G3

    @Test
    public void g3_ownerSeesGroupHomeRankAndSetsShownCount() {
        signIn("1001");
        GroupDetailsActivity.Companion.start(host(), "G7001");
        GroupDetailsActivity a = next(GroupDetailsActivity.class);
        assertEquals("产科超声学习小组", shown(v(a, R.id.tvTitle)));
        assertEquals("每周三晚8点病例讨论", shown(v(a, R.id.tvNoticeContent)));
        // The count of 2 is owner 1001 plus member 1002. Only the owner sees this link; the member
        // test finds it GONE.
        assertEquals("查看2名圈子成员", shown(v(a, R.id.tvCheckGroupMember)));
        assertEquals("公告设置", shown(v(a, R.id.tvNoticeSetting)));
        assertEquals(View.GONE, v(a, R.id.btQuit).getVisibility());       // the owner cannot quit
        RecyclerView members = v(a, R.id.rcvMember);
        // Member cells are followed by one add cell, so 2 members give 3 cells and the add cell is
        // at index 2.
        assertEquals("two members and the add cell", 3, count(members));
        assertTrue(text(item(members, 2)).contains("新成员"));
        RecyclerView rank = v(a, R.id.mRecyclerView);
        assertTrue(text(item(rank, 0)).contains("陈建国") && text(item(rank, 0)).contains("300分"));
        assertTrue(text(item(rank, 1)).contains("王丽"));
        // The rank list holds 1002 first with 300 points and the viewer 1001 second, so the
        // viewer's rank reads 2.
        assertEquals("2", shown(v(a, R.id.tvRank)));
        // Opening the details screen alone records activity with a PUT; no click is involved.
        last("PUT", "task/group-member/add-active-score/G7001");          // opening the page counts as activity

        v(a, R.id.mTextView).performClick();
        settle();
        View d = dialog(a, ShowSizeInputDialog.class);
        ((EditText) v(d, R.id.mEditText)).setText("5");                 // more than the members: refused
        v(d, R.id.tvSure).performClick();
        // The allowed range runs from 1 to the member count. With 2 members the hint reads 1 to 2,
        // and 5 sends no modify request.
        assertEquals("请输入1至2", ShadowToast.getTextOfLatestToast());
        assertTrue(got("PUT", "task/group/modify-group").isEmpty());
        ((EditText) v(d, R.id.mEditText)).setText("2");
        v(d, R.id.tvSure).performClick();
        settle();
        // A valid 2 is sent as showSize, relabels the count text and is saved on group G7001 in
        // the store.
        assertEquals(2, last("PUT", "task/group/modify-group").getAsJsonObject("body").get("showSize").getAsInt());
        assertEquals("本组2人参与排名", shown(v(a, R.id.mTextView)));
        assertEquals(2, server.store().find("task/group", "G7001").get("showSize").getAsInt());

        // For the owner this entry opens notice settings; for a member the same view opens the
        // notice history, as the next test shows.
        v(a, R.id.group_three).performClick();
        assertEquals(GroupNoticeSettingActivity.class.getName(), nextIntent().getComponent().getClassName());
        item(members, 2).performClick();                                  // the add cell opens the join requests
        assertEquals(ApplyListActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void g3_memberQuitsTheGroup() {
        signIn("1002");
        GroupDetailsActivity.Companion.start(host(), "G7001");
        GroupDetailsActivity a = next(GroupDetailsActivity.class);
        assertEquals("历史公告", shown(v(a, R.id.tvNoticeSetting)));
        assertEquals(View.GONE, v(a, R.id.tvCheckGroupMember).getVisibility());
        v(a, R.id.group_three).performClick();
        assertEquals(HistoryNotifyActivity.class.getName(), nextIntent().getComponent().getClassName());

        // Quitting asks in QuitGroupHintDailog. The DELETE sign-out then shows a toast, finishes
        // the screen and clears the join mark.
        v(a, R.id.btQuit).performClick();
        settle();
        v(dialog(a, QuitGroupHintDailog.class), R.id.tvSure).performClick();
        settle();
        last("DELETE", "task/group-member/sign-out/G7001");
        assertEquals("已退出该圈子", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertFalse(server.store().marked("1002", "join", "G7001"));
    }

    // ---------------------------------------------------------------- G4

    @Test
    public void g4_ownerApprovesOneRequestAndRefusesAnother() {
        // Two pending applications: 1003 through applies() and 1004 with its own user row, so the
        // owner's request list has 2 rows.
        applies("1003");
        seed("{'collections':{'users':[{'id':'1004','userId':'1004','loginName':'13800000004','realName':'赵强'}],"
            + "'task/group-member':[{'id':'721004','groupCode':'G7001','userId':'1004','nickName':'赵强','identity':1,'state':'apply'}]}}");
        signIn("1001");
        ApplyListActivity.Companion.start(host(), "G7001");
        ApplyListActivity a = next(ApplyListActivity.class);
        RecyclerView list = v(a, R.id.mRecyclerView);
        assertEquals(items(list), 2, count(list));
        // Row order is not fixed, so 1003's row is chosen by its text.
        View liu = item(list, text(item(list, 0)).contains("刘敏") ? 0 : 1);
        v(liu, R.id.ivAgree).performClick();
        settle();
        // The approve body is a JSON array of membership row ids, not user ids. Approval sets the
        // state to in and sets the join mark.
        assertEquals("[\"721003\"]", last("PUT", "task/group-member/agree-apply").get("body").toString());
        assertEquals(1, count(list));
        assertEquals("in", member("1003").get("state").getAsString());
        assertTrue(server.store().marked("1003", "join", "G7001"));

        // After 1003 is approved, the only row left is 1004, and refusing deletes that membership
        // row.
        v(item(list, 0), R.id.ivRefuse).performClick();
        settle();
        last("PUT", "task/group-member/refuse-apply");
        assertEquals(0, count(list));
        assertNull(member("1004"));
    }

    // ---------------------------------------------------------------- G5

    @Test
    public void g5_ownerInvitesAUserAndTheGroupPageCountsThem() {
        signIn("1001");
        GroupDetailsActivity.Companion.start(host(), "G7001");
        // The details screen is started first and kept, so the final check sees its member count
        // refresh after an invite made from another screen.
        GroupDetailsActivity details = next(GroupDetailsActivity.class);
        GroupSearActivity.Companion.start(host(), "G7001");
        GroupSearActivity a = next(GroupSearActivity.class);
        search(v(a, R.id.edtSearch), "刘敏");
        settle();
        RecyclerView list = v(a, R.id.mRecyclerView);
        assertEquals(1, count(list));
        TextView join = v(item(list, 0), R.id.tvJoin);
        // A user not yet in the group shows an empty join label.
        assertEquals("", shown(join));
        join.performClick();
        settle();
        JsonObject sent = last("POST", "task/group-member/add-member").getAsJsonObject("body");
        assertEquals("G7001", sent.get("groupCode").getAsString());
        // The invite carries the group code and a list of user ids, here only 1003.
        assertEquals("[\"1003\"]", sent.get("idList").toString());
        assertEquals("已加入", shown(v(item(list, 0), R.id.tvJoin)));
        assertEquals("in", member("1003").get("state").getAsString());
        // The two members plus the invited 1003 make 3.
        assertEquals("查看3名圈子成员", shown(v(details, R.id.tvCheckGroupMember)));
    }

    // ---------------------------------------------------------------- G6

    @Test
    public void g6_ownerMakesAnAdminThenRemovesAMember() {
        signIn("1001");
        GroupMemberListActivity.Companion.start(host(), "G7001", 3);
        GroupMemberListActivity a = next(GroupMemberListActivity.class);
        RecyclerView list = v(a, R.id.mRecyclerView);
        assertEquals(2, count(list));
        // Order is not fixed, so the row of 1002 is found by its text.
        int chen = text(item(list, 0)).contains("陈建国") ? 0 : 1;
        TextView role = v(item(list, chen), R.id.btnUnRead);
        assertEquals("设为管理员", shown(role));
        role.performClick();
        settle();
        // Making an admin sends identity 2 for that member.
        assertEquals(2, last("PUT", "task/group-member/modify-member").getAsJsonObject("body").get("identity").getAsInt());
        // The index is looked up again because the list may change order once the role changes.
        chen = text(item(list, 0)).contains("陈建国") ? 0 : 1;
        assertEquals("管理员", shown(v(item(list, chen), R.id.tvLevel)));
        assertEquals("取消管理员", shown(v(item(list, chen), R.id.btnUnRead)));

        v(item(list, chen), R.id.btnDelete).performClick();
        settle();
        // Removal sends a DELETE whose body names the user. Afterwards only one row remains and
        // 1002's membership row is gone.
        assertEquals("1002", last("DELETE", "task/group-member/remove-member").getAsJsonObject("body").get("userId").getAsString());
        assertEquals(1, count(list));
        assertNull(member("1002"));
    }

    @Test
    public void g6_membersAreSearchedByNameAndAPlainMemberHasNoActions() {
        signIn("1002");
        GroupMemberSearchActivity.Companion.start(host(), "G7001", 1);
        GroupMemberSearchActivity a = next(GroupMemberSearchActivity.class);
        // Searching by one character of the owner's name finds the owner row with its owner tag.
        search(v(a, R.id.edtSearch), "王");
        settle();
        RecyclerView list = v(a, R.id.mRecyclerView);
        assertEquals(1, count(list));
        assertTrue(text(item(list, 0)).contains("王丽") && text(item(list, 0)).contains("圈主"));
        // For plain member 1002 both row actions are hidden, not disabled.
        assertEquals(View.GONE, v(item(list, 0), R.id.btnDelete).getVisibility());
        assertEquals(View.GONE, v(item(list, 0), R.id.btnUnRead).getVisibility());
    }

    // ---------------------------------------------------------------- G7

    @Test
    public void g7_ownerPublishesANoticeAndTheGroupShowsIt() {
        signIn("1001");
        GroupNoticeSettingActivity.Companion.start(host(), "G7001", "7001", 3, "每周三晚8点病例讨论");
        GroupNoticeSettingActivity a = next(GroupNoticeSettingActivity.class);
        EditText edit = v(a, R.id.mEditText);
        assertEquals("每周三晚8点病例讨论", edit.getText().toString());
        // An empty notice is refused with a toast, and no add-notice request is sent.
        edit.setText("");
        v(a, R.id.btSubmit).performClick();
        assertEquals("请填写公告内容", ShadowToast.getTextOfLatestToast());
        assertTrue(got("POST", "task/group/add-notice").isEmpty());

        edit.setText("本周五改为线上讨论");
        // The counter shows typed length over the limit: the new notice has 9 characters, so it
        // reads 9/50.
        assertEquals("9/50", shown(v(a, R.id.mTextView)));
        v(a, R.id.btSubmit).performClick();
        settle();
        JsonObject sent = last("POST", "task/group/add-notice").getAsJsonObject("body");
        assertEquals("G7001", sent.get("groupCode").getAsString());
        assertEquals("本周五改为线上讨论", sent.get("notice").getAsString());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // On success the screen shows a toast and finishes; a fresh details screen then shows the
        // new notice.
        assertTrue(a.isFinishing());

        GroupDetailsActivity.Companion.start(host(), "G7001");
        assertEquals("本周五改为线上讨论", shown(v(next(GroupDetailsActivity.class), R.id.tvNoticeContent)));
    }

    // ---------------------------------------------------------------- G8

    @Test
    public void g8_ownerUnpinsAndDeletesPastNotices() {
        signIn("1001");
        HistoryNotifyActivity.Companion.start(host(), "G7001", 3);
        HistoryNotifyActivity a = next(HistoryNotifyActivity.class);
        RecyclerView list = v(a, R.id.mRecyclerView);
        assertEquals(1, count(list));
        // A pinned notice is shown with the pin word in front of its text, and its button offers
        // unpinning.
        assertEquals("置顶每周三晚8点病例讨论", shown(v(item(list, 0), R.id.tvContent)));
        TextView top = v(item(list, 0), R.id.tvToTop);
        assertEquals("取消置顶", shown(top));
        top.performClick();
        settle();
        // Unpinning sends asTop 0. The button then offers pinning again and the content loses the
        // prefix.
        assertEquals(0, last("PUT", "task/group/modify-notice").getAsJsonObject("body").get("asTop").getAsInt());
        assertEquals("置顶", shown(v(item(list, 0), R.id.tvToTop)));
        assertEquals("每周三晚8点病例讨论", shown(v(item(list, 0), R.id.tvContent)));

        v(item(list, 0), R.id.tvDelete).performClick();
        settle();
        // Deletion needs confirmation in DeleteNoticeDialog. Notice 7101 then leaves both the list
        // and the store.
        v(dialog(a, DeleteNoticeDialog.class), R.id.tvSure).performClick();
        settle();
        last("DELETE", "task/group/del-notice/7101");
        assertEquals(0, count(list));
        assertNull(server.store().find("task/group/notice", "7101"));
    }

    @Test
    public void g8_aMemberOnlyReadsNotices() {
        signIn("1002");
        HistoryNotifyActivity.Companion.start(host(), "G7001", 1);
        HistoryNotifyActivity a = next(HistoryNotifyActivity.class);
        View row = item(v(a, R.id.mRecyclerView), 0);
        // Opened by member 1002, the row keeps its text but hides delete and pin.
        assertEquals(View.GONE, v(row, R.id.tvDelete).getVisibility());
        assertEquals(View.GONE, v(row, R.id.tvToTop).getVisibility());
    }

    // ---------------------------------------------------------------- P1

    @Test
    public void p1_todaysPointsAndTheTasksThatEarnedThem() {
        // The test is tied to the current day: records are seeded for today's date, and the
        // expected strings are formatted from new Date() with Locale.CHINA.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        java.util.Calendar midnight = java.util.Calendar.getInstance();              // the records' times fall on today, at their dateStr
        midnight.set(java.util.Calendar.HOUR_OF_DAY, 0);
        midnight.set(java.util.Calendar.MINUTE, 0);
        midnight.set(java.util.Calendar.SECOND, 0);
        midnight.set(java.util.Calendar.MILLISECOND, 0);
        // Each tim is local midnight plus the minutes of its dateStr: 490 minutes is 08:10, 570 is
        // 09:30 and 540 is 09:00.
        long day = midnight.getTimeInMillis(), minute = 60000;
        // The third record belongs to 1002 and must not count toward 1001's points or rows.
        seed("{'collections':{'task/user-coin-record':["
            + "{'id':'7301','userId':'1001','date':'" + today + "','coin':5,'remark':'阅读文章','dateStr':'08:10','tim':" + (day + 490 * minute) + "},"
            + "{'id':'7302','userId':'1001','date':'" + today + "','coin':3,'remark':'每日搜索','dateStr':'09:30','tim':" + (day + 570 * minute) + "},"
            + "{'id':'7303','userId':'1002','date':'" + today + "','coin':9,'remark':'别人的','dateStr':'09:00','tim':" + (day + 540 * minute) + "}]}}");
        signIn("1001");
        ScoreDetailsActivity.Companion.start(host());
        ScoreDetailsActivity a = next(ScoreDetailsActivity.class);
        // Today's points add up only 1001's records, 5 + 3 = 8, leaving out the 9 of 1002.
        assertEquals("8", shown(v(a, R.id.tvTodayScore)));
        assertEquals(new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date()), shown(own(a, R.id.tvTime)));
        RecyclerView tasks = v(a, R.id.mRecyclerView);
        // Two task rows for 1001; row 0 is the reading task with its +5.
        assertEquals(2, count(tasks));
        assertTrue(text(item(tasks, 0)).contains("阅读文章") && text(item(tasks, 0)).contains("+5学分"));
        // The title bar's right text shows the current year and month.
        assertEquals(new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(new Date()), shown(v(a, R.id.tvTitleRight)));
    }
}
