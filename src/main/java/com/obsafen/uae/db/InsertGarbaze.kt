/*
 * Opens and closes the DataAdapter with only a log between them, then calls
 * setORGANIZATION_GARBAGE(true) on the PrefManager.
 */
package com.obsafen.uae.db

import android.util.Log

import com.obsafen.uae.PrefManager

class InsertGarbaze {

    fun INSERT_INVESTIGATION(prefManaget: PrefManager, dbAdapter: DataAdapter) {
        dbAdapter.open()
        Log.e("q","I am inserting value")
        dbAdapter.close()
        prefManaget.setORGANIZATION_GARBAGE(true)
    }
}
