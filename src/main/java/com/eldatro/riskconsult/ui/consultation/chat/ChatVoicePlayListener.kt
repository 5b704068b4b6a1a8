/*
 * Ties a voice bubble's frame animation to audio playback: it starts on play, and on stop or error
 * it halts and resets to the first frame.
 */
package com.eldatro.riskconsult.ui.consultation.chat

import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import com.eldatro.riskconsult.voice.IAudioPlayListener

/**
 * 聊天语音播放监听器
 */
class ChatVoicePlayListener : IAudioPlayListener {

    /**
     * Set by the caller before playback; while it is null every callback does nothing.
     */
    var animationDrawable: AnimationDrawable? = null

    override fun onPlayError(uri: Uri?) {
        animationDrawable?.stop()
        animationDrawable?.selectDrawable(0)
    }

    override fun onPlayStop(uri: Uri?) {
        animationDrawable?.stop()
        animationDrawable?.selectDrawable(0)
    }

    override fun onPlayStart(uri: Uri?) {
        animationDrawable?.start()
    }
}
