/*
 * Runs one video consultation session on the Tencent TRTC SDK. initView requests permissions,
 * loads room info and consultation data through the presenter, and wires the tap, dialog and
 * layout-switch handlers. Joining happens in showRoomInfo, which sets trtcCloud; until then, and
 * again after exitRoom, every SDK call through trtcCloud?. does nothing. The local preview renders
 * in view 3, each remote camera in view 2 and each remote sub stream in view 1. Ending goes
 * through endConsultation and onExitRoomResult, which finishes the activity; onDestroy then leaves
 * the room and destroys the shared SDK instance.
 */
package com.eldatro.riskconsult.ui.consultation.rtc

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager

import com.dratetix.lib_common.utils.RxBus
import com.dratetix.lib_common.utils.ScreenUtils
import com.dratetix.lib_common.utils.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.liteav.beauty.TXBeautyManager
import com.tencent.liteav.trtc.impl.TRTCCloudImpl
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationDataBeen
import com.eldatro.riskconsult.ui.consultation.entity.RTCRoomInfoBeen
import com.eldatro.riskconsult.ui.consultation.rtc.gesture.GestureViewBinder
import com.eldatro.riskconsult.ui.consultation.suggest.ConsultationSuggestActivity
import com.eldatro.riskconsult.ui.dialog.hint.HintDialog

import java.lang.ref.WeakReference

class RTCActivity : BaseMVPActivity<RTCPresenterImpl>() ,RTCContract.View{
    /**
     * Created on first use and bound to this view; the base class and every handler reach it
     * through getPresenter().
     */
    private val mPresenter: RTCPresenterImpl by lazy { RTCPresenterImpl(this) }
    override fun getPresenter(): RTCPresenterImpl = mPresenter

    companion object{
        /**
         * The id travels under the "id" extra, which the lazy id property below reads back.
         */
        fun start(context: Context,id:String){
            val intent = Intent(context.applicationContext,RTCActivity::class.java)
            intent.putExtra("id",id)
            context.startActivity(intent)
        }
    }

    /**
     * The !! throws on first access if the extra is missing; that access comes from the permission
     * callback or the end and back dialogs, not from onCreate.
     */
    private val id by lazy { intent.getStringExtra("id")!! }
    private val rxPermissions by lazy { RxPermissions(this) }

    /**
     * Baseline constraints cloned from the live root in initView before any switch is tapped;
     * every switch restores this set when tapped a second time.
     */
    private val constraintSet by lazy { ConstraintSet() }
    /**
     * Target layouts 1 to 3 are cloned from separate layout resources, one per switch button.
     */
    private val constraintSet1 by lazy { ConstraintSet() }
    private val constraintSet2 by lazy { ConstraintSet() }
    private val constraintSet3 by lazy { ConstraintSet() }

    /**
     * The same list instance is handed to the adapter, so showConsultationData must change it in
     * place and then notify.
     */
    private val dataList by lazy { arrayListOf<ConsultationDataBeen.ConsultationDataItem>() }
    private val dataAdapter by lazy { RTCDataAdapter(this,dataList) }

