/*
 * Shows an editable profile screen whose text fields and spinners are filled from PrefManager and
 * from lookup lists read through DatabaseAdapter. onCreate sets up the toolbar and the preference
 * managers. onResume reloads every field and rebinds the Save and Cancel buttons, so edits not yet
 * saved are replaced by stored values each time the screen returns. The district spinner drives
 * the thana spinner: choosing a district looks up its id and reloads the thana entries, and the
 * chosen ids are kept in districtId and thanaid. Cancel, Up and Back all leave through backWork,
 * which gets a destination chosen from the launching intent's "from" extra.
 */
package com.obsafen.plus.dpactivity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.obsafen.common.SendScreenEvent
import com.obsafen.plus.utils.DPPrefManager
import com.obsafen.plus.utils.backWork
import com.obsafen.plus.utils.changeBarColor
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.db.IdName
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class DPMyProfile : AppCompatActivity() {

    lateinit var prefManager: PrefManager
    lateinit var dpPrefManager: DPPrefManager
    /**
     * Created with the activity as context. Each loader below opens it, reads one list and closes
     * it again before returning.
     */
    val dbAdapter = DatabaseAdapter(this)

    var districtArray = ArrayList<IdName>()
    var thanaArray = ArrayList<IdName>()
    var districtId: String = ""
    var thanaid: String = ""
    var isNeedToChangeEmail = false
    /**
     * Assigned from getIntent() in onCreate. The navigation handlers dereference it with !!, so
     * they rely on onCreate having run first.
     */
    internal var intent: Intent? = null


    var specialtyArray = ArrayList<IdName>()

    /**
     * Loads the native library when the activity object is constructed, before any call to the
     * external publickey declared at the end of the class.
     */
    init {
        System.loadLibrary("native-lib")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpmy_profile)
        SendScreenEvent(Firebase.analytics, "MY PROFILE Screen")
        changeBarColor(this)
        setSupportActionBar(findViewById(R.id.toolber))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = "My profile"

        prefManager = PrefManager(this)
        dpPrefManager = DPPrefManager(this)
        intent = this.getIntent()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so each return to this screen re-reads stored
        // values into the fields and spinners.
        initValues()
        setListener()
    }

    private fun initValues() {
        val eName: EditText = findViewById(R.id.name)
        val temName = if (prefManager.name.isNullOrEmpty()) ""
        else prefManager.name.toString()
        eName.setText(temName)

        val eQualification: EditText = findViewById(R.id.qualification)
        val temQualification = if (prefManager.qualification.isNullOrEmpty()) ""
        else prefManager.qualification.toString()
        eQualification.setText(temQualification)

        val eDesignation: EditText = findViewById(R.id.designation)
        val temDesignation = if (prefManager.designation.isNullOrEmpty()) ""
        else prefManager.designation.toString()
        eDesignation.setText(temDesignation)

        val eOrganization: EditText = findViewById(R.id.organization)
        val temOrganization = if (prefManager.organization.isNullOrEmpty()) ""
        else prefManager.organization.toString()
        eOrganization.setText(temOrganization)


        val eEmail: EditText = findViewById(R.id.email)
        val temEmail = if (prefManager.email.isNullOrEmpty()) ""
        else prefManager.email.toString()
        eEmail.setText(temEmail)

        val ePhone: EditText = findViewById(R.id.phone)
        val temPhone = if (prefManager.phone.isNullOrEmpty()) ""
        else prefManager.phone.toString()
        ePhone.setText(temPhone)


        val eBmdc: EditText = findViewById(R.id.bmdc)
        val temBmdc = if (prefManager.bmdc.isNullOrEmpty()) ""
        else prefManager.bmdc.toString()
        eBmdc.setText(temBmdc)
        eBmdc.isEnabled = true
        val districtView: RelativeLayout = findViewById(R.id.district_view)
        districtView.visibility = View.VISIBLE

        // Order matters here: initDistrictProperty fills districtArray, which initThanaProperty
        // needs for getDistrictId. Calling the thana loader first would search an empty list and
        // query with id "0".
        occupationProperty()
        specialtyProperty()
        initDistrictProperty()
        initThanaProperty(prefManager.DISTRICT_NAME)
    }


    private fun initDistrictProperty() {
        dbAdapter.open()
        districtArray = dbAdapter.dpDistrict
        val districtString = ArrayList<String>()
        for (i in districtArray) {
            districtString.add(i.getName()!!)
        }
        val spnDistrict: Spinner = findViewById(R.id.spn_district)
        spnDistrict.adapter =
            ArrayAdapter(this, R.layout.dp_spinner_item, R.id.txt_value, districtString)
        if (!(prefManager.DISTRICT_NAME.isNullOrEmpty())) {
            // getPosition falls back to 0 when the stored name is not in the list, so an unknown
            // district shows the first entry.
            spnDistrict.setSelection(getPosition(districtString, prefManager.DISTRICT_NAME))
        }


        spnDistrict.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The id and the name come from the same position because districtArray and
                // districtString are built in the same order. The thana list is then reloaded for
                // that district.
                districtId = districtArray[position].getId()!!
                initThanaProperty(districtString[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }

        dbAdapter.close()
    }

    private fun initThanaProperty(districtName: String) {
        dbAdapter.open()
        // Resolves the district name to an id against districtArray. A name that matches nothing
        // yields "0", which is passed to getDpThana as is.
        thanaArray = dbAdapter.getDpThana(getDistrictId(districtArray, districtName))
        val thanaString = ArrayList<String>()
        for (i in thanaArray) {
            thanaString.add(i.getName()!!)
        }

        val spThana: Spinner = findViewById(R.id.spn_thana)
        spThana.adapter =
            ArrayAdapter(this, R.layout.dp_spinner_item, R.id.txt_value, thanaString)
        spThana.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Replaced on each thana choice. Reloading the thana list for another district
                // does not reset it until a new selection is reported.
                thanaid = thanaArray[position].getId()!!
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        // The stored thana name is applied whatever district was passed in. If that name is absent
        // from this district's list, getPosition returns 0 and the first thana is shown.
        if (!(prefManager.THANA_NAME.isNullOrEmpty())) {
            spThana.setSelection(getPosition(thanaString, prefManager.THANA_NAME))
        }
        dbAdapter.close()
    }

    /**
     * Linear scan comparing each entry's name with compareValue. The last matching entry wins, and
     * "0" is returned when none match. Example: names ["A","B"] with ids ["1","2"] and
     * compareValue "B" gives "2".
     */
    private fun getDistrictId(
        districtList: ArrayList<IdName>,
        compareValue: String
    ): String {
        var myVal = "0"

        for (i in districtList.indices) {
            if (districtList[i].getName().equals(compareValue)) {
                myVal = districtList[i].getId()!!
            }
        }
        return myVal
    }


    private fun occupationProperty() {
        dbAdapter.open()
        val occupationdp = dbAdapter.occupationDp
        val occupationString = ArrayList<String>()
        for (i in occupationdp) {
            occupationString.add(i.getName()!!)
        }
        val spnOcc: Spinner = findViewById(R.id.spn_occupation)
        spnOcc.adapter =
            ArrayAdapter(this, R.layout.dp_spinner_item, R.id.txt_value, occupationString)
        spnOcc.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Specialty and BMDC fields are only shown for doctors
                val specialtyView: RelativeLayout = findViewById(R.id.specialty_view)
                // Both rows are hidden first, so switching away from a doctor choice collapses
                // them again.
                specialtyView.visibility = View.GONE
                val bmdcVl: RelativeLayout = findViewById(R.id.bmdc_param)
                bmdcVl.visibility = View.GONE

                // Index 0 never shows the doctor rows, even if its label were "Doctor". Any other
                // index must match the exact label text.
                if (position != 0) {
                    if (occupationString[position] == "Doctor") {
                        val specialtyView: RelativeLayout = findViewById(R.id.specialty_view)
                        specialtyView.visibility = View.VISIBLE
                        val bmdcVl: RelativeLayout = findViewById(R.id.bmdc_param)
                        bmdcVl.visibility = View.VISIBLE
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        if (!(prefManager.occupation.isNullOrEmpty())) {
            // The listener is attached before this selection, so the doctor rows follow the stored
            // occupation once the spinner reports it.
            spnOcc.setSelection(getPosition(occupationString, prefManager.occupation!!))
        }

        dbAdapter.close()
    }

    private fun specialtyProperty() {
        dbAdapter.open()
        // Unlike district and thana, no listener records the chosen specialty here; only the
        // stored name is preselected.
        specialtyArray = dbAdapter.doctorSpecialtyDp
        val specialtyArrayString = ArrayList<String>()
        for (i in specialtyArray) {
            specialtyArrayString.add(i.getName()!!)
        }

        val spSpecialty: Spinner = findViewById(R.id.spn_specialty)
        spSpecialty.adapter =
            ArrayAdapter(this, R.layout.dp_spinner_item, R.id.txt_value, specialtyArrayString)

        if (!(prefManager.specialty.isNullOrEmpty())) {
            spSpecialty.setSelection(getPosition(specialtyArrayString, prefManager.specialty!!))
        }
        dbAdapter.close()
    }

    /**
     * Returns the index of the last exact match, or 0 when nothing matches or the list is empty.
     * Example: ["x","y","x"] with "x" gives 2, while "z" gives 0.
     */
    fun getPosition(
        array: ArrayList<String>,
        compareValue: String
    ): Int {
        var myVal = 0
        for (i in array.indices) {
            if (array[i] == compareValue) {
                myVal = i
            }
        }
        return myVal
    }

    /**
     * Shows message as the field's error and moves focus to that field.
     */
    internal fun viewShower(view: EditText, message: String) {
        view.setError(message)
        view.requestFocus()
    }


    private fun setListener() {
        val setSaveButton: TextView = findViewById(R.id.save)
        // The save logic lives in DPMyProfileSaveClickListener, which is given this activity.
        setSaveButton.setOnClickListener(DPMyProfileSaveClickListener(this))

        val setCancelButton: TextView = findViewById(R.id.cancel)
        setCancelButton.setOnClickListener {
            // "card" returns to DPVisitingCard. "menu", any other value or a missing extra returns
            // to DPHomeActivity.
            when (this.intent!!.getStringExtra("from")) {
                "menu" -> {
                    backWork(this, DPHomeActivity(), null, true)
                }
                "card" -> {
                    backWork(this, DPVisitingCard(), null, true)
                }
                else -> {
                    backWork(this, DPHomeActivity(), null, true)
                }
            }
        }
    }

    /**
     * Every menu item, not only the Up arrow, triggers the same return navigation before the
     * default handling runs.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (this.intent!!.getStringExtra("from")) {
            "menu" -> {
                backWork(this, DPHomeActivity(), null, true)
            }
            "card" -> {
                backWork(this, DPVisitingCard(), null, true)
            }
            else -> {
                backWork(this, DPHomeActivity(), null, true)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Each branch calls backWork and then the default back handling, using the same destinations
     * as Cancel.
     */
    override fun onBackPressed() {
        when (this.intent!!.getStringExtra("from")) {
            "menu" -> {
                backWork(this, DPHomeActivity(), null, true)
                super.onBackPressed()
            }
            "card" -> {
                backWork(this, DPVisitingCard(), null, true)
                super.onBackPressed()
            }
            else -> {
                backWork(this, DPHomeActivity(), null, true)
                super.onBackPressed()
            }
        }
    }

    /**
     * Implemented in the native library loaded in init.
     */
    external fun publickey(): String
}
