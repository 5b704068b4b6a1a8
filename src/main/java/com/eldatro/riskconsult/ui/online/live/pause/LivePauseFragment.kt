/*
 * Shows the host card on the paused live screen: avatar, name, department, viewer count and a
 * follow button, all filled from the LiveDetailsBeen that newInstance puts in the arguments.
 * initView registers a broadcast receiver for IM messages, fills the views and wires the clicks. A
 * follow click goes to the presenter, which answers through onFollowResult or onUnfollowResult;
 * those update the button and liveDetails.asFocus. The receiver rewrites the viewer count from cmd
 * 232 and 212 messages until onDestroyView unregisters it.
 */
package com.eldatro.riskconsult.ui.online.live.pause

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import com.eldatro.riskconsult.base.mvp.loadImage
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.gson.GsonBuilder
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.ui.activity.ExpertHomeActivity
import com.eldatro.riskconsult.ui.online.entity.LiveDetailsBeen
import com.eldatro.riskconsult.ui.online.entity.im.RoomInfoBeen
import kotlinx.android.synthetic.main.fragment_live_pause.*
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Lint's SetTextI18n warning is suppressed because the viewer-count text is built by joining a
 * number to a literal.
 */
@SuppressLint("SetTextI18n")
class LivePauseFragment : BaseMVPFragment<LivePausePresenterImpl>(),LivePauseContract.View {

    private val mPresenter by lazy { LivePausePresenterImpl(this) }
    override fun getPresenter(): LivePausePresenterImpl = mPresenter

    /**
     * This is assigned only at the end of initView, and the follow result callbacks write asFocus
     * back into it, so they depend on initView having run.
     */
    lateinit var liveDetails: LiveDetailsBeen
    private val mGson by lazy { GsonBuilder().create() }

    companion object{
        /**
         * This is the only place that stores "liveDetailsBeen" in the arguments, and initView
         * throws if that entry is missing, so the fragment must be created through here.
         */
        fun newInstance(liveDetails: LiveDetailsBeen) : Fragment {
            val fragment = LivePauseFragment()
            val bundle = Bundle()
            bundle.putParcelable("liveDetailsBeen",liveDetails)
            fragment.arguments = bundle
            return fragment
        }
    }
    override fun getLayoutId(): Int = R.layout.fragment_live_pause

    override fun initView(view: View) {
        super.initView(view)

        // The receiver is registered here and unregistered in onDestroyView, so message updates
        // only touch views while they exist; RECEIVER_NOT_EXPORTED keeps broadcasts from other
        // apps out.
        messageReceiver = MessageReceiver()
        val mIntentFlt = IntentFilter()
        mIntentFlt.addAction("com.obrivex.lib_im_msg")
        ContextCompat.registerReceiver(mContext, messageReceiver, mIntentFlt, ContextCompat.RECEIVER_NOT_EXPORTED)

        arguments.apply {
            if (this==null){
                throw RuntimeException()
            }
            val liveDetailsBeen = this.getParcelable<LiveDetailsBeen>("liveDetailsBeen")
            if (liveDetailsBeen!=null){
                liveDetailsBeen.apply {
                    // load the avatar image
                    ivHead.loadImage(this.heardUrl)
                    tvName.text = nickName
                    // For example, watchNum 12 shows "12人正在观看".
                    tvNum.text = "$watchNum"+"人正在观看"
                    tvType.text = department

                    // The owner sees no follow button; everyone else sees it selected and labelled
                    // according to asFocus.
                    if (asOwner){
                        tvFocus.visibility = View.GONE
                    }else{
                        tvFocus.visibility = View.VISIBLE
                        tvFocus.isSelected = asFocus
                        if (asFocus){
                            tvFocus.text = "已关注"
                        }else{
                            tvFocus.text = "关注"
                        }
                    }
                    // The listener reads isSelected at click time, so it follows whatever
                    // onUnfollowResult or onFollowResult last set, not the initial asFocus.
                    tvFocus.setOnClickListener {
                        if (it.isSelected){
                            getPresenter().unfollow(userId)
                        } else{
                            getPresenter().follow(userId)
                        }
                    }
                    // The avatar, name and department each open ExpertHomeActivity with the same
                    // "userId" extra.
                    ivHead.setOnClickListener {
                        val intent = Intent(mContext, ExpertHomeActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("userId", userId)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                    tvName.setOnClickListener {
                        val intent = Intent(mContext, ExpertHomeActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("userId", userId)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                    tvType.setOnClickListener {
                        val intent = Intent(mContext, ExpertHomeActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("userId", userId)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }

                    liveDetails = liveDetailsBeen
                }
            }else{
                throw RuntimeException()
            }
        }
    }

    override fun initData() { }

    override fun initListener() { }

    /**
     * Only a true result changes anything, so on false the button keeps its state and can be
     * clicked again.
     */
    override fun onUnfollowResult(isSec: Boolean) {
        if (isSec){
            tvFocus.text = "关注"
            tvFocus.isSelected = false
            liveDetails.asFocus = false
        }
    }

    override fun onFollowResult(isSec: Boolean) {
        if (isSec){
            tvFocus.text = "已关注"
            tvFocus.isSelected = true
            liveDetails.asFocus = true
        }
    }

    var messageReceiver: MessageReceiver? = null

    override fun onDestroyView() {
        super.onDestroyView()
        mContext.unregisterReceiver(messageReceiver)
    }

    inner class MessageReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                val message=it.getStringExtra("im_message")

                // nextValue returns whatever JSON value the text starts with, and anything other
                // than an object is ignored.
                val json = JSONTokener(message).nextValue()
                if (json is JSONObject) {

                    if (json.has("cmd")) {
                        val cmd = json.getString("cmd")

                        // Any other cmd value has no effect.
                        when (cmd) {
                            "232"->{
                                //直播间人数变更
                                if (json.has("msg")) {
                                    // The msg text is used unparsed; for example, msg "30" shows
                                    // "30人正在观看".
                                    tvNum.text = "${json.getString("msg")}"+"人正在观看"
                                }
                            }
                            "212"->{
                                if (json.has("msg")) {
                                    // For cmd 212, msg holds a JSON string that Gson parses into
                                    // RoomInfoBeen, and its uc field becomes the displayed count.
                                    val roomInfo = mGson.fromJson<RoomInfoBeen>(json.getString("msg"), RoomInfoBeen::class.java)
                                    tvNum.text = "${roomInfo.uc}"+"人正在观看"
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
