/*
 * Drives the video-course screens against the test server's seeded store: listing videos by type,
 * searching with a kept history, and the detail screen's thumb, collect, comment and reply
 * actions. Each test seeds data or signs in, opens a screen, clicks views, and calls settle()
 * before it checks the rendered lists, the toasts, and the requests that last() and got() read
 * back from the server. Every v3 test opens the detail screen through the watch helper, which
 * starts it straight from a video id.
 */
package com.eldatro.riskconsult.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatro.riskconsult.R;
import com.eldatro.riskconsult.ui.dialog.DataBSDialog;
import com.eldatro.riskconsult.ui.dialog.InputDialog;
import com.eldatro.riskconsult.ui.video.details.TVDetailsActivity;
import com.eldatro.riskconsult.ui.video.search.TVSearchActivity;
import com.eldatro.riskconsult.ui.video.tv.TVActivity;
import com.eldatro.riskconsult.ui.video.tv.TVFragment;
import com.eldatro.riskconsult.ui.video.tvmultiple.TVTwoFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** V1-V3: video courses (seed: videos 3004 and 3005 of type 111), their search with history, and watching one. */
public class VideoJobsTest extends LearnTest {

    /** A second root TV type (the app asks for the roots, parent "-1"); video 3005 moves to it. */
    static final String TV_TYPES = "{'collections':{'res-type':[{'id':'113','kind':'tv','parentId':'0','name':'产科急救'}]}}";

