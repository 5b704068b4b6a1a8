/*
 * Handles the exam list screen's network calls: each method builds a request on the Api, which
 * NetManager creates on first use, and passes it with the caller's observer to
 * subscribeOnScheduler. Only loadExamPapers reshapes the response, and only for column 1. There it
 * inserts header rows with stage -1 into the page's records, one before the first exam of each
 * stage group, so the list shows section titles.
 */
package com.eldatro.riskconsult.ui.score.exam.list

import android.graphics.Color
import com.dratetix.lib_base_version.entity.UpdateInfo
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.score.exam.entity.AllowExamBeen
import com.eldatro.riskconsult.ui.score.exam.entity.ExamPaperBeen
import com.eldatro.riskconsult.ui.score.exam.entity.RQSubmitAnswerBeen
import com.eldatro.riskconsult.ui.score.exam.entity.SubmitAnswerResultBeen
import io.reactivex.Observer
import io.reactivex.functions.Function

class ExamListModelImpl : BaseModelImpl<Api>(), ExamListContract.Model {

    override val api: Api by lazy {
        NetManager.instance.create(Api::class.java)
    }

    override fun loadExamPapers(
        observer: Observer<BaseEntity<BaseListBeen<ExamPaperBeen>>>,
        columnId: Int,
        page: Int
    ) {
        // Each request asks for a page of 20 records, and the fourth argument is always the fixed
        // value "563".
        api.pageClientExams(columnId, page, 20, "563").map { t ->
            var list: MutableList<ExamPaperBeen>? = null
            // In column 1, insert a section header before the first exam of each stage
            if (columnId == 1){
                // The header inserts below change this records list in place; if result or records
                // is null, list stays null and every insert is skipped.
                list = t.result?.records as MutableList<ExamPaperBeen>?
                val index1 = list?.indexOfFirst {
                    it.stage == 0
                } ?: -1
                // Stages 0 and 1 share the same title: it goes before the first stage 0 exam, or
                // before the first stage 1 exam only when no stage 0 exam exists. Example: stages
                // [0,0,2,3] become [H,0,0,H,2,H,3]; each later search runs on the already changed
                // list, and headers have stage -1 so they never match.
                if (index1 != -1) {
                    list?.add(
                        index1,
                        ExamPaperBeen(stage = -1, title = "正在进行", titleColor = Color.parseColor("#74C88C"))
                    )
                }else{
                    val index = list?.indexOfFirst {
                        it.stage == 1
                    } ?: -1
                    if (index != -1) {
                        list?.add(
                            index,
                            ExamPaperBeen(stage = -1, title = "正在进行", titleColor = Color.parseColor("#74C88C"))
                        )
                    }
                }
                val index2 = list?.indexOfFirst {
                    it.stage == 2
                } ?: -1
                // Each title lands before the first matching exam, so a stage group sits together
                // under its title only if the records are ordered by stage.
                if (index2 >= 0){
                    list?.add(
                        index2,
                        ExamPaperBeen(stage = -1, title = "即将开始", titleColor = Color.parseColor("#75A1F2"))
                    )
                }
                val index3 = list?.indexOfFirst {
                    it.stage == 3
                } ?: -1
                if (index3 >= 0){
                    list?.add(
                        index3,
                        ExamPaperBeen(stage = -1, title = "往期考试", titleColor = Color.parseColor("#999999"))
                    )
                }
               // Writes the list back into the response; other columns skip this block and the
               // response passes through unchanged.
               list?.let {
                   t.result?.records = it
               }
            }
            t
        }.apply {
            subscribeOnScheduler(observer, this)
        }
    }

    override fun getAllowExam(
        observer: Observer<BaseEntity<AllowExamBeen>>,
        examId: String,
        groupCode: String,

    ) {
        api.checkExamAllowed(
           examId,
            groupCode
        ).apply {
            subscribeOnScheduler(observer, this)
        }
    }

    override fun checkUpdate(observer: Observer<BaseEntity<UpdateInfo>>) {
        // Requests the latest app version with the fixed argument 1.
        api.getLastAppVersion(1).apply {
            subscribeOnScheduler(observer, this)
        }
    }

    override fun submitAnswer(
        observer: Observer<BaseEntity<SubmitAnswerResultBeen>>,
        params: RQSubmitAnswerBeen
    ) {
        api.submitExamAnswers(params).apply {
            subscribeOnScheduler(observer, this)
        }
    }

    override fun getAnswerResult(observer: Observer<BaseEntity<SubmitAnswerResultBeen>>, groupCode: String, examId: String) {
        api.getReportExamInfo(
            groupCode,
            examId
        ).apply {
            subscribeOnScheduler(observer, this)
        }
    }

    private object ExamIngMapper : Function<BaseEntity<ExamPaperBeen>, BaseEntity<ExamPaperBeen>> {
        override fun apply(entity: BaseEntity<ExamPaperBeen>) =
            entity.apply {
                result?.let {
                    it.isNull = false
                } ?: let {
                    result = ExamPaperBeen(isNull = true)
                }
        }
    }
}
