/*
 * Drives the consultation details, expert opinion, material search and material manager screens
 * under Robolectric, and checks what each screen shows and what it sends. Each test seeds the
 * shared CONSULT data, signs in as the applicant (1001) or the expert (1002), and starts a screen
 * through its Companion. It then taps views and reads back the last recorded request, the stored
 * record and the next started intent. The from code passed to the details screen, 9998 or 9999,
 * decides whether the expert's actions are offered, and several tests open the same consultation
 * 9103 under both codes to compare them.
 */
package com.eldatro.riskconsult.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatro.riskconsult.R;
import com.eldatro.riskconsult.ui.consultation.chat.ChatActivity;
import com.eldatro.riskconsult.ui.consultation.details.DetailsActivity;
import com.eldatro.riskconsult.ui.consultation.home.ConsultationSuggestDialog;
import com.eldatro.riskconsult.ui.consultation.manager.LearnDataManagerActivity;
import com.eldatro.riskconsult.ui.consultation.search.SearchActivity;
import com.eldatro.riskconsult.ui.consultation.search.all.SearchAllFragment;
import com.eldatro.riskconsult.ui.consultation.suggest.ConsultationSuggestActivity;
import com.eldatro.riskconsult.ui.localfile.entity.LocalFileIm;
import com.eldatro.riskconsult.ui.online.release.check.CheckFileActivity;
import com.google.gson.JsonObject;
import com.luck.picture.lib.dialog.PictureDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** CO7 (details and results), CO10 (expert opinion and materials), CO11 (search materials and add them), CO12 (manage materials). */
public class DetailsJobsTest extends ConsultTest {

    /**
     * Opens a consultation's details as the given user with the given from code, in a fixed order:
     * seed, sign in, start, take the created activity, then lay out its list tall. The layout
     * comes last so the rows below the fold are bound before a test looks them up or clicks them.
     * Because seed runs on every call, a test can open a second details screen, as the expert test
     * does, without seeding again.
     */
    private DetailsActivity details(String user, String id, int from) {
        seed(CONSULT);
        signIn(user);
        DetailsActivity.Companion.start(host(), id, from);
        DetailsActivity a = next(DetailsActivity.class);
        layoutTall(v(a, R.id.mRecyclerView));
        return a;
    }

    // ---------------------------------------------------------------- CO7

