/*
 * Handles No in the duplicate-brand popup by closing both the popup and the details dialog, so the
 * existing entry stays unchanged.
 */
package com.obsafen.plus.dpactivity

import android.app.AlertDialog
import android.view.View

internal class NoClickListener(private val brandListener: DPPrescriptionCreateAddDrugClickListener, private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        // Handle No click here
        dialog.dismiss()
        brandListener.activity.pressDetailsAddDialog.dismiss()
    }
}
