/*
 * Builds the chat input bar: a text box, a voice toggle that swaps the box for a record button,
 * and expression and more buttons that each switch between their own panel and the soft keyboard.
 * Button clicks and the keyboard open and close callbacks from IInputPanel all lead into
 * switchPanel. switchPanel stores the new PanelType in currentType and passes the old and new
 * spare heights to the layout animator listener. The box stays at TYPE_NULL until a tap or a panel
 * toggle enables typing, so the keyboard does not appear on its own. Sent text and finished
 * recordings go out through onInputListener.
 */
package com.eldatro.riskconsult.ui.consultation.chat

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.text.Editable
import android.text.InputType
import android.widget.EditText
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.Toast

import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.keybord.IInputPanel
import com.eldatro.riskconsult.keybord.KeyboardHelper
import com.eldatro.riskconsult.keybord.OnInputPanelStateChangedListener
import com.eldatro.riskconsult.keybord.PanelType
import com.eldatro.riskconsult.keybord.UIUtil

import kotlinx.android.synthetic.main.consulation_chat_input_panel.view.*

import java.io.File

/**
 * Implements IInputPanel, so the keyboard helper reports keyboard open and close here and reads
 * the panel height from here. Panel switches only reach the layout if
 * setOnLayoutAnimatorHandleListener has been given a non-null listener.
 */
class CInputPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IInputPanel {

    /**
     * 输入区域切换监听器
     *
     */
    private var stateChangedListener: OnInputPanelStateChangedListener? = null

    /**
     * Callbacks for finished input: text from the send button or the IME send action, and a
     * recorded file with its duration from the record button.
     */
    interface OnInputListener {
        fun onTextSent(text: String)
        fun onVoiceRecorded(recordFile: File, duration: Long)
    }
    var onInputListener: OnInputListener ?= null

    // 存储内容
    private var inputText: String ?= null

    // 存储目标View类型(输入法、表情、更多、语音)
    private var targetType:PanelType = PanelType.NONE

    // 存储当前View的类型
    private var currentType:PanelType = targetType

    // 键盘是否已打开
    private var keyboardOpened = false

    // 输入区域是否被点击，即是否可以响应键盘高度
    private var inputActive = false

    // 输入法切换表情、更多页面标识
    private var switchPending = false

