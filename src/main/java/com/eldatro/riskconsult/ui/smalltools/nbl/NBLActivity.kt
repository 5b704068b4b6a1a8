/*
 * Hosts the nasal bone length (鼻骨长) calculator screen and wires its views to NBLPresenterImpl. The
 * first radio group picks one of two input modes, each owned by its own controller, and records
 * that mode in type. The button reads the active controller's result and hands it, with the mode,
 * to the presenter, which answers through showResult and showArticles. The second radio group only
 * switches the chart's viceType and which of mGroup1 and mGroup2 is shown. Several text views act
 * as expand/collapse toggles whose isSelected flag records the collapsed state.
 */
package com.eldatro.riskconsult.ui.smalltools.nbl

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.ImaBeen
import com.eldatro.riskconsult.ui.activity.FindErrorActivity
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog
import com.eldatro.riskconsult.ui.smalltools.entity.PulseResultBeen
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import com.eldatro.riskconsult.ui.smalltools.nbl.controller.FirstController
import com.eldatro.riskconsult.ui.smalltools.nbl.controller.SecondController
import com.eldatro.riskconsult.ui.smalltools.nbl.history.NBLHistoryActivity
import com.eldatro.riskconsult.ui.smalltools.pulse.ArticleController
import kotlinx.android.synthetic.main.activity_small_tools_nbl.*

class NBLActivity : BaseMVPActivity<NBLPresenterImpl>(), NBLContract.View {

    override fun getLayoutId(): Int
        = R.layout.activity_small_tools_nbl
    override fun getTitleText(): CharSequence?
        = "鼻骨长(NBL)"
    override fun getRightText(): CharSequence?
        = "历史数据"

    companion object {
        /**
         * Starts the screen through the application context with no extras, so it always opens in
         * mode 1.
         */
        fun start(
            context: Context
        ) {
            val starter = Intent(context.applicationContext, NBLActivity::class.java)
            context.startActivity(starter)
        }
    }

    // Holds the active mode, 1 or 2. It chooses which controller the submit button reads and is
    // passed on to submitPoint.
    @get:JvmName("lazyType") private var type = 1

    override fun getPresenter() = presenter
    // A property named presenter would generate getPresenter() and clash with the override above,
    // so its JVM getter is renamed. Lazy creation builds the presenter on first use.
    @get:JvmName("lazyPresenter") private val presenter by lazy {
        NBLPresenterImpl(this)
    }

    // Each controller is built on first use, so a mode that is never shown or submitted is never
    // created.
    private val firstController by lazy {
        FirstController(this)
    }

    private val secondController by lazy {
        SecondController(this)
    }

    // Fills linearRecommend with the articles delivered to showArticles.
    private val articleController by lazy {
        ArticleController(linearRecommend)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // The chart starts in mode 1 to match the initial value of type.
        mNBLBrokenLineView.nblType = 1

        // Switching mode also swaps the usage note shown in tvSource.
        mRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            when(checkedId){
                R.id.rbt1->{
                    firstController.show()
                    type = 1
                    tvSource.text = getString(R.string.nbl_use_limit1)
                }
                R.id.rbt2->{
                    secondController.show()
                    type = 2
                    tvSource.text = getString(R.string.nbl_use_limit2)
                }
            }
        }

        // Uses the same rbt1/rbt2 ids as the first group, but here they only set the chart's
        // viceType and show one of the two groups.
        mRadioGroup2.setOnCheckedChangeListener { _, checkedId ->
            when(checkedId){
                R.id.rbt1->{
                    mNBLBrokenLineView.viceType = 1
                    mGroup1.visibility = View.VISIBLE
                    mGroup2.visibility = View.GONE
                }
                R.id.rbt2->{
                    mNBLBrokenLineView.viceType = 2
                    mGroup1.visibility = View.GONE
                    mGroup2.visibility = View.VISIBLE
                }
            }
        }

        mButton.setOnClickListener {
            showLoading()
            when(type){
                1->{
                    // If the active controller yields no result, the click stops here and the
                    // result area below is left as it was.
                    val result = firstController.getResult() ?: return@setOnClickListener
                    presenter.submitPoint(result, result.valueX, result.valueY, 1)
                }
                2->{
                    val result = secondController.getResult() ?: return@setOnClickListener
                    presenter.submitPoint(result, result.valueX, result.valueY, 2)
                }
            }
            // Reveals the result area and resets tvBrokenLine to its expanded state (label 收起,
            // "collapse", with isSelected false), so its toggle stays in step with what is shown.
            csResult.visibility = View.VISIBLE

            tvBrokenLine.text = "收起"
            tvBrokenLine.isSelected = false
            mNBLBrokenLineView.visibility = View.VISIBLE
            linearResult.visibility = View.VISIBLE
            linearRecommend.visibility = View.VISIBLE
            // Reloads the recommendations with the same id used when the screen opened.
            presenter.loadRecommendArticles("20")
        }

        // Toggle rule: isSelected true means the section is collapsed. Starting from the state the
        // button leaves (false), a click hides csResult, shows 展开 ("expand") and sets the flag to
        // true; the next click reverses all three.
        tvBrokenLine.setOnClickListener {
            csResult.isVisible = tvBrokenLine.isSelected

            tvBrokenLine.text = if (tvBrokenLine.isSelected) "收起" else "展开"

            tvBrokenLine.isSelected = !tvBrokenLine.isSelected
        }

        // Starts selected, so the first click shows linearSource. tvDefinitionController is left
        // unselected, so its first click hides csInterpretation.
        tvSourceController.isSelected = true
        tvSourceController.setOnClickListener {
            linearSource.isVisible = it.isSelected

            tvSourceController.text = if (it.isSelected) "收起" else "展开"

            tvSourceController.isSelected = !tvSourceController.isSelected
        }
        tvDefinitionController.setOnClickListener {
            csInterpretation.isVisible = it.isSelected

            tvDefinitionController.text = if (it.isSelected) "收起" else "展开"

            tvDefinitionController.isSelected = !tvDefinitionController.isSelected
        }
        // Opens the picture viewer at index 0 on a one-item list that holds the bundled
        // explanation image.
        ivExplain.setOnClickListener {
            val listOf = mutableListOf<ImaBeen>()
            listOf.add(ImaBeen("", R.mipmap.exp_nbl))
            CheckBigPictureDialog().show(supportFragmentManager, listOf, 0)
        }
        tvFindError.setOnClickListener {
            FindErrorActivity.start(
                this,
                "鼻骨长(NBL)",
                null,
                9998
            )
        }

        presenter.loadRecommendArticles("20")
    }

    // Fills the three result fields from the bean built by PulseResultMapper: the measured value,
    // the percentile text and the z value.
    override fun showResult(result: PulseResultBeen) {
        tv1.text = result.measurementsValue.toString()
        tv2.text = result.getPercentileStr()
        tv3.text = result.getZValue()
    }

    override fun showArticles(result: MutableList<SmallToolsArticleBeen>) {
        articleController.setData(result)
    }

    override fun showSuccess(success: Boolean) {

    }

    // The title bar's right-hand text (历史数据, "history data") opens the history screen.
    override fun getRightClickListener(): View.OnClickListener? {
        return View.OnClickListener {
            NBLHistoryActivity.startActivity(this)
        }
    }

    override fun initData() {

    }

}
