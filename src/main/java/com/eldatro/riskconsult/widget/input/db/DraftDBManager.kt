/*
 * Stores text drafts in one SQLite table and exposes save, load and delete as RxJava Observables
 * that do their database work when subscribed, on whatever scheduler the caller chooses, then emit
 * a result and complete. All three share the database from the singleton DraftOpenHelper, and one
 * manager per process is handed out through getInstance.
 */
package com.eldatro.riskconsult.widget.input.db

import android.content.ContentValues
import android.content.Context
import com.eldatro.riskconsult.widget.input.entity.DraftBeen
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

/**
 * 文字消息草稿数据库管理
 */
class DraftDBManager private constructor(
    context: Context
) {
    /**
     * Lazy, so the helper is only obtained when a subscriber first touches the database.
     */
    private val dbHelper by lazy { DraftOpenHelper.getInstance(context) }

    /**
     * 保存草稿
     */
    fun saveDraft(data: DraftBeen): Observable<Boolean> =
        Observable.create(ObservableOnSubscribe<Boolean> { emitter ->
            with(dbHelper.writableDatabase){
                var flag=false
                if(isOpen){
                    val cv = ContentValues()
                    cv.put("content",data.content)
                    cv.put("primary_key", data.id)
                    // replace inserts or overwrites the row with the same primary_key; -1
                    // marks failure, so flag is true only on success. The shared database stays
                    // open for the reads and deletes of other threads.
                    flag=replace("draft",null,cv)!=-1L
                }
                // flag stays false when the database is not open, so a subscriber to saveDraft
                // still receives a value.
                emitter.onNext(flag)
            }
            emitter.onComplete()
        })

    /**
     * 获取草稿
     */
    fun getDraft(mixId:String): Observable<DraftBeen> =
        Observable.create(ObservableOnSubscribe<DraftBeen> { emitter ->
            with(dbHelper.writableDatabase){
                if(isOpen){
                    val cursor=query("draft",null,"primary_key=?", arrayOf(mixId),null,null,null)
                    // When no row matches mixId this blank DraftBeen, with empty id and content,
                    // is what gets emitted.
                    val data=DraftBeen()
                    try {
                        // primary_key is unique, so this loop reads at most one row.
                        while (cursor.moveToNext()) {
                            data.content = cursor.getString(cursor.getColumnIndex("content"))
                            data.id = cursor.getString(cursor.getColumnIndex("primary_key"))
                        }
                    }finally {
                        cursor.close()
                        // Emitting inside finally happens after the cursor is closed.
                        emitter.onNext(data)
                        emitter.onComplete()
                    }
                }
            }
        })

    /**
     * 删除草稿
     */
    fun deleteDraft(mixId:String): Observable<Boolean> =
        Observable.create(ObservableOnSubscribe<Boolean> { emitter ->
            with(dbHelper.readableDatabase){
                if(isOpen){
                    // Emits true only if a row was removed; an unknown mixId gives false.
                    emitter.onNext(delete("draft","primary_key = ?", arrayOf(mixId))>0)
                }
            }
            emitter.onComplete()
        })

    companion object {
        @Volatile
        private var instance: DraftDBManager? =null

        // The volatile read skips the lock once the instance exists; the second check inside
        // synchronized stops two threads from each building a manager.
        fun getInstance(context: Context): DraftDBManager = instance?: synchronized(this){
            instance?: DraftDBManager(context).also{ instance=it }
        }
    }
}
