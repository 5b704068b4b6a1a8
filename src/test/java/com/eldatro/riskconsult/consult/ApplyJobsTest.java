/*
 * Drives the consultation apply and expert pick flows by clicks. Most tests seed the consultation
 * data, sign in user 1001 and open screens from a bare host activity. Results other screens would
 * return are handed over with receiveResult. Assertions cover the request bodies and uploads
 * recorded by the store, the toasts for missing fields, the time picker wheels, and the result
 * codes passed between the apply screen and the expert list.
 */
package com.eldatro.riskconsult.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.eldatro.riskconsult.R;
import com.eldatro.riskconsult.ui.consultation.apply.ApplyAuthorityActivity;
import com.eldatro.riskconsult.ui.consultation.apply.permission.NoPermissionFragment;
import com.eldatro.riskconsult.ui.consultation.apply.release.ApplyFragment;
import com.eldatro.riskconsult.ui.consultation.apply.release.NormalTimePickerDialog;
import com.eldatro.riskconsult.ui.consultation.expert.activity.ExpertListActivity;
import com.eldatro.riskconsult.ui.consultation.home.ConsultationHomeActivity;
import com.eldatro.riskconsult.ui.consultation.home.ConsultationNoteDialog;
import com.eldatro.riskconsult.ui.localfile.entity.LocalFileIm;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/** CO3 (apply for a remote consultation, files uploaded) and CO4 (find and pick consultation experts). */
public class ApplyJobsTest extends ConsultTest {

    /** The apply screen as the home opens it: 申请 → the note, agreed → ApplyAuthorityActivity for result 9999. */
    private ApplyAuthorityActivity openApply(ConsultationHomeActivity home) {
        // The home's apply button shows the note dialog first; nothing is started until it is
        // confirmed.
        v(home, R.id.tvApply2).performClick();
        settle();
        View note = dialog(home, ConsultationNoteDialog.class);
        TextView sure = v(note, R.id.tvSure);
        // The confirm button starts disabled and is enabled by the agreement toggle, and both
        // states are checked.
        assertFalse("sure only after agreeing", sure.isEnabled());
        v(note, R.id.tvAgreement).performClick();
        assertTrue(sure.isEnabled());
        sure.performClick();
        // The apply screen is started for a result, so it is read from the home activity's record
        // of such starts.
        ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(9999, open.requestCode);
        // True here, in contrast to the test that seeds the apply power off and sees false.
        assertTrue(open.intent.getBooleanExtra("asApply", false));
        // The same start also sits in the application's queue. Taking it off keeps later next or
        // getNextStartedActivity calls from returning it.
        shadowOf(app).getNextStartedActivity();
        return show(ApplyAuthorityActivity.class, open.intent);
    }

    private ConsultationHomeActivity home() {
        seed(CONSULT);
        signIn("1001");
        // start(...) is called from a bare host activity, and next builds the home from the intent
        // it started.
        ConsultationHomeActivity.Companion.start(host());
        return next(ConsultationHomeActivity.class);
    }

    // ---------------------------------------------------------------- CO3

