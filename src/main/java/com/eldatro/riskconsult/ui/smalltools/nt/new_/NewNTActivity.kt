/*
 * Hosts the NT entry screen, with three NTContentFragment pages under a tab bar, two numeric
 * fields and a submit button. A click parses the fields into NewNTParams and hands them to
 * NewNTPresenterImpl.submit, which reports back through showNewNTSaved. On a successful save the
 * params become the latest value and are appended to the point list, both exposed through the
 * NewNTParamsProvider methods. Each page that is a NewNTAction is then told to clear its input.
 */
package com.eldatro.riskconsult.ui.smalltools.nt.new_

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.activity.FindErrorActivity
import com.eldatro.riskconsult.ui.smalltools.entity.NewNTParams
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import com.eldatro.riskconsult.ui.smalltools.nt.new_.content.NTContentFragment
import com.eldatro.riskconsult.ui.smalltools.nt.new_.content.NewNTAction
import com.eldatro.riskconsult.ui.smalltools.nt.new_.history.NewNTHistoryActivity
import com.eldatro.riskconsult.ui.smalltools.skeleton.PageAdapter
import com.eldatro.riskconsult.widget.brokenline.PointIm

import kotlinx.android.synthetic.main.activity_tool_new_nt.*

class NewNTActivity : BaseMVPActivity<NewNTPresenterImpl>(),
    NewNTContract.View,
    NewNTParamsProvider {

    companion object {
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context.applicationContext,
                    NewNTActivity::class.java
                )
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_tool_new_nt

    //最近一次保存成功的参数
    private var params: NewNTParams? = null

    // Created on first use; getPresenter returns this same instance, so the submit click and the
    // showNewNTSaved callback use one presenter.
    private val mPresenter by lazy {
        NewNTPresenterImpl(this)
    }

    override fun getPresenter(): NewNTPresenterImpl = mPresenter

    private val titleArray by lazy {
        arrayOf(
            "FMF",
            "中国香港",
            "深圳"
        )
    }

    // Page i is newInstance(i) and shown under titleArray[i], because the adapter pairs the list
    // and the titles by position, so both must keep the same order and length.
    private val fragmentList by lazy {
        listOf<Fragment>(
            NTContentFragment.newInstance(0),
            NTContentFragment.newInstance(1),
            NTContentFragment.newInstance(2)
        )
    }

    private val adapter by lazy {
        PageAdapter(supportFragmentManager, fragmentList, titleArray)
    }

    // Grows by one entry per successful save and is never cleared here; getPoints hands out this
    // live list itself.
    private val pointList: MutableList<PointIm> by lazy {
        arrayListOf<PointIm>()
    }

    override fun getPoints(): List<PointIm> = pointList

    override fun getToolParams(): NewNTParams? {
        return params
    }

    override fun initView(mSavedInstanceState: Bundle?) {
        super.initView(mSavedInstanceState)

        mViewPager.adapter = adapter

        // With three pages and a limit of 3, every page stays created, so the forEach in
        // showNewNTSaved reaches each fragment.
        mViewPager.offscreenPageLimit = titleArray.size

        mTabLayout.setupWithViewPager(mViewPager)

        tvFindError.setOnClickListener {
            FindErrorActivity.start(this, "NT", null, 9998)
        }

        mButton.setOnClickListener {
            var crl: Float
            var nt = 0f
            // Empty or non-numeric text falls back to 0: "" or "abc" gives crl = 0f, and nt keeps
            // its initial 0f in the same way.
            try {
                crl = edtCrl.text.toString().toFloat()
            } catch (e: Exception) {
                crl = 0f
                e.printStackTrace()
            }

            try {
                nt = edtPI.text.toString().toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val ntParams = NewNTParams()
            ntParams.crl = crl
            ntParams.measureVal = nt

            getPresenter().submit(ntParams)
        }
    }

    fun onReady() {
    }

    override fun showNewNTSaved(success: Boolean, params: NewNTParams) {
        // A false result leaves params, pointList and the inputs as they were.
        if (success) {
            this.params = params
            pointList.add(params)
            fragmentList.forEach {
                when (it) {
                    is NewNTAction -> it.clearInput()
                }
            }
        }
    }

    override fun getTitleText(): CharSequence? {
        return "NT"
    }

    override fun getRightText(): CharSequence? {
        return "历史数据"
    }

    override fun getRightClickListener(): View.OnClickListener? {
        return object : View.OnClickListener {
            override fun onClick(v: View) {
                NewNTHistoryActivity.start(this@NewNTActivity)
            }
        }
    }

    override fun showArticles(list: List<SmallToolsArticleBeen>) {
    }
}
