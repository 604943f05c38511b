/*
 * Binds a list of Drugs records to rows of a list view and supports fast-scroll jumps by the first
 * character of the brand name. getView reuses row views through MyViewHolder, picks a form icon by
 * matching the form string against fixed groups, fills the text fields and applies two typefaces
 * that are loaded once at construction. getSections and getPositionForSection both index into the
 * same 27-character section string, where index 0 stands for digits and indices 1 to 26 for
 * letters. The packsize and price fields belong to the whole adapter and are rewritten on every
 * getView call, so their values only describe the row currently being bound.
 */
package com.obsafen.uae.adapter

import android.content.Context
import android.graphics.Typeface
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
import com.obsafen.uae.db.Drugs

class BrandApater(internal var context: Context, internal var myList: ArrayList<Drugs>) : BaseAdapter(),
    SectionIndexer {

    /**
     * '#' at index 0 stands for brand names that start with a digit, and each later character is
     * one letter section, for 27 sections in all.
     */
    private val mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ"
    internal var inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Both typefaces are created once per adapter from the app's assets, so getView only has to
     * assign them.
     */
    internal var tp: Typeface = Typeface.createFromAsset(context.assets, "fonts/Roboto-Regular.ttf")
    internal var tp_light: Typeface = Typeface.createFromAsset(context.assets, "fonts/Roboto-Light.ttf")


    override fun getCount(): Int {
        return myList.size
    }

    override fun getItem(position: Int): Any {
        return myList[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are plain positions, so they follow the current order of myList and do not identify
        // a drug.
        return position.toLong()
    }

    /**
     * Scratch fields shared by every row: getView overwrites both before reading them, so no value
     * carries over from an earlier row.
     */
    private var packsize: String? = null
    private var price: String? = null
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        val viewHolder: MyViewHolder
        // A new row is inflated only when there is no recycled view, and its holder is stored in
        // the tag so later binds can skip the child lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.brand_list, parent, false)
            val drugView = view
            viewHolder = MyViewHolder(drugView)
            drugView.tag = viewHolder
        } else {
            viewHolder = view.tag as MyViewHolder
        }
        val temp = myList[position]

        // The icon is cleared first, so a recycled row never keeps the previous item's icon when
        // no branch sets a new one.
        viewHolder.ivForm.setImageResource(android.R.color.transparent)
        try {
            // form!! throws when form is null, and the outer catch then clears the icon with
            // resource 0. Matching is exact and case-sensitive, which is why spelling variants are
            // listed separately. For example, "Eye Drops" and "Oral Drop" both get the drop icon,
            // while an unlisted form such as "Spray" falls to default_drug.
            when (temp.form!!) {
                "Tablet", "Film Coated Tablet", "Effervescent Tablet", "Orally Dispersible Tablet", "Chewable Tablet", "Buccal Tablet", "Dispersible Tablet", "Sublingual Tablet", "Sustained Release Tablet", "Extented Release Tablet", "Extended Release Tablet", "Retard Tablet", "Dr Tablet", "D-R Tablet", "DR Tablet", "DRTablet", "ER Tablet", "Er Tablet", "Pr Tablet", "SR Tablet", "Rapid Tablet", "Xr Tablet", "XR Tablet", "Orodispersible Tablet", "Vaginal Tablet", "Continued Release Tablet" -> viewHolder.ivForm.setImageResource(
                    R.drawable.tablet
                )
                "Capsule", "DPI Capsule", "Soft Gelatin Capsule", "Soft Gelatin Vag Capsule", "Inhalation Capsule", "Soft Capsule", "Soft gel Capsule", "M R Capsule", "Sr Capsule", "Timed Release Capsule", "Dry Powder Inhalation Capsule", "Dry powder inhalation capsule", "Sprinkle Capsule" -> viewHolder.ivForm.setImageResource(
                    R.drawable.capsule
                )
                "Obs. Cream", "Cream", "Eye Cream", "Vaginal Cream", "Rectal Cream" -> viewHolder.ivForm.setImageResource(
                    R.drawable.cream
                )
                "Injection", "Pre-filled Syringe Injection", "Doriject Powder for IV Injection", "SC/IM/IV Injection", "IM/IV injection", "SC Injection", "IM/IV Injection", "injection", "IM Injection", "IV Injection", "IV/IM Injection", "Subcutaneous Injection", "PenSet injection" -> viewHolder.ivForm.setImageResource(
                    R.drawable.injection
                )
                "Eye/Ear Ointment", "Ointment", "Cream/Ointment", "Oro-dental Gel", "Eye Ointment", "Dental Gel", "Vaginal Gel", "Gel", "Scalp Ointment", "Rectal Ointment", "Eye gel", "Eye Gel", "Emulgel", "Oral Gel" -> viewHolder.ivForm.setImageResource(
                    R.drawable.ointment
                )
                "Eye Drop", "E/E Drop", "Eye, Ear & Nasal Drops", "Eye/Ear Drops", "E/E Drops", "Eye Drops", "Eye drops", "Paediatric Nasal Drops", "Nasal Drops", "Nasal Drop", "Ear Drops", "Ear Drop", "Drop" -> viewHolder.ivForm.setImageResource(
                    R.drawable.drop
                )
                "Granules for Suspension", "Granules for suspension", "Dry Syrup", "DR Suspension", "Syrup", "syrup", "Powder for Suspension", "Powder For Suspension", "Dry Suspension", "Kids syrup", "Powder for suspension", "Granules For Suspension", "Pellets For Suspension", "Powder Of Suspension", "Suspension", "suspension", "Topical Suspension", "Paediatric Suspension", "Dry Powder for Suspension", "Intratracheal suspension", "Dry Powder for Syrup" -> viewHolder.ivForm.setImageResource(
                    R.drawable.syrap
                )
                "Inhaler", "Dry Powder Inhaler" -> viewHolder.ivForm.setImageResource(
                    R.drawable.inhaler
                )
                "Pediatric Drop", "Oral Drop", "Oral drops", "Pediatric Drops", "Drops", "Pediatric drops", "Paediatric Drops", "Paediatric Drop", "Paedriatric Drops", "Powder for Paediatric Drops" -> viewHolder.ivForm.setImageResource(
                    R.drawable.drop
                )
                "Lotion", "lotion" -> viewHolder.ivForm.setImageResource(
                    R.drawable.lotion_icon
                )
                else -> try {
                    viewHolder.ivForm.setImageResource(R.drawable.default_drug)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            viewHolder.ivForm.setImageResource(0)
            e.printStackTrace()
        }

        viewHolder.tvName.text = temp.brand_name
        viewHolder.tvStrength.text = temp.strength
        viewHolder.tvForm.text = temp.form
        viewHolder.tvGeneric.text = temp.generic_name
        viewHolder.tvCompany.text = temp.company_name
        try {
            // A single space marks a missing pack size, and the check below compares against that
            // marker.
            if (temp.packsize != null) {
                packsize = temp.packsize
            } else {
                packsize = " "
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // A present price gets a leading space and a currency suffix, so "12.50" becomes "
            // 12.50 BDT". A missing price becomes the single-space marker instead.
            if (temp.price != null) {
                price = " " + temp.price + " BDT"
            } else {
                price = " "
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // The text is built only when neither value is the single-space marker. For example,
            // "10's" and " 5 BDT" join to "10's 5 BDT".
            if (!(packsize!!.equals(" ", ignoreCase = true) || price!!.equals(" ", ignoreCase = true))) {
                viewHolder.tvPrice.text = packsize!! + price!!
                viewHolder.tvPrice.visibility = View.GONE
            }
            else {
                viewHolder.tvPrice.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Typefaces are set on every bind, so recycled rows get them too.
        viewHolder.tvName.typeface = tp
        viewHolder.tvStrength.typeface = tp_light
        viewHolder.tvForm.typeface = tp_light
        viewHolder.tvGeneric.typeface = tp_light
        viewHolder.tvCompany.typeface = tp_light
        viewHolder.tvPrice.typeface = tp_light

        return view!!
    }

    /**
     * Looks up each child view once per inflated row, so recycled rows reuse these references.
     */
    private inner class MyViewHolder(item: View) {
        internal var tvName: TextView = item.findViewById(R.id.tvName)
        internal var tvStrength: TextView = item.findViewById(R.id.tvStrength)
        internal var tvForm: TextView = item.findViewById(R.id.tvForm)
        internal var listItemView: LinearLayout = item.findViewById(R.id.list_item_view)
        internal var ivForm: ImageView = item.findViewById(R.id.ivForm)
        internal var tvGeneric: TextView = item.findViewById(R.id.tvGeneric)
        internal var tvCompany: TextView = item.findViewById(R.id.tvCompany)
        internal var tvPrice: TextView = item.findViewById(R.id.tvPrice)

    }

    /**
     * The array is filled for every index before the cast, so no null entries remain in the
     * returned labels.
     */
    override fun getSections(): Array<String> {
        val sections = arrayOfNulls<String>(mSections.length)
        for (i in mSections.indices)
            sections[i] = mSections[i].toString()

        return sections as Array<String>
    }


    /**
     * Returns the first list index whose brand name starts with the section's character, stepping
     * back one section at a time when nothing matches. For example, section 3 ('C') with no C
     * brands tries 2 ('B'), then 1 ('A'), then 0 (digits). If no section matches at all, the
     * result is 0. brand_name!![0] throws for a null or empty brand name.
     */
    override fun getPositionForSection(section: Int): Int {
        // Walk back from the requested section until one has a matching entry
        var section = section
        while (section >= 0) {


            // Iterate over the brand list
            for (i in 0 until count) {
                if (section == 0) {
                    // For numeric section
                    for (j in 0..9) {
                        if (StringMatcher.match(myList[i].brand_name!![0].toString(), j.toString())) {
                            return i
                        }
                    }
                } else {

                    if (StringMatcher.match(myList[i].brand_name!![0].toString(), mSections[section].toString())) {
                        return i
                    }
                }
            }
            section--
        }
        return 0
    }

    override fun getSectionForPosition(position: Int): Int {
        return 0
    }
}
