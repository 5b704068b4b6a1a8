/*
 * Connects the live-play screen to the IM channel: it listens for status and message broadcasts,
 * keeps the chat list, and sends join, leave and chat commands as JSON through IMManager. Loading
 * history reads the room's stored messages from LiveMessageDBManager, appends new ones to the
 * shared list, then joins the room with the last stored id as ext. A status of "1" or a command
 * "207" repeats that path. Incoming chat, history and withdrawal commands update the messages
 * list, save each change and refresh the adapter, while room-info and mute commands set the input
 * hint's text and enabled state. Receivers are registered in the constructor and unregistered in
 * leaveRoom, which also disposes tracked work.
 */
package com.eldatro.riskconsult.ui.online.live

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.ToastUtils
import com.obrivex.lib_im.IMManager
import com.obrivex.lib_im.entity.RegisterBeen
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.online.comment.CommentInputDialog
import com.eldatro.riskconsult.ui.online.entity.im.ChatMessageBeen
import com.eldatro.riskconsult.ui.online.entity.im.RoomInfoBeen
import com.eldatro.riskconsult.ui.online.entity.im.SendMessageBeen
import com.eldatro.riskconsult.ui.online.sqlite.LiveMessageDBManager
import kotlinx.android.synthetic.main.activity_live_play.*
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.json.JSONTokener

/**
 * The init block reads activity.mRecyclerView, tvHint and tvInputHint, so the activity's layout
 * has to be set before this is constructed.
 */
class IMController(val activity: LivePlayActivity) {
    companion object

    val gson by lazy {
        GsonBuilder()
            .create()
    }

    private val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    val dbManager by lazy { LiveMessageDBManager.getInstance(activity) }

    /**
     * The same list instance is handed to the adapter, and each place that changes it or its
     * entries calls notifyDataSetChanged afterwards.
     */
    val messages: MutableList<ChatMessageBeen> = mutableListOf()

    val adapter = LiveMessageLandscapeAdapter(activity, messages)

    /**
     * Set by loadHistory and read by both receivers to reload history and to key saved messages;
     * it is null until the first loadHistory call.
     */
    var roomId: String? = null

    /**
     * Filled by command "212"; its fq value sets the countdown length after each send, and while
     * it is null no countdown runs and the input state is left alone.
     */
    var roomInfo: RoomInfoBeen? = null

    var statusReceiver: WebSocketStatusReceiver? = null
    var messageReceiver: MessageReceiver? = null

