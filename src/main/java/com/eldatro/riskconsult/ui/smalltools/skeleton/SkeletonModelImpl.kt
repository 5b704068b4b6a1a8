/*
 * Computes ±2 standard deviation limits for six bones from a week and day, and submits bone
 * parameters through api.submitBones. calculate builds a map of regression-based limits inside an
 * Observable. That work runs on the IO scheduler, and the result reaches the caller's observer on
 * the Android main thread. saveParams hands the API call to the inherited scheduling helper.
 */
package com.eldatro.riskconsult.ui.smalltools.skeleton

import com.dratetix.lib_common.entity.BaseEntity
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.SkeletonParams
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.math.ln
import kotlin.math.pow

class SkeletonModelImpl : CalculatorModelImpl(), SkeletonContract.Model {

    override fun calculate(
        observer: Observer<HashMap<String, Double>>,
        week: Int,
        day: Int,
    ) {
        // Fractional weeks: week 20, day 3 gives about 20.43. Week and day both 0 make the ln and
        // 1/weekDay terms produce NaN limits for every bone except the femur.
        val weekDay = week + day / 7.0

        Observable
            .create(ObservableOnSubscribe<HashMap<String, Double>> {
                // Keys are the bone name plus Min or Max, twelve entries in all; the presenter
                // passes the map to the view unchanged.
                val resultMap = HashMap<String, Double>()

                // ========== 1. 肱骨 ==========
                val humerusMean = 11.4590 * weekDay - 2.2362 * weekDay * ln(weekDay) - 63.7040
                // At weekDay 20, the humerus mean is about 31.50 and its SD is 2.152, giving
                // limits of about 27.19 and 35.80.
                val humerusSD = 1.3464 + 0.040292 * weekDay
                resultMap["humerusMin"] = computeRangeValue(humerusMean, -2.0, humerusSD) // ±2SD置信限
                resultMap["humerusMax"] = computeRangeValue(humerusMean, 2.0, humerusSD)

                // ========== 2. 尺骨远端骺核 ==========
                val ulnaMean = 11120.0 / weekDay.pow(2) - 2146.3 / weekDay + 108.9400
                val ulnaSD = 1.2021 + 0.049218 * weekDay
                resultMap["ulnaMin"] = computeRangeValue(ulnaMean, -2.0, ulnaSD)
                resultMap["ulnaMax"] = computeRangeValue(ulnaMean, 2.0, ulnaSD)

                // ========== 3. 桡骨远端骺核 ==========
                val radiusMean = 7983.0 / weekDay.pow(2) - 1698.6 / weekDay + 91.6340
                val radiusSD = 1.1933 + 0.046386 * weekDay
                resultMap["radiusMin"] = computeRangeValue(radiusMean, -2.0, radiusSD)
                resultMap["radiusMax"] = computeRangeValue(radiusMean, 2.0, radiusSD)

                // ========== 4. 股骨远端骺核 ==========
                val femurMean = 3.4162 * weekDay - 0.0004791 * weekDay.pow(3) - 32.425
                val femurSD = 1.0605 + 0.058328 * weekDay
                resultMap["femurMin"] = computeRangeValue(femurMean, -2.0, femurSD)
                resultMap["femurMax"] = computeRangeValue(femurMean, 2.0, femurSD)

                // ========== 5. 胫骨上端骺核 ==========
                val tibiaMean = 14451.0 / weekDay.pow(2) - 2553.2 / weekDay + 120.0500
                val tibiaSD = 1.1102 + 0.049978 * weekDay
                resultMap["tibiaMin"] = computeRangeValue(tibiaMean, -2.0, tibiaSD)
                resultMap["tibiaMax"] = computeRangeValue(tibiaMean, 2.0, tibiaSD)

                // ========== 6. 腓骨远端骺核 ==========
                val fibulaMean = 13697.0 / weekDay.pow(2) - 2458.0 / weekDay + 116.5100
                val fibulaSD = 1.0451 + 0.053841 * weekDay
                resultMap["fibulaMin"] = computeRangeValue(fibulaMean, -2.0, fibulaSD)
                resultMap["fibulaMax"] = computeRangeValue(fibulaMean, 2.0, fibulaSD)

                // Emits the single map and then completes, so onNext runs once per calculate call.
                it.onNext(resultMap)
                it.onComplete()
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    // 辅助方法计算置信区间
    fun computeRangeValue(base: Double, offset: Double, sd: Double) = base + offset * sd

    override fun saveParams(observer: Observer<BaseEntity<Boolean>>, params: SkeletonParams) {
        subscribeOnScheduler(observer, api.submitBones(params))
    }
}
