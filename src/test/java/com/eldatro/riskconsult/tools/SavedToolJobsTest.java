/*
 * Drives each calculator whose result is saved to the server through Robolectric. A typical test
 * opens a tool by its number, types values into its fields and taps calculate. It then checks the
 * result text and the fields of the record posted to the tool's path. Last, it follows the history
 * list to a details screen, picking the row by a text shown in it. Other tests seed server data or
 * mark paths down to check the all-data chart, refused input, failed calculations and refused
 * history lists. The growth-tool tests also walk ViewPager and fragment arguments to reach the
 * page of one standard.
 */
package com.eldatro.riskconsult.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eldatro.riskconsult.R;
import com.eldatro.riskconsult.ui.smalltools.aprpd.APRPDActivity;
import com.eldatro.riskconsult.ui.smalltools.aprpd.details.ARPRDDetailsActivity;
import com.eldatro.riskconsult.ui.smalltools.aprpd.history.APRPDHistoryActivity;
import com.eldatro.riskconsult.ui.smalltools.callosum.CallosumActivity;
import com.eldatro.riskconsult.ui.smalltools.callosum.details.CallosumDetailsActivity;
import com.eldatro.riskconsult.ui.smalltools.callosum.history.CallosumHistoryActivity;
import com.eldatro.riskconsult.ui.smalltools.cvps.CVPSActivity;
import com.eldatro.riskconsult.ui.smalltools.cvps.details.CVPSDetailsActivity;
import com.eldatro.riskconsult.ui.smalltools.cvps.history.CVPSHistoryActivity;
import com.eldatro.riskconsult.ui.smalltools.eye.EyeActivity;
import com.eldatro.riskconsult.ui.smalltools.eye.content.EyeFragment;
import com.eldatro.riskconsult.ui.smalltools.eye.details.EyeDetailsActivity;
import com.eldatro.riskconsult.ui.smalltools.eye.history.EyeHistoryActivity;
import com.eldatro.riskconsult.ui.smalltools.fgafwec.FGAFWECActivity;
import com.eldatro.riskconsult.ui.smalltools.fgafwec.details.FGAFWECDetailsActivity;
import com.eldatro.riskconsult.ui.smalltools.fgafwec.history.HistoryActivity;
import com.eldatro.riskconsult.ui.smalltools.fgafwec.navigation.NavigationFragment;
import com.eldatro.riskconsult.ui.smalltools.fgafwec.standard.StandardFragment;
import com.eldatro.riskconsult.ui.smalltools.intestines.IntestinesActivity;
import com.eldatro.riskconsult.ui.smalltools.intestines.history.IntestinesHistoryActivity;
import com.eldatro.riskconsult.ui.smalltools.kidney.KidneyActivity;
import com.eldatro.riskconsult.ui.smalltools.mcapi.MCAPIActivity;
import com.eldatro.riskconsult.ui.smalltools.mcapi.details.MCAPIDetailsActivity;
import com.eldatro.riskconsult.ui.smalltools.nbl.NBLActivity;
import com.eldatro.riskconsult.ui.smalltools.nbl.all.NBLAllActivity;
import com.eldatro.riskconsult.ui.smalltools.nbl.details.NBLDetailsActivity;
import com.eldatro.riskconsult.ui.smalltools.nbl.history.NBLHistoryActivity;
import com.eldatro.riskconsult.ui.smalltools.nt.CalculatorNTActivity;
import com.eldatro.riskconsult.ui.smalltools.nt.new_.NewNTActivity;
import com.eldatro.riskconsult.ui.smalltools.nt.new_.content.NTContentFragment;
import com.eldatro.riskconsult.ui.smalltools.nt.new_.details.NewNTDetailsActivity;
import com.eldatro.riskconsult.ui.smalltools.nt.new_.history.NewNTHistoryActivity;
import com.eldatro.riskconsult.ui.smalltools.pancreas.PancreasActivity;
import com.eldatro.riskconsult.ui.smalltools.pancreas.history.PancreasHistoryActivity;
import com.eldatro.riskconsult.ui.smalltools.pulse.avd.AVDActivity;
import com.eldatro.riskconsult.ui.smalltools.pulse.avd.details.AVDDetailsActivity;
import com.eldatro.riskconsult.ui.smalltools.pulse.history.PulseHistoryListActivity;
import com.eldatro.riskconsult.ui.smalltools.pulse.pi.PIActivity;
import com.eldatro.riskconsult.ui.smalltools.pulse.pi.details.PIDetailsActivity;
import com.eldatro.riskconsult.ui.smalltools.skeleton.SkeletonActivity;
import com.eldatro.riskconsult.ui.smalltools.skeleton.content.ContentFragment;
import com.eldatro.riskconsult.ui.smalltools.skeleton.details.SkeletonDetailsActivity;
import com.eldatro.riskconsult.ui.smalltools.skeleton.history.SkeletonHistoryActivity;
import com.eldatro.riskconsult.ui.smalltools.tcd.TCDActivity;
import com.eldatro.riskconsult.ui.smalltools.tcd.details.TCDDetailsActivity;
import com.eldatro.riskconsult.ui.smalltools.tcd.history.TCDHistoryActivity;
import com.eldatro.riskconsult.ui.smalltools.uapi.UAPIActivity;
import com.eldatro.riskconsult.ui.smalltools.uapi.details.UAPIDetailsActivity;
import com.eldatro.riskconsult.ui.smalltools.uapi.history.UAPIHistoryActivity;
import com.eldatro.riskconsult.ui.smalltools.uta.UTAPIActivity;
import com.eldatro.riskconsult.ui.smalltools.uta.details.UTAPIDetailsActivity;
import com.eldatro.riskconsult.ui.smalltools.uta.history.UTAPIHistoryActivity;
import com.eldatro.riskconsult.widget.brokenline.PointIm;
import com.eldatro.riskconsult.widget.brokenline.fgafwec.FGAFWECType;
import com.eldatro.riskconsult.widget.brokenline.fgafwec.Standard;
import com.eldatro.riskconsult.widget.brokenline.nbl.NBLBrokenLineView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The calculators whose result is saved to the server (TL5 percentile from the server; TL18-TL21, TL23-TL28,
 * TL30-TL36): enter, compute, see the result, the record reaches the server, the history lists it, its details open.
 */
