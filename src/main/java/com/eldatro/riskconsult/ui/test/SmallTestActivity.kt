/*
 * Runs a small quiz screen. On start it shows a loading dialog and asks the presenter to load the
 * topic for the "id" extra; showTopic hands the result to SmallTestAdapter and closes the dialog.
 * The adapter's submit callback turns the selected choices into answer items on one shared request
 * object and passes it to the presenter. showAnswerResult then counts the questions answered
 * wrongly and opens a finish dialog, whose callback clears every selection for another try. The
 * adapter's answerShown flag switches the list between answering and reviewing.
 */
package com.eldatro.riskconsult.ui.test

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dratetix.lib_common.utils.ToastUtils
import com.luck.picture.lib.dialog.PictureDialog
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.RQSmallTestAnswerBeen
import com.eldatro.riskconsult.entity.commont.TopicBeen
import com.eldatro.riskconsult.ui.activity.FindErrorActivity

/**
 * description ：小测试
 */
class SmallTestActivity : BaseMVPActivity<SmallTestPresenterImpl>(), SmallTestContract.View {

    override fun getPresenter() = presenter
    /**
     * The getter is renamed for the JVM so this property does not clash with the getPresenter()
     * override above it.
     */
    @get:JvmName("lazyPresenter") private val presenter: SmallTestPresenterImpl by lazy { SmallTestPresenterImpl(this) }
    override fun initListener() {
    }

    private val recordId :String by lazy { intent.getStringExtra("id")?:"" }
    /**
     * Built once per screen; its itemList is cleared and refilled on every submit.
     */
    private val params : RQSmallTestAnswerBeen by lazy { RQSmallTestAnswerBeen(examId = recordId) }

    private val adapter: SmallTestAdapter by lazy {
        SmallTestAdapter(this, arrayListOf()) {
            params.itemList.clear()
            adapter.data?.questionList?.forEach {
                var list = it.choiceList.filter { it.isSelect }
                // One question with no selected choice stops the whole submit with a toast, so
                // nothing is sent.
                if (list.isEmpty()){
                    ToastUtils.getInstance().show("你还没有完成测试！")
                    return@SmallTestAdapter
                }
                var errorQuest = RQSmallTestAnswerBeen.ErrorQuest(questId = it.id)
                var choiceIds = ""
                list.forEach {
                    choiceIds = choiceIds + it.id +","
                }
                // Choice ids 3 and 7 give "3,7," in the loop and "3,7" once the trailing comma is
                // removed.
                errorQuest.choiceId = choiceIds.removeSuffix(",")
                params.itemList.add(errorQuest)
            }
            // Switching to review before the request hides the submit row and shows the correct
            // answers and analysis.
            adapter.answerShown = true
            presenter.submitAnswer(params)
        }
    }
    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        (findViewById<RecyclerView>(R.id.mRecyclerView)).adapter = adapter
        showLoading()
        presenter.loadTopic(recordId)
    }

    override fun getLayoutId(): Int = R.layout.activity_small_test

    override fun getTitleText(): CharSequence? = "小测试"

    override fun getRightText(): CharSequence? = "纠错"

    override fun showAnswerResult(success: Boolean) {
        // questions whose selected choices do not match the answer set
        val faildCount = adapter.data?.questionList?.filter { question ->
            val list = question.choiceList.filter { it.isSelect }
            val answersSet = question.answersSet
            // A question passes only when the selected ids equal its answer set. Selecting a and b
            // for answers {a, b} passes; selecting only a fails the size check.
            !(list.size == answersSet.size && list.all { answersSet.contains(it.id) })
        }?.size ?: 0
        SmallTestFinishDialog{
            adapter.data?.apply {
                questionList?.forEach {
                    if (it.choiceList.isNotEmpty()){
                        it.choiceList.forEach {
                            it.isSelect = false
                        }
                    }
                }
            }
            adapter.answerShown = false
        }.show(supportFragmentManager,SmallTestFinishDialog::class.java.simpleName,faildCount)
    }

    override fun showTopic(been: TopicBeen) {
        adapter.data = been
        // A topic already taken opens straight in review mode.
        adapter.answerShown = been.asJoined
        hideLoading()
    }


    override fun getRightClickListener(): View.OnClickListener? {
        return View.OnClickListener {
            FindErrorActivity.start(this,intent.getStringExtra("title"),null,9997)
        }
    }
    private val loadingDialog by lazy { PictureDialog(this) }
    override fun showLoading(code: Int, message: String) {
        loadingDialog.show()
    }

    override fun hideLoading() {
        loadingDialog.dismiss()
    }

    companion object
}