    /**
     * Inflates the layout into this view itself (attachToRoot true), so the synthetic view ids
     * below resolve against this panel.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.consulation_chat_input_panel, this, true)
        orientation = HORIZONTAL
        // Uses 10dp left and right padding and 6dp top and bottom padding, converted with the
        // system display metrics rather than this context's metrics.
        setPadding(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt(),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics).toInt(),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt(),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics).toInt()
        )
        // Bottom gravity keeps the buttons aligned to the bottom edge while the multi-line text
        // box grows upward.
        gravity = Gravity.BOTTOM
        setBackgroundColor(Color.WHITE)

        // 初始时不弹出输入法，由点击输入框时控制
        edtContent.inputType = InputType.TYPE_NULL
        // Only ACTION_UP is consumed. Other events return false, so the EditText still handles
        // down and move itself.
        edtContent.setOnTouchListener { v, event ->
            when(event.action){
                // 输入框的点击事件，主要需要处理几种情况
                // 1)当前是输入法状态，
                // 2)当前是其他三种状态

                MotionEvent.ACTION_UP -> {
                    // When the keyboard is already open, the tap is swallowed and no state
                    // changes.
                    if (!keyboardOpened) {
                        inputActive = true
                        // After a 100 ms delay, the box becomes focusable and the keyboard is
                        // requested. inputActive lets onSoftKeyboardOpened switch to the
                        // input-method panel once the keyboard actually appears.
                        handler.postDelayed({
                            edtContent?.let {
                                it.isFocusable = true
                                it.isFocusableInTouchMode = true
                                it.requestFocus()
                            }
                            UIUtil.showKeyboard(context,edtContent) }, 100L)
                    }
                    true
                }
                else -> false
            }
        }

        // The voice button works as a toggle. In VOICE it returns to typing; from any other state
        // it shows the record button.
        ivVoice.setOnClickListener {
            if (currentType == PanelType.VOICE) {
                // 点击语音按钮显示文字编辑框，并切换到输入法，编辑框获取焦点
                tvVoicePressed.visibility = View.GONE
                edtContent.visibility = View.VISIBLE
                ivVoice.isSelected = false
                // 按钮状态切换
                updateSendButton()

                // Focus must be back on the box before showSoftInput, or the IME has no target
                // view.
                edtContent?.let {
                    it.isFocusable = true
                    it.isFocusableInTouchMode = true
                    it.requestFocus()
                }
                val imm = context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(edtContent, 0)
                // Switches directly instead of waiting for onSoftKeyboardOpened, because
                // inputActive is not set on this path.
                switchPanel(PanelType.INPUT_MOTHOD)
                edtContent.enableInput()
            } else {
                // 显示录音按钮，输入框失去焦点
                tvVoicePressed.visibility = View.VISIBLE
                edtContent.visibility = View.GONE
                // With the text box hidden, the more button is shown and send is hidden whatever
                // text is stored; updateSendButton restores the right button on return.
                ivMore.visibility = View.VISIBLE
                tvSend.visibility = View.GONE
                ivVoice.isSelected = true
                // Moving focus to the parent takes it off the text box, so the hidden keyboard is
                // not shown again for it.
                edtContent?.let {
                    val parent = it.parent as ViewGroup
                    parent.isFocusable = true
                    parent.isFocusableInTouchMode = true
                    parent.requestFocus()
                }
                val imm = context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // 收起键盘
                imm.hideSoftInputFromWindow(edtContent.applicationWindowToken, 0);
                // Runs after the keyboard hide request, so the animator sees the change from the
                // current panel to a spare height of 0.
                switchPanel(PanelType.VOICE)
                stateChangedListener?.onShowVoicePanel()
            }
        }

        ivExpression.setOnClickListener {
            // 隐藏录音按钮，显示输入框
            tvVoicePressed.visibility = View.GONE
            edtContent.visibility = View.VISIBLE
            ivVoice.isSelected = false
            // Pressing the expression button again while its panel is open goes back to the
            // keyboard. Otherwise the keyboard hides and the expression panel opens.
            if (currentType == PanelType.EXPRESSION) {
                edtContent?.let {
                    it.isFocusable = true
                    it.isFocusableInTouchMode = true
                    it.requestFocus()
                }
                val imm = context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(edtContent, 0)
                switchPanel(PanelType.INPUT_MOTHOD)
                edtContent.enableInput()
            } else {
                edtContent?.let {
                    val parent = it.parent as ViewGroup
                    parent.isFocusable = true
                    parent.isFocusableInTouchMode = true
                    parent.requestFocus()
                }
                val imm = context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(edtContent.applicationWindowToken, 0);
                switchPanel(PanelType.EXPRESSION)
                stateChangedListener?.onShowExpressionPanel()
            }
        }

        // Works like the expression button, but for the MORE panel and onShowMorePanel.
        ivMore.setOnClickListener {
            // 隐藏录音按钮，显示输入框
            tvVoicePressed.visibility = View.GONE
            edtContent.visibility = View.VISIBLE
            ivVoice.isSelected = false
            if (currentType == PanelType.MORE) {
                edtContent?.let {
                    it.isFocusable = true
                    it.isFocusableInTouchMode = true
                    it.requestFocus()
                }
                val imm = context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(edtContent, 0)
                switchPanel(PanelType.INPUT_MOTHOD)
                edtContent.enableInput()
            } else {
                edtContent?.let {
                    val parent = it.parent as ViewGroup
                    parent.isFocusable = true
                    parent.isFocusableInTouchMode = true
                    parent.requestFocus()
                }
                val imm = context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(edtContent.applicationWindowToken, 0);
                switchPanel(PanelType.MORE)
                stateChangedListener?.onShowMorePanel()
            }
        }

        // The IME send action passes the text on but leaves it in the box. Only the send button
        // clears it.
        edtContent.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                Toast.makeText(context,"发送",Toast.LENGTH_SHORT).show()
                onInputListener?.onTextSent(edtContent.text.toString())
                true
            }else {
                false
            }
        }

        tvSend.setOnClickListener {
            onInputListener?.onTextSent(edtContent.text.toString())
            // Clearing the text fires afterTextChanged with an empty string, which shows the more
            // button again.
            edtContent.setText(null)
        }
        edtContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // inputText starts as null. TextUtils.isEmpty treats null and "" alike, so the
                // send button stays hidden until there is real text.
                inputText = s.toString()
                updateSendButton()
            }
        })
        // Passes the record button's finished file and duration straight to onInputListener.
        // Nothing happens if no listener is set.
        tvVoicePressed.onRecordFinishListener = object :RecordVoiceButton.OnRecordListener{
            override fun onRecordFinished(recordFile: File, duration: Long) {
                onInputListener?.onVoiceRecorded(recordFile,duration)
            }
        }
    }

    /**
     * Returns the keyboard height the helper has stored, not a height measured from this view.
     */
    override fun getPanelHeight(): Int {
        return KeyboardHelper.getKeyboardHeight()
    }

