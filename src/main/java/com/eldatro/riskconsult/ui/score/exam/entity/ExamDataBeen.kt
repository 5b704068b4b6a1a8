package com.eldatro.riskconsult.ui.score.exam.entity

/**
 * One row of an exam's study materials (exam/data/cli-data-all, cli-data-page). type 9999 marks a
 * group head row that LearnDataListModelImpl builds from NetExamDataBeen (title and moreInfo of the
 * group); articleType 9 is a video (coverUrl, tvName). asStudy is set once the item has been opened.
 */
data class ExamDataBeen(
    var id: String = "",
    var title: String = "",
    var articleType: Int = 0,
    var type: Int = 0,
    var tvName: String = "",
    var moreInfo: String = "",
    var displayType: String = "",
    var asStudy: Boolean = false,
    var coverUrl: String = "",
    var paragraphType: Int = 0,
)
