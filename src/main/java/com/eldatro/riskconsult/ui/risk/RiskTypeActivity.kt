package com.eldatro.riskconsult.ui.risk

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseCenterActivity

class RiskTypeActivity: BaseCenterActivity() {

    companion object {
        fun start(context: Context) {
            // Starts from the application context so a caller's Activity is not held by the
            // Intent.
            context.startActivity(Intent(context.applicationContext, RiskTypeActivity::class.java))
        }
    }

    override fun getTitleText(): CharSequence? = "风险分类"

    override fun getLayoutId(): Int = R.layout.activity_risk_type

    private var currentFragment: Fragment? = null

    /**
     * Every call builds a new fragment, so the isAdded branch is never taken here; the fragment is
     * added to flContentRisk unless the fragment manager restored one after recreation.
     */
    override fun initView(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            currentFragment = supportFragmentManager.findFragmentById(R.id.flContentRisk)
            return
        }
        val fragment = RiskTypeFragment.newInstance()
        val ft = supportFragmentManager.beginTransaction()
        if(fragment.isAdded){
            // Any previously shown fragment is passed to hide before the new one is shown or added.
            if(currentFragment !=null)
                ft.hide(currentFragment as Fragment)
                    .show(fragment)
            else
                ft.show(fragment)
        }else{
            if(currentFragment !=null)
                ft.hide(currentFragment as Fragment)
                    .add(R.id.flContentRisk,fragment)
            else
                ft.add(R.id.flContentRisk,fragment)
        }
        // Recorded before commit so the next call treats this fragment as the one to replace.
        currentFragment = fragment
        ft.commit()
    }
}