    override fun onSoftKeyboardOpened() {
        LogUtils.e("onSoftKeyboardOpened->${KeyboardHelper.getInputPanelHeight()}", "LLLLLLL")
        keyboardOpened = true
        // A keyboard opened by a tap on the box enables typing and switches to INPUT_MOTHOD. A
        // keyboard opened from a panel button has already switched.
        if (inputActive) {
            edtContent.enableInput()
            switchPanel(PanelType.INPUT_MOTHOD)
            stateChangedListener?.onShowInputMethodPanel()
        }
    }

    override fun onSoftKeyboardClosed() {
        keyboardOpened = false
        inputActive = false
        // Typing is turned off again, so the next tap goes through the touch listener's delayed
        // keyboard path.
        edtContent.inputType = InputType.TYPE_NULL
        // Only a panel that was showing the keyboard collapses to NONE. When the keyboard closed
        // because EXPRESSION or MORE opened, that panel stays.
        if (currentType == PanelType.INPUT_MOTHOD) {
            edtContent?.let {
                val parent = it.parent as ViewGroup
                parent.isFocusable = true
                parent.isFocusableInTouchMode = true
                parent.requestFocus()
            }
            val imm = context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(edtContent.applicationWindowToken, 0);
            switchPanel(PanelType.NONE)
        }
    }


