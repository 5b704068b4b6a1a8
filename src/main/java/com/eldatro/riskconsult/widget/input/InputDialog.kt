/*
 * A bottom dialog that collects either typed text or a voice recording, and can also hand off a
 * request to pick an image. The caller configures it with Builder, which supplies the style and
 * listener, then opens it with showWithParams, which sets the hint and draft id. initView does the
 * rest: it chooses which controls to show for the style and wires every control to the shared
 * InputEntity. Every click path ends by passing that entity to the listener and dismissing. Typed
 * text is saved as a draft on each edit, and the stored draft is loaded back through the DraftIm
 * callbacks.
 */
package com.eldatro.riskconsult.widget.input

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.text.postMessageEvent
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.RxBus
import com.dratetix.lib_common.utils.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseBottomDialog
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.widget.RecordVoiceView
import com.eldatro.riskconsult.widget.WeiEditTextView
import com.eldatro.riskconsult.widget.input.entity.DraftBeen
import com.eldatro.riskconsult.widget.input.entity.InputEntity
import com.eldatro.riskconsult.widget.input.entity.InputParams
import kotlinx.android.synthetic.main.college_dialog_input.*

class InputDialog(private val buildParams: InputParams): BaseBottomDialog(),DraftController.DraftIm {

    // The keyboard requests are posted through this handler so that onDestroy can cancel any that
    // are still pending.
    private val handler by lazy { Handler() }
    private var permissions: RxPermissions?=null

    private var draftController: DraftController?=null
    // This is the one mutable state object shared by every listener: text, voice path and time,
    // hint, draft id and current content type. It is created lazily from the style, so
    // showWithParams can fill in hint and draftId before initView reads them.
    private val params by lazy { InputEntity(inputType = buildParams.style) }

