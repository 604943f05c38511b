/*
 * Binds an in-memory list of Indication objects to rows that show each indication_name in the
 * shared Roboto Light font, with no database access. It also supplies a "#" plus A to Z section
 * index: getPositionForSection passes only the first character of each name to StringMatcher and
 * returns the first row that matches. Views are recycled through a holder kept in each row's tag.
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
import com.obsafen.uae.db.Indication

class IndicationAdapter(           internal var context: Context,
                                           internal var myList: ArrayList<Indication>
) : BaseAdapter(),
    SectionIndexer {

    private val mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ"

    internal var inflater: LayoutInflater
    internal var tp: Typeface

    override fun getCount(): Int {
        var size: Int
        // Any exception while reading the size is printed and the count becomes 0, so the list
        // shows empty instead of failing.
        try {
            size = myList.size
        } catch (e: Exception) {
            e.printStackTrace()
            size = 0
        }
        return size
    }

    override fun getItem(position: Int): Any {
        return myList[position]
    }


    override fun getItemId(position: Int): Long {
        // Every row returns id 0.
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var convertView = convertView
        val holder: MyViewHolder
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.indication_list, parent, false)
            holder = MyViewHolder(convertView)
            convertView!!.tag = holder
        } else {
            holder = convertView.tag as MyViewHolder
        }


        holder.tvIndication.text = myList[position].indication_name
        holder.tvIndication.typeface = tp
        return convertView
    }

    override fun getPositionForSection(section: Int): Int {
        var i = section
        // Section 0 tests each of the digits 0 to 9, and every other section tests its letter. A
        // section with no hit falls back to lower sections, and 0 is returned when none match. For
        // example, section 2 (B) with no B names checks A and then the digits.
        while (i >= 0) {
            for (j in 0..count - 1) {
                if (i == 0) {
                    // For numeric section
                    for (k in 0..9) {
                        // indication_name!! throws on a null name, and [0] throws on an empty
                        // name.
                        if (StringMatcher.match(myList[j].indication_name!![0].toString(), k.toString()))
                            return j
                    }
                } else {
                    if (StringMatcher.match(
                            myList[j].indication_name!![0].toString(),
                            mSections[i].toString()
                        )
                    )
                        return j
                }
            }
            --i
        }
        return 0
    }

    override fun getSectionForPosition(position: Int): Int {
        return 0
    }

    override fun getSections(): Array<String> {
        // Fills all 27 slots, "#" and then A to Z, one character each, so the cast to a non-null
        // array holds.
        val sections = arrayOfNulls<String>(mSections.length)
        var i = 0
        val mSectionsLength = mSections.length
        while (i < mSectionsLength) {
            sections[i] = mSections[i].toString()
            i++
        }
        return sections as Array<String>
    }

    private class MyViewHolder(item: View) {
        internal var tvIndication: TextView
        internal var mainLayout: LinearLayout

        init {
            tvIndication = item.findViewById<TextView>(R.id.tvIndication)
            mainLayout = item.findViewById(R.id.main_layout)
        }
    }

    init {
        // The font is loaded from assets once here and reused by every getView call.
        inflater = LayoutInflater.from(context)
        tp = Typeface.createFromAsset(context.assets, "fonts/Roboto-Light.ttf")

    }
}
