/*
 * Bottom input box for writing a reply. show stores a hint and a draft, initView fills the field
 * and raises the keyboard after a 300 ms delay, and every edit is reported through
 * onContentChange. Sending passes the text to onReplay, hides the keyboard and clears the field.
 * The dialog also registers on the RxBus and dismisses itself when a CLOSE_INPUTDIALOG event
 * arrives.
 */
package com.eldatro.riskconsult.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentManager
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseBottomDialog
import com.eldatro.riskconsult.entity.commont.MsgEvent
import kotlinx.android.synthetic.main.dialog_input.view.*

class InputDialog(private val onReplay: (str : String) -> Unit,
                  private val onContentChange : (str : String) -> Unit) : BaseBottomDialog() {

    var hintStr : String? = null
    var content : String? = null

    override fun getLayout(): Int = R.layout.dialog_input

    override fun initData(bundle: Bundle) {
    }

    override fun initView(view: View) {
        registerRxBus()
        view.edtComment.hint = hintStr
        view.postDelayed({
            focusInput(view)
        }, 300)
        // The draft is set before the watcher is added, so this initial text does not reach
        // onContentChange and does not change the enabled state of tvSend.
        view.edtComment.setText(content)
        view.edtComment.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Empty or null text disables tvSend. For example, typing "a" enables it, and
                // deleting that character disables it again.
                view.tvSend.isEnabled = s != null && !TextUtils.isEmpty(s)
                onContentChange.invoke(s.toString())
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

        })
        view.tvSend.setOnClickListener {
            onReplay.invoke(view.edtComment.text.toString())
            closeKeyBord(view.edtComment)
            // Clearing the field fires afterTextChanged, which disables tvSend and reports an
            // empty string to onContentChange.
            view.edtComment.setText(null)
        }
    }

    fun show(
        manager: FragmentManager,
        tag: String,
        hintStr: String,
        content: String? = null
    ) {
        // hintStr and content are stored after showDialog and are read in initView and focusInput
        // when the view is built.
        super.showDialog(manager, tag)
        this.hintStr = hintStr
        this.content = content
    }

    /**
     * 显示软键盘
     */
    private fun focusInput(view: View) {
        view.edtComment.hint = hintStr
        view.edtComment.isFocusable = true
        view.edtComment.isFocusableInTouchMode = true
        view.edtComment.requestFocus()
        // The safe cast means that when the fragment has no activity, the method returns after
        // requesting focus, without showing the keyboard.
        val inputManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        inputManager.showSoftInput(view.edtComment, InputMethodManager.SHOW_FORCED)
    }

    private fun closeKeyBord(view: View) {
        val inputManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        when(msgEvent.event){
            MsgEvent.CLOSE_INPUTDIALOG -> dismissThis(isResumed)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
