package com.obsafen.uae

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ListView
import android.widget.SectionIndexer

/**
 * A ListView with an alphabet index down its right edge, taken from the sections of its
 * [SectionIndexer] adapter; touching a letter jumps to that section. Shown while fast scroll is enabled.
 */
class IndexableListView(context: Context, attrs: AttributeSet?) : ListView(context, attrs) {
    private var indexEnabled = false
    private val barWidth = 24 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textAlign = Paint.Align.CENTER
        textSize = 11 * resources.displayMetrics.scaledDensity
    }

    private val indexer: SectionIndexer? get() = if (indexEnabled) adapter as? SectionIndexer else null

    override fun setFastScrollEnabled(enabled: Boolean) {
        indexEnabled = enabled
        invalidate()
    }

    override fun isFastScrollEnabled() = indexEnabled

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val sections = indexer?.sections ?: return
        val step = height.toFloat() / sections.size
        for (i in sections.indices)
            canvas.drawText(sections[i].toString(), width - barWidth / 2, step * i + (step + paint.textSize) / 2, paint)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent) = onIndexBar(ev) || super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val indexer = indexer
        if (!onIndexBar(ev) || indexer == null) return super.onTouchEvent(ev)
        val section = (ev.y / height * indexer.sections.size).toInt().coerceIn(0, indexer.sections.size - 1)
        setSelection(indexer.getPositionForSection(section))
        return true
    }

    private fun onIndexBar(ev: MotionEvent) = !(indexer?.sections.isNullOrEmpty()) && ev.x >= width - barWidth
}
