package com.eldatro.riskconsult.ui.consultation.history

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.consultation.entity.HistoryDiagnosisBeen

class ConsultationHistoryPresenterImpl(view: ConsultationHistoryContract.View)
    : BasePresenterImpl<ConsultationHistoryContract.View, ConsultationHistoryContract.Model>(view), ConsultationHistoryContract.Presenter{
    override val model: ConsultationHistoryContract.Model by lazy { ConsultationHistoryModelImpl() }
    override fun loadDiagnosisHistory(type: Int, startTime: String) {
        // The loading state is cleared by showDiagnosisHistory once data arrives.
        view.showLoading()
        model.loadDiagnosisHistory(object : CommonObserver<HistoryDiagnosisBeen>(){
            override fun onSuccess(been: HistoryDiagnosisBeen) {
                view.showDiagnosisHistory(been)
            }

            // On failure this observer makes no call to the view.
            override fun onFailure(message: String?) {
            }
        }, type, startTime)
    }
}
