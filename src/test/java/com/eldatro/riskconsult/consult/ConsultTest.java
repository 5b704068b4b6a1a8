/*
 * Sets up the consultation UI tests, which run under Robolectric and share the CONSULT seed.
 * Before each test, every io and newThread task is sent to the main looper with a 50 ms delay, the
 * chat message database singletons are cleared, and camera, audio and storage permissions are
 * granted. A test seeds data, signs in, starts a screen and drives it with clickOn and layoutTall.
 * It then checks the requests the server got through last and the stored data through record. imAt
 * binds the app's IM service inside the process and imPeer adds a second socket user in a room, so
 * a chat has both ends. settle advances the looper far enough for the delayed replies and the work
 * they set off to finish.
 */
package com.eldatro.riskconsult.consult;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatro.riskconsult.AppTest;
import com.eldatro.riskconsult.ui.online.sqlite.LiveMessageDBManager;
import com.eldatro.riskconsult.ui.online.sqlite.LiveMessageOpenHelper;
import com.google.gson.JsonObject;
import com.obrivex.lib_im.IMManager;
import com.obrivex.lib_im.IMRequiredInfo;
import com.obrivex.lib_im.IMService;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * What the consultation job tests share: the consultation data seeded in the stand-in (CONSULT: two applications
 * of doctor 1001 to expert 1002), following the app from screen to screen, reading what it shows.
 */
abstract class ConsultTest extends AppTest {

    /** The applications are records of diagnose/apply (the role and points documents of seed.json answer per asking user). */
    static final String CONSULT = "{'collections':{'diagnose/apply':["
        + "{'id':'9101','applyTitle':'双胎输血综合征会诊','status':1,'diagStatus':0,'groupStatus':0,'applyType':'1','userId':'1001','applyUserId':'1001','userName':'王丽','title':'双胎输血综合征会诊',"
        + "'userHospital':'市妇幼保健院','expertUserId':'1002','expertName':'陈建国','startTime':'@now+2h','endTime':'@now+3h','applyStartTime':'@now+2h','applyEndTime':'@now+3h','coin':30,'payment':1,'patientCase':'孕24周，双胎','asExpert':false},"
        + "{'id':'9102','applyTitle':'胎儿心脏畸形会诊','status':0,'diagStatus':0,'groupStatus':0,'applyType':'0','userId':'1001','applyUserId':'1001','userName':'王丽','title':'胎儿心脏畸形会诊',"
        + "'userHospital':'市妇幼保健院','expertUserId':'1002','expertName':'陈建国','startTime':'@now+1d','endTime':'@now+25h','applyStartTime':'@now+1d','applyEndTime':'@now+26h','coin':0,'payment':2,'patientCase':'孕22周','asExpert':false},"
        + "{'id':'9103','applyTitle':'胎儿生长受限会诊','title':'胎儿生长受限会诊','status':1,'diagStatus':2,'groupStatus':1,'applyType':'1','userId':'1001','applyUserId':'1001',"
        + "'userName':'王丽','userHospital':'市妇幼保健院','applyHospital':'市妇幼保健院','applyDepartment':'产科','expertUserId':'1002','expertName':'陈建国',"
        + "'expertIntroduction':'从事产前超声诊断二十余年','startTime':'@now-2d','endTime':'@now-47h','applyStartTime':'@now-2d','applyEndTime':'@now-47h','coin':30,'payment':1,"
        + "'patientName':'李某','patientAge':'31','patientHeight':'162','patientWeight':'60','patientWeek':'30','patientDay':'2','bpd':'72','hc':'270','ac':'230','fl':'52',"
        + "'initialDiagInfo':'孕30周，估测胎儿体重小于第10百分位','mriUrl':'@file:img/cover.png','caseUrl':'@file:img/head.png','chatStatus':'0','roomId':'9103','userSig':'sig-9103','userIdentity':'1002','asExpert':false,"
        + "'diagnoseSuggest':'','diagnoseComment':'','asSuggest':false,'asComment':false}],"
        + "'diagnose/article':[{'id':'9301','dgId':'9301','diagId':'9103','indexId':'3001','title':'子痫前期的早期识别与处理','resType':7,'paragraphType':1,'readNum':356,'customTime':'@now-2d'}]}}";

