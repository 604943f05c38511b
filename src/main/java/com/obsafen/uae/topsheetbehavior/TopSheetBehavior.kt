package com.obsafen.uae.topsheetbehavior

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import java.lang.ref.WeakReference

/**
 * A bottom sheet turned upside down: the view hangs from the top of its CoordinatorLayout, collapsed to its
 * peek height (app:behavior_peekHeight, app:behavior_hideable), and is dragged down to expand it.
 * The drag itself is handled by [TopSheetBehaviorDragCallback].
 */
class TopSheetBehavior(context: Context, attrs: AttributeSet?) : CoordinatorLayout.Behavior<View>(context, attrs) {
    private val peekHeight: Int
    var hideable: Boolean
    var mState = STATE_COLLAPSED
    var mMinOffset = 0
    var mMaxOffset = 0
    var mTouchingScrollingChild = false
    var mActivePointerId = ViewDragHelper.INVALID_POINTER
    var mViewDragHelper: ViewDragHelper? = null
    var mViewRef: WeakReference<View>? = null
    var mNestedScrollingChildRef: WeakReference<View?>? = null

    init {
        val a = context.obtainStyledAttributes(attrs, com.google.android.material.R.styleable.BottomSheetBehavior_Layout)
        peekHeight = a.getDimensionPixelSize(com.google.android.material.R.styleable.BottomSheetBehavior_Layout_behavior_peekHeight, 0)
        hideable = a.getBoolean(com.google.android.material.R.styleable.BottomSheetBehavior_Layout_behavior_hideable, false)
        a.recycle()
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        val savedTop = child.top
        parent.onLayoutChild(child, layoutDirection)
        mMaxOffset = 0
        mMinOffset = Math.min(0, peekHeight - child.height)
        val top = when (mState) {
            STATE_EXPANDED -> mMaxOffset
            STATE_COLLAPSED -> mMinOffset
            STATE_HIDDEN -> -child.height
            else -> savedTop
        }
        ViewCompat.offsetTopAndBottom(child, top - child.top)
        if (mViewDragHelper == null) mViewDragHelper = ViewDragHelper.create(parent, TopSheetBehaviorDragCallback(this))
        mViewRef = WeakReference(child)
        mNestedScrollingChildRef = WeakReference(findScrollingChild(child))
        return true
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: View, ev: MotionEvent): Boolean {
        if (!child.isShown) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val scroll = mNestedScrollingChildRef?.get()
                mTouchingScrollingChild = scroll != null && parent.isPointInChildBounds(scroll, ev.x.toInt(), ev.y.toInt())
                mActivePointerId = if (mTouchingScrollingChild) ev.getPointerId(ev.actionIndex) else ViewDragHelper.INVALID_POINTER
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mTouchingScrollingChild = false
                mActivePointerId = ViewDragHelper.INVALID_POINTER
            }
        }
        return mViewDragHelper?.shouldInterceptTouchEvent(ev) ?: false
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: View, ev: MotionEvent): Boolean {
        if (!child.isShown) return false
        mViewDragHelper?.processTouchEvent(ev)
        return mState == STATE_DRAGGING || parent.isPointInChildBounds(child, ev.x.toInt(), ev.y.toInt())
    }

    fun setStateInternal(@State state: Int) {
        mState = state
    }

    /** Hides when the fling would carry the sheet more than half its peek height beyond the collapsed place. */
    fun shouldHide(child: View, yvel: Float) = child.top + yvel * HIDE_FRICTION < mMinOffset - peekHeight / 2f

    private fun findScrollingChild(view: View): View? {
        if (ViewCompat.isNestedScrollingEnabled(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findScrollingChild(view.getChildAt(i))?.let { return it }
        return null
    }

    inner class SettleRunnable(private val view: View, @State private val targetState: Int) : Runnable {
        override fun run() {
            if (mViewDragHelper?.continueSettling(true) == true) ViewCompat.postOnAnimation(view, this)
            else setStateInternal(targetState)
        }
    }

    /** Marks an Int that holds one of the STATE_ values. */
    @Retention(AnnotationRetention.SOURCE)
    annotation class State

    companion object {
        const val STATE_DRAGGING = 1
        const val STATE_SETTLING = 2
        const val STATE_EXPANDED = 3
        const val STATE_COLLAPSED = 4
        const val STATE_HIDDEN = 5
        private const val HIDE_FRICTION = 0.1f

        fun constrain(amount: Int, low: Int, high: Int) = if (amount < low) low else if (amount > high) high else amount
    }
}
