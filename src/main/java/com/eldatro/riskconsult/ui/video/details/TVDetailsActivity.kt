/*
 * Plays one video and shows its details header, a paged comment list and a comment or reply input
 * bar; it is the MVP view whose presenter loads data and answers through the show* callbacks. In
 * learn mode, play progress is saved every 10 seconds after the first frame, on every pause change
 * and on completion, and each save goes both through the presenter and straight to the Api. The
 * reply methods fill the shared commentRequest and set judgeTag, which tvSend then uses to pick
 * submitComment or submitReply. current is the next comment page to ask for: it grows with each
 * page loaded and goes back to 1 on refresh, on submit and on reply refresh.
 */
package com.eldatro.riskconsult.ui.video.details

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.eldatro.riskconsult.extends_.isValidClick
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.player.source.UrlSource
import com.dratetix.lib_aliplayer.constants.PlayParameter
import com.dratetix.lib_aliplayer.gesturedialog.BrightnessDialog
import com.dratetix.lib_aliplayer.utils.TimeFormater
import com.dratetix.lib_aliplayer.widget.AliyunScreenMode
import com.dratetix.lib_aliplayer.widget.AliyunVodPlayerView
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.RxBus
import com.dratetix.lib_common.utils.ToastUtils
import com.dratetix.lib_sqlite.video.VideoInfoBeen
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.TVDetailsAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.AnswerReplayBeen2
import com.eldatro.riskconsult.entity.commont.CommentBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.commont.TVDetailsBeen
import com.eldatro.riskconsult.entity.commont.VideoPlayInfoBeen
import com.eldatro.riskconsult.entity.request.LearDataBeen
import com.eldatro.riskconsult.entity.request.RqComment
import com.eldatro.riskconsult.entity.request.RqThumb
import com.eldatro.riskconsult.ui.dialog.DataBSDialog
import com.eldatro.riskconsult.ui.dialog.DeleteHintDialog
import com.eldatro.riskconsult.utils.SoftKeyBroadManager
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_tv_details.*
import java.util.concurrent.TimeUnit

/**
 * Listens to soft keyboard state so that closing the keyboard folds the input bar back into the
 * hint bar and unlocks reply targeting.
 */
