/*
 * Opens exam_answer.db at version 3 through one shared helper and keeps the answer table in place.
 * The table is created with IF NOT EXISTS on every open instead of in onCreate, so a fresh,
 * existing or just upgraded database all end up with it. An upgrade from version 1 or 2 drops the
 * table, losing stored answers, and then recreates it.
 */
package com.dratetix.lib_sqlite.exam

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.dratetix.lib_common.utils.LogUtils

class DBExamAnswerOpenHelper private constructor(context: Context) : SQLiteOpenHelper(context, "exam_answer.db", null, 3) {

  companion object {
    @Volatile
    private var instance: DBExamAnswerOpenHelper? = null

    /**
     * mix_id is the primary key that replace matches on; answer_id holds the answer content.
     */
    private val createTableSql =
      StringBuilder().apply {
        append("CREATE TABLE IF NOT EXISTS ")
        append(ExamAnswerDao.tableName)
        append(" (mix_id TEXT PRIMARY KEY,")
        append("group_id TEXT,")
        append("question_type INTEGER,")
        append("question_num INTEGER,")
        append("fill_answer_range TEXT,")
        append("fill_question TEXT,")
        append("exam_id TEXT,")
        append("question_id TEXT,")
        append("answer_id TEXT);")
      }.toString()

    fun getInstance(context: Context): DBExamAnswerOpenHelper {
      if (instance == null) {
        synchronized(this) {
          if (instance == null) {
            instance = DBExamAnswerOpenHelper(context)
          }
        }
      }
      return instance!!
    }
  }

  /**
   * Acts on the singleton, not on this object; failures from closing are swallowed.
   */
  fun releaseInstance() {
    instance?.let {
      try {
        it.writableDatabase.close()
      } catch (ignored: Exception) {}
      instance = null
    }
  }

  override fun onCreate(db: SQLiteDatabase?) {
    LogUtils.e("onCreate", "DBExamAnswerOpenHelper")
  }

  override fun onOpen(db: SQLiteDatabase?) {
    super.onOpen(db)
    db?.apply {
      execSQL(createTableSql)
    }
  }

  override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
    LogUtils.e("oldVersion->$oldVersion,newVersion->$newVersion", "DBExamAnswerOpenHelper")
    db?.apply {
      // Other old versions fall through without change.
      when (oldVersion) {
        1, 2 -> {
          when (newVersion) {
            3 -> {
              // 直接删除旧表然后创建新表
              execSQL("drop table if exists ${ExamAnswerDao.tableName}")
              execSQL(createTableSql)
            }
          }
        }
      }
    }
  }
}
