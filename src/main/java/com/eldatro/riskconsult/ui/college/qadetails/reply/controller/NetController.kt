/*
 * Runs the data work behind a reply dialog and reports the results back to the ReplyDialog it was
 * built with, or posts events on RxBus. Each public method builds an RxJava chain that subscribes
 * on the io scheduler and delivers its result on the main thread. Every subscription is held in
 * one CompositeDisposable, so onDestroy cancels all pending draft, upload and reply work at once.
 * Posting a reply first fetches temporary STS credentials. It then uploads local images and any
 * voice file to OSS and sends the reply with the uploaded object keys written into the request.
 */
package com.eldatro.riskconsult.ui.college.qadetails.reply.controller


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
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.RxBus
import com.eldatro.riskconsult.entity.request.RqVoiceBeen
import com.eldatro.riskconsult.ui.college.CollegeApi
import com.eldatro.riskconsult.ui.college.entity.HelperBeen
import com.eldatro.riskconsult.ui.college.entity.RQAnswerBeen
import com.eldatro.riskconsult.ui.college.qadetails.reply.DeleteReplySuccess
import com.eldatro.riskconsult.ui.college.qadetails.reply.NetError
import com.eldatro.riskconsult.ui.college.qadetails.reply.ReplyDialog
import com.eldatro.riskconsult.widget.input.db.DraftDBManager

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.util.UUID

/**
 * The dialog is only ever called back through its update methods. The controller never creates or
 * closes it.
 */
