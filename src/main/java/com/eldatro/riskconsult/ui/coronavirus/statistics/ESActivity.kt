/*
 * Screen showing nationwide or provincial epidemic figures, with two toggle tabs above a tabbed
 * pager of fragments, drawn under a transparent status bar. initView asks the presenter for the
 * situation data, and the presenter calls showSituation, which stores the result in data and
 * renders the country figures. Tab clicks then redraw from that stored data without a new request.
 * Until the first result arrives, data is null, so clicking a tab only changes selection and row
 * visibility.
 */
package com.eldatro.riskconsult.ui.coronavirus.statistics

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.SituationBeen
import com.eldatro.riskconsult.entity.request.RQCalculatorTaskBeen
import kotlinx.android.synthetic.main.activity_es.*

class ESActivity : BaseMVPActivity<ESPresenterImpl>(), ESContract.View {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context.applicationContext,ESActivity::class.java))
        }
    }

    override fun getPresenter() = mPresenter
    private val mPresenter: ESPresenterImpl by lazy { ESPresenterImpl(this) }
    // Built lazily on supportFragmentManager and first used when initView attaches it to
    // mViewPager.
    private val pagerAdapter by lazy {
        ESPagerAdapter(supportFragmentManager)
    }

    // Latest SituationBeen from the presenter, null until showSituation runs; both show functions
    // read it.
    var data: SituationBeen? = null

    override fun getLayoutId(): Int = R.layout.activity_es

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Let the content draw behind a transparent status bar
        val content = findViewById<View>(android.R.id.content) as ViewGroup
        // Clearing fitsSystemWindows on the root layout stops it padding itself for the status
        // bar, so together with the flags below the layout extends underneath it.
        if (content.childCount > 0) {
            val childAt = content.getChildAt(0)
            if (childAt is ViewGroup) {
                childAt.fitsSystemWindows = false
            }
        }
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lays content out beneath the status bar while
        // leaving the bar visible. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the transparent
        // statusBarColor to take effect.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
            tvBack.setOnClickListener {
                onBackPressed()
            }
        // Country starts selected, matching showSituation, which draws the country figures first.
        tvCountry.isSelected = true
        tvCountry.setOnClickListener {
            // Clicking the tab that is already selected returns early, so nothing is redrawn.
            if(tvCountry.isSelected)return@setOnClickListener
            tvProvince.isSelected = false
            // These rows are shown only in country mode. Province rendering never writes tvNum2 or
            // tvNum22, and the province handler hides the rows again.
            linear2.visibility = View.VISIBLE
            line2.visibility = View.VISIBLE
            linear22.visibility = View.VISIBLE
            tvCountry.isSelected = true
            showCountryData()
        }
        tvProvince.setOnClickListener {
            if(tvProvince.isSelected)return@setOnClickListener
            tvCountry.isSelected = false
            linear2.visibility = View.GONE
            line2.visibility = View.GONE
            linear22.visibility = View.GONE
            tvProvince.isSelected = true
            showProvinceData()//显示省实时数据
        }
        mViewPager.adapter = pagerAdapter
        // Keeps up to three pages on each side of the current one alive instead of recreating them
        // on swipe.
        mViewPager.offscreenPageLimit = 3
        mTabLayout.setupWithViewPager(mViewPager)//指定TableLayout的Viewpager
        mPresenter.loadSituation()
        mPresenter.submitTask(RQCalculatorTaskBeen("17"))
    }

    // Stores the result for later tab switches, then renders the country figures and labels both
    // tabs with their titles.
    override fun showSituation(result: SituationBeen) {
        this.data = result
        showCountryData()
        tvCountry.text = result.country.title
        tvProvince.text = result.anative.title
    }

    override fun initData() {}

    /**
     * 显示区域的实时数据
     */
    @SuppressLint("SetTextI18n")
    private fun showCountryData() {
        // When data or its country part is null, nothing is rendered and the old text stays.
        data?.let {
            it.country?.let {
                // The date string is parsed to a Long and formatted as yyyy-MM-dd HH:mm for the
                // header.
                tvData.text = "截至" + TimeUtils.formatTime(it.date.toLong(), "yyyy-MM-dd HH:mm") + " 全国数据统计"
                tvNum1.text = it.diagnosed.toString()//确诊人数
                tvNum2.text = it.suspect.toString()//疑似
                tvNum3.text = it.death.toString()//死亡
                tvNum4.text = it.cured.toString()//治愈
                // The increments row is hidden and tvHint shown only when all four daily
                // increments are zero. With increments 0, 0, 0, 2, the row is shown and reads +0,
                // +0, +0, +2.
                if (it.diagnosedIncr == 0 && it.suspectIncr == 0 && it.deathIncr == 0 && it.curedIncr == 0) {
                    linearAdd.visibility = View.GONE
                    tvHint.visibility = View.VISIBLE
                } else {
                    linearAdd.visibility = View.VISIBLE
                    tvHint.visibility = View.GONE
                    tvNum11.text = "+" + it.diagnosedIncr//比昨天增加的确诊人数
                    tvNum22.text = "+" + it.suspectIncr//比昨天增加的疑似人数
                    tvNum33.text = "+" + it.deathIncr//比昨天增加的死亡人数
                    tvNum44.text = "+" + it.curedIncr//比昨天增加的治愈人数
                }
            }
        }
    }

    /**
     * 显示省实时数据
     */
    private fun showProvinceData() {
        data?.let {
            it.anative?.let {
                // An empty province date skips the header, so tvData keeps whatever header was
                // last written, such as the country one.
                if (!TextUtils.isEmpty(it.date)) {
                    tvData.text = "截至" + TimeUtils.formatTime(it.date.toLong(), "yyyy-MM-dd HH:mm") + " 全国数据统计"
                }
                tvNum1.text = it.diagnosed.toString()//确诊人数
                tvNum3.text = it.death.toString()//死亡人数
                tvNum4.text = it.cured.toString()//治愈人数
                // The province check uses three increments and ignores suspectIncr, because the
                // suspect figures are not shown in this mode.
                if (it.diagnosedIncr == 0 && it.deathIncr == 0 && it.curedIncr == 0) {
                    linearAdd.visibility = View.GONE
                    tvHint.visibility = View.VISIBLE
                } else {
                    linearAdd.visibility = View.VISIBLE
                    tvHint.visibility = View.GONE
                    tvNum11.text = "+" + it.diagnosedIncr//比昨天增加的确诊人数
                    tvNum33.text = "+" + it.deathIncr//比昨天增加的死亡人数
                    tvNum44.text = "+" + it.curedIncr//比昨天增加的治愈人数
                }
            }
        }
    }

}
