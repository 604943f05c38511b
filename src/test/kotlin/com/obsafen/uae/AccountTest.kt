package com.obsafen.uae

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.PhoneAuthProvider
import com.muslimit.boom_boom_alert.BoomBoomAlert
import com.obsafen.uae.Account.find
import com.obsafen.plus.dpactivity.DPHomeActivity
import com.obsafen.plus.utils.getCurrentTime
import com.obsafen.start.JobTest
import com.obsafen.start.Start
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.AppServer
import java.time.Duration

/** The steps a user takes, shared with the Plus tests of the account jobs. */
internal object Account {
    fun idle(ms: Long = 2000) = repeat((ms / 100).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }

    private fun id(name: String) = RuntimeEnvironment.getApplication().resources
        .getIdentifier(name, "id", RuntimeEnvironment.getApplication().packageName)

    fun <T : View> Activity.find(name: String): T = findViewById(id(name))
    fun <T : View> Dialog.find(name: String): T = findViewById(id(name))
    fun <T : View> View.find(name: String): T = findViewById(id(name))

    /** The dialog on top that holds the view [name]. */
    fun dialogWith(name: String): Dialog {
        lateinit var d: Dialog
        eventually { d = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(id(name)) != null } }
        return d
    }

    /** Lets the app run until [check] passes: answers of the server take real time (at most 30 s). */
    fun eventually(check: () -> Unit) {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            try {
                return check()
            } catch (e: Throwable) {
                if (System.currentTimeMillis() > end) throw e
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    fun texts(d: Dialog) = Start.texts(d.window!!.decorView)

    fun click(d: Dialog, name: String) {
        d.find<View>(name).performClick()
        idle()
    }

    fun select(spinner: Spinner, item: String) {
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == item }, false)
        idle(500)
    }

    /** First run to the registration screen, the form filled in and sent; returns the screen reached. */
    fun register(name: String, phone: String, occupation: String, specialty: String = "", licence: String = ""): Activity {
        val reg = Start.run(listOf("next_btn", "next_btn")) as RegisterActivity
        fill(reg, name, phone, occupation, specialty, licence)
        Start.tap(reg, "btnDone")
        eventually { assertTrue(PrefManager(reg).REGISTER) }
        return Start.follow(reg)
    }

    fun fill(reg: Activity, name: String, phone: String, occupation: String, specialty: String = "", licence: String = "") {
        reg.find<EditText>("et_name").setText(name)
        reg.find<EditText>("et_email").setText(name.filter { it.isLetter() }.lowercase() + "@example.com")
        reg.find<EditText>("et_phone").setText(phone)
        reg.find<EditText>("et_Organization").setText("City Hospital")
        select(reg.find("spnOccupation"), occupation)
        if (specialty != "") select(reg.find("spnSpeciality"), specialty)
        reg.find<EditText>("bmdc_text").setText(licence)
        reg.find<CheckBox>("checkBox1").isChecked = true
    }
}

class AccountTest : JobTest() {
    private val prefs get() = PrefManager(app)

    private fun user(phone: String) = server.userByPhone(phone)!!

    @Test
    fun aDoctorRegistersAndReachesThePlusHome() {
        val home = Account.register("Dr. Rahim", "0501234567", "Doctor", "Medicine", "A-1234")
        assertTrue(home is DPHomeActivity)
        val u = user("0501234567")
        assertEquals(mapOf("name" to "Dr. Rahim", "occupation" to "Doctor", "specialty" to "Medicine", "bmdc" to "A-1234",
            "bmdc_type" to "0", "organization" to "City Hospital"), u.fields.filterKeys { it in setOf("name", "occupation",
            "specialty", "bmdc", "bmdc_type", "organization") })
        assertEquals("${u.id}", prefs.userId)
        assertTrue(prefs.REGISTER && prefs.IS_REG_COMPLETE)
        assertEquals("Prescribed with Medora", prefs.pRES_SHARE_MESS) // the Remote Config defaults of the first run
    }

