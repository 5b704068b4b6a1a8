/*
 * Walks the launch path under Robolectric by dispatching real touch events instead of calling
 * click handlers: the consent dialog, the splash skip, every main tab and, while signed out, the
 * login prompt through to the login screen. At each screen, look walks the visible view tree and
 * collects, for each clickable view with an id, the reason fault gives that a finger could not
 * reach it. touch checks the one control it is about to press, taps its centre and confirms
 * delivery through an accessibility delegate. fault and touch both rely on hit, which searches
 * children last to first as touch dispatch does, while dump only runs when the walk.out system
 * property is set.
 */
package com.eldatro.riskconsult;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eldatro.riskconsult.ui.activity.SplashActivity;
import com.eldatro.riskconsult.ui.activity.loginandregister.LoginActivity;
import com.eldatro.riskconsult.ui.activity.loginandregister.LoginOrRegisterActivity;
import com.eldatro.riskconsult.ui.dialog.LoginHintDialog;
import com.eldatro.riskconsult.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The way in from the launcher on a 360 x 740 dp phone, by touch: consent, splash, the main tabs, and signed
 * out, the way to the login screen. Every control on the way has a size, lies on the screen (or in a scrolling
 * parent) and is the view a touch at its middle reaches. With -Dwalk.out=DIR each screen is also drawn to
 * DIR/NAME.png and its views' places printed.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-port-xxhdpi")
public class ScreenWalkTest extends AppTest {

