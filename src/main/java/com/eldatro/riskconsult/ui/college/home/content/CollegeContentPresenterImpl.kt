/*
 * Connects the college home view to CollegeContentModelImpl. Each call gives the model an
 * anonymous CommonObserver whose success handler forwards the result to one view method. Every
 * onFailure is empty, so a failed request leaves the view unchanged and shows no message. The
 * model is created on first use.
 */
package com.eldatro.riskconsult.ui.college.home.content

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.college.entity.CollegeHomeBeen

class CollegeContentPresenterImpl(
    view: CollegeContentContract.View
) : BasePresenterImpl<CollegeContentContract.View, CollegeContentContract.Model>(view), CollegeContentContract.Presenter {

    override fun loadHomeList() {
        model.loadHomeList(object : CommonObserver<List<CollegeHomeBeen.ViewResIdIm>>() {
            override fun onFailure(message: String?) {}

            override fun onSuccess(t: List<CollegeHomeBeen.ViewResIdIm>) {
                view.showHomeList(t)
            }
        })
    }

    /**
     * The requested status is captured here and handed to the view beside the server's result t,
     * since the model's reply carries only the Boolean.
     */
    override fun updateCaseStatus(caseId: String,status : Boolean) {
        model.setCaseThumb(object : CommonObserver<Boolean>(){
            override fun onFailure(message: String?) {
            }

            override fun onSuccess(t: Boolean) {
                view.updateThumb(t,status)
            }
        },caseId,status)
    }

    /**
     * Only collegeId goes to the model; isLecture is kept here just to tell the view which screen
     * to open.
     */
    override fun joinCollege(collegeId: String,isLecture : Boolean) {
        model.joinCollege(object : CommonObserver<Boolean>(){
            override fun onFailure(message: String?) {
            }

            override fun onSuccess(t: Boolean) {
                view.navigate(t,isLecture)
            }
        },collegeId)
    }

    /**
     * isLecture never reaches the model; it is only passed back to the view together with the
     * returned state.
     */
    override fun checkJoinState(collegeId: String,isLecture : Boolean) {
        model.loadJoinState(object : CommonObserver<Boolean>(){
            override fun onFailure(message: String?) {
            }

            override fun onSuccess(t: Boolean) {
                // collegeId is returned so the view's join prompt can join that college.
                view.showJoinState(t, isLecture, collegeId)
            }
        },collegeId)
    }

    /**
     * Built on first access, so no model exists until the first request is made.
     */
    override val model by lazy {
        CollegeContentModelImpl()
    }
}
