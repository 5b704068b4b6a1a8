/*
 * Runs the intestine calculator screen. Started with a saved IntestinesParams, it shows that
 * record read-only; otherwise it shows an entry form for week, day and a measurement. A valid
 * submission is added to pointList, stored as currentParams and sent through the presenter. When
 * the presenter reports success, each content fragment that is a ContentAction has performAction
 * called. The fragments read pointList and currentParams back through the IntestinesParamsProvider
 * methods, so both are updated before performAction is triggered.
 */
package com.eldatro.riskconsult.ui.smalltools.intestines

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.activity.FindErrorActivity
import com.eldatro.riskconsult.ui.smalltools.entity.IntestinesParams
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import com.eldatro.riskconsult.ui.smalltools.eye.content.ContentAction
import com.eldatro.riskconsult.ui.smalltools.intestines.content.IntestinesContentFragment
import com.eldatro.riskconsult.ui.smalltools.intestines.history.IntestinesHistoryActivity
import com.eldatro.riskconsult.ui.smalltools.skeleton.PageAdapter
import com.eldatro.riskconsult.widget.brokenline.PointIm

import kotlinx.android.synthetic.main.activity_tool_intestines.*

class IntestinesActivity:BaseMVPActivity<IntestinesPresenterImpl>(),IntestinesContract.View, IntestinesParamsProvider{

    private val mPresenter by lazy { IntestinesPresenterImpl(this) }

    // Latest calculation, handed to the content fragments
    private var currentParams: IntestinesParams? = null
    // Null when the screen is opened for a new entry, because start accepts a null record.
    val data by lazy { intent.getParcelableExtra<IntestinesParams>("data") }
    // Holds the record passed in and every submitted record, in order. Nothing here removes items,
    // so the list grows with each submission.
    val pointList by lazy { mutableListOf<PointIm>() }

    // There is one title per content fragment, and the array's size also sets the ViewPager's
    // offscreen limit below.
    private val titleArray by lazy { listOf("小肠内径","结肠内径","肛管内径","直肠内径").toTypedArray() }
    // Each fragment is created with its tab index 0-3. This index must line up with titleArray and
    // with the week-range rules keyed on the page position.
    val fragmentList by lazy {
        listOf<Fragment>(IntestinesContentFragment.newInstance(0),
                IntestinesContentFragment.newInstance(1),
                IntestinesContentFragment.newInstance(2),
                IntestinesContentFragment.newInstance(3))
    }

    private val adapter by lazy { PageAdapter(supportFragmentManager,fragmentList,titleArray) }

    companion object {
        fun start(context: Context, data: IntestinesParams?) {
            val i = Intent(context.applicationContext, IntestinesActivity::class.java)
            i.putExtra("data", data)
            context.startActivity(i)
        }
    }

    override fun getLayoutId() = R.layout.activity_tool_intestines

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)

        // With a record passed in, that record becomes the current point and the fragments are
        // refreshed at once. The edit form is hidden in favour of the read-only details.
        data?.run {
            currentParams = this
            pointList.add(this)
            fragmentList.forEach {
                if (it is ContentAction)
                    it.performAction()
            }
            againView?.visibility = View.GONE
            linearEdit.visibility = View.GONE
            linearDetails.visibility = View.VISIBLE
            tvGA.text = GAStr
            tvMeasureVal.text = "${measureVal}mm"
        } ?: run {
            linearEdit.visibility = View.VISIBLE
            linearDetails.visibility = View.GONE
            againView?.visibility = View.VISIBLE
        }

        mViewPager.adapter = adapter
        // The limit equals the page count, so every page stays attached once created rather than
        // being torn down off-screen.
        mViewPager.offscreenPageLimit = titleArray.size
        mTabLayout.setupWithViewPager(mViewPager)
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // The hint shows the valid week range per tab, matching the submit check below.
            override fun onPageSelected(position: Int) {
                edtWeek.setHint(
                    when (position) {
                        0, 1 -> "20-40"
                        2, 3 -> "18-40"
                        else -> "20-40"
                    }
                )
            }
        })

        tvFindError.setOnClickListener {
            FindErrorActivity.start(this@IntestinesActivity,"胎儿肠管",null, 9998)
        }

        mButton.setOnClickListener {
            // Despite its name this is an Int. Any unparsable week becomes 0, which fails the
            // range check below on every tab.
            val weekStr = try {
                edtWeek.text.toString().toInt()
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
            // An unparsable day silently becomes 0 and is still submitted.
            val dayStr = try {
                edtDay.text.toString().toInt()
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
            // Tabs 2 and 3 accept weeks 18-40 and the others accept 20-40. For example, week 19
            // passes on tab 2 but is rejected on tab 0.
            val minWeek = if (mViewPager.currentItem == 2 || mViewPager.currentItem == 3) 18 else 20
            if (weekStr in minWeek..40){
                // An unparsable measurement is rejected here and nothing is submitted.
                val miFl = try {
                    edtPI.text.toString().toFloat()
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.getInstance().show("请输入正确的测量值！")
                    return@setOnClickListener
                }
                val params = IntestinesParams().apply {
                    day = dayStr
                    week = weekStr
                    measureVal = miFl
                }
                // The point is recorded before the network call, so it stays in pointList even if
                // the submission fails.
                pointList.add(params)
                currentParams = params
                getPresenter().submit(params)
                showLoading()
            }else{
                ToastUtils.getInstance().show("请输入正确的孕周！")
            }
        }
    }

    override fun initData() {

    }

    override fun getPresenter() = mPresenter

    // Only a true result refreshes the fragments, and false leaves them as they were.
    override fun showSuccess(success: Boolean) {
        if (success)
            fragmentList.forEach {
                if (it is ContentAction)
                    it.performAction()
            }
    }

    override fun showArticles(result: List<SmallToolsArticleBeen>) {

    }

    override fun getTitleText(): CharSequence?
        = "胎儿肠管"

    override fun getRightText(): CharSequence?
        = "历史计算"

    override fun getRightClickListener(): View.OnClickListener? = View.OnClickListener {
            IntestinesHistoryActivity.start(this@IntestinesActivity)
        }

    // Hands the content fragments the live mutable list itself, so their reads see later
    // additions.
    override fun getPoints(): MutableList<PointIm> = pointList

    override fun getToolParams(): IntestinesParams? = currentParams
}
