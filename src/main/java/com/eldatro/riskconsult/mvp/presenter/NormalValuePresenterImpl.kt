/*
 * Feeds the normal-values screen with two lists from its model: a paged list chosen by type and
 * page, and a type list chosen by type alone. Both requests use anonymous observers that pass the
 * returned MultipleTypeBeen list unchanged to a separate view method.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen
import com.eldatro.riskconsult.mvp.contract.NormalValueContract
import com.eldatro.riskconsult.mvp.model.NormalValueModelImpl

class NormalValuePresenterImpl(view : NormalValueContract.View) : BasePresenterImpl<NormalValueContract.View, NormalValueContract.Model>(view), NormalValueContract.Presenter {

    override val model: NormalValueContract.Model get() {
        return mModel;
    }

    /**
     * Created on first access to model and reused by both requests.
     */
    private val mModel by lazy { NormalValueModelImpl() }

    /**
     * The type and page are passed to the model's loadNormalValues, and its result fills the normal-values list.
     */
    override fun loadNormalValues(type: Int, page: Int) {
        model.loadNormalValues(object : CommonObserver<List<MultipleTypeBeen>>(){
            override fun onSuccess(t: List<MultipleTypeBeen>) {
                view.showNormalValues(t);
            }

            override fun onFailure(errorMsg: String?) {
            }

        },type,page);
    }

    /**
     * No page number is sent here. The result goes to showTypeList rather than showNormalValues,
     * which keeps the two lists apart in the view.
     */
    override fun loadTypeList(type: Int) {
        model.loadTypeList(object : CommonObserver<List<MultipleTypeBeen>>(){
            override fun onSuccess(t: List<MultipleTypeBeen>) {
                view.showTypeList(t);
            }

            override fun onFailure(errorMsg: String?) {
            }

        },type);
    }
}
