/*
 * Sends an online-consultation question search to its model and passes the records of the returned
 * page to the view. The model is built lazily on first use, and both the model property and the
 * search call use that same instance.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.dbbase.DBBasePresenterImpl
import com.eldatro.riskconsult.entity.commont.QAContentBeen
import com.eldatro.riskconsult.mvp.contract.QASearchContract
import com.eldatro.riskconsult.mvp.model.QASearchModelImpl

/**
 * @Description    在线问诊 去查询_Presenter实现类
 */

class QASearchPresenterImpl(view: QASearchContract.View)
    : DBBasePresenterImpl<QASearchContract.View, QASearchContract.Model>(view)
    , QASearchContract.Presenter {
    /**
     * Each read returns the one lazily built instance, so whatever reads model and searchQuestions
     * share it.
     */
    override val model get() = mModel
    private val mModel by lazy { QASearchModelImpl() }   //Model实例(懒加载)

    /**
     * 在线问诊 搜索建议
     * @param descCode 分类
     * @param typeId 类型id
     * @param title 查询内容
     * @param currentPage 当前页码
     */
    override fun searchQuestions(descCode: Int?, typeId: String?, title: String?, currentPage: Int) {
        mModel.searchQuestions(object : CommonObserver<BaseListBeen<QAContentBeen>>() {
            override fun onSuccess(been: BaseListBeen<QAContentBeen>) {
                // Only the records list from the page wrapper reaches the view. descCode, typeId,
                // title and currentPage go to the model unchanged.
                view.showSearchResults(been.records)
            }

            override fun onFailure(msg: String?) {}
        }, descCode, typeId, title, currentPage)
    }
}
