/*
 * Connects the history view and model. Each load shows the loading state and requests data for the
 * given type and start time. On success it hands the result to the view, and the activity's
 * showDiagnosisHistory then hides the loading state.
 */
package com.eldatro.riskconsult.ui.consultation.history

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.consultation.entity.HistoryDiagnosisBeen

class ConsultationHistoryPresenterImpl(view: ConsultationHistoryContract.View)
    : BasePresenterImpl<ConsultationHistoryContract.View, ConsultationHistoryContract.Model>(view), ConsultationHistoryContract.Presenter{
    override val model: ConsultationHistoryContract.Model by lazy { ConsultationHistoryModelImpl() }
    override fun loadDiagnosisHistory(type: Int, startTime: String) {
        view.showLoading()
        model.loadDiagnosisHistory(object : CommonObserver<HistoryDiagnosisBeen>(){
            override fun onSuccess(been: HistoryDiagnosisBeen) {
                view.showDiagnosisHistory(been)
            }

            // A failure shows the server's message
            override fun onFailure(message: String?) { view.showError(message) }
        }, type, startTime)
    }
}