class TVDetailsActivity : BaseMVPActivity<TVDetailsPresenterImpl>()
    , TVDetailsContract.View
    ,SoftKeyBroadManager.SoftKeyboardStateListener{

    // Holds the follow button last tapped in a row; it is disabled while the request runs and
    // enabled again by showFollowSuccess or showUnfollowSuccess.
    private var followView:TextView?=null //关注成功后点亮关注

    // Stays null until showVideoDetails runs, and every player callback and progress save is
    // guarded with ?.apply, so nothing is saved or shown before details load.
    private var detailsBeen:TVDetailsBeen? = null
    // Handle of the periodic progress-save timer, kept so completion and onDestroy can stop it.
    private var timerDisposable: Disposable? = null

    // Seeded from the details bean, then raised by one locally on each successful submit instead
    // of reloading details.
    private var commentNum = 0
    // True while the soft keyboard is open; the reply entry methods then only call showLoading
    // instead of retargeting the input.
    private var commentLocked : Boolean = false

    // Row index of the comment waiting for delete confirmation, read by showCommentDeleted.
    private var deletePosition : Int = 0

    override fun initView(savedInstanceState: Bundle?) {
        softKeyManager.addListener(this)
        super.initView(savedInstanceState)
        mToolbar.title =""
        setSupportActionBar(mToolbar)
        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator( R.mipmap.ic_back)
            setHomeActionContentDescription("返回")
        }

        mToolbar.setNavigationOnClickListener {
            finish()
        }

        mAliyunVodPlayerView.setLimit(learnData)

        // 保持屏幕常亮
        mAliyunVodPlayerView.setKeepScreenOn(true)

        // 设置缓存目录
        val savePath = "${Environment.getExternalStorageDirectory().absolutePath}/yszk_save_cache"
        mAliyunVodPlayerView.setPlayingCache(
            false,
            savePath,
            60 * 60,
            300
        )

        // 设置自动播放
        mAliyunVodPlayerView.setTheme(AliyunVodPlayerView.Theme.Blue)
        mAliyunVodPlayerView.setAutoPlay(true)
        // Turns the player's 0–255 brightness into the 0–1 window value, e.g. 128 gives about
        // 0.50, applies it to the window and passes the raw value back to the player.
        mAliyunVodPlayerView.setOnScreenBrightness { brightness ->
            val attributes = window.attributes
            attributes.screenBrightness = brightness / 255f
            window.attributes = attributes
            mAliyunVodPlayerView.setScreenBrightness(brightness);
        }
        // Starts the player from the activity's current brightness, so the gesture dialog begins
        // from what is shown.
        mAliyunVodPlayerView.setScreenBrightness(BrightnessDialog.getActivityBrightness(this))


        // Progress saving, the timer and the resume banner are wired only in learn mode; in normal
        // mode none of them run.
        if (learnData){
            // On completion the final position is saved, the timer is stopped so no later periodic
            // save follows, then completion is recorded and LEARN_DATA_FINISH is posted with the
            // video id.
            mAliyunVodPlayerView.setOnCompletionListener {
                savePlayProgress()

                timerDisposable?.dispose()
                timerDisposable = null

                detailsBeen?.apply {
                    // Learn mode reads the "examId" extra; without it the bean's empty default is sent.
                    getPresenter().saveLearnData(LearDataBeen(intent.getStringExtra("examId") ?: "",id))

                    RxBus.getInstance().post(MsgEvent(MsgEvent.LEARN_DATA_FINISH).apply {
                        put("indexId",id)
                    })
                }

            }

            // Every pause change saves progress, so the latest position is stored before the user
            // leaves.
            mAliyunVodPlayerView.setOnPauseChangeListener {
                savePlayProgress()
            }

            // Runs once playback shows its first frame: starts the 10 s save timer, gives the
            // player the bean's max value and decides whether to offer a resume from lastPosition.
            mAliyunVodPlayerView.setOnFirstFrameStartListener {
                detailsBeen?.apply {
                    startTimer(10)

                    mAliyunVodPlayerView.setMaxValue(maxValue)

                    // lastPosition is in milliseconds, as formatMs expects; the banner offers a
                    // jump and hides itself after 5000 ms.
                    if (lastPosition > 0){
                        linearLastPlay.visibility = View.VISIBLE

                        LogUtils.e(lastPosition.toString(),"TVDetailsActivity")
                        tvTimeHint.text = "记忆你上次播放到${TimeFormater.formatMs(lastPosition)}"
                        tvJump.setOnClickListener {
                            mAliyunVodPlayerView.seekTo(lastPosition.toInt())

                            // Clears the queued 5 s hide so it does not run again after the banner
                            // was closed by hand.
                            handler.removeCallbacksAndMessages(null)
                            linearLastPlay.visibility = View.GONE
                        }

                        handler.postDelayed({
                            linearLastPlay.visibility = View.GONE
                        },5000)
                    }else{
                        linearLastPlay.visibility = View.GONE
                    }

                }

            }

        }

        // The cover image comes from the "url" extra and shows until the video loads.
        mAliyunVodPlayerView.setCoverUri(intent?.getStringExtra("url"))

        ivSwitch.visibility = View.GONE

        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Starting a drag on the list closes the keyboard, which through
                // onSoftKeyboardClosed also folds the input bar.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    closeKeyBord(edtComment)
                }
            }
        })

        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.adapter = adapter

        // Each edit is copied into commentRequest.content, so tvSend reads the request and not the
        // EditText; send is enabled only while the text is non-empty.
        edtComment.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                commentRequest.content = s.toString()
                tvSend.isEnabled = s!=null && !TextUtils.isEmpty(s)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        ivCollect.setOnClickListener {
            detailsBeen?.apply {
                if (it.isSelected) getPresenter().removeFavorite(id)
                else getPresenter().addFavorite(id)
            }
        }

        // Content must be non-empty and at least 5 characters, e.g. "good" (4) is rejected with a
        // toast; judgeTag 9999 sends a new top-level comment, 9998 or 9997 a reply.
        tvSend.setOnClickListener {
            val content: String? = commentRequest.content
            if (TextUtils.isEmpty(content)) {
                ToastUtils.getInstance().show("请输入能容！")
                return@setOnClickListener
            }else if (content!!.length < 5){
                ToastUtils.getInstance().show("评论不能少于5个字噢~")
                return@setOnClickListener
            }

            if (judgeTag!=9999) getPresenter().submitReply(commentRequest)
            else getPresenter().submitComment(commentRequest)

            closeKeyBord(edtComment)
        }

        // Puts the input back in top-level comment mode: tag 9999, index id restored and both
        // hints reset.
        tvComment.setOnClickListener {
            judgeTag = 9999
            commentRequest.indexId = indexId
            tvComment.text = null
            tvComment.hint = "写评论…"
            edtComment.hint = "写评论…"
            showCommentInput()
        }

        // thumbType 0 marks the video itself; type 1 with position 0 sends the result to branch 1
        // of showThumbSuccess or showCancelThumbSuccess, and the button's selected state picks
        // remove or submit.
        ivThumbsUp.setOnClickListener {
            if (it.isValidClick()){
                thumbRequest.thumbType = 0
                if (it.isSelected) getPresenter().removeThumb(thumbRequest,1,0)
                else getPresenter().submitThumb(thumbRequest,1,0)
            }
        }

        msgRl.setOnClickListener {
            // Adapter position 0 is the details header, so position 1 puts the first comment at
            // the top.
            layoutManager.scrollToPositionWithOffset(1,0)
        }

        // First loads: details with the optional "examId" extra, then comment page 1.
        commentRequest.indexId = indexId
        getPresenter().loadDetails(indexId, intent.getStringExtra("examId"))
        //评论
        getPresenter().loadComments(indexId,current)

    }


    // Swaps the hint bar for the input bar and makes the field focusable before asking for focus,
    // then shows the keyboard.
    private fun showCommentInput() {
        llCommentInput.visibility = View.VISIBLE;
        llCommentHint.visibility = View.GONE;
        edtComment.isFocusable = true;
        edtComment.isFocusableInTouchMode = true;
        ivSwitch.isSelected = false;
        //请求焦点
        edtComment.requestFocus();
        //弹出输入法
        showSoftInput(edtComment);
    }



    // Thumb counts above 100 show "100+", e.g. 150 gives "100+"; 0 or less hides the label.
    // Selected states are the inverse of noCollect and noThumb. The content URL is handed to the
    // player as a local source, and auto play starts it.
    @SuppressLint("SetTextI18n")
    override fun showVideoDetails(dataBeen: TVDetailsBeen) {

        if (dataBeen.thumbNum > 0){
            thumbNumTv.visibility = View.VISIBLE
            thumbNumTv.text = if (dataBeen.thumbNum > 100) "100+" else "${dataBeen.thumbNum}"
        }else{
            thumbNumTv.visibility = View.GONE
        }

        detailsBeen = dataBeen
        ivCollect.isSelected = !dataBeen.noCollect
        ivThumbsUp.isSelected = !dataBeen.noThumb
        commentNum = dataBeen.commentNum
        updateCommentCount()

        adapter.setHeadData(dataBeen)

        val urlSource = UrlSource()
        PlayParameter.PLAY_PARAM_TYPE = "localSource"
        urlSource.uri = dataBeen.content
        // 设置视频标题
        urlSource.title = dataBeen.title
        // 加载。传入source
        mAliyunVodPlayerView.setLocalSource(urlSource)

    }

    // Waits l seconds, then fires every l seconds; with 10 it saves at 10 s, 20 s, 30 s and so on.
    // If detailsBeen is null nothing subscribes and the handle stays null.
    private fun startTimer(l: Long) {
        timerDisposable = detailsBeen?.run {
            Observable.interval(l, l,TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    savePlayProgress()
                }
        }
    }

    // Pull to refresh starts over from page 1; showComments then clears the old rows.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        current = 1
        getPresenter().loadComments(indexId,current)
    }

    // current was already advanced by the last showComments, so this asks for the next page.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        getPresenter().loadComments(indexId,current)
    }

    // On page 1 old rows are cleared, and an empty first page shows the empty view and stops
    // loading more. Otherwise current advances and rows are appended; the second finishLoad
    // argument is true only for a page of exactly 20, e.g. 20 rows allow another load and 13 do
    // not.
    override fun showComments(list: MutableList<CommentBeen>) {
        if (current == 1){
            dataList.clear()

            if (list.isEmpty()) {
                showEmpty()
                getRefreshLayout()?.finishLoad(true,false)
                return
            }
        }
        current++
        dataList.addAll(list)
        adapter.notifyDataSetChanged()

        getRefreshLayout()?.finishLoad(true,list.isNotEmpty() && list.size == 20)

    }


    override fun showUnfollowSuccess() {
        detailsBeen?.asOwn = false
        followView?.isSelected = false
        followView?.text = "+关注"
        followView?.isEnabled = true
    }

    // Opens the reply sheet with the loaded replies, the parent comment, replyType and the row
    // position.
    override fun showReplies(
        list: MutableList<AnswerReplayBeen2>,
        commentBeen: CommentBeen,
        position: Int
    ) {
        replyDialog.showWithComment(supportFragmentManager,DataBSDialog::class.java.simpleName,commentBeen,list,replyType,position)
    }

    // After a comment or reply is sent, the input is cleared, page 1 is reloaded and the count
    // shown goes up by one.
    override fun showSubmitSuccess() {
        tvComment.visibility = View.VISIBLE
        edtComment.setText(null)

        current = 1
        getPresenter().loadComments(indexId,current)
        commentNum+=1
        updateCommentCount()
    }

    // Records that the author is now followed and turns the pending button into its "cancel"
    // state.
    override fun showFollowSuccess() {
        detailsBeen?.asOwn = true
        followView?.text = "取消关注"
        followView?.isSelected = true
        followView?.isEnabled = true
    }

    // Posts REFRESH_COLLECT_VIDEO so other screens listening on RxBus can reload their favorites;
    // the cancel path posts the same event.
    override fun showCollectSuccess() {
        ivCollect.isSelected = true
        ToastUtils.getInstance().show("收藏成功！")
        RxBus.getInstance().post(MsgEvent(MsgEvent.REFRESH_COLLECT_VIDEO))
    }

    override fun showCancelCollectSuccess() {
        ivCollect.isSelected = false
        ToastUtils.getInstance().show("取消收藏！")
        RxBus.getInstance().post(MsgEvent(MsgEvent.REFRESH_COLLECT_VIDEO))
    }

    override fun onRetry() {

    }

    override fun showError() = showErrorView()

    override fun onBackPressed() {
        // In full screen, back only returns the player to small mode; the activity closes on the
        // next back.
        if (mAliyunVodPlayerView.screenMode == AliyunScreenMode.Full) {
            mAliyunVodPlayerView.changeScreenMode(AliyunScreenMode.Small, false)
        } else {
            super.onBackPressed()
        }
    }

    //处理自动旋转
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Rotation re-lays the player, passing the device check and the toolbar.
        super.onConfigurationChanged(newConfig)
        mAliyunVodPlayerView.updatePlayerViewMode(isCompatDevice,mToolbar);
    }

    //生命周期管理
    override fun onResume() {
        // Resuming turns auto play back on before the player resumes.
        super.onResume()
        mAliyunVodPlayerView.updatePlayerViewMode(isCompatDevice,mToolbar);

        mAliyunVodPlayerView?.run {
            setAutoPlay(true)
            onResume()
        }

    }

    override fun onStop() {
        super.onStop()
        // Both onPause and onStop turn off auto play and stop the player; the pause path runs
        // first, and stop repeats it.
        mAliyunVodPlayerView?.run {
            setAutoPlay(false)
            onStop()
        }

    }

    override fun onPause() {
        super.onPause()
        mAliyunVodPlayerView?.run {
            setAutoPlay(false)
            onStop()
        }

    }

    override fun onDestroy() {
        // Stops the save timer, drops the pending banner hide and releases the player, so no
        // callback touches the destroyed view.
        super.onDestroy()

        timerDisposable?.dispose()
        timerDisposable = null

        handler.removeCallbacksAndMessages(null)

        mAliyunVodPlayerView.onDestroy();
    }


    //检查设备型号判断
    private val isCompatDevice: Boolean
        // True when Build.DEVICE matches one of the names, ignoring case; because && binds tighter
        // than ||, the manufacturer check applies only to "V4" and "m1metal".
        private get() = ("mx5".equals(Build.DEVICE, ignoreCase = true)
                || "Redmi Note2".equals(Build.DEVICE, ignoreCase = true)
                || "Z00A_1".equals(Build.DEVICE, ignoreCase = true)
                || "hwH60-L02".equals(Build.DEVICE, ignoreCase = true)
                || "hermes".equals(Build.DEVICE, ignoreCase = true)
                || "V4".equals(Build.DEVICE, ignoreCase = true) && "Meitu".equals(
            Build.MANUFACTURER, ignoreCase = true
        )
                || "m1metal".equals(Build.DEVICE, ignoreCase = true) && "Meizu".equals(
            Build.MANUFACTURER, ignoreCase = true
        ))

    // Reads max value and current position from the player and sends them twice: to the presenter
    // as VideoInfoBeen (id first) and straight to submitTvRecord as VideoPlayInfoBeen (examId
    // first). A missing examId becomes "0" here; the server result and any error are only logged.
    private fun savePlayProgress() {
        detailsBeen?.apply {
            val maxValue = mAliyunVodPlayerView.maxValue
            val currentPosition = mAliyunVodPlayerView.getmCurrentPosition()
            val info = VideoPlayInfoBeen(intent.getStringExtra("examId") ?: "0",
                id, currentPosition.toString(),maxValue.toString())

            getPresenter().reportPlayInfo(VideoInfoBeen(id, intent.getStringExtra("examId") ?: "0",
                currentPosition.toString(),maxValue.toString()))


            NetManager.instance
                .create(Api::class.java)
                .submitTvRecord(info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseEntity<Boolean>> {
                    override fun onSubscribe(d: Disposable) {
                        LogUtils.e("onSubscribe","TVDetailsActivity")
                    }


                    override fun onNext(t: BaseEntity<Boolean>) {
                        LogUtils.e("onNext->${t.result}","TVDetailsActivity")
                    }

                    override fun onError(e: Throwable) {
                        LogUtils.e("onError->${e.message}","TVDetailsActivity")
                    }

                    override fun onComplete() {
                        LogUtils.e("onComplete","TVDetailsActivity")
                    }

                })
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_tv_details
    }

    override fun getTitleText(): CharSequence? {
        return "优生TV"
    }

    // Created on first use with this view, so the presenter's callbacks come back here.
    private val mPresenter: TVDetailsPresenterImpl by lazy { TVDetailsPresenterImpl(this) }

    override fun getPresenter(): TVDetailsPresenterImpl {
        return mPresenter
    }

    // Watches mRootView and is first touched in initView, where this activity registers as its
    // listener.
    private val softKeyManager: SoftKeyBroadManager by lazy{
        SoftKeyBroadManager(mRootView)
    }

    override fun onSoftKeyboardOpened(keyboardHeight: Int) {
        commentLocked = true
    }

    // Unlocks reply targeting, brings back the hint bar and posts CLOSE_INPUTDIALOG for any open
    // input dialog.
    override fun onSoftKeyboardClosed() {
        commentLocked = false
        ivSwitch.isSelected = false
        llCommentHint.visibility = View.VISIBLE
        llCommentInput.visibility = View.GONE

        RxBus.getInstance().post(MsgEvent(MsgEvent.CLOSE_INPUTDIALOG))

    }

    // Next comment page to request; 1 means the list is rebuilt from scratch.
    private var current = 1
    // Video id from the "id" extra, or empty if the extra is missing; used for details, comments,
    // thumbs and replies.
    private val indexId: String by lazy { intent.getStringExtra("id") ?: "" }
    private val commentRequest: RqComment by lazy{
        RqComment()
    }
    // Chooses learn mode from the "learnData" extra, false when absent.
    private val learnData: Boolean by lazy { intent.getBooleanExtra("learnData",false) }


    // Input mode read by tvSend: only 9999 goes to submitComment, any other value to submitReply.
    private var judgeTag: Int = 9999
    /**
     * 9999 回复评论&视频
     * 9998 回复用户
     * 9997 回复评论
     */
    private val dataList: MutableList<CommentBeen> by lazy { mutableListOf<CommentBeen>() }

    private val deleteDialog: DeleteHintDialog by lazy {
        // Only a non-null id triggers the delete; the boolean argument is ignored.
        DeleteHintDialog { id: String?, _: Boolean ->
            if (id != null){
                getPresenter().deleteComment(id)
            }
        }
    }

    // Nine row callbacks link adapter actions to this activity: three reply modes, comment thumb
    // and unthumb, expanding replies, follow, unfollow and delete.
    private val adapter: TVDetailsAdapter by lazy {
        TVDetailsAdapter(
            this,
            dataList,
            { commentId: String, userName: String, userId: String ->
                //回复发布者
                replyToUserEntry(commentId, userName, userId);
            },
            { commentId: String, userName: String?, userId: String? ->
                //回复用户
                replyToUser(commentId, userName, userId)
            },
            { commentId: String ->
                //回复评论
                replyToComment(commentId)
            },
            { commentId: String, position: Int ->
                //点赞
                thumbUpComment(commentId, position)
            },
            { commentId: String, position: Int ->
                //取消点赞
                cancelThumbUp(commentId,position)
            },
            { comment: CommentBeen, position: Int ->
                //展开回复的评论
                loadReplies(comment, position)
            },
            { userId: String, view: TextView ->
                //关注
                startFollow(userId, view)
            },
            { userId: String, view: TextView ->
                //取消关注
                cancelFollow(userId, view)
            },
            { id: String, position: Int ->
                //删除评论
                deleteDialog.show(supportFragmentManager,DeleteHintDialog::class.java.simpleName,id)
                // Stored after show(); the dialog result arrives later, so the value is set by the
                // time showCommentDeleted reads it.
                deletePosition = position
            }
        )
    }

    // Shared with msgRl, which scrolls through it to the first comment.
    private val layoutManager : LinearLayoutManager by lazy{ LinearLayoutManager(this) }

    //点赞
    private val thumbRequest: RqThumb by lazy{ RqThumb(indexId = indexId)}

    // Sets replyType 1 and shows loading; the presenter passes the comment and position back to
    // showReplies.
    private fun loadReplies(comment: CommentBeen, position: Int) {
        replyType = 1
        showLoading()
        getPresenter().loadAnswerReplies(indexId, comment.commentId, replyType,comment,position)
    }


    // With the keyboard already open it only calls showLoading; otherwise the input is pointed at
    // this user, with tag 9998 and the comment, video and target user filled in.
    private fun replyToUserEntry(commentId: String, userName: String, userId: String) {
        if (commentLocked) {
            showLoading()
        }else{
            edtComment.hint = "回复$userName："
            judgeTag = 9998
            showCommentInput()
            commentRequest.commentId = commentId
            commentRequest.indexId = indexId
            commentRequest.replayForId = userId
            commentRequest.replayForName = userName
        }

    }


    // Same flow as replyToUserEntry, but name and id may be null and are stored as given.
    private fun replyToUser(commentId: String, userName: String?, userId: String?) {
        if (commentLocked) {
            showLoading()
        }else{
            edtComment.hint = "回复$userName："
            judgeTag = 9998
            showCommentInput()
            commentRequest.commentId = commentId
            commentRequest.indexId = indexId
            commentRequest.replayForId = userId
            commentRequest.replayForName = userName
        }
    }

    // Tag 9997 with the target user cleared, so the reply goes to the comment itself.
    private fun replyToComment(commentId: String) {
        if (commentLocked) {
            showLoading()
        }else{
            edtComment.hint = "回复：此条评论"
            judgeTag = 9997

            showCommentInput()
            commentRequest.commentId = commentId
            commentRequest.indexId = indexId
            commentRequest.replayForId = null
            commentRequest.replayForName = null


        }
    }

    private var replyType = 1
    // Thumb results from the reply sheet are routed into showThumbSuccess and
    // showCancelThumbSuccess; its refresh callback reloads comments from page 1.
    private val replyDialog: DataBSDialog by lazy {
        DataBSDialog(this, indexId,
            { type, position ->
                //评论点赞状态更新
                showThumbSuccess(type, position)
            }, { type ,position->
                //评论点赞数统计
                showCancelThumbSuccess(type, position)
            },{
                //回复刷新
                current = 1
                getPresenter().loadComments(indexId,current)
            }
        )
    }


    /**
     * type 1：视频点赞
     *      2：评论点赞
     *      3：回复点赞
     */
    override fun showCancelThumbSuccess(type: Int, position: Int) {

        // Type 1 lowers the video's count and hides the label at 0; types 2 and 3 update comment
        // rows.
        when(type){

            1 -> {
                ivThumbsUp.isSelected = false
                detailsBeen?.run {
                    thumbNum -= 1
                    if (thumbNum > 0){
                        thumbNumTv.visibility = View.VISIBLE
                        thumbNumTv.text = "$thumbNum"
                    }else{
                        thumbNumTv.visibility = View.GONE
                    }

                }
            }

            2 -> {
                //点赞结果
                dataList[position-1].noThumb = true
                dataList[position-1].thumbNum = dataList[position-1].thumbNum-1
                adapter.notifyDataSetChanged()
            }


            3 ->{
                //回复状态
                adapter.notifyDataSetChanged()
            }
        }

    }

    /**
     * type 1：视频点赞
     *      2：评论点赞
     *      3：回复点赞
     */
    override fun showThumbSuccess(type: Int, position: Int) {

        // Mirrors showCancelThumbSuccess: type 1 raises the video count with the same "100+" cap
        // used in showVideoDetails.
        when(type){
            1 -> {
                //视频点赞
                ivThumbsUp.isSelected = true
                detailsBeen?.run {
                    thumbNum+=1;

                    if (thumbNum > 0){
                        thumbNumTv.visibility = View.VISIBLE
                        thumbNumTv.text = if (thumbNum>100) "100+" else "$thumbNum"
                    }else{
                        thumbNumTv.visibility = View.GONE
                    }
                }
            }

            2->{
                //评论点赞结果
                dataList[position-1].noThumb = false
                dataList[position-1].thumbNum = dataList[position-1].thumbNum+1
                adapter.notifyDataSetChanged()
            }

            3->{
                //回复点赞
                adapter.notifyDataSetChanged()
            }
        }

    }


    // Disables the tapped button until showUnfollowSuccess enables it again; startFollow does the
    // same for following.
    private fun cancelFollow(userId: String, view: TextView) {
        this.followView = view
        this.followView?.isEnabled = false
        getPresenter().unfollow(userId)
    }

    private fun startFollow(userId: String, view: TextView) {
        this.followView = view
        this.followView?.isEnabled = false
        getPresenter().follow(userId)
    }

    /**
     * 取消点赞
     */
    private fun cancelThumbUp(commentId:String,position:Int) {
        // thumbType 1 marks a comment thumb, and type 2 with the row position routes the result to
        // branch 2 of the show callbacks.
        thumbRequest.apply {
            this.thumbType = 1
            this.commentId = commentId
        }
        getPresenter().removeThumb(thumbRequest,2,position)
    }

    /**
     * 点赞
     */
    private fun thumbUpComment(commentId:String,position:Int) {
        thumbRequest.apply {
            this.thumbType = 1
            this.commentId = commentId
        }
        getPresenter().submitThumb(thumbRequest,2,position)
    }


    override fun onMsgEvent(event: MsgEvent) {
        super.onMsgEvent(event)
        when(event.event){
        //删除回复
            MsgEvent.VIDEO_REPLAY_DELETE->{
                // Missing positions default to 0; commentPosition indexes dataList directly and
                // replyPosition indexes that comment's nodes.
                val pos: Int = event.get("replyPosition") as Int? ?: 0
                val position: Int = event.get("commentPosition") as Int? ?: 0
                (dataList[position].nodes as MutableList).apply {
                    removeAt(pos)
                }
                adapter.notifyDataSetChanged()
            }
        }
    }


    override fun showCommentDeleted(deleted: Boolean) {
        // A false result leaves the list as it is; true removes the row stored when the delete
        // dialog opened.
        if (deleted){
            dataList.removeAt(deletePosition)
            adapter.notifyDataSetChanged()
        }
    }

    private fun updateCommentCount() {
        // Counts of 0 or less hide the label instead of showing "0".
        if (commentNum > 0){
            commentNumTv.visibility = View.VISIBLE
            commentNumTv.text = "$commentNum"
        }else{
            commentNumTv.visibility = View.GONE
        }
    }

}
