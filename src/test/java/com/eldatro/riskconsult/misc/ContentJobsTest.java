/*
 * Checks the content screens against a seeded test server: category lists, the three article
 * readers (rich text, image page and PDF), comments and replies, error reports with a picture, the
 * picture viewers, the submitted-keyword record and the update log. One article helper opens every
 * reader through the rich-text entry point and passes an id, a tag and a content type; the type
 * decides which reader starts. Read credit depends on two things: a reading time set on the app
 * before the reader opens, and scrolling to the bottom. The PDF tests check downloads into the
 * app's cache folder "a", including resuming a cut-off file with a Range request.
 */
package com.eldatro.riskconsult.misc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatro.riskconsult.R;
import com.eldatro.riskconsult.YSZKApp;
import com.eldatro.riskconsult.js.JavaScriptInterface;
import com.eldatro.riskconsult.ui.activity.CheckBigPicActivity;
import com.eldatro.riskconsult.ui.activity.DataUpdateActivity;
import com.eldatro.riskconsult.ui.activity.DynamicDetailsActivity;
import com.eldatro.riskconsult.ui.activity.FindErrorActivity;
import com.eldatro.riskconsult.ui.activity.MultipleActivity;
import com.eldatro.riskconsult.ui.activity.PDFActivity;
import com.eldatro.riskconsult.ui.activity.RichImgActivity;
import com.eldatro.riskconsult.ui.activity.RichTextActivity;
import com.eldatro.riskconsult.ui.activity.RichTextCommentActivity;
import com.eldatro.riskconsult.ui.activity.SumbitRecordActivity;
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog;
import com.eldatro.riskconsult.ui.dialog.FontSizeDialog;
import com.eldatro.riskconsult.ui.dialog.RichTextCommentDialog;
import com.eldatro.riskconsult.ui.fragment.MultipleFragment;
import com.eldatro.riskconsult.ui.test.SmallTestActivity;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;

/** MC1-MC8, MC11, MC12: content categories, the three article readers, comments, error reports, pictures, records. */
public class ContentJobsTest extends MiscTest {

    /**
     * Three guide articles, one per reader type: paragraphType 0 is rich text, 1 is a web page and
     * 2 is a PDF, matching the type passed to article() for 3011, 3012 and 3013. 3011 is under
     * guideType 131 and the other two under 133. The PDF body has three "/Type /Page" objects,
     * which is why the PDF tests wait for a page label ending in "/3".
     */
    static final String GUIDES = "{'collections':{'res-type':[{'id':'133','kind':'guide','parentId':'-1','name':'超声指南'}],"
        + "'res':[{'id':'3011','kind':'guide','resType':2,'guideType':'131','paragraphType':0,'title':'妊娠期高血压疾病诊治指南(2020)',"
        + "'content':'<h2>诊断</h2><p>收缩压≥140mmHg和/或舒张压≥90mmHg。</p>','readNum':40,'thumbNum':0,'collectNum':0,'commentNum':0,"
        + "'notThumb':true,'notCollect':true,'createTime':'@now-1d','customTime':'@now-1d','url':'','coin':0},"
        + "{'id':'3012','kind':'guide','resType':2,'guideType':'133','paragraphType':1,'title':'胎儿超声检查图解',"
        + "'content':'@file:web/art3012.html','readNum':8,'thumbNum':1,'commentNum':0,'notThumb':true,'notCollect':true,"
        + "'createTime':'@now-3d','customTime':'@now-3d','url':''},"
        + "{'id':'3013','kind':'guide','resType':2,'guideType':'133','paragraphType':2,'title':'产前超声检查指南PDF版',"
        + "'content':'@file:pdf/guide3013.pdf','readNum':3,'thumbNum':0,'commentNum':0,'notThumb':true,'notCollect':true,"
        + "'createTime':'@now-4d','customTime':'@now-4d','url':''}]},"
        + "'files':{'web/art3012.html':'<html><body><img src=x></body></html>',"
        + "'pdf/guide3013.pdf':'%PDF-1.4\\n1 0 obj << /Type /Page >> endobj\\n2 0 obj << /Type /Page >> endobj\\n3 0 obj << /Type /Page >> endobj\\n%%EOF'}}";

