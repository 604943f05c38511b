/*
 * When run, calls finish() on the click listener's outer.outer object.
 */
package com.obsafen.uae

class DrugBySearchGenericFinisher(private val outer: DrugBySearchGenericClickListener): Runnable {
    override fun run() {
        outer.outer.finish()
    }
}
