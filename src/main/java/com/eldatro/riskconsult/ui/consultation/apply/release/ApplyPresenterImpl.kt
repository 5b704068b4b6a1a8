package com.eldatro.riskconsult.ui.consultation.apply.release

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.consultation.entity.RQConsultationBeen
import com.eldatro.riskconsult.ui.localfile.entity.LocalFileIm

class ApplyPresenterImpl(view: ApplyContract.View): BasePresenterImpl<ApplyContract.View, ApplyContract.Model>(view), ApplyContract.Presenter {

    /**
     * Built on first access, not when the presenter is constructed.
     */
    override val model: ApplyContract.Model by lazy {
        ApplyModelImpl()
    }

    fun submitData(params: RQConsultationBeen, mriList: List<LocalFileIm>, checkList: List<LocalFileIm>, ultrasoundList: List<LocalFileIm>, caseList: List<LocalFileIm>) {
        // The view receives the result; a failed upload or submit is reported to it as false.
        val observer = object : CommonObserver<Boolean>() {
            override fun onSuccess(result: Boolean) {
                view.showApplyResult(result)
            }

            // failures are reported to the view as a negative result
            override fun onFailure(msg: String?) {
                view.showApplyResult(false)
            }
        }
        model.submitApply(observer, params, mriList, checkList, ultrasoundList, caseList)
    }
}
