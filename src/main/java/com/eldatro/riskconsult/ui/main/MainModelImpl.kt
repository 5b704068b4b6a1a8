/*
 * Builds the home screen's data requests for the main screen's model and computes the
 * account-expiry hint shown to the user. checkStatus merges five API calls into one stream that
 * emits each reply on the main thread as it arrives, reshaping some replies so that a missing
 * result still reaches the observer. The expiry reply goes through applyOverdueHint, which
 * compares the current time against windows counted back from the end time and checks stored flags
 * before setting a hint type and text. The other methods hand single requests to the base class
 * helper or clear files from disk.
 */
package com.eldatro.riskconsult.ui.main

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.SharedPrefUtil
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.BannerBeen
import com.eldatro.riskconsult.entity.commont.HeartBeen
import com.eldatro.riskconsult.entity.commont.OverdueBeen
import com.eldatro.riskconsult.entity.request.RQHeartBeen
import com.eldatro.riskconsult.ui.consultation.entity.RQSuggestBeen
import com.eldatro.riskconsult.ui.main.entity.MainAdBeen
import com.eldatro.riskconsult.ui.main.entity.MainConsultationBeen
import com.eldatro.riskconsult.ui.score.exam.entity.AllowExamBeen
import com.eldatro.riskconsult.ui.score.exam.entity.ExamPaperBeen
import com.eldatro.riskconsult.ui.score.exam.entity.RQSubmitAnswerBeen
import com.eldatro.riskconsult.ui.score.exam.entity.SubmitAnswerResultBeen
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Calendar
import java.util.Date

class MainModelImpl:BaseModelImpl<Api>(),MainContract.Model{

    /**
     * Created on first access through the NetManager singleton, then reused for every request.
     */
    override val api by lazy { NetManager.getInstance().create(Api::class.java) }

