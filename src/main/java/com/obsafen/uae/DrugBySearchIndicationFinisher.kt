/*
 * When run, calls finish() on the click listener's outer.outer object.
 */
package com.obsafen.uae

class DrugBySearchIndicationFinisher(private val outer: DrugBySearchIndicationClickListener): Runnable {
    override fun run() {
        outer.outer.finish()
    }

}
