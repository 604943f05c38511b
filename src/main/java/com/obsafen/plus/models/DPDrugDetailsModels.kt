/*
 * Top-level helpers that fill and wire the drug-details screen of a passed Android activity: a
 * bottom banner, a full-screen popup ad, the other-brands link, a favourite toggle and a
 * sponsored-drug card. Where a list of ads or sponsors is given, one entry is picked at random,
 * extra data is read through the database adapters, and the result is drawn into views looked up
 * by id on the activity. Each shown item and each later click is reported through SendAnalytics,
 * together with the user profile read from PrefManager and the current drug's brand and company.
 * Clicks either open a URL with ACTION_VIEW or hand a target activity and a string map to forWard.
 * Database handles are opened just before each read or write and closed after it, in some places
 * by a Handler post 500 ms later, and every function expects the activity's layout with these view
 * ids to be set already.
 */
package com.obsafen.plus.models

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.obsafen.plus.dpactivity.BrandByGenericActivity
import com.obsafen.plus.dpactivity.DPBrandDetailsActivity
import com.obsafen.plus.dpactivity.VideoAdd
import com.obsafen.plus.dpdatabase.DPDELETEQUERY
import com.obsafen.plus.dpdatabase.DPGETQUERY
import com.obsafen.plus.dpdatabase.DPInsertQuery
import com.obsafen.plus.utils.DPPrefManager
import com.obsafen.plus.utils.forWard
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.db.Drugs
import com.obsafen.uae.db.PlusAddData
import com.obsafen.uae.db.Sponsor
import com.obsafen.uae.globalsection.SendAnalytics
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.Random

/**
 * Shows one randomly chosen bottom banner in ivBanner and logs it as shown. On click it logs the
 * click and opens the banner's URL. With an empty list, nothing happens and the ImageView keeps
 * its current visibility.
 */
