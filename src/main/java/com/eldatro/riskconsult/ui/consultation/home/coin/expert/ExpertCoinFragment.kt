/*
 * Hosts the expert coin cards in a horizontal RecyclerView and fills them when the presenter
 * answers. refresh asks the presenter to load coins. showExpertCoin then applies the host
 * activity's admin flag and the DiagCoinBeen result to the adapter.
 */
package com.eldatro.riskconsult.ui.consultation.home.coin.expert

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.ui.consultation.entity.DiagCoinBeen
import com.eldatro.riskconsult.ui.consultation.home.ConsultationHomeActivity
import com.eldatro.riskconsult.ui.consultation.home.ExplainDialog
import kotlinx.android.synthetic.main.fragment_consultation_coin_expert.*

class ExpertCoinFragment:BaseMVPFragment<ExpertCoinPresenterImpl>(),ExpertCoinContract.View {
    // JvmName renames the generated getter so it does not clash with the overridden getPresenter.
    @get:JvmName("lazyPresenter") private val presenter:ExpertCoinPresenterImpl by lazy { ExpertCoinPresenterImpl(this) }
    val adapter: ExpertCoinAdapter by lazy {
        // Built on first access, which needs an attached context; explain clicks open an
        // ExplainDialog in the child fragment manager.
        ExpertCoinAdapter(requireContext(), mutableListOf()){title,explainStr->
            ExplainDialog().show(childFragmentManager,title,explainStr)
        }
    }

    override fun getPresenter(): ExpertCoinPresenterImpl = presenter

    override fun getLayoutId(): Int = R.layout.fragment_consultation_coin_expert
    // Set only in onAttach, and only when the host is ConsultationHomeActivity; showExpertCoin
    // reads it, so it must be set before a result arrives.
    private lateinit var activity:ConsultationHomeActivity
    override fun initView(view: View) {
        super.initView(view)
        mRecyclerView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        mRecyclerView.adapter = adapter
    }

    @SuppressLint("SetTextI18n")
    override fun showExpertCoin(result: DiagCoinBeen) {
        adapter.setAdmin(activity.asAdmin)//权限
        adapter.setData(result)
    }

    fun onFragmentPause() {
    }

    fun onFragmentResume() {
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (activity is ConsultationHomeActivity){
            this.activity=activity
        }
    }
    fun refresh(){
        presenter.loadCoin()
    }

    companion object{
        fun newInstance():ExpertCoinFragment{
            return ExpertCoinFragment()
        }
    }
}