public class SavedToolJobsTest extends ToolJobs {

    /**
     * Returns the whole window's view tree, so shown() can search every text on a details screen
     * rather than one view id.
     */
    private static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    @Test
    public void TL5_ntPercentileFromServer() {
        CalculatorNTActivity s = openTool(5, CalculatorNTActivity.class);
        type(s, R.id.edtCRL, "45");
        type(s, R.id.edtNT, "2.5");
        click(s, R.id.cardCalculation);
        assertEquals("孕龄 11周+1天\n预期NT值 1.2 mm", text(s, R.id.tvResult));   // FMF median 1.2 mm at CRL 45
        // CRL 45 gives 11 weeks + 1 day, and NT 2.5 mm is at or above the 2.1 mm cut named in the
        // message, so the second line reports thickening.
        assertEquals("NT测量的百分位数 NT 2.5mm，≥第95百分位(2.1mm)，增厚，建议进一步检查", text(s, R.id.tvResult2));
        assertReported("5");
    }

    @Test
    public void TL18_ductusVenosusPi() {
        PIActivity s = openTool(18, PIActivity.class);
        type(s, R.id.edtCrl, "60");
        type(s, R.id.edtPI, "1.0");
        click(s, R.id.mButton);
        // Φ(-0.29) is 0.3859, which prints as 38.6%. Φ(-0.30) would print 38.2%, so the expected
        // text fixes a z cut towards zero at two decimals.
        assertEquals("38.6%", text(s, R.id.tv2));          // z = -0.298 -> Φ(-0.29)
        // The pulse path carries the tool number as toolId. TL18 and TL19 post to the same path
        // and open the same history list class.
        JsonObject saved = sent("POST", "/tool/pulse");
        assertEquals("18", saved.get("toolId").getAsString());
        assertEquals(60f, saved.get("valueX").getAsFloat(), 0f);
        // The history row is picked by the PI text "1.0", and its details must show the CRL 60.
        PIDetailsActivity d = historyDetails(s, PulseHistoryListActivity.class, PIDetailsActivity.class, "1.0");
        assertTrue(shown(decor(d)).contains("60"));
    }

    @Test
    public void TL19_aorticValveDiameter() {
        AVDActivity s = openTool(19, AVDActivity.class);
        type(s, R.id.edtWeek, "24");
        type(s, R.id.edtDay, "0");
        type(s, R.id.mEditText, "5.0");
        click(s, R.id.mButton);
        // Φ(2.25) is 0.98778, printed to one decimal as 98.8%.
        assertEquals("98.8%", text(s, R.id.tv22));         // z = 2.25
        assertEquals("19", sent("POST", "/tool/pulse").get("toolId").getAsString());
        assertReported("19");
        AVDDetailsActivity d = historyDetails(s, PulseHistoryListActivity.class, AVDDetailsActivity.class, "5.0");
        assertTrue(shown(decor(d)).contains("5.0"));
    }

