package com.obsafen.plus

import android.app.Activity
import android.app.Dialog
import android.app.Instrumentation
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.obsafen.plus.dpactivity.DPPrescriptionCreate
import com.obsafen.plus.dpactivity.DPPrescriptionDetailsActivity
import com.obsafen.plus.dpactivity.DPPrescriptionList
import com.obsafen.plus.dpactivity.DPVisitingCard
import com.obsafen.start.JobTest
import com.obsafen.start.Start
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.DatabaseAdapter
import com.reginald.editspinner.EditSpinner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class DPPrescriptionTest : JobTest() {
    private val seen = mutableListOf<String>()

    /** A doctor who registered earlier, with two brands in the drug database; [saved] chamber and prescription. */
    private fun plusHome(saved: Boolean = false): Activity {
        PrefManager(app).apply {
            setFirstTimeLaunch2(false); isFirstTimeLaunch = false; REGISTER = true; IS_REG_COMPLETE = true
            name = "Dr. Rahim"; qualification = "MBBS"; specialty = "Medicine"; bmdc = "A-1234"; occupation = "Doctor"
        }
        DatabaseAdapter(app).run {
            open()
            data.execSQL("insert into t_company_name (company_id, company_name) values (901, 'Square')")
            data.execSQL("insert into t_drug_generic (generic_id, generic_name) values (902, 'Paracetamol')")
            data.execSQL("insert into t_drug_brand (brand_id, generic_id, company_id, brand_name, form, strength) values (903, 902, 901, 'Napa', 'Tablet', '500 mg')")
            data.execSQL("insert into t_drug_brand (brand_id, generic_id, company_id, brand_name, form, strength) values (904, 902, 901, 'Napa Extra', 'Tablet', '665 mg')")
            if (saved) Insert_Chamber("City Clinic", "12 Lake Road", "0171", "5-9 pm")
            close()
        }
        if (saved) DataAdapter(app).run {
            open()
            Insert_Prescription("101", "Karim", "40", "Male", "2026-12-01", "CBC", "Fever")
            Insert_Prescription_drug("903", "Napa", "Paracetamol", "Tablet", "500 mg", "1+0+1", "7: Days", "After meal", "101")
            Insert_Prescription("102", "Salma", "31", "Female", "2026-12-02", "", "")
            close()
        }
        return Start.run(emptyList()) { seen += it }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    private fun tap(screen: Activity, id: String): Activity { Start.tap(screen, id); return Start.follow(screen) { seen += it } }
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()
    private fun text(screen: Activity) = Start.texts(screen.window.decorView).joinToString("|")
    private fun field(screen: Activity, id: Int, value: String) = screen.findViewById<EditText>(id).setText(value)

    /** Android's return to [screen] when the one above it finishes. */
    private fun back(screen: Activity): Activity {
        Instrumentation().run { callActivityOnRestart(screen); callActivityOnStart(screen); callActivityOnResume(screen) }
        idle()
        return screen
    }

    private fun rows(screen: Activity, id: Int): List<View> {
        val list = screen.findViewById<RecyclerView>(id) ?: dialog().findViewById(id)
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun lines(screen: Activity) = rows(screen, R.id.pres_medicines).map { Start.texts(it).joinToString(" ") }

    /** The add-medicine dialogs: search, pick the first brand found, dose, days and food instruction, done. */
    private fun addMedicine(screen: Activity, key: String, dose: String, days: String, food: Int) {
        Start.tap(screen, "tv_add_medicine")
        idle()
        dialog().findViewById<SearchView>(R.id.search_View).setQuery(key, false)
        idle()
        rows(screen, R.id.pres_recycler)[0].performClick()
        idle()
        medicineDetails(dose, days, food)
    }

    private fun medicineDetails(dose: String, days: String, food: Int) {
        dialog().findViewById<EditSpinner>(R.id.dosase_spinner).setText(dose)
        dialog().findViewById<EditText>(R.id.et_duration).setText(days)
        dialog().findViewById<Spinner>(R.id.sp_food_inst).setSelection(food)
        dialog().findViewById<View>(R.id.done).performClick()
        idle()
    }

    private fun savedDrugs(patient: String) = DataAdapter(app).run { open(); getPrescriptionDrug(patient).also { close() } }

    @Test
    fun aDoctorWithoutAChamberEntersOneThenWritesAPrescriptionAndSeesItSaved() {
        val list = tap(plusHome(), "prescription")
        assertTrue(seen.toString(), list is DPPrescriptionList)
        Start.tap(list, "create_press")
        assertEquals("Please add chamber information to create prescription. Do you like to proceed?",
            dialog().findViewById<TextView>(R.id.message).text)
        dialog().findViewById<View>(R.id.yes).performClick()
        val card = Start.follow(list) { seen += it }
        assertTrue(seen.toString(), card is DPVisitingCard)
        field(card, R.id.et_chamber_name, "City Clinic"); field(card, R.id.et_address, "12 Lake Road"); field(card, R.id.et_phone, "0171")
        tap(card, "save_button")
        assertTrue(card.isFinishing)

        val create = tap(back(list), "create_press")
        assertTrue(seen.toString(), create is DPPrescriptionCreate)
        field(create, R.id.et_patient_name, "Karim"); field(create, R.id.et_patient_age, "40"); field(create, R.id.et_cc, "Fever")
        addMedicine(create, "Napa", "1+0+1", "7", 3)
        addMedicine(create, "Napa E", "0+0+1", "3", 0)
        rows(create, R.id.pres_medicines)[0].findViewById<View>(R.id.pres_edit).performClick()
        idle()
        medicineDetails("1+1+1", "5", 1)
        rows(create, R.id.pres_medicines)[1].findViewById<View>(R.id.pres_delete).performClick()
        dialog().findViewById<View>(R.id.yes).performClick()
        assertEquals(listOf("Napa Pres delete Dose: 1+1+1\t\t\t\t\t5: Days Pres edit Tablet Instructions: Before meal"), lines(create))

        val details = tap(create, "save_button")
        assertTrue(seen.toString(), details is DPPrescriptionDetailsActivity)
        assertTrue(text(details), text(details).contains("City Clinic\nAddress: 12 Lake Road\nAppointment number : 0171|Patient Name: Karim\nSex: Male  Age : 40"))
        assertEquals(listOf("Napa Dose: 1+1+1\t\t\t\t\t5: Days Tablet Instructions: Before meal"), lines(details))
        Start.tap(details, "share_button")
        val shared = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(shared, shared.contains("License No. : A-1234\nCity Clinic\nAddress: 12 Lake Road") && shared.contains("1.Tablet\t Napa 500 mg \n\t1+1+1\t\t---5: Days"))
    }

    @Test
    fun theListShowsSavedPrescriptionsOpensThemAndDeletesOne() {
        val list = tap(plusHome(saved = true), "prescription")
        assertEquals(listOf("Age: 31 Date: 2026-12-02 Name: Salma Sex: Female", "Age: 40 Date: 2026-12-01 Name: Karim Sex: Male"),
            rows(list, R.id.recycler_presslist).map { Start.texts(it).filter { t -> t.contains(":") }.joinToString(" ") })
        rows(list, R.id.recycler_presslist)[1].performClick()
        val details = Start.follow(list) { seen += it }
        assertTrue(text(details), text(details).contains("Patient Name: Karim\nSex: Male  Age : 40\nInvestigation : CBC"))
        assertEquals(listOf("Napa Dose: 1+0+1\t\t\t\t\t7: Days Tablet Instructions: After meal"), lines(details))
        details.onBackPressed()
        back(list)
        rows(list, R.id.recycler_presslist)[0].findViewById<View>(R.id.delete).performClick()
        dialog().findViewById<View>(R.id.yes).performClick()
        idle()
        assertEquals(1, rows(list, R.id.recycler_presslist).size)
        assertEquals(listOf("Karim"), DataAdapter(app).run { open(); getPrescription().map { it.patient_name }.also { close() } })
    }

    @Test
    fun savingAsksForNameAndAgeAndASecondLineOfTheSameBrandReplacesTheFirstOnlyIfConfirmed() {
        val create = tap(tap(plusHome(saved = true), "prescription"), "create_press")
        Start.tap(create, "save_button")
        assertEquals("Enter patient name", create.findViewById<EditText>(R.id.et_patient_name).error)
        field(create, R.id.et_patient_name, "Rina")
        Start.tap(create, "save_button")
        assertEquals("Enter patient age", create.findViewById<EditText>(R.id.et_patient_age).error)
        assertEquals(2, DataAdapter(app).run { open(); getPrescription().size.also { close() } })

        addMedicine(create, "Napa", "1+0+1", "7", 0)
        addMedicine(create, "Napa", "0+0+1", "2", 0)
        assertEquals("Duplicate brand found. Would you like to replace it?", dialog().findViewById<TextView>(R.id.message).text)
        dialog().findViewById<View>(R.id.no).performClick()
        assertEquals(listOf("Dose: 1+0+1\t\t\t\t\t7: Days"), lines(create).map { it.substringAfter("delete ").substringBefore(" Pres") })
        addMedicine(create, "Napa", "0+0+1", "2", 0)
        dialog().findViewById<View>(R.id.yes).performClick()
        idle()
        assertEquals(listOf("Dose: 0+0+1\t\t\t\t\t2: Days"), lines(create).map { it.substringAfter("delete ").substringBefore(" Pres") })
    }

    @Test
    fun editingASavedPrescriptionUpdatesItAndLeavingTheEditKeepsItAsItWas() {
        val list = tap(plusHome(saved = true), "prescription")
        rows(list, R.id.recycler_presslist)[1].performClick()
        val details = Start.follow(list) { seen += it }
        var edit = tap(details, "edit_button")
        assertTrue(text(edit), text(edit).contains("Fever|CBC|40|Karim"))
        assertEquals(1, lines(edit).size)
        Instrumentation().run { callActivityOnPause(edit); callActivityOnResume(edit) }
        assertEquals(1, lines(edit).size)
        edit.onBackPressed()
        assertEquals(1, savedDrugs("101").size)
        assertEquals(1, lines(back(details)).size)

        edit = tap(details, "edit_button")
        field(edit, R.id.et_patient_age, "41")
        rows(edit, R.id.pres_medicines)[0].findViewById<View>(R.id.pres_edit).performClick()
        idle()
        medicineDetails("0+1+0", "10", 2)
        Start.tap(edit, "save_button")
        assertTrue(edit.isFinishing)
        assertTrue(text(back(details)), text(details).contains("Sex: Male  Age : 41"))
        assertEquals(listOf("Napa Dose: 0+1+0\t\t\t\t\t10: Days Tablet Instructions: With meal"), lines(details))
    }
}
