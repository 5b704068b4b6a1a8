/*
 * Runs a fetal cardiovascular profile scoring form and shows the result, a score history entry
 * point, error reporting and recommended articles. `initView` builds a fixed list of table rows
 * and hands it to `TableAdapter`. The adapter reports the chosen options through `sparseOptions`
 * and reports a total through a callback, which reveals the result panels. The submit button
 * copies the per-category scores and the total into the shared `params` object and sends it
 * through `CVPSPresenterImpl`. The presenter calls back into `showSubmitResult` and
 * `showArticles`.
 */
package com.eldatro.riskconsult.ui.smalltools.cvps

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View

import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.decoration.GridItemDivider2
import com.eldatro.riskconsult.ui.activity.FindErrorActivity
import com.eldatro.riskconsult.ui.dialog.hint.HintDialog
import com.eldatro.riskconsult.ui.smalltools.cvps.history.CVPSHistoryActivity
import com.eldatro.riskconsult.ui.smalltools.entity.CVPSOptionsBeen
import com.eldatro.riskconsult.ui.smalltools.entity.RQCVPSBeen
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import com.eldatro.riskconsult.ui.smalltools.pulse.ArticleController

import kotlinx.android.synthetic.main.activity_small_tool_cvps.*

@SuppressLint("SetTextI18n")
class CVPSActivity : BaseMVPActivity<CVPSPresenterImpl>(),CVPSContract.View{
    companion object{
        /**
         * Builds the intent from the application context, so callers can pass any `Context`.
         */
        fun start(context: Context){
            context.startActivity(Intent(context.applicationContext,
                    CVPSActivity::class.java))
        }
    }
    // The base class gets the presenter here. The lazy delegate creates it on first access, with
    // this activity as its view.
    override fun getPresenter() = mPresenter
    private val mPresenter: CVPSPresenterImpl by lazy { CVPSPresenterImpl(this) }

    override fun getLayoutId() = R.layout.activity_small_tool_cvps

    override fun getTitleText()="胎儿心血管整体评分（CVPS）"

    override fun getRightText()="历史计算"

    // `isSuccess` is not read, so the saved-data toast appears on every callback.
    override fun showSubmitResult(isSuccess: Boolean) {
        ToastUtils.getInstance().show("数据已保存！")
    }

    // Lazy, so `linearRecommend` is looked up only when the first article list arrives, after the
    // layout has been set.
    private val articleController: ArticleController by lazy { ArticleController(linearRecommend) }

    override fun showArticles(result: List<SmallToolsArticleBeen>) = articleController.setData(result)

    override fun getRightClickListener() = View.OnClickListener { CVPSHistoryActivity.start(this@CVPSActivity) }

    override fun initListener() {
    }

    // Table rows in display order. The adapter receives this same list, so rows must be added
    // before it is first used.
    val dataList: MutableList<CVPSOptionsBeen> by lazy { mutableListOf<CVPSOptionsBeen>() }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Rows with last value -1 form the column header, and their labels are the scores 2, 1 and
        // 0.
        dataList.add(CVPSOptionsBeen(1, "", R.drawable.small_tool_cvps_score, -1))
        dataList.add(CVPSOptionsBeen(2, "2", R.drawable.small_tool_cvps_score, -1))
        dataList.add(CVPSOptionsBeen(4, "1", R.drawable.small_tool_cvps_score, -1))
        dataList.add(CVPSOptionsBeen(3, "0", R.drawable.small_tool_cvps_score, -1))
        // A row with -2 opens a category. The option rows after it carry the category number (1 to
        // 5) and their score, such as 1 and 2 here.
        dataList.add(CVPSOptionsBeen(1,"水肿", R.drawable.small_tool_cvps_title, -2))
        dataList.add(CVPSOptionsBeen(2,"无", R.drawable.small_tool_cvps_option, 1,2,true))
        dataList.add(CVPSOptionsBeen(4, "腹水或胸腔积液或心包积液", R.drawable.small_tool_cvps_option, 1,1,true))
        dataList.add(CVPSOptionsBeen(3, "皮肤水肿", R.drawable.small_tool_cvps_option, 1,0,true))
        dataList.add(CVPSOptionsBeen(1,"静脉多普勒", R.drawable.small_tool_cvps_title, -2))
        dataList.add( CVPSOptionsBeen(2,"正常", R.drawable.small_tool_cvps_option, 2,2,true))
        dataList.add(CVPSOptionsBeen(4, "DV a波反向", R.drawable.small_tool_cvps_option, 2,1,true))
        dataList.add(CVPSOptionsBeen(3, "脐静脉搏动", R.drawable.small_tool_cvps_option, 2,0,true))
        // Unlike the other titles, this category title and the heart function one carry extra
        // flags and an explanatory formula string.
        dataList.add(CVPSOptionsBeen(1,"心胸面积比", R.drawable.small_tool_cvps_title, -2,0,true,false,true,"心胸面积比=心脏面积/胸腔面积"))
        dataList.add(CVPSOptionsBeen(2, ">0.2或<0.35", R.drawable.small_tool_cvps_option, 3,2,true))
        dataList.add(CVPSOptionsBeen(4, "0.35-0.5", R.drawable.small_tool_cvps_option, 3,1,true))
        dataList.add(CVPSOptionsBeen(3, "≥0.5或≤0.2", R.drawable.small_tool_cvps_option, 3,0,true))
        dataList.add(CVPSOptionsBeen(1,"心脏功能", R.drawable.small_tool_cvps_title, -2,0,true,false,true,"心室缩短分数（fractional shortening，FS）\nSF=（心室舒张末期内径-心室收缩末期内径）/心室舒张末期内径"))
        dataList.add(CVPSOptionsBeen(2,"二、三尖瓣舒张期频谱呈双峰，收缩期无返流，FS≥0.28", R.drawable.small_tool_cvps_option, 4,2,true))
        dataList.add(CVPSOptionsBeen(4,"满足以下6个条件中任何1个：\n1.二尖瓣收缩期返流\n2.三尖瓣全收缩期返流\n3.肺动脉瓣返流\n4.主动脉瓣返流\n5.FS小于0.28\n6.房室瓣返流\ndP/dt<800mmHg/s", R.drawable.small_tool_cvps_option, 4,1,true))
        dataList.add(CVPSOptionsBeen(3,"满足以下3个条件中任何1个：\n1.二尖瓣全收缩期返流\n2.房室瓣返流\ndP/dt<400mmHg/s\n3.三尖瓣和/或二尖瓣舒张期频谱呈单峰", R.drawable.small_tool_cvps_option, 4,0,true))
        dataList.add(CVPSOptionsBeen(1,"脐动脉多普勒", R.drawable.small_tool_cvps_title, -2))
        dataList.add(CVPSOptionsBeen(2,"正常", R.drawable.small_tool_cvps_option, 5,2,true))
        dataList.add(CVPSOptionsBeen(4,"舒张末期血流消失", R.drawable.small_tool_cvps_option, 5,1,true))
        dataList.add(CVPSOptionsBeen(3,"舒张末期血流反向", R.drawable.small_tool_cvps_option, 5,0,true))

