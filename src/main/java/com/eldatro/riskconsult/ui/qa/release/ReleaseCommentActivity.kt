/*
 * Lets the user compose and send an answer or reply as text, a recorded voice clip or up to six
 * pictures. initView reads the CommentParamsBeen extra, derives the draft key and chooses text or
 * voice mode. The title bar's right button copies the input into rqParams and either dispatches it
 * at once or starts uploads through the presenter. onUploadSuccess fills in the uploaded paths and
 * dispatches only once every pending upload has returned. Each edit is saved as a draft under
 * targetId, and the presenter's sent callbacks post a refresh event and close the screen.
 */
package com.eldatro.riskconsult.ui.qa.release

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.dratetix.lib_common.entity.MultipleFileIm
import com.dratetix.lib_common.entity.UpLoadFielBeen
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.RxBus
import com.dratetix.lib_common.utils.ToastUtils
import com.dratetix.lib_sqlite.draft.DraftBeen
import com.luck.picture.lib.PictureSelector
import com.tbruyelle.rxpermissions2.RxPermissions
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.YSZKApp
import com.eldatro.riskconsult.adapter.ShowSelectPicAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.request.CommentParamsBeen
import com.eldatro.riskconsult.entity.request.RqAnswerBeen
import com.eldatro.riskconsult.entity.request.RqVoiceBeen
import com.eldatro.riskconsult.ui.dialog.hint.HintDialog
import com.eldatro.riskconsult.voice.AudioPlayManager
import com.eldatro.riskconsult.widget.RecordVoiceView

import kotlinx.android.synthetic.main.activity_release_comment.*

/**
 *
 *  发布回复
 */
class ReleaseCommentActivity : BaseMVPActivity<ReleaseCommentPresenterImpl>(), ReleaseCommentContract.View {

    // The count argument is not read; this only resets the input hint through showMessage.
    override fun showDraftCount(count: Int) {
        showMessage("请输入内容")
    }

    // The toast, the refresh event and closing the screen happen for any value of success;
    // showCommentSent below runs the same steps.
    override fun showReplySent(success: Boolean) {
        ToastUtils.getInstance().show("发表成功！")
        RxBus.getInstance().post(MsgEvent(MsgEvent.REFRESH_COMMENT_REPLAY))
        onBackPressed()
    }

    // A null or empty message falls back to the default prompt; any other message becomes the
    // hint, not the text.
    override fun showMessage(msg: String?) {
        if (TextUtils.isEmpty(msg)) {
            edtContent.hint = "请输入内容"
            return
        }
        edtContent.hint = msg
    }

    override fun showCommentSent(success: Boolean) {
        ToastUtils.getInstance().show("发表成功！")
        RxBus.getInstance().post(MsgEvent(MsgEvent.REFRESH_COMMENT_REPLAY))
        onBackPressed()
    }

    // Assigned in initView before anything reads it, because draftBeen and switch depend on it and
    // a lateinit read before assignment throws.
    private lateinit var targetId: String

    companion object {
        fun start(
            context: Context,
            params: CommentParamsBeen
        ) {
            val intent = Intent(context.applicationContext, ReleaseCommentActivity::class.java)
            // The key must match the one initView reads back with getParcelableExtra.
            intent.putExtra("params", params)
            context.startActivity(intent)
        }
    }

    override fun getPresenter(): ReleaseCommentPresenterImpl = mPresenter

    private val mPresenter by lazy { ReleaseCommentPresenterImpl(this) }

    private lateinit var params: CommentParamsBeen

    // Built once, on first access, from params.getAnswerParams() with the attachment fields
    // cleared, so only upload results fill them. Later clicks reuse this same object, so fields
    // set by an earlier attempt stay set. It must not be touched before initView assigns params.
    private val rqParams by lazy {
        params.getAnswerParams().apply {
            images = null
            voiceTime = null
            voicePath = null
        }
    }

    // Uses targetId at first access, so the first text change must come after initView has set it.
    private val draftBeen by lazy { DraftBeen(targetId) }

    // Shared with the adapter. It holds both the pictures passed in through params.imgs and those
    // picked in the gallery.
    private val dataList by lazy { mutableListOf<MultipleFileIm>() }

    private val adapter by lazy {
        ShowSelectPicAdapter(this, dataList)
    }

    private val audioPlayManager by lazy { AudioPlayManager.getInstance() }

    private val rxPermissions: RxPermissions by lazy { RxPermissions(this@ReleaseCommentActivity) }

