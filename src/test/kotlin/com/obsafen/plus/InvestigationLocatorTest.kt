package com.obsafen.plus

import com.obsafen.plus.dpactivity.DPInvestigationLocatorDetailsActivity
import com.obsafen.start.JobTest
import com.obsafen.start.Start
import com.obsafen.uae.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class InvestigationLocatorTest : JobTest() {
    @Test
    fun aPaidUserFindsWhereAnInvestigationIsDoneAndKeepsIt() {
        server.put("api/investigation", mapOf("id" to 7, "name" to "CBC"))
        server.put("api/investigation", mapOf("id" to 8, "name" to "Lipid profile"))
        server.put("api/investigation/organization", mapOf("id" to 3, "name" to "Lab One", "phone" to "0171", "address" to "Dhanmondi"))
        server.put("api/investigation/organization", mapOf("id" to 4, "name" to "City Hospital", "phone" to "0181", "address" to "Gulshan"))
        server.put("api/investigation/availability", mapOf("id" to 1, "investigation_id" to 8, "organization_id" to 4))
        server.put("api/investigation/availability", mapOf("id" to 2, "investigation_id" to 7, "organization_id" to 3))
        server.put("api/investigation/availability", mapOf("id" to 3, "investigation_id" to 7, "organization_id" to 4))
        Plus.signIn(server)
        Plus.sync()
        server.setPaid(USER, Plus.day(0), Plus.day(30))

        val list = Plus.enrol(Plus.home(), "cons_inves_locator")
        assertEquals(listOf("CBC", "Lipid profile"), Plus.rows(list)) // once each, though CBC is done at two places
        Plus.tapRow(list, 0, R.id.favorite_icon)
        Start.tap(list, "favorite_tab")
        assertEquals(listOf("CBC"), Plus.rows(list))

        Plus.tapRow(list, 0)
        val details = Plus.next()
        assertTrue(details is DPInvestigationLocatorDetailsActivity)
        assertEquals("CBC", "${(details as DPInvestigationLocatorDetailsActivity).supportActionBar!!.title}")
        assertEquals(listOf("Lab One", "City Hospital"), Plus.rows(details, R.id.tvName))
        assertEquals(listOf("0171", "0181"), Plus.rows(details, R.id.tvPhone))
        assertEquals(listOf("Dhanmondi", "Gulshan"), Plus.rows(details, R.id.tvArea))
    }
}
