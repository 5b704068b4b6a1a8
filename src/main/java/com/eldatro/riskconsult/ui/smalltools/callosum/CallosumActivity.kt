/*
 * Shows the callosum calculator as two tabs, two-dimensional and three-dimensional, sharing the
 * flContent container, and switches between them from the radio group. initView shows the
 * two-dimensional tab first and then wires the radio buttons to switchFragment. Both tab fragments
 * are lazy fields, so every switch works on the same two instances. The base class receives the
 * layout, presenter, subtitle and the right-hand title action from the overrides, and that action
 * opens the history screen.
 */
package com.eldatro.riskconsult.ui.smalltools.callosum

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.smalltools.callosum.history.CallosumHistoryActivity
import com.eldatro.riskconsult.ui.smalltools.callosum.threedimensional.ThreeDimensionalFragment
import com.eldatro.riskconsult.ui.smalltools.callosum.twodimensional.TwoDimensionalFragment
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen

import kotlinx.android.synthetic.main.activity_small_tool_callosum.*

class CallosumActivity internal constructor() :
        BaseMVPActivity<CallosumPresenterImpl>(),
        CallosumContract.View{
    companion object{
        /**
         * Entry point for this screen: the intent is built from the application context and
         * started through the context passed in.
         */
        fun start(context: Context){
            context.startActivity(Intent(context.applicationContext,CallosumActivity::class.java))
        }
    }

    // Created on first access, so getPresenter returns the same presenter every time.
    private val mPresenter: CallosumPresenterImpl by lazy { CallosumPresenterImpl(this) }

    // Swaps the visible tab inside the container; add runs only when the fragment is not yet added,
    // so repeated tab taps reuse the existing instance.
    fun switchFragment(@IdRes containerViewId: Int, fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        if (!fragment.isAdded) {
            transaction.add(containerViewId, fragment, fragment.javaClass.name)
        }
        // Both tabs are hidden whichever fragment is passed, then the target is shown in the same
        // transaction, so it ends visible. For example, tapping rbt2 while the 2D tab is showing
        // hides 2D, adds 3D on first use and shows 3D.
        if (!twoDimensionalFragment.isHidden) {
            transaction.hide(twoDimensionalFragment)
        }
        if (!threeDimensionalFragment.isHidden) {
            transaction.hide(threeDimensionalFragment)
        }
        transaction.show(fragment)
        // commit schedules the transaction rather than running it at once.
        transaction.commit()
    }

    // Lazy, so each tab fragment is restored or created once and kept for the whole life of the activity.
    private val twoDimensionalFragment: Fragment by lazy {
        supportFragmentManager.findFragmentByTag(TwoDimensionalFragment::class.java.name)
                ?: TwoDimensionalFragment.newInstance()
    }
    private val threeDimensionalFragment: Fragment by lazy {
        supportFragmentManager.findFragmentByTag(ThreeDimensionalFragment::class.java.name)
                ?: ThreeDimensionalFragment.newInstance()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The two-dimensional tab is visible before any radio button is tapped.
        switchFragment(R.id.flContent,
                twoDimensionalFragment
        )
        mRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            when(checkedId){
                R.id.rbt1->{
                    switchFragment(R.id.flContent,
                            twoDimensionalFragment
                    )
                }
                R.id.rbt2->{
                    switchFragment(R.id.flContent,
                            threeDimensionalFragment
                    )
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_small_tool_callosum
    }

    override fun getPresenter(): CallosumPresenterImpl {
        return mPresenter
    }

    override fun getRightText(): CharSequence? {
        return "历史计算"
    }

    override fun getRightClickListener(): View.OnClickListener? {
        // The right-hand title action opens the calculation history screen.
        return View.OnClickListener { CallosumHistoryActivity.start(this) }
    }

    override fun getSubtitle(): CharSequence? {
        return "胼胝体长度、宽度和厚度"
    }

    fun reset() {

    }

    override fun showArticles(result: List<SmallToolsArticleBeen>) {

    }
}
