/*
 * Binds a list of drug brand records into RecyclerView rows, filling name, generic, strength,
 * company and form text and choosing an icon from the form string. The type string given at
 * construction decides what else each row does. "fav-brand" rows get a remove-from-favorites
 * confirmation dialog and a click that sends analytics and opens the details screen. "brand" rows
 * show a favorite or not-favorite icon read from the local database, and "brand" and "generic"
 * rows send analytics and open details on click, with history recorded for "brand" only. Database
 * helpers are opened just before each query and closed right after it.
 */
package com.obsafen.plus.dpadapter

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obsafen.plus.dpactivity.DPBrandDetailsActivity
import com.obsafen.plus.dpadapter.viewholder.DPHolder
import com.obsafen.plus.dpdatabase.DPBrandList
import com.obsafen.plus.dpdatabase.DPDELETEQUERY
import com.obsafen.plus.dpdatabase.DPGETQUERY
import com.obsafen.plus.utils.forWard
import com.obsafen.plus.utils.getUserDetails
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.globalsection.SendAnalytics

/**
 * bList is changed in place when a favorite is removed, so the caller's ArrayList shrinks as well;
 * searchedText is only copied into analytics payloads.
 */
class DPBrandAdapter(var context: Activity, var bList: ArrayList<DPBrandList>, var type: String, val searchedText: String) :
    RecyclerView.Adapter<DPHolder>() {

    /**
     * Holds the confirmation dialog created most recently; the yes and no listeners read this
     * field when clicked, which happens after it is assigned and shown.
     */
    lateinit var dialog: Dialog
    /**
     * These helpers are built once per adapter from the Activity context and reused across every
     * bind and click.
     */
    var deleteQuery: DPDELETEQUERY = DPDELETEQUERY(context)
    var getQuery: DPGETQUERY = DPGETQUERY(context)
    var dataAdapter: DataAdapter = DataAdapter(context)
    var prefManager: PrefManager = PrefManager(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DPHolder {
        return DPHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.dp_item_brands, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return bList.size
    }

    override fun onBindViewHolder(holder: DPHolder, position: Int) {
        holder.brandNameTV?.text = bList[position]._brandName
        holder.genericTV?.text = bList[position]._genericName
        holder.strengthTV?.text = bList[position]._strength
        holder.companyTV?.text = bList[position]._companyName
        holder.formTV?.text = bList[position]._form

        // A null form falls through to the default icon in the first branch below.
        val form = bList[position]._form

        // Pick an icon matching the dosage form
        holder.brand_icon?.setImageResource(
            when {
                // Matches are case-insensitive substrings and the first hit wins, so "Powder for
                // Suspension" gets the suspension icon rather than powder, and "Nasal Drop" gets
                // the nasal icon rather than eye drop.
                form == null -> R.drawable.ic_dp_default_drug
                form.contains("tablet",true) -> R.drawable.ic_dp_tablet_new
                form.contains("capsule",true) -> R.drawable.ic_dp_capsule
                form.contains("ointment",true) -> R.drawable.ic_dp_ointment
                form.contains("injection",true) -> R.drawable.ic_dp_injection
                form.contains("sachet",true) -> R.drawable.ic_dp_sachet
                form.contains("suspension",true) -> R.drawable.ic_dp_powder_for_suspension
                form.contains("gel",true) -> R.drawable.ic_dp_gel
                form.contains("nasal",true) -> R.drawable.ic_dp_nasal
                form.contains("drop",true) -> R.drawable.ic_dp_eye_drop
                form.contains("cream",true) -> R.drawable.ic_dp_cream
                form.contains("inhaler",true) -> R.drawable.ic_dp_inhaler
                form.contains("lotion",true) -> R.drawable.ic_dp_lotion
                form.contains("powder",true) -> R.drawable.ic_dp_powder
                form.contains("syrup",true) -> R.drawable.ic_dp_syrup

                else -> R.drawable.ic_dp_default_drug
            }
        )

        // Only "fav-brand" and "brand" touch the favorite view here; "generic" and any other type
        // leave it as inflated.
        when (type) {
            "fav-brand" -> {
                holder.favorite!!.visibility = View.VISIBLE
                holder.favorite!!.setOnClickListener {
                    val alertLayout = LayoutInflater.from(context).inflate(
                        R.layout.delete_popup, null, false
                    )
                    val alert = AlertDialog.Builder(context)
                    alert.setView(alertLayout)
                    alertLayout.findViewById<TextView>(R.id.message).text =
                        "Are you sure want to remove \"${bList[position]._brandName}\" from your favorite list?"
                    alertLayout.findViewById<TextView>(R.id.no).setOnClickListener {
                        dialog.dismiss()
                    }
                    // Confirming deletes the favorite by brand id with the literal 1, drops the
                    // item from bList and rebinds every row, which reattaches all listeners with
                    // updated positions.
                    alertLayout.findViewById<TextView>(R.id.yes).setOnClickListener {
                        dialog.dismiss()
                        // The database is opened just before the delete and closed only after the
                        // list has been refreshed.
                        deleteQuery.openInternalDb()
                        deleteQuery.deleteFav(bList[position]._brandId!!, 1)
                        bList.removeAt(position)
                        notifyDataSetChanged()
                        deleteQuery.closeInternalDb()
                    }
                    dialog = alert.create()
                    // A transparent window background lets the custom layout draw its own shape
                    // instead of the default dialog frame.
                    dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    dialog.show()
                }
            }
            "brand" -> {
                // Each bind of a "brand" row opens the database, runs one favorite lookup and
                // closes it again, so scrolling costs one query per row shown.
                getQuery.openInternal()

                holder.favorite?.visibility = View.VISIBLE

                Log.e("brand_id", "${bList[position]._brandId}")

                // The id is passed as a string together with "1"; a true result shows the filled
                // favorite icon, anything else the empty one.
                holder.favorite?.setImageResource(
                    if (getQuery.is_Favorite("${bList[position]._brandId}", "1")) R.drawable.ic_dp_fab
                    else R.drawable.ic_not_favorite
                )

                getQuery.closeInternal()
            }
        }

        when (type) {

            "fav-brand" -> {
                // In favorites mode only brandItem is clickable, whereas "brand" and "generic"
                // rows listen on the whole itemView.
                holder.brandItem?.setOnClickListener {
                    val params: HashMap<String, String> = HashMap()
                    params["brand_name"] = "${bList[position]._brandName}"
                    params["brand_id"] = "${bList[position]._brandId}"
                    params["from"] = "r-fav"

                    // The JSON is assembled by string templates, so a null record field appears as
                    // the text null in the payload.
                    val analyticsInformation = "{\"analytics_version\":\"${context.resources.getString(
                        R.string.analytic_version)}\",\"page_name\":\"Drug by favorite\"}"
                    // A null generic name throws here, before any analytics is sent or navigation
                    // happens.
                    val pageType ="${bList[position]._genericName!!}"
                    val information = "{\"brand_name\":\"${bList[position]._brandName}\",\"company_text\":\"${searchedText}\",\"company_name\":\"${bList[position]._companyName}\",\"form\":\"${bList[position]._form}\",\"strength\":\"${bList[position]._strength}\"}"
                    val userInformation = getUserDetails(prefManager)

                    SendAnalytics(analyticsInformation,pageType,information,userInformation,"","","FD")

                    // Favorites pass true to forWard where the "brand" and "generic" rows below
                    // pass false.
                    forWard(context, DPBrandDetailsActivity(), params,true)

                }

            }
        }

        when (type) {
            "brand", "generic" -> {

                 holder.itemView.setOnClickListener {
                     // A new PrefManager replaces the field on every click, so the user fields
                     // below are read from a fresh instance at click time.
                     prefManager = PrefManager(context)
                     if (type == "brand") {
                         // History is written only for "brand" rows, with the brand id and the
                         // literal 1, inside its own open and close.
                         dataAdapter.open()
                         dataAdapter.insertHistory(bList[position]._brandId, 1)
                         dataAdapter.close()
                     }
                    if (type == "brand"){
                        val analyticsInformation = "{\"analytics_version\":\"${context.resources.getString(R.string.analytic_version)}\",\"page_name\":\"Drug by search\"}"
                        val pageType ="${bList[position]._genericName!!}"
                        val information = "{\"brand_name\":\"${bList[position]._brandName}\",\"company_name\":\"${bList[position]._companyName}\",\"form\":\"${bList[position]._form}\",\"strength\":\"${bList[position]._strength}\"}"
                        val userInformation =
                            "{\"name\":\"${prefManager!!.name}\",\"speciality\":\"${prefManager!!.specialty}\",\"occupation\":\"${prefManager!!.occupation}\",\"email\":\"${prefManager!!.email}\",\"phone\":\"${prefManager!!.phone}\",\"thana\":\"${prefManager!!.THANA_NAME}\",\"district\":\"${prefManager!!.DISTRICT_NAME}\"}"
                        // Only "brand" clicks send the search text as the keyword; the "generic"
                        // branch passes empty strings instead.
                        val keyword = "${searchedText}"
                        SendAnalytics(analyticsInformation,pageType,information,userInformation,keyword,"BS")
                    } else  if (type == "generic"){
                        val analyticsInformation = "{\"analytic_version\":\"${context.resources.getString(R.string.analytic_version)}\",\"page_name\":\"Drug By Brand Simple\"}"
                        val pageType ="${bList[position]._genericName!!}"
                        val information = "{\"brand_name\":\"${bList[position]._brandName}\",\"company_text\":\"${searchedText}\",\"company_name\":\"${bList[position]._companyName}\",\"form\":\"${bList[position]._form}\",\"strength\":\"${bList[position]._strength}\"}"
                        val userInformation =
                            "{\"name\":\"${prefManager!!.name}\",\"speciality\":\"${prefManager!!.specialty}\",\"occupation\":\"${prefManager!!.occupation}\",\"email\":\"${prefManager!!.email}\",\"phone\":\"${prefManager!!.phone}\",\"thana\":\"${prefManager!!.THANA_NAME}\",\"district\":\"${prefManager!!.DISTRICT_NAME}\"}"
                        SendAnalytics(analyticsInformation,pageType,information,userInformation,"","","GBCF")
                    }

                     val params: HashMap<String, String> = HashMap()
                     params["brand_name"] = "${bList[position]._brandName}"
                     params["brand_id"] = "${bList[position]._brandId}"
                     // The "from" value tells the details screen which list opened it: r-brand or
                     // r-generic here, r-fav for favorites.
                     params["from"] = if (type == "brand") "r-brand" else "r-generic"
                     forWard(context, DPBrandDetailsActivity(), params, false)

                }
            }
        }

    }

}
