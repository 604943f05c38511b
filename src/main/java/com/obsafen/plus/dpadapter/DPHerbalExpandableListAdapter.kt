/*
 * Shows one herbal record as an expandable list whose group titles come from parentList, with
 * exactly one child row per group holding the matching field of the first element of herbal.
 * getGroupView fills the header text, while getChildView picks the field by group index 0 to 9 and
 * shows fallback text in place of some empty or literal "null" values. Each time a mapped child
 * row is bound, the group index is passed to brandParentPosition. The order of parentList must
 * match the fixed index-to-field mapping in getChildView.
 */
package com.obsafen.plus.dpadapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView

import com.obsafen.plus.dpinterfaces.BrandParentPosition
import com.obsafen.uae.R
import com.obsafen.uae.db.HerbalValue

/**
 * Only herbal[0] is ever read, so the list must hold at least one entry; packsize and nprice feed
 * only the price section at group 9.
 */
class DPHerbalExpandableListAdapter(
    val context: Context,
    val parentList: Array<String>,
    val herbal: ArrayList<HerbalValue>,
    val packsize: String,
    val nprice: String,
    val brandParentPosition: BrandParentPosition
) : BaseExpandableListAdapter() {


    override fun getGroupCount(): Int {
        return parentList.size
    }

    /**
     * Every section expands to a single child, the detail text for that group.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return 1
    }

    override fun getGroup(groupPosition: Int): Any? {
        return null
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        return null
    }

    override fun getGroupId(groupPosition: Int): Long {
        return 0
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return 0
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // A recycled row is reused when the list passes one in; otherwise row_parent is inflated
        // without attaching it, because the list attaches returned views itself.
        var convertView_ = convertView
        if (convertView_ == null) {

            convertView_ = LayoutInflater.from(context).inflate(
                R.layout.row_parent, parent,
                false
            )

        }
        val lblListHeader = convertView_!!
            .findViewById<TextView>(R.id.lblListHeader)
        lblListHeader.text = parentList[groupPosition]

        return convertView_
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View{

        var convertView_ = convertView

        if (convertView_ == null) {

            convertView_ = LayoutInflater.from(context).inflate(
                R.layout.row_childname_details,
                parent, false
            )

        }

        // The child layout uses the same id lblListHeader as the parent row for its text view.
        val lblListItem = convertView_!!
            .findViewById<TextView>(R.id.lblListHeader)

        val imageView = convertView_
            .findViewById<ImageView>(R.id.therapeutic_view)
        // The group index picks the field, so group 0 shows indication, group 3 shows
        // contraIndication, and so on; the image view is hidden in every mapped case.
        when (groupPosition) {
            0 -> {
                imageView.visibility=View.GONE
                lblListItem.text=herbal[0].indication
                // This runs on every bind of the child row, so the index can be reported more than
                // once for the same group.
                brandParentPosition.position(groupPosition)
            }
            1 -> {
                imageView.visibility=View.GONE
                lblListItem.text= herbal[0].dosage
                brandParentPosition.position(groupPosition)
            }
            2 -> {
                imageView.visibility=View.GONE
                // A null, empty or literal "null" description leaves the row blank, whereas groups
                // 5 and 8 show "No data available" instead.
                if (herbal[0].description.isNullOrEmpty() || herbal[0].description == "null") {
                    lblListItem.text = ""

                } else {
                    lblListItem.text = herbal[0].description
                }
                brandParentPosition.position(groupPosition)
            }
            3 -> {
                imageView.visibility=View.GONE
                lblListItem.text= herbal[0].contraIndication
                brandParentPosition.position(groupPosition)
            }
            4 -> {
                imageView.visibility=View.GONE
                lblListItem.text= herbal[0].sideEffects
               brandParentPosition.position(groupPosition)

            }
            5 -> {
                imageView.visibility=View.GONE
                if (herbal[0].pregnancy_lactation.isNullOrEmpty() || herbal[0].pregnancy_lactation == "null") {
                    lblListItem.text = "No data available"

                } else {
                    lblListItem.text = herbal[0].pregnancy_lactation
                }
                brandParentPosition.position(groupPosition)
            }
            6 -> {
                imageView.visibility=View.GONE
                // Only null and the literal "null" get the fallback here; an empty string is shown
                // as is.
                if (herbal[0].therapeutic_class == null || herbal[0].therapeutic_class == "null") {
                    lblListItem.text = "No Therapeutic Class Available"

                } else {
                    lblListItem.text = herbal[0].therapeutic_class
                }
                brandParentPosition.position(groupPosition)
            }
            7 -> {
                imageView.visibility=View.GONE
                lblListItem.text= herbal[0].modeOfActions
                brandParentPosition.position(groupPosition)
            }
            8 -> {
                imageView.visibility=View.GONE
                if (herbal[0].drugInteraction.isNullOrEmpty() || herbal[0].drugInteraction == "null") {
                    lblListItem.text ="No data available"

                } else {
                    lblListItem.text= herbal[0].drugInteraction
                }
                brandParentPosition.position(groupPosition)
            }

            9 -> {
            imageView.visibility=View.GONE
            // With packsize "10" and nprice "5.00" the text is "Pack Size : 10" and, on the next
            // line, "Unit Price : 5.00".
            val pricedetails="Pack Size : $packsize\nUnit Price : $nprice"
            lblListItem.text= pricedetails
            brandParentPosition.position(groupPosition)
        }
           else -> {}
        }
        return convertView_

    }

    /**
     * Child rows cannot be selected, so tapping the detail text is not handled as a selection.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return false
    }
}
