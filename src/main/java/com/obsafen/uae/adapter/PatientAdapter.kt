/*
 * Shows a list of Prescription records as rows of the patient_list layout, each with the record's
 * patient_name and formatted patient_date, and a delete icon that removes the record. getView
 * inflates a row or reuses a recycled one, keeping its views in a MyViewHolder stored as the row's
 * tag, and then binds the record at that position. A delete click opens the DataAdapter, deletes
 * the record by id and closes it, then removes the item from myList and calls notifyDataSetChanged
 * so the list redraws. myList is the caller's list reference, not a copy, so the caller sees these
 * removals.
 */
package com.obsafen.uae.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.obsafen.common.formatedDate
import com.obsafen.uae.R
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.Prescription

class PatientAdapter (internal var context: Context,
                      internal var myList:java.util.ArrayList<Prescription>): BaseAdapter() {
    internal var inflater: LayoutInflater = LayoutInflater.from(context)
    private val adapter = DataAdapter(context)
    internal var face = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
    internal var awsom_face = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf",)
    /**
     * Looks up the three row views once per inflated row, so recycled rows skip the findViewById
     * calls.
     */
    private class MyViewHolder(item: View) {
        val txDoctorName: TextView = item.findViewById(R.id.txDoctorName)
        val txPatientName: TextView = item.findViewById(R.id.txPatientName)
        var txDelete : ImageView = item.findViewById(R.id.txDelete)
    }
    override fun getCount(): Int {
        return myList.size
    }

    override fun getItem(position: Int): Any {
        return myList.get(position)
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val view: View?
        val holder: MyViewHolder

        if (convertView == null) {
            view = inflater.inflate(R.layout.patient_list, parent, false)
            holder = MyViewHolder(view)
            view.setTag(holder)
        } else {
            view = convertView
            // A recycled row always carries the MyViewHolder set when it was inflated, so this
            // cast relies on every row coming from the branch above.
            holder = convertView.getTag() as MyViewHolder
        }
        var prescription = myList[position]
        holder.txDoctorName.setText(prescription.patient_name)
        // txPatientName receives the formatted date, not a name, and patient_date must be non-null
        // or the !! throws.
        holder.txPatientName.setText(formatedDate(prescription.patient_date!!))

        // Each bind replaces the icon's previous listener, so a recycled row deletes the
        // prescription and position captured in this call.
        holder.txDelete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The database is opened only for the single delete and closed right away, and the
                // in-memory list changes only after DeletePatient returns.
                adapter.open()
                adapter.DeletePatient(prescription.id!!)
                adapter.close()
                myList.removeAt(position)
                notifyDataSetChanged()
            }

        })
        holder.txDoctorName.setTypeface(face)
        holder.txPatientName.setTypeface(face)

        return view
    }
}
