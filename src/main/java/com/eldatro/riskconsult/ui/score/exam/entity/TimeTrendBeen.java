/*
 * Declares an empty final class with no fields or methods.
 */
package com.eldatro.riskconsult.ui.score.exam.entity;

public final class TimeTrendBeen {
}
