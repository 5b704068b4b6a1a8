/*
 * A FrameLayout that plays one video on a SurfaceView, with a seek bar, elapsed and total time
 * labels, a play overlay, a cover image and a play/pause toggle. Setting videoPath rebuilds the
 * MediaPlayer, registers the surface callback and listeners, shows the cover and starts
 * asynchronous preparation. The prepared listener then seeks to the saved position and fills the
 * labels and the seek bar range. Starting playback from either button begins a Handler loop that
 * refreshes progress every 500 ms until pause or stop clears it. Surface changes rebuild and
 * re-prepare the player while keeping pausePosition, and surface destruction releases it.
 */
package com.eldatro.riskconsult.widget

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar

import androidx.core.content.ContextCompat

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.mvp.loadImage

import kotlinx.android.synthetic.main.coustom_chat_video_view.view.*

import java.io.IOException

class ChatVideoPlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) , SurfaceHolder.Callback{
    /**
     * Each assignment tears down the previous player and starts a fresh prepare cycle, so the
     * playback position goes back to 0.
     */
    var videoPath:String=""
        set(value) {
            field = value
            // 设置样式
            setProgressStyle(context)
            // 设置播放器
            initPlayer()
            // 初始化surface
            initSurface()
            // 初始化事件
            initEvents()
            // 准备播放
            prepareVideo()
        }
    private var mediaPlayer:MediaPlayer ?= null
    /**
     * Position in milliseconds where playback should resume; it is written by pause() and read by
     * the prepared listener and surfaceChanged.
     */
    private var pausePosition : Int = 0
    /**
     * Message 1 re-posts itself every 500 ms, so a single send keeps the progress refresh running
     * until pause() or stop() removes it.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when(msg.what){
                1 -> {
                    updateProgress()
                    this.sendEmptyMessageDelayed(1,500)
                }
            }
        }
    }

    /**
     * The layout must be inflated before initSurface(), because mSurfaceView comes from it.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.coustom_chat_video_view,this,true)
        initSurface()
    }

    private fun initEvents() {
        mSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only drags seek the player, so the periodic programmatic updates from
                // updateProgress do not feed back into seekTo.
                if (fromUser){
                    mediaPlayer?.seekTo(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }

        })
        // The toggle's selected state means "playing": updateProgress keeps it in sync with
        // isPlaying.
        ivSwitch.setOnClickListener {
            if (ivSwitch.isSelected){
                pause()
            } else {
                startPlayback(this)
            }
        }
        // Registering a listener makes the view clickable, so taps on the frame are consumed here
        // rather than passed to views behind it.
        this.setOnClickListener{

        }
        ivPlay.setOnClickListener {
            startPlayback(this)
        }
    }

    private fun initPlayer() {
        // The old player is released before it is replaced, so repeated setups do not leak native
        // players.
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer()
        mediaPlayer?.setOnCompletionListener {
            ivPlay.visibility = View.VISIBLE
        }
        mediaPlayer?.setOnPreparedListener {
            if (null == it){
                return@setOnPreparedListener
            }
            // The seek bar range is the duration in milliseconds, so progress and the labels share
            // one unit.
            it.seekTo(pausePosition)
            tvCurrentPosition.text = formatPosition(this,it.currentPosition.toLong())
            tvAllPosition.text = formatPosition(this,it.duration.toLong())
            mSeekBar.max = it.duration
            mSeekBar.progress = it.currentPosition
        }
        // The buffered percentage is scaled to the millisecond range in Long arithmetic, because
        // max × 100 can overflow Int; e.g. max 120000 and 50% gives 60000.
        mediaPlayer?.setOnBufferingUpdateListener { _, percent ->
            // 缓冲进度为百分比，换算到以毫秒为单位的进度条
            mSeekBar.secondaryProgress = (mSeekBar.max.toLong() * percent / 100).toInt()
        }
    }
    private fun initSurface() {
        mSurfaceView.setZOrderOnTop(false)
        mSurfaceView.holder.addCallback(this)
    }
    private fun prepareVideo() {
        try {
            ivPlay.visibility = View.VISIBLE
            ivSwitch.isSelected = false
            // Every new prepare restarts from 0; surfaceChanged saves and restores the value
            // around this call.
            pausePosition = 0
            ivCover.visibility = View.VISIBLE
            ivCover.loadImage(videoPath)
            mediaPlayer?.reset()
            mediaPlayer?.setDataSource(videoPath)
            mediaPlayer?.prepareAsync()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    /**
     * 设置进度的样式
     * @param context
     */
    private fun setProgressStyle(context: Context) {
        val seekProgress = ContextCompat.getDrawable(context,R.drawable.chat_video_progress)
        val seekThumb = ContextCompat.getDrawable(context,R.mipmap.chat_thumb_blue)

        mSeekBar.progressDrawable = seekProgress
        mSeekBar.thumb = seekThumb
    }

