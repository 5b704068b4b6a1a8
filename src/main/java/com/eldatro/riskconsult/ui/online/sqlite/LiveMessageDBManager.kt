/*
 * Stores chat messages in a local SQLite table named message and reads them back, wrapping each
 * operation in an RxJava Observable that does its database work only when subscribed. Both
 * operations get the database from the shared LiveMessageOpenHelper singleton, and each closes the
 * database and the helper in a finally block, so the next call opens it again. Reads select rows
 * by a mix_id built from the saved account, the type and the room id. Writes store whatever the
 * message's getMixId returns, so queryMessages finds a saved row only when that value equals the
 * account_type_roomId string built there.
 */
package com.eldatro.riskconsult.ui.online.sqlite

import android.content.ContentValues
import android.content.Context

import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.SharedPrefUtil
import com.eldatro.riskconsult.ui.online.entity.im.ChatMessageBeen

import io.reactivex.Observable

/**
 * @Description: 消息存储管理
 */
class LiveMessageDBManager private constructor(context: Context) {
    /**
     * Lazy, so the helper is fetched on first use, and it is given the application context rather
     * than the context passed in.
     */
    private val dbHelper by lazy { LiveMessageOpenHelper.getInstance(context.applicationContext) }

    /**
     * Emits one list holding every row whose mix_id matches, in cursor order, then completes. For
     * example, account "u1", type "live" and room "88" select mix_id "u1_live_88". When no row
     * matches, it emits an empty list. If the database is not open, it emits nothing and never
     * completes.
     */
    fun queryMessages(roomId: String, type: String): Observable<MutableList<ChatMessageBeen>> {
        return Observable.create<MutableList<ChatMessageBeen>> {
            val messageList: MutableList<ChatMessageBeen> = mutableListOf()
            val db = dbHelper.readableDatabase
            if (db.isOpen) {
                // The account comes from the SharedPreferences file "SharedPreferences_yszk". The
                // null projection returns all columns, and no sort order is given.
                val cursor = db.query(
                    "message", null, "mix_id" + "=?",
                    arrayOf(
                        SharedPrefUtil.open("SharedPreferences_yszk")
                            .getString("account") + "_" + type + "_" + roomId),
                    null,
                    null,
                    null
                )
                try {
                    while (cursor.moveToNext()) {
                        // Columns are looked up by name, so these names must match the schema in
                        // LiveMessageOpenHelper.onCreate.
                        val messageBean = ChatMessageBeen().apply {
                            id =
                                cursor.getString(cursor.getColumnIndex("id"))
                            busId =
                                cursor.getString(cursor.getColumnIndex("bus_id"))
                            me =
                                cursor.getString(cursor.getColumnIndex("me"))
                            fm =
                                cursor.getString(cursor.getColumnIndex("fm"))
                            um =
                                cursor.getString(cursor.getColumnIndex("um"))
                            avt =
                                cursor.getString(cursor.getColumnIndex("avt"))
                            am =
                                cursor.getString(cursor.getColumnIndex("am"))
                            gd =
                                cursor.getString(cursor.getColumnIndex("gd"))
                            // The to property is kept in the column toUser, the same mapping
                            // saveMessage uses.
                            to =
                                cursor.getString(cursor.getColumnIndex("toUser"))
                            cmd =
                                cursor.getString(cursor.getColumnIndex("cmd"))
                            tp =
                                cursor.getString(cursor.getColumnIndex("tp"))
                            msg =
                                cursor.getString(cursor.getColumnIndex("msg"))
                            ext =
                                cursor.getString(cursor.getColumnIndex("ext"))
                            hos =
                                cursor.getString(cursor.getColumnIndex("hos"))
                            pf =
                                cursor.getString(cursor.getColumnIndex("pf"))
                            pfv =
                                cursor.getString(cursor.getColumnIndex("pfv"))
                            tt =
                                cursor.getString(cursor.getColumnIndex("tt"))
                            sendStatus =
                                cursor.getString(cursor.getColumnIndex("send_status"))
                        }

                        messageList.add(messageBean)
                    }
                } finally {
                    // Every row has already been copied into messageList, so the emitted list does
                    // not depend on the closed cursor.
                    db.close()
                    dbHelper.close()
                    cursor.close()
                }
                // This runs after the finally block. If reading throws, onNext is skipped and
                // Observable.create passes the exception to onError.
                it.onNext(messageList)
                it.onComplete()
            }

        }
    }

    /**
     * Inserts the message, or replaces the row with the same primary_key, and emits true when
     * SQLite reports success.
     */
    fun saveMessage(
        roomId: String,
        type: String,
        messageData: ChatMessageBeen
    ): Observable<Boolean> {
        // This log runs as soon as saveMessage is called, even if the returned Observable is never
        // subscribed.
        LogUtils.e("saveMessage->"+roomId,"LLLLLLLLL")
        return Observable.create<Boolean> {
            val db = dbHelper.writableDatabase
            var result = false
            if (db.isOpen) {
                try {
                    val values = ContentValues().apply {
                        // Consultation messages are keyed on busId and all others on id. Because
                        // primary_key is the table's PRIMARY KEY, saving another message with the
                        // same key overwrites the earlier row.
                        if (type == "consultation"){
                            put(
                                "primary_key",
                                messageData.getPrimaryKey(roomId, type, messageData.busId)
                            )
                        }else{
                            put(
                                "primary_key",
                                messageData.getPrimaryKey(roomId, type, messageData.id)
                            )
                        }
                        put("mix_id", messageData.getMixId(roomId, type))
                        put("room_id", roomId)
                        put("id", messageData.id)
                        put("bus_id", messageData.busId)
                        put("me", messageData.me)
                        put("fm", messageData.fm)
                        put("um", messageData.um)
                        put("avt", messageData.avt)
                        put("am", messageData.am)
                        put("gd", messageData.gd)
                        put("toUser", messageData.to)
                        put("cmd", messageData.cmd)
                        put("tp", messageData.tp)
                        put("msg", messageData.msg)
                        put("ext", messageData.ext)
                        put("hos", messageData.hos)
                        put("pf", messageData.pf)
                        put("pfv", messageData.pfv)
                        put("tt", messageData.tt)
                        put("send_status", messageData.sendStatus)
                    }
                    // replace returns the new row id, or -1 when the write fails, so only -1 gives
                    // false.
                    result =
                        db.replace("message", null, values) != -1L

                } finally {
                    db.close()
                    dbHelper.close()
                }
                // As in queryMessages, a database that is not open leaves subscribers with no
                // value and no completion.
                it.onNext(result)
                it.onComplete()
            }
        }

    }

    companion object {
        // 单例模式
        @Volatile
        private var instance: LiveMessageDBManager? = null

        /**
         * Double-checked locking: the volatile field is read without the lock, then checked again
         * inside synchronized, so only one manager is created. Only the first caller's context is
         * kept.
         */
        fun getInstance(context: Context): LiveMessageDBManager {
            return instance ?: synchronized(this) {
                instance ?: LiveMessageDBManager(context).also { instance = it }
            }
        }
    }
}
