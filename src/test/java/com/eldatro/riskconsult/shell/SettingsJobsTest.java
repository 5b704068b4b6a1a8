/*
 * Robolectric tests for the settings screen, the about pages, feedback, the small self-test, and
 * e-mailing documents for coins. Each test signs in, seeds the fake server's store where needed,
 * and drives the screens by clicks, typed text, editor actions and returned activity results. The
 * checks cover what the screens show, toasts, and what the server recorded: requests, bodies,
 * stored files and balances. The helpers open the Mine tab, fetch rendered rows, seed a newer app
 * version, seed a two-question test and answer it.
 */
package com.eldatro.riskconsult.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatro.riskconsult.ArticleHelper;
import com.eldatro.riskconsult.R;
import com.eldatro.riskconsult.ui.activity.AboutActivity;
import com.eldatro.riskconsult.ui.activity.FeedbackActivity;
import com.eldatro.riskconsult.ui.activity.MultipleWebActivity;
import com.eldatro.riskconsult.ui.activity.SystemSttingActivity;
import com.eldatro.riskconsult.ui.activity.loginandregister.LoginOrRegisterActivity;
import com.eldatro.riskconsult.ui.dialog.CacheDialog;
import com.eldatro.riskconsult.ui.dialog.CostumerDialog;
import com.eldatro.riskconsult.ui.dialog.VersionInfoDialog;
import com.eldatro.riskconsult.ui.download.DownloadActivity;
import com.eldatro.riskconsult.ui.download.DownloadDialog;
import com.eldatro.riskconsult.ui.download.record.DownloadRecordActivity;
import com.eldatro.riskconsult.ui.main.MainActivity;
import com.eldatro.riskconsult.ui.test.SmallTestActivity;
import com.eldatro.riskconsult.ui.test.SmallTestFinishDialog;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

/** SH29-SH31, SH33, SH40, SH41: settings, about, feedback, the small self-test, e-mailing documents. */
public class SettingsJobsTest extends ShellTest {

    /**
     * Every stored banner gets "place" set to "off" before the Mine tab opens, and the opened
     * MainActivity is returned.
     */
    private MainActivity mineTab() {
        for (JsonObject b : server.store().list("banners")) b.addProperty("place", "off");
        MainActivity.Companion.start(caller(), 5, null);
        return open(MainActivity.class);
    }

