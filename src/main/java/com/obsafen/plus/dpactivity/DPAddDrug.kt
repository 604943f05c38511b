/*
 * Shows a form for adding a drug, where two toggle buttons choose between brand-name and
 * generic-name entry. `showButtonView` records the choice in `selectedButton` and restyles the
 * buttons and name field. The add action checks that the name field is filled, writes all fields
 * into `map` and passes it to `AddDrugRequest` with a key from the native `publickey()`. Back and
 * toolbar actions both go through `backWork` toward `DPHomeActivity`.
 */
package com.obsafen.plus.dpactivity

import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.obsafen.common.SendScreenEvent
import com.obsafen.plus.models.AddDrugRequest
import com.obsafen.plus.utils.backWork
import com.obsafen.plus.utils.changeBarColor
import com.obsafen.uae.R
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.android.synthetic.main.activity_dpadd_drug.*

class DPAddDrug : AppCompatActivity() {

    var view: View? = null
    // 1 means brand mode and 2 means generic mode; it is set only by `showButtonView` and read by
    // the add handler.
    var selectedButton: Int? = 1
    // Reused across taps; each valid add overwrites all five keys, so no value from an earlier tap
    // is left behind.
    val map = HashMap<String,String>()

    // Loading the library at construction binds the external `publickey()` before any click
    // handler can call it.
    init {
        // Loads the 'native-lib' library that provides publickey()
        System.loadLibrary("native-lib")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpadd_drug)
        SendScreenEvent(Firebase.analytics,"Add Drug Screen")
        changeBarColor(this)
        initToolbar()
        initListener()
    }

    private fun initListener() {
        brand_button.setOnClickListener {
            showButtonView(1)
        }
        generic_button.setOnClickListener {
            showButtonView(2)
        }

        val addDrug = include.findViewById<TextView>(R.id.add_drug)
        addDrug.setOnClickListener {
            if (TextUtils.isEmpty(et_brand_name.text)) {
                // In brand mode an empty field shows: Please write your "Brand" name.
                et_brand_name.error = "Please write your ${if (selectedButton == 1) "\"Brand\"" else "\"Generic\""} name"
            }else{
                // Only one of the two name keys gets the typed text and the other gets a single
                // space; generic mode with "Paracetamol" gives brand_name " " and generic_name
                // "Paracetamol".
                map["brand_name"] = if (selectedButton == 1) et_brand_name.text.toString() else " "
                map["generic_name"] = if (selectedButton == 2) et_brand_name.text.toString() else " "
                // A trailing space is appended, so an empty optional field is sent as " ".
                map["strength"] = et_strength.text.toString()+ " "
                map["company_name"] = et_company.text.toString()+ " "
                map["form"] = et_form.text.toString()+ " "

                AddDrugRequest(this, publickey(), map)
            }
        }

        val cancelDrug = include.findViewById<TextView>(R.id.add_drug_cancel)
        cancelDrug.setOnClickListener{finish()}
    }

    // An id other than 1 or 2 deselects both buttons and shows the generic labels.
    private fun showButtonView(buttonId: Int?) {
        selectedButton = buttonId
        brand_button.setBackgroundResource(if (buttonId == 1) R.drawable.add_drug_selected_btn_bg else R.drawable.add_drug_deselect)
        generic_button.setBackgroundResource(if (buttonId == 2) R.drawable.add_drug_selected_btn_bg else R.drawable.add_drug_deselect)

        brand_button.setTextColor(resources.getColor(if (buttonId == 1) R.color.white else R.color.black))
        generic_button.setTextColor(resources.getColor(if (buttonId == 2) R.color.white else R.color.black))
        tx_brand_name.text = if (buttonId == 1) "Drug Name" else "Generic Name"
        et_brand_name.hint = if (buttonId == 1) "DRUG XYZ" else "GENERIC XYZ"
    }

    private fun initToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar_layout) as Toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = "Add drug"
    }
    override fun onBackPressed() {
        backWork(this, DPHomeActivity(),null,true)
        super.onBackPressed()
    }
    // Runs `backWork` for any menu item, including the up arrow enabled in `initToolbar`.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        backWork(this, DPHomeActivity(),null,true)
        return super.onOptionsItemSelected(item)
    }


    private external fun publickey(): String
}