    /**
     * 暂停
     */
    private fun pause() {
        // The position is saved before pausing so the next prepare cycle can seek back to it; it
        // falls back to 0 when there is no player.
        pausePosition = mediaPlayer?.currentPosition ?: 0
        mediaPlayer?.pause()
        ivSwitch.isSelected = false
        ivPlay.visibility = View.VISIBLE
        mHandler.removeMessages(1)
    }
    /**
     * 停止并释放播放器
     */
    fun stop() {
        // After this, mediaPlayer is null, so updateProgress and the listeners' player calls do
        // nothing until initPlayer runs again.
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
        mHandler.removeCallbacksAndMessages(null)
    }
    /**
     * The surface is bound to a newly prepared player here, with the pre-change position carried
     * over through the local copy.
     */
    override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
        // 设置样式
        setProgressStyle(context)
        // 设置播放器
        initPlayer()
        // 初始化事件
        initEvents()
        // 准备播放
        val position = pausePosition
        prepareVideo()
        pausePosition = position
        mediaPlayer?.setDisplay(holder)
        mediaPlayer?.seekTo(pausePosition)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder?) {
        stop()
    }

    override fun surfaceCreated(holder: SurfaceHolder?) {
    }

    /**
     * 将毫秒格式化为 时:分:秒
     * @param millis
     * @return
     */
    private fun formatDuration(millis: Long): String {
        // Minutes and seconds are always printed; hours appear only when non-zero. For example,
        // 3725000 ms gives 3725 s, which prints as "01:02:05", and 59000 ms prints as "00:59".
        val totalSeconds = (millis / 1000).toInt()
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        val msBuilder = StringBuilder("")
        // Values above 9 are printed as is; values from 1 to 9 get a leading zero.
        if (hours > 9) {
            msBuilder.append(hours)
            msBuilder.append(":")
        } else if (hours > 0) {
            msBuilder.append("0")
            msBuilder.append(hours)
            msBuilder.append(":")
        }
        if (minutes > 9) {
            msBuilder.append(minutes)
            msBuilder.append(":")
        } else if (minutes > 0) {
            msBuilder.append("0")
            msBuilder.append(minutes)
            msBuilder.append(":")
        } else {
            msBuilder.append("00")
            msBuilder.append(":")
        }
        if (seconds > 9) {
            msBuilder.append(seconds)
        } else if (seconds > 0) {
            msBuilder.append("0")
            msBuilder.append(seconds)
        } else {
            msBuilder.append("00")
        }
        return msBuilder.toString()
    }

    companion object {
        /**
         * 更新进度条
         */
        private fun ChatVideoPlayView.updateProgress() {
            // Returns quietly once stop() has cleared the player.
            val player = mediaPlayer ?: return
            tvCurrentPosition.text = formatPosition(this, player.currentPosition.toLong())
            mSeekBar.progress = player.currentPosition
            ivSwitch.isSelected = player.isPlaying
        }

        /**
         * 格式化时间
         * @param millis
         * @return
         */
        private fun formatPosition(chatVideoPlayView: ChatVideoPlayView, millis: Long): String {
            return chatVideoPlayView.formatDuration(millis)
        }

        /**
         * 播放
         * @param chatVideoPlayView
         */
        private fun startPlayback(chatVideoPlayView: ChatVideoPlayView) {
            // The first progress tick comes 500 ms after start; from then on the handler re-posts
            // it.
            chatVideoPlayView.mHandler.sendEmptyMessageDelayed(1,500)
            chatVideoPlayView.mHandler.sendEmptyMessageDelayed(2,5000)
            chatVideoPlayView.mediaPlayer?.start()
            chatVideoPlayView.ivPlay.visibility = View.GONE
            chatVideoPlayView.ivCover.visibility = View.GONE
        }
    }

}
