/*
 * Turns the seven inputs into four per-thousand risk values, each with a care suggestion, and
 * emits them once to an RxJava observer. The continuous terms and the coefficients picked by tl,
 * bf and cs are summed into one logistic exponent. The odds of the first value are then rescaled
 * by fixed factors to give the other three. An out-of-range code throws inside the emitter, so the
 * observer gets onError instead of a result.
 */
package com.eldatro.riskconsult.ui.smalltools.infected

import com.eldatro.riskconsult.entity.commont.InfectedAllResultBeen
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl

import io.reactivex.Observable
import io.reactivex.Observer

import java.text.NumberFormat
import java.util.Locale

class CalculatorInfectedModelImpl : CalculatorModelImpl(),CalculatorInfectedContract.Model{

    override fun infected(observer: Observer<InfectedAllResultBeen>, dcs: Int, tcs: Int, h: Float, hn: Float, tl: Int, bf: Int, cs: Int) {
        // No scheduler is set, so the calculation runs on the thread that calls infected.
        Observable.create<InfectedAllResultBeen> {
            // 体温（华氏）
            val t: Double = (h * 9 / 5.0 + 32) * 0.868

            // （tcs/7+dcs）
            val g: Double = (tcs / 7.0 + dcs) * 6.9325

            // （tcs/7+dcs)^2）
            val g7: Double = (Math.pow((tcs / 7.0 + dcs), 2.0)) * 0.0877

            // hn+0.05)^0.2
            val h8: Double = (Math.pow((hn + 0.05), 0.2)) * 1.2256

            // tl 对应的系数
            var o: Double = 0.0
            var p: Double = 0.0

            // tl must be 1 to 3: code 1 adds nothing, 2 adds p and 3 adds o; any other code
            // throws.
            when (tl) {
                1 -> {
                    o = 0.0
                    p = 0.0
                }
                2 -> {
                    o = 0.0
                    p = 0.5771
                }
                3 -> {
                    o = 0.0427
                    p = 0.0
                }
                else -> {
                    throw IndexOutOfBoundsException()
                }
            }

            // bf 对应的系数
            var q: Double = 0.0
            var t1: Double = 0.0

            // bf must be 1 to 4: 2 and 3 share q, 1 sets t1 and 4 adds nothing; both q and t1 are
            // subtracted in the exponent.
            when (bf) {
                1 -> {
                    q = 0.0
                    t1 = 1.1861
                }
                2, 3 -> {
                    q = 1.0488
                    t1 = 0.0
                }
                4 -> {
                    q = 0.0
                    t1 = 0.0
                }
                else -> {
                    throw IndexOutOfBoundsException()
                }
            }

            // cs 对应的常数项
            var uo:Double

            // cs must be 1 to 12, so uo is always assigned before use; any other code throws.
            when (cs){
                1->{
                    uo=38.952265
                }
                2->{
                    uo=39.646367
                }
                3->{
                    uo=40.052800
                }
                4->{
                    uo=40.341500
                }
                5->{
                    uo=40.565600
                }
                6->{
                    uo=40.748900
                }
                7->{
                    uo=40.903919
                }
                8->{
                    uo=41.038400
                }
                9->{
                    uo=41.157100
                }
                10->{
                    uo=41.263432
                }
                11->{
                    uo=41.965852
                }
                12->{
                    uo=42.676976
                }
                else->{
                    throw IndexOutOfBoundsException()
                }
            }

            // This is a logistic curve, so min lies strictly between 0 and 1: g, q and t1 lower
            // it, and the other terms raise it.
            val min = 1.0/(1.0+Math.pow(2.718282, -(t+uo-g+g7+h8-1.0488-q-t1+p+o)-1.0487))
            val df = NumberFormat.getNumberInstance(Locale.US)
            df.maximumFractionDigits = 2
            // For example, a min of 0.001234 gives 1.23.
            val result1 = df.format(min*1000).toDouble()
            val infectedAllResultBeen = InfectedAllResultBeen()
            with(infectedAllResultBeen.result1){
                value = result1
                suggest = when{
                    result1 < 1.55 -> "常规护理"
                    else -> "进行血培养，应在出院回家前36-48小时内进行对联护理"
                }
            }

            // This recovers the probability from the rounded result1 and turns it into odds, which
            // result2 to result4 scale by 0.41, 5 and 21.2 before mapping back. For a result1 of
            // 1.0 the odds are about 0.001001, giving 0.41, 4.98 and 20.78.
            val ounge = result1/1000.0
            val ungerGe = ounge/(1-ounge)
            val result2 = df.format(((0.41*ungerGe)/(1+0.41*ungerGe))*1000).toDouble()
            with(infectedAllResultBeen.result2){
                value = result2
                suggest = when{
                    // There are three bands: below 0.65, from 0.65 to 1.54 inclusive, and above
                    // that.
                    result2 < 0.65 -> "常规护理"
                    result2 >= 0.65 && result2 <= 1.54 -> "进行血培养，应在出院回家前36-48小时内进行对联护理"
                    else -> "血培养后立即开始抗生素治疗"
                }
            }

            val result3 = df.format(((5*ungerGe)/(1+5*ungerGe))*1000).toDouble()
            with(infectedAllResultBeen.result3){
                value = result3
                suggest = when{
                    // Even the lower band of result3 suggests blood culture, and result4 below
                    // always carries the antibiotic text.
                    result3 < 0.65 -> "进行血培养，应在出院回家前36-48小时内进行对联护理"
                    else -> "血培养后立即开始抗生素治疗"
                }
            }

            val result4 = df.format(((21.2*ungerGe)/(1+21.2*ungerGe))*1000).toDouble()
            with(infectedAllResultBeen.result4){
                value = result4
                suggest = "血培养后立即开始抗生素治疗"
            }

            it.onNext(infectedAllResultBeen)
            it.onComplete()
        }.subscribe(observer)
    }
}
