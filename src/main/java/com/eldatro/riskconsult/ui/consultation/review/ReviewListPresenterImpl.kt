/*
 * Presenter for the review list that creates its ReviewListModelImpl lazily on first access.
 * requestPermission asks the model for permissions and hands a successful PermissionResultBeen to
 * the view's showPermission, while failures leave the view untouched.
 */
package com.eldatro.riskconsult.ui.consultation.review

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.consultation.entity.PermissionResultBeen

class ReviewListPresenterImpl(view: ReviewListContract.View)
    : BasePresenterImpl<ReviewListContract.View, ReviewListContract.Model>(view)
        , ReviewListContract.Presenter {
    override val model get() = mModel
    private val mModel: ReviewListContract.Model by lazy {
        ReviewListModelImpl()
    }

    fun requestPermission(){
        mModel.checkPermission(object : CommonObserver<PermissionResultBeen>() {
            override fun onSuccess(been: PermissionResultBeen) {
                view.showPermission(been)
            }

            override fun onFailure(s: String?) {
                // errors are ignored here
            }

        })
    }
}
