/*
 * Coordinates a chat-style input area with the soft keyboard and an extra panel. Setup is a chain
 * of builder calls, and init must run before attachRootLayout. attachRootLayout starts a
 * KeyboardStatePopupWindow, whose shown and hidden callbacks update stored heights and notify the
 * input panel and an optional listener. Keyboard, input panel and panel heights live in the
 * companion object and are shared by all instances. The input panel's state callbacks toggle the
 * panel's visibility, and its animation requests make the companion slide the input panel,
 * optionally the RecyclerView, and for MORE the panel, along translationY.
 */
package com.eldatro.riskconsult.keybord

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.dratetix.lib_common.utils.LogUtils

class KeyboardHelper {
    /**
     * 上下文
     */
    private lateinit var context: Context

    private var recyclerView: RecyclerView? = null

    /**
     * When true, handlePanelMoveAnimator also slides recyclerView together with the input panel.
     */
    private var moveRecyclerView: Boolean = false

    private var inputPanel: IInputPanel? = null

    private var panel: IPanel? = null

    /**
     * 监听键盘状态
     */
    private var popupWindow: KeyboardStatePopupWindow? = null

    private var keyboardStateListener: OnKeyboardStateListener? = null

    /**
     * Writes the shared keyboard height, and also writes inputPanelHeight only while that is still
     * 0. For example, a first call with 800 sets both to 800, and later calls change only
     * keyboardHeight.
     */
    fun setKeyboardHeight(keyboardHeight: Int): KeyboardHelper {
        Companion.keyboardHeight = keyboardHeight
        if (inputPanelHeight == 0){
            inputPanelHeight = keyboardHeight
        }
        return this
    }


    fun setMoveRecyclerView(moveRecyclerView: Boolean) : KeyboardHelper{
        this.moveRecyclerView = moveRecyclerView
        return this
    }

    fun setRecyclerView(recyclerView: RecyclerView) : KeyboardHelper{
        this.recyclerView = recyclerView
        return this
    }

    /**
     * 初始化
     */
    fun init(context: Context): KeyboardHelper {
        // context is lateinit, so this must run before attachRootLayout reads it to build the
        // popup; otherwise Kotlin throws UninitializedPropertyAccessException.
        this.context = context
        return this
    }

    /**
     * 将获取Root layout高度
     * @param rootLayout ViewGroup
     */
    fun attachRootLayout(rootLayout: ViewGroup): KeyboardHelper {
        //初始化监听键盘的pop
        popupWindow = KeyboardStatePopupWindow(context, rootLayout)
        // On show, the measured height is stored and the panel heights are refreshed before the
        // input panel hears that the keyboard opened; on hide, the input panel is told first, then
        // the external listener.
        popupWindow?.setOnKeyboardStateListener(object : KeyboardStatePopupWindow.OnKeyboardStateListener{
            //当键盘隐藏
            override fun onKeyboardHidden() {
                inputPanel?.onSoftKeyboardClosed()
                keyboardStateListener?.onKeyboardHidden()
            }

            //当键盘显示出
            override fun onKeyboardShown(height: Int) {
                //保存键盘高度
                keyboardHeight = height
                keyboardStateListener?.onKeyboardShown(height)
                // Keeps the previously stored height when no input panel is set.
                inputPanelHeight = inputPanel?.getPanelHeight() ?: inputPanelHeight
                panelHeight = panel?.getPanelHeight() ?: panelHeight
                inputPanel?.onSoftKeyboardOpened()
                LogUtils.e("inputPanelHeight1->$inputPanelHeight", "LLLLLLL")
            }
        })
        return this
    }

    /**
     * Resets both panels, drops their references and dismisses the popup so it stops reporting
     * layouts; the companion heights are left unchanged.
     */
    fun release() {
        reset()
        inputPanel = null
        panel = null
        popupWindow?.dismiss()
        popupWindow = null
    }

    fun reset() {
        inputPanel?.reset()
        panel?.reset()
    }

    fun <P : IInputPanel> setInputPanel(inputPanel: P): KeyboardHelper {
        this.inputPanel = inputPanel
        // Reads the panel's height at once, overwriting any value seeded by setKeyboardHeight.
        inputPanelHeight = inputPanel.getPanelHeight()
        this.inputPanel?.setOnInputStateChangedListener(object : OnInputPanelStateChangedListener{
            override fun onShowMorePanel() {
                // Shows the panel only when it is a ViewGroup; any other IPanel is left alone.
                if (panel !is ViewGroup) return
                (panel as ViewGroup).visibility = View.VISIBLE
            }

            override fun onShowExpressionPanel() {
            }

            override fun onShowInputMethodPanel() {
                (panel as ViewGroup?)?.visibility = View.GONE
            }

            override fun onShowVoicePanel() {
                (panel as ViewGroup?)?.visibility = View.GONE
            }
        })
        // Each layout animation request from the input panel goes to the companion animator along
        // with this helper; the second callback argument is ignored.
        this.inputPanel?.setOnLayoutAnimatorHandleListener{ panelType, _, animatorStart, animatorEnd ->
            handlePanelMoveAnimator(this, panelType, animatorStart, animatorEnd)
        }
        return this
    }

