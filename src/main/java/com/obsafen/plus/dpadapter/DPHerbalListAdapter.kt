/*
 * Binds a list of herbal product records into RecyclerView rows, showing brand, generic name,
 * form, optional strength and company. The constructor's type string picks the mode. "herbal"
 * shows a favourite icon looked up in the internal database. "fav-herbal" makes that icon remove
 * the item after a confirmation dialog. In both modes, tapping a row sends an analytics event and
 * opens the herbal details screen with the brand id, brand name and a "from" tag. In "herbal" mode
 * the tap first records a history entry, and any other type value gives the row tap no action.
 */
package com.obsafen.plus.dpadapter

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obsafen.plus.dpactivity.DPHerbalDetailsActivity
import com.obsafen.plus.dpadapter.viewholder.DPHolder
import com.obsafen.plus.dpdatabase.DPDELETEQUERY
import com.obsafen.plus.dpdatabase.DPGETQUERY
import com.obsafen.plus.utils.forWard
import com.obsafen.plus.utils.getUserDetails
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.HerbalValue
import com.obsafen.uae.globalsection.SendAnalytics

/**
 * herbalList is changed in place when a favourite is removed, and searchedValue goes only into the
 * analytics payloads.
 */
class DPHerbalListAdapter(
    val context: Activity,
    val herbalList: ArrayList<HerbalValue>,
    val type: String,
    val searchedValue: String
) : RecyclerView.Adapter<DPHolder>() {
    /**
     * Shared by every "herbal" row tap, and each tap overwrites the same three keys before
     * forwarding.
     */
    var map: HashMap<String, String> = HashMap()
    val prefManager: PrefManager = PrefManager(context)
    var dataAdapter: DataAdapter = DataAdapter(context)
    var deleteQuery: DPDELETEQUERY = DPDELETEQUERY(context)
    var getQuery: DPGETQUERY = DPGETQUERY(context)
    /**
     * Shared by all rows and set each time a confirmation dialog is built, so the yes and no
     * buttons dismiss the most recently created dialog.
     */
    lateinit var dialog: Dialog

    init {
        dataAdapter = DataAdapter(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DPHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.dp_item_herbals, parent, false)
        val holder = DPHolder(view)
        return holder
    }


    override fun getItemCount(): Int {
        return herbalList.size
    }

    override fun onBindViewHolder(holder: DPHolder, position: Int) {
        holder.brandNameTV_d?.text = herbalList[position].brandName

        holder.genericTV_d?.text = herbalList[position].genericName
        holder.formTV_d?.text = herbalList[position].form
        // Both branches set visibility because rows are recycled, so a row hidden for an empty
        // strength must be made visible again for one that has it.
        if (herbalList[position].strength.isNullOrEmpty()) {
            holder.strengthTV_d?.visibility = View.GONE
        } else {
            holder.strengthTV_d?.visibility = View.VISIBLE
            holder.strengthTV_d?.text = herbalList[position].strength
        }

        holder.companyTV_d?.text = herbalList[position].companyName

        holder.formBg_d?.setBackgroundResource(R.drawable.shape_top_left_for_herbal)

        when (type) {
            "herbal" -> {
                // The internal database is opened only around the is_Favorite lookup and closed
                // right after binding the icon. The value 2 here matches the 2 passed to
                // insertHistory and deleteFav.
                getQuery.openInternal()
                holder.favorite_d?.visibility = View.VISIBLE

                holder.favorite_d?.setImageResource(
                    when (getQuery.is_Favorite(herbalList[position].brand_id.toString(), "2")) {
                        true -> R.drawable.ic_dp_fab
                        false -> R.drawable.ic_not_favorite
                    }
                )

                getQuery.closeInternal()
            }
            "fav-herbal" -> {
                holder.favorite_d!!.visibility = View.VISIBLE
                // Asks for confirmation before removing the item from the favourites
                holder.favorite_d.setOnClickListener {
                    val dialogView = LayoutInflater.from(context).inflate(R.layout.delete_popup, null, false)


                    val dialogBuilder = AlertDialog.Builder(context)
                    dialogBuilder.setView(dialogView)

                    val textView = dialogView.findViewById<TextView>(R.id.message)

                    // Puts the brand name in quotes, e.g. a brand "Foo" reads: Are you sure want
                    // to remove "Foo" from your favorite list?
                    textView.text = "Are you sure want to remove \"" + herbalList[position].brandName + "\" from your favorite list?"

                    dialogView.findViewById<TextView>(R.id.no).setOnClickListener {
                        dialog.dismiss()
                    }

                    // The database row is deleted before the list entry. notifyDataSetChanged then
                    // rebinds every row, so the later rows pick up their shifted positions.
                    // Integer.parseInt throws NumberFormatException if brand_id is not numeric.
                    dialogView.findViewById<TextView>(R.id.yes).setOnClickListener {
                        dialog.dismiss()
                        deleteQuery.openInternalDb()
                        deleteQuery.deleteFav(Integer.parseInt(herbalList[position].brand_id!!), 2)
                        herbalList.removeAt(position)
                        notifyDataSetChanged()
                        deleteQuery.closeInternalDb()
                    }


                    // With cancelling disabled, back presses and outside taps do nothing, so only
                    // the yes or no buttons close the dialog.
                    dialogBuilder.setCancelable(false)


                    dialog = dialogBuilder.create()


                    val window = dialog.window

                    // A transparent window background lets the delete_popup layout's own shape
                    // show instead of the default dialog frame.
                    window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    dialog.show()
                }
            }
        }

        holder.itemView.setOnClickListener {
            when (type) {
                "herbal" -> {
                    dataAdapter.open()
                    // The history entry is written and the database closed before the analytics
                    // call and navigation.
                    dataAdapter.insertHistory(Integer.parseInt(herbalList[position].brand_id!!), 2)
                    dataAdapter.close()

                    val prefManager = PrefManager(context)
                    // The payloads are built by string concatenation, so a null field appears as
                    // the text null. For example, a missing strength gives "strength":"null".
                    SendAnalytics("{\"analytics_version\":\"" + context.resources.getString(R.string.analytic_version) + "\",\"page_name\":\"Herbal by Search\"}",
                            herbalList[position].genericName!!,
                            "{\"brand_name\":\"" + herbalList[position].brandName + "\",\"company_name\":\"" + herbalList[position].companyName + "\",\"form\":\"" + herbalList[position].form + "\",\"strength\":\"" + herbalList[position].strength + "\"}",
                            "{\"name\":\"" + prefManager.name + "\",\"speciality\":\"" + prefManager.specialty + "\",\"occupation\":\"" + prefManager.occupation + "\",\"email\":\"" + prefManager.email + "\",\"phone\":\"" + prefManager.phone + "\",\"thana\":\"" + prefManager.THANA_NAME + "\",\"district\":\"" + prefManager.DISTRICT_NAME + "\"}",
                            searchedValue,
                            "HS")
                    map["brand_id"] = herbalList[position].brand_id.toString()
                    map["brand_name"] = herbalList[position].brandName.toString()
                    map["from"] = "r-brand"
                    forWard(context, DPHerbalDetailsActivity(), map, false)
                }
                "fav-herbal" -> {
                    // This local map shadows the field, so each favourite tap starts from an empty
                    // map.
                    val map = HashMap<String, String>()
                    map["brand_name"] = herbalList[position].brandName.toString()
                    map["brand_id"] = herbalList[position].brand_id.toString()
                    map["from"] = "r-fav"

                    // Unlike the "herbal" branch, the user details come from getUserDetails and
                    // searchedValue goes into the brand payload under company_text. The search
                    // argument and the one after it are empty strings.
                    SendAnalytics(
                            "{\"analytics_version\":\"" + context.resources.getString(R.string.analytic_version) + "\",\"page_name\":\"Drug by favorite\"}",
                            herbalList[position].genericName!!,
                            "{\"brand_name\":\"" + herbalList[position].brandName + "\",\"company_text\":\"" + searchedValue + "\",\"company_name\":\"" + herbalList[position].companyName + "\",\"form\":\"" + herbalList[position].form + "\",\"strength\":\"" + herbalList[position].strength + "\"}",
                            getUserDetails(prefManager),
                            "",
                            "",
                            "FD"
                    )
                    forWard(context, DPHerbalDetailsActivity(), map, true)
                }
            }
        }
    }


}
