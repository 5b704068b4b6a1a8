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
        // Only a successful result reaches the view. A failed upload or submit gives the view no
        // callback.
        val observer = object : CommonObserver<Boolean>() {
            override fun onSuccess(result: Boolean) {
                view.showApplyResult(result)
            }

            // failures are ignored here
            override fun onFailure(msg: String?) {}
        }
        model.submitApply(observer, params, mriList, checkList, ultrasoundList, caseList)
    }
}
