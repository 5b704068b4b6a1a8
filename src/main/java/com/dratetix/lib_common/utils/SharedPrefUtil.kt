package com.dratetix.lib_common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * SharedPreferences wrapper: `SharedPrefUtil.open(name)` opens the file `name` (private mode).
 * `context` is set by GlobalApplication.onCreate before anything reads or writes.
 * Missing values read as "" / false / 0. Objects (putList/getObject) are stored Java-serialized as
 * Base64 text, so their elements must be Serializable.
 */
class SharedPrefUtil private constructor(private val sp: SharedPreferences) {

    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context

        fun open(name: String): SharedPrefUtil =
            SharedPrefUtil(context.getSharedPreferences(name, Context.MODE_PRIVATE))
    }

    fun getString(key: String): String = sp.getString(key, "") ?: ""

    fun putString(key: String, value: String?) {
        sp.edit().putString(key, value).apply()
    }

    fun getBoolean(key: String): Boolean = sp.getBoolean(key, false)

    fun putBoolean(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    fun getLong(key: String): Long = sp.getLong(key, 0L)

    fun putLong(key: String, value: Long) {
        sp.edit().putLong(key, value).apply()
    }

    fun remove(key: String) {
        sp.edit().remove(key).apply()
    }

    fun putList(key: String, list: List<*>?) {
        if (list == null) {
            remove(key)
            return
        }
        val bytes = ByteArrayOutputStream()
        ObjectOutputStream(bytes).use { it.writeObject(ArrayList(list)) }
        putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP))
    }

    /**
     * The object stored by putList, or null when nothing (or something unreadable) is stored.
     */
    fun getObject(key: String): Any? {
        val text = getString(key)
        if (text.isEmpty()) return null
        return try {
            ObjectInputStream(ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP))).use { it.readObject() }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
