/*
 * Feeds a ListView with Class entries, inflating one class_list row per entry that shows its
 * systemic_name in a Roboto Light typeface loaded once in init. Rows are recycled through a holder
 * kept in each view's tag. As a SectionIndexer it offers "#" plus A–Z and maps a section to the
 * first list position whose name starts with that character.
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
import com.obsafen.uae.db.Class

import java.util.ArrayList

class ClassAdapter(context1: Context, myList: ArrayList<Class>) : BaseAdapter(), SectionIndexer {
    internal var context: Context
    internal var myList: ArrayList<Class>
    /**
     * Index 0 stands for names starting with a digit and 1–26 for the letters, so a section index
     * is also an index into this string.
     */
    private val mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ"
    internal var inflater: LayoutInflater
    internal var tp: Typeface

    init {
        this.context = context1
        inflater = LayoutInflater.from(this.context)
        this.myList = myList
        // Created once and shared by every row, so getView never reads the font asset.
        tp = Typeface.createFromAsset(this.context.getAssets(),
                "fonts/Roboto-Light.ttf")

    }

    override fun getCount(): Int {
        var count: Int = 0
        try {
            count = this.myList.size
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return count
    }

    override fun getItem(position: Int): Any {
        return this.myList.get(position)
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, child: View?, parent: ViewGroup): View {
        var child = child
        val holder: MyViewHolder
        // A null child means no recycled row is available, so one is inflated and its holder
        // stored as the tag; otherwise that stored holder is cast back.
        if (child == null) {
            child = inflater.inflate(R.layout.class_list, parent, false)
            holder = MyViewHolder(child)
            child!!.setTag(holder)
        } else {
            holder = child.getTag() as MyViewHolder
        }

        holder.tvGeneric.text = this.myList.get(position).systemic_name
        holder.tvGeneric.typeface = tp

        return child!!
    }

    override fun getSections(): Array<String> {
        val sections = arrayOfNulls<String>(mSections.length)
        for (i in 0..mSections.length - 1)
            sections[i] = "" + mSections.get(i)
        return sections as Array<String>
    }

    /**
     * Returns the first index in list order whose name's first character matches, e.g. section 3
     * ("C") with no C names but a B name at index 4 returns 4. If even the digit check for section
     * 0 fails, the result is 0. Every systemic_name must be non-null and non-empty.
     */
    override fun getPositionForSection(section: Int): Int {
        // If there is no item for current section, previous section will be selected
        var i = section
        while (i >= 0) {
            for (j in 0..getCount() - 1) {
                if (i == 0) {
                    // For numeric section
                    for (k in 0..9) {
                        if (StringMatcher.match(myList.get(j).systemic_name!!.get(0).toString(), Integer.toString(k))) {
                            return j
                        }
                    }
                } else {
                    if (StringMatcher.match(myList.get(j).systemic_name!!.get(0).toString(), mSections.get(i).toString())) {
                        return j
                    }
                }
            }
            --i
        }
        return 0
    }

    override fun getSectionForPosition(position: Int): Int {
        return 0
    }

    private class MyViewHolder(item: View) {
        var tvGeneric: TextView
        var mainLayout: LinearLayout

        init {
            tvGeneric = item!!.findViewById(R.id.tvGeneric)
            mainLayout = item.findViewById(R.id.main_layout)

        }
    }
}
