package com.obsafen.uae

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.util.Log
import android.view.MenuItem
import android.widget.BaseExpandableListAdapter
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.obsafen.uae.globalsection.SendAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import java.util.Locale

@Suppress("UNCHECKED_CAST")
class DrugDetails : AppCompatActivity() {

    var cNameKey: String? = null
    var conditionName: String? = null
    var companyName_text: String? = null
    var indication_id: String? = null
    var indication_name: String? = null
    var company_id: String? = null
    var generic_id: String? = null
    var brand_id: String? = null
    var systemic_id: String? = null
    var first_systemic_id: String? = null
    var first_systemic_name: String? = null
    var advanceSearch: String? = null

    private var occupation: String? = null
    var value: String? = null
    var value1: String? = null
    var company_name: String? = null
    var brand_name: String? = null
    var form: String? = null
    var strength: String? = null
    var generic_name: String? = null
    var companyName: String? = null
    var searchtype: String? = ""
    var searchKey: String? = ""

    var price: String? = null
    var packsize: String? = null
    var pi: String? = null

    lateinit var prefManager: PrefManager
    private var loadedSections: ArrayList<Int>? = null
    private var `val` = 0
    private var selectedindex: String? = null

    private var details = arrayOf(
        "Indications", "Adult dose", "Child dose", "Renal dose", "Administration",
        "Contraindications", "Side effects", "Precautions & warnings", "Pregnancy & Lactation", "Therapeutic Class",
        "Mode of Action", "Interaction", "Pack size & Price"
    )

    lateinit var bmdcDialog: Dialog
    private var adHandler: Handler? = null
    private var adRunnable: Runnable? = null



    public override fun onBackPressed() {
        super.onBackPressed()
        if (adHandler != null) {
            if (adRunnable != null) {
                adHandler!!.removeCallbacks(adRunnable!!)
            }
        }
        finish()
    }

    override fun onPause() {
        super.onPause()
        if (adHandler != null) {
            if (adRunnable != null) {
                adHandler!!.removeCallbacks(adRunnable!!)
            }
        }
    }


    override fun onDestroy() {
        if (adHandler != null) {
            if (adRunnable != null) {
                adHandler!!.removeCallbacks(adRunnable!!)
            }
        }
        super.onDestroy()
    }


