/*
 * Presenter that sends member invitations and member searches through a lazily created model and
 * passes the outcomes back to the view. An invitation result comes back with the list position it
 * was made for, and a search returns only the page's records. A failed search page is handed back
 * to the view by its number.
 */
package com.eldatro.riskconsult.ui.score.exam.member.addmember

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.score.exam.entity.RQInvitationMemberBeen
import com.eldatro.riskconsult.ui.score.exam.entity.SearchMemberBeen

class AddMemberPresenterImpl(
    view: AddMemberContract.View
) : BasePresenterImpl<AddMemberContract.View, AddMemberContract.Model>(view), AddMemberContract.Presenter {

    /**
     * The model is built on the first access of model and reused after that.
     */
    private val modelLazy: Lazy<AddMemberContract.Model> = lazy { AddMemberModelImpl() }
    override val model: AddMemberContract.Model get() = modelLazy.value

    override fun inviteMember(been: RQInvitationMemberBeen, position: Int) {
        model.inviteMember(object : CommonObserver<Boolean>(){
            override fun onSuccess(t: Boolean) {
                // The position passes through unchanged, so the view can match the result to the
                // row that asked for it.
                view.onInviteResult(t, position)
            }

            override fun onFailure(msg: String?) {}
        }, been)
    }

    override fun searchMember(groupCode: String, examId: String, page: Int, keyword: String?) {
        model.searchMembers(object : CommonObserver<BaseListBeen<SearchMemberBeen>>(){
            override fun onSuccess(t: BaseListBeen<SearchMemberBeen>) {
                view.showSearchResults(t.records)
            }

            // A failure shows the server's message; a failed page, like a network error, is
            // handed back so that it is asked for again.
            override fun onFailure(msg: String?) {
                view.showError(msg)
                view.onSearchFailed(page)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                view.onSearchFailed(page)
            }
        }, groupCode, examId, page, keyword)
    }
}
