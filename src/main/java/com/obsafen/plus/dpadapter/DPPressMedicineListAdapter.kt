/*
 * Shows a list of prescription entries, one row per item of the caller's list, with form, brand
 * name, instructions, and dose followed by duration. The edit and delete controls appear only when
 * the constructor's button flag is true. Edit hands the row's id to EditPrescriptionInterface.
 * Delete opens a confirmation dialog; on yes it removes the entry through
 * DataAdapter.deleteGarbageDrugs, removes it from the same ArrayList the caller passed in, redraws
 * the list and reports the new count to ShowHideButton.
 */
package com.obsafen.plus.dpadapter

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obsafen.plus.dpadapter.viewholder.DPHolder
import com.obsafen.plus.dpinterfaces.EditPrescriptionInterface
import com.obsafen.plus.dpinterfaces.ShowHideButton
import com.obsafen.uae.R
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.Prescription

class DPPressMedicineListAdapter(val context: Context,
                                 val pressList: ArrayList<Prescription>,
                                 val pressInterface: EditPrescriptionInterface,
                                 val showHideButton: ShowHideButton,
                                 val button: Boolean
                                 ): RecyclerView.Adapter<DPHolder>() {

    /**
     * One dialog reference is shared by all rows. It is assigned in the delete click handler
     * before show(), and the yes and no handlers read it only after that, so they always see the
     * dialog they belong to.
     */
    lateinit var dialog: Dialog
    var dataAdapter: DataAdapter = DataAdapter(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DPHolder {
        return DPHolder(LayoutInflater.from(context).inflate(R.layout.dp_item_added_medicines,parent,false))
    }

    override fun getItemCount(): Int {
        return pressList.size
    }

    override fun onBindViewHolder(holder: DPHolder, position: Int) {
        holder.presForm?.text = pressList[position].form
        holder.presBrandName?.text = pressList[position].brand_name
        holder.presNotes?.text = "Instructions: " + pressList[position].notes

        // Dose and duration are separated by five tab characters. Both branches of the when
        // produce the duration text, so "Continues" and any other value display unchanged.
        holder.presDosages?.text = "Dose: " + pressList[position].dose + "\t\t\t\t\t" + when(pressList[position].duration) {
            "Continues" -> "Continues"
            else -> pressList[position].duration
        }


        // The flag is fixed when the adapter is built, so every row gets the same visibility. GONE
        // also removes the controls from the layout.
        if (button) {
            holder.presEdit?.visibility = View.VISIBLE
            holder.presDelete?.visibility = View.VISIBLE
        } else {
            holder.presEdit?.visibility = View.GONE
            holder.presDelete?.visibility = View.GONE
        }

        holder.presEdit?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // The position is captured when the row is bound. The id is forced non-null with
                // !!, so an entry without an id throws here.
                pressInterface.presDetails(pressList[position].id!!)
            }
        })

        holder.presDelete?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // The view is inflated with no parent because the AlertDialog supplies its own
                // container.
                val dialogView: View = LayoutInflater.from(context).inflate(R.layout.delete_popup, null, false)
                val builder : AlertDialog.Builder = AlertDialog.Builder(context)
                builder.setView(dialogView)
                val message: TextView = dialogView.findViewById(R.id.message)
                message.setText("Are you sure want to remove \"" + pressList[position].brand_name + "\" from prescription list?")
                dialogView.findViewById<TextView>(R.id.no).setOnClickListener(object : View.OnClickListener
                {
                    override fun onClick(p0: View?) {
                        dialog.dismiss()
                    }
                })

                dialogView.findViewById<TextView>(R.id.yes).setOnClickListener(object : View.OnClickListener
                {
                    override fun onClick(p0: View?) {
                        // Delete from storage first, then drop the entry from the in-memory list
                        // at the captured position. notifyDataSetChanged rebinds every visible
                        // row, so the remaining rows get listeners with their new positions. The
                        // caller then receives the count; for example, removing the last of one
                        // entry reports 0.
                        dataAdapter.deleteGarbageDrugs(pressList[position].id)
                        pressList.removeAt(position)
                        notifyDataSetChanged()
                        showHideButton.buttonWillShow(pressList.size)
                        dialog.dismiss()
                    }
                })

                // Back presses and outside touches are ignored, so the dialog closes only through
                // yes or no.
                builder.setCancelable(false)
                dialog = builder.create()
                // A transparent window background lets the delete_popup layout's own background
                // show instead of the default dialog frame.
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.show()
            }
        })
    }
}
