package com.obsafen.uae

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

class GenericDrugDetailsIndicationClickListener(private val adapter: GenericDrugDetails.CustomAdapter, private val tvName: TextView) : View.OnClickListener {

    override fun onClick(view: View) {
        val inflaterIndChoose = adapter.details.layoutInflater
        val dialogViewInd = inflaterIndChoose.inflate(R.layout.therapitic_class_choser, null)

        val indicationLvChoose = dialogViewInd.findViewById<ListView>(R.id.therapitic_list_show)

        val alertDialogBuilderInd = AlertDialog.Builder(adapter.details)
        alertDialogBuilderInd.setView(dialogViewInd)

        val iv = dialogViewInd.findViewById<TextView>(R.id.popup_title)
        iv.text = "Select Indication for Details"
        val iv_empty = dialogViewInd.findViewById<View>(2131362239)

        val indicationN = tvName.text

        val indicationName = indicationN.split(", ").toTypedArray()

        val indicationFinalArray = ArrayList<String>()
        //indication available code
        for (i in indicationName.indices) {
            val ind_name = indicationName[i]
            Log.e("ind_name", ind_name)
            adapter.details.dbAdap!!.open()
            try {
                Log.e("status", "" + adapter.details.dbAdap!!.IS_INDICATION_AVAILABLE(ind_name))
                if (adapter.details.dbAdap!!.IS_INDICATION_AVAILABLE(ind_name)) {
                    indicationFinalArray.add(ind_name)
                }
            } catch (e1: Exception) {
                e1.printStackTrace()
            }

            adapter.details.dbAdap!!.close()

        }
        if (indicationFinalArray.size == 0) {
            iv_empty.visibility = View.VISIBLE
            indicationLvChoose.visibility = View.GONE
        }
        val arrayAdapter = ArrayAdapter(adapter.details, android.R.layout.simple_list_item_1, android.R.id.text1, indicationFinalArray)
        indicationLvChoose.adapter = arrayAdapter

        indicationLvChoose.onItemClickListener = object: AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id:
        Long) {
            adapter.details.therapiticClassDialog.dismiss()
            val aaa = Intent(adapter.details, IndicationDetails::class.java)
            Log.e("indication--", indicationFinalArray[position])
            aaa.putExtra("ind_n", indicationFinalArray[position])
            aaa.putExtra("from_2", "g_details")
            aaa.putExtra("searchtype", adapter.details.searchtype)
            aaa.putExtra("AdvanceSearch", adapter.details.advanceSearch)
            aaa.putExtra("BrandName", adapter.details.brand_name)
            aaa.putExtra("GenericName", adapter.details.generic_name)
            aaa.putExtra("CompanyName", adapter.details.companyName)
            aaa.putExtra("Condition", adapter.details.conditionName)


            aaa.putExtra("companyName_text", adapter.details.companyName_text)
            aaa.putExtra("selectedindex", adapter.details.selectedindex)
            aaa.putExtra("cNameKey", adapter.details.cNameKey)
            aaa.putExtra("searchKey", adapter.details.searchKey)
            aaa.putExtra("pi", adapter.details.pi)

            aaa.putExtra("company_id", adapter.details.company_id)
            aaa.putExtra("brand_id", adapter.details.brand_id)
            aaa.putExtra("generic_id", adapter.details.generic_id)
            aaa.putExtra("indication_id", adapter.details.indication_id)
            aaa.putExtra("generic_name", adapter.details.generic_name)
            aaa.putExtra("indication_name", adapter.details.indication_name)

            aaa.putExtra("systemic_id", adapter.details.systemic_id)
            aaa.putExtra("first_systemic_id", adapter.details.first_systemic_id)
            aaa.putExtra("first_systemic_name", adapter.details.first_systemic_name)
            aaa.putExtra("company_name", adapter.details.company_name)
            aaa.putExtra("brand_name", adapter.details.brand_name)


            aaa.putExtra("price", adapter.details.price)
            aaa.putExtra("strength", adapter.details.strength)
            aaa.putExtra("packsize", adapter.details.packsize)
            aaa.putExtra("form", adapter.details.form)
            aaa.putExtra("value", adapter.details.value)
            aaa.putExtra("value1", adapter.details.value1)
            aaa.putExtra("val", adapter.details.`val`)

            aaa.putExtra("ind_o", true)

            adapter.details.startActivity(aaa)
            adapter.details.finish()

        }
    }
    adapter.details.therapiticClassDialog = alertDialogBuilderInd.create()

    adapter.details.therapiticClassDialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
    adapter.details.therapiticClassDialog.show()
}
}
