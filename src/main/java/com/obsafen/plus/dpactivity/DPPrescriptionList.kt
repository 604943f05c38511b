/*
 * Shows the stored prescriptions in a list, lets the user start a new prescription or change two
 * preference switches, and sends back navigation to the home screen. Each onResume rebuilds the
 * toolbar, the listeners and the list, then reloads the chamber records. The create button checks
 * those records: with none stored it offers the visiting-card screen, otherwise it opens the
 * prescription form. Each database adapter is opened just before a read and closed right after it.
 */
package com.obsafen.plus.dpactivity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.obsafen.common.SendScreenEvent
import com.obsafen.plus.dpadapter.DPPrescriptionListAdapter
import com.obsafen.plus.utils.backWork
import com.obsafen.plus.utils.changeBarColor
import com.obsafen.plus.utils.forWard
import com.obsafen.uae.CustomSwitch
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.db.Chamber
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.db.Prescription
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class DPPrescriptionList : AppCompatActivity() {
    var prescriptionList = ArrayList<Prescription>()
    val map = HashMap<String, String>()
    /**
     * Chamber records reloaded on every resume. If this list is empty, the create button asks the
     * user to add chamber information before a prescription can be made.
     */
    var chamberInfo = ArrayList<Chamber>()
    var dbAdapter: DatabaseAdapter = DatabaseAdapter(this)
    var dataAdapter: DataAdapter = DataAdapter(this)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpprescription_list)
        SendScreenEvent(Firebase.analytics,"Prescription List Screen")
        changeBarColor(this)
    }

    /**
     * Runs each time the screen returns to the foreground, so the list shows changes made in
     * screens opened from here. The create listener reads chamberInfo only when tapped, so loading
     * it after initListener still takes effect.
     */
    override fun onResume() {
        super.onResume()
        initToolbar()
        initListener()
        initPrescriptionList()
        dbAdapter!!.open()
        chamberInfo = dbAdapter!!.chamber
        dbAdapter!!.close()
    }

    /**
     * The two switches start from the stored isINV and isCC values. Each toggle is written
     * straight back to PrefManager, so nothing needs saving when the dialog closes.
     */
    fun showPrescriptionPopUp() {
        val mPref = PrefManager(this)
        val dialogBuilder =
            AlertDialog.Builder(this)
        val inflater = this.layoutInflater
        val dialogView = inflater.inflate(R.layout.settings_popup, null, false)
        dialogBuilder.setView(dialogView)
        val create = dialogBuilder.create()
        val investigationSwitch = dialogView.findViewById<CustomSwitch>(R.id.sw_investigation)
        val complaintSwitch = dialogView.findViewById<CustomSwitch>(R.id.sw_cc)
        investigationSwitch.isChecked = mPref.isINV
        complaintSwitch.isChecked = mPref.isCC
        investigationSwitch.setOnCheckedChangeListener { buttonView, isChecked -> mPref.isINV = isChecked }
        complaintSwitch.setOnCheckedChangeListener { buttonView, isChecked -> mPref.isCC = isChecked }
        // The transparent window background lets the popup layout's own shape show instead of the
        // default dialog frame.
        create.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        create.show()
    }

    /**
     * With zero prescriptions the info layout is shown and the recycler hidden; with one or more
     * it is the other way round. The adapter is set in both cases.
     */
    private fun initPrescriptionList() {
        dataAdapter!!.open()
        prescriptionList = dataAdapter!!.getPrescription()
        findViewById<LinearLayout>(R.id.ll_pres_info).visibility =
            if (prescriptionList!!.size > 0) View.GONE else View.VISIBLE
        findViewById<RecyclerView>(R.id.recycler_presslist).visibility =
            if (prescriptionList!!.size > 0) View.VISIBLE else View.GONE
        findViewById<RecyclerView>(R.id.recycler_presslist).adapter =
            DPPrescriptionListAdapter(this, prescriptionList)
        dataAdapter!!.close()
    }

    private fun initListener() {
        findViewById<FloatingActionButton>(R.id.create_press).setOnClickListener {
            // The yes button forwards to DPVisitingCard, and no just dismisses the dialog.
            if (chamberInfo.isEmpty()) {
                val dialogBuilder =
                    android.app.AlertDialog.Builder(this)
                val inflater = this.layoutInflater
                val dialogView = inflater.inflate(R.layout.delete_popup, null, false)
                dialogBuilder.setView(dialogView)
                val b = dialogBuilder.create()
                val alert_image = dialogView.findViewById<ImageView>(R.id.alert_image)
                alert_image.setImageResource(R.drawable.ic_ialert)
                val title = dialogView.findViewById<TextView>(R.id.alert_title)
                title.text = "Alert"
                val message = dialogView.findViewById<TextView>(R.id.message)
                message.text = "Please add chamber information to create prescription. Do you like to proceed?"
                dialogView.findViewById<TextView>(R.id.no)
                    .setOnClickListener { b.dismiss() }
                dialogView.findViewById<TextView>(R.id.yes).setOnClickListener {
                    b.dismiss()
                    val map = HashMap<String, String>()
                    // Passes the "from" key with the value "list" to the visiting-card screen
                    // through forWard.
                    map["from"] = "list"
                    forWard(this@DPPrescriptionList, DPVisitingCard(), map, false)
                }
                b.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                b.show()
            } else forWard(this, DPPrescriptionCreate(), null, false)
        }
        findViewById<CardView>(R.id.settings).setOnClickListener { showPrescriptionPopUp() }
    }

    private fun initToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = "Prescription"
    }

    /**
     * Goes to DPHomeActivity through backWork before the default back handling runs.
     */
    override fun onBackPressed() {
        backWork(this, DPHomeActivity(), null, true)
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item, not only the up arrow, takes the user back to the home screen.
        backWork(this, DPHomeActivity(), null, true)
        return super.onOptionsItemSelected(item)
    }
}
