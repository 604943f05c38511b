/*
 * Groups database maintenance steps; DELL_BANNER updates two advertise rows, closes the adapter
 * and clears the banner preference flag.
 */
package com.obsafen.uae.globalsection

import android.content.SharedPreferences
import com.obsafen.uae.PrefManager
import com.obsafen.uae.db.DatabaseAdapter

class UpdateSection {
    fun DELL_BANNER(prefManager: PrefManager, dataAdapter: DatabaseAdapter) {
        dataAdapter.open()
        try {
            dataAdapter.Update_T_ADVIRTISE2("161")
            dataAdapter.Update_T_ADVIRTISE2("1")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Update failures are only logged, so close and the flag reset still run.
        dataAdapter.close()
        prefManager.setBANNER_DELL_STATUS(false)
    }

    fun UpdateDatabaseDate(prefManager: PrefManager, pref: SharedPreferences) {
    }
}
