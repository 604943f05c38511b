package com.obsafen.uae

import android.content.Intent
import android.os.Environment
import android.os.Looper
import com.obsafen.plus.utils.getCurrentTime
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.DatabaseAdapter
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.AppServer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ServiceForAutoSyncTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server = AppServer(0).also { System.setProperty("obsafen.server.port", "${it.port}") }
    private val prefs by lazy { PrefManager(context) }

    @After
    fun stopServer() = server.stop()

    /** The alarm's receiver starts the service, which syncs until it stops itself. */
    private fun sync() {
        MyAlarmReceiver().onReceive(context, Intent(context, MyAlarmReceiver::class.java))
        val intent = shadowOf(context).nextStartedService
        assertEquals(ServiceForAutoSync::class.java.name, intent.component!!.className)
        val service = Robolectric.buildService(ServiceForAutoSync::class.java, intent).create().startCommand(0, 1).get()
        val deadline = System.currentTimeMillis() + 60_000
        while (!shadowOf(service).isStoppedBySelf && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertFalse(prefs.dbUpdateStatus)
    }

    private fun <T> drugs(read: DatabaseAdapter.() -> T) = DatabaseAdapter(context).run { open(); read().also { close() } }

    private fun <T> userData(read: DataAdapter.() -> T) = DataAdapter(context).run { open(); read().also { close() } }

    @Test
    fun theAlarmSyncsServerRowsIntoTheDrugDatabase() {
        server.put("api/company", mapOf("company_id" to 901, "company_name" to "Square", "company_order" to 1))
        server.put("api/generic", mapOf("generic_id" to 902, "generic_name" to "Paracetamol"))
        server.put("api/brand", mapOf("brand_id" to 903, "brand_name" to "Zapa", "generic_id" to 902, "company_id" to 901,
            "form" to "Tablet", "strength" to "500 mg", "price" to "1.00", "packsize" to "10x10"))
        sync()
        assertEquals(listOf("Zapa Paracetamol Square 500 mg"),
            drugs { SearchDrugsByBrand("Zap").map { "${it.brand_name} ${it.generic_name} ${it.company_name} ${it.strength}" } })

        server.delete("api/brand", 903)
        sync()
        assertEquals(listOf<String>(), drugs { SearchDrugsByBrand("Zap").map { it.brand_name } })
    }

    @Test
    fun everyPageArrivesAndAnUnfinishedTableGoesOnAtItsStoredPage() {
        for (i in 1..250) server.put("api/generic", mapOf("generic_id" to i, "generic_name" to "Generic $i"))
        prefs.setLAST_SYNC_DATE(getCurrentTime())
        prefs.setGENERIC_PAGE(3)
        sync()
        assertEquals((201..250).map { "$it" }.toSet(), drugs { SearchDrugsByGeneric("Generic").map { it.generic_id }.toSet() })
        assertEquals(1, prefs.gENERIC_PAGE)

        sync()
        assertEquals(250, drugs { SearchDrugsByGeneric("Generic").size })
    }

    @Test
    fun updatesChangeTheStoredRowsAndInsertsAddRows() {
        val before = "2022-01-01 10:00:00"
        server.put("api/generic", mapOf("generic_id" to 1, "generic_name" to "Napro"), at = before)
        server.put("api/investigation", mapOf("id" to 7, "name" to "CBC"), at = before)
        server.put("api/investigation/availability", mapOf("id" to 1, "investigation_id" to 7, "organization_id" to 3), at = before)
        sync()
        server.put("api/generic", mapOf("generic_id" to 1, "generic_name" to "Naproxen"))
        server.put("api/generic", mapOf("generic_id" to 2, "generic_name" to "Nabumetone"))
        server.put("api/investigation", mapOf("id" to 7, "name" to "Complete blood count"))
        sync()
        assertEquals(listOf("Nabumetone", "Naproxen"), drugs { SearchDrugsByGeneric("Na").map { it.generic_name } })
        assertEquals(listOf("Complete blood count"), userData { gET_INVESTIGATION_LIST.map { it.name } })
    }

    @Test
    fun aRowAddedAndChangedOnTheDayOfTheStoredDateArrivesChanged() {
        val today = getCurrentTime()
        server.put("api/investigation", mapOf("id" to 7, "name" to "CBC"), at = "$today 08:00:00")
        server.put("api/investigation/availability", mapOf("id" to 1, "investigation_id" to 7, "organization_id" to 3), at = "$today 08:00:00")
        sync()
        server.put("api/investigation", mapOf("id" to 7, "name" to "Complete blood count"), at = "$today 09:00:00")
        sync()
        assertEquals(listOf("Complete blood count"), userData { gET_INVESTIGATION_LIST.map { it.name } })
    }

    @Test
    fun deletesRemoveRowsByTheirKeysInBothDatabases() {
        server.put("api/sponsored", mapOf("brand_id" to 5, "generic_id" to 1))
        server.put("api/sponsored", mapOf("brand_id" to 6, "generic_id" to 1))
        server.put("api/investigation/organization", mapOf("id" to 3, "name" to "Lab One", "phone" to "01", "address" to "Dhaka"))
        server.put("api/investigation/availability", mapOf("id" to 1, "investigation_id" to 7, "organization_id" to 3))
        sync()
        assertEquals(listOf("Lab One"), userData { GET_ORGANIZATION_DETAILS("7").map { it.name } })

        server.delete("api/sponsored", 5, 1)
        server.delete("api/investigation/availability", 1)
        sync()
        assertEquals(listOf("6"), drugs { getSponsorDrugs("1").map { it.brand_id } })
        assertEquals(listOf<String>(), userData { GET_ORGANIZATION_DETAILS("7").map { it.name } })
    }

    @Test
    fun theStoredDateAdvancesSoOnlyLaterChangesAreFetched() {
        sync()
        assertEquals(getCurrentTime(), prefs.gENERIC_DATE)
        server.put("api/generic", mapOf("generic_id" to 3, "generic_name" to "Ofloxacin"), at = "2022-06-01 10:00:00")
        sync()
        assertEquals(listOf<String>(), drugs { SearchDrugsByGeneric("Oflo").map { it.generic_name } })
    }

    @Test
    fun aFailedCallLeavesTheStoredDatesAsTheyWere() {
        sync()
        assertEquals(getCurrentTime(), prefs.bRAND_DATE)
        assertEquals("2019-01-20", prefs.iNTERNATIONAL_GUIDELINE)

        prefs.setBRAND_DATE("2022-01-01")
        prefs.setBRAND_PAGE(2)
        server.stop()
        sync()
        assertEquals("2022-01-01", prefs.bRAND_DATE)
        assertEquals(2, prefs.bRAND_PAGE)
    }

    @Test
    fun adsBringTheirMediaIntoTheAdFolders() {
        val image = byteArrayOf(1, 2, 3)
        server.put("api/advertisement", mapOf("ads_id" to 1, "company_id" to 901, "generic_id" to 902, "name" to "zapa_ad", "type" to 2,
            "XHDPI" to server.putFile("zapa_ad.jpg", image), "url" to ""))
        server.put("api/premium/advertisement", mapOf("ads_id" to 2, "company_id" to 901, "name" to "home_ad", "type" to 3,
            "media_url" to server.putFile("home_ad.jpg", image), "url" to ""))
        sync()
        val root = Environment.getExternalStorageDirectory()
        assertEquals(listOf("zapa_ad"), drugs { getAdvirtises("902", "2").map { it.name } })
        assertArrayEquals(image, File(root, ".farmacouae/zapa_ad.jpg").readBytes())
        assertEquals(listOf("home_ad"), userData { getPlusAddvertisement(3).map { it.name } })
        assertArrayEquals(image, File(root, ".farmacouae/banner/home_ad.jpg").readBytes())
    }
}
