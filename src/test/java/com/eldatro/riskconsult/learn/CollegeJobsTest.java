/*
 * Walks through the College tab and the screens it leads to: the college list, a college's page
 * with join and follow, its case tab, level drill-down, section lists, weekly aspects and their
 * directory, lecture chapters, small videos, case discussions, posting a case and search history.
 * Tests seed JSON collections such as COLLEGES, SMALL_VIDEO and TYPE_TREE, start a screen through
 * its Companion, and then tap rows and buttons. Most sign in as 1001 first; the signed-out tests
 * leave that out to reach the refused paths. Results are checked through the request log (last,
 * got), the user's marks in the store (marked) and the rows of each RecyclerView, read after
 * settle so queued work has run. Failure tests mark an endpoint down through the config key and
 * expect the server's busy message as a toast.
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

import androidx.recyclerview.widget.RecyclerView;

import com.eldatro.riskconsult.R;
import com.eldatro.riskconsult.ui.activity.RichTextActivity;
import com.eldatro.riskconsult.ui.college.aspect.article.AspectWeekActivity;
import com.eldatro.riskconsult.ui.college.aspect.directory.DirectoryActivity;
import com.eldatro.riskconsult.ui.college.aspect.list.AspectWeekListActivity;
import com.eldatro.riskconsult.ui.college.chapter.VideoChapterActivity;
import com.eldatro.riskconsult.ui.college.collegedetails.CollegeDetailsActivity;
import com.eldatro.riskconsult.ui.college.collegedetails.list.ListFragment;
import com.eldatro.riskconsult.ui.college.collegelist.CollegeListFragment;
import com.eldatro.riskconsult.ui.college.detailslist.DetailsListActivity;
import com.eldatro.riskconsult.ui.college.level.LevelActivity;
import com.eldatro.riskconsult.ui.college.qadetails.QADetailsActivity;
import com.eldatro.riskconsult.ui.college.qadetails.reply.ReplyDialog;
import com.eldatro.riskconsult.ui.college.release.case_.ReleaseCaseActivity;
import com.eldatro.riskconsult.ui.college.search.SearchActivity;
import com.eldatro.riskconsult.ui.college.video.details.VideoDetailsActivity;
import com.eldatro.riskconsult.ui.dialog.LoginHintDialog;
import com.eldatro.riskconsult.ui.dialog.hint.HintDialog;
import com.eldatro.riskconsult.ui.main.MainActivity;
import com.eldatro.riskconsult.ui.activity.MultipleSearchTwoActivity;
import com.eldatro.riskconsult.widget.input.InputDialog;
import com.eldatro.riskconsult.widget.picker.PickerDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** C1-C13: the College tab and the screens it leads to, run against the server stand-in. */
public class CollegeJobsTest extends LearnTest {

    /** Two colleges (one open, one being built), a master (1003), two tabs: case discussions and lectures. */
    static final String COLLEGES = "{'collections':{"
        + "'college/college':["
        + " {'id':'c1','name':'产科超声学院','introduce':'胎儿结构筛查','label':'超声,产前诊断','hotNum':88,'icon':'@file:img/cover.png','asOpen':true,"
        + "  'asJoin':false,'amount':10,'about':'面向产科超声医生','background':'@file:img/cover.png','userId':'1003','userName':'刘敏',"
        + "  'userHeadImage':'@file:img/head.png','userAdept':'妊娠期高血压|妊娠期糖尿病','userFansNum':1,'userCareNum':2,'userIntroduction':'产科副主任医师',"
        + "  'asCare':false,'asMaster':false,'asPushCase':true,"
        + "  'typeList':[{'id':'t1','name':'病例讨论','dataType':1},{'id':'t3','name':'讲座视频','dataType':3}]},"
        + " {'id':'c2','name':'母胎医学学院','introduce':'筹建中','label':'','hotNum':0,'asOpen':false,'asJoin':false,'typeList':[]}],"
        + "'college/type/data':[{'typeId':'ty2','parentId':'t1','dataType':1,'typeName':'胎盘异常','asSon':false},"   // the sections of tab t1
        + " {'typeId':'ty1','parentId':'t1','dataType':1,'typeName':'胎儿畸形','asSon':true}],"
        + "'college/level':[{'id':'ty11','typeId':'ty1','name':'心脏畸形','asSon':false,'deep':3,'dataType':1}],"
        + "'college/case':[{'id':'k1','caseId':'k1','collegeId':'c1','typeId':'ty2','content':'孕22周胎儿室间隔缺损如何随访？','userName':'王丽','userId':'1001',"
        + " 'pushTime':'@now-1d','thumbNum':0,'asThumb':false,'answerNum':1,'readNum':5,'collectNum':0,'url':''}],"
        + "'college/case/answer':[{'id':'a1','caseId':'k1','content':'建议孕24周复查胎儿超声心动图','contentType':0,'userName':'刘敏','userId':'1003',"
        + " 'userHospitalName':'市妇幼保健院','thumbNum':0,'asThumb':false,'answerTime':'@now-20h','replayNum':1}],"
        + "'college/case/answer/replay':[{'id':'r1','answerId':'a1','caseId':'k1','content':'谢谢，已约复查','userName':'王丽','userId':'1001','answerTime':'@now-10h'}]}}";

