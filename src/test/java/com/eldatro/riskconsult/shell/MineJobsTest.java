/*
 * Robolectric tests that drive the Mine tab of MainActivity and each screen it opens against the
 * shared fake server. Every test signs in as a stored user, seeds the store with any extra records
 * it needs before opening a screen, then acts through clicks, typing and returned activity
 * results. Assertions check both what the screens show and what the server recorded: requests
 * received, bodies sent, and marks or files kept in its store. The private helpers open the tab,
 * find its message dot, and look up rendered list rows, so each test reads as one user task.
 */
package com.eldatro.riskconsult.shell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatro.riskconsult.R;
import com.eldatro.riskconsult.ui.dialog.PersonalDataSumbitHintDialog;
import com.eldatro.riskconsult.ui.dialog.PicChooseDialog;
import com.eldatro.riskconsult.ui.main.MainActivity;
import com.eldatro.riskconsult.ui.mine.collection.article.MyArticleActivity;
import com.eldatro.riskconsult.ui.mine.collection.new_.MyCollectionActivity;
import com.eldatro.riskconsult.ui.mine.collection.qa.MyCollectQAActivity;
import com.eldatro.riskconsult.ui.mine.collection.video.MyCollectTVActivity;
import com.eldatro.riskconsult.ui.mine.followandfans.MineFollowActivity;
import com.eldatro.riskconsult.ui.mine.info.PersonalDataActivity;
import com.eldatro.riskconsult.ui.mine.learn.MyLearnActivity;
import com.eldatro.riskconsult.ui.mine.message.MyMsgActivity;
import com.eldatro.riskconsult.ui.mine.message.details.MsgDetailsActivity;
import com.eldatro.riskconsult.ui.mine.qa.MyQActivity;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;

/** SH20-SH28: the Mine tab and the screens it opens. */
public class MineJobsTest extends ShellTest {

    /**
     * Every stored banner gets "place" set to "off" before MainActivity starts, so the tab opens
     * without banner content. The 5 and null are passed unchanged to the Companion start, and the
     * opened activity is returned.
     */
    private MainActivity mineTab() {
        for (JsonObject b : server.store().list("banners")) b.addProperty("place", "off");
        MainActivity.Companion.start(caller(), 5, null);
        return open(MainActivity.class);
    }