    @Test
    public void TL20_nasalBoneLength() {
        NBLActivity s = openTool(20, NBLActivity.class);
        type(s, R.id.edtCrl, "60");
        type(s, R.id.edtPI, "2.0");
        click(s, R.id.mButton);
        // Φ(1.19) is 0.8830, so the screen shows 88.3%.
        assertEquals("88.3%", text(s, R.id.tv2));          // z = 1.19
        // The nasal bone length is posted as valueY. The CRL is the x value, which the seeded
        // records below and TL18's valueX check also rely on.
        assertEquals(2.0f, sent("POST", "/tool/nasal").get("valueY").getAsFloat(), 0f);
        NBLDetailsActivity d = historyDetails(s, NBLHistoryActivity.class, NBLDetailsActivity.class, "2.0");
        assertTrue(shown(decor(d)).contains("2.0"));
    }

    @Test
    public void TL20_allDataChartsTheSavedPointsOfEveryUser() {
        // Two records of another user are seeded, a type-1 point at x 70 and a type-2 point at x
        // 20. Only the type-1 one should join the new record on the CRL chart.
        seed("{'collections':{'tool/nasal':[{'id':'6201','userId':'1003','type':1,'valueX':70,'valueY':2.4},{'id':'6202','userId':'1003','type':2,'valueX':20,'valueY':5.1}]}}");
        NBLActivity s = openTool(20, NBLActivity.class);
        type(s, R.id.edtCrl, "60");
        type(s, R.id.edtPI, "2.0");
        click(s, R.id.mButton);
        // Tapping the title's right side goes from calculator to history here, and from history to
        // the all-data screen below.
        tapTitleRight(s);
        NBLHistoryActivity h = next(s, NBLHistoryActivity.class);
        tapTitleRight(h);
        NBLAllActivity all = next(h, NBLAllActivity.class);
        List<PointIm> crl = ((NBLBrokenLineView) all.findViewById(R.id.mNBLBrokenLineView)).getPointList();   // the CRL chart: type 1 points
        assertEquals(2, crl.size());
        // Summing the two x values checks the set 60 + 70 = 130 without fixing the point order.
        // Including the type-2 point at 20 would break the size or the sum.
        assertEquals(60f + 70f, crl.get(0).getXValue() + crl.get(1).getXValue(), 0f);
    }

    @Test
    public void TL21_cardiovascularProfileScore() {
        CVPSActivity s = openTool(21, CVPSActivity.class);
        // Each option is a row position in the table, and clicking that row's text view picks the
        // answer.
        RecyclerView table = list(s, R.id.mRecyclerView);
        for (int option : new int[]{7, 9, 14, 17, 22})      // skin oedema 0, veins normal 2, heart 0.35-0.5 1, function normal 2, AEDV 1
            row(table, option).findViewById(R.id.mTextView).performClick();
        idle();
        // The chosen answers score 0 + 2 + 1 + 2 + 1 = 6, read only after idle() has run.
        assertEquals("心血管整体评分：6分", text(s, R.id.tvResult));
        // Saving is a separate button press after the score is shown. It is confirmed by the
        // 数据已保存！ (data saved) toast.
        click(s, R.id.mButton);
        assertEquals("数据已保存！", toast());
        JsonObject saved = sent("POST", "/tool/fetus-vessel");
        assertEquals(6, saved.get("score").getAsInt());
        // edema 0 matches the skin oedema answer of option 7.
        assertEquals(0, saved.get("edema").getAsInt());
        CVPSDetailsActivity d = historyDetails(s, CVPSHistoryActivity.class, CVPSDetailsActivity.class, "6");
        assertTrue(shown(decor(d)).contains("6"));
    }

    @Test
    public void TL23_renalPelvisDiameter() {
        APRPDActivity s = openTool(23, APRPDActivity.class);
        type(s, R.id.edtWeek, "30");
        type(s, R.id.edtDay, "0");
        // On this screen edtCrl holds the pelvis diameter. 8 mm at 30+0 weeks is past the abnormal
        // cut, and the record stores calcResult 2.
        type(s, R.id.edtCrl, "8");
        click(s, R.id.mButton);
        assertTrue(text(s, R.id.tvResult).startsWith("根据您的孕周，胎儿肾盂前后径的实际测量值属于异常"));   // >= 7 mm at 28+ weeks
        JsonObject saved = sent("POST", "/tool/renal-pelvis");
        assertEquals(2, saved.get("calcResult").getAsInt());
        ARPRDDetailsActivity d = historyDetails(s, APRPDHistoryActivity.class, ARPRDDetailsActivity.class, "8");
        assertTrue(shown(decor(d)).contains("8"));
    }

