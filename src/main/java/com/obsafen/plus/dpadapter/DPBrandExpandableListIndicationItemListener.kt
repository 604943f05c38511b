/*
 * Opens the indication detail screen when an item in a list of indications is tapped.
 */
package com.obsafen.plus.dpadapter

import android.view.View
import android.widget.AdapterView

import com.obsafen.plus.dpactivity.DPIndicationDetailsActivity
import com.obsafen.plus.utils.forWard

internal class DPBrandExpandableListIndicationItemListener(private val outer: DPBrandExpandableListIndicationClickListener, private val indicationFinalArray: List<String>) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val indication_data = java.util.HashMap<String, String>()
        // The tapped item's text is sent under "ind_in", and the outer listener's adapter supplies
        // the activity.
        indication_data["ind_in"] = indicationFinalArray[position]
        forWard(outer.expandableList.activity, DPIndicationDetailsActivity(), indication_data, false)
    }

}
