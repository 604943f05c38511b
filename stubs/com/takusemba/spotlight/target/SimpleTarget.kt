// Stand-in for Spotlight 1.x's SimpleTarget (com.takusemba:spotlight), which no registry here serves.
package com.takusemba.spotlight.target

import android.app.Activity
import com.takusemba.spotlight.OnTargetStateChangedListener
import com.takusemba.spotlight.shape.Circle

class SimpleTarget private constructor(builder: Builder) {
    val pointX = builder.pointX
    val pointY = builder.pointY
    val shape = builder.shape
    val title = builder.title
    val description = builder.description
    val overlayX = builder.overlayX
    val overlayY = builder.overlayY
    val listener = builder.listener

    class Builder(activity: Activity) {
        internal var pointX = 0f
        internal var pointY = 0f
        internal var shape: Circle? = null
        internal var title: CharSequence? = null
        internal var description: CharSequence? = null
        internal var overlayX = 0f
        internal var overlayY = 0f
        internal var listener: OnTargetStateChangedListener<SimpleTarget>? = null

        fun setPoint(x: Float, y: Float): Builder {
            pointX = x
            pointY = y
            return this
        }

        fun setShape(shape: Circle): Builder {
            this.shape = shape
            return this
        }

        fun setTitle(title: CharSequence): Builder {
            this.title = title
            return this
        }

        fun setDescription(description: CharSequence): Builder {
            this.description = description
            return this
        }

        fun setOverlayPoint(x: Float, y: Float): Builder {
            overlayX = x
            overlayY = y
            return this
        }

        fun setOnSpotlightStartedListener(listener: OnTargetStateChangedListener<SimpleTarget>): Builder {
            this.listener = listener
            return this
        }

        fun build() = SimpleTarget(this)
    }
}
