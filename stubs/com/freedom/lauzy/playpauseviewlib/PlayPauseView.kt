/*
 * Stand-in for the PlayPauseView library, which no registry serves: a round button that shows ▶ on
 * grey while paused and ❚❚ on blue while playing. A tap toggles it and tells the listener.
 */
package com.freedom.lauzy.playpauseviewlib

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

class PlayPauseView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    interface PlayPauseListener {
        fun play()
        fun pause()
    }

    private var listener: PlayPauseListener? = null
    private var playing = false
    private val circle = GradientDrawable()

    init {
        gravity = Gravity.CENTER
        textSize = 20f
        setTextColor(Color.WHITE)
        circle.shape = GradientDrawable.OVAL
        background = circle
        show(false)
        setOnClickListener {
            if (playing) {
                pause()
            } else {
                show(true)
                listener?.play()
            }
        }
    }

    fun setPlayPauseListener(listener: PlayPauseListener) {
        this.listener = listener
    }

    fun pause() {
        show(false)
        listener?.pause()
    }

    private fun show(playing: Boolean) {
        this.playing = playing
        text = if (playing) "❚❚" else "▶"
        circle.setColor(Color.parseColor(if (playing) "#5F93F8" else "#555555"))
    }
}
