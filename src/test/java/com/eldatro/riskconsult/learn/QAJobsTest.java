/*
 * Drives the question-and-answer screens under Robolectric. A test opens a screen through its
 * Companion start method, takes the launched activity or its intent, clicks views found by id, and
 * calls settle() before checking results that depend on a request. It then asserts on the visible
 * text, list counts, toasts, and the requests recorded for server paths such as qa/answer/comment.
 * Tests that post, collect, follow or skip call signIn first so the action is stored for that user
 * id. Some tests seed extra records before the screen starts so that its first load already sees
 * them.
 */
package com.eldatro.riskconsult.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eldatro.riskconsult.R;
import com.eldatro.riskconsult.ui.main.MainActivity;
import com.eldatro.riskconsult.ui.qa.details.QADetailsFragment;
import com.eldatro.riskconsult.ui.qa.details.comment.CommentDetailsDialog;
import com.eldatro.riskconsult.ui.qa.details.comment.CommentInputDialog;
import com.eldatro.riskconsult.ui.qa.qamultiple.QATwoFragment;
import com.eldatro.riskconsult.ui.qa.qaone.QAFragment;
import com.eldatro.riskconsult.ui.qa.release.ReleaseCommentActivity;
import com.eldatro.riskconsult.ui.qa.shunt.CommentActivity;
import com.eldatro.riskconsult.ui.qa.special.home.MeetProfessorHomeActivity;
import com.eldatro.riskconsult.ui.qa.special.list.MeetProfessorActivity;
import com.eldatro.riskconsult.ui.qa.special.notrespond.NotRespondFragment;
import com.eldatro.riskconsult.ui.qa.special.replied.RepliedFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Q1-Q8: the QA tab, question details, replies, the full editor and the experts' Q&A homes (seed: questions 2001/2002 to expert 1002). */
public class QAJobsTest extends LearnTest {

    // ---------------------------------------------------------------- Q1

