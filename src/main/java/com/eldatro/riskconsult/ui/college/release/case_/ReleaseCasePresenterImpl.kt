/*
 * Presenter for releasing a case: it forwards two requests to a model that is created lazily and
 * passes each success result to the view. Level types go to showLevelTypes and the release outcome
 * goes to setReleaseState. Both failure handlers are empty, so a failed request leaves the view as
 * it was.
 */
package com.eldatro.riskconsult.ui.college.release.case_

import com.dratetix.lib_common.entity.MultipleFileIm
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.college.entity.LevelTypeAllBeen
import com.eldatro.riskconsult.ui.college.entity.RQReleaseCase

class ReleaseCasePresenterImpl(
    view:ReleaseCaseContract.View
):BasePresenterImpl<ReleaseCaseContract.View,ReleaseCaseContract.Model>(view)
    ,ReleaseCaseContract.Presenter{
    /**
     * The model is built on first access, not when the presenter is constructed.
     */
    override val model:ReleaseCaseContract.Model by lazy { ReleaseCaseModelImpl() }
    override fun loadLevelTypes(collegeId:String) {
        model.loadLevelTypes(object :CommonObserver<LevelTypeAllBeen>(){
            override fun onSuccess(t: LevelTypeAllBeen) {
                view.showLevelTypes(t)
            }

            override fun onFailure(message: String?) {}
        },collegeId)
    }
    /**
     * The case parameters and the optional file list reach releaseCase unchanged, and the view
     * only learns the Boolean result.
     */
    override fun submitCase(
        params: RQReleaseCase,
        list: List<MultipleFileIm>?
    ) {
        model.releaseCase(object :CommonObserver<Boolean>(){
            override fun onSuccess(t: Boolean) {
                view.setReleaseState(t)
            }

            override fun onFailure(message: String?) {}
        },params,list)
    }
}
