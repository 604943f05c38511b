/*
 * Handles a tap on a company suggestion in a herbal drug screen: it fills the company field, loads
 * the herbal brands for the current generic and that company, and swaps the company list for a
 * brand list. A second listener, attached to that brand list, forwards the selected row plus the
 * screen's navigation state to HerbalDetails, logging analytics first. Both listeners read and
 * write fields on watcher.sample, so they share its state. The company click must happen first,
 * because it fills drugsByCompany, which the brand click indexes.
 */
package com.obsafen.uae

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import com.obsafen.uae.adapter.HerbalBrandAdapter
import com.obsafen.uae.globalsection.SendAnalytics
import com.google.android.gms.analytics.HitBuilders

/**
 * Holds only the watcher and reaches every piece of state through watcher.sample.
 */
internal class HerbalByBrandCompanyClickListener(private val watcher: HerbalByBrandSampleCompanyWatcher) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Inside this block, unqualified names such as value, startActivity and resources resolve
        // against watcher.sample first.
        with(watcher.sample) {
            // position indexes idCompany directly, so the company list's adapter must list
            // companies in the same order as idCompany.
            companyName_text = idCompany!![position].name

            et_Company!!.setText(companyName_text)
            // Moves the cursor to the end of the inserted name, so further typing appends to it.
            et_Company!!.setSelection(et_Company!!.text.length)
            // Both generic_id and the chosen name must be non-null here, or the !! throws before
            // any view changes.
            drugsByCompany = dbAdapter!!.HERBAL_BY_GENERIC_COMPANY(generic_id!!, companyName_text!!)
            herbalAdapter = HerbalBrandAdapter(watcher.sample, drugsByCompany!!)
            druglist!!.adapter = herbalAdapter
            druglist!!.isFastScrollEnabled = true
            druglist!!.visibility = View.VISIBLE
            companyList!!.visibility = View.GONE
            // This listener reads drugsByCompany when a row is tapped, not when it is attached, so
            // it always sees the list loaded by the latest company click.
            druglist!!.onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(p: AdapterView<*>?, view: View?, position: Int, l: Long) {
                    val intent = Intent()
                    intent.putExtra("value", value)
                    intent.putExtra("value1", value1)
                    intent.putExtra("companyName_text", companyName_text)
                    intent.putExtra("brand_id", drugsByCompany!![position].brand_id)
                    intent.putExtra("generic_id", drugsByCompany!![position].genericId)
                    intent.putExtra("company_id", drugsByCompany!![position].companyId)
                    intent.putExtra("brand_name", drugsByCompany!![position].brandName)
                    intent.putExtra("company_name", drugsByCompany!![position].companyName)
                    intent.putExtra("generic_name", drugsByCompany!![position].genericName)
                    intent.putExtra("packsize", drugsByCompany!![position].packSize)
                    intent.putExtra("price", drugsByCompany!![position].price)
                    intent.putExtra("form", drugsByCompany!![position].form)
                    intent.putExtra("strength", drugsByCompany!![position].strength)
                    intent.putExtra("indication_id", indication_id)
                    intent.putExtra("indication_name", indication_name)
                    intent.putExtra("therapitic_id", therapitic_id)
                    intent.putExtra("systemic_id", systemic_id)
                    intent.putExtra("systemic_name", systemic_name)
                    intent.putExtra("first_systemic_id", first_systemic_id)
                    intent.putExtra("first_systemic_name", first_systemic_name)
                    intent.putExtra("searchKey", searchKey)
                    intent.putExtra("searchtype", searchtype)
                    intent.putExtra("companyName_text", companyName_text)
                    intent.putExtra("val", `val`)
                    intent.putExtra("root", root)

                    // The same preference file supplies the user fields for both the JSON payload
                    // and the tracker label below.
                    val preferences = watcher.sample.getSharedPreferences("MIMS", Context.MODE_PRIVATE)
                    val programmaticParameter = "{\"analytic_version\":\"" + resources.getString(R.string.analytic_version) + "\"," + "\"page_name\":\"Drug By Brand Simple\"}"

                    // A null genericName on the tapped row throws here, before analytics and
                    // navigation.
                    val cateChem = drugsByCompany!![position].genericName!!
                    val cate = drugsByCompany!![position].brandName
                    val lab = companyName_text
                    // Splices quote-and-key separators into one string so that action gains form
                    // and strength keys. For example, company "X", form "Tab" and strength "5mg"
                    // produce ..."company_name":"X","form":"Tab","strength":"5mg"}.
                    val values = drugsByCompany!![position].companyName + "\",\"form\":\"" + drugsByCompany!![position].form + "\",\"strength\":\"" + drugsByCompany!![position].strength
                    val action = "{\"brand_name\":\"$cate\",\"company_text\":\"$lab\",\"company_name\":\"" +
                            values + "\"}"

                    val userData = "{\"name\":\"" + preferences.getString("name", "") + "\",\"speciality\":\"" + preferences.getString("speciality", "") +
                            "\",\"occupation\":\"" + preferences.getString("occupation", "") +
                            "\",\"email\":\"" + preferences.getString("email", "") +
                            "\",\"id\":\"" + preferences.getString("userId", "") +
                            "\",\"thana\":\"" + preferences.getString("thana_name", "") +
                            "\",\"district\":\"" + preferences.getString("district_name", "") + "\"}"

                    val products = ""
                    val category = "GBCF"
                    // Runs whether or not the analytics flag below is set.
                    SendAnalytics(programmaticParameter, cateChem, action, userData, products, "", category)

                    // Any failure in the tracker call is printed and swallowed, so navigation
                    // still proceeds.
                    if (prefManager.isAnalyticOn) {
                        try {
                            val application = watcher.sample.application as MyApplication
                            val mTracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER)
                            mTracker!!.send(HitBuilders.EventBuilder().setCategory(category).setAction(drugsByCompany!![position].companyName)
                                    .setLabel("\"$category\",\"$lab\",\"" + drugsByCompany!![position].companyName + "\",\" "
                                            + drugsByCompany!![position].brandName + "\", \""
                                            + drugsByCompany!![position].genericName + "\", \""
                                            + preferences.getString("name", "") + "\",\""
                                            + preferences.getString("occupation", "") + "\",\" "
                                            + preferences.getString("speciality", "") + "\", \""
                                            + preferences.getString("userId", "") + "\",\""
                                            + preferences.getString("district_name", "") + "\",\""
                                            + preferences.getString("thana_name", "") + "\"").build())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // Later putExtra calls with the same key replace earlier ones, so the
                    // advance-search block can override this "pi".
                    if (generic_id != null) {
                        intent.putExtra("pi", "by_generic_id")
                    }

                    if (advanceSearch != null) {
                        intent.putExtra("AdvanceSearch", advanceSearch)
                        intent.putExtra("pi", "by_AdvanceSearch")
                        intent.putExtra("BrandName", brandName)
                        intent.putExtra("GenericName", genericName)
                        intent.putExtra("CompanyName", companyName)
                        intent.putExtra("Condition", conditionName)
                    }

                    // setClass returns the same intent, so every extra added above travels with
                    // it.
                    startActivity(intent.setClass(watcher.sample, HerbalDetails::class.java))
                    overridePendingTransition(R.anim.right_in, R.anim.right_out)
                }
            }
        }
        // Runs right after the query and listener setup, while the brand listener relies only on
        // the already loaded drugsByCompany.
        watcher.sample.dbAdapter!!.close()
    }
}