    @Test
    public void co7_applicantSeesTheFinishedConsultationAndWritesTheFollowUp() {
        // 9103 is the finished consultation; the applicant opens it with 9998, the code that keeps
        // its actions, as opposed to the read-only 9999 used further down.
        DetailsActivity a = details("1001", "9103", 9998);
        String shown = screen(a);
        // The screen text must hold the finished status, both parties, the attached article and
        // the ask-him button all at once; the whole text is the failure message so a miss shows
        // what was rendered.
        assertTrue(shown, shown.contains("已结束") && shown.contains("陈建国") && shown.contains("李某")
            && shown.contains("子痫前期的早期识别与处理") && shown.contains("请他答疑"));
        // The result button is shown only while the applicant has not yet written a follow-up, so
        // it must be visible here and gone once the follow-up is saved.
        TextView result = v(a, R.id.tvResult);
        assertEquals(View.VISIBLE, result.getVisibility());
        result.performClick();
        settle();
        // The follow-up dialog is found only after settle, since the tap queues its showing.
        View d = dialog(a, ConsultationSuggestDialog.class);
        ((EditText) v(d, R.id.mEditText)).setText("孕37周剖宫产，新生儿体重2300g");
        v(d, R.id.tvRight).performClick();
        settle();
        // The follow-up goes out on the same endpoint as the expert's opinion in CO10, told apart
        // by resultType: 1 here, 0 for the opinion.
        JsonObject sent = last("POST", "diagnose/result/cli-n").getAsJsonObject("body");
        assertEquals(1, sent.get("resultType").getAsInt());
        // The text is checked in three places: stored on the consultation as diagnoseComment,
        // shown in the evaluation card, and reflected by the result button being hidden.
        assertEquals("孕37周剖宫产，新生儿体重2300g", record("diagnose/apply", "9103").get("diagnoseComment").getAsString());
        assertEquals("孕37周剖宫产，新生儿体重2300g", ((TextView) v(a, R.id.tvEvaluation)).getText().toString());
        assertEquals(View.GONE, result.getVisibility());

        v(a, R.id.tvQA).performClick();                                  // 请他答疑 → the chat for result 2000
        // The chat is started for a result, with request code 2000, the consultation id and the
        // expert's name as its title.
        ShadowActivity.IntentForResult chat = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ChatActivity.class.getName(), chat.intent.getComponent().getClassName());
        assertEquals(2000, chat.requestCode);
        assertEquals("9103", chat.intent.getStringExtra("id"));
        assertEquals("陈建国", chat.intent.getStringExtra("title"));
        // Takes the chat's intent off the application's list of started activities as well, so the
        // intent read after the next click is the materials screen and not the chat.
        shadowOf(app).getNextStartedActivity();
        v(a, R.id.tvManager).performClick();                             // 查看更多 >: read only
        Intent more = nextIntent();
        assertEquals(LearnDataManagerActivity.class.getName(), more.getComponent().getClassName());
        // The default of true makes the assertion fail if the extra were missing, so the
        // applicant's read-only materials view needs an explicit showDelete false.
        assertFalse(more.getBooleanExtra("showDelete", true));
    }

    /**
     * The same finished consultation as seen by the expert: opened with 9998 it offers the opinion
     * and the material manager with deletion, opened with 9999 both action buttons are hidden.
     */
    @Test
    public void co7_expertIsOfferedTheOpinionAndMaterialsUnlessReadOnly() {
        DetailsActivity a = details("1002", "9103", 9998);
        assertTrue(screen(a), screen(a).contains("我要答疑") && screen(a).contains("管理资料 >"));
        TextView suggest = v(a, R.id.tvSuggest);
        assertEquals(View.VISIBLE, suggest.getVisibility());
        suggest.performClick();
        // The opinion screen is started for a result and reuses 9998 as its request code.
        ShadowActivity.IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ConsultationSuggestActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(9998, open.requestCode);
        // Clears the opinion screen's intent from the application's list so the next read returns
        // the materials screen.
        shadowOf(app).getNextStartedActivity();
        v(a, R.id.tvManager).performClick();
        // Here the default is false, so only an explicit showDelete true lets the expert delete
        // materials.
        assertTrue(nextIntent().getBooleanExtra("showDelete", false));

        DetailsActivity readOnly = details("1002", "9103", 9999);         // opened from the department list
        assertEquals(View.GONE, v(readOnly, R.id.tvSuggest).getVisibility());
        assertEquals(View.GONE, v(readOnly, R.id.tvQA).getVisibility());
    }

    @Test
    public void co7_pendingApplicationShowsItsStatusAndNoResults() {
        // 9102 is still pending: its status shows, the question button is hidden and the result
        // card is not on screen.
        DetailsActivity a = details("1001", "9102", 9998);
        assertTrue(screen(a), screen(a).contains("申请中"));
        assertEquals(View.GONE, v(a, R.id.tvQA).getVisibility());
        // isShown also looks at every ancestor, so it catches a card hidden through its parent,
        // which a plain visibility check on the card would miss.
        assertFalse(((View) v(a, R.id.tvEvaluation)).isShown());             // the result card shows only once finished
    }

    /**
     * The case file URL is swapped to a pdf by plain text replacement on CONSULT; if that exact
     * fragment were absent the data would stay unchanged and the picture path would run instead.
     */
    @Test
    public void co7_aPdfCaseFileOpensAsAnOfficeFile() {
        seed(CONSULT.replace("'caseUrl':'@file:img/head.png'", "'caseUrl':'@file:doc/report.pdf'"));   // served from 127.0.0.1: dots in the host
        signIn("1001");
        DetailsActivity.Companion.start(host(), "9103", 9998);
        DetailsActivity a = next(DetailsActivity.class);
        layoutTall(v(a, R.id.mRecyclerView));
        // The case files sit in their own list, and the first row is the consultation's case file.
        item(v(a, R.id.rcvCase), 0).performClick();                      // the case file row
        Intent open = nextIntent();
        assertEquals(CheckFileActivity.class.getName(), open.getComponent().getClassName());
        // The viewer receives a LocalFileIm parcel under the data key; only the end of its path is
        // checked, as the host part of the URL is not fixed.
        LocalFileIm file = open.getExtras().getParcelable("data");
        assertTrue(file.getPath().endsWith("doc/report.pdf"));
        // The file must be flagged as an office file so it goes to the office viewer rather than
        // the picture preview.
        assertTrue("a pdf opens in the office viewer, not as a picture", file.isOfficeFile());
    }

    /** A case file the server cannot deliver closes its loading and asks to check the network. */
    @Test
    public void co7_anOfficeFileThatCannotBeDownloadedSaysSo() {
        // The same swap, this time to a docx the server cannot return, so the viewer's download
        // fails after the row is tapped.
        seed(CONSULT.replace("'caseUrl':'@file:img/head.png'", "'caseUrl':'@file:doc/missing.docx'"));   // not in the stand-in's files: 404
        signIn("1001");
        DetailsActivity.Companion.start(host(), "9103", 9998);
        DetailsActivity a = next(DetailsActivity.class);
        layoutTall(v(a, R.id.mRecyclerView));
        item(v(a, R.id.rcvCase), 0).performClick();
        // The viewer activity is created first; its loading dialog must then have been shown and
        // closed again, with a network hint toasted.
        next(CheckFileActivity.class);
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        // instanceof is false for null too, so this also fails when no dialog was ever shown.
        assertTrue("the loading was shown", loading instanceof PictureDialog);
        assertFalse("the loading is closed", loading.isShowing());
        assertEquals("温馨提示：请检查您的网络连接情况", toast());
    }

    // ---------------------------------------------------------------- CO10

    @Test
    public void co10_expertWritesTheOpinionAndItIsStored() {
        // The opinion screen is started straight from the consultation id, with no details screen
        // in between.
        seed(CONSULT);
        signIn("1002");
        ConsultationSuggestActivity.Companion.start(host(), "9103");
        ConsultationSuggestActivity a = next(ConsultationSuggestActivity.class);
        // The article already attached to 9103 is listed when the screen opens.
        assertTrue(items(v(a, R.id.mRecyclerView)).contains("子痫前期的早期识别与处理"));
        clickText(a.getWindow().getDecorView(), "提 交");
        // Submitting with an empty opinion only toasts; the later submit with text is the one that
        // reaches the server.
        assertEquals("请填写建议！", toast());
        ((EditText) v(a, R.id.edtSuggest)).setText("建议孕34周前每周超声多普勒监测，必要时提前终止妊娠");
        clickText(a.getWindow().getDecorView(), "提 交");
        settle();
        // The opinion goes out as resultType 0 with the consultation as applyId.
        JsonObject sent = last("POST", "diagnose/result/cli-n").getAsJsonObject("body");
        assertEquals(0, sent.get("resultType").getAsInt());
        assertEquals("9103", sent.get("applyId").getAsString());
        // The stored consultation now records that an opinion exists through asSuggest.
        assertTrue(record("diagnose/apply", "9103").get("asSuggest").getAsBoolean());
        // The screen hands result code 9999 back to its caller and finishes itself after a
        // successful save.
        assertEquals(9999, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    /**
     * Removing an attached article goes through a confirm dialog and then a DELETE whose body
     * carries the article id.
     */
    @Test
    public void co10_deleteAnAttachedArticleAndChooseMore() {
        seed(CONSULT);
        signIn("1002");
        ConsultationSuggestActivity.Companion.start(host(), "9103");
        ConsultationSuggestActivity a = next(ConsultationSuggestActivity.class);
        RecyclerView rv = v(a, R.id.mRecyclerView);
        // Row 0 holds article 9301, the one attached to 9103 in the seed.
        v(item(rv, 0), R.id.tvDelete).performClick();
        settle();
        // The confirmation is a separate dialog found as the latest one, which exists only after
        // the settle before it.
        clickText(latestDialog(), "确定");
        settle();
        assertEquals("9301", last("DELETE", "diagnose/article").getAsJsonObject("body").get("id").getAsString());
        // The store's article list ends empty, so 9301 was the only article and the delete removed
        // it.
        assertTrue(server.store().peek("diagnose/article").isEmpty());
        assertFalse(items(rv).contains("子痫前期的早期识别与处理"));               // the empty row only
        // Choosing more materials hands the consultation id to the material search as diagId.
        v(a, R.id.tvChooseData).performClick();
        Intent search = nextIntent();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("9103", search.getStringExtra("diagId"));
    }

    // ---------------------------------------------------------------- CO11

    @Test
    public void co11_searchMaterialsAddOneAndSaveItToTheConsultation() {
        seed(CONSULT);
        signIn("1002");
        SearchActivity.Companion.start(host(), "9103");
        SearchActivity a = next(SearchActivity.class);
        // The check-selection button with nothing chosen only toasts.
        v(a, R.id.tvCheck).performClick();
        assertEquals("请选择资料！", toast());
        ((EditText) v(a, R.id.edtSearch)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // An editor search on an empty field is refused with a toast before any request is made.
        assertEquals("请输入搜索内容！", toast());
        ((EditText) v(a, R.id.edtSearch)).setText("妊娠期糖尿病");
        // Only text is set here and no editor action is sent; after settle the search request has
        // still been made, so typing alone triggers it.
        settle();
        // keyWord in the query shows the typed text is passed as a parameter; its value is not
        // compared.
        assertTrue(last("GET", "res/es/search/diag-article").get("path").getAsString().contains("keyWord="));
        // The results live in the list of the SearchAllFragment, not in the activity's own views.
        RecyclerView rv = v(fragment(a, SearchAllFragment.class).requireView(), R.id.mRecyclerView);
        String found = items(rv);
        assertTrue(found, found.contains("指南共识") && found.contains("妊娠期糖尿病诊治指南解读"));
        // Adding article 3003 from its row updates the selection counter on the check button.
        v(itemWith(rv, "妊娠期糖尿病诊治指南解读"), R.id.ivAdd).performClick();
        settle();
        // The counter is the number chosen, a line break, then the label, so one added article
        // reads 1 over the label.
        assertEquals("1\n查看选择", ((TextView) v(a, R.id.tvCheck)).getText().toString());
        v(a, R.id.tvRight).performClick();
        settle();
        // Saving posts diagId 9103 with the chosen ids in the indexId array; the store then holds
        // the seeded 9301 plus 3003, two articles, and the search screen closes.
        JsonObject sent = last("POST", "diagnose/article").getAsJsonObject("body");
        assertEquals("9103", sent.get("diagId").getAsString());
        assertEquals("3003", sent.getAsJsonArray("indexId").get(0).getAsString());
        assertEquals(2, server.store().peek("diagnose/article").size());
        assertTrue(a.isFinishing());
    }

    // ---------------------------------------------------------------- CO12

    @Test
    public void co12_expertManagesTheMaterialsUserOnlyReadsThem() {
        seed(CONSULT);
        signIn("1002");
        // true opens the manager with deletion and false opens it read only, the same choice the
        // details screen passes as showDelete.
        LearnDataManagerActivity.Companion.start(host(), "9103", true);
        LearnDataManagerActivity a = next(LearnDataManagerActivity.class);
        RecyclerView rv = v(a, R.id.mRecyclerView);
        // The manager requests page 1 when it opens.
        assertTrue(last("GET", "diagnose/article/page").get("path").getAsString().contains("current=1"));
        // The one attached article gives one row; the rows' text is the failure message.
        assertEquals(items(rv), 1, count(rv));
        // The add button passes the consultation id on to the material search.
        clickText(a.getWindow().getDecorView(), "添 加");
        assertEquals("9103", nextIntent().getStringExtra("diagId"));
        v(item(rv, 0), R.id.tvDelete).performClick();
        settle();
        clickText(latestDialog(), "确定");
        settle();
        assertTrue(server.store().peek("diagnose/article").isEmpty());
        assertFalse(items(rv).contains("子痫前期的早期识别与处理"));

        // After the delete the collection is empty, so a fresh article 9302 is seeded to give the
        // read-only screen a row whose delete button can be checked.
        seed("{'collections':{'diagnose/article':[{'id':'9302','dgId':'9302','diagId':'9103','title':'孕期体重管理建议','resType':2,'readNum':1,'customTime':'@now-1d'}]}}");
        LearnDataManagerActivity.Companion.start(host(), "9103", false);
        LearnDataManagerActivity read = next(LearnDataManagerActivity.class);
        RecyclerView list = v(read, R.id.mRecyclerView);
        // In read-only mode each row hides its delete button and the title hides its add button.
        assertEquals(View.GONE, v(item(list, 0), R.id.tvDelete).getVisibility());
        assertEquals(View.GONE, v(read, R.id.tvTitleRight).getVisibility());
    }
}
