package com.eldatro.riskconsult.misc;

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
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Shared steps of the misc-area job tests: seed, start screens as the app does, read lists, check what the server got. */
abstract class MiscTest extends AppTest {
    protected final Application app = RuntimeEnvironment.getApplication();

    /** The login prompt is shown once per process (LoginHintHelper); each test starts with none shown. */
    @org.junit.Before
    public void noLoginPromptYet() throws Exception {
        // The crash reporter the app installs (Bugly) ends the process on a background thread's exception; report it instead.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            System.err.println("UNCAUGHT in thread " + t.getName());
            e.printStackTrace();
        });
        java.lang.reflect.Field f = com.eldatro.riskconsult.utils.LoginHintHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** More records for the stand-in (Store#seed format); ' stands for ". */
    protected void seed(String json) {
        server.store().seed(json.replace('\'', '"'));
    }

    /** A plain activity to call the app's start(...) from, as an in-app caller would. */
    protected Activity host() {
        return keep(Robolectric.buildActivity(Activity.class).setup()).get();
    }

    private final List<org.robolectric.android.controller.ActivityController<?>> opened = new ArrayList<>();

    private <C extends org.robolectric.android.controller.ActivityController<?>> C keep(C c) {
        opened.add(c);
        return c;
    }

    /** Screens of this test are closed after it, so they stop listening to the app-wide event bus. */
    @org.junit.After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed by the app
            }
        }
        opened.clear();
    }

    protected Intent nextIntent() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Builds and shows the screen the app started last, checking it is of the class named. */
    protected <T extends Activity> T next(Class<T> cls) {
        Intent i = nextIntent();
        assertNotNull("the app starts " + cls.getSimpleName(), i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return open(cls, i);
    }

    protected <T extends Activity> T open(Class<T> cls, Intent i) {
        T a = keep(Robolectric.buildActivity(cls, i).setup()).get();
        settle();
        return a;
    }

    protected void settle() {
        for (int n = 0; n < 3; n++) {
            idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /** Lets the double-click guard (1 s on SystemClock) pass before the next click. */
    protected void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** Main-thread work is posted to the main looper (as on a device) instead of run in line. */
    protected void mainThreadIsTheLooper() {
        io.reactivex.android.plugins.RxAndroidPlugins.setMainThreadSchedulerHandler(s -> io.reactivex.android.schedulers.AndroidSchedulers.from(Looper.getMainLooper()));
    }

    /** Lets the main looper and real time run until the condition holds (uploads finish on their own threads). */
    protected void await(String what, java.util.function.BooleanSupplier ok) {
        long end = System.currentTimeMillis() + 15000;
        while (!ok.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out: " + what + paths());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(50); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        settle();
    }

    protected static <V extends View> V v(Activity a, int id) {
        V view = a.findViewById(id);
        assertNotNull("view " + id + " on " + a.getClass().getSimpleName(), view);
        return view;
    }

    protected static <V extends View> V v(View root, int id) {
        V view = root.findViewById(id);
        assertNotNull("view " + id + " in " + root, view);
        return view;
    }

    /** The screen's own view of that id, not one inside a list item. */
    protected static <V extends View> V own(Activity a, int id) {
        V view = own(a.getWindow().getDecorView(), id);
        assertNotNull("own view " + id + " on " + a.getClass().getSimpleName(), view);
        return view;
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V own(View v, int id) {
        if (v.getId() == id) return (V) v;
        if (v instanceof RecyclerView || !(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            V in = own(((ViewGroup) v).getChildAt(i), id);
            if (in != null) return in;
        }
        return null;
    }

    protected static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The laid-out item view at a position. */
    protected static View item(RecyclerView rv, int position) {
        assertTrue("list has item " + position + " (has " + count(rv) + ")", count(rv) > position);
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("item " + position + " bound", h);
        return h.itemView;
    }

    protected static String items(RecyclerView rv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < count(rv); i++) b.append(i).append(':').append(text(item(rv, i))).append('\n');
        return b.toString();
    }

    /** Visible texts under a view, each in brackets. */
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
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    protected static String shown(TextView t) {
        return String.valueOf(t.getText());
    }

    /** Clicks the visible view whose text is exactly the one given. */
    protected static void clickText(View root, String s) {
        View hit = find(root, s);
        assertNotNull("something reads " + s + " in" + text(root), hit);
        hit.performClick();
    }

    private static View find(View v, String s) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && s.equals(String.valueOf(((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View in = find(((ViewGroup) v).getChildAt(i), s);
            if (in != null) return in;
        }
        return null;
    }

    protected static <F extends Fragment> F fragment(FragmentActivity a, Class<F> cls) {
        F f = find(a.getSupportFragmentManager(), cls);
        assertNotNull(cls.getSimpleName() + " in " + a.getClass().getSimpleName(), f);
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

    /** The window of a showing dialog fragment of that class. */
    protected static View dialog(FragmentActivity a, Class<? extends DialogFragment> cls) {
        DialogFragment d = fragment(a, cls);
        assertNotNull(cls.getSimpleName() + " showing", d.getDialog());
        assertTrue(cls.getSimpleName() + " showing", d.getDialog().isShowing());
        return d.getDialog().getWindow().getDecorView();
    }

    /** Requests received whose path starts with the text (method "" = any). */
    protected List<JsonObject> got(String method, String pathStart) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : server.store().received())
            if ((method.isEmpty() || method.equals(o.get("method").getAsString())) && o.get("path").getAsString().replaceFirst("^/", "").startsWith(pathStart)) out.add(o);
        return out;
    }

    protected JsonObject last(String method, String pathStart) {
        List<JsonObject> l = got(method, pathStart);
        assertTrue("server got " + method + " " + pathStart + "; it got " + paths(), !l.isEmpty());
        return l.get(l.size() - 1);
    }

    protected String paths() {
        StringBuilder b = new StringBuilder();
        for (JsonObject o : server.store().received()) b.append("\n ").append(o.get("method").getAsString()).append(' ').append(o.get("path").getAsString());
        return b.toString();
    }
}
