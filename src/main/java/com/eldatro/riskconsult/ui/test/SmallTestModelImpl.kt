/*
 * Fetches small-test questions from the network and submits answers, sending both requests through
 * subscribeOnScheduler to the caller's observer. Before a topic reaches the observer, each
 * question gets a 1-based number. Each choice gets a letter label, a correct flag taken from the
 * question's answer set, and a selected flag taken from asSelected.
 */
package com.eldatro.riskconsult.ui.test

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.YSZKApp
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.RQSmallTestAnswerBeen
import com.eldatro.riskconsult.entity.commont.TopicBeen
import com.eldatro.riskconsult.ui.test.db.DBSmallTestManager
import io.reactivex.Observer

class SmallTestModelImpl:BaseModelImpl<Api>(), SmallTestContract.Model {

    private val apiLazy by lazy { NetManager.getInstance().create(Api::class.java) }
    override val api: Api get() = apiLazy

    private val db by lazy {
        DBSmallTestManager.getInstance(YSZKApp.instance.applicationContext)
    }

    /**
     * 请求网络获取小测试题目
     */
    override fun loadTopic(observer: Observer<BaseEntity<TopicBeen>>, id: String) {
        subscribeOnScheduler(
            observer,
            api.getExamTopic(id)
                .map {
                    it.result?.let { been ->
                        been.questionList?.forEachIndexed { index, question ->
                            question.num = index + 1
                            question.choiceList.forEachIndexed { index2, choice ->
                                val num =
                                    "ABCDEFGHIJKLMNOPQRSTUVWXYZ".substring(index2 % 26, index2 % 26 + 1)
                                choice.num = num
                                choice.asTrue = question.answersSet.contains(choice.id)
                                // isSelect is true only when asSelected equals 1. Any other value
                                // leaves the choice unselected.
                                choice.isSelect = choice.asSelected == 1
                            }
                        }

                    }
                    // The entity is changed in place and returned. A null result or null question
                    // list passes through untouched.
                    it
                }
                .doOnError { LogUtils.e("错误：->${it.message}", "SmallTestModelImpl") }
        )
    }

    /**
     * 提交小测答案
     */
    override fun submitAnswer(
        observer: Observer<BaseEntity<Boolean>>,
        params: RQSmallTestAnswerBeen
    ) {
        subscribeOnScheduler(
            observer, api.submitSmallTestAnswers(params)
        )
    }

    companion object
}
