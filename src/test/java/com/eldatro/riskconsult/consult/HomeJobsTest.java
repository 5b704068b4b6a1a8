/*
 * Exercises the consultation home for the applicant (1001), the expert (1002) and department
 * admins, and the department approval screen reached from it. Most tests use the home helper; the
 * ones that change stored records first repeat its steps by hand so the changes land before the
 * screen starts. Each action is checked at up to three levels: the request body sent, the record
 * in the store, and the list the user sees afterwards. The failure test marks an endpoint down
 * after the home is open, so only the screen under test meets the error.
 */
package com.eldatro.riskconsult.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatro.riskconsult.R;
import com.eldatro.riskconsult.ui.activity.ExpertHomeActivity;
import com.eldatro.riskconsult.ui.consultation.department.DepartmentApplyActivity;
import com.eldatro.riskconsult.ui.consultation.department.DepartmentApplyListFragment;
import com.eldatro.riskconsult.ui.consultation.details.DetailsActivity;
import com.eldatro.riskconsult.ui.consultation.expert.activity.ExpertListActivity;
import com.eldatro.riskconsult.ui.consultation.home.ConsultationHomeActivity;
import com.eldatro.riskconsult.ui.consultation.home.ConsultationSuggestDialog;
import com.eldatro.riskconsult.ui.consultation.home.coin.expert.ExpertCoinFragment;
import com.eldatro.riskconsult.ui.consultation.home.coin.normal.NormalCoinFragment;
import com.eldatro.riskconsult.ui.consultation.home.expert.AgreeHintDialog;
import com.eldatro.riskconsult.ui.consultation.home.expert.ApplyListFragment;
import com.eldatro.riskconsult.ui.consultation.home.expert.ExpertHomeFragment;
import com.eldatro.riskconsult.ui.consultation.home.normal.NormalUserFragment;
import com.google.gson.JsonObject;

import org.junit.Test;

/** CO1 (consultation home), CO2 (normal user's experts and reviews), CO5 (expert accepts or refuses), CO6 (department approval). */
public class HomeJobsTest extends ConsultTest {

    /**
     * Seeds CONSULT, signs in as the given user and opens the consultation home, returning the
     * started activity.
     */
    private ConsultationHomeActivity home(String user) {
        seed(CONSULT);
        signIn(user);
        ConsultationHomeActivity.Companion.start(host());
        return next(ConsultationHomeActivity.class);
    }

    // ---------------------------------------------------------------- CO1

    @Test
    public void co1_homeShowsMyApplicationsRoleAndPoints() {
        ConsultationHomeActivity a = home("1001");
        String shown = screen(a);
        // The applicant's application card shows its title and both its consultation status and
        // its application status.
        assertTrue(shown, shown.contains("会诊标题：双胎输血综合征会诊") && shown.contains("待会诊") && shown.contains("申请中"));
        // The normal user's fragment is looked up for the applicant, and its return value is not
        // used here.
        fragment(a, NormalUserFragment.class);
        String coins = items(v(fragment(a, NormalCoinFragment.class).requireView(), R.id.mRecyclerView));
        assertTrue(coins, coins.contains("120 分"));
        // The department entry stays hidden because 1001 is not an admin in this data; CO6 sets
        // that flag to show it.
        assertEquals(View.GONE, v(a, R.id.ivDepartmentApply).getVisibility());     // not a department admin

        // The banner is a view pager; tapping the card found by its title opens details with that
        // consultation's id, 9101.
        clickOn(v(a, R.id.mUltraViewPager), "双胎输血综合征会诊");
        Intent details = nextIntent();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("9101", details.getStringExtra("id"));
    }

    @Test
    public void co1_expertGetsRequestTabsIncomeAndReviewEntry() {
        // Built by hand because records must change before the home starts and reads its income.
        seed(CONSULT);
        record("diagnose/apply", "9103").addProperty("endTime", String.valueOf(System.currentTimeMillis()));   // 30 points, ended this month
        seed("{'collections':{'diagnose/apply':[{'id':'9104','applyTitle':'前置胎盘会诊','title':'前置胎盘会诊','status':1,'diagStatus':2,'groupStatus':1,'applyType':'1',"
            + "'userId':'1003','applyUserId':'1003','userName':'刘敏','userHospital':'市妇幼保健院','expertUserId':'1002','expertName':'陈建国','coin':50,'payment':1,"
            + "'startTime':'@now-40d','endTime':'@now-40d','applyStartTime':'@now-40d','applyEndTime':'@now-40d'}]}}");   // 50 points, an earlier month
        signIn("1002");
        ConsultationHomeActivity.Companion.start(host());
        ConsultationHomeActivity a = next(ConsultationHomeActivity.class);
        fragment(a, ExpertHomeFragment.class);
        RecyclerView cards = v(fragment(a, ExpertCoinFragment.class).requireView(), R.id.mRecyclerView);
        String coins = items(cards);
        // The total card must contain 300, which includes 9104's 50 points.
        assertTrue(coins, coins.contains("300"));
        // The same card's month field reads 30: of the ended consultations only 9103 ended this
        // month.
        assertEquals("30分", ((TextView) v(itemWith(cards, "300分"), R.id.tvMoth)).getText().toString());   // this month's income: the ended ones of this month
        // The expert gets the right-hand title button and not the second apply button.
        assertEquals(View.VISIBLE, v(a, R.id.tvRight).getVisibility());
        assertEquals(View.GONE, v(a, R.id.tvApply2).getVisibility());
    }

