package com.obsafen.uae

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.obsafen.uae.adapter.ListAdapter

class HerbalByBrandSampleCompanyWatcher(val sample: HerbalByBrandSample) : TextWatcher {
    override fun afterTextChanged(s: Editable) {}
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        sample.cNameKey = s.toString()
        if (sample.cNameKey!!.equals("", ignoreCase = true)) {
            sample.companyList!!.visibility = View.GONE
            sample.druglist!!.visibility = View.VISIBLE
        } else {
            if (sample.cNameKey != null) {
                if (sample.cNameKey!!.length != 0) {
                    sample.dbAdapter!!.open()
                    sample.idCompany = sample.dbAdapter!!.getCompanyName(sample.generic_id!!, sample.cNameKey!!)
                    sample.listAdapter = ListAdapter(sample.applicationContext, sample.idCompany!!)
                    sample.companyList!!.adapter = sample.listAdapter
                    sample.companyList!!.visibility = View.VISIBLE
                    sample.druglist!!.visibility = View.GONE
                    sample.companyList!!.setOnItemClickListener(HerbalByBrandCompanyClickListener(this))
                }
            }
        }
    }
}
