package com.eldatro.riskconsult;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratetix.lib_common.net.NetManager;
import com.dratetix.lib_common.utils.SharedPreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;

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
    protected StubServers server;
    protected final TestScheduler clock = new TestScheduler();

    /** Screens still alive when a test ends are closed, as the end of the app's process would: none hears the next test's events. */
    private final List<Activity> alive = new ArrayList<>();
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
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(tracker);
        server = StubServers.startAll();
        NetManager.changeBaseUrl(server.baseUrl());
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void stopServer() {
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        for (int i = alive.size() - 1; i >= 0; i--) {
            Activity a = alive.get(i);
            try {
                Lifecycle.State st = a instanceof LifecycleOwner ? ((LifecycleOwner) a).getLifecycle().getCurrentState() : Lifecycle.State.CREATED;
                if (st.isAtLeast(Lifecycle.State.RESUMED)) in.callActivityOnPause(a);
                if (st.isAtLeast(Lifecycle.State.STARTED)) in.callActivityOnStop(a);
                in.callActivityOnDestroy(a);
            } catch (RuntimeException ignored) {
                // the screen could not close itself; nothing more to do for it
            }
        }
        alive.clear();
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(tracker);
        io.reactivex.functions.Consumer<? super Throwable> errors = RxJavaPlugins.getErrorHandler();
        RxJavaPlugins.reset();
        RxJavaPlugins.setErrorHandler(errors);   // late errors of background work still reach the app's own handler
        RxAndroidPlugins.reset();
        StubServers.stopAll();
    }

    /** Signs in as a seeded user the way the login screen leaves it: the token stored in the app's preferences. */
    protected String signIn(String userId) {
        String token = server.store().login(userId);
        SharedPreferencesHelper.INSTANCE.saveToken(token);
        return token;
    }

    protected void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** The screen as a user sees it: the activity's name and its visible texts. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append(':');
        texts(activity.getWindow().getDecorView(), out);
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
}
