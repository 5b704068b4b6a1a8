package com.eldatro.riskconsult.ui.score.exam.entity

/**
 * Groups answers, operation logs, page URLs and scores into one object; every list defaults to
 * empty, never null.
 */
data class OSSDataBeen(
    var answerList: List<RQSubmitAnswerBeen.Answer> = ArrayList(),
    var operationLogList: List<OperationLogBeen> = ArrayList(),
    var pageUrlList: List<UrlLogBeen> = ArrayList(),
    var scoreList: List<ResultScoreBeen> = ArrayList()
)