    @Test
    public void q1_qaTabListsQuestionsFiltersByTypeAndSearches() {
        // Tab index 2 of MainActivity hosts the QA fragment; the nested QATwoFragment found first
        // is the default page, whose list is checked here.
        MainActivity.Companion.start(host(), 2, null);
        MainActivity main = next(MainActivity.class);
        QAFragment qa = fragment(main, QAFragment.class);
        RecyclerView types = v(qa.requireView(), R.id.lableRcy);
        assertEquals(3, count(types));                                 // 全部内容 + the two stored types
        QATwoFragment newest = fragment(main, QATwoFragment.class);
        RecyclerView list = v(newest.requireView(), R.id.contentRcy);
        // The items(list) message prints the rows if the count is wrong, which shows which seeded
        // question is missing or extra.
        assertEquals(items(list), 2, count(list));
        ((ViewPager) v(qa.requireView(), R.id.mViewPager)).setCurrentItem(1);   // 等待回答: only what no one has answered yet
        settle();
        // Several QATwoFragment pages can be alive in the child manager at once, so the waiting
        // page is picked by its "position" argument (1) rather than by fragment(). If no such page
        // exists, this check is skipped silently.
        for (Fragment f : qa.getChildFragmentManager().getFragments())
            if (f instanceof QATwoFragment && f.requireArguments().getInt("position") == 1) {
                RecyclerView waiting = v(f.requireView(), R.id.contentRcy);
                assertEquals(items(waiting), 1, count(waiting));
                assertTrue(text(item(waiting, 0)).contains("胰岛素"));
            }

        // Clicking a type chip reloads the page tab already held in list; the chip's text maps to
        // typeId 202 in the request checked below.
        v(itemWith(types, "妊娠合并症"), R.id.tvContent).performClick();
        settle();
        assertEquals(1, count(list));
        assertTrue(text(item(list, 0)).contains("胰岛素"));
        // The filter must reach the server request, not only the local list, so the path of the
        // last client-page GET is checked for typeId=202.
        assertTrue(last("GET", "qa/question/client-page").get("path").getAsString().contains("typeId=202"));

        EditText search = v(qa.requireView(), R.id.tvSearch);
        search.setText("胰岛素");
        // The search runs on the IME search action, not on text change, so setting the text alone
        // would leave the list unfiltered.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(1, count(list));
        // A row click leaves the QA tab and starts the question screen, passing the question id
        // ("2002") as the "id" extra.
        item(list, 0).performClick();
        Intent details = nextIntent();
        assertEquals(CommentActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2002", details.getStringExtra("id"));

        search.setText("");                                              // an empty search is refused with a hint
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容！", ShadowToast.getTextOfLatestToast());

        v(qa.requireView(), R.id.tvTitleRight).performClick();         // the experts' special Q&A
        assertEquals(MeetProfessorActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void q1_aQuestionWithAllItsRepliesLoadedShowsEachReply() {
        // The seed gives nodeSize 2 and exactly two nodes, so every reply is already loaded and
        // the row renders them inline.
        seed("{'collections':{'qa/question':[{'id':'2003','typeId':'201','typeName':'产科超声','title':'胎儿侧脑室增宽如何随访？',"
            + "'description':'孕24周侧脑室宽11mm','userId':'1003','userName':'刘敏','expertId':'1002','readNum':3,'answerNum':2,'asExamine':1,"
            + "'createTime':'@now-2h','nodeSize':2,'nodes':[{'id':'2301','content':'建议4周后复查','userName':'陈建国','userId':'1002'},"
            + "{'id':'2302','content':'可加做胎儿头颅MRI','userName':'王丽','userId':'1001'}]}]}}");
        MainActivity.Companion.start(host(), 2, null);
        MainActivity main = next(MainActivity.class);
        RecyclerView list = v(fragment(main, QATwoFragment.class).requireView(), R.id.contentRcy);
        RecyclerView replies = v(itemWith(list, "胎儿侧脑室增宽"), R.id.replayList);
        assertEquals(2, count(replies));                                 // both replies loaded: no "all replies" footer
        assertTrue(text(item(replies, 0)).contains("建议4周后复查"));
        // The reply text is passed as the message so a failure shows what the second row actually
        // held.
        assertTrue(text(item(replies, 1)), text(item(replies, 1)).contains("可加做胎儿头颅MRI"));
    }

    // ---------------------------------------------------------------- Q2

    private QADetailsFragment question(String id) {
        // Starts the question screen for the given id and returns its details fragment; the 9999
        // argument and title are passed through unchanged.
        CommentActivity.Companion.start(host(), id, 9999, "问题详情");
        CommentActivity a = next(CommentActivity.class);
        return fragment(a, QADetailsFragment.class);
    }

    @Test
    public void q2_questionDetailsCollectThumbAndAnswer() {
        // Collecting and thumbing are recorded per user, so the marks below are looked up under
        // 1001.
        signIn("1001");
        QADetailsFragment f = question("2001");
        View root = f.requireView();
        assertTrue(text(root).contains("孕12周NT值2.8mm需要做哪些检查？"));
        RecyclerView answers = v(root, R.id.mRecyclerView);
        assertEquals(1, count(answers));

        // Collect is a toggle: the first click stores the mark and selects the icon, and the
        // second click removes both.
        v(root, R.id.ivCollect).performClick();
        settle();
        assertTrue(marked("1001", "collect", "2001"));
        assertTrue(v(root, R.id.ivCollect).isSelected());
        v(root, R.id.ivCollect).performClick();                         // and taken back
        settle();
        assertFalse(marked("1001", "collect", "2001"));
        assertFalse(v(root, R.id.ivCollect).isSelected());

        // Tapping the thumb count of the first answer stores a thumb on answer 2101 and updates
        // the shown count in place to 4 without reloading.
        v(item(answers, 0), R.id.tvThumbNum).performClick();
        settle();
        assertTrue(marked("1001", "thumb", "2101"));
        assertEquals("4", ((TextView) v(item(answers, 0), R.id.tvThumbNum)).getText().toString());

        // The answer input is a dialog opened from the bottom bar, so it is looked up through the
        // fragment's activity.
        v(root, R.id.linearInput).performClick();
        settle();
        View input = dialog(f.requireActivity(), CommentInputDialog.class);
        ((EditText) v(input, R.id.edtInput)).setText("建议结合NIPT结果综合判断");
        v(input, R.id.tvRelease).performClick();
        settle();
        // The body of the last comment POST carries the question id and the typed text, which
        // shows the dialog posts for the open question.
        JsonObject sent = last("POST", "qa/answer/comment").getAsJsonObject("body");
        assertEquals("2001", sent.get("questionId").getAsString());
        assertEquals("建议结合NIPT结果综合判断", sent.get("content").getAsString());
        assertEquals("发表成功！", ShadowToast.getTextOfLatestToast());
        // After a successful post the answer list grows from 1 to 2 without leaving the screen.
        assertEquals(2, count(answers));
    }

    @Test
    public void q2_questionScreenSurvivesRecreation() {
        signIn("1001");
        CommentActivity.Companion.start(host(), "2001", 9999, "问题详情");
        // The intent from start is fed to buildActivity so the controller owns the activity and
        // can recreate it.
        ActivityController<CommentActivity> c = Robolectric.buildActivity(CommentActivity.class, nextIntent()).setup();
        settle();
        c.recreate();                                                   // e.g. the device is rotated
        settle();
        // Counting only QADetailsFragment instances in flContent catches a second copy being added
        // when the activity is restored; exactly one must remain.
        int shown = 0;
        for (Fragment f : c.get().getSupportFragmentManager().getFragments())
            if (f instanceof QADetailsFragment && f.getId() == R.id.flContent) shown++;
        assertEquals(1, shown);
        assertTrue(text(fragment(c.get(), QADetailsFragment.class).requireView()).contains("孕12周NT值2.8mm需要做哪些检查？"));
    }

    @Test
    public void q2_anAnswerNeedsFiveCharacters() {
        signIn("1001");
        QADetailsFragment f = question("2001");
        v(f.requireView(), R.id.linearInput).performClick();
        settle();
        View input = dialog(f.requireActivity(), CommentInputDialog.class);
        // Release with empty input is refused before any length check, giving the first toast.
        v(input, R.id.tvRelease).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) v(input, R.id.edtInput)).setText("同意");
        v(input, R.id.tvRelease).performClick();
        // Two characters fall below the five-character minimum, so the second toast appears
        // instead.
        assertEquals("评论不能少于5个字噢~", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt may reach the server: no comment POST is recorded.
        assertTrue(got("POST", "qa/answer/comment").isEmpty());
    }

    // ---------------------------------------------------------------- Q3 (wired: tapping an answer)

    @Test
    public void q3_answerRepliesShowAndTakeANewReply() {
        // 1003 is signed in so the reply below is posted by that user.
        signIn("1003");
        QADetailsFragment f = question("2001");
        RecyclerView answers = v(f.requireView(), R.id.mRecyclerView);
        // Tapping an answer row, not a button, opens its reply sheet as a dialog.
        item(answers, 0).performClick();
        settle();
        View sheet = dialog(f.requireActivity(), CommentDetailsDialog.class);
        assertTrue(text(sheet).contains("陈建国"));
        RecyclerView replies = v(sheet, R.id.mRecyclerView);
        assertEquals(1, count(replies));
        assertTrue(text(item(replies, 0)).contains("谢谢陈主任"));

        v(sheet, R.id.linearInput).performClick();
        settle();
        // The input dialog here opens from the reply sheet, so it is found through the sheet's own
        // activity.
        CommentDetailsDialog details = fragment(f.requireActivity(), CommentDetailsDialog.class);
        View input = dialog(details.requireActivity(), CommentInputDialog.class);
        ((EditText) v(input, R.id.edtInput)).setText("请问是否需要做羊水穿刺？");
        v(input, R.id.tvRelease).performClick();
        settle();
        // Replies go to qa/answer/replay, a different path from answers, so a reply posted as an
        // answer would fail here.
        JsonObject sent = last("POST", "qa/answer/replay").getAsJsonObject("body");
        assertEquals("请问是否需要做羊水穿刺？", sent.get("content").getAsString());
        assertEquals("回复成功！", ShadowToast.getTextOfLatestToast());
        // The reply list inside the still-open sheet grows from 1 to 2 after the toast.
        assertEquals(2, count(replies));
    }

    // ---------------------------------------------------------------- Q4 (wired: the picture button of the answer input)

    @Test
    public void q4_fullEditorSendsTheAnswer() {
        signIn("1001");
        QADetailsFragment f = question("2002");
        v(f.requireView(), R.id.linearInput).performClick();
        settle();
        View input = dialog(f.requireActivity(), CommentInputDialog.class);
        ((EditText) v(input, R.id.edtInput)).setText("空腹血糖偏高");
        // The picture button hands the typed draft over to the full editor, whose content must
        // start with that same text.
        v(input, R.id.ivPic).performClick();
        ReleaseCommentActivity editor = next(ReleaseCommentActivity.class);
        EditText content = v(editor, R.id.edtContent);
        assertEquals("空腹血糖偏高", content.getText().toString());
        // Clearing the editor checks that the full editor has its own empty-content check.
        content.setText("");
        v(editor, R.id.tvTitleRight).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // Posting from the full editor uses the same comment path and body fields as the short
        // dialog.
        content.setText("空腹血糖偏高，建议睡前胰岛素加量2U");
        v(editor, R.id.tvTitleRight).performClick();
        settle();
        JsonObject sent = last("POST", "qa/answer/comment").getAsJsonObject("body");
        assertEquals("2002", sent.get("questionId").getAsString());
        assertEquals("空腹血糖偏高，建议睡前胰岛素加量2U", sent.get("content").getAsString());
        assertEquals("发表成功！", ShadowToast.getTextOfLatestToast());
        // On success the editor finishes itself and returns to the question.
        assertTrue(editor.isFinishing());
    }

    // ---------------------------------------------------------------- Q5, Q6

    @Test
    public void q5_expertsOfSpecialQAOpenTheirHome() {
        MeetProfessorActivity.Companion.start(host());
        MeetProfessorActivity a = next(MeetProfessorActivity.class);
        RecyclerView experts = v(a, R.id.mRecyclerView);
        assertEquals(items(experts), 2, count(experts));
        // The first load asks for page 1 of the expert list.
        String path = last("GET", "exp/expert/page").get("path").getAsString();
        assertTrue(path, path.contains("current=1"));
        item(experts, 0).performClick();
        Intent home = nextIntent();
        assertEquals(MeetProfessorHomeActivity.class.getName(), home.getComponent().getClassName());
        // Either expert may be listed first, so the userId extra is matched against both 1002 and
        // 1003.
        assertTrue(home.getStringExtra("userId").matches("100[23]"));
    }

    @Test
    public void q5_aFailingExpertListShowsTheServersMessage() {
        seed("{'config':{'down':['exp/expert/page']}}");              // the server fails on the expert list
        MeetProfessorActivity.Companion.start(host());
        MeetProfessorActivity a = next(MeetProfessorActivity.class);
        // On failure the list stays empty and the server's message is shown as a toast.
        assertEquals(0, count(v(a, R.id.mRecyclerView)));
        assertEquals("服务器繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void q6_expertHomeFollowAndAsk() {
        signIn("1001");                                               // 1001 does not follow 1003 yet
        // Opening another user's home, 1003, shows the follow button; one's own home hides it (see
        // Q7).
        MeetProfessorHomeActivity.Companion.start(host(), "1003");
        MeetProfessorHomeActivity a = next(MeetProfessorHomeActivity.class);
        assertTrue(screen(a).contains("刘敏"));
        TextView follow = v(a, R.id.tvFollow);
        assertEquals("+关注", follow.getText().toString());
        // Follow is a toggle: the button text flips with each click while the focus mark for 1001
        // on 1003 is stored or removed.
        follow.performClick();
        settle();
        assertTrue(marked("1001", "focus", "1003"));
        assertEquals("取消关注", follow.getText().toString());
        follow.performClick();
        settle();
        assertFalse(marked("1001", "focus", "1003"));
        assertEquals("+关注", follow.getText().toString());
        // The ask button is visible on another user's home and opens the question form.
        assertEquals(View.VISIBLE, v(a, R.id.putQuestion).getVisibility());
        v(a, R.id.putQuestion).performClick();
        Intent ask = nextIntent();
        // Only the class name suffix is checked.
        assertTrue(ask.getComponent().getClassName().endsWith("PutQuestionActivity"));
        // The home has two pages: questions waiting for an answer and questions already replied
        // to.
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) v(a, R.id.mViewPager)).getAdapter().getCount());
    }

