/*
 * Plays a recorded replay video and shows its author, follow state, counts and a tabbed pager
 * built from the replay's details. The replay id comes from the "liveId" query parameter when the
 * activity is opened through a URI scheme, or else from the "replayId" extra. init then configures
 * the player and asks the presenter for details, and the showReplayDetails callback fills the
 * views and starts playback. Follow results and CATALOG_INFO events update the screen afterwards,
 * and the lifecycle callbacks forward to the player view, turning autoplay off whenever the screen
 * is not resumed.
 */
package com.eldatro.riskconsult.ui.online.replay.details

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Environment
import com.eldatro.riskconsult.base.mvp.loadImage
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.aliyun.player.source.UrlSource
import com.google.android.material.tabs.TabLayout
import com.dratetix.lib_aliplayer.constants.PlayParameter
import com.dratetix.lib_aliplayer.gesturedialog.BrightnessDialog
import com.dratetix.lib_aliplayer.widget.AliyunScreenMode
import com.dratetix.lib_aliplayer.widget.AliyunVodPlayerView
import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.activity.ExpertHomeActivity
import com.eldatro.riskconsult.ui.main.MainActivity
import com.eldatro.riskconsult.ui.online.entity.ColumnBeen
import com.eldatro.riskconsult.ui.online.entity.ReplayDetailsBeen
import com.eldatro.riskconsult.ui.online.share.ShareDialog

import kotlinx.android.synthetic.main.activity_replay_play.*

class ReplayPlayActivity : BaseMVPActivity<ReplayPlayPresenterImpl>(),ReplayPlayContract.View{
    // Created lazily with this activity as its view; getPresenter hands the same instance to the
    // base class.
    private val mPresenter by lazy { ReplayPlayPresenterImpl(this) }
    override fun getPresenter(): ReplayPlayPresenterImpl = mPresenter
    override fun getBackClickListener(): View.OnClickListener?
        = View.OnClickListener { onBackPressed() }
    override fun getTitleText(): CharSequence?
        = intent.getStringExtra("titleStr")
    override fun getLayoutId(): Int = R.layout.activity_replay_play
    override fun onRetry() {}

    companion object{
        /**
         * The "titleStr" extra becomes the title through getTitleText and onNewIntent, and
         * "replayId" is read back in initView or onNewIntent.
         */
        fun start(context: Context,replayId: String, titleStr: String){
            val intent = Intent(context.applicationContext, ReplayPlayActivity::class.java)
                .putExtra("replayId",replayId)
                .putExtra("titleStr",titleStr)
            context.startActivity(intent)
        }
    }

    // Assigned only in showReplayDetails, so the share click checks isInitialized before reading
    // it.
    private lateinit var detailsBeen: ReplayDetailsBeen

    //通过不同的Scheme跳转过来
    private var replaySource = 9998 //回放来源

    //分享弹框
    private val shareDialog: ShareDialog by lazy { ShareDialog() }
    //播放
    private lateinit var replayId: String
    // One UrlSource is reused for every playback; each playLocalVideo call overwrites its uri and
    // title before handing it to the player.
    private val urlSource: UrlSource by lazy { UrlSource() }

