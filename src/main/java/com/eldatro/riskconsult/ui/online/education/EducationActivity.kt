/*
 * Shows an exam-paper banner and a course list and routes the user into exams, study material,
 * member management, reviews and course details. initView attaches both adapters and asks the
 * presenter for papers and courses. The presenter answers through the View methods here:
 * showExamPapers rebuilds the banner and showOnlineVideos refills the shared course list. Starting
 * an exam runs startExam, the presenter's check, then showExamAllowed, which requests permissions
 * before opening the question screen. Calling showMessage opens the mall version dialog, whose
 * callback asks for an update check; its answer arrives in showUpdateInfo.
 */
package com.eldatro.riskconsult.ui.online.education

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import com.dratetix.lib_base_version.entity.UpdateInfo
import com.dratetix.lib_common.utils.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tmall.ultraviewpager.UltraViewPager
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.dialog.VersionInfoDialog
import com.eldatro.riskconsult.ui.dialog.hint.HintDialog
import com.eldatro.riskconsult.ui.online.entity.OnlineVideoBeen
import com.eldatro.riskconsult.ui.score.exam.data.LearnDataActivity
import com.eldatro.riskconsult.ui.score.exam.entity.AllowExamBeen
import com.eldatro.riskconsult.ui.score.exam.entity.ExamPaperBeen
import com.eldatro.riskconsult.ui.score.exam.entity.SubmitAnswerResultBeen
import com.eldatro.riskconsult.ui.score.exam.examquestion.ExamFinishDialog
import com.eldatro.riskconsult.ui.score.exam.examquestion.ExamQuestionActivity
import com.eldatro.riskconsult.ui.score.exam.member.MemberManagerActivity
import com.eldatro.riskconsult.ui.score.exam.review.ReviewActivity
import com.eldatro.riskconsult.ui.score.exam.MyExamActivity
import com.eldatro.riskconsult.ui.score.mall.ShopMallVersionDialog
import com.eldatro.riskconsult.ui.video.details.TVDetailsActivity
import com.eldatro.riskconsult.ui.video.tv.TVActivity
import kotlinx.android.synthetic.main.activity_online_education.*
import java.util.ArrayList

class EducationActivity : BaseMVPActivity<EducationPresenterImpl>(), EducationContract.View {
    /**
     * Returns the lazily built presenter, so the base class and this activity use the same
     * instance, created on first access.
     */
    override fun getPresenter() = mPresenter
    private val mPresenter: EducationPresenterImpl by lazy { EducationPresenterImpl(this) }

    fun onDataReady() {}

    override fun getLayoutId(): Int = R.layout.activity_online_education
    override fun getTitleText(): CharSequence? = "在线教育"

    /**
     * The adapter keeps this exact list object, so course data must be changed in place rather
     * than by assigning a new list.
     */
    val dataList: MutableList<OnlineVideoBeen> by lazy { mutableListOf<OnlineVideoBeen>() }

    /**
     * A tapped course opens the details screen with its cover URL under "url" and its id under
     * "id".
     */
    private val adapter by lazy {
        CourseAdapter(this, dataList){
            Intent(this,TVDetailsActivity::class.java).apply {
                putExtra("url",it.coverUrl)
                putExtra("id",it.id)
                startActivity(this)
            }
        }
    }

    private val rxPermission: RxPermissions by lazy {
        RxPermissions(this)
    }

    private val finishDialog: ExamFinishDialog by lazy {
        ExamFinishDialog { }
    }

    private val versionDialog by lazy {
        ShopMallVersionDialog{
            // Dismissing the mall version dialog triggers an update check, whose result arrives in
            // showUpdateInfo.
            mPresenter.checkUpdate()
        }
    }

    override fun showMessage(version: String?) {
        versionDialog.show(supportFragmentManager,ShopMallVersionDialog::class.java.simpleName,version)
    }

    /**
     * Clearing and refilling the same list object keeps it shared with the adapter, and
     * notifyDataSetChanged then redraws every row.
     */
    override fun showOnlineVideos(list: List<OnlineVideoBeen>) {
        dataList.clear()
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
    }

    override fun showSubmitResult(been: SubmitAnswerResultBeen) {
        finishDialog.show(supportFragmentManager, ExamFinishDialog::class.java.simpleName,been,2)
    }

    fun openReview(been: ExamPaperBeen, position: Int) {
        ReviewActivity.start(this, been.groupCode, been.id, been.title)
    }

