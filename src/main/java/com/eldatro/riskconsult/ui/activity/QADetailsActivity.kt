/*
 * Shows one question with its paged answers and lets the user answer it, reply to answers or to
 * users inside them, like answers, collect the question, delete answers and play voice answers.
 * initView wires the listeners and then asks the presenter for the detail, page 1 of answers, the
 * expert state and the draft; the results come back through the View callbacks, such as
 * showQuestionDetail, showAnswers and showDraft. One shared rqData request collects the target ids
 * and the content, and judgeTag decides whether sending publishes a new answer or posts a reply. A
 * reply target has to be chosen (tvComment or a reply* method) before tvSend or an upload
 * finishes. One draftData, re-keyed to the question or comment id, is saved on every text change.
 */
package com.eldatro.riskconsult.ui.activity

import android.Manifest
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetix.lib_common.entity.UpLoadFielBeen
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.RxBus
import com.dratetix.lib_common.utils.ToastUtils
import com.dratetix.lib_sqlite.draft.DraftBeen
import com.luck.picture.lib.permissions.RxPermissions
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.eldatro.riskconsult.YSZKApp
import com.eldatro.riskconsult.adapter.QADetailsAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.AnswerBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.commont.QAContentBeen
import com.eldatro.riskconsult.entity.request.RqAnswerBeen
import com.eldatro.riskconsult.entity.request.RqVoiceBeen
import com.eldatro.riskconsult.entity.request.VoiceTimesBeen
import com.eldatro.riskconsult.mvp.contract.QADetailsContract
import com.eldatro.riskconsult.mvp.presenter.QADetailsPresenterImpl
import com.eldatro.riskconsult.ui.dialog.DeleteHintDialog
import com.eldatro.riskconsult.ui.dialog.ListBottomSheetDialogFragment
import com.eldatro.riskconsult.ui.mine.qa.MyQActivity
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog
import com.eldatro.riskconsult.utils.SoftKeyBroadManager
import com.eldatro.riskconsult.voice.AudioPlayManager
import com.eldatro.riskconsult.voice.IAudioPlayListener
import kotlinx.android.synthetic.main.activity_qa_details.*

/*** 问答详情 */
class QADetailsActivity : BaseMVPActivity<QADetailsPresenterImpl>() , QADetailsContract.View , SoftKeyBroadManager.SoftKeyboardStateListener {

    // The caller's list position, defaulting to 0. It is only used in onBackPressed, where it goes
    // back with the QA_DETAILS_BACK event so the caller can update that row.
    private val upPosition by lazy {
        intent.getIntExtra("position",0)
    }

    override fun getPresenter() = mPresenter
    private val mPresenter: QADetailsPresenterImpl by lazy { QADetailsPresenterImpl(this) }
    /***  问答Id*/
    private val questionId by lazy { intent?.getStringExtra("id") ?: "" }
    /***  问答详情*/
    var content: QAContentBeen? = null
    /***  答案数据*/
    private val dataList by lazy { mutableListOf<AnswerBeen>() }
    /***  页码*/
    var current = 1
    /***  适配器*/
    private val adapter by lazy {
        // The adapter is given dataList itself, so any removal or addition on dataList followed by
        // notifyDataSetChanged shows in the list. In order, the callbacks cover replying to a
        // nested user, replying to a user, replying to a comment, liking, unliking, voice
        // playback, opening the reply sheet, deleting and viewing pictures.
        QADetailsAdapter(this,dataList,{commentId,userName,userId->
            replyToNestedUser(commentId,userName,userId)
        }, {commentId,userName,userId->
            replyToUser(commentId,userName,userId)
        },{commentId->
           replyToComment(commentId)
        },{answerBeen,position->
            mPresenter.thumbUp(answerBeen,position)
        },{answerBeen,position->
            mPresenter.cancelThumbUp(answerBeen,position)
        },{voicePath,id,icon->
            playVoice(voicePath,id,icon)
        },{answerBeen,position->
            showReplyDialog(answerBeen,position)
        },{deleteId,position->
            deleteDialog.show(supportFragmentManager,DeleteHintDialog::class.java.simpleName,deleteId)
            // The row index is stored for onAnswerDeleted, because the dialog callback only
            // carries the id.
            deletePosition = position
        },{pictureList,position->
            checkBigPicture.show(supportFragmentManager,pictureList,position)
        })
    }

