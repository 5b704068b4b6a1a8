package com.eldatro.riskconsult.ui.online.live.pause

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import com.eldatro.riskconsult.base.mvp.loadImage
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import cn.gavinliu.android.lib.shapedimageview.ShapedImageView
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
 * Text is built by concatenating a count with a fixed Chinese suffix, so the string-resource lint
 * warning is suppressed for the whole class.
 */
@SuppressLint("SetTextI18n")
class LivePauseFragment : BaseMVPFragment<LivePausePresenterImpl>(),LivePauseContract.View {

    private val mPresenter by lazy { LivePausePresenterImpl(this) }
    override fun getPresenter(): LivePausePresenterImpl = mPresenter

    lateinit var liveDetails: LiveDetailsBeen
    private val mGson by lazy { GsonBuilder().create() }

    companion object{
        /**
         * Callers must go through this factory: initView throws when the "liveDetailsBeen"
         * argument is absent.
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

        // Registered here and unregistered in onDestroyView, so the receiver lives exactly as long
        // as the view it writes to.
        messageReceiver = MessageReceiver()
        val mIntentFlt = IntentFilter()
        mIntentFlt.addAction("com.obrivex.lib_im_msg")
        ContextCompat.registerReceiver(mContext, messageReceiver, mIntentFlt, ContextCompat.RECEIVER_NOT_EXPORTED)

        // Missing arguments or a missing parcel both fail fast with RuntimeException rather than
        // showing an empty screen.
        arguments.apply {
            if (this==null){
                throw RuntimeException()
            }
            val liveDetailsBeen = this.getParcelable<LiveDetailsBeen>("liveDetailsBeen")
            if (liveDetailsBeen!=null){
                liveDetailsBeen.apply {
                    // load the avatar image
                    ivHead.loadImage(this.heardUrl)
                    val newInstantName = tvName as TextView
                    newInstantName.text = nickName
                    val newInstantNum = tvNum as TextView
                    newInstantNum.text = "$watchNum"+"人正在观看"
                    val newInstantType = tvType as TextView
                    newInstantType.text = department

                    // The owner of the room gets no follow button; for everyone else its selected
                    // state mirrors asFocus and drives the label.
                    if (asOwner){
                        val newInstantFocusOwn = tvFocus as TextView
                        newInstantFocusOwn.visibility = View.GONE
                    }else{
                        val newInstantFocus = tvFocus as TextView
                        newInstantFocus.visibility = View.VISIBLE
                        val newInstantSelected = tvFocus as TextView
                        newInstantSelected.isSelected = asFocus
                        if (asFocus){
                            val newInstantText = tvFocus as TextView
                            newInstantText.text = "已关注"
                        }else{
                            val newInstantText = tvFocus as TextView
                            newInstantText.text = "关注"
                        }
                    }
                    val newInstantOnClick = tvFocus as TextView
                    // The listener reads isSelected at click time, so it follows whatever
                    // showPauseResult or showPauseFailure last set, not the initial asFocus.
                    newInstantOnClick.setOnClickListener {
                        if (it.isSelected){
                            getPresenter().unfollow(userId)
                        } else{
                            getPresenter().follow(userId)
                        }
                    }
                    // Avatar, name and department all open the same expert page for this userId.
                    val newInstantOnClick2 = ivHead as ShapedImageView
                    newInstantOnClick2.setOnClickListener {
                        val intent = Intent(mContext, ExpertHomeActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("userId", userId)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                    val newInstantOnClick3 = tvName as TextView
                    newInstantOnClick3.setOnClickListener {
                        val intent = Intent(mContext, ExpertHomeActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("userId", userId)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                    val newInstantOnClick4 = tvType as TextView
                    newInstantOnClick4.setOnClickListener {
                        val intent = Intent(mContext, ExpertHomeActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("userId", userId)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }

                    // Assigned last, so liveDetails is only initialised when every view above was
                    // bound; the show* callbacks rely on it.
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
     * Called after an unfollow request; true means the server accepted it, so the button flips to
     * the unfollowed state. False leaves the UI untouched.
     */
    override fun showPauseResult(isSec: Boolean) {
        if (isSec){
            (tvFocus as TextView).text = "关注"
            (tvFocus as TextView).isSelected = false
            liveDetails.asFocus = false
        }
    }

    /**
     * Called after a follow request; true switches the button to the followed state and records
     * asFocus locally.
     */
    override fun showPauseFailure(isSec: Boolean) {
        if (isSec){
            (tvFocus as TextView).text = "已关注"
            (tvFocus as TextView).isSelected = true
            liveDetails.asFocus = true
        }
    }

    var messageReceiver: MessageReceiver? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Must pair with the registration in initView; unregistering an unregistered receiver
        // throws IllegalArgumentException.
        mContext.unregisterReceiver(messageReceiver)
    }

    inner class MessageReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                val message=it.getStringExtra("im_message")

                // nextValue may yield a string, number or array; anything but a JSON object is
                // ignored. A null extra makes JSONTokener throw.
                val str = JSONTokener(message).nextValue()
                if (str is JSONObject) {
                    val obj = str

                    if (obj.has("cmd")) {
                        val cmd = obj.getString("cmd")

                        when (cmd) {
                            "232"->{
                                //直播间人数变更
                                if (obj.has("msg")) {
                                    val tvNum = tvNum as TextView
                                    tvNum.text = "${obj.getString("msg")}"+"人正在观看"
                                }
                            }
                            "212"->{
                                if (obj.has("msg")) {
                                    // Command 212 carries a room-info JSON string whose uc field
                                    // is the viewer count; command 232 carries the count itself as
                                    // msg.
                                    val roomInfo = mGson.fromJson<RoomInfoBeen>(obj.getString("msg"), RoomInfoBeen::class.java)
                                    val tvNum1 = tvNum as TextView
                                    tvNum1.text = "${roomInfo.uc}"+"人正在观看"
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
