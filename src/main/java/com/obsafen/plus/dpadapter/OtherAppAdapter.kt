/*
 * Shows other apps, one row per OtherAppData item, with an icon loaded by Picasso and the app
 * name. Tapping a row opens that item's url with an ACTION_VIEW intent, so the system picks the
 * app that handles it.
 */
package com.obsafen.plus.dpadapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obsafen.plus.datamodels.OtherAppData
import com.obsafen.plus.dpadapter.viewholder.DPHolder
import com.obsafen.uae.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import java.lang.Exception

class OtherAppAdapter(val context: Context, val data: ArrayList<OtherAppData>
):RecyclerView.Adapter<DPHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DPHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.other_product_items,parent,false)
        return DPHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: DPHolder, position: Int) {
        val item = data[position]

        // Picasso loads the icon asynchronously into the row's image view. Both callbacks are
        // empty, so a failed load leaves the view as it was.
        Picasso.get().load(item.icon).into(holder.app_icon, object : Callback{
            override fun onSuccess() {

            }

            override fun onError(e: Exception?) {

            }

        })
        holder.app_name?.text = item.app_name

        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // The url is parsed as given, and Android resolves ACTION_VIEW to whatever app is
                // registered for that scheme.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(item.url))
                context.startActivity(intent)
            }
        })
    }
}
