// Stand-in for Spotlight 1.x's Circle shape (com.takusemba:spotlight), which no registry here serves.
package com.takusemba.spotlight.shape

import android.graphics.Canvas
import android.graphics.Paint

class Circle(private val radius: Float) {

    fun draw(canvas: Canvas, x: Float, y: Float, paint: Paint) {
        canvas.drawCircle(x, y, radius, paint)
    }
}
