/*
 * Records the answer id given to one question of one exam.
 */
package com.eldatro.riskconsult.entity.commont

data class SmallTestBeen(
	var questionId : String = "",
	var answerId : String = "",
	var examId : String = ""
){
	/**
	 * For example, examId e1 and questionId q2 give e1_q2.
	 */
	val mixId : String
		get() = "${examId}_${questionId}"
}
