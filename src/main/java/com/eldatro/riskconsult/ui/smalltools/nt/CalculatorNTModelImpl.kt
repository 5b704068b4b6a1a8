/*
 * Supplies the NT calculator's data from two sources. One is a lookup of expected NT values in the
 * bundled NT.json table, filtered by CRL. The other is a server call that computes the percentile.
 * The lookup parses on an IO thread and delivers the filtered list to the observer on the main
 * thread.
 */
package com.eldatro.riskconsult.ui.smalltools.nt

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_common.utils.AssetsUtil
import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.entity.commont.NTResultBeen
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray

class CalculatorNTModelImpl : CalculatorModelImpl()
                , CalculatorNTContract.Model{

    override val api: Api by lazy { NetManager.getInstance().create(Api::class.java) }

    override fun loadNTResults(observer: Observer<List<NTResultBeen>>, crl: Float) {
        // CRL is rounded to a whole number so it can match the table's string keys, e.g. 45.6
        // becomes "46" and 45.4 becomes "45".
        val strCrl = String.format("%.0f", crl)
        AssetsUtil.getJsonStr("NT.json")
            .map {
                LogUtils.e("jsonStr->$it", "CalculatorNTModelImpl")
                // An empty asset string yields an empty list rather than a JSON parse error.
                if (it.isEmpty())
                    return@map ArrayList<NTResultBeen>()
                val list = ArrayList<NTResultBeen>()
                val jsonArray = JSONArray(it)
                for (i in 0 until jsonArray.length()){
                    val jsonObject = jsonArray.getJSONObject(i)
                    // This is an exact string comparison, so a row matches only if its crl field
                    // is written exactly as the rounded value.
                    if (strCrl == jsonObject.getString("crl")){
                        list.add(NTResultBeen(
                            jsonObject.getString("age"),
                            jsonObject.getString("crl"),
                            jsonObject.getString("nt")))
                    }
                }
                return@map list
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun calculateNT(observer: Observer<BaseEntity<String>>, crl: String, nt: String) {
        subscribeOnScheduler(observer, api.getNtResult(crl, nt))
    }
}
