/*
 * Uploads one local face image, sends its uploaded path to the add or modify face endpoint, then
 * polls the face result until it is no longer pending. Both methods build the same chain: upload,
 * register, poll with repeatWhen, and map. Two locals captured by the lambdas drive the polling:
 * pollsLeft counts responses and isGetting decides whether to poll again. The observer receives
 * every poll response through subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.score.exam.face

import android.annotation.SuppressLint
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.base.LocalFileBeen
import com.eldatro.riskconsult.exception.CoverGoodsException
import com.eldatro.riskconsult.ui.score.exam.entity.CheckFaceTaskBeen
import com.eldatro.riskconsult.ui.score.exam.entity.RQModifyFaceBeen
import com.eldatro.riskconsult.ui.score.exam.entity.RQSubmitFaceBeen
import io.reactivex.Observable
import io.reactivex.Observer
import java.util.concurrent.TimeUnit

class FaceVerificationModelImpl :
    FaceVerificationContract.Model,
    BaseModelImpl<Api>() {

    override val api by lazy { NetManager.getInstance().create(Api::class.java) }

    /**
     * 提交刷脸信息
     * 0x200 获得成功
     */
    @SuppressLint("CheckResult")
    override fun submitFace(
        observer: Observer<BaseEntity<CheckFaceTaskBeen>>,
        fileUrl: String
    ) {
        // Each call gets its own counter, which allows at most three result requests before
        // polling stops.
        var pollsLeft = 3
        // If upLoadListByType returns null, the whole chain is null and nothing is subscribed, so
        // the observer is never called.
        val observable = upLoadListByType(listOf(LocalFileBeen(fileUrl, true)), 9986)
            ?.flatMap {
                api.addFace(
                    RQSubmitFaceBeen(
                        fileUrl = it[0].imgPath
                    )
                )
            }
            ?.flatMap {
                if (it.resCode == "0x200") {
                    var isGetting = true
                    // This passes 0 as the second argument where modifyFace passes 1.
                    api.getFaceResult(it.result!!.taskId,0)
                        .repeatWhen {
                            it.flatMap {
                                // After each completed result request, this waits 3 s and
                                // resubscribes while isGetting holds; Observable.empty() ends the
                                // repeating, so the stream completes.
                                if (isGetting) Observable.just(1).delay(3000, TimeUnit.MILLISECONDS)
                                else Observable.empty()
                            }
                        }.doOnSubscribe {
                        }.doOnNext{
                            //数据仍然处于加载中时，次数用完也结束轮询
                            pollsLeft--
                            isGetting=(it.result!!.status == 0 && pollsLeft>0)
                        }.doOnError {
                            // Stops further repeats; the error itself still reaches the observer.
                            isGetting=false
                        }.map {
                            //多次轮询仍然处于加载中，手动更改为失败状态
                            if (it.result!!.status == 0 && pollsLeft<=0){
                                // If status stays 0 on every poll, pollsLeft goes 3→2→1→0, and the
                                // third response is turned into status 999 before polling ends.
                                it.result!!.status = 999
                            }
                            it
                        }
                } else {
                    // A register response whose resCode is not "0x200" becomes an error carrying
                    // its errMsg, and no polling starts.
                    Observable.error(CoverGoodsException(it.errMsg))
                }
            }
        observable?.let { subscribeOnScheduler(observer, it) }
    }

    /**
     * 修改刷脸信息
     */
    override fun modifyFace(
        observer: Observer<BaseEntity<CheckFaceTaskBeen>>,
        fileUrl: String
    ) {
        // Same polling limit as submitFace, separate for each call.
        var pollsLeft = 3
        val observable = upLoadListByType(listOf(LocalFileBeen(fileUrl, true)), 9992)
            ?.flatMap {
                api.modifyFace(
                    RQModifyFaceBeen(
                        fileUrl = it[0].imgPath
                    )
                )
            }
            ?.flatMap {
                if (it.resCode == "0x200") {
                    var isGetting = true
                    // This passes 1 here, unlike the 0 in submitFace.
                    api.getFaceResult(it.result!!.taskId,1)
                        .repeatWhen {
                            it.flatMap {
                                if (isGetting) Observable.just(1).delay(3000, TimeUnit.MILLISECONDS)
                                else Observable.empty()
                            }
                        }.doOnSubscribe {
                        }.doOnNext{
                            //数据仍然处于加载中时，次数用完也结束轮询
                            pollsLeft--
                            isGetting=(it.result!!.status == 0 && pollsLeft>0)
                        }.doOnError {
                            // Ends repeating on a failed request; the error is still delivered.
                            isGetting=false
                        }.map {
                            //多次轮询仍然处于加载中，手动更改为失败状态
                            if (it.result!!.status == 0 && pollsLeft<=0){
                                // A result still pending after three polls is reported with status
                                // 999.
                                it.result!!.status = 999
                            }
                            it
                        }
                } else {
                    // Any resCode other than "0x200" fails the chain with the server message.
                    Observable.error(CoverGoodsException(it.errMsg))
                }
            }
        // Nothing is subscribed when the upload step returned null.
        observable?.let { subscribeOnScheduler(observer, it) }
    }
}
