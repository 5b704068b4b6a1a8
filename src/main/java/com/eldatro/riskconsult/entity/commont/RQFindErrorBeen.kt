/*
 * Payload of indexId, msg and type, each defaulting to an empty string.
 */
package com.eldatro.riskconsult.entity.commont

data class RQFindErrorBeen(var indexId: String="", var msg: String="", var type: String="")
