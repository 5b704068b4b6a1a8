/*
 * Serves a question-details screen by fetching the question, following or unfollowing it, and
 * reading a locally stored draft by id. Each method takes the caller's Observer and hands it a
 * single stream, so results reach whoever passed that observer. Network calls go through the
 * inherited subscribeOnScheduler, while the draft read is put on the IO scheduler here and then
 * passed to subscribeOnMain.
 */
package com.eldatro.riskconsult.ui.qa.details

import app.text.subscribeOnMain
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_sqlite.draft.DraftBeen
import com.eldatro.riskconsult.entity.commont.QAContentBeen
import com.eldatro.riskconsult.ui.qa.base.BaseCommentModelImpl
import io.reactivex.Observer
import io.reactivex.schedulers.Schedulers

class QADetailsFModelImpl : BaseCommentModelImpl(), QADetailsFContract.Model {
    // follow == true follows the question, otherwise the follow is cancelled
    override fun followQuestion(observer: Observer<BaseEntity<Boolean>>, id: String, follow: Boolean) {
        // Only one of the two api calls is built and subscribed, chosen by follow; for example
        // follow=false subscribes the observer to cancelCollectQA(id).
        subscribeOnScheduler(observer, if (follow) {
            api.collectQA(id)
        }else {
            api.cancelCollectQA(id)
        })
    }

    /**
     * The draft query is subscribed on Schedulers.io() here rather than through
     * subscribeOnScheduler.
     */
    override fun loadDraft(observer: Observer<DraftBeen>, id: String) {
        subscribeOnMain(
            draftDBManager.getContent2(id)
                .subscribeOn(Schedulers.io()),
            observer
        )
    }

    override fun getQADetails(
        observer: Observer<BaseEntity<QAContentBeen>>, id: String
    ) {
        subscribeOnScheduler(observer, api.getQuestionDetail(id))
    }
}
