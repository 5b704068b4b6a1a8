/*
 * Computes the z-score and percentile on the device from the bundled z.json table and copies both
 * into the request. It then submits the request and emits the locally computed bean instead of the
 * server's reply. The work runs on the io scheduler and results arrive on the main thread. Article
 * recommendations go through the shared subscribeOnScheduler helper.
 */
package com.eldatro.riskconsult.ui.smalltools.nbl

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.utils.AssetsUtil
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.PulseResultBeen
import com.eldatro.riskconsult.ui.smalltools.entity.RQNBLPointBeen
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NBLModelImpl : CalculatorModelImpl(), NBLContract.Model {

    override fun calculateNbl(
        observer: Observer<PulseResultBeen>,
        addParams: RQNBLPointBeen,
        age:Float,
        measured:Float,
        type:Int
    ) {
        AssetsUtil.getJsonStr("z.json")
            .map(PulseResultMapper(measured, type, age))
            .flatMap {
                addParams.zScore = it.zScore
                addParams.percent = it.percentile
                api.submitNasal(addParams)
                    .flatMap(ResultObservableFunction(it))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun loadRecommendArticles(
        observer: Observer<BaseEntity<MutableList<SmallToolsArticleBeen>>>,
        id: String
    ) {
        subscribeOnScheduler(observer, api.listRecommendArticles(id))
    }

}
