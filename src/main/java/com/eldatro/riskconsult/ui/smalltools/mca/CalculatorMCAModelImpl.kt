/*
 * Computes the MCA values inside an Observable that emits one MCAResultBeen and then completes. It
 * subscribes the given observer directly, so the work runs synchronously on the subscribing
 * thread.
 */
package com.eldatro.riskconsult.ui.smalltools.mca

import com.eldatro.riskconsult.entity.commont.MCAResultBeen
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl
import io.reactivex.Observable
import io.reactivex.Observer

class CalculatorMCAModelImpl : CalculatorModelImpl(), CalculatorMCAContract.Model {
    /**
     * 计算大脑中动脉收缩期峰值（MCA）
     */
    override fun calculateMca(observer: Observer<MCAResultBeen>, week : Int , day : Int , peakVelocity : Float) {
        Observable
            .create<MCAResultBeen> {
                val stringBuild: String = "未知"
                val mca = MCAResultBeen()
                //周 week = 妊娠天数/7=week+day/7
                val gaWeeks = (week * 7.0 + day) / 7
                // Median velocity is e^(0.046·GA + 2.32); for GA 20 that is e^3.24, about 25.53.
                val median = Math.exp(0.046 * gaWeeks + 2.32)
                // Multiple of the median; a reading of 40 gives 40 / 25.53 ≈ 1.57.
                val mom = peakVelocity / median
                // The bands are (1.29, 1.5] mild, (1.5, 1.55] moderate and above 1.55 severe.
                // Anything at or below 1.29 gets the "未知" text, so 1.57 is graded severe.
                val anemiaGrade = if (mom <= 1.5 && mom > 1.29) "轻度贫血"
                else if (mom <= 1.55 && mom > 1.5) "中度贫血"
                else if (mom > 1.55) "重度贫血"
                else stringBuild
                //中位数倍数 = 检测值/e^(0.046 * 孕周 + 2.32)
                mca.psv = "%.2f".format(mom)
                mca.ex =  anemiaGrade
                // Uses only the integer week: for week 20, 10.071·e^0.928 ≈ 25.47.
                mca.a = "%.2f".format(10.071 * Math.pow(2.718281828, 0.0464 * week))

                it.onNext(mca)
                it.onComplete()
            }
            .subscribe(observer)
    }
}
