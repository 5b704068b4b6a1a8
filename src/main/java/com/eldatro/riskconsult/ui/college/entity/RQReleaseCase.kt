package com.eldatro.riskconsult.ui.college.entity

/**提交病例Been*/
data class RQReleaseCase(
    var collegeId: String = "0",
    var content: String = "",//图片直接传字符串 不用JSON.strigify
    var dataTypeId: String = "",
    var url: String ? = null,//视频或讲堂有有传 有就传 字符串
    var label: String ? = null,
    var title: String ? = null
)
