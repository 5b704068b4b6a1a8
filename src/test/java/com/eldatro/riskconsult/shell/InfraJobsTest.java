/*
 * Runs the app's infrastructure paths under Robolectric against a fake HTTP and IM server. Push
 * broadcasts must produce a notification, a stored message and a red dot, and tapping the
 * notification must open the article. The update flow downloads an APK, or gets it from the system
 * download manager, and must offer the file provider's install intent. The IM service's socket
 * must register, keep a heartbeat and report when the account logs in elsewhere. The remaining
 * tests cover the share callback, switching the server at run time, a dialog surviving recreation,
 * the local file picker and the web page's JS bridge. Work on other threads is awaited with the
 * polling await, and the IM tests share three lists that their broadcast receiver fills.
 */
package com.eldatro.riskconsult.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetix.lib_common.net.NetManager;
import com.dratetix.lib_sqlite.msg.SystemMsgDBManager;
import com.eldatro.riskconsult.R;
import com.eldatro.riskconsult.UpdataBroadcastReceiver;
import com.eldatro.riskconsult.js.JavaScriptInterface;
import com.eldatro.riskconsult.ui.activity.AboutActivity;
import com.eldatro.riskconsult.ui.activity.CheckBigPicActivity;
import com.eldatro.riskconsult.ui.activity.RichTextActivity;
import com.eldatro.riskconsult.ui.activity.SystemSttingActivity;
import com.eldatro.riskconsult.ui.dialog.VersionInfoDialog;
import com.eldatro.riskconsult.ui.dialog.hint.HintDialog;
import com.eldatro.riskconsult.ui.localfile.LocalFileSelect;
import com.eldatro.riskconsult.ui.localfile.entity.LocalFileIm;
import com.eldatro.riskconsult.ui.localfile.ui.LocalFileActivity;
import com.eldatro.riskconsult.ui.main.MainActivity;
import com.eldatro.riskconsult.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.obleria.domain.launcher.DomainLauncher;
import com.obrivex.lib_im.IMManager;
import com.obrivex.lib_im.IMRequiredInfo;
import com.obrivex.lib_im.IMService;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.reactivex.Observable;

/** SH34-SH39, SH42, SH44: push, app update, the install receiver, the IM socket, WeChat, the server switch, local files, JS bridges. */
public class InfraJobsTest extends ShellTest {