    // ---------------------------------------------------------------- C1

    @Test
    public void c1_collegeTabListsCollegesAndOpensAnOpenOne() {
        signIn("1001");
        seed(COLLEGES);
        // The main screen is started on index 4, where the college list fragment is then found.
        MainActivity.Companion.start(host(), 4, null);
        MainActivity main = next(MainActivity.class);
        CollegeListFragment list = fragment(main, CollegeListFragment.class);
        RecyclerView rv = v(list.requireView(), R.id.mRecyclerView);
        // Both seeded colleges are listed; the first row is c1 with its hot number 88 shown as
        // popularity.
        assertEquals(2, count(rv));
        assertTrue(items(rv), text(item(rv, 0)).contains("产科超声学院"));
        assertTrue(text(item(rv, 0)).contains("88人气"));
        // The list requests page 1.
        assertTrue(last("GET", "college/college/cli-page").get("path").getAsString().contains("current=1"));

        // The open college c1 opens its details, keyed by collegeId.
        item(rv, 0).performClick();
        Intent open = nextIntent();
        assertEquals(CollegeDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("c1", open.getStringExtra("collegeId"));

        item(rv, 1).performClick();                 // a college still being built: a hint, no screen
        settle();
        // No intent was started for c2; instead the hint dialog says the college is still being
        // built.
        assertEquals(null, nextIntent());
        assertTrue(text(dialog(main, HintDialog.class)).contains("学院还在建设中"));
    }

    @Test
    public void c1_aCollegePageTheServerFailsSaysWhy() {
        signIn("1001");
        seed(COLLEGES);
        // The list endpoint is down before the main screen starts, so the very first page fails:
        // no rows and the busy message.
        seed("{'config':{'down':['college/college/cli-page']}}");      // the server fails on the college list
        MainActivity.Companion.start(host(), 4, null);
        CollegeListFragment list = fragment(next(MainActivity.class), CollegeListFragment.class);
        assertEquals(0, count(v(list.requireView(), R.id.mRecyclerView)));
        assertEquals("服务器繁忙，请稍后再试", toast());
    }

    // ---------------------------------------------------------------- C3

    @Test
    public void c3_collegeDetailsJoinAndFollowTheMaster() {
        seed(COLLEGES);
        signIn("1001");
        CollegeDetailsActivity.Companion.start(host(), "c1");
        CollegeDetailsActivity a = next(CollegeDetailsActivity.class);
        String shown = screen(a);
        assertTrue(shown, shown.contains("产科超声学院") && shown.contains("刘敏") && shown.contains("88人气"));
        // The join bar shows while the user has not joined c1 (asJoin false in the seed).
        assertEquals(View.VISIBLE, v(a, R.id.mConstraintLayout).getVisibility());

        v(a, R.id.tvJoin).performClick();
        settle();
        // Joining marks c1 for 1001 and hides the join bar.
        assertTrue(marked("1001", "join", "c1"));
        assertEquals(View.GONE, v(a, R.id.mConstraintLayout).getVisibility());

        TextView follow = v(a, R.id.tvFollow);
        // The follow button starts unfollowed, as the seed has asCare false.
        assertEquals("+关注", follow.getText().toString());
        follow.performClick();
        settle();
        assertTrue(marked("1001", "focus", "1003"));
        assertEquals("已关注", follow.getText().toString());
        // Following marks 1003, changes the label and raises the fan count from the seeded 1 to 2.
        assertTrue(text(v(a, R.id.tvExpertInfo)).contains("粉丝2"));
        // A second tap removes the mark and restores the label.
        follow.performClick();
        settle();
        assertFalse(marked("1001", "focus", "1003"));
        assertEquals("+关注", follow.getText().toString());

        a.onBackPressed();                           // the list learns the new join state
        // The result intent carries asJoin true; the default false makes a missing extra fail.
        assertTrue(org.robolectric.Shadows.shadowOf(a).getResultIntent().getBooleanExtra("asJoin", false));
    }

    @Test
    public void c3_signedOutTheCollegeAsksToLogIn() {
        seed(COLLEGES);
        CollegeDetailsActivity.Companion.start(host(), "c1");
        CollegeDetailsActivity a = next(CollegeDetailsActivity.class);
        fragment(a, LoginHintDialog.class);                          // resCode 0x111: the login prompt
        // Signed out, the college's content is never shown.
        assertFalse(screen(a).contains("产科超声学院"));
        v(a, R.id.tvJoin).performClick();
        settle();
        // Tapping join while signed out sends no join request.
        assertTrue(got("POST", "college/join").isEmpty());
    }

    // ---------------------------------------------------------------- C4, C12 (release button of the case tab)

    @Test
    public void c4_caseTabListsDiscussionsThumbsAndOpensThem() {
        seed(COLLEGES);
        signIn("1001");
        CollegeDetailsActivity.Companion.start(host(), "c1");
        CollegeDetailsActivity a = next(CollegeDetailsActivity.class);
        ListFragment tab = fragment(a, ListFragment.class);
        RecyclerView rv = v(tab.requireView(), R.id.mRecyclerView);
        // Rows are grouped by section: a section title followed by its discussions or a single
        // empty row.
        assertEquals(items(rv), 4, count(rv));                // each section: its title, then its discussions (or "none")
        // Sections follow the seed order: ty2's title at row 0 and its case k1 at row 1, then
        // ty1's title and its empty row at 2 and 3.
        assertTrue(text(item(rv, 0)).contains("胎盘异常"));
        assertTrue(text(item(rv, 1)).contains("孕22周胎儿室间隔缺损"));

        // Thumbing k1 marks it and raises its count from 0 to 1; the row is looked up again after
        // settle rather than through the saved view.
        TextView thumb = v(item(rv, 1), R.id.tvThumb);
        thumb.performClick();
        settle();
        assertTrue(marked("1001", "thumb", "k1"));
        assertEquals("1", ((TextView) v(item(rv, 1), R.id.tvThumb)).getText().toString());

        // Tapping the case row opens the discussion with caseId k1.
        item(rv, 1).performClick();
        Intent discussion = nextIntent();
        assertEquals(QADetailsActivity.class.getName(), discussion.getComponent().getClassName());
        assertEquals("k1", discussion.getStringExtra("caseId"));

        item(rv, 0).performClick();                  // "more" of a section without levels: its paged list
        Intent more = nextIntent();
        assertEquals(DetailsListActivity.class.getName(), more.getComponent().getClassName());
        // The section list receives the tab's dataType 1; the default -1 makes a missing extra
        // fail.
        assertEquals(1, more.getIntExtra("dataType", -1));

        assertEquals(View.VISIBLE, v(a, R.id.tvRelease).getVisibility());   // case tab + may post cases
        v(a, R.id.tvRelease).performClick();
        assertEquals(ReleaseCaseActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void c4_caseRowShowsItsCollectCount() {
        seed(COLLEGES);
        signIn("1001");
        CollegeDetailsActivity.Companion.start(host(), "c1");
        CollegeDetailsActivity a = next(CollegeDetailsActivity.class);
        RecyclerView rv = v(fragment(a, ListFragment.class).requireView(), R.id.mRecyclerView);
        View row = itemWith(rv, "孕22周胎儿室间隔缺损");
        // k1 has collectNum 0 but readNum 5 and answerNum 1, so a row showing any other field
        // would read a different number.
        assertEquals("0人收藏", ((TextView) v(row, R.id.tvCollect)).getText().toString());   // k1: collectNum 0, not its thumbs
    }

    // ---------------------------------------------------------------- C5

    @Test
    public void c5_levelsDrillDownToTheListOfALeaf() {
        signIn("1001");
        seed("{'collections':{'college/level':["
            + "{'id':'lv1','typeId':'t3','name':'胎儿心脏','asSon':true,'deep':3,'dataType':3},"
            + "{'id':'lv2','typeId':'lv1','name':'四腔心切面','asSon':false,'deep':4,'dataType':3}]}}");
        LevelActivity.Companion.start(host(), "t3", "讲座视频");
        LevelActivity a = next(LevelActivity.class);
        RecyclerView levels = v(a, R.id.mRecyclerView);
        // The first page shows only lv1, the one level whose typeId is t3.
        assertEquals(1, count(levels));
        assertTrue(text(item(levels, 0)).contains("胎儿心脏"));
        // Tapping a level with children replaces the list with its children and adds a crumb to
        // the trail.
        item(levels, 0).performClick();
        settle();
        assertEquals(1, count(levels));
        assertTrue(text(item(levels, 0)).contains("四腔心切面"));
        assertEquals(3, count(v(a, R.id.rcvPosition)));    // 当前位置： > 讲座视频> > 胎儿心脏>
        // A leaf opens the section list with its typeId, the tab's dataType 3, and the crumb path
        // as level.
        item(levels, 0).performClick();
        Intent leaf = nextIntent();
        assertEquals(DetailsListActivity.class.getName(), leaf.getComponent().getClassName());
        assertEquals("lv2", leaf.getStringExtra("typeId"));
        assertEquals(3, leaf.getIntExtra("dataType", -1));
        assertTrue(leaf.getStringExtra("level").contains("胎儿心脏"));
    }

    @Test
    public void c5_theCrumbOfALevelThatDidNotLoadShowsAnEmptyList() {
        LevelActivity.Companion.start(host(), "t3", "讲座视频");      // signed out: the level is refused
        LevelActivity a = next(LevelActivity.class);
        RecyclerView trail = v(a, R.id.rcvPosition);
        assertEquals(2, count(trail));                                // 当前位置： > 讲座视频>
        // Tapping the tab's crumb reloads the root level; with the request refused, the list stays
        // empty and no crumb is added.
        item(trail, 1).performClick();
        settle();
        assertEquals(0, count(v(a, R.id.mRecyclerView)));
        assertEquals(2, count(trail));
    }

    // ---------------------------------------------------------------- C6

    @Test
    public void c6_sectionListShowsItsPageAndThumbsACase() {
        seed(COLLEGES);
        signIn("1001");
        // The section list is started directly with dataType 1, section ty2 and its name.
        DetailsListActivity.Companion.start(host(), 1, "ty2", "胎盘异常");
        DetailsListActivity a = next(DetailsListActivity.class);
        RecyclerView rv = v(a, R.id.mRecyclerView);
        assertEquals(1, count(rv));
        assertTrue(text(item(rv, 0)).contains("孕22周胎儿室间隔缺损"));
        String path = last("GET", "college/case/discuss-page").get("path").getAsString();
        // Page 1 of up to 20 rows is requested for ty2.
        assertTrue(path, path.contains("typeId=ty2") && path.contains("current=1") && path.contains("size=20"));
        // A thumb marks the case and selects the button; a second tap clears both the mark and the
        // selected state.
        v(item(rv, 0), R.id.tvThumb).performClick();
        settle();
        assertTrue(marked("1001", "thumb", "k1"));
        assertTrue(((TextView) v(item(rv, 0), R.id.tvThumb)).isSelected());
        v(item(rv, 0), R.id.tvThumb).performClick();                 // taken back: the row shows it
        settle();
        assertFalse(marked("1001", "thumb", "k1"));
        assertFalse(((TextView) v(item(rv, 0), R.id.tvThumb)).isSelected());
    }

    // ---------------------------------------------------------------- C7, C8

    @Test
    public void c7_weeklyAspectsListTheirArticles() {
        signIn("1001");
        // One week for c1, week 12, with one article; the article list is keyed by that week.
        seed("{'collections':{'college/aspect':[{'collegeId':'c1','week':12,'name':'孕12周 NT切面','images':''}],"
            + "'college/aspect/week':[{'collegeId':'c1','week':'12','articleId':'3001','articleType':'0','aspectTypeId':'as1','name':'NT测量标准切面','paragraphType':1}]}}");
        AspectWeekListActivity.Companion.start(host(), "c1");
        AspectWeekListActivity weeks = next(AspectWeekListActivity.class);
        RecyclerView rv = v(weeks, R.id.mRecyclerView);
        assertEquals(1, count(rv));
        item(rv, 0).performClick();
        AspectWeekActivity week = next(AspectWeekActivity.class);
        // Opening the week requests its articles with week=12.
        assertTrue(last("GET", "college/aspect/week/article-page").get("path").getAsString().contains("week=12"));
        RecyclerView articles = v(week, R.id.mRecyclerView);
        assertEquals(1, count(articles));
        assertTrue(text(item(articles, 0)).contains("NT测量标准切面"));
        // The article opens with its indexId, from 1111 and its aspectTypeId, the three values
        // that C8 uses to offer the directory.
        item(articles, 0).performClick();
        Intent article = nextIntent();
        assertEquals("3001", article.getStringExtra("indexId"));
        assertEquals(1111, article.getIntExtra("from", 0));          // the article offers its aspect directory
        assertEquals("as1", article.getStringExtra("aspectTypeId"));
    }

    @Test
    public void c7_aWeekPageTheServerFailsEndsTheRefreshAndSaysWhy() {
        signIn("1001");
        seed("{'collections':{'college/aspect':[{'collegeId':'c1','week':12,'name':'孕12周 NT切面','images':''}]}}");
        AspectWeekListActivity.Companion.start(host(), "c1");
        AspectWeekListActivity weeks = next(AspectWeekListActivity.class);
        assertEquals(1, count(v(weeks, R.id.mRecyclerView)));
        seed("{'config':{'down':['college/aspect/week-page']}}"); // the server now fails on this list
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = v(weeks, R.id.mSmartRefreshLayout);
        refresh.autoRefresh();                                           // pull to refresh
        settle();
        // A failed page must still end the refresh; a refresh left running would keep the spinner
        // on screen.
        assertFalse("still refreshing", refresh.isRefreshing());
        assertEquals("服务器繁忙，请稍后再试", toast());
    }

    @Test
    public void c8_articleOfAnAspectOpensItsDirectory() {
        signIn("1001");
        seed("{'collections':{'college/aspect':[{'typeId':'as1','id':'ax1','week':'孕12周','aspectDescription':'NT测量标准切面','articleId':'3001','articleType':'0','paragraphType':0,'images':''}]}}");
        // The article screen is started with from 1111 and aspect type as1; the intent it builds
        // is taken and shown so its extras reach the activity.
        RichTextActivity.Companion.start(host(), "3001", 0, 0, null, 0, false, null, 1111, "as1");
        Intent i = nextIntent();
        RichTextActivity article = show(RichTextActivity.class, i);
        // With from 1111 the tvFindError view reads 目录 and opens the aspect's directory.
        TextView directory = v(article, R.id.tvFindError);
        assertEquals("目录", directory.getText().toString());
        directory.performClick();
        DirectoryActivity d = next(DirectoryActivity.class);
        RecyclerView rv = v(d, R.id.mRecyclerView);
        assertEquals(1, count(rv));
        assertTrue(text(item(rv, 0)).contains("NT测量标准切面"));
        // The directory loads its entries for typeId as1, and its row returns to the article with
        // the same indexId and aspectTypeId.
        assertTrue(last("GET", "college/aspect/axis-page").get("path").getAsString().contains("typeId=as1"));
        item(rv, 0).performClick();
        Intent back = nextIntent();
        assertEquals("3001", back.getStringExtra("indexId"));
        assertEquals("as1", back.getStringExtra("aspectTypeId"));
    }

    // ---------------------------------------------------------------- C9, C10

    @Test
    public void c9_lectureChaptersOpenTheChosenVideo() {
        signIn("1001");
        // Two chapters of lecture L1; the header counts them and the second row opens video v22.
        seed("{'collections':{'college/lecture-video/chapter':["
            + "{'id':'v21','lectureId':'L1','title':'第一节 四腔心','pushTime':'@now-3d','readNum':12},"
            + "{'id':'v22','lectureId':'L1','title':'第二节 流出道','pushTime':'@now-2d','readNum':3}]}}");
        VideoChapterActivity.Companion.start(host(), "L1", "胎儿心脏筛查", 2);
        VideoChapterActivity a = next(VideoChapterActivity.class);
        assertTrue(screen(a).contains("共2节"));
        RecyclerView rv = v(a, R.id.mRecyclerView);
        assertEquals(2, count(rv));
        item(rv, 1).performClick();
        Intent video = nextIntent();
        assertEquals(VideoDetailsActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("v22", video.getStringExtra("videoId"));
        // Chapters open the video with judgeTag 9998, while C10 starts a small video with 9999;
        // the default 0 makes a missing extra fail.
        assertEquals(9998, video.getIntExtra("judgeTag", 0));
    }

    /**
     * One small video by 1003 with one comment by 1002, used by C10.
     */
    static final String SMALL_VIDEO = "{'collections':{'college/small-video':[{'id':'sv1','title':'胎儿唇裂超声表现','content':'冠状切面观察上唇连续性',"
        + "'videoUrl':'@file:video/sv1.mp4','coverUrl':'@file:img/cover.png','userId':'1003','userName':'刘敏','userTitle':'副主任医师',"
        + "'userHospitalName':'市妇幼保健院','asThumb':false,'asFocus':false,'pushTime':'@now-1d'}],"
        + "'college/small-video/comment':[{'id':'svc1','videoId':'sv1','content':'很清楚','userId':'1002','userName':'陈建国','thumbNum':0,'asThumb':false,'createTime':'@now-2h'}]}}";

    @Test
    public void c10_watchASmallVideoThumbItAndComment() {
        seed(SMALL_VIDEO);
        signIn("1001");
        VideoDetailsActivity.Companion.start(host(), "sv1", 9999);
        VideoDetailsActivity a = next(VideoDetailsActivity.class);
        String shown = screen(a);
        assertTrue(shown, shown.contains("刘敏") && shown.contains("冠状切面观察上唇连续性"));
        RecyclerView comments = v(a, R.id.mRecyclerView);
        // The seeded comment is the only row before the new one is posted.
        assertEquals(1, count(comments));

        // The thumb area marks the video for 1001 and selects the thumb icon.
        v(a, R.id.thumbRl).performClick();
        settle();
        assertTrue(marked("1001", "thumb", "sv1"));
        assertTrue(v(a, R.id.ivThumbsUp).isSelected());

        // The input bar opens the input dialog; releasing posts videoId and content, and the
        // comment list grows from 1 to 2.
        v(a, R.id.linearInput).performClick();
        settle();
        View input = dialog(a, InputDialog.class);
        ((EditText) v(input, R.id.edtInput)).setText("请问用的什么探头？");
        v(input, R.id.tvRelease).performClick();
        settle();
        JsonObject sent = last("POST", "college/small-video/comment").getAsJsonObject("body");
        assertEquals("sv1", sent.get("videoId").getAsString());
        assertEquals("请问用的什么探头？", sent.get("content").getAsString());
        assertEquals(2, count(comments));
        assertTrue(items(comments).contains("请问用的什么探头？"));

        item(comments, 0).performClick();                            // a tap on a comment opens its replies
        settle();
        dialog(a, com.eldatro.riskconsult.ui.college.comment.reply.ReplyDialog.class);
    }

    // ---------------------------------------------------------------- C11

    @Test
    public void c11_caseDiscussionAnswerAndThumbAnAnswer() {
        seed(COLLEGES);
        signIn("1001");
        QADetailsActivity.Companion.start(host(), "k1");
        QADetailsActivity a = next(QADetailsActivity.class);
        assertTrue(screen(a).contains("孕22周胎儿室间隔缺损"));
        RecyclerView answers = v(a, R.id.mRecyclerView);
        // k1 has one seeded answer, a1.
        assertEquals(1, count(answers));

        v(item(answers, 0), R.id.tvThumb).performClick();
        settle();
        // The first tap thumbs a1 and marks it for 1001.
        assertTrue(marked("1001", "thumb", "a1"));
        v(item(answers, 0), R.id.tvThumb).performClick();            // a second tap takes the thumb back
        settle();
        assertFalse(marked("1001", "thumb", "a1"));
        // last with an empty method is read for the answer's thumb path, and the request there
        // must have been a DELETE, so the undo really called the server.
        assertEquals("DELETE", last("", "college/case/answer/thumb/a1").get("method").getAsString());
        assertFalse(v(item(answers, 0), R.id.tvThumb).isSelected());
        // The count falls back to the seeded 0.
        assertEquals("0", ((TextView) v(item(answers, 0), R.id.tvThumb)).getText().toString());

        item(answers, 0).performClick();                              // the answer's replies, and a new one
        settle();
        View sheet = dialog(a, ReplyDialog.class);
        RecyclerView replies = v(sheet, R.id.mRecyclerView);
        // The reply sheet lists the one seeded reply r1; the row texts are the failure message.
        assertEquals(items(replies), 1, count(replies));
        assertTrue(items(replies).contains("谢谢，已约复查"));
        v(sheet, R.id.linearInput).performClick();
        settle();
        View reply = dialog(a, InputDialog.class);
        ((EditText) v(reply, R.id.edtInput)).setText("复查结果出来了");
        v(reply, R.id.tvRelease).performClick();
        settle();
        // The new reply is posted with answerId a1 and joins r1, making two rows.
        assertEquals("a1", last("POST", "college/case/answer/replay").getAsJsonObject("body").get("answerId").getAsString());
        assertEquals(2, count(replies));
        assertTrue(items(replies).contains("复查结果出来了"));
        // The reply sheet is dismissed before the case's own controls are used.
        fragment(a, ReplyDialog.class).dismissThis(true);

        v(a, R.id.ivThumb).performClick();                            // the case itself
        settle();
        // Thumbing the case itself marks k1, separately from the answer's mark.
        assertTrue(marked("1001", "thumb", "k1"));

        // The case's input bar posts an answer with caseId k1, and the answer list grows from 1 to
        // 2.
        v(a, R.id.linearInput).performClick();
        settle();
        View input = dialog(a, InputDialog.class);
        ((EditText) v(input, R.id.edtInput)).setText("同意，另需排除染色体异常");
        v(input, R.id.tvRelease).performClick();
        settle();
        JsonObject sent = last("POST", "college/case/answer").getAsJsonObject("body");
        assertEquals("k1", sent.get("caseId").getAsString());
        assertEquals(2, count(answers));
        assertTrue(items(answers).contains("另需排除染色体异常"));
    }

    // ---------------------------------------------------------------- C12

    static final String TYPE_TREE = "{'docs':{'college/case/type-tree':{'id':'t1','name':'病例讨论','nodes':["
        + "{'id':'ty1','name':'胎儿畸形','nodes':[{'id':'ty11','name':'心脏畸形','nodes':[]}]},{'id':'ty2','name':'胎盘异常','nodes':[]}]}}}";

    /**
     * A case is posted from the college's release button after a two-level type pick, then appears
     * in the college's case tab.
     */
    @Test
    public void c12_postACaseWithAChosenType() {
        seed(COLLEGES);
        seed(TYPE_TREE);
        signIn("1001");
        CollegeDetailsActivity.Companion.start(host(), "c1");                 // the college's release button
        CollegeDetailsActivity college = next(CollegeDetailsActivity.class);
        v(college, R.id.tvRelease).performClick();
        ReleaseCaseActivity a = next(ReleaseCaseActivity.class);
        v(a, R.id.tvType).performClick();
        settle();
        // The picker's first page shows the two children of t1; a node with children drills down
        // (ty1 to ty11) and a leaf is picked into the type field.
        PickerDialog<?> picker = fragment(a, PickerDialog.class);
        RecyclerView types = v(picker.requireView(), R.id.mRecyclerView);
        assertEquals(2, count(types));
        item(types, 0).performClick();                                // 胎儿畸形 -> its children
        settle();
        assertEquals(1, count(types));
        item(types, 0).performClick();                                // 心脏畸形, a leaf: picked
        settle();
        assertEquals("心脏畸形", ((TextView) v(a, R.id.tvType)).getText().toString());
        ((EditText) v(a, R.id.edtContent)).setText("孕24周，左心发育不良，求讨论");
        // The counter reads 15/300: the content is 15 characters long, counting its two commas.
        assertEquals("15/300", ((TextView) v(a, R.id.tvNum)).getText().toString());
        v(a, R.id.tvTitleRight).performClick();
        settle();
        JsonObject sent = last("POST", "college/case").getAsJsonObject("body");
        assertEquals("c1", sent.get("collegeId").getAsString());
        // The post carries the college id and the leaf ty11 as dataTypeId, then success is toasted
        // and the screen closes.
        assertEquals("ty11", sent.get("dataTypeId").getAsString());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        RecyclerView tab = v(fragment(college, ListFragment.class).requireView(), R.id.mRecyclerView);   // in its section (胎儿畸形 > 心脏畸形)
        // The new case takes row 3, where the empty row of section ty1 was: ty2's title, k1, ty1's
        // title, then the new case.
        assertTrue(items(tab), text(item(tab, 3)).contains("左心发育不良"));
    }

    /**
     * The server answers the post with result false: no success toast, the screen stays open and
     * the typed text is kept.
     */
    @Test
    public void c12_aRefusedCaseKeepsTheScreenOpen() {
        seed(TYPE_TREE);
        seed("{'docs':{'college/case':false}}");                     // the server answers the post with result=false
        signIn("1001");
        ReleaseCaseActivity.Companion.start(host(), "c1");
        ReleaseCaseActivity a = next(ReleaseCaseActivity.class);
        v(a, R.id.tvType).performClick();
        settle();
        // Row 1 of the picker's first page is ty2, a leaf, so one tap picks it.
        item(v(fragment(a, PickerDialog.class).requireView(), R.id.mRecyclerView), 1).performClick();   // 胎盘异常, a leaf
        settle();
        ((EditText) v(a, R.id.edtContent)).setText("孕24周，左心发育不良，求讨论");
        v(a, R.id.tvTitleRight).performClick();
        settle();
        last("POST", "college/case");                                 // the case was sent
        assertFalse("发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals("孕24周，左心发育不良，求讨论", ((EditText) v(a, R.id.edtContent)).getText().toString());
    }

    /**
     * The type is checked before the content, and neither failed check sends a post.
     */
    @Test
    public void c12_aCaseNeedsATypeAndContent() {
        seed(TYPE_TREE);
        signIn("1001");
        ReleaseCaseActivity.Companion.start(host(), "c1");
        ReleaseCaseActivity a = next(ReleaseCaseActivity.class);
        ((EditText) v(a, R.id.edtContent)).setText("没有选类型");
        v(a, R.id.tvTitleRight).performClick();
        // With content but no type, posting only toasts the type prompt.
        assertEquals("请选择类型！", ShadowToast.getTextOfLatestToast());
        v(a, R.id.tvType).performClick();
        settle();
        RecyclerView types = v(fragment(a, PickerDialog.class).requireView(), R.id.mRecyclerView);
        item(types, 1).performClick();                                // 胎盘异常, a leaf
        settle();
        ((EditText) v(a, R.id.edtContent)).setText("");
        v(a, R.id.tvTitleRight).performClick();
        // With a type but the content cleared, posting only toasts the content prompt.
        assertEquals("请输入病例内容！", ShadowToast.getTextOfLatestToast());
        assertTrue(got("POST", "college/case").isEmpty());
    }

    // ---------------------------------------------------------------- C13

    @Test
    public void c13_searchKeepsHistoryOpensResultsAndClears() {
        // Search runs signed out; an editor search opens the results screen and records the
        // keyword in the history list.
        SearchActivity.Companion.start(host());
        SearchActivity a = next(SearchActivity.class);
        EditText edit = v(a, R.id.edtSearch);
        edit.setText("超声");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        Intent results = nextIntent();
        assertEquals(MultipleSearchTwoActivity.class.getName(), results.getComponent().getClassName());
        RecyclerView history = v(a, R.id.rcvHistory);
        // The history shows one entry, the term just searched.
        assertEquals(1, count(history));
        assertTrue(text(item(history, 0)).contains("超声"));

        SearchActivity again = show(SearchActivity.class, new Intent(app, SearchActivity.class));   // kept across visits
        RecyclerView kept = v(again, R.id.rcvHistory);
        assertEquals(1, count(kept));
        // Clearing empties this screen's list and also the list of a fresh instance, so the clear
        // reaches the kept history.
        v(again, R.id.ivDeleteHistory).performClick();
        settle();
        assertFalse(items(kept).contains("超声"));                    // only the "no history" row is left
        assertFalse(items(v(show(SearchActivity.class, new Intent(app, SearchActivity.class)), R.id.rcvHistory)).contains("超声"));

        edit.setText("   ");                                          // blanks are not searched
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // edit belongs to the first search screen; the blank query starts nothing, so nextIntent
        // is null.
        assertEquals(null, nextIntent());
    }
}
