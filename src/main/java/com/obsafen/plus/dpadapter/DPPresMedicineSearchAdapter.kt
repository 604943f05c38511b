/*
 * Binds a list of drug records into brand rows for a RecyclerView. Each row shows the record's
 * names, strength, company and form, and picks an icon by matching keywords in the form text. A
 * favorite marker is shown only when the list was opened with from equal to "fav". The favorite
 * state comes from checkFavorite over a DPGETQUERY built once from the same Activity, and row
 * clicks go to the PresInterface as the brand id converted to Int.
 */
package com.obsafen.plus.dpadapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obsafen.plus.dpadapter.viewholder.DPHolder
import com.obsafen.plus.dpdatabase.DPGETQUERY
import com.obsafen.plus.dpinterfaces.PresInterface
import com.obsafen.plus.models.checkFavorite
import com.obsafen.uae.R
import com.obsafen.uae.db.Drugs

class DPPresMedicineSearchAdapter(
    val context: Activity,
    val brands: ArrayList<Drugs>,
    val pressInterface: PresInterface,
    val from: String
) :
    RecyclerView.Adapter<DPHolder>() {

    /**
     * Created once per adapter and reused for every favorite lookup during binding and clicks.
     */
    val getQuery = DPGETQUERY(context)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DPHolder {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(context).inflate(R.layout.dp_item_brands, parent, false)
        return DPHolder(view)
    }

    override fun getItemCount(): Int {
        // The list is read directly, so changes to brands show only after the owner notifies the
        // adapter.
        return brands.size
    }

    override fun onBindViewHolder(holder: DPHolder, position: Int) {
        holder.brandNameTV?.text = brands[position].brand_name
        holder.genericTV?.text = brands[position].generic_name
        holder.strengthTV?.text = brands[position].strength
        holder.companyTV?.text = brands[position].company_name
        holder.formTV?.text = brands[position].form
        // Branches are tried top to bottom and the first case-insensitive match wins, so their
        // order settles overlaps. "Powder for Suspension" gets the suspension icon because that
        // check comes before "powder", and "Nasal Drops" gets the nasal icon rather than the eye
        // drop one. A null form, or one matching no keyword, gets the default icon.
        holder.brand_icon?.setImageResource(
            when {
                brands[position].form == null -> R.drawable.ic_dp_default_drug
                brands[position].form?.contains(
                    "tablet",
                    true
                )!! -> R.drawable.ic_dp_tablet_new
                brands[position].form!!.contains("capsule", true) -> R.drawable.ic_dp_capsule
                brands[position].form!!.contains("ointment", true) -> R.drawable.ic_dp_ointment
                brands[position].form!!.contains("injection", true) -> R.drawable.ic_dp_injection
                brands[position].form!!.contains("sachet", true) -> R.drawable.ic_dp_sachet
                brands[position].form!!.contains(
                    "suspension",
                    true
                ) -> R.drawable.ic_dp_powder_for_suspension
                brands[position].form!!.contains("gel", true) -> R.drawable.ic_dp_gel
                brands[position].form!!.contains("nasal", true) -> R.drawable.ic_dp_nasal
                brands[position].form!!.contains("drop", true) -> R.drawable.ic_dp_eye_drop
                brands[position].form!!.contains("cream", true) -> R.drawable.ic_dp_cream
                brands[position].form!!.contains("inhaler", true) -> R.drawable.ic_dp_inhaler
                brands[position].form!!.contains("lotion", true) -> R.drawable.ic_dp_lotion
                brands[position].form!!.contains("powder", true) -> R.drawable.ic_dp_powder
                brands[position].form!!.contains("syrup", true) -> R.drawable.ic_dp_syrup
                else -> R.drawable.ic_dp_default_drug
            }
        )
        // Any value of from other than "fav" hides the marker, though its image is still set
        // below.
        holder.favorite?.visibility = when (from) {
            "fav" -> View.VISIBLE
            else -> View.GONE
        }

        holder.favorite?.setImageResource(
            if (checkFavorite(getQuery, brands[position].brand_id!!)) R.drawable.ic_dp_fab
            else R.drawable.ic_not_favorite
        )
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            // When the row is not ignored, the brand id is converted from its stored form to Int
            // and handed to brandClick.
            override fun onClick(v: View?) {
                // Clicks on items already marked as favorite are ignored in the favorites list
                if (holder.favorite?.visibility == View.VISIBLE &&
                    checkFavorite(getQuery, brands[position].brand_id!!)
                ) {
                } else pressInterface.brandClick(brands[position].brand_id!!.toInt())
            }
        })
    }
}
