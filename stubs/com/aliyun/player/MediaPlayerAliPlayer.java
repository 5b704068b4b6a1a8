// Stand-in for the Aliyun player SDK's player implementation: an AliPlayer that plays through android.media.MediaPlayer.
package com.aliyun.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;

/**
 * States follow the SDK: idle -> initalized (source set) -> prepared -> started/paused -> completion
 * or stopped; error on failure. While started, the play position is reported every 500 ms as an
 * InfoCode.CurrentPosition info event, as the SDK does.
 */
class MediaPlayerAliPlayer implements AliPlayer {
    private static final long POSITION_INTERVAL_MS = 500;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mp;
    private UrlSource source;
    private int state = idle;
    private boolean autoPlay;
    private boolean startWhenPrepared;
    private boolean loop;
    private boolean mute;
    private float volume = 1f;
    private float speed = 1f;
    private long bufferedPosition;
    private SurfaceHolder holder;
    private Surface surface;
    private ScaleMode scaleMode = ScaleMode.SCALE_ASPECT_FIT;
    private int videoWidth;
    private int videoHeight;

    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private OnStateChangedListener onStateChanged;
    private OnLoadingStatusListener onLoading;
    private OnRenderingStartListener onRenderingStart;
    private OnSeekCompleteListener onSeekComplete;
    private OnVideoSizeChangedListener onVideoSizeChanged;

    private final Runnable positionTicker = new Runnable() {
        @Override
        public void run() {
            if (state != started || mp == null) return;
            info(InfoCode.CurrentPosition, getCurrentPosition());
            handler.postDelayed(this, POSITION_INTERVAL_MS);
        }
    };

    MediaPlayerAliPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private void setState(int newState) {
        if (state == newState) return;
        state = newState;
        if (onStateChanged != null) onStateChanged.onStateChanged(newState);
        handler.removeCallbacks(positionTicker);
        if (newState == started) handler.post(positionTicker);
    }

    private void info(InfoCode code, long value) {
        if (onInfo == null) return;
        InfoBean bean = new InfoBean();
        bean.setCode(code);
        bean.setExtraValue(value);
        onInfo.onInfo(bean);
    }

    private void fail(ErrorCode code, String msg) {
        setState(error);
        if (onLoading != null) onLoading.onLoadingEnd();
        if (onError != null) {
            ErrorInfo info = new ErrorInfo();
            info.setCode(code);
            info.setMsg(msg);
            onError.onError(info);
        }
    }

    @Override
    public void setDataSource(UrlSource source) {
        this.source = source;
        if (mp != null) mp.reset();
        setState(initalized);
    }

