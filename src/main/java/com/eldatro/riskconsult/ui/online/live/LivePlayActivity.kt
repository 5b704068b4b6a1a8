/*
 * Runs the screen for one live session. It takes the live id from a deep-link URI or from intent
 * extras, asks LivePlayPresenterImpl for the details and the draft, and builds the tab pager, the
 * countdown and the content fragment from the LiveDetailsBeen it gets back. Presenter callbacks
 * for details, enrolment, sign-in and sign-out, draft and watch duration update the views and pass
 * state to LeftButtonController; IMController loads chat history, leaves the room and follows
 * orientation changes. Public methods such as onLiveStatusChanged and applyRoomInfo take status
 * from outside, and the live status decides which content fragment switchFragment shows in
 * flContent. liveId must be set in initView before any presenter call or any use of the lazy
 * draftData.
 */
package com.eldatro.riskconsult.ui.online.live

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.dratetix.lib_aliplayer.widget.AliyunScreenMode
import com.dratetix.lib_aliplayer.widget.AliyunVodPlayerView
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.RxBus
import com.dratetix.lib_common.utils.ToastUtils
import com.dratetix.lib_sqlite.draft.DraftBeen
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.dialog.hint.HintDialog
import com.eldatro.riskconsult.ui.main.MainActivity
import com.eldatro.riskconsult.ui.online.entity.BooleanResultBeen
import com.eldatro.riskconsult.ui.online.entity.LiveDetailsBeen
import com.eldatro.riskconsult.ui.online.entity.im.RoomInfoBeen
import com.eldatro.riskconsult.ui.online.live.end.LiveOverFragment
import com.eldatro.riskconsult.ui.online.live.info.InfoActivity
import com.eldatro.riskconsult.ui.online.live.notstart.NotStartFragment
import com.eldatro.riskconsult.ui.online.live.pause.LivePauseFragment
import com.eldatro.riskconsult.ui.online.live.start.LiveStartFragment
import com.eldatro.riskconsult.ui.online.replay.details.PagerAdapter
import com.eldatro.riskconsult.ui.online.share.ShareDialog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_live_play.*

class LivePlayActivity: BaseMVPActivity<LivePlayPresenterImpl>(), LivePlayContract.View {
    // Built on first access, and getPresenter returns this same instance.
    private val mPresenter by lazy { LivePlayPresenterImpl(this) }

    // Set only by showLiveDetails, after the status-2 early return, so for such a live it stays
    // null and every handler guarded by liveDetails?.let does nothing.
    private var liveDetails: LiveDetailsBeen? = null
    // Rebuilt from the new details on each showLiveDetails call.
    private var pagerAdapter: PagerAdapter? = null
    // Set in initView from the deep-link query parameter or the "liveId" extra, and replaced in
    // onNewIntent; reading it earlier throws UninitializedPropertyAccessException.
    lateinit var liveId: String
    // The fragment last passed to switchFragment, which is the one hidden next; the
    // LiveStartFragment casts use it to tell whether the player is showing.
    private var currentFragment: Fragment? = null

    // Created in initView before any presenter call, because the detail and status callbacks all
    // go through it.
    private lateinit var leftButtonController: LeftButtonController
    private var imController: IMController? = null

    // Disposable of the pre-start countdown; it is disposed when status "250" arrives and in
    // onDestroy.
    private var cutDownSubscription: Disposable? = null
    // Built on the first saveDraft with the liveId current at that moment; later calls reuse the
    // object and change only its content.
    private val draftData by lazy { DraftBeen(liveId) }
    // Last known draft text from showDraft or onDraftSaved, null after deletion; getDraftContent
    // returns it.
    private var draftContent: String? = null
    private val shareDialog by lazy { ShareDialog() }
    // Records the visibility set by setContentHidden, and getContentHidden reads it back.
    private var contentHidden: Boolean = false
    // 9999: 通过scheme链接打开, 9998: 应用内打开
    private var fromType = 9998

    companion object{
        /**
         * Passes liveId and liveTitle as extras; initView reads "liveId" when there is no scheme
         * URI, and getTitleText reads "liveTitle".
         */
        fun start(context: Context, liveId: String, liveTitle: String){
            val intent = Intent(context.applicationContext, LivePlayActivity::class.java)
            intent.putExtra("liveId", liveId)
            intent.putExtra("liveTitle", liveTitle)
            context.startActivity(intent)
        }
    }