    /**
     * The rich-text start call picks the reader from type, so the activity that opens may be
     * RichImgActivity or PDFActivity; the caller passes the class it expects, and next fails if
     * another opens.
     */
    private <T extends Activity> T article(String id, int tag, int type, Class<T> cls) {
        RichTextActivity.Companion.start(host(), id, tag, type, null, 0, false, null, 1110, null);
        return next(cls);
    }

    /** Reading time as the app's heartbeat sets it (app/heart minReadSec), in ms. */
    private static void readingTime(int ms) {
        // mc2 sets 1000 ms and then idles 1200 ms, and mc3 sets 500 ms and then idles 700 ms, so
        // the idle time always passes the value set here by 200 ms before scrolling.
        YSZKApp.Companion.getInstance().setNetworkType(ms);
    }

    /** Scrolls the page so its bottom edge meets the end of the content. */
    private static void scrollToBottom(WebView wv) {
        // The last scroll position is the scaled content height minus the view height; for
        // example, content 2000 at scale 1.0 in an 800-high view gives 1200. The first scroll to
        // 1201 makes sure the final scrollTo(0, 1200) is a real change, even if the page was
        // already at 1200.
        int bottom = (int) (wv.getContentHeight() * wv.getScale()) - wv.getHeight();
        wv.scrollTo(0, bottom + 1);                                      // (a move, so the page reports a scroll)
        wv.scrollTo(0, bottom);
    }

    // ---------------------------------------------------------------- MC1

