/*
 * Carries three string fields, each defaulting to empty, for one request.
 */
package com.eldatro.riskconsult.entity.commont

data class CancellationReq(
        var code: String = "",
        var loginName: String = "",
        var telNum: String = ""
) {
}
