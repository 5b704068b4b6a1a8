/*
 * Shows one consultation's details in a RecyclerView whose first item holds all the content
 * sections. The adapter's binding callback hands that item's views to the section controllers, and
 * showApplyInfo pushes each loaded record into them. The record is loaded in initView and loaded
 * again after a close event or when request 9998 returns result 9999. A search event reloads only
 * the articles, and a submitted suggestion is written back into the held record.
 */
package com.eldatro.riskconsult.ui.consultation.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View

import com.dratetix.lib_common.utils.StatusBarUtil
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationApplyInfoBeen
import com.eldatro.riskconsult.ui.consultation.entity.RQSuggestBeen
import com.eldatro.riskconsult.ui.consultation.entity.TCArticleBeen
import com.eldatro.riskconsult.ui.consultation.home.ConsultationSuggestDialog

import kotlinx.android.synthetic.main.consultation_activity_details.*

class DetailsActivity : BaseMVPActivity<DetailsPresenterImpl>(), DetailsContract.View {

    companion object {

        /**
         * Builds the intent from the application context and carries id and from as extras; from
         * defaults to 9998, the same default lazyFrom reads back.
         */
        fun start(context: Context, id: String, from: Int = 9998) {
            val intent = Intent(context.applicationContext, DetailsActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("from", from)
            context.startActivity(intent)
        }

    }

    private val mPresenter by lazy { DetailsPresenterImpl(this) }
    private val lazyId by lazy { intent.getStringExtra("id") }
    private val lazyFrom by lazy { intent.getIntExtra("from", 9998) }
    val id get() = lazyId
    val from get() = lazyFrom

    private val dataList by lazy { arrayListOf<Any>() }
    private val adapter by lazy {
        // The controllers are created once, when the content item is first bound
        DetailsAdapter(this,dataList){head, apply, user, data, cutDown, result, hint ->
            if (headInfoController == null)headInfoController = HeadInfoController(head,this)
            if (applyInfoController == null)applyInfoController = ApplyInfoController(apply,from)
            if (userInfoController == null)userInfoController = UserInfoController(user)
            if (dataController == null)dataController = DataController(data)
            if (cutDownController == null)cutDownController = CutDownController(cutDown,from)
            if (resultController == null)resultController = ResultController(result,this)
            // Unlike the controllers, hintView is reassigned on every bind, so it points at the
            // most recently bound hint card.
            hintView = hint
        }
    }
    // Each controller stays null until the content item is bound, and the ?. calls below skip any
    // controller that does not exist yet.
    private var headInfoController : HeadInfoController? = null
    private var applyInfoController : ApplyInfoController? = null
    private var userInfoController : UserInfoController? = null
    private var dataController : DataController? = null
    private var cutDownController : CutDownController? = null
    private var resultController : ResultController? = null
    private var hintView : View? = null

    // Keeps the last record shown, so onSuggestResult can patch it and rebind the result section
    // without a reload.
    private lateinit var currentData : ConsultationApplyInfoBeen
    private var isExpert = false
    private var suggestText = ""

    override fun getLayoutId(): Int {
        return R.layout.consultation_activity_details
    }

    override fun getTitleText(): CharSequence? {
        return ""
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        StatusBarUtil.setContentFitsSystemWindows(this, false)
        StatusBarUtil.setTransparentStatusBar(this)
        // Sizes the placeholder view to the real status bar height, since the content is drawn
        // under a transparent bar instead of being fitted to system windows.
        val layoutParams = viewStatus.layoutParams
        layoutParams.height = StatusBarUtil.getStatusBarHeight(this)
        viewStatus.layoutParams = layoutParams
        mRecyclerView.adapter = adapter
        showLoading()
        getPresenter().loadConsultationInfo(id)
    }

    override fun initListener() {}

    // Stores the role so onSuggestResult knows which field to update once the request
    // returns.
    fun submitSuggest(isExpert: Boolean,id: String) {
        this.isExpert = isExpert
        // The callback stores the entered text in suggestText before building the request, because
        // the response only reports success.
        val dialog =  ConsultationSuggestDialog{
            suggestText = it
            getPresenter().submitSuggest(RQSuggestBeen(id).apply {
                this.msg = it//诊断内容
                if(isExpert)resultType = 0 else resultType=1//结果类型：0专家意见，1诊断说明
            })
        }
        dialog.show(supportFragmentManager, ConsultationSuggestDialog::class.java.simpleName,isExpert)
    }

    override fun showApplyInfo(been: ConsultationApplyInfoBeen) {
        this.currentData = been
        getTitleView()?.text = been.applyTitle
        headInfoController?.bindData(been)
        applyInfoController?.setData(been)
        userInfoController?.bindPatientInfo(been)
        dataController?.setData(been)
        cutDownController?.setData(been)
        resultController?.setData(been)
        // The hint card shows only for diagStatus 1 with asExpert false; asExpert true or any
        // other status hides it.
        hintView?.visibility = if(been.diagStatus == 1 && !been.asExpert) View.VISIBLE else View.GONE
        hideLoading()
    }

    override fun showArticleList(list: List<TCArticleBeen>) {
        resultController?.replaceArticles(list)
    }

    override fun onSuggestResult(isSuccess: Boolean) {
        // On failure nothing changes. On success the saved text goes to diagnoseSuggest for an
        // expert or diagnoseComment otherwise, and then only the result section is rebound.
        if(isSuccess){
            if(isExpert){//专家
                currentData.diagnoseSuggest = suggestText
            }else{//普通用户
                currentData.diagnoseComment = suggestText
            }
            resultController?.setData(currentData)
        }
    }

    override fun getPresenter(): DetailsPresenterImpl {
        return mPresenter
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        when(msgEvent.event){
            // The reload waits 500 ms on the handler, and onDestroy clears that pending post.
            MsgEvent.CONSULTATION_CLOSE -> handler.postDelayed({ getPresenter().loadConsultationInfo(id) },500)
            MsgEvent.TC_SEARCH_SEARCH -> getPresenter().loadArticles(id)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The head controller receives every result, but only request 9998 with result 9999
        // reloads the record.
        headInfoController?.onActivityResult(requestCode,resultCode,data)
        if(requestCode == 9998 && resultCode == 9999){
            getPresenter().loadConsultationInfo(id)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes every pending post, including a delayed reload from onMsgEvent, so none runs
        // after destruction.
        handler.removeCallbacksAndMessages(null)
    }

}
