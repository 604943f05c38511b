package com.obsafen.uae

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView

import androidx.appcompat.app.AlertDialog

class GenericDrugDetailsTherapeuticClickListener(private val adapter: GenericDrugDetails.CustomAdapter, private val therapiticValue: Array<String>, private val therapiticIdValue: Array<String>) : View.OnClickListener {

    override fun onClick(view: View) {
        if (therapiticValue.size > 1) {
            val inflaterTherapiticClass = adapter.details.layoutInflater
            val dialogViewTherapitic = inflaterTherapiticClass.inflate(R.layout.therapitic_class_choser, null)

            val listViewShowTherapitic = dialogViewTherapitic.findViewById<ListView>(R.id.therapitic_list_show)

            val alertDialogBuilderTherapiticClass = AlertDialog.Builder(adapter.details)
            alertDialogBuilderTherapiticClass.setView(dialogViewTherapitic)

            val arrayAdapter = ArrayAdapter(adapter.details, android.R.layout.simple_list_item_1, android.R.id.text1, therapiticValue)
            listViewShowTherapitic.adapter = arrayAdapter
            listViewShowTherapitic.onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                    adapter.details.therapiticClassDialog.dismiss()
                    adapter.details.changeActivityByTherapiticClass(therapiticValue[position], therapiticIdValue[position])

                }
            }
            adapter.details.therapiticClassDialog = alertDialogBuilderTherapiticClass.create()

            adapter.details.therapiticClassDialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            adapter.details.therapiticClassDialog.show()
        } else {
            adapter.details.changeActivityByTherapiticClass(adapter.details.t_class[0], adapter.details.t_class[1])
        }
    }
}
