/*
 * Connects a chat screen to an IM connection. It keeps an in-memory message list shown by
 * ChatMsgAdapter, stores messages through LiveMessageDBManager, and sends JSON commands through
 * IMManager. Incoming data arrives as broadcasts, and MessageReceiver dispatches each one on its
 * "cmd" field. A cmd "410" reply loads stored messages, then asks for "414" history after the last
 * stored id. "414" replies are merged and can request further pages, and "420" messages are
 * upserted by busId. joinRoom must run before any path that reaches roomId!!.
 */
package com.eldatro.riskconsult.ui.consultation.chat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.dratetix.lib_common.utils.LogUtils
import com.obrivex.lib_im.IMManager
import com.obrivex.lib_im.entity.RegisterBeen
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.consultation.browse.BrowseDialog
import com.eldatro.riskconsult.ui.online.entity.im.ChatMessageBeen
import com.eldatro.riskconsult.ui.online.entity.im.RoomInfoBeen
import com.eldatro.riskconsult.ui.online.entity.im.SendMessageBeen
import com.eldatro.riskconsult.ui.online.sqlite.LiveMessageDBManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject
import org.json.JSONTokener

/**
 * Construction looks up mRecyclerView and registers the receiver in init, so the activity's
 * content view must already be set.
 */
class ChatImController(private val mActivity: ChatActivity) {
    /**
     * This same list object is handed to the adapter, so every change here must be followed by a
     * notify call. The duplicate checks differ by path: busId for sends and echoes, id for "414"
     * pages, and id plus busId for stored history.
     */
    private val messageList: MutableList<ChatMessageBeen> = mutableListOf()

    private val gsonLazy = lazy { GsonBuilder().create() }
    private val mGson: Gson
        get() = gsonLazy.value

    private val disposablesLazy = lazy { CompositeDisposable() }
    private val compositeDisposable: CompositeDisposable
        get() = disposablesLazy.value

    private val dbManagerLazy = lazy { LiveMessageDBManager.getInstance(mActivity) }
    private val dbManager: LiveMessageDBManager
        get() = dbManagerLazy.value

    /**
     * Stays null until joinRoom. Every saveMessage call uses roomId!! and throws if the room was
     * never joined.
     */
    private var roomId: String? = null

    private var messageReceiver: MessageReceiver? = null

    /**
     * The three callbacks open an image browser, store an item, and resend an item.
     */
    private val msgAdapter: ChatMsgAdapter = ChatMsgAdapter(mActivity, messageList, { item ->
        var currentIndex = -1
        val imageList = mutableListOf<ChatMessageBeen>()
        messageList.filter {
            it.tp == "1" || it.tp == "3"
        }.forEach {
            imageList.add(it)
            if (item == it) {
                currentIndex = imageList.lastIndex
            }
        }
        // For example, with tp values [0, 1, 3, 1] and the tap on the third message, imageList
        // holds three items and currentIndex is 1.
        BrowseDialog().show(mActivity.supportFragmentManager, imageList, currentIndex)
    }, { item ->
        compositeDisposable.add(dbManager.saveMessage(roomId!!, "consultation", item).subscribe())
    }, { item ->
        when (item.tp) {
            "0" -> {
                // Passing busId as resendId keeps the same id, and it stops sendMessage from
                // adding a second row.
                sendMessage(item.msg, item.tp, null, item.busId)
            }
            "1" -> {
                sendMessage(item.msg, item.tp, null, item.busId)
            }
            "2" -> {
                // ext holds seconds and is scaled to milliseconds because sendMessage divides by
                // 1000 again. For example, "15" becomes 15000, which goes back to "15". A null ext
                // skips the resend, and a non-numeric ext is caught and skipped.
                try {
                    val extra = item.ext?.toLong()
                    extra?.let {
                        sendMessage(item.msg, item.tp, extra * 1000, item.busId)
                    }
                } catch (e: Exception) {
                }
            }
            "3" -> sendMessage(item.msg, item.tp, null, item.busId)
        }
    })

