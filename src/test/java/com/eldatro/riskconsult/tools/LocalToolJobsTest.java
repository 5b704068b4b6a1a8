/*
 * Tests the calculators that compute on the device. Each test opens one tool with openTool and its
 * number, fills the inputs by typing, picking from wheels or clicking options, and presses the
 * compute control. It then checks the exact result text, often the result dialog, and the usage
 * report through assertReported with the same number. The expected values are worked out by hand
 * from the inputs, so a formula change shows up as a mismatch. Tests that depend on today's date
 * build their expectation with Calendar, so they pass on any day.
 */
package com.eldatro.riskconsult.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatro.riskconsult.R;
import com.eldatro.riskconsult.base.adapter.CommonAdapter;
import com.eldatro.riskconsult.ui.activity.FindErrorActivity;
import com.eldatro.riskconsult.ui.dialog.ToolsInfectedResultDialog;
import com.eldatro.riskconsult.ui.dialog.ToolsInsulinResultDialog;
import com.eldatro.riskconsult.ui.dialog.ToolsResultDialog;
import com.eldatro.riskconsult.ui.dialog.VomitResultDialog;
import com.eldatro.riskconsult.ui.smalltools.bmi.CalculatorHealthyWeightActivity;
import com.eldatro.riskconsult.ui.smalltools.calorie.CalculatorCalorieActivity;
import com.eldatro.riskconsult.ui.smalltools.cvr.CalculatorCVRActivity;
import com.eldatro.riskconsult.ui.smalltools.duedate.DueDateAndWeekActivity;
import com.eldatro.riskconsult.ui.smalltools.duedate.controller.DueDateFormula;
import com.eldatro.riskconsult.ui.smalltools.edc.CalculatorEDCActivity;
import com.eldatro.riskconsult.ui.smalltools.edd.CalculatorEDDActivity;
import com.eldatro.riskconsult.ui.smalltools.efw.CalculatorEFWActivity;
import com.eldatro.riskconsult.ui.smalltools.hba1c.CalculatorHbA1cActivity;
import com.eldatro.riskconsult.ui.smalltools.hcg.CalculatorHCGActivity;
import com.eldatro.riskconsult.ui.smalltools.infected.CalculatorInfectedActivity;
import com.eldatro.riskconsult.ui.smalltools.insulin.CalculatorInsulinActivity;
import com.eldatro.riskconsult.ui.smalltools.mca.CalculatorMCAActivity;
import com.eldatro.riskconsult.ui.smalltools.poo.CalculatorPOOActivity;
import com.eldatro.riskconsult.ui.smalltools.pretermrisk.CalculatorPretermRiskActivity;
import com.eldatro.riskconsult.ui.smalltools.taps.CalculatorTapsActivity;
import com.eldatro.riskconsult.ui.smalltools.vomit.CalculatorVomitActivity;
import com.eldatro.riskconsult.utils.calendar.DateEntity;

import org.junit.Test;

import java.util.Calendar;

/** The calculators that compute on the device (TL1-TL4, TL6-TL16, TL22): enter, compute, see the result, usage reported. */
public class LocalToolJobsTest extends ToolJobs {

    @Test
    public void TL1_dueDateFromLastPeriod() {
        CalculatorEDCActivity s = openTool(1, CalculatorEDCActivity.class);
        click(s, R.id.tvLastMenstruation);
        pick("2025", "01", "01");
        click(s, R.id.tvAverageMenstruation);
        // A 28-day cycle needs no correction, so the due date is LMP + 280 days: day 1 + 280 is
        // day 281 of 2025.
        pick("28天");
        click(s, R.id.cardCalculation);
        assertEquals("您的预产期是2025年10月8日", text(s, R.id.tvYear));   // Naegele: LMP 1 Jan -> 8 Oct
        assertReported("1");
    }

