package com.eldatro.riskconsult.ui.score.exam.face

import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.score.exam.entity.CheckFaceTaskBeen

class FaceVerificationPresenterImpl(view: FaceVerificationContract.View) : BasePresenterImpl<FaceVerificationContract.View, FaceVerificationContract.Model>(view), FaceVerificationContract.Presenter {

    override val model get() = mModel
    private val mModel by lazy { FaceVerificationModelImpl() }

    override fun modifyFace(fileUrl: String) {

        // The model uploads the same fileUrl through modifyFace; success goes to onModifyFace,
        // while failure and error both end in onFaceError.
        mModel.modifyFace(object : CommonObserver<CheckFaceTaskBeen>(){
            override fun onSuccess(t: CheckFaceTaskBeen) {
                view.onModifyFace(t)
            }

            override fun onFailure(s: String?) {
                // s may be null, so onFaceError must handle a null message.
                view.onFaceError(s)
            }

            override fun onError(e: Throwable) {
                view.onFaceError(e.message)
            }
        }, fileUrl)

    }

    /**
     * This differs from modifyFace in calling submitFace and reporting success through
     * onSubmitFace, but it shares the same onFaceError path for failure and error.
     */
    override fun submitFaceTask(fileUrl: String) {
        mModel.submitFace(object : CommonObserver<CheckFaceTaskBeen>(){
            override fun onSuccess(t: CheckFaceTaskBeen) {
                LogUtils.e("onSuccess", "FaceVerificationPresenterImpl")
                view.onSubmitFace(t)
            }

            override fun onFailure(s: String?) {
                view.onFaceError(s)
                LogUtils.e("onFail", "FaceVerificationPresenterImpl")
            }

            override fun onError(e: Throwable) {
                view.onFaceError(e.message)
                LogUtils.e("onError->${e.message}", "FaceVerificationPresenterImpl")
            }
        }, fileUrl)
    }

}