    @Test
    public void v1_videoCoursesByTypeOpenAVideo() {
        // Seeding the extra root type and moving video 3005 under it leaves one video for each
        // type, so the type filter can be seen narrowing the list from 2 rows to 1.
        seed(TV_TYPES);
        server.store().find("res", "3005").addProperty("tvType", "113");
        TVActivity.Companion.start(host());
        TVActivity a = next(TVActivity.class);
        TVFragment tv = fragment(a, TVFragment.class);
        RecyclerView types = v(tv.requireView(), R.id.lableRcy);
        // The first argument, items(types), is only the failure message, so a wrong count prints
        // the rows that were actually shown.
        assertEquals(items(types), 3, count(types));                                 // 全部内容 + the two stored types
        TVTwoFragment first = fragment(a, TVTwoFragment.class);
        RecyclerView videos = v(first.requireView(), R.id.mRecyclerView);
        assertEquals(items(videos), 2, count(videos));

        // Picking the "超声技术" type reloads the list, and the request path must then carry
        // tvType=111, the type of video 3004, which is now the only video left under it.
        v(itemWith(types, "超声技术"), R.id.tvContent).performClick();
        settle();
        assertEquals(1, count(videos));
        assertTrue(last("GET", "res/tv/client-page").get("path").getAsString().contains("tvType=111"));
        // The only remaining row must open TVDetailsActivity with that video's id in the "id"
        // extra.
        item(videos, 0).performClick();
        Intent watch = nextIntent();
        assertEquals(TVDetailsActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals("3004", watch.getStringExtra("id"));
    }

    @Test
    public void v2_searchVideosKeepsHistory() {
        seed(TV_TYPES);
        TVActivity.Companion.start(host());
        TVActivity tv = next(TVActivity.class);
        v(fragment(tv, TVFragment.class).requireView(), R.id.tvSearch).performClick();
        TVSearchActivity a = next(TVSearchActivity.class);
        ((EditText) v(a, R.id.edtSearch)).setText("四腔心");
        settle();
        assertEquals(View.VISIBLE, v(a, R.id.includeContent).getVisibility());
        RecyclerView results = v(a, R.id.mRecyclerView);
        assertEquals(items(results), 1, count(results));
        item(results, 0).performClick();
        assertEquals("3005", nextIntent().getStringExtra("id"));

        // A fresh search screen has to read back the stored history: one entry holding the term
        // just searched, which the clear icon then removes.
        TVSearchActivity again = show(TVSearchActivity.class, new Intent(app, TVSearchActivity.class));
        ViewGroup history = v(again, R.id.flHistory);
        assertEquals(1, history.getChildCount());
        assertTrue(text(history).contains("四腔心"));
        v(again, R.id.ivClearHistory).performClick();
        settle();
        assertEquals(0, history.getChildCount());
    }

    /**
     * Starts the detail screen directly with a video id and a cover URL served by the test server,
     * then returns the activity it started, which skips the list screens.
     */
    private TVDetailsActivity watch(String id) {
        Intent i = new Intent(host(), TVDetailsActivity.class).putExtra("id", id).putExtra("url", server.fileUrl("img/cover.png"));
        host().startActivity(i);
        return next(TVDetailsActivity.class);
    }

    @Test
    public void v3_watchAVideoThumbCollectAndComment() {
        // Signing in as 1001 makes the thumb and collect marks land under that user, and
        // marked(user, kind, id) looks them up in the store.
        signIn("1001");
        TVDetailsActivity a = watch("3004");
        RecyclerView rv = v(a, R.id.mRecyclerView);
        // The first row is read as a whole, so its author name, introduction and follow label are
        // all matched in one string.
        String head = text(item(rv, 0));                               // the video's author and introduction head the comments
        assertTrue(head, head.contains("陈建国") && head.contains("正中矢状切面") && head.contains("取消关注"));

        v(a, R.id.ivThumbsUp).performClick();
        settle();
        assertTrue(marked("1001", "thumb", "3004"));
        assertTrue(v(a, R.id.ivThumbsUp).isSelected());

        // Collect toggles, so the order of clicks matters: the first click stores the mark and
        // shows "收藏成功！", and the second click removes it and shows "取消收藏！".
        v(a, R.id.ivCollect).performClick();
        settle();
        assertTrue(marked("1001", "collect", "3004"));
        assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
        v(a, R.id.ivCollect).performClick();
        settle();
        assertFalse(marked("1001", "collect", "3004"));
        assertEquals("取消收藏！", ShadowToast.getTextOfLatestToast());

        // The comment input row has to be visible before text is typed; sending it POSTs to
        // res/comment/comment with the video id as indexId, and the new text must appear in the
        // list without the screen being reopened.
        v(a, R.id.tvComment).performClick();
        assertEquals(View.VISIBLE, v(a, R.id.llCommentInput).getVisibility());
        ((EditText) v(a, R.id.edtComment)).setText("测量时注意不要把羊膜误认为颈部皮肤");
        v(a, R.id.tvSend).performClick();
        settle();
        JsonObject sent = last("POST", "res/comment/comment").getAsJsonObject("body");
        assertEquals("3004", sent.get("indexId").getAsString());
        assertTrue(items(rv).contains("不要把羊膜误认为颈部皮肤"));
    }

    @Test
    public void v3_tappingTheRepliedToNameRepliesToThatUser() {
        // Seeds one comment by 1002 on video 3004 and one reply to it by 1003 that is addressed to
        // 1001, so the reply row reads "<replier> 回复 <addressee>：<text>".
        seed("{'collections':{'res/comment':[{'id':'3102','commentId':'3102','indexId':'3004','content':'测量时要放大到只显示头颈部','userId':'1002','userName':'陈建国','createTime':'@now-1d'}],"
            + "'res/comment/replay':[{'id':'3201','commentId':'3102','indexId':'3004','content':'明白了','userId':'1003','userName':'刘敏','replayForId':'1001','replayForName':'王丽','createTime':'@now-1h'}]}}");
        signIn("1002");
        TVDetailsActivity a = watch("3004");
        TextView reply = (TextView) find(itemWith(v(a, R.id.mRecyclerView), "测量时要放大"), "刘敏 回复 王丽：明白了");
        Spanned shown = (Spanned) reply.getText();
        // The span is looked up at the first character of the addressee's name and its onClick is
        // called directly, as a tap on that name would do; the input hint must then name the
        // addressee.
        int at = shown.toString().indexOf("王丽");
        shown.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(reply);   // a tap on 王丽
        assertEquals("回复王丽：", String.valueOf(((EditText) v(a, R.id.edtComment)).getHint()));
    }

    @Test
    public void v3_replyingToAReplyInTheSheetNamesThatReplysAuthor() {
        // a reply sent from a reply row of the replies sheet goes to that reply's author, not the comment's
        seed("{'collections':{'res/comment':[{'id':'3102','commentId':'3102','indexId':'3004','content':'测量时要放大到只显示头颈部','userId':'1002','userName':'陈建国','createTime':'@now-1d'}],"
            + "'res/comment/replay':[{'id':'3201','commentId':'3102','indexId':'3004','content':'明白了','userId':'1003','userName':'刘敏','createTime':'@now-1h'}]}}");
        signIn("1001");
        TVDetailsActivity a = watch("3004");
        // Tapping the comment row opens a DataBSDialog sheet, and tapping a reply row inside it
        // opens an InputDialog.
        itemWith(v(a, R.id.mRecyclerView), "测量时要放大").performClick();             // opens the replies sheet
        settle();
        RecyclerView replies = v(dialog(a, DataBSDialog.class), R.id.mLRecyclerView);
        itemWith(replies, "明白了").performClick();
        settle();
        View input = dialog(a, InputDialog.class);
        ((EditText) v(input, R.id.edtComment)).setText("谢谢刘老师的提醒");
        v(input, R.id.tvSend).performClick();
        settle();
        // The reply body must name 1003, the author of the tapped reply, and not 1002, the author
        // of the comment.
        JsonObject sent = last("POST", "res/comment/replay").getAsJsonObject("body");
        assertEquals("1003", sent.get("replayForId").getAsString());
        assertEquals("刘敏", sent.get("replayForName").getAsString());
    }

    @Test
    public void v3_aCommentNeedsFiveCharacters() {
        signIn("1001");
        TVDetailsActivity a = watch("3004");
        v(a, R.id.tvComment).performClick();
        // An empty send is refused first; "好视频" then has three characters, below the five that the
        // second toast asks for.
        v(a, R.id.tvSend).performClick();
        assertEquals("请输入能容！", ShadowToast.getTextOfLatestToast());
        ((EditText) v(a, R.id.edtComment)).setText("好视频");
        v(a, R.id.tvSend).performClick();
        assertEquals("评论不能少于5个字噢~", ShadowToast.getTextOfLatestToast());
        // Both refusals happen before any request, so no POST may be recorded for res/comment.
        assertTrue(got("POST", "res/comment").isEmpty());
    }

    @Test
    public void v3_signedOutActionsAskToLogIn() {
        // There is no signIn call, so tapping collect is expected to bring up LoginHintDialog and
        // store no collect mark for user 1001.
        TVDetailsActivity a = watch("3004");
        v(a, R.id.ivCollect).performClick();
        settle();
        fragment(a, com.eldatro.riskconsult.ui.dialog.LoginHintDialog.class);
        assertFalse(marked("1001", "collect", "3004"));
    }
}
