/*
 * Lists national guidelines by name in a RecyclerView, with a favorite toggle on each row, and
 * acts as a SectionIndexer using the same first-character scan as the generic list. Binding a row
 * opens DPGETQUERY to choose the filled or empty favorite icon and then closes it again. Tapping
 * the row passes guide_id and file_name to forWard with a DPNationalGuidelineDetails. Tapping the
 * icon reads the favorite state, then deletes through DPDELETEQUERY or inserts through
 * DPInsertQuery, each helper opened and closed around its own call. With isFAv set, removing a
 * favorite also removes its row from the list.
 */
package com.obsafen.plus.dpadapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.SectionIndexer
import androidx.recyclerview.widget.RecyclerView
import com.obsafen.plus.dpactivity.DPNationalGuidelineDetails
import com.obsafen.plus.dpadapter.viewholder.DPHolder
import com.obsafen.plus.dpdatabase.DPDELETEQUERY
import com.obsafen.plus.dpdatabase.DPGETQUERY
import com.obsafen.plus.dpdatabase.DPInsertQuery
import com.obsafen.plus.utils.forWard
import com.obsafen.uae.R
import com.obsafen.uae.StringMatcher
import com.obsafen.uae.db.NationalDataHolder

class DPGuideLineAdapter(
    val activity: Activity,
    val guideLineList: ArrayList<NationalDataHolder>,
    val isFAv: Boolean
) :
    RecyclerView.Adapter<DPHolder>(), SectionIndexer {
    /**
     * The three query helpers are created once per adapter and are opened and closed around each
     * use rather than kept open.
     */
    val getQuery = DPGETQUERY(activity)
    val deleteQuery = DPDELETEQUERY(activity)
    val insert = DPInsertQuery(activity)
    /**
     * Shared by all rows and overwritten on each row tap.
     */
    val map = HashMap<String, String>()
    private val mSections = "#123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DPHolder {

        return DPHolder(
            LayoutInflater.from(activity).inflate(
                R.layout.pdf_list_view, parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return guideLineList.size
    }

    override fun onBindViewHolder(holder: DPHolder, position: Int) {

        holder.pdfName?.text = guideLineList.get(position).guid_name

        // The check runs on every bind, so a recycled holder that last showed another row still
        // gets the icon that matches the database.
        getQuery.openInternal()
        holder.nationalFav?.setImageResource(if (getQuery.checkNationalFavorite(guideLineList.get(position).guide_id.toString()))
            R.drawable.ic_dp_fab
        else R.drawable.ic_not_favorite)

        getQuery.closeInternal()


        holder.itemView?.setOnClickListener {

            map.put("guide_id", guideLineList.get(position).guide_id.toString())
            // file_name carries guid_name converted with toString.
            map.put("file_name", guideLineList.get(position).guid_name.toString())
            forWard(activity, DPNationalGuidelineDetails(), map, false)
        }

        holder.nationalFav?.setOnClickListener {

            // getQuery stays open across the delete or insert below and is closed only at the end
            // of the handler.
            getQuery.openInternal()

            val isFavorite = getQuery.checkNationalFavorite(guideLineList.get(position).guide_id.toString())
            if (isFavorite) {
                deleteQuery.openInternalDb()
                holder.nationalFav?.setImageResource(R.drawable.ic_not_favorite)
                deleteQuery.removeNationalFav(guideLineList.get(position).guide_id.toString())
                deleteQuery.closeInternalDb()

                // When isFAv is true the row is dropped from the list. notifyDataSetChanged then
                // rebinds every row, which also rereads every icon.
                if(isFAv){
                    guideLineList.removeAt(position)
                }
                notifyDataSetChanged()

            } else {
                if (!isFavorite) {
                    // Favoriting only swaps this row's icon. The list itself is unchanged, so no
                    // notify call is made.
                    insert.openInternal()
                    insert.insertNationalFavorite(guideLineList.get(position).guide_id.toString())

                    holder.nationalFav?.setImageResource(R.drawable.ic_dp_fab)
                    insert.closeInternal()
                }
            }
            getQuery.closeInternal()
        }
    }

    override fun getSections(): Array<String?> {
        val sections = Array<String?>(mSections.length) { null }
        for (i in 0 until mSections.length) sections[i] = mSections[i].toString()
        return sections
    }

    /**
     * Same backward scan as in the generic list, keyed on guid_name. For example, section "#" (0)
     * returns the first item whose name starts with a digit, or 0 if there is none. Every
     * guid_name must be non-null and non-empty.
     */
    override fun getPositionForSection(sectionIndex: Int): Int {
        var i = sectionIndex
        while (i >= 0) {
            for (j in guideLineList.indices) {
                // section 0 ("#") matches names starting with a digit
                if (i == 0) {
                    for (k in 0..9) {
                        if (StringMatcher.match(
                                guideLineList.get(j).guid_name!![0].toString(),
                                k.toString()
                            )
                        )
                            return j
                    }
                } else {
                    if (StringMatcher.match(
                            guideLineList.get(j).guid_name!![0].toString(),
                            mSections[i].toString()
                        )
                    ) {
                        return j
                    }
                }
            }
            // Nothing starts with this section's character, so try the previous section.
            --i
        }
        return 0
    }


    override fun getSectionForPosition(position: Int): Int {
        return 0
    }

}
