/*
 * Handles a tap that adds a drug brand to the pending prescription. It looks up the brand's record
 * by id, then checks whether that brand is already listed. If it is, it opens a confirmation popup
 * whose No and Yes buttons go to NoClickListener and YesClickListener. If it is not, it builds a
 * row from the record and the dosage, duration and food choices in formView, and stores it. The
 * constructor values stay public because those two listeners read activity, brandId and formView
 * through this object.
 */
package com.obsafen.plus.dpactivity

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.obsafen.uae.R
import com.reginald.editspinner.EditSpinner

internal class DPPrescriptionCreateAddDrugClickListener(val activity: DPPrescriptionCreate, val brandId: Int, val formView: View): View.OnClickListener {


    override fun onClick(view: View) {
        // The database is opened only for this one lookup and closed before either branch runs, so
        // the popup path does not keep it open while waiting for the user.
        activity.dbAdapter.open()
        val brands = activity.dbAdapter.SearchDrugsByBrandId(brandId)
        activity.dbAdapter.close()

        // Before inserting new drug to medication list, check if this drug already
        // exist in the prescription
        val exist = activity.dataAdapter.checkGarbagePrescription(brandId.toString())

        // A duplicate brand goes through the popup instead of adding a second row; the check
        // compares the brand id as a string.
        if (exist) {
            // Alert before replacing a drug
            val inflater: LayoutInflater = activity.getLayoutInflater()
            val popupView: View = inflater.inflate(R.layout.delete_popup, null, false)

            val dialogBuilder = AlertDialog.Builder(activity)
            dialogBuilder.setView(popupView)
            val dialog = dialogBuilder.create()

            val title = popupView.findViewById<ImageView>(R.id.alert_image)
            title.setImageResource(R.drawable.ic_ialert)

            val alert_title = popupView.findViewById<TextView>(R.id.alert_title)
            alert_title.text = "Alert"

            val msg = popupView.findViewById<TextView>(R.id.message)
            msg.text = "Duplicate brand found. Would you like to replace it?"

            popupView.findViewById<TextView>(R.id.no).setOnClickListener(NoClickListener(this, dialog))
            // Yes receives the brands already fetched, so replacing the drug needs no second
            // database query.
            popupView.findViewById<TextView>(R.id.yes).setOnClickListener(YesClickListener(this, brands, dialog))
            // The window background is made transparent so only the inflated layout's own
            // background is drawn.
            dialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            dialog.show()

        } else {
            //insert data in garbage prescription drugs...............................
            val brand_id = brandId.toString()
            // Only the first record is used, so the lookup must return at least one row for this
            // brand id.
            val brand = brands[0].brand_name.toString()
            val gname = brands[0].generic_name.toString()
            val form = brands[0].form.toString()
            val strength = brands[0].strength.toString()
            val dsEditSpinner = formView.findViewById<EditSpinner>(R.id.dosase_spinner)
            val dosage = dsEditSpinner.text.toString()
            val spDuration = formView.findViewById<Spinner>(R.id.duration_days)
            val durationDays = spDuration.selectedItem.toString()

            // A typed count is joined to the spinner unit unless the spinner says "Continues"; for
            // example, "5" with "Days" gives "5: Days", and "Continues" alone gives "Continues".
            var etDur = if (when(durationDays) {
                    "Continues" -> false
                    else -> true
                }
            ) formView.findViewById<EditText>(R.id.et_duration).text.toString() + ": " + spDuration.selectedItem.toString()
            else spDuration.selectedItem.toString()

            val foodIns = formView.findViewById<Spinner>(R.id.sp_food_inst)

            // The spinner's placeholder entry is stored as a single space rather than as its
            // prompt text.
            val foodAvailable = if (when(foodIns.selectedItem.toString()) {
                    "Select food instruction" -> false
                    else -> true
                }
            ) foodIns.selectedItem.toString() else " "

            // A non-blank patient_id extra from the launching intent wins; a missing or blank one
            // falls back to the activity's serial.
            val serial = if (activity.intent!!.getStringExtra("patient_id")?.isNotBlank() == true) activity.intent!!.getStringExtra("patient_id")!! else activity.serial
            activity.dataAdapter.insertGarbagePrescriptionDrug(brand_id, brand, gname, form, strength, dosage, etDur, foodAvailable, serial)

            // Show the save button for the new drug added
            val saveButton = activity.findViewById<Button>(R.id.save_button)
            saveButton.visibility = View.VISIBLE

            // The list is rebuilt after the insert so the new row appears, and only then is the
            // details dialog closed.
            activity.initPrescribedBrandList()

            activity.pressDetailsAddDialog.dismiss()

        }

    }
}
