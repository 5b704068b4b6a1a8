/*
 * Shows a paged questionnaire in a two-column grid and submits the user's answers. Each page from
 * the presenter is added to one shared list of mixed question and answer-option objects, which the
 * adapter renders. The `current` page number drives paging: initView loads page 1, onLoadMore
 * moves to the next page, and onRefresh goes back to page 1. The adapter's callback starts
 * submitAnswers, which reads the same list to check required questions and build the request.
 * showSubmitState then clears the loading state and closes the screen on success.
 */
package com.eldatro.riskconsult.ui.score.exam.questionnaire

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.score.exam.entity.QuestionnaireABeen
import com.eldatro.riskconsult.ui.score.exam.entity.QuestionnaireQBeen
import com.eldatro.riskconsult.ui.score.exam.entity.RQuestionnaireAnswer
import kotlinx.android.synthetic.main.activity_questionnaire.*

class QuestionnaireActivity : BaseMVPActivity<QuestionnairePresenterImpl>(), QuestionnaireContract.View {

    override fun getPresenter() = mPresenter
    private val mPresenter: QuestionnairePresenterImpl by lazy { QuestionnairePresenterImpl(this) }

    // The value is read lazily because the intent is only available once the activity exists.
    private val qnId by lazy { intent.getStringExtra("qnId") }

    // The page number starts at 1, and page 1 replaces the list instead of adding to it.
    private var current = 1
    // This list holds both question and option objects in display order, and the adapter works on
    // this same instance.
    private val dataList: MutableList<Any> by lazy { ArrayList<Any>() }
    private val adapter by lazy { QuestionnaireAdapter(this, dataList) { submitAnswers() } }

    override fun showQuestionnaire(been: BaseListBeen<Any>) {
        // Later pages are appended, so onRefresh has to reset current to 1 before reloading.
        if (current == 1) dataList.clear()
        dataList.addAll(been.records)
        adapter.hasMore = been.hasMore()
        adapter.notifyDataSetChanged()
        if (dataList.isEmpty())
            showEmptyView(null)
        else showContent()
        // Whether more pages exist decides if load-more stays available after this page.
        getRefreshLayout()?.finishLoad(true, been.hasMore())
    }

    private fun submitAnswers() {
        //试题id数组
        val questionIds = arrayListOf<String>()
        // Question ids are kept unique and in list order, and one request entry is built per id.
        // Questions with no answer still get an entry with empty answer fields.
        dataList.forEach { w ->
            if (w is QuestionnaireQBeen && !questionIds.contains(w.id))
                questionIds.add(w.id)
        }
        //需要必做的id数组
        val requiredIds = arrayListOf<String>()
        dataList.filter { it is QuestionnaireQBeen && it.asMust }.forEach { requiredIds.add((it as QuestionnaireQBeen).id) }
        //试题答案数组
        val answerList = arrayListOf<QuestionnaireABeen>()
        // An option counts as answered if it is a typed answer (answerType 4) with non-empty text,
        // or any other option that is selected. For example, a checked option with answerType 1 is
        // kept, but a type-4 option with blank text is dropped.
        dataList.filter {
            if (it is QuestionnaireABeen) {
                return@filter if (it.answerType == 4)
                    !TextUtils.isEmpty(it.subjectiveAnswer)
                else it.isSelect
            }
            return@filter false
        }.forEach { answerList.add(it as QuestionnaireABeen) }
        LogUtils.e("answerList->$answerList", "LLLLLLLLLLLLLLLLLLL")
        //填空题
        val answerList2 = arrayListOf<QuestionnaireQBeen>()
        // A fill-in question (quType 3) counts as answered when its blanks joined together are
        // non-empty; for example, blanks ["", "x"] join to "x", so it counts.
        dataList.forEach { w ->
            if (w is QuestionnaireQBeen && w.quType == 3) {
                var str = ""
                w.fillAnswerList.forEach {
                    str += it
                }
                if (!TextUtils.isEmpty(str))
                    answerList2.add(w)
            }
        }

        // A required id passes if it appears in either answer list. The first one that is missing
        // shows a toast and returns before any request is sent.
        requiredIds.forEach { id ->
            if ((answerList.isEmpty() || answerList.find { it.questionId == id } == null)
                && (answerList2.isEmpty() || answerList2.find { it.id == id } == null)
            ) {
                ToastUtils.getInstance().show("请将必做题做完")
                return
            }
        }

        val list = arrayListOf<RQuestionnaireAnswer>()
        questionIds.forEach { id ->
            list.add(RQuestionnaireAnswer(qnId = qnId, questionId = id).apply {
                answerList.filter { it.questionId == id }
                    .let {
                        if (it.isNotEmpty()) {
                            it[0].let { s ->
                                when (s.quType) {
                                    // Selected option ids are joined with commas; for example, ids
                                    // a and b give "a,b".
                                    0, 1, 2 -> {
                                        var temp = ""
                                        it.forEach {
                                            temp += (it.id + ",")
                                        }
                                        optionIds = temp.removeSuffix(",")
                                    }
                                    // Typed answers are joined with commas in the same way.
                                    4 -> {
                                        var temp = ""
                                        it.forEach {
                                            temp += (it.subjectiveAnswer + ",")
                                        }
                                        answers = temp.removeSuffix(",")
                                    }
                                }
                            }
                        }
                    }
                // Fill-in blanks are joined with "<#>"; for example, ["x","y"] gives "x<#>y". This
                // runs after the option block, so it overwrites answers when both match the same
                // id.
                answerList2.filter { it.id == id }
                    .let {
                        if (it.isNotEmpty()) {
                            it[0].let { s ->
                                var temp = ""
                                s.fillAnswerList.forEach {
                                    temp += (it + "<#>")
                                }
                                answers = temp.removeSuffix("<#>")
                            }
                        }
                    }
            })
        }

        // The loading state stays until showSubmitState dismisses it.
        showLoading()
        mPresenter.submitAnswers(list)
    }

    override fun showSubmitState(success: Boolean) {
        dismissLoading()
        if (success) {
            // On failure the screen stays open and the entered answers remain in dataList.
            setResult(9998)
            finish()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Pull-to-refresh is turned off here, so this screen only pages forward through load-more.
        getRefreshLayout()?.setEnableRefresh(false)
        mRecyclerView.layoutManager = GridLayoutManager(this, 2)
        mRecyclerView.adapter = adapter
        mPresenter.loadQuestionList(qnId, current)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // 加载下一页
        current++
        mPresenter.loadQuestionList(qnId, current)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        current = 1
        mPresenter.loadQuestionList(qnId, current)
    }

    override fun initData() {

    }

    override fun getTitleText(): CharSequence? = "问卷调查"

    override fun getLayoutId(): Int = R.layout.activity_questionnaire

    companion object {

    }
}
