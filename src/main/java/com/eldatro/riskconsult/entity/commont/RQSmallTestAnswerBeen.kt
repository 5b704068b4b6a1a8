/*
 * Answers for one examId, gathered as a list of entries.
 */
package com.eldatro.riskconsult.entity.commont

data class RQSmallTestAnswerBeen(var itemList: MutableList<ErrorQuest> = arrayListOf(),
                                 var examId: String = "") {
    /**
     * Pairs one questId with its choiceId.
     */
    data class ErrorQuest(var choiceId: String = "",var questId: String = "")
}
