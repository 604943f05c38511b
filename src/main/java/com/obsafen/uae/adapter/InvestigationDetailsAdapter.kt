/*
 * Shows organization records in a RecyclerView, one row per entry of items, each row with the
 * entry's name, phone and address; the holder finds each row's text views once and every bind
 * refills them.
 */
package com.obsafen.uae.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obsafen.uae.R
import com.obsafen.uae.db.OrganizationDataHolder
import com.obsafen.uae.utilities.ItemOnClick

class InvestigationDetailsAdapter(val context: Context, val items: ArrayList<OrganizationDataHolder>, val itemOnClick: ItemOnClick) : RecyclerView.Adapter<InvestigationDetailsAdapter.MyHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvestigationDetailsAdapter.MyHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.investigation_hospitals_list, null, false)
        return MyHolder(view)
    }

    /**
     * The count reads the list directly, so changes to items appear only after the adapter is
     * notified.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * All three fields are set on every bind, so a recycled row never keeps text from its previous
     * item.
     */
    override fun onBindViewHolder(holder: InvestigationDetailsAdapter.MyHolder, position: Int) {
        holder.name.text = items[position].name
        holder.phone.text = items[position].phone
        holder.address.text = items[position].address

    }

    /**
     * The three text views are found once when the row is created, so binding only sets their
     * text.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.tvName)
        var phone: TextView = itemView.findViewById(R.id.phone)
        var address: TextView = itemView.findViewById(R.id.address)


    }
}