    @Test
    public void TL2_fetalWeightFromBpdAcFl() {
        CalculatorEFWActivity s = openTool(2, CalculatorEFWActivity.class);
        type(s, R.id.tvLastMenstruation, "90");
        type(s, R.id.tvAverageMenstruation, "300");
        type(s, R.id.tvHumerus, "70");
        // The inputs in mm act as 9, 30 and 7 cm: 1.07·729 = 780.03 and 0.3·900·7 = 1890, which
        // sum to 2670.03.
        click(s, R.id.cardCalculation);
        assertEquals("计算结果：2670.03 g", text(s, R.id.tvResultHint));   // 1.07·BPD³ + 0.3·AC²·FL
        assertReported("2");
    }

    @Test
    public void TL3_periodAndOvulationCalendar() {
        CalculatorPOOActivity s = openTool(3, CalculatorPOOActivity.class);
        click(s, R.id.tvAge);
        pick("2025", "01", "01");
        click(s, R.id.tvCycle);
        pick("28天");
        click(s, R.id.tvDay);
        pick("5天");
        click(s, R.id.cardCalculation);
        // oneRcy holds the month of the picked date.
        RecyclerView month = list(s, R.id.oneRcy);
        assertEquals("2025年01月", shown(row(month, 0)).replace("|", ""));
        int period = Color.parseColor("#F5BDC4"), ovulation = Color.parseColor("#F5BDF0"), other = Color.parseColor("#BDF5D1");
        // A 5-day period colours 1 to 5 January, so the 6th is the first day in the other colour.
        assertEquals(period, dayColor(month, 5));
        assertEquals(other, dayColor(month, 6));
        assertEquals(ovulation, dayColor(month, 10));        // next period 29 Jan: ovulation 10-19 Jan
        assertEquals(ovulation, dayColor(month, 19));
        assertEquals(period, dayColor(month, 29));
        assertEquals("29|", shown(row(month, 8)));           // 1 Jan 2025 is a Wednesday: 29-31 December lead
        // Rows 0 to 7 come before the first date cell, so row 8 is 29 December and row 11, three
        // days later, is 1 January.
        assertEquals("1|", shown(row(month, 11)));
        // The data list begins at 29 December, the leading Sunday, held as the number 20241229.
        assertEquals(20241229, ((CommonAdapter<DateEntity>) month.getAdapter()).getDataList().get(0).getDate());
        assertReported("3");
    }

    /** A February pick shows March next: it starts on the Sunday on or before 1 March, also in the coming year. */
    @Test
    public void TL3_marchCalendarLeadsWithTheEndOfFebruary() {
        // Uses a year other than the current one, so the March layout is computed for the picked
        // year and not for today's.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        CalculatorPOOActivity s = openTool(3, CalculatorPOOActivity.class);
        click(s, R.id.tvAge);
        pick(String.valueOf(year), "02", "01");
        RecyclerView march = list(s, R.id.twoRcy);
        assertEquals(year + "年03月", shown(row(march, 0)).replace("|", ""));
        Calendar first = Calendar.getInstance();
        // clear() zeroes the time and any leftover fields, so set gives exactly 1 March.
        first.clear();
        first.set(year, Calendar.MARCH, 1);
        first.add(Calendar.DAY_OF_MONTH, 1 - first.get(Calendar.DAY_OF_WEEK));   // back to Sunday
        // For example, if 1 March is a Thursday (DAY_OF_WEEK 5), adding -4 gives 25 February in a
        // common year, and row 8 must show "25|".
        assertEquals(first.get(Calendar.DAY_OF_MONTH) + "|", shown(row(march, 8)));
    }

    @SuppressWarnings("unchecked")
    private static int dayColor(RecyclerView month, int day) {
        // Only January entries match, so the leading December days are never taken for the same
        // day number.
        for (DateEntity d : ((CommonAdapter<DateEntity>) month.getAdapter()).getDataList())
            if (d.getMonth() == 1 && d.getDay() == day) return d.getColor();
        throw new AssertionError("January " + day + " shown");
    }

