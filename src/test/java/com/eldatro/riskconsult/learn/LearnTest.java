package com.eldatro.riskconsult.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatro.riskconsult.AppTest;
import com.eldatro.riskconsult.utils.LoginHintHelper;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the learning-area job tests share: seeding, following the app from screen to screen, reading what it shows. */
abstract class LearnTest extends AppTest {
    protected final Application app = RuntimeEnvironment.getApplication();

    /** The app keeps "login prompt shown" in a process-wide helper; each test starts with none shown. */
    @Before
    public void noLoginPromptShownYet() throws Exception {
        java.lang.reflect.Field f = LoginHintHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @org.junit.Rule
    public final org.junit.rules.TestName testName = new org.junit.rules.TestName();

    /** With -Dtlearn.dump=true, prints what the stand-in received (to follow a failing job). */
    @org.junit.After
    public void dumpRequests() {
        if (!Boolean.getBoolean("tlearn.dump")) return;
        System.out.println("=== " + testName.getMethodName());
        for (JsonObject o : server.store().received()) System.out.println("  > " + o.get("method").getAsString() + " " + o.get("path").getAsString() + " " + o.get("body"));
    }

    /** Adds to the stand-in's store (see stubserver.Store#seed); ' may stand for " in the JSON. */
    protected void seed(String json) {
        server.store().seed(json.replace('\'', '"'));
    }

    /** The screen the app asked for last, built and shown as Android would (its class checked). */
    protected <T extends Activity> T next(Class<T> cls) {
        Intent i = shadowOf(app).getNextStartedActivity();
        assertNotNull("the app opens " + cls.getSimpleName(), i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return show(cls, i);
    }

    protected <T extends Activity> T show(Class<T> cls, Intent i) {
        ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
        opened.add(c);
        settle();
        return c.get();
    }

    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Screens of a test are closed after it, so none of them answers the app-wide events of the next test. */
    @org.junit.After
    public void closeScreens() {
        for (int n = opened.size() - 1; n >= 0; n--) {
            try {
                opened.get(n).pause().stop().destroy();
            } catch (Throwable ignored) {
                // already finished or destroyed by the app
            }
        }
        opened.clear();
    }

    /** A plain screen to call the app's own start(...) functions from, as an in-app caller does. */
    protected Activity host() {
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
        opened.add(c);
        return c.get();
    }

    /** The next intent the app started (null when none), without building it. */
    protected Intent nextIntent() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected void settle() {
        for (int n = 0; n < 3; n++) {
            idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /** Waits (main looper running) until the condition holds; for the IM socket, whose answers come on its own thread. */
    protected void await(String what, java.util.function.BooleanSupplier ok) {
        long end = System.currentTimeMillis() + 10000;
        while (!ok.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(50); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        settle();
    }

    @SuppressWarnings("unchecked")
    protected static <V extends View> V v(Activity a, int id) {
        V view = a.findViewById(id);
        assertNotNull("view on " + a.getClass().getSimpleName(), view);
        return view;
    }

    @SuppressWarnings("unchecked")
    protected static <V extends View> V v(View root, int id) {
        V view = root.findViewById(id);
        assertNotNull("view in " + root, view);
        return view;
    }

    /** The item view at position, after scrolling the list to it and laying it out. */
    protected View item(RecyclerView rv, int position) {
        assertTrue("list has item " + position + " (has " + count(rv) + ")", count(rv) > position);
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("item " + position + " bound", h);
        return h.itemView;
    }

    /** The first item whose texts contain the given text. */
    protected View itemWith(RecyclerView rv, String shown) {
        for (int i = 0; i < count(rv); i++) if (text(item(rv, i)).contains(shown)) return item(rv, i);
        throw new AssertionError("no item shows " + shown + " in\n" + items(rv));
    }

    /** Clicks the visible view under root whose text is exactly the given text. */
    protected static void clickText(View root, String shown) {
        View hit = find(root, shown);
        assertNotNull("something reads " + shown + " in" + text(root), hit);
        hit.performClick();
    }

    private static View find(View v, String shown) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && shown.equals(String.valueOf(((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View in = find(((ViewGroup) v).getChildAt(i), shown);
            if (in != null) return in;
        }
        return null;
    }

    /** The window of the dialog shown last (plain dialogs such as the pickers). */
    protected static View latestDialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is showing", d);
        return d.getWindow().getDecorView();
    }

    protected static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** All item texts of a list, item by item. */
    protected String items(RecyclerView rv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < count(rv); i++) b.append(i).append(':').append(text(item(rv, i))).append('\n');
        return b.toString();
    }

    /** The visible texts under a view. */
    protected static String text(View v) {
        StringBuilder out = new StringBuilder();
        texts(v, out);
        return out.toString();
    }

    private static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.append(" [").append(t).append(']');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), out);
        }
    }

    /** A fragment of the given class anywhere under the activity (child managers included). */
    protected static <F extends Fragment> F fragment(FragmentActivity a, Class<F> cls) {
        F f = find(a.getSupportFragmentManager(), cls);
        assertNotNull(cls.getSimpleName() + " shown in " + a.getClass().getSimpleName(), f);
        return f;
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F find(FragmentManager fm, Class<F> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) return (F) f;
            F in = find(f.getChildFragmentManager(), cls);
            if (in != null) return in;
        }
        return null;
    }

    /** The view of a dialog fragment of that class that is showing (searched like {@link #fragment}). */
    protected static View dialog(FragmentActivity a, Class<? extends DialogFragment> cls) {
        DialogFragment d = fragment(a, cls);
        assertNotNull(cls.getSimpleName() + " showing", d.getDialog());
        assertTrue(cls.getSimpleName() + " showing", d.getDialog().isShowing());
        return d.getDialog().getWindow().getDecorView();
    }

    /** Requests the stand-in received whose path starts with the given text (method "" = any). */
    protected List<JsonObject> got(String method, String pathStart) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : server.store().received())
            if ((method.isEmpty() || method.equals(o.get("method").getAsString())) && o.get("path").getAsString().replaceFirst("^/", "").startsWith(pathStart.replaceFirst("^/", ""))) out.add(o);
        return out;
    }

    protected JsonObject last(String method, String pathStart) {
        List<JsonObject> l = got(method, pathStart);
        if (l.isEmpty()) {
            StringBuilder all = new StringBuilder();
            for (JsonObject o : server.store().received()) all.append("\n  ").append(o.get("method").getAsString()).append(' ').append(o.get("path").getAsString());
            throw new AssertionError("server received no " + method + " " + pathStart + "; it got:" + all);
        }
        return l.get(l.size() - 1);
    }

    protected boolean marked(String user, String kind, String id) {
        return server.store().marked(user, kind, id);
    }
}