    @Test
    fun registrationRefusesAShortNameAPhoneAMissingLicenceAndATakenPhone() {
        server.users[40] = AppServer.User(40).apply { fields["phone"] = "0507777777" }
        val reg = Start.run(listOf("next_btn", "next_btn")) as RegisterActivity
        Start.tap(reg, "btnDone")
        assertEquals("At least 3 characters", "${reg.find<EditText>("et_name").error}")
        Account.fill(reg, "Dr. Rahim", "05", "Doctor", "Medicine")
        Start.tap(reg, "btnDone")
        assertEquals("Enter your valid phone number", "${reg.find<EditText>("et_phone").error}")
        reg.find<EditText>("et_phone").setText("0507777777")
        Start.tap(reg, "btnDone")
        assertEquals("License number needed", "${reg.find<EditText>("bmdc_text").error}")
        reg.find<EditText>("bmdc_text").setText("A-1234")
        Start.tap(reg, "btnDone")
        Account.idle()
        Account.eventually { assertTrue(Account.texts(BoomBoomAlert.messageDialog).toString(),
            Account.texts(BoomBoomAlert.messageDialog).any { it.startsWith("The phone has already been taken.") }) }
        assertEquals(1, server.users.size)
        assertTrue(!prefs.REGISTER && reg.find<View>("btnDone").visibility == View.VISIBLE)
    }

    @Test
    fun aRegisteredPhoneLogsInAndAnUnknownOneGetsTheFailureAlert() {
        server.users[7] = AppServer.User(7).apply {
            fields += mapOf("name" to "Dr. Karim", "phone" to "0509876543", "occupation" to "Doctor", "specialty" to "Surgery",
                "email" to "karim@example.com", "district_id" to "1", "thana_id" to "2")
        }
        val reg = Start.run(listOf("next_btn", "next_btn"))
        Start.tap(reg, "btnReg")
        val login = Start.follow(reg) as AlreadyActivity
        val phone = login.find<EditText>("et_phone")
        shadowOf(login).setCurrentFocus(phone) // the user's tap on the field (Robolectric keeps no window focus)
        phone.setText("0501111111")
        Start.tap(login, "btn_verify")
        Account.idle()
        Account.eventually { assertTrue(Account.texts(BoomBoomAlert.messageDialog).contains("This phone number is not registered")) }
        BoomBoomAlert.successButton.performClick()
        assertTrue(!prefs.REGISTER)

        phone.setText("0509876543")
        Start.tap(login, "btn_verify")
        Account.eventually { assertTrue(prefs.REGISTER) }
        val home = Start.follow(login)
        assertTrue(home.javaClass.name, home is DPHomeActivity)
        assertEquals(listOf("7", "Dr. Karim", "Surgery", 1, 2), listOf(prefs.userId, prefs.name, prefs.specialty, prefs.DISTRICT_ID, prefs.THANA_ID))
    }

    @Test
    fun aPhoneCodeRefusedForTheQuotaSignsNoOneIn() {
        val login = Start.launch(Intent(app, AlreadyActivity::class.java))
        val callbacks = AlreadyActivity::class.java.getDeclaredField("callbacks").apply { isAccessible = true }.get(login)
        (callbacks as PhoneAuthProvider.OnVerificationStateChangedCallbacks).onVerificationFailed(FirebaseTooManyRequestsException("quota"))
        ShowAlert.successButton.performClick()
        assertTrue(!prefs.REGISTER && !prefs.IS_REG_COMPLETE)
    }

    @Test
    fun aRegisteredUserBackAtRegistrationGoesToTheHomeTheCodeNames() {
        Account.register("Ms. Nadia", "0502222222", "Pharmaceutical professional")
        assertTrue(Start.follow(Start.launch(Intent(app, RegisterActivity::class.java))) is MainActivity)
        prefs.occupation = "Doctor"
        prefs.setBmdcVerifiedStatus("1")
        assertTrue(Start.follow(Start.launch(Intent(app, RegisterActivity::class.java))) is DPHomeActivity)
    }

    @Test
    fun myProfileIsEditedAndSaved() {
        Account.register("Ms. Nadia", "0502222222", "Pharmaceutical professional")
        val profile = Start.launch(Intent(app, MyProfile::class.java))
        Start.tap(profile, "txEdit")
        val edit = Start.follow(profile) as EditMyProfile
        edit.find<EditText>("et_organization").setText("Square Pharma")
        edit.find<EditText>("et_designation").setText("Manager")
        Start.tap(edit, "btnSave")
        Account.eventually { assertEquals("Square Pharma", prefs.organization) }
        val shown = Start.follow(edit)
        assertTrue(shown is MyProfile)
        assertTrue(Start.texts(shown.window.decorView).toString(), Start.texts(shown.window.decorView).containsAll(listOf("Square Pharma", "Manager")))
        Account.eventually { assertEquals(listOf("Square Pharma", "Manager"), user("0502222222").fields.let { listOf(it["organization"], it["designation"]) }) }
    }