    override fun onStop() {
        super.onStop()
        Log.e("t_size", "" + loadedSections!!.size.toString())

        var label = ""
        var command = ""
        var viewedSection = 1
        var i = 0

        for (t in loadedSections!!) {

            if (i < 7) {
                try {
                    label += "\"${details[i].replace("Pregnancy & Lactation", "Pregnancy category").replace(" ", "_").lowercase(Locale.getDefault())}\":$t,"
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                try {
                    command += "\"${details[i].replace("Pregnancy & Lactation", "Pregnancy category").replace(" ", "_").lowercase(Locale.getDefault())}\":$t,"
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            viewedSection += t
            i += 1
        }


        var viewAction = ""
        viewAction = if (viewedSection > 1) {
            "Detailed"
        } else {
            "Picked"
        }

        val prefs = getSharedPreferences("MIMS", Context.MODE_PRIVATE)
        occupation = prefs.getString("occupation", "")

        if (occupation == "Doctor") {
            val page = "{\"analytics_version\":\"" + resources.getString(R.string.analytic_version) + "\", \"page_name\":\"Drug Details\"}"
            val action =generic_name!!
            val drugName = "{\"brand_name\":\"" + brand_name + "\",\"company_name\":\"" + company_name + "\",\"form\":\"" + form + "\",\"strength\":\"" + strength + "\"}"
            val userId = "{\"name\":\"" + prefs.getString("name", "") + "\",\"speciality\":\"" + prefs.getString("speciality", "") + "\",\"occupation\":\"" + prefs.getString(
                    "occupation",
                    ""
                ) + "\",\"email\":\"" + prefs.getString("email", "") + "\",\"id\":\"" + prefs.getString("userId", "") + "\",\"thana\":\"" + prefs.getString("thana_name", "") + "\",\"district\":\"" + prefs.getString("district_name", "") + "\"}"
            val info = "{" + label.substring(0, label.length - 1) + "}"
            val autoSuggest = "{" + command.substring(0, command.length - 1) + ",\"root\":\"" + value + "\",\"picked\":\"" + viewAction + "\"}"
            SendAnalytics(page, action, drugName, userId, info, autoSuggest, "DD")


            if (prefManager.isAnalyticOn) {
                try {
                    //Google Analytics
                    val globalVariable = application as MyApplication
                    val t: Tracker = globalVariable.getTracker(
                        MyApplication.TrackerName.APP_TRACKER
                    )!!
                    t.send(
                        HitBuilders.EventBuilder().setCategory("DD")
                            .setAction(generic_name).setLabel(
                                "\"DD\",\"" + generic_name + "\",\"" + brand_name + "\",\"" + company_name + "\",\"" + prefs
                                    .getString(
                                        "name",
                                        ""
                                    ) + "\",\"" + prefs.getString("occupation", "") + "\",\"" + prefs.getString(
                                    "speciality",
                                    ""
                                ) + "\",\"" + prefs.getString(
                                    "userId",
                                    ""
                                ) + ",\"" + prefs.getString(
                                    "district_name",
                                    ""
                                ) + "\",\"" + prefs.getString("thana_name", "") + "\",\"" + label + value + "\",\"" + viewAction + "\""
                            )
                            .setValue((viewedSection).toLong()).build()
                    )


                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (adHandler != null) {
            if (adRunnable != null) {
                adHandler!!.removeCallbacks(adRunnable!!)
            }
        }
        finish()
        return false
    }

    fun changeActivityByTherapiticClass(therapiticClassName: String, therapiticClassId: String) {
        val intent = Intent(this, DrugByGeneric::class.java)
        intent.putExtra("therapitic_id", therapiticClassId)
        intent.putExtra("systemic_name", therapiticClassName)
        intent.putExtra("from_2", "drug_details")
        intent.putExtra("searchtype", searchtype)
        intent.putExtra("AdvanceSearch", advanceSearch)
        intent.putExtra("BrandName", brand_name)
        intent.putExtra("GenericName", generic_name)
        intent.putExtra("CompanyName", companyName)
        intent.putExtra("Condition", conditionName)
        intent.putExtra("companyName_text", companyName_text)
        intent.putExtra("selectedindex", selectedindex)
        intent.putExtra("cNameKey", cNameKey)
        intent.putExtra("searchKey", searchKey)
        intent.putExtra("pi", pi)
        intent.putExtra("company_id", company_id)
        intent.putExtra("brand_id", brand_id)
        intent.putExtra("generic_id", generic_id)
        intent.putExtra("indication_id", indication_id)
        intent.putExtra("generic_name", generic_name)
        intent.putExtra("indication_name", indication_name)
        intent.putExtra("systemic_id", systemic_id)
        intent.putExtra("first_systemic_id", first_systemic_id)
        intent.putExtra("first_systemic_name", first_systemic_name)
        intent.putExtra("company_name", company_name)
        intent.putExtra("brand_name", brand_name)
        intent.putExtra("price", price)
        intent.putExtra("strength", strength)
        intent.putExtra("packsize", packsize)
        intent.putExtra("form", form)
        intent.putExtra("value", value)
        intent.putExtra("value1", value1)
        intent.putExtra("val", `val`)
        startActivity(intent)
    }

    private fun bmdcErrorPopup(`val`: Int) {
        val status = prefManager.getBmdcVerifiedStatus()!!
        if (status.equals("0", ignoreCase = true)) {
            if (`val` == 0 || `val` == 1 || `val` == 2 || `val` == 3) {
                val layoutInflater = layoutInflater
                val alertLayout = layoutInflater.inflate(R.layout_2.bmdc_access_message, null, false)
                val alert = AlertDialog.Builder(this)
                alert.setView(alertLayout)

                val ok_button = alertLayout.findViewById<Button>(R.id.ok_button)
                ok_button.setOnClickListener { bmdcDialog.dismiss() }

                bmdcDialog = alert.create()
                bmdcDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                bmdcDialog.show()
            } else {
                Log.e("error", "not necessary")
            }
        }
    }

    inner class CustomAdapter(
        context: AppCompatActivity,
        movielistlayout: Int,
        tvmoviename: Int,
        var lists: Array<String>
    ) : BaseExpandableListAdapter() {
        var context: Context = context

    }
}
