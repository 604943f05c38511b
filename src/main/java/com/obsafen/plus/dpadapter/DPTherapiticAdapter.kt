/*
 * Lists therapeutic classes by name and implements SectionIndexer over a fixed label string.
 * Tapping a row writes its id and name into the shared map, passes the name to TherapiticNamePass,
 * and then opens DPGenericActivity through forWard with that map. Section lookup returns the first
 * row whose id starts with a character StringMatcher accepts for the chosen label.
 */
package com.obsafen.plus.dpadapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SectionIndexer

import androidx.recyclerview.widget.RecyclerView

import com.obsafen.plus.dpactivity.DPGenericActivity
import com.obsafen.plus.dpadapter.viewholder.DPHolder
import com.obsafen.plus.dpinterfaces.TherapiticNamePass
import com.obsafen.plus.utils.forWard
import com.obsafen.uae.R
import com.obsafen.uae.StringMatcher
import com.obsafen.uae.db.Therapitic

class DPTherapiticAdapter(val context: Activity,
                          val therapiticList: ArrayList<Therapitic>,
                          val therapiticNamePass: TherapiticNamePass
):RecyclerView.Adapter<DPHolder>(),SectionIndexer {

    /**
     * A single map is reused for every click, so each tap overwrites the same two keys before it
     * is forwarded.
     */
    var map=HashMap<String,String>()
    /**
     * The labels are '#', the digits 1 to 9, and then A to Z, giving 36 labels indexed 0 to 35.
     */
    private val mSections:String = "#123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DPHolder {
        return DPHolder(LayoutInflater.from(context).inflate(R.layout.dp_item_class,parent,false))
    }

    override fun getItemCount(): Int {
        return therapiticList.size
    }

    override fun onBindViewHolder(holder: DPHolder, position: Int) {
        holder.classNameTV?.text = therapiticList[position].gettherapitic_name()
        holder.itemView?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(p0: View?) {
                map["therapitic_id"]="${therapiticList[position].gettherapitic_id()}"
                map["therapitic_name"]="${therapiticList[position].gettherapitic_name()}"
                therapiticNamePass.getTherapiticName(therapiticList[position].gettherapitic_name()!!)
                context.forWard(DPGenericActivity(), map, false)
            }
        })
    }

    override fun getSections(): Array<String> {
        // Each character becomes its own one-character string, so getSections returns 36 labels in
        // the same order as mSections.
        val sections = Array(mSections.length) {""}
        for (i in sections.indices) {
            sections[i] = mSections[i].toString()
        }
        return sections
    }

    override fun getPositionForSection(sectionIndex: Int): Int {
        // The search walks from the requested label back toward index 0, so an empty section falls
        // back to an earlier one. For example, C is index 12; if no id starts with C, B (11) is
        // tried, then A (10), and so on. Index 0 ('#') matches an id starting with any digit 0 to
        // 9. If nothing matches, row 0 is returned.
        for (i in sectionIndex downTo  0) {
            for (j in 0 until therapiticList.size) {
                if (i == 0) {
                    for (k in 0..9) {
                        if (StringMatcher.match(therapiticList[j].gettherapitic_id()!![0].toString(), k.toString()))
                            return j

                    }
                }else {
                    if (StringMatcher.match(therapiticList[j].gettherapitic_id()!![0].toString(), mSections[i].toString()))
                        return j
                }
            }
        }
        return 0
    }

    /**
     * Every position maps to section 0.
     */
    override fun getSectionForPosition(p0: Int): Int {
        return 0
    }
}
