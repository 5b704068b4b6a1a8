/*
 * Robolectric tests for the Online area: the home tab, the live calendar, timeline and search,
 * replay lists, the live and replay rooms, applying to host a live, previewing its files, and the
 * education hub. Each test seeds the server's store, through seed or server.store(), usually signs
 * a user in, opens a screen through its Companion start method, then drives views and asserts on
 * shown text, toasts, the intent started next and the requests the server recorded. The live-room
 * tests also run the app's IM service against the server's IM address through imAt, and closeIm
 * destroys that service after every test. LIVE_TABS and LIVE_TYPES are seed strings shared by
 * several tests. Tests that need to recreate a screen or send it a new intent build it with an
 * ActivityController from nextIntent() instead of taking it with next.
 */
package com.eldatro.riskconsult.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eldatro.riskconsult.R;
import com.eldatro.riskconsult.ui.localfile.entity.LocalFileIm;
import com.eldatro.riskconsult.ui.main.MainActivity;
import com.eldatro.riskconsult.ui.online.alllive.AllLiveActivity;
import com.eldatro.riskconsult.ui.online.applydetails.ApplyDetailsActivity;
import com.eldatro.riskconsult.ui.online.comment.CommentFragment;
import com.eldatro.riskconsult.ui.online.education.EducationActivity;
import com.eldatro.riskconsult.ui.online.home.OnlineFragment;
import com.eldatro.riskconsult.ui.online.interactive.LiveInteractiveFragment;
import com.eldatro.riskconsult.ui.online.live.LivePlayActivity;
import com.eldatro.riskconsult.ui.online.live.WatchDurationDialog;
import com.eldatro.riskconsult.ui.online.livelist.LiveListActivity;
import com.eldatro.riskconsult.ui.online.release.ReleaseActivity;
import com.eldatro.riskconsult.ui.online.release.check.CheckFileActivity;
import com.eldatro.riskconsult.ui.online.release.check.CheckOfficeFragment;
import com.eldatro.riskconsult.ui.online.release.check.CheckPicFragment;
import com.eldatro.riskconsult.ui.online.replay.activity.LiveReplayActivity;
import com.eldatro.riskconsult.ui.online.replay.details.ReplayPlayActivity;
import com.eldatro.riskconsult.ui.online.replay.fragment.LiveReplayFragment;
import com.eldatro.riskconsult.ui.online.search.LiveSearchActivity;
import com.eldatro.riskconsult.ui.video.details.TVDetailsActivity;
import com.eldatro.riskconsult.ui.video.tv.TVActivity;
import com.google.gson.JsonObject;
import com.obrivex.lib_im.IMManager;
import com.obrivex.lib_im.IMRequiredInfo;
import com.obrivex.lib_im.IMService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * O1-O11: the Online tab, lives (calendar, timeline, search, replays, the live room with its IM chat), replays,
 * applying to host a live and previewing its files. Seed: live 5001 on now, 5002 tomorrow, replay 5101.
 */
public class OnlineJobsTest extends LearnTest {

    // ---------------------------------------------------------------- O1

