/*
 * Keeps a history of text entries in the tv_history table and exposes each operation as an RxJava
 * Observable whose database work runs on subscription. Saving first asks containsContent whether
 * the trimmed text is present, then either refreshes its time through updateContent or inserts a
 * new row. getAllData returns the 20 newest entries by update time. All calls share one manager
 * and, through it, one open helper fetched lazily with the application context.
 */
package com.dratetix.lib_sqlite.history.tvhistory

import android.content.ContentValues
import android.content.Context
import com.dratetix.lib_sqlite.history.HistoryDBIm
import io.reactivex.Observable

class TVHistoryDBManager private constructor(context: Context) : HistoryDBIm {

	companion object {
		@Volatile
		private var instance: TVHistoryDBManager? = null

		fun getInstance(context: Context): TVHistoryDBManager {
			return instance ?: synchronized(this) {
				instance ?: TVHistoryDBManager(context).also { instance = it }
			}
		}
	}

	/**
	 * Resolved on first database access, and the helper is shared with any other caller of
	 * DbTVHistoryOpenHelper.getInstance.
	 */
	private val dbHelper by lazy { DbTVHistoryOpenHelper.getInstance(context.applicationContext); }

	override fun saveContent(content: String): Observable<String> {
		val trim = content.trim()

		// "9999" 表示已存在，只更新时间；否则插入新记录
		return containsContent(trim).flatMap {
			// Any answer other than the found marker leads to an insert, and if containsContent
			// emits nothing, neither branch runs.
			if ("9999" == it) {
				return@flatMap updateContent(content)
			} else {
				return@flatMap Observable.create<String> {
					// 存储到数据库
					val db = dbHelper.writableDatabase
					val values = ContentValues()
					values.put("content", trim)
					values.put("update_time", System.currentTimeMillis())

					if (db.isOpen) {
						// With no _id in the values, replace adds a fresh row rather than
						// overwriting one, so avoiding duplicates rests on the check above.
						db.replace("tv_history", null, values)
						it.onNext("")
					}

					it.onComplete()
				}
			}
		}
	}

	override fun getAllData(): Observable<MutableList<String>> {
		return Observable.create<MutableList<String>> { observableEmitter ->
			val db = dbHelper.readableDatabase
			val history = mutableListOf<String>()

			// 按更新时间倒序读取最近 20 条
			if (db.isOpen) {
				// Offset 0, at most 20 rows.
				val cursor = db.rawQuery("select * from tv_history order by update_time desc limit 0,20", null)
				while (cursor.moveToNext()) {
					val content = cursor.getString(cursor.getColumnIndex("content"))

					history.add(content)
				}
				observableEmitter.onNext(history)
				cursor.close()
			}

			observableEmitter.onComplete()
		}
	}

	override fun clearAll() = clearContent()

	fun clearContent() {
		val db = dbHelper.writableDatabase
		if (db.isOpen) {
			db.delete("tv_history", null, null)
		}
	}

	override fun updateContent(content: String): Observable<String> {
		return Observable.create {
			val trim = content.trim()
			// 存储到数据库
			val db = dbHelper.writableDatabase
			val values = ContentValues()
			values.put("content", trim)
			values.put("update_time", System.currentTimeMillis())

			if (db.isOpen) {
				db.update("tv_history", values, "content=?", arrayOf(trim))
				it.onNext("")
			}

			it.onComplete()
		}
	}


	fun containsContent(content: String): Observable<String> {
		return Observable.create<String> {
			val db = dbHelper.writableDatabase
			// 查询内容是否已存在："9999" 已存在，"9998" 不存在
			if (db.isOpen) {
				val cursor = db.query("tv_history", arrayOf("content"), "content=?", arrayOf(content), null, null, null)
				if (cursor.count != 0) {
					cursor.close()

					it.onNext("9999")
				} else {
					cursor.close()
					it.onNext("9998")
				}

			}

			it.onComplete()
		}
	}
}
