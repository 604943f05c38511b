package com.obsafen.plus

import android.app.Activity
import android.app.Instrumentation
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obsafen.plus.dpactivity.DPHomeActivity
import com.obsafen.start.JobTest
import com.obsafen.start.Start
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.db.NotificationDatabaseAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

class DPInboxTest : JobTest() {
    private val prefs by lazy { PrefManager(app) }

    private fun day(offset: Int) = SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis() + offset * 86_400_000L))

    /** A doctor who registered earlier: the start goes Splash → WelcomeSlide → DPHomeActivity. */
    private fun returningUser(): DPHomeActivity {
        prefs.REGISTER = true; prefs.IS_REG_COMPLETE = true; prefs.isFirstTimeLaunch = false; prefs.setFirstTimeLaunch2(false)
        prefs.userId = "7"; prefs.occupation = "Doctor"; prefs.specialty = "Cardiology"; prefs.email = "doc@obsafen.com"
        return Start.run(emptyList()) as DPHomeActivity
    }

    private fun <T> inbox(work: NotificationDatabaseAdapter.() -> T) = NotificationDatabaseAdapter(app).run { open(); work().also { close() } }

    private fun store(title: String, date: String, link: String = "", deleted: Int = 0, shown: Int = 0) =
        inbox { insertNotification(title, "About $title", 0, deleted, "", date, shown, if (link == "") "" else "Open", link, title) }

    /** Taps the inbox tab and returns the list of messages it shows. */
    private fun openInbox(home: Activity): RecyclerView {
        Start.tap(home, "dp_home")
        Start.tap(home, "dp_inbox")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) // a frame passes: its layout barrier holds the fragment commit
        return home.findViewById<RecyclerView>(R.id.inbox_items).also { it.measure(0, 0); it.layout(0, 0, 1080, 4000) }
    }

    private fun Intent.seen() = (component?.className?.substringAfterLast('.') ?: dataString) +
            listOf("brand_id", "tab_position", "bmdc_status").mapNotNull { k -> getStringExtra(k)?.let { " $k=$it" } }.joinToString("")

    @Test
    fun theInboxListsTheMessagesNewestFirstAndOpeningItClearsTheUnreadCount() {
        store("Older", day(3))
        store("Expired", day(0))
        store("Removed", day(3), deleted = 1, shown = 1)
        store("Newer", day(5))
        val home = returningUser()
        assertEquals("2", home.findViewById<TextView>(R.id.badge).text.toString())
        val tabViews = home.itemView.childCount
        Instrumentation().run { callActivityOnPause(home); callActivityOnResume(home) }
        assertEquals(tabViews, home.itemView.childCount)

        val list = openInbox(home)
        assertEquals(listOf("Newer", "About Newer", "Older", "About Older"), Start.texts(list))
        assertNull(home.findViewById<View>(R.id.badge))
        Instrumentation().run { callActivityOnPause(home); callActivityOnResume(home) }
        assertNull(home.findViewById<View>(R.id.badge))
        assertEquals(0, inbox { getUnreadMessageCount() })
        assertEquals(3, inbox { getAllNotificationDate() }.size) // the removed one stays stored, the expired one is gone
    }

    @Test
    fun eachLinkTypeOfAMessageOpensItsScreen() {
        val home = returningUser()
        val links = listOf(
            "farmacouae://wb?url=https://medora.example/news?id=4" to "https://medora.example/news?id=4",
            "farmacouae://fb?url=https://facebook.com/medora" to "https://facebook.com/medora",
            "farmacouae://fr?url=https://medora.example/store" to "https://medora.example/store",
            "farmacouae://dd?id=903" to "DPBrandDetailsActivity brand_id=903",
            "farmacouae://jb?id=12" to "DPJobActivity",
            "farmacouae://da?id=0" to "DPAddDrug",
            "farmacouae://hl?id=0" to "DPSearchActivity tab_position=4",
            "farmacouae://bv?status=1" to "DPHomeActivity bmdc_status=1",
            "farmacouae://" to "DPHomeActivity bmdc_status=farmacouae://")
        for ((link, screen) in links) {
            inbox { deleteAllNotification() }
            store("Message", day(3), link)
            openInbox(home).getChildAt(0).findViewById<View>(R.id.tv_download).performClick()
            assertEquals(link, screen, shadowOf(app).nextStartedActivity.seen())
        }
    }

    @Test
    fun aNewerVersionLeavesAnUpdateMessageWhoseButtonOpensTheStoreAndRemovesIt() {
        server.versionCode = 7
        server.versionName = "1.0.7"
        val home = returningUser()
        val list = openInbox(home)
        assertEquals(listOf("Farmaco update available", "Medicor new version 1.0.7 Available on playstore!!", "Update Now"), Start.texts(list))

        list.getChildAt(0).findViewById<View>(R.id.tv_download).performClick()
        assertEquals("market://details?id=com.obsafen.uae", shadowOf(app).nextStartedActivity.dataString)
        assertEquals(listOf<String>(), inbox { getAllNotification() }.map { it.title })
    }
}
