/*
 * Runs the live-playback screen for a broadcast. It reads the live details passed as arguments and
 * sets up the video player view and the host's profile, popularity, sign-in and follow controls.
 * Clicks go to the presenter, whose callbacks update those same views. liveDetails is set only at
 * the end of initView, and the follow callbacks and startStudy read it later. The player is
 * resumed in onResume, stopped in onPause and onStop, and released in onDestroyView. A receiver
 * registered in initView and unregistered in onDestroy handles JSON messages whose cmd field
 * selects the action.
 */
package com.eldatro.riskconsult.ui.online.live.start

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Environment
import com.eldatro.riskconsult.base.mvp.loadImage
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import cn.gavinliu.android.lib.shapedimageview.ShapedImageView
import com.aliyun.player.source.UrlSource
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.dratetix.lib_aliplayer.constants.PlayParameter
import com.dratetix.lib_aliplayer.gesturedialog.BrightnessDialog
import com.dratetix.lib_aliplayer.widget.AliyunScreenMode
import com.dratetix.lib_aliplayer.widget.AliyunVodPlayerView
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.RxBus
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.activity.ExpertHomeActivity
import com.eldatro.riskconsult.ui.online.entity.LiveDetailsBeen
import com.eldatro.riskconsult.ui.online.entity.im.RoomInfoBeen
import com.eldatro.riskconsult.ui.online.live.LivePlayActivity
import org.json.JSONObject
import org.json.JSONTokener

class LiveStartFragment : BaseMVPFragment<LiveStartPresenterImpl>(), LiveStartContract.View {

