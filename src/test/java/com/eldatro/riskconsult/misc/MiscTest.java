/*
 * Shared base for the misc-area tests. Before each test it clears the once-per-process login
 * prompt state and stops background exceptions from ending the run. It also drives the Robolectric
 * main looper to get past click guards and to wait for background work. Its view lookups fail with
 * the missing id. `own()` walks the screen's view tree but never enters a RecyclerView, so a
 * screen control is not confused with a list-row view of the same id. `last()` and `paths()` read
 * the requests the test server recorded, so a failed check lists every method and path it did get.
 */
package com.eldatro.riskconsult.misc;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatro.riskconsult.AppTest;
import com.google.gson.JsonObject;


import java.time.Duration;
import java.util.List;

/** Shared steps of the misc-area job tests: seed, start screens as the app does, read lists, check what the server got. */
abstract class MiscTest extends AppTest {

    /** The login prompt is shown once per process (LoginHintHelper); each test starts with none shown. */
    @org.junit.Before
    public void noLoginPromptYet() throws Exception {
        // The crash reporter the app installs (Bugly) ends the process on a background thread's exception; report it instead.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            System.err.println("UNCAUGHT in thread " + t.getName());
            e.printStackTrace();
        });
        // The field is static, so `set(null, null)` clears it with no target object, and the next
        // call that needs a login shows the prompt again.
        java.lang.reflect.Field f = com.eldatro.riskconsult.utils.LoginHintHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Lets the double-click guard (1 s on SystemClock) pass before the next click. */
    protected void pause() {
        // 100 ms more than the guard's one second, so the next click lands clearly after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** Main-thread work is posted to the main looper (as on a device) instead of run in line. */
    protected void mainThreadIsTheLooper() {
        // Every `mainThread()` scheduler is replaced by one on the main Looper, so work observed
        // on the main thread waits until the looper is idled rather than running at once. Call
        // this before the screen subscribes.
        io.reactivex.android.plugins.RxAndroidPlugins.setMainThreadSchedulerHandler(s -> io.reactivex.android.schedulers.AndroidSchedulers.from(Looper.getMainLooper()));
    }

    /** Lets the main looper and real time run until the condition holds (uploads finish on their own threads). */
    @Override
    protected void await(String what, java.util.function.BooleanSupplier ok) {
        // 15 s of wall-clock time. Each round idles 100 ms of looper time and sleeps 50 ms of real
        // time so worker threads can go on. On timeout the message lists every request received,
        // to show how far the flow got.
        long end = System.currentTimeMillis() + 15000;
        while (!ok.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out: " + what + paths());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(50); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        settle();
    }

    /**
     * The generic return lets callers assign to EditText, RecyclerView and so on without a cast. A
     * wrong type fails only at the caller's assignment, with a ClassCastException.
     */
    protected static <V extends View> V v(Activity a, int id) {
        V view = a.findViewById(id);
        assertNotNull("view " + id + " on " + a.getClass().getSimpleName(), view);
        return view;
    }

    /**
     * Same lookup under a given root, such as a fragment's view or a list row.
     */
    protected static <V extends View> V v(View root, int id) {
        V view = root.findViewById(id);
        assertNotNull("view " + id + " in " + root, view);
        return view;
    }

    /** The screen's own view of that id, not one inside a list item. */
    protected static <V extends View> V own(Activity a, int id) {
        // Searches from the decor view, so any view in the window counts except those inside
        // lists.
        V view = own(a.getWindow().getDecorView(), id);
        assertNotNull("own view " + id + " on " + a.getClass().getSimpleName(), view);
        return view;
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V own(View v, int id) {
        if (v.getId() == id) return (V) v;
        // Depth first in child order, so the first match wins. Leaf views and RecyclerViews end
        // the branch.
        if (v instanceof RecyclerView || !(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            V in = own(((ViewGroup) v).getChildAt(i), id);
            if (in != null) return in;
        }
        return null;
    }

    protected static String shown(TextView t) {
        // `String.valueOf` turns spanned text into plain characters, and gives "null" instead of
        // throwing when the text is null.
        return String.valueOf(t.getText());
    }

    protected JsonObject last(String method, String pathStart) {
        List<JsonObject> l = got(method, pathStart);
        // The newest matching request wins, so a screen that repeats a call is checked on its
        // latest one.
        assertTrue("server got " + method + " " + pathStart + "; it got " + paths(), !l.isEmpty());
        return l.get(l.size() - 1);
    }

    protected String paths() {
        StringBuilder b = new StringBuilder();
        // One line per recorded request, in the order the store returns them.
        for (JsonObject o : server.store().received()) b.append("\n ").append(o.get("method").getAsString()).append(' ').append(o.get("path").getAsString());
        return b.toString();
    }
}
