/*
 * Hosts two pages in a ViewPager, the question navigation page and the answer page, which the user
 * switches by swiping or by tapping one of two tab labels. viewArray holds the labels in the same
 * order that fragmentList holds the pages, so an index in one list is the matching index in the
 * other. updateTabs styles the chosen label and moves the pager to its index. The pager's
 * page-change listener calls updateTabs in turn, so swipes restyle the labels as well.
 */
package com.eldatro.riskconsult.ui.mine.qa

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseCenterActivity
import com.eldatro.riskconsult.ui.mine.message.MsgPageAdapter
import com.eldatro.riskconsult.ui.mine.qa.answer.AnswerFragment
import com.eldatro.riskconsult.ui.mine.qa.question.navigation.QuestionNavigationFragment

import kotlinx.android.synthetic.main.activity_my_qa.*

/**
 * 我的问答界面
 */
class MyQActivity : BaseCenterActivity() {

    companion object{
        fun start(context: Context){
            context.startActivity(Intent(context.applicationContext, MyQActivity::class.java))
        }
    }

    private val viewArray by lazy { arrayOf<TextView>(tvQuestion,tvAnswer) }
    private val fragmentList by lazy { mutableListOf<Fragment>() }
    private val pageAdapter by lazy { MsgPageAdapter(supportFragmentManager,fragmentList) }

    override fun getLayoutId(): Int
        = R.layout.activity_my_qa

    override fun initView(savedInstanceState: Bundle?) {
        // The order of these two adds must match viewArray: position 0 belongs to tvQuestion and
        // position 1 to tvAnswer.
        fragmentList.add(QuestionNavigationFragment.newInstance())
        fragmentList.add(AnswerFragment.newInstance())

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageSelected(position: Int) {
                updateTabs(viewArray[position])
            }
        })

        mViewPager.adapter = pageAdapter
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild either page.
        mViewPager.offscreenPageLimit = 2
        tvQuestion.setOnClickListener {
            updateTabs(tvQuestion)
        }
        tvAnswer.setOnClickListener {
            updateTabs(tvAnswer)
        }
        // Selects the question tab at start, which also puts the pager on page 0.
        updateTabs(tvQuestion)
    }

    // Marks the given label as selected, at 18sp and bold, and resets every other label to 15sp
    // and normal. It then jumps the pager without animation to the index of the chosen label in
    // viewArray.
    private fun updateTabs(view: TextView) {
        view.isSelected = true
        view.textSize = 18f
        view.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        viewArray.forEachIndexed { index, textView ->
            if (view != textView) {
                textView.isSelected = false
                textView.textSize = 15f
                textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            } else {
                mViewPager.setCurrentItem(index, false)
            }
        }
    }

}
