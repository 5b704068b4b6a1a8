/*
 * Shows one exam's report and runs the flow for claiming or viewing its certificate ("成绩单") from
 * the title bar's right button. initView reads examId and groupCode from the intent, then asks the
 * presenter for the report, and showExamReportDetails fills the views and sets up the button. The
 * button's selected state picks the path: selected loads the certificate info directly, while
 * unselected first checks eligibility, whose answer arrives in showCertificateHave. Certificate
 * info opens ExamProveActivity for result with request code 9999, and the button switches to
 * selected once a certificate exists. Loading is shown before each presenter call and dismissed in
 * the show callbacks.
 */
package com.eldatro.riskconsult.ui.score.exam.report.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.dratetix.lib_common.utils.StatusBarUtil
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.activity.MultipleWebActivity
import com.eldatro.riskconsult.ui.dialog.hint.HintDialog
import com.eldatro.riskconsult.ui.score.exam.entity.CertificateHaveBeen
import com.eldatro.riskconsult.ui.score.exam.entity.CertificateInfoBeen
import com.eldatro.riskconsult.ui.score.exam.entity.ExamReportDetailsBeen
import com.eldatro.riskconsult.ui.score.exam.entity.ProveInfoBeen
import com.eldatro.riskconsult.ui.score.exam.prove.ExamProveActivity
import com.eldatro.riskconsult.ui.score.exam.prove.SureInfoDialog
import com.eldatro.riskconsult.ui.score.exam.questionnaire.QuestionnaireActivity

import java.text.SimpleDateFormat

import kotlinx.android.synthetic.main.activity_paper_details.*

class PaperDetailsActivity : BaseMVPActivity<PaperDetailsPresenterImpl>(), PaperDetailsContract.View {

    // Assigned in initView from the intent extras, and passed to every presenter call, so they
    // must be set before any click or dialog callback runs.
    lateinit var examId:String
    lateinit var groupCode:String

