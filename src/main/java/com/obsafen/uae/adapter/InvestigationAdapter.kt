/*
 * Shows investigation names in a RecyclerView and reports a tapped row's position to the supplied
 * ItemOnClick callback. Each bind sets the name text and installs a new click listener on the row.
 */
package com.obsafen.uae.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obsafen.uae.R
import com.obsafen.uae.db.InvestigationDataHolder
import com.obsafen.uae.utilities.ItemOnClick

class InvestigationAdapter(val items: ArrayList<InvestigationDataHolder>, val context: Context, val itemOnClick:ItemOnClick) : RecyclerView.Adapter<InvestigationAdapter.MyViewHolder>(){

    override fun onBindViewHolder(holder: MyViewHolder, position:Int) {

        // Reads the name for this position from items.
        holder.invName.text = items.get(position).name

        // The listener captures the position passed to this bind, and each rebind replaces the
        // listener, so the position follows the current bind.
        holder.itemView.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                itemOnClick.OnClick(position)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.investigation_locator_list_item, null, false)
        return MyViewHolder( view )
    }

    override fun getItemCount(): Int = items.size


    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val invName: TextView = view.findViewById<TextView>(R.id.invName)
    }
}
