/*
 * Shows a history list in which each row holds only a search id, and each getView turns that id
 * into a generic name through DatabaseAdapter. The database is opened and closed around every
 * single row lookup. The SectionIndexer side offers "#" plus A to Z and maps a section to a row by
 * testing names with StringMatcher, reading the generics field that getView last filled. The
 * inflater, typeface and DatabaseAdapter are built once in init and shared by all rows.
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
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.db.Generic
import com.obsafen.uae.db.HistoryDbHelper

class HistoryGenericAdapter(internal var context: Context, internal var myList: ArrayList<HistoryDbHelper>) : BaseAdapter(),
    SectionIndexer {
    /**
     * Replaced on every getView call, so it holds only the query result for the row bound most
     * recently.
     */
    private var generics: ArrayList<Generic>? = null
    /**
     * Index 0 is "#" for names that start with a digit; any index i above 0 is a letter, so 1 is A
     * and 26 is Z.
     */
    private val mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ"

    internal var inflater: LayoutInflater
    internal var tp: Typeface
    internal var databaseAdapter: DatabaseAdapter

    override fun getCount(): Int {
        return myList.size
    }

    override fun getItem(position: Int): Any {
        return myList[position]
    }


    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var convertView = convertView
        val holder: MyViewHolder
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.generic_list, parent, false)
            holder = MyViewHolder(convertView)
            convertView!!.tag = holder
        } else {
            holder = convertView.tag as MyViewHolder
        }

        generics = ArrayList<Generic>()
        // The open must come before the query and the close after it. searchId must be non-null
        // and must parse as an Int, and the result needs at least one entry, or index 0 throws.
        databaseAdapter.open()
        generics = databaseAdapter.SearchDrugsByGenericId(myList[position].searchId!!.toInt())
        databaseAdapter.close()
        holder.tvGeneric.text = generics!![0].generic_name
        holder.tvGeneric.typeface = tp

        return convertView
    }

    override fun getPositionForSection(section: Int): Int {
        var i = section
        // Walks from the requested section down to 0, so a letter with no match falls back to an
        // earlier one. For example, section 3 (C) with no C name tries B, then A, then the digits,
        // and returns 0 if nothing matches.
        while (i >= 0) {
            for (j in 0..count - 1) {
                if (i == 0) {
                    // For numeric section
                    for (k in 0..9) {
                        if (StringMatcher.match(generics!![j].generic_name.toString(), k.toString()))
                            return j
                    }
                } else {
                    if (StringMatcher.match(generics!![j].generic_name.toString(), mSections[i].toString()))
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
        internal var tvGeneric: TextView

        init {
            tvGeneric = item.findViewById<TextView>(R.id.tvGeneric)
        }
    }

    init {
        inflater = LayoutInflater.from(context)
        tp = Typeface.createFromAsset(context.assets, "fonts/Roboto-Light.ttf")
        databaseAdapter = DatabaseAdapter(context)
    }
}
