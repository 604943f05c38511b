/*
 * Shows company names as clickable rows and reports the tapped company to the ShowBrandByCompany
 * callback that the caller supplies.
 */
package com.obsafen.plus.dpadapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obsafen.plus.dpadapter.viewholder.DPHolder
import com.obsafen.plus.dpinterfaces.ShowBrandByCompany
import com.obsafen.uae.R
import com.obsafen.uae.db.IdName

class DPCompanyAdapter(
    val context: Context,
    val companyList: ArrayList<IdName>,
    val companyInter: ShowBrandByCompany
) : RecyclerView.Adapter<DPHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DPHolder {
        // Inflates with the adapter's own context rather than the parent's.
        val view = LayoutInflater.from(context).inflate(R.layout.spinner_item, parent, false)
        return DPHolder(view)
    }

    override fun getItemCount(): Int {
        return companyList.size
    }

    override fun onBindViewHolder(holder: DPHolder, position: Int) {
        holder.companyName?.text = companyList[position].name
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Passes the company's name, not its position or id, to companyPosition. A null
                // name throws at the !! before the callback runs.
                companyInter.companyPosition(companyList[position].name!!)
            }
        })
    }
}
