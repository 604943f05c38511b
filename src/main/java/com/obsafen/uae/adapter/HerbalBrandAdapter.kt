/*
 * Feeds a ListView with herbal product rows and supports its fast-scroll index. getView inflates
 * or recycles a herbal_list row and caches the row's child views in MyViewHolder through the row
 * tag. It then fills the text, form icon and fonts from the HerbalValue at that position.
 * getSections and getPositionForSection share the mSections alphabet, so a section index is a
 * character position in that string, and sections are found by scanning the list in its given
 * order.
 */
package com.obsafen.uae.adapter

import android.content.Context
import android.graphics.Typeface
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SectionIndexer
import android.widget.TextView

import com.obsafen.uae.R
import com.obsafen.uae.StringMatcher
import com.obsafen.uae.db.HerbalValue

/**
 * myList is held by reference and read by index in getView and getPositionForSection.
 */
class HerbalBrandAdapter(internal var context: Context, internal var myList: ArrayList<HerbalValue>) : BaseAdapter(), SectionIndexer {
    internal var inflater: LayoutInflater
    internal var tp: Typeface
    internal var tp_light: Typeface
    /**
     * packsize and price are per-row scratch values that every getView call overwrites, so they
     * carry nothing from one row to the next.
     */
    private var packsize: String? = null
    private var price: String? = null
    /**
     * Index 0 is '#' for names that start with a digit, and indices 1–26 are A–Z; the fast
     * scroller passes these indices back as the section argument.
     */
    private val mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ"

    init {
        this.inflater = LayoutInflater.from(context)

        // Both fonts are loaded from assets once per adapter and shared by every row instead of
        // being loaded in each getView call; a missing asset file makes construction fail.
        this.tp = Typeface.createFromAsset(context.assets, "fonts/Roboto-Regular.ttf")
        this.tp_light = Typeface.createFromAsset(context.assets, "fonts/Roboto-Light.ttf")
    }

    override fun getCount(): Int {
        return myList.size
    }

    override fun getItem(position: Int): Any {
        return myList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: MyViewHolder
        // A null convertView means no recycled row is available, so a new one is inflated without
        // attaching it to parent, and its holder is stored in the tag; otherwise the holder from
        // the earlier inflation is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.herbal_list, parent, false)
            holder = MyViewHolder(convertView!!)
            convertView.tag = holder
        } else {
            holder = convertView.tag as MyViewHolder
        }
        val value = myList[position]

        // This is cleared first because a recycled row would otherwise keep the previous item's
        // icon when this item's form matches none of the names below.
        holder.ivForm.setImageResource(android.R.color.transparent)
        // Matching is exact but case-insensitive: "syrup" picks herbal_syrup, while "Syrup 100ml"
        // gets no icon. A null form throws here.
        if (value.form!!.equals("Tablet", ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.herbal_tablet)
        } else if (value.form!!.equals("Soft gelatin Capsule", ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.herbal_tablet)
        } else if (value.form!!.equals("Capsule", ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.herbal_capsul)
        } else if (value.form!!.equals("Soft gelatin Capsule", ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.herbal_capsul)
        } else if (value.form!!.equals("Licap", ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.herbal_capsul)
        } else if (value.form!!.equals("Ointment", ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.ointment)
        } else if (value.form!!.equals("Injection", ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.injection)
        } else if (value.form!!.equals("Powder For Suspension", ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.powder)
        } else if (value.form!!.equals("Syrup", ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.herbal_syrup)
        } else if (value.form!!.equals("Suspension", ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.herbal_syrup)
        } else if (value.form!!.equals("Gel", ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.ointment)
        } else if (value.form!!.equals("Paediatric Drop", ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.drop)
        } else if (value.form!!.equals("Cream", ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.cream)
        } else if (value.form!!.equals("Inhaler", ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.inhaler)
        }

