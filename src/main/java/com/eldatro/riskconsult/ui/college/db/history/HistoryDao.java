/*
 * Holds no state; initializing the class builds one instance and discards it.
 */
package com.eldatro.riskconsult.ui.college.db.history;

public final class HistoryDao {

    static {
        new HistoryDao();
    }

}