fun showBottomBanner(
    activity: Activity,
    ivBanner: ImageView,
    bottomBanner: ArrayList<PlusAddData>,
    brand_name: String,
    generic_name: String,
    company_name: String
) {
    val dbAdapter = DatabaseAdapter(activity)
    val prefManager = PrefManager(activity)
    val dpPrefManager = DPPrefManager(activity)

    val dataAdapter = DataAdapter(activity)

    if (bottomBanner.isNotEmpty()) {
        ivBanner.visibility = View.VISIBLE
        // Picks a random index in [0, size). The same index is used later by the click listener,
        // so a click always reports and opens the banner that is on screen.
        val id = Random().nextInt(bottomBanner.size)
        val imageUrl = bottomBanner[id].mediaUrl
        val imageName = bottomBanner[id].name
        var banner_name =
            if (imageName.isNullOrEmpty()) imageUrl else imageName
        // The database must be open before getCompanyNameById runs inside the SendAnalytics
        // arguments, because the arguments are evaluated before the call.
        dbAdapter.open()
        SendAnalytics(
            "{\"analytics_version\":\"${activity.resources.getString(R.string.analytic_version)}\",\"page_name\":\"DP Drug Details\"}",
            "{\"banner_name:\":\"$banner_name\",\"company_name\":\"" + dbAdapter.getCompanyNameById(
                bottomBanner[id].company_id.toString()
            ) + "\"}",
            "not clicked",
            "banner",
            "{\"name\":\"" + prefManager.name + "\",\"speciality\":\"" + prefManager.specialty + "\",\"occupation\":\"" + prefManager.occupation + "\",\"email\":\"" + prefManager.email + "\",\"phone\":\"" + prefManager.phone + "\",\"thana\":\"" + prefManager.THANA_NAME + "\",\"district\":\"" + prefManager.DISTRICT_NAME + "\"}",
            "banner_shown",
            generic_name, "{\"brand_name\":\"$brand_name\",\"company_name\":\"$company_name\"}",
            ""
        )
        // Closes the adapter half a second later on the current thread's looper rather than at
        // once. The click listener below reopens the adapter itself when it needs it.
        Handler().postDelayed({
            dbAdapter.close()
        }, 500)

        // With no usable file name, the image comes from the bundled assets. The asset name is the
        // last path segment of the media URL, so "media/ads/top.jpg" loads
        // "advertisement/720/top.jpg". If imageUrl is null, the concatenation yields
        // "advertisement/720/null".
        if (imageName.isNullOrEmpty() || imageName == "null") {
            val ims = activity.assets
            val bMap = BitmapFactory.decodeStream(
                ims.open(
                    "advertisement/720/" + imageUrl?.substring(
                        imageUrl.lastIndexOf('/') + 1
                    )
                )
            )
            // DENSITY_NONE stops Android from rescaling the bitmap by the screen density when it
            // is drawn.
            bMap.density = Bitmap.DENSITY_NONE
            ivBanner.setImageBitmap(bMap)
        } else
            Picasso.get()
                .load(File(Environment.getExternalStorageDirectory().toString() + "/.farmacouae/bottombanner/" + imageName.replace(
                    ".jpg",
                    ""
                ) + ".jpg"))
                .into(ivBanner, object : Callback {
                    override fun onSuccess() {

                    }

                    override fun onError(e: Exception?) {

                    }
                })

        // Each click reopens the database for the company lookup, logs a "banner_clicked" event
        // and then tries to open the URL.
        ivBanner.setOnClickListener {
            dbAdapter.open()
            SendAnalytics(
                "{\"analytics_version\":\"${activity.resources.getString(R.string.analytic_version)}\",\"page_name\":\"DP Drug Details\"}",
                "{\"banner_name:\":\"$banner_name\",\"company_name\":\"" + dbAdapter.getCompanyNameById(
                    bottomBanner[id].company_id.toString()
                ) + "\"}",
                "clicked",
                "banner",
                "{\"name\":\"" + prefManager.name + "\",\"speciality\":\"" + prefManager.specialty + "\",\"occupation\":\"" + prefManager.occupation + "\",\"email\":\"" + prefManager.email + "\",\"phone\":\"" + prefManager.phone + "\",\"thana\":\"" + prefManager.THANA_NAME + "\",\"district\":\"" + prefManager.DISTRICT_NAME + "\"}",
                "banner_clicked",
                generic_name.toString(),
                "{\"brand_name\":\"$brand_name\",\"company_name\":\"$company_name\"}",
                ""
            )
            Handler().postDelayed({
                dbAdapter.close()
            }, 500)
            // The view intent is only built when the banner has a URL. The catch keeps the app
            // running when no installed app can handle it.
            if (bottomBanner[id].url != null) {
                val intent =
                    Intent(Intent.ACTION_VIEW, Uri.parse(bottomBanner[id].url))
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
        }

    }

}

/**
 * Shows a random popup ad. Type 1 is an image overlay that becomes visible after 5 s; type 5 is
 * handed to VideoAdd; other types are only counted and logged. popupBanner must not be empty,
 * since nextInt(0) throws IllegalArgumentException.
 */
fun showFullPopup(
    activity: Activity,
    popupBanner: ArrayList<PlusAddData>,
    brand_name: String,
    generic_name: String,
    company_name: String
) {
    val prefManager = PrefManager(activity)
    val dpPrefManager = DPPrefManager(activity)
    val dbAdapter = DatabaseAdapter(activity)
    // The close button only hides the overlay container. It does not clear the image or its click
    // listener.
    activity.findViewById<CardView>(R.id.close_popup).setOnClickListener {
        activity.findViewById<ConstraintLayout>(R.id.full_add_view).visibility = View.GONE
    }
    val id = Random().nextInt(popupBanner.size)

    val fUrl = popupBanner[id].url
    // The ".jpg" suffix is removed here, and the on-disk path below adds it back, so "promo.jpg"
    // and "promo" both map to ".farmacouae/popup/promo.jpg".
    val imageName = popupBanner[id].name.replace(".jpg", "")
    val ImageUrl = popupBanner[id].mediaUrl.replace("", "")
    Log.e("values", "here is the value-> " + fUrl + " and " + imageName + " and " + ImageUrl)
    // Increments the stored popup counter by one on every call, including for types other than 1
    // and 5.
    dpPrefManager.setPOPUP_COUNT(dpPrefManager.POPUP_COUNT + 1)
    // For the analytics name, an empty or "null" file name is replaced by the last path segment of
    // the media URL. For example, "ads/popup/p1.jpg" gives "p1.jpg".
    var banner_name =
        if (imageName.isNullOrEmpty() || imageName == "null") ImageUrl.substring(
            ImageUrl.lastIndexOf('/') + 1
        ) else imageName
    dbAdapter.open()
    SendAnalytics(
        "{\"analytics_version\":\"${activity.resources.getString(R.string.analytic_version)}\",\"page_name\":\"DP Drug Details\"}",
        "{\"banner_name:\":\"$banner_name\",\"company_name\":\"" + dbAdapter.getCompanyNameById(
            popupBanner[id].company_id.toString()
        ) + "\"}",
        "not cicked",
        "popup",
        "{\"name\":\"" + prefManager.name + "\",\"speciality\":\"" + prefManager.specialty + "\",\"occupation\":\"" + prefManager.occupation + "\",\"email\":\"" + prefManager.email + "\",\"phone\":\"" + prefManager.phone + "\",\"thana\":\"" + prefManager.THANA_NAME + "\",\"district\":\"" + prefManager.DISTRICT_NAME + "\"}",
        "banner_shown",
        generic_name.toString(),
        "{\"brand_name\":\"$brand_name\",\"company_name\":\"$company_name\"}",
        ""
    )
    Handler().postDelayed({
        dbAdapter.close()
    }, 500)

    if (popupBanner[id].type == 1) {
        Log.e("banner", ImageUrl)
        // Media URLs starting with "advertisement" in any letter case are read from bundled
        // assets. Asset paths are case-sensitive, so "Advertisement/x.jpg" is rewritten to
        // "advertisement/x.jpg" before it is opened.
        if (ImageUrl.startsWith("advertisement", true)) {
            val ims = activity.assets
            activity.findViewById<ImageView>(R.id.large_image).setImageBitmap(
                BitmapFactory.decodeStream(
                    ims.open(
                        ImageUrl.replace("Advertisement", "advertisement")
                    )
                ).also { it.density = Bitmap.DENSITY_NONE }
            )
        } else {
            Log.e(
                "values",
                Environment.getExternalStorageDirectory()
                    .toString() + "/.farmacouae/popup/" + imageName + ".jpg"
            )
            // A downloaded popup is only shown when its file exists. Otherwise the overlay
            // container is hidden and the case is just logged.
            if (File(
                    Environment.getExternalStorageDirectory()
                        .toString() + "/.farmacouae/popup/" + imageName + ".jpg"
                ).exists()
            ) {
                val myBitmap =
                    BitmapFactory.decodeFile(
                        Environment.getExternalStorageDirectory()
                            .toString() + "/.farmacouae/popup/" + imageName + ".jpg"
                    )
                activity.findViewById<ImageView>(R.id.large_image).visibility = View.VISIBLE
                activity.findViewById<ImageView>(R.id.large_image).setImageBitmap(myBitmap)
            } else {
                activity.findViewById<ConstraintLayout>(R.id.full_add_view).visibility = View.GONE
                Log.e("DD", "File not found")
            }
        }
        // A click opens the ad's URL when it is not blank, then logs a "banner_clicked" event.
        // That logging sits in a try block so that a database or analytics error is printed
        // instead of escaping the listener.
        activity.findViewById<ImageView>(R.id.large_image).setOnClickListener {
            if (!fUrl.isNullOrBlank()) {
                val uri = Uri.parse(fUrl) // missing 'http://' may leave no handler
                val intent = Intent(Intent.ACTION_VIEW, uri)
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }

            try {
                dbAdapter.open()

                var banner_name =
                    if (imageName.isNullOrEmpty() || imageName == "null") ImageUrl.substring(
                        ImageUrl.lastIndexOf('/') + 1
                    ) else imageName
                SendAnalytics(
                    "{\"analytics_version\":\"${activity.resources.getString(R.string.analytic_version)}\",\"page_name\":\"Drug Details\"}",
                    "{\"banner_name:\":\"$banner_name\",\"company_name\":\"" + dbAdapter.getCompanyNameById(
                        popupBanner[id].company_id.toString()
                    ) + "\"}",
                    "clicked",
                    "popup",
                    "{\"name\":\"" + prefManager.name + "\",\"speciality\":\"" + prefManager.specialty + "\",\"occupation\":\"" + prefManager.occupation + "\",\"email\":\"" + prefManager.email + "\",\"phone\":\"" + prefManager.phone + "\",\"thana\":\"" + prefManager.THANA_NAME + "\",\"district\":\"" + prefManager.DISTRICT_NAME + "\"}",
                    "banner_clicked",
                    generic_name.toString(),
                    "{\"brand_name\":\"$brand_name\",\"company_name\":\"$company_name\"}",
                    ""
                )
                // The database is closed right after the click event, not through a delayed post.
                dbAdapter.close()

            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
        }
        // The overlay is only made visible 5000 ms after the call. This post is made for every
        // type 1 banner, whichever image branch ran above.
        Handler().postDelayed({
            activity.findViewById<ConstraintLayout>(R.id.full_add_view).visibility = View.VISIBLE
        }, 5000)
    } else if (popupBanner[id].type == 5) {
        // A type 5 ad passes its raw media URL and name as extras to VideoAdd, without the ".jpg"
        // stripping used for images.
        val extras = HashMap<String, String>()
        extras["media_url"] = popupBanner[id].mediaUrl
        extras["name"] = popupBanner[id].name
        activity.forWard(VideoAdd(), extras, false)
    }

}

/**
 * Wires the "other brand" text to list brands of the same generic. Only the first Drugs entry is
 * read, so bDetails must not be empty, and its generic_name must be non-null because of the !!
 * below.
 */
fun initListener(bDetails: ArrayList<Drugs>, activity: Activity) {
    activity.findViewById<TextView>(R.id.other_brand).setOnClickListener {
        val prefManager = PrefManager(activity)
        val values = HashMap<String, String>()

        // BrandByGenericActivity receives the generic id and name, plus a fixed type of "brand",
        // as string extras.
        values["generic_id"] = bDetails[0].generic_id.toString()
        values["type"] = "brand"
        values["generic_name"] = bDetails[0].generic_name.toString()
        // This uses the seven-argument SendAnalytics form, with the drug's brand, company, form
        // and strength and the tag "OBG".
        SendAnalytics(
            "{\"analytics_version\":\"${activity.resources.getString(R.string.analytic_version)}\",\"page_name\":\"DP Drug Details\"}",
            bDetails[0].generic_name!!,
            "{\"brand_name\":\"${bDetails[0].brand_name}\",\"company_name\":\"${bDetails[0].company_name}\",\"form\":\"${bDetails[0].form}\",\"strength\":\"${bDetails[0].strength}\"}",
            "{\"name\":\"" + prefManager.name + "\",\"speciality\":\"" + prefManager.specialty + "\",\"occupation\":\"" + prefManager.occupation + "\",\"email\":\"" + prefManager.email + "\",\"phone\":\"" + prefManager.phone + "\",\"thana\":\"" + prefManager.THANA_NAME + "\",\"district\":\"" + prefManager.DISTRICT_NAME + "\"}",
            "",
            "",
            "OBG"
        )
        activity.forWard(BrandByGenericActivity(), values, false)
    }
}

/**
 * Toggles whether brand_id is a favourite each time the favourite card is tapped. The "1" is
 * passed unchanged to both the lookup and the insert; its meaning is not shown here. brand_id must
 * parse as an Int for the delete path.
 */
fun initFavoriteButtonListener(
    activity: Activity,
    getQuery: DPGETQUERY,
    dpDeleteQuery: DPDELETEQUERY,
    insertQuery: DPInsertQuery,
    brand_id: String
) {
    activity.findViewById<CardView>(R.id.fav_card).setOnClickListener {
        getQuery.openInternal()
        // The current state is read once before changing it, so one tap flips it exactly once.
        val is_Favorite = getQuery.is_Favorite(brand_id, "1")
        if (is_Favorite) {
            dpDeleteQuery.openInternalDb()
            dpDeleteQuery.deleteFav(Integer.parseInt(brand_id), 1)
            dpDeleteQuery.closeInternalDb()
            // The icon is chosen by re-reading the stored state after the delete, so it shows what
            // the database now holds rather than an assumed result.
            activity.findViewById<ImageView>(R.id.favorite).setImageResource(
                when (checkFavorite(getQuery, brand_id)) {
                    true -> R.drawable.ic_dp_fab
                    false -> R.drawable.ic_not_favorite
                }
            )
        } else if (!is_Favorite) {
            insertQuery.openInternal()
            insertQuery.insertFavorite(brand_id, "1")
            insertQuery.closeInternal()
            // The same re-read happens after the insert. checkFavorite reuses the getQuery
            // connection opened at the start of the listener.
            activity.findViewById<ImageView>(R.id.favorite).setImageResource(
                when (checkFavorite(getQuery, brand_id)) {
                    true -> R.drawable.ic_dp_fab
                    false -> R.drawable.ic_not_favorite
                }
            )
        }
        // This one close matches the open at the start of the listener and the open done inside
        // checkFavorite.
        getQuery.closeInternal()
    }
}

/**
 * Opens getQuery's internal database and returns whether brand_id is stored as a favourite. It
 * does not close the connection, so the caller must do so, as initFavoriteButtonListener does.
 */
fun checkFavorite(getQuery: DPGETQUERY, brand_id: String): Boolean {
    getQuery.openInternal()
    return getQuery.is_Favorite(brand_id, "1")
}

/**
 * Shows a card for one randomly chosen sponsored brand, looks up its drug data and logs it as
 * shown. Tapping the card logs two events and opens that brand's details. If the list is empty or
 * the brand has no drugs, the card is left untouched.
 */
fun showSponsored(
    activity: Activity,
    sponsoredDetails: ArrayList<Sponsor>,
    dbAdapter: DatabaseAdapter,
    brand_name: String,
    company_name: String
) {
    if (sponsoredDetails.isNotEmpty()) {

        val prefManager = PrefManager(activity)
        val id = Random().nextInt(sponsoredDetails.size)
        dbAdapter.open()
        // getDrugsByBrand is read with the database opened and closed around it. Only the first
        // matching drug is used afterwards.
        var sponsorDrugs = dbAdapter.getDrugsByBrand(sponsoredDetails[id].brand_id)
        dbAdapter.close()
        if (sponsorDrugs.isNotEmpty()) {
            // The extras map is created once and shared by every click. Each click only overwrites
            // brand_id, so repeated taps send the same single entry.
            val values = HashMap<String, String>()
            SendAnalytics(
                "{\"analytics_version\":\"${
                    activity.resources.getString(
                        R.string.analytic_version
                    )
                }\",\"page_name\":\"DP Drug Details\"}",
                sponsorDrugs[0].generic_name.toString(),

                "{\"brand_name:\":\"${sponsorDrugs[0].brand_name}\",\"company_name\":\"${sponsorDrugs[0].company_name}\",\"form\":\"${sponsorDrugs[0].form}\",\"strength\":\"${sponsorDrugs[0].strength}\"}",
                "{\"name\":\"" + prefManager.name + "\",\"speciality\":\"" + prefManager.specialty + "\",\"occupation\":\"" + prefManager.occupation + "\",\"email\":\"" + prefManager.email + "\",\"phone\":\"" + prefManager.phone + "\",\"thana\":\"" + prefManager.THANA_NAME + "\",\"district\":\"" + prefManager.DISTRICT_NAME + "\"}",
                "",
                "sponsored_shown",
                "{\"brand_name\":\"$brand_name\",\"company_name\":\"$company_name\"}",
                "",
                0
            )
            // The sponsor layout is made visible only after a matching drug is found, then filled
            // with its brand, generic, strength, form and company.
            activity.findViewById<LinearLayout>(R.id.sponsorLayout).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.tvSdrugName).text = sponsorDrugs[0].brand_name
            activity.findViewById<TextView>(R.id.tvSgenericName).text = sponsorDrugs[0].generic_name
            activity.findViewById<TextView>(R.id.tvSStrength).text = sponsorDrugs[0].strength
            activity.findViewById<TextView>(R.id.tvSForm).text = sponsorDrugs[0].form
            activity.findViewById<TextView>(R.id.tvScompanyName).text = sponsorDrugs[0].company_name

            activity.findViewById<LinearLayout>(R.id.sponsorLayout).setOnClickListener {
                // brand_id must be non-null here, because of the !!, or the click throws before
                // anything is logged.
                values["brand_id"] = sponsorDrugs[0].brand_id!!
                // Logs a "sponsored_clicked" event with the sponsor's details and the brand
                // currently being viewed.
                SendAnalytics(
                    "{\"analytics_version\":\"${
                        activity.resources.getString(
                            R.string.analytic_version
                        )
                    }\",\"page_name\":\"DP Drug Details\"}",
                    sponsorDrugs[0].generic_name.toString(),

                    "{\"brand_name:\":\"${sponsorDrugs[0].brand_name}\",\"company_name\":\"${sponsorDrugs[0].company_name}\",\"form\":\"${sponsorDrugs[0].form}\",\"strength\":\"${sponsorDrugs[0].strength}\"}",
                    "{\"name\":\"" + prefManager.name + "\",\"speciality\":\"" + prefManager.specialty + "\",\"occupation\":\"" + prefManager.occupation + "\",\"email\":\"" + prefManager.email + "\",\"phone\":\"" + prefManager.phone + "\",\"thana\":\"" + prefManager.THANA_NAME + "\",\"district\":\"" + prefManager.DISTRICT_NAME + "\"}",
                    "clicked",
                    "sponsored_clicked",
                    "{\"brand_name\":\"$brand_name\",\"company_name\":\"$company_name\"}",
                    "",
                    0
                )

                // A second event, tagged "SV", is logged in the seven-argument form before moving
                // on to DPBrandDetailsActivity with the sponsor's brand_id.
                SendAnalytics(
                    "{\"analytics_version\":\"${
                        activity.resources.getString(
                            R.string.analytic_version
                        )
                    }\",\"page_name\":\"DP Drug Details\"}",
                    sponsorDrugs[0].generic_name!!,
                    "{\"brand_name\":\"${sponsorDrugs[0].brand_name}\",\"company_name\":\"${sponsorDrugs[0].company_name}\",\"form\":\"${sponsorDrugs[0].form}\",\"strength\":\"${sponsorDrugs[0].strength}\"}",
                    "{\"name\":\"" + prefManager.name + "\",\"speciality\":\"" + prefManager.specialty + "\",\"occupation\":\"" + prefManager.occupation + "\",\"email\":\"" + prefManager.email + "\",\"phone\":\"" + prefManager.phone + "\",\"thana\":\"" + prefManager.THANA_NAME + "\",\"district\":\"" + prefManager.DISTRICT_NAME + "\"}",
                    "",
                    "",
                    "SV"
                )
                activity.forWard(DPBrandDetailsActivity(), values, false)
            }
        }
    }
}
