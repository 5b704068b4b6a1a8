/*
 * Covers the review list, where the applicant fills in missing follow-ups and the expert opens
 * opinions to write, and the expert's statistics screen opened from the income card. The
 * applicant's list pages through diagnose/apply/review and the expert's through
 * diagnose/apply/exp-review, with pageType 1 for the to-do tab and 2 for the done tab. Tests read
 * query parameters from the last recorded GET, so a filter or tab change is checked both by what
 * it sends and by what the list then shows. The statistics tests move seeded start and end times
 * relative to now before the home opens, because the counts depend on the current date.
 */
package com.eldatro.riskconsult.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatro.riskconsult.R;
import com.eldatro.riskconsult.ui.consultation.history.ConsultationHistoryActivity;
import com.eldatro.riskconsult.ui.consultation.home.ConsultationHomeActivity;
import com.eldatro.riskconsult.ui.consultation.home.ConsultationSuggestDialog;
import com.eldatro.riskconsult.ui.consultation.home.coin.expert.ExpertCoinFragment;
import com.eldatro.riskconsult.ui.consultation.review.ReviewListActivity;
import com.eldatro.riskconsult.ui.consultation.review.expert.ExpertReviewListFragment;
import com.eldatro.riskconsult.ui.consultation.review.normal.NormalReviewListFragment;
import com.eldatro.riskconsult.ui.consultation.suggest.ConsultationSuggestActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** CO13 (review past consultations, fill in missing results) and CO14 (expert statistics and history). */
public class ReviewJobsTest extends ConsultTest {

    /**
     * Seeds CONSULT, signs in as the given user and opens the review list.
     */
    private ReviewListActivity reviews(String user) {
        seed(CONSULT);
        signIn(user);
        ReviewListActivity.Companion.start(host());
        return next(ReviewListActivity.class);
    }

    // ---------------------------------------------------------------- CO13

    @Test
    public void co13_applicantFillsTheMissingFollowUpAndItMovesToDone() {
        ReviewListActivity a = reviews("1001");
        NormalReviewListFragment todo = fragment(a, NormalReviewListFragment.class);
        RecyclerView rv = v(todo.requireView(), R.id.mRecyclerView);
        // The to-do tab loads first, requested with pageType 1.
        assertTrue(last("GET", "diagnose/apply/review").get("path").getAsString().contains("pageType=1"));
        // Only 9103 still lacks a follow-up, so the to-do tab has one row.
        assertEquals(items(rv), 1, count(rv));
        View row = itemWith(rv, "会诊标题：胎儿生长受限会诊");
        v(row, R.id.tvCheck).performClick();
        settle();
        View d = dialog(a, ConsultationSuggestDialog.class);
        ((EditText) v(d, R.id.mEditText)).setText("孕36周顺产，新生儿体重2450g");
        v(d, R.id.tvRight).performClick();
        settle();
        JsonObject stored = record("diagnose/apply", "9103");
        // The follow-up is stored on the consultation as diagnoseComment.
        assertEquals("孕36周顺产，新生儿体重2450g", stored.get("diagnoseComment").getAsString());
        // After saving, the row leaves the to-do tab, and the done tab has been requested with
        // pageType 2.
        assertEquals(0, count(rv));
        assertTrue("the done tab reloads", last("GET", "diagnose/apply/review").get("path").getAsString().contains("pageType=2"));
    }

