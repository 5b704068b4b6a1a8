/*
 * Binds chat messages to list rows, choosing a layout from each message's type and sender and
 * filling in the avatar, text, voice, image or video cover. getItemViewType maps a message to a
 * layout resource id, and bindData branches on that same id, so the two must be kept in step
 * whenever a layout is added. Avatar and media paths that do not start with "http" get a prefix
 * from ChatImController before loading. Rows sent by the current user also wire up a
 * ChatStatusView: status changes are written back to the message and reported through
 * onStatusChange, and a click resends only failed messages.
 */
package com.eldatro.riskconsult.ui.consultation.chat

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.consultation.ChatTransformationUtils
import com.eldatro.riskconsult.ui.online.entity.im.ChatMessageBeen
import com.eldatro.riskconsult.widget.ChatStatusView
import com.eldatro.riskconsult.widget.TCVoiceView

/**
 * The three callbacks let the owner react to rows: onBrowseFile runs when an image or video cover
 * is tapped, onStatusChange runs after a sent message's status is updated, and onResend runs when
 * a failed message's status view is tapped.
 */
class ChatMsgAdapter(
    context: Context,
    dataList: List<ChatMessageBeen>,
    private val onBrowseFile: (ChatMessageBeen) -> Unit,
    private val onStatusChange: (ChatMessageBeen) -> Unit,
    private val onResend: (ChatMessageBeen) -> Unit
) : CommonAdapter<ChatMessageBeen>(context, dataList) {
    @SuppressLint("SetTextI18n")
    override fun bindData(holder: ViewHolder, i: Int) {
        // The view type is recomputed from the same position, so the branch below matches the
        // layout that getItemViewType chose for position i.
        val message = dataList[i]
        when (getItemViewType(i)) {
            R.layout.consultation_item_chat_text -> {
                holder.findView<ImageView>(R.id.ivHead).apply {
                    loadAvatar(this, message.avt)
                }
                holder.setText(R.id.mTextView, message.msg)
            }
            R.layout.consultation_item_chat_text_myself -> {
                holder.findView<ImageView>(R.id.ivHead).apply {
                    loadAvatar(this, message.avt)
                }
                holder.setText(R.id.mTextView, message.msg)
                // The safe call skips status handling when the layout has no mChatStatusView. The
                // listener is reassigned on every bind, so a recycled row reports to the message
                // it now shows rather than to one bound earlier.
                holder.findView<ChatStatusView>(R.id.mChatStatusView)?.apply {
                    setMessageData(message)
                    onStatusListener = object : ChatStatusView.OnStatusListener {
                        override fun onStatusChanged(status: String) {
                            // The status is stored on the message before the callback runs, so the
                            // resend check in the click handler below reads the latest value.
                            message.sendStatus = status
                            onStatusChange(message)
                        }
                    }
                    setOnClickListener {
                        if (message.sendStatus == "2") {    //发送失败就重新发消息
                            onResend(message)
                        }
                    }
                }
            }
            R.layout.consultation_item_chat_voice -> {
                holder.findView<ImageView>(R.id.ivHead).apply {
                    loadAvatar(this, message.avt)
                }
                // Voice paths without an http prefix are joined onto
                // ChatImController.secondRoomInfo, the same base that loadImage uses; for example,
                // a msg of "a.amr" becomes secondRoomInfo + "a.amr".
                holder.findView<TCVoiceView>(R.id.tvVoice)
                    .setVoicePath(
                        if (message.msg.startsWith("http")) message.msg
                        else ChatImController.secondRoomInfo + message.msg
                    )
            }
            R.layout.consultation_item_chat_voice_myself -> {
                holder.findView<ImageView>(R.id.ivHead).apply {
                    loadAvatar(this, message.avt)
                }
                holder.findView<TCVoiceView>(R.id.tvVoice)
                    .setVoicePath(
                        if (message.msg.startsWith("http")) message.msg
                        else ChatImController.secondRoomInfo + message.msg
                    )
                holder.findView<ChatStatusView>(R.id.mChatStatusView)?.apply {
                    setMessageData(message)
                    onStatusListener = object : ChatStatusView.OnStatusListener {
                        override fun onStatusChanged(status: String) {
                            message.sendStatus = status
                            onStatusChange(message)
                        }
                    }
                    setOnClickListener {
                        if (message.sendStatus == "2") {    //发送失败就重新发消息
                            onResend(message)
                        }
                    }
                }
            }
            R.layout.consultation_item_chat_img -> {
                holder.findView<ImageView>(R.id.ivHead).apply {
                    loadAvatar(this, message.avt)
                }
                holder.findView<ImageView>(R.id.mImageView).apply {
                    loadImage(this, message.msg)
                }
                // The image view is looked up a second time only to attach the click handler,
                // which passes the whole message to onBrowseFile.
                holder.findView<ImageView>(R.id.mImageView).apply {
                    setOnClickListener {
                        onBrowseFile(message)
                    }
                }
            }
            R.layout.consultation_item_chat_img_myself -> {
                holder.findView<ImageView>(R.id.ivHead).apply {
                    loadAvatar(this, message.avt)
                }
                holder.findView<ImageView>(R.id.mImageView).apply {
                    loadImage(this, message.msg)
                }
                holder.findView<ImageView>(R.id.mImageView).apply {
                    setOnClickListener {
                        onBrowseFile(message)
                    }
                }
                holder.findView<ChatStatusView>(R.id.mChatStatusView)?.apply {
                    setMessageData(message)
                    onStatusListener = object : ChatStatusView.OnStatusListener {
                        override fun onStatusChanged(status: String) {
                            message.sendStatus = status
                            onStatusChange(message)
                        }
                    }
                    setOnClickListener {
                        if (message.sendStatus == "2") {    //发送失败就重新发消息
                            onResend(message)
                        }
                    }
                }
            }
            R.layout.consultation_item_chat_video -> {
                holder.findView<ImageView>(R.id.ivHead).apply {
                    loadAvatar(this, message.avt)
                }
                // For video messages, msg is loaded as the cover image through loadImage, so it
                // follows the same prefixing rule as pictures.
                holder.findView<ImageView>(R.id.ivCover).apply {
                    loadImage(this, message.msg)
                }
                holder.findView<ImageView>(R.id.ivCover).apply {
                    setOnClickListener {
                        onBrowseFile(message)
                    }
                }
            }
            R.layout.consultation_item_chat_video_myself -> {
                holder.findView<ImageView>(R.id.ivHead).apply {
                    loadAvatar(this, message.avt)
                }
                holder.findView<ImageView>(R.id.ivCover).apply {
                    loadImage(this, message.msg)
                }
                holder.findView<ImageView>(R.id.ivCover).apply {
                    setOnClickListener {
                        onBrowseFile(message)
                    }
                }
                holder.findView<ChatStatusView>(R.id.mChatStatusView)?.apply {
                    setMessageData(message)
                    onStatusListener = object : ChatStatusView.OnStatusListener {
                        override fun onStatusChanged(status: String) {
                            message.sendStatus = status
                            onStatusChange(message)
                        }
                    }
                    setOnClickListener {
                        if (message.sendStatus == "2") {    //发送失败就重新发消息
                            onResend(message)
                        }
                    }
                }
            }
        }
        // Tapping anywhere on a row only logs its position and triggers none of the callbacks.
        holder.itemView.setOnClickListener {
            LogUtils.e("position->$i", "ChatMsgAdapter")
        }
    }

    /**
     * Avatars use ChatImController.firstRoomInfo as their base, unlike images and voice, which use
     * secondRoomInfo. The default image is shown both while loading and on failure.
     */
    fun loadAvatar(view: ImageView, url: String) {
        Glide.with(view)
            .load(
                if (url.startsWith("http")) url
                else ChatImController.firstRoomInfo + url
            )
            .placeholder(R.mipmap.image_default)
            .error(R.mipmap.image_default)
            .into(view)
    }

    /**
     * Loads the image as a bitmap into a ChatTransformationUtils wrapped around the view, not into
     * the view directly, so that class receives the decoded image.
     */
    fun loadImage(view: ImageView, url: String) {
        val imagePath = when {
            url.startsWith("http") -> {
                url
            }
            else -> {
                ChatImController.secondRoomInfo + url
            }
        }
        LogUtils.e("imagePath->${imagePath}", "ChatMsgAdapter")
        Glide.with(view)
            .asBitmap()
            .load(
                imagePath
            )
            .placeholder(R.mipmap.image_default)
            .error(R.mipmap.image_default)
            .into(ChatTransformationUtils(view))
    }

    /**
     * Chooses the layout from tp and me: tp "1" is image, "2" is voice, "3" is video and any other
     * value is text, and me == "1" picks the myself variant. For example, tp "2" with me "0" gives
     * consultation_item_chat_voice.
     */
    override fun getItemViewType(i: Int): Int {
        val data = dataList[i]
        val isMe = data.me == "1"
        return when (data.tp) {
            "1" -> if (isMe) R.layout.consultation_item_chat_img_myself
                else R.layout.consultation_item_chat_img
            "2" -> if (isMe) R.layout.consultation_item_chat_voice_myself
            else R.layout.consultation_item_chat_voice
            "3" -> if (isMe) R.layout.consultation_item_chat_video_myself
            else R.layout.consultation_item_chat_video
            else -> if (isMe) R.layout.consultation_item_chat_text_myself
            else R.layout.consultation_item_chat_text
        }
    }
}
