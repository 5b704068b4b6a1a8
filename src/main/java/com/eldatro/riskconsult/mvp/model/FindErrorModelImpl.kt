/*
 * Supplies two data flows to an Observer. loadErrorReasons parses a list of ErrorReasonBeen from
 * one of three bundled JSON assets, chosen by type, and subscribes the observer to it directly.
 * submitErrorReport first uploads the images, then sends the feedback with the uploaded paths, and
 * runs that chain through the base class's subscribeOnScheduler.
 */
package com.eldatro.riskconsult.mvp.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.MultipleFileIm
import com.dratetix.lib_common.entity.UpLoadFielBeen
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_common.utils.AssetsUtil
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.ErrorReasonBeen
import com.eldatro.riskconsult.entity.commont.RQFeedBackBeen
import com.eldatro.riskconsult.mvp.contract.FindErrorContract
import io.reactivex.Observable
import io.reactivex.Observer

class FindErrorModelImpl : BaseModelImpl<Api>(),FindErrorContract.Model {

    /**
     * Created from NetManager's instance on first access and reused for every later call on this
     * model.
     */
    override val api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    override fun loadErrorReasons(
        observer: Observer<MutableList<ErrorReasonBeen>>,
        type: Int
    ) {
        // Type 9999 reads error_reason_article.json, 9998 reads error_reason_tools.json and 9997
        // reads error_reason_test.json; any other type gives null, so nothing is subscribed and
        // observer gets no callback.
        val observable = when(type){
            9999->{
                AssetsUtil.getJsonStr("error_reason_article.json")
            }
            9998->{
                AssetsUtil.getJsonStr("error_reason_tools.json")
            }
            9997->{
                AssetsUtil.getJsonStr("error_reason_test.json")
            }
            else ->{ null }
        }
        observable?.map { str ->
            val gson = Gson()
            // The anonymous TypeToken subclass keeps the generic element type that erasure would
            // drop, so Gson builds ErrorReasonBeen objects rather than plain maps.
            gson.fromJson<MutableList<ErrorReasonBeen>>(str, object : TypeToken<MutableList<ErrorReasonBeen>>() {}.type)
        }?.subscribe(observer)
    }

    override fun submitErrorReport(
        observer: Observer<BaseEntity<Any>>,
        params: RQFeedBackBeen,
        imageList: List<MultipleFileIm>
    ) {
        val observable = upLoadListByType(imageList,9989)
        // flatMap runs only after the upload emits its results, so params.image holds the uploaded
        // paths before submitFeedback is built; params is changed in place.
        val newObservable = observable?.flatMap {
            var image = ""
            // Each path gets a trailing comma, e.g. paths a and b build "a,b,", which goes through
            // removeSuffix(",") before being assigned.
            it.forEach {
                image += "${it.imgPath},"
            }
            params.image = image.removeSuffix(",")
            api.submitFeedback(params)
        }
        // If upLoadListByType gave null, no request is sent and observer is never subscribed.
        newObservable?.let { subscribeOnScheduler(observer, it) }
    }
}
