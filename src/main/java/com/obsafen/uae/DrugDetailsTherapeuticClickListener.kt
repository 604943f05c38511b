package com.obsafen.uae

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AlertDialog

class DrugDetailsTherapeuticClickListener(

    private val adapter: DrugDetails.CustomAdapter,
    private val therapiticValue: Array<String>,
    private val therapiticIdValue: Array<String>,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (therapiticValue.size > 1) {
            val mInflater = adapter.drugDetails.layoutInflater
            val therapiticView = mInflater.inflate(
                R.layout.therapitic_class_choser,
                null,
            )

            val therapiticListShow = therapiticView
                .findViewById(R.id.therapitic_list_show) as ListView
            val dialogBuilder = AlertDialog.Builder(adapter.drugDetails)

            dialogBuilder.setView(therapiticView)

            val therapiticListAdapter: ArrayAdapter<String> = ArrayAdapter(
                adapter.drugDetails,
                android.R.layout.simple_list_item_1,
                android.R.id.text1,
                therapiticValue,
            )
            therapiticListShow.adapter = therapiticListAdapter
            therapiticListShow.onItemClickListener =
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    adapter.drugDetails.therapiticClassDialog.dismiss()
                    adapter.changeActivityByTherapiticClass(
                        therapiticValue[position],
                        therapiticIdValue[position],
                    )
                }

            adapter.drugDetails.therapiticClassDialog = dialogBuilder.create()
            adapter.drugDetails.therapiticClassDialog.window!!.setBackgroundDrawable(
                ColorDrawable(
                    Color.TRANSPARENT,
                ),
            )
            adapter.drugDetails.therapiticClassDialog.show()
        } else {
            adapter.changeActivityByTherapiticClass(
                adapter.drugDetails.t_class[0],
                adapter.drugDetails.t_class[1],
            )
        }
    }
}
