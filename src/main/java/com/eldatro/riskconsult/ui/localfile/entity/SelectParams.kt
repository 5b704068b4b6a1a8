package com.eldatro.riskconsult.ui.localfile.entity

/**
 * 本地文件选择参数
 * @property maxFileSelectable Int 最大可选
 */
data class SelectParams(var maxFileSelectable: Int = 9)
