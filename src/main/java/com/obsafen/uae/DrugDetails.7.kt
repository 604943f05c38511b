package com.obsafen.uae

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class DrugDetails : AppCompatActivity() {
    private var brand_name: String? = null
    private var brand_id: String? = null
    private var generic_id: String? = null
    private var generic_name: String? = null
    private var indication_id: String? = null
    private var indication_name: String? = null
    private var systemic_id: String? = null
    private var first_systemic_id: String? = null
    private var first_systemic_name: String? = null
    private var company_name: String? = null
    private var company_id: String? = null
    private var pi: String? = null
    private var cNameKey: String? = null
    private var companyName_text: String? = null
    private var price: String? = null
    private var strength: String? = null
    private var packsize: String? = null
    private var form: String? = null
    private var value: String? = null
    private var value1: String? = null
    private var advanceSearch: String? = null
    private var companyName: String? = null
    private var conditionName: String? = null
    private var searchtype: String? = ""
    private var searchKey:String?=""

    companion object {
        var isActivityRunning: Boolean = true
    }
    inner class CustomAdapter(private var lists: Array<String>): BaseExpandableListAdapter() {
        override fun getGroupCount(): Int {
            return lists.size
        }

        override fun getGroupView(
            groupPosition: Int,
            isExpanded: Boolean,
            view2: View?,
            parent: ViewGroup
        ): View {
            var convertView = view2
            if (convertView == null) {
                val inflater =
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                convertView = inflater.inflate(R.layout_2.row_parent, parent, false)
            }
            val llChildLayoutId: LinearLayout =
                convertView!!.findViewById(R.id.llChildLayoutId)
            val txtid: TextView =
                convertView.findViewById(R.id.txtid)

            txtid.text = lists[groupPosition].replace("category", "notes")

            return convertView
        }

        override fun getChild(groupPosition: Int, childPosition: Int): Any? {
            return null
        }

        override fun getChildId(groupPosition: Int, childPosition: Int): Long {
            return 0
        }

        override fun getChildrenCount(groupPosition: Int): Int {
            return 1
        }

        override fun getGroup(groupPosition: Int): Any? {
            return null
        }

        override fun getGroupId(groupPosition: Int): Long {
            return 0
        }

        override fun hasStableIds(): Boolean {
            return true
        }

        override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
            return false
        }

        // Opens the drug list for the chosen therapeutic class, carrying the current search state along
        fun changeActivityByTherapiticClass(therapiticClassName: String, therapiticClassId: String){

            val intent = Intent(this@DrugDetails, DrugByGeneric::class.java)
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
    }
}
