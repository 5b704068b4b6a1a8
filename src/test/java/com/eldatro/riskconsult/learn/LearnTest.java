/*
 * Base for the learning-area job tests. Before each test it resets the login-prompt singleton.
 * After each test it can print every request the test server recorded. In between, subclasses
 * assert through request lookups over server.store().received(): got filters those requests by
 * method and path prefix, last builds on got and fails with the full request log when nothing
 * matched, and marked asks the store whether a per-user flag was recorded.
 */
package com.eldatro.riskconsult.learn;




import com.eldatro.riskconsult.AppTest;
import com.eldatro.riskconsult.utils.LoginHintHelper;
import com.google.gson.JsonObject;

import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

/** What the learning-area job tests share: seeding, following the app from screen to screen, reading what it shows. */
abstract class LearnTest extends AppTest {

    /** The app keeps "login prompt shown" in a process-wide helper; each test starts with none shown. */
    @Before
    public void noLoginPromptShownYet() throws Exception {
        // The static field named instance is set to null by reflection, and the null receiver is
        // allowed because the field is static. If that field is renamed in LoginHintHelper,
        // getDeclaredField throws and every test fails during setup.
        java.lang.reflect.Field f = LoginHintHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Gives dumpRequests the running test's method name. JUnit only accepts a rule held in a
     * public field.
     */
    @org.junit.Rule
    public final org.junit.rules.TestName testName = new org.junit.rules.TestName();

    /** With -Dtlearn.dump=true, prints what the stand-in received (to follow a failing job). */
    @org.junit.After
    public void dumpRequests() {
        if (!Boolean.getBoolean("tlearn.dump")) return;
        System.out.println("=== " + testName.getMethodName());
        for (JsonObject o : server.store().received()) System.out.println("  > " + o.get("method").getAsString() + " " + o.get("path").getAsString() + " " + o.get("body"));
    }

    /** As AppTest's got, but a leading "/" of pathStart is ignored too. */
    @Override
    protected List<JsonObject> got(String method, String pathStart) {
        List<JsonObject> out = new ArrayList<>();
        // An empty method matches any method. Both paths lose one leading slash before the prefix
        // test, so "/live/apply" and "live/apply" select the same requests. Matches keep the order
        // in which the store received them.
        for (JsonObject o : server.store().received())
            if ((method.isEmpty() || method.equals(o.get("method").getAsString())) && o.get("path").getAsString().replaceFirst("^/", "").startsWith(pathStart.replaceFirst("^/", ""))) out.add(o);
        return out;
    }

    protected JsonObject last(String method, String pathStart) {
        List<JsonObject> l = got(method, pathStart);
        // When nothing matched, the error lists every recorded method and path, one per line, so a
        // failing test shows what the app actually called.
        if (l.isEmpty()) {
            StringBuilder all = new StringBuilder();
            for (JsonObject o : server.store().received()) all.append("\n  ").append(o.get("method").getAsString()).append(' ').append(o.get("path").getAsString());
            throw new AssertionError("server received no " + method + " " + pathStart + "; it got:" + all);
        }
        // The newest match is the one received last. For example, after two POSTs to live/comment,
        // the second one is returned.
        return l.get(l.size() - 1);
    }

    protected boolean marked(String user, String kind, String id) {
        return server.store().marked(user, kind, id);
    }
}
