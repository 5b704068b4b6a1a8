package com.eldatro.riskconsult.entity.commont

//头像
data class HeadBeen(
    var femaleHeader: String = "",//女
    var maleHeader: String = "",//男
    var oriFemaleHeader: String = "",
    var oriMaleHeader: String = "",
)
