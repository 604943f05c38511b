package com.obsafen.plus

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obsafen.plus.dpactivity.DPHomeActivity
import com.obsafen.plus.dpactivity.DPMyProfile
import com.obsafen.plus.utils.DPPrefManager
import com.obsafen.start.JobTest
import com.obsafen.start.Start
import com.obsafen.uae.Account
import com.obsafen.uae.Account.find
import com.obsafen.uae.AlreadyActivity
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DPAccountTest : JobTest() {
    private val prefs get() = PrefManager(app)

    private fun doctor() = Account.register("Dr. Rahim", "0501234567", "Doctor", "Medicine", "A-1234") as DPHomeActivity

    private fun menu(home: Activity): Activity {
        home.find<BottomNavigationView>("bottom_navigation_view").selectedItemId = R.id.dp_more
        Account.idle()
        return home
    }

    @Test
    fun logoutFromTheMenuEndsAtTheLoginScreen() {
        val home = menu(doctor())
        Start.tap(home, "logout")
        val ask = Account.dialogWith("ok_button")
        assertTrue(Account.texts(ask).toString(), Account.texts(ask).any { it.contains("Are you sure want to logout") })
        ask.find<View>("ok_button").performClick()
        Account.eventually { assertTrue(!prefs.REGISTER) }
        assertTrue(Start.follow(home) is AlreadyActivity)
        assertTrue(!prefs.REGISTER && !prefs.IS_REG_COMPLETE && !DPPrefManager(app).IS_PLUS)
    }

    /** The area selector of the Plus home: nothing chosen is refused, a district and thana are saved (api/savearea). */
    @Test
    fun theHomeAsksForTheArea() {
        doctor()
        val area = Account.dialogWith("spnDistrict")
        Account.click(area, "save_button")
        assertEquals(View.VISIBLE, area.find<View>("error_view").visibility)
        Account.select(area.find("spnDistrict"), "Dubai")
        Account.select(area.find("spn_thana"), "Jumeirah")
        Account.click(area, "save_button")
        Account.eventually {
            assertEquals(listOf("1", "2"), server.userByPhone("0501234567")!!.fields.let { listOf(it["district_id"], it["thana_id"]) })
            assertEquals(listOf(1, 2, "Dubai", "Jumeirah"), listOf(prefs.DISTRICT_ID, prefs.THANA_ID, prefs.DISTRICT_NAME, prefs.THANA_NAME))
        }
    }

    @Test
    fun myProfileIsCheckedAndSaved() {
        val home = menu(doctor())
        Start.tap(home, "cons_myprofile")
        val profile = Start.follow(home) as DPMyProfile
        Start.tap(profile, "save")
        assertEquals("Please enter your qualification", "${profile.find<EditText>("qualification").error}")
        profile.find<EditText>("qualification").setText("MBBS")
        profile.find<EditText>("designation").setText("Consultant")
        Account.select(profile.find("spn_specialty"), "Surgery")
        Account.select(profile.find("spn_district"), "Sharjah")
        Account.select(profile.find("spn_thana"), "Al Nahda")
        Start.tap(profile, "save")
        Account.eventually { assertEquals("Surgery", prefs.specialty) }
        assertTrue(Start.follow(profile) is DPHomeActivity)
        val fields = server.userByPhone("0501234567")!!.fields
        assertEquals(listOf("MBBS", "Consultant", "Surgery", "2", "3"),
            listOf("qualification", "designation", "specialty", "district_id", "thana_id").map { fields[it] })
        assertEquals(listOf("Surgery", "Sharjah", "Al Nahda"), listOf(prefs.specialty, prefs.DISTRICT_NAME, prefs.THANA_NAME))
    }

    /** The menu's e-mail row: unverified, a changed address saved and mailed, verified once the server says so. */
    @Test
    fun theEmailIsChangedAndVerifiedFromTheMenu() {
        val home = menu(doctor())
        val u = server.userByPhone("0501234567")!!
        Start.tap(home, "tv_user_email")
        Account.idle()
        val email = Account.dialogWith("email_verify")
        email.find<EditText>("email").setText("rahim@clinic.example")
        assertEquals("UPDATE & VERIFY", "${email.find<TextView>("email_verify").text}")
        Account.click(email, "email_verify")
        Account.eventually { assertEquals(listOf("rahim@clinic.example"), server.verificationMails) }
        assertEquals("rahim@clinic.example", u.fields["email"])
        val confirm = Account.dialogWith("dp_confirm")
        Account.click(confirm, "dp_confirm")
        Account.eventually { assertEquals(View.VISIBLE, confirm.find<View>("error_message").visibility) }
        assertEquals("Email Unverified. Tap to verify", "${home.find<TextView>("tv_user_email").text}")

        server.setEmailVerified(u.id, true)
        Start.tap(home, "tv_user_email")
        Account.eventually { assertEquals("Email Verified.", "${home.find<TextView>("tv_user_email").text}") }
        assertTrue(Account.texts(Account.dialogWith("ok_button")).contains("Your email is verified"))
        assertEquals("1", prefs.getEmailUpdateStatus())
    }
}
