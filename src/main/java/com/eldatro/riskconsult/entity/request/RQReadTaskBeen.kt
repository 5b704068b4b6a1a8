/*
 * Request data whose fields all have defaults, so it can be built with no arguments.
 */
package com.eldatro.riskconsult.entity.request

data class RQReadTaskBeen(
    var indexId : String = "0",//查询起始目录ID（查询根目录传空）
    var title : String = "",
)
