// Stand-in for BubbleNavigationLinearView (com.gauravk.bubblenavigation), which no registry here serves: a bottom bar whose
// children are its tabs. Tapping a tab selects it and tells the listener; a badge is a count drawn on a tab's corner.
package com.gauravk.bubblenavigation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import com.gauravk.bubblenavigation.listener.BubbleNavigationChangeListener

class BubbleNavigationLinearView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var listener: BubbleNavigationChangeListener? = null
    private var currentActiveItem = 0
    private val badges = HashMap<Int, String>()
    private val badgePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }
    private val badgeText = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, resources.displayMetrics)
    }

    init {
        setWillNotDraw(false)
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        child.isSelected = indexOfChild(child) == currentActiveItem
        child.setOnClickListener {
            val position = indexOfChild(it)
            setCurrentActiveItem(position)
            listener?.onNavigationChanged(it, position)
        }
    }

    fun setNavigationChangeListener(listener: BubbleNavigationChangeListener) {
        this.listener = listener
    }

    fun setCurrentActiveItem(position: Int) {
        currentActiveItem = position
        for (i in 0 until childCount) getChildAt(i).isSelected = i == position
    }

    /** Shows [value] as a badge on tab [position]; null removes the badge. */
    fun setBadgeValue(position: Int, value: String?) {
        if (value == null) badges.remove(position) else badges[position] = value
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val radius = badgeText.textSize
        for ((position, value) in badges) {
            val tab = getChildAt(position) ?: continue
            val x = tab.right - radius
            val y = tab.top + radius
            canvas.drawCircle(x, y, radius, badgePaint)
            canvas.drawText(value, x, y + badgeText.textSize / 3, badgeText)
        }
    }
}
