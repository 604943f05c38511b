package com.obsafen.uae

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import com.obsafen.start.JobTest
import com.obsafen.start.Start
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.DatabaseAdapter
import com.reginald.editspinner.EditSpinner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class PrescriptionTest : JobTest() {
    private val seen = mutableListOf<String>()

    /** A user registered with an earlier version (registration not completed), so the regular home opens. */
    private fun home(occupation: String = "Doctor"): Activity {
        PrefManager(app).apply {
            setFirstTimeLaunch2(false); isFirstTimeLaunch = false; REGISTER = true
            name = "Dr. Rahim"; qualification = "MBBS"; specialty = "Medicine"; bmdc = "A-1234"; this.occupation = occupation
        }
        app.getSharedPreferences("MIMS", 0).edit().putString("chamber_name", "City Clinic")
            .putString("address", "12 Lake Road").putString("serial_phone", "0171").commit()
        DatabaseAdapter(app).run {
            open()
            data.execSQL("insert into t_company_name (company_id, company_name) values (901, 'Square')")
            data.execSQL("insert into t_drug_generic (generic_id, generic_name) values (902, 'Paracetamol')")
            data.execSQL("insert into t_drug_brand (brand_id, generic_id, company_id, brand_name, form, strength) values (903, 902, 901, 'Napa', 'Tablet', '500 mg')")
            close()
        }
        return Start.run(emptyList()) { seen += it }.also { assertTrue(seen.toString(), it is MainActivity) }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    private fun tap(screen: Activity, id: String): Activity { Start.tap(screen, id); return Start.follow(screen) { seen += it } }
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()
    private fun pick(id: Int, position: Int) { dialog().findViewById<Spinner>(id).setSelection(position, false); idle() }
    private fun ListView.tapRow(position: Int) = performItemClick(adapter.getView(position, null, this), position, 0)
    private fun shared(): String = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!

    /** The duration dialog of a drug line: dose, days in Days, food instruction. */
    private fun drugLine(screen: Activity, dose: String, days: String, button: Int): Activity {
        dialog().findViewById<EditSpinner>(R.id.edit_spinner).setText(dose)
        dialog().findViewById<EditText>(R.id.etdays).setText(days)
        pick(R.id.spDuration, 1)
        pick(R.id.spinner1, 3)
        dialog().findViewById<View>(button).performClick()
        return Start.follow(screen) { seen += it }
    }

    private fun newPrescription(): Activity {
        val create = tap(tap(home(), "btnMiniPrescription"), "button_pres_add")
        assertTrue(seen.toString(), create is DrugByPrescription)
        create.findViewById<EditText>(R.id.etPatient).setText("Karim")
        create.findViewById<EditText>(R.id.etAge).setText("40")
        Start.tap(create, "btn_add")
        idle()
        dialog().findViewById<EditText>(R.id.et_search_brand).setText("Nap")
        idle()
        dialog().findViewById<ListView>(R.id.mListView).tapRow(0)
        idle()
        return drugLine(create, "1+0+1", "7", R.id.btnAddDrug)
    }

    @Test
    fun aDoctorWritesAPrescriptionAndSharesItWithTheChamber() {
        val create = newPrescription()
        assertTrue(Start.texts(create.window.decorView).toString(), Start.texts(create.window.decorView).containsAll(listOf("Karim", "Napa", "1+0+1", "7 Days", "After meal")))
        val details = tap(create, "txSave")
        assertTrue(seen.toString(), details is PrescriptionDetails)
        Start.tap(details, "txShare")
        val text = shared()
        assertTrue(text, text.contains("Dr. Rahim\nMBBS\nLicense No. : A-1234\nCity Clinic\nAddress: 12 Lake Road\nAppointment number : 0171\n\n Patient Name: Karim\n Age : 40 years"))
        assertTrue(text, text.contains("1.Tablet\t Napa 500 mg \n\t1+0+1\t\t---7 Days \n After meal") && text.endsWith("Prescribed with Medora"))
    }

    @Test
    fun editingALineSavesItsNewDoseAndTheChamberCanBeLeftOutOfTheSharedText() {
        val details = tap(newPrescription(), "txSave")
        var edit = tap(details, "txEdit")
        edit.findViewById<ListView>(R.id.listview).tapRow(0)
        idle()
        assertEquals("7", dialog().findViewById<EditText>(R.id.etdays).text.toString())
        edit = drugLine(edit, "0+1+1", "5", R.id.btnDrug_Duration_done)
        val updated = tap(edit, "txSave")
        assertTrue(seen.toString(), updated is PrescriptionDetails)
        Start.tap(updated, "txChamberDelete")
        Start.tap(updated, "txShare")
        val text = shared()
        assertTrue(text, text.contains("License No. : A-1234\n\n Patient Name: Karim") && text.contains("Napa 500 mg \n\t0+1+1\t\t---5 Days"))
    }

    @Test
    fun theCreateScreenRefusesANonDoctorAndAPrescriptionWithoutPatientName() {
        val create = tap(tap(home(occupation = "Student"), "btnMiniPrescription"), "button_pres_add")
        val refusal = dialog() as androidx.appcompat.app.AlertDialog
        assertEquals("Yor are not authorise to access this feature.\n\nFor any complain please contact help@mail.example",
            refusal.findViewById<TextView>(android.R.id.message)!!.text.toString())
        refusal.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(Start.follow(create) { seen += it } is MainActivity)

        PrefManager(app).occupation = "Doctor"
        DataAdapter(app).run { open(); Insert_Prescription_drug("903", "Napa", "Paracetamol", "Tablet", "500 mg", "1+0+1", "7 Days", "", "1"); close() }
        val again = Start.launch(Intent(app, DrugByPrescription::class.java))
        Start.tap(again, "txSave")
        assertEquals("Please Add Drugs and Patient name", ShadowToast.getTextOfLatestToast())
        assertEquals(0, DataAdapter(app).run { open(); getPrescription().size.also { close() } })
    }

    @Test
    fun theOnlineDoctorCardOpensThePageRemoteConfigNamesInTheAppOrInTheBrowser() {
        val page = "http://127.0.0.1:${server.port}/doctor"
        val config = FirebaseRemoteConfig.getInstance().published
        try {
            config["online_doctor_url"] = """{"name":"Doctor Online","is_web":false,"url":"$page","icon":"${server.putFile("doctor.png", ByteArray(4))}"}"""
            val main = home()
            assertEquals("Doctor Online", main.findViewById<TextView>(R.id.miniprescription_text).text)
            val web = tap(main, "btnMiniPrescription")
            assertTrue(seen.toString(), web is WebShowingActivity)
            assertEquals(page, shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

            config["online_doctor_url"] = config["online_doctor_url"]!!.replace("false", "true")
            Start.tap(Start.run(emptyList()) { seen += it }, "btnMiniPrescription")
            val browser = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW to page, browser.action to browser.dataString)
        } finally {
            config.clear()
        }
    }
}
