/*
 * Switches the coin panel of ConsultationHomeActivity between an expert fragment and a normal
 * fragment inside flContentCoin. switchMode decides whether a switch is needed. switchFragment
 * then hides the visible fragment and adds or shows the new one. currentFragment records the
 * visible fragment, which getApplyNeedInfo and refreshCurrent both rely on.
 */
package com.eldatro.riskconsult.ui.consultation.home

import androidx.fragment.app.Fragment

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.consultation.entity.DiagCoinBeen
import com.eldatro.riskconsult.ui.consultation.home.coin.expert.ExpertCoinFragment
import com.eldatro.riskconsult.ui.consultation.home.coin.normal.NormalCoinFragment

class CountController(private val mActivity: ConsultationHomeActivity) {
    private var currentFragment: Fragment? = null//当前展示的Fragment

    /**
     * Starts as null, so the first switchMode call always swaps in a fragment, whichever mode is
     * passed.
     */
    private var expertMode: Boolean? = null//专家模式标志

    fun switchMode(isExpert: Boolean){
        // A repeated call with the same mode returns early, so calling switchMode(true) twice
        // creates the expert fragment only once.
        if (expertMode == isExpert){
            return
        }else if (isExpert){
            switchFragment(ExpertCoinFragment.newInstance())
        }else{
            switchFragment(NormalCoinFragment.newInstance())
        }
        expertMode = isExpert
    }
    fun getApplyNeedInfo(): DiagCoinBeen.ApplyNeedInfo?{
        val current = currentFragment
        // Also throws before any fragment has been shown, because null is not a
        // NormalCoinFragment.
        if (current !is NormalCoinFragment){
            throw RuntimeException("非普通用户不得调用该方法")
        }
        return current.coinData?.getApplyNeedInfo()
    }

    private fun switchFragment(target: Fragment) {
        val transaction = mActivity.supportFragmentManager.beginTransaction()
        if (!target.isAdded) { //是否添加过
            //若无添加过 先隐藏当前页面 在添加
            currentFragment?.let {
                transaction.hide(it)
                    .add(R.id.flContentCoin, target)
            } ?: let{
                transaction.add(R.id.flContentCoin, target)
            }
        } else {
            //若已添加过
            currentFragment?.let {
                transaction.hide(it)
                    .show(target)
            } ?: let {
                transaction.show(target)
            }
        }
        // Set before commit. commit only schedules the transaction, so currentFragment can point
        // to a fragment that is not attached yet.
        currentFragment = target
        transaction.commit()
    }

    fun refreshCurrent() {
        // Does nothing when no fragment has been shown yet.
        when(val current = currentFragment){
            is ExpertCoinFragment-> {
                current.refresh()
            }
            is NormalCoinFragment-> {
                current.refresh()
            }
        }
    }
}