    @Test
    public void co13_monthFilterSendsTheMonthsBounds() {
        ReviewListActivity a = reviews("1001");
        // The filter menu is a popup window whose month entry opens a picker; its default month is
        // accepted with the finish button.
        clickText(a.getWindow().getDecorView(), "筛选");
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tvMoth).performClick();
        settle();
        clickText(latestDialog(), "完成");
        settle();
        String path = last("GET", "diagnose/apply/review").get("path").getAsString();
        // The month filter sends both bounds, and the title then shows the month as [yyyy-MM].
        assertTrue(path, path.contains("startTime=") && path.contains("endTime="));
        assertTrue(screen(a), screen(a).matches(".*\\[\\d{4}-\\d{2}\\].*"));
        RecyclerView rv = v(fragment(a, NormalReviewListFragment.class).requireView(), R.id.mRecyclerView);
        // 9103 sits two days before today, so it falls in the current month except on the first or
        // second day of a month; the expected count is 1 then, and 0 on those two days.
        assertEquals("9103 was two days ago", java.time.LocalDate.now().minusDays(2).getMonth() == java.time.LocalDate.now().getMonth() ? 1 : 0, count(rv));
        // The all entry drops the time bounds from the query and puts the title back.
        v(a, R.id.tvTitleRight).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tvAll).performClick();
        settle();
        assertTrue(!last("GET", "diagnose/apply/review").get("path").getAsString().contains("startTime="));
        assertEquals("全部", ((TextView) v(a, R.id.tvTitleRight)).getText().toString());
    }

    @Test
    public void co13_expertOpensTheOpinionOfAReviewToFill() {
        ReviewListActivity a = reviews("1002");
        RecyclerView rv = v(fragment(a, ExpertReviewListFragment.class).requireView(), R.id.mRecyclerView);
        // The expert's list starts on its own endpoint with pageType 1.
        assertTrue(last("GET", "diagnose/apply/exp-review").get("path").getAsString().contains("pageType=1"));
        View row = itemWith(rv, "胎儿生长受限会诊");
        // The expert's rows name the applicant.
        assertTrue(text(row), text(row).contains("申请人：") && text(row).contains("王丽"));
        // For the expert the row's button starts the opinion screen for a result, with the
        // consultation id, instead of the follow-up dialog.
        v(row, R.id.tvCheck).performClick();
        ShadowActivity.IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ConsultationSuggestActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals("9103", open.intent.getStringExtra("id"));
    }

    // ---------------------------------------------------------------- CO14

    @Test
    public void co14_expertOpensStatisticsFromTheIncomeCardAndPicksAYear() {
        seed(CONSULT);
        long now = System.currentTimeMillis();                               // the three consultations of expert 1002 start now
        // All three consultations of expert 1002 are stamped with the same start, so the first
        // count includes every one of them.
        for (String id : new String[]{"9101", "9102", "9103"}) record("diagnose/apply", id).addProperty("startTime", now);
        record("diagnose/apply", "9103").addProperty("endTime", now + 5400_000);   // the ended one lasted 1.5 h
        // other is always another day of the current month: the 1st, or the 2nd when today is the
        // 1st. On the 15th, for example, it is the 1st, so 9102 moves out of today's count.
        java.time.LocalDate today = java.time.LocalDate.now(), other = today.getDayOfMonth() == 1 ? today.plusDays(1) : today.withDayOfMonth(1);
        record("diagnose/apply", "9102").addProperty("startTime", other.atTime(12, 0).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());   // another day of this month
        signIn("1002");
        ConsultationHomeActivity.Companion.start(host());
        ConsultationHomeActivity home = next(ConsultationHomeActivity.class);
        RecyclerView cards = v(fragment(home, ExpertCoinFragment.class).requireView(), R.id.mRecyclerView);
        // The details link on the 300-point income card opens the statistics screen.
        v(itemWith(cards, "300分"), R.id.tvDetails).performClick();
        ConsultationHistoryActivity a = next(ConsultationHistoryActivity.class);
        // The statistics list is laid out tall and settled so the hospital rows are bound before
        // they are read.
        layoutTall(v(a, R.id.mRecyclerView));
        settle();
        // The first load asks with countType 1; picking the day mode then sends 2 and the year
        // mode sends 0.
        assertTrue(last("GET", "diagnose/apply-expert/diag-statistic").get("path").getAsString().contains("countType=1"));
        assertEquals("3", ((TextView) v(a, R.id.detailsTvApplyCount)).getText().toString());
        // The duration comes from 9103 alone: 5,400,000 ms is 90 minutes, shown as 1.50 hours with
        // two decimals.
        assertEquals("1.50小时", ((TextView) v(a, R.id.detailsTvDuration)).getText().toString());
        assertTrue(items(v(a, R.id.hospitalRcv)).contains("市妇幼保健院"));

        ((RadioButton) v(a, R.id.rbDay)).setChecked(true);
        // After the radio switch the time field opens the picker, and its default, today, is
        // accepted.
        v(a, R.id.timeTvTime).performClick();
        settle();
        clickText(a.getWindow().getDecorView(), "完成");                           // today
        settle();
        assertTrue(last("GET", "diagnose/apply-expert/diag-statistic").get("path").getAsString().contains("countType=2"));
        assertEquals("2", ((TextView) v(a, R.id.detailsTvApplyCount)).getText().toString());   // 9102 is on another day

        ((RadioButton) v(a, R.id.rbYear)).setChecked(true);
        v(a, R.id.timeTvTime).performClick();
        settle();
        clickText(a.getWindow().getDecorView(), "完成");                           // the picker lies over the screen
        settle();
        assertTrue(last("GET", "diagnose/apply-expert/diag-statistic").get("path").getAsString().contains("countType=0"));
        // In year mode the time field shows four digits followed by the year sign.
        assertTrue(((TextView) v(a, R.id.timeTvTime)).getText().toString().matches("\\d{4}年"));
    }

    @Test
    public void co14_aHistoryTheServerRefusesShowsItsMessage() {
        // the consultation history the server refuses tells the expert why
        seed(CONSULT);
        signIn("1002");
        ConsultationHomeActivity.Companion.start(host());
        // The home and its income cards load while the server still answers; only afterwards is
        // the statistics endpoint marked down.
        ConsultationHomeActivity home = next(ConsultationHomeActivity.class);
        RecyclerView cards = v(fragment(home, ExpertCoinFragment.class).requireView(), R.id.mRecyclerView);
        seed("{'config':{'down':['diagnose/apply-expert/diag-statistic']}}");   // the server now fails on the history
        v(itemWith(cards, "300分"), R.id.tvDetails).performClick();
        next(ConsultationHistoryActivity.class);
        // The statistics screen toasts the server's busy message instead of showing counts.
        assertEquals("服务器繁忙，请稍后再试", toast());
    }
}
