/*
 * Lets the user fill in patient details and build a drug list for a prescription, then saves a new
 * prescription or updates an existing one. Drugs are collected in a temporary garbage drug table:
 * the search dialog leads to brandClick, which opens the details dialog, and presDetails edits an
 * entry already in the list. On save, the rows from getGetGarbageDrug are copied into the
 * prescription drug table and the temporary table is flushed. Leaving by back or the toolbar also
 * flushes it. A non-empty "patient_id" extra switches the screen into edit mode, and
 * savedDrugsLoaded ensures the saved drugs are copied into the temporary table only once per
 * screen.
 */
package com.obsafen.plus.dpactivity

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView

import com.obsafen.common.SendScreenEvent
import com.obsafen.plus.dpadapter.DPPresMedicineSearchAdapter
import com.obsafen.plus.dpadapter.DPPressMedicineListAdapter
import com.obsafen.plus.dpinterfaces.EditPrescriptionInterface
import com.obsafen.plus.dpinterfaces.PresInterface
import com.obsafen.plus.dpinterfaces.ShowHideButton
import com.obsafen.plus.utils.DPPrefManager
import com.obsafen.plus.utils.changeBarColor
import com.obsafen.plus.utils.checkEditText
import com.obsafen.plus.utils.forWard
import com.obsafen.plus.utils.getCurrentTime
import com.obsafen.plus.utils.getTimeSerial
import com.obsafen.plus.utils.searchViewMaxWidth
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.globalsection.SendAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.reginald.editspinner.EditSpinner
import kotlinx.android.synthetic.main.activity_dpprescription_create.*
import kotlinx.android.synthetic.main.activity_dpprescription_create.view.*
import kotlinx.android.synthetic.main.dp_dialog_add_medicine.view.*