    // ---------------------------------------------------------------- CO2

    @Test
    public void co2_normalUserSeesExpertsAndReviewsAndSendsFollowUp() {
        ConsultationHomeActivity a = home("1001");
        NormalUserFragment f = fragment(a, NormalUserFragment.class);
        RecyclerView rv = v(f.requireView(), R.id.mRecyclerView);
        String all = items(rv);
        // The normal user's list mixes sections: the experts heading, the expert rows, and the
        // review heading followed by past consultations.
        assertTrue(all, all.contains("会诊专家") && all.contains("陈建国") && all.contains("刘敏") && all.contains("会诊回顾"));

        View review = itemWith(rv, "会诊标题：胎儿生长受限会诊");
        v(review, R.id.tvCheck).performClick();                       // 追踪结果
        settle();
        View d = dialog(a, ConsultationSuggestDialog.class);
        ((EditText) v(d, R.id.mEditText)).setText("足月顺产，母婴平安");
        v(d, R.id.tvRight).performClick();
        settle();
        // The follow-up carries the reviewed consultation as applyId, resultType 1 and the text as
        // msg.
        JsonObject sent = last("POST", "diagnose/result/cli-n").getAsJsonObject("body");
        assertEquals("9103", sent.get("applyId").getAsString());
        assertEquals(1, sent.get("resultType").getAsInt());
        assertEquals("足月顺产，母婴平安", sent.get("msg").getAsString());
        // The row is looked up again after settle rather than reused, and its follow-up button is
        // then hidden.
        assertEquals(View.GONE, v(itemWith(rv, "会诊标题：胎儿生长受限会诊"), R.id.tvCheck).getVisibility());

        // An expert row opens that expert's home page with the user id in the extras.
        itemWith(rv, "陈建国").performClick();
        Intent expert = nextIntent();
        assertEquals(ExpertHomeActivity.class.getName(), expert.getComponent().getClassName());
        assertEquals("1002", expert.getExtras().getString("userId"));
        itemWith(rv, "会诊专家").performClick();
        Intent list = nextIntent();
        assertEquals(ExpertListActivity.class.getName(), list.getComponent().getClassName());
        // The experts heading opens the full list with from 9999; the default 0 makes a missing
        // extra fail.
        assertEquals(9999, list.getIntExtra("from", 0));
    }

    /**
     * An empty follow-up is stopped inside the dialog: a toast and no request at all.
     */
    @Test
    public void co2_emptyFollowUpIsRefused() {
        ConsultationHomeActivity a = home("1001");
        RecyclerView rv = v(fragment(a, NormalUserFragment.class).requireView(), R.id.mRecyclerView);
        v(itemWith(rv, "胎儿生长受限会诊"), R.id.tvCheck).performClick();
        settle();
        v(dialog(a, ConsultationSuggestDialog.class), R.id.tvRight).performClick();
        settle();
        assertEquals("请输入内容", toast());
        // got returns every matching request, so an empty result means none was sent.
        assertTrue(got("POST", "diagnose/result/cli-n").isEmpty());
    }

    // ---------------------------------------------------------------- CO5

