/*
 * A dialog that collects one comment. When its view is built it fills the field with the text
 * given to showWithContent, focuses it, and opens the soft keyboard 100 ms later through the
 * shared handler. Every edit is reported through onContentChange. The release button checks the
 * text, passes it to onReleaseComment and dismisses the dialog. onDestroy hides the keyboard and
 * drops any pending handler callbacks.
 */
package com.eldatro.riskconsult.ui.online.comment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.FragmentManager
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseBottomDialog
import kotlinx.android.synthetic.main.online_dialog_comment.view.*

class CommentInputDialog(
    private val onReleaseComment: (inputValue: String) -> Unit,
    private val onContentChange: (inputValue: String?) -> Unit
) : BaseBottomDialog() {

    // Shared by the delayed show-keyboard and hide-keyboard posts, so that onDestroy can cancel
    // both with one removeCallbacksAndMessages(null).
    private val handler: Handler by lazy { Handler() }
    // Assigned only in initView, and onDestroy reads it, so initView must have run before
    // destruction or the lateinit access throws.
    private lateinit var edtInput: EditText
    // Prefill text set by showWithContent and read by initView; when it is null, setText puts an
    // empty string in the field.
    private var content: String? = null

    override fun onDestroy() {
        closeKeyBord(edtInput)
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    override fun getLayout(): Int = R.layout.online_dialog_comment

    override fun initData(bundle: Bundle) {

    }

    override fun initView(view: View) {
        edtInput = view.edtInput
        edtInput.setText(content)
        view.edtInput.isFocusable = true
        view.edtInput.isFocusableInTouchMode = true
        view.edtInput.requestFocus()
        // The keyboard request runs 100 ms after the focus request above, not in the same pass.
        handler.postDelayed({ showKeyboard(edtInput) }, 100)

        view.tvRelease.setOnClickListener {
            val inputValue = view.edtInput.text.toString()
            // Blankness is judged on the trimmed text, so "   " is rejected here.
            if (TextUtils.isEmpty(inputValue.trim())) {
                ToastUtils.getInstance().show("请输入内容！")
                return@setOnClickListener
            }
            // The length limit counts the untrimmed text, so 98 letters plus 3 trailing spaces
            // (101 characters) is rejected.
            if (inputValue.length > 100) {
                ToastUtils.getInstance().show("内容长度不能超过100！")
                return@setOnClickListener
            }
            onReleaseComment(inputValue)
            // The hide runs 500 ms after release; if onDestroy comes first it cancels this post,
            // but onDestroy hides the keyboard itself.
            handler.postDelayed({ closeKeyBord(view.edtInput) }, 500)
            dismissThis(isResumed)
        }

        view.edtInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                onContentChange(s.toString())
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
    }

    // Hides the soft keyboard using the given view's window token. For a null view it falls back
    // to the activity's decor view, doing nothing if that is not created yet. Both paths need an
    // attached activity because of activity!!.
    fun closeKeyBord(view: View?) {
        LogUtils.e("closeKeyBord", "CommentInputDialog")
        var imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (view == null) {
            var view: View? = activity!!.window.peekDecorView()
            if (view != null) {
                imm.hideSoftInputFromWindow(view.windowToken, 0)// 隐藏键盘
            }

        } else {
            imm.hideSoftInputFromWindow(view.windowToken, 0)// 隐藏键盘
        }
    }

    /**
     * 弹出输入对话框
     *
     * @param manager
     */
    fun showWithContent(manager: FragmentManager, tag: String, content: String?) {
        // The text is only stored here; initView is what writes it into the field.
        super.showDialog(manager, tag)
        this.content = content
    }

    // Uses mContext from the base dialog rather than the activity that closeKeyBord uses; flag 0
    // asks for a normal, non-forced show.
    private fun showKeyboard(edt: View) {
        //调用系统输入法
        val inputManager = mContext
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(edt, 0)
    }
}
