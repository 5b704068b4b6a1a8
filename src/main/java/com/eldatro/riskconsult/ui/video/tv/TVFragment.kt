/*
 * Shows the TV screen: a spacer for the status bar, a four-column grid of type labels, and a
 * tabbed pager with four fixed titles. lazyLoad asks the presenter for the types, and showTvList
 * then fills the label list. Only then does showTvList attach the pager adapter to mViewPager and
 * mTabLayout. Label clicks are not handled here; they are posted on RxBus for other listeners.
 */
package com.eldatro.riskconsult.ui.video.tv

import android.app.ActivityOptions
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.dratetix.lib_common.utils.RxBus
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.TVLableAdapter
import com.eldatro.riskconsult.adapter.TVPageAdapter
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen
import com.eldatro.riskconsult.ui.video.search.TVSearchActivity
import kotlinx.android.synthetic.main.fragment_tv.*

class TVFragment : BaseMVPFragment<TVPresenterImpl>(),TVContract.View {
    companion object{
        fun newInstance():TVFragment{
            return TVFragment()
        }
    }

    // Tab titles; showTvList also uses their count as the pager's offscreen page limit.
    private val titles =arrayOf("全部内容","热门推荐","评论最多","点赞最多")
    private val pageAdapter by lazy { TVPageAdapter(childFragmentManager,titles) }
    // Backs lableAdapter; showTvList clears and refills this same list in place, not replaced, and
    // then notifies the adapter.
    private val lableDataList by lazy { mutableListOf<MultipleTypeBeen>() }
    // A label click posts event MsgEvent.TV_CHOOSE_LABLE on RxBus. It carries the label id, or an empty id when
    // the label was deselected, so listeners also hear when a choice is cleared.
    private val lableAdapter by lazy {
        TVLableAdapter(mContext,getTypeDatas()){
            val msgEvent=MsgEvent(MsgEvent.TV_CHOOSE_LABLE)
            if (it.isSelect){
                msgEvent.put("id",it.id)
            }else{
                msgEvent.put("id","")
            }
            RxBus.instance.post(msgEvent)
        }
    }

    override fun getPresenter() = mPresenter
    private val mPresenter: TVPresenterImpl by lazy { TVPresenterImpl(this) }

    override fun getLayoutId(): Int = R.layout.fragment_tv

    override fun onRetry() {

    }

    override fun initView(view: View) {
        super.initView(view)
        //---------------------------- 状态栏占位区域--------------------------------------
        //设置状态栏
        val params = viewStatusBar.layoutParams
        // Platform status_bar_height dimension; when the lookup returns 0 the spacer keeps height
        // 0, otherwise it matches the bar's pixel height.
        var resId = mContext.resources
            .getIdentifier("status_bar_height","dimen","android")
        var height = 0
        if (resId>0) {
            height = mContext.resources.getDimensionPixelSize(resId)
        }
        params.height=height
        viewStatusBar.layoutParams = params

        // Four labels per row.
        lableRcy.layoutManager = GridLayoutManager(mContext,4)
        lableRcy.adapter = lableAdapter

        // Back only acts when the host is TVActivity; in any other host the click does nothing.
        tvTitleLeft.setOnClickListener {
            val activity = getActivity()
            activity?.let {
                if (activity is TVActivity) {
                    activity.onBackPressed()
                }
            }
        }
        // Opens the search screen with a scene transition that shares tvSearch under the
        // transition name "tvSearch".
        tvSearch.setOnClickListener {
            startActivity(Intent(mContext,TVSearchActivity::class.java),
                ActivityOptions.makeSceneTransitionAnimation(getActivity(),tvSearch,"tvSearch").toBundle())
        }
    }

    // Types are requested here, when the base class calls lazyLoad, not in initView.
    override fun lazyLoad() {
        mPresenter.loadTypes()
    }

    override fun showTvList(typeDatas: MutableList<MultipleTypeBeen>) {
        getTypeDatas().clear()
        getTypeDatas().addAll(typeDatas)
        lableAdapter.notifyDataSetChanged()

        // Runs on each showTvList call; the offscreen limit equal to titles.size keeps all four
        // pages alive, and setupWithViewPager builds the tabs from the adapter's page titles.
        mViewPager.adapter = pageAdapter
        mViewPager.offscreenPageLimit=titles.size
        mTabLayout.setupWithViewPager(mViewPager)
    }

    private fun getTypeDatas(): MutableList<MultipleTypeBeen>{
        return lableDataList
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