    /** Waits (up to 5 s) for work on other threads, running main-thread posts meanwhile. */
    @Override
    protected void await(String what, BooleanSupplier done) {
        // The deadline uses wall-clock time, so it does not move with the Robolectric clock. The
        // loop polls every 20 ms and calls idle between polls, so main-thread posts made by
        // background threads get delivered.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            // The deadline is checked at the top of each round, so the condition gets one last
            // look after an idle before a timeout fails the test with the name of what it was
            // waiting for.
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Sets the interrupt flag again and keeps polling until the condition holds or the
                // deadline passes.
                Thread.currentThread().interrupt();
            }
            idle();
        }
    }

    /**
     * Turns every banner in the store off by editing the stored objects in place, so no start-up
     * ad dialog appears. It then opens the main screen on tab 0 with no banner.
     */
    private MainActivity main() {
        for (JsonObject b : server.store().list("banners")) b.addProperty("place", "off");
        MainActivity.Companion.start(caller(), 0, null);
        return open(MainActivity.class);
    }

    // ---------------------------------------------------------------- SH34 push

    private Intent push(String title, String extra) {
        // Builds a broadcast limited to the app's own package with the push SDK's receive action.
        // The extraMap extra carries a JSON string that says what the tap should open.
        return new Intent("com.alibaba.sdk.android.push.RECEIVE").setPackage(app.getPackageName())
            .putExtra("type", "notification").putExtra("title", title).putExtra("summary", "点击查看").putExtra("extraMap", extra);
    }

    @Test
    public void pushedNotificationIsShownStoredAndOpensItsArticle() {
        signIn("1001");
        MainActivity main = main();
        // messType 1 with paragraphType 0 and indexId 3001 describes a text article.
        app.sendBroadcast(push("新文章：子痫前期", "{\"messType\":\"1\",\"atcType\":\"7\",\"paragraphType\":\"0\",\"indexId\":\"3001\"}"));
        idle();
        // The red-dot message hint must be visible somewhere in the main screen's view tree.
        assertTrue("red dot", anyShown(main.getWindow().getDecorView(), R.id.msgHintView));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("新文章：子痫前期", shadowOf(shown.get(0)).getContentTitle().toString());
        // Reads page 1, with 20 rows per page, from the system-message database synchronously
        // through blockingFirst. It checks that the pushed title was stored.
        List<?> stored = Observable.create(new SystemMsgDBManager.PageDataOnSubscribe(SystemMsgDBManager.Companion.getInstance(app), 1, 20)).blockingFirst();
        assertTrue(stored.toString().contains("新文章：子痫前期"));

        // The notification's content intent is a broadcast. It is sent again with the app's
        // package so the app's own receiver handles the tap.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        app.sendBroadcast(tap.setPackage(app.getPackageName()));
        idle();
        // paragraphType 0 opens RichTextActivity, where paragraphType 1 would open the
        // picture-article screen.
        Intent article = started(RichTextActivity.class);
        assertNotNull("the notification opens the article", article);
        assertEquals("3001", article.getStringExtra("indexId"));
    }

    @Test
    public void pushedAdMessageShowsInTheRunningApp() {
        signIn("1001");
        MainActivity main = main();
        // A message-type push whose JSON has messType 10 and linkType 5 must show the
        // MeetProfessorDialog on the main screen that is already running.
        app.sendBroadcast(new Intent("com.alibaba.sdk.android.push.RECEIVE").setPackage(app.getPackageName()).putExtra("type", "message")
            .putExtra("messageId", "m1").putExtra("content", "{\"messType\":10,\"title\":\"新课上线\",\"linkType\":\"5\",\"url\":\"\"}"));
        idle();
        assertNotNull(shownDialog(main, com.eldatro.riskconsult.ui.dialog.MeetProfessorDialog.class));
    }

    // ---------------------------------------------------------------- SH35 update

    @Test
    public void updateDownloadsTheApkAndOffersToInstallIt() throws IOException {
        signIn("1001");
        // The storage permissions are granted before the download starts writing the APK.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        // Seeds a newer version, 600 named 4.4.0, that is not forced. Its download URL points at a
        // file the fake server serves with known bytes, so the saved file can be compared byte for
        // byte.
        server.store().seed("{\"docs\":{\"sys/app-version/last/{deviceType}\":{\"version\":600,\"versionName\":\"4.4.0\",\"appName\":\"yszk\","
            + "\"content\":\"修复若干问题\",\"asForce\":0,\"asAutoInstall\":0,\"downloadUrl\":\"@file:apk/app.apk\",\"updateTime\":\"@now-1d\"}},"
            + "\"files\":{\"apk/app.apk\":\"PK-apk-bytes-of-the-new-version\"}}");
        SystemSttingActivity.Companion.start(caller());
        SystemSttingActivity settings = open(SystemSttingActivity.class);
        click(settings, R.id.llUpdate);
        VersionInfoDialog update = shownDialog(settings, VersionInfoDialog.class);
        View root = update.requireView();
        click(root.findViewById(R.id.confirmTv));
        // The download runs off the main thread. Once it finishes, the dialog's install panel
        // replaces the info panel.
        await("download finished", () -> root.findViewById(R.id.linearInstall).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, root.findViewById(R.id.linearInfo).getVisibility());
        // The APK is expected under the app's external files directory as yszk/yszk4.4.0.apk, a
        // name that carries the seeded version name.
        File apk = new File(app.getExternalFilesDir(null), "yszk/yszk4.4.0.apk");
        assertEquals("PK-apk-bytes-of-the-new-version", new String(java.nio.file.Files.readAllBytes(apk.toPath())));
        click(root.findViewById(R.id.tvInstall));
        Intent install = startedAction(Intent.ACTION_VIEW);
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer receives a content URI from the app's file-provider authority with the APK
        // MIME type.
        assertEquals("com.eldatro.riskconsult.fileprovider", install.getData().getAuthority());
    }

    // ---------------------------------------------------------------- SH36 install after a system download

    /** The app's update, enqueued with the system's download manager as the update dialog does, ended with the given status. */
    private long systemDownloadOfTheUpdate(int status) {
        // Enqueues the update the way the update dialog does. It saves the download id under the
        // preference key refernece and sets the shadow request's status, so a later query on that
        // id reports the given result.
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = dm.enqueue(new DownloadManager.Request(Uri.parse(server.fileUrl("apk/app.apk"))));
        // commit writes the id synchronously, so a completion broadcast sent right after this can
        // already read it.
        app.getSharedPreferences("SharedPreferences_yszk", 0).edit().putLong("refernece", id).commit();
        ((org.robolectric.shadows.ShadowDownloadManager.ShadowRequest) org.robolectric.shadow.api.Shadow.extract(
            shadowOf(dm).getRequest(id))).setStatus(status);
        return id;
    }

    @Test
    public void completedSystemDownloadOfTheUpdateOpensTheInstaller() {
        long id = systemDownloadOfTheUpdate(DownloadManager.STATUS_SUCCESSFUL);                          // the system finished it
        // A completion for another id (id + 1) must start no activity. Only the saved id counts as
        // the app's update.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        idle();
        assertNull("another download is not ours", shadowOf(app).getNextStartedActivity());
        // The completion broadcast for the saved id with a successful status must start an APK
        // install view intent.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void failedSystemDownloadOfTheUpdateOpensNothing() {
        // With STATUS_FAILED, the completion for the saved id must start nothing.
        long id = systemDownloadOfTheUpdate(DownloadManager.STATUS_FAILED);                              // the system gave up on it
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        assertNull("no installer for a failed download", shadowOf(app).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- SH37 IM socket

    private final List<String> statuses = new ArrayList<>();
    /**
     * Together with statuses, each list collects one extra from the IM broadcasts. JUnit creates a
     * new test instance for each test, so all three lists start empty every time.
     */
    private final List<String> messages = new ArrayList<>();
    private final List<String> offline = new ArrayList<>();

    /**
     * Sets up the IM manager with the app context, a channel version and the fake IM server's URL.
     * It registers a receiver for the three IM actions, then creates and binds the service.
     * Callers must destroy the returned controller, which is why each test uses finally.
     */
    private ServiceController<IMService> imService() {
        IMManager.Companion.init(new IMRequiredInfo() {
            @Override public Application getApplicationContext() { return app; }
            @Override public String getChannelVersion() { return "android_4.3.8"; }
            @Override public String getUrl() { return server.imUrl(); }
        });
        app.registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) {
                // One intent can carry several extras, so each one is checked on its own rather
                // than by action.
                if (i.hasExtra("im_status")) statuses.add(i.getStringExtra("im_status"));
                if (i.hasExtra("im_message")) messages.add(i.getStringExtra("im_message"));
                if (i.hasExtra("offline_im_message")) offline.add(i.getStringExtra("offline_im_message"));
            }
        }, filter("com.obrivex.lib_im_status", "com.obrivex.lib_im_msg", "com.obrivex.lib_im_msg_offline"));
        ServiceController<IMService> c = Robolectric.buildService(IMService.class).create();
        c.get().onBind(new Intent(app, IMService.class));
        return c;
    }

    private static IntentFilter filter(String... actions) {
        IntentFilter f = new IntentFilter();
        for (String a : actions) f.addAction(a);
        return f;
    }

    @Test
    public void imSocketRegistersWithTheTokenAndKeepsAHeartbeat() {
        signIn("1001");
        ServiceController<IMService> im = imService();
        try {
            // Status "1" marks registration, after which the fake server reports user 1001 online.
            await("registered", () -> statuses.contains("1"));
            assertTrue(server.im().online("1001"));
            int before = messages.size();
            // Moves the Robolectric clock 13 seconds ahead so the heartbeat is due. The newest
            // message received after that point must contain code 003.
            clock.advanceTimeBy(13, TimeUnit.SECONDS);
            await("heartbeat answered", () -> messages.size() > before && messages.get(messages.size() - 1).contains("\"003\""));
        } finally {
            im.destroy();
        }
    }

    @Test
    public void imRefusesABadTokenAndReportsLoginElsewhereAsOffline() {
        // An unknown token is stored before the service starts. The socket opens (status "0") but
        // the user is not registered as online.
        app.getSharedPreferences("SharedPreferences_yszk", 0).edit().putString("token", "tk-unknown").commit();
        ServiceController<IMService> im = imService();
        try {
            await("open", () -> statuses.contains("0"));
            assertFalse(server.im().online("1001"));
            signIn("1001");
            // After signing in, registerGlobal registers again on the same connection with the
            // valid token.
            im.get().registerGlobal();
            await("registered", () -> statuses.contains("1"));
            ServiceController<IMService> other = Robolectric.buildService(IMService.class).create();
            // the same account registers from a second connection: this one is told it went offline
            other.get().onBind(new Intent(app, IMService.class));
            // The first connection gets an offline message containing code 009.
            await("offline notice", () -> !offline.isEmpty());
            assertTrue(offline.get(0).contains("\"009\""));
            other.destroy();
        } finally {
            im.destroy();
        }
    }

    // ---------------------------------------------------------------- SH38 WeChat

    @Test
    public void weChatCallbackShowsTheShareResult() {
        WXEntryActivity entry = launch(WXEntryActivity.class, new Intent(app, WXEntryActivity.class));
        // errCode 0 must show 正确返回, and errCode -2, a cancelled share, must show 错误返回.
        SendMessageToWX.Resp ok = new SendMessageToWX.Resp();
        ok.errCode = 0;
        entry.onResp(ok);
        assertEquals("正确返回", ((TextView) entry.findViewById(R.id.tvResult)).getText().toString());
        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = -2;
        entry.onResp(cancelled);
        assertEquals("错误返回", ((TextView) entry.findViewById(R.id.tvResult)).getText().toString());
    }

    // ---------------------------------------------------------------- SH39 server switch

    @Test
    public void switchingTheDomainSendsTheNextScreensCallsToTheNewServer() {
        // Port 9 on localhost is the dead address. The domain launcher's callback then switches to
        // the fake server, and the next screen's contract request must reach it exactly once.
        NetManager.changeBaseUrl("http://127.0.0.1:9/v1/");                      // a dead address
        DomainLauncher.getInstance().getCallback().onIpChanged(server.baseUrl());
        AboutActivity.Companion.launch(caller());
        AboutActivity about = open(AboutActivity.class);
        click(about, R.id.tvAgreement);
        assertEquals(1, got("GET sys/base-config/contract").size());
    }

    @Test
    public void hintDialogSurvivesItsScreenBeingRecreated() {
        AboutActivity.Companion.launch(caller());
        // The activity is built from the intent that launch started, so it gets the same extras.
        ActivityController<AboutActivity> c = Robolectric.buildActivity(AboutActivity.class, started(AboutActivity.class)).setup();
        new HintDialog.Builder(c.get(), R.layout.dialog_hint).setTitle("确定删除？").show(c.get().getSupportFragmentManager());
        idle();
        // The dialog was shown through the fragment manager, which is why it must be shown again
        // on the recreated activity.
        c.recreate();                                                           // e.g. the device is rotated
        idle();
        assertNotNull(shownDialog(c.get(), HintDialog.class));
    }

    // ---------------------------------------------------------------- SH42 local files

    /** The device's media store: one picture and one PDF on the phone. */
    public static class DeviceMedia extends ContentProvider {
        /**
         * The test sets these paths before it registers the provider, and query reads them on
         * every call. Being static, they keep their values from one test to the next within the
         * JVM.
         */
        static String picture;
        static String pdf;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            // A URI that contains images is answered with the picture and any other URI with the
            // PDF. A null path returns an empty cursor that still has the requested columns.
            String path = uri.toString().contains("images") ? picture : pdf;
            if (path == null) return c;
            // Each requested column is filled by name: display name, path and size come from the
            // file, and any other column gets the current time in epoch seconds.
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case "_display_name": row[i] = new File(path).getName(); break;
                    case "_data": row[i] = path; break;
                    case "_size": row[i] = new File(path).length(); break;
                    default: row[i] = System.currentTimeMillis() / 1000;
                }
            }
            c.addRow(row);
            return c;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Writes four bytes so the file's size is non-zero, then returns its path for the fake media
     * store.
     */
    private static String file(File dir, String name) throws IOException {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        return f.getPath();
    }

    @Test
    public void localFilePickerReturnsTheChosenPicture() throws IOException {
        DeviceMedia.picture = file(app.getFilesDir(), "ultrasound.jpg");
        DeviceMedia.pdf = file(app.getFilesDir(), "report.pdf");
        // Registering under MediaStore.AUTHORITY makes the picker's media queries reach
        // DeviceMedia.
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
        AppCompatActivity host = launch(AppCompatActivity.class, new Intent(app, AppCompatActivity.class));
        // Asks for at most 3 files with request code 7. The test then checks that both values
        // reach the picker's intent.
        LocalFileSelect.Companion.fromActivity(host).createSelectionCreator().setMaxSelectable(3).startForResult(7);
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(7, pick.requestCode);
        assertEquals(3, pick.intent.getIntExtra("maxNum", 0));
        LocalFileActivity picker = launch(LocalFileActivity.class, pick.intent);
        RecyclerView pictures = picker.findViewById(R.id.mRecyclerView);
        // Only the picture is listed on this page.
        assertEquals(1, pictures.getAdapter().getItemCount());
        // Tapping the image selects it, and the title then counts one selected file.
        click(pictures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mImageView));
        assertEquals("已选1个", ((TextView) picker.findViewById(R.id.tvTitle)).getText().toString());
        // Send finishes with RESULT_OK and one chosen file, whose path must be the picture's.
        click(picker, R.id.tvSend);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<LocalFileIm> chosen = LocalFileSelect.Companion.getResultFiles(shadowOf(picker).getResultIntent());
        assertEquals(1, chosen.size());
        assertEquals(DeviceMedia.picture, chosen.get(0).getMultiplePath());
    }

    // ---------------------------------------------------------------- SH44 JS bridge

    @Test
    public void articlePageBridgeOpensAPictureFullScreen() {
        signIn("1001");
        RichTextActivity.Companion.start(caller(), "3001", 1, 0, null, 0, false, null, 1110, null);
        RichTextActivity article = open(RichTextActivity.class);
        WebView web = article.findViewById(R.id.mWebView);
        // The web view must have a bridge registered under the name JSInterface.
        Object bridge = shadowOf(web).getJavascriptInterface("JSInterface");
        assertTrue(bridge instanceof JavaScriptInterface);
        ((JavaScriptInterface) bridge).onCheckBigPic(server.fileUrl("img/cover.png"));
        Intent big = started(CheckBigPicActivity.class);
        assertNotNull(big);
        assertEquals(0, big.getIntExtra("position", -1));
        assertEquals(1, ((ArrayList<?>) big.getSerializableExtra("dataList")).size());
    }
}
