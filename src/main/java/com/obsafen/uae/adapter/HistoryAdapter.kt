/*
 * Shows a list of history entries by name, turning each stored search id into a brand, generic,
 * indication or herbal name. The type given at construction picks which DatabaseAdapter lookup
 * every row uses. Each getView call opens the database, does one lookup and closes it again, so no
 * connection stays open between rows.
 */
package com.obsafen.uae.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.obsafen.uae.R
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.db.HistoryDbHelper
import com.obsafen.uae.db.TypeHolder

class HistoryAdapter(internal var context: Context, internal var historyDbHelpers: ArrayList<HistoryDbHelper>, internal var type: Int) : BaseAdapter() {

    internal var databaseAdapter: DatabaseAdapter
    internal var inflater: LayoutInflater

    init {
        // One DatabaseAdapter is created per adapter and reused; it is opened and closed inside
        // every getView call rather than here.
        this.databaseAdapter = DatabaseAdapter(context)
        this.inflater = LayoutInflater.from(context)
    }

    override fun getCount(): Int {
        return historyDbHelpers.size
    }

    override fun getItem(position: Int): Any {
        return historyDbHelpers[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: MyViewHolder
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.history_adapter_view, parent, false)
            holder = MyViewHolder(convertView!!)
            convertView.tag = holder
        } else {
            holder = convertView.tag as MyViewHolder
        }
        databaseAdapter.open()
        val helper = historyDbHelpers[position]
        // A lookup that throws, including a null searchId failing the !! check, is only printed,
        // so a recycled row keeps whatever name it showed before; a type that matches none of
        // these branches also leaves the text unchanged.
        if (type == TypeHolder.BRAND) {
            try {

                holder.historyName.text = "" + databaseAdapter.getBrandNameByBrandId(helper.searchId!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else if (type == TypeHolder.GENERIC) {
            try {
                holder.historyName.text = "" + databaseAdapter.getGenericNameByGenericID(helper.searchId!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else if (type == TypeHolder.INDICATION) {
            try {
                holder.historyName.text = "" + databaseAdapter.getIndicationNameById(helper.searchId!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else if (type == TypeHolder.HERBAL) {
            try {
                // The herbal lookup takes a string id built by concatenation, so a null searchId
                // is passed as "null" instead of throwing.
                holder.historyName.text = databaseAdapter.getHerbalNameByHerbalId("" + helper.searchId)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        databaseAdapter.close()
        return convertView
    }

    private inner class MyViewHolder(item: View) {
        val historyName: TextView


        init {
            historyName = item.findViewById(R.id.history_name) as TextView
        }


    }
}