        holder.tvName.text = value.brandName
        holder.tvStrength.text = value.strength
        holder.tvForm.text = value.form
        holder.tvGeneric.text = value.genericName
        holder.tvCompany.text = value.companyName
        holder.txPreg.text = value.form

        // A missing pack size or price becomes the single-space marker that the check below treats
        // as absent.
        if (value.packSize != null) {
            packsize = value.packSize
        } else {
            packsize = " "
        }

        if (value.price != null) {
            price = " " + value.price + " BDT"
        } else {
            price = " "
        }

        // Both parts must be present to build the text; for example, packSize "30's" and price
        // "120" give "30's 120 BDT".
        if (!packsize!!.equals(" ", ignoreCase = true) && !price!!.equals(" ", ignoreCase = true)) {
            holder.tvPrice.text = packsize + price
            holder.tvPrice.visibility = View.GONE
        } else {
            holder.tvPrice.visibility = View.GONE
        }

        holder.tvName.typeface = tp
        holder.tvStrength.typeface = tp_light
        holder.tvForm.typeface = tp_light
        holder.tvGeneric.typeface = tp_light
        holder.tvCompany.typeface = tp_light
        holder.tvPrice.typeface = tp_light
        holder.txPreg.typeface = tp_light

        return convertView
    }

    /**
     * Builds one-character strings in mSections order, so the returned array has 27 entries whose
     * indices match the section argument of getPositionForSection.
     */
    override fun getSections(): Array<String?> {
        val sections = arrayOfNulls<String>(mSections.length)
        for (i in mSections.indices)
            sections[i] = mSections.get(i).toString()
        return sections
    }

    /**
     * Returns the first list position whose brand name StringMatcher.match accepts for the
     * section's character. If no item matches, it steps back one section and rescans. So asking
     * for "D" when there are no D names but some C names lands on the first C match, and if even
     * section 0 finds nothing it returns 0. Each step scans the whole list, so the cost can reach
     * the number of sections times the number of items.
     */
    override fun getPositionForSection(section: Int): Int {
        var firstChar = section
        while (firstChar >= 0) {
            for (i in 0 until count) {
                // brandName is turned into text with toString(), so a null name is compared as
                // "null".
                val fruit = myList[i].brandName
                if (firstChar == 0) {
                    // Section 0 ("#") matches names starting with a digit
                    for (j in 0..9) {
                        Log.e("value", "" + StringMatcher.match(fruit.toString(), Integer.toString(j)))
                        if (StringMatcher.match(fruit.toString(), Integer.toString(j))) {
                            return i
                        }
                    }
                } else {
                    if (StringMatcher.match(fruit.toString(), mSections.get(firstChar).toString())) {
                        return i
                    }
                }
            }
            --firstChar
        }
        return 0
    }

    override fun getSectionForPosition(position: Int): Int {
        return 0
    }

    /**
     * Holds the row's child views, looked up once per inflated row so that recycled rows skip the
     * lookups; each cast fails if the layout lacks the id or uses a different view type.
     */
    private inner class MyViewHolder(item: View) {
        internal var tvName: TextView
        internal var tvStrength: TextView
        internal var tvForm: TextView
        internal var ivForm: ImageView
        internal var tvGeneric: TextView
        internal var tvCompany: TextView
        internal var tvPrice: TextView
        internal var txPreg: TextView
        internal var mainLyout: LinearLayout


        init {
            tvName = item.findViewById(R.id.brand_name) as TextView
            tvStrength = item.findViewById(R.id.brand_strength) as TextView
            tvForm = item.findViewById(R.id.brand_form) as TextView
            ivForm = item.findViewById(R.id.brand_image_form) as ImageView
            tvGeneric = item.findViewById(R.id.tvGeneric) as TextView
            tvCompany = item.findViewById(R.id.tvCompany) as TextView
            tvPrice = item.findViewById(R.id.tvPrice) as TextView
            txPreg = item.findViewById(R.id.txPreg) as TextView
            mainLyout = item.findViewById(R.id.main_layout) as LinearLayout
        }
    }

}
