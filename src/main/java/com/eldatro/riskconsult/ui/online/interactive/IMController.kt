/*
 * Drives the chat panel of a live room: it loads the room's stored messages, binds them to a
 * RecyclerView, and listens through two app-private broadcast receivers for connection status and
 * for incoming socket JSON. Incoming JSON is routed by its "cmd" field to update one shared
 * message list, save chat messages, switch muting states or change the announcement banner. Text
 * typed in the input dialog goes through sendMessage to IMManager, after which an optional
 * cooldown from roomInfo counts down on the input hint. The fragment's view must exist when the
 * controller is built, and onDestroy must run while the fragment is still attached, to unregister
 * the receivers and dispose streams.
 */
package com.eldatro.riskconsult.ui.online.interactive

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.ToastUtils
import com.obrivex.lib_im.IMManager
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.YSZKApp
import com.eldatro.riskconsult.span.RoundBackgroundColorSpan
import com.eldatro.riskconsult.ui.online.comment.CommentInputDialog
import com.eldatro.riskconsult.ui.online.entity.im.ChatMessageBeen
import com.eldatro.riskconsult.ui.online.entity.im.RoomInfoBeen
import com.eldatro.riskconsult.ui.online.entity.im.SendMessageBeen
import com.eldatro.riskconsult.ui.online.sqlite.LiveMessageDBManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Built from the host fragment; the adapter field and the init block call requireContext and
 * requireView, so construction fails if the fragment has no view yet.
 */
