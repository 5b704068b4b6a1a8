/*
 * Shows one saved CVPS record as a read-only table. The record arrives as a parcelable extra set
 * by start. initView rebuilds the full scoring table into dataList, marks the record's choice in
 * each category, hands the list to TableAdapter and prints the stored total. Three toggle buttons
 * collapse and expand the result, source and interpretation panels. Last, the presenter is asked
 * for articles, which come back through showArticles to fill the recommendation block.
 */
package com.eldatro.riskconsult.ui.smalltools.cvps.details

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.decoration.GridItemDivider2
import com.eldatro.riskconsult.ui.dialog.hint.HintDialog
import com.eldatro.riskconsult.ui.smalltools.cvps.TableAdapter
import com.eldatro.riskconsult.ui.smalltools.entity.CVPSHistoryBeen
import com.eldatro.riskconsult.ui.smalltools.entity.CVPSOptionsBeen
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import com.eldatro.riskconsult.ui.smalltools.pulse.ArticleController

import kotlinx.android.synthetic.main.activity_small_tool_cvps_details.*

class CVPSDetailsActivity : BaseMVPActivity<CVPSDetailsPresenterImpl>(), CVPSDetailsContract.View {

    companion object {
        /**
         * Entry point for this screen. The extra key "data" must match the key that the data
         * property reads, or the lazy read finds nothing.
         */
        fun start(context: Context, been: CVPSHistoryBeen) {
            context.startActivity(
                Intent(
                    context.applicationContext,
                    CVPSDetailsActivity::class.java
                ).apply {
                    putExtra("data", been)
                }
            )
        }
    }

    private val mPresenter by lazy {
        CVPSDetailsPresenterImpl(this)
    }

    // Built on the first showArticles call. It wraps the linearRecommend container that the
    // articles are drawn into.
    private val articleController by lazy {
        ArticleController(linearRecommend)
    }

    // Presenter callback for loadArticles. It makes the recommendation block visible before
    // filling it.
    override fun showArticles(list: List<SmallToolsArticleBeen>) {
        linearRecommend.visibility = View.VISIBLE
        articleController.setData(list)
    }

    override fun hideLoading() {}

    override fun getLayoutId(): Int = R.layout.activity_small_tool_cvps_details

    override fun getPresenter(): CVPSDetailsPresenterImpl = mPresenter

    // Read once, on first access in initView. The activity must be opened through start so that
    // this extra is present.
    private val data: CVPSHistoryBeen by lazy {
        intent.getParcelableExtra("data")
    }

    private val dataList: MutableList<CVPSOptionsBeen> by lazy {
        arrayListOf<CVPSOptionsBeen>()
    }

