/*
 * Declares an empty final class with no members.
 */
package com.eldatro.riskconsult.ui.score.exam.examquestion;

public final class ExamIngController {
}