class IMController(
    val fragment: LiveInteractiveFragment,
    val roomId: String
) {

    /**
     * Filled only by cmd 212; while it is null, sending a message neither starts a cooldown nor
     * re-enables the input.
     */
    var roomInfo: RoomInfoBeen? = null
    /**
     * Holds the running cooldown so the mute setters can cancel it first; otherwise a later tick
     * would overwrite the mute hint and re-enable the input.
     */
    private var cutDownDisposable: Disposable? = null
    private val disposables by lazy { CompositeDisposable() }
    private val gson by lazy { GsonBuilder().create() }
    private val dbManager: LiveMessageDBManager by lazy { LiveMessageDBManager.getInstance(fragment.requireContext()) }
    /**
     * The first callback receives the submitted text and the second the text to keep as a draft,
     * with null saved as an empty string.
     */
    private val inputDialog by lazy {
        CommentInputDialog({
            scrollToBottom()
            sendMessage(it)
            roomInfo?.apply {
                if (fq > 0) {
                    // interval emits 0, 1, 2… once a second starting at once, and take(fq) stops
                    // it after fq ticks; the UI work is moved to the main thread.
                    cutDownDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                        .take(fq.toLong())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // Seconds left after this tick; for fq = 3 the ticks 0, 1, 2 give 2,
                            // 1, 0, so the hint reads "2s后再发言", then "1s后再发言", and the third tick
                            // restores the default hint and unlocks input.
                            val tempTime = fq - it - 1L
                            if (tempTime == 0L) {
                                fragment.requireView().findViewById<TextView>(R.id.tvInput).hint =
                                    fragment.resources.getString(R.string.online_input_hint)
                                fragment.requireView().findViewById<LinearLayout>(R.id.linearInput).isEnabled = true
                                fragment.requireView().findViewById<ImageView>(R.id.ivForbidden).visibility = GONE
                            } else {
                                fragment.requireView().findViewById<TextView>(R.id.tvInput).hint = "${tempTime}s后再发言"
                                fragment.requireView().findViewById<LinearLayout>(R.id.linearInput).isEnabled = false
                                fragment.requireView().findViewById<ImageView>(R.id.ivForbidden).visibility = VISIBLE
                            }
                        }
                } else {
                    // With no cooldown only the enabled state and the icon are reset; the hint is
                    // left as it is.
                    fragment.requireView().findViewById<LinearLayout>(R.id.linearInput).isEnabled = true
                    fragment.requireView().findViewById<ImageView>(R.id.ivForbidden).visibility = GONE
                }
            }
            // The draft is cleared after each send, whether or not a cooldown started.
            fragment.deleteDraft()
        }) {
            fragment.saveDraft(it ?: "")
        }
    }
    /**
     * Shared with the adapter; every change to it in this class is followed by
     * notifyDataSetChanged.
     */
    private val messages = mutableListOf<ChatMessageBeen>()
    private val adapter = LiveMessageAdapter(fragment.requireContext(), messages)
    private var statusReceiver: WebSocketStatusReceiver? = null
    private var messageReceiver: MessageReceiver? = null

    /**
     * Assigned in init before any scroll or message callback can use it in isNearBottom and
     * scrollToBottom.
     */
    private lateinit var layoutManager: LinearLayoutManager

    var notice: String = ""
        set(value) {
            field = value
            fragment.requireView().findViewById<TextView>(R.id.tvAnnouncement).visibility = VISIBLE
            fragment.requireView().findViewById<TextView>(R.id.tvAnnouncement).text = SpannableStringBuilder()
                .append(
                    "公告",
                    RoundBackgroundColorSpan(Color.parseColor("#75A1F3"), Color.WHITE, 5f),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                .append(field)
        }

    init {
        // The stored history for this room is appended to the list; the subscription goes into
        // disposables so onDestroy can cancel it.
        disposables.add(
            dbManager.queryMessages(roomId, "live")
                .subscribe {
                    LogUtils.e("本地历史消息->$it", "LLLLLLLLLLLLLLLLL")
                    messages.addAll(it)
                    adapter.notifyDataSetChanged()
                }
        )

        //注册广播接收者
        statusReceiver = WebSocketStatusReceiver()
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; the receiver is
        // registered on the fragment's context, which onDestroy also uses to unregister it.
        ContextCompat.registerReceiver(
            fragment.requireContext(),
            statusReceiver,
            IntentFilter("com.obrivex.lib_im_status"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        messageReceiver = MessageReceiver()
        ContextCompat.registerReceiver(
            fragment.requireContext(),
            messageReceiver,
            IntentFilter("com.obrivex.lib_im_msg"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        layoutManager = LinearLayoutManager(fragment.requireContext())
        fragment.requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = layoutManager
        fragment.requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
        fragment.requireView().findViewById<RecyclerView>(R.id.mRecyclerView).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            // Hides the "new messages" hint once the reader scrolls back to the test position
            // defined by isNearBottom.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (isNearBottom()) {
                    fragment.requireView().findViewById<TextView>(R.id.tvHint).visibility = GONE
                }
            }
        })
        //点击输入框
        fragment.requireView().findViewById<LinearLayout>(R.id.linearInput).setOnClickListener {
            // Opens the input dialog prefilled with the fragment's saved draft.
            inputDialog.showWithContent(
                fragment.childFragmentManager,
                CommentInputDialog::class.java.simpleName,
                fragment.draftContent
            )
        }
        fragment.requireView().findViewById<TextView>(R.id.tvHint).setOnClickListener {
            scrollToBottom()
            it.visibility = GONE
        }
    }

    /**
     * Ignored when the fragment disallows comments; both branches cancel any cooldown before
     * writing the hint, so the countdown cannot undo the result.
     */
    fun setSelfForbidden(forbidden: Boolean) { //个人禁言
        if (!fragment.allowComm) return
        if (forbidden) {
            cancelCutDown()
            //禁言了
            fragment.requireView().findViewById<TextView>(R.id.tvInput).hint = "你已被禁言"
            fragment.requireView().findViewById<LinearLayout>(R.id.linearInput).isEnabled = false
            fragment.requireView().findViewById<ImageView>(R.id.ivForbidden).visibility = VISIBLE
        } else {
            cancelCutDown()
            fragment.requireView().findViewById<TextView>(R.id.tvInput).hint =
                fragment.resources.getString(R.string.online_input_hint)
            fragment.requireView().findViewById<LinearLayout>(R.id.linearInput).isEnabled = true
            fragment.requireView().findViewById<ImageView>(R.id.ivForbidden).visibility = GONE
        }
    }

    /**
     * Same flow as setSelfForbidden, with the room-wide hint text.
     */
    fun setAllForbidden(forbidden: Boolean) { //全员禁言
        if (!fragment.allowComm) return
        if (forbidden) {
            cancelCutDown()
            //禁言了
            fragment.requireView().findViewById<TextView>(R.id.tvInput).hint = "当前已全员禁言"
            fragment.requireView().findViewById<LinearLayout>(R.id.linearInput).isEnabled = false
            fragment.requireView().findViewById<ImageView>(R.id.ivForbidden).visibility = VISIBLE
        } else {
            cancelCutDown()
            fragment.requireView().findViewById<TextView>(R.id.tvInput).hint =
                fragment.resources.getString(R.string.online_input_hint)
            fragment.requireView().findViewById<LinearLayout>(R.id.linearInput).isEnabled = true
            fragment.requireView().findViewById<ImageView>(R.id.ivForbidden).visibility = GONE
        }
    }

    /**
     * Only msg is set on the outgoing object; Gson serializes the rest of SendMessageBeen as its
     * defaults leave them.
     */
    fun sendMessage(content: String) {
        //发送消息
        val sendMessageBeen = SendMessageBeen()
        sendMessageBeen.msg = content
        val sendMsgStr = gson.toJson(sendMessageBeen, SendMessageBeen::class.java)
        LogUtils.e("发送普通消息->$sendMsgStr", "IMController")
        IMManager.instance.sendMessage(sendMsgStr)
    }

    /**
     * Needs the fragment still attached, because requireContext throws otherwise; once the
     * composite is disposed, RxJava disposes any later addition at once, so a late save from the
     * receiver would not run.
     */
    fun onDestroy() {
        messageReceiver?.let { fragment.requireContext().unregisterReceiver(it) } //注销广播接收者
        statusReceiver?.apply { fragment.requireContext().unregisterReceiver(this) }

        //rxjava
        if (!disposables.isDisposed) disposables.dispose()
        cancelCutDown()
    }

    /**
     * True only when the last fully visible row is the one just before the final row; with 10
     * items, a last fully visible index of 8 gives true and 9 gives false.
     */
    fun isNearBottom(): Boolean {
        return layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 2
    }

    fun scrollToBottom() {
        // Jumps straight to the last adapter position without animation.
        fragment.requireView().findViewById<RecyclerView>(R.id.mRecyclerView).scrollToPosition(adapter.itemCount - 1)
    }

    fun cancelCutDown() {
        cutDownDisposable?.dispose()
        cutDownDisposable = null
    }

    /**
     * Maps the status string to the banner: "0" and "1" hide it, "2" and "3" show a red reconnect
     * text, "4" shows a failure text in whatever color was last set, and other values change
     * nothing.
     */
    inner class WebSocketStatusReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                LogUtils.e(it.getStringExtra("im_status").toString(), "LLLLLLLLLLLLLL")
                when (it.getStringExtra("im_status")) {
                    "0", "1" -> {
                        fragment.requireView().findViewById<TextView>(R.id.tvWebStatus).visibility = GONE
                    }
                    "2", "3" -> {
                        fragment.requireView().findViewById<TextView>(R.id.tvWebStatus).visibility = VISIBLE
                        fragment.requireView().findViewById<TextView>(R.id.tvWebStatus).text = "重连中"
                        fragment.requireView().findViewById<TextView>(R.id.tvWebStatus).setTextColor(Color.RED)
                    }
                    "4" -> { //连接失败
                        fragment.requireView().findViewById<TextView>(R.id.tvWebStatus).visibility = VISIBLE
                        fragment.requireView().findViewById<TextView>(R.id.tvWebStatus).text = "连接失败"
                    }
                }
            }
        }
    }

    inner class MessageReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) { //消息
            intent ?: return
            val message = intent.getStringExtra("im_message")
            val jsonTokener = JSONTokener(message)
            // nextValue may return an array or a plain value; the safe cast turns anything but an
            // object into null, so such payloads are ignored.
            val jsonObj = jsonTokener.nextValue() as? JSONObject
            jsonObj?.apply {
                // apply is inline, so these bare returns leave onReceive itself.
                if (!has("cmd")) return
                when (getString("cmd")) {
                    "207" -> {
                    }
                    "212" -> {
                        //直播间参数
                        if (!has("msg")) return
                        val msg = getString("msg")
                        // A room-wide mute takes precedence over a personal one; when neither flag
                        // is "1", the current mute state is left unchanged rather than cleared.
                        roomInfo = gson.fromJson(msg, RoomInfoBeen::class.java)
                        roomInfo?.apply {
                            YSZKApp.instance.updateAp(ap)
                            if (mb == "1") {
                                setAllForbidden(true)
                            } else if (ub == "1") {
                                setSelfForbidden(true)
                            }
                            // The banner is shown only when the room supplies a non-empty notice,
                            // and hidden otherwise.
                            if (!TextUtils.isEmpty(tm)) {
                                fragment.requireView().findViewById<TextView>(R.id.tvAnnouncement).visibility = VISIBLE
                                notice = tm//设置公告
                            } else {
                                fragment.requireView().findViewById<TextView>(R.id.tvAnnouncement).visibility = GONE
                            }
                        }
                    }
                    "214" -> {
                        //全员禁言
                        setAllForbidden(true)
                    }
                    "217" -> {
                        //取消全员禁言
                        setAllForbidden(false)
                    }
                    "215" -> {
                        //禁言消息
                        setSelfForbidden(true)
                    }
                    "216" -> {
                        //取消禁言消息
                        setSelfForbidden(false)
                    }
                    "222" -> { //收到普通消息
                        // Here the whole payload, not its "msg" field, is parsed as the chat
                        // message.
                        val chatMessage = gson.fromJson(message, ChatMessageBeen::class.java)
                        //过滤重复
                        val repeatList = messages.filter { it.id == chatMessage.id }
                        // Messages whose id is already in the list are not added again; the save
                        // below runs either way.
                        if (repeatList.isEmpty()) {
                            messages.add(chatMessage)
                        }
                        // Checked after the add but before notifyDataSetChanged, so the scroll
                        // position is compared with the list that now includes the new message;
                        // otherwise the hint is shown instead of scrolling.
                        if (!isNearBottom()) {
                            fragment.requireView().findViewById<TextView>(R.id.tvHint).visibility = VISIBLE
                        } else {
                            fragment.requireView().findViewById<TextView>(R.id.tvHint).visibility = GONE
                            scrollToBottom()
                        }
                        disposables.add(
                            dbManager.saveMessage(
                                roomId,
                                "live",
                                chatMessage
                            ).subscribe()
                        )
                        adapter.notifyDataSetChanged()
                    }
                    "224" -> { //接收消息记录
                        if (!has("msg")) return
                        val msg = getString("msg")
                        // An anonymous TypeToken subclass keeps the List<ChatMessageBeen> type
                        // that erasure would lose, so Gson builds ChatMessageBeen items.
                        val type = object : TypeToken<List<ChatMessageBeen>>() {}.type
                        val logsList = gson.fromJson<List<ChatMessageBeen>>(msg, type)
                        logsList.forEach {
                            // Each item is checked against the list as it grows, so duplicates
                            // inside one batch also collapse to one entry.
                            val repeatList = messages.filter { message -> message.id == it.id }
                            if (repeatList.isEmpty()) {
                                messages.add(it)
                            }
                        }
                        adapter.notifyDataSetChanged()
                        scrollToBottom()
                    }
                    "240" -> { //删除消息
                        if (!has("msg")) return
                        val deletedId = getString("msg")
                        // Every entry with the deleted id has its text replaced; for the user's
                        // own messages a toast quotes the first five characters, so "abcdefg"
                        // shows as "abcde...".
                        messages.filter { it.id == deletedId }.forEach {
                            if (it.me == "1") { //被删除的是自己消息
                                if (it.msg.length > 5) {
                                    ToastUtils.getInstance().show("您的 “" + it.msg.substring(0, 5) + "...”" + " 内容因违反平台规定被系统删除，请谨慎发言")
                                } else {
                                    ToastUtils.getInstance().show("您的 “" + it.msg + "”" + " 内容因违反平台规定被系统删除，请谨慎发言")
                                }
                            }
                            it.msg = "消息已被撤回"
                        }
                        adapter.notifyDataSetChanged()
                    }
                    "226" -> {
                        //设置直播间提示信息
                        if (!has("msg")) return
                        val msg = getString("msg")
                        // Assigning notice also makes the banner visible.
                        notice = msg//设置公告
                    }
                    "227" -> {
                        //删除直播间提示信息
                        fragment.requireView().findViewById<TextView>(R.id.tvAnnouncement).visibility = GONE
                    }
                    "904" -> {
                    }
                }
            }
        }
    }

    companion object {
    }
}
