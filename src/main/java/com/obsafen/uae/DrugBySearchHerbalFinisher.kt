package com.obsafen.uae

class DrugBySearchHerbalFinisher(private val outer: DrugBySearchOnCreateClosure8): Runnable {
    override fun run() {
        outer.outer.finish()
    }
}
