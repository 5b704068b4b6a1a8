/*
 * Opens a screen with a fixed title that hosts the college list fragment in its flContent
 * container. A fragment already attached there is reused rather than stacking a second one.
 */
package com.eldatro.riskconsult.ui.college.allcollege

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseCenterActivity
import com.eldatro.riskconsult.ui.college.collegelist.CollegeListFragment

class AllCollegeActivity : BaseCenterActivity() {

    companion object {
        fun start(context: Context){
            context.startActivity(Intent(context.applicationContext,AllCollegeActivity::class.java))
        }
    }

    override fun getTitleText(): CharSequence? = "全部学院"
    override fun getLayoutId(): Int = R.layout.college_all_list

    /**
     * The fragment currently shown. It is null until the first initView finishes, so no hide is
     * added on that first pass.
     */
    private var currentFragment: Fragment? = null
    override fun initView(savedInstanceState: Bundle?) {
        // After recreation the manager already holds the fragment in flContent, so it is looked up
        // first and only created when absent.
        val fragment = supportFragmentManager.findFragmentById(R.id.flContent)
            ?: CollegeListFragment.newInstance()
        val beginTransaction = supportFragmentManager.beginTransaction()
        if (fragment.isAdded) {
            if (currentFragment != null) {
                beginTransaction.hide(currentFragment!!).show(fragment)
            } else {
                beginTransaction.show(fragment)
            }
        } else {
            if (currentFragment != null) {
                beginTransaction.hide(currentFragment!!).add(R.id.flContent, fragment)
            } else {
                beginTransaction.add(R.id.flContent, fragment)
            }
        }
        currentFragment = fragment
        beginTransaction.commit()
    }

}
