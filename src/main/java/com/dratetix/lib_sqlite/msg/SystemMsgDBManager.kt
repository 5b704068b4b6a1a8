/*
 * Writes system messages to the system_msg table and reads them back newest first, one page at a
 * time, each as RxJava work that runs on subscription. saveMsg turns a SystemMsgBeenIm into a row,
 * swapping null fields for empty text or zero, and always emits a status string before completing.
 * PageDataOnSubscribe reads through the same manager's lazily obtained helper and maps each row to
 * a SystemMsgBeen.
 */
package com.dratetix.lib_sqlite.msg

import android.content.ContentValues
import android.content.Context
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class SystemMsgDBManager private constructor(context: Context) : SystemMsgDBIm {

	companion object {
		@Volatile
		private var instance: SystemMsgDBManager? = null

		fun getInstance(context: Context): SystemMsgDBManager {
			return instance ?: synchronized(this) {
				instance ?: SystemMsgDBManager(context).also { instance = it }
			}
		}
	}

	private val dbHelper by lazy { SystemMsgOpenHelper.getInstance(context.applicationContext); }

	/**
	 * 保存消息
	 */
	fun saveMsg(msgBeen: SystemMsgBeenIm): Observable<Any> {
		return Observable.create {
			// 存储到数据库
			val db = dbHelper.writableDatabase
			val values = ContentValues()
			// update_time is both the ordering key for paging and the creaTime of the read-back
			// bean.
			values.put("update_time", System.currentTimeMillis())
			values.put("indexId", msgBeen.index ?: "")
			values.put("paragraphType", msgBeen.paragraphType ?: 0)
			values.put("atcType", msgBeen.atcType ?: 0)
			values.put("msgType", msgBeen.msgType ?: 0)
			values.put("content", msgBeen.content ?: "")

			if (db.isOpen) {
				db.replace("system_msg", null, values)
				it.onNext("存储成功")
			} else {
				it.onNext("数据库未打开")
			}

			it.onComplete()
		}
	}

	/**
	 * 分页获取
	 */
	class PageDataOnSubscribe(private val manager: SystemMsgDBManager, private val page: Int, private val pageSize: Int) :
		ObservableOnSubscribe<List<SystemMsgBeen>> {

		override fun subscribe(emitter: ObservableEmitter<List<SystemMsgBeen>>) {
			val history = mutableListOf<SystemMsgBeen>()

			// 按更新时间倒序读取第 page 页
			val db = manager.dbHelper.writableDatabase
			if (db.isOpen) {
				// The offset is (page - 1) * pageSize, so pages count from 1: page 3 with a size
				// of 20 skips 40 rows and reads up to 20.
				val pageQuery = "select * from system_msg order by update_time desc limit ${page * pageSize - pageSize},${pageSize}"
				val cursor = db.rawQuery(pageQuery, null)
				while (cursor.moveToNext()) {
					val id = cursor.getString(cursor.getColumnIndex("_id"))
					val indexId = cursor.getString(cursor.getColumnIndex("indexId"))
					val paragraphType = cursor.getInt(cursor.getColumnIndex("paragraphType"))
					val atcType = cursor.getInt(cursor.getColumnIndex("atcType"))
					val msgType = cursor.getInt(cursor.getColumnIndex("msgType"))
					val content = cursor.getString(cursor.getColumnIndex("content"))
					val creaTime = cursor.getLong(cursor.getColumnIndex("update_time"))

					history.add(SystemMsgBeen(id, indexId, paragraphType, atcType, msgType, content, creaTime))
				}
				cursor.close()
			}

			// Emitted even when the database is closed, so subscribers get an empty list rather
			// than nothing.
			emitter.onNext(history)
			emitter.onComplete()
		}

	}
}
