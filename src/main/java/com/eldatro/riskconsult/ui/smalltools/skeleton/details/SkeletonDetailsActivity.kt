/*
 * Shows one SkeletonParams record in detail. It reads the record from the launching Intent, writes
 * its gAStr and six measurements into text views, and pages through six ContentFragment tabs. As a
 * SkeletonParamsProvider it exposes that same record, either alone or as a single-element list.
 * Once the pager and tabs are wired, each fragment that implements SkeletonAction is told to
 * execute.
 */
package com.eldatro.riskconsult.ui.smalltools.skeleton.details

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseCenterActivity
import com.eldatro.riskconsult.ui.smalltools.entity.SkeletonParams
import com.eldatro.riskconsult.ui.smalltools.skeleton.PageAdapter
import com.eldatro.riskconsult.ui.smalltools.skeleton.SkeletonAction
import com.eldatro.riskconsult.ui.smalltools.skeleton.SkeletonParamsProvider
import com.eldatro.riskconsult.ui.smalltools.skeleton.content.ContentFragment

import kotlinx.android.synthetic.main.activity_tool_skeleton_details.*

class SkeletonDetailsActivity : BaseCenterActivity(), SkeletonParamsProvider{

    companion object{
        /**
         * The record travels under the "params" key, which paramsLazy reads back.
         */
        fun start(context: Context, params: SkeletonParams){
            val intent = Intent(context.applicationContext, SkeletonDetailsActivity::class.java)
            intent.putExtra("params", params)
            context.startActivity(intent)
        }
    }

    // Reads the parcel once, on first access, and shares it with both provider methods and
    // initView.
    private val paramsLazy = lazy {
        intent.getParcelableExtra<SkeletonParams>("params")
    }

    // Builds a new list on every call, always holding exactly one element.
    override fun getParamsList(): List<SkeletonParams> = arrayListOf(paramsLazy.value)

    override fun getToolParams(): SkeletonParams? = paramsLazy.value

    // Six titles, one for each fragment below, in the same order.
    private val titleArrayLazy = lazy {
        arrayOf("\u80b1\u9aa8\u957f", "\u5c3a\u9aa8\u957f", "\u6861\u9aa8\u957f", "\u80a1\u9aa8\u957f", "\u80eb\u9aa8\u957f", "\u8153\u9aa8\u957f")
    }

    private val fragmentListLazy = lazy {
        // Each ContentFragment receives its position, 0 to 5, as its argument.
        arrayListOf<Fragment>(
            ContentFragment.newInstance(0),
            ContentFragment.newInstance(1),
            ContentFragment.newInstance(2),
            ContentFragment.newInstance(3),
            ContentFragment.newInstance(4),
            ContentFragment.newInstance(5)
        )
    }

    private val adapterLazy = lazy {
        PageAdapter(supportFragmentManager, fragmentListLazy.value, titleArrayLazy.value)
    }

    override fun getLayoutId(): Int
        = R.layout.activity_tool_skeleton_details

    override fun getTitleText(): CharSequence? = "\u8be6\u60c5"

    override fun initView(savedInstanceState: Bundle?) {
        val params = paramsLazy.value
        tvGa.text = params.gAStr
        params.let {
            tvHumerus.text = "${it.humerus}"
            tvUlna.text = "${it.ulna}"
            tvRadius.text = "${it.radius}"
            tvFemur.text = "${it.femur}"
            tvTibia.text = "${it.tibia}"
            tvFibula.text = "${it.fibula}"
        }
        mViewPager.adapter = adapterLazy.value
        // With a limit of 6, the pager keeps all six pages retained instead of destroying pages
        // that move off screen.
        mViewPager.offscreenPageLimit = titleArrayLazy.value.size
        mTabLayout.setupWithViewPager(mViewPager)
        // Runs only after the adapter and tabs are set up; fragments that do not implement
        // SkeletonAction are skipped.
        fragmentListLazy.value.forEach {
            if (it is SkeletonAction)
                it.execute()
        }
    }
}
