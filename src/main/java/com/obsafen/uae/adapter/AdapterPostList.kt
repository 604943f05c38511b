/*
 * Binds a list of News items to list rows built from the row_post layout. getView inflates a row
 * only when no recycled view is passed in. It caches the row's child views in a MyViewHolder kept
 * as the view's tag, then fills the image, title, summary and date from the item at that position.
 */
package com.obsafen.uae.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.obsafen.uae.R
import com.obsafen.uae.db.News
import com.squareup.picasso.Picasso

class AdapterPostList(

    internal var context: Context,
    internal var myList: ArrayList<News>

) : BaseAdapter() {

    private var packsize: String? = null
    private var price: String? = null
    private val mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ"
    internal var inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Both fonts are read from assets once, when the adapter is built, so scrolling never reloads
     * them.
     */
    internal var tp: Typeface = Typeface.createFromAsset(context.assets, "fonts/Roboto-Regular.ttf")
    internal var tp_light: Typeface = Typeface.createFromAsset(context.assets, "fonts/Roboto-Light.ttf")
    override fun getCount(): Int {
        return myList.size
    }

    override fun getItem(i: Int): Any {
        return myList[i]
    }

    override fun getItemId(i: Int): Long {
        // The position doubles as the row id, so an id stays tied to an item only while myList
        // keeps its order.
        return i.toLong()
    }

    override fun getView(i: Int, view1: View?, viewGroup: ViewGroup): View? {
        val holder: MyViewHolder
        var view = view1

        // When a view is recycled, its tag already holds the holder built when it was inflated, so
        // findViewById runs only once per row.
        if (view == null) {
            view = inflater.inflate(R.layout.row_post, viewGroup, false)
            holder = MyViewHolder(view)
            view!!.tag = holder

        } else {
            holder = view.tag as MyViewHolder
        }


        val current = myList[i]

        // A null or empty link falls back to the bundled drawable. Each branch sets an image, so a
        // recycled row never keeps the previous item's picture.
        if (current.image_link == null) {
            holder.image.setImageResource(R.drawable.medical_news)
        } else if (current.image_link!!.isEmpty()) {
            holder.image.setImageResource(R.drawable.medical_news)
        } else {
            Picasso.get()
                .load(current.image_link)
                .into(holder.image)
        }
        holder.title.text = Html.fromHtml(current.title)
        holder.short_content.text = Html.fromHtml(current.short_content)
        // The date must be non-null and at least 10 characters long: substring keeps characters 0
        // to 9, and a shorter string throws.
        val d = current.date!!
        val date_split = d.substring(0, 10)
        holder.date.text = Html.fromHtml(date_split)

        holder.title.typeface = tp
        holder.short_content.typeface = tp_light
        holder.date.typeface = tp_light


        return view
    }

    private class MyViewHolder(item: View) {
        internal var date: TextView = item.findViewById(R.id.date)
        internal var short_content: TextView = item.findViewById(R.id.short_content)
        internal var title: TextView = item.findViewById(R.id.title)
        internal var image: ImageView = item.findViewById(R.id.image)

    }
}
