/*
 * Fragment that shows the user's department and personal coin cards in a horizontal RecyclerView.
 * Nothing loads on its own. A call to refresh makes the presenter fetch the coins, and the result
 * comes back through showNormalCoin. That method keeps the result in coinData and hands the host
 * activity's asAdmin flag and the data to the adapter.
 */
package com.eldatro.riskconsult.ui.consultation.home.coin.normal

import android.app.Activity
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.ui.consultation.entity.DiagCoinBeen
import com.eldatro.riskconsult.ui.consultation.home.ConsultationHomeActivity
import com.eldatro.riskconsult.ui.consultation.home.ExplainDialog

import kotlinx.android.synthetic.main.fragment_consultation_coin_normal.*

class NormalCoinFragment : BaseMVPFragment<NormalCoinPresenterImpl>(), NormalCoinContract.View {
    companion object {
        fun newInstance() = NormalCoinFragment()
    }

    private lateinit var mActivity: ConsultationHomeActivity

    // mActivity is set only when the host is ConsultationHomeActivity. showNormalCoin reads it, so
    // any other host throws an uninitialized-property error when data arrives.
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (activity is ConsultationHomeActivity) {
            this.mActivity = activity
        }
    }

    override fun getPresenter() = mPresenter
    private val mPresenter: NormalCoinPresenterImpl by lazy { NormalCoinPresenterImpl(this) }
    // This needs requireContext, so it must first be touched while attached; initView does that
    // when it wires the RecyclerView.
    val adapter by lazy {
        NormalCoinAdapter(requireContext(), arrayListOf<Any>()) { title, explain ->
            ExplainDialog().show(childFragmentManager, title, explain)
        }
    }

    override fun lazyLoad() {}

    override fun getLayoutId() = R.layout.fragment_consultation_coin_normal

    override fun initView(rootView: View) {
        super.initView(rootView)
        mRecyclerView.run {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = this@NormalCoinFragment.adapter
        }
    }

    fun refresh() {
        mPresenter.loadCoin()
    }

    override fun showNormalCoin(been: DiagCoinBeen) {
        coinData = been
        // The admin flag is set before the data, so the department card's details link is right on
        // the rebind that shows the new data.
        mActivity.asAdmin.let {
            adapter.setAdmin(it)
            adapter.setData(been)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRetry() {

    }

    // This holds the last result that reached the view, or null before the first success, and only
    // showNormalCoin writes it.
    var coinData: DiagCoinBeen? = null
        private set
}
