/*
 * Names the exam answer table and its six columns; tableName is a Java field and is also returned
 * by getTableName().
 */
package com.dratetix.lib_sqlite.exam

/**
 * Table and column names of the saved exam answers (exam_answer.db).
 */
object ExamAnswerDao {
    @JvmField
    val tableName = "exam_answer"

    @JvmStatic
    fun getTableName(): String = tableName

    const val GROUP_ID = "group_id"
    const val EXAM_ID = "exam_id"
    const val QUESTION_ID = "question_id"
    const val ANSWER_ID = "answer_id"
    const val FILL_QUESTION = "fill_question"
    const val FILL_ANSWER_RANGE = "fill_answer_range"
}
