/*
 * Shows a list of IdName entries as rows built from R.layout.spinner_item, each displaying only
 * the entry's name. Rows are recycled through a MyViewHolder stored in the view's tag, and the
 * caller's list is stored as is.
 */
package com.obsafen.uae.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.obsafen.uae.R
import com.obsafen.uae.db.IdName

class ListAdapter(context: Context, myList: ArrayList<IdName>) : BaseAdapter() {
    internal var myList = ArrayList<IdName>()
    internal var context: Context
    internal var inflater:LayoutInflater
    init {
      this.context = context
      this.myList = myList
        this.inflater = LayoutInflater.from(context)
    }


    override fun getCount(): Int {
        return myList.size
    }

    override fun getItem(position: Int): Any {
        return myList[position]
    }

    override fun getItemId(position: Int): Long {
        // Every row reports id 0, so ids cannot tell entries apart; getItem by position is the way
        // to reach the selected IdName.
        return  0;
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        var view = view
        val holder: MyViewHolder

        // Inflates only when no recycled row is given; otherwise the holder from the tag is
        // reused.
        if (view == null) {
            view =
                inflater.inflate(R.layout.spinner_item, parent, false);
            holder = MyViewHolder(
                view
            );
            view.tag = holder;
        } else {
            holder = view.tag as MyViewHolder

        }

        val data = myList[position]
        holder.tvName.text = data.name



        return view!!
    }
    /**
     * Caches the single tvName lookup so a rebind only sets its text.
     */
    private class MyViewHolder internal constructor(item: View) {
         var tvName: TextView
         init {
            tvName = item.findViewById<TextView>(R.id.tvName)

        }
    }

}