    /**
     * An empty result hides the banner and shows the empty placeholder, while a non-empty one
     * reverses both visibilities.
     */
    override fun showExamPapers(list: List<ExamPaperBeen>) {
        if (list.isEmpty()) {
            flEmpty.visibility = View.VISIBLE
            ultraViewpager.visibility = View.GONE
        }
        else {
            flEmpty.visibility = View.GONE
            ultraViewpager.visibility = View.VISIBLE
            // The banner shows at most the first five papers
            val data = ArrayList<ExamPaperBeen>()
            // Only indexes 0 to 4 are copied, so 8 papers give 5 banner pages, while 3 papers give
            // all 3.
            list.forEachIndexed { index, examPaperBeen ->
                if (index <= 4) data.add(examPaperBeen)
            }
            // Each call installs a fresh adapter wired to the real actions. The submit callback
            // ignores the position and submits by group code and paper id, and the last callback
            // reloads the papers.
            ultraViewpager.adapter = BannerAdapter(
                this, data,
                { been, position -> startExam(been, position) },
                { been, position -> openLearnData(been, position) },
                { been, position -> openMemberManager(been, position) },
                { been, position -> openReview(been, position) },
                { been, _ -> mPresenter.submitExamAnswer(been.groupCode, been.id) },
                { mPresenter.loadExamPapers() }
            )
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context.applicationContext, EducationActivity::class.java))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        mImageView.setImageResource(R.mipmap.onlin_education_course)

        ultraViewpager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL)
        // Until papers arrive, the banner shows three blank papers whose callbacks do nothing,
        // except the reload callback, which fetches papers again.
        ultraViewpager.adapter =
            BannerAdapter(
                this,
                mutableListOf(ExamPaperBeen(), ExamPaperBeen(), ExamPaperBeen()),
                { _, _ -> },
                { _, _ -> },
                { _, _ -> },
                { _, _ -> },
                { _, _ -> },
                { mPresenter.loadExamPapers() }
            )
        ultraViewpager.initIndicator()
        // The dot radius is 3 dp converted to pixels and truncated by toInt, so at density 2.0 it
        // is 6 px.
        ultraViewpager.indicator
            .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
            .setFocusColor(ContextCompat.getColor(this, R.color.colorPrimary))// 设置指示器颜色
            .setNormalColor(Color.parseColor("#D8D8D8"))// 设置指示器未选中颜色
            .setRadius(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 3f,
                    resources.displayMetrics
                ).toInt()
            )// 设置指示器圆点的大小
            .setMargin(0, 0, 0, 20)// 设置指示器距离viewpager底部的高度
        ultraViewpager.indicator.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)
        // The indicator is built only after orientation, colours, radius, margin and gravity are
        // set, so they take effect on it.
        ultraViewpager.indicator.build()
        ultraViewpager.setInfiniteLoop(true)
        // With infinite looping on, the banner advances on its own every 3000 ms and wraps from
        // the last page to the first.
        ultraViewpager.setAutoScroll(3000)

        linearExam.setOnClickListener { MyExamActivity.start(this) }
        includeCourse.setOnClickListener { TVActivity.start(this) }

        tvCustomer1.setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-0000-00001"))
            // The dial intent only opens the dialer with the number filled in, so it needs no call
            // permission.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }

        tvCustomer2.setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-0000-00002"))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }

        // The same lazy adapter that showOnlineVideos notifies is attached here, so later course
        // results reach this view.
        mRecyclerView.adapter = adapter
        mRecyclerView.isNestedScrollingEnabled = false

        // Both loads start after the adapters are attached, so their results land on views that
        // are already set up.
        mPresenter.loadExamPapers()
        mPresenter.loadCourses()
    }

    fun openLearnData(been: ExamPaperBeen, position: Int) {
        // A status of 1 blocks the study material with a hint dialog, and any other status opens
        // it by paper id.
        if (been.status == 1) {
            HintDialog.Builder(this, R.layout.dialog_hint2)
                .setTitle("您正在考试中，请先自主完成考试，待考试结束后再查阅学习资料！")
                .show(supportFragmentManager)
        } else {
            LearnDataActivity.start(this, been.id)
        }
    }

    fun openMemberManager(been: ExamPaperBeen, position: Int) {
        MemberManagerActivity.start(
            this,
            been.id,
            been.groupCode,
            been.identity,
            been.stage
        )
    }

    fun startExam(been: ExamPaperBeen, position: Int) {
        // The loading indicator is shown before the presenter check, and the result comes back in
        // showExamAllowed.
        showLoading()
        mPresenter.checkExamAllowed(been)
    }

    @SuppressLint("CheckResult")
    override fun showExamAllowed(allowExam: AllowExamBeen, examPaper: ExamPaperBeen) {
        // A refused exam shows the server's reason as a toast. An allowed one asks for camera and
        // storage access, and RxPermissions emits true only if all three permissions are granted.
        // If any is denied, nothing further happens.
        if (allowExam.asAllowExam) {
            rxPermission.request(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ).subscribe {
                if (it) {
                    // The paper is marked with isNote before it is handed to the question screen.
                    examPaper.isNote = true
                    ExamQuestionActivity.start(this, examPaper)
                }
            }
        }else ToastUtils.getInstance().show(allowExam.reason)
    }

    override fun showUpdateInfo(info: UpdateInfo) {
        // The update dialog appears only when the reported version is above 563, so 564 shows it
        // and 563 does not.
        if (563 < info.version) {
            VersionInfoDialog {

            }.showDialog(supportFragmentManager, VersionInfoDialog::class.java.simpleName, info)
        }
    }
}
