package com.eldatro.riskconsult.entity.commont

/**
 * One search hit of the organisation/institution search (MultipleSearcModelImpl.onSearch, results
 * grouped by type): the item's id and name and its time, as the server sends them.
 */
data class OrgInstTimeBeen(
    var id: String = "",
    var name: String = "",
    var time: String = ""
)