    override fun hideLoading() {
        // Switches the status view back to content; a successful showLiveDetails calls this at its
        // end.
        getStatusView()?.showContent()
    }

    override fun showError(
        str: String?
    ) {
        // The message is ignored; only the status view's error state is shown.
        getStatusView()?.showError()
    }

    fun getTitleBar(): RelativeLayout = titleBar

    override fun getBackClickListener(): View.OnClickListener? = View.OnClickListener { onBackPressed() }

    override fun getTitleText(): CharSequence? {
        // The title comes from the launch extra, so a deep-link launch without a liveTitle extra
        // yields null.
        return intent.getStringExtra("liveTitle")
    }

    override fun initData() {}

    override fun getPresenter(): LivePlayPresenterImpl = mPresenter

    override fun getLayoutId(): Int = R.layout.activity_live_play

    override fun initView(savedInstanceState: Bundle?) {
        // Resolves liveId first, then wires the click listeners, then starts the detail and draft
        // loads; the listeners act only once liveDetails is set.
        super.initView(savedInstanceState)
        leftButtonController = LeftButtonController(this)
        imController = IMController(this)
        intent?.let { _intent ->
            val scheme = _intent.scheme
            val uri = _intent.data
            // A non-empty scheme together with a data URI marks a deep-link launch; the liveId
            // query parameter is then required, since !! throws when it is absent.
            if (scheme != null && !TextUtils.isEmpty(scheme) && uri != null){
                fromType = 9999
                liveId = uri.getQueryParameter("liveId")!!
            }else{
                fromType = 9998
                liveId = intent.getStringExtra("liveId")
            }
        }

        tvWatchDuration.setOnClickListener {
            // The presenter answers in showWatchDuration, which opens the dialog.
            mPresenter.loadWatchDuration(liveId)
        }

        tvPlay.setOnClickListener {
            // Hides the play button and replaces the current content fragment with a new
            // LiveStartFragment built from the loaded details.
            liveDetails?.let {
                tvPlay.visibility = View.GONE
                switchFragment(R.id.flContent, LiveStartFragment.newInstance(it))
            }
        }

        ivRight.setOnClickListener {
            liveDetails?.let {
                // Shares the title, id and nickname of the loaded live; before details arrive, a
                // click does nothing.
                shareDialog.showShare(
                    supportFragmentManager,
                    ShareDialog::class.java.simpleName,
                    it.title,
                    it.id,
                    it.nickName,
                    0
                )
            }
        }

        tvShowroom.setOnClickListener {
            (currentFragment as? LiveStartFragment)?.let {
                it.setScreenMode(
                    AliyunScreenMode.Small,
                    false
                )
                mViewPager.currentItem = 2
            }
        }

        showLoading()
        mPresenter.loadLiveDetails(liveId)
        mPresenter.loadDraft(liveId)
    }

    // Converts a numeric string to Long; any parse failure, such as empty text, letters or
    // overflow, prints the stack trace and gives 0.
    private fun parseLongOr0(value: String): Long {
        return try {
            value.toLong()
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        }
    }

