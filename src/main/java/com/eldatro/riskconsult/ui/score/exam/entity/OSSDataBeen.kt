/*
 * Bundles answer, operation-log, page-URL and score records as mutable lists that default to new
 * empty ArrayLists.
 */
package com.eldatro.riskconsult.ui.score.exam.entity

data class OSSDataBeen(
    var answerList: MutableList<RQSubmitAnswerBeen.Answer> = ArrayList(),
    var operationLogList: MutableList<OperationLogBeen> = ArrayList(),
    var pageUrlList: MutableList<UrlLogBeen> = ArrayList(),
    var scoreList: MutableList<ResultScoreBeen> = ArrayList()
)
