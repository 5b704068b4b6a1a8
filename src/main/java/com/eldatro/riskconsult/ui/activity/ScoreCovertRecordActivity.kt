/*
 * Shows a vertical list of ScoreConsumeBeen records through ScoreConsumeAdapter, with a presenter
 * created lazily on first use. The adapter and this screen share one list, so whatever is added to
 * `dataList`, followed by an adapter notification, appears on screen.
 */
package com.eldatro.riskconsult.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.ScoreConsumeAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.ScoreConsumeBeen
import com.eldatro.riskconsult.mvp.contract.ScoreCovertRecordContract
import com.eldatro.riskconsult.mvp.presenter.ScoreCovertRecordPresenterImpl
import kotlinx.android.synthetic.main.activity_score_covert_record.*
import java.util.ArrayList

class ScoreCovertRecordActivity : BaseMVPActivity<ScoreCovertRecordPresenterImpl>(), ScoreCovertRecordContract.View {
    override fun getLayoutId(): Int = R.layout.activity_score_covert_record
    override fun getTitleText(): CharSequence? = "兑换记录"

    override fun initInjector() {}
    private val mPresenter by lazy { ScoreCovertRecordPresenterImpl(this) }
    override fun getPresenter(): ScoreCovertRecordPresenterImpl = mPresenter

    /**
     * This same list instance is handed to the adapter, so it must be changed in place, not
     * replaced.
     */
    private val dataList: MutableList<ScoreConsumeBeen> by lazy { ArrayList<ScoreConsumeBeen>() }

    private val adapter by lazy { ScoreConsumeAdapter(this, dataList) }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        // The layout manager and adapter are attached here, after the base setup that inflates the
        // layout.
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.adapter = adapter
    }
}
