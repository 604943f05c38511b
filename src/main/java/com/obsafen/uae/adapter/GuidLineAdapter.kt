/*
 * Lists the guid_name of each NationalDataHolder in a RecyclerView. A tap on a row's text calls
 * itemOnClick.OnClick with that row's position.
 */
package com.obsafen.uae.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obsafen.uae.R
import com.obsafen.uae.db.NationalDataHolder
import com.obsafen.uae.utilities.ItemOnClick

class GuidLineAdapter(
    val items: ArrayList<NationalDataHolder>,
    val context: Context,
    val itemOnClick: ItemOnClick ): RecyclerView.Adapter<GuidLineAdapter.MyViewHolder>() {

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        Log.e("pos", position.toString())
        holder.pdf_name.text = items[position].guid_name

        // The listener keeps the position from bind time. Recycled rows are bound again, so each
        // holder reports the position it was last bound to.
        holder.pdf_name.setOnClickListener {
            itemOnClick.OnClick(position)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.pdf_list_view, null, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        Log.e("count", items.size.toString())
        return items.size
    }

    /**
     * Looks up the TextView once per holder, so binding a recycled row needs no findViewById.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val pdf_name: TextView = view.findViewById(R.id.tv_pdf_name)
    }
}
