/*
 * Issues the education screen's network requests. Each method takes an RxJava Observer, builds a
 * call on the lazily created OnlineApiService, and hands both to subscribeOnScheduler from the
 * base class. Results reach the caller only through the Observer it passed in.
 */
package com.eldatro.riskconsult.ui.online.education

import com.dratetix.lib_base_version.entity.UpdateInfo
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.online.OnlineApiService
import com.eldatro.riskconsult.ui.online.entity.OnlineVideoBeen
import com.eldatro.riskconsult.ui.score.exam.entity.AllowExamBeen
import com.eldatro.riskconsult.ui.score.exam.entity.ExamPaperBeen
import com.eldatro.riskconsult.ui.score.exam.entity.SubmitAnswerResultBeen
import io.reactivex.Observer

/**
 * 实现网络请求
 */
class EducationModelImpl : BaseModelImpl<OnlineApiService>(), EducationContract.Model {
    /**
     * Created through NetManager on first use, so no service instance exists until the first
     * request is made.
     */
    override val api: OnlineApiService by lazy { NetManager.getInstance().create(OnlineApiService::class.java) }

    override fun loadExamPapers(observer: Observer<BaseEntity<BaseListBeen<ExamPaperBeen>>>) {
        // All four arguments are fixed here, so every call sends the same request and callers
        // cannot change it.
        subscribeOnScheduler(observer,api.getExamPapers(1,1,5,"563"))
    }

    override fun loadOnlineVideos(observer: Observer<BaseEntity<List<OnlineVideoBeen>>>) {
        subscribeOnScheduler(observer, api.getSelectableCourses())
    }

    override fun loadAllowExam(
        observer: Observer<BaseEntity<AllowExamBeen>>,
        examId: String,
        groupCode: String
    ) {
        // Arguments reach the service in examId, groupCode order.
        subscribeOnScheduler(observer, api.checkExamAllowed(examId, groupCode))
    }

    override fun checkUpdate(observer: Observer<BaseEntity<UpdateInfo>>) {
        subscribeOnScheduler(observer, api.getLastAppVersion(1))
    }

    override fun submitAnswer(
        observer: Observer<BaseEntity<SubmitAnswerResultBeen>>,
        groupCode: String,
        examId: String
    ) {
        // Calls getExamReport with groupCode first and examId second, which is the reverse of the
        // order loadAllowExam uses.
        subscribeOnScheduler(observer, api.getExamReport(groupCode,examId))
    }


}
