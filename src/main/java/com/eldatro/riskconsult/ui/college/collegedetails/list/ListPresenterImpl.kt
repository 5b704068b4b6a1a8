/*
 * Presenter for a college-details list screen: each call starts one request on a lazily created
 * ListModelImpl and passes the result to the view. Each request uses an anonymous CommonObserver
 * whose onSuccess forwards the data to a matching view method; onFailure is empty, so the view is
 * never told about errors.
 */
package com.eldatro.riskconsult.ui.college.collegedetails.list

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.DynamicBeen
import com.eldatro.riskconsult.ui.college.entity.CollegeDetailsBeen

class ListPresenterImpl(view: ListContract.View) :
    BasePresenterImpl<ListContract.View, ListContract.Model>(view), ListContract.Presenter {

    override val model get() = mModel
    /**
     * Created on first use, either through model or through a load call.
     */
    private val mModel: ListContract.Model by lazy { ListModelImpl() }

    override fun loadByType(typeId: String) {
        mModel.loadCollegeResources(object : CommonObserver<List<CollegeDetailsBeen.ViewResIdIm>>(){
            override fun onSuccess(list: List<CollegeDetailsBeen.ViewResIdIm>) {
                view.showCollegeResources(list)
            }

            override fun onFailure(msg: String?) {}
        }, typeId)
    }

    override fun loadDynamics(expertId: String, page: Int) {
        mModel.loadDynamicPage(object : CommonObserver<BaseListBeen<DynamicBeen>>(){
            override fun onSuccess(been: BaseListBeen<DynamicBeen>) {
                view.showDynamicList(been)
            }

            override fun onFailure(msg: String?) {}
        }, expertId, page)
    }

    /**
     * asThumb is the requested new state and goes to the view together with the request's Boolean
     * result.
     */
    override fun setCaseThumb(caseId: String, asThumb: Boolean) {
         mModel.setCaseThumb(object : CommonObserver<Boolean>(){
            override fun onSuccess(t: Boolean) {
                view.updateThumbState(asThumb, t)
            }

            override fun onFailure(msg: String?) {}
        }, caseId, asThumb)
    }
}
