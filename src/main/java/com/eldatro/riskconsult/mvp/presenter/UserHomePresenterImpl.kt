package com.eldatro.riskconsult.mvp.presenter

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.ExpertQABeen
import com.eldatro.riskconsult.entity.commont.UserHomePageBeen
import com.eldatro.riskconsult.mvp.contract.UserHomeContract
import com.eldatro.riskconsult.mvp.model.UserHomeModelImpl

/**
 * Presenter for a user's home page: question list, feedback, likes and profile data.
 */
class UserHomePresenterImpl(
    view: UserHomeContract.View
) : BasePresenterImpl<UserHomeContract.View,
        UserHomeContract.Model>(view),
    UserHomeContract.Presenter {

    private val mModel by lazy { UserHomeModelImpl() }

    override val model: UserHomeContract.Model
        get() = mModel

    /**
     * searchKey and page are passed through to the model unchanged; only the list's records reach
     * the view, not its paging fields.
     */
    override fun loadQaList(searchKey: String?,page: Int) {
        model.loadQaList(object : CommonObserver<BaseListBeen<ExpertQABeen>>(){
            override fun onNext(t: BaseListBeen<ExpertQABeen>) {
                view.showQaList(t.records)
            }

            // A failed list load is the only failure here that the view is told about; the other
            // calls ignore errors.
            override fun onError(message: String?) {
                view.showError()
            }
        },searchKey,page)
    }

    override fun submitFeedback(content: String?) {
        model.submitFeedback(object : CommonObserver<Any>(){
            override fun onError(message: String?) {
            }

            // The response body is not inspected; any emitted value counts as success.
            override fun onNext(t: Any) {
                view.showFeedbackSuccess()
            }
        },content)
    }

    override fun likeItem(id: String?) {
        model.likeItem(object : CommonObserver<Any>(){
            override fun onError(message: String?) {
            }

            override fun onNext(t: Any) {
                view.showLikeSuccess()
            }
        },id)
    }

    override fun loadHomePage(userId: String?) {
        model.loadHomePage(object : CommonObserver<UserHomePageBeen>(){
            override fun onError(message: String?) {
            }

            override fun onNext(t: UserHomePageBeen) {
                view.showHomePage(t)
            }
        },userId)
    }
}
