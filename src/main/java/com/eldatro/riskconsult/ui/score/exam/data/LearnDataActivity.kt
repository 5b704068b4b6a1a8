/*
 * Hosts a tabbed ViewPager of study-material list pages for one exam and restyles each tab label
 * when the selection changes. start puts the exam id into the launching intent under "examId", and
 * the lazy adapter reads it back the first time initView touches it. Being lazy means the intent
 * is read only after the activity has been given it, not while fields are built. Tab styling
 * reaches into the TabLayout's child views and switches each label between a selected and a normal
 * text style.
 */
package com.eldatro.riskconsult.ui.score.exam.data

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseCenterActivity
import kotlinx.android.synthetic.main.activity_learn_data.*

class LearnDataActivity : BaseCenterActivity() {

    companion object {
        fun start(context: Context, examId: String) {
            context.startActivity(Intent(context.applicationContext, LearnDataActivity::class.java).apply {
                putExtra("examId", examId)
            })
        }
    }

    private val adapter by lazy {
        LearnPagerAdapter(
            supportFragmentManager,
            intent.getStringExtra("examId")
        )
    }

    override fun getTitleText(): CharSequence? {
        return "学习资料"
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_learn_data
    }

    override fun initView(savedInstanceState: Bundle?) {
        mViewPager.adapter = adapter
        // Keeps up to five pages on each side of the current one alive, though the adapter
        // currently supplies a single page.
        mViewPager.offscreenPageLimit = 5

        mTabLayout.setupWithViewPager(mViewPager)

        // the tab's label is the second child of the tab view
        (((mTabLayout.getChildAt(0) as LinearLayout)
            .getChildAt(0) as LinearLayout).getChildAt(1) as TextView).run {
                // Tab 0 is styled as selected here because the listener below is registered only
                // after setupWithViewPager has already selected it. Each cast throws
                // ClassCastException if the tab views are laid out differently.
                textSize = 15f//字体大小
                setTextAppearance(
                    this@LearnDataActivity,
                    R.style.TabLayoutStyleSelect
                )
            }

        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // A null tab is ignored, and the lookup relies on the child index in the tab strip
                // matching tab.position.
                if (tab == null) return
                (((mTabLayout.getChildAt(0) as LinearLayout).getChildAt(tab.position) as LinearLayout)
                    .getChildAt(1) as TextView).run {
                        textSize = 15f//字体大小
                        setTextAppearance(
                            this@LearnDataActivity,
                            R.style.TabLayoutStyleNormal
                        )
                    }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Same lookup as onTabUnselected, but it applies the selected style, so exactly
                // one label carries it at a time.
                if (tab == null) return
                (((mTabLayout.getChildAt(0)as LinearLayout).getChildAt(tab.position) as LinearLayout).getChildAt(1) as TextView).run {
                    textSize = 15f//字体大小
                    setTextAppearance(this@LearnDataActivity,R.style.TabLayoutStyleSelect)
                }
            }
        })
    }

}
