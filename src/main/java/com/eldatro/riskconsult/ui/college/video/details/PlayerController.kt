/*
 * Sets up the video details screen's toolbar and its AliyunVodPlayerView, then loads a video into
 * the player and drives it through the activity lifecycle. The constructor runs toolbar setup
 * before player setup. setPlayerSource builds a UrlSource from the details entity, and the
 * lifecycle methods turn autoplay off before stopping and back on before resuming. Screen
 * brightness is kept in sync both ways between the player's gesture callback and the window
 * attributes.
 */
package com.eldatro.riskconsult.ui.college.video.details

import android.content.res.Configuration
import android.os.Build
import android.os.Environment
import com.aliyun.player.source.UrlSource
import com.dratetix.lib_aliplayer.constants.PlayParameter
import com.dratetix.lib_aliplayer.gesturedialog.BrightnessDialog
import com.dratetix.lib_aliplayer.widget.AliyunVodPlayerView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.college.video.VideoDetailsIm
import kotlinx.android.synthetic.main.activity_video_details.*

class PlayerController(private val mActivity: VideoDetailsActivity) {

    init {
        initToolbar()

        initPlayer()
    }

    private fun initToolbar() {
        mActivity.run {
            //设置标题
            mToolbar.setTitle("")
            // The toolbar is made the action bar first, so supportActionBar below refers to it.
            this@PlayerController.mActivity.setSupportActionBar(mToolbar)
            val ab = supportActionBar
            ab?.setHomeButtonEnabled(true)
            ab?.setDisplayHomeAsUpEnabled(true)
            ab?.setHomeAsUpIndicator(R.mipmap.ic_back)
            ab?.setHomeActionContentDescription("返回")

            //返回
            mToolbar.setNavigationOnClickListener {
                finish()
            }
        }
    }

    private fun initPlayer() {
        //保存屏幕常量
        mActivity.mVideoPlayer!!.setKeepScreenOn(true)
        //设置需要缓存的SD卡路径
        val savePath = Environment.getExternalStorageDirectory().absolutePath + "/yszk_save_cache"
        // Caching is configured with a directory under external storage; the two numbers are
        // passed through to the player as given.
        mActivity.mVideoPlayer!!.setPlayingCache(false, savePath, 3600, 300)
        // 设置主题
        mActivity.mVideoPlayer!!.setTheme(AliyunVodPlayerView.Theme.Blue)
        // 设置自动播放
        mActivity.mVideoPlayer!!.setAutoPlay(true)

        // The gesture value is scaled into the 0 to 1 window range; 128 gives about 0.502. The
        // same value is then echoed back to the player.
        mActivity.mVideoPlayer!!.setOnScreenBrightness { brightness ->
            val lp = mActivity.window.attributes
            lp.screenBrightness = brightness / 255.0f
            mActivity.window.attributes = lp
            mActivity.mVideoPlayer!!.setScreenBrightness(brightness)
        }
        // The player starts from the activity's current brightness rather than a fixed level.
        mActivity.mVideoPlayer!!.setScreenBrightness(BrightnessDialog.getActivityBrightness(mActivity))
    }

    //加载播放器地址
    fun setPlayerSource(data: VideoDetailsIm){
        mActivity.mVideoPlayer!!.setCoverUri(data.videoCoverUrl())
        //包含本地源播放：
        val urlSource = UrlSource()
        //设置播放源类型
        PlayParameter.PLAY_PARAM_TYPE = "localSource"
        urlSource.setUri(data.videoPlayUrl())
        urlSource.setTitle(data.videoTitle())
        mActivity.mVideoPlayer!!.setLocalSource(urlSource)
    }

    /**旋转模式*/
    fun onConfigurationChanged(newConfig: Configuration) {
        mActivity.mVideoPlayer!!.updatePlayerViewMode(isSpecialDevice(), mActivity.mToolbar)
    }

    fun onDestroy() {
        if (mActivity.mVideoPlayer != null) {
            mActivity.mVideoPlayer!!.onDestroy()
        }
    }

    fun onPause() {
        if (mActivity.mVideoPlayer != null) {
            // Autoplay is disabled before stopping, so the player does not start again on its own
            // until onResume turns it back on.
            mActivity.mVideoPlayer!!.setAutoPlay(false)
            mActivity.mVideoPlayer!!.onStop()
        }
    }

    fun onResume() {
        if (mActivity.mVideoPlayer != null) {
            // The view mode is refreshed on resume as well as on rotation, with the toolbar passed
            // along.
            mActivity.mVideoPlayer!!.updatePlayerViewMode(isSpecialDevice(), mActivity.mToolbar)
            mActivity.mVideoPlayer!!.setAutoPlay(true)
            mActivity.mVideoPlayer!!.onResume()
        }
    }

    fun onStop() {
        if (mActivity.mVideoPlayer != null) {
            mActivity.mVideoPlayer!!.setAutoPlay(false)
            mActivity.mVideoPlayer!!.onStop()
        }
    }

    private fun isSpecialDevice(): Boolean {
        // The match is on Build.DEVICE, ignoring case. Because && binds tighter than ||, the V4
        // and m1metal entries also require the matching manufacturer.
        return "mx5".equals(Build.DEVICE, ignoreCase = true)
                || "Redmi Note2".equals(Build.DEVICE, ignoreCase = true)
                || "Z00A_1".equals(Build.DEVICE, ignoreCase = true)
                || "hwH60-L02".equals(Build.DEVICE, ignoreCase = true)
                || "hermes".equals(Build.DEVICE, ignoreCase = true)
                || "V4".equals(Build.DEVICE, ignoreCase = true) && "Meitu".equals(
            Build.MANUFACTURER,
            ignoreCase = true
        ) || "m1metal".equals(Build.DEVICE, ignoreCase = true) && "Meizu".equals(
            Build.MANUFACTURER,
            ignoreCase = true
        )
    }
}
