/*
 * Shows each Generic's generic_name as a ListView row and adds fast-scroll section indexing over
 * "#" and the letters A to Z. Every row is set in a Roboto Light typeface that is loaded once from
 * the app's assets. getView inflates a row only when no recycled view is passed in. It keeps the
 * row's TextView in a holder stored as the view's tag.
 */
package com.obsafen.uae.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.SectionIndexer
import android.widget.TextView
import com.obsafen.uae.R
import com.obsafen.uae.StringMatcher
import com.obsafen.uae.db.Generic

class GenericAdapter(internal var context: Context, internal var myList: ArrayList<Generic>) : BaseAdapter(),
    SectionIndexer {

    private val mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ"
    internal var inflater : LayoutInflater =  LayoutInflater.from(context)
    /**
     * Loaded once per adapter and shared by every row, so getView never reads the font asset
     * again.
     */
    internal var tp : Typeface = Typeface.createFromAsset(context.assets, "fonts/Roboto-Light.ttf")

    override fun getCount(): Int {
        var count = 0
        try {
            count = myList.size
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return count
    }

    override fun getItem(position: Int): Any {
        return myList.get(position)
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        var holder: MyViewHolder
        // A null convertView means there is no recycled row to reuse, so the layout is inflated
        // and its holder is attached as the tag for later reuse.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.generic_list,parent, false)
            holder = MyViewHolder(convertView)
            convertView.tag = holder
        }else{
            holder = convertView.tag as MyViewHolder
        }
        holder.tvGeneric.text = myList[position].generic_name
        holder.tvGeneric.typeface = tp
        return convertView!!
    }

    override fun getSections(): Array<String> {

        // Each character becomes one section string, so index 0 is "#" and index n from 1 to 26 is
        // the nth letter, the same indexing getPositionForSection uses on mSections.
        val sections = ArrayList<String>(mSections.length)
        for (element in mSections) {
            sections.add(element.toString())
        }
        return sections.toTypedArray<String>()
    }

    // Section 0 ("#") matches names starting with a digit; other sections match their letter.
    override fun getPositionForSection(section: Int): Int {
        var section = section
        // When no name matches a section, the search steps down to the previous one. For example,
        // section 3 ("C") with no C names tries "B" and then "A". The result is 0 if no section
        // down to "#" matches. Every generic_name must be non-null and non-empty for the
        // first-character lookup.
        while (section >= 0) {
            val c = count
            for (i in 0 until c) {
                if (section == 0) {
                    for (j in 0..9) {
                        if (StringMatcher.match(myList[i].generic_name!![0].toString(), "" + j)) {
                            return i
                        }
                    }
                } else {
                    if (StringMatcher.match(myList[i].generic_name!![0].toString(), mSections[section].toString())) {
                        return i
                    }
                }
            }
            section--
        }
        return 0
    }

    private inner class MyViewHolder(item: View) {
        internal var tvGeneric: TextView = item.findViewById(R.id.tv_generic_name)

    }


    override fun getSectionForPosition(position: Int): Int {
        return 0
    }
}
