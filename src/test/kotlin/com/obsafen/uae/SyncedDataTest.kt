package com.obsafen.uae

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.google.android.material.navigation.NavigationView
import com.obsafen.plus.dpactivity.DPHomeActivity
import com.obsafen.plus.dpactivity.DPSearchActivity
import com.obsafen.plus.utils.getCurrentTime
import com.obsafen.plus.utils.getSyncDate
import com.obsafen.start.JobTest
import com.obsafen.start.Start
import com.obsafen.uae.db.DataAdapter
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** What the sync brings, as the app's screens show it. */
class SyncedDataTest : JobTest() {

    /** The alarm's receiver starts the service, which syncs until it stops itself. */
    private fun sync() {
        MyAlarmReceiver().onReceive(app, Intent(app, MyAlarmReceiver::class.java))
        val service = Robolectric.buildService(ServiceForAutoSync::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
        val deadline = System.currentTimeMillis() + 60_000
        while (!shadowOf(service).isStoppedBySelf && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    private fun open(screen: Class<out Activity>): Activity = Start.follow(Robolectric.buildActivity(screen).setup().get())

    /** The texts of a list's rows, the list laid out at full size (the screens' empty layouts take their height). */
    private fun rows(list: View): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        return Start.texts(list)
    }

    private fun brand(name: String) {
        server.put("api/company", mapOf("company_id" to 901, "company_name" to "Square", "company_order" to 1))
        server.put("api/generic", mapOf("generic_id" to 902, "generic_name" to "Paracetamol"))
        server.put("api/brand", mapOf("brand_id" to 903, "brand_name" to name, "generic_id" to 902, "company_id" to 901,
            "form" to "Tablet", "strength" to "500 mg", "price" to "1.00", "packsize" to "10x10"))
    }

    @Test
    fun aBrandAddedOnTheServerIsFoundByBothSearchScreens() {
        brand("Zapatex")
        sync()
        val plus = open(DPSearchActivity::class.java)
        plus.findViewById<SearchView>(R.id.search).setQuery("Zapa", false)
        assertTrue(rows(Start.follow(plus).findViewById(R.id.items)).contains("Zapatex"))

        val regular = open(DrugBySearch::class.java)
        regular.findViewById<EditText>(R.id.etSearch).setText("Zapa")
        assertTrue(rows(Start.follow(regular).findViewById(R.id.drug_list)).contains("Zapatex"))
    }

    @Test
    fun bothHomesShowTheDateOfTheSync() {
        sync()
        val today = getCurrentTime()
        val plus = open(DPHomeActivity::class.java)
        assertEquals("Data updated on : ${getSyncDate(today)}", plus.findViewById<TextView>(R.id.database_update_date).text.toString())
        val main = open(MainActivity::class.java)
        val header = main.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        assertEquals("Database last updated on : ${today.split("-").reversed().joinToString("-")}",
            header.findViewById<TextView>(R.id.update_text).text.toString())
    }

    @Test
    fun thePlusHomeMovesTheOwnAdsIntoTheirFoldersAndLoadsTheGenericDetails() {
        val image = byteArrayOf(1, 2, 3)
        server.put("api/advertisement", mapOf("ads_id" to 1, "company_id" to 901, "generic_id" to 902, "name" to "zapa_ad", "type" to 2,
            "XHDPI" to server.putFile("zapa_ad.jpg", image), "url" to ""))
        server.valueAddedContent += mapOf("generic_id" to 902, "title" to "Dosing", "content" to "Max 4 g a day", "button" to "More",
            "link" to "https://example.org")
        sync()
        open(DPHomeActivity::class.java)
        val root = Environment.getExternalStorageDirectory()
        assertArrayEquals(image, File(root, ".farmacouae/bottombanner/zapa_ad.jpg").readBytes())
        val data = DataAdapter(app)
        data.open()
        assertEquals(listOf("zapa_ad"), data.getPlusAddvertisement(2).map { it.name })
        data.close()
        assertEquals("Max 4 g a day", data.GET_GEN_DETAILS(902)["content"])
    }
}