    /***  语音播放管理类*/
    private val audioPlayManager by lazy { AudioPlayManager.getInstance() }
    /***  用于处理6.0+权限操作*/
    private val rxPermissions by lazy { RxPermissions(this) }

    /***  是否是专业器鉴*/
    var isExpert = false
    /***  是否允许回答*/
    var enableInput = true
    /***  是否正在回复评论*/
    var isReplyToComment = false

    /***  大图弹框*/
    private val checkBigPicture by lazy { CheckBigPictureDialog() }
    /***  键盘开启关闭监听*/
    private val mManager by lazy { SoftKeyBroadManager(mRootView) }
    /***  软键盘开启状态*/
    var keyboardOpen = false
    /***  回复动态的bottomSheetFragment*/
    var bottomSheetFragment: ListBottomSheetDialogFragment? = null
    /***  回复类型  9999：回复问题   9998：回复用户   9997：回复评论*/
    var judgeTag = 9999

    // This is kept as a field so that the msgRl click can call scrollToPositionWithOffset on the
    // same manager the RecyclerView uses.
    private val layoutManager by lazy {
        LinearLayoutManager(this)
    }

    // One draft object is reused for every target. Its id is switched to the question id or a
    // comment id before each loadDraft, so the text watcher saves under whichever target is
    // active.
    private val draftData by lazy { DraftBeen(questionId) }

    //创建answer
    private val rqData by lazy { RqAnswerBeen() }

    // Back goes through onBackPressed so that the back event carrying the question data is still
    // posted.
    override fun getBackClickListener(): View.OnClickListener? = View.OnClickListener {
            onBackPressed()
    }

    override fun getTitleText(): CharSequence? {
        return "问题详情"
    }

    override fun getRightClickListener(): View.OnClickListener? = View.OnClickListener {
        MyQActivity.start(this)
    }

    override fun getRightText(): CharSequence? = "我的问答"

    override fun getLayoutId(): Int = R.layout.activity_qa_details

    override fun initData() {}

