package com.eldatro.riskconsult.entity.commont

/**
 * @description 教育/健康娱乐 ThreeBeen
 */
data class EducationOrNormalThreeBeen(
	var auditStatus: Int = 0,//审核状态
	var coverUrl: String = "",//封面
	var createTime: String = "",//发布时间
	var id: String = "",//id
	var paragraphType: Int = 0,//是否收费
	var price: Double = 0.0,//价格
	var readNum: Int = 0,//阅读数
	var title: String = "",//标题
	var topNum: Int = 0//点赞数量
)
