/*
 * Builds the home screen: it inflates the layout, wires each tile to a screen, fills a looping
 * banner pager and shows an optional "online doctor" tile. onCreateView runs the setup in a fixed
 * order. It creates the database adapters and PrefManager, then opens preferences, sets the job
 * badge, attaches click listeners and finally calls init. init parses the online-doctor JSON into
 * is_web, url and name, which the mini-prescription click handler reads later. Banners come from
 * the local database, or from a default JSON list in PrefManager when the query returns an empty
 * list. All BMDC popups share the bmdcDialog field, which each one reassigns before showing.
 */
package com.obsafen.uae

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import butterknife.ButterKnife

import com.obsafen.common.SendScreenEvent
import com.obsafen.plus.utils.isNetwork
import com.obsafen.uae.db.Advirtise
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.DatabaseAdapter
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.squareup.picasso.Picasso

import java.io.File

import org.json.JSONObject

class HomeFragment : Fragment() {

    /**
     * Scroll states last recorded while the pager sits on its first or last page. A drag (1)
     * followed directly by idle (0) at an edge triggers the wrap-around jump in the page listener.
     */
    private var currentState: Int = 0
    private var previousState: Int = 0

    private var dataAdapter: DatabaseAdapter? = null
    /**
     * Assigned only by the three popup builders, each right before show(), so the button listeners
     * that dismiss it always find it set.
     */
    private lateinit var bmdcDialog: Dialog
    /**
     * Starts as an empty list and is replaced in init by the database result. The default-banner
     * fallback runs only when that result is non-null and empty.
     */
    private var adsList: ArrayList<Advirtise>? = ArrayList()
    private var dAdapter: DataAdapter? = null
    private var reregistration: String? = null
    private var lastAdUpdate1: String? = null
    /**
     * Created in onCreateView before any of the setup methods that read it.
     */
    lateinit var prefManager: PrefManager
    private var animMove: Animation? = null

    lateinit var prefs: SharedPreferences

    private var mParam1: String? = null
    private var mParam2: String? = null
    /**
     * Filled from the online-doctor JSON in init and left at these defaults when that preference
     * is the empty string.
     */
    var is_web: Boolean = false
    var url: String = ""
    var name: String = ""

