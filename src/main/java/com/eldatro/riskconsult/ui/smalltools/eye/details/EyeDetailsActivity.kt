/*
 * Shows the details of one eye measurement: start passes an EyeParams extra, and initView prints
 * its GA and measured value and builds three tabbed EyeFragment pages. The activity also acts as
 * EyeParamsProvider, exposing the same params both as the data and as the single plotted point.
 */
package com.eldatro.riskconsult.ui.smalltools.eye.details

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseCenterActivity
import com.eldatro.riskconsult.ui.smalltools.entity.EyeParams
import com.eldatro.riskconsult.ui.smalltools.eye.EyeParamsProvider
import com.eldatro.riskconsult.ui.smalltools.eye.content.ContentAction
import com.eldatro.riskconsult.ui.smalltools.eye.content.EyeFragment
import com.eldatro.riskconsult.ui.smalltools.skeleton.PageAdapter
import com.eldatro.riskconsult.widget.brokenline.PointIm

import kotlinx.android.synthetic.main.activity_tool_eye_details.*

class EyeDetailsActivity: BaseCenterActivity(), EyeParamsProvider {

    companion object{
        fun start(context: Context, params: EyeParams){
            val intent = Intent(context.applicationContext, EyeDetailsActivity::class.java)
            intent.putExtra("params", params)
            context.startActivity(intent)
        }
    }

    // Read lazily from the extra set by start; initView and getPoints use it directly, so the
    // activity expects to be opened through start.
    private val params by lazy {
        intent.getParcelableExtra<EyeParams>("params")
    }

    private val titleArray by lazy {
        arrayOf("眼内距", "眼外距", "眼框直径")
    }

    // Page indices 0, 1 and 2 line up with the three titles above.
    private val fragmentList by lazy {
        listOf<Fragment>(
            EyeFragment.newInstance(0),
            EyeFragment.newInstance(1),
            EyeFragment.newInstance(2)
        )
    }

    private val adapter by lazy {
        PageAdapter(supportFragmentManager,fragmentList,titleArray)
    }

    override fun getEyeParams(): EyeParams? = params

    override fun getPoints(): List<PointIm> = listOf(params)

    override fun getLayoutId(): Int = R.layout.activity_tool_eye_details

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        tvGA.text = params.GA
        tvMeasureVal.text = "${params.measureVal}mm"

        mViewPager.adapter = adapter
        // A limit of 3 keeps every page alive while swiping between tabs.
        mViewPager.offscreenPageLimit = titleArray.size
        mTabLayout.setupWithViewPager(mViewPager)

        // Only fragments that implement ContentAction are triggered; the others are skipped.
        fragmentList.forEach {
            if(it is ContentAction){
                it.performAction()
            }
        }


    }

    override fun getTitleText(): CharSequence? = "详情"


}
