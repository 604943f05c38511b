/*
 * Opens the generic activity for a therapeutic class, passing its name and id in a map. With more
 * than one class, a dialog lists the names, and the clicked position picks both the name and the
 * id. With one class or none, it forwards at once using the first two entries of
 * expandableList.t_class, not the constructor arrays.
 */
package com.obsafen.plus.dpadapter

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView

import com.obsafen.plus.dpactivity.DPGenericActivity
import com.obsafen.plus.utils.forWard
import com.obsafen.uae.R

class DPBrandExpandableListTherapeuticClickListener(
    private val expandableList: DPBrandExpandableList,
    val therapiticValue: Array<String>,
    val therapiticIdValue: Array<String>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // One map is shared with the item-click lambda, so each selection overwrites the same two
        // keys.
        val map: HashMap<String, String?> = HashMap()
        // Only two or more classes get the chooser, so a size of 0 or 1 takes the direct path.
        if (therapiticValue.size > 1) {
            val therapiticLayout: View =
                LayoutInflater.from(expandableList.activity as Context)
                    .inflate(R.layout.therapitic_class_choser, null)
            val listView: ListView = therapiticLayout.findViewById<ListView>(R.id.therapitic_list_show)
            val builder =
                AlertDialog.Builder((expandableList.activity as Context))
            builder.setView(therapiticLayout)
            val arrayAdapter: ArrayAdapter<String> =
                ArrayAdapter<String>(
                    (expandableList.activity as Context),
                    android.R.layout.simple_list_item_1,
                    android.R.id.text1,
                    therapiticValue
                )
            listView.adapter = arrayAdapter
            listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                expandableList.therapiticClassDialog.dismiss()
                // Both arrays are indexed by the same position. For position 1, that is the second
                // name and the second id, so therapiticIdValue must be at least as long as
                // therapiticValue.
                map["therapitic_name"] = therapiticValue[position]
                map["therapitic_id"] = therapiticIdValue[position]
                forWard(expandableList.activity, DPGenericActivity(), map, false)
            }
            expandableList.therapiticClassDialog =
                builder.create()
            (expandableList.therapiticClassDialog.window)!!.setBackgroundDrawable(
                ColorDrawable(Color.TRANSPARENT)
            )
            expandableList.therapiticClassDialog.show()
        } else {
            // Index 0 of t_class is sent as the name and index 1 as the id.
            map["therapitic_name"] = expandableList.t_class[0]
            map["therapitic_id"] = expandableList.t_class[1]
            forWard(expandableList.activity, DPGenericActivity(), map, false)
        }
    }
}
