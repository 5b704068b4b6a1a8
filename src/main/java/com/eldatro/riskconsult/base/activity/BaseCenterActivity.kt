/*
 * Answers BaseActivity's title-bar hooks from a few simpler ones, so a subclass only supplies a
 * title or subtitle, the right text and the listeners. The left side always gets the back icon,
 * and the right side has no icon, only text.
 */
package com.eldatro.riskconsult.base.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.eldatro.riskconsult.R

/**
 * Base of the screens with the centred title bar (tvTitleLeft / tvTitle / tvTitleRight). The bar
 * is filled from getTitleText(), getRightText() and the two click hooks; the back button
 * defaults to onBackPressed(). After BaseActivity has set the layout, the screen is built by
 * initInjector(), initView(savedInstanceState), initListener() and initData(), in that order.
 */
abstract class BaseCenterActivity : BaseActivity() {

    /**
     * Returns the activity itself, for code that takes a Context.
     */
    val mContext: Context
        get() = this

    /** The content view of the window, holding the inflated layout. */
    val mRootView: View by lazy { findViewById<View>(android.R.id.content) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // BaseActivity skips the layout for an id of zero or less; there is then nothing to build.
        if (getLayoutId() <= 0) return
        // Example: a subclass that leaves getTitleText() null and returns "Orders" from
        // getSubtitle() gets "Orders" in tvTitle; when the layout has no title view, nothing is
        // set.
        if (getTitleText() == null) tvTitle?.text = getSubtitle()
        initInjector()
        initView(savedInstanceState)
        initListener()
        initData()
    }

    // title bar: BaseActivity's hooks answered from this class's ones
    override fun getTitleLeftIcon(): Int = R.mipmap.ic_back
    /**
     * If getBackClickListener() is overridden to return null, that null is passed on as the left
     * listener.
     */
    override fun getTitleLeftListener(): View.OnClickListener? = getBackClickListener()
    override fun getTitleLeftText(): CharSequence? = null
    override fun getTitleText(): CharSequence? = null
    override fun getTitleRightIcon(): Int = 0
    override fun getTitleRightListener(): View.OnClickListener? = getRightClickListener()
    override fun getTitleRightText(): CharSequence? = getRightText()

    /** Shown as the title when getTitleText() gives none. */
    open fun getSubtitle(): CharSequence? = null

    open fun getRightText(): CharSequence? = null

    open fun getRightClickListener(): View.OnClickListener? = null

    open fun getBackClickListener(): View.OnClickListener? = View.OnClickListener { onBackPressed() }

    fun getTitleView(): TextView? = tvTitle

    fun getRightTextView(): TextView? = tvTitleRight

    // building the screen
    override fun initData(savedInstanceState: Bundle?) {}
    open fun initInjector() {}
    open fun initView(savedInstanceState: Bundle?) {}
    open fun initListener() {}
    /**
     * This no-argument initData is the one onCreate calls; the Bundle overload inherited from
     * BaseActivity is left empty.
     */
    open fun initData() {}

    /** Keeps the keyboard down when the screen opens and lets the window resize above it. */
    fun beforeInitView() {
        // onCreate does not call this, so a subclass must call it itself. The state flag and the
        // adjust flag sit in separate bit groups, so or-ing them applies both.
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
    }
}
