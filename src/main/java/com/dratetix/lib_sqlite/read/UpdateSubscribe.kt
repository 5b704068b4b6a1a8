/*
 * Sets the ID column of rows already matching the article id to that same id. It emits true
 * whenever the database is open, however many rows update changed, and emits false when it is
 * closed.
 */
package com.dratetix.lib_sqlite.read

import android.content.ContentValues
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class UpdateSubscribe(private val articleId: String, private val manager: ReadStatusDBManager) : ObservableOnSubscribe<Boolean> {


    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val db = manager.dbHelper.value.writableDatabase
        val cv = ContentValues()
        cv.put(ReadStatusDao.ID, articleId)
        if (db.isOpen) {
            db.update(ReadStatusDao.getTableName(), cv, "${ReadStatusDao.ID}=?", arrayOf(articleId))
            emitter.onNext(true)
        } else {
            emitter.onNext(false)
        }
        emitter.onComplete()
    }


}
