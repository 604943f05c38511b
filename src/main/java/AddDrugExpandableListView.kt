import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.EditText
import android.widget.TextView

import com.obsafen.uae.R

class AddDrugExpandableListView(internal var context: Context) : BaseExpandableListAdapter() {

    lateinit var childView: View
    lateinit var viewGroup: View

    var details = arrayOf("More information")

    val companyName: String
        get() {
            var company_name = ""
            if (childView.findViewById<EditText>(R.id.etCompany).text.toString() != "") {
                company_name = childView.findViewById<EditText>(R.id.etCompany).text.toString()
            }

            return company_name
        }

    val strength: String
        get() {
            var strength = ""
            if (childView.findViewById<EditText>(R.id.etStrength).text.toString() != "") {
                strength = childView.findViewById<EditText>(R.id.etStrength).text.toString()
            }

            return strength
        }

    val form: String
        get() {
            var drug_form = ""
            if (childView.findViewById<EditText>(R.id.etForm).text.toString() != "") {
                drug_form = childView.findViewById<EditText>(R.id.etForm).text.toString()
            }

            return drug_form
        }

    override fun getGroup(groupPosition: Int): Any {
        return details[groupPosition]
    }

    override fun getGroupId(groupPosition: Int): Long {
        return 1
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        if (convertView == null) {
            convertView =
                LayoutInflater.from(context).inflate(R.layout.add_row_view, parent, false)
            viewGroup = convertView

        }

        val group = convertView!!.findViewById<TextView>(R.id.item_name)
        group.text = details[groupPosition]

        return convertView
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return childPosition
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return 1
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        var convertView = convertView
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                R.layout.add_drug_hidden_item,
                parent, false
            )
            childView = convertView

        }
        return convertView!!
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return 1
    }

    override fun getGroupCount(): Int {
        return details.size
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return false
    }

}
