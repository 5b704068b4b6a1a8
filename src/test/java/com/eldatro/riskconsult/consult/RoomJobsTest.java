/*
 * Drives the video room and the post-consultation chat under Robolectric against a seeded test
 * server, and checks both what the screens show and what the server recorded afterwards. Each test
 * seeds JSON collections and signs a user in. It opens the screen through room or chat, acts on
 * its views, then waits with settle or await before reading server state through last, got, record
 * and store. The chat tests also put the signed-in doctor on the IM socket. The media test answers
 * the picture picker itself and feeds the recorder from a scripted audio source.
 */
package com.eldatro.riskconsult.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatro.riskconsult.R;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.eldatro.riskconsult.ui.consultation.chat.ChatActivity;
import com.eldatro.riskconsult.ui.consultation.rtc.RTCActivity;
import com.eldatro.riskconsult.ui.consultation.suggest.ConsultationSuggestActivity;
import com.tencent.liteav.trtc.impl.TRTCCloudImpl;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordHelper;

import org.java_websocket.client.WebSocketClient;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** CO8 (the video consultation room, on the TRTC stand-in) and CO9 (the chat after the consultation, on the IM stand-in). */
public class RoomJobsTest extends ConsultTest {

    /**
     * Seeds the consultation, signs in as user 1002, starts the room for consultation 9103 from
     * the host activity and returns the activity that start launched; both CO8 tests begin here.
     */
    private RTCActivity room() {
        seed(CONSULT);
        signIn("1002");
        RTCActivity.Companion.start(host(), "9103");
        return next(RTCActivity.class);
    }

    // ---------------------------------------------------------------- CO8