    @Test
    public void co5_expertAgreesWithAChosenTime() {
        ConsultationHomeActivity a = home("1002");
        ApplyListFragment pending = fragment(a, ApplyListFragment.class);
        RecyclerView rv = v(pending.requireView(), R.id.mRecyclerView);
        // The pending tab holds one row; the row texts are the failure message.
        assertEquals(items(rv), 1, count(rv));                          // only 9102 waits (9101 was agreed)
        // The agree button of 9102 opens a dialog in which a start time must be picked.
        v(itemWith(rv, "胎儿心脏畸形会诊"), R.id.tvSure).performClick();
        settle();
        View d = dialog(a, AgreeHintDialog.class);
        v(d, R.id.tvRight).performClick();                             // no time yet
        assertEquals("请选择时间", toast());
        // Tapping the dialog's title opens a time picker; accepting its default with the finish
        // button writes the chosen time back into the title.
        v(d, R.id.tvTitle).performClick();
        settle();
        clickText(latestDialog(), "完成");
        settle();
        // The title is read back so the stored startTime can be compared with whatever the picker
        // offered, formatted as yyyy-MM-dd HH:mm.
        String picked = ((TextView) v(d, R.id.tvTitle)).getText().toString();
        v(d, R.id.tvRight).performClick();
        settle();
        // Agreeing sends a PUT with status 1 for 9102, and the stored record gets both the status
        // and the start time.
        JsonObject sent = last("PUT", "diagnose/apply/handle").getAsJsonObject("body");
        assertEquals(1, sent.get("status").getAsInt());
        assertEquals("9102", sent.get("id").getAsString());
        JsonObject stored = record("diagnose/apply", "9102");
        assertEquals(1, stored.get("status").getAsInt());
        assertEquals(picked, new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(stored.get("startTime").getAsLong())));
        // With nothing left waiting, the pending list is empty.
        assertEquals(0, count(rv));
    }

    /**
     * Refusing needs no dialog: one tap stores status 2 and drops the request from the pending
     * tab.
     */
    @Test
    public void co5_expertRefusesAndTheRequestLeavesThePendingTab() {
        ConsultationHomeActivity a = home("1002");
        RecyclerView rv = v(fragment(a, ApplyListFragment.class).requireView(), R.id.mRecyclerView);
        v(itemWith(rv, "胎儿心脏畸形会诊"), R.id.tvRefuse).performClick();
        settle();
        assertEquals(2, record("diagnose/apply", "9102").get("status").getAsInt());
        assertEquals(0, count(rv));
    }

    // ---------------------------------------------------------------- CO6

    @Test
    public void co6_departmentAdminApprovesAnApplication() {
        // 1001 is made a department admin in the store before the home opens, so the department
        // entry is shown.
        server.store().user("1001").addProperty("asAdmin", true);
        seed("{'collections':{'diagnose/apply':[{'id':'9105','applyTitle':'胎儿唇裂会诊','status':0,'diagStatus':0,'groupStatus':0,'applyType':'0','userId':'1002',"
            + "'userName':'陈建国','userHospital':'省人民医院','expertUserId':'1003','applyStartTime':'@now+1d','applyEndTime':'@now+26h','coin':0,'payment':2}]}}");   // another hospital's
        ConsultationHomeActivity a = home("1001");
        TextView entry = v(a, R.id.ivDepartmentApply);
        assertEquals(View.VISIBLE, entry.getVisibility());
        // The entry shows the count and its label on two lines; 9101 and 9102 wait and 9105 is
        // left out, so 2.
        assertEquals("2\n科室申请", entry.getText().toString());
        entry.performClick();
        DepartmentApplyActivity d = next(DepartmentApplyActivity.class);
        RecyclerView rv = v(fragment(d, DepartmentApplyListFragment.class).requireView(), R.id.mRecyclerView);
        // Both rows name their applicant, and exactly two rows are listed.
        assertTrue(items(rv), items(rv).contains("申请人：王丽") && count(rv) == 2);
        v(itemWith(rv, "双胎输血综合征会诊"), R.id.tvSure).performClick();
        settle();
        // Approval is a PUT with groupStatus 1 and the consultation as diagId; the store follows
        // and one row remains.
        JsonObject sent = last("PUT", "diagnose/apply/group/audit-diag").getAsJsonObject("body");
        assertEquals(1, sent.get("groupStatus").getAsInt());
        assertEquals("9101", sent.get("diagId").getAsString());
        assertEquals(1, record("diagnose/apply", "9101").get("groupStatus").getAsInt());
        assertEquals(1, count(rv));
        // The remaining row opens its details read only, with from 9999.
        itemWith(rv, "胎儿心脏畸形会诊").performClick();
        Intent open = nextIntent();
        assertEquals("9102", open.getStringExtra("id"));
        assertEquals(9999, open.getIntExtra("from", 0));                 // read-only details
    }

    /** A department applications list that the server refuses says why. */
    @Test
    public void co6_refusedDepartmentApplicationsShowTheServersMessage() {
        ConsultationHomeActivity a = home("1003");                      // the department admin
        // The department list endpoint goes down only after the home has loaded, so the home
        // itself is unaffected.
        seed("{'config':{'down':['diagnose/apply/group/diag-page']}}");
        v(a, R.id.ivDepartmentApply).performClick();
        DepartmentApplyActivity d = next(DepartmentApplyActivity.class);
        fragment(d, DepartmentApplyListFragment.class);
        // The department screen toasts the server's busy message instead of listing rows.
        assertEquals("服务器繁忙，请稍后再试", toast());
    }
}
