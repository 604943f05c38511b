package com.obsafen.uae.moveableactionbutton

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.google.android.material.floatingactionbutton.FloatingActionButton

/** A FloatingActionButton the user can drag around its parent; a touch that hardly moves is a click. */
class MovableFloatingActionButton(context: Context, attrs: AttributeSet?) : FloatingActionButton(context, attrs),
    View.OnTouchListener {
    private var downRawX = 0f
    private var downRawY = 0f
    private var dX = 0f
    private var dY = 0f

    init {
        setOnTouchListener(this)
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                dX = view.x - downRawX
                dY = view.y - downRawY
            }
            MotionEvent.ACTION_MOVE -> {
                val parent = view.parent as View
                view.x = (event.rawX + dX).coerceIn(0f, (parent.width - view.width).toFloat())
                view.y = (event.rawY + dY).coerceIn(0f, (parent.height - view.height).toFloat())
            }
            MotionEvent.ACTION_UP -> {
                if (Math.abs(event.rawX - downRawX) < CLICK_DRAG_TOLERANCE && Math.abs(event.rawY - downRawY) < CLICK_DRAG_TOLERANCE)
                    return performClick()
            }
            else -> return super.onTouchEvent(event)
        }
        return true
    }

    companion object {
        private const val CLICK_DRAG_TOLERANCE = 10f
    }
}
