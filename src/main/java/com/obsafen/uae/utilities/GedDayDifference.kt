/*
 * Returns the whole days between two Dates, or 0 if either is null; the division truncates toward
 * zero, so 36 hours gives 1.
 */
package com.obsafen.uae.utilities

import java.util.Date

class GedDayDifference
{
    companion object
    {
        fun getDayDifference(fromDate: Date?, toDate: Date?): Int {
            return if (fromDate == null || toDate == null) 0 else ((toDate.time - fromDate.time) / (1000 * 60 * 60 * 24)).toInt()
        }
    }
}
