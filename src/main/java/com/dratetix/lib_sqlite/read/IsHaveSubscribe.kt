/*
 * Emits one Boolean saying whether the read-status table has a row whose ReadStatusDao.ID column
 * equals the article id, then completes.
 */
package com.dratetix.lib_sqlite.read

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class IsHaveSubscribe(private val articleId: String, private val manager: ReadStatusDBManager) : ObservableOnSubscribe<Boolean> {

    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val db = manager.dbHelper.value.writableDatabase
        if (db.isOpen) {
            val cursor = db.query(ReadStatusDao.getTableName(), null, "${ReadStatusDao.ID}=?", arrayOf(articleId), null, null, null)
            // use closes the cursor after the count is emitted; a closed database emits false
            // instead.
            cursor.use { emitter.onNext(it.count != 0) }
        } else {
            emitter.onNext(false)
        }
        emitter.onComplete()
    }

}