    @Test
    public void everyControlOnTheWayInIsSizedOnScreenAndTouchable() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        idle();
        // The dialog is found by its fragment tag once the splash has idled; if it is not there
        // yet, the cast or getDialog throws and the test stops here.
        DialogFragment consent = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("ImplicitPolicyDialog");
        View consentWindow = consent.getDialog().getWindow().getDecorView();
        look("consent", consentWindow);
        touch(consentWindow, consentWindow.findViewById(R.id.tvSure));
        settle();
        look("splash", splash.getWindow().getDecorView());
        touch(splash.getWindow().getDecorView(), splash.findViewById(R.id.skipTv));
        idle();
        // From here the RxAndroid main-thread scheduler is bound to the main Looper, so Rx work
        // aimed at the main thread runs when that Looper is idled.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> AndroidSchedulers.from(Looper.getMainLooper()));
        MainActivity main = next(MainActivity.class);
        View decor = main.getWindow().getDecorView();
        // tab6 is pressed before tab5, so the walk ends on tab5, and the login prompt is looked
        // for only after that last press.
        int[] tabs = {R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab6, R.id.tab5};
        for (int tab : tabs) {
            touch(decor, main.findViewById(tab));
            settle();
            // Screen names come from the resource entry name, e.g. R.id.tab1 gives "main-tab1" and
            // so main-tab1.png.
            look("main-" + main.getResources().getResourceEntryName(tab), decor);
        }
        // signed out, the mine page asks to log in: the prompt, the choice, the login screen
        View prompt = dialog(main, LoginHintDialog.class);
        look("login-hint", prompt);
        touch(prompt, prompt.findViewById(R.id.tvSure));
        LoginOrRegisterActivity choose = next(LoginOrRegisterActivity.class);
        look("login-or-register", choose.getWindow().getDecorView());
        touch(choose.getWindow().getDecorView(), choose.findViewById(R.id.btLogin));
        LoginActivity login = next(LoginActivity.class);
        look("login", login.getWindow().getDecorView());
    }

    /** A touch at the middle of v, dispatched to its window as a finger's would be; v must take it. */
    private void touch(View window, View v) {
        assertNotNull("control on the way", v);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The centre is in window coordinates, e.g. a 300 x 60 px view at (100, 200) is touched at
        // (250, 230).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        // the home page's first-use guide covers the screen until a touch anywhere dismisses it
        for (int n = 0; n < 5; n++) {
            View top = hit(window, (int) x, (int) y);
            if (top == null || !top.getClass().getSimpleName().equals("MaskView")) break;
            tap(window, x, y);
            settle();
        }
        // Checking before the tap makes a covered or off-screen control fail with its reason, not
        // just with "a touch reaches".
        check(window, v);
        boolean[] clicked = {false};
        // View.performClick sends TYPE_VIEW_CLICKED through the view's delegate, so the flag
        // proves the click ran on v itself rather than on whatever view took the touch.
        View.AccessibilityDelegate probe = new View.AccessibilityDelegate() {
            @Override public void sendAccessibilityEvent(View host, int type) {
                if (type == android.view.accessibility.AccessibilityEvent.TYPE_VIEW_CLICKED) clicked[0] = true;
                super.sendAccessibilityEvent(host, type);
            }
        };
        v.setAccessibilityDelegate(probe);
        tap(window, x, y);
        v.setAccessibilityDelegate(null);
        assertTrue("a touch reaches " + name(v), clicked[0]);
    }

    /**
     * DOWN and UP at one point 50 ms apart stay well under the long-press timeout, so the view
     * treats them as a click. Idling the main Looper afterwards runs the click that
     * View.onTouchEvent posts on ACTION_UP.
     */
    private static void tap(View window, float x, float y) {
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every shown control under the window: a size, on the screen unless a parent scrolls, and on top where it lies. */
    private void look(String screen, View window) {
        // Faults are gathered over the whole window so one failure lists every bad control on the
        // screen.
        StringBuilder faults = new StringBuilder();
        walk(window, window, faults);
        // The picture is written before failing, so it exists for a failing screen too.
        dump(screen, window);
        if (faults.length() > 0) fail(screen + ":" + faults);
    }

    private void walk(View window, View v, StringBuilder faults) {
        if (v.getVisibility() != View.VISIBLE) return;
        // Only controls with both a click listener and an id are checked; id-less clickable views
        // are passed over but their children are still walked.
        if (v.hasOnClickListeners() && v.getId() != View.NO_ID) {
            String fault = fault(window, v);
            if (fault != null) faults.append("\n  ").append(name(v)).append(' ').append(fault);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Within a ViewPager only the child whose left edge equals the pager's scroll offset
            // is walked, e.g. with 1080 px pages scrolled to 1080 only the child at left 1080, the
            // second page.
            for (int i = 0; i < g.getChildCount(); i++)
                if (!(g instanceof ViewPager) || g.getChildAt(i).getLeft() == g.getScrollX()) walk(window, g.getChildAt(i), faults);   // the page shown
        }
    }

    private void check(View window, View v) {
        String fault = fault(window, v);
        if (fault != null) fail(name(v) + ' ' + fault);
    }

    /** Why a touch can't reach v, or null. */
    private static String fault(View window, View v) {
        // The checks run in order: not shown, then zero size, then the scroll exemption, then
        // position and cover, which only apply outside scrolling parents.
        if (!v.isShown()) return "is not shown";
        if (v.getWidth() == 0 || v.getHeight() == 0) return "is " + v.getWidth() + "x" + v.getHeight() + " px";
        if (scrolls(v)) return null;
        Rect r = new Rect();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        r.set(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
        int cx = r.centerX(), cy = r.centerY();
        // The bounds are half-open, so in a 1080 px wide window a centre at x 1080 already counts
        // as off the screen.
        if (cx < 0 || cy < 0 || cx >= window.getWidth() || cy >= window.getHeight()) return "lies off the screen at " + r.toShortString();
        View top = hit(window, cx, cy);
        // A different clickable view at the centre counts as cover only when neither one contains
        // the other, so a clickable parent or child of the control does not fail it.
        if (top != null && top != v && !inside(top, v) && !inside(v, top)) return "is under " + name(top);
        return null;
    }

    /** Inside a parent that scrolls or pages, a control may lie outside the window until scrolled to. */
    private static boolean scrolls(View v) {
        // Every ancestor up to the root is tested, not just the direct parent.
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent())
            if (p instanceof ScrollView || p instanceof NestedScrollView || p instanceof HorizontalScrollView || p instanceof RecyclerView
                    || p instanceof AbsListView || p instanceof ViewPager) return true;
        return false;
    }

    /** The topmost clickable view at the point (as a touch finds it: later children first). */
    private static View hit(View v, int x, int y) {
        // Children are tried last to first because later children draw on top. The deepest
        // clickable view wins, and a point over only non-clickable views gives null.
        if (v.getVisibility() != View.VISIBLE) return null;
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) return null;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View in = hit(g.getChildAt(i), x, y);
                if (in != null) return in;
            }
        }
        return v.isClickable() ? v : null;
    }

    private static boolean inside(View child, View parent) {
        for (Object p = child.getParent(); p instanceof View; p = ((View) p).getParent()) if (p == parent) return true;
        return false;
    }

    private static String name(View v) {
        // Ids whose top byte is zero, such as those from View.generateViewId, have no resource
        // entry, so the number is printed instead of a lookup that would throw NotFoundException.
        String id = v.getId() == View.NO_ID ? "" : (v.getId() >>> 24) == 0 ? Integer.toString(v.getId()) : v.getResources().getResourceEntryName(v.getId());
        return v.getClass().getSimpleName() + (id.isEmpty() ? "" : "#" + id);
    }

    /** With -Dwalk.out=DIR: the window drawn to DIR/screen.png and each shown view's place printed. */
    private static void dump(String screen, View window) {
        String dir = System.getProperty("walk.out");
        if (dir == null) return;
        // The bitmap matches the window in pixels; at xxhdpi a dp is 3 px, so a full-screen decor
        // gives 1080 x 2220.
        Bitmap b = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(b));
        // The mkdirs result is ignored; a folder that can't be written shows up as the IOException
        // below, rethrown as a test failure.
        new File(dir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, screen + ".png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        System.out.println("== " + screen + " " + window.getWidth() + "x" + window.getHeight());
        // Each line gives name, window x,y, size in px, "click" when a listener is set, and any
        // text, indented one space per depth.
        places(window, "");
    }

    private static void places(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        int[] at = new int[2];
        v.getLocationInWindow(at);
        String text = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        System.out.println(indent + name(v) + " " + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight() + (v.hasOnClickListeners() ? " click" : "") + text);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) places(((ViewGroup) v).getChildAt(i), indent + " ");
    }
}