    /**
     * 切换输入区域，并把切换前后的高度交给布局动画监听器
     *
     * @param type 目标类型
     */
    private fun switchPanel(type:PanelType) {
        // Switching to the current type does nothing: no animator call, and switchPending is not
        // set.
        if (currentType == type) return
        // switchPending lets reset() know that a panel has been opened since the last reset.
        switchPending = true
        this.targetType = type
        var currentSpareHeight = 0f
        var nextSpareHeight = 0f
        // Heights are negative offsets. Example, with the helper returning 600 spare and 800
        // input-panel: going from EXPRESSION to INPUT_MOTHOD gives current -600f and next -800f.
        when(type) {
            // 如果目标View是输入法，那么从当前View高度，过渡为键盘高度
            // 如果目标View是语音，或是Panel未显示，那么从当前View高度，过渡到0
            PanelType.INPUT_MOTHOD -> {
                nextSpareHeight = -KeyboardHelper.getInputPanelHeight().toFloat()
                currentSpareHeight = when(currentType) {
                    PanelType.EXPRESSION -> {
                        -KeyboardHelper.getSpareHeight().toFloat()
                    }

                    PanelType.MORE -> {
                        -KeyboardHelper.getPanelHeight().toFloat()
                    }
                    else -> 0f
                }

            }
            // VOICE and NONE show no panel, so nextSpareHeight stays 0f and only the height being
            // left is filled in.
            PanelType.VOICE,PanelType.NONE -> {
                currentSpareHeight = when(currentType) {
                    PanelType.INPUT_MOTHOD -> {
                        -KeyboardHelper.getInputPanelHeight().toFloat()
                    }

                    PanelType.EXPRESSION -> {
                        -KeyboardHelper.getSpareHeight().toFloat()
                    }

                    PanelType.MORE -> {
                        -KeyboardHelper.getPanelHeight().toFloat()
                    }
                    else -> 0f
                }
            }
            PanelType.EXPRESSION -> {
                nextSpareHeight = -KeyboardHelper.getSpareHeight().toFloat()
                currentSpareHeight = when(currentType) {
                    PanelType.INPUT_MOTHOD -> {
                        -KeyboardHelper.getInputPanelHeight().toFloat()
                    }
                    PanelType.MORE -> {
                        -KeyboardHelper.getPanelHeight().toFloat()
                    }
                    else -> 0f
                }

            }
            PanelType.MORE -> {
                nextSpareHeight = -KeyboardHelper.getPanelHeight().toFloat()
                currentSpareHeight = when(currentType) {
                    PanelType.INPUT_MOTHOD -> {
                        -KeyboardHelper.getInputPanelHeight().toFloat()
                    }

                    PanelType.EXPRESSION -> {
                        -KeyboardHelper.getSpareHeight().toFloat()
                    }
                    else -> 0f
                }
            }
        }
        // Called before currentType is updated, so the listener gets the type being left as its
        // second argument.
        layoutAnimatorHandleListener?.invoke(type,currentType,currentSpareHeight,nextSpareHeight)

        currentType = type
    }

    override fun reset() {
        // Does nothing unless a switch happened since the last reset. Otherwise it takes focus off
        // the box, hides the keyboard and collapses the panel.
        if (!switchPending) return
        edtContent?.let {
            val parent = it.parent as ViewGroup
            parent.isFocusable = true
            parent.isFocusableInTouchMode = true
            parent.requestFocus()
        }
        UIUtil.hideKeyboard(context, edtContent)

        // The collapse to NONE runs 100 ms later, after the hide request. switchPending is cleared
        // immediately, before that posted switch runs.
        handler.postDelayed({ switchPanel(PanelType.NONE) }, 100L)
        switchPending = false
    }

    override fun setOnInputStateChangedListener(listener: OnInputPanelStateChangedListener) {
        this.stateChangedListener = listener
    }

    /**
     * Gets the target type, the type being left, and the heights before and after the switch, both
     * zero or negative.
     */
    private var layoutAnimatorHandleListener:((
        targetType:PanelType,
        currentType:PanelType,
        currentSpareHeight:Float,
        nextSpareHeight:Float) -> Unit) ?= null

    override fun setOnLayoutAnimatorHandleListener(
        listener:((
            targetType:PanelType,
            currentType:PanelType,
            currentSpareHeight:Float,
            nextSpareHeight:Float) -> Unit) ?) {
        this.layoutAnimatorHandleListener = listener
    }

    /**
     * 判断是否输入了文字，显示对应按钮
     *
     */
    private fun updateSendButton() {
        // Shows either the send button or the more button, never both, depending on whether any
        // text has been typed.
        if (TextUtils.isEmpty(inputText)) {
            ivMore.visibility = View.VISIBLE
            tvSend.visibility = View.GONE
        } else {
            ivMore.visibility = View.GONE
            tvSend.visibility = View.VISIBLE
        }
    }

    /** Lets the box take text again (the touch handler and keyboard close set TYPE_NULL). */
    private fun EditText.enableInput() {
        // The input type is multi-line text, so typing is possible again and the box can wrap onto
        // more lines.
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
    }
}
