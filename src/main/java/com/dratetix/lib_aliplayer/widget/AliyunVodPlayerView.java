/*
 * Wraps one AliPlayer per source in a layer of views built in code, and drives it on the main
 * thread. setLocalSource creates and prepares a player. Its callbacks are checked against
 * mediaPlayer, so late events from a replaced player are dropped, and onPlayerPrepared applies any
 * seek or start that was asked for earlier. start, pause and seekTo share the prepared, completed,
 * startRequested and pendingSeek flags, so calls made before preparation are remembered, not lost.
 * One main-looper handler runs the progress refresh, the hiding of the control bar and timed
 * messages, and onDestroy clears all of them.
 */
package com.dratetix.lib_aliplayer.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.bumptech.glide.Glide;
import com.dratetix.lib_aliplayer.constants.PlayParameter;
import com.dratetix.lib_aliplayer.gesturedialog.BrightnessDialog;
import com.dratetix.lib_aliplayer.utils.ScreenUtils;
import com.dratetix.lib_aliplayer.utils.TimeFormater;

/**
 * Video player view: a picture surface with a cover image, a title, a control bar (play/pause,
 * progress, time, full screen, optional barrage switch) and gestures (tap shows/hides the
 * controls, double tap plays/pauses, horizontal drag seeks, vertical drag on the left half sets
 * the brightness, on the right half the volume). Plays the URL or path of a {@link UrlSource}
 * through the Aliyun player (AliPlayer).
 *
 * The host forwards its lifecycle: onResume, onStop (pauses, remembering whether it played),
 * onDestroy (releases the player), and calls updatePlayerViewMode after a rotation.
 * Times are milliseconds; brightness is 0..255.
 */
public class AliyunVodPlayerView extends FrameLayout {

    /** Colour of the progress bar. */
    public enum Theme {
        Blue(0xFF3DA8F5),
        Green(0xFF23C86B),
        Orange(0xFFF5A623),
        Red(0xFFE02020);

        /**
         * ARGB colour that setTheme applies as the tint of the seek bar's progress and thumb.
         */
        final int color;

        Theme(int color) {
            this.color = color;
        }
    }

    /** Told the new brightness (0..255) while the user drags on the left half. */
    public interface OnScreenBrightnessListener {
        void onScreenBrightness(int brightness);
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    /** Told when playback pauses (true) or goes on (false). */
    public interface OnPauseChangeListener {
        void onPauseChanged(boolean paused);
    }

    /** Told once per source, when playback first starts. */
    public interface OnFirstFrameStartListener {
        void onFirstFrameStart();
    }

    /**
     * Period of progressTask while playing, so the seek bar and time label can lag the real
     * position by up to half a second.
     */
    private static final int PROGRESS_INTERVAL_MS = 500;
    /**
     * Delay before hideControlsTask hides the control bar. Every scheduleHideControls call
     * restarts it.
     */
    private static final int HIDE_CONTROLS_MS = 4000;

    /**
     * Bound to the main looper, so every task it runs updates the views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SurfaceView surfaceView;
    private final ImageView coverView;
    private final TextView titleView;
    private final TextView messageView;
    private final LinearLayout controlBar;
    private final TextView playButton;
    private final SeekBar seekBar;
    private final TextView timeView;
    private final TextView screenButton;
    private final CheckBox barrageBox;
    private final GestureDetector gestureDetector;

    /**
     * The current player. setLocalSource replaces it and releasePlayer sets it to null. Each
     * callback compares its own player with this one to drop events from an older player.
     */
    private AliPlayer mediaPlayer;
    /**
     * Kept between the surface callbacks so that a player created later can be given the surface
     * at once. It is null while the surface is destroyed.
     */
    private SurfaceHolder surfaceHolder;
    private UrlSource source;

    /**
     * True from onPlayerPrepared until release or an error. While it is false, start, pause,
     * seekTo and the position getters leave the player alone.
     */
    private boolean prepared;
    private boolean autoPlay;
    /**
     * Set by start when it is called before the player is prepared, so that onPlayerPrepared
     * starts playback then. Every start and pause clears it.
     */
    private boolean startRequested;
    /**
     * Set by onStop only when it paused a playing video, and used up by onResume.
     */
    private boolean resumeOnStart;
    /**
     * Decides who hears about a start: the first start of a source goes to
     * firstFrameStartListener, later starts go to pauseChangeListener with false.
     */
    private boolean firstFrameSent;
    /**
     * Set on completion so that the next start rewinds to 0 first. Any accepted seek clears it.
     */
    private boolean completed;
    /**
     * Seek target in ms asked for before preparation, with -1 meaning none. onPlayerPrepared
     * applies it and then resets it.
     */
    private int pendingSeek = -1;

