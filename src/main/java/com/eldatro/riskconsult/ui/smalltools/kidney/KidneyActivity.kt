/*
 * Runs in one of two modes, picked by whether a KidneyParams extra arrived. Without it, the user
 * enters gestational weeks, days and a measurement, and the button turns these into a z-score and
 * percentile. With it, a saved result is shown read-only. In both modes the point is plotted
 * through LineViewController, which also supplies the mean and spread for the z-score. A computed
 * result is shown, plotted, passed to the presenter's submit, and followed by an article request
 * whose reply arrives in showArticles.
 */
package com.eldatro.riskconsult.ui.smalltools.kidney

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.ImaBeen
import com.eldatro.riskconsult.ui.activity.FindErrorActivity
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog
import com.eldatro.riskconsult.ui.smalltools.ToolHelper
import com.eldatro.riskconsult.ui.smalltools.entity.KidneyParams
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import com.eldatro.riskconsult.ui.smalltools.kidney.history.HistoryActivity
import com.eldatro.riskconsult.ui.smalltools.pulse.ArticleController
import kotlinx.android.synthetic.main.activity_tool_kidney.*
import java.math.RoundingMode
import java.text.NumberFormat

class KidneyActivity : BaseMVPActivity<KidneyPresenterImpl>(), KidneyContract.View {

    /**
     * Assigned first thing in initView; the detail-mode plot, the z-score bases and the button's
     * plot all rely on it being set there.
     */
    private lateinit var lineViewController : LineViewController
    override fun getPresenter(): KidneyPresenterImpl = mPresenter

    private val articleController by lazy { ArticleController(linearRecommend) }
    private val mPresenter by lazy { KidneyPresenterImpl(this) }
    /**
     * Read once from the "data" extra that start puts in; null selects the calculator form,
     * non-null the read-only result view.
     */
    private val data: KidneyParams? by lazy { intent.getParcelableExtra("data") }

    companion object {
        /**
         * Passing null params opens the empty calculator form; non-null params open the stored
         * result for display only.
         */
        fun start(context: Context, params: KidneyParams?) {
            val intent = Intent(context.applicationContext, KidneyActivity::class.java)
            intent.putExtra("data", params)
            context.startActivity(intent)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        lineViewController = LineViewController(this)
        if (null == data) {
            // 计算
            linearEdit.visibility = View.VISIBLE
            linearDetails.visibility = View.GONE
            // The history action in the title bar is offered only on the calculator form.
            getRightTextView()?.visibility = View.VISIBLE
        } else {
            // 展示
            linearEdit.visibility = View.GONE
            linearDetails.visibility = View.VISIBLE
            getRightTextView()?.visibility = View.GONE

            // A local copy is taken because a lazy property cannot be smart-cast after the null
            // check.
            val params = data!!
            tvGA.text = params.GAStr
            // measureVal is the text formatNumber produced for the default locale; here it gets
            // "mm" for display, and for the plot below a comma decimal separator is swapped for a
            // dot before toFloat.
            tvMeasureVal.text = "${params.measureVal}mm"
            tv1.text = params.measureVal
            tv2.text = params.percent
            tv3.text = params.zScore
            // 绘制折线数据
            lineViewController.addPoint(params.GA, params.measureVal.replace(',', '.').toFloat())
        }

        // Any checked button other than rbt1 selects chart type 1, so the chart has only these two
        // types.
        mRadioGroup2.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rbt1){
                mToolLineView.type = 0
            } else {
                mToolLineView.type = 1
            }
        }

        // Each info link opens the preview dialog with a one-image list, starting at index 0.
        tvExplain.setOnClickListener {
            CheckBigPictureDialog().show(
                    supportFragmentManager,
                    arrayListOf(ImaBeen("", R.mipmap.kidney_image1)),
                    0
            )
        }

        tvImage1.setOnClickListener {
            CheckBigPictureDialog().show(
                    supportFragmentManager,
                    arrayListOf(ImaBeen("", R.mipmap.kidney_image2)),
                    0
            )
        }
        tvImage2.setOnClickListener {
            CheckBigPictureDialog().show(
                    supportFragmentManager,
                    arrayListOf(ImaBeen("", R.mipmap.kidney_image3)),
                    0
            )
        }
        tvImage3.setOnClickListener {
            CheckBigPictureDialog().show(
                    supportFragmentManager,
                    arrayListOf(ImaBeen("", R.mipmap.kidney_image4)),
                    0
            )
        }
        tvImage4.setOnClickListener {
            CheckBigPictureDialog().show(
                    supportFragmentManager,
                    arrayListOf(ImaBeen("", R.mipmap.kidney_image5)),
                    0
            )
        }

