/*
 * Shows one saved NBL history record. The record arrives as a Parcelable extra and fills the text
 * fields, and it is drawn as a single point on the NBL chart. Click handlers toggle collapsible
 * sections and the chart's secondary mode. After setup the presenter is asked for recommended
 * articles. These come back through showArticles, and ArticleController draws them into the
 * recommendation container.
 */
package com.eldatro.riskconsult.ui.smalltools.nbl.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.ImaBeen
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog
import com.eldatro.riskconsult.ui.smalltools.entity.NBLHistoryBeen
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import com.eldatro.riskconsult.ui.smalltools.pulse.ArticleController
import com.eldatro.riskconsult.widget.brokenline.PointIm
import com.eldatro.riskconsult.widget.brokenline.nbl.NBLBrokenLineView

class NBLDetailsActivity : BaseMVPActivity<NBLDetailsPresenterImpl>(),
    NBLDetailsContract.View {

    companion object {
        /**
         * Puts the record under the key "data", which the data property reads back.
         */
        fun start(context: Context, data: NBLHistoryBeen) {
            val intent = Intent(context.applicationContext, NBLDetailsActivity::class.java)
            intent.putExtra("data", data)
            context.startActivity(intent)
        }
    }

    /**
     * The first access creates the presenter lazily, with this activity as its view.
     */
    override fun getPresenter() = mPresenter
    private val mPresenter: NBLDetailsPresenterImpl by lazy {
        NBLDetailsPresenterImpl(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_small_tools_nbl_details
    }

    override fun getTitleText(): CharSequence? {
        return "详情"
    }

    /**
     * Read on first use in initView; the screen expects to be opened through start so the extra is
     * present.
     */
    private val data by lazy {
        intent.getParcelableExtra<NBLHistoryBeen>("data")
    }

    /**
     * Lazy, so the container lookup runs on the first showArticles call, after the layout is
     * inflated.
     */
    private val articleController: ArticleController by lazy {
        ArticleController(findViewById<LinearLayout>(R.id.linearRecommend))
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val been = data
        findViewById<TextView>(R.id.tvStage).text = been.getStageStr()
        findViewById<TextView>(R.id.tvXHint).text = been.getXHint()
        findViewById<TextView>(R.id.tvXValue).text = been.getXValue()
        findViewById<TextView>(R.id.tvYValue).text = been.getYValue()
        findViewById<TextView>(R.id.tvHint2).text = been.getBrokenName()

        // Type 1 picks the first usage-limit text; any other type picks the second.
        findViewById<TextView>(R.id.tvSource).text =
            getString(if (been.type == 1) R.string.nbl_use_limit1 else R.string.nbl_use_limit2)

        findViewById<TextView>(R.id.tv1).text = been.getYValue()
        findViewById<TextView>(R.id.tv2).text = been.getPercentileStr()
        findViewById<TextView>(R.id.tv3).text = been.getZValue()

        // Chart type follows the record, using the same 1 and 2 codes the input controllers set.
        findViewById<NBLBrokenLineView>(R.id.mNBLBrokenLineView).nblType = been.type
        // The chart gets a one-point list built from the record's stored x and y values.
        findViewById<NBLBrokenLineView>(R.id.mNBLBrokenLineView).pointList = mutableListOf<PointIm>(object : PointIm {
            override fun getXValue(): Float {
                return been.valueX
            }

            override fun getYValue(): Float {
                return been.valueY
            }
        })

        // rbt1 and rbt2 each set viceType and show exactly one of the two groups; other ids change
        // nothing.
        findViewById<RadioGroup>(R.id.mRadioGroup2).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbt1 -> {
                    findViewById<NBLBrokenLineView>(R.id.mNBLBrokenLineView).viceType = 1
                    findViewById<Group>(R.id.mGroup1).visibility = View.VISIBLE
                    findViewById<Group>(R.id.mGroup2).visibility = View.GONE
                }
                R.id.rbt2 -> {
                    findViewById<NBLBrokenLineView>(R.id.mNBLBrokenLineView).viceType = 2
                    findViewById<Group>(R.id.mGroup1).visibility = View.GONE
                    findViewById<Group>(R.id.mGroup2).visibility = View.VISIBLE
                }
            }
        }

        // isSelected is read before it is flipped: selected shows the section and labels "收起",
        // unselected hides it and labels "展开". Nothing here sets this view selected, so with a
        // default of false the first click hides csResult.
        findViewById<TextView>(R.id.tvBrokenLine).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.csResult).visibility =
                if (it.isSelected) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.tvBrokenLine).text = if (it.isSelected) "收起" else "展开"
            it.isSelected = !it.isSelected
        }
        // Starting selected means the first click shows linearSource and labels it "收起".
        findViewById<TextView>(R.id.tvSourceController).isSelected = true
        findViewById<TextView>(R.id.tvSourceController).setOnClickListener {
            findViewById<LinearLayout>(R.id.linearSource).visibility =
                if (it.isSelected) View.VISIBLE else View.GONE

            findViewById<TextView>(R.id.tvSourceController).text =
                if (it.isSelected) "收起" else "展开"

            it.isSelected = !it.isSelected
        }

        // Same toggle pattern; not preselected here, so the first click hides csInterpretation.
        findViewById<TextView>(R.id.tvDefinitionController).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.csInterpretation).visibility =
                if (it.isSelected) View.VISIBLE else View.GONE

            findViewById<TextView>(R.id.tvDefinitionController).text =
                if (it.isSelected) "收起" else "展开"

            it.isSelected = !it.isSelected
        }

        // Opens the picture dialog on a one-item list holding a local image, starting at index 0.
        findViewById<ImageView>(R.id.ivExplain).setOnClickListener {
            CheckBigPictureDialog().show(
                supportFragmentManager,
                mutableListOf(ImaBeen("", R.mipmap.exp_nbl)), 0
            )
        }

        // Requests recommended articles with the fixed id "20"; the result arrives in
        // showArticles.
        mPresenter.loadDetails("20")

    }

    override fun initData() {}

    /**
     * The recommendation container becomes visible only once articles are delivered.
     */
    override fun showArticles(result: List<SmallToolsArticleBeen>) {
        findViewById<LinearLayout>(R.id.linearRecommend).visibility = View.VISIBLE
        articleController.setData(result)
    }
}