    @Test
    public void o1_onlineTabShowsSectionsRemindersAndOpensALive() {
        // Adds live 5003, which ended two days ago, so the test can check that the home list
        // leaves out ended lives.
        seed("{'collections':{'live/core':[{'id':'5003','title':'胎盘植入的超声诊断','liveStatus':2,'startTime':'@now-2d','endTime':'@now-2d'}]}}");
        signIn("1003");                                                  // enrolled in no live yet
        // Opens the main screen on the tab at index 3, where the OnlineFragment is expected.
        MainActivity.Companion.start(host(), 3, null);
        MainActivity main = next(MainActivity.class);
        OnlineFragment online = fragment(main, OnlineFragment.class);
        View root = online.requireView();
        RecyclerView rv = v(root, R.id.mRecyclerView);
        String all = items(rv);                                          // 直播预告: the lives on now or to come
        assertTrue(all, all.contains("直播预告") && all.contains("产前超声筛查规范化培训（第3期）") && all.contains("妊娠期高血压疾病诊治进展"));
        // 5003 has liveStatus 2 and an end time in the past, so it must not be listed with the
        // current and coming lives.
        assertTrue(all, !all.contains("胎盘植入的超声诊断"));
        TextView remind = v(root, R.id.tvRemindLive);                   // 待观看: the user's enrolled lives still to watch
        // User 1003 has no enrolment yet, so the counter starts at "0". It should reach "1" once
        // this test enrols in 5002.
        assertEquals("0", remind.getText().toString());
        itemWith(rv, "妊娠期高血压疾病诊治进展").performClick();
        LivePlayActivity enrol = next(LivePlayActivity.class);
        // Enrols in live 5002 from its room. The home fragment is still the same instance, so its
        // counter stays stale until the list is refreshed.
        v(enrol, R.id.btSign).performClick();
        settle();
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) v(root, R.id.mSmartRefreshLayout)).autoRefresh();   // pull to refresh
        // The pull-to-refresh just above reloads the home data. Without it, the reminder counter
        // would still show "0".
        settle();
        assertEquals("1", remind.getText().toString());

        // The live on now (5001) opens its room, and the live id travels as the "liveId" extra.
        itemWith(rv, "产前超声筛查规范化培训（第3期）").performClick();
        Intent live = nextIntent();
        assertEquals(LivePlayActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("5001", live.getStringExtra("liveId"));

        // The section header row, the tvLive entry and the ivRelease icon below are three separate
        // entry points, and each must start its own screen.
        itemWith(rv, "直播预告").performClick();
        assertEquals(LiveListActivity.class.getName(), nextIntent().getComponent().getClassName());
        v(root, R.id.tvLive).performClick();
        assertEquals(LiveListActivity.class.getName(), nextIntent().getComponent().getClassName());
        v(root, R.id.ivRelease).performClick();                         // shown: the user may apply to host
        assertEquals(ReleaseActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- O2, O3, O4, O5

    @Test
    public void o2_liveCalendarShowsTodaysLivesAndOpensOne() {
        signIn("1001");
        // Starts the calendar at the current time, so today's lives are the ones listed. The third
        // argument is passed through as given.
        LiveListActivity.Companion.start(host(), System.currentTimeMillis(), 9999);
        LiveListActivity a = next(LiveListActivity.class);
        // The calendar strip must hold at least 14 day cells.
        assertTrue(count(v(a, R.id.rcvCalendar)) >= 14);
        // The list request must carry a startTime query parameter, so the server filters by the
        // selected day.
        assertTrue(last("GET", "live/core/cli-page/calendar").get("path").getAsString().contains("startTime="));
        RecyclerView lives = v(a, R.id.mRecyclerView);
        itemWith(lives, "产前超声筛查规范化培训（第3期）").performClick();
        Intent live = nextIntent();
        assertEquals(LivePlayActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("5001", live.getStringExtra("liveId"));
        v(a, R.id.linearSearch).performClick();
        assertEquals(LiveSearchActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void o3_timelineListsPastAndComingLivesOnce() {
        // Adds one ended, open live two days back. The timeline should then hold exactly three
        // rows: 5003 in the past and the seeded 5001 and 5002.
        seed("{'collections':{'live/core':[{'id':'5003','title':'胎盘植入的超声诊断','lecturer':'刘敏','liveStatus':2,'liveType':0,'asOpen':true,"
            + "'startTime':'@now-2d','endTime':'@now-2d','hotNum':'300','coverUrl':'@file:img/cover.png'}]}}");
        AllLiveActivity.Companion.startActivity(host());
        AllLiveActivity a = next(AllLiveActivity.class);
        RecyclerView rv = v(a, R.id.mRecyclerView);
        String all = items(rv);
        assertEquals(all, 3, count(rv));                                // one past, two on or to come, each once
        assertTrue(all, all.contains("胎盘植入的超声诊断") && all.contains("妊娠期高血压疾病诊治进展") && all.contains("产前超声筛查规范化培训（第3期）"));
        itemWith(rv, "妊娠期高血压疾病诊治进展").performClick();
        Intent live = nextIntent();
        assertEquals(LivePlayActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("5002", live.getStringExtra("liveId"));
        // Live 5003 has ended, so a click on it opens ReplayPlayActivity instead of
        // LivePlayActivity.
        itemWith(rv, "胎盘植入的超声诊断").performClick();               // an ended live opens its replay
        assertEquals(ReplayPlayActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void o4_searchLivesByKeyword() {
        LiveSearchActivity.Companion.start(host());
        LiveSearchActivity a = next(LiveSearchActivity.class);
        EditText edit = v(a, R.id.edtSearch);
        edit.setText("高血压");
        // The search runs only on the keyboard's search action, not while the user types.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        RecyclerView rv = v(a, R.id.mRecyclerView);
        // Of the seeded lives, only 5002 matches the keyword, so exactly one row is expected. The
        // row text is given as the message if the count is wrong.
        assertEquals(items(rv), 1, count(rv));
        // The keyword is sent in the word query parameter of the search request.
        assertTrue(last("GET", "live/core/cli-page/search").get("path").getAsString().contains("word="));
        item(rv, 0).performClick();
        assertEquals("5002", nextIntent().getStringExtra("liveId"));
    }

    @Test
    public void o5_replaysByTypeOpenTheReplay() {
        LiveReplayActivity.Companion.start(host());
        LiveReplayActivity a = next(LiveReplayActivity.class);
        // The seed holds a single replay type, so the pager has one page, and the fragment found
        // next is that page.
        assertEquals(1, ((ViewPager) v(a, R.id.mViewPager)).getAdapter().getCount());
        LiveReplayFragment type = fragment(a, LiveReplayFragment.class);
        RecyclerView rv = v(type.requireView(), R.id.mRecyclerView);
        // The page asks for replays of its own type id (5201), which the seed gives to replay
        // 5101.
        assertTrue(last("GET", "live/core/cli-page/replay").get("path").getAsString().contains("replayTypeId=5201"));
        itemWith(rv, "胎儿心脏超声筛查（回放）").performClick();        // not yet published: only a hint
        assertEquals("回放准备中，请耐心等待", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextIntent());
        // Opens replay 5101 in the server's store. The list already on screen still holds the old
        // value, so the refresh below is what makes the next click open the replay.
        server.store().find("live/replay", "5101").addProperty("asOpen", true);
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) v(type.requireView(), R.id.mSmartRefreshLayout)).autoRefresh();   // pull to refresh
        settle();
        itemWith(rv, "胎儿心脏超声筛查（回放）").performClick();
        Intent replay = nextIntent();
        assertEquals(ReplayPlayActivity.class.getName(), replay.getComponent().getClassName());
        // The replay id travels as the "replayId" extra. The live screens use "liveId" instead.
        assertEquals("5101", replay.getStringExtra("replayId"));
    }

    @Test
    public void o5_aReplayPageTheServerFailsEndsTheRefreshAndSaysWhy() {
        LiveReplayActivity.Companion.start(host());
        LiveReplayFragment type = fragment(next(LiveReplayActivity.class), LiveReplayFragment.class);
        // Marks the list as failing only after the page has loaded once, so only the refresh below
        // hits the failure.
        seed("{'config':{'down':['live/core/cli-page/replay']}}"); // the server now fails on this list
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = v(type.requireView(), R.id.mSmartRefreshLayout);
        refresh.autoRefresh();                                           // pull to refresh
        settle();
        // A failed page must still end the refresh. Otherwise the spinner would keep turning.
        assertFalse("still refreshing", refresh.isRefreshing());
        assertEquals("服务器繁忙，请稍后再试", toast());
    }

    // ---------------------------------------------------------------- O6, O7 (live room: enrol, chat over IM, sign in)

    /** The app's own switch for the IM address: IMManager.init with an IMRequiredInfo, then the service bound as the app binds it. */
    private org.robolectric.android.controller.ServiceController<IMService> im;

    /**
     * Points the IM library at the given url and wires its service into Robolectric, so the app's
     * own bindService call reaches this instance. Call it after signIn, then wait until the server
     * reports the user online before opening a live room.
     */
    private void imAt(String url) {
        IMManager.Companion.init(new IMRequiredInfo() {
            @Override public Application getApplicationContext() { return app; }
            @Override public String getChannelVersion() { return "1_4.3.8"; }
            @Override public String getUrl() { return url; }
        });
        // The service is built and created by hand, because Robolectric does not start services on
        // its own. The controller is kept in im so closeIm can destroy it.
        im = Robolectric.buildService(IMService.class).create();
        IMService service = im.get();
        // Maps IMService's component to the binder of this instance, so a bindService call for
        // that component returns it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IMService.class), service.onBind(new Intent(app, IMService.class)));
        // Starts the service only after the binding is set up, so the app's bind lands on the
        // instance built here. settle() then lets the connection run.
        IMManager.Companion.getInstance().startService();
        settle();
    }

    @org.junit.After
    public void closeIm() {
        if (im != null) im.destroy();                                   // closes the socket before the stand-in stops
    }

    /**
     * Live 5001 gets 简介 and 互动 tabs, and replay 5101 gets 简介 and 评论 tabs. The comment 5302, posted
     * a day ago, belongs to replay 5101.
     */
    static final String LIVE_TABS = "{'collections':{'live/column':[{'liveId':'5001','type':1,'name':'简介'},{'liveId':'5001','type':3,'name':'互动'},"
        + "{'liveId':'5101','type':1,'name':'简介'},{'liveId':'5101','type':4,'name':'评论'}],"
        + "'live/comment':[{'id':'5302','liveId':'5101','content':'回放很清晰','fromUserId':'1002','fromUserName':'陈建国','thumbNum':0,'sendTime':'@now-1d'}]}}";

    @Test
    public void o6_liveRoomEnrolChatAndSignIn() {
        seed(LIVE_TABS);
        server.store().find("live/core", "5001").addProperty("stp", "1");     // the host opened sign-in
        signIn("1001");
        // The IM connection uses the address the test server gives for its IM endpoint.
        imAt(server.imUrl());
        // The room is opened only after the server sees user 1001 online over IM.
        await("IM registered", () -> server.im().online("1001"));

        LivePlayActivity.Companion.start(host(), "5001", "产前超声筛查规范化培训（第3期）");
        LivePlayActivity a = next(LivePlayActivity.class);
        assertTrue(screen(a).contains("产前超声筛查规范化培训（第3期）"));
        View enrol = v(a, R.id.btSign);
        assertEquals(View.VISIBLE, enrol.getVisibility());
        enrol.performClick();
        settle();
        // marked checks the server's record that 1001 enrolled in 5001. The toast and the hidden
        // button below check what the screen shows.
        assertTrue(marked("1001", "enrol", "5001"));
        assertEquals("已报名", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, enrol.getVisibility());

        ViewPager pager = v(a, R.id.mViewPager);
        pager.setCurrentItem(1);                                         // 互动
        settle();
        LiveInteractiveFragment chat = fragment(a, LiveInteractiveFragment.class);
        RecyclerView messages = v(chat.requireView(), R.id.mRecyclerView);
        // The chat history arrives over the socket, not on the main looper, so the test polls for
        // it instead of relying on settle().
        await("room history", () -> count(messages) >= 1);
        assertTrue(items(messages).contains("欢迎大家来到直播间"));

        v(chat.requireView(), R.id.linearInput).performClick();
        settle();
        View input = dialog(a, com.eldatro.riskconsult.ui.online.comment.CommentInputDialog.class);
        ((EditText) v(input, R.id.edtInput)).setText("老师好，请问NT测量放大倍数？");
        v(input, R.id.tvRelease).performClick();
        // The message is checked only once the IM server relays it back into the list, so this
        // also covers the round trip.
        await("own message relayed back", () -> items(messages).contains("请问NT测量放大倍数"));
        // The room's store now holds two messages: the one stored greeting that makes up the
        // history, plus the message sent here.
        assertEquals(2, server.store().peek("im/live/5001").size());

        TextView sign = v(a, R.id.tvSign);
        // The sign-in button becomes visible only after the room state arrives (stp set to "1"
        // above), so the test polls for it.
        await("sign-in offered", () -> sign.getVisibility() == View.VISIBLE && "签到".contentEquals(sign.getText()));
        sign.performClick();
        settle();
        assertTrue(marked("1001", "sign", "5001"));
    }

    @Test
    public void o6_signInBeforeEnrollingIsRefused() {
        seed(LIVE_TABS);
        server.store().find("live/core", "5001").addProperty("stp", "1");
        signIn("1001");
        imAt(server.imUrl());
        await("IM registered", () -> server.im().online("1001"));
        LivePlayActivity.Companion.start(host(), "5001", "产前超声筛查规范化培训（第3期）");
        LivePlayActivity a = next(LivePlayActivity.class);
        ((ViewPager) v(a, R.id.mViewPager)).setCurrentItem(1);
        TextView sign = v(a, R.id.tvSign);
        await("sign-in offered", () -> sign.getVisibility() == View.VISIBLE && "签到".contentEquals(sign.getText()));
        sign.performClick();
        settle();
        // This user did not enrol here, so signing in is refused with a toast.
        assertEquals("请先报名！", ShadowToast.getTextOfLatestToast());
        // Nothing may be recorded for the refused sign-in.
        assertTrue(!marked("1001", "sign", "5001"));
    }

    /** The IM socket registers again after a drop: the room's chat list keeps each stored message once. */
    @Test
    public void o6_aReconnectedSocketShowsTheRoomChatOnce() {
        seed("{'collections':{'live/column':[{'liveId':'5001','type':1,'name':'简介'}]}}");   // only 简介: the screen's one chat list is the landscape chat
        signIn("1001");
        imAt(server.imUrl());
        await("IM registered", () -> server.im().online("1001"));
        LivePlayActivity.Companion.start(host(), "5001", "产前超声筛查规范化培训（第3期）");
        LivePlayActivity a = next(LivePlayActivity.class);
        RecyclerView chat = v(a, R.id.mRecyclerView);                  // the landscape chat
        await("room history", () -> count(chat) >= 1);
        // Before the reconnect, the history shows exactly one message.
        assertEquals(items(chat), 1, count(chat));
        im.get().sendStatusBroadcast("1");                               // registered again after a reconnect
        settle();
        // After the status broadcast that the socket registered again, the list must still hold
        // one row. Adding the history again would make it two.
        assertEquals(items(chat), 1, count(chat));
        assertTrue(items(chat), items(chat).contains("欢迎大家来到直播间"));
    }

    @Test
    public void o6_watchDurationStaysWhenTheRoomIsRecreated() {
        // A watch duration of 3725 seconds is 1 hour, 2 minutes and 5 seconds (3600 + 120 + 5).
        // The dialog must show this as 1小时02分05秒.
        server.store().find("live/core", "5001").addProperty("duration", "3725");
        signIn("1001");
        LivePlayActivity.Companion.start(host(), "5001", "产前超声筛查规范化培训（第3期）");
        // Builds the room from the started intent with a controller, so the same screen can be
        // recreated below.
        ActivityController<LivePlayActivity> c = Robolectric.buildActivity(LivePlayActivity.class, nextIntent()).setup();
        settle();
        v(c.get(), R.id.tvWatchDuration).performClick();
        settle();
        // The duration dialog opens from tvWatchDuration and shows the formatted duration.
        assertTrue(text(dialog(c.get(), WatchDurationDialog.class)).contains("1小时02分05秒"));
        c.recreate();                                                   // e.g. the device is rotated
        settle();
        // After recreate(), the dialog must still be found and still show the same duration.
        assertTrue(text(dialog(c.get(), WatchDurationDialog.class)), text(dialog(c.get(), WatchDurationDialog.class)).contains("1小时02分05秒"));
    }

    @Test
    public void o7_replayTabsShowIntroductionAndTakeAComment() {
        seed(LIVE_TABS);
        signIn("1001");
        ReplayPlayActivity.Companion.start(host(), "5101", "胎儿心脏超声筛查（回放）");
        ReplayPlayActivity a = next(ReplayPlayActivity.class);
        ViewPager pager = v(a, R.id.mViewPager);
        // Replay 5101 has two columns in LIVE_TABS, so the pager has two pages, and the second is
        // titled 评论.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("评论", String.valueOf(pager.getAdapter().getPageTitle(1)));
        pager.setCurrentItem(1);
        settle();
        CommentFragment comments = fragment(a, CommentFragment.class);
        RecyclerView rv = v(comments.requireView(), R.id.mRecyclerView);
        assertTrue(items(rv).contains("回放很清晰"));
        v(comments.requireView(), R.id.tvInput).performClick();
        settle();
        View input = dialog(a, com.eldatro.riskconsult.ui.online.comment.CommentInputDialog.class);
        ((EditText) v(input, R.id.edtInput)).setText("讲得很系统，收藏了");
        v(input, R.id.tvRelease).performClick();
        settle();
        // The posted comment must carry the replay's id as liveId.
        JsonObject sent = last("POST", "live/comment").getAsJsonObject("body");
        assertEquals("5101", sent.get("liveId").getAsString());
        // The new comment shows in the list right after posting, without a manual refresh.
        assertTrue(items(rv).contains("讲得很系统，收藏了"));
    }

    @Test
    public void o7_anotherReplayOpenedInTheRunningScreenShowsItsOwnTabs() {
        seed(LIVE_TABS);
        // Adds replay 5102 of the same type, with its own tabs and one comment. Its comment text
        // differs from 5101's, so the list shows which replay it belongs to.
        seed("{'collections':{'live/replay':[{'id':'5102','replayTypeId':'5201','title':'胎盘植入（回放）','liveStatus':2,'studyNum':8,'hotNum':'9','asOpen':true}],"
            + "'live/column':[{'liveId':'5102','type':1,'name':'简介'},{'liveId':'5102','type':4,'name':'评论'}],"
            + "'live/comment':[{'id':'5303','liveId':'5102','content':'胎盘植入讲得透彻','fromUserId':'1002','fromUserName':'陈建国','thumbNum':0,'sendTime':'@now-1h'}]}}");
        signIn("1001");
        ReplayPlayActivity.Companion.start(host(), "5101", "胎儿心脏超声筛查（回放）");
        // Built with a controller, so a second intent can be delivered to this running screen.
        ActivityController<ReplayPlayActivity> c = Robolectric.buildActivity(ReplayPlayActivity.class, nextIntent()).setup();
        settle();
        ((ViewPager) v(c.get(), R.id.mViewPager)).setCurrentItem(1);
        settle();
        assertTrue(items(v(fragment(c.get(), CommentFragment.class).requireView(), R.id.mRecyclerView)).contains("回放很清晰"));
        c.newIntent(new Intent(app, ReplayPlayActivity.class).putExtra("replayId", "5102").putExtra("titleStr", "胎盘植入（回放）"));   // another replay, delivered to the running screen
        settle();
        ((ViewPager) v(c.get(), R.id.mViewPager)).setCurrentItem(1);
        settle();
        String shown = items(v(fragment(c.get(), CommentFragment.class).requireView(), R.id.mRecyclerView));
        // After the new intent, the comment tab must show 5102's comment and none left over from
        // 5101.
        assertTrue(shown, shown.contains("胎盘植入讲得透彻") && !shown.contains("回放很清晰"));
    }

    @Test
    public void o7_aCatalogTheServerFailsSaysWhy() {
        // Gives 5101 only a catalog column, and makes any chapter-list request fail, before the
        // screen opens.
        seed("{'collections':{'live/column':[{'liveId':'5101','type':2,'name':'目录'}]},'config':{'down':['live/chapter/all/*']}}");
        signIn("1001");
        ReplayPlayActivity.Companion.start(host(), "5101", "胎儿心脏超声筛查（回放）");
        ReplayPlayActivity a = next(ReplayPlayActivity.class);
        // The catalog fragment must be present on the screen even though its load fails.
        fragment(a, com.eldatro.riskconsult.ui.online.catalog.CatalogFragment.class);   // the catalog tab is shown
        // The failed catalog load reports the server-busy message as a toast.
        assertEquals("服务器繁忙，请稍后再试", toast());
    }

    /** SH38: the room's share button -> ShareDialog -> WeChat friends, through the served WeChat SDK. Its 2-argument
     *  createWXAPI checks WeChat's signing certificate, so without the real WeChat only the refusal can be run here. */
    @Test
    public void o6_shareToWeChatFriendsWithoutWeChatSendsNothing() {
        signIn("1001");
        ReplayPlayActivity.Companion.start(host(), "5101", "胎儿心脏超声筛查（回放）");
        ReplayPlayActivity a = next(ReplayPlayActivity.class);
        // ivRight is the room's share button. It opens the ShareDialog.
        v(a, R.id.ivRight).performClick();
        settle();
        v(dialog(a, com.eldatro.riskconsult.ui.online.share.ShareDialog.class), R.id.tvWXFriend).performClick();
        settle();
        // Without the messaging app installed, the screen shows a toast and hands nothing on.
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextIntent());                                // no request handed to WeChat
        // No broadcast sent by the app may name that app's package.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) assertTrue(String.valueOf(sent), !String.valueOf(sent).contains("com.tencent.mm"));
    }

    // ---------------------------------------------------------------- O8

    @Test
    public void o8_watchAReplayAndFollowItsLecturer() {
        // Gives replay 5101 a lecturer (user 1003) whom user 1001 does not yet follow, so the
        // follow button starts as 关注.
        JsonObject replay = server.store().find("live/replay", "5101");
        replay.addProperty("userId", "1003");
        replay.addProperty("nickName", "刘敏");
        replay.addProperty("asFocus", false);
        signIn("1001");
        ReplayPlayActivity.Companion.start(host(), "5101", "胎儿心脏超声筛查（回放）");
        ReplayPlayActivity a = next(ReplayPlayActivity.class);
        String shown = screen(a);
        assertTrue(shown, shown.contains("刘敏") && shown.contains("260"));
        TextView focus = v(a, R.id.tvFocus);
        assertEquals("关注", focus.getText().toString());
        // One click follows the lecturer. The server records it and the label changes to 已关注.
        focus.performClick();
        settle();
        assertTrue(marked("1001", "focus", "1003"));
        assertEquals("已关注", focus.getText().toString());
        focus.performClick();                                            // unfollowed
        settle();
        assertTrue(!marked("1001", "focus", "1003"));
        assertEquals("关注", focus.getText().toString());
    }

    // ---------------------------------------------------------------- O9

    static final String LIVE_TYPES = "{'collections':{'live/apply/type':[{'typeId':1,'name':'学术讲座'},{'typeId':2,'name':'病例讨论会'}]}}";

    @Test
    public void o9_applyToHostALive() {
        // LIVE_TYPES supplies two types. The first, with typeId 1, is the one the type picker
        // starts on.
        seed(LIVE_TYPES);
        signIn("1001");
        ReleaseActivity.Companion.start(host());
        ReleaseActivity a = next(ReleaseActivity.class);
        v(a, R.id.tvType).performClick();
        settle();
        // Confirms the type picker without moving it, which picks the first entry, 学术讲座 (typeId
        // 1).
        clickText(latestDialog(), "确定");
        assertEquals("学术讲座", ((TextView) v(a, R.id.tvType)).getText().toString());
        v(a, R.id.tvTime).performClick();
        settle();
        // Confirms the time picker with the time it opens on.
        clickText(latestDialog(), "完成");
        ((EditText) v(a, R.id.edtLiveTitle)).setText("早孕期超声筛查要点");
        ((EditText) v(a, R.id.tvContact)).setText("13800000001");
        ((EditText) v(a, R.id.edtIntroduction)).setText("NT、鼻骨与早孕期结构筛查");
        v(a, R.id.btSubmit).performClick();
        settle();
        // The application is read back from the POST body the server recorded.
        JsonObject sent = last("POST", "live/apply").getAsJsonObject("body");
        assertEquals("早孕期超声筛查要点", sent.get("title").getAsString());
        // liveType carries the picked type's typeId, which is 1 for the default choice confirmed
        // above.
        assertEquals(1, sent.get("liveType").getAsInt());
        // The start time is sent as a string of digits only.
        assertTrue(sent.get("startTime").getAsString().matches("\\d+"));
        // Once the application is accepted, a dialog confirms it.
        assertTrue(text(latestDialog()).contains("稍后直播助手讲联系您协助直播事宜"));
    }

    @Test
    public void o9_anApplicationNeedsTypeTitleTimeAndAPhoneNumber() {
        seed(LIVE_TYPES);
        signIn("1001");
        ReleaseActivity.Companion.start(host());
        ReleaseActivity a = next(ReleaseActivity.class);
        // Checks run in a fixed order: type, then title, then time, then phone number. Each submit
        // reports only the first missing field.
        v(a, R.id.btSubmit).performClick();
        assertEquals("请选择直播类型", ShadowToast.getTextOfLatestToast());
        v(a, R.id.tvType).performClick();
        settle();
        clickText(latestDialog(), "确定");
        v(a, R.id.btSubmit).performClick();
        assertEquals("请输入直播标题", ShadowToast.getTextOfLatestToast());
        ((EditText) v(a, R.id.edtLiveTitle)).setText("早孕期超声筛查要点");
        v(a, R.id.btSubmit).performClick();
        assertEquals("请选择直播时间", ShadowToast.getTextOfLatestToast());
        v(a, R.id.tvTime).performClick();
        settle();
        clickText(latestDialog(), "完成");
        ((EditText) v(a, R.id.tvContact)).setText("1380000");
        // Type, title and time are now set, so only the seven-digit number is left, and it is
        // rejected as a contact.
        v(a, R.id.btSubmit).performClick();
        assertEquals("请输入正确联系方式", ShadowToast.getTextOfLatestToast());
        // None of the refused submits may reach the server.
        assertTrue(got("POST", "live/apply").isEmpty());
    }

    // ---------------------------------------------------------------- O10, O11

    @Test
    public void o10_applicationDetailsOpenItsCourseware() {
        // Application 6001 has two attachments: a PDF served from the seeded files, and a PNG
        // cover.
        seed("{'collections':{'live/apply':[{'id':'6001','userId':'1001','title':'早孕期超声筛查要点','liveType':0,'startTime':'@now+3d',"
            + "'tel':'13800000001','introduce':'NT与鼻骨','remark':'已通过','status':1,"
            + "'annexList':[{'id':'6101','applyId':'6001','fileName':'课件.pdf','fileUrl':'@file:doc/slides.pdf'},"
            + "{'id':'6102','applyId':'6001','fileName':'海报.png','fileUrl':'@file:img/cover.png'}]}]},"
            + "'files':{'doc/slides.pdf':'%PDF-1.4 stub slides'}}");
        signIn("1001");
        ApplyDetailsActivity.Companion.start(host(), "6001");
        ApplyDetailsActivity a = next(ApplyDetailsActivity.class);
        String shown = screen(a);
        assertTrue(shown, shown.contains("早孕期超声筛查要点") && shown.contains("13800000001") && shown.contains("已通过"));
        RecyclerView files = v(a, R.id.mRecyclerView);
        // Both attachments are listed, in seed order.
        assertEquals(2, count(files));
        item(files, 0).performClick();
        Intent preview = nextIntent();
        assertEquals(CheckFileActivity.class.getName(), preview.getComponent().getClassName());
        // The preview screen receives the file as a Parcelable LocalFileIm under the "data" extra.
        LocalFileIm file = preview.getExtras().getParcelable("data");
        assertNotNull(file);
        // The PDF counts as an office file, so it is meant for the office preview.
        assertTrue(file.isOfficeFile());
        assertTrue(file.getPath().endsWith("doc/slides.pdf"));
        item(files, 1).performClick();                                    // a picture opens in the picture viewer
        fragment(next(CheckFileActivity.class), CheckPicFragment.class);
    }

    @Test
    public void o11_previewAnOfficeFileDownloadsAndShowsIt() {
        seed("{'files':{'doc/notes.txt':'早孕期超声筛查要点：NT、鼻骨、静脉导管'}}");
        signIn("1001");
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage permissions are granted first, since the preview downloads the file. The
        // LocalFileIm points at the served text file under the display name 讲义.txt.
        CheckFileActivity.Companion.start(host(), new LocalFileIm(server.fileUrl("doc/notes.txt"), "讲义.txt", 0L, false, 0L, false, "0", "0", false, true, false));
        CheckFileActivity a = next(CheckFileActivity.class);
        // This file is an office file, so the screen hosts a CheckOfficeFragment.
        CheckOfficeFragment office = fragment(a, CheckOfficeFragment.class);
        await("the file downloaded and shown", () -> text(office.requireView()).contains("早孕期超声筛查要点"));   // downloads run off the main thread
        assertTrue(screen(a).contains("讲义.txt"));
    }

    // ---------------------------------------------------------------- O13

    @Test
    public void o13_educationHubListsCoursesAndOpensOne() {
        // One selected course is seeded, so the course list must hold exactly one row.
        seed("{'collections':{'live/core/sel-course':[{'id':'3004','title':'胎儿颈项透明层(NT)超声测量规范','authorName':'陈建国','coverUrl':'@file:img/cover.png'}]}}");
        signIn("1001");
        EducationActivity.Companion.start(host());
        EducationActivity a = next(EducationActivity.class);
        RecyclerView courses = v(a, R.id.mRecyclerView);
        assertEquals(1, count(courses));
        // The row shows the author with the 讲师： prefix.
        assertTrue(text(item(courses, 0)).contains("讲师：陈建国"));
        // The exam list is requested with columnId=1.
        assertTrue(last("GET", "exam/examination/cli-exam").get("path").getAsString().contains("columnId=1"));
        // No exam is seeded, so the empty view is shown.
        assertEquals(View.VISIBLE, v(a, R.id.flEmpty).getVisibility());     // no exam open now
        item(courses, 0).performClick();
        Intent watch = nextIntent();
        assertEquals(TVDetailsActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals("3004", watch.getStringExtra("id"));
        // includeCourse is the entry to the full video course list, TVActivity.
        v(a, R.id.includeCourse).performClick();
        assertEquals(TVActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- O1 -> V1 header (kept here: the hub's own entry)

    @Test
    public void o1_videoHeaderOpensTheVideoCourses() {
        // Replaces the home document directly with empty live lists, so the 精选课程 header is the row
        // the click below finds.
        server.store().seed("{\"docs\":{\"live/core/cli/online/home\":{\"allLiveList\":[],\"hotLiveList\":[],\"replayLiveList\":[],\"tvList\":\"$res?kind=tv\"}}}");
        MainActivity.Companion.start(host(), 3, null);
        MainActivity main = next(MainActivity.class);
        RecyclerView rv = v(fragment(main, OnlineFragment.class).requireView(), R.id.mRecyclerView);
        // Clicking the 精选课程 header starts TVActivity, checked on the next started intent.
        itemWith(rv, "精选课程").performClick();
        assertEquals(TVActivity.class.getName(), nextIntent().getComponent().getClassName());
    }
}