class NetController(
    val mDialog: ReplyDialog
){
    /**
     * Lazy, so it is created on the first request. Once onDestroy disposes it, RxJava disposes any
     * later subscription as soon as it is added.
     */
    private val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Created once from NetManager and shared by every request method below.
     */
    private val apiService: CollegeApi by lazy { NetManager.getInstance().create(CollegeApi::class.java) }

    /**
     * Built from the application context rather than the dialog, so the draft store does not hold
     * the dialog.
     */
    private val draftManager: DraftDBManager by lazy {
        DraftDBManager.getInstance(GlobalApplication.getContext())
    }

/*
* 数据库
* */
    /**------读草稿操作开始------*/
    fun loadDraft(draftId: String) {
        // The draft is read on the io thread, and whatever getDraft emits is handed to the
        // dialog's hint on the main thread.
        val disposable = draftManager.getDraft(draftId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { mDialog.updateCommentHint(it) }
        compositeDisposable.add(disposable)

    }
    /**------读草稿操作结束------*/


    //---------------删草稿操作开始---------------
    fun deleteDraft(draftId: String) {
        // The dialog resets its hint with whatever value deleteDraft emits.
        val disposable = draftManager.deleteDraft(draftId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { mDialog.resetCommentHint(it) }
        compositeDisposable.add(disposable)

    }
/*
* 网络请求
* */
    //---------------解答状态操作开始---------------

    fun loadAnswerStatus(id: String) {
        val disposable = apiService.getAnswerStatus(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // A null result is treated as false, so the dialog always receives a definite
                // Boolean.
                mDialog.refreshReplyList(it.result ?: false)
            }
        compositeDisposable.add(disposable)
    }
    //---------------解答状态操作结束---------------
    fun uploadFiles(files: List<MultipleFileIm>):Observable<List<UpLoadFielBeen>>{
        // Fresh STS credentials are fetched on every call, and the uploads start only after they
        // arrive. A response without a result becomes an error, so anything chained after this
        // never runs.
        return NetManager.getInstance().create(FielApi::class.java).getDiscussSts()
            .flatMap {result->
                val been = result.result
                if (been != null) {
                    val ossClient = getOSS(been)
                    LogUtils.e("111111","BaseModelImpl")
                    val rightImgs = mutableListOf<MultipleFileIm>()
                    files.forEach { item->
                        if(item.multiplePath.isNotEmpty()&&item.isLocal){
                            rightImgs.add(item)
                        }
                    }
                    // The same client and credentials serve every file in this batch.
                    return@flatMap asyncUpLoadCopy(rightImgs,been,ossClient)
                }else{
                    return@flatMap Observable.error(Throwable("上传信息错误"))
                }
            }
    }



    /**
     * 创建OSSClient对象
     *
     * @param resultBeen 上传凭证信息
     * @return OSSClient对象
     */
    private fun getOSS(resultBeen: ResultBeen): OSSClient {
        val accessKeyId = resultBeen.accessKeyId
        val accessKeySecret = resultBeen.accessKeySecret
        val securityToken = resultBeen.securityToken
        // Builds the credential provider from the three STS fields of the response.
        val credentialProvider = object : OSSStsTokenCredentialProvider(
            accessKeyId,
            accessKeySecret,
            securityToken
        ) {
            override fun getFederationToken(): OSSFederationToken {
                return super.getFederationToken()
            }
        }
        //创建ClientConfiguration来配置OSSClient
        val configuration = ClientConfiguration()
        // Connect and socket timeouts are 15000 ms each. At most 5 requests run in parallel, and a
        // failed request is retried up to 2 times.
        configuration.connectionTimeout = 1000 * 15
        configuration.socketTimeout = 1000 * 15
        configuration.maxConcurrentRequest = 5
        configuration.maxErrorRetry = 2

        //创建OSSClient对象
        return OSSClient(GlobalApplication.getContext(), resultBeen.endpoint, credentialProvider, configuration)
    }


    /**
     * 异步上传文件
     *
     * @param datas         所有要上传的资源
     * @param resultBeen    上传凭证信息
     * @param ossClient     阿里云上传文件所需要的对象
     * @return 上传结果集结果集
     */
    private fun asyncUpLoadCopy(
        datas: List<MultipleFileIm>,
        resultBeen: ResultBeen,
        ossClient: OSSClient
    ): Observable<List<UpLoadFielBeen>> {
        // Each inner observable uploads synchronously with no scheduler of its own. The files
        // therefore go one after another on the subscribing thread, and toList keeps them in input
        // order.
        return Observable.fromIterable(datas)
            .flatMap { data ->
                Observable.just(data)
                    .map(Function { path ->
                        val uuid = UUID.randomUUID().toString() //随机生成上传图片的文件名
                        // The suffix is the text after the first dot in the path, for example
                        // "photo.jpg" gives "jpg".
                        val suffix = path.multiplePath.substring(path.multiplePath.indexOf(".") + 1)
                        // The object key is prefix, slash, random UUID, dot, suffix. For example,
                        // prefix "img" gives "img/<uuid>.jpg", so two uploads of the same file
                        // never share a key.
                        val uploadFilePath = (resultBeen.prefix + "/" + uuid + "."
                                + suffix)
                        //初始化上传文件
                        val put = PutObjectRequest(
                            resultBeen.bucket,
                            uploadFilePath, path.multiplePath
                        )
                        // putObject blocks until the upload finishes. A thrown failure errors the
                        // whole chain, so no partial list is emitted.
                        val result = ossClient.putObject(put)
                        //获取上传结果
                        val statusCode = result.statusCode
                        // Records the object key and the HTTP status. The status is not checked
                        // anywhere in this class.
                        UpLoadFielBeen( uploadFilePath, statusCode, 9985)
                    })
            }.toList()
            .flatMapObservable(
                io.reactivex.functions.Function { resultBeenList ->
                    Observable.create { e: ObservableEmitter<List<UpLoadFielBeen>> ->
                        e.onNext(
                            resultBeenList
                        )
                        // Re-emits the collected list as a single item and then completes.
                        e.onComplete()
                    }
                })
    }




    //---------------议回复操作开始---------------

    fun onReplay(params: RQAnswerBeen, resImageList: MutableList<MultipleFileIm>,
                    voicePath: String?) {
        // Assigned in every branch below before the shared subscribe at the end.
        var result:Observable<BaseEntity<Boolean>>

        // When contentType is 1, the reply carries a voice file whose uploaded key becomes the
        // content.
        if (params.contentType==1){
            if (resImageList.isEmpty()) {
                val voice= listOf( RqVoiceBeen(
                    voicePath!!
                ))
                // With no images, only the voice file is uploaded before the reply is sent.
                result=uploadFiles(voice)
                    .flatMap {fileList->
                        if (fileList.isNotEmpty())
                            // If the upload list comes back empty, content keeps whatever value
                            // params already held.
                            params.content=fileList[0].imgPath
                        apiService.replyAnswer(params)
                    }
            }else {

                // zip waits for both uploads. If either fails, the reply is never sent.
                result=Observable.zip(
                    uploadFiles(resImageList),
                    uploadFiles(listOf(
                        RqVoiceBeen(
                            voicePath!!
                        ))))
                {
                        // Pairs the image keys and the voice keys so one flatMap can fill both
                        // request fields.
                        upLoadFielBeen: List<UpLoadFielBeen>, upLoadFielBeen1: List<UpLoadFielBeen> ->
                    HelperBeen(
                        upLoadFielBeen,
                        upLoadFielBeen1
                    )
                }
                    .flatMap {helperBeen: HelperBeen ->
                        var content: String? = ""
                        // Builds a comma-joined list with a trailing comma, e.g. "a,b,". The
                        // result is then passed to removeSuffix with ",".
                        for (item in helperBeen.imageList) {
                            content += item.imgPath + ","
                        }
                        params.images=(content?.removeSuffix(","))
                        // The voice key overwrites content only when the voice upload returned at
                        // least one entry.
                        if (helperBeen.voiceList?.isNotEmpty()==true){
                            params.content=(helperBeen.voiceList[0].imgPath)
                        }
                        apiService.replyAnswer(params)
                    }
            }

        }else{
            if (resImageList.isEmpty()) {
                // A plain text reply with no attachments is sent as is.
                result=apiService.replyAnswer(params)

            }
            else {
                // The image keys are joined into images, for example keys "a" and "b" give "a,b".
                result= uploadFiles(resImageList)
                    .flatMap {fileList:List<UpLoadFielBeen> ->
                        var content: String? = ""
                        for (item in fileList) {
                            content += item.imgPath + ","
                        }
                        params.images=(content?.removeSuffix(","))
                        apiService.replyAnswer(params)
                    }
            }
        }
        // Whichever branch built the chain, it runs on io, and the dialog is notified on the main
        // thread.
        val disposable = result
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Null counts as false, matching loadAnswerStatus.
                mDialog.reloadReplies(it.result ?: false)
            }
        compositeDisposable.add(disposable)
    }

    //---------------议回复操作结束---------------

    //---------------加载回复开始---------------
    fun loadReplies(answerId: String, type: Int) {
        // The third argument is always 20 here.
        val disposable = apiService.getReplyList(answerId, type, 20)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Unlike the Boolean callbacks, the result is passed through with no default for
                // null.
                mDialog.bindReplies(it.result)
            }
        compositeDisposable.add(disposable)
    }
    //---------------加载回复结束---------------

    //---------------回复点赞/删除---------------
    fun thumbComment(answerId: String, thumb: Boolean) {
        // The dialog has already flipped the thumb on screen; the call only records it.
        val disposable = (if (thumb) apiService.praiseAnswer(answerId) else apiService.cancelPraiseAnswer(answerId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { RxBus.getInstance().post(NetError()) })
        // Failures are broadcast as NetError on RxBus so that any subscriber can react. Success
        // needs no handling.
        compositeDisposable.add(disposable)
    }

    fun deleteReply(replyId: String) {
        // Deletion is reported over RxBus rather than directly to the dialog.
        val disposable = apiService.deleteReply(replyId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only an explicit true posts DeleteReplySuccess. False or null produces no event
                // at all.
                if (it.result == true) RxBus.getInstance().post(DeleteReplySuccess())
            }, { RxBus.getInstance().post(NetError()) })
        compositeDisposable.add(disposable)
    }



    /*
    *主控制器
    * */
    fun onDestroy() {
        // Disposing cancels every in-flight draft, upload and reply chain, so none of their
        // callbacks reach the dialog afterward.
        if (!compositeDisposable.isDisposed)
            compositeDisposable.dispose()
    }

}
