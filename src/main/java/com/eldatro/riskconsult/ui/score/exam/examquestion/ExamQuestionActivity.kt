/*
 * The adapter reports answer changes, the footer's submit and picture taps back to this activity
 * through three callbacks. The activity turns these into presenter calls, and the presenter
 * replies through the ExamQuestionContract.View methods below. Two flags guard the flow:
 * examRunning gates submission, proctoring and the back key, and submitting makes the submit chain
 * run once. Submission is a chain of asynchronous steps: submitExam, then loadLocalAnswers, then
 * showLocalAnswers, then submitAnswers, then showSubmitResult. The opinion is kept in a field
 * between those steps. The countdown timer and the photo executor are owned here and released in
 * onDestroy.
 */
package com.eldatro.riskconsult.ui.score.exam.examquestion

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.entity.MultipleFileIm
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.RxBus
import com.dratetix.lib_common.utils.ToastUtils
import com.dratetix.lib_sqlite.exam.DBAnswerBeen
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.base.mvp.finishRefreshLoad
import com.eldatro.riskconsult.entity.base.LocalFileBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog
import com.eldatro.riskconsult.ui.score.exam.entity.CheckFaceTaskBeen
import com.eldatro.riskconsult.ui.score.exam.entity.ExamPaperBeen
import com.eldatro.riskconsult.ui.score.exam.entity.ExamQuestionBeen
import com.eldatro.riskconsult.ui.score.exam.entity.ExamReportBeen
import com.eldatro.riskconsult.ui.score.exam.entity.ExamStartInfoBeen
import com.eldatro.riskconsult.ui.score.exam.entity.NoteInfoBeen
import com.eldatro.riskconsult.ui.score.exam.entity.OperationLogBeen
import com.eldatro.riskconsult.ui.score.exam.entity.ScreentShoteBeen
import com.eldatro.riskconsult.ui.score.exam.entity.SubmitAnswerResultBeen
import com.eldatro.riskconsult.ui.score.exam.examquestion.helper.ExamQuestionCameraHelper
import com.eldatro.riskconsult.ui.score.exam.face.FaceVerificationActivity
import com.eldatro.riskconsult.widget.fill.AnswerRange
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.api.RefreshLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The timed exam screen (old flow, started by the exam list, MainActivity and EducationActivity).
 *
 * ExamReadyController shows the exam notes (for papers with isNote) and then asks whether the user
 * has a base face photo; without one FaceVerificationActivity is opened first (request and result
 * 9999). Starting the exam opens the front camera, sends exam-start and shows the start info; the
 * countdown then runs for the seconds the server gave, and every photo interval a camera photo goes
 * to the face check and a screenshot of the exam page is uploaded. Every answer is saved at once on
 * the server (temp answer) and in the local answer database; the footer's submit button, or the end
 * of the time, submits the answers kept in the database with the user's opinion.
 */
class ExamQuestionActivity : BaseMVPActivity<ExamQuestionPresenterImpl>(), ExamQuestionContract.View {

    companion object {
        fun start(context: Context, paper: ExamPaperBeen) {
            context.startActivity(Intent(context, ExamQuestionActivity::class.java).putExtra("paperData", paper))
        }
    }

    /**
     * Without the extra an empty paper is used, and its empty groupCode and id go to every
     * presenter call.
     */
    private val paper: ExamPaperBeen by lazy { intent.getParcelableExtra<ExamPaperBeen>("paperData") ?: ExamPaperBeen() }

    private val mPresenter by lazy { ExamQuestionPresenterImpl(this, paper.groupCode, paper.id) }

    override fun getPresenter(): ExamQuestionPresenterImpl = mPresenter

    override fun getLayoutId(): Int = R.layout.activity_exam_question

    override fun getTitleText(): CharSequence? = paper.title

    private lateinit var readyController: ExamReadyController

    private val gson by lazy { Gson() }

    private val dataList = ArrayList<ExamQuestionBeen>()

