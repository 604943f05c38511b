package com.obsafen.uae.topsheetbehavior

import android.view.View
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper

class TopSheetBehaviorDragCallback(private val behavior: TopSheetBehavior) : ViewDragHelper.Callback() {
    override fun tryCaptureView(child: View, pointerId: Int): Boolean {
        if (behavior.mState == TopSheetBehavior.STATE_DRAGGING) {
            return false
        }
        if (behavior.mTouchingScrollingChild) {
            return false
        }

        if (behavior.mState == TopSheetBehavior.STATE_EXPANDED && behavior.mActivePointerId == pointerId) {
            val scroll = behavior.mNestedScrollingChildRef!!
                    .get()
            if (scroll != null && ViewCompat.canScrollVertically(scroll, -1)) {
                // Let the content scroll up
                return false
            }
        }
        return behavior.mViewRef != null && behavior.mViewRef!!
                .get()!! === child
    }

    override fun onViewDragStateChanged(state: Int) {
        if (state == ViewDragHelper.STATE_DRAGGING) {
            behavior.setStateInternal(TopSheetBehavior.STATE_DRAGGING)
        }
    }

    override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
        val top: Int
        @TopSheetBehavior.State
        val targetState: Int
        if (yvel > 0) {
            top = behavior.mMaxOffset
            targetState = TopSheetBehavior.STATE_EXPANDED
        } else if (behavior.hideable && behavior.shouldHide(releasedChild, yvel)) {
            top = -behavior.mViewRef!!
                    .get()!!.height
            targetState = TopSheetBehavior.STATE_HIDDEN
        } else if (yvel == 0f) {
            val currentTop = releasedChild.top
            if (Math.abs(currentTop - behavior.mMinOffset) <= Math.abs(currentTop - behavior.mMaxOffset)) {
                top = behavior.mMinOffset
                targetState = TopSheetBehavior.STATE_COLLAPSED
            } else {
                top = behavior.mMaxOffset
                targetState = TopSheetBehavior.STATE_EXPANDED
            }
        } else {
            top = behavior.mMinOffset
            targetState = TopSheetBehavior.STATE_COLLAPSED
        }
        if (behavior.mViewDragHelper!!
                        .settleCapturedViewAt(releasedChild.left, top)) {
            behavior.setStateInternal(TopSheetBehavior.STATE_SETTLING)
            ViewCompat.postOnAnimation(releasedChild, behavior.SettleRunnable(releasedChild, targetState))
        } else {
            behavior.setStateInternal(targetState)
        }
    }

    override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
        val marginTop = if (behavior.hideable) -child.height else behavior.mMinOffset
        return TopSheetBehavior.constrain(top, marginTop, behavior.mMaxOffset)
    }

    override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
        return child.left
    }

    override fun getViewVerticalDragRange(child: View): Int {
        return if (behavior.hideable) {
            child.height
        } else behavior.mMaxOffset - behavior.mMinOffset
    }
}