    fun <P : IPanel> setPanel(panel: P): KeyboardHelper {
        this.panel = panel
        // Records the panel's own height in the shared panelHeight.
        panelHeight = this.panel?.getPanelHeight() ?: 0
        return this
    }

    /**
     * 本地的keyboardStateListener对象的实例
     */
    fun setKeyboardStateListener(listener: OnKeyboardStateListener?): KeyboardHelper {
        this.keyboardStateListener = listener
        return this
    }

    /**
     * 键盘状态监听
     */
    interface OnKeyboardStateListener{

        /**
         * 显示
         */
        fun onKeyboardShown(height: Int)

        /**
         * 隐藏
         */
        fun onKeyboardHidden()
    }



    /**
     * Because these heights sit in the companion, every KeyboardHelper reads and writes the same
     * values, and they outlive release(). KeyboardStatePopupWindow also writes keyboardHeight
     * here.
     */
    companion object{

        fun getKeyboardHeight() = keyboardHeight

        fun getPanelHeight() = panelHeight

        fun setInputPanelHeight(inputPanelHeight: Int) {
            Companion.inputPanelHeight = inputPanelHeight
        }

        fun setKeyboardHeight(keyboardHeight: Int) {
            Companion.keyboardHeight = keyboardHeight
        }

        fun setPanelHeight(panelHeight: Int) {
            Companion.panelHeight = panelHeight
        }

        /**
         * 备用面板高度
         */
        fun getSpareHeight() = spareHeight

        fun getInputPanelHeight() = inputPanelHeight

        /**
         * 键盘高度
         */
        private var keyboardHeight = 0

        /**
         * 面板高度
         */
        private var panelHeight = 0

        /**
         * inputPanel的高度
         */
        private var inputPanelHeight = 0

        private var spareHeight = 0

        /**
         *
         * @param helper KeyboardHelper
         * @param nowType PanelType
         * @param animatorStart Float
         * @param animatorEnd Float
         */
        private fun handlePanelMoveAnimator(helper: KeyboardHelper,
                                            nowType: PanelType,
                                            animatorStart: Float,
                                            animatorEnd: Float){
            // Animators target the views by the translationY property name and run from
            // animatorStart to animatorEnd. The inputPanel animator is always created and always
            // played.
            var recyclerMoveAnimator = ObjectAnimator.ofFloat(helper.recyclerView, "translationY", animatorStart, animatorEnd)
            var inputPanelMoveAnimator = ObjectAnimator.ofFloat(helper.inputPanel, "translationY", animatorStart, animatorEnd)
            var panelMoveAnimator: ObjectAnimator? = null

            // Only MORE also slides the extra panel; each other listed type resets the panel
            // instead.
            when(nowType){
                PanelType.MORE -> {
                    panelMoveAnimator = ObjectAnimator.ofFloat(helper.panel, "translationY", animatorStart, animatorEnd)
                }
                PanelType.INPUT_MOTHOD ->{
                    helper.panel?.reset()
                }
                PanelType.VOICE ->{
                    helper.panel?.reset()
                }
                PanelType.EXPRESSION ->{
                    helper.panel?.reset()
                }
                PanelType.NONE ->{
                    helper.panel?.reset()
                }
            }


            // All chosen animators run together for 250 ms with deceleration. For example, MORE
            // with moveRecyclerView true plays three animators at once, while NONE with it false
            // plays only the input panel.
            val animatorSet = AnimatorSet()
            animatorSet.duration = 250
            animatorSet.interpolator = DecelerateInterpolator()
            if (panelMoveAnimator == null){
                if (helper.moveRecyclerView){
                    animatorSet.play(inputPanelMoveAnimator).with(recyclerMoveAnimator)
                }else{
                    animatorSet.play(inputPanelMoveAnimator)
                }
            }else{
                if (helper.moveRecyclerView){
                    animatorSet.play(inputPanelMoveAnimator).with(recyclerMoveAnimator).with(panelMoveAnimator)
                }else{
                    animatorSet.play(inputPanelMoveAnimator).with(panelMoveAnimator)
                }
            }

            animatorSet.addListener(object : Animator.AnimatorListener{
                override fun onAnimationRepeat(animation: Animator) {
                }

                // Once the translation finishes, a layout pass is requested on the list and on the
                // panel.
                override fun onAnimationEnd(animation: Animator) {
                    helper.recyclerView?.requestLayout()
                    (helper.panel as ViewGroup?)?.requestLayout()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })

            animatorSet.start()
        }
    }
}
