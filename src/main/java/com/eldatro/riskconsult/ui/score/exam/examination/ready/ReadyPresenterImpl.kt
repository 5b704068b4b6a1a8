/*
 * Links the ready view to ReadyModelImpl: each method subscribes an observer to one model call and
 * passes the successful value to the view. A failed start info request is shown as a message,
 * while a failed base face check calls nothing back, so the view does not advance.
 */
package com.eldatro.riskconsult.ui.score.exam.examination.ready

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.score.exam.entity.ExamStartInfoBeen

class ReadyPresenterImpl(view: ReadyContract.View, groupCode: String, examId: String) :
    BasePresenterImpl<ReadyContract.View, ReadyContract.Model>(view), ReadyContract.Presenter {
    /**
     * Built lazily with the group code and exam id the controller passed in.
     */
    private val mModel by lazy { ReadyModelImpl(groupCode, examId) }

    override val model: ReadyContract.Model get() = mModel

    fun checkFaceVerify() {
        model.checkBaseFace(object :CommonObserver<Boolean>(false){
            override fun onFailure(msg: String?) {

            }

            override fun onSuccess(o: Boolean) {
                // The view chooses between loading the start info and face verification.
                view.showBaseFaceResult(o)
            }
        })
    }

    fun loadStartInfo() {
        model.loadStartInfo(object : CommonObserver<ExamStartInfoBeen>() {
            override fun onSuccess(been: ExamStartInfoBeen) {
                view.showStartInfo(been)
            }

            override fun onFailure(msg: String?) {
                view.showMessage(msg)
            }
        })
    }
}
