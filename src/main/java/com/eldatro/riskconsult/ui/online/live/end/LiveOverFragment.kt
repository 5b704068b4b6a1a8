/*
 * Shows the screen for a finished live broadcast. newInstance packs a LiveDetailsBeen into the
 * arguments, and initView reads it back to fill in the host's avatar, name, viewer count and
 * department and to set up the follow button. A tap on the button goes to LiveOverPresenterImpl,
 * which reports back through onFollowResult or onUnfollowResult. A receiver is registered in
 * initView and unregistered in onDestroyView, so it only acts while the view exists. It listens
 * for the app's IM broadcast and rewrites the viewer-count text for two command types.
 */
package com.eldatro.riskconsult.ui.online.live.end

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
import kotlinx.android.synthetic.main.activity_live_over.*
import org.json.JSONObject
import org.json.JSONTokener

/**
 * 直播结束
 */
class LiveOverFragment : BaseMVPFragment<LiveOverPresenterImpl>(),
    LiveOverContract.View {
    /**
     * Built on the first getPresenter call and reused afterwards, so every follow or unfollow
     * request goes through one presenter.
     */
    private val presenterLazy = lazy { LiveOverPresenterImpl(this) }
    /**
     * The Gson instance is only created when the first room-info message arrives.
     */
    private val gsonLazy = lazy { GsonBuilder().create() }

    /**
     * Set in initView and read in onDestroyView, so onDestroyView depends on initView having run
     * first.
     */
    private lateinit var messageReceiver: MessageReceiver

    override fun getPresenter(): LiveOverPresenterImpl = presenterLazy.value

    override fun showEmpty() {

    }

    override fun getLayoutId(): Int = R.layout.activity_live_over

    override fun initData() {}

    @SuppressLint("SetTextI18n")
    override fun initView(view: View) {
        super.initView(view)

        messageReceiver = MessageReceiver()
        // RECEIVER_NOT_EXPORTED keeps the receiver closed to broadcasts from other apps.
        IntentFilter("com.obrivex.lib_im_msg")
            .apply { ContextCompat.registerReceiver(requireContext(), messageReceiver, this, ContextCompat.RECEIVER_NOT_EXPORTED) }

        arguments?.run {
            // Both a missing entry and missing arguments (the throw at the end of this block) stop
            // the screen, so the fragment must be created through newInstance.
            val model = getParcelable<LiveDetailsBeen>("liveDetailsBeen") ?: throw RuntimeException()
            ivHead.loadImage(model.heardUrl)
            tvName.text = model.nickName
            // For example, a watchNum of 120 gives "120人正在观看".
            tvNum.text = buildString { append(model.watchNum).append("人正在观看") }
            tvType.text = model.department

            // The owner gets no follow button. For everyone else, the selected state mirrors
            // asFocus, and the click listener reads that state to choose between follow and
            // unfollow.
            if (model.asOwner)
                tvFocus.visibility = View.GONE
            else {
                tvFocus.visibility = View.VISIBLE
                tvFocus.isSelected = model.asFocus
                if (model.asFocus) tvFocus.text = "已关注"
                else tvFocus.text = "关注"
            }

            //关注
            tvFocus.setOnClickListener {
                //更新关注状态接口
                if (it.isSelected) getPresenter().unfollow(model.userId)
                else getPresenter().follow(model.userId)
            }

            // The avatar, the name and the department each open ExpertHomeActivity, passing the
            // host's userId under "userId".
            ivHead.setOnClickListener {
                startActivity(Intent(requireContext(), ExpertHomeActivity::class.java).apply {
                    putExtras(Bundle().apply { putString("userId", model.userId) })
                })
            }
            tvName.setOnClickListener {
                startActivity(Intent(requireContext(), ExpertHomeActivity::class.java).apply {
                    putExtras(Bundle().apply { putString("userId", model.userId) })
                })
            }
            tvType.setOnClickListener {
                startActivity(Intent(requireContext(), ExpertHomeActivity::class.java).apply {
                    putExtras(Bundle().apply { putString("userId", model.userId) })
                })
            }
        } ?: throw RuntimeException()
    }

    /**
     * Only a true result flips the button. A false result leaves it selected, so the next tap
     * sends unfollow again.
     */
    override fun onUnfollowResult(isUnfollowed: Boolean) {
        if (isUnfollowed) {
            tvFocus.text = "关注"
            tvFocus.isSelected = false
        }
    }

    /**
     * A false result leaves the button unselected, so the next tap sends follow again.
     */
    override fun onFollowResult(isFollowed: Boolean) {
        if (isFollowed) {
            tvFocus.text = "已关注"
            tvFocus.isSelected = true
        }
    }

    /**
     * 接收IM消息，更新观看人数
     */
    inner class MessageReceiver : BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return
            val message = intent.getStringExtra("im_message")
            // The "im_message" extra is parsed with JSONTokener. Anything other than a JSON
            // object, and any object without "cmd", changes nothing.
            when (val json = JSONTokener(message).nextValue()) {
                is JSONObject -> {
                    if (!json.has("cmd")) return
                    when (json.getString("cmd")) {
                        //房间信息
                        "212" -> {
                            if (!json.has("msg")) return
                            // A "212" message carries a RoomInfoBeen as a JSON string in "msg",
                            // and its uc value is placed before the suffix.
                            tvNum.text = buildString {
                                append(
                                    gsonLazy.value.fromJson(
                                        json.getString("msg"),
                                        RoomInfoBeen::class.java
                                    ).uc
                                )
                                append("人正在观看")
                            }
                        }
                        //类型-主屏显示人数
                        "232" -> {
                            if (!json.has("msg")) return
                            // A "232" message carries the count directly in "msg", so "35" shows
                            // as "35人正在观看". Any other cmd value leaves the text unchanged.
                            tvNum.text = buildString {
                                append(json.getString("msg")).append("人正在观看")
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {

        /**
         * 创建直播结束页面
         */
        fun newInstance(
            been: LiveDetailsBeen
        ): Fragment {
            val fragment =
                LiveOverFragment()
            val bundle = Bundle()
            // This key is the one initView requires; without it initView throws.
            bundle.putParcelable("liveDetailsBeen", been)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Unregisters the receiver added in initView so that broadcasts stop writing to tvNum once
        // the view is destroyed.
        requireContext().apply { unregisterReceiver(messageReceiver) }
    }
}
