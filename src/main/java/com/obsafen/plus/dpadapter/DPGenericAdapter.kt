/*
 * Shows a list of generics in a RecyclerView and also serves as a SectionIndexer for fast
 * scrolling by first character. A tap on a row first records a history entry through DataAdapter.
 * It then builds two JSON strings, one from the analytics version resource and one from the
 * PrefManager profile fields, and passes them to SendAnalytics. Last, it fills the shared map with
 * the generic's id, its name and the type "generic" and hands the map to forWard along with a
 * BrandByGenericActivity.
 */
package com.obsafen.plus.dpadapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.SectionIndexer
import androidx.recyclerview.widget.RecyclerView
import com.obsafen.plus.dpactivity.BrandByGenericActivity
import com.obsafen.plus.dpadapter.viewholder.DPHolder
import com.obsafen.plus.utils.forWard
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.StringMatcher
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.Generic
import com.obsafen.uae.globalsection.SendAnalytics

class DPGenericAdapter(
    var context: Activity,
    val genericList: ArrayList<Generic>,
    val searchedValue: String
) :
    RecyclerView.Adapter<DPHolder>(), SectionIndexer {
    /**
     * Section labels: index 0 is "#" and stands for names starting with any digit 0–9, indexes 1–9
     * are the digits 1–9, and A–Z sit at indexes 10–35, so "C" is section 12.
     */
    private val mSections = "#123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"
    /**
     * One map is shared by all rows and rewritten on every tap, so it holds the keys of the last
     * row clicked.
     */
    val map = HashMap<String, String>()
    var dataAdapter: DataAdapter = DataAdapter(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DPHolder {

        // An empty searchedValue selects the plain row layout, and any other value selects the _tw
        // layout.
        return DPHolder(
            LayoutInflater.from(parent.context).inflate(
                if (searchedValue.length == 0) R.layout.dp_item_generics else
                    R.layout.dp_item_generics_tw, parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return genericList.size
    }

    override fun onBindViewHolder(holder: DPHolder, position: Int) {
        holder.genericNameTV?.text = genericList.get(position).generic_name

        holder.genericItem?.setOnClickListener {

            // The database is opened just for this insert and closed right after it. The generic
            // id, converted with toInt, is stored with the fixed value 3, and generic_id must be
            // non-null or the !! throws.
            dataAdapter.open()
            dataAdapter.insertHistory(genericList[position].generic_id!!.toInt(), 3)
            dataAdapter.close()

            val manager = PrefManager(context)

            // The first argument names the analytics version and the page. The second is the
            // tapped generic's name, and the fourth is the user's profile read from PrefManager.
            // The search text and "GS" come last.
            SendAnalytics(
                "{" +
                        "\"analytics_version\":\"" + context.resources.getString(R.string.analytic_version) + "\"," +
                        "\"page_name\":\"Generic by search\"}",

                genericList.get(position).generic_name!!,
                "",

                "{\"name\":\"" + manager.name + "\",\"speciality\":\"" + manager.specialty +
                        "\",\"occupation\":\"" + manager.occupation + "\",\"email\":\"" + manager.email +
                        "\",\"phone\":\"" + manager.phone + "\",\"thana\":\"" + manager.THANA_NAME +
                        "\",\"district\":\"" + manager.DISTRICT_NAME + "\"}",

                searchedValue, "GS"
            )

            map.put("generic_id", genericList.get(position).generic_id.toString())
            map.put("generic_name", genericList.get(position).generic_name!!)
            map.put("type", "generic")
            forWard(context, BrandByGenericActivity(), map, false)
        }
    }

    override fun getSections(): Array<String?> {
        val sections = Array<String?>(mSections.length) { null }
        for (i in 0 until mSections.length) sections[i] = mSections[i].toString()
        return sections
    }

    /**
     * Walks back from sectionIndex toward section 0 and returns the index of the first item whose
     * name's first character matches the current section through StringMatcher.match. For example,
     * with no names under "C" (12) but some under "B" (11), it returns the first "B" row's index.
     * It returns 0 when nothing matches down to "#" or when the list is empty. Every generic_name
     * must be non-null and non-empty, or the !! and [0] throw.
     */
    override fun getPositionForSection(sectionIndex: Int): Int {
        var i = sectionIndex
        while (i >= 0) {
            for (j in genericList.indices) {
                // section 0 ("#") matches names starting with a digit
                if (i == 0) {
                    for (k in 0..9) {
                        if (StringMatcher.match(
                                genericList.get(j).generic_name!![0].toString(),
                                k.toString()
                            )
                        )
                            return j
                    }
                } else {
                    if (StringMatcher.match(
                            genericList.get(j).generic_name!![0].toString(),
                            mSections[i].toString()
                        )
                    ) {
                        return j
                    }
                }
            }
            // No match in this section, so fall back to the one before it.
            --i
        }
        return 0
    }


    override fun getSectionForPosition(position: Int): Int {
        return 0
    }

}
