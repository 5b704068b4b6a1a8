package com.eldatro.riskconsult.ui.college.detailslist

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.college.entity.CollegeDetailsBeen

class DetailsListPresenterImpl(v: DetailsListContract.View) :
    BasePresenterImpl<DetailsListContract.View, DetailsListContract.Model>(v),
    DetailsListContract.Presenter {
    override val model:DetailsListModelImpl by lazy { DetailsListModelImpl() }


    override fun loadListPage(position: Int, typeId: String, nextPage: Int) {
        // Passes the parsed page to the view; failures are dropped, so the view gets no call on
        // error.
        model.loadDetailsList(object :CommonObserver<BaseListBeen<CollegeDetailsBeen.ViewResIdIm>>(){
            override fun onSuccess(been: BaseListBeen<CollegeDetailsBeen.ViewResIdIm>) {
                view.showDetailsList(been)
            }

            // errors are ignored here
            override fun onFailure(msg: String?) {}
        },position,typeId,nextPage)
    }

    /**
     * The thumb flag picks which endpoint the model calls and is handed back to the view with the
     * result, so the view knows which action completed.
     */
    override fun setCaseThumb(caseId: String, thumb: Boolean) {
        model.setCaseThumb(object : CommonObserver<Boolean>(){
            override fun onSuccess(been: Boolean) {
                view.updateCaseThumb(been,thumb)
            }

            // errors are ignored here
            override fun onFailure(msg: String?) {}
        },caseId,thumb)
    }
}
