/*
 * Adapts a list of IdName entries for a Spinner and shows each entry's name. The closed spinner
 * row is inflated from spinner_item and each drop-down row from row_name_3. Both kinds of row are
 * filled through the same holder, so both layouts need a TextView with id tvName.
 */
package com.obsafen.uae.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.obsafen.uae.R
import com.obsafen.uae.db.IdName

import java.util.ArrayList

/**
 * A simple custom Adapter for a Spinner containing IdName items.
 */
internal class SpinnerAdapter(internal var context: Context, internal var myList: ArrayList<IdName>) :
    BaseAdapter() {
    internal var inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(context)
    }

    override fun getCount(): Int {
        return myList.size
    }

    override fun getItem(position: Int): Any {
        return myList[position]
    }

    override fun getItemId(position: Int): Long {
        // Every position reports id 0, so only the position or getItem can identify the selected
        // entry.
        return 0
    }

    /**
     * Reuses convertView when one is given. A new row is inflated once and its holder is kept in
     * the tag, so later reuses read the holder back instead of searching the view tree again.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var rowView: View? = convertView
        var holder: MyViewHolder
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.row_name_3, parent, false)
            holder = MyViewHolder(rowView!!)
            rowView.tag = holder
        } else {
            holder = rowView.tag as MyViewHolder
        }
        holder.tvName.text = myList[position].name
        return rowView
    }

    /**
     * Uses the same recycling pattern as getDropDownView, but inflates spinner_item for the row
     * shown while the spinner is closed.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var rowView: View? = convertView
        var holder: MyViewHolder
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.spinner_item, parent, false)
            holder = MyViewHolder(rowView!!)
            rowView.tag = holder
        } else {
            holder = rowView.tag as MyViewHolder
        }
        holder.tvName.text = myList[position].name
        return rowView
    }

    /**
     * Caches the tvName lookup; the cast throws if the inflated layout has no view with that id.
     */
    private class MyViewHolder(item: View) {
        internal var tvName: TextView

        init {
            tvName = item.findViewById<View?>(R.id.tvName) as TextView
        }
    }
}