    @Test
    public void TL24_growthCurvesAndEstimatedWeight() {
        FGAFWECActivity s = openTool(24, FGAFWECActivity.class);
        type(s, R.id.edtWeek, "36");
        type(s, R.id.edtDay, "0");
        type(s, R.id.edtBPD, "90");
        type(s, R.id.edtHC, "320");
        type(s, R.id.edtAC, "320");
        type(s, R.id.edtFL, "70");
        click(s, R.id.mButton);
        // The first standard's EFW is parsed as an integer, and any value from 2679 to 2681
        // passes.
        int intergrowth = Integer.parseInt(text(s, R.id.tvEFW));
        assertTrue("INTERGROWTH-21st EFW " + intergrowth, Math.abs(intergrowth - 2680) <= 1);
        ((ViewPager) navigation(s, FGAFWECType.HC).findViewById(R.id.mViewPager)).setCurrentItem(3);   // the Hadlock standard
        // The tab switch is given idle() before tvEFW is read again.
        idle();
        // With the typed millimetres taken as centimetres (AC 32, HC 32, FL 7): 1.326 − 0.730 +
        // 0.342 + 1.402 + 1.106 = 3.4458, and 10^3.4458 ≈ 2791 g.
        assertEquals("2791", text(s, R.id.tvEFW));       // Hadlock: log10 EFW = 1.326 - 0.00326·AC·FL + 0.0107·HC + 0.0438·AC + 0.158·FL
        // The posted record keeps AC in the typed units, 320.
        assertEquals(320f, sent("POST", "/tool/intergrowth").get("ac").getAsFloat(), 0f);
        assertReported("24");
        // The history row is found by the BPD 90, and the details must show the 36 weeks.
        FGAFWECDetailsActivity d = historyDetails(s, HistoryActivity.class, FGAFWECDetailsActivity.class, "90");
        assertTrue(shown(decor(d)).contains("36"));
    }

    /** NICHD tab of the EFW page: the centile of the Hadlock EFW against the NICHD Asian table, at a whole week and between weeks. */
    @Test
    public void TL24_nichdEfwCentileFromThePublishedTable() {
        assertEquals("66.6%", nichdEfwCentile("0"));   // EFW 1937 g at 32+0: P50 1830, SD2 242.982 -> z 0.44
        // Φ(0.08) is 0.5319, so the between-weeks case prints 53.2%.
        assertEquals("53.2%", nichdEfwCentile("3"));   // 32+3: the day's row, P50 1916.143, SD2 255.743 -> z 0.08
    }

    /**
     * Builds the growth screen with AC 280 at 32 weeks plus the given days. It moves the EFW
     * navigation pager to position 1 and reads tv2 of the NICHD page.
     */
    private String nichdEfwCentile(String day) {
        FGAFWECActivity s = efwPageAt32Weeks(day, "280");
        ((ViewPager) navigation(s, FGAFWECType.EFW).findViewById(R.id.mViewPager)).setCurrentItem(1);   // NICHD亚裔
        idle();
        // The page is found by its standard argument, not by pager position. A tab order that
        // disagrees with Standard shows up as a wrong value or an AssertionError.
        return text(efwPage(s, Standard.NICHD), R.id.tv2);
    }

    /** AC left blank: there is no EFW, so every standard's EFW tab shows no centile (and none crashes). */
    @Test
    public void TL24_efwWithoutAcShowsNoCentile() {
        FGAFWECActivity s = efwPageAt32Weeks("0", "");
        // With AC blank, tvEFW shows 0.
        assertEquals("0", text(s, R.id.tvEFW));
        // The array order must match the pager order: position 1 is NICHD and position 3 Hadlock,
        // as the other TL24 tests also assume.
        Standard[] tabs = {Standard.Intergrowth21, Standard.NICHD, Standard.XG2008, Standard.Hadlock};
        for (int tab = 0; tab < tabs.length; tab++) {
            ((ViewPager) navigation(s, FGAFWECType.EFW).findViewById(R.id.mViewPager)).setCurrentItem(tab);
            idle();
            // Each page is looked up only after its own tab is selected and idle() has run.
            View page = efwPage(s, tabs[tab]);
            // Every standard must show 0% and z 0, and each message names the standard that
            // failed.
            assertEquals(tabs[tab] + " centile", "0%", text(page, R.id.tv2));
            assertEquals(tabs[tab] + " z", "0", text(page, R.id.tv3));
        }
    }

