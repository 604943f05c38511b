// Stand-in for IndexFastScrollRecyclerView (in.myinnos:AlphabetIndex-Fast-Scroll-RecyclerView), which no registry here serves:
// a RecyclerView with an index bar on its right edge, built from the adapter's SectionIndexer; touching a letter scrolls to its section.
package `in`.myinnos.alphabetsindexfastscrollrecycler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.widget.SectionIndexer
import androidx.recyclerview.widget.RecyclerView

class IndexFastScrollRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
    }
    private val barWidth = 24 * resources.displayMetrics.density
    private var scrolling = false

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val sections: Array<out Any?> = (adapter as? SectionIndexer)?.sections ?: return
        val step = height.toFloat() / sections.size.coerceAtLeast(1)
        sections.forEachIndexed { i, section ->
            canvas.drawText(section.toString(), width - barWidth / 2, step * i + step / 2 + paint.textSize / 2, paint)
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent) =
        adapter is SectionIndexer && event.action == MotionEvent.ACTION_DOWN && event.x >= width - barWidth || super.onInterceptTouchEvent(event)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val indexer = adapter as? SectionIndexer
        if (indexer != null && (scrolling || event.action == MotionEvent.ACTION_DOWN && event.x >= width - barWidth)) {
            scrolling = event.action != MotionEvent.ACTION_UP && event.action != MotionEvent.ACTION_CANCEL
            val count = indexer.sections.size
            if (count > 0) {
                val section = (event.y / height * count).toInt().coerceIn(0, count - 1)
                scrollToPosition(indexer.getPositionForSection(section))
            }
            return true
        }
        return super.onTouchEvent(event)
    }
}