    override fun initView(view: View) {
        // Text and TextAndImage open with the edit field and the keyboard. Voice and VoiceAndImage
        // open with the tvInput label and the mode switch. Any other style shows the switch, the
        // image button and the edit field.
        when(buildParams.style){
            InputParams.InputStyle.Text -> {
                view.findViewById<ImageView>(R.id.ivSwitch)!!.visibility = View.GONE
                view.findViewById<ImageView>(R.id.ivPic)!!.visibility = View.GONE
                view.findViewById<WeiEditTextView>(R.id.edtInput)!!.visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tvInput)!!.visibility = View.GONE
                // The keyboard is requested 100 ms after setup, not immediately.
                handler.postDelayed({
                    showSoftInput2(view.findViewById<WeiEditTextView>(R.id.edtInput))
                },100)
            }
            InputParams.InputStyle.TextAndImage -> {
                view.findViewById<ImageView>(R.id.ivSwitch)!!.visibility = View.GONE
                view.findViewById<ImageView>(R.id.ivPic)!!.visibility = View.VISIBLE
                view.findViewById<WeiEditTextView>(R.id.edtInput)!!.visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tvInput)!!.visibility = View.GONE
                handler.postDelayed({
                    showSoftInput2(view.findViewById<WeiEditTextView>(R.id.edtInput))
                },100)
            }
            InputParams.InputStyle.Voice -> {
                view.findViewById<ImageView>(R.id.ivSwitch)!!.visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.ivPic)!!.visibility = View.GONE
                view.findViewById<WeiEditTextView>(R.id.edtInput)!!.visibility = View.GONE
                view.findViewById<TextView>(R.id.tvInput)!!.visibility = View.VISIBLE
            }
            InputParams.InputStyle.VoiceAndImage -> {
                view.findViewById<ImageView>(R.id.ivSwitch)!!.visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.ivPic)!!.visibility = View.VISIBLE
                view.findViewById<WeiEditTextView>(R.id.edtInput)!!.visibility = View.GONE
                view.findViewById<TextView>(R.id.tvInput)!!.visibility = View.VISIBLE
            }
            else -> {
                view.findViewById<ImageView>(R.id.ivSwitch)!!.visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.ivPic)!!.visibility = View.VISIBLE
                view.findViewById<WeiEditTextView>(R.id.edtInput)!!.visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tvInput)!!.visibility = View.GONE
                handler.postDelayed({
                    showSoftInput2(view.findViewById<WeiEditTextView>(R.id.edtInput))
                },100)
            }
        }

        // The controller must exist before the text watcher and getDraft below use it. Both use
        // safe calls, so a null controller would silently skip draft handling.
        draftController =  DraftController()
        params.initData()
        focusEditText(view.findViewById<WeiEditTextView>(R.id.edtInput))
        view.findViewById<WeiEditTextView>(R.id.edtInput).hint = params.hintStr
        //录音/文本切换
        view.findViewById<ImageView>(R.id.ivSwitch).setOnClickListener {
            // Switching from text to voice needs the audio and storage permissions. The UI changes
            // only inside the granted branch, so a denial leaves the dialog in text mode.
            if (params.contentType==InputEntity.CT.TEXT){//语音输入
                permissions =  RxPermissions(this)
                permissions!!.request(Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe{granted ->
                            if (granted){
                                view.findViewById<WeiEditTextView>(R.id.edtInput).visibility = View.GONE
                                view.findViewById<TextView>(R.id.tvInput).visibility = View.VISIBLE
                                view.findViewById<RecordVoiceView>(R.id.mRecordVoiceView).visibility = View.VISIBLE
                                closeKeyBord(view.findViewById<WeiEditTextView>(R.id.edtInput))
                                params.textContent = view.findViewById<WeiEditTextView>(R.id.edtInput).text.toString()
                                params.textToVoice()
                                it.isSelected = params.contentType==InputEntity.CT.VOICE
                            }
                        }
            }else{ //文本输入
                view.findViewById<WeiEditTextView>(R.id.edtInput).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tvInput).visibility = View.GONE
                view.findViewById<RecordVoiceView>(R.id.mRecordVoiceView).visibility = View.GONE
                showSoftInput2(view.findViewById<WeiEditTextView>(R.id.edtInput))
                focusEditText(view.findViewById<WeiEditTextView>(R.id.edtInput))
                // This restores the text kept in params and moves the cursor to its end. For
                // example, with "abc" the selection is set to position 3.
                view.findViewById<WeiEditTextView>(R.id.edtInput).setText(
                    params.textContent
                )
                view.findViewById<WeiEditTextView>(R.id.edtInput).setSelection(view.findViewById<WeiEditTextView>(R.id.edtInput).text.toString().length)
                params.voiceToText()
            }
            it.isSelected = params.contentType==InputEntity.CT.VOICE
        }
        //发布
        view.findViewById<TextView>(R.id.tvRelease).setOnClickListener {
            params.textContent = view.findViewById<WeiEditTextView>(R.id.edtInput).text.toString()
            // A non-null result from lastDealWith is shown as a toast and stops the release. A
            // null result lets the entity go to onRelease.
            params.lastDealWith()?.let { message ->
                ToastUtils.getInstance().show(message)
                return@setOnClickListener
            }
            buildParams.listener?.onRelease(params)
            closeKeyBord(view.findViewById<WeiEditTextView>(R.id.edtInput))
            dismissThis(isResumed)
        }
        //选择图片
        view.findViewById<ImageView>(R.id.ivPic).setOnClickListener {
            // The current text is copied first, so the listener receives it along with the image
            // request.
            params.textContent = view.findViewById<WeiEditTextView>(R.id.edtInput).text.toString()
            buildParams.listener?.onSelectPic(params)
            dismissThis(isResumed)
        }
        //录音
        view.findViewById<RecordVoiceView>(R.id.mRecordVoiceView).setRecordListener(object :RecordVoiceView.RecordVoiceListener{
            override fun onStart() {}

            override fun onRecording(time: Int) {}

            override fun onRecordFinished(voicePath: String, time: Int) {
                // The recording length arrives as an Int and is stored as its string form. For
                // example, 12 becomes "12".
                params.voiceTime = time.toString()
                params.voicePath = voicePath
                buildParams.listener?.onRecordVoiceFinish(params)
                dismissThis(isResumed)
            }
        })
        //文本编辑
        view.findViewById<WeiEditTextView>(R.id.edtInput).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                //自动保存草稿
                draftController?.let {
                    // On every edit, the draft object from params gets the full current text and
                    // is handed to the controller, which reports back through onDraftSaved.
                    val draft = params.saveDraftData
                    draft.content = edtInput.text.toString()
                    it.onSaveDraft(draft, this@InputDialog)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // The draft is requested only after the watcher is attached. When onDraftLoaded sets the
        // text, the watcher fires and the loaded content is saved again.
        draftController?.getDraft(params.draftId, this)
    }

    //关闭软键盘
    fun closeKeyBord(editText: View?) {
        // This throws if the dialog is no longer attached to an activity.
        val imm = activity!!.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // With no view given, the decor view's window token is used. If there is no decor view
        // yet, nothing is hidden.
        if (editText==null) {
            activity!!.window.peekDecorView()?.let{
                imm.hideSoftInputFromWindow(it.windowToken, 0)//强制隐藏键盘
            }
        }else
            imm.hideSoftInputFromWindow(editText.windowToken, 0)//强制隐藏键盘
    }

    override fun getLayout(): Int = R.layout.college_dialog_input

    override fun initData(bundle: Bundle) {
    }

    /**显示对话框
     * @hintStr 默认文字
     * @draftId 草稿唯一标识，不同标识互不影响*/
    fun showWithParams(fm: FragmentManager,hintStr: String,draftId: String){
        // The class simple name is passed to showDialog as the tag. hintStr and draftId are
        // assigned right after the call, and initView later reads them from the same lazy params.
        super.showDialog(fm, InputDialog::class.java.simpleName)
        params.hintStr = hintStr
        params.draftId = draftId
    }

    override fun onDestroy(){
        // The COLLEGE_DRAFT event is posted on the RxBus singleton before the fragment's own
        // teardown runs.
        postMessageEvent(MsgEvent.COLLEGE_DRAFT, RxBus.getInstance())
        super.onDestroy()
        // This drops any keyboard request still queued from initView.
        handler.removeCallbacksAndMessages(null)
    }

    private fun focusEditText(editText: EditText){
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
    }
    /**显示软键盘*/
    private fun showSoftInput2(view: View){
        // requireContext throws if the dialog has been detached when the delayed runnable runs.
        val imm: InputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, 0)
    }

    class Builder(){
        /**
         * Every call to create passes this same InputParams instance, so dialogs built from one
         * Builder share style and listener.
         */
        private val params by lazy { InputParams() }
        /**设置样式*/
        fun setStyle(style: InputParams.InputStyle):Builder{
            params.style = style
            return this
        }
        /**设置表单监听事件*/
        fun setListener(listener: InputParams.InputListener):Builder{
            params.listener = listener
            return this
        }
        fun create():InputDialog{ return InputDialog(params) }
    }

    // The loaded text goes into params and into the field, with the cursor at its end, so a later
    // switch to voice keeps it.
    override fun onDraftLoaded(data: DraftBeen) {
        params.textContent = data.content
        LogUtils.e("data->${data.content}", "InputDialog")
        edtInput.setText(data.content)
        edtInput.setSelection(data.content.length)
    }
    // The save result is only logged. A failed save is not reported to the user.
    override fun onDraftSaved(result: Boolean) {
        LogUtils.e("result->${result}", "InputDialog")
    }
    override fun onDraftDeleted(result: Boolean) {
    }
}
