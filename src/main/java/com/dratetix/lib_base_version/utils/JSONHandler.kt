package com.dratetix.lib_base_version.utils

import com.dratetix.lib_base_version.entity.UpdateInfo
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Turns the version-check answer into UpdateInfo. Accepts the bare object or the server's envelope
 * {resCode, errMsg, result: {...}}; anything else (or an empty result) gives null.
 */
object JSONHandler {

    fun parse(json: String): UpdateInfo? {
        return try {
            val root = JsonParser.parseString(json)
            if (!root.isJsonObject) return null
            var obj: JsonObject = root.asJsonObject
            if (obj.has("resCode") || obj.has("result")) {
                val result = obj.get("result")
                if (result == null || !result.isJsonObject) return null
                obj = result.asJsonObject
            }
            Gson().fromJson(obj, UpdateInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