    /**
     * Slides a bar from one of its own heights above its place down into place over 300 ms; the
     * bottom bar's version starts one height below instead.
     */
    private val titleBarAnimationShow by lazy {
        TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f
        ).apply {
            repeatMode = Animation.REVERSE
            duration = 300L
        }
    }
    private val bottomBarAnimationShow by lazy {
        TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f
        ).apply {
            repeatMode = Animation.REVERSE
            duration = 300L
        }
    }
    /**
     * The hide animations run the show paths in reverse: the title bar leaves upward and the
     * bottom bar downward.
     */
    private val titleBarAnimationHide by lazy {
        TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, -1.0f
        ).apply {
            repeatMode = Animation.REVERSE
            duration = 300L
        }
    }
    private val bottomBarAnimationHide by lazy {
        TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 1.0f
        ).apply {
            repeatMode = Animation.REVERSE
            duration = 300L
        }
    }

    private val closeDialog by lazy { CloseDialog { } }

    override fun getLayoutId() = R.layout.consultation_activity_rtc

    @SuppressLint("SourceLockedOrientationActivity")
    override fun initView(savedInstanceState: Bundle?) {
        //保持屏幕常亮
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The screen-on flag is added before the base initView, so it already applies while the
        // base class sets up the window.
        super.initView(savedInstanceState)
        // Turning off fitsSystemWindows on the first content child stops it padding for the status
        // bar, so with the flags below the video can draw behind a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            val content = findViewById<ViewGroup>(android.R.id.content)
            if (content.childCount > 0) {
                val contentView = content.getChildAt(0)
                if (contentView != null && contentView is ViewGroup) {
                    contentView.fitsSystemWindows = false
                }
            }
        }
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT_WATCH){
            val mWindow = window
            val win = mWindow.decorView
            win.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            mWindow.statusBarColor = Color.TRANSPARENT
        }
        rxPermissions
            .request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .subscribe {
                // RxPermissions emits true only when all four permissions are granted; if any is
                // denied only the toast is shown, nothing loads and the room is never joined.
                if(it){
                    getPresenter().loadRoomInfo(id)
                    getPresenter().loadConsultationData(id)
                }else{
                    ToastUtils.getInstance().show("权限获取失败，无法使用该功能")
                }
            }
        findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@RTCActivity,LinearLayoutManager.HORIZONTAL,false)
            adapter = dataAdapter
        }
        // The title bar's visibility is the single toggle state; showBars and hideBars keep the
        // bottom bar in step. Hiding by tap also cancels any pending auto-toggle, so the bars stay
        // hidden until the next tap.
        findViewById<ConstraintLayout>(R.id.mRootView).setOnClickListener {
            if(findViewById<ViewGroup>(R.id.titleBar).visibility!=View.VISIBLE){
                showBars()
                scheduleBarsAutoHide()
            }else{
                hideBars()
                handler.removeCallbacksAndMessages(null)
            }
        }
        // Each video view gets the same toggle, because a view with its own click listener takes
        // the tap and the root's listener would not fire.
        findViewById<TXCloudVideoView>(R.id.mTXCloudVideoView1).setOnClickListener {
            if(findViewById<ViewGroup>(R.id.titleBar).visibility!=View.VISIBLE){
                showBars()
                scheduleBarsAutoHide()
            }else{
                hideBars()
                handler.removeCallbacksAndMessages(null)
            }
        }
        findViewById<TXCloudVideoView>(R.id.mTXCloudVideoView2).setOnClickListener {
            if(findViewById<ViewGroup>(R.id.titleBar).visibility!=View.VISIBLE){
                showBars()
                scheduleBarsAutoHide()
            }else{
                hideBars()
                handler.removeCallbacksAndMessages(null)
            }
        }
        findViewById<TXCloudVideoView>(R.id.mTXCloudVideoView3).setOnClickListener {
            if(findViewById<ViewGroup>(R.id.titleBar).visibility!=View.VISIBLE){
                showBars()
                scheduleBarsAutoHide()
            }else{
                hideBars()
                handler.removeCallbacksAndMessages(null)
            }
        }
        findViewById<ImageView>(R.id.ivBack)             .setOnClickListener { onBackPressed() }
        // Only the right button ("立即结束") ends the consultation; the left button has no listener.
        findViewById<ImageView>(R.id.ivClose)            .setOnClickListener {
            HintDialog.Builder(this@RTCActivity)
                .setWidth((ScreenUtils.getScreenWidth() * 0.5).toInt())
                .setTitle("是否确定要结束本次会诊？")
                .setLeftButton("暂不结束")
                .setRightButton("立即结束", object : HintDialog.OnClickListener {
                    override fun onClick(view: View) {
                        getPresenter().endConsultation(id)
                    }
                })
                .show(supportFragmentManager)
        }
        // A selected icon means muted. Trace: first tap while unselected stops local audio and
        // selects; the next tap starts audio and deselects. Before joining, trtcCloud is null and
        // only the icon state flips.
        findViewById<ImageView>(R.id.ivMicrophone)       .setOnClickListener {
            findViewById<ImageView>(R.id.ivMicrophone).apply {
                if (isSelected) {
                    trtcCloud?.startLocalAudio()
                } else {
                    trtcCloud?.stopLocalAudio()
                }
                isSelected = !isSelected
            }
        }
        // Opening the panel shows the close icon plus either the list or the empty text, chosen by
        // whether dataList is empty at the moment of the tap; closing hides all three.
        findViewById<ImageView>(R.id.ivMore)             .setOnClickListener {
            findViewById<ImageView>(R.id.ivMore).apply {
                isSelected = !isSelected
                if(isSelected){
                    this@RTCActivity.findViewById<ImageView>(R.id.ivCloseData).visibility = View.VISIBLE
                    if(dataList.isEmpty()){
                        this@RTCActivity.findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.GONE
                        this@RTCActivity.findViewById<TextView>(R.id.tvEmpty).visibility = View.VISIBLE
                    }else{
                        this@RTCActivity.findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.VISIBLE
                        this@RTCActivity.findViewById<TextView>(R.id.tvEmpty).visibility = View.GONE
                    }
                }else{
                    this@RTCActivity.findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.GONE
                    this@RTCActivity.findViewById<ImageView>(R.id.ivCloseData).visibility = View.GONE
                    this@RTCActivity.findViewById<TextView>(R.id.tvEmpty).visibility = View.GONE
                }
            }
        }
        // This hides the panel but leaves ivMore's selected state unchanged.
        findViewById<ImageView>(R.id.ivCloseData)        .setOnClickListener {
            findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.GONE
            findViewById<ImageView>(R.id.ivCloseData).visibility = View.GONE
            findViewById<TextView>(R.id.tvEmpty).visibility = View.GONE
        }
        GestureViewBinder.bind(this,findViewById<FrameLayout>(R.id.mFrameLayout1), findViewById<TXCloudVideoView>(R.id.mTXCloudVideoView1)).setScalable(true)
        GestureViewBinder.bind(this,findViewById<FrameLayout>(R.id.mFrameLayout2), findViewById<TXCloudVideoView>(R.id.mTXCloudVideoView2)).setScalable(true)
        GestureViewBinder.bind(this,findViewById<FrameLayout>(R.id.mFrameLayout3), findViewById<TXCloudVideoView>(R.id.mTXCloudVideoView3)).setScalable(true)

        // Must run before any switch listener fires, or there is no baseline to restore.
        constraintSet.clone(findViewById<ConstraintLayout>(R.id.mRootView))
        constraintSet1.clone(this,R.layout.consultation_activity_rtc_target1)
        // Trace: first tap animates the root to target layout 1 and sets the label to "复原"; second
        // tap animates back to the baseline and sets "全屏". The selected flag flips after the
        // branch, so it records which layout this switch applied.
        findViewById<TextView>(R.id.tvSwitch1).setOnClickListener {
            findViewById<TextView>(R.id.tvSwitch1).apply {
                if (!isSelected) {
                    TransitionManager.beginDelayedTransition(this@RTCActivity.findViewById<ConstraintLayout>(R.id.mRootView), null)
                    constraintSet1.applyTo(this@RTCActivity.findViewById<ConstraintLayout>(R.id.mRootView))
                    this.text = "复原"
                } else {
                    TransitionManager.beginDelayedTransition(this@RTCActivity.findViewById<ConstraintLayout>(R.id.mRootView), null)
                    constraintSet.applyTo(this@RTCActivity.findViewById<ConstraintLayout>(R.id.mRootView))
                    this.text = "全屏"
                }
                isSelected = !isSelected
            }
        }
        constraintSet2.clone(this,R.layout.consultation_activity_rtc_target2)
        findViewById<TextView>(R.id.tvSwitch2).setOnClickListener {
            findViewById<TextView>(R.id.tvSwitch2).apply {
                if (!isSelected) {
                    TransitionManager.beginDelayedTransition(this@RTCActivity.findViewById<ConstraintLayout>(R.id.mRootView), null)
                    constraintSet2.applyTo(this@RTCActivity.findViewById<ConstraintLayout>(R.id.mRootView))
                    this.text = "复原"
                } else {
                    TransitionManager.beginDelayedTransition(this@RTCActivity.findViewById<ConstraintLayout>(R.id.mRootView), null)
                    constraintSet.applyTo(this@RTCActivity.findViewById<ConstraintLayout>(R.id.mRootView))
                    this.text = "全屏"
                }
                isSelected = !isSelected
            }
        }
        constraintSet3.clone(this,R.layout.consultation_activity_rtc_target3)
        findViewById<TextView>(R.id.tvSwitch3).setOnClickListener {
            findViewById<TextView>(R.id.tvSwitch3).apply {
                if (!isSelected) {
                    TransitionManager.beginDelayedTransition(this@RTCActivity.findViewById<ConstraintLayout>(R.id.mRootView), null)
                    constraintSet3.applyTo(this@RTCActivity.findViewById<ConstraintLayout>(R.id.mRootView))
                    this.text = "复原"
                } else {
                    TransitionManager.beginDelayedTransition(this@RTCActivity.findViewById<ConstraintLayout>(R.id.mRootView), null)
                    constraintSet.applyTo(this@RTCActivity.findViewById<ConstraintLayout>(R.id.mRootView))
                    this.text = "全屏"
                }
                isSelected = !isSelected
            }
        }
    }

    override fun onRetry() {}

    /**
     * Null until showRoomInfo joins and again after exitRoom, so every call site uses ?. and
     * silently skips when not in a room.
     */
    private var trtcCloud: TRTCCloud? = null

    /**
     * 退出房间并释放实例
     */
    private fun exitRoom() {
        // Audio and preview stop before leaving, and the listener is detached before the reference
        // is cleared, so no callback reaches this activity afterward. On a repeat call every ?.
        // call is skipped, but destroySharedInstance still runs.
        trtcCloud?.stopLocalAudio()
        trtcCloud?.stopLocalPreview()
        trtcCloud?.exitRoom()
        trtcCloud?.setListener(null)
        trtcCloud = null
        TRTCCloudImpl.destroySharedInstance()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending bar callbacks are removed so the 5-second toggle cannot touch views after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        exitRoom()
    }

    /**
     * The visibility set here is the state that the tap handlers and the auto-toggle read to pick
     * their next step.
     */
    private fun hideBars(){
        findViewById<ConstraintLayout>(R.id.titleBar).startAnimation(titleBarAnimationHide)
        findViewById<ConstraintLayout>(R.id.bottomBar).startAnimation(bottomBarAnimationHide)
        findViewById<ViewGroup>(R.id.titleBar).visibility = View.GONE
        findViewById<ViewGroup>(R.id.bottomBar).visibility = View.GONE
    }
    private fun showBars(){
        findViewById<ConstraintLayout>(R.id.titleBar).startAnimation(titleBarAnimationShow)
        findViewById<ConstraintLayout>(R.id.bottomBar).startAnimation(bottomBarAnimationShow)
        findViewById<ViewGroup>(R.id.titleBar).visibility = View.VISIBLE
        findViewById<ViewGroup>(R.id.bottomBar).visibility = View.VISIBLE
    }
    /**
     * Only one pending toggle exists at a time because earlier callbacks are cleared first. When
     * it fires it flips the bars from their state at that moment: bars visible at t=0 hide at t=5
     * s, and bars hidden at that point would be shown.
     */
    private fun scheduleBarsAutoHide(){
        //5秒后自动切换上下操作栏的显示状态
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            if(findViewById<ViewGroup>(R.id.titleBar).visibility == View.VISIBLE){
                hideBars()
            }else{
                showBars()
            }
        },5000)
    }

    /**
     * "暂时离开" just finishes, and onDestroy still leaves the room without ending the consultation;
     * "立即结束" asks the presenter to end it.
     */
    override fun onBackPressed() {
        HintDialog.Builder(this@RTCActivity, R.layout.dialog_hint)
            .setWidth((ScreenUtils.getScreenWidth() * 0.5).toInt())
            .setTitle("当前正在会诊中，是否结束会诊？")
            .setLeftButton("暂时离开", object : HintDialog.OnClickListener {
                override fun onClick(view: View) {
                    finish()
                }
            })
            .setRightButton("立即结束", object : HintDialog.OnClickListener {
                override fun onClick(view: View) {
                    getPresenter().endConsultation(id)
                }
            })
            .show(supportFragmentManager)
    }

    /**
     * The list is replaced, not appended, so repeated loads do not duplicate items.
     */
    override fun showConsultationData(been: ConsultationDataBeen) {
        dataList.clear()
        dataList.addAll(been.urlList)
        dataAdapter.notifyDataSetChanged()
    }

    /**
     * The ended flag is not read. The close event is posted, the suggestion screen opens for the
     * same id, and finish leads to onDestroy, which exits the room.
     */
    override fun onExitRoomResult(ended: Boolean) {
        RxBus.instance.post(MsgEvent(MsgEvent.CONSULTATION_CLOSE))
        ConsultationSuggestActivity.start(this,id)
        finish()
    }

    /**
     * Runs once room info arrives. The order matters: the shared instance and listener are set up
     * before enterRoom so early callbacks are delivered, and the local preview renders into view
     * 3.
     */
    override fun showRoomInfo(been: RTCRoomInfoBeen) {
        findViewById<TextView>(R.id.tvRoomName).text = been.applyTitle
        trtcCloud = TRTCCloudImpl.sharedInstance(applicationContext)
        trtcCloud?.setListener(TRTCCloudImplListener(this@RTCActivity))
        val param = TRTCCloudDef.TRTCParams()
        param.sdkAppId = 0 // TRTC SDKAppID
        // The user id, room id and signature all come from the server response; the role joins as
        // an anchor, so this side publishes audio and video.
        param.userId = been.userIdentity
        param.roomId = been.roomId
        param.userSig = been.userSig
        param.role = TRTCCloudDef.TRTCRoleAnchor
        // The big remote stream is preferred for remote video, and the room is entered in the
        // video-call scene.
        trtcCloud?.setPriorRemoteVideoStreamType(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG)
        trtcCloud?.enterRoom(param, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL)
        trtcCloud?.startLocalAudio()
        trtcCloud?.startLocalPreview(true, findViewById<TXCloudVideoView>(R.id.mTXCloudVideoView3))

        // 美颜设置
        val mBeautyManager: TXBeautyManager? = trtcCloud?.beautyManager
        mBeautyManager?.setBeautyStyle(1)
        mBeautyManager?.setBeautyLevel(5f)
        mBeautyManager?.setWhitenessLevel(1f)

        // 视频编码设置
        val encParam = TRTCCloudDef.TRTCVideoEncParam()
        // Encodes at 640x360 in landscape, 15 fps and 550 kbps.
        encParam.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_360
        encParam.videoFps = 15
        encParam.videoBitrate = 550
        encParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE
        trtcCloud?.setVideoEncoderParam(encParam)
        // Starts the timer once joined, so if the bars are visible at that point they hide 5
        // seconds later.
        scheduleBarsAutoHide()
    }

    /**
     * Keeps the activity only through a weak reference for onError. The video callbacks use the
     * enclosing trtcCloud and findViewById directly.
     */
    private inner class TRTCCloudImplListener(activity: RTCActivity) : TRTCCloudListener() {
        private val activityRef: WeakReference<RTCActivity>

        init {
            activityRef = WeakReference(activity)
        }

        override fun onError(errCode: Int, errMsg: String, extraInfo: Bundle) {
            val activity = activityRef.get()
            // Only this one error code leaves the room; every other error is ignored, and so is an
            // error arriving after the activity has been collected.
            if (activity != null && errCode == -3301) {
                activity.exitRoom()
            }
        }

        /**
         * Every remote user's camera goes to view 2, so with more than one remote user the latest
         * to start takes that view. A null userId is ignored.
         */
        override fun onUserVideoAvailable(userId: String?, available: Boolean) {
            userId ?: return
            if(available){
                trtcCloud?.startRemoteView(userId,findViewById<TXCloudVideoView>(R.id.mTXCloudVideoView2))
            }else{
                trtcCloud?.stopRemoteView(userId)
            }
        }

        /**
         * Remote sub streams go to view 1 in fit mode, which scales the whole frame to fit inside
         * the view; stopping is keyed by the same userId.
         */
        override fun onUserSubStreamAvailable(userId: String?, available: Boolean) {
            userId ?: return
            if(available){
                trtcCloud?.setRemoteSubStreamViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
                trtcCloud?.startRemoteSubStreamView(userId,findViewById<TXCloudVideoView>(R.id.mTXCloudVideoView1))
            }else{
                trtcCloud?.stopRemoteSubStreamView(userId)
            }
        }
    }
}
