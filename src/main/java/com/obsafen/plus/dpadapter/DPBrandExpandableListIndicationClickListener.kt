/*
 * Shows the indications named in the row's text that have details, in a chooser dialog. The text
 * is split into names, and each name is checked against the database adapter. Only the names that
 * pass go into the dialog's list. The dialog is built on the expandable list's activity and stored
 * in its therapiticClassDialog field. Item clicks go to
 * DPBrandExpandableListIndicationItemListener, which gets this listener and the same filtered
 * list.
 */
package com.obsafen.plus.dpadapter

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView

import com.obsafen.uae.R

class DPBrandExpandableListIndicationClickListener(
    val expandableList: DPBrandExpandableList,
    private val tvName: TextView
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val therapiticLayout: View =
            LayoutInflater.from(expandableList.activity as Context)
                .inflate(R.layout.therapitic_class_choser, null)
        val listView: ListView = therapiticLayout.findViewById<ListView>(R.id.therapitic_list_show)
        val no_indications: View = therapiticLayout.findViewById<View>(R.id.no_indications)
        val builder =
            AlertDialog.Builder(expandableList.activity as Context)
        builder.setView(therapiticLayout)
        val textview_popup_title =
            therapiticLayout.findViewById<TextView>(R.id.popup_title)
        textview_popup_title.setText("Select Indication for Details")
        // The split uses exactly ", ", so "A, B" gives ["A", "B"], but "A,B" stays one name; empty
        // text gives one empty name.
        val inds = tvName.text
        val indications: Array<String> =
            inds.split(", ").toTypedArray()
        val indicationsList: MutableList<String> =
            ArrayList()
        // Keep only the indications that have details in the database
        for (i in indications.indices) {
            // The adapter is opened and closed for each name. close is still reached when the
            // check throws, because the exception is caught and printed.
            expandableList.dbAdap.open()
            try {
                if (expandableList.dbAdap
                        .IS_INDICATION_AVAILABLE(indications[i])
                ) {
                    indicationsList.add(indications[i])
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            expandableList.dbAdap.close()
        }
        // With no matches, the placeholder view replaces the list, but the dialog is still shown.
        if (indicationsList.size == 0) {
            no_indications.visibility = View.VISIBLE
            listView.visibility = View.GONE
        }
        val arrayAdapter: ArrayAdapter<String> =
            ArrayAdapter<String>(
                (expandableList.activity as Context),
                android.R.layout.simple_list_item_1,
                android.R.id.text1,
                indicationsList
            )
        listView.adapter = arrayAdapter
        // The item listener gets the same list the adapter shows, so a clicked position maps to
        // the matching name.
        listView.onItemClickListener = DPBrandExpandableListIndicationItemListener(this, indicationsList)
        expandableList.therapiticClassDialog =
            builder.create()
        (expandableList.therapiticClassDialog.window)!!.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        expandableList.therapiticClassDialog.show()
    }
}
