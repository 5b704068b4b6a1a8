/*
 * Shows one user's question items in a paged RecyclerView. It loads pages through the presenter
 * and appends each delivered page to `dataList`. `current` holds the next page to request: refresh
 * and reload reset it to 1, and it advances after each non-empty first page or later page. Adapter
 * callbacks route item actions: skip goes to the presenter, comment opens `CommentActivity`, voice
 * plays through the shared `AudioPlayManager` and reports the play, and pictures open a viewer
 * dialog. Playback stops on pause and destroy.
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
import com.eldatro.riskconsult.mvp.contract.MeetProfessorHomeHeadPageContract
import com.eldatro.riskconsult.mvp.presenter.MeetProfessorHomeHeadPagePresenterImpl
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog
import com.eldatro.riskconsult.ui.qa.shunt.CommentActivity
import com.eldatro.riskconsult.voice.AudioPlayManager
import com.eldatro.riskconsult.voice.IAudioPlayListener
import kotlinx.android.synthetic.main.fragment_meet_professor_home_head.*

class MeetProfessorHomeHeadPageFragment : BaseMVPFragment<MeetProfessorHomeHeadPagePresenterImpl>(), MeetProfessorHomeHeadPageContract.View{

    override fun getPresenter() = mPresenter
    private val mPresenter by lazy { MeetProfessorHomeHeadPagePresenterImpl(this) }

    // Defaults to 1 when absent from the arguments, and is sent with every page request and to the
    // adapter.
    private var typeCode = 1
    private var userId: String?=null

    // Page 1 is special: `showHeadPages` clears the list before adding its results.
    private var current = 1

    override fun initView(view: View) {
        super.initView(view)
        arguments?.let {
            typeCode = it.getInt("typeCode", 1)
            userId  = it.getString("userId")
        }


        mRecyclerView.overScrollMode =  View.OVER_SCROLL_NEVER
        // The adapter is lazy, so this first access builds it and captures `typeCode`; it must
        // come after the arguments are read, or the default 1 is used.
        mRecyclerView.adapter = this@MeetProfessorHomeHeadPageFragment.adapter
    }

    private val checkBigPicture by lazy { CheckBigPictureDialog() }

    private val audioPlayManager by lazy {
        AudioPlayManager.getInstance()
    }

    private val dataList: ArrayList<MeetProfessorHomeHeadPageBeen> by lazy { arrayListOf<MeetProfessorHomeHeadPageBeen>() }


    private val adapter by lazy {
        MeetProfessorHomeHeadPageAdapter(mContext, dataList, false,typeCode,
            { id, position -> mPresenter.skipQuestion(id, position) },
            { openComment(it) },
            { voicePath, id, drawable ->
                audioPlayManager.stopPlay()
                // Any clip already playing was stopped just before this, so only one plays at a
                // time.
                val voiceUri = Uri.parse(voicePath)
                audioPlayManager.startPlay(mContext, voiceUri, object : IAudioPlayListener {
                    override fun onPlayStop(uri: Uri?) {
                        drawable?.stop()
                        // Rewinds the animation to its first frame so the icon looks idle again.
                        drawable?.selectDrawable(0)
                    }

                    override fun onPlayStart(uri: Uri?) {
                        drawable?.start()
                        // A play is reported when playback starts, not when it finishes.
                        mPresenter.submitVoiceTimes(VoiceTimesBeen(id))
                    }

                    override fun onPlayError(uri: Uri?) {
                        drawable?.stop()
                        drawable?.selectDrawable(0)
                    }
                })
            },
            {showList,position->
                checkBigPicture.show(childFragmentManager, showList, position)
            }
        )
    }

    override fun showHeadPages(list: List<MeetProfessorHomeHeadPageBeen>) {
        // On page 1 with an empty result, the empty view is shown and loading is marked as having
        // no more data. It returns before `current++`, so the next load asks for page 1 again.
        if (current == 1) {
            dataList.clear()
            if (list.isEmpty()){
                showEmptyView(R.layout.layout_empty_fda)
                getRefreshLayout()?.finishLoad(true, false)
                return
            }
        }
        current++
        list.let { dataList.addAll(it) }
        adapter.notifyDataSetChanged()
        // More data is assumed only when a full page of 20 arrives: 20 items allow load-more,
        // while 13 items end it.
        getRefreshLayout()?.finishLoad(true, (list.size == 20))
    }

    // The presenter reports a skipped question by its list position.
    override fun onQuestionSkipped(index: Int) {
        // The index must be valid for `dataList`; an out-of-range value makes `removeAt` throw.
        dataList.removeAt(index)
        adapter.notifyDataSetChanged()
    }

    // Nothing loads when `userId` was not supplied.
    override fun lazyLoad() {
        userId?.let {
            mPresenter.loadHeadPages(it, typeCode,current)
        }
    }

    private fun openComment(id: String) {
        CommentActivity.start(mContext, id, 9999, "问题详情")
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.fragment_meet_professor_home_head

    override fun initListener() {

    }
    // Restarts from page 1 using the `typeCode` read from the arguments.
    fun reload(type: Int) {
        userId?.let {
            current = 1
            mPresenter.loadHeadPages(it, typeCode,current)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        userId?.let {
            current = 1
            mPresenter.loadHeadPages(it, typeCode, current)
        }

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        userId?.let {
            // `current` already points past the last delivered page, so this requests the next
            // one.
            mPresenter.loadHeadPages(it, typeCode, current)
        }

    }

    override fun onMsgEvent(event: MsgEvent) {
        super.onMsgEvent(event)
        when (event.event) {
            MsgEvent.QA_PUT_QUESTION -> {
                // `autoRefresh` leads to `onRefresh`, which reloads from page 1 so the newly
                // posted question can appear.
                getRefreshLayout()?.autoRefresh()
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        audioPlayManager.stopPlay()
    }
    override fun onPause() {
        super.onPause()
        // Stops audio whenever the fragment leaves the foreground, not only when it is destroyed.
        audioPlayManager.stopPlay()

    }
}
