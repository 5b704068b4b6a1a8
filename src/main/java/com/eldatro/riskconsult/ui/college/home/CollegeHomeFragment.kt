/*
 * Fills the flContent child container with a college list fragment and sizes a status-bar spacer
 * view. initView takes the fragment already attached to flContent, as after the child manager
 * restores state, or else creates a new CollegeListFragment. It then adds or shows that fragment
 * in one transaction, hiding currentFragment first when one is recorded.
 */
package com.eldatro.riskconsult.ui.college.home

import android.view.View
import androidx.fragment.app.Fragment
import com.dratetix.lib_common.utils.StatusBarUtil
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseFragment
import com.eldatro.riskconsult.ui.college.collegelist.CollegeListFragment

class CollegeHomeFragment : BaseFragment() {

    companion object {
        fun newInstance(): Fragment = CollegeHomeFragment()
    }

    private var currentFragment: Fragment? = null

    override fun getLayoutId(): Int = R.layout.college_fragment_home

    override fun initView(view: View) {
        requireView().findViewById<View>(R.id.viewStatusBar).apply {
            val layoutParams = layoutParams
            // The spacer takes the status bar's height so the content below starts under the
            // status bar; assigning layoutParams back requests a relayout with the new height.
            layoutParams.height = StatusBarUtil.getStatusBarHeight(this@CollegeHomeFragment.mContext)
            requireView().findViewById<View>(R.id.viewStatusBar).layoutParams = layoutParams
        }

        // Reusing the fragment found in flContent keeps a second list from being stacked over a
        // restored one.
        val fragment = childFragmentManager.findFragmentById(R.id.flContent)
            ?: CollegeListFragment.newInstance()
        val fragmentTransaction = childFragmentManager.beginTransaction()
        // A fragment that is already added only needs show; a new one must be added to flContent.
        if (!fragment.isAdded) {
            if (currentFragment == null) {
                fragmentTransaction.add(R.id.flContent, fragment)
            } else {
                fragmentTransaction.hide(currentFragment!!)
                    .add(R.id.flContent, fragment)
            }
        } else {
            if (currentFragment == null) {
                fragmentTransaction.show(fragment)
            } else {
                fragmentTransaction.hide(currentFragment!!)
                    .show(fragment)
            }
        }
        // Storing the fragment here lets a later initView call hide it before showing another.
        currentFragment = fragment
        // commit schedules the transaction asynchronously, so the fragment is not attached yet
        // when initView returns.
        fragmentTransaction.commit()
    }

    override fun initListener() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
