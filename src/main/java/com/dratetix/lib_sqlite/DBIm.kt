package com.dratetix.lib_sqlite

/**
 * Marks a local-database manager (DraftDBManager); it declares no members of its own.
 */
interface DBIm
