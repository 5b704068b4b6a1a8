/*
 * Drives the tool list screen under Robolectric and checks which activity each tap or link starts.
 * Every test reaches NewToolListActivity through the intent that AssistantToolActivity's launch
 * records, then reads rows with the list, row and shown helpers of the ToolJobs base. The my-tools
 * test builds the list several times within one test, because it checks that added tools survive
 * into a freshly built activity.
 */
package com.eldatro.riskconsult.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatro.riskconsult.R;
import com.eldatro.riskconsult.ui.smalltools.AssistantToolActivity;
import com.eldatro.riskconsult.ui.smalltools.bmi.CalculatorHealthyWeightActivity;
import com.eldatro.riskconsult.ui.smalltools.doppler.DopplerActivity;
import com.eldatro.riskconsult.ui.smalltools.hba1c.CalculatorHbA1cActivity;
import com.eldatro.riskconsult.ui.smalltools.new_.NewToolListActivity;
import com.eldatro.riskconsult.ui.smalltools.uta.UTAPIActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** TL0 tool list and deep link, TL00 my tools, TL29 the Doppler hub. */
public class ToolListJobsTest extends ToolJobs {

    /**
     * Builds the list from the very intent the launcher recorded, so any extras or data the
     * launcher sets reach the list as they would in the app.
     */
    private NewToolListActivity toolList() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();   // home grid, banner, points task
        AssistantToolActivity.Companion.launch(caller);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(NewToolListActivity.class.getName(), started.getComponent().getClassName());
        NewToolListActivity list = Robolectric.buildActivity(NewToolListActivity.class, started).setup().get();
        // Rows are read only after idle() has run, so content that arrives after setup is present
        // when a test counts or clicks rows.
        idle();
        return list;
    }

    /** Position of a tool in the "all tools" part of the list (after the latest tools, the line and the head). */
    private static int rowOf(RecyclerView rv, String title) {
        // Searches from the last row back, so a title shown both among the latest tools and among
        // all tools matches its all-tools row. A row matches when its shown text starts with the
        // title followed by a bar.
        for (int i = rv.getAdapter().getItemCount() - 1; i >= 0; i--)
            if (shown(row(rv, i)).startsWith(title + "|")) return i;
        // A title that is not shown fails the test here instead of returning -1.
        throw new AssertionError("list shows " + title);
    }

    @Test
    public void TL0_toolListOpensTheTappedTool() {
        NewToolListActivity list = toolList();
        RecyclerView rv = list(list, R.id.mRecyclerView);
        // heads "最新工具" and "全部工具", 6 latest tools, a line, 35 tools (ids 1-36 without 17)
        assertEquals(44, rv.getAdapter().getItemCount());
        assertTrue(shown(row(rv, 0)).contains("最新工具"));
        // The whole row is clicked outside manage mode, so it must start the tool rather than add
        // it.
        row(rv, rowOf(rv, "BMI计算器")).performClick();
        next(list, CalculatorHealthyWeightActivity.class);
    }

    @Test
    public void TL0_deepLinkWithToolsIdOpensThatTool() {
        // The tool id travels in the link's query, and creating the list must open tool 9 with no
        // tap.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), NewToolListActivity.class)
                .setData(Uri.parse("riskconsult://tools?toolsId=9"));
        NewToolListActivity list = Robolectric.buildActivity(NewToolListActivity.class, link).setup().get();
        next(list, CalculatorHbA1cActivity.class);
    }

    @Test
    public void TL00_myToolsAddRefuseTwiceRemoveAndKeptForNextVisit() {
        NewToolListActivity list = toolList();
        RecyclerView all = list(list, R.id.mRecyclerView), mine = list(list, R.id.rcvMyTool);
        // tvManager toggles manage mode. Its label reads 完成 while manage mode is on and 管理 while
        // it is off.
        click(list, R.id.tvManager);
        assertEquals("完成", text(list, R.id.tvManager));
        // On an all-tools row, ivStage is the add control. The next line adds a second tool by
        // tapping its whole row instead.
        row(all, rowOf(all, "BMI计算器")).findViewById(R.id.ivStage).performClick();
        row(all, rowOf(all, "胰腺周长PC")).performClick();          // in manage mode a tap adds too
        idle();
        assertEquals(2, mine.getAdapter().getItemCount());
        // Adding the same tool a second time must show the toast and leave the count at 2, so
        // duplicates are not stored.
        row(all, rowOf(all, "BMI计算器")).findViewById(R.id.ivStage).performClick();
        assertEquals("已添加过该小工具", toast());
        assertEquals(2, mine.getAdapter().getItemCount());

        // the next visit shows the saved tools; removing one in manage mode keeps the rest
        NewToolListActivity again = toolList();
        RecyclerView mine2 = list(again, R.id.rcvMyTool);
        assertEquals(2, mine2.getAdapter().getItemCount());
        assertTrue(shown(row(mine2, 0)).contains("BMI计算器"));
        click(again, R.id.tvManager);
        // On a my-tools row, ivStage is the remove control and must be visible in manage mode.
        View remove = row(mine2, 0).findViewById(R.id.ivStage);
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        idle();
        assertEquals(1, mine2.getAdapter().getItemCount());
        // A third, freshly built list confirms that the removal was saved and not only dropped
        // from the adapter.
        assertEquals(1, list(toolList(), R.id.rcvMyTool).getAdapter().getItemCount());
    }

    @Test
    public void TL00_myToolOpensItsToolOutsideManageMode() {
        NewToolListActivity list = toolList();
        RecyclerView all = list(list, R.id.mRecyclerView);
        // The tool is added in manage mode and manage mode is then left, because a tap on a
        // my-tools row should open the tool only outside manage mode.
        click(list, R.id.tvManager);
        row(all, rowOf(all, "超声多普勒参考值")).performClick();
        click(list, R.id.tvManager);
        assertEquals("管理", text(list, R.id.tvManager));
        row(list(list, R.id.rcvMyTool), 0).performClick();
        next(list, DopplerActivity.class);
    }

    @Test
    public void TL29_dopplerHubListsFourIndicesAndOpensOne() {
        // Tool id 29 opens the Doppler hub. Row 1, labelled 子宫动脉搏动指数, must start UTAPIActivity.
        DopplerActivity hub = openTool(29, DopplerActivity.class);
        RecyclerView rv = list(hub, R.id.mRecyclerView);
        assertEquals(4, rv.getAdapter().getItemCount());
        assertTrue(shown(row(rv, 1)).contains("子宫动脉搏动指数"));
        row(rv, 1).performClick();
        next(hub, UTAPIActivity.class);
    }
}
