/*
 * Runs the exam screen. It reads an exam paper from the launching intent and builds a network
 * watcher, a ready controller and an answering controller around it, then forwards lifecycle
 * events to them. Connectivity changes come back through onNetworkChanged. A result for request
 * code 9999 makes the ready controller load start info, and a refresh asks the answering
 * controller for questions. The controllers are set only in initView, so updateCountdown,
 * onRefresh and onDestroy need initView to have run first. getView caches findViewById lookups by
 * id.
 */
package com.eldatro.riskconsult.ui.score.exam.examination

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dratetix.lib_common.utils.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.score.exam.entity.ExamPaperBeen
import com.eldatro.riskconsult.ui.score.exam.examination.ing.ExamIngController
import com.eldatro.riskconsult.ui.score.exam.examination.ready.ReadyController

/**
 * @describe 考试
 */
class ExaminationActivity : BaseMVPActivity<ExaminationPresenterImpl>(), ExaminationContract.View,
    NetworkController.NetWorkListener, ReadyController.ReadyControllerListener {

    companion object {
        /** Opens the exam for paperData, which initView hands to the ready and answering controllers. */
        fun start(context: Context, paperData: ExamPaperBeen) {
            context.startActivity(Intent(context, ExaminationActivity::class.java).putExtra("paperData", paperData))
        }
    }

    /**
     * The JvmName keeps this property's generated getter from clashing on the JVM with the
     * getPresenter override below, which returns it.
     */
    @get:JvmName("lazyPresenter") private val presenter by lazy { ExaminationPresenterImpl(this) }

    private lateinit var networkController: NetworkController
    private lateinit var readyController: ReadyController
    private lateinit var examIngController: ExamIngController
    /**
     * The paper is read from the "paperData" extra on first access, which is in initView. It is
     * null if the intent carries no such extra.
     */
    @get:JvmName("lazyPaperData") private val paperData by lazy { intent.getParcelableExtra<ExamPaperBeen>("paperData") }

    override fun getPresenter() = presenter

    override fun getLayoutId(): Int = R.layout.activity_exam_question

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Both pull gestures on the base activity's refresh layout are turned off, if it supplies
        // one.
        getRefreshLayout()?.setEnableRefresh(false)
        getRefreshLayout()?.setEnableLoadMore(false)
        // Building NetworkController registers its connectivity callback at once, so network
        // events can arrive from here on.
        networkController = NetworkController(this)
        readyController = ReadyController(this,paperData)
        examIngController = ExamIngController(this,paperData)
    }

    /**
     * Passes the elapsed and maximum values straight to the answering controller's countdown.
     */
    fun updateCountdown(pastTime: Long,maxSecond: Long) {
        examIngController.startCountDown(pastTime,maxSecond)
    }

    /**
     * A toast shows only when availability flips. For example, (true, true) from a repeated
     * onAvailable shows nothing, while (true, false) shows the unavailable message.
     */
    fun onNetworkChanged(wasAvailable: Boolean, isAvailable: Boolean) {
        if(wasAvailable != isAvailable) {
            if(isAvailable)
                ToastUtils.getInstance().show("当前网络可用")
            else
                ToastUtils.getInstance().show("当前网络不可用")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            9999 -> {
                // Only a 9999 result code that comes with data leads to loading start info; any
                // other result for this request is ignored.
                if(resultCode == 9999 && data != null){
                    data.getBooleanExtra("face_result", false)
                    readyController.loadStartInfo()
                }
            }
        }
    }

    /**
     * Unregisters the network callback so the activity gets no more network events after it is
     * destroyed, and stops the exam countdown.
     */
    override fun onDestroy() {
        super.onDestroy()
        networkController.onDestroy()
        examIngController.onDestroy()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        examIngController.requestQuestions()
    }

    override fun initListener() {}

    /**
     * Created on the first getView call.
     */
    private var viewCache : HashMap<Int,View>? = null
    fun getView(viewId : Int) : View? {
        if(viewCache == null)
            viewCache = HashMap()
        var view = viewCache!![viewId]
        if(view == null){
            // If findViewById finds nothing, null is stored, and the null check makes the next
            // call for that id look it up again.
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }
}
