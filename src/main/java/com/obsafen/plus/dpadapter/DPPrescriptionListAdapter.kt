/*
 * Shows saved prescriptions in a RecyclerView, one row per Prescription with its date, name, age
 * and sex. Tapping a row stores that record's id under "patient_id" in a shared map and opens the
 * details screen through forWard. The row's delete button opens a confirmation dialog. Confirming
 * deletes the patient through DataAdapter, drops the record from presList and redraws the list.
 */
package com.obsafen.plus.dpadapter

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obsafen.plus.dpactivity.DPPrescriptionDetailsActivity
import com.obsafen.plus.dpadapter.viewholder.DPHolder
import com.obsafen.plus.utils.forWard
import com.obsafen.uae.R
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.Prescription

class DPPrescriptionListAdapter(val context: Activity, val presList: ArrayList<Prescription>) :
    RecyclerView.Adapter<DPHolder>() {
    var dataAdapter: DataAdapter = DataAdapter(context)
    /**
     * One map is reused for every row tap, so each tap overwrites "patient_id" with the latest id.
     */
    var map: HashMap<String, String> = HashMap()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DPHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.prescription_list_layout, parent, false)
        return DPHolder(view)
    }

    override fun getItemCount(): Int {
        // The row count follows presList, so removing a record from it removes a row once the
        // adapter is notified.
        return presList.size
    }

    override fun onBindViewHolder(holder: DPHolder, position: Int) {
        holder.pres_date?.text = "Date: " + presList[position].patient_date
        holder.pres_name?.text = "Name: " + presList[position].patient_name
        holder.pres_age?.text = "Age: " + presList[position].patient_age
        holder.pres_sex?.text = "Sex: " + presList[position].patient_sex
        holder.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                map.set("patient_id", presList[position].id.toString())
                Log.e("serial",presList[position].id.toString())
                forWard(
                    context,
                    DPPrescriptionDetailsActivity(),
                    map, false
                )
            }
        })
        holder.pres_delete?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                // lateinit lets the yes and no listeners refer to the dialog before
                // builder.create() assigns it. Those listeners only run after show(), so the
                // dialog is set by then.
                lateinit var dialog: Dialog
                val view =
                    LayoutInflater.from(context).inflate(R.layout.delete_popup, null, false)
                val builder = android.app.AlertDialog.Builder(context)
                builder.setView(view)
                view.findViewById<TextView>(R.id.message).text =
                    "Are you sure want to remove \"${presList[position].patient_name}\" from prescription list?"
                view.findViewById<TextView>(R.id.no).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                    }
                })
                view.findViewById<TextView>(R.id.yes)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // DataAdapter is opened just before the delete and closed right after
                            // it.
                            dataAdapter.open()
                            dataAdapter.DeletePatient(presList[position].id)
                            dataAdapter.close()
                            presList.remove(presList[position])
                            // Rebinds every row, so each row's click listeners are set again for
                            // its new position.
                            notifyDataSetChanged()
                            dialog.dismiss()
                        }
                    })
                // Back press or an outside tap won't close the dialog; only the yes or no buttons
                // dismiss it.
                builder.setCancelable(false)
                dialog = builder.create()
                // A transparent window background leaves only the inflated popup layout's own
                // background visible.
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.show()
            }
        })
    }
}
