/*
 * Lets the user page through or search groups and ask to join one, passing model results to the
 * view. A failure in either request is swallowed, so the view hears nothing.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.GroupBeen
import com.eldatro.riskconsult.mvp.contract.ApplyGroupContract
import com.eldatro.riskconsult.mvp.model.ApplyGroupModelImpl

class ApplyGroupPresenterImpl (view: ApplyGroupContract.View) : BasePresenterImpl<ApplyGroupContract.View, ApplyGroupContract.Model>(view), ApplyGroupContract.Presenter {

    override val model: ApplyGroupContract.Model by lazy { ApplyGroupModelImpl() }

    /**
     * groupCode is sent to the model and also echoed to onJoinResult, so the view can match the
     * boolean result to the group it acted on.
     */
    override fun applyToGroup(groupCode: String) {
        model.joinGroup(object :CommonObserver<Boolean>(){
            override fun onFailure(message: String?) {}

            override fun onSuccess(t: Boolean) {
                view.onJoinResult(t, groupCode)
            }

        }, groupCode)
    }

    /**
     * Only the page's records reach the view; any other fields of BaseListBeen are dropped here.
     */
    override fun loadGroupList(page: Int, word: String) {
        model.loadGroups(object :CommonObserver<BaseListBeen<GroupBeen>>(){
            override fun onFailure(message: String?) {

            }

            override fun onSuccess(t: BaseListBeen<GroupBeen>) {
                view.showGroups(t.records)
            }

        }, page, word)
    }

}
