/*
 * Voice message bubble: a TextView with an animated drawable on its left that plays the audio at
 * voicePath when tapped. Taps do nothing until setVoicePath has been called. Playback goes through
 * the AudioPlayManager from getInstance. The animation starts on onPlayStart and is stopped and
 * reset on error or stop. Detaching from the window stops playback.
 */
package com.eldatro.riskconsult.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.voice.AudioPlayManager
import com.eldatro.riskconsult.voice.IAudioPlayListener

class PlayVoiceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TextView(context, attrs, defStyleAttr) {
        private var voicePath: String? = null
    private val audioPlayManager by lazy { AudioPlayManager.getInstance() }
        private var drawable: AnimationDrawable?

    init {
            setBackgroundResource(R.drawable.shape_solid75a1f3_corner3)
            // The drawable stays nullable, so every later animation call is null-safe.
            drawable = ContextCompat.getDrawable(context, R.drawable.play_anim) as AnimationDrawable?
            setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            // Horizontal padding is 8dp and vertical padding is 3dp, both converted with the
            // system display metrics.
            setPadding(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, Resources.getSystem().displayMetrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, Resources.getSystem().displayMetrics).toInt())
            gravity = Gravity.CENTER
            setTextColor(Color.BLACK)
            setOnClickListener {
                if (voicePath != null) {
                    onPlayVoice()
                }
            }
        }


        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            // Calls stopPlay without checking whether this view started the current playback.
            audioPlayManager.stopPlay()
        }

        fun setVoicePath(path: String) {
            this.voicePath = path
        }

        private fun onPlayVoice() {
            // Any current playback is stopped before this clip starts.
            audioPlayManager.stopPlay()
            val uri = Uri.parse(voicePath)
            audioPlayManager.startPlay(context, uri, object : IAudioPlayListener {
                override fun onPlayError(uri: Uri?) {
                    drawable?.stop()
                    // Frame 0 is the resting image shown while nothing plays.
                    drawable?.selectDrawable(0)
                }

                override fun onPlayStop(uri: Uri?) {
                    drawable?.stop()
                    drawable?.selectDrawable(0)
                }

                override fun onPlayStart(uri: Uri?) {
                    drawable?.start()
                }
            })
        }
    }