    /** The start-up check finds the e-mail unverified: a changed address is saved and mailed, verified once the server says so. */
    @Test
    fun theEmailIsChangedAndVerified() {
        Account.register("Mr. Sami", "0503333333", "Medical student")
        val u = user("0503333333")
        prefs.setDISTRICT_NAME("Dubai")
        prefs.INSTALLATION_DATE = "2020-02-02"
        val main = Start.follow(Start.launch(Intent(app, MainActivity::class.java)))
        val header = main.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        Account.eventually { assertEquals("Email unverified", "${header.find<TextView>("email_verify_text").text}") }
        val email = Account.dialogWith("email_verify_button")
        email.find<EditText>("email").setText("sami@uni.example")
        Account.click(email, "email_verify_button")
        Account.eventually { assertEquals(listOf("sami@uni.example", "sami@uni.example"), listOf(u.fields["email"], prefs.email)) }
        Account.eventually { assertEquals(listOf("sami@uni.example"), server.verificationMails) }

        Account.click(Account.dialogWith("confirm"), "confirm")
        Account.eventually { assertEquals("0", prefs.getEmailUpdateStatus()) }
        server.setEmailVerified(u.id, true)
        Account.click(Account.dialogWith("email_verify_button"), "email_verify_button")
        Account.click(Account.dialogWith("confirm"), "confirm")
        Account.eventually { assertEquals("Email verified", "${header.find<TextView>("email_verify_text").text}") }
        Account.eventually { assertEquals("1", prefs.getEmailUpdateStatus()) }
        Account.eventually { assertEquals(2, server.verificationMails.size) }
    }

    /** A doctor told the licence is not verified retries; with no number given ("0") the number typed is sent. */
    @Test
    fun theLicenceNumberIsTypedAndSent() {
        Account.register("Dr. Rahim", "0501234567", "Doctor", "Medicine", "0")
        val main = Start.follow(Start.launch(Intent(app, MainActivity::class.java).putExtra("bmdc_status", "0")))
        val result = Account.dialogWith("retry")
        assertTrue(Account.texts(result).contains("License not verified"))
        Account.click(result, "retry")
        val licence = Account.dialogWith("bmdc_verify_button")
        licence.find<EditText>("bmdc").setText("A-5678")
        Account.click(licence, "bmdc_verify_button")
        Account.eventually { assertEquals("A-5678", user("0501234567").fields["bmdc"]) }
        assertEquals("0", prefs.getBmdcVerifiedStatus())
    }

    /** The area pop-up of a doctor with no district (api/savearea), then the doctor's questionnaire (api/occupationalinfo). */
    @Test
    fun aDoctorWithNoAreaChoosesItThenAnswersTheQuestionnaire() {
        Account.register("Dr. Rahim", "0501234567", "Doctor", "Medicine", "A-1234")
        Start.follow(Start.launch(Intent(app, MainActivity::class.java)))
        val area = Account.dialogWith("spnDist")
        Account.select(area.find("spnDist"), "Dubai")
        Account.select(area.find("spnThana"), "Jumeirah")
        Account.click(area, "btnDone")
        Account.eventually { assertEquals(listOf("1", "2"), user("0501234567").fields.let { listOf(it["district_id"], it["thana_id"]) }) }
        Account.eventually { assertEquals(listOf("Dubai", "Jumeirah"), listOf(prefs.DISTRICT_NAME, prefs.THANA_NAME)) }
        Account.eventually { assertTrue(!area.isShowing) }

        val questions = Account.dialogWith("intern_radio")
        Account.click(questions, "intern_radio")
        questions.find<EditText>("question_prov_bmdc").setText("")
        Account.click(questions, "save")
        assertEquals("Enter your Internship Registration number ", "${questions.find<EditText>("question_prov_bmdc").error}")
        questions.find<EditText>("question_prov_bmdc").setText("INT-77")
        Account.click(questions, "save")
        Account.eventually { assertEquals(listOf("INT-77", "0"), user("0501234567").fields.let { listOf(it["bmdc"], it["bmdc_type"]) }) }
        Account.eventually { assertEquals(listOf("Intern Doctor", "INT-77", true), listOf(prefs.occupation, prefs.bmdc, prefs.IS_QUESTION_ANSWERED)) }
        Account.eventually { assertTrue(!questions.isShowing) }
    }

