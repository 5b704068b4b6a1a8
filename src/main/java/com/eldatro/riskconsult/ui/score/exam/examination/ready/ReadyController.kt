/*
 * Runs the exam's ready step. On construction it either shows the exam note dialog or goes
 * straight to the base face check. The presenter answers through showBaseFaceResult, which loads
 * the start info only when a base face exists and otherwise opens face verification. showStartInfo
 * then fills the note texts and starts the activity countdown.
 */
package com.eldatro.riskconsult.ui.score.exam.examination.ready

import android.content.Intent
import android.widget.TextView
import com.dratetix.lib_common.utils.TimeUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.score.exam.entity.ExamPaperBeen
import com.eldatro.riskconsult.ui.score.exam.entity.ExamStartInfoBeen
import com.eldatro.riskconsult.ui.score.exam.examination.ExaminationActivity
import com.eldatro.riskconsult.ui.score.exam.examination.base.ExamBaseController
import com.eldatro.riskconsult.ui.score.exam.examquestion.ExamNoteDialog
import com.eldatro.riskconsult.ui.score.exam.face.FaceVerificationActivity

class ReadyController(
    activity: ExaminationActivity,
    private val paperData: ExamPaperBeen
) : ExamBaseController(activity), ReadyContract.View {

    /**
     * Declared before the init block, so the lazy delegate already exists when init calls
     * checkFaceVerify.
     */
    val mPresenter by lazy { ReadyPresenterImpl(this, paperData.groupCode, paperData.id) }

    /**
     * The first callback continues to the face check, and the second closes the activity.
     */
    val examNoteDialog by lazy {
        ExamNoteDialog({
            checkFaceVerify()
        }, {
            activity.finish()
        })
    }

    init {
        if (paperData.isNote) {
            examNoteDialog.showExamNote(
                activity.supportFragmentManager,
                ExamNoteDialog::class.java.simpleName,
                paperData.id,
                paperData.groupCode
            )
        } else {
            checkFaceVerify()
        }
    }

    fun checkFaceVerify() {
        mPresenter.checkFaceVerify()
    }

    fun loadStartInfo() {
        mPresenter.loadStartInfo()
    }

    /**
     * True (a base face photo exists) loads the start info, false opens face verification first.
     */
    override fun showBaseFaceResult(hasBaseFace: Boolean) {
        if (hasBaseFace) {
            loadStartInfo()
        } else {
            // Face verification has to be done before the start info is loaded
            activity.startActivityForResult(
                Intent(activity.applicationContext, FaceVerificationActivity::class.java)
                    .putExtra("isMine", false), 9999
            )
        }
    }

    override fun showStartInfo(been: ExamStartInfoBeen) {
        // The safe call skips enabling load more when the layout is not found.
        activity.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout)?.setEnableLoadMore(true)
        activity.findViewById<TextView>(R.id.tvNoteTitle).text = been.title
        activity.findViewById<TextView>(R.id.tvContent1).text = been.describe
        activity.findViewById<TextView>(R.id.tvContent2).text = "考试总分: ${been.score} 分"
        // The duration is multiplied by 60 before formatting, so 90 becomes 5400.
        activity.findViewById<TextView>(R.id.tvContent3).text = "考试时长：${TimeUtils.formatDuration(been.duration * 60)}"
        // A null countDown counts as 0, and a photographInterval of 0 or below falls back to 5 *
        // 60 = 300.
        activity.updateCountdown(
            (been.countDown ?: "0").toLong(),
            if (been.photographInterval > 0) been.photographInterval else 5 * 60L
        )
    }

    interface ReadyControllerListener {

    }
}