    @Test
    public void TL4_bmiAndBand() {
        CalculatorHealthyWeightActivity s = openTool(4, CalculatorHealthyWeightActivity.class);
        type(s, R.id.tvHeight, "160");
        type(s, R.id.tvWeight, "60");
        click(s, R.id.cardCalculation);
        // 60 / 1.6² = 60 / 2.56 = 23.4375, shown with one decimal as 23.4, which falls in the
        // normal band.
        assertEquals("23.4", text(s, R.id.tvResult));
        assertEquals("正常", text(s, R.id.tvResult2));
        assertReported("4");
        tapTitleRight(s);                                   // "纠错": report an error in this tool
        // This reads the intent started from this screen; the error screen gets this tool's name
        // as its title extra.
        Intent report = shadowOf(s).getNextStartedActivity();
        assertEquals(FindErrorActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("BMI计算器", report.getStringExtra("title"));
    }

    @Test
    public void TL6_puqeScore() {
        CalculatorVomitActivity s = openTool(6, CalculatorVomitActivity.class);
        row(list(s, R.id.rcv1), 2).findViewById(R.id.tvContent).performClick();   // nausea 2-3 h: 3
        row(list(s, R.id.rcv2), 4).findViewById(R.id.tvContent).performClick();   // vomiting >=7: 5
        row(list(s, R.id.rcv3), 3).findViewById(R.id.tvContent).performClick();   // retching 5-6: 4
        // 3 + 5 + 4 = 12, which the dialog shows together with its moderate band.
        click(s, R.id.cardCalculation);
        View result = dialog(s, VomitResultDialog.class);
        assertEquals("12", text(result, R.id.tvResult));
        assertEquals("中度NVP", text(result, R.id.tvResult2));
        assertReported("6");
    }

    @Test
    public void TL7_cvrAndMassVolume() {
        CalculatorCVRActivity s = openTool(7, CalculatorCVRActivity.class);
        type(s, R.id.edtCRL, "3");
        type(s, R.id.wideEdt, "2");
        type(s, R.id.highEdt, "2");
        type(s, R.id.edtNT, "25");
        // The volume is 0.52·3·2·2 = 6.24 and the ratio is 6.24 / 25 = 0.2496, which rounds to
        // 0.25.
        click(s, R.id.cardCalculation);
        assertEquals("胎儿肺头比（CVR）：0.25 cm²", text(s, R.id.tvResult1));
        assertEquals("先天性肺气道畸形肿块体积：6.24 cm³", text(s, R.id.tvResult2));
        // Row 1 of the result dialog's list repeats the ratio.
        assertTrue(shown(row(list(dialog(s, ToolsResultDialog.class), R.id.mRecyclerView), 1)).contains("0.25"));
        assertReported("7");
    }

    @Test
    public void TL8_calorieIntakeSingleton() {
        CalculatorCalorieActivity s = openTool(8, CalculatorCalorieActivity.class);
        click(s, R.id.rbDoubleFalse);
        // Choosing the first option reveals the input group; this is checked before any field is
        // typed.
        assertEquals(View.VISIBLE, s.findViewById(R.id.mGroup).getVisibility());
        type(s, R.id.tvHeight, "160");
        type(s, R.id.tvWeight, "60");
        type(s, R.id.tvAge, "30");
        click(s, R.id.rbEncyesis2);      // second trimester
        click(s, R.id.rbPregnancy1);     // sedentary
        click(s, R.id.btCalculation);
        // IOM EER, woman 30 y, 60 kg, 1.60 m, PA 1.0: 354 - 6.91·30 + 9.36·60 + 726·1.6 = 1869.9, +340 kcal
        assertEquals("建议您的卡路里摄入量（EER）：2209.90kcal/天", text(s, R.id.tvResult));
    }

    @Test
    public void TL9_hba1cToMeanGlucose() {
        CalculatorHbA1cActivity s = openTool(9, CalculatorHbA1cActivity.class);
        type(s, R.id.mEditText, "7");
        // Plasma: 35.6·7 − 77.3 = 171.9 mg/dl and 1.98·7 − 4.29 = 9.57 mmol/L. Whole blood is each
        // value divided by 1.12: 153.48 and 8.54.
        click(s, R.id.btCalculation);
        assertEquals("平均血浆血糖值：\n171.90 mg/dl  9.57 mmol/L", text(s, R.id.tvBGPResult));
        assertEquals("平均全血血糖值：\n153.48 mg/dl  8.54 mmol/L", text(s, R.id.tvTBSResult));
        dialog(s, ToolsResultDialog.class);
        assertReported("9");
    }

    @Test
    public void TL10_ivfDueDateFromTransfer() {
        CalculatorEDDActivity s = openTool(10, CalculatorEDDActivity.class);
        click(s, R.id.tvDateTransplant);
        pick("2025", "01", "01");
        type(s, R.id.edtEmbryo, "5");
        // 266 − 5 = 261 days after 1 January is day 262 of 2025, which is 19 September.
        click(s, R.id.btCalculation);
        assertEquals("您的预期预产期（EDD）为：\n2025-09-19", text(s, R.id.tvResult));   // transfer + 266 - 5
        assertReported("10");
    }

    @Test
    public void TL11_mcaPsvMultipleOfMedian() {
        CalculatorMCAActivity s = openTool(11, CalculatorMCAActivity.class);
        type(s, R.id.edtWeek, "30");
        type(s, R.id.edtCheck, "60");
        click(s, R.id.btCalculation);
        assertEquals("该孕龄的平均大脑中动脉收缩期峰值流速是40.51", text(s, R.id.tvResult));
        // 60 / 40.51 = 1.481, shown as 1.48.
        assertEquals("您目前的测量值是中位数的1.48倍", text(s, R.id.tvResult2));
        assertReported("11");
    }

    @Test
    public void TL12_insulinStartingDoses() {
        CalculatorInsulinActivity s = openTool(12, CalculatorInsulinActivity.class);
        type(s, R.id.edtWeight, "60");
        type(s, R.id.edtInsulin, "0.5");
        // Total 0.5·60 = 30 units: 6 + 14 = 20 in the morning and 5 + 5 = 10 split between night
        // and bedtime.
        click(s, R.id.btCalculation);
        assertEquals("速效或常规胰岛素6单位（皮下）和 中效胰岛素14单位（皮下）", text(s, R.id.tvMorning));
        assertEquals("速效或常规胰岛素5单位（皮下）", text(s, R.id.tvNight));
        assertEquals("中效果胰岛素5单位（皮下）", text(s, R.id.tvHs));
        // The insulin dialog repeats the bedtime dose.
        assertTrue(text(dialog(s, ToolsInsulinResultDialog.class), R.id.tvHs).contains("5"));
        assertReported("12");
    }

    @Test
    public void TL13_tapsAntenatalStage() {
        CalculatorTapsActivity s = openTool(13, CalculatorTapsActivity.class);
        click(s, R.id.rbAntenatal);
        click(s, R.id.rbDeathNo);
        click(s, R.id.rbEdemaNo);
        type(s, R.id.edtPSV1, "1.8");     // donor MCA-PSV MoM
        type(s, R.id.edtPSV2, "0.7");     // recipient
        click(s, R.id.btCalculation);
        // Donor 1.8 and recipient 0.7, with no death and no oedema, give stage II.
        assertEquals("多血质序列症 Ⅱ 期", text(s, R.id.tvResult));
        click(s, R.id.rbEdemaYes);
        ((ToolsResultDialog) s.getSupportFragmentManager().findFragmentByTag("ToolsResultDialog")).requireDialog().cancel();
        idle();                           // the result closed, fetal death after oedema: stage V
        click(s, R.id.rbDeathYes);
        // No compute press comes between, so the result must update on the option click itself.
        assertEquals("多血质序列症 Ⅴ 期", text(s, R.id.tvResult));
    }

    @Test
    public void TL14_earlyOnsetSepsisRisk() {
        CalculatorInfectedActivity s = openTool(14, CalculatorInfectedActivity.class);
        type(s, R.id.edtWeek, "39");
        type(s, R.id.edtDay, "3");
        type(s, R.id.edtTemperature, "38.5");
        type(s, R.id.edtTime, "20");
        click(s, R.id.rbGBS2);        // GBS positive
        click(s, R.id.rbTime3);       // GBS-specific antibiotics >= 2 h
        click(s, R.id.rbSepsis5);     // incidence 0.5/1000
        click(s, R.id.btCalculation);
        assertEquals("分娩期早发型脓毒症概率（EOS）：1.18", text(s, R.id.tvValue1));
        assertEquals("正常检查（无持续性生理异常）：0.48", text(s, R.id.tvValue2));
        assertEquals("临床症状不明确（间歇性呼吸困难，呼吸急促）：5.87", text(s, R.id.tvValue3));
        assertEquals("临床疾病（心脏呼吸窘迫或痉挛）：24.43", text(s, R.id.tvValue4));
        assertEquals("临床建议：常规护理", text(s, R.id.tvResult2));
        // The sepsis result dialog is shown after computing.
        dialog(s, ToolsInfectedResultDialog.class);
        click(s, R.id.rbTime4);       // no antibiotics or < 2 h (the model's code 4)
        // Only the antibiotic option changed since the first calculation, and it alone moves the
        // EOS value from 1.18 to 3.35.
        click(s, R.id.btCalculation);
        assertEquals("分娩期早发型脓毒症概率（EOS）：3.35", text(s, R.id.tvValue1));
        assertReported("14");
    }

    @Test
    public void TL15_pretermRiskByHistoryAndCervix() {
        CalculatorPretermRiskActivity s = openTool(15, CalculatorPretermRiskActivity.class);
        click(s, R.id.tvHistory);
        pick("既往早产（31-36周）");
        // The picked wheel label is copied into the field as is.
        assertEquals("既往早产（31-36周）", text(s, R.id.tvHistory));
        type(s, R.id.edtCervicalLength, "25");
        click(s, R.id.btCalculation);
        // Only the format is checked; any non-negative decimal percentage passes.
        assertTrue(text(s, R.id.tvResult1).matches("28周前分娩的风险：[0-9.]+%"));
        assertTrue(text(s, R.id.tvResult4).matches("37周前分娩的风险：[0-9.]+%"));
        dialog(s, ToolsResultDialog.class);
        assertReported("15");
    }

    @Test
    public void TL16_hcgDoublingTime() {
        CalculatorHCGActivity s = openTool(16, CalculatorHCGActivity.class);
        click(s, R.id.tvTime1);
        pick("2025", "03", "01");
        click(s, R.id.tvTime2);
        pick("2025", "03", "04");
        type(s, R.id.tvHcg1, "1000");
        type(s, R.id.tvHcg2, "2000");
        click(s, R.id.btCalculation);
        String r = text(s, R.id.tvResult);
        // The value goes from 1000 to 2000 between 1 and 4 March, one doubling in 3 days, so T = 3
        // days = 72 hours.
        assertTrue(r, r.contains("倍增时间(T) = 3.00 天 或 72.00 小时"));
        assertTrue(r, r.contains("2天变化 = 58.74 % 增加"));        // (2^(48/72) - 1)·100
        // Three days equals T, so the change is exactly 100%.
        assertTrue(r, r.contains("3天变化 =100.00 % 增加"));
        assertReported("16");
    }

    @Test
    public void TL22_dueDateAndWeekFromLastPeriod() {
        DueDateAndWeekActivity s = openTool(22, DueDateAndWeekActivity.class);
        View panel = s.findViewById(R.id.rootMenstruation);
        Calendar lmp = Calendar.getInstance();
        // 70 days before today is 10 weeks and 0 days of pregnancy, whatever today is.
        lmp.add(Calendar.DAY_OF_MONTH, -70);
        click(panel, R.id.tvMenstruationDate);
        // Calendar months start at 0, so 1 is added for the picker.
        pickDate(lmp.get(Calendar.YEAR), lmp.get(Calendar.MONTH) + 1, lmp.get(Calendar.DAY_OF_MONTH));
        click(panel, R.id.btnMenstruationCalculate);
        String result = text(panel, R.id.tvMenstruationResult);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.tvMenstruationResult).getVisibility());
        assertTrue(result, result.startsWith("当前孕周：10周0天\n"));
        // The expected due date is built with the tool's own DueDateFormula as LMP + 280 days, so
        // the date format always matches.
        assertTrue(result, result.contains("预产期：" + DueDateFormula.INSTANCE.formatDate(DueDateFormula.INSTANCE.addDays(lmp.getTimeInMillis(), 280))));
        assertReported("22");
    }
}
