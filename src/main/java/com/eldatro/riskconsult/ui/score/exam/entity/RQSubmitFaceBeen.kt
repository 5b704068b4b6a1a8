package com.eldatro.riskconsult.ui.score.exam.entity

/**
 * All three fields default to null, so an instance may be built with none set.
 */
data class RQSubmitFaceBeen(
        var fileUrl: String? = null,//	N	人脸地址
        var examId: String? = null,//	N	问卷考试编号
        var groupCode: String? = null//	N	会场编号
)
