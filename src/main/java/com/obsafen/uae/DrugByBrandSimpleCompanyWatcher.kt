package com.obsafen.uae

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ListView
import com.obsafen.uae.adapter.BrandApater
import com.obsafen.uae.adapter.ListAdapter
import com.obsafen.uae.db.IdName
import com.obsafen.uae.globalsection.SendAnalytics
import com.obsafen.uae.utilities.ForceKeyboardDown
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker

class DrugByBrandSimpleCompanyWatcher : TextWatcher {
    lateinit var screen : DrugByBrandSimple

    constructor(screen: DrugByBrandSimple)
    {
        this.screen=screen
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        screen.cNameKey = s.toString()

        if (!screen.cNameKey.equals("", ignoreCase = true) && screen.cNameKey != null && !screen.cNameKey!!.isEmpty()
        ) {
            screen.dbAdapter!!.open()
            screen.idCompany = screen.dbAdapter!!.getCompanyName(screen.generic_id!!, screen.cNameKey!!)


            screen.listAdapter = ListAdapter(screen.applicationContext,screen.idCompany!!)

            screen.findViewById<ListView>(R.id.lsCompany).adapter = screen.listAdapter


            screen.findViewById<ListView>(R.id.lsCompany).visibility = View.VISIBLE
            screen.findViewById<IndexableListView>(R.id.listView).visibility = View.GONE

            screen.findViewById<ListView>(R.id.lsCompany).onItemClickListener =
                    object : AdapterView.OnItemClickListener {
                        override fun onItemClick(
                                arg0: AdapterView<*>, arg1: View,
                                position: Int, arg3: Long
                        ) {

                            screen.companyName_text =
                                    (screen.idCompany!!.get(position) as IdName).name

                            screen.findViewById<EditText>(R.id.et_Company)
                                    .setText(screen.companyName_text.toString())
                            screen.findViewById<EditText>(R.id.et_Company).setSelection(screen.findViewById<EditText>(R.id.et_Company).text.length)

                            try {
                                screen.drugsByCompany = screen.dbAdapter!!.getDrugsByBrandForCompany(screen.generic_id!!, screen.companyName_text!!)

                                screen.adapter = BrandApater(screen,screen.drugsByCompany!!)

                                screen.findViewById<IndexableListView>(R.id.listView).adapter = screen.adapter
                                screen.findViewById<IndexableListView>(R.id.listView).isFastScrollEnabled = true
                                screen.findViewById<IndexableListView>(R.id.listView).visibility = View.VISIBLE
                                screen.findViewById<ListView>(R.id.lsCompany).visibility = View.GONE

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            screen.findViewById<IndexableListView>(R.id.listView).onItemClickListener =
                                    object : AdapterView.OnItemClickListener {
                                        override fun onItemClick(
                                                arg0: AdapterView<*>, arg1: View,
                                                position: Int, arg3: Long
                                        ) {

                                            ForceKeyboardDown.keyDown(screen)

                                            val objIntent = Intent()
                                            objIntent.putExtra("value", screen.value)
                                            objIntent.putExtra("value1", screen.value1)
                                            objIntent.putExtra("companyName_text", screen.companyName_text)
                                            objIntent.putExtra(
                                                    "brand_id",
                                                    screen.drugsByCompany!![position].brand_id
                                            )
                                            objIntent.putExtra(
                                                    "generic_id",
                                                    screen.drugsByCompany!![position].generic_id
                                            )
                                            objIntent.putExtra(
                                                    "company_id",
                                                    screen.drugsByCompany!![position].company_id
                                            )
                                            objIntent.putExtra(
                                                    "brand_name",
                                                    screen.drugsByCompany!![position].brand_name
                                            )
                                            objIntent.putExtra(
                                                    "company_name",
                                                    screen.drugsByCompany!![position].company_name
                                            )
                                            objIntent.putExtra(
                                                    "generic_name",
                                                    screen.drugsByCompany!![position].generic_name
                                            )
                                            objIntent.putExtra(
                                                    "packsize",
                                                    screen.drugsByCompany!![position].packsize
                                            )
                                            objIntent.putExtra("price", screen.drugsByCompany!![position].price)
                                            objIntent.putExtra("form", screen.drugsByCompany!![position].form)
                                            objIntent.putExtra(
                                                    "strength",
                                                    screen.drugsByCompany!![position].strength
                                            )
                                            objIntent.putExtra("indication_id", screen.indication_id)
                                            objIntent.putExtra("indication_name", screen.indication_name)
                                            objIntent.putExtra("therapitic_id", screen.therapitic_id)
                                            objIntent.putExtra("systemic_id", screen.systemic_id)
                                            objIntent.putExtra("systemic_name", screen.systemic_name)
                                            objIntent.putExtra("first_systemic_id", screen.first_systemic_id)
                                            objIntent.putExtra("first_systemic_name", screen.first_systemic_name)
                                            objIntent.putExtra("searchKey", screen.searchKey)
                                            objIntent.putExtra("searchtype", screen.searchtype)
                                            objIntent.putExtra("companyName_text", screen.companyName_text)
                                            objIntent.putExtra("val", screen.`val`)
                                            //Analytics
                                            val shared = screen.getSharedPreferences("MIMS", Context.MODE_PRIVATE)
                                            val eventType = "GBCF"
                                            val page = "Drug By Brand Simple"
                                            val search_keywords = "{\"analytic_version\":\"" + screen.resources.getString(R.string.analytic_version) + "\",\"page_name\":\"" + page + "\"}"
                                            val generic_name = screen.drugsByCompany!![position].generic_name!!
                                            val selected_item = "{\"brand_name\":\"" + screen.drugsByCompany!![position].brand_name + "\",\"company_text\":\"" + screen.companyName_text.toString() + "\",\"company_name\":\"" + screen.drugsByCompany!![position].company_name + "\",\"form\":\"" + screen.drugsByCompany!![position].form + "\",\"strength\":\"" + screen.drugsByCompany!![position].strength + "\"}"
                                            val eventTextUserData = "{\"name\":\"" + shared.getString("name", "") + "\",\"speciality\":\"" + shared.getString("speciality", "") + "\",\"occupation\":\"" + shared.getString("occupation", "") + "\",\"email\":\"" + shared.getString("email", "") + "\",\"id\":\"" + shared.getString("userId", "") + "\",\"thana\":\"" + shared.getString("thana_name", "") + "\",\"district\":\"" + shared.getString("district_name", "") + "\"}"
                                            SendAnalytics(search_keywords, generic_name, selected_item, eventTextUserData, "", "", eventType)

                                            if (screen.prefManager.isAnalyticOn) {


                                                try {
                                                    val t: Tracker =
                                                            ((screen.application) as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!

                                                    t.send(HitBuilders.EventBuilder()
                                                            .setCategory("GBCF")
                                                            .setAction(screen.drugsByCompany!![position].company_name)
                                                            .setLabel(
                                                                    "\"GBCF\",\"" + screen.companyName_text.toString() + "\",\"" + screen.drugsByCompany!![position].company_name + "\",\" " + screen.drugsByCompany!![position].brand_name + "\", \"" + screen.drugsByCompany!![position].generic_name + "\", \"" + shared.getString("name", "") + "\",\"" + shared.getString("occupation", "") + "\",\" " + shared.getString("speciality", "") + "\", \"" + shared.getString("userId", "") + "\",\"" + shared.getString("district_name", "") + "\",\"" + shared.getString("thana_name", "") + "\""
                                                            )
                                                            .build())
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }

                                            }


                                            if (screen.generic_id != null) {
                                                objIntent.putExtra("pi", "by_generic_id")
                                            }
                                            if (screen.advanceSearch != null) {
                                                objIntent.putExtra("AdvanceSearch", screen.advanceSearch)
                                                objIntent.putExtra("pi", "by_AdvanceSearch")
                                                objIntent.putExtra("BrandName", screen.brandName)
                                                objIntent.putExtra("GenericName", screen.genericName)
                                                objIntent.putExtra("CompanyName", screen.companyName)
                                                objIntent.putExtra("Condition", screen.conditionName)
                                            }

                                            screen.startActivity(objIntent.setClass(screen, DrugDetails::class.java))
                                            screen.overridePendingTransition(R.anim.right_in, R.anim.right_out)

                                        }
                                    }

                            screen.dbAdapter!!.close()
                        }
                    }

        } else {
            screen.findViewById<ListView>(R.id.lsCompany).visibility = View.GONE
            screen.findViewById<IndexableListView>(R.id.listView).visibility =
                    View.VISIBLE
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun afterTextChanged(s: Editable) {

    }
}
