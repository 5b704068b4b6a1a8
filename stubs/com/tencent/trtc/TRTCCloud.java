// Stand-in for Tencent TRTC (com.tencent.trtc.TRTCCloud): the real-time audio/video room API.
package com.tencent.trtc;

import android.content.Context;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.trtc.impl.TRTCCloudImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;

public abstract class TRTCCloud {
    public static TRTCCloud sharedInstance(Context context) {
        return TRTCCloudImpl.sharedInstance(context);
    }

    public static void destroySharedInstance() {
        TRTCCloudImpl.destroySharedInstance();
    }

    public abstract void setListener(TRTCCloudListener listener);

    public abstract void enterRoom(TRTCCloudDef.TRTCParams param, int scene);

    public abstract void exitRoom();

    public abstract void switchRole(int role);

    public abstract int setPriorRemoteVideoStreamType(int streamType);

    public abstract void startLocalPreview(boolean frontCamera, TXCloudVideoView view);

    public abstract void stopLocalPreview();

    public abstract void muteLocalVideo(boolean mute);

    public abstract void startLocalAudio();

    public abstract void startLocalAudio(int quality);

    public abstract void stopLocalAudio();

    public abstract void muteLocalAudio(boolean mute);

    public abstract void startRemoteView(String userId, TXCloudVideoView view);

    public abstract void stopRemoteView(String userId);

    public abstract void stopAllRemoteView();

    public abstract void startRemoteSubStreamView(String userId, TXCloudVideoView view);

    public abstract void stopRemoteSubStreamView(String userId);

    public abstract void setRemoteSubStreamViewFillMode(String userId, int mode);

    public abstract void setLocalViewFillMode(int mode);

    public abstract void setRemoteViewFillMode(String userId, int mode);

    public abstract void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param);

    public abstract TXBeautyManager getBeautyManager();

    public abstract void switchCamera();
}
