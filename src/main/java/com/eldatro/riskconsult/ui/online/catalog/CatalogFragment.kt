/*
 * Shows the chapter catalog of one replay, loading it once through the presenter and highlighting
 * the chapter whose video URL matches the one passed in. newInstance stores the replay id and
 * current video URL as arguments, and lazy fields read them back. showCatalog fills the list, and
 * a tap on an enabled chapter is broadcast over RxBus as a catalog event.
 */
package com.eldatro.riskconsult.ui.online.catalog

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.dratetix.lib_common.utils.RxBus
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.base.mvp.finishRefreshLoad
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.online.entity.CatalogDataBeen

import kotlinx.android.synthetic.main.fragment_catalog.*

class CatalogFragment : BaseMVPFragment<CatalogPresenterImpl>(), CatalogContract.View {

    private val mPresenter by lazy { CatalogPresenterImpl(this) }

    override fun getPresenter(): CatalogPresenterImpl = mPresenter

    companion object {
        fun newInstance(replayId: String,videoUrl:String): Fragment{
            val fragment = CatalogFragment()
            val bundle = Bundle()
            bundle.putString("replayId",replayId)
            bundle.putString("videoUrl",videoUrl)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val replayId by lazy { arguments?.getString("replayId")?:"" }

    private val dataList: MutableList<CatalogDataBeen> by lazy { ArrayList<CatalogDataBeen>() }
    private val adapter by lazy {
        CatalogAdapter(mContext,dataList){
            // ask the player to play the chosen chapter (skipSecond converted to milliseconds)
            val rxBus = RxBus.getInstance()
            val event = MsgEvent(MsgEvent.CATALOG_INFO)
            event.put("videoUrl",it.videoUrl)
            event.put("skipSecond",it.skipSecond*1000)
            event.put("title",it.title)
            rxBus.post(event)
        }
    }
    private val videoUrl by lazy { arguments?.getString("videoUrl")?:"" }

    override fun getLayoutId(): Int = R.layout.fragment_catalog

    override fun onRetry() {
    }

    override fun showCatalog(result: List<CatalogDataBeen>) {
        // The adapter holds this same list instance, so its contents are replaced in place rather
        // than assigning a new list.
        dataList.clear()
        dataList.addAll(result)
        if (dataList.isNotEmpty()){
            // Only the first entry with an equal video URL is marked; with no match the position
            // is -1 and nothing is selected.
            val position = dataList.indexOfFirst {
                videoUrl == it.videoUrl
            }
            if (position>=0){
                dataList[position].isSelect = true
            }
            mRecyclerView.scrollToPosition(position)
            adapter.notifyDataSetChanged()
            showContent()
        }else{
            showEmpty()
        }
        // Loading and the refresh state are finished on both the filled and the empty path.
        dismissLoading()
        getRefreshLayout()?.finishRefreshLoad(true, false)

    }

    override fun initView(view: View) {
        super.initView(view)
        // Pull-to-refresh and load-more are both turned off, so lazyLoad is the only place in this
        // class that requests the catalog.
        getRefreshLayout()?.setEnableLoadMore(false)
        getRefreshLayout()?.setEnableRefresh(false)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = adapter
    }

    override fun lazyLoad() {
        showLoading()
        getPresenter().requestCatalog(replayId)
    }
}
