/*
 * Keeps the live-search history in a local SQLite table: each query is trimmed and looked up, then
 * either gets its timestamp refreshed or is inserted as a new row, and reads return the 20 newest
 * entries. Every operation except clearAll is wrapped in Observable.create, so the database work
 * runs only when subscribed and on the subscriber's thread. One shared instance reaches the table
 * through a lazily built singleton open helper.
 */
package com.dratetix.lib_sqlite.history.search.live

import android.content.ContentValues
import android.content.Context

import com.dratetix.lib_sqlite.history.HistoryDBIm

import io.reactivex.Observable

/**
 * @描述 搜索直播历史
 */
class SearchLiveHistoryDBManager private constructor(context: Context) :
    HistoryDBIm {
    // 单例
    companion object {
        @Volatile
        private var instance: SearchLiveHistoryDBManager? = null

        /**
         * Double-checked locking: the unlocked check skips the lock once the instance is set, and
         * the second check inside the lock stops two threads that both saw null from building two
         * managers; only the context from the first call is used.
         */
        fun getInstance(context: Context): SearchLiveHistoryDBManager {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = SearchLiveHistoryDBManager(context)
                    }
                }
            }
            return instance!!
        }
    }

    private val dbHelper: Lazy<SearchLiveHistoryOpenHelper> =
        lazy {
            // Built on first database use, not at construction, and the helper gets the
            // application context rather than the one passed in.
            SearchLiveHistoryOpenHelper.getInstance(context.applicationContext)
        }


    /**
     * 保存搜索直播历史数据
     */
    override fun saveContent(content: String): Observable<String> {
        val contentCopy = content.trim()
        // The lookup uses the trimmed text, so "a " and "a" count as the same entry; the update
        // branch passes the untrimmed text, which updateContent trims again.
        return getContent(contentCopy).flatMap {
            return@flatMap if (it == "9999") {
                // 1、如果此数据存在,更新
                updateContent(content)
            } else { // 2、如果此数据不存在,保存
                Observable.create<String> { emitter ->
                    // 保存数据耗时操作
                    val database = dbHelper.value.writableDatabase
                    val values = ContentValues()
                    values.put("content", contentCopy)
                    values.put("update_time", System.currentTimeMillis())
                    if (database.isOpen) {
                        // No _id is supplied and content has no unique constraint, so replace
                        // meets no conflict here and simply inserts a new row.
                        database.replace(
                            "search_live_history", null,
                            values
                        )
                        // If the database is closed, nothing is emitted and the stream just
                        // completes, so subscribers of saveContent see no value.
                        emitter.onNext("")
                    }
                    emitter.onComplete()
                }
            }
        }
    }

    /**
     * 获取历史页面搜索关键字的数据
     */
    override fun getAllData(): Observable<MutableList<String>> {
        return Observable.create<MutableList<String>>({ emitter ->
            // 读取数据本地数据库读取搜索历史
            val database = dbHelper.value.readableDatabase
            val items = mutableListOf<String>()
            // read from database
            if (database.isOpen) {
                // Newest first by update_time; limit 0,20 skips no rows and caps the list at 20,
                // so older rows stay stored but are never returned.
                val cursor = database.rawQuery(
                    "select * from " +
                            "search_live_history order by update_time desc limit 0,20", null
                )
                while (cursor.moveToNext()) {
                    val content = cursor.getString(cursor.getColumnIndex("content"))
                    items += content
                }
                // The list is emitted before the cursor is closed; a closed database gives
                // completion with no list at all rather than an empty list.
                emitter.onNext(items)
                cursor.close()
            }
            emitter.onComplete()
        })
    }

    /**
     * 清空历史页面搜索关键字的数据
     */
    override fun clearAll() {
        // Runs synchronously on the calling thread, unlike the other operations, and deletes every
        // row.
        val writableDatabase = dbHelper.value.writableDatabase
        if (writableDatabase.isOpen) {
            writableDatabase.delete("search_live_history", null, null)
        }
    }

    // 更新
    override fun updateContent(content: String): Observable<String> {
        return Observable.create<String>({
            // 更新数据
            val newContent = content.trim()
            val writableDatabase = dbHelper.value.writableDatabase
            val values = ContentValues()
            values.put("content", newContent)
            values.put("update_time", System.currentTimeMillis())
            if (writableDatabase.isOpen) {
                // Refreshes update_time on every row whose content matches exactly, which moves
                // the entry to the top of getAllData.
                writableDatabase.update(
                    "search_live_history", values, "content=?",
                    arrayOf(newContent)
                )
                it.onNext("")
            }
            it.onComplete()
        })
    }

    // 是否包含：存在时发出 "9999"，不存在时发出 "9998"
    fun getContent(content: String): Observable<String> {
        return Observable.create<String>({
            // 查询数据库历史中是否包含关键字数据
            val writableDatabase = dbHelper.value.writableDatabase
            if (writableDatabase.isOpen) {
                // Only the row count matters, so one or several matching rows both count as
                // present.
                val cursor = writableDatabase.query(
                    "search_live_history", arrayOf("content"),
                    "content=?", arrayOf(content), null, null, null
                )
                if (cursor.count != 0) {
                    cursor.close()
                    it.onNext("9999")
                } else {
                    cursor.close()
                    it.onNext("9998")
                }
            }
            it.onComplete()
        })
    }


}
