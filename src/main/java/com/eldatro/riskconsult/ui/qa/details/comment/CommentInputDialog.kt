/*
 * A bottom dialog for writing a comment or a reply that hands every result back through the four
 * constructor callbacks instead of returning text itself. show stores the reply target and any
 * draft, and initView reads both to set the hint and prefill the field. initView then wires
 * sending, picture selection and a text/voice toggle. The voice path asks for runtime permissions
 * before it reveals the recorder. onDestroy hides the keyboard and cancels the delayed posts and
 * the permission subscription that initView may have left pending.
 */
package com.eldatro.riskconsult.ui.qa.details.comment

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentManager
import com.dratetix.lib_common.utils.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.YSZKApp
import com.eldatro.riskconsult.base.dialog.BaseBottomDialog
import com.eldatro.riskconsult.widget.RecordVoiceView
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.dialog_comment_input.view.*

class CommentInputDialog(private val onRelease:()->Unit,private val onContentChange:(String)->Unit,
                         private val onSelectPic:()->Unit,private val onRecordVoiceFinish:(voicePath:String, timeLength:Int)->Unit):
    BaseBottomDialog() {
    // Lazily created so the delayed keyboard and recorder posts share one handler that onDestroy
    // can clear in one call.
    private val handler by lazy { Handler() }
    // Holds the latest permission request subscription; each switch to voice mode overwrites it.
    private var disposable: Disposable? = null
    private var permissions: RxPermissions? = null

    // Read only in initView, so it only takes effect if show has assigned it before the view is
    // built.
    private var replyTo:String?=null
    private var content:String?=null

    override fun initData(bundle: Bundle) {
    }

    override fun getLayout(): Int = R.layout.dialog_comment_input

    override fun initView(view: View) {
        // An empty or null replyTo gives the plain comment hint; otherwise the hint names the
        // person being replied to.
        if (TextUtils.isEmpty(replyTo)){
            view.edtInput.hint = "写评论"
        }else{
            view.edtInput.hint = "回复$replyTo"
        }
        view.edtInput.setText(content)
        view.edtInput.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
        view.ivSwitch.visibility = if (YSZKApp.isVoiceEnabled()) View.VISIBLE else View.GONE//是否允许录音
        // Posted 100 ms later rather than called at once, giving the focused field time to be laid
        // out before the keyboard is asked for.
        handler.postDelayed({
            showSoftKeyboard(view.edtInput)
        },100)
        view.tvRelease.setOnClickListener {
            // Validated but not passed to onRelease; the caller already has the text from
            // onContentChange.
            val content = view.edtInput.text.toString()
            when{
                TextUtils.isEmpty(content)->{
                    ToastUtils.getInstance().show("请输入内容")
                }
                // Counts UTF-16 chars, so "abcd" (4) shows the too-short toast and "abcde" (5) is
                // released.
                content.length < 5->{
                    ToastUtils.getInstance().show("评论不能少于5个字噢~")
                }
                else->{
                    // Dismissed before onRelease runs, and the same order is used for the voice
                    // result below.
                    dismissThis(isResumed)
                    onRelease()
                }
            }
        }
        // Reports the full text after every edit, which is how the caller tracks what onRelease
        // will send.
        view.edtInput.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                onContentChange(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        view.ivPic.setOnClickListener {
            onSelectPic()
            dismissThis(isResumed)
        }

        //region 语音操作
        view.ivSwitch.setOnClickListener {
            // The selected state is the mode flag: selected means voice mode, unselected means
            // text input.
            view.ivSwitch.isSelected = !view.ivSwitch.isSelected
            if (view.ivSwitch.isSelected) {
                // All three permissions must be granted for voice mode; otherwise the input views
                // stay as they are.
                permissions = RxPermissions(this)
                disposable = permissions!!.request(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ).subscribe {
                    if (it) {
                        view.edtInput.visibility = View.GONE
                        view.tvInput.visibility = View.VISIBLE
                        closeKeyBord(view.edtInput)
                        // The recorder appears 100 ms after the keyboard is hidden, so the two do
                        // not overlap on screen.
                        handler.postDelayed({
                            view.mRecordVoiceView.visibility = View.VISIBLE
                        },100)
                    }
                }
            } else {
                view.mRecordVoiceView.visibility = View.GONE
                view.tvInput.visibility = View.GONE
                view.edtInput.visibility = View.VISIBLE
                view.edtInput.apply {
                    requestFocus()
                    isFocusable = true
                    isFocusableInTouchMode = true
                    // Places the cursor at the end of any existing text when the user returns from
                    // voice mode.
                    setSelection(text.toString().length)
                }
                showSoftKeyboard(view.edtInput)
            }
        }

        view.edtInput.setOnClickListener {
            view.mRecordVoiceView.visibility=View.GONE
            showSoftKeyboard(view.edtInput)
        }

        view.mRecordVoiceView.setRecordListener(object : RecordVoiceView.RecordVoiceListener {
            override fun onStart() {}
            override fun onRecording(time: Int) {}
            // A finished recording is delivered as a path and a length, and then the dialog
            // closes.
            override fun onRecordFinished(voicePath: String, timeLength: Int) {
                onRecordVoiceFinish(voicePath, timeLength)
                dismissThis(isResumed)
            }
        })
        //endregion
        view.edtInput.movementMethod = LinkMovementMethod.getInstance()
    }

    //关闭键盘事件
    fun closeKeyBord(et: View?) {
        val imm =
            activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With no view given, it falls back to the activity's decor view token, if there is one,
        // to hide the keyboard.
        if (et == null) {
            val view: View? = activity!!.window.peekDecorView()
            view?.let {
                imm.hideSoftInputFromWindow(view.windowToken, 0)//强制隐藏键盘
            }
        } else
            imm.hideSoftInputFromWindow(et.windowToken, 0)
    }

    private fun showSoftKeyboard(view:View){
        // Uses the dialog's own context, whereas closeKeyBord goes through the activity, which it
        // force-unwraps.
        val inputManager = getDialogContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(view,0)
    }

    // Hides the keyboard before super.onDestroy while the activity window is still reachable.
    override fun onDestroy() {
        closeKeyBord(null)
        super.onDestroy()
        // Drops pending posts so the delayed keyboard or recorder code cannot run on a destroyed
        // dialog.
        handler.removeCallbacksAndMessages(null)
        disposable?.dispose()
        permissions = null
    }

    // replyTo and content both default to null, which gives the plain comment hint and an empty
    // field.
    fun show(fragmentManager: FragmentManager,tag:String, replyTo: String? = null, content:String?=null){
        super.showDialog(fragmentManager,tag)
        this.replyTo = replyTo
        this.content = content
    }
}
