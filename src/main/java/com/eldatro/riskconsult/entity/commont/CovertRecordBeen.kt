package com.eldatro.riskconsult.entity.commont

//兑换记录(订单)

data class CovertRecordBeen(
    var createTime: String = "",
    var createUser: String = "",
    var expressAddress: String = "",
    var expressCity: String = "",
    var expressCountry: String = "",
    var expressNum: String = "",
    var expressProvince: String = "",
    var expressTel: String = "",
    var expressType: Int = 0,
    var expressUserName: String = "",
    var id: String = "",
    var loginName: String = "",
    var orderTime: String = "",
    var orderType: Int = 0,
    var productBeginTime: String = "",
    var productCover: String = "",
    var productId: String = "",
    var productTitle: String = "",
    var remark: String = "",
    var telNum: String = "",
    var updateTime: String = "",
    var updateUser: String = "",
    var userId: String = "",
    var costCoin: Int = 0
)
