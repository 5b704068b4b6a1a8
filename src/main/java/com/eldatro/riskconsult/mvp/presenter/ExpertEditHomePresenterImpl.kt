/*
 * Loads the list of doctor titles for the expert profile editor and passes its records to the
 * view, ignoring failures.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.DoctorTitleBeen
import com.eldatro.riskconsult.mvp.contract.ExpertEditHomeContract
import com.eldatro.riskconsult.mvp.model.ExpertEditHomeModelImpl

class ExpertEditHomePresenterImpl(view : ExpertEditHomeContract.View)
    : BasePresenterImpl<ExpertEditHomeContract.View, ExpertEditHomeContract.Model>(view)
    , ExpertEditHomeContract.Presenter {

    override val model get() = mModel
    private val mModel: ExpertEditHomeContract.Model by lazy {
        ExpertEditHomeModelImpl()
    }

    /**
     * Takes no id, so the same title list is requested whichever expert is edited. mModel is
     * called without a null check because the lazy delegate's type is non-null.
     */
    override fun loadDoctorTitles(){
        mModel.loadDoctorTitles(
            object : CommonObserver<BaseListBeen<DoctorTitleBeen>>() {
                override fun onFailure(msg: String?) {

                }
                override fun onSuccess(data: BaseListBeen<DoctorTitleBeen>) {
                    view?.showDoctorTitles(data.records)
                }
            }
        )
    }
}
