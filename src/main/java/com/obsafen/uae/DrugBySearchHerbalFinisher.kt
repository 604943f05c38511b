/*
 * When run, calls finish() on the click listener's outer.outer object.
 */
package com.obsafen.uae

class DrugBySearchHerbalFinisher(private val outer: DrugBySearchHerbalClickListener): Runnable {
    override fun run() {
        outer.outer.finish()
    }
}
