/*
 * Base screen for one piece of rich-text content, with a title chosen from the "tag" extra and a
 * bottom bar for comments, thumbs-up, collecting, error reports and download. Click handlers set
 * up in initView call the subclass presenter, and the presenter answers through the BaseView
 * callbacks here, which update selected states, counters and dialogs. Three pieces of state are
 * shared across the callbacks. richText stays null until showRichText runs, and the counters,
 * error report, download and finish all read it. current is the comment page shared by the dialog
 * callbacks, the message-area click and RxBus events, while rqData holds the draft comment text.
 * RxBus events are posted when leaving the screen.
 */
package com.eldatro.riskconsult.base.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import com.eldatro.riskconsult.extends_.isValidClick
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.RxBus
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.mvp.comment.CommentBaseContract
import com.eldatro.riskconsult.entity.base.LableBaseSelectBeen
import com.eldatro.riskconsult.entity.commont.CommentBeen
import com.eldatro.riskconsult.entity.commont.DownloadInfoBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.commont.RichTextBeen
import com.eldatro.riskconsult.entity.request.LearDataBeen
import com.eldatro.riskconsult.entity.request.RqComment
import com.eldatro.riskconsult.entity.request.RqThumb
import com.eldatro.riskconsult.ui.activity.FindErrorActivity
import com.eldatro.riskconsult.ui.college.aspect.directory.DirectoryActivity
import com.eldatro.riskconsult.ui.dialog.RichTextCommentDialog
import com.eldatro.riskconsult.ui.download.DownloadDialog
import com.eldatro.riskconsult.utils.SoftKeyBroadManager

