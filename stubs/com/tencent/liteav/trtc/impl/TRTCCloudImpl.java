// Stand-in for Tencent TRTC's implementation (com.tencent.liteav.trtc.impl.TRTCCloudImpl): a local room with no media server.
package com.tencent.liteav.trtc.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.HashMap;
import java.util.Map;

/**
 * There is no media server: enterRoom checks the parameters and reports onEnterRoom (or onError
 * plus a negative onEnterRoom), exitRoom reports onExitRoom. The local preview and the bound
 * remote streams are shown as labels in their TXCloudVideoViews. No remote user ever joins.
 */
public class TRTCCloudImpl extends TRTCCloud {
    public static final int ERR_ENTER_ROOM_PARAM_NULL = -3316;
    public static final int ERR_ROOM_ID_INVALID = -3318;
    public static final int ERR_USER_ID_INVALID = -3319;
    public static final int ERR_USER_SIG_INVALID = -3320;

    private static TRTCCloudImpl instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams params;
    private boolean inRoom;
    private int role = TRTCCloudDef.TRTCRoleAnchor;
    private int priorStreamType = TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG;
    private TXCloudVideoView localView;
    private boolean frontCamera = true;
    private boolean localAudio;
    private boolean audioMuted;
    private boolean videoMuted;
    private int localFillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL;
    private TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private final Map<String, TXCloudVideoView> remoteSubViews = new HashMap<>();
    private final Beauty beauty = new Beauty();

    protected TRTCCloudImpl(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized TRTCCloudImpl sharedInstance(Context context) {
        if (instance == null) instance = new TRTCCloudImpl(context);
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        if (instance != null) {
            instance.handler.removeCallbacksAndMessages(null);
            instance.listener = null;
            instance.inRoom = false;
            instance = null;
        }
    }

    public boolean isInRoom() {
        return inRoom;
    }

    public boolean isLocalAudioOn() {
        return localAudio && !audioMuted;
    }

    public TRTCCloudDef.TRTCVideoEncParam getVideoEncoderParam() {
        return encParam;
    }

    public int getPriorRemoteVideoStreamType() {
        return priorStreamType;
    }

    @Override
    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    private void post(Runnable r) {
        handler.post(r);
    }

    @Override
    public void enterRoom(TRTCCloudDef.TRTCParams param, int scene) {
        final long begin = SystemClock.elapsedRealtime();
        int err = 0;
        String msg = null;
        if (param == null) {
            err = ERR_ENTER_ROOM_PARAM_NULL;
            msg = "params is null";
        } else if (param.userId == null || param.userId.isEmpty()) {
            err = ERR_USER_ID_INVALID;
            msg = "userId is empty";
        } else if (param.userSig == null || param.userSig.isEmpty()) {
            err = ERR_USER_SIG_INVALID;
            msg = "userSig is empty";
        } else if (param.roomId <= 0 && (param.strRoomId == null || param.strRoomId.isEmpty())) {
            err = ERR_ROOM_ID_INVALID;
            msg = "roomId is invalid";
        }
        if (err != 0) {
            final int code = err;
            final String text = msg;
            post(() -> {
                if (listener != null) {
                    listener.onError(code, text, new Bundle());
                    listener.onEnterRoom(code);
                }
            });
            return;
        }
        params = param;
        role = param.role;
        inRoom = true;
        post(() -> {
            if (listener != null) listener.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - begin));
        });
    }

    @Override
    public void exitRoom() {
        boolean was = inRoom;
        inRoom = false;
        params = null;
        stopAllRemoteView();
        if (was) {
            post(() -> {
                if (listener != null) listener.onExitRoom(0);
            });
        }
    }

    @Override
    public void switchRole(int role) {
        // Only stores the role; the SDK also reports the switch through the listener's
        // onSwitchRole, which this stub never calls.
        this.role = role;
    }

    @Override
    public int setPriorRemoteVideoStreamType(int streamType) {
        priorStreamType = streamType;
        return 0;
    }

    @Override
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        this.frontCamera = frontCamera;
        if (localView != null && localView != view) localView.setStream(null, null);
        localView = view;
        if (view != null) view.setStream("local", frontCamera ? "本地画面（前置摄像头）" : "本地画面（后置摄像头）");
    }

    @Override
    public void stopLocalPreview() {
        if (localView != null) localView.setStream(null, null);
        localView = null;
    }

    @Override
    public void muteLocalVideo(boolean mute) {
        videoMuted = mute;
    }

    @Override
    public void startLocalAudio() {
        localAudio = true;
    }

    @Override
    public void startLocalAudio(int quality) {
        // The quality argument is ignored here, while the SDK uses it to choose the audio quality.
        localAudio = true;
    }

    @Override
    public void stopLocalAudio() {
        localAudio = false;
    }

    @Override
    public void muteLocalAudio(boolean mute) {
        audioMuted = mute;
    }

    @Override
    public void startRemoteView(String userId, TXCloudVideoView view) {
        TXCloudVideoView old = remoteViews.put(userId, view);
        if (old != null && old != view) old.setStream(null, null);
        if (view != null) view.setStream(userId, userId);
    }

    @Override
    public void stopRemoteView(String userId) {
        TXCloudVideoView v = remoteViews.remove(userId);
        if (v != null) v.setStream(null, null);
    }

    @Override
    public void stopAllRemoteView() {
        for (TXCloudVideoView v : remoteViews.values()) if (v != null) v.setStream(null, null);
        remoteViews.clear();
        for (TXCloudVideoView v : remoteSubViews.values()) if (v != null) v.setStream(null, null);
        remoteSubViews.clear();
    }

    @Override
    public void startRemoteSubStreamView(String userId, TXCloudVideoView view) {
        TXCloudVideoView old = remoteSubViews.put(userId, view);
        if (old != null && old != view) old.setStream(null, null);
        if (view != null) view.setStream(userId, userId + "（辅流）");
    }

    @Override
    public void stopRemoteSubStreamView(String userId) {
        TXCloudVideoView v = remoteSubViews.remove(userId);
        if (v != null) v.setStream(null, null);
    }

    @Override
    public void setRemoteSubStreamViewFillMode(String userId, int mode) {
        TXCloudVideoView v = remoteSubViews.get(userId);
        if (v != null) v.setFillMode(mode);
    }

    @Override
    public void setLocalViewFillMode(int mode) {
        localFillMode = mode;
        if (localView != null) localView.setFillMode(mode);
    }

    @Override
    public void setRemoteViewFillMode(String userId, int mode) {
        TXCloudVideoView v = remoteViews.get(userId);
        if (v != null) v.setFillMode(mode);
    }

    @Override
    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        if (param != null) encParam = param;
    }

    @Override
    public TXBeautyManager getBeautyManager() {
        return beauty;
    }

    @Override
    public void switchCamera() {
        startLocalPreview(!frontCamera, localView);
    }

    /** Keeps the beauty settings (nothing renders them here). */
    public static class Beauty implements TXBeautyManager {
        public int style;
        public float beautyLevel;
        public float whitenessLevel;
        public float ruddyLevel;

        @Override
        public void setBeautyStyle(int beautyStyle) {
            style = beautyStyle;
        }

        @Override
        public void setBeautyLevel(float level) {
            beautyLevel = Math.max(0f, Math.min(9f, level));
        }

        @Override
        public void setWhitenessLevel(float level) {
            whitenessLevel = Math.max(0f, Math.min(9f, level));
        }

        @Override
        public void setRuddyLevel(float level) {
            ruddyLevel = Math.max(0f, Math.min(9f, level));
        }
    }
}
