/*
 * Shows the details of one saved callosum calculation. The record comes from the intent extra
 * "data", which start puts there. initView picks ThreeFragment or TwoFragment for the record, and
 * switchFragment places it in flContent while remembering it as currentFragment.
 */
package com.eldatro.riskconsult.ui.smalltools.callosum.details

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseCenterActivity
import com.eldatro.riskconsult.ui.smalltools.callosum.details.three.ThreeFragment
import com.eldatro.riskconsult.ui.smalltools.callosum.details.two.TwoFragment
import com.eldatro.riskconsult.ui.smalltools.entity.CallosumHistoryBeen

class CallosumDetailsActivity : BaseCenterActivity() {
    /**
     * Read on first use in initView, which needs the extra to be present under the same key that
     * start uses.
     */
    private val data: CallosumHistoryBeen by lazy { intent.getParcelableExtra<CallosumHistoryBeen>("data") }
    private val twoFragment: Fragment by lazy { TwoFragment.newInstance(data) }
    private val threeFragment: Fragment by lazy { ThreeFragment.newInstance(data) }
    private var currentFragment: Fragment? = null

    override fun initView(savedInstanceState: Bundle?) {
        // For example, optionType 2 shows the three-dimensional view, and 1 or any other value
        // shows the two-dimensional one.
        if(data.optionType==2){
            switchFragment(R.id.flContent, threeFragment)
        }else{
            switchFragment(R.id.flContent, twoFragment)
        }
    }

    override fun getSubtitle(): CharSequence? {
        return "详情"
    }

    /**
     * Keeps currentFragment so only the previously shown fragment is hidden; an added fragment is
     * just shown, otherwise replace is called with the container.
     */
    fun switchFragment(@IdRes containerViewId: Int, fragment: Fragment){
        val transaction = supportFragmentManager.beginTransaction()
        if (fragment.isAdded) {
            if (currentFragment != null) {
                transaction.hide(currentFragment!!).show(fragment)
            } else {
                transaction.show(fragment)
            }
        }else {
            if (currentFragment != null) {
                // replace removes whatever fragments are in the container and then adds the new
                // one.
                transaction.hide(currentFragment!!).replace(containerViewId, fragment)
            } else {
                transaction.replace(containerViewId, fragment)
            }
        }
        // Stored before commit, so the next call hides this fragment.
        currentFragment=fragment
        transaction.commit()
    }

    companion object{
        fun start(context: Context, data: CallosumHistoryBeen){
            val intent = Intent(context.applicationContext, CallosumDetailsActivity::class.java)
            // Stored under "data", the key the lazy data field reads back as a Parcelable.
            intent.putExtra("data", data)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_small_tool_callosum_details
    }
}