    /** The growth tool at 32 weeks plus the given days (BPD 80, HC 300, FL 62 and the given AC), calculated, on its EFW page. */
    private FGAFWECActivity efwPageAt32Weeks(String day, String ac) {
        // Types week, day and the four measurements, where an empty ac leaves AC blank, then taps
        // calculate.
        FGAFWECActivity s = openTool(24, FGAFWECActivity.class);
        type(s, R.id.edtWeek, "32");
        type(s, R.id.edtDay, day);
        type(s, R.id.edtBPD, "80");
        type(s, R.id.edtHC, "300");
        type(s, R.id.edtAC, ac);
        type(s, R.id.edtFL, "62");
        click(s, R.id.mButton);
        ((ViewPager) s.findViewById(R.id.mViewPager)).setCurrentItem(4);   // the efw page
        // No idle() follows the pager move here. Callers run idle() after their own tab change.
        return s;
    }

    /** The EFW tab's page of one standard. */
    private static View efwPage(FragmentActivity a, Standard standard) {
        // Searches the activity's fragments for the navigation page whose fgafwecType argument is
        // EFW's ordinal. Inside it, searches the child fragments for the StandardFragment whose
        // ordinalStandard argument is the requested standard's ordinal.
        for (Fragment n : a.getSupportFragmentManager().getFragments())
            if (n instanceof NavigationFragment && n.requireArguments().getInt("fgafwecType") == FGAFWECType.EFW.ordinal())
                for (Fragment f : n.getChildFragmentManager().getFragments())
                    if (f instanceof StandardFragment && f.requireArguments().getInt("ordinalStandard") == standard.ordinal())
                        return f.requireView();
        // Reached when no match exists, for instance before the pager has created that page.
        // requireView() throws if the match has no view yet.
        throw new AssertionError(standard + " EFW page");
    }

    private static View navigation(Activity a, FGAFWECType type) {
        // The same search as efwPage, one level deep. The cast requires a FragmentActivity.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (f instanceof NavigationFragment && f.requireArguments().getInt("fgafwecType") == type.ordinal()) return f.requireView();
        // The AssertionError names the missing page type.
        throw new AssertionError("page " + type);
    }

    @Test
    public void TL25_uterineArteryPiFirstTrimester() {
        UTAPIActivity s = openTool(25, UTAPIActivity.class);
        type(s, R.id.edtCrl, "60");
        type(s, R.id.edtPI, "1.6");
        click(s, R.id.mButton);
        // PI 1.6 at CRL 60 lies between the 5th and 95th centiles, so the band text is shown.
        assertEquals("<P95且>P5", text(s, R.id.tv2));
        JsonObject saved = sent("POST", "/tool/uterus-pulse");
        // This path posts the CRL as crlVal, not as valueX like the pulse and nasal records.
        assertEquals(60f, saved.get("crlVal").getAsFloat(), 0f);
        UTAPIDetailsActivity d = historyDetails(s, UTAPIHistoryActivity.class, UTAPIDetailsActivity.class, "1.6");
        assertTrue(shown(decor(d)).contains("1.6"));
    }

    @Test
    public void TL25_firstTrimesterCurvesSolidAfterTheZScoreView() {
        UTAPIActivity s = openTool(25, UTAPIActivity.class);
        // The same chart view is drawn twice, once in each mode.
        View chart = s.findViewById(R.id.mUTABrokenLineView);
        click(s.findViewById(R.id.mRadioGroup), R.id.rbt2);   // 孕中晚期
        click(s.findViewById(R.id.mRadioGroup2), R.id.rbt2);  // Z分数: dashed z lines
        // The first draw uses the second-trimester z-score mode, so the later first-trimester draw
        // comes after a dashed rendering.
        chart.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        click(s.findViewById(R.id.mRadioGroup), R.id.rbt1);   // back to 孕早期
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // Only this second canvas is inspected, so paths from the first draw are not counted.
        chart.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // Exactly three paths are expected, each with no path effect. A dash carried over from the
        // z-score mode fails here.
        assertEquals(3, drawn.getPathPaintHistoryCount());
        for (int i = 0; i < 3; i++)
            assertNull("P95/P50/P5 curve " + i + " drawn solid", drawn.getDrawnPathPaint(i).getPathEffect());
    }

    @Test
    public void TL26_umbilicalArteryPi() {
        UAPIActivity s = openTool(26, UAPIActivity.class);
        type(s, R.id.edtWeek, "30");
        type(s, R.id.edtDay, "0");
        type(s, R.id.edtPI, "1.3");
        click(s, R.id.mButton);
        // Only the percent form of the centile is checked, not its value.
        assertTrue(text(s, R.id.tv2).endsWith("%"));
        assertEquals(1.3f, sent("POST", "/tool/umbilical-pulse").get("measureVal").getAsFloat(), 0f);
        UAPIDetailsActivity d = historyDetails(s, UAPIHistoryActivity.class, UAPIDetailsActivity.class, "1.3");
        assertTrue(shown(decor(d)).contains("1.3"));
    }

