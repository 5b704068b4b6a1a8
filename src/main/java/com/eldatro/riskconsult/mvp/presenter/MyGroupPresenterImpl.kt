package com.eldatro.riskconsult.mvp.presenter

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.GroupBeen
import com.eldatro.riskconsult.mvp.contract.MyGroupContract
import com.eldatro.riskconsult.mvp.model.MyGroupModelImpl

class MyGroupPresenterImpl(view : MyGroupContract.View) : BasePresenterImpl<MyGroupContract.View, MyGroupContract.Model>(view), MyGroupContract.Presenter {

    override val model: MyGroupContract.Model get() {
        return mModel;
    }

    private val mModel by lazy { MyGroupModelImpl() }

    /**
     * Calls the model's quitGroup; the position is only passed back so the
     * view can update that row.
     */
    override fun quitGroup(groupCode: String, position: Int) {
        model.quitGroup(object : CommonObserver<Boolean>(){
            override fun onSuccess(data: Boolean) {
                // The view gets the Boolean result even when it is false, so it must check it
                // before removing the row.
                view.showQuitResult(data,position);
            }

            override fun onFailure(errorMsg: String?) {
            }

        },groupCode);
    }

    /**
     * Only the page number is passed to the model; the page size is fixed there.
     */
    override fun loadGroups(page: Int) {
        model.loadMyGroups(object : CommonObserver<BaseListBeen<GroupBeen>>(){
            override fun onSuccess(t: BaseListBeen<GroupBeen>) {
                // Only the records list reaches the view.
                view.showGroups(t.records);
            }

            override fun onFailure(errorMsg: String?) {
            }

        },page);
    }
}
