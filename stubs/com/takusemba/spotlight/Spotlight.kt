// Stand-in for Spotlight 1.x (com.takusemba:spotlight), which no registry here serves.
// start() lays an overlay over the activity that lights up each target in turn with its title and description;
// a tap moves to the next target (when closed-on-touched-outside), and after the last one the overlay goes away.
package com.takusemba.spotlight

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.takusemba.spotlight.target.SimpleTarget

class Spotlight private constructor(private val activity: Activity) {

    private var targets: Array<out SimpleTarget> = emptyArray()
    private var duration = 1000L
    private var overlayColorRes = 0
    private var closedOnTouchedOutside = false
    private var listener: OnSpotlightStateChangedListener? = null
    private var current = -1
    private var overlay: SpotlightView? = null

    fun setTargets(vararg targets: SimpleTarget): Spotlight {
        this.targets = targets
        return this
    }

    fun setDuration(duration: Long): Spotlight {
        this.duration = duration
        return this
    }

    fun setOverlayColor(colorRes: Int): Spotlight {
        overlayColorRes = colorRes
        return this
    }

    fun setClosedOnTouchedOutside(closed: Boolean): Spotlight {
        closedOnTouchedOutside = closed
        return this
    }

    fun setOnSpotlightStateListener(listener: OnSpotlightStateChangedListener): Spotlight {
        this.listener = listener
        return this
    }

    fun start() {
        val color = if (overlayColorRes == 0) Color.argb(0xCC, 0, 0, 0) else ContextCompat.getColor(activity, overlayColorRes)
        val view = SpotlightView(activity, color)
        view.setOnClickListener { if (closedOnTouchedOutside) next() }
        view.alpha = 0f
        (activity.window.decorView as ViewGroup).addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.animate().alpha(1f).setDuration(duration)
        overlay = view
        listener?.onStarted()
        next()
    }

    private fun next() {
        val view = overlay ?: return
        if (current in targets.indices) targets[current].listener?.onEnded(targets[current])
        current++
        if (current < targets.size) {
            view.show(targets[current])
            targets[current].listener?.onStarted(targets[current])
        } else {
            overlay = null
            view.animate().alpha(0f).setDuration(duration).withEndAction {
                (view.parent as? ViewGroup)?.removeView(view)
                listener?.onEnded()
            }
        }
    }

    private class SpotlightView(context: Context, private val color: Int) : FrameLayout(context) {
        private val hole = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }
        private val text = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        private val title = TextView(context).apply { textSize = 22f; setTextColor(Color.WHITE) }
        private val description = TextView(context).apply { setTextColor(Color.WHITE) }
        private var target: SimpleTarget? = null

        init {
            setWillNotDraw(false)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            text.addView(title)
            text.addView(description)
            addView(text, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        }

        fun show(target: SimpleTarget) {
            this.target = target
            title.text = target.title
            description.text = target.description
            text.x = target.overlayX
            text.y = target.overlayY
            invalidate()
        }

        override fun onDraw(canvas: Canvas) {
            canvas.drawColor(color)
            target?.let { it.shape?.draw(canvas, it.pointX, it.pointY, hole) }
        }
    }

    companion object {
        @JvmStatic
        fun with(activity: Activity) = Spotlight(activity)
    }
}

interface OnSpotlightStateChangedListener {
    fun onStarted()
    fun onEnded()
}

interface OnTargetStateChangedListener<T> {
    fun onStarted(target: T)
    fun onEnded(target: T)
}
