/*
 * Builds the heartbeat packet (command 002) with a new random id for each instance and turns it
 * into JSON with Gson; building one throws if IMManager.requiredInfo is null.
 */
package com.obrivex.lib_im.entity

import com.google.gson.GsonBuilder
import com.obrivex.lib_im.IMManager
import java.util.UUID

data class HeartbeatBagBeen(
    var cmd: String = "002",
    var id: String = UUID.randomUUID().toString(),
    var pf: String = IMManager.requiredInfo!!.channelVersion
) {
    fun toJsonStr(): String {
        return GsonBuilder().create().toJson(this)
    }
}