    /** A doctor whose account has no specialty is asked for one at start-up (api/profile). */
    @Test
    fun aDoctorWithNoSpecialtyChoosesIt() {
        Account.register("Dr. Rahim", "0501234567", "Doctor", "Medicine", "A-1234")
        prefs.specialty = "" // as older accounts have it
        Start.follow(Start.launch(Intent(app, MainActivity::class.java)))
        val ask = Account.dialogWith("specialty_spinner")
        Account.click(ask, "update")
        assertEquals(View.VISIBLE, ask.find<View>("profile_error").visibility)
        Account.select(ask.find("specialty_spinner"), "Surgery")
        Account.click(ask, "update")
        Account.eventually { assertEquals("Surgery", user("0501234567").fields["specialty"]) }
        Account.eventually { assertTrue(prefs.specialty == "Surgery" && !ask.isShowing) }
    }

    /** A pharmaceutical professional's questionnaire: the company description asked for is checked and sent (api/occupationalinfo). */
    @Test
    fun aPharmaceuticalProfessionalAnswersTheQuestionnaire() {
        Account.register("Ms. Nadia", "0502222222", "Pharmaceutical professional")
        Start.follow(Start.launch(Intent(app, MainActivity::class.java)))
        val questions = Account.dialogWith("ques3")
        Account.click(questions, "ques3")
        questions.find<EditText>("question_company").setText("Square Pharma")
        questions.find<EditText>("question_department").setText("Sales")
        Account.click(questions, "save")
        assertEquals("Please enter your designation", "${questions.find<EditText>("question_desg").error}")
        questions.find<EditText>("question_desg").setText("Manager")
        Account.click(questions, "save")
        Account.eventually { assertEquals(listOf("Square Pharma", "Manager", "Sales"),
            user("0502222222").fields.let { listOf(it["organization"], it["designation"], it["department"]) }) }
        Account.eventually { assertEquals(listOf("Square Pharma", "Manager", true), listOf(prefs.organization, prefs.designation, prefs.IS_QUESTION_ANSWERED)) }
    }

    /** At start-up MainActivity re-checks the e-mail after 30 days, else the licence after 7 days, else nothing. */
    @Test
    fun startUpRechecksFollowTheirDates() {
        Account.register("Dr. Rahim", "0501234567", "Doctor", "Medicine", "A-1234")
        val u = user("0501234567")
        prefs.setDISTRICT_ID(1)
        prefs.setTHANA_ID(1)
        prefs.setDISTRICT_NAME("Dubai")
        prefs.IS_QUESTION_ANSWERED = true
        prefs.IS_SHOWD_FIRST = true
        server.setEmailVerified(u.id, true)
        server.setBmdcVerified(u.id, true)
        val today = getCurrentTime()

        prefs.LAST_BMDC_CHEKED = today // both checked just now: nothing is asked
        Start.follow(Start.launch(Intent(app, MainActivity::class.java)))
        assertEquals(listOf("0", "0"), listOf(prefs.getEmailUpdateStatus(), prefs.getBmdcVerifiedStatus()))

        prefs.LAST_BMDC_CHEKED = "2020-01-10" // the licence checked long ago
        Start.follow(Start.launch(Intent(app, MainActivity::class.java)))
        Account.eventually { assertEquals(listOf("0", "1", today), listOf(prefs.getEmailUpdateStatus(), prefs.getBmdcVerifiedStatus(), prefs.LAST_BMDC_CHEKED)) }

        prefs.setEMAIL_LAST_CHECKED_DATE("2020-02-02") // the e-mail checked long ago: only it is re-checked
        prefs.setBmdcVerifiedStatus("0")
        prefs.LAST_BMDC_CHEKED = "2020-01-10"
        Start.follow(Start.launch(Intent(app, MainActivity::class.java)))
        Account.eventually { assertEquals(listOf("1", "0", today), listOf(prefs.getEmailUpdateStatus(), prefs.getBmdcVerifiedStatus(), prefs.EMAIL_LAST_CHECKED_DATE)) }
    }
}
