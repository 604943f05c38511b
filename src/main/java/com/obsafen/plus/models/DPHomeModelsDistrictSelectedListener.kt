/*
 * Reacts to district spinner selections on a screen whose views sit under rootView, and publishes
 * the chosen district and thana ids through AtomicReferences shared with the caller. Picking the
 * first entry hides the thana row; any other entry loads that district's thanas from
 * DatabaseAdapter, fills the thana spinner and installs a nested listener that records the thana
 * id. Both branches restore the district box background and hide the error text.
 */
package com.obsafen.plus.models

import android.app.Activity
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import com.obsafen.uae.R
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.db.IdName
import java.util.concurrent.atomic.AtomicReference

class DPHomeModelsDistrictSelectedListener internal constructor(
        private val selectedDistId: AtomicReference<Int?>,
        private val districtValue: ArrayList<IdName>,
        private val dbAdapter: DatabaseAdapter,
        private val rootView: View,
        private val activity: Activity,
        private val selectedThanaId: AtomicReference<Int?>) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
        // districtValue must be in the same order as the spinner's entries, because pos indexes it
        // directly; a null id throws.
        selectedDistId.set(districtValue[pos].id!!.toInt())
        dbAdapter.open()
        // The thana id is not cleared here, so it keeps whatever was last chosen.
        if (pos == 0){
            rootView.findViewById<RelativeLayout>(R.id.thana_show).visibility = View.GONE
            rootView.findViewById<LinearLayout>(R.id.districtView).background = activity.resources.getDrawable(R.drawable.dp_edit_box)
            rootView.findViewById<TextView>(R.id.error_view).visibility = View.GONE
        }
        else {
            rootView.findViewById<RelativeLayout>(R.id.thana_show).visibility = View.VISIBLE
            rootView.findViewById<LinearLayout>(R.id.districtView).background = activity.resources.getDrawable(R.drawable.dp_edit_box)
            rootView.findViewById<TextView>(R.id.error_view).visibility = View.GONE
            dbAdapter.open()
            val thanaList: MutableList<String> = ArrayList()
            // thanaValue is captured by the nested listener, whose pos indexes it in the same
            // order thanaList was built.
            val thanaValue = dbAdapter.getDpThana(districtValue[pos].id!!)
            for (thana in thanaValue) {
                thanaList.add(thana.name)
            }
            val spinnerArrayAdapter = ArrayAdapter(activity,
                    R.layout.dp_spinner_item, R.id.units, thanaList)
            spinnerArrayAdapter.setDropDownViewResource(R.layout.dropdown_view_resorce)
            rootView.findViewById<Spinner>(R.id.spn_thana).adapter = spinnerArrayAdapter
            // Each district change replaces this listener, so it always reads the current
            // district's thanaValue.
            rootView.findViewById<Spinner>(R.id.spn_thana).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                    rootView.findViewById<LinearLayout>(R.id.thana).background = activity.resources.getDrawable(R.drawable.dp_edit_box)
                    rootView.findViewById<TextView>(R.id.error_view).visibility = View.GONE
                    // For example, choosing the third thana stores thanaValue[2].id as an Int.
                    selectedThanaId.set(thanaValue[pos].id!!.toInt())
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
            dbAdapter.close()
        }
        dbAdapter.close()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}


}
