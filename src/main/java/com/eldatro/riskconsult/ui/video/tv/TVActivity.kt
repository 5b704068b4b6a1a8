/*
 * Hosts the TV screen: it lets content draw under a transparent status bar and, on first creation
 * only, puts one TVFragment into the flContent container. The static start opens it from any
 * context.
 */
package com.eldatro.riskconsult.ui.video.tv

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dratetix.lib_common.utils.StatusBarUtil
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseCenterActivity

class TVActivity : BaseCenterActivity() {
    companion object{
        fun start(context: Context){
            context.startActivity(Intent(context.applicationContext,TVActivity::class.java))
        }
    }

    /**
     * Fragment last shown; showTVFragment hides it before showing or adding the next one.
     */
    var currentFragment: Fragment? = null

    override fun initView(savedInstanceState: Bundle?) {
        // Content is not fitted to system windows, so it draws behind the transparent bar;
        // TVFragment's viewStatusBar spacer fills that strip.
        StatusBarUtil.setContentFitsSystemWindows(this,false)
        StatusBarUtil.setTransparentStatusBar(this)
        // After recreation the fragment manager has restored the fragment already.
        if (savedInstanceState == null) showTVFragment()
    }

    /**
     * Builds one transaction that hides the current fragment, if any, and then shows f if it is
     * attached or adds it to flContent if not.
     */
    private fun showTVFragment() {
        val f = TVFragment.newInstance()
        val ft = supportFragmentManager.beginTransaction()
        if (f.isAdded) {
            if (currentFragment != null) {
                ft.hide(currentFragment!!).show(f)
            } else {
                ft.show(f)
            }
        } else {
            if (currentFragment != null) {
                ft.hide(currentFragment!!).add(R.id.flContent, f)
            } else {
                ft.add(R.id.flContent, f)
            }
        }
        currentFragment = f
        ft.commit()
    }

    override fun getLayoutId(): Int =R.layout.activity_tv
}
