/*
 * Hosts a two-dimensional and a three-dimensional calculator fragment in one container and
 * switches between them with a radio group. The presenter and both fragments are created lazily,
 * and each fragment is first looked up by its class-name tag, so an instance the fragment manager
 * restored is reused rather than duplicated. initData shows the two-dimensional fragment first.
 * showFragment leaves only its target visible in each committed transaction. The right-hand title
 * bar action opens TCDHistoryActivity.
 */
package com.eldatro.riskconsult.ui.smalltools.tcd

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import com.eldatro.riskconsult.ui.smalltools.tcd.history.TCDHistoryActivity
import com.eldatro.riskconsult.ui.smalltools.tcd.threedimensional.ThreeDimensionalFragment
import com.eldatro.riskconsult.ui.smalltools.tcd.twodimensional.TwoDimensionalFragment

import kotlinx.android.synthetic.main.activity_tools_tcd.*

class TCDActivity : BaseMVPActivity<TCDPresenterImpl>(), TCDContract.View {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context.applicationContext, TCDActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getPresenter() = presenter
    // The JvmName stops this property's generated getter from clashing with the overridden
    // getPresenter() function.
    @get:JvmName("lazyPresenter") private val presenter by lazy { TCDPresenterImpl(this) }
    override fun getLayoutId(): Int = R.layout.activity_tools_tcd

    override fun showArticles(result: List<SmallToolsArticleBeen>) {
    }

    override fun getRightText(): CharSequence? = "历史计算"
    override fun getRightClickListener(): View.OnClickListener? {
        return View.OnClickListener {
            TCDHistoryActivity.start(this@TCDActivity)
        }
    }

    override fun getTitleText(): CharSequence? = "小脑横径（TCD）"
    override fun initView(savedInstanceState: Bundle?) {
    }

    // A fragment restored after recreation is found by its tag and reused.
    private val twoDimensionalFragment by lazy {
        supportFragmentManager.findFragmentByTag(TwoDimensionalFragment::class.java.name)
            ?: TwoDimensionalFragment.newInstance()
    }
    private val threeDimensionalFragment by lazy {
        supportFragmentManager.findFragmentByTag(ThreeDimensionalFragment::class.java.name)
            ?: ThreeDimensionalFragment.newInstance()
    }

    // add uses the class name as the tag, which is the same key the lazy properties search for, so
    // a fragment added here is found again after recreation.
    fun showFragment(containerId: Int, fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        if (!fragment.isAdded) {
            transaction.add(containerId, fragment, fragment.javaClass.name)
        }
        if (!twoDimensionalFragment.isHidden) {
            transaction.hide(twoDimensionalFragment)
        }
        if (!threeDimensionalFragment.isHidden) {
            transaction.hide(threeDimensionalFragment)
        }
        // show runs after both hides, so a target that was hidden a moment earlier in the same
        // transaction still ends up visible.
        transaction.show(fragment)
        transaction.commit()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        showFragment(R.id.flContent, twoDimensionalFragment)
        // Only rbt1 and rbt2 switch fragments; any other checked id is ignored.
        mRadioGroup.setOnCheckedChangeListener { group, checkedId ->
            when(checkedId){
                R.id.rbt1 -> showFragment(R.id.flContent, twoDimensionalFragment)
                R.id.rbt2 -> showFragment(R.id.flContent, threeDimensionalFragment)
            }
        }
    }
}
