/*
 * Formats the device's current local date as a yyyy-MM-dd string, built fresh on each read of
 * currentTime.
 */
package com.obsafen.uae.utilities

import java.text.SimpleDateFormat
import java.util.Calendar

class CurrentTime
{
    companion object {
        val currentTime: String
            get() {
                val c = Calendar.getInstance()
                val df = SimpleDateFormat("yyyy-MM-dd")
                return df.format(c.time)
            }
    }
}
