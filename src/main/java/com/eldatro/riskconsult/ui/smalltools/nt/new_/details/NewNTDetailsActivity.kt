/*
 * Shows one NT measurement record passed in as a parcelable Intent extra, with its CRL and
 * measured value in millimetres and three NTContentFragment pages in tabs. The record is read back
 * lazily from the Intent and exposed through NewNTParamsProvider, both as the record itself and as
 * a one-point list. initView connects the pager to the tab layout, fills the two value labels,
 * then calls execute() on each page that is a SkeletonAction.
 */
package com.eldatro.riskconsult.ui.smalltools.nt.new_.details

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseCenterActivity
import com.eldatro.riskconsult.ui.smalltools.entity.NewNTParams
import com.eldatro.riskconsult.ui.smalltools.nt.new_.NewNTParamsProvider
import com.eldatro.riskconsult.ui.smalltools.nt.new_.content.NTContentFragment
import com.eldatro.riskconsult.ui.smalltools.skeleton.PageAdapter
import com.eldatro.riskconsult.ui.smalltools.skeleton.SkeletonAction
import com.eldatro.riskconsult.widget.brokenline.PointIm
import kotlinx.android.synthetic.main.activity_tool_new_nt_details.*

class NewNTDetailsActivity : BaseCenterActivity(), NewNTParamsProvider {

    companion object{
        fun start(context: Context, params: NewNTParams){
            context.startActivity(Intent(context.applicationContext,NewNTDetailsActivity::class.java).apply {
                // The key "params" must match the key read back in the lazy params property below.
                putExtra("params",params)
            })
        }
    }

    // Returns whatever was stored under "params", so it is null when the activity was started
    // without that extra.
    override fun getToolParams(): NewNTParams? = params

    val params by lazy {
        intent.getParcelableExtra<NewNTParams>("params")
    }
    // These titles are handed to PageAdapter in the same order as the fragments, so index 0 goes
    // with newInstance(0), and so on.
    private val titleArray by lazy { arrayOf("FMF","中国香港","深圳") }

    private val fragmentList by lazy {
        mutableListOf<Fragment>().apply {
            add(NTContentFragment.newInstance(0))
            add(NTContentFragment.newInstance(1))
            add(NTContentFragment.newInstance(2))
        }
    }

    private val adapter by lazy { PageAdapter(supportFragmentManager,fragmentList,titleArray) }

    override fun getLayoutId(): Int = R.layout.activity_tool_new_nt_details

    override fun getTitleText(): CharSequence? = "详情"

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        mViewPager.adapter = adapter
        // With three pages, a limit of 3 covers every other page, so the ViewPager keeps all three
        // fragments alive while switching tabs.
        mViewPager.offscreenPageLimit = titleArray.size
        mTabLayout.setupWithViewPager(mViewPager)
        tvCRL.text = "${params.crl}mm"
        tvMeasureVal.text = "${params.measureVal}mm"
        fragmentList.forEach {
            if (it is SkeletonAction) it.execute()
        }
    }

    // Builds a new one-element list holding the record itself on every call, which compiles only
    // because NewNTParams is a PointIm.
    override fun getPoints(): MutableList<PointIm> = mutableListOf<PointIm>().apply {
        add(params)
    }
}
