/*
 * Shows the stored result of one pulse measurement, passed in the launch intent as a
 * ToolSpulseBeen, along with a list of recommended articles. initView copies the bean's values
 * into the input and result fields, plots its point on the broken-line chart, and wires the group
 * switch and the expand/collapse toggles. It then asks the presenter for articles. The presenter
 * replies through showAvdArticleDetail, the only place that reveals and fills the recommendation
 * list.
 */
package com.eldatro.riskconsult.ui.smalltools.pulse.avd.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.ImaBeen
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import com.eldatro.riskconsult.ui.smalltools.entity.ToolSpulseBeen
import com.eldatro.riskconsult.ui.smalltools.pulse.ArticleController
import com.eldatro.riskconsult.widget.brokenline.PointIm

import kotlinx.android.synthetic.main.activity_small_tools_avd_details.*

class AVDDetailsActivity : BaseMVPActivity<AVDDetailsPresenterImpl>(), AVDDetailsContract.View {
    companion object{
        /**
         * The bean is stored under the "data" key that dataLazy reads back, so launch the screen
         * through here.
         */
        fun start(context: Context,data: ToolSpulseBeen){
            val intent = Intent(context.applicationContext,AVDDetailsActivity::class.java)
            intent.putExtra("data",data)
            context.startActivity(intent)
        }
    }
    private val presenterLazy = lazy { AVDDetailsPresenterImpl(this) }
    override fun getPresenter(): AVDDetailsPresenterImpl = presenterLazy.value
    // This is read the first time it is accessed, which happens in initView, so the extra must be
    // present by then.
    private val dataLazy = lazy { intent.getParcelableExtra<ToolSpulseBeen>("data") }
    private val data by dataLazy
    // This is lazy because linearRecommend only exists after the layout is inflated. The
    // controller is first built when articles arrive.
    private val articleControllerLazy = lazy { ArticleController(linearRecommend) }
    private val articleController by articleControllerLazy
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        tvPregnancy.text = data.stageStr
        edtCrl.text = data.xValueStr()
        edtPI.text = data.valueY.toString()
        //结果
        tv11.text = data.valueY.toString()
        tv22.text = data.percentileStr
        tv33.text = data.zValue
        // The chart gets exactly one point, built from the bean's x and y values.
        mAVDBrokenLineView.pointList = mutableListOf(object : PointIm{
            override fun getXValue(): Float = data.valueX
            override fun getYValue(): Float = data.valueY
        })
        //根据type切换显示分组
        if (data.type == 4){
            mGroup2.visibility = View.VISIBLE
            mGroup3.visibility = View.GONE
        }else{
            mGroup2.visibility = View.GONE
            mGroup3.visibility = View.VISIBLE
        }
        // Picking a button also sets the chart's avdType, 4 for rbt1 and 5 for rbt2, along with
        // the group shown.
        mRadioGroup.setOnCheckedChangeListener { _, checkId ->
            when(checkId){
                R.id.rbt1 -> {
                    mGroup2.visibility = View.VISIBLE
                    mGroup3.visibility = View.GONE
                    mAVDBrokenLineView.avdType = 4
                }
                R.id.rbt2 -> {
                    mGroup2.visibility = View.GONE
                    mGroup3.visibility = View.VISIBLE
                    mAVDBrokenLineView.avdType = 5
                }
            }
        }
        //解读 到参考文献点击事件
        tvBrokenLine.setOnClickListener {
            // Each toggle reads isSelected before flipping it. Selected means expand and label
            // "收起"; unselected means collapse and label "展开".
            csResult.visibility = if (tvBrokenLine.isSelected) View.VISIBLE else View.GONE
            tvBrokenLine.text = if (tvBrokenLine.isSelected) "收起" else "展开"
            tvBrokenLine.isSelected = !tvBrokenLine.isSelected
        }
        // Starting as selected makes the first click expand the source list and flip the state to
        // false, so the next click hides the list again.
        tvSourceController.isSelected = true
        tvSourceController.setOnClickListener {
            linearSource.visibility = if (it.isSelected) View.VISIBLE else View.GONE
            tvSourceController.text = if (it.isSelected) "收起" else "展开"
            tvSourceController.isSelected = !tvSourceController.isSelected
        }
        tvDefinitionController.setOnClickListener {
            csInterpretation.visibility = if (it.isSelected) View.VISIBLE else View.GONE
            tvDefinitionController.text = if (it.isSelected) "收起" else "展开"
            tvDefinitionController.isSelected = !tvDefinitionController.isSelected
        }

        ivExplain.setOnClickListener{
            // Opens the explanation image as a one-item gallery that starts at index 0.
            CheckBigPictureDialog().show(supportFragmentManager,listOf(ImaBeen("", R.mipmap.exp_avd)),0)
        }
        getPresenter().loadArticles("19")
    }

    override fun showAvdArticleDetail(list: List<SmallToolsArticleBeen>) {
        linearRecommend.visibility = View.VISIBLE
        articleController.setData(list)
    }

    override fun initData() {

    }

    override fun getTitleText(): CharSequence? = "详情"
    override fun getLayoutId(): Int = R.layout.activity_small_tools_avd_details
}
