/*
 * Checks the main screen's behaviour under Robolectric against a fake server. The tabs must map to
 * pager pages, the start-up dialogs must come in order, and pushed ads must be collected into one
 * dialog. The home feed, its refresh, the category grid and the taps on banners and articles are
 * checked too. Most tests sign in, call noStartupAds so a start-up banner cannot cover the screen,
 * seed the server store, and only then open the main screen. The tests assert on dialogs that are
 * showing, started intents, recorded requests and the visible text that screen and findText gather
 * from the view tree.
 */
package com.eldatro.riskconsult.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eldatro.riskconsult.R;
import com.eldatro.riskconsult.entity.commont.BannerBeen;
import com.eldatro.riskconsult.entity.commont.MsgEvent;
import com.eldatro.riskconsult.ui.activity.MultipleActivity;
import com.eldatro.riskconsult.ui.activity.RichImgActivity;
import com.eldatro.riskconsult.ui.dialog.MaturityTimeDialog;
import com.eldatro.riskconsult.ui.dialog.MeetProfessorDialog;
import com.eldatro.riskconsult.ui.dialog.VersionInfoDialog;
import com.eldatro.riskconsult.ui.main.MainActivity;
import com.eldatro.riskconsult.ui.score.exam.ExamIngDialog;
import com.eldatro.riskconsult.ui.score.exam.examquestion.ExamQuestionActivity;
import com.dratetix.lib_common.utils.RxBus;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** SH14-SH19: the main screen's tabs, its start-up dialogs, pushed ads, the home feed, grid and items. */
public class MainHomeJobsTest extends ShellTest {

    /**
     * Starts the main screen on the given pager tab, with a banner to open or null, and returns
     * the opened activity.
     */
    private MainActivity main(int tab, BannerBeen banner) {
        MainActivity.Companion.start(caller(), tab, banner);
        return open(MainActivity.class);
    }

    /**
     * Edits every stored banner in place, so the change holds for the rest of the test.
     */
    private void noStartupAds() {
        for (com.google.gson.JsonObject b : server.store().list("banners")) b.addProperty("place", "off");
    }

