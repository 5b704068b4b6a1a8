/*
 * Drives the app's search screens end to end inside a Robolectric test and checks both what the
 * screens show and the requests the fake server recorded. Most tests call search() to open the
 * multi-tab search screen, type a word into its box, settle, and then read the active tab's
 * fragment view and its result list. The S1 tests cover the all, experts, hospitals, data and drug
 * tabs, the history tags and the feedback sent for a word with no results. The S2 tests follow a
 * group header into the one-type list and the e-mail download that costs points, then check the
 * coin balance in the server store. Each test signs in as user 1001 before it opens a screen, and
 * seed, where used, comes first.
 */
package com.eldatro.riskconsult.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatro.riskconsult.R;
import com.eldatro.riskconsult.ui.activity.ExpertHomeActivity;
import com.eldatro.riskconsult.ui.activity.MultipleSearchActivity;
import com.eldatro.riskconsult.ui.activity.MultipleSearchTwoActivity;
import com.eldatro.riskconsult.ui.activity.RichImgActivity;
import com.eldatro.riskconsult.ui.activity.SumbitRecordActivity;
import com.eldatro.riskconsult.ui.dialog.hint.HintDialog;
import com.eldatro.riskconsult.ui.download.DownloadActivity;
import com.eldatro.riskconsult.ui.download.DownloadDialog;
import com.eldatro.riskconsult.ui.fragment.search.all.SerchAllFragment;
import com.eldatro.riskconsult.ui.fragment.search.data.SerchDataFragment;
import com.eldatro.riskconsult.ui.fragment.search.expert.SerchExpertFragment;
import com.eldatro.riskconsult.ui.fragment.search.mechanism.SerchMechanismFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** S1 (search everything, with history) and S2 (more results of one type; e-mail a resource for points). */
public class SearchJobsTest extends MiscTest {

    /**
     * Each call opens a new search screen and returns that instance. The history tests rely on
     * this: they open a second screen and check what the first one left behind.
     */
    private MultipleSearchActivity search() {
        MultipleSearchActivity.Companion.start(host());
        return next(MultipleSearchActivity.class);
    }

    /**
     * Matches a tag by containment, so a longer tag that holds the word also counts, and the first
     * matching child wins. When no tag matches, the test fails with the flow's full text in the
     * message, which makes a missing tag easy to read.
     */
    private static View historyTag(View root, String word) {
        ViewGroup flow = v(root, R.id.flHistory);
        for (int i = 0; i < flow.getChildCount(); i++) if (text(flow.getChildAt(i)).contains(word)) return flow.getChildAt(i);
        throw new AssertionError("no history tag " + word + " in" + text(flow));
    }

    // ---------------------------------------------------------------- S1

