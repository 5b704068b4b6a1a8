/*
 * Forwards search requests from the view to TVSearchModelImpl and turns each reply into a view
 * call: the page's records on success, or the error text on failure.
 */
package com.eldatro.riskconsult.ui.video.search

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.base.mvp.dbbase.DBBasePresenterImpl
import com.eldatro.riskconsult.entity.commont.TVContentBeen

class TVSearchPresenterImpl(view: TVSearchContract.View) :
    DBBasePresenterImpl<TVSearchContract.View, TVSearchContract.Model>(view), TVSearchContract.Presenter {

    /**
     * Created on first access through the model property.
     */
    private val mModel by lazy { TVSearchModelImpl() }

    override val model: TVSearchContract.Model
        get() = mModel

    //搜索内容
    override fun searchContent(
        typeId: String?,
        categoryId: Int?,
        keyWords: String?,
        page: Int
    ) {
        // typeId and categoryId pass through unchanged; the activity always sends null for both,
        // so only the keyword and page differ between its requests.
        model.searchVideos(object :
            BasePresenterImpl<TVSearchContract.View, TVSearchContract.Model>.CommonObserver<BaseListBeen<TVContentBeen>>() {
            override fun onSuccess(been: BaseListBeen<TVContentBeen>) {
                view.showSearchResults(been.records)
            }

            override fun onFailure(apiException: String?) {
                view.showError(apiException)
            }
        }, typeId, categoryId, keyWords, page)

    }

}
