/*
 * Both functions are called with the same x, and each computes its value from x alone.
 */
package com.eldatro.riskconsult.widget.brokenline.skeleton

/**
 * Reference curve of [SkeletonLineView]: the mean and the standard deviation of the measurement
 * at gestational age x (weeks). The view draws mean ± k·deviation for its percentile or z lines.
 */
interface SkeletonListener {
    fun mean(x: Double): Double

    fun deviation(x: Double): Double
}