    // ---------------------------------------------------------------- Q7, Q8

    /** Expert 1002's questions (seed): 2001 answered by 1002, 2002 not answered yet. */
    private MeetProfessorHomeActivity home(String expert) {
        // Opening the home afresh reloads both pages, which Q7 relies on to see an answer move
        // between lists.
        MeetProfessorHomeActivity.Companion.start(host(), expert);
        return next(MeetProfessorHomeActivity.class);
    }

    @Test
    public void q7_expertSkipsOneQuestionAndAnswersAnother() {
        // This adds 2003, unanswered and addressed to 1002, so the waiting list holds 2002 and
        // 2003.
        seed("{'collections':{'qa/question':[{'id':'2003','typeId':'201','title':'胎儿鼻骨缺失的意义？','userId':'1003','expertId':'1002','answerNum':0,'createTime':'@now-2h'}]}}");
        signIn("1002");
        MeetProfessorHomeActivity a = home("1002");
        // On one's own home the follow button is gone.
        assertEquals(View.GONE, v(a, R.id.tvFollow).getVisibility());    // one's own home
        RecyclerView rv = v(fragment(a, NotRespondFragment.class).requireView(), R.id.mRecyclerView);
        assertEquals(items(rv), 2, count(rv));
        // Skip is pressed on the row whose text contains the seeded title, so the test does not
        // depend on row order.
        v(itemWith(rv, "鼻骨"), R.id.skipTv).performClick();
        settle();
        // Skipping sends a PUT with the question id in the path, and the skipped row leaves the
        // list at once (2 to 1).
        assertEquals("PUT", last("", "qa/question/home/skip/2003").get("method").getAsString());
        assertEquals(1, count(rv));
        // The remaining row is 2002; tapping it opens the question screen, where the expert
        // answers through the usual input dialog.
        item(rv, 0).performClick();                                      // answers 2002: it moves to 已回答
        CommentActivity question = next(CommentActivity.class);
        QADetailsFragment f = fragment(question, QADetailsFragment.class);
        v(f.requireView(), R.id.linearInput).performClick();
        settle();
        View input = dialog(question, CommentInputDialog.class);
        ((EditText) v(input, R.id.edtInput)).setText("睡前胰岛素可加量2U，三天后复查空腹血糖");
        v(input, R.id.tvRelease).performClick();
        settle();
        // Reopening the home shows 0 waiting and 2 replied: 2001, answered in the seed, and 2002,
        // answered just now.
        a = home("1002");
        assertEquals(0, count(v(fragment(a, NotRespondFragment.class).requireView(), R.id.mRecyclerView)));
        ((ViewPager) v(a, R.id.mViewPager)).setCurrentItem(1);               // 我的回复
        settle();
        RecyclerView replied = v(fragment(a, RepliedFragment.class).requireView(), R.id.mRecyclerView);
        // items(replied) serves as both the failure message and the text checked for the new
        // answer.
        assertEquals(items(replied), 2, count(replied));
        assertTrue(items(replied).contains("胰岛素"));
    }

    @Test
    public void q8_repliedQuestionsOfAnExpertOpenTheQuestion() {
        // A visitor (1001) sees the expert's replied page; only 2001 is answered by 1002 in the
        // seed, so one row shows.
        signIn("1001");
        MeetProfessorHomeActivity a = home("1002");
        RepliedFragment replied = fragment(a, RepliedFragment.class);
        RecyclerView rv = v(replied.requireView(), R.id.mRecyclerView);
        assertEquals(1, count(rv));
        assertTrue(text(item(rv, 0)).contains("NT值2.8mm"));
        // The replied list is requested from home/exp-page with typeCode=3.
        assertTrue(last("GET", "qa/question/home/exp-page").get("path").getAsString().contains("typeCode=3"));
        item(rv, 0).performClick();
        Intent open = nextIntent();
        assertEquals(CommentActivity.class.getName(), open.getComponent().getClassName());
        // A replied row opens the same question screen as the QA tab, with the question id in the
        // "id" extra.
        assertEquals("2001", open.getStringExtra("id"));
    }
}