    init {
        statusReceiver = WebSocketStatusReceiver()
        val statusFilter = IntentFilter("com.obrivex.lib_im_status")
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; both receivers stay
        // registered until leaveRoom unregisters them.
        ContextCompat.registerReceiver(
            activity,
            statusReceiver,
            statusFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        messageReceiver = MessageReceiver()
        val messageFilter = IntentFilter("com.obrivex.lib_im_msg")
        ContextCompat.registerReceiver(
            activity,
            messageReceiver,
            messageFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        activity.mRecyclerView.adapter = adapter
        activity.tvHint.setOnClickListener {
            scrollToBottom()
        }
        // Hides the new-message hint once the list can no longer scroll down, meaning the user has
        // reached the last item.
        activity.mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!activity.mRecyclerView.canScrollVertically(1)) {
                    activity.tvHint.visibility = View.GONE
                }
            }
        })
        activity.tvInputHint.setOnClickListener {
            // Opens the input dialog prefilled with the activity's saved draft; the dialog itself
            // is built lazily on the first tap.
            inputDialog.showWithContent(
                activity.supportFragmentManager,
                CommentInputDialog::class.java.simpleName,
                activity.getDraftContent()
            )
        }
    }

    /**
     * Sends command "203" with the room id, then unregisters both receivers, disposes all tracked
     * subscriptions and stops the countdown. A failure while serialising or sending is only
     * printed, so the cleanup after it still runs.
     */
    fun leaveRoom(roomId: String) {
        val registerBeen = RegisterBeen()
        registerBeen.cmd = "203"
        registerBeen.msg = roomId
        registerBeen.tk = null
        try {
            val json = gson.toJson(registerBeen, RegisterBeen::class.java)
            LogUtils.e("直播IM注销->${json}", "IMController")
            IMManager.getInstance().sendMessage(json)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        messageReceiver?.let {
            activity.unregisterReceiver(it)
        }
        statusReceiver?.let {
            activity.unregisterReceiver(it)
        }

        // Once disposed, a CompositeDisposable disposes anything added later as soon as it is
        // added, so saves started after this point are cancelled.
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
        cancelCountDown()
    }

    /**
     * Records the room id, reads stored "live" messages for it on the io scheduler, merges them
     * into the list on the main thread and then joins the room with the last stored message's id
     * as ext.
     */
    fun loadHistory(roomId: String) {
        this.roomId = roomId
        val disposable = dbManager.queryMessages(roomId, "live")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { list ->
                // A reload after a reconnect adds only the stored messages not yet in the list.
                messages.addAll(list.filter { m -> messages.none { it.id == m.id } })
                adapter.notifyDataSetChanged()
                // For stored ids a, b, c this yields c, so the join carries ext "c". On an empty
                // result last() throws, and doOnError joins with a null ext instead.
                return@map list.last()
            }
            .doOnError {
                joinRoom(roomId, null)
            }
            .subscribe { been ->
                joinRoom(roomId, been.id)
            }
        compositeDisposable.add(disposable)
    }

    /**
     * Acts only when the live details exist and have asForbidden set; otherwise the hint is left
     * unchanged. Any running send countdown is cancelled first so its ticks cannot overwrite the
     * mute state.
     */
    fun setUserMuted(isMuted: Boolean) {
        val liveDetails = activity.getLiveDetails()
        if (liveDetails != null && liveDetails.asForbidden) {
            cancelCountDown()
            if (isMuted) {
                activity.tvInputHint.hint = "你已被禁言"
                activity.tvInputHint.isEnabled = false
            } else {
                activity.tvInputHint.hint = "${activity.resources.getString(R.string.online_input_hint)}"
                activity.tvInputHint.isEnabled = true
            }
        }
    }

    /**
     * Same gating and countdown cancellation as setUserMuted, with the room-wide mute message.
     */
    fun setAllMuted(isMuted: Boolean) {
        val liveDetails = activity.getLiveDetails()
        if (liveDetails != null && liveDetails.asForbidden) {
            cancelCountDown()
            if (isMuted) {
                activity.tvInputHint.hint = "当前已全员禁言"
                activity.tvInputHint.isEnabled = false
            } else {
                activity.tvInputHint.hint = "${activity.resources.getString(R.string.online_input_hint)}"
                activity.tvInputHint.isEnabled = true
            }
        }
    }

    //发送消息
    fun sendMessage(message: String) {
        // Only the msg field is set here; the rest of SendMessageBeen keeps its defaults.
        val sendMessageBeen = SendMessageBeen()
        sendMessageBeen.msg = message
        IMManager.getInstance().sendMessage(gson.toJson(sendMessageBeen, SendMessageBeen::class.java))
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        // The chat list and input hint are shown only in landscape while the activity's content is
        // not hidden; portrait or hidden content hides both.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && !activity.getContentHidden()) {
            activity.mRecyclerView.visibility = View.VISIBLE
            activity.tvInputHint.visibility = View.VISIBLE
        } else {
            activity.mRecyclerView.visibility = View.GONE
            activity.tvInputHint.visibility = View.GONE
        }
    }

    //加入房间
    fun joinRoom(roomId: String, ext: String?) {
        // Sends command "202" with the room id as msg and the last stored message id as ext; ext
        // is null when no history was stored.
        val registerBeen = RegisterBeen()
        registerBeen.cmd = "202"
        registerBeen.msg = roomId
        registerBeen.ext = ext
        registerBeen.tk = null
        try {
            val json = gson.toJson(registerBeen, RegisterBeen::class.java)
            LogUtils.e("直播IM注册->${json}", "IMController")
            IMManager.getInstance().sendMessage(json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun scrollToBottom() {
        activity.mRecyclerView.scrollToPosition(adapter.itemCount - 1)
    }

    /**
     * Stops the send countdown, if any, leaving the hint and enabled state as they were at the
     * last tick.
     */
    fun cancelCountDown() {
        countDownDisposable?.dispose()
        countDownDisposable = null
    }

    private var countDownDisposable: Disposable? = null
    /**
     * The first callback runs when the dialog submits text: it scrolls, sends, starts the
     * countdown and clears the draft. The second saves the dialog's text as the draft, storing
     * null as an empty string.
     */
    private val inputDialog: CommentInputDialog by lazy {
        CommentInputDialog({ text ->
            scrollToBottom()
            sendMessage(text)
            roomInfo?.let {
                // With fq above zero the input is locked for fq one-second ticks; with fq at zero
                // or below the input is enabled at once.
                if (it.fq > 0) {
                    // 发言间隔倒计时
                    countDownDisposable = Observable
                        .interval(0, 1, TimeUnit.SECONDS)
                        .take(it.fq.toLong())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { count ->
                            val diff = it.fq - count - 1
                            if (diff == 0L) {
                                activity.tvInputHint.hint = "${activity.resources.getString(R.string.online_input_hint)}"
                                activity.tvInputHint.isEnabled = true
                            } else {
                                activity.tvInputHint.hint = "${diff}s后再发言"
                                activity.tvInputHint.isEnabled = false
                            }
                        }
                } else {
                    activity.tvInputHint.isEnabled = true
                }
            }
            activity.deleteDraft()
        }, { text ->
            activity.saveDraft(text ?: "")
        })
    }

    inner class WebSocketStatusReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Only status "1" acts: it reloads history for the current room, which rejoins it;
            // other values are ignored, and nothing happens before loadHistory has set roomId.
            val status = intent?.getStringExtra("im_status")
            when (status) {
                "1" -> {
                    roomId?.let {
                        loadHistory(it)
                    }
                }
                "2" -> {
                }
                "3" -> {
                }
                "4" -> {
                }
            }
        }
    }

    inner class MessageReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return
            val message = intent.getStringExtra("im_message")
            LogUtils.e("收到消息->$message", "IMController")

            // Only a JSON object with a cmd field is handled; arrays, plain values and objects
            // without cmd are dropped.
            val jsonTokener = JSONTokener(message).nextValue()
            if (jsonTokener is JSONObject) {
                if (jsonTokener.has("cmd")) {
                    when (val cmd = jsonTokener.getString("cmd")) {
                        "212" -> {//获取房间信息
                            if (jsonTokener.has("msg")) {
                                val msgString = jsonTokener.getString("msg")
                                // The msg value, read as a string, is parsed again by Gson into
                                // RoomInfoBeen.
                                val info = gson.fromJson(msgString, RoomInfoBeen::class.java)
                                roomInfo = info
                                roomInfo?.let { roomInfo ->
                                    activity.applyRoomInfo(roomInfo)
                                    //是否全员禁言 1全员禁言
                                    if (roomInfo.mb == "1") {//当前全员禁言
                                        setAllMuted(true)
                                    } else {
                                        //当前用户是否禁言
                                        if (roomInfo.ub == "1") {//当前用户禁言
                                            setUserMuted(true)
                                        }
                                    }
                                    // The room's uc value replaces the watch count on the live
                                    // details, if they are loaded.
                                    activity.getLiveDetails()?.let {
                                        it.watchNum = roomInfo.uc
                                    }
                                    activity.onLiveStatusChanged(roomInfo.ls)
                                }
                            }
                        }
                        "222" -> {//收到聊天消息
                            // Unlike the other commands, a chat message is parsed from the whole
                            // broadcast text, not from its msg field.
                            val chatMessage = gson.fromJson(message, ChatMessageBeen::class.java)
                            // An id already in the list is skipped, so a message seen again after
                            // a reload is neither added nor saved twice.
                            val hasThis = messages.filter { chatMessage.id == it.id }
                            if (hasThis.isEmpty()) {
                                messages.add(chatMessage)
                                compositeDisposable.add(
                                    dbManager.saveMessage(roomId!!, "live", chatMessage).subscribe()
                                )
                            }
                            adapter.notifyDataSetChanged()
                            // If the list can still scroll down, the user is reading older
                            // messages, so landscape shows the new-message hint instead of
                            // jumping; at the bottom the hint is hidden and the list follows the
                            // new message.
                            if (activity.mRecyclerView.canScrollVertically(1)) {
                                if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    activity.tvHint.visibility = View.VISIBLE
                                }
                            } else {
                                activity.tvHint.visibility = View.GONE
                                scrollToBottom()
                            }
                        }
                        "224" -> {//获取历史消息
                            if (jsonTokener.has("msg")) {
                                val msgString = jsonTokener.getString("msg")
                                val type = object : TypeToken<List<ChatMessageBeen>>() {}.type
                                // msg holds a JSON array; each entry whose id is not yet in the
                                // list is appended in order and saved to the database.
                                val list = gson.fromJson<List<ChatMessageBeen>>(msgString, type)
                                list.forEach {
                                    val hasThis = messages.filter { existing -> existing.id == it.id }
                                    if (hasThis.isEmpty()) {
                                        messages.add(it)
                                        compositeDisposable.add(
                                            dbManager.saveMessage(
                                                roomId!!,
                                                "live",
                                                it
                                            ).subscribe()
                                        )
                                    }
                                }
                                LogUtils.e("历史消息->${messages}", "IMController")
                                adapter.notifyDataSetChanged()
                                scrollToBottom()
                            }
                        }
                        "207" -> {
                            // Reloads stored history for the current room, which rejoins it with
                            // the latest stored id.
                            val rId = roomId
                            if (rId != null) {
                                loadHistory(rId)
                            }
                        }
                        //给单个用户禁言
                        "215" -> {
                            setUserMuted(true)
                        }
                        "216" -> {
                            setUserMuted(false)
                        }
                        //全员禁言
                        "214" -> {
                            setAllMuted(true)
                        }
                        "217" -> {
                            setAllMuted(false)
                        }
                        "232" -> {//观看人数
                            if (jsonTokener.has("msg")) {
                                val liveDetails = activity.getLiveDetails()
                                liveDetails?.let {
                                    val msgString = jsonTokener.getString("msg")
                                    liveDetails.watchNum = msgString
                                }
                            }
                        }
                        "250" -> {
                            activity.onLiveStatusChanged("250")
                        }
                        "251" -> {
                            activity.onLiveStatusChanged("251")
                        }
                        "252" -> {
                            activity.onLiveStatusChanged("252")
                        }
                        "254" -> {
                            activity.onLiveStatusChanged("254")
                        }
                        "240" -> {
                            if (jsonTokener.has("msg")) {
                                val msgString = jsonTokener.getString("msg")
                                // Every list entry whose id equals msg is rewritten in place, its
                                // text replaced and the entry saved again, so the stored copy also
                                // shows the replacement.
                                val hasThis = messages.filter { existing -> msgString == existing.id }
                                hasThis.forEach {
                                    LogUtils.e("$it", "LLLLLL")
                                    // Only entries whose me field is "1" raise a toast; text
                                    // longer than five characters is cut to its first five plus
                                    // "...", so "abcdefgh" becomes "abcde...".
                                    if (it.me == "1") {
                                        if (it.msg.length > 5) {
                                            ToastUtils.getInstance().show("您的 “${it.msg.substring(0, 5)}...” 内容因违反平台规定被系统删除，请谨慎发言")
                                        } else {
                                            ToastUtils.getInstance().show("您的 “${it.msg}” 内容因违反平台规定被系统删除，请谨慎发言")
                                        }
                                    }
                                    it.msg = "消息已被撤回"
                                    roomId?.let { id ->

                                        compositeDisposable.add(
                                            dbManager.saveMessage(
                                                id,
                                                "live",
                                                it
                                            )
                                                .subscribe()
                                        )
                                    }
                                }
                                adapter.notifyDataSetChanged()
                            }
                        }
                        "258", "256", "257" -> {
                            // These three codes are handed unchanged to the activity.
                            activity.dispatchCommand(cmd)
                        }
                        "904" -> {
                            // Command "904" ends handling at once; any other unlisted code is
                            // ignored.
                            return
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }
}