    // enableInput starts from the "enabledInput" extra, defaulting to true, but showQuestionDetail
    // later overwrites it with the server's enableAnswer.
    override fun initView(savedInstanceState: Bundle?) {
        //获取键盘打开部署监听
        mManager.addListener(this)
        super.initView(savedInstanceState)
        enableInput = intent.getBooleanExtra("enabledInput",true)
        //监听recycleView滚动 当为STATE_DRAGGING时关闭键盘
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            // Dragging the list counts as leaving the input, so the keyboard is hidden as soon as
            // a drag begins.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when(newState){
                    RecyclerView.SCROLL_STATE_DRAGGING ->{
                        closeKeyBord(edtComment)
                    }
                }
            }
        })
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.adapter = adapter

        // The local expert flag decides whether the voice/text switch appears at all and which
        // mode it starts in. A later showExpertState only updates isExpert and leaves these views
        // as they are.
        isExpert = YSZKApp.isExpertUser()
        ivSwitch.visibility = if (isExpert) View.VISIBLE else View.GONE
        ivSwitch.isSelected = YSZKApp.isExpertUser()

        //初始化输入框等组件
        when(isExpert){
            // Experts start in voice mode. The recorder callback is only installed when the
            // permission request emits true, so without all three permissions a recording never
            // triggers an upload.
            true ->{ //专家的回复需要显示语音 文字两者组件、键盘、结束语音录入时回调
                tvComment.visibility = View.GONE
                btVoice.visibility = View.VISIBLE
                closeKeyBord(tvComment)

                //6.0权限请求
                rxPermissions.request(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO)
                    .subscribe {
                        if (it) {
                            //录音结束时需要重新结算语音时长、文件地址等信息
                            btVoice.setAudioFinishRecorderListener { seconds, fileBeen ->
                                rqData.type = 1
                                // Type 1 marks a voice answer. Its content is filled in only after
                                // the upload returns, in onUploadSuccess, which picks the endpoint
                                // from judgeTag and not from the 9996 tag passed here.
                                rqData.voiceTime = seconds.toInt()
                                //上传语音文件
                                mPresenter.uploadImages(listOf(fileBeen),9996)
                            }
                        }
                    }
            }
            else -> { //普通用户的回复只显示文字编辑框
                tvComment.visibility = View.VISIBLE
                btVoice.visibility = View.GONE
                showSoftInput(tvComment)
            }
        }
        ivThumbsUp.visibility = View.GONE

        //回复方式更改
        ivSwitch.setOnClickListener {
            // This toggles between voice and text input. It is the same state that onAnswerAdded
            // and onAnswerReplied read to restore the bar.
            it.isSelected = it.isSelected.not()
            // Selected means voice mode: the text field is hidden and the keyboard closed.
            // Unselected shows the text field and the keyboard.
            when(it.isSelected){
                true ->{
                    tvComment.visibility = View.GONE
                    btVoice.visibility = View.VISIBLE
                    closeKeyBord(tvComment)
                }
                else ->{
                    tvComment.visibility = View.VISIBLE
                    btVoice.visibility = View.GONE
                    showSoftInput(tvComment)
                }
            }
        }

        //收藏
        ivCollect.setOnClickListener {
            // Nothing happens before the question detail has loaded. The view's selected state is
            // read as "already collected", so a tap toggles the collection, and the success
            // callbacks set the icon.
            content?.let { qaContentBeen ->
                when(it.isSelected){
                    true ->{
                        mPresenter.cancelCollect(qaContentBeen.id)
                    }
                    else ->{
                        mPresenter.collect(qaContentBeen.id)
                    }
                }
            }
        }

        //滚动到回复列表
        msgRl.setOnClickListener {
            LogUtils.e("msgRl", "QADetailsActivity")
            // This brings adapter row 1 to the top of the list with no offset.
            layoutManager.scrollToPositionWithOffset(1,0)
        }

        //edtComment 添加内容改变监听
        edtComment.addTextChangedListener(object : TextWatcher{
            // Runs on every edit, including the setText calls in showDraft, onAnswerAdded and
            // onAnswerReplied. It copies the text into the request, enables send only for
            // non-empty text and saves the draft under the current draftData.id.
            override fun afterTextChanged(s: Editable?) {
                rqData.content = s.toString()
                tvSend.isEnabled = if(s == null || TextUtils.isEmpty(s)){
                    false
                }else{
                    true
                }
                draftData.content = rqData.content!!
                mPresenter.saveDraft(draftData)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        //发送回复
        tvSend.setOnClickListener {
            // The send button always posts text (type 0). When judgeTag is 9999 a new answer is
            // published; any other tag sends a reply using the commentId and replayFor fields set
            // earlier.
            rqData.type = 0
            when(judgeTag){
                9999->{ //发表回复
                    mPresenter.publishAnswer(rqData)
                }
                else ->{
                    mPresenter.replyAnswer(rqData)
                }
            }
            closeKeyBord(tvComment)
        }

        tvComment.setOnClickListener {
            // A tap on the placeholder makes the question itself the target again and loads the
            // question's draft into the editor.
            judgeTag = 9999
            rqData.questionId = questionId
            tvComment.text = null
            tvComment.hint = "写评论…"

            edtComment.setHint("写评论…")//回复话题
            draftData.id = (questionId)
            mPresenter.loadDraft(questionId)
            openCommentInput()
        }
        // questionId must be set on the request before any send, because the presenter loads below
        // can call back while the user is already typing.
        rqData.questionId = questionId

        // These four calls answer asynchronously through showQuestionDetail, showAnswers,
        // showExpertState and showDraft.
        mPresenter.loadQuestionDetail(questionId)
        mPresenter.loadAnswers(questionId,current)
        mPresenter.checkExpert(null)
        mPresenter.loadDraft(questionId)
    }

    // The positions come from the event and fall back to 0 when missing. They must index into
    // dataList, or into that answer's nodes for a nested reply, as the list stands now.
    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        when(msgEvent.event){
            //删除回复
            MsgEvent.QA_REPLAY_DELETE_HEAD->{
                val commentPosition = (msgEvent.get("commentPosition") as Int?) ?: 0
                dataList.removeAt(commentPosition)
                adapter.notifyDataSetChanged()
            }
            //删除楼中楼
            MsgEvent.QA_REPLAY_DELETE ->{
                val replyPosition = (msgEvent.get("replyPosition") as Int?) ?: 0
                val commentPosition = (msgEvent.get("commentPosition") as Int?) ?: 0
                dataList[commentPosition].nodes.removeAt(replyPosition)
                adapter.notifyDataSetChanged()
            }
        }
    }

    /*** 打开评论[相应input]*/
    fun openCommentInput(){
        // The input opens only when answering is allowed or a comment reply is under way. It
        // always switches to text mode by deselecting ivSwitch, since typing needs the edit field.
        if (enableInput || isReplyToComment) {
            commentInput.visibility = View.VISIBLE

            llCommentHint.visibility = View.GONE
            llCommentInput.visibility = View.VISIBLE

            edtComment.isFocusable = true
            edtComment.isFocusableInTouchMode = true
            ivSwitch.isSelected = false
            edtComment.requestFocus()

            showSoftInput(edtComment)
        }
    }

    /*** 回复楼中楼中的用户*/
    private fun replyToNestedUser(commentId: String, userName: String, userId: String) {
        // When the keyboard is open, the first tap only closes it. A second tap sets the hint,
        // loads this comment's draft and sets judgeTag 9998 with the reply target fields.
        if (keyboardOpen) {
            closeKeyBord()
        } else {
            edtComment.setHint("回复$userName：")
            draftData.id = commentId
            mPresenter.loadDraft(commentId)
            judgeTag = 9998
            openCommentInput()
            rqData.commentId = commentId
            rqData.questionId = questionId
            rqData.replayForId = userId
            rqData.replayForName = userName
        }
    }

    /*** 回复评论中的用户*/
    private fun replyToUser(commentId: String, userName: String?, userId: String?) {
        // Same flow as replyToNestedUser, with tag 9998. userName and userId may be null here and
        // are stored as they are.
        if (keyboardOpen) {
            closeKeyBord()
        } else {
            edtComment.setHint("回复$userName：")
            draftData.id = commentId
            mPresenter.loadDraft(commentId)
            judgeTag = 9998
            openCommentInput()
            rqData.commentId = commentId
            rqData.questionId = questionId
            rqData.replayForId = userId
            rqData.replayForName = userName
        }
    }

    /*** 回复评论*/
    private fun replyToComment(commentId: String) {
        // Tag 9997 replies to the comment as a whole, so the replayFor fields are cleared to null.
        // isReplyToComment lets openCommentInput and onSoftKeyboardClosed show the input even when
        // answering is disabled.
        if (keyboardOpen) {
            closeKeyBord()
        } else {
            isReplyToComment = true
            edtComment.setHint("回复：此条评论")
            draftData.id = commentId
            mPresenter.loadDraft(commentId)
            judgeTag = 9997
            openCommentInput()
            rqData.commentId = commentId
            rqData.questionId = questionId
            rqData.replayForId = null
            rqData.replayForName = null
        }
    }

    /*** 以文字形式发送回复*/
    private fun sendReply(voiceTag: Int) {
        // Called from the reply sheet. The sheet chooses the tag, which is any value other than
        // 9999 in the shown calls through the sheet, so the text goes to replyAnswer.
        judgeTag = voiceTag
        rqData.type = 0
        rqData.questionId = questionId
        mPresenter.replyAnswer(rqData)
    }

    /*** 上传语音文件*/
    private fun uploadVoices(voices: List<RqVoiceBeen>, tag: Int, voiceTag: Int) {
        // judgeTag is set before the upload starts, because onUploadSuccess reads it to choose
        // between publish and reply.
        judgeTag = voiceTag
        mPresenter.uploadImages(voices, tag)
    }

    /*** 播放语音，播放期间显示语音动画*/
    private fun playVoice(voicePath: String, id: String, icon: AnimationDrawable?) {
        // Any clip already playing is stopped first, so only one plays at a time. On stop or error
        // the animation goes back to frame 0, its idle icon. Each start reports one play of that
        // voice id.
        audioPlayManager.stopPlay()
        val uri = Uri.parse(voicePath)
        audioPlayManager.startPlay(this, uri, object : IAudioPlayListener {
            override fun onPlayStop(uri: Uri?) {
                icon?.stop()
                icon?.selectDrawable(0)
            }

            override fun onPlayError(uri: Uri?) {
                icon?.stop()
                icon?.selectDrawable(0)
            }

            override fun onPlayStart(uri: Uri?) {
                icon?.start()
                mPresenter.updateVoiceTimes(VoiceTimesBeen(id))
            }
        })
    }


    // onPause and onStop both stop playback, so no voice keeps playing once the screen is no
    // longer in front.
    override fun onStop() {
        super.onStop()
        audioPlayManager.stopPlay()
    }

    override fun onBackPressed() {
        /*** 将问题数据及其位置传递回上一页*/
        content?.let {
            val event = MsgEvent(MsgEvent.QA_DETAILS_BACK)
            event.put("position", upPosition)
            event.put("data", it)
            RxBus.getInstance().post(event)
        }

        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        //从页面退出的时候把监听删除
        mManager.removeListener(this)
    }

    override fun onPause() {
        super.onPause()
        audioPlayManager.stopPlay()
    }

    // The server's enableAnswer replaces the intent flag, and the input bar is shown or hidden to
    // match.
    override fun showQuestionDetail(data: QAContentBeen) {
        content = data
        enableInput = data.enableAnswer
        if (enableInput) {
            commentInput.visibility = View.VISIBLE
        } else {
            commentInput.visibility = View.GONE
        }

        ivCollect.isSelected = data.asNoCollect.not()

        // The badge is hidden at 0 and capped at two digits: a commentNum of 150 shows "99+" and 5
        // shows "5".
        if (data.commentNum > 0) commentNumTv.visibility = View.VISIBLE else commentNumTv.visibility = View.GONE
        commentNumTv.text = if (data.commentNum > 99) "99+" else data.commentNum.toString()

        adapter.setQuestionData(data)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // A refresh goes back to page 1, and showAnswers clears the list when current is 1.
        current = 1
        mPresenter.loadQuestionDetail(questionId)
        mPresenter.loadAnswers(questionId,current)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // current already points at the next page, because showAnswers advances it after each page
        // it adds.
        mPresenter.loadAnswers(questionId,current)
    }

    override fun showDraft(data: DraftBeen) {

        edtComment.setText(data.content)
        // The cursor goes to the end of the restored text. A non-empty draft is marked "[草稿]" on
        // the placeholder.
        edtComment.setSelection(data.content.length)
        if (!TextUtils.isEmpty(data.content)) {
            tvComment.setHint("[草稿]")
        } else {
            tvComment.setHint("写评论...")
        }
    }

    fun showReplyDialog(data: AnswerBeen, position:Int) {
        // A new sheet is built for every tap and shares this activity's rqData. It is stored so
        // that like, unlike and reply results can refresh it.
        val fragment = ListBottomSheetDialogFragment(
            this@QADetailsActivity, rqData, questionId,{ answer: AnswerBeen, position: Int ->
                mPresenter.thumbUp(answer,position)

            },{ answerBeen: AnswerBeen, position: Int ->
                mPresenter.cancelThumbUp(answerBeen,position)

            },{voiceTag ->
                sendReply(voiceTag)

            },{voices: List<RqVoiceBeen>, tag: Int, voiceTag: Int ->
                uploadVoices(voices,tag,voiceTag)

            },{voicePath: String, id: String, icon: AnimationDrawable? ->
                playVoice(voicePath,id,icon)

            })
        // The current enableInput, isExpert and isReplyToComment values are handed over, so the
        // sheet uses the state as it was at this tap.
        fragment.show(
            supportFragmentManager,
            ListBottomSheetDialogFragment::class.java.simpleName,
            data,
            position,
            enableInput,
            isExpert,
            isReplyToComment
        )
        bottomSheetFragment = fragment
    }

    override fun onSoftKeyboardClosed() {
        // The input bar is re-evaluated here only while replying to a comment. Otherwise it stays
        // as showQuestionDetail left it.
        if (isReplyToComment) {
            if (enableInput) {
                commentInput.visibility = View.VISIBLE
            } else {
                commentInput.visibility = View.GONE
            }
        }
        keyboardOpen = false
        // The placeholder shows "[草稿]" when unsent text is left in the editor.
        if (TextUtils.isEmpty("${edtComment.text}")) {
            tvComment.setHint("写评论...")
        } else {
            tvComment.setHint("[草稿]")
        }
        // Closing the keyboard always collapses back to the hint row in text mode and tells any
        // open input dialog to close through CLOSE_INPUTDIALOG.
        ivSwitch.setSelected(false)

        llCommentHint.visibility = View.VISIBLE
        llCommentInput.visibility = View.GONE
        RxBus.getInstance().post(MsgEvent(MsgEvent.CLOSE_INPUTDIALOG))

    }

    override fun onSoftKeyboardOpened(keyboardSize: Int) {
        LogUtils.e("onSoftKeyboardOpened", "QADetailsActivity")
        // This flag makes the reply* methods treat the next tap as "close keyboard" rather than
        // "open input".
        keyboardOpen = true

    }

    override fun showAnswers(datas: MutableList<AnswerBeen>) {
        // Page 1 replaces the list. An empty first page ends loading with no more data and returns
        // before current is advanced, so the next load asks for page 1 again.
        if (current == 1){
            dataList.clear()
            if (datas.isEmpty()) {
                mSmartRefreshLayout?.let {
                    it.finishLoad(true,false)
                }
                return
            }
        }
        // Any other result advances the page and appends. The second finishLoad argument is true
        // only for a full page: 20 rows give true and 13 give false.
        current++
        dataList.addAll(datas)
        adapter.notifyDataSetChanged()

        mSmartRefreshLayout?.let {
            it.finishLoad(true,datas.size==20)
        }
    }

    override fun onCollectSucceeded() {
        // Other screens are told through REFRESH_COLLECT_QA to reload their collected questions.
        ivCollect.setSelected(true)
        ToastUtils.getInstance().show("收藏成功！")
        RxBus.getInstance().post(MsgEvent(MsgEvent.REFRESH_COLLECT_QA))
    }

    override fun onCollectCancelled() {
        ivCollect.setSelected(false)
        ToastUtils.getInstance().show("取消收藏！")
        RxBus.getInstance().post(MsgEvent(MsgEvent.REFRESH_COLLECT_QA))
    }

    override fun showAnswerLiked(data: AnswerBeen, position: Int) {
        // The like is applied locally with no reload. The same AnswerBeen object is changed, so
        // both the list and the open sheet show the new count.
        data.noThumb = false
        data.thumbNum = data.thumbNum + 1
        adapter.notifyDataSetChanged()
        bottomSheetFragment?.notifyDataChanged()
    }

    override fun onThumbCancelled(data: AnswerBeen, position: Int) {
        data.noThumb = true
        // This mirrors showAnswerLiked: noThumb goes back to true and the count drops by one.
        data.thumbNum = data.thumbNum - 1
        adapter.notifyDataSetChanged()
        bottomSheetFragment?.notifyDataChanged()

    }

    override fun onDraftSaved(isDraft: Boolean) {}

    // The server's answer to checkExpert: whether the current user is an expert.
    override fun showExpertState(state: Boolean) {
        isExpert = state
    }

    override fun onAnswerAdded() {
        // The bar is restored to the mode ivSwitch holds: voice when it is selected, text
        // otherwise.
        if (ivSwitch.isSelected) {
            tvComment.visibility = View.GONE
            btVoice.visibility = View.VISIBLE
        } else {
            tvComment.visibility = View.VISIBLE
            btVoice.visibility = View.GONE
        }
        // setText(null) also goes through the text watcher, which clears rqData.content and
        // disables send. Saving the empty draft then removes the stored text for this target.
        edtComment.setText(null)
        tvComment.setHint("写评论...")
        draftData.content = ""
        mPresenter.saveDraft(draftData)

        content?.let {
            // The answer count is raised locally so that onBackPressed reports it to the caller.
            it.answerNum++
        }
        // Page 1 is reloaded so the new answer appears.
        current = 1
        mPresenter.loadAnswers(questionId,current)
    }

    // This resets the bar the same way as onAnswerAdded, then refreshes the open reply sheet
    // twice: by event and by direct call.
    override fun onAnswerReplied() {
        if (ivSwitch.isSelected) {
            tvComment.visibility = View.GONE
            btVoice.visibility = View.VISIBLE
        } else {
            tvComment.visibility = View.VISIBLE
            btVoice.visibility = View.GONE
        }

        edtComment.setText(null)
        tvComment.setHint("写评论...")
        draftData.content = ""
        mPresenter.saveDraft(draftData)

        content?.let {
            it.answerNum++
        }
        current = 1
        mPresenter.loadAnswers(questionId,current)

        RxBus.getInstance().post(MsgEvent(MsgEvent.REFRESH_REPLAY_DIALOG))
        bottomSheetFragment?.refreshList()
        closeKeyBord()

    }

    override fun onUploadSuccess(datas: List<UpLoadFielBeen>, voiceTag: Int) {
        // The first uploaded file's path becomes the request content, so datas must hold at least
        // one entry.
        rqData.content = datas[0].imgPath
        // judgeTag picks the endpoint. 9999 is set by tvComment and publishes a new answer. 9998,
        // 9997 and bottom-sheet tags go through replyAnswer as a reply.
        when(judgeTag){
            9999->{ //发表回复
                mPresenter.publishAnswer(rqData)
            }
            else ->{
                mPresenter.replyAnswer(rqData)
            }
        }
    }

    // The dialog passes back the id from show; a null id deletes nothing. deletePosition, set by
    // the adapter callback, tells onAnswerDeleted which row to drop.
    private val deleteDialog by lazy {
        DeleteHintDialog { id, _->
            id?.let {
                mPresenter.deleteAnswer(it)
            }
        }
    }

    /***  当前删除评论的下标*/
    var deletePosition = 0
    /***  删除评论回调*/
    override fun onAnswerDeleted(isDeleted: Boolean) {
        // The row is removed only when the server confirms the delete, using the index stored when
        // the dialog opened.
        if (isDeleted) {
            dataList.removeAt(deletePosition)
            adapter.notifyDataSetChanged()
        }
    }

}
