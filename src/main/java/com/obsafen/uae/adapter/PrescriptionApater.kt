/*
 * Shows a list of Drugs as rows of the brand_list1 layout, with brand name, strength, form,
 * generic name, company and pregnancy category, plus an icon chosen from the form text. getView
 * reuses rows through a view holder kept in the row's tag. On every bind it resets the background
 * and the icon before it fills each field. packsize and price are adapter-level fields that each
 * bind overwrites, so between calls they hold only the last row's values. Both Roboto typefaces
 * are loaded once per adapter and then applied on every bind.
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

class PrescriptionApater(internal var context: Context,
                         internal var myList: ArrayList<Drugs>): BaseAdapter() {
    internal var inflater: LayoutInflater
    /**
     * These are scratch values that each getView call rebuilds. A single space marks a missing
     * value.
     */
    private var packsize: String?=null
    private var price: String? = null
    internal var tp = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf")
    internal var tp_light = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf")

    /**
     * Finds all nine row views once per inflated row, so recycled rows reuse the same references.
     */
    private class MyViewHolder(item: View) {
        var tvName: TextView
        var tvStrength: TextView
        var tvForm: TextView
        var ivForm: ImageView
        var tvGeneric: TextView
        var tvCompany: TextView
        var tvPrice: TextView
        var txPreg: TextView
        var mainLayout: LinearLayout

        init {
            this.tvName = item.findViewById<TextView>(R.id.tvName)
            this.tvStrength = item.findViewById<TextView>(R.id.tvStrength)
            this.tvForm = item.findViewById<TextView>(R.id.tvForm)
            this.ivForm = item.findViewById<ImageView>(R.id.ivForm)
            this.tvGeneric = item.findViewById<TextView>(R.id.tvGeneric)
            this.tvCompany = item.findViewById<TextView>(R.id.tvCompany)
            this.tvPrice = item.findViewById<TextView>(R.id.tvPrice)
            this.txPreg = item.findViewById<TextView>(R.id.txPreg)
            mainLayout = item.findViewById<LinearLayout>(R.id.main_layout)
        }
    }

    init {
        inflater = LayoutInflater.from(context)
    }

    override fun getCount(): Int {
        return myList.size
    }

    override fun getItem(position: Int): Any {
        return myList[position]
    }

    override fun getItemId(position: Int): Long {
        // The position is used as the id, so an id matches an item only while the list order stays
        // the same.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val view: View?
        val holder: MyViewHolder

        if (convertView == null) {
            view = inflater.inflate(R.layout.brand_list1, parent, false)
            holder = MyViewHolder(view)
            view.setTag(holder)
        } else {
            view = convertView
            holder = convertView.getTag() as MyViewHolder
        }



        // The background is set again on every bind. API 21 and later use the list_item_bg
        // drawable, and older versions use plain white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.mainLayout.background = ContextCompat.getDrawable(context, R.drawable.list_item_bg)

        } else {
            holder.mainLayout.setBackgroundColor(Color.WHITE)

        }


        val drugs = myList[position]
        run {

            // The icon is cleared first so that a recycled row never keeps an earlier drug's icon.
            // For example, a row that showed a Tablet and is now bound to a form such as "Lotion",
            // which none of the names below match, shows no icon.
            holder.ivForm.setImageResource(android.R.color.transparent)
            // The comparisons ignore case, so "TABLET" also maps to the tablet drawable. form must
            // be non-null or the !! throws. Syrup and Suspension share the syrap icon, and
            // Ointment and Gel share the ointment icon.
            if (drugs.form!!.equals("Tablet", ignoreCase = true)) {
                holder.ivForm.setImageResource(R.drawable.tablet)
            } else if (drugs.form!!.equals("Capsule", ignoreCase = true)) {
                holder.ivForm.setImageResource(R.drawable.capsule)
            } else if (drugs.form!!.equals("Ointment", ignoreCase = true)) {
                holder.ivForm.setImageResource(R.drawable.ointment)
            } else if (drugs.form!!.equals("Injection", ignoreCase = true)) {
                holder.ivForm.setImageResource(R.drawable.injection)
            } else if (drugs.form!!.equals("Powder For Suspension", ignoreCase = true)) {
                holder.ivForm.setImageResource(R.drawable.powder)
            } else if (drugs.form!!.equals("Syrup", ignoreCase = true)) {
                holder.ivForm.setImageResource(R.drawable.syrap)
            } else if (drugs.form!!.equals("Suspension", ignoreCase = true)) {
                holder.ivForm.setImageResource(R.drawable.syrap)
            } else if (drugs.form!!.equals("Gel", ignoreCase = true)) {
                holder.ivForm.setImageResource(R.drawable.ointment)
            } else if (drugs.form!!.equals("Paediatric Drop", ignoreCase = true)) {
                holder.ivForm.setImageResource(R.drawable.drop)
            } else if (drugs.form!!.equals("Cream", ignoreCase = true)) {
                holder.ivForm.setImageResource(R.drawable.cream)
            } else if (drugs.form!!.equals("Inhaler", ignoreCase = true)) {
                holder.ivForm.setImageResource(R.drawable.inhaler)
            }
        }
        holder.tvName.text = drugs.brand_name
        holder.tvStrength.text = drugs.strength
        holder.tvForm.text = drugs.form
        holder.tvGeneric.text = drugs.generic_name
        holder.tvCompany.text = drugs.company_name

        // This is an exact, case-sensitive match. Any other value, including "not classified" in
        // lower case, is shown as it is.
        if (drugs.pregnancy_name == "Not Classified") {
            holder.txPreg.text = "NC"
        } else
            holder.txPreg.text = drugs.pregnancy_name
        // For example, packsize "10's" and price "25" give packsize "10's" and price " 25 BDT", so
        // the joined text is "10's 25 BDT".
        if (drugs.packsize != null) {
            packsize = drugs.packsize
        } else {
            packsize = " "
        }
        if (drugs.price != null) {
            price = " " + drugs.price + " BDT"
        } else {
            price = " "
        }

        // The two values are joined only when neither holds the single-space marker, which means
        // both came from the drug.
        if (!packsize!!.equals(" ", ignoreCase = true) && !price!!.equals(" ", ignoreCase = true)) {
            holder.tvPrice.text = packsize + price
            holder.tvPrice.visibility = View.GONE

        } else {
            holder.tvPrice.visibility = View.GONE
        }
        // Typefaces are applied on every bind because recycled rows may come from anywhere in the
        // list.
        holder.tvName.typeface = tp
        holder.tvStrength.typeface = tp_light
        holder.tvForm.typeface = tp_light
        holder.tvGeneric.typeface = tp_light
        holder.tvCompany.typeface = tp_light
        holder.tvPrice.typeface = tp_light
        holder.txPreg.typeface = tp_light
        return view
    }

}
