/*
 * Lists Therapitic entries by name in a Roboto Light font and lets a fast-scroll bar jump to them
 * by their first letter. getView recycles rows through a holder stored in each row's tag. The
 * SectionIndexer side offers 27 sections: '#' for names that start with a digit, then A to Z. It
 * maps a section to the first position whose name starts with it and falls back to earlier
 * sections when no name does.
 */
package com.obsafen.uae.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.SectionIndexer
import android.widget.TextView

import com.obsafen.uae.R
import com.obsafen.uae.StringMatcher
import com.obsafen.uae.db.Therapitic

import java.util.ArrayList

internal class TherapiticAdapter(internal var context: Context, internal var myList: ArrayList<Therapitic>) :
    BaseAdapter(),
    SectionIndexer {
    private val mSections: String = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ"

    internal var inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Loaded once per adapter from the app assets, so every row shares one Typeface instead of
     * reading the font file again.
     */
    internal var tp: Typeface = Typeface.createFromAsset(context.assets, "fonts/Roboto-Light.ttf")

    override fun getCount(): Int {
        return myList.size
    }

    override fun getItem(position: Int): Any {
        return myList[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var rowView: View? = convertView
        var holder: MyViewHolder
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.class_list, parent, false)
            holder = MyViewHolder(rowView!!)
            rowView.tag = holder
        } else {
            holder = rowView.tag as MyViewHolder
        }
        holder.tvGeneric.text = myList[position].gettherapitic_name()
        holder.tvGeneric.typeface = tp
        return rowView
    }

    /**
     * Returns 27 one-character strings in mSections order; an index into this array is the section
     * number that getPositionForSection receives.
     */
    override fun getSections(): Array<String?> {
        val sections = arrayOfNulls<String>(mSections.length)
        for (i in 0 until mSections.length) sections[i] = mSections[i].toString()
        return sections
    }

    override fun getPositionForSection(section: Int): Int {
        // If there is no item for current section, previous section will be selected
        var i = section
        // Example: section 3 is "C". If StringMatcher.match finds no name matching "C", the loop
        // tries "B", then "A", then section 0, which tests each digit from 0 to 9. Each pass scans
        // from the top, so the first match wins, and 0 comes back when nothing matches. Every name
        // must be non-null and non-empty, because its first character is read through !!.
        while (i >= 0) {
            for (j in 0 until this.count) {
                if (i == 0) {
                    // For numeric section
                    for (k in 0..9) {
                        if (StringMatcher.match(
                                myList[j].gettherapitic_name()!![0].toString(),
                                k.toString()
                            )
                        ) return j
                    }
                } else {
                    if (StringMatcher.match(
                            myList[j].gettherapitic_name()!![0].toString(),
                            mSections[i].toString()
                        )
                    ) return j
                }
            }
            --i
        }
        return 0
    }

    /**
     * Maps every position to section 0, the "#" section.
     */
    override fun getSectionForPosition(position: Int): Int {
        return 0
    }

    private class MyViewHolder internal constructor(item: View) {
        internal var tvGeneric: TextView
        internal var mainLayout: LinearLayout

        init {
            tvGeneric = item.findViewById<View?>(R.id.tvGeneric) as TextView
            mainLayout = item.findViewById(R.id.main_layout)
        }
    }
}