    private boolean limit;
    /**
     * Furthest position reached, in ms. updateProgress and completion raise it, and with limit on
     * it caps seekTo.
     */
    private long maxValue;
    /**
     * Starting value of a brightness drag. The view only reports changes to brightnessListener and
     * never applies the brightness to the window itself.
     */
    private int screenBrightness = 128;

    private boolean cacheEnabled;
    private String cacheDir;
    private int cacheMaxDuration;
    private long cacheMaxSize;

    private AliyunScreenMode screenMode = AliyunScreenMode.Small;

    private OnScreenBrightnessListener brightnessListener;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnPauseChangeListener pauseChangeListener;
    private OnFirstFrameStartListener firstFrameStartListener;

    private BrightnessDialog brightnessDialog;
    private int dragMode; // 0 none, 1 seek, 2 brightness, 3 volume
    /**
     * Values captured when a drag begins. onDrag measures every move from them, not from the
     * previous move.
     */
    private int dragStartPosition;
    private int dragStartBrightness;
    private int dragStartVolume;

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the view tree in code. The surface is added first, then the cover, title, message and
     * control bar, so each later child draws over the video.
     */
    public AliyunVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);

        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // The surface can be created after the player exists or destroyed before it, so the holder
        // is handed over from both sides: this callback attaches it to the current player, and
        // setLocalSource attaches it to a new one.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (mediaPlayer != null) {
                    // Detaches the display so the player does not keep a surface that has been
                    // destroyed.
                    mediaPlayer.setDisplay(null);
                }
            }
        });

        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Hidden until setCoverUri gives an image. It is hidden again when rendering starts or
        // when start runs.
        coverView.setVisibility(GONE);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setPadding(dp(12), dp(8), dp(12), dp(8));
        titleView.setVisibility(GONE);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        messageView.setVisibility(GONE);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        controlBar = new LinearLayout(context);
        controlBar.setOrientation(LinearLayout.HORIZONTAL);
        controlBar.setGravity(Gravity.CENTER_VERTICAL);
        controlBar.setBackgroundColor(0x88000000);
        controlBar.setPadding(dp(8), dp(4), dp(8), dp(4));

        playButton = controlText(context, "播放");
        playButton.setOnClickListener(v -> togglePlay());
        controlBar.addView(playButton);

        seekBar = new SeekBar(context);
        // Max is 0 until onPlayerPrepared knows the duration, so progress stays at 0 before then.
        seekBar.setMax(0);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user moves update the label here, because the code that calls setProgress
                // updates the label itself.
                if (fromUser) {
                    showTime(progress, getDuration());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Stops the periodic refresh while the thumb is held, so progressTask does not
                // pull the thumb back, and keeps the bar from hiding.
                handler.removeCallbacks(progressTask);
                handler.removeCallbacks(hideControlsTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // The seek happens once, on release, not on every move. progressTask is restarted
                // afterwards and stops itself if nothing is playing.
                seekTo(bar.getProgress());
                handler.post(progressTask);
                scheduleHideControls();
            }
        });
        // Zero width with weight 1 lets the seek bar take all the space the text controls leave.
        controlBar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        timeView = controlText(context, "00:00/00:00");
        controlBar.addView(timeView);

        barrageBox = new CheckBox(context);
        barrageBox.setText("弹幕");
        barrageBox.setTextColor(Color.WHITE);
        // Checked by default, but hidden until setBarrageOnclickListener gives a listener.
        barrageBox.setChecked(true);
        barrageBox.setVisibility(GONE);
        controlBar.addView(barrageBox);

        screenButton = controlText(context, "全屏");
        // Toggles between the two modes; this button never asks for the reverse landscape
        // orientation.
        screenButton.setOnClickListener(v -> changeScreenMode(
                screenMode == AliyunScreenMode.Full ? AliyunScreenMode.Small : AliyunScreenMode.Full, false));
        controlBar.addView(screenButton);

        addView(controlBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Every gesture starts with no drag mode, so onScroll picks a new one from its
                // first movement. Returning true keeps the detector receiving the rest of the
                // gesture.
                dragMode = 0;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed single tap waits out the double-tap window, so a double tap only
                // toggles playback and does not also toggle the controls.
                if (controlBar.getVisibility() == VISIBLE) {
                    controlBar.setVisibility(GONE);
                } else {
                    showControls();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                togglePlay();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY) {
                // The first event is checked for null; without it no drag can be measured.
                if (down == null) {
                    return false;
                }
                // The offsets are totals since the finger went down, not the per-step distanceX
                // and distanceY, which is what onDrag expects alongside the start values from
                // startDrag.
                float dx = move.getX() - down.getX();
                float dy = move.getY() - down.getY();
                if (dragMode == 0) {
                    // The first movement fixes the drag kind until endDrag. startDrag can leave
                    // the mode at 0 (a horizontal move before preparation), and then every later
                    // move tries again.
                    startDrag(down, dx, dy);
                }
                onDrag(dx, dy);
                return true;
            }
        });

        // Blue is the default tint until the host calls setTheme.
        setTheme(Theme.Blue);
    }

    // region source and playback

    /**
     * Plays uri of the source (a URL or a local path), replacing the current one. With autoPlay
     * (or after resumePlay) playback starts once prepared; otherwise the play button starts it.
     */
    public void setLocalSource(UrlSource urlSource) {
        source = urlSource;
        // Only the "localSource" kind is played. Any other value of the shared setting returns
        // before the old player is released, so the current video is left as it is.
        if (!"localSource".equals(PlayParameter.PLAY_PARAM_TYPE)) {
            showMessage("不支持的播放源");
            return;
        }
        String uri = urlSource == null ? null : urlSource.getUri();
        // A null source or an empty uri also returns early, so the previous player keeps running.
        if (TextUtils.isEmpty(uri)) {
            showMessage("没有播放地址");
            return;
        }
        String title = urlSource.getTitle();
        titleView.setText(title == null ? "" : title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);

        // The old player is released first and the state for the source is reset, so its events
        // are dropped and a stale pendingSeek or completion does not carry over to the new source.
        releasePlayer();
        prepared = false;
        completed = false;
        firstFrameSent = false;
        pendingSeek = -1;
        seekBar.setMax(0);
        seekBar.setProgress(0);
        showTime(0, 0);
        showMessage("加载中...");

        // The new player is kept in a local variable so that each callback can compare it with
        // mediaPlayer and ignore itself once it has been replaced.
        AliPlayer player = AliPlayerFactory.createAliPlayer(getContext());
        mediaPlayer = player;
        // The library's own auto-play is turned off. onPlayerPrepared decides whether to start,
        // based on autoPlay or startRequested.
        player.setAutoPlay(false);
        player.setOnPreparedListener(() -> onPlayerPrepared(player));
        player.setOnCompletionListener(() -> onPlayerCompleted(player));
        // On error the view goes back to unprepared, so later starts and seeks are only queued.
        player.setOnErrorListener(errorInfo -> {
            if (player == mediaPlayer) {
                prepared = false;
                setPlayingState(false);
                showMessage("播放失败");
            }
        });
        // The cover is hidden as soon as the player reports that rendering has started.
        player.setOnRenderingStartListener(() -> coverView.setVisibility(GONE));
        try {
            player.setDataSource(urlSource);
            // If there is no surface yet, surfaceCreated attaches it later.
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            // The result of preparing arrives through the prepared and error listeners set above.
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            showMessage("播放失败");
        }
    }

    /**
     * Runs once the new player is ready. It sizes the seek bar from the duration, applies a queued
     * seek, tells the host, and then starts if that was asked for.
     */
    private void onPlayerPrepared(AliPlayer player) {
        if (player != mediaPlayer) {
            return;
        }
        prepared = true;
        hideMessage();
        int duration = getDuration();
        seekBar.setMax(Math.max(duration, 0));
        // A seek queued before preparation is applied now: seekTo(30000) called before prepare
        // lands at 30 s here.
        if (pendingSeek >= 0) {
            int target = pendingSeek;
            pendingSeek = -1;
            player.seekTo(target);
            seekBar.setProgress(target);
        }
        // The position is read after the queued seek, so the label shows the target.
        showTime(getCurrentPositionInt(), duration);
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }
        // Playback starts last, after preparedListener, so the host sees the prepared state before
        // playback begins.
        if (autoPlay || startRequested) {
            start();
        }
    }

    private void onPlayerCompleted(AliPlayer player) {
        if (player != mediaPlayer) {
            return;
        }
        // completed makes the next start rewind to 0.
        completed = true;
        // Counts the whole video as watched for the seek limit, even if the progress ticks missed
        // the last part.
        maxValue = Math.max(maxValue, getDuration());
        setPlayingState(false);
        handler.removeCallbacks(progressTask);
        showTime(getDuration(), getDuration());
        // Moves the thumb to the end whatever the last polled position was.
        seekBar.setProgress(seekBar.getMax());
        if (completionListener != null) {
            completionListener.onCompletion();
        }
    }

    private void start() {
        // Cleared first so that a successful start leaves no queued request; the branch below sets
        // it again when playback has to wait for preparation.
        startRequested = false;
        if (mediaPlayer == null || !prepared) {
            startRequested = true;
            return;
        }
        // Already playing: nothing changes and no listener is called.
        if (mediaPlayer.getPlayerState() == IPlayer.started) {
            return;
        }
        // After completion, playback restarts from 0.
        if (completed) {
            completed = false;
            mediaPlayer.seekTo(0);
        }
        mediaPlayer.start();
        coverView.setVisibility(GONE);
        setPlayingState(true);
        // Removing before posting makes sure only one progress loop runs.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
        scheduleHideControls();
        // The first start of a source is reported only to firstFrameStartListener; later starts
        // report "not paused" to pauseChangeListener.
        if (!firstFrameSent) {
            firstFrameSent = true;
            if (firstFrameStartListener != null) {
                firstFrameStartListener.onFirstFrameStart();
            }
        } else if (pauseChangeListener != null) {
            pauseChangeListener.onPauseChanged(false);
        }
    }

    private void pause() {
        // Also cancels a start that was queued before preparation.
        startRequested = false;
        // Only a playing player is paused, so pauseChangeListener hears only about real pauses.
        if (mediaPlayer == null || !prepared || mediaPlayer.getPlayerState() != IPlayer.started) {
            return;
        }
        mediaPlayer.pause();
        setPlayingState(false);
        handler.removeCallbacks(progressTask);
        // One last refresh, because the loop was just stopped, so the label and maxValue hold the
        // exact paused position.
        updateProgress();
        if (pauseChangeListener != null) {
            pauseChangeListener.onPauseChanged(true);
        }
    }

    private void togglePlay() {
        if (isPlaying()) {
            pause();
        } else {
            start();
        }
        // Either way the controls are shown and the hide timer restarts.
        showControls();
    }

    private boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.getPlayerState() == IPlayer.started;
    }

    /**
     * Starts (or goes on with) playback, at once when prepared, else as soon as it is.
     */
    public void resumePlay() {
        start();
    }

    /**
     * Goes to ms. With setLimit(true) a point after the furthest one reached so far is refused.
     * Before the source is prepared the position is kept and applied then.
     */
    public void seekTo(int ms) {
        // Negative targets become 0.
        int target = Math.max(ms, 0);
        // With limit on, a target beyond maxValue is refused and the thumb snaps back. For
        // example, with maxValue at 60000, a target of 90000 shows the message and keeps the
        // current position.
        if (limit && target > maxValue) {
            showMessageBriefly("未观看的部分不能拖动");
            seekBar.setProgress(getCurrentPositionInt());
            return;
        }
        // Before preparation the target is only stored, and a later call overwrites it.
        if (mediaPlayer == null || !prepared) {
            pendingSeek = target;
            return;
        }
        int duration = getDuration();
        // The target is clamped to the duration only when the duration is known; a duration of 0
        // leaves the target as given.
        if (duration > 0) {
            target = Math.min(target, duration);
        }
        // A seek after completion means the next start plays from here, not from 0.
        completed = false;
        mediaPlayer.seekTo(target);
        seekBar.setProgress(target);
        showTime(target, duration);
    }

    /** Playback position in ms (0 before preparing). */
    public long getmCurrentPosition() {
        return getCurrentPositionInt();
    }

    private int getCurrentPositionInt() {
        if (mediaPlayer == null || !prepared) {
            // Before preparation a queued seek counts as the position, so the time label and the
            // limit's snap-back show where playback will start. A pendingSeek of -1 or 0 gives 0.
            return pendingSeek > 0 ? pendingSeek : 0;
        }
        // The long position is cast to int, which holds positions up to about 24 days.
        return (int) mediaPlayer.getCurrentPosition();
    }

    private int getDuration() {
        if (mediaPlayer == null || !prepared) {
            return 0;
        }
        // A negative duration from the player counts as 0.
        return (int) Math.max(mediaPlayer.getDuration(), 0);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * With limit on, the user can't seek past the furthest point reached (getMaxValue).
     */
    public void setLimit(boolean limit) {
        this.limit = limit;
    }

    /** Furthest position reached, in ms (grows while playing). */
    public long getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(long maxValue) {
        // Lets the host set the watched point before turning on the limit. Negative values become
        // 0.
        this.maxValue = Math.max(maxValue, 0);
    }

    /**
     * Cache settings (enabled, folder, longest cached length in s, most bytes). The platform
     * player streams without a local cache, so an enabled cache only keeps these values.
     */
    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
        cacheEnabled = enable;
        cacheDir = saveDir;
        cacheMaxDuration = maxDuration;
        cacheMaxSize = maxSize;
    }

    /** Shows the image at uri until playback starts. */
    public void setCoverUri(String uri) {
        // An empty uri hides the cover instead of loading an image.
        if (TextUtils.isEmpty(uri)) {
            coverView.setVisibility(GONE);
            return;
        }
        coverView.setVisibility(VISIBLE);
        try {
            // Glide loads into the view asynchronously; anything thrown here is only logged.
            Glide.with(getContext()).load(uri).into(coverView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTheme(Theme theme) {
        ColorStateList tint = ColorStateList.valueOf(theme.color);
        seekBar.setProgressTintList(tint);
        seekBar.setThumbTintList(tint);
    }

    // endregion

    // region lifecycle

    /** Goes on playing if onStop paused it. */
    public void onResume() {
        // A pause made by onStop is undone first.
        if (resumeOnStart) {
            resumeOnStart = false;
            start();
        } else if (autoPlay && prepared && !completed && !firstFrameSent) {
            start();
        }
    }

    /** Pauses, remembering to go on in onResume if it was playing. */
    public void onStop() {
        // A video the user paused stays paused after onResume, because resumeOnStart is set here
        // only when the video was playing.
        if (isPlaying()) {
            resumeOnStart = true;
            pause();
        }
    }

    /** Releases the player; the view can't play afterwards until a new source is set. */
    public void onDestroy() {
        // Removes every pending task (progress, hiding the controls, hiding a message) so that
        // none runs against the released player.
        handler.removeCallbacksAndMessages(null);
        if (brightnessDialog != null) {
            brightnessDialog.dismiss();
            brightnessDialog = null;
        }
        releasePlayer();
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            // mediaPlayer is set to null before release, so callbacks arriving during or after
            // release fail the identity check and are ignored.
            AliPlayer player = mediaPlayer;
            mediaPlayer = null;
            prepared = false;
            try {
                player.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The button shows play even when there was no player.
        setPlayingState(false);
    }

    // endregion

    // region screen mode

    public AliyunScreenMode getScreenMode() {
        return screenMode;
    }

    /**
     * Full turns the activity to landscape (the reverse one with isReverse), Small back to portrait;
     * the host's updatePlayerViewMode then lays the view out for the new orientation.
     */
    public void changeScreenMode(AliyunScreenMode targetMode, boolean isReverse) {
        // The mode and button label change before the activity check, so they update even when no
        // activity is found.
        screenMode = targetMode;
        screenButton.setText(targetMode == AliyunScreenMode.Full ? "退出全屏" : "全屏");
        Activity activity = findActivity();
        if (activity == null) {
            return;
        }
        if (targetMode == AliyunScreenMode.Full) {
            activity.setRequestedOrientation(isReverse
                    ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** Same as changeScreenMode. */
    public void setScreenMode(AliyunScreenMode targetMode, boolean isReverse) {
        changeScreenMode(targetMode, isReverse);
    }

    /**
     * Lays the view out for the current orientation: landscape fills the screen, hides titleBar
     * and the status bar; portrait is full width at 16:9 with titleBar shown. compatFullscreen
     * selects the system-UI route for devices whose window flags don't hide the status bar.
     */
    @SuppressWarnings("deprecation")
    public void updatePlayerViewMode(boolean compatFullscreen, View titleBar) {
        Activity activity = findActivity();
        // The mode comes from the real orientation and overrides what changeScreenMode set, so a
        // rotation by the sensor also switches modes.
        int orientation = getResources().getConfiguration().orientation;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenMode = AliyunScreenMode.Full;
            if (titleBar != null) {
                titleBar.setVisibility(GONE);
            }
            // The params are null before the view has a parent; in that case only the mode, the
            // title bar and the window change.
            if (params != null) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                setLayoutParams(params);
            }
            if (activity != null) {
                if (compatFullscreen) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                } else {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        } else {
            screenMode = AliyunScreenMode.Small;
            if (titleBar != null) {
                titleBar.setVisibility(VISIBLE);
            }
            if (params != null) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // The portrait height is width * 9 / 16 in integer division: a 1080 px wide screen
                // gives 607 px.
                params.height = ScreenUtils.getScreenWidth(getContext()) * 9 / 16;
                setLayoutParams(params);
            }
            if (activity != null) {
                if (compatFullscreen) {
                    // The visible flag undoes the immersive flags set in landscape; the other
                    // route removes FLAG_FULLSCREEN.
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        }
        // The button text follows the mode derived above.
        screenButton.setText(screenMode == AliyunScreenMode.Full ? "退出全屏" : "全屏");
    }

    // endregion

    // region brightness, barrage, listeners

    public int getScreenBrightness() {
        return screenBrightness;
    }

    /** Current brightness (0..255), the start point of the next brightness drag. */
    public void setScreenBrightness(int screenBrightness) {
        // Clamped to 0..255, so 300 becomes 255.
        this.screenBrightness = Math.max(0, Math.min(255, screenBrightness));
    }

    public void setOnScreenBrightness(OnScreenBrightnessListener listener) {
        brightnessListener = listener;
    }

    /** Shows the barrage switch (on at first) and reports its changes. */
    public void setBarrageOnclickListener(CompoundButton.OnCheckedChangeListener listener) {
        // A null listener hides the switch again.
        barrageBox.setVisibility(listener == null ? GONE : VISIBLE);
        barrageBox.setOnCheckedChangeListener(listener);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnPauseChangeListener(OnPauseChangeListener listener) {
        pauseChangeListener = listener;
    }

    public void setOnFirstFrameStartListener(OnFirstFrameStartListener listener) {
        firstFrameStartListener = listener;
    }

    // endregion

    // region gestures

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first. Up and cancel end any drag even when the detector
        // did not consume them, so the brightness dialog and drag messages close with the gesture.
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            endDrag();
        }
        return handled || super.onTouchEvent(event);
    }

    private void startDrag(MotionEvent down, float dx, float dy) {
        // Movement that is mostly horizontal seeks, but only once prepared. Otherwise the left
        // half of the view sets brightness and the right half sets volume.
        if (Math.abs(dx) > Math.abs(dy)) {
            if (!prepared) {
                return;
            }
            dragMode = 1;
            dragStartPosition = getCurrentPositionInt();
        } else if (down.getX() < getWidth() / 2f) {
            dragMode = 2;
            // Starts from the view's own brightness field, not from the window, so a host that
            // wants the two to match calls setScreenBrightness first.
            dragStartBrightness = screenBrightness;
            Activity activity = findActivity();
            // Only one dialog exists at a time, and endDrag dismisses it.
            if (activity != null && brightnessDialog == null) {
                brightnessDialog = new BrightnessDialog(activity, screenBrightness);
                brightnessDialog.show();
            }
        } else {
            dragMode = 3;
            AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            // Without an audio service the start volume is 0.
            dragStartVolume = audio == null ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
    }

    private void onDrag(float dx, float dy) {
        // Both sizes are at least 1, so the ratios below never divide by zero before layout.
        int width = Math.max(getWidth(), 1);
        int height = Math.max(getHeight(), 1);
        if (dragMode == 1) {
            int duration = getDuration();
            // A drag across the full width moves by the duration, capped at two minutes. For
            // example, on a 1000 px view, a 250 px drag over a 10-minute video moves 120000 * 0.25
            // = 30 s.
            int target = (int) (dragStartPosition + dx / width * Math.min(duration, 120_000));
            target = Math.max(0, Math.min(target, duration));
            // During the drag only the bar, label and message move; the actual seek waits for
            // endDrag.
            seekBar.setProgress(target);
            showTime(target, duration);
            showMessage(TimeFormater.formatMs(target) + "/" + TimeFormater.formatMs(duration));
        } else if (dragMode == 2) {
            // Dragging up (negative dy) raises the value, and the full height spans 0..255. For
            // example, starting from 128, a drag up by half the height gives (int) 255.5 = 255.
            int value = Math.max(0, Math.min(255, (int) (dragStartBrightness - dy / height * 255)));
            screenBrightness = value;
            if (brightnessDialog != null) {
                brightnessDialog.updateBrightness(value);
            }
            if (brightnessListener != null) {
                brightnessListener.onScreenBrightness(value);
            }
        } else if (dragMode == 3) {
            AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (audio != null) {
                int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Volume uses the stream's own maximum. For example, with max 15 and a start of 5,
                // a drag up by a third of the height gives 10, shown as 66% by integer division.
                int value = Math.max(0, Math.min(max, Math.round(dragStartVolume - dy / height * max)));
                // Flag 0 sets the volume without showing the system volume panel.
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
                showMessage("音量 " + (max == 0 ? 0 : value * 100 / max) + "%");
            }
        }
    }

    private void endDrag() {
        if (dragMode == 1) {
            hideMessage();
            // The seek happens here from the thumb position, so it still goes through seekTo's
            // limit and preparation checks.
            seekTo(seekBar.getProgress());
        } else if (dragMode == 2) {
            if (brightnessDialog != null) {
                brightnessDialog.dismiss();
                brightnessDialog = null;
            }
        } else if (dragMode == 3) {
            hideMessage();
        }
        // Reset here as well as in onDown, so no drag outlives its gesture.
        dragMode = 0;
    }

    // endregion

    // region views

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Reposts itself only while playing, so the loop stops after a pause, completion or
            // release without being cancelled.
            if (isPlaying()) {
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    private final Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            // The controls stay visible while paused; the task hides them only during playback.
            if (isPlaying()) {
                controlBar.setVisibility(GONE);
            }
        }
    };

    /**
     * Posted by showMessageBriefly. showMessage cancels it, so a lasting message is not hidden by
     * an earlier timer.
     */
    private final Runnable hideMessageTask = this::hideMessage;

    private void updateProgress() {
        int position = getCurrentPositionInt();
        int duration = getDuration();
        // maxValue only grows, tick by tick, so the watched point is the furthest polled position.
        if (position > maxValue) {
            maxValue = position;
        }
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        showTime(position, duration);
    }

    private void showTime(int position, int duration) {
        timeView.setText(TimeFormater.formatMs(position) + "/" + TimeFormater.formatMs(duration));
    }

    private void setPlayingState(boolean playing) {
        playButton.setText(playing ? "暂停" : "播放");
    }

    private void showControls() {
        controlBar.setVisibility(VISIBLE);
        scheduleHideControls();
    }

    private void scheduleHideControls() {
        handler.removeCallbacks(hideControlsTask);
        handler.postDelayed(hideControlsTask, HIDE_CONTROLS_MS);
    }

    private void showMessage(String text) {
        handler.removeCallbacks(hideMessageTask);
        messageView.setText(text);
        messageView.setVisibility(VISIBLE);
    }

    private void showMessageBriefly(String text) {
        showMessage(text);
        // The message hides 1.5 s later unless another showMessage cancels the timer.
        handler.postDelayed(hideMessageTask, 1500);
    }

    private void hideMessage() {
        messageView.setVisibility(GONE);
    }

    private TextView controlText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(dp(8), dp(8), dp(8), dp(8));
        return view;
    }

    private int dp(int value) {
        // Converts dp to px with rounding: at density 2.75, dp(8) is 22.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private Activity findActivity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until an Activity is found. An application context, or any
        // context that is not a wrapper, gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // endregion
}
