package com.eldatro.riskconsult.ui.score.exam.entity

//证书信息生成集合
data class CertificateBuildBeen(
        var certificateNum: String = "",//证书编号
        var certificateUrl: String = "",//证书URL
        var createTime: String = "",
        var createUser: String = "0",//'创建人'
        var examId: String = "0",//'所属考试Id'
        var examTitle: String = "",//'所属考试名字'
        var groupCode: String = "",//'所属考试期数'
        var hospitalName: String = "",//'所属健康体检中心'
        var id: String = "0",
        var idCard: String = "",//证件号(身份证)
        var realName: String = "",//真实姓名
        var updateTime: String = "",
        var updateUser: String = "0",//'修改人'
        var userId: String = "0"//'用户Id'
)