    /** Points user 1001 earned today (a coin record of today). */
    private void coinsToday(int coin) {
        // The date is today's, written as yyyyMMdd in the JVM's default time zone, so the server
        // counts the coins as earned today.
        server.store().seed("{\"collections\":{\"task/user-coin-record\":[{\"userId\":\"1001\",\"taskType\":3,\"coin\":" + coin + ",\"date\":\""
            + new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.CHINA).format(new java.util.Date()) + "\"}]}}");
    }

    /** Paper 9101, open, of which user 1001 started a sitting (exam-start) and has no result. */
    private static final String STARTED = "{\"collections\":{\"exam/paper\":[{\"id\":\"9101\",\"groupCode\":\"G7001\",\"title\":\"季度考核\","
        + "\"duration\":60,\"startTime\":\"@now-1d\",\"endTime\":\"@now+1d\"}],\"exam/start\":[{\"examId\":\"9101\",\"groupCode\":\"G7001\","
        + "\"userId\":\"1001\",\"createTime\":\"@now-1h\"}]}}";

    // ---------------------------------------------------------------- SH14 tabs

    @Test
    public void mainOpensOnTheAskedTabAndTabsSwitchPages() {
        signIn("1001");
        noStartupAds();
        coinsToday(8);                                                    // today's points in the home header
        MainActivity main = main(5, null);
        ViewPager pager = main.findViewById(R.id.mUnScrollViewPager);
        // Starting on tab 5 opens page 5 and selects the tab5 view.
        assertEquals(5, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.tab5).isSelected());
        click(main, R.id.tab6);
        // tab6 selects page 4, so the tab ids do not match page numbers.
        assertEquals(4, pager.getCurrentItem());
        click(main, R.id.tab1);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.tab1).isSelected());
        assertFalse(main.findViewById(R.id.tab5).isSelected());
        closeScreens();                                                   // opened a second time: shown with no data error
        // The home header shows today's points, 8, with a plus sign.
        assertEquals("+8", ((TextView) main(0, null).findViewById(R.id.tvRight2)).getText().toString());
        // Fails on any BasePresenterImpl log that starts with 数据异常.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("BasePresenterImpl")) assertFalse(l.msg, l.msg.startsWith("数据异常"));
    }

    @Test
    public void backOnceWarnsAndKeepsTheMainScreen() {
        signIn("1001");
        noStartupAds();
        MainActivity main = main(0, null);
        // A single back press only shows the warning toast and leaves the activity running.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", toast());
        assertFalse(main.isFinishing());
    }

    // ---------------------------------------------------------------- SH15 startup checks

    @Test
    public void startupQueuesTheUpdateThenTheExpiryNotice() {
        signIn("1003");                                                           // authEndTime 0: expired
        noStartupAds();
        server.store().seed("{\"docs\":{\"sys/app-version/last/{deviceType}\":{\"version\":600,\"versionName\":\"4.4.0\","
            + "\"content\":\"修复若干问题\",\"asForce\":0,\"downloadUrl\":\"@file:apk/app.apk\",\"updateTime\":\"@now-1d\"}}}");
        MainActivity main = main(0, null);

        // With both an update and an expiry pending, only the update dialog shows at first.
        VersionInfoDialog update = shownDialog(main, VersionInfoDialog.class);
        assertNotNull("update offered first", update);
        assertNull(shownDialog(main, MaturityTimeDialog.class));
        assertTrue(screen(update.requireDialog().getWindow().getDecorView()).contains("版本：4.4.0"));
        // Hiding the update lets the queued expiry notice appear.
        click(update.requireView().findViewById(R.id.tvHide));

        MaturityTimeDialog expiry = shownDialog(main, MaturityTimeDialog.class);
        assertNotNull("expiry notice next", expiry);
        assertTrue(((TextView) expiry.requireView().findViewById(R.id.contentTv)).getText().toString().startsWith("您的账户已于"));
    }

    @Test
    public void expiryWithinTenDaysIsNoticedOncePerDay() {
        JsonObject u = server.store().user("1003");
        u.addProperty("asVip", 1);                                                // a member: the reminders by band
        // Sets the end time to five days and one hour from now, 5 × 86,400,000 + 3,600,000 =
        // 435,600,000 ms ahead, which the notice must show as 5 days.
        u.addProperty("authEndTime", String.valueOf(System.currentTimeMillis() + 5L * 86400000L + 3600000L));
        signIn("1003");
        noStartupAds();
        MainActivity first = main(0, null);
        MaturityTimeDialog expiry = shownDialog(first, MaturityTimeDialog.class);
        assertNotNull("expiry reminder", expiry);
        assertTrue(((TextView) expiry.requireView().findViewById(R.id.contentTv)).getText().toString().startsWith("您的账号将在5天后过期"));
        closeScreens();
        MainActivity again = main(0, null);
        // A second start on the same day shows no reminder.
        assertNull("shown once a day", shownDialog(again, MaturityTimeDialog.class));
        u.addProperty("authEndTime", String.valueOf(System.currentTimeMillis() + 20L * 86400000L + 3600000L));
        closeScreens();
        // Moving the end time to 20 days ahead makes the notice appear again on the same day, now
        // with 20 days.
        MaturityTimeDialog month = shownDialog(main(0, null), MaturityTimeDialog.class);
        assertNotNull("reminder of the last month", month);
        assertTrue(((TextView) month.requireView().findViewById(R.id.contentTv)).getText().toString().startsWith("您的账号将在20天后过期"));
    }

    @Test
    public void currentVersionAndValidAccountQueueNothing() {
        signIn("1001");                                                           // valid a year more
        noStartupAds();
        MainActivity main = main(0, null);
        // Each start-up check is requested exactly once, and none of them opens a dialog.
        assertEquals(1, got("GET sys/app-version/last/1").size());
        assertEquals(1, got("GET exam/examination/check-examing").size());
        assertNull(shownDialog(main, VersionInfoDialog.class));
        assertNull(shownDialog(main, MaturityTimeDialog.class));
        assertNull(shownDialog(main, ExamIngDialog.class));
    }

    @Test
    public void signedOutStartStillOffersTheUpdate() {
        noStartupAds();                                                           // signed out: no consultation list comes back
        server.store().seed("{\"docs\":{\"sys/app-version/last/{deviceType}\":{\"version\":600,\"versionName\":\"4.4.0\","
            + "\"content\":\"修复若干问题\",\"asForce\":0,\"downloadUrl\":\"@file:apk/app.apk\",\"updateTime\":\"@now-1d\"}}}");
        // The update is offered even without signing in.
        assertNotNull("update offered", shownDialog(main(0, null), VersionInfoDialog.class));
    }

    @Test
    public void anUnfinishedExamComesFirstAndGivingUpSubmitsIt() {
        signIn("1001");
        noStartupAds();
        // STARTED seeds open paper 9101 with a sitting that user 1001 started an hour ago and has
        // no result for.
        server.store().seed(STARTED);
        MainActivity main = main(0, null);
        ExamIngDialog exam = shownDialog(main, ExamIngDialog.class);
        assertNotNull("exam in progress", exam);
        // The left button gives up and submits the sitting with examinationId 9101. Afterwards a
        // new start finds nothing unfinished.
        click(exam.requireView().findViewById(R.id.tvLeft));
        assertEquals("9101", lastBody("POST exam/examination/exam-submit").get("examinationId").getAsString());
        closeScreens();
        assertNull("graded: nothing unfinished", shownDialog(main(0, null), ExamIngDialog.class));
    }

    @Test
    public void theUnfinishedExamGoesOnWhileThePaperIsOpen() {
        signIn("1001");
        noStartupAds();
        // The camera and storage permissions are granted before continuing, so the exam screen can
        // open.
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        server.store().seed(STARTED);
        MainActivity main = main(0, null);
        click(shownDialog(main, ExamIngDialog.class).requireView().findViewById(R.id.tvRight));   // 继续考试
        assertNotNull("the exam opens", started(ExamQuestionActivity.class));
    }

    // ---------------------------------------------------------------- SH16 pushed ad

    @Test
    public void adPushedWhileRunningShowsAtOnce() {
        signIn("1001");
        noStartupAds();
        MainActivity main = main(0, null);
        // Before the push there is no ad dialog.
        assertNull(shownDialog(main, MeetProfessorDialog.class));
        pushAd("新课上线");
        idle();
        assertEquals(1, adPages(main));
    }

    /** Pushes an ad as the server's message does while the app runs (RxBus MsgEvent.PUSH_MSG). */
    private static void pushAd(String title) {
        // Wraps a banner with linkType 5 in a PUSH_MSG event under the key adData and posts it on
        // the RxBus.
        BannerBeen ad = new BannerBeen();
        ad.setTitle(title);
        ad.setLinkType("5");
        MsgEvent event = new MsgEvent(MsgEvent.PUSH_MSG);
        event.put("adData", ad);
        RxBus.instance.post(event);
    }

    /**
     * Counts the adapter items, one per ad, in the single ad dialog that is showing. The test
     * fails if no ad dialog is shown.
     */
    private int adPages(MainActivity main) {
        MeetProfessorDialog shown = shownDialog(main, MeetProfessorDialog.class);
        assertNotNull("ad dialog", shown);
        RecyclerView pages = shown.requireView().findViewById(R.id.mRecyclerView);
        return pages.getAdapter().getItemCount();
    }

    @Test
    public void twoAdsPushedTogetherShowInOneDialog() {
        signIn("1001");
        noStartupAds();
        MainActivity main = main(0, null);
        pushAd("新课上线");
        pushAd("专家直播");                                                  // both arrive before the screen draws again
        idle();
        // Both ads end up as two pages of one dialog rather than in two dialogs.
        assertEquals(2, adPages(main));
    }

    // ---------------------------------------------------------------- SH17 home feed

    @Test
    public void homeFeedShowsArticlesExpertsAndTodaysCoins() {
        signIn("1001");
        noStartupAds();
        coinsToday(20);
        MainActivity main = main(0, null);
        // Opening the screen loads the home page once, and it shows two articles and today's
        // points (+20).
        assertEquals(1, got("GET res/index/home-page").size());
        assertShows(main, "子痫前期的早期识别与处理", "孕期体重管理建议", "+20");
    }

    @Test
    public void pullToRefreshLoadsTheFeedAgain() {
        signIn("1001");
        noStartupAds();
        MainActivity main = main(0, null);
        // Keeps the coin text shown before the refresh so it can be compared after.
        String coins = ((TextView) main.findViewById(R.id.tvRight2)).getText().toString();     // today's coins (coin/today)
        com.google.gson.JsonObject res = server.store().find("res", "3001");
        // Renames article 3001 in the store so the refreshed feed can be told apart from the first
        // load.
        res.addProperty("title", "子痫前期（2024更新）");
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = main.findViewById(R.id.mSmartRefreshLayout);
        refresh.autoRefresh();
        idle();
        // The refresh sends a second home-page request and shows the new title, while the coin
        // figure stays the same.
        assertEquals(2, got("GET res/index/home-page").size());
        assertShows(main, "子痫前期（2024更新）");
        assertEquals("the home page's figure is the same", coins, ((TextView) main.findViewById(R.id.tvRight2)).getText().toString());
    }

    // ---------------------------------------------------------------- SH18 grid

    @Test
    public void homeGridListsTheCategoriesAndOpensOne() {
        signIn("1001");
        noStartupAds();
        MainActivity main = main(0, null);
        // The grid shows 文献进展, 指南共识 and 更多分类 as soon as the screen opens.
        assertShows(main, "文献进展", "指南共识", "更多分类");
        RecyclerView grid = main.findViewById(R.id.rcvGrid);
        click(grid.findViewHolderForAdapterPosition(7).itemView);                 // 更多分类
        assertShows(main, "风险分类");
        click(grid.findViewHolderForAdapterPosition(0).itemView);                 // 文献进展
        // Position 0 of the grid opens MultipleActivity.
        Intent opened = started(MultipleActivity.class);
        assertNotNull(opened);
    }

    @Test
    public void riskCategoryIsLeftOutWithoutThePower() {
        signIn("1001");
        noStartupAds();
        // With check-power returning false, the expanded grid leaves out 风险分类.
        server.store().seed("{\"docs\":{\"res/risk-type/check-power\":false}}");
        MainActivity main = main(0, null);
        RecyclerView grid = main.findViewById(R.id.rcvGrid);
        click(grid.findViewHolderForAdapterPosition(7).itemView);                 // 更多分类
        assertShows(main, "文献进展", "妊娠疾病");
        assertFalse(screen(main).contains("风险分类"));
    }

    // ---------------------------------------------------------------- SH19 banner / item

    @Test
    public void bannerGivenAtStartOpensItsArticle() {
        signIn("1001");
        noStartupAds();
        BannerBeen banner = new BannerBeen();
        banner.setLinkType("2");
        // linkType 2 with a target of indexId 3001 and paragraphType 1 describes an article.
        banner.setTarget("{\"indexId\":\"3001\",\"paragraphType\":1,\"atcType\":1,\"liveTime\":\"0\"}");
        main(0, banner);
        Intent article = started(RichImgActivity.class);                      // paragraphType 1: text with pictures
        assertNotNull("banner opens the article", article);
        assertEquals("3001", article.getStringExtra("indexId"));
    }

    @Test
    public void tappingAHomeArticleOpensIt() {
        signIn("1001");
        noStartupAds();
        MainActivity main = main(0, null);
        View row = findText(main.getWindow().getDecorView(), "子痫前期的早期识别与处理");
        assertNotNull(row);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        click(row);
        Intent article = started(RichImgActivity.class);
        assertNotNull(article);
        assertEquals("3001", article.getStringExtra("indexId"));
    }

    /**
     * Searches depth first and returns the first TextView whose text equals the given text exactly
     * and that isShown, which requires every ancestor to be visible too. Returns null when none
     * matches.
     */
    static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Joins the text of every visible TextView in tree order, each in brackets, for tests that use
     * contains.
     */
    static String screen(View root) {
        StringBuilder b = new StringBuilder();
        collect(root, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        // A view that is INVISIBLE or GONE cuts off its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // Subclasses of TextView, such as buttons and edit boxes, count as well.
        if (v instanceof TextView) b.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), b);
    }
}
