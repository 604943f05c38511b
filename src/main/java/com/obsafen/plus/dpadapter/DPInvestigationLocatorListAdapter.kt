/*
 * Lists investigations with a favorite toggle on each row and a SectionIndexer for fast scrolling
 * by first character. Each bind reads the favorite state from the internal database to pick the
 * star icon. Tapping the star deletes or inserts the favorite through the delete and insert query
 * helpers, each opened and closed around its own call. Tapping the row itself opens
 * DPInvestigationLocatorDetailsActivity with the item's name and id. When isFav is true,
 * unfavoriting also removes the row.
 */
package com.obsafen.plus.dpadapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.SectionIndexer

import androidx.recyclerview.widget.RecyclerView

import com.obsafen.plus.dpactivity.DPInvestigationLocatorDetailsActivity
import com.obsafen.plus.dpadapter.viewholder.DPHolder
import com.obsafen.plus.dpdatabase.DPDELETEQUERY
import com.obsafen.plus.dpdatabase.DPGETQUERY
import com.obsafen.plus.dpdatabase.DPInsertQuery
import com.obsafen.plus.utils.forWard
import com.obsafen.uae.R
import com.obsafen.uae.StringMatcher
import com.obsafen.uae.db.InvestigationDataHolder

class DPInvestigationLocatorListAdapter (
    val activity: Activity,
    val investigationData: ArrayList<InvestigationDataHolder>,
    val isFav: Boolean
) : RecyclerView.Adapter<DPHolder>(),SectionIndexer {

    /**
     * The query helpers are created once per adapter and opened only around each use.
     */
    val getQuery = DPGETQUERY(activity)
    val deleteQuery = DPDELETEQUERY(activity)
    val insert = DPInsertQuery(activity)


    private val mSections = "#123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DPHolder {
        return DPHolder(
            LayoutInflater.from(activity).inflate(
                R.layout.pdf_list_view,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return investigationData.size
    }

    override fun onBindViewHolder(holder: DPHolder, position: Int) {
        holder.pdfName?.text = investigationData[position].name
        holder.icon?.setImageResource(R.drawable.ic_investigation_locator_icon)

        // name and id must be non-null here, since the !! throws otherwise.
        holder.itemView.setOnClickListener {
            forWard(
               activity, DPInvestigationLocatorDetailsActivity(), HashMap<String, String?>().also {
                    it["name"] = investigationData[position].name!!
                   it["id"] = investigationData[position].id!!


                }, false)
        }

        // The icon is decided from the database on every bind rather than cached, so a recycled
        // holder shows the stored state of its new item.
        getQuery.openInternal()
        holder.nationalFav?.setImageResource(
            if (getQuery.checkInvestigationFavorite(investigationData[position].id.toString())) R.drawable.ic_dp_fab
            else R.drawable.ic_not_favorite
        )
        getQuery.closeInternal()

        // The state is re-read at tap time instead of being taken from the icon, then flipped:
        // favorite rows are deleted and all others are inserted.
        holder.nationalFav?.setOnClickListener {
            getQuery.openInternal()
            val isFavorite = getQuery.checkInvestigationFavorite(investigationData[position].id.toString())
            if (isFavorite) {
                deleteQuery.openInternalDb()
                holder.nationalFav?.setImageResource(R.drawable.ic_not_favorite)
                deleteQuery.removeInvestigationFav(investigationData[position].id.toString())
                deleteQuery.closeInternalDb()
                // With isFav true the adapter is treated as a favorites-only list, so an
                // unfavorited row is removed from the backing list.
                if (isFav) {
                    investigationData.removeAt(position)
                }
                // A full refresh rebinds the visible rows, which also renews the positions
                // captured by their click listeners after a removal.
                notifyDataSetChanged()
            } else if (!isFavorite) {
                insert.openInternal()
                insert.insertInvestigationFavorite(investigationData[position].id.toString())
                holder.nationalFav?.setImageResource(R.drawable.ic_dp_fab)
                insert.closeInternal()
            }
            getQuery.closeInternal()
        }
    }



    override fun getSections(): Array<String?> {
        val sections = arrayOfNulls<String>(mSections.length)
        for (i in mSections.indices) sections[i] = mSections[i].toString()
        return sections
    }


    /**
     * Walks from sectionIndex down to 0 and returns the first item whose name's first character
     * matches the section, with section 0 matching the digits 0 to 9; it returns 0 when nothing
     * matches.
     */
    override fun getPositionForSection(sectionIndex: Int): Int {
        var i = sectionIndex
        while (i >= 0) {
            for (j in investigationData.indices) {
                if (i == 0) {
                    for (k in 0..9) {
                        if (StringMatcher.match(
                                investigationData[j].name!!.get(
                                    0
                                ).toString(), k.toString()
                            )
                        ) return j
                    }
                } else {
                    if (StringMatcher.match(
                            investigationData[j].name!!.get(
                                0
                            ).toString(), mSections[i].toString()
                        )
                    ) return j
                }
            }
            --i
        }
        return 0
    }

    override fun getSectionForPosition(position: Int): Int {
        return 0
    }
}
