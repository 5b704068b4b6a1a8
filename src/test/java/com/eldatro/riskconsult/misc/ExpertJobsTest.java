/*
 * Exercises the expert directory, expert and user home pages, an expert's post, article and
 * question lists, asking an expert a question, publishing a post with a picture, and commenting on
 * a post, all against the seeded test server. Each test signs in as a seeded user, opens a screen
 * through its Companion.start or through the home helper, and drives its views. After settle(), it
 * checks the UI together with the requests that last() and got() return, or the marks in
 * server.store(). Where seed() is called, it comes before the screen is opened, so the added
 * records are already there when the screen first loads.
 */
package com.eldatro.riskconsult.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatro.riskconsult.R;
import com.eldatro.riskconsult.ui.activity.DynamicDetailsActivity;
import com.eldatro.riskconsult.ui.activity.DynamicReleaseActivity;
import com.eldatro.riskconsult.ui.activity.ExpertDynamicActivity;
import com.eldatro.riskconsult.ui.activity.ExpertHomeActivity;
import com.eldatro.riskconsult.ui.activity.ExpertQAActivity;
import com.eldatro.riskconsult.ui.activity.ExpertReleaseActivity;
import com.eldatro.riskconsult.ui.activity.FounExpertActivity;
import com.eldatro.riskconsult.ui.activity.PutQuestionActivity;
import com.eldatro.riskconsult.ui.activity.RichTextActivity;
import com.eldatro.riskconsult.ui.dialog.DeleteHintDialog;
import com.eldatro.riskconsult.ui.fragment.ExperHomeFragment;
import com.eldatro.riskconsult.ui.fragment.UserHomeFragment;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;

/** E1-E6 (experts and their pages) and D1-D2 (posts). Seed: experts 1002 陈建国 (post 4001, questions 2001/2002) and 1003 刘敏. */
public class ExpertJobsTest extends MiscTest {

    /**
     * Puts "userId" into the extras only when an id is given, so home(null) opens the page with no
     * user id; e2_myOwnPageOffersEditingNotFollowing uses that case.
     */
    private ExpertHomeActivity home(String userId) {
        Bundle b = new Bundle();
        if (userId != null) b.putString("userId", userId);
        return show(ExpertHomeActivity.class, new Intent(app, ExpertHomeActivity.class).putExtras(b));
    }

    // ---------------------------------------------------------------- E1

