/*
 * Hides the duration count field when the duration spinner shows "Continues" and shows it for any
 * other choice. This matches the add-drug listeners, which read that field only in the
 * non-"Continues" case.
 */
package com.obsafen.plus.dpactivity

import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner
import com.obsafen.uae.R

class DPPrescriptionCreateDurationSelectedListener internal constructor(private val formView: View) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val et_duration = formView.findViewById<EditText>(R.id.et_duration)
        val spDuration = formView.findViewById<Spinner>(R.id.duration_days)

        // The choice is read from the duration_days spinner in formView, not from the callback's
        // position argument.
        et_duration.visibility = if (spDuration.selectedItem.toString() == "Continues") View.GONE else View.VISIBLE
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
