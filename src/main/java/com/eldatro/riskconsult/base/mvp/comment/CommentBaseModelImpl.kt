/*
 * Base model for article screens: it creates the Api service through NetManager and gives each
 * network action a method that subscribes the caller's observer to the matching Api call.
 * getRichText picks a detail endpoint by content type. For plain-text articles it writes the
 * content into a local html page on the io thread and points the result url at that page before
 * delivery on the main thread. The other methods forward to subscribeOnScheduler from
 * BaseModelImpl.
 */
package com.eldatro.riskconsult.base.mvp.comment

import android.os.Build

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.CommentBeen
import com.eldatro.riskconsult.entity.commont.DownloadInfoBeen
import com.eldatro.riskconsult.entity.commont.RichTextBeen
import com.eldatro.riskconsult.entity.request.LearDataBeen
import com.eldatro.riskconsult.entity.request.RQReadTaskBeen
import com.eldatro.riskconsult.entity.request.RqComment
import com.eldatro.riskconsult.entity.request.RqThumb

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileWriter

abstract class CommentBaseModelImpl : BaseModelImpl<Api>(), CommentBaseContract.BaseModel {
    /**
     * Created once on first use and reused by every request method below.
     */
    override val api: Api by lazy { NetManager.instance.create(Api::class.java) }

    override fun getRichText(
        observer: Observer<BaseEntity<RichTextBeen>>,
        indexId: String,
        mFileDir: String,
        type: Int
    ) {
        // Types 5 and 8 share the risk endpoint. Any unlisted type yields null, so the safe-call
        // chain below subscribes nothing and the observer never gets a callback.
        when (type) {
            //进展
            0 -> api.getProgressDetail(indexId)
            //讲座
            1 -> api.getLectureDetail(indexId)
            //指南
            2 -> api.getGuideDetail(indexId)
            //药品
            3 -> api.getMedicalDetail(indexId)
            //提示
            4 -> api.getHintDetail(indexId)
            //风险等级
            5, 8 -> api.getRiskDetail(indexId)
            //普通
            6 -> api.getNormalDetail(indexId)
            //健康
            7 -> api.getHealthDetail(indexId)
            //药品知识
            13 -> api.getDrugDetail(indexId)
            //孕育知识
            11 -> api.getPregnancyDetail(indexId)
            //自测题
            12 -> api.getTestDetail(indexId)
            //知识点
            10 -> api.getPointDetail(indexId)
            18 -> api.getCenterDetail(indexId)
            else -> null
        }?.map { response ->
            var htmlname: String? = null
            LogUtils.e("num->${response.result?.commentNum}", "CommentBaseModelImpl")

            // Plain text articles are saved as a local html file
            if ((response.result?.paragraphType ?: 0) == 0) {
                // This block runs inside map, and subscribeOn applies upstream, so the disk writes
                // happen on the io scheduler rather than the main thread.
                var fw: FileWriter? = null
                try {

                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                        htmlname = "${response.result?.id}.html"
                    } else {
                        htmlname = "${response.result?.id}.html"
                    }

                    // mFileDir is joined to the name with no separator, so it must end with one:
                    // with mFileDir "/data/app/files/" and id 42, the page is
                    // /data/app/files/42.html.
                    val sdf = File(mFileDir)
                    if (!sdf.exists())
                        sdf.mkdirs()
                    val file = File("${mFileDir}${htmlname}")
                    if (!file.exists())
                        file.createNewFile()

                    // FileWriter without append replaces any earlier copy of the same page.
                    fw = FileWriter(file)
                    // The page wraps the article body with a viewport tag, a rule capping images
                    // at screen width, a stylesheet from the app assets, and an onCheckBigPic
                    // function that passes a picture url to a JSInterface object expected in the
                    // hosting page.
                    fw.write(
                        "<!DOCTYPE html>\n<html lang=\"en\">\n<head>\n" +
                                "<script type=\"text/javascript\">function onCheckBigPic(url){JSInterface.onCheckBigPic(url);}</script><meta charset=\"UTF-8\">\n" +
                                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> \n" +
                                "<style>img{max-width: 100%; width:auto; height:auto;}</style>\n" +
                                "<title>Document</title>\n" +
                                "<link rel=\"stylesheet\" href=\"file:///android_asset/local/html_style/css/style.css\">\n" +
                                "</head><body>" +
                                response.result?.content +
                                "\n</body></html>"
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    try {
                        // Closing in finally releases the file even when write throws.
                        fw?.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                response.result?.url = "file://${mFileDir}${htmlname}"
            }
            response
        }?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(observer)
    }

    override fun sendEmail(
        observer: Observer<BaseEntity<Boolean>>,
        indexId: String,
        email: String
    ) {
        // Sends the id and address to costCoinDownload; the observer receives a Boolean result.
        subscribeOnScheduler(observer, api.costCoinDownload(indexId,email))
    }

    override fun getDownloadInfo(
        observer: Observer<BaseEntity<DownloadInfoBeen>>,
        indexId: String
    ) {
        subscribeOnScheduler(observer, api.checkDownloadCost(indexId))
    }

    override fun postLearnData(
        observer: Observer<BaseEntity<Boolean>>,
        params: LearDataBeen
    ) {
        subscribeOnScheduler(observer, api.submitStudyData(params))
    }

    override fun postComment(
        observer: Observer<BaseEntity<Any>>,
        data: RqComment
    ) {
        subscribeOnScheduler(observer, api.commentComment(data))
    }

    override fun collectResource(
        observer: Observer<BaseEntity<Any>>,
        id: String
    ) {
        subscribeOnScheduler(observer, api.collectResource(id))
    }

    override fun postThumb(
        observer: Observer<BaseEntity<Any>>,
        body: RqThumb
    ) {
        subscribeOnScheduler(observer, api.thumbResource(body))
    }

    override fun cancelThumb(
        observer: Observer<BaseEntity<Any>>,
        body: RqThumb
    ) {
        subscribeOnScheduler(observer, api.cancelThumb(body))
    }

    override fun postReadTask(observer: Observer<BaseEntity<Boolean>>, params: RQReadTaskBeen) {
        subscribeOnScheduler(observer, api.readTask(params))
    }

    override fun cancelCollectResource(observer: Observer<BaseEntity<Any>>, id: String) {
        subscribeOnScheduler(observer, api.cancelCollectResource(id))
    }

    override fun getCommentList(
        observer: Observer<BaseEntity<BaseListBeen<CommentBeen>>>,
        indexId: String,
        page: Int
    ) {
        // Page size is fixed at 20 items, and page is passed through unchanged.
        subscribeOnScheduler(observer, api.commentPage(indexId, page, 20))
    }
}
