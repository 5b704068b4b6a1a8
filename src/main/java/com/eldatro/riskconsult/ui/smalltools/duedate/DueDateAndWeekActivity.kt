/*
 * Hosts the due-date and gestational-week calculator screen. Six controllers each take over one
 * root section of the layout: menstrual period, CRL, BPD, HC, FL and IVF. The activity only wires
 * these up, gives the MVP base class a lazily created presenter and adds a right-side button that
 * opens the error-report screen.
 */
package com.eldatro.riskconsult.ui.smalltools.duedate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.eldatro.riskconsult.ArticleHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.activity.FindErrorActivity
import com.eldatro.riskconsult.ui.smalltools.duedate.controller.BPDController
import com.eldatro.riskconsult.ui.smalltools.duedate.controller.CRLController
import com.eldatro.riskconsult.ui.smalltools.duedate.controller.FLController
import com.eldatro.riskconsult.ui.smalltools.duedate.controller.HCController
import com.eldatro.riskconsult.ui.smalltools.duedate.controller.IVFController
import com.eldatro.riskconsult.ui.smalltools.duedate.controller.MenstruationController
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import kotlinx.android.synthetic.main.activty_small_tool_due_date_and_week.*

/**
 * 预产期及孕周计算页面
 */
class DueDateAndWeekActivity : BaseMVPActivity<DueDateAndWeekPresenterImpl>()
        , DueDateAndWeekContract.View {
    companion object {
        fun start(context: Context) = context.startActivity(Intent(context.applicationContext, DueDateAndWeekActivity::class.java))
    }

    override fun getLayoutId() = R.layout.activty_small_tool_due_date_and_week

    override fun getTitleText(): CharSequence? = "预产期及孕周计算"

    override fun hideLoading() {}

    override fun showArticles(result: List<SmallToolsArticleBeen>) {

    }

    // The JvmName stops the property's generated getter from clashing on the JVM with the
    // overridden getPresenter() method below.
    @get:JvmName("lazyPresenter") private val presenter by lazy { DueDateAndWeekPresenterImpl(this) }

    // Returns the same lazily built instance on every call.
    override fun getPresenter(): DueDateAndWeekPresenterImpl = presenter

    override fun getRightText(): CharSequence? = "纠错"

    override fun getRightClickListener(): View.OnClickListener? = View.OnClickListener { FindErrorActivity.start(this, "预产期及孕周计算", null, 9998) }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The controllers are not kept in fields. Each gets this activity and the root view of its
        // own section.
        MenstruationController(this, rootMenstruation)
        CRLController(this, rootCRL)
        BPDController(this, rootBPD)
        HCController(this, rootHC)
        FLController(this, rootFL)
        IVFController(this, rootIVF)
        // If getPresenter has not yet been called, this read creates the presenter here.
        ArticleHelper.getArticles("22", presenter)
    }
}
