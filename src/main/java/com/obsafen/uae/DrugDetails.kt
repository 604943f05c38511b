package com.obsafen.uae

import android.app.Dialog
import android.os.Handler
import android.webkit.WebView
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.obsafen.uae.db.Advirtise
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.db.Drugs
import com.obsafen.uae.db.Sponsor
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.drive.DriveClient
import com.google.android.gms.drive.DriveContents
import com.google.android.gms.drive.DriveResourceClient
import com.google.android.gms.tasks.Task
import com.takusemba.spotlight.Spotlight

class DrugDetails : AppCompatActivity() {

    var details = arrayOf(
        "Indications", "Adult dose",
        "Child dose", "Renal dose", "Administration", "Contraindications", "Side effects",
        "Precautions & warnings", "Pregnancy & Lactation", "Therapeutic Class", "Mode of Action",
        "Interaction", "Pack size & Price"
    )
    private var favourite: Boolean? = false
    private var isAddvirtise: Boolean? = false
    internal var addCounter: Int = 0
    internal var fulladdCounter: Int = 0
    private var fulladvirtises: ArrayList<Advirtise>? = null
    private var Addvirtise: Boolean? = false
    internal var sheight: Int = 0
    private val REQUEST_CODE_CREATOR = 2013
    internal var uri: String? = null
    lateinit var therapiticClassDialog: Dialog

    //generic details
    private var generic_id: String? = null
    private var generic_name: String? = null
    private var expandableListView: ExpandableListView? = null
    lateinit var btnGeneric: TextView
    private var advanceSearch: String? = null

    //indication details
    private var indication_id: String? = null
    private var indication_name: String? = null
    var isIndicationOpen: Boolean = false
    private var adHandler: Handler? = null
    private var adRunnable: Runnable? = null

    //company details
    private var company_id: String? = null
    private var company_name: String? = null

    //brand details
    private var brand_id: String? = null
    private var brand_name: String? = null

    //other details

    private var price: String? = null

    private var form: String? = null
    private var strength: String? = null
    private var packsize: String? = null
    private var pi: String? = null
    private var ok: String? = null
    private var occupation: String? = null
    private var first_systemic_id: String? = null
    private var first_systemic_name: String? = null
    private var systemic_id: String? = null
    private var systemic_name: String? = null

    private var sponsordrugs: ArrayList<Drugs>? = null
    private var drugs: ArrayList<Drugs>? = null
    private var sponsors: ArrayList<Sponsor>? = null
    private var ads: ArrayList<Advirtise>? = null
    private var advirtises: ArrayList<Advirtise>? = null
    private var ivForm: ImageView? = null
    private var ivBanner: ImageView? = null
    private var ivWeb: WebView? = null

    private var tvScompanyName: TextView? = null
    private var tvForm: TextView? = null
    private var tvStrength: TextView? = null
    private var tvPrice: TextView? = null
    private var tvSgenericName: TextView? = null
    private var tvCompany: TextView? = null
    private var tvGeneric: TextView? = null
    private var tvName: TextView? = null
    private var tvSdrugName: TextView? = null
    private var tvSForm: TextView? = null
    private var tvSStrength: TextView? = null
    private var tvNoResult: TextView? = null
    private var nprice: String? = null

    private var adapter: CustomAdapter? = null
    private var therapitic_id: String? = null

    private var drugsDetailsById: ArrayList<Drugs>? = null
    lateinit var dbAdapter: DatabaseAdapter
    private var dbAdap: DataAdapter? = null
    private var ivStar: ImageView? = null

    lateinit var spotlight: Spotlight

    private var cNameKey: String? = null
    private var sponsorLayout: LinearLayout? = null
    internal var swidth: Int = 230
    internal var mydpi: String? = "LDPI"
    internal var selectedindex: String? = "0"

    internal var googleSignInAccount: GoogleSignInAccount? = null
    internal var mDriveClient: DriveClient? = null
    internal var mDriveResourceClient: DriveResourceClient? = null
    internal var createContentsTask: Task<DriveContents>? = null
    internal var TAG: String = "Drive"
    internal var t_class: List<String> = ArrayList()
    private var t: ArrayList<Int>? = null
    internal var `val`: Int = 0
    lateinit var therapeuticView: ImageView

    lateinit var bmdcDialog:Dialog
    lateinit var prefManager: PrefManager
    private var conditionName:String? = null
    private var companyName:String? = null
    private var companyName_text:String? = null
    private var value :String? = null
    private var value1 :String? = null

    private var mode_of_action: String? = null

    private var webd: LinearLayout? = null

    private var brandName: String? = null

    private var genericName: String? = null

    private var searchtype: String = ""
    private var searchKey: String = ""

    private var search = false


    override fun onStop() {
        super.onStop()
        isActivityRunning = false
    }



    companion object {
        var isActivityRunning = true
    }
}
