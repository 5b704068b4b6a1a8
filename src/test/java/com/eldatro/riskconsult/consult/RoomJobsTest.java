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
import com.eldatro.riskconsult.ui.consultation.rtc.RTCActivity;
import com.eldatro.riskconsult.ui.consultation.suggest.ConsultationSuggestActivity;
import com.tencent.liteav.trtc.impl.TRTCCloudImpl;

import org.junit.Test;

/** CO8 (the video consultation room, on the TRTC stand-in) and CO9 (the chat after the consultation, on the IM stand-in). */
public class RoomJobsTest extends ConsultTest {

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
        TRTCCloudImpl trtc = TRTCCloudImpl.sharedInstance(app);
        assertTrue("entered the room of room-info", trtc.isInRoom());
        assertTrue(trtc.isLocalAudioOn());
        v(a, R.id.ivMicrophone).performClick();
        assertFalse(trtc.isLocalAudioOn());

        v(a, R.id.ivMore).performClick();
        RecyclerView files = v(a, R.id.mRecyclerView);
        assertEquals(View.VISIBLE, files.getVisibility());
        String shown = items(files);
        assertTrue(shown, shown.contains("MRI诊断资料1") && shown.contains("病例资料1"));

        v(a, R.id.ivClose).performClick();
        settle();
        clickText(latestDialog(), "立即结束");
        settle();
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
        a.onBackPressed();
        settle();
        clickText(latestDialog(), "暂时离开");
        assertTrue(a.isFinishing());
        assertTrue(got("PUT", "diagnose/apply/exp/diag-end").isEmpty());
    }

    // ---------------------------------------------------------------- CO9

    static final String CHAT = "{'collections':{'im/chat/9103':[{'id':'9801','busId':'seed-c1','cmd':'420','um':'1002','fm':'1002','am':'陈建国',"
        + "'msg':'您好，请问孕妇目前情况如何？','tp':'0','tt':'@now-1h','me':'0'}]}}";

    @Test
    public void co9_chatLoadsHistorySendsTextAndEnds() {
        seed(CONSULT);
        seed(CHAT);
        signIn("1001");
        imAt(server.imUrl());
        await("IM registered", () -> server.im().online("1001"));
        Intent open = new Intent(app, ChatActivity.class).putExtra("id", "9103").putExtra("title", "陈建国");   // as the details screen builds it
        ChatActivity a = show(ChatActivity.class, open);
        assertTrue(screen(a).contains("陈建国"));
        RecyclerView messages = v(a, R.id.mRecyclerView);
        await("history", () -> count(messages) >= 1);
        assertTrue(items(messages).contains("您好，请问孕妇目前情况如何？"));

        ((EditText) v(a, R.id.edtContent)).setText("胎动正常，血压120/80");
        v(a, R.id.tvSend).performClick();
        await("own message relayed back", () -> server.store().peek("im/chat/9103").size() == 2 && items(messages).contains("胎动正常"));

        clickText(a.getWindow().getDecorView(), "结束会话");
        settle();
        clickText(latestDialog(), "结束");
        await("chat closed", () -> v(a, R.id.mCInputPanel).getVisibility() == View.GONE);
        assertEquals("1", record("diagnose/apply", "9103").get("chatStatus").getAsString());
        a.onBackPressed();                                              // back to the details with the new state
        assertEquals(9999, shadowOf(a).getResultCode());
        assertEquals("1", shadowOf(a).getResultIntent().getStringExtra("chatStatus"));
    }
}
