/*
 * Connects the expert list screen to its model. Each loadExperts call gives the model a new
 * observer along with the request, and that observer forwards either the page's records or the
 * failure message back to the view. The model is created on first use and exposed through the
 * model property.
 */
package com.eldatro.riskconsult.ui.qa.special.list

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.ExpertFounBeen
import com.eldatro.riskconsult.entity.request.RqExpertBeen

class MeetProfessorPresenterImpl(view:MeetProfessorContract.View) : BasePresenterImpl<MeetProfessorContract.View,MeetProfessorContract.Model>(view),MeetProfessorContract.Presenter {
    private val mModel by lazy { MeetProfessorModelImpl() }

    override val model: MeetProfessorContract.Model get() = mModel

    fun loadExperts(rqData: RqExpertBeen) {
        model.loadExperts(object : CommonObserver<BaseListBeen<ExpertFounBeen>>(){
            override fun onSuccess(t: BaseListBeen<ExpertFounBeen>) {
                // Only the records list reaches the view, which does all page counting and list
                // merging itself.
                view.showExperts(t.records)
            }

            // a failure shows the server's message
            override fun onFailure(message: String?) {
                view.showError(message)
            }
        },rqData)
    }
}
