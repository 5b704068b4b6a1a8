package com.dratetix.lib_sqlite.history;

import java.util.List;

import io.reactivex.Observable;

/**
 * A search/browse history kept in a local database: text entries, newest first.
 * Kotlin reads getAllData() as the property allData.
 */
public interface HistoryDBIm {

    /** Stores the entry, or moves an existing equal entry to the top. */
    Observable<String> saveContent(String content);

    /** Refreshes the time of an existing entry, moving it to the top. */
    Observable<String> updateContent(String content);

    /** The stored entries, newest first. */
    Observable<List<String>> getAllData();

    /** Deletes every entry (runs at once, on the caller's thread). */
    void clearAll();
}
