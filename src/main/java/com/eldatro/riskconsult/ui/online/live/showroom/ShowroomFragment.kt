/*
 * Hosts the showroom screen for one live id. initView builds the banner helper and attaches the
 * company grid adapter, lazyLoad asks the presenter for showroom data, and showShowroom fills both
 * from the result. Company taps open a details screen by company id, and ad taps go through
 * openPath to a web page.
 */
package com.eldatro.riskconsult.ui.online.live.showroom

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.ui.activity.MultipleWebActivity
import com.eldatro.riskconsult.ui.online.entity.ShowroomBeen
import com.eldatro.riskconsult.ui.online.live.showroom.details.ShowroomDetailsActivity
import kotlinx.android.synthetic.main.fragment_live_showroom.*

/**
 * 展厅
 */
class ShowroomFragment : BaseMVPFragment<ShowroomPresenterImpl>(), ShowroomContract.View {
    companion object {
        /**
         * The id travels in the arguments under the "liveId" key, which the liveId property reads
         * back.
         */
        fun newInstance(liveId: String): Fragment = ShowroomFragment().apply {
            arguments = Bundle().apply { putString("liveId", liveId) }
        }
    }

    override fun getPresenter() = mPresenter
    private val mPresenter: ShowroomPresenterImpl by lazy { ShowroomPresenterImpl(this) }

    override fun getLayoutId(): Int
        = R.layout.fragment_live_showroom


    private val companyList: MutableList<ShowroomBeen.Company> by lazy { mutableListOf<ShowroomBeen.Company>() }
    private val companyAdapter: CompanyAdapter by lazy {
        CompanyAdapter(mContext, companyList)
        { ShowroomDetailsActivity.start(mContext,it.id) }
    }

    private var bannerContract: BannerContract? = null

    // Throws on first read if the fragment was created without that argument.
    private val liveId: String by lazy {
        arguments?.getString("liveId") ?: throw NullPointerException("liveId 空指针")
    }

    override fun initView(view: View) {
        super.initView(view)
        bannerContract = BannerContract(this)
        mRecyclerView.adapter = companyAdapter
    }

    override fun lazyLoad() {
        mPresenter.fetchShowroom(liveId)
    }

    fun openPath(path: String) {
        MultipleWebActivity.start(mContext, "", path)
    }

    override fun onRetry() {

    }

    override fun showShowroom(result: ShowroomBeen) {
        companyList.clear()
        companyList+=result.companys
        companyAdapter.notifyDataSetChanged()
        // bannerContract stays null until initView runs; after that, the ads are handed to the
        // banner.
        bannerContract?.setBannerList(result.adverts)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