        mRecyclerView.adapter = adapter
        // Draws 1dp dividers, converted to pixels with the system display density. For example,
        // density 3.0 gives 3px.
        mRecyclerView.addItemDecoration(GridItemDivider2(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics).toInt(),Color.parseColor("#979797")))

        // A selected toggle means the section is collapsed. A click shows or hides it based on the
        // old state, then flips the flag. `isSelected` starts false, so the first click hides
        // `csResult`.
        tvBrokenLine.setOnClickListener {
            csResult.visibility = if(tvBrokenLine.isSelected) View.VISIBLE else View.GONE
            tvBrokenLine.text = if(tvBrokenLine.isSelected) "收起" else "展开"
            tvBrokenLine.isSelected = !tvBrokenLine.isSelected
        }

        // Starts selected, so the first click reveals `tvSource` and relabels the toggle to
        // collapse.
        tvSourceController.isSelected = true
        tvSourceController.setOnClickListener {
            tvSource.visibility = if(it.isSelected) View.VISIBLE else View.GONE
            tvSourceController.text = if(it.isSelected) "收起" else "展开"
            tvSourceController.isSelected = !tvSourceController.isSelected
        }

        tvDefinitionController.setOnClickListener {
            csInterpretation.visibility = if(it.isSelected) View.VISIBLE else View.GONE
            tvDefinitionController.text = if(it.isSelected) "收起" else "展开"
            tvDefinitionController.isSelected = !tvDefinitionController.isSelected
        }

        tvFindError.setOnClickListener { FindErrorActivity.start(this,"胎儿心血管整体评分（CVPS）",null,9998) }

        // Exactly five entries are required, one per category. `sparseOptions` is keyed by the
        // category numbers 1 to 5 used in `dataList`.
        mButton.setOnClickListener {
            if(adapter.sparseOptions.size() != 5){ ToastUtils.getInstance().show("请选择内容！");return@setOnClickListener }
            params.edema = adapter.sparseOptions[1].score
            params.venousDoppler = adapter.sparseOptions[2].score
            params.heartArea = adapter.sparseOptions[3].score
            params.heartFunction = adapter.sparseOptions[4].score
            params.arteryDoppler = adapter.sparseOptions[5].score
            // `params.score` is not set here. It holds whatever total the adapter callback last
            // stored.
            mPresenter.submit(params)
            mPresenter.loadArticles("21")
        }
         // Loads articles once when the screen opens, before any option is chosen.
         mPresenter.loadArticles("21")
    }

    // Shared by the adapter callback, which writes the total, and the submit button, which writes
    // the category scores and sends the object.
    val params = RQCVPSBeen()

    val adapter : TableAdapter by lazy {
        // First lambda runs when the adapter reports a total. It stores the total, expands the
        // result section with its toggle set to the expanded state, shows the result and
        // recommendation areas, and reloads articles.
        TableAdapter(this,dataList,{ score, data ->
            this.params.score = score
            csResult.visibility = View.VISIBLE
            tvBrokenLine.text = "收起"
            tvBrokenLine.isSelected = false
            linearResult.visibility = View.VISIBLE
            linearRecommend.visibility = View.VISIBLE

            tvResult.text = "心血管整体评分：${score}分"

            mPresenter.loadArticles("21")
        }){
            HintDialog.Builder(this, R.layout.dialog_hint2)
                    .setTitle(it)
                    .setLeftButton("知道了")
                    .show(supportFragmentManager)
        }
    }
}
