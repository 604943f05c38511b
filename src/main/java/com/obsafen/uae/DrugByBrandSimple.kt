package com.obsafen.uae

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.obsafen.common.SendScreenEvent
import com.obsafen.uae.adapter.BrandApater
import com.obsafen.uae.adapter.ListAdapter
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.db.Drugs
import com.obsafen.uae.db.IdName
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class DrugByBrandSimple : AppCompatActivity() {
    internal var dbAdapter: DatabaseAdapter? = null
    internal var drugs: ArrayList<Drugs>? = null
    internal var drugsByCompany: ArrayList<Drugs>? = null
    internal var idCompany: ArrayList<IdName>? = null
    internal var adapter: BrandApater? = null
    internal var listAdapter: ListAdapter? = null
    internal var cNameKey: String? = null
    internal var companyName_text: String? = null
    internal var generic_id: String? = null
    internal var generic_name: String? = null
    internal var value: String? = null
    internal var value1: String? = null
    internal var searchKey: String? = null
    internal var searchtype: String? = null
    internal var therapitic_id: String? = null
    internal var indication_id: String? = null
    internal var indication_name: String? = null
    internal var systemic_id: String? = null
    internal var systemic_name: String? = null
    internal var first_systemic_id: String? = null
    internal var first_systemic_name: String? = null
    internal var advanceSearch: String? = null
    internal var brandName: String? = null
    internal var genericName: String? = null
    internal var companyName: String? = null
    internal var conditionName: String? = null
    internal var `val` = 0

    lateinit var prefManager: PrefManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drug_by_brand_simple)

        SendScreenEvent(Firebase.analytics, "Drug By Brand Simple Screen")
        prefManager = PrefManager(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        val i = intent
        value = i.getStringExtra("value")
        value1 = i.getStringExtra("value1")
        searchKey = i.getStringExtra("searchKey")
        searchtype = i.getStringExtra("searchtype")
        generic_id = i.getStringExtra("generic_id")
        generic_name = i.getStringExtra("generic_name")
        therapitic_id = i.getStringExtra("therapitic_id")
        indication_id = i.getStringExtra("indication_id")
        indication_name = i.getStringExtra("indication_name")
        systemic_id = i.getStringExtra("systemic_id")
        systemic_name = i.getStringExtra("systemic_name")
        first_systemic_id = i.getStringExtra("first_systemic_id")
        first_systemic_name = i.getStringExtra("first_systemic_name")
        advanceSearch = i.getStringExtra("AdvanceSearch")
        brandName = i.getStringExtra("BrandName")
        genericName = i.getStringExtra("GenericName")
        companyName = i.getStringExtra("CompanyName")
        conditionName = i.getStringExtra("Condition")
        `val` = i.getIntExtra("val", 0)

        supportActionBar!!.title = "Brands of ${generic_name ?: ""}"

        dbAdapter = DatabaseAdapter(this)
        dbAdapter!!.open()
        drugs = dbAdapter!!.getDrugsByGenricId(generic_id!!)
        dbAdapter!!.close()

        val druglist = findViewById<IndexableListView>(R.id.listView)
        adapter = BrandApater(this, drugs!!)
        druglist.adapter = adapter
        druglist.isFastScrollEnabled = true
        druglist.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val drug = drugs!![position]
            val intent = Intent(this, DrugDetails::class.java)
            intent.putExtra("value", value)
            intent.putExtra("value1", value1)
            intent.putExtra("brand_id", drug.brand_id)
            intent.putExtra("generic_id", drug.generic_id)
            intent.putExtra("company_id", drug.company_id)
            intent.putExtra("brand_name", drug.brand_name)
            intent.putExtra("company_name", drug.company_name)
            intent.putExtra("generic_name", drug.generic_name)
            intent.putExtra("packsize", drug.packsize)
            intent.putExtra("price", drug.price)
            intent.putExtra("form", drug.form)
            intent.putExtra("strength", drug.strength)
            intent.putExtra("indication_id", indication_id)
            intent.putExtra("indication_name", indication_name)
            intent.putExtra("therapitic_id", therapitic_id)
            intent.putExtra("systemic_id", systemic_id)
            intent.putExtra("systemic_name", systemic_name)
            intent.putExtra("first_systemic_id", first_systemic_id)
            intent.putExtra("first_systemic_name", first_systemic_name)
            intent.putExtra("searchKey", searchKey)
            intent.putExtra("searchtype", searchtype)
            intent.putExtra("val", `val`)
            intent.putExtra("pi", "by_generic_id")
            startActivity(intent)
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }

        findViewById<EditText>(R.id.et_Company).addTextChangedListener(DrugByBrandSimpleCompanyWatcher(this))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return true
    }
}
