/*
 * Shows a paged list of exam papers for one column and routes each row action to the presenter or
 * to another screen. The adapter's callbacks feed startExam, the learning-data, member and review
 * screens, and the answer-result lookup. The presenter replies through the view methods
 * showExamPapers, showAllowExam, showExamPaper, showSubmitResult and showUpdateInfo. The shared
 * page counter current drives paging: it is reset to 1 before any full reload and advanced after
 * each page arrives. Column 1 swaps between a web view and the refresh layout, while other columns
 * use the base status view.
 */
package com.eldatro.riskconsult.ui.score.exam.list

import com.eldatro.riskconsult.base.mvp.setupWebView
import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dratetix.lib_base_version.entity.UpdateInfo
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.tbruyelle.rxpermissions2.RxPermissions
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.dialog.VersionInfoDialog
import com.eldatro.riskconsult.ui.dialog.hint.HintDialog
import com.eldatro.riskconsult.ui.score.exam.data.LearnDataActivity
import com.eldatro.riskconsult.ui.score.exam.entity.AllowExamBeen
import com.eldatro.riskconsult.ui.score.exam.entity.ExamPaperBeen
import com.eldatro.riskconsult.ui.score.exam.entity.RQSubmitAnswerBeen
import com.eldatro.riskconsult.ui.score.exam.entity.SubmitAnswerResultBeen
import com.eldatro.riskconsult.ui.score.exam.examquestion.ExamFinishDialog
import com.eldatro.riskconsult.ui.score.exam.examquestion.ExamQuestionActivity
import com.eldatro.riskconsult.ui.score.exam.member.MemberManagerActivity
import com.eldatro.riskconsult.ui.score.exam.review.ReviewActivity
import com.eldatro.riskconsult.ui.score.mall.ShopMallVersionDialog
import com.eldatro.riskconsult.widget.CoustomX5WebView

class ExamListFragment : BaseMVPFragment<ExamListPresenterImpl>(), ExamListContract.View {

