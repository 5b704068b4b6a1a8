/*
 * Saves and reads search history in the college_search_history table through RxJava Observables
 * that do their database work when subscribed. One process-wide instance gets the shared helper
 * lazily. Each save or query opens the writable database and closes it afterwards, while
 * clearHistory deletes synchronously. Saves use replace, and content is the table's primary key,
 * so saving the same text again updates its time instead of adding a row.
 */
package com.eldatro.riskconsult.ui.college.db.history

import android.content.ContentValues
import android.content.Context
import com.eldatro.riskconsult.ui.college.entity.SearchHistoryBeen
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class HistoryDBManager private constructor(context: Context){

    /**
     * The helper is built on first use from the context given to the first getInstance call.
     */
    private val dbHelper by lazy { HistoryOpenHelper.getInstance(context) }

    /**
     * 保存搜索记录
     */
    fun saveData(history: SearchHistoryBeen): Observable<Boolean> = Observable.create(SaveDataSubscriber(history))

    /**
     * 查询所有记录
     */
    fun getAllData(): Observable<MutableList<SearchHistoryBeen>> {
        return Observable.create {
            val list = mutableListOf<SearchHistoryBeen>()
            val db = dbHelper.writableDatabase
            if (db.isOpen){
                // Rows come back newest first, at most 15, because "limit 0,15" skips none and
                // takes fifteen.
                val cursor = db.rawQuery("select * from college_search_history order by update_time desc limit 0,15",null)
                try {
                    while (cursor.moveToNext()){
                        val historyBeen = SearchHistoryBeen()
                        historyBeen.content = cursor.getString(cursor.getColumnIndex("content"))
                        historyBeen.updateTime = cursor.getLong(cursor.getColumnIndex("update_time"))
                        list.add(historyBeen)
                    }
                }catch (e: Exception) {
                    e.printStackTrace()
                }finally {
                    cursor.close()
                    db.close()
                    it.onNext(list)
                    it.onComplete()
                }
            }
        }
    }

    /**
     * 清除搜索记录
     */
    fun clearHistory() {
        val db = dbHelper.writableDatabase
        if (db.isOpen){
            db.delete("college_search_history",null,null)
        }
    }

    private inner class SaveDataSubscriber(private val history: SearchHistoryBeen): ObservableOnSubscribe<Boolean>{
        override fun subscribe(e: ObservableEmitter<Boolean>) {
            val db = dbHelper.writableDatabase
            if (db.isOpen){
                var status = false

                try {
                    val values = ContentValues()
                    values.put("content", history.content)
                    values.put("update_time", history.updateTime)
                    // replace returns the new row id, or -1 on error, so status is true only on
                    // success.
                    status = db.replace("college_search_history", null, values) != -1L
                }finally {
                    db.close()
                    e.onNext(status)
                    e.onComplete()
                }
            }else {
                e.onNext(false)
                e.onComplete()
            }
        }
    }

    companion object {
        @Volatile
        private var instance: HistoryDBManager? = null
        fun getInstance(context: Context)=
                instance?: synchronized(this){
                    instance?: HistoryDBManager(context).also { instance = it }
                }
    }
}
