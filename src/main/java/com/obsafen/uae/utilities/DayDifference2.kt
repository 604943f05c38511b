/*
 * Counts whole days from a yyyy-MM-dd date string up to today, and returns 0 when the input is
 * null.
 */
package com.obsafen.uae.utilities

import java.text.SimpleDateFormat
import java.util.Date

class DayDifference2
{
    companion object
    {
        fun getDayDifference(fromDate: String?): Int
        {
            if (fromDate == null) return 0
            val df = SimpleDateFormat("yyyy-MM-dd")
            val today = df.format(Date())
            val date1 = df.parse(fromDate)
            // Today is formatted and then parsed again, so the time of day drops out. For example,
            // yesterday's date gives 1 and a future date gives a negative count.
            val date2 = df.parse(today)
            return ((date2!!.time - date1!!.time) / (24 * 60 * 60 * 1000)).toInt()
        }
    }
}
