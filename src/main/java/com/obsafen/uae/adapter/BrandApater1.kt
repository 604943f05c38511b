/*
 * Binds a list of Drugs to list rows built from the brand_list layout, reusing a recycled row and
 * its tagged MyViewHolder when one is passed in. For each row it sets the background by platform
 * version and picks a form icon by matching the form text. It then fills the name, strength, form,
 * generic, company and pregnancy fields and composes a pack-size-plus-price string. The packsize
 * and price fields are scratch values that every getView overwrites before reading.
 */
package com.obsafen.uae.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.obsafen.uae.R
import com.obsafen.uae.db.Drugs

class BrandApater1(

    internal var context: Context,
    internal var myList: ArrayList<Drugs>

) : BaseAdapter() {


    internal var inflater: LayoutInflater = LayoutInflater.from(context)
    internal var tp: Typeface = Typeface.createFromAsset(context.assets, "fonts/Roboto-Regular.ttf")
    internal var tp_light: Typeface = Typeface.createFromAsset(context.assets, "fonts/Roboto-Light.ttf")

    private var packsize: String? = null
    private var price: String? = null

    override fun getCount(): Int {
        return myList.size
    }

    override fun getItem(i: Int): Any {
        return myList[i]
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }


    override fun getView(i: Int, view1: View?, viewGroup: ViewGroup): View? {
        var holder: MyViewHolder
        var view = view1

        if (view == null) {
            view = inflater.inflate(R.layout.brand_list, viewGroup, false)
            holder = MyViewHolder(view)
            view!!.tag = holder

        } else {
            holder = view.tag as MyViewHolder
        }
        // Lollipop and newer devices get the list_item_bg drawable, while older ones get plain
        // white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.list_item_view.background =
                ContextCompat.getDrawable(context, R.drawable.list_item_bg)
        } else {
            holder.list_item_view.setBackgroundColor(Color.WHITE)
        }
        val current = myList[i]


        // The icon is cleared first so that a recycled row whose form matches none of the cases
        // below shows nothing instead of the previous item's icon.
        holder.ivForm.setImageResource(android.R.color.transparent)
        // Matching ignores case, so "tablet" and "TABLET" both pick the tablet icon. Syrup and
        // Suspension share one icon, as do Ointment and Gel. A null form throws at the first !!.
        if (current.form!!.equals("Tablet", ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.tablet)
        } else if (current.form!!.equals("Capsule", ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.capsule)
        } else if (current.form!!.equals("Ointment", ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.ointment)
        } else if (current.form!!.equals("Injection", ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.injection)
        } else if (current.form!!.equals("Powder For Suspension", ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.powder)
        } else if (current.form!!.equals("Syrup", ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.syrap)
        } else if (current.form!!.equals("Suspension", ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.syrap)
        } else if (current.form!!.equals("Gel", ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.ointment)
        } else if (current.form!!.equals("Paediatric Drop", ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.drop)
        } else if (current.form!!.equals("Cream", ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.cream)
        } else if (current.form!!.equals("Inhaler", ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.inhaler)
        }

        holder.tvName.text = current.brand_name
        holder.tvStrength.text = current.strength
        holder.tvForm.text = current.form
        holder.tvGeneric.text = current.generic_name
        holder.tvCompany.text = current.company_name

        // Only the exact, case-sensitive text "Not Classified" is shortened to "NC", and any other
        // value is shown unchanged.
        if (current.pregnancy_name == "Not Classified") {
            holder.txPreg.text = "NC"
        } else {
            holder.txPreg.text = current.pregnancy_name
        }

        // A single space marks a missing value for the checks below, so a stored pack size of " "
        // is treated the same as null.
        if (current.packsize != null) {
            packsize = current.packsize
        } else {
            packsize = " "

        }
        if (current.price != null) {
            // For example, a price of 12.50 becomes " 12.50 BDT", and joined with a pack size of
            // "10's" the text reads "10's 12.50 BDT".
            price = " " + current.price + " BDT"
        } else {
            price = " "

        }

        // The text is filled only when both pack size and price are present, and the view is set
        // to GONE on all three branches.
        if (!packsize!!.equals(" ", ignoreCase = true)) {
            if (!price!!.equals(" ", ignoreCase = true)) {

                holder!!.tvPrice.text = packsize + price
                holder.tvPrice.visibility = View.GONE // for hiding price


            } else {
                holder.tvPrice.visibility = View.GONE // for hiding price
            }
        } else {
            holder.tvPrice.visibility = View.GONE // for hiding price
        }

        // Typefaces are reapplied on every bind, with Regular for the brand name and Light for all
        // other text fields.
        holder.tvName.typeface = tp
        holder.tvStrength.typeface = tp_light
        holder.tvForm.typeface = tp_light
        holder.tvGeneric.typeface = tp_light
        holder.tvCompany.typeface = tp_light
        holder.tvPrice.typeface = tp_light
        holder.txPreg.typeface = tp_light





        return view
    }

    private class MyViewHolder(item: View) {
        internal var tvName: TextView
        internal var tvStrength: TextView
        internal var tvForm: TextView
        internal var tvGeneric: TextView
        internal var ivForm: ImageView
        internal var tvCompany: TextView
        internal var tvPrice: TextView
        internal var txPreg: TextView
        internal var list_item_view: LinearLayout

        /**
         * Each child is looked up once, when the row is inflated, so every id used here must exist
         * in brand_list.
         */
        init {
            tvName = item.findViewById(R.id.tv_name)
            ivForm = item.findViewById(R.id.ivForm)
            tvStrength = item.findViewById(R.id.tv_strength)
            tvForm = item.findViewById(R.id.tv_form)
            tvGeneric = item.findViewById(R.id.tv_generic)
            tvCompany = item.findViewById(R.id.tv_company)
            tvPrice = item.findViewById(R.id.tvPrice)
            txPreg = item.findViewById(R.id.txPreg)
            list_item_view = item.findViewById(R.id.list_item_view)
        }
    }


}