    /**
     * A position that has not been laid out has no view holder, and the assertion reports which
     * position was missing.
     */
    private static View row(RecyclerView rv, int position) {
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, h);
        return h.itemView;
    }

    /**
     * Seeds the latest-version document under a path that keeps its {deviceType} placeholder,
     * together with a stored file that its download URL refers to. The version number is a
     * parameter, so a test can offer a build above or at the current one.
     */
    private void newVersion(int version) {
        server.store().seed("{\"docs\":{\"sys/app-version/last/{deviceType}\":{\"version\":" + version + ",\"versionName\":\"4.4.0\","
            + "\"content\":\"修复若干问题\",\"asForce\":0,\"asAutoInstall\":0,\"appName\":\"yszk\",\"downloadUrl\":\"@file:apk/app.apk\","
            + "\"updateTime\":\"@now-1d\"}},\"files\":{\"apk/app.apk\":\"PK-not-really-an-apk\"}}");
    }

    // ---------------------------------------------------------------- SH29 settings

    @Test
    public void settingsShowAndClearTheCache() throws IOException {
        signIn("1001");
        File cached = new File(app.getCacheDir(), "pages.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 3 * 1024 * 1024 bytes is exactly 3 MiB, which the screen shows as "3.00M". After
            // clearing, the same figure reads "0.0M", which has a different number of decimals.
            out.write(new byte[3 * 1024 * 1024]);
        }
        MainActivity main = mineTab();
        click(main, R.id.rlSetting);
        SystemSttingActivity settings = open(SystemSttingActivity.class);
        assertEquals("3.00M", ((TextView) settings.findViewById(R.id.tvCache)).getText().toString());
        click(settings, R.id.cacheLl);
        click(shownDialog(settings, CacheDialog.class).requireView().findViewById(R.id.tvSure));
        // Confirming the dialog must delete the file from the cache directory and refresh the
        // figure on the same screen without reopening it.
        assertFalse(cached.exists());
        assertEquals("0.0M", ((TextView) settings.findViewById(R.id.tvCache)).getText().toString());
    }

    @Test
    public void signOutClearsTheSessionAndOpensLoginOrRegister() {
        signIn("1001");
        // The phone is written straight into the app's preference file with commit, which saves at
        // once. This makes the sign-out's clearing of it observable.
        app.getSharedPreferences("SharedPreferences_yszk", 0).edit().putString("userPhone", "13800000001").commit();
        SystemSttingActivity.Companion.start(caller());
        SystemSttingActivity settings = open(SystemSttingActivity.class);
        click(settings, R.id.btSignOut);
        // Signing out must send one DELETE, empty both the token and the cached phone, start the
        // login-or-register screen, and finish the settings screen.
        assertEquals(1, got("DELETE user-state").size());
        assertEquals("", pref("token"));
        assertEquals("", pref("userPhone"));
        assertNotNull(started(LoginOrRegisterActivity.class));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void updateCheckSaysCurrentOrOffersTheNewVersion() {
        signIn("1001");
        SystemSttingActivity.Companion.start(caller());
        SystemSttingActivity settings = open(SystemSttingActivity.class);
        click(settings, R.id.llUpdate);
        // With no newer version seeded, the check gives only a toast and shows no dialog. The same
        // screen is then checked again after a newer version is seeded.
        assertEquals("当前已是最新版本", toast());
        assertNull(shownDialog(settings, VersionInfoDialog.class));
        newVersion(564);                                                          // one above this build (563)
        click(settings, R.id.llUpdate);
        VersionInfoDialog update = shownDialog(settings, VersionInfoDialog.class);
        assertNotNull(update);
        assertEquals("修复若干问题", ((TextView) update.requireView().findViewById(R.id.messageTv)).getText().toString());
    }

    /** The offered update stays on screen, with its details, when the settings screen is rebuilt (e.g. rotated). */
    @Test
    public void offeredUpdateSurvivesARotation() {
        signIn("1001");
        newVersion(564);
        SystemSttingActivity.Companion.start(caller());
        // The activity is built from the intent that Companion.start issued, so its extras match a
        // normal launch. The controller lets recreate() rebuild it as a configuration change
        // would.
        ActivityController<SystemSttingActivity> screen = Robolectric.buildActivity(SystemSttingActivity.class, started(SystemSttingActivity.class)).setup();
        idle();
        click(screen.get(), R.id.llUpdate);
        assertNotNull(shownDialog(screen.get(), VersionInfoDialog.class));
        screen.recreate();
        settle();
        // The dialog is looked up again on the new instance. It must come back with both its
        // message and its version text filled in.
        VersionInfoDialog update = shownDialog(screen.get(), VersionInfoDialog.class);
        assertNotNull("update dialog after rotation", update);
        assertEquals("修复若干问题", ((TextView) update.requireView().findViewById(R.id.messageTv)).getText().toString());
        assertEquals("版本：4.4.0", ((TextView) update.requireView().findViewById(R.id.versionTv)).getText().toString());
    }

    @Test
    public void settingsPasswordRowOpensTheSmsReset() {
        signIn("1001");
        SystemSttingActivity.Companion.start(caller());
        click(open(SystemSttingActivity.class), R.id.tvPwsd);
        assertNotNull(started(com.eldatro.riskconsult.ui.activity.PwsdCodeActivity.class));
    }

    // ---------------------------------------------------------------- SH30 about

    @Test
    public void aboutOpensTheIntroductionAndTheAgreementPages() {
        // No sign-in happens first, so the about pages must open signed out.
        MainActivity main = mineTab();
        click(main, R.id.tvAbout);
        AboutActivity about = open(AboutActivity.class);
        assertShows(about, "关于我们", "v4.3.8");
        click(about, R.id.tvIntroduce);
        Intent page = started(MultipleWebActivity.class);
        assertNotNull(page);
        assertEquals("平台介绍", page.getStringExtra("title"));
        // The introduction URL is checked by prefix: the server's file URL followed by "?v=". The
        // rest of the query may change between runs.
        assertTrue(page.getStringExtra("url").startsWith(server.fileUrl("web/introduce.html") + "?v="));
        MultipleWebActivity web = launch(MultipleWebActivity.class, page);
        // The web screen is run with the exact started intent, and its WebView must load that URL
        // unchanged.
        assertEquals(page.getStringExtra("url"), shadowOf((android.webkit.WebView) web.findViewById(R.id.mWebView)).getLastLoadedUrl());
        click(about, R.id.tvAgreement);
        page = started(MultipleWebActivity.class);
        assertEquals("用户协议", page.getStringExtra("title"));
        // The agreement URL is checked only by its prefix, with no query part required.
        assertTrue(page.getStringExtra("url").startsWith(server.fileUrl("web/contract.html")));
    }

    // ---------------------------------------------------------------- SH31 feedback

    private File picture() throws IOException {
        // Writes a fixed seven-byte file into the files directory and returns it. Each call
        // rewrites the same path, so repeated calls name the same content.
        File f = new File(app.getFilesDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3, 4});
        }
        return f;
    }

    @Test
    public void feedbackWithAPictureUploadsItAndSubmits() throws IOException {
        signIn("1001");
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        MainActivity main = mineTab();
        click(main, R.id.tvCoustomer);
        CostumerDialog contact = shownDialog(main, CostumerDialog.class);
        click(contact.requireView().findViewById(R.id.tvFeedback));
        FeedbackActivity feedback = open(FeedbackActivity.class);
        // The contact field is expected to be prefilled with the signed-in account's phone before
        // the user types anything.
        assertEquals("13800000001", ((EditText) feedback.findViewById(R.id.edtContract)).getText().toString());

        click(row(feedback.findViewById(R.id.mRecyclerView), 0));             // "add a picture"
        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        assertNotNull("picture picker", pick);
        LocalMedia media = new LocalMedia(picture().getPath(), 0, 1, "image/jpeg");
        media.setCompressPath(picture().getPath());
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(Collections.singletonList(media)));
        idle();
        // After one picked picture, the picture list must hold two items.
        assertEquals(2, ((RecyclerView) feedback.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());

        type(feedback, R.id.contentEdt, "指南搜索结果不全");
        click(feedback, R.id.tvTitleRight);
        // The POST body must carry the typed remark, the prefilled phone, and an image key that
        // keeps the ".jpg" extension. The store must hold a file under that key, and the screen
        // must toast and finish.
        JsonObject sent = lastBody("POST user-feedback");
        assertEquals("指南搜索结果不全", sent.get("remark").getAsString());
        assertEquals("13800000001", sent.get("tel").getAsString());
        String key = sent.get("image").getAsString();
        assertTrue("uploaded picture " + key, key.endsWith(".jpg"));
        assertNotNull(server.store().file(key));
        assertEquals("提交成功！", toast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void emptyFeedbackIsRefused() {
        signIn("1001");
        FeedbackActivity.Companion.start(caller());
        FeedbackActivity feedback = open(FeedbackActivity.class);
        // Content of only spaces counts as empty. The screen must toast, send no POST, and stay
        // open.
        type(feedback, R.id.contentEdt, "   ");
        click(feedback, R.id.tvTitleRight);
        assertEquals("请输入提交内容！", toast());
        assertTrue(got("POST user-feedback").isEmpty());
        assertFalse(feedback.isFinishing());
    }

    // ---------------------------------------------------------------- SH33 small test

    private void seedTopic() {
        // Seeds one test with two questions, each with two choices. The correct answers are c2 for
        // the first question and c3 for the second, as listed in answersSet.
        server.store().seed("{\"docs\":{\"exm/v2\":{\"id\":\"?examId\",\"title\":\"子痫前期小测试\",\"source\":\"产科指南\",\"asJoined\":false,"
            + "\"questionList\":["
            + "{\"id\":\"q1\",\"num\":1,\"subject\":\"子痫前期的诊断孕周？\",\"type\":1,\"answersSet\":[\"c2\"],\"analysis\":\"妊娠20周后\","
            + "\"choiceList\":[{\"id\":\"c1\",\"num\":\"A\",\"subject\":\"12周后\"},{\"id\":\"c2\",\"num\":\"B\",\"subject\":\"20周后\"}]},"
            + "{\"id\":\"q2\",\"num\":2,\"subject\":\"预防用药？\",\"type\":1,\"answersSet\":[\"c3\"],\"analysis\":\"小剂量阿司匹林\","
            + "\"choiceList\":[{\"id\":\"c3\",\"num\":\"A\",\"subject\":\"阿司匹林\"},{\"id\":\"c4\",\"num\":\"B\",\"subject\":\"维生素C\"}]}]}}}");
    }

    /**
     * Questions start at list position 1, so question 0 is row 1 and question 1 is row 2, with the
     * submit button in row 3. The choice index selects a row in that question's nested answer
     * list.
     */
    private void choose(SmallTestActivity test, int question, int choice) {
        RecyclerView list = test.findViewById(R.id.mRecyclerView);
        RecyclerView answers = row(list, question + 1).findViewById(R.id.rcvAnswer);
        click(row(answers, choice));
    }

    @Test
    public void smallTestFromAnArticleIsAnsweredAndScored() {
        signIn("1001");
        seedTopic();
        // The test screen is reached through the article helper with id "6001", which is the exam
        // id the request and the body must carry.
        ArticleHelper.INSTANCE.openArticle(caller(), "6001", 0, "子痫前期小测试", 17, 1110, null);
        SmallTestActivity test = open(SmallTestActivity.class);
        assertShows(test, "小测试", "子痫前期小测试", "1、子痫前期的诊断孕周？", "B.20周后");
        // replaceAll strips everything up to "examId=" from the recorded path, which leaves just
        // "6001".
        assertEquals("6001", got("GET exm/v2").get(0).get("path").getAsString().replaceAll(".*examId=", ""));
        // Choice 1 of the first question is c2, which is right. Choice 1 of the second is c4,
        // which is wrong. That gives one mistake, matching the dialog text.
        choose(test, 0, 1);                                                       // right
        choose(test, 1, 1);                                                       // wrong
        click(row(test.findViewById(R.id.mRecyclerView), 3).findViewById(R.id.tvSubmit));
        JsonObject sent = lastBody("POST exm/all-v2");
        assertEquals("6001", sent.get("examId").getAsString());
        assertEquals(2, sent.getAsJsonArray("itemList").size());
        SmallTestFinishDialog done = shownDialog(test, SmallTestFinishDialog.class);
        assertNotNull(done);
        assertEquals("本次小测试错了： 1道题，继续加油噢~", ((TextView) done.requireView().findViewById(R.id.mTextView)).getText().toString());
    }

    @Test
    public void smallTestIsNotSubmittedUntilEveryQuestionIsAnswered() {
        signIn("1001");
        seedTopic();
        ArticleHelper.INSTANCE.openArticle(caller(), "6001", 0, "子痫前期小测试", 17, 1110, null);
        SmallTestActivity test = open(SmallTestActivity.class);
        choose(test, 0, 1);
        // Only one of the two questions is answered, so submitting must toast and send no POST.
        click(row(test.findViewById(R.id.mRecyclerView), 3).findViewById(R.id.tvSubmit));
        assertEquals("你还没有完成测试！", toast());
        assertTrue(got("POST exm/all-v2").isEmpty());
    }

    // ---------------------------------------------------------------- SH40, SH41 documents by e-mail

    @Test
    public void searchADocumentAndHaveItMailedForCoins() {
        signIn("1001");                                                           // 120 points
        // With a cost of 5 coins against the user's 120, the balance must drop to 115 after the
        // mail.
        server.store().find("res", "3001").addProperty("coin", 5);
        MainActivity main = mineTab();
        click(main, R.id.rlDownload);
        DownloadActivity download = open(DownloadActivity.class);
        EditText search = download.findViewById(R.id.edtSearch);
        search.setText("子痫");
        // The search is started by sending the keyboard's search action to the field, as the user
        // would from the keyboard.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertShows(download, "风险信息");
        RecyclerView list = download.findViewById(R.id.mRecyclerView);
        // Tapping the download icon must first check the cost with one request before the mail
        // dialog opens with the cached e-mail filled in.
        click(row(list, 1).findViewById(R.id.ivDownload));
        assertEquals(1, got("GET task/cost-coin/judge-down/3001").size());
        DownloadDialog mail = shownDialog(download, DownloadDialog.class);
        assertNotNull(mail);
        assertEquals("wangli@example.com", ((EditText) mail.requireView().findViewById(R.id.edtEmail)).getText().toString());
        click(mail.requireView().findViewById(R.id.tvSure));
        // The exact query string is matched, with the "@" percent-encoded as %40. The request must
        // use the dialog's address for the document 3001.
        assertEquals(1, got("GET task/cost-coin/down?indexId=3001&userEmail=wangli%40example.com").size());
        assertEquals("下载成功,稍后请注意邮箱查收", toast());
        assertEquals(115, server.store().user("1001").get("coin").getAsInt());
        click(download, R.id.tvTitleRight);                                       // the history lists the mail
        assertShows(open(DownloadRecordActivity.class), "子痫前期的早期识别与处理", "风险信息", "消耗：5学分");
    }

    @Test
    public void documentThatCannotBeMailedShowsWhy() {
        signIn("1001");
        // 500 coins is more than the user's 120, so the cost check fails and no dialog may open.
        server.store().find("res", "3001").addProperty("coin", 500);             // more than the user's 120
        DownloadActivity.Companion.start(caller());
        DownloadActivity download = open(DownloadActivity.class);
        EditText search = download.findViewById(R.id.edtSearch);
        search.setText("子痫");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        click(row(download.findViewById(R.id.mRecyclerView), 1).findViewById(R.id.ivDownload));
        assertEquals("学分不足，需要500学分", toast());
        assertNull(shownDialog(download, DownloadDialog.class));
    }

    @Test
    public void mailedDocumentsAreListedInTheRecord() {
        signIn("1001");
        // One record belongs to user 1001 and one to user 1002. The record screen must list only
        // the signed-in user's own mail.
        server.store().seed("{\"collections\":{\"exg/article/down-record\":[{\"id\":\"9501\",\"userId\":\"1001\",\"indexId\":\"3003\","
            + "\"title\":\"妊娠期糖尿病诊治指南解读\",\"typeName\":\"指南共识\",\"costCoin\":5,\"costTime\":\"@now-1d\"},{\"id\":\"9502\",\"userId\":\"1002\","
            + "\"indexId\":\"3002\",\"title\":\"孕期体重管理建议\",\"typeName\":\"健康宣教\",\"costCoin\":0,\"costTime\":\"@now-2d\"}]}}");
        DownloadActivity.Companion.start(caller());
        DownloadActivity download = open(DownloadActivity.class);
        click(download, R.id.tvTitleRight);
        DownloadRecordActivity record = open(DownloadRecordActivity.class);
        assertShows(record, "妊娠期糖尿病诊治指南解读", "消耗：5学分");
        assertFalse("another user's record", screen(record).contains("孕期体重管理建议"));
    }
}
