package com.obsafen.plus

import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.ListView
import com.obsafen.plus.Plus.view
import com.obsafen.plus.dpactivity.DPInvestigationLocatorListActivity
import com.obsafen.plus.dpactivity.DPNationalGuideListActivity
import com.obsafen.plus.utils.DPPrefManager
import com.obsafen.start.JobTest
import com.obsafen.start.Start
import com.obsafen.uae.R
import com.obsafen.uae.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class PremiumGateTest : JobTest() {
    private val pref by lazy { DPPrefManager(app) }

    @Test
    fun aUserWithoutPremiumOrTrialIsRefusedTrialAndEnrolmentAndTheGateStaysClosed() {
        Plus.signIn(server)
        val home = Plus.home()
        Start.tap(home, "cons_national_guide")
        val gate = Plus.dialog()
        val trial = gate.view<Button>(R.id.premium_trail)
        assertEquals("START 30 DAY TRIAL", "${trial.text}")
        assertEquals(View.GONE, gate.view<View>(R.id.continue_button).visibility)

        trial.performClick()
        Plus.await { trial.visibility == View.VISIBLE }
        assertEquals(View.GONE, gate.view<View>(R.id.progress_bar).visibility)
        assertFalse(pref.IS_TRIAL_ACTIVE)

        gate.view<View>(R.id.premium_upgrade).performClick()
        val payment = Plus.dialog()
        payment.view<View>(R.id.pay_with_bkash).performClick()
        payment.view<View>(R.id.pay_now).performClick()
        Plus.settle()
        assertFalse(pref.IS_PREMIUM_ACTIVE)
        assertTrue(Plus.dialog() === payment) // no thanks

        Start.tap(home, "cons_inves_locator")
        assertTrue(Plus.dialog() !== payment)
        Plus.settle()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aPaidUserEnrolsAndThePremiumDialogComesBackFifteenDaysAfterItLastShowed() {
        Plus.signIn(server)
        server.setPaid(USER, Plus.day(0), Plus.day(20))
        val home = Plus.home()
        assertTrue(Plus.enrol(home, "cons_national_guide") is DPNationalGuideListActivity)
        assertEquals(Plus.day(30), pref.PREMIUM_END_DATE)

        pref.setPREMIUM_POPUP_SHOW_DATE(Plus.day(-14))
        Start.tap(home, "cons_inves_locator")
        assertTrue(Plus.next() is DPInvestigationLocatorListActivity)

        pref.setPREMIUM_POPUP_SHOW_DATE(Plus.day(-15))
        Start.tap(home, "cons_inves_locator")
        val gate = Plus.dialog()
        val upgrade = gate.view<Button>(R.id.premium_upgrade)
        Plus.await { upgrade.text.startsWith("Farmaco Premium") }
        assertEquals("Farmaco Premium will be finish after 20 days", "${upgrade.text}")
        assertEquals(View.GONE, gate.view<View>(R.id.premium_trail).visibility)
        assertEquals(View.GONE, gate.view<View>(R.id.continue_button).visibility)
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(Plus.day(0), pref.getPREMIUM_POPUP_SHOW_DATE())
    }

    @Test
    fun anEndedTrialOrPremiumIsSwitchedOffAtStartAndWhenTheServerSaysItEndsToday() {
        Plus.signIn(server)
        pref.IS_TRIAL_ACTIVE = true
        pref.setTRIAL_END_DATE(Plus.day(0))
        pref.IS_PREMIUM_ACTIVE = true
        pref.setPREMIUM_END_DATE(Plus.day(-1))
        val home = Plus.home()
        assertFalse(pref.IS_TRIAL_ACTIVE)
        assertFalse(pref.IS_PREMIUM_ACTIVE)
        Start.tap(home, "cons_national_guide")
        assertEquals(View.VISIBLE, Plus.dialog().view<View>(R.id.premium_trail).visibility)
        Plus.dialog().view<View>(R.id.premium_close).performClick()

        // paid only until today: the app's month is cut short by the server's check
        server.setPaid(USER, Plus.day(-30), Plus.day(0))
        assertTrue(Plus.enrol(home, "cons_national_guide") is DPNationalGuideListActivity)
        pref.setPREMIUM_POPUP_SHOW_DATE(Plus.day(-15))
        Start.tap(home, "cons_national_guide")
        Plus.await { !pref.IS_PREMIUM_ACTIVE }
        assertEquals(View.VISIBLE, Plus.dialog().view<View>(R.id.premium_upgrade).visibility)
        Start.tap(home, "cons_national_guide")
        assertEquals(View.VISIBLE, Plus.dialog().view<View>(R.id.premium_trail).visibility)
        Plus.settle()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aPremiumDeviceIsSavedChosenFromTheListWhenTheAccountIsFullAndLoggedOutWhenDropped() {
        Plus.signIn(server)
        server.setPaid(USER, Plus.day(0), Plus.day(30))
        server.users.getValue(USER).devices += listOf(
            mutableMapOf<String, Any>("id" to 91, "device_model" to "Pixel 4", "device_unique_id" to "P4"),
            mutableMapOf<String, Any>("id" to 92, "device_model" to "Galaxy S9", "device_unique_id" to "S9"))
        Plus.enrol(Plus.home(), "cons_national_guide")

        Plus.home() // the next start: the account already has two devices, so the app lists them to remove one
        Plus.await { Plus.dialog().findViewById<View>(R.id.device_list_items) != null }
        val devices = Plus.dialog().view<ListView>(R.id.device_list_items)
        assertEquals(listOf("Pixel 4", "Galaxy S9"), (0 until devices.adapter.count).map { devices.adapter.getItem(it) })
        devices.performItemClick(null, 0, 0)
        Plus.dialog().view<View>(R.id.remove).performClick()
        Plus.await { pref.IS_DEVICE_SAVED }
        assertEquals("Device successfully removed", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("S9", Build.ID), server.users.getValue(USER).devices.map { it["device_unique_id"] })
        assertEquals("${server.users.getValue(USER).devices[1]["id"]}", pref.SAVED_DEVICE_ID)

        Plus.home() // this device still listed: no logout
        Plus.settle()
        assertFalse(pref.IS_LOGOUT)

        server.users.getValue(USER).devices.removeAt(1) // removed from another device
        Plus.home()
        Plus.await { pref.IS_LOGOUT }
        Plus.dialog().view<View>(R.id.logout).performClick()
        assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertFalse(pref.IS_PREMIUM_ACTIVE)
        assertFalse(pref.IS_PLUS)
    }
}
