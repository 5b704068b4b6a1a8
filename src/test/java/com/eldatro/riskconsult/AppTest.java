/*
 * Base class for the app's Robolectric tests. Each test gets fresh stub servers with NetManager
 * pointed at them. IO and new-thread work run at once on the calling thread, computation timers
 * wait on clock, and main-thread Rx work runs inline. After each test, every activity still alive
 * is closed, the plugins are restored and the servers stopped. The remaining methods are helpers:
 * they build screens from started intents, pump the main looper, read visible texts, find views,
 * list items, dialogs and fragments, and filter the requests the store recorded.
 */
package com.eldatro.riskconsult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetix.lib_common.net.NetManager;
import com.dratetix.lib_common.utils.SharedPreferencesHelper;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.test.platform.app.InstrumentationRegistry;
import stubserver.StubServers;

/**
 * Runs the app under Robolectric against the server stand-in of stubs/server: the app's own switch
 * (NetManager.changeBaseUrl, what DomainLauncher's callback calls) points it at 127.0.0.1. Network work
 * runs in line, timers run on {@link #clock} (advance it to let time pass).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected StubServers server;
    /**
     * Receives all computation-scheduler work (see startServer), so intervals and delays fire only
     * when a test advances it.
     */
    protected final TestScheduler clock = new TestScheduler();

    /** Screens still alive when a test ends are closed, as the end of the app's process would: none hears the next test's events. */
    private final List<Activity> alive = new ArrayList<>();
    /**
     * Registered only for the span of one test. It keeps activities created and not yet destroyed,
     * in creation order, for stopServer to close.
     */
    private final Application.ActivityLifecycleCallbacks tracker = new Application.ActivityLifecycleCallbacks() {
        @Override public void onActivityCreated(Activity a, Bundle b) { alive.add(a); }
        @Override public void onActivityStarted(Activity a) {}
        @Override public void onActivityResumed(Activity a) {}
        @Override public void onActivityPaused(Activity a) {}
        @Override public void onActivityStopped(Activity a) {}
        @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
        @Override public void onActivityDestroyed(Activity a) { alive.remove(a); }
    };

    @Before
    public void startServer() {
        // Registered before any activity is built, so even the first one is tracked.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(tracker);
        server = StubServers.startAll();
        // Set before any screen exists, so every request the app makes goes to the stub servers.
        NetManager.changeBaseUrl(server.baseUrl());
        // Trampoline runs scheduled work at once on the subscribing thread, so network calls
        // complete before performClick or setup returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
        // Delays and intervals on the computation scheduler wait for clock instead of real time.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // Main-thread observers also run inline. A test may replace this handler, since
        // RxAndroidPlugins.reset below clears it.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void stopServer() {
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        // Walks newest first, so screens opened from others close before the screens that opened
        // them.
        for (int i = alive.size() - 1; i >= 0; i--) {
            Activity a = alive.get(i);
            try {
                // Activities that are not LifecycleOwners are treated as only created, so they are
                // destroyed without a pause or stop.
                Lifecycle.State st = a instanceof LifecycleOwner ? ((LifecycleOwner) a).getLifecycle().getCurrentState() : Lifecycle.State.CREATED;
                // Pause and stop are called only when the state shows the activity got that far,
                // keeping Android's pause, stop, destroy order.
                if (st.isAtLeast(Lifecycle.State.RESUMED)) in.callActivityOnPause(a);
                if (st.isAtLeast(Lifecycle.State.STARTED)) in.callActivityOnStop(a);
                in.callActivityOnDestroy(a);
            } catch (RuntimeException ignored) {
                // the screen could not close itself; nothing more to do for it
            }
        }
        alive.clear();
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(tracker);
        // The handler is read before reset because reset clears it along with the scheduler
        // handlers.
        io.reactivex.functions.Consumer<? super Throwable> errors = RxJavaPlugins.getErrorHandler();
        RxJavaPlugins.reset();
        RxJavaPlugins.setErrorHandler(errors);   // late errors of background work still reach the app's own handler
        RxAndroidPlugins.reset();
        StubServers.stopAll();
    }

    /** Signs in as a seeded user the way the login screen leaves it: the token stored in the app's preferences. */
    protected String signIn(String userId) {
        // Asks the store for a token for a seeded user id and saves it where the app keeps its
        // token. The token is also returned to the caller.
        String token = server.store().login(userId);
        SharedPreferencesHelper.INSTANCE.saveToken(token);
        return token;
    }

    protected void idle() {
        // Runs everything already due on the main looper without moving its clock. Delayed posts
        // still wait; see settle.
        ShadowLooper.idleMainLooper();
    }

    /** The screen as a user sees it: the activity's name and its visible texts. */
    public static String screen(Activity activity) {
        // Output reads like "MainActivity: [a] [b]", one bracketed entry per visible non-empty
        // TextView in view-tree order.
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append(':');
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View v, StringBuilder out) {
        // An invisible or gone view ends the walk for its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Empty texts are left out. Buttons and edit texts count too, as they are TextViews.
            if (t != null && t.length() > 0) out.append(" [").append(t).append(']');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), out);
        }
    }

    /** Adds to the stand-in's store (see stubserver.Store#seed); ' stands for " in the JSON. */
    protected void seed(String json) {
        // Every single quote becomes a double quote, so a seed cannot contain a literal single
        // quote.
        server.store().seed(json.replace('\'', '"'));
    }

    /** The screen the app asked for last, built and shown as Android would (its class checked). */
    protected <T extends Activity> T next(Class<T> cls) {
        // Takes the intent off the application's queue, so the next call sees a later start.
        Intent i = shadowOf(app).getNextStartedActivity();
        assertNotNull("the app opens " + cls.getSimpleName(), i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return show(cls, i);
    }

    /**
     * Builds the activity through create, start, resume and visible, then lets posted work and
     * short delays run.
     */
    protected <T extends Activity> T show(Class<T> cls, Intent i) {
        T a = Robolectric.buildActivity(cls, i).setup().get();
        settle();
        return a;
    }

    /** A plain screen to call the app's own start(...) functions from, as an in-app caller does. */
    protected Activity host() {
        // A bare Activity gives start(...) functions a real context. The intents it starts are
        // then read from the application's queue by next and nextIntent.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The next intent the app started (null when none), without building it. */
    protected Intent nextIntent() {
        // Like next, but leaves the screen unbuilt, for checking an intent's extras only.
        return shadowOf(app).getNextStartedActivity();
    }

    protected void settle() {
        // Three rounds, each running what is due and then moving the looper clock 500 ms. Work
        // that posts more work, or waits up to about 1.5 s in all, gets to run.
        for (int n = 0; n < 3; n++) {
            idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /** Waits (main looper running) until the condition holds; for the IM socket, whose answers come on its own thread. */
    protected void await(String what, BooleanSupplier ok) {
        // Polls against real time because the socket's answers come from another thread. The limit
        // is 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (!ok.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            // Each pass moves the looper 100 ms and sleeps 50 ms of real time, so answers posted
            // from the socket thread get processed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(50); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        // Once the condition holds, the screens get one more settle to react to it.
        settle();
    }

    protected static <V extends View> V v(Activity a, int id) {
        V view = a.findViewById(id);
        // Fails with the activity's name rather than returning null, so a missing id stops the
        // test at the lookup.
        assertNotNull("view on " + a.getClass().getSimpleName(), view);
        return view;
    }

    protected static <V extends View> V v(View root, int id) {
        V view = root.findViewById(id);
        assertNotNull("view in " + root, view);
        return view;
    }

    protected static int count(RecyclerView rv) {
        // A list with no adapter counts as empty.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The item view at position, after scrolling the list to it and laying it out. */
    protected static View item(RecyclerView rv, int position) {
        // Asserted first, so a short list fails with its actual size rather than a null holder.
        assertTrue("list has item " + position + " (has " + count(rv) + ")", count(rv) > position);
        rv.scrollToPosition(position);
        // Measures and lays the list out at 1080 x 1920 px by hand, so the scrolled-to position
        // gets bound even if the list was never laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // Only laid-out positions have a holder; otherwise the assert below fails.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("item " + position + " bound", h);
        return h.itemView;
    }

    /** The first item whose texts contain the given text. */
    protected View itemWith(RecyclerView rv, String shown) {
        // The first match in adapter order wins. Its position is passed to item again to return
        // its view.
        for (int i = 0; i < count(rv); i++) if (text(item(rv, i)).contains(shown)) return item(rv, i);
        // When nothing matches, the failure lists every item's texts.
        throw new AssertionError("no item shows " + shown + " in\n" + items(rv));
    }

    /** All item texts of a list, item by item. */
    protected static String items(RecyclerView rv) {
        StringBuilder b = new StringBuilder();
        // One line per item: its index, a colon, then its bracketed texts.
        for (int i = 0; i < count(rv); i++) b.append(i).append(':').append(text(item(rv, i))).append('\n');
        return b.toString();
    }

    /** The visible texts under a view, each in brackets. */
    protected static String text(View v) {
        StringBuilder out = new StringBuilder();
        texts(v, out);
        return out.toString();
    }

    /** Clicks the visible view under root whose text is exactly the given text. */
    protected static void clickText(View root, String shown) {
        View hit = find(root, shown);
        assertNotNull("something reads " + shown + " in" + text(root), hit);
        // performClick runs the click handling directly; no touch events are sent.
        hit.performClick();
    }

    /** The visible text view under v whose text is exactly the given text, or null. */
    protected static View find(View v, String shown) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // Matches the whole text, so "完成" does not match a view reading "完 成".
        if (v instanceof TextView && shown.equals(String.valueOf(((TextView) v).getText()))) return v;
        // Depth-first in child order. The first visible match wins, and invisible branches are not
        // searched.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View in = find(((ViewGroup) v).getChildAt(i), shown);
            if (in != null) return in;
        }
        return null;
    }

    /** The window of the dialog shown last (plain dialogs such as the pickers). */
    protected static View latestDialog() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is showing", d);
        return d.getWindow().getDecorView();
    }

    /** The window of a showing dialog fragment of that class (searched like {@link #fragment}). */
    protected static View dialog(FragmentActivity a, Class<? extends DialogFragment> cls) {
        DialogFragment d = fragment(a, cls);
        // Both checks are needed: a dialog fragment can exist with no dialog, or with one that is
        // not showing.
        assertNotNull(cls.getSimpleName() + " showing", d.getDialog());
        assertTrue(cls.getSimpleName() + " showing", d.getDialog().isShowing());
        return d.getDialog().getWindow().getDecorView();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A fragment of the given class anywhere under the activity (child managers included). */
    protected static <F extends Fragment> F fragment(FragmentActivity a, Class<F> cls) {
        // The search starts at the activity's support manager and goes down through child
        // managers.
        F f = find(a.getSupportFragmentManager(), cls);
        assertNotNull(cls.getSimpleName() + " shown in " + a.getClass().getSimpleName(), f);
        return f;
    }

    /** A fragment of the given class under the manager (child managers included), or null. */
    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F find(FragmentManager fm, Class<F> cls) {
        // Each fragment is checked before its own children, and the first fragment of the class
        // found is returned.
        for (Fragment f : fm.getFragments()) {
            // isInstance accepts subclasses too.
            if (cls.isInstance(f)) return (F) f;
            F in = find(f.getChildFragmentManager(), cls);
            if (in != null) return in;
        }
        return null;
    }

    /** Requests the stand-in received whose path starts with the given text (method "" = any). */
    protected List<JsonObject> got(String method, String pathStart) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : server.store().received())
            if ((method.isEmpty() || method.equals(o.get("method").getAsString())) && o.get("path").getAsString().replaceFirst("^/", "").startsWith(pathStart)) out.add(o);
        return out;
    }
}