    @Test
    public void mc1_categoryTabsListArticlesThatOpenInTheReader() {
        seed(GUIDES);
        MultipleActivity.Companion.start(host(), 2);
        MultipleActivity a = next(MultipleActivity.class);
        assertEquals("指南共识", shown(v(a, R.id.tvTitle)));
        com.google.android.material.tabs.TabLayout tabs = v(a, R.id.mTabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("产科指南", String.valueOf(tabs.getTabAt(0).getText()));
        MultipleFragment first = fragment(a, MultipleFragment.class);
        RecyclerView list = v(first.requireView(), R.id.mRecyclerView);
        assertEquals(items(list) + paths(), 2, count(list));
        // The first tab loads its list with guideType=131, the type seeded for 3011.
        assertTrue(last("GET", "res/guide/page").get("path").getAsString().contains("guideType=131"));
        // The test does not fix the order of the two rows, so it finds the row holding the 3011
        // title first and then asserts that the choice is right.
        int hyp = text(item(list, 0)).contains("妊娠期高血压疾病诊治指南") ? 0 : 1;
        assertTrue(items(list), text(item(list, hyp)).contains("妊娠期高血压疾病诊治指南"));

        item(list, hyp).performClick();
        Intent read = nextIntent();
        assertEquals(RichTextActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("3011", read.getStringExtra("indexId"));
        // A guide opened from this list carries tag 2, the same tag the reader tests pass to
        // article().
        assertEquals(2, read.getIntExtra("tag", -1));
    }

    @Test
    public void mc1_aSelfTestOpensTheQuiz() {
        signIn("1001");
        seed("{'collections':{'exm':[{'id':'6101','title':'妊娠期糖尿病自测','readNum':12,'createTime':'@now-1d','customTime':'@now-1d'}]}}");
        // Category 12 shows the self-test list; its row opens SmallTestActivity with the test's id
        // and title as extras.
        MultipleActivity.Companion.start(host(), 12);
        MultipleActivity a = next(MultipleActivity.class);
        assertEquals("小测试", shown(v(a, R.id.tvTitle)));
        RecyclerView list = v(fragment(a, MultipleFragment.class).requireView(), R.id.mRecyclerView);
        assertEquals(items(list) + screen(a) + paths(), 1, count(list));
        item(list, 0).performClick();
        Intent quiz = nextIntent();
        assertEquals(SmallTestActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("6101", quiz.getStringExtra("id"));
        assertEquals("妊娠期糖尿病自测", quiz.getStringExtra("title"));
    }

    // ---------------------------------------------------------------- MC2

    @Test
    public void mc2_readAnArticleLikeCollectCommentAndEarnReadCredit() throws Exception {
        seed(GUIDES);
        signIn("1001");
        readingTime(1000);
        RichTextActivity a = article("3011", 2, 0, RichTextActivity.class);
        assertEquals("指南共识", shown(v(a, R.id.tvTitle)));
        WebView wv = v(a, R.id.mWebView);
        String url = shadowOf(wv).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file://") && url.endsWith("/a/3011.html"));
        String html = new String(Files.readAllBytes(new File(url.substring(7)).toPath()), StandardCharsets.UTF_8);
        assertTrue(html.contains("收缩压≥140mmHg"));

        v(a, R.id.ivThumbsUp).performClick();
        settle();
        assertEquals("3011", last("POST", "res/thumb").getAsJsonObject("body").get("indexId").getAsString());
        assertEquals("点赞成功！", ShadowToast.getTextOfLatestToast());
        // thumbNum was seeded as 0, so the shown count of 1 means the screen counted the new like.
        assertEquals("1", shown(v(a, R.id.thumbNumTv)));
        assertTrue(server.store().marked("1001", "thumb", "3011"));

        v(a, R.id.ivCollect).performClick();
        settle();
        last("POST", "res/collect/res/3011");
        assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(v(a, R.id.ivCollect).isSelected());
        assertTrue(server.store().marked("1001", "collect", "3011"));

        v(a, R.id.tvComment).performClick();
        EditText edit = v(a, R.id.edtComment);
        edit.setText("很好");
        v(a, R.id.tvSend).performClick();
        // "很好" is two characters, under the five-character minimum, so it is refused before any
        // request. The longer text that follows is sent, and the comment count goes from the
        // seeded 0 to 1.
        assertEquals("评论不能少于5个字噢~", ShadowToast.getTextOfLatestToast());
        edit.setText("指南的血压分级很清晰");
        v(a, R.id.tvSend).performClick();
        settle();
        JsonObject c = last("POST", "res/comment/comment").getAsJsonObject("body");
        assertEquals("3011", c.get("indexId").getAsString());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", shown(v(a, R.id.commentNumTv)));

        v(a, R.id.imgTextSize).performClick();                           // font size: local
        settle();
        // Font size changes only the WebView's text zoom, with no request; level_150 gives a zoom
        // of 150.
        v(dialog(a, FontSizeDialog.class), R.id.level_150).performClick();
        assertEquals(150, wv.getSettings().getTextZoom());

        // The page load plus idling past the reading time is not enough: no read request may exist
        // until the page is also scrolled to the bottom.
        shadowOf(wv).performSuccessfulPageLoadClientCallbacks();          // read credit: time read and bottom reached
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1200));
        assertTrue(got("POST", "task/1911/read").isEmpty());
        scrollToBottom(wv);
        settle();
        // After both conditions are met, the read credit is posted with the article id.
        assertEquals("3011", last("POST", "task/1911/read").getAsJsonObject("body").get("indexId").getAsString());

        v(a, R.id.tvFindError).performClick();
        Intent err = nextIntent();
        assertEquals(FindErrorActivity.class.getName(), err.getComponent().getClassName());
        // The error report screen gets the article id as indexId.
        assertEquals("3011", err.getStringExtra("indexId"));
    }

    @Test
    public void mc2_signedOutLikeLeadsToTheLoginPrompt() {
        seed(GUIDES);
        RichTextActivity a = article("3011", 2, 0, RichTextActivity.class);
        v(a, R.id.ivThumbsUp).performClick();
        settle();
        dialog(a, com.eldatro.riskconsult.ui.dialog.LoginHintDialog.class);
        // Signed out, the like opens the login prompt; the icon stays unselected and the store
        // holds no mark.
        assertTrue(!v(a, R.id.ivThumbsUp).isSelected());
        assertTrue(!server.store().marked("1001", "thumb", "3011"));
    }

    // ---------------------------------------------------------------- MC3

    @Test
    public void mc3_imageArticleLoadsItsPageAndEarnsReadCredit() {
        seed(GUIDES);
        signIn("1001");
        readingTime(500);
        RichImgActivity a = article("3012", 2, 1, RichImgActivity.class);
        WebView wv = v(a, R.id.mWebView);
        // The image reader loads the seeded page's server url directly and does not write a local
        // copy.
        assertEquals(server.store().fileUrl("web/art3012.html"), shadowOf(wv).getLastLoadedUrl());
        assertEquals("1", shown(v(a, R.id.thumbNumTv)));
        // The finished-page callback is fired by hand, and 700 ms of idling passes the 500 ms
        // reading time before the scroll.
        shadowOf(wv).getWebViewClient().onPageFinished(wv, shadowOf(wv).getLastLoadedUrl());   // the page has loaded
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700));
        scrollToBottom(wv);
        settle();
        assertEquals("3012", last("POST", "task/1911/read").getAsJsonObject("body").get("indexId").getAsString());
    }

    // ---------------------------------------------------------------- MC4

    @Test
    public void mc4_pdfArticleIsDownloadedAndShownPageByPage() {
        seed(GUIDES);
        signIn("1001");
        // Storage permissions are granted before the PDF reader opens, and it then downloads the
        // file.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PDFActivity a = article("3013", 2, 2, PDFActivity.class);
        TextView page = v(a, R.id.tvPage);
        try {
            // The download and render happen asynchronously, so the test waits until the page
            // label ends with the count of three, then requires the first page.
            await("the PDF shows", () -> shown(page).endsWith("/3"));
            assertEquals("it opens on its first page", "1/3", shown(page));
        } catch (AssertionError e) {
            // On failure, the message gets the screen text, the page label and each cached file
            // with its size, from the external cache if there is one and otherwise the internal
            // cache.
            File dir = new File(a.getExternalCacheDir() == null ? a.getCacheDir() : a.getExternalCacheDir(), "a");
            StringBuilder b = new StringBuilder(screen(a) + " page=" + shown(page) + " files:");
            if (dir.listFiles() != null) for (File f : dir.listFiles()) b.append(' ').append(f.getName()).append('=').append(f.length());
            throw new AssertionError(b.toString(), e);
        }
    }

    @Test
    public void mc4_aCutOffPdfDownloadIsNotShownAndReopeningResumesIt() throws Exception {
        byte[] pdf = ("%PDF-1.4\n1 0 obj << /Type /Page >> endobj\n2 0 obj << /Type /Page >> endobj\n3 0 obj << /Type /Page >> endobj\n%%EOF")
            .getBytes(StandardCharsets.UTF_8);
        MockWebServer host = new MockWebServer();                        // a file host whose connection drops after 60 of the file's bytes
        // Content-Length gives the full size while only 60 bytes are sent before the connection
        // closes, so the download ends short and must not be taken as complete.
        host.enqueue(new MockResponse().setBody(new Buffer().write(pdf, 0, 60)).setHeader("Content-Length", pdf.length)
            .setSocketPolicy(SocketPolicy.DISCONNECT_AT_END));
        host.start();
        try {
            // The seed is changed so that 3013's content points at this host and not at a stored
            // file.
            seed(GUIDES.replace("'content':'@file:pdf/guide3013.pdf'", "'content':'" + host.url("/guide3013.pdf") + "'"));
            signIn("1001");
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            PDFActivity a = article("3013", 2, 2, PDFActivity.class);
            boolean sd = android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
            // Uses the same choice as the app: the external cache when external storage is
            // mounted, otherwise the internal cache, then a/3013.pdf inside it.
            File saved = new File(sd ? app.getExternalCacheDir() : app.getCacheDir(), "a/3013.pdf");      // where the app keeps downloads
            int part = (int) saved.length();
            // The saved part must be non-empty and shorter than the full file, proving a partial
            // file is kept for resuming.
            assertTrue("part of the file arrived: " + part, part > 0 && part < pdf.length);
            assertTrue("the cut-off file is not opened", ((PDFView) v(a, R.id.mPDFView)).isRecycled());

            // The second response is a 206 carrying only the bytes from the saved length to the
            // end; with 60 bytes saved, it sends everything after offset 60.
            host.enqueue(new MockResponse().setResponseCode(206).setBody(new Buffer().write(pdf, part, pdf.length - part)));
            TextView page = v(article("3013", 2, 2, PDFActivity.class), R.id.tvPage);   // opened again: the rest is fetched
            await("the PDF shows", () -> shown(page).endsWith("/3"));
            assertEquals("1/3", shown(page));
            // The first recorded request is the cut-off download and is discarded; the next one is
            // the resume.
            host.takeRequest();
            // With 60 bytes saved, the resume asks for "bytes=60-".
            assertEquals("only the missing bytes are asked for", "bytes=" + part + "-", host.takeRequest().getHeader("Range"));
            // Joining the saved part and the resumed bytes must give exactly the original file.
            assertArrayEquals(pdf, Files.readAllBytes(saved.toPath()));
        } finally {
            // Runs even when an assertion fails, so the extra server is always stopped.
            host.shutdown();
        }
    }

    // ---------------------------------------------------------------- MC5

    @Test
    public void mc5_commentSheetOpensRepliesAndAReplyIsPosted() {
        signIn("1001");
        // Article 3001 is not seeded here; the comment sheet expects it to carry one comment,
        // 3101.
        RichTextActivity a = article("3001", 5, 0, RichTextActivity.class);
        v(a, R.id.msgRl).performClick();
        settle();
        View sheet = dialog(a, RichTextCommentDialog.class);
        RecyclerView comments = v(sheet, R.id.mLRecyclerView);
        assertEquals(1, count(comments));
        assertTrue(text(item(comments, 0)).contains("总结得很实用"));

        // Tapping a comment opens its reply screen, and the comment itself is the first row.
        item(comments, 0).performClick();
        RichTextCommentActivity r = next(RichTextCommentActivity.class);
        RecyclerView replies = v(r, R.id.mRecyclerView);
        assertEquals("the comment, no replies yet", 1, count(replies));
        assertTrue(text(item(replies, 0)).contains("总结得很实用"));
        v(r, R.id.tvComment).performClick();
        ((EditText) v(r, R.id.edtComment)).setText("同意，尤其是阿司匹林部分");
        v(r, R.id.tvSend).performClick();
        settle();
        // A reply names both the comment (3101) and the article (3001). It is added at the end, so
        // it becomes row 1 after the comment.
        JsonObject sent = last("POST", "res/comment/replay").getAsJsonObject("body");
        assertEquals("3101", sent.get("commentId").getAsString());
        assertEquals("3001", sent.get("indexId").getAsString());
        assertEquals(2, count(replies));
        assertTrue(text(item(replies, 1)).contains("阿司匹林部分"));
    }

    @Test
    public void mc5_aCommentIsLikedOnItsOwnId() {
        signIn("1001");
        RichTextActivity a = article("3001", 5, 0, RichTextActivity.class);
        v(a, R.id.msgRl).performClick();
        settle();
        RecyclerView comments = v(dialog(a, RichTextCommentDialog.class), R.id.mLRecyclerView);
        v(item(comments, 0), R.id.tvThumbNum).performClick();
        settle();
        // Liking from the sheet sends the comment's id, not the article's; the mark lands on 3101,
        // 3001 stays unmarked, and the row shows 3.
        assertEquals("3101", last("POST", "res/thumb").getAsJsonObject("body").get("commentId").getAsString());
        assertTrue(server.store().marked("1001", "thumb", "3101"));
        assertTrue(!server.store().marked("1001", "thumb", "3001"));
        assertEquals("3", shown(v(item(comments, 0), R.id.tvThumbNum)));
    }

    // ---------------------------------------------------------------- MC6

    @Test
    public void mc6_reportAnErrorWithAPicture() throws Exception {
        signIn("1001");
        FindErrorActivity.Companion.start(host(), "子痫前期的早期识别与处理", "3001", null);
        FindErrorActivity a = next(FindErrorActivity.class);
        TextView submit = v(a, R.id.tvTitleRight);
        // Validation runs in order: the reason must be chosen first, then the description, and
        // each tap stops at the first missing field.
        submit.performClick();
        assertEquals("请选择原因！", ShadowToast.getTextOfLatestToast());
        RecyclerView reasons = v(a, R.id.rcvReason);
        assertEquals(5, count(reasons));
        v(item(reasons, 0), R.id.mTextView).performClick();              // 内容有误
        submit.performClick();
        assertEquals("请输入描述内容！", ShadowToast.getTextOfLatestToast());
        ((EditText) v(a, R.id.edtContent)).setText("阿司匹林起始孕周写错了");

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The first cell of the picture grid opens the picker, and the test then asserts that it
        // was started for a result.
        item(v(a, R.id.mRecyclerView), 0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull("the picture picker opens", pick);
        File png = File.createTempFile("err", ".png");
        Files.write(png.toPath(), Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGMoXfgZK2IYWhIAxTaCQVDcQWgAAAAASUVORK5CYII="));
        LocalMedia m = new LocalMedia(png.getAbsolutePath(), 0, 1, "image/png");
        // The same file is used as the compressed copy, so the upload reads a real file.
        m.setCompressPath(png.getAbsolutePath());                        // the picker compresses (compress(true))
        // The picker's result is sent back to the activity as a single-item list.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(Collections.singletonList(m)));

        submit.performClick();
        settle();
        JsonObject fb = last("POST", "user-feedback").getAsJsonObject("body");
        assertEquals(3, fb.get("fdType").getAsInt());
        assertEquals("3001", fb.get("indexId").getAsString());
        // The remark is built as 【reason】【article title】description, taking the reason row, the
        // title from the start call and the typed text.
        assertEquals("【内容有误】【子痫前期的早期识别与处理】阿司匹林起始孕周写错了", fb.get("remark").getAsString());
        String key = fb.get("image").getAsString();
        // The image key must name a file the server store actually received.
        assertTrue("uploaded: " + key, !key.isEmpty() && server.store().file(key) != null);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        // A successful submit closes the screen.
        assertTrue(a.isFinishing());
    }

    // ---------------------------------------------------------------- MC7, MC8

    @Test
    public void mc7_aPictureTappedInAnArticleOpensZoomed() {
        RichTextActivity a = article("3001", 5, 0, RichTextActivity.class);
        // The reader registers a JavaScript bridge named "JSInterface". Calling its picture method
        // directly stands in for a tap inside the page.
        JavaScriptInterface js = (JavaScriptInterface) shadowOf((WebView) v(a, R.id.mWebView)).getJavascriptInterface("JSInterface");
        assertNotNull("the page's bridge", js);
        // A single url gives a viewer with one item, labelled "1/1".
        js.onCheckBigPic(server.store().fileUrl("img/cover.png"));
        CheckBigPicActivity pic = next(CheckBigPicActivity.class);
        assertEquals("1/1", shown(v(pic, R.id.tvTitle)));
        assertEquals(1, count(v(pic, R.id.mRecyclerView)));
    }

    @Test
    public void mc8_picturesOfAPostOpenInTheViewer() {
        // The picture field holds two comma-separated files, which become two pictures in the
        // post's grid.
        seed("{'collections':{'soc/talk-content':[{'id':'4002','talkId':'4002','userId':'1002','userName':'陈建国','content':'两张切面图',"
            + "'picture':'@file:img/cover.png,@file:img/banner.png','thumbCount':0,'commentCount':0,'asThumb':false,'createTime':'@now-1h'}]}}");
        DynamicDetailsActivity.Companion.start(host(), "4002", 0, false);
        DynamicDetailsActivity a = next(DynamicDetailsActivity.class);
        android.view.ViewGroup grid = v(item(v(a, R.id.mRecyclerView), 0), R.id.mImgGridView);
        settle();
        java.util.List<View> shownPics = new java.util.ArrayList<>();
        // Only visible ImageView children are counted, because the grid may contain other or
        // hidden children.
        for (int i = 0; i < grid.getChildCount(); i++)
            if (grid.getChildAt(i) instanceof android.widget.ImageView && grid.getChildAt(i).getVisibility() == View.VISIBLE) shownPics.add(grid.getChildAt(i));
        assertEquals(2, shownPics.size());
        // Tapping the second picture opens the viewer at "2/2", and tapping the first thumbnail in
        // its strip moves it to "1/2".
        shownPics.get(1).performClick();
        settle();
        View d = dialog(a, CheckBigPictureDialog.class);
        assertEquals("2/2", shown(v(d, R.id.tvIndicator)));
        RecyclerView strip = v(d, R.id.rcvIndicator);
        item(strip, 0).performClick();
        assertEquals("1/2", shown(v(d, R.id.tvIndicator)));
    }

    // ---------------------------------------------------------------- MC11, MC12

    @Test
    public void mc11_mySubmittedKeywordsWithTheirState() {
        // Of four rows, only 8101 and 8102 belong to user 1001 with fdType 2; 8103 has fdType 1
        // and 8104 belongs to another user, so the list must show two rows. Status 0 is shown as
        // unhandled, and status 2 as handled with its result text.
        seed("{'collections':{'user-feedback':["
            + "{'id':'8101','userId':'1001','fdType':2,'remark':'双胎输血','status':0,'createTime':'@now-2d'},"
            + "{'id':'8102','userId':'1001','fdType':2,'remark':'胎盘植入','status':2,'result':'已补充相关指南','createTime':'@now-5d'},"
            + "{'id':'8103','userId':'1001','fdType':1,'remark':'意见反馈不是关键字','createTime':'@now-1d'},"
            + "{'id':'8104','userId':'1003','fdType':2,'remark':'别人的','createTime':'@now-1d'}]}}");
        signIn("1001");
        SumbitRecordActivity.Companion.start(host());
        SumbitRecordActivity a = next(SumbitRecordActivity.class);
        RecyclerView list = v(a, R.id.mRecyclerView);
        assertEquals(items(list), 2, count(list));
        assertTrue(text(item(list, 0)).contains("双胎输血") && text(item(list, 0)).contains("未处理"));
        assertTrue(text(item(list, 1)).contains("已处理") && text(item(list, 1)).contains("处理结果：已补充相关指南"));
    }

    @Test
    public void mc12_updateLogOpensTheUpdatedArticle() {
        seed("{'collections':{'sys/res-update-log':[{'id':'8201','indexId':'3001','atcType':7,'paragraphType':0,"
            + "'title':'子痫前期','content':'更新了阿司匹林用法','updateTime':'@now-1d','createTime':'@now-1d'}]}}");
        signIn("1001");
        DataUpdateActivity.Companion.start(host());
        DataUpdateActivity a = next(DataUpdateActivity.class);
        RecyclerView list = v(a, R.id.mRecyclerView);
        assertEquals(1, count(list));
        assertTrue(text(item(list, 0)).contains("更新了阿司匹林用法"));
        // The update log row opens the article through RichTextActivity using the logged indexId.
        item(list, 0).performClick();
        Intent read = nextIntent();
        assertEquals(RichTextActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("3001", read.getStringExtra("indexId"));
        assertEquals("risk articles (type 7) open as tag 5", 5, read.getIntExtra("tag", -1));
    }
}