    @Test
    public void TL27_middleCerebralArteryPi() {
        MCAPIActivity s = openTool(27, MCAPIActivity.class);
        type(s, R.id.edtWeek, "30");
        type(s, R.id.edtDay, "0");
        type(s, R.id.edtPI, "2.0");
        click(s, R.id.mButton);
        // Φ(0.30) is 0.6179, printed 61.8%, while Φ(0.306) would print 62.0%. The expected text
        // therefore fixes a z cut to two decimals.
        assertEquals("61.8%", text(s, R.id.tv2));          // z = 0.306
        assertEquals(2.0f, sent("POST", "/tool/brain-pulse").get("measureVal").getAsFloat(), 0f);
        // MCA records are reached through the UA PI history screen class.
        MCAPIDetailsActivity d = historyDetails(s, UAPIHistoryActivity.class, MCAPIDetailsActivity.class, "2.0");
        assertTrue(shown(decor(d)).contains("2.0"));
    }

    @Test
    public void TL28_corpusCallosumLength2D() {
        CallosumActivity s = openTool(28, CallosumActivity.class);
        type(s, R.id.edtWeek, "24");
        type(s, R.id.edtDay, "0");
        type(s, R.id.edtCallosityLen, "28");
        click(s, R.id.mButton);
        // A length of 28 mm at 24+0 weeks falls between the 5th and 95th centiles.
        assertEquals("<P95且>P5", text(s, R.id.tv2));
        assertEquals(28f, sent("POST", "/tool/callosity").get("callosityLen").getAsFloat(), 0f);
        CallosumDetailsActivity d = historyDetails(s, CallosumHistoryActivity.class, CallosumDetailsActivity.class, "28");
        assertTrue(shown(decor(d)).contains("28"));
    }

    @Test
    public void TL30_longBones() {
        SkeletonActivity s = openTool(30, SkeletonActivity.class);
        type(s, R.id.edtWeek, "24");
        type(s, R.id.edtDay, "0");
        type(s, R.id.edtHumerusValue, "40");
        type(s, R.id.edtFemurValue, "44");
        click(s, R.id.mButton);
        // The first content page is the humerus page, and it echoes the typed 40 in tv1.
        View humerus = page(s, ContentFragment.class, 0);
        assertEquals("40", text(humerus, R.id.tv1));
        assertEquals("-0.3", text(humerus, R.id.tv3));       // Chitty & Altman humerus, 24+0 weeks
        assertEquals("37.5%", text(humerus, R.id.tv2));
        assertEquals(44f, sent("POST", "/tool/bones").get("femur").getAsFloat(), 0f);
        // The history row shows the humerus with one decimal and mm, as 40.0mm.
        SkeletonDetailsActivity d = historyDetails(s, SkeletonHistoryActivity.class, SkeletonDetailsActivity.class, "40.0mm");
        assertTrue(shown(decor(d)).contains("40"));
    }

    @Test
    public void TL30_emptyWeekRefusedWithoutLeavingTheLoadingOn() {
        SkeletonActivity s = openTool(30, SkeletonActivity.class);
        // Only the humerus is filled, so week and day stay empty.
        type(s, R.id.edtHumerusValue, "40");
        click(s, R.id.mButton);
        assertEquals("请输入正确的孕周！", toast());
        // After settle(), the latest dialog must be absent or hidden. A null means no dialog was
        // ever opened.
        settle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("loading still shown", d == null || !d.isShowing());
    }

    @Test
    public void TL31_ntPercentileFmf() {
        NewNTActivity s = openTool(31, NewNTActivity.class);
        type(s, R.id.edtCrl, "60");
        // On this screen edtPI holds the NT value 1.5.
        type(s, R.id.edtPI, "1.5");
        click(s, R.id.mButton);
        // Page 0 of the NT content fragments is the first standard. Page 1 is the HK tab used in
        // the next test.
        View fmf = page(s, NTContentFragment.class, 0);
        assertEquals("1.5", text(fmf, R.id.tv1));
        assertTrue(text(fmf, R.id.tv2).startsWith("在第5和第95百分位数之间"));
        // The article list under the result must include the NT measurement guideline title for
        // tool 31.
        assertTrue("recommended articles of tool 31", shown(fmf.findViewById(R.id.linearArticle)).contains("胎儿颈项透明层(NT)超声测量规范"));
        assertEquals(1.5f, sent("POST", "/tool/nt").get("measureVal").getAsFloat(), 0f);
        // The history row is found by the CRL 60.0mm, and the details must show the NT 1.5.
        NewNTDetailsActivity d = historyDetails(s, NewNTHistoryActivity.class, NewNTDetailsActivity.class, "60.0mm");
        assertTrue(shown(decor(d)).contains("1.5"));
    }

