/*
 * Turns a TextView into a tap-to-play control. The click handler compares the clip's Uri with what
 * AudioPlayManager reports as playing, then either stops it or starts it with this view's
 * ChatVoicePlayListener. That listener holds the animated drawable shown before the text. Playback
 * of this view's clip is stopped when the view leaves the window.
 */
package com.eldatro.riskconsult.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.consultation.chat.ChatVoicePlayListener
import com.eldatro.riskconsult.voice.AudioPlayManager

/**
 * Voice bubble of the consultation chat: tapping plays the clip set by [setVoicePath] (a second tap
 * on the clip that is playing stops it), with the wave icon animating while it plays.
 */
class TCVoiceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var voicePath: String? = null
    private val playListener = ChatVoicePlayListener()

    init {
        gravity = Gravity.CENTER_VERTICAL
        // as? yields null when play_anim is not an AnimationDrawable, and then no icon is shown.
        val drawable = ContextCompat.getDrawable(context, R.drawable.play_anim) as? AnimationDrawable
        playListener.animationDrawable = drawable
        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        compoundDrawablePadding = (4 * resources.displayMetrics.density).toInt()
        // Text set in XML is kept; only empty text gets the default label.
        if (text.isNullOrEmpty()) text = "点击收听"
        setOnClickListener { onPlayVoice() }
    }

    fun setVoicePath(path: String) {
        voicePath = path
    }

    private fun onPlayVoice() {
        // Taps before setVoicePath do nothing.
        val path = voicePath ?: return
        val manager = AudioPlayManager.getInstance()
        val uri = Uri.parse(path)
        // Uris compare by their string form, so the same path string counts as the same clip.
        if (manager.getPlayingUri() == uri) {
            manager.stopPlay()
            return
        }
        manager.startPlay(context, uri, playListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val path = voicePath ?: return
        val manager = AudioPlayManager.getInstance()
        // Stops only this view's clip, so detaching one bubble leaves another bubble's playback
        // running.
        if (manager.getPlayingUri() == Uri.parse(path)) manager.stopPlay()
    }
}
