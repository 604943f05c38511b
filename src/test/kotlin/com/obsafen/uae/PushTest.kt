package com.obsafen.uae

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Looper
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import com.obsafen.plus.dpactivity.DPHomeActivity
import com.obsafen.plus.utils.DPPrefManager
import com.obsafen.start.GmsTopics
import com.obsafen.start.JobTest
import com.obsafen.start.Start
import com.obsafen.uae.db.NotificationDatabaseAdapter
import com.obsafen.uae.notification_utils.MyFirebaseMessagingService
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class PushTest : JobTest() {
    private val prefs by lazy { PrefManager(app) }
    private val tomorrow = SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis() + 86_400_000L))

    private fun push(title: String, link: String) =
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(Bundle().apply {
            putString("title", title); putString("message", "About $title"); putString("date", tomorrow)
            putString("button_string", "Open"); putString("link", link)
        }))

    private fun <T> inbox(work: NotificationDatabaseAdapter.() -> T) = NotificationDatabaseAdapter(app).run { open(); work().also { close() } }

    private fun notifications(): List<Notification> =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    private fun Intent.seen() = (component?.className?.substringAfterLast('.') ?: dataString) +
            listOf("brand_id", "tab_position", "bmdc_status", "id").mapNotNull { k -> getStringExtra(k)?.let { " $k=$it" } }.joinToString("")

    private fun user(occupation: String) {
        prefs.REGISTER = true; prefs.IS_REG_COMPLETE = true; prefs.isFirstTimeLaunch = false; prefs.setFirstTimeLaunch2(false)
        prefs.userId = "7"; prefs.occupation = occupation; prefs.specialty = "Cardiology"; prefs.email = "doc@obsafen.com"
    }

    @Test
    fun aPushIsStoredAndNotifiedAndItsTapOpensTheHomeWithTheInboxCount() {
        user("Doctor")
        push("Zapa is here", "farmacouae://dd?id=903")
        assertEquals(listOf("Zapa is here|About Zapa is here|$tomorrow|Open|farmacouae://dd?id=903"),
            inbox { getAllNotification() }.map { "${it.title}|${it.message}|${it.date}|${it.buttonString}|${it.link}" })
        val shown = notifications().single()
        assertEquals("Zapa is here", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("About Zapa is here", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        val home = Start.launch(shadowOf(shown.contentIntent).savedIntent)
        assertTrue(home is DPHomeActivity)
        assertEquals("1", home.findViewById<TextView>(R.id.badge).text.toString())
    }

    @Test
    fun theNotificationOpensTheHomeOfTheUsersUiAndALicenceLinkSetsADoctorsStatus() {
        user("Pharmacist")
        push("Verified", "farmacouae://bv?status=1")
        assertEquals("0", prefs.getBmdcVerifiedStatus())
        user("Doctor")
        DPPrefManager(app).IS_PLUS = false
        push("Verified", "farmacouae://bv?status=1")
        assertEquals("1", prefs.getBmdcVerifiedStatus())
        push("Unverified", "farmacouae://bv?status=0")
        assertEquals("0", prefs.getBmdcVerifiedStatus())
        assertEquals(listOf("DPHomeActivity", "MainActivity", "MainActivity"), // the Plus home first, then the regular one
            notifications().map { shadowOf(it.contentIntent).savedIntent.component!!.className.substringAfterLast('.') }.sorted())
    }

    @Test
    fun aPushWithoutALinkIsStillNotified() {
        user("Doctor")
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(Bundle().apply {
            putString("title", "Plain"); putString("message", "No link"); putString("date", tomorrow)
        }))
        assertEquals("Plain", notifications().single().extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }

    @Test
    fun theButtonOfANotificationFollowsItsLink() {
        val links = listOf(
            "farmacouae://wb?url=https://medora.example/news" to "https://medora.example/news",
            "farmacouae://fr?url=https://medora.example/store" to "https://medora.example/store",
            "farmacouae://dd?id=903" to "DPBrandDetailsActivity brand_id=903",
            "farmacouae://jb?id=12" to "DPHomeActivity id=12",
            "farmacouae://da?id=0" to "DPAddDrug id=0",
            "farmacouae://hl?id=0" to "DPSearchActivity tab_position=4",
            "farmacouae://bv?status=1" to "DPHomeActivity bmdc_status=1",
            "farmacouae://" to "DPHomeActivity",
            "" to "DPHomeActivity")
        for ((link, _) in links) push("Message", link)
        assertEquals(links.map { it.second }.sorted(), notifications().map { shadowOf(it.actions[0].actionIntent).savedIntent.seen() }.sorted())
    }

    @Test
    fun theRegularInboxListsTheMessagesAndEachLinkTypeOpensItsScreen() {
        user("Doctor")
        val links = listOf(
            "farmacouae://wb?url=https://medora.example/news" to "https://medora.example/news",
            "farmacouae://fb?url=https://facebook.com/medora" to "https://facebook.com/medora",
            "farmacouae://fr?url=https://medora.example/store" to "https://medora.example/store",
            "farmacouae://dd?id=903" to "DrugDetails brand_id=903",
            "farmacouae://mn?id=55" to "MedicalNews id=55",
            "farmacouae://jb?id=12" to "DrugByJob id=12",
            "farmacouae://da?id=0" to "DrugByAdd id=0",
            "farmacouae://hl?id=0" to "HerbalBySearch",
            "farmacouae://bv?status=1" to "MainActivity bmdc_status=1",
            "farmacouae://ud?id=market://details?id=com.obsafen.uae" to "market://details?id=com.obsafen.uae",
            "farmacouae://zz?id=0" to "MainActivity")
        for ((link, _) in links) inbox { insertNotification(if ("//ud" in link) "1" else "s$link", link, 0, 0, "", tomorrow, 0, "Open", link, "Message") }
        inbox { insertNotification("x", "Expired", 0, 0, "", "2020-01-01", 1, "", "", "Expired") }
        val home = Start.launch(Intent(app, MainActivity::class.java))
        assertEquals("${links.size}", home.findViewById<TextView>(R.id.notification_count).text.toString())

        home.findViewById<com.gauravk.bubblenavigation.BubbleNavigationLinearView>(R.id.bottom_navigation_view_linear).getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) // a frame passes: its layout barrier holds the fragment commit
        val list = home.findViewById<ListView>(R.id.notification_list)
        assertEquals(links.reversed().map { it.first }, (0 until list.adapter.count).map { list.adapter.getView(it, null, list).findViewById<TextView>(R.id.message).text.toString() })
        assertEquals(0, inbox { getUnreadMessageCount() })

        val seen = (0 until list.adapter.count).map {
            list.adapter.getView(it, null, list).findViewById<TextView>(R.id.button).performClick()
            shadowOf(app).nextStartedActivity.seen()
        }
        assertEquals(links.reversed().map { it.second }, seen)
        assertEquals(links.size - 1, inbox { getAllNotification() }.size) // Update Now removed the update message
    }

    @Test
    fun anInboxImageIsFetchedWhileTheListStaysUsableAndShowsOnceItArrives() {
        user("Doctor")
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val listShown = CountDownLatch(1)
        var answeredAfterTheList = false
        val images = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                answeredAfterTheList = listShown.await(5, TimeUnit.SECONDS)
                ex.sendResponseHeaders(200, png.size.toLong()); ex.responseBody.use { it.write(png) }
            }
            start()
        }
        inbox { insertNotification("p", "With a picture", 0, 0, "http://127.0.0.1:${images.address.port}/inbox_picture.png", tomorrow, 0, "", "", "Picture") }
        val home = Start.launch(Intent(app, MainActivity::class.java))
        home.findViewById<com.gauravk.bubblenavigation.BubbleNavigationLinearView>(R.id.bottom_navigation_view_linear).getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val list = home.findViewById<ListView>(R.id.notification_list)
        list.adapter.getView(0, null, list)
        listShown.countDown()
        Start.follow(home)
        images.stop(0)
        assertTrue("the picture was fetched while the list was already shown", answeredAfterTheList)
        assertNotNull(list.getChildAt(0).findViewById<ImageView>(R.id.image).drawable)
    }

    @Test
    fun aDrugLinkOpensTheBrandsDetailsFromTheNotificationAndTheInboxInTheRegularUi() {
        user("Doctor")
        DPPrefManager(app).IS_PLUS = false
        com.obsafen.uae.db.DatabaseAdapter(app).run {
            open()
            data.execSQL("insert into t_company_name values (1, 'Square', 1)")
            data.execSQL("insert into t_drug_generic (generic_id, generic_name) values (10, 'Paracetamol')")
            data.execSQL("insert into t_drug_brand values (100, 10, 1, 'Zapa', 'Tablet', '500 mg', '1.00', '10x10')")
            close()
        }
        push("Zapa is here", "farmacouae://dd?id=100")
        val fromButton = Start.launch(shadowOf(notifications().single().actions[0].actionIntent).savedIntent) as DrugDetails
        assertEquals("Zapa", fromButton.supportActionBar!!.title)

        val home = Start.launch(Intent(app, MainActivity::class.java))
        home.findViewById<com.gauravk.bubblenavigation.BubbleNavigationLinearView>(R.id.bottom_navigation_view_linear).getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val list = home.findViewById<ListView>(R.id.notification_list)
        list.adapter.getView(0, null, list).findViewById<TextView>(R.id.button).performClick()
        assertEquals("Zapa", (Start.launch(shadowOf(app).nextStartedActivity) as DrugDetails).supportActionBar!!.title)
    }

    @Test
    fun eachNotificationKeepsItsOwnTapAndButtonWhenOthersArePosted() {
        user("Doctor")
        push("First", "")
        push("Second", "")
        for (shown in notifications()) {
            shown.contentIntent.send()
            shown.actions[0].actionIntent.send()
        }
        assertEquals(4, generateSequence { shadowOf(app).nextStartedActivity }.count())
    }

    @Test
    fun theTopicsAreSubscribedOnceAtStartUp() {
        user("Doctor")
        GmsTopics.topics.clear()
        Start.run(emptyList())
        assertEquals(listOf("farmaco_team", "occupation_doctor", "specialty_cardiology", "global"), GmsTopics.topics)
        assertTrue(prefs.IS_TOPIC)
        Start.run(emptyList())
        Start.launch(Intent(app, MainActivity::class.java))
        assertEquals(4, GmsTopics.topics.size)
    }
}
