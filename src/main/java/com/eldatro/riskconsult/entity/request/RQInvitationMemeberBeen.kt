/*
 * Holds a groupCode, an identity defaulting to 0, and an idList.
 */
package com.eldatro.riskconsult.entity.request

data class RQInvitationMemeberBeen(
        var groupCode: String = "",
        var identity: Int? = 0
        ,var idList: List<String> = arrayListOf()
)
