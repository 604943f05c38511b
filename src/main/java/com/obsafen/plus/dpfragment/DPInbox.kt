/*
 * Shows the stored notifications in a list after deleting some of them, and turns a tapped
 * message's URL into navigation. When the view is created, the fragment builds the preference
 * manager and the database adapter. It then deletes rows whose date makes getDiff return zero or
 * more, and reads the rows again to fill the RecyclerView or show the empty-state animation. The
 * adapter calls back into messageButtonClick. That method picks a browser intent, an activity or
 * the store listing from a two-character code in the URL and the value after "=".
 */
package com.obsafen.plus.dpfragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.obsafen.plus.dpactivity.DPAddDrug
import com.obsafen.plus.dpactivity.DPBrandDetailsActivity
import com.obsafen.plus.dpactivity.DPHomeActivity
import com.obsafen.plus.dpactivity.DPJobActivity
import com.obsafen.plus.dpactivity.DPSearchActivity
import com.obsafen.plus.dpadapter.DPInboxAdapter
import com.obsafen.plus.dpinterfaces.MessageButtonClickAction
import com.obsafen.plus.utils.DPPrefManager
import com.obsafen.plus.utils.forWard
import com.obsafen.plus.utils.getDiff
import com.obsafen.uae.R
import com.obsafen.uae.db.NotificationDatabaseAdapter

class DPInbox : Fragment(), MessageButtonClickAction {
    /**
     * Created in initDatabase; every method here opens it before a query and closes it afterwards.
     */
    lateinit var nDb: NotificationDatabaseAdapter
    lateinit var prefManager: DPPrefManager
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_dpinbox, container, false)
        // Both lateinit fields must be set before the calls below use them, and deletion runs
        // before display so removed rows never reach the adapter.
        prefManager = DPPrefManager(requireContext())
        initDatabase()
        initDeleteData()
        initMessage(view)
        return view
    }

    /**
     * Reads all rows in one open/close, then reopens the database separately for each row it
     * deletes.
     */
    fun initDeleteData() {
        nDb.open()
        val allNotification = nDb.getAllNotification()
        nDb.close()
        for (i in 0 until allNotification.size) {
            // Each row's date must be non-null here; a null date throws and stops the loop before
            // later rows are checked.
            if (getDiff(allNotification[i].date!!) >= 0) {
                nDb.open()
                nDb.deleteNotification(allNotification[i].date!!.toString())
                nDb.close()
            }
        }
    }

    fun initDatabase() {
        nDb = NotificationDatabaseAdapter(requireContext())
    }

    /**
     * The database stays open for the whole method; with no rows, the animation and the
     * no-notification text are shown instead of the list.
     */
    fun initMessage(view: View) {
        nDb.open()
        val allNotification = nDb.getAllNotification()


        if (!allNotification.isEmpty()) {
            view.findViewById<LottieAnimationView>(R.id.notification_animation).visibility =
                View.GONE
            view.findViewById<TextView>(R.id.no_notification_text).visibility = View.GONE
            view.findViewById<RecyclerView>(R.id.inbox_items).visibility = View.VISIBLE
            // The fragment itself is passed as the click callback, so taps in the list come back
            // to messageButtonClick.
            view.findViewById<RecyclerView>(R.id.inbox_items).adapter =
                DPInboxAdapter(requireActivity(), allNotification, this)
        } else {
            view.findViewById<LottieAnimationView>(R.id.notification_animation).visibility =
                View.VISIBLE
            view.findViewById<TextView>(R.id.no_notification_text).visibility = View.VISIBLE
        }

        nDb.close()
    }
    /**
     * An empty URL does nothing at all.
     */
    override fun messageButtonClick(url: String) {
        var path = ""
        var ss = ""
        val params = HashMap<String, String>()
        if (url.isNotEmpty()){

            // Takes the characters at indexes 13 and 14 as the route code; a URL shorter than 15
            // characters leaves path empty, which matches no branch and falls to else.
            if (url.length >= 15)
                path = url.substring(13, 15)

            if (url.isNotEmpty())
                // Everything after the first "="; with no "=" in the URL, Kotlin returns the whole
                // URL unchanged.
                ss = url.substringAfter("=")
            Log.e("url", " full url is-> $url and path is $path and ss is $ss")


            // Branches are tried in order and the first match wins; because path is empty or
            // exactly two characters, each contains test only matches that exact code.
            when {
                path.contains("fb") or path.contains("wb") -> {

                    val intent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(ss))
                    context?.startActivity(intent)
                }
                path.contains("dd") -> {
                    // For example, a URL with code dd that ends in "=42" opens brand details with
                    // brand_id 42.
                    params["brand_id"] = ss
                    forWard(requireActivity(), DPBrandDetailsActivity(), params, false)
                }
                path.contains("jb") -> forWard(requireActivity(), DPJobActivity(), null, false)
                path.contains("da") -> {
                    forWard(requireActivity(), DPAddDrug(), null, false)
                }
                path.contains("hl") -> {
                    params["tab_position"] = "4"
                    forWard(requireActivity(), DPSearchActivity(), params, false)
                }
                path.contains("fr") -> {
                    val intent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(ss))
                    requireContext().startActivity(intent)

                }
                path.contains("bv") -> {
                    // Opens home with the value after "=" as bmdc_status, then finishes the host
                    // activity so Back does not return here; the else branch does the same.
                    prefManager.TAB_POS = 1
                    requireActivity().startActivity(
                        Intent(context, DPHomeActivity::class.java).putExtra(
                            "bmdc_status",
                            ss
                        ).putExtra("root", "notification")
                    )
                    requireActivity().finish()

                }
                path.contains("ud") -> {
                    nDb.open()
                    // Removes the update notification before leaving for the store listing.
                    nDb.deleteUpdateNotification()
                    nDb.close()
                    try {
                        val uri: Uri =
                            Uri.parse("market://details?id=com.obsafen.uae")
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        requireContext().startActivity(intent)
                    } catch (e: Exception) { // Google Play app is not installed
                        Toast.makeText(
                            context,
                            "Google play not installed",
                            Toast.LENGTH_SHORT
                        ).show()
                        e.printStackTrace()
                    }
                }
                else -> {
                    prefManager.TAB_POS = 1
                    requireActivity().startActivity(
                        Intent(context, DPHomeActivity::class.java).putExtra(
                            "bmdc_status",
                            ss
                        ).putExtra("root", "notification")
                    )
                    requireActivity().finish()
                }
            }
        }

    }

}
