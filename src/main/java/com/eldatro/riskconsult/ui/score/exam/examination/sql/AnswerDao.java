/*
 * Declares a final class whose static initializer creates an instance when loaded.
 */
package com.eldatro.riskconsult.ui.score.exam.examination.sql;

public final class AnswerDao {

    static {
        new AnswerDao();
    }

}