    @Test
    public void e1_findExpertsByNameAndTitleAndOpenOne() {
        // Seeds two title groups with one sub-title each, for the title popup: a first-level list
        // of two and, once a group is picked, a second-level list of one.
        seed("{'collections':{'hos/doctor-title':[{'id':'620','name':'正高','list':['主任医师']},{'id':'621','name':'副高','list':['副主任医师']}]}}");
        signIn("1001");
        FounExpertActivity.Companion.start(host());
        FounExpertActivity a = next(FounExpertActivity.class);
        RecyclerView list = v(a, R.id.mRecyclerView);
        assertEquals(items(list), 2, count(list));

        v(a, R.id.tvLevel).performClick();                               // title filter: 正高 > 主任医师
        settle();
        // The filter popup is not part of the activity's views, so it is taken from the latest
        // popup window that the application shadow recorded.
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertNotNull("the title filter opens", pop);
        View content = pop.getContentView();
        // Picking first-level row 0 fills the second-level list with that group's single title;
        // choosing that title and pressing confirm reloads the expert list.
        item(v(content, R.id.levelRcy), 0).performClick();
        RecyclerView two = v(content, R.id.levelTwoRcy);
        assertEquals(1, count(two));
        item(two, 0).performClick();
        v(content, R.id.btSure).performClick();
        settle();
        // The chosen title must reach the request as a title= query parameter, and it is matched
        // in the percent-encoded form it takes in the path.
        assertTrue(last("GET", "exp/expert/page").get("path").getAsString().contains("title=%E4%B8%BB%E4%BB%BB%E5%8C%BB%E5%B8%88"));
        assertEquals("主任医师", shown(v(a, R.id.tvLevel)));
        assertEquals(1, count(list));
        assertTrue(text(item(list, 0)).contains("陈建国"));

        // The reset button lives in the same popup content view, which is still held after the
        // confirm, and it brings the unfiltered two experts back.
        v(content, R.id.btRest).performClick();                          // reset: all experts again
        settle();
        assertEquals(2, count(list));

        ((EditText) v(a, R.id.edtSearch)).setText("刘敏");               // typing searches by name
        settle();
        assertEquals(1, count(list));
        // The single match must open ExpertHomeActivity with 1003 under "userId" in the extras
        // bundle.
        item(list, 0).performClick();
        Intent open = nextIntent();
        assertEquals(ExpertHomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1003", open.getExtras().getString("userId"));
    }

    @Test
    public void e1_anEmptyNameIsRefusedOnSearch() {
        signIn("1001");
        FounExpertActivity.Companion.start(host());
        FounExpertActivity a = next(FounExpertActivity.class);
        // The request count is taken before the empty search so that it can be compared
        // afterwards.
        int before = got("GET", "exp/expert/page").size();
        ((EditText) v(a, R.id.edtSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入专家!", ShadowToast.getTextOfLatestToast());
        // An unchanged count shows that the empty-name search was stopped by the toast and never
        // sent.
        assertEquals(before, got("GET", "exp/expert/page").size());
    }

    // ---------------------------------------------------------------- E2

    @Test
    public void e2_expertHomeShowsTheExpertAndFollows() {
        signIn("1001");
        // Expert 1003's page hosts ExperHomeFragment under the title "专家主页"; the fan count of 1
        // comes from the seed.
        ExpertHomeActivity a = home("1003");
        ExperHomeFragment f = fragment(a, ExperHomeFragment.class);
        View root = f.requireView();
        assertEquals("专家主页", shown(v(a, R.id.tvTitle)));
        assertEquals("刘敏", shown(v(root, R.id.tvName)));
        assertEquals("市妇幼保健院", shown(v(root, R.id.tvHospital)));
        assertEquals("1", shown(v(root, R.id.tvFansCounts)));
        RecyclerView releases = v(root, R.id.releaseRcy);
        // Exactly three articles must be shown, and none may be the "指南解读" article, which e4 finds
        // among expert 1002's articles.
        assertTrue("the expert's own articles only:\n" + items(releases), count(releases) == 3 && !items(releases).contains("指南解读"));

        TextView follow = v(root, R.id.tvFollow);
        assertEquals("+关注", shown(follow));
        // Follow toggles: the first click must POST soc/user-focus/1003 and the second must DELETE
        // the same path, while the label and the store mark flip after each; last() is called only
        // to find each request.
        follow.performClick();
        settle();
        last("POST", "soc/user-focus/1003");
        assertEquals("取消关注", shown(follow));
        assertTrue(server.store().marked("1001", "focus", "1003"));
        follow.performClick();
        settle();
        last("DELETE", "soc/user-focus/1003");
        assertEquals("+关注", shown(follow));
        assertFalse(server.store().marked("1001", "focus", "1003"));

        // The articles header opens ExpertReleaseActivity for the same user id.
        v(root, R.id.realeaseHeadLl).performClick();
        Intent all = nextIntent();
        assertEquals(ExpertReleaseActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("1003", all.getStringExtra("userId"));
    }

    @Test
    public void e2_aUsersPageShowsTheirQuestionsAndFollowState() {
        signIn("1003");                                                   // 1003 follows 1001 (a doctor, not an expert)
        // User 1001 is not an expert, so the page hosts UserHomeFragment under "主页", and the one
        // question listed is the one 1001 asked.
        ExpertHomeActivity a = home("1001");
        assertEquals("主页", shown(v(a, R.id.tvTitle)));
        View root = fragment(a, UserHomeFragment.class).requireView();
        assertEquals("王丽", shown(v(root, R.id.tvName)));
        assertEquals("她的问答", shown(v(root, R.id.tvQATitle)));
        RecyclerView qa = v(root, R.id.mRecyclerView);
        assertEquals("the question 1001 asked", 1, count(qa));
        assertTrue(text(item(qa, 0)).contains("NT值"));
        TextView follow = v(root, R.id.tvFollow);
        // The seed already has 1003 following 1001, so the button starts at "取消关注" and a single
        // click sends DELETE.
        assertEquals("取消关注", shown(follow));
        follow.performClick();
        settle();
        last("DELETE", "soc/user-focus/1001");
        assertEquals("+关注", shown(follow));
    }

    @Test
    public void e2_myOwnPageOffersEditingNotFollowing() {
        signIn("1001");
        // With no user id, the page shows the signed-in user's own questions, and the follow
        // button reads "查看".
        ExpertHomeActivity a = home(null);
        View root = fragment(a, UserHomeFragment.class).requireView();
        assertEquals("我的问答", shown(v(root, R.id.tvQATitle)));
        assertEquals("查看", shown(v(root, R.id.tvFollow)));
    }

    // ---------------------------------------------------------------- E3, E4, E5

    @Test
    public void e3_allPostsOfAnExpertOpenTheirDetails() {
        signIn("1001");
        ExpertDynamicActivity.Companion.start(host(), "1002", false);
        ExpertDynamicActivity a = next(ExpertDynamicActivity.class);
        RecyclerView list = v(a, R.id.mRecyclerView);
        assertEquals(1, count(list));
        assertTrue(text(item(list, 0)).contains("胎儿心脏筛查"));
        // A post row opens DynamicDetailsActivity with the post id in the "talkId" extra.
        item(list, 0).performClick();
        Intent d = nextIntent();
        assertEquals(DynamicDetailsActivity.class.getName(), d.getComponent().getClassName());
        assertEquals("4001", d.getStringExtra("talkId"));

        // The same screen opened for 1003, who has no posts, must show an empty list.
        ExpertDynamicActivity.Companion.start(host(), "1003", false);     // an expert with no posts
        ExpertDynamicActivity none = next(ExpertDynamicActivity.class);
        assertEquals(0, count(v(none, R.id.mRecyclerView)));
    }

    @Test
    public void e4_allArticlesOfAnExpertOpenInTheReader() {
        signIn("1001");
        ExpertReleaseActivity.Companion.start(host(), "1002");
        ExpertReleaseActivity a = next(ExpertReleaseActivity.class);
        RecyclerView list = v(a, R.id.mRecyclerView);
        assertEquals(items(list), 2, count(list));
        // Row order is not assumed: the index of the "指南解读" row is chosen from row 0's text, so
        // either order passes, and its "indexId" extra must be 3003.
        int guide = text(item(list, 0)).contains("指南解读") ? 0 : 1;
        item(list, guide).performClick();
        Intent read = nextIntent();
        assertNotNull("a row opens the article", read);
        assertEquals("3003", read.getStringExtra("indexId"));
    }

    @Test
    public void e5_allQuestionsPutToAnExpert() {
        signIn("1001");
        ExpertQAActivity.Companion.start(host(), "1002");
        ExpertQAActivity a = next(ExpertQAActivity.class);
        RecyclerView list = v(a, R.id.mRecyclerView);
        // items(list) is only the failure message; the two rows are questions 2001 and 2002 put to
        // 1002.
        assertEquals(items(list), 2, count(list));
        assertTrue(items(list).contains("胰岛素剂量"));
    }

    @Test
    public void e5_moreQuestionsLoadTheNextPageAndARefreshStartsOver() {
        StringBuilder more = new StringBuilder();                        // 19 more questions to 1002: 21 in all, pages of 20
        // Builds 19 question records with ids 2510 to 2528 ("25" followed by 10+i); createTime
        // runs from "@now-4d" for i=0 up to "@now-22d".
        for (int i = 0; i < 19; i++)
            more.append(i == 0 ? "" : ",").append("{'id':'25").append(10 + i).append("','typeId':'201','title':'胎位问题").append(i)
                .append("','userId':'1001','expertId':'1002','createTime':'@now-").append(i + 4).append("d'}");
        seed("{'collections':{'qa/question':[" + more + "]}}");
        signIn("1001");
        ExpertQAActivity.Companion.start(host(), "1002");
        ExpertQAActivity a = next(ExpertQAActivity.class);
        RecyclerView list = v(a, R.id.mRecyclerView);
        // The first page holds 20 of the 21 questions.
        assertEquals(20, count(list));
        SmartRefreshLayout refresh = v(a, R.id.mSmartRefreshLayout);
        // Loading more must ask for current=2 and append the one remaining question, giving 21
        // rows.
        refresh.autoLoadMore();                                          // scrolled to the end: page 2
        settle();
        assertTrue(last("GET", "qa/question/home/qa").get("path").getAsString().contains("current=2"));
        assertEquals(21, count(list));
        // A refresh must ask for current=1 again and replace the list rather than add to it, so
        // the count goes back to 20.
        refresh.autoRefresh();                                           // pulled down: page 1 in place of the list
        settle();
        assertTrue(last("GET", "qa/question/home/qa").get("path").getAsString().contains("current=1"));
        assertEquals(20, count(list));
    }

    // ---------------------------------------------------------------- E6

    @Test
    public void e6_askAnExpertAQuestion() {
        signIn("1001");
        // Submitting is checked step by step, in order: a missing title, then a missing label,
        // then a missing description, each stopped by its own toast before anything is sent.
        PutQuestionActivity.Companion.start(host(), "1003");
        PutQuestionActivity a = next(PutQuestionActivity.class);
        TextView submit = v(a, R.id.tvTitleRight);
        submit.performClick();
        assertEquals("请填写标题！", ShadowToast.getTextOfLatestToast());
        ((EditText) v(a, R.id.edtTitle)).setText("孕28周血压偏高如何处理？");
        pause();
        submit.performClick();
        assertEquals("请选择标签！", ShadowToast.getTextOfLatestToast());

        v(a, R.id.tvLable).performClick();                               // the label picker, first type
        // Confirming the label dialog without changing it takes the first type, "产科超声", whose id
        // 201 later shows up as typeId in the request body.
        clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("产科超声", shown(v(a, R.id.tvLable)));
        pause();
        submit.performClick();
        assertEquals("请添加描述！", ShadowToast.getTextOfLatestToast());
        ((EditText) v(a, R.id.edtContent)).setText("血压145/95mmHg，无蛋白尿。");
        pause();
        submit.performClick();
        settle();
        // The body must carry the expert id given to start(), asForExpert=1, the label's typeId
        // and the title; after the success toast the screen finishes.
        JsonObject q = last("POST", "qa/question").getAsJsonObject("body");
        assertEquals("1003", q.get("expertId").getAsString());
        assertEquals(1, q.get("asForExpert").getAsInt());
        assertEquals("201", q.get("typeId").getAsString());
        assertEquals("孕28周血压偏高如何处理？", q.get("title").getAsString());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    // ---------------------------------------------------------------- D1

    @Test
    public void d1_publishAPostWithAPicture() throws Exception {
        mainThreadIsTheLooper();                                         // the upload answers on its own threads and hops back to main
        signIn("1002");
        DynamicReleaseActivity.Companion.start(host(), null);
        DynamicReleaseActivity a = next(DynamicReleaseActivity.class);
        assertEquals("发布动态", shown(v(a, R.id.tvTitle)));
        ((EditText) v(a, R.id.edtContent)).setText("今日超声读片：胎儿心脏四腔心切面");

        // Camera and storage permissions are granted first, so that the add tile launches the
        // picker for a result.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView pics = v(a, R.id.mRecyclerView);
        item(pics, 0).performClick();                                    // the add tile opens the picture picker
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull("the picker opens", pick);
        File png = File.createTempFile("scan", ".png");
        // The embedded Base64 bytes are written to a temp .png file, which is then returned as the
        // picked image with the mime type image/png.
        Files.write(png.toPath(), Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGMoXfgZK2IYWhIAxTaCQVDcQWgAAAAASUVORK5CYII="));
        // PictureSelector.putIntentResult builds the result data the picker would return, and
        // receiveResult delivers it to the activity as RESULT_OK.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
            PictureSelector.putIntentResult(Collections.singletonList(new LocalMedia(png.getAbsolutePath(), 0, 1, "image/png"))));
        assertEquals("one picture and the add tile", 2, count(pics));

        v(a, R.id.btRelease).performClick();
        // settle() is not used here; await waits until the post request appears, because the
        // upload finishes on other threads.
        await("the post is published", () -> !got("POST", "soc/talk-content").isEmpty());
        JsonObject post = last("POST", "soc/talk-content").getAsJsonObject("body");
        assertEquals("今日超声读片：胎儿心脏四腔心切面", post.get("content").getAsString());
        String key = post.get("picture").getAsString();
        // The picture field must be a store key under "social/" that points to a file the upload
        // actually saved.
        assertTrue("the picture went to the upload store: " + key, key.startsWith("social/") && server.store().file(key) != null);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());

        // Seeded post 4001 plus the new post make two rows, and the new post must come first.
        ExpertDynamicActivity.Companion.start(host(), "1002", true);      // the new post heads the expert's posts
        RecyclerView list = v(next(ExpertDynamicActivity.class), R.id.mRecyclerView);
        assertEquals(2, count(list));
        assertTrue(text(item(list, 0)).contains("四腔心切面"));
    }

    // ---------------------------------------------------------------- D2

    @Test
    public void d2_commentReplyLikeAndDeleteOnAPost() {
        signIn("1001");
        // Row 0 is the post header, which shows the post text and the seeded count of 2 likes.
        DynamicDetailsActivity.Companion.start(host(), "4001", 0, false);
        DynamicDetailsActivity a = next(DynamicDetailsActivity.class);
        RecyclerView list = v(a, R.id.mRecyclerView);
        assertTrue(text(item(list, 0)).contains("第100例胎儿心脏筛查") && text(item(list, 0)).contains("2人点赞"));

        // A thumb sends POST soc/talk-thumb/thumb/4001, stores the mark, selects the icon and
        // raises the header count to 3.
        v(a, R.id.ivThumbsUp).performClick();
        settle();
        last("POST", "soc/talk-thumb/thumb/4001");
        assertTrue(server.store().marked("1001", "thumb", "4001"));
        assertTrue(v(a, R.id.ivThumbsUp).isSelected());
        assertTrue(text(item(list, 0)).contains("3人点赞"));

        v(a, R.id.tvComment).performClick();
        ((EditText) v(a, R.id.edtComment)).setText("筛查量很大，辛苦了");
        v(a, R.id.tvSend).performClick();
        settle();
        JsonObject c = last("POST", "soc/talk/comment").getAsJsonObject("body");
        assertEquals("4001", c.get("talkId").getAsString());
        assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
        // The list grows to the header plus the new comment, and the comment counter reads 1.
        assertEquals(2, count(list));
        View row = item(list, 1);
        assertTrue(text(row).contains("筛查量很大，辛苦了") && text(row).contains("王丽"));
        assertEquals("1", shown(v(a, R.id.commentNumTv)));

        // Reply on row 1 sends to soc/talk/replay, and the body's commentId must match the first
        // record in the store's soc/talk/comment list.
        v(row, R.id.tvReply).performClick();                             // reply to that comment
        ((EditText) v(a, R.id.edtComment)).setText("谢谢关注");
        v(a, R.id.tvSend).performClick();
        settle();
        String commentId = server.store().list("soc/talk/comment").get(0).get("id").getAsString();
        assertEquals(commentId, last("POST", "soc/talk/replay").getAsJsonObject("body").get("commentId").getAsString());
        assertEquals("回复成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(text(item(list, 1)).contains("谢谢关注"));

        // The delete link appears on the user's own comment; confirming in DeleteHintDialog sends
        // DELETE soc/talk/<commentId> and leaves only the header row.
        TextView delete = v(item(list, 1), R.id.tvDelete);                // my own comment can be deleted
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        settle();
        v(dialog(a, DeleteHintDialog.class), R.id.tvSure).performClick();
        settle();
        last("DELETE", "soc/talk/" + commentId);
        assertEquals(1, count(list));
    }

    @Test
    public void d2_othersCommentsCannotBeDeleted() {
        // Seeds a comment by 1003 on post 4001; when 1001 views it, the delete link on that row
        // must be GONE.
        seed("{'collections':{'soc/talk/comment':[{'id':'4101','talkId':'4001','userId':'1003','userName':'刘敏','content':'学习了',"
            + "'createTime':'1700000000000','thumbNum':0,'noThumb':true,'deleteType':0}]}}");
        signIn("1001");
        DynamicDetailsActivity.Companion.start(host(), "4001", 0, false);
        RecyclerView list = v(next(DynamicDetailsActivity.class), R.id.mRecyclerView);
        assertEquals(2, count(list));
        assertEquals(View.GONE, v(item(list, 1), R.id.tvDelete).getVisibility());
    }
}
