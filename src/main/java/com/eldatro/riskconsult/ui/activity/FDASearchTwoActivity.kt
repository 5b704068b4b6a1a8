/*
 * Shows an FDA query screen as a vertical RecyclerView list, using a lazily created presenter and
 * no injection.
 */
package com.eldatro.riskconsult.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.LableMVPActivity
import com.eldatro.riskconsult.mvp.contract.FDASearchTwoContract
import com.eldatro.riskconsult.mvp.presenter.FDASearchTwoPresenterImpl
import kotlinx.android.synthetic.main.activity_fda_search_two.*

/**
 * @Description     FDA查询
 */
class FDASearchTwoActivity : LableMVPActivity<FDASearchTwoPresenterImpl>(), FDASearchTwoContract.View {

    override fun getPresenter() = presenter
    // The JvmName gives the generated getter a distinct name, so it does not clash with
    // getPresenter.
    @get:JvmName("lazyPresenter") private val presenter: FDASearchTwoPresenterImpl by lazy {
        FDASearchTwoPresenterImpl(this)
    }

    override fun initInjector() {

    }

    override fun getLayoutId(): Int = R.layout.activity_fda_search_two

    override fun getTitleText(): CharSequence? = "FDA查询"

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Sets only the layout manager; this code assigns no adapter to the list.
        mRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

}
