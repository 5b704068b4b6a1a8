/*
 * Shows a list of four ultrasound Doppler reference-value tools and opens the matching calculator
 * screen when one is tapped. The lazily built dataList feeds DopplerAdapter, whose click callback
 * maps each entry's numeric id to another activity's start call. initView attaches the adapter to
 * mRecyclerView, and that first read forces both lazy values.
 */
package com.eldatro.riskconsult.ui.smalltools.doppler

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseCenterActivity
import com.eldatro.riskconsult.ui.smalltools.entity.DopplerBeen
import com.eldatro.riskconsult.ui.smalltools.mcapi.MCAPIActivity
import com.eldatro.riskconsult.ui.smalltools.pulse.pi.PIActivity
import com.eldatro.riskconsult.ui.smalltools.uapi.UAPIActivity
import com.eldatro.riskconsult.ui.smalltools.uta.UTAPIActivity
import kotlinx.android.synthetic.main.activity_small_tool_doppler.*

/**
 * 超声多普勒参考值页面
 */
class DopplerActivity : BaseCenterActivity() {
    companion object {
        fun start(context: Context) = context.startActivity(Intent(context.applicationContext, DopplerActivity::class.java))
    }

    override fun getLayoutId() = R.layout.activity_small_tool_doppler

    override fun getTitleText(): CharSequence? = "超声多普勒参考值"

    override fun initView(savedInstanceState: Bundle?) {
        // Reading adapter here runs its lazy initializer, which in turn builds dataList, so
        // neither exists before the view is set up.
        mRecyclerView.adapter = adapter
    }

    private val dataList by lazy {
        mutableListOf(//静脉导管搏动指数(PI)
                DopplerBeen(18,"静脉导管搏动指数(PI)", R.mipmap.new_small_tool18),
                //子宫动脉搏动指数
                DopplerBeen(25,"子宫动脉搏动指数", R.mipmap.new_small_tool25),
                //脐动脉搏动指数
                DopplerBeen(26,"脐动脉搏动指数", R.mipmap.new_small_tool26),
                //大脑中动脉搏动指数
                DopplerBeen(27,"大脑中动脉搏动指数", R.mipmap.new_small_tool27)
        )
    }

    private val adapter by lazy {
        DopplerAdapter(this, dataList) {
            // The ids must match those given to DopplerBeen in dataList; for example, tapping the
            // entry with id 25 starts UTAPIActivity. Because this when has no else branch, an id
            // with no case makes the tap do nothing.
            when(it.id){
                25 -> UTAPIActivity.start(this)
                26 -> UAPIActivity.start(this)
                27 -> MCAPIActivity.start(this)
                18 -> PIActivity.start(this)
            }
        }
    }
}