abstract class BaseCommentActivity<P : CommentBaseContract.BasePresenter> :
    LableMVPActivity<P>(), CommentBaseContract.BaseView, SoftKeyBroadManager.SoftKeyboardStateListener {

    /**
     * Assigned only in showRichText; until then every block written as richText?.run, the counter
     * updates, the error report, the download request and the finish payload, does nothing.
     */
    private var richText:RichTextBeen? = null

    /**
     * Page number passed to requestCommentList; refreshes reset it to 1 and the dialog's load-more
     * adds one before requesting.
     */
    private var current = 1

    /**
     * Holds the "tag" extra once initView has copied it there; getTag() exposes it.
     */
    private var tag = 0

    /**
     * JvmName renames the generated getter so it does not clash with the explicit getIndexId()
     * below, which has the same JVM signature; a missing extra gives "".
     */
    @get:JvmName("lazyIndexId") private val indexId by lazy {
        intent.getStringExtra("indexId") ?: ""
    }


    private val learnData by lazy {
        intent.getBooleanExtra("learnData", false)
    }

    private val from by lazy {
        // Only 1111 switches the tvFindError button to the directory; any other value, including
        // the default 1110, keeps the error report.
        intent.getIntExtra("from", 1110)
    }


    /**
     * Same JvmName reason, here for getRqData(); the object is created once, so the text watcher
     * and the send button read and write the same instance.
     */
    @get:JvmName("lazyRqData") private val rqData by lazy {
        RqComment(indexId = indexId)
    }

    private val richTextCommentDialog by lazy {
        // A successful reply bumps the count and reloads page 1 with type 2, and load-more
        // requests the next page with type 2, so in both cases showComments feeds the already open
        // dialog instead of opening it again.
        RichTextCommentDialog(
            aContext = this,
            indexId = indexId,
            onReplySuc = {
                richText?.run {
                    // Counter display rule used throughout: 0 or less hides the view, 1 to 999
                    // shows the number, and anything above shows "999+" (1000 gives "999+").
                    commentNum++
                    if (commentNum <= 0) {
                        findViewById<TextView>(R.id.commentNumTv)?.visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.commentNumTv)?.text = if (commentNum > 999) "999+" else commentNum.toString()
                        findViewById<TextView>(R.id.commentNumTv)?.visibility = View.VISIBLE
                    }
                }
                current = 1
                getPresenter().requestCommentList(rqData.indexId,current,2)
            },
            onLoadMore = {
                current++
                getPresenter().requestCommentList(rqData.indexId,current,2)
            }
        )
    }

    /**
     * Built once with indexId and reused for both the thumb and cancel-thumb requests.
     */
    private val thumbRqBody by lazy {
        RqThumb(indexId = indexId)
    }

    private val downloadDialog by lazy {
        // The dialog's callback forwards the id and email it was given to the presenter's
        // verifyEmail.
        DownloadDialog { id, email ->
            getPresenter().verifyEmail(id, email)
        }
    }

    /**
     * Defaults to 0 when the caller passed no position; finish sends it back in the RITCH_BACK
     * event.
     */
    private val upPosition by lazy {
        intent.getIntExtra("position", 0)
    }

    /**
     * Tag values 14 to 17, values above 18 and negative values fall to else and give an empty
     * title.
     */
    override fun getTitleText(): CharSequence? {
        intent.getIntExtra("tag", 0).run {
            return when (this) {
                //头部显示 - 文献进展/讲座课件/指南共识/病例分享/示意图/风险分类/正常值/健康教育
                0 -> "文献进展"
                1 -> "讲座课件"
                2 -> "指南共识"
                3 -> "病例分享"
                4 -> "示意图"
                5 -> "风险分类"
                6 -> "正常值"
                7 -> "健康教育"
                8 -> "FDA"
                9 -> "优生TV"
                10 -> "咨询要点"
                11 -> "妊娠疾病"
                12 -> "小测试"
                13 -> "用药咨询"
                18 -> "数据中心"
                else -> ""
            }
        }
    }

    override fun getBackClickListener(): View.OnClickListener? {
        return object : View.OnClickListener{
            override fun onClick(v: View?) {
                // REMOVE_LAST is posted before finish(), and finish() itself posts RITCH_BACK, so
                // listeners receive both events in that order.
                RxBus.getInstance().post(MsgEvent(MsgEvent.REMOVE_LAST))
                finish()
            }
        }
    }

    /**
     * Clearing the EditText fires its watcher, which sets rqData.content to an empty string, so a
     * draft does not survive closing the keyboard.
     */
    override fun onSoftKeyboardClosed() {
        findViewById<LinearLayout>(R.id.llCommentHint).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llCommentInput).visibility = View.GONE
        findViewById<EditText>(R.id.edtComment).setText(null)
        RxBus.getInstance().post(MsgEvent(MsgEvent.CLOSE_INPUTDIALOG))
    }

    override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {}

    @SuppressLint("WrongViewCast")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // This local shadows the tag field, which is why the next block writes through
        // this@BaseCommentActivity.
        val tag = intent.getIntExtra("tag",0)
        if (tag == 8 || tag == 6 || tag == 5) {
            findViewById<ImageView>(R.id.imgMenu)?.visibility = View.VISIBLE
        }else{
            findViewById<ImageView>(R.id.imgMenu)?.visibility = View.GONE
        }

        tag.run {
            this@BaseCommentActivity.tag = this
            findViewById<ImageView>(R.id.imgMenu)?.visibility = View.GONE
        }
        findViewById<TextView>(R.id.tvFindError)?.text = when (getFromType()) {
            1111 -> "目录"
            else ->"我要纠错"
        }
        // From type 1111 opens the directory with the "aspectTypeId" extra; otherwise the error
        // report opens with the loaded title and id, and nothing happens before richText arrives.
        findViewById<TextView>(R.id.tvFindError)?.setOnClickListener {
            if(from == 1111){
                val aspectTypeId = intent.getStringExtra("aspectTypeId")
                DirectoryActivity.start(this, aspectTypeId)
            }else{
                getRichText()?.run {
                    FindErrorActivity.start(this@BaseCommentActivity,title,id,null)
                }
            }
        }
        //下载
        findViewById<ImageView>(R.id.ivDownload)?.setOnClickListener {
            if (it.isValidClick(2000)) {
                getRichText()?.run {
                    // The answer arrives in showDownloadInfo, which receives the id again and gets
                    // coin back as its type argument.
                    getPresenter().requestDownloadInfo(id, coin)
                }
            }
        }
        //切换
        findViewById<ImageView>(R.id.ivSwitch).visibility = View.GONE
        //评论输入
        findViewById<TextView>(R.id.tvComment)?.setOnClickListener {
            showCommentInput()
        }
        //发送评论
        findViewById<TextView>(R.id.tvSend)?.setOnClickListener {
            // Example: empty text gives the first toast; "abcd" has length 4 and gives the second;
            // five or more UTF-16 characters are submitted, and onCommentSubmitted then updates
            // the counter.
            val content = getRqData().content
            if (TextUtils.isEmpty(content)) {
                ToastUtils.getInstance().show("请输入能容！")
                return@setOnClickListener
            }
            if (content.length < 5) {
                ToastUtils.getInstance().show("评论不能少于5个字噢~")
                return@setOnClickListener
            }
            getPresenter().submitComment(getRqData())
            closeKeyBord(findViewById<EditText>(R.id.edtComment))
        }

        //点击收藏
        findViewById<ImageView>(R.id.ivCollect)?.setOnClickListener { view ->
            if (view.isValidClick()) {
                // The selected state stands for "already collected"; showRichText sets it from
                // notCollect and the two collect callbacks flip it, so it picks which request to
                // send.
                if (view.isSelected) getPresenter().cancelCollect(indexId) else getPresenter().collect(indexId)
            }
        }

        //点击评论
        findViewById<RelativeLayout>(R.id.msgRl)?.setOnClickListener {
            // The area stays disabled until showComments enables it again, which blocks repeated
            // requests while one is loading; type 1 makes the reply open the dialog.
            findViewById<RelativeLayout>(R.id.msgRl)?.isEnabled = false
            showLoading()
            getPresenter().requestCommentList(getIndexId(), getCurrent(), 1)
        }

        findViewById<EditText>(R.id.edtComment)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The content is stored on every edit and the send button is enabled only for
                // non-empty text; the five-character minimum is checked only when send is clicked.
                getRqData().content = s.toString()
                findViewById<TextView>(R.id.tvSend).isEnabled = s != null && !TextUtils.isEmpty(s)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        //点赞
        findViewById<ImageView>(R.id.ivThumbsUp)?.setOnClickListener {
            if (it.isValidClick()) {
                // Same selected-state pattern as collecting: showRichText and the thumb callbacks
                // keep it in step with the server.
                if (it.isSelected) getPresenter().cancelThumb(thumbRqBody) else getPresenter().thumbComment(thumbRqBody)
            }
        }

        // Only when the "learnData" extra is true, a learning record is sent with the "examId"
        // extra and this content's indexId.
        if (learnData)getPresenter().submitLearnData(LearDataBeen(intent.getStringExtra("examId"),indexId))

    }

    /**
     * Swaps the hint bar for the input row and focuses the editor; onSoftKeyboardClosed swaps them
     * back.
     */
    fun showCommentInput() {
        findViewById<LinearLayout>(R.id.llCommentInput).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llCommentHint).visibility = View.GONE
        findViewById<EditText>(R.id.edtComment).isFocusable = true
        findViewById<EditText>(R.id.edtComment).isFocusableInTouchMode = true
        findViewById<EditText>(R.id.edtComment).requestFocus()
        showSoftInput(findViewById<EditText>(R.id.edtComment))
    }

    fun getRichText(): RichTextBeen? = richText

    /**
     * Keeps the data for later callbacks, builds the location labels at most once, then syncs the
     * collect and thumb states and both counters.
     */
    override fun showRichText(data: RichTextBeen) {
        this.richText = data
        data.typeStr?.run {
            // Runs only while lableList is still null, so later loads keep the first labels: a
            // fixed prefix label followed by the whole typeStr as a single label.
            if (lableList == null){
                val lables = ArrayList<LableBaseSelectBeen>()
                split(" > ")
                lables.add(LableBaseSelectBeen(
                    name = "当前位置：",
                    color = Color.parseColor("#999999")
                ))
                lables.add(LableBaseSelectBeen(
                    name = this,
                    color = Color.parseColor("#999999")
                ))
                lableList = lables; initLable()
                // The divider lines follow whatever lableList holds after initLable has run.
                if (lableList.isNullOrEmpty()){
                    findViewById<View>(R.id.line1)?.visibility = View.GONE
                    findViewById<View>(R.id.line2)?.visibility = View.GONE
                }else{
                    findViewById<View>(R.id.line1)?.visibility = View.VISIBLE
                    findViewById<View>(R.id.line2)?.visibility = View.VISIBLE
                }
            }
        }
        // The server sends negative flags, so they are inverted: notCollect false means the
        // collect icon is selected.
        findViewById<ImageView>(R.id.ivCollect)?.isSelected = !data.notCollect
        findViewById<ImageView>(R.id.ivThumbsUp)?.isSelected = !data.notThumb
        if (data.thumbNum <= 0) {
            findViewById<TextView>(R.id.thumbNumTv)?.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.thumbNumTv)?.text = if (data.thumbNum > 999) "999+" else data.thumbNum.toString()
            findViewById<TextView>(R.id.thumbNumTv)?.visibility = View.VISIBLE
        }

        if (data.commentNum <= 0) {
            findViewById<TextView>(R.id.commentNumTv)?.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.commentNumTv)?.text = if (data.commentNum > 999) "999+" else data.commentNum.toString()
            findViewById<TextView>(R.id.commentNumTv)?.visibility = View.VISIBLE
        }
    }

    /**
     * Adds one locally without reloading the content; for example 999 becomes 1000 and the label
     * turns into "999+".
     */
    override fun onThumbSuccess() {
        ToastUtils.getInstance().show("点赞成功！")
        richText?.run {
            thumbNum++
            if (thumbNum <= 0) {
                findViewById<TextView>(R.id.thumbNumTv)?.visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.thumbNumTv)?.text = if (thumbNum > 999) "999+" else thumbNum.toString()
                findViewById<TextView>(R.id.thumbNumTv)?.visibility = View.VISIBLE
            }
        }
        findViewById<ImageView>(R.id.ivThumbsUp)?.isSelected = true
    }

    /**
     * Takes one away locally; going from 1 to 0 hides the counter.
     */
    override fun onCancelThumbSuccess() {
        ToastUtils.getInstance().show("取消点赞！")
        richText?.run {
            thumbNum--
            if (thumbNum <= 0) {
                findViewById<TextView>(R.id.thumbNumTv)?.visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.thumbNumTv)?.text = if (thumbNum > 999) "999+" else thumbNum.toString()
                findViewById<TextView>(R.id.thumbNumTv)?.visibility = View.VISIBLE
            }
        }
        findViewById<ImageView>(R.id.ivThumbsUp)?.isSelected = false
    }

    /**
     * A type of 1 comes from tapping the message area and opens the dialog. Any other value comes
     * from paging or a refresh and feeds the open dialog. Both paths dismiss loading and enable
     * the message area again.
     */
    override fun showComments(datas: List<CommentBeen>, type: Int) {
        dismissLoading()
        if (type == 1) {
            richTextCommentDialog
                .showWithComments(
                    manager = supportFragmentManager,
                    tag = RichTextCommentDialog::class.java.simpleName,
                    list = datas,
                    page = current
                )
        } else {
            richTextCommentDialog.loadComments(datas, current)
        }
        findViewById<RelativeLayout>(R.id.msgRl)?.isEnabled = true
    }

    override fun onCollectSuccess() {
        findViewById<ImageView>(R.id.ivCollect)?.isSelected = true
        ToastUtils.getInstance().show("收藏成功！")
        RxBus.getInstance().post(MsgEvent(MsgEvent.REFRESH_COLLECT_ACTIC))
    }

    override fun onCollectCancelled() {
        findViewById<ImageView>(R.id.ivCollect)?.isSelected = false
        ToastUtils.getInstance().show("取消成功！")
        RxBus.getInstance().post(MsgEvent(MsgEvent.REFRESH_COLLECT_ACTIC))
    }

    /**
     * RITCH_BACK is always posted, but position and readNum + 1 are added only when content was
     * loaded; a readNum of 5 is reported as 6.
     */
    override fun finish() {
        RxBus.getInstance().post(MsgEvent(MsgEvent.RITCH_BACK).apply {
            richText?.run {
                LogUtils.e("readNum->${this.readNum}","BaseCommentActivity")
                put("position", upPosition)
                put("readNum",this.readNum+1)
            }
        })
        super.finish()
    }

    /**
     * Only the local count changes here; the comment list itself is reloaded by the dialog's reply
     * callback or by RxBus events.
     */
    override fun onCommentSubmitted() {
        richText?.run {
            commentNum++
            if (commentNum <= 0) {
                findViewById<TextView>(R.id.commentNumTv)?.visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.commentNumTv)?.text = if (commentNum > 999) "999+" else commentNum.toString()
                findViewById<TextView>(R.id.commentNumTv)?.visibility = View.VISIBLE
            }
        }
        ToastUtils.getInstance().show("评论成功")
    }

    /**
     * When asDown is false the server message is shown and the dialog never opens; otherwise the
     * dialog gets the id, the type as coin, the asDowned flag and the stored email.
     */
    override fun showDownloadInfo(result: DownloadInfoBeen, indexId: String, type: Int) {
        if (!result.asDown) {
            ToastUtils.getInstance().show(result.msg)
            return
        }
        downloadDialog.show(
            manager = supportFragmentManager,
            tag = DownloadDialog::class.java.simpleName,
            id = indexId,
            coin = type,
            alreadyDownloaded = result.asDowned,
            email = result.email
        )
    }

    /**
     * The toast depends on the value of success.
     */
    override fun onDownloadResult(success: Boolean) {
        if (success) {
            ToastUtils.getInstance().show("下载成功,稍后请注意邮箱查收")
        } else {
            ToastUtils.getInstance().show("下载失败,请稍后重试")
        }
    }

    /**
     * A reply reloads page 1 into the open dialog and adds one to the count; a delete reloads page
     * 1 but leaves commentNum as it is.
     */
    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        when (msgEvent.event) {
            MsgEvent.RITCH_COMMENT_REPLY ->{
                current = 1
                getPresenter().requestCommentList(getIndexId(),getCurrent(),2)
                richText?.run {
                    commentNum ++
                    if (commentNum <= 0) {
                        findViewById<TextView>(R.id.commentNumTv)?.visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.commentNumTv)?.text = if (commentNum > 999) "999+" else commentNum.toString()
                        findViewById<TextView>(R.id.commentNumTv)?.visibility = View.VISIBLE
                    }
                }
            }
            MsgEvent.ARTICLE_REPLAY_DELETE->{
                current = 1
                getPresenter().requestCommentList(getIndexId(),getCurrent(),2)
            }
        }
    }

    fun getCurrent(): Int = current

    fun getTag(): Int = tag

    fun getRqData(): RqComment = rqData

    fun getIndexId(): String = indexId

    fun getFromType():Int = from

    /**
     * Posts REMOVE_LAST first; the default onBackPressed then calls finish, which adds the
     * RITCH_BACK event.
     */
    override fun onBackPressed() {
        RxBus.getInstance().post(MsgEvent(MsgEvent.REMOVE_LAST))
        super.onBackPressed()
    }
}
