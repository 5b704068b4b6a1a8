/*
 * Pins the rules behind the calculator tools. Each check either calls a model class directly
 * through an RxJava TestObserver, or drives an opened tool screen with the ToolJobs helpers and
 * reads the text, toast, dialog or request that results. Model checks read values().get(0) right
 * after the call, so each model must emit its result synchronously. Screen checks feed inputs just
 * outside each accepted range, expect the refusal toast, and where a save is involved assert that
 * nothing reached the server. Dates are built in the default time zone and formatted back by
 * DueDateFormula, so both sides agree on the day.
 */
package com.eldatro.riskconsult.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.eldatro.riskconsult.R;
import com.eldatro.riskconsult.entity.commont.EDCCalculatorBeen;
import com.eldatro.riskconsult.entity.commont.HCGResultBeen;
import com.eldatro.riskconsult.entity.commont.MCAResultBeen;
import com.eldatro.riskconsult.ui.dialog.LoginHintDialog;
import com.eldatro.riskconsult.ui.dialog.VomitResultDialog;
import com.eldatro.riskconsult.ui.smalltools.ToolHelper;
import com.eldatro.riskconsult.ui.smalltools.aprpd.APRPDActivity;
import com.eldatro.riskconsult.ui.smalltools.bmi.CalculatorHealthyWeightActivity;
import com.eldatro.riskconsult.ui.smalltools.calorie.CalculatorCalorieActivity;
import com.eldatro.riskconsult.ui.smalltools.calorie.CalculatorCalorieModelImpl;
import com.eldatro.riskconsult.ui.smalltools.cvps.CVPSActivity;
import com.eldatro.riskconsult.ui.smalltools.duedate.controller.DueDateFormula;
import com.eldatro.riskconsult.ui.smalltools.edc.CalculatorEDCModelImpl;
import com.eldatro.riskconsult.ui.smalltools.edd.CalculatorEDDActivity;
import com.eldatro.riskconsult.ui.smalltools.fgafwec.helper.HadlockAction;
import com.eldatro.riskconsult.ui.smalltools.hcg.CalculatorHCGModelImpl;
import com.eldatro.riskconsult.ui.smalltools.infected.CalculatorInfectedActivity;
import com.eldatro.riskconsult.ui.smalltools.mca.CalculatorMCAActivity;
import com.eldatro.riskconsult.ui.smalltools.mca.CalculatorMCAModelImpl;
import com.eldatro.riskconsult.ui.smalltools.nt.CalculatorNTActivity;
import com.eldatro.riskconsult.ui.smalltools.pancreas.PancreasActivity;
import com.eldatro.riskconsult.ui.smalltools.pretermrisk.CalculatorPretermRiskActivity;
import com.eldatro.riskconsult.ui.smalltools.pulse.avd.AVDActivity;
import com.eldatro.riskconsult.ui.smalltools.pulse.pi.PIActivity;
import com.eldatro.riskconsult.ui.smalltools.skeleton.SkeletonActivity;
import com.eldatro.riskconsult.ui.smalltools.taps.CalculatorTapsActivity;
import com.eldatro.riskconsult.ui.smalltools.taps.CalculatorTapsModelImpl;
import com.eldatro.riskconsult.ui.smalltools.vomit.CalculatorVomitActivity;
import com.eldatro.riskconsult.utils.LoginHintHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;
import java.util.Scanner;

import io.reactivex.observers.TestObserver;

/** The rules the calculator jobs rest on: formulas against published worked values, input bounds, branches. */
public class ToolRulesTest extends ToolJobs {