    /**
     * Server answers come on the main looper 50 ms later, as they come after the screen's own pending work and first
     * frame on a device (AppTest's in-line io would answer before a fragment added in the same turn is attached).
     */
    @Before
    public void answersOnALaterTurn() {
        // Every task posted through this handler waits on the main looper clock, so it runs only
        // when a test advances that clock, never inline with the call that scheduled it.
        android.os.Handler main = new android.os.Handler(Looper.getMainLooper());
        // Schedulers.from wraps this executor, so each scheduled task becomes postDelayed(r, 50).
        // A request made in onCreate is therefore answered during the first 600 ms step of settle.
        Scheduler later = io.reactivex.schedulers.Schedulers.from(r -> main.postDelayed(r, 50));   // after the first frame, as a real reply
        // Both handlers ignore the default scheduler they are given and return the same delayed
        // one, so code on either scheduler gets its replies the same way.
        RxJavaPlugins.setIoSchedulerHandler(s -> later);
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> later);
        // each test is a fresh process: the chat's message cache (one database per process) starts empty
        ReflectionHelpers.setStaticField(LiveMessageDBManager.class, "instance", null);
        ReflectionHelpers.setStaticField(LiveMessageOpenHelper.class, "instance", null);
        // Granting these through the shadow application lets screens that check camera, microphone
        // or storage access go on without a permission prompt.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The app's own switch for the IM address: IMManager.init with an IMRequiredInfo, then the service bound as the app binds it. */
    protected void imAt(String url) {
        // init must run before getInstance() below. The info object gives the test application, a
        // fixed channel version string and the address passed in.
        IMManager.Companion.init(new IMRequiredInfo() {
            @Override public Application getApplicationContext() { return app; }
            @Override public String getChannelVersion() { return "1_4.3.8"; }
            @Override public String getUrl() { return url; }
        });
        // The service is created through Robolectric's lifecycle, and its onBind binder is
        // registered on the shadow application. A bindService for this component name then
        // connects the app to this instance, in the same process.
        IMService service = Robolectric.buildService(IMService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IMService.class), service.onBind(new Intent(app, IMService.class)));
        // The service is started only after the binder is registered, so the bind it triggers
        // finds it. settle then lets the connection and its delayed callbacks run.
        IMManager.Companion.getInstance().startService();
        settle();
    }

    /** The other side of a chat: a socket of that user on the IM stand-in, registered and in the room, as lib_im speaks (send cmd 420 on it). */
    protected WebSocketClient imPeer(String userId, String roomId) throws Exception {
        // The callbacks are empty because this client only sends; tests never read what the peer
        // receives.
        WebSocketClient c = new WebSocketClient(URI.create(server.imUrl())) {
            @Override public void onOpen(ServerHandshake h) {}
            @Override public void onMessage(String m) {}
            @Override public void onClose(int code, String reason, boolean remote) {}
            @Override public void onError(Exception e) {}
        };
        // connectBlocking waits up to 5 seconds, so a peer that never connects fails here with a
        // clear message instead of at a later send.
        assertTrue("peer connected", c.connectBlocking(5, TimeUnit.SECONDS));
        // The first message carries the token the server store issues for userId, and the room
        // message follows it. This order registers the peer before it joins the room.
        c.send("{\"cmd\":\"000\",\"tk\":\"" + server.store().login(userId) + "\"}");
        // roomId is put into the JSON by plain concatenation, so it must contain no quote or
        // backslash.
        c.send("{\"cmd\":\"400\",\"msg\":\"" + roomId + "\"}");
        return c;
    }

    /** As AppTest's settle, in 600 ms steps. */
    @Override
    protected void settle() {
        // Each of the three rounds first runs pending work, then moves the clock 600 ms, for 1800
        // ms in all. A 50 ms reply lands in round one, and a request that reply sends is answered
        // in round two, so chains of up to three round trips complete.
        for (int n = 0; n < 3; n++) {
            idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
    }

    /** Clicks the nearest clickable view around the visible text (a banner page, a row). */
    protected static void clickOn(View root, String shown) {
        // The search is depth-first in child order, so the first visible TextView whose text
        // contains the string is the one used.
        View hit = findContaining(root, shown);
        assertNotNull("something shows " + shown + " in" + text(root), hit);
        while (!hit.hasOnClickListeners() && hit.getParent() instanceof View) hit = (View) hit.getParent();
        hit.performClick();
    }

    private static View findContaining(View v, String shown) {
        // A view that is not VISIBLE hides its whole subtree, so text on a gone or invisible page
        // is never matched.
        if (v.getVisibility() != View.VISIBLE) return null;
        // The match uses contains, so part of a label finds the longer text around it.
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(shown)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View in = findContaining(((ViewGroup) v).getChildAt(i), shown);
            if (in != null) return in;
        }
        return null;
    }

    /** Lays a list out tall enough that every row is bound (screens built as one long list). */
    protected static void layoutTall(RecyclerView rv) {
        // Exact measure specs of 1080 by 30000 px make the layout manager bind every row of a long
        // list, not just one screen's worth. A list taller than 30000 px would still leave rows
        // unbound.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        // layout must follow measure for the children to be placed and bound.
        rv.layout(0, 0, 1080, 30000);
    }

    protected JsonObject last(String method, String pathStart) {
        List<JsonObject> l = got(method, pathStart);
        // If no request matches, the failure message lists everything the store received, so a
        // wrong path or method shows up directly.
        assertTrue("server received " + method + " " + pathStart + " (got " + server.store().received() + ")", !l.isEmpty());
        // Returns the last element of the matching list.
        return l.get(l.size() - 1);
    }

    protected JsonObject record(String coll, String id) {
        // Reads the server store's copy of a record, so tests check what was persisted and not
        // just what was sent.
        return server.store().find(coll, id);
    }
}
