// Stand-in for RightSheetBehavior (com.github.OKatrych:RightSheetBehavior), which no registry here serves: a CoordinatorLayout
// behavior (set from XML with app:layout_behavior) for a sheet on the right edge. Collapsed, it slides right until only its
// android:minWidth shows; expanded, it shows whole. Each change of state is reported to the callbacks.
package eu.okatrych.rightsheet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

class RightSheetBehavior<V : View>(context: Context, attrs: AttributeSet?) : CoordinatorLayout.Behavior<V>(context, attrs) {

    private var sheet: V? = null
    private val callbacks = ArrayList<RightSheetCallback>()

    var state = STATE_COLLAPSED
        set(value) {
            if (value == field) return
            field = value
            val view = sheet ?: return
            view.animate().translationX(offsetFor(view)).setUpdateListener {
                callbacks.forEach { callback -> callback.onSlide(view, 1 - view.translationX / view.width.coerceAtLeast(1)) }
            }
            callbacks.forEach { it.onStateChanged(view, value) }
        }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        parent.onLayoutChild(child, layoutDirection)
        sheet = child
        child.translationX = offsetFor(child)
        return true
    }

    fun addRightSheetCallback(callback: RightSheetCallback) {
        callbacks.add(callback)
    }

    private fun offsetFor(view: View) =
        if (state == STATE_EXPANDED) 0f else (view.width - view.minimumWidth).coerceAtLeast(0).toFloat()

    abstract class RightSheetCallback {
        abstract fun onStateChanged(rightSheet: View, newState: Int)
        abstract fun onSlide(rightSheet: View, slideOffset: Float)
    }

    companion object {
        const val STATE_EXPANDED = 3
        const val STATE_COLLAPSED = 4

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <V : View> from(view: V): RightSheetBehavior<V> {
            val behavior = (view.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? RightSheetBehavior<V>
                ?: throw IllegalArgumentException("The view has no RightSheetBehavior")
            behavior.sheet = view
            return behavior
        }
    }
}
