/*
 * Request data carrying the same fields as RQReadTaskBeen, plus a keyword.
 */
package com.eldatro.riskconsult.entity.request

data class RQSearchTaskBeen(
    var indexId : String = "0",//查询起始目录ID（查询根目录传空）
    var keyword : String = "",//查询关键字
    var title : String = "",
)