    companion object {
        /**
         * Stores the details under the key liveDetailsBeen, the same key initView reads back;
         * without this argument initView ends by throwing.
         */
        fun newInstance(bean: LiveDetailsBeen): Fragment {
            val fragment = LiveStartFragment()
            val bundle = Bundle()
            bundle.putParcelable("liveDetailsBeen", bean)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The JvmName gives the generated getter a different JVM name, so it does not clash with the
     * getPresenter override below, which returns this same lazy instance.
     */
    @get:JvmName("lazyPresenter") private val presenter: LiveStartPresenterImpl by lazy { LiveStartPresenterImpl(this) }
    /**
     * Built on first use; only the message receiver uses it.
     */
    private val gson: Gson by lazy { GsonBuilder().create() }
    /**
     * Assigned and registered in initView; onDestroy reads it to unregister.
     */
    private lateinit var messageReceiver: MessageReceiver
    private lateinit var liveDetails: LiveDetailsBeen

    override fun getLayoutId() = R.layout.fragment_live_start

    override fun initData() {

    }

    @SuppressLint("SetTextI18n")
    override fun initView(view: View) {
        super.initView(view)
        // The receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts sent by other apps
        // do not reach it.
        messageReceiver = MessageReceiver()
        //消息广播的接收者
        val intentFilter = IntentFilter("com.obrivex.lib_im_msg")
        //注册广播
        ContextCompat.registerReceiver(mContext, messageReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        arguments?.let { argument ->
            val bean = argument.getParcelable<LiveDetailsBeen>("liveDetailsBeen")
            bean?.let { details ->
                view.findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).apply {
                    //设置view的keep属性
                    this.setKeepScreenOn(true)
                    //设置播放缓存,保存时间为3600秒,保存路径为sd卡根目录的yszk_save_cache文件夹中
                    val externalStorageDirectory = Environment.getExternalStorageDirectory()
                    val saveCachePath: String = externalStorageDirectory.getAbsolutePath() + "/yszk_save_cache"
                    setPlayingCache(false, saveCachePath, 3600, 300L)
                    //显示主题
                }.setTheme(AliyunVodPlayerView.Theme.Blue)
                // Auto-play stays off during setup; onResume turns it on and resumes playback, and
                // onPause and onStop turn it off again.
                view.findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setAutoPlay(false);//设置禁止自动播放
                view.findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setOnScreenBrightness(object : AliyunVodPlayerView.OnScreenBrightnessListener {
                    override fun onScreenBrightness(brightness: Int) {
                        var lp = activity?.window?.attributes
                        // The division maps the 0–255 value to the window's 0.0–1.0 scale, so 255
                        // becomes 1.0 and 128 becomes about 0.502.
                        lp?.screenBrightness = brightness / 255.0f
                        // Assigning the attributes back to the window is what makes the window
                        // apply the new brightness.
                        activity?.window?.attributes = lp
                        // The value is passed back to the player view so its own brightness state
                        // matches the window.
                        view.findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setScreenBrightness(brightness)
                    }
                })
                // Seeds the player with the activity's current brightness, so gestures start from
                // the real value.
                view.findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setScreenBrightness(BrightnessDialog.getActivityBrightness(activity))
                view.findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setBarrageOnclickListener(object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(button: CompoundButton, check: Boolean) {
                        activity?.let {
                            if (it is LivePlayActivity) {
                                // The checked state is inverted here: checked shows the activity's
                                // content and unchecked hides it; only a LivePlayActivity host
                                // reacts.
                                it.setContentHidden(!check)
                            }
                        }
                    }
                })
                view.findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setCoverUri(details.coverUrl);
                val urlSource = UrlSource().apply {
                    // PLAY_PARAM_TYPE is a static field shared through PlayParameter, and it is
                    // set before the source is handed to the player.
                    PlayParameter.PLAY_PARAM_TYPE = "localSource"
                    uri = details.playUrl
                    title = details.title
                }
                view.findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setLocalSource(urlSource)
                view.findViewById<ShapedImageView>(R.id.ivHead).apply {
                    this.loadImage(details.heardUrl)
                }
                view.findViewById<TextView>(R.id.tvName).text = details.nickName
                view.findViewById<TextView>(R.id.tvType).text = details.department
                // The popularity count is shown as a number followed by the label;
                // showLiveHot later replaces it in the same format with the server value.
                view.findViewById<TextView>(R.id.tvNum).text = StringBuilder().append(details.watchNum).append("人气").toString()
                // Once signed in, the button is disabled so further taps no longer reach signIn;
                // onSignInSuccess produces the same state.
                if (details.asSign) {
                    view.findViewById<TextView>(R.id.tvLiveSign).text = "已签到"
                    view.findViewById<TextView>(R.id.tvLiveSign).isEnabled = false
                } else {
                    view.findViewById<TextView>(R.id.tvLiveSign).text = "签到"
                    view.findViewById<TextView>(R.id.tvLiveSign).isEnabled = true
                }
                // The owner of the live gets no follow button; for anyone else, both the selected
                // state and the label come from asFocus.
                if (details.asOwner) {
                    view.findViewById<TextView>(R.id.tvFocus).visibility = View.GONE
                } else {
                    view.findViewById<TextView>(R.id.tvFocus).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tvFocus).isSelected = details.asFocus
                    if (details.asFocus) {
                        view.findViewById<TextView>(R.id.tvFocus).text = "已关注"
                    } else {
                        view.findViewById<TextView>(R.id.tvFocus).text = "关注"
                    }
                }
                view.findViewById<TextView>(R.id.tvFocus).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The selected state mirrors asFocus, so a selected button goes to
                        // unfollow and an unselected one to follow; onFollowResult and
                        // onUnfollowResult flip it back after the presenter answers.
                        if (v!!.isSelected) {
                            presenter.unfollow(details.userId)
                        } else {
                            presenter.follow(details.userId)
                        }
                    }
                })
                // The avatar, name and department handlers are identical: each opens
                // ExpertHomeActivity with the host's userId under the key userId.
                view.findViewById<ShapedImageView>(R.id.ivHead).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val intent = Intent(mContext, ExpertHomeActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("userId", details.userId)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                })
                view.findViewById<TextView>(R.id.tvName).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val intent = Intent(mContext, ExpertHomeActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("userId", details.userId)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                })
                view.findViewById<TextView>(R.id.tvType).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val intent = Intent(mContext, ExpertHomeActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("userId", details.userId)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                })
                view.findViewById<TextView>(R.id.tvLiveSign).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Every tap sends a new request until onSignInSuccess disables the button.
                        presenter.signIn(details.id)
                    }
                })
                // The answer arrives in showLiveHot and replaces the watchNum text set above.
                presenter.requestRefreshHot(details.id)
                // liveDetails is assigned only here, so the callbacks, startStudy and the follow
                // handlers must not run before initView succeeds, or the lateinit access throws.
                liveDetails = details
                return
            }
        }
        // Reached only when the arguments or the parcelable are missing, because the successful
        // path returns above.
        throw RuntimeException()
    }

    /**
     * Gives the base class the same lazy instance that this fragment uses directly.
     */
    override fun getPresenter() = presenter

    /**
     * A true flag here marks the user as followed; text, selected state and
     * liveDetails.asFocus are updated together so the next click picks the right presenter call.
     */
    override fun onFollowResult(isFllow: Boolean) {
        // A false result changes nothing, so the label stays as it was and the next tap repeats
        // the same request.
        if (isFllow) {
            requireView().findViewById<TextView>(R.id.tvFocus).text = "已关注"
            requireView().findViewById<TextView>(R.id.tvFocus).isSelected = true
            liveDetails.asFocus = true
        }
    }

    /**
     * A true flag here marks the user as not followed, the inverse of onFollowResult; all three
     * states change together for the same reason.
     */
    override fun onUnfollowResult(isFllow: Boolean) {
        if (isFllow) {
            requireView().findViewById<TextView>(R.id.tvFocus).text = "关注"
            requireView().findViewById<TextView>(R.id.tvFocus).isSelected = false
            liveDetails.asFocus = false
        }
    }

    /**
     * Forwards the live id to the presenter's startStudy.
     */
    fun startStudy() {
        presenter.startStudy(liveDetails.id)
    }

    /**
     * Puts the sign button into the same signed, disabled state that initView uses for asSign,
     * then shows the presenter's text as a toast.
     */
    override fun onSignInSuccess(result: String) {
        requireView().findViewById<TextView>(R.id.tvLiveSign).text = "已签到"
        requireView().findViewById<TextView>(R.id.tvLiveSign).isEnabled = false
        ToastUtils.getInstance().show(result)
    }

    /**
     * Only a LivePlayActivity host is used. The player layout is recomputed from the device check
     * and that activity's title bar.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        activity?.let {
            if (it is LivePlayActivity) {
                requireView().findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).updatePlayerViewMode(isBlacklistedDevice(), it.getTitleBar())
            }
        }
    }

    override fun showLiveHot(result: String) {
        LogUtils.e("LLLLLLLLLL", "result->" + result)
        // The result string is shown as given, not parsed, so a server value of 1200 appears as
        // 1200 followed by the label.
        requireView().findViewById<TextView>(R.id.tvNum).text = result + "人气"
    }

    override fun onResume() {
        super.onResume()
        activity?.let {
            if (it is LivePlayActivity) {
                // Applies the same layout update as onConfigurationChanged, so returning to the
                // screen restores the right player mode.
                requireView().findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).updatePlayerViewMode(isBlacklistedDevice(), it.getTitleBar())
            }
        }
        // The view?. call skips the player when no view exists.
        view?.findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView)?.let {
            it.setAutoPlay(true)
            it.onResume()
            it.resumePlay()
        }
        // Posts the show event over RxBus while the screen is in front; onPause posts the matching
        // hidden event.
        RxBus.getInstance().post(MsgEvent(MsgEvent.ONLINE_LIVE_SIGN_SHOW))
        LogUtils.e("onResume", "LLLLLLL")
    }

    override fun onStop() {
        super.onStop()
        // onPause has already made these two calls, so they run again here when the fragment
        // leaves the screen.
        view?.findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView)?.let {
            it.setAutoPlay(false)
            it.onStop()
        }
        LogUtils.e("onStop", "LLLLLLL")
    }

    override fun onPause() {
        super.onPause()
        // Posts the hidden event before the player is stopped.
        RxBus.getInstance().post(MsgEvent(MsgEvent.ONLINE_LIVE_SIGN_HIDDEN))
        view?.findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView)?.let {
            it.setAutoPlay(false)
            it.onStop()
        }
        LogUtils.e("onPause", "LLLLLLL")
    }

    override fun onDestroy() {
        super.onDestroy()
        //反注册广播
        mContext.unregisterReceiver(messageReceiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unlike onPause and onStop, this also calls the player's onDestroy, after
        // setAutoPlay(false) and onStop.
        requireView().findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setAutoPlay(false)
        //界面销毁时候要调用onStop
        requireView().findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).onStop()
        //释放播放器
        requireView().findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).onDestroy()
        LogUtils.e("onDestroyView", "LLLLLLL")
    }

    /**
     * Compares Build.DEVICE with each listed name, ignoring case. Because && binds tighter than
     * ||, the last two names count only together with their paired manufacturer. For example,
     * DEVICE "V4" with any other manufacturer gives false.
     */
    fun isBlacklistedDevice(): Boolean = ("mx5".equals(Build.DEVICE, true)
            || "Redmi Note2".equals(Build.DEVICE, true)
            || "Z00A_1".equals(Build.DEVICE, true)
            || "hwH60-L02".equals(Build.DEVICE, true)
            || "hermes".equals(Build.DEVICE, true)
            || "V4".equals(Build.DEVICE, true) && "Meitu".equals(Build.MANUFACTURER, true)
            || "m1metal".equals(Build.DEVICE, true) && "Meizu".equals(Build.MANUFACTURER, true))

    /**
     * Public hook for switching the player's screen mode; requireView throws if the view does not
     * exist.
     */
    fun setScreenMode(mode: AliyunScreenMode, isFull: Boolean) {
        requireView().findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).changeScreenMode(mode, isFull)
    }

    /**
     * An inner class, so it can reach gson and the fragment's view; each message is a JSON string
     * under the extra im_message.
     */
    inner class MessageReceiver() : BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent === null) {
                return
            }
            //处理消息
            val message = intent?.getStringExtra("im_message")
            // nextValue returns whichever JSON value the text starts with; an array or a plain
            // string fails the object check below and is ignored.
            val jsonTokener = JSONTokener(message).nextValue();
            if (jsonTokener is JSONObject) {
                if (jsonTokener.has("cmd")) {
                    // cmd is compared as a string, and any value other than the three listed codes
                    // does nothing.
                    val cmd = jsonTokener.getString("cmd")
                    when (cmd) {
                        "212" -> {
                            if (jsonTokener.has("msg")) {
                                val msg = jsonTokener.getString("msg")
                                gson.fromJson(msg, RoomInfoBeen::class.java)
                            }
                        }
                        "232" -> {
                            if (jsonTokener.has("msg")) {

                            }
                        }
                        "252" -> {
                            // Stops and then releases the player straight away, the same two steps
                            // as onDestroyView, without waiting for the view to be destroyed.
                            requireView().findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).onStop()
                            //释放播放器
                            requireView().findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).onDestroy()
                        }
                    }
                }
            }
        }

    }
}
