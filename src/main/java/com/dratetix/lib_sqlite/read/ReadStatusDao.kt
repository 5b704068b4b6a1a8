/*
 * Only the id column is named as a constant; the table name comes from getTableName(), not from a
 * field.
 */
package com.dratetix.lib_sqlite.read

/**
 * Table of read articles (read_status.db): one row per read article id.
 */
object ReadStatusDao {
    /** Column holding the article id. */
    const val ID = "article_id"

    fun getTableName(): String = "read_status"
}
