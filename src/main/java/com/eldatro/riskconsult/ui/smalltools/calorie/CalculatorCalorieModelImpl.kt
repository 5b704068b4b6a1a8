/*
 * Computes the calorie figures on the subscribing thread. Each method wraps its calculation in
 * Observable.create, emits one string and completes with no scheduler, so the observer gets the
 * value before subscribe returns. calculateCalorie maps BMI to a fixed band.
 * calculateCalorieWithDetails applies an age-dependent EER formula, scales it by
 * getActivityCoefficient and adds a trimester increment.
 */
package com.eldatro.riskconsult.ui.smalltools.calorie

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl
import io.reactivex.Observable
import io.reactivex.Observer
import kotlin.math.pow

class CalculatorCalorieModelImpl : CalculatorModelImpl(), CalculatorCalorieContract.Model {

    override fun calculateCalorie(
        observer: Observer<String>,
        weight: Float,
        height: Int
    ) {
        Observable.create<String> {
            // Height is converted from centimetres to metres. For example, 60 kg at 165 cm gives
            // 60/1.65² ≈ 22.0, which falls in the "3000~3500" band.
            val bmi = weight/(height/100.00).pow(2)
            // The else arm catches only NaN, as when weight and height are both 0. Height 0 with a
            // positive weight gives infinity, which lands in the last band.
            val value = when {
                bmi < 18.5 -> "4000"
                bmi < 25 && bmi >= 18.5 -> "3000~3500"
                bmi < 30 && bmi >= 25 -> "3250"
                bmi >= 30 -> "2700~3000"
                else -> "无对应值"
            }
            it.onNext(value)
            it.onComplete()
        }.subscribe(observer)
    }

    override fun calculateCalorieWithDetails(
        observer: Observer<String>,
        weight: Float,
        height: Int,
        age: Int,
        activityLevel: Int,
        trimester: Int
    ) {
        Observable.create<String> {
            var resultDouble = 0.0
            //体力活动水平（PAL）
            val activityCoefficient = getActivityCoefficient(age, activityLevel)
            val heightDouble = height/100.00
            //估算能量需要量（EER）
            resultDouble = if(14 > age || 18 < age){
                val a = 354 - 6.91 * age
                val b = 9.36 * weight + 726 * heightDouble
                a + b * activityCoefficient
            }else{
                // Ages 14..18 use this formula. With the same inputs at age 16: 2141.1 × 1 +
                // (135.3 - 492.8) + 25 = 1808.6.
                val a = 135.3 - 30.8 * age
                val b = 10.0 * weight + 934 * heightDouble
                b * activityCoefficient + a + 25
            }
            //妊娠中期
            val middle = 340
            //妊娠晚期
            val later = 452
            // Trimester 1 adds nothing. Values 2 and 3 add a mid or late increment, and any other
            // value sets the result to zero.
            when(trimester){
                1 -> {}
                2 -> {
                    resultDouble += middle
                }
                3 -> {
                    resultDouble += later
                }
                else -> {
                    resultDouble = 0.0
                }
            }
            // Rounds to two decimals using the default locale, so the age-30 example with
            // trimester 2 emits "2246.20".
            it.onNext(String.format("%.2f", resultDouble))
            it.onComplete()
        }.subscribe(observer)
    }

    /**
     * Uses the same age split as the EER formula. Levels outside 1..4 give 0, which removes the
     * weight-and-height term and leaves only the intercept.
     */
    fun getActivityCoefficient(age: Int, activityLevel: Int): Float{
        return when {
            14 > age || 18 < age -> {
                when(activityLevel){
                    1 -> 1f
                    2 -> 1.12f
                    3 -> 1.27f
                    4 -> 1.45f
                    else -> {
                        0f
                    }
                }
            }
            else -> {
                when(activityLevel){
                    1 -> 1f
                    2 -> 1.16f
                    3 -> 1.31f
                    4 -> 1.56f
                    else -> {
                        0f
                    }
                }
            }
        }
    }

}