    companion object{
        /**
         * The extra keys here must match the ones initView reads back.
         */
        fun start(context: Context, examId: String, groupCode: String){
            context.startActivity(Intent(context.applicationContext,PaperDetailsActivity::class.java).apply {
                putExtra("examId",examId)
                putExtra("groupCode",groupCode)
            })
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_paper_details

    override fun getTitleText() = "报告详情"

    override fun getSubtitle() = ""

    override fun showEmpty() {
    }

    // The dialog is created once and reused; confirming it builds the certificate for the same exam
    // and group.
    private val sureInfoDialogLazy = lazy {
        SureInfoDialog {
            showLoading()
            getPresenter().buildCertificate(examId,groupCode)
        }
    }

    // Selected means a certificate already exists, so its info is loaded straight away; otherwise
    // the presenter checks eligibility first and the reply comes back through showCertificateHave.
    override fun getRightClickListener()= View.OnClickListener {
        showLoading()
        if (it.isSelected)
            getPresenter().loadCertificateInfoShowError(examId,groupCode)
        else
            getPresenter().loadHaveCertificate(examId,groupCode)
    }

    // Lazy, so the presenter is built with this view on the first getPresenter call.
    private val presenterLazy = lazy { PaperDetailsPresenterImpl(this) }

    override fun getPresenter() = presenterLazy.value

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        examId = intent.getStringExtra("examId")
        groupCode = intent.getStringExtra("groupCode")

        // Clearing the light-status-bar flag draws the status icons light over the transparent
        // bar, and viewStatus is sized to the bar's height so the content starts below it.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        StatusBarUtil.setTransparentStatusBar(this)

        viewStatus.apply {
            val params = layoutParams
            params.height = StatusBarUtil.getStatusBarHeight(this@PaperDetailsActivity)
            layoutParams = params
        }
        showLoading()
        getPresenter().loadReportDetails(examId,groupCode)
    }

    override fun showProveInfo(been: ProveInfoBeen) {
        dismissLoading()
        // The reused dialog gets the new prove info each time; confirming it calls
        // buildCertificate with the same ids.
        sureInfoDialogLazy.value.show(supportFragmentManager, SureInfoDialog::class.java.simpleName,been)
    }

    override fun showCertificateInfo(been: CertificateInfoBeen) {
        dismissLoading()
        // Marking the button selected makes later clicks view this certificate instead of checking
        // eligibility again.
        getRightTextView()?.run {
            text = "查看成绩单"
            isSelected = true
        }
        startActivityForResult(Intent(applicationContext,ExamProveActivity::class.java).apply {
            putExtra("data",been)
        },9999)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 9999 is the request code used for both the questionnaire and the certificate screen
        if(requestCode == 9999)
            // 9998 changes nothing; 9999 switches the button to viewing mode, as after
            // showCertificateInfo.
            when(resultCode){
                9998 -> {}
                9999 -> {
                    getRightTextView()?.run {
                        text = "查看成绩单"
                        isSelected = true
                    }
                }
            }
    }

    override fun showExamReportDetails(been: ExamReportDetailsBeen) {
        tvName.text = been.title
        // Trailing zeros after the decimal point are stripped from the number's text, so 85.0
        // shows as "85 分" while 85.5 stays "85.5 分".
        tvAllScore.text = "${been.allScore.toString().replace("\\.0+$".toRegex(), "")} 分"
        tvScore.text = "${been.score.toString().replace("\\.0+$".toRegex(), "")} 分"
        tvDuration.text = TimeUtils.formatDuration(been.duration.toLong())
        tvRank.text = "${been.rank} 名"
        tvQuestionNum.text = "${been.questionNum} 题"
        tvRightNum.text = "${been.rightNum} 题"
        // Start and end times are taken as epoch milliseconds and shown on two lines in the same
        // format.
        tvTime.text = "${SimpleDateFormat("yyyy/MM/dd HH:mm").format(been.startTime.toLong())}\n${SimpleDateFormat("yyyy/MM/dd HH:mm").format(been.endTime.toLong())}"
        mCircleProgressView.setTextBottom("打败圈内${been.beatCount}人")
        mCircleProgressView.setCurrentProgress(been.rightPercent)
        // asCert decides whether the button shows at all; hasCert picks its label and selected
        // state, which the click listener reads later.
        if(been.asCert){
            getRightTextView()?.run {
                visibility = View.VISIBLE
                text = if (been.hasCert)
                    "查看成绩单"
                else
                    "领取成绩单"
                isSelected = been.hasCert
            }
        }else
            getRightTextView()?.visibility = View.GONE
    }

    override fun showCertificateHave(been: CertificateHaveBeen) {
        // On asPass the loading indicator stays up, because the certificate-info call will dismiss
        // it. Otherwise type 0 shows a message only, type 1 opens the questionnaire with extInfo
        // as its id, and type 2 opens extInfo in a web page; any other type just hides the
        // loading.
        if (been.asPass)
            getPresenter().loadCertificateInfoShowError(examId,groupCode)
        else {
            dismissLoading()
            when(been.type){
                0 -> {
                    HintDialog.Builder(this,R.layout.dialog_hint2)
                            .setTitle(been.msg)
                            .setLeftButton("确认")
                            .show(supportFragmentManager)
                }
                1 -> {
                    HintDialog.Builder(this,R.layout.dialog_hint)
                            .setTitle(been.msg)
                            .setLeftButton("取消")
                            .setRightButton("确认",object : HintDialog.OnClickListener{
                                override fun onClick(view: View) {
                                    // Request code 9999 sends this result through the same
                                    // onActivityResult branch as the certificate screen.
                                    startActivityForResult(Intent(applicationContext,QuestionnaireActivity::class.java).apply {
                                        putExtra("qnId",been.extInfo)
                                    },9999)
                                }
                            })
                            .show(supportFragmentManager)
                }
                2 -> {
                    HintDialog.Builder(this,R.layout.dialog_hint)
                            .setTitle(been.msg)
                            .setLeftButton("取消")
                            .setRightButton("确认",object : HintDialog.OnClickListener{
                                override fun onClick(view: View) {
                                    MultipleWebActivity.start(this@PaperDetailsActivity,"问卷调查",been.extInfo)
                                }
                            })
                            .show(supportFragmentManager)
                }
            }
        }
    }
}
