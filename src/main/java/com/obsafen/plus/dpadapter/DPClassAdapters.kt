/*
 * Displays drug classes in a RecyclerView and, on a tap, hands the chosen class's id and name to
 * forWard together with DPDrugByClassActivity. onBindViewHolder fills each row and attaches a
 * click listener that writes into the shared map field. The SectionIndexer methods let a
 * fast-scroll index jump to the first class whose name starts with a chosen character, falling
 * back to earlier sections.
 */
package com.obsafen.plus.dpadapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SectionIndexer

import androidx.recyclerview.widget.RecyclerView

import com.obsafen.plus.dpactivity.DPDrugByClassActivity
import com.obsafen.plus.dpadapter.viewholder.DPHolder
import com.obsafen.plus.utils.forWard
import com.obsafen.uae.R
import com.obsafen.uae.StringMatcher
import com.obsafen.uae.db.Class

class DPClassAdapters(
    var context:Activity, val classList: ArrayList<Class>,
    val isFirstAvailable: Boolean
) : RecyclerView.Adapter<DPHolder>(), SectionIndexer {

    /**
     * One map is reused for every tap and is never cleared, so a later tap overwrites matching
     * keys but leaves any other keys from earlier taps in place.
     */
    var map: HashMap<String, String> = HashMap()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DPHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.dp_item_class, parent, false)
        return DPHolder(view)
    }

    override fun getItemCount(): Int {
        return classList.size
    }

    override fun onBindViewHolder(holder: DPHolder, position: Int) {
        holder.classNameTV?.text = classList[position].systemic_name
        holder.classItem?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (isFirstAvailable){
                    map["first_systemic_id"] = classList[position].systemic_id.toString()
                    map["first_systemic_name"] = classList[position].systemic_name.toString()
                }
                // When child is "0" the class fills the systemic_ keys; otherwise it overwrites
                // the first_ keys. So with isFirstAvailable true and child "0", both key pairs
                // hold the same class.
                map.put(if (classList[position].child == "0") "systemic_id" else "first_systemic_id",
                    classList[position].systemic_id.toString())
                map.put(if (classList[position].child == "0") "systemic_name" else "first_systemic_name",
                    classList[position].systemic_name.toString())
                forWard(context, DPDrugByClassActivity(), map, false)
            }

        })
    }
    /**
     * Index 0 is the digit bucket and indices 1 to 35 are single characters, giving 36 sections in
     * all.
     */
    private val mSections = "#123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"
    override fun getSections(): Array<String?> {
        val sections = arrayOfNulls<String>(mSections.length)
        for (i in mSections.indices)
            sections[i] = mSections[i].toString()
        return sections
    }

    override fun getPositionForSection(section: Int): Int {
        // Searches from the requested section back toward 0 and returns the first list index that
        // matches. For example, asking for "C" when no name starts with C falls back to "B", then
        // "A", and so on; 0 is returned if nothing matches.
        for (i in section downTo 0) {
            for (j in 0 until classList.size) {
                // Section 0 ("#") matches names starting with a digit
                if (i == 0) {
                    for (k in 0..9) {
                        if (StringMatcher.match(
                                classList[j].systemic_name!![0].toString(), k.toString()
                            )
                        ) return j
                    }
                } else {
                    if (StringMatcher.match(
                            classList[j].systemic_name!![0].toString(), mSections[i].toString()
                        )
                    )
                        return j
                }
            }
        }
        return 0
    }

    /**
     * Every position is reported as section 0.
     */
    override fun getSectionForPosition(position: Int): Int {
        return 0
    }

}