    @Test
    public void co8_expertEntersTheRoomSeesThePatientFilesAndEndsTheConsultation() {
        RTCActivity a = room();
        assertEquals("胎儿生长受限会诊", ((TextView) v(a, R.id.tvRoomName)).getText().toString());
        // Room membership and microphone state are read from the shared TRTC instance rather than
        // from the screen's views.
        TRTCCloudImpl trtc = TRTCCloudImpl.sharedInstance(app);
        assertTrue("entered the room of room-info", trtc.isInRoom());
        assertTrue(trtc.isLocalAudioOn());
        // Local audio is on once the room is entered; one click on the microphone icon turns it
        // off.
        v(a, R.id.ivMicrophone).performClick();
        assertFalse(trtc.isLocalAudioOn());

        // The more button reveals the patient file list, and both seeded file names must be among
        // its rendered rows.
        v(a, R.id.ivMore).performClick();
        RecyclerView files = v(a, R.id.mRecyclerView);
        assertEquals(View.VISIBLE, files.getVisibility());
        String shown = items(files);
        assertTrue(shown, shown.contains("MRI诊断资料1") && shown.contains("病例资料1"));

        // Ending takes two steps: the close icon opens a confirmation dialog, and only its "立即结束"
        // choice sends the end request. The settle after each step lets the dialog appear and the
        // request complete.
        v(a, R.id.ivClose).performClick();
        settle();
        clickText(latestDialog(), "立即结束");
        settle();
        // The end request is a PUT whose body carries diagId 9103. The stored record then holds
        // diagStatus 2, and the room hands over to the suggestion screen for the same id and
        // finishes.
        assertEquals("9103", last("PUT", "diagnose/apply/exp/diag-end").getAsJsonObject("body").get("diagId").getAsString());
        assertEquals(2, record("diagnose/apply", "9103").get("diagStatus").getAsInt());
        Intent next = nextIntent();
        assertEquals(ConsultationSuggestActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9103", next.getStringExtra("id"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void co8_leavingForAWhileDoesNotEndTheConsultation() {
        RTCActivity a = room();
        // Back opens the same dialog, but "暂时离开" only finishes the room; got returns no PUT to
        // diag-end, so the consultation stays open.
        a.onBackPressed();
        settle();
        clickText(latestDialog(), "暂时离开");
        assertTrue(a.isFinishing());
        assertTrue(got("PUT", "diagnose/apply/exp/diag-end").isEmpty());
    }

    // ---------------------------------------------------------------- CO9

    static final String CHAT = "{'collections':{'im/chat/9103':[{'id':'9801','busId':'seed-c1','cmd':'420','um':'1002','fm':'1002','am':'陈建国',"
        + "'msg':'您好，请问孕妇目前情况如何？','tp':'0','tt':'@now-1h','me':'0'}]}}";

    /** Doctor 1001 on the IM stand-in opens the chat of 9103 as the details screen does, its history shown. */
    private ChatActivity chat() {
        // Seeds the consultation plus one earlier message from 1002 in chat 9103, then signs in as
        // doctor 1001.
        seed(CONSULT);
        seed(CHAT);
        signIn("1001");
        // The IM client is pointed at the server's socket, and the test waits until the server
        // reports 1001 online before opening the chat.
        imAt(server.imUrl());
        await("IM registered", () -> server.im().online("1001"));
        Intent open = new Intent(app, ChatActivity.class).putExtra("id", "9103").putExtra("title", "陈建国");   // as the details screen builds it
        ChatActivity a = show(ChatActivity.class, open);
        RecyclerView messages = v(a, R.id.mRecyclerView);
        // Returns only once the seeded history message has rendered, so every CO9 test starts with
        // one row.
        await("history", () -> count(messages) >= 1);
        return a;
    }

    @Test
    public void co9_chatLoadsHistorySendsTextAndEnds() {
        ChatActivity a = chat();
        assertTrue(screen(a).contains("陈建国"));
        RecyclerView messages = v(a, R.id.mRecyclerView);
        assertTrue(items(messages).contains("您好，请问孕妇目前情况如何？"));
        // The send button stays hidden until text is typed, and the hold-to-talk bar stays hidden
        // until voice mode is chosen.
        assertEquals("nothing to send yet", View.GONE, v(a, R.id.tvSend).getVisibility());
        assertEquals(View.GONE, v(a, R.id.tvVoicePressed).getVisibility());

        ((EditText) v(a, R.id.edtContent)).setText("胎动正常，血压120/80");
        v(a, R.id.tvSend).performClick();
        // Delivery is proven by both sides: the server's chat store grows from the one seeded
        // entry to two, and the list shows the text the server relayed back.
        await("own message relayed back", () -> server.store().peek("im/chat/9103").size() == 2 && items(messages).contains("胎动正常"));

        // Ending the chat asks for confirmation. After "结束" the input panel hides, and the
        // record's chatStatus becomes "1".
        clickText(a.getWindow().getDecorView(), "结束会话");
        settle();
        clickText(latestDialog(), "结束");
        await("chat closed", () -> v(a, R.id.mCInputPanel).getVisibility() == View.GONE);
        assertEquals("1", record("diagnose/apply", "9103").get("chatStatus").getAsString());
        a.onBackPressed();                                              // back to the details with the new state
        // Result code 9999 with the chatStatus extra is what the calling screen receives.
        assertEquals(9999, shadowOf(a).getResultCode());
        assertEquals("1", shadowOf(a).getResultIntent().getStringExtra("chatStatus"));
    }

    @Test
    public void co9_aPictureAndAVoiceMessageGoUpToOssAndThroughTheChat() throws Exception {
        ChatActivity a = chat();
        RecyclerView messages = v(a, R.id.mRecyclerView);
        List<JsonObject> sent = server.store().peek("im/chat/9103");

        // The "图片" entry of the more panel starts a picker for a result, and the test answers that
        // request with one local file.
        v(a, R.id.ivMore).performClick();
        clickText(v(a, R.id.mCMorePanel), "图片");
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull("picture picker", pick);
        File pic = new File(app.getCacheDir(), "b-ultrasound.png");
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 7, 7};
        // The bytes are written to a real cache file so the upload has something to read; the same
        // array is compared with what the server stored.
        Files.write(pic.toPath(), png);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
            PictureSelector.putIntentResult(Collections.singletonList(new LocalMedia(pic.getPath(), 0, 1, "image/png"))));
        // The relay is complete when the store holds a second message and the list shows a second
        // row.
        await("picture relayed", () -> sent.size() == 2 && count(messages) == 2);
        // Called only to require that the app requested upload credentials from oss/sts/chat.
        last("GET", "oss/sts/chat");
        // Type "1" is the picture message; a text message is "0" and a voice message "2".
        assertEquals("1", sent.get(1).get("tp").getAsString());
        String key = uploaded(sent.get(1));
        assertTrue(key, key.endsWith(".png") && Arrays.equals(png, server.store().file(key)));
        assertNotNull("shown as a picture", item(messages, 1).findViewById(R.id.mImageView));

