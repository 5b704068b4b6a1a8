/*
 * Screen for a bone-length tool. It reads a gestational week and day plus six measured bone
 * lengths, checks the week, asks the presenter for reference ranges and submits the entry.
 * showResult fills six min/max text pairs, and setSaved records a saved entry and then tells the
 * tab pages that implement SkeletonAction to run. The saved entries and the latest one are kept in
 * pointList and currentParams, which are exposed through the SkeletonParamsProvider methods
 * getParamsList and getToolParams.
 */
package com.eldatro.riskconsult.ui.smalltools.skeleton

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.activity.FindErrorActivity
import com.eldatro.riskconsult.ui.smalltools.entity.SkeletonParams
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import com.eldatro.riskconsult.ui.smalltools.skeleton.content.ContentFragment
import com.eldatro.riskconsult.ui.smalltools.skeleton.history.SkeletonHistoryActivity
import kotlinx.android.synthetic.main.activity_small_tools_skeleton.*
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.HashMap

/**
 * @Description  骨骼长度
 */

class SkeletonActivity : BaseMVPActivity<SkeletonPresenterImpl>(), SkeletonContract.View,
    SkeletonParamsProvider {


    companion object {

        /**
         * Builds the intent from the application context but launches it with the caller's
         * context.
         */
        fun start(context: Context) {
            val intent = Intent(context.applicationContext, SkeletonActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getPresenter() = mPresenter
    /**
     * Created when first read, passing this activity to the presenter at that point.
     */
    private val mPresenter: SkeletonPresenterImpl by lazy { SkeletonPresenterImpl(this) }

    override fun getLayoutId(): Int = R.layout.activity_small_tools_skeleton

    override fun getTitleText(): CharSequence? = "骨骼长度"

    override fun getRightText(): CharSequence? = "历史计算"

    override fun getRightClickListener(): View.OnClickListener? = View.OnClickListener {
        SkeletonHistoryActivity.start(this)
    }

    /**
     * Holds every saved entry in save order. Only setSaved adds to it, and getParamsList hands out
     * this same mutable list, so holders see later additions.
     */
    internal val pointList by lazy { mutableListOf<SkeletonParams>() }

    /**
     * Tab titles. Index i must match ContentFragment.newInstance(i) in fragmentList, because
     * PageAdapter reads both by the same position and takes its count from fragmentList.
     */
    private  val titleArray by lazy{
        arrayOf(
            "肱骨长",
            "尺骨长",
            "桡骨长",
            "股骨长",
            "胫骨长",
            "腓骨长"
        )
    }
    private val fragmentList by lazy {
        listOf<Fragment>(
            ContentFragment.newInstance(0),
            ContentFragment.newInstance(1),
            ContentFragment.newInstance(2),
            ContentFragment.newInstance(3),
            ContentFragment.newInstance(4),
            ContentFragment.newInstance(5)
        )
    }

    private val adapter by lazy{ PageAdapter(supportFragmentManager,fragmentList,titleArray) }

    /**
     * Null until the first successful save, then the most recently saved entry; getToolParams
     * returns it.
     */
    private var currentParams: SkeletonParams? = null

    override fun getParamsList(): MutableList<SkeletonParams> = pointList

    override fun showEmpty() {

    }

    override fun getToolParams(): SkeletonParams? = currentParams

    /**
     * A key missing from the result shows as 0 through the 0.0 fallback.
     */
    override fun showResult(result: HashMap<String, Double>) {
        tvHumerusRangeStart.text = formatValue(result["humerusMin"] ?: 0.0)
        tvHumerusRangeEnd.text = formatValue(result["humerusMax"] ?: 0.0)
        tvUlnaRangeStart.text = formatValue(result["ulnaMin"] ?: 0.0)
        tvUlnaRangeEnd.text = formatValue(result["ulnaMax"] ?: 0.0)
        tvRadiusRangeStart.text = formatValue(result["radiusMin"] ?: 0.0)
        tvRadiusRangeEnd.text = formatValue(result["radiusMax"] ?: 0.0)
        tvFemurRangeStart.text = formatValue(result["femurMin"] ?: 0.0)
        tvFemurRangeEnd.text = formatValue(result["femurMax"] ?: 0.0)
        tvTibiaRangeStart.text = formatValue(result["tibiaMin"] ?: 0.0)
        tvTibiaRangeEnd.text = formatValue(result["tibiaMax"] ?: 0.0)
        tvFibulaRangeStart.text = formatValue(result["fibulaMin"] ?: 0.0)
        tvFibulaRangeEnd.text = formatValue(result["fibulaMax"] ?: 0.0)
    }

    /**
     * Uses the default locale's number format with at most one decimal and half-up rounding. For
     * example, 23.46 becomes 23.5, and 30.0 becomes 30 because no minimum number of decimals is
     * set.
     */
    private fun formatValue(value: Double): String {
        val format: NumberFormat = NumberFormat.getNumberInstance()
        format.maximumFractionDigits = 1
        format.roundingMode = RoundingMode.HALF_UP
        return format.format(value)
    }

    override fun setSaved(
        saved: Boolean,
        params: SkeletonParams
    ) {
        // An unsaved result changes nothing. The entry is stored before the fragments run execute,
        // so any page that reads getParamsList or getToolParams inside execute already sees it.
        if (saved) {
            currentParams = params
            pointList.add(params)
            fragmentList.forEach {
                if (it is SkeletonAction) it.execute()
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mViewPager.adapter = adapter
        // Set to six, so the ViewPager keeps every page instead of recreating off-screen pages.
        mViewPager.offscreenPageLimit = titleArray.size
        mTabLayout.setupWithViewPager(mViewPager)
        tvFindError.setOnClickListener {
            FindErrorActivity.start(this, "骨骼长度", null, 9998)
        }
        mButton.setOnClickListener {
            showLoading()
            // A blank or non-numeric field falls back to 0 instead of throwing. The check below
            // then decides whether that 0 is acceptable.
            val week: Int = try {
                edtWeek.text.toString().toInt()
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
            val day: Int = try {
                edtDay.text.toString().toInt()
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
            // Accepts 12+0 through 42+6 weeks; an empty or non-numeric week field parses to 0 and
            // is rejected here, which takes down the loading shown above.
            if ((week == 0 && day == 0) || week < 12 || week > 42 || day < 0 || day > 6 ) {
                dismissLoading()
                ToastUtils.getInstance().show("请输入正确的孕周！")
                return@setOnClickListener
            }
            // The ranges are requested before the entry is submitted, and both calls use the
            // checked week and day.
            mPresenter.loadBoneRanges(week, day)

            // A blank or invalid bone field is submitted as 0.0, not rejected.
            val humerus = parseValue(edtHumerusValue.text.toString())
            val ulna = parseValue(edtUlnaValue.text.toString())
            val radius = parseValue(edtRadiusValue.text.toString())
            val femur = parseValue(edtFemurValue.text.toString())
            val tibia = parseValue(edtTibiaValue.text.toString())
            val fibula = parseValue(edtFibulaValue.text.toString())

            mPresenter.submitParams(SkeletonParams().apply {
                this.week = week
                this.day = day
                this.humerus = humerus
                this.ulna = ulna
                this.radius = radius
                this.femur = femur
                this.tibia = tibia
                this.fibula = fibula
            })

        }

    }

    /**
     * toFloat accepts forms such as 12.5 or 1e2. Any other input prints the stack trace and yields
     * 0.0f.
     */
    private fun parseValue(content: String): Float {
        return try {
            content.toFloat()
        } catch (e: Exception) {
            e.printStackTrace()
            0.0f
        }
    }

    override fun showArticles(result: List<SmallToolsArticleBeen>) {

    }
}
