/*
 * Base class for screen tests run under Robolectric. launch builds, sets up and records each
 * activity's controller, so returnTo can bring one back with a pause and resume and closeScreens
 * can tear them all down, newest first. slowNetwork routes Schedulers.io() work to the network
 * TestScheduler, and net releases it. The type and click helpers end with idle so that main-looper
 * work queued by the action runs before the next assertion. The remaining helpers read results:
 * started intents, showing dialogs found by tag, visible views and the requests recorded by
 * server.store().
 */
package com.eldatro.riskconsult.shell;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.eldatro.riskconsult.AppTest;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The shell jobs' helpers: open screens the way the app started them, type, click, read what the server got. */
@Config(qualifiers = "w411dp-h2000dp")
public abstract class ShellTest extends AppTest {
    /** The screens launch() opened, for returnTo() and closeScreens(). */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Closes the screens opened so far, as leaving the app does (AppTest closes what is left after each test). */
    protected void closeScreens() {
        // Goes from newest to oldest so screens on top are destroyed before the ones beneath them,
        // as unwinding the back stack does.
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                // A controller whose activity already went through destroy throws here; catching
                // it lets the loop still close the remaining screens.
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        // Clearing stops a later closeScreens or returnTo from reaching controllers that were
        // already destroyed.
        opened.clear();
    }

    /**
     * Created lazily and at most once per test instance; it is opened through launch, so
     * closeScreens also tears it down.
     */
    private Activity caller;

    /** The screen a start() is called from (the app's starts run from an activity). */
    protected Activity caller() {
        if (caller == null) caller = launch(Activity.class, new Intent(app, Activity.class));
        return caller;
    }

    /** Network answers wait for net() (as they do after a screen shows its loading state). */
    protected final TestScheduler network = new TestScheduler();

    /**
     * Schedulers.io() asks the handler on every call, so only work subscribed after this call
     * waits on network.
     */
    protected void slowNetwork() {
        RxJavaPlugins.setIoSchedulerHandler(s -> network);
    }

    protected void net() {
        // triggerActions runs only tasks due at the scheduler's current virtual time and does not
        // advance the clock; idle then delivers the results posted back to the main thread.
        network.triggerActions();
        idle();
    }

    /** The next activity started with this action (others started before it are skipped), or null. */
    protected Intent startedAction(String action) {
        Intent i;
        // getNextStartedActivity removes each intent from the queue, so intents skipped here
        // cannot be found by a later call.
        while ((i = shadowOf(app).getNextStartedActivity()) != null)
            if (action.equals(i.getAction())) return i;
        return null;
    }

    /** The next activity started for cls (others started before it are skipped), or null. */
    protected Intent started(Class<?> cls) {
        Intent i;
        // Implicit intents have no component; the null check skips them instead of throwing.
        while ((i = shadowOf(app).getNextStartedActivity()) != null)
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        return null;
    }

    /** Opens the screen the app just started (fails when it did not start one). */
    protected <T extends Activity> T open(Class<T> cls) {
        Intent i = started(cls);
        assertNotNull(cls.getSimpleName() + " started", i);
        return launch(cls, i);
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // The controller goes into opened before setup, so closeScreens still reaches it if setup
        // throws.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        opened.add(c);
        // setup drives create, start, post-create, resume and makes the window visible.
        c.setup();
        idle();
        return c.get();
    }

    /** Comes back to a screen opened here, as returning to it from the screens above does. */
    protected void returnTo(Activity a) {
        // Matches on identity, so only an activity obtained from this instance's launch is found.
        for (ActivityController<?> c : opened)
            if (c.get() == a) {
                // Pause followed by resume runs onResume again without a stop, which is where
                // screens refresh on return.
                c.pause().resume();
                idle();
                return;
            }
        throw new AssertionError("not opened here: " + a);
    }

    protected void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        idle();
    }

    protected void click(Activity a, int id) {
        View v = a.findViewById(id);
        // Fails with the resource's entry name before clicking, rather than with a
        // NullPointerException.
        assertNotNull("view " + a.getResources().getResourceEntryName(id), v);
        v.performClick();
        idle();
    }

    protected void click(View v) {
        v.performClick();
        idle();
    }

    protected void waitFor(long millis) {
        // Advances the paused main looper's clock by millis and runs whatever falls due, such as
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The dialog shown under its class name (the tag every screen here uses), or null. */
    @SuppressWarnings("unchecked")
    protected <T extends DialogFragment> T shownDialog(FragmentActivity a, Class<T> cls) {
        T d = (T) find(a.getSupportFragmentManager(), cls.getSimpleName());
        // A dismissed dialog can stay in the manager; requiring a showing dialog makes that case
        // return null.
        return d != null && d.getDialog() != null && d.getDialog().isShowing() ? d : null;
    }

    private static Fragment find(FragmentManager fm, String tag) {
        // Depth-first search: the manager's own tags first, then the child managers of each added
        // fragment.
        Fragment f = fm.findFragmentByTag(tag);
        if (f != null) return f;
        for (Fragment c : fm.getFragments()) {
            if (!c.isAdded()) continue;
            f = find(c.getChildFragmentManager(), tag);
            if (f != null) return f;
        }
        return null;
    }

    /** The requests the server got whose "METHOD path" starts with the prefix, e.g. "POST login/pwd". */
    protected List<JsonObject> got(String prefix) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : server.store().received())
            if ((r.get("method").getAsString() + " " + r.get("path").getAsString().replaceFirst("^/", "")).startsWith(prefix)) out.add(r);
        return out;
    }

    protected JsonObject lastBody(String prefix) {
        List<JsonObject> l = got(prefix);
        // Fails when nothing matches; otherwise returns the body of the last match in received
        // order.
        assertTrue("server got " + prefix, !l.isEmpty());
        return l.get(l.size() - 1).getAsJsonObject("body");
    }

    /** Whether any shown view of the window has this id (a screen may hold several, e.g. the red dots). */
    protected static boolean anyShown(View v, int id) {
        // A hidden view hides its whole subtree, so an INVISIBLE or GONE parent stops the search
        // even when a child is marked VISIBLE.
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v.getId() == id) return true;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                if (anyShown(((android.view.ViewGroup) v).getChildAt(i), id)) return true;
        return false;
    }

    protected static void assertShows(Activity a, String... texts) {
        String s = screen(a);
        for (String t : texts) assertTrue("shows \"" + t + "\" in " + s, s.contains(t));
    }

    /** The app's SharedPreferences_yszk value. */
    protected String pref(String key) {
        return app.getSharedPreferences("SharedPreferences_yszk", 0).getString(key, "");
    }

    /** The SMS code the stand-in sends, set to the app's 4-digit format. */
    protected void smsCode(String code) {
        // The code is put into the JSON without escaping, so it must not contain quotes or
        // backslashes.
        server.store().seed("{\"config\":{\"smsCode\":\"" + code + "\"}}");
    }
}
