package com.obsafen.uae

class DrugBySearchIndicationFinisher(private val outer: DrugBySearchOnCreateClosure7): Runnable {
    override fun run() {
        outer.outer.finish()
    }

}