    @Test
    public void co3_applyWithTimesExpertAndFilesUploadsThemAndSubmits() throws Exception {
        ConsultationHomeActivity home = home();
        ApplyAuthorityActivity a = openApply(home);
        ApplyFragment f = fragment(a, ApplyFragment.class);
        View root = f.requireView();

        v(root, R.id.tvStartTime).performClick();                     // 普通预约: from 4 h on
        settle();
        // The start picker is a dialog fragment; tvRight confirms whatever its wheels show.
        View start = dialog(a, NormalTimePickerDialog.class);
        v(start, R.id.tvRight).performClick();
        settle();
        // Checked only for being non-empty, so the test holds whatever time the wheels started at.
        String startText = ((TextView) v(root, R.id.tvStartTime)).getText().toString();
        assertFalse(startText.isEmpty());
        // The end picker is a plain dialog, so it is found through latestDialog and closed by its
        // button text.
        v(root, R.id.tvEndTime).performClick();
        settle();
        clickText(latestDialog(), "完成");
        settle();

        v(root, R.id.tvExpert).performClick();                        // pick the first expert
        // The expert list is opened with 9998 in its from extra, the same code the apply screen
        // later finishes with.
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(ExpertListActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(9998, pick.getIntExtra("from", 0));
        ExpertListActivity list = show(ExpertListActivity.class, pick);
        RecyclerView experts = v(list, R.id.mRecyclerView);
        // Selects the seeded expert's row by its select icon, then finishes through the spaced
        // title-bar text.
        v(itemWith(experts, "陈建国"), R.id.ivSelect).performClick();
        clickText(list.getWindow().getDecorView(), "完 成");
        // The list finishes with 8998, and the expert's name travels back as expert_name.
        assertEquals(8998, shadowOf(list).getResultCode());
        Intent chosen = shadowOf(list).getResultIntent();
        assertEquals("陈建国", chosen.getStringExtra("expert_name"));
        // The list's result is handed to the apply screen here, together with the intent that
        // opened it.
        shadowOf(a).receiveResult(pick, 8998, chosen);
        settle();
        assertEquals("陈建国", ((TextView) v(root, R.id.tvExpert)).getText().toString());

        ((EditText) v(root, R.id.edtApplyContact)).setText("13800000001");
        ((EditText) v(root, R.id.edtApplyTitle)).setText("胎儿脑室增宽会诊");
        ((EditText) v(root, R.id.edtPatientIntroduction)).setText("孕26周，侧脑室宽12mm");

        v(root, R.id.linearMRI).performClick();                       // one MRI picture from the phone
        settle();
        // The chooser's intent is only taken off the queue; the test answers it directly with a
        // file it wrote.
        Intent choose = shadowOf(app).getNextStartedActivity();
        // A real file in the cache dir gives the upload 15 bytes to send, a count checked against
        // the store's record below.
        File picture = new File(app.getCacheDir(), "mri1.jpg");
        byte[] bytes = "MRI-IMAGE-BYTES".getBytes(StandardCharsets.UTF_8);
        Files.write(picture.toPath(), bytes);
        LocalFileIm im = new LocalFileIm();
        im.setPath(picture.getAbsolutePath());
        im.setName("mri1.jpg");
        ArrayList<LocalFileIm> picked = new ArrayList<>();
        picked.add(im);
        // The result carries the picked files under extra_result_selection as a Parcelable list of
        // LocalFileIm.
        shadowOf(a).receiveResult(choose, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_selection", picked));
        settle();
        // Handling the result adds the picture to the MRI images.
        assertEquals(1, f.getDataController().getMriImages().size());

        // Submitting opens a chain of plain dialogs, each answered by its button text.
        v(root, R.id.btSubmit).performClick();
        settle();
        clickText(latestDialog(), "确定");                              // 首选专家：陈建国 ...
        settle();
        clickText(latestDialog(), "直接提交");                          // the other groups are empty
        settle();

        JsonObject sent = last("POST", "diagnose/apply").getAsJsonObject("body");
        assertEquals("胎儿脑室增宽会诊", sent.get("applyTitle").getAsString());
        // The chosen expert goes out by id, not by the name shown on screen.
        assertEquals("1002", sent.get("firstExpertId").getAsString());
        assertEquals("13800000001", sent.get("contactInfo").getAsString());
        assertEquals("1", sent.get("payment").getAsString());
        String key = sent.get("mriUrl").getAsString();                          // the uploaded object's key
        // The key is made by the app: it starts with the signed-in user's folder, diag/1001/, and
        // keeps the .jpg ending of the picked file.
        assertTrue(key, key.startsWith("diag/1001/") && key.endsWith(".jpg"));
        boolean stored = false;
        for (JsonObject put : got("PUT", ""))
            stored |= put.get("path").getAsString().endsWith(key) && (bytes.length + " bytes").equals(put.get("body").getAsString());
        assertTrue("the picture reached the upload store " + got("PUT", ""), stored);
        // At least one GET under oss/sts/ was made for the upload.
        assertTrue(got("GET", "oss/sts/").size() > 0);

        clickText(latestDialog(), "确定");                              // 已提交会诊申请！
        // Confirming the success dialog finishes the apply screen with result code 9998.
        assertEquals(9998, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void co3_applyRefusesMissingFieldsInOrder() {
        ApplyAuthorityActivity a = openApply(home());
        View root = fragment(a, ApplyFragment.class).requireView();
        // With nothing filled in, the time check comes first.
        v(root, R.id.btSubmit).performClick();
        assertEquals("请选择会诊时间", toast());
        // The end time picker refuses to open before a start time exists.
        v(root, R.id.tvEndTime).performClick();
        assertEquals("请先选择开始时间！", toast());
        v(root, R.id.tvStartTime).performClick();
        settle();
        v(dialog(a, NormalTimePickerDialog.class), R.id.tvRight).performClick();
        v(root, R.id.tvEndTime).performClick();
        settle();
        clickText(latestDialog(), "完成");
        // With both times set, the missing first expert is reported next.
        v(root, R.id.btSubmit).performClick();
        assertEquals("请选择首选专家", toast());
        // No apply request reached the store after the refusals.
        assertTrue(got("POST", "diagnose/apply").isEmpty());
    }

    @Test
    @Config(qualifiers = "w411dp-h2000dp")                                // a screen tall enough for all three wheels
    public void co3_anotherDateStartsTheHourWheelAtItsFirstHour() {
        ApplyAuthorityActivity a = openApply(home());
        View root = fragment(a, ApplyFragment.class).requireView();
        v(root, R.id.tvStartTime).performClick();
        settle();
        View d = dialog(a, NormalTimePickerDialog.class);
        WheelView dates = v(d, R.id.mWheelView1), hours = v(d, R.id.mWheelView2);
        tapRow(dates, 1);                                                // the next day: 0点 to 23点
        tapRow(hours, 3);                                                // 3点
        // getCurrentItem is the wheel's selected index, and its adapter turns that index into the
        // label shown.
        assertEquals("3点", hours.getAdapter().getItem(hours.getCurrentItem()));
        tapRow(dates, 1);                                                // one more day on
        assertEquals("the hour shown is the hour booked", "0点", hours.getAdapter().getItem(hours.getCurrentItem()));
        v(d, R.id.tvRight).performClick();
        settle();
        String start = ((TextView) v(root, R.id.tvStartTime)).getText().toString();
        assertTrue(start, start.endsWith(" 00:00"));                    // the first hour of that date
    }

    /** A finger's tap on the wheel's row so many rows below the middle one (a row is 18sp x 1.6, the wheel's default). */
    private static void tapRow(WheelView w, int rows) {
        // Example at density 1 and font scale 1: a row is 18 * 1.6 = 28.8 px, so on a 600 px
        // wheel, rows 1 taps y = 300 + 28.8 = 328.8.
        float y = w.getHeight() / 2f + rows * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, w.getResources().getDisplayMetrics()) * 1.6f;
        // Down and up share one down time and one point, 50 ms apart, so the wheel sees a tap
        // rather than a drag.
        long t = SystemClock.uptimeMillis();
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, y, 0));
    }

    @Test
    public void co3_withoutApplyPowerTheNoPermissionPageShows() {
        seed(CONSULT);
        // Adds a power document with both rights off on top of the consultation seed.
        seed("{'docs':{'diagnose/list/power':{'asApplyPower':false,'asDiagExpert':false}}}");
        signIn("1001");
        ConsultationHomeActivity.Companion.start(host());
        ConsultationHomeActivity home = next(ConsultationHomeActivity.class);
        v(home, R.id.tvApply2).performClick();
        ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
        // The default is true, so the assert proves the extra was set to false and not left out.
        assertFalse(open.intent.getBooleanExtra("asApply", true));
        shadowOf(app).getNextStartedActivity();
        // fragment asserts that the no-permission page is present.
        fragment(show(ApplyAuthorityActivity.class, open.intent), NoPermissionFragment.class);
    }

    // ---------------------------------------------------------------- CO4

    @Test
    public void co4_browseExpertsSearchByNameAndOpenOne() {
        seed(CONSULT);
        signIn("1001");
        // Opened with 9999 rather than a pick code, the list is only for browsing.
        ExpertListActivity.Companion.start(host(), 9999);
        ExpertListActivity a = next(ExpertListActivity.class);
        RecyclerView rv = v(a, R.id.mRecyclerView);
        // Both seeded experts must be listed before the search.
        String all = items(rv);
        assertTrue(all, all.contains("陈建国") && all.contains("刘敏"));
        assertEquals(View.GONE, v(a, R.id.tvTitleRight).getVisibility());     // browsing: nothing to finish
        ((EditText) v(a, R.id.edtSearch)).setText("刘敏");
        v(a, R.id.tvSearch).performClick();
        settle();
        // The search goes to the server as an expertName query parameter.
        assertTrue(last("GET", "diagnose/apply-expert/diag-exp-page").get("path").getAsString().contains("expertName="));
        // The assert's message is the list's texts, shown when the count differs.
        assertEquals(items(rv), 1, count(rv));
        item(rv, 0).performClick();
        // Tapping an expert starts a screen carrying the expert's userId; nextIntent reads it
        // without building that screen.
        assertEquals("1003", nextIntent().getExtras().getString("userId"));
    }

    @Test
    public void co4_pickModeNeedsAChoiceAndKeepsTheOtherSlotsExpertOut() {
        seed(CONSULT);
        signIn("1001");
        // Pick mode for the other slot (from 9997) with 1002 already the first choice, so that
        // expert is left out of the list.
        Intent second = new Intent(app, ExpertListActivity.class).putExtra("expert_id", "1002").putExtra("expert_id2", "").putExtra("from", 9997);
        ExpertListActivity backup = show(ExpertListActivity.class, second);
        String shown = items(v(backup, R.id.mRecyclerView));
        assertFalse(shown, shown.contains("陈建国"));                     // already the first choice
        assertTrue(shown, shown.contains("刘敏"));

        // Pick mode for the first slot, finished with no choice made.
        Intent first = new Intent(app, ExpertListActivity.class).putExtra("expert_id", "").putExtra("expert_id2", "").putExtra("from", 9998);
        ExpertListActivity a = show(ExpertListActivity.class, first);
        clickText(a.getWindow().getDecorView(), "完 成");
        assertEquals("请选择本次会诊专家", toast());
        // The list stays open after the refusal.
        assertFalse(a.isFinishing());
    }
}
