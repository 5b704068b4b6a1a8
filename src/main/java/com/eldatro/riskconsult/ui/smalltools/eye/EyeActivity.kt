/*
 * Screen that reads a gestational week, a day and a measurement, checks them and sends them to its
 * presenter for submission. When the presenter reports a true result, showEyeResult stores the
 * params as the current ones, appends them to the shared point list and then calls performAction
 * on every fragment that is a ContentAction. The three tabbed EyeFragment pages can read that data
 * back through getEyeParams and getPoints. The fragments and the tab titles are built lazily and
 * match by index. The toolbar's right button opens the history screen.
 */
package com.eldatro.riskconsult.ui.smalltools.eye

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.activity.FindErrorActivity
import com.eldatro.riskconsult.ui.smalltools.entity.EyeParams
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import com.eldatro.riskconsult.ui.smalltools.eye.content.ContentAction
import com.eldatro.riskconsult.ui.smalltools.eye.content.EyeFragment
import com.eldatro.riskconsult.ui.smalltools.eye.history.EyeHistoryActivity
import com.eldatro.riskconsult.ui.smalltools.skeleton.PageAdapter
import com.eldatro.riskconsult.widget.brokenline.PointIm
import kotlinx.android.synthetic.main.activity_tool_eye.*

class EyeActivity : BaseMVPActivity<EyePresenterImpl>(),
        EyeContract.View, EyeParamsProvider {

    companion object {
        fun start(context: Context) {
            Intent(context.applicationContext, EyeActivity::class.java).let { context.startActivity(it) }
        }
    }

    override fun showArticles(result: List<SmallToolsArticleBeen>) { }

    override fun getLayoutId(): Int = R.layout.activity_tool_eye

    override fun getPresenter() = mPresenter
    private val mPresenter by lazy { EyePresenterImpl(this) }

    override fun getRightText(): CharSequence? = "历史数据"
    override fun getTitleText(): CharSequence? = "胎儿眼距"

    // Grows by one entry for each accepted submission and is not cleared here, so it holds every
    // accepted result from this screen's lifetime.
    private val pointList by lazy { ArrayList<PointIm>() }

    override fun getRightClickListener(): View.OnClickListener?
        = View.OnClickListener { EyeHistoryActivity.start(this@EyeActivity) }

    override fun getPoints(): List<PointIm> = pointList

    // Null until the first accepted submission, then the most recently accepted params.
    private var params: EyeParams? = null

    override fun getEyeParams(): EyeParams? = params

    // A false result changes no state and notifies no fragment.
    override fun showEyeResult(result: Boolean, params: EyeParams) {
        if (result){
            this.params = params
            // Params and points are updated before the fragments are notified, so a fragment that
            // reads getEyeParams or getPoints inside performAction sees the new entry.
            pointList.add(params)
            for (fragment in fragmentList){
                if (fragment is ContentAction){
                    fragment.performAction()
                }
            }
        }
    }

    private val titleArray by lazy {
        arrayOf("眼内距", "眼外距", "眼框直径")
    }

    // Entry i is EyeFragment.newInstance(i), matching titleArray[i] as its tab title.
    private val fragmentList by lazy {
        listOf<Fragment>(EyeFragment.newInstance(0),//眼内距
                EyeFragment.newInstance(1),//眼外距
                EyeFragment.newInstance(2))//眼框直径
    }

    private val adapter by lazy {
        PageAdapter(supportFragmentManager, fragmentList, titleArray)
    }

    override fun initInjector() { }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mViewPager.adapter = adapter
        // With the limit equal to the page count, all three pages stay alive off screen, so each
        // fragment can be notified even when its tab is not showing.
        mViewPager.offscreenPageLimit = titleArray.size
        mTabLayout.setupWithViewPager(mViewPager)

        tvFindError.setOnClickListener {
            FindErrorActivity.start(this, "胎儿眼距", null, 9998)
        }

        mButton.setOnClickListener {
            // Blank or non-numeric text becomes 0; for week this always fails the range check
            // below.
            val week = try {
                edtWeek.text.toString().toInt()
            }catch (e: Exception){
                e.printStackTrace()
                0
            }
            // A blank day also becomes 0, which is a valid day, so week "20" with an empty day is
            // accepted as 20+0.
            val day = try {
                edtDay.text.toString().toInt()
            }catch (e: Exception){
                e.printStackTrace()
                0
            }
            // Accepts weeks 12 to 42 and days 0 to 6: 42+6 passes, while 43+0 or 20+7 shows a
            // toast and nothing is submitted.
            if (week < 12 || week > 42 || day < 0 || day >6){
                ToastUtils.getInstance().show("请输入正确的孕周！")
                return@setOnClickListener
            }
            // Unparsable measurement is rejected here and nothing is submitted.
            val measureVal = try {
                edtPI.text.toString().toFloat()
            }catch (e: Exception){
                e.printStackTrace()
                ToastUtils.getInstance().show("请输入正确的测量值！")
                return@setOnClickListener
            }
            val params = EyeParams().apply {
                this.week = week
                this.day = day
                this.measureVal = measureVal
            }
            // The outcome arrives later through showEyeResult; the screen does not change before
            // then.
            mPresenter.submitParams(params)
        }
    }

}
