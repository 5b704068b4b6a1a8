/*
 * Shows a paged list of reply items in a refreshable RecyclerView, loading pages through the
 * presenter and rendering them from dataList via one shared adapter. lazyLoad, onLoadMore,
 * onRefresh and reLoad all request page current. showReplyPages clears the list for page 1,
 * appends the new items and advances current. Adapter callbacks handle skipping an item, opening
 * its detail screen, playing its voice clip and viewing its pictures. A QA_PUT_QUESTION event
 * triggers an automatic refresh.
 */
package com.eldatro.riskconsult.ui.fragment

import android.net.Uri
import android.view.View

import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.MeetProfessorHomeHeadPageAdapter
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.entity.commont.MeetProfessorHomeHeadPageBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.request.VoiceTimesBeen
import com.eldatro.riskconsult.mvp.contract.MeetProfessorHomeReplyContract
import com.eldatro.riskconsult.mvp.presenter.MeetProfessorHomeReplyPresenterImpl
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog
import com.eldatro.riskconsult.ui.qa.shunt.CommentActivity
import com.eldatro.riskconsult.voice.AudioPlayManager
import com.eldatro.riskconsult.voice.IAudioPlayListener

import kotlinx.android.synthetic.main.fragment_meet_professor_home_reply.*

class MeetProfessorHomeReplyFragment : BaseMVPFragment<MeetProfessorHomeReplyPresenterImpl>(), MeetProfessorHomeReplyContract.View {

    private val mPresenter by lazy { MeetProfessorHomeReplyPresenterImpl(this) }
    // Next page to request; only showReplyPages increments it, and refresh or reLoad resets it to
    // 1.
    private var current = 1
    private var typeCode = 2

    private var pageSize = 2

    override fun getLayoutId() = R.layout.fragment_meet_professor_home_reply

    override fun initView(view: View) {
        super.initView(view)
        // Falls back to 2 when there are no arguments or no typeCode key.
        typeCode = arguments?.getInt("typeCode", 2) ?: 2
        //typeCode 为 2 时每页条数取 5，否则取 typeCode
        pageSize = if (typeCode == 2){
            5
        }else{
            typeCode
        }
        mRecyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        // The adapter is lazy, so this first access builds it with the pageSize just computed;
        // with typeCode 3 it gets 3. Touching the adapter before this point would freeze the
        // default pageSize of 2.
        mRecyclerView.adapter = adapter
    }

    override fun initListener() {}

    override fun lazyLoad() {
        mPresenter.loadReplyPages(typeCode,current)
    }

    //跳转问题详情
    private fun openQuestionDetail(id:String){
        CommentActivity.start(mContext, id, 9999, "问题详情")
    }

    // Restarts from page 1 with the stored typeCode, so the next showReplyPages replaces the list
    // instead of appending.
    fun reLoad(code: Int) {
        current = 1
        mPresenter.loadReplyPages(typeCode,current)
    }


    override fun onPause() {
        super.onPause()
        // Stops any voice clip still playing once the fragment leaves the foreground.
        audioPlayManager.stopPlay()
    }

    override fun onDestroy() {
        super.onDestroy()
        audioPlayManager.stopPlay()
    }

    //获取分页成功
    override fun showReplyPages(datas: List<MeetProfessorHomeHeadPageBeen>) {
        //首页
        if (current == 1){
            dataList.clear()
            if (datas.isEmpty()){
                showEmptyView(R.layout.layout_empty_fda)
                rlv?.finishLoad(true, false)
                return
            }
        }
        // An empty first page returns early and leaves current at 1; any other accepted page, even
        // an empty later one, moves current forward.
        current++
        dataList.addAll(datas)
        adapter.notifyDataSetChanged()
        // The second argument is true only when the page held exactly 20 items: 20 gives true, 19
        // gives false.
        rlv?.finishLoad(true,datas.size == 20)
    }

    // The presenter reports a skipped question by its list position.
    override fun onQuestionSkipped(position: Int) {
        // Position must be a valid index into dataList, or removeAt throws.
        dataList.removeAt(position)
        adapter.notifyDataSetChanged()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // Requests the page after the last accepted one.
        mPresenter.loadReplyPages(typeCode,current)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Refresh restarts from page 1; showReplyPages then clears the list before adding.
        current = 1
        mPresenter.loadReplyPages(typeCode,current)
    }


    //刷新层
    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        // Only this event code makes the list view run autoRefresh().
        if (msgEvent.event == MsgEvent.QA_PUT_QUESTION){
            rlv?.autoRefresh()
        }
    }

    private val dataList: MutableList<MeetProfessorHomeHeadPageBeen> by lazy { ArrayList<MeetProfessorHomeHeadPageBeen>() }
    private val adapter by lazy {
        MeetProfessorHomeHeadPageAdapter(
            mContext,
            dataList,
            true,
            pageSize,
            { id, position ->
                mPresenter.skipQuestion(id, position)
            },
            {
                openQuestionDetail(it)
            },
            { path, id, drawable ->
                audioPlayManager.stopPlay()
                val voiceUri = Uri.parse(path)
                audioPlayManager.play(mContext, voiceUri, object : IAudioPlayListener {
                    override fun onPlayStart(uri: Uri?) {
                        drawable?.start()
                        // Each time playback starts, the presenter is sent a VoiceTimesBeen for
                        // this item's id.
                        mPresenter.submitVoiceTimes(VoiceTimesBeen(id))
                    }

                    override fun onPlayStop(uri: Uri?) {
                        drawable?.stop()
                        // Resets the animation to its first frame after a stop or an error.
                        drawable?.selectDrawable(0)
                    }

                    override fun onPlayError(uri: Uri?) {
                        drawable?.stop()
                        drawable?.selectDrawable(0)
                    }
                })
            },{ dataList, position ->
                checkBigPicture.show(childFragmentManager,dataList,position)
            })
    }

    private val audioPlayManager by lazy { AudioPlayManager.getInstance() }
    private val checkBigPicture by lazy { CheckBigPictureDialog() }   //图片查看器


    override fun getPresenter() = mPresenter


}