    /**
     * The second argument of the answer callback is not used here.
     */
    private val adapter by lazy {
        ExamQuestionAdapter(this, dataList,
            { been, _, content, rangList, answerList -> saveAnswer(been, content, rangList, answerList) },
            { opinion -> submitExam(opinion) },
            { data, position -> showBigPicture(data, position) })
    }

    /** True from the exam-start answer until the answers are submitted. */
    private var examRunning = false
    /**
     * Set when submission begins. Nothing in this class clears it, so the submit chain runs at
     * most once per screen.
     */
    private var submitting = false
    /**
     * Held because the opinion is needed again only after the local answers arrive in
     * showLocalAnswers.
     */
    private var opinion: String? = null
    private var timer: Disposable? = null
    /**
     * Made on the first proctoring round and shut down in onDestroy; a single thread takes the
     * photos one after another.
     */
    private var photoExecutor: ExecutorService? = null

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Paging is driven by the adapter and load-more only, so pull-to-refresh stays off.
        getRefreshLayout()?.setEnableRefresh(false)
        getRefreshLayout()?.setEnableLoadMore(false)
        findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            // Two spans: judge and single-image answers sit side by side (see the adapter).
            layoutManager = GridLayoutManager(this@ExamQuestionActivity, 2)
            adapter = this@ExamQuestionActivity.adapter
        }
        // Loads the notes, or goes straight to the base-face check.
        readyController = ExamReadyController(this, paper, mPresenter)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // readyController.current holds the next page, set by showQuestionList.
        mPresenter.loadQuestions(paper.id, paper.groupCode, readyController.current, true)
    }

    // ---- before the exam ----

    override fun showNoteInfo(note: NoteInfoBeen) {
        readyController.showNoteDialog(note)
    }

    /** Answer of the base-face check: with a face photo the exam starts, otherwise one is taken first. */
    override fun showBaseFaceResult(hasBaseFace: Boolean) {
        // Without a base face the user takes one first; the exam starts only through
        // onActivityResult.
        if (hasBaseFace) readyController.startExam()
        else startActivityForResult(
            Intent(applicationContext, FaceVerificationActivity::class.java).putExtra("isMine", false), 9999)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 9999) {
            // FaceVerificationActivity answers 9999 (with face_result) once the photo is taken or
            // the user goes on after three failures; backing out of it leaves the exam.
            if (resultCode == 9999) readyController.startExam()
            else finish()
        }
    }

    override fun showStartInfo(bean: ExamStartInfoBeen) {
        examRunning = true
        readyController.showExamInfo(bean)
        // A missing or non-numeric countDown gives 0 seconds, which submits at once through
        // onTimeUp. An interval of 0 or less falls back to 300 seconds.
        startCountDown((bean.countDown ?: "0").toLongOrNull() ?: 0L,
            if (bean.photographInterval > 0) bean.photographInterval else 5 * 60L)
    }

    // ---- questions and answers ----

    override fun showQuestionList(bean: BaseListBeen<ExamQuestionBeen>) {
        // Page 1 (or 0) replaces the list; later pages append.
        if (bean.current <= 1) dataList.clear()
        dataList.addAll(bean.records)
        // Example: showing page 2 sets current to 3 for the next load-more.
        readyController.current = bean.current + 1
        adapter.hasMore = bean.hasMore()
        adapter.notifyDataSetChanged()
        getRefreshLayout()?.setEnableLoadMore(bean.hasMore())
        getRefreshLayout()?.finishRefreshLoad(true, !bean.hasMore())
        hideLoading()
    }

    /** A question page that could not be fetched: the list stays, a pull up asks again. */
    override fun showExamTimeout() {
        hideLoading()
        getRefreshLayout()?.finishRefreshLoad(false, false)
        ToastUtils.getInstance().show("题目加载超时，请检查网络后重试")
    }

    private fun saveAnswer(been: ExamQuestionBeen, content: String?, rangList: List<AnswerRange>?, answerList: List<String>?) {
        // A questionNum that is not a number is stored as 0.
        val answer = DBAnswerBeen(paper.groupCode, paper.id, been.questionType,
            been.questionNum.toIntOrNull() ?: 0, been.questionId)
        // Type 3 keeps the adapter's edited values when given; otherwise it falls back to what the
        // question row already holds.
        if (been.questionType == 3) {
            // Fill-in: the blanks as a JSON list, with the edited title and the blank ranges.
            answer.answerContent = gson.toJson(answerList ?: been.fillAnswerList)
            answer.fillQuestion = content ?: been.questionTitle
            answer.fillAnswerRang = gson.toJson(rangList ?: been.fillRangList)
        } else {
            // Choices: the selected option ids of the question, comma-joined.
            answer.answerContent = dataList.filter { it.questionId == been.questionId && it.isSelect && it.answerId.isNotEmpty() }
                .joinToString(",") { it.answerId }
        }
        // Each change also produces a log entry. Its behavior reads the row's isSelect after the
        // tap, so deselecting logs "unselect".
        val op = OperationLogBeen(
            answerId = been.answerId,
            answerStr = if (been.questionType == 3) answer.answerContent else been.answerTitle,
            answerImages = been.answerImages.joinToString(",") { it.pathStr },
            questionId = been.questionId,
            questionStr = been.questionTitle,
            questionImages = been.questionImages.joinToString(",") { it.pathStr },
            questionType = been.questionType.toString(),
            behavior = if (been.questionType == 3) "fill" else if (been.isSelect) "select" else "unselect"
        )
        mPresenter.saveAnswer(answer, op)
    }

    private fun showBigPicture(data: List<MultipleFileIm>, position: Int) {
        CheckBigPictureDialog().show(supportFragmentManager, data, position)
    }

    // ---- submitting ----

    /** Submits the answers kept in the local database; opinion is the footer's text (may be empty). */
    private fun submitExam(opinion: String?) {
        // This blocks a second tap while submitting, and blocks submission before the exam starts
        // or after it has ended.
        if (submitting || !examRunning) return
        submitting = true
        this.opinion = opinion
        showLoading()
        // The answers go out from the local database, not from dataList, so everything saved
        // during the exam is submitted.
        mPresenter.loadLocalAnswers(paper.id, paper.groupCode)
    }

    override fun showLocalAnswers(answers: List<DBAnswerBeen>) {
        mPresenter.submitAnswers(answers, paper.groupCode, paper.id, opinion)
    }

    override fun showSubmitResult(bean: SubmitAnswerResultBeen) {
        hideLoading()
        examRunning = false
        // The timer is stopped so it cannot complete later and call onTimeUp a second time;
        // clearing examRunning also stops any further photos.
        timer?.dispose()
        mPresenter.submitReport(ExamReportBeen(paper.id, paper.groupCode, 1))
        // Uploads the record of this exam (answers, operations, pages, score) to the answer store.
        mPresenter.uploadAnswerFile(paper.groupCode, paper.id)
        // Closing the dialog asks the exam list to refresh and leaves the screen.
        ExamFinishDialog {
            RxBus.getInstance().post(MsgEvent(MsgEvent.REFRESH_EXAM_LIST))
            finish()
        }.show(supportFragmentManager, ExamFinishDialog::class.java.simpleName, bean)
    }

    // ---- proctoring ----

    private fun startCountDown(totalSeconds: Long, intervalSeconds: Long) {
        // Only one countdown may run; a restart replaces the old one.
        timer?.dispose()
        if (totalSeconds <= 0) {
            onTimeUp()
            return
        }
        val countDown = readyController.StartCountDown1().apply {
            startSeconds = totalSeconds
            this.intervalSeconds = intervalSeconds
        }
        // interval emits 0 at once and then once per second, and take ends it after totalSeconds
        // ticks, so the last tick is totalSeconds − 1 and completion calls onTimeUp. Example: 3600
        // seconds with a 300 s interval takes pictures at ticks 300, 600 … 3300. Tick 0 is
        // skipped, and 3600 is never reached. The countdown object sees each tick before the
        // picture check.
        timer = Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(totalSeconds)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(countDown)
            .subscribe({ t ->
                if (t != 0L && t % intervalSeconds == 0L) takeProctorPictures()
            }, { e -> LogUtils.e("倒计时->${e.message}", "ExamQuestionActivity") }, { onTimeUp() })
    }

    private fun onTimeUp() {
        // After submission or a forced end, the end of the time does nothing.
        if (!examRunning) return
        ToastUtils.getInstance().show("考试时间到，正在提交答案")
        // The opinion of an earlier submit tap is reused; otherwise it is empty.
        submitExam(opinion ?: "")
    }

    private fun takeProctorPictures() {
        if (!examRunning) return
        val executor = photoExecutor ?: Executors.newSingleThreadExecutor().also { photoExecutor = it }
        // The photo is taken on the executor and its result comes back off the main thread.
        // examRunning is checked again on the UI thread because the exam may have ended while the
        // photo was taken.
        ExamQuestionCameraHelper.takePhoto(this, executor) { path ->
            runOnUiThread {
                if (examRunning) mPresenter.checkFace(LocalFileBeen(path, true), paper.id, paper.groupCode)
            }
        }
        // No screenshot (no size yet or a failure) means no upload this round.
        screenshot()?.let {
            mPresenter.uploadScreenshot(ScreentShoteBeen(paper.id, paper.groupCode, 0), it)
        }
    }

    /** Draws the exam page into a JPEG in the cache; null when the page has no size yet. */
    private fun screenshot(): String? = try {
        val root = window.decorView
        if (root.width <= 0 || root.height <= 0) null
        else {
            // RGB_565 uses half the memory of ARGB_8888 and has no alpha, which JPEG cannot store
            // anyway.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.RGB_565)
            root.draw(Canvas(bitmap))
            val file = File(cacheDir, "exam_screen_${System.currentTimeMillis()}.jpg")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 60, it) }
            // The bitmap is only needed until the file is written.
            bitmap.recycle()
            file.absolutePath
        }
    } catch (e: Exception) {
        LogUtils.e("截图失败->${e.message}", "ExamQuestionActivity")
        null
    }

    /** status 2: the face on the photo is not the user's; 1 passed, 999 no answer in time. */
    override fun showFaceTask(task: CheckFaceTaskBeen) {
        // Only a mismatch shows a dialog; a pass and no answer in time are ignored.
        if (task.status == 2)
            ExamFaceFailDialog().show(supportFragmentManager, ExamFaceFailDialog::class.java.simpleName, task.msg, task.title)
    }

    override fun showScreenshotResult(uploaded: Boolean) {
        LogUtils.e("截图上传->$uploaded", "ExamQuestionActivity")
    }

    /** Whether the server still counts this user as in the exam; false means it was ended elsewhere. */
    override fun showExaminingState(examining: Boolean) {
        // Clearing examRunning first means a second result with false does nothing, and submission
        // and proctoring stop.
        if (!examining && examRunning) {
            examRunning = false
            timer?.dispose()
            ExamForcedCutOffDialog { finish() }
                .show(supportFragmentManager, ExamForcedCutOffDialog::class.java.simpleName, "您的本场考试已结束或已在其他设备上进行，本页将关闭。")
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Coming back to the exam page: ask whether the exam is still running for this user.
        if (examRunning) mPresenter.checkExamStatus(paper.id, paper.groupCode)
    }

    override fun onBackPressed() {
        // Leaving is not possible once the exam has started; the dialog tells so.
        if (examRunning) ExamQuitDialog().showDialog(supportFragmentManager, ExamQuitDialog::class.java.simpleName)
        else super.onBackPressed()
    }

    override fun onDestroy() {
        // Everything that could still call back is stopped before the presenter releases the
        // answer database: the timer, the photo thread and the camera binding.
        timer?.dispose()
        photoExecutor?.shutdown()
        ExamQuestionCameraHelper.cameraProvider?.unbindAll()
        mPresenter.releaseAnswerDatabase()
        super.onDestroy()
    }
}