    /**
     * Searches the fragments that are attached now and takes the message hint view from the first
     * MineFragment it finds. If the tab is not attached, the AssertionError gives a readable
     * failure instead of a null view later in the test.
     */
    private static View mineDot(MainActivity main) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof com.eldatro.riskconsult.ui.mine.MineFragment) return f.requireView().findViewById(R.id.msgHintView);
        throw new AssertionError("no Mine tab");
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.mRecyclerView);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that has not been laid out. The
     * assertion turns that into a failure that names the position, instead of a
     * NullPointerException on itemView.
     */
    private static View row(RecyclerView rv, int position) {
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, h);
        return h.itemView;
    }

    // ---------------------------------------------------------------- SH20 header

    @Test
    public void mineTabShowsTheProfileCountsAndCachesTheContact() {
        signIn("1001");
        MainActivity main = mineTab();
        // Each count is checked together with its label, joined by a newline, so a right number
        // under the wrong label fails.
        assertShows(main, "王丽", "账号：13800000001", "邀请码：YQ1001", "1\n关注", "1\n粉丝");
        assertTrue(screen(main).contains("有效期至："));
        // These preference checks prove that loading the header also caches the contact details.
        // The feedback and mail tests later expect those details to be filled in for them.
        assertEquals("13800000001", pref("userPhone"));
        assertEquals("wangli@example.com", pref("userEmail"));
    }

    @Test
    public void newFeedbackReplyLightsTheMessageDot() {
        signIn("1001");
        // The reply record must be seeded before mineTab, because the dot's state comes from what
        // the tab loads when it opens.
        server.store().seed("{\"collections\":{\"user-feedback\":[{\"id\":\"8801\",\"userId\":\"1001\",\"fdType\":1,"
            + "\"remark\":\"搜索不到指南\",\"handleResult\":\"已补充\",\"status\":2,\"createTime\":\"@now-1h\"}]}}");
        MainActivity main = mineTab();
        assertEquals(View.VISIBLE, mineDot(main).getVisibility());
    }

    // ---------------------------------------------------------------- SH21 follows, fans, invites

    @Test
    public void followListUnfollowsAndFansListFollowsBack() {
        signIn("1001");
        MainActivity main = mineTab();
        click(main, R.id.tvFollow);
        MineFollowActivity follows = open(MineFollowActivity.class);
        assertShows(follows, "关注", "陈建国", "取消关注");
        // Tapping the first row's status button must send exactly one DELETE for user 1002. It
        // must also clear the store's focus mark and remove the row, which leaves the list empty.
        click(row(list(follows), 0).findViewById(R.id.tvStatus));
        assertEquals(1, got("DELETE soc/user-focus/1002").size());
        assertFalse(server.store().marked("1001", "focus", "1002"));
        assertEquals(0, list(follows).getAdapter().getItemCount());

        // The same MainActivity is reused here, so the fans screen opens from the tab after the
        // follow screen.
        click(main, R.id.tvFans);
        MineFollowActivity fans = open(MineFollowActivity.class);
        assertShows(fans, "粉丝", "刘敏");
        // Following back sets the store's focus mark from 1001 to 1003, and the row's label
        // changes to show a mutual follow.
        click(row(list(fans), 0).findViewById(R.id.tvStatus));
        assertTrue(server.store().marked("1001", "focus", "1003"));
        assertShows(fans, "互相关注");
    }

    @Test
    public void inviteCodeListShowsWhoUsedIt() {
        signIn("1001");
        MainActivity main = mineTab();
        click(main, R.id.tvInviteCode);
        MineFollowActivity invited = open(MineFollowActivity.class);
        assertShows(invited, "邀请码使用", "刘敏");
        // Rows in the invite list keep their status view but hide it with GONE. Their layout is
        // the same as on the follow screens, but these rows have no follow action.
        assertEquals(View.GONE, row(list(invited), 0).findViewById(R.id.tvStatus).getVisibility());
    }

    // ---------------------------------------------------------------- SH22 personal data

    private File picture() throws IOException {
        // Writes a fixed eleven-byte file into the cache directory and returns it. Each call
        // rewrites the same path with the same bytes, so repeated calls within a test name one
        // file with stable content.
        File f = new File(app.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3});
        }
        return f;
    }

    @Test
    public void editProfileUploadsTheNewHeadAndSavesTheName() throws IOException {
        // "0" unlocks the profile for editing. Without it the account stays locked, as
        // lockedProfileCannotBeEdited checks.
        server.store().user("1001").addProperty("asUpdate", "0");
        signIn("1001");
        // Camera and storage permissions are granted before the screen opens, because the album
        // click is expected to start the picker at once.
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        MainActivity main = mineTab();
        click(main, R.id.tvName);
        PersonalDataActivity info = open(PersonalDataActivity.class);
        assertShows(info, "个人信息", "市妇幼保健院", "产科");

        click(info, R.id.ivHead);
        PicChooseDialog choose = shownDialog(info, PicChooseDialog.class);
        assertNotNull(choose);
        click(choose.requireView().findViewById(R.id.tvAlbum));
        // The album choice must start an activity for a result. The test answers it with an intent
        // built by PictureSelector holding one LocalMedia, whose compress path points at the same
        // file. idle() lets the screen finish handling that result before the name is typed.
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertNotNull("picture picker", pick);
        LocalMedia media = new LocalMedia(picture().getPath(), 0, 1, "image/png");
        media.setCompressPath(picture().getPath());
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(Collections.singletonList(media)));
        idle();

        type(info, R.id.edtName, "王丽娟");
        click(info, R.id.tvTitleRight);
        PersonalDataSumbitHintDialog confirm = shownDialog(info, PersonalDataSumbitHintDialog.class);
        click(confirm.requireView().findViewById(R.id.tvSure));
        // Everything is checked from the last PUT body. The name must be the edited one, and the
        // head key must keep the picked file's extension. The store must also hold a file under
        // that key, which proves the upload happened before the profile save.
        JsonObject sent = lastBody("PUT user-basic/info");
        assertEquals("王丽娟", sent.get("realName").getAsString());
        String key = sent.get("headPortraitUrl").getAsString();
        assertTrue("uploaded head " + key, key.endsWith(".png"));
        assertNotNull("head stored", server.store().file(key));
        assertEquals("王丽娟", server.store().user("1001").get("realName").getAsString());
    }

    @Test
    public void aPickedHeadIsKeptWhenTheGenderIsChangedOverADefaultHead() throws IOException {
        server.store().user("1001").addProperty("asUpdate", "0");
        // A picked head must survive this flag. Changing the gender over a default head must not
        // swap the upload back to a preset picture.
        server.store().user("1001").addProperty("asHeadDefault", true);          // the account still has the preset head
        signIn("1001");
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        MainActivity main = mineTab();
        click(main, R.id.tvName);
        PersonalDataActivity info = open(PersonalDataActivity.class);
        click(info, R.id.ivHead);
        click(shownDialog(info, PicChooseDialog.class).requireView().findViewById(R.id.tvAlbum));
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        LocalMedia media = new LocalMedia(picture().getPath(), 0, 1, "image/png");
        media.setCompressPath(picture().getPath());
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(Collections.singletonList(media)));
        idle();
        click(info, R.id.genderTv);
        clickText(latestDialog(), "确定");                                       // then the gender: 女
        idle();
        click(info, R.id.tvTitleRight);
        click(shownDialog(info, PersonalDataSumbitHintDialog.class).requireView().findViewById(R.id.tvSure));
        String key = lastBody("PUT user-basic/info").get("headPortraitUrl").getAsString();
        // The bytes are compared, not just the key's extension, so the test fails if any preset
        // image was uploaded in place of the picked one.
        assertArrayEquals("the picked head is sent, not the preset one: " + key,
            Files.readAllBytes(picture().toPath()), server.store().file(key));
    }

    @Test
    public void lockedProfileCannotBeEdited() {
        signIn("1001");                                                           // asUpdate 1: checked, locked
        // The screen is opened directly with the account's stored asUpdate value, not through the
        // Mine tab.
        PersonalDataActivity.Companion.launch(caller());
        PersonalDataActivity info = open(PersonalDataActivity.class);
        assertFalse(info.findViewById(R.id.edtName).isEnabled());
        assertEquals(View.GONE, info.findViewById(R.id.tvTitleRight).getVisibility());
        click(info, R.id.ivHead);
        // shownDialog returns null here, so tapping the head opens no chooser while the profile is
        // locked.
        assertEquals(null, shownDialog(info, PicChooseDialog.class));
    }

    // ---------------------------------------------------------------- SH23, SH24 collections

    @Test
    public void collectionsOverviewShowsEachKindAndOpensTheFullList() {
        signIn("1001");
        // One mark is seeded for an article and one for a video, so the overview has more than one
        // kind to group.
        server.store().mark("1001", "collect", "2001", true);
        server.store().mark("1001", "collect", "3004", true);                    // a video
        MainActivity main = mineTab();
        // The loading text is asserted between slowNetwork and net, and the collected titles only
        // after net. This checks that the overview shows a loading state before its data arrives.
        slowNetwork();
        click(main, R.id.tvMyCollection);
        MyCollectionActivity all = open(MyCollectionActivity.class);
        assertShows(all, "加载中...");
        net();
        assertShows(all, "我的收藏", "孕期体重管理建议", "孕12周NT值2.8mm需要做哪些检查？");
        String shown = screen(all);
        // Worked case: if the video heading sits at index 40 and the title at 55, the check
        // passes. If the title were listed only under an earlier kind, its index would be lower
        // and the check fails. A missing title gives -1, which also fails.
        assertTrue("the video only under 视频类: " + shown, shown.indexOf("胎儿颈项透明层") > shown.indexOf("【视频类】"));
        // The question collection must be fetched exactly once, so opening the overview does not
        // repeat that request.
        assertEquals(1, got("GET res/collect/all-of-mine/qa").size());
    }

    @Test
    public void collectedArticlesVideosAndQuestionsListTheirItems() {
        signIn("1001");
        server.store().mark("1001", "collect", "3004", true);
        server.store().mark("1001", "collect", "2002", true);
        MyArticleActivity.Companion.start(caller());
        assertShows(open(MyArticleActivity.class), "孕期体重管理建议");
        MyCollectTVActivity.Companion.startAC(caller());
        assertShows(open(MyCollectTVActivity.class), "胎儿颈项透明层(NT)超声测量规范");
        MyCollectQAActivity.Companion.start(caller());
        assertShows(open(MyCollectQAActivity.class), "妊娠期糖尿病孕妇胰岛素剂量如何调整？");
    }

    @Test
    public void refusedCollectedVideosAndMessageDetailsShowTheServersMessage() {
        signIn("1001");
        // The "down" config lists request paths the server fails on, and both screens must show
        // the server's message as a toast.
        server.store().seed("{\"config\":{\"down\":[\"res/collect/all-of-mine/tv\",\"user-feedback/info/8801\"]}}");   // the server fails on both
        MyCollectTVActivity.Companion.startAC(caller());
        open(MyCollectTVActivity.class);
        assertEquals("服务器繁忙，请稍后再试", toast());
        // The reset drops the first toast, so the next toast() call reads the one raised by the
        // message details screen.
        ShadowToast.reset();
        MsgDetailsActivity.Companion.start(caller(), "8801");
        open(MsgDetailsActivity.class);
        assertEquals("服务器繁忙，请稍后再试", toast());
    }

    // ---------------------------------------------------------------- SH25 learning

    @Test
    public void myLearningListsTheEnrolledLives() {
        signIn("1001");
        MainActivity main = mineTab();
        click(main, R.id.rlLearn);
        MyLearnActivity learn = open(MyLearnActivity.class);
        assertShows(learn, "我的学习", "近期学习", "妊娠期高血压疾病诊治进展");
        // The count is checked with at least one, not exactly one, so any extra page loads of the
        // enrol list still pass.
        assertTrue(got("GET live/core/cli-page/enrol").size() >= 1);
    }

    // ---------------------------------------------------------------- SH26, SH27 messages

    @Test
    public void feedbackRepliesListAndOpenTheirDetails() {
        signIn("1001");
        server.store().seed("{\"collections\":{\"user-feedback\":[{\"id\":\"8801\",\"userId\":\"1001\",\"fdType\":1,"
            + "\"remark\":\"搜索不到指南\",\"handleResult\":\"已补充2024版指南\",\"status\":2,\"image\":\"\",\"createTime\":\"@now-1h\"}]}}");
        MainActivity main = mineTab();
        click(main, R.id.tvMsg);
        MyMsgActivity msgs = open(MyMsgActivity.class);
        assertShows(msgs, "【意见反馈】", "搜索不到指南", "已处理");
        // The found view is the text inside the row. The loop climbs parents until the next one up
        // is the RecyclerView, so the click lands on the row's item view.
        View row = MainHomeJobsTest.findText(msgs.getWindow().getDecorView(), "搜索不到指南");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        click(row);
        MsgDetailsActivity details = open(MsgDetailsActivity.class);
        assertShows(details, "搜索不到指南", "已补充2024版指南");
        returnTo(main);
        // After returning from the details, no view with the hint id may be shown anywhere in the
        // main window. Opening the reply is what must clear the dot.
        assertFalse("red dots cleared", anyShown(main.getWindow().getDecorView(), R.id.msgHintView));
    }

    @Test
    public void systemNoticesTabListsThePushedNotices() {
        signIn("1001");
        server.store().seed("{\"collections\":{\"sys/push\":[{\"id\":\"8002\",\"title\":\"系统通知\",\"body\":\"直播课今晚8点开始\","
            + "\"messType\":1,\"createTime\":\"@now-2h\"}]}}");
        MyMsgActivity.Companion.start(caller());
        MyMsgActivity msgs = open(MyMsgActivity.class);
        // The screen opens on its feedback list, so the system notice appears only after switching
        // tabs.
        click(msgs, R.id.tvSystemMsg);
        assertShows(msgs, "直播课今晚8点开始");
    }

    // ---------------------------------------------------------------- SH28 my Q&A

    @Test
    public void myQuestionsAndAnswersShowWhatIAskedAndAnswered() {
        signIn("1002");
        // The question belongs to the signed-in user 1002 and carries asExamine 1. The test
        // expects to find it under the tab selected below.
        server.store().seed("{\"collections\":{\"qa/question\":[{\"id\":\"2003\",\"typeId\":\"201\",\"title\":\"胎儿鼻骨缺失的意义？\","
            + "\"userId\":\"1002\",\"userName\":\"陈建国\",\"asExamine\":1,\"answerNum\":0,\"createTime\":\"@now-1d\"}]}}");
        MainActivity main = mineTab();
        click(main, R.id.tvQA);
        MyQActivity qa = open(MyQActivity.class);
        assertShows(qa, "未通过", "已通过", "审核中");
        com.google.android.material.tabs.TabLayout states = qa.findViewById(R.id.mTabLayout);
        states.getTabAt(1).select();                                              // 已通过
        idle();
        assertShows(qa, "胎儿鼻骨缺失的意义？");
        // The answer text is not seeded here. It must already be in the store as an answer by user
        // 1002.
        click(qa, R.id.tvAnswer);
        assertShows(qa, "NT≥第95百分位，建议行绒毛取样或羊水穿刺做染色体检查，并于孕20-24周行胎儿超声心动图。");
    }

    @Test
    public void aVoiceAnswerPlaysWhenTappedAndTheListenIsCounted() {
        signIn("1002");
        String clip = server.baseUrl() + "files/answer-2102.mp3";
        server.store().seed("{\"collections\":{\"qa/answer\":[{\"id\":\"2102\",\"commentId\":\"2102\",\"questionId\":\"2001\",\"content\":\"" + clip + "\","
            + "\"userId\":\"1002\",\"userName\":\"陈建国\",\"type\":1,\"voiceTime\":\"12\",\"createTime\":\"@now-1h\"}]}}");
        // The clip's data source is registered with a 12000 ms duration and no preparation delay,
        // so the shadow MediaPlayer accepts the source when the row starts playing.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(app, android.net.Uri.parse(clip)),
            new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(12000, 0));
        MainActivity main = mineTab();
        click(main, R.id.tvQA);
        MyQActivity qa = open(MyQActivity.class);
        click(qa, R.id.tvAnswer);
        // The row label is built from the seeded voiceTime of "12". The listen must be reported
        // exactly once, by one POST to the listen counter after the tap.
        clickText(qa.getWindow().getDecorView(), "点击收听 12s");                      // the row's play animation is its left drawable
        settle();
        assertEquals(1, got("POST", "sta/listen/add").size());
    }
}
