/*
 * Feeds a ListView with Prescription records, one drug_list1 row each. getView reuses recycled
 * rows through a holder stored in the view tag, copies seven prescription fields into the row's
 * TextViews and applies Roboto Regular to each. Typefaces and a DataAdapter are created once in
 * init; getCount and getItem read straight from the supplied list.
 */
package com.obsafen.uae.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.obsafen.uae.R
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.Prescription

import java.util.ArrayList

class DrugAdapter1(context1: Context, myList: ArrayList<Prescription>) : BaseAdapter() {
    internal var context: Context
    /**
     * Held by reference, so changes to the caller's list appear on the next getCount or getView
     * once notifyDataSetChanged is called.
     */
    internal var myList: ArrayList<Prescription>

    private val adapter: DataAdapter
    internal var inflater: LayoutInflater
    internal var face: Typeface
    internal var awsom_face: Typeface

    init {
        this.context = context1
        inflater = LayoutInflater.from(this.context)
        this.myList = myList
        face = Typeface.createFromAsset(
            this.context.assets,
            "fonts/Roboto-Regular.ttf"
        )
        adapter = DataAdapter(context1)
        awsom_face = Typeface.createFromAsset(
            this.context.assets,
            "fonts/fontawesome-webfont.ttf"
        )

    }

    /**
     * @return The number of items in the list
     */
    override fun getCount(): Int {
        return this.myList.size
    }

    override fun getItem(position: Int): Any {
        return this.myList.get(position)
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, child: View?, parent: ViewGroup): View {
        var child = child
        val holder: MyViewHolder
        if (child == null) {
            child = inflater.inflate(R.layout.drug_list1, parent, false)
            holder = MyViewHolder(child)
            child!!.setTag(holder)
        } else {
            holder = child.getTag() as MyViewHolder
        }

        // position must lie in 0 until getCount(), or get throws IndexOutOfBoundsException.
        val prescription = myList.get(position) as Prescription

        // View ids name doctor and patient fields but receive prescription data: designation gets
        // strength, patient name dose, age notes and sex duration.
        holder.txDoctorName.text = prescription.brand_name
        // Wraps the generic name in spaced parentheses, e.g. "Paracetamol" becomes " ( Paracetamol
        // ) "; a null generic_name shows as the text null.
        holder.txDoctorAddress.text = " ( " + prescription.generic_name + " ) "
        holder.txDoctorDesignation.text = prescription.strength
        holder.txFrom.text = prescription.form
        holder.txPatientName.text = prescription.dose
        holder.txPatientAge.text = prescription.notes
        holder.txPatientSex.text = prescription.duration

        // Set on every bind, not only on inflation, so a recycled row always ends up with this
        // typeface.
        holder.txDoctorName.typeface = face
        holder.txDoctorAddress.typeface = face
        holder.txDoctorDesignation.typeface = face
        holder.txFrom.typeface = face
        holder.txPatientName.typeface = face
        holder.txPatientAge.typeface = face
        holder.txPatientSex.typeface = face


        return child!!
    }

    /**
     * Looks up the seven TextViews once per inflated row, so later binds skip findViewById.
     */
    private class MyViewHolder(item: View) {

        val txDoctorName: TextView
        val txDoctorAddress: TextView
        val txFrom: TextView
        val txDoctorDesignation: TextView
        val txPatientName: TextView
        val txPatientAge: TextView
        val txPatientSex: TextView

        init {
            txDoctorName = item!!.findViewById(R.id.txDoctorName)
            txDoctorAddress = item.findViewById(R.id.txDoctorAddress)
            txFrom = item.findViewById(R.id.txFrom)
            txDoctorDesignation = item.findViewById(R.id.txDoctorDesignation)
            txPatientName = item.findViewById(R.id.txPatientName)
            txPatientAge = item.findViewById(R.id.txPatientAge)
            txPatientSex = item.findViewById(R.id.txPatientSex)

        }
    }
}
