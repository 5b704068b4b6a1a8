package com.eldatro.riskconsult.entity.request

// 获取证书
data class RQCertificateBeen(
        var certificateId :String = "0",    //证书id
        var email: String = "",     //邮箱
        var expressAddress :String = "",    //邮寄地址(市)
        var expressCity: String = "",   //邮寄地址(省,市)
        var expressCountry: String = "",    //邮寄地址(区,县)
        var expressProvince :String = "",   //邮寄地址(省)
        var expressRoad :String = "",   //邮寄地址(街道/详细地址)
        var expressTel :String = "",    //收件人电话
        var expressType :String = "",   //快递类型
        var expressUserName :String = "",   //收件人姓名
        var sendType :Int = 0   //发送方式
)
