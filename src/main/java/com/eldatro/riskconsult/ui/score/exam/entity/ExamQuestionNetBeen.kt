/*
 * Holds one exam question with its type, title, order, answer id, score kept as text, explanation,
 * image and a mutable list of options; every field has a default.
 */
package com.eldatro.riskconsult.ui.score.exam.entity

data class ExamQuestionNetBeen(
    var id: String = "", //试题ID
    var quType: Int = 0, //试题类型
    var title: String = "", //标题
    var orderNumber: Int = 0, //排序
    var answerId: String = "", //答案Id
    var score: String = "0",
    var analysis: String = "", //解析
    var image: String = "", //图片
    var options: MutableList<Option> = mutableListOf() //选项
) {

    /**
     * Each option carries its own id, an image, text and the id of its question.
     */
    data class Option(
        var id: String = "",
        var image: String = "",
        var questionId: String = "",
        var description: String = ""
    )

}
