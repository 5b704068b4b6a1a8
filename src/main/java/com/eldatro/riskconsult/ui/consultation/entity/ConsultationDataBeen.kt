package com.eldatro.riskconsult.ui.consultation.entity

/**
 * Every field defaults to empty, so a missing section reads as "" and an empty list.
 */
data class ConsultationDataBeen(
    var caseUrl: String = "",//电子病例
    var laboratoryUrl: String = "",//实验室检查
    var ultrasoundUrl: String = "",//B 超检查
    var mriUrl: String = "",//MRI 检查
    var urlList: MutableList<ConsultationDataItem> = mutableListOf()//外部文件
) {

    data class ConsultationDataItem(
        var name: String = "",//显示文件名
        var path: String = "",//文件地址
        var suffix: String = "",//文件后缀
        var isOfficeFile: Boolean = false//是否是 Office 文件
    )
}
