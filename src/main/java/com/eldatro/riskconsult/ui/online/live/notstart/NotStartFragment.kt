/*
 * Shows a live session that has not started yet: banner, title, lecturer, start time and
 * popularity, all read from the LiveDetailsBeen that newInstance puts into the arguments. initView
 * fills the views and starts the presenter's popularity polling. Each polled value arrives in
 * showLiveHot and replaces the count that was shown at first. Tapping the lecturer opens
 * ExpertHomeActivity for that lecturer's userId.
 */
package com.eldatro.riskconsult.ui.online.live.notstart

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import com.eldatro.riskconsult.base.mvp.loadImage
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.activity.ExpertHomeActivity
import com.eldatro.riskconsult.ui.online.entity.LiveDetailsBeen
import java.text.SimpleDateFormat

class NotStartFragment : BaseMVPFragment<NotStartPresenterImpl>(), NotStartContract.View {
    companion object {
        /**
         * Stores the bean under the key "liveDetailsBeen", which initView reads back, so the two
         * keys must stay the same.
         */
        fun newInstance(liveDetailsBeen: LiveDetailsBeen):NotStartFragment{
            val fragment=NotStartFragment()
            val bundle=Bundle().apply {
                putParcelable("liveDetailsBeen",liveDetailsBeen)
            }
            fragment.arguments=bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_not_start

    override fun getPresenter() = presenter
    /**
     * The JvmName rename is needed because this property's default getter would compile to
     * getPresenter() and clash with the overridden getPresenter() above.
     */
    @get:JvmName("lazyPresenter") private val presenter: NotStartPresenterImpl by lazy { NotStartPresenterImpl(this) }

    private var liveDetails:LiveDetailsBeen? = null

    override fun showLiveHot(result: String) {
        LogUtils.e("result->$result", "NotStartFragment")
        // Appends the suffix to the raw polled string, so a result of "120" is shown as "120人气".
        requireView().findViewById<TextView>(R.id.tvNum).text = "${result}人气"
    }

    override fun initListener() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("SetTextI18n")
    override fun initView(view: View) {
        // If the arguments hold no bean, no view is filled, no polling starts and liveDetails
        // stays null.
        val liveDetailsBeen = arguments?.getParcelable<LiveDetailsBeen>("liveDetailsBeen")
        liveDetailsBeen?.let {
            requireView().findViewById<ImageView>(R.id.ivPropaganda).loadImage(it.detailUrl)
            requireView().findViewById<TextView>(R.id.liveTitle).text = it.title
            requireView().findViewById<TextView>(R.id.tvLecturer).text = "${it.nickName} >"
            // startTime is parsed as epoch milliseconds through toLong, so it must be a numeric
            // string.
            requireView().findViewById<TextView>(R.id.tvStartTime).text = "${SimpleDateFormat("yyyy.MM.dd HH:mm").format(it.startTime.toLong())} 开始"
            requireView().findViewById<TextView>(R.id.tvNum).text = "${it.hotNum}人气"
            // The click parameter is named _ so that it still refers to the bean, and the bean's
            // userId goes into the intent.
            requireView().findViewById<TextView>(R.id.tvLecturer).setOnClickListener { _ ->
                val intent = Intent(mContext, ExpertHomeActivity::class.java)
                intent.putExtras(Bundle().apply {
                    putString("userId", it.userId)
                })
                startActivity(intent)
            }
            // Starts the repeating poll, so showLiveHot keeps being called while the stream is
            // alive.
            presenter.loadHotNum(it.id)
        }
        liveDetails = liveDetailsBeen
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        if (msgEvent.event == MsgEvent.ALREADY_SIGN)
            liveDetails?.let {

            }
    }

    override fun initData() {

    }
}
