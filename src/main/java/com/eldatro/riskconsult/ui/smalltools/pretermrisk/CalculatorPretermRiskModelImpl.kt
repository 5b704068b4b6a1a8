/*
 * Works out four cumulative preterm-risk percentages from two lookup keys. It reads a
 * gestation-history JSON asset and picks the entry for the gestation key. It then flat-maps into
 * reading the cervical-length asset and picks that entry. The a–d fields of the two entries are
 * multiplied pairwise with fixed coefficients and summed step by step. The work runs on the io
 * scheduler, and the given observer gets the capped, rounded result on the main thread.
 */
package com.eldatro.riskconsult.ui.smalltools.pretermrisk

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dratetix.lib_common.utils.AssetsUtil
import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.entity.commont.CervicalLengthResultBeen
import com.eldatro.riskconsult.entity.commont.GestationResultBeen
import com.eldatro.riskconsult.entity.commont.PretermRiskResultBeen
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.NumberFormat
import java.util.Locale

class CalculatorPretermRiskModelImpl : CalculatorModelImpl(),
    CalculatorPretermRiskContract.Model {
    override fun calculatePretermRisk(
        observer: Observer<PretermRiskResultBeen>,
        gestationParams: String,
        cervicalLengthParams: String
    ) {
        AssetsUtil
            .getJsonStr("gestation_history_form.json")
            .map {
                // The whole asset is parsed as a map keyed by the parameter string, and the
                // parsing is repeated on every call.
                val resultMap = Gson().fromJson<Map<String, GestationResultBeen>>(it, object : TypeToken<Map<String, GestationResultBeen>>() {}.type)
                LogUtils.e("gestationParams->${gestationParams}", "CalculatorPretermRiskModelImpl")
                // A key that is missing throws inside map. RxJava turns this into onError, so the
                // observer gets the exception message and no result.
                val data =
                    resultMap[gestationParams] ?: throw Exception("妊娠数据错误")
                data
            }
            .flatMap { ow ->
                AssetsUtil
                    .getJsonStr("cervical_length_form.json")
                    .map {
                        val resultMap =
                            Gson().fromJson<Map<String, CervicalLengthResultBeen>>(
                                it,
                                object :
                                    TypeToken<Map<String, CervicalLengthResultBeen>>() {}.type
                            )
                        val data =
                            resultMap[cervicalLengthParams] ?: throw Exception("宫颈长度数据错误")
                        // Each result adds one more product to the one before it, so result4 holds
                        // all four terms. Example: ow.a=2 and data.a=10 give result1 = 2*10*0.23 =
                        // 4.6.
                        val result1 =
                            ow.a * data.a * 0.23
                        val result2 =
                            result1 + ow.b * data.b * 0.2374
                        val result3 =
                            result2 + ow.c * data.c * 0.57224
                        val result4 =
                            result3 + ow.d * data.d * 2.93439
                        val numberFormat = NumberFormat.getNumberInstance(Locale.US)
                        numberFormat.maximumFractionDigits = 1

                        // The caps are checked on the unrounded values, and only values at or
                        // under the cap are rounded. The first value is capped at 90 and the rest
                        // at 99, so result2=120.3 becomes 99.0 and 4.6123 becomes 4.6.
                        PretermRiskResultBeen(
                            if (result1 > 90)
                                90.0
                            else
                                numberFormat.format(result1).toDouble(),
                            if (result2 > 99)
                                99.0
                            else
                                numberFormat.format(result2).toDouble(),
                            if (result3 > 99)
                                99.0
                            else
                                numberFormat.format(result3).toDouble(),
                            if (result4 > 99)
                                99.0
                            else
                                numberFormat.format(result4).toDouble()
                        )
                    }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
