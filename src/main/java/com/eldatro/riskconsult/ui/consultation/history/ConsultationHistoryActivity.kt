/*
 * Hosts the consultation history screen. The list adapter receives four callbacks, and each one
 * builds a controller around the view it is handed. The time controller's callback drives loading
 * through the presenter. Results return through showDiagnosisHistory, which passes each part of
 * the response to whichever controllers exist and then hides the loading state.
 */
package com.eldatro.riskconsult.ui.consultation.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.consultation.entity.HistoryDiagnosisBeen
import kotlinx.android.synthetic.main.consultation_activity_history.*

class ConsultationHistoryActivity : BaseMVPActivity<ConsultationHistoryPresenterImpl>(), ConsultationHistoryContract.View {
    companion object {
        /**
         * The intent only names the target class; the launch itself goes through the caller's
         * context.
         */
        fun start(context: Context){
            context.startActivity(Intent(context.applicationContext, ConsultationHistoryActivity::class.java))
        }
    }
    private var detailsController: DetailsController? = null
    private var timeController: TimeController? = null
    private var hospitalController: HospitalController? = null
    private var trendController: TrendController? = null

    override fun getLayoutId(): Int = R.layout.consultation_activity_history
    override fun getPresenter() = presenter
    // The JvmName keeps this property's generated getter from clashing with the overridden
    // getPresenter(). The lazy delegate creates the presenter on first access.
    @get:JvmName("lazyPresenter") private val presenter: ConsultationHistoryPresenterImpl by lazy { ConsultationHistoryPresenterImpl(this) }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mRecyclerView.adapter = HistoryAdapter(this, { view ->
            //初始化时间选择器
            if(timeController == null)
                // Built only once. Later calls of this callback reuse it, but still issue a new
                // request below with its current unit and start time.
                timeController = TimeController(view) {
                    //开始请求日期
                    presenter.loadDiagnosisHistory(timeController!!.timeUnit,timeController!!.startTime)
                }
            //开始请求日期
            presenter.loadDiagnosisHistory(timeController!!.timeUnit,timeController!!.startTime)
        }, {view: View ->
            if(detailsController == null){
                detailsController = DetailsController(view)
            }

        }, { view ->
            if(hospitalController == null){
                hospitalController = HospitalController(view)
            }
        }, { view ->
            if (trendController == null){
                trendController = TrendController(view)
            }
        })
    }

    override fun showDiagnosisHistory(been: HistoryDiagnosisBeen) {
        // The ?. calls skip any section whose controller has not been created yet, so that part of
        // the data is dropped, not kept for later.
        detailsController?.setData(been.baseInfo)
        hospitalController?.setData(been.hisList)
        trendController?.setData(been.trendList)
        hideLoading()
    }
    override fun getTitleText(): CharSequence? = "会诊历史"
    override fun onRetry()  = Unit
}
