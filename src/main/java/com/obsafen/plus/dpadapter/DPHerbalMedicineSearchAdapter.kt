package com.obsafen.plus.dpadapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obsafen.plus.dpadapter.viewholder.DPHolder
import com.obsafen.plus.dpdatabase.DPGETQUERY
import com.obsafen.plus.dpinterfaces.PresInterface
import com.obsafen.uae.R
import com.obsafen.uae.db.HerbalValue

/** The herbal search results of the add-favorite dialog; a click hands the herbal brand id to [pressInterface]. */
class DPHerbalMedicineSearchAdapter(
    val context: Activity,
    val herbals: ArrayList<HerbalValue>,
    val pressInterface: PresInterface,
    val from: String
) :
    RecyclerView.Adapter<DPHolder>() {

    val getQuery = DPGETQUERY(context)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DPHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.dp_item_herbals, parent, false)
        return DPHolder(view)
    }

    override fun getItemCount(): Int {
        return herbals.size
    }

    override fun onBindViewHolder(holder: DPHolder, position: Int) {
        holder.brandNameTV_d?.text = herbals[position].brandName
        holder.genericTV_d?.text = herbals[position].genericName
        holder.formTV_d?.text = herbals[position].form
        holder.strengthTV_d?.text = herbals[position].strength
        holder.companyTV_d?.text = herbals[position].companyName
        holder.formBg_d?.setBackgroundResource(R.drawable.shape_top_left_for_herbal)
        holder.favorite_d?.visibility = when (from) {
            "fav" -> View.VISIBLE
            else -> View.GONE
        }

        getQuery.openInternal()
        val favorite = getQuery.is_Favorite(herbals[position].brand_id.toString(), "2")
        getQuery.closeInternal()
        holder.favorite_d?.setImageResource(if (favorite) R.drawable.ic_dp_fab else R.drawable.ic_not_favorite)
        holder.itemView.setOnClickListener {
            // Clicks on items already marked as favorite are ignored in the favorites list
            if (!(holder.favorite_d?.visibility == View.VISIBLE && favorite))
                pressInterface.brandClick(herbals[position].brand_id!!.toInt())
        }
    }
}
