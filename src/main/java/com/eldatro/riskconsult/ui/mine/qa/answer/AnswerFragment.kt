/*
 * Lists the user's own answers in a paged, pull-to-refresh list and plays an answer's voice
 * content when its item asks for it. lazyLoad and onRefresh reset the page counter to 1, while
 * onLoadMore requests the current page. The presenter delivers each page to showMyAnswers, which
 * replaces or extends dataList and tells the refresh layout whether more may follow. Playback goes
 * through the shared AudioPlayManager, which is stopped before each new clip and whenever the
 * fragment pauses or stops, and each playback start is reported to the presenter.
 */
package com.eldatro.riskconsult.ui.mine.qa.answer

import android.content.res.Resources
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.util.TypedValue
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.decoration.SimpleDividerItemDecoration
import com.eldatro.riskconsult.entity.commont.MyAnswerBeen
import com.eldatro.riskconsult.entity.request.VoiceTimesBeen
import com.eldatro.riskconsult.voice.AudioPlayManager
import com.eldatro.riskconsult.voice.IAudioPlayListener

class AnswerFragment : BaseMVPFragment<AnswerPresenterImpl>()
    ,AnswerContract.View{

    companion object{
        fun newInstance(): AnswerFragment {
            return AnswerFragment()
        }
    }

    override fun getPresenter() = mPresenter
    private val mPresenter: AnswerPresenterImpl by lazy { AnswerPresenterImpl(this) }

    override fun getLayoutId(): Int
        = R.layout.fragment_answer

    /**
     * Page number to request next, starting at 1. showMyAnswers advances it only after a non-empty
     * page arrives.
     */
    private var current = 1
    private val dataList by lazy { mutableListOf<MyAnswerBeen>() }
    private val adapter by lazy { MyAnswerAdapter(mContext, dataList,onPlayVoice = {data, animationDrawable->onPlayVoice(data,animationDrawable)}) }

    private val audioPlayManager by lazy {  AudioPlayManager.getInstance() }

    override fun initView(view: View) {
        super.initView(view)
        // The divider takes 15dp converted to pixels with the system display metrics.
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(SimpleDividerItemDecoration(mContext,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, Resources.getSystem().displayMetrics).toInt()))
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        mPresenter.loadMyAnswers(current)
    }

    override fun lazyLoad(){
        current = 1
        mPresenter.loadMyAnswers(current)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        lazyLoad()
    }

    override fun showEmpty() {

    }

    override fun showMyAnswers(datas: List<MyAnswerBeen>) {
        // Page 1 replaces the list. It is cleared first, and an empty first page shows the empty
        // view and ends loading without advancing current.
        if (current == 1) {
            dataList.clear()
            if (datas.isEmpty()) {
                showEmptyView()
                getRefreshLayout()?.finishLoad(true, false)
                return
            }
        }
        current++
        dataList.addAll(datas)
        adapter.notifyDataSetChanged()
        // The second argument is true only when the page held exactly 20 items, the page size
        // AnswerModelImpl asks for. A page of 7 passes false.
        getRefreshLayout()?.finishLoad(true,datas.size == 20)
    }

    override fun onPause() {
        audioPlayManager.stopPlay()
        super.onPause()
    }

    override fun onStop() {
        audioPlayManager.stopPlay()
        super.onStop()
    }

    private fun onPlayVoice(item: MyAnswerBeen, animationDrawable: AnimationDrawable?) {
        // Stops any clip already playing before starting this one. The item's content field is
        // used as the audio URI.
        audioPlayManager.stopPlay()
        val uri = Uri.parse(item.content)
        audioPlayManager.startPlay(mContext, uri, object : IAudioPlayListener {

            override fun onPlayStart(uri: Uri?) {
                animationDrawable?.start()
                // Every playback start submits a listen record for this answer's id through the
                // presenter.
                mPresenter.submitVoiceTimes(VoiceTimesBeen(item.id))
            }

            override fun onPlayStop(uri: Uri?) {
                animationDrawable?.stop()
                // Stopping an AnimationDrawable leaves it on its current frame, so frame 0 is
                // selected to reset the icon. The error path resets it the same way.
                animationDrawable?.selectDrawable(0)
            }

            override fun onPlayError(uri: Uri?) {
                animationDrawable?.stop()
                animationDrawable?.selectDrawable(0)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
