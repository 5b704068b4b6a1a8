/*
 * Holds the registration packet (command 000) with a random id, the token saved in shared
 * preferences, and the channel version from IMManager.requiredInfo.
 */
package com.obrivex.lib_im.entity

import com.dratetix.lib_common.utils.SharedPrefUtil
import com.obrivex.lib_im.IMManager
import java.util.UUID

data class RegisterBeen(
    var cmd: String = "000",
    var id: String = UUID.randomUUID().toString(),
    var msg: String? = null,
    var ext: String? = null,
    var tk: String? = SharedPrefUtil.open("SharedPreferences_yszk").getString("token"),
    var pf: String = IMManager.requiredInfo!!.channelVersion
)
