package com.eldatro.riskconsult.entity.commont

/**
 * @description 文章
 */
data class ESArcticleBeen(
	var articleType: Int = 0,//	文章类型
	var auditStatus: Int = 0,//	审核状态
	var authorHos: String = "",//	作者所在医院
	var authorId: String = "0",//	作者id
	var authorName: String = "",//	作者
	var authorTitle: String = "",//	作者职称
	var coverUrl: String = "",//	文章封面
	var customTime: String = "",//	发布时间
	var id: String = "0",//	文章ID
	var paragraphType: Int = 0,//	付费类型
	var readNum: String = "",//	文章阅读数
	var title: String = "",//	文章标题
	var topNum: Int = 0//	置顶/点赞数
)