class DPPrescriptionCreate : AppCompatActivity(), PresInterface,
    EditPrescriptionInterface,ShowHideButton {

    // Both adapters are recreated in initDatabase on every resume, and callers open and close them
    // around each use.
    lateinit var dbAdapter: DatabaseAdapter
    lateinit var dataAdapter: DataAdapter
    // Refreshed from getIntent() on every resume, and read with !! by initValues and the save
    // handler, so it must be set before either runs.
    internal  var intent: Intent?=null
    lateinit var medicineAddDialog: Dialog
    lateinit var pressDetailsAddDialog: Dialog
    // Computed once when the activity object is built and used as the id of a newly inserted
    // prescription, so a recreated activity gets a new serial.
    val serial = getTimeSerial()
    // 1 is stored as "Male" and 2 as "Female"; the radio listeners and initValues keep it in step
    // with the checked button.
    var selectedGender : Int = 1
    lateinit var prefmanager: DPPrefManager
    lateinit var mimsPref: PrefManager
    // Guards the one-time copy of saved drugs into the temporary table; without it each resume
    // would append every saved drug again.
    private var savedDrugsLoaded = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpprescription_create)
         SendScreenEvent(Firebase.analytics,"Prescription Create Screen")
        changeBarColor(this)
        mimsPref = PrefManager(this)
        prefmanager = DPPrefManager(this)
        Log.e("serial", serial)
        // Restoring the flag after recreation, such as a rotation, keeps the saved drugs from
        // being copied a second time.
        savedDrugsLoaded = savedInstanceState?.getBoolean("saved_drugs_loaded") ?: false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("saved_drugs_loaded", savedDrugsLoaded)
    }


    // The database comes first because initValues uses dataAdapter, and intent is read before the
    // listeners and values that depend on it. This whole setup reruns every time the screen
    // returns to the foreground.
    override fun onResume() {
        super.onResume()
        initDatabase()
        intent = getIntent()
        initToolbar()
        initListener()
        initValues()
    }

    private fun initValues() {

            // An empty or missing "patient_id" means a new prescription, and then nothing is
            // loaded.
            if (!intent!!.getStringExtra("patient_id").isNullOrEmpty()) {

                // Load the saved drugs of this prescription into the temporary drug list for editing
                if (!savedDrugsLoaded) {
                dataAdapter.open()
                dataAdapter.getPrescriptionDrug(intent!!.getStringExtra("patient_id"))
                    .forEach {
                        dataAdapter.insertGarbagePrescriptionDrug(
                            it.brand_id!!,
                            it.brand_name!!,
                            it.generic_name!!,
                            it.form!!,
                            it.strength!!,
                            it.dose!!,
                            it.duration!!,
                            it.notes!!,
                            it.patient_id!!
                        )

                    }
                dataAdapter.close()
                // Setting the flag only after the copy means a second resume skips the loop. For
                // example, two saved drugs stay two rows instead of becoming four.
                savedDrugsLoaded = true
                }

            dataAdapter.open()
            // Reloads the stored patient fields on every resume, replacing whatever is currently
            // in the text boxes.
            val hashMap = dataAdapter.get_prescription(intent!!.getStringExtra("patient_id")!!)
            et_patient_name.setText(hashMap["patient_name"].toString())
            et_patient_age.setText(hashMap["patient_age"])
            // Any value other than exactly "Male" selects female and sets selectedGender to 2.
            if (hashMap["patient_sex"] == "Male") {
                selectedGender = 1
                rg_gender.rb_male.isChecked = true

            } else {
                selectedGender = 2
                rg_gender.rb_female.isChecked = true
            }
            et_cc.setText(hashMap["patient_cc"].toString())
            et_investigation.setText(hashMap["patient_investigation"].toString())
            dataAdapter.close()


            // Shows the temporary list, which in edit mode now holds the copied saved drugs.
            initPrescribedBrandList()

            // Forced visible here even though buttonWillShow hides the button when the list is
            // empty.
            save_button.visibility = View.VISIBLE
            save_button.text = "Update"
        }
    }

    private fun initDatabase() {
        dbAdapter = DatabaseAdapter(this)
        dataAdapter = DataAdapter(this)
    }

    private fun initListener() {

        tv_add_medicine.setOnClickListener {
            initMedicineAddDialog()
        }

        // Only the newly checked button changes selectedGender, so unchecking the other button
        // does not overwrite it.
        rb_male.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) selectedGender = 1
        }

        rb_female.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) selectedGender = 2
        }


        save_button.setOnClickListener {
            // Checks are made in order, so only the first empty field, name and then age, gets an
            // error and nothing is saved.
            if (checkEditText(et_patient_name)) {
                et_patient_name.error = "Enter patient name"
            } else if (checkEditText(et_patient_age)) {
                et_patient_age.error = "Enter patient age"
            } else {

                // New prescription path: it inserts under serial, copies the drugs, sends
                // analytics, then moves on to the details screen.
                if (intent!!.getStringExtra("patient_id").isNullOrEmpty()) {
                    dataAdapter.open()

                    dataAdapter.Insert_Prescription(
                        serial,
                        et_patient_name.text.toString(),
                        et_patient_age.text.toString(),
                        if (selectedGender == 1) {
                            "Male"
                        } else {
                            "Female"
                        },
                        getCurrentTime(),
                        et_investigation.text.toString(),
                        et_cc.text.toString()
                    )

                    // The chamber rows are read only to put the first chamber's name into the
                    // analytics payload.
                    dbAdapter.open()
                    val chamber=dbAdapter.chamber
                    dbAdapter.close()

                    // Every temporary row is written to the prescription drug table with the
                    // patient_id it already carries, and the adapter is opened and closed around
                    // each insert.
                    dataAdapter.getGetGarbageDrug().forEach {
                        dataAdapter.open()
                        dataAdapter.Insert_Prescription_drug(
                            it.brand_id!!,
                            it.brand_name!!,
                            it.generic_name!!,
                            it.form!!,
                            it.strength!!,
                            it.dose!!,
                            it.duration!!,
                            it.notes!!,
                            it.patient_id!!

                        )
                        dataAdapter.close()
                    }
                    dataAdapter.open()
                    // The analytics, user and uses strings are JSON text assembled by
                    // concatenation from the form, the first chamber and the stored profile
                    // preferences.
                    val analytics = "{\"analytics_version\":\""+resources.getString(R.string.analytic_version)+"\",\"page_name\":\"Drug by prescription\"}"

                    val user = "{\"patient_name\":\"" + et_patient_name.text.toString()  + "\",\"patient_age\":\"" + et_patient_age.text.toString()  + "\",\"prescription_date\":\"" + getCurrentTime() + "\",\"chamber_name\":\""+chamber[0].chamber_name+"\"}"

                    val uses = "{\"name\":\""+mimsPref.name+"\",\"speciality\":\""+mimsPref.specialty+"\",\"occupation\":\""+mimsPref.occupation+"\",\"email\":\""+mimsPref.email+"\",\"phone\":\""+mimsPref.phone+"\",\"thana\":\""+mimsPref.THANA_NAME+"\",\"district\":\""+mimsPref.DISTRICT_NAME+"\",\"bmdc\":\""+mimsPref.bmdc+"\"}"

                    // In this branch the id extra is empty, so the drug ids are looked up under
                    // serial and wrapped in braces.
                    val param = "{" +
                            dataAdapter.getPrescribedDrugId(
                                if(intent!!.getStringExtra("patient_id").isNullOrBlank()) serial else intent!!.getStringExtra("patient_id")!!
                            )+
                            "}"

                    SendAnalytics(analytics, user, uses, param, "MiniPrescription")



                    // Passes the new serial so the details screen opens the prescription that was
                    // just inserted.
                    val hashMap = HashMap<String, String>()
                    hashMap["patient_id"] = serial

                    // Clears the temporary drugs after they have been copied, so the next
                    // prescription starts with an empty list.
                    dataAdapter.flushGarbageDrugs()
                    dataAdapter.close()
                    forWard(this, DPPrescriptionDetailsActivity(), hashMap, true)
                } else {

                    dataAdapter.open()
                    // Keeps the original "patient_date" extra instead of the current time, so
                    // editing does not change the prescription date.
                    dataAdapter.Update_Prescription(
                        intent!!.getStringExtra("patient_id")!!,
                        et_patient_name.text.toString(),
                        et_patient_age.text.toString(),
                        if (selectedGender == 1) {
                            "Male"
                        } else {
                            "Female"
                        },
                        intent!!.getStringExtra("patient_date")!!,
                        et_investigation.text.toString(),
                        et_cc.text.toString()
                    )

                    // Called on the patient id before the temporary drugs are inserted again for
                    // it.
                    dataAdapter.FLUSH_ALL_PRESCRIPTION(intent!!.getStringExtra("patient_id")!!)


                    dataAdapter.getGetGarbageDrug().forEach {
                        dataAdapter.open()
                        dataAdapter.Insert_Prescription_drug(
                            it.brand_id!!,
                            it.brand_name!!,
                            it.generic_name!!,
                            it.form!!,
                            it.strength!!,
                            it.dose!!,
                            it.duration!!,
                            it.notes!!,
                            it.patient_id!!

                        )
                        dataAdapter.close()
                    }

                    dataAdapter.flushGarbageDrugs()
                    dataAdapter.close()


                    // Returns to the previous screen instead of opening the details screen as the
                    // insert path does.
                    finish()
                }


            }
        }
    }

    // Builds a new search dialog on every click of the add-medicine control. Picking a result
    // comes back through brandClick.
    private fun initMedicineAddDialog() {
        val dialogView = layoutInflater.inflate(R.layout.dp_dialog_brand_search, null, false)
        val searchView = dialogView.findViewById<SearchView>(R.id.search_View)
        val pres_recycler = dialogView.findViewById<RecyclerView>(R.id.pres_recycler)

        val builder = AlertDialog.Builder(this).apply {
            setView(dialogView)
        }
        searchViewMaxWidth(searchView)
        searchView.onActionViewExpanded()
        searchView.requestFocus()
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            // Each keystroke opens the database, queries brands by the text and replaces the
            // adapter with a new one. Empty text hides the list but still runs the query.
            override fun onQueryTextChange(newText: String?): Boolean {
                pres_recycler.visibility =
                    if (newText!!.isNotEmpty()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                dbAdapter.open()
                pres_recycler.adapter = DPPresMedicineSearchAdapter(
                    this@DPPrescriptionCreate,
                    dbAdapter.SearchDrugsByBrand(newText.toString()),
                    this@DPPrescriptionCreate,
                    "pres"
                )
                pres_recycler.setHasFixedSize(true)
                dbAdapter.close()
                return true
            }

        })
        // Kept in a field so brandClick can dismiss it.
        medicineAddDialog = builder.create()
        medicineAddDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (!medicineAddDialog.isShowing) {
            medicineAddDialog.show()
        }

    }

    private fun initToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = "Create prescription"
    }

    // Unsaved temporary drugs are discarded before the screen closes.
    override fun onBackPressed() {
        dataAdapter.flushGarbageDrugs()
        finish()
        super.onBackPressed()
    }

    // Any menu item, not only home, flushes the temporary drugs and closes the screen.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        dataAdapter.flushGarbageDrugs()
        finish()
        return super.onOptionsItemSelected(item)

    }

    // Closes the search dialog first so only the details dialog for the chosen brand stays on
    // screen.
    override fun brandClick(brandId: Int) {
        medicineAddDialog.dismiss()
        showPressDetailsAddDialog(brandId)

    }

    // The same layout as presDetails, but the done action is handed to
    // DPPrescriptionCreateAddDrugClickListener with the brand id and this dialog's view.
    fun showPressDetailsAddDialog(brand_id: Int) {
        val dialogView = layoutInflater.inflate(R.layout.dp_dialog_add_medicine, null, false)
        val builder = AlertDialog.Builder(this).apply {
            setView(dialogView)
        }

        val dosage_spinner = dialogView.findViewById<EditSpinner>(R.id.dosase_spinner)
        val duration_days = dialogView.findViewById<Spinner>(R.id.duration_days)
        dosage_spinner.setAdapter(
            ArrayAdapter(
                this,
                android.R.layout.simple_spinner_dropdown_item,
                arrayOf("1+1+1", "1+1+0", "1+0+1", "0+1+1", "0+0+1", "0+1+0", "1+0+0", "0+0+0")
            )
        )


        // The duration spinner's listener receives the dialog view so it can react within this
        // dialog.
        duration_days.onItemSelectedListener = DPPrescriptionCreateDurationSelectedListener(dialogView)
        dialogView.done.setOnClickListener(DPPrescriptionCreateAddDrugClickListener(this, brand_id, dialogView))

        dialogView.cancel.setOnClickListener {
            pressDetailsAddDialog.dismiss()
        }


        pressDetailsAddDialog = builder.create()
        pressDetailsAddDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        if (!pressDetailsAddDialog.isShowing) {
            pressDetailsAddDialog.show()
        }
    }

    // Rebinds the list to a fresh read of the temporary drug table, so callers run it after each
    // change to that table.
    fun initPrescribedBrandList() {
        pres_medicines.adapter = DPPressMedicineListAdapter(
            this@DPPrescriptionCreate,
            dataAdapter.getGetGarbageDrug(),
            this@DPPrescriptionCreate,
            this,
            true
        )
        // Posting waits until the new list has been laid out, so the scroll reaches the true
        // bottom and the latest drug is visible.
        press_scroll.post(Runnable {
            press_scroll.fullScroll(View.FOCUS_DOWN)
        })
    }

    // Edits an entry already in the temporary list by its id. The dialog opens with default
    // values, not the drug's current ones.
    override fun presDetails(presId: String) {
        val dialogView = layoutInflater.inflate(R.layout.dp_dialog_add_medicine, null, false)
        val builder = AlertDialog.Builder(this).apply {
            setView(dialogView)
        }

        val dosage_spinner = dialogView.findViewById<EditSpinner>(R.id.dosase_spinner)
        dosage_spinner.setAdapter(
            ArrayAdapter(
                this,
                android.R.layout.simple_spinner_dropdown_item,
                arrayOf("1+1+1", "1+1+0", "1+0+1", "0+1+1", "0+0+1", "0+1+0", "1+0+0", "0+0+0")
            )
        )


        dialogView.done.setOnClickListener {
            dataAdapter.updateGarbagePrescriptionDrug(
                presId,
                dialogView.dosase_spinner.text.toString(),
                if (dialogView.duration_days.selectedItem.toString() != "Continues") {
                    // For example, "5" with "Days" is stored as "5: Days", while "Continues" is
                    // stored alone and the number is ignored.
                    dialogView.et_duration.text.toString() + ": " + dialogView.duration_days.selectedItem
                } else {
                    dialogView.duration_days.selectedItem.toString()
                },
                if (dialogView.sp_food_inst.selectedItem.toString() != "Select food instruction") {
                    dialogView.sp_food_inst.selectedItem.toString()
                } else {
                    " "
                }

            )
            initPrescribedBrandList()
            pressDetailsAddDialog.dismiss()


        }

        dialogView.cancel.setOnClickListener {
            pressDetailsAddDialog.dismiss()
        }

        pressDetailsAddDialog = builder.create()
        pressDetailsAddDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        if (!pressDetailsAddDialog.isShowing) {
            pressDetailsAddDialog.show()
        }


    }

    // Called with the list size; the button shows only when at least one drug exists, so 0 hides
    // it and 3 shows it.
    override fun buttonWillShow(size: Int) {
        when(size>0){
            true->{
                save_button.visibility= View.VISIBLE

            }
            false->{
                save_button.visibility=View.GONE
            }
        }
    }


}
