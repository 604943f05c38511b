/*
 * Feeds an ExpandableListView with drug details. Each string in parentList becomes a group row,
 * and each group has exactly one child row. The child's text is picked by group position:
 * positions 0 to 11 read the first Drugs record or t_class, and 12 uses the pack size and price
 * strings. Several positions swap a fallback sentence in for empty text. Rendering a child for any
 * position from 0 to 12 reports that index to brandParentPosition. Positions 0 and 9 attach click
 * listeners that receive this adapter.
 */
package com.obsafen.plus.dpadapter

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView

import com.obsafen.plus.dpinterfaces.BrandParentPosition
import com.obsafen.uae.R
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.Drugs

/**
 * Only drugs[0] is ever read, and group 9 reads t_class[0] and t_class[1].
 */
class DPBrandExpandableList(
    val activity: Activity,
    val parentList: Array<String>,
    val drugs: ArrayList<Drugs>,
    val t_class: List<String>,
    val packsize: String,
    val nprice: String,
    val brandParentPosition: BrandParentPosition
) : BaseExpandableListAdapter() {

    lateinit var therapiticClassDialog: Dialog
    internal var dbAdap: DataAdapter = DataAdapter(activity)

    /**
     * Group objects are never exposed; group rows are built straight from parentList in
     * getGroupView.
     */
    override fun getGroup(p0: Int): Any? {
        return null
    }

    override fun isChildSelectable(p0: Int, p1: Int): Boolean {
        return false
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View? {
        // A recycled view is reused as is; a new one is inflated only when none is passed, with
        // attachToRoot false so the list itself adds it.
        var convertView = convertView
        if (convertView == null) {
            convertView = (activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.brand_details_child, parent, false)
        }
        val ch = convertView!!.findViewById<TextView>(R.id.tvitem1)
        val tv = convertView.findViewById<ImageView>(R.id.therapeutic_view)

        // The icon is hidden up front so a recycled view that showed it for group 9 does not keep
        // it under another group.
        tv.visibility = View.GONE


        when (groupPosition) {
            // Each branch has its own try, so an empty drugs list or a null field only logs the
            // trace. The row then keeps whatever text the reused view already had.
            0 -> try {

                tv.visibility = View.GONE

                val line = convertView.findViewById<TextView>(R.id.seperator)
                line.visibility = View.GONE

                ch.text = drugs[0].indication
                // The indication listener gets this adapter and the child text view.
                tv.setOnClickListener(DPBrandExpandableListIndicationClickListener(this, ch))
                brandParentPosition.position(0)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            1 -> try {
                tv.visibility = View.GONE
                val line = convertView.findViewById<TextView>(R.id.seperator)
                line.visibility = View.GONE
                ch.text = drugs[0].adult_dose
                brandParentPosition.position(1)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            2 -> try {

                tv.visibility = View.GONE
                val line = convertView.findViewById<TextView>(R.id.seperator)
                line.visibility = View.GONE
                // This check is three-way: null or empty text gets the fallback, and so does the
                // literal string "null". Any other text is shown as is; for example, "null"
                // displays "Safety & Efficacy has not been established."
                if (drugs[0].child_dose != null && drugs[0].child_dose!!.length != 0)
                    if (drugs[0].child_dose != "null")
                        ch.text = drugs[0].child_dose
                    else
                        ch.text = "Safety & Efficacy has not been established."
                else
                    ch.text = "Safety & Efficacy has not been established."
                brandParentPosition.position(2)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            3 -> try {

                tv.visibility = View.GONE
                val line = convertView.findViewById<TextView>(R.id.seperator)
                line.visibility = View.GONE
                if (drugs[0].renal_dose != null && drugs[0].renal_dose!!.length != 0)
                    if (drugs[0].renal_dose != "null")
                        ch.text = drugs[0].renal_dose
                    else
                        ch.setText("No information is available from controlled clinical studies regarding the use of this drug in patients with advanced renal disease.")
                else
                    ch.setText("No information is available from controlled clinical studies regarding the use of this drug in patients with advanced renal disease.")

                brandParentPosition.position(3)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            4 -> try {

                tv.visibility = View.GONE
                val line = convertView.findViewById<TextView>(R.id.seperator)
                line.visibility = View.GONE
                if (drugs[0].administration != null && drugs[0].administration!!.length != 0)
                    if (drugs[0].administration != "null")
                        ch.text = drugs[0].administration
                    else
                        ch.text = "No data is available. "
                else
                    ch.text = "No data is available. "

                brandParentPosition.position(4)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            5 -> try {

                tv.visibility = View.GONE
                val line = convertView.findViewById<TextView>(R.id.seperator)
                line.visibility = View.GONE
                if (drugs[0].contra_indication != null && drugs[0].contra_indication!!.length != 0)
                    if (drugs[0].contra_indication != "null")
                        ch.text = drugs[0].contra_indication
                    else
                        ch.text = "Hypersensitivity to any of the ingredient of this product. "
                else
                    ch.text = "Hypersensitivity to any of the ingredient of this product. "

                brandParentPosition.position(5)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            6 -> try {

                tv.visibility = View.GONE
                val line = convertView.findViewById<TextView>(R.id.seperator)
                line.visibility = View.GONE

                // A null side effect shows an empty row; no fallback sentence is used here.
                ch.text = drugs[0].side_effect ?: ""

                brandParentPosition.position(6)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            7 -> try {

                tv.visibility = View.GONE
                val line = convertView.findViewById<TextView>(R.id.seperator)
                line.visibility = View.GONE
                // A null precaution throws at !!, so the catch leaves the previous text in place.
                ch.text = drugs[0].precaution!! + ""
                brandParentPosition.position(7)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            8 -> {
                try {
                    tv.visibility = View.GONE
                    val line = convertView.findViewById<TextView>(R.id.seperator)
                    line.visibility = View.GONE
                    if (drugs[0].pregnancy_category_note != null && drugs[0].pregnancy_category_note!!.length != 0)
                        if (drugs[0].pregnancy_category_note != "null")
                            // With name "C", description "D" and note "N", this gives "Pregnancy
                            // Category - C\nD\n\nN". A null name or description is concatenated as
                            // the text "null".
                            ch.text = "Pregnancy Category - " + drugs[0].pregnancy_name + "\n" + drugs[0].pregnancy_description + "\n\n" + drugs[0].pregnancy_category_note
                        else
                            ch.text = "Pregnancy Category - " + drugs[0].pregnancy_name + "\n" + drugs[0].pregnancy_description
                    else
                        ch.text = "Pregnancy Category - " + drugs[0].pregnancy_name + "\n" + drugs[0].pregnancy_description
                    // This listener goes on the text view itself, not on the icon.
                    ch.setOnClickListener(DPBrandExpandableListPregnancyNoOpListener)
                    brandParentPosition.position(8)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            9 -> try {

                // The icon and separator are made visible and the text is set before the split. If
                // t_class has only one entry, t_class[1] throws and the catch skips attaching the
                // listener, leaving the icon visible.
                if (t_class.size > 0) {

                    tv.visibility = View.VISIBLE
                    val line = convertView.findViewById<TextView>(R.id.seperator)
                    line.visibility = View.VISIBLE
                    ch.text = t_class[0]

                    // Splitting on commas and dropping trailing empty pieces turns "A,B," into
                    // ["A","B"].
                    val t_main = t_class[0].split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val t_sub = t_class[1].split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                    tv.setOnClickListener(DPBrandExpandableListTherapeuticClickListener(this, t_main, t_sub))
                } else {
                    tv.visibility = View.GONE
                    val line = convertView.findViewById<TextView>(R.id.seperator)
                    line.visibility = View.GONE
                    ch.text = "No Therapeutic Class Available"
                }
                brandParentPosition.position(9)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            10 -> try {

                tv.visibility = View.GONE
                val line = convertView.findViewById<TextView>(R.id.seperator)
                line.visibility = View.GONE
                ch.text = drugs[0].mode_of_action
                brandParentPosition.position(10)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            11 -> try {

                tv.visibility = View.GONE
                val line = convertView.findViewById<TextView>(R.id.seperator)
                line.visibility = View.GONE
                if (drugs[0].interaction != null && drugs[0].interaction!!.length != 0)
                    if (drugs[0].interaction != "null")
                        ch.text = drugs[0].interaction
                    else
                        ch.text = "There are no known drug interactions and none well documented."
                else
                    ch.text = "There are no known drug interactions and none well documented."
                brandParentPosition.position(11)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            12 -> {
                try {

                    tv.visibility = View.GONE
                    val line = convertView.findViewById<TextView>(R.id.seperator)
                    line.visibility = View.GONE
                    // With packsize "10" and nprice "5.00", this shows "Pack Size : 10\nUnit Price
                    // : 5.00".
                    ch.text = "Pack Size : " + packsize + "\nUnit Price : " + nprice

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The position is reported outside the try, so it is sent even when setting the
                // text fails.
                brandParentPosition.position(12)
            }

        }

        // Group positions above 12 match no branch, so their child view is returned with recycled
        // or layout-default content.
        return convertView
    }

    /**
     * Each group expands to a single text row, so childPosition is never used in getChildView.
     */
    override fun getChildrenCount(p0: Int): Int {
        return 1
    }


    override fun getChild(p0: Int, p1: Int): Any? {
        return null
    }

    override fun getGroupId(p0: Int): Long {
        return 0
    }

    override fun getChildId(p0: Int, p1: Int): Long {
        return 0
    }

    /**
     * Group count follows parentList, and only the first 13 positions get child content.
     */
    override fun getGroupCount(): Int {
        return parentList.size
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View? {

        var convertView = convertView
        if (convertView == null) {

            convertView = (activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.row_parent, parent, false)
        }

        // The title replacement below is case-sensitive: "Pregnancy category" becomes "Pregnancy
        // notes", while "Category" is left unchanged.
        val tv = convertView!!.findViewById<TextView>(R.id.tvName)
        // Group titles show "notes" in place of "category"
        tv.text = parentList[groupPosition].replace("category", "notes")

        return convertView

    }


}