    /** HK tab: z = -0.30 reads row -0.3, column 0 of the z table (a binary -0.3 truncated to row -0.2 gave 42.1%). */
    @Test
    public void TL31_ntHkCentileAtARowBoundary() {
        NewNTActivity s = openTool(31, NewNTActivity.class);
        type(s, R.id.edtCrl, "45");
        type(s, R.id.edtPI, "1.0");
        click(s, R.id.mButton);
        View hk = page(s, NTContentFragment.class, 1);
        // Φ(-0.30) is 0.3821, which prints 38.2%.
        assertEquals("38.2%", text(hk, R.id.tv2));       // log10 NT 0 vs HK median at CRL 45: z = -0.3007
    }

    @Test
    public void TL32_pancreasCircumference() {
        PancreasActivity s = openTool(32, PancreasActivity.class);
        type(s, R.id.edtWeek, "24");
        type(s, R.id.edtDay, "0");
        type(s, R.id.edtHumerusValue, "60");
        click(s, R.id.mButton);
        assertEquals("70.2", text(s, R.id.tv2));
        assertEquals("0.5", text(s, R.id.tv3));
        assertEquals(60f, sent("POST", "/tool/pancreas").get("measureVal").getAsFloat(), 0f);
        // History opens PancreasActivity itself as the details screen. Its title becomes 详情
        // (details) and it shows the same 70.2.
        PancreasActivity d = historyDetails(s, PancreasHistoryActivity.class, PancreasActivity.class, "60.0mm");
        assertEquals("详情", text(d, R.id.tvTitle));
        assertEquals("70.2", text(d, R.id.tv2));
    }

    @Test
    public void TL33_fetalEyeDistances() {
        EyeActivity s = openTool(33, EyeActivity.class);
        type(s, R.id.edtWeek, "24");
        type(s, R.id.edtDay, "0");
        type(s, R.id.edtPI, "15");
        click(s, R.id.mButton);
        View inner = page(s, EyeFragment.class, 0);
        // The measurement is echoed with one decimal, as 15.0.
        assertEquals("15.0", text(inner, R.id.tv1));
        assertEquals("在第5和第95百分位数之间", text(inner, R.id.tv2));     // inner orbital 10-19 mm at 24 weeks
        assertEquals(15f, sent("POST", "/tool/eye").get("measureVal").getAsFloat(), 0f);
        EyeDetailsActivity d = historyDetails(s, EyeHistoryActivity.class, EyeDetailsActivity.class, "15.0mm");
        assertTrue(shown(decor(d)).contains("15.0"));
    }

    @Test
    public void TL33_blankMeasurementRefusedWithoutSaving() {
        EyeActivity s = openTool(33, EyeActivity.class);
        type(s, R.id.edtWeek, "24");
        type(s, R.id.edtDay, "0");
        click(s, R.id.mButton);
        assertEquals("请输入正确的测量值！", toast());
        // No POST to /tool/eye may be recorded after the refused tap.
        assertTrue(received("POST", "/tool/eye").isEmpty());
    }

    @Test
    public void TL34_fetalBowelDiameter() {
        IntestinesActivity s = openTool(34, IntestinesActivity.class);
        type(s, R.id.edtWeek, "30");
        type(s, R.id.edtDay, "0");
        type(s, R.id.edtPI, "4");
        click(s, R.id.mButton);
        assertEquals(4f, sent("POST", "/tool/intestine").get("measureVal").getAsFloat(), 0f);
        // As with the pancreas tool, IntestinesActivity serves as its own details screen, marked
        // by its linearDetails section being visible.
        IntestinesActivity d = historyDetails(s, IntestinesHistoryActivity.class, IntestinesActivity.class, "4.0mm");
        assertEquals(View.VISIBLE, d.findViewById(R.id.linearDetails).getVisibility());
        assertEquals("4.0mm", text(d, R.id.tvMeasureVal));
    }

