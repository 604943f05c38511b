package com.obsafen.uae

class DrugBySearchGenericFinisher(private val outer: DrugBySearchOnCreateClosure6): Runnable {
    override fun run() {
        outer.outer.finish()
    }
}
