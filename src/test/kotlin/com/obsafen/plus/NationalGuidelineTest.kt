package com.obsafen.plus

import android.os.Environment
import android.widget.TextView
import com.obsafen.plus.dpactivity.DPNationalGuidelineDetails
import com.obsafen.plus.utils.DPPrefManager
import com.obsafen.start.JobTest
import com.obsafen.start.Start
import com.obsafen.uae.PDF_Viewer
import com.obsafen.uae.R
import com.obsafen.uae.db.DataAdapter
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

class NationalGuidelineTest : JobTest() {
    @Test
    fun aPaidUserListsKeepsAndOpensANationalGuideline() {
        val pdf = "%PDF-1.4 asthma".toByteArray()
        server.put("api/premium/nationalguideline", mapOf("id" to 11, "name" to "Asthma", "url" to server.putFile("asthma.pdf", pdf)))
        server.put("api/premium/nationalguideline", mapOf("id" to 12, "name" to "Diabetes", "url" to server.putFile("dm.pdf", pdf)))
        Plus.signIn(server)
        server.setPaid(USER, Plus.day(0), Plus.day(30))
        Plus.enrol(Plus.home(), "cons_national_guide")
        val home = Plus.home() // the next start saves this device, whose token the guideline sync sends
        Plus.await { DPPrefManager(app).IS_DEVICE_SAVED }
        Plus.sync()

        Start.tap(home, "cons_national_guide")
        val list = Plus.next()
        assertEquals(listOf("Asthma", "Diabetes"), Plus.rows(list))
        Plus.tapRow(list, 1, R.id.favorite_icon)
        Start.tap(list, "favorite_tab")
        assertEquals(listOf("Diabetes"), Plus.rows(list))
        Start.tap(list, "all_tab")

        Plus.tapRow(list, 0)
        val details = Plus.next()
        assertTrue(details is DPNationalGuidelineDetails)
        assertEquals("Not downloaded yet", "${details.findViewById<TextView>(R.id.tv_guide_status).text}")
        Start.tap(details, "btn_open_pdf")
        assertTrue(Plus.next() is PDF_Viewer)
        val file = File(Environment.getExternalStorageDirectory(), ".farmacouaeDoc/Asthma.pdf")
        Plus.await { file.length() == pdf.size.toLong() }
        assertArrayEquals(pdf, file.readBytes())

        Plus.await { DataAdapter(app).run { open(); GET_NATIONAL_GUIDE_BY_ID("11").also { close() } }!!.download_status == "true" }
        Plus.tapRow(list, 0)
        assertEquals("Downloaded", "${Plus.next().findViewById<TextView>(R.id.tv_guide_status).text}")
    }
}