    override fun checkStatus(observer: Observer<BaseEntity<*>>) {
        // mergeArray emits replies in arrival order, not listing order, so the observer must tell
        // them apart by result type. An error from any source ends the whole stream, so later
        // replies are lost.
        Observable.mergeArray(
            api.listDiagnosingConsultations()
                    .map {
                        BaseEntity<MainConsultationBeen>().apply {
                            resCode = it.resCode
                            errMsg = it.errMsg
                            // A null list emits an empty consultation result rather than being
                            // dropped.
                            result = MainConsultationBeen().apply {
                                // A null list (none, or signed out) emits an empty consultation
                                // result, so the other sources still reach the observer.
                                dataList.addAll(it.result ?: emptyList())
                            }
                        }
                    },
            api.getLastAppVersion(1),
            api.getCheckingExam()
                    .map {
                        // A missing exam becomes a marker object with isNull set, so the observer
                        // can tell "no exam" from a real paper.
                        if (it.result == null){
                            it.result = ExamPaperBeen(isNull = true)
                        }else{
                            it.result!!.isNull = false
                        }
                        it
                    },
            api.getExpired()
                    .map {
                        // A fresh OverdueBeen is always attached. When the server result is null,
                        // it stays empty and no hint is computed.
                        BaseEntity<OverdueBeen>().also { base ->
                            base.result = OverdueBeen()
                            val result = it.result
                            if (result != null){
                                result.apply {
                                    base.result!!.apply {
                                        asVip = result.asVip
                                        authEndTime = result.authEndTime
                                        asExpert = result.asExpert
                                    }
                                    // The tier argument here is asVip. A non-numeric authEndTime
                                    // throws inside map, which becomes an error for the whole
                                    // merged stream.
                                    applyOverdueHint(base.result!!,asVip,authEndTime)
                                }
                            }
                            base.resCode = it.resCode
                            base.errMsg = it.errMsg
                        }
                    },
            api.listHomeBanners(1)
                .map { t:BaseEntity<List<BannerBeen>> ->
                    BaseEntity<MainAdBeen>().apply {
                        resCode = t.resCode
                        errMsg = t.errMsg
                        result = MainAdBeen().apply {
                            val mResult = t.result
                            // The banner list is replaced only when the server sent one; otherwise
                            // MainAdBeen keeps its own default.
                            if (mResult != null)bannerList = mResult
                        }
                    }
                }
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    override fun sendHeartbeat(observer: Observer<BaseEntity<HeartBeen>>,been: RQHeartBeen) {
        subscribeOnScheduler(observer,api.submitHeart(been))
    }

    override fun fetchNoticeText(observer: Observer<BaseEntity<String>>) {
        // The literal argument is passed to the API as it stands.
        subscribeOnScheduler(observer,api.getFestCommon("4.3.8"))
    }

    override fun endDiagnosis(
        observer: Observer<BaseEntity<Boolean>>,
        been: RQSuggestBeen
    ) {
        // Only applyId from the request object is sent.
        subscribeOnScheduler(observer,api.endDiagnosis(been.applyId))
    }

    override fun fetchExamPermission(
        observer: Observer<BaseEntity<AllowExamBeen>>,
        examinationId: String,
        groupCode: String
    ) {
        subscribeOnScheduler(observer,api.checkExamAllowed(examinationId,groupCode))
    }

    override fun clearCache(cacheDir: String) {
        // Observable.create with no scheduler runs this body synchronously on the caller's thread
        // when subscribe is called.
        Observable.create<Any> {
            val file = File(cacheDir)
            val listFiles = file.listFiles()
            // listFiles returns null for a path that is not a readable directory, so that case
            // ends at once.
            if (listFiles == null){
                it.onComplete()
                return@create
            }
            for (i in listFiles.indices) {
                if (listFiles[i].isDirectory) {
                    // Subdirectories are emptied recursively, but the directories themselves are
                    // never deleted; only plain files are.
                    clearCache(listFiles[i].absolutePath)
                } else {
                    val oldPath = listFiles[i].name
                    oldPath.indexOf(".")
                    listFiles[i].delete()
                }
            }
        }.subscribe()
    }

    override fun logEvent(methodName: String) {
        LogUtils.e(methodName, "MainModelImpl")
    }

    override fun submitExamAnswers(
        observer: Observer<BaseEntity<SubmitAnswerResultBeen>>,
        examinationId: String,
        groupCode: String
    ) {
        subscribeOnScheduler(
            observer,
            api.submitExamAnswers(RQSubmitAnswerBeen(examinationId,groupCode))
        )
    }

    /**
     * Sets type and hintStr on overdueBeen from how close the current time is to expire, a
     * millisecond epoch string. A tier of 1 checks six windows; any other tier checks only the
     * last-ten-days window and the expired case. When no window matches, overdueBeen is left
     * unchanged.
     */
    fun applyOverdueHint(overdueBeen: OverdueBeen,asExpert:Int,expire:String) {
        val endTime = expire
        val dateEnd = Date(endTime.toLong())
        val calendarEnd = Calendar.getInstance()
        calendarEnd.time = dateEnd
        val cTime = System.currentTimeMillis()//当前时间
        // Whole days between now and the end, truncated toward zero. For example, an end 3.5 days
        // ahead gives -3, shown as 3 through Math.abs.
        val dTime = ((cTime - endTime.toLong()) / (1000 * 60 * 60 * 24)).toInt()
        when(asExpert){
            1 -> {
                // Each window works on a clone so calendarEnd stays at the end time.
                val dateThreeEnd = calendarEnd.clone() as Calendar
                dateThreeEnd.add(Calendar.DAY_OF_MONTH, -10)
                val dateThree = dateThreeEnd.time.time

                // One calendar is moved back cumulatively, giving bounds of 1, 2, 3 and 6 months
                // before the end. Calendar clamps the day, so an end on March 31 gives a first
                // bound of the last day of February.
                val dateSixObj = calendarEnd.clone() as Calendar
                dateSixObj.add(Calendar.MONTH, -1)
                val dateSixEnd = dateSixObj.time.time
                dateSixObj.add(Calendar.MONTH, -1)
                val dateNineEnd = dateSixObj.time.time
                dateSixObj.add(Calendar.MONTH, -1)
                val dateTwelveEnd = dateSixObj.time.time
                dateSixObj.add(Calendar.MONTH, -3)
                val dateFifteenEnd = dateSixObj.time.time
                // The ranges overlap and are inclusive, so the first matching branch wins. The
                // one-month window therefore only covers the part not already inside the last ten
                // days.
                if (System.currentTimeMillis() in dateThree..endTime.toLong()) {
                    val dayHint = SharedPrefUtil.open("SharedPreferences_yszk").getString("day_hint")?:"0"
                    // The hint is skipped when the stored day_hint equals today's formatted time,
                    // and a missing key falls back to "0". A skip here does not fall through to
                    // the later windows, so the type stays unset.
                    if (TimeUtils.formatTime(System.currentTimeMillis()) != dayHint) {
                        overdueBeen.type = 1
                        overdueBeen.hintStr = "您的账号将在${Math.abs(dTime)}天后过期，\n\n到期后还能使用【文献进展】【指南共识】【小测试】" +
                                "模块并积累学分，学分可用于兑换礼品和图书！如您对我们的产品满意,请尽快联系客服为您续期。\n\n客服热线：13800000000"
                    }
                }else if (System.currentTimeMillis() in dateSixEnd..endTime.toLong()) {
                    val isHint =
                        SharedPrefUtil.open("SharedPreferences_yszk").getBoolean("15_10")
                    // Each window has its own stored boolean; once it is true, that window's hint
                    // is suppressed.
                    if (!isHint) {
                        overdueBeen.type = 2
                        overdueBeen.hintStr = "您的账号将在${Math.abs(dTime)}天后过期，\n\n到期后还能使用【文献进展】【指南共识】【小测试】" +
                                "模块并积累学分，学分可用于兑换礼品和图书！如您对我们的产品满意,请尽快联系客服为您续期。\n\n客服热线：13800000000"
                    }
                } else if (System.currentTimeMillis() in dateNineEnd..dateSixEnd) {
                    val isHint =
                        SharedPrefUtil.open("SharedPreferences_yszk").getBoolean("30_15")
                    if (!isHint) {
                        overdueBeen.type = 3
                        overdueBeen.hintStr = "您的账号将在${Math.abs(dTime)}天后过期，\n\n到期后还能使用【文献进展】【指南共识】【小测试】" +
                                "模块并积累学分，学分可用于兑换礼品和图书！如您对我们的产品满意,请尽快联系客服为您续期。\n\n客服热线：13800000000"
                    }
                } else if (System.currentTimeMillis() in dateTwelveEnd..dateNineEnd) {
                    val isHint =
                        SharedPrefUtil.open("SharedPreferences_yszk").getBoolean("60_30")
                    if (!isHint) {
                        overdueBeen.type = 4
                        overdueBeen.hintStr = "您的账号将在${Math.abs(dTime)}天后过期，\n\n到期后还能使用【文献进展】【指南共识】【小测试】" +
                                "模块并积累学分，学分可用于兑换礼品和图书！如您对我们的产品满意,请尽快联系客服为您续期。\n\n客服热线：13800000000"
                    }
                } else if (System.currentTimeMillis() in dateFifteenEnd..dateTwelveEnd) {
                    val isHint =
                        SharedPrefUtil.open("SharedPreferences_yszk").getBoolean("180_60")
                    if (!isHint) {
                        overdueBeen.type = 5
                        overdueBeen.hintStr = "您的账号将在${Math.abs(dTime)}天后过期，\n\n到期后还能使用【文献进展】【指南共识】【小测试】" +
                                "模块并积累学分，学分可用于兑换礼品和图书！如您对我们的产品满意,请尽快联系客服为您续期。\n\n客服热线：13800000000"
                    }
                } else if (System.currentTimeMillis() > endTime.toLong()) {
                    overdueBeen.type = 6
                    overdueBeen.hintStr = "您的账户已于${TimeUtils.formatTime(endTime.toLong())}过期\n\n到期后还能使用【文献进展】【指南共识】【小测试】" +
                            "模块并积累学分，学分可用于兑换礼品和图书！如您对我们的产品满意,请尽快联系客服为您续期。\n\n客服热线：13800000000"
                }
            }else -> {
            val dateThreeEnd = calendarEnd.clone() as Calendar
            dateThreeEnd.add(Calendar.DAY_OF_MONTH, -10)
            val dateThree = dateThreeEnd.time.time
            // This uses the same ten-day window and day_hint check as tier 1, and the hint text
            // differs only in punctuation.
            if (System.currentTimeMillis() in dateThree..endTime.toLong()) {
                val dayHint = SharedPrefUtil.open("SharedPreferences_yszk").getString("day_hint")?:"0"
                if (TimeUtils.formatTime(System.currentTimeMillis()) != dayHint) {
                    overdueBeen.type = 1
                    overdueBeen.hintStr = "您的账号将在${Math.abs(dTime)}天后过期\n\n到期后还能使用【文献进展】【指南共识】【小测试】" +
                            "模块并积累学分，学分可用于兑换礼品和图书！如您对我们的产品满意,请尽快联系客服为您续期。\n\n客服热线：13800000000"
                }
            } else if (System.currentTimeMillis() > endTime.toLong()) {
                overdueBeen.type = 6
                overdueBeen.hintStr = "您的账户已于${TimeUtils.formatTime(endTime.toLong())}过期\n\n到期后还能使用【文献进展】【指南共识】【小测试】" +
                        "模块并积累学分，学分可用于兑换礼品和图书！如您对我们的产品满意,请尽快联系客服为您续期。\n\n客服热线：13800000000"
            }
        }
        }
    }
}