    init {
        mActivity.findViewById<RecyclerView>(R.id.mRecyclerView).setHasFixedSize(true)
        mActivity.findViewById<RecyclerView>(R.id.mRecyclerView).adapter = msgAdapter
        messageReceiver = MessageReceiver()
        val filter = IntentFilter("com.obrivex.lib_im_msg")
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
        ContextCompat.registerReceiver(mActivity, messageReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    fun joinRoom(roomId: String) {
        // Stored before the request goes out, so that replies arriving later can save under this
        // room.
        this.roomId = roomId
        val registerBeen = RegisterBeen().apply {
            cmd = "400"
            msg = roomId
            // The Gson instance does not serialize nulls, so null fields are left out of the JSON.
            tk = null
        }
        try {
            val msg = mGson.toJson(registerBeen, RegisterBeen::class.java)
            LogUtils.e("聊天IM注册->$msg", "ChatImController")
            IMManager.getInstance().sendMessage(msg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends cmd "402" for the given id, then unregisters the receiver and disposes every pending
     * save or query. Under RxJava, anything added to a disposed CompositeDisposable is disposed at
     * once.
     */
    fun leaveRoom(roomId: String) {
        val registerBeen = RegisterBeen().apply {
            cmd = "402"
            msg = roomId
            tk = null
        }
        try {
            val msg = mGson.toJson(registerBeen, RegisterBeen::class.java)
            LogUtils.e("聊天IM注销->$msg", "ChatImController")
            IMManager.getInstance().sendMessage(msg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        messageReceiver?.let {
            mActivity.unregisterReceiver(it)
        }
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
    }

    /**
     * The id is sent as msg. getHistoryList passes "-1" when it has no stored message to continue
     * from.
     */
    private fun requestHistory(id: String?) {
        val history = RegisterBeen().apply {
            cmd = "414"
            msg = id
        }
        try {
            val msg = mGson.toJson(history, RegisterBeen::class.java)
            LogUtils.e("聊天历史信息->$msg", "ChatImController")
            IMManager.getInstance().sendMessage(msg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendEndNotice() {
        val endNotice = SendMessageBeen().apply {
            cmd = "416"
            msg = null
            tp = null
            ext = null
        }
        // Because nulls are dropped, only cmd is serialized.
        val m = mGson.toJson(endNotice, SendMessageBeen::class.java)
        IMManager.getInstance().sendMessage(m)
    }

    private fun addMessageIfAbsent(item: ChatMessageBeen) {
        // notifyDataSetChanged runs even when a duplicate busId means nothing was added.
        if (messageList.none { it.busId == item.busId }) {
            messageList.add(item)
        }
        msgAdapter.notifyDataSetChanged()
    }

    private fun refreshMessages() {
        msgAdapter.notifyDataSetChanged()
        mActivity.updateMoveRecyclerView(messageList.size)
    }

    fun scrollToBottom() {
        mActivity.findViewById<RecyclerView>(R.id.mRecyclerView).scrollToPosition(messageList.size - 1)
    }

    /**
     * Incoming items are marked sendStatus "0". On an empty list the item is added first, and the
     * loop below then finds it by busId and replaces it with itself, so it is not appended twice.
     * The item is saved on every call.
     */
    private fun upsertMessage(item: ChatMessageBeen) {
        item.sendStatus = "0"
        if (messageList.isEmpty()) {
            addMessageIfAbsent(item)
            refreshMessages()
            scrollToBottom()
        }
        var isSend = false
        for (i in 0 until messageList.size) {
            if (messageList[i].busId == item.busId) {
                messageList[i] = item
                isSend = true
                msgAdapter.notifyDataSetChanged()
                break
            }
        }
        if (!isSend) {
            messageList.add(item)
            refreshMessages()
            scrollToBottom()
        }
        compositeDisposable.add(dbManager.saveMessage(roomId!!, "consultation", item).subscribe())
    }

    /**
     * @param resendId id of a message being sent again; null for a new message
     */
    fun sendMessage(msg: String, msgType: String, time: Long? = null, resendId: String? = null) {
        // Converts milliseconds to seconds: 15000 gives "15", and a null time leaves ext null.
        val timeStamp = time?.div(1000)?.toString()
        val sendBeen = SendMessageBeen().apply {
            // id is set only for a resend, so a new message keeps whatever id SendMessageBeen
            // gives it by default.
            resendId?.let {
                id = it
            }
            cmd = "420"
            this.msg = msg
            tp = msgType
            ext = timeStamp
        }
        // The message is handed to IMManager only after the database save emits, so nothing is
        // sent if the save never emits.
        compositeDisposable.add(
            dbManager
                .saveMessage(roomId!!, "consultation", sendBeen.toChatMessageBeen())
                .subscribe(object : Consumer<Boolean> {
                    override fun accept(t: Boolean?) {
                        if (resendId == null) {
                            // A locally added row carries sendStatus "1". If a "420" message with
                            // the same busId arrives, upsertMessage replaces this row and sets
                            // "0".
                            addMessageIfAbsent(sendBeen.toChatMessageBeen().apply {
                                sendStatus = "1"
                            })
                            scrollToBottom()
                        }
                        val s = mGson.toJson(sendBeen, SendMessageBeen::class.java)
                        LogUtils.e("发送普通消息->$s", "ChatImController")
                        IMManager.getInstance().sendMessage(s)
                    }
                })
        )
    }

    private fun addOfflineMessage(msg: String) {
        val json = JSONObject(msg)
        if (json.has("list")) {
            val list = json.getString("list")
            val offlineList = mGson.fromJson<List<ChatMessageBeen>>(list, object : TypeToken<List<ChatMessageBeen>>() {}.type)
            // When asNext is true, the next page is requested from the last item's id before this
            // page is merged.
            if (json.has("asNext") && json.getBoolean("asNext")) {
                if (offlineList.isNotEmpty()) {
                    val last = offlineList.last()
                    requestHistory(last.id)
                }
            }
            offlineList.forEach {
                compositeDisposable.add(dbManager.saveMessage(roomId!!, "consultation", it).subscribe())
                // Each item is saved even when it is skipped here as a duplicate id.
                if (messageList.none { item -> item.id == it.id }) {
                    messageList.add(it)
                }
            }
            refreshMessages()
            scrollToBottom()
        }
    }

    /**
     * Reads the room's stored messages on the io scheduler and merges them on the main thread. The
     * last stored item then drives the next "414" request.
     */
    private fun getHistoryList() {
        roomId?.let {
            compositeDisposable.add(
                dbManager
                    .queryMessages(it, "consultation")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map<ChatMessageBeen> { list ->
                        messageList.addAll(list.filter { m -> messageList.none { old -> old.id == m.id && old.busId == m.busId } })
                        // On an empty list, last() throws. That error path is how an empty store
                        // ends up requesting history with "-1".
                        list.last()
                    }
                    .doOnError {
                        requestHistory("-1")
                    }
                    .subscribe {
                        requestHistory(it.id)
                        refreshMessages()
                        scrollToBottom()
                    }
            )
        }
    }

    inner class MessageReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                val messageString = intent.getStringExtra("im_message")
                // Anything that does not parse to a JSON object, such as an array or a bare value,
                // is ignored.
                val messageJson: Any = JSONTokener(messageString).nextValue()
                if (messageJson is JSONObject) {
                    LogUtils.e("messageStr->$messageString", "ChatImController")
                    if (messageJson.has("cmd")) {
                        when (messageJson.getString("cmd")) {
                            "410" -> {
                                if (messageJson.has("msg")) {
                                    val msg = messageJson.getString("msg")
                                    val roomInfo = mGson.fromJson(msg, RoomInfoBeen::class.java)
                                    // Written to companion fields, so these values are shared by
                                    // every controller and outlive this one.
                                    firstRoomInfo = roomInfo.ap
                                    secondRoomInfo = roomInfo.bp
                                }
                                // Runs whether or not a "msg" payload was present.
                                getHistoryList()
                            }
                            "414" -> {
                                if (messageJson.has("msg")) {
                                    val msg = messageJson.getString("msg")
                                    addOfflineMessage(msg)
                                }
                            }
                            "416" -> {
                                mActivity.startChat()
                            }
                            "420" -> {
                                // The whole broadcast string, not its "msg" field, is parsed as
                                // the message.
                                val item = mGson.fromJson(messageString, ChatMessageBeen::class.java)
                                upsertMessage(item)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * These hold process-wide copies of the room's ap and bp values from the last "410" reply, and
     * are empty until one arrives.
     */
    companion object {
        var firstRoomInfo = ""
        var secondRoomInfo = ""
    }
}
