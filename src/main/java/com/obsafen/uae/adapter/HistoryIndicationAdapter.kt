/*
 * Lists search-history rows whose stored ids are resolved one row at a time into indication names
 * by DatabaseAdapter. Each getView opens the database, runs the query and closes it again, then
 * shows the first result in the recycled row's holder. getPositionForSection scans the indications
 * field, which holds only the last getView result, checking section letters with StringMatcher.
 * The inflater, font and DatabaseAdapter are created in init before any row is drawn.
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
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.db.HistoryDbHelper
import com.obsafen.uae.db.Indication

class HistoryIndicationAdapter(internal var context: Context, internal var myList: ArrayList<HistoryDbHelper>) : BaseAdapter(),
    SectionIndexer {
    /**
     * Overwritten by each getView, so it holds the lookup for the last bound row, not the whole
     * list.
     */
    private var indications: ArrayList<Indication>? = null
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
        // A recycled view already carries its MyViewHolder in tag, so findViewById runs only when
        // a new row is inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.indication_list, parent, false)
            holder = MyViewHolder(convertView)
            convertView!!.tag = holder
        } else {
            holder = convertView.tag as MyViewHolder
        }

        databaseAdapter.open()
        // toInt throws if searchId does not parse as an Int, and indications!![0] needs the query
        // to return at least one row.
        indications = databaseAdapter.SearchDrugsByIndicationId(myList[position].searchId!!.toInt())
        databaseAdapter.close()
        holder.tvIndication.text = indications!![0].indication_name
        holder.tvIndication.typeface = tp
        return convertView
    }

    override fun getPositionForSection(section: Int): Int {
        var section = section
        // The parameter is shadowed and counted down: each section that has no matching name hands
        // the search to the one before it, and section 0 tests the digits 0 to 9. For example, a
        // request for section 26 (Z) with no Z names tries Y next.
        while (section >= 0) {
            for (j in 0..count - 1) {
                if (section == 0) {
                    // For numeric section
                    for (i in 0..9) {
                        if (StringMatcher.match(indications!![j].indication_name.toString(), i.toString()))
                            return j
                    }
                } else {
                    if (StringMatcher.match(indications!![j].indication_name.toString(), mSections[section].toString()))
                        return j
                }
            }
            --section
        }
        return 0
    }

    override fun getSections(): Array<String> {
        // Builds 27 single-character strings ("#" then A to Z); every slot is set, so the
        // unchecked cast holds no null.
        val sections = arrayOfNulls<String>(mSections.length)
        var i = 0
        val mSectionsLength = mSections.length
        while (i < mSectionsLength) {
            sections[i] = mSections[i].toString()
            i++
        }
        return sections as Array<String>
    }

    override fun getSectionForPosition(position: Int): Int {
        // Every position reports section 0.
        return 0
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
        inflater = LayoutInflater.from(context)
        tp = Typeface.createFromAsset(context.assets, "fonts/Roboto-Light.ttf")
        databaseAdapter = DatabaseAdapter(context)
    }
}
