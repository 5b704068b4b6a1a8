/*
 * Shows a paged list of MultipleBeen items for one progress type and tag, loaded through
 * LatestProgressterImpl. lazyLoad asks for page current, and showLatestList replaces the list on
 * page 1 and appends otherwise, then advances current. Refresh resets current to 1, while
 * load-more just calls lazyLoad again. A tap records clickedPosition and opens a detail screen,
 * and later MsgEvents update read counts in place.
 */
package com.eldatro.riskconsult.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.MultipleAdaptesr
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.commont.MultipleBeen
import com.eldatro.riskconsult.mvp.contract.LatestContract
import com.eldatro.riskconsult.mvp.presenter.LatestProgressterImpl
import com.eldatro.riskconsult.ui.activity.RichTextActivity
import com.eldatro.riskconsult.ui.activity.TestWebActivity
import kotlinx.android.synthetic.main.fragment_latest_progress.*

class MultipleFragment:BaseMVPFragment<LatestProgressterImpl>(),
    LatestContract.View{

    companion object {
        /**
         * Both values are stored in arguments, where tag and lazyLoad read them back; a missing
         * tag falls back to 0.
         */
        fun newInstance(progressType: String?, tag: Int) =
            MultipleFragment().apply {
                arguments = Bundle().apply {
                    putString("progressType", progressType)
                    putInt("tag", tag)
                }
            }
    }

    override fun getLayoutId(): Int = R.layout.fragment_latest_progress

    override fun getPresenter() = presenter
    // The JvmName keeps this property's generated getter from clashing with the getPresenter
    // override above.
    @get:JvmName("lazyPresenter") private val presenter: LatestProgressterImpl by lazy { LatestProgressterImpl(this) }

    private val tag by lazy { arguments?.getInt("tag")?:0 }

    var current = 1

    private val dataList by lazy { mutableListOf<MultipleBeen>() }
    private val adapter by lazy {
        // Tag 12 opens TestWebActivity; any other tag opens RichTextActivity and passes position,
        // which a RITCH_BACK event later carries back.
        MultipleAdaptesr(mContext,dataList,tag){
            item,position ->
            clickedPosition=position
            if(tag==12){
                TestWebActivity.start(mContext,item.id,item.title)
            }else{
                RichTextActivity.start(mContext,item.id,arguments?.getInt("tag",0)?:0,item.paragraphType,position = position)
            }
        }
    }

    private var clickedPosition = 0

    override fun initListener() {

    }

    override fun initView(view: View) {
        super.initView(view)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = adapter
    }

    override fun lazyLoad() = presenter.loadLatest(arguments?.getString("progressType")?:"",tag,current)


    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        current = 1
        lazyLoad()
    }


    override fun showLatestList(list: List<MultipleBeen>) {
        // On page 1 an empty result shows the empty state and returns without advancing current,
        // so the next load asks for page 1 again.
        if(current == 1){
            dataList.clear()
            if(list.isEmpty()){
                showEmpty()
                getRefreshLayout()?.finishLoad(true,false)
                return
            }
        }
        current++
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
        // The second flag is true only when a full page of 20 arrives; for example, 13 items gives
        // false.
        getRefreshLayout()?.finishLoad(true,list.size==20)
        showContent()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        lazyLoad()
    }

    override fun onMsgEvent(event: MsgEvent) {
        super.onMsgEvent(event)
        when(event.event){
            //修改阅读次数
            MsgEvent.RITCH_BACK->{
                // Both values are cast to Int, and position must index the current dataList.
                val position=event.get("position")as Int
                val readNum=event.get("readNum")as Int
                dataList[position].readNum=readNum
                adapter.notifyDataSetChanged()
            }
            //已读
            MsgEvent.TEST_SUC->{
                // TEST_SUC carries no position, so it updates the last tapped item, adding one
                // read and marking it done.
                dataList[clickedPosition].readNum=dataList[clickedPosition].readNum+1
                dataList[clickedPosition].asDone=true
                adapter.notifyDataSetChanged()
            }
        }
    }

}
