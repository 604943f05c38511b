/*
 * Binds a list of OrganizationDataHolder records to rows of the investigation_hospitals_list
 * layout, one row per item, with no click handling.
 */
package com.obsafen.plus.dpadapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obsafen.plus.dpadapter.viewholder.DPHolder
import com.obsafen.uae.R
import com.obsafen.uae.db.OrganizationDataHolder

class DPInvestigationDetailsAdapter (
    val activity: Activity,
    val items: ArrayList<OrganizationDataHolder>
) : RecyclerView.Adapter<DPHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DPHolder {
        return DPHolder(
            LayoutInflater.from(activity).inflate(
                R.layout.investigation_hospitals_list,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Each row shows the item's name, phone and address, and the safe calls skip any of those
     * views that are null in the holder.
     */
    override fun onBindViewHolder(holder: DPHolder, position: Int) {
        holder.invname?.text = items[position].name
        holder.invphone?.text = items[position].phone
        holder.invaddress?.text = items[position].address

    }

}
