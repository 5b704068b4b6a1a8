/*
 * Serves as the shared base for models that upload local files to Aliyun OSS, and adds a
 * text-highlighting helper. An upload starts with a type code that selects one FielApi call for
 * temporary STS credentials. The returned ResultBeen supplies the keys, endpoint, bucket and key
 * prefix for a new OSSClient. Only local files with a non-empty path are then uploaded, one
 * blocking putObject per file. Results come back either one per file (upLoad) or as a single list
 * (upLoadListByType).
 */
package com.eldatro.riskconsult.base.mvp

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.dratetix.lib_common.FielApi
import com.dratetix.lib_common.GlobalApplication
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.MultipleFileIm
import com.dratetix.lib_common.entity.ResultBeen
import com.dratetix.lib_common.entity.UpLoadFielBeen
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_common.net.RxHelper
import com.dratetix.lib_common.utils.LogUtils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.UUID

/**
 * Subclasses supply their own service as api, and all of them share fielApi for fetching upload
 * credentials.
 */
abstract class BaseModelImpl<T>:BaseContract.BaseModel {
    abstract val api: T

    /**
     * Built on first access through NetManager and reused afterwards by every upload call on this
     * instance.
     */
    val fielApi: FielApi by lazy { NetManager.getInstance().create(FielApi::class.java) }

    /**
     * Composes the shared RxHelper transformer before subscribing, so subclasses route their
     * requests through one place; the method is open so it can be overridden.
     */
    open fun <T> subscribeOnScheduler(observer: Observer<BaseEntity<T>>, observable: Observable<BaseEntity<T>>){
        observable.compose(RxHelper.rxSchedulerHelper()).subscribe(observer)
    }
    /**
     * 阿里云Oss文件上传（支持多张图片上传）
     */
    fun asyncUpLoad(imgs: List<MultipleFileIm>,result: ResultBeen, type:Int, ossClient: OSSClient): Observable<UpLoadFielBeen> {
        // Each file maps synchronously to one UpLoadFielBeen in source order, because putObject
        // blocks on the thread that subscribed. An exception from putObject ends the stream with
        // onError, and later files are not uploaded.
        return Observable.fromIterable(imgs)
            .flatMap { it ->
                Observable.just(it).map<UpLoadFielBeen> { entity ->
                    val objectKey = "${result.prefix}/${UUID.randomUUID()}.${it.multiplePath.substring(it.multiplePath.lastIndexOf(".") + 1)}"
                    //构造上传请求
                    val put = PutObjectRequest(result.bucket, objectKey, it.multiplePath)
                    //使用同步阻塞的方式上传

                    //上传文件
                    val putResult = ossClient.putObject(put)
                    //获取状态码
                    val code = putResult.statusCode
                    // Carries the object key, the HTTP status code from OSS and the caller's type
                    // code, so the caller can match the stored key to a use.
                    UpLoadFielBeen(objectKey, code, type)
                }
            }
    }

    /**
     * 阿里云Oss文件上传（支持多张图片上传）
     */
    fun asyncUpLoadCopy(imgs: List<MultipleFileIm>,result: ResultBeen, type:Int, ossClient: OSSClient): Observable<List<UpLoadFielBeen>> {
        // Uploads the files the same way as asyncUpLoad, then collects them so the subscriber gets
        // exactly one list and a completion. An empty input emits an empty list.
        return Observable.fromIterable(imgs)
            .flatMap { it ->
                Observable.just(it).map<UpLoadFielBeen> { entity ->
                    val objectKey = "${result.prefix}/${UUID.randomUUID()}.${it.multiplePath.substring(it.multiplePath.lastIndexOf(".") + 1)}"
                    //构造上传请求
                    val put = PutObjectRequest(result.bucket, objectKey, it.multiplePath)
                    //使用同步阻塞的方式上传

                    //上传文件
                    val putResult = ossClient.putObject(put)
                    //获取状态码
                    val code = putResult.statusCode
                    UpLoadFielBeen(objectKey, code, type)
                }
            }.toList().flatMapObservable {
                // Re-emits the collected list from toList as a single onNext followed by
                // onComplete.
                Observable.create<List<UpLoadFielBeen>> {es->
                    es.onNext(it)
                    es.onComplete()
                }
            }
    }


    fun getOSS(result: ResultBeen):OSSClient{
        // Builds credentials from the STS fields in result; the override only delegates to the
        // parent, so token behaviour is unchanged.
        val credentialProvider = object :OSSStsTokenCredentialProvider(result.accessKeyId,result.accessKeySecret,result.securityToken){
            override fun getFederationToken(): OSSFederationToken {
                return super.getFederationToken()
            }
        }
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15000 // 连接超时15秒
        conf.socketTimeout = 15000 // socket超时15秒
        // Together with the 15-second timeouts, this caps parallel requests at five and allows two
        // retries after a failure.
        conf.maxConcurrentRequest = 5 // 最大并发请求数
        conf.maxErrorRetry = 2 // 失败后最大重试次数
        // Uses the global application context, so the client does not hold a reference to any
        // screen.
        return OSSClient(GlobalApplication.getContext(), result.endpoint, credentialProvider, conf)
    }