    // Example: an intent with a scheme and data "...?liveId=abc" gives replayId "abc" and
    // replaySource 9999, while a plain start() intent gives the extra's id and 9998.
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val schemeIntent = intent
        if (schemeIntent != null) {
            val scheme = schemeIntent.scheme
            val data = schemeIntent.data
            replayId = if (scheme != null && !TextUtils.isEmpty(scheme) && data != null) {
                replaySource = 9999
                data.getQueryParameter("liveId")
            }else{
                replaySource = 9998
                schemeIntent.getStringExtra("replayId")
            }
        }
        init()
        // The study call is made once per creation with the resolved id; onNewIntent does not
        // repeat it.
        mPresenter.startStudy(replayId)
    }

    // A new intent is always treated as an in-app launch (source 9998) and goes through init
    // again, which reloads the details for the new id.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if(intent != null){
            replaySource = 9998
            replayId = intent.getStringExtra("replayId")
            titleView?.text = intent.getStringExtra("titleStr")
            init()
        }
    }

    // Runs from both initView and onNewIntent, so the player settings, listeners and details
    // request are applied again for each replay shown.
    private fun init(){
        mAliyunVodPlayerView.keepScreenOn = true
        val externalStorageDirectory = Environment.getExternalStorageDirectory()
        val path = externalStorageDirectory.absolutePath + "/yszk_save_cache"
        // 设置是否使用本地缓存
        mAliyunVodPlayerView.setPlayingCache(false, path, 3600, 300)
        // 拖动栏样式
        mAliyunVodPlayerView.setTheme(AliyunVodPlayerView.Theme.Blue)
        // 自动播放开启
        mAliyunVodPlayerView.setAutoPlay(true)

        /*设置屏幕亮度监听*/mAliyunVodPlayerView.setOnScreenBrightness(object : AliyunVodPlayerView.OnScreenBrightnessListener{
            // The player reports brightness as 0 to 255 and the window needs a fraction, so 255
            // gives 1.0 and 128 gives about 0.50.
            override fun onScreenBrightness(progress: Int) {
                //屏幕亮度的值的范围是:0.0~1.0
                val window = this@ReplayPlayActivity.window
                val attributes = window.attributes
                attributes.screenBrightness = progress / 255.0f
                window.attributes = attributes//给当前APP设置亮度值
                // The player keeps its own copy of the brightness so its gesture dialog starts
                // from the value just applied.
                mAliyunVodPlayerView.screenBrightness = progress
            }
        })
        // Seeds the player with the activity's current brightness before any gesture changes it.
        mAliyunVodPlayerView.screenBrightness = BrightnessDialog.getActivityBrightness(this)

        //准备成功事件
        mAliyunVodPlayerView.setOnPreparedListener {
            LogUtils.e("onPrepared","ReplayPlayActivity")
        }
        ivRight.setOnClickListener {
            if (!::detailsBeen.isInitialized) return@setOnClickListener
            shareDialog.showShare(supportFragmentManager,ShareDialog::class.java.simpleName,detailsBeen.title,detailsBeen.id,detailsBeen.nickName,1)
        }
        // The loading state stays on until showReplayDetails calls hideLoading at its end.
        showLoading()
        mPresenter.loadReplayDetailsData(replayId)
    }

    @SuppressLint("SetTextI18n")
    override fun showReplayDetails(been: ReplayDetailsBeen) {
        // Stored for the share button, which reads title, id and nickName from it; tapping share
        // before this runs does nothing.
        this.detailsBeen = been
        //切换
        mViewPager.adapter =
            PagerAdapter(
                supportFragmentManager,
                been
            )
        // A limit equal to the tab count keeps every page alive while switching tabs; ViewPager
        // raises any value below 1 to 1, so an empty list still keeps one page.
        mViewPager.offscreenPageLimit = been.titleList.size
        mTabLayout.setupWithViewPager(mViewPager)
        if(been.titleList.isNotEmpty()){
            // Reaches into TabLayout's view tree, where the first child is the tab strip and each
            // tab's TextView sits at index 1. The first tab is styled by hand because it is
            // already selected before the listener below is added.
            val mLinearParent = mTabLayout.getChildAt(0) as LinearLayout
            val childAt = mLinearParent.getChildAt(0) as LinearLayout
            val secondTextView = childAt.getChildAt(1) as TextView
            secondTextView.setTextSize(15f)
            secondTextView.setTextAppearance(this,R.style.TabLayoutStyleSelect)
            // Selected tabs get the select style and unselected ones the normal style. The size is
            // 15 in both cases, so only the text appearance changes.
            mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    if(tab == null) return
                    val mLinearParent = mTabLayout.getChildAt(0) as LinearLayout
                    val childAt = mLinearParent.getChildAt(tab.position) as LinearLayout
                    val secondTextView = childAt.getChildAt(1) as TextView
                    secondTextView.setTextSize(15f)
                    secondTextView.setTextAppearance(this@ReplayPlayActivity,R.style.TabLayoutStyleSelect)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    if(tab == null) return
                    val mLinearParent = mTabLayout.getChildAt(0) as LinearLayout
                    val childAt = mLinearParent.getChildAt(tab.position) as LinearLayout
                    val secondTextView = childAt.getChildAt(1) as TextView
                    secondTextView.setTextSize(15f)
                    secondTextView.setTextAppearance(this@ReplayPlayActivity,R.style.TabLayoutStyleNormal)
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
        }
        //刷新数据
        titleView?.text = been.title
        // Tapping the avatar opens ExpertHomeActivity with the author's userId in a bundle.
        ivHead.loadImage(been.heardUrl)
        ivHead.setOnClickListener {
            val intent = Intent(this, ExpertHomeActivity::class.java)
            val bundle = Bundle()
            bundle.putString("userId", been.userId)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        tvName.text = been.nickName
        tvType.text = been.replayTypeName
        //关注或者取消关注
        if(been.asOwner){
            tvFocus.visibility = View.GONE
        }else{
            tvFocus.visibility = View.VISIBLE
            tvFocus.isSelected = been.asFocus
            if(been.asFocus){
                tvFocus.text = "已关注"
            }else{
                tvFocus.text = "关注"
            }
            tvFocus.setOnClickListener {
                // The selected state mirrors the followed state, so a selected button sends
                // unfollow and an unselected one sends follow.
                if(it.isSelected){ //取消关注
                    mPresenter.unfollow(been.userId)
                }else{
                    mPresenter.follow(been.userId)
                }
            }
        }
        // Both counts are shown as the server sent them and are not updated here after follow
        // actions.
        tvCommentNum.text = been.commentNum.toString()
        tvPlayNum.text = been.studyNum.toString()
        mAliyunVodPlayerView.setCoverUri(been.coverUrl)
        // Playback begins at position 0 with the main video; autoplay was switched on in init.
        playLocalVideo(been.videoUrl,0, been.title)

        // Switches to the page at index 1, so the adapter must supply at least two pages when
        // asCatalog is true.
        if(been.asCatalog){ //进来后直接去目录
            mViewPager.currentItem = 1
        }
        hideLoading()
    }

    /**
     * 播放本地视频
     */
    private fun playLocalVideo(url:String,startTime:Int,title:String){
        // PlayParameter.PLAY_PARAM_TYPE is a static value shared with the player library, and it
        // is set before the source is handed over.
        PlayParameter.PLAY_PARAM_TYPE = "localSource"
        urlSource.uri = url
        urlSource.title = title
        mAliyunVodPlayerView.setLocalSource(urlSource)
        // The same startTime is passed whether it is 0 or a catalog entry's skipSecond.
        mAliyunVodPlayerView.seekTo(startTime)
    }
    // Only a true result changes the button. On false it stays selected, so the next tap tries to
    // unfollow again.
    override fun onUnfollowResult(focusStatus: Boolean) {
        if(focusStatus){ //未关注
            tvFocus.text = "关注"
            tvFocus.isSelected = false
        }
    }

    override fun showColumns(list: MutableList<ColumnBeen>) {
    }

    // Only a true result marks the button as followed. On false it stays unselected, so the next
    // tap tries to follow again.
    override fun onFollowResult(focusStatus: Boolean) {
        if(focusStatus){ //关注成功
            tvFocus.text = "已关注"
            tvFocus.isSelected = true
        }
    }

    // A CATALOG_INFO event must carry a String "videoUrl", an Int "skipSecond" and a String
    // "title". A missing or differently typed value makes the cast throw.
    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        when(msgEvent.event){
            MsgEvent.CATALOG_INFO -> { //切换播放的视频
                val videoUrl =
                    msgEvent.get("videoUrl") as String
                val skipSecond =
                    msgEvent.get("skipSecond") as Int
                val title =
                    msgEvent.get("title") as String
                playLocalVideo(videoUrl, skipSecond,title)
            }
        }
    }

    //播放相关
    override fun onBackPressed() {
        // In full screen, back only returns the player to small mode and does not leave the
        // activity.
        if (mAliyunVodPlayerView.screenMode == AliyunScreenMode.Full) {
            mAliyunVodPlayerView.changeScreenMode(AliyunScreenMode.Small,false)
            return
        } else {
            // A replay opened from outside the app goes to MainActivity at index 0, and this
            // branch does not finish this activity itself.
            if(replaySource == 9999){ //如果来源为外部，优先跳回主页面
                MainActivity.start(this,0)
            }else{
                // Result code 9998 is set for a caller that started this screen for a result.
                setResult(9998)
                finish()
                super.onBackPressed()
            }
        }
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-lays out the player for the new orientation, passing the device check and the title
        // bar so the player can adjust it.
        mAliyunVodPlayerView.updatePlayerViewMode(shouldUseFullscreenWorkaround(),titleBar)
    }
    /**
     * 检查是否需要使用全屏的变通方案
     */
    private fun shouldUseFullscreenWorkaround(): Boolean {
        // True only for the listed device names; "V4" and "m1metal" must also match the
        // manufacturer.
        return ("mx5".equals(Build.DEVICE, ignoreCase = true)
                || "Redmi Note2".equals(Build.DEVICE, ignoreCase = true)
                || "Z00A_1".equals(Build.DEVICE, ignoreCase = true)
                || "hwH60-L02".equals(Build.DEVICE, ignoreCase = true)
                || "hermes".equals(Build.DEVICE, ignoreCase = true)
                || "V4".equals(Build.DEVICE, ignoreCase = true) && "Meitu".equals(Build.MANUFACTURER, ignoreCase = true)
                || "m1metal".equals(Build.DEVICE, ignoreCase = true) && "Meizu".equals(Build.MANUFACTURER, ignoreCase = true))
    }
    // Restores autoplay, which onPause and onStop turned off, before resuming the player.
    override fun onResume() {
        super.onResume()
        mAliyunVodPlayerView.updatePlayerViewMode(shouldUseFullscreenWorkaround(),titleBar)
        mAliyunVodPlayerView.setAutoPlay(true)
        mAliyunVodPlayerView.onResume()
    }
    // Playback stops as soon as the activity is paused. onStop then repeats the call, so the
    // player view receives onStop twice when the screen is left.
    override fun onPause() {
        super.onPause()
        //设置为false
        mAliyunVodPlayerView.setAutoPlay(false)
        mAliyunVodPlayerView.onStop()
    }
    override fun onStop() {
        //设置为false
        mAliyunVodPlayerView.setAutoPlay(false)
        mAliyunVodPlayerView.onStop()
        super.onStop()
    }

    // The player is stopped and destroyed before the base class tears down the activity.
    override fun onDestroy() {
        mAliyunVodPlayerView.setAutoPlay(false)
        mAliyunVodPlayerView.onStop()
        mAliyunVodPlayerView.onDestroy()
        super.onDestroy()
    }
}