    // Row clicks do nothing because the record is only displayed. The second callback shows a hint
    // dialog titled with the string the adapter passes to it.
    private val adapter by lazy {
        TableAdapter(this, dataList, { _, _ -> }, {
            HintDialog
                .Builder(this, R.layout.dialog_hint2)
                .setTitle(it)
                .setLeftButton("知道了")
                .show(supportFragmentManager)
        })
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Header row, marked by -1 in the fourth argument. Title rows use -2 there and option rows
        // use their category number 1 to 5. Header cells "2", "1" and "0" share their first
        // argument (2, 4, 3) with the options whose fifth argument is 2, -1 and -2.
        dataList.add(CVPSOptionsBeen(1, "", R.drawable.small_tool_cvps_score, -1))
        dataList.add(CVPSOptionsBeen(2, "2", R.drawable.small_tool_cvps_score, -1))
        dataList.add(CVPSOptionsBeen(4, "1", R.drawable.small_tool_cvps_score, -1))
        dataList.add(CVPSOptionsBeen(3, "0", R.drawable.small_tool_cvps_score, -1))
        dataList.add(CVPSOptionsBeen(1, "水肿", R.drawable.small_tool_cvps_title, -2))
        // An option is marked selected when the record's field equals its fifth argument. For
        // example, edema == -1 marks only the middle option of this category. A value matching
        // none of 2, -1 and -2 leaves all three unmarked.
        dataList.add(CVPSOptionsBeen(2, "无", R.drawable.small_tool_cvps_option, 1, 2, false, data.edema == 2))
        dataList.add(CVPSOptionsBeen(4, "腹水或胸腔积液或心包积液", R.drawable.small_tool_cvps_option, 1, -1, false, data.edema == -1))
        dataList.add(CVPSOptionsBeen(3, "皮肤水肿", R.drawable.small_tool_cvps_option, 1, -2, false, data.edema == -2))
        dataList.add(CVPSOptionsBeen(1, "静脉多普勒", R.drawable.small_tool_cvps_title, -2))
        dataList.add(CVPSOptionsBeen(2, "正常", R.drawable.small_tool_cvps_option, 2, 2, false, data.venousDoppler == 2))
        dataList.add(CVPSOptionsBeen(4, "DV a波反向", R.drawable.small_tool_cvps_option, 2, -1, false, data.venousDoppler == -1))
        dataList.add(CVPSOptionsBeen(3, "脐静脉搏动", R.drawable.small_tool_cvps_option, 2, -2, false, data.venousDoppler == -2))
        // This title row is clickable, shows a question mark and carries a questionHintStr with
        // the formula text.
        dataList.add(CVPSOptionsBeen(1, "心胸面积比", R.drawable.small_tool_cvps_title, -2, canClick = true, showQuestionMark = true, questionHintStr = "心胸面积比=心脏面积/胸腔面积"))
        dataList.add(CVPSOptionsBeen(2, ">0.2或<0.35", R.drawable.small_tool_cvps_option, 3, 2, false, data.heartArea == 2))
        dataList.add(CVPSOptionsBeen(4, "0.35-0.5", R.drawable.small_tool_cvps_option, 3, -1, false, data.heartArea == -1))
        dataList.add(CVPSOptionsBeen(3, "≥0.5或≤0.2", R.drawable.small_tool_cvps_option, 3, -2, false, data.heartArea == -2))
        dataList.add(CVPSOptionsBeen(1, "心脏功能", R.drawable.small_tool_cvps_title, -2, canClick = true, showQuestionMark = true, questionHintStr = "心室缩短分数（fractional shortening，FS）\nSF=（心室舒张末期内径-心室收缩末期内径）/心室舒张末期内径"))
        dataList.add(CVPSOptionsBeen(2, "二、三尖瓣舒张期频谱呈双峰，收缩期无返流，FS≥0.28", R.drawable.small_tool_cvps_option, 4, 2, false, data.heartFunction == 2))
        dataList.add(
            CVPSOptionsBeen(
                4,
                "满足以下6个条件中任何1个：\n1.二尖瓣收缩期返流\n2.三尖瓣全收缩期返流\n3.肺动脉瓣返流\n4.主动脉瓣返流\n5.FS小于0.28\n6.房室瓣返流\ndP/dt<800mmHg/s",
                R.drawable.small_tool_cvps_option,
                4,
                -1,
                false,
                data.heartFunction == -1
            )
        )
        dataList.add(
            CVPSOptionsBeen(
                3,
                "满足以下3个条件中任何1个：\n1.二尖瓣全收缩期返流\n2.房室瓣返流\ndP/dt<400mmHg/s\n3.三尖瓣和/或二尖瓣舒张期频谱呈单峰",
                R.drawable.small_tool_cvps_option,
                4,
                -2,
                false,
                data.heartFunction == -2
            )
        )
        dataList.add(CVPSOptionsBeen(1, "脐动脉多普勒", R.drawable.small_tool_cvps_title, -2))
        dataList.add(CVPSOptionsBeen(2, "正常", R.drawable.small_tool_cvps_option, 5, 2, false, data.arteryDoppler == 2))
        dataList.add(CVPSOptionsBeen(4, "舒张末期血流消失", R.drawable.small_tool_cvps_option, 5, -1, false, data.arteryDoppler == -1))
        dataList.add(CVPSOptionsBeen(3, "舒张末期血流反向", R.drawable.small_tool_cvps_option, 5, -2, false, data.arteryDoppler == -2))
        // The stored score is shown as saved; it is not recomputed from the marked options.
        linearResult.visibility = View.VISIBLE
        tvResult.text = "心血管整体评分：${data.score}分"
        // The total is given to the adapter before it is attached to the RecyclerView.
        adapter.updateTotalScore(data.score)
        mRecyclerView.adapter = adapter
        // The divider is 1dp converted to pixels with the system display metrics. At a density of
        // 3 this gives 3 px, in the given gray.
        mRecyclerView.addItemDecoration(
            GridItemDivider2(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics).toInt(),
                Color.parseColor("#979797")
            )
        )

        // Each toggle reads isSelected before flipping it. When selected, the panel is shown and
        // labelled "收起"; otherwise it is hidden and labelled "展开".
        tvBrokenLine.setOnClickListener {
            csResult.visibility = if (tvBrokenLine.isSelected) View.VISIBLE else View.GONE
            tvBrokenLine.text = if (tvBrokenLine.isSelected) "收起" else "展开"
            tvBrokenLine.isSelected = !tvBrokenLine.isSelected
        }
        // Set selected first so the first click on tvSourceController takes the show branch for
        // tvSource.
        tvSourceController.isSelected = true
        tvSourceController.setOnClickListener {
            tvSource.visibility = if (it.isSelected) View.VISIBLE else View.GONE
            tvSourceController.text = if (it.isSelected) "收起" else "展开"
            tvSourceController.isSelected = !tvSourceController.isSelected
        }
        tvDefinitionController.setOnClickListener {
            csInterpretation.visibility = if (it.isSelected) View.VISIBLE else View.GONE
            tvDefinitionController.text = if (it.isSelected) "收起" else "展开"
            tvDefinitionController.isSelected = !tvDefinitionController.isSelected
        }
        // Results are delivered back to showArticles.
        getPresenter().loadArticles("21")
    }

}
