package com.obsafen.uae

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

class DrugDetailsIndicationClickListener(
    private val adapter: DrugDetails.CustomAdapter,
    private val tvName: TextView,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val mInflater = adapter.drugDetails.layoutInflater
        val therapiticView = mInflater.inflate(
            R.layout.therapitic_class_choser,
            null,
        )

        val therapiticListShow = therapiticView.findViewById(R.id.therapitic_list_show) as ListView
        val errorMessage = therapiticView.findViewById<View>(R.id.error_message)
        val dialogBuilder = AlertDialog.Builder(adapter.drugDetails)

        dialogBuilder.setView(therapiticView)

        val popupTitle = therapiticView.findViewById(R.id.popup_title) as TextView
        popupTitle.text = "Select Indication for Details"

        val ind_name = tvName.text.split(", ").toTypedArray()
        val indicationFinalArray = arrayListOf<String>()

        for (i in ind_name.indices) {
            Log.e("ind_name", ind_name[i])
            adapter.drugDetails.dbAdap!!.open()
            try {
                Log.e(
                    "status",
                    adapter.drugDetails.dbAdap!!.IS_INDICATION_AVAILABLE(ind_name[i]).toString(),
                )
                if (adapter.drugDetails.dbAdap!!.IS_INDICATION_AVAILABLE(ind_name[i])) {
                    indicationFinalArray.add(ind_name[i])
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            adapter.drugDetails.dbAdap!!.close()
        }

        if (indicationFinalArray.size == 0) {
            errorMessage.visibility = View.VISIBLE
            therapiticListShow.visibility = View.GONE
        }

        val indicationAdapter: ArrayAdapter<String> = ArrayAdapter(
            adapter.drugDetails,
            android.R.layout.simple_list_item_1,
            android.R.id.text1,
            indicationFinalArray,
        )
        therapiticListShow.adapter = indicationAdapter
        therapiticListShow.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                adapter.drugDetails.therapiticClassDialog.dismiss()
                val indicationDetails = Intent(
                    adapter.drugDetails,
                    IndicationDetails::class.java,
                )
                Log.e("indication--", indicationFinalArray[position])
                indicationDetails.putExtra("ind_n", indicationFinalArray[position])
                indicationDetails.putExtra("from_2", "drug_details")
                indicationDetails.putExtra("searchtype", adapter.drugDetails.searchtype)
                indicationDetails.putExtra("AdvanceSearch", adapter.drugDetails.advanceSearch)
                indicationDetails.putExtra("BrandName", adapter.drugDetails.brand_name)
                indicationDetails.putExtra("GenericName", adapter.drugDetails.generic_name)
                indicationDetails.putExtra("CompanyName", adapter.drugDetails.companyName)
                indicationDetails.putExtra("Condition", adapter.drugDetails.conditionName)
                indicationDetails.putExtra("companyName_text", adapter.drugDetails.companyName_text)
                indicationDetails.putExtra("selectedindex", adapter.drugDetails.selectedindex)
                indicationDetails.putExtra("cNameKey", adapter.drugDetails.cNameKey)
                indicationDetails.putExtra("searchKey", adapter.drugDetails.searchKey)
                indicationDetails.putExtra("pi", adapter.drugDetails.pi)
                indicationDetails.putExtra("company_id", adapter.drugDetails.company_id)
                indicationDetails.putExtra("brand_id", adapter.drugDetails.brand_id)
                indicationDetails.putExtra("generic_id", adapter.drugDetails.generic_id)
                indicationDetails.putExtra("indication_id", adapter.drugDetails.indication_id)
                indicationDetails.putExtra("generic_name", adapter.drugDetails.generic_name)
                indicationDetails.putExtra("indication_name", adapter.drugDetails.indication_name)
                indicationDetails.putExtra("systemic_id", adapter.drugDetails.systemic_id)
                indicationDetails.putExtra(
                    "first_systemic_id",
                    adapter.drugDetails.first_systemic_id,
                )
                indicationDetails.putExtra(
                    "first_systemic_name",
                    adapter.drugDetails.first_systemic_name,
                )
                indicationDetails.putExtra("company_name", adapter.drugDetails.company_name)
                indicationDetails.putExtra("brand_name", adapter.drugDetails.brand_name)
                indicationDetails.putExtra("price", adapter.drugDetails.price)
                indicationDetails.putExtra("strength", adapter.drugDetails.strength)
                indicationDetails.putExtra("packsize", adapter.drugDetails.packsize)
                indicationDetails.putExtra("form", adapter.drugDetails.form)
                indicationDetails.putExtra("value", adapter.drugDetails.value)
                indicationDetails.putExtra("value1", adapter.drugDetails.value1)
                indicationDetails.putExtra("val", adapter.drugDetails.`val`)
                indicationDetails.putExtra("ind_o", true)
                adapter.drugDetails.startActivity(indicationDetails)
            }

        adapter.drugDetails.therapiticClassDialog = dialogBuilder.create()
        adapter.drugDetails.therapiticClassDialog.window!!.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT,
            ),
        )
        adapter.drugDetails.therapiticClassDialog.show()
    }
}