        tvFindError.setOnClickListener {
            FindErrorActivity.start(this,"肾实质厚度", null, 9998)
        }

        // Week and day tolerate bad input, but the measurement does not; after the inputs are
        // read, the result is computed, shown and plotted, and only then submitted.
        mButton.setOnClickListener {
            // 孕周
            val weekInt = try {
                // A blank or non-numeric week or day falls back to 0, so the result is computed
                // rather than rejected; the measurement is checked below.
                edtWeek.text.toString().toInt()
            }catch (e: Exception){
                e.printStackTrace()
                0
            }
            // 孕天
            val dayInt = try {
                edtDay.text.toString().toInt()
            }catch (e: Exception){
                e.printStackTrace()
                0
            }
            // 测量值
            val valFloat = try {
                edtPI.text.toString().toFloat()
            }catch (e: Exception){
                e.printStackTrace()
                // A bad measurement ends the click here, so nothing is computed, shown, plotted or
                // submitted.
                ToastUtils.getInstance().show("请输入正确的测量值！")
                return@setOnClickListener
            }

            // 进行计算,首先获取孕周数+孕时天数的double值
            val gaValDouble = (weekInt + (dayInt/7.0))
            // Gestational age is in fractional weeks, e.g. 20 weeks 3 days gives 20 + 3/7.0 ≈
            // 20.43. The chart supplies the expected mean and spread for that age, so a
            // measurement of 5.0 with mean 4.0 and spread 0.5 gives a z-score of (5.0 − 4.0) / 0.5
            // = 2.0.
            val mean = lineViewController.zScoreBase(gaValDouble)
            val spread = lineViewController.percentBase(gaValDouble)
            // Z分值
            val zScoreDouble = (valFloat-mean)/spread
            // 百分位
            val percentDouble = ToolHelper.getInstance().zScoreToPercent(zScoreDouble)
            // 测量值,最多保留一位小数
            val measureVal = formatNumber(valFloat.toDouble())
            // Z分值最多保留一位小数
            val zScore = formatNumber(zScoreDouble)
            // 百分位，最多保留一位小数
            val percent = "${formatNumber(percentDouble)}%"

            // The params keep the locale-formatted strings rather than the raw numbers, which is
            // why detail mode has to re-parse measureVal.
            val params = KidneyParams(weekInt, dayInt, measureVal, percent, zScore)
            tv1.text = measureVal
            tv2.text = percent
            tv3.text = zScore
            // 绘制折线数据
            lineViewController.addPoint(gaValDouble.toFloat(), valFloat)
            // Submit and article loading run independently of each other; the submit reply reaches
            // showSuccess and the article list reaches showArticles.
            getPresenter().submit(params)
            getPresenter().loadArticles("35")
            closeKeyBord()
        }
    }

    /**
     * The submit outcome changes nothing on screen.
     */
    override fun showSuccess(success: Boolean) {}

    /**
     * The recommendation block stays hidden until the first article list arrives.
     */
    override fun showArticles(result: List<SmallToolsArticleBeen>) {
        linearRecommend.visibility = View.VISIBLE
        articleController.setData(result)
    }

    override fun getLayoutId(): Int = R.layout.activity_tool_kidney
    override fun getTitleText(): CharSequence = "肾实质厚度"
    override fun getRightText(): CharSequence = "历史计算"
    override fun initInjector() {
    }
    /** 右侧点击 */
    override fun getRightClickListener(): View.OnClickListener? = View.OnClickListener {
        // Opens the list of earlier calculations.
        HistoryActivity.start(this)
    }
    /**
     * Rounds half-up to at most digits fraction digits, with no trailing zeros and using the
     * default locale's separators: 2.25 gives "2.3" and 2.0 gives "2", and large values may also
     * get grouping separators.
     */
    fun formatNumber(value: Double, digits: Int = 1): String {
        val nf = NumberFormat.getNumberInstance()
        // 保留多少位小数
        nf.maximumFractionDigits = digits
        // 四舍五入
        nf.roundingMode = RoundingMode.HALF_UP
        return nf.format(value)
    }

}