    // Handles the loaded details in two passes. Status 2 stops with a blocking dialog; otherwise
    // the pager, tabs, enrol broadcast, chat history and content fragment are set up, and then a
    // block chosen by status sets the countdown or the play button.
    override fun showLiveDetails(result: LiveDetailsBeen) {
        // The sign times reach the controller before the status check, so they are set even for
        // status 2.
        leftButtonController.setSignOutTime(parseLongOr0(result.signOutTime))
        leftButtonController.setSignTime(parseLongOr0(result.signTime))

        // Enrols through the presenter; the answer comes back in onEnrolResult.
        btSign.setOnClickListener { mPresenter.enrol(liveId) }
        when(result.liveStatus){
            2 -> {
                // The dialog cannot be dismissed, and its only button leaves through
                // onBackPressed; the return skips all setup below, so liveDetails stays unset.
                HintDialog.Builder(this, R.layout.dialog_hint2)
                    .setTitle("本场直播已结束")
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setLeftButton(
                        SpannableStringBuilder()
                            .append(
                                "确定",
                                ForegroundColorSpan(Color.parseColor("#75A1F3")),
                                1
                            ),
                        object : HintDialog.OnClickListener{
                            override fun onClick(view: View) {
                                onBackPressed()
                            }
                        }
                    )
                    .show(supportFragmentManager)
                return
            }
        }

        liveDetails = result
        // The input hint's enabled state follows asForbidden directly.
        tvInputHint.isEnabled = result.asForbidden

        pagerAdapter = PagerAdapter(supportFragmentManager, result)
        mViewPager.adapter = pagerAdapter
        // A limit equal to the tab count keeps every page alive, so switching tabs never rebuilds
        // a page fragment.
        mViewPager.offscreenPageLimit = result.titleList.size

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Each page change asks the controller to recompute sign-button visibility and watch
            // duration.
            override fun onPageSelected(position: Int) {
                leftButtonController.updateSignVisibility()
                leftButtonController.updateWatchDuration()
            }
        })
        mTabLayout.setupWithViewPager(mViewPager)
        if (result.titleList.isNotEmpty()){ //设置tablayout字体大小
            // This reaches into TabLayout's view tree: child 0 must be a LinearLayout of tab
            // items, and child 1 of each item its TextView. Only the first tab gets the selected
            // style here; LivePlayTabLayoutListener styles the later selections.
            val llTabLayout = mTabLayout.getChildAt(0) as LinearLayout
            val llTabItem = llTabLayout.getChildAt(0) as LinearLayout
            (llTabItem.getChildAt(1) as TextView).run {
                textSize = 15f
                setTextAppearance(this@LivePlayActivity, R.style.TabLayoutStyleSelect)
            }

            mTabLayout.addOnTabSelectedListener(LivePlayTabLayoutListener(this))
        }

        // Posts this live's enrolment state on RxBus as MsgEvent.ALREADY_SIGN with the keys
        // asEnrol and liveId; onEnrolResult posts the same event when enrolment succeeds.
        val enrolEvent = MsgEvent(MsgEvent.ALREADY_SIGN)
        enrolEvent.put("asEnrol", result.asEnrol)
        enrolEvent.put("liveId", liveId)
        RxBus.getInstance().post(enrolEvent)
        imController?.loadHistory(result.roomId)
        // NotStartFragment is always installed first; the play button or a later status change
        // swaps it out.
        switchFragment(R.id.flContent, NotStartFragment.newInstance(result))
        when(result.liveStatus){
            0 -> {
                tvCutDown.visibility = View.VISIBLE
                tvPlay.visibility = View.GONE
                val startTime = result.startTime.toLong()
                val flag = result.asEnrol
                // Seconds until start, truncated by integer division: a start 90500 ms away gives
                // 90, and a start already past gives zero or less, which hides the label.
                val cutDownTimeS = (startTime - System.currentTimeMillis()) / 1000
                if (cutDownTimeS <= 0){
                    tvCutDown.visibility = View.GONE
                }else{
                    tvCutDown.visibility = View.VISIBLE
                    val builder = SpannableStringBuilder()
                    // interval emits 0, 1, 2, … once a second starting at once, and take limits it
                    // to cutDownTimeS ticks; ticks are observed on the main thread so the consumer
                    // can update views.
                    cutDownSubscription = Observable.interval(
                        0L, 1L,
                        TimeUnit.SECONDS
                    ).take(cutDownTimeS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(LivePlayCutDownConsumer(this, cutDownTimeS, builder, flag))
                }
            }
            // For status 1, an enrolled viewer is moved to page 1 and offered the play button.
            1 -> {
                tvCutDown.visibility = View.GONE
                if (result.asEnrol){
                    mViewPager.currentItem = 1
                    tvPlay.visibility = View.VISIBLE
                }else{
                    tvPlay.visibility = View.GONE
                }
            }
            2 -> {
                tvCutDown.visibility = View.GONE
            }
        }
        // The sign button shows only while the viewer is not enrolled.
        btSign.visibility = if (result.asEnrol) View.GONE else View.VISIBLE
        hideLoading()
    }

    fun dispatchCommand(cmd: String) {
        leftButtonController.setCommand(cmd)
    }

    fun applyRoomInfo(roomInfo: RoomInfoBeen) {
        // The room fields are copied onto the controller before the refresh calls, so those calls
        // see the new values.
        leftButtonController.stp = roomInfo.stp
        leftButtonController.sg = roomInfo.sg
        leftButtonController.so = roomInfo.so
        leftButtonController.ls = roomInfo.ls
        leftButtonController.refreshSignButton()
        leftButtonController.updateWatchDuration()
    }

    fun onLiveStatusChanged(liveStatus: String) {
        // 根据状态更新左侧按钮显示/文案
        leftButtonController.ls = liveStatus
        // The controller is refreshed for every status string before the branch; strings not
        // listed get only this refresh.
        leftButtonController.updateSignVisibility()
        leftButtonController.updateWatchDuration()
        when (liveStatus) {
            "250" -> {
                // For "250" the play button appears only for an enrolled viewer, the pager moves
                // to page 1, and the countdown is stopped and dropped.
                liveDetails?.let { if (it.asEnrol) tvPlay.visibility = View.VISIBLE }
                mViewPager.currentItem = 1
                tvCutDown.visibility = View.GONE
                cutDownSubscription?.dispose()
                cutDownSubscription = null
            }
            "251" -> {
                (currentFragment as? LiveStartFragment)?.let {
                    // For "251" and "252", a full-screen player is first shrunk to small mode
                    // before the content fragment is swapped.
                    if (it.view!!.findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).screenMode == AliyunScreenMode.Full) {
                        it.view!!.findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setScreenMode(AliyunScreenMode.Small, false)
                    }
                }
                liveDetails?.let { liveDetails ->
                    switchFragment(
                        R.id.flContent,
                        LivePauseFragment.newInstance(liveDetails)
                    )
                }
                tvCutDown.visibility = View.GONE
                imController?.cancelCountDown()
            }
            "252" -> {
                (currentFragment as? LiveStartFragment)?.let {
                    if (it.view!!.findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).screenMode == AliyunScreenMode.Full) {
                        it.view!!.findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setScreenMode(AliyunScreenMode.Small, false)
                    }
                }
                // The fragment swap needs loaded details, but the LIVE_OVER broadcast below is
                // sent either way.
                liveDetails?.let { liveDetails ->
                    switchFragment(
                        R.id.flContent,
                        LiveOverFragment.newInstance(liveDetails)
                    )
                }
                // Ended lives post MsgEvent.LIVE_OVER with the liveId so listeners can drop this live.
                val removeEvent = MsgEvent(MsgEvent.LIVE_OVER)
                removeEvent.put("liveId", liveId)
                RxBus.getInstance().post(removeEvent)
                tvCutDown.visibility = View.GONE
                imController?.cancelCountDown()
            }
            "254" -> {
                // For "254" only the play button is hidden; the content fragment stays.
                tvPlay.visibility = View.GONE
            }
        }
    }

    override fun onSignOutResult(result: BooleanResultBeen) {
        // The server message is shown whatever the outcome, and the controller acts on the success
        // flag.
        ToastUtils.getInstance().show(result.msg)
        leftButtonController.signOut(result.success)
    }

    override fun onSignInSuccess(result: String) {
        // The result string is ignored; onActivityResult calls this with an empty string.
        leftButtonController.signIn()
    }

    override fun onEnrolResult(flag: Boolean) {
        // A false flag changes nothing. On success, the local details, RxBus listeners and buttons
        // are updated without a reload.
        if (flag){
            liveDetails?.asEnrol = true
            val enrolEvent = MsgEvent(MsgEvent.ALREADY_SIGN)
            enrolEvent.put("asEnrol", true)
            enrolEvent.put("liveId", liveId)
            RxBus.getInstance().post(enrolEvent)
            ToastUtils.getInstance().show("已报名")
            btSign.visibility = View.GONE
            liveDetails?.let {
                if (it.liveStatus == 1){
                    tvPlay.visibility = View.VISIBLE
                }
                // Raises the local enrol count by one, so views that read liveDetails see the new
                // total.
                it.enrolNum += 1
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let { _intent ->
            fromType = 9998
            liveId = _intent.getStringExtra("liveId")
            getTitleView()?.text = _intent.getStringExtra("liveTitle")
            showLoading()
            mPresenter.loadLiveDetails(liveId)
        }
    }

    override
    fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(
            requestCode,
            resultCode,
            data
        )
        // Only request code 9999, the one used in signUpOrAuthenticate, together with result code
        // 9999 counts as a completed sign-in.
        if (requestCode == 9999 && resultCode == 9999){
            onSignInSuccess("")
        }
    }

    override fun onBackPressed() {
        (currentFragment as? LiveStartFragment)?.let {
            if (it.view!!.findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).screenMode == AliyunScreenMode.Full) {
                it.view!!.findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setScreenMode(AliyunScreenMode.Small, false)
            } else {
                if (fromType == 9999){
                    MainActivity.start(this, 0)
                }else{
                    super.onBackPressed()
                }
            }
        }?: kotlin.run {
            // Reached when currentFragment is not a LiveStartFragment.
            LogUtils.e("fromType->$fromType", "LLLLLL")
            if (fromType == 9999){
                MainActivity.start(this, 0)
            }else{
                super.onBackPressed()
            }
        }
    }

    // Hides the current fragment and shows or adds the new one in one transaction; fragments are
    // never removed, so earlier ones stay attached but hidden. currentFragment is set before
    // commit, so it already names the new fragment while the transaction is pending.
    fun switchFragment(id: Int, fragment: Fragment) {
        supportFragmentManager.beginTransaction().apply {
            if (fragment.isAdded){
                if (currentFragment != null){
                    hide(currentFragment!!).show(fragment)
                }else{
                    show(fragment)
                }
            }else{
                if (currentFragment != null) {
                    hide(currentFragment!!).add(id, fragment)
                } else {
                    add(id, fragment)
                }
            }
        }.also {
            currentFragment = fragment
        }.commit()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        imController?.onConfigurationChanged(newConfig)
        leftButtonController.updateSignVisibility()
        leftButtonController.updateWatchDuration()
        // The showroom button appears only in landscape, and only unless the details set
        // asExhibition to false; before the details load, it shows in landscape.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            if (liveDetails?.asExhibition != false){
                tvShowroom.visibility = View.VISIBLE
            }else{
                tvShowroom.visibility = View.GONE
            }
        }else {
            tvShowroom.visibility = View.GONE
        }
    }

    fun requestSignOut() {
        // The result comes back in onSignOutResult.
        mPresenter.signOut(liveId)
    }

    fun saveDraft(content: String) {
        // Changes the shared draftData and hands it to the presenter; onDraftSaved receives the
        // saved text.
        draftData.content = content
        mPresenter.saveDraft(draftData)
    }

    override fun showDraft(data: DraftBeen) {
        draftContent = data.content
        // Any non-empty draft turns the input hint into the draft marker; onDraftSaved applies the
        // same rule, and onDraftDeleted resets the hint.
        if (!TextUtils.isEmpty(data.content)){
            tvInputHint.hint = "[草稿]"
        }else{
            tvInputHint.hint = "我要评论…"
        }
    }

    override fun onDraftSaved(result: String) {
        draftContent = result
        tvInputHint.hint = if (TextUtils.isEmpty(result)) {
            "我要评论…"
        } else {
            "[草稿]"
        }
    }

    override fun onDraftDeleted(deletedCount: Int) {
        draftContent = null
        tvInputHint.hint = "我要评论…"
    }

    override fun showWatchDuration(result: String) {
        // Text that does not parse counts as 0 seconds.
        var watchSeconds = try {
            result.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
        val dialog = WatchDurationDialog()
        dialog.show(supportFragmentManager, watchSeconds)
    }

    override fun onDestroy() {
        // Disposing stops ticks that would otherwise update the destroyed activity's views; the
        // room is left with the details' room id, or an empty id if the details never loaded.
        cutDownSubscription?.dispose()
        cutDownSubscription = null
        imController?.let {
            val roomId = liveDetails?.roomId ?: ""
            it.leaveRoom(roomId)
        }
        super.onDestroy()
    }

    fun setContentHidden(contentHidden: Boolean) {
        this.contentHidden = contentHidden
        // Hides or shows the chat list and the input hint together.
        if (contentHidden){
            mRecyclerView.visibility = View.GONE
            tvInputHint.visibility = View.GONE
        }else{
            mRecyclerView.visibility = View.VISIBLE
            tvInputHint.visibility = View.VISIBLE
        }
    }

    fun getLiveDetails(): LiveDetailsBeen? = liveDetails
    // Asks the adapter for the item at the pager's current index; gives null before the details
    // load.
    fun getCurrentPageFragment(): Fragment? = pagerAdapter?.getItem(mViewPager.currentItem)
    fun getContentHidden(): Boolean = contentHidden
    fun getDraftContent(): String? = draftContent
    fun deleteDraft() { mPresenter.deleteDraft(liveId) }
    fun signUpOrAuthenticate() {
        // Enrolment is required first. Enrolled viewers whose details set asAuthentication go to
        // InfoActivity for a result; the others sign in directly with the details' own liveId.
        liveDetails?.let { details ->
            if (!details.asEnrol){
                ToastUtils.getInstance().show("请先报名！")
                return
            }
            if (details.asAuthentication){
                val intent = Intent(this, InfoActivity::class.java)
                intent.putExtra("id", liveId)
                startActivityForResult(intent, 9999)
            }else{
                mPresenter.signIn(details.liveId)
            }
        }
    }
}