        v(a, R.id.ivVoice).performClick();                                // hold-to-talk instead of the text box
        View hold = v(a, R.id.tvVoicePressed);
        assertEquals(View.VISIBLE, hold.getVisibility());
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {      // a microphone: 44.1 kHz 16 bit, a tone
            @Override public int readInByteArray(byte[] b, int off, int n, boolean blocking) {
                // Reads are paced like a real microphone at 88,200 bytes per second (44,100
                // samples of 2 bytes). A 4,410-byte read therefore sleeps 50 ms, and a 1.5 s hold
                // yields about 132,300 bytes. The buffer is filled with a repeating ramp of 0 to
                // 63 by index.
                try { Thread.sleep(n * 1000L / 88200); } catch (InterruptedException e) { return 0; }
                for (int i = off; i < off + n; i++) b[i] = (byte) (i % 64);
                return n;
            }
        });
        // held measures from the press to the relay in whole seconds and serves as the upper bound
        // for the length the message reports.
        long held = 0;
        try {
            long down = System.currentTimeMillis();
            hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
            // Waiting for RECORDING before sleeping makes the 1.5 s count from when the recorder
            // actually runs.
            await("recording", () -> RecordManager.getInstance().getState() == RecordHelper.RecordState.RECORDING);
            Thread.sleep(1500);                                           // held for 1.5 s
            hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 50, 0));
            await("voice relayed", () -> sent.size() == 3 && count(messages) == 3);
            // If the press-to-relay time is 2.3 s, for example, held is 2, and ext must lie
            // between 1 and 2.
            held = (System.currentTimeMillis() - down) / 1000;                // the clip's length is taken when the file is ready
        } finally {
            // Clearing the source in finally keeps a failed await from leaving the scripted
            // microphone in place for other tests.
            ShadowAudioRecord.clearSource();
        }
        JsonObject message = sent.get(2);
        assertEquals("2", message.get("tp").getAsString());
        long ext = Long.parseLong(message.get("ext").getAsString());      // whole seconds held
        assertTrue(ext + " s", ext >= 1 && ext <= held);
        String voice = uploaded(message);
        byte[] recorded = server.store().file(voice);
        boolean mp3Frame = (recorded[0] & 0xFF) == 0xFF && (recorded[1] & 0xE0) == 0xE0;   // MPEG audio frame sync
        // At 128 kbit/s, one second of audio is 128,000 / 8 = 16,000 bytes, hence the length
        // bound.
        assertTrue(voice, voice.endsWith(".mp3") && mp3Frame && recorded.length > 16000);  // over 1 s at 128 kbit/s
        assertNotNull("shown as a voice clip", item(messages, 2).findViewById(R.id.tvVoice));
    }

    /** The uploaded object a relayed message carries (the stand-in hands keys on as their URLs). */
    private String uploaded(JsonObject message) {
        // The msg field of a media message is a URL that must begin with the server's file prefix.
        // Removing that prefix gives the storage key the test reads the file back by; without the
        // prefix the assertion fails.
        String url = message.get("msg").getAsString();
        assertTrue(url, url.startsWith(server.fileUrl("")));
        return url.substring(server.fileUrl("").length());
    }

    @Test
    public void co9_whatTheExpertSendsShowsInTheOpenChat() throws Exception {
        ChatActivity a = chat();
        RecyclerView messages = v(a, R.id.mRecyclerView);
        // imPeer opens a second socket as expert 1002 in chat 9103, and the raw frame uses cmd
        // 420, like the seeded history.
        WebSocketClient expert = imPeer("1002", "9103");
        expert.send("{\"cmd\":\"420\",\"id\":\"e-1\",\"msg\":\"胎儿脐血流正常，两周后复查超声\",\"tp\":\"0\"}");
        await("expert's message", () -> count(messages) == 2);
        assertTrue(text(item(messages, 1)).contains("胎儿脐血流正常，两周后复查超声"));
        // The frame carries no um field, yet the stored entry names 1002, so the sender is filled
        // in server-side.
        assertEquals("1002", server.store().peek("im/chat/9103").get(1).get("um").getAsString());
        expert.close();
    }
}