    private MediaPlayer player() {
        if (mp == null) {
            mp = new MediaPlayer();
            mp.setOnPreparedListener(p -> {
                videoWidth = p.getVideoWidth();
                videoHeight = p.getVideoHeight();
                setState(prepared);
                if (onLoading != null) onLoading.onLoadingEnd();
                if (onPrepared != null) onPrepared.onPrepared();
                if (autoPlay || startWhenPrepared) {
                    startWhenPrepared = false;
                    start();
                    if (autoPlay) info(InfoCode.AutoPlayStart, 0);
                }
            });
            mp.setOnCompletionListener(p -> {
                if (loop) {
                    info(InfoCode.LoopingStart, 0);
                    return;
                }
                setState(completion);
                if (onCompletion != null) onCompletion.onCompletion();
            });
            mp.setOnErrorListener((p, what, extra) -> {
                fail(what == MediaPlayer.MEDIA_ERROR_TIMED_OUT ? ErrorCode.ERROR_LOADING_TIMEOUT
                        : extra == MediaPlayer.MEDIA_ERROR_IO ? ErrorCode.ERROR_NETWORK_UNKNOWN : ErrorCode.ERROR_UNKNOWN,
                        "MediaPlayer error " + what + "/" + extra);
                return true;
            });
            mp.setOnInfoListener((p, what, extra) -> {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && onLoading != null) onLoading.onLoadingBegin();
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && onLoading != null) onLoading.onLoadingEnd();
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && onRenderingStart != null) onRenderingStart.onRenderingStart();
                return false;
            });
            mp.setOnBufferingUpdateListener((p, percent) -> {
                bufferedPosition = getDuration() * percent / 100;
                info(InfoCode.BufferedPosition, bufferedPosition);
                // The net speed passed with the loading progress is always 0 in this stub, while
                // the SDK reports the actual download speed there.
                if (onLoading != null && percent < 100 && state != started) onLoading.onLoadingProgress(percent, 0f);
            });
            mp.setOnSeekCompleteListener(p -> {
                if (onSeekComplete != null) onSeekComplete.onSeekComplete();
            });
            mp.setOnVideoSizeChangedListener((p, w, h) -> {
                videoWidth = w;
                videoHeight = h;
                if (onVideoSizeChanged != null) onVideoSizeChanged.onVideoSizeChanged(w, h);
            });
        }
        return mp;
    }

    @Override
    public void prepare() {
        if (source == null || source.getUri() == null || source.getUri().isEmpty()) {
            fail(ErrorCode.ERROR_DATASOURCE_EMPTYURL, "empty url");
            return;
        }
        MediaPlayer p = player();
        try {
            p.reset();
            p.setDataSource(context, Uri.parse(source.getUri()));
            if (surface != null) p.setSurface(surface);
            else if (holder != null) p.setDisplay(holder);
            p.setLooping(loop);
            applyVolume();
            if (onLoading != null) onLoading.onLoadingBegin();
            p.prepareAsync();
        } catch (Exception e) {
            fail(ErrorCode.ERROR_DEMUXER_OPENURL, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void start() {
        if (mp == null || state == idle || state == initalized || state == error || state == stopped) {
            // Not prepared yet: start as soon as it is.
            startWhenPrepared = state == initalized;
            return;
        }
        try {
            mp.start();
            applySpeed();
            setState(started);
        } catch (IllegalStateException e) {
            fail(ErrorCode.ERROR_UNKNOWN, "start: " + e.getMessage());
        }
    }

    @Override
    public void pause() {
        startWhenPrepared = false;
        if (mp != null && state == started) {
            try {
                mp.pause();
                setState(paused);
            } catch (IllegalStateException ignored) {
                // not playing
            }
        }
    }

    @Override
    public void stop() {
        startWhenPrepared = false;
        if (mp != null && (state == prepared || state == started || state == paused || state == completion)) {
            try {
                mp.stop();
            } catch (IllegalStateException ignored) {
                // already stopped
            }
        }
        if (state != idle) setState(stopped);
    }

    @Override
    public void reset() {
        startWhenPrepared = false;
        if (mp != null) mp.reset();
        setState(idle);
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (mp != null) {
            mp.release();
            mp = null;
        }
        state = idle;
    }

    @Override
    public void seekTo(long position) {
        if (mp != null && (state == prepared || state == started || state == paused || state == completion)) {
            mp.seekTo((int) Math.max(0, position));
            if (state == completion) setState(paused);
        }
    }

    /**
     * The seek mode is ignored and every seek goes through the plain MediaPlayer.seekTo, while the
     * SDK's player treats Accurate and Inaccurate seeks differently.
     */
    @Override
    public void seekTo(long position, SeekMode mode) {
        seekTo(position);
    }

    @Override
    public long getDuration() {
        if (mp == null || state == idle || state == initalized || state == error) return 0;
        try {
            return Math.max(0, mp.getDuration());
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public long getCurrentPosition() {
        if (mp == null || state == idle || state == initalized || state == error) return 0;
        try {
            return mp.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public long getBufferedPosition() {
        return bufferedPosition;
    }

    @Override
    public int getPlayerState() {
        return state;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public boolean isAutoPlay() {
        return autoPlay;
    }

    @Override
    public void setLoop(boolean loop) {
        this.loop = loop;
        if (mp != null) mp.setLooping(loop);
    }

    @Override
    public boolean isLoop() {
        return loop;
    }

    @Override
    public void setMute(boolean mute) {
        this.mute = mute;
        applyVolume();
    }

    @Override
    public boolean isMute() {
        return mute;
    }

    @Override
    public void setVolume(float volume) {
        this.volume = Math.max(0f, Math.min(1f, volume));
        applyVolume();
    }

    @Override
    public float getVolume() {
        return volume;
    }

    private void applyVolume() {
        if (mp != null) {
            float v = mute ? 0f : volume;
            mp.setVolume(v, v);
        }
    }

    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
        if (state == started) applySpeed();
    }

    private void applySpeed() {
        if (mp == null || speed == 1f) return;
        try {
            mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(speed));
        } catch (Exception ignored) {
            // speed not supported for this source
        }
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        this.holder = holder;
        this.surface = null;
        if (mp != null) mp.setDisplay(holder);
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        this.holder = null;
        if (mp != null) mp.setSurface(surface);
    }

    @Override
    public void surfaceChanged() {
        // MediaPlayer follows the surface's size by itself.
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * The mode is only stored and returned by getScaleMode, and nothing here changes how the
     * picture fills the view, while the SDK's player fits, fills or stretches the video by this
     * mode.
     */
    @Override
    public void setScaleMode(ScaleMode mode) {
        scaleMode = mode;
    }

    @Override
    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletion = l;
    }

    @Override
    public void setOnErrorListener(OnErrorListener l) {
        onError = l;
    }

    @Override
    public void setOnInfoListener(OnInfoListener l) {
        onInfo = l;
    }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener l) {
        onStateChanged = l;
    }

    @Override
    public void setOnLoadingStatusListener(OnLoadingStatusListener l) {
        onLoading = l;
    }

    @Override
    public void setOnRenderingStartListener(OnRenderingStartListener l) {
        onRenderingStart = l;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        onSeekComplete = l;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        onVideoSizeChanged = l;
    }
}