    /**
     * Reads back the two strings stored by newInstance. Without an arguments bundle, both stay
     * null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mParam1 = arguments!!.getString(ARG_PARAM1)
            mParam2 = arguments!!.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        // Binds the host activity rather than the inflated view. The !! throws if the fragment is
        // not attached.
        ButterKnife.bind(activity!!)
        SendScreenEvent(Firebase.analytics, "Home Screen")

        dataAdapter = DatabaseAdapter(context!!)
        dAdapter = DataAdapter(context!!)
        prefManager = PrefManager(context!!)

        // Order matters: prefs must be set before initializeValue reads it, and dAdapter must
        // exist before initializeValue opens it.
        initializePreferences()
        initializeTypeFace()
        initializeValue(view)
        buttonCick(view)
        init(view)
        return view
    }


    /**
     * The tile block runs only when the preference is non-empty. That string must then be JSON
     * with "name", "is_web", "url" and "icon" keys; a missing key throws JSONException, which is
     * not caught here, so onCreateView fails.
     */
    private fun init(view: View) {
        if (prefManager.oNLINE_DOCTOR_URL != "") {
            val extDir = Environment.getExternalStorageDirectory()
            // Creates the hidden icon folder under external storage so a downloaded icon has
            // somewhere to go. mkdirs just returns false when the folder already exists.
            File(extDir, "/.farmacouae/icon").mkdirs()

            val online_doctor_url = prefManager.oNLINE_DOCTOR_URL
            val jsonObj = JSONObject(online_doctor_url)
            val miniprescription_text = view.findViewById<TextView>(R.id.miniprescription_text)
            miniprescription_text.text = jsonObj.getString("name")

            is_web = jsonObj.getBoolean("is_web")
            url = jsonObj.getString("url")
            name = jsonObj.getString("name")


            // The cache file is keyed by the JSON "name". For example, name "Doctor" gives
            // <external>/.farmacouae/icon/Doctor.jpg, so a new name looks for a different file.
            val filePath =
                Environment.getExternalStorageDirectory().toString() + "/.farmacouae/icon/" + name + ".jpg"
            val exists = File(filePath)

            Picasso.get().load(
                if (exists.exists())
                    "file://" + Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/.farmacouae/icon/" + name + ".jpg"
                else
                    jsonObj.getString("icon")
            )
                .into(view.findViewById<ImageView>(R.id.mini_pres_icon))


            Log.e("file", exists.exists().toString())
            // Starts the cache download only when a network is available and no file exists yet,
            // so an icon already on disk is not fetched again here.
            if (isNetwork(activity!!) && !exists.exists())
                imageDownload(jsonObj.getString("icon"), name)

        }

        // Loads banners of type "3" with open and close around the query. Any exception is only
        // printed, leaving adsList as it was.
        try {
            dataAdapter!!.open()
            adsList = dataAdapter!!.getBanner("3")
            dataAdapter!!.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Fallback: each entry of the "banners" array becomes an Advirtise with id "0", type "3",
        // banner_name + ".jpg" as file name, the image URL in three slots and the entry's url. For
        // example, two entries give a two-page pager.
        if (adsList != null && adsList!!.size == 0) {

            val banners = prefManager.dEFAULT_BANNER
            val jsonObject = JSONObject(banners)
            val arrays = jsonObject.getJSONArray("banners")

            var i = 0
            val length = arrays.length()

            while (i < length) {
                val ob = arrays.getJSONObject(i)
                adsList?.add(
                    Advirtise(
                        "0",
                        ob.getString("banner_name") + ".jpg",
                        "3",
                        ob.getString("image"),
                        ob.getString("image"),
                        ob.getString("image"),
                        ob.getString("url")
                    )
                )
                i += 1
            }


        }

        // The adapter receives the same list object whose size the page listener reads.
        view.findViewById<ViewPager>(R.id.viewpager)
            .setAdapter(SlidingImage_Adapter(context!!, adsList!!))

        view.findViewById<ViewPager>(R.id.viewpager)
            .setOnPageChangeListener(object : ViewPager.OnPageChangeListener {

                // Wrap-around scrolling: states are recorded only on the first or last page, and a
                // drag that goes straight to idle there jumps to the other end. With 4 banners,
                // over-dragging page 3 jumps to 0 and over-dragging page 0 jumps to 3. A drag that
                // settles onto a page passes through state 2 and does not jump. With one banner,
                // page 0 is both ends and the jump target is 0 itself.
                override fun onPageScrollStateChanged(state: Int) {
                    val currentPage = view.findViewById<ViewPager>(R.id.viewpager).currentItem
                    if (currentPage == adsList!!.size - 1 || currentPage == 0) {
                        previousState = currentState
                        currentState = state
                        if (previousState == 1 && currentState == 0) {
                            view.findViewById<ViewPager>(R.id.viewpager).setCurrentItem(
                                if (currentPage == adsList!!.size - 1) 0 else adsList!!.size - 1
                            )
                        }
                    }
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                }
            })


        // Lives in the companion object, so it is shared by all instances and the last init call
        // sets it.
        NUM_PAGES = adsList!!.size
    }

    /**
     * init checks for <name>.jpg in the icon folder, so it only finds the downloaded icon if the
     * file is saved under that name.
     */
    fun imageDownload(image_url: String, name: String) {
        HomeFragmentIconDownloadTask(image_url, name).execute()
    }

    /**
     * Most tiles open a screen with the extra "last" = true and the right-in/right-out transition.
     * Three differ: the indication tile is gated by BMDC checks, the mini-prescription tile
     * depends on the online-doctor preference, and the job tile first calls DELETE_NEW_JOB_COUNT.
     */
    fun buttonCick(view: View) {

        view.findViewById<ConstraintLayout>(R.id.btnSearch)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val i1 = Intent(activity, DrugBySearch::class.java)
                    i1.putExtra("last", true)
                    startActivity(i1)
                    activity!!.overridePendingTransition(R.anim.right_in, R.anim.right_out)
                }
            })

        view.findViewById<ConstraintLayout>(R.id.btnAtoZDrug)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val i1 = Intent(activity, History::class.java)
                    i1.putExtra("last", true)
                    startActivity(i1)
                    activity!!.overridePendingTransition(R.anim.right_in, R.anim.right_out)
                }
            })

        view.findViewById<ConstraintLayout>(R.id.btnGeneric)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val i1 = Intent(activity, ShareApp::class.java)
                    i1.putExtra("last", true)
                    startActivity(i1)
                    activity!!.overridePendingTransition(R.anim.right_in, R.anim.right_out)
                }
            })

        view.findViewById<ConstraintLayout>(R.id.btnClass)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val i1 = Intent(activity, DrugByClass::class.java)
                    i1.putExtra("last", true)
                    startActivity(i1)
                    activity!!.overridePendingTransition(R.anim.right_in, R.anim.right_out)
                }
            })

        view.findViewById<ConstraintLayout>(R.id.btnIndication)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // With the restriction on and occupation "Doctor", status "0" (any case) shows
                    // the verify popup and "1" opens the screen. With the restriction on and any
                    // other occupation, the access popup appears. Every other case opens the
                    // screen, including restriction off or a Doctor with some other status such as
                    // "2". The !! throws if the status is null.
                    if (prefManager.getBmdcVerifiedStatus()!!
                            .equals("0", ignoreCase = true) && prefManager.isBmdcRestriction
                        && prefManager.occupation == "Doctor"
                    ) {
                        showBMDCPopup()
                    } else if (prefManager.getBmdcVerifiedStatus()!!
                            .equals("1", ignoreCase = true) && prefManager.isBmdcRestriction
                        && prefManager.occupation == "Doctor"
                    ) {
                        val intent = Intent(activity, DrugByIndication::class.java)
                        intent.putExtra("last", true)
                        startActivity(intent)
                        activity!!.overridePendingTransition(R.anim.right_in, R.anim.right_out)
                    } else if (prefManager.isBmdcRestriction && prefManager.occupation != "Doctor") {
                        bmdcErrorPopup2()
                    } else {
                        val intent = Intent(activity, DrugByIndication::class.java)
                        intent.putExtra("last", true)
                        startActivity(intent)
                        activity!!.overridePendingTransition(R.anim.right_in, R.anim.right_out)
                    }
                }
            })

        view.findViewById<ConstraintLayout>(R.id.btn_drug_by_generic)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val i0 = Intent(context, DrugByGeneric::class.java)
                    i0.putExtra("last", true)
                    startActivity(i0)

                    activity!!.overridePendingTransition(R.anim.right_in, R.anim.right_out)

                }

            })

        view.findViewById<ConstraintLayout>(R.id.btnAddDrug)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val i1 = Intent(activity, DrugByAdd::class.java)
                    i1.putExtra("last", true)
                    startActivity(i1)
                    activity!!.overridePendingTransition(R.anim.right_in, R.anim.right_out)
                }
            })

        view.findViewById<ConstraintLayout>(R.id.btnMiniPrescription)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // When the preference is set, is_web picks between an external ACTION_VIEW
                    // intent and the in-app WebShowingActivity, which gets the name and url
                    // extras. Both use the values parsed in init when the view was created.
                    if (prefManager.oNLINE_DOCTOR_URL != "") {
                        if (is_web)
                            activity!!.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(url)
                                )
                            )
                        else
                            activity!!.startActivity(
                                Intent(
                                    activity!!,
                                    WebShowingActivity::class.java
                                ).putExtra("name", name).putExtra("url", url)
                            )
                    } else {
                        val i1 = Intent(activity, PrescriptionList::class.java)
                        i1.putExtra("last", true)
                        startActivity(i1)
                        activity!!.overridePendingTransition(R.anim.right_in, R.anim.right_out)
                    }
                }
            })

        view.findViewById<ConstraintLayout>(R.id.btnJob)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The badge set in initializeValue is not refreshed here; it is only
                    // recomputed when the view is created again.
                    dAdapter!!.open()
                    dAdapter!!.DELETE_NEW_JOB_COUNT()
                    dAdapter!!.close()
                    val i1 = Intent(activity, DrugByJob::class.java)
                    i1.putExtra("last", true)
                    startActivity(i1)
                    activity!!.overridePendingTransition(R.anim.right_in, R.anim.right_out)
                }
            })

    }

    /**
     * Uses the AppCompat dialog, unlike the two error popups. Its close button also opens
     * MyProfile with p_path "0" after dismissing.
     */
    fun showBMDCPopup() {
        val inflater = layoutInflater
        val alertLayout: View = inflater.inflate(R.layout.bmdc_verify_message_show, null)
        val builder: AlertDialog.Builder = AlertDialog.Builder(context!!)
        builder.setView(alertLayout)
        val close_button: TextView = alertLayout.findViewById(R.id.close_button)
        val send_email_button: TextView = alertLayout.findViewById(R.id.send_email_button)

        close_button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                bmdcDialog.dismiss()
                val intent = Intent(context, MyProfile::class.java)
                intent.putExtra("last", true)
                intent.putExtra("p_path", "0")
                startActivity(intent)
                activity!!.overridePendingTransition(R.anim.right_in, R.anim.right_out)
            }
        })

        send_email_button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // Checks that the package is installed, then searches activities that handle
                // ACTION_SEND with type text/html and targets the first one from that package with
                // a non-empty class name. If none matches, it shows a toast and returns with the
                // dialog still open. The body is three blank lines followed by user ID and phone,
                // e.g. "\n\n\nUser ID: 42\nPhone no: …".
                if (appInstalledOrNot("com.google.android.gm")) {
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.setType("text/html")
                    val packageName = "com.google.android.gm"
                    val pname = activity!!.packageManager

                    val matches = pname.queryIntentActivities(shareIntent, 0)
                    var className: String? = null
                    for (info in matches) {
                        if (info.activityInfo.packageName == packageName) {
                            className = info.activityInfo.name
                            if (className != null && !className.isEmpty()) {
                                break
                            }
                        }
                    }
                    if (className.isNullOrEmpty()) {
                        Toast.makeText(activity, "Gmail is not installed om your android", Toast.LENGTH_LONG).show()
                        return
                    }
                    shareIntent.setClassName(packageName, className!!)
                    shareIntent.putExtra(
                        Intent.EXTRA_EMAIL, arrayOf(
                            resources.getString(
                                R.string.complain_email
                            )
                        )
                    )
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "BMDC Attachment")
                    shareIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "\n" + "\n" + "\n" + "User ID: " + prefManager.userId + "\nPhone no: " + prefManager.phone
                    )
                    startActivity(shareIntent)
                    activity!!.overridePendingTransition(R.anim.right_in, R.anim.right_out)

                } else {
                    Toast.makeText(
                        context!!,
                        "Gmail is not installed om your android",
                        Toast.LENGTH_LONG
                    ).show()
                }

            }
        })
        bmdcDialog = builder.create()
        // Clears the default window background so only the inflated layout is drawn.
        bmdcDialog.window!!
            .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        bmdcDialog.show()
    }

    /**
     * The argument is a package name, not a URI. The method returns true when getPackageInfo finds
     * it and false on NameNotFoundException.
     */
    private fun appInstalledOrNot(uri: String): Boolean {
        val pm: PackageManager = activity!!.packageManager
        var app_installed: Boolean
        app_installed = try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        return app_installed
    }


    /**
     * Shows the access-message layout with its default texts, using the platform AlertDialog. OK
     * dismisses through the shared field.
     */
    private fun bmdcErrorPopup() {
        val inflater = layoutInflater
        val alertLayout: View = inflater.inflate(R.layout.bmdc_access_message, null, false)
        val builder: android.app.AlertDialog.Builder = android.app.AlertDialog.Builder(context)
        builder.setView(alertLayout)
        val ok_button = alertLayout.findViewById<Button>(R.id.ok_button)
        ok_button.setOnClickListener {
            bmdcDialog.dismiss()
        }
        bmdcDialog = builder.create()
        val window: Window? = bmdcDialog.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        bmdcDialog.show()
    }

    /**
     * Same dialog as bmdcErrorPopup, but with its title and message replaced. It is reached when
     * the restriction is on and occupation is not "Doctor".
     */
    private fun bmdcErrorPopup2() {
        val inflater = layoutInflater
        val alertLayout: View = inflater.inflate(R.layout.bmdc_access_message, null, false)
        val builder: android.app.AlertDialog.Builder = android.app.AlertDialog.Builder(context)
        builder.setView(alertLayout)
        alertLayout.findViewById<TextView>(R.id.title).text = "Doctors feature!!"
        alertLayout.findViewById<TextView>(R.id.message).text =
            "This feature is only available for BMDC verified doctor"
        val ok_button = alertLayout.findViewById<Button>(R.id.ok_button)
        ok_button.setOnClickListener {
            bmdcDialog.dismiss()

        }
        bmdcDialog = builder.create()
        val window: Window? = bmdcDialog.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        bmdcDialog.show()
    }

    /**
     * Opens the private "MIMS" preferences; this must run before initializeValue reads prefs.
     */
    fun initializePreferences() {
        prefs = activity!!.getSharedPreferences("MIMS", Context.MODE_PRIVATE)
    }

    /**
     * lastAdUpdate1 uses its own current value as the default, which is null on first creation. A
     * new-job count above zero shows the badge, e.g. 3 shows "3"; zero or less hides it. Any
     * exception also hides it, with a nested try in case the lookup itself fails. close runs after
     * either path because it sits outside the try.
     */
    fun initializeValue(view: View) {
        lastAdUpdate1 = prefs.getString("lastAdUpdate1", lastAdUpdate1)
        reregistration = prefs.getString("reregistration", "0")
        dAdapter!!.open()
        try {
            val count = dAdapter!!.NEWJOB_COUNT()
            if (count > 0) {
                view.findViewById<TextView>(R.id.job_count).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.job_count).text = "" + count.toString()
            } else {
                view.findViewById<TextView>(R.id.job_count).visibility = View.GONE
            }
        } catch (e: Exception) {
            try {
                view.findViewById<TextView>(R.id.job_count).visibility = View.GONE
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
            e.printStackTrace()
        }
        dAdapter!!.close()
    }

    fun initializeTypeFace() {

    }

    fun initializeView(view: View) {
    }

    /**
     * newInstance stores both parameters in the arguments bundle, which onCreate reads back; the
     * framework keeps that bundle when the fragment is recreated.
     */
    companion object {
        // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment HomeFragment.
         */
        fun newInstance(param1: String, param2: String) =
            HomeFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }

        private val currentPage = 0
        private var NUM_PAGES = 0
    }
}