    companion object {
        /**
         * Stores the column under the "stage" key, which initView reads back into columnId.
         */
        fun newInstance(columnId: Int): ExamListFragment {
            val fragment = ExamListFragment()
            val bundle = Bundle()
            bundle.putInt("stage", columnId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Selects which list the presenter loads and, when it equals 1, switches the empty and content
     * display to the web view.
     */
    private var columnId: Int = 0
    /**
     * Read only by showExamPaper on its non-type-1 path when the returned paper has isNull set, so
     * it must be assigned before that path runs.
     */
    var selectedPaper: ExamPaperBeen? = null

    override fun getLayoutId(): Int = R.layout.fragment_exam_list

    override fun getPresenter(): ExamListPresenterImpl {
        return presenterLazy.value
    }

    private val presenterLazy = lazy { ExamListPresenterImpl(this) }
    /**
     * Next page number to request: after page 1 arrives it becomes 2, so load-more asks for page
     * 2.
     */
    private var current = 1
    private val dataListLazy = lazy { mutableListOf<ExamPaperBeen>() }
    /**
     * The adapter shares dataList, so any change to that list must be followed by a notify call to
     * keep the rows in step.
     */
    private val adapterLazy = lazy {
        ExamAdapter(mContext, dataList,
            { paper, position ->
                startExam(paper,position)
            }, { paper, position ->
                openLearnData(paper, position)
            }, { paper, position ->
                openMemberManager(paper, position)
            }, { paper, position ->
                openReview(paper, position)
            }, { paper, position ->
                getPresenter().fetchAnswerResult(paper.groupCode, paper.id)
            }, {
                // Reload callback: resetting to 1 makes showExamPapers clear the old rows before
                // adding the new page.
                current = 1
                getPresenter().loadExamList(columnId, current)
            })
    }
    private val dataList get() = dataListLazy.value
    private val adapter get() = adapterLazy.value

    private val rxPermissionLazy = lazy { RxPermissions(this) }
    /**
     * Its show call in showSubmitResultDetail passes the result and the mode value 2.
     */
    private val finishDialogLazy = lazy {
        ExamFinishDialog {}
    }
    private val versionDialogLazy = lazy {
        // Confirming this dialog asks the presenter to check for updates, and the answer returns
        // through showUpdateInfo.
        ShopMallVersionDialog {
            getPresenter().checkUpdate()
        }
    }
    /**
     * The version text from the presenter is handed straight to the dialog.
     */
    override fun showMessage(version: String?) {
        versionDialogLazy.value.show(childFragmentManager, ShopMallVersionDialog::class.java.simpleName, version)
    }

    override fun initView(view: View) {
        super.initView(view)
        // Without arguments the column falls back to 0, which behaves as a non-column-1 list.
        columnId = arguments?.getInt("stage", 0) ?: 0
        // Column 1 only pages by refresh and never loads more; every other column can load further
        // pages.
        getRefreshLayout()?.setEnableLoadMore(columnId != 1)
        setupWebView(requireView().findViewById<CoustomX5WebView>(R.id.mWebView))
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
    }

    override fun initListener() {

    }

    /**
     * Requests whatever page current holds, which is 1 on first load, and shows loading until the
     * presenter answers.
     */
    override fun lazyLoad() {
        getPresenter().loadExamList(columnId, current)
        showLoading()
    }

    /**
     * Example: on refresh current is 1, so the list is cleared; 20 papers arrive, current becomes
     * 2 and more may load; a later page of 7 stops further loading.
     */
    override fun showExamPapers(papers: List<ExamPaperBeen>) {
        if (current == 1) {
            dataList.clear()
        }
        // Incremented before the empty check, so even an empty first page moves current to 2 until
        // the next reset.
        current += 1
        dataList.addAll(papers)
        adapter.notifyDataSetChanged()
        // The empty view depends on the column: column 1 shows the intro web page in place of the
        // list, and other columns show a layout.
        if (dataList.isEmpty())
            showEmptyView(if (columnId == 1) R.layout.custom_empty_recent_view else R.layout.custom_empty_overr_view)
        else
            this.showContent()
        // a full page of 20 means more may follow
        getRefreshLayout()?.finishLoad(true, papers.size == 20)
    }

    override fun showContent() {
        // Column 1 switches between the web view and the refresh layout; other columns use the
        // multiple-status view. This mirrors showEmptyView.
        if (columnId == 1) {
            requireView().findViewById<CoustomX5WebView>(R.id.mWebView).visibility = View.GONE
            getRefreshLayout()?.visibility = View.VISIBLE
        } else
            getStatusView()?.showContent()
    }

    private fun openReview(paper: ExamPaperBeen, position: Int) {
        ReviewActivity.start(mContext, paper.groupCode, paper.id, paper.title)
    }

    private fun openLearnData(paper: ExamPaperBeen, position: Int) {
        // A paper with status 1 gets only a hint dialog, and the learning-data screen does not
        // open.
        if (paper.status == 1) {
            HintDialog.Builder(mContext, R.layout.dialog_hint2)
                .setTitle("您正在考试中，请先自主完成考试，待考试结束后再查阅学习资料！")
                .show(childFragmentManager)
        } else {
            LearnDataActivity.start(mContext, paper.id)
        }
    }

    private fun openMemberManager(paper: ExamPaperBeen, position: Int) {
        MemberManagerActivity.start(mContext, paper.id, paper.groupCode, paper.identity, paper.stage)
    }


    /**
     * Uses the page number that the last showExamPapers already advanced, so no increment is
     * needed here.
     */
    override fun onLoadMore(layout: RefreshLayout) {
        super.onLoadMore(layout)
        getPresenter().loadExamList(columnId, current)
    }

    override fun onRefresh(layout: RefreshLayout) {
        super.onRefresh(layout)
        current = 1
        getPresenter().loadExamList(columnId, current)
    }

    /**
     * Reached after the abandon button in showExamPaper submits answers; the list reloads from
     * page 1 so the paper's new state shows.
     */
    override fun showSubmitResult(result: SubmitAnswerResultBeen) {
        current = 1
        getPresenter().loadExamList(columnId, current)
    }

    override fun showSubmitResultDetail(result: SubmitAnswerResultBeen) {
        finishDialogLazy.value.show(childFragmentManager, ExamFinishDialog::class.java.simpleName, result, 2)
    }

    /**
     * The loading indicator shows until the presenter answers through showAllowExam or, on a
     * failure, a toast.
     */
    private fun startExam(paper: ExamPaperBeen, position: Int) {
        showLoading()
        getPresenter().enterExam(paper)
    }

    /**
     * When the exam is not allowed, the toast shows allow.reason. When it is allowed,
     * RxPermissions emits one combined result, which is true only if all three permissions are
     * granted.
     */
    override fun showAllowExam(allow: AllowExamBeen, paper: ExamPaperBeen) {
        if (allow.asAllowExam) {
            rxPermissionLazy.value
                .request(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .subscribe { granted ->
                    if (granted)
                        // Sets isNote on the paper object itself before handing it to the question
                        // screen.
                        ExamQuestionActivity.start(mContext, paper.apply { isNote = true })
                    else
                        ToastUtils.getInstance().show("您已拒绝给青木学苑授权，本场考试无法参与。请允许本应用获取权限！")
                }
        } else ToastUtils.getInstance().show(allow.reason)
    }

    override fun showUpdateInfo(info: UpdateInfo) {
        // The dialog appears only when info.version is larger than this fixed value, e.g. 600 >
        // 563 shows it and 563 does not.
        val version = 563
        if (version < info.version) { //版本更新
            VersionInfoDialog {
            }.showDialog(childFragmentManager, VersionInfoDialog::class.java.simpleName, info)
        }
    }

    /**
     * The base handling runs first; only the REFRESH_EXAM_LIST event resets paging here.
     */
    override fun onMsgEvent(event: MsgEvent) {
        super.onMsgEvent(event)
        // reload from the first page on this event
        if(event.event == MsgEvent.REFRESH_EXAM_LIST) {
            current = 1
            getPresenter().loadExamList(columnId, current)
        }
    }

    /**
     * Column 1 hides the list and loads the intro page into the web view instead of using the base
     * empty view.
     */
    override fun showEmptyView(value: Int?) {
        // Column 1 never calls the base empty view, so its empty state is undone only by
        // showContent.
        if (columnId == 1) {
            requireView().findViewById<CoustomX5WebView>(R.id.mWebView).visibility = View.VISIBLE
            getRefreshLayout()?.visibility = View.GONE
            requireView().findViewById<CoustomX5WebView>(R.id.mWebView).loadUrl("https://www.exam-portal.example/examination-intro.html")
        }
        else
            super<BaseMVPFragment>.showEmptyView(value)
    }

    /**
     * For type 1, a paper with isNull set ends silently; otherwise a non-cancelable warning offers
     * abandon or continue. For other types, a paper with isNull set starts selectedPaper directly;
     * otherwise the warning offers cancel or continue.
     */
    override fun showExamPaper(paper: ExamPaperBeen, type: Int) {
        if (type == 1)
            if (paper.isNull)
                return
            else
                HintDialog.Builder(mContext)
                    .setTitle("警告：您还有未完成的考试！考试中请勿切出考题页面，否则将影响您的最终考试成绩。若您放弃考试，本次考试分数为0，建议您继续完成考试。")
                    .setLeftButton("放弃考试", object : HintDialog.OnClickListener {
                        override fun onClick(view: View) {
                            // Submitting here leads to showSubmitResult, which reloads the list.
                            getPresenter().submitAnswer(RQSubmitAnswerBeen(paper.id, paper.groupCode))
                        }
                    })
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setRightButton("继续考试", object : HintDialog.OnClickListener {
                        override fun onClick(view: View) {
                            // Loading stays visible until the presenter answers enterExam, the
                            // same as in startExam.
                            showLoading()
                            getPresenter().enterExam(paper)
                        }
                    })
                    .show(childFragmentManager)
        else
            if (paper.isNull) {
                showLoading()
                getPresenter().enterExam(selectedPaper!!)
            } else {
                HintDialog.Builder(mContext)
                    .setTitle("警告：您还有未完成的考试！考试中请勿切出考题页面，否则将影响您的最终考试成绩。若您放弃考试，本次考试分数为0，建议您继续完成考试。")
                    .setLeftButton("取消")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setRightButton("继续考试", object : HintDialog.OnClickListener {
                        override fun onClick(view: View) {
                            showLoading()
                            getPresenter().enterExam(paper)
                        }
                    })
                    .show(childFragmentManager)
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reading adapter here creates it if it was never built; the isDisposed check avoids
        // disposing twice.
        if (!adapter.compositeDisposable.isDisposed) {
            adapter.compositeDisposable.dispose()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
