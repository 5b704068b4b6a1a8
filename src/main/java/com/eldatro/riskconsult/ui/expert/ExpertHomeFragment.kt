/*
 * Shows the expert home screen as one RecyclerView over a list that starts empty. The adapter is
 * built lazily when initView first assigns it. Its header callback creates the base-info
 * controller from the header view, and only once.
 */
package com.eldatro.riskconsult.ui.expert

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment

/**
 * @packageName com.eldatro.riskconsult.ui.expert
 */
class ExpertHomeFragment : BaseMVPFragment<ExpertHomePresenterImpl>(),ExpertHomeContract.View
{
    override fun getPresenter() = mPresenter
    // Created on first access, with this fragment as the presenter's view.
    private val mPresenter: ExpertHomePresenterImpl by lazy { ExpertHomePresenterImpl(this) }

    override fun getLayoutId(): Int = R.layout.fragment_expert_home2

    override fun onRetry() { }

    override fun initData() { }

    override fun initView(view: View) {
        super.initView(view)

        val mainRv = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)

        mainRv.adapter = adapter
    }

    //CommonAdapter的核心数据角色
    private val dataList by lazy { ArrayList<Any>() }

    //生成适配器
    private val adapter : ExpertHomeAdapter by lazy {
        ExpertHomeAdapter(mContext,dataList){ view ->
            if(baseInfoController == null)
            {
                baseInfoController = ExpertBaseInfoController(view)
            }
        }
    }

    // Stays null until the header is first bound; later header bindings keep the existing
    // controller.
    private var baseInfoController : ExpertBaseInfoController? = null

    override fun onDestroyView()
    {
        super.onDestroyView()
    }

}