    // Picker results are appended rather than replacing the list. The total stays within six
    // because onSelectPic caps each pick at 6 minus the current size, so with 4 pictures the
    // picker allows 2.
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 9999) {
                PictureSelector.obtainMultipleResult(data)
                    .let {
                        dataList.addAll(it)
                        adapter.notifyDataSetChanged()
                    }
            }
        }
    }

    override fun getTitleText(): CharSequence? = "发布"

    // Decides the request type from the current input and either sends at once or starts uploads
    // whose results arrive in onUploadSuccess.
    override fun getRightClickListener(): View.OnClickListener? {
        return object : View.OnClickListener {
            override fun onClick(v: View?) {

                // The draft result only reaches showDraft, which changes the hint and nothing the
                // send path reads.
                mPresenter.loadDraft(targetId)

                val content = edtContent.text.toString()
                val vPath = params.voicePath
                // A voice path alone counts as input here, even when voiceTime is 0.
                if (TextUtils.isEmpty(content) && TextUtils.isEmpty(vPath) && dataList.isEmpty()) {
                    ToastUtils.getInstance().show("请输入内容")
                    return
                }
                // An empty field leaves whatever rqParams.content already held.
                if (!content.isNullOrEmpty()) {
                    rqParams.content = content
                }
                // With no pictures and no voice, or a voice path whose time is 0, nothing needs
                // uploading, so the answer goes out as type 0 straight away.
                if (dataList.isNullOrEmpty() && (vPath.isNullOrEmpty() || params.voiceTime == 0)) {
                    rqParams.type = 0
                    dispatchAnswer(rqParams)
                } else {
                    if (!vPath.isNullOrEmpty() && params.voiceTime != 0) {
                        rqParams.type = 1
                        // The voice file goes through the same upload call; tag 9996 tells
                        // onUploadSuccess to treat the result as the voice path.
                        mPresenter.uploadImages(listOf(RqVoiceBeen(vPath)), 9996)
                    } else {
                        rqParams.type = 0
                    }
                    if (dataList.isNotEmpty()) {
                        // Runs alongside the voice upload when both exist. onUploadSuccess waits
                        // for both results before sending.
                        mPresenter.uploadImages(dataList, 9993)
                    }
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        params = intent.getParcelableExtra("params")
        LogUtils.e("params->${params}","LLLLL")
        // A top-level answer (tag 9999) keys its draft by question alone; otherwise the two ids
        // are joined with no separator, so questionId 12 and commentId 7 give "127".
        targetId =
            if (params.judgeTag == 9999) {
                "${params.questionId}"
            } else {
                "${params.questionId}${params.commentId}"
            }
        if (TextUtils.isEmpty(params.replayForName)) {
            edtContent.hint = "请输入内容"
        } else {
            edtContent.hint = "回复${params.replayForName}"
        }

        ivSwitch.visibility = if (YSZKApp.isVoiceEnabled()) View.VISIBLE else View.GONE

        // Restored before the TextWatcher is attached, so putting back the passed-in content does
        // not save a draft.
        edtContent.setText(params.content)
        edtContent.setSelection(edtContent.text.length)
        // A missing path or a time of null or 0 means text mode, and the voice fields are set to
        // null so later checks see no voice. Otherwise voice mode shows the duration, so a
        // voiceTime of 5 reads "5s".
        if (params.voicePath.isNullOrEmpty() || params.voiceTime == null || params.voiceTime == 0) {
            tvVoice.visibility = View.GONE
            params.voicePath = null
            params.voiceTime = null
            mRecordVoiceView.visibility = View.GONE
            edtContent.visibility = View.VISIBLE
            showSoftInput(edtContent)
            tvHint.visibility = View.GONE
            ivSwitch.isSelected = false
            mView.visibility = View.GONE
        } else {
            tvHint.visibility = View.VISIBLE
            tvVoice.visibility = View.VISIBLE
            ivSwitch.isSelected = true
            edtContent.visibility = View.GONE
            tvVoice.text = "${params.voiceTime ?: 0f}s"
            tvVoice.setVoicePath(params.voicePath!!)
            mRecordVoiceView.visibility = View.VISIBLE
            mView.visibility = View.VISIBLE
        }
        // Saves the whole field as the draft after every edit, including edits made by setText
        // calls in this class.
        edtContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                draftBeen.content = s.toString()
                mPresenter.saveDraft(draftBeen)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // With no voice and no text the mode flips at once. Otherwise the user confirms discarding
        // the voice (if a path is set) or the text, and the fields are blanked before switch runs.
        ivSwitch.setOnClickListener {
            if (params.voicePath.isNullOrEmpty() && edtContent.text?.toString().isNullOrEmpty()) {
                switch()
                return@setOnClickListener
            }
            val msg =
                if (params.voicePath.isNullOrEmpty()) {
                    "是否放弃当前文本内容？"
                } else {
                    "是否放弃当前语音内容？"
                }
            HintDialog.Builder(this@ReleaseCommentActivity)
                .setTitle(
                    SpannableString(msg).apply {
                        //字体颜色
                        setSpan(ForegroundColorSpan(Color.parseColor("#333333")), 0, msg.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        //字体大小
                        setSpan(AbsoluteSizeSpan(16,true), 0, msg.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                )
                .setLeftButton("取消")
                .setRightButton("确定", object : HintDialog.OnClickListener {
                    override fun onClick(view: View) {
                        params.voiceTime = 0
                        params.voicePath = ""
                        params.content = ""
                        switch()
                    }
                })
                .show(supportFragmentManager)
        }

        // Cleared first so that running initView again does not duplicate the passed-in pictures.
        dataList.clear()
        params.imgs?.let { dataList.addAll(it) }
        mRecyclerView.layoutManager = GridLayoutManager(this, 3)
        mRecyclerView.adapter = adapter

        ivPic.setOnClickListener {
            // The picker cap keeps the list from growing past six, so equality is the full case.
            if (dataList.size == 6) {
                ToastUtils.getInstance().show("最多选择6张")
                return@setOnClickListener
            }
            onSelectPic()
        }
        // Recording needs all three permissions. On a grant the keyboard is hidden and the
        // recorder is shown 100 ms later on the handler; onDestroy clears such pending posts.
        ivVoice.setOnClickListener {
            rxPermissions
                .request(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .subscribe {
                    if (it) {
                        closeKeyBord(edtContent)
                        handler.postDelayed({
                            mRecordVoiceView.visibility = View.VISIBLE
                        }, 100)
                    }
                }
        }

        // Tapping the text field abandons any recorded voice by clearing its path and time in
        // params.
        edtContent.setOnClickListener {
            mRecordVoiceView.visibility = View.GONE
            tvVoice.visibility = View.GONE
            params.voicePath = null
            params.voiceTime = null
            showSoftInput(edtContent)
        }

        // The spans run from 0 to 10, the exact length of this ten-character title.
        mView.setOnClickListener {
            HintDialog.Builder(this@ReleaseCommentActivity)
                .setTitle(
                    SpannableString("是否覆盖之前的语音？").apply {
                        //字体颜色
                        setSpan(ForegroundColorSpan(Color.parseColor("#333333")), 0, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        //字体大小
                        setSpan(AbsoluteSizeSpan(16,true), 0, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                )
                .setLeftButton("取消")
                .setRightButton("确定", object : HintDialog.OnClickListener {
                    override fun onClick(view: View) {
                        mView.visibility = View.GONE
                        tvVoice.visibility = View.GONE
                        onVoicePathSet("")
                    }
                })
                .show(supportFragmentManager)


        }

        // Only a finished recording changes state: showRecordedVoice stores the path and time in
        // params and mView becomes visible.
        mRecordVoiceView.setRecordListener(object : RecordVoiceView.RecordVoiceListener {
            override fun onStart() {

            }

            override fun onRecording(progress: Int) {

            }

            @SuppressLint("SetTextI18n")
            override fun onRecordFinished(path: String, time: Int) {
                onVoicePathSet(path)
                onVoiceTimeSet(time)
                showRecordedVoice(path, time)
                mView.visibility = View.VISIBLE
            }
        })

    }

    // Tag 9993 joins the uploaded picture paths with commas, so a.jpg and b.jpg become
    // "a.jpg,b.jpg". Tag 9996 stores the uploaded voice path in content and copies the recorded
    // duration. Sending waits while pictures are pending without joined paths, or while a voice
    // path is set and content is still empty. With both uploads, whichever returns first therefore
    // waits for the other.
    override fun onUploadSuccess(
        images: List<UpLoadFielBeen>,
        requestTag: Int
    ) {
        when (requestTag) {
            9993 -> {
                var imgPaths = ""
                for (i in images) {
                    imgPaths += "${i.imgPath},"
                }
                rqParams.images = imgPaths.removeSuffix(",")
            }
            9996 -> {
                if (images.isNotEmpty()) {
                    rqParams.content = images[0].imgPath
                    rqParams.voiceTime = params.voiceTime
                }
            }
        }
        // Submit only once every pending upload has delivered its result
        if (dataList.isNotEmpty() && rqParams.images.isNullOrEmpty()) {

        } else {
            if (params.voicePath != null) {
                if (!params.voicePath.isNullOrEmpty() && rqParams.content.isNullOrEmpty()) {
                } else {
                    dispatchAnswer(rqParams)
                }
            } else {
                dispatchAnswer(rqParams)
            }
        }
    }

    private fun dispatchAnswer(rqAnswerBeen: RqAnswerBeen) {
        // 9999 answers the question itself and 9998 replies to an answer (the draft key above
        // follows the same rule); any other tag sends nothing.
        when (params.judgeTag) {
            9999 -> {
                mPresenter.submitComment(rqAnswerBeen)
            }
            9998 -> {
                mPresenter.submitReply(rqAnswerBeen)
            }
        }
    }

    // Clearing the text also fires the TextWatcher, which saves an empty draft. Only the voice
    // stays in params for sending.
    @SuppressLint("SetTextI18n")
    private fun showRecordedVoice(path: String, time: Int) {
        edtContent.setText(null)
        params.voicePath = path
        params.voiceTime = time
        tvVoice.setVoicePath(path)
        tvVoice.text = "${params.voiceTime ?: 0f}s"
        tvVoice.visibility = View.VISIBLE
        tvVoice.visibility = View.VISIBLE
    }

    private fun onVoiceTimeSet(time: Int) {
    }

    private fun onVoicePathSet(path: String) {
    }

    // Flips ivSwitch between text mode and voice mode. Text mode drops any voice and reopens the
    // keyboard. Voice mode asks for the recording permissions and shows the recorder after a 100
    // ms delay, showing tvHint only while no voice is recorded yet.
    private fun switch() {

        mPresenter.loadDraft(targetId)

        mView.visibility = View.GONE
        ivSwitch.isSelected = !ivSwitch.isSelected
        if (!ivSwitch.isSelected) {
            edtContent.visibility = View.VISIBLE
            mRecordVoiceView.visibility = View.GONE
            tvHint.visibility = View.GONE
            tvVoice.visibility = View.GONE
            params.voicePath = null
            params.voiceTime = null
            edtContent.requestFocus()
            edtContent.isFocusable = true
            edtContent.isFocusableInTouchMode = true
            edtContent.setSelection(edtContent.text.toString().length)
            showSoftInput(edtContent)
        } else {
            rxPermissions
                .request(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .subscribe {
                    if (it) {
                        edtContent.visibility = View.GONE
                        if (params.voicePath.isNullOrEmpty()) {
                            tvHint.visibility = View.VISIBLE
                        }
                        closeKeyBord(edtContent)
                        handler.postDelayed({
                            mRecordVoiceView.visibility = View.VISIBLE
                        }, 100)
                    }
                }
        }
    }

    // A refused permission only logs. The picker result comes back through onActivityResult under
    // request code 9999.
    private fun onSelectPic() {
        rxPermissions
            .request(
                Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .subscribe { isSuccess ->
                if (isSuccess) {
                    PictureSelector
                        .create(this@ReleaseCommentActivity)
                        .openGallery(1)
                        .isGif(false)
                        .selectionMode(2)
                        .maxSelectNum(6 - dataList.size)
                        .imageSpanCount(3)
                        .isZoomAnim(false)
                        .isCamera(true)
                        .enableCrop(false)
                        .compress(true)
                        .withAspectRatio(1, 1)
                        .freeStyleCropEnabled(false)
                        .circleDimmedLayer(false)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .openClickSound(false)
                        .previewEggs(true)
                        .forResult(9999)
                } else {
                    LogUtils.e("权限获取失败", "ReleaseCommentActivity")
                }
            }
    }

    // A saved draft is shown only as the hint; the field's text is left as it is.
    override fun showDraft(draft: DraftBeen) {
        if(!draft.content.isNullOrEmpty()){
            edtContent.hint = draft.content
        }else{
            edtContent.hint = "请输入内容"
        }
    }

    // Drops the delayed posts that show the recorder, so none run after the screen is destroyed.
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)

    }

    override fun initData() {
    }

    override fun getLayoutId(): Int = R.layout.activity_release_comment

    // Playback stops whenever the screen leaves the foreground; onStop repeats the call.
    override fun onPause() {
        super.onPause()
        audioPlayManager.stopPlay()
    }

    override fun onStop() {
        super.onStop()
        audioPlayManager.stopPlay()
    }
}