    /**
     * 获取上传文件以及路径
     */
    @SuppressLint("CheckResult")
    override fun upLoad(observer: Observer<UpLoadFielBeen>, imgs: List<MultipleFileIm>, type: Int) {
        // Stays null for any type outside 9985..9999, and then the safe calls below skip
        // subscribing, so the observer is never notified. 9996 and 9997 both use getQaSts.
        var observable:Observable<BaseEntity<ResultBeen>>? = null
        when (type) {
            9985 -> observable = fielApi.getDiscussSts()
            9986 -> observable = fielApi.getFbaseSts()
            9987 -> observable = fielApi.getChatSts()
            9988 -> observable = fielApi.getScreenSts()
            9989 -> observable = fielApi.getOthersSts()
            9990 -> observable = fielApi.getDiagSts()
            9991 -> observable = fielApi.getLiveSts()
            9992 -> observable = fielApi.getFaceSts()
            9993 -> observable = fielApi.getAnswerSts()
            9994 -> observable = fielApi.getFeedbackSts()
            9995 -> observable = fielApi.getSocialSts()
            9996 -> observable = fielApi.getQaSts()
            9997 -> observable = fielApi.getQaSts()
            9998 -> observable = fielApi.getCredentialsSts()
            9999 -> observable = fielApi.getHeadSts()
        }
        // Runs the credential request and the blocking uploads on the io scheduler, and delivers
        // each per-file result to the observer on the main thread.
        observable?.flatMap { entity->
            //创建 OSSClient 实例
            if (entity.result != null){
                val ossClient = getOSS(entity.result!!)
                val localFiles:MutableList<MultipleFileIm> = mutableListOf()
                imgs.forEach {
                    // Remote or empty-path entries are dropped, so the observer can get fewer
                    // results than imgs has, or none at all.
                    if (it.multiplePath.length > 0 && it.isLocal){
                        localFiles.add(it)
                    }
                }
                asyncUpLoad(localFiles,entity.result!!,type,ossClient)
            }else{
                // A response without result becomes an error for the observer instead of a
                // null-pointer crash.
                Observable.error<UpLoadFielBeen>(Throwable("上传信息错误"))
            }
        }?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(observer)
    }

    /**
     * Returns null for an unknown type. No schedulers are applied here, so the caller must pick
     * threads; subscribing on the main thread would run the blocking uploads there.
     */
    open fun upLoadListByType(imgs: List<MultipleFileIm>, type: Int):Observable<List<UpLoadFielBeen>>? {
        var observable:Observable<BaseEntity<ResultBeen>>? = null
        when (type) {
            9985 -> observable = fielApi.getDiscussSts()
            9986 -> observable = fielApi.getFbaseSts()
            9987 -> observable = fielApi.getChatSts()
            9988 -> observable = fielApi.getScreenSts()
            9989 -> observable = fielApi.getOthersSts()
            9990 -> observable = fielApi.getDiagSts()
            9991 -> observable = fielApi.getLiveSts()
            9992 -> observable = fielApi.getFaceSts()
            9993 -> observable = fielApi.getAnswerSts()
            9994 -> observable = fielApi.getFeedbackSts()
            9995 -> observable = fielApi.getSocialSts()
            9996 -> observable = fielApi.getQaSts()
            9997 -> observable = fielApi.getQaSts()
            9998 -> observable = fielApi.getCredentialsSts()
            9999 -> observable = fielApi.getHeadSts()
        }
        return observable?.flatMap { entity->
            //创建 OSSClient 实例
            if (entity.result != null){
                val ossClient = getOSS(entity.result!!)
                LogUtils.e("111111","BaseModelImpl")
                val localFiles:MutableList<MultipleFileIm> = mutableListOf()
                imgs.forEach {
                    if (it.multiplePath.length > 0 && it.isLocal){
                        localFiles.add(it)
                    }
                }
                asyncUpLoadCopy(localFiles,entity.result!!,type,ossClient)
            }else{
                Observable.error<List<UpLoadFielBeen>>(Throwable("上传信息错误"))
            }
        }
    }

    /**
     * 高亮文字, 将特定文本设置成高亮， 颜色可以自己设置
     */
    fun setHighLight(text:String, highLightStart:String, highLightEnd:String, color:String="#FFA800"):SpannableString {
        // Each loop pass records positions against the text with earlier markers already removed,
        // so the spans fit the final string. With "a[b]c", "[" and "]": start 1, end 3-1=2, the
        // text becomes "abc", and "b" is coloured.
        var text = text
        if (containsBoth(text, highLightStart, highLightEnd)) {
            val start = mutableListOf<Int>()
            val end = mutableListOf<Int>()
            while (containsBoth(text, highLightStart, highLightEnd)) {
                start.add(text.indexOf(highLightStart))
                end.add(text.indexOf(highLightEnd) - highLightStart.length)
                text = text.replaceFirst(highLightStart, "")
                text = text.replaceFirst(highLightEnd, "")
            }
            val spannable = SpannableString(text)
            for (i in 0 until start.size) {
                // Color.parseColor throws IllegalArgumentException for a color string it cannot
                // parse.
                spannable.setSpan(ForegroundColorSpan(Color.parseColor(color)), start[i], end[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return spannable
        } else {
            // Line breaks are stripped only when no highlight markers are present; highlighted
            // text keeps its line breaks.
            text = text.replace("\r", "")
                .replace("\n","")
            return SpannableString(text)
        }
    }

    fun containsBoth(str:String, strContant1:String, strContant2:String):Boolean{
       // Empty text counts as having no markers, so setHighLight takes the plain branch.
       if (TextUtils.isEmpty(str)){
           return false
       }
        return str.contains(strContant1) && str.contains(strContant2)
    }




}
