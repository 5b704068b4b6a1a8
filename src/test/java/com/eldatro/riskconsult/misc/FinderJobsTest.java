/*
 * Checks the special-hospital finder and the generic web screen, both started from the application
 * context. finder() asserts FLAG_ACTIVITY_NEW_TASK before showing the activity. Searches filter
 * the seeded hospitals by name, and a searched word is kept as a history chip that the next
 * opening of the screen shows.
 */
package com.eldatro.riskconsult.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatro.riskconsult.R;
import com.eldatro.riskconsult.ui.activity.MechanismFundActivity;
import com.eldatro.riskconsult.ui.activity.MultipleWebActivity;

import org.junit.Test;

/** M1 (special hospitals by name, with history) and W1 (a web page by URL). */
public class FinderJobsTest extends MiscTest {

    /**
     * Two hospitals, and only the first has the search word in its name, so a hit gives 1 row and
     * the full list gives 2.
     */
    static final String HOSPITALS = "{'collections':{'hos/spe-hos':["
        + "{'id':'631','name':'省妇幼保健院产前诊断中心','province':'浙江省','city':'杭州市','rank':'三级甲等','address':'杭州市上城区','adept':'产前诊断,胎儿医学'},"
        + "{'id':'632','name':'市第一人民医院','province':'江苏省','city':'南京市','rank':'三级甲等','address':'南京市鼓楼区','adept':'高危妊娠'}]}}";

    private MechanismFundActivity finder() {
        MechanismFundActivity.Companion.startActivity(app);               // home grid and banners pass the application context
        Intent i = nextIntent();
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK, so the
        // start method must set it.
        assertTrue("started with NEW_TASK from a non-activity context", (i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return show(MechanismFundActivity.class, i);
    }

    @Test
    public void m1_findASpecialHospitalByNameAndRememberTheWord() {
        seed(HOSPITALS);
        signIn("1001");
        MechanismFundActivity a = finder();
        assertEquals("机构查询", shown(v(a, R.id.tvTitle)));
        RecyclerView list = v(a, R.id.mRecyclerView);
        assertEquals(items(list), 2, count(list));

        EditText box = v(a, R.id.edtSearch);
        box.setText("妇幼");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(1, count(list));
        assertTrue(text(item(list, 0)).contains("省妇幼保健院产前诊断中心") && text(item(list, 0)).contains("杭州市上城区"));

        // A second instance shows the word saved by the first search as one chip. Tapping the chip
        // refills the box and repeats the search.
        MechanismFundActivity again = finder();                           // the word is kept and can be searched again
        ViewGroup history = v(again, R.id.flHistory);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals(1, history.getChildCount());
        history.getChildAt(0).performClick();
        settle();
        assertEquals("妇幼", ((EditText) v(again, R.id.edtSearch)).getText().toString());
        assertEquals(1, count(v(again, R.id.mRecyclerView)));

        // Clearing history hides the chip container at once, without settle().
        v(again, R.id.ivClearHistory).performClick();
        assertEquals(View.GONE, history.getVisibility());
    }

    @Test
    public void m1_clearingTheWordListsAllAgain() {
        seed(HOSPITALS);
        signIn("1001");
        MechanismFundActivity a = finder();
        EditText box = v(a, R.id.edtSearch);
        box.setText("不存在的医院");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        RecyclerView list = v(a, R.id.mRecyclerView);
        assertEquals(0, count(list));
        // The clear button in the box resets the word and loads the full list of 2 again.
        v(a, R.id.ivDelete).performClick();
        settle();
        assertEquals(2, count(list));
    }

    @Test
    public void w1_aWebPageByUrlWithItsTitle() {
        String url = server.store().fileUrl("web/contract.html");
        MultipleWebActivity.Companion.start(app, "用户协议", url);
        Intent i = nextIntent();
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        MultipleWebActivity a = show(MultipleWebActivity.class, i);
        assertEquals("用户协议", shown(v(a, R.id.tvTitle)));
        // The URL from the store is passed through unchanged and loaded into the WebView, with the
        // given title in the bar.
        assertEquals(url, shadowOf((WebView) v(a, R.id.mWebView)).getLastLoadedUrl());
    }
}
