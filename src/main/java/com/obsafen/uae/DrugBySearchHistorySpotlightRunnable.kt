package com.obsafen.uae

import android.util.Log
import com.takusemba.spotlight.Spotlight
import com.takusemba.spotlight.shape.Circle
import com.takusemba.spotlight.target.SimpleTarget

class DrugBySearchHistorySpotlightRunnable(val outer: DrugBySearch): Runnable {
    override fun run() {
        val location = IntArray(2)
        outer.fab.getLocationInWindow(location)

        Log.e("loc", location[0].toString() + " <> " + location[1])

        val point1x = location[0] + outer.fab.width / 2f
        val point1y = location[1] + outer.fab.height / 2f
        val radius = outer.fab.height.toFloat() + 50
        val message = "To view search history, \npress this button"

        val target1 = SimpleTarget.Builder(outer)
                .setPoint(point1x, point1y)
                .setShape(Circle(radius))
                .setTitle("Search History")
                .setDescription(message)
                .setOverlayPoint(200f, point1y + 100 + 100)
                .setOnSpotlightStartedListener(SpotlightTargetListener())
                .build()
        outer.spotlight = Spotlight.with(outer)
                .setTargets(target1)
                .setDuration(0)
                .setOverlayColor(R.color.transparent)
                .setClosedOnTouchedOutside(true)
                .setOnSpotlightStateListener(DrugBySearchSpotlightListener(this))
        outer.spotlight.start()
    }

}
