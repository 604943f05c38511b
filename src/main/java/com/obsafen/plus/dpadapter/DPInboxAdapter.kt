package com.obsafen.plus.dpadapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obsafen.plus.dpadapter.viewholder.DPHolder
import com.obsafen.plus.dpinterfaces.MessageButtonClickAction
import com.obsafen.uae.R
import com.obsafen.uae.db.NotificationDBHelper
import com.squareup.picasso.Picasso

/** The notifications of the Plus inbox; the button of a message hands its link to [buttonClickAction]. */
class DPInboxAdapter(
    val context: Activity,
    val notifications: ArrayList<NotificationDBHelper>,
    val buttonClickAction: MessageButtonClickAction
) : RecyclerView.Adapter<DPHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DPHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.dp_item_inbox, parent, false)
        return DPHolder(view)
    }

    override fun getItemCount(): Int {
        return notifications.size
    }

    override fun onBindViewHolder(holder: DPHolder, position: Int) {
        val notification = notifications[position]
        holder.msgTitle?.text = notification.title
        holder.msgBody?.text = notification.message

        // images come either from the web or from the app's assets
        val image = notification.image
        holder.imageCard?.visibility = if (image.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!image.isNullOrEmpty())
            Picasso.get().load(if (image.startsWith("http", true)) image else "file:///android_asset/$image").into(holder.msgIcon)

        holder.msgDownload?.visibility = if (notification.buttonString.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.msgDownload?.text = notification.buttonString
        holder.msgDownload?.setOnClickListener { buttonClickAction.messageButtonClick(notification.link ?: "") }
    }
}