    @Test
    public void TL35_renalParenchymaThickness() {
        KidneyActivity s = openTool(35, KidneyActivity.class);
        type(s, R.id.edtWeek, "24");
        type(s, R.id.edtDay, "0");
        type(s, R.id.edtPI, "5");
        click(s, R.id.mButton);
        // 14.9% is Φ(-1.04), while Φ(-1.00) would give 15.9%. The centile is therefore taken from
        // a finer z than the -1 shown in tv3.
        assertEquals("14.9%", text(s, R.id.tv2));
        assertEquals("-1", text(s, R.id.tv3));
        // Kidney and cerebellum records post measureVal as the whole-number string "5", and their
        // history rows read "5mm" with no decimal.
        assertEquals("5", sent("POST", "/tool/kidney").get("measureVal").getAsString());
        // The kidney history class shares the simple name HistoryActivity with the imported
        // growth-tool class, so it is written with its full name.
        KidneyActivity d = historyDetails(s, com.eldatro.riskconsult.ui.smalltools.kidney.history.HistoryActivity.class, KidneyActivity.class, "5mm");
        assertEquals(View.VISIBLE, d.findViewById(R.id.linearDetails).getVisibility());
        assertEquals("14.9%", text(d, R.id.tv2));
    }

    @Test
    public void TL36_cerebellumTcd2D() {
        TCDActivity s = openTool(36, TCDActivity.class);
        type(s, R.id.edtWeek, "24");
        type(s, R.id.edtDay, "0");
        type(s, R.id.edtPI, "28");
        click(s, R.id.mButton);
        // Φ(1.41) is 0.9207, giving 92.1%, while Φ(1.40) would give 91.9%. The 1.4 in tv3 is
        // coarser than the z behind the centile.
        assertEquals("92.1%", text(s, R.id.tv2));
        assertEquals("1.4", text(s, R.id.tv3));
        assertEquals("28", sent("POST", "/tool/cerebellum").get("measureVal").getAsString());
        TCDDetailsActivity d = historyDetails(s, TCDHistoryActivity.class, TCDDetailsActivity.class, "28mm");
        assertTrue(shown(decor(d)).contains("28"));
    }

    /** A PI of 0 where the z-score takes its log (MCA PI, UA PI, UtA PI after the first trimester): a toast says so, no loading stays on. */
    @Test
    public void TL37_aCalculationThatFailsSaysSo() {
        // Each of the three screens gets PI 0 at 30+0 weeks. The log of 0 has no finite value, and
        // each screen must report a failure.
        MCAPIActivity mca = openTool(27, MCAPIActivity.class);
        type(mca, R.id.edtWeek, "30");
        type(mca, R.id.edtDay, "0");
        type(mca, R.id.edtPI, "0");
        assertCalculationFailureToasted(mca);
        UAPIActivity ua = openTool(26, UAPIActivity.class);
        type(ua, R.id.edtWeek, "30");
        type(ua, R.id.edtDay, "0");
        type(ua, R.id.edtPI, "0");
        assertCalculationFailureToasted(ua);
        UTAPIActivity uta = openTool(25, UTAPIActivity.class);
        click(uta.findViewById(R.id.mRadioGroup), R.id.rbt2);   // 孕中晚期: z-score of ln PI (孕早期 only looks PI up in a table)
        // The trimester is switched before the values are typed.
        type(uta, R.id.edtWeek, "30");
        type(uta, R.id.edtDay, "0");
        type(uta, R.id.edtPI, "0");
        assertCalculationFailureToasted(uta);
    }

    /** Taps calculate: a toast appears and the loading dialog (where the screen shows one) is gone. */
    private void assertCalculationFailureToasted(Activity s) {
        // Clearing the toast record first means the count covers only toasts from this tap.
        ShadowToast.reset();
        click(s, R.id.mButton);
        // Both checks come after settle().
        settle();
        assertTrue(s.getClass().getSimpleName() + " says the calculation failed", ShadowToast.shownToastCount() > 0);
        Dialog d = ShadowDialog.getLatestDialog();
        // A null dialog counts as none shown.
        assertTrue(s.getClass().getSimpleName() + " loading still shown", d == null || !d.isShowing());
    }

    /** The pancreas and UA PI histories, refused by the server: the server's message shows. */
    @Test
    public void TL37_aRefusedHistoryShowsTheServersMessage() {
        // The seed marks the two history list paths down. Each history screen must then show the
        // server's 服务器繁忙，请稍后再试 (server busy, try later) message as a toast.
        seed("{'config':{'down':['tool/pancreas/list','tool/umbilical-pulse/list']}}");
        PancreasActivity p = openTool(32, PancreasActivity.class);
        // Toasts are cleared before each history opens, so toast() reads the message from that
        // screen.
        ShadowToast.reset();
        tapTitleRight(p);
        next(p, PancreasHistoryActivity.class);
        assertEquals("服务器繁忙，请稍后再试", toast());
        UAPIActivity ua = openTool(26, UAPIActivity.class);
        ShadowToast.reset();
        tapTitleRight(ua);
        next(ua, UAPIHistoryActivity.class);
        assertEquals("服务器繁忙，请稍后再试", toast());
    }
}
