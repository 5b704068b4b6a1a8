/*
 * Base class for Robolectric tests that drive the calculator screens end to end. Each test starts
 * signed in with the tool data loaded, opens a tool through the real tool list, and moves from
 * screen to screen by following the intents each activity starts. It fills and reads views by
 * resource id and drives wheel pickers and date dialogs by finding them on the latest shown
 * dialog. It checks what the app sent by reading the requests that the `server` inherited from
 * `AppTest` recorded.
 */
package com.eldatro.riskconsult.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.eldatro.riskconsult.AppTest;
import com.eldatro.riskconsult.R;
import com.eldatro.riskconsult.ui.smalltools.ToolHelper;
import com.eldatro.riskconsult.ui.smalltools.new_.NewToolListActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** What a doctor does with the calculators: open one from the tool list, type, pick, tap, read the screen. */
public abstract class ToolJobs extends AppTest {

    /**
     * Runs before every test, so each calculator opens as the signed-in user with the z table
     * already set up in `ToolHelper`.
     */
    @Before
    public void signedIn() {
        signIn("1001");
        ToolHelper.Companion.initData();      // z table, as YSZKApp loads it (here in line)
    }

    /** Opens a tool the way the tool list does (NewToolListActivity.openTool) and starts the screen it asks for. */
    protected <T extends Activity> T openTool(int toolId, Class<T> screen) {
        // `setup()` takes the list through create, start and resume; the `idle()` after it comes
        // before `openTool` so the list is settled before the tap.
        NewToolListActivity list = Robolectric.buildActivity(NewToolListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewToolListActivity.class)).setup().get();
        idle();
        list.openTool(toolId);
        return next(list, screen);
    }

    /** The screen the given one started last, started as Android would. */
    protected <T extends Activity> T next(Activity from, Class<T> screen) {
        // Robolectric removes the intent from the queue as it returns it, so each call uses up one
        // started activity; a second `next` for the same start finds null and fails the assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " starts " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The real intent is passed on, so the new screen reads the same extras it would get on a
        // device.
        T started = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return started;
    }

    /**
     * Checking the type first makes a wrong id fail with the resource name instead of a
     * `ClassCastException`; `setText` still fires the field's text watchers.
     */
    protected static void type(View root, int id, String text) {
        View v = root.findViewById(id);
        assertNotNull("input " + name(id), v);
        assertTrue(name(id) + " takes typing", v instanceof EditText);
        ((EditText) v).setText(text);
    }

    protected static void type(Activity a, int id, String text) {
        type(a.getWindow().getDecorView(), id, text);
    }

    /**
     * Idles after the click so work the click posts has run before the test reads the screen.
     */
    protected void click(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("view " + name(id), v);
        v.performClick();
        idle();
    }

    protected void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    /** Taps the title bar's right text (history, all data, ...). */
    protected void tapTitleRight(Activity a) {
        click(a, R.id.tvTitleRight);
    }

    /**
     * Casts without a type check, so the id must belong to a `TextView` or subclass.
     */
    protected static String text(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("text " + name(id), v);
        return ((TextView) v).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Picks one value per visible wheel of the picker dialog on top and confirms it. */
    protected void pick(String... values) {
        // Only the most recently shown dialog is searched, so the picker must be the last dialog
        // opened.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("a picker shows", d);
        assertTrue("the picker is open", d.isShowing());
        List<View> all = new ArrayList<>();
        collect(d.getWindow().getDecorView(), all);
        List<WheelView> shown = new ArrayList<>(), hidden = new ArrayList<>();
        TextView ok = null;
        for (View v : all) {
            // `collect` walks the tree depth first, so the visible wheels keep their on-screen
            // order and values are matched to them left to right.
            if (v instanceof WheelView) (v.getVisibility() == View.VISIBLE ? shown : hidden).add((WheelView) v);
            else if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) ok = (TextView) v;
        }
        // More visible wheels than values is allowed; the extra ones keep their current item.
        assertTrue("picker has " + values.length + " wheels", shown.size() >= values.length);
        for (int i = 0; i < values.length; i++) turn(shown.get(i), indexOf(shown.get(i), values[i]));
        // Hidden wheels are set to index 0 and their listeners are fired too, so the confirmed
        // result holds 0 for them rather than a leftover selection.
        for (WheelView w : hidden) turn(w, 0);   // hidden hour/minute wheels at 0
        assertNotNull("picker confirm", ok);
        ok.performClick();
        idle();
    }

    /**
     * `setCurrentItem` moves the wheel, and the selection listener is then called by hand through
     * its private `listener` field, so linked wheels and the picker update as if the user had
     * scrolled.
     */
    private static void turn(WheelView w, int index) {
        w.setCurrentItem(index);
        OnItemSelectedListener l = ReflectionHelpers.getField(w, "listener");
        if (l != null) l.onItemSelected(index);
    }

    /**
     * A row matches when its text equals the value, or when both are digit strings with the same
     * number, so "05" on the wheel matches "5"; with no match the test fails with the value it
     * wanted.
     */
    private static int indexOf(WheelView w, String value) {
        for (int i = 0; i < w.getItemsCount(); i++) {
            String t = w.getContentText(w.getAdapter().getItem(i));
            if (t.equals(value) || t.matches("\\d+") && value.matches("\\d+") && Integer.parseInt(t) == Integer.parseInt(value)) return i;
        }
        throw new AssertionError("wheel has no " + value);
    }

    /** Picks a date in the system date dialog on top and confirms it. */
    protected void pickDate(int year, int month, int day) {
        // Callers pass the month as 1 to 12, and `DatePickerDialog` counts months from 0, so month
        // 3 goes in as 2.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("a date dialog shows", d instanceof DatePickerDialog && d.isShowing());
        ((DatePickerDialog) d).updateDate(year, month - 1, day);
        ((DatePickerDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The row view of a list at a position as the list's own adapter binds it now (scrolled into view). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected static View row(RecyclerView rv, int position) {
        // A fresh holder is created and bound instead of reading a laid-out child, so rows that
        // are off screen work too; clicks on the returned view run the listeners the adapter set
        // while binding.
        RecyclerView.Adapter a = rv.getAdapter();
        assertNotNull("list has an adapter", a);
        assertTrue("list has row " + position, position < a.getItemCount());
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        return h.itemView;
    }

    /**
     * Returns null when the id is missing.
     */
    protected static RecyclerView list(View root, int id) {
        return (RecyclerView) root.findViewById(id);
    }

    protected static RecyclerView list(Activity a, int id) {
        return list(a.getWindow().getDecorView(), id);
    }

    /** A dialog fragment the screen shows, by its tag. */
    protected static View dialog(Activity a, Class<?> dialogClass) {
        // Looks the fragment up by the simple class name used as its tag; `requireView` throws if
        // the fragment has no view yet.
        DialogFragment f = (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager()
                .findFragmentByTag(dialogClass.getSimpleName());
        assertNotNull(dialogClass.getSimpleName() + " shows", f);
        return f.requireView();
    }

    /** The view of a page fragment of a screen (ViewPager/FrameLayout), by class and its "type" argument. */
    protected static View page(Activity a, Class<?> fragmentClass, int type) {
        // A fragment with no arguments matches any `type`, and one with arguments but no "type"
        // key counts as type 0.
        for (androidx.fragment.app.Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (fragmentClass.isInstance(f) && (f.getArguments() == null || f.getArguments().getInt("type", 0) == type)) return f.requireView();
        throw new AssertionError(fragmentClass.getSimpleName() + " " + type + " shown");
    }

    /** Saves with the screen's own history button and opens the first history row's details. */
    protected <H extends Activity, D extends Activity> D historyDetails(Activity tool, Class<H> history, Class<D> details, String rowShows) {
        // The steps must run in this order: the title tap opens history, row 0 is bound and
        // clicked, and only then is the details screen taken from the history screen's started
        // intents.
        tapTitleRight(tool);
        H h = next(tool, history);
        RecyclerView rv = list(h, R.id.mRecyclerView);
        assertTrue(history.getSimpleName() + " lists the saved record", rv.getAdapter().getItemCount() >= 1);
        View r = row(rv, 0);
        // The row's joined text is used as the failure message, so a mismatch shows what the row
        // held.
        assertTrue(shown(r), shown(r).contains(rowShows));
        r.performClick();
        idle();
        return next(h, details);
    }

    /** The texts a view tree shows, joined. */
    protected static String shown(View v) {
        // Texts are joined in depth-first order, each followed by '|', so a row reads like
        // "BMI|22.5|".
        StringBuilder b = new StringBuilder();
        shown(v, b);
        return b.toString();
    }

    private static void shown(View v, StringBuilder b) {
        // A hidden or gone view is skipped along with all of its children; `EditText` is a
        // `TextView`, so typed input is included.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) shown(((ViewGroup) v).getChildAt(i), b);
    }

    /** Requests the stand-in server got whose path starts with the given one. */
    protected List<JsonObject> received(String method, String path) {
        // Each recorded request carries "method", "path" and "body" fields; the path is a prefix
        // match, so "/task" also matches every deeper path.
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : server.store().received())
            if (r.get("method").getAsString().equals(method) && r.get("path").getAsString().startsWith(path)) out.add(r);
        return out;
    }

    /** The body of the last request to a path. */
    protected JsonObject sent(String method, String path) {
        // When a path was called several times, only the body of the latest call is returned.
        List<JsonObject> r = received(method, path);
        assertTrue(method + " " + path + " reached the server", !r.isEmpty());
        return r.get(r.size() - 1).getAsJsonObject("body");
    }

    /** The usage report every calculator sends (task/1911/tool) for its tool id. */
    protected void assertReported(String toolId) {
        // Passes on the first usage report whose body has the given `toolId`, compared as a
        // string.
        for (JsonObject r : received("POST", "/task/1911/tool"))
            if (toolId.equals(r.getAsJsonObject("body").get("toolId").getAsString())) return;
        throw new AssertionError("usage of tool " + toolId + " reported");
    }

    /**
     * Adds the view before its children, giving the pre-order that `pick` relies on for wheel
     * order.
     */
    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * Falls back to the numeric id when the resources cannot name it, so assertion messages never
     * throw themselves.
     */
    private static String name(int id) {
        try {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (Exception e) {
            return String.valueOf(id);
        }
    }
}
