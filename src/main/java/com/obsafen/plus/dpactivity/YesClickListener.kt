/*
 * Handles Yes in the duplicate-brand popup by replacing the existing entry for the brand. It
 * deletes the stored row for brandId and then inserts a fresh one. The fresh row uses the same
 * field rules as the add listener's non-duplicate branch. All form values and the activity come
 * through the add listener passed in, and the drug record comes from the list that listener
 * already fetched.
 */
package com.obsafen.plus.dpactivity

import android.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import com.obsafen.uae.R
import com.obsafen.uae.db.Drugs
import com.reginald.editspinner.EditSpinner
import java.util.ArrayList

internal class YesClickListener(private val brandListener: DPPrescriptionCreateAddDrugClickListener, private val brands: ArrayList<Drugs>, private val dialog: AlertDialog) : View.OnClickListener {

    /**
     * The delete must come before the insert; otherwise the brand would end up listed twice.
     */
    override fun onClick(view: View) {
        // Handle Yes click here
        brandListener.activity.dataAdapter.deleteGarbagePresDrugByBrand(brandListener.brandId.toString())

        // Now, perform the insertion logic for a new drug
        val brand_id = brandListener.brandId.toString()
        // The first record of the fetched list is used, so that list must not be empty.
        val brand = brands[0].brand_name.toString()
        val gname = brands[0].generic_name.toString()
        val form = brands[0].form.toString()
        val strength = brands[0].strength.toString()
        val dsEditSpinner = brandListener.formView.findViewById<EditSpinner>(R.id.dosase_spinner)
        val dosage = dsEditSpinner.text.toString()
        val spDuration = brandListener.formView.findViewById<Spinner>(R.id.duration_days)
        val durationDays = spDuration.selectedItem.toString()

        // The same duration rule applies here: "Continues" is stored alone, and anything else is
        // prefixed by the typed count, as in "5: Days".
        var etDur = if (when (durationDays) {
            "Continues" -> false
            else -> true
        }
        ) brandListener.formView.findViewById<EditText>(R.id.et_duration).text.toString() + ": " + spDuration.selectedItem.toString()
        else spDuration.selectedItem.toString()

        val foodIns = brandListener.formView.findViewById<Spinner>(R.id.sp_food_inst)

        // The placeholder food entry is stored as a single space.
        val foodAvailable = if (when (foodIns.selectedItem.toString()) {
            "Select food instruction" -> false
            else -> true
        }
        ) foodIns.selectedItem.toString() else " "

        // The patient_id extra is used when non-blank; otherwise the activity's serial is used.
        val serial = if (brandListener.activity.intent!!.getStringExtra("patient_id")?.isNotBlank() == true) brandListener.activity.intent!!.getStringExtra("patient_id")!! else brandListener.activity.serial

        brandListener.activity.dataAdapter.insertGarbagePrescriptionDrug(brand_id, brand, gname, form, strength, dosage, etDur, foodAvailable, serial)

        // Show the save button for the new drug added
        val saveButton = brandListener.activity.findViewById<Button>(R.id.save_button)
        saveButton.visibility = View.VISIBLE

        // Update the prescribed brand list
        brandListener.activity.initPrescribedBrandList()

        // Both the details dialog and this popup are closed, after the list refresh.
        brandListener.activity.pressDetailsAddDialog.dismiss()
        dialog.dismiss()
    }
}
