/*
 * Shows indications in a RecyclerView list and, through SectionIndexer, lets a fast-scroll index
 * jump to the first indication starting with a chosen digit or letter. Tapping a row records a
 * history entry in the local database, sends an analytics event built from the stored user
 * profile, and then opens DPGenericActivity with the indication's id and name. Whether a search
 * term was passed decides which row layout is inflated.
 */
package com.obsafen.plus.dpadapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.SectionIndexer

import androidx.recyclerview.widget.RecyclerView

import com.obsafen.plus.dpactivity.DPGenericActivity
import com.obsafen.plus.dpadapter.viewholder.DPHolder
import com.obsafen.plus.utils.forWard
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.StringMatcher
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.Indication
import com.obsafen.uae.globalsection.SendAnalytics

class DPIndicationAdapter(
    var context: Activity,
    val indicationList: ArrayList<Indication>,
    val searchedValue: String
) : RecyclerView.Adapter<DPHolder>(), SectionIndexer {

    /**
     * Section labels in index order: 0 is '#', 1 to 9 are the digits, and 10 onward are A to Z, so
     * 'C' is index 12.
     */
    private val mSections = "#123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"
    var dataAdapter= DataAdapter(context)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DPHolder {
        // An empty search term selects dp_item_indication and any other value selects
        // dp_item_indication_tw, for every row, since viewType is not consulted.
        val viewHolder: DPHolder = if(searchedValue.isEmpty()) {
            DPHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.dp_item_indication, parent, false)
            )
        } else {
            DPHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.dp_item_indication_tw, parent, false)
            )
        }


        return viewHolder
    }

    override fun getItemCount(): Int {
        return indicationList.size
    }


    override fun onBindViewHolder(holder: DPHolder, position: Int) {
        holder.indicationNameTV?.text = indicationList[position].indication_name
        holder.indicationItem?.setOnClickListener {
            // The database is opened only for the history insert and is closed before analytics
            // and navigation run.
            dataAdapter.open()
            val categoryID = indicationList[position].indication_id
            // indication_id must be non-null and parse as an Int, otherwise the !! or toInt()
            // throws inside the click handler.
            dataAdapter.insertHistory(categoryID!!.toInt(),4)
            dataAdapter.close()
            val manager = PrefManager(context)

            // The page and user JSON payloads are built by string concatenation from the
            // analytic_version resource and the PrefManager profile fields.
            SendAnalytics("{\"analytics_version\":\"" + context.resources.getString(R.string.analytic_version)+"\",\"page_name\":\"Indication by search\"}","indication_name",indicationList[position].indication_name!!,"{\"name\":\""+manager.name+"\",\"speciality\":\""+manager.specialty+"\",\"occupation\":\""+manager.occupation+"\",\"email\":\""+manager.email+"\",\"phone\":\""+manager.phone+"\",\"thana\":\""+manager.THANA_NAME+"\",\"district\":\""+manager.DISTRICT_NAME+"\"}",searchedValue,"IS",1)

            forWard(
                context, DPGenericActivity(), HashMap<String, String?>().also {
                    it["indication_id"] = indicationList[position].indication_id!!
                    it["indication_name"] = indicationList[position].indication_name!!
                }, false)
        }




    }


    //region SectionIndexer
    override fun getSections(): Array<String?> {
        val sections = arrayOfNulls<String>(mSections.length)
        for (i in mSections.indices) sections[i] = mSections[i].toString()
        return sections
    }


    /**
     * Scans from the requested section downward, returning the first list position whose name's
     * first character StringMatcher.match accepts, and moves to the previous section only when
     * none matches; section 0 tries the digits 0 to 9. Example: asking for 'C' (12) with no C
     * names but some B names returns the first B row, and if nothing matches down to '#', the
     * result is 0.
     */
    override fun getPositionForSection(sectionIndex: Int): Int {
        var i = sectionIndex
        while (i >= 0) {
            for (j in indicationList.indices) {
                if (i == 0) {
                    for (k in 0..9) {
                        if (StringMatcher.match(
                                indicationList[j].indication_name!!.get(
                                    0
                                ).toString(), k.toString()
                            )
                        ) return j
                    }
                } else {
                    if (StringMatcher.match(
                            indicationList[j].indication_name!!.get(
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

    /**
     * Every position reports section 0.
     */
    override fun getSectionForPosition(position: Int): Int {
        return 0
    }
    //endregion
}