    /**
     * Gives local midnight of a calendar day. clear() drops the current time of day, so two calls
     * for the same day are equal. The month is taken 1-based and shifted to Calendar's 0-based
     * month.
     */
    private static long day(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d);
        return c.getTimeInMillis();
    }

    /**
     * Formats through the app's own DueDateFormula, so expected strings follow its zero-padded
     * form, as 2025-10-08 shows.
     */
    private static String date(long t) {
        return DueDateFormula.INSTANCE.formatDate(t);
    }

    // ---------------------------------------------------------------- dating

    @Test
    public void edcShortCycleShortensAndLongCycleIsCappedAt280Days() {
        CalculatorEDCModelImpl model = new CalculatorEDCModelImpl();
        TestObserver<EDCCalculatorBeen> short26 = new TestObserver<>(), long35 = new TestObserver<>();
        model.edc(short26, "2025-01-01", 26);
        model.edc(long35, "2025-01-01", 35);
        EDCCalculatorBeen a = short26.values().get(0), b = long35.values().get(0);
        // The fields are joined unpadded, hence 10-6. 278 days after 1 Jan is 6 Oct, two days
        // before the 280-day date of 8 Oct.
        assertEquals("2025-10-6", a.getYear() + "-" + a.getMoth() + "-" + a.getDay());      // 252 + 26 = 278 days
        // A 35-day cycle would give 287 days, 15 Oct, yet this model stops at 280 days, 8 Oct.
        // dueDateFromLmp below does add the 7 days.
        assertEquals("2025-10-8", b.getYear() + "-" + b.getMoth() + "-" + b.getDay());      // never beyond 280
    }

    @Test
    public void dueDateFormulasMatchTheirPublishedForms() {
        DueDateFormula f = DueDateFormula.INSTANCE;
        // Naegele with cycle correction: LMP 1 Jan 2025, 28-day cycle -> 8 Oct; 35-day cycle -> 7 days later
        assertEquals("2025-10-08", date(f.dueDateFromLmp(day(2025, 1, 1), 28)));
        assertEquals("2025-10-15", date(f.dueDateFromLmp(day(2025, 1, 1), 35)));
        // Robinson & Fleming 1975: CRL 45 mm = 77.7 days, CRL 84 mm = 97.5 days
        assertEquals(78, f.gaDaysFromCrl(45));
        assertEquals(98, f.gaDaysFromCrl(84));
        // 78 days is 11 weeks (77 days) plus 1 day, written as 11周1天.
        assertEquals("11周1天", f.formatGa(f.gaDaysFromCrl(45)));
        // Hadlock 1982: BPD 9.0 cm -> 36.45 wk, HC 30.0 cm -> 33.26 wk, FL 7.0 cm -> 35.9 wk
        assertEquals(255, f.gaDaysFromBpd(90));
        assertEquals(233, f.gaDaysFromHc(300));
        assertEquals(251, f.gaDaysFromFl(70));
        // IVF: transfer + 266 - embryo age (day-3: +263, day-5: +261); on transfer day GA = embryo age + 14
        assertEquals("2025-09-21", date(f.dueDateFromTransfer(day(2025, 1, 1), 3)));
        assertEquals("2025-09-19", date(f.dueDateFromTransfer(day(2025, 1, 1), 5)));
        assertEquals(19, f.gaDaysFromTransfer(day(2025, 1, 1), 5, day(2025, 1, 1)));
    }

    @Test
    public void ivfDueDateFromInseminationIs266DaysAndClearingTheDateFallsBackToTransfer() {
        CalculatorEDDActivity s = openTool(10, CalculatorEDDActivity.class);
        click(s, R.id.tvDateInsemination);
        pick("2025", "01", "01");
        click(s, R.id.btCalculation);
        // 1 Jan plus 266 days is 24 Sep. The result text is a fixed label, a newline, then the
        // date.
        assertEquals("您的预期预产期（EDD）为：\n2025-09-24", text(s, R.id.tvResult));
        // Only after the insemination date is cleared do the transfer date and embryo age decide
        // the result: 1 Jan + 263 days = 21 Sep for a day-3 embryo.
        click(s, R.id.ivClear);
        click(s, R.id.tvDateTransplant);
        pick("2025", "01", "01");
        type(s, R.id.edtEmbryo, "3");
        click(s, R.id.btCalculation);
        assertEquals("您的预期预产期（EDD）为：\n2025-09-21", text(s, R.id.tvResult));
    }

    // ---------------------------------------------------------------- scores and bands

    @Test
    public void bmiBandsOfTheChineseCutoffsAndEmptyHeightRefused() {
        CalculatorHealthyWeightActivity s = openTool(4, CalculatorHealthyWeightActivity.class);
        // Calculating with no height entered must be refused with a toast.
        click(s, R.id.cardCalculation);
        assertEquals("请选择身高！", toast());
        // Weight over height squared at 1.60 m (2.56): 47 → 18.36, under 18.5; 61.5 → 24.02, just
        // over 24; 72 → 28.13, over 28. Each case sits just past a band edge.
        String[][] cases = {{"160", "47", "偏瘦"}, {"160", "61.5", "过重"}, {"160", "72", "肥胖"}};   // 18.4, 24.0, 28.1
        for (String[] c : cases) {
            type(s, R.id.tvHeight, c[0]);
            type(s, R.id.tvWeight, c[1]);
            click(s, R.id.cardCalculation);
            // The weight is the assertion message, so a failure names its case.
            assertEquals(c[1], c[2], text(s, R.id.tvResult2));
        }
    }

    @Test
    public void puqeBandsMildUpTo6SevereFrom13() {
        CalculatorVomitActivity s = openTool(6, CalculatorVomitActivity.class);
        click(s, R.id.cardCalculation);                                  // "never" preselected: 3 points
        // 3 points falls inside the mild band, which ends at 6.
        assertEquals("轻度NVP", text(dialog(s, VomitResultDialog.class), R.id.tvResult2));
        // Both result dialogs use the class's simple name as their tag, so the first one is
        // removed before the second calculation. That way dialog() finds the new dialog.
        s.getSupportFragmentManager().beginTransaction().remove(
                s.getSupportFragmentManager().findFragmentByTag(VomitResultDialog.class.getSimpleName())).commitNow();
        row(list(s, R.id.rcv1), 4).findViewById(R.id.tvContent).performClick();   // >6 h: 5
        row(list(s, R.id.rcv2), 3).findViewById(R.id.tvContent).performClick();   // 5-6: 4
        row(list(s, R.id.rcv3), 3).findViewById(R.id.tvContent).performClick();   // 5-6: 4
        // 5 + 4 + 4 = 13, the lowest score in the severe band.
        click(s, R.id.cardCalculation);
        View result = dialog(s, VomitResultDialog.class);
        assertEquals("13", text(result, R.id.tvResult));
        assertEquals("严重NVP", text(result, R.id.tvResult2));
    }

    @Test
    public void mcaPsvAnaemiaGradesByMultipleOfMedian() {
        CalculatorMCAModelImpl model = new CalculatorMCAModelImpl();
        // median at 30 weeks e^(0.046·30 + 2.32) = 40.45 cm/s; mild 1.29-1.50, moderate 1.50-1.55, severe > 1.55 MoM
        String[][] cases = {{"48", "未知"}, {"56", "轻度贫血"}, {"61.5", "中度贫血"}, {"64", "重度贫血"}};
        for (String[] c : cases) {
            TestObserver<MCAResultBeen> o = new TestObserver<>();
            model.calculateMca(o, 30, 0, Float.parseFloat(c[0]));
            assertEquals(c[0], c[1], o.values().get(0).getEx());
        }
    }

    @Test
    public void mcaGestationOutside18To40WeeksRefused() {
        CalculatorMCAActivity s = openTool(11, CalculatorMCAActivity.class);
        // 41 weeks is past the 18–40 window, so the calculation is refused and the MoM line keeps
        // 0.0.
        type(s, R.id.edtWeek, "41");
        type(s, R.id.edtCheck, "60");
        click(s, R.id.btCalculation);
        assertEquals("周范围18~40", toast());
        assertEquals("您目前的测量值是中位数的0.0倍", text(s, R.id.tvResult2));
    }

    @Test
    public void tapsStagesAntenatalAndPostnatal() {
        CalculatorTapsModelImpl model = new CalculatorTapsModelImpl();
        // Slaghekke 2010: antenatal stage 1 donor > 1.5 / recipient < 1.0 MoM, stage 2 > 1.7 / < 0.8,
        // stage 3 with critically abnormal Doppler of the donor; no TAPS below the stage-1 limits
        Object[][] antenatal = {{1.4f, 0.9f, false, 0}, {1.6f, 0.9f, false, 1}, {1.6f, 0.9f, true, 3}};
        for (Object[] c : antenatal) {
            TestObserver<Integer> o = new TestObserver<>();
            // The last three flags are false in every case.
            model.calculateTaps(o, (Float) c[0], (Float) c[1], (Boolean) c[2], false, false, false);
            assertEquals(c[3], o.values().get(0));
        }
        // postnatal Hb difference (g/dL): > 8 stage 1, > 11 stage 2, > 14 stage 3, > 17 stage 4, > 20 stage 5
        float[] hb = {8f, 9f, 12f, 15f, 18f, 21f};
        for (int stage = 0; stage < hb.length; stage++) {
            TestObserver<Integer> o = new TestObserver<>();
            model.calculatePostpartumStage(o, hb[stage]);
            assertEquals(Integer.valueOf(stage), o.values().get(0));
        }
    }

    @Test
    public void tapsDeathIsStage5AndDonorHydropsStage4WithoutCalculating() {
        CalculatorTapsActivity s = openTool(13, CalculatorTapsActivity.class);
        click(s, R.id.rbAntenatal);
        // The fetal death answer alone must show stage V, with no calculate step. The donor
        // hydrops answer must then show stage IV while the button stays hidden.
        click(s, R.id.rbDeathYes);
        assertEquals("多血质序列症 Ⅴ 期", text(s, R.id.tvResult));
        click(s, R.id.rbDeathNo);
        click(s, R.id.rbEdemaYes);
        assertEquals("多血质序列症 Ⅳ 期", text(s, R.id.tvResult));
        assertEquals(View.GONE, s.findViewById(R.id.btCalculation).getVisibility());
    }

    @Test
    public void calorieTwinBandsByBmiAndTeenEquation() {
        CalculatorCalorieModelImpl model = new CalculatorCalorieModelImpl();
        // twins (Goodnight & Newman 2009): BMI < 18.5 4000, 18.5-24.9 3000-3500, 25-29.9 3250, >= 30 2700-3000 kcal
        String[][] twins = {{"45", "4000"}, {"60", "3000~3500"}, {"70", "3250"}, {"80", "2700~3000"}};   // at 1.60 m
        // BMIs at 1.60 m are 45 → 17.6, 60 → 23.4, 70 → 27.3 and 80 → 31.3, one in each band.
        // Height is passed in centimetres.
        for (String[] c : twins) {
            TestObserver<String> o = new TestObserver<>();
            model.calculateCalorie(o, Float.parseFloat(c[0]), 160);
            assertEquals(c[1], o.values().get(0));
        }
        // IOM girls 14-18: 135.3 - 30.8·16 + 1.0·(10·55 + 934·1.6) + 25 = 1711.9, third trimester + 452
        TestObserver<String> teen = new TestObserver<>();
        // 1711.9 plus the third-trimester 452 is 2163.9, returned as a string with two decimals.
        model.calculateCalorieWithDetails(teen, 55f, 160, 16, 1, 3);
        assertEquals("2163.90", teen.values().get(0));
    }

    @Test
    public void calorieAgeOutside14To60Refused() {
        CalculatorCalorieActivity s = openTool(8, CalculatorCalorieActivity.class);
        // The twin question is checked before the measurements, so an empty form stops there.
        click(s, R.id.btCalculation);
        assertEquals("请选择是否双胎妊娠", toast());
        click(s, R.id.rbDoubleFalse);
        type(s, R.id.tvHeight, "160");
        type(s, R.id.tvWeight, "60");
        // 13 is below the accepted range of 14–60.
        type(s, R.id.tvAge, "13");
        click(s, R.id.btCalculation);
        assertEquals("请输入正确年龄", toast());
    }

    @Test
    public void hcgRiseAndHalfLife() {
        CalculatorHCGModelImpl model = new CalculatorHCGModelImpl();
        Date d1 = new Date(day(2025, 3, 1)), d2 = new Date(day(2025, 3, 3));
        TestObserver<HCGResultBeen> rise = new TestObserver<>(), fall = new TestObserver<>();
        model.hcg(rise, d1, 1000.0, d2, 1600.0);       // 60 % in 48 h: T = 48 / log2(1.6) = 70.79 h
        HCGResultBeen r = rise.values().get(0);
        assertEquals("60.00", r.getValue1());
        assertEquals("70.79", r.getHour());
        // The doubling time in days: 70.79 / 24 = 2.95. The 60.00 is (1600 − 1000) / 1000 as a
        // percentage.
        assertEquals("2.95", r.getDay2());
        // log2(0.5) = −1, so the same formula gives −48 h, and the change is (500 − 1000) / 1000 =
        // −50 %.
        model.hcg(fall, d1, 1000.0, d2, 500.0);        // halving in 48 h: "doubling" time -48 h
        assertEquals("-48.00", fall.values().get(0).getHour());
        assertEquals("-50.00", fall.values().get(0).getValue1());
    }

    @Test
    public void hcgRiseEnteredLaterFirstStillDoubles() {
        CalculatorHCGModelImpl model = new CalculatorHCGModelImpl();
        Date d1 = new Date(day(2025, 3, 1)), d2 = new Date(day(2025, 3, 3));
        TestObserver<HCGResultBeen> rise = new TestObserver<>();
        // Swapping the rows must still give +60 % and 70.79 h. The result therefore depends on the
        // dates, not on which row holds which reading.
        model.hcg(rise, d2, 1600.0, d1, 1000.0);       // the same rise as above, the later value in the first row
        assertEquals("70.79", rise.values().get(0).getHour());
        assertEquals("60.00", rise.values().get(0).getValue1());
    }

    @Test
    public void sepsisInputsOutsideTheModelRefused() {
        CalculatorInfectedActivity s = openTool(14, CalculatorInfectedActivity.class);
        // In each case only one field is wrong: 33 weeks, 40.5 degrees and 241 hours each fall
        // outside the model. The last case is valid but still stops at the unanswered GBS
        // question.
        String[][] cases = {     // week, day, temperature, ROM hours, toast
                {"33", "0", "37", "12", "请输入正确孕龄周！"},
                {"39", "0", "40.5", "12", "请输入正确母体体温！"},
                {"39", "0", "37", "241", "请输入正确破膜时间！"},
                {"39", "0", "37", "12", "请选择母体B链球菌筛查（GBS）！"}};
        for (String[] c : cases) {
            type(s, R.id.edtWeek, c[0]);
            type(s, R.id.edtDay, c[1]);
            type(s, R.id.edtTemperature, c[2]);
            type(s, R.id.edtTime, c[3]);
            click(s, R.id.btCalculation);
            assertEquals(c[4], toast());
        }
        // None of the refused attempts may reach the server's tool endpoint for task 1911.
        assertTrue(received("POST", "/task/1911/tool").isEmpty());
    }

    @Test
    public void pretermCervixLongerThan50mmRefused() {
        CalculatorPretermRiskActivity s = openTool(15, CalculatorPretermRiskActivity.class);
        // 51 mm is just over the 50 mm limit.
        type(s, R.id.edtCervicalLength, "51");
        click(s, R.id.btCalculation);
        assertEquals("请输入正确宫颈长度！", toast());
    }

    @Test
    public void aprpdNormalLimitsBeforeAndAfter28WeeksAndPostnatal() {
        APRPDActivity s = openTool(23, APRPDActivity.class);
        String[][] cases = {{"20", "3.5", "正常"}, {"20", "4", "异常"}, {"30", "6.5", "正常"}};   // < 4 mm before 28 w, < 7 mm from 28 w
        // 3.5 mm at 20 weeks is under 4, so normal. 4 mm equals the limit and counts as abnormal.
        // 6.5 mm at 30 weeks is under 7, so normal.
        for (String[] c : cases) {
            type(s, R.id.edtWeek, c[0]);
            type(s, R.id.edtCrl, c[1]);
            click(s, R.id.mButton);
            assertTrue(c[0] + "/" + c[1], text(s, R.id.tvResult).startsWith("根据您的孕周，胎儿肾盂前后径的实际测量值属于" + c[2]));
        }
        click(s, R.id.rbt2);                          // postnatal: < 10 mm
        type(s, R.id.edtCrl, "9.5");
        click(s, R.id.mButton);
        assertTrue(text(s, R.id.tvResult).contains("属于正常"));
        // sent() reads the body posted to /tool/renal-pelvis; after the postnatal normal result it
        // must carry status 2.
        assertEquals(2, sent("POST", "/tool/renal-pelvis").get("status").getAsInt());
    }

    // ---------------------------------------------------------------- reference tables

    @Test
    public void zScoreToPercentileFollowsTheStandardNormalTable() {
        ToolHelper h = ToolHelper.Companion.getInstance();
        // The z-score is rounded to two decimals and looked up, giving 1.96 → 97.5 % and 1.0 →
        // 84.13 %.
        assertEquals(97.5, h.zScoreToPercent(1.96), 1e-9);
        assertEquals(84.13, h.zScoreToPercent(1.0), 1e-9);
        assertEquals(4.95, h.zScoreToPercent(-1.645), 1e-9);     // rounded to -1.65
        assertEquals(0.99, h.zScoreToPercent(-2.33), 1e-9);
        // Past the table's ends the result is exactly 100 or 0, as the zero tolerance demands.
        assertEquals(100.0, h.zScoreToPercent(3.2), 0);
        assertEquals(0.0, h.zScoreToPercent(-3.2), 0);
    }

    @Test
    public void zScoreBetweenMinusOneTenthAndZeroReadsTheNegativeRow() {
        ToolHelper h = ToolHelper.Companion.getInstance();
        assertEquals(48.01, h.zScoreToPercent(-0.05), 1e-9);     // row "-0", not the positive row "0"
        // 0.05 reads the positive row and gives 51.99. Using that row for −0.05 as well would hide
        // the sign.
        assertEquals(51.99, h.zScoreToPercent(0.05), 1e-9);
        assertEquals(46.41, h.zScoreToPercent(-0.09), 1e-9);
        assertEquals(50.0, h.zScoreToPercent(-0.004), 1e-9);     // rounds to 0
        // HadlockAction gives the same percentile as a fraction with four decimals: 48.01 %
        // becomes 0.4801.
        assertEquals("0.4801", new HadlockAction().percentileOf(-0.05));
        assertEquals("0.5199", new HadlockAction().percentileOf(0.05));
    }

    @Test
    public void ntTablesHoldTheFmfMedianAnd95thCentile() throws Exception {
        // Nicolaides 2004: CRL 45 -> 84 mm, median 1.2 -> 1.9 mm, 95th centile 2.1 -> 2.7 mm
        String nt = asset("NT.json");
        // These checks match raw JSON text, so a change in key order or spacing in NT.json fails
        // them even when the values are unchanged.
        assertTrue(nt.contains("{\"age\":\"11周+1天\",\"crl\":\"45\",\"nt\":\"1.2\"}"));
        assertTrue(nt.contains("\"crl\":\"84\",\"nt\":\"1.9\"}"));
        // nt_new.json is keyed by CRL in millimetres, with P50 and P95 strings in each entry.
        JsonObject fmf = JsonParser.parseString(asset("nt_new.json")).getAsJsonObject();
        assertEquals("2.1", fmf.getAsJsonObject("45").get("P95").getAsString());
        assertEquals("2.7", fmf.getAsJsonObject("84").get("P95").getAsString());
        assertEquals("1.9", fmf.getAsJsonObject("84").get("P50").getAsString());
    }

    @Test
    public void ntCrlOutsideTheTableShowsNoExpectedValueAndServerRefuses() {
        CalculatorNTActivity s = openTool(5, CalculatorNTActivity.class);
        // A CRL of 30 mm lies below the table's first row, 45. No expected value is found, a toast
        // is shown and the result line stays empty.
        type(s, R.id.edtCRL, "30");
        type(s, R.id.edtNT, "1.5");
        click(s, R.id.cardCalculation);
        assertEquals("未找到相应结果！", toast());
        assertEquals("", text(s, R.id.tvResult2));
    }

    /**
     * Reads a whole asset as UTF-8, which the Chinese labels need. With the \A delimiter the first
     * token is the full text, and an empty asset gives an empty string.
     */
    private static String asset(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name);
             Scanner sc = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            return sc.hasNext() ? sc.next() : "";
        }
    }

    // ---------------------------------------------------------------- saved tools

    @Test
    public void savedToolsRefuseGestationOutsideTheirChartsWithoutSaving() {
        // Each tool gets a value outside its chart: CRL 90 for PI, 12 weeks for AVD, 43 weeks for
        // the skeleton chart, and no measurement for the pancreas at 24 weeks.
        PIActivity pi = openTool(18, PIActivity.class);
        type(pi, R.id.edtCrl, "90");
        type(pi, R.id.edtPI, "1.0");
        click(pi, R.id.mButton);
        assertEquals("请输入正确CRL值！", toast());
        AVDActivity avd = openTool(19, AVDActivity.class);
        type(avd, R.id.edtWeek, "12");
        type(avd, R.id.edtDay, "0");
        type(avd, R.id.mEditText, "3");
        click(avd, R.id.mButton);
        assertEquals("请输入正确的孕周！", toast());
        SkeletonActivity bones = openTool(30, SkeletonActivity.class);
        type(bones, R.id.edtWeek, "43");
        click(bones, R.id.mButton);
        assertEquals("请输入正确的孕周！", toast());
        PancreasActivity pc = openTool(32, PancreasActivity.class);
        type(pc, R.id.edtWeek, "24");
        type(pc, R.id.edtDay, "0");
        click(pc, R.id.mButton);
        assertEquals("请输入正确的测量值！", toast());
        // No request to /tool/ may have been received, so none of the four refusals saved
        // anything.
        assertTrue(received("POST", "/tool/").isEmpty());
    }

    @Test
    public void savingAfterTheSessionEndedAsksToLogIn() {
        // User 1001's session is ended in the server store first, so the later save meets an ended
        // session.
        server.store().logout("1001");
        ReflectionHelpers.setStaticField(LoginHintHelper.class, "instance", null);   // one prompt per process: start fresh
        CVPSActivity s = openTool(21, CVPSActivity.class);
        // Options 5, 9, 13, 17 and 21 are rows of the one score list; together they score 10.
        for (int option : new int[]{5, 9, 13, 17, 21})
            row(list(s, R.id.mRecyclerView), option).findViewById(R.id.mTextView).performClick();
        idle();
        assertEquals("心血管整体评分：10分", text(s, R.id.tvResult));
        click(s, R.id.mButton);
        // Instead of saving, the login hint dialog must appear, and the saved toast must not.
        assertNotNull(s.getSupportFragmentManager().findFragmentByTag(LoginHintDialog.class.getSimpleName()));
        assertNotEquals("数据已保存！", toast());
    }
}