    @Test
    public void s1_searchAllTabsOpenAResultAndRememberTheWord() {
        signIn("1001");
        MultipleSearchActivity a = search();
        ((EditText) v(a, R.id.edtSearch)).setText("子痫");
        // Once the work has settled, the all tab's fragment holds the results for the typed word.
        settle();
        View all = fragment(a, SerchAllFragment.class).requireView();
        RecyclerView results = v(all, R.id.contentRcv);
        // The all-search request path has to carry version=563 as a query parameter.
        assertTrue(last("GET", "res/es/search/all").get("path").getAsString().contains("version=563"));
        // There must be at least two rows: row 0 is the 风险信息 group header and row 1 is the first
        // article under it. items(results) supplies the failure message.
        assertTrue(items(results), count(results) >= 2);
        assertTrue(text(item(results, 0)).contains("风险信息"));
        assertEquals("子痫前期的早期识别与处理", shown(v(item(results, 1), R.id.titleTv)));   // the <em> marks become colour

        item(results, 1).performClick();                                  // a risk article opens and counts as a search task
        settle();
        Intent read = nextIntent();
        // An article with paragraphType 1 opens RichImgActivity. The intent has to carry the
        // article id 3001 and the int extra tag with the exact value 5.
        assertEquals("an image article (paragraphType 1)", RichImgActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("3001", read.getStringExtra("indexId"));
        assertEquals(5, read.getIntExtra("tag", -1));
        // The search-task record posted for user 1911 carries the same indexId as the article that
        // opened.
        assertEquals("3001", last("POST", "task/1911/search").getAsJsonObject("body").get("indexId").getAsString());

        v(a, R.id.expertTv).performClick();                               // the experts tab searches the same word
        ((EditText) v(a, R.id.edtSearch)).setText("陈建国");
        settle();
        RecyclerView experts = v(fragment(a, SerchExpertFragment.class).requireView(), R.id.contentRcv);
        // Exactly one expert matches the typed name.
        assertEquals(items(experts), 1, count(experts));
        assertEquals("陈建国", shown(v(item(experts, 0), R.id.tvName)));
        item(experts, 0).performClick();
        Intent home = nextIntent();
        assertEquals(ExpertHomeActivity.class.getName(), home.getComponent().getClassName());
        // The expert's home screen receives the tapped result's user id, 1002, in its extras.
        assertEquals("1002", home.getExtras().getString("userId"));
        ((EditText) v(a, R.id.edtSearch)).setText("刘敏");                  // a new word starts again at page 1
        settle();
        assertEquals(items(experts), "刘敏", shown(v(item(experts, 0), R.id.tvName)));
        v(a, R.id.mechanismTv).performClick();                            // so it does on the hospitals tab
        ((EditText) v(a, R.id.edtSearch)).setText("省人民");
        // Two words are typed one after the other. Only the second search's result may remain, so
        // the first list must be replaced rather than added to.
        settle();
        ((EditText) v(a, R.id.edtSearch)).setText("妇幼");
        settle();
        RecyclerView hospitals = v(fragment(a, SerchMechanismFragment.class).requireView(), R.id.contentRcv);
        assertTrue(items(hospitals), count(hospitals) == 1 && text(item(hospitals, 0)).contains("江苏省"));
        v(a, R.id.dataTv).performClick();                                 // 资料: the articles under their type
        ((EditText) v(a, R.id.edtSearch)).setText("指南");
        settle();
        RecyclerView data = v(fragment(a, SerchDataFragment.class).requireView(), R.id.contentRcv);
        // The data tab shows a type header as row 0 and the matching article under it as row 1,
        // for two rows in total.
        assertTrue(items(data), count(data) == 2 && text(item(data, 0)).contains("指南共识") && text(item(data, 1)).contains("妊娠期糖尿病诊治指南解读"));

        MultipleSearchActivity again = search();                         // the words are remembered per tab
        View allAgain = fragment(again, SerchAllFragment.class).requireView();
        // Tapping a saved tag puts the word back into the box and runs the search again, as the
        // following count check confirms.
        historyTag(allAgain, "子痫").performClick();
        settle();
        assertEquals("子痫", ((EditText) v(again, R.id.edtSearch)).getText().toString());
        assertTrue(count(v(allAgain, R.id.contentRcv)) >= 2);
    }

    @Test
    public void s1_clearingTheHistoryEmptiesIt() {
        signIn("1001");
        MultipleSearchActivity a = search();
        ((EditText) v(a, R.id.edtSearch)).setText("子痫");
        settle();
        View all = fragment(a, SerchAllFragment.class).requireView();
        // Opening a result comes before the screen is reopened, and the tag for the word must then
        // be present.
        item(v(all, R.id.contentRcv), 1).performClick();
        settle();
        View root = fragment(search(), SerchAllFragment.class).requireView();
        historyTag(root, "子痫");
        // The clear button has to empty the flow layout in place, on the same view, with no
        // reopening.
        v(root, R.id.ivClearHistory).performClick();
        settle();
        assertEquals(0, ((ViewGroup) v(root, R.id.flHistory)).getChildCount());
    }

    @Test
    public void s1_aWordWithNoResultIsSentAsFeedbackAndListedInMyRecords() {
        signIn("1001");
        MultipleSearchActivity a = search();
        ((EditText) v(a, R.id.edtSearch)).setText("羊水栓塞");
        settle();
        View all = fragment(a, SerchAllFragment.class).requireView();
        // This word matches nothing, so the hint text below the empty list quotes it back.
        assertEquals(0, count(v(all, R.id.contentRcv)));
        TextView hint = v(all, R.id.hintTv);
        assertEquals("没有搜到想要的内容？点击请提交关键字“羊水栓塞”", shown(hint));
        hint.performClick();
        settle();
        // Confirming the HintDialog posts feedback with fdType 2 and the word as its remark, and a
        // thank-you toast appears.
        clickText(dialog(a, HintDialog.class), "确定");
        settle();
        JsonObject fb = last("POST", "user-feedback").getAsJsonObject("body");
        assertEquals(2, fb.get("fdType").getAsInt());
        assertEquals("羊水栓塞", fb.get("remark").getAsString());
        assertEquals("提交成功，感谢您的反馈，我们将尽快为您处理", ShadowToast.getTextOfLatestToast());

        SumbitRecordActivity.Companion.start(host());                     // MC11 lists it, not yet handled
        RecyclerView mine = v(next(SumbitRecordActivity.class), R.id.mRecyclerView);
        // The records screen lists exactly one entry, and its text shows the word and the 未处理
        // state.
        assertEquals(1, count(mine));
        assertTrue(text(item(mine, 0)).contains("羊水栓塞") && text(item(mine, 0)).contains("未处理"));
    }

    @Test
    public void s1_anEmptySearchSendsNothing() {
        signIn("1001");
        MultipleSearchActivity a = search();
        EditText box = v(a, R.id.edtSearch);
        // An IME search action on the empty box must record no call under res/es/search and must
        // leave the shadow overlay GONE.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertTrue(got("GET", "res/es/search").isEmpty());
        assertEquals(View.GONE, v(a, R.id.shadowV).getVisibility());
    }

    /** The drug tab's search that the server fails shows the server's message. */
    @Test
    public void s1_aFailedDrugSearchShowsTheServersMessage() {
        // The seeded config takes the drug tab's endpoint down, so the search request fails.
        seed("{'config':{'down':['res/es/search/risk']}}");
        signIn("1001");
        MultipleSearchActivity a = search();
        v(a, R.id.drugTv).performClick();
        ((EditText) v(a, R.id.edtSearch)).setText("硫酸镁");
        settle();
        // The failed request was still sent, and it asked for the first page (current=1).
        assertTrue(last("GET", "res/es/search/risk").get("path").getAsString().contains("current=1"));
        // The toast shows the text of the server's message.
        assertEquals("服务器繁忙，请稍后再试", toast());
    }

    // ---------------------------------------------------------------- S2

    @Test
    public void s2_moreResultsOfOneTypeFromTheGroupHeader() {
        signIn("1001");
        MultipleSearchActivity a = search();
        ((EditText) v(a, R.id.edtSearch)).setText("指南");
        settle();
        RecyclerView results = v(fragment(a, SerchAllFragment.class).requireView(), R.id.contentRcv);
        itemWith(results, "指南共识").performClick();                      // "指南共识  更多1条>"
        MultipleSearchTwoActivity more = next(MultipleSearchTwoActivity.class);
        // The word from the search screen carries over into the one-type screen's search box.
        assertEquals("指南", ((EditText) v(more, R.id.edtSearch)).getText().toString());
        // The one-type list loads from the guide endpoint, starting at page 1.
        assertTrue(last("GET", "res/es/search/guide").get("path").getAsString().contains("current=1"));
        RecyclerView list = v(more, R.id.mRecyclerView);
        assertEquals(items(list), 1, count(list));
        item(list, 0).performClick();
        // Tapping the only row opens article 3003.
        assertEquals("3003", nextIntent().getStringExtra("indexId"));
    }

    /** 下载: the word searched, then the 指南共识 group's 更多 opens the e-mail list of that type. */
    private MultipleSearchTwoActivity guidesFromDownloads(String word) {
        // Unlike the search screen, the downloads screen is sent its word with an IME search
        // action after setText. The group row labelled 指南共识 then opens the one-type screen that
        // this method returns.
        DownloadActivity.Companion.start(host());
        DownloadActivity d = next(DownloadActivity.class);
        EditText box = v(d, R.id.edtSearch);
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        itemWith(v(d, R.id.mRecyclerView), "指南共识").performClick();
        return next(MultipleSearchTwoActivity.class);
    }

    @Test
    public void s2_emailAResourceForPoints() {
        // Seeds guide 3021 with a cost of 30 points and asDown 1, next to the guide 3003 already
        // in the store.
        seed("{'collections':{'res':[{'id':'3021','kind':'guide','resType':2,'guideType':'131','paragraphType':0,'title':'子痫前期诊治指南全文',"
            + "'coin':30,'downTimes':4,'asDown':1,'createTime':'@now-1d','updateTime':'2026-01-01'}]}}");
        signIn("1001");                                                   // 120 points
        MultipleSearchTwoActivity a = guidesFromDownloads("指南");            // the group's first guide is seed.json's 3003
        RecyclerView list = v(a, R.id.mRecyclerView);
        // The list holds two guides: 3003 and the seeded 3021.
        assertEquals(items(list), 2, count(list));
        View guide = itemWith(list, "子痫前期诊治指南全文");
        // The row shows the guide's cost taken from its coin field, as 30学分.
        assertTrue(text(guide).contains("30学分"));
        v(guide, R.id.ivDownload).performClick();
        settle();
        View d = dialog(a, DownloadDialog.class);
        // The dialog's e-mail field is already filled in when it opens.
        assertEquals("wangli@example.com", ((EditText) v(d, R.id.edtEmail)).getText().toString());
        v(d, R.id.tvSure).performClick();
        settle();
        // Confirming the dialog calls cost-coin/down with the guide's indexId.
        assertTrue(last("GET", "task/cost-coin/down").get("path").getAsString().contains("indexId=3021"));
        assertEquals("下载成功,稍后请注意邮箱查收", ShadowToast.getTextOfLatestToast());
        // The balance goes from 120 to 120 − 30 = 90.
        assertEquals(90, server.store().user("1001").get("coin").getAsInt());
        // The server's mail record holds the address that was shown in the dialog.
        assertEquals("wangli@example.com", server.store().list("mail").get(0).get("email").getAsString());
    }

    @Test
    public void s2_tooFewPointsIsRefusedWithTheServersReason() {
        // Seeds guide 3022 with a cost of 500 points, which is more than user 1001's 120.
        seed("{'collections':{'res':[{'id':'3022','kind':'guide','resType':2,'guideType':'131','paragraphType':0,'title':'子痫前期病例汇编',"
            + "'coin':500,'downTimes':0,'asDown':1,'createTime':'@now-1d','updateTime':'2026-01-01'}]}}");
        signIn("1001");
        MultipleSearchTwoActivity a = guidesFromDownloads("病例汇编");
        v(item(v(a, R.id.mRecyclerView), 0), R.id.ivDownload).performClick();
        settle();
        // The refusal comes before any request: the toast names the 500 points needed, no
        // cost-coin call is recorded and the balance stays at 120.
        assertEquals("学分不足，需要500学分", ShadowToast.getTextOfLatestToast());
        assertTrue(got("GET", "task/cost-coin/down").isEmpty());
        assertEquals(120, server.store().user("1001").get("coin").getAsInt());
    }
}
