package com.dratetix.lib_sqlite.draft

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DbDraftOpenHelper private constructor(context: Context) :
    SQLiteOpenHelper(context, "draft_sql.db", null, 2) {

    override fun onCreate(db: SQLiteDatabase?) {
        db?.execSQL("CREATE TABLE if not exists draft (ID INTEGER PRIMARY KEY AUTOINCREMENT,_id TEXT,content TEXT,img_path TEXT,update_time INTEGER);")
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Only the 1 to 2 step is handled, so any other version pair leaves the schema as it is.
        if (db != null && oldVersion == 1 && newVersion == 2) {
            // The old table is renamed away, draft is recreated, and the rows in columns that both
            // tables share are copied across before the old table is dropped.
            db.execSQL("alter table draft rename to temp_draft")
            db.execSQL("drop table if exists draft")
            db.execSQL("CREATE TABLE if not exists draft (ID INTEGER PRIMARY KEY AUTOINCREMENT,_id TEXT,content TEXT,img_path TEXT,update_time INTEGER);")
            copySharedColumns(db, "temp_draft", "draft")
            db.execSQL("drop table if exists temp_draft")

        }
    }

    /**
     * Columns are matched by exact name. For example, if temp_draft has ID,_id,content,img_path
     * and draft also has update_time, cols becomes "ID,_id,content,img_path" and the copied rows
     * get null update_time.
     */
    private fun copySharedColumns(db: SQLiteDatabase, from: String, to: String) {
        val target = HashSet<String>()
        db.rawQuery("PRAGMA table_info($to)", null).use { c ->
            val idx = c.getColumnIndex("name")
            while (c.moveToNext()) target.add(c.getString(idx))
        }
        val shared = ArrayList<String>()
        db.rawQuery("PRAGMA table_info($from)", null).use { c ->
            val idx = c.getColumnIndex("name")
            while (c.moveToNext()) {
                val name = c.getString(idx)
                if (name in target) shared.add(name)
            }
        }
        // With no shared names the column list would be empty, so nothing is copied.
        if (shared.isEmpty()) return
        val cols = shared.joinToString(",")
        db.execSQL("insert into $to ($cols) select $cols from $from")
    }

    companion object {
        @Volatile
        private var instance: DbDraftOpenHelper? = null

        fun getInstance(context: Context): DbDraftOpenHelper {
            // Double-checked locking on the volatile field means concurrent first callers still
            // share one helper, and later calls skip the lock.
            return instance ?: synchronized(this) {
                instance ?: DbDraftOpenHelper(context).also { instance = it }
            }
        }
    }
}
